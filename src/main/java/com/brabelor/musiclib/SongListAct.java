package com.brabelor.musiclib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.brabelor.downloadmanager.android.DownloadManager;
import com.brabelor.downloadmanager.android.Downloader;
import com.brabelor.entity.SongListEntity;
import com.brabelor.helper.DatabaseHelper_Favourites;
import com.brabelor.helper.ItemControlListener;
import com.brabelor.helper.SongListAdapter;
import com.brabelor.template.AudioCls;
import com.brabelor.utilities.AppConstants;
import com.brabelor.utilities.MyLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the song list passed in the intent extra "com.brabelor.musiclib.SONG_LIST" under the
 * player. Tapping a row plays the list from that row. The row's download icon queues the song, and
 * the download callbacks keep progressMap and the rows up to date.
 */
public class SongListAct extends BaseActivity implements ItemControlListener
{
	public static SongListEntity songListEntity;

	/**
	 * Keyed by song link; holds the last progress reported for a running download.
	 */
	public static HashMap<String,Integer> progressMap = new HashMap<String,Integer>();

	public SongListAdapter songListAdapter;

	SongListEntity mSongListEntity;
	ListView lstvwSongs;
	ArrayList<AudioCls> alSongs = new ArrayList<AudioCls>();
	DatabaseHelper_Favourites databaseHelper;
	/**
	 * The LIST_ARTIST_ID of the list this screen shows, put back into LIST_ARTIST_ID on resume.
	 */
	int iListArtistId;

	/**
	 * Must be called before this activity starts. onCreate finishes at once if no entity was ever
	 * set.
	 */
	public static void initSongListAct(SongListEntity mSLEntity) {
		SongListAct.songListEntity = mSLEntity;
	}

	/**
	 * True when the favourites table holds a record for this song link.
	 */
	public boolean getCheckIfFavouriteExists(String link) {
		if (databaseHelper == null)
			databaseHelper = new DatabaseHelper_Favourites(this);
		return databaseHelper.getSong(link) != null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		childActivity = SongListAct.class;

		if (songListEntity != null)
		{
			mSongListEntity = songListEntity;
		}
		if (mSongListEntity != null)
		{
			setContentView(mSongListEntity.songlistLayoutid);
			if (databaseHelper == null)
				databaseHelper = new DatabaseHelper_Favourites(this);
			setupViews();
			playFirstSongIfIdle();
		}
		else
		{
			finish();
		}
	}

