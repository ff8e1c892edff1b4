/*
 * Carries one comment aimed at the user. It holds the writer (uid, nickname, head icon,
 * signature), the text, time and status, the earlier comment it answers (the to_comment_* fields),
 * and the news or audio it belongs to (news_* fields, title, url, audioId, isPay, duration). Every
 * value is a string as received except news_thumbList, which is a list of urls. The class is
 * Serializable, so writing one out also writes news_thumbList, which then has to be a serializable
 * list.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 评论我的：一条评论及其所评论的新闻
 */
public class ModelCommentToMy implements Serializable {
	/**
	 * Changing this makes copies written with the old value fail to read back with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String uid;
	private String nickname;
	private String head_ico;
	private String signature;
	private String content;
	private String create_time;
	/**
	 * comment_ip, liveMsgId, toUid, path and signature have setters but no getters in this class.
	 */
	private String comment_ip;
	private String liveMsgId;
	private String toUid;
	/**
	 * Starts as "", which the list shows as no praise yet.
	 */
	private String raisepNum = "";
	private String link_signal;
	private String path;
	private String status;
	private String typeCode;
	private String pub_type;
	/**
	 * The to_comment_* fields describe the comment being answered, and of these, to_comment_id,
	 * to_comment_signature and to_comment_head_ico are set-only here.
	 */
	private String to_comment_id;
	private String to_comment_uid;
	private String to_comment_nickname;
	private String to_comment_signature;
	private String to_comment_content;
	private String to_comment_head_ico;
	/**
	 * news_id and news_oid are two separate ids kept side by side, and neither is derived from the
	 * other here.
	 */
	private String news_id;
	private String news_oid;
	private String news_title;
	private String news_recommend_title;
	private String news_url;
	private String share_url;
	/**
	 * title, recommend_title and url sit beside news_title and news_url as separate fields, and no
	 * getter falls back from one to the other.
	 */
	private String title;
	private String recommend_title;
	private String url;
	/**
	 * audioId, hasContent, isPay and duration are strings, so compare the flags with equals and
	 * parse duration before any arithmetic.
	 */
	private String audioId;
	private String hasContent;
	private String isPay;
	private String duration;
	/**
	 * Stays null when the reply has no news_thumb.
	 */
	private List<String> news_thumbList;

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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHead_ico() {
		return head_ico;
	}

	public void setHead_ico(String head_ico) {
		this.head_ico = head_ico;
	}

	public void setSignature(String signature) {
		this.signature = signature;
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

	public void setComment_ip(String comment_ip) {
		this.comment_ip = comment_ip;
	}

	public void setLiveMsgId(String liveMsgId) {
		this.liveMsgId = liveMsgId;
	}

	public void setToUid(String toUid) {
		this.toUid = toUid;
	}

	/**
	 * Returns "" until set, so test isEmpty() as well as null before parsing, because
	 * Integer.parseInt("") throws NumberFormatException.
	 */
	public String getRaisepNum() {
		return raisepNum;
	}

	public void setRaisepNum(String raisepNum) {
		this.raisepNum = raisepNum;
	}

	public String getLink_signal() {
		return link_signal;
	}

	public void setLink_signal(String link_signal) {
		this.link_signal = link_signal;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getPub_type() {
		return pub_type;
	}

	public void setPub_type(String pub_type) {
		this.pub_type = pub_type;
	}

	public void setTo_comment_id(String to_comment_id) {
		this.to_comment_id = to_comment_id;
	}

	public String getTo_comment_uid() {
		return to_comment_uid;
	}

	public void setTo_comment_uid(String to_comment_uid) {
		this.to_comment_uid = to_comment_uid;
	}

	public String getTo_comment_nickname() {
		return to_comment_nickname;
	}

	public void setTo_comment_nickname(String to_comment_nickname) {
		this.to_comment_nickname = to_comment_nickname;
	}

	public void setTo_comment_signature(String to_comment_signature) {
		this.to_comment_signature = to_comment_signature;
	}

	public String getTo_comment_content() {
		return to_comment_content;
	}

	public void setTo_comment_content(String to_comment_content) {
		this.to_comment_content = to_comment_content;
	}

	public void setTo_comment_head_ico(String to_comment_head_ico) {
		this.to_comment_head_ico = to_comment_head_ico;
	}

	public String getNews_id() {
		return news_id;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public String getNews_oid() {
		return news_oid;
	}

	public void setNews_oid(String news_oid) {
		this.news_oid = news_oid;
	}

	public String getNews_title() {
		return news_title;
	}

	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}

	public void setNews_recommend_title(String news_recommend_title) {
		this.news_recommend_title = news_recommend_title;
	}

	public String getNews_url() {
		return news_url;
	}

	public void setNews_url(String news_url) {
		this.news_url = news_url;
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

	public String getRecommend_title() {
		return recommend_title;
	}

	public void setRecommend_title(String recommend_title) {
		this.recommend_title = recommend_title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAudioId() {
		return audioId;
	}

	public void setAudioId(String audioId) {
		this.audioId = audioId;
	}

	public String getHasContent() {
		return hasContent;
	}

	public void setHasContent(String hasContent) {
		this.hasContent = hasContent;
	}

	public String getIsPay() {
		return isPay;
	}

	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public List<String> getNews_thumbList() {
		return news_thumbList;
	}

	/**
	 * Stores the caller's list object rather than a copy, so later edits to that list show here,
	 * and passing null makes getNews_thumbList return null.
	 */
	public void setNews_thumbList(List<String> news_thumbList) {
		this.news_thumbList = news_thumbList;
	}

}
