/*
 * Shows a list of videos and lets the user stream or download each one. Each row's view state
 * comes from adapter-owned lists that share positions with alVideo. A row tap checks the link,
 * connectivity and the optional in-app purchase, then opens VideoViewAct with the URL, position
 * and list. The download button reaches onItemDownloadClicked through ItemControlListener and then
 * startItemDownloading, which queues the URL with downloadManager. Download callbacks then find
 * the row whose link matches the URL, ignoring case, and switch its progress bar, percent text and
 * download button. initVideoListAct must run before launch, or onCreate closes the screen at once.
 */
package com.brabelor.musiclib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.brabelor.downloadmanager.android.DownloadManager;
import com.brabelor.downloadmanager.android.Downloader;
import com.brabelor.entity.VideoListEntity;
import com.brabelor.helper.ItemControlListener;
import com.brabelor.helper.VideoListAdapter;
import com.brabelor.utilities.AppConstants;
import com.brabelor.utilities.MyLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the video list passed in the intent extra "com.brabelor.musiclib.VIDEO_LIST". Tapping a row
 * streams it in VideoViewAct, and the download button queues it. Download callbacks update the row
 * whose link matches the URL.
 */
public class VideoListAct extends BaseActivity implements ItemControlListener 
{
	
	ListView lstvwVideos;
	String strLocalVideoURL=null;
	/**
	 * Row progress bars, download buttons and percent labels are taken from the adapter in
	 * setupViews, and are indexed by the same position as alVideo.
	 */
	ArrayList<ProgressBar> alProgressBars;
	public ArrayList<ImageView> alDownloadButtons;
	ArrayList<TextView> alDownloadPercents;
	/**
	 * Static map from download URL to its latest progress percent. It is written by
	 * onItemDownloadProgressChanged and recreated empty by every setupViews call.
	 */
	public  static HashMap<String,Integer> progressMap;
	public static VideoListEntity videoListEntity;
	/**
	 * Stores the layout and view ids the next instance will use. onCreate copies this static into
	 * mVideoListEntity and calls finish() when it is null.
	 */
	public static void initVideoListAct(VideoListEntity mVLEntity) {
		VideoListAct.videoListEntity = mVLEntity;
	}
	VideoListEntity mVideoListEntity;
	VideoListAdapter videoListAdapter;
	Context cntxtVideo;
	Activity videoActivity;
	String strVideoURL=null;
	
	/**
	 * Returns true only when the manager reports COMPLETE and a file exists at the recorded path.
	 * strVideoURL must be set before the call, and strLocalVideoURL keeps the manager's path
	 * either way.
	 */
	final boolean checkLocalVideoFile() {
		strLocalVideoURL = downloadManager.getFilePath(strVideoURL);
		if (downloadManager.getStatus(strVideoURL)== DownloadManager.Status.COMPLETE) {
			strLocalVideoURL = downloadManager.getFilePath(strVideoURL);
			File f = new File(strLocalVideoURL);
			if (f.exists()) {
				MyLog.d("VideoListActivity", "playing local video file = "+ strLocalVideoURL);
				return true;
			}
		} else {
			if (strLocalVideoURL != null) {
				MyLog.d("VideoListActivity", "no local video file = "+ strLocalVideoURL);
			} else {
				MyLog.d("VideoListActivity", "no download file = "+ strVideoURL);
			}
		}
		return false;
	}

