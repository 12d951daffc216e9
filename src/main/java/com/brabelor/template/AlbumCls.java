/*
 * Holds one album entry, an int id and three strings, and flattens it to and from a Parcel so
 * lists of albums can pass between Android components.
 */
package com.brabelor.template;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One album of the catalogue: id, title, thumbnail link and category ("Latest" or "Popular").
 * Parcelable so album lists travel as intent extras.
 */
public class AlbumCls implements Parcelable {

	private int iId;
	private String strTitle;
	private String strTlink;
	private String strCategory;

	public AlbumCls() {
	}

	/**
	 * Reads the fields back in the exact order writeToParcel writes them: the int first, then
	 * title, link and category. Changing one order without the other shifts every string into the
	 * wrong field.
	 */
	private AlbumCls(Parcel in) {
		iId = in.readInt();
		strTitle = in.readString();
		strTlink = in.readString();
		strCategory = in.readString();
	}

	public int getiId() {
		return iId;
	}

	public void setiId(int iId) {
		this.iId = iId;
	}

	public String getStrTitle() {
		return strTitle;
	}

	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}

	public String getStrTlink() {
		return strTlink;
	}

	public void setStrTlink(String strTlink) {
		this.strTlink = strTlink;
	}

	public String getStrCategory() {
		return strCategory;
	}

	public void setStrCategory(String strCategory) {
		this.strCategory = strCategory;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iId);
		dest.writeString(strTitle);
		dest.writeString(strTlink);
		dest.writeString(strCategory);
	}

	/**
	 * The Parcelable contract requires this field; Android finds it by this name to rebuild single
	 * albums and arrays of them.
	 */
	public static final Parcelable.Creator<AlbumCls> CREATOR = new Parcelable.Creator<AlbumCls>() {

		@Override
		public AlbumCls createFromParcel(Parcel in) {
			return new AlbumCls(in);
		}

		@Override
		public AlbumCls[] newArray(int size) {
			return new AlbumCls[size];
		}
	};
}
