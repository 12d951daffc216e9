/*
 * Plays one video in a VideoView with a MediaController, from the URL and list passed by
 * VideoListAct. initvideoView must set the static entity that supplies the layout and view ids, or
 * onCreate closes the screen. The static isPlaying and stopPosition carry playback state from
 * onPause to onResume and into onPrepared, so the video resumes at its place or stays paused.
 * Leaving by back or reaching the end clears that state. Streamed URLs need connectivity, while
 * local ones skip the check. Both download callbacks are empty here.
 */
package com.brabelor.musiclib;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.brabelor.downloadmanager.android.DownloadActivity;
import com.brabelor.downloadmanager.android.DownloadManager;
import com.brabelor.downloadmanager.android.Downloader;
import com.brabelor.entity.VideoViewEntity;
import com.brabelor.helper.DownloadHelper;
import com.brabelor.template.VideoCls;
import com.brabelor.utilities.AppConstants;
import com.brabelor.utilities.MyLog;
import com.brabelor.utilities.Utilities;

import java.io.File;
import java.util.ArrayList;

public class VideoViewAct extends DownloadActivity 
{
	VideoViewEntity mVideoViewEntity;
	 VideoView videoView;
	 MediaController mediaController;
	 /**
	  * In milliseconds, as returned by getCurrentPosition. Being static, it outlives this
	  * instance, so onBackPressed resets it for the next video.
	  */
	 static int stopPosition=0;
	 String strURL, strLocalURL;
	 Utilities mUtilities;
	 Context cntxtVideovw;
	int position;
	ArrayList<VideoCls> alVideo;
	boolean backPressed = false;
	/**
	 * onPrepared reads this to choose between starting and staying paused.
	 */
	public static boolean isPlaying = false;
	/**
	 * Set when the device configuration changes. playVideoFile then leaves isPlaying false, so the
	 * video does not start on its own.
	 */
	public boolean bConfigChanged = false;

	public static void initvideoView(VideoViewEntity videoViewEntity) {
		VideoViewAct.videoViewEntity = videoViewEntity;
	}

	public static VideoViewEntity videoViewEntity;
	DownloadManager downloadManager;

	// check if mp3/mp4 file is downloaded or not
	final boolean checkLocalVideoFile(String strURL)
	{
		// Looks in the default download folder and returns true only for a COMPLETE download whose
		// file exists.
		strLocalURL = getDownloadManager(DownloadHelper.strDefaultFolder).getFilePath(strURL);
	
		if (getDownloadManager(DownloadHelper.strDefaultFolder).getStatus(strURL)== DownloadManager.Status.COMPLETE) {
			strLocalURL = getDownloadManager(DownloadHelper.strDefaultFolder).getFilePath(strURL);
			File f = new File(strLocalURL);
			if (f.exists()) {
				MyLog.d("VideoViewActivity", "playing local video file = "+ strLocalURL);
				return true;
			}
		} else {
			if (strLocalURL != null) {
				MyLog.d("VideoViewActivity", "no local video file = "+ strLocalURL);
			} else {
				MyLog.d("VideoViewActivity", "no download file = "+ strURL);
			}
		}
		return false;
	}
	
	@Override
	public void onBackPressed() 
	{
		// backPressed tells the onPause that follows not to save the position, so the next video
		// starts from 0.
		stopPosition = 0;
		isPlaying = false;
		backPressed = true;
		super.onBackPressed();
		VideoViewAct.this.finish();
	}
	
	@Override
	protected void onPause() 
	{
		MyLog.d("VideoViewAct", "onPause called "+isPlaying);
		
		super.onPause();
		
		// videoView stays null when setupViews never ran, for example after the offline dialog.
		if(videoView != null)
		{
			if(videoView.isPlaying()) {
				// Worked case: playing at 42000 ms and not leaving by back saves 42000 and marks
				// the video as playing, so onResume seeks there and starts.
				if (!backPressed) {
					isPlaying = true;
					stopPosition = videoView.getCurrentPosition();
				} else {
					stopPosition = 0;
					isPlaying = false;
				}
				MyLog.d("VideoViewAct", "isPlaying() true called");
			}
			else
			{
				// A video paused by the user keeps its place unless the screen is closing.
				isPlaying = false;
				// A paused video keeps its place. A closing screen saves 0 instead.
				stopPosition = isFinishing() ? 0 : videoView.getCurrentPosition();
				MyLog.d("VideoViewAct", "isPlaying() false called");
			}
			
			// The video is paused only after its position has been read.
			videoView.pause();
		}
		
		MyLog.d("VideoViewAct", "stopPosition = "+stopPosition);
	}
	
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		MyLog.d("VideoViewAct", "onResume called "+isPlaying);
		// Pauses the shared audio player so it does not sound over the video.
		if(BaseActivity.mediaPlayer != null)
		{
			if(BaseActivity.mediaPlayer.isPlaying()){
				BaseActivity.mediaPlayer.pause();
			}
		}

