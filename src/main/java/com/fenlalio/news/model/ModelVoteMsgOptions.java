/*
 * Holds one vote option: opid, option text and an image. getImage returns "" when image is unset,
 * while the other getters can return null.
 */
package com.fenlalio.news.model;

public class ModelVoteMsgOptions {

	private String image;
	private String opid;
	private String option;

	public String getImage() {
		return image==null ? "" : image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getOpid() {
		return opid;
	}

	public void setOpid(String opid) {
		this.opid = opid;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

}
