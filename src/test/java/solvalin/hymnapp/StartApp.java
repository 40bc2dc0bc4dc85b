/*
 * A Robolectric run used as the start command. It starts SiteStandIn and points
 * GlobalData.URLDomain at it, stores the start.lang property as the saved language if one is
 * given, and runs Splash for two seconds. It then builds the activity named by the intent Splash
 * started and pumps the main looper for about three seconds. Finally it prints the screen's class
 * name, title and visible texts, and writes a PNG of the decor view. Because the NATIVE graphics
 * mode renders real pixels, the PNG shows what was drawn.
 */
package solvalin.hymnapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import hymnsite.SiteStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command, not a test: starts the site stand-in and points the app at it,
 * launches Splash under Robolectric, lets its 2-second
 * hand-over run, opens the screen it hands over to and reports it (activity, title, visible
 * texts, and a PNG under target/). -Dstart.lang=en|gu|hi starts with a saved language.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SiteStandIn site = SiteStandIn.start(0);
        GlobalData.URLDomain = site.url();
        // An empty property leaves no language saved, so Splash takes the first-run path.
        String lang = System.getProperty("start.lang", "");
        if (!lang.isEmpty()) {
            RuntimeEnvironment.getApplication().getSharedPreferences("applang", Context.MODE_PRIVATE)
                    .edit().putString("langname", lang).commit();
        }
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // asSubclass throws ClassCastException if the named class is not an Activity. Passing next
        // keeps the extras Splash set.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // Thirty rounds of a 100 ms sleep followed by an idle give background threads about three
        // seconds, and each round runs whatever they have posted to the main thread.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = screen.getWindow().getDecorView();
        // Uses the support action bar's title when the activity has one; otherwise it uses the
        // window title.
        CharSequence title = screen instanceof AppCompatActivity && ((AppCompatActivity) screen).getSupportActionBar() != null
                ? ((AppCompatActivity) screen).getSupportActionBar().getTitle() : screen.getTitle();
        StringBuilder report = new StringBuilder("Screen opened: " + screen.getClass().getSimpleName() + "\nTitle: " + title + "\nTexts:\n");
        visibleTexts(root, report);
        // createBitmap throws IllegalArgumentException if the decor view has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist,
        // or FileOutputStream throws FileNotFoundException.
        File png = new File("target", "start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(report + "Picture: " + png.getAbsolutePath());
        site.stop();
    }

    private static void visibleTexts(View view, StringBuilder report) {
        // isShown also checks that every ancestor is visible, so texts inside hidden containers
        // are left out, as are empty ones.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            report.append("  ").append(((TextView) view).getText()).append('\n');
        }
        // Recurses depth-first, so the texts are listed in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), report);
            }
        }
    }
}
