/*
 * Holds one live page: a list of ModelLiveNew posts, a thumblist of strings, and strings for code,
 * content, send time, share url, title, comment count, attitude, blessTitle and blessCount. Both
 * lists start empty, so their getters return non-null until a setter replaces them. The whole
 * object is serializable, so every post it holds is written by the same default serialization.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelLiveList implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Initialised eagerly so callers may add posts without a null check; setList swaps in the
	 * caller's list object itself, not a copy, so later changes through either reference are
	 * shared.
	 */
	private List<ModelLiveNew> list = new ArrayList<ModelLiveNew>();
	private List<String> thumblist = new ArrayList<String>();
	private String code;
	private String content;
	private String sendtime;
	private String share_url;
	private String title;
	/**
	 * Counts are kept as text; any numeric use must cope with null or non-digit values since
	 * nothing here parses them.
	 */
	private String comment_count;
	private String attitude;
	private String blessTitle;
	private String blessCount;

	public List<ModelLiveNew> getList() {
		return list;
	}

	public void setList(List<ModelLiveNew> list) {
		this.list = list;
	}

	public List<String> getThumblist() {
		return thumblist;
	}

	public void setThumblist(List<String> thumblist) {
		this.thumblist = thumblist;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getAttitude() {
		return attitude;
	}

	public void setAttitude(String attitude) {
		this.attitude = attitude;
	}

	public String getBlessTitle() {
		return blessTitle;
	}

	public void setBlessTitle(String blessTitle) {
		this.blessTitle = blessTitle;
	}

	public String getBlessCount() {
		return blessCount;
	}

	public void setBlessCount(String blessCount) {
		this.blessCount = blessCount;
	}

}
