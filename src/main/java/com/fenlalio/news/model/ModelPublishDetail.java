/*
 * Holds a published item's id, title, recommend_title, share_url and raisepNum strings plus a
 * thumblist of strings, serializable with Java's default mechanism.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelPublishDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * Created empty with each instance, so a fresh object reports zero entries instead of null;
	 * setThumblist keeps the caller's own list object.
	 */
	private List<String> thumblist = new ArrayList<String>();
	private String title;
	private String recommend_title;
	private String share_url;
	/**
	 * Kept as text; any count arithmetic needs parsing first.
	 */
	private String raisepNum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<String> getThumblist() {
		return thumblist;
	}

	public void setThumblist(List<String> thumblist) {
		this.thumblist = thumblist;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRecommend_title() {
		return recommend_title;
	}

	public void setRecommend_title(String recommend_title) {
		this.recommend_title = recommend_title;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getRaisepNum() {
		return raisepNum;
	}

	public void setRaisepNum(String raisepNum) {
		this.raisepNum = raisepNum;
	}

}
