/*
 * Shows a web page in a BridgeWebView and lets the page call native features. onCreate reads the
 * url, title, share image and type extras, which the static getIntent fills. It then sets up the
 * views and WebView in initview, adds the FenlalioClient script object, loads the page in setdata,
 * and registers named bridge handlers. These handlers report login state and ids, open native news
 * screens, and post comments through ConferencePostCommentsThread, answering through
 * CallBackFunction. The type field, "0" by default, decides in finish(String) whether closing
 * returns to MainNewActivity or just ends this screen.
 */
package com.fenlalio.news.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.warn.JsInterface;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.jsbridge.BridgeHandler;
import com.fenlalio.news.jsbridge.BridgeWebView;
import com.fenlalio.news.jsbridge.BridgeWebViewClient;
import com.fenlalio.news.jsbridge.CallBackFunction;
import com.fenlalio.news.jsbridge.DefaultHandler;
import com.fenlalio.news.localdata.CacheClientId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.threadtask.ConferencePostCommentsThread;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.UtilShare;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class MyWebView extends BaseActivity {

    /**
     * Assigned only in initview, so addJsInterface, setdata and registerHandlerForJs must all run
     * after it or they would hit a null reference.
     */
    private BridgeWebView wbview;


    /**
     * Fed by the chrome client's progress callback; MyWebViewClient shows it on navigation and
     * hides it when a page ends or fails.
     */
    private ProgressBar wb_pro;

    private ImageView top_left_btn, top_right_btn;

    private TextView top_text, txtclose;

    /**
     * Page loaded by setdata and link handed to sharing; stays empty when the intent has no "url"
     * extra, and is not updated as the user navigates.
     */
    public String url = "";

    /**
     * Max value given to wb_pro in startPro; WebView progress also runs from 0 to 100, so the bar
     * reads as a percentage.
     */
    private int maxprogress = 100;

    /**
     * Both come from the "adtitle" extra: title is the toolbar text and share title, info the
     * share description; both stay empty without the extra.
     */
    private String title = "";
    private String info = "";
    /**
     * Share image; share() sends an empty string instead when this is null or empty.
     */
    private String shareimgurl = "";
    /**
     * Closing mode read by finish(String): "0" returns to MainNewActivity, anything else just
     * closes. If a "type" extra is present but holds null, the field becomes null and counts as
     * "not 0".
     */
    private String type = "0";

    private SsoHandler mSsoHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);


        //开启调试
        BridgeWebView.setWebContentsDebuggingEnabled(true);

        canTouchFinish = false;
        Intent intent = getIntent();

        // Each extra is read only when present, so a missing one keeps the field's default.
        if (intent.hasExtra("url")) {
            url = intent.getStringExtra("url");
        }


        if (intent.hasExtra("adtitle")) {
            // One extra feeds both fields, so the shared description repeats the title.
            title = info = getIntent().getStringExtra("adtitle");
        }

        if (intent.hasExtra("shareimgurl")) {
            shareimgurl = getIntent().getStringExtra("shareimgurl");
        }

        if (intent.hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }

        // The order matters: initview assigns wbview and sets title on the toolbar, so it must
        // come after the extras are read and before every wbview user below.
        initview();
        addJsInterface();

        setdata();

        registerHandlerForJs();
    }


    /**
     * Builds the intent that onCreate expects, one extra per field. Passing a null type still
     * stores the key, so finish then just closes the screen.
     */
    public static Intent getIntent(Activity a, String url, String title, String img, String type) {
        Intent it = new Intent();
        it.setClass(a, MyWebView.class);
        it.putExtra("url", url);
        it.putExtra("adtitle", title);
        it.putExtra("shareimgurl", img);
        it.putExtra("type", type);
        return it;
    }

    /**
     * 注册供js调用的handler
     */
    public void registerHandlerForJs() {

        /**
         * 告知js当前页面运行在原生app中
         */
        wbview.registerHandler("isNativeApp", new BridgeHandler() {

            // Ignores data and always answers "1".
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack("1");
            }

        });


        /**
         * 手势关闭返回页面
         */
        wbview.registerHandler("isGoBack", new BridgeHandler() {

            // Only data "1" has an effect, and only by stepping back in the WebView history. It
            // never finishes the activity and never calls back, so a page with no history sees
            // nothing happen.
            @Override
            public void handler(String data, CallBackFunction function) {
                //data  1  手势可关闭页面  0  手势不可关闭页面
                if ("1".equals(data)) {
                    //可关闭页面
                    if (wbview.canGoBack()) {
                        wbview.goBack();
                    }
                }
            }

        });

        /**
         * 返回点赞信息
         */
        wbview.registerHandler("getLikeInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The reply is a JSON object with uid and deviceid. uid stays "" when no user is
                // logged in.
                String deviceid = CacheClientId.getData(MyWebView.this);
                String uid = "";
                if (CNApplication.userModel != null) {
                    uid = CNApplication.userModel.getId();
                }
                JSONObject jsonObject = new JSONObject();
                // put declares JSONException, hence the try; even if it fired, the reply is still
                // sent with whatever was added.
                try {
                    jsonObject.put("uid", uid);
                    jsonObject.put("deviceid", deviceid);
                } catch (Exception e) {

                }
                function.onCallBack(jsonObject.toString());
            }
        });


        /**
         * 扫码跳转h5页面
         */
        wbview.registerHandler("scanNew", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Expects JSON such as {"type":"7","newsid":"12"}. Empty data, a missing key
                    // or bad JSON opens nothing; bad JSON only prints a stack trace. No callback
                    // is sent in any case.
                    if (data != null && !data.equals("")) {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.has("type") && jsonObject.has("newsid")) {
                            String newtype = jsonObject.getString("type");
                            String newid = jsonObject.getString("newsid");
                            Intent intent = new Intent();
                            // Type "7" opens LiveActivity and "8" opens SpecialActivity. "6" or
                            // any other value opens NewDetailActivity. Each receives newsid as the
                            // "id" extra.
                            if (newtype.equals("7")) {
                                intent.setClass(MyWebView.this, LiveActivity.class);
                            } else if (newtype.equals("8")) {
                                intent.setClass(MyWebView.this, SpecialActivity.class);
                            } else if (newtype.equals("6")) {
                                intent.setClass(MyWebView.this, NewDetailActivity.class);
                            } else {
                                intent.setClass(MyWebView.this, NewDetailActivity.class);
                            }
                            intent.putExtra("id", newid);
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        /**
         * 是否登录
         * **/
        wbview.registerHandler("isLogin", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Login is judged only by CNApplication.userModel being non-null.
                if (CNApplication.userModel != null) {
                    function.onCallBack("1");
                } else {
                    function.onCallBack("0");
                }
            }

        });


        /**
         * 发表评论
         * */
        wbview.registerHandler("submitComment", new BridgeHandler() {

            @Override
            public void handler(String data, final CallBackFunction function) {

                // Without a user, the comment is dropped and the page gets no callback;
                // LoginActivity opens with mustLogin set to true.
                if (CNApplication.userModel == null) {
                    Intent it = new Intent();
                    it.putExtra("mustLogin", true);
                    it.setClass(MyWebView.this, LoginActivity.class);
                    startActivity(it);
                    return;
                }

                try {
                    if (data != null && !data.equals("")) {
                        JSONObject jsonObject = new JSONObject(data);
                        // Final so the asynchronous success callback can fill it and send it.
                        final JSONObject result = new JSONObject();
                        // A missing cid, ctype or content falls back to an empty string, and the
                        // post is still made.
                        String cid = "";
                        if (jsonObject.has("cid")) {
                            cid = jsonObject.getString("cid");
                        }

                        String ctype = "";
                        if (jsonObject.has("ctype")) {
                            ctype = jsonObject.getString("ctype");
                        }

                        String ccontent = "";
                        if (jsonObject.has("content")) {
                            ccontent = jsonObject.getString("content");
                        }

                        // The page's reply comes only from this listener, not from the handler
                        // itself.
                        new ConferencePostCommentsThread(MyWebView.this, cid, ctype, ccontent, new ThreadBackListener<CodeMsg>() {
                            @Override
                            public void success(CodeMsg msg) {
                                try {
                                    // Only code "10000" with a still-logged-in user gives
                                    // {"code":"1"} plus the user's icon and nickname. Any other
                                    // code, or a user who logged out in the meantime, gives code
                                    // "0" with empty icon and nickname.
                                    if (msg.getCode().equals("10000")) {
                                        if (CNApplication.userModel != null) {
                                            result.put("code", "1");
                                            result.put("icon", CNApplication.userModel.getHead_ico());
                                            result.put("nickname", CNApplication.userModel.getNickname());
                                        } else {
                                            result.put("code", "0");
                                            result.put("icon", "");
                                            result.put("nickname", "");
                                        }
                                    } else {
                                        result.put("code", "0");
                                        result.put("icon", "");
                                        result.put("nickname", "");
                                    }
                                    function.onCallBack(result.toString());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // On failure the page receives no callback.
                            @Override
                            public void failure(int errorCode, String errorMessage) {

                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });


    }

    /**
     * The Handler is created on the calling thread, here the UI thread from onCreate. Page scripts
     * reach the JsInterface object as FenlalioClient, separately from the bridge handlers.
     */
    private void addJsInterface() {
        final Handler mHandler = new Handler();
        JsInterface mJSToAppInterface = new JsInterface(mHandler, this,wbview);
        wbview.addJavascriptInterface(mJSToAppInterface, "FenlalioClient");
    }


    @Override
    public void onBackPressed() {
        // Back first walks the WebView history; finish(type) runs only once there is nothing left
        // to go back to, just like the toolbar back arrow.
        if (wbview.canGoBack()) {
            wbview.goBack();
        } else {
            finish(type);
        }
    }


    /**
     * Built as a field initializer, before onCreate. Only onProgressChanged adds behaviour,
     * copying the 0–100 progress into wb_pro; the other overrides only call super.
     */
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

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            wb_pro.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }


    };


    private void initview() {
        txtclose = (TextView) findViewById(R.id.txtclose);
        top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
        top_right_btn = (ImageView) findViewById(R.id.top_right_btn);
        top_text = (TextView) findViewById(R.id.top_text);
        // title already holds the "adtitle" extra because onCreate reads the extras before calling
        // initview.
        top_text.setText(title);
        top_left_btn.setImageResource(R.drawable.arrow_left);
        top_right_btn.setImageResource(R.drawable.icon_live_share);

        top_left_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (wbview.canGoBack()) {
                    wbview.goBack();
                } else {
                    finish(type);
                }
            }
        });

        // Closes at once, skipping any WebView history.
        txtclose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish(type);
            }
        });

        top_right_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share();
            }
        });


        wb_pro = (ProgressBar) findViewById(R.id.wb_pro);
        wbview = (BridgeWebView) findViewById(R.id.wbview);

        wbview.getSettings().setLoadsImagesAutomatically(true);

        wbview.setDefaultHandler(new DefaultHandler());

        // Every override in MyWebViewClient keeps its super call, so BridgeWebViewClient's own
        // behaviour is preserved.
        wbview.setWebViewClient(new MyWebViewClient(wbview));

        wbview.setWebChromeClient(chromeClient);


        WebSettings settings = wbview.getSettings();
        settings.setBuiltInZoomControls(true);//显示放大缩小 controler
        settings.setDisplayZoomControls(false);
        // With the wide viewport, the page is laid out at its declared width and then zoomed out
        // to fit the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);//可任意比例缩放
        // 设置可以支持缩放
        settings.setSupportZoom(true);
        // 设置支持JS
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

