/*
 * Tests the app's start through Splash. launchSplash builds Splash, advances the clock two seconds
 * and returns the intent it started. With no saved language, that intent leads to SelAppLang, and
 * by then the four database files and the search suggestions are in place. Choosing Gujarati
 * stores "gu", applies the locale, starts Home and finishes the chooser. A saved language leads
 * straight to Home, and Splash finishes once it forwards. The last test checks Home's timed
 * double-Back exit.
 */
package solvalin.hymnapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Intent launchSplash() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Advancing the main looper's clock by two seconds lets Splash's delayed hand-over run.
        // getNextStartedActivity returns null if nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchPutsDataInPlaceAndAsksForTheLanguage() {
        Intent next = launchSplash();

        assertEquals(SelAppLang.class.getName(), next.getComponent().getClassName());
        // File.length returns 0 for a missing file, so a database that is absent or empty fails,
        // with its name as the message.
        for (String db : new String[]{"solvalin_bhajans.db", "solvalin_quotes.db", "solvalin_content_data.db", "bhajprofile.db"}) {
            assertTrue(db, context.getDatabasePath(db).length() > 0);
        }
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getString("search_array", "").contains("Morning Prayer"));
    }

    @Test
    public void theFirstRunLanguageChoiceIsSavedAndOpensHome() {
        // The chooser is built from the same intent Splash started, so it gets whatever extras
        // Splash passed.
        SelAppLang choice = Robolectric.buildActivity(SelAppLang.class, launchSplash()).setup().get();

        choice.findViewById(R.id.lang_gu).performClick();

        assertEquals("gu", context.getSharedPreferences("applang", Context.MODE_PRIVATE).getString("langname", ""));
        // The choice must be applied to the application's resource configuration, not only stored.
        assertEquals("gu", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
        TestSupport.nextStarted(choice, Home.class);
        // The chooser finishes, so Back from Home does not return to it.
        assertTrue(choice.isFinishing());
    }

    @Test
    public void launchWithASavedLanguageOpensHome() {
        context.getSharedPreferences("applang", Context.MODE_PRIVATE).edit().putString("langname", "gu").commit();

        assertEquals(Home.class.getName(), launchSplash().getComponent().getClassName());
    }

    @Test
    public void splashLeavesTheBackStackWhenItForwards() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.nextStarted(splash, SelAppLang.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backTwiceOnHomeClosesTheApp() {
        // Home is built after RepairNow has run and with no active network.
        new RepairDB(context).RepairNow();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Home home = Robolectric.buildActivity(Home.class).setup().get();

        // The first Back only arms the exit.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // Three seconds is past the window, so the next Back counts as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        home.onBackPressed();
        assertFalse("the second Back must come within two seconds", home.isFinishing());
        // Pressed straight after the previous press, inside the window, so Home finishes.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
