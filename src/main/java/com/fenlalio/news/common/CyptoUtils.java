/*
 * Encrypts text with DES in CBC mode with PKCS5 padding and returns the result as single-line
 * Base64.
 */
package com.fenlalio.news.common;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES 加密 (密钥前 8 字节，CBC，结果 Base64)
 */
public class CyptoUtils {

	public static String encode(String key, String data) {
		if (data == null) {
			return null;
		}
		try {
			byte[] keyBytes = key.getBytes("UTF-8");
			// DESKeySpec takes the first 8 bytes of the UTF-8 key. A shorter or null key throws
			// here.
			DESKeySpec dks = new DESKeySpec(keyBytes);
			SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(dks);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			// The IV is those same 8 key bytes, so equal key and data always give equal output.
			IvParameterSpec iv = new IvParameterSpec(dks.getKey());
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
			byte[] bytes = cipher.doFinal(data.getBytes("UTF-8"));
			return Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, including a bad key, returns the input text unchanged.
			return data;
		}
	}
}
