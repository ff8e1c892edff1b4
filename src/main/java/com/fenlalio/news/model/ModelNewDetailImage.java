/*
 * Holds an image's ref, pixel and src strings plus an isshowed flag that starts false.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

public class ModelNewDetailImage implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Read through isIsshowed, which bean introspection treats as the boolean property isshowed;
	 * it stays false until setIsshowed(true).
	 */
	private boolean isshowed;
	private String ref;
	private String pixel;
	private String src;

	public boolean isIsshowed() {
		return isshowed;
	}

	public void setIsshowed(boolean isshowed) {
		this.isshowed = isshowed;
	}

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public String getPixel() {
		return pixel;
	}

	public void setPixel(String pixel) {
		this.pixel = pixel;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

}