	private void setupViews() 
	{
		// The id comes from the entity's layout, so this lookup relies on setContentView having
		// run in onCreate first.
		lstvwVideos=(ListView) findViewById(mVideoListEntity.lstvwVideoid);
		progressMap = new HashMap<String, Integer>();
		if (getIntent().hasExtra("com.brabelor.musiclib.VIDEO_LIST")) 
		{
			// The extra is read once to count it. An empty list shows the finishing dialog, and
			// only a non-empty list replaces alVideo.
			int iSize = getIntent().getParcelableArrayListExtra("com.brabelor.musiclib.VIDEO_LIST").size();

			if (iSize == 0) 
			{
				mUtilities.showFinishingDialog(AppConstants.DataNotAvailable, this);
				finish();
			} 
			else 
			{
				alVideo = getIntent().getParcelableArrayListExtra("com.brabelor.musiclib.VIDEO_LIST");
			}
			MyLog.d("Debug","=============== "+ iSize + " ITEMS ARE FOUND IN ARRAY LIST ===========");
		}
		else{
			MyLog.d("Debug","========== error: array not found =========================");
		}
		// The adapter gets the same list and the download manager, so row positions here and in
		// the adapter match.
		videoListAdapter = new VideoListAdapter(videoActivity,alVideo,mVideoListEntity,downloadManager);
		// Download button taps on rows come back through onItemDownloadClicked.
		videoListAdapter.setItemControlListener(this);
		txtvwHeaderTitle.setText(mVideoListEntity.headerText);
		lstvwVideos.setAdapter(videoListAdapter);
		lstvwVideos.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// A row without a link shows a toast instead of opening the player.
				String downLoadUrl = alVideo.get(position).getStrVLink();
				if(downLoadUrl != null){
					if(mUtilities.isOnline(cntxtVideo) == true)
						{	
							// When the app needs a purchase, playback starts only once the product
							// is bought. Otherwise the purchase prompt is shown.
							if (mBaseEntity.IN_APP_REQUIRED) 
							{
								if (inapp.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID))
								{
								// isLocal is false, so VideoViewAct checks connectivity again
								// before it streams downloLoadUrl.
								Intent videoplayer = new Intent(videoActivity, VideoViewAct.class);
								videoplayer.putExtra("videoUrl", downLoadUrl);
								videoplayer.putExtra("isLocal", false);
								videoplayer.putExtra("position", position);
								videoplayer.putExtra("com.brabelor.musiclib.VIDEO_LIST",alVideo);
								startActivity(videoplayer);
								}else 
								{
									inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);
								}
								
							}
							else 
							{
								Intent videoplayer = new Intent(videoActivity, VideoViewAct.class);
								videoplayer.putExtra("videoUrl", downLoadUrl);
								videoplayer.putExtra("isLocal", false);
								videoplayer.putExtra("position", position);
								videoplayer.putExtra("com.brabelor.musiclib.VIDEO_LIST",alVideo);
								startActivity(videoplayer);
							}
							
						
						}
					else
					{
							mUtilities.showFinishingDialog(AppConstants.NetworkErrorMessage, VideoListAct.this);
					}
				}
				else
					Toast.makeText(videoActivity,"Video Can't be Played", Toast.LENGTH_SHORT).show();

			}
		});
		alProgressBars = videoListAdapter.getAlProgressBars();
		alDownloadPercents = videoListAdapter.getAlDownloadPercents();
		alDownloadButtons = videoListAdapter.getAlDownloadButtons();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		childActivity=VideoListAct.class;
		
		if (videoListEntity != null) 
		{
			mVideoListEntity = videoListEntity;
		}
		if (mVideoListEntity != null) 
		{
		setContentView(mVideoListEntity.videolistLayoutid);
		videoActivity=this;
		cntxtVideo=this;
		setupViews();
		} 
		else 
		{
			finish();
		}

	}

	@Override
	public void onItemDownloadClicked(int position, String downLoadUrl) 
	{
		// The analytics event is sent before the purchase check, so it counts every tap, bought or
		// not.
		TrackEvent(getClass().getName()+" screen", "Item Download Button Clicked",null, null);
			MyLog.e("info", position + "=" + downLoadUrl);
		// The same purchase gate as a row tap: without the product, nothing is queued.
		if(mBaseEntity.IN_APP_REQUIRED) 
		{
			if (inapp.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID))
			{
				startItemDownloading(position, downLoadUrl);

			}else 
			{
				inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);
			}
			
		}
		else 
		{
			 
			startItemDownloading(position, downLoadUrl);
		}
	}

	private void startItemDownloading(int position, String downLoadUrl) 
	{
		// The download is queued only if it is not complete and the SD card has free space. Without
		// free space the row's download button comes back so the user can try again.
		boolean bExternal = mUtilities.isFreeSpaceAvailableOnSDCard();
		try {
			// Worked cases: not COMPLETE with free space queues the URL. Not COMPLETE without
			// space takes the second branch. COMPLETE takes the last branch.
			if ((downloadManager.getStatus(downLoadUrl)!=DownloadManager.Status.COMPLETE) && bExternal) 
			{
				downloadManager.addToDownloadList(downLoadUrl);

			} else if (downloadManager.getStatus(downLoadUrl)!=DownloadManager.Status.COMPLETE)
			{
				Toast.makeText(cntxtBaseAct,"Not enough free space to download", Toast.LENGTH_SHORT).show();
				alDownloadButtons.get(position).setVisibility(View.VISIBLE);
			} else 
			{
				Toast.makeText(cntxtBaseAct,"Video Already Downloaded..", Toast.LENGTH_SHORT).show();
				// The row's views are hidden only when the URL really is that row's link.
				if(downLoadUrl.equalsIgnoreCase(alVideo.get(position).getStrVLink())){
					alProgressBars.get(position).setVisibility(View.INVISIBLE);
					alDownloadPercents.get(position).setVisibility(View.INVISIBLE);
					alDownloadButtons.get(position).setVisibility(View.INVISIBLE);
				}
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status,String downloadUrl, String filePath) 
	{
		super.onDownloadStatusChanged(status, downloadUrl, filePath);
		try{
			MyLog.d("VideoListActivity", "status= "+ status.toString()+"; Url = "+downloadUrl+"; filepath= "+filePath);
			
				 // Only the first row whose link matches is updated, because the loop breaks after
				 // it.
				 if (status==Downloader.DownloadStatus.COMPLETE)
				{
					for(int i=0;i<alVideo.size();i++){
						if(downloadUrl.equalsIgnoreCase(alVideo.get(i).getStrVLink())){
							alProgressBars.get(i).setVisibility(View.INVISIBLE);
							alDownloadPercents.get(i).setVisibility(View.INVISIBLE);
							alDownloadButtons.get(i).setVisibility(View.INVISIBLE);
							Toast.makeText(videoActivity,alVideo.get(i).getStrTitle()+" Download Completed!", Toast.LENGTH_SHORT).show();
							break;
							}
					}
				}
				else if (status==Downloader.DownloadStatus.ERROR || status==Downloader.DownloadStatus.CANCELLED)
				{
					for(int i=0;i<alVideo.size();i++){
						if(downloadUrl.equalsIgnoreCase(alVideo.get(i).getStrVLink())){
							status=Downloader.DownloadStatus.CANCELLED;
							Toast.makeText(cntxtBaseAct,AppConstants.NetworkErrorMessage, Toast.LENGTH_SHORT).show();
							alDownloadButtons.get(i).setVisibility(View.VISIBLE);
							alProgressBars.get(i).setProgress(0);
							alProgressBars.get(i).setVisibility(View.INVISIBLE);
							alDownloadPercents.get(i).setVisibility(View.INVISIBLE);
							break;
							}
					}
					// The URL is recorded as cancelled even when no row in the list matches it.
					alCancelledDownloads.add(downloadUrl);
				}
				// The list is redrawn after every status change, including statuses neither branch
				// handles.
				videoListAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	@Override
	public void onItemDownloadProgressChanged(String downloadUrl, int downloadProgress) 
	{
		super.onItemDownloadProgressChanged(downloadUrl, downloadProgress);
		try{
				// The first pass updates the stored row views directly.
				if(alVideo!=null){
					for(int i=0;i<alVideo.size();i++){
						if(downloadUrl.equalsIgnoreCase(alVideo.get(i).getStrVLink())){
							alProgressBars.get(i).setProgress(downloadProgress);
							alDownloadPercents.get(i).setText(downloadProgress+"%");
							alProgressBars.get(i).setVisibility(View.VISIBLE);
							alDownloadPercents.get(i).setVisibility(View.VISIBLE);
							// Worked example: at 45 the bar and "45%" are shown. At 0 or 100 and
							// above both are hidden again.
							if(downloadProgress >= 100 || downloadProgress <= 0){
								alProgressBars.get(i).setVisibility(View.INVISIBLE);
								alDownloadPercents.get(i).setVisibility(View.INVISIBLE);
							}
							
							// The download button shows only at exactly 0, so a finished download
							// at 100 keeps it hidden.
							if(downloadProgress == 0){
								alDownloadButtons.get(i).setVisibility(View.VISIBLE);
							}else{
								alDownloadButtons.get(i).setVisibility(View.INVISIBLE);
							}
							break;
							}
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		// Locks on this URL string object, so only callers passing the same instance are
		// serialized.
		synchronized (downloadUrl) {
			progressMap.put(downloadUrl, downloadProgress);

			// update view
			int start = lstvwVideos.getFirstVisiblePosition(), end = lstvwVideos.getLastVisiblePosition();
			for (int i = start; i <= end; i++) {
				if (downloadUrl.equalsIgnoreCase(alVideo.get(i).getStrVLink())) {
					View view = lstvwVideos.getChildAt((i - lstvwVideos.getFirstVisiblePosition()));
					// Passing the current child as the convertView makes the adapter rebind that
					// row in place instead of rebuilding the list.
					lstvwVideos.getAdapter().getView(i, view, lstvwVideos);
					break;
				}
			}
			

		}
		
	}
	@Override
	protected void onStart() {
	  super.onStart();
	  try {
	  // activityStart is paired with activityStop in onStop. A failure here is caught, so the
	  // screen still opens.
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
}
