package com.fenlalio.news.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Installs the page side of the bridge when a page has finished loading. Subclasses that override
 * onPageFinished must call super.
 */
public class BridgeWebViewClient extends WebViewClient {

	private BridgeWebView webView;

	public BridgeWebViewClient(BridgeWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		webView.onPageLoaded();
	}
}
