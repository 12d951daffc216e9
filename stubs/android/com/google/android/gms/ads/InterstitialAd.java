// Stand-in for the ad service's InterstitialAd (Google Mobile Ads SDK): every load succeeds at once and show only records it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A full-screen ad. loadAd reports onAdLoaded on the main thread to the listener set at that
 * time (it may be set after loadAd); show() counts the showing and displays nothing.
 */
public final class InterstitialAd {

	/** Test hook: how many interstitial loads were asked for in this process. */
	public static int iLoadCount;

	/** Test hook: how many interstitials were shown in this process. */
	public static int iShownCount;

	/** Test hook: the ad unit id of the last interstitial load. */
	public static String strLastAdUnitId;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private String strAdUnitId;
	private AdListener mAdListener;
	private AdRequest mAdRequest;
	private boolean mLoaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		strAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		mAdRequest = adRequest;
		iLoadCount++;
		strLastAdUnitId = strAdUnitId;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mLoaded = true;
				if (mAdListener != null) {
					mAdListener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		if (!mLoaded) {
			Log.d("InterstitialAd", "show() before the ad loaded: ignored");
			return;
		}
		// A loaded interstitial shows once.
		mLoaded = false;
		iShownCount++;
		Log.d("InterstitialAd", "interstitial shown for " + strAdUnitId);
	}
}
