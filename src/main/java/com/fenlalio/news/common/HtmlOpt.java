/*
 * Pulls attribute values and iframe bodies out of HTML text with regular expressions. Null input
 * gives an empty list.
 */
package com.fenlalio.news.common;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTML 文本处理
 */
public class HtmlOpt {

	/**
	 * 取出 html 中所有 element 标签的 attr 属性值
	 */
	public static List<String> match(String html, String element, String attr) {
		List<String> list = new ArrayList<String>();
		if (html == null) {
			return list;
		}
		// element and attr are inserted as regex text. The value ends at a quote, whitespace or
		// '>'. Example: with img and src, <img class="a" src='x.jpg'> yields x.jpg.
		String reg = "<" + element + "[^<>]*?\\s" + attr + "\\s*=\\s*['\"]?([^'\"\\s>]*)['\"]?";
		Matcher m = Pattern.compile(reg, Pattern.CASE_INSENSITIVE).matcher(html);
		while (m.find()) {
			list.add(m.group(1));
		}
		return list;
	}

	/**
	 * 取出每个 iframe 在 "&lt;iframe" 与 "&lt;/iframe&gt;" 之间的部分
	 */
	public static List<String> getiframe(String html) {
		List<String> list = new ArrayList<String>();
		if (html == null) {
			return list;
		}
		// The match is non-greedy and DOTALL, so each iframe is matched separately, even across
		// lines. Example: <iframe src="v"></iframe> yields ' src="v">'.
		Matcher m = Pattern.compile("<iframe(.*?)</iframe>", Pattern.DOTALL).matcher(html);
		while (m.find()) {
			list.add(m.group(1));
		}
		return list;
	}
}
