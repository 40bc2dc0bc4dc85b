/*
 * Checks how Home and Settings compare the kept data version, in preferences "data_vno"/"vno"
 * (default "1"), with a "dbversion" read from a one-line properties file. Each test names that
 * file in the system property FirebaseRemoteConfig.PUBLISHED_SOURCE and clears it afterwards.
 * UpdateData is started with string extras "getvno" (target version) and "no_cancel" ("true" or
 * "false"). Its downloads run off the main thread, so results are polled with waitUntil. Each test
 * runs under the TestSupport.OnlineApp rule.
 */
package solvalin.hymnapp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solvalin.hymnapp.TestSupport.homeAfterSplash;
import static solvalin.hymnapp.TestSupport.nextStarted;
import static solvalin.hymnapp.TestSupport.open;
import static solvalin.hymnapp.TestSupport.rows;
import static solvalin.hymnapp.TestSupport.search;
import static solvalin.hymnapp.TestSupport.titles;
import static solvalin.hymnapp.TestSupport.waitUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

/**
 * The data-version check of Home and Settings against the published Remote Config "dbversion",
 * and the data update (UpdateData) from the site stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DataUpdateTest {

    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final TestSupport.OnlineApp app = new TestSupport.OnlineApp();

    @After
    public void tearDown() {
        // System properties are shared by the whole JVM, so a version published here would
        // otherwise reach later tests.
        System.clearProperty(FirebaseRemoteConfig.PUBLISHED_SOURCE);
    }

    private static void publish(String dbversion) throws Exception {
        // deleteOnExit removes the temporary file when the JVM exits.
        File published = File.createTempFile("remoteconfig", ".properties");
        published.deleteOnExit();
        Files.write(published.toPath(), ("dbversion=" + dbversion).getBytes("UTF-8"));
        // Points the published source at the new file, so the next check reads that dbversion.
        System.setProperty(FirebaseRemoteConfig.PUBLISHED_SOURCE, published.getPath());
    }

    private String keptVersion() {
        // "1" is the version when none has been kept. After a failed update the kept version must
        // still read "1".
        return context.getSharedPreferences("data_vno", Context.MODE_PRIVATE).getString("vno", "1");
    }

    private static Home home() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * The extras are the strings "true" and "false", not booleans.
     */
    private static UpdateData update(String getvno, String noCancel) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateData.class)
                .putExtra("getvno", getvno).putExtra("no_cancel", noCancel);
        return Robolectric.buildActivity(UpdateData.class, intent).setup().get();
    }

    /**
     * The failure dialog comes after a background download, so this polls until any dialog exists
     * and returns the newest one.
     */
    private static AlertDialog failureShown() throws Exception {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void homeWithANewerPublishedVersionUpdatesTheCatalogueAndTheNextLaunchsSearch() throws Exception {
        // Published "2" is above the default kept "1", so Home, once past Splash, must open
        // UpdateData as a required update (no_cancel "true").
        publish("2");
        Home home = homeAfterSplash();
        UpdateData update = open(home, UpdateData.class);
        assertEquals("true", update.getIntent().getStringExtra("no_cancel"));
        // UpdateData finishes itself once the download has been applied.
        waitUntil(update::isFinishing);

        assertEquals("2", keptVersion());
        // The new rows, a hymn and a quote, reach the lists opened from Home's cards.
        home.allbhaj.performClick();
        assertTrue(rows(open(home, AllHymns.class), R.id.bhajanlist, R.id.title).contains("Evening Hymn"));
        home.abtauth.performClick();
        assertTrue(rows(open(home, AllQuotes.class), R.id.bhajanlist, R.id.title).contains("A Quiet Mind"));
        // The kept version now equals the published one, so a fresh Home starts nothing.
        assertNull(shadowOf(home()).getNextStartedActivity());
        // Search from a later launch also finds the downloaded hymn.
        assertEquals(asList("Evening Hymn"), titles(search(homeAfterSplash(), "evening")));
    }

    @Test
    public void settingsShowsTheKeptVersionAndStillOffersTheUpdate() throws Exception {
        publish("2");
        context.getSharedPreferences("data_vno", Context.MODE_PRIVATE).edit().putString("vno", "2").commit();
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // The version text begins with the kept number followed by a space and more text.
        assertTrue(settings.txtAppDataVersionNo.getText().toString().startsWith("2 "));

        settings.LayoutAppDataVersion.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Even when up to date, tapping the version row offers the update again with this message.
        assertEquals(context.getString(R.string.bhajan_data_update_avail_again), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = nextStarted(settings, UpdateData.class);
        assertEquals("2", next.getStringExtra("getvno"));
        // An update offered from Settings may be cancelled, unlike the one Home opens.
        assertEquals("false", next.getStringExtra("no_cancel"));
    }

    @Test
    public void homeOpensNoUpdateWhileNothingNewerIsPublished() {
        // No version is published, so Home has nothing to compare above "1" and starts no update.
        assertNull(shadowOf(home()).getNextStartedActivity());
    }

    @Test
    public void aFailedDownloadChangesNothingAndSaysWhy() throws Exception {
        // Returns the address in use so it can be put back below; until then the update's download
        // fails to connect.
        String running = TestSupport.pointAtAStoppedSite();
        update("2", "true");
        assertEquals(context.getString(R.string.update_chk_fail), shadowOf(failureShown()).getMessage().toString());

        GlobalData.URLDomain = running;
        // Clears the earlier dialog, so failureShown waits for the next one and does not return
        // the old one.
        ShadowAlertDialog.reset();
        UpdateData unknown = update("3", "true");
        AlertDialog dialog = failureShown();
        // The site's own message for a version it has no data for is shown as given.
        assertEquals("There is no data for version 3.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unknown.isFinishing());
        // Neither failure changed the kept version or the local rows: still 8 hymns and 5 quotes.
        assertEquals("1", keptVersion());
        assertEquals(8, new InnerkarmaBhajDBAdapter(context).fetchallbhajans().size());
        assertEquals(5, new InnerkarmaQuoteDBAdapter(context).fetchallquotes().size());
    }

    @Test
    public void backLeavesTheUpdateOnlyWhenItMayBeCancelled() throws Exception {
        // Port 0 binds a free port. Connections are queued but never answered, so both downloads
        // stay pending while the socket is open.
        try (ServerSocket unanswered = new ServerSocket(0)) {
            GlobalData.URLDomain = "http://127.0.0.1:" + unanswered.getLocalPort();
            UpdateData required = update("2", "true");
            // A pending download shows the updating_data status.
            assertEquals(context.getString(R.string.updating_data), required.update_status.getText().toString());
            required.onBackPressed();
            // With no_cancel "true", back does not close the screen.
            assertFalse(required.isFinishing());

            UpdateData optional = update("2", "false");
            optional.onBackPressed();
            assertTrue(optional.isFinishing());
        }
        // Closing the socket fails both downloads: the required one says so, the cancelled one is gone.
        waitUntil(() -> ShadowAlertDialog.getShownDialogs().size() == 1);
    }
}
