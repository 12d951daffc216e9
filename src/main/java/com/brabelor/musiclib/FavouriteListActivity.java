/*
 * Shows the favourites table as a list and keeps BaseActivity's shared player state in step with
 * it. On each resume the table is read into alFavourites, which FavouriteAdapter draws; tapping a
 * row hands a copy of that list to playSong. The row icon calls removeFavourite, which edits the
 * table, this list and, while the favourites are playing, alPlayingList and iPosition. The entity
 * must be passed to initFavouriteListEntity before the screen starts, or onCreate finishes at
 * once. onPlayerStateChanged repaints the rows so the highlighted play/pause row follows the
 * player.
 */
package com.brabelor.musiclib;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.brabelor.entity.FavouriteListEntity;
import com.brabelor.helper.DatabaseHelper_Favourites;
import com.brabelor.helper.MyIntent;
import com.brabelor.template.AudioCls;
import com.brabelor.utilities.AppConstants;
import com.brabelor.utilities.MyLog;

import java.util.ArrayList;

/**
 * Lists the songs of the favourites table under the player. Tapping a row plays the favourites
 * from that row; the favourite icon removes the song from the table and the list.
 */
public class FavouriteListActivity extends BaseActivity
{
	/**
	 * 1 while the favourites are on screen (from the extra "FAVOURITE_LIST_ID"), 0 otherwise.
	 */
	public static int FAVOURITE_LIST_ID;

	/**
	 * The BASE_ARTIST_ID / LIST_ARTIST_ID that marks the favourites list; no album uses it.
	 */
	public static final int FAVOURITES_ARTIST_ID = -2;

	/**
	 * Set before launch and copied into mFavouriteListEntity in onCreate; while it is null a new
	 * screen finishes at once, since its instance field starts out null.
	 */
	private static FavouriteListEntity favouriteListEntity;

	FavouriteListEntity mFavouriteListEntity;
	ListView lstvwFavourites;
	ArrayList<AudioCls> alFavourites = new ArrayList<AudioCls>();
	FavouriteAdapter favouriteAdapter;
	DatabaseHelper_Favourites databaseHelper;
	int iFavouriteListId;

	public static void initFavouriteListEntity(FavouriteListEntity mFLEntity) {
		FavouriteListActivity.favouriteListEntity = mFLEntity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		childActivity = FavouriteListActivity.class;

		if (favouriteListEntity != null)
		{
			mFavouriteListEntity = favouriteListEntity;
		}
		if (mFavouriteListEntity != null)
		{
			// With no extra the id defaults to 1.
			iFavouriteListId = getIntent().getIntExtra("FAVOURITE_LIST_ID", 1);
			FAVOURITE_LIST_ID = iFavouriteListId;
			// The layout must be in place before setupViews, which finds the list view in it.
			setContentView(mFavouriteListEntity.res_layout_favourite_list_screen);
			databaseHelper = new DatabaseHelper_Favourites(this);
			setupViews();
		}
		else
		{
			finish();
		}
	}

