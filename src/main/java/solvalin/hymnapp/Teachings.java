package solvalin.hymnapp;

import android.os.Bundle;

/**
 * The site's teachings page, in the app's web view.
 */
public class Teachings extends OpenNotLink {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page is chosen before super.onCreate, so it is already set when the base screen
        // starts.
        showSitePage(R.string.menu_teachings, "/bhajan/prastavna/details.aspx");
        super.onCreate(savedInstanceState);
    }
}
