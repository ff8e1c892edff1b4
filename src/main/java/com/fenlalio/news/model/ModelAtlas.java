/*
 * Describes one image set with an id, title, ref, thumbnail urls and its pictures, and it is
 * Serializable so a whole set can be written out together.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻详情中的相关图集
 */
public class ModelAtlas implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String ref;// 正文中被替换的占位
	/**
	 * Both lists start empty; the parser adds to them.
	 */
	private List<String> thumblist = new ArrayList<String>();
	/**
	 * Its items are ModelAtlasContent, which is Serializable too, so serializing an atlas also
	 * writes each picture's des and src.
	 */
	private List<ModelAtlasContent> contentlist = new ArrayList<ModelAtlasContent>();

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public List<String> getThumblist() {
		return thumblist;
	}

	public List<ModelAtlasContent> getContentlist() {
		return contentlist;
	}

}
