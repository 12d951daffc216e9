/*
 * Shows a list of audio items as rows and keeps each row's download, playback and favourite
 * controls in step with the song's current state. getView inflates a row from the layout and view
 * ids held by SongListEntity, caches the row's views in a ViewHolder stored as the view's tag,
 * then hands off to SetControlsAsPerSongStatus. That method reads download status from
 * DownloadManager, progress from the static SongListAct.progressMap and playback state from static
 * BaseActivity fields. It also reads and writes the favourites table. Views from filled rows are
 * collected into public lists that other code reaches through the getters to update download
 * progress. setTypeface and setItemControlListener affect rows filled after they are called.
 */
package com.brabelor.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brabelor.downloadmanager.android.DownloadManager;
import com.brabelor.entity.SongListEntity;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.template.AudioCls;
import com.brabelor.utilities.Utilities;

import java.util.ArrayList;

public class SongListAdapter extends BaseAdapter {

	/**
	 * Backing list, held by reference, so removing a song in the favourite click handler also
	 * changes the caller's list.
	 */
	ArrayList<AudioCls> alAudio;
	SongListEntity songListEntity;
	Context cntxtAdapter;
	/**
	 * Static, so every adapter instance shares one inflater and each constructor overwrites it.
	 */
	private static LayoutInflater inflater = null;
	Typeface AlbumFont;
	Typeface SongFont;
	/**
	 * Each of these lists grows by one view per fill call until it holds as many entries as there
	 * are songs, and is not trimmed afterwards.
	 */
	public ArrayList<ProgressBar> alProgressBars;
	public ArrayList<TextView> alDownloadPercents;
	public ArrayList<ImageView> alDownloadButtons;
	public ArrayList<ImageView> alPlays;
	DownloadManager downloadManager;
	Utilities mUtilities;
	SongListAct activity;
	DatabaseHelper_Favourites databaseHelper;
	ArrayList<AudioCls> alFavouriteAudio;
	ItemControlListener controlListener;

	public SongListAdapter(ArrayList<AudioCls> albumsAudioArrayList,
			Context context, SongListEntity songListEntity,
			DownloadManager downloadManager, SongListAct activity) {
		this.cntxtAdapter = context;
		this.alAudio = albumsAudioArrayList;
		this.songListEntity = songListEntity;
		this.alProgressBars = new ArrayList<ProgressBar>();
		this.alDownloadPercents = new ArrayList<TextView>();
		this.alDownloadButtons = new ArrayList<ImageView>();
		this.alFavouriteAudio = new ArrayList<AudioCls>();
		this.alPlays = new ArrayList<ImageView>();
		inflater = (LayoutInflater) cntxtAdapter
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.downloadManager = downloadManager;
		this.mUtilities = new Utilities(context);
		this.activity = activity;
		databaseHelper = new DatabaseHelper_Favourites(cntxtAdapter);
	}

