/*
 * Shows one news article and its toolbar actions. The launching intent supplies an article id,
 * type code, source oid and an optional list-item model. When that model's link signal is "0" its
 * URL is loaded directly; otherwise detail JSON comes from a time-limited local cache or a network
 * task, and its HTML is rewritten before it goes into the WebView. Once content is shown, a status
 * task fills the collect, praise and comment-count toolbar. A Timer posting to a main-thread
 * Handler drives a progress bar unrelated to real load progress until the WebViewClient reports
 * the page finished or failed, and script is then injected so tapped images open a pager through a
 * JavaScript bridge.
 */
package com.fenlalio.news;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.BitmapOpt;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.FileOpt;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.customwidget.CustomProgressDialog;
import com.fenlalio.news.fragment.NewsTabAdapter;
import com.fenlalio.news.localdata.CacheCollect;
import com.fenlalio.news.localdata.CacheNewDetail;
import com.fenlalio.news.localdata.CachePraise;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelSubscriber;
import com.fenlalio.news.model.NewDetailModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.model.NewStatusModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetNewDetailTask;
import com.fenlalio.news.task.NewsCollectTask;
import com.fenlalio.news.task.NewsStatusTask;
import com.fenlalio.news.task.PraiseTask;
import com.fenlalio.news.util.UmengShareUtil;
import com.fenlalio.news.util.UtilDownLoadCSSandJS;
import com.fenlalio.news.util.UtilNewDetailJson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 新闻详情页面
 */
public class NewsDetailActivity extends BaseActivity {
	private TextView top_text;

	private ImageView top_left_btn;

	private TextView top_right_btn;

	private LinearLayout linpro;
	private ImageView animationIV;
	private AnimationDrawable animationDrawable;

	private LinearLayout lintool;

	private WebView webView;

	private Button txtcomment;

	private ImageView imgcollect;
	private TextView txtgood;
	private ImageView imggood;

	/**
	 * Article id from the intent; it is the key for the detail cache and is sent to the detail,
	 * collect and praise tasks.
	 */
	private String id;

	private String typecode;
	/**
	 * Source oid from the intent, compared against the loaded article's oid and passed to the
	 * comment screen.
	 */
	private String oid;

	/**
	 * Parsed article detail; it stays null until the cache or the network delivers it, and most
	 * click handlers dereference it.
	 */
	private NewDetailModel newmodel;

	/**
	 * Collect, praise and comment-count status from the status task; finish() returns its comment
	 * count only when it is non-null.
	 */
	private NewStatusModel newstatusmodel;

	private RelativeLayout rlcollect, rlcomment, rlgood, rlshare;
	/**
	 * Thumbnail handed to the share dialog; setdata() fills it asynchronously from the first list
	 * thumbnail, or with the bundled logo when there is none.
	 */
	private Bitmap bitmap;
	private LinearLayout lin_subscriber;

	private ImageView img_subscriber;
	private TextView txt_subscriber;
	private LinearLayout lin_sub;

	/**
	 * Local view of whether the article is collected or praised; each one decides whether the next
	 * task request sends "1" or "0".
	 */
	private boolean isCollect = false;
	private boolean isPraise = false;
	/**
	 * Set false when sharing starts or completes, and true again on failure or cancel.
	 */
	private boolean isCanShare = true;

	// 分享
	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;

	/**
	 * Request code used only by the toolbar comment button, so onActivityResult can add newly
	 * posted comments to the count.
	 */
	private final int requestCode_comment = 1;

	private ScreenBroadcastReceiver mScreenReceiver;

	/**
	 * List-item model passed in as "model"; it may be null, and when its link signal is "0" the
	 * article is shown from its URL instead of from rewritten detail HTML.
	 */
	private  NewModel HtmlData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The Weibo auth objects are built before anything else so the share action and
		// onActivityResult can reach mSsoHandler.
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"http://sns.whalecloud.com/sina2/callback",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(this, mAuthInfo);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
	
		Intent in = getIntent();
		HtmlData = (NewModel) in.getSerializableExtra("model");
		id = in.getStringExtra("id");
		typecode = in.getStringExtra("typecode");
		oid = in.getStringExtra("oid");
		// initview() must run before the loadUrl below, because webView is only assigned there.
		initview();
	
		// Link-signal "0" articles start loading their remote URL at once, while the detail fetch
		// still runs to fill the toolbar and share data.
		if( HtmlData != null && HtmlData.getLink_signal().equals("0")){
			webView.loadUrl(HtmlData.getUrl());
		}

		getDataFromNetWork();
		
