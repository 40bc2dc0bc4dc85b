package solvalin.hymnapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import hymnsite.SiteStandIn;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared steps of the tests: waiting for background work, and following a screen to the next one.
 */
final class TestSupport {

    private TestSupport() {
    }

    /**
     * Runs the paused main looper until the condition holds; background work (AsyncTask, image
     * loading) runs on real threads meanwhile. Fails after ten seconds.
     */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 50 ms give the ten seconds. Idling before each check runs what background
        // work has posted back to the main thread.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        // One last check after the final sleep; fails the test if it still does not hold.
        assertTrue("timed out waiting", condition.call());
    }

    /**
     * The screen that {@code from} started last, which must be of the given class.
     */
    static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        // Takes the intent off the shadow's queue, so a second call gives the next one; with none
        // started this throws NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Follows {@code from} to the screen it started last and opens that screen.
     */
    static <T extends Activity> T open(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, nextStarted(from, expected)).setup().get();
    }

    /** The text the list shows in the given view of each row. */
    static List<String> rows(Activity screen, int list, int text) {
        ListView view = screen.findViewById(list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // A null convertView builds each row afresh, so rows off screen are read too.
            shown.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(text)).getText().toString());
        }
        return shown;
    }

    /** Home as a returning user reaches it: Splash with a saved language, which builds the search list. */
    static Home homeAfterSplash() {
        RuntimeEnvironment.getApplication().getSharedPreferences("applang", Context.MODE_PRIVATE).edit().putString("langname", "en").commit();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Runs what Splash posted with a delay of up to two seconds before Home is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Home home = TestSupport.open(splash, Home.class);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static ListView search(MainActivity screen, String query) {
        MenuItem item = screen.toolbar.getMenu().findItem(R.id.action_search);
        // The item is expanded before the query is set; false filters without submitting.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, false);
        return screen.searchList;
    }

    /** The titles the search results show. */
    static List<String> titles(ListView results) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            titles.add(((SearchAppObject) results.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /** Points the app at a site that no longer answers: the address of the running one, to point back. */
    static String pointAtAStoppedSite() throws Exception {
        String running = GlobalData.URLDomain;
        // Port 0 takes a free port; stopping at once leaves an address nothing listens on.
        SiteStandIn stopped = SiteStandIn.start(0);
        GlobalData.URLDomain = stopped.url();
        stopped.stop();
        return running;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The app as a user with a saved language (English) finds it online: the databases in place,
     * and the site stand-in running with the app pointed at it.
     */
    static final class OnlineApp extends ExternalResource {
        private SiteStandIn site;

        @Override
        protected void before() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            new RepairDB(context).RepairNow();
            context.getSharedPreferences("applang", Context.MODE_PRIVATE).edit().putString("langname", "en").commit();
            site = SiteStandIn.start(0);
            // after() stops the site but leaves URLDomain pointing at it.
            GlobalData.URLDomain = site.url();
        }

        @Override
        protected void after() {
            site.stop();
        }
    }
}
