/*
 * Holds one recent item's id, imgpath, pubtype, send time and title as nullable strings,
 * serializable with Java's default mechanism.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

public class ModelLately implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String imgpath;
	private String pubtype;
	/**
	 * Stored as text exactly as set; no date parsing or format check happens here.
	 */
	private String sendtime;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getPubtype() {
		return pubtype;
	}

	public void setPubtype(String pubtype) {
		this.pubtype = pubtype;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
