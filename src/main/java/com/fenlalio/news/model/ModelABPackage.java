/*
 * Describes one package in a flight's list: name, id, hash, a note, is_sign and is_write markers,
 * a result string and flight_dpjg. ModelABFlight.getStatus reads is_sign from each package to work
 * out the flight's status.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

public class ModelABPackage implements Serializable {
	private static final long serialVersionUID = 1L;

	private String package_name;
	private String package_id;
	private String package_hash;
	private String note;
	/**
	 * ModelABFlight.getStatus compares this with "0" by calling equals on it, so it must be
	 * non-null when that runs.
	 */
	private String is_sign;
	private String is_write;
	private String result;
	private String flight_dpjg;

	public String getFlight_dpjg() {
		return flight_dpjg;
	}

	public void setFlight_dpjg(String flight_dpjg) {
		this.flight_dpjg = flight_dpjg;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getIs_write() {
		return is_write;
	}
	public void setIs_write(String is_write) {
		this.is_write = is_write;
	}


	public String getIs_sign() {
		return is_sign;
	}
	public void setIs_sign(String is_sign) {
		this.is_sign = is_sign;
	}
	public String getNote() {
		// A null note becomes "" so callers can display it without a check; every other getter
		// here returns its stored value as-is, nulls included.
		return note==null?"":note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getPackage_name() {
		return package_name;
	}
	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}
	public String getPackage_id() {
		return package_id;
	}
	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}
	public String getPackage_hash() {
		return package_hash;
	}
	public void setPackage_hash(String package_hash) {
		this.package_hash = package_hash;
	}



}
