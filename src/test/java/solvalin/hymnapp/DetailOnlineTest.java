/*
 * Runs the four detail screens, Home and FavHymns against the site at GlobalData.URLDomain, under
 * the TestSupport.OnlineApp rule. A detail screen counts as loaded once its relfull view is
 * visible. Loading runs off the main thread, so loaded() and waitUntil poll for it. Screens are
 * reached by tapping list rows or started directly with a number extra. The network is switched
 * through the ConnectivityManager shadow, and failures are read from ShadowAlertDialog and
 * ShadowToast. Helpers follow video and picture taps to the address each one hands on.
 */
package solvalin.hymnapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solvalin.hymnapp.TestSupport.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The four detail screens against the site stand-in: their online text, date, picture and video,
 * the swipe to the neighbours, the offline panels (with Home's and the favourites'), and the
 * site's failure message.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailOnlineTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Its shadow is used to take the active network away and give it back.
     */
    private final ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    @Rule
    public final TestSupport.OnlineApp app = new TestSupport.OnlineApp();

    /**
     * Idled after setup, like CatalogueTest's start, for list screens whose rows are read straight
     * away.
     */
    private static <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private <T extends Activity> T start(Class<T> screen, String extra, int id) {
        // Not idled. Callers wait with loaded() or waitUntil, or work offline.
        return Robolectric.buildActivity(screen, new Intent(context, screen).putExtra(extra, id)).setup().get();
    }

    /** Taps a row of a list screen and opens the detail screen it starts, once its online part shows. */
    private static <T extends Activity> T tapRow(Activity list, int listId, int row, Class<T> next) throws Exception {
        ListView view = list.findViewById(listId);
        view.getAdapter().getView(row, null, view).performClick();
        return loaded(TestSupport.open(list, next));
    }

    private static <T extends Activity> T loaded(T screen) throws Exception {
        // relfull turns visible only when the online part has been shown.
        TestSupport.waitUntil(() -> screen.findViewById(R.id.relfull).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** Taps the video row, opens the video screen and presses its play: the address it hands on. */
    private static String playVideo(Activity screen, int row, Class<? extends Activity> videoScreen) {
        // The row opens a separate video screen, and that screen's play button hands the address
        // to an ACTION_VIEW intent.
        screen.findViewById(row).performClick();
        Activity video = TestSupport.open(screen, videoScreen);
        video.findViewById(R.id.play).performClick();
        Intent view = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    /** Taps the picture: the address the full-screen picture is given. */
    private static String tapPicture(Activity screen) {
        screen.findViewById(R.id.bhajimage).performClick();
        // The full-screen picture receives the picture's address as the "URL" string extra.
        return TestSupport.nextStarted(screen, PhotoFullPopupWindow.class).getStringExtra("URL");
    }

    @Test
    public void aHymnShowsItsTextFromTheSiteAndItsVideo() throws Exception {
        // Row 1 of the full hymn list is hymn 12.
        BhajanDetails hymn = tapRow(start(AllHymns.class), R.id.bhajanlist, 1, BhajanDetails.class);

        // The text keeps its line breaks and tab indentation as the site gives them.
        assertEquals("પ્રભુ તારી કૃપા અપાર,\n\t\t\tમારા જીવનનો આધાર.\n- સંત શ્રી દેવી", text(hymn, R.id.bhajan));
        assertEquals("Lord, Your grace is boundless,\n the ground of my life.", text(hymn, R.id.bhajan_eng));
        // The English version shows when the hymn has one. The quote below has none, so that view
        // is GONE.
        assertEquals(View.VISIBLE, hymn.findViewById(R.id.bhajan_eng).getVisibility());
        // The online date reads "Date: ", where CatalogueTest's offline date reads "Date ".
        assertEquals("Date: 12-Feb-2019", text(hymn, R.id.bhajdate));
        assertEquals("પ્રભુ તારી કૃપા", text(hymn, R.id.videolink));
        assertEquals("https://www.youtube.com/watch?v=hymn0012", playVideo(hymn, R.id.audiolayout, VideoActivity.class));
    }

    @Test
    public void aQuoteShowsItsTextPictureAndVideo() throws Exception {
        QuoteDetails quote = tapRow(start(AllQuotes.class), R.id.bhajanlist, 0, QuoteDetails.class);

        assertEquals("Prayer is the bridge between the heart and the Lord.\n\t\t\tCross it every day.", text(quote, R.id.bhajan));
        assertEquals(View.GONE, quote.findViewById(R.id.bhajan_eng).getVisibility());
        assertEquals("Date: 10-Jan-2020", text(quote, R.id.bhajdate));
        assertEquals("https://www.youtube.com/watch?v=quote0001", playVideo(quote, R.id.audiolayout, QuoteVideoActivity.class));

        // Picture addresses are built under GlobalData.URLDomain in "/content_img/".
        assertEquals(GlobalData.URLDomain + "/content_img/quote_1.png", tapPicture(quote));
        quote.findViewById(R.id.bhajimage).performClick();
        PhotoFullPopupWindow full = TestSupport.open(quote, PhotoFullPopupWindow.class);
        ImageView picture = full.findViewById(R.id.full_image);
        // Waits until the full picture has been fetched and decoded: a BitmapDrawable 160 pixels
        // wide.
        TestSupport.waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 160);
        picture.performClick();
        // Tapping the full picture closes its window.
        assertTrue(full.isFinishing());
    }

    @Test
    public void aTruthShowsItsTextAndPicture() throws Exception {
        TruthDetails truth = tapRow(start(AllTruths.class), R.id.bhajanlist, 1, TruthDetails.class);

        assertEquals("સાચી ભક્તિ કંઈ માગતી નથી.\n\t\t\tતે ફક્ત આપે છે.\n\t\t\tએ જ એનો આનંદ છે.", text(truth, R.id.bhajan));
        assertEquals("Date: 08-Mar-2020", text(truth, R.id.bhajdate));
        // A truth without a video hides the whole video row.
        assertEquals(View.GONE, truth.findViewById(R.id.audiolayout).getVisibility());
        assertEquals(GlobalData.URLDomain + "/content_img/truth_2.png", tapPicture(truth));
    }

    @Test
    public void anArticleShowsItsPageWithItsPictureAuthorAndVideo() throws Exception {
        Home home = start(Home.class);
        home.findViewById(R.id.allquot).performClick();
        // Row 0 of the Articles screen opened from Home's card is article 101.
        ArticleDetails article = tapRow(TestSupport.open(home, Articles.class), R.id.artlist, 0, ArticleDetails.class);

        // The HTML that the article's WebView received through loadDataWithBaseURL.
        String page = shadowOf((WebView) article.findViewById(R.id.web_text)).getLastLoadDataWithBaseURL().data;
        // The article body comes as HTML: paragraphs joined with line breaks, a bold caption, a
        // centred picture at 85% width from the site, three em spaces of indent and a closing
        // italic credit line.
        assertTrue(page, page.contains("Surrender is not defeat; it is trust.<br /><b>A lamp of trust</b><br />"
                + "<div style='text-align:center'><img width='85%' src='" + GlobalData.URLDomain + "/content_img/lamp.png' border='0' /></div>"
                + "<br />&emsp;&emsp;&emsp;Let go, and you are held.<br /><br /><i>- These are talks of Kiran for Guru Asha Devi.</i>"));
        assertEquals("Kiran", text(article, R.id.author));
        assertEquals("Date: 2020-04-10 00:00:00", text(article, R.id.artdate));
        assertEquals(GlobalData.URLDomain + "/content_img/art_101.png", tapPicture(article));
        assertEquals("https://www.youtube.com/watch?v=conv0101", playVideo(article, R.id.videolayout, ContentVideoActivity.class));
    }

    /** A quick horizontal fling across the header (the offline panel below it takes touches). */
    private static void fling(View view, float fromX, float toX) {
        // All three events share one down time and come 20 ms apart at a fixed height of 100. A
        // 230-pixel move in 40 ms reads as a fling.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    /** Swipes the screen's detail layout left (to the next) or right (to the previous): the number it opens. */
    private int swipe(Class<? extends Activity> screen, int number, boolean left) {
        Activity detail = start(screen, "bhajno", number);
        // Left means moving from x 250 to x 20, and right the reverse.
        fling(detail.findViewById(R.id.detaillayout), left ? 250 : 20, left ? 20 : 250);
        assertTrue(detail.isFinishing());
        // The swipe closes the screen and starts the same class with the neighbour's number in
        // "bhajno".
        return TestSupport.nextStarted(detail, screen).getIntExtra("bhajno", 0);
    }

    @Test
    public void swipingAHymnOrAQuoteOpensTheNextAndThePreviousOneAndStopsAtTheLastHymn() {
        // Offline, so the screens load no online part during the swipes.
        shadowOf(network).setActiveNetworkInfo(null);
        Activity last = start(BhajanDetails.class, "bhajno", 18);
        fling(last.findViewById(R.id.detaillayout), 250, 20);
        // Hymn 18 is the last one. A left fling only shows this toast, starts nothing and leaves
        // the screen open.
        assertEquals("No Bhajan Present After This", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(last).getNextStartedActivity());
        assertFalse(last.isFinishing());

        // Left adds one to the number and right takes one away, for hymns and quotes alike.
        assertEquals(13, swipe(BhajanDetails.class, 12, true));
        assertEquals(11, swipe(BhajanDetails.class, 12, false));
        assertEquals(3, swipe(QuoteDetails.class, 2, true));
        assertEquals(1, swipe(QuoteDetails.class, 2, false));
    }

    @Test
    public void offlineScreensShowTheirPanelAndATapWithTheNetworkBackLoadsThem() throws Exception {
        // A signed-in profile, so FavHymns behaves like the detail screens.
        new BhajProfileDBAdapter(context).insertlogin("Ms", "", "Asha", "Patel", "", "", "+91", "9800011111", "True", "False", "asha@example.org");
        // The current network is kept so it can be restored after the offline part.
        NetworkInfo on = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        Home home = start(Home.class);
        Activity[] screens = {start(BhajanDetails.class, "bhajno", 12), start(QuoteDetails.class, "bhajno", 1),
                start(TruthDetails.class, "bhajno", 2), start(ArticleDetails.class, "artid", 101), start(FavHymns.class)};

        assertEquals(View.VISIBLE, home.nointernet1.getVisibility());
        assertEquals(View.VISIBLE, home.nointernet2.getVisibility());
        // While offline Home shows both no-internet panels in place of its hymn part.
        assertEquals(View.GONE, home.bhajan.getVisibility());
        home.nointernet1.performClick();
        // Tapping a panel while still offline only shows the net_not_avail toast.
        assertEquals(context.getString(R.string.net_not_avail), ShadowToast.getTextOfLatestToast());
        for (Activity screen : screens) {
            assertEquals(View.VISIBLE, screen.findViewById(R.id.nointernet).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.relfull).getVisibility());
        }

        shadowOf(network).setActiveNetworkInfo(on);
        // Tapping Home's second panel with the network back loads both its parts, not just one.
        home.nointernet2.performClick();
        TestSupport.waitUntil(() -> home.bhajan.getVisibility() == View.VISIBLE && home.quote.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.nointernet1.getVisibility());
        for (Activity screen : screens) {
            // Each screen's own panel reloads that screen, after which the panel is gone.
            screen.findViewById(R.id.nointernet).performClick();
            loaded(screen);
            assertEquals(View.GONE, screen.findViewById(R.id.nointernet).getVisibility());
        }
    }

    /** An id the site does not know, or My favourites without a signed-in user. */
    @Test
    public void theSitesFailureMessageShowsAndOkClosesTheScreen() throws Exception {
        // FavHymns is also given "bhajno" 99, but with no profile stored its failure is the
        // sign-in message.
        Object[][] cases = {{BhajanDetails.class, "Hymn no. 99 was not found."}, {QuoteDetails.class, "Quote no. 99 was not found."},
                {TruthDetails.class, "Truth no. 99 was not found."}, {FavHymns.class, "Please sign in to see your favourites."}};
        for (Object[] c : cases) {
            Activity screen = start((Class<? extends Activity>) c[0], "bhajno", 99);
            // The dialog is created after a background request, so this waits until one exists and
            // is showing.
            TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(c[1], shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Confirming the site's message closes the screen.
            assertTrue(screen.isFinishing());
        }
    }

    /** Taps play: the screen's player, idled so that its preparation completes. */
    private static ShadowMediaPlayer play(Activity screen) {
        screen.findViewById(R.id.playpause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The player lives in the screen's private field "mediaPlayer" and is read by reflection.
        return shadowOf((MediaPlayer) ReflectionHelpers.getField(screen, "mediaPlayer"));
    }

    /** The truth plays its own recording and a second tap pauses it; leaving releases the player. */
    @Test
    public void playPlaysTheItemsOwnRecordingAndLeavingReleasesIt() throws Exception {
        DataSource recording = DataSource.toDataSource("truth_2.mp3");
        // Registers the recording with a 60000 ms duration and no preparation delay. Once the
        // looper is idled the player is prepared and can start.
        ShadowMediaPlayer.addMediaInfo(recording, new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The controller is kept so the screen can be destroyed later.
        ActivityController<TruthDetails> truth = Robolectric.buildActivity(TruthDetails.class,
                new Intent(context, TruthDetails.class).putExtra("bhajno", 2)).setup();
        ShadowMediaPlayer player = play(loaded(truth.get()));
        assertEquals(recording, player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        play(truth.get());
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        truth.destroy();
        // Destroying the screen releases the player, which ShadowMediaPlayer reports as END.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());

        // The site gives this hymn and this quote no recording: play says so and starts nothing.
        for (Activity screen : new Activity[]{loaded(start(BhajanDetails.class, "bhajno", 12)), loaded(start(QuoteDetails.class, "bhajno", 1))}) {
            // Clears earlier toasts, so the latest toast is the one from this tap.
            ShadowToast.reset();
            assertEquals(ShadowMediaPlayer.State.IDLE, play(screen).getState());
            assertEquals(context.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        }
    }

    /** A site that doesn't answer: the spinner (Home's shimmers) gives way to the retry panel, and a tap loads the screen. */
    @Test
    public void aFailedLoadShowsTheRetryPanel() throws Exception {
        // Returns the working address, put back below, and leaves the screens pointed at an
        // address that does not answer.
        String site = TestSupport.pointAtAStoppedSite();
        Home home = start(Home.class);
        Activity[] screens = {start(BhajanDetails.class, "bhajno", 12), start(QuoteDetails.class, "bhajno", 1),
                start(TruthDetails.class, "bhajno", 2), start(ArticleDetails.class, "artid", 101)};
        for (Activity screen : screens) {
            TestSupport.waitUntil(() -> screen.findViewById(R.id.nointernet).getVisibility() == View.VISIBLE);
            // The loading spinner is hidden once the retry panel shows.
            assertEquals(View.GONE, screen.findViewById(R.id.qofdayspinner).getVisibility());
        }
        TestSupport.waitUntil(() -> home.nointernet1.getVisibility() == View.VISIBLE && home.nointernet2.getVisibility() == View.VISIBLE);
        // On Home, the shimmer placeholder is what gives way to the panels.
        assertEquals(View.GONE, home.findViewById(R.id.shimmerLayout1).getVisibility());
        // Puts the working address back, so the retries below can load.
        GlobalData.URLDomain = site;
        home.nointernet1.performClick();
        TestSupport.waitUntil(() -> home.bhajan.getVisibility() == View.VISIBLE && home.quote.getVisibility() == View.VISIBLE);
        for (Activity screen : screens) {
            screen.findViewById(R.id.nointernet).performClick();
            loaded(screen);
        }
    }
}
