/*
 * Shows one web page in an embedded WebView, with a title bar whose left arrow steps back through
 * the page history and otherwise leaves to the main screen. The URL comes from the "url" extra
 * that getIntent builds, and onCreate wires the views and settings before loading it. Link taps
 * stay inside the same WebView and start a simulated progress bar. A shared Timer posts ticks
 * through a Handler to the UI thread, and the page-finished and error callbacks set a flag so the
 * next tick hides the bar. The timer runs until onDestroy cancels it.
 */
package com.fenlalio.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlalio.news.application.CNApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 网页浏览页面
 * 
 * 
 */
public class MyWebView extends BaseActivity {
	/**** webView **/
	private WebView wbview;

	private TextView top_text;
	private ImageView top_left_btn;
	private TextView top_right_btn;
	private ProgressBar wb_pro;

	public String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		// Read before initview and setdata run, because setdata loads whatever this field holds.
		url = getIntent().getStringExtra("url");
		initview();
		setdata();
	}

	/**
	 * Builds the launch intent; its "url" key must match the one onCreate reads.
	 */
	public static Intent getIntent(Activity act, String url) {
		Intent intent = new Intent();
		intent.setClass(act, MyWebView.class);
		intent.putExtra("url", url);
		return intent;
	}

	private void initview() {
		top_text = (TextView) this.findViewById(R.id.top_text);
		top_left_btn = (ImageView) this.findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) this.findViewById(R.id.top_right_btn);

		top_text.setText("");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);

		top_left_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Works like a browser back button: it pops one history entry while any remain,
				// and only leaves the screen when the history is empty.
				if (wbview.canGoBack()) {
					wbview.goBack();
				} else
					MyWebView.this.finish();
			}
		});

		wb_pro = (ProgressBar) this.findViewById(R.id.wb_pro);
		wbview = (WebView) this.findViewById(R.id.wbview);

		// 能否加载图片
		wbview.getSettings().setLoadsImagesAutomatically(true);

		// 设置webViewClient
		wbview.setWebViewClient(webViewClient);

		wbview.setWebChromeClient(new WebChromeClient());

		WebSettings webSettings = wbview.getSettings();
		// 支持缩放
		webSettings.setSupportZoom(true);
		// 启用javascript支持
		webSettings.setJavaScriptEnabled(true);

		webSettings.setDomStorageEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setUseWideViewPort(true);

		// The app cache is capped at 8 MB (1024 * 1024 * 8 = 8,388,608 bytes) and kept under the
		// application's cache path.
		webSettings.setAppCacheEnabled(true);// 支持缓存
		webSettings
				.setAppCachePath(CNApplication.SaveFilePath_CACHE);// 设置缓存路径
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		webSettings.setAllowFileAccess(true);

		// With LOAD_CACHE_ELSE_NETWORK a cached copy is used even when it has expired, so a page
		// can show stale content while a cached copy exists.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存,没有缓存时从网络获取.
	}

	public void setdata() {
		wbview.loadUrl(url);
	}

	/**** 自定义WebViewClient，用来提供给WebView拦截过滤URL **/
	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps navigation inside this WebView. This
			// is also the only place that starts the progress bar.
			wbview.loadUrl(url);
			wb_pro.setVisibility(View.VISIBLE);
			startPro();
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Page completion and each error callback below end the same way: they hide the bar
			// and set the flag that stops the timer from advancing it.
			wb_pro.setVisibility(View.GONE);
			stopPro();
		}

		/**** override onPageStarted **/
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		/**** override onReceiveError **/
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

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

		@Override
		public void onReceivedHttpAuthRequest(WebView view,
				HttpAuthHandler handler, String host, String realm) {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
			wb_pro.setVisibility(View.GONE);
			stopPro();
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			super.onReceivedSslError(view, handler, error);
			wb_pro.setVisibility(View.GONE);
			stopPro();
		}

	};

	/**
	 * Progress state shared by the page callbacks and the timer ticks; isshow being true means
	 * loading has ended.
	 */
	private Timer timer;
	private boolean isshow = false;
	private int maxprogress = 100;
	private int currentprogress = 0;

	/**
	 * Runs on the timer's background thread, so it only posts an empty message; the view changes
	 * happen in handler, on the thread that created the activity.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			handler.sendMessage(message);
		}
	};
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!isshow) {
				// Keeps the bar from ever filling. At the halfway mark the range grows by 10000
				// and the position moves to the new half. For example, at 50 of 100 the max
				// becomes 10100 and progress 5050, so the bar still shows half and then creeps by
				// 1/10100 per tick.
				if (currentprogress == maxprogress / 2) {
					maxprogress = maxprogress + 10000;
					currentprogress = maxprogress / 2;
					wb_pro.setMax(maxprogress);
				}
				currentprogress = currentprogress + 1;
				wb_pro.setProgress(currentprogress);
			} else {
				wb_pro.setVisibility(View.GONE);
			}
			super.handleMessage(msg);
		}
	};

	private void starttime() {
		timer = new Timer(true);
		// First tick after 10 ms, then one every 100 ms; as a daemon timer it does not keep the
		// process alive.
		timer.schedule(task, 10, 100);
	}

	/**
	 * Resets to 0 of 100 on each navigation. The timer is created once and reused, because one
	 * TimerTask instance cannot be scheduled twice.
	 */
	private void startPro() {
		isshow = false;
		currentprogress = 0;
		maxprogress = 100;
		wb_pro.setMax(maxprogress);
		wb_pro.setVisibility(View.VISIBLE);
		if (timer == null) {
			starttime();
		}
	}

	private void stopPro() {
		isshow = true;
	}

	/**
	 * Every exit, including the back arrow when the history is empty, first brings MainActivity
	 * forward with CLEAR_TOP, which clears any activities above it in its task.
	 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.setClass(MyWebView.this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		super.finish();
	}

	/**
	 * Cancels the shared timer so no more ticks reach the handler once the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

}
