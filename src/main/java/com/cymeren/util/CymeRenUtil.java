/*
 * Holds app-wide helpers for checking for updates and for reporting network failure.
 * getPageContent fetches a URL's text, sending a POST body when one is given. getServerVersionCode
 * parses the server's answer into the static server-version fields. getVersionCode fills the
 * local-version fields from the package manager, and hasNewVersion compares the two codes.
 */
package com.cymeren.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class CymeRenUtil {
	public static final int FOOD_DESC_MAXLENGTH = 28;
    public static final String SERVER_VERSION_CODE_URL = "http://www.app-vendor.example/web_app/version.html";
    public static final String UPDATE_APK_URL = "http://www.app-vendor.example/web_app/client.apk";

	/**
	 * These four static fields are shared state: they stay at their defaults until getVersionCode
	 * or getServerVersionCode runs and fills them.
	 */
	public static String VERSION_NAME = null;
	public static String VERSION_CODE = null;
	public static String SERVER_VERSION_NAME = null;
	public static int SERVER_VERSION_CODE = 0;
	
	public static String getPageContent(String strUrl, String strPostRequest) {
		StringBuffer buffer = new StringBuffer();
		try {
			URL newUrl = new URL(strUrl);
			HttpURLConnection hConnect = (HttpURLConnection) newUrl
					.openConnection();
			// An empty body sends no output, so the request goes out as a plain GET; a null body
			// throws, and the catch below turns that into a null result.
			if (strPostRequest.length() > 0) {
				hConnect.setDoOutput(true);
				OutputStreamWriter out = new OutputStreamWriter(hConnect
						.getOutputStream());
				out.write(strPostRequest);
				out.flush();
				out.close();
			}
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					hConnect.getInputStream()));
			// reading stops at the first empty line
			String line = rd.readLine();
			while (line != null && line.length() > 0) {
				line = new String(line.getBytes(),"utf-8");		
				buffer.append(line);
				line = rd.readLine();
			}
			rd.close();
			hConnect.disconnect();
			System.out.println("=========" + buffer.toString());
			return buffer.toString().trim();
		} catch (Exception e) {
			System.out.println("=========" + "exception");
			e.printStackTrace();
			// Any failure (bad URL, I/O error, or null body) gives null rather than a partial
			// string, so callers must check for null.
			return null;
		}
	}
	
	public static int getVersionCode(Context mContext) {
		 int versionCode = 0;
		 try {
			versionCode = mContext.getPackageManager().getPackageInfo("com.dratatia", 0).versionCode;
			VERSION_NAME = mContext.getPackageManager().getPackageInfo("com.dratatia", 0).versionName;
		 } catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		 }
		 VERSION_CODE = String.valueOf(versionCode);
		 return versionCode;
	}
	
	// server answers "<versionCode>#<versionName>"
	public static int getServerVersionCode() {
		 String new_version_info = getPageContent(SERVER_VERSION_CODE_URL, "");
		 if(new_version_info != null && new_version_info.length() != 0 ) {
			 String[] version_info = new_version_info.split("#");
			 try {
				 // For "12#1.2" the code becomes 12 and the name "1.2"; for "12" alone the code is
				 // stored as 12, then index 1 throws and -1 is returned.
				 SERVER_VERSION_CODE = Integer.parseInt(version_info[0]);
				 SERVER_VERSION_NAME = version_info[1];
			 } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
				 return -1;
			 }
			 return SERVER_VERSION_CODE;
		 }
		 return -1;
	}
	
	public static boolean hasNewVersion(Context mContext) {
		 int version_server = getServerVersionCode();
		 int version_local = getVersionCode(mContext);
		 // Any difference counts as new, even a lower server code (local 5, server 3 gives true);
		 // -1 from an unreachable or malformed server never does.
		 if( (version_local != version_server) && (version_server != -1) ) {
			 return true;
		 }
		 return false;
	}
	
	
	public static void warnNetWorkException(Context mContext) {
		Toast.makeText(mContext, "网络连接失败",Toast.LENGTH_LONG).show();
	}
	
}
