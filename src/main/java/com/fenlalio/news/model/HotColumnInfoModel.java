/*
 * Describes one news column: its look (banner, bgcolor, backgroud_img), whether the user follows
 * it, an etag, and the news items it lists. Only some fields have getters, and the list is filled
 * through getList.
 */
package com.fenlalio.news.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯栏目信息及其新闻列表
 */
public class HotColumnInfoModel {
	private String category_id;
	private String id;
	private String banner;
	private String bgcolor;
	private String desc;
	private String name;
	private String sort;
	/**
	 * The spelling backgroud_img is the same in the field and both accessors, so keep it wherever
	 * the name is matched.
	 */
	private String backgroud_img;
	/**
	 * Starts false, and its getter is isIs_follow because the field name already begins with is.
	 */
	private boolean is_follow;
	private String etag;
	/**
	 * Starts empty; the parser adds the news to it.
	 */
	private List<HotColumnModel> list = new ArrayList<HotColumnModel>();

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public void setBgcolor(String bgcolor) {
		this.bgcolor = bgcolor;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getBackgroud_img() {
		return backgroud_img;
	}

	public void setBackgroud_img(String backgroud_img) {
		this.backgroud_img = backgroud_img;
	}

	public boolean isIs_follow() {
		return is_follow;
	}

	public void setIs_follow(boolean is_follow) {
		this.is_follow = is_follow;
	}

	public String getEtag() {
		return etag;
	}

	public void setEtag(String etag) {
		this.etag = etag;
	}

	/**
	 * No setter exists, so news is added to the list object this returns, which is never replaced.
	 */
	public List<HotColumnModel> getList() {
		return list;
	}

}
