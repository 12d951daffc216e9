package com.brabelor.entity;

/**
 * Resource ids and header text for the wallpaper grid screen. Ids default to 0, and headerText
 * stays null unless set.
 */
public class WallpaperEntity {

	/**
	 * Holds the resourced id for layout
	 */
	public int wallpaperLayoutid;
	
	/**
	 * Holds the resourced id for image item layout
	 */
	public int wallpaperItemLayoutID;
	
	
	/**
	 * Holds the resourced id for grid view
	 */
	public int gridvwId;
	
	/**
	 * Holds the resourced id for image view item
	 */	
	public int imgvwitemID;
	
	/**
	 * Holds the resourced id for progress of Wallpaper Download id
	 */
	public int progBarWallpaperDownloadID;
	
	/**
	 * Holds the resourced id for Wallpaper Download item
	 */
	public int imgvwDwnlditemId;
	
	/**
	 * Holds the panel title
	 */	
	public String headerText;

	
}
