/*
 * Caches a List<NewModel> as a hex-encoded, Java-serialized string in a private SharedPreferences
 * file. getList decodes the cached list and copies playback positions (curtime) onto items with a
 * matching audio id, taking them from the records that DBAudioList(context, 1).getlist() returns.
 * It then writes the merged list back. getListNoDruation decodes without that merge, and
 * getListForDruation applies the same merge to a list the caller passes in.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.database.DBAudioList;
import com.fenlalio.news.model.NewModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CacheAudioNewList {
	private static final String TAG = "CacheAudioNewList";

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
		// Empty strings are skipped, so a failed objtostr keeps the old cache.
		if(obj.length() > 0) {
			getSharedPreferences(context, TAG).edit().putString("CacheAudioNewList", obj).commit();
		}
	}

	/**
	 * 取专辑下面的新闻列表
	 * @param context
	 * @return
	 */
	public static String getData(Context context) {
		return getSharedPreferences(context, TAG).getString("CacheAudioNewList", "");
	}
	/**
	 * 单个列表信息变为字符串
	 * @param list
	 * @return
	 */
	public static String objtostr(List<NewModel> list) {
		String alist = "";
		try {

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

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
			// Each byte becomes two uppercase hex digits, so 10 becomes "0A" and -1 becomes "FF".
			// This lets StringToBytes read the text back in pairs.
			hex = Integer.toHexString(src[i] & 0xFF);
			if (hex.length() < 2) {
				stringBuffer.append(0);
			}

			stringBuffer.append(hex.toUpperCase());

		}
		return stringBuffer.toString();
	}

	public static List<NewModel> getListForDruation(Context context, List<NewModel> list_2) {
		// The items of list_2 are changed in place, and the same list object is returned.
		DBAudioList dbAudioList = new DBAudioList(context, 1);
		List<NewModel> durationList = dbAudioList.getlist();
		for(int i=0; i<list_2.size(); i++) {
			// With no records there is nothing to copy, so the input comes back unchanged.
			if(durationList.size() == 0) {
				return list_2;
			}
			for(int j=0; j<durationList.size(); j++) {
				if(list_2.get(i).getAudioId().equals(durationList.get(j).getAudioId())) {
					// Only a curtime that is non-null, non-empty and not "0" is copied, and the
					// first such record for an id wins. For example, records (id "7", "0") then
					// (id "7", "120") give the item curtime "120".
					if(durationList.get(j).getCurtime() != null && !durationList.get(j).getCurtime().equals("") && !durationList.get(j).getCurtime().equals("0")) {
						list_2.get(i).setCurtime(durationList.get(j).getCurtime());
						break;
					}
				}
			}
		}

		return list_2;
	}

	public static List<NewModel> getListNoDruation(Context context) {
		try {

			final String mystr = getData(context);

			// getData returns "" when nothing is cached, and that maps straight to an empty list.
			if (mystr.equals("")) {

				return new ArrayList<NewModel>();

			}

			ObjectInputStream ois = null;

			// A malformed string yields null here. The stream construction then throws into the
			// catch, which returns an empty list.
			final byte[] mybyte = StringToBytes(mystr);

			ByteArrayInputStream mArrayInputStream = new ByteArrayInputStream(mybyte);

			ois = new ObjectInputStream(mArrayInputStream);

			// 返回的必须转成匹配的类型
			List<NewModel> list = (List<NewModel>) ois.readObject();
			if (list == null) {
				list = new ArrayList<NewModel>();
			}
			return list;

		} catch (Exception e) {

			e.printStackTrace();

		}

		return new ArrayList<NewModel>();

	}

	public static List<NewModel> getList(Context context) {
		try {

			final String mystr = getData(context);

			ObjectInputStream ois = null;

			// There is no empty check here. An empty string decodes to a zero-length array, the
			// ObjectInputStream constructor hits end of stream and throws, and the catch returns
			// an empty list.
			final byte[] mybyte = StringToBytes(mystr);

			ByteArrayInputStream mArrayInputStream = new ByteArrayInputStream(mybyte);

			ois = new ObjectInputStream(mArrayInputStream);

			// 返回的必须转成匹配的类型
			List<NewModel> list = (List<NewModel>) ois.readObject();
			if (list == null) {
				list = new ArrayList<NewModel>();
				return list;
			}

			// The merge runs on every call and reads all records each time.
			DBAudioList dbAudioList = new DBAudioList(context, 1);
			List<NewModel> durationList = dbAudioList.getlist();
			for(int i=0; i<list.size(); i++) {
				for(int j=0; j<durationList.size(); j++) {
					if(list.get(i).getAudioId().equals(durationList.get(j).getAudioId())) {
						if(durationList.get(j).getCurtime() != null && !durationList.get(j).getCurtime().equals("") && !durationList.get(j).getCurtime().equals("0")) {
							list.get(i).setCurtime(durationList.get(j).getCurtime());
							break;
						}
					}
				}
			}
			// Writing the merged list back means a later getListNoDruation sees the copied curtime
			// values. An empty list is not written.
			if(list.size()>0){
				saveData(context,objtostr(list));
			}
			return list;
		} catch (Exception e) {

			e.printStackTrace();

		}

		return new ArrayList<NewModel>();

	}
	/**
	 * @param hexString
	 *            十六进制字符串
	 * @return byte[]
	 */
	public static byte[] StringToBytes(String hexString) {
		// The text is upper-cased and trimmed, then decoded two digits per byte. Odd lengths and
		// any non-hex character return null.
		hexString = hexString.toUpperCase().trim();

		if (hexString.length() % 2 != 0) {
			return null;
		}
		byte[] retData = new byte[hexString.length() / 2];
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
