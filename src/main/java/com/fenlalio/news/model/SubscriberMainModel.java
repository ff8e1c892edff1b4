/*
 * Groups a list of SubscriberClassModel entries under an id, a name and a desc string.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubscriberMainModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String desc;
	private String name;
	/**
	 * Empty by default; setList swaps the whole list and getList returns it without copying.
	 */
	private List<SubscriberClassModel> list = new ArrayList<SubscriberClassModel>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<SubscriberClassModel> getList() {
		return list;
	}

	public void setList(List<SubscriberClassModel> list) {
		this.list = list;
	}

}
