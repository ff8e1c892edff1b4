/*
 * Describes one job application (id, post time, job and company names, job id, status and expiry
 * flag), plus an ischoose flag that is changed only by its setter.
 */
package com.fenlalio.news.model;

/**
 * 求职申请记录
 */
public class ModelApplyRecord {
	private String id;
	private String posttime;
	private String jobname;
	private String corpname;
	private String jobid;
	/**
	 * status and isexpire are strings, so compare them with equals, because two equal strings
	 * built at run time are separate objects and == would fail.
	 */
	private String status;
	private String isexpire;
	/**
	 * Selection flag for the edit mode; false until setIschoose.
	 */
	private boolean ischoose;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPosttime() {
		return posttime;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public String getJobname() {
		return jobname;
	}

	public void setJobname(String jobname) {
		this.jobname = jobname;
	}

	public String getCorpname() {
		return corpname;
	}

	public void setCorpname(String corpname) {
		this.corpname = corpname;
	}

	public String getJobid() {
		return jobid;
	}

	public void setJobid(String jobid) {
		this.jobid = jobid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsexpire() {
		return isexpire;
	}

	public void setIsexpire(String isexpire) {
		this.isexpire = isexpire;
	}

	/**
	 * The getter is named isIschoose because the field name already begins with is.
	 */
	public boolean isIschoose() {
		return ischoose;
	}

	public void setIschoose(boolean ischoose) {
		this.ischoose = ischoose;
	}

}
