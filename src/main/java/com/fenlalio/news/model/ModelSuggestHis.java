/*
 * Holds one history entry as plain serializable state: a list of image strings plus five string
 * fields. Each field is read and written only through its own getter and setter, with no checks,
 * parsing or conversion.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelSuggestHis implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list, so getImages returns a non-null list until setImages is given null.
	 * setImages keeps the caller's list object itself, so later changes to that list show through
	 * this object.
	 */
	private List<String> images = new ArrayList<String>();
	private String id;
	private String reContent;
	private String reTime;
	private String suggest;
	private String time;

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReContent() {
		return reContent;
	}

	public void setReContent(String reContent) {
		this.reContent = reContent;
	}

	public String getReTime() {
		return reTime;
	}

	public void setReTime(String reTime) {
		this.reTime = reTime;
	}

	public String getSuggest() {
		return suggest;
	}

	public void setSuggest(String suggest) {
		this.suggest = suggest;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
