/*
 * Carries a code and message together with a list of saved job items.
 */
package com.fenlalio.news.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的职位列表
 */
public class ModelJobCollectList {
	private String code;
	private String msg;
	/**
	 * Starts empty; the parser adds the items to it.
	 */
	private List<ModelJobCollect> list = new ArrayList<ModelJobCollect>();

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
	 * Returns the field itself, not a copy; with no setter, callers fill or clear this one list in
	 * place.
	 */
	public List<ModelJobCollect> getList() {
		return list;
	}

}
