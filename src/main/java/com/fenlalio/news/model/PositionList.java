/*
 * Wraps a list of Position items with String code and msg values; the list starts empty, is
 * returned without copying, and is replaced outright by setList.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PositionList implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<Position> list = new ArrayList<Position>();
	private String code;
	private String msg;

	public List<Position> getList() {
		return list;
	}

	public void setList(List<Position> list) {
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

}
