/*
 * Holds a subscription entry as two parallel groups of string fields, one prefixed lb (lbid,
 * lboid, lbname, lbpinyin, lbpinyin_short, lborder) and one unprefixed (sid, oid, name, pinyin,
 * pinyin_short, order), plus icon, subscriberCount, childIds, an istuijian flag and a nested list
 * of ModelSubscriber, so entries can form a tree. The class is Serializable, so an entry can be
 * written whole, nested list included.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelSubscriber implements Serializable {
	/**
	 * Fixed at 1; changing it makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every string field starts as "", so getters return non-null values unless a setter stored
	 * null.
	 */
	private String lbid = "";
	private String lboid = "";
	private String lbname = "";
	private String lbpinyin = "";
	private String lbpinyin_short = "";
	private String lborder = "";
	private String sid = "";
	private String oid = "";
	private String name = "";
	private String icon = "";
	private String subscriberCount = "";
	/**
	 * childIds is a single string; nothing in this class parses it or relates it to list.
	 */
	private String childIds = "";
	private String pinyin = "";
	private String pinyin_short = "";
	private String order = "";
	private boolean istuijian = false;
	/**
	 * Serialization writes this list recursively, so each child entry is written along with its
	 * parent.
	 */
	private List<ModelSubscriber> list = new ArrayList<ModelSubscriber>();


	public ModelSubscriber() {
	}

	/**
	 * Sets only oid, name, icon and istuijian; every other string keeps its "" default and list
	 * stays empty.
	 */
	public ModelSubscriber(String oid,String name,String icon,boolean tuijian) {
		this.oid = oid;
		this.name = name;
		this.icon = icon;
		this.istuijian = tuijian;
	}

	public List<ModelSubscriber> getList() {
		return list;
	}

	public void setList(List<ModelSubscriber> list) {
		this.list = list;
	}

	public String getLbid() {
		return lbid;
	}

	public void setLbid(String lbid) {
		this.lbid = lbid;
	}

	public String getLboid() {
		return lboid;
	}

	public void setLboid(String lboid) {
		this.lboid = lboid;
	}

	public String getLbname() {
		return lbname;
	}

	public void setLbname(String lbname) {
		this.lbname = lbname;
	}

	public String getLbpinyin() {
		return lbpinyin;
	}

	public void setLbpinyin(String lbpinyin) {
		this.lbpinyin = lbpinyin;
	}

	public String getLbpinyin_short() {
		return lbpinyin_short;
	}

	public void setLbpinyin_short(String lbpinyin_short) {
		this.lbpinyin_short = lbpinyin_short;
	}

	public String getLborder() {
		return lborder;
	}

	public void setLborder(String lborder) {
		this.lborder = lborder;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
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

	public String getSubscriberCount() {
		return subscriberCount;
	}

	public void setSubscriberCount(String subscriberCount) {
		this.subscriberCount = subscriberCount;
	}

	public String getChildIds() {
		return childIds;
	}

	public void setChildIds(String childIds) {
		this.childIds = childIds;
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

	public boolean isIstuijian() {
		return istuijian;
	}

	public void setIstuijian(boolean istuijian) {
		this.istuijian = istuijian;
	}
	
}
