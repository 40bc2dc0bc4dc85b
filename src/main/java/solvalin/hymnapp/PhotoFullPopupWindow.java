/*
 * Sets up a full-screen image view, makes sure the shared image loader is configured, and then
 * loads the picture named by the "URL" extra into it. A tap on the picture finishes the activity.
 */
package solvalin.hymnapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows the picture at the extra "URL" full screen; a tap closes it.
 */
public class PhotoFullPopupWindow extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_full);
        ImageView image = findViewById(R.id.full_image);
        // The loader is one instance for the whole process, so another screen may already have
        // configured it. It is set up here only when it is not, because displayImage needs a
        // configured loader.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("URL"), image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
