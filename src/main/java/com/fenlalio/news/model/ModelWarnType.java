/*
 * Holds one channel and msgType pair with its total_num, unsign_num and note_num counts as strings
 * and a list of ModelABFlight items; the counts are stored as given and never computed from the
 * list.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelWarnType implements Serializable {
	
	private String channel;
	private String msgType;
	private String total_num;
	private String unsign_num;
	private String note_num;
	/**
	 * The list starts empty, so getList is non-null until setList(null). Because this class is
	 * Serializable, each ModelABFlight it holds must also be serializable when the object is
	 * written.
	 */
	private List<ModelABFlight> list = new ArrayList<ModelABFlight>();
	public List<ModelABFlight> getList() {
		return list;
	}
	public void setList(List<ModelABFlight> list) {
		this.list = list;
	}
	public String getMsgType() {
		return msgType;
	}
	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public String getTotal_num() {
		return total_num;
	}
	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}
	public String getUnsign_num() {
		return unsign_num;
	}
	public void setUnsign_num(String unsign_num) {
		this.unsign_num = unsign_num;
	}
	public String getNote_num() {
		return note_num;
	}
	public void setNote_num(String note_num) {
		this.note_num = note_num;
	}


}
