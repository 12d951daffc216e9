package unnamed;

import com.cyrenia.topbollywood.moviesongs.SplashAct;
import com.brabelor.utilities.AppConstants;

/**
 * Shows the interstitial once the app is in front, else tries again later<br>
 *
 */
public class DelayedSplashTask implements Runnable {
    /**
     * Global <code>Splash activity</code>.
     */
    final SplashAct activity;

    public DelayedSplashTask(SplashAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (SplashAct.isAppForeground(activity)) {
            activity.showInterstitial();
        } else {
            SplashAct.scheduleSplashFor(activity, AppConstants.iAdsAfterTimeLimit);
        }
    }
}
