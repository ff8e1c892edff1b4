/*
 * Exposes methods that script in a WebView page can call; each call is posted to the given
 * Handler, and there it checks that the page now loaded is an https page on one fixed host before
 * doing anything. The four getters read a value from app state or a local cache and return it by
 * calling a named global script function with the value as one quoted string argument. gesture
 * instead opens the lock activity for a result. Every bridge method goes through validDomain
 * first, and the getters then reply through callJs.
 */
package com.fenlalio.news.activity.warn;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.localdata.CacheABToken;
import com.fenlalio.news.localdata.CacheSessionId;

public class JsInterface {

    /**
     * Bridge methods run on a thread owned by the WebView rather than the UI thread, so each one
     * posts its work here; getUrl and script evaluation then run on this handler's thread.
     */
    private Handler handler;

    private Activity activity;

    private WebView webView;

    public JsInterface(Handler handler, Activity activity, WebView webView) {
        this.handler = handler;
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void getUid() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (validDomain()) {
                    callJs("onReceiveUid", CNApplication.getUserID());
                }
            }
        });
    }

    @JavascriptInterface
    public void getSessionId() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (validDomain()) {
                    callJs("onReceiveSessionId", CacheSessionId.getData(activity));
                }
            }
        });
    }

    @JavascriptInterface
    public void getDevice() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (validDomain()) {
                    callJs("onReceiveDevice", Common.getUUID(activity));
                }
            }
        });

    }

    @JavascriptInterface
    public void getToken() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (validDomain()) {
                    callJs("onReceiveToken", CacheABToken.getData(activity));
                }
            }
        });
    }

    @JavascriptInterface
    public void gesture() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A page on the wrong host or scheme gets no reply at all, not an error callback.
                if (validDomain()) {
                    Intent intent = new Intent();
                    // The request code 10001 means the result goes to the hosting activity's
                    // onActivityResult, not back to the page.
                    intent.setClass(activity, WarnPwdLockActivity.class);
                    intent.putExtra("type", "2");
                    activity.startActivityForResult(intent, 10001);
                }
            }
        });
    }

    /**
     * Scheme and host are compared without regard to case, so a plain-http page on the same host
     * fails, and so does any other host. A null URL also fails; it is logged with the same
     * message.
     */
    private boolean validDomain() {
        String inputStr = webView.getUrl();
        if (inputStr == null) {
            Log.d("JsInterface", "invalid domain");
            return false;
        }
        Uri uri = Uri.parse(inputStr);
        String host = uri.getHost();
        if ("https".equalsIgnoreCase(uri.getScheme()) && "atas.variflight.com".equalsIgnoreCase(host)) {
            return true;
        }
        Log.d("JsInterface", "invalid domain");
        return false;
    }

    /**
     * For example, functionName onReceiveUid with param 42 builds javascript:onReceiveUid('42'). A
     * null param is concatenated as the text null inside the quotes.
     */
    private void callJs(final String functionName, String param) {
        String js = "javascript:" + functionName + "('" + param + "')";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //分版本调用，kitkat 才提供 evaluateJavascript
            webView.evaluateJavascript(js, null);
        } else {
            // Older releases run the script by loading the javascript: URL, which gives no result
            // callback.
            webView.loadUrl(js);
        }
    }

}
