/*
 * Caches news-list data in private preferences files chosen by the caller's tag, with the tag also
 * used as the key. A list can be stored as serialized Java objects written out as uppercase hex:
 * objtostr produces the string, saveData stores it, and getList reads it back through
 * StringToBytes. json instead parses a stored JSON response into a NewFragmentModel. Both getList
 * and json fall back to an empty result when the stored value is missing or can't be read.
 */
package com.fenlalio.news.localdata;

import android.app.Activity;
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

public class CacheNewsPingDao {

	private static SharedPreferences getSharedPreferences(Context context, String tag) {
		return context.getSharedPreferences(tag, Activity.MODE_PRIVATE);
	}
	
	public static void clear(Context context, String tag) {
		getSharedPreferences(context,tag).edit().clear().commit();
	}
	
	public static void saveData(Context context, String val, String tag){
		// An empty value is not written, so an earlier non-empty entry under this tag is kept.
		if(val.length()>0)
			getSharedPreferences(context,tag).edit().putString(tag, val).commit();
	}
	
	public static String getData(Context context, String tag){
		return getSharedPreferences(context,tag).getString(tag, "");
	}
	
	public static String objtostr(List<NewModel> objlist){
		
		//序列化对象转十六进制字符串(新闻列表)
		String str="";
		// Any serialization failure is swallowed and leaves the result as "".
		try {  
			ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
			ObjectOutputStream objOutputStream = new ObjectOutputStream(byteOutputStream);  
			objOutputStream.writeObject(objlist);
	        str = bytesToHexString(byteOutputStream.toByteArray());  
	    } catch (Exception e) {  
	        e.getMessage();  
	    }  
	    return str;
		
	}
	
	public static String bytesToHexString(byte[] src) {
		if (src == null) {
			return null;
		}
		if (src.length == 0) {
			return "";
		}
		StringBuffer stringBuffer = new StringBuffer(src.length);
		for (int i = 0; i < src.length; i++) {
			// Masking with 0xFF turns the signed byte into 0..255, and a single digit gets a
			// leading 0, so each byte yields two characters: -1 becomes "FF" and 10 becomes "0A".
			String hv = Integer.toHexString(src[i] & 0xFF);
			if (hv.length() < 2) {
				stringBuffer.append(0);
			}
			stringBuffer.append(hv.toUpperCase());
		}
		return stringBuffer.toString();
	}
	
