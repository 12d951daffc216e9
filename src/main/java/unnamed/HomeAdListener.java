/*
 * Shows the HomeAct's interstitial once an ad has loaded, reaching it through a static accessor on
 * that activity.
 */
package unnamed;

import com.cyrenia.topbollywood.moviesongs.HomeAct;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows the interstitial of the <code>HomeAct</code> once it has loaded<br>
 *
 */
public class HomeAdListener extends AdListener {
    /**
     * Global <code>HomeAct</code>.
     */
    final HomeAct activity;

    public HomeAdListener(HomeAct activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        InterstitialAd interstitialAd = HomeAct.getInterstitialAd(activity);
        // show() runs only when the activity holds an ad that reports itself loaded; otherwise the
        // callback does nothing.
        if (interstitialAd != null && interstitialAd.isLoaded())
            interstitialAd.show();
    }
}
