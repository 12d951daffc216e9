package com.brabelor.downloadmanager.android;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelor.utilities.MyLog;

/**
 * Keeps the list of downloads, starts a Downloader per URL, shows the running downloads on the
 * drag panel of the screen in front (and all downloads in a dialog) and remembers the completed
 * downloads across runs (SharedPreferences: url -> file path).
 */
public class DownloadManager implements Downloader.DownloadStatusListener
{
	public enum Status { NOT_DOWNLOADED, IN_PROGRESS, COMPLETE }

	public enum DownloadManagerStatus { ADDED, ALREADY_IN_LIST, ALREADY_DOWNLOADED }

	/**
	 * Told on the main thread.
	 */
	public interface StatusListener {
		void onStatusChanged(Downloader.DownloadStatus status, String url, String filePath);
		void onItemDownloadProgressChanged(String url, int progress);
	}

	private static final String TAG = "DownloadManager";
	private static final String PREFS_NAME = "downloadmanager_completed";

	private static DownloadManager mInstance;
	private static ViewGroup mMainProgressView;
	private static boolean bPositionSet;
	private static int iPositionY;

	public static boolean isDialogVisible;
	public boolean isProgressBarDisplaying;

	private Activity mActivity;
	private StatusListener mStatusListener;
	private ArrayList<Downloader> alDownloaders = new ArrayList<Downloader>();
	private Dialog mDialog;
	private Activity mDialogActivity;
	private Context mReceiverContext;
	private int iScreenWidth;
	private int iScreenHeight;

