package com.brabelor.downloadmanager.android;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brabelor.utilities.MyLog;

/**
 * Downloads one URL into one file on its own thread. The views of its row (panel or dialog) are
 * refreshed once a second by threadHandler (UpdateHandler) while the download runs.
 */
public class Downloader {

	public enum DownloadStatus { DOWNLOADING, COMPLETE, ERROR, CANCELLED, PAUSED }

	/**
	 * Told about progress and about the end of the download, always on the main thread.
	 */
	interface DownloadStatusListener {
		void onDownloadProgressChanged(int progress, String url);
		void onDownloadStatusChanged(Downloader downloader);
	}

	private static final String TAG = "Downloader";
	private static final int MSG_UPDATE = 1;
	private static final int BUFFER_SIZE = 8192;
	private static final int TIMEOUT = 15000;

	// Read by UpdateHandler on the main thread
	volatile DownloadStatus Status;
	TextView txtStatus;
	ProgressBar mProgressBar;
	TextView txtPercentage;
	TextView txtCompletedSize;
	Handler threadHandler;
	Runnable sendUpdatesToUI;
	DownloadStatusListener downloadStatusListener;

	private final String strUrl;
	private final File fileTarget;
	private final Runnable statusTask;
	private volatile long lDownloadedSize;
	private volatile long lTotalSize = -1;
	private long lLastSpeedTime;
	private long lLastSpeedSize;
	private double dSpeed;

	/**
	 * Must be made on the main thread: the UI handler belongs to the thread that makes it.
	 */
	Downloader(String url, File target, DownloadStatusListener listener)
	{
		strUrl = url;
		fileTarget = target;
		downloadStatusListener = listener;
		threadHandler = new UpdateHandler(this);
		sendUpdatesToUI = new UpdateTask();
		statusTask = new StatusTask();
	}

	/**
	 * Refreshes the status, progress, size and speed views, then reschedules itself one second later.
	 * The loop stops once Status is no longer DOWNLOADING.
	 */
	static class UpdateHandler extends Handler {

		final Downloader downloader;

		UpdateHandler(Downloader downloader)
		{
			this.downloader = downloader;
		}

