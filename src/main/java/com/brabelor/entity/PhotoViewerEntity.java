/*
 * Plain holder of four public int fields, each zero until a caller assigns it.
 */
package com.brabelor.entity;

public class PhotoViewerEntity {

	public int res_id_viewPager;
	
	public int res_layout_photoviewer_screen;
	
	public int res_layout_photoviewer_item;
	
	public int res_id_touchimgvwphoto;
}
