/*
 * Runs the one shared MediaPlayer and its player bar for every screen that extends this class.
 * initBaseAct must supply the BaseEntity before the first onCreate, and setContentView binds the
 * bar's controls. playSongOf chooses a downloaded file or the stream, keeps the list, position and
 * song in static fields, and prepares the player asynchronously. The player's callbacks go to the
 * screen in front, which onResume records in MainActivity.mSlidingMenu. A handler task refreshes
 * the seek bar each second while a song plays, and download callbacks keep the download button in
 * step with the current song.
 */
package com.brabelor.musiclib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brabelor.downloadmanager.android.DownloadActivity;
import com.brabelor.downloadmanager.android.DownloadManager;
import com.brabelor.downloadmanager.android.Downloader;
import com.brabelor.entity.BaseEntity;
import com.brabelor.entity.NotificationEntity;
import com.brabelor.helper.MainActivity;
import com.brabelor.helper.MyIntent;
import com.brabelor.template.AudioCls;
import com.brabelor.template.HomeItemCls;
import com.brabelor.template.VideoCls;
import com.brabelor.utilities.AppConstants;
import com.brabelor.utilities.MyLog;
import com.brabelor.utilities.Utilities;

import java.io.File;
import java.util.ArrayList;

import unnamed.InAppPurchase;
import unnamed.InterstitialShowTask;

/**
 * The player screen every song screen sits in. The child layout goes into linlayMainid of the base
 * layout, under the header and above the player bar. One MediaPlayer is shared by every screen.
 * Next at the last song and previous at the first song wrap around the playing list, and so does
 * the move to the next song when one finishes.
 */
public class BaseActivity extends DownloadActivity {

	private static final String TAG = "BaseActivity";

	public static MediaPlayer mediaPlayer;
	/**
	 * One id both posts and cancels the song notification, so each new song replaces the last one.
	 */
	public static int iNotificationID = 1001;
	/**
	 * Index of audioCls in alPlayingList; -1 before any song is chosen and after stopPlayer.
	 */
	public static int iPosition = -1;
	public static AudioCls audioCls;
	/**
	 * Set by a pause and cleared when playback starts or stops; onPrepared does not start the song
	 * while it is set.
	 */
	public static boolean bSongPaused;
	/**
	 * The list that is playing.
	 */
	public static int BASE_ARTIST_ID = -1;
	/**
	 * The list on screen.
	 */
	public static int LIST_ARTIST_ID = -1;
	/**
	 * The caller's list object is kept, not copied, so when setMoveAudioClsFavourite removes an
	 * entry the caller's list changes as well.
	 */
	public static ArrayList<AudioCls> alPlayingList = new ArrayList<AudioCls>();
	public static ArrayList<HomeItemCls> alHomeItems;
	public static AdapterView.OnItemClickListener mItemClickListener;
	public static PopupWindow popupWindow;
	public static DownloadManager downloadManager;

	/**
	 * Set by initBaseAct; PopupWindow reads its ids from here.
	 */
	static BaseEntity baseEntity;
	/**
	 * True from prepareAsync until the player is prepared or fails.
	 */
	private static boolean bPreparing;
	/**
	 * True while the shared player holds a prepared song.
	 */
	private static boolean bPrepared;

	/**
	 * Copy of the static entity; onCreate reads IN_APP_REQUIRED from it at once, so initBaseAct
	 * has to run first.
	 */
	protected BaseEntity mBaseEntity;
	protected Utilities mUtilities;
	protected Context cntxtBaseAct;
	protected TextView txtvwHeaderTitle;
	protected InAppPurchase inapp;
	protected ArrayList<VideoCls> alVideo = new ArrayList<VideoCls>();
	protected ArrayList<String> alCancelledDownloads = new ArrayList<String>();
	protected Class<?> childActivity;

	private TextView txtvwTitle;
	private TextView txtvwCurrTime;
	private TextView txtvwTotalTime;
	private ImageView imgvwPlayPause;
	private ImageView imgvwNext;
	private ImageView imgvwPrev;
	private ImageView imgvwShare;
	private ImageView imgvwDownload;
	private SeekBar skBar;