		@Override
		public void handleMessage(Message msg)
		{
			double dCompletedSize = 0;
			int iPercentageCompleted = 0;

			try {
				if(downloader.Status == Downloader.DownloadStatus.DOWNLOADING)
				{

					downloader.txtStatus.setText(downloader.getStatus()+"");

					iPercentageCompleted = (int)downloader.getProgress();
					downloader.mProgressBar.setProgress(iPercentageCompleted);
					downloader.txtPercentage.setText(iPercentageCompleted+"%");

					dCompletedSize = downloader.getDownloadedSize();
					// An unknown total size of -1 is shown as 0.
					downloader.txtCompletedSize.setText(DownloadManager.showFileSize(dCompletedSize) + " / " +DownloadManager.showFileSize(downloader.getTotalFileSize()==-1?0:downloader.getTotalFileSize()));

					downloader.calculateSpeed();
					downloader.downloadStatusListener.onDownloadProgressChanged(iPercentageCompleted, downloader.getUrl());

					//Update current display values after 1 second
					downloader.threadHandler.postDelayed(downloader.sendUpdatesToUI, 1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends an update message to threadHandler. While the row has no views, it passes the
	 * progress on itself and comes back one second later.
	 */
	class UpdateTask implements Runnable {
		@Override
		public void run()
		{
			if(Status != DownloadStatus.DOWNLOADING)
				return;

			if(hasViews())
				threadHandler.sendEmptyMessage(MSG_UPDATE);
			else {
				calculateSpeed();
				if(downloadStatusListener != null)
					downloadStatusListener.onDownloadProgressChanged((int)getProgress(), strUrl);
				threadHandler.postDelayed(this, 1000);
			}
		}
	}

	/**
	 * Runs on the main thread once the download has ended (complete, error, paused).
	 */
	class StatusTask implements Runnable {
		@Override
		public void run()
		{
			threadHandler.removeCallbacks(sendUpdatesToUI);
			threadHandler.removeMessages(MSG_UPDATE);
			showValues();
			if(downloadStatusListener != null)
				downloadStatusListener.onDownloadStatusChanged(Downloader.this);
		}
	}

	/**
	 * The transfer itself: written to a .part file, renamed to the target when complete.
	 */
	class DownloadTask implements Runnable {
		@Override
		public void run()
		{
			HttpURLConnection connection = null;
			InputStream in = null;
			OutputStream out = null;
			File filePart = new File(fileTarget.getPath() + "." + System.currentTimeMillis() + ".part");
			try {
				connection = (HttpURLConnection) new URL(strUrl).openConnection();
				connection.setConnectTimeout(TIMEOUT);
				connection.setReadTimeout(TIMEOUT);
				int iResponse = connection.getResponseCode();
				if(iResponse / 100 != 2)
					throw new IOException("HTTP " + iResponse);

				lTotalSize = connection.getContentLength();
				File folder = fileTarget.getParentFile();
				if(folder != null)
					folder.mkdirs();

				in = connection.getInputStream();
				out = new FileOutputStream(filePart);
				byte[] buffer = new byte[BUFFER_SIZE];
				int iRead;
				while(Status == DownloadStatus.DOWNLOADING && (iRead = in.read(buffer)) != -1) {
					out.write(buffer, 0, iRead);
					lDownloadedSize += iRead;
				}
				out.close();
				out = null;

				finish(filePart);
			} catch (Exception e) {
				MyLog.e(TAG, "download failed: " + strUrl + " : " + e);
				stop(DownloadStatus.ERROR);
			} finally {
				try {
					if(out != null)
						out.close();
					if(in != null)
						in.close();
				} catch (IOException e) {
					MyLog.e(TAG, "close failed: " + e);
				}
				if(connection != null)
					connection.disconnect();
				if(filePart.exists())
					filePart.delete();
			}
		}
	}

	/**
	 * Starts the transfer thread and the UI updates.
	 */
	void start()
	{
		Status = DownloadStatus.DOWNLOADING;
		MyLog.d(TAG, "start: " + strUrl + " -> " + fileTarget.getPath());
		new Thread(new DownloadTask(), TAG).start();
		threadHandler.post(sendUpdatesToUI);
	}

	/**
	 * Moves the .part file to the target and marks the download COMPLETE, unless it was stopped
	 * meanwhile.
	 */
	private synchronized void finish(File filePart)
	{
		if(Status != DownloadStatus.DOWNLOADING)
			return;

		if(fileTarget.exists())
			fileTarget.delete();
		if(filePart.renameTo(fileTarget))
			stop(DownloadStatus.COMPLETE);
		else
			stop(DownloadStatus.ERROR);
	}

	/**
	 * Ends a running download with the given status; the transfer thread stops at its next read.
	 * Only the first call counts. The listener hears of it on the main thread.
	 */
	synchronized void stop(DownloadStatus status)
	{
		if(Status != DownloadStatus.DOWNLOADING)
			return;

		Status = status;
		MyLog.d(TAG, status + ": " + strUrl);
		threadHandler.post(statusTask);
	}

	/**
	 * Binds the views of a row (all null to detach them) and shows the current values there.
	 * Main thread only.
	 */
	void setViews(TextView status, ProgressBar progressBar, TextView percentage, TextView completedSize)
	{
		txtStatus = status;
		mProgressBar = progressBar;
		txtPercentage = percentage;
		txtCompletedSize = completedSize;

		// Restart the update loop so that no message queued for the old views is left
		threadHandler.removeCallbacks(sendUpdatesToUI);
		threadHandler.removeMessages(MSG_UPDATE);
		showValues();
		if(Status == DownloadStatus.DOWNLOADING)
			threadHandler.post(sendUpdatesToUI);
	}

	private boolean hasViews()
	{
		return txtStatus != null && mProgressBar != null && txtPercentage != null && txtCompletedSize != null;
	}

	private void showValues()
	{
		if(!hasViews())
			return;

		int iPercentage = (int)getProgress();
		txtStatus.setText(Status + "");
		mProgressBar.setProgress(iPercentage);
		txtPercentage.setText(iPercentage + "%");
		txtCompletedSize.setText(DownloadManager.showFileSize(lDownloadedSize) + " / " + DownloadManager.showFileSize(lTotalSize == -1 ? 0 : lTotalSize));
	}

	String getFilePath()
	{
		return fileTarget.getPath();
	}

	String getFileName()
	{
		return fileTarget.getName();
	}

	public DownloadStatus getStatus()
	{
		return Status;
	}

	/**
	 * @return percentage done, 0 to 100 (0 while the total size is unknown)
	 */
	public float getProgress()
	{
		if(Status == DownloadStatus.COMPLETE)
			return 100;
		if(lTotalSize <= 0)
			return 0;
		return lDownloadedSize * 100f / lTotalSize;
	}

	/**
	 * @return bytes written so far
	 */
	public long getDownloadedSize()
	{
		return lDownloadedSize;
	}

	/**
	 * @return size in bytes the server announced, -1 when unknown
	 */
	public long getTotalFileSize()
	{
		return lTotalSize;
	}

	/**
	 * @return bytes per second since the previous call
	 */
	public double calculateSpeed()
	{
		long lNow = SystemClock.elapsedRealtime();
		long lSize = lDownloadedSize;
		if(lLastSpeedTime > 0 && lNow > lLastSpeedTime)
			dSpeed = (lSize - lLastSpeedSize) * 1000.0 / (lNow - lLastSpeedTime);
		lLastSpeedTime = lNow;
		lLastSpeedSize = lSize;
		return dSpeed;
	}

	public String getUrl()
	{
		return strUrl;
	}

	/**
	 * Stops the transfer; the status becomes PAUSED. Does nothing unless the download runs.
	 */
	public void pause()
	{
		stop(DownloadStatus.PAUSED);
	}
}
