/*
 * Holds a code and msg plus a flat set of order parameters, every one a string stored exactly as
 * set with no validation, trimming or encoding. The parameters fall into two naming groups, one
 * using app_id, sign_type and biz_content and another using appid, mch_id and nonce_str, and
 * nothing here links the two. The object is serializable, so all values are written together.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

public class ModelOrder implements Serializable {

	private static final long serialVersionUID = 1L;
	private String code;
	private String msg;
	/**
	 * app_id and appid are distinct fields; setting one leaves the other null.
	 */
	private String app_id;
	private String method;
	private String charset;
	private String sign_type;
	/**
	 * Kept as text in whatever form the caller supplied; no date parsing or format check happens
	 * here.
	 */
	private String timestamp;
	private String version;
	private String notify_url;
	/**
	 * Stored as one opaque string; nothing here builds or parses its contents.
	 */
	private String biz_content;
	/**
	 * Only stored; this class neither computes it nor checks it against the other fields.
	 */
	private String sign;
	private String appid;
	private String mch_id;
	/**
	 * Set by the caller; nothing here generates a value.
	 */
	private String nonce_str;
	private String body;
	private String out_trade_no;
	/**
	 * Text, not a number: a caller that adds or compares fees must parse it and handle null or
	 * non-digit input.
	 */
	private String total_fee;
	private String spbill_create_ip;
	private String trade_type;
	private String detail;
	private String attach;
	/**
	 * Stored as one string; any inner structure is left to callers.
	 */
	private String passback_params;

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

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getSign_type() {
		return sign_type;
	}

	public void setSign_type(String sign_type) {
		this.sign_type = sign_type;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public String getBiz_content() {
		return biz_content;
	}

	public void setBiz_content(String biz_content) {
		this.biz_content = biz_content;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getMch_id() {
		return mch_id;
	}

	public void setMch_id(String mch_id) {
		this.mch_id = mch_id;
	}

	public String getNonce_str() {
		return nonce_str;
	}

	public void setNonce_str(String nonce_str) {
		this.nonce_str = nonce_str;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getSpbill_create_ip() {
		return spbill_create_ip;
	}

	public void setSpbill_create_ip(String spbill_create_ip) {
		this.spbill_create_ip = spbill_create_ip;
	}

	public String getTrade_type() {
		return trade_type;
	}

	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public String getPassback_params() {
		return passback_params;
	}

	public void setPassback_params(String passback_params) {
		this.passback_params = passback_params;
	}

}
