package com.brabelor.entity;

import android.graphics.Typeface;

/**
 * Settings for the favourite list screen. Resource ids default to 0, and every flag starts false.
 */
public class FavouriteListEntity {

	public int res_layout_favourite_list_screen;
	
	public int res_id_favourite_listview;
	
	public int res_layout_favourite_list_item;
	
	public int res_id_txttitle;
	
	public int res_id_txtartist;
	
	/**
	 * Holds the value of item highlighting
	 */
	public int res_color_item_highlight;
	
	/**
	 * Holds the value of item normal
	 */
	public int res_color_item_normal;
	
	/**
	 * Holds the value of favourite icon
	 */
	public int res_id_favourite_icon;
	
	/**
	 * Holds the value of favourite normal
	 */
	public int res_drawable_favourite_normal;
	
	/**
	 * Holds the value of favourite selected
	 */
	public int res_drawable_favourite_selected;
	
	/**
	 * Holds the value of Image View List Play pause
	 */
	public int res_id_imgvw_listplaypause;
	
	/**
	 * Holds the value of list play
	 */
	public int res_drawable_list_play;
	
	/**
	 * Holds the value of list pause
	 */
	public int res_drawable_list_pause;
	
	public boolean Exit_From_Here = false;
	
	/**
	 * Header text stays null unless it is set.
	 */
	public String headerText;
	
	/**
	 * <p> Holds the value for Typeface Type </p>
	 * <p> Default value is null </p>
	 */
	public Typeface typeface;
	
	/**
	 * Value of Typeface_Required
	 */
	public boolean Typeface_Required = false;
	
	/**
	 * Starts false like the other flags here, so it must be enabled explicitly.
	 */
	public boolean Favourite_Required = false;	
	
	/**
	 * Holds the Boolean Variable of showAdOnFavListItemClicked
	 */
	public boolean showAdOnFavListItemClicked = false;
}
