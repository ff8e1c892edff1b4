/*
 * Shows a web page, whose address arrives as the "url" intent extra, in a WebView with a progress
 * bar that is simulated rather than read from the page. A daemon Timer posts a message every 100
 * ms to a Handler, which advances the bar on the main thread. The WebViewClient resets that state
 * through startPro when a link is followed, and ends it through stopPro when loading finishes or
 * fails. The back arrow walks the WebView history before closing the screen, and onDestroy stops
 * the timer.
 */
package com.fenlalio.news.activity;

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

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 常见问题
 */
public class CommonProblemActivity extends BaseActivity {
	private TextView top_text;
	private TextView top_right_btn;
	private ImageView top_left_btn;
	private WebView wbview;
	private ProgressBar wb_pro;
	/**
	 * Set from the "url" extra in onCreate and loaded once by setdata. Links followed later do not
	 * update it.
	 */
	public String url;
	/**
	 * True once loading has ended. After that, timer ticks hide the bar instead of advancing it.
	 */
	private boolean isshow = false;
	private int maxprogress = 100;
	private int currentprogress = 0;
	private Timer timer;
	/**
	 * Posts an empty message each tick so that the view updates run on the Handler's thread, not
	 * the timer thread. A TimerTask can be scheduled only once, so starttime must run at most once
	 * per instance.
	 */
	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			Message message = new Message();
			handler.sendMessage(message);
		}
	};
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!isshow) {
				// At the halfway point the range is widened to slow the bar. Starting at max 100,
				// tick 50 sets max to 10100 and progress to 5050, still about 50 percent, and
				// after that each 100 ms tick adds under 0.01 percent. Progress then moves past
				// the new half, so the widening happens only once per load.
				if (currentprogress == maxprogress / 2) {
					maxprogress = maxprogress + 10000;
					currentprogress = maxprogress / 2;
					wb_pro.setMax(maxprogress);
				}
				currentprogress++;
				wb_pro.setProgress(currentprogress);
			} else {
				// The bar is hidden on every tick after loading ends, until startPro shows it
				// again.
				wb_pro.setVisibility(View.GONE);
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commonproblem);
		url = getIntent().getStringExtra("url");
		initview();
		setdata();
		starttime();
	}

	public static Intent getIntent(Activity act, String url) {
		Intent i = new Intent();
		i.setClass(act, CommonProblemActivity.class);
		i.putExtra("url", url);
		return i;
	}

	private void initview() {
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		top_text.setText("常见问题");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);
		top_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Back steps through pages followed inside the WebView before leaving the screen.
				if (wbview.canGoBack()) {
					wbview.goBack();
				} else {
					finish();
				}
			}
		});
		wb_pro = (ProgressBar) findViewById(R.id.wb_pro);
		wbview = (WebView) findViewById(R.id.wbview);
		wbview.getSettings().setLoadsImagesAutomatically(true);// 支持自动加载图片
		wbview.setWebViewClient(webViewClient);
		wbview.setWebChromeClient(new WebChromeClient());
		WebSettings settings = wbview.getSettings();
		settings.setSupportZoom(true);
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setUseWideViewPort(true);
		settings.setAppCacheEnabled(true);
		settings.setAppCachePath(CNApplication.SaveFilePath_CACHE);// 设置网页缓存路径
		settings.setAppCacheMaxSize(8 * 1024 * 1024);// 设置网页缓存大小为8M
		settings.setAllowFileAccess(true);
		// 不使用缓存，只从网络获取数据
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	public void setdata() {
		wbview.loadUrl(url);
	}

	private void starttime() {
		// A daemon timer thread does not keep the process alive. The first tick comes after 10 ms,
		// then one every 100 ms.
		timer = new Timer(true);
		timer.schedule(task, 10, 100);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks. Without it, the timer keeps posting to the handler after
		// the screen is gone.
		timer.cancel();
	}

	/**
	 * Resets the simulated bar to 0 of 100 for a new load. The first load relies on the same
	 * initial field values instead.
	 */
	private void startPro() {
		isshow = false;
		currentprogress = 0;
		maxprogress = 100;
		wb_pro.setMax(100);
		wb_pro.setVisibility(View.VISIBLE);
	}

	private void stopPro() {
		isshow = true;
	}

	/**
	 * 网页界面跳转监听
	 */
	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			wbview.loadUrl(url);
			wb_pro.setVisibility(View.VISIBLE);
			startPro();
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			wb_pro.setVisibility(View.GONE);
			stopPro();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			wb_pro.setVisibility(View.GONE);
			stopPro();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// The base implementation decides how the certificate error is handled; the bar is
			// ended either way.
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

	};
}
