package solvalin.hymnapp;

import android.os.Bundle;

/**
 * The site's contact (feedback) page, in the app's web view.
 */
public class ContactUs extends OpenNotLink {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the extras that super.onCreate reads, so it must come first.
        showSitePage(R.string.menu_contact, "/feedback/");
        super.onCreate(savedInstanceState);
    }
}
