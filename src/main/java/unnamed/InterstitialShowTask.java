package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brabelor.utilities.AppConstants;

/**
 * Loads an interstitial and shows it when it has loaded (the splash's, and the player screens')<br>
 *
 */
public class InterstitialShowTask implements Runnable {
    /**
     * The screen that shows the ad.
     */
    final Context context;

    public InterstitialShowTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        final InterstitialAd interstitialAd = new InterstitialAd(context);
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
