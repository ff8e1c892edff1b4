/*
 * Holds one subscription search hit: id, oid, name, icon and a subed flag, serializable with a
 * fixed version id.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

public class ModelSearch_subscriber implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * False for every new instance until setSubed(true); introspection exposes it as the boolean
	 * property subed.
	 */
	private boolean subed;
	private String id;
	private String oid;
	private String name;
	private String icon;

	public boolean isSubed() {
		return subed;
	}

	public void setSubed(boolean subed) {
		this.subed = subed;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

}
