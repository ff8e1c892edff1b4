/*
 * Describes an author: uid, real name, intro, blog intro, match and fan counts, head icon and a
 * newsId, all as strings, and it is Serializable.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

/**
 * 作者
 */
public class ModelAuthor implements Serializable {
	private static final long serialVersionUID = 1L;

	private String uid;
	private String realname;
	private String intr;
	private String blogintr;
	private String matchNum;
	/**
	 * matchNum and fansNum are text, so parse them before comparing, because "9" sorts after "10"
	 * as a string.
	 */
	private String fansNum;
	private String headIco;
	private String newsId;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getIntr() {
		return intr;
	}

	public void setIntr(String intr) {
		this.intr = intr;
	}

	public void setBlogintr(String blogintr) {
		this.blogintr = blogintr;
	}

	public String getMatchNum() {
		return matchNum;
	}

	public void setMatchNum(String matchNum) {
		this.matchNum = matchNum;
	}

	public String getFansNum() {
		return fansNum;
	}

	public void setFansNum(String fansNum) {
		this.fansNum = fansNum;
	}

	public String getHeadIco() {
		return headIco;
	}

	public void setHeadIco(String headIco) {
		this.headIco = headIco;
	}

	/**
	 * newsId has a getter but no setter here, so after new ModelAuthor() it is null.
	 */
	public String getNewsId() {
		return newsId;
	}

}
