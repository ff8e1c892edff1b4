/*
 * Keeps a List<ModelAduioListSpecial> in one private SharedPreferences file. objtostr
 * Java-serializes the list and writes the bytes as an uppercase hex string, and saveData stores
 * that string under a single key. getList reverses the path through getData, StringToBytes and an
 * ObjectInputStream. refreshData loads the list, replaces one entry's audio items and writes the
 * whole list back, so each update rewrites the full stored value.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.model.ModelAduioListSpecial;
import com.fenlalio.news.model.NewModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CacheAudioListSpecial {
	private static final String TAG = "CacheAudioListSpecial";

	private static SharedPreferences getSharedPreferences(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static void clear(Context context) {
		getSharedPreferences(context, TAG).edit().clear().commit();
	}

	/**
	 * 保存专辑下面的新闻列表
	 * @param context
	 * @param obj
	 */
	public static void saveData(Context context, String obj) {
		// An empty string is never written, so a failed objtostr, which returns "", leaves the
		// previous value in place.
		if(obj.length() > 0) {
			getSharedPreferences(context, TAG).edit().putString("CacheAudioListSpecial", obj).commit();
		}
	}

	/**
	 * 取专辑下面的新闻列表
	 * @param context
	 * @return
	 */
	public static String getData(Context context) {
		// Returns "" when nothing has been saved, and getList turns that into an empty list.
		return getSharedPreferences(context, TAG).getString("CacheAudioListSpecial", "");
	}
	/**
	 * 单个列表信息变为字符串
	 * @param list
	 * @return
	 */
	public static String objtostr(List<ModelAduioListSpecial> list) {
		String alist = "";
		try {

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			// An element that is not Serializable makes writeObject throw, and the method then
			// returns "".
			ObjectOutputStream out = new ObjectOutputStream(baos);
			// 列表元素必须实现Serializable接口（表明对象可被串行化）
			out.writeObject(list);

			byte[] buf = baos.toByteArray();

			alist = bytesToHexString(buf);

		} catch (Exception e) {

			String ex = e.getMessage();

		}
		return alist;

	}

	public static String bytesToHexString(byte[] src) {
		if (src == null) {
			return null;
		}
		if (src.length == 0) {
			return "";
		}
		StringBuffer stringBuffer = new StringBuffer(src.length);
		String hex;
		for (int i = 0; i < src.length; i++) {
			// Masking with 0xFF maps the signed byte into 0..255, so -1 gives "ff" rather than a
			// negative value.
			hex = Integer.toHexString(src[i] & 0xFF);
			// Single-digit values are padded, so byte 10 becomes "0A". Every byte takes exactly
			// two characters, which StringToBytes relies on.
			if (hex.length() < 2) {
				stringBuffer.append(0);
			}

			stringBuffer.append(hex.toUpperCase());

		}
		return stringBuffer.toString();
	}

	public static List<ModelAduioListSpecial> getList(Context context) {
		try {

			final String mystr = getData(context);

			if (mystr == null || mystr.equals("")) {

				return new ArrayList<ModelAduioListSpecial>();

			}

			ObjectInputStream ois = null;

			// Malformed hex makes StringToBytes return null. The stream construction then fails
			// inside the try, and the catch returns an empty list.
			final byte[] mybyte = StringToBytes(mystr);

			ByteArrayInputStream mArrayInputStream = new ByteArrayInputStream(
					mybyte);

			ois = new ObjectInputStream(mArrayInputStream);

			// 返回的必须转成匹配的类型
			List<ModelAduioListSpecial> list = (List<ModelAduioListSpecial>) ois.readObject();
			if (list == null) {
				list = new ArrayList<ModelAduioListSpecial>();
			}
			return list;

		} catch (Exception e) {

			e.printStackTrace();

		}

		return new ArrayList<ModelAduioListSpecial>();

	}

	/**
	 * 刷新列表单个内数据
	 * @param audioId
	 * @param newsAudios
	 * @param context
	 */
	public static void refreshData(int audioId, List<NewModel> newsAudios, Context context) {
		List<ModelAduioListSpecial> list = getList(context);

		for(int i=0; i<list.size(); i++) {
			// Ids are compared as strings, so audioId 12 matches an entry whose id is "12". Only
			// the first matching entry is updated.
			if(list.get(i).getId().equals(String.valueOf(audioId))) {
				list.get(i).getAudioList().clear();
				list.get(i).getAudioList().addAll(newsAudios);

				// Saves the whole list and returns. When no entry matches, nothing is written.
				String resultStr = CacheAudioListSpecial.objtostr(list);
				CacheAudioListSpecial.saveData(context, resultStr);
				return;
			}
		}
	}
	/**
	 * @param hexString
	 *            十六进制字符串
	 * @return byte[]
	 */
	public static byte[] StringToBytes(String hexString) {
		hexString = hexString.toUpperCase().trim();

		if (hexString.length() % 2 != 0) {
			return null;
		}
		byte[] retData = new byte[hexString.length() / 2];
		// The index advances twice per pass, here and again below, so i is odd when the byte is
		// stored and i / 2 is its position. For example, "3F" gives 3 * 16 + 15 = 63 at index 0.
		for (int i = 0; i < hexString.length(); i++) {
			int int_ch;  // 两位16进制数转化后的10进制数

			char hex_char1 = hexString.charAt(i); //两位16进数中的第一位(高位*16)
			int int_ch1;
			if (hex_char1 >= '0' && hex_char1 <= '9')
				int_ch1 = (hex_char1 - 48) * 16;   //// 0 的Ascll - 48
			else if (hex_char1 >= 'A' && hex_char1 <= 'F')
				int_ch1 = (hex_char1 - 55) * 16; //// A 的Ascll - 65
			else{
				return null;
			}
			i++;

			char hex_char2 = hexString.charAt(i); ///两位16进数中的第二位(低位)
			int int_ch2;
			if (hex_char2 >= '0' && hex_char2 <= '9')
				int_ch2 = (hex_char2 - 48); //// 0 的Ascll - 48
			else if (hex_char2 >= 'A' && hex_char2 <= 'F')
				int_ch2 = hex_char2 - 55; //// A 的Ascll - 65
			else{
				return null;
			}

			int_ch = int_ch1 + int_ch2;
			retData[i / 2] = (byte) int_ch;//将转化后的数放入Byte里
		}
		return retData;
	}
}
