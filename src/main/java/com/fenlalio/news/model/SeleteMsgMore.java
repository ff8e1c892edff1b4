package com.fenlalio.news.model;

import java.io.Serializable;

/**
 * Same salary and id strings as SeleteMsg plus an ischoose boolean, which starts false and changes
 * only through setIschoose.
 */
public class SeleteMsgMore implements Serializable {

	private static final long serialVersionUID = 1L;
	private String salary;
	private String id;
	private boolean ischoose;

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Boolean getter named with the is- prefix, so it reads isIschoose.
	 */
	public boolean isIschoose() {
		return ischoose;
	}

	public void setIschoose(boolean ischoose) {
		this.ischoose = ischoose;
	}

}
