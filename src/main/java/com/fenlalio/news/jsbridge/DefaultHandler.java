package com.fenlalio.news.jsbridge;

/**
 * Answers messages the page sends without a handler name, with an empty answer.
 */
public class DefaultHandler implements BridgeHandler {

	@Override
	public void handler(String data, CallBackFunction function) {
		if (function != null) {
			function.onCallBack("");
		}
	}
}
