/*
 * Holds one video entry, an int id plus title, artist, thumbnail link and video link, and flattens
 * it to and from a Parcel so video lists can pass between Android components.
 */
package com.brabelor.template;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video: id, title, artist, thumbnail link and video link. Parcelable so video lists travel
 * as intent extras.
 */
public class VideoCls implements Parcelable {

	private int iId;
	private String strTitle;
	private String strArtist;
	private String strTlink;
	private String strVLink;

	public VideoCls() {
	}

	/**
	 * Reads the fields in the same order writeToParcel writes them. Only the order links written
	 * values to fields, so both methods must change together.
	 */
	private VideoCls(Parcel in) {
		iId = in.readInt();
		strTitle = in.readString();
		strArtist = in.readString();
		strTlink = in.readString();
		strVLink = in.readString();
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

	public String getStrArtist() {
		return strArtist;
	}

	public void setStrArtist(String strArtist) {
		this.strArtist = strArtist;
	}

	public String getStrTlink() {
		return strTlink;
	}

	public void setStrTlink(String strTlink) {
		this.strTlink = strTlink;
	}

	public String getStrVLink() {
		return strVLink;
	}

	public void setStrVLink(String strVLink) {
		this.strVLink = strVLink;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iId);
		dest.writeString(strTitle);
		dest.writeString(strArtist);
		dest.writeString(strTlink);
		dest.writeString(strVLink);
	}

	/**
	 * Android finds this Parcelable creator by this name to rebuild single videos and typed arrays
	 * of them.
	 */
	public static final Parcelable.Creator<VideoCls> CREATOR = new Parcelable.Creator<VideoCls>() {

		@Override
		public VideoCls createFromParcel(Parcel in) {
			return new VideoCls(in);
		}

		@Override
		public VideoCls[] newArray(int size) {
			return new VideoCls[size];
		}
	};
}
