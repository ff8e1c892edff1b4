/*
 * Shows one translated news flash in a WebView by loading a local HTML template and, once it has
 * finished loading, fetching the item by its hash and pushing each field into the page through
 * "javascript:" setter calls made with loadUrl. Server text is HTML-encoded by text(), then
 * escaped for a single-quoted JavaScript literal by html(), before it is spliced into those calls.
 * The showTranslate flag and setDisplayNone switch the page between two display modes. Image
 * placeholders in the content become img tags, and imglist records them in page order so the
 * JavaScript bridge can open a gallery or load a deferred image.
 */
package com.fenlalio.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.common.DisplayUtil;
import com.fenlalio.news.localdata.CacheNewImageUrl;
import com.fenlalio.news.localdata.CacheSetFontsize;
import com.fenlalio.news.localdata.CacheSetImgMode;
import com.fenlalio.news.model.FlashTranslationModel;
import com.fenlalio.news.model.ModelNewDetailImage;
import com.fenlalio.news.task.GetNewFlashTranslationTask;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.NewFlashShareUtil;
import com.fenlalio.news.util.NewsTypeOperateStaticsUtil;
import com.fenlalio.news.util.PermissionUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The page template must define the JavaScript functions called here (setTitle, setContent,
 * setDisplayNone, setFontSize, setimgsrc and the rest), because every field is delivered by
 * calling them by name.
 */
public class NewsFlashTranslationActivity extends Activity {
    private WebView mWebView;

    /**
     * Local asset template, loaded once at the end of initView; it holds no news data until
     * setData fills it.
     */
    private String mIntentUrl = "file:///android_asset/flashtranslation/quick_detail_template.html";

    private LinearLayout top_left_btn;

    private ProgressBar wb_pro;
    private int maxprogress = 100;
    /**
     * Key sent to GetNewFlashTranslationTask to fetch the item; it stays "" when the intent has no
     * "hash" extra.
     */
    private String hash = "";
    /**
     * Used only as the item key of the share statistics record.
     */
    private String id = "";
    private LinearLayout lin_loading;
    private ImageView img_loading;

    private FlashTranslationModel model;
    /**
     * True while the mode set by setDisplayNone('1') is shown; back and the top-left button switch
     * back to that mode before they close the screen.
     */
    private boolean showTranslate = true;

