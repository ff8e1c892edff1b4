package com.fenlalio.news.jsbridge;

/**
 * Carries the answer of a handler on the other side of the bridge.
 */
public interface CallBackFunction {

	void onCallBack(String data);
}
