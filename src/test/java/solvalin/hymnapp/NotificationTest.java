/*
 * Launches Splash with notification extras given as name/value pairs, lets its hand-over run, and
 * checks which screen it starts. Each "page" code maps to one activity. HYMNO with "hymnno" leads
 * to BhajanDetails with an int "bhajno". URL with a site address leads to the matching section or
 * quote screen. URL with another address goes through OpenNotLink: "out" finishes it and starts an
 * ACTION_VIEW intent, while "in" loads the address into its web view. The active network is
 * cleared for all of these launches.
 */
package solvalin.hymnapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solvalin.hymnapp.DeepLinkTest.SITE;
import static solvalin.hymnapp.TestSupport.nextStarted;
import static solvalin.hymnapp.TestSupport.open;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * A notification launch as a new user gets it: Splash with the extras page, hymnno, url and
 * urlopen, after its 2-second hand-over.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Splash launched with the given extras, name then value. */
    private Splash notification(String... extras) {
        Intent intent = new Intent(context, Splash.class);
        // extras must have an even length, because a trailing name with no value makes extras[i +
        // 1] go out of range.
        for (int i = 0; i < extras.length; i += 2) {
            // Every value is put as a String, so the hymn number travels as "13".
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Splash splash = Robolectric.buildActivity(Splash.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    @Test
    public void notificationsOpenTheScreenOfTheirPageOrAddress() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Code and expected screen. HYMNO without a hymn number goes to AllHymns, and NEWS goes to
        // Home.
        Object[][] pages = {{"HOME", Home.class}, {"ALLHM", AllHymns.class}, {"AUDHM", HymnsAudio.class},
                {"CATHM", HymnsCategory.class}, {"LANHM", SelectLanguage.class}, {"ABTKA", AboutKaka.class},
                {"TEACH", Teachings.class}, {"PUBLI", Publications.class}, {"IMGAL", ImageGallery.class},
                {"CONCT", ContactUs.class}, {"DVEXP", ListExp.class}, {"POEXP", PostExp.class},
                {"HYMNO", AllHymns.class}, {"NEWS", Home.class}};
        for (Object[] page : pages) {
            // The raw Class cast is needed because the table holds Object entries.
            nextStarted(notification("page", (String) page[0]), (Class) page[1]);
        }
        Intent hymn = nextStarted(notification("page", "HYMNO", "hymnno", "13"), BhajanDetails.class);
        // The string "13" must arrive as int 13 in the intent that starts the hymn screen.
        assertEquals(13, hymn.getIntExtra("bhajno", 0));

        // An address under the site's /book/ path opens Publications.
        nextStarted(notification("page", "URL", "url", SITE + "/book/"), Publications.class);
        // quoteid 3 in the address must end up as the number on the quote screen, shown as the
        // quote_no label, ": ", then 3.
        QuoteDetails quote = open(notification("page", "URL", "url", SITE + "/quotes/detail.aspx?quoteid=3"), QuoteDetails.class);
        assertEquals(context.getString(R.string.quote_no) + ": 3", ((TextView) quote.findViewById(R.id.bhajno)).getText().toString());

        // With "out", OpenNotLink finishes itself and passes the address unchanged to an external
        // ACTION_VIEW intent.
        OpenNotLink out = open(notification("page", "URL", "url", "https://example.org/news", "urlopen", "out"), OpenNotLink.class);
        assertTrue(out.isFinishing());
        Intent browser = shadowOf(out).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/news", browser.getDataString());
        // With "in", the same address is loaded in the screen's own web view instead.
        OpenNotLink in = open(notification("page", "URL", "url", "https://example.org/news", "urlopen", "in"), OpenNotLink.class);
        assertEquals("https://example.org/news", shadowOf((WebView) in.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
