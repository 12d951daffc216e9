/*
 * Shows the AlbumActivity's interstitial once an ad has loaded, reaching it through a static
 * accessor on that activity.
 */
package unnamed;

import com.cyrenia.topbollywood.moviesongs.AlbumActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows the interstitial of the <code>AlbumActivity</code> once it has loaded<br>
 *
 */
public class AlbumAdListener extends AdListener {
    /**
     * Global <code>AlbumActivity</code>.
     */
    final AlbumActivity activity;

    public AlbumAdListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        InterstitialAd interstitialAd = AlbumActivity.getInterstitialAd(activity);
        // Both checks are needed: the activity may hold no ad, or one not yet ready, and show()
        // runs only when a loaded ad exists.
        if (interstitialAd != null && interstitialAd.isLoaded())
            interstitialAd.show();
    }
}