	/**
	 * Bound to the main looper, so mUpdateTimeTask always runs on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Shows the position of the shared player every second while it plays.
	 */
	private final Runnable mUpdateTimeTask = new Runnable() {

		@Override
		public void run() {
			updateSeekBar();
			// The task reschedules itself only while a song plays; pausing also removes it.
			if (mediaPlayer != null && bPrepared && mediaPlayer.isPlaying())
				mHandler.postDelayed(this, 1000);
		}
	};

	/**
	 * Must be called before any player screen starts.
	 */
	public static void initBaseAct(BaseEntity entity) {
		BaseActivity.baseEntity = entity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBaseEntity = baseEntity;
		mUtilities = new Utilities(this);
		cntxtBaseAct = this;
		downloadManager = DownloadManager.getInstance(this);
		// Created only when the entity asks for in-app purchases; onDestroy disposes of it.
		if (mBaseEntity.IN_APP_REQUIRED)
			inapp = new InAppPurchase(this, mBaseEntity.IN_APP_BASE_64_KEY);
	}

	/**
	 * Puts the child layout into linlayMainid of the base layout and binds the player views.
	 */
	@Override
	public void setContentView(int layoutResID) {
		// The window always gets the base layout; the layout id passed in is inflated into
		// linlayMainid and attached there.
		super.setContentView(mBaseEntity.baseLayoutid);

		ViewGroup linlayMain = (ViewGroup) findViewById(mBaseEntity.linlayMainid);
		getLayoutInflater().inflate(layoutResID, linlayMain, true);

		// Views are bound before updatePlayerViews runs, because that method reads them.
		bindPlayerViews();
		addBanner();
		updatePlayerViews();
	}

