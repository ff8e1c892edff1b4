/*
 * Caches a list of NoticeModel as serialized Java objects in uppercase hex, next to a single
 * string held under one key in a private preferences file. objtostr encodes a list to hex, which a
 * caller can store with saveData. strtoobj turns a hex string back into a list and yields an empty
 * list when it can't.
 */
package com.fenlalio.news.localdata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.model.NoticeModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息缓存
 */
public class CacheNotice {
		
		private static final String CacheNotice = "CacheNotice";
		
		private static SharedPreferences getSharedPreferences(Context context) {
			return context.getSharedPreferences(CacheNotice,  Activity.MODE_PRIVATE);
		}
		
		public static void clear(Context context) {
			getSharedPreferences(context).edit().clear().commit();
		}
		
		public static void saveData(Context context, String val){
			getSharedPreferences(context).edit().putString(CacheNotice, val).commit();
		}
		
		public static String getData(Context context){
			return getSharedPreferences(context).getString(CacheNotice, "");
		}
		
		public static String objtostr(List<NoticeModel> mList) {
			String str = "";
			try {
				ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
				ObjectOutputStream objOutputStream = new ObjectOutputStream(
						byteOutputStream);
				// On an IOException the result stays "", which strtoobj later decodes to no bytes
				// and answers with an empty list.
				objOutputStream.writeObject(mList);
				str = bytesToHexString(byteOutputStream.toByteArray());
			} catch (IOException e) {
			}			
			
			return str;
		}
		

		private static String bytesToHexString(byte[] src) {
			if (src == null) {
				return null;
			}
			if (src.length == 0) {
				return "";
			}
			StringBuffer stringBuffer = new StringBuffer(src.length);
			for (int i = 0; i < src.length; i++) {
				// The 0xFF mask gives 0..255, and a single hex digit is padded, so byte 5 becomes
				// "05".
				String hv = Integer.toHexString(src[i] & 0xFF);
				if (hv.length() < 2) {
					stringBuffer.append(0);
				}
				stringBuffer.append(hv.toUpperCase());
			}
			return stringBuffer.toString();
		}


		// 将十六进制字符串转回list
		public static List<NoticeModel> strtoobj(Context context, String hex) {
			try {
				getData(context);
				// Decodes the hex argument itself. A null from StringToBytes or an empty array
				// makes the stream read throw, which ends in the catch.
				byte[] byt = StringToBytes(hex);
				ByteArrayInputStream in = new ByteArrayInputStream(byt);
				@SuppressWarnings("unchecked")
				List<NoticeModel> mList = (List<NoticeModel>) new ObjectInputStream(
						in).readObject();
				if (mList == null) {
					mList = new ArrayList<NoticeModel>();
				}
				return mList;
			} catch (Exception e) {
				e.printStackTrace();
				return new ArrayList<NoticeModel>();
			}
		}

		/*
		 * <p>从string转化为byte</p>
		 */
		private static byte[] StringToBytes(String myStr) {
			String src = myStr.toUpperCase().trim();
			// An odd length can't pair into bytes, so null is returned.
			if (src.length() % 2 != 0) {
				return null;
			}
			byte[] bf = new byte[src.length() / 2];

			for (int i = 0; i < src.length(); i++) {
				int h = (src.charAt(i) >= '0' && src.charAt(i) <= '9') ? src
						.charAt(i) - '0'
						: (src.charAt(i) >= 'A' && src.charAt(i) <= 'F') ? src
								.charAt(i) - 'A' + 10 : -1;
				if (h == -1) // 判断出错
					return null;
				// Pre-increment reads the low digit and advances i, so each pass consumes two
				// characters and i/2 addresses the byte: "1F" gives 1*16+15 = 31.
				int l = (src.charAt(++i) >= '0' && src.charAt(i) <= '9') ? src
						.charAt(i) - '0' : (src.charAt(i) >= 'A' && src
						.charAt(i) <= 'F') ? src.charAt(i) - 'A' + 10 : -1;
				if (l == -1) // 判断出错
					return null;
				// 合併高低位
				int value = h * 16 + l;
				bf[i / 2] = (byte) value;
			}
			return bf;
		}
		
	}
