/*
 * Carries the data of one push entry as nineteen String fields with plain accessors and no
 * behaviour. Values whose names read like flags (isPay, hasContent, is_h5, is_atlas), numbers
 * (duration, cat_id) or times (sendtime) are all stored as text. Each reader must parse them and
 * decide what a null, never-set value means.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

public class PushDataModel implements Serializable {

	/**
	 * Fixed so serialized copies survive recompiling; removing or retyping a field still breaks or
	 * empties older copies.
	 */
	private static final long serialVersionUID = 1L;
	private String sourceurl;
	private String cat_id;
	private String desc_style;
	/**
	 * Stored verbatim; no colour format check or conversion happens here.
	 */
	private String color_value;
	private String id;
	/**
	 * type, pub_type and typeCode are three separate fields; setting one leaves the others
	 * untouched.
	 */
	private String type;
	private String pub_type;
	private String typeCode;
	private String title;
	private String sendtime;
	private String audioId;
	/**
	 * A String rather than a boolean, so tests against it must use equals, since == compares
	 * references.
	 */
	private String isPay;
	private String thumb;
	/**
	 * No unit or numeric range is enforced; any text, including an empty string, is accepted.
	 */
	private String duration;
	private String share_url;
	private String hasContent;
	private String is_h5;
	private String is_atlas;
	private String pushlogid;

	public String getSourceurl() {
		return sourceurl;
	}

	public void setSourceurl(String sourceurl) {
		this.sourceurl = sourceurl;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getDesc_style() {
		return desc_style;
	}

	public void setDesc_style(String desc_style) {
		this.desc_style = desc_style;
	}

	public String getColor_value() {
		return color_value;
	}

	public void setColor_value(String color_value) {
		this.color_value = color_value;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPub_type() {
		return pub_type;
	}

	public void setPub_type(String pub_type) {
		this.pub_type = pub_type;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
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

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getHasContent() {
		return hasContent;
	}

	public void setHasContent(String hasContent) {
		this.hasContent = hasContent;
	}

	public String getIs_h5() {
		return is_h5;
	}

	public void setIs_h5(String is_h5) {
		this.is_h5 = is_h5;
	}

	public String getIs_atlas() {
		return is_atlas;
	}

	public void setIs_atlas(String is_atlas) {
		this.is_atlas = is_atlas;
	}

	public String getPushlogid() {
		return pushlogid;
	}

	public void setPushlogid(String pushlogid) {
		this.pushlogid = pushlogid;
	}

}
