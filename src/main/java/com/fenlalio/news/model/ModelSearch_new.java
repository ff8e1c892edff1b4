/*
 * Holds one search result: ids, titles, source and timing text, link and share fields, marker
 * strings such as isVideo, isPay and hasContent, channel fields, a thumblist and a nested
 * Retweeted entry. Every flag-like field is a string, not a boolean, so callers compare text.
 * thumblist is created eagerly while retweeted starts null, and the whole entry is serializable.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelSearch_new implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Created empty per instance; setThumblist replaces the reference with the caller's list, so
	 * later changes made through either reference are seen by both.
	 */
	private List<String> thumblist = new ArrayList<String>();
	private String id;
	private String title;
	private String recommend_title;
	private String origin;
	private String author;
	private String sendtime;
	private String url;
	/**
	 * Stored as text; nothing here converts it to a number.
	 */
	private String scale;
	private String comment_count;
	private String link_signal;
	private String oid;
	/**
	 * A string rather than a boolean: the getter returns whatever text was set, and null if never
	 * set, so callers must decide what value counts as true.
	 */
	private String is_show_recommend_title;
	private String pub_type;
	private String share_url;
	/**
	 * isVideo, isPay and hasContent are strings too; their getters return the text unchanged, with
	 * null meaning the field was never set.
	 */
	private String isVideo;
	private String audioId;
	private String isPay;
	/**
	 * Kept as text; no unit or number parsing happens here.
	 */
	private String duration;
	private String hasContent;
	/**
	 * channelId and channel are separate values; setting one never updates the other.
	 */
	private String channelId;
	private String channel;
	/**
	 * Null until set; because default serialization writes it with this object, Retweeted must be
	 * Serializable for writeObject to succeed.
	 */
	private Retweeted retweeted;

	public List<String> getThumblist() {
		return thumblist;
	}

	public void setThumblist(List<String> thumblist) {
		this.thumblist = thumblist;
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

	public String getLink_signal() {
		return link_signal;
	}

	public void setLink_signal(String link_signal) {
		this.link_signal = link_signal;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getIs_show_recommend_title() {
		return is_show_recommend_title;
	}

	public void setIs_show_recommend_title(String is_show_recommend_title) {
		this.is_show_recommend_title = is_show_recommend_title;
	}

	public String getPub_type() {
		return pub_type;
	}

	public void setPub_type(String pub_type) {
		this.pub_type = pub_type;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getIsVideo() {
		return isVideo;
	}

	public void setIsVideo(String isVideo) {
		this.isVideo = isVideo;
	}

	public String getAudioId() {
		return audioId;
	}

	public void setAudioId(String audioId) {
		this.audioId = audioId;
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

	public String getHasContent() {
		return hasContent;
	}

	public void setHasContent(String hasContent) {
		this.hasContent = hasContent;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public Retweeted getRetweeted() {
		return retweeted;
	}

	public void setRetweeted(Retweeted retweeted) {
		this.retweeted = retweeted;
	}

}
