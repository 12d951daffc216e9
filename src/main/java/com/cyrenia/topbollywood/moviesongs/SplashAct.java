/*
 * Runs the launch screen. On the first launch of a task it fills static configuration objects for
 * the shared player, song list, favourites, about-us, registration and push-message screens. It
 * then starts push registration and posts two delayed tasks on the main thread: one moves on after
 * 2000 ms, and the other runs after AppConstants.iAdsAfterTimeLimit seconds. Setup runs in a fixed
 * order inside onCreate: packageName and context are set first because later steps read them, and
 * the product code reaches AppConstants before push setup reads it. Helpers such as
 * scheduleSplashFor, isAppForeground, syncIfOnline and showInterstitial are public so the separate
 * task classes can call back into an instance.
 */
package com.cyrenia.topbollywood.moviesongs;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.google.android.gms.ads.InterstitialAd;
import com.brabelor.entity.AboutUsEntity;
import com.brabelor.entity.BaseEntity;
import com.brabelor.entity.FavouriteListEntity;
import com.brabelor.entity.GCMIntentServiceEntity;
import com.brabelor.entity.NotificationEntity;
import com.brabelor.entity.ServerUtilitiesEntity;
import com.brabelor.entity.SongListEntity;
import com.brabelor.entity.UserRegistrationEntity;
import com.brabelor.musiclib.AboutUsAct;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.pushnotification.android.GCMIntentService;
import com.brabelor.pushnotification.android.GCMReceiver;
import com.brabelor.pushnotification.android.ServerUtilities;
import com.brabelor.pushnotification.android.UserRegistration;
import com.brabelor.utilities.AppConstants;
import com.brabelor.utilities.AppPreferenceManager;
import com.brabelor.utilities.MyLog;
import com.brabelor.utilities.Utilities;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import unnamed.DelayedNextScreenTask;
import unnamed.RegistrationThreadTask;
import unnamed.DelayedSplashTask;
import unnamed.InterstitialShowTask;

public class SplashAct extends Activity {
	static Thread splashThread;
	/**
	 * Set in onCreate before any init step and read as SplashAct.packageName to build the class
	 * names stored in preferences and in the notification entity; it stays unset when onCreate
	 * finishes early.
	 */
	public static String packageName;
	/**
	 * Holds the digest from the last signature printKeyHash processed; it stays null if the
	 * package lookup fails or onCreate takes the early-finish branch.
	 */
	public static String keyHash;
	boolean enabled = true;
	public Context context;
	/**
	 * Delay in milliseconds before DelayedNextScreenTask runs, so 2000 gives two seconds of
	 * splash.
	 */
	int startDelayMillis = 2000;
	int initialDelay = 1;
	UserRegistration userRegistration;
	public ServerUtilities serverUtilities;
	GCMReceiver gcmReceiver;
	/**
	 * Loaded from the default preferences key "UserRegistration", false when absent;
	 * setupPushNotifications starts a sync only while this is false.
	 */
	boolean userRegistered;
	public Utilities utilities;
	private AppPreferenceManager preferenceManager;
	private InterstitialAd interstitialAd;

	/**
	 * Schedules DelayedSplashTask on the main thread after the given seconds, so 3 gives a 3000 ms
	 * delay and 0 runs on the next loop pass.
	 */
	private void scheduleSplashAfter(final int seconds) {
		final Handler handler = new Handler();
		handler.postDelayed(new DelayedSplashTask(this),
				seconds * 1000);
	}

	/**
	 * Left empty so the back key is ignored while the splash is shown.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * Static entry that lets code outside the instance post the splash task on a given activity;
	 * the delay is in seconds and goes straight to scheduleSplashAfter.
	 */
	public static void scheduleSplashFor(SplashAct splashAct, int delay) {
		splashAct.scheduleSplashAfter(delay);

	}

	/**
	 * Public wrapper over isProcessForeground, so callers outside this class can check whether the
	 * app is visible before acting.
	 */
	public static boolean isAppForeground(Context context) {
		return isProcessForeground(context);

	}

