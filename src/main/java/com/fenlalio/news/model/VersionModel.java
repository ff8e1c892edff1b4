/*
 * Holds version information (id, version, downloadurl, description) with code and msg strings, all
 * plain text with no checks.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

public class VersionModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * A String, so comparing versions as text ranks "1.10" below "1.9"; split and parse the parts
	 * before comparing.
	 */
	private String version;
	private String downloadurl;
	private String description;
	private String code;
	private String msg;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
