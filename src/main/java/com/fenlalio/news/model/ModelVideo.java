/*
 * Groups three strings, ref, poster and src, in a serializable object with one getter and one
 * setter each and no logic.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

public class ModelVideo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String ref;
	private String poster;
	private String src;

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

}
