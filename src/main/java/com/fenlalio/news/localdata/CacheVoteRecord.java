/*
 * Keeps one ModelVoteResult for each caller-supplied TAG. The TAG names both the private
 * SharedPreferences file and the key inside it, so each tag has its own record. saveModel turns
 * the model into a string by Java serialization and uppercase hex, then stores it. getModel reads
 * that string back and decodes it through StringToBytes and ObjectInputStream. clear with the same
 * TAG wipes that record only.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.fenlalio.news.model.ModelVoteResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CacheVoteRecord {
	/**
	 * Every method must receive the same TAG for one record. A different TAG opens a different
	 * file.
	 */
	private static SharedPreferences getSharedPreferences(Context context,
			String TAG) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	// 清空
	public static void clear(Context context, String TAG) {
		Editor editor = getSharedPreferences(context, TAG).edit();
		editor.clear().commit();
	}

	// 保存 投票 数据
	private static void saveData(Context context, String TAG, String data) {
		SharedPreferences settings = getSharedPreferences(context, TAG);
		// Stores the value under the key TAG inside the file TAG, so one file holds one entry.
		settings.edit().putString(TAG, data).commit();
	}

	public static void saveModel(Context context, String TAG,
			ModelVoteResult voteResult) {
		saveData(context, TAG, objtostr(voteResult));
	}

	// 得到 投票 model
	public static ModelVoteResult getModel(Context context, String TAG) {
		return toModel(context, TAG);
	}

	// 取出 投票 数据
	private static String getData(Context context, String TAG) {
		SharedPreferences settings = getSharedPreferences(context, TAG);
		return settings.getString(TAG, "");
	}

	private static String objtostr(ModelVoteResult voteResult) {
		String mystr = "";
		try {
			// 定义一个ByteArrayOutputStream用于保存所有搜集到的数据;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oss = new ObjectOutputStream(bos);
			oss.writeObject(voteResult);
			// 根据搜集到的数据创建相应的byte数组
			byte[] result = bos.toByteArray();
			// If serialization throws IOException, mystr stays "" and that is what gets stored.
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
	private static String bytesToHexString(byte[] b) {
		if (b == null) {
			return null;
		}
		if (b.length == 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer(b.length);
		String sTemp;
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF gives the unsigned value, for example -1 gives "FF" and 10 gives
			// "0A". The output is always two characters per byte.
			sTemp = Integer.toHexString(0xFF & b[i]);
			if (sTemp.length() < 2)
				sb.append(0);
			sb.append(sTemp.toUpperCase());
		}
		return sb.toString();
	}

	private static ModelVoteResult toModel(Context context, String TAG) {
		ModelVoteResult voteResult;
		try {
			// A missing record reads as "", giving an empty array that ObjectInputStream cannot
			// read. That exception returns null, so getModel is null until saveModel has run.
			byte[] model = StringToBytes(getData(context, TAG));
			ByteArrayInputStream bis = new ByteArrayInputStream(model);
			ObjectInputStream oos = new ObjectInputStream(bis);
			voteResult = (ModelVoteResult) oos.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Reached when a null object was serialized. For example, saveModel(ctx, t, null) makes a
		// later getModel return a new empty ModelVoteResult, not null.
		if (voteResult == null) {
			voteResult = new ModelVoteResult();
		}
		return voteResult;
	}

	/**
	 * 将指定字符串转换成byte数组(字符串的长度应该为偶数)
	 * 
	 * @param s
	 * @return
	 */
	private static byte[] StringToBytes(String s) {
		// An odd length or any non-hex character returns null, and toModel's catch turns that into
		// a null model.
		s = s.toUpperCase().trim();

		if (s.length() % 2 != 0) {
			return null;
		}

		byte[] b = new byte[s.length() / 2];
		// The loop reads two characters per pass, because ++i advances inside it. For "4F", the
		// first digit gives 4*16 = 64 and 'F' adds 15, so b[0] = 79.
		for (int i = 0; i < s.length(); i++) {
			int a = s.charAt(i);
			if (a >= '0' && a <= '9') {
				a -= '0';
			} else if (a >= 'A' && a <= 'F') {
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
			b0 = b0 + a;
			b[i / 2] = (byte) b0;
		}

		return b;
	}

}
