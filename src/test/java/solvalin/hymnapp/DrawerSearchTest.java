/*
 * Robolectric tests for the navigation drawer and for the search box on Home. The @Before method
 * runs before every test and leaves the device with no active network. The drawer tests open the
 * drawer either with the toolbar button or with a dragged touch from the left edge. They then call
 * slide() so the drawer finishes moving before isDrawerOpen is checked. The search tests start
 * from Home reached through the splash screen, type a query with TestSupport.search and compare
 * the row titles. Tapping a row checks which detail screen starts and the id it is given.
 */
package solvalin.hymnapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solvalin.hymnapp.TestSupport.homeAfterSplash;
import static solvalin.hymnapp.TestSupport.search;
import static solvalin.hymnapp.TestSupport.titles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DrawerSearchTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        // With no active network info, ConnectivityManager reports no connection for the whole
        // test.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the drawer's slide: Robolectric draws no frames, which is where the drawer moves. */
    private static void slide(DrawerLayout drawer) {
        // Sixty steps of 16 ms move the main looper on by about 960 ms in total. Each step is
        // followed by computeScroll, which advances the drawer's scroller by one frame's worth.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private static void tapRow(ListView results, int position) {
        // getView with a null convertView builds a new row view. performClick then fires the
        // listener set on that row, not the ListView's item click listener.
        results.getAdapter().getView(position, null, results).performClick();
    }

    @Test
    public void homesToolbarButtonOpensTheDrawerAndEachItemItsScreen() {
        new RepairDB(context).RepairNow();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The navigation button is found by its type, not by an id, so every ImageButton among the
        // toolbar's children gets clicked.
        for (int i = 0; i < home.toolbar.getChildCount(); i++) {
            if (home.toolbar.getChildAt(i) instanceof ImageButton) {
                home.toolbar.getChildAt(i).performClick();
            }
        }
        slide(home.drawer);
        assertTrue(home.drawer.isDrawerOpen(GravityCompat.START));

        // Each entry holds the menu item id, the string its title must show, and the activity that
        // choosing it must start.
        Object[][] items = {
                {R.id.nav_home, R.string.menu_home, Home.class},
                {R.id.nav_hymnsall, R.string.menu_hymnsall, AllHymns.class},
                {R.id.nav_hymnscat, R.string.menu_hymnscat, HymnsCategory.class},
                {R.id.nav_hymnsaudio, R.string.menu_hymnsaudio, HymnsAudio.class},
                {R.id.nav_hymnslang, R.string.menu_hymnslang, SelectLanguage.class},
                {R.id.nav_quoteall, R.string.menu_quoteall, AllQuotes.class},
                {R.id.nav_truthall, R.string.menu_truthall, AllTruths.class},
                {R.id.nav_acop, R.string.menu_acop, Articles.class},
                {R.id.nav_gallery, R.string.menu_gallery, ImageGallery.class},
                {R.id.nav_fav, R.string.my_fav_title, FavHymns.class},
                {R.id.nav_settings, R.string.action_settings, Settings.class}};
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // Comparing sizes also fails if the menu has items that are not in the table.
        assertEquals(items.length, menu.size());
        for (Object[] item : items) {
            assertEquals(home.getString((Integer) item[1]), menu.findItem((Integer) item[0]).getTitle().toString());
            // A flag value of 0 runs the item's selection the same way a tap in the drawer would.
            menu.performIdentifierAction((Integer) item[0], 0);
            Intent next = TestSupport.nextStarted(home, (Class<? extends Activity>) item[2]);
            // Only the articles entry is checked for an extra. It must carry section 1, and the
            // default of 0 shows the extra is missing.
            if (item[2] == Articles.class) {
                assertEquals(1, next.getIntExtra("section", 0));
            }
        }
    }

    @Test
    public void aSwipeFromTheLeftEdgeOfAListScreenOpensTheDrawer() {
        new RepairDB(context).RepairNow();
        AllHymns allHymns = Robolectric.buildActivity(AllHymns.class).setup().get();
        // Every event of the gesture shares this down time, so the drawer treats them as one drag.
        long down = SystemClock.uptimeMillis();
        // The touch lands at x 2, inside the left edge zone where the drawer accepts a drag, at a
        // height of 300.
        allHymns.drawer.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 2, 300, 0));
        // Fifteen moves of 20 px each, 10 ms apart, drag the finger from x 20 to x 300.
        for (int x = 20; x <= 300; x += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            allHymns.drawer.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 300, 0));
        }
        allHymns.drawer.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 300, 300, 0));
        slide(allHymns.drawer);

        assertTrue(allHymns.drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void searchOnHomeFindsHymnsFromSplashsListPrefixMatchesFirst() {
        Home home = homeAfterSplash();

        ListView results = search(home, "guru");

        assertEquals(View.VISIBLE, results.getVisibility());
        // the title starts with it; the other has it inside its English title "Refuge in the Guru"
        assertEquals(Arrays.asList("Guru, Light of My Life", "ગુરુ શરણ"), titles(results));
        tapRow(results, 0);
        // Row 0 is "Guru, Light of My Life", and tapping it opens hymn 16.
        assertEquals(16, TestSupport.nextStarted(home, BhajanDetails.class).getIntExtra("bhajno", 0));
    }

    @Test
    public void searchMatchesAWordInsideTheTitleAndTheStartOfTheEnglishTitle() {
        Home home = homeAfterSplash();

        assertEquals(Arrays.asList("Guru, Light of My Life"), titles(search(home, "light")));
        assertEquals(Arrays.asList("Morning Prayer", "The Bridge of Prayer"), titles(search(home, "prayer")));
        // The row shows the Gujarati title, found because its English title starts with the query.
        assertEquals(Arrays.asList("પ્રભુ તારી કૃપા"), titles(search(home, "lord")));
    }

    @Test
    public void aHymnNumberOffersThatHymnAndAnEmptyQueryShowsNothing() {
        Home home = homeAfterSplash();

        ListView results = search(home, "12");
        // A query made only of digits gives a single row: the view_hymn_no text, a space, then the
        // number.
        assertEquals(Arrays.asList(home.getString(R.string.view_hymn_no) + " 12"), titles(results));
        tapRow(results, 0);
        assertEquals(12, TestSupport.nextStarted(home, BhajanDetails.class).getIntExtra("bhajno", 0));

        // The same results ListView is checked again. An empty query empties its adapter and hides
        // it.
        search(home, "");
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void aQuoteResultOpensTheQuote() {
        Home home = homeAfterSplash();

        ListView results = search(home, "love without");
        // Matching ignores case, since the lowercase query finds the title-cased quote.
        assertEquals(Arrays.asList("Love Without Measure"), titles(results));
        tapRow(results, 0);
        // Quotes use the same "bhajno" extra as hymns, here with quote id 4.
        assertEquals(4, TestSupport.nextStarted(home, QuoteDetails.class).getIntExtra("bhajno", 0));
    }
}
