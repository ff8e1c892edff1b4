/*
 * Serializable bag of eight string fields for one user record, each with a plain getter and
 * setter. Nothing here parses or checks the values, so dates, years and flags arrive and leave as
 * whatever text was set.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

public class ModelUserInfo implements Serializable {

	/**
	 * Pinned to 1L, so Java serialization still reads older streams after compatible changes such
	 * as added fields; changing a field's type still breaks reading old data.
	 */
	private static final long serialVersionUID = 1L;
	private String uid;
	private String nickname;
	private String career;
	private String signature;
	private String head_ico;
	/**
	 * Kept as a String, so no numeric range is enforced, and any arithmetic on it needs parsing
	 * first.
	 */
	private String workyears;
	private String end_date;
	/**
	 * Kept as a String rather than a boolean; under JavaBeans naming the getter getIsService
	 * exposes the property isService, and any text, or null, is accepted.
	 */
	private String isService;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCareer() {
		return career;
	}

	public void setCareer(String career) {
		this.career = career;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getHead_ico() {
		return head_ico;
	}

	public void setHead_ico(String head_ico) {
		this.head_ico = head_ico;
	}

	public String getWorkyears() {
		return workyears;
	}

	public void setWorkyears(String workyears) {
		this.workyears = workyears;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getIsService() {
		return isService;
	}

	public void setIsService(String isService) {
		this.isService = isService;
	}

}
