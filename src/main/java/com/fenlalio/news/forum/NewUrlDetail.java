/*
 * Runs a web page screen inside a NewDetailActivity. The constructor binds the title bar and a
 * BridgeWebView from the given parent view and configures the WebView, and loadUrl() then opens
 * the stored URL. The back arrow steps back through the WebView history before it finishes the
 * activity. The close text finishes the activity at once, and the share icon hands off to the
 * activity. MyWebViewClient shows the progress bar when it intercepts a navigation and hides it on
 * completion or on any error callback, while chromeClient writes load progress into that same bar.
 */
package com.fenlalio.news.forum;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.NewDetailActivity;
import com.fenlalio.news.jsbridge.BridgeWebView;
import com.fenlalio.news.jsbridge.BridgeWebViewClient;
import com.fenlalio.news.jsbridge.DefaultHandler;

public class NewUrlDetail {
    /**
     * loadUrl reads this public field when it is called, so a value assigned after construction
     * but before loadUrl changes the page that opens.
     */
    public String url = "";
    private BridgeWebView wbview;
    private ProgressBar wb_pro;
    private TextView top_text, txtclose;
    /**
     * The bar's maximum; startPro resets it to 100, which matches the 0 to 100 scale that
     * onProgressChanged reports.
     */
    private int maxprogress = 100;
    private NewDetailActivity mActivity;
    private String title = "";
    private ImageView top_left_btn, top_right_btn;

    /**
     * The parent must contain every id that initview looks up, because findViewById returns null
     * for a missing id and the following setText or listener call would then throw.
     */
    public NewUrlDetail(NewDetailActivity activity, View parent, String curl, String ctitle) {
        mActivity = activity;
        title = ctitle;
        url = curl;
        initview(parent);
    }

    private void initview(View parent) {
        txtclose = parent.findViewById(R.id.txtclose);
        top_text = parent.findViewById(R.id.top_text);
        top_left_btn = parent.findViewById(R.id.top_left_btn_url);
        top_right_btn = parent.findViewById(R.id.top_right_btn_url);
        top_text.setText(title);
        top_left_btn.setImageResource(R.drawable.arrow_left);
        top_right_btn.setImageResource(R.drawable.icon_live_share);
        // The listener reads wbview only when it is clicked, so it is safe that wbview is assigned
        // further down, at the findViewById for R.id.wbview.
        top_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consumes one history entry per tap, and the activity closes only when the
                // WebView has no page to return to.
                if (wbview.canGoBack()) {
                    wbview.goBack();
                } else {
                    mActivity.finish();
                }
            }
        });
        txtclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        top_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.setshareBitmap();
            }
        });
        wb_pro = parent.findViewById(R.id.wb_pro_url);
        wbview = parent.findViewById(R.id.wbview);

        wbview.getSettings().setLoadsImagesAutomatically(true);
        wbview.setDefaultHandler(new DefaultHandler());
        // chromeClient is a field initializer, so it already exists here; field initializers run
        // before the constructor body calls initview.
        wbview.setWebViewClient(new MyWebViewClient(wbview));
        wbview.setWebChromeClient(chromeClient);

        WebSettings webSettings = wbview.getSettings();

        // Pinch zoom works without the on-screen zoom buttons, and overview mode plus a wide
        // viewport fit pages to the screen width.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);

        // 启用javascript
        webSettings.setJavaScriptEnabled(true);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");

        // 开启application Cache功能
        webSettings.setAppCacheEnabled(true);

        // 8 * 1024 * 1024 = 8,388,608 bytes caps the application cache.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);

        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 5.0以上开启混合模式加载
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }

    public void loadUrl() {
        wbview.loadUrl(url);
    }

    class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView wb, String url) {
            // Only navigations routed through this callback show the bar here; a direct
            // wbview.loadUrl call does not pass through shouldOverrideUrlLoading.
            wb_pro.setVisibility(View.VISIBLE);
            startPro();
            return super.shouldOverrideUrlLoading(wb, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bar is hidden after super runs, on completion and on each error callback below,
            // so a failed load does not leave it showing.
            wb_pro.setVisibility(View.GONE);
            stopPro();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            wb_pro.setVisibility(View.GONE);
            stopPro();
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Whatever super decides about the certificate error, the bar is hidden because the
            // load will not progress further.
            super.onReceivedSslError(view, handler, error);
            wb_pro.setVisibility(View.GONE);
            stopPro();
        }


        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
            wb_pro.setVisibility(View.GONE);
            stopPro();
        }


        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
            wb_pro.setVisibility(View.GONE);
            stopPro();
        }
    }

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            // 捕获JavaScript中console.log()的输出
            super.onConsoleMessage(message, lineNumber, sourceID);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100, which matches the maximum that startPro sets.
            wb_pro.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);

        }
    };

    private void startPro() {
        maxprogress = 100;
        wb_pro.setMax(maxprogress);
        wb_pro.setVisibility(View.VISIBLE);
    }

    private void stopPro() {

    }


}
