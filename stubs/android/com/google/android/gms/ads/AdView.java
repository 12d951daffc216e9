// Stand-in for the ad service's AdView (Google Mobile Ads SDK): an empty banner view that only records its loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A banner view. It shows nothing; loadAd only records that a banner was requested.
 */
public class AdView extends FrameLayout {

	/** Test hook: how many banner loads were asked for in this process. */
	public static int iLoadCount;

	/** Test hook: the ad unit id of the last banner load. */
	public static String strLastAdUnitId;

	private String strAdUnitId;
	private AdSize mAdSize;
	private AdRequest mAdRequest;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		strAdUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	public void loadAd(AdRequest adRequest) {
		mAdRequest = adRequest;
		iLoadCount++;
		strLastAdUnitId = strAdUnitId;
		android.util.Log.d("AdView", "banner load recorded for " + strAdUnitId);
	}
}
