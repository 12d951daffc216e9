package com.brabelor.entity;

import android.graphics.Bitmap;

/**
 * Settings for the notification shown while a song plays. HomeActClass is a component name of the
 * form "package/class" that a tap on the notification opens.
 */
public class NotificationEntity {
	public boolean Large_Icon;
	public Bitmap Large_Icon_Bitmap;
	public int Small_Icon_Res_ID;
	public String Content_Text;
	public String Content_Title;
	public String Content_Ticker;
	public String HomeActClass;
}
