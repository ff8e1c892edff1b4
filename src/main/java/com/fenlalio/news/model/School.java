/*
 * Plain serializable pair of a title and an id, both Strings, with no checks on either value.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

public class School implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private String id;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
