package com.brabelor.downloadmanager.android;

import android.os.Handler;
import android.os.Message;

/**
 * Refreshes the status, progress, size and speed views, then reschedules itself one second later.
 * The loop stops once Status is no longer DOWNLOADING.
 */
class Downloader$1 extends Handler {

	final Downloader downloader;

	Downloader$1(Downloader c)
	{
		downloader = c;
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
				downloader.downloadStatusListener.onDownloadProgressChanged((int)iPercentageCompleted, downloader.getUrl());

				//Update current display values after 1 second
				downloader.threadHandler.postDelayed(downloader.sendUpdatesToUI, 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
