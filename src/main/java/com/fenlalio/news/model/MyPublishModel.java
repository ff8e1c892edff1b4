/*
 * Serializable record of one published item: thirty-one strings and three string lists, each
 * behind a plain getter and setter with no checks. It holds the item's own ids, titles and media,
 * the fields of a linked news entry (newsid, news_oid, newsurl, newstitle, originauthor,
 * news_thumbList), and per-user flags and counters. Every counter and flag stays as text, so
 * arithmetic or boolean tests need parsing by the caller.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyPublishModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	/**
	 * thumblist, imglist and news_thumbList are three independent lists; each starts empty, and
	 * each setter stores the caller's list by reference.
	 */
	private List<String> thumblist = new ArrayList<String>();
	private List<String> imglist = new ArrayList<String>();
	/**
	 * id, oid, newsid and news_oid are four separate strings; none is derived from another.
	 */
	private String id;
	private String oid;
	private String newsid;
	private String news_oid;
	/**
	 * Belongs to the linked news entry and is separate from url below; setting one leaves the
	 * other unchanged.
	 */
	private String newsurl;
	private String newstitle;
	private String originauthor;
	private List<String> news_thumbList = new ArrayList<String>();
	private String recommend_title;
	private String origin;
	private String author;
	private String sendtime;
	private String url;
	private String scale;
	private String comment_count;
	/**
	 * A String, so adding a raise means parsing it, adding one and writing it back with
	 * setRaisepNum.
	 */
	private String raisepNum;
	/**
	 * Its getters are getVedio and getVediointr, so under JavaBeans naming the properties are
	 * vedio and vediointr.
	 */
	private String vedio;
	private String vediointr;
	/**
	 * type, fromCode and typeCode are three separate strings; nothing maps one to another.
	 */
	private String type;
	private String fromCode;
	private String share_url;
	private String link_signal;
	private String typeCode;
	/**
	 * israisep and iscollect are text flags; callers compare the string values themselves.
	 */
	private String israisep;
	private String iscollect;
	private String status;
	/**
	 * upNum, downNum and pv are held as Strings, so no numeric range is enforced here.
	 */
	private String upNum;
	private String downNum;
	private String pv;
	private String pub_type;
	/**
	 * Stored exactly as given; nothing here trims, escapes or limits its length.
	 */
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getThumblist() {
		return thumblist;
	}

	public void setThumblist(List<String> thumblist) {
		this.thumblist = thumblist;
	}

	public List<String> getImglist() {
		return imglist;
	}

	public void setImglist(List<String> imglist) {
		this.imglist = imglist;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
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

	public String getNewsurl() {
		return newsurl;
	}

	public void setNewsurl(String newsurl) {
		this.newsurl = newsurl;
	}

	public String getNewstitle() {
		return newstitle;
	}

	public void setNewstitle(String newstitle) {
		this.newstitle = newstitle;
	}

	public String getOriginauthor() {
		return originauthor;
	}

	public void setOriginauthor(String originauthor) {
		this.originauthor = originauthor;
	}

	public List<String> getNews_thumbList() {
		return news_thumbList;
	}

	public void setNews_thumbList(List<String> news_thumbList) {
		this.news_thumbList = news_thumbList;
	}

	public String getRecommend_title() {
		return recommend_title;
	}

	public void setRecommend_title(String recommend_title) {
		this.recommend_title = recommend_title;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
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

	public String getVedio() {
		return vedio;
	}

	public void setVedio(String vedio) {
		this.vedio = vedio;
	}

	public String getVediointr() {
		return vediointr;
	}

	public void setVediointr(String vediointr) {
		this.vediointr = vediointr;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFromCode() {
		return fromCode;
	}

	public void setFromCode(String fromCode) {
		this.fromCode = fromCode;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getLink_signal() {
		return link_signal;
	}

	public void setLink_signal(String link_signal) {
		this.link_signal = link_signal;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getIsraisep() {
		return israisep;
	}

	public void setIsraisep(String israisep) {
		this.israisep = israisep;
	}

	public String getIscollect() {
		return iscollect;
	}

	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUpNum() {
		return upNum;
	}

	public void setUpNum(String upNum) {
		this.upNum = upNum;
	}

	public String getDownNum() {
		return downNum;
	}

	public void setDownNum(String downNum) {
		this.downNum = downNum;
	}

	public String getPv() {
		return pv;
	}

	public void setPv(String pv) {
		this.pv = pv;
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

}
