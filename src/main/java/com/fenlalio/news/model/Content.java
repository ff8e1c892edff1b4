/*
 * Holds one message body in text, video-with-cover-image and image forms, keyed by msg_id.
 */
package com.fenlalio.news.model;

public class Content {

	/**
	 * Every field starts as an empty string, so the getters return "" rather than null unless a
	 * setter stores null.
	 */
	private String msg_id="";
	private String msg="";
	private String video_msg="";
	private String video_img="";
	private String img_msg="";

	public String getVideo_img() {
		return video_img;
	}

	public void setVideo_img(String video_img) {
		this.video_img = video_img;
	}

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getVideo_msg() {
		return video_msg;
	}

	public void setVideo_msg(String video_msg) {
		this.video_msg = video_msg;
	}

	public String getImg_msg() {
		return img_msg;
	}

	public void setImg_msg(String img_msg) {
		this.img_msg = img_msg;
	}



}
