package com.brabelor.helper;

import com.brabelor.template.AudioCls;

import java.util.ArrayList;

/**
 * Row controls of the song and video lists report to the screen through this listener.
 */
public interface ItemControlListener {

	/**
	 * The download icon of the row at position was tapped; url is the row's media link.
	 */
	void onItemDownloadClicked(int position, String url);

	/**
	 * audioCls was stored as a favourite.
	 */
	void addFavouriteListener(AudioCls audioCls);

	/**
	 * A favourite was removed; alAudio holds every favourite left.
	 */
	void removeFavouriteListener(ArrayList<AudioCls> alAudio);
}
