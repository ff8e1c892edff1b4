/*
 * Describes one subscribable entry with eleven String fields, largely matching SourceInfo: id,
 * tid, username, name, shortname, icon, childIds, type and typeCode appear in both, while the
 * counts are named subscribeCount and articleCount here. All values are stored as given.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

public class SubscriberClassModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String tid;
	private String username;
	private String name;
	private String shortname;
	private String icon;
	/**
	 * Counts are Strings, so compared as text "10" comes out smaller than "9"; parse before
	 * comparing or summing.
	 */
	private String subscribeCount;
	private String articleCount;
	/**
	 * One String; splitting it into ids is up to the reader.
	 */
	private String childIds;
	private String typeCode;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSubscribeCount() {
		return subscribeCount;
	}

	public void setSubscribeCount(String subscribeCount) {
		this.subscribeCount = subscribeCount;
	}

	public String getArticleCount() {
		return articleCount;
	}

	public void setArticleCount(String articleCount) {
		this.articleCount = articleCount;
	}

	public String getChildIds() {
		return childIds;
	}

	public void setChildIds(String childIds) {
		this.childIds = childIds;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
