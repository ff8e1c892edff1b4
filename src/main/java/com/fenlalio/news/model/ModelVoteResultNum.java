/*
 * Holds vote_type, end_time and a String-to-String map in one serializable object, with no
 * derivation between fields.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.HashMap;

public class ModelVoteResultNum implements Serializable {

	private static final long serialVersionUID = 1L;
	private String vote_type;
	private String end_time;
	/**
	 * Empty HashMap by default; setMap replaces it with the caller's HashMap by reference, and any
	 * numeric values stay as text.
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

	public HashMap<String, String> getMap() {
		return map;
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

}
