/*
 * Bundles a list of MyPublishModel items with a PageModel, a UserInfoModel and code and msg
 * strings in one serializable object, with no logic of its own.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyPublishListModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Empty by default and replaced by reference through setList, so a fresh object can be
	 * iterated without a null check.
	 */
	private List<MyPublishModel> list = new ArrayList<MyPublishModel>();
	/**
	 * page and userModel both start as null, unlike list, so callers must null-check them until
	 * the setters run.
	 */
	private PageModel page;
	private UserInfoModel userModel;
	private String code;
	private String msg;

	public List<MyPublishModel> getList() {
		return list;
	}

	public void setList(List<MyPublishModel> list) {
		this.list = list;
	}

	public PageModel getPage() {
		return page;
	}

	public void setPage(PageModel page) {
		this.page = page;
	}

	public UserInfoModel getUserModel() {
		return userModel;
	}

	public void setUserModel(UserInfoModel userModel) {
		this.userModel = userModel;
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
