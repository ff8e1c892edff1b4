/*
 * Serializable data holder for one entry in a list of items, with String fields and a list of
 * thumbnail strings, built either empty and filled by setters or in one call through the
 * ten-argument constructor.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The suppressed warning is the missing serialVersionUID; without one, Java derives the id from
 * the class shape, so adding or removing a field makes previously serialized instances fail to
 * deserialize.
 */
@SuppressWarnings("serial")
public class SpecialList implements Serializable {

	private String order;
	private String type;
	private String title;
	private String recommend_title;
	/**
	 * Starts as an empty ArrayList so the no-argument constructor yields a non-null list, but the
	 * full constructor and setThumb replace it with whatever is passed, including null.
	 */
	private List<String> thumb=new ArrayList<String>();
	private String sendtime;
	private String share_url;
	private String isVideo;
	private String pub_type;
	private String newsid;
	
	public SpecialList() {
		super();
	}
	public SpecialList(String order, String type, String title,
			String recommend_title, List<String> thumb, String sendtime,
			String share_url, String isVideo, String pub_type,String newsid) {
		super();
		this.order = order;
		this.type = type;
		this.title = title;
		this.recommend_title = recommend_title;
		this.thumb = thumb;
		this.sendtime = sendtime;
		this.share_url = share_url;
		this.isVideo = isVideo;
		this.pub_type = pub_type;
		this.newsid=newsid;
	}
	public String getOrder() {
		return order;
	}
	public String getType() {
		return type;
	}
	public String getTitle() {
		return title;
	}
	public String getRecommend_title() {
		return recommend_title;
	}
	/**
	 * Returns the stored list itself, so adding or removing items through it changes this object.
	 */
	public List<String> getThumb() {
		return thumb;
	}
	public String getSendtime() {
		return sendtime;
	}
	public String getShare_url() {
		return share_url;
	}
	public String getIsVideo() {
		return isVideo;
	}
	public String getPub_type() {
		return pub_type;
	}
	public String getNewsid() {
		return newsid;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setRecommend_title(String recommend_title) {
		this.recommend_title = recommend_title;
	}
	public void setThumb(List<String> thumb) {
		this.thumb = thumb;
	}
	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	public void setIsVideo(String isVideo) {
		this.isVideo = isVideo;
	}
	public void setPub_type(String pub_type) {
		this.pub_type = pub_type;
	}
	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

}
