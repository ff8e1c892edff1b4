/*
 * Reads the optional code and msg strings of a response into a CodeMsg. Absent keys or unparsable
 * text leave those fields unset instead of failing.
 */
package com.fenlalio.news.task.json;

import com.fenlalio.news.model.CodeMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonDobless {
	
	/**
	 * 解析返回的 code 与 msg
	 */
	public static CodeMsg json(String json) {
		CodeMsg codeMsg = new CodeMsg();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if(jsonObject.has("code")) {
				codeMsg.setCode(jsonObject.getString("code"));
			}
			if(jsonObject.has("msg")) {
				codeMsg.setMsg(jsonObject.getString("msg"));
			}
		} catch (JSONException e) {
		}
		return codeMsg;
	}
}
