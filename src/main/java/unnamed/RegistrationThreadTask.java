/*
 * Registers the stored push registration id with the server through the splash activity's server
 * utilities. On success it records a "UserRegistration" flag in the default shared preferences.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cyrenia.topbollywood.moviesongs.SplashAct;
import com.brabelor.pushnotification.android.UserRegistration;
import com.brabelor.utilities.MyLog;

/**
 * Sends the push registration id to the server, off the UI thread<br>
 *
 */
public class RegistrationThreadTask implements Runnable {
    /**
     * Global <code>Splash activity</code>.
     */
    final SplashAct activity;

    public RegistrationThreadTask(SplashAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only the registration id is sent; the other three fields are passed empty.
        boolean registered = activity.serverUtilities.register(UserRegistration.regId, "", "", "");
        MyLog.d("RegistrationThreadTask", "registered = " + registered);
        if (registered) {
            // The flag is written only on success, so a failed attempt leaves it unset. commit()
            // writes synchronously, which this thread can afford.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            editor.putBoolean("UserRegistration", true);
            editor.commit();
        }
    }
}
