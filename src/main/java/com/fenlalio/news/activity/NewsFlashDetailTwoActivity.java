/*
 * Shows one news-flash item inside a bridge-enabled WebView. A local HTML template is loaded
 * first; then the item is fetched by the id passed in the intent and pushed into the page through
 * named JavaScript handlers. Two events can start the fetch: the page's "htmlLoaded" bridge
 * message, or onPageFinished for the template URL. The hasLoadData flag lets only the first of
 * these start a request. When the fetched item has no content, the WebView opens the item's url
 * instead of filling the template. The parsed model also feeds the share button, whose handler and
 * share utility later receive results in onActivityResult and onRequestPermissionsResult.
 */
package com.fenlalio.news.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.jsbridge.BridgeHandler;
import com.fenlalio.news.jsbridge.BridgeWebView;
import com.fenlalio.news.jsbridge.BridgeWebViewClient;
import com.fenlalio.news.jsbridge.CallBackFunction;
import com.fenlalio.news.jsbridge.DefaultHandler;
import com.fenlalio.news.model.ModelNewDetailImage;
import com.fenlalio.news.model.NewFlashModel;
import com.fenlalio.news.threadtask.GetNewsFlashDetailThread;
import com.fenlalio.news.util.IntentUtil;
import com.fenlalio.news.util.NewFlashShareUtil;
import com.fenlalio.news.util.NewsTypeOperateStaticsUtil;
import com.fenlalio.news.util.PermissionUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻快讯详情
 */
public class NewsFlashDetailTwoActivity extends BaseActivity {

	private BridgeWebView webView;
	private LinearLayout top_left_btn, lin_loading, lin_null;
	private ImageView top_right_btn;
	/**
	 * Local template bundled in the app assets; onPageFinished compares each finished URL with
	 * this exact string to know when the template itself has loaded.
	 */
	private String htmlURL = "file:///android_asset/audiopresentation/newflash_detailtwo.html";
	private ProgressBar wb_pro;
	private int maxprogress = 100, currentprogress = 0;
	private boolean isshow = false;
	private NewFlashModel model;
	private List<ModelNewDetailImage> imglist = new ArrayList<ModelNewDetailImage>();
	private ImageView img_loading;
	private String id;
	/**
	 * Set to true just before the detail request starts, so whichever of the two load triggers
	 * fires second does nothing.
	 */
	private boolean hasLoadData = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		setContentView(R.layout.activity_new_flash_detial);

		Intent intent = getIntent();
		// Without an "id" extra the field stays null, and null is passed on to the detail request.
		if (intent.hasExtra("id")){
			id = intent.getStringExtra("id");
		}

