/*
 * Carries a code string and a list of ModelNewDetail items, serializable together.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelNewDetailList implements Serializable {

	private static final long serialVersionUID = 1L;
	private String code;
	/**
	 * Starts empty; setList replaces the reference, and passing null makes getList return null.
	 */
	private List<ModelNewDetail> list = new ArrayList<ModelNewDetail>();

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<ModelNewDetail> getList() {
		return list;
	}

	public void setList(List<ModelNewDetail> list) {
		this.list = list;
	}

}
