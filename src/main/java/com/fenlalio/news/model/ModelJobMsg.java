/*
 * Holds one message entry: code and msg strings, the entry's id, post time, corpname, content and
 * readed value, plus a selection flag that starts false.
 */
package com.fenlalio.news.model;

/**
 * 求职消息；详情接口也用它带回code和msg
 */
public class ModelJobMsg {
	private String code;
	private String msg;
	private String id;
	private String posttime;
	private String corpname;
	private String content;
	private String readed;
	/**
	 * Selection flag for the edit mode; false until setIschoose.
	 */
	private boolean ischoose;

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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPosttime() {
		return posttime;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public String getCorpname() {
		return corpname;
	}

	public void setCorpname(String corpname) {
		this.corpname = corpname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setReaded(String readed) {
		this.readed = readed;
	}

	/**
	 * JavaBeans introspection sees this as the boolean property ischoose, the same name
	 * ModelJobCollect exposes.
	 */
	public boolean isIschoose() {
		return ischoose;
	}

	/**
	 * Setting true marks the entry; nothing here clears it, so a caller must reset it to false to
	 * unselect.
	 */
	public void setIschoose(boolean ischoose) {
		this.ischoose = ischoose;
	}

}
