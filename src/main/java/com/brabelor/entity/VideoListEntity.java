package com.brabelor.entity;

/**
 * Resource ids and header text for the video list screen. Ids default to 0, and headerText stays
 * null unless set.
 */
public class VideoListEntity {

	/**
	 * Holds the resourced id for the videolist layout
	 */
	public int videolistLayoutid;
	
	/**
	 * Holds the resourced id for the videolist item layout
	 */
	public int videoItemLayoutid;
	
	/**
	 * Holds the resourced id for the videolist list view
	 */
	public int lstvwVideoid;
	
	/**
	 * Holds the resourced id for the videolist image view 
	 */
	public int imgvwThumbid;
	
	/**
	 * Holds the resourced id for the linlayProgressVideoParentID
	 */
	public int linlayProgressVideoParentID;
	
	/**
	 * Holds the resourced id for the progress bar id
	 */
	public int progBarVideoDownloadID;
	
	/**
	 * Id for the download percentage text view of a list item.
	 */
	public int txtvwDownloadPercentID;
	
	/**
	 * Holds the resourced id for the videolist title textView
	 */
	public int txtvwTitleid;
	
	/**
	 * Holds the resourced id for the videolist artist textView
	 */
	public int txtvwArtistid;
	
	/**
	 * Holds the resourced id for the list play view
	 */
	public int res_id_list_play;
	
	/**
	 * Holds the resourced id for the drawable 
	 */
	public int res_drawable_list_play;
	
	/**
	 * Holds the resourced id for the image view Download
	 */
	public int imgvwDwnloadid;
	
	/**
	 * Holds the resourced id for the Frame Layout
	 */
	public int framelayParentid;

	/**
	 * Holds the panel title
	 */	
	public String headerText;
	
	
	
}
