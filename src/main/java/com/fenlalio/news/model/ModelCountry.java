/*
 * One country entry with its code, name, full and short pinyin, and a preg pattern string.
 */
package com.fenlalio.news.model;

/**
 * 国家及其电话区号
 */
public class ModelCountry {
	private String code;
	private String name;
	private String pinyin;
	private String pinyin_short;
	/**
	 * To use it, call Pattern.compile(preg).matcher(number).matches(). A null preg makes compile
	 * throw NullPointerException, and a malformed one makes it throw PatternSyntaxException.
	 */
	private String preg;// 手机号校验正则

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getPinyin_short() {
		return pinyin_short;
	}

	public void setPinyin_short(String pinyin_short) {
		this.pinyin_short = pinyin_short;
	}

	public String getPreg() {
		return preg;
	}

	public void setPreg(String preg) {
		this.preg = preg;
	}

}
