/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters. Null is hashed
 * as "".
 */
package com.fenlalio.news.common;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，32 位小写十六进制
 */
public class MD5 {

	public static String md5(String string) {
		if (string == null) {
			string = "";
		}
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				// toHexString drops leading zeros, so byte 0x0a alone would give "a". The extra
				// "0" keeps every byte at two characters.
				if ((b & 0xFF) < 0x10) {
					hex.append("0");
				}
				hex.append(Integer.toHexString(b & 0xFF));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms must provide MD5 and UTF-8, so these branches only turn checked
			// exceptions into unchecked ones.
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
