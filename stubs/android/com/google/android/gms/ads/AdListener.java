// Stand-in for the ad service's AdListener (Google Mobile Ads SDK): the callbacks the app's listeners override.
package com.google.android.gms.ads;

/**
 * Callbacks of an ad. Every method does nothing unless overridden.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
