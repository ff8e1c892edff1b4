/*
 * One career entry: its name, its own id and the id of the group it belongs to; gid can be set but
 * has no getter here.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

/**
 * 职业，JobModel分组中的一项
 */
public class CareerModel implements Serializable {
	/**
	 * The version id is fixed, so serialized copies still read back after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	private String careername;
	private String gid;// 分组id
	private String id;

	public String getCareername() {
		return careername;
	}

	public void setCareername(String careername) {
		this.careername = careername;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
