/*
 * Groups editor comments under an id, name and sort value, and getList hands out the group's own
 * list for callers to add to.
 */
package com.fenlalio.news.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑点评分组
 */
public class EditorComment {
	private String id;
	private String name;
	private String sort;
	/**
	 * Starts empty; the parser adds the group's comments to it.
	 */
	private List<Comment> list = new ArrayList<Comment>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	/**
	 * Returns the same list object each time, not a copy, so changes made through it stay in the
	 * group.
	 */
	public List<Comment> getList() {
		return list;
	}

}
