package com.brabelor.helper;

import android.content.Context;
import android.os.Environment;

import com.brabelor.downloadmanager.android.DownloadActivity;
import com.brabelor.utilities.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's folder on external storage: where the catalogue copies are kept and where downloads
 * go.
 */
public class DownloadHelper {

	/**
	 * "/" + folder name + "/": both "ext + strDirectory + name" and
	 * "ext + "/" + strDirectory + "/" + name" name a file in that one folder.
	 */
	public static String strDirectory;

	/**
	 * Folder name handed to DownloadActivity.getDownloadManager for downloads.
	 */
	public static String strDefaultFolder = DownloadActivity.DEFAULT_FOLDER;

	private Context mContext;

	public DownloadHelper(Context context) {
		mContext = context;
	}

	public void setDirectory(String name) {
		strDirectory = "/" + name + "/";
		strDefaultFolder = name;
	}

	/**
	 * Saves in as ext + strDirectory + the url's last segment without its extension (the file
	 * ParserCls looks for). True when the whole stream was written.
	 */
	public boolean CopyXmlFileFromServer(String url, InputStream in) {
		String strName = url.substring(url.lastIndexOf("/") + 1);
		int iDot = strName.lastIndexOf(".");
		if (iDot > 0) {
			strName = strName.substring(0, iDot);
		}
		File fileFolder = new File(Environment.getExternalStorageDirectory() + strDirectory);
		if (!fileFolder.exists()) {
			fileFolder.mkdirs();
		}
		File file = new File(Environment.getExternalStorageDirectory() + strDirectory + strName);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int iRead;
			while ((iRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, iRead);
			}
			out.flush();
			out.close();
			out = null;
			MyLog.d("DownloadHelper", "saved " + url + " as " + file);
			return true;
		} catch (IOException e) {
			MyLog.e("DownloadHelper", "cannot save " + url + " as " + file + ": " + e.getMessage());
			if (out != null) {
				try {
					out.close();
				} catch (IOException e2) {
					MyLog.e("DownloadHelper", "close failed: " + e2.getMessage());
				}
			}
			file.delete();
			return false;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				MyLog.e("DownloadHelper", "close failed: " + e.getMessage());
			}
		}
	}
}
