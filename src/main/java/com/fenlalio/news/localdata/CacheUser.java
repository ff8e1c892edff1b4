/*
 * Caches a UserInfoModel as a string in a private SharedPreferences file. objtostr turns the model
 * into a string by Java serialization and uppercase hex. saveData stores that string, and getUser
 * reads it back and decodes it with StringToBytes and strtoobj. A caller must pass objtostr's
 * output to saveData, or getUser cannot decode the stored value. Any decode failure, including an
 * empty cache, makes getUser return null.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.fenlalio.news.model.UserInfoModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 用户信息 缓存
 * 
 * 
 */
public class CacheUser{
	private static final String TAG = "CacheUser";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	// 清空
	public static void clear(Context context) {
		Editor editor = getSharedPreferences(context).edit();
		editor.clear().commit();
	}
	
	
	// 保存 用户信息 数据
	public static void saveData(Context context, String data) {
		SharedPreferences settings = getSharedPreferences(context);
		settings.edit().putString(TAG, data).commit();
	}

	// 取出 用户信息 数据
	public static String getData(Context context) {
		SharedPreferences settings = getSharedPreferences(context);
		return settings.getString(TAG, "");
	}
	
	/**
	 * With nothing cached the stored value is "". StringToBytes then gives an empty array,
	 * ObjectInputStream fails to read the stream header, and this returns null.
	 */
	public static UserInfoModel getUser(Context context) {
		return strtoobj(getData(context));
	}
	
	
	/**
	 * 把对象装换城string
	 * **/
	public static String objtostr(UserInfoModel userinfo) {
		String mystr = "";
		try {
			// 定义一个ByteArrayOutputStream用于保存所有搜集到的数据;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oss = new ObjectOutputStream(bos);
			oss.writeObject(userinfo);
			// 根据搜集到的数据创建相应的byte数组
			byte[] result = bos.toByteArray();
			// If serialization throws IOException, the catch leaves mystr as "", which later
			// decodes to null.
			mystr = bytesToHexString(result);
		} catch (IOException e) {

		}
		return mystr;
	}

	/**
	 * 将指定byte数组转换成16进制字符串
	 * 
	 * @param b
	 * @return
	 */
	public static String bytesToHexString(byte[] b) {
		if (b == null) {
			return null;
		}
		if (b.length == 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer(b.length);
		String sTemp;
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF reads the byte as unsigned, so -1 gives "ff", then "FF". Single
			// digits are zero-padded, so 10 gives "0A". The result always has two characters per
			// byte.
			sTemp = Integer.toHexString(0xFF & b[i]);
			if (sTemp.length() < 2)
				sb.append(0);
			sb.append(sTemp.toUpperCase());
		}
		return sb.toString();
	}

	// 根据字符串返回 UserInfoModel
	public static UserInfoModel strtoobj(String mystr) {
		UserInfoModel userinfo = null;
		try {
			byte[] info = StringToBytes(mystr);
			ByteArrayInputStream bis = new ByteArrayInputStream(info);
			ObjectInputStream oos = new ObjectInputStream(bis);
			// A null array, bad stream data or a ClassCastException is caught by the catch below
			// and returns null.
			userinfo = (UserInfoModel) oos.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if(userinfo==null){
			userinfo = null;
		}
		return userinfo;
	}

	/**
	 * 将指定字符串转换成byte数组(字符串的长度应该为偶数)
	 * 
	 * @param s
	 * @return
	 */
	public static byte[] StringToBytes(String s) {
		// Lowercase hex is accepted because the string is uppercased first. An odd length returns
		// null, which strtoobj's catch turns into a null user.
		s = s.toUpperCase().trim();
		
		if(s.length()%2 != 0) {
		    return null;
		}

		byte[] b = new byte[s.length() / 2];
		// Each pass consumes two characters, since i is advanced again at ++i below. The pair's
		// byte goes into b[i/2], where i is then the index of the second character.
		for (int i = 0; i < s.length(); i++) {
			int a = s.charAt(i);
			if (a >= '0' && a <= '9') {
				a -= '0';
			} else if (a >= 'A' && a <= 'F') {
				// Subtracting ('A' - 10) maps 'A'..'F' to 10..15. For example, 'C' (67) minus 55
				// gives 12.
				a -= 'A' - 10;
			} else {
				return null;
			}
			int b0 = a * 16;
		
			a = s.charAt(++i);
		
			if (a >= '0' && a <= '9') {
				a -= '0';
			} else if (a >= 'A' && a <= 'F') {
				a -= 'A' - 10;
			} else {
				return null;
			}
			// For "4F" this gives 4*16 + 15 = 79. The cast to byte stores values above 127 as
			// negatives, for example "FF" becomes -1.
			b0 = b0 + a;
			b[i / 2] = (byte) b0;
		}
	
		return b;
	}
}