	public static List<NewModel> getList(Context context, String tag){
		try {
			String s = getData(context, tag);
			// An empty stored string decodes to no bytes and bad hex decodes to null. Either way
			// reading the stream fails, and the catch below returns an empty list.
			byte[] byt = StringToBytes(s);  
			ByteArrayInputStream in = new ByteArrayInputStream(byt); 
			@SuppressWarnings("unchecked")
			List<NewModel> list = (List<NewModel>) new ObjectInputStream(in).readObject();
			if(list==null){
				list = new ArrayList<NewModel>();
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<NewModel>();
	}
	
	public static byte[] StringToBytes(String myStr)  
	{  
	    String src=myStr.toUpperCase().trim();   
	    // Two hex digits make one byte, so an odd length cannot be decoded and null is returned.
	    if (src.length()%2!=0)  
	    {  
	        return null;  
	    }  
	   byte[] bf=new byte[src.length()/2];   
	   
	    for (int i=0;i<src.length();i++){   
	        int h = (src.charAt(i) >= '0' && src.charAt(i) <= '9') ? src.charAt(i)- '0'  
	                : (src.charAt(i) >= 'A' && src.charAt(i) <= 'F') ? src.charAt(i)  
	                        - 'A' + 10 : -1;  
	        if (h == -1) // 判断出错  
	            return null;  
	        // The ++i reads the low digit and moves past it, so each pass consumes two characters
	        // and i/2 is the byte index. For "0A", h is 0, l is 10 and bf[0] becomes 10; "FF"
	        // wraps to -1 on the byte cast.
	        int l = (src.charAt(++i) >= '0' && src.charAt(i) <= '9') ? src.charAt(i)  
	                - '0'  
	                : (src.charAt(i) >= 'A' && src.charAt(i) <= 'F') ? src.charAt(i)  
	                        - 'A' + 10 : -1;  
	        if (l == -1) // 判断出错  
	            return null;  
	        // 合併高低位  
	        int value = h * 16 + l;  
	        bf[i/2] = (byte) value;  
	    }   
	    return bf;   
	}  
	
	public static NewFragmentModel  json(Context context, String tag) {
		NewFragmentModel data = new NewFragmentModel();
		String str =getData(context, tag);
		try {
			// An empty or non-JSON stored value throws here, and the catch returns the empty
			// model.
			JSONObject job = new JSONObject(str);
			JSONArray array = job.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonTemp = (JSONObject) array.opt(i);
				NewModel temp = new NewModel();

				if (jsonTemp.has("id"))
					temp.setId(jsonTemp.getString("id"));
				if (jsonTemp.has("oid"))
					temp.setOid(jsonTemp.getString("oid"));
				if (jsonTemp.has("title"))
					temp.setTitle(jsonTemp.getString("title"));
				// 缩略图
				JSONArray list = null;
				// A missing or malformed thumb array only skips the thumbnails; the item is still
				// added.
				try {
					list = jsonTemp.getJSONArray("thumb");
					for (int j = 0; j < list.length(); j++) {
						temp.getThumblist().add(list.opt(j).toString());
					}
				} catch (Exception e) {
				}

				if (jsonTemp.has("origin"))
					temp.setOrigin(jsonTemp.getString("origin"));
				if (jsonTemp.has("author"))
					temp.setAuthor(jsonTemp.getString("author"));
				if (jsonTemp.has("sendtime"))
					temp.setSendtime(jsonTemp.getString("sendtime"));
				if (jsonTemp.has("url"))
					temp.setUrl(jsonTemp.getString("url"));
				if (jsonTemp.has("scale"))
					temp.setScale(jsonTemp.getString("scale"));
				if (jsonTemp.has("comment_count"))
					temp.setComment_count(jsonTemp.getString("comment_count"));
				if (jsonTemp.has("raisepNum"))
					temp.setRaisepNum(jsonTemp.getString("raisepNum"));
				if (jsonTemp.has("vedio"))
					temp.setVedio(jsonTemp.getString("vedio"));
				if (jsonTemp.has("vediointr"))
					temp.setVediointr(jsonTemp.getString("vediointr"));
				if (jsonTemp.has("type"))
					temp.setType(jsonTemp.getString("type"));
				if (jsonTemp.has("typeCode"))
					temp.setTypeCode(jsonTemp.getString("typeCode"));
				// 订阅者信息
				if (jsonTemp.has("sourceInfo")) {
					try {
						JSONObject job_soure = jsonTemp
								.getJSONObject("sourceInfo");
						// An empty sourceInfo object is skipped. The unguarded getString calls
						// require their keys, so any missing one throws before setSourceinfo and
						// the item is kept without source info.
						if (job_soure.length() > 0) {
							SourceInfo sourceInfo = new SourceInfo();
							sourceInfo.setAricleCount(job_soure
									.getString("articleCount"));
							if (job_soure.has("childIds"))
								sourceInfo.setChildIds(job_soure
										.getString("childIds"));
							sourceInfo.setIcon(job_soure.getString("icon"));
							sourceInfo.setId(job_soure.getString("id"));
							if (job_soure.has("is_show"))
								sourceInfo.setIs_show(job_soure
										.getString("is_show"));
							sourceInfo.setName(job_soure.getString("name"));
							sourceInfo.setShortname(job_soure
									.getString("short"));
							sourceInfo.setSubscriberCount(job_soure
									.getString("subscriberCount"));
							sourceInfo.setTid(job_soure.getString("tid"));
							sourceInfo.setType(job_soure.getString("type"));
							sourceInfo.setTypeCode(job_soure
									.getString("typeCode"));
							if (job_soure.has("username"))
								sourceInfo.setUsername(job_soure
										.getString("username"));
							temp.setSourceinfo(sourceInfo);
						}
					} catch (Exception e) {
					}
				}
				data.getList().add(temp);
			}
			// code and msg are read after the loop, so a missing key here leaves the parsed list
			// in place. If code is absent, msg is not read either.
			data.setCode(new JSONObject(str).getString("code"));
			data.setMsg(new JSONObject(str).getString("msg"));
		} catch (JSONException e) {
		}
		return data;
	}
}
