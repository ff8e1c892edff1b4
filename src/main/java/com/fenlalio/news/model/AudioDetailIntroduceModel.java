/*
 * Holds the reply status and the descriptive text of one audio album. msg, id and pid have setters
 * only; the other fields have getter and setter pairs. Every value is stored exactly as set, with
 * no parsing or defaults, so unset fields read as null.
 */
package com.fenlalio.news.model;

/**
 * 音频专辑简介
 */
public class AudioDetailIntroduceModel {
	private CodeMsg msg;
	private String id;
	private String channel;
	private String pid;
	/**
	 * updateRate is kept as text, not a number, so the getter returns whatever the setter was
	 * given.
	 */
	private String updateRate;
	private String slogan;
	private String desc;
	private String speaker;
	private String fitPerson;
	private String banner;

	public void setMsg(CodeMsg msg) {
		this.msg = msg;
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

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getUpdateRate() {
		return updateRate;
	}

	public void setUpdateRate(String updateRate) {
		this.updateRate = updateRate;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getSpeaker() {
		return speaker;
	}

	public void setSpeaker(String speaker) {
		this.speaker = speaker;
	}

	public String getFitPerson() {
		return fitPerson;
	}

	public void setFitPerson(String fitPerson) {
		this.fitPerson = fitPerson;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

}
