/*
 * Produces a Base64 RSA signature of a string from a Base64 PKCS8 private key, which is decoded
 * and rebuilt on every call. The rsa2 flag picks SHA-256 or SHA-1 as the digest. Any failure, such
 * as bad Base64, a key that is not PKCS8 or a null content, prints a trace and returns null.
 */
package com.fenlalio.news.pay.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA 签名
 */
public class SignUtils {

	private static final String ALGORITHM = "RSA";

	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	private static final String SIGN_SHA256RSA_ALGORITHMS = "SHA256WithRSA";

	private static final String DEFAULT_CHARSET = "UTF-8";

	/**
	 * @param content    待签名串
	 * @param privateKey Base64 的 PKCS8 私钥
	 * @param rsa2       true 用 SHA256WithRSA，false 用 SHA1WithRSA
	 * @return Base64 的签名，失败返回 null
	 */
	public static String sign(String content, String privateKey, boolean rsa2) {
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey, Base64.DEFAULT));
			KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			java.security.Signature signature = java.security.Signature
					.getInstance(rsa2 ? SIGN_SHA256RSA_ALGORITHMS : SIGN_ALGORITHMS);

			signature.initSign(priKey);
			// The content is hashed as UTF-8 bytes, so a verifier must use the same encoding for
			// non-ASCII content to match.
			signature.update(content.getBytes(DEFAULT_CHARSET));

			byte[] signed = signature.sign();

			// NO_WRAP gives one line of Base64 with no line breaks, unlike the DEFAULT flag used
			// to read the key.
			return Base64.encodeToString(signed, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
