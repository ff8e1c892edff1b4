/*
 * Plain data holder for one entity record with a Long id and seven String fields, filled either
 * through the all-arguments constructor or through per-field setters; it does nothing beyond
 * storing and returning values.
 */
package com.fenlalio.news.model;

public class ReportEntityModel {

	/**
	 * Boxed Long, so it stays null until set, unlike a primitive that would default to zero;
	 * unboxing a null id into a long throws NullPointerException.
	 */
	private Long id;
	private String code;
	private String corpname;
	private String corpname_short;
	private String corpnameen;
	private String type;
	private String cnname_code;
	private String enname_code;

	public ReportEntityModel() {
		super();
	}

	/**
	 * Assigns all eight arguments in the order id, code, corpname, corpname_short, corpnameen,
	 * type, cnname_code, enname_code; since seven of them are Strings, passing two in swapped
	 * positions compiles silently, so call sites must keep this order.
	 */
	public ReportEntityModel(Long id, String code, String corpname,
			String corpname_short, String corpnameen, String type,
			String cnname_code, String enname_code) {
		super();
		this.id = id;
		this.code = code;
		this.corpname = corpname;
		this.corpname_short = corpname_short;
		this.corpnameen = corpnameen;
		this.type = type;
		this.cnname_code = cnname_code;
		this.enname_code = enname_code;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCorpname() {
		return corpname;
	}

	public void setCorpname(String corpname) {
		this.corpname = corpname;
	}

	public String getCorpname_short() {
		return corpname_short;
	}

	public void setCorpname_short(String corpname_short) {
		this.corpname_short = corpname_short;
	}

	public String getCorpnameen() {
		return corpnameen;
	}

	public void setCorpnameen(String corpnameen) {
		this.corpnameen = corpnameen;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCnname_code() {
		return cnname_code;
	}

	public void setCnname_code(String cnname_code) {
		this.cnname_code = cnname_code;
	}

	public String getEnname_code() {
		return enname_code;
	}

	public void setEnname_code(String enname_code) {
		this.enname_code = enname_code;
	}

}
