/*
 * Adds request-signing and client fields to outgoing requests, in three forms: a name/value list,
 * a map, or a GET query string. Each form takes the current time in seconds and builds a sign by
 * MD5-hashing part of that time around a fixed string. Each then adds the device type, the app
 * version and the cached session id.
 */
package com.fenlalio.news.threadtask;

import android.content.Context;

import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.localdata.CacheSessionId;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CommonTask {
	/**
	 *获取Post
	 *附加认证token
	 */
	public static List<NameValuePair> getPostToken(List<NameValuePair> lstNameValuePairs,Context context){
		// Seconds, not milliseconds. The string needs at least 8 digits or the substring calls
		// throw. For a 10-digit value d1…d10, the hashed text is d1…d8, then the fixed string,
		// then d4…d10, so the two slices share five digits.
		Long time = System.currentTimeMillis()/1000L;
		String timestamp=String.valueOf(time);
		String token =  MD5.md5(timestamp.substring(0, 8)+"SIGN_SALT_PLACEHOLDER"+timestamp.substring(timestamp.length()-7,timestamp.length()));
		// Adds to the caller's list in place; the returned list is the same object.
		lstNameValuePairs.add(new BasicNameValuePair("timeStamp", timestamp));
		lstNameValuePairs.add(new BasicNameValuePair("sign", token));
		lstNameValuePairs.add(new BasicNameValuePair("devicetype", "android"));
		lstNameValuePairs.add(new BasicNameValuePair("appversion", Common.getVersion(context)));
		lstNameValuePairs.add(new BasicNameValuePair("sessionID", CacheSessionId.getData(context)));
		return lstNameValuePairs;
	}
	/**
	 *获取Post
	 *附加认证token
	 */
	public static Map<String,String> getPostToken(Map<String,String> lstNameValuePairs,Context context){
		Long time = System.currentTimeMillis()/1000L;
		String timestamp=String.valueOf(time);
		String token =  MD5.md5(timestamp.substring(0, 8)+"SIGN_SALT_PLACEHOLDER"+timestamp.substring(timestamp.length()-7,timestamp.length()));
		// put overwrites any keys of the same name already in the caller's map.
		lstNameValuePairs.put("timeStamp", timestamp);
		lstNameValuePairs.put("sign", token);
		lstNameValuePairs.put("devicetype", "android");
		lstNameValuePairs.put("appversion", Common.getVersion(context));
		lstNameValuePairs.put("sessionID", CacheSessionId.getData(context));
		return lstNameValuePairs;
	}
	/**
	 * 获取get
	 * 附加认证Token
	 * */
	public static String getGetToken(String getUrl,Context context){
		 Long time = System.currentTimeMillis() / 1000;
		 String timestamp=String.valueOf(time);
		 String token =  MD5.md5(timestamp.substring(0, 8)+"SIGN_SALT_PLACEHOLDER"+timestamp.substring(timestamp.length()-7,timestamp.length()));
		 // Makes sure exactly one separator comes before the added pairs: "base?id=7&" gains none
		 // and becomes "base?id=7&devicetype=android&appversion=…&timeStamp=…&sessionID=…&sign=…".
		 // Values are appended as they are, without encoding.
		 if(!getUrl.endsWith("&")){
			 getUrl+="&";
		 }
		 getUrl+="devicetype=android&";
		 getUrl+="appversion="+Common.getVersion(context)+"&";
		 getUrl+="timeStamp="+timestamp+"&";
		 getUrl+="sessionID="+CacheSessionId.getData(context)+"&";
		 // sign comes last, with no trailing "&".
		 getUrl+="sign="+token;
		 return getUrl;
	}
}
