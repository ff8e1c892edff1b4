/*
 * Holds one news item's full detail: id, uid, oid and new_oid, type and from codes, url, titles,
 * content, send time, counters, author and origin, video and image strings with their intr text, a
 * Retweeted item, thumblist, keywords, share url, source info and from. All fields are independent
 * mutable values with no cross-checks between them. Only thumblist is created eagerly; retweeted
 * and sourceinfo stay null until set. Default Java serialization writes the nested Retweeted and
 * SourceInfo objects along with this one.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelNewDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String uid;
	/**
	 * Kept as the raw code string; no mapping to a type happens in this class.
	 */
	private String typeCode;
	private String oid;
	private String url;
	private String title;
	private String recommend_title;
	private String content;
	private String sendtime;
	/**
	 * comment_count and raisepNum are text, so a caller doing arithmetic must parse them and
	 * handle null, empty or non-numeric values.
	 */
	private String comment_count;
	private String raisepNum;
	private String author;
	private String origin;
	private String video;
	private String videointr;
	/**
	 * Null until setRetweeted runs, so callers must null-check before reading through it; once
	 * set, Retweeted must be Serializable or writing this object fails with
	 * NotSerializableException.
	 */
	private Retweeted retweeted;
	private String image;
	private String imageintr;
	private String fromCode;
	private String link_signal;
	/**
	 * Created empty so it is never null by default; setThumblist stores the given reference, so
	 * later changes to that list show here.
	 */
	private List<String> thumblist = new ArrayList<String>();
	private String new_oid;
	private String keywords;
	private String share_url;
	/**
	 * Null by default like retweeted; its type must also be Serializable for this object to
	 * serialize.
	 */
	private SourceInfo sourceinfo;
	/**
	 * Separate from fromCode; each is set on its own and nothing keeps the two in step.
	 */
	private String from;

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

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getRaisepNum() {
		return raisepNum;
	}

	public void setRaisepNum(String raisepNum) {
		this.raisepNum = raisepNum;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getVideointr() {
		return videointr;
	}

	public void setVideointr(String videointr) {
		this.videointr = videointr;
	}

	public Retweeted getRetweeted() {
		return retweeted;
	}

	public void setRetweeted(Retweeted retweeted) {
		this.retweeted = retweeted;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImageintr() {
		return imageintr;
	}

	public void setImageintr(String imageintr) {
		this.imageintr = imageintr;
	}

	public String getFromCode() {
		return fromCode;
	}

	public void setFromCode(String fromCode) {
		this.fromCode = fromCode;
	}

	public String getLink_signal() {
		return link_signal;
	}

	public void setLink_signal(String link_signal) {
		this.link_signal = link_signal;
	}

	public List<String> getThumblist() {
		return thumblist;
	}

	public void setThumblist(List<String> thumblist) {
		this.thumblist = thumblist;
	}

	public String getNew_oid() {
		return new_oid;
	}

	public void setNew_oid(String new_oid) {
		this.new_oid = new_oid;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public SourceInfo getSourceinfo() {
		return sourceinfo;
	}

	public void setSourceinfo(SourceInfo sourceinfo) {
		this.sourceinfo = sourceinfo;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

}
