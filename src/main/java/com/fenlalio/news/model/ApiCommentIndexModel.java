package com.fenlalio.news.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表接口Model
 */
public class ApiCommentIndexModel {
	private String etag;
	/**
	 * msg and commentList start non-null, so the parsers fill them in place.
	 */
	private CodeMsg msg = new CodeMsg();
	private List<Comment> commentList = new ArrayList<Comment>();

	public void setEtag(String etag) {
		this.etag = etag;
	}

	public CodeMsg getMsg() {
		return msg;
	}

	public List<Comment> getCommentList() {
		return commentList;
	}

}
