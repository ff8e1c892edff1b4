/*
 * Shows a news article in a WebView with a bottom toolbar for commenting, collecting and sharing,
 * and a JavaScript bridge the page calls to open images, like or support comments, share and
 * comment. onCreate reads the article id from the launching intent, builds the views, requests the
 * article status (collect flag, comment and praise counts) and registers a screen-state receiver.
 * A successful status fills the toolbar and pushes praise state into the page through
 * careNew_callback. After each page load, an injected script gathers the image URLs under the
 * element with id content into the bridge and wires their clicks. Once started, a Timer posting to
 * a Handler animates a horizontal progress bar; finish() cancels it, returns the comment count,
 * unregisters the receiver and recycles the share bitmap.
 */
package com.fenlalio.news.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheCollect;
import com.fenlalio.news.localdata.CacheNewPraise;
import com.fenlalio.news.localdata.CachePublishPraiseHis;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelPublishDetail;
import com.fenlalio.news.model.NewStatusModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.CommnetSupportTask;
import com.fenlalio.news.task.DoUpDownTask;
import com.fenlalio.news.task.NewsCollectTask;
import com.fenlalio.news.task.NewsStatusTask;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.UtilShare;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：资讯详情页
 */
public class PublishDetailActivity extends BaseActivity {

    /**
     * Article id from the "id" intent extra; sent with the status, collect and comment requests
     * and used as the key for the local praise cache.
     */
    private String id;
    private RelativeLayout rlcollect, rlcomment, rlshare;

    private ImageView top_left_btn;
    private TextView top_text, top_right_btn, edit, txtgood;
    private Button txtcomment;
    private ScrollView scview;
    private WebView webView;
    private ProgressBar wb_pro;

    private LinearLayout linpro, lintool;
    /**
     * isCollect decides whether the collect request asks to add ("1") or remove ("0"); isPraise is
     * reread from CacheNewPraise each time praise state is pushed to the page.
     */
    private boolean isCollect = false, isPraise = false, isCanShare = true;

    private ImageView imgcollect, imggood;
    /**
     * Request code shared by the comment editor and the comment list, so both results reach the
     * same branch of onActivityResult.
     */
    private final int requestCode_comment = 1;
    private final int requestCode_commentactivity = 2;
    /**
     * Finger-down position and time on the WebView, compared on finger-up to detect a quick right
     * swipe that closes the page.
     */
    private float touchx = 0;
    private float touchy = 0;
    private long touchxtime = 0;


    /**
     * Article detail used for sharing, the collect cache lookup and opening the comment list;
     * share actions return early while it is null.
     */
    private ModelPublishDetail newmodel;
    /**
     * m_Dialog is recreated by each like request and dismissed by the status, collect and like
     * callbacks; m_pDialog belongs only to the support request.
     */
    private LoadingDialog m_Dialog;// 加载等待框
    private LoadingDialog m_pDialog;// 加载等待框

    /**
     * Article status; assigned only when the server code starts with "1". Readers either check for
     * null or sit inside a try that swallows the failure.
     */
    private NewStatusModel newstatusmodel;
    /**
     * Appended to the app files directory to find the app-cache folder removed by
     * clearWebViewCache.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";

    /**
     * Share image loaded once by setshareBitmap and recycled in finish.
     */
    private Bitmap bitmap;
    float fy = 0;
    boolean flag = false;
    /**
     * The comment entry points in the click listener open the editor only while this is false.
     */
    boolean ismove = false;
    /**
     * When set, receives the SSO authorization result in onActivityResult, but only if that result
     * carries an Intent.
     */
    private SsoHandler mSsoHandler;

