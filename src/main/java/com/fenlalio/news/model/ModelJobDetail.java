/*
 * Holds a code, message, content string and project id for one job detail, each a nullable string
 * set only through its setter.
 */
package com.fenlalio.news.model;

/**
 * 职位详情
 */
public class ModelJobDetail {
	private String code;
	private String msg;
	private String content;// data的原文
	private String projectid;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * Nothing here parses the content, so readers get the text exactly as set.
	 */
	public String getContent() {
		return content;
	}

	public String getProjectid() {
		return projectid;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setProjectid(String projectid) {
		this.projectid = projectid;
	}

}
