/*
 * Holds one live post: its id, msg text, send time, comment count, raisepNum, voiceMsg and its
 * play time, nickname, career, head_ico and datestr, plus a list of image strings and a
 * ModelVideo. The image list and video object are created with each instance, so neither getter
 * returns null unless a setter is passed null.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelLiveNew implements Serializable {

	private static final long serialVersionUID = 1L;
	private String comment_count;
	/**
	 * Starts as an empty list, so a post with no images reports size 0 rather than null.
	 */
	private List<String> imgMsg = new ArrayList<String>();
	/**
	 * A fresh ModelVideo is built for every post whether or not a video is later set, and default
	 * serialization writes it too, so ModelVideo must be Serializable for this class to serialize.
	 */
	private ModelVideo videoMsg = new ModelVideo();
	private String raisepNum;
	private String id;
	private String msg;
	private String sendtime;
	private String voiceMsg;
	private String voiceMsgPlayTime;
	private String nickname;
	private String career;
	private String head_ico;
	private String datestr;

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public List<String> getImgMsg() {
		return imgMsg;
	}

	public void setImgMsg(List<String> imgMsg) {
		this.imgMsg = imgMsg;
	}

	public ModelVideo getVideoMsg() {
		return videoMsg;
	}

	public void setVideoMsg(ModelVideo videoMsg) {
		this.videoMsg = videoMsg;
	}

	public String getRaisepNum() {
		return raisepNum;
	}

	public void setRaisepNum(String raisepNum) {
		this.raisepNum = raisepNum;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getVoiceMsg() {
		return voiceMsg;
	}

	public void setVoiceMsg(String voiceMsg) {
		this.voiceMsg = voiceMsg;
	}

	public String getVoiceMsgPlayTime() {
		return voiceMsgPlayTime;
	}

	public void setVoiceMsgPlayTime(String voiceMsgPlayTime) {
		this.voiceMsgPlayTime = voiceMsgPlayTime;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCareer() {
		return career;
	}

	public void setCareer(String career) {
		this.career = career;
	}

	public String getHead_ico() {
		return head_ico;
	}

	public void setHead_ico(String head_ico) {
		this.head_ico = head_ico;
	}

	public String getDatestr() {
		return datestr;
	}

	public void setDatestr(String datestr) {
		this.datestr = datestr;
	}

}
