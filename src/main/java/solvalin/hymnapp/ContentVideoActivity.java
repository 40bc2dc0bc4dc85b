package solvalin.hymnapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

/**
 * Video of an article; its text comes as the HTML that ArticleDetails built.
 */
public class ContentVideoActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        // Title and date are passed on as given; only the text is parsed from HTML into styled
        // text.
        VideoActivity.show(this, in.getStringExtra("contenttitle"), in.getStringExtra("content_date"),
                Html.fromHtml(in.getStringExtra("content_text")));
    }
}
