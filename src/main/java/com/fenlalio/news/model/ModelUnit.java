/*
 * Serializable holder of two strings, unit_id and unit_name, read and written through getUnit_id
 * and setUnit_id and through getUnit_name and setUnit_name. Under JavaBeans naming these methods
 * expose the properties unit_id and unit_name, underscores included.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

public class ModelUnit implements Serializable {

	private static final long serialVersionUID = 1L;
	private String unit_id;
	private String unit_name;

	public String getUnit_id() {
		return unit_id;
	}

	public void setUnit_id(String unit_id) {
		this.unit_id = unit_id;
	}

	public String getUnit_name() {
		return unit_name;
	}

	public void setUnit_name(String unit_name) {
		this.unit_name = unit_name;
	}

}
