/*
 * Shows the registration or password-recovery web page in a WebView and closes itself when the
 * page calls back or the top-left button is clicked. The intent's "type" extra picks which page
 * loads. onCreate binds the views and installs a WebViewClient that blanks the page and shows a
 * toast on a main-frame load error. It then turns on JavaScript, DOM storage and file access,
 * picks a cache mode from isNetAvailable, and loads one of the two static URLs. webView and
 * top_text must be bound by ButterKnife before anything touches them.
 */
package com.fenlalio.news.login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenlalio.news.R;
import com.fenlalio.news.common.HttpUrl;
import com.orhanobut.logger.Logger;

/**
 * 注册 / 找回密码网页界面
 *
 */
public class RegistActivity extends AppCompatActivity {

	/**
	 * Loaded when the "type" extra equals "register"; RETRIEVE_URL below is loaded for "retrieve".
	 */
	public static String REGIST_URL = HttpUrl.server("https://u.member-center.example/m/register.html?url=https://www.portal-home.example&client=android");
	public static String RETRIEVE_URL = HttpUrl.server("https://u.member-center.example/m/retrieve.html?url=https://www.portal-home.example&client=android");

	/**
	 * Not private, so the binding class can assign this field and webView from outside.
	 */
	TextView top_text;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		// Must come after setContentView, because the binding searches the window's view tree;
		// without it webView is still null at the next line.
		ButterKnife.bind(this);

		webView.getSettings().setLoadsImagesAutomatically(true);
		// 页面注册成功后通过 Android.onSuccess() 关闭界面
		webView.addJavascriptInterface(this, "Android");

		/* 设置WebViewClient，页面链接在WebView里打开 */
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				return super.shouldOverrideUrlLoading(view, request);
			}

			// This is called for every failed request, subframes and resources included; only a
			// main-frame failure blanks the whole page and shows a toast.
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// On API 23 and later the older overload below does nothing, so the two overloads
				// never both blank the page for one failure.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request.isForMainFrame()) {
					view.loadUrl("about:blank");
					Toast.makeText(RegistActivity.this,"加载出错",Toast.LENGTH_SHORT).show();
				}
				super.onReceivedError(view, request, error);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Acts only below API 23, where the request-based overload is not called; this
				// overload has no frame information, so any error it receives blanks the page.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					view.loadUrl("about:blank");
					Toast.makeText(RegistActivity.this,"加载出错",Toast.LENGTH_SHORT).show();
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Logger.e("html,url:" + url);
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);
			}
		});
		webView.setWebChromeClient(new WebChromeClient());

		WebSettings settings1 = webView.getSettings();
		settings1.setLoadWithOverviewMode(true);
		settings1.setSupportZoom(false);
		settings1.setJavaScriptEnabled(true);
		settings1.setDomStorageEnabled(true);
		settings1.setDefaultTextEncodingName("UTF-8");
		settings1.setUseWideViewPort(true);
		settings1.setAllowFileAccess(true);


		// When offline, cached content is used even if stale, so a page loaded before can still
		// appear; when online, normal HTTP cache rules apply.
		if (isNetAvailable()) {
			settings1.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			settings1.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
		}
		String type = getIntent().getStringExtra("type");
		// Calling equals on the constant copes with a missing extra; any other value, or none,
		// loads nothing and leaves the title unchanged.
		if ("register".equals(type)) {
			webView.loadUrl(REGIST_URL);
			top_text.setText("注册");
		} else if ("retrieve".equals(type)) {
			webView.loadUrl(RETRIEVE_URL);
			top_text.setText("找回密码");
		}



	}
	/**
	 * Returns true only when an active network exists and reports itself available; with no active
	 * network it returns false.
	 */
	public boolean isNetAvailable() {
		ConnectivityManager manager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if ((info != null) && info.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Called by the binding class when the top-left button is clicked.
	 */
	public void onClick(){
		finish();
	}


	/**
	 * Page JavaScript can call this as Android.onSuccess(), because of the annotation and the
	 * interface registered in onCreate.
	 */
	@JavascriptInterface
	public void onSuccess(){
		finish();
	}
}
