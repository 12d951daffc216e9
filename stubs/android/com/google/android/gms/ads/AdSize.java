// Stand-in for the ad service's AdSize (Google Mobile Ads SDK): only the banner size the app asks for.
package com.google.android.gms.ads;

/**
 * Size of a banner ad.
 */
public final class AdSize {

	/** The standard banner (320x50 dp). */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
