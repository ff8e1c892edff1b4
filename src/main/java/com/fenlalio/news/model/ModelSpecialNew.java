/*
 * Describes one item in a special news listing: ids, channel, type, timing, titles, share and link
 * fields, a thumbnail list and a SuperVideoPlayer reference. Most getters return the stored value
 * as is. getNew_oid, getTypeId, getPub_type, getType and getIsVideo turn null into "", and
 * getIs_playing turns null into "0", so callers can compare those values without null checks while
 * the other getters may still return null.
 */
package com.fenlalio.news.model;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class ModelSpecialNew {

	private String new_oid;
	private String channel;// 频道名称
	private String channelId;
	private String url;
	private String type;
	private String typeId;
	private String sendtime;
	private String pub_type;
	private String title;
	private String newsid;
	private String order;
	private String recommend_title;
	private String link_signal;
	/**
	 * is_playing has no initial value, and its getter reports "0" for that unset state, so an
	 * unset item and one explicitly set to "0" look the same to callers.
	 */
	private String is_playing;
	private String comment_count;
	private String share_url;
	private String isVideo;
	/**
	 * thumblist starts empty and its getter returns the live list; setThumblist stores the given
	 * reference, so passing null makes getThumblist return null.
	 */
	private List<String> thumblist = new ArrayList<String>();
	/**
	 * The model only stores and returns this player; it never creates, starts or releases it, so
	 * whoever calls setPlayer owns its lifetime.
	 */
	private SuperVideoPlayer player;


	public String getNew_oid() {
		return new_oid == null ? "" : new_oid;
	}

	public void setNew_oid(String new_oid) {
		this.new_oid = new_oid;
	}

	public String getIs_playing() {
		return is_playing == null ? "0" : is_playing;
	}

	public void setIs_playing(String is_playing) {
		this.is_playing = is_playing;
	}

	public SuperVideoPlayer getPlayer() {
		return player;
	}

	public void setPlayer(SuperVideoPlayer player) {
		this.player = player;
	}

	/**
	 * comment_count has no default and no null guard, so this getter can return null.
	 */
	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTypeId() {
		return typeId == null ? "" : typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getPub_type() {
		return pub_type == null ? "" : pub_type;
	}

	public void setPub_type(String pub_type) {
		this.pub_type = pub_type;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getType() {
		return type == null ? "" : type;
	}

	public void setType(String type) {
		this.type = type;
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

	/**
	 * A null isVideo reads as "", so comparing the result to a flag value simply fails for unset
	 * items instead of throwing.
	 */
	public String getIsVideo() {
		return isVideo == null ? "" : isVideo;
	}

	public void setIsVideo(String isVideo) {
		this.isVideo = isVideo;
	}
}
