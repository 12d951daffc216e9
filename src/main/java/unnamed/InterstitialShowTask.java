package unnamed;

import com.cyrenia.topbollywood.moviesongs.SplashAct;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brabelor.utilities.AppConstants;

/**
 * Loads an interstitial for the splash and shows it when it has loaded<br>
 *
 */
public class InterstitialShowTask implements Runnable {
    /**
     * Global <code>Splash activity</code>.
     */
    final SplashAct activity;

    public InterstitialShowTask(SplashAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
