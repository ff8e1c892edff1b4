/*
 * One picture of a set, made of its caption des and image src, and serializable with the atlas
 * that holds it.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

/**
 * 图集中的一张图片
 */
public class ModelAtlasContent implements Serializable {
	private static final long serialVersionUID = 1L;

	private String des;
	private String src;

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

}