	// True when this app's process is running in the foreground
	private static boolean isProcessForeground(Context context) {
		// Asks the system for the running processes and scans them one by one.
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// getRunningAppProcesses can return null, and then the method skips the loop and reports
		// false.
		if (appProcesses != null) {
			String packageName = context.getPackageName();
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				// Both conditions must hold: the process is foreground and its name equals the
				// package name, so a process with a different name never counts.
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& appProcess.processName.equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		utilities = new Utilities(this);
		setContentView(R.layout.activity_splash);
		// Close duplicate instances started on top of an existing task
		if (!isTaskRoot()) {
			// A second instance finishes here without any setup or scheduling, so the flow already
			// running in the existing task is not restarted.
			finish();
		} else {

			// Must come first because printKeyHash, saveAppPreferences and initBasePlayer all read
			// packageName.
			packageName = getApplicationContext().getPackageName();
			// initFavouriteList and initBasePlayer read context, so it is assigned before them.
			context = this;
			printKeyHash();
			initBasePlayer();
			initSongList();
			initFavouriteList();
			initAboutUs();
			// Copies the product code into AppConstants, which setupPushNotifications hands to
			// ServerUtilities a few calls later, so this call must stay ahead of it.
			initAppConstants();
			initGcmServices();
			// Assigns UserRegistration.userEntity and writes the notification preferences before
			// setupPushNotifications starts the push process.
			initUserRegistration();
			setupPushNotifications();

			// The next-screen task fires after 2000 ms and the splash task after
			// iAdsAfterTimeLimit seconds. For example, a limit of 3 makes the second task run one
			// second after the first.
			scheduleNextScreen();
			scheduleSplashAfter(AppConstants.iAdsAfterTimeLimit);

		}
	}

	/**
	 * Fills a FavouriteListEntity with layouts, view ids, colours and drawables and hands it to
	 * FavouriteListActivity's static initializer; it reads context, so it depends on onCreate
	 * having set it.
	 */
	private void initFavouriteList() {
		FavouriteListEntity favouriteListEntity = new FavouriteListEntity();
		favouriteListEntity.res_layout_favourite_list_screen = R.layout.favourites_screen;
		favouriteListEntity.headerText = context
				.getString(R.string.favourites);
		favouriteListEntity.res_layout_favourite_list_item = R.layout.favourites_list_item;
		favouriteListEntity.res_color_item_highlight = Color.YELLOW;
		favouriteListEntity.res_color_item_normal = Color.WHITE;
		favouriteListEntity.res_drawable_list_pause = R.drawable.list_pause;
		favouriteListEntity.res_drawable_list_play = R.drawable.list_play;
		favouriteListEntity.res_id_favourite_listview = R.id.xlstvwFavourites;
		favouriteListEntity.res_id_imgvw_listplaypause = R.id.ximgvwListPlayPause;
		favouriteListEntity.res_id_txttitle = R.id.xtxtvwSongTitle;
		favouriteListEntity.res_id_txtartist = R.id.xtxtvwSongArtist;
		favouriteListEntity.Exit_From_Here = false;
		favouriteListEntity.Favourite_Required = true;
		favouriteListEntity.res_id_favourite_icon = R.id.ximgvwFavouriteIcon;
		favouriteListEntity.res_drawable_favourite_normal = R.drawable.fav_normal;
		favouriteListEntity.res_drawable_favourite_selected = R.drawable.fav_sel;
		favouriteListEntity.showAdOnFavListItemClicked=true;
		FavouriteListActivity.initFavouriteListEntity(favouriteListEntity);
	}

	/**
	 * The Handler is created in onCreate on the main thread, so DelayedNextScreenTask runs there
	 * after startDelayMillis, holding a reference to this activity.
	 */
	private void scheduleNextScreen() {
		final Handler handler = new Handler();
		handler.postDelayed(new DelayedNextScreenTask(this), startDelayMillis);
	}

	/**
	 * Each stage catches its own failures: an exception during push setup is printed, and the
	 * preference read and the sync check still run.
	 */
	private void setupPushNotifications() {
		try {
			gcmReceiver = new GCMReceiver();
			serverUtilities = new ServerUtilities(context);
			userRegistration = new UserRegistration();
			serverUtilities
					.settingProductCode(AppConstants.ApplicationProductCode);
			userRegistration.doPushNotifiacationProcess(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		try {
			userRegistered = pref.getBoolean("UserRegistration", false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A sync starts only when a registration id is present and the stored flag is still false;
		// once the flag reads true, later launches skip the sync.
		if (!UserRegistration.regId.equals("")) {
			if (!userRegistered) {
				syncIfOnline();
			}
		}
	}

	/**
	 * RegistrationThreadTask runs on a new background thread, keeping network work off the main
	 * thread; when offline nothing happens and no retry is scheduled here.
	 */
	public void syncIfOnline() {
		if (utilities.isOnline(this)) {
			Thread t = new Thread(new RegistrationThreadTask(this));
			t.start();
		}
	}

	/**
	 * Collects the registration form's layout and view ids, the app name and HomeAct as the next
	 * screen, then publishes the entity through the static UserRegistration.userEntity.
	 */
	private void initUserRegistration() {
		UserRegistrationEntity userEntity = new UserRegistrationEntity();
		userEntity.res_layout_pushnotification_loginform = R.layout.pushnotification_loginform;
		userEntity.res_id_xtxtvwFacebookDetails = R.id.xtxtvwFacebookDetails;
		userEntity.res_id_xedtxtpushedtName = R.id.xpushedtName;
		userEntity.res_id_xedtxtpushedtlocation = R.id.xpushedtlocation;
		userEntity.res_id_xedtxtpushedtEmaiId = R.id.xpushedtEmaiId;
		userEntity.res_id_xbtnpushRegister = R.id.xpushbtnRegister;
		userEntity.res_id_xchkpushCheckBox = R.id.xpushCheckBox;
		userEntity.res_id_xbtnpushSkip = R.id.xpushbtnSkip;
		userEntity.str_app_name = getString(R.string.app_name);
		userEntity.NextActivityClass = HomeAct.class;
		saveAppPreferences();
		UserRegistration.userEntity = userEntity;
	}

	/**
	 * Writes the icon id, app name and first-screen class name with commit, which blocks until the
	 * write finishes; any failure is only printed.
	 */
	private void saveAppPreferences() {
		try {
			SharedPreferences.Editor pref = PreferenceManager
					.getDefaultSharedPreferences(this).edit();
			pref.putInt(GCMIntentService.APP_ICON_RES_ID,
					R.drawable.app_icon);
			pref.putString(GCMIntentService.APP_NAME,
					getString(R.string.app_name));
			// With this package the stored value is
			// "com.cyrenia.topbollywood.moviesongs.SplashAct", built from the static packageName
			// set in onCreate.
			pref.putString(GCMIntentService.FIRST_CLASS, SplashAct.packageName + ".SplashAct");
			pref.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Publishes message texts, the icon and the launch class through static fields of
	 * GCMIntentService and ServerUtilities. Some texts are resolved now with getString, while
	 * others are passed as resource ids for later lookup.
	 */
	private void initGcmServices() {
		GCMIntentServiceEntity gcmIntentServiceEntity = new GCMIntentServiceEntity();
		gcmIntentServiceEntity.str_gcm_registered = getString(R.string.gcm_registered);
		gcmIntentServiceEntity.str_gcm_unregistered = getString(R.string.gcm_unregistered);
		gcmIntentServiceEntity.res_str_id_gcm_deleted = R.string.gcm_deleted;
		gcmIntentServiceEntity.res_str_id_gcm_error = R.string.gcm_error;
		gcmIntentServiceEntity.res_str_id_gcm_recoverable_error=R.string.gcm_recoverable_error;
		gcmIntentServiceEntity.res_drawable_app_icon= R.drawable.app_icon;
		gcmIntentServiceEntity.str_app_name=getString(R.string.app_name);
		gcmIntentServiceEntity.FisrtActivityClass=SplashAct.class;
		GCMIntentService.pushEntity=gcmIntentServiceEntity;
		ServerUtilitiesEntity serverUtilitiesEntity=new ServerUtilitiesEntity();
		serverUtilitiesEntity.res_str_id_server_unregister_error=R.string.server_unregister_error;
		serverUtilitiesEntity.str_server_unregistered=getString(R.string.server_unregistered);
		ServerUtilities.pushEntity=serverUtilitiesEntity;
	}

	/**
	 * Fills static AppConstants fields from string resources so other classes can read them
	 * without a Context; it must run before setupPushNotifications reads ApplicationProductCode.
	 */
	private void initAppConstants() {
		AppConstants.twitter_consumer_key = "";
		AppConstants.twitter_secret_key = "";
		AppConstants.Flurry_Key = "";
		AppConstants.Flurry_Key_Tablet = "";
		AppConstants.CALLBACK_URL = "";
		AppConstants.Facebook_App_ID = getString(R.string.facebookId);
		AppConstants.ApplicationProductCode = getString(R.string.application_product_code);
		AppConstants.NetworkErrorMessage = getString(R.string.network_error_message);
		AppConstants.ServerErrorMessage = getString(R.string.server_error_message);
		AppConstants.DataNotAvailable = getString(R.string.data_not_available);
		AppConstants.DialogTitle = getString(R.string.app_name); 
		AppConstants.Google_Analytics_ID = getString(R.string.google_analytics_id);
		AppConstants.ADMOB_BANNER_AD_UNIT_ID=getString(R.string.admob_banner_ad_unit_id);
		AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID=getString(R.string.admob_interstitial_ad_unit_id);
	}

	/**
	 * Builds the about-us configuration, including logo resources and ids, the two link strings
	 * and the registration button id, and passes it to AboutUsAct.initContent.
	 */
	private void initAboutUs() {
		AboutUsEntity aboutUsEntity = new AboutUsEntity();
		aboutUsEntity.aboutuslayoutid = R.layout.aboutus_screen;
		aboutUsEntity.txtvwAboutTextID = R.id.xtxtAboutText;
		aboutUsEntity.headerText = getString(R.string.about_us);
		aboutUsEntity.aboutusText = getResources().getString(
				R.string.about_us_content);
		aboutUsEntity.imgBrandLogoResID = R.drawable.winjitlogo;
		aboutUsEntity.imgClientLogoResID = R.drawable.top_logo;
		aboutUsEntity.imgvwBrandLogoID = R.id.ximgvwBrandLogo;
		aboutUsEntity.imgvwClientLogoID = R.id.ximgvwClientLogo;
		aboutUsEntity.strBrandLink = "http://www.developer.example";
		aboutUsEntity.strClientLink = "http://www.label.example";
		aboutUsEntity.User_Registration_Required = true;
		aboutUsEntity.imgvwRegisterID = R.id.ximgvwRegister;
		aboutUsEntity.Exit_From_Here = false;
		aboutUsEntity.aboutContentTextColor = Color.WHITE;
		aboutUsEntity.Client_Logo_Required = true;
		aboutUsEntity.Brand_Logo_Required = true;
		AboutUsAct.initContent(aboutUsEntity);
	}

	/**
	 * Gives SongListAct the song screen's layouts, view ids, colours, play and favourite drawables
	 * and flags, with the app name as its header.
	 */
	private void initSongList() {
		SongListEntity songListEntity = new SongListEntity();
		songListEntity.songlistLayoutid = R.layout.songs_screen;
		songListEntity.lstvwid = R.id.lstvwSongs;
		songListEntity.songlistitemlayoutid = R.layout.song_list_item;
		songListEntity.txttitleid = R.id.xtxtvwSongTitle;
		songListEntity.txtartistid = R.id.xtxtvwSongArtist;
		songListEntity.progBarDownloadID = R.id.xprogBarDownload;
		songListEntity.headerText = getString(R.string.app_name);
		songListEntity.txtvwDownloadPercentID = R.id.xtxtvwDownloadPercent;
		songListEntity.imgvwListPlayPauseID = R.id.ximgvwListPlayPause;
		songListEntity.Item_Download_Required = true;
		songListEntity.imgvwItemDownloadID = R.id.ximgvwListItemDownload;
		songListEntity.res_color_item_highlight = Color.YELLOW;
		songListEntity.res_color_item_normal = Color.WHITE;
		songListEntity.Exit_From_Here = false;
		songListEntity.res_drawable_list_pause = R.drawable.list_pause;
		songListEntity.res_drawable_list_play = R.drawable.list_play;
		songListEntity.Favourite_Required = true;
		songListEntity.res_id_favourite_icon = R.id.ximgvwFavouriteIcon;
		songListEntity.res_drawable_favourite_normal = R.drawable.fav_normal;
		songListEntity.res_drawable_favourite_selected = R.drawable.fav_sel;
		songListEntity.showAdOnSongListItemClicked=true;
		SongListAct.initSongListAct(songListEntity);
	}

	/**
	 * Configures the shared player screen: layout and control ids, which buttons trigger ads, the
	 * share texts, the popup menu and the ongoing notification, all passed to
	 * BaseActivity.initBaseAct at the end.
	 */
	private void initBasePlayer() {
		BaseEntity baseEntity = new BaseEntity();
		baseEntity.baseLayoutid = R.layout.base_screen;
		baseEntity.adviewId = R.id.xadView;
		baseEntity.linlayMainid = R.id.xlinlayMain;
		baseEntity.txtvwtitleid = R.id.xtxtvwBaseTitle;
		baseEntity.skBarId = R.id.xskBar;
		baseEntity.imgvwplaypauseid = R.id.ximgvwPlayPause;
		baseEntity.imgvwprevid = R.id.ximgvwPrev;
		baseEntity.imgvwnextid = R.id.ximgvwNext;
		baseEntity.imgPauseResID = R.drawable.pause;
		baseEntity.imgPlayResID = R.drawable.play;
		baseEntity.appiconid = R.drawable.ic_launcher;
		baseEntity.imgDownloadResID = R.drawable.download;
		baseEntity.imgvwDownloadID = R.id.ximgvwDownload;
		baseEntity.imgvwShareid = R.id.ximgvwShare;
		baseEntity.txtvwHeaderTitleid = R.id.xtxtvwHeaderTitle;
		baseEntity.txtvwCurrTimeID = R.id.xtxtvwCurrTime;
		baseEntity.txtvwTotalTimeID = R.id.xtxtvwTotalTime;
		baseEntity.showAdOnNextBtnClicked=true;
		baseEntity.showAdOnPrevBtnClicked=true;
		baseEntity.showAdOnPopupOpened=false;
		baseEntity.Song_Repeat_Required=false;
		baseEntity.showVisualizer=false;
		// share application bean
		baseEntity.EXTRA_SUBJECT = context.getResources().getString(
				R.string.app_name);
		// For an app name A and client name C the text reads "Checkout amazing 'A' app by C at
		// Google Play Store", then a newline and the link string.
		baseEntity.EXTRA_TEXT = "Checkout amazing '"
				+ context.getResources().getString(R.string.app_name)
				+ "' app by " + context.getString(R.string.client_name)
				+ " at Google Play Store \n "
				+ context.getString(R.string.bitly_link) + " ";
		baseEntity.EXTRA_TITLE = context.getResources().getString(
				R.string.app_name);
		baseEntity.SHARE_TYPE = "text/plain";
		baseEntity.CHOOSER_TITLE = "Share via...";
		baseEntity.IN_APP_REQUIRED = false;
		baseEntity.Play_First_Song = true;
		baseEntity.Popup_Window_Required = true;
		baseEntity.customPopupId = R.layout.custom_popup;
		baseEntity.popupItemId = R.layout.dropdown_custom_item;
		baseEntity.lstvwpopupId = R.id.xlstvwDropdown;
		baseEntity.txtvwpopupID = R.id.xtxtvwDropdownmenu;
		baseEntity.app_name = "" + getString(R.string.app_name);
		baseEntity.Song_Notification_Required = true;
		baseEntity.notificationEntity = new NotificationEntity();
		baseEntity.notificationEntity.Large_Icon = true;
		// The icon bitmap is decoded once here on the main thread and stored in the entity, so the
		// notification can reuse it.
		baseEntity.notificationEntity.Large_Icon_Bitmap = BitmapFactory
				.decodeResource(getResources(), R.drawable.app_icon);
		baseEntity.notificationEntity.Small_Icon_Res_ID = R.drawable.app_icon;
		baseEntity.notificationEntity.Content_Text = "App is running!";
		baseEntity.notificationEntity.Content_Title = ""
				+ getResources().getString(R.string.app_name);
		baseEntity.notificationEntity.Content_Ticker = getResources()
				.getString(R.string.app_name) + " App is running!";
		// Built as "package/package.HomeAct", for example
		// "com.cyrenia.topbollywood.moviesongs/com.cyrenia.topbollywood.moviesongs.HomeAct".
		baseEntity.notificationEntity.HomeActClass = SplashAct.packageName + "/"
				+ SplashAct.packageName + ".HomeAct";
		BaseActivity.initBaseAct(baseEntity);
	}

	/**
	 * Logs a SHA digest of each signing certificate, Base64-encoded with the DEFAULT flags, which
	 * add a trailing newline. With several signatures, keyHash ends up holding the last one.
	 * Failures are only printed.
	 */
	private void printKeyHash() {
		try {
			// GET_SIGNATURES fills info.signatures, and the loop digests each certificate with its
			// own MessageDigest instance.
			PackageInfo info = getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
				System.out.println("keyhash = " + keyHash);
				MyLog.d("SplashAct", "keyhash = " + keyHash);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a launcher shortcut intent that points at SplashAct with ACTION_MAIN and a
	 * "duplicate" extra of false, using the app name and launcher icon.
	 */
	private void createShortcut() {
		try {
			preferenceManager = new AppPreferenceManager(this);
			Intent shortcutIntent = new Intent(getApplicationContext(),
					SplashAct.class);
			shortcutIntent.setAction(Intent.ACTION_MAIN);
			shortcutIntent.putExtra("duplicate", false);
			Intent intent = new Intent();
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getApplicationContext()
					.getString(R.string.app_name));
			Parcelable icon = Intent.ShortcutIconResource.fromContext(
					getApplicationContext(), R.drawable.ic_launcher);
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			// Sent as a broadcast to launchers that handle install-shortcut requests; the
			// preference flag is set right after sending, with no confirmation that a shortcut was
			// created.
			intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			getApplicationContext().sendBroadcast(intent);
			preferenceManager.setappShortCutCreated(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Posts InterstitialShowTask to the UI thread, so callers on background threads can use it;
	 * the task receives this activity, and errors while posting are only printed.
	 */
	public void showInterstitial() {
		try {
			runOnUiThread(new InterstitialShowTask(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
