package com.fenlalio.news.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 预警单位分组：区域（含省份及单位）、航司、飞行单位或推荐单位
 */
public class ModelArea {
	private String area_id;
	private String area;
	private String type;// 3 区域 2 航司/飞行单位 1 推荐单位
	/**
	 * Whether the group is expanded in the list; false until setOpen.
	 */
	private boolean open;
	/**
	 * Both lists start empty. unitlist holds every unit of the group, including those also
	 * reached through list.
	 */
	private List<ModelProvince> list = new ArrayList<ModelProvince>();
	private List<ModelUnit> unitlist = new ArrayList<ModelUnit>();

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public List<ModelProvince> getList() {
		return list;
	}

	public List<ModelUnit> getUnitlist() {
		return unitlist;
	}

}