	/**
	 * Ends the running downloads with ERROR when the network is lost.
	 */
	private BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent)
		{
			boolean bLost = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			if(!bLost) {
				ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
				bLost = info == null || !info.isConnected();
			}
			MyLog.d(TAG, "connectivity changed, lost = " + bLost);
			if(!bLost)
				return;

			for(Downloader downloader : new ArrayList<Downloader>(alDownloaders)) {
				downloader.stop(Downloader.DownloadStatus.ERROR);
			}
		}
	};

	private DownloadManager()
	{
	}

	/**
	 * @param activity the screen in front; UI (dialog, panel) goes there from now on
	 */
	public static DownloadManager getInstance(Activity activity)
	{
		if(mInstance == null)
			mInstance = new DownloadManager();

		mInstance.mActivity = activity;
		mInstance.getScreenDimenstion();

		// When this screen already shows its panel, the running downloads go there
		View decor = activity.getWindow() == null ? null : activity.getWindow().peekDecorView();
		if(decor != null) {
			View panel = decor.findViewById(R.id.DragableParentView);
			if(panel instanceof ViewGroup && panel != mMainProgressView)
				setMainProgressView((ViewGroup)panel);
		}
		return mInstance;
	}

	public void setStatusListener(StatusListener listener)
	{
		mStatusListener = listener;
	}

	public ArrayList<Downloader> getDownloadList()
	{
		return alDownloaders;
	}

	public DownloadManagerStatus addToDownloadManagerList(String url)
	{
		return addToDownloadList(url);
	}

	/**
	 * Starts downloading the URL into the download folder, unless it runs or is downloaded already.
	 */
	public DownloadManagerStatus addToDownloadList(String url)
	{
		Status status = getStatus(url);
		if(status == Status.COMPLETE)
			return DownloadManagerStatus.ALREADY_DOWNLOADED;
		if(status == Status.IN_PROGRESS)
			return DownloadManagerStatus.ALREADY_IN_LIST;

		// A stopped download of the same URL is replaced by the new one
		for(int i = alDownloaders.size() - 1; i >= 0; i--) {
			if(alDownloaders.get(i).getUrl().equals(url))
				alDownloaders.remove(i);
		}

		File folder = new File(Environment.getExternalStorageDirectory() + "/" + DownloadActivity.DEFAULT_FOLDER);
		folder.mkdirs();
		Downloader downloader = new Downloader(url, new File(folder, getFileName(url)), this);
		alDownloaders.add(downloader);
		downloader.start();

		if(isDialogVisible && mDialog != null)
			showDialog();
		else
			refreshPanel();
		return DownloadManagerStatus.ADDED;
	}

	/**
	 * @return COMPLETE when downloaded before and the file is still there, IN_PROGRESS while it
	 *         downloads, NOT_DOWNLOADED otherwise
	 */
	public Status getStatus(String url)
	{
		String strPath = getFilePath(url);
		if(strPath != null && new File(strPath).exists())
			return Status.COMPLETE;

		for(Downloader downloader : alDownloaders) {
			if(downloader.getUrl().equals(url) && downloader.getStatus() == Downloader.DownloadStatus.DOWNLOADING)
				return Status.IN_PROGRESS;
		}
		return Status.NOT_DOWNLOADED;
	}

	/**
	 * @return the file a completed download of the URL was saved to, null when never downloaded
	 */
	public String getFilePath(String url)
	{
		String strPath = getPrefs().getString(url, null);
		if(strPath != null)
			return strPath;

		// Finished, but the main thread has not heard of it yet
		for(Downloader downloader : alDownloaders) {
			if(downloader.getUrl().equals(url) && downloader.getStatus() == Downloader.DownloadStatus.COMPLETE)
				return downloader.getFilePath();
		}
		return null;
	}

	/**
	 * Shows a dialog listing all downloads with their progress.
	 */
	public void showDialog()
	{
		if(mActivity == null || mActivity.isFinishing())
			return;

		if(mDialog != null) {
			Dialog old = mDialog;
			mDialog = null;
			dismissQuietly(old);
		}

		View content = LayoutInflater.from(mActivity).inflate(R.layout.download_dialog, null);
		ViewGroup rows = (ViewGroup)content.findViewById(R.id.xlinlayDownloadDialogRows);
		for(Downloader downloader : alDownloaders) {
			View row = LayoutInflater.from(mActivity).inflate(R.layout.download_row, rows, false);
			rows.addView(row);
			bindRow(downloader, row);
		}
		content.findViewById(R.id.xtxtvwDownloadDialogEmpty).setVisibility(alDownloaders.isEmpty() ? View.VISIBLE : View.GONE);
		content.findViewById(R.id.xbtnDownloadDialogHide).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				handleHideButtonClick();
			}
		});

		final Dialog dialog = new Dialog(mActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d)
			{
				// Closed by the back key: same as dismissDialog
				if(dialog == mDialog)
					dismissDialog();
			}
		});
		mDialog = dialog;
		mDialogActivity = mActivity;
		isDialogVisible = true;
		refreshPanel();

		dialog.show();
		if(dialog.getWindow() != null && iScreenWidth > 0)
			dialog.getWindow().setLayout(iScreenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void dismissDialog()
	{
		if(mDialog != null) {
			Dialog old = mDialog;
			mDialog = null;
			mDialogActivity = null;
			dismissQuietly(old);
		}
		if(isDialogVisible) {
			isDialogVisible = false;
			refreshPanel();
		}
	}

	/**
	 * Hides the dialog and puts the panel back at its resting place (bottom of the screen),
	 * forgetting the position set by setPositionOnScreen.
	 */
	public void handleHideButtonClick()
	{
		bPositionSet = false;
		dismissDialog();
		applyPosition();
	}

	/**
	 * @param view the DragableParentView of dynamic_layout_design: it shows a row per running
	 *             download and is hidden while none runs
	 */
	public static void setMainProgressView(ViewGroup view)
	{
		mMainProgressView = view;
		if(view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if(mInstance != null)
						mInstance.showDialog();
				}
			});
		}

		if(mInstance != null)
			mInstance.refreshPanel();
		else
			applyPosition();
	}

	/**
	 * Remembers a point on the screen (where a fling started): from the panel's next refresh its
	 * bottom edge goes to y. The panel spans the width, so x does not move it. The panel is not
	 * moved now, so the margins the fling just set stay.
	 */
	public static void setPositionOnScreen(int x, int y)
	{
		bPositionSet = true;
		iPositionY = y;
	}

	/**
	 * The screen goes away: downloads keep running, but no longer touch its views. The dialog is
	 * closed only when its screen is finishing (it stays open across a recreation).
	 */
	public void handlAllBackgroundDownload()
	{
		if(mDialog != null && mDialogActivity.isFinishing())
			dismissDialog();

		MyLog.d(TAG, "views detached from " + alDownloaders.size() + " downloads");
		for(Downloader downloader : alDownloaders) {
			downloader.setViews(null, null, null, null);
		}
	}

	/**
	 * Listens for connectivity changes (once; called on every resume) and puts the downloads back
	 * on the views handlAllBackgroundDownload took them from.
	 */
	public void registerReceivers()
	{
		if(mActivity == null)
			return;

		Context context = mActivity.getApplicationContext();
		if(mReceiverContext != context) {
			unregisterReceivers();
			context.registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			mReceiverContext = context;
		}

		if(isDialogVisible && mDialog != null) {
			ViewGroup rows = (ViewGroup)mDialog.findViewById(R.id.xlinlayDownloadDialogRows);
			for(int i = 0; rows != null && i < rows.getChildCount(); i++) {
				View row = rows.getChildAt(i);
				bindRow((Downloader)row.getTag(), row);
			}
		}
		else
			refreshPanel();
	}

	public void unregisterReceivers()
	{
		if(mReceiverContext == null)
			return;

		try {
			mReceiverContext.unregisterReceiver(mConnectivityReceiver);
		} catch (IllegalArgumentException e) {
			MyLog.e(TAG, "receiver was not registered: " + e);
		}
		mReceiverContext = null;
	}

	/**
	 * Reads the display size (used for the dialog width).
	 */
	public void getScreenDimenstion()
	{
		if(mActivity == null)
			return;

		DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
		iScreenWidth = metrics.widthPixels;
		iScreenHeight = metrics.heightPixels;
		MyLog.d(TAG, "screen " + iScreenWidth + " x " + iScreenHeight);
	}

	/**
	 * @return e.g. "512 B", "1.5 KB", "2.25 MB", "1.07 GB" (1024 based, up to two decimals)
	 */
	public static String showFileSize(double bytes)
	{
		if(bytes < 1024)
			return (long)bytes + " B";

		DecimalFormat format = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US));
		if(bytes < 1024 * 1024)
			return format.format(bytes / 1024) + " KB";
		if(bytes < 1024 * 1024 * 1024)
			return format.format(bytes / (1024 * 1024)) + " MB";
		return format.format(bytes / (1024 * 1024 * 1024)) + " GB";
	}

	@Override
	public void onDownloadProgressChanged(int progress, String url)
	{
		if(mStatusListener != null)
			mStatusListener.onItemDownloadProgressChanged(url, progress);
	}

	@Override
	public void onDownloadStatusChanged(Downloader downloader)
	{
		Downloader.DownloadStatus status = downloader.getStatus();
		String strPath = null;
		if(status == Downloader.DownloadStatus.COMPLETE) {
			strPath = downloader.getFilePath();
			getPrefs().edit().putString(downloader.getUrl(), strPath).commit();
		}
		MyLog.d(TAG, status + ": " + downloader.getUrl() + " -> " + strPath);

		refreshPanel();

		if(mStatusListener != null && (status == Downloader.DownloadStatus.COMPLETE
				|| status == Downloader.DownloadStatus.ERROR || status == Downloader.DownloadStatus.CANCELLED))
			mStatusListener.onStatusChanged(status, downloader.getUrl(), strPath);
	}

	/**
	 * Fills the panel with a row per running download (none while the dialog shows them) and
	 * hides it when empty.
	 */
	private void refreshPanel()
	{
		ViewGroup panel = mMainProgressView;
		isProgressBarDisplaying = false;
		if(panel == null)
			return;

		ViewGroup rows = (ViewGroup)panel.findViewById(R.id.xlinlayDownloadPanelRows);
		if(rows == null)
			rows = panel;
		rows.removeAllViews();

		if(!isDialogVisible) {
			LayoutInflater inflater = LayoutInflater.from(panel.getContext());
			for(Downloader downloader : alDownloaders) {
				if(downloader.getStatus() == Downloader.DownloadStatus.DOWNLOADING) {
					View row = inflater.inflate(R.layout.download_row, rows, false);
					rows.addView(row);
					bindRow(downloader, row);
				}
				else
					downloader.setViews(null, null, null, null);
			}
		}

		isProgressBarDisplaying = rows.getChildCount() > 0;
		panel.setVisibility(isProgressBarDisplaying ? View.VISIBLE : View.GONE);
		applyPosition();
	}

	private void bindRow(Downloader downloader, View row)
	{
		row.setTag(downloader);
		((TextView)row.findViewById(R.id.xtxtvwDownloadName)).setText(downloader.getFileName());
		downloader.setViews((TextView)row.findViewById(R.id.xtxtvwDownloadStatus),
				(ProgressBar)row.findViewById(R.id.xprogBarDownloadRow),
				(TextView)row.findViewById(R.id.xtxtvwDownloadRowPercent),
				(TextView)row.findViewById(R.id.xtxtvwDownloadSize));
	}

	/**
	 * Sets the panel's margins: at rest it sits at the bottom; after setPositionOnScreen its
	 * bottom edge is at the remembered y.
	 */
	private static void applyPosition()
	{
		ViewGroup panel = mMainProgressView;
		if(panel == null || !(panel.getLayoutParams() instanceof RelativeLayout.LayoutParams))
			return;

		RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams)panel.getLayoutParams();
		lay.leftMargin = 0;
		lay.rightMargin = 0;
		lay.topMargin = 0;
		lay.bottomMargin = 0;
		if(bPositionSet) {
			View parent = (View)panel.getParent();
			int iHeight = parent != null && parent.getHeight() > 0 ? parent.getHeight() : panel.getResources().getDisplayMetrics().heightPixels;
			lay.bottomMargin = Math.max(0, iHeight - iPositionY);
		}
		panel.setLayoutParams(lay);
	}

	private static String getFileName(String url)
	{
		String strName = Uri.parse(url).getLastPathSegment();
		if(strName == null || strName.length() == 0)
			strName = "download_" + Math.abs(url.hashCode());
		return strName;
	}

	private SharedPreferences getPrefs()
	{
		return mActivity.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private void dismissQuietly(Dialog dialog)
	{
		try {
			dialog.dismiss();
		} catch (Exception e) {
			// The window of a screen that is gone
			MyLog.e(TAG, "dismiss failed: " + e);
		}
	}
}
