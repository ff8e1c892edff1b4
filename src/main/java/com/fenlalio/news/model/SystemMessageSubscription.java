/*
 * Serializable trio of icon, name and oid strings, used as the element type of SystemMessageType's
 * subscriptionList.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

public class SystemMessageSubscription implements Serializable {

	private static final long serialVersionUID = 1L;
	private String icon;
	private String name;
	private String oid;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

}
