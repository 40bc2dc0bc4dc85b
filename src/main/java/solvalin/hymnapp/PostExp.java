package solvalin.hymnapp;

import android.os.Bundle;

/**
 * The site's page for posting a devotee experience, in the app's web view.
 */
public class PostExp extends OpenNotLink {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page is chosen before super.onCreate, so it is already set when the base screen
        // starts.
        showSitePage(R.string.menu_postexp, "/devoteexp/post.aspx");
        super.onCreate(savedInstanceState);
    }
}
