/*
 * Holds a list of strings together with code, msg, etag and currentTime, all set and read directly
 * with no checks.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportSearchYearModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String code;
	private String msg;
	private String etag;
	private String currentTime;
	/**
	 * Starts empty and holds plain strings; getList returns this same list, so edits by the caller
	 * change the object.
	 */
	private List<String> list = new ArrayList<String>();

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

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

}
