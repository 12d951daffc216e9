package com.brabelor.musiclib;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brabelor.entity.BaseEntity;
import com.brabelor.template.HomeItemCls;

import java.util.ArrayList;

/**
 * The drop-down menu of BaseActivity.alHomeItems, opened from the header title of a player screen.
 * Item taps go to BaseActivity.mItemClickListener. The layout ids come from the BaseEntity given to
 * BaseActivity.initBaseAct.
 */
public class PopupWindow {

	private final Activity mActivity;
	private final android.widget.PopupWindow mPopup;

	public PopupWindow(Activity activity) {
		this.mActivity = activity;
		BaseEntity mBaseEntity = BaseActivity.baseEntity;

		View popupView = LayoutInflater.from(activity).inflate(
				mBaseEntity.customPopupId, null);
		ListView lstvwPopup = (ListView) popupView
				.findViewById(mBaseEntity.lstvwpopupId);

		ArrayList<String> alTitles = new ArrayList<String>();
		if (BaseActivity.alHomeItems != null) {
			for (HomeItemCls item : BaseActivity.alHomeItems)
				alTitles.add(item.getStrTitleText());
		}
		lstvwPopup.setAdapter(new ArrayAdapter<String>(activity,
				mBaseEntity.popupItemId, mBaseEntity.txtvwpopupID, alTitles));
		lstvwPopup.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (BaseActivity.mItemClickListener != null)
					BaseActivity.mItemClickListener.onItemClick(parent, view,
							position, id);
			}
		});

		mPopup = new android.widget.PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside close the menu.
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopup.setOutsideTouchable(true);
		mPopup.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (BaseActivity.popupWindow == PopupWindow.this)
					BaseActivity.popupWindow = null;
			}
		});
	}

	/**
	 * Shows the menu below the anchor.
	 */
	public void show(View anchor) {
		mPopup.showAsDropDown(anchor);
	}

	/**
	 * The screen that opened the menu.
	 */
	public Activity getActivity() {
		return mActivity;
	}

	public void dismiss() {
		if (mPopup.isShowing())
			mPopup.dismiss();
		BaseActivity.popupWindow = null;
	}
}
