/*
 * Runs Home with the TestSupport.OnlineApp rule applied. The first test waits for the hymn card
 * and parses the hymn and quote numbers from the headers. It checks the shape of each card's text,
 * then checks that each card starts its detail screen with that number. The second test drives the
 * daily link refresh, which is keyed by the "exe_date" string in the "utube_task" preferences. A
 * date of today means no refresh. An old date with no active network leaves the date as it was. An
 * old date with a network rewrites the date to today and changes both the audio list and hymn 11's
 * link. finishQueuedTasks is the sync point for the background work each Home starts.
 */
package solvalin.hymnapp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Home against the site stand-in: the hymn and quote of the day, and the daily YouTube-link refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeOnlineTest {

    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final TestSupport.OnlineApp app = new TestSupport.OnlineApp();

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Lets every AsyncTask queued so far finish, then runs what they posted to the main thread. */
    private static void finishQueuedTasks() throws Exception {
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so this countDown runs
        // only after every task queued before it has finished. The 10-second cap turns a stuck
        // task into a failure instead of a hang.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Results that finished tasks post back to the main thread (such as onPostExecute) run
        // only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int number(String header, String kind) {
        // The whole header must match: the kind, " No: ", the number, then " | Date: " and a date
        // written as two digits, a three-letter capitalised month and four digits. For a header
        // that starts "Hymn No: 13" and has such a date, the method returns 13.
        Matcher m = Pattern.compile(kind + " No: (\\d+) \\| Date: \\d\\d-[A-Z][a-z]{2}-\\d{4}").matcher(header);
        // The header is passed as the failure message, so a mismatch shows the actual text.
        assertTrue(header, m.matches());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void homeShowsTheHymnAndQuoteOfTheDayAndItsCardsOpenThem() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The cards are filled in asynchronously, so assertions wait until the hymn card is
        // visible.
        TestSupport.waitUntil(() -> home.bhajan.getVisibility() == View.VISIBLE);

        int hymn = number(text(home.bhead), "Hymn");
        int quote = number(text(home.qhead), "Quote");
        assertTrue(text(home.btitle).length() > 0);
        // every hymn's second line begins with a space on the site: it is indented (more lines may follow)
        assertTrue(text(home.btext), text(home.btext).matches("[^\\s].*\n\t\t\t\\S(?s).*"));
        assertTrue(text(home.qtitle).length() > 0);
        assertTrue(text(home.qtext).length() > 0);
        // With a working network, the no-internet notice must stay hidden.
        assertEquals(View.GONE, home.nointernet1.getVisibility());

        home.bhajan_card.performClick();
        // The number shown in the header must be the one the card passes to BhajanDetails as
        // "bhajno".
        assertEquals(hymn, TestSupport.nextStarted(home, BhajanDetails.class).getIntExtra("bhajno", 0));
        home.quote_card.performClick();
        // The quote screen also reads its number from the "bhajno" extra.
        assertEquals(quote, TestSupport.nextStarted(home, QuoteDetails.class).getIntExtra("bhajno", 0));
    }

    /** Hymn numbers in the audio list, and hymn 11's video link. */
    private static List<String> audioList(Home home, String[] link11) {
        home.rel_all_hymn_aud.performClick();
        HymnsAudio audio = TestSupport.open(home, HymnsAudio.class);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = audio.findViewById(R.id.bhajanlist);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Bhajan hymn = (Bhajan) list.getAdapter().getItem(i);
            numbers.add(String.valueOf(hymn.getBhaj_no()));
            // The single-slot array is how this method hands hymn 11's link back alongside the
            // returned list.
            if (hymn.getBhaj_no() == 11) {
                link11[0] = hymn.getutube_url();
            }
        }
        return numbers;
    }

    @Test
    public void theYouTubeLinksAreRefreshedOnceADayOnTheFirstHomeWithANetwork() throws Exception {
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        SharedPreferences task = context.getSharedPreferences("utube_task", Context.MODE_PRIVATE);
        String[] link11 = new String[1];

        // Storing today's date marks today's refresh as done, so this Home keeps the existing
        // data: there is no hymn 12, and the link is the older one.
        task.edit().putString("exe_date", today).commit();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        finishQueuedTasks();
        assertEquals(asList("11", "13", "14", "18"), audioList(home, link11));
        assertEquals("https://www.youtube.com/watch?v=hymn0011", link11[0]);

        // An old date makes the refresh due again.
        task.edit().putString("exe_date", "01-01-2000").commit();
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo on = network.getActiveNetworkInfo();
        // With no active network, the refresh must be skipped, and the old date must stay as it
        // was.
        shadowOf(network).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Home.class).setup();
        finishQueuedTasks();
        assertEquals("01-01-2000", task.getString("exe_date", ""));
        // Restores the saved network info, so the next Home sees a connection.
        shadowOf(network).setActiveNetworkInfo(on);
        Home nextDay = Robolectric.buildActivity(Home.class).setup().get();
        finishQueuedTasks();
        // Once the refresh has run, the date is today, hymn 12 appears, and hymn 11's link has
        // been replaced.
        assertEquals(today, task.getString("exe_date", ""));
        assertEquals(asList("11", "12", "13", "14", "18"), audioList(nextDay, link11));
        assertEquals("https://www.youtube.com/watch?v=hymn0011b", link11[0]);
    }
}
