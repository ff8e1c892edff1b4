/*
 * Mutable holder for one job posting record: six String fields set together by the full
 * constructor or one by one through setters, plus a boolean selection flag that only its own
 * setter changes. Getters hand back the stored references unchanged.
 */
package com.fenlalio.news.model;

public class Position {

	/**
	 * Defaults to false and is left out of both the six-argument constructor and toString, so it
	 * has to be set separately after construction and never shows in printed output.
	 */
	private boolean ischoose;
	private String posttime;
	private String jobid;
	private String jobname;
	private String corpname;
	private String projectid;
	private String corpid;


	public boolean isIschoose() {
		return ischoose;
	}

	public void setIschoose(boolean ischoose) {
		this.ischoose = ischoose;
	}

	public String getPosttime() {
		return posttime;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public String getJobid() {
		return jobid;
	}

	public void setJobid(String jobid) {
		this.jobid = jobid;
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

	public String getProjectid() {
		return projectid;
	}

	public void setProjectid(String projectid) {
		this.projectid = projectid;
	}

	public String getCorpid() {
		return corpid;
	}

	public void setCorpid(String corpid) {
		this.corpid = corpid;
	}

	/**
	 * Assigns each argument to the field of the same name in order; values are stored as given,
	 * with no null or format checks.
	 */
	public Position(String posttime, String jobid, String jobname,
			String corpname, String projectid, String corpid) {
		this.posttime = posttime;
		this.jobid = jobid;
		this.jobname = jobname;
		this.corpname = corpname;
		this.projectid = projectid;
		this.corpid = corpid;
	}

	public Position() {
	}

	@Override
	public String toString() {
		return "Position [posttime=" + posttime + ", jobid=" + jobid
				+ ", jobname=" + jobname + ", corpname=" + corpname
				+ ", projectid=" + projectid + ", corpid=" + corpid + "]";
	}

}
