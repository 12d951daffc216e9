package com.brabelor.pushnotification.android;

import android.content.Context;

import com.brabelor.entity.ServerUtilitiesEntity;
import com.brabelor.utilities.MyLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the push registration id (with the user's details and the product code) to the push
 * server, and removes it again. The calls block on the network, so callers run them on a
 * background thread.
 */
public class ServerUtilities {

	private static final String TAG = "ServerUtilities";

	/**
	 * Messages reported when unregistering; set by the app before any call to unregister.
	 */
	public static ServerUtilitiesEntity pushEntity;

	private Context mContext;
	private String strProductCode = "";

	public ServerUtilities(Context context) {
		mContext = context;
	}

	public void settingProductCode(String code) {
		strProductCode = (code == null) ? "" : code;
	}

	/**
	 * Registers the id on the server. name, location and email may be "" when only the id is
	 * known. Returns true when the server answered HTTP 200.
	 */
	public boolean register(String regId, String name, String location, String email) {
		String strUrl = mContext.getString(R.string.server_url) + "/register";
		String strBody = "regId=" + encode(regId)
				+ "&name=" + encode(name)
				+ "&location=" + encode(location)
				+ "&email=" + encode(email)
				+ "&productCode=" + encode(strProductCode);
		boolean bSuccess = post(strUrl, strBody);
		MyLog.d(TAG, "register " + (bSuccess ? "succeeded" : "failed"));
		return bSuccess;
	}

	/**
	 * Removes the id from the server. Returns true when the server answered HTTP 200.
	 */
	public boolean unregister(String regId) {
		String strUrl = mContext.getString(R.string.server_url) + "/unregister";
		String strBody = "regId=" + encode(regId)
				+ "&productCode=" + encode(strProductCode);
		boolean bSuccess = post(strUrl, strBody);
		if (pushEntity != null) {
			if (bSuccess) {
				MyLog.d(TAG, pushEntity.str_server_unregistered);
			} else {
				MyLog.e(TAG, mContext.getString(pushEntity.res_str_id_server_unregister_error));
			}
		}
		return bSuccess;
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private boolean post(String strUrl, String strBody) {
		HttpURLConnection conn = null;
		try {
			byte[] bytes = strBody.getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(strUrl).openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			int iStatus = conn.getResponseCode();
			MyLog.d(TAG, "POST " + strUrl + " -> " + iStatus);
			return iStatus == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			MyLog.e(TAG, "POST " + strUrl + " failed: " + e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
