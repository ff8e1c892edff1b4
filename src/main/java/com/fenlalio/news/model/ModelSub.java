/*
 * Holds one subscription source: id, order, oid, name, icon, pinyin and pinyin_short strings, a
 * list of ModelSearch_new entries, and an isrecommend flag that starts false. The list is created
 * empty per instance and the whole object is serializable, entries included.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelSub implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * Order is text, so sorting by it compares strings: "10" sorts before "9" unless a caller
	 * parses it.
	 */
	private String order;
	private String oid;
	private String name;
	private String icon;
	private String pinyin;
	private String pinyin_short;
	private List<ModelSearch_new> list = new ArrayList<ModelSearch_new>();
	/**
	 * Exposed as the boolean property isrecommend through isIsrecommend; false until set.
	 */
	private boolean isrecommend;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getPinyin_short() {
		return pinyin_short;
	}

	public void setPinyin_short(String pinyin_short) {
		this.pinyin_short = pinyin_short;
	}

	public List<ModelSearch_new> getList() {
		return list;
	}

	public void setList(List<ModelSearch_new> list) {
		this.list = list;
	}

	public boolean isIsrecommend() {
		return isrecommend;
	}

	public void setIsrecommend(boolean isrecommend) {
		this.isrecommend = isrecommend;
	}

}
