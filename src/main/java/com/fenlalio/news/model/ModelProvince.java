/*
 * Holds a province name and province_id, its list of ModelUnit entries, and an open flag that
 * starts false, all serializable together.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelProvince implements Serializable {

	private static final long serialVersionUID = 1L;
	private String province;
	private String province_id;
	private List<ModelUnit> list = new ArrayList<ModelUnit>();
	/**
	 * Defaults to false, so each new province starts not open until setOpen(true); the flag is
	 * written with the rest under serialization.
	 */
	private boolean open;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public List<ModelUnit> getList() {
		return list;
	}

	public void setList(List<ModelUnit> list) {
		this.list = list;
	}

}
