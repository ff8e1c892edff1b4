/*
 * Carries a small status snapshot of one item: a comment count, a raisep count, two flags, a code
 * and a score, all strings starting as "". Only getRaisepNum alters its value on the way out.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

public class NewStatusModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 评论数
	 */
	private String comment_count = "";
	/**
	 * 点赞数
	 */
	private String raisepNum = "";
	private String israisep = "";
	private String iscollect = "";
	private String code = "";
	private String score="";
	
	
	
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	/**
	 * Returns "0" when the count is empty, so "" gives "0" and "15" gives "15"; a null set through
	 * setRaisepNum makes length() throw NullPointerException.
	 */
	public String getRaisepNum() {
		if(raisepNum.length()==0){
			return "0";
		}
		return raisepNum;
	}

	public void setRaisepNum(String raisepNum) {
		this.raisepNum = raisepNum;
	}

	public String getIsraisep() {
		return israisep;
	}

	public void setIsraisep(String israisep) {
		this.israisep = israisep;
	}

	public String getIscollect() {
		return iscollect;
	}

	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
