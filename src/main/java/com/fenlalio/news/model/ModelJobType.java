/*
 * Holds id, title, title_en and desc strings for one job type, serializable with Java's default
 * mechanism.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

/**
 * 新闻详情中的招聘职位类型
 */
public class ModelJobType implements Serializable {
	/**
	 * A fixed value keeps stored copies readable after fields are added; changing it makes
	 * existing copies fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String title_en;
	private String desc;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitle_en(String title_en) {
		this.title_en = title_en;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
