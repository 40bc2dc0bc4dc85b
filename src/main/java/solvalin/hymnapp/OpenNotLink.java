/*
 * Reads its extras at the start of onCreate. It either hands the address to another app and
 * finishes, or sets up the toolbar and a JavaScript-enabled WebView that loads the address.
 * Subclasses call showSitePage before super.onCreate so the extras are set before this code reads
 * them. Links tapped in the page load in the same view, with the progress bar shown while each
 * page loads.
 */
package solvalin.hymnapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Opens a web page from the extras "title", "weburl" and "opentab": "out" hands the address to the
 * browser and closes, anything else shows the page in the app's web view.
 */
public class OpenNotLink extends AppCompatActivity {

    WebView mWebView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String weburl = getIntent().getStringExtra("weburl");

        // Calling equals on the literal means a missing opentab extra leads to the web view, not
        // an exception.
        if ("out".equals(getIntent().getStringExtra("opentab"))) {
            try {
                // If no app can open the address, the exception is ignored and the screen still
                // finishes.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(weburl)));
            } catch (ActivityNotFoundException ex) {
            }
            finish();
            // Returning here skips all layout setup for an activity that is already finishing.
            return;
        }

        setContentView(R.layout.web_page_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        progressBar = findViewById(R.id.progressBar);
        mWebView = findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every followed link inside this
                // web view.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        mWebView.loadUrl(weburl);
    }

    /**
     * For the site sections: names the page of the site to show, before onCreate reads it.
     */
    void showSitePage(int title, String path) {
        // Writes into this activity's own intent, so the extras exist even when it was started
        // without them; e.g. "/about/" becomes GlobalData.URLDomain + "/about/".
        getIntent().putExtra("title", getString(title)).putExtra("weburl", GlobalData.URLDomain + path);
    }
}
