/*
 * Describes one education entry: school name, major, degree and start and end years, with an entry
 * id and two further code fields. It implements Serializable, so it can be written into an Intent
 * or Bundle extra. All values are strings, so years are neither checked nor compared. It has full
 * and no-arg constructors plus a getter and setter for each field, and toString prints them all.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

/**
 * 教育经历
 * 
 * 
 */
public class EducationExperience implements Serializable {
	/**
	 * Fixed at 1; changing it makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String eduid;// 教育经历id
	private String schoolname;// 学校名称
	private String unid;
	private String prof;// 专业
	private String profcode;
	private String edu;// 学历
	private String startyear;// 开始年份
	private String endyear;// 结束年份

	public String getEduid() {
		return eduid;
	}

	public void setEduid(String eduid) {
		this.eduid = eduid;
	}

	public String getSchoolname() {
		return schoolname;
	}

	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}

	public String getUnid() {
		return unid;
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}

	public String getProf() {
		return prof;
	}

	public void setProf(String prof) {
		this.prof = prof;
	}

	public String getProfcode() {
		return profcode;
	}

	public void setProfcode(String profcode) {
		this.profcode = profcode;
	}

	public String getEdu() {
		return edu;
	}

	public void setEdu(String edu) {
		this.edu = edu;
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

	/**
	 * Assigns the arguments in order with no checks, so a start year later than the end year is
	 * accepted.
	 */
	public EducationExperience(String eduid, String schoolname, String unid, String prof, String profcode, String edu,
			String startyear, String endyear) {
		super();
		this.eduid = eduid;
		this.schoolname = schoolname;
		this.unid = unid;
		this.prof = prof;
		this.profcode = profcode;
		this.edu = edu;
		this.startyear = startyear;
		this.endyear = endyear;
	}

	public EducationExperience() {
		super();
	}

	@Override
	public String toString() {
		return "EducationExperience [eduid=" + eduid + ", schoolname=" + schoolname + ", unid=" + unid + ", prof="
				+ prof + ", profcode=" + profcode + ", edu=" + edu + ", startyear=" + startyear + ", endyear="
				+ endyear + "]";
	}

}
