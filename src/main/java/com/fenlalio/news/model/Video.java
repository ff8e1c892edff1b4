/*
 * Mutable record for one media item: twenty fields that the twenty-argument constructor sets in
 * declaration order, plus is_collect, which only its own setter writes. Accessors store and return
 * references without checks, and toString renders the twenty constructor fields but not
 * is_collect.
 */
package com.fenlalio.news.model;

import java.util.List;

public class Video {
	
	/**
	 * Flag-like values here, such as is_playing, is_show_recommend_title, isVideo and isMoreThumb,
	 * are kept as Strings, so how a value counts as true is decided by the code that compares it;
	 * nothing in this class converts them.
	 */
	private String is_playing;
	private String link_signal;
	private String title;
	private String comment_count;
	private String origin;
	private String sendtime;
	private String is_show_recommend_title;
	private String pub_type;
	private String url;
	/**
	 * Has no initial value, so it is null after the no-argument constructor; code iterating the
	 * thumbnails should expect null as well as an empty list.
	 */
	private List<String> thumb;
	private String recommend_title;
	private String id;
	private String channel;
	private String isVideo;
	private String position;
	private String author;
	private String tid;
	private String scale;
	private String share_url;
	private String isMoreThumb;
	
	/**
	 * Left out of the full constructor and of toString, so it stays null until setIs_collect is
	 * called and never appears in printed output.
	 */
	private String is_collect;
	
	
	public String getIs_playing() {
		return is_playing;
	}
	public void setIs_playing(String is_playing) {
		this.is_playing = is_playing;
	}
	public String getLink_signal() {
		return link_signal;
	}
	public void setLink_signal(String link_signal) {
		this.link_signal = link_signal;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
	public String getSendtime() {
		return sendtime;
	}
	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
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
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * Returns the stored list reference itself; changes made through it alter this Video.
	 */
	public List<String> getThumb() {
		return thumb;
	}
	public void setThumb(List<String> thumb) {
		this.thumb = thumb;
	}
	public String getRecommend_title() {
		return recommend_title;
	}
	public void setRecommend_title(String recommend_title) {
		this.recommend_title = recommend_title;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public String getIsVideo() {
		return isVideo;
	}
	public void setIsVideo(String isVideo) {
		this.isVideo = isVideo;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public String getScale() {
		return scale;
	}
	public void setScale(String scale) {
		this.scale = scale;
	}
	public String getShare_url() {
		return share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	public String getIsMoreThumb() {
		return isMoreThumb;
	}
	public void setIsMoreThumb(String isMoreThumb) {
		this.isMoreThumb = isMoreThumb;
	}

	/**
	 * Because every parameter except thumb is a String, swapping two neighbouring arguments
	 * compiles without error and silently mixes fields, so call sites must follow the declared
	 * order exactly; the thumb list is kept by reference, not copied.
	 */
	public Video(String is_playing, String link_signal, String title,
			String comment_count, String origin, String sendtime,
			String is_show_recommend_title, String pub_type, String url,
			List<String> thumb, String recommend_title, String id,
			String channel, String isVideo, String position, String author,
			String tid, String scale, String share_url, String isMoreThumb) {
		super();
		this.is_playing = is_playing;
		this.link_signal = link_signal;
		this.title = title;
		this.comment_count = comment_count;
		this.origin = origin;
		this.sendtime = sendtime;
		this.is_show_recommend_title = is_show_recommend_title;
		this.pub_type = pub_type;
		this.url = url;
		this.thumb = thumb;
		this.recommend_title = recommend_title;
		this.id = id;
		this.channel = channel;
		this.isVideo = isVideo;
		this.position = position;
		this.author = author;
		this.tid = tid;
		this.scale = scale;
		this.share_url = share_url;
		this.isMoreThumb = isMoreThumb;
	}
	
	/**
	 * Leaves every field null, including thumb and is_collect, for filling through setters.
	 */
	public Video() {
		super();
	}
	/**
	 * Builds the text by plain concatenation, so null fields print as the word null and thumb
	 * prints through the list's own toString.
	 */
	@Override
	public String toString() {
		return "Video [is_playing=" + is_playing + ", link_signal="
				+ link_signal + ", title=" + title + ", comment_count="
				+ comment_count + ", origin=" + origin + ", sendtime="
				+ sendtime + ", is_show_recommend_title="
				+ is_show_recommend_title + ", pub_type=" + pub_type + ", url="
				+ url + ", thumb=" + thumb + ", recommend_title="
				+ recommend_title + ", id=" + id + ", channel=" + channel
				+ ", isVideo=" + isVideo + ", position=" + position
				+ ", author=" + author + ", tid=" + tid + ", scale=" + scale
				+ ", share_url=" + share_url + ", isMoreThumb=" + isMoreThumb
				+ "]";
	}
	public String getIs_collect() {
		return is_collect;
	}
	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}
	

}
