package com.brabelor.entity;

import android.graphics.Typeface;

/**
 * Settings for the player screen, set directly by the caller. Popup_Window_Required and
 * Song_Notification_Required start true, and every other flag starts false. app_name starts as an
 * empty string, while the share strings, typeface and notificationEntity start null. alColors
 * always has five slots, and numOfColors is kept separately rather than taken from the array
 * length.
 */
public class BaseEntity {
	
	/**
	 * Holds the resourced id for base layout
	 */
	public int baseLayoutid;
	
	/**
	 * Holds the resourced id for VisualizerView
	 */
	public int visualizerViewID;
	
	/**
	 * Holds the resourced id for image view of playpause
	 */
	public int imgvwplaypauseid;
	
	/**
	 * Holds the color of Visualizer
	 */
	public int [] alColors = new int[5];
	
	/**
	 * Holds the value of number of colors
	 */
	
	public int numOfColors;
	
	/**
	 * Holds the resourced id for image view of next button
	 */
	public int imgvwnextid;
	
	/**
	 * Holds the resourced id for image view of prev button
	 */
	public int imgvwprevid;
	
	/**
	 * Holds the resourced id for image view of share button
	 */
	public int imgvwShareid;
	
	/**
	 * Holds the resourced id for Linear Layout of MainId
	 */
	public int linlayMainid;
	
	/**
	 * Holds the resourced id for TextView of Header Title 
	 */
	public int txtvwHeaderTitleid;
	
	/**
	 * Holds the resourced id for TextView of Title 
	 */
	public int txtvwtitleid;
	
	/**
	 * Holds the resourced id for TextView of Current time of Song
	 */
	public int txtvwCurrTimeID;
	
	/**
	 * Holds the resourced id for TextView of Total time of Song
	 */
	public int txtvwTotalTimeID;
	
	/**
	 * Holds the resourced id for SeekBar 
	 */
	public int skBarId;
	
	/**
	 * Holds the resourced id for adviewId 
	 */
	public int adviewId;
	
	/**
	 * Holds the resourced id for ListView PopUpId 
	 */
	public int lstvwpopupId;
	
	/**
	 * Holds the resourced id for Base Popup
	 */
	public int customPopupId;
	
	
	/**
	 * Holds the resourced id for TextView of Popup 
	 */
	public int txtvwpopupID;
	/**
	 * Holds the resourced id for Popup Item
	 */
	public int popupItemId;
	
	/**
	 * Holds the resourced id for App Icon
	 */
	public int appiconid;
	
	/**
	 * Holds the Boolean value of Popup Window Required
	 */
	public boolean Popup_Window_Required = true;
	
	/**
	 * Holds the Boolean value of the Song Notification Required
	 */
	public boolean Song_Notification_Required = true;
	
	/**
	 * Holds the Boolean value of the showVisualizer
	 */
	public boolean showVisualizer;
	
	/**
	 * Holds the value of Application Name
	 */
	public String app_name="";
	
	/**
	 * Holds the value of Notification Entity details
	 */
	public NotificationEntity notificationEntity;
	
	/**
	 * Holds the resourced id for image view of repeat
	 */
	public int imgvwRepeatID;
	
	/**
	 * Holds the resourced id for image view of download
	 */
	public int imgvwDownloadID;
	
	/**
	 * Holds the Height of Top bar
	 */
	public int top_bar_height;
	
	/**
	 * Holds the Height of Bottom bar
	 */
	public int bottom_bar_height;
	
	/**
	 * Holds the value for Typeface Required or Not 
	 */
	public boolean Typeface_Required = false;
	
	
	/**
	 * Holds the resource id for Top Bar Layout
	 */
	public int res_id_top_bar_layout; 
	
	
	/**
	 * Holds the resource id for Bottom Bar Layout
	 */
	public int res_id_bottom_bar_layout;
	
	/**
	 * <p> Holds the value for Typeface Type </p>
	 * <p> Default value is null </p>
	 */
	public Typeface typeface;
	
	/**
	 * <p> Holds whether in-app purchase is required or not. </p> 
	 */
	public boolean IN_APP_REQUIRED;
	
	/**
	 * <p> Holds the value for your in-app PRODUCT ID </p>
	 */
	public String IN_APP_PRODUCT_ID;
	
	/**
	 * <p> Holds the value for your Base 64 key used for in-app billing </p>
	 */
	public String IN_APP_BASE_64_KEY;
	
	/**
	 * <p> Holds the drawable resource ids for the repeat, download and play/pause images </p>
	 */
	public int imgRepeatOffResID;
	
	/**
	 * Drawable ids for the repeat image view, one per repeat state. Like every int id here, they
	 * are 0 unless set.
	 */
	public int imgRepeatAllResID;
	
	public int imgRepeatOneResID;
	
	public int imgDownloadResID;
	
	/**
	 * Drawables for the two states of the play/pause image view.
	 */
	public int imgPlayResID;
		
	public int imgPauseResID;
	
	/**
	 * Holds the Boolean Variable of showAdOnNextBtnClicked    
	 */
	public boolean showAdOnNextBtnClicked = false;
	
	/**
	 * Holds the Boolean Variable of showAdOnPrevBtnClicked
	 */
	public boolean showAdOnPrevBtnClicked = false;
	
	/**
	 * Holds the Boolean Variable of showAdOnPopupOpened
	 */
	public boolean showAdOnPopupOpened = false;
	
	/**
	 * Holds the Boolean value of Play First Song
	 */
	public boolean Play_First_Song = false;
	
	/**
	 * Holds the Boolean value of Play Other Song
	 */
	public boolean Play_Other_Song = false;
	
	/**
	 * Holds the Boolean value of Song Repeat Required
	 */
	public boolean Song_Repeat_Required = false;
	
	/**
	 * Holds the String value of Content Type
	 */
	public String SHARE_TYPE = null;
	
	/**
	 * Holds the Extra Text to Share
	 */
	public String EXTRA_TEXT = null;
	
	/**
	 * Holds the Extra Title to Share
	 */
	public String EXTRA_TITLE = null;
	
	/**
	 * Holds the Extra Subject to Share
	 */
	public String EXTRA_SUBJECT = null;
	
	/**
	 * Holds the Extra Chooser Title to Share
	 */
	public String CHOOSER_TITLE = null;
	
}
