/*
 * Holds code, msg and content as strings, and nothing here parses content, so the caller decides
 * how to read it.
 */
package com.fenlalio.news.model;

/**
 * 公司详情
 */
public class ModelCorpDetail {
	private String code;
	private String msg;
	private String content;// data的原文

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getContent() {
		return content;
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

}
