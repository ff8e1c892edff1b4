// Stand-in for the Sina Weibo SDK (not served): a link in a Weibo post.
package com.sina.weibo.sdk.api;

public class WebpageObject {

	public String actionUrl;
}
