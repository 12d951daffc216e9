package unnamed;

import android.content.Intent;

import com.cyrenia.topbollywood.moviesongs.HomeAct;
import com.cyrenia.topbollywood.moviesongs.SplashAct;

/**
 * Opens the home screen after the splash delay<br>
 *
 */
public class DelayedNextScreenTask implements Runnable {
    /**
     * Global <code>Splash activity</code>.
     */
    final SplashAct activity;

    public DelayedNextScreenTask(SplashAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, HomeAct.class));
        activity.finish();
    }
}
