/*
 * Shows one news-flash item inside a bridged WebView that loads a local asset page, then fills
 * that page by calling JavaScript handlers. onCreate reads the "id" extra, builds the views in
 * initview and loads the asset. Either the page's "htmlLoaded" bridge message or the page-finished
 * callback starts getnewflashdetail, and the shared hasLoadData flag lets only the first of them
 * fetch. The fetched JSON is copied into model on a main-thread Handler, and setData then pushes
 * the title, time, thumbnail, font and text into the page. The share button builds a
 * NewFlashShareUtil from model, and onActivityResult and onRequestPermissionsResult feed results
 * back into that share flow.
 */
package com.fenlalio.news.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

public class NewFlashDetialActivity extends BaseActivity {
    private BridgeWebView webView;
    /**
     * Local page the WebView shows; onPageFinished only starts the fetch when the finished URL
     * equals this string exactly.
     */
    private String htmlURL = "file:///android_asset/audiopresentation/newflash_detail.html";
    private LinearLayout lin_loading, lin_null;
    private LinearLayout top_left_btn;
    private ImageView top_right_btn;
    private ProgressBar wb_pro;
    private ImageView img_loading;
    /**
     * Filled by getnewflashdetail; it is replaced by a fresh empty object as soon as a fetch
     * starts, and the share button reads it.
     */
    private NewFlashModel model;
    /**
     * News-flash id from the launching Intent's "id" extra, passed to the detail request; stays
     * null when the extra is absent.
     */
    private String id;
    private SsoHandler mSsoHandler;
    private int maxprogress = 100;
    private int currentprogress = 0;
    /**
     * Set false by startPro and true by stopPro.
     */
    private boolean isshow = false;
    private List<ModelNewDetailImage> imglist = new ArrayList<ModelNewDetailImage>();
    /**
     * Both the bridge "htmlLoaded" message and onPageFinished can trigger getnewflashdetail; the
     * flag is set before the request runs, so only the first trigger fetches, even if that request
     * fails.
     */
    private boolean hasLoadData = false;


    //分享
    NewFlashShareUtil newFlashShareUtil;

    /**
     * Share outcome callback handed to NewFlashShareUtil; each outcome only shows a long toast,
     * with the error message appended on failure.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(NewFlashDetialActivity.this, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NewFlashDetialActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(NewFlashDetialActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Reply callback passed to every callHandler in setData; replies from the page are ignored.
     */
    CallBackFunction callJsFinish = new CallBackFunction() {
        @Override
        public void onCallBack(String str) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setWebContentsDebuggingEnabled is static, so calling it through the still-null field
        // works; it enables remote debugging for the app's WebViews.
        webView.setWebContentsDebuggingEnabled(true);
        setContentView(R.layout.activity_news_flash_detail_two);
        Intent intent = getIntent();
        if (intent.hasExtra("id")) {
            id = intent.getStringExtra("id");
        }

        // initview must run before loadUrl because it assigns webView and registers the
        // "htmlLoaded" handler that the page can send once it loads.
        initview();

        webView.loadUrl(htmlURL);
        webView.send("hello");
    }

    /**
     * Binds the views, configures the WebView and its bridge, starts the loading animation, and
     * wires the back button, the share button and the "htmlLoaded" handler.
     */
    private void initview() {
        wb_pro = (ProgressBar) this.findViewById(R.id.wb_pro);
        webView = (BridgeWebView) this.findViewById(R.id.wbvv);
        // 设置webview支持加载图片
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Receives bridge messages from the page that name no registered handler.
        webView.setDefaultHandler(new DefaultHandler());
        // The progress bar and the fetch trigger live in MyWebViewClient, which extends the
        // bridge's own client.
        webView.setWebViewClient(new MyWebViewClient(webView));
        webView.setWebChromeClient(chromeClient);
        WebSettings seting = webView.getSettings();
        seting.setSupportZoom(true);// 设置支持缩放
        seting.setJavaScriptEnabled(true);
        seting.setDomStorageEnabled(true);
        seting.setDefaultTextEncodingName("UTF-8");
        seting.setUseWideViewPort(true);
        seting.setAppCacheEnabled(true);
        // App cache limited to 8 * 1024 * 1024 = 8,388,608 bytes.
        seting.setAppCacheMaxSize(8 * 1024 * 1024);
        seting.setAllowFileAccess(true);
        // Serves cached copies whenever present, even stale ones, and uses the network only when
        // nothing is cached.
        seting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        top_left_btn = (LinearLayout) findViewById(R.id.top_left_btn);
        top_right_btn = (ImageView) findViewById(R.id.top_right_btn);
        top_right_btn.setImageResource(R.drawable.icon_tool_share_newflash);

        img_loading = (ImageView) findViewById(R.id.img_loading);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.img_animation);
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        // The linear interpolator runs the loading image at constant speed; it spins until data
        // arrives or parsing fails.
        img_loading.startAnimation(anim);

