/*
 * Shows a list of videos as rows with title, artist, a thumbnail loaded through ImageLoader_new
 * and a download button. Tapping download checks connectivity. When online, the button is hidden
 * and the position and video link go to the ItemControlListener. Otherwise a network error dialog
 * is shown, replacing any dialog this adapter opened earlier. Rows whose video is already
 * downloaded show the play icon instead of the download button. Views from newly inflated rows are
 * collected into public lists exposed by getters, and setItemControlListener must be called before
 * an online download click.
 */
package com.brabelor.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brabelor.downloadmanager.android.DownloadManager;
import com.brabelor.entity.VideoListEntity;
import com.brabelor.lazylist.ImageLoader_new;
import com.brabelor.musiclib.VideoListAct;
import com.brabelor.template.VideoCls;
import com.brabelor.utilities.AppConstants;
import com.brabelor.utilities.MyLog;
import com.brabelor.utilities.Utilities;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {

	ArrayList<VideoCls> cVideoDatas;
	VideoListEntity videoListEntity;
	/**
	 * Static, so it is shared by all instances and reassigned by each constructor.
	 */
	private static LayoutInflater inflater=null;
	public ImageLoader_new imageLoader; 
	Activity activity;
	private String[] data;
	ItemControlListener controlListener;
	public ArrayList<ProgressBar>alProgressBars;
	public ArrayList<TextView>alDownloadPercents;
	public ArrayList<ImageView>alDownloadButtons;
	DownloadManager downloadManager;
	Utilities mUtilities;
	/**
	 * Holds the progress bar of the most recently filled row only.
	 */
	public ProgressBar progBarVideoDownload;
	/**
	 * Keeps the last dialog this adapter showed so the next offline click can dismiss it first,
	 * leaving at most one open.
	 */
	AlertDialog alertDialog;
	public VideoListAdapter(Activity activity, ArrayList<VideoCls> videos, VideoListEntity videoListEntity, DownloadManager downloadManager) {
		this.activity = activity;
		cVideoDatas=videos;
		this.videoListEntity=videoListEntity;
		mUtilities = new Utilities(activity);
		inflater = (LayoutInflater)activity.
		getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader =  new ImageLoader_new(activity.getApplicationContext());
		this.downloadManager = downloadManager;
		alProgressBars = new ArrayList<ProgressBar>();
		alDownloadPercents = new ArrayList<TextView>();
		alDownloadButtons = new ArrayList<ImageView>();
		inflater = (LayoutInflater)activity.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	private void setDownloadingStatusToList(View vItem, int iPosition) {

		String strLink = getItem(iPosition).getStrVLink();
		DownloadManager.Status status = downloadManager.getStatus(strLink);

			if (status == DownloadManager.Status.COMPLETE) {
				
			} else {
				if (VideoListAct.progressMap.containsKey(strLink)) {
					int progress = VideoListAct.progressMap.get(strLink);
				}
			}

	}
	@Override
	public int getCount() {
		// A null video list yields no rows.
		return cVideoDatas!=null? cVideoDatas.size():0;
	}
	@Override
	public VideoCls getItem(int position) {
		return cVideoDatas.get(position);
	}
	@Override
	public long getItemId(int position) {
		return cVideoDatas.get(position).getiId();
	}
	@Override
	public View getView(final int position, View vItemView, ViewGroup parent) {
		View view = vItemView;
		// A reused view is filled again for its new position. Only a newly inflated row's views
		// join the lists below.
		if(view==null)
			view=inflater.inflate(videoListEntity.videoItemLayoutid, parent, false);
		TextView txtvwTitle = (TextView)view.findViewById(videoListEntity.txtvwTitleid);
		TextView txtvwArtist = (TextView)view.findViewById(videoListEntity.txtvwArtistid);
		TextView txtvwDownloadPercent = (TextView)view.findViewById(videoListEntity.txtvwDownloadPercentID);
		final ImageView imgvwDownload = (ImageView)view.findViewById(videoListEntity.imgvwDwnloadid);
		ImageView imgvwThumb = (ImageView)view.findViewById(videoListEntity.imgvwThumbid);
		FrameLayout framelay = (FrameLayout) view.findViewById(videoListEntity.framelayParentid);
		// Overwritten on every fill, so the field points at the progress bar of the last row
		// bound.
		progBarVideoDownload = (ProgressBar)view.findViewById(videoListEntity.progBarVideoDownloadID);
		ImageView imgvwListPlay = (ImageView)view.findViewById(videoListEntity.res_id_list_play);
		// Hidden by default; it is shown again only when the download is complete.
		imgvwListPlay.setVisibility(View.INVISIBLE);
		
		txtvwTitle.setText(cVideoDatas.get(position).getStrTitle());
		txtvwArtist.setText(cVideoDatas.get(position).getStrArtist());
		// The thumbnail is requested by the item's thumbnail link on every fill, including for
		// reused rows.
		imageLoader.DisplayImage(cVideoDatas.get(position).getStrTlink(), imgvwThumb);
		
		// A new row starts with no percentage. One entry is appended per inflation with no size
		// limit, so list index follows inflation order.
		if(vItemView==null){
			txtvwDownloadPercent.setText("");
			alProgressBars.add(progBarVideoDownload);
			alDownloadPercents.add(txtvwDownloadPercent);
			alDownloadButtons.add(imgvwDownload);
		}
		// On a freshly inflated row the frame has not been laid out, so its height reads 0.
		progBarVideoDownload.setMinimumHeight(framelay.getHeight());
		MyLog.d("VideoListAdapter", framelay.getHeight()+"");
		// The listener captures this fill's position, so a reused row reports its current
		// position.
		imgvwDownload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean online = mUtilities.isOnline(activity);
				if (online) {
					imgvwDownload.setVisibility(View.INVISIBLE);
					// The listener is called without a null check, so it must be set before any
					// online click.
					controlListener.onItemDownloadClicked(position,cVideoDatas.get(position).getStrVLink());
				} else {
					imgvwDownload.setVisibility(View.VISIBLE);
					if(alertDialog != null) {
						alertDialog.dismiss();
					}
					alertDialog = mUtilities.showDialog(AppConstants.NetworkErrorMessage,activity);
				}

			}
		});
		
		// A completed download hides the download button and shows the play icon.
		if(downloadManager.getStatus(cVideoDatas.get(position).getStrVLink())==DownloadManager.Status.COMPLETE){
			imgvwDownload.setVisibility(View.INVISIBLE);
			imgvwListPlay.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	/**
	 * @return ArrayList<ImageView> alDownloadButtons
	 */
	public ArrayList<ImageView> getAlDownloadButtons() {
		return alDownloadButtons;
	}
	
	/**
	 * @return ArrayList<TextView> alDownloadPercents
	 */
	public ArrayList<TextView> getAlDownloadPercents() {
		return alDownloadPercents;
	}
	
	/**
	 * @return ArrayList<ProgressBar> alProgressBars
	 */
	public ArrayList<ProgressBar> getAlProgressBars() {
		return alProgressBars;
	}
	
	/**
	 * @param alDownloadButtons the alDownloadButtons to set
	 */
	public void setAlDownloadButtons(ArrayList<ImageView> alDownloadButtons) {
		this.alDownloadButtons = alDownloadButtons;
	}
	
	/**
	 * @param alDownloadPercents the alDownloadPercents to set
	 */
	public void setAlDownloadPercents(ArrayList<TextView> alDownloadPercents) {
		this.alDownloadPercents = alDownloadPercents;
	}
	
	/**
	 * @param alProgressBars the alProgressBars to set
	 */
	public void setAlProgressBars(ArrayList<ProgressBar> alProgressBars) {
		this.alProgressBars = alProgressBars;
	}
	
	public void setItemControlListener(ItemControlListener controlListener){
		this.controlListener = controlListener;
	}
}
