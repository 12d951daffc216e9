package com.brabelor.entity;

/**
 * Resource ids for the video view screen. Both default to 0.
 */
public class VideoViewEntity {

	/**
	 * Holds the resourced id for the videoview layout
	 */
	public int videoviewLayoutid;
	
	/**
	 * Holds the resourced id for the view
	 */
	public int videovwID;
}