	private void setupViews()
	{
		Intent intent = getIntent();
		if (intent.hasExtra("com.brabelor.musiclib.SONG_LIST"))
		{
			ArrayList<AudioCls> alExtra = intent.getParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST");
			if (alExtra != null)
				alSongs = alExtra;
			// Without the extra the list id of the previous list is kept.
			LIST_ARTIST_ID = intent.getIntExtra("LIST_ARTIST_ID", LIST_ARTIST_ID);
			MyLog.d("SongListAct", alSongs.size() + " songs in the list, list id " + LIST_ARTIST_ID);
		}
		else
		{
			// Opened from the song notification with no list of its own: it shows the list that is
			// playing.
			alSongs = new ArrayList<AudioCls>(alPlayingList);
			LIST_ARTIST_ID = BASE_ARTIST_ID;
			MyLog.d("SongListAct", "no song list in the intent; showing the playing list");
		}
		iListArtistId = LIST_ARTIST_ID;

		txtvwHeaderTitle.setText(mSongListEntity.headerText);

		lstvwSongs = (ListView) findViewById(mSongListEntity.lstvwid);
		songListAdapter = new SongListAdapter(alSongs, this, mSongListEntity, downloadManager, this);
		songListAdapter.setItemControlListener(this);
		if (mSongListEntity.Typeface_Required)
			songListAdapter.setTypeface(mSongListEntity.typeface);
		lstvwSongs.setAdapter(songListAdapter);
		lstvwSongs.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				if (mSongListEntity.showAdOnSongListItemClicked)
					showInterstitial();
				playFrom(position);
			}
		});
	}

	/**
	 * Plays this screen's list from position and repaints the rows.
	 */
	private void playFrom(int position)
	{
		LIST_ARTIST_ID = iListArtistId;
		playSong(alSongs, position);
		songListAdapter.notifyDataSetChanged();
	}

	/**
	 * With Play_First_Song, the first row starts when nothing is playing or paused.
	 */
	private void playFirstSongIfIdle()
	{
		boolean bIdle = (mediaPlayer == null || !mediaPlayer.isPlaying()) && !bSongPaused;
		if (mBaseEntity.Play_First_Song && bIdle && alSongs.size() > 0)
		{
			playFrom(0);
		}
	}

	/**
	 * Brought to front from the song notification (REORDER_TO_FRONT): the list on screen stays.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		MyLog.d("SongListAct", "brought to front; the current list stays");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// A song list is on screen, so the favourites are not.
		FavouriteListActivity.FAVOURITE_LIST_ID = 0;
		LIST_ARTIST_ID = iListArtistId;
		if (songListAdapter != null)
			songListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPlayerStateChanged()
	{
		if (songListAdapter != null)
			songListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemDownloadClicked(int position, String downLoadUrl)
	{
		TrackEvent(getClass().getName()+" screen", "Item Download Button Clicked", null, null);
		MyLog.d("SongListAct", "download " + position + " = " + downLoadUrl);
		downloadSong(downLoadUrl);
		// The row shows 0% only when the song was really queued.
		if (downloadManager.getStatus(downLoadUrl) == DownloadManager.Status.IN_PROGRESS)
			progressMap.put(downLoadUrl, 0);
		songListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemDownloadProgressChanged(String downloadUrl, int downloadProgress)
	{
		super.onItemDownloadProgressChanged(downloadUrl, downloadProgress);
		progressMap.put(downloadUrl, downloadProgress);
		if (songListAdapter != null)
			songListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status, String downloadUrl, String filePath)
	{
		super.onDownloadStatusChanged(status, downloadUrl, filePath);
		MyLog.d("SongListAct", "status= " + status + "; Url = " + downloadUrl + "; filepath= " + filePath);
		if (status == Downloader.DownloadStatus.COMPLETE)
		{
			// The row shows its play icon, since the download status is now COMPLETE.
			progressMap.remove(downloadUrl);
		}
		else if (status == Downloader.DownloadStatus.ERROR || status == Downloader.DownloadStatus.CANCELLED)
		{
			progressMap.remove(downloadUrl);
			Toast.makeText(cntxtBaseAct, AppConstants.NetworkErrorMessage, Toast.LENGTH_SHORT).show();
			alCancelledDownloads.add(downloadUrl);
		}
		if (songListAdapter != null)
			songListAdapter.notifyDataSetChanged();
	}

	/**
	 * A song became a favourite: when the favourites list is playing, it joins the playing list at
	 * its end, as in the table.
	 */
	@Override
	public void addFavouriteListener(AudioCls audio)
	{
		if (audio != null && BASE_ARTIST_ID == FavouriteListActivity.FAVOURITES_ARTIST_ID)
		{
			alPlayingList.add(audio);
			MyLog.d("SongListAct", "favourite added to the playing list: " + audio.getStrTitle());
		}
	}

	/**
	 * A favourite was removed: when the favourites list is playing, the playing list becomes the
	 * remaining favourites and iPosition follows the playing song.
	 */
	@Override
	public void removeFavouriteListener(ArrayList<AudioCls> alAll)
	{
		if (alAll == null || BASE_ARTIST_ID != FavouriteListActivity.FAVOURITES_ARTIST_ID)
			return;
		String strPlayingLink = audioCls != null ? audioCls.getStrSLink() : null;
		alPlayingList.clear();
		alPlayingList.addAll(alAll);
		int iNewPosition = -1;
		for (int i = 0; strPlayingLink != null && i < alAll.size(); i++)
		{
			if (strPlayingLink.equals(alAll.get(i).getStrSLink()))
			{
				iNewPosition = i;
				break;
			}
		}
		// Not found: the adapter has already told the player that its song left the list, and
		// iPosition stays where that song was.
		if (iNewPosition >= 0)
			iPosition = iNewPosition;
		MyLog.d("SongListAct", "playing favourites now " + alPlayingList.size() + ", position " + iPosition);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Tracking failures are caught so they never stop the screen from starting.
		try {
			EasyTracker.getInstance(this).activityStart(this);
			GoogleAnalytics.getInstance(this).getTracker(AppConstants.Google_Analytics_ID);
			TrackEvent(getClass().getName()+" screen", "Screen viewed", null, null);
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
