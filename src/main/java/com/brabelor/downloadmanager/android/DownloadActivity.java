package com.brabelor.downloadmanager.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

/**
 * Base activity that wraps every screen's layout with a draggable download progress panel. It
 * passes download status changes on to subclasses through onDownloadStatusChanged.
 */
public abstract class DownloadActivity extends Activity implements DownloadManager.StatusListener
{
	/**
	 * Static and mutable. getDownloadManager overwrites it for every instance, so the folder from
	 * the most recent call is the one in effect.
	 */
	public static String DEFAULT_FOLDER = ".DownloadManager";

	DownloadManager downloadManager;
	GestureDetector mDetector;
	boolean bDialogStatus;

	/**
	 * Moves the download panel by changing its layout margins in response to flings. It does
	 * nothing unless the progress bar is showing.
	 */
	class CustomGestureListener extends SimpleOnGestureListener {

		Activity activity;
		public CustomGestureListener(Activity activity)
		{
			this.activity = activity;
		}

		@Override
		public boolean onFling(MotionEvent e1,
				MotionEvent e2,
				float velocityX,
				float velocityY) {

			boolean bPanelShown = downloadManager != null && downloadManager.isProgressBarDisplaying;
			try {
				if(bPanelShown) {

					LinearLayout linLay = (LinearLayout)activity.findViewById(R.id.MainLayoutParentView);
					int progressBarHeight = 0;
				    // margin and progressBarHeight are both 0. The panel's margins therefore end
				    // up at either 0 or the full parent size (for example 800 for an 800 px tall
				    // layout).
				    float scrollFactor = 5f;

					RelativeLayout dragableView = (RelativeLayout)activity.findViewById(R.id.DragableParentView);
					LayoutParams lay = (LayoutParams) dragableView.getLayoutParams();
					int margin = 0;

					
					// A bottom margin of 0 means the panel is at rest. An upward fling must be
					// faster than -2500 to count, while a downward fling only needs to exceed 100.
					if(lay.bottomMargin <= margin) {
						if(velocityY < -2500)				// drag progress bar from bottom to top
							lay.bottomMargin = margin;
						else if(velocityY > 100) {			// drop progress bar down
							// The panel is not moved while the dialog is visible.
							if(!downloadManager.isDialogVisible) {

								// The dialog is dismissed and the keyboard hidden before the panel
								// is pushed down by the full parent height.
								downloadManager.dismissDialog();

								InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);

								View view = activity.getCurrentFocus();
								if (view != null)
									imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

								lay.bottomMargin = linLay.getHeight() - progressBarHeight;
								// Stores the point where the fling started, so setPositionOnScreen
								// can put the panel back there later.
								DownloadManager.setPositionOnScreen((int)e1.getRawX(), (int)e1.getRawY());
							}
						}
					}
					else
						if(velocityY < -100) {			// drag progress bar from bottom to top
							if(!downloadManager.isDialogVisible) {
								lay.bottomMargin = margin;
								downloadManager.handleHideButtonClick();
							}
						}

					if(lay.topMargin <= margin) {
						if(velocityX < -100)				// drag progress bar from right to left
							lay.rightMargin = linLay.getWidth() - progressBarHeight;
						else if(velocityX > scrollFactor) {	// drop progress bar from left to right
							lay.rightMargin = margin;
						}
					}
					else
						if(velocityX > scrollFactor) {			// drag progress bar from left to right
							downloadManager.handleHideButtonClick();
							lay.rightMargin =  linLay.getWidth() - progressBarHeight;
						}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A fling is consumed only while the panel is shown; otherwise dispatchTouchEvent passes
			// that event on to the views.
			return bPanelShown;
		}
	}

