/*
 * Bundles a page of MyCommentModel items with a PageModel plus code and msg strings in one
 * serializable object, with no logic of its own.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyCommentListModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Empty by default, so iterating getList is safe on a fresh object; setList shares the
	 * caller's list.
	 */
	private List<MyCommentModel> list = new ArrayList<MyCommentModel>();
	/**
	 * Unlike list, this field starts as null, so getPage must be null-checked until setPage is
	 * called.
	 */
	private PageModel page;
	private String code;
	private String msg;

	public List<MyCommentModel> getList() {
		return list;
	}

	public void setList(List<MyCommentModel> list) {
		this.list = list;
	}

	public PageModel getPage() {
		return page;
	}

	public void setPage(PageModel page) {
		this.page = page;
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
