/*
 * One comment held as plain string fields. cid, pid and uid have setters only. created and
 * sendtime are stored as text in whatever form they were set.
 */
package com.fenlalio.news.model;

/**
 * 专题评论及编辑点评中的一条评论
 */
public class Comment {
	private String cid;
	private String pid;
	private String content;
	private String created;
	private String sendtime;
	private String uid;
	private String name;
	private String head_ico;

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHead_ico() {
		return head_ico;
	}

	public void setHead_ico(String head_ico) {
		this.head_ico = head_ico;
	}

}
