/*
 * Serializable pair of uid and head_ico strings; both stay null until set and are never checked.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

public class UpDownModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String uid;
	private String head_ico;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getHead_ico() {
		return head_ico;
	}

	public void setHead_ico(String head_ico) {
		this.head_ico = head_ico;
	}

}
