/*
 * Describes one news entry in a column: id, title, send time, comment count, publication type,
 * origin, author and thumbnail urls.
 */
package com.fenlalio.news.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯栏目中的一条新闻
 */
public class HotColumnModel {
	private String news_id;
	private String title;
	private String sendtime;
	/**
	 * Spelled commnent_count in the field and its accessors, and kept as text, so parse it before
	 * arithmetic, e.g. "12" gives 12.
	 */
	private String commnent_count;
	private String pub_type;
	private String origin;
	private String author;
	/**
	 * Starts empty; the parser adds the thumbnail urls to it.
	 */
	private List<String> thumbList = new ArrayList<String>();

	public String getNews_id() {
		return news_id;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getCommnent_count() {
		return commnent_count;
	}

	public void setCommnent_count(String commnent_count) {
		this.commnent_count = commnent_count;
	}

	public void setPub_type(String pub_type) {
		this.pub_type = pub_type;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * Returns the live list, so an entry with no thumbnails yields an empty list rather than null.
	 */
	public List<String> getThumbList() {
		return thumbList;
	}

}