		initview();
		// The template loads before any data exists; content is injected only after the page
		// reports that it is ready.
		webView.loadUrl(htmlURL);
		webView.send("hello");
	}



	private void initview() {
		wb_pro = (ProgressBar) findViewById(R.id.wb_pro);
		webView = (BridgeWebView) findViewById(R.id.wbvv);
		WebSettings webSettings = webView.getSettings();

		webSettings.setLoadsImagesAutomatically(true);
		webView.setDefaultHandler(new DefaultHandler());
		// Extends the bridge client, so bridge messages still pass through it while it adds the
		// progress and load-trigger hooks.
		webView.setWebViewClient(new MyWebViewClient(webView));
		webView.setWebChromeClient(chromeClient);

		webSettings.setSupportZoom(true);// 设置可以支持缩放
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");

		webSettings.setUseWideViewPort(true);


		webSettings.setAppCacheEnabled(true);
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
		webSettings.setAllowFileAccess(true);
		// A cached copy is served whenever one exists, whatever its age; the network is used only
		// on a cache miss.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);


		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// Only the last call takes effect, so the view ends up on a hardware layer.
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The mixed-content setting exists only from API 21, hence the version check.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		top_left_btn = (LinearLayout) findViewById(R.id.top_left_btn);
		top_right_btn = (ImageView) findViewById(R.id.top_right_btn);
		top_right_btn.setImageResource(R.drawable.icon_tool_share_newflash);
		img_loading = (ImageView) findViewById(R.id.img_loading);

		// 加载动画效果
		Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.img_animation);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		img_loading.startAnimation(operatingAnim);

		lin_loading = (LinearLayout) findViewById(R.id.lin_loading);
		lin_loading.setVisibility(View.VISIBLE);
		lin_null = (LinearLayout) findViewById(R.id.lin_null);
		lin_null.setVisibility(View.GONE);

		top_left_btn = (LinearLayout) findViewById(R.id.top_left_btn);
		top_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		top_right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The model is created only when the detail request starts, so taps before that do
				// nothing.
				if (model == null) {
					return;
				}
				// Records a statistics event with type code "3" for this item before the share
				// dialog opens.
				NewsTypeOperateStaticsUtil.insertStaticsData(model.getNews_flash_id(),"3");

				AuthInfo mAuthInfo = new AuthInfo(NewsFlashDetailTwoActivity.this, "YOUR_SINA_APP_KEY", "http://sns.whalecloud.com/sina2/callback", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
				// Kept in a field because onActivityResult must hand the authorization result back
				// to this same handler.
				mSsoHandler = new SsoHandler(NewsFlashDetailTwoActivity.this, mAuthInfo);

				//分享操作
				newFlashShareUtil = new NewFlashShareUtil(NewsFlashDetailTwoActivity.this,model.getTitle(),model.getDescription(),model.getShare_url(),model.getThumb(),mAuthInfo,mSsoHandler,shareListener,"0",model.getSend_time());
				newFlashShareUtil.show();

			}
		});

		//初始化完毕
		webView.registerHandler("htmlLoaded", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				// The page signals through this handler that its scripts are ready; the guard
				// skips the request if onPageFinished already started it.
				if (!hasLoadData){
					getnewflashdetail();
				}
			}

		});


	}

	//获取新闻快讯详情
	public void getnewflashdetail(){
		// A fresh model replaces any earlier one as soon as the request starts, so the share
		// button already sees a non-null model before the response arrives.
		model = new NewFlashModel();
		hasLoadData = true;
		GetNewsFlashDetailThread getinthread = new GetNewsFlashDetailThread();
		// The response string arrives as msg.obj; a null string leaves the screen unchanged.
		getinthread.GetNewsFlashDetail(NewsFlashDetailTwoActivity.this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String result = (String) msg.obj;
				if (result != null) {
					try {
						JSONObject object = new JSONObject(result);
						// 返回结果
						if (object.has("code")&& "1000000".equals(object.getString("code"))) {
							JSONArray datanews = object.getJSONArray("list");
							// An empty list also leaves the screen unchanged.
							if (datanews.length() > 0) {
								for (int i = 0; i < datanews.length(); i++) {
									JSONObject obj = datanews.getJSONObject(0);
									// Each field is copied only when its key exists, so an absent
									// key keeps the value the fresh model started with.
									if (obj.has("news_flash_id")) {
										model.setNews_flash_id(obj.getString("news_flash_id"));
									}
									if (obj.has("title")) {
										model.setTitle(obj.getString("title"));
									}
									if (obj.has("description")) {
										model.setDescription(obj.getString("description"));
									}
									if (obj.has("content")) {
										model.setContent(obj.getString("content"));
									}
									if (obj.has("send_time")) {
										model.setSend_time(obj.getString("send_time"));
									}
									if (obj.has("status")) {
										model.setStatus(obj.getString("status"));
									}
									if (obj.has("author")) {
										model.setAuthor(obj.getString("author"));
									}
									if (obj.has("origin")) {
										model.setOrigin(obj.getString("origin"));
									}
									if (obj.has("url")){
										model.setUrl(obj.getString("url"));
									}

									if (obj.has("share_url")) {
										model.setShare_url(obj.getString("share_url"));
									}
									if (obj.has("news_flash_hash")) {
										model.setNews_flash_hash(obj.getString("news_flash_hash"));
									}
									if (obj.has("thumb")) {
										model.setThumb(obj.getString("thumb"));
									}

									if (obj.has("image")) {
										// This local list hides the imglist field of the same
										// name, so the field is never filled here.
										List<String> imglist = new ArrayList<String>();
										for (int j = 0; j < obj.getJSONArray("image").length(); j++) {
											imglist.add(obj.getJSONArray("image").getString(j));
										}
										model.setImage(imglist);
									}
								}

								// With no inline content, the item's own url opens directly in the
								// WebView instead of the template, so the loading views are
								// cleared here rather than in setData.
								if (IntentUtil.isEmpty(model.getContent())){
									webView.loadUrl(model.getUrl());
									//去除loading图
									lin_loading.setVisibility(View.GONE);
									img_loading.clearAnimation();
									wb_pro.setVisibility(View.GONE);
								}else {
									setData();
								}

							}
						}
					} catch (JSONException e) {
						// A malformed response replaces the loading view with the empty-state view
						// lin_null.
						e.printStackTrace();
						lin_loading.setVisibility(View.GONE);
						img_loading.clearAnimation();
						wb_pro.setVisibility(View.GONE);
						lin_null.setVisibility(View.VISIBLE);
					}
				}
				super.handleMessage(msg);
			}
		}, id);
	}



	public class JavaScriptObject {
		private Context context;

		public JavaScriptObject(Context context) {
			this.context = context;
		}

	}

	class MyWebViewClient extends BridgeWebViewClient {

		public MyWebViewClient(BridgeWebView webView) {
			super(webView);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation the client is asked about shows the bar and resets it through
			// startPro before the bridge client decides how to handle the URL.
			wb_pro.setVisibility(View.VISIBLE);
			startPro();
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Only the template URL starts the request; finishing the item url opened for
			// content-less items does not.
			if (url.equals(htmlURL)){
				if (!hasLoadData){
					getnewflashdetail();
				}
			}

		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// A load error hides the bar and marks progress as finished.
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
			super.onConsoleMessage(message, lineNumber, sourceID);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}


	};

	/**
	 * Only records that progress has finished; the callers hide the bar themselves.
	 */
	private void stopPro() {
		isshow = true;
	}

	/**
	 * Resets progress to 0 of 100 and makes the bar visible again.
	 */
	private void startPro() {
		isshow = false;
		currentprogress = 0;
		maxprogress = 100;
		wb_pro.setMax(maxprogress);
		wb_pro.setVisibility(View.VISIBLE);
	}


	/**
	 * Shared completion callback for the calls made in setData; the page's reply is ignored.
	 */
	CallBackFunction callJsFinish = new CallBackFunction() {
		@Override
		public void onCallBack(String data) {
			//html 总体设置完成
		}
	};

	// 通过 js 设置内容
	public void setData() {
		//停止加載
		lin_loading.setVisibility(View.GONE);
		img_loading.clearAnimation();
		wb_pro.setVisibility(View.GONE);
		String content = model.getContent();

		stopPro();
		if (webView == null) {
			return;
		}

		if (model != null && model.getTitle() != null && webView != null) {
			// Each callHandler invokes a handler that the template registers under that name. Text
			// goes through html() first, so it carries no line breaks or single quotes.
			webView.callHandler("funInJssetTitle", html(model.getTitle()), callJsFinish);
		}

		// The send time is skipped when null, empty or "0". Otherwise Long.valueOf parses it, so
		// it must be a plain integer string, and DateOpt formats it before it is sent.
		if (model.getSend_time() != null && !model.getSend_time().equals("") && !model.getSend_time().equals("0") && webView != null) {
			webView.callHandler("funInJssetFBTime", DateOpt.LongToStr(Long.valueOf(model.getSend_time())), callJsFinish);
		}

		webView.callHandler("functionInJs", html(content), callJsFinish);
		webView.callHandler("funInJsSetFont", "1", callJsFinish);
		// Gives the page's "htmlToPlay" calls a receiver that ignores them.
		webView.registerHandler("htmlToPlay", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {

			}

		});
	}

	/**
	 * html字符转义
	 */
	public static String html(String content) {
		// Null becomes an empty string, so callers can pass missing model fields directly.
		if (content == null) {
			return "";
		}
		String html = content;
		// For example, "it's\nhere" becomes "it&acute;shere": tabs, line feeds and carriage
		// returns are dropped first, then each single quote becomes &acute;.
		html = html.replaceAll("[\\t\\n\\r]", "");//去空行
		html = html.replace("'", "&acute;");//转译单引号
		return html;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// The WebView is detached from its container before destroy() and the field is nulled,
			// so setData's null check sees it is gone.
			webView.removeAllViews();
			LinearLayout container = (LinearLayout) findViewById(R.id.container);

			container.removeView(webView);
			webView.destroy();
			webView = null;
		}
	}








	private SsoHandler mSsoHandler;//新浪微博授权
	NewFlashShareUtil newFlashShareUtil;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result is forwarded to UMShareAPI first, since its share flows report back through
		// this activity.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

		//第三方授权
		if (mSsoHandler != null && data != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	// 自定义分享回调函数；
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			// Each share outcome is reported to the user in a long toast.
			Toast.makeText(NewsFlashDetailTwoActivity.this, "成功了", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(NewsFlashDetailTwoActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(NewsFlashDetailTwoActivity.this, "取消了", Toast.LENGTH_LONG).show();
		}
	};

	//权限回调
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the storage-permission request started by the share utility is handled; other
		// request codes are ignored.
		switch (requestCode) {
			case NewFlashShareUtil.REQUEST_EXTERNAL_STORAGE:
				// The permission is checked again here instead of reading grantResults; on
				// success, the pending share resumes through hasPermission2Share if a share
				// utility exists.
				if (PermissionUtil.hasPermission(this, NewFlashShareUtil.PERMISSIONS_STORAGE)) {
					//授权成功
					if (newFlashShareUtil!=null){
						newFlashShareUtil.hasPermission2Share();
					}
				} else {
					Toast.makeText(this, "没有存储读写权限，无法分享", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
}
