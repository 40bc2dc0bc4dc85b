/*
 * Tests site addresses in two ways, with data restored by RepairNow before each test.
 * GetDeepLink.ProcessDeepLink turns a full address plus an app language into a SectionPrefix and
 * the fields that go with it: CatID, CatName, LangId, BhajNo or ExpId. Ids and titles are resolved
 * against the local rows. opendeeplinkbhajan is started with an ACTION_VIEW intent for an address
 * and checked by the screen it starts. Account links also depend on whether a profile row exists,
 * and experience links depend on the network and on the site at GlobalData.URLDomain.
 */
package solvalin.hymnapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static solvalin.hymnapp.TestSupport.nextStarted;
import static solvalin.hymnapp.TestSupport.open;
import static solvalin.hymnapp.TestSupport.waitUntil;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import hymnsite.SiteStandIn;

import java.time.Duration;

/**
 * Site addresses: GetDeepLink's mapping of them, and opendeeplinkbhajan, which a site address
 * opened on the phone starts, taking each to its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * Every mapped path is prefixed with this base, so the mapping always sees a full address.
     */
    static final String SITE = "https://www.hymnportal.example";
    private static final String HYMN_LIST = "/bhajan/category/bhajanlist.aspx";

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void dataInPlace() {
        new RepairDB(context).RepairNow();
    }

    /** A new GetDeepLink a link, as its results carry over between calls on one instance. */
    private GetDeepLink map(String path, String lang) {
        // ProcessDeepLink returns the GetDeepLink itself, so its fields can be read straight from
        // the call.
        return new GetDeepLink().ProcessDeepLink(SITE + path, context, lang);
    }

    private GetDeepLink map(String path) {
        return map(path, "en");
    }

    /** The phone opens a site address in the app. */
    static opendeeplinkbhajan openAddress(String address) {
        // The ACTION_VIEW intent with the parsed address is what the phone sends when the link is
        // opened in the app.
        return Robolectric.buildActivity(opendeeplinkbhajan.class, new Intent(Intent.ACTION_VIEW, Uri.parse(address))).setup().get();
    }

    @Test
    public void hymnListLinksGiveTheCategoryInTheAppLanguageOrTheLanguageElseAllHymns() {
        GetDeepLink devotion = map(HYMN_LIST + "?catid=2", "gu");
        assertEquals("VIWCAT", devotion.SectionPrefix);
        assertEquals("2", devotion.CatID);
        // CatName follows the language passed in: catid 2 gives the category's name in "gu", "en"
        // and "hi".
        assertEquals("ભક્તિ", devotion.CatName);
        assertEquals("Devotion", map(HYMN_LIST + "?catid=2", "en").CatName);
        assertEquals("भक्ति", map(HYMN_LIST + "?catid=2", "hi").CatName);
        // A category id with no row (99), or one that is not a number, falls back to the full hymn
        // list.
        assertEquals("ALLHM", map(HYMN_LIST + "?catid=99").SectionPrefix);
        assertEquals("ALLHM", map(HYMN_LIST + "?catid=prayer").SectionPrefix);

        // langid 2 gives the language view with LangId "2". An unknown id (9), or no query at all,
        // gives the full list.
        GetDeepLink gujarati = map(HYMN_LIST + "?langid=2");
        assertEquals("VIWLAN", gujarati.SectionPrefix);
        assertEquals("2", gujarati.LangId);
        assertEquals("ALLHM", map(HYMN_LIST + "?langid=9").SectionPrefix);
        assertEquals("ALLHM", map(HYMN_LIST).SectionPrefix);
        assertEquals("AUDHM", map("/bhajan/category/audio.aspx").SectionPrefix);
        assertEquals("CATHM", map("/bhajan/category/").SectionPrefix);
        assertEquals("LANHM", map("/bhajan/language/").SectionPrefix);
    }

    @Test
    public void hymnLinksGiveTheHymnNumberOrZero() {
        GetDeepLink byId = map("/bhajan/?id=2");
        assertEquals("HYMNO", byId.SectionPrefix);
        // The link's id is not the hymn number: id 2 resolves to hymn 12.
        assertEquals("12", byId.BhajNo);
        // Hyphens in the title stand for spaces, so this title finds hymn 13.
        assertEquals("13", map("/bhajan/?title=Song-of-Devotion").BhajNo);
        // An id or title with no matching hymn gives hymn number "0".
        assertEquals("0", map("/bhajan/?id=99").BhajNo);
        assertEquals("0", map("/bhajan/?title=no-such-hymn").BhajNo);
        // A non-numeric id gives no section at all, unlike a number with no match.
        assertEquals("", map("/bhajan/?id=two").SectionPrefix);
    }

    @Test
    public void quoteAndConversationLinksGiveTheIdElseTheList() {
        assertEquals("QUOTES", map("/quotes/list.aspx").SectionPrefix);
        GetDeepLink quote = map("/quotes/detail.aspx?quoteid=3");
        assertEquals("VWQUOTE", quote.SectionPrefix);
        assertEquals("3", quote.ExpId);
        // A non-numeric quote id falls back to the quote list.
        assertEquals("QUOTES", map("/quotes/detail.aspx?quoteid=three").SectionPrefix);

        assertEquals("CONVPARA", map("/conv_para/list.aspx").SectionPrefix);
        GetDeepLink conversation = map("/conv_para/?id=102");
        assertEquals("VWCONVPARA", conversation.SectionPrefix);
        assertEquals("102", conversation.ExpId);
        // The conversation title matches regardless of case: "on-joy" finds 103.
        assertEquals("103", map("/conv_para/default.aspx?title=on-joy").ExpId);
        assertEquals("0", map("/conv_para/?title=no-such-talk").ExpId);
        // A non-numeric conversation id falls back to the conversation list.
        assertEquals("CONVPARA", map("/conv_para/?id=x").SectionPrefix);
    }

    @Test
    public void aQuoteLinkWithOnlyItsTitleOpensThatQuote() {
        GetDeepLink quote = map("/quotes/detail.aspx?title=love-without-measure");
        assertEquals("VWQUOTE", quote.SectionPrefix);
        // A lowercase, hyphenated title alone finds quote 4.
        assertEquals("4", quote.ExpId);

        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A notification-style start of Splash: page "URL" with the address in "url". The title
        // here has capitals, unlike the one mapped above.
        Intent notification = new Intent(context, Splash.class).putExtra("page", "URL").putExtra("url", SITE + "/quotes/detail.aspx?title=Love-Without-Measure");
        Splash splash = Robolectric.buildActivity(Splash.class, notification).setup().get();
        // Moves the looper clock two seconds ahead, so delayed work that Splash posted runs and
        // the quote screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Love Without Measure", TestSupport.text(open(splash, QuoteDetails.class), R.id.title));
    }

    @Test
    public void sitePagesGiveTheirSectionAndOtherPagesNone() {
        // Path and expected section pairs. A non-numeric experience id still gives the experience
        // list. An empty path and "/" both give HOME, and an unmapped page gives none.
        String[][] pages = {{"/bhajan/prastavna/details.aspx", "TEACH"}, {"/about/", "ABTKA"}, {"/book/", "PUBLI"},
                {"/gallery/", "IMGAL"}, {"/feedback/", "CONCT"}, {"/devoteexp/list.aspx", "DVEXP"},
                {"/devoteexp/view.aspx?id=x", "DVEXP"}, {"/devoteexp/post.aspx", "POEXP"}, {"", "HOME"}, {"/", "HOME"},
                {"/news/today.aspx", ""}};
        for (String[] page : pages) {
            // The path is the assertion message, so a failure names the page.
            assertEquals(page[0], page[1], map(page[0]).SectionPrefix);
        }
        GetDeepLink experience = map("/devoteexp/view.aspx?id=7");
        assertEquals("VWEXP", experience.SectionPrefix);
        assertEquals("7", experience.ExpId);
    }

    @Test
    public void accountLinksAskToSignInUntilSignedIn() {
        for (String path : new String[]{"/login/", "/account/", "/my_corner/"}) {
            // With no profile row stored, every account path asks to sign in.
            assertEquals(path, "LOGIN", map(path).SectionPrefix);
        }
        // Stores a signed-in profile. After this, login and account links open the account and
        // my_corner opens the favourites.
        new BhajProfileDBAdapter(context).insertlogin("Ms", "", "Asha", "Patel", "", "", "+91", "9800011111", "True", "False", "asha@example.org");
        assertEquals("MYACC", map("/login/").SectionPrefix);
        assertEquals("MYACC", map("/account/").SectionPrefix);
        assertEquals("MYFAV", map("/my_corner/").SectionPrefix);
    }

    @Test
    public void openedSiteAddressesGoToTheirScreens() throws Exception {
        // The app language decides which category name the screen title uses.
        context.getSharedPreferences("applang", Context.MODE_PRIVATE).edit().putString("langname", "gu").commit();
        // Experience pages are fetched from this local site. The finally block stops it even when
        // an assertion fails.
        SiteStandIn site = SiteStandIn.start(0);
        GlobalData.URLDomain = site.url();
        try {
            HymnsCatlist devotion = open(openAddress(SITE + HYMN_LIST + "?catid=2"), HymnsCatlist.class);
            // The title is the category name in the app language followed by the menu_hymns
            // string.
            assertEquals("ભક્તિ " + devotion.getString(R.string.menu_hymns), devotion.getSupportActionBar().getTitle().toString());
            // The language screen gets the language id as the int extra "E".
            assertEquals(2, nextStarted(openAddress(SITE + HYMN_LIST + "?langid=2"), HymnsLanguage.class).getIntExtra("E", 0));
            assertEquals(12, nextStarted(openAddress(SITE + "/bhajan/?id=2"), BhajanDetails.class).getIntExtra("bhajno", 0));
            assertEquals(103, nextStarted(openAddress(SITE + "/conv_para/?title=on-joy"), ArticleDetails.class).getIntExtra("artid", 0));
            assertEquals(1, nextStarted(openAddress(SITE + "/conv_para/list.aspx"), Articles.class).getIntExtra("section", 0));
            Object[][] screens = {{HYMN_LIST + "?catid=99", AllHymns.class}, {"/bhajan/category/audio.aspx", HymnsAudio.class},
                    {"/bhajan/category/", HymnsCategory.class}, {"/bhajan/language/", SelectLanguage.class},
                    {"/quotes/list.aspx", AllQuotes.class}, {"/quotes/detail.aspx?quoteid=3", Home.class},
                    {"/gallery/", ImageGallery.class}, {"/login/", EnterScreen.class}, {"/", Home.class}};
            for (Object[] screen : screens) {
                // The table holds Objects, so the class needs a raw cast. nextStarted fails if a
                // different screen starts.
                nextStarted(openAddress(SITE + screen[0]), (Class) screen[1]);
            }

            opendeeplinkbhajan outside = openAddress(SITE + "/news/today.aspx");
            // A page with no section opens in the screen's own WebView and starts no other screen.
            assertEquals(SITE + "/news/today.aspx", shadowOf((WebView) outside.findViewById(R.id.webview)).getLastLoadedUrl());
            assertNull(shadowOf(outside).getNextStartedActivity());

            opendeeplinkbhajan experience = openAddress(SITE + "/devoteexp/view.aspx?id=7");
            // The experience is fetched in the background, and the screen finishes after starting
            // ViewExp.
            waitUntil(experience::isFinishing);
            ViewExp shown = open(experience, ViewExp.class);
            assertEquals("A Prayer Answered", ((TextView) shown.findViewById(R.id.exp_title)).getText().toString());
            assertEquals("Asha Patel", ((TextView) shown.findViewById(R.id.exp_name)).getText().toString());
            assertEquals("14 Mar, 2021", ((TextView) shown.findViewById(R.id.exp_date)).getText().toString());
            assertEquals("On a hard night I sang the morning prayer, and by dawn my fear was gone.",
                    ((TextView) shown.findViewById(R.id.exp_comments)).getText().toString());

            opendeeplinkbhajan unknown = openAddress(SITE + "/devoteexp/view.aspx?id=8");
            // ProgressDialog is itself an AlertDialog, so the wait skips the loading dialog and
            // takes the failure dialog that follows.
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
            AlertDialog failure = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("This experience was not found.", shadowOf(failure).getMessage().toString());
            failure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Confirming the failure leads to the experience list.
            nextStarted(unknown, ListExp.class);

            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            // Without a network the experience link goes straight to the list, with no fetch.
            nextStarted(openAddress(SITE + "/devoteexp/view.aspx?id=7"), ListExp.class);
        } finally {
            site.stop();
        }
    }
}
