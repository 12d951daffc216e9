/*
 * Holds one song entry, an int id plus seven strings, and flattens it to and from a Parcel so song
 * lists can pass between Android components. clone gives a field-by-field copy.
 */
package com.brabelor.template;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song of the catalogue. Parcelable so song lists travel as intent extras; Cloneable so a
 * copy can be stored as a favourite.
 */
public class AudioCls implements Parcelable, Cloneable {

	private int iId;
	private String strTitle;
	private String strAlbum;
	private String strArtist;
	private String strComposer;
	private String strSLink;
	private String strTlink;
	private String strDura;

	public AudioCls() {
	}

	/**
	 * Reads the int id, then the seven strings, in the order writeToParcel writes them. The two
	 * methods must stay in step, or each string lands in another field; swapping album and artist
	 * in one method, for example, swaps them on every song.
	 */
	private AudioCls(Parcel in) {
		iId = in.readInt();
		strTitle = in.readString();
		strAlbum = in.readString();
		strArtist = in.readString();
		strComposer = in.readString();
		strSLink = in.readString();
		strTlink = in.readString();
		strDura = in.readString();
	}

	/**
	 * The class implements Cloneable, so Object.clone does not throw here and copies every field.
	 * The copy shares the same String objects, but a setter on one copy only replaces that copy's
	 * own reference, so it never changes the other.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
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

	public String getStrAlbum() {
		return strAlbum;
	}

	public void setStrAlbum(String strAlbum) {
		this.strAlbum = strAlbum;
	}

	public String getStrArtist() {
		return strArtist;
	}

	public void setStrArtist(String strArtist) {
		this.strArtist = strArtist;
	}

	public String getStrComposer() {
		return strComposer;
	}

	public void setStrComposer(String strComposer) {
		this.strComposer = strComposer;
	}

	public String getStrSLink() {
		return strSLink;
	}

	public void setStrSLink(String strSLink) {
		this.strSLink = strSLink;
	}

	public String getStrTlink() {
		return strTlink;
	}

	public void setStrTlink(String strTlink) {
		this.strTlink = strTlink;
	}

	public String getStrDura() {
		return strDura;
	}

	public void setStrDura(String strDura) {
		this.strDura = strDura;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iId);
		dest.writeString(strTitle);
		dest.writeString(strAlbum);
		dest.writeString(strArtist);
		dest.writeString(strComposer);
		dest.writeString(strSLink);
		dest.writeString(strTlink);
		dest.writeString(strDura);
	}

	/**
	 * Android looks up this creator by name to rebuild songs, and typed arrays of them, from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<AudioCls> CREATOR = new Parcelable.Creator<AudioCls>() {

		@Override
		public AudioCls createFromParcel(Parcel in) {
			return new AudioCls(in);
		}

		@Override
		public AudioCls[] newArray(int size) {
			return new AudioCls[size];
		}
	};
}