// 设置编码
        settings.setDefaultTextEncodingName("utf-8");
// 设置开启缓存
        settings.setAppCacheEnabled(true);

// 8M本地缓存
        settings.setAppCacheMaxSize(8 * 1024 * 1024);

// 开启文件访问
        settings.setAllowFileAccess(true);

// 设置js可以直接打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

// 混合模式-允许https内容中加载http图片

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21 (LOLLIPOP); older versions skip the
            // call.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

    }


    /**
     * Both branches pass the same values except the image. url is the page first loaded, not the
     * one shown now.
     */
    private void share() {
        if (shareimgurl != null && shareimgurl.length() > 0) {
            UtilShare.newshare(this, title, info, url, shareimgurl, shareListener);
        } else {
            UtilShare.newshare(this, title, info, url, "", shareListener);
        }
    }

    /**
     * Shows a long toast for success, for error (with the exception message) and for cancel;
     * onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(MyWebView.this, "成功了", Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MyWebView.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MyWebView.this, "取消了", Toast.LENGTH_LONG).show();

        }
    };

    /**
     * Shows wb_pro when a link is followed inside the page. It hides wb_pro when a page finishes,
     * on a load error, an SSL error, an HTTP auth request or a login request.
     */
    class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView view) {
            super(view);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The first loadUrl in setdata does not pass through here, so the bar only reappears
            // for later navigations; whether the URL is overridden is left to the superclass.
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

            // super runs first so the bridge client finishes its own handling before the bar is
            // hidden.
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


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs the result to complete share flows started from share().
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (mSsoHandler != null && data != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        //当从手势详情页面返回时修改页面手势状态
        if (resultCode == Activity.RESULT_OK && requestCode == 0x2711) {

            // evaluateJavascript needs API 19 (KITKAT); older versions run the same call through a
            // javascript: URL. Only RESULT_OK with request code 0x2711 reaches this point.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                wbview.evaluateJavascript("fenlalioGestureFinished()", null);
            } else {
                wbview.loadUrl("javascript:fenlalioGestureFinished()");
            }
        }

    }

    public void setdata() {
        // When offline, nothing is loaded and only a short toast is shown.
        if (!CNApplication.isOnline) {
            Toast.makeText(this, "您的网络好像出现了问题", Toast.LENGTH_SHORT).show();
        } else {
            wbview.loadUrl(url);
            // Pushes "hello" through the bridge right after loadUrl starts the page load.
            wbview.send("hello");

        }
    }

    private void stopPro() {

    }

    /**
     * Resets the max to 100 on each navigation so progress values map straight to the bar.
     */
    private void startPro() {
        maxprogress = 100;
        wb_pro.setMax(maxprogress);
        wb_pro.setVisibility(View.VISIBLE);
    }

    /**
     * Overloads finish with the closing mode. With "0", it starts MainNewActivity with NEW_TASK
     * and CLEAR_TOP, which reuses an existing instance and drops the activities above it, then
     * closes this screen. null or any other value only closes.
     */
    public void finish(String type) {
        if ("0".equals(type)) {
            Intent intent = new Intent();
            intent.setClass(this, MainNewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            super.finish();
        } else {
            super.finish();
        }
    }


}
