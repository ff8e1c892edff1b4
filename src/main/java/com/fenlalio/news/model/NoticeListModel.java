/*
 * Pairs a list of NoticeModel entries with a String code; the list starts empty and getList
 * returns the stored list itself, not a copy.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeListModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<NoticeModel> list = new ArrayList<NoticeModel>();
	private String code;

	public List<NoticeModel> getList() {
		return list;
	}

	public void setList(List<NoticeModel> list) {
		this.list = list;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
