/*
 * Shows a web page inside a WebView, using the "url" extra that getIntent stores. Links clicked in
 * the page open in the same WebView, and each such navigation restarts a simulated progress bar. A
 * daemon Timer posts a message every 100 ms to a main-thread Handler, which advances the bar. The
 * WebViewClient's finish and error callbacks set a flag that makes the next tick hide the bar
 * instead.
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

public class CommonProblemActivity extends BaseActivity{
	private TextView top_text,top_right_btn;
	private ImageView top_left_btn;
	
	public String url;
	private WebView wbview;
	private ProgressBar wb_pro;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commonproblem);
		// May be null when the starting intent carries no "url" extra; setdata passes it straight
		// to loadUrl.
		url = getIntent().getStringExtra("url");
		initview();
		setdata();
	}
	public static Intent getIntent(Activity context,String url){
		Intent in = new Intent();
		in.setClass(context, CommonProblemActivity.class);
		in.putExtra("url", url);
		return in;
	}
	private void initview(){
		top_text = (TextView)findViewById(R.id.top_text);
		top_left_btn = (ImageView)findViewById(R.id.top_left_btn);
		top_right_btn = (TextView)findViewById(R.id.top_right_btn);
		top_text.setText("常见问题");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);
		top_left_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Steps back through the WebView history first, so the screen only closes when
				// there is no earlier page.
				if(wbview.canGoBack()){
					wbview.goBack();
				}else{
					finish();
				}
			}});
		wb_pro = (ProgressBar)findViewById(R.id.wb_pro);
		wbview = (WebView)findViewById(R.id.wbview);
		wbview.getSettings().setLoadsImagesAutomatically(true);
		wbview.setWebViewClient(webViewClient);
		wbview.setWebChromeClient(new WebChromeClient()); 
		
		WebSettings webSettings= wbview.getSettings();
		webSettings.setSupportZoom(true); 
		webSettings.setJavaScriptEnabled(true); 
		webSettings.setDomStorageEnabled(true); 
//		显示比例
		webSettings.setUseWideViewPort(true);
		
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setAppCacheEnabled(true);
		webSettings.setAppCachePath(CNApplication.SaveFilePath_CACHE);
		// The app cache is capped at 1024 * 1024 * 8 = 8,388,608 bytes, stored under
		// CNApplication.SaveFilePath_CACHE.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	}
	public void setdata(){
		wbview.loadUrl(url);
	}
	
	private WebViewClient webViewClient=new WebViewClient(){  
       @Override  
       public boolean shouldOverrideUrlLoading(WebView view, String url) {  
    	   // Loads the link here and returns true, so navigation stays inside this WebView and the
    	   // fake progress restarts for the new page.
    	   wbview.loadUrl(url);
    	   wb_pro.setVisibility(View.VISIBLE);
    	   startPro();
           return true;  
       }  
       @Override
	   public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
    	   // Every end-of-load path, whether success or error, calls stopPro, so the handler stops
    	   // advancing the bar.
    	   super.onReceivedError(view, errorCode, description, failingUrl);
    	   wb_pro.setVisibility(View.GONE);
    	   stopPro();
	   }
       @Override
	   public void onPageFinished(WebView view, String url) {
	    	 super.onPageFinished(view,url);
		     wb_pro.setVisibility(View.GONE);
		     stopPro();
	   }
       @Override
	   public void onPageStarted(WebView view, String url, Bitmap favicon) {
		     super.onPageStarted(view, url, favicon);
	   }
       @Override
	   public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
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
	}; 
	
	/**
	 * Stays null until the first startPro, and that null check decides whether the task still has
	 * to be scheduled.
	 */
	private Timer timer;

	/**
	 * While false, each tick advances the bar; once true, each tick hides it.
	 */
	private boolean isshow = false;
	private int maxprogress = 100;
	private int currentprogress = 0;
	
	/**
	 * Runs on the Timer's background thread, so it only posts an empty message and leaves all view
	 * changes to the handler.
	 */
	TimerTask task = new TimerTask(){
		@Override
		public void run() {
			Message message = new Message();
			handler.sendMessage(message);
		}
    };
    
    Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(!isshow){
				// With max 100, progress reaches 50 after 50 ticks, about 5 seconds; max then
				// becomes 10100 and progress 5050, so the bar sits at half and each later tick
				// adds about 0.01 percent. Progress is past 5050 after the next increment, so this
				// jump happens only once per startPro.
				if(currentprogress == (maxprogress/2)){
					maxprogress+=10000;
					currentprogress = (maxprogress/2);
					wb_pro.setMax(maxprogress);
				}
				currentprogress++;
				wb_pro.setProgress(currentprogress);
			}else{
				wb_pro.setVisibility(View.GONE);
			}
			super.handleMessage(msg);
		}
	};
	
	
	private void starttime(){
		timer = new Timer(true);		
		timer.schedule(task,10,100);    
	}
	
	private void startPro(){
		isshow = false;
		currentprogress = 0;
		maxprogress = 100;
		wb_pro.setMax(maxprogress);
		wb_pro.setVisibility(View.VISIBLE);
		// A TimerTask can be scheduled only once, so the task is started a single time and later
		// calls only reset the values it reads.
		if(timer == null){
			starttime();
		}
	}
	private void stopPro(){
		isshow = true;
	}
}