		if(videoView != null)
		{
			if(isPlaying)
			{
				videoView.seekTo(stopPosition);
				videoView.start();
				isPlaying = true;
				MyLog.d("VideoViewAct", "onResume isPlaying true called");
			}
			else
			{
				// With isPlaying false, the video seeks to the saved place but stays paused until
				// the user presses play.
				videoView.seekTo(stopPosition);
				videoView.pause();
				isPlaying = false;
				MyLog.d("VideoViewAct", "onResume isPlaying false called");
			}
		}
		MyLog.d("VideoViewAct", "stopPosition = "+stopPosition);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		bConfigChanged = true;
	}
	
	private void playVideoFile() 
	{
		try {
			// setVideoPath prepares the video asynchronously, so the flag set next decides what
			// onPrepared does. A fresh open plays, but after a configuration change it stays
			// paused.
			videoView.setVideoPath(strURL);
			if(!bConfigChanged)
				isPlaying = true;
			else
				isPlaying = false;
		} catch (Exception e) {
			// On failure the progress dialog from onCreate is hidden and playback is stopped.
			mUtilities.hideProgressDialog();
			if (videoView != null)
			{
				videoView.stopPlayback();
			}
		}
	}
	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status, String downloadUrl,String filePath) {
		
	}
	 @Override
		protected void onStart() {
		  super.onStart();
		  try {
		  EasyTracker.getInstance(this).activityStart(this);
		  GoogleAnalytics.getInstance(this).getTracker(AppConstants.Google_Analytics_ID);
			TrackEvent(getClass().getName()+" screen", "Screen viewed", null,null );
		  } catch (Exception e) {
			e.printStackTrace();
		}
		  
		}
		@Override
		protected void onStop() {
		    super.onStop();
		    EasyTracker.getInstance(this).activityStop(this);
		}
		/**
		 * Sends one analytics event. The label and value may be null, as every call in this code
		 * passes them.
		 */
		public void TrackEvent (String strScreenName, String strCategory,String strLabel ,Long value)
		{
			EasyTracker.getInstance(this).send(MapBuilder.createEvent(strScreenName,strCategory,strLabel,value).build());
		}
		@Override
		public void onItemDownloadProgressChanged(String downloadUrl,int downloadProgress) {
			
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			mUtilities=new Utilities(VideoViewAct.this);
			downloadManager = getDownloadManager(DownloadHelper.strDefaultFolder);
			if(videoViewEntity!=null)
			{
				mVideoViewEntity=videoViewEntity;
			}
	
			if(mVideoViewEntity!=null)
			{
				setContentView(mVideoViewEntity.videoviewLayoutid);
				cntxtVideovw=this;
				Bundle mBundle=new Bundle();
				// The dialog stays up until onPrepared or onError hides it.
				mUtilities.showProgressDialog(cntxtVideovw);
				// These extras are the ones VideoListAct puts in when a row is tapped.
				Bundle bundle=getIntent().getExtras() ;
				strURL = bundle.getString("videoUrl");
				boolean bLocal=bundle.getBoolean("isLocal");
				position=bundle.getInt("position");
				MyLog.d("VideoViewActivity", "video file url == "+strURL);
				alVideo = bundle.getParcelableArrayList("com.brabelor.musiclib.VIDEO_LIST");
				if(bLocal)
				{
					setupViews();
				}
				else
				{
					// Without a connection the finishing dialog is shown and setupViews is
					// skipped, so videoView stays null.
					if(mUtilities.isOnline(cntxtVideovw)==true)
					{
						setupViews();
					}
					else
					{
						mUtilities.showFinishingDialog(AppConstants.NetworkErrorMessage, VideoViewAct.this);
					}
				}
		
			}
			else
			{
				finish();
			}
		}
		public void setupViews() 
		{
			videoView = (VideoView) findViewById(mVideoViewEntity.videovwID);
			mediaController=new MediaController(cntxtVideovw);
			videoView.setMediaController(mediaController);
			// All three listeners are set before playVideoFile so that preparation results reach
			// them.
			videoView.setOnPreparedListener(new OnPreparedListener() 
				{
					@Override
					public void onPrepared(MediaPlayer mp) 
					{
						
						mUtilities.hideProgressDialog();
						if(isPlaying)
						{
							videoView.start();
							videoView.requestFocus();
							isPlaying = true;
						}
						else
						{
							videoView.pause();
							isPlaying = false;
						}
					}
				});
			videoView.setOnCompletionListener(new OnCompletionListener() 
			{
	
				@Override
				public void onCompletion(MediaPlayer mp) 
				{
					// Finishing on completion leaves stopPosition as it is. Only onBackPressed
					// resets it.
					isPlaying = false;
					VideoViewAct.this.finish();
				}
			});
			videoView.setOnErrorListener(new OnErrorListener()
			{
				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) 
				{
					
					mUtilities.hideProgressDialog();
					mUtilities.showFinishingDialog("Video not able to play", VideoViewAct.this);
					// Returning true marks the error as handled, so the completion listener is not
					// also called.
					return true;
				}
			});
			playVideoFile();
			try{
				// Shows the title of the selected item. Any failure, such as a missing list or a
				// position out of range, is ignored.
				Toast.makeText(cntxtVideovw, alVideo.get(position).getStrTitle(), Toast.LENGTH_SHORT).show();
			}catch (Exception e) {
			}
		}
}
