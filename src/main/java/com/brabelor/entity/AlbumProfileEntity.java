package com.brabelor.entity;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Settings for the album profile screen. The text color defaults to white, the typeface to null
 * and Typeface_Required to false.
 */
public class AlbumProfileEntity {
	
	/**
	 * Holds the resourced id for Album Profile Screen Layout
	 */
	public int res_layout_albumprofile_screen;
	
	/**
	 * Holds the resourced id for AlbumProfile text view
	 */
	public int res_id_txtvwAlbumProfileText;
	
	/**
	 * Holds the Header Panel Text.
	 */
	public String headerText;
	
	/**
	 * Holds the value of AlbumProfile text color
	 */
	public int albumProfileContentTextColor =  Color.WHITE;
	
	/**
	 * Holds the AlbumProfile text.
	 */
	public String albumProfileContentText;

	/**
	 * <p> Holds the value for Typeface Type </p>
	 * <p> Default value is null </p>
	 */
	public Typeface typeface;
	
	/**
	 * Holds the Boolean Variable value of Typeface Required  
	 */
	public boolean Typeface_Required =  false;		

}
