/*
 * Tests the Settings rows, with RepairNow run before each test. Picking the second item in the
 * language dialog stores "gu", and AllHymns, reached through Home, then lists its categories in
 * Gujarati. The account row leads to EnterScreen when no profile is stored and to MyAccount when
 * one is. The other rows start their screens or share, rate, page and video intents. The last test
 * turns on activity checking and registers a browser for the two web addresses, then checks that
 * rate and YouTube open those addresses with no package set.
 */
package solvalin.hymnapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void dataInPlace() {
        // Runs before each test, so every Settings and Home here starts after RepairNow.
        new RepairDB(context).RepairNow();
    }

    @Test
    public void choosingGujaratiSavesItAndAllHymnsShowsGujaratiCategories() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();

        settings.LayoutAppLang.performClick();
        ListView choices = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
        // Clicks position 1 in the dialog's list. The view argument can be null because only the
        // position and id are passed on to the listener.
        choices.performItemClick(null, 1, 1);

        assertEquals("gu", context.getSharedPreferences("applang", Context.MODE_PRIVATE).getString("langname", ""));
        // With no network, Home and AllHymns work only from local data.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Home home = TestSupport.open(settings, Home.class);
        home.allbhaj.performClick();
        AllHymns allHymns = TestSupport.open(home, AllHymns.class);
        // Item 1 of the category spinner must be the Gujarati label, which shows the saved
        // language reached the hymn data.
        assertEquals("પ્રાર્થના", allHymns.spinner1.getAdapter().getItem(1));
    }

    @Test
    public void eachOtherRowStartsWhatItSays() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();

        // With no profile stored, the account row shows the not_logined text and leads to
        // EnterScreen.
        assertEquals(settings.getString(R.string.not_logined), settings.txtAppLoginName.getText().toString());
        settings.AppLoginLayout.performClick();
        TestSupport.nextStarted(settings, EnterScreen.class);
        settings.LayoutContactUs.performClick();
        TestSupport.nextStarted(settings, ContactUs.class);
        assertEquals("1.0", settings.txtAppVersionNo.getText().toString());

        settings.LayoutAppShare.performClick();
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share starts a chooser that wraps an ACTION_SEND intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        settings.LayoutAppRate.performClick();
        // Without activity checking, the rate row's market address is started as is.
        assertEquals("market://details?id=solvalin.hymnapp", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.Layoutfb.performClick();
        assertEquals(Settings.FACEBOOK_URL, shadowOf(settings).getNextStartedActivity().getDataString());
        settings.Layoututube.performClick();
        Intent youtube = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        // The YouTube row targets the YouTube app package directly.
        assertEquals("com.google.android.youtube", youtube.getPackage());

        // Once a profile row is stored, a freshly built Settings shows that profile's email and
        // its account row leads to MyAccount.
        new BhajProfileDBAdapter(context).insertlogin("Mr", "", "Ravi", "Shah", "", "", "", "", "1", "", "ravi@example.com");
        Settings signedIn = Robolectric.buildActivity(Settings.class).setup().get();
        assertEquals("ravi@example.com", signedIn.txtAppLoginName.getText().toString());
        signedIn.AppLoginLayout.performClick();
        TestSupport.nextStarted(signedIn, MyAccount.class);
    }

    @Test
    public void rateAndYouTubeOpenTheirWebAddressesWithoutTheirApps() {
        // With checkActivities on, Robolectric throws ActivityNotFoundException for any intent
        // nothing resolves. The market and app-package intents therefore fail, and the rows must
        // fall back to their web addresses.
        shadowOf((Application) context).checkActivities(true);
        String store = "https://play.google.com/store/apps/details?id=solvalin.hymnapp";
        String channel = "https://www.youtube.com/examplehymns";
        for (String address : new String[]{store, channel}) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "org.example.browser";
            browser.activityInfo.name = "Browser";
            // Registers a browser for the exact ACTION_VIEW intent of each address, so only these
            // two addresses resolve.
            shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(address)), browser);
        }
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();

        settings.LayoutAppRate.performClick();
        assertEquals(store, shadowOf(settings).getNextStartedActivity().getDataString());
        settings.Layoututube.performClick();
        Intent youtube = shadowOf(settings).getNextStartedActivity();
        assertEquals(channel, youtube.getDataString());
        // No package is set, so any app that handles the web address can open it.
        assertNull(youtube.getPackage());
    }
}