        lin_loading = (LinearLayout) findViewById(R.id.lin_loading);
        // The loading view is visible and the empty view hidden until getnewflashdetail's handler
        // picks one.
        lin_loading.setVisibility(View.VISIBLE);
        lin_null = (LinearLayout) findViewById(R.id.lin_null);
        lin_null.setVisibility(View.GONE);


        top_left_btn = (LinearLayout) findViewById(R.id.top_left_btn);

        top_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        top_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Nothing to share until a fetch has begun and created model.
                if (model == null) {
                    return;
                }
                // Records a statistics entry tagged "3" for this flash before the share sheet
                // opens.
                NewsTypeOperateStaticsUtil.insertStaticsData(model.getNews_flash_id(),
                        "3");
                // The auth info and SSO handler are rebuilt on every tap; mSsoHandler is kept so
                // onActivityResult can pass the login result back to it.
                AuthInfo mAuthInfo = new AuthInfo(NewFlashDetialActivity.this,
                        "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
                        "email,"
                                + "direct_messages_read,direct_messages_write,"
                                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                                + "follow_app_official_microblog,"
                                + "invitation_write");
                mSsoHandler = new SsoHandler(NewFlashDetialActivity.this, mAuthInfo);
                // Share data comes straight from model's title, description, share URL, thumbnail
                // and send time, along with shareListener and the flag "0".
                newFlashShareUtil = new NewFlashShareUtil(NewFlashDetialActivity.this,
                        model.getTitle(), model.getDescription(), model.getShare_url(), model.getThumb(), mAuthInfo, mSsoHandler, shareListener, "0",model.getSend_time());


