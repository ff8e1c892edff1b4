/*
 * Shows one video item with its comments below it. onCreate reads the video source, thumbnails and
 * header text from the launching Intent and fills the header. It then starts the JZVideoPlayer in
 * one of two ways: directly, or after loading the embedding page in a hidden WebView whose
 * injected script passes the real video address back through InJavaScriptLocalObj to the
 * main-thread handler. Under the player, a pull-to-refresh list is rebuilt from the shared `list`
 * field by setCommentView, with nested replies, praise, a reply/copy/share popup, and local
 * insertion of newly posted comments through AddComment. The collect state is written into
 * isCollect and the toolbar icon, first by the status request and then by each collect toggle.
 * sendpausebroadcast and the vp flag coordinate with MainNewActivity.player, so a feed video
 * paused when playback starts here resumes when this screen pauses its own video, leaves for
 * another screen or is destroyed.
 */
package com.fenlalio.news.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.android.tedcoder.wkvideoplayer.dlna.engine.DLNAContainer;
import com.android.tedcoder.wkvideoplayer.dlna.service.DLNAService;
import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.CKMsgDialog.CKOnCancelListener;
import com.fenlalio.news.customwidget.CKMsgDialog.CKOnOKListener;
import com.fenlalio.news.customwidget.CommentDialog;
import com.fenlalio.news.customwidget.CommentDialog.InterfaceComment;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheCollect;
import com.fenlalio.news.localdata.CacheCommentPraise;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.CommentListModel;
import com.fenlalio.news.model.CommentModel;
import com.fenlalio.news.model.NewStatusModel;
import com.fenlalio.news.task.CommnetSupportTask;
import com.fenlalio.news.task.NewsCollectTask;
import com.fenlalio.news.task.NewsCommentListTask;
import com.fenlalio.news.task.NewsStatusTask;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.IntentUtil;
import com.fenlalio.news.util.UtilShare;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The activity is itself the click listener for the frame around the player and for the play
 * button, so both go through the same onClick that starts playback.
 */
public class VideoDetailActivity extends BaseActivity implements OnClickListener{
	private FrameLayout framevideo;
	/**
	 * All of these are filled from Intent extras in onCreate. newid and typeCode identify the item
	 * in every comment, status and collect request, and shareUrl and shareTitle feed every share
	 * call.
	 */
	private String newid,channelId,shareUrl,typeCode,oid,shareTitle;
	private LoadingDialog m_Dialog;
	/**
	 * The player is declared in the layout and released in onDestroy. Its isCurrentPlay check
	 * keeps both onCreate and onClick from restarting a video that is already playing.
	 */
	private JZVideoPlayerStandard mSuperVideoPlayer;
	private TextView video_channel_tv,video_sendtime_tv,video_title_tv;
	private ImageView video_bg_pic;
	/**
	 * This button is shown in place of the player when the user declines playback on a non-wifi
	 * network, and tapping it reaches onClick.
	 */
	private View mPlayBtnView;
	private ImageView top_right_btn,top_left_btn,imgcollect;

    /**
     * The hidden page loader is created only by getiFrameOriganUrl and stays null until then, so
     * onDestroy checks it before destroying it.
     */
    WebView wb;
    /**
     * Holds the comment that the next reply, copy, share or praise acts on. Row clicks set it, and
     * the two top-level "write" entry points reset it to null so AddComment treats the new text as
     * a fresh post.
     */
    private CommentModel comment;
    private PopupWindow popupWindow;
    private TextView edit;
    private LinearLayout  top,write_pinglun, lintool;
    private TextView top_text;
    private PullToRefreshScrollView mPullRefreshScrollView;
    private LinearLayout lin,lin_null;
    private RelativeLayout rlcollect,rlcomment,rlshare;
    /**
     * Holds the last status reply whose code started with "1"; setbottomdata reads its collect
     * flag.
     */
    private NewStatusModel newstatusmodel;
    /**
     * Created by share(). onActivityResult forwards authorization results to it only once it
     * exists.
     */
    private SsoHandler mSsoHandler;
    private AuthInfo mAuthInfo;
    private Bitmap bitmap;
    /**
     * Holds the address the player is set up with; the handler replaces it with the resolved video
     * URL when an embedding page is scanned.
     */
    private String src;
    private boolean isCanShare = true;
    private String channel = "";// 来源
	private String sendtime = "";// 发表时间
	private String title = "";// 标题
	/**
	 * Resume flag for the feed player: "2" means this screen paused MainNewActivity.player and may
	 * resume it, and "1" means there is nothing to resume.
	 */
	private String vp="1";

	/**
	 * The video player gets the first chance to consume Back, for example to leave its fullscreen
	 * state; the activity closes only when backPress reports that nothing was handled.
	 */
	public void onBackPressed() {
		if (JZVideoPlayer.backPress()) {
			return;
		}
		super.onBackPressed();
	}

