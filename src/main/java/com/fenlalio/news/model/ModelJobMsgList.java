/*
 * Carries a code and message together with a list of message entries.
 */
package com.fenlalio.news.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 求职消息列表
 */
public class ModelJobMsgList {
	private String code;
	private String msg;
	/**
	 * Starts empty; the parser adds the messages to it.
	 */
	private List<ModelJobMsg> list = new ArrayList<ModelJobMsg>();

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

	/**
	 * The list is created once with the instance and, lacking a setter, is only changed through
	 * the reference returned here.
	 */
	public List<ModelJobMsg> getList() {
		return list;
	}

}