                newFlashShareUtil.show();

            }
        });


        // Page-side signal that the asset has loaded; it fetches unless onPageFinished got there
        // first.
        webView.registerHandler("htmlLoaded", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                if (!hasLoadData) {
                    getnewflashdetail();
                }
            }

        });

    }

    /**
     * Description：此方法描述的是 获取快讯详情图文
     */
    public void getnewflashdetail() {
        // Replaces model and sets hasLoadData before the request, so later triggers skip fetching.
        // The Handler below is created on the main thread and receives the response JSON string as
        // msg.obj.
        model = new NewFlashModel();
        hasLoadData = true;
        new GetNewsFlashDetailThread().GetNewsFlashDetail(
                NewFlashDetialActivity.this, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        JSONObject jsonobj = null;
                        String jsonstr = (String) msg.obj;
                        // A null payload, a code other than "1000000" or an empty "list" leave the
                        // views as they are; only a JSONException switches to the empty view.
                        if (jsonstr != null) {
                            try {
                                jsonobj = new JSONObject(jsonstr);

                                if (jsonobj.has("code") && "1000000".equals(jsonobj.getString("code"))) {

                                    JSONArray jsArray = jsonobj.getJSONArray("list");
                                    if (jsArray.length() > 0) {
                                        for (int i = 0; i < jsArray.length(); i++) {
                                            JSONObject newlistobj = jsArray.getJSONObject(0);

                                            // Each field is copied only when its key is present,
                                            // so absent keys keep model's defaults instead of
                                            // throwing.
                                            if (newlistobj.has("news_flash_id")) {
                                                model.setNews_flash_id(newlistobj
                                                        .getString("news_flash_id"));
                                            }

                                            if (newlistobj.has("title")) {
                                                model.setTitle(newlistobj.getString("title"));
                                            }

                                            if (newlistobj.has("description")) {
                                                model.setDescription(newlistobj
                                                        .getString("description"));
                                            }

                                            if (newlistobj.has("content")) {
                                                model.setContent(newlistobj.getString("content"));
                                            }
                                            if (newlistobj.has("send_time")) {
                                                model.setSend_time(newlistobj.getString("send_time"));
                                            }
                                            if (newlistobj.has("status")) {
                                                model.setStatus(newlistobj.getString("status"));
                                            }

                                            if (newlistobj.has("author")) {
                                                model.setAuthor(newlistobj.getString("author"));
                                            }

                                            if (newlistobj.has("origin")) {
                                                model.setOrigin(newlistobj.getString("origin"));
                                            }
                                            if (newlistobj.has("url")) {
                                                model.setUrl(newlistobj.getString("url"));
                                            }

                                            if (newlistobj.has("share_url")) {
                                                model.setShare_url(newlistobj.getString("share_url"));
                                            }
                                            if (newlistobj.has("news_flash_hash")) {
                                                model.setNews_flash_hash(newlistobj.getString("news_flash_hash"));
                                            }
                                            if (newlistobj.has("thumb")) {
                                                model.setThumb(newlistobj.getString("thumb"));
                                            }
                                            // Copies every entry of the "image" array as a string
                                            // into a new list; an empty array yields an empty
                                            // list.
                                            if(newlistobj.has("image")){
                                                List<String> mlist = new ArrayList<>();
                                                for(int ki = 0 ;ki < newlistobj.getJSONArray("image").length();ki++){
                                                    mlist.add(newlistobj.getJSONArray("image").getString(ki));
                                                }
                                            model.setImage(mlist);
                                            }

                                        }
                                        //setdata
                                        setData();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Parse failure: stop the spinner and show the empty view instead.
                                lin_loading.setVisibility(View.GONE);
                                img_loading.clearAnimation();
                                lin_null.setVisibility(View.VISIBLE);
                            }

                        }
                        super.handleMessage(msg);
                    }
                }, id);


    }

    /**
     * Bridge-aware WebView client that drives the progress bar and starts the fetch once the local
     * page finishes.
     */
    class MyWebViewClient extends BridgeWebViewClient {


        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each navigation the client is asked about shows and resets the bar via startPro,
            // then lets the bridge client decide whether to intercept it.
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
            // Only the asset page triggers the fetch; other URLs finishing in this view do not.
            if (url.equals(htmlURL)) {
                if (!hasLoadData) {
                    getnewflashdetail();
                }
            }
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A load error hides the bar.
            wb_pro.setVisibility(View.GONE);
            stopPro();
        }
    }

    /**
     * Chrome client whose overrides all defer to the default behaviour.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }


    };


    /**
     * Marks progress as finished; the caller hides the bar itself.
     */
    private void stopPro() {
        isshow = true;
    }

    /**
     * Resets the counters to 0 of 100 and shows the bar with a max of 100.
     */
    private void startPro() {
        isshow = false;
        currentprogress = 0;
        maxprogress = 100;
        wb_pro.setMax(100);
        wb_pro.setVisibility(View.VISIBLE);
    }


    /**
     * Description：此方法描述的是 设置详情数据
     */
    public void setData() {
        // Hides every loading indicator, then calls the page handlers in order: title, publish
        // time, thumbnail, font size "1" and body text.
        lin_loading.setVisibility(View.GONE);
        img_loading.clearAnimation();
        wb_pro.setVisibility(View.GONE);

        // The body sent to the page is the description field, not content.
        String content = model.getDescription();
        stopPro();
        if (webView != null && model != null && model.getTitle() != null) {
            webView.callHandler("funInJssetTitle", model.getTitle(), callJsFinish);
        }

        // send_time is skipped when null, empty or "0"; otherwise it is parsed as a long and
        // formatted by DateOpt.LongToStr before reaching the page.
        if (webView != null && model.getSend_time() != null && !model.getSend_time().equals("") && !model.getSend_time().equals("0")) {
            webView.callHandler("funInJssetFBTime", DateOpt.LongToStr(Long.valueOf(model.getSend_time())), callJsFinish);
        }

        // Flattened and quote-escaped so the text can sit inside a single-quoted JavaScript
        // string.
        String content_str = html(content);

        if (webView != null) {
            // The thumbnail call is skipped when IntentUtil.isEmpty reports no thumbnail.
            if(!IntentUtil.isEmpty(model.getThumb())) {
                webView.callHandler("funInJssetSetimg", model.getThumb(), callJsFinish);
            }
            webView.callHandler("funInJsSetFont", "1", callJsFinish);
            webView.callHandler("functionInJs", content_str, callJsFinish);
            // Registers an "htmlToPlay" handler so page messages under that name have a receiver;
            // it does nothing with them.
            webView.registerHandler("htmlToPlay", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                }
            });
        }
    }

    /**
     * Returns "" for null. Otherwise it removes every tab, newline and carriage return and puts a
     * backslash before each single quote, so "a\nb's" becomes "ab\'s".
     */
    public static String html(String content) {
        if (content == null)
            return "";
        String html = content;
        html = html.replaceAll("[\\t\\n\\r]", "");

        html = html.replace("'", "\\'");
        return html;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Holds the Context it is given and exposes no methods.
     */
    public class JavaScriptObject {
        private Context mContext;

        public JavaScriptObject(Context c) {
            mContext = c;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        //destroy
        if (webView != null) {
            // The view is taken out of the container layout before destroy and the field is
            // cleared, so later null checks see it gone.
            webView.removeAllViews();
            LinearLayout parent = (LinearLayout) findViewById(R.id.container);
            parent.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }


    /**
     * 分享回调处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the Umeng share API. It also forwards to the Weibo SSO
        // handler when a share tap created one and the result carries data.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (mSsoHandler != null && data != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode 和请求时的值一致时是对应的
        // permissions 是请求的权限合集，grantResults对应permissions 位置的权鲜结果
        if(requestCode == NewFlashShareUtil.REQUEST_EXTERNAL_STORAGE){

            if (PermissionUtil.hasPermission(this,NewFlashShareUtil.PERMISSIONS_STORAGE)){
                if(newFlashShareUtil!=null){
                    newFlashShareUtil.hasPermission2Share();
                }
            } else {
                Toast.makeText(this,"没有存储读写权限，无法分享",Toast.LENGTH_SHORT).show();
            }
        }

    }
}
