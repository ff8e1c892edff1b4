/*
 * Shows one web page in a WebView under a title bar, with a thin progress bar and two ways out.
 * onCreate copies the intent extras into fields. It then calls initview, which finds the views,
 * hooks up the clients and applies the WebView settings. Only after that does setdata load the
 * url, because loading needs wbview in place. The back arrow and the system back key share one
 * rule: step back through the page history first, then leave through finish(String), where the
 * type field picks the destination.
 */
package com.fenlalio.news.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;

/**
 * OA办公 page in a WebView. The url comes from OAworkUtil.getOAurl and already carries the
 * session and user id. Back steps through the page history first; the close text leaves at once.
 */
@SuppressLint("SetJavaScriptEnabled")
public class OAWebView extends BaseActivity {

	private WebView wbview;

	private ProgressBar wb_pro;

	private ImageView top_left_btn;

	private TextView top_text, txtclose;

	/**
	 * Each of these three fields keeps "" when the intent lacks the matching extra.
	 */
	private String url = "";

	private String title = "";

	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oawebview);

		canTouchFinish = false;
		Intent intent = getIntent();

		if (intent.hasExtra("url")) {
			url = intent.getStringExtra("url");
		}

		if (intent.hasExtra("adtitle")) {
			title = intent.getStringExtra("adtitle");
		}

		if (intent.hasExtra("type")) {
			type = intent.getStringExtra("type");
		}

		// initview must run first, since setdata calls loadUrl on the wbview that initview looks
		// up.
		initview();
		setdata();
	}

	/**
	 * Builds the launch intent; the keys url, adtitle and type must match what onCreate reads.
	 */
	public static Intent getIntent(Context context, String url, String title, String img, String type) {
		Intent it = new Intent();
		it.setClass(context, OAWebView.class);
		it.putExtra("url", url);
		it.putExtra("adtitle", title);
		it.putExtra("shareimgurl", img);
		it.putExtra("type", type);
		return it;
	}

	private void initview() {
		txtclose = (TextView) findViewById(R.id.txtclose);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_text = (TextView) findViewById(R.id.top_text);
		top_text.setText(title);
		top_left_btn.setImageResource(R.drawable.arrow_left);

		top_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same rule as onBackPressed, so the arrow and the system back key behave alike.
				if (wbview.canGoBack()) {
					wbview.goBack();
				} else {
					finish(type);
				}
			}
		});

		txtclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish(type);
			}
		});

		wb_pro = (ProgressBar) findViewById(R.id.wb_pro);
		wbview = (WebView) findViewById(R.id.wbview);

		// With a WebViewClient set, links of the OA pages open in this WebView.
		wbview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The bar appears for every page start, including links followed inside the OA
				// pages.
				wb_pro.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				wb_pro.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Hidden on error as well, so a failed load does not leave the bar showing.
				wb_pro.setVisibility(View.GONE);
			}
		});

		wbview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// newProgress runs 0 to 100, which matches the setMax(100) at the end of initview.
				wb_pro.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});

		WebSettings settings = wbview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		// Together with setUseWideViewPort, this zooms out so a page's full width fits the screen.
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// setMixedContentMode exists only from API 21 on; compatibility mode lets an https page
		// load some http content.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		wb_pro.setMax(100);
	}

	private void setdata() {
		// When offline, only a toast is shown and the WebView stays blank; nothing retries the
		// load later.
		if (!CNApplication.isOnline) {
			Toast.makeText(this, "您的网络好像出现了问题", Toast.LENGTH_SHORT).show();
		} else {
			wbview.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		if (wbview.canGoBack()) {
			wbview.goBack();
		} else {
			finish(type);
		}
	}

	/**
	 * This is an overload and does not replace Activity.finish(), so a plain finish() call skips
	 * the type rule.
	 */
	public void finish(String type) {
		// As in MyWebView: type "0" returns to the main screen, anything else just closes.
		if ("0".equals(type)) {
			Intent intent = new Intent();
			intent.setClass(this, MainNewActivity.class);
			// CLEAR_TOP closes the activities above an existing MainNewActivity in the task and
			// brings that screen forward.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			super.finish();
		} else {
			super.finish();
		}
	}
}
