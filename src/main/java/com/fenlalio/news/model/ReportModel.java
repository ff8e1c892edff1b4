/*
 * Mutable record for one list item that mixes article data such as title, url, thumb, author and
 * send time with counters, audio attributes and a download progress value. It declares no
 * constructor, so instances come from the implicit no-argument one and are filled field by field
 * through setters; every String field and progress start as null and status starts at 0. No method
 * derives or validates anything: each getter returns exactly what its setter last stored.
 */
package com.fenlalio.news.model;

public class ReportModel {
	
	/**
	 * Primitive int, so it cannot be null and reads as 0 until setStatus is called; an unset
	 * status looks the same as an explicit 0.
	 */
	private int status;
	//下载进度
	private Long progress;
		
	/**
	 * Eight String fields declared on one line; each has its own getter and setter further down,
	 * so a field added here is only reachable from outside once a matching accessor pair is
	 * written too.
	 */
	private String audio,audioId, duration,isPay,hasContent,area,cycle,size;
	
	private String code;
	private String news_id;
	private String url;
	private String title;
	private String recommend_title;
	private String thumb;
	private String sendtime;
	/**
	 * This count, like raisepNum, goodComNum, badComNum, upNum, downNum, partakeNum and
	 * blessCount, is held as text, so arithmetic on it needs an explicit parse such as
	 * Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
	 */
	private String comment_count;
	private String raisepNum;
	private String author;
	private String origin;
	private String goodComNum;
	private String badComNum;
	private String pub_type;
	private String link_signal;
	private String new_oid;
	private String attitude;
	private String blessTitle;
	private String blessCount;
	private String zbThumb;
	private String downNum;
	private String upNum;
	/**
	 * Flag-like fields such as isAnonymous, isScene, isDianPing, isPay and hasContent are Strings
	 * rather than booleans, so whether a value counts as true depends on how the reading code
	 * compares the text; nothing here converts them.
	 */
	private String isAnonymous;
	private String partakeNum;
	private String isScene;
	private String corpname_short;
	
	/**
	 * Five more String fields on one line; position and longitude are plain text like every other
	 * field, with no numeric parsing.
	 */
	private String commentId,specialId,typeIds,position,longitude;
	private String city;
	private String anticipationScore;
	private String isDianPing;
	private String zbHeaderIco,zbUser;
	/**
	 * Held as a single String rather than a list, so splitting it into separate ids is left to the
	 * code that reads it.
	 */
	private String authorIds;
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public Long getProgress() {
		return progress;
	}
	/**
	 * Accepts null, which the boxed Long allows for an unset progress; reading it into a long
	 * while null throws NullPointerException.
	 */
	public void setProgress(Long progress) {
		this.progress = progress;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getCorpname_short() {
		return corpname_short;
	}
	public void setCorpname_short(String corpname_short) {
		this.corpname_short = corpname_short;
	}
	public String getNews_id() {
		return news_id;
	}
	public void setNews_id(String news_id) {
		this.news_id = news_id;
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
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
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
	public String getPub_type() {
		return pub_type;
	}
	public void setPub_type(String pub_type) {
		this.pub_type = pub_type;
	}
	public String getLink_signal() {
		return link_signal;
	}
	public void setLink_signal(String link_signal) {
		this.link_signal = link_signal;
	}
	public String getNew_oid() {
		return new_oid;
	}
	public void setNew_oid(String new_oid) {
		this.new_oid = new_oid;
	}
	public String getAttitude() {
		return attitude;
	}
	public void setAttitude(String attitude) {
		this.attitude = attitude;
	}
	public String getBlessTitle() {
		return blessTitle;
	}
	public void setBlessTitle(String blessTitle) {
		this.blessTitle = blessTitle;
	}
	public String getBlessCount() {
		return blessCount;
	}
	public void setBlessCount(String blessCount) {
		this.blessCount = blessCount;
	}
	public String getZbThumb() {
		return zbThumb;
	}
	public void setZbThumb(String zbThumb) {
		this.zbThumb = zbThumb;
	}
	public String getZbHeaderIco() {
		return zbHeaderIco;
	}
	public void setZbHeaderIco(String zbHeaderIco) {
		this.zbHeaderIco = zbHeaderIco;
	}
	public String getZbUser() {
		return zbUser;
	}
	public void setZbUser(String zbUser) {
		this.zbUser = zbUser;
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
	public String getIsAnonymous() {
		return isAnonymous;
	}
	public void setIsAnonymous(String isAnonymous) {
		this.isAnonymous = isAnonymous;
	}
	public String getCommentId() {
		return commentId;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public String getIsScene() {
		return isScene;
	}
	public void setIsScene(String isScene) {
		this.isScene = isScene;
	}
	public String getPartakeNum() {
		return partakeNum;
	}
	public void setPartakeNum(String partakeNum) {
		this.partakeNum = partakeNum;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getSpecialId() {
		return specialId;
	}
	public void setSpecialId(String specialId) {
		this.specialId = specialId;
	}
	public String getTypeIds() {
		return typeIds;
	}
	public void setTypeIds(String typeIds) {
		this.typeIds = typeIds;
	}
	public String getIsDianPing() {
		return isDianPing;
	}
	public void setIsDianPing(String isDianPing) {
		this.isDianPing = isDianPing;
	}
	public String getAnticipationScore() {
		return anticipationScore;
	}
	public void setAnticipationScore(String anticipationScore) {
		this.anticipationScore = anticipationScore;
	}
	public String getGoodComNum() {
		return goodComNum;
	}
	public void setGoodComNum(String goodComNum) {
		this.goodComNum = goodComNum;
	}
	public String getBadComNum() {
		return badComNum;
	}
	public void setBadComNum(String badComNum) {
		this.badComNum = badComNum;
	}
	public String getAuthorIds() {
		return authorIds;
	}
	public void setAuthorIds(String authorIds) {
		this.authorIds = authorIds;
	}
	/**
	 * audio, audioId and duration come from the one-line declaration at the top; duration is text,
	 * so any time value must be parsed by the caller.
	 */
	public String getAudio() {
		return audio;
	}
	public void setAudio(String audio) {
		this.audio = audio;
	}
	public String getAudioId() {
		return audioId;
	}
	public void setAudioId(String audioId) {
		this.audioId = audioId;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getIsPay() {
		return isPay;
	}
	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}
	public String getHasContent() {
		return hasContent;
	}
	public void setHasContent(String hasContent) {
		this.hasContent = hasContent;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getCycle() {
		return cycle;
	}
	public void setCycle(String cycle) {
		this.cycle = cycle;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	
}
