/*
 * Home screen that starts loading the catalogue in the background and builds the shared side menu.
 * onCreate reads the catalogue and version URLs from string resources and creates the parser. It
 * then shows a non-cancelable progress dialog and starts a thread running ParseDataRunnable. Two
 * image buttons open the latest and popular album lists through their own click listeners.
 * buildMenuItems puts together fixed menu entries plus one entry per more-apps record from the
 * parser, and publishes them with the item click listener into BaseActivity's static fields.
 * onResume highlights the button for the artist now playing, Back asks for exit confirmation, and
 * an interstitial is loaded at creation.
 */
package com.cyrenia.topbollywood.moviesongs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cyrenia.topbollywood.moviesongs.helper.ParserCls;
import com.brabelor.downloadmanager.android.Downloader;
import com.brabelor.musiclib.AboutUsAct;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.template.AlbumCls;
import com.brabelor.template.AudioCls;
import com.brabelor.template.HomeItemCls;
import com.brabelor.template.MoreAppsCls;
import com.brabelor.utilities.AppConstants;

import java.util.ArrayList;

import unnamed.HomeItemClickListener;
import unnamed.ParseDataRunnable;
import unnamed.LatestAlbumsClickListener;
import unnamed.PopularAlbumsClickListener;
import unnamed.ExitConfirmListener;
import unnamed.DismissDialogListener;
import unnamed.HomeAdListener;

public class HomeAct extends Activity {

	public Context context;
	ImageView songsImageOne, songsImageTwo;
	private ParserCls parser;
	public ArrayList<AudioCls> songs = new ArrayList<AudioCls>();
	public ArrayList<AlbumCls> albums = new ArrayList<AlbumCls>();

	/**
	 * Static accessors give the helper listener and runnable classes access to this activity's
	 * private fields.
	 */
	public static ParserCls getParser(HomeAct homeAct) {
		return homeAct.parser;
	}

	private Dialog progressDialog;
	private InterstitialAd interstitialAd;

	public static InterstitialAd getInterstitialAd(HomeAct homeAct) {
		return homeAct.interstitialAd;
	}

	public String xmlUrl;
	public String versionXmlUrl;

	private void bindViews() {
		songsImageOne = (ImageView) findViewById(R.id.ximgSongs1);
		songsImageTwo = (ImageView) findViewById(R.id.ximgSongs2);

		songsImageOne.setOnClickListener(new LatestAlbumsClickListener(this));
		songsImageTwo.setOnClickListener(new PopularAlbumsClickListener(this));
	}

	public void onHomeReady() {

	}

	public ArrayList<HomeItemCls> menuItems;

	/**
	 * Created when the activity object is constructed, before onCreate runs. buildMenuItems later
	 * publishes it to BaseActivity.
	 */
	AdapterView.OnItemClickListener itemClickListener = new HomeItemClickListener(this);

	/**
	 * Builds entries in this order: Home, Latest, Popular, Favourites, one per more-apps record,
	 * then About Us. For example, two more-apps records give seven entries, with About Us at index
	 * 6. It appends to menuItems, so it needs onCreate to have created that list and the parser to
	 * hold its data. A second call would add every entry again. It always returns true.
	 */
	private boolean buildMenuItems() {

		HomeItemCls menuHome = new HomeItemCls();
		menuHome.setStrTitleText(getString(R.string.home));
		menuHome.setItemActivity(HomeAct.class);
		menuItems.add(menuHome);

		HomeItemCls menuLatest = new HomeItemCls();
		menuLatest.setStrTitleText(getString(R.string.latest));
		menuLatest.setItemActivity(SongListAct.class);
		menuItems.add(menuLatest);

		HomeItemCls menuPopular = new HomeItemCls();
		menuPopular.setStrTitleText(getString(R.string.popular));
		menuPopular.setItemActivity(SongListAct.class);
		menuItems.add(menuPopular);

		HomeItemCls menuFavourites = new HomeItemCls();
		menuFavourites.setStrTitleText(getString(R.string.favourites));
		menuFavourites.setItemActivity(FavouriteListActivity.class);
		menuItems.add(menuFavourites);

		for (MoreAppsCls moreAppsCls : parser.getAlMoreApps()) {
			HomeItemCls menuMoreApps = new HomeItemCls();
			menuMoreApps.setStrTitleText(moreAppsCls.getStrAppName());
			// More-apps entries get no target activity; the flag, link and id carry what is needed
			// instead.
			menuMoreApps.more_apps_required = true;
			menuMoreApps.moreAppsLink = moreAppsCls.getStrAppLink();
			menuMoreApps.moreAppsID = moreAppsCls.getiId();
			menuItems.add(menuMoreApps);
		}

		HomeItemCls menuAboutUs = new HomeItemCls();
		menuAboutUs.setStrTitleText(getString(R.string.about_us));
		menuAboutUs.setItemActivity(AboutUsAct.class);
		menuItems.add(menuAboutUs);

		// The same list object is shared through BaseActivity's static field, so other screens see
		// later changes to it.
		BaseActivity.alHomeItems = menuItems;
		BaseActivity.mItemClickListener = itemClickListener;

		return true;
	}

	public static boolean buildMenuItemsFor(HomeAct homeAct) {
		return homeAct.buildMenuItems();
	}

