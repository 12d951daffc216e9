package com.brabelor.helper;

import com.brabelor.musiclib.BaseActivity;

/**
 * Holds the player screen in front; BaseActivity sets it when it resumes.
 */
public class MainActivity {

	public static BaseActivity mSlidingMenu;
}
