/*
 * Shows one news article. With an "id" extra it loads a local HTML template, fetches the article
 * and its status in parallel, and fills the template through javascript: calls. With a "url" extra
 * it loads that page directly, without the bridge. Once the template reports it has loaded,
 * getDateFromNetWork picks either the cached copy or a network fetch, and handlerSetDta runs
 * setdata on the UI thread. setdata rewrites the body's placeholders and records image, video and
 * iframe indexes in lists. Page script calls back through the "myObj" bridge using those same
 * indexes, and the bridge handles viewing, voting, sharing, rating and subscribing.
 */
package com.fenlalio.news.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.autuor.ScrollviewTabActivity;
import com.fenlalio.news.activity.fragment.NewsTabAdapter;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.common.DisplayUtil;
import com.fenlalio.news.common.HtmlOpt;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.CommentDialog;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.customwidget.ScrollWebView;
import com.fenlalio.news.database.DBSubscription_my;
import com.fenlalio.news.forum.NewUrlDetail;
import com.fenlalio.news.localdata.CacheAddata;
import com.fenlalio.news.localdata.CacheCollect;
import com.fenlalio.news.localdata.CacheCommentPraise;
import com.fenlalio.news.localdata.CacheCommentRank;
import com.fenlalio.news.localdata.CacheCommentRankDialogTag;
import com.fenlalio.news.localdata.CacheJIaoxue;
import com.fenlalio.news.localdata.CacheNewDetail;
import com.fenlalio.news.localdata.CacheNewImageUrl;
import com.fenlalio.news.localdata.CacheNewPraise;
import com.fenlalio.news.localdata.CacheNewsDetialAdid;
import com.fenlalio.news.localdata.CacheSetFontsize;
import com.fenlalio.news.localdata.CacheSetImgMode;
import com.fenlalio.news.localdata.CacheVoteRecord;
import com.fenlalio.news.model.AdModel;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.CommentListModel;
import com.fenlalio.news.model.CommentModel;
import com.fenlalio.news.model.ModelNewDetailImage;
import com.fenlalio.news.model.ModelSubscriber;
import com.fenlalio.news.model.ModelVoteMsg;
import com.fenlalio.news.model.ModelVoteResult;
import com.fenlalio.news.model.ModelVoteResultNum;
import com.fenlalio.news.model.NewDetailModel;
import com.fenlalio.news.model.NewStatusModel;
import com.fenlalio.news.pay.alipay.SelectPayTypeActivity;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.CommnetSupportTask;
import com.fenlalio.news.task.GetCacheSizeTask;
import com.fenlalio.news.task.NewsCollectTask;
import com.fenlalio.news.task.NewsStatusTask;
import com.fenlalio.news.task.PraiseTask;
import com.fenlalio.news.task.TaskOperateSubscription;
import com.fenlalio.news.threadtask.AdShowThread;
import com.fenlalio.news.threadtask.ChannelHistoryThread;
import com.fenlalio.news.threadtask.DoNewsCommentThread;
import com.fenlalio.news.threadtask.GetNewDetailHotCommentThread;
import com.fenlalio.news.threadtask.GetnewsDetailThread;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.threadtask.VoteResultTask;
import com.fenlalio.news.threadtask.newClickAdNumThread;
import com.fenlalio.news.util.FileCacheUtil;
import com.fenlalio.news.util.IntentUtil;
import com.fenlalio.news.util.NewsTypeOperateStaticsUtil;
import com.fenlalio.news.util.PermissionUtil;
import com.fenlalio.news.util.UmengCustomShareView;
import com.fenlalio.news.util.UtilNewDetailHtml;
import com.fenlalio.news.util.UtilShare;
import com.fenlalio.news.util.UtilSubscription;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewDetailActivity extends BaseActivity {
	/**
	 * Hidden WebView created by getiFrameOriganUrl. It loads an iframe page so the first video
	 * element's src can be read back through InJavaScriptLocalObj; showiframevideo reuses it when
	 * that src is still empty.
	 */
	WebView wb;

	private ImageView imgcollect;

	private RelativeLayout rlcollect;

	private RelativeLayout rlshare;

	/**
	 * Layout inflated for the comment popup on its first use; the popup keeps it for every later
	 * showing.
	 */
	private View view;
	/**
	 * Share image that shareToweibo loads on a worker thread; it is read again on the UI thread
	 * when the Weibo share view is built.
	 */
	private Bitmap bitmap;
	private LinearLayout top_left_btn;
	private ImageView top_right_btn;

	/**
	 * Article id from the "id" extra. It keys the detail, praise, comment-rank and score caches
	 * and every request for this article, and it stays null when the screen was opened with a
	 * "url" extra.
	 */
	private String id;

	/**
	 * Parsed article. It is null until the detail callback runs, and it is set back to null when
	 * that fetch fails; setdata then shows the retry panel, and the bottom-bar listener and left
	 * swipe ignore input.
	 */
	private NewDetailModel model=null;

	/**
	 * Collect, praise, comment-count and score state from NewsStatusTask. It is kept only when the
	 * response code starts with "1", so it can stay null for the whole visit.
	 */
	private NewStatusModel newstatusmodel;

	/**
	 * Hot comments loaded by getHotComment. commentReply indexes into its list, and into each
	 * entry's reply list, using indexes that the page sends back.
	 */
	private CommentListModel commentmodel;

	/**
	 * Built lazily by showWindow and reused for every later comment long-press.
	 */
	private PopupWindow popupWindow;
	private ProgressBar wb_pro;
	/**
	 * Progress-bar state read by the handler field. stopPro sets isshow to true, and the next
	 * message after that hides the bar instead of advancing it; startPro resets all three values.
	 */
	private boolean isshow = false;

	private int maxprogress = 100;
	private int currentprogress = 0;
	private LinearLayout lin_loading;
	private ImageView img_loading;
	private LinearLayout lin_null;
	private ScrollWebView webView;

	private LinearLayout lleditcomment;
	private RelativeLayout rlcomment;
	private RelativeLayout rlzan;

	// 评论内容
	private CommentDialog dialog;

	private View url_news_container, news_detail_root,container;

	private LoadingDialog m_Dialog,m_Dialog1;

	private ImageView imgzan;


	private Button txtzannum;
	private Button txtcomment;
	private LinearLayout lin_top;
	/**
	 * Images in the order of their imgdetailN ids in the rendered body. Entries with bad pixel
	 * data are skipped without taking an index, so showimg(position) indexes this list and not the
	 * model's image list.
	 */
	private List<ModelNewDetailImage> imglist = new ArrayList<ModelNewDetailImage>();// 图片列表
	/**
	 * Video sources in VIDEO#i order; showvideo(i) reads entry i.
	 */
	private List<String> videolist = new ArrayList<String>();// 视频列表

	/**
	 * Iframe src values in document order, which showiframevideo reads by index.
	 * InJavaScriptLocalObj.showSource overwrites an entry with the video URL found inside that
	 * iframe page.
	 */
	private List<String> videoiframelist = new ArrayList<String>();//iframe视频链接

	/**
	 * isCollect and isPraise drive the bottom-bar icons and the share sheet; setbottomdata, the
	 * collect callback and the praise code refresh them.
	 */
	private boolean isCollect = false, isPraise = false,isCanShare=true;

	// 获取广告
	private List<AdModel> admodels;
	/**
	 * Holds at most one ad, chosen by setad from admodels; setdata and ClickAd read only element
	 * 0.
	 */
	private List<AdModel> adm = new ArrayList<AdModel>();// 当前要显示的广告

	/**
	 * Set before a praise request and cleared in its success callback; careNews returns early
	 * while it is true, which stops overlapping praise requests.
	 */
	private boolean isThreadCare = false;

	private LinearLayout linjiaoxue;
	private LinearLayout lintool;

	/**
	 * Start point and start time of the last touch on the WebView, used by the swipe gesture.
	 * commentReply also passes them to showWindow as the popup anchor coordinates.
	 */
	private float touchx=0,touchy=0;
	private long touchxtime=0;

	/**
	 * When true at onResume, the praise icon is refreshed and careNews runs once, after which the
	 * flag is cleared.
	 */
	private boolean reZan=false;

    /**
     * "2" records that this screen paused the main audio player. sendpausebroadcast resumes that
     * player only in this state, so a player paused elsewhere is not restarted from here.
     */
    private String vp="1";//1播放2暂停

	/**
	 * Local template page. The WebViewClient compares URLs against it to tell the template apart
	 * from outside pages, and only the template triggers the article fetch.
	 */
	private String htmlUrl="file:///android_asset/template/detail_template.html";//链接
	/**
	 * Created in onCreate on the main thread. Background detail callbacks post setdata through it,
	 * and htmlLoaded posts its fetch request through it, so UI work runs on the UI thread.
	 */
	private Handler handlerSetDta= null;//获取数据ui线程

	/**
	 * Set at the start of getDateFromNetWork. htmlLoaded and onPageFinished can both fire for the
	 * same template load, and this flag keeps the article from being fetched twice; the retry tap
	 * bypasses it and fetches again.
	 */
	private boolean hasLoadData=false;//是否加载过数据

	/**
	 * The order matters here. Views must exist before ads are parsed and chosen, and handlerSetDta
	 * must exist before loadUrl, because template load callbacks can call getDateFromNetWork,
	 * which posts to that handler.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		WebView.setWebContentsDebuggingEnabled(true);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_newdetail);
		initview();
		// admodels must be created before jiexiaddata appends to it and setad picks from it.
		admodels = new ArrayList<AdModel>();
		jiexiaddata();
		setad();
		handlerSetDta = new Handler();
		UmengEventConstant.UmengClickLog(this,"scan_new");
		Intent in = getIntent();
		if (in.hasExtra("id")) {
			id = getIntent().getStringExtra("id");
			// Loading the template leads to getDateFromNetWork through onPageFinished or
			// htmlLoaded; meanwhile the status request runs on its own and fills the bottom bar
			// whenever it returns.
			webView.loadUrl(htmlUrl);
			getDataFromNetWork_NewStatus();
		} else 	if (in.hasExtra("url")) {
			String url= in.getStringExtra("url");
			// An outside page is shown without the myObj bridge, so its script cannot reach the
			// activity's methods.
			webView.removeJavascriptInterface("myObj");
			webView.loadUrl(url);
		}
	}

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
    }

    /**
     * Chooses between the cached article and a network fetch; every path ends by posting
     * runnableUi, which calls setdata.
     */
    public void getDateFromNetWork() {
hasLoadData=true;
		// The cached entry has the form "<save time in ms><CNApplication.spitstr><json>". An empty
		// string means nothing is cached, and the article is then fetched from the network.
		String date = CacheNewDetail.getData(NewDetailActivity.this, id);
		if (date.length() > 0) {
			long time = System.currentTimeMillis();
			String[] array = date.split(CNApplication.spitstr);
			long time2 = Long.valueOf(array[0]);
			CNApplication.getValueFromAppConfig("a14", 60);
			// Cache is fresh for 60 000 ms. Saved at T, now T+45 000 gives 45 000 < 60 000, so the
			// cached JSON is used; at T+61 000 the network path runs.
			if (time - time2 < 1000 * 60) {
				NewDetailModel model = GetnewsDetailThread.json(
						NewDetailActivity.this, id, "", array[1]);
				this.model = model;
				// A fresh cached article that contains votes is fetched again anyway, because vote
				// results come from the server; on failure model becomes null and the retry panel
				// appears.
				if (model != null&&model.getVote()!=null&&model.getVote().size()>0) {
					new GetnewsDetailThread().GetNewDetail(
							NewDetailActivity.this, CNApplication.getUserID(),
							id, new ThreadBackListener<NewDetailModel>() {

								@Override
								public void success(NewDetailModel m) {
									NewDetailActivity.this.model = m;
									// The listener can be called off the UI thread, so setdata is
									// posted to handlerSetDta instead of being run here.
									handlerSetDta.post(runnableUi);
								}

								@Override
								public void failure(int c, String s) {
									NewDetailActivity.this.model =null;
									handlerSetDta.post(runnableUi);
								}
							});
				} else {
					handlerSetDta.post(runnableUi);

				}
			} else {
				new GetnewsDetailThread().GetNewDetail(NewDetailActivity.this,
						CNApplication.getUserID(), id,
						new ThreadBackListener<NewDetailModel>() {

							@Override
							public void success(NewDetailModel m) {
								model = m;
								handlerSetDta.post(runnableUi);
								// Operation statistics are submitted only after network fetches,
								// never when the cache is used.
								statics();
							}

							@Override
							public void failure(int c, String s) {
								model =null;
								handlerSetDta.post(runnableUi);
								statics();
							}
						});
			}
		} else {

			new GetnewsDetailThread().GetNewDetail(NewDetailActivity.this,
					CNApplication.getUserID(), id,
					new ThreadBackListener<NewDetailModel>() {

						@Override
						public void success(NewDetailModel m) {
							model = m;
							handlerSetDta.post(runnableUi);
							statics();
						}

						@Override
						public void failure(int c, String s) {
							model =null;
							handlerSetDta.post(runnableUi);
							statics();
						}
					});
		}
	}

    /**
     * Sends the collected operation statistics through NewsTypeOperateStaticsUtil; both outcomes
     * are ignored.
     */
    public void statics() {
        NewsTypeOperateStaticsUtil.submiteDataTask(this, new ThreadBackListener<CodeMsg>() {
            @Override
            public void failure(int code, String msg) {
            }

            @Override
            public void success(CodeMsg m) {
            }
        });
    }

    /**
     * Wraps setdata so background callbacks can post it to handlerSetDta.
     */
    Runnable runnableUi = new Runnable() {

		@Override
        public void run() {
            // 更新界面
			setdata();
		}

	};

	/**
	 * Hides the tool bar on the UI thread; goSourceAddress sends it a message because that code
	 * path does not own the view.
	 */
	Handler hd_lintoolhide = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			lintool.setVisibility(View.GONE);
		}
	};
	/**
	 * Runs setPriseNum on the UI thread; careNews sends it a message from a worker thread after
	 * undoing a praise locally.
	 */
	Handler hd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setPriseNum();
		}
	};

	/**
	 * Carries a SHARE_MEDIA value in msg.obj, so shares requested from page script run shareNews
	 * on the UI thread.
	 */
	Handler hd_share = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SHARE_MEDIA type = (SHARE_MEDIA) msg.obj;
			shareNews(type);
		}
	};

	/**
	 * Simulated progress. Each message adds 1, and when the bar reaches half of max, max grows by
	 * 10 000 and current moves to the new half. For example, at 50 of 100 the max becomes 10 100
	 * and current becomes 5 050, so the bar slows near the middle and never finishes on its own;
	 * once isshow is true the bar is hidden.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (!isshow) {
				if (currentprogress == maxprogress / 2) {
					maxprogress = maxprogress + (100 * 100);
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

		;
	};
	/**
	 * Every override here only delegates to the default behaviour.
	 */
	private WebChromeClient chromeClient = new WebChromeClient() {

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public void onConsoleMessage(String message, int lineNumber,
                                     String sourceID) {
			super.onConsoleMessage(message, lineNumber, sourceID);
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			return super.onConsoleMessage(consoleMessage);

		}

	};

	/**
	 * Human-readable cache size from GetCacheSizeTask, shown in the toast after a cleanup
	 * succeeds.
	 */
	String bite = "0";

    /**
     * Binds the views and configures the article WebView. It also installs the scroll, swipe and
     * click handlers, and starts the loading spinner that setdata later stops.
     */
    private void initview() {
        url_news_container = findViewById(R.id.url_news_container);
        news_detail_root = findViewById(R.id.news_detail_root);
        container = findViewById(R.id.container);

        wb_pro = (ProgressBar) findViewById(R.id.wb_pro);
        webView = (ScrollWebView) findViewById(R.id.wbvv);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // The bridge is registered before any page loads, so template script can call myObj as
        // soon as it runs; url mode and goSourceAddress remove it again.
        webView.addJavascriptInterface(new JavaScriptObject(this), "myObj");
        webView.setWebViewClient(new MyNewsDetailWebViewClien());
        webView.setWebChromeClient(chromeClient);
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        settings.setAllowFileAccess(true);
        // Cached resources are used whenever present, even if stale, and the network is used only
        // when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // Scrolling up hides the top bar and the tool bar, and scrolling down shows them; the
        // visibility checks prevent repeated updates while a scroll continues.
        webView.setOnScrollChangeListener(new ScrollWebView.OnScrollChangeListener() {
            @Override
            public void onScrollUp(int l, int t, int oldl, int oldt) {
                if (lin_top.getVisibility() == View.VISIBLE) {
                    lin_top.setVisibility(View.GONE);
                    lintool.setVisibility(View.GONE);

                }
            }

            @Override
            public void onScrollDown(int l, int t, int oldl, int oldt) {
                if (lin_top.getVisibility() == View.GONE) {
                    lin_top.setVisibility(View.VISIBLE);
                    lintool.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

            }
        });

        img_loading = (ImageView) findViewById(R.id.img_loading);

        // The spinning loading icon runs with a linear interpolator until setdata clears its
        // animation.
        Animation operatingAnim = AnimationUtils.loadAnimation(NewDetailActivity.this,
                R.anim.img_animation);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        img_loading.startAnimation(operatingAnim);

        lin_loading = (LinearLayout) findViewById(R.id.lin_loading);
        lin_loading.setVisibility(View.VISIBLE);

        lin_null = (LinearLayout) findViewById(R.id.lin_null);
        lin_null.setVisibility(View.GONE);
        // Tapping the empty-state panel restores the WebView and fetches again. This path skips
        // the hasLoadData check, so each tap starts a new request.
        lin_null.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lin_null.setVisibility(View.GONE);
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
                getDateFromNetWork();
            }
        });
        top_left_btn = (LinearLayout) findViewById(R.id.top_left_btn);

        top_right_btn = (ImageView) findViewById(R.id.top_right_btn);
        top_right_btn.setVisibility(View.VISIBLE);
        top_right_btn.setImageResource(R.drawable.ic_news_detail_share);
        top_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                UmengEventConstant.UmengClickLog(NewDetailActivity.this,"newdetail_toprightbtn");
                showsharedialog(NewDetailActivity.this);
            }
        });
        top_left_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UmengEventConstant.UmengClickLog(NewDetailActivity.this,"newdetail_topleftbtn");
                finish();
            }
        });
        txtzannum = (Button) findViewById(R.id.txtzannum);
        txtcomment = (Button) findViewById(R.id.txtcomment);
        lin_top = (LinearLayout) findViewById(R.id.lin_top);
        linjiaoxue= (LinearLayout) findViewById(R.id.linjiaoxue);
        lintool= (LinearLayout) findViewById(R.id.lintool);

        // Kept hidden until setdata has a non-null model to show.
        lintool.setVisibility(View.GONE);

        lleditcomment = (LinearLayout) findViewById(R.id.lleditcomment);
        rlcomment = (RelativeLayout) findViewById(R.id.rlcomment);
        rlzan = (RelativeLayout) findViewById(R.id.rlzan);
        rlshare = (RelativeLayout) findViewById(R.id.rlshare);
        imgzan = (ImageView) findViewById(R.id.imgzan);

        rlcollect= (RelativeLayout) findViewById(R.id.rlcollect);
        imgcollect = (ImageView) findViewById(R.id.imgcollect);

        lleditcomment.setOnClickListener(listener);
        rlcomment.setOnClickListener(listener);
        rlzan.setOnClickListener(listener);
        rlshare.setOnClickListener(listener);
        rlcollect.setOnClickListener(listener);

        // Any touch on the tutorial overlay saves its "seen" flag under this screen's name and
        // hides the overlay; returning true keeps the touch from reaching views beneath it.
        linjiaoxue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CacheJIaoxue.saveJiaoxueStatue(NewDetailActivity.this, "NewDetailActivity", "1");
                linjiaoxue.setVisibility(View.GONE);
                return true;
            }
        });

        //手势：右滑关闭，左滑跳转评论列表
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A swipe counts only if the finger moves more than 200 px horizontally within 300
                // ms and drifts less than 200 px vertically. For example, down at x=100, up at
                // x=350 after 200 ms with a drift of 50 gives a distance of 250, so the screen
                // closes; the mirror movement opens the comment list.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchx=event.getX();
                        touchy=event.getY();
                        touchxtime=System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        if ((event.getX() - touchx) > 200&&System.currentTimeMillis()-touchxtime<300&&Math.abs(event.getY()-touchy)<200) {
                            finish();
                        }else if ((touchx-event.getX()) > 200&&System.currentTimeMillis()-touchxtime<300&&Math.abs(event.getY()-touchy)<200) {
                            // The comment list needs the article's id, type and share data, so a
                            // left swipe before loading finishes does nothing.
                            if(model==null)
                                return  false;

                            Intent in = NewsCommentListActivity.getIntent(NewDetailActivity.this,
                                    model.getId(), model.getTypeCode(),
                                    model.getOid(), model.getShare_url(),
                                    model.getTitle(), model.getThumblist(), "");
                            startActivity(in);
                        }
                        break;
                }
                // Always returns false, so the WebView still receives every event for scrolling
                // and taps.
                return false;
            }
        });

        findViewById(R.id.top_right_wechat_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If model is still null, model.getId() throws here and the catch absorbs it, so a
                // tap before loading shares nothing.
                try {
                    NewsTypeOperateStaticsUtil.insertStaticsData(model.getId(), "1");
                    UmengEventConstant.UmengClickLog(NewDetailActivity.this, "newdetail_topright_pyq");
                    shareToWXcircle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

	/**
	 * 设置全屏
	 *
	 * @param enable
	 */
	private void setFullScreen(boolean enable) {
		// Setting FLAG_FULLSCREEN hides the status bar and clearing it restores the bar; both
		// branches clear FLAG_LAYOUT_NO_LIMITS.
		if (enable) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attr);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}



	/**
	 * 评论-回复-复制-分享
	 *
	 * @param v
	 */
	private void showWindow(View v, int clickX, int clickY, final CommentModel m) {
		// The layout and button listeners are created only on the first call. Later calls reuse
		// them and only reposition the popup, so the listeners keep the CommentModel passed on
		// that first call.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.pop_comment, null);
			Button btnreply = (Button) view.findViewById(R.id.btn_reply);
			Button btncopy = (Button) view.findViewById(R.id.btn_copy);
			Button btnreport = (Button) view.findViewById(R.id.btn_report);
			// The third button of the shared pop_comment layout is relabelled here and used for
			// sharing.
			btnreport.setText("分享");
			btnreply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					UmengEventConstant.UmengClickLog(NewDetailActivity.this,"newdetail_comment_reply");
					new CommentDialog(NewDetailActivity.this,id, m, model.getOid(), "", model.getChannelId(), "15", new CommentDialog.InterfaceComment() {
                        @Override
                        public void addcomment(String msg, String commentid) {

                        }
                    }, "NewsCommentListActivity", false).show();
					popupWindow.dismiss();
				}
			});
			btncopy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Above Honeycomb the content ClipboardManager is used, otherwise the older
					// android.text one; both copy the comment text and show the same toast.
					int currentapiVersion = android.os.Build.VERSION.SDK_INT;
					if (currentapiVersion > Build.VERSION_CODES.HONEYCOMB) {
						ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(m.getContent());
						Toast.makeText(NewDetailActivity.this, "已复制到粘贴板",
								Toast.LENGTH_SHORT).show();
					} else if (currentapiVersion <= Build.VERSION_CODES.HONEYCOMB) {
						android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setText(m.getContent());
						Toast.makeText(NewDetailActivity.this, "已复制到粘贴板",
								Toast.LENGTH_SHORT).show();
					}
					popupWindow.dismiss();
				}
			});
			btnreport.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The share uses the article's title and link, the comment text as its body,
					// and the first thumbnail when one exists.
					if (model.getThumblist().size() > 0 && m != null) {
						UtilShare.newshare(NewDetailActivity.this, model.getTitle(), m.getContent(), model.getShare_url(), model.getThumblist().get(0), shareListener);
					} else {
						UtilShare.newshare(NewDetailActivity.this, model.getTitle(), m.getContent(), model.getShare_url(), "", shareListener);
					}
					popupWindow.dismiss();
				}
			});
			// Fixed size in raw pixels: 550 × 150.
			popupWindow = new PopupWindow(view, 550, 150);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that outside touches can dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Centres the popup horizontally; for example, a 1080 px screen gives x = 540 − 275 = 265.
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int x = screenWidth / 2 - popupWindow.getWidth() / 2;
		// The vertical offset is measured from the WebView's bottom edge. With clickY 800, a
		// screen height of 1920 and 50 dp equal to 150 px, the offset is 800 − 1920 + 150 + 50 =
		// −920, which places the popup 920 px above that edge.
		popupWindow.showAsDropDown(v, x, clickY - CNApplication.mScreenHeight
				+ DisplayUtil.dip2px(NewDetailActivity.this, 50) + 50);

	}

	@Override
	protected void onResume() {
		// Refreshes the icon from the current isPraise value, then toggles the praise through
		// careNews.
		if (reZan) {
			reZan = false;
			imgzan.setImageResource(isPraise ? R.drawable.new_detail_icon_zand : R.drawable.new_detail_icon_zan);
			careNews();
		}
		super.onResume();
	}

	private UMImage imageurl;
	/**
	 * Reports each share outcome with a long toast; the start event is ignored.
	 */
	private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(NewDetailActivity.this, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NewDetailActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(NewDetailActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

    };

	private SsoHandler mSsoHandler;

	/**
	 * Records a share statistic, then opens the share panel through UtilShare.SharePlus. The image
	 * is the first thumbnail, otherwise the first body image, otherwise an empty string. It is
	 * reached only from the bottom-bar listener, which has already rejected a null model.
	 */
	public void setshareBitmap() {

        NewsTypeOperateStaticsUtil.insertStaticsData(model.getId(), "1");
        //AuthInfo授权信息，新浪微博需要
		AuthInfo authInfo = new AuthInfo(NewDetailActivity.this, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

        // Kept in a field so onActivityResult can pass the Weibo authorization result back to it.
        mSsoHandler = new SsoHandler(NewDetailActivity.this, authInfo);
        if (model.getThumblist().size() > 0) {

            UtilShare.SharePlus(NewDetailActivity.this, model.getTitle(), model.getRecommend_title(), model.getShare_url(), model.getThumblist().get(0), shareListener, mSsoHandler, authInfo);
        } else if (model.getImglist().size() > 0) {
            UtilShare.SharePlus(NewDetailActivity.this, model.getTitle(), model.getRecommend_title(), model.getShare_url(), model.getImglist().get(0).getSrc(), shareListener, mSsoHandler, authInfo);
        } else {
            UtilShare.SharePlus(NewDetailActivity.this, model.getTitle(), model.getRecommend_title(), model.getShare_url(), "", shareListener, mSsoHandler, authInfo);
        }
	}

    /**
     * Called on the UI thread after every fetch attempt. It stops all loading indicators, then
     * shows either the retry panel, an outside link view, or the template filled with the
     * rewritten article body.
     */
    public void setdata(){
        lin_loading.setVisibility(View.GONE);
        if (img_loading != null) {
            img_loading.clearAnimation();
        }
        wb_pro.setVisibility(View.GONE);
        stopPro();
        // finish() nulls webView, so a fetch that completes after the screen closed stops here.
        if (webView == null)
            return;

        if (model == null) {
            lin_null.setVisibility(View.VISIBLE);
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
            return;
        }
        lintool.setVisibility(View.VISIBLE);

        // A link_signal of "0" means the article is shown from its URL in a separate container
        // through NewUrlDetail, instead of through the template.
        if (model.getLink_signal().equals("0")) {
            url_news_container.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);

            NewUrlDetail cpd = new NewUrlDetail(NewDetailActivity.this, news_detail_root, model.getUrl(), model.getTitle());
            cpd.loadUrl();
        } else {
            //处理iframe视频
            String body =  model.getContent();
            // Each iframe src is appended in document order; the placeholder built below calls
            // showiframevideo(i) with i as the index into this list.
            List<String> list = HtmlOpt.match(body, "iframe", "src");
            for (int i=0;i<list.size();i++) {
                videoiframelist.add(list.get(i));
            }
            List<String> iframlist= HtmlOpt.getiframe(body);
            if (iframlist.size()>0) {
                for (int i = 0; i < iframlist.size(); i++) {
                    // Rebuilds the full tag from the inner text returned by getiframe, and
                    // replaces it only when that exact text appears in the body.
                    String iframe="<iframe"+iframlist.get(i)+"</iframe>";
                    String bodyvideo= "<div  onclick='showiframevideo("+(i)+")' style='background-color: #e9e9e9;width:%ldpx;height:%fpx;position: relative;'><img style='position: absolute;width: 40px;height: 40px;left: 0;right:0;top: 0;bottom:0;margin:auto;' src='icon_video.png' ><img  id='videodetail"+(i)+"'style='background-color: #000000;width:%ldpx;height:%fpx;' src='"+(model.getThumblist().size()>0?model.getThumblist().get(0):"")+"' onclick=‘showiframevideo("+(i)+")’></div> ";
                    if (body.contains(iframe)) {
                        body = body.replace(iframe,bodyvideo);
                    }
                }
            }

            // "1" means no-image mode, in which images not yet seen on a non-type-1 network get a
            // tap-to-load placeholder.
            String imgMode = CacheSetImgMode.getData(NewDetailActivity.this);

            {// 设置标题，时间，作者，添加文章内容
                // Counts only the images actually placed in the body; it becomes the imgdetailN id
                // and the index into imglist.
                int icountimg = 0;// 图片计数

                // 循环处理图片
                for (int i = 0; i < model.getImglist().size(); i++) {
                    // Images are laid out 30 dp narrower than the WebView. For example, 1080 px at
                    // density 3 gives 360 − 30 = 330 dp.
                    int width = DisplayUtil.px2dip(NewDetailActivity.this, webView.getWidth()) - 30;
                    int w;
                    int h;
                    try {
                        // Pixel data has the form "W*H". Any parse failure falls back to 3×2,
                        // which the size check below rejects, so the image's placeholder is
                        // removed.
                        w = Integer.valueOf(model.getImglist().get(i).getPixel().replace("*", "##").split("##")[0]);
                        h = Integer.valueOf(model.getImglist().get(i).getPixel().replace("*", "##").split("##")[1]);
                    } catch (Exception e) {
                        w = 3;
                        h = 2;
                    }
                    // The height keeps the aspect ratio. For example, "1200*800" at a width of 330
                    // gives 330 × 800 / 1200 = 220.
                    int realHeight = width * h / w;
                    String img = "<!--IMG#" + i + "-->";

                    // An image under 4 px on either side is dropped. Its placeholder is deleted,
                    // it is not added to imglist, and icountimg does not advance.
                    if (w < 4 || h < 4) {// 图片信息错误

                        body = body.replace(img, "");
                    } else {
                        // The tap-to-load placeholder is 1.6/3 of the width tall, so 330 gives
                        // 176. Marking the image as not shown makes the first showimg call load it
                        // rather than open the viewer.
                        if (imgMode.equals("1") && CNApplication.currentnettype!=1  && !CacheNewImageUrl.isexist(NewDetailActivity.this, model.getImglist().get(i).getSrc())) { // 无图模式
                            String bodycontent = "<div class='ck-main'><span id='spanid"+icountimg+"'>[点击加载]</span><div class='ck-cell'>"
                                    + "<img id='imgdetail" + (icountimg)
                                    + "'onclick='showimg(" + icountimg + ")'"
                                    + " src='plugin_default.png' alt='' "
                                    + "style='width: " + width + "px;  height: "
                                    + (int) (width * 1.6f / 3) + "px;' /></div></div>";
                            body = body.replace(img, bodycontent);
                            icountimg++;
                            model.getImglist().get(i).setIsshowed(false);
                            imglist.add(model.getImglist().get(i));
                        } else {
                            // Records the URL as seen, so later articles show the same image
                            // directly even in no-image mode.
                            CacheNewImageUrl.saveurl(NewDetailActivity.this, model.getImglist().get(i).getSrc());
                            String bodycontent = "<img id='imgdetail" + (icountimg)
                                    + "'onclick='showimg(" + icountimg + ")'"
                                    + " src='" + model.getImglist().get(i).getSrc() + "' alt='' "
                                    + "style='width: " + width + "px;  height: "
                                    + realHeight + "px;' />";
                            body = body.replace(img, bodycontent);
                            icountimg++;
                            model.getImglist().get(i).setIsshowed(true);
                            imglist.add(model.getImglist().get(i));
                        }

                    }
                }

                // Each VIDEO#i placeholder becomes a poster block that calls showvideo(i), and
                // videolist receives the source at the same index.
                for (int i = 0; i < model.getVideolist().size(); i++) {
                    videolist.add(model.getVideolist().get(i).getSrc());
                    String img = "<!--VIDEO#" + i + "-->";
                    String bodycontent = "<div  onclick='showvideo("+(i)+")' style='background-color: #e9e9e9;width:%ldpx;height:%fpx;position: relative;'><img style='position: absolute;width: 40px;height: 40px;left: 0;right:0;top: 0;bottom:0;margin:auto;' src='icon_video.png' ><img  id='videodetail"+(i)+"'style='background-color: #000000;width:%ldpx;height:%fpx;' src='"+model.getVideolist().get(i).getPoster()+"' onclick=‘showvideo("+(i)+")’></div> ";
                    body = body.replace(img, bodycontent);

                }

                // Each vote block is built from its definition plus the optional result and count
                // entries at the same index. If building it throws, that vote's ref is left in the
                // body and the loop continues.
                if (model.getVote() != null) {

                    for (int i = 0; i < model.getVote().size(); i++) {
                        String v = "";
                        ModelVoteMsg mm = null;
                        ModelVoteResult mmr = null;
                        ModelVoteResultNum mmrr = null;
                        try {
                            mm = model.getVote().get(i);
                            if (model.getVoteresult().size() > i) {
                                mmr = model.getVoteresult().get(i);
                            }
                            if (model.getVoteNumresult().size() > i) {
                                mmrr = model.getVoteNumresult().get(i);
                            }
                            v = UtilNewDetailHtml.getVoteHtml(NewDetailActivity.this, mm, mmr, mmrr);
                            body = body.replace(model.getVote().get(i).getRef(), v);
                        } catch (Exception e) {

                        }

                    }
                }

                // The atlas template is read from assets for each atlas. Its first three images
                // fill imgurl1 to imgurl3, with an empty string for any missing ones, and
                // clickindex becomes i for scantj.
                if (model.getAtlaslist().size() > 0) {
                    for (int i = 0; i < model.getAtlaslist().size(); i++) {

                        String ATLAS = getATLASHtml();
                        int atlasSize = model.getAtlaslist().get(i).getContentlist().size();
                        ATLAS = ATLAS.replace("imgurl1", atlasSize > 0 ? model.getAtlaslist().get(i).getContentlist().get(0).getSrc() : "");
                        ATLAS = ATLAS.replace("imgurl2", atlasSize > 1 ? model.getAtlaslist().get(i).getContentlist().get(1).getSrc() : "");
                        ATLAS = ATLAS.replace("imgurl3", atlasSize > 2 ? model.getAtlaslist().get(i).getContentlist().get(2).getSrc() : "");
                        ATLAS = ATLAS.replace("clickindex", String.valueOf(i));
                        body = body.replace(model.getAtlaslist().get(i).getRef(), ATLAS);
                    }
                }
                // These javascript: calls run inside the template that has already loaded. jsText
                // escapes plain text and html() flattens markup, so each value fits inside single
                // quotes. The font size is applied after the content, and the body is made visible
                // last.
                webView.loadUrl("javascript:funcheckImg()");
                webView.loadUrl("javascript:updateTitle('"
                        + jsText(model.getTitle()) + "')");
                webView.loadUrl("javascript:updateTime('"
                        + DateOpt.LongToStr(Long.valueOf(model.getSendtime())) + "')");
                webView.loadUrl("javascript:updatesubname('" + jsText(model.getOrigin())
                        + "')");
                webView.loadUrl("javascript:setauthorHtml('"
                        + html(UtilNewDetailHtml.getAuthorHtml(model.getAuthorlist(),model.getAuthors())) + "')");
                webView.loadUrl("javascript:updatecontent('" + html(body)
                        + "')");
                // The stored size is "1", "2" or "3", the values written by setZisize.
                String fontsize = CacheSetFontsize.getData(NewDetailActivity.this);
                webView.loadUrl("javascript:setfontsize('" + fontsize
                        + "')");

                webView.loadUrl("javascript:setbodycontentvisable()");

                // Subscription source block: icon, escaped name and subscriber count; without
                // source info the block is hidden.
                if (model.getSourceinfo() != null) {
                    webView.loadUrl("javascript:setsubvisable('1')");
                    webView.loadUrl("javascript:setdyimg('"
                            + model.getSourceinfo().getIcon() + "')");
                    webView.loadUrl("javascript:setdytitle('"
                            + jsText(model.getSourceinfo().getName()) + "')");
                    webView.loadUrl("javascript:setdySubNum('"
                            + model.getSourceinfo().getSubscriberCount() + "订阅')");


                } else {
                    webView.loadUrl("javascript:setsubvisable('0')");
                }

                // Related-news markup is built natively and the section is shown only when the
                // list is non-empty.
                if (model.getRelativeNewsList().size() > 0) {
                    String s = UtilNewDetailHtml.getRelevantNewsHtml(model.getRelativeNewsList());
                    webView.loadUrl("javascript:setRelevantNewsHtml('"
                            + html(s) + "')");
                    webView.loadUrl("javascript:setxgxwvisable('1')");
                } else {
                    webView.loadUrl("javascript:setxgxwvisable('0')");
                }

                // The article text, with all whitespace removed, is checked for the ad's key. If
                // the key is present the ad is hidden; otherwise the ad is shown and an impression
                // of type "1" is recorded.
                if (adm.size() > 0) {
                    String content = "";
                    if (!IntentUtil.isEmpty(model.getContent())) {
                        content = model.getContent().replaceAll("\\s*", "");//过滤空格换行
                        // Text longer than 201 characters is cut to its first 200; for example,
                        // 250 characters becomes 200, while exactly 201 stays 201.
                        if (content.length() > 201) {
                            content = content.substring(0, 200);
                        }
                    }
                    if (!IntentUtil.isEmpty(content) && !IntentUtil.isEmpty(adm.get(0).getKey())) {
                        if (content.contains(adm.get(0).getKey())) {
                            setAdVisable(false);
                        } else {
                            //展示广告
                            UmengEventConstant.UmengClickLog(this,"ADView_newdetail");
                            setAdData(adm.get(0).getAdtitle(), adm.get(0).getData());
                            new newClickAdNumThread().GetClickAd(NewDetailActivity.this, adm.get(0).getAdid(), "1");
                            if (!IntentUtil.isEmpty(adm.get(0).getAdvertiser_url())) {
                                // When the ad has an advertiser URL, it is also requested through
                                // AdShowThread.
                                AdShowThread adShowThread = new AdShowThread();
                                adShowThread.GetAdShowThread(adm.get(0).getAdvertiser_url());
                            }
                        }
                    } else {
                        setAdVisable(false);
                    }
                } else {
                    setAdVisable(false);
                }

                //历史添加
                new ChannelHistoryThread().GetChannelHistory(model.getChannelId(), Common.getUUID(NewDetailActivity.this), model.getId());
                setjiaoxue();

                //显示精彩跟帖
                getHotComment();

                //显示评论专家排名
                if (!model.getIsDianPing().equals("")) {
                    // The rating block appears only when isDianPing is exactly "1";
                    // setCommentRankView then fills it if status data has already arrived.
                    if (!model.getIsDianPing().equals("0")) {
                        if (model.getIsDianPing().equals("1")) {
                            webView.loadUrl("javascript:setCommentRankHtml('" + html(UtilNewDetailHtml.getCommentRankHtml()) + "')");
							setCommentRankView();
                        }
                    }
                }

                //web播放录音
                webView.loadUrl("javascript:injectAudioEvent()");

				// The recruitment/audio card is filled and shown only when both the job model and
				// the audio model are present.
				if(model.getAudiomodel()!=null&&model.getJobtypemodel()!=null){
					webView.loadUrl("javascript:setRecruitAndAudio('" + model.getJobtypemodel().getDesc()+ "','" + model.getAudiomodel().getTitle() + "','" + model.getAudiomodel().getThumb() + "')");
					webView.loadUrl("javascript:setRecruitAndAudioVis('1')");
				}
            }
        }
    }

	/**
	 * Uses the same width and height rule as setdata, so the loaded image replaces the placeholder
	 * at its true aspect ratio. On the UI thread it first shows loading.png, then records the URL
	 * and sets the real src, passing the spanid of the "tap to load" label.
	 */
	public void clickShowimg(ModelNewDetailImage m, final String index) {
		int width = DisplayUtil.px2dip(NewDetailActivity.this, webView.getWidth()) - 30;
		int w;
		int h;
		try {
			w = Integer.valueOf(m.getPixel().replace("*", "##").split("##")[0]);
			h = Integer.valueOf(m.getPixel().replace("*", "##").split("##")[1]);
		} catch (Exception e) {
			w = 3;
			h = 2;
		}
		int realHeight = width * h / w;
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:setimgloadpngsrc('imgdetail" + index + "','loading.png','spanid"+index+"')");
				CacheNewImageUrl.saveurl(NewDetailActivity.this, m.getSrc());
				webView.loadUrl("javascript:setimgsrc('imgdetail" + index + "','" + width + "px','" + realHeight + "px','" + m.getSrc() + "','spanid"+index+"')");
			}
		});
	}

	/**
	 * Pushes the title, then the image, then makes the ad slot visible.
	 */
	public void setAdData(String adTitle, String adimg) {
		setAdTitle(adTitle);
		setAdImg(adimg);
		setAdVisable(true);
	}

	public void setAdTitle(String adTitle) {
		webView.loadUrl("javascript:setadtitle('" + adTitle + "')");
	}

	public void setAdImg(String adimg) {
		webView.loadUrl("javascript:setadimg('" + adimg + "')");
	}

	public void setAdVisable(boolean flag) {
		webView.loadUrl("javascript:setadvisable('" + (flag ? "1" : "0") + "')");
	}

	/**
	 * Records a click of type "2" for the chosen ad; setdata records its impression as "1". It
	 * then opens the ad URL in MyWebView with the ad title and image.
	 */
	public void ClickAd() {
		UmengEventConstant.UmengClickLog(this,"ADClick_newdetail");
		new newClickAdNumThread().GetClickAd(NewDetailActivity.this, adm.get(0).getAdid(), "2");
		String url = adm.get(0).getAddurl();
		String title = adm.get(0).getAdtitle();
		String imgurl = adm.get(0).getData();
		Intent in = MyWebView.getIntent(NewDetailActivity.this, url, title, imgurl, "1");
		startActivity(in);
	}

	/**
	 * 加载iframe页面，解析其中的视频地址
	 *
	 * @param url
	 * @param index
	 */
	public void getiFrameOriganUrl(String url, String index) {
		// Each call replaces wb with a new WebView. The page gets an iPhone user-agent string and
		// no caching, and when it finishes loading, the injected script passes the first video
		// element's src and the index to InJavaScriptLocalObj.showSource.
		wb = new WebView(NewDetailActivity.this);
		wb.getSettings().setLoadsImagesAutomatically(true);
		wb.addJavascriptInterface(new InJavaScriptLocalObj(), "myObj");
		wb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				wb.loadUrl("javascript:(function getNewsVideo(){var video=document.getElementsByTagName('video')[0];window.myObj.showSource(video.src,"+index+");})()");
			}
		});

		WebSettings settings = wb.getSettings();
		settings.setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 9_3 like Mac OS X) AppleWebKit/601.1 (KHTML, like Gecko) CriOS/49.0.2623.109 Mobile/13E234 Safari/601.1.46");
		settings.setSupportZoom(true);
		settings.setJavaScriptEnabled(true);//启用js
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setUseWideViewPort(true);
		settings.setAppCacheEnabled(true);
		settings.setAppCacheMaxSize(1024 * 1024 * 8);//设置缓冲大小，8M
		settings.setAllowFileAccess(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		wb.loadUrl(url);
	}

	/**
	 * Bridge for the hidden iframe WebView. It parses the index and stores the found video URL at
	 * that position in videoiframelist.
	 */
	public class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(String html,String index) {
			int i=Integer.valueOf(index);
			videoiframelist.set(i,html);
		}
	}

	/**
	 * Bridge exposed to the template as "myObj". WebView calls these methods on its own background
	 * thread, which is why several of them post to handlerSetDta or webView, or send to a Handler,
	 * before touching views.
	 */
	public class JavaScriptObject {
		private Context context;

		public JavaScriptObject(Context context) {
			this.context = context;
		}

		/**
		 * Fired by the template when it is ready; the count is ignored. It switches to the UI
		 * thread and starts the article fetch unless one has already started.
		 */
		@JavascriptInterface
		public void htmlLoaded(int num){
			handlerSetDta.post(new Runnable() {
				@Override
				public void run() {
					if (!hasLoadData) {
						hasLoadData = true;
						getDateFromNetWork();
					}
				}
			});
		}

		/**
		 * 测试
		 *
		 * @param
		 */
		@JavascriptInterface
		public void testShowInfo(String info) {
		}


		@JavascriptInterface
		public void scancommentrank() {
			UmengEventConstant.UmengClickLog(NewDetailActivity.this, "ranklist_Entrance");
			context.startActivity(CommentRankActivity.getIntent(NewDetailActivity.this));
		}

		/**
		 * Opens the recruitment screen. The job title is passed as "key" unless it is empty or the
		 * literal text "null".
		 */
		@JavascriptInterface
		public void JumpToRecruit() {
			UmengEventConstant.UmengClickLog(NewDetailActivity.this, "RecommendedPositionClick");
			if (model.getJobtypemodel() != null) {
				Intent it = new Intent();
				it.setClass(NewDetailActivity.this, RecruitmentCenterActivity.class);
				if (model.getJobtypemodel().getTitle().length() > 0 && !model.getJobtypemodel().getTitle().equals("null")) {
					it.putExtra("key", model.getJobtypemodel().getTitle());
				}
				startActivity(it);
			}
		}

		/**
		 * Posts the string event "NewsDetail2AudioDay" on EventBus, then closes this screen.
		 */
		@JavascriptInterface
		public void JumpToAduio() {
			UmengEventConstant.UmengClickLog(NewDetailActivity.this, "RecommendedAudioClick");
			EventBus.getDefault().post("NewsDetail2AudioDay");
			finish();
		}

		@JavascriptInterface
		public void getBody() {
		}

		@JavascriptInterface
		public void showSource(String html) {

		}

		/**
		 * Shows the invitation dialog only once per install. It needs the saved flag to be unset,
		 * the article to allow rating, and the logged-in user to have isComment "1"; the flag is
		 * then saved.
		 */
		@JavascriptInterface
		public void commentrank_tag() {
			//显示对话框
			if (!CacheCommentRankDialogTag.getData(NewDetailActivity.this).equals("1") && (model != null && (model.getIsDianPing().equals("1") && CNApplication.userModel != null && CNApplication.userModel.getIsComment().equals("1")))) {
				final CKMsgDialog comformdialog = new CKMsgDialog(NewDetailActivity.this);
				comformdialog.setCancelButtonVisible(View.GONE);
				comformdialog.setMessageGravity(Gravity.CENTER);
				comformdialog.show("恭喜，您已被邀请成为专业点评用户，赶快行使您的权利吧！", "提示");
				CacheCommentRankDialogTag.saveData(NewDetailActivity.this, "1");
			}
		}

		@JavascriptInterface
		public void commentrank(String f) {
			UmengEventConstant.UmengClickLog(NewDetailActivity.this, "dianping_submitBtn");
			getDataFromNetWork_DoNewsComment(f);
		}

		/**
		 * A source oid starting with "15" opens Subscriber_MediaWbActivity, and any other oid
		 * opens Subscriber_MediaActivity; the subscribed state comes from the tab titles.
		 */
		@JavascriptInterface
		public void scanSubDetail() {
			Intent it = new Intent();
			if (model.getSourceinfo().getOid().startsWith("15")) {
				it.setClass(NewDetailActivity.this, Subscriber_MediaWbActivity.class);
			} else {
				it.setClass(NewDetailActivity.this, Subscriber_MediaActivity.class);
			}
			ModelSubscriber model1 = new ModelSubscriber();
			model1.setOid(model.getSourceinfo().getOid());
			model1.setName(model.getSourceinfo().getName());
			model1.setIcon(model.getSourceinfo().getIcon());
			it.putExtra("model", model1);
			it.putExtra("ischeck",UtilSubscription.isSub(NewsTabAdapter.titles, model.getSourceinfo().getOid()));
			startActivity(it);
		}

		/**
		 * Every author entry whose uid matches starts its own author screen.
		 */
		@JavascriptInterface
		public void clickauthor(String uid) {
			UmengEventConstant.UmengClickLog(NewDetailActivity.this,"authorName_Click");
			if (model != null) {
				if (model.getAuthorlist().size() > 0) {
					for (int i = 0; i < model.getAuthorlist().size(); i++) {
						if (model.getAuthorlist().get(i).getUid().equals(uid)) {
							Intent it = new Intent();
							it.setClass(NewDetailActivity.this, ScrollviewTabActivity.class);
							it.putExtra("model", (Serializable) model.getAuthorlist().get(i));
							startActivity(it);
						}
					}
				}
			}

		}

		/**
		 * If the iframe's video URL has already been found, the player opens with it, the title
		 * and the first thumbnail; otherwise the extraction script is run again on wb, if wb
		 * exists.
		 */
		@JavascriptInterface
		public void showiframevideo(String index) {
			if (videoiframelist.get(Integer.valueOf(index)).length()>0) {
				Intent in=new Intent();
				in.putExtra("src",videoiframelist.get(Integer.valueOf(index)));
				in.putExtra("title",model.getTitle());
				in.putExtra("thumb",model.getThumblist().get(0));
				in.setClass(context, NewVideoActivity.class);
				context.startActivity(in);
			} else {
				if (wb != null) {
					wb.loadUrl("javascript:(function getNewsVideo(){var video=document.getElementsByTagName('video')[0];window.myObj.showSource(video.src,"+index+");})()");
				}
			}
		}

		@JavascriptInterface
		public void adclick() {
			ClickAd();
		}

		/**
		 * Finds the vote with this id. If it has selections, they are sent as a comma list with
		 * the device UUID. On code "10000" or "20004", with a result map covering every option,
		 * the result is cached and each option's count and selected state are drawn on the UI
		 * thread.
		 */
		@JavascriptInterface
		public void submitVote(String vid) {
			UmengEventConstant.UmengClickLog(NewDetailActivity.this,"vote_num");
			if (model.getVote() != null) {
				if (model.getVote().size() > 0) {
					for (int i = 0; i < model.getVote().size(); i++) {
						if (model.getVote().get(i).getVote_id().equals(vid)) {
							if (model.getVote().get(i).getOptlist().size() > 0) {
								final ModelVoteMsg mm = model.getVote().get(i);
								String oplist = "";
								for (int j = 0; j < mm.getOptlist().size(); j++) {
									oplist = oplist + mm.getOptlist().get(j) + ",";
								}
								// Removes the trailing comma; for example, ["a","b"] becomes
								// "a,b," and then "a,b". The list has at least one entry here, so
								// the cut is always valid.
								oplist = oplist.substring(0, oplist.length() - 1);

								VoteResultTask vv = new VoteResultTask();
								vv.VoteResult(NewDetailActivity.this, mm.getVote_id(), oplist, Common.getUUID(NewDetailActivity.this), mm.getList(), new ThreadBackListener<ModelVoteResult>() {

									@Override
									public void success(ModelVoteResult m) {
										if (m != null) {
											if (m.getCode().equals("10000") || m.getCode().equals("20004")) {
												if (m.getMap().size() >= mm.getList().size()) {
													m.setOptlist(mm.getOptlist());
													CacheVoteRecord.saveModel(NewDetailActivity.this, vid, m);
													webView.post(new Runnable() {
														@Override
														public void run() {
															webView.loadUrl("javascript:submitData('" + vid + "')");
															for (int i = 0; i < mm.getList().size(); i++) {
																webView.loadUrl("javascript:setVoteData('" + mm.getList().get(i).getOpid() + "','" + m.getMap().get(mm.getList().get(i).getOpid()) + "','" + (UtilNewDetailHtml.isExistAnswer(mm.getOptlist(), mm.getList().get(i).getOpid()) ? 1 : 0) + "')");
															}
														}
													});
												}
											} else {
												Toast.makeText(NewDetailActivity.this, m.getMsg(), Toast.LENGTH_LONG).show();
											}
										}
									}

									@Override
									public void failure(int c, String s) {

									}
								});
							} else if (model.getVote().get(i).getVote_id().equals(vid) && model.getVote().get(i).getOptlist().size() == 0) {
								Toast.makeText(NewDetailActivity.this, "请投票", Toast.LENGTH_LONG).show();
							}
						}
					}
				}
			}
		}

		/**
		 * Keeps each vote's selection list in step with the page. Type 1 is ignored, type 2 keeps
		 * one choice, type 3 allows at most two, and type 4 adds or removes freely. The submit
		 * button is enabled while any selection remains.
		 */
		@JavascriptInterface
		public void clickvoteitem(String ischeck, String opid, String vid, String ridoid) {
			webView.post(new Runnable() {
				@Override
				public void run() {
			if (model.getVote() != null) {
				if (model.getVote().size() > 0) {
					for (int i = 0; i < model.getVote().size(); i++) {
						if (model.getVote().get(i).getVote_id().equals(vid)) {
							final ModelVoteMsg mm = model.getVote().get(i);// 找到这个投票控件
							if (mm.getVote_type().equals("1")) {// 1为是否，无选项（不操作）
							} else if (mm.getVote_type().equals("2")) {// 2为单选题
								mm.getOptlist().clear();
								mm.getOptlist().add(opid);
								webView.loadUrl("javascript:setSubmitBtnStyle('" + vid + "','1')");
							} else if (mm.getVote_type().equals("3")) {// 多选题
								if (ischeck.equals("1")) {
									// With two options already chosen, a third check is refused: a
									// toast appears and the page unchecks ridoid. The button stays
									// enabled because two selections remain.
									if (mm.getOptlist().size() >= 2) {
										Toast.makeText(NewDetailActivity.this, "最多选择两个", Toast.LENGTH_LONG).show();
										webView.loadUrl("javascript:setcheckboxState('" + ridoid + "')");
									} else {
										// Removing before adding keeps a repeated check from
										// storing the same opid twice.
										mm.getOptlist().remove(opid);// 移除重复的
										mm.getOptlist().add(opid);
									}
									webView.loadUrl("javascript:setSubmitBtnStyle('" + vid + "','1')");
								} else {
									mm.getOptlist().remove(opid);
									if (mm.getOptlist().size() == 0) {
										webView.loadUrl("javascript:setSubmitBtnStyle('" + vid + "','0')");
									} else {
										webView.loadUrl("javascript:setSubmitBtnStyle('" + vid + "','1')");
									}
								}
							} else if (mm.getVote_type().equals("4")) {// 下拉框
								if (ischeck.equals("1")) {
									mm.getOptlist().remove(opid);
									mm.getOptlist().add(opid);
									webView.loadUrl("javascript:setSubmitBtnStyle('" + vid + "','1')");
								} else {
									mm.getOptlist().remove(opid);
									if (mm.getOptlist().size() == 0) {
										webView.loadUrl("javascript:setSubmitBtnStyle('" + vid + "','0')");
									} else {
										webView.loadUrl("javascript:setSubmitBtnStyle('" + vid + "','1')");
									}
								}
							}
						}
					}
				}
			}
				}
			});
		}

		/**
		 * Yes/no vote. i equal to "1" sends the first option and any other value sends the second;
		 * the result shows the counts of the first two options.
		 */
		@JavascriptInterface
		public void vote_btn(final String i, final String vid, String oplist) {
			UmengEventConstant.UmengClickLog(NewDetailActivity.this,"vote_num");
			for (int j = 0; j < model.getVote().size(); j++) {
				if (model.getVote().get(j).getVote_id().equals(vid)) {
					final ModelVoteMsg mm = model.getVote().get(j);
					VoteResultTask vv = new VoteResultTask();
					int optionIndex = 0;
					if (i.equals("1")) {
						optionIndex = 0;
					} else {
						optionIndex = 1;
					}
					vv.VoteResult(NewDetailActivity.this, mm.getVote_id(), mm.getList().get(optionIndex).getOpid(), Common.getUUID(NewDetailActivity.this), mm.getList(), new ThreadBackListener<ModelVoteResult>() {

						@Override
						public void success(ModelVoteResult m) {
							if (m != null) {
								if (m.getCode().equals("10000") || m.getCode().equals("20004")) {
									if (m.getMap().size() >= mm.getList().size()) {
										CacheVoteRecord.saveModel(NewDetailActivity.this, vid, m);

										webView.post(new Runnable() {
											@Override
											public void run() {
												webView.loadUrl("javascript:setvoteresult('" + m.getMap().get(mm.getList().get(0).getOpid()) + "','" + m.getMap().get(mm.getList().get(1).getOpid()) + "','" + vid + "')");
											}
										});
									}
								} else {
									Toast.makeText(NewDetailActivity.this, m.getMsg(), Toast.LENGTH_LONG).show();
								}
							}
						}

						@Override
						public void failure(int c, String s) {

						}
					});
				}
			}
		}

		/**
		 * Opens the gallery for the tapped atlas; a bad or out-of-range index is ignored.
		 */
		@JavascriptInterface
		public void scantj(String index) {
			try {
				int atlasIndex = Integer.valueOf(index);
				if (model.getAtlaslist().size() > 0) {
					if (atlasIndex < model.getAtlaslist().size()) {
						Intent it = new Intent();
						it.putExtra("modelAtlasList", (Serializable) model.getAtlaslist().get(atlasIndex).getContentlist());
						it.setClass(context, NewAtlasActivity.class);
						context.startActivity(it);
					}
				}
			} catch (Exception e) {

			}
		}

		/**
		 * A child index of "-1" means a top-level hot comment; otherwise it picks a reply inside
		 * that comment. The popup anchors at the last touch point.
		 */
		@JavascriptInterface
		public void commentReply(String groupindex, String childindex) {
			if (childindex.equals("-1")) {
				int groupIndex = Integer.valueOf(groupindex);
				showWindow(webView, (int) touchx, (int) touchy, commentmodel.getList().get(groupIndex));
			} else {
				int groupIndex = Integer.valueOf(groupindex);
				int childIndex = Integer.valueOf(childindex);
				showWindow(webView, (int) touchx, (int) touchy, commentmodel.getList().get(groupIndex).getList().get(childIndex));
			}
		}

		/**
		 * The first tap on a placeholder image loads it and marks it shown. A tap on a shown image
		 * opens the pager with every imglist URL, including any not yet loaded, starting at this
		 * position.
		 */
		@JavascriptInterface
		public void showimg(String position) {
			int imageIndex = Integer.valueOf(position);

			if (imglist.get(imageIndex).isIsshowed()) {// 已加载，查看图片

				List<String> l = new ArrayList<String>();
				for (ModelNewDetailImage m : imglist) {
					l.add(m.getSrc());
				}
				Intent in = new Intent();
				in.putExtra("imglist", (Serializable) l);
				in.putExtra("index", Integer.valueOf(position));

				in.setClass(context, NewsDetailPagerImagesActivity.class);

				context.startActivity(in);
			} else {// 未加载图片，加载图片
				clickShowimg(imglist.get(imageIndex), position);
				imglist.get(imageIndex).setIsshowed(true);
			}

		}

		/**
		 * Any currentnettype other than 1 asks for confirmation before playing; with type 1 the
		 * player opens directly.
		 */
		@JavascriptInterface
		public void showvideo(final String index) {
			if (CNApplication.currentnettype!=1) {
				final CKMsgDialog comformdialog = new CKMsgDialog(NewDetailActivity.this);
				comformdialog.setCancelButtonVisible(View.VISIBLE);
				comformdialog.setMessageGravity(Gravity.CENTER);
				comformdialog.show("取消", "确定","当前非wifi环境,是否继续播放？", "提示", new CKMsgDialog.CKOnCancelListener() {
					@Override
					public void onCancel() {

					}
				}, new CKMsgDialog.CKOnOKListener() {
					@Override
					public void onOk() {
						Intent in = new Intent();
						in.putExtra("src", videolist.get(Integer.valueOf(index)));
						in.setClass(context, NewVideoActivity.class);
						context.startActivity(in);
					}
				});
			} else {
				Intent in = new Intent();
				in.putExtra("src", videolist.get(Integer.valueOf(index)));
				in.setClass(context, NewVideoActivity.class);
				context.startActivity(in);
			}

		}

		/**
		 * On the UI thread it removes the bridge, so the original page cannot call myObj, then
		 * loads the article's source URL into this WebView and hides the tool bar.
		 */
		@JavascriptInterface
		public void goSourceAddress() { // 查看原文
			webView.post(new Runnable() {
				@Override
				public void run() {
					UmengEventConstant.UmengClickLog(NewDetailActivity.this,"newdetail_scan_original");
						webView.removeJavascriptInterface("myObj");
						webView.loadUrl(model.getUrl());
						hd_lintoolhide.sendMessage(new Message());

				}
			});

		}

		@JavascriptInterface
		public void careNew() {
			UmengEventConstant.UmengClickLog(NewDetailActivity.this,"newdetail_inside_recommend");
			careNews();
		}

		/**
		 * Bridge calls arrive off the UI thread, so the three share entry points go through
		 * sharehtml and hd_share to reach shareNews on the UI thread.
		 */
		@JavascriptInterface
		public void shareToWx() {
			UmengEventConstant.UmengClickLog(NewDetailActivity.this,"newdetail_inside_wexin");
			sharehtml(SHARE_MEDIA.WEIXIN);
		}

		@JavascriptInterface
		public void shareToPyq() {
			UmengEventConstant.UmengClickLog(NewDetailActivity.this,"newdetail_inside_pyq");
			sharehtml(SHARE_MEDIA.WEIXIN_CIRCLE);
		}

		@JavascriptInterface
		public void shareToQQ() {
			UmengEventConstant.UmengClickLog(NewDetailActivity.this,"newdetail_inside_qq");
			sharehtml(SHARE_MEDIA.QQ);
		}


		/**
		 * A pub_type of "7", "8" or "13" opens the live, special or topic screen; anything else
		 * opens another detail screen. Each receives the related item's id.
		 */
		@JavascriptInterface
		public void xgxw(String index) {
			UmengEventConstant.UmengClickLog(NewDetailActivity.this,"RelevantNew_scan");
			int x = Integer.valueOf(index);
			Intent in = new Intent();
			if (model.getRelativeNewsList().get(x).getPub_type().equals("7")) {
				in.setClass(NewDetailActivity.this, LiveActivity.class);
			} else if (model.getRelativeNewsList().get(x).getPub_type().equals("8")) {
				in.setClass(NewDetailActivity.this, SpecialActivity.class);
			} else if (model.getRelativeNewsList().get(x).getPub_type().equals("13")) {
				in.setClass(NewDetailActivity.this, TopicActivity.class);
			} else {
				in.setClass(NewDetailActivity.this, NewDetailActivity.class);
			}
			in.putExtra("id", model.getRelativeNewsList().get(x).getId());
			startActivity(in);
		}

		@JavascriptInterface
		public void searchNewsByKey(String key) {
			Intent in = new Intent();
			in.setClass(NewDetailActivity.this, SearchActivity.class);
			in.putExtra("key", key);
			startActivity(in);
		}

		/**
		 * A user who is not logged in goes to login. An existing subscription opens the source
		 * page. Otherwise the source is subscribed with type "0" if NewsTabAdapter.checkstr
		 * contains "oid_", else "1"; for example, checkstr "12_34_" and oid "34" give "0".
		 */
		@JavascriptInterface
		public void subscribe() {
			if (CNApplication.userModel == null) {
				Intent in = new Intent();
				in.setClass(NewDetailActivity.this, LoginActivity.class);
				startActivity(in);
			} else {
				if (UtilSubscription.isSub(model.getSourceinfo().getOid(), NewDetailActivity.this)) {
					Intent in = new Intent();
					if (model.getSourceinfo().getOid().startsWith("15")) {
						in.setClass(NewDetailActivity.this, Subscriber_MediaWbActivity.class);
					} else {
						in.setClass(NewDetailActivity.this, Subscriber_MediaActivity.class);
					}
					ModelSubscriber model1 = new ModelSubscriber();
					model1.setOid(model.getSourceinfo().getOid());
					model1.setName(model.getSourceinfo().getName());
					model1.setIcon(model.getSourceinfo().getIcon());
					in.putExtra("model", model1);
					in.putExtra("ischeck",UtilSubscription.isSub(NewsTabAdapter.titles, model.getSourceinfo().getOid()));
					startActivity(in);
				} else {
					getDataFromNetWork_Sub(model.getSourceinfo().getOid(), model.getSourceinfo().getName(), model.getSourceinfo().getIcon(), NewsTabAdapter.checkstr.contains(model.getSourceinfo().getOid() + "_") ? "0" : "1");
				}
			}
		}
		/**
		 * Being private, it cannot be called from page script; the public share methods route
		 * through it.
		 */
		@JavascriptInterface
		private void sharehtml(SHARE_MEDIA platform) {
			Message msg = new Message();
			msg.obj = platform;
			hd_share.sendMessage(msg);
		}

		@JavascriptInterface
		public void scanMoreComment() {
			UmengEventConstant.UmengClickLog(NewDetailActivity.this,"newdetail_scan_morecomment");
			Intent in = NewsCommentListActivity.getIntent(NewDetailActivity.this, model.getId(), model.getTypeCode(), model.getOid(), model.getShare_url(), model.getTitle(), model.getThumblist(), "");
			startActivity(in);

		}

		/**
		 * Saves the comment id as praised locally before sending the request, whose result is
		 * ignored.
		 */
		@JavascriptInterface
		public void commentzan(String cid) {
			CacheCommentPraise.savecommentid(NewDetailActivity.this, cid);
			getDataFromNetWork_Support(cid);
		}

        /**
         * Playback in the page pauses the main player; pause or stop resumes it only if this
         * screen was the one that paused it.
         */
        @JavascriptInterface
        public void AudioStartPlay() {
            sendpausebroadcast("1");
        }

        @JavascriptInterface
        public void AudioPausePlay() {
            sendpausebroadcast("0");
        }

        @JavascriptInterface
        public void AudioStopPlay() {
            sendpausebroadcast("0");
        }
	}

	/**
	 * Sends a support action with value "1" for the comment under this article's type code; both
	 * outcomes are ignored.
	 */
	private void getDataFromNetWork_Support(String cid) {

		new CommnetSupportTask(NewDetailActivity.this, cid, CNApplication.getUserID(), "1", "",model.getTypeCode(), new ThreadBackListener<CodeMsg>() {

			@Override
			public void success(CodeMsg m) {
			}

			@Override
			public void failure(int c, String s) {
			}
		});
	}

	/**
	 * Resets the simulated progress to 0 of 100 and shows the bar; stopPro only raises isshow, and
	 * the handler hides the bar on its next message.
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
	 * Returns the last path segment. For example, "a/b/123" gives "123", and "a/b/123/" also gives
	 * "123" because split drops trailing empty strings; an empty input returns "".
	 */
	public String getIdFromUrl(String softwareUrl) {
		String[] strAry = softwareUrl.split("/");
		return strAry[strAry.length - 1];
	}

	private void getDataFromNetWork_DoNewsComment(String score) {

		// Ratings are handled only when isDianPing is "1". A logged-out user is sent to login; a
		// user with isComment "1" submits the score; a user with "0" or an empty value sees an
		// explanation dialog.
		if (model.getIsDianPing().equals("1")) {
			if (CNApplication.userModel == null) {
				Intent in = new Intent();
				in.setClass(NewDetailActivity.this, LoginActivity.class);
				startActivity(in);
				Toast.makeText(NewDetailActivity.this, "登录后才能使用该功能哦！", Toast.LENGTH_LONG).show();
				return;
			}

			if (CNApplication.userModel.getIsComment().equals("1")) {
				m_Dialog = new LoadingDialog(NewDetailActivity.this);
				m_Dialog.setCancelable(true);
				m_Dialog.setMessage("请稍候");
				m_Dialog.show();
				DoNewsCommentThread thread = new DoNewsCommentThread();
				thread.DoNewsComment(NewDetailActivity.this, CNApplication.getUserID(), this.model.getId(), score,
						new ThreadBackListener<CodeMsg>() {
							@Override
							public void success(final CodeMsg m) {
								if (m_Dialog != null) {
									if (m_Dialog.isShowing()) {
										m_Dialog.dismiss();
									}
								}
								// "10106" is a new rating: it shows the user's score, caches it
								// and updates the header score. "10108" means the user already
								// rated: it shows and caches the score but leaves the header
								// alone. "20000" sends the user to login again.
								if (m.getCode().equals("10106")) {
									webView.post(new Runnable() {
										@Override
										public void run() {
											webView.loadUrl("javascript:setcommentrankView('" + m.getScore() + "')");
											//保存分数
											CacheCommentRank.savenewid(NewDetailActivity.this, id, m.getScore());
											//设置头部分数
											webView.loadUrl("javascript:setcommentrank_topscore('" + m.getScore() + "')");
										}
									});
								} else if (m.getCode().equals("10108")) {
									//10108 已点过评
									webView.post(new Runnable() {
										@Override
										public void run() {
											webView.loadUrl("javascript:setcommentrankView('" + m.getScore() + "')");
											//保存分数
											CacheCommentRank.savenewid(NewDetailActivity.this, id, m.getScore());
										}
									});
								} else if (m.getCode().equals("20320")) { //非专业点评用户
								} else if (m.getCode().equals("20000")) {
									// 登录信息已过期，请重新登录
									Intent in = new Intent();
									in.setClass(NewDetailActivity.this, LoginActivity.class);
									startActivity(in);
									Toast.makeText(NewDetailActivity.this, "登录信息已过期，请重新登录", Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void failure(int c, String s) {
								if (m_Dialog != null) {
									if (m_Dialog.isShowing()) {
										m_Dialog.dismiss();
									}
								}
							}
						});
			} else if (CNApplication.userModel.getIsComment().equals("0")
					|| CNApplication.userModel.getIsComment().length() == 0) {
				final CKMsgDialog comformdialog = new CKMsgDialog(NewDetailActivity.this);
				comformdialog.setCancelButtonVisible(View.GONE);
				comformdialog.setMessageGravity(Gravity.CENTER);
				comformdialog.show("取消", "知道了", "仅受邀专业用户才能参与点评哦！没有接到邀请的小伙伴不用着急，我们即将推出专业认证功能，" +
						"认证通过也享有点评权利哦！", "提示", new CKMsgDialog.CKOnCancelListener() {
					@Override
					public void onCancel() {

					}
				}, new CKMsgDialog.CKOnOKListener() {
					@Override
					public void onOk() {

					}
				});

			}
		}
	}

	/**
	 * 新闻收藏
	 */
	private void getDataFromNetWork_Collect() {
		// Sends "0" to remove an existing favourite and "1" to add one. Afterwards isCollect is
		// read from CacheCollect, not from the response. Prefixing "_" lets the first id match
		// too; for example, a cache of "5_9_" becomes "_5_9_", which contains "_9_".
		new NewsCollectTask(NewDetailActivity.this, id, model.getTypeCode(), CNApplication.getUserID(), isCollect ? "0" : "1", "", new ThreadBackListener<CodeMsg>() {

			@Override
			public void success(CodeMsg m) {
				isCollect = ("_" + CacheCollect.getData(NewDetailActivity.this))
						.contains("_" + model.getId() + "_");
				if (m != null) {
					imgcollect.setImageResource(isCollect ? R.drawable.icon_tool_collected : R.drawable.icon_tool_collect);
					if (m.getCode().equals("20000")) {
						// 登录信息已过期，请重新登录
						Intent in = new Intent();
						in.setClass(NewDetailActivity.this, LoginActivity.class);
						startActivity(in);
						Toast.makeText(NewDetailActivity.this, "登录信息已过期，请重新登录", Toast.LENGTH_SHORT).show();
					} else {
						CodeToast.showToast(NewDetailActivity.this, m.getCode());
					}
				}
			}

			@Override
			public void failure(int c, String s) {

			}
		});
	}

	/**
	 * 新闻状态
	 */
	private void getDataFromNetWork_NewStatus() {

		// Only responses whose code starts with "1" update the status. Rank view setup runs here
		// and in setdata, so whichever of the two arrives second can show the score; any non-null
		// response also shows a toast for its code.
		new NewsStatusTask(this, CNApplication.getUserID(), this.id, new ThreadBackListener<NewStatusModel>() {

			@Override
			public void success(NewStatusModel nsm) {
				if (nsm != null && nsm.getCode().startsWith("1")) {
					newstatusmodel = nsm;
					setbottomdata();
					//如果开始就显示评分
					setCommentRankView();
				}
				if(nsm != null){
					CodeToast.showToast(NewDetailActivity.this, nsm.getCode());
				}

			}

			@Override
			public void failure(int c, String s) {
			}
		});
	}

	/**
	 * 如果有评分,显示平均评分控件，否则从缓存读取，并设置是否显示专家评分
	 */
	private void setCommentRankView(){
		// If the server has a score and the article allows rating, the header score is shown, and
		// the user's own rating view also appears when this id is cached as rated. Otherwise a
		// cached score is shown if there is one. Any exception is ignored.
		try{
			//如果存在 显示评分
			if (newstatusmodel != null && newstatusmodel.getScore() != null && newstatusmodel.getScore().length() > 0
					&& model != null && model.getIsDianPing().equals("1")) {
				webView.loadUrl("javascript:setcommentrank_topscore('" + newstatusmodel.getScore() + "')");
				if (CacheCommentRank.isnewidRank(NewDetailActivity.this, id)) {
					webView.loadUrl("javascript:setcommentrankView('" + newstatusmodel.getScore() + "')");
				}
			} else {
				String cachedScore = CacheCommentRank.getScoreBynewid(NewDetailActivity.this, id);
				if (cachedScore.length() > 0) {
					webView.loadUrl("javascript:setcommentrankView('" + cachedScore + "')");
				}
			}
		}catch (Exception e){
		}

	}
	/**
	 * 设置底部栏
	 */
	private void setbottomdata() {
		// Refreshes the bottom bar from status data. A comment count of "0" hides the badge; any
		// other value is shown as text.
		if (newstatusmodel == null)
			return;
		isCollect = newstatusmodel.getIscollect().equals("1");
		isPraise = newstatusmodel.getIsraisep().equals("1");
		imgzan.setImageResource(isPraise ? R.drawable.new_detail_icon_zand : R.drawable.new_detail_icon_zan);
		imgcollect.setImageResource(isCollect ? R.drawable.icon_tool_collected : R.drawable.icon_tool_collect);
		if (newstatusmodel.getComment_count().equals("0")) {
			txtcomment.setVisibility(View.GONE);
		} else {
			txtcomment.setVisibility(View.VISIBLE);
			txtcomment.setText(newstatusmodel.getComment_count());
		}
		setPriseNum();
	}

	/**
	 * The praised state comes from the local cache, not from the server. The count and icon are
	 * pushed to the page, and the badge is hidden for null, empty or "0". The catch covers the
	 * case where newstatusmodel is still null.
	 */
	private void setPriseNum() {
		try {
			isPraise = CacheNewPraise.isnewPaise(NewDetailActivity.this, id);
			webView.loadUrl("javascript:setcareNum('" + newstatusmodel.getRaisepNum() + "')");
			webView.loadUrl("javascript:setcareImg('" + (isPraise ? 1 : 0) + "')");
			imgzan.setImageResource(isPraise ? R.drawable.new_detail_icon_zand : R.drawable.new_detail_icon_zan);
			if (newstatusmodel.getRaisepNum() != null && !newstatusmodel.getRaisepNum().equals("")&&!newstatusmodel.getRaisepNum().equals("0")) {
				txtzannum.setText(newstatusmodel.getRaisepNum());
				txtzannum.setVisibility(View.VISIBLE);
			} else {
				txtzannum.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}

	}

	public void weChatPay() {
		startActivity(new Intent(this, SelectPayTypeActivity.class));
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Every bottom-bar action needs article data, so taps before a successful load are
			// ignored.
			if (model == null)
				return;
			switch (arg0.getId()) {
			case R.id.rlcollect:
				getDataFromNetWork_Collect();
				break;
			case R.id.rlzan:
				UmengEventConstant.UmengClickLog(NewDetailActivity.this,"newdetail_bottom_recommend");
				imgzan.setImageResource(isPraise ? R.drawable.new_detail_icon_zand : R.drawable.new_detail_icon_zan);
				careNews();
				break;
			case R.id.lleditcomment:
				/** 新闻评论 */
				UmengEventConstant.UmengClickLog(NewDetailActivity.this,"newdetail_inputbox");

				dialog = new CommentDialog(NewDetailActivity.this, id, null,
						model.getOid(), "", model.getChannelId(), "15",
						new CommentDialog.InterfaceComment() {

							@Override
							public void addcomment(String comment, String id) {
								if (newstatusmodel == null)
									return;
								// Increments the local comment count after a new comment is
								// posted; for example, "12" becomes "13".
								int i = Integer.valueOf(newstatusmodel.getComment_count()) + 1;
								newstatusmodel.setComment_count(String.valueOf(i));
								if (newstatusmodel.getComment_count().equals("0")) {
									txtcomment.setVisibility(View.GONE);
								} else {
									txtcomment.setVisibility(View.VISIBLE);
									txtcomment
											.setText(newstatusmodel
													.getComment_count());
								}

							}
						}, "NewDetailActivity", false);
				dialog.show();
				break;
			case R.id.rlcomment:
				/** 评论列表页 */
				UmengEventConstant.UmengClickLog(NewDetailActivity.this,"newdetail_commenticon");
				// A type code of "2" opens NewsCommentActivity; every other type opens the comment
				// list.
				if (model.getTypeCode().equals("2")) {
					Intent in = NewsCommentActivity.getIntent(
							NewDetailActivity.this, id, null, model.getOid(),
							"", model.getChannelId(), "NewDetailActivity");

					startActivity(in);
				} else {
					Intent in = NewsCommentListActivity.getIntent(
							NewDetailActivity.this, model.getId(),
							model.getTypeCode(), model.getOid(),
							model.getShare_url(), model.getTitle(),
							model.getThumblist(), "");
					startActivity(in);
				}
				break;
			case R.id.rlshare:
				/** 分享 */

				setshareBitmap();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void finish() {
		// After the WebView is destroyed the field becomes null; setdata and the hot-comment
		// handler check for null, so late callbacks skip their view work.
		super.finish();

		if (webView != null) {
			webView.destroy();
			webView = null;
		}
	}

	/**
	 * webview
	 */
    private class MyNewsDetailWebViewClien extends WebViewClient {
        /**
         * For the template URL, the bridge is registered again (url mode and goSourceAddress
         * remove it), the progress bar starts and false is returned. Other http links open in
         * MyWebView with the article title and thumbnail, and true is returned; other schemes are
         * swallowed.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.equals(htmlUrl)) {
                webView.addJavascriptInterface(new JavaScriptObject(NewDetailActivity.this), "myObj");
                webView.loadUrl(url);
                wb_pro.setVisibility(View.VISIBLE);
                startPro();
                return false;
            }
            if (url.startsWith("http")) {
                Intent in = new Intent();
                in.setClass(NewDetailActivity.this, MyWebView.class);
                in.putExtra("url", url);
                in.putExtra("type", "1");
                in.putExtra("adtitle", model != null ? model.getTitle() : "");
                in.putExtra("shareimgurl", model != null && model.getThumblist() != null && model.getThumblist().size() > 0 ? model.getThumblist().get(0) : "");
                startActivity(in);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Second trigger for the article fetch besides htmlLoaded; hasLoadData makes whichever
            // fires second a no-op.
            if (url.equals(htmlUrl)&&!hasLoadData) {

                getDateFromNetWork();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only failures of the template page stop the progress bar; errors inside loaded
            // content are left alone.
            if (failingUrl.equals(htmlUrl)) {
                wb_pro.setVisibility(View.GONE);
                stopPro();
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // The default implementation cancels the load; this override only stops the progress
            // bar.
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
	 * 订阅
	 */
	private void getDataFromNetWork_Sub(final String oid, final String name, final String iconurl, final String type) {
		// The loading dialog cannot be cancelled while the request runs. On a code starting with
		// "1" with type "1", the page's button is updated, the source is stored in the local
		// subscription table and the tab titles are rebuilt; any non-null response shows a toast
		// for its code.
		m_Dialog = new LoadingDialog(NewDetailActivity.this);
		m_Dialog.setCancelable(false);
		m_Dialog.setMessage("请稍候");
		m_Dialog.show();
		new TaskOperateSubscription(NewDetailActivity.this,
				new AsyncTaskBackListener<CodeMsg>() {
					@Override
					public void onAsyncTaskCallBack(CodeMsg m) {
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
						if (m != null && m.getCode().startsWith("1")) {
							if (type.equals("1")) {
								webView.loadUrl("javascript:setdystyle('1')");
								DBSubscription_my db1 = new DBSubscription_my(NewDetailActivity.this);
								ModelSubscriber mm = new ModelSubscriber();
								mm.setOid(oid);
								mm.setName(name);
								mm.setIcon(iconurl);
								db1.insertData(mm);
								UtilSubscription.setNewsTabAdapterTitlesAndCheckStr(NewDetailActivity.this);
							}
						}
						if (m != null) {
							CodeToast.showToast(NewDetailActivity.this, m.getCode());
						}
					}
				}, CNApplication.getUserID(), oid, type).execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Share and Weibo SSO results come back through this callback; the SSO handler receives
		// them only when data is non-null.
		super.onActivityResult(requestCode, resultCode, data);
		/** 分享及SSO授权回调 */
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		if (mSsoHandler != null&&data!=null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Parses cached ad JSON with the shape {currentTime, list:{news:[...]}}. An entry is kept only
	 * when startdate < currentTime < enddate, strictly; for example, current 1500, start 1000 and
	 * end 2000 keeps it, while current equal to start drops it. A parse error stops the loop and
	 * keeps the ads already added.
	 */
	private void jiexiaddata() {
		String date = CacheAddata.getData(NewDetailActivity.this);
		if (!IntentUtil.isEmpty(date)) {

			try {
				JSONObject json = new JSONObject(date);
				String currentTime = "";
				if (json.has("currentTime")) {
					currentTime = json.getString("currentTime");
				}
				if (json.has("list")) {
					JSONObject jsonlist = json.getJSONObject("list");
					if (jsonlist.has("news")) {
						JSONArray arraynews = jsonlist.getJSONArray("news");

						for (int i = 0; i < arraynews.length(); i++) {
							AdModel m = new AdModel();
							JSONObject jsons = arraynews.getJSONObject(i);
							if (jsons.has("startdate")&&jsons.has("enddate")) {
								if (Long.parseLong(currentTime)>Long.parseLong(jsons.getString("startdate"))&&Long.parseLong(currentTime)<Long.parseLong(jsons.getString("enddate"))) {
									if (jsons.has("addurl")) {
										m.setAddurl(jsons.getString("addurl"));
									}
									if (jsons.has("type")) {
										m.setType(jsons.getString("type"));
									}
									if (jsons.has("adtitle")) {
										m.setAdtitle(jsons.getString("adtitle"));
									}
									if (jsons.has("advertiser_url")) {
										m.setAdvertiser_url(jsons.getString("advertiser_url"));
									}
									if (jsons.has("adid")) {
										m.setAdid(jsons.getString("adid"));
									}
									if (jsons.has("imgdetailpage")) {
										m.setData(jsons.getString("imgdetailpage"));
									}
									if (jsons.has("key")) {
										m.setKey(jsons.getString("key"));
									}
									m.setTimeend(jsons.getString("enddate"));
									m.setTimestart(jsons.getString("startdate"));
									admodels.add(m);
								}
							}
						}
					}
				}
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Prepares markup for a single-quoted javascript: argument by removing tabs and line breaks
	 * and putting a backslash before each single quote; for example, "it's\n" becomes "it\'s".
	 * Backslashes are left as they are, and null becomes "".
	 */
	public static String html(String content) {
		if (content == null) {
			return "";
		}
		String html = content;
		html = html.replaceAll("[\\t\\n\\r]", ""); // 去掉\t \n \r这些字符
		html = html.replace("'", "\\'");
		return html;
	}

	/**
	 * Escapes plain text for a single-quoted JS string. The backslash goes first, so the
	 * backslashes added after it are not doubled; for example, a'b\c becomes a\'b\\c, and line
	 * breaks become \n and \r.
	 */
	private static String jsText(String content) {
		if (content == null) {
			return "";
		}
		return content.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * Rotates ads. It picks the first ad whose "(adid)" is not in the seen cache and appends that
	 * id; when every ad has been seen, it takes the first ad and stores only its id through
	 * saveData. For example, ads A and B with cache "(A)" give B.
	 */
	private void setad() {
		if (admodels.size() > 0) {
			for (int i = 0; i < admodels.size(); i++) {
				if (!CacheNewsDetialAdid.isadid(NewDetailActivity.this,
						"(" + admodels.get(i).getAdid() + ")")) {
					adm.add(admodels.get(i));
					CacheNewsDetialAdid.saveAdid(NewDetailActivity.this,
							"(" + admodels.get(i).getAdid() + ")");
					break;
				}
			}
			if (adm.size() == 0) {
				adm.add(admodels.get(0));
				CacheNewsDetialAdid.saveData(NewDetailActivity.this,
						"(" + admodels.get(0).getAdid() + ")");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Resumes the main player if this screen paused it for page audio.
		super.onDestroy();
        sendpausebroadcast("0");
	}

	/**
	 * Reads the atlas template from assets line by line, adding a newline after each line. If the
	 * asset cannot be opened, the reader setup fails inside the second try and "" is returned.
	 */
	private String getATLASHtml() {
		String res = "";
		InputStream is = null;
		try {
			is = getAssets().open("template/ATLASHtml.txt");

		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);

			String line;
			StringBuffer buffer = new StringBuffer("");

			while ((line = br.readLine()) != null) {
				buffer.append(line);
				buffer.append("\n");
			}
			res = buffer.toString();

		} catch (Exception e) {

		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return res;
	}

	private void getHotComment() {
		// Asks for 3 comments sorted by "raisepNum". The Handler is created on the UI thread, so
		// handleMessage runs there. Single quotes are stripped before html(), and the section is
		// hidden when no comments come back.
		new GetNewDetailHotCommentThread().GetNewDetailHotComment(NewDetailActivity.this, model.getId(), "raisepNum", "", "", "", "", "3", new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				commentmodel = (CommentListModel) msg.obj;
				if (webView == null)
					return;
				if (commentmodel != null && commentmodel.getList().size() > 0) {
					String hotCommentHtml = UtilNewDetailHtml.getHotCommentHtml(commentmodel.getList(), NewDetailActivity.this);
					webView.loadUrl("javascript:setHotCommentListVis('1')");
					String s = hotCommentHtml.replace("'", "");
					webView.loadUrl("javascript:setHotCommentList('" + html(s) + "')");
				} else {
					webView.loadUrl("javascript:setHotCommentListVis('0')");
				}
			}
		});
	}

	/**
	 * An article already praised in the local cache is un-praised locally only. The cache entry is
	 * removed, the count goes down by one, and hd refreshes the view from a new thread, with no
	 * server request. Otherwise a praise request is sent, and isThreadCare blocks repeats until it
	 * succeeds.
	 */
	private void careNews() {
		if (isThreadCare)
			return;
		isPraise = CacheNewPraise.isnewPaise(this, id);

		if (isPraise) {
			try {
				CacheNewPraise.removenewid(this, id);
				int a = Integer.valueOf(newstatusmodel.getRaisepNum());
				newstatusmodel.setRaisepNum(String.valueOf(a - 1));
			} catch (Exception e) {
				if (newstatusmodel != null) {
					// When the count cannot be parsed but status data exists, the count falls back
					// to "3".
					newstatusmodel.setRaisepNum("3");
				}
			}

			CacheNewPraise.removenewid(this, id);

			new Thread() {
				@Override
				public void run() {
					hd.sendMessage(new android.os.Message());
				}
			}.start();
		} else {
			isThreadCare = true;
			getDataFromNetWork_good();
		}
	}

	private void getDataFromNetWork_good() {
		// Sends "0" when isPraise is true and "1" otherwise. On success the praise cache is
		// toggled and re-read; the count goes down by one when the article is no longer praised
		// and the count is above 0, and otherwise goes up by one. For example, "7" becomes "8"
		// after praising.
		new PraiseTask(this,CNApplication.getUserID(),this.model.getTypeCode(),this.id, isPraise ? "0" : "1","", new ThreadBackListener<CodeMsg>() {

					@Override
					public void success(CodeMsg m) {
						isThreadCare = false;
						if (isPraise) {
							CacheNewPraise.removenewid(NewDetailActivity.this,id);
						} else {
							CacheNewPraise.savenewid(NewDetailActivity.this,id);
						}
						isPraise = CacheNewPraise.isnewPaise(NewDetailActivity.this, id);
						if (m != null && m.getCode().startsWith("1")&& newstatusmodel != null) {
							Toast.makeText(NewDetailActivity.this, "推荐成功，推荐内容会被更多民航人围观", Toast.LENGTH_LONG).show();

							int c ;
							try {
								c = Integer.valueOf(newstatusmodel.getRaisepNum());
								if(!isPraise && c>0){
									c=c-1;
								}else{
									c = c + 1;
								}
								newstatusmodel.setRaisepNum(String.valueOf(c));
							} catch (Exception e) {
								newstatusmodel.setRaisepNum("1");
							}
							setPriseNum();
						}
						if (m != null) {
							CodeToast.showToast(NewDetailActivity.this, m.getCode());
						}
					}

					@Override
					public void failure(int c, String s) {

					}
				});

	}

	/******************************************************************************
	 * 分享
	 ******************************************************************************/

	/**
	 * 微信
	 */
	public void shareToWX() {
		// Each platform-specific method passes its SHARE_MEDIA value to shareNews; only Weibo
		// takes its own path.
		shareNews(SHARE_MEDIA.WEIXIN);
	}

	/**
	 * 朋友圈
	 */
	public void shareToWXcircle() {
		shareNews(SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	/**
	 * QQ
	 */
	public void shareToQQ() {
		shareNews(SHARE_MEDIA.QQ);
	}

	/**
	 * QQ空间
	 */
	public void shareToQQCirele() {
		shareNews(SHARE_MEDIA.QZONE);
	}

	/**
	 * 微博
	 */
	public void shareToweibo() {


		// Weibo sharing needs a Bitmap. The image is loaded synchronously on a worker thread:
		// first thumbnail, else first body image, else the bundled logo. The share view is then
		// built on the UI thread through handlerSetDta.
		AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(NewDetailActivity.this, authInfo);




		new Thread() {
			@Override
			public void run() {
        if(model !=null&&model.getThumblist().size() > 0){

            bitmap = ImageLoader.getInstance().loadImageSync(model.getThumblist().get(0));
        } else if(model.getImglist().size() > 0) {
            bitmap = ImageLoader.getInstance().loadImageSync(model.getImglist().get(0).getSrc());
        }else{
			bitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.logo_bgwhite));
		}
				handlerSetDta.post(new Runnable() {
					@Override
					public void run() {
						new UmengCustomShareView(NewDetailActivity.this, true, model.getTitle(), model.getRecommend_title(), model.getShare_url(), bitmap, authInfo, mSsoHandler, shareListener).shareToWeibo();
					}
				});
			}
		}.start();
    }

	/**
	 * 发送短信（短信内容显示title和shareurl）
	 */
	public void shareToSMS() {
		shareNews(SHARE_MEDIA.SMS);
	}

	/**
	 * 电子邮件
	 */
	public void shareToEmail() {
		shareNews(SHARE_MEDIA.EMAIL);
	}

	/**
	 * @param type 分享平台
	 */
	public void shareNews(SHARE_MEDIA type) {
		// The share image is the first thumbnail, else the first body image, else the bundled
		// logo, and the logo is always the thumb. The link carries the title as its title and
		// recommend_title as its description.
		if (model == null) {
			return;
		}

		if (model.getThumblist().size() > 0) {
			imageurl = new UMImage(this, model.getThumblist().get(0));
			imageurl.setThumb(new UMImage(this, R.drawable.logo_bgwhite));
		} else if (model.getImglist().size() > 0) {
			imageurl = new UMImage(this, model.getImglist().get(0).getSrc());
			imageurl.setThumb(new UMImage(this, R.drawable.logo_bgwhite));
		} else {
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo_bgwhite);
			imageurl = new UMImage(this, bmp);
			UMImage thumb = new UMImage(this, R.drawable.logo_bgwhite);
			imageurl.setThumb(thumb);
		}
		UMWeb web = new UMWeb(model.getShare_url());
		web.setTitle(model.getTitle());//标题
		web.setThumb(imageurl);  //缩略图
		web.setDescription(model.getRecommend_title());//描述
		new ShareAction(this).withMedia(web)
				.setPlatform(type)
				.setCallback(shareListener)
				.share();
	}

	/******************************************************************************
	 * 新闻详情页右上角分享
	 ******************************************************************************/
	public void showsharedialog(Context context) {
		// The dialog is shown before its window content is replaced, so the custom bottom-sheet
		// layout fills the dialog's window at full width.
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setContentView(LayoutInflater.from(context).inflate(R.layout.new_share_dialog, null));
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		LinearLayout l1 = (LinearLayout) window.findViewById(R.id.l1);//微信
		LinearLayout l2 = (LinearLayout) window.findViewById(R.id.l2);//朋友圈
		LinearLayout l3 = (LinearLayout) window.findViewById(R.id.l3);//qq
		LinearLayout l4 = (LinearLayout) window.findViewById(R.id.l5);//微博
		LinearLayout l5 = (LinearLayout) window.findViewById(R.id.l6);//短信
		LinearLayout l6 = (LinearLayout) window.findViewById(R.id.l7);//电子邮件
		LinearLayout l7 = (LinearLayout) window.findViewById(R.id.l8);//复制链接
		LinearLayout l8 = (LinearLayout) window.findViewById(R.id.ll1);//收藏
		LinearLayout l9 = (LinearLayout) window.findViewById(R.id.ll2);//清除缓存
		LinearLayout l10 = (LinearLayout) window.findViewById(R.id.ll3);//无图模式
		LinearLayout l11 = (LinearLayout) window.findViewById(R.id.ll4);//字体设置
		LinearLayout l12 = (LinearLayout) window.findViewById(R.id.l4);//qq空间
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each item is 9/39.5 of the screen width; for example, a 1080 px screen gives 246 px per
		// item, about 4.4 items per row.
		params.width = (int) ((9 * CNApplication.mScreenWidth) / 39.5);
		params.height = LinearLayout.LayoutParams.MATCH_PARENT;
		l1.setLayoutParams(params);
		l2.setLayoutParams(params);
		l3.setLayoutParams(params);
		l4.setLayoutParams(params);
		l5.setLayoutParams(params);
		l6.setLayoutParams(params);
		l7.setLayoutParams(params);
		l8.setLayoutParams(params);
		l9.setLayoutParams(params);
		l10.setLayoutParams(params);
		l11.setLayoutParams(params);
		l12.setLayoutParams(params);
		ImageView img_sc = (ImageView) window.findViewById(R.id.shoucang_img);//收藏
		TextView txt_sc = (TextView) window.findViewById(R.id.sc_txt);//收藏文字
		ImageView img_wtms = (ImageView) window.findViewById(R.id.img_wtms);
		// The favourite item reflects isCollect as it was when the sheet opened.
		img_sc.setImageResource(isCollect ? R.drawable.share_yisc : R.drawable.share_sc);
		txt_sc.setText(isCollect ? "已收藏" : "收藏");
		TextView txt_wtms = (TextView) window.findViewById(R.id.wtms_tv);
		if ("1".equals(CacheSetImgMode.getData(this))) {
			img_wtms.setImageResource(R.drawable.share_wt_seleted);
			txt_wtms.setText("无图模式");
		} else {
			img_wtms.setImageResource(R.drawable.share_wt);
			txt_wtms.setText("有图模式");
		}
		/**
		 * 微信
		 */
		l1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					NewsTypeOperateStaticsUtil.insertStaticsData(model.getId(), "1");
					UmengEventConstant.UmengClickLog(NewDetailActivity.this, "newdetail_topright_weixin");
					dlg.dismiss();
					shareToWX();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		/**
		 * 朋友圈
		 */
		l2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					NewsTypeOperateStaticsUtil.insertStaticsData(model.getId(), "1");
					UmengEventConstant.UmengClickLog(NewDetailActivity.this, "newdetail_topright_pyq");
					dlg.dismiss();
					shareToWXcircle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		/**
		 * QQ
		 */
		l3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// Storage permission is requested before QQ and Qzone shares; the share
					// proceeds right after the request either way.
					PermissionUtil.verifyPermission(NewDetailActivity.this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
					UmengEventConstant.UmengClickLog(NewDetailActivity.this, "newdetail_topright_qq");
					dlg.dismiss();
					shareToQQ();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		/**
		 * qq空间
		 */
		l12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					PermissionUtil.verifyPermission(NewDetailActivity.this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
					NewsTypeOperateStaticsUtil.insertStaticsData(model.getId(), "1");
					UmengEventConstant.UmengClickLog(NewDetailActivity.this, "newdetail_topright_qqzone");
					dlg.dismiss();
					shareToQQCirele();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		/**
		 * 微博
		 */
		l4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					NewsTypeOperateStaticsUtil.insertStaticsData(model.getId(), "1");
					UmengEventConstant.UmengClickLog(NewDetailActivity.this, "newdetail_topright_sina");
					dlg.dismiss();
					shareToweibo();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		/**
		 * 短信
		 */
		l5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
				shareToSMS();
			}
		});
		/**
		 * 电子邮件
		 */
		l6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					NewsTypeOperateStaticsUtil.insertStaticsData(model.getId(), "1");
					dlg.dismiss();
					shareToEmail();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		/**
		 * 复制链接
		 */
		l7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					NewsTypeOperateStaticsUtil.insertStaticsData(model.getId(), "1");
					dlg.dismiss();
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(model.getTitle() + " " + model.getShare_url() + " 来自示例资讯");
					Toast.makeText(NewDetailActivity.this, "已复制", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		/**
		 * 收藏
		 */
		l8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
				//判断是否登陆
				if (CNApplication.userModel == null) { // 未登录
					// 进入登录页面
					Intent in = new Intent();
					in.setClass(NewDetailActivity.this, LoginActivity.class);
					startActivity(in);
				} else {
					getDataFromNetWork_Collect();
				}
			}
		});
		/**
		 * 清除缓存
		 */
		l9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UmengEventConstant.UmengClickLog(NewDetailActivity.this, "newdetail_clearcache");
				dlg.dismiss();
				Clean();
			}
		});
		/**
		 * 无图模式
		 */
		l10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UmengEventConstant.UmengClickLog(NewDetailActivity.this, "newdetail_noimg");
				dlg.dismiss();
				// Toggles the stored image mode between "1" and "0"; setdata reads it the next
				// time an article is rendered.
				if ("1".equals(CacheSetImgMode.getData(NewDetailActivity.this))) {
					CacheSetImgMode.saveData(context, "0");
					img_wtms.setImageResource(R.drawable.share_wt);
				} else {
					CacheSetImgMode.saveData(context, "1");
					img_wtms.setImageResource(R.drawable.share_wt_seleted);
				}
			}
		});
		/**
		 * 字体设置
		 */
		l11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
				setZisize();
				UmengEventConstant.UmengClickLog(NewDetailActivity.this, "newdetail_fontset");
			}
		});
	}

	/**
	 * 设置字号
	 */
	private void setZisize() {
		// Each size button stores "1", "2" or "3", applies it to the page at once, posts
		// "loaddata_success" on EventBus, and repaints the three buttons.
		final AlertDialog dlg = new AlertDialog.Builder(NewDetailActivity.this).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setContentView(LayoutInflater.from(NewDetailActivity.this).inflate(R.layout.dialog_setzisize, null));
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		final Button btnsmall = (Button) window.findViewById(R.id.btnsmall);
		final Button btnmedium = (Button) window.findViewById(R.id.btnmedium);
		final Button btnbig = (Button) window.findViewById(R.id.btnbig);
		setfontstate(btnsmall, btnmedium, btnbig);
		btnsmall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EventBus.getDefault().post("loaddata_success");
				CacheSetFontsize.saveData(NewDetailActivity.this, "1");
				webView.loadUrl("javascript:setfontsize('" + "1" + "')");
				setfontstate(btnsmall, btnmedium, btnbig);
			}
		});
		btnmedium.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EventBus.getDefault().post("loaddata_success");
				CacheSetFontsize.saveData(NewDetailActivity.this, "2");
				webView.loadUrl("javascript:setfontsize('" + "2" + "')");
				setfontstate(btnsmall, btnmedium, btnbig);
			}
		});
		btnbig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EventBus.getDefault().post("loaddata_success");
				CacheSetFontsize.saveData(NewDetailActivity.this, "3");
				webView.loadUrl("javascript:setfontsize('" + "3" + "')");
				setfontstate(btnsmall, btnmedium, btnbig);
			}
		});
	}

	/**
	 * @param btnsmall
	 * @param btnmedium
	 * @param btnbig
	 */
	public void setfontstate(Button btnsmall, Button btnmedium, Button btnbig) {
		// Resets all three buttons to unselected, then highlights the one that matches the stored
		// size. Integer.valueOf expects the stored value to be numeric.
		btnsmall.setBackgroundResource(R.drawable.fontset_small_select);
		btnmedium.setBackgroundResource(R.drawable.fontset_medium_select);
		btnbig.setBackgroundResource(R.drawable.fontset_big_select);
		btnsmall.setTextColor(Color.parseColor("#000000"));
		btnmedium.setTextColor(Color.parseColor("#000000"));
		btnbig.setTextColor(Color.parseColor("#000000"));
		switch (Integer.valueOf(CacheSetFontsize.getData(NewDetailActivity.this))) {
		case 1:
			btnsmall.setBackgroundResource(R.drawable.fontset_small_selected);
			btnsmall.setTextColor(Color.parseColor("#ffffff"));
			break;
		case 2:
			btnmedium.setBackgroundResource(R.drawable.fontset_medium_selected);
			btnmedium.setTextColor(Color.parseColor("#ffffff"));
			break;
		case 3:
			btnbig.setBackgroundResource(R.drawable.fontset_big_selected);
			btnbig.setTextColor(Color.parseColor("#ffffff"));
			break;
		}
	}

	/**
	 * 清除缓存
	 */
	public void Clean() {
		// GetCacheSizeTask measures the cache first, then the internal and external cache
		// directories are deleted. The size toast appears only if both deletions report success;
		// an Error dismisses the dialog and is thrown again.
		m_Dialog1 = new LoadingDialog(NewDetailActivity.this);
		m_Dialog1.setCancelable(true);
		m_Dialog1.setCanceledOnTouchOutside(false);
		m_Dialog1.setMessage("请稍候");
		m_Dialog1.show();
		GetCacheSizeTask cacheSizeTask = new GetCacheSizeTask(NewDetailActivity.this, new AsyncTaskBackListener<String>() {

			@Override
			public void onAsyncTaskCallBack(String s) {
				bite = s;
				boolean cache;
				boolean ecache;
				try {
					cache = FileCacheUtil.deleteDirectory(NewDetailActivity.this.getCacheDir());
					ecache = FileCacheUtil.deleteDirectory(NewDetailActivity.this.getExternalCacheDir());
				} catch (Exception e) {
					m_Dialog1.dismiss();
					Toast.makeText(NewDetailActivity.this, "清理失败", Toast.LENGTH_SHORT).show();
					return;
				} catch (Throwable e) {
					m_Dialog1.dismiss();
					Toast.makeText(NewDetailActivity.this, "清理失败", Toast.LENGTH_SHORT).show();
					throw e;
				}
				m_Dialog1.dismiss();
				if (cache && ecache) {
					Toast.makeText(NewDetailActivity.this, "成功清理了" + bite, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(NewDetailActivity.this, "清理失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
		cacheSizeTask.execute();
	}

	public void setjiaoxue() {
	}

	/**
	 * 网页音频播放时暂停主播放器，停止后恢复
	 */
	private void sendpausebroadcast(String str){
		// State machine on vp. "1" while the main player is playing pauses it and sets vp to "2".
		// "0" while it is not playing and vp is "2" plays it again and sets vp to "1". Any other
		// combination does nothing.
		if (MainNewActivity.player!=null && MainNewActivity.player.isPlaying()) {
			if("1".equals(str)){
				vp = "2";
				MainNewActivity.player.pause();
			}
		}else if ("0".equals(str)&&"2".equals(vp)){
			vp = "1";
            MainNewActivity.player.play();
		}

	}

    // Storage Permissions
    private static final int REQUEST_EXTERNAL_STORAGE = 101;
    /**
     * Storage permissions requested with REQUEST_EXTERNAL_STORAGE before QQ and Qzone shares.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

}
