package com.fenlalio.news.util;

import com.fenlalio.news.common.MD5;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Request signature (accKey / cSign): the pairs sorted by name, joined as "name=value&...",
 * followed by the API key, then MD5.
 */
public class UtilWarnSign {

	private static final String API_KEY = "YOUR_API_SIGN_KEY";

	public static String getSign(List<NameValuePair> params) {
		List<NameValuePair> list = new ArrayList<NameValuePair>(params);
		Collections.sort(list, new Comparator<NameValuePair>() {
			@Override
			public int compare(NameValuePair a, NameValuePair b) {
				return a.getName().compareTo(b.getName());
			}
		});
		StringBuilder sb = new StringBuilder();
		for (NameValuePair pair : list) {
			sb.append(pair.getName()).append("=").append(pair.getValue()).append("&");
		}
		sb.append("key=").append(API_KEY);
		return MD5.md5(sb.toString());
	}
}
