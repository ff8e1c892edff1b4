/*
 * Serializable holder for five strings: access_token, expires_in, openid, refresh_token and scope.
 * Each is stored exactly as given, with no expiry tracking or timing logic.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

public class ModelWxAccessToken implements Serializable {

	private static final long serialVersionUID = 1L;
	private String access_token;
	/**
	 * Kept as a String, so a caller comparing or adding it to a time must parse it first, and a
	 * non-numeric value fails at that parse, not here.
	 */
	private String expires_in;
	private String openid;
	private String refresh_token;
	private String scope;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getExpires_in() {
		return expires_in;
	}

	public void setExpires_in(String expires_in) {
		this.expires_in = expires_in;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

}
