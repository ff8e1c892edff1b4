/*
 * Flat serializable record for one comment, holding thirty-five string fields and one list of
 * strings, each behind a plain getter and setter. It carries the comment itself, the author's
 * profile, the comment being replied to through the to_comment_* fields, and two sets of fields
 * for a related item. Several fields look alike but stay independent, so setting one never updates
 * another: news_title, newstitle and title; new_id and newsid; news_url and url. All values,
 * including times, flags and durations, stay as unparsed text.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyCommentModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Separate from newstitle and title; each has its own getter, and a caller must pick the one
	 * it filled.
	 */
	private String news_title;
	/**
	 * Exposed as getNew_id, a different property from getNewsid, even though both hold a string
	 * id.
	 */
	private String new_id;
	private String id;
	private String uid;
	private String newsid;
	private String news_oid;
	private String pub_type;
	private String content;
	/**
	 * Raw text; nothing here parses or orders comments by it.
	 */
	private String create_time;
	/**
	 * Kept as a String, so status checks are string comparisons made by the caller.
	 */
	private String status;
	/**
	 * Starts the to_comment_* group, which describes the comment being answered; all of these stay
	 * null when not set, and nothing checks that they agree with each other.
	 */
	private String to_comment_id;
	/**
	 * Stored as given; this class never splits or resolves it.
	 */
	private String path;
	private String typeCode;
	private String nickname;
	private String head_ico;
	private String signature;
	private String newstitle;
	private String news_recommend_title;
	private String to_comment_content;
	private String to_comment_nickname;
	private String to_comment_uid;
	private String to_comment_head_ico;
	private String to_comment_signature;
	/**
	 * Also appears on the related news and publish models with the same getter name, so code
	 * shared across those types can read it the same way.
	 */
	private String link_signal;
	private String share_url;
	private String news_url;
	/**
	 * Independent of newsid and new_id; none of the setters copies between them.
	 */
	private String original_news_id;
	/**
	 * title, recommend_title and url form a second set of title and link fields, apart from
	 * news_title, news_recommend_title and news_url.
	 */
	private String title;
	private String recommend_title;
	private String url;
	/**
	 * audioId, hasContent, isPay and duration are all Strings, so flags and lengths must be parsed
	 * or compared as text by the caller.
	 */
	private String audioId;
	private String hasContent;
	private String isPay;
	private String duration;
	/**
	 * Distinct from originauthor; the two are set and read separately.
	 */
	private String author;
	/**
	 * The only list field; it starts empty, so getNews_thumbList is non-null until
	 * setNews_thumbList(null), and the setter stores the caller's list by reference.
	 */
	private List<String> news_thumbList = new ArrayList<String>();
	private String originauthor;

	public String getNews_title() {
		return news_title;
	}

	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}

	public String getNew_id() {
		return new_id;
	}

	public void setNew_id(String new_id) {
		this.new_id = new_id;
	}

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

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getNews_oid() {
		return news_oid;
	}

	public void setNews_oid(String news_oid) {
		this.news_oid = news_oid;
	}

	public String getPub_type() {
		return pub_type;
	}

	public void setPub_type(String pub_type) {
		this.pub_type = pub_type;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTo_comment_id() {
		return to_comment_id;
	}

	public void setTo_comment_id(String to_comment_id) {
		this.to_comment_id = to_comment_id;
	}

	public String getPath() {
		return path;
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

	public String getHead_ico() {
		return head_ico;
	}

	public void setHead_ico(String head_ico) {
		this.head_ico = head_ico;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getNewstitle() {
		return newstitle;
	}

	public void setNewstitle(String newstitle) {
		this.newstitle = newstitle;
	}

	public String getNews_recommend_title() {
		return news_recommend_title;
	}

	public void setNews_recommend_title(String news_recommend_title) {
		this.news_recommend_title = news_recommend_title;
	}

	public String getTo_comment_content() {
		return to_comment_content;
	}

	public void setTo_comment_content(String to_comment_content) {
		this.to_comment_content = to_comment_content;
	}

	public String getTo_comment_nickname() {
		return to_comment_nickname;
	}

	public void setTo_comment_nickname(String to_comment_nickname) {
		this.to_comment_nickname = to_comment_nickname;
	}

	public String getTo_comment_uid() {
		return to_comment_uid;
	}

	public void setTo_comment_uid(String to_comment_uid) {
		this.to_comment_uid = to_comment_uid;
	}

	public String getTo_comment_head_ico() {
		return to_comment_head_ico;
	}

	public void setTo_comment_head_ico(String to_comment_head_ico) {
		this.to_comment_head_ico = to_comment_head_ico;
	}

	public String getTo_comment_signature() {
		return to_comment_signature;
	}

	public void setTo_comment_signature(String to_comment_signature) {
		this.to_comment_signature = to_comment_signature;
	}

	public String getLink_signal() {
		return link_signal;
	}

	public void setLink_signal(String link_signal) {
		this.link_signal = link_signal;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getNews_url() {
		return news_url;
	}

	public void setNews_url(String news_url) {
		this.news_url = news_url;
	}

	public String getOriginal_news_id() {
		return original_news_id;
	}

	public void setOriginal_news_id(String original_news_id) {
		this.original_news_id = original_news_id;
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

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public List<String> getNews_thumbList() {
		return news_thumbList;
	}

	public void setNews_thumbList(List<String> news_thumbList) {
		this.news_thumbList = news_thumbList;
	}

	public String getOriginauthor() {
		return originauthor;
	}

	public void setOriginauthor(String originauthor) {
		this.originauthor = originauthor;
	}

}
