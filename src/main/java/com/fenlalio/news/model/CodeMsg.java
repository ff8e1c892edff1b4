/*
 * Holds the status code and message of a server reply, both as strings. It also holds optional
 * values that only some replies carry, such as a session id, tokens, a comment id, a score or a
 * title. Fields missing from a reply stay null. sid and systime have setters only.
 */
package com.fenlalio.news.model;

/**
 * 接口返回的code和msg，及个别接口附带的值
 */
public class CodeMsg {
	/**
	 * code is a String, so compare it as text, not as a number.
	 */
	private String code;
	private String msg;
	private String value;
	private String session_id;
	private String sid;
	private String commentid;
	private String score;
	private String title;
	private String systime;
	private String token;
	private String ctoken;
	/**
	 * index and audioId are filled by the audio player, not by a server reply.
	 */
	private int index;
	/**
	 * Like index, audioId is set by the player side. index defaults to 0 and audioId to null.
	 */
	private String audioId;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getSession_id() {
		return session_id;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getCommentid() {
		return commentid;
	}

	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSystime(String systime) {
		this.systime = systime;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCtoken() {
		return ctoken;
	}

	public void setCtoken(String ctoken) {
		this.ctoken = ctoken;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getAudioId() {
		return audioId;
	}

	public void setAudioId(String audioId) {
		this.audioId = audioId;
	}

}
