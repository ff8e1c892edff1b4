/*
 * Holds one advertisement as plain fields: id, link, title, display start and end, start-page
 * images, countdown, data, type, show flag, keyword and advertiser address. It has a full
 * constructor, a no-arg constructor, and a getter and setter for each field. None of these check
 * or convert values, so times and countdown stay the strings they were given. toString prints
 * every field, nulls included.
 */
package com.fenlalio.news.model;

import java.util.List;

public class AdModel {
	private String adid;// 广告id
	private String addurl;// 广告链接
	private String adtitle;// 广告标题
	private String timestart;// 展示开始时间
	private String timeend;// 展示结束时间
	/**
	 * The constructor and setter store the caller's list by reference without copying, so later
	 * changes to that list show through here.
	 */
	private List<String> imgstartpage;// 图片地址
	/**
	 * Kept as a string; nothing here parses it into a number.
	 */
	private String countdown;
	private String data;
	private String type;
	/**
	 * Boxed, so it is null when never set; unboxing that null from getIs_show into a boolean
	 * throws.
	 */
	private Boolean is_show;
	private String key;// 关键词
	private String advertiser_url;// 广告主地址

	/**
	 * imgstartpage is printed with List.toString, so its elements appear in square brackets.
	 */
	@Override
	public String toString() {
		return "AdModel [adid=" + adid + ", addurl=" + addurl + ", adtitle=" + adtitle + ", timestart=" + timestart
				+ ", timeend=" + timeend + ", imgstartpage=" + imgstartpage + ", countdown=" + countdown + ", data="
				+ data + ", type=" + type + ", is_show=" + is_show + ", key=" + key + ", advertiser_url="
				+ advertiser_url + "]";
	}

	public AdModel(String adid, String addurl, String adtitle, String timestart, String timeend,
                   List<String> imgstartpage, String countdown, String data, String type, Boolean is_show, String key,
                   String advertiser_url) {
		super();
		this.adid = adid;
		this.addurl = addurl;
		this.adtitle = adtitle;
		this.timestart = timestart;
		this.timeend = timeend;
		this.imgstartpage = imgstartpage;
		this.countdown = countdown;
		this.data = data;
		this.type = type;
		this.is_show = is_show;
		this.key = key;
		this.advertiser_url = advertiser_url;
	}

	/**
	 * Leaves every field null, including imgstartpage and is_show.
	 */
	public AdModel() {
		super();
	}

	public String getAdid() {
		return adid;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}

	public String getAddurl() {
		return addurl;
	}

	public void setAddurl(String addurl) {
		this.addurl = addurl;
	}

	public String getAdtitle() {
		return adtitle;
	}

	public void setAdtitle(String adtitle) {
		this.adtitle = adtitle;
	}

	public String getTimestart() {
		return timestart;
	}

	public void setTimestart(String timestart) {
		this.timestart = timestart;
	}

	public String getTimeend() {
		return timeend;
	}

	public void setTimeend(String timeend) {
		this.timeend = timeend;
	}

	public List<String> getImgstartpage() {
		return imgstartpage;
	}

	public void setImgstartpage(List<String> imgstartpage) {
		this.imgstartpage = imgstartpage;
	}

	public String getCountdown() {
		return countdown;
	}

	public void setCountdown(String countdown) {
		this.countdown = countdown;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Boolean getIs_show() {
		return is_show;
	}

	public void setIs_show(Boolean is_show) {
		this.is_show = is_show;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getAdvertiser_url() {
		return advertiser_url;
	}

	public void setAdvertiser_url(String advertiser_url) {
		this.advertiser_url = advertiser_url;
	}

}
