package solvalin.hymnapp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the push-messaging registration that Splash starts: push messaging is not
 * available here, so the service registers nothing and stops at once.
 */
public class RegistrationIntentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stopping with this startId ends the service only if no later start request has arrived
        // meanwhile.
        stopSelf(startId);
        // If the process is killed, the service is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
