/*
 * Describes one kind entry with id, name, oid and parentoid plus two pinyin forms and an order
 * value, all as Strings. oid and parentoid are stored separately and no lookup between entries
 * happens here.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

public class ReportKindModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String oid;
	private String parentoid;
	private String pinyin;
	private String pinyin_short;
	/**
	 * Kept as text, so sorting on it compares characters: "10" sorts before "9" unless the values
	 * are parsed first.
	 */
	private String order;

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

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getParentoid() {
		return parentoid;
	}

	public void setParentoid(String parentoid) {
		this.parentoid = parentoid;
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

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

}