    private ImageView topOriginal;
    private ImageView topShare;
    private SsoHandler mSsoHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WebView.setWebContentsDebuggingEnabled(true);

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Both extras are optional, so a missing one leaves its field as "" rather than null.
        if (intent.hasExtra("hash"))
            hash = intent.getStringExtra("hash");
        if (intent.hasExtra("id"))
            id = intent.getStringExtra("id");
        setContentView(R.layout.activity_flash_translation_layout);
        initView();
    }

    /**
     * Rebuilt on each share tap and kept as a field so onRequestPermissionsResult can resume that
     * same share after the storage permission is granted.
     */
    NewFlashShareUtil newFlashShareUtil;

    /**
     * Returns the URL of the first image, or "" when no model has arrived yet or it has no images.
     */
    public String getShareImg() {
        String str = "";
        if (model != null && model.getImages().size() > 0) {
            str = model.getImages().get(0).getUrl();
        }
        return str;
    }

    /**
     * Shows and starts the overlay only when isstart is true and an animation is given; any other
     * call, including (true, null), hides it and clears the animation.
     */
    public void setLoadingAniState(boolean isstart, Animation animation) {
        if (isstart && animation != null) {
            lin_loading.setVisibility(View.VISIBLE);
            img_loading.setVisibility(View.VISIBLE);
            img_loading.startAnimation(animation);
        } else {
            lin_loading.setVisibility(View.GONE);
            img_loading.setVisibility(View.GONE);
            img_loading.clearAnimation();
        }
    }

    /**
     * Flips the flag and tells the page which mode to show; topOriginal is visible only in the '1'
     * mode, so it is the way out of that mode, and back or the top-left button is the way in.
     */
    public void changeTranslateState() {
        if (showTranslate) {
            showTranslate = false;
            mWebView.loadUrl("javascript:setDisplayNone('0')");
            topOriginal.setVisibility(View.GONE);
        } else {
            showTranslate = true;
            mWebView.loadUrl("javascript:setDisplayNone('1')");
            topOriginal.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press in the '0' mode only returns to the '1' mode; a press in the '1'
        // mode finishes.
        if (showTranslate) {
            finish();
        } else {
            changeTranslateState();
        }
    }

    /**
     * Views, listeners, the JavaScript bridge and the settings are all set up before the template
     * is loaded on the last line, so onPageFinished and the bridge exist when the page first runs.
     */
    public void initView() {

        mWebView = (WebView) findViewById(R.id.webView);
        //新闻加载动画
        lin_loading = (LinearLayout) findViewById(R.id.lin_loading);
        img_loading = (ImageView) findViewById(R.id.img_loading);
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.img_animation);
        // The overlay stays up until setData hides it after a successful fetch; on failure or an
        // error code it remains visible.
        setLoadingAniState(true, operatingAnim);

        top_left_btn = (LinearLayout) findViewById(R.id.top_left_btn);
        wb_pro = (ProgressBar) findViewById(R.id.wb_pro);
        top_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as onBackPressed: leave the '0' mode first, finish only from the '1'
                // mode.
                if (showTranslate) {
                    finish();
                } else {
                    changeTranslateState();
                }
            }
        });

        topShare = (ImageView) findViewById(R.id.topShare);
        topShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //分享
                if (model != null) {
                    // A share needs title, description and send time; if any is missing, the tap
                    // does nothing.
                    if (model.getTitle() != null && model.getDescription() != null && model.getSend_time() != null) {
                        //增加分享记录插入
                        NewsTypeOperateStaticsUtil.insertStaticsData(id, "3");
                        AuthInfo mAuthInfo = new AuthInfo(NewsFlashTranslationActivity.this, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback", "email,direct_messages_read," +
                                "direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                                "follow_app_official_microblog," + "invitation_write");
                        // Kept in a field because onActivityResult must pass the login result back
                        // to this handler.
                        mSsoHandler = new SsoHandler(NewsFlashTranslationActivity.this, mAuthInfo);
                        newFlashShareUtil = new NewFlashShareUtil(NewsFlashTranslationActivity.this, model.getTitle(), model.getDescription(), model.getShare_url(), getShareImg(),
                                mAuthInfo, mSsoHandler, shareListener, "0", model.getSend_time());
                        newFlashShareUtil.show();
                    }
                }
            }
        });
        topOriginal = (ImageView) findViewById(R.id.topOriginal);
        topOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTranslateState();
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            /* 打开新链接时使用当前的webview,不重新打开浏览器 */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //发起请求
                startPro();
                // Returning false lets the WebView load the link itself; the bar is shown with a
                // max of 10 until the page finishes.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("WebView", "执行：onPageFinished");
                // Fetching waits until the template has finished loading, because setData calls
                // functions that the template defines; each time this fires, a new fetch starts
                // and the fields are pushed again.
                getData();
                //完成结束
                stopPro();
            }


        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsConfirm(webView, url, message, jsResult);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsAlert(null, url, message, jsResult);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                //在这里控制progressBar的显示和隐藏
                wb_pro.setProgress(newProgress);
                super.onProgressChanged(webView, newProgress);

            }

            // Empty overrides: requests to show or hide a full-screen custom view are ignored.
            @Override
            public void onHideCustomView() {
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            }

        });
        // Page scripts reach JSCallAndroid as androidObject; the index they pass to showimg is the
        // imgindex written into the generated element ids.
        mWebView.addJavascriptInterface(new JSCallAndroid(this), "androidObject");
        @SuppressWarnings("deprecation")
        WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // The app cache, database and geolocation stores live in private app directories created
        // by getDir.
        settings.setAppCachePath(getDir("appcache", Context.MODE_PRIVATE).getPath());
        settings.setDatabasePath(getDir("databases", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(getDir("geolocation", Context.MODE_PRIVATE)
                .getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //解决COOKIE问题
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

        mWebView.loadUrl(mIntentUrl);
    }

    /**
     * Runs asynchronously; failure is ignored, a reply with code "1000000" is kept as the model
     * and rendered, and any other reply shows its server message as a toast when one is present.
     */
    public void getData() {
        //快讯翻译数据加载
        new GetNewFlashTranslationTask(this, hash, new ThreadBackListener<FlashTranslationModel>() {
            @Override
            public void failure(int error, String msg) {
            }

            @Override
            public void success(FlashTranslationModel msg) {
                //数据返回正常
                if (msg != null && msg.getCode().equals("1000000")) {
                    model = msg;
                    setData();
                } else {
                    if (msg != null && msg.getMsg() != null) {
                        Toast.makeText(getApplicationContext(), msg.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Pushes two sets of fields: setTitle, setAuthor, setTime and setContentCn get the title,
     * origin, time and first source paragraph, while the Cn-named setters and setContent get
     * title_cn, author, time and the interleaved paragraphs.
     */
    public void setData() {
        if (model != null) {
            //隐藏加载动画
            setLoadingAniState(false, null);
            /*中文和原文都显示*/
            //标题
            if (model.getTitle() != null) {
                // Title is HTML-encoded first, then escaped so it can sit inside the quoted
                // JavaScript argument.
                setTitle(html("" + text(model.getTitle())));
            }

            //作者
            if (model.getAuthor() != null && !model.getAuthor().equals("")) {
                setAuthor(html(text(model.getOrigin())));
            }
            //发布时长
            if (model.getSend_time() != null && !model.getSend_time().equals("null")) {
                // Send time is a numeric string handed to DateOpt.LongToStr; the literal text
                // "null" from the server is skipped.
                setTime(DateOpt.LongToStr(Long.valueOf(model.getSend_time())));
            }
            //翻译原文
            if ((model.getContent() != null && model.getContent().size() > 0)) {
                // Only paragraph 0's source goes here, wrapped in a p element, with image
                // placeholders then replaced by getContentHtml.
                setContentCn(html(getContentHtml("<p>" + text(model.getContent().get(0).getSource()) + "</p>")));
            }
            /*中文显示内容部分*/
            //标题
            if (model.getTitle_cn() != null) {
                setTitleCn(html(text(model.getTitle_cn())));
            }
            //作者
            if (model.getAuthor() != null && !model.getAuthor().equals("")) {
                setAuthorCn(html(text(model.getAuthor())));
            }
            //发布时长
            if (model.getSend_time() != null && !model.getSend_time().equals("null")) {
                setTimeCn(DateOpt.LongToStr(Long.valueOf(model.getSend_time())));
            }
            //内容
            if ((model.getContent() != null)) {
                // Example with two paragraphs S0/T0 and S1/T1: the result is "<p
                // class='a'>T0</p><p>S1</p><p  class='a'>T1</p>"; S0 is left out because
                // setContentCn already carries it, and with an empty list the string stays the
                // bare opening tag.
                String html = "<p class='a'>";
                for (int i = 0; i < model.getContent().size(); i++) {
                    if (i == 0) {
                        html = html + text(model.getContent().get(i).getTranslation()) + "</p>";
                    } else {
                        html = html + "<p>" + text(model.getContent().get(i).getSource()) + "</p>";
                        html = html + "<p  class='a'>" + text(model.getContent().get(i).getTranslation()) + "</p>";

                    }
                }
                setContent(html(getContentHtml(html)));
            }
            //设置字体等大小
            mWebView.loadUrl("javascript:setFontSize('" + CacheSetFontsize.getData(this) + "')");
            mWebView.loadUrl("javascript:setDisplayNone('1')");

        }

    }

    /**
     * One entry per img inserted by getContentHtml, in insertion order, so entry i matches the
     * element ids imgdetail{i} and spanid{i}; setData calls getContentHtml twice, and each call
     * clears the list, so the list matches the HTML built for setContent.
     */
    private List<ModelNewDetailImage> imglist = new ArrayList<>();
    int imgindex = 0;

    /**
     * For each image: computes a display width and height, then replaces every "[id]" placeholder
     * with a tag; e.g. if px2dip gives 360 for the WebView width, the width is 330, and a 600×400
     * image gets height 400*330/600 = 220.
     */
    public String getContentHtml(String htmlnew) {
        try {
            imgindex = 0;
            imglist.clear();
            //图片设置多方面
            String setimgset = CacheSetImgMode.getData(this);
            for (int i = 0; i < model.getImages().size(); i++) {
                //计算图片实际显示大小
                int imgwidthnew = DisplayUtil.px2dip(this, mWebView.getWidth()) - 30;
                // Defaults of 3 and 2 remain when width or height fails to parse.
                int bili1old = 3;
                int bili2old = 2;
                try {
                    bili1old = Integer.valueOf(model.getImages().get(i).getWidth());
                    bili2old = Integer.valueOf(model.getImages().get(i).getHeight());
                } catch (Exception e) {
                }
                //图片高度等比缩放计算
                int finalHeight = bili1old == 0 ? 0 : bili2old * imgwidthnew / bili1old;

                // String.replace swaps every occurrence of this placeholder, so repeated copies
                // all get the same imgindex but only one imglist entry.
                String replacestring = "[" + model.getImages().get(i).getId() + "]";

                if (htmlnew.contains(replacestring)) {
                    //图片符合相应比例有地址存在，显示，否则隐藏
                    if (bili1old < 4 || bili2old < 4) {
                        htmlnew = htmlnew.replace(replacestring, "");
                    } else {
                        // In image mode "1" with a network type other than 1, only cached URLs
                        // load at once; others get a tap-to-load box whose height is 1.6/3 of the
                        // width (330 gives 176) and are recorded as not shown.
                        if (setimgset.equals("1") && CNApplication.currentnettype != 1) {
                            //如果存在缓存清单里就不需要小菊花
                            if (CacheNewImageUrl.isexist(this, model.getImages().get(i).getUrl())) {
                                CacheNewImageUrl.saveurl(this, model.getImages().get(i).getUrl());
                                //可以自动加载
                                htmlnew = htmlnew.replace(replacestring, "<img " +
                                        "id='imgdetail" + imgindex + "'" +
                                        "onclick='showimg(" + imgindex + ")'" +
                                        " src='" + text(model.getImages().get(i).getUrl()) + "'" +
                                        " alt='' " +
                                        "style='width: " + imgwidthnew + "px;  height: " + finalHeight + "px;margin-bottom:10px;' " +
                                        " />");
                                imgindex = imgindex + 1;
                                addImgeList(model.getImages().get(i), true);
                            } else {
                                //不可以自动加载，显示里面可点击的方格图
                                htmlnew = htmlnew.replace(replacestring, "<div class='ck-main'>" +
                                        "<span id='spanid" + imgindex + "'>[点击加载]</span><div class='ck-cell'><img " +
                                        "id='imgdetail" + imgindex + "'" +
                                        "onclick='showimg(" + imgindex + ")'" +
                                        " src='plugin_default.png'" +
                                        " alt='' " +
                                        "style='width: " + imgwidthnew + "px;  height: " + (int) (imgwidthnew * 1.6f / 3) + "px;' " +
                                        "/>" +
                                        "</div></div>");
                                imgindex = imgindex + 1;
                                addImgeList(model.getImages().get(i), false);
                            }
                        } else {
                            // In every other case the image is inserted with its real URL whether
                            // cached or not, and its URL is added to the cache list.
                            if (CacheNewImageUrl.isexist(this, model.getImages().get(i).getUrl())) {
                                CacheNewImageUrl.saveurl(this, model.getImages().get(i).getUrl());
                                //可以自动加载
                                htmlnew = htmlnew.replace(replacestring, "<img " +
                                        "id='imgdetail" + imgindex + "'" +
                                        "onclick='showimg(" + imgindex + ")'" +
                                        " src='" + text(model.getImages().get(i).getUrl()) + "'" +
                                        " alt='' " +
                                        "style='width: " + imgwidthnew + "px;  height: " + finalHeight + "px;margin-bottom:10px;' " +
                                        " />");
                                imgindex = imgindex + 1;
                                addImgeList(model.getImages().get(i), true);
                            } else {
                                //未缓存的图片同样直接加载
                                CacheNewImageUrl.saveurl(this, model.getImages().get(i).getUrl());
                                htmlnew = htmlnew.replace(replacestring, "<img " +
                                        "id='imgdetail" + imgindex + "'" +
                                        "onclick='showimg(" + imgindex + ")'" +
                                        " src='" + text(model.getImages().get(i).getUrl()) + "'" +
                                        " alt='' " +
                                        "style='width: " + imgwidthnew + "px;  height: " + finalHeight + "px;margin-bottom:10px;' " +
                                        " />");
                                imgindex = imgindex + 1;
                                addImgeList(model.getImages().get(i), true);
                            }
                        }
                    }

                }
            }
        } catch (
                Exception e)

        {
            // Any exception ends the loop; the HTML is returned with the replacements made so far,
            // and imglist keeps only the entries added before it.
            e.printStackTrace();
        }

        return htmlnew;
    }

    /**
     * Called for a deferred image: first swaps in loading.png, then saves the URL and sets the
     * real source at the computed size, as two page calls queued in that order.
     */
    public void clickShowimg(ModelNewDetailImage modelimg, String index) {
        //计算图片实际显示大小
        int imgwidthnew = DisplayUtil.px2dip(this, mWebView.getWidth()) - 30;

        int bili1old = 3;
        int bili2old = 2;
        try {
            // Pixel is "W*H"; "*" becomes "##" before splitting, so "800*600" gives 800 and 600,
            // and a missing or bad value keeps 3:2, giving 220 for width 330.
            bili1old = Integer.valueOf(modelimg.getPixel().replace("*", "##").split("##")[0]);
            bili2old = Integer.valueOf(modelimg.getPixel().replace("*", "##").split("##")[1]);
        } catch (Exception e) {
        }

        //图片高度等比缩放计算
        int finalHeight = bili2old * imgwidthnew / bili1old;

        mWebView.loadUrl("javascript:setimgloadpngsrc('imgdetail" + index + "','loading.png','" + "spanid" + index + "')");
        //可以自动加载，设置大图显示
        //保存已经展示的图片
        CacheNewImageUrl.saveurl(this, modelimg.getSrc());
        // Only the source is escaped with html(); width, height and ids are built here from
        // numbers and fixed text.
        mWebView.loadUrl("javascript:setimgsrc('imgdetail" + index + "','" +
                imgwidthnew + "px','" +
                finalHeight + "px','" + html(modelimg.getSrc()) + "','" + "spanid" + index + "')");
    }

    /**
     * Stores only the URL and whether the image is already on screen; clickShowimg reads its
     * source from here.
     */
    public void addImgeList(FlashTranslationModel.ImagesBean imagesBean, boolean isshowed) {
        ModelNewDetailImage modelNewDetailImage = new ModelNewDetailImage();
        modelNewDetailImage.setIsshowed(isshowed);
        modelNewDetailImage.setSrc(imagesBean.getUrl());
        imglist.add(modelNewDetailImage);

    }

    public class JSCallAndroid {
        private Context context;

        public JSCallAndroid(Context context) {
            this.context = context;
        }

        /**
         * 跳转图片
         *
         * @param index
         */
        @JavascriptInterface
        public void showimg(String index) {
            // the page calls in on its bridge thread; the page and the image list are used on the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
            int i = Integer.valueOf(index);
            // A shown image opens the gallery at this index with every recorded URL, including
            // ones not yet loaded; an unshown one is loaded and marked so that the next tap opens
            // the gallery.
            if (imglist.get(i).isIsshowed()) {
                //已经显示了，就展示大图
                List<String> imgs = new ArrayList<>();
                for (ModelNewDetailImage model : imglist) {
                    imgs.add(model.getSrc());
                }
                Intent it = new Intent();
                // ArrayList is Serializable, so the list can travel as an intent extra.
                it.putExtra("imglist", (Serializable) imgs);
                it.putExtra("index", Integer.valueOf(index));
                it.setClass(NewsFlashTranslationActivity.this, NewsDetailPagerImagesActivity.class);
                startActivity(it);
            } else {
                //加载图片
                clickShowimg(imglist.get(i), index);
                imglist.get(i).setIsshowed(true);
            }
                }
            });
        }
    }


    /** The server's plain text as HTML text (the page sets it as innerHTML); null stays null. */
    private static String text(String content) {
        // For example, "a<b" becomes "a&lt;b", so the page shows it as text.
        return content == null ? null : TextUtils.htmlEncode(content);
    }

    /**
     * Removes tabs and line breaks, which cannot appear raw inside a JavaScript string literal,
     * then escapes; e.g. it's becomes it\'s and a\b becomes a\\b, and escaping the quote first
     * would have let the later backslash step double its escape.
     */
    public static String html(String content) {
        if (null == content) {
            return "";
        } else {
            // 先转义反斜杠，避免内容跳出 JS 字符串
            return content.replaceAll("[\\t\\n\\r]", "").replace("\\", "\\\\").replace("'", "\\'");
        }
    }

    /**
     * Each setter puts its argument between single quotes in a "javascript:" URL, so callers pass
     * html()-escaped text; calls made before the template has loaded have no function to run.
     */
    public void setTitle(String title) {
        if (mWebView != null) {
            String loadstr = "javascript:setTitle('" + title + "')";
            mWebView.loadUrl(loadstr);
        }

    }


    public void setAuthor(String author) {
        if (mWebView != null) {
            String loadstr = "javascript:setAuthor('" + author + "')";
            mWebView.loadUrl(loadstr);
        }
    }

    public void setTime(String time) {
        if (mWebView != null) {
            String loadstr = "javascript:setTime('" + time + "')";
            mWebView.loadUrl(loadstr);
        }
    }

    public void setContentCn(String contentCn) {
        if (mWebView != null) {
            String loadstr = "javascript:setContentCn('" + contentCn + "')";
            mWebView.loadUrl(loadstr);
        }
    }

    public void setTitleCn(String titleCn) {
        if (mWebView != null) {
            String loadstr = "javascript:setTitleCn('" + titleCn + "')";
            mWebView.loadUrl(loadstr);
        }
    }

    public void setAuthorCn(String authorCn) {
        if (mWebView != null) {
            String loadstr = "javascript:setAuthorCn('" + authorCn + "')";
            mWebView.loadUrl(loadstr);
        }
    }

    public void setTimeCn(String timeCn) {
        if (mWebView != null) {
            String loadstr = "javascript:setTimeCn('" + timeCn + "')";
            mWebView.loadUrl(loadstr);
        }
    }

    public void setContent(String content) {
        if (mWebView != null) {
            String loadstr = "javascript:setContent('" + content + "')";
            mWebView.loadUrl(loadstr);
        }
    }


    /**
     * Max drops to 10 while a navigation loads; stopPro restores 100 and hides the bar.
     */
    private void startPro() {
        maxprogress = 10;
        wb_pro.setMax(10);
        wb_pro.setVisibility(View.VISIBLE);

    }

    private void stopPro() {
        maxprogress = 100;
        wb_pro.setMax(100);
        wb_pro.setVisibility(View.GONE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the share API first, then to the login handler, but only when a
        // handler exists and the result carries data.
        super.onActivityResult(requestCode, resultCode, data);
        //使用这种方式，在onActivityResult方法内增加如下代码：

        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        /**如果使用SSO授权&分享，则在你的onActivityResult添加如下代码.*/
        if (mSsoHandler != null && data != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // If storage access is granted now, the pending share resumes; otherwise a toast says
            // sharing cannot continue.
            case NewFlashShareUtil.REQUEST_EXTERNAL_STORAGE:
                boolean permissionState = PermissionUtil.hasPermission(NewsFlashTranslationActivity.this, NewFlashShareUtil.PERMISSIONS_STORAGE);
                if (permissionState) {
                    if (newFlashShareUtil != null) {
                        newFlashShareUtil.hasPermission2Share();
                    }
                } else {
                    Toast.makeText(this, "没有存储读写权限，无法分享", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Reports each share outcome as a long toast; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(NewsFlashTranslationActivity.this, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NewsFlashTranslationActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(NewsFlashTranslationActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };
}
