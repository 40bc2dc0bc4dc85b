/*
 * Tests the favourite heart on the four detail screens and the FavHymns list, with the OnlineApp
 * rule in force for each test. signIn stores a profile row, and most tests call it first. loaded()
 * builds a screen with its id extra and waits until relfull shows. heart() reads which drawable
 * resource the heart ImageView was made from, and tapHeart clicks it and polls until the expected
 * one shows. Favourites are set either by tapping hearts or directly through markOnSite's request
 * to the site's mark services. FavHymns is then narrowed by the spinner position and the language
 * buttons, and rows() reads the bhajno column of the list.
 */
package solvalin.hymnapp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static solvalin.hymnapp.TestSupport.rows;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

/**
 * The heart on the detail screens and My favourites, against the site stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final TestSupport.OnlineApp app = new TestSupport.OnlineApp();

    private void signIn() {
        // The final argument is the same email that markOnSite sends. That way, favourites marked
        // straight on the site belong to this signed-in user.
        new BhajProfileDBAdapter(context).insertlogin("Ms", "", "Asha", "Patel", "", "", "+91", "9800011111", "True", "False", "asha@example.org");
    }

    private <T extends Activity> T loaded(Class<T> screen, String extra, int id) throws Exception {
        T activity = Robolectric.buildActivity(screen, new Intent(context, screen).putExtra(extra, id)).setup().get();
        // relfull becomes visible once the screen's online part has loaded, so checks made after
        // this see the site's answer.
        TestSupport.waitUntil(() -> activity.findViewById(R.id.relfull).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static int heart(Activity screen) {
        // getCreatedFromResId returns the drawable's resource id, which the tests compare with
        // R.drawable.favorite and R.drawable.favorite_outline.
        return shadowOf(((ImageView) screen.findViewById(R.id.favimg)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the heart and waits for the site's answer: the heart it then shows. */
    private static int tapHeart(Activity screen, int expected) throws Exception {
        screen.findViewById(R.id.favimg).performClick();
        // The site answers asynchronously, so the heart is polled until it shows the expected
        // drawable instead of being read at once.
        TestSupport.waitUntil(() -> heart(screen) == expected);
        return heart(screen);
    }

    @Test
    public void withoutASignedInUserTheHeartAsksToSignInAndOffersEnterScreen() {
        // This test works offline, since a click with no signed-in user only has to show the
        // sign-in dialog.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Each row holds the screen class, its id extra key and an id. Articles use "artid"; the
        // other screens use "bhajno".
        Object[][] screens = {{BhajanDetails.class, "bhajno", 12}, {QuoteDetails.class, "bhajno", 1},
                {TruthDetails.class, "bhajno", 2}, {ArticleDetails.class, "artid", 101}};
        for (Object[] s : screens) {
            Class<? extends Activity> type = (Class<? extends Activity>) s[0];
            Activity screen = Robolectric.buildActivity(type, new Intent(context, type).putExtra((String) s[1], (Integer) s[2])).setup().get();
            screen.findViewById(R.id.favimg).performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(context.getString(R.string.bhaj_fav_login_req), shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling the main looper lets the work queued by the dialog's positive button run
            // before the started screen is checked.
            shadowOf(Looper.getMainLooper()).idle();
            TestSupport.nextStarted(screen, EnterScreen.class);
        }
    }

    @Test
    public void theHeartTurnsAFavouriteOnAndOffOnTheSite() throws Exception {
        signIn();
        Object[][] screens = {{BhajanDetails.class, "bhajno", 12}, {QuoteDetails.class, "bhajno", 1},
                {TruthDetails.class, "bhajno", 2}, {ArticleDetails.class, "artid", 101}};
        for (Object[] s : screens) {
            Class<? extends Activity> type = (Class<? extends Activity>) s[0];
            Activity screen = loaded(type, (String) s[1], (Integer) s[2]);
            assertEquals(R.drawable.favorite_outline, heart(screen));
            assertEquals(R.drawable.favorite, tapHeart(screen, R.drawable.favorite));
            assertEquals(context.getString(R.string.marked_as_fav), ShadowToast.getTextOfLatestToast());

            // A fresh instance must show the filled heart, so the mark is read back from the site
            // and not from the first screen's state.
            Activity again = loaded(type, (String) s[1], (Integer) s[2]);
            // The screen's simple name is the failure message, which shows which of the four
            // screens failed.
            assertEquals(type.getSimpleName(), R.drawable.favorite, heart(again));
            assertEquals(R.drawable.favorite_outline, tapHeart(again, R.drawable.favorite_outline));
            assertEquals(context.getString(R.string.marked_as_unfav), ShadowToast.getTextOfLatestToast());
            // A third instance confirms that removing the mark also reached the site.
            assertEquals(R.drawable.favorite_outline, heart(loaded(type, (String) s[1], (Integer) s[2])));
        }
    }

    private static void pick(FavHymns favourites, int position) {
        ((Spinner) favourites.findViewById(R.id.spin)).setSelection(position);
        // Idling lets the spinner's selection listener run, so the list is filtered before rows
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(FavHymns favourites) {
        TextView nohymn = favourites.findViewById(R.id.nohymn);
        // An empty string stands for a hidden message, so "" means no message is shown.
        return nohymn.getVisibility() == View.VISIBLE ? nohymn.getText().toString() : "";
    }

    /** Taps a row of a list screen and opens the detail screen it starts, once its online part shows. */
    private static <T extends Activity> T tapRow(Class<? extends Activity> listScreen, int row, Class<T> next) throws Exception {
        Activity screen = Robolectric.buildActivity(listScreen).setup().get();
        ListView list = screen.findViewById(R.id.bhajanlist);
        list.getAdapter().getView(row, null, list).performClick();
        T detail = TestSupport.open(screen, next);
        TestSupport.waitUntil(() -> detail.findViewById(R.id.relfull).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void markedHymnsAndQuotesAreListedInMyFavourites() throws Exception {
        signIn();
        // Row 1 of AllHymns is hymn 12 and row 3 of AllQuotes is quote 4, as the list check below
        // confirms.
        BhajanDetails hymn = tapRow(AllHymns.class, 1, BhajanDetails.class);
        tapHeart(hymn, R.drawable.favorite);
        QuoteDetails quote = tapRow(AllQuotes.class, 3, QuoteDetails.class);
        tapHeart(quote, R.drawable.favorite);

        ((NavigationView) quote.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_fav, 0);
        FavHymns favourites = TestSupport.open(quote, FavHymns.class);
        TestSupport.waitUntil(() -> favourites.relfull.getVisibility() == View.VISIBLE);
        // Hymns are listed before quotes, so "12" is row 0 and quote "4" is row 1.
        assertEquals(asList("12", "4"), rows(favourites, R.id.bhajanlist, R.id.bhajno));
        ListView list = favourites.findViewById(R.id.bhajanlist);
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals(4, TestSupport.nextStarted(favourites, QuoteDetails.class).getIntExtra("bhajno", 0));
    }

    private void markOnSite(String service, int id) throws Exception {
        // Opening and closing the stream sends the GET request and discards the reply. The quote
        // service takes its id in the same bhajno parameter.
        new URL(GlobalData.URLDomain + "/app-services/" + service + "?bhajno=" + id + "&mark=True&email=asha@example.org").openStream().close();
    }

    @Test
    public void theTypeSpinnerAndTheLanguageButtonsNarrowTheFavourites() throws Exception {
        signIn();
        markOnSite("mark_fav.aspx", 11);
        markOnSite("mark_fav.aspx", 12);
        markOnSite("mark_quote_fav.aspx", 2);
        markOnSite("mark_quote_fav.aspx", 4);
        FavHymns favourites = Robolectric.buildActivity(FavHymns.class).setup().get();
        TestSupport.waitUntil(() -> favourites.relfull.getVisibility() == View.VISIBLE);
        // Spinner position 0 shows every type, hymns first and then quotes.
        assertEquals(asList("11", "12", "2", "4"), rows(favourites, R.id.bhajanlist, R.id.bhajno));

        // Position 1 keeps hymns (11 and 12) and position 2 keeps quotes. A chosen language button
        // stays in force across spinner changes.
        pick(favourites, 1);
        assertEquals(asList("11", "12"), rows(favourites, R.id.bhajanlist, R.id.bhajno));
        favourites.rel_guj.performClick();
        // Gujarati leaves hymn 12, and later quote 2. English leaves quote 4 and, with all types,
        // hymn 11. Hindi leaves nothing.
        assertEquals(asList("12"), rows(favourites, R.id.bhajanlist, R.id.bhajno));
        pick(favourites, 2);
        assertEquals(asList("2"), rows(favourites, R.id.bhajanlist, R.id.bhajno));
        favourites.rel_eng.performClick();
        assertEquals(asList("4"), rows(favourites, R.id.bhajanlist, R.id.bhajno));
        pick(favourites, 0);
        assertEquals(asList("11", "4"), rows(favourites, R.id.bhajanlist, R.id.bhajno));
        favourites.rel_hin.performClick();
        assertEquals(asList(), rows(favourites, R.id.bhajanlist, R.id.bhajno));
        favourites.rel_all.performClick();
        assertEquals(asList("11", "12", "2", "4"), rows(favourites, R.id.bhajanlist, R.id.bhajno));
        assertEquals("", message(favourites));
        // the quote adapter's favourites of one language, with both of its language ids given
        ArrayList<Quote> english = new InnerkarmaQuoteDBAdapter(context).getAllLangDataFAV(favourites.favquotno, 1, 1);
        // Only quote 4 is English, so passing language id 1 twice returns just that one quote.
        assertEquals(1, english.size());
        assertEquals(4, english.get(0).getDBID());
    }

    @Test
    public void anEmptyFavouritesListShowsTheMessageOfItsType() throws Exception {
        signIn();
        // holds the site's answer back until the screen has been drawn once, as on a phone
        Semaphore siteAnswers = new Semaphore(0);
        // This task is queued on the serial executor first and blocks its thread until release.
        // Any task the screen puts on that executor waits behind it.
        AsyncTask.SERIAL_EXECUTOR.execute(siteAnswers::acquireUninterruptibly);
        FavHymns favourites = Robolectric.buildActivity(FavHymns.class).setup().get();
        // A second of looper time lets the screen draw while the fetch is still held back, so the
        // please_wait text shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(context.getString(R.string.please_wait), message(favourites));

        siteAnswers.release();
        TestSupport.waitUntil(() -> favourites.relfull.getVisibility() == View.VISIBLE);
        // the site answers an empty list as ""
        assertEquals("No favourite hymn found. No favourite quote found. ", message(favourites));
        pick(favourites, 1);
        assertEquals(context.getString(R.string.no_fav_hymn_found), message(favourites));
        pick(favourites, 2);
        assertEquals(context.getString(R.string.no_fav_quote_found), message(favourites));
        favourites.rel_eng.performClick();
        // The language button does not change the message; with quotes picked, it stays the
        // no-quote text.
        assertEquals(context.getString(R.string.no_fav_quote_found), message(favourites));
        pick(favourites, 0);
        assertEquals("No favourite hymn found. No favourite quote found. ", message(favourites));
    }

    @Test
    public void aFailedFetchOffersTheRetryPanelWhichLoadsTheList() throws Exception {
        signIn();
        markOnSite("mark_fav.aspx", 11);
        // The returned domain is kept so it can be put back into GlobalData.URLDomain before the
        // retry.
        String running = TestSupport.pointAtAStoppedSite();
        FavHymns favourites = Robolectric.buildActivity(FavHymns.class).setup().get();
        TestSupport.waitUntil(() -> favourites.nointernet.getVisibility() == View.VISIBLE);
        // When the retry panel shows, the progress bar is hidden.
        assertEquals(View.GONE, favourites.progressBar.getVisibility());

        GlobalData.URLDomain = running;
        // Clicking the retry panel fetches again, this time from the running site.
        favourites.nointernet.performClick();
        TestSupport.waitUntil(() -> favourites.relfull.getVisibility() == View.VISIBLE);
        // The hymn marked before the failed fetch is listed once the retry succeeds.
        assertEquals(asList("11"), rows(favourites, R.id.bhajanlist, R.id.bhajno));
    }
}
