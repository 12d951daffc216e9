/*
 * Shows an about screen built from an AboutUsEntity that initContent stores in a static field
 * before launch. onCreate copies it to the instance and fills BaseActivity's player shell with the
 * entity's layout, or finishes when there is none. setupViews then sets the header, the text and
 * its typeface, passes both logos through setupLogo, and shows or hides the register image.
 * onStart reports a screen view to analytics and onStop ends the tracked activity.
 */
package com.brabelor.musiclib;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.brabelor.entity.AboutUsEntity;
import com.brabelor.pushnotification.android.UserRegistration;
import com.brabelor.utilities.AppConstants;
import com.brabelor.utilities.MyLog;

/**
 * About screen under the player: the about text, the brand and client logos that open their links,
 * and the register image that opens the registration form.
 */
public class AboutUsAct extends BaseActivity
{
	/**
	 * Read by the next onCreate and never cleared, so every later launch reuses the last entity
	 * that was set.
	 */
	private static AboutUsEntity aboutUsEntity;

	/**
	 * Only ever copied from the static field, so it stays null in a fresh instance when nothing
	 * was set.
	 */
	AboutUsEntity mAboutUsEntity;

	/**
	 * Must be called before this activity starts. onCreate finishes at once if no entity was ever
	 * set.
	 */
	public static void initContent(AboutUsEntity mAUEntity) {
		AboutUsAct.aboutUsEntity = mAUEntity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		childActivity = AboutUsAct.class;

		if (aboutUsEntity != null)
		{
			mAboutUsEntity = aboutUsEntity;
		}
		if (mAboutUsEntity != null)
		{
			// This is BaseActivity's setContentView, which also binds txtvwHeaderTitle, so it has
			// to run before setupViews.
			setContentView(mAboutUsEntity.aboutuslayoutid);
			setupViews();
		}
		else
		{
			finish();
		}
	}

	private void setupViews()
	{
		txtvwHeaderTitle.setText(mAboutUsEntity.headerText);

		// The logo and register views are null-checked but this one is not, so the layout must
		// contain it.
		TextView txtvwAbout = (TextView) findViewById(mAboutUsEntity.txtvwAboutTextID);
		txtvwAbout.setText(mAboutUsEntity.aboutusText);
		txtvwAbout.setTextColor(mAboutUsEntity.aboutContentTextColor);
		// The layout's own typeface stays unless the flag is set and a typeface is supplied.
		if (mAboutUsEntity.Typeface_Required && mAboutUsEntity.typeface != null)
			txtvwAbout.setTypeface(mAboutUsEntity.typeface);

		setupLogo(mAboutUsEntity.imgvwBrandLogoID, mAboutUsEntity.imgBrandLogoResID,
				mAboutUsEntity.Brand_Logo_Required, mAboutUsEntity.strBrandLink);
		setupLogo(mAboutUsEntity.imgvwClientLogoID, mAboutUsEntity.imgClientLogoResID,
				mAboutUsEntity.Client_Logo_Required, mAboutUsEntity.strClientLink);

		// Null when the layout has no register view; the image is then simply skipped.
		ImageView imgvwRegister = (ImageView) findViewById(mAboutUsEntity.imgvwRegisterID);
		if (imgvwRegister != null)
		{
			if (mAboutUsEntity.User_Registration_Required)
			{
				imgvwRegister.setVisibility(View.VISIBLE);
				imgvwRegister.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(AboutUsAct.this, UserRegistration.class));
					}
				});
			}
			else
			{
				imgvwRegister.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows the logo image in its view when required; a tap opens the link.
	 */
	private void setupLogo(int iViewId, int iImageResId, boolean bRequired, final String strLink)
	{
		ImageView imgvwLogo = (ImageView) findViewById(iViewId);
		// A layout without this logo view leaves nothing to set up.
		if (imgvwLogo == null)
			return;
		if (!bRequired)
		{
			imgvwLogo.setVisibility(View.GONE);
			return;
		}
		imgvwLogo.setImageResource(iImageResId);
		imgvwLogo.setVisibility(View.VISIBLE);
		// With a null link the logo still shows but does nothing when tapped.
		if (strLink != null)
		{
			imgvwLogo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MyLog.d("AboutUsAct", "opening " + strLink);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(strLink));
					startActivity(intent);
				}
			});
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Tracking failures are caught so they never stop the screen from starting.
		try {
			EasyTracker.getInstance(this).activityStart(this);
			GoogleAnalytics.getInstance(this).getTracker(AppConstants.Google_Analytics_ID);
			// The screen name is the class name plus " screen", e.g.
			// "com.brabelor.musiclib.AboutUsAct screen".
			TrackEvent(getClass().getName()+" screen", "Screen viewed", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Unlike onStart, this call is not wrapped in a try block.
		EasyTracker.getInstance(this).activityStop(this);
	}
}
