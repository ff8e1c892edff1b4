/*
 * Keeps per-user audio playback positions as a list of NewModel entries, stored as Java-serialized
 * bytes written as uppercase hex. The file and key include the current user id. objtostr merges
 * models into the stored list and returns the hex, which saveData then persists, and getList
 * reverses the encoding. objtostr reads through the static ct, so a call that sets it (getData,
 * saveData, clear or getList) must come first.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.model.NewModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CacheAudioDuration {

	/**
	 * Holds the last context passed to any public method that takes one; objtostr has no context
	 * parameter and relies on it.
	 */
	private static Context ct;
	/**
	 * The user id is read on each call, so a login or logout changes the file and key.
	 */
	private static String getTag() {
		return "CacheAudioDuration" + getUserId();
	}

	private static SharedPreferences getSharedPreferences(Context ctx, String TAG) {
		ct = ctx;
		return ctx.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public static void clear(Context ctx) {
		ct = ctx;
		getSharedPreferences(ctx, getTag()).edit().clear().commit();
	}

	public static void saveData(Context ctx, String data) {
		ct = ctx;
		// An empty string, which objtostr returns when serialization fails, is ignored, so the
		// stored list survives.
		if (data.length() > 0) {
			String tag = getTag();
			SharedPreferences sp = getSharedPreferences(ctx, tag);
			sp.edit().putString(tag, data).commit();
		}

	}

	public static String getData(Context ctx) {
		ct = ctx;
		String tag = getTag();
		return getSharedPreferences(ctx, tag).getString(tag, "");
	}

	public static String objtostr(NewModel m) {
		String str = "";
		List<NewModel> list = getList(ct);
		// A missing, empty or "0" curtime leaves the list untouched, but the list is still
		// serialized and returned.
		if (null == m.getCurtime() || m.getCurtime().equals("") || m.getCurtime().equals("0")) {

		} else {
			if (null != list && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					// Matching is by audioId: a hit updates curtime in place, and otherwise the
					// model is appended at the last index; a null audioId always ends in an
					// append.
					if (null != m.getAudioId() && m.getAudioId().equals(list.get(i).getAudioId())) {

						list.get(i).setCurtime(m.getCurtime());
						break;
					} else if (i == list.size() - 1) {
						list.add(m);
						break;
					}
				}		
			} else {
				if(null == list){
					list = new ArrayList<NewModel>();
				}
				list.add(m);
			}

		}

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(baos);
			out.writeObject(list);
			str = bytesToHexString(baos.toByteArray());
		} catch (Exception e) {
			e.getMessage();
		}
		return str;
	}

	public static String objtostr(List<NewModel> nmlist) {
		String str = "";
		List<NewModel> list = getList(ct);
		// Entries without a usable curtime are removed from the caller's own list; i-- keeps the
		// index on the element that slid into the freed slot.
		for (int i = 0; i < nmlist.size(); i++) {
			if (null == nmlist.get(i).getCurtime() || nmlist.get(i).getCurtime().equals("")
					|| nmlist.get(i).getCurtime().equals("0")) {
				nmlist.remove(i);
				i--;
			}
		}

		// Stored entries whose audioId matches no incoming entry are appended, so incoming values
		// win for shared ids. If nmlist is empty, the inner loop does not run and the whole stored
		// list is added once.
		if (null != list && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				for (int j = 0; j < nmlist.size(); j++) {
					if (null != nmlist.get(j).getAudioId()
							&& nmlist.get(j).getAudioId().equals(list.get(i).getAudioId())) {
						break;
					} else if (j == nmlist.size() - 1) {

						nmlist.add(list.get(i));
						break;
					}
				}

				if (null == nmlist || nmlist.size() == 0) {
					nmlist.addAll(list);
				}
			}
		}
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(baos);
			out.writeObject(nmlist);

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
			// Masking with 0xFF makes the byte unsigned: byte -1 becomes 255, then "ff", then
			// "FF", and byte 10 becomes "a", padded to "0A".
			hv = Integer.toHexString(src[i] & 0xFF);
			if (hv.length() < 2) {
				stringBuffer.append(0);
			}
			stringBuffer.append(hv.toUpperCase());
		}
		return stringBuffer.toString();
	}

	@SuppressWarnings("unchecked")
	public static List<NewModel> getList(Context ctx) {
		List<NewModel> list = null;
		try {
			String str = getData(ctx);
			if (null != str && !str.equals("")) {
				// An odd-length or non-hex string gives null bytes, which makes the stream
				// constructor throw; the catch then returns an empty list, as it does for any
				// deserialization failure.
				byte[] bs = StringToBytes(str);
				ByteArrayInputStream bais = new ByteArrayInputStream(bs);
				ObjectInputStream ois = new ObjectInputStream(bais);
				Object o;

				o = ois.readObject();

				list = (List<NewModel>) o;

				if (null == list) {
					list = new ArrayList<NewModel>();
				}

			} else {
				list = new ArrayList<NewModel>();
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = new ArrayList<NewModel>();
		}

		return list;
	}

	public static byte[] StringToBytes(String hex) {
		hex = hex.toUpperCase().trim();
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
			bs[i / 2] = (byte) (c0 * 16 + c1);
		}
		return bs;
	}

	public static String getUserId() {
		if (CNApplication.userModel != null) {
			return CNApplication.userModel.getId();
		} else {
			return "0";
		}

	}
}