	/**
	 * Fills one row for position i and decides which of the play icon, progress bar, percent text
	 * and download button are visible. Views for favourites and item download exist only when the
	 * matching entity flag is set, and they are touched only under the same flags.
	 */
	private void SetControlsAsPerSongStatus(ViewHolder holder, final int i,
			View v) {
		String strsonglink = alAudio.get(i).getStrSLink();
		DownloadManager.Status status = downloadManager.getStatus(strsonglink);
		alAudio.get(i).getiId();
		// With no typeface set, the row keeps whatever typeface it already has.
		if (typeface != null) {
			holder.txtvwTitle.setTypeface(typeface);
			holder.txtvwArtist.setTypeface(typeface);
			holder.txtvwDownloadPercent.setTypeface(typeface);
		}
		holder.txtvwTitle.setText(alAudio.get(i).getStrTitle());
		holder.txtvwArtist.setText(alAudio.get(i).getStrArtist());
		// The title colour is reset to normal first so a reused row does not keep an earlier
		// highlight; the playback block below may override it.
		holder.txtvwTitle.setTextColor(songListEntity.res_color_item_normal);
		
		// Cleared so that a reused row does not show another song's percentage unless progressMap
		// sets one below.
		holder.txtvwDownloadPercent.setText("");

		if (alAudio.get(i).getStrArtist() == null
				|| alAudio.get(i).getStrArtist().equalsIgnoreCase("")) {
			holder.txtvwArtist.setVisibility(View.GONE);
		} else {
			holder.txtvwArtist.setVisibility(View.VISIBLE);
		}

		// Entries are appended per call rather than per position, so an index counts fill calls.
		// With 3 songs and fills at positions 0, 1 and 0, the third entry is row 0's progress bar
		// again.
		if (alProgressBars.size() < alAudio.size())
			alProgressBars.add(holder.progBarDownload);

		if (alDownloadPercents.size() < alAudio.size())
			alDownloadPercents.add(holder.txtvwDownloadPercent);

		if (alPlays.size() < alAudio.size())
			alPlays.add(holder.imgvwListPlay);

		// On a freshly inflated row the view has not been laid out yet, so getHeight returns 0
		// here.
		holder.progBarDownload.setMinimumHeight(v.getHeight());
		boolean alreadydownloaded = status == DownloadManager.Status.COMPLETE;
		// A completed download shows the play icon. Otherwise the bar and percent text are shown
		// only while the status is IN_PROGRESS.
		if (alreadydownloaded) {
			holder.imgvwListPlay.setVisibility(View.VISIBLE);
			holder.progBarDownload.setVisibility(View.INVISIBLE);
			holder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
		} else {
			holder.imgvwListPlay.setVisibility(View.INVISIBLE);
			if (status == DownloadManager.Status.IN_PROGRESS) {
				holder.progBarDownload.setVisibility(View.VISIBLE);
				holder.txtvwDownloadPercent.setVisibility(View.VISIBLE);
			} else {
				holder.progBarDownload.setVisibility(View.INVISIBLE);
				holder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
			}
		}
		
		if (songListEntity.Item_Download_Required) {
			if (alreadydownloaded) {
				holder.imgvwItemDownload.setVisibility(View.INVISIBLE);
			} else {
				holder.imgvwItemDownload.setVisibility(View.VISIBLE);
			}

			if (alDownloadButtons.size() < alAudio.size())
				alDownloadButtons.add(holder.imgvwItemDownload);

			// A new listener is attached on every fill, so a click always uses the position the
			// row is currently bound to.
			holder.imgvwItemDownload.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mUtilities.callDownloadingMusic(holder, i);

				}
			});
		}

		if (!alreadydownloaded) {

			// Recorded progress overrides the status-based visibility above. For example, 42 shows
			// the bar at 42 with "42%", while 100 or a negative value hides both. Any entry at all
			// hides the download button.
			if (SongListAct.progressMap.containsKey(strsonglink)) {
				int progress = SongListAct.progressMap.get(strsonglink);
				if (progress >= 0 && progress < 100) {
					holder.progBarDownload.setVisibility(View.VISIBLE);
					holder.progBarDownload.setProgress(progress);
					holder.txtvwDownloadPercent
							.setVisibility(View.VISIBLE);
					holder.txtvwDownloadPercent.setText(progress + "%");
				} else {
					holder.progBarDownload.setVisibility(View.INVISIBLE);
					holder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
				}
				if (songListEntity.Item_Download_Required)
					holder.imgvwItemDownload.setVisibility(View.INVISIBLE);
			} else {
				holder.progBarDownload.setVisibility(View.INVISIBLE);
				holder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
			}
		}
		if (BaseActivity.mediaPlayer != null) {
			if (BaseActivity.mediaPlayer.isPlaying()) {
				// The title is highlighted only while the player is playing this row's position,
				// the list and base artist ids match, and FAVOURITE_LIST_ID is not 1. When the
				// player is null or paused, the normal colour set earlier stays.
				if (BaseActivity.iPosition == i) {
					if (BaseActivity.LIST_ARTIST_ID == BaseActivity.BASE_ARTIST_ID
							&& FavouriteListActivity.FAVOURITE_LIST_ID != 1)
						holder.txtvwTitle
								.setTextColor(songListEntity.res_color_item_highlight);
					else
						holder.txtvwTitle
								.setTextColor(songListEntity.res_color_item_normal);
				} else {
					holder.txtvwTitle
							.setTextColor(songListEntity.res_color_item_normal);
				}
			} else if (BaseActivity.bSongPaused) {

			}
		}

		if (songListEntity.Favourite_Required) {
			holder.imgvwFavouriteIcon.setVisibility(View.VISIBLE);
			// The icon shows "selected" when the favourites table holds a song with this link.
			AudioCls audioCls = databaseHelper.getSong(alAudio.get(i)
					.getStrSLink());
			if (audioCls != null) {
				holder.imgvwFavouriteIcon
						.setImageResource(songListEntity.res_drawable_favourite_selected);
			} else {
				holder.imgvwFavouriteIcon
						.setImageResource(songListEntity.res_drawable_favourite_normal);
			}

			// Toggles the favourite state. Counts already stored for the link are read first, a
			// null count becomes "0", and both are passed to addSong. Nothing is added or removed
			// while no ItemControlListener is set.
			holder.imgvwFavouriteIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AudioCls audioCls = alAudio.get(i);
					if (audioCls != null) {
						String songlink = audioCls.getStrSLink();
						String playedCount = databaseHelper.getPlayedTime(
								songlink, DatabaseHelper_Favourites.TABLE_NAME);
						if (playedCount == null) {
							playedCount = 0 + "";
						}
						
						String downloadedCount = databaseHelper.getDownloadedCount(songlink,
								DatabaseHelper_Favourites.TABLE_NAME);
						if (downloadedCount == null)
							downloadedCount = 0+"";
						
						AudioCls itemToAdd = null;
						try {
							// The song is cloned before it is stored; if cloning throws, itemToAdd
							// stays null.
							itemToAdd = (AudioCls) audioCls.clone();
						} catch (CloneNotSupportedException e) {e.printStackTrace();}																								 
						if (controlListener != null) {
							// Existence is checked through the activity rather than the getSong
							// lookup used for the icon.
							if (activity.getCheckIfFavouriteExists(songlink)) {
								databaseHelper
										.deleteSong(audioCls,
												DatabaseHelper_Favourites.TABLE_NAME);
								// When the removed song is the one held in BaseActivity, it is
								// also dropped from this list. The sliding menu is sent a message,
								// which carries "remove" only when the list was non-empty.
								if (BaseActivity.audioCls != null
										&& BaseActivity.audioCls.getStrSLink()
												.equals(audioCls.getStrSLink())) {
									MyIntent myIntent = new MyIntent();
									if (alAudio != null
											&& alAudio.size() != 0) {
										myIntent.setMessage("remove");
										alAudio.remove(audioCls);
									}
									MainActivity.mSlidingMenu
											.setMoveAudioClsFavourite(myIntent);
								}
								// The listener receives every favourite left in the table after
								// the delete.
								controlListener
										.removeFavouriteListener(databaseHelper
												.getAllSongs(
														DatabaseHelper_Favourites.TABLE_NAME
														));
								holder.imgvwFavouriteIcon
										.setImageResource(songListEntity.res_drawable_favourite_normal);
							} else {
								databaseHelper
										.addSong(itemToAdd,
												DatabaseHelper_Favourites.TABLE_NAME,
												playedCount, downloadedCount);
								controlListener
										.addFavouriteListener(databaseHelper
												.getSong(audioCls
														.getStrSLink()));
								// alFavouriteAudio only ever grows; removal does not touch it.
								alFavouriteAudio.add(audioCls);
								holder.imgvwFavouriteIcon
										.setImageResource(songListEntity.res_drawable_favourite_selected);
							}
							// Redraws all rows through the activity's adapter so the icons match
							// the table.
							if (audioCls != null)
								activity.songListAdapter
										.notifyDataSetChanged();
						}
					}

				}
			});
		}
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public int getCount() {
		// A null backing list yields no rows.
		return alAudio != null ? alAudio.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return alAudio.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the item itself, while hasStableIds reports false.
		return alAudio.get(position).getiId();
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(final int i, View v, ViewGroup vgParent) {
		ViewHolder holder;
		if (v == null) {

			holder = new ViewHolder();
			// The row is inflated against the parent for layout parameters but not attached to it.
			v = inflater.inflate(
					songListEntity.songlistitemlayoutid, vgParent, false);
			holder.txtvwTitle = (TextView) v
					.findViewById(songListEntity.txttitleid);
			holder.txtvwArtist = (TextView) v
					.findViewById(songListEntity.txtartistid);
			holder.progBarDownload = (ProgressBar) v
					.findViewById(songListEntity.progBarDownloadID);
			holder.imgvwListPlay = (ImageView) v
					.findViewById(songListEntity.imgvwListPlayPauseID);

			holder.txtvwDownloadPercent = (TextView) v
					.findViewById(songListEntity.txtvwDownloadPercentID);
			
			if(songListEntity.Favourite_Required)
			holder.imgvwFavouriteIcon = (ImageView) v
					.findViewById(songListEntity.res_id_favourite_icon);
			
			if(songListEntity.Item_Download_Required)
			holder.imgvwItemDownload = (ImageView) v
					.findViewById(songListEntity.imgvwItemDownloadID);
			
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// Any exception while binding is printed, and the row is returned as it stands, possibly
		// only partly filled.
		try {
			SetControlsAsPerSongStatus(holder, i, v);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	/**
	 * @return ArrayList<ImageView> alDownloadButtons
	 */
	public ArrayList<ImageView> getAlDownloadButtons() {
		return alDownloadButtons;
	}

	/**
	 * @return ArrayList<TextView> alDownloadPercents
	 * 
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
	 * @param alDownloadButtons
	 *            the alDownloadButtons to set
	 */
	public void setAlDownloadButtons(ArrayList<ImageView> alDownloadButtons) {
		this.alDownloadButtons = alDownloadButtons;
	}

	/**
	 * @param alDownloadPercents
	 *            the alDownloadPercents to set
	 */
	public void setAlDownloadPercents(ArrayList<TextView> alDownloadPercents) {
		this.alDownloadPercents = alDownloadPercents;
	}

	/**
	 * @param alProgressBars
	 *            the alProgressBars to set
	 */
	public void setAlProgressBars(ArrayList<ProgressBar> alProgressBars) {
		this.alProgressBars = alProgressBars;
	}

	/**
	 * @return ArrayList<ImageView> alPlays
	 */
	public ArrayList<ImageView> getAlPlays() {
		return alPlays;
	}

	/**
	 * @param alPlays
	 *            the alPlays to set
	 */
	public void setAlPlays(ArrayList<ImageView> alPlays) {
		this.alPlays = alPlays;
	}

	/**
	 * Read on every fill, so a change shows on rows filled after the change, for example after
	 * notifyDataSetChanged.
	 */
	private Typeface typeface;

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	/**
	 * Required for favourite clicks to take effect.
	 */
	public void setItemControlListener(ItemControlListener controlListener) {
		this.controlListener = controlListener;
	}

	// Holds the views of one song row
	public class ViewHolder {
		TextView txtvwTitle;
		TextView txtvwArtist;
		ProgressBar progBarDownload;
		ImageView imgvwListPlay;
		TextView txtvwDownloadPercent;
		ImageView imgvwFavouriteIcon;
		ImageView imgvwItemDownload;
	}
}
