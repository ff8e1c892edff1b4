/*
 * Serializable profile record of nine strings, each with one getter and one setter and no checks.
 * It carries its own access_token field, and nothing links it to any other object's token, so a
 * caller must copy the value in explicitly.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

public class ModelWxUserInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String city;
	private String country;
	/**
	 * Stored as given; nothing here checks that it is a valid address or fetches it.
	 */
	private String headimgurl;
	private String nickname;
	private String openid;
	private String province;
	/**
	 * A String, not an enum or number, so any value, or null, passes through unchanged.
	 */
	private String sex;
	private String unionid;
	/**
	 * Set only through setAccess_token; it is not filled from any other object inside this class.
	 */
	private String access_token;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

}