	private void setupViews()
	{
		txtvwHeaderTitle.setText(mFavouriteListEntity.headerText);
		lstvwFavourites = (ListView) findViewById(mFavouriteListEntity.res_id_favourite_listview);
		favouriteAdapter = new FavouriteAdapter(this);
		lstvwFavourites.setAdapter(favouriteAdapter);
		lstvwFavourites.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				if (mFavouriteListEntity.showAdOnFavListItemClicked)
					showInterstitial();
				// playSong sets BASE_ARTIST_ID from LIST_ARTIST_ID, which marks the favourites.
				LIST_ARTIST_ID = FAVOURITES_ARTIST_ID;
				// A copy, so that removing a row here changes the playing list only through
				// removeFavourite.
				playSong(new ArrayList<AudioCls>(alFavourites), position);
				// Repaints so the tapped row shows the pause image and highlight colour.
				favouriteAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Reads the favourites table again; an empty table gives an empty list.
	 */
	private void loadFavourites()
	{
		// Clearing and refilling keeps the same list object that the adapter reads from.
		alFavourites.clear();
		ArrayList<AudioCls> alAll = databaseHelper.getAllSongs(DatabaseHelper_Favourites.TABLE_NAME);
		if (alAll != null)
			alFavourites.addAll(alAll);
		MyLog.d("FavouriteListActivity", alFavourites.size() + " favourites");
		if (favouriteAdapter != null)
			favouriteAdapter.notifyDataSetChanged();
	}

	/**
	 * True when the favourites are the playing list.
	 */
	private boolean isFavouritesPlaying()
	{
		return BASE_ARTIST_ID == FAVOURITES_ARTIST_ID;
	}

	/**
	 * True when this song is the one in the player and the favourites are the playing list.
	 */
	private boolean isPlayingSong(AudioCls audio)
	{
		// audioCls is the player's current song; songs are matched by link, so a song with no link
		// never counts as playing.
		return isFavouritesPlaying() && audioCls != null && audio.getStrSLink() != null
				&& audio.getStrSLink().equals(audioCls.getStrSLink());
	}

	/**
	 * Removes the song at position from the table and the list. When the favourites are playing,
	 * it also leaves the playing list; if it was the song playing, the player moves on.
	 */
	private void removeFavourite(int position)
	{
		AudioCls audio = alFavourites.get(position);
		databaseHelper.deleteSong(audio, DatabaseHelper_Favourites.TABLE_NAME);
		alFavourites.remove(position);
		if (isFavouritesPlaying())
		{
			// The playing list is searched by link rather than by row position, because it is a
			// copy taken at play time and may have been changed since, for example by
			// SongListAct.addFavouriteListener; the first match is used.
			int iIndex = -1;
			for (int i = 0; i < alPlayingList.size(); i++)
			{
				if (audio.getStrSLink() != null && audio.getStrSLink().equals(alPlayingList.get(i).getStrSLink()))
				{
					iIndex = i;
					break;
				}
			}
			if (iIndex >= 0)
			{
				boolean bPlayingOne = isPlayingSong(audio);
				alPlayingList.remove(iIndex);
				if (bPlayingOne)
				{
					// The removed song's index now holds the next song. Example: playing list [A,
					// B, C] with B at 1; removing B leaves [A, C] and iPosition 1, which points at
					// C before the "remove" message goes to the player.
					iPosition = iIndex;
					MyIntent myIntent = new MyIntent();
					myIntent.setMessage("remove");
					setMoveAudioClsFavourite(myIntent);
				}
				else if (iIndex < iPosition)
				{
					// Keeps iPosition on the same song. Example: C playing at 2 in [A, B, C];
					// removing A gives [B, C] and iPosition 1.
					iPosition--;
				}
			}
		}
		favouriteAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (mFavouriteListEntity != null)
		{
			// Other screens overwrite these shared values, for instance SongListAct.onResume sets
			// FAVOURITE_LIST_ID to 0, so they are restored here; reloading also picks up
			// favourites added on other screens.
			FAVOURITE_LIST_ID = iFavouriteListId;
			LIST_ARTIST_ID = FAVOURITES_ARTIST_ID;
			loadFavourites();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Cleared so other screens see that the favourites are no longer on screen.
		FAVOURITE_LIST_ID = 0;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		FAVOURITE_LIST_ID = 0;
	}

	@Override
	protected void onPlayerStateChanged()
	{
		if (favouriteAdapter != null)
			favouriteAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Any analytics failure in this block is printed and the screen still starts.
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

	/**
	 * Rows of the favourites list: title, artist, play/pause image and the favourite icon.
	 */
	class FavouriteAdapter extends BaseAdapter
	{
		LayoutInflater inflater;

		FavouriteAdapter(Context context)
		{
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return alFavourites.size();
		}

		@Override
		public Object getItem(int position) {
			return alFavourites.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The song's own id serves as the row id.
			return alFavourites.get(position).getiId();
		}

		@Override
		public View getView(final int position, View v, ViewGroup vgParent)
		{
			ViewHolder holder;
			// A new row is inflated and its views are found once; a recycled row reuses the holder
			// stored in its tag.
			if (v == null)
			{
				holder = new ViewHolder();
				v = inflater.inflate(mFavouriteListEntity.res_layout_favourite_list_item, vgParent, false);
				holder.txtvwTitle = (TextView) v.findViewById(mFavouriteListEntity.res_id_txttitle);
				holder.txtvwArtist = (TextView) v.findViewById(mFavouriteListEntity.res_id_txtartist);
				holder.imgvwPlayPause = (ImageView) v.findViewById(mFavouriteListEntity.res_id_imgvw_listplaypause);
				holder.imgvwFavouriteIcon = (ImageView) v.findViewById(mFavouriteListEntity.res_id_favourite_icon);
				v.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) v.getTag();
			}

			AudioCls audio = alFavourites.get(position);
			if (mFavouriteListEntity.Typeface_Required && mFavouriteListEntity.typeface != null)
			{
				holder.txtvwTitle.setTypeface(mFavouriteListEntity.typeface);
				holder.txtvwArtist.setTypeface(mFavouriteListEntity.typeface);
			}
			holder.txtvwTitle.setText(audio.getStrTitle());
			holder.txtvwArtist.setText(audio.getStrArtist());

			// Needs the player to be playing right now, so a paused song shows the play image and
			// the normal colour.
			boolean bPlaying = isPlayingSong(audio) && mediaPlayer != null && mediaPlayer.isPlaying();
			holder.txtvwTitle.setTextColor(bPlaying ? mFavouriteListEntity.res_color_item_highlight
					: mFavouriteListEntity.res_color_item_normal);
			if (holder.imgvwPlayPause != null)
			{
				holder.imgvwPlayPause.setImageResource(bPlaying ? mFavouriteListEntity.res_drawable_list_pause
						: mFavouriteListEntity.res_drawable_list_play);
			}

			// With Favourite_Required off the icon is hidden; otherwise it always shows the
			// selected image, since every row here is a favourite.
			if (holder.imgvwFavouriteIcon != null && !mFavouriteListEntity.Favourite_Required)
			{
				holder.imgvwFavouriteIcon.setVisibility(View.GONE);
			}
			else if (holder.imgvwFavouriteIcon != null)
			{
				holder.imgvwFavouriteIcon.setVisibility(View.VISIBLE);
				holder.imgvwFavouriteIcon.setImageResource(mFavouriteListEntity.res_drawable_favourite_selected);
				holder.imgvwFavouriteIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						// position is the one bound when the row was drawn; the check stops an
						// out-of-range index if the list shrank before the rows were repainted.
						if (position < alFavourites.size())
							removeFavourite(position);
					}
				});
			}
			return v;
		}

		class ViewHolder {
			TextView txtvwTitle;
			TextView txtvwArtist;
			ImageView imgvwPlayPause;
			ImageView imgvwFavouriteIcon;
		}
	}
}
