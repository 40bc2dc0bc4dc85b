package solvalin.hymnapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Video of a hymn or a truth. The YouTube player is not available here, so the screen shows the
 * item's title, date and text, and Play hands the video's YouTube address to the viewer app.
 */
public class VideoActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        // Reads the extras "bhajtitle", "bhajdate" and "bhajtext". QuoteVideoActivity inherits
        // this, so it needs the same keys.
        show(this, in.getStringExtra("bhajtitle"), in.getStringExtra("bhajdate"), in.getStringExtra("bhajtext"));
    }

    /**
     * Static, so other screens can pass their own title, date and text. The video id still comes
     * from that screen's intent.
     */
    static void show(final MainActivity activity, String title, String date, CharSequence text) {
        View contentView = activity.showScreen(R.layout.activity_video, title);
        ((TextView) contentView.findViewById(R.id.video_title)).setText(title);
        ((TextView) contentView.findViewById(R.id.video_date)).setText(date);
        ((TextView) contentView.findViewById(R.id.video_text)).setText(text);

        // Read from the intent of the activity passed in, whichever screen calls this.
        final String videoId = activity.getIntent().getStringExtra("videoId");
        contentView.findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If no app can open the address, the exception is swallowed and the tap does
                    // nothing.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
                } catch (ActivityNotFoundException ex) {
                }
            }
        });
    }
}
