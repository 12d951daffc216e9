package com.brabelor.template;

/**
 * One entry of the drop-down menu: its title and the screen it opens, or a more-apps link.
 */
public class HomeItemCls {

	private String strTitleText;
	private Class<?> itemActivity;
	public boolean more_apps_required;
	public String moreAppsLink;
	public int moreAppsID;

	public String getStrTitleText() {
		return strTitleText;
	}

	public void setStrTitleText(String strTitleText) {
		this.strTitleText = strTitleText;
	}

	public Class<?> getItemActivity() {
		return itemActivity;
	}

	public void setItemActivity(Class<?> itemActivity) {
		this.itemActivity = itemActivity;
	}
}
