package com.fenlalio.news.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表接口Model
 */
public class CommentListModel {
	private String code;
	/**
	 * Starts empty, so the parsers add to it directly.
	 */
	private List<CommentModel> list = new ArrayList<CommentModel>();

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<CommentModel> getList() {
		return list;
	}

}
