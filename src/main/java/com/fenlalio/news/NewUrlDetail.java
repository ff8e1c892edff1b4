/*
 * Hosts a bridge-enabled WebView inside a view that the owning NewDetailActivity supplies, and
 * wires the header controls around it. The constructor finds the views, sets their handlers and
 * configures the WebView, but it does not load anything; the caller must call loadUrl afterwards.
 * Back steps through the WebView history before closing the activity, close always finishes it,
 * and share hands off to the activity's setshareBitmap. A progress bar is shown when a link
 * navigation is intercepted. The chrome client's progress callback fills it, and the WebView
 * client hides it when the page finishes or an error or auth callback arrives.
 */
package com.fenlalio.news;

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
    private NewDetailActivity mActivity;
    public String url = "";
    private BridgeWebView wbview;
    /**
     * Kept at 100 because WebChromeClient reports progress as 0 to 100, so the bar's value can be
     * passed through unchanged.
     */
    private int maxprogress = 100;

    private ProgressBar wb_pro;
    private String title = "";
    private TextView top_text ;
    private ImageView top_left_btn, top_right_btn;
    private TextView txtclose;

    public NewUrlDetail(NewDetailActivity mActivity, View vi, String url, String title) {
        this.mActivity = mActivity;
        this.title = title;
        this.url = url;
        initview(vi);
    }

    private void initview(View vi) {

        txtclose = (TextView)vi.findViewById(R.id.txtclose);
        top_text = (TextView) vi.findViewById(R.id.top_text);
        top_left_btn = (ImageView) vi.findViewById(R.id.top_left_btn_url);
        top_right_btn = (ImageView) vi.findViewById(R.id.top_right_btn_url);
        top_text.setText(title);
        top_left_btn.setImageResource(R.drawable.arrow_left);
        top_right_btn.setImageResource(R.drawable.icon_live_share);


        top_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Walks the page history first, so leaving the screen takes as many presses as
                // there were in-page navigations.
                if (wbview.canGoBack()) wbview.goBack();
                else mActivity.finish();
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
        wb_pro = (ProgressBar) vi.findViewById(R.id.wb_pro_url);


        // The view must be a BridgeWebView in the layout, because the bridge client and default
        // handler set below depend on it.
        wbview = (BridgeWebView) vi.findViewById(R.id.wbview);
        wbview.getSettings().setLoadsImagesAutomatically(true);
        wbview.setDefaultHandler(new DefaultHandler());
        wbview.setWebViewClient(new MyWebViewClient(wbview));
        // chromeClient is a field initializer, so it has already been built when this constructor
        // body runs and is not null here.
        wbview.setWebChromeClient(chromeClient);

        WebSettings settings = wbview.getSettings();



        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Together with the wide viewport, pages are laid out at their own viewport width and then
        // zoomed out to fit the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true); // 打开本地缓存提供JS调用,至关重要
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAppCacheEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);//设置缓冲大小，8m

        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        /**
         * 5.0
         * */
        if (Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode only exists from API 21, so older devices keep their platform
            // default for mixed content.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Uses the public url field, so a caller may replace url before calling this to load a
     * different page.
     */
    public void loadUrl() {
        wbview.loadUrl(url);
    }

    /**
     * Resets only the maximum and visibility, not the current value; the bar shows the previous
     * load's value until the first onProgressChanged arrives.
     */
    private void startPro() {
        maxprogress = 100;
        wb_pro.setMax(maxprogress);
        wb_pro.setVisibility(View.VISIBLE);
    }

    private void stopPro() {
    }


    class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // WebView does not call this for pages started with loadUrl, so the bar is made
            // visible here only for navigations made inside the page.
            wb_pro.setVisibility(View.VISIBLE);
            startPro();

            // The bridge client's return value is passed through unchanged, so its decision on
            // whether to take over the URL still applies.
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * 开始加载页面
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
        }

        /**
         * 页面结束加载
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bar is hidden here and in each failure, auth and login callback below, so it
            // does not stay on screen when a load ends without finishing normally.
            wb_pro.setVisibility(View.GONE);
            stopPro();
        }

        /**
         * 关于页面加载中遇到的一些错误
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);
            wb_pro.setVisibility(View.GONE);
            stopPro();


        }

        /**
         * 处理SSL错误信息
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {

            super.onReceivedSslError(view, handler, error);
            wb_pro.setVisibility(View.GONE);
            stopPro();


        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view,
                                              HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
            wb_pro.setVisibility(View.GONE);
            stopPro();


        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm,
                                           String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
            wb_pro.setVisibility(View.GONE);
            stopPro();

        }
    }

    /**
     * 对WebView进行监听
     **/
    private WebChromeClient chromeClient = new WebChromeClient() {

        // These overrides only delegate to WebChromeClient, so the default console, confirm-dialog
        // and custom-view behaviour applies.
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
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

            // For example, a value of 45 fills 45 of the bar's maximum of 100.
            wb_pro.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    };


}
