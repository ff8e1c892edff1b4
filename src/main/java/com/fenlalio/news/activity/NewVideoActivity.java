/*
 * Plays one video in a JZVideoPlayer, taking its URL, title and thumbnail from Intent extras.
 * Links from two recognised iframe hosts are first loaded in an off-screen WebView. Once that page
 * finishes, injected JavaScript reads the first video element's src and hands it through the
 * "myObj" interface to the main-thread handler, which starts playback. Before playback,
 * sendpausebroadcast pauses the main screen's shared player and records that in vp, and onDestroy
 * resumes it. A DLNA service runs for the life of the screen, and orientation changes resize the
 * player.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.android.tedcoder.wkvideoplayer.dlna.engine.DLNAContainer;
import com.android.tedcoder.wkvideoplayer.dlna.service.DLNAService;
import com.android.tedcoder.wkvideoplayer.util.DensityUtil;
import com.fenlalio.news.R;
import com.squareup.picasso.Picasso;

/**
 * Description：此类描述的是视频播放详情页
 */
public class NewVideoActivity extends BaseActivity implements View.OnClickListener {
    private JZVideoPlayerStandard mSuperVideoPlayer;
    private LinearLayout top_left_btn;
    private FrameLayout framevideo;
    /**
     * "1" means this screen has not paused the main player; "2" means it paused it and should
     * resume it on destroy.
     */
    private String vp = "1";
    private String title = "";
    private String src = "";
    private String thumb = "";
    /**
     * Off-screen WebView used only to extract the real video URL; onDestroy destroys it.
     */
    WebView wb;

