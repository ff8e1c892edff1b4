// Stand-in for the Getui push SDK (not served): records the tags last set; no push service, so
// initialize/turnOnPush/turnOffPush do nothing.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static PushManager instance;

	private Tag[] tags = new Tag[0];

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void initialize(Context context) {
	}

	public void turnOnPush(Context context) {
	}

	public void turnOffPush(Context context) {
	}

	public int setTag(Context context, Tag[] tags, String sn) {
		this.tags = tags;
		return 0;
	}

	public Tag[] getTags() {
		return tags;
	}
}
