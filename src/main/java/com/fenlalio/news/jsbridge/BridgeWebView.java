package com.fenlalio.news.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView with a message bridge between Java handlers and page handlers.
 *
 * How a page uses it: once a page has loaded, BridgeWebViewClient injects
 * window.WebViewJavascriptBridge and fires the document event "WebViewJavascriptBridgeReady".
 *   WebViewJavascriptBridge.callHandler("htmlLoaded", data, function(answer) {...}); // Java handler
 *   WebViewJavascriptBridge.send(data, function(answer) {...});      // Java default handler
 *   WebViewJavascriptBridge.registerHandler("functionInJs", function(data, answer) {...});
 *   WebViewJavascriptBridge.init(function(data, answer) {...});      // page default handler
 * Underneath, the page calls the JavascriptInterface "AndroidJsBridge": send(handlerName,
 * data, callbackId) to reach a Java handler ("" = default handler) and response(callbackId, data)
 * to answer Java; Java reaches the page through WebViewJavascriptBridge._handleMessageFromNative.
 * Java handlers and callbacks run on the main thread. Messages from Java wait until the first
 * page has loaded.
 */
public class BridgeWebView extends WebView {

	public static final String JS_INTERFACE = "AndroidJsBridge";

	private static final String BRIDGE_JS = "(function(){"
			+ "if(window.WebViewJavascriptBridge){return;}"
			+ "var handlers={},callbacks={},seq=0,defaultHandler=null,waiting=[];"
			+ "function toNative(name,data,cb){var id='';"
			+ "if(cb){id='js_'+(++seq)+'_'+new Date().getTime();callbacks[id]=cb;}"
			+ "AndroidJsBridge.send(name||'',data==null?'':String(data),id);}"
			+ "function deliver(msg){"
			+ "if(msg.responseId){var cb=callbacks[msg.responseId];delete callbacks[msg.responseId];"
			+ "if(cb){cb(msg.responseData);}return;}"
			+ "var answer=function(d){if(msg.callbackId){AndroidJsBridge.response(msg.callbackId,d==null?'':String(d));}};"
			+ "var h=msg.handlerName?handlers[msg.handlerName]:defaultHandler;"
			+ "if(!msg.handlerName&&!h&&waiting){waiting.push(msg);return;}"
			+ "if(h){h(msg.data,answer);}}"
			+ "window.WebViewJavascriptBridge={"
			+ "init:function(h){defaultHandler=h;var q=waiting;waiting=null;for(var i=0;i<q.length;i++){deliver(q[i]);}},"
			+ "registerHandler:function(name,h){handlers[name]=h;},"
			+ "callHandler:function(name,data,cb){toNative(name,data,cb);},"
			+ "send:function(data,cb){toNative('',data,cb);},"
			+ "_handleMessageFromNative:function(msg){deliver(typeof msg==='string'?JSON.parse(msg):msg);}};"
			+ "var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady',false,false);"
			+ "ev.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(ev);"
			+ "})();";

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
	private final Map<String, CallBackFunction> callbacks = new HashMap<String, CallBackFunction>();
	private BridgeHandler defaultHandler = new DefaultHandler();
	private List<String> startupMessages = new ArrayList<String>();
	private long uniqueId = 0;

	public BridgeWebView(Context context) {
		super(context);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new JsInterface(), JS_INTERFACE);
		setWebViewClient(new BridgeWebViewClient(this));
	}

	public void setDefaultHandler(BridgeHandler handler) {
		this.defaultHandler = handler;
	}

	public void registerHandler(String handlerName, BridgeHandler handler) {
		if (handler != null) {
			handlers.put(handlerName, handler);
		}
	}

	/**
	 * Calls the page handler handlerName with data; its answer reaches callBack.
	 */
	public void callHandler(String handlerName, String data, CallBackFunction callBack) {
		JSONObject msg = new JSONObject();
		try {
			if (handlerName != null) {
				msg.put("handlerName", handlerName);
			}
			msg.put("data", data);
			if (callBack != null) {
				String callbackId = "java_" + (++uniqueId) + "_" + System.currentTimeMillis();
				callbacks.put(callbackId, callBack);
				msg.put("callbackId", callbackId);
			}
		} catch (JSONException e) {
			return;
		}
		dispatch(msg.toString());
	}

	/**
	 * Sends data to the page's default handler.
	 */
	public void send(String data) {
		callHandler(null, data, null);
	}

	void onPageLoaded() {
		evaluateJavascript(BRIDGE_JS, null);
		if (startupMessages != null) {
			List<String> messages = startupMessages;
			startupMessages = null;
			for (String msg : messages) {
				dispatch(msg);
			}
		}
	}

	private void dispatch(String msg) {
		if (startupMessages != null) {
			startupMessages.add(msg);
		} else {
			evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + msg + ");", null);
		}
	}

	/**
	 * The object the page calls (as window.AndroidJsBridge); calls arrive off the main thread and
	 * are handed to it.
	 */
	public class JsInterface {

		@JavascriptInterface
		public void send(final String handlerName, final String data, final String callbackId) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					BridgeHandler handler = (handlerName == null || handlerName.length() == 0)
							? defaultHandler : handlers.get(handlerName);
					if (handler == null) {
						return;
					}
					handler.handler(data, new CallBackFunction() {
						@Override
						public void onCallBack(String answer) {
							if (callbackId == null || callbackId.length() == 0) {
								return;
							}
							JSONObject msg = new JSONObject();
							try {
								msg.put("responseId", callbackId);
								msg.put("responseData", answer);
							} catch (JSONException e) {
								return;
							}
							dispatch(msg.toString());
						}
					});
				}
			});
		}

		@JavascriptInterface
		public void response(final String callbackId, final String data) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					CallBackFunction callBack = callbacks.remove(callbackId);
					if (callBack != null) {
						callBack.onCallBack(data);
					}
				}
			});
		}
	}
}
