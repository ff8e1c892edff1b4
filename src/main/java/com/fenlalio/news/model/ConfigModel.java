package com.fenlalio.news.model;

import java.util.ArrayList;
import java.util.List;

/**
 * APP配置中的一项：code及其提示语列表
 */
public class ConfigModel {
	private String code;
	/**
	 * Starts empty; the parser adds the "show" texts to it.
	 */
	private List<String> showlist = new ArrayList<String>();

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<String> getShowlist() {
		return showlist;
	}

}
