/*
 * Carries one hot-news response: title, thumbnail, share link, etag, follow flag, vote data, and
 * lists of news, editor comments and comments, plus a code/message object. The three lists and
 * codeMsg start non-null, so callers can iterate or query them without null checks unless a setter
 * passes null.
 */
package com.fenlalio.news.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点新闻接口Model
 * 
 * 
 */
public class ApiHotNewModel {
	private String title;
	private String thumb;
	private String share_url;
	private String etag;
	/**
	 * Primitive, so false when never set.
	 */
	private boolean follow;
	/**
	 * Unlike the lists and codeMsg, this starts null.
	 */
	private Votes vote;
	private List<News> newsList = new ArrayList<News>();
	private List<EditorComment> editorComments = new ArrayList<EditorComment>();
	private List<Comment> commentList = new ArrayList<Comment>();
	private CodeMsg codeMsg=new CodeMsg();



	public Votes getVote() {
		return vote;
	}

	public void setVote(Votes vote) {
		this.vote = vote;
	}

	public List<News> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<News> newsList) {
		this.newsList = newsList;
	}

	public List<EditorComment> getEditorComments() {
		return editorComments;
	}

	public void setEditorComments(List<EditorComment> editorComments) {
		this.editorComments = editorComments;
	}

	public List<Comment> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<Comment> commentList) {
		this.commentList = commentList;
	}

	public CodeMsg getCodeMsg() {
		return codeMsg;
	}

	public void setCodeMsg(CodeMsg codeMsg) {
		this.codeMsg = codeMsg;
	}

	public String getEtag() {
		return etag;
	}

	public void setEtag(String etag) {
		this.etag = etag;
	}

	public boolean isFollow() {
		return follow;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumb() {
		// A null thumbnail becomes an empty string so callers can use it directly; getShare_url
		// below does the same.
		return thumb==null?"":thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getShare_url() {
		return share_url==null?"":share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}






}
