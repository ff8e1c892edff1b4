/*
 * Records, for each user and followed item, the newest id seen, the item type and whether it was
 * viewed, with an id that may be null.
 */
package com.fenlalio.news.model;

/**
 * 关注列表的已读记录（greenDAO 实体）
 */
public class GDMyFollowScanList {

	/**
	 * A Long rather than a long, so null can stand for a row that has no id yet.
	 */
	private Long id;
	private String follow_id;
	private String newestid;
	private String type;
	private String uid;
	private boolean viewedstate;

	public GDMyFollowScanList() {
		super();
	}

	/**
	 * Takes the arguments in field order, while the no-argument form leaves viewedstate false and
	 * every reference null.
	 */
	public GDMyFollowScanList(Long id, String follow_id, String newestid,
			String type, String uid, boolean viewedstate) {
		super();
		this.id = id;
		this.follow_id = follow_id;
		this.newestid = newestid;
		this.type = type;
		this.uid = uid;
		this.viewedstate = viewedstate;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getFollow_id() {
		return follow_id;
	}

	public void setFollow_id(String follow_id) {
		this.follow_id = follow_id;
	}

	public String getNewestid() {
		return newestid;
	}

	public void setNewestid(String newestid) {
		this.newestid = newestid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * The boolean getter uses the get prefix, so callers write getViewedstate and not
	 * isViewedstate.
	 */
	public boolean getViewedstate() {
		return viewedstate;
	}

	public void setViewedstate(boolean viewedstate) {
		this.viewedstate = viewedstate;
	}

}
