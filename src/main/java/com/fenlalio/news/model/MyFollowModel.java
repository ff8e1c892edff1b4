/*
 * Serializable record of twenty-eight string fields describing one follow entry, each with a plain
 * getter and setter. The follow fields come first, then a category_* group, then item fields (id,
 * title, thumb, sendtime), then a user_* group, then the last-item fields. Nothing in the class
 * ties which group is filled to the type field, so readers must check each value for null. Counts
 * and flags are kept as text and never parsed here.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

public class MyFollowModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * follow_id, uid and fol_uuid are three separate ids; none is derived from another.
	 */
	private String follow_id;
	private String uid;
	private String fol_uuid;
	/**
	 * A free String; no switch or check on it exists in this class.
	 */
	private String type;
	private String createtime;
	/**
	 * Stored as text, so a caller must compare the string to decide anything from it.
	 */
	private String is_receive_push;
	/**
	 * Begins the category_* group of eight strings; all default to null and are independent of the
	 * other groups.
	 */
	private String category_id;
	private String category_name;
	private String category_banner;
	private String category_desc;
	private String category_bgimage;
	private String category_color;
	private String category_style;
	private String category_descstyle;
	/**
	 * Separate from follow_id and userid; setting one leaves the others unchanged.
	 */
	private String id;
	private String title;
	private String thumb;
	private String sendtime;
	/**
	 * Begins the user fields; userid, username and user_realname are stored separately, so one is
	 * never filled from another.
	 */
	private String userid;
	private String user_realname;
	private String username;
	private String user_blogintr;
	private String head_ico;
	/**
	 * Held as a String, like user_fansNum below, so any sum or comparison needs parsing first.
	 */
	private String user_matchNum;
	private String user_fansNum;
	/**
	 * newLastId and newLastTitle are set independently; nothing keeps the title matching the id.
	 */
	private String newLastId;
	private String newLastTitle;
	/**
	 * Raw text, returned as set by getUpdated.
	 */
	private String updated;

	public String getFollow_id() {
		return follow_id;
	}

	public void setFollow_id(String follow_id) {
		this.follow_id = follow_id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getFol_uuid() {
		return fol_uuid;
	}

	public void setFol_uuid(String fol_uuid) {
		this.fol_uuid = fol_uuid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getIs_receive_push() {
		return is_receive_push;
	}

	public void setIs_receive_push(String is_receive_push) {
		this.is_receive_push = is_receive_push;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getCategory_banner() {
		return category_banner;
	}

	public void setCategory_banner(String category_banner) {
		this.category_banner = category_banner;
	}

	public String getCategory_desc() {
		return category_desc;
	}

	public void setCategory_desc(String category_desc) {
		this.category_desc = category_desc;
	}

	public String getCategory_bgimage() {
		return category_bgimage;
	}

	public void setCategory_bgimage(String category_bgimage) {
		this.category_bgimage = category_bgimage;
	}

	public String getCategory_color() {
		return category_color;
	}

	public void setCategory_color(String category_color) {
		this.category_color = category_color;
	}

	public String getCategory_style() {
		return category_style;
	}

	public void setCategory_style(String category_style) {
		this.category_style = category_style;
	}

	public String getCategory_descstyle() {
		return category_descstyle;
	}

	public void setCategory_descstyle(String category_descstyle) {
		this.category_descstyle = category_descstyle;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUser_realname() {
		return user_realname;
	}

	public void setUser_realname(String user_realname) {
		this.user_realname = user_realname;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUser_blogintr() {
		return user_blogintr;
	}

	public void setUser_blogintr(String user_blogintr) {
		this.user_blogintr = user_blogintr;
	}

	public String getHead_ico() {
		return head_ico;
	}

	public void setHead_ico(String head_ico) {
		this.head_ico = head_ico;
	}

	public String getUser_matchNum() {
		return user_matchNum;
	}

	public void setUser_matchNum(String user_matchNum) {
		this.user_matchNum = user_matchNum;
	}

	public String getUser_fansNum() {
		return user_fansNum;
	}

	public void setUser_fansNum(String user_fansNum) {
		this.user_fansNum = user_fansNum;
	}

	public String getNewLastId() {
		return newLastId;
	}

	public void setNewLastId(String newLastId) {
		this.newLastId = newLastId;
	}

	public String getNewLastTitle() {
		return newLastTitle;
	}

	public void setNewLastTitle(String newLastTitle) {
		this.newLastTitle = newLastTitle;
	}

	public String getUpdated() {
		return updated;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}

}
