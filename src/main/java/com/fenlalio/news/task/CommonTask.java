/*
 * Static helpers that attach the app's signing and identity fields to outgoing requests. Each
 * variant takes the current time in seconds and splits it into its first eight and last seven
 * characters. It then hashes those parts with MD5_KEY between them, and appends the result
 * together with device type, app version and the cached session id. The list and map variants add
 * to the collection they are given and return that same object.
 */
package com.fenlalio.news.task;

import android.content.Context;

import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.localdata.CacheSessionId;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CommonTask {

	/** 签名用的密钥 */
	private static final String MD5_KEY = "YOUR_SIGN_KEY";
	
	public CommonTask(){
	}

	/**
	 * Adds only appversion, without any timestamp, sign or session field.
	 */
	public static List<NameValuePair> getPostTokenByOauthLogin(List<NameValuePair> pairs,Context context) {
		String versionNum = Common.getVersion(context);
		pairs.add(new BasicNameValuePair("appversion", versionNum));
		return pairs;
	}

	public static List<NameValuePair> getPostToken(List<NameValuePair> pairs,Context context) {
		// For time "1234567890", stamp is "12345678" and modify is "4567890", so sign is
		// md5("12345678" + MD5_KEY + "4567890"). The two fragments overlap, and the time string
		// must have at least eight characters.
		String time = System.currentTimeMillis() / 1000 + "";
		String stamp = time.substring(0, 8);
		String modify = time.substring(time.length() - 7, time.length());
		String sourceal = stamp + MD5_KEY + modify;
		String versionNum = Common.getVersion(context);
		pairs.add(new BasicNameValuePair("timeStamp", time));
		pairs.add(new BasicNameValuePair("sign", MD5.md5(sourceal)));
		pairs.add(new BasicNameValuePair("devicetype", "android"));
		pairs.add(new BasicNameValuePair("appversion", versionNum));
		pairs.add(new BasicNameValuePair("sessionID", CacheSessionId
				.getData(context)));			
		return pairs;
	}
	/**
	 * Same fields as the list version, but put replaces any existing entries with the same keys
	 * instead of adding duplicates.
	 */
	public static Map<String,String> getPostToken(Map<String,String> pairs,Context context) {
		String time = System.currentTimeMillis() / 1000 + "";
		String stamp = time.substring(0, 8);
		String modify = time.substring(time.length() - 7, time.length());
		String sourceal = stamp + MD5_KEY + modify;
		String versionNum = Common.getVersion(context);
		pairs.put("timeStamp", time);
		pairs.put("sign", MD5.md5(sourceal));
		pairs.put("devicetype", "android");
		pairs.put("appversion", versionNum);
		pairs.put("sessionID", CacheSessionId
				.getData(context));			
		return pairs;
	}
	/**
	 * Returns a new string rather than changing the input. One "&" is added only when the URL does
	 * not already end with one, and sign is always the last parameter.
	 */
	public static String getGetToken(String urls,Context context) {
		String time = System.currentTimeMillis() / 1000 + "";
		String stamp = time.substring(0, 8);
		String modify = time.substring(time.length() - 7, time.length());
		String sourceal = stamp + MD5_KEY + modify;
		String versionNum = Common.getVersion(context);
		if(!urls.endsWith("&"))
		{
			urls += "&";
		}
		urls += "devicetype=android&";
		urls += "appversion="+versionNum+"&";
		urls += "timeStamp="+time+"&";
		urls += "sessionID="+CacheSessionId
					.getData(context)+"&";	
		urls += "sign="+MD5.md5(sourceal);					
		return urls;
	}
}
