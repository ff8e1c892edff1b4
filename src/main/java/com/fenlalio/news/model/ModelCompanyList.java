/*
 * Holds an area, a type, one unit's id and name, and a list of units. Every field except the list
 * can only be set here, and the list is returned live for callers to fill.
 */
package com.fenlalio.news.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 单位分组（type 2，含单位列表）或置顶单位（type 1）
 */
public class ModelCompanyList {
	private String area;
	private String type;
	private String unit_id;
	private String unit_name;
	/**
	 * Starts empty; the parser adds the units to it.
	 */
	private List<ModelCompany> list = new ArrayList<ModelCompany>();

	public void setArea(String area) {
		this.area = area;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUnit_id(String unit_id) {
		this.unit_id = unit_id;
	}

	public void setUnit_name(String unit_name) {
		this.unit_name = unit_name;
	}

	public List<ModelCompany> getList() {
		return list;
	}

}
