/*
 * Pairs a list of image strings with code and msg strings in one serializable object, with no
 * validation on any setter.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelUploadPicture implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Empty rather than null by default; setImglist stores the given list by reference, and
	 * passing null makes getImglist return null.
	 */
	private List<String> imglist = new ArrayList<String>();
	private String code;
	private String msg;

	public List<String> getImglist() {
		return imglist;
	}

	public void setImglist(List<String> imglist) {
		this.imglist = imglist;
	}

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

}
