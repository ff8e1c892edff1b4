/*
 * Holds one system message: gsmId, content and createTime strings plus a list of
 * SystemMessageSubscription entries.
 */
package com.fenlalio.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SystemMessageType implements Serializable {

	private static final long serialVersionUID = 1L;
	private String gsmId;
	private String content;
	/**
	 * Raw text; no date parsing or validation happens here.
	 */
	private String createTime;
	/**
	 * Starts as an empty list; getSubscriptionList returns the same list, so appending through it
	 * changes this message.
	 */
	private List<SystemMessageSubscription> subscriptionList = new ArrayList<SystemMessageSubscription>();

	public String getGsmId() {
		return gsmId;
	}

	public void setGsmId(String gsmId) {
		this.gsmId = gsmId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public List<SystemMessageSubscription> getSubscriptionList() {
		return subscriptionList;
	}

	public void setSubscriptionList(List<SystemMessageSubscription> subscriptionList) {
		this.subscriptionList = subscriptionList;
	}

}
