/*
 * Describes one news special-topic entry: id, title and recommended title, source, send time,
 * comment count, two type strings, thumbnails, a follow state and an author list. Both lists start
 * empty and the follow state starts false. getSiweita_type and getPub_type turn null into "",
 * while the other string getters return null when unset. Because the class implements
 * Serializable, each ModelAuthor in the list must also serialize for the whole object to
 * serialize.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻专题model
 *
 * 
 */
public class ModelNewSpec implements Serializable {
	/**
	 * No serialVersionUID is declared, so the runtime derives one from the class structure, and
	 * changing the fields changes it.
	 */
	private String news_id;
	private String title;// 标题
	private String recommend_title;// 推荐标题
	private String origin;// 来源
	private String sendtime;
	/**
	 * A string, not a number; nothing here parses it.
	 */
	private String comment_count;// 评论数
	private String siweita_type;// 思维塔
	/**
	 * Starts empty and is replaced by reference, not copied, when setThumblist is called.
	 */
	private List<String> thumblist=new ArrayList<>();// 图片
	private String pub_type;
	private boolean followState = false;// 关注
	private List<ModelAuthor> authorlist = new ArrayList<>();// 作者

	public boolean isFollowState() {
		return followState;
	}

	public void setFollowState(boolean followState) {
		this.followState = followState;
	}

	public List<ModelAuthor> getAuthorlist() {
		return authorlist;
	}

	public void setAuthorlist(List<ModelAuthor> authorlist) {
		this.authorlist = authorlist;
	}

	public String getNews_id() {
		return news_id;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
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

	public List<String> getThumblist() {
		return thumblist;
	}

	public void setThumblist(List<String> thumblist) {
		this.thumblist = thumblist;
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

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getSiweita_type() {
		// A null value becomes "" so callers can compare or display it without a null check;
		// getPub_type does the same.
		return siweita_type==null?"":siweita_type;
	}

	public void setSiweita_type(String siweita_type) {
		this.siweita_type = siweita_type;
	}

	public String getPub_type() {
		return pub_type==null?"":pub_type;
	}

	public void setPub_type(String pub_type) {
		this.pub_type = pub_type;
	}
}
