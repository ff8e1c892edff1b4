/*
 * Wraps a comments-to-me response with its code, msg and the comment list, which getList returns
 * live.
 */
package com.fenlalio.news.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论我的列表
 */
public class ModelCommentToMyList {
	private String code;
	private String msg;
	/**
	 * Starts empty; the parser adds the comments to it.
	 */
	private List<ModelCommentToMy> list = new ArrayList<ModelCommentToMy>();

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
	 * No setter exists, so this is the list created with the wrapper, and callers add comments to
	 * it directly.
	 */
	public List<ModelCommentToMy> getList() {
		return list;
	}

}
