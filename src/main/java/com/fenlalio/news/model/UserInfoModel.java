/*
 * Holds one user's profile and account data in thirty-four fields, each with a plain getter and
 * setter and no validation. Counters such as publishNum, collectNum, commentNum and matchNum and
 * values such as isComment, isAuthor, isService, isAcc and isGa are text, while followers, friends
 * and verified_type are ints and verified is a boolean. NewFragmentModel and Retweeted both hold a
 * UserInfoModel, so changing this class changes their serialized form too.
 */
package com.fenlalio.news.model;

import java.io.Serializable;

public class UserInfoModel implements Serializable {

	/**
	 * Kept at 1L; renaming a field leaves it unfilled in older serialized copies, and retyping
	 * one, such as followers, makes those copies fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String head_ico;
	private String career;
	private String username;
	/**
	 * Stored as given; nothing here restricts it to known values.
	 */
	private String loginType;
	private String guid;
	private String isComment;
	private String isAuthor;
	/**
	 * Counts kept as text; Integer.parseInt throws on null or an empty string, so callers must
	 * guard before parsing.
	 */
	private String matchNum;
	private String isService;
	/**
	 * Raw text; any date parsing or comparison happens outside this class.
	 */
	private String end_date;
	private String areacode;
	private String mobile;
	private String signature;
	private String flagcn;
	private String src;
	private String flag_audi;
	private String publishNum;
	private String collectNum;
	private String commentNum;
	private String isAcc;
	private String careerId;
	private String isGa;
	/**
	 * Held as an ordinary String and, like every non-transient field, written out when the object
	 * is serialized.
	 */
	private String jwt;
	private String email;
	/**
	 * id and uid are separate fields set independently; nothing here keeps them equal.
	 */
	private String uid;
	private String nickname;
	/**
	 * head and head_ico are separate fields; setting one leaves the other untouched.
	 */
	private String head;
	private String description;
	/**
	 * int fields default to 0, so a count that was never set cannot be told apart from a real 0.
	 */
	private int followers;
	private int friends;
	/**
	 * false until setVerified is called.
	 */
	private boolean verified;
	private int verified_type;
	/**
	 * The only String field with a starting value: getIsShare returns "0" until it is set
	 * otherwise, and setIsShare(null) still makes it null.
	 */
	private String isShare = "0";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHead_ico() {
		return head_ico;
	}

	public void setHead_ico(String head_ico) {
		this.head_ico = head_ico;
	}

	public String getCareer() {
		return career;
	}

	public void setCareer(String career) {
		this.career = career;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getIsComment() {
		return isComment;
	}

	public void setIsComment(String isComment) {
		this.isComment = isComment;
	}

	public String getIsAuthor() {
		return isAuthor;
	}

	public void setIsAuthor(String isAuthor) {
		this.isAuthor = isAuthor;
	}

	public String getMatchNum() {
		return matchNum;
	}

	public void setMatchNum(String matchNum) {
		this.matchNum = matchNum;
	}

	public String getIsService() {
		return isService;
	}

	public void setIsService(String isService) {
		this.isService = isService;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getAreacode() {
		return areacode;
	}

	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getFlagcn() {
		return flagcn;
	}

	public void setFlagcn(String flagcn) {
		this.flagcn = flagcn;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getFlag_audi() {
		return flag_audi;
	}

	public void setFlag_audi(String flag_audi) {
		this.flag_audi = flag_audi;
	}

	public String getPublishNum() {
		return publishNum;
	}

	public void setPublishNum(String publishNum) {
		this.publishNum = publishNum;
	}

	public String getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(String collectNum) {
		this.collectNum = collectNum;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getIsAcc() {
		return isAcc;
	}

	public void setIsAcc(String isAcc) {
		this.isAcc = isAcc;
	}

	public String getCareerId() {
		return careerId;
	}

	public void setCareerId(String careerId) {
		this.careerId = careerId;
	}

	public String getIsGa() {
		return isGa;
	}

	public void setIsGa(String isGa) {
		this.isGa = isGa;
	}

	public String getJwt() {
		return jwt;
	}

	public void setJwt(String jwt) {
		this.jwt = jwt;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getFollowers() {
		return followers;
	}

	public void setFollowers(int followers) {
		this.followers = followers;
	}

	public int getFriends() {
		return friends;
	}

	public void setFriends(int friends) {
		this.friends = friends;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public int getVerified_type() {
		return verified_type;
	}

	public void setVerified_type(int verified_type) {
		this.verified_type = verified_type;
	}

	public String getIsShare() {
		return isShare;
	}

	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}

}