	// ---------------------->SHOW PROGRESS<-----------------------------////

	void showProgress(Context context) {
		// A dialog already showing is dismissed before it is replaced, so only one is tracked at a
		// time. The cast is valid because ProgressDialog extends AlertDialog. Because it cannot be
		// cancelled, it stays up until dismissProgress is called.
		try {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle("");
			((AlertDialog) progressDialog).setMessage("Please wait...");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		xmlUrl = getString(R.string.str_xml_url);
		versionXmlUrl = getString(R.string.str_version_xml_url);

		context = this;
		parser = new ParserCls(this);
		menuItems = new ArrayList<HomeItemCls>();

		bindViews();

		// The dialog is shown before the thread starts, so it is already visible when parsing
		// begins.
		Thread parseDataThread = new Thread(new ParseDataRunnable(this));

		showProgress(context);
		parseDataThread.start();

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			// When launched with the "SongListAct" flag, this forwards to SongListAct.
			// REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one.
			// The progress dialog is dismissed at once, and Home finishes if
			// SongListAct.songListEntity is null.
			if (bundle.getBoolean("SongListAct")) {
				Intent intent = new Intent(context, SongListAct.class);

				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
						| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);

				startActivity(intent);
				
				dismissProgress();

				if (SongListAct.songListEntity == null) {
					finish();
				}
			}
		}

		loadInterstitialAd();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Highlighting changes only while media is playing. BASE_ARTIST_ID 0 highlights the first
		// image and 1 the second, and any other id clears both. For example, id 1 makes image one
		// transparent and image two highlighted. When nothing is playing, the backgrounds keep
		// their previous state.
		if (BaseActivity.mediaPlayer != null && BaseActivity.mediaPlayer.isPlaying()) {
			if (BaseActivity.BASE_ARTIST_ID == 0) {
				if (null != songsImageOne) {
					songsImageOne
							.setBackgroundResource(R.color.home_highlight);
				}
			} else {
				if (null != songsImageOne) {
					songsImageOne.setBackgroundResource(R.color.transparent);
				}
			}

			if (BaseActivity.BASE_ARTIST_ID == 1) {
				if (null != songsImageTwo) {
					songsImageTwo.setBackgroundResource(R.color.home_highlight);
				}
			} else {
				if (null != songsImageTwo) {
					songsImageTwo.setBackgroundResource(R.color.transparent);
				}
			}

		}
	}

	// ----------------------> ON BACK BUTTON PRESSED
	// <-----------------------------////
	@Override
	public void onBackPressed() {
		// The builder is rebuilt on every Back press before it is shown.
		createExitDialog();
		exitDialogBuilder.show();
	}

	@Override
	protected void onStart() {
		super.onStart();

		try {
			// GOOGLE ANALYTICS
			EasyTracker.getInstance(this).activityStart(this);
			GoogleAnalytics.getInstance(HomeAct.this).getTracker(
					AppConstants.Google_Analytics_ID);
			trackEvent(this.getClass().getName() + " screen",
					"Screen viewed", "App Start", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// GOOGLE ANALYTICS
		EasyTracker.getInstance(this).activityStop(this);
	}

	public void trackEvent(String category, String action, String label,
			Long value) {
		EasyTracker easyTracker = EasyTracker.getInstance(this);

		// MapBuilder.createEvent().build() returns a Map of event fields and values
		// that are set and sent with the hit.
		easyTracker.send(MapBuilder.createEvent(category, action, label, value)
				.build());

	}

	AlertDialog.Builder exitDialogBuilder;

	@SuppressLint("InlinedApi")
	void createExitDialog() {
		// Wraps the context in the Holo light dialog theme so the builder uses that style.
		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(
				context, android.R.style.Theme_Holo_Light_Dialog);
		exitDialogBuilder = new AlertDialog.Builder(contextThemeWrapper);

		exitDialogBuilder.setTitle("" + getString(R.string.app_name));
		exitDialogBuilder.setMessage("Are you sure you want to exit?");

		exitDialogBuilder.setPositiveButton("Yes. Exit",
				new ExitConfirmListener(this));

		exitDialogBuilder.setNegativeButton("No. Continue",
				new DismissDialogListener(this));
	}

	/**
	 * Stores false under "BASE_OPENED" in the default preferences. commit() writes synchronously,
	 * and any failure is only printed.
	 */
	public void resetBaseOpened() {
		try {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(this);

			SharedPreferences.Editor editor = sp.edit();

			editor.putBoolean("BASE_OPENED", false);

			editor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissProgress() {

		try {
			// If no dialog was ever created, the resulting exception is caught and printed.
			progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pauses every downloader the shared manager lists, and does nothing when no manager exists.
	 */
	protected void pauseDownloads() {
		if (BaseActivity.downloadManager != null) {
			for (Downloader downloader : BaseActivity.downloadManager.getDownloadList()) {
				downloader.pause();
			}
		}
	}

	/**
	 * Same setup as AlbumActivity.initAd, but the listener is a HomeAdListener; an exception
	 * leaves the screen without an ad.
	 */
	public void loadInterstitialAd() {
		try {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID);
			AdRequest.Builder builder = new AdRequest.Builder();
			AdRequest adRequest = builder.build();
			interstitialAd.loadAd(adRequest);
			interstitialAd.setAdListener(new HomeAdListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
