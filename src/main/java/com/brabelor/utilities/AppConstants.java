package com.brabelor.utilities;

/**
 * App-wide values. SplashAct fills the strings from resources at start.
 */
public class AppConstants {

	public static String twitter_consumer_key;
	public static String twitter_secret_key;
	public static String Flurry_Key;
	public static String Flurry_Key_Tablet;
	public static String CALLBACK_URL;
	public static String Facebook_App_ID;
	public static String ApplicationProductCode;
	public static String NetworkErrorMessage;
	public static String ServerErrorMessage;
	public static String DataNotAvailable;
	public static String DialogTitle;
	public static String Google_Analytics_ID;
	public static String ADMOB_BANNER_AD_UNIT_ID;
	public static String ADMOB_INTERSTITIAL_AD_UNIT_ID;

	/**
	 * Seconds after the splash starts before its interstitial is shown.
	 */
	public static int iAdsAfterTimeLimit = 5;
}
