/*
 * Serializable record of one work history entry with seven String fields, built empty for setters
 * or all at once through the seven-argument constructor; toString lists every field.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

public class WorkExperience implements Serializable {
	/**
	 * Fixing the id keeps Java from deriving one from the class shape, so adding or removing a
	 * field does not by itself make earlier serialized objects unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String workid;
	private String position;
	private String intr;
	private String corpname;
	/**
	 * Start and end years are Strings, so ordering them or computing a span of years requires
	 * parsing by the caller.
	 */
	private String startyear;
	private String endyear;
	private String salary;

	public String getWorkid() {
		return workid;
	}

	public void setWorkid(String workid) {
		this.workid = workid;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getIntr() {
		return intr;
	}

	public void setIntr(String intr) {
		this.intr = intr;
	}

	public String getCorpname() {
		return corpname;
	}

	public void setCorpname(String corpname) {
		this.corpname = corpname;
	}

	public String getStartyear() {
		return startyear;
	}

	public void setStartyear(String startyear) {
		this.startyear = startyear;
	}

	public String getEndyear() {
		return endyear;
	}

	public void setEndyear(String endyear) {
		this.endyear = endyear;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public WorkExperience(String workid, String position, String intr,
			String corpname, String startyear, String endyear, String salary) {
		super();
		this.workid = workid;
		this.position = position;
		this.intr = intr;
		this.corpname = corpname;
		this.startyear = startyear;
		this.endyear = endyear;
		this.salary = salary;
	}

	public WorkExperience() {
	}

	@Override
	public String toString() {
		return "WorkExperience [workid=" + workid + ", position=" + position
				+ ", intr=" + intr + ", corpname=" + corpname + ", startyear="
				+ startyear + ", endyear=" + endyear + ", salary=" + salary
				+ "]";
	}

}
