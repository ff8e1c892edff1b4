/*
 * Bundles a list of NewModel items with a UserInfoModel and the values code, msg, etag, pushTime
 * and currentTime, all kept as Strings. Nothing here checks code or compares etag; the class only
 * stores what is set.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewFragmentModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private UserInfoModel editinfo;
	private String pushTime;
	/**
	 * Empty by default so callers can iterate without a null check, unless setList is given null;
	 * getList hands back this same list.
	 */
	private List<NewModel> list = new ArrayList<NewModel>();
	private String code;
	private String msg;
	private String etag;
	private String currentTime;

	public UserInfoModel getEditinfo() {
		return editinfo;
	}

	public void setEditinfo(UserInfoModel editinfo) {
		this.editinfo = editinfo;
	}

	public String getPushTime() {
		return pushTime;
	}

	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}

	public List<NewModel> getList() {
		return list;
	}

	public void setList(List<NewModel> list) {
		this.list = list;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getEtag() {
		return etag;
	}

	public void setEtag(String etag) {
		this.etag = etag;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

}
