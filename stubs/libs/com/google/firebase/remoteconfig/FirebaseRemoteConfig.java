package com.google.firebase.remoteconfig;

import android.app.Application;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

/**
 * Stand-in for Firebase Remote Config, which is not served here. It stands for Google's Remote
 * Config server: defaults come from the app's XML defaults resource (the defaultsMap format), and
 * the published values come from the UTF-8 properties file named by the system property
 * "remoteconfig.published" (no property: nothing published). fetch reads that source,
 * fetchAndActivate makes what was fetched the active set, and getString answers the active value,
 * else the default, else "". As with the server, fetch and fetchAndActivate return at once and
 * their tasks complete later, on the main thread's queue.
 */
public class FirebaseRemoteConfig {

    public static final String PUBLISHED_SOURCE = "remoteconfig.published";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Properties active = new Properties();
    private Properties fetched;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Settings are ignored in this stub; Firebase applies them, such as the minimum fetch
     * interval.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(int resourceId) {
        try {
            // Firebase reads the defaults with the application context it starts with.
            Application app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            XmlResourceParser parser = app.getResources().getXml(resourceId);
            String key = null;
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    defaults.put(key, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
            parser.close();
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /**
     * The interval is ignored here, so every call reads the source afresh; Firebase returns cached
     * values fetched within it.
     */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.call(new Callable<Void>() {
            @Override
            public Void call() throws IOException {
                Properties published = new Properties();
                String source = System.getProperty(PUBLISHED_SOURCE);
                if (source != null) {
                    try (Reader reader = new InputStreamReader(new FileInputStream(source), "UTF-8")) {
                        published.load(reader);
                    }
                }
                synchronized (FirebaseRemoteConfig.this) {
                    fetched = published;
                }
                return null;
            }
        });
    }

    public Task<Boolean> fetchAndActivate() {
        return fetch(0).onSuccessTask(new SuccessContinuation<Void, Boolean>() {
            @Override
            public Task<Boolean> then(Void unused) {
                synchronized (FirebaseRemoteConfig.this) {
                    boolean changed = !active.equals(fetched);
                    active.clear();
                    active.putAll(fetched);
                    return Tasks.forResult(changed);
                }
            }
        });
    }

    public synchronized String getString(String key) {
        if (active.containsKey(key)) {
            return active.getProperty(key);
        }
        return defaults.containsKey(key) ? defaults.get(key) : "";
    }
}