	/**
	 * Inflates the caller's layout into MainLayoutParentView of dynamic_layout_design and sets
	 * that as the content view. The view set by super.setContentView is replaced.
	 */
	private void updateContentView(int layoutId)
	{
		try {
			LayoutInflater inflater = (LayoutInflater)this.getSystemService
				      (Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup baseLayout = null, InnerLayout;
			baseLayout = (ViewGroup)inflater.inflate(layoutId, null);

			InnerLayout = (ViewGroup)inflater.inflate(R.layout.dynamic_layout_design, null);
			LinearLayout mainParentLayout = (LinearLayout)InnerLayout.findViewById(R.id.MainLayoutParentView);
			mainParentLayout.addView(baseLayout);

			ViewGroup progressDragableParentView = (ViewGroup)InnerLayout.findViewById(R.id.DragableParentView);

			setContentView(InnerLayout);

			// mDetector is assigned only here. Until it is set, dispatchTouchEvent hits a null,
			// catches the exception and reports the touch as handled.
			mDetector = new GestureDetector(this, new CustomGestureListener(this));

			DownloadManager.setMainProgressView(progressDragableParentView);

			// bDialogStatus comes from the "dialog" flag saved in onCreate. It reopens the dialog
			// after the activity is recreated.
			if(bDialogStatus && downloadManager != null)
				downloadManager.showDialog();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This function will add the file to downloadManager and
	 * 				performs the download operation
	 * @param strURLToDownload
	 * @return the status of adding the URL to the download list
	 */
	public DownloadManager.DownloadManagerStatus addToDownloadManager(String strURLToDownload)
	{
		if(downloadManager == null)
			downloadManager = DownloadManager.getInstance(this);

		return downloadManager.addToDownloadManagerList(strURLToDownload);
	}

	/**
	 * Sets the download folder and returns the instance of downloadManger.
	 * @param folder
	 * @return
	 */
	public DownloadManager getDownloadManager(String folder)
	{
		// Returns null if neither onResume, setContentView nor addToDownloadManager has obtained
		// the instance yet.
		DEFAULT_FOLDER = folder;
		return downloadManager;
	}

	/**
	 * Called before the activity is destroyed. (Activity state change function)
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Background downloads are handed off before the receivers are unregistered.
		if(downloadManager != null)
			downloadManager.handlAllBackgroundDownload();

		if(downloadManager != null)
			downloadManager.unregisterReceivers();
	}

	/**
	 * Called as part of the activity lifecycle
	 * when an activity is going into the background,
	 * but has not (yet) been killed.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if(downloadManager != null)
			downloadManager.handlAllBackgroundDownload();
	}

	/**
	 * Called when the activity starts interacting with the user.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if(downloadManager == null)
			downloadManager = DownloadManager.getInstance(this);
		// Receivers are registered on every resume and unregistered only in onDestroy.
		downloadManager.registerReceivers();
	}

	/**
	 * Saves whether the download dialog is visible.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// The "dialog" key is read again in onCreate and in onRestoreInstanceState.
		outState.putBoolean("dialog", DownloadManager.isDialogVisible);
	}

	/**
	 * This method is called after onStart() when the activity is
	 * being re-initialized from a previously saved state,
	 * given here in savedInstanceState.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		if(savedInstanceState.getBoolean("dialog"))
			if(downloadManager != null)
				downloadManager.showDialog();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return super.onRetainNonConfigurationInstance();
	}

	/**
	 * Called when the current configuration of the resources being
	 * used by the application have changed.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

		}
		else if (newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){

		}
		// The dialog is closed and reopened after the screen dimensions are re-read, so it is
		// rebuilt for the new orientation.
		if(downloadManager != null) {
			if(DownloadManager.isDialogVisible) {
				downloadManager.dismissDialog();
				downloadManager.getScreenDimenstion();
				downloadManager.showDialog();
			} 
		}
	}

	/**
	 * Called when the activity is starting.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bundle is null on a first launch, so bDialogStatus stays false.
		if (savedInstanceState != null)
			bDialogStatus = savedInstanceState.getBoolean("dialog");
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			// Only events the detector does not consume reach the views. Any exception is
			// swallowed and the event is reported as handled.
			if(!mDetector.onTouchEvent(ev))
				return super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Only the int overload is intercepted. It wraps the layout and binds this activity as the
	 * download status listener.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		updateContentView(layoutResID);

		downloadManager = DownloadManager.getInstance(this);

		downloadManager.setStatusListener(this);
	}

	/**
	 * Keep the DragableParentView on previous position.
	 * 
	 * @param xPos
	 * @param yPos
	 */
	public void setPositionOnScreen(int xPos, int yPos)
	{
		DownloadManager.setPositionOnScreen(xPos, yPos);
	}

	@Override
	public void onStatusChanged(Downloader.DownloadStatus status, String url, String filePath)
	{
		onDownloadStatusChanged(status, url, filePath);
	}

	public abstract void onDownloadStatusChanged(Downloader.DownloadStatus status, String url, String filePath);
}
