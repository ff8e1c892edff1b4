/*
 * Shows the account cancellation web page in a WebView and exposes this activity to the page's
 * scripts as "Android". The flag logoutHostPage is set on each page start and finish. It is true
 * only while the page's scheme and host match LOGOUT_URL. Every script-callable getter returns
 * user data only while that flag is set, and otherwise returns "". When a matching page finishes
 * loading, the user's JWT is pushed to its getLoginInfo function. The page's onSuccess call sets
 * RESULT_OK and closes the activity.
 */
package com.fenlalio.news.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;

public class LogoutActivity extends AppCompatActivity
{

    ImageView top_left_btn;
    WebView webView;
    TextView top_text;
    /**
     * The page address is resolved through HttpUrl.server. Its scheme and host decide which pages
     * may read user data.
     */
    public static String LOGOUT_URL = HttpUrl.server("https://user.example/m/loginout.html?client=android");
    private volatile boolean logoutHostPage;

    private static boolean isLogoutHost(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Uri base = Uri.parse(LOGOUT_URL);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        webView = (WebView) findViewById(R.id.wb_regist);
        top_text = (TextView) findViewById(R.id.top_text);
        top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Every @JavascriptInterface method of this activity becomes callable as window.Android
        // from whatever page is loaded. That is why each one checks logoutHostPage first.
        webView.addJavascriptInterface(this, "Android");
        WebViewClient webViewClient = new WebViewClient()
        {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Updated as soon as navigation starts, so a page on another host loses access before
            // its scripts run.
            logoutHostPage = isLogoutHost(url);
            super.onPageStarted(view, url, favicon);
        }
		@TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                WebResourceError error) {
            // From API 23, only main-frame failures blank the page and show the error toast.
            // Subresource failures fall through to default handling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request.isForMainFrame()) {
                view.loadUrl("about:blank");
                Toast.makeText(LogoutActivity.this, "加载出错", Toast.LENGTH_SHORT).show();
                return;
            }
            super.onReceivedError(view, request, error);
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            // Older callback form: it carries no frame information, so every reported error blanks
            // the page.
            view.loadUrl("about:blank");
            Toast.makeText(LogoutActivity.this, "加载出错", Toast.LENGTH_SHORT).show();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
        
        /**
         * 页面加载完成
         */
        @Override
        public void onPageFinished(WebView view, String url){
            super.onPageFinished(view, url);
            logoutHostPage = isLogoutHost(url);
            // Pushes the token by calling the page's getLoginInfo function with the JWT wrapped in
            // single quotes. This happens only on the logout host and only when a non-empty JWT
            // exists.
            if (logoutHostPage && CNApplication.userModel != null && !TextUtils.isEmpty(CNApplication.userModel.getJwt())) {
            	webView.loadUrl("javascript:getLoginInfo('" + CNApplication.userModel.getJwt() + "')");
            }
        }

        @Override
        public void onReceivedHttpError(WebView view,
                WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }
        
        };



        WebChromeClient webChromeClient = new WebChromeClient();

        webView.setWebViewClient(webViewClient);

        webView.setWebChromeClient(webChromeClient);
        WebSettings webSettings = webView.getSettings();
        // 开启javascript
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        /**
         * 是否有网络
         */
        if(isNetAvailable()){
            webSettings.setCacheMode(webSettings.LOAD_DEFAULT);
        }else{
            webSettings.setCacheMode(webSettings.LOAD_CACHE_ELSE_NETWORK);
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();

        }
        getIntent().getStringExtra("type");
        webView.loadUrl(LOGOUT_URL);
        top_text.setText("注销账号");

        top_left_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    public boolean isNetAvailable() {

        // 得到网络连接信息
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // 去进行判断网络是否连接
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }
        return false;
    }
    
    /**
     * Ignored unless the current page is on the logout host. Otherwise it reports RESULT_OK to the
     * activity that started this one for a result, then closes.
     */
    @JavascriptInterface
    public void onSuccess()
    {
        if (!logoutHostPage) {
            return;
        }
        // Tells the caller the cancellation completed.
        setResult(RESULT_OK, null);
        finish();
    }
    /**
     * This and each getter below return the user field only when the current page is on the logout
     * host, a user is loaded and the field is non-empty. In any other case they return "", so the
     * page gets a string even for missing data.
     */
    @JavascriptInterface
    public String getLoginInfo()
    {
        if (logoutHostPage && CNApplication.userModel != null && !TextUtils.isEmpty(CNApplication.userModel.getJwt())) {
            return CNApplication.userModel.getJwt();
            } else {
        	return "";
        }
    }
    @JavascriptInterface
    public String getUserPhone()
    {
        if (logoutHostPage && CNApplication.userModel != null && !TextUtils.isEmpty(CNApplication.userModel.getMobile())) {
            return CNApplication.userModel.getMobile();
            } else {
        	return "";
        }
    }
    @JavascriptInterface
    public String getUserID()
    {
        if (logoutHostPage && CNApplication.userModel != null && !TextUtils.isEmpty(CNApplication.userModel.getUid())) {
            return CNApplication.userModel.getUid();
            } else {
        	return "";
        }
    }
    @JavascriptInterface
    public String getUserNickname()
    {
        if (logoutHostPage && CNApplication.userModel != null && !TextUtils.isEmpty(CNApplication.userModel.getNickname())) {
            return CNApplication.userModel.getNickname();
            } else {
        	return "";
        }
    }
    @JavascriptInterface
    public String getUserSign()
    {
        if (logoutHostPage && CNApplication.userModel != null && !TextUtils.isEmpty(CNApplication.userModel.getSignature())) {
            return CNApplication.userModel.getSignature();
            } else {
        	return "";
        }
    }
    @JavascriptInterface
    public String getUserCareer()
    {
        if (logoutHostPage && CNApplication.userModel != null && !TextUtils.isEmpty(CNApplication.userModel.getCareer())) {
            return CNApplication.userModel.getCareer();
            } else {
        	return "";
        }
    }
    @JavascriptInterface
    public String getUserGUID()
    {
        if (logoutHostPage && CNApplication.userModel != null && !TextUtils.isEmpty(CNApplication.userModel.getGuid())) {
            return CNApplication.userModel.getGuid();
            } else {
        	return "";
        }
    }
    @JavascriptInterface
    public String getUserEmail()
    {
        if (logoutHostPage && CNApplication.userModel != null && !TextUtils.isEmpty(CNApplication.userModel.getEmail())) {
            return CNApplication.userModel.getEmail();
            } else {
        	return "";
        }
    }
    @JavascriptInterface
    public String getUserIcon()
    {
        if (logoutHostPage && CNApplication.userModel != null && !TextUtils.isEmpty(CNApplication.userModel.getHead_ico())) {
            return CNApplication.userModel.getHead_ico();
            } else {
        	return "";
        }
    }
}
