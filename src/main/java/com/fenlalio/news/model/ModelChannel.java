/*
 * Pairs a channel id with its channel name, both strings with plain accessors.
 */
package com.fenlalio.news.model;

/**
 * 频道
 */
public class ModelChannel {
	private String id;
	private String channel;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

}
