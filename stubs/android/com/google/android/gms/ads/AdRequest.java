// Stand-in for the ad service's AdRequest (Google Mobile Ads SDK): an empty request; nothing is sent.
package com.google.android.gms.ads;

/**
 * An ad request. The stand-in carries no targeting data.
 */
public final class AdRequest {

	private AdRequest() {
	}

	/**
	 * Builds an {@link AdRequest}.
	 */
	public static final class Builder {

		public Builder() {
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
