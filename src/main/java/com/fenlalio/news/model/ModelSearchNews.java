/*
 * Holds one search response: a code and msg, a currentTime string, and five result groups, each
 * pairing a count string (numall, numsub, numrecommend, numsina, numyp) with a list. Four of the
 * lists hold ModelSearch_new items and listsub holds ModelSearch_subscriber items. Nothing here
 * computes the counts from the lists or checks them against the list sizes, so the counts are
 * exactly what a caller stored.
 */
package com.fenlalio.news.model;

import java.util.ArrayList;
import java.util.List;

public class ModelSearchNews {
	/**
	 * The counts are strings with no initial value, so callers must parse them and handle null
	 * until the setters run.
	 */
	private String numall;
	private String numsub;
	private String numrecommend;
	private String numsina;
	private String numyp;

	private String msg;
	private String code;
	/**
	 * currentTime starts as an empty string, unlike msg, code and the counts, so getCurrentTime
	 * returns "" rather than null until it is set.
	 */
	private String currentTime="";
	/**
	 * Every list starts as an empty ArrayList, so its getter returns a non-null list unless a
	 * setter stored null. Getters return the live list and setters keep the given reference, so
	 * changes made through either side show up in this object.
	 */
	private List<ModelSearch_subscriber> listsub = new ArrayList<ModelSearch_subscriber>();
	private List<ModelSearch_new>  listrecommend = new ArrayList<ModelSearch_new>();
	private List<ModelSearch_new>  listall = new ArrayList<ModelSearch_new>();
	private List<ModelSearch_new>  listsina = new ArrayList<ModelSearch_new>();
	private List<ModelSearch_new> listyp=new ArrayList<>();
	public String getCurrentTime() {
		return currentTime;
	}
	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}
	public List<ModelSearch_new> getListyp() {
		return listyp;
	}

	public void setListyp(List<ModelSearch_new> listyp) {
		this.listyp = listyp;
	}

	public String getNumyp() {
		return numyp;
	}

	public void setNumyp(String numyp) {
		this.numyp = numyp;
	}

	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public List<ModelSearch_subscriber> getListsub() {
		return listsub;
	}
	public void setListsub(List<ModelSearch_subscriber> listsub) {
		this.listsub = listsub;
	}
	public List<ModelSearch_new> getListrecommend() {
		return listrecommend;
	}
	public void setListrecommend(List<ModelSearch_new> listrecommend) {
		this.listrecommend = listrecommend;
	}
	public List<ModelSearch_new> getListall() {
		return listall;
	}
	public void setListall(List<ModelSearch_new> listall) {
		this.listall = listall;
	}
	public List<ModelSearch_new> getListsina() {
		return listsina;
	}
	public void setListsina(List<ModelSearch_new> listsina) {
		this.listsina = listsina;
	}
	public String getNumsub() {
		return numsub;
	}
	public void setNumsub(String numsub) {
		this.numsub = numsub;
	}
	public String getNumrecommend() {
		return numrecommend;
	}
	public void setNumrecommend(String numrecommend) {
		this.numrecommend = numrecommend;
	}
	public String getNumall() {
		return numall;
	}
	public void setNumall(String numall) {
		this.numall = numall;
	}
	public String getNumsina() {
		return numsina;
	}
	public void setNumsina(String numsina) {
		this.numsina = numsina;
	}
	
	
	

}
