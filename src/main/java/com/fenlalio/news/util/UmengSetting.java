/*
 * Keeps two private preference stores. A settings file holds the calendar reminder flag and is
 * reached through the instance from getInstance. A Weibo file holds the access token and nickname
 * and is reached through static methods. getInstance replaces the shared static context,
 * preferences and editor on every call, so the instance methods act on whichever context was
 * passed last. The share dialog reads and writes its token here and takes its app key, redirect
 * URL and scope from the constants.
 */
package com.fenlalio.news.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class UmengSetting {

	private static UmengSetting setting;
	private static Context context;
	private static String SETTING_SAVE_ALL_NAME = "setting";// 保存全部设置的key
	private static String SETTING_CALENDAR_REMIND_STATE = "openCalendarRemind";// 保存默认设置

	/**
	 * Returns a new instance on every call. saveSinaNickName also uses the context stored here, so
	 * getInstance must have run before it.
	 */
	public static UmengSetting getInstance(Context cont) {
		setting = new UmengSetting();
		context = cont;
		initData(context);
		return setting;
	}

	// 声明
	private static SharedPreferences sp;
	private static SharedPreferences.Editor editor;

	// 初始化数据，获取sp对象
	private static void initData(Context context) {
		sp = context.getSharedPreferences(SETTING_SAVE_ALL_NAME,
				Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/**
	 * 读取默认设置
	 * 
	 * @return 默认设置
	 */
	public boolean isOpenCalendarRemind() {
		// The reminder defaults to on when it was never saved, but reads as off if getInstance has
		// not run and sp is still null.
		if (sp != null) {
			return sp.getBoolean(SETTING_CALENDAR_REMIND_STATE, true);
		} else {
			return false;
		}
	}

	/**
	 * 保存默认设置
	 * 
	 * @param open
	 *            默认设置
	 */
	public void saveCalendarRemind(boolean open) {
		if ((sp != null) && (editor != null)) {
			editor.putBoolean(SETTING_CALENDAR_REMIND_STATE, open);
			editor.commit();
		}
	}

	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
	private static final String KEY_UID = "uid";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRES_IN = "expires_in";
	private static final String KEY_SINA_NICK_NAME = "sina_nick_name";
	private static final String KEY_SINA_NICK_NAME_STATE = "get_sina_nick_name_state";//是否获取到昵称的key
	
	/**
	 * Stores uid, token string and expiry time together so readAccessToken can rebuild the token.
	 * A null context or token writes nothing.
	 */
	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		if (null == context || null == token) {
			return;
		}

		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(KEY_UID, token.getUid());
		editor.putString(KEY_ACCESS_TOKEN, token.getToken());
		editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
		editor.commit();
	}

	/**
	 * Returns null only for a null context. With nothing saved, the token has an empty uid, an
	 * empty token and expiry 0.
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		if (null == context) {
			return null;
		}

		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		token.setUid(pref.getString(KEY_UID, ""));
		token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
		token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
		return token;
	}

	/**
	 * 清空保存的token
	 */
	public static void clear(Context context) {

		if (context == null) {
			return;
		}

		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}
	
	/**
	 * 判断用户是否获取过新浪微博的昵称
	 */
	public static boolean isGetSinaNickName(Context context) {
		if(context == null) {
			return false;
		}
		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		return pref.getBoolean(KEY_SINA_NICK_NAME_STATE, false);
	}
	
	/**
	 * 获取保存新浪微博的昵称
	 */
	public static String getSinaNickName(Context context) {
		if(context == null) {
			return "";
		}
		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		return pref.getString(KEY_SINA_NICK_NAME, "");
	}
	
	/**
	 * 保存新浪微博的昵称
	 */
	public static void saveSinaNickName(boolean state,String nickName){
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		
		// Both branches write the flag. false also resets the nickname to "", so getSinaNickName
		// returns "" afterwards.
		if(state) {
			editor.putBoolean(KEY_SINA_NICK_NAME_STATE, state);
			editor.putString(KEY_SINA_NICK_NAME, nickName);
			editor.commit();
		}else {
			editor.putBoolean(KEY_SINA_NICK_NAME_STATE, state);
			editor.putString(KEY_SINA_NICK_NAME, "");
			editor.commit();
		}
	}
	
	/**
	 * The share dialog uses this key both to create the Weibo share API and to build its AuthInfo.
	 */
	public final static String APP_KEY = "YOUR_WEIBO_APP_KEY";
	public final static String REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
	/**
	 * The scope is one comma-separated string joined from these literals.
	 */
	public final static String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
	
}