    /**
     * Created on the main thread, so messages posted from the JavaScript interface's thread are
     * handled on the UI thread; what 1 carries the extracted video URL.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The page may answer after the user has left; the finished screen's player stays released.
            if (msg.what == 1 && !isFinishing()) {
                src = (String) msg.obj;
                // Pauses the main audio before starting the extracted stream.
                sendpausebroadcast("1");
                mSuperVideoPlayer.setUp(src, 0, title);
                mSuperVideoPlayer.startVideo();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newvideo);


        top_left_btn = (LinearLayout) findViewById(R.id.top_left_btn);
        top_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent intent = getIntent();
        if (intent.hasExtra("src")) src = intent.getStringExtra("src");
        if (intent.hasExtra("title")) title = intent.getStringExtra("title");
        if (intent.hasExtra("thumb")) thumb = intent.getStringExtra("thumb");

        framevideo = (FrameLayout) findViewById(R.id.framevideo);
        framevideo.setOnClickListener(this);

        mSuperVideoPlayer = (JZVideoPlayerStandard) findViewById(R.id.video_player_item_1);


        // The thumbnail is loaded only for a non-empty URL.
        if(thumb!=null&&!thumb.equals("")){

            Picasso.with(this)
                    .load(thumb)
                    .into(mSuperVideoPlayer.thumbImageView);
        }
        // The DLNA service starts before the early return below, so it runs even when playback is
        // left alone.
        startDLNAService();

        // If this player already reports current playback, its state is left unchanged.
        if (mSuperVideoPlayer.isCurrentPlay()) {
            return;
        }
        mSuperVideoPlayer.setVisibility(View.VISIBLE);
        mSuperVideoPlayer.setUp(src, 0, title);
        // For the two iframe hosts, setUp above holds the page URL and playback waits for the
        // extracted stream, with type "1" or "2" picking the extraction timing; any other source
        // starts at once.
        if(src.startsWith("https://v.qq.com")||src.startsWith("http://v.qq.com")){
            getiFrameOriganUrl(src,"1");
        }else  if(src.startsWith("http://player.youku")||src.startsWith("https://player.youku")){
            getiFrameOriganUrl(src,"2");
        }else{
            sendpausebroadcast("1");
            mSuperVideoPlayer.startVideo();
        }

    }

/**
 * Loads the page in a new WebView; wb is replaced on each call.
 */
public void getiFrameOriganUrl(String str,String type){
    wb = new WebView(this);
    wb.getSettings().setLoadsImagesAutomatically(true);
    wb.addJavascriptInterface(new InJavaScriptLocalObj(), "myObj");
    wb.setWebViewClient(new WebViewClient(){
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // 页面加载完成后，取出其中video的播放地址
            wb.loadUrl("javascript:(function getNewsVideo(){var video=document.getElementsByTagName('video')[0];window.myObj.showSource(video.src);})()");
            // Type "2" pages get a second extraction attempt 2000 ms later, for a video element
            // that appears after the load.
            if("2".equals(type)){
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        wb.loadUrl("javascript:(function getNewsVideo(){var video=document.getElementsByTagName('video')[0];window.myObj.showSource(video.src);})()");
                    }
                };
                handler.postDelayed(runnable, 2000);
            }
        }

    });
    WebSettings wbset = wb.getSettings();
    // Requests pages with a mobile browser user agent.
    wbset.setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 9_3 like Mac OS X) AppleWebKit/601.1 (KHTML, like Gecko) CriOS/49.0.2623.109 Mobile/13E234 Safari/601.1.46");
    wbset.setSupportZoom(true);// 设置支持缩放
    wbset.setJavaScriptEnabled(true);
    wbset.setDomStorageEnabled(true);
    wbset.setDefaultTextEncodingName("UTF-8");
    wbset.setUseWideViewPort(true);
    wbset.setAppCacheEnabled(true);
    wbset.setAppCacheMaxSize(8 * 1024 * 1024);
    // No file access and no caching for the remote page.
    wbset.setAllowFileAccess(false);
    wbset.setCacheMode(WebSettings.LOAD_NO_CACHE);
    wb.loadUrl(str);
}

    /**
     * Bridge object exposed to the page as "myObj". showSource runs on a WebView background
     * thread, so it only stores src and posts message 1 to handler rather than touching the
     * player.
     */
    public class InJavaScriptLocalObj {

        @JavascriptInterface
        public void showSource(String html) {
            Message msg = new Message();
            msg.what=1;
            msg.obj=html;
            src = html;
            handler.sendMessage(msg);
        }
    }




    @Override
    public void onBackPressed() {
        // If the player library consumes the back press, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases all player videos whenever the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onClick(View view) {
        // Tapping the frame starts playback and pauses the main audio only when this player is not
        // already current.
        if (mSuperVideoPlayer.isCurrentPlay()) {
            return;
        }
        mSuperVideoPlayer.setVisibility(View.VISIBLE);
        mSuperVideoPlayer.startVideo();
        sendpausebroadcast("1");


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases playback; passing "0" resumes the main audio only if this screen paused it.
        mSuperVideoPlayer.release();
        sendpausebroadcast("0");
        stopDLNAService();
        if (wb != null) {
            wb.destroy();
        }
    }

    @Override
    public void finish() {
        // Releases the player as soon as the screen finishes, before onDestroy runs.
        if (mSuperVideoPlayer != null) {
            mSuperVideoPlayer.release();
        }
        super.finish();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mSuperVideoPlayer == null) {
            return;
        }
        // Landscape sets the full-screen window flag and sizes the player to the whole screen in
        // pixels.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().getDecorView().invalidate();
            float screenWidth = DensityUtil.getWidthInPx(this);
            float screenHeight = DensityUtil.getHeightInPx(this);
            mSuperVideoPlayer.getLayoutParams().height = (int) screenHeight;
            mSuperVideoPlayer.getLayoutParams().width = (int) screenWidth;
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait clears the full-screen and no-limits flags; the player spans the width,
            // with its height set to 200 dp converted to pixels.
            final WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().setAttributes(attrs);
            this.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            float screenWidth = DensityUtil.getWidthInPx(this);
            float playerHeight = DensityUtil.dip2px(this, 200.f);
            mSuperVideoPlayer.getLayoutParams().height = (int) playerHeight;
            mSuperVideoPlayer.getLayoutParams().width = (int) screenWidth;
        }


    }

    /**
     * 开启DLNA服务
     */
    private void startDLNAService() {
        // Clears the DLNA device container before the service is started.
        DLNAContainer.getInstance().clear();
        Intent intent = new Intent(this.getApplicationContext(), DLNAService.class);
        startService(intent);
    }

    /**
     * 关闭DLNA服务
     */
    private void stopDLNAService() {
        Intent intent = new Intent(this.getApplicationContext(), DLNAService.class);
        stopService(intent);
    }

    /**
     * With "1", pauses the main player if it is playing and sets vp to "2". With "0", resumes it
     * only when it is not playing and vp is "2", then resets vp. For example, playing here while
     * music runs pauses the music and sets vp to "2"; on destroy the music is not playing, so it
     * resumes and vp returns to "1".
     */
    private void sendpausebroadcast(String paunum) {

        if (MainNewActivity.player != null && MainNewActivity.player.isPlaying()) {
            if ("1".equals(paunum)) {
                vp = "2";
                MainNewActivity.player.pause();
            }
        } else {
            if ("0".equals(paunum) && "2".equals(vp)) {
                vp = "1";
                MainNewActivity.player.play();
            }
        }
    }
}
