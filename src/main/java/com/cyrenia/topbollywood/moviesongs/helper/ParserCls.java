/*
 * Builds the catalogue of albums, songs and more-apps entries from XML into three lists that
 * callers read through the getters. parseData is the entry point. It first runs parseVersion,
 * which fetches a version XML and compares its number with the one saved in shared preferences;
 * when nothing is newer, it parses the copy on external storage instead. Only when parseVersion
 * reports an update does parseData download the data XML, hand a copy to DownloadHelper and parse
 * it, falling back to the bundled asset when that step fails. Parsing only appends to the lists.
 */
package com.cyrenia.topbollywood.moviesongs.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Xml;

import com.cyrenia.topbollywood.moviesongs.R;
import com.brabelor.helper.DownloadHelper;
import com.brabelor.template.AlbumCls;
import com.brabelor.template.AudioCls;
import com.brabelor.template.MoreAppsCls;
import com.brabelor.utilities.MyLog;
import com.brabelor.utilities.Utilities;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParserCls implements Serializable{
	private static final long serialVersionUID = 1L;
/**
 * parseLocalFile and parseData fill these lists. Because parsing only appends, running it twice on
 * one instance lists each entry twice.
 */
ArrayList<AlbumCls> alAlbums = new ArrayList<AlbumCls>();
	ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
	ArrayList<MoreAppsCls> alMoreApps = new ArrayList<MoreAppsCls>();
	/**
	 * setVersion sets version and versionNo together from the server's version XML.
	 */
	Float version = 1f;
	float versionNo = 0f;
	float versionSaved = 0f;
	private File fileLocal;
	/**
	 * parseVersion sets this true when it falls back to parsing the local file.
	 */
	public boolean bIsLocal = false;
	private DownloadHelper downloadHelper;
	
	
	Context cntxtParserCls = null;
	String XML_NAME_IN_ASSETS;
	Utilities mUtilities; 
	/**
	 * Reads the asset file name and the folder name from resources. The same Context later serves
	 * assets, preferences and the network check.
	 */
	public ParserCls(Context context) {
		XML_NAME_IN_ASSETS = context.getString(R.string.xml_name_in_assets);
		cntxtParserCls = context;
		mUtilities = new Utilities(cntxtParserCls);

		downloadHelper = new DownloadHelper(cntxtParserCls);
		downloadHelper.setDirectory(context.getString(R.string.folder_name));
		
	}

	/**
	 * Parses a catalogue file into the lists; a missing file leaves them untouched. Any exception,
	 * such as a non-numeric id reaching Integer.parseInt, is printed and stops parsing, but the
	 * entries added before it stay in the lists.
	 */
	private void parseLocalFile(File file) {
		MyLog.d("parseFromLocalFile",
				"=================== LOCAL DATA PARSING IS STARTED ===============");
		String content = null;

		try {

			if (file.exists())
			{
			FileInputStream fin = new FileInputStream(file.getPath());

			Xml.newPullParser();

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();

			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			// The file is read whole into a String and turned back into a UTF-8 stream. Closing
			// the Scanner in convertStreamToString also closes fin.
			parser.setInput(getStreamFromString(convertStreamToString(fin)), "UTF-8");

			int eventType = parser.getEventType();
			String name = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				name = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:

					// START TAG OF HASEETOPHASEEDATA
					if (parser.getName().equalsIgnoreCase("HaseeToPhaseeData")) {

					}

					// START TAG OF AUDIO
					else if (parser.getName().equalsIgnoreCase("Audio")) {

					}
					// START TAG OF CONTENT
					else if (parser.getName().equalsIgnoreCase("Content")) {
						String strTag = null;
						AlbumCls alb = new AlbumCls();
						AudioCls aud = new AudioCls();
						MoreAppsCls mor = new MoreAppsCls();
						// Content elements are told apart only by their attribute count and are
						// read by position, not by attribute name. A count of 4 means an album
						// (id, title, thumbnail link, category), 8 means a song (id, then seven
						// strings in AudioCls field order), and 3 means a more-apps entry (id,
						// name, link). Any other count adds nothing.
						int	iAttributeCount = parser.getAttributeCount();
						if (iAttributeCount == 4)
						{ // For - ALBUM
							strTag = "Album";
							alb.setiId(Integer.parseInt(parser
									.getAttributeValue(0)));
							alb.setStrTitle(parser.getAttributeValue(1));
							alb.setStrTlink(parser.getAttributeValue(2));
							alb.setStrCategory(parser.getAttributeValue(3));
							alAlbums.add(alb);
						}
						if (iAttributeCount == 8) 
						{// For - AUDIO
							strTag = "Audio";
							aud.setiId(Integer.parseInt(parser
									.getAttributeValue(0)));
							aud.setStrTitle(parser.getAttributeValue(1));
							aud.setStrAlbum(parser.getAttributeValue(2));
							aud.setStrArtist(parser.getAttributeValue(3));
							aud.setStrComposer(parser.getAttributeValue(4));
							aud.setStrSLink(parser.getAttributeValue(5));
							aud.setStrTlink(parser.getAttributeValue(6));
							aud.setStrDura(parser.getAttributeValue(7));
							alAudio.add(aud);
						}
						if (iAttributeCount == 3)
						{// For - MOREAPPS
							strTag = "Moreapps";
							mor.setiId(Integer.parseInt(parser
									.getAttributeValue(0)));
							mor.setStrAppName(parser.getAttributeValue(1));
							mor.setStrAppLink(parser.getAttributeValue(2));
							alMoreApps.add(mor);
						}
						MyLog.d("parseFromLocalFile", strTag + " = "+ parser.getAttributeValue(1));
					}
					break;

					case XmlPullParser.END_TAG:
						break;

					case XmlPullParser.TEXT:
						
						// GETTING THE VALUE OF THE TAG
						content = parser.getText();

						break;

					default:
						break;
					}
				eventType = parser.next();
			}
			}
			else
			{
				MyLog.d("ParserCls", "File is not available");
				return;
			}
				
					
		} catch (Exception e) {
			e.printStackTrace();
		}
		MyLog.d("parseFromLocalFile", "alAudio = " + alAudio.size());
		MyLog.d("parseFromLocalFile", "alMoreApps = " + alMoreApps.size());
	}
	/**
	 * Copies in 1024-byte chunks until read returns -1 at the end of the stream; closing either
	 * stream is left to the caller.
	 */
	private void copyStream(InputStream input, OutputStream output)
	        throws IOException {
	    byte[] buffer = new byte[1024]; // Adjust if you want
	    int bytesRead;
	    while ((bytesRead = input.read(buffer)) != -1) {
	        output.write(buffer, 0, bytesRead);
	    }
	}
	/**
	 * Copies the named asset into the download folder on external storage, under the name with
	 * ".xml" removed; for example, "catalog.xml" becomes "catalog", the path parseData then
	 * parses. Returns false on any IOException, such as a missing asset or an unwritable target.
	 */
	private boolean copyAssetToStorage(String strFilename) {

		MyLog.d("ParserCls", "started copying file from assets");
		boolean bDone = false;
		AssetManager assetManager = cntxtParserCls.getAssets();

		String strPathOfCache = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DownloadHelper.strDirectory + "/"+  strFilename.replace(".xml", "");
		
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DownloadHelper.strDirectory+"/");
		if(!file.exists())
		{
			file.mkdirs();
		}

		try {

			File fileOfCache = new File(strPathOfCache);

			InputStream in = assetManager.open(strFilename);
			OutputStream out = new FileOutputStream(fileOfCache);
			copyStream(in, out);

			in.close();
			out.flush();
			out.close();
			
			MyLog.d("ParserCls", "success copying file from assets");
			bDone = true;
		} catch (IOException e) {
			MyLog.d("ParserCls", "failure copying file from assets");
			e.printStackTrace();

			bDone = false;
		}

		return bDone;
	}
	/**
	 * The \A delimiter matches only at the start of input, so next() returns the whole stream as
	 * one token, and an empty stream yields "". Holding the text in a String lets the same content
	 * feed both the parser and the file copy, since a network stream can be read only once.
	 */
	static String convertStreamToString(java.io.InputStream is) {
	    java.util.Scanner s = new java.util.Scanner(is,"UTF-8").useDelimiter("\\A");
	    String str = s.hasNext() ? s.next() : "";
	    s.close();
	    return str;
	}
	/**
	 * Makes sure a Notes folder exists under external storage, then creates the file at
	 * strPathOfCache, or empties it if it is already there, by writing an empty string. Errors are
	 * printed, not thrown.
	 */
	public void generateNoteOnSD(String strPathOfCache) {
		try {
			File root = new File(Environment.getExternalStorageDirectory(),"Notes");
			if (!root.exists()) {
				root.mkdirs();
			}
			File gpxfile = new File(strPathOfCache);
			FileWriter writer = new FileWriter(gpxfile);
			writer.append("");
			writer.flush();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<AlbumCls> getAlAlbums() {
		return alAlbums;
	}

	public ArrayList<AudioCls> getAlAudio() {
		return alAudio;
	}

	public ArrayList<MoreAppsCls> getAlMoreApps() {
		return alMoreApps;
	}
	/**
	 * Each call wraps the UTF-8 bytes of str in a new, independent stream, which is how one
	 * downloaded text is both parsed and saved.
	 */
	InputStream getStreamFromString(String  str)
	{
	    //String to InputStream
	    InputStream is = null;
	    try {
	        is = new ByteArrayInputStream(str.getBytes("UTF-8"));
	    } catch (UnsupportedEncodingException e) {
	        e.printStackTrace();
	    }
	    return is;
	}
	public Float getVersion()
	{
		return version;
	}

	/**
	 * Albums are not counted: a catalogue with 5 albums but no songs and no more-apps entries is
	 * still reported as empty.
	 */
	public boolean isDataEmpty() {
		
		if(alAudio.size() == 0 && alMoreApps.size() == 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Returns true both when parseVersion finds nothing new and after a parse. parseVersion
	 * returns false only after it has filled the lists from the local file. parseData returns
	 * false only when an exception escapes the inner steps, for example a malformed data link. The
	 * connection check below only logs and does not stop the download attempt.
	 */
	public boolean parseData(String strDataServerLink, String strVersionServerLink) 
	{
		if(!parseVersion(strDataServerLink,strVersionServerLink ))
		{
			MyLog.d("NOT NEW VERSION", "DONT PARSE AGAIN");
		}
		else{
		
		if(!mUtilities.isOnline(cntxtParserCls)) 
		{
			MyLog.d("CONNECTION STATUS", "DEVICE IS DISCONNECTED.....................");
		}
		else {
			MyLog.d("CONNECTION STATUS", "DEVICE IS CONNECTED.....................");
		}
		MyLog.d("PARSER CLS", "=================== DATA PARSING IS STARTED ===============");
		String content = null;
		XmlPullParser parser = null;

		try {

			Xml.newPullParser();
			URL url = new URL(strDataServerLink);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			factory.setNamespaceAware(false);
			parser = factory.newPullParser();

			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			URLConnection urlConnection = url.openConnection();
			System.setProperty("http.keepAlive", "false");
			boolean bIsSuccess = false;
			try
			{
				urlConnection.connect();
				
				// A failed connect or read is caught here and leaves bIsSuccess false, which sends
				// control to the asset fallback.
				String strContent = convertStreamToString(urlConnection.getInputStream());
				parser.setInput(getStreamFromString(strContent), "UTF-8");
				bIsSuccess = downloadHelper.CopyXmlFileFromServer(strDataServerLink, getStreamFromString(strContent));
			}catch(Exception e)
			{
				MyLog.d("ParserCls","CONNECTION ERROR");
			}
		
			// Items are parsed from the downloaded text only when DownloadHelper reports that its
			// copy succeeded; otherwise that text is dropped.
			if(bIsSuccess)
			{
					MyLog.d("FILE DOWNLOAD", "is success TRUE");
					int eventType = parser.getEventType();
					String name = null;

					while (eventType != XmlPullParser.END_DOCUMENT) {

						name = parser.getName();
						switch (eventType) {
						case XmlPullParser.START_TAG:
							if (parser.getName().equalsIgnoreCase("HaseeToPhaseeData")) {
								// START TAG OF HaseeToPhaseeData
							} else if (parser.getName().equalsIgnoreCase("Audio")) {
								// START TAG OF Audio
							} else if (parser.getName().equalsIgnoreCase("Content")) {
								String strTag = null;
								AudioCls aud = new AudioCls();
								MoreAppsCls mor = new MoreAppsCls();
								AlbumCls alb = new AlbumCls();
								int	iAttributeCount = parser.getAttributeCount();
								if (iAttributeCount == 4)
								{ // For - ALBUM
									strTag = "Album";
									alb.setiId(Integer.parseInt(parser.getAttributeValue(0)));
									alb.setStrTitle(parser.getAttributeValue(1));
									alb.setStrTlink(parser.getAttributeValue(2));
									alb.setStrCategory(parser.getAttributeValue(3));
									alAlbums.add(alb);
								}
								if (iAttributeCount == 8) 
								{// For - AUDIO
									strTag = "Audio";
									aud.setiId(Integer.parseInt(parser.getAttributeValue(0)));
									aud.setStrTitle(parser.getAttributeValue(1));
									aud.setStrAlbum(parser.getAttributeValue(2));
									aud.setStrArtist(parser.getAttributeValue(3));
									aud.setStrComposer(parser.getAttributeValue(4));
									aud.setStrSLink(parser.getAttributeValue(5));
									aud.setStrTlink(parser.getAttributeValue(6));
									aud.setStrDura(parser.getAttributeValue(7));
									alAudio.add(aud);
								}
								if (iAttributeCount == 3)
								{// For - MOREAPPS
									strTag = "Moreapps";
									mor.setiId(Integer.parseInt(parser.getAttributeValue(0)));
									mor.setStrAppName(parser.getAttributeValue(1));
									mor.setStrAppLink(parser.getAttributeValue(2));
									alMoreApps.add(mor);
								}
								MyLog.d("ParserCls", strTag + " = "+ parser.getAttributeValue(1));
							}
							break;

						case XmlPullParser.END_TAG:
							
							break;

						case XmlPullParser.TEXT:
							// GETTING THE VALUE OF THE TAG
							content = parser.getText();
							break;
						default:
							break;
						}
						eventType = parser.next();
					}
				}
				else
				{
					MyLog.d("FILE DOWNLOAD", "is failure FALSE");
					// Fallback: the bundled asset is copied to external storage and parsed from
					// there. True is returned even when the copy fails and nothing is parsed.
					if(copyAssetToStorage(XML_NAME_IN_ASSETS))
					{
						fileLocal = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DownloadHelper.strDirectory+"/" + XML_NAME_IN_ASSETS.replace(".xml", ""));
						parseLocalFile(fileLocal);
					}
					return true;
				}
			
			} catch (Exception e) {
				
			e.printStackTrace();
			return false;
		}
		MyLog.d("ParserCls", "alAudio = " + alAudio.size());
		MyLog.d("ParserCls", "alMoreApps = " + alMoreApps.size());
		}
		return true;
		
		
	}

	/**
	 * Returns whether the data XML should be downloaded again. When online, it reads the server
	 * version and passes the version XML to DownloadHelper; when offline, versionNo keeps its
	 * earlier value. It then compares that value with the saved "VERSION" preference and stores a
	 * newer version. When nothing is newer but the local file exists, it parses that file into the
	 * lists and returns false.
	 */
	public boolean parseVersion(String strDataServerLink, String strVersionServerLink) {
		MyLog.d("PARSER CLS", "=================== VERSION PARSING IS STARTED ===============");
		String content = null;
		XmlPullParser parser = null;
		
		if(!mUtilities.isOnline(cntxtParserCls)) 
		{
			MyLog.d("CONNECTION STATUS", "DEVICE IS DISCONNECTED.....................");
		}
		else
		{
			MyLog.d("CONNECTION STATUS", "DEVICE IS CONNECTED.....................");
			try {

				Xml.newPullParser();
				URL url = new URL(strVersionServerLink);
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

				factory.setNamespaceAware(false);
				parser = factory.newPullParser();

				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
				URLConnection urlConnection = url.openConnection();
				System.setProperty("http.keepAlive", "false");
				urlConnection.connect();
				
				String strContent = convertStreamToString(urlConnection.getInputStream());
	
				parser.setInput(getStreamFromString(strContent), "UTF-8");
				downloadHelper.CopyXmlFileFromServer(strVersionServerLink, getStreamFromString(strContent));
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {

					switch (eventType) {
					case XmlPullParser.START_TAG:

						// START TAG OF Content, its single attribute holds the version
						if (parser.getName().equalsIgnoreCase("Content")) {
							int iAttCount = parser.getAttributeCount();
							// Only a Content element with exactly one attribute is taken as the
							// version. A non-numeric value makes Float.parseFloat throw; the catch
							// below handles it and versionNo stays unchanged.
							if(iAttCount == 1)
							{
								setVersion(Float.parseFloat(parser.getAttributeValue(0)));
							} 

						} else {
						}
						break;

					case XmlPullParser.END_TAG:

						break;

					case XmlPullParser.TEXT:
						// GETTING THE VALUE OF THE TAG
						content = parser.getText();
						break;

					default:
						break;
					}

					eventType = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		SharedPreferences prf = cntxtParserCls.getSharedPreferences("versionNo", Context.MODE_WORLD_READABLE);
		versionSaved = prf.getFloat("VERSION", 1);
		
		boolean bIsNewUpdate = false;
		// Takes the link's last path segment without its extension; for example, ".../catalog.xml"
		// gives "catalog".
		String strName = strDataServerLink.substring(strDataServerLink.lastIndexOf("/")+1, strDataServerLink.lastIndexOf("."));
		fileLocal = new File(Environment.getExternalStorageDirectory()+DownloadHelper.strDirectory+strName);
		MyLog.d("PARSER CLS", "fileLocal = " + fileLocal);
		
		 // Worked cases: a saved 1 (the default when nothing is stored) with server 3 stores 3 and
		 // returns true, and a saved 3 with server 4 stores 4 and returns true. A saved 3 with
		 // server 3, or offline with versionNo 0, parses the local file and returns false when
		 // that file exists, and otherwise returns true.
		 if(versionSaved == 1f && versionNo > 0f)
		{
			SharedPreferences.Editor edit = prf.edit();
			edit.putFloat("VERSION", versionNo);
			edit.commit();
			bIsNewUpdate = true;
			MyLog.d("PARSER CLS", "versionSaved == 1f && versionNo > 0f");
		}
		
		else if(versionSaved < versionNo)
		{
			SharedPreferences.Editor edit = prf.edit();
			edit.putFloat("VERSION", versionNo);
			edit.commit();
			bIsNewUpdate = true;
			MyLog.d("PARSER CLS", "versionSaved < versionNo");
		}
		else if(fileLocal.exists())
		{
			MyLog.d("PARSER CLS", "file.exists()");
			// Only this branch sets bIsLocal and leads to a false result, so parseData skips the
			// download.
			bIsLocal = true;
			MyLog.d("PARSER CLS", "fileLocal = " + fileLocal);
			 parseLocalFile(fileLocal);
			 
		}
		else
		{
			MyLog.d("PARSER CLS", "Unknown");
			MyLog.d("PARSER CLS", "VERSION NO=" + versionNo);
			MyLog.d("PARSER CLS", "VERSION SAVED=" + versionSaved);
			bIsNewUpdate = true;	
		}
		return bIsNewUpdate;
	}
	public void setAlAlbums(ArrayList<AlbumCls> alAlbums) {
		this.alAlbums = alAlbums;
	}
	public void setAlAudio(ArrayList<AudioCls> alAudio) {
		this.alAudio = alAudio;
	}
	public void setAlMoreApps(ArrayList<MoreAppsCls> alMoreApps) {
		this.alMoreApps = alMoreApps;
	}
	/**
	 * Keeps the boxed version and the primitive versionNo in step; a null argument throws when it
	 * is unboxed into versionNo.
	 */
	public void setVersion(Float version) {
		this.version = version;
		versionNo = version;
	} 

}
