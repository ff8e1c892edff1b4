/*
 * Holds one reposted item: sendtime, text and wid strings, a list of picture strings and the
 * UserInfoModel of its poster.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Retweeted implements Serializable {

	private static final long serialVersionUID = 1L;
	private String sendtime;
	private String text;
	private String wid;
	/**
	 * Empty by default; getPiclist returns the stored list, not a copy.
	 */
	private List<String> piclist = new ArrayList<String>();
	/**
	 * Null until setUser is called, so readers must check it before use.
	 */
	private UserInfoModel user;

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	public List<String> getPiclist() {
		return piclist;
	}

	public void setPiclist(List<String> piclist) {
		this.piclist = piclist;
	}

	public UserInfoModel getUser() {
		return user;
	}

	public void setUser(UserInfoModel user) {
		this.user = user;
	}

}
