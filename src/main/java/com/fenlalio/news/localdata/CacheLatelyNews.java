/*
 * Keeps a newest-first history of ModelLately entries as one preferences string. saveModel and
 * saveModelByInfo read the current list through getList, remove any entry with the same id, put
 * the new entry at the front, trim the tail and write the list back through saveList. Lists are
 * serialized with Java object streams and stored as uppercase hex by bytesToHexString, and
 * strtoobj with StringToBytes reverses this. Each read deserializes new objects, so changing what
 * getList returns does not change the stored copy until it is saved again.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.model.ModelLately;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CacheLatelyNews {
	
	private static final String TAG = CacheLatelyNews.class.getSimpleName();

	
	private static SharedPreferences getSharedPreferences(Context context){
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}
	
	public static void clear(Context context){
		getSharedPreferences(context).edit().clear().commit();
	}
	
	private static void saveData(Context context ,String name){
		 getSharedPreferences(context).edit().putString(TAG , name).commit();
	}

	private static String getData(Context context){
		return getSharedPreferences(context).getString(TAG, "");
	}
	
	
	
	/**
	 * Serializes the whole list and hex-encodes the bytes; if writing throws, the result stays
	 * empty, and an empty stored string later reads back as an empty list.
	 */
	private static String objtostr(List<ModelLately> list){
		String result="";
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(
					byteArrayOutputStream);
			objectOutputStream.writeObject(list);
			result = bytesToHexString(byteArrayOutputStream.toByteArray());
		} catch (IOException e) {
		}
		return result;
	}
	
	public static void saveList(Context context, List<ModelLately> list) {
		saveData(context, objtostr(list));
	}
	
	public static List<ModelLately> getList(Context context) {
		return strtoobj(getData(context));
	}
	
	/**
	 * The id match removes at most one earlier entry, so an item saved again moves to the front
	 * instead of appearing twice. The size check runs after the insert, which holds the list to
	 * 99: 99 stored plus one new makes 100, and the oldest entry at the end is dropped.
	 */
	public static void saveModel(Context context, ModelLately model) {
		List<ModelLately> list = getList(context);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId().equals(model.getId())) {
				list.remove(i);
				break;
			}
		}
		list.add(0, model);
		if (list.size() >= 100) {
			list.remove(list.size() - 1);
		}
		saveList(context, list);
	}
	
	public static void saveModelByInfo(Context context,String id
			,String title
			,String pubtype
			,String imgpath
			,String sendtime){
		ModelLately model=new ModelLately();
		model.setId(id);
		model.setImgpath(imgpath);
		model.setPubtype(pubtype);
		model.setSendtime(sendtime);
		model.setTitle(title);
		saveModel(context, model);
	}
	
	/**
	 * &#25968;&#32452;&#36716;to 16&#36827;&#21046;
	 */
	private static String bytesToHexString(byte[] src) {
		if (src == null)
			return null;
		if (src.length == 0)
			return "";
		StringBuffer stringBuffer = new StringBuffer(src.length);
		for (int i = 0; i < src.length; i++) {
			// The 0xFF mask turns negative bytes into 0..255, so each byte becomes exactly two
			// uppercase digits: 10 prints as "a", gets a leading 0 and becomes "0A", and -1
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
	 * Any exception while decoding is caught and yields a new empty list, and so does a null
	 * object read; this covers the empty string stored before the first save and hex that
	 * StringToBytes rejects. Callers therefore get a non-null list.
	 */
	private static List<ModelLately> strtoobj(String hex){
		try {
			byte[] data = StringToBytes(hex);
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
					data);
			ObjectInputStream objectInputStream = new ObjectInputStream(
					byteArrayInputStream);
			List<ModelLately> list = (List<ModelLately>) objectInputStream
					.readObject();
			if(list==null){
				list=new ArrayList<ModelLately>();
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<ModelLately>();
		}
	}

	
	/**
	 * 16&#36827;&#21046; to &#25968;&#32452;
	 */
	private static byte[] StringToBytes(String hexString) {
		// Reads two characters per byte, with the loop's own i++ taking the second one: "1F" gives
		// (49-48)*16 = 16 plus 70-55 = 15, so 31. The input is upper-cased first, so lowercase
		// digits are accepted; an odd length or any other character returns null.
		hexString = hexString.toUpperCase().trim();
		if (hexString.length() % 2 != 0) {
			return null;
		}
		byte[] retData = new byte[hexString.length() / 2];
		for (int i = 0; i < hexString.length(); i++) {
			int int_ch; // &#20004;&#20301;&#21313;&#20845;&#36827;&#21046;&#25968;&#36716;&#25104;&#30340;&#21313;&#36827;&#21046;&#25968;

			char hex_char1 = hexString.charAt(i);
			int int_ch3;
			if (hex_char1 >= '0' && hex_char1 <= '9')
				int_ch3 = (hex_char1 - 48) * 16; // // 0 &#30340;Ascll - 48
			else if (hex_char1 >= 'A' && hex_char1 <= 'F')
				int_ch3 = (hex_char1 - 55) * 16; // // A &#30340;Ascll - 65
			else
				return null;
			i++;

			char hex_char2 = hexString.charAt(i);
			int int_ch4;
			if (hex_char2 >= '0' && hex_char2 <= '9')
				int_ch4 = (hex_char2 - 48); // // 0 &#30340;Ascll - 48
			else if (hex_char2 >= 'A' && hex_char2 <= 'F')
				int_ch4 = hex_char2 - 55; // // A &#30340;Ascll - 65
			else
				return null;
			int_ch = int_ch3 + int_ch4;
			// i now points at the second character of the pair, so i / 2 is the index of the byte
			// being built.
			retData[i / 2] = (byte) int_ch;// &#23558;&#21313;&#36827;&#21046;&#25968;&#36716;&#25104;byte&#25968;
		}
		return retData;

	}
}
