/*
 * Application subclass that holds app-wide state, installs MultiDex at startup and can switch the
 * locale of a context's resources.
 */
package solvalin.hymnapp;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.multidex.MultiDex;

import java.util.ArrayList;
import java.util.Locale;

public class AppAnaylitics extends Application {

    private boolean show_profile_dialog;

    private boolean warned;

    public ArrayList<SearchAppObject> searchIndex = new ArrayList<SearchAppObject>();

    public String youtube_api_key = "";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes in secondary dex files load before other app
        // code runs.
        MultiDex.install(this);
    }

    public void changeLocale(Context context, String lang) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        // The code is lowercased first, so "GU" and "gu" give the same locale.
        conf.setLocale(new Locale(lang.toLowerCase()));
        res.updateConfiguration(conf, dm);
    }


}