		// Registered here and unregistered in finish(), so the receiver's lifetime follows this
		// screen.
		startScreenBroadcastReceiver();
	}

	private void initview() {
		linpro = (LinearLayout) findViewById(R.id.linpro);
		animationIV = (ImageView) findViewById(R.id.animationIV);
		wb_pro = (ProgressBar) findViewById(R.id.wb_pro);
		webView = (WebView) findViewById(R.id.wbvv);

		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);

		// The bridge is added only from API 17, where script can reach just the methods annotated
		// with @JavascriptInterface; on older versions image taps open nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new JavascriptInterface(
					NewsDetailActivity.this), "imagelistner");
		}

		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);// 支持js
		webSettings.setDomStorageEnabled(true);

		/*
		 * 设置编码
		 */
		webSettings.setDefaultTextEncodingName("UTF-8");

		/*
		 * 设置缓存大小
		 */
		webSettings.setUseWideViewPort(true);
		// AppCache stores pages under the application's cache path with an 8 MB cap, and the
		// cache-else-network mode set below prefers any cached copy over a fresh fetch.
		webSettings.setAppCacheEnabled(true);
		webSettings.setAppCachePath(CNApplication.SaveFilePath_CACHE);
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8); // 设置缓冲大小，8M

		/* 设置允许访问文件数据 */
		webSettings.setAllowFileAccess(true);

		/* 设置缓存模式 */
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		lintool = (LinearLayout) findViewById(R.id.lintool);
		// The toolbar stays hidden until setdata() has a parsed article to act on.
		lintool.setVisibility(View.GONE);
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		top_text.setText("民航事");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);
		top_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewsDetailActivity.this.finish();
			}
		});

		lin_sub = (LinearLayout) findViewById(R.id.lin_sub);
		lin_subscriber = (LinearLayout) findViewById(R.id.lin_subscriber);
		txt_subscriber = (TextView) findViewById(R.id.txt_subscribername);
		img_subscriber = (ImageView) findViewById(R.id.img_subscriber);

		rlcollect = (RelativeLayout) findViewById(R.id.rlcollect);
		rlcomment = (RelativeLayout) findViewById(R.id.rlcomment);
		rlgood = (RelativeLayout) findViewById(R.id.rlgood);
		rlshare = (RelativeLayout) findViewById(R.id.rlshare);

		imgcollect = (ImageView) findViewById(R.id.imgcollect);
		imggood = (ImageView) findViewById(R.id.imggood);

		txtcomment = (Button) findViewById(R.id.txtcomment);
		txtgood = (TextView) findViewById(R.id.txtgood);

		txtcomment.setOnClickListener(listener);
		rlcollect.setOnClickListener(listener);
		rlcomment.setOnClickListener(listener);
		rlgood.setOnClickListener(listener);
		rlshare.setOnClickListener(listener);
		lin_sub.setOnClickListener(listener);

		txtcomment.setOnTouchListener(touchlistener);
		rlcollect.setOnTouchListener(touchlistener);
		rlcomment.setOnTouchListener(touchlistener);
		rlgood.setOnTouchListener(touchlistener);
		rlshare.setOnTouchListener(touchlistener);

		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (lin_subscriber.getVisibility() == View.VISIBLE) {
						lin_subscriber.setVisibility(View.GONE);
					}
				}

				return false;
			}
		});

		// Records where and when a touch starts, so a quick horizontal swipe can close the screen;
		// returning false still lets the WebView scroll and click.
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (lin_subscriber.getVisibility() == View.VISIBLE) {
						lin_subscriber.setVisibility(View.GONE);
					}
					touchx = event.getX();
					touchy = event.getY();
					touchxtime = System.currentTimeMillis();
					break;
				case MotionEvent.ACTION_UP:
					// Closes on a rightward swipe of more than 200 px that ends within 300 ms with
					// under 200 px of vertical drift; for example, down at x=100 and up at x=350
					// after 250 ms with 50 px drift finishes the activity.
					if (event.getX() - touchx > 200
							&& (System.currentTimeMillis() - touchxtime < 300)
							&& Math.abs(event.getY() - touchy) < 200) {
						NewsDetailActivity.this.finish();
					}
					break;
				
				}

				return false;
			}
		});

	}

	/**
	 * Bridge exposed to page script as window.imagelistner; the script injected by
	 * addImageClickListner() clears it, fills it with every image URL in the content element, then
	 * calls openImage on tap.
	 */
	public class JavascriptInterface {

		private Context context;
		/**
		 * Image URLs in page order; it is rebuilt on each page finish, and its position is the
		 * index the image pager opens at.
		 */
		private List<String> imglist = new ArrayList<String>();

		public JavascriptInterface(Context context) {
			this.context = context;

		}

		/**
		 * 清除图片链接
		 */
		@android.webkit.JavascriptInterface
		public void clearimg() {
			imglist.clear();

		}

		/**
		 * 添加图片链接
		 */
		@android.webkit.JavascriptInterface
		public void addimg(String img) {
			imglist.add(img);
		}

		/**
		 * 打开查看大图
		 */
		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			// Every entry equal to the tapped URL starts the pager with the full list and that
			// entry's index.
			for (int i = 0; i < imglist.size(); i++) {
				if (imglist.get(i).equals(img)) {
					Intent intent = new Intent();
					intent.putExtra("imglist", (Serializable) imglist);
					intent.putExtra("index", i);
					intent.setClass(context, NewsDetailPagerImagesActivity.class);
					context.startActivity(intent);
				}
			}
		}

	}

	/**
	 * Detects vertical drags on the toolbar buttons: a move of more than 50 px toggles the
	 * publisher panel once per gesture, and ismove tells the click listener to ignore the click
	 * that follows.
	 */
	private View.OnTouchListener touchlistener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				fy = event.getY();
				flag = true;
				ismove = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (flag) {
					float s = event.getY() - fy;
					// The toggle needs a loaded article that has publisher info; flag is then
					// cleared so later move events in the same gesture do nothing.
					if (Math.abs(s) > 50) {
						if (newmodel != null
								&& newmodel.getSourceinfo() != null) {
							flag = false;
							ismove = true;
							if (lin_subscriber.getVisibility() == View.VISIBLE) {
								lin_subscriber.setVisibility(View.GONE);
							} else {
								lin_subscriber.setVisibility(View.VISIBLE);
							}
						}
					}

				}
				break;

			}

			return false;
		}
	};

	/**
	 * Start point and start time of the current WebView touch, used by the swipe-to-close check.
	 */
	private float touchx = 0, touchy = 0;
	private long touchxtime = 0;

	/**
	 * fy is the Y position where a toolbar touch began, flag allows one toggle per gesture, and
	 * ismove marks a gesture that was a drag and not a tap.
	 */
	float fy = 0;
	boolean flag = false;
	boolean ismove = false;
	/**
	 * Dispatches toolbar clicks; every action except the publisher link is skipped when the touch
	 * turned into a drag, as recorded by touchlistener.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int viewid = view.getId();
			switch (viewid) {
			case R.id.lin_sub:// 订阅号
				// Builds a subscriber model from the article's publisher info and opens that
				// publisher's media page.
				ModelSubscriber sc = new ModelSubscriber();
				sc.setIcon(newmodel.getSourceinfo().getIcon());
				sc.setName(newmodel.getSourceinfo().getName());
				sc.setOid(newmodel.getSourceinfo().getOid());
				Intent intent = new Intent();
				intent.setClass(NewsDetailActivity.this,
						Subscriber_MediaActivity.class);
				intent.putExtra("model", sc);
				startActivity(intent);
				break;

			case R.id.rlcomment:// 评论
				// Started for a result so onActivityResult can add the comments posted there to
				// the displayed count.
				if (!ismove) {
					Intent intent_ = NewsCommentListActivity.getIntent(
							NewsDetailActivity.this, newmodel.getId(),
							newmodel.getTypeCode(), null, newstatusmodel, oid);
					startActivityForResult(intent_, requestCode_comment);
				}
				break;

			case R.id.txtcomment:// 评论
				if (!ismove) {
					Intent intent_1 = NewsCommentListActivity.getIntent(
							NewsDetailActivity.this, newmodel.getId(),
							newmodel.getTypeCode(), null, newstatusmodel, oid);
					// Started without a result, so comments posted from here do not change this
					// screen's count.
					startActivity(intent_1);
				}
				break;

			case R.id.rlgood:// 点赞
				if (!ismove) {
					if (lin_subscriber.getVisibility() != View.VISIBLE) {
						boolean isexist = false;

						// Because && binds tighter than ||, isexist is true when the publisher oid
						// is in NewsTabAdapter.checkstr (with publisher info present), when the
						// intent oid is in checkstr, or when the intent oid equals the article's
						// oid.
						if (newmodel.getSourceinfo() != null
								&& NewsTabAdapter.checkstr.contains(newmodel
										.getSourceinfo().getOid())
								|| NewsTabAdapter.checkstr.contains(oid)
								|| oid.equals(newmodel.getOid())) {
							isexist = true;
						}
						// The publisher panel is shown only for an article with publisher info
						// that is not yet praised and whose publisher did not match above.
						if (newmodel.getSourceinfo() != null && !isPraise
								&& !isexist) {
							lin_subscriber.setVisibility(View.VISIBLE);
						}
					}

					// The praise request is sent whether or not the panel was shown.
					getDataFromNetWork_good();
				}
				break;
			case R.id.rlcollect:// 收藏
				if (!ismove) {
					// Collecting needs a logged-in user; without one the login screen opens and
					// nothing is sent.
					if (CNApplication.userModel == null) {
						Intent intent2 = new Intent();
						intent2.setClass(NewsDetailActivity.this,
								LoginActivity.class);
						startActivity(intent2);
					} else {
						getDataFromNetWork_Collect();
					}

				}

				break;
			case R.id.rlshare:// 分享
				if (!ismove) {
					// The share dialog gets the title, recommend title, share URL and thumbnail
					// bitmap; its callbacks only flip isCanShare.
					isCanShare = false;
					UmengShareUtil.shareCommon(NewsDetailActivity.this, true,
							newmodel.getTitle(), newmodel.getRecommend_title(),
							newmodel.getShare_url(), bitmap,
							new UmengShareUtil.OnShareListener() {

								@Override
								public void OnStart() {
									isCanShare = false;
								}

								@Override
								public void OnFail() {
									isCanShare = true;
								}

								@Override
								public void onComplete() {
									isCanShare = false;
								}

								@Override
								public void onCancel() {
									isCanShare = true;
								}
							}, mAuthInfo, mSsoHandler);
				}

				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// The WebView is paused and resumed with the activity; screen-off also pauses it through
		// the broadcast receiver.
		webView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	public void finish() {
		// Cancels the progress timer so it stops posting to the handler once the screen closes.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		// Returns the current comment count to the caller as "comment_num" whenever status was
		// loaded.
		if (newstatusmodel != null) {
			Intent intent = new Intent();
			intent.putExtra("comment_num", newstatusmodel.getComment_count());
			this.setResult(RESULT_OK, intent);
		}
		if (mScreenReceiver != null) {
			this.unregisterReceiver(mScreenReceiver);
		}
		super.finish();
	}

	/**
	 * Removes the WebView databases and both the app-cache and webview cache directories under the
	 * app's files and cache folders.
	 */
	public void clearWebViewCache() {
		try {
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}

		File appCacheDir = new File(getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME);
		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCache");

		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}

		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}
	}

	/**
	 * Deletes depth-first: the children of a directory go before the directory itself, because
	 * File.delete() fails on a non-empty directory.
	 */
	public void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (webView != null) {
			// The WebView is detached from its container before destroy(), and the field is nulled
			// afterwards.
			webView.removeAllViews();
			((LinearLayout) findViewById(R.id.container)).removeView(webView);
			webView.destroy();
			webView = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Sign-in results are forwarded to the Weibo SSO handler whenever data is present,
		// whatever the request code.
		if (mSsoHandler != null && data != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if (requestCode == requestCode_comment && resultCode == RESULT_OK
				&& newstatusmodel != null) {
			try {
				// Adds the returned count to the old one, for example 3 + 2 = 5; a null intent or
				// a non-numeric extra throws inside the try, and the count is left as it was.
				int addnum = Integer.valueOf(data.getStringExtra("comment_num"));
				int oldnum = Integer.valueOf(newstatusmodel.getComment_count());
				if (addnum > 0) {
					newstatusmodel.setComment_count(String.valueOf(addnum
							+ oldnum));
					if (newstatusmodel.getComment_count().equals("0")) {
						txtcomment.setVisibility(View.GONE);
					} else {
						txtcomment.setVisibility(View.VISIBLE);
						txtcomment.setText(newstatusmodel.getComment_count());
					}
				}
			} catch (Exception e) {

			}

		}
	}

	/**
	 * Shows a loaded article: it stops the loading animation, prepares the share bitmap, works out
	 * collect and praise state from the model and local caches, starts the progress timer, renders
	 * the HTML unless the URL was loaded directly, and fills the publisher panel.
	 */
	private void setdata() {
		showanimstop();
		// The thumbnail loads asynchronously, so sharing before it finishes uses whatever bitmap
		// was there before, possibly null.
		if (HtmlData != null && HtmlData.getThumblist().size() > 0) {
			ImageLoader.getInstance().loadImage(
					HtmlData.getThumblist().get(0),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							bitmap = loadedImage;
						}
					});

		} else {
			// Without thumbnails, the bundled logo is decoded at once to serve as the share image.
			InputStream is = getResources().openRawResource(
					R.drawable.logo_bgwhite);
			bitmap = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e) {
			}
		}

		if (newmodel != null) {
			lintool.setVisibility(View.VISIBLE);
		} else {
			lintool.setVisibility(View.GONE);
		}
		// Collect and praise state start from the local caches, and setbottomdata() overrides them
		// when server status arrives.
		if (newmodel != null) {
			isCollect = CacheCollect.getData(NewsDetailActivity.this).contains(
					newmodel.getId());

		}
		// Praised if the server model says "1", otherwise if the id is in the local praise cache.
		if (newmodel != null && newmodel.getIsraisep().equals("1")) {
			isPraise = true;
		}
		if (newmodel != null && !isPraise) {
			isPraise = CachePraise.getData(NewsDetailActivity.this).contains(
					newmodel.getId());
		}

		starttime();
		// Only articles not loaded by URL get their HTML built locally here.
		if( HtmlData == null ||  ! HtmlData.getLink_signal().equals("0")){
		
		InputStream is = null;
		try {
			is = getAssets().open("js/jquery-1.11.3.min.js");
		} catch (IOException e) {

			e.printStackTrace();
		}
		// readTextFromSDcard returns an empty string when the asset stream is null, which leaves
		// an empty script block.
		String text = readTextFromSDcard(is);
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		String jsjure = "<script>";
		jsjure += text;
		jsjure += "</script>";

		// Inlines jQuery right after the share1.css link tag; the CSS replacement below still
		// matches the whole link tag, so the script stays directly after the inlined style.
		String htmlstr = newmodel
				.getContent()
				
				.replace("share1.css' rel='stylesheet' type='text/css'>",
						"share1.css' rel='stylesheet' type='text/css'>"
								+ jsjure);
		// 替换js
		String jstext = UtilDownLoadCSSandJS.getJS(this);
		String js = "<script language='javascript'>";
		js += jstext;
		js += "</script>";
		// Both known remote main.js script tags are replaced with the locally stored script text,
		// and both share1.css links with the locally stored stylesheet.
		htmlstr = htmlstr
				.replace(
						"<script src='http://if.news-source.example/mhs/Public/Home/js/main.js'></script>",
						js)
				.replace(
						"<script src='http://www.news-mirror.example/mhs/Public/Home/js/main.js'></script>",
						js);
		// 替换css
		String csstext = UtilDownLoadCSSandJS.getCSS(this);
		String css = "<style type='text/css'> " + csstext + "</style>";
		htmlstr = htmlstr
				.replace(
						"<link href='http://if.news-source.example/mhs/Public/Home/css/share1.css' rel='stylesheet' type='text/css'>",
						css)
				.replace(
						"<link href='http://www.news-mirror.example/mhs/Public/Home/css/share1.css' rel='stylesheet' type='text/css'>",
						css);
	
		
		// With a null base URL, relative resource paths in the content have nothing to resolve
		// against.
		webView.loadDataWithBaseURL(null, htmlstr, "text/html", "UTF-8", null);
		
		}

		if (newmodel.getRaisepNum().equals("0")) {
			txtgood.setVisibility(View.GONE);
		} else {
			txtgood.setText(newmodel.getRaisepNum());
			txtgood.setVisibility(View.GONE);
		}

		if (newmodel.getSourceinfo() != null) {
			txt_subscriber.setText(newmodel.getSourceinfo().getShortname());
			// Publisher icons are cached on disk under the MD5 of their URL plus ".png"; a cached
			// file is decoded and scaled down, otherwise the image is downloaded, shown and saved
			// under the same name.
			String filepath = CNApplication.SaveFilePath_IMG
					+ MD5.md5(newmodel.getSourceinfo().getIcon()) + ".png";
			if (FileOpt.FileIsexit(filepath)) {
				Bitmap bitmap = BitmapFactory.decodeFile(filepath);
				bitmap = BitmapOpt.small(bitmap);
				img_subscriber.setImageBitmap(bitmap);
			} else {
				ImageLoader.getInstance().displayImage(
						newmodel.getSourceinfo().getIcon(), img_subscriber,
						CNApplication.options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {

								if (loadedImage != null) {

									ImageView imageView = (ImageView) view;
									imageView.setImageBitmap(loadedImage);

									FileOpt.saveImage(loadedImage,
											CNApplication.SaveFilePath_IMG,
											MD5.md5(imageUri) + ".png");
								}
							}
						});
			}
		}

	}

	/**
	 * Applies server status to the toolbar: icons and flags for collect and praise come from "1"
	 * values, and the comment count is hidden when it is "0".
	 */
	private void setbottomdata() {
		if (newstatusmodel.getIscollect().equals("1")) {
			imgcollect.setImageResource(R.drawable.new_detail_icon_colletd);
		} else {
			imgcollect.setImageResource(R.drawable.new_detail_icon_collet);
		}
		isCollect = newstatusmodel.getIscollect().equals("1");
		if (newstatusmodel.getIsraisep().equals("1")) {
			imggood.setImageResource(R.drawable.new_detail_icon_zand);
		} else {

			imggood.setImageResource(R.drawable.new_detail_icon_zan);
		}
		isPraise = newstatusmodel.getIsraisep().equals("1");
		if (newstatusmodel.getComment_count().equals("0")) {
			txtcomment.setVisibility(View.GONE);
		} else {
			txtcomment.setVisibility(View.VISIBLE);
			txtcomment.setText(newstatusmodel.getComment_count());
		}
	}

	/**
	 * Reads the whole stream as text, line by line, ending each line with "\n"; any failure,
	 * including a null stream, gives whatever was read so far, which is "" in that case.
	 */
	private String readTextFromSDcard(InputStream is) {

		String StrCard = "";
		String AllText = "";
		try {

			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			StringBuffer sb = new StringBuffer("");
			while ((StrCard = br.readLine()) != null) {
				sb.append(StrCard).append("\n");

			}
			AllText = sb.toString();

		} catch (Exception e) {

		}
		return AllText;

	}

	/**
	 * 获取新闻详情网络数据
	 * 
	 */
	private void getDataFromNetWork() {
		// 在这里判断缓存（如果缓存中有此条信息）;
		String cache = CacheNewDetail.getData(NewsDetailActivity.this, id);
		// A cache entry is a timestamp in milliseconds and the detail JSON, joined by
		// CNApplication.spitstr; an empty string means there is no entry.
		if (cache.length() > 0) {
			long c1 = System.currentTimeMillis();
			String[] strs = cache.split(CNApplication.spitstr);
			long c2 = Long.valueOf(strs[0]);
			// Freshness window in seconds, read under config key "a14" with a default of 60; with
			// 60, an entry saved 45 000 ms ago is used, and one saved 70 000 ms ago triggers a
			// network fetch.
			int time = CNApplication.getValueFromAppConfig("a14", 60);

			if (c1 - c2 < time * 1000) {
				if (m_pDialog != null && m_pDialog.isShowing()) {
					m_pDialog.dismiss();
				}
				newmodel = UtilNewDetailJson.json(strs[1]);

				// Content containing iframe or video tags switches the WebView to software layer
				// rendering before the HTML is loaded.
				if( HtmlData == null ||  !HtmlData.getLink_signal().equals("0")){
				if (newmodel.getContent().contains("<iframe>")
						|| newmodel.getContent().contains("<video>")) {
					webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				}
				}
				try {
					setdata();
					// Status is fetched only while online; offline, the toolbar keeps what
					// setdata() found in the local caches.
					if (CNApplication.isOnline) {
						getDataFromNetWork_NewStatus();
					}

				} catch (Exception e) {

				}
			} else {
				getDateFromNetWork_();
			}
		} else {
			getDateFromNetWork_();
		}

	}

	/**
	 * Fetches article detail by user id, type code and id while the loading animation plays; a
	 * code starting with "1" counts as success and renders the result.
	 */
	public void getDateFromNetWork_() {
		showanimstart();
		GetNewDetailTask task = new GetNewDetailTask(this,
				new AsyncTaskBackListener<NewDetailModel>() {

					@Override
					public void onAsyncTaskCallBack(NewDetailModel m) {
						showanimstop();
						try {
							if (m_pDialog != null && m_pDialog.isShowing()) {
								m_pDialog.dismiss();
							}
							if (m != null && m.getCode().startsWith("1")) {

								newmodel = m;

								if( HtmlData == null ||  ! HtmlData.getLink_signal().equals("0")){
								if (newmodel.getContent().contains("<iframe>")
										|| newmodel.getContent().contains(
												"<video>")) {
									webView.setLayerType(
											View.LAYER_TYPE_SOFTWARE, null);
								}
								}
								try {
									setdata();
									getDataFromNetWork_NewStatus();

								} catch (Exception e) {

								}
							}
							// The returned code is toasted for any non-null response, success or
							// not.
							if (m != null) {
								CodeToast.showToast(NewsDetailActivity.this,
										m.getCode());
							}

							// Offline, any cached copy is rendered regardless of its age, even
							// after a successful fetch; with no cache at all, message key "a23" is
							// toasted.
							if (CNApplication.isOnline == false) {
								String cache = CacheNewDetail.getData(
										NewsDetailActivity.this, id);
								if (cache.length() > 0) {
									String[] strs = cache
											.split(CNApplication.spitstr);

									if (m_pDialog != null
											&& m_pDialog.isShowing()) {
										m_pDialog.dismiss();
									}
									newmodel = UtilNewDetailJson.json(strs[1]);
									
									if( HtmlData == null ||  ! HtmlData.getLink_signal().equals("0")){
									if (newmodel.getContent().contains(
											"<iframe>")
											|| newmodel.getContent().contains(
													"<video>")) {
										webView.setLayerType(
												View.LAYER_TYPE_SOFTWARE, null);
									}
									}
									setdata();

								} else {
									CodeToast.showToast(
											NewsDetailActivity.this, "a23");
								}

							}

						} catch (Exception e) {

						}
					}

				}, CNApplication.getUserID(), typecode, id);
		task.execute();
	}

	/**
	 * 喜欢
	 * 
	 */
	private void getDataFromNetWork_Collect() {
		// Requests the opposite of the current collect state, "1" when not collected; after the
		// reply, the icon follows whatever the local collect cache then holds.
		NewsCollectTask task = new NewsCollectTask(this,
				new AsyncTaskBackListener<CodeMsg>() {

					@Override
					public void onAsyncTaskCallBack(CodeMsg m) {
						if (m_pDialog != null && m_pDialog.isShowing()) {
							m_pDialog.dismiss();
						}

						isCollect = CacheCollect.getData(NewsDetailActivity.this)
								.contains(newmodel.getId());
						imgcollect
								.setImageResource(isCollect ? R.drawable.new_detail_icon_colletd
										: R.drawable.new_detail_icon_collet);

						if (m != null) {
							CodeToast.showToast(NewsDetailActivity.this,
									m.getCode());
						}

					}
				}, id, typecode, CNApplication.getUserID(), isCollect ? "0"
						: "1", "");
		task.execute();
	}

	/**
	 * 获取新闻状态（收藏、点赞、评论数）
	 * 
	 */
	private void getDataFromNetWork_NewStatus() {
		// Needs newmodel already set, because it sends the article id; a code starting with "1"
		// replaces newstatusmodel and refreshes the toolbar.
		NewsStatusTask task = new NewsStatusTask(this,
				new AsyncTaskBackListener<NewStatusModel>() {

					@Override
					public void onAsyncTaskCallBack(NewStatusModel m) {
						if (m_pDialog != null && m_pDialog.isShowing()) {
							m_pDialog.dismiss();
						}

						if (m != null && m.getCode().startsWith("1")) {
							newstatusmodel = m;
							setbottomdata();
						}
						if (m != null) {
							CodeToast.showToast(NewsDetailActivity.this,
									m.getCode());
						}

					}
				}, CNApplication.getUserID(), newmodel.getId());
		task.execute();
	}

	/**
	 * 点赞
	 * 
	 */
	private void getDataFromNetWork_good() {
		// Requests the opposite of the current praise state; after the reply, isPraise and the
		// icon are re-read from the local praise cache.
		PraiseTask task = new PraiseTask(this,
				new AsyncTaskBackListener<CodeMsg>() {

					@Override
					public void onAsyncTaskCallBack(CodeMsg m) {
						if (m_pDialog != null && m_pDialog.isShowing()) {
							m_pDialog.dismiss();
						}

						isPraise = CachePraise.getData(NewsDetailActivity.this)
								.contains(newmodel.getId());
						imggood.setImageResource(isPraise ? R.drawable.new_detail_icon_zand
								: R.drawable.new_detail_icon_zan);
						if (m != null) {
							m.getCode().startsWith("1");
						}

						if (m != null) {
							CodeToast.showToast(NewsDetailActivity.this,
									m.getCode());
						}

					}
				}, CNApplication.getUserID(), typecode, id, isPraise ? "0"
						: "1", "");
		task.execute();
	}

	private static final String APP_CACAHE_DIRNAME = "/webcache";

	/**
	 * 加载框
	 */
	private CustomProgressDialog m_pDialog;

	/**
	 * webview进度
	 */
	private ProgressBar wb_pro;

	/**
	 * Runs after each page finish; script finds the images inside the element with id "content",
	 * registers their URLs with the bridge and sets each click to call openImage with its src. A
	 * page without that element registers nothing.
	 */
	private void addImageClickListner() {
		// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementById(\"content\").getElementsByTagName(\"img\"); "
				+ "window.imagelistner.clearimg();"
				+ "for(var i=0;i<objs.length;i++)  " + "  {"
				+ "    window.imagelistner.addimg(objs[i].src);" + "  }"
				+ "for(var i=0;i<objs.length;i++)  " + "  {"
				+ "    objs[i].onclick=function()    " + "    {    "
				+ "      window.imagelistner.openImage(this.src);    "
				+ "    }  " + "  }" + "})()");

	}

	/**
	 * Shows the loading overlay and starts its frame animation.
	 */
	private void showanimstart() {
		linpro.setVisibility(View.VISIBLE);
		animationIV.setVisibility(View.VISIBLE);
		animationIV.setImageResource(R.drawable.animation_wite);
		animationDrawable = (AnimationDrawable) animationIV.getDrawable();
		animationDrawable.start();
	}

	/**
	 * Hides the overlay; the drawable is reset to the same animation resource.
	 */
	private void showanimstop() {
		linpro.setVisibility(View.GONE);
		animationIV.setVisibility(View.GONE);
		animationIV.setImageResource(R.drawable.animation_wite);
		animationDrawable = (AnimationDrawable) animationIV.getDrawable();

		animationDrawable.start();
	}

	/**
	 * Runs on the Timer thread and only posts an empty message, so the progress bar is changed on
	 * the handler's thread.
	 */
	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			Message message = new Message();
			handler.sendMessage(message);
		}
	};

	private void starttime() {
		timer = new Timer(true);
		// Ticks begin after 10 ms and repeat every 100 ms until finish() or onDestroy() cancels
		// the timer.
		timer.schedule(task, 10, 100);
	}

	private Timer timer;

	/**
	 * While the page is loading (isshow false), each tick advances the bar by one step; once
	 * stopPro() sets isshow, the next tick hides it.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!isshow) {
				// On reaching half, the bar is rescaled so it keeps moving but ever more slowly:
				// at 50 of 100 the max becomes 10100 and the position 5050, still half, after
				// which each 100 ms tick adds only one step out of 10100.
				if (currentprogress == maxprogress / 2) {
					maxprogress = maxprogress + 10000;
					currentprogress = maxprogress / 2;
					wb_pro.setMax(maxprogress);

				}
				currentprogress++;
				wb_pro.setProgress(currentprogress);
			} else {
				wb_pro.setVisibility(View.GONE);
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Set by stopPro() when loading ends or fails, and cleared by startPro() when a new link is
	 * followed.
	 */
	private boolean isshow = false;

	private WebViewClient webViewClient = new WebViewClient() {

		// Every link clicked in the page loads in this same WebView, and the progress bar restarts
		// from zero.
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			webView.loadUrl(url);
			wb_pro.setVisibility(View.VISIBLE);
			startPro();
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			wb_pro.setVisibility(View.GONE);
			stopPro();
			addImageClickListner();
   

		}

		// Load errors, SSL errors, HTTP auth and login requests all keep the default WebViewClient
		// handling, which refuses SSL errors and auth by default, and stop the progress bar.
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

	/**
	 * Console messages keep the default handling; only JavaScript confirm() gets a native dialog.
	 */
	private WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			return super.onConsoleMessage(consoleMessage);
		}

		@Override
		public void onConsoleMessage(String message, int lineNumber,
				String sourceID) {
			super.onConsoleMessage(message, lineNumber, sourceID);
		}

		// Shows the page's confirm() message with OK and Cancel buttons that settle the JsResult;
		// returning true tells the WebView the prompt is handled here.
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {

			AlertDialog.Builder b2 = new AlertDialog.Builder(view.getContext());

			b2.setTitle("提示").setMessage(message)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					});
			b2.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});

			// 屏蔽按键，对话框只能通过按钮关闭
			b2.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Consuming every key, back included, means only the two buttons close the
					// dialog.
					return true;
				}
			});
			// An exception from showing the dialog is swallowed, and the method still reports the
			// prompt as handled.
			try {
				AlertDialog dialog = b2.create();
				dialog.show();
			} catch (Exception e) {

			}
			return true;
		}

	};

	/**
	 * Progress scale and position; the handler enlarges the scale at the halfway point and
	 * startPro() resets both to 100 and 0.
	 */
	private int maxprogress = 100;
	private int currentprogress = 0;

	/**
	 * Resets the bar to 0 of 100, makes it visible and lets the timer advance it again.
	 */
	private void startPro() {
		isshow = false;
		currentprogress = 0;
		maxprogress = 100;
		wb_pro.setMax(maxprogress);
		wb_pro.setVisibility(View.VISIBLE);
	}

	private void stopPro() {
		isshow = true;

	}

	/**
	 * Listens for screen-on, screen-off and unlock broadcasts; screen on and off reach only
	 * receivers registered in code, as this one is.
	 */
	private void startScreenBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mScreenReceiver = new ScreenBroadcastReceiver();
		this.registerReceiver(mScreenReceiver, filter);
	}

	private class ScreenBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				Log.e("ScreenBroadcastReceiver", "ACTION_SCREEN_ON");
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				Log.e("ScreenBroadcastReceiver", "ACTION_SCREEN_OFF");
				// Pauses the WebView when the screen turns off; it resumes only through
				// onResume().
				webView.onPause();
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				Log.e("ScreenBroadcastReceiver", "ACTION_USER_PRESENT");
			}
		}
	}

}
