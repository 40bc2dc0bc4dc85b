package solvalin.hymnapp;

import android.os.Bundle;

/**
 * The site's page about the author, in the app's web view.
 */
public class AboutKaka extends OpenNotLink {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, which reads the title and address extras it sets.
        showSitePage(R.string.menu_about, "/about/");
        super.onCreate(savedInstanceState);
    }
}
