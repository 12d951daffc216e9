package com.brabelor.template;

/**
 * One "more apps" entry of the catalogue: id, name and store link.
 */
public class MoreAppsCls {

	private int iId;
	private String strAppName;
	private String strAppLink;

	public int getiId() {
		return iId;
	}

	public void setiId(int iId) {
		this.iId = iId;
	}

	public String getStrAppName() {
		return strAppName;
	}

	public void setStrAppName(String strAppName) {
		this.strAppName = strAppName;
	}

	public String getStrAppLink() {
		return strAppLink;
	}

	public void setStrAppLink(String strAppLink) {
		this.strAppLink = strAppLink;
	}
}
