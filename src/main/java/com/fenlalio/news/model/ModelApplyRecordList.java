/*
 * Wraps an application-record response with its code, msg and the records list, which getList
 * returns live.
 */
package com.fenlalio.news.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 求职申请记录列表
 */
public class ModelApplyRecordList {
	private String code;
	private String msg;
	/**
	 * Starts empty; the parser adds the records to it.
	 */
	private List<ModelApplyRecord> list = new ArrayList<ModelApplyRecord>();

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

	/**
	 * No setter exists, so the list object is never replaced here, and an empty response leaves it
	 * empty rather than null.
	 */
	public List<ModelApplyRecord> getList() {
		return list;
	}

}
