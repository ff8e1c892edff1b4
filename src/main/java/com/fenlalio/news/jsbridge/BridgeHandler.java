package com.fenlalio.news.jsbridge;

/**
 * A Java handler the page calls by name; it answers through function.
 */
public interface BridgeHandler {

	void handler(String data, CallBackFunction function);
}