    /**
     * Returns false so the touch is not consumed and the click listener still fires on the same
     * views.
     */
    private View.OnTouchListener touchlistener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };

    /**
     * Dispatches toolbar taps by view id; the three comment entries open the same editor for
     * result.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.txtcomment:// 立即评论
                    if (!ismove) {
                        // Opened for result so onActivityResult can insert the new comment into
                        // the page and raise the count badge.
                        Intent intent = NewsCommentActivity.getIntent(PublishDetailActivity.this, id, null, "", "", "", "PublishDetailActivity");
                        startActivityForResult(intent, requestCode_comment);
                    }
                    break;
                case R.id.rlcollect:// 收藏
                    // With no logged-in user the tap opens the login screen and sends no collect
                    // request.
                    if (CNApplication.userModel == null) {
                        Intent intent = new Intent();
                        intent.setClass(PublishDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // The cache string is prefixed with "_" so the first stored id can match
                        // too; an id must sit between underscores, so for id 34 "_12_34_" matches
                        // while "_12_345_" does not.
                        isCollect = ("_" + CacheCollect.getData(PublishDetailActivity.this)).contains("_" + newmodel.getId() + "_");
                        // Sets the icon from the cached state before the request; the success
                        // callback sets it again from the cache after the request completes.
                        imgcollect.setImageResource(isCollect ? R.drawable.new_detail_icon_collet : R.drawable.new_detail_icon_colletd);
                        // Sends "0" when the article counts as collected and "1" otherwise, so
                        // each tap toggles.
                        getDataFromNetWork_Collect();
                    }
                    break;
                case R.id.rlcomment:// 评论
                    if (!ismove) {
                        Intent intent = NewsCommentActivity.getIntent(PublishDetailActivity.this, id, null, "", "", "", "PublishDetailActivity");
                        startActivityForResult(intent, requestCode_comment);
                    }

                    break;

                case R.id.rlshare:// 分享
                    if (newmodel == null) {
                        return;
                    }
                    // The first thumbnail URL becomes the share image; an empty string is passed
                    // when the list is empty.
                    if (newmodel.getThumblist().size() > 0) {
                        UtilShare.newshare(PublishDetailActivity.this, newmodel.getTitle(), newmodel.getRecommend_title(), newmodel.getShare_url(), newmodel.getThumblist().get(0), shareListener);
                    } else
                        UtilShare.newshare(PublishDetailActivity.this, newmodel.getTitle(), newmodel.getRecommend_title(), newmodel.getShare_url(), "", shareListener);

                    break;

                case R.id.edit:// 发表评论
                    if (!ismove) {
                        Intent intent = NewsCommentActivity.getIntent(PublishDetailActivity.this, id, null, "", "", "", "PublishDetailActivity");
                        startActivityForResult(intent, requestCode_comment);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Keeps link navigation inside this WebView and drives the progress bar and praise state
     * around each load.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true keeps navigation in this view instead of
            // handing it to another app; the bar is restarted from zero for the new page.
            webView.loadUrl(url);
            // 开启水平进度条
            wb_pro.setVisibility(View.VISIBLE);
            startPro();
            // Re-sends praise state; before the status arrives the call fails inside setPriseNum
            // and does nothing.
            setPriseNum();
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            wb_pro.setVisibility(View.GONE);
            // stopPro only raises a flag; the bar is hidden here directly and again by the next
            // timer tick.
            stopPro();
            setPriseNum();
            // Runs after the page finishes because the injected script needs the content element
            // and its images to exist.
            addImageClickListner();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            wb_pro.setVisibility(View.GONE);
            stopPro();
            setPriseNum();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default WebViewClient implementation cancels the load on an SSL error, so the
            // bar is stopped here.
            super.onReceivedSslError(view, handler, error);
            wb_pro.setVisibility(View.GONE);
            stopPro();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // The default implementation cancels the authentication request, so the page load ends
            // and the bar stops.
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
            wb_pro.setVisibility(View.GONE);
            stopPro();
            setPriseNum();
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
            wb_pro.setVisibility(View.GONE);
            stopPro();
        }
    };

    /**
     * Passes console output to the default handling and replaces the page's confirm() dialog with
     * a native one.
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
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Resolves the page's confirm() call as true.
                    result.confirm();
                }
            }).setNeutralButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Resolves the page's confirm() call as false.
                    result.cancel();
                }
            });
            // Any cancellation that does not go through a button still resolves the call as false.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            // Consumes every key, including back, so the back key cannot close the dialog.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
            try {
                builder.create().show();
            } catch (Exception e) {
            }
            // Returning true tells the WebView the confirm is handled here and the JsResult will
            // be resolved by the dialog.
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publishdetail);
        // Null when the launcher did not set the extra; it is then passed as-is to every request.
        id = getIntent().getStringExtra("id");
        // Views are bound before the requests start because their callbacks write to the toolbar
        // views and the WebView.
        initview();
        getDateFromNetWork();
        getDataFromNetWork_NewStatus();
        // Registered last; finish() unregisters it.
        startScreenBroadcastReceiver();
    }

    private void initview() {
        linpro = (LinearLayout) findViewById(R.id.linpro);
        edit = (TextView) findViewById(R.id.edit);
        wb_pro = (ProgressBar) findViewById(R.id.wb_pro);
        webView = (WebView) findViewById(R.id.wbvv);
        //设置webview属性
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        // Exposes the bridge as window.imagelistner, the name the script injected by
        // addImageClickListner calls.
        webView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);// 开启缩放
        webSettings.setJavaScriptEnabled(true); // 开启javascript
        webSettings.setDomStorageEnabled(true); // 开启DOM
        webSettings.setDefaultTextEncodingName("UTF-8");// 编码
        webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        webSettings.setAppCacheEnabled(true); //开启H5(APPCache)缓存功能
        webSettings.setAppCachePath(CNApplication.SaveFilePath_CACHE);  //设置appCache缓存文件路径
        // 8 * 1024 * 1024 = 8,388,608 bytes.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);//设置appCache最大空间
        webSettings.setAllowFileAccess(true);// 支持文件访问
        // Uses a cached copy whenever one exists, even if expired, and goes to the network only
        // otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//缓存模式
        lintool = (LinearLayout) findViewById(R.id.lintool);
        // Hidden until setdata finds an article model.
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
                finish();
            }
        });

        rlcollect = (RelativeLayout) findViewById(R.id.rlcollect);
        rlcomment = (RelativeLayout) findViewById(R.id.rlcomment);
        rlshare = (RelativeLayout) findViewById(R.id.rlshare);
        imgcollect = (ImageView) findViewById(R.id.imgcollect);
        imggood = (ImageView) findViewById(R.id.imggood);
        txtcomment = (Button) findViewById(R.id.txtcomment);

        txtcomment.setOnClickListener(listener);
        rlcollect.setOnClickListener(listener);
        rlcomment.setOnClickListener(listener);
        rlshare.setOnClickListener(listener);
        edit.setOnClickListener(listener);

        // The shared touch listener never consumes events, so these views still get their clicks.
        txtcomment.setOnTouchListener(touchlistener);
        rlcollect.setOnTouchListener(touchlistener);
        rlcomment.setOnTouchListener(touchlistener);
        rlshare.setOnTouchListener(touchlistener);
        // A view keeps one touch listener, so this one is replaced by the swipe listener set next.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchx = event.getX();
                        touchy = event.getY();
                        touchxtime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP: {
                        // Example: down at (100, 500), up at (350, 600) 250 ms later gives dx 250
                        // > 200, dy 100 < 200 and under 300 ms, so the page closes. Returning
                        // false lets the WebView still scroll and click.
                        if (event.getX() - touchx > 200 && System.currentTimeMillis() - touchxtime<300 && Math.abs(event.getY() - touchy) < 200) {// 快速向右滑动超过200px时关闭页面
                            finish();
                        }
                        break;
                    }
                }

                return false;
            }
        });
        // Initial praise state from the local cache, keyed by article id.
        isPraise = CacheNewPraise.isnewPaise(this, id);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView together with the activity; onResume resumes it.
        webView.onPause();
    }

    @Override
    public void finish() {
        // Cancelled and cleared so no tick reaches the handler after the page closes.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // The comment count is returned as a string and only once the status has arrived;
        // otherwise no result is set.
        if (newstatusmodel != null) {
            Intent intent = new Intent();
            intent.putExtra("comment_num", newstatusmodel.getComment_count());
            setResult(RESULT_OK, intent);
        }
        if (mScreenReceiver != null)
            unregisterReceiver(mScreenReceiver);
        // The share bitmap is recycled here, so it must not be used after finish.
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
        super.finish();
    }

    /**
     * Deletes the two WebView cache databases and the WebView and app-cache folders; a database
     * deletion error is printed and the folders are still removed.
     */
    public void clearWebViewCache() {
        //清理Webview缓存数据库
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //WebView 缓存文件
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
        // Built from the app cache directory, apart from the app-cache folder built from the files
        // directory.
        File webViewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");

        //删除webview 缓存目录
        if (webViewCacheDir.exists()) {
            deleteFile(webViewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * 递归删除 文件/文件夹
     *
     * @param file 要删除的文件或文件夹
     */
    public void deleteFile(File file) {
        // Children are removed first because a directory cannot be deleted while it still holds
        // entries; the final delete then removes either the emptied directory or, for a plain
        // file, makes a second attempt.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            // The WebView is detached from its container before destroy so the layout no longer
            // holds it.
            LinearLayout container = (LinearLayout) findViewById(R.id.container);
            container.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();  // Always call the superclass method first
        // Resumes a WebView paused in onPause or by the screen-off receiver.
        webView.onResume();
    }

    /**
     * 转义字符串，使其可放入js双引号字符串中
     */
    private static String escapeJs(String s) {
        // Backslashes are doubled first so the ones added for quotes and newlines are not doubled
        // again; the input a"b becomes a\"b, and a\b becomes a\\b.
        if (s == null) {
            return null;
        }
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK sees every result first; the SSO handler only gets results that carry an
        // Intent.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (mSsoHandler != null && data != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        /**
         * 发表评论
         */
        if (requestCode == requestCode_comment && resultCode == RESULT_OK) {
            // The comment screen returns the comment text as info and its id as cid.
            String info = data.getStringExtra("info");
            String cid = data.getStringExtra("cid");
            if (newstatusmodel != null) {
                // cid and the user id go in unquoted, while the text, nickname, avatar and
                // signature are escaped and quoted; the timestamp is whole seconds, so 1500 ms
                // becomes 1.
                webView.loadUrl("javascript:tocomment(" + cid + "," + CNApplication.getUserID() + ",\"" + escapeJs(info) + "\"," + String.valueOf(System.currentTimeMillis() / 1000) + ",\"" + escapeJs(CNApplication.userModel.getNickname()) + "\",\"" + escapeJs(CNApplication.userModel.getHead_ico()) + "\",\"" + escapeJs(CNApplication.userModel.getSignature()) + "\")");
                try {
                    // A missing or non-numeric count throws and lands in the empty catch, leaving
                    // the badge unchanged.
                    int count = Integer.valueOf(data.getStringExtra("comment_num"));
                    int countbase = Integer.valueOf(newstatusmodel.getComment_count());
                    // Only a positive count is added; returned "1" on a base of "5" stores and
                    // shows "6".
                    if (count > 0) {
                        newstatusmodel.setComment_count(String.valueOf(count + countbase));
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
         * 查看评论
         */
        if (requestCode == requestCode_commentactivity && resultCode == RESULT_OK) {
            // The comment list is opened with requestCode_comment, so its result is handled by the
            // comment branch above.
            Intent intent = NewsCommentListActivity.getIntent(PublishDetailActivity.this, newmodel.getId(), "", "", newmodel.getShare_url(), newmodel.getTitle(), newmodel.getThumblist(), "");
            startActivityForResult(intent, requestCode_comment);
        }
    }

    /**
     * Created by starttime and cancelled in finish.
     */
    private Timer timer;

    /**
     * Loads at most once; loadImageSync blocks the calling thread until the first thumbnail is
     * decoded, and the bundled logo is used when there is no thumbnail.
     */
    public void setshareBitmap() {
        if (bitmap != null) {
            return;
        }

        if (newmodel != null && newmodel.getThumblist().size() > 0) {
            bitmap = ImageLoader.getInstance().loadImageSync(newmodel.getThumblist().get(0));
        } else
            bitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.logo_bgwhite));
    }

    /**
     * Hides the loading view, shows the toolbar when the model exists, reads the cached collect
     * state, starts the progress timer and pushes the praise state.
     */
    private void setdata() {
        showanimstop();
        if (newmodel != null) {
            lintool.setVisibility(View.VISIBLE);
        } else
            lintool.setVisibility(View.GONE);
        if (newmodel != null) {
            isCollect = ("_" + CacheCollect.getData(PublishDetailActivity.this)).contains("_" + newmodel.getId() + "_");
        }
        starttime();
        // The praise count text is filled when nonzero, but the view is hidden in both branches.
        if (newmodel.getRaisepNum().equals("0")) {
            txtgood.setVisibility(View.GONE);
        } else {
            txtgood.setText(newmodel.getRaisepNum());
            txtgood.setVisibility(View.GONE);
        }
        setPriseNum();
    }

    private void setPriseNum() {
        // state 是否点赞过，num 点赞数
        try {
            isPraise = CacheNewPraise.isnewPaise(this, id);
            // Example: praised with count "12" sends careNew_callback({"state":true,"num":"12"});
            // with no status yet the getter throws and the catch skips the call.
            String praiseJson = "{\"state\":" + isPraise + ",\"num\":\"" + newstatusmodel.getRaisepNum() + "\"}";
            webView.loadUrl("javascript:careNew_callback(" + praiseJson + ")");
        } catch (Exception e) {

        }
    }

    private void setbottomdata() {
        // The server sends "1" for collected; every other value shows the plain icon.
        if (newstatusmodel.getIscollect().equals("1")) {
            imgcollect.setImageResource(R.drawable.icon_tool_collected);

        } else {
            imgcollect.setImageResource(R.drawable.icon_tool_collect);
        }
        isCollect = newstatusmodel.getIscollect().equals("1");
        // A zero count hides the badge instead of showing "0".
        if (newstatusmodel.getComment_count().equals("0")) {
            txtcomment.setVisibility(View.GONE);
        } else {
            txtcomment.setVisibility(View.VISIBLE);
            txtcomment.setText(newstatusmodel.getComment_count());
        }
        setPriseNum();
    }

    /**
     * 读取本地html
     *
     * @param fin 输入流
     * @return 读到的文本，出错时为空串
     */
    private String readTextFromSDcard(InputStream fin) {
        // Starts as the empty string and is replaced only after the whole stream is read, so any
        // read error returns "".
        String text = "";
        try {
            InputStreamReader reader = new InputStreamReader(fin);
            BufferedReader buffReader = new BufferedReader(reader);
            StringBuffer strBuffer = new StringBuffer("");
            String line = "";
            while ((line = buffReader.readLine()) != null) {
                // readLine strips line endings, so each line gets "\n" back and the result always
                // ends with a newline when it is not empty.
                strBuffer.append(line);
                strBuffer.append("\n");
            }
            text = strBuffer.toString();
        } catch (Exception e) {

        }
        return text;
    }

    public void getDateFromNetWork() {
    }

    /**
     * 请求接口
     */
    private void getDataFromNetWork_NewStatus() {
        // Requests collect state and counts for this user and article; the result is used only
        // when its code starts with "1", while a toast is shown for any non-null code.
        new NewsStatusTask(this, CNApplication.getUserID(), id, new ThreadBackListener<NewStatusModel>() {
            @Override
            public void success(NewStatusModel newstatusModel) {
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
                if (newstatusModel != null) {// 成功返回
                    if (newstatusModel.getCode().startsWith("1")) {
                        newstatusmodel = newstatusModel;
                        setbottomdata();
                    }
                }

                if (newstatusModel != null)
                    CodeToast.showToast(PublishDetailActivity.this, newstatusModel.getCode());
            }

            @Override
            public void failure(int errorCode, String errorMessage) {

            }
        });
    }

    private void getDataFromNetWork_Collect() {
        // Toggle request; success reads the collect cache again rather than relying on the flag
        // that was sent.
        new NewsCollectTask(this, id, "", CNApplication.getUserID(), isCollect ? "0" : "1", "", new ThreadBackListener<CodeMsg>() {
            @Override
            public void success(CodeMsg codeMsg) {
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
                // Needs newmodel to be set, because the cache lookup uses its id.
                isCollect = ("_" + CacheCollect.getData(PublishDetailActivity.this)).contains("_" + newmodel.getId() + "_");
                imgcollect.setImageResource(isCollect ? R.drawable.new_detail_icon_colletd : R.drawable.new_detail_icon_collet);
                if (codeMsg != null)
                    CodeToast.showToast(PublishDetailActivity.this, codeMsg.getCode());
            }

            @Override
            public void failure(int errorCode, String errorMessage) {
                // A failure only closes the waiting dialog; icon and flag stay as set before the
                // request.
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
            }
        });
    }

    /**
     * 评论点赞
     *
     * @param commentid 评论id
     * @param type      类型
     */
    private void getDataFromNetWork_DoUpDown(final String commentid, final String type) {
        // A new cancelable dialog is shown on each call; back can dismiss it, a touch outside
        // cannot.
        m_Dialog = new LoadingDialog(this);
        m_Dialog.setCancelable(true);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.setMessage("请稍候");
        m_Dialog.show();
        new DoUpDownTask(this, new AsyncTaskBackListener<CodeMsg>() {
            @Override
            public void onAsyncTaskCallBack(CodeMsg codeMsg) {
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
                if (codeMsg != null) {// 成功返回
                    // A code starting with "10000" records the comment id and type in the local
                    // praise history; other codes change nothing.
                    if (codeMsg.getCode().startsWith("10000")) {
                        CachePublishPraiseHis.savecommentid(PublishDetailActivity.this, commentid, type);
                    } else if (codeMsg.getCode().startsWith("10001")) {
                    }
                }
            }
        }, commentid, CNApplication.getUserID(), type, CacheSessionId.getData(PublishDetailActivity.this)).execute();
    }

    /**
     * 支持评论
     */
    private void getDataFromNetWork_Support(final String commentid) {
        // Same dialog pattern as the like request; the request sends "1" for the comment id and
        // user, and no local state is updated from the result.
        m_pDialog = new LoadingDialog(this);
        m_pDialog.setCancelable(true);
        m_pDialog.setCanceledOnTouchOutside(false);
        m_pDialog.show();
        new CommnetSupportTask(this, commentid, CNApplication.getUserID(), "1", "", "", new ThreadBackListener<CodeMsg>() {
            @Override
            public void success(CodeMsg data) {
                if (m_pDialog != null && m_pDialog.isShowing()) {
                    m_pDialog.dismiss();
                }
                if (data != null) {// 成功返回
                    if (data.getCode().startsWith("1")) {

                    }
                }

            }

            @Override
            public void failure(int errorCode, String errorMessage) {
                if (m_pDialog != null && m_pDialog.isShowing()) {
                    m_pDialog.dismiss();
                }
            }
        });
    }

    /**
     * Pauses the WebView when the screen turns off; screen-on and unlock do nothing, so playback
     * resumes only through onResume.
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                //开屏
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                //锁屏
                webView.onPause();
            } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                //解锁
            }
        }
    }

    private ScreenBroadcastReceiver mScreenReceiver;

    /**
     * Listens for screen on, screen off and unlock; finish() unregisters the receiver.
     */
    private void startScreenBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mScreenReceiver = new ScreenBroadcastReceiver();
        registerReceiver(mScreenReceiver, filter);
    }

    /**
     * Methods carrying the annotation are callable from page script as window.imagelistner;
     * WebView calls them on its own background thread, not the UI thread.
     */
    public class JavascriptInterface {

        private Context context;
        /**
         * Image URLs of the current page, refilled by the injected script after each page load.
         */
        private List<String> imglist = new ArrayList<String>();

        /**
         * 供页面中的js调用的方法
         *
         * @param context 用于启动图片页面
         */
        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void clearimg() {
            imglist.clear();
        }


        @android.webkit.JavascriptInterface
        public void addimg(String url) {
            imglist.add(url);
        }


        /**
         * A URL not found in the list opens nothing.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            // The first list entry equal to the tapped URL starts the image pager at its index.
            for (int i = 0; i < imglist.size(); i++) {
                if (imglist.get(i).equals(img)) {
                    Intent intent = new Intent();
                    // The list is passed as Serializable together with the tapped index for the
                    // image pager.
                    intent.putExtra("imglist", (Serializable) imglist);
                    intent.putExtra("index", i);
                    intent.setClass(context, NewsDetailPagerImagesActivity.class);
                    context.startActivity(intent);
                    break;
                }
            }
        }

        /**
         * 用户点赞
         *
         * @param commentid 评论id
         * @param type      类型
         */
        @android.webkit.JavascriptInterface
        public void doLike(String commentid, String type) {
            // Called from page script with the comment id and like type.
            getDataFromNetWork_DoUpDown(commentid, type);
        }

        @android.webkit.JavascriptInterface
        public void share() {
            // Same share flow as the toolbar button, started from the page.
            if (newmodel == null) {
                return;
            }
            if (newmodel.getThumblist().size() > 0) {
                UtilShare.newshare(PublishDetailActivity.this, newmodel.getTitle(), newmodel.getRecommend_title(), newmodel.getShare_url(), newmodel.getThumblist().get(0), shareListener);
            } else
                UtilShare.newshare(PublishDetailActivity.this, newmodel.getTitle(), newmodel.getRecommend_title(), newmodel.getShare_url(), "", shareListener);
        }

        @android.webkit.JavascriptInterface
        public void comment() {
            Intent intent = NewsCommentActivity.getIntent(PublishDetailActivity.this, id, null, "", "", "", "PublishDetailActivity");
            // Started without a request code, so a comment posted from here is not inserted into
            // the page by onActivityResult.
            startActivity(intent);
        }

        @android.webkit.JavascriptInterface
        public void doAgree(String id) {
            // Sends a support request for the comment id given by the page.
            getDataFromNetWork_Support(id);
        }
    }


    /**
     * Reports the share outcome with a toast; a start event shows nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(PublishDetailActivity.this, "成功了", Toast.LENGTH_LONG).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // String concatenation prints "null" when the error has no message.
            Toast.makeText(PublishDetailActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(PublishDetailActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };


    /*****
     * 注入JavaScript脚本到html
     */
    private void addImageClickListner() {
        // If the page has no element with id content, the script throws before clearimg, so the
        // previous image list stays.
        if (webView != null) {
            // 遍历所有的img节点并记录图片地址，再添加onclick函数，点击时调用本地java接口并传递url过去
            webView.loadUrl(
                    "javascript:(function(){"
                            + "var objs = document.getElementById(\"content\").getElementsByTagName(\"img\"); window.imagelistner.clearimg();"
                            + "for(var i=0;i<objs.length;i++)  "
                            + "  {"
                            + "    window.imagelistner.addimg(objs[i].src);  "
                            + "}"
                            + "for(var i=0;i<objs.length;i++)  "
                            + "  {"
                            + "    objs[i].onclick=function()  "
                            + "      {  "
                            + "        window.imagelistner.openImage(this.src);  "
                            + "      }  "
                            + "  }"
                            + "})()");
        }
    }


    /*****
     * 显示动画
     */
    private void showanimstart() {
        // Shows the loading view hidden by setdata.
        linpro.setVisibility(View.VISIBLE);
    }

    private void showanimstop() {
        linpro.setVisibility(View.GONE);
    }

    /**
     * Runs on the Timer thread, so it only posts an empty message and leaves view updates to the
     * handler.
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
            // After stopPro sets proStopped, every tick hides the bar instead of advancing it, until
            // startPro clears the flag.
            if (!proStopped) {
                // The bar never fills: at 50 of 100 the max becomes 10100 and progress jumps to
                // 5050, then creeps by 1 per tick, so the bar stays near half until stopPro.
                if (currentprogress == maxprogress / 2) {
                    maxprogress += 10000;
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
    /**
     * Raised by stopPro and cleared by startPro; each handler tick reads it.
     */
    private boolean proStopped = false;
    /**
     * Grows by 10000 in the handler each time progress hits half of it; startPro resets it to 100.
     */
    private int maxprogress = 100;
    private int currentprogress = 0;

    private void starttime() {
        // 每隔100毫秒刷新一次进度条
        timer = new Timer(true);

        // First tick after 10 ms and then every 100 ms on a daemon thread, so 50 ticks, about 5
        // seconds, bring a fresh bar to half.
        timer.schedule(task, 10, 100);
    }

    /**
     * Resets progress and max to their initial values and shows the bar so ticks advance it again.
     */
    private void startPro() {
        proStopped = false;
        currentprogress = 0;
        maxprogress = 100;
        wb_pro.setMax(100);
        wb_pro.setVisibility(View.VISIBLE);
    }

    /**
     * Only sets the flag; the next timer tick hides the bar.
     */
    private void stopPro() {
        proStopped = true;
    }
}
