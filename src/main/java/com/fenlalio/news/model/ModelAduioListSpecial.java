/*
 * Describes an audio album: its id, title, artwork, channel, update rate, slogan, description,
 * speaker, audience, playback position and audio items. It implements Serializable with a fixed
 * serialVersionUID, so a whole album, list included, can be written with Java serialization. The
 * list can be filled through getAudioList or replaced whole with setAudioList.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 音频专辑及其音频列表
 */
public class ModelAduioListSpecial implements Serializable {
	/**
	 * A serialized album whose stored UID differs from this one makes readObject throw
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String thumb;
	private String pid;
	private String channel;
	private String banner;
	private String updateRate;
	private String slogan;
	private String desc;
	private String speaker;
	private String fitPerson;
	/**
	 * Kept as text, so parse it to a number before seeking.
	 */
	private String curPosition;// 当前播放位置
	/**
	 * Starts empty, so the player can add to it directly. NewModel is Serializable, so the whole
	 * special serializes with it.
	 */
	private List<NewModel> audioList = new ArrayList<NewModel>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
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

	public String getCurPosition() {
		return curPosition;
	}

	public void setCurPosition(String curPosition) {
		this.curPosition = curPosition;
	}

	public List<NewModel> getAudioList() {
		return audioList;
	}

	/**
	 * Replaces the list reference without copying, so passing null makes getAudioList return null
	 * instead of the empty default.
	 */
	public void setAudioList(List<NewModel> audioList) {
		this.audioList = audioList;
	}

}
