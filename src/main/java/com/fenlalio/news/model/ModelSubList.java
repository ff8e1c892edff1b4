/*
 * Holds flag, code and currentTime strings plus two ModelSub lists, listalready and listrecommend,
 * both created empty and serialized with the object.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelSubList implements Serializable {

	private static final long serialVersionUID = 1L;
	private String flag;
	private String code;
	/**
	 * Kept as text; no clock or date parsing happens here.
	 */
	private String currentTime;
	/**
	 * The two lists are separate objects; one ModelSub may be added to both, in which case a
	 * change made through either list shows in the other.
	 */
	private List<ModelSub> listalready = new ArrayList<ModelSub>();
	private List<ModelSub> listrecommend = new ArrayList<ModelSub>();

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public List<ModelSub> getListalready() {
		return listalready;
	}

	public void setListalready(List<ModelSub> listalready) {
		this.listalready = listalready;
	}

	public List<ModelSub> getListrecommend() {
		return listrecommend;
	}

	public void setListrecommend(List<ModelSub> listrecommend) {
		this.listrecommend = listrecommend;
	}

}
