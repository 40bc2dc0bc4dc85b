package solvalin.hymnapp;

import android.app.Activity;

/**
 * Closes the app for good: ends every activity of the task and removes it from the recent apps.
 */
public class CloseApp {

    /**
     * Acts on the given activity's whole task, not only that activity.
     */
    public static void exitApplicationAnRemoveFromRecent(Activity activity) {
        activity.finishAndRemoveTask();
    }
}
