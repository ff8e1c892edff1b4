/*
 * Caches per-key data in preferences files, where the caller's key names both the file and the
 * entry. The same stored string can be read in two ways: getList expects hex from objtostr and
 * deserializes a NewModel list, while json parses JSON text into a NewFragmentModel.
 * bytesToHexString and StringToBytes convert between bytes and uppercase hex, two digits per byte.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.model.SourceInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheNew {

	/**
	 * Each key gets its own file, so clear(context, key) empties only that key's data.
	 */
	private static SharedPreferences getSharedPreferences(Context context, String key) {
		return context.getSharedPreferences(key, Context.MODE_PRIVATE);
	}

	public static void clear(Context context, String key) {
		getSharedPreferences(context, key).edit().clear().commit();
	}

	public static void saveData(Context context, String json, String key) {
		// An empty string is not written, so the value saved earlier is kept rather than blanked.
		if (json.length() > 0) {
			getSharedPreferences(context, key).edit().putString(key, json).commit();
		}
	}

	public static String getData(Context context, String key) {
		return getSharedPreferences(context, key).getString(key, "");
	}

	/**
	 * Produces the hex form that getList decodes; if serializing throws, an empty string is
	 * returned, which saveData then declines to store.
	 */
	public static String objtostr(List<NewModel> newfragmentlist) {
		String result = "";
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
			objectOutputStream.writeObject(newfragmentlist);
			result = bytesToHexString(byteArrayOutputStream.toByteArray());
		} catch (Exception e) {
			e.getMessage();
			result = "";
		}
		return result;
	}

	public static String bytesToHexString(byte[] src) {// 数组转成16进制
		if (src == null)
			return null;
		if (src.length == 0)
			return "";
		StringBuffer stringBuffer = new StringBuffer(src.length);
		for (int i = 0; i < src.length; i++) {
			// Masking gives 0..255 so each byte is two uppercase digits: 10 becomes "0A", -1
			// becomes "FF".
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuffer.append(0);
			}
			stringBuffer.append(hv.toUpperCase());
		}
		return stringBuffer.toString();
	}

	/**
	 * Any exception while decoding is caught and yields a new empty list; this covers an empty or
	 * non-hex value, or bytes that are not a serialized object. A null object read is also
	 * replaced by an empty list.
	 */
	public static List<NewModel> getList(Context context, String key) {
		try {
			byte[] data = StringToBytes(getData(context, key));
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
			ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
			List<NewModel> list = (List<NewModel>) objectInputStream.readObject();
			if (list == null) {
				list = new ArrayList<NewModel>();
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<NewModel>();
		}

	}

	public static byte[] StringToBytes(String hexString) {
		// Takes characters two at a time, with the inner i++ moving to the second: "1F" is 16 + 15
		// = 31. An odd length or a non-hex character returns null, and getList treats that as
		// failure.
		hexString = hexString.toUpperCase().trim();
		if (hexString.length() % 2 != 0) {
			return null;
		}
		byte[] retData = new byte[hexString.length() / 2];
		for (int i = 0; i < hexString.length(); i++) {
			int int_ch; // 两位十六进制数转成的十进制数

			char hex_char1 = hexString.charAt(i);
			int int_ch3;
			if (hex_char1 >= '0' && hex_char1 <= '9')
				int_ch3 = (hex_char1 - 48) * 16; // 0 的Ascll - 48
			else if (hex_char1 >= 'A' && hex_char1 <= 'F')
				int_ch3 = (hex_char1 - 55) * 16; // A 的Ascll - 65
			else
				return null;
			i++;

			char hex_char2 = hexString.charAt(i);
			int int_ch4;
			if (hex_char2 >= '0' && hex_char2 <= '9')
				int_ch4 = (hex_char2 - 48); // 0 的Ascll - 48
			else if (hex_char2 >= 'A' && hex_char2 <= 'F')
				int_ch4 = hex_char2 - 55; // A 的Ascll - 65
			else
				return null;
			int_ch = int_ch3 + int_ch4;
			retData[i / 2] = (byte) int_ch;// 将十进制数转成byte数
		}
		return retData;
	}



	/**
	 * Parses the stored string as JSON with a "list" array, building one NewModel per element and
	 * copying only the fields that are present. A JSONException in the outer block, such as an
	 * empty string or a missing "list", "code" or "msg", ends parsing and returns the model with
	 * the items added so far.
	 */
	public static NewFragmentModel json(Context context, String key) {

		String json = getData(context, key);
		NewFragmentModel newFragmentModel = new NewFragmentModel();
		try {
			JSONObject jsonobj = new JSONObject(json);
			JSONArray array = jsonobj.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = (JSONObject) array.opt(i);
				NewModel newModel = new NewModel();
				if (item.has("id")) {
					newModel.setId(item.getString("id"));
				}
				if (item.has("oid")) {
					newModel.setOid(item.getString("oid"));
				}
				if (item.has("title")) {
					newModel.setTitle(item.getString("title"));
				}
				try {
					// A missing or malformed "thumb" is caught here on its own, so the item is
					// still added, just without thumbnails.
					JSONArray thumlist = item.getJSONArray("thumb");
					for (int x = 0; x < thumlist.length(); x++) {
						newModel.getThumblist().add(thumlist.opt(x).toString());
					}
				} catch (Exception e) {
				}
				if (item.has("origin")) {
					newModel.setOrigin(item.getString("origin"));
				}
				if (item.has("author")) {
					newModel.setAuthor(item.getString("author"));
				}
				if (item.has("sendtime")) {
					newModel.setSendtime(item.getString("sendtime"));
				}
				if (item.has("url")) {
					newModel.setUrl(item.getString("url"));
				}
				if (item.has("scale")) {
					newModel.setScale(item.getString("scale"));
				}
				if (item.has("comment_count")) {
					newModel.setComment_count(item.getString("comment_count"));
				}
				if (item.has("raisepNum")) {
					newModel.setRaisepNum(item.getString("raisepNum"));
				}
				if (item.has("vedio")) {
					newModel.setVedio(item.getString("vedio"));
				}
				if (item.has("vediointr")) {
					newModel.setVediointr(item.getString("vediointr"));
				}
				if (item.has("type")) {
					newModel.setType(item.getString("type"));
				}
				if (item.has("typeCode")) {
					newModel.setTypeCode(item.getString("typeCode"));
				}
				if (item.has("sourceInfo")) {
					try {
						JSONObject sourceinfoobj = item.getJSONObject("sourceInfo");
						// Most SourceInfo fields are read without a has check; if any of them is
						// missing, the catch below drops the whole SourceInfo and the item gets
						// none.
						if (sourceinfoobj.length() > 0) {
							SourceInfo sourceInfo = new SourceInfo();
							sourceInfo.setAricleCount(sourceinfoobj.getString("articleCount"));
							if (sourceinfoobj.has("childIds")) {
								sourceInfo.setChildIds(sourceinfoobj.getString("childIds"));
							}
							sourceInfo.setIcon(sourceinfoobj.getString("icon"));
							sourceInfo.setId(sourceinfoobj.getString("id"));
							if (sourceinfoobj.has("is_show")) {
								sourceInfo.setIs_show(sourceinfoobj.getString("is_show"));
							}
							sourceInfo.setName(sourceinfoobj.getString("name"));
							sourceInfo.setShortname(sourceinfoobj.getString("short"));
							sourceInfo.setSubscriberCount(sourceinfoobj.getString("subscriberCount"));
							sourceInfo.setTid(sourceinfoobj.getString("tid"));
							sourceInfo.setType(sourceinfoobj.getString("type"));
							sourceInfo.setTypeCode(sourceinfoobj.getString("typeCode"));
							if (sourceinfoobj.has("username")) {
								sourceInfo.setUsername(sourceinfoobj.getString("username"));
							}
							newModel.setSourceinfo(sourceInfo);
						}
					} catch (Exception e) {
					}
				}
				newFragmentModel.getList().add(newModel);
			}
			// code and msg are read only after the items, so when they are missing the list built
			// so far is still returned.
			newFragmentModel.setCode((new JSONObject(json)).getString("code"));
			newFragmentModel.setMsg((new JSONObject(json)).getString("msg"));
		} catch (JSONException e) {
		}
		return newFragmentModel;
	}
}
