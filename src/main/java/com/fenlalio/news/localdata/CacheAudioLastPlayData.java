/*
 * Saves one ModelAduioListSpecial as Java-serialized bytes encoded as uppercase hex in a private
 * preferences file, and restores it. objtostr produces the hex for saveData to store, and
 * getDataSpecail reads it back through StringToBytes and an ObjectInputStream.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.model.ModelAduioListSpecial;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CacheAudioLastPlayData {

	private final static String TAG = "CacheAudioLastPlayData";

	private static SharedPreferences getSharedPreferences(Context ctx, String TAG) {
		return ctx.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public static void clear(Context ctx) {
		getSharedPreferences(ctx, TAG).edit().clear().commit();
	}

	public static void saveData(Context ctx, String data) {
		// Skipping an empty string keeps the previous value when objtostr has failed and returned
		// "".
		if (data.length() > 0) {
			SharedPreferences sp = getSharedPreferences(ctx, TAG);
			sp.edit().putString(TAG, data).commit();
		}

	}

	public static String getData(Context ctx) {
		return getSharedPreferences(ctx, TAG).getString(TAG, "");
	}

	public static String objtostr(ModelAduioListSpecial m) {
		String str = "";

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(baos);
			out.writeObject(m);
			// Any serialization failure, such as a field that is not serializable, leaves str as
			// "".
			str = bytesToHexString(baos.toByteArray());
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
		String hv;
		for (int i = 0; i < src.length; i++) {
			// Each byte becomes two hex digits: & 0xFF turns byte -16 into 240, which gives "f0"
			// and is written "F0", and a single digit such as "5" is padded to "05".
			hv = Integer.toHexString(src[i] & 0xFF);
			if (hv.length() < 2) {
				stringBuffer.append(0);
			}
			stringBuffer.append(hv.toUpperCase());
		}
		return stringBuffer.toString();
	}

	/**
	 * Never returns null: nothing stored, a null object read back, or any decode or cast failure
	 * all give a new empty model.
	 */
	public static ModelAduioListSpecial getDataSpecail(Context ctx) {
		ModelAduioListSpecial special = null;
		try {
			String str = getData(ctx);
			if (null != str && !str.equals("")) {
				byte[] bs = StringToBytes(str);
				ByteArrayInputStream bais = new ByteArrayInputStream(bs);
				ObjectInputStream ois = new ObjectInputStream(bais);
				Object o;

				o = ois.readObject();

				special = (ModelAduioListSpecial) o;

				if (null == special) {
					special = new ModelAduioListSpecial();
				}

			} else {
				special = new ModelAduioListSpecial();
			}
		} catch (Exception e) {
			e.printStackTrace();
			special = new ModelAduioListSpecial();
		}

		return special;
	}

	public static byte[] StringToBytes(String hex) {
		hex = hex.toUpperCase().trim();
		// Odd length, or any character outside 0-9 and A-F, returns null; lowercase input is
		// accepted because of toUpperCase.
		if (hex.length() % 2 != 0) {
			return null;
		}
		byte[] bs = new byte[hex.length() / 2];

		for (int i = 0; i < hex.length(); i++) {
			char c0 = hex.charAt(i);
			if (c0 >= '0' && c0 <= '9') {
				c0 -= '0';
			} else if (c0 >= 'A' && c0 <= 'F') {
				c0 -= 'A' - 10;
			} else {
				return null;
			}
			i++;
			char c1 = hex.charAt(i);
			if (c1 >= '0' && c1 <= '9') {
				c1 -= '0';
			} else if (c1 >= 'A' && c1 <= 'F') {
				c1 -= 'A' - 10;
			} else {
				return null;
			}
			// i has already moved past the second digit, yet i / 2 still lands on the right slot:
			// for the pair at positions 2 and 3, i is 3 and the byte goes to index 1.
			bs[i / 2] = (byte) (c0 * 16 + c1);
		}
		return bs;
	}

}
