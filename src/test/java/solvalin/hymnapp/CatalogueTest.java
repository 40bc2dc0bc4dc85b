/*
 * Drives the offline catalogue screens under Robolectric. Before each test the data is rebuilt
 * with RepairNow, the language "en" is saved and the network is switched off. Each test starts a
 * list screen, moves its two spinners, reads the rows back through TestSupport.rows and follows
 * taps into the detail screens through TestSupport.open. Every helper that changes the screen
 * idles the main looper afterwards, so posted list updates land before the next assertion. The
 * last test calls Share on each list screen and checks the chooser and the SEND intent it wraps.
 */
package solvalin.hymnapp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solvalin.hymnapp.TestSupport.nextStarted;
import static solvalin.hymnapp.TestSupport.open;
import static solvalin.hymnapp.TestSupport.rows;
import static solvalin.hymnapp.TestSupport.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Collections;
import java.util.List;

/**
 * The offline catalogue screens, as a user with a saved language (English) and no network runs
 * them: their lists, spinners, rows opening the detail screens, and Share.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /**
     * The Robolectric application, used for shared preferences, system services and string
     * resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Rebuilds the app's database before every test, so each test starts from the same rows:
        // hymns 11 to 18 and quotes 1 to 5.
        new RepairDB(context).RepairNow();
        // commit writes synchronously, so the saved language is in place before any screen reads
        // "applang"/"langname". apply would write in the background and could land too late.
        context.getSharedPreferences("applang", Context.MODE_PRIVATE).edit().putString("langname", "en").commit();
        // A null active network makes the screens see no connection, so they list only the data
        // kept on the device.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * setup runs create, start and resume. The idle then runs whatever those posted to the main
     * looper, such as filling the list, before the caller asserts.
     */
    private static <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Setting a selection does not by itself run the follow-up work. Idling the main looper lets
     * the selection reach the screen's listener and refilter the list before rows are read.
     */
    private static void pick(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row and opens the screen it starts. */
    private static <T extends Activity> T tap(Activity screen, int list, int row, Class<T> next) {
        ListView view = screen.findViewById(list);
        // Builds the row from the adapter and clicks it, so this goes through the click listener
        // the adapter puts on the row view, not the ListView's item-click listener. Row is the
        // adapter position in the current, possibly filtered, list.
        view.getAdapter().getView(row, null, view).performClick();
        // open returns the activity the tapped screen started, checked to be of class next.
        return open(screen, next);
    }

    private static int shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    /**
     * spinner1 narrows by category and spinner2 by language, and the two filters combine. Category
     * position 2 gives hymns 13 to 15, the same three HymnsCategory lists under Devotion. Position
     * 4 gives none.
     */
    @Test
    public void allHymnsNarrowByCategoryThenLanguageAndOpenTheHymn() {
        AllHymns screen = start(AllHymns.class);
        assertEquals(asList("11", "12", "13", "14", "15", "16", "17", "18"), rows(screen, R.id.bhajanlist, R.id.bhajno));

        pick(screen, R.id.spinner1, 2);
        assertEquals(asList("13", "14", "15"), rows(screen, R.id.bhajanlist, R.id.bhajno));
        pick(screen, R.id.spinner2, 1);
        assertEquals(asList("Song of Devotion"), rows(screen, R.id.bhajanlist, R.id.title));
        pick(screen, R.id.spinner1, 4);
        assertEquals(Collections.emptyList(), rows(screen, R.id.bhajanlist, R.id.bhajno));
        // An empty result shows the nohymn view with the no_hymn_found text instead of rows.
        assertEquals(View.VISIBLE, shown(screen, R.id.nohymn));
        assertEquals(context.getString(R.string.no_hymn_found), text(screen, R.id.nohymn));

        pick(screen, R.id.spinner1, 2);
        // Picking a category that has rows hides the empty-result view again.
        assertEquals(View.GONE, shown(screen, R.id.nohymn));
        // With category position 2 still set, row 0 is hymn 13, so its detail screen shows that
        // hymn's number, title and date.
        BhajanDetails hymn = tap(screen, R.id.bhajanlist, 0, BhajanDetails.class);
        assertEquals("Hymn No: 13", text(hymn, R.id.bhajno));
        assertEquals("Song of Devotion", text(hymn, R.id.title));
        assertEquals("Date 20-Mar-2019", text(hymn, R.id.bhajdate));
        // The category field holds two names, one per line, separated by a newline.
        assertEquals("Devotion\nભક્તિ", text(hymn, R.id.category));
    }

    @Test
    public void hymnCategoriesShowTheirPicturesAndOpenTheirHymns() {
        HymnsCategory screen = start(HymnsCategory.class);
        assertEquals(asList("Prayer", "Devotion", "Guru", "Festival"), rows(screen, R.id.bhajanlist, R.id.catname));
        ListView list = screen.findViewById(R.id.bhajanlist);
        ImageView picture = list.getAdapter().getView(3, null, list).findViewById(R.id.categimage);
        // getCreatedFromResId gives the resource the drawable came from, so row 3 (Festival) must
        // show R.drawable.cat_festival.
        assertEquals(R.drawable.cat_festival, shadowOf(picture.getDrawable()).getCreatedFromResId());

        // Position 1, id 1 is the second row, Devotion. This list reacts to the ListView's item
        // click, unlike the row clicks tap() uses.
        list.performItemClick(null, 1, 1);
        HymnsCatlist devotion = open(screen, HymnsCatlist.class);
        // Runs the loading that the newly opened category screen posted.
        shadowOf(Looper.getMainLooper()).idle();
        // The action bar title is the category name followed by "Hymns".
        assertEquals("Devotion Hymns", devotion.getSupportActionBar().getTitle().toString());
        assertEquals(asList("13", "14", "15"), rows(devotion, R.id.bhajanlist, R.id.bhajno));
        // Within Devotion, language position 2 leaves only hymn 14. That is the row 0 clicked
        // below.
        pick(devotion, R.id.spinner2, 2);
        assertEquals(asList("14"), rows(devotion, R.id.bhajanlist, R.id.bhajno));
        ListView hymns = devotion.findViewById(R.id.bhajanlist);
        hymns.getAdapter().getView(0, null, hymns).performClick();
        // The detail screen gets the hymn number as the int extra "bhajno"; 0 is the fallback when
        // the extra is absent.
        assertEquals(14, nextStarted(devotion, BhajanDetails.class).getIntExtra("bhajno", 0));
    }

    @Test
    public void selectLanguageGujaratiListsGujaratiHymnsByCategory() {
        SelectLanguage screen = start(SelectLanguage.class);
        ((ListView) screen.findViewById(R.id.bhajanlist)).performItemClick(null, 1, 1);
        HymnsLanguage gujarati = open(screen, HymnsLanguage.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.menu_hymnslang_guj), gujarati.getSupportActionBar().getTitle().toString());
        // Only hymns 12, 14 and 17 are listed under Gujarati, against all eight in AllHymns.
        assertEquals(asList("12", "14", "17"), rows(gujarati, R.id.bhajanlist, R.id.bhajno));

        pick(gujarati, R.id.spinner1, 3);
        assertEquals(asList("ગુરુ શરણ"), rows(gujarati, R.id.bhajanlist, R.id.title));
    }

    @Test
    public void audioHymnsListOnlyHymnsWithAVideoLink() {
        HymnsAudio screen = start(HymnsAudio.class);
        // Only hymns 11, 13, 14 and 18 appear here, against 11 to 18 in AllHymns.
        assertEquals(asList("11", "13", "14", "18"), rows(screen, R.id.bhajanlist, R.id.bhajno));

        pick(screen, R.id.spinner1, 2);
        assertEquals(asList("13", "14"), rows(screen, R.id.bhajanlist, R.id.bhajno));
        pick(screen, R.id.spinner2, 2);
        assertEquals(asList("14"), rows(screen, R.id.bhajanlist, R.id.bhajno));
        // Language position 2 stays selected, so category position 1 combined with it matches no
        // audio hymn and the empty view shows.
        pick(screen, R.id.spinner1, 1);
        assertEquals(Collections.emptyList(), rows(screen, R.id.bhajanlist, R.id.bhajno));
        assertEquals(View.VISIBLE, shown(screen, R.id.nohymn));
    }

    @Test
    public void allQuotesNarrowByCategoryThenLanguageAndOpenTheQuote() {
        AllQuotes screen = start(AllQuotes.class);
        assertEquals(asList("1", "2", "3", "4", "5"), rows(screen, R.id.bhajanlist, R.id.bhajno));

        pick(screen, R.id.spinner1, 2);
        assertEquals(asList("2", "4"), rows(screen, R.id.bhajanlist, R.id.bhajno));
        pick(screen, R.id.spinner2, 1);
        assertEquals(asList("Love Without Measure"), rows(screen, R.id.bhajanlist, R.id.title));
        pick(screen, R.id.spinner1, 4);
        assertEquals(Collections.emptyList(), rows(screen, R.id.bhajanlist, R.id.bhajno));
        // Quotes use their own empty-result string, in the same nohymn view the hymn screens use.
        assertEquals(context.getString(R.string.no_quote_found), text(screen, R.id.nohymn));
        assertEquals(View.VISIBLE, shown(screen, R.id.nohymn));

        pick(screen, R.id.spinner1, 2);
        QuoteDetails quote = tap(screen, R.id.bhajanlist, 0, QuoteDetails.class);
        assertEquals("Quote No: 4", text(quote, R.id.bhajno));
        assertEquals("Love Without Measure", text(quote, R.id.title));
        // The quote's date is shown as stored after "Date ", in a different form from a hymn's
        // date.
        assertEquals("Date 25/04/2020 00:00:00", text(quote, R.id.bhajdate));
        assertEquals("Devotion\nભક્તિ", text(quote, R.id.category));
    }

    @Test
    public void allTruthsNarrowByCategoryThenLanguageAndOpenTheTruth() {
        AllTruths screen = start(AllTruths.class);
        assertEquals(asList("1", "2", "3", "4"), rows(screen, R.id.bhajanlist, R.id.bhajno));

        pick(screen, R.id.spinner1, 2);
        // Category position 2 narrows the truths to 2 and 4, the same pair it gives for quotes.
        assertEquals(asList("2", "4"), rows(screen, R.id.bhajanlist, R.id.bhajno));
        pick(screen, R.id.spinner2, 1);
        assertEquals(asList("The Truth of Love"), rows(screen, R.id.bhajanlist, R.id.title));
        pick(screen, R.id.spinner1, 4);
        assertEquals(Collections.emptyList(), rows(screen, R.id.bhajanlist, R.id.bhajno));
        assertEquals(View.VISIBLE, shown(screen, R.id.nohymn));

        pick(screen, R.id.spinner1, 2);
        TruthDetails truth = tap(screen, R.id.bhajanlist, 0, TruthDetails.class);
        assertEquals("Truth No: 4", text(truth, R.id.bhajno));
        assertEquals("The Truth of Love", text(truth, R.id.title));
        assertEquals("Date 22-Mar-2020", text(truth, R.id.bhajdate));
        assertEquals("Devotion\nભક્તિ", text(truth, R.id.category));
    }

    @Test
    public void homeConversationsCardListsSectionOneByCategoryAndLanguage() {
        Home home = start(Home.class);
        // The allquot card on Home opens Articles. The Share test and DeepLinkTest start that
        // screen for section 1.
        home.findViewById(R.id.allquot).performClick();
        Articles screen = open(home, Articles.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("101", "102", "103"), rows(screen, R.id.artlist, R.id.artid));

        pick(screen, R.id.spinner2, 1);
        // Here spinner2 alone narrows the articles: position 1 keeps 101 and 103.
        assertEquals(asList("101", "103"), rows(screen, R.id.artlist, R.id.artid));
        pick(screen, R.id.spinner2, 3);
        assertEquals(Collections.emptyList(), rows(screen, R.id.artlist, R.id.artid));
        assertEquals(context.getString(R.string.no_conv_para_found), text(screen, R.id.nohymn));
        assertEquals(View.VISIBLE, shown(screen, R.id.nohymn));

        // Changes category while language position 3 is still set. Language position 1 then leaves
        // 103, and position 0 still leaves only 103 under this category.
        pick(screen, R.id.spinner1, 3);
        pick(screen, R.id.spinner2, 1);
        assertEquals(asList("103"), rows(screen, R.id.artlist, R.id.artid));
        pick(screen, R.id.spinner2, 0);
        assertEquals(asList("103"), rows(screen, R.id.artlist, R.id.artid));
        // Category position 0 puts the category filter back, so the next language pick works on
        // all three articles.
        pick(screen, R.id.spinner1, 0);

        pick(screen, R.id.spinner2, 2);
        ArticleDetails article = tap(screen, R.id.artlist, 0, ArticleDetails.class);
        // Article detail labels the number with the same "Hymn No: " prefix the hymn screen uses,
        // and puts the article's two titles on two lines.
        assertEquals("Hymn No: 102", text(article, R.id.artno));
        assertEquals("On Patience\nધીરજ વિશે", text(article, R.id.title));
        assertEquals("Date 2020-05-02", text(article, R.id.artdate));
    }

    @Test
    public void shareOnEachListScreenOffersItsTextAndLink() {
        // Articles needs the "section" extra, so it is built with an explicit intent instead of
        // start().
        Intent conversations = new Intent(context, Articles.class).putExtra("section", 1);
        List<Activity> screens = asList(start(AllHymns.class), start(HymnsCategory.class), start(HymnsAudio.class),
                start(AllQuotes.class), start(AllTruths.class), start(ImageGallery.class),
                Robolectric.buildActivity(Articles.class, conversations).setup().get());
        for (Activity screen : screens) {
            // Calls the menu handler directly with a RoboMenuItem carrying action_share, so no
            // menu has to be inflated or shown.
            screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser carries the actual SEND intent in EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            String name = screen.getClass().getSimpleName();
            // The screen's class name is the assertion message, so a failure names the screen.
            assertEquals(name, Intent.ACTION_SEND, send.getAction());
            assertTrue(name, send.getStringExtra(Intent.EXTRA_SUBJECT).length() > 0);
            assertTrue(name + ": " + send.getStringExtra(Intent.EXTRA_TEXT),
                    send.getStringExtra(Intent.EXTRA_TEXT).matches("(?s)\\n\\S.*\\nhttp://www\\.\\S+"));
        }
    }
}
