/*
 * One unit with an id and a name, where both can be set but neither can be read through this
 * class.
 */
package com.fenlalio.news.model;

/**
 * 单位
 */
public class ModelCompany {
	private String unit_id;
	private String unit_name;

	public void setUnit_id(String unit_id) {
		this.unit_id = unit_id;
	}

	public void setUnit_name(String unit_name) {
		this.unit_name = unit_name;
	}

}
