package com.brabelor.entity;

import android.graphics.Typeface;

/**
 * Settings for the song list screen and its items, including play, favourite and download views
 * and ad options. Resource ids default to 0, and every flag starts false.
 */
public class SongListEntity {

	public int songlistLayoutid;

	public int songlistitemlayoutid;
	
	public int lstvwid;
	
	public int txttitleid;
	
	public int txtartistid;
	
	public int imgvwListPlayPauseID;
	
	/**
	 * Holds the value of favourite icon
	 */
	public int res_id_favourite_icon;
	
	/**
	 * Holds the value of progress bar download
	 */
	public int progBarDownloadID;
	
	/**
	 * Holds the value of favourite normal
	 */
	public int res_drawable_favourite_normal;
	
	/**
	 * Holds the value of favourite selected
	 */
	public int res_drawable_favourite_selected;
	
	/**
	 * Holds the value list play
	 */
	public int res_drawable_list_play;
	
	/**
	 * Holds the value list pause
	 */
	public int res_drawable_list_pause;
	
	/**
	 * Holds the value item highlighted
	 */
	public int res_color_item_highlight;
	
	/**
	 * Holds the value item normal
	 */
	public int res_color_item_normal;
	
	public boolean Favourite_Required = false;
	
	public boolean Exit_From_Here = false;
	
	public String headerText;
	
	/**
	 * <p> Holds the value for Typeface Type </p>
	 * <p> Default value is null </p>
	 */
	public Typeface typeface;
	
	/**
	 * Ids for the per-item download image and percentage text.
	 */
	public int imgvwItemDownloadID;
	
	public int txtvwDownloadPercentID;
	
	/**
	 * Has no initializer, so it defaults to false like the other flags.
	 */
	public boolean	Item_Download_Required; 
	
	public boolean Typeface_Required = false;
	
	/**
	 * Holds the value of inMobi App ID
	 */
	public String inmobi_appid;
	
	/**
	 * Holds the value of Banner Id of InMobi
	 */
	public int res_id_inmobi_banner;
	
	/**
	 * Holds the value of Admob Banner Id
	 */
	public int res_id_admob_banner;
	
	/**
	 * Holds the Boolean Variable of showAdOnSongListItemClicked
	 */
	public boolean showAdOnSongListItemClicked = false;
	
	/**
	 * Holds the Boolean Variable of InMobi Add Required
	 */
	public boolean inMobiAdRequired = false;
	
	/**
	 * Holds the Boolean Variable of AdMob AdRequired
	 */
	public boolean adMobAdRequired = false;
	
	
	

}
