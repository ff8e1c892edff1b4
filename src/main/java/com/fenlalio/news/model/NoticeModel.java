/*
 * Holds one notice as seventeen String fields, each with a plain getter and setter and no checks.
 * The names form pairs: from_uid, nickname, head_ico, signature and row sit beside to_uid,
 * to_nickname, to_head_ico, to_signature and to_row, with to_comment and to_title holding further
 * to_ values. Every value, including ids and times, is text.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

public class NoticeModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String content;
	/**
	 * Raw text; no date parsing happens here, so any ordering or formatting by time is left to
	 * callers.
	 */
	private String create_time;
	private String from_uid;
	private String head_ico;
	private String id;
	private String nickname;
	/**
	 * row and to_row are Strings, so any numeric use needs parsing, and a null or empty value must
	 * be handled first.
	 */
	private String row;
	private String signature;
	private String to_comment;
	private String to_head_ico;
	private String to_nickname;
	private String to_row;
	private String to_signature;
	private String to_title;
	private String to_uid;
	/**
	 * type and typeCode are stored independently; setting one never changes the other.
	 */
	private String type;
	private String typeCode;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getFrom_uid() {
		return from_uid;
	}

	public void setFrom_uid(String from_uid) {
		this.from_uid = from_uid;
	}

	public String getHead_ico() {
		return head_ico;
	}

	public void setHead_ico(String head_ico) {
		this.head_ico = head_ico;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRow() {
		return row;
	}

	public void setRow(String row) {
		this.row = row;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getTo_comment() {
		return to_comment;
	}

	public void setTo_comment(String to_comment) {
		this.to_comment = to_comment;
	}

	public String getTo_head_ico() {
		return to_head_ico;
	}

	public void setTo_head_ico(String to_head_ico) {
		this.to_head_ico = to_head_ico;
	}

	public String getTo_nickname() {
		return to_nickname;
	}

	public void setTo_nickname(String to_nickname) {
		this.to_nickname = to_nickname;
	}

	public String getTo_row() {
		return to_row;
	}

	public void setTo_row(String to_row) {
		this.to_row = to_row;
	}

	public String getTo_signature() {
		return to_signature;
	}

	public void setTo_signature(String to_signature) {
		this.to_signature = to_signature;
	}

	public String getTo_title() {
		return to_title;
	}

	public void setTo_title(String to_title) {
		this.to_title = to_title;
	}

	public String getTo_uid() {
		return to_uid;
	}

	public void setTo_uid(String to_uid) {
		this.to_uid = to_uid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

}