	/**
	 * The order here matters: Intent extras are read, views are bound, initview runs and the DLNA
	 * service and status request are started, all before the playback decision. The return below
	 * skips only the playback setup.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videodetail);
        top_text = (TextView) findViewById(R.id.top_text);
        top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
        top_right_btn = (ImageView) findViewById(R.id.top_right_btn);
        this.top_right_btn.setVisibility(View.GONE);
        this.top = ((LinearLayout) findViewById(R.id.top));
        top_text.setText("民航事");
        top_left_btn.setImageResource(R.drawable.arrow_left);
        top_left_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
		// Missing extras leave these fields null. src is later used with startsWith in both
		// network branches, so the caller has to supply it.
		src = this.getIntent().getStringExtra("src");
		typeCode = this.getIntent().getStringExtra("typecode");
		oid = this.getIntent().getStringExtra("oid");
		shareUrl = this.getIntent().getStringExtra("shareUrl");
        shareTitle = this.getIntent().getStringExtra("shareTitle");
		newid = this.getIntent().getStringExtra("newid");
		channelId = this.getIntent().getStringExtra("channelId");
		channel = this.getIntent().getStringExtra("channel");
		sendtime = this.getIntent().getStringExtra("sendtime");
		title = this.getIntent().getStringExtra("title");
        // This replaces the initialised empty list with the serialized extra, and the size() call
        // just below depends on the caller passing it.
        thumblist= (List<String>) this.getIntent().getSerializableExtra("thumblist");
        video_channel_tv=(TextView) findViewById(R.id.video_channel_tv);
        video_bg_pic=(ImageView) findViewById(R.id.video_bg_pic);
        video_sendtime_tv=(TextView) findViewById(R.id.video_sendtime_tv);
        video_title_tv=(TextView) findViewById(R.id.video_title_tv);
        if(thumblist.size()>0){
            // The first thumbnail doubles as the header background image.
            ImageLoader.getInstance().displayImage(thumblist.get(0), video_bg_pic, CNApplication.options);
        }

        if (!IntentUtil.isEmpty(channel)) {
			video_channel_tv.setText(channel);
		}

		if (!IntentUtil.isEmpty(sendtime)) {
			// Appending "000" as text scales the value by 1000 before formatting; for example
			// "1500000000" becomes "1500000000000".
			String sendtime_tz = DateOpt.friendly_time2(sendtime + "000");
			video_sendtime_tv.setText(sendtime_tz);
		}

		if (!IntentUtil.isEmpty(title)) {
			video_title_tv.setText(title);
		}
        lintool=(LinearLayout)findViewById(R.id.lintool);
        // initview is what finds imgcollect and the scroll view, so it has to run before the
        // collect icon is set a few lines below.
        initview();
		top_right_btn.setImageResource(R.drawable.icon_live_share);
		top_right_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				share();
			}
		});

		framevideo = (FrameLayout) findViewById(R.id.framevideo_detail);
		mSuperVideoPlayer = (JZVideoPlayerStandard) findViewById(R.id.video_detail_player);
		mPlayBtnView = findViewById(R.id.play_btn);
		framevideo.setOnClickListener(this);
		mPlayBtnView.setOnClickListener(this);
		mSuperVideoPlayer.setAllControlsVisiblity(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE,
				View.VISIBLE, View.VISIBLE);
        // Clears the DLNA container and then starts the service. stopDLNAService in onDestroy is
        // the matching stop.
        startDLNAService();
        // isCollect starts as true, so the collected icon shows until a successful status reply
        // reaches setbottomdata and overwrites it.
        imgcollect.setImageResource(isCollect?R.drawable.icon_tool_collected:R.drawable.icon_tool_collect);
        getDataFromNetWork_NewStatus();
		// If this player is already the one playing, the whole setup and autoplay section below is
		// skipped.
		if (mSuperVideoPlayer.isCurrentPlay()) {
			return;
		}
		mPlayBtnView.setVisibility(View.GONE);
		mSuperVideoPlayer.setVisibility(View.VISIBLE);
		// setUp only prepares the source and title. Playback begins later, in startVideo here, in
		// the handler or in onClick.
		mSuperVideoPlayer.setUp(src, 0, title);
        //设置默认缩略图
        if(thumblist!=null&&thumblist.size()>0&&thumblist.get(0)!=null&&!thumblist.get(0).equals("")){
            Picasso.with(VideoDetailActivity.this).load(thumblist.get(0)).into(mSuperVideoPlayer.thumbImageView);
        }
		// Network type 1 is treated as wifi. Any other value shows a confirmation dialog before
		// anything plays.
		if(CNApplication.currentnettype!=1) {//当前网络情况不属于wifi
			CKMsgDialog m_Dialog = new CKMsgDialog(VideoDetailActivity.this);
			m_Dialog.setCancelButtonVisible(View.VISIBLE);
            m_Dialog.setMessageGravity(Gravity.CENTER);
			m_Dialog.show("取消", "确定", "当前非wifi环境,是否继续播放？", "提示", new CKOnCancelListener() {

				@Override
				public void onCancel() {
					// Declining leaves this player paused and hidden behind the play button. Flag
					// "0" lets a feed video resume if this screen paused it earlier.
					mSuperVideoPlayer.changeUiToPauseShow();
                    sendpausebroadcast("0");
					mPlayBtnView.setVisibility(View.VISIBLE);
					mSuperVideoPlayer.setVisibility(View.GONE);
				}
			}, new CKOnOKListener() {

				@Override
				public void onOk() {
					// Addresses with these two prefixes point at player pages rather than streams,
					// so the page is loaded in a WebView to extract the real address. Type "2"
					// adds a second scan two seconds later.
					if(src.startsWith("https://v.qq.com")||src.startsWith("http://v.qq.com")){
						getiFrameOriganUrl(src,"1");
					}else if(src.startsWith("http://player.youku")||src.startsWith("https://player.youku")){
						getiFrameOriganUrl(src,"2");
					}else{
                        // Any other source plays at once, after flag "1" pauses a feed video that
                        // is playing.
                        sendpausebroadcast("1");
						mSuperVideoPlayer.startVideo();
					}
				}
			});
		}else {//当前网络情况是wifi
			// This is the same three-way routing as the confirm path, but it runs without asking.
			if(src.startsWith("https://v.qq.com")||src.startsWith("http://v.qq.com")){
				getiFrameOriganUrl(src,"1");
			}else if(src.startsWith("http://player.youku")||src.startsWith("https://player.youku")){
				getiFrameOriganUrl(src,"2");
			}else {
                sendpausebroadcast("1");
				mSuperVideoPlayer.startVideo();
			}
		}
	}

    /**
     * Receives resolved addresses from the JavaScript bridge, which runs off the main thread. Only
     * what == 1 is handled: it stores the URL, pauses the feed player, sets the player up again
     * with the new src and starts it.
     */
    private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				String url = (String) msg.obj;
				src=url;
                sendpausebroadcast("1");
				mSuperVideoPlayer.setUp(src, 0, title);
                mSuperVideoPlayer.startVideo();
			}
		};
	};

	/**
	 * Exposed to page scripts as window.myObj by getiFrameOriganUrl. The injected script calls
	 * showSource with the src of the first video element.
	 */
	public class InJavaScriptLocalObj {
		public InJavaScriptLocalObj() {
		}

		/**
		 * Null and non-web schemes are ignored, so the player only switches to an http or https
		 * address. The URL is posted to the handler because player calls must run on the main
		 * thread. For type "2" pages the script can run twice, and each accepted call restarts
		 * playback.
		 */
		@JavascriptInterface
		public void showSource(String url) {
			if (!isWebUrl(url)) {
				return;
			}
			Message msg = new Message();
			msg.what = 1;
			msg.obj = url;
            src=url;
			handler.sendMessage(msg);
		}
	}

	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases every JZ player whenever this activity is paused, including when it opens the
		// login or comment-list screens.
		JZVideoPlayer.releaseAllVideos();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both sharing SDKs need the result. UMShareAPI always gets it; the SSO handler gets it
        // only after share() has created one and when data came back.
        UMShareAPI.get(this).onActivityResult( requestCode, resultCode, data);
        if (mSsoHandler != null&&data!=null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

	@Override
	public void onClick(View v) {
		// Ignored while this player is already playing. Otherwise it starts whatever src was last
		// set up, by onCreate or by the handler, without repeating the wifi check, and then pauses
		// the feed player.
		if (mSuperVideoPlayer.isCurrentPlay()) {
			return;
		}
		mPlayBtnView.setVisibility(View.GONE);
		mSuperVideoPlayer.setVisibility(View.VISIBLE);
		mSuperVideoPlayer.startVideo();
        sendpausebroadcast("1");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action-bar home item closes the screen just like the header back arrow.
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// Teardown steps: release the player, destroy the WebView if one was made, resume the feed
		// player if vp says this screen paused it, and stop the DLNA service started in onCreate.
		super.onDestroy();
		mSuperVideoPlayer.release();
        if (wb != null) {
            wb.destroy();
        }
        sendpausebroadcast("0");
        stopDLNAService();
	}

    private void startDLNAService() {
        DLNAContainer.getInstance().clear();
        startService(new Intent(this.getApplicationContext(), DLNAService.class));
    }

    private void stopDLNAService(){
        this.stopService(new Intent(this.getApplicationContext(), DLNAService.class));
    }

    /**
     * Top-level comments in display order. A top refresh replaces them, history paging appends to
     * them and AddComment prepends to them. Every row listener reads this list by index at click
     * time, so the rows must be rebuilt after each change.
     */
    private List<CommentModel> list = new ArrayList<CommentModel>();
    /**
     * One shared listener instance, which fades each avatar URI in only the first time it is
     * displayed.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Replaced in onCreate by the Intent extra. Its first entry is the image used for sharing and
     * for the player thumbnail.
     */
    private List<String> thumblist = new ArrayList<String>();

    /**
     * 初始化控件
     */
    private void initview() {
        // Binds the comment area and the bottom toolbar and attaches their listeners. It must run
        // before anything uses imgcollect or mPullRefreshScrollView.
        lin_null=(LinearLayout) findViewById(R.id.lin_null);
        lin_null.setVisibility(View.GONE);
        lin = (LinearLayout) findViewById(R.id.lin);
        mPullRefreshScrollView = (PullToRefreshScrollView) this.findViewById(R.id.pull_refresh_scrollview);
        imgcollect=(ImageView) findViewById(R.id.imgcollect);
        rlcomment=(RelativeLayout) findViewById(R.id.rlcomment);
        // Pulling from the top reloads the newest page and replaces list. Pulling from the bottom
        // asks for the page after the last comment held.
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (mPullRefreshScrollView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    getDataFromNetWork(false);
                } else if (mPullRefreshScrollView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    getDataFromNetWork_gethistory();
                }
            }
        });
        edit = (TextView) this.findViewById(R.id.edit);
        edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clearing comment makes AddComment build a plain top-level entry instead of one
                // that quotes a thread.
                comment = null;
                // Passing null as the comment makes this a new post rather than a reply. When the
                // dialog calls addcomment with the text and new id, AddComment shows the post
                // locally.
                CommentDialog dialog = new CommentDialog(VideoDetailActivity.this, newid, null, oid, "", channelId, "15",
                        new InterfaceComment() {
                            @Override
                            public void addcomment(String content, String commentid) {
                                AddComment(content, commentid);
                            }
                        },"VideoDetailActivity",false);
                dialog.show();
            }
        });

        write_pinglun=(LinearLayout) findViewById(R.id.write_pinglun);
        // A second entry point that behaves exactly like the edit field above.
        write_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment = null;
                CommentDialog dialog = new CommentDialog(VideoDetailActivity.this, newid, null, oid, "", channelId, "15",
                        new InterfaceComment() {
                            @Override
                            public void addcomment(String content, String commentid) {
                                AddComment(content, commentid);
                            }
                        },"VideoDetailActivity",false);
                dialog.show();
            }
        });
        rlcollect=(RelativeLayout) findViewById(R.id.rlcollect);
        rlshare=(RelativeLayout) findViewById(R.id.rlshare);
        rlcollect.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Collecting needs a signed-in user. Without one, the video is hidden and paused,
                // a paused feed video may resume, and the login screen opens.
                if (CNApplication.userModel == null) {
                    mSuperVideoPlayer.setVisibility(View.GONE);
                    mSuperVideoPlayer.changeUiToPauseShow();
                    sendpausebroadcast("0");
                    Intent intent = new Intent();
                    intent.setClass(VideoDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    getDataFromNetWork_Collect();
                }
            }
        });

        rlshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        rlcomment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Before opening the full comment list, this player is paused and hidden, and flag
                // "0" lets a feed video paused by this screen resume.
                mSuperVideoPlayer.setVisibility(View.GONE);
				mSuperVideoPlayer.changeUiToPauseShow();
                sendpausebroadcast("0");
                Intent commentlistint = NewsCommentListActivity.getIntent(VideoDetailActivity.this, newid, typeCode,
                        oid, shareUrl, title, thumblist,"");
                VideoDetailActivity.this.startActivity(commentlistint);
            }
        });
        // Puts the scroll view into its refreshing state without scrolling to the header. This
        // also fires the refresh listener set above, which is how the first comment page gets
        // requested.
        this.mPullRefreshScrollView.setRefreshing(false);
    }

    /**
     * Requests the newest comment page for newid and typeCode, passing "20", "desc" and
     * "create_time" with no cursor. issj true adds a loading dialog, but the only caller passes
     * false.
     */
    private void getDataFromNetWork(Boolean issj) {
        if (issj) {
            this.m_Dialog = new LoadingDialog(this);
            this.m_Dialog.setCancelable(true);
            this.m_Dialog.setCanceledOnTouchOutside(false);
            this.m_Dialog.setMessage("请稍候");
            this.m_Dialog.show();
        }
        NewsCommentListTask cmt = new NewsCommentListTask(VideoDetailActivity.this, "20", "desc", this.newid, this.typeCode,
                "create_time", "", "", new ThreadBackListener<CommentListModel>() {

            @Override
            public void success(CommentListModel result) {
                if (VideoDetailActivity.this.m_Dialog != null && VideoDetailActivity.this.m_Dialog.isShowing()) {
                    VideoDetailActivity.this.m_Dialog.dismiss();
                }
                mPullRefreshScrollView.onRefreshComplete();
                if (result != null) {
                    // A code starting with "1" counts as success. The list is replaced rather than
                    // appended, so a repeated refresh does not duplicate rows; on other codes the
                    // old comments stay and are redrawn.
                    if (result.getCode().startsWith("1")) {
                        list.clear();
                        list.addAll(result.getList());
                    }
                }
                if (result != null) {
                    // The result code goes to CodeToast whenever there is a result, including on
                    // success.
                    CodeToast.showToast(VideoDetailActivity.this, result.getCode() + "");
                }
                setCommentView();
            }

            @Override
            public void failure(int result, String data) {
                if (VideoDetailActivity.this.m_Dialog != null && VideoDetailActivity.this.m_Dialog.isShowing()) {
                    VideoDetailActivity.this.m_Dialog.dismiss();
                }
                // On failure only the dialog and the pull indicator are cleared; list and the rows
                // stay as they were.
                mPullRefreshScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Rebuilds all comment rows from list on each call. lin is emptied, and each comment gets a
     * fresh item view with avatar, name, time, content, a source badge, praise state and count,
     * and up to four reply rows. The listeners capture indexes, so they stay correct only until
     * list changes and the rows are rebuilt.
     */
    @SuppressLint("NewApi")
    private void setCommentView() {
        lin.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout view;
        if (list != null && list.size() > 0) {
            lin_null.setVisibility(View.GONE);

        } else {
            lin_null.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < list.size(); i++) {
            view = (LinearLayout) inflater.inflate(R.layout.activity_news_feedbacklist_item, null);

            final ImageView imgface = (ImageView) view.findViewById(R.id.imgface);

            final ImageView imgtype=(ImageView)view.findViewById(R.id.imgtype);
            TextView txtname = (TextView) view.findViewById(R.id.txt_name);
            TextView txttime = (TextView) view.findViewById(R.id.txt_time);
            final LinearLayout lingood = (LinearLayout) view.findViewById(R.id.lingood);
            final ImageView img_good = (ImageView) view.findViewById(R.id.img_good);
            final TextView txt_num = (TextView) view.findViewById(R.id.txt_num);

            TextView txtcontent = (TextView) view.findViewById(R.id.txt_info);
            final LinearLayout linview = (LinearLayout) view.findViewById(R.id.lin);
            LinearLayout linpx =(LinearLayout) view.findViewById(R.id.linpx);
            ImageLoader.getInstance().displayImage(list.get(i).getHead_icon(), imgface, CNApplication.options_comment,
                    animateFirstListener);
            txtname.setText(list.get(i).getNickname());
            // Same seconds-to-text scaling as the header: the stored time gets "000" appended
            // before formatting.
            String time_tz = DateOpt.friendly_time(list.get(i).getCreate_time() + "000");
            txttime.setText(time_tz);
            txtcontent.setText(list.get(i).getContent());
            // An add value of "2" or "4" selects a source badge. Any other value, or null, hides
            // the badge.
            if(list.get(i).getAdd()!=null&&list.get(i).getAdd().equals("2")) {
				imgtype.setImageResource(R.drawable.umeng_socialize_sina_on);
                imgtype.setVisibility(View.VISIBLE);
            }else if(list.get(i).getAdd()!=null&&list.get(i).getAdd().equals("4")) {
                imgtype.setImageResource(R.drawable.umeng_socialize_wechat);
                imgtype.setVisibility(View.VISIBLE);
            }
			else{
                imgtype.setVisibility(View.GONE);
			}
            // Praise state comes from the local cache keyed by comment id, not from the server
            // reply, so a praise made on this device still shows after a reload.
            if(CacheCommentPraise.iscommentPaise(VideoDetailActivity.this,list.get(i).getId())){
                img_good.setImageResource(R.drawable.icon_publish_good_click);
            }else{
                img_good.setImageResource(R.drawable.icon_publish_good);
            }
            // A count of "" or "0" hides the number, and any other text is shown as it is. A null
            // count would fail on equals here.
            if(list.get(i).getRaisepNum().equals("")||list.get(i).getRaisepNum().equals("0")){
                txt_num.setVisibility(View.GONE);
            }else{
                txt_num.setText(list.get(i).getRaisepNum());
                txt_num.setVisibility(View.VISIBLE);
            }
            // A final copy of i, because the anonymous listeners can only capture final locals.
            final int indexi = i;
            imgface.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Comments whose add is "2" do not open a profile; all others open the
                    // author's publish list with uid and nickname.
                    if(list.get(indexi).getAdd()!=null&&list.get(indexi).getAdd().equals("2")){}
                    else {
                        Intent intent = UserCenter_OtherPublishActivity.getIntent(VideoDetailActivity.this,
                                list.get(indexi).getUid(), list.get(indexi).getNickname());
                        VideoDetailActivity.this.startActivity(intent);
                    }
                }
            });

            txtname.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(list.get(indexi).getAdd()!=null&&list.get(indexi).getAdd().equals("2")){}
                    else {
                        Intent intent = UserCenter_OtherPublishActivity.getIntent(VideoDetailActivity.this,
                                list.get(indexi).getUid(), list.get(indexi).getNickname());
                        VideoDetailActivity.this.startActivity(intent);
                    }
                }
            });


            lingood.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An already-cached praise only shows a notice. Otherwise the outer index and
                    // the target comment are recorded before the request, so its success handler
                    // updates this row's icon and count.
                    if(CacheCommentPraise.iscommentPaise(VideoDetailActivity.this,list.get(indexi).getId())){

                        Toast.makeText(VideoDetailActivity.this,"您已赞过",Toast.LENGTH_SHORT).show();
                    }else {
                        outsideindex = indexi;
                        comment = list.get(indexi);
                        getDataFromNetWork_Support(img_good, txt_num);
                    }
                }
            });

            // Opens the action popup for this top-level comment. insideindex -1 tells AddComment
            // that a reply targets the comment itself rather than one of its nested replies.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWindow(v);
                    comment = list.get(indexi);
                    insideindex = -1;
                }
            });

            if (list != null && list.size() > 0) {
                lin_null.setVisibility(View.GONE);
            } else {
                lin_null.setVisibility(View.VISIBLE);
            }
            LinearLayout viewj;
            // When a comment has three replies or fewer, all of them are shown, labelled by
            // position as 1楼, 2楼 and 3楼.
            if (list.get(i).getList().size() > 0) {
                linview.removeAllViews();
                if (list.get(i).getList().size() <= 3) {
                    for (int j = 0; j < list.get(i).getList().size(); j++) {
                        viewj = (LinearLayout) inflater.inflate(R.layout.activity_news_feedbacklist_item2, null);
                        TextView txtname_j = (TextView) viewj.findViewById(R.id.txt_name);
                        TextView txtinfo_j = (TextView) viewj.findViewById(R.id.txt_info);
                        TextView txtnum_j = (TextView) viewj.findViewById(R.id.txt_lnum);
                        TextView txttime_j = (TextView) viewj.findViewById(R.id.txt_time);
                        // If filling one reply row throws, that row is silently left out; the
                        // other replies still appear.
                        try {

                            txtname_j.setText(list.get(i).getList().get(j).getNickname());
                            txtinfo_j.setText(list.get(i).getList().get(j).getContent());
                            String time_tzj = DateOpt.friendly_time(list.get(i).getList().get(j).getCreate_time()
                                    + "000");
                            txttime_j.setText(time_tzj);
                            txtnum_j.setText(String.valueOf(j +1) + "楼");
                            final int indexf = j;
                            final int indexl = i;
                            viewj.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showWindow(v);
                                    comment = list.get(indexl).getList().get(indexf);
                                    insideindex = indexf;
                                    outsideindex = indexl;
                                }
                            });
                            linview.addView(viewj);
                        } catch (Exception e) {

                        }

                    }
                } else {
                    // More than three replies collapse into four rows: the first two, a "more"
                    // row, and the last reply. For j 0 and 1, temp equals j; for j 3, temp is the
                    // last index; j values above 3 are skipped. For example, with 7 replies the
                    // rows read 1楼, 2楼, more, 7楼.
                    int temp = 0;
                    for (int j = 0; j < list.get(i).getList().size(); j++) {
                        if (j == 0 || j == 1 || j == 3) {
                            if (j == 3) {
                                temp = list.get(i).getList().size() - 1;
                            } else {
                                temp = j;
                            }

                            viewj = (LinearLayout) inflater.inflate(R.layout.activity_news_feedbacklist_item2, null);
                            TextView txtname_j = (TextView) viewj.findViewById(R.id.txt_name);
                            TextView txtinfo_j = (TextView) viewj.findViewById(R.id.txt_info);
                            TextView txtnum_j = (TextView) viewj.findViewById(R.id.txt_lnum);
                            TextView txttime_j = (TextView) viewj.findViewById(R.id.txt_time);
                            txtname_j.setText(list.get(i).getList().get(temp).getNickname());
                            txtinfo_j.setText(list.get(i).getList().get(temp).getContent());
                            String time_tzj = DateOpt.friendly_time(list.get(i).getList().get(temp).getCreate_time()
                                    + "000");
                            txttime_j.setText(time_tzj);
                            // The floor label uses the true position: j+1 for the first two
                            // replies and the reply count for the last, so in the 7-reply example
                            // the last row says 7楼.
                            txtnum_j.setText(String.valueOf(j != 3 ? j + 1 : list.get(i).getList().size()) + "楼");
                            final int indexl = i;
                            final int indexj = temp;
                            viewj.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showWindow(v);
                                    comment = list.get(indexl).getList().get(indexj);
                                    insideindex = indexj;
                                    outsideindex = indexl;
                                }
                            });

                            linview.addView(viewj);
                        }
                        // The "more" row is added at j == 2, between the second and the last
                        // reply. Tapping it redraws this comment's replies in full through
                        // setCommentViewMore.
                        if (j == 2) {
                            viewj = (LinearLayout) inflater.inflate(R.layout.view_live_comment_more, null);
                            TextView txtnum_j = (TextView) viewj.findViewById(R.id.txtmore);
                            final int indexl = i;
                            txtnum_j.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    setCommentViewMore(indexl, linview);
                                }
                            });
                            linview.addView(viewj);
                        }
                    }
                }
            } else {

                // A comment with no replies adds nothing to its reply container; the container is
                // only made visible.
                linview.setVisibility(View.VISIBLE);

            }
            lin.addView(view);
        }
        // The whole list container is hidden when there are no comments, leaving only the lin_null
        // placeholder.
        if (list.size() > 0) {
            lin.setVisibility(View.VISIBLE);
        } else {
            lin.setVisibility(View.GONE);
        }
    }

    /**
     * outsideindex is the position in list of the selected top-level comment, and insideindex is
     * the reply's position within it, with -1 meaning the comment itself. Row clicks set both, and
     * AddComment reads them.
     */
    private int insideindex = -1, outsideindex = -1;
    /**
     * The popup's content view, inflated once on the first showWindow call and reused after that.
     */
    private View view;

    /**
     * Creates the popup once and reuses it. Its buttons act on whatever comment is current when
     * tapped, and the row listeners set that right after calling this. The third button is
     * relabelled so it shares the comment text instead.
     */
    private void showWindow(View parent) {
        if (popupWindow == null) {

            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.pop_comment, null);

            Button reply = (Button) view.findViewById(R.id.btn_reply);
            Button copy = (Button) view.findViewById(R.id.btn_copy);
            Button report = (Button) view.findViewById(R.id.btn_report);
            report.setText("分享");
            reply.setOnClickListener(new OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {
                    // A reply passes the selected comment to the dialog. On success, AddComment
                    // builds the quoted thread from comment, insideindex and outsideindex.
                    CommentDialog dialog = new CommentDialog(VideoDetailActivity.this, newid, comment, oid, "",
                            channelId, "", new InterfaceComment() {
                        @Override
                        public void addcomment(String content, String commentid) {
                            AddComment(content, commentid);
                        }
                    },"VideoDetailActivity",false);
                    dialog.show();
                    popupWindow.dismiss();
                }

            });
            copy.setOnClickListener(new OnClickListener() {

                @SuppressWarnings("deprecation")
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {

                    // Above API level 11 (HONEYCOMB) the android.content clipboard is used; at 11
                    // and below the older android.text one is used. Both copy the selected
                    // comment's text.
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
                        android.content.ClipboardManager c = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        c.setText(comment.getContent());
                        Toast.makeText(VideoDetailActivity.this, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                    } else if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        android.text.ClipboardManager c = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        c.setText(comment.getContent());
                        Toast.makeText(VideoDetailActivity.this, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                    }
                    popupWindow.dismiss();
                }
            });

            report.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Shares the selected comment's text under the item's title and link, with the
                    // first thumbnail as image when there is one and "" otherwise.
                    if (thumblist.size() > 0) {
                        UtilShare.newshare(VideoDetailActivity.this, shareTitle, comment.getContent(), shareUrl, thumblist.get(0),
                                shareListener);
                    } else {
                        UtilShare.newshare(VideoDetailActivity.this, shareTitle, comment.getContent(), shareUrl, "",
                                shareListener);
                    }
                    popupWindow.dismiss();
                }
            });

            // The popup has a fixed size of 550 by 150 pixels, which is also what the centring
            // offset below uses.
            popupWindow = new PopupWindow(view, 550, 150);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable together with outside-touchable is what lets a touch outside
        // dismiss the popup on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // xPos is half the screen width minus half the popup width; for example, 1080/2 - 550/2 =
        // 265. showAsDropDown applies it as an offset from the anchor's left edge, and the
        // negative anchor height lifts the popup so it overlaps the tapped row.
        WindowManager windowManager = (WindowManager) getSystemService(VideoDetailActivity.WINDOW_SERVICE);
        // 获得屏幕的宽度
        int xPos = windowManager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
        popupWindow.showAsDropDown(parent, xPos, -parent.getHeight());

    }

    /**
     * Pages older comments, using the id of the last held comment as the cursor, or "" when list
     * is empty. It reuses the same dialog and pull-indicator cleanup as the top refresh.
     */
    private void getDataFromNetWork_gethistory() {// 加载历史数据

        NewsCommentListTask cmt = new NewsCommentListTask(VideoDetailActivity.this, "20", "desc", this.newid, this.typeCode,
                "create_time", "", (this.list.size() == 0) ? "" : this.list.get(this.list.size() - 1).getId(),
                new ThreadBackListener<CommentListModel>() {

                    @Override
                    public void success(CommentListModel result) {
                        if (VideoDetailActivity.this.m_Dialog != null && VideoDetailActivity.this.m_Dialog.isShowing()) {
                            VideoDetailActivity.this.m_Dialog.dismiss();
                        }
                        mPullRefreshScrollView.onRefreshComplete();
                        if (result != null) {
                            // Only the exact code "10000" appends and redraws. Unlike the top
                            // refresh, any other code leaves the rows as they are.
                            if (result.getCode().equals("10000")) {
                                list.addAll(result.getList());
                                setCommentView();
                            }
                        }
                        if (result != null) {
                            CodeToast.showToast(VideoDetailActivity.this, result.getCode() + "");
                        }


                    }

                    @Override
                    public void failure(int result, String data) {
                        if (VideoDetailActivity.this.m_Dialog != null && VideoDetailActivity.this.m_Dialog.isShowing()) {
                            VideoDetailActivity.this.m_Dialog.dismiss();
                        }
                        mPullRefreshScrollView.onRefreshComplete();
                    }
                });
    }


    /**
     * Praises the current comment for the signed-in user, so comment must be set by the row
     * listener first. On a success code, the icon switches, the id is cached so the row stays
     * praised after rebuilds, and the count is updated locally without a reload.
     */
    private void getDataFromNetWork_Support(final ImageView img_good, final TextView txt_num) {
        this.m_Dialog = new LoadingDialog(this);
        this.m_Dialog.setCancelable(true);
        this.m_Dialog.setCanceledOnTouchOutside(false);
        this.m_Dialog.setMessage("请稍候");
        this.m_Dialog.show();
        CommnetSupportTask task = new CommnetSupportTask(VideoDetailActivity.this, comment.getId(), CNApplication.getUserID(),
                "1", "", comment.getTypeCode(), new ThreadBackListener<CodeMsg>() {

            @Override
            public void success(CodeMsg result) {
                if (VideoDetailActivity.this.m_Dialog != null && VideoDetailActivity.this.m_Dialog.isShowing()) {
                    VideoDetailActivity.this.m_Dialog.dismiss();
                }

                if (result != null) {
                    if (result.getCode().startsWith("1")) {
                        img_good.setImageResource(R.drawable.icon_publish_good_click);
                        txt_num.setVisibility(View.VISIBLE);
                        comment.setIsraisep("1");
                        CacheCommentPraise.savecommentid(VideoDetailActivity.this,comment.getId());
                        // Worked counts: "" or "0" becomes "1", and "4" goes through
                        // Integer.valueOf and becomes "5". The same text is written back to the
                        // model and to the label.
                        if(comment.getRaisepNum().equals("")||comment.getRaisepNum().equals("0")){
                            comment.setRaisepNum("1");
                            txt_num.setText(comment.getRaisepNum());

                        }else {
                            comment.setRaisepNum((Integer.valueOf(comment.getRaisepNum() )+ 1) + "");
                            txt_num.setText(comment.getRaisepNum());
                        }
                    }
                }

                if (result != null) {
                    CodeToast.showToast(VideoDetailActivity.this, result.getCode() + "");
                }
                mPullRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void failure(int result, String data) {
                if (VideoDetailActivity.this.m_Dialog != null && VideoDetailActivity.this.m_Dialog.isShowing()) {
                    VideoDetailActivity.this.m_Dialog.dismiss();
                }
                mPullRefreshScrollView.onRefreshComplete();
            }
        });
    }

    private int addnum = 0; // 已添加的评论数

    @SuppressLint("NewApi")
    public void AddComment(String content, String newcommentid) {
        addnum++;
        if (list.size() > 0 && comment != null) {
            List<CommentModel> listin = new ArrayList<CommentModel>();
            if (insideindex < 0) {
                CommentModel model = new CommentModel();
                model.setNickname(comment.getNickname());
                model.setContent(comment.getContent());
                // For a top-level target, the quoted thread is its existing replies followed by a
                // copy of the target, stamped with the current time in seconds to match the stored
                // timestamps.
                model.setCreate_time(System.currentTimeMillis() / 1000 + "");
                listin.addAll(comment.getList());
                listin.add(model);
            } else {
                // For a nested target, the replies of the outer comment up to and including it are
                // copied; for example, insideindex 2 copies replies 0, 1 and 2.
                for (int k = 0; k < insideindex + 1; k++) {
                    listin.add(list.get(outsideindex).getList().get(k));
                }
            }
            CommentModel textmodel = new CommentModel();
            textmodel.setId(newcommentid);
            textmodel.setNickname(CNApplication.userModel.getNickname());
            textmodel.setCreate_time(System.currentTimeMillis() / 1000 + "");
            textmodel.setContent(content);

            textmodel.setHead_icon(CNApplication.userModel.getHead_ico());
            textmodel.setList(listin);
            // Index 0 puts the new entry first, matching the newest-first order of the refresh
            // request.
            list.add(0, textmodel);
        } else {
            CommentModel textmodel = new CommentModel();
            textmodel.setId(newcommentid);
            textmodel.setNickname(CNApplication.userModel.getNickname());
            textmodel.setCreate_time(System.currentTimeMillis() / 1000 + "");
            textmodel.setContent(content);
            textmodel.setHead_icon(CNApplication.userModel.getHead_ico());
            list.add(0, textmodel);
        }
        setCommentView();

    }

    /**
     * Replaces one comment's collapsed reply rows with all of its replies, numbered from 1. Their
     * clicks set insideindex and outsideindex like the collapsed rows do. The expansion lasts
     * until setCommentView rebuilds everything.
     */
    @SuppressLint("NewApi")
    public void setCommentViewMore(final int position, LinearLayout linview) {
        linview.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout view;
        for (int j = 0; j < list.get(position).getList().size(); j++) {
            view = (LinearLayout) inflater.inflate(R.layout.activity_news_feedbacklist_item2, null);
            TextView txtname = (TextView) view.findViewById(R.id.txt_name);
            TextView txtinfo = (TextView) view.findViewById(R.id.txt_info);
            TextView txtnum = (TextView) view.findViewById(R.id.txt_lnum);
            TextView txttime = (TextView) view.findViewById(R.id.txt_time);

            txtname.setText(list.get(position).getList().get(j).getNickname());
            txtinfo.setText(list.get(position).getList().get(j).getContent());
            String time_tz = DateOpt.friendly_time(list.get(position).getList().get(j).getCreate_time() + "000");
            txttime.setText(time_tz);
            txtnum.setText(String.valueOf(j + 1) + "楼");
            final int indexj = j;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWindow(v);
                    comment = list.get(position).getList().get(indexj);
                    insideindex = indexj;
                    outsideindex = position;
                }
            });

            linview.addView(view);
        }
    }

    /**
     * Whether the item counts as collected. It decides whether the next collect request sends "0"
     * or "1", and which toolbar icon shows.
     */
    private boolean isCollect = true;
    /**
     * Sends the request that matches the current state: "0" when collected and "1" when not. On
     * success, the new state is read from the local collect cache rather than from the response.
     */
    private void getDataFromNetWork_Collect() {
        NewsCollectTask task = new NewsCollectTask(VideoDetailActivity.this, this.newid, this.typeCode, CNApplication.getUserID(),
                isCollect ? "0" : "1", "", new ThreadBackListener<CodeMsg>() {

            @Override
            public void success(CodeMsg result) {
                if (VideoDetailActivity.this.m_Dialog != null && VideoDetailActivity.this.m_Dialog.isShowing()) {
                    VideoDetailActivity.this.m_Dialog.dismiss();
                }
                // The cache text gets a leading "_" so the first id can match like the others. For
                // example, "12_34_" becomes "_12_34_", which contains "_34_" but not "_3_".
                isCollect = ("_" + CacheCollect.getData(VideoDetailActivity.this)).contains("_" + newid + "_");
                imgcollect.setImageResource(isCollect?R.drawable.icon_tool_collected:R.drawable.icon_tool_collect);
                if (result != null) {
                    // Code "20000" opens the login screen; any other code is passed to CodeToast.
                    if (result.getCode().equals("20000")) {
                        Intent intent = new Intent();
                        intent.setClass(VideoDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        CodeToast.showToast(VideoDetailActivity.this, result.getCode());
                    }
                }

            }

            @Override
            public void failure(int result, String data) {
                if (VideoDetailActivity.this.m_Dialog != null && VideoDetailActivity.this.m_Dialog.isShowing()) {
                    VideoDetailActivity.this.m_Dialog.dismiss();
                }
            }
        });
    };

    /**
     * Builds fresh Weibo authorization info and an SSO handler on each call, keeping the handler
     * so onActivityResult can forward results to it. It then shares shareTitle as both title and
     * text, with the first thumbnail or "" as the image.
     */
    private void share() {

        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
                "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog," + "invitation_write");
        mSsoHandler = new SsoHandler(this, authInfo);
        if (thumblist.size() > 0) {
            UtilShare.SharePlus(VideoDetailActivity.this, shareTitle, shareTitle, shareUrl, thumblist.get(0), shareListener,
                    mSsoHandler, authInfo);

        } else {
            UtilShare.SharePlus(VideoDetailActivity.this, shareTitle, shareTitle, shareUrl, "", shareListener, mSsoHandler,
                    authInfo);
        }
    }

    /**
     * Reports the outcome of every share call made here with long toasts; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(VideoDetailActivity.this, "成功了", Toast.LENGTH_LONG).show();
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(VideoDetailActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(VideoDetailActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Fades an image in only the first time its URI is displayed. The static synchronized list is
     * shared by all instances in the process and grows by one entry for each new URI.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // The fade lasts 500 ms, and the URI is recorded so later displays appear
                    // without animation.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
    /**
     * Loads an embedding page in an off-screen WebView. Once the page finishes loading, it injects
     * a script that reads the first video element's src and passes it to myObj.showSource. Each
     * call replaces wb.
     */
    public void getiFrameOriganUrl(String url,final String type) {
        wb = new WebView(this);
        wb.getSettings().setLoadsImagesAutomatically(true);
        // The bridge is registered before loadUrl, so window.myObj already exists when the
        // injected script runs.
        wb.addJavascriptInterface(new InJavaScriptLocalObj(), "myObj");
        wb.setWebViewClient(new WebViewClient() {
            // 页面加载结束时的接口
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // If the page has no video element, the script throws before calling showSource,
                // and no address arrives. The type "2" branch repeats the scan after 2000 ms for
                // pages that add the element late.
                wb.loadUrl("javascript:(function getNewsVideo(){var video=document.getElementsByTagName('video')[0];window.myObj.showSource(video.src);})()");
                if ("2".equals(type)) {
                    //处理youku 找不到video的情况
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            wb.loadUrl("javascript:(function getNewsVideo(){var video=document.getElementsByTagName('video')[0];window.myObj.showSource(video.src);})()");
                        }
                    }, 2000);
                }
            }
        });
        WebSettings webSettings =  wb.getSettings();
        // A fixed mobile-browser user agent replaces the WebView default for every request this
        // page makes.
        String user_agent = "Mozilla/5.0 (iPhone; CPU iPhone OS 9_3 like Mac OS X) AppleWebKit/601.1 (KHTML, like Gecko) CriOS/49.0.2623.109 Mobile/13E234 Safari/601.1.46";
        webSettings.setUserAgentString(user_agent);
        webSettings.setSupportZoom(true);
        // JavaScript has to be enabled for both the injected scan script and the page's own player
        // code.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(true);// 设置支持离线缓存
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);// 设置离线缓存为8M
        webSettings.setAllowFileAccess(false); // 设置不可访问本地文件
        // Although an 8 MB app cache is configured above, this mode loads the page from the
        // network and not from cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 不使用缓存，只从网络获取数据.
        wb.loadUrl(url);
    }
    //获取新闻收藏关注点赞状态
    private void getDataFromNetWork_NewStatus() {
        // Fetches the collect state for newid and the current user. Only a code starting with "1"
        // stores the model and updates the icon; a failure leaves the initial isCollect as it is.
        NewsStatusTask task = new NewsStatusTask(VideoDetailActivity.this, CNApplication.getUserID(), newid, new ThreadBackListener<NewStatusModel>() {
            @Override
            public void success(final NewStatusModel result) {

                if (result != null) {
                    if (result.getCode().startsWith("1")) {
                        newstatusmodel = result;
                        setbottomdata();
                    }
                }


            }

            @Override
            public void failure(int result, String data) {


            }
        });
    }

    /**
     * Copies getIscollect "1" into both the icon and isCollect, so the next collect tap sends the
     * opposite request. It returns at once if no status has arrived.
     */
    private void setbottomdata() {
        if (newstatusmodel == null) {
            return;
        }

        if (newstatusmodel.getIscollect().equals("1")) {
            imgcollect.setImageResource(R.drawable.icon_tool_collected);
        } else {
            imgcollect.setImageResource(R.drawable.icon_tool_collect);
        }

        isCollect = newstatusmodel.getIscollect().equals("1");
    }
    /**
     * Calls the feed player directly. Flag "1" pauses it if it is playing and sets vp to "2". Flag
     * "0" resumes it only when it is not playing and vp is "2", then resets vp. Trace: starting
     * here gives "1", which pauses the feed player and sets vp to 2; destroying gives "0", which
     * plays it and sets vp to 1; a second "0" then does nothing.
     */
    private void sendpausebroadcast(String flag){
        //处理详情页跳转视频时 播放处于刷新界面的视频  暂停 且 回到详情页点击返回时 继续播放前一个视频
        if(MainNewActivity.player!=null&&MainNewActivity.player.isPlaying()){
            if("1".equals(flag)) {
                vp = "2";
                MainNewActivity.player.pause();
            }
        }else {
            if("0".equals(flag)&&"2".equals(vp)){
                vp="1";
                MainNewActivity.player.play();
            }

        }

    }
}
