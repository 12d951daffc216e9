package com.brabelor.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import com.brabelor.helper.SongListAdapter;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.template.AudioCls;

/**
 * Network check, dialogs, progress dialog, free space check and the song row's download entry.
 */
public class Utilities {

	/**
	 * Free bytes the external storage must have for a download to start (1 MB).
	 */
	private static final long MIN_FREE_BYTES = 1024L * 1024L;

	private Context mContext;
	private ProgressDialog mProgressDialog;

	public Utilities(Context context) {
		mContext = context;
	}

	/**
	 * True when the active network is connected.
	 */
	public boolean isOnline(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Shows msg in a dialog that cannot be cancelled; its OK button finishes the activity.
	 */
	public void showFinishingDialog(String msg, final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(AppConstants.DialogTitle);
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				activity.finish();
			}
		});
		builder.create().show();
	}

	/**
	 * Shows msg in a dialog whose OK button dismisses it, and returns the dialog.
	 */
	public AlertDialog showDialog(String msg, Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(AppConstants.DialogTitle);
		builder.setMessage(msg);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		return alertDialog;
	}

	/**
	 * Shows a "Please wait..." progress dialog, replacing one this instance already shows.
	 */
	public void showProgressDialog(Context context) {
		hideProgressDialog();
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage("Please wait...");
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	public void hideProgressDialog() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			mProgressDialog = null;
		}
	}

	/**
	 * True when external storage is mounted and has more than MIN_FREE_BYTES free.
	 */
	public boolean isFreeSpaceAvailableOnSDCard() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return false;
		}
		try {
			StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
			long lFreeBytes = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
			MyLog.d("Utilities", "free bytes on external storage = " + lFreeBytes);
			return lFreeBytes > MIN_FREE_BYTES;
		} catch (IllegalArgumentException e) {
			MyLog.e("Utilities", "cannot read external storage: " + e.getMessage());
			return false;
		}
	}

	/**
	 * The song row's download icon: offline shows the network error dialog, online hands the
	 * row's song link to the SongListAct this instance was made with.
	 */
	public void callDownloadingMusic(SongListAdapter.ViewHolder holder, int position) {
		SongListAct songListAct = (SongListAct) mContext;
		if (!isOnline(mContext)) {
			showDialog(AppConstants.NetworkErrorMessage, songListAct);
			return;
		}
		AudioCls audioCls = (AudioCls) songListAct.songListAdapter.getItem(position);
		songListAct.onItemDownloadClicked(position, audioCls.getStrSLink());
	}
}
