/*
 * Holds one download record (file id, source url, local path, display name, total size, status and
 * the time it was added), filled through the full constructor or the setters.
 */
package com.fenlalio.news.model;

/**
 * 报告下载记录（tb_download的一行）
 */
public class DownloadData {
	private String fileid;
	private String url;
	private String path;
	private String name;
	/**
	 * A long, so sizes past the int limit of 2147483647 bytes still fit without overflow.
	 */
	private long total_length;
	/**
	 * 1 means the file is downloaded.
	 */
	private int status;
	private long date;// 加入时间

	/**
	 * Leaves the strings null and the numbers zero, so status reads 0 until it is set.
	 */
	public DownloadData() {
	}

	/**
	 * Takes the values in field order and does no checks, so null or negative arguments are stored
	 * as given.
	 */
	public DownloadData(String fileid, String url, String path, String name, long total_length, int status, long date) {
		this.fileid = fileid;
		this.url = url;
		this.path = path;
		this.name = name;
		this.total_length = total_length;
		this.status = status;
		this.date = date;
	}

	public String getFileid() {
		return fileid;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getTotal_length() {
		return total_length;
	}

	public void setTotal_length(long total_length) {
		this.total_length = total_length;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

}