	private void bindPlayerViews() {
		txtvwHeaderTitle = (TextView) findViewById(mBaseEntity.txtvwHeaderTitleid);
		txtvwTitle = (TextView) findViewById(mBaseEntity.txtvwtitleid);
		txtvwCurrTime = (TextView) findViewById(mBaseEntity.txtvwCurrTimeID);
		txtvwTotalTime = (TextView) findViewById(mBaseEntity.txtvwTotalTimeID);
		imgvwPlayPause = (ImageView) findViewById(mBaseEntity.imgvwplaypauseid);
		imgvwNext = (ImageView) findViewById(mBaseEntity.imgvwnextid);
		imgvwPrev = (ImageView) findViewById(mBaseEntity.imgvwprevid);
		imgvwShare = (ImageView) findViewById(mBaseEntity.imgvwShareid);
		imgvwDownload = (ImageView) findViewById(mBaseEntity.imgvwDownloadID);
		skBar = (SeekBar) findViewById(mBaseEntity.skBarId);

		if (txtvwHeaderTitle != null && mBaseEntity.Popup_Window_Required) {
			txtvwHeaderTitle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// When the entity asks for it, an interstitial is requested first and the
					// popup opens straight after.
					if (mBaseEntity.showAdOnPopupOpened)
						showInterstitial();
					openPopupWindow(v);
				}
			});
		}

		if (imgvwPlayPause != null) {
			imgvwPlayPause.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					togglePlayPause();
				}
			});
		}

		if (imgvwNext != null) {
			imgvwNext.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mBaseEntity.showAdOnNextBtnClicked)
						showInterstitial();
					playNext();
				}
			});
		}

		if (imgvwPrev != null) {
			imgvwPrev.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mBaseEntity.showAdOnPrevBtnClicked)
						showInterstitial();
					playPrevious();
				}
			});
		}

		if (imgvwShare != null) {
			imgvwShare.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					shareApp();
				}
			});
		}

		if (imgvwDownload != null) {
			// A resource id of 0 keeps whatever image the layout gives the button.
			if (mBaseEntity.imgDownloadResID != 0)
				imgvwDownload.setImageResource(mBaseEntity.imgDownloadResID);
			imgvwDownload.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Queues the song that is playing now, not a list row.
					if (audioCls != null)
						downloadSong(audioCls.getStrSLink());
				}
			});
		}

		if (skBar != null) {
			skBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// The fromUser check keeps updateSeekBar's own setProgress calls from seeking
					// the player, and bPrepared keeps seekTo from being called before the player
					// is prepared.
					if (fromUser && mediaPlayer != null && bPrepared) {
						mediaPlayer.seekTo(progress);
						if (txtvwCurrTime != null)
							txtvwCurrTime.setText(formatTime(progress));
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
		}
	}

	private void addBanner() {
		ViewGroup adLayout = (ViewGroup) findViewById(mBaseEntity.adviewId);
		// Screens whose layout has no ad container get no banner.
		if (adLayout == null)
			return;
		AdView adView = new AdView(this);
		adView.setAdUnitId(AppConstants.ADMOB_BANNER_AD_UNIT_ID);
		adView.setAdSize(AdSize.BANNER);
		adLayout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	private void openPopupWindow(View anchor) {
		// The previous popup is dismissed first, so at most one is open at a time.
		if (popupWindow != null)
			popupWindow.dismiss();
		popupWindow = new PopupWindow(this);
		popupWindow.show(anchor);
	}

	private void shareApp() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType(mBaseEntity.SHARE_TYPE);
		share.putExtra(Intent.EXTRA_TEXT, mBaseEntity.EXTRA_TEXT);
		share.putExtra(Intent.EXTRA_SUBJECT, mBaseEntity.EXTRA_SUBJECT);
		share.putExtra(Intent.EXTRA_TITLE, mBaseEntity.EXTRA_TITLE);
		startActivity(Intent.createChooser(share, mBaseEntity.CHOOSER_TITLE));
	}

	/**
	 * The player screen in front, which gets the player's callbacks; this one when none is known.
	 */
	private BaseActivity frontScreen() {
		// The player outlives the screen that started the song, so its callbacks go to the screen
		// recorded by the last onResume.
		if (MainActivity.mSlidingMenu != null)
			return MainActivity.mSlidingMenu;
		return this;
	}

	/**
	 * Plays the list from position: the downloaded file when there is one, else the stream when
	 * online. Offline without a file, the network error dialog shows and nothing changes.
	 */
	public void playSong(ArrayList<AudioCls> list, int position) {
		playSongOf(list, position, LIST_ARTIST_ID);
	}

	/**
	 * Plays position of the list whose id is iListId; next, previous and the favourite moves keep
	 * the id of the list that is playing.
	 */
	private void playSongOf(ArrayList<AudioCls> list, int position, int iListId) {
		// position must be within the list, or get throws; the callers check the range first.
		AudioCls song = list.get(position);
		String strLink = song.getStrSLink();
		String strSource = null;
		// The file is used only when the manager reports COMPLETE and the file still exists; if
		// the file was deleted, the song streams instead.
		if (downloadManager.getStatus(strLink) == DownloadManager.Status.COMPLETE) {
			String strPath = downloadManager.getFilePath(strLink);
			if (strPath != null && new File(strPath).exists())
				strSource = strPath;
		}
		if (strSource == null) {
			if (mUtilities.isOnline(this)) {
				strSource = strLink;
			} else {
				// Returning here leaves every static field and the playing song as they were.
				mUtilities.showDialog(AppConstants.NetworkErrorMessage, this);
				return;
			}
		}

		// The shared state is updated before the player resets, so the listeners and
		// updatePlayerViews read the new song.
		alPlayingList = list;
		iPosition = position;
		audioCls = song;
		BASE_ARTIST_ID = iListId;
		bSongPaused = false;
		MyLog.d(TAG, "playing " + strSource);

		if (mediaPlayer == null)
			mediaPlayer = new MediaPlayer();
		mHandler.removeCallbacks(mUpdateTimeTask);
		// reset returns the player to its idle state, which setDataSource requires, and drops any
		// song that was playing or preparing.
		mediaPlayer.reset();
		bPrepared = false;
		bPreparing = false;
		mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Ignores callbacks from any player that is no longer the shared one.
				if (mp != mediaPlayer)
					return;
				bPreparing = false;
				bPrepared = true;
				if (!bSongPaused)
					mp.start();
				// The screen in front may differ from the one that called playSong; it gets the
				// views, the progress ticks and the state callback.
				BaseActivity front = frontScreen();
				front.updatePlayerViews();
				front.startProgressUpdates();
				front.onPlayerStateChanged();
			}
		});
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mp != mediaPlayer)
					return;
				// The next song wraps around the list; with a one-song list the same song plays
				// again.
				frontScreen().playNext();
			}
		});
		mediaPlayer.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				MyLog.e(TAG, "player error " + what + "/" + extra);
				bPreparing = false;
				// With bPrepared false, updateSeekBar shows 0:00 and togglePlayPause will load the
				// song again.
				bPrepared = false;
				BaseActivity front = frontScreen();
				front.updatePlayerViews();
				front.onPlayerStateChanged();
				// Handled here, so no completion follows.
				return true;
			}
		});
		try {
			mediaPlayer.setDataSource(strSource);
			// Set before prepareAsync so that togglePlayPause ignores taps until the song is
			// prepared or fails.
			bPreparing = true;
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			// A bad source leaves both flags false, so the next tap on play tries the song again
			// through togglePlayPause.
			bPreparing = false;
			MyLog.e(TAG, "cannot play " + strSource + ": " + e);
		}

		// Runs at once, before preparation ends: isPlayingState counts preparing as playing, so
		// the pause image shows straight away.
		updatePlayerViews();
		if (mBaseEntity.Song_Notification_Required)
			showSongNotification();
		onPlayerStateChanged();
	}

	private void playNext() {
		if (alPlayingList == null || alPlayingList.size() == 0)
			return;
		int next = iPosition + 1;
		// E.g. with 5 songs and iPosition 4, next is 4+1=5, which is not below 5, so it becomes 0.
		if (next >= alPlayingList.size())
			next = 0;
		playSongOf(alPlayingList, next, BASE_ARTIST_ID);
	}

	private void playPrevious() {
		if (alPlayingList == null || alPlayingList.size() == 0)
			return;
		int prev = iPosition - 1;
		// E.g. iPosition 0 gives -1, which becomes size-1; an index past the end after removals,
		// such as 7 in a five-song list, becomes 4.
		if (prev < 0 || prev >= alPlayingList.size())
			prev = alPlayingList.size() - 1;
		playSongOf(alPlayingList, prev, BASE_ARTIST_ID);
	}

	private void togglePlayPause() {
		// Covers a failed prepare; after stopPlayer iPosition is -1, so nothing plays again.
		if (mediaPlayer == null || (!bPrepared && !bPreparing)) {
			// Nothing loaded: start the current song again.
			if (alPlayingList != null && iPosition >= 0
					&& iPosition < alPlayingList.size())
				playSongOf(alPlayingList, iPosition, BASE_ARTIST_ID);
			return;
		}
		// Taps during preparation are ignored, since the player cannot start or pause yet.
		if (bPreparing)
			return;
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			bSongPaused = true;
			mHandler.removeCallbacks(mUpdateTimeTask);
		} else {
			mediaPlayer.start();
			bSongPaused = false;
			startProgressUpdates();
		}
		updatePlayerViews();
		onPlayerStateChanged();
	}

	/**
	 * Stops the shared player and clears the current song.
	 */
	private void stopPlayer() {
		mHandler.removeCallbacks(mUpdateTimeTask);
		if (mediaPlayer != null)
			mediaPlayer.reset();
		bPreparing = false;
		bPrepared = false;
		bSongPaused = false;
		// Clearing audioCls and iPosition also hides the title, resets the times and hides the
		// download button.
		audioCls = null;
		iPosition = -1;
		NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nMgr.cancel(iNotificationID);
		updatePlayerViews();
		onPlayerStateChanged();
	}

	private static boolean isPlayingState() {
		// Counts a song that is still preparing as playing, so the pause image shows while it
		// loads.
		return mediaPlayer != null && audioCls != null && !bSongPaused
				&& (bPreparing || (bPrepared && mediaPlayer.isPlaying()));
	}

	/**
	 * Shows the shared player state: title, play/pause image, seek bar, times, download button.
	 */
	private void updatePlayerViews() {
		if (txtvwTitle != null)
			txtvwTitle.setText(audioCls != null ? audioCls.getStrTitle() : "");
		if (imgvwPlayPause != null) {
			int resId = isPlayingState() ? mBaseEntity.imgPauseResID
					: mBaseEntity.imgPlayResID;
			if (resId != 0)
				imgvwPlayPause.setImageResource(resId);
		}
		updateSeekBar();
		updateDownloadButton();
	}

	private void updateSeekBar() {
		int current = 0, total = 0;
		// Position and duration are read only after preparation; before that both show 0.
		if (mediaPlayer != null && bPrepared && audioCls != null) {
			current = mediaPlayer.getCurrentPosition();
			total = mediaPlayer.getDuration();
		}
		if (skBar != null) {
			// A duration of 0 or less gives a bar with max 0, so progress 0 fills nothing.
			skBar.setMax(total > 0 ? total : 0);
			skBar.setProgress(current);
		}
		if (txtvwCurrTime != null)
			txtvwCurrTime.setText(formatTime(current));
		if (txtvwTotalTime != null)
			txtvwTotalTime.setText(formatTime(total));
	}

	private void startProgressUpdates() {
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler.post(mUpdateTimeTask);
	}

	/**
	 * Milliseconds as m:ss, e.g. 65000 gives 1:05.
	 */
	private static String formatTime(int millis) {
		if (millis < 0)
			millis = 0;
		// E.g. 599000 gives 599 seconds, that is 9:59; minutes do not roll over into hours, so
		// 3600000 gives 60:00.
		int seconds = millis / 1000;
		int rest = seconds % 60;
		return (seconds / 60) + ":" + (rest < 10 ? "0" : "") + rest;
	}

	/**
	 * Hides the download button while the current song downloads or once it is downloaded.
	 */
	private void updateDownloadButton() {
		if (imgvwDownload == null)
			return;
		if (audioCls == null || downloadManager == null) {
			// INVISIBLE rather than GONE keeps the button's space in the bar.
			imgvwDownload.setVisibility(View.INVISIBLE);
			return;
		}
		DownloadManager.Status status = downloadManager.getStatus(audioCls.getStrSLink());
		// Any other status, or no entry for the link, shows the button again.
		if (status == DownloadManager.Status.COMPLETE
				|| status == DownloadManager.Status.IN_PROGRESS)
			imgvwDownload.setVisibility(View.INVISIBLE);
		else
			imgvwDownload.setVisibility(View.VISIBLE);
	}

	private boolean isCurrentSong(String url) {
		// Songs are matched by their link, so a callback for any other link is ignored.
		return audioCls != null && url != null
				&& url.equals(audioCls.getStrSLink());
	}

	private void showSongNotification() {
		NotificationEntity notificationEntity = mBaseEntity.notificationEntity;
		if (notificationEntity == null)
			return;
		Notification.Builder builder = new Notification.Builder(this);
		builder.setSmallIcon(notificationEntity.Small_Icon_Res_ID);
		if (notificationEntity.Large_Icon && notificationEntity.Large_Icon_Bitmap != null)
			builder.setLargeIcon(notificationEntity.Large_Icon_Bitmap);
		builder.setContentTitle(notificationEntity.Content_Title);
		String strText = notificationEntity.Content_Text;
		// The song title goes after the configured text, separated by a space.
		if (audioCls != null && audioCls.getStrTitle() != null)
			strText = strText + " " + audioCls.getStrTitle();
		builder.setContentText(strText);
		builder.setTicker(notificationEntity.Content_Ticker);
		if (notificationEntity.HomeActClass != null) {
			Intent intent = new Intent();
			// HomeActClass is read as a flattened component name of the form package/class.
			intent.setComponent(ComponentName
					.unflattenFromString(notificationEntity.HomeActClass));
			intent.putExtra("SongListAct", true);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and updates its
			// extras for each song.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					intent, PendingIntent.FLAG_IMMUTABLE
							| PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(pendingIntent);
		}
		NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting under the same id replaces the previous song's notification.
		nMgr.notify(iNotificationID, builder.build());
	}

	/**
	 * Called after a song starts, pauses or stops; lists override it to refresh their rows.
	 */
	protected void onPlayerStateChanged() {
	}

	/**
	 * Offline: the network error dialog. No free space: a message. Else the song is queued.
	 */
	public void downloadSong(String link) {
		if (!mUtilities.isOnline(this)) {
			mUtilities.showDialog(AppConstants.NetworkErrorMessage, this);
		} else if (!mUtilities.isFreeSpaceAvailableOnSDCard()) {
			Toast.makeText(this, "Not enough free space to download",
					Toast.LENGTH_SHORT).show();
		} else {
			downloadManager.addToDownloadList(link);
			// The new status, e.g. IN_PROGRESS, hides the button at once.
			updateDownloadButton();
		}
	}

	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status,
			String url, String filePath) {
		MyLog.d(TAG, "download " + status + " " + url);
		// Only the current song's link changes the bar's button; other downloads are only logged.
		if (!isCurrentSong(url) || imgvwDownload == null)
			return;
		if (status == Downloader.DownloadStatus.ERROR
				|| status == Downloader.DownloadStatus.CANCELLED)
			imgvwDownload.setVisibility(View.VISIBLE);
		else if (status == Downloader.DownloadStatus.COMPLETE
				|| status == Downloader.DownloadStatus.DOWNLOADING)
			imgvwDownload.setVisibility(View.INVISIBLE);
		else
			updateDownloadButton();
	}

	@Override
	public void onItemDownloadProgressChanged(String url, int progress) {
		// Any progress means the song is downloading, so the button stays hidden.
		if (isCurrentSong(url) && imgvwDownload != null)
			imgvwDownload.setVisibility(View.INVISIBLE);
	}

	/**
	 * Row favourite callbacks of ItemControlListener; screens with favourites override them. Here
	 * they do nothing, so a list screen without favourites (VideoListAct) needs no code for them.
	 */
	public void addFavouriteListener(AudioCls audio) {
	}

	public void removeFavouriteListener(ArrayList<AudioCls> alAudio) {
	}

	/**
	 * "remove": the song playing left the playing list. The song now at its position plays, or
	 * the player stops when there is none.
	 */
	public void setMoveAudioClsFavourite(MyIntent myIntent) {
		if (myIntent == null || !"remove".equals(myIntent.getMessage()))
			return;
		// The entry is removed only when the one at iPosition is still the playing song; if the
		// caller has removed it already, the list has shifted and nothing more goes.
		if (alPlayingList != null && audioCls != null && iPosition >= 0
				&& iPosition < alPlayingList.size()
				&& alPlayingList.get(iPosition).getStrSLink()
						.equals(audioCls.getStrSLink()))
			alPlayingList.remove(iPosition);
		// The song that moved into the freed index plays next; e.g. removing index 3 of 4 leaves 3
		// songs, so the player stops.
		if (alPlayingList != null && iPosition >= 0
				&& iPosition < alPlayingList.size())
			playSongOf(alPlayingList, iPosition, BASE_ARTIST_ID);
		else
			stopPlayer();
	}

	/**
	 * Loads an interstitial ad and shows it once loaded.
	 */
	public void showInterstitial() {
		// run is called directly, on the calling thread.
		new InterstitialShowTask(this).run();
	}

	public void TrackEvent(String strScreenName, String strCategory,
			String strLabel, Long value) {
		EasyTracker.getInstance(this).send(
				MapBuilder.createEvent(strScreenName, strCategory, strLabel,
						value).build());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Makes this screen the target of the player callbacks and of download status updates
		// while it is in front.
		MainActivity.mSlidingMenu = this;
		downloadManager = DownloadManager.getInstance(this);
		downloadManager.setStatusListener(this);
		updatePlayerViews();
		// Ticks resume only while a song is actually playing.
		if (mediaPlayer != null && bPrepared && mediaPlayer.isPlaying())
			startProgressUpdates();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the ticks while this screen is hidden; the screen that resumes starts its own.
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (inapp != null)
			inapp.dispose();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that the purchase flow handles go no further.
		if (inapp != null && inapp.handleActivityResult(requestCode, resultCode, data))
			return;
		super.onActivityResult(requestCode, resultCode, data);
	}
}
