/*
 * Starts a SiteStandIn and points GlobalData.URLDomain at it. For each section path on SITE, it
 * opens the screen openAddress maps that path to, and checks two things: the web view loaded the
 * same path on the local server, and the action bar title equals that page's title. The
 * mail-verify and reset-password links keep the SITE address in their web views, and their page
 * titles are checked against the local server directly. The server is stopped in finally.
 */
package solvalin.hymnapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static solvalin.hymnapp.DeepLinkTest.SITE;
import static solvalin.hymnapp.DeepLinkTest.openAddress;
import static solvalin.hymnapp.TestSupport.open;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import hymnsite.SiteStandIn;

/**
 * The site's sections and the account pages a link opens, each in the app's web view.
 */
@RunWith(RobolectricTestRunner.class)
public class SiteSectionsTest {

    /** The title of the page the site answers at the address (the request must succeed). */
    private static String pageTitle(String address) throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(address).openConnection();
        assertEquals(address, 200, get.getResponseCode());
        // With the "\A" delimiter, Scanner returns the whole response body as a single token.
        String page = new Scanner(get.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // Adding 7, the length of "<title>", skips the opening tag. For "<title>About</title>",
        // this returns "About".
        return page.substring(page.indexOf("<title>") + 7, page.indexOf("</title>"));
    }

    private static String shown(OpenNotLink screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void sectionAddressesShowTheSitesPageUnderItsTitle() throws Exception {
        SiteStandIn site = SiteStandIn.start(0);
        // Set before any screen opens, so section screens load from the local server instead of
        // SITE.
        GlobalData.URLDomain = site.url();
        try {
            Object[][] sections = {{"/about/", AboutKaka.class}, {"/bhajan/prastavna/details.aspx", Teachings.class},
                    {"/book/", Publications.class}, {"/feedback/", ContactUs.class},
                    {"/devoteexp/list.aspx", ListExp.class}, {"/devoteexp/post.aspx", PostExp.class}};
            for (Object[] section : sections) {
                OpenNotLink screen = open(openAddress(SITE + section[0]), (Class<? extends OpenNotLink>) section[1]);
                // The loaded address is the local server plus the same path, which shows the
                // screen replaced the domain.
                assertEquals(site.url() + section[0], shown(screen));
                assertEquals(screen.getSupportActionBar().getTitle().toString(), pageTitle(shown(screen)));
            }

            String mailVerify = "/account/mailverify.aspx?code=5x9";
            // The mail-verify screen loads the SITE address unchanged, query included.
            assertEquals(SITE + mailVerify, shown(open(openAddress(SITE + mailVerify), opendeeplinkmailverify.class)));
            assertEquals("Email Verified", pageTitle(site.url() + mailVerify));
            String resetPassword = "/account/reset_password.aspx?code=5x9";
            assertEquals(SITE + resetPassword, shown(open(openAddress(SITE + resetPassword), opendeeplinkresetpass.class)));
            assertEquals("Reset Password", pageTitle(site.url() + resetPassword));
        } finally {
            // Stopping the server in finally ends it even when an assertion fails.
            site.stop();
        }
    }
}
