/*
 * Holds one vote with its id, title, desc, type and end_time strings and a list of Vote entries.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Votes implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Empty by default; getVoteList returns the stored list and setVoteList replaces it, so the
	 * list can be null after a set.
	 */
	private List<Vote> voteList = new ArrayList<Vote>();
	private String vote_id;
	private String vote_title;
	private String vote_desc;
	private String vote_type;
	/**
	 * Raw text; nothing here checks whether the vote has ended.
	 */
	private String end_time;

	public List<Vote> getVoteList() {
		return voteList;
	}

	public void setVoteList(List<Vote> voteList) {
		this.voteList = voteList;
	}

	public String getVote_id() {
		return vote_id;
	}

	public void setVote_id(String vote_id) {
		this.vote_id = vote_id;
	}

	public String getVote_title() {
		return vote_title;
	}

	public void setVote_title(String vote_title) {
		this.vote_title = vote_title;
	}

	public String getVote_desc() {
		return vote_desc;
	}

	public void setVote_desc(String vote_desc) {
		this.vote_desc = vote_desc;
	}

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

}
