/*
 * Stores one source entry as thirteen String fields with plain accessors. The counts aricleCount
 * and subscriberCount, the is_show value and childIds are text too, so readers parse them and
 * handle null themselves.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

public class SourceInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String oid;
	/**
	 * Keeps the spelling aricleCount; renaming the field means older serialized copies no longer
	 * fill it.
	 */
	private String aricleCount;
	/**
	 * A single String, not a list; splitting it into separate ids is left to callers.
	 */
	private String childIds;
	private String icon;
	private String id;
	/**
	 * Text value; nothing here maps it to a boolean, so a null or unexpected value must be handled
	 * by the reader.
	 */
	private String is_show;
	private String name;
	private String shortname;
	/**
	 * Text rather than a number, so "10" compares below "9" unless parsed first.
	 */
	private String subscriberCount;
	private String tid;
	private String type;
	private String typeCode;
	private String username;

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getAricleCount() {
		return aricleCount;
	}

	public void setAricleCount(String aricleCount) {
		this.aricleCount = aricleCount;
	}

	public String getChildIds() {
		return childIds;
	}

	public void setChildIds(String childIds) {
		this.childIds = childIds;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIs_show() {
		return is_show;
	}

	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public String getSubscriberCount() {
		return subscriberCount;
	}

	public void setSubscriberCount(String subscriberCount) {
		this.subscriberCount = subscriberCount;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
