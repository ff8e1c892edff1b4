/*
 * Holds a thumb string and title for one audio item, both null until set, and serializable by
 * Java's default mechanism.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

public class ModelNewdetailAudio implements Serializable {

	private static final long serialVersionUID = 1L;
	private String thumb;
	private String title;

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
