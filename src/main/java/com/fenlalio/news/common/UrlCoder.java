/*
 * URL-encodes text in UTF-8 form encoding, so spaces become '+'. Null becomes an empty string.
 */
package com.fenlalio.news.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL 编码
 */
public class UrlCoder {

	public static String urlencoder(String str) {
		if (str == null) {
			return "";
		}
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}
}
