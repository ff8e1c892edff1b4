/*
 * Serializable result holder: vote_type, end_time, code and msg strings plus three collections.
 * These are a String-to-Boolean map, a list of strings and a String-to-String map, each created
 * empty so the getters return non-null until a setter is given null. Every setter simply replaces
 * the stored reference.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModelVoteResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private String vote_type;
	private String end_time;
	private String code;
	private String msg;
	/**
	 * Declared as HashMap, not Map, so setOpt_IdList accepts only HashMap instances; a key may map
	 * to a null Boolean, and unboxing that to boolean throws NullPointerException.
	 */
	private HashMap<String, Boolean> opt_IdList = new HashMap<String, Boolean>();
	/**
	 * Separate from opt_IdList despite the similar name; writing to one does not touch the other.
	 */
	private List<String> optlist = new ArrayList<String>();
	/**
	 * Both keys and values are strings, so any numbers placed here must be parsed by whoever reads
	 * them.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();

	public String getVote_type() {
		return vote_type;
	}

	public void setVote_type(String vote_type) {
		this.vote_type = vote_type;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public HashMap<String, Boolean> getOpt_IdList() {
		return opt_IdList;
	}

	public void setOpt_IdList(HashMap<String, Boolean> opt_IdList) {
		this.opt_IdList = opt_IdList;
	}

	public List<String> getOptlist() {
		return optlist;
	}

	public void setOptlist(List<String> optlist) {
		this.optlist = optlist;
	}

	public HashMap<String, String> getMap() {
		return map;
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

}
