/*
 * One comment, with its replies nested in list as further CommentModel objects, so a thread forms
 * a tree of a single type. Every value is a string kept as set. list starts empty and raisepNum
 * starts as "", while the other fields stay null until set. new_id, status, to_comment_id, path,
 * israisep, toUid and liveMsgId have setters only.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条评论，list中为其楼层回复
 */
public class CommentModel implements Serializable {
	/**
	 * The version id is fixed, and the nested list is an ArrayList of CommentModel, so a whole
	 * reply tree serializes together with its root.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String uid;
	private String new_id;
	private String content;
	private String create_time;
	private String status;
	private String to_comment_id;
	private String path;
	private String typeCode;
	private String nickname;
	private String head_icon;
	private String signature;
	private String israisep;
	private String toUid;
	private String liveMsgId;
	/**
	 * Starts as "", which the lists show as no praise yet.
	 */
	private String raisepNum = "";
	private String add;// 评论来源
	private String images;
	private String isAnonymous;
	/**
	 * list starts non-null, so replies can be added through getList; setList can replace it with
	 * any list, including null.
	 */
	private List<CommentModel> list = new ArrayList<CommentModel>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setNew_id(String new_id) {
		this.new_id = new_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTo_comment_id(String to_comment_id) {
		this.to_comment_id = to_comment_id;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHead_icon() {
		return head_icon;
	}

	public void setHead_icon(String head_icon) {
		this.head_icon = head_icon;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setIsraisep(String israisep) {
		this.israisep = israisep;
	}

	public void setToUid(String toUid) {
		this.toUid = toUid;
	}

	public void setLiveMsgId(String liveMsgId) {
		this.liveMsgId = liveMsgId;
	}

	public String getRaisepNum() {
		return raisepNum;
	}

	public void setRaisepNum(String raisepNum) {
		this.raisepNum = raisepNum;
	}

	public String getAdd() {
		return add;
	}

	public void setAdd(String add) {
		this.add = add;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getIsAnonymous() {
		return isAnonymous;
	}

	public void setIsAnonymous(String isAnonymous) {
		this.isAnonymous = isAnonymous;
	}

	public List<CommentModel> getList() {
		return list;
	}

	public void setList(List<CommentModel> list) {
		this.list = list;
	}

}
