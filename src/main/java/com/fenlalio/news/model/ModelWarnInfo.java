/*
 * Holds one warning response: token, code, msg, systime, an is_multi flag, the total_num,
 * unsign_num and note_num counts as strings, and a list of ModelWarnType groups. Nothing here
 * derives the counts from the list or checks them against it.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure, and most field or
 * method changes make earlier serialized forms unreadable. Writing an instance also requires every
 * ModelWarnType in list, and every ModelABFlight inside those, to be serializable.
 */
public class ModelWarnInfo implements Serializable  {

	private String token;
	private String total_num;
    private String unsign_num;
    private String note_num;
    private String is_multi;
    private String code;
    private String msg;
    private String systime;
    private List<ModelWarnType> list = new ArrayList<ModelWarnType>();
	public List<ModelWarnType> getList() {
		return list;
	}
	public void setList(List<ModelWarnType> list) {
		this.list = list;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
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
	public String getIs_multi() {
		return is_multi;
	}
	public void setIs_multi(String is_multi) {
		this.is_multi = is_multi;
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
	public String getSystime() {
		return systime;
	}
	public void setSystime(String systime) {
		this.systime = systime;
	}

	


}
