/*
 * Holds the channel list as a JSON string in a private SharedPreferences file and falls back to
 * the bundled asset config/json_channels.txt when nothing has been saved. json parses whichever
 * text getData returns into ModelChannel objects. It reads the "list" array and each element's
 * "channel" and "id" fields.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.model.ModelChannel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheChannels {
	private static final String TAG = "CacheChannels";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}

	public static void saveData(Context context, String obj) {
		getSharedPreferences(context).edit().putString(TAG, obj).commit();
	}

	public static String getData(Context context) {
		// The fallback argument is evaluated on every call, so the asset is opened and read even
		// when a saved value exists.
		return getSharedPreferences(context).getString(TAG, getLocaConfig(context));
	}
	/**
	 * 读取assets中的兜底频道配置
	 */
	public static String getLocaConfig(Context context){
		InputStream is = null;
		try {
			is = context.getAssets().open("config/json_channels.txt");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If open failed, is is null and the reader construction throws, so the result is "".
		return readTextFromSDcard(is);
	}
	private static String readTextFromSDcard(InputStream is)
	{
		try{
			InputStreamReader inputReader = new InputStreamReader(is);
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line="";
			StringBuffer buffer = new StringBuffer("");
			while((line = bufReader.readLine()) != null)
			{
				buffer.append(line);
				// Every line read, the last one included, is followed by "\n".
				buffer.append("\n");
			}
			return buffer.toString();
		}catch(Exception e){
			return "";
		}finally{
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static List<ModelChannel> json(Context context) {
		String json = getData(context);
		JSONObject jo = null;
		List<ModelChannel> list = new ArrayList<ModelChannel>();
		try {
			jo = new JSONObject(json);
			JSONArray array = jo.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = (JSONObject) array.opt(i);
				ModelChannel channel = new ModelChannel();
				channel.setChannel(obj.getString("channel"));
				channel.setId(obj.getString("id"));
				list.add(channel);
			}
			return list;
		} catch (JSONException e) {
			// Any JSON error, such as a missing "list", "channel" or "id", returns null instead of
			// a partial list, so callers must handle null.
			return null;
		}
	}
}
