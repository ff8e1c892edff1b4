/*
 * Mutable record for one posted message with its author's display details and a list of
 * CommentModel replies. Scalar fields are filled by the fifteen-argument constructor or by
 * setters, while the reply list is reached only through getList and setList. toString prints the
 * scalar fields and image but leaves the replies out.
 */
package com.fenlalio.news.model;

import java.util.ArrayList;
import java.util.List;

public class TopicModel {

	/**
	 * Initialised to an empty ArrayList and not set by either constructor, so a freshly built
	 * object reports zero replies rather than null until setList swaps in another list.
	 */
	private List<CommentModel> list=new ArrayList<CommentModel>();
	/**
	 * Returns the live list, so callers can append replies directly without calling setList.
	 */
	public List<CommentModel> getList() {
		return list;
	}
	public void setList(List<CommentModel> list) {
		this.list = list;
	}
	private String id;
	private String uid;
	private String liveMsgId;
	private String content;
	private String create_time;
	private String raisepNum;
	private String nickname;
	private String head_ico;
	private String add;
	private String isAnonymous;
	/**
	 * Unlike list, image has no initial value, so it is null after the no-argument constructor and
	 * getImage returns null until an image list is supplied.
	 */
	private List<String> image;
	private String signature;
	private String career;
	private String workyears;
    private String israisep;

	public TopicModel() {
		super();
	}

	/**
	 * Copies the fifteen arguments into the matching fields one by one; the image list is stored
	 * by reference, so later changes to the caller's list show up here.
	 */
	public TopicModel(String id, String uid, String liveMsgId, String content,
			String create_time, String raisepNum, String nickname,
			String head_ico, String add, String isAnonymous,
			List<String> image,String signature,
			String career,String workyears, String israisep) {
		super();
		this.id = id;
		this.uid = uid;
		this.liveMsgId = liveMsgId;
		this.content = content;
		this.create_time = create_time;
		this.raisepNum = raisepNum;
		this.nickname = nickname;
		this.head_ico = head_ico;
		this.add = add;
		this.isAnonymous = isAnonymous;
		this.image = image;
		this.signature=signature;
		this.career=career;
		this.workyears=workyears;
		this.israisep=israisep;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getLiveMsgId() {
		return liveMsgId;
	}

	public void setLiveMsgId(String liveMsgId) {
		this.liveMsgId = liveMsgId;
	}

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

	public String getRaisepNum() {
		return raisepNum;
	}

	public void setRaisepNum(String raisepNum) {
		this.raisepNum = raisepNum;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHead_ico() {
		return head_ico;
	}

	public void setHead_ico(String head_ico) {
		this.head_ico = head_ico;
	}

	public String getAdd() {
		return add;
	}

	public void setAdd(String add) {
		this.add = add;
	}

	public String getIsAnonymous() {
		return isAnonymous;
	}

	public void setIsAnonymous(String isAnonymous) {
		this.isAnonymous = isAnonymous;
	}

	public List<String> getImage() {
		return image;
	}

	public void setImage(List<String> image) {
		this.image = image;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getCareer() {
		return career;
	}

	public void setCareer(String career) {
		this.career = career;
	}

	public String getWorkyears() {
		return workyears;
	}

	public void setWorkyears(String workyears) {
		this.workyears = workyears;
	}

	public String getIsraisep() {
		return israisep;
	}

	public void setIsraisep(String israisep) {
		this.israisep = israisep;
	}


	/**
	 * Omits the reply list, so two objects differing only in their replies print the same text;
	 * null fields print as the word null.
	 */
	@Override
	public String toString() {
		return "TopicModel [id=" + id + ", uid=" + uid + ", liveMsgId="
				+ liveMsgId + ", content=" + content + ", create_time="
				+ create_time + ", raisepNum=" + raisepNum + ", nickname="
				+ nickname + ", head_ico=" + head_ico + ", add=" + add
				+ ", isAnonymous=" + isAnonymous + ", image=" + image
				+ ", signature=" + signature + ", career=" + career
				+ ", workyears=" + workyears + ", israisep=" + israisep + "]";
	}

}
