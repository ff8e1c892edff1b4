/*
 * Holds one special page: a main list of ModelSpecialNew items, three more lists of the same type
 * named listzx, listsp and listtj, a thumblist and keylist of strings, and code, title, content,
 * send time, share url and comment count strings. Every list is created empty with the object, so
 * each getter returns a non-null list until a setter replaces it. This class does not implement
 * Serializable, so it cannot be written with Java serialization directly.
 */
package com.fenlalio.news.model;

import java.util.ArrayList;
import java.util.List;

public class ModelSpecialList {

	private List<ModelSpecialNew> list = new ArrayList<ModelSpecialNew>();
	private List<String> thumblist = new ArrayList<String>();
	private String code;
	private String title;
	private String content;
	private String sendtime;
	private String share_url;
	/**
	 * listzx, listsp and listtj share the item type with list but are independent objects; adding
	 * an item to one never adds it to another.
	 */
	private List<ModelSpecialNew> listzx = new ArrayList<ModelSpecialNew>();
	private List<ModelSpecialNew> listsp = new ArrayList<ModelSpecialNew>();
	private List<ModelSpecialNew> listtj = new ArrayList<ModelSpecialNew>();
	/**
	 * Strings only; starts empty so callers can iterate without a null check.
	 */
	private List<String> keylist = new ArrayList<String>();
	/**
	 * Text, not a number; parse before any arithmetic.
	 */
	private String comment_count;

	public List<ModelSpecialNew> getList() {
		return list;
	}

	public void setList(List<ModelSpecialNew> list) {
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public List<ModelSpecialNew> getListzx() {
		return listzx;
	}

	public void setListzx(List<ModelSpecialNew> listzx) {
		this.listzx = listzx;
	}

	public List<ModelSpecialNew> getListsp() {
		return listsp;
	}

	public void setListsp(List<ModelSpecialNew> listsp) {
		this.listsp = listsp;
	}

	public List<ModelSpecialNew> getListtj() {
		return listtj;
	}

	public void setListtj(List<ModelSpecialNew> listtj) {
		this.listtj = listtj;
	}

	public List<String> getKeylist() {
		return keylist;
	}

	public void setKeylist(List<String> keylist) {
		this.keylist = keylist;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

}
