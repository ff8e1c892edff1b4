/*
 * Builds a User from a Weibo users/show reply, keeping the uid string, the screen name and the
 * profile image URL. The string overload parses the JSON and delegates to the JSONObject overload.
 * Empty input, a null object or JSON that fails to parse gives null.
 */
package com.fenlalio.news.sina;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博用户信息（users/show 的返回）
 */
public class User {
	/** 用户UID（字符串） */
	public String idstr;
	/** 用户昵称 */
	public String screen_name;
	/** 用户头像地址 */
	public String profile_image_url;

	public static User parse(String jsonString) {
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}

		User user = null;

		try {
			user = parse(new JSONObject(jsonString));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return user;
	}

	public static User parse(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}

		User user = new User();
		// Missing keys become empty strings, so a User returned from here never has null fields.
		user.idstr = jsonObject.optString("idstr", "");
		user.screen_name = jsonObject.optString("screen_name", "");
		user.profile_image_url = jsonObject.optString("profile_image_url", "");

		return user;
	}
}
