/*
 * Converts between UTF-8 text and Base64, passing null through as null.
 */
package com.fenlalio.news.coding;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 文本解码
 */
public class Base64Str {

	/**
	 * Base64 文本解码为 UTF-8 字符串
	 */
	public static String decodetostr(String str) {
		if (str == null) {
			return null;
		}
		try {
			// Base64.DEFAULT decoding tolerates line breaks in the input. Input that is not valid
			// Base64 throws IllegalArgumentException, and this method does not catch it.
			return new String(Base64.decode(str, Base64.DEFAULT), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * UTF-8 字符串编码为 Base64 文本 (不换行)
	 */
	public static String encodeString(String str) {
		if (str == null) {
			return null;
		}
		try {
			// NO_WRAP keeps the output on one line; for example "abc" becomes "YWJj".
			return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
