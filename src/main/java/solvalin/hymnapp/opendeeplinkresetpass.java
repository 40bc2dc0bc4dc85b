package solvalin.hymnapp;

import android.os.Bundle;

/**
 * The site's reset-password page that a link opened (extra "weburl"), in the app's web view.
 */
public class opendeeplinkresetpass extends OpenNotLink {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // "title" is set before super.onCreate, so the web view screen always shows the app name.
        getIntent().putExtra("title", getString(R.string.app_name));
        super.onCreate(savedInstanceState);
    }
}
