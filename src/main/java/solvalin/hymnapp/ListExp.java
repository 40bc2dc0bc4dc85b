package solvalin.hymnapp;

import android.os.Bundle;

/**
 * The site's list of devotee experiences, in the app's web view.
 */
public class ListExp extends OpenNotLink {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the extras that super.onCreate reads, so it must come first.
        showSitePage(R.string.menu_listexp, "/devoteexp/list.aspx");
        super.onCreate(savedInstanceState);
    }
}
