/*
 * Shows a grid of albums for one category chosen by the launching intent, and keeps the song list
 * used to look up an album's tracks. onCreate reads the category index and the album and song
 * lists from intent extras. setupGrid then keeps only the albums whose category string matches
 * that index's name and gives them to the grid adapter, with item clicks going to
 * AlbumItemClickListener. Static accessors let helper listener classes reach this activity's
 * private state. An interstitial ad is requested after the grid is built, and analytics start and
 * stop with the screen's visible lifetime.
 */
package com.cyrenia.topbollywood.moviesongs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brabelor.template.AlbumCls;
import com.brabelor.template.AudioCls;
import com.brabelor.utilities.AppConstants;
import com.brabelor.utilities.Utilities;

import java.util.ArrayList;

import unnamed.AlbumItemClickListener;
import unnamed.AlbumAdListener;
import unnamed.AlbumGridAdapter;

public class AlbumActivity extends Activity {

	private Context context;
	public ArrayList<AlbumCls> albums = new ArrayList<AlbumCls>();

	public static Context getContext(AlbumActivity albumActivity) {
		return albumActivity.context;
	}

	/**
	 * Stays -1 when the intent has no "CATEGORY" extra; onCreate calls finish() for that value.
	 */
	public int category = -1;// default(-1) - none

	/**
	 * Index 1 gives "Popular" and 0 gives "Latest"; every other index, including the default -1,
	 * returns the empty string.
	 */
	private String getCategoryName(int index) {
		String categoryName = "";
		if (index == 1) {
			categoryName = "Popular";
		} else if (index == 0) {
			categoryName = "Latest";
		}
		return categoryName;
	}

	public static String categoryNameOf(AlbumActivity albumActivity, int i) {
		return albumActivity.getCategoryName(i);
	}

	GridView gridView;

	/**
	 * The match ignores case, so an album categorised "latest" still matches "Latest". A null
	 * album category never matches. The result is a new list in the same order as albums, and
	 * albums itself is left unchanged.
	 */
	private ArrayList<AlbumCls> filterAlbumsByCategory(String categoryName) {
		ArrayList<AlbumCls> categorisedAlbums = new ArrayList<AlbumCls>();

		for (AlbumCls cls : albums) {
			if (categoryName.equalsIgnoreCase(cls.getStrCategory())) {
				categorisedAlbums.add(cls);
			}
		}

		return categorisedAlbums;
	}

	public static ArrayList<AlbumCls> albumsOfCategory(AlbumActivity albumActivityObj,
			String categoryName) {

		return albumActivityObj.filterAlbumsByCategory(categoryName);
	}

	AlbumGridAdapter adapter;
	Utilities utilities;
	private InterstitialAd interstitialAd;

	public static InterstitialAd getInterstitialAd(AlbumActivity albumAct) {
		return albumAct.interstitialAd;
	}

	/**
	 * Depends on context, albums and category already being set by onCreate. The adapter receives
	 * only the filtered subset, not the full album list.
	 */
	private void setupGrid() {
		gridView = (GridView) findViewById(R.id.xgrdvwAlbums);

		adapter = new AlbumGridAdapter(
				context,
				filterAlbumsByCategory(getCategoryName(category)));

		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AlbumItemClickListener(this));
	}

	private ArrayList<AudioCls> songs = new ArrayList<AudioCls>();

	// this method returns songs of particular album
	public ArrayList<AudioCls> getSongsByAlbum(String albumName) {
		// Album names are compared ignoring case, and the songs keep the order they had in the
		// intent's song list.
		ArrayList<AudioCls> categorisedSongs = new ArrayList<AudioCls>();

		for (AudioCls cls : songs) {
			if (albumName.equalsIgnoreCase(cls.getStrAlbum())) {
				categorisedSongs.add(cls);
			}
		}

		return categorisedSongs;
	}

	/**
	 * Any exception during ad setup is only printed, so the activity carries on without an
	 * interstitial.
	 */
	public void initAd() {
		try {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID);
			AdRequest.Builder builder = new AdRequest.Builder();
			AdRequest adRequest = builder.build();
			interstitialAd.loadAd(adRequest);
			interstitialAd.setAdListener(new AlbumAdListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_albums);

		// Must be set before Utilities and the grid adapter are built, because both receive this
		// context.
		context = this;
		utilities= new Utilities(context);

		Bundle bundle = getIntent().getExtras();
		Intent intent = getIntent();

		if (bundle != null) {
			category = bundle.getInt("CATEGORY", -1);
			if (category == -1)
				finish();
			
			if (intent.hasExtra("com.brabelor.musiclib.ALBUM_LIST")
					&& intent.hasExtra("com.brabelor.musiclib.SONG_LIST")) {

				albums = getIntent().getParcelableArrayListExtra(
						"com.brabelor.musiclib.ALBUM_LIST");
				songs = getIntent().getParcelableArrayListExtra(
						"com.brabelor.musiclib.SONG_LIST");

				// Either list being empty shows the DataNotAvailable message through Utilities
				// instead of a toast.
				if (albums.size() == 0 || songs.size() == 0) {
					utilities.showFinishingDialog(AppConstants.DataNotAvailable, this);
				}
			} else {
				Toast.makeText(context, AppConstants.DataNotAvailable,
						Toast.LENGTH_LONG).show();
				finish();
			}
		} else {
			Toast.makeText(context, AppConstants.DataNotAvailable,
					Toast.LENGTH_LONG).show();
			finish();
		}

		setupGrid();
		initAd();
	}

	@Override
	protected void onStart() {
		super.onStart();

		try {
			// GOOGLE ANALYTICS
			EasyTracker.getInstance(this).activityStart(this);
			GoogleAnalytics.getInstance(AlbumActivity.this).getTracker(
					AppConstants.Google_Analytics_ID);
			// The event category is the fully qualified class name followed by " screen".
			trackEvent(this.getClass().getName() + " screen",
					"Screen viewed", "App Start", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// GOOGLE ANALYTICS
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Here category is the parameter, which hides the field that holds the album category index.
	 */
	public void trackEvent(String category, String action, String label,
			Long value) {
		EasyTracker easyTracker = EasyTracker.getInstance(this);

		// MapBuilder.createEvent().build() returns a Map of event fields and values
		// that are set and sent with the hit.
		easyTracker.send(MapBuilder.createEvent(category, action, label, value)
				.build());

	}

}
