/*
 * Shows one audio item's transcript page in a bridged WebView and keeps it in step with the shared
 * player held in MainNewActivity.player. onCreate reads the item ids, list position, playlist
 * category and pay flag from the Intent and loads a local HTML page. When that page finishes
 * loading, the detail is fetched on a thread and setData pushes title, time, body, author,
 * comments, duration and play state to JavaScript handlers, then registers htmlToPlay, which
 * drives the player. A Runnable re-posted every 800 ms sends the playback percent while the view
 * exists, and EventBus string events update the play button. The free flag decides whether a
 * blurred overlay blocks all touches on the page.
 */
package com.fenlalio.news.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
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
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.common.DisplayUtil;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.CommentDialog;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.jsbridge.BridgeHandler;
import com.fenlalio.news.jsbridge.BridgeWebView;
import com.fenlalio.news.jsbridge.BridgeWebViewClient;
import com.fenlalio.news.jsbridge.CallBackFunction;
import com.fenlalio.news.jsbridge.DefaultHandler;
import com.fenlalio.news.localdata.CacheAudioNewList;
import com.fenlalio.news.localdata.CacheCollect;
import com.fenlalio.news.localdata.CacheCommentPraise;
import com.fenlalio.news.localdata.CacheNewImageUrl;
import com.fenlalio.news.localdata.CacheSetFontsize;
import com.fenlalio.news.localdata.CacheSetImgMode;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.CommentListModel;
import com.fenlalio.news.model.CommentModel;
import com.fenlalio.news.model.ModelNewDetailImage;
import com.fenlalio.news.model.NewDetailModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.model.NewStatusModel;
import com.fenlalio.news.pay.alipay.SelectPayTypeActivity;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.CommnetSupportTask;
import com.fenlalio.news.task.CommonTask;
import com.fenlalio.news.task.GetCacheSizeTask;
import com.fenlalio.news.task.NewsCollectTask;
import com.fenlalio.news.task.NewsCommentListTask;
import com.fenlalio.news.task.NewsStatusTask;
import com.fenlalio.news.task.ShareCallbackTask;
import com.fenlalio.news.threadtask.GetAudioDetailThread;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.AudioUtil;
import com.fenlalio.news.util.FileCacheUtil;
import com.fenlalio.news.util.Player;
import com.fenlalio.news.util.UmengCustomShareView;
import com.fenlalio.news.util.UtilNewDetailHtml;
import com.fenlalio.news.util.UtilShare;
import com.fenlalio.news.util.UtilWarnSign;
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
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.robinx.lib.blurview.BlurBehindView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//播放原声
public class AudioPresentationActivity extends BaseActivity {
	/**
	 * Set to null in onDestroy; the polling Runnable, the comment callback and setFreeRece check
	 * for null before using it.
	 */
	private BridgeWebView webView;
	private int maxprogress = 100;
	private int currentprogress = 0;
	private ProgressBar wb_pro;
	private boolean isshow = false;
	/**
	 * Stays null until getAudioPresentation receives a non-empty result; shareNews and the
	 * free-share path return early while it is null.
	 */
	private NewDetailModel model = null;
	/**
	 * onPageFinished compares the loaded URL with this value, so the detail fetch runs only for
	 * this page and not for pages opened from inside it.
	 */
	private String htmlURL = "file:///android_asset/audiopresentation/audio_presentation.html";
	/**
	 * Filled by setData in the same order as the lastindex counter, so an index sent back from the
	 * page's image ids addresses the matching entry here.
	 */
	private List<ModelNewDetailImage> imglist = new ArrayList<ModelNewDetailImage>();// 存放文章中显示的图片

	private CommentListModel commentmodel;
	private NewStatusModel newstatusmodel;
	private String newId = "";
	private String audioId = "";
	/**
	 * Index of this item in the player's list; stays 0 when the Intent has no position extra, and
	 * is -1 when the extra is present but not an int.
	 */
	private int positon;// 该资源在列表的位置,以备播放时使用
	/**
	 * touchx and touchy hold the last ACTION_DOWN point, recorded only while the page is free;
	 * showWindow uses them to place the comment popup.
	 */
	private float touchx = 0;
	private float touchy = 0;
	private long touchxtime = 0;
	/**
	 * isCollect and isPraise are set by setbottomdata from the status request; isCollect is also
	 * re-read from the local cache after a collect request succeeds.
	 */
	private boolean isCollect = false; // 当前活动数据是否收藏
	private boolean isPraise = false; // 当前活动 是否支持 1支持 0不支持
	private LoadingDialog m_Dialog1;

	private ImageView top_right_btn;
	private LinearLayout top_left_btn;
	private LinearLayout lleditcomment;// 底部发表评论
	private RelativeLayout rlshare, rlcomment;// 底部 tab 分享评论
	private Button txtcomment;

	/**
	 * Compared with the player's playSpecial to decide whether the player's list must be replaced;
	 * 100 is handled separately in setMediaPlayerList through the player's listspare list.
	 */
	private int playSpecial = -2; // 播放列表分类, 默认 -2
	/**
	 * Main-thread handler that runs the polling Runnable and is also handed to ShareCallbackTask.
	 */
	private Handler handler = new Handler();
	/**
	 * Holds seconds after setData copies it from the model; setDuration multiplies it in place to
	 * milliseconds.
	 */
	private long duration = 0; // 音频总时长
	/**
	 * isPay is the item's price flag as a string, while free is the derived decision that hides
	 * the overlay; a paid item is still free for a user whose getIsService is "1".
	 */
	private String isPay = "0";// 0 免费 1 收费
	private boolean free = false; // true免费(点播) false 收费(未购)
	/**
	 * Set to true before the invite dialog opens and cleared when the failure event arrives while
	 * sharetype is "2".
	 */
	private boolean invateFriend = false; // true 为邀请好友分享
	private ImageView img_loading;
	private LinearLayout lin_loading, lin_null, lintool;
	private BlurBehindView  layoutReceiveFree;
	private ImageView imgFree, top_left_btn2;
	private Button btnReceiveFree;
	/**
	 * "2" marks a share started from showShareDialog; onEventMainThread acts on share success or
	 * failure only while it is "2" and then resets it to "1".
	 */
	private String sharetype = "1";
	/**
	 * True while this page has asked the player to play; onEventMainThread reads it to tell a
	 * pause of another item apart from a pause of this one.
	 */
	private boolean curPresentPlaying = false;

	/**
	 * Every exit, including the back button through Activity.onBackPressed, returns result code
	 * 123 to the caller.
	 */
	@Override
	// 重写返回方法
	public void finish() {
		super.setResult(123);
		super.finish();
	}

	/**
	 * Order matters: initview must run before loadUrl because it finds the WebView, and the
	 * polling Runnable is first posted 800 ms after the load starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView.setWebContentsDebuggingEnabled(true);// 谷歌调试
		setContentView(R.layout.activity_audio_presentation);
		UmengEventConstant.UmengClickLog(AudioPresentationActivity.this, "presentationviews");
		Intent intent = getIntent();
		// Each extra is read only when present; absent extras leave the field defaults (empty ids,
		// position 0, category -2, isPay "0").
		if (intent.hasExtra("newId")) {
			newId = intent.getStringExtra("newId");
		}
		if (intent.hasExtra("audioId")) {
			audioId = intent.getStringExtra("audioId");
		}
		if (intent.hasExtra("position")) {
			positon = intent.getIntExtra("position", -1);
		}
		if (intent.hasExtra("playSpecial")) {
			playSpecial = intent.getIntExtra("playSpecial", -2);
		}
		// free is true for isPay "0", and for isPay "1" when a logged-in user has getIsService
		// "1"; anything else is false. Without the isPay extra, free stays false while isPay stays
		// "0"; setData later recomputes free from the fetched item.
		if (intent.hasExtra("isPay")) {
			isPay = intent.getStringExtra("isPay");
			if (isPay.equals("1") && CNApplication.userModel != null && CNApplication.userModel.getIsService().equals("1")) {
				free = true;
			} else {
				if (isPay.equals("0")) {
					free = true;
				} else {
					free = false;
				}
			}
		}

		initview();
		webView.loadUrl(htmlURL);
		webView.send("hello");// 手动调用js代码
		setClickListener();
		// Starts the 800 ms progress polling loop; each run re-posts itself until the WebView is
		// gone.
		handler.postDelayed(runnable, 800);

	}

	// 设置分享按钮状态
	public void setShareState() {
		// The handler receives a CodeMsg from AudioUtil.getAudioUrl. Code "10000" shows the share
		// icon (the free variant when isPay is "0") and sets free to true; a null message or any
		// other code shows the plain free icon and sets free to false. In both cases the overlay
		// is updated and imgFree is enabled, so it cannot be tapped before a result arrives.
		Handler handlers = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				CodeMsg codeMsg = (CodeMsg) msg.obj;
				if (codeMsg != null && codeMsg.getCode().equals("10000")) {
					if (isPay.equals("0")) {
						imgFree.setImageResource(R.drawable.icon_audio_freeshare);
					} else {
						imgFree.setImageResource(R.drawable.icon_audio_share);
					}

					free = true;
					setFreeRece(free);
				} else {
					imgFree.setImageResource(R.drawable.icon_audio_free);
					free = false;
					setFreeRece(free);
				}
				imgFree.setEnabled(true);// 只有经过数据判断后,button才能被点击
			}

		};

		// The boolean argument is true when isPay is "0"; the URL is built with auto set to "1".
		new AudioUtil().getAudioUrl(handlers, this, (isPay.equals("0") ? true : false), getRadioUrl("1"), positon, audioId);

	}

	/**
	 * Appends uid, auto and audioId to the base audio URL, each followed by "&", then returns
	 * whatever CommonTask.getGetToken makes of it. With no logged-in user the uid is empty. For
	 * example uid "7", type "1" and audioId "a3" give base + "uid=7&auto=1&audioId=a3&" before the
	 * token step.
	 */
	public String getRadioUrl(String type) {
		String url = "";
		String uid = CNApplication.userModel != null ? CNApplication.userModel.getId() : "";
		url += HttpUrl.getAudioUrl();
		url += "uid=" + uid + "&";
		url += "auto=" + type + "&";
		url += "audioId=" + audioId + "&";
		url = CommonTask.getGetToken(url, this);

		return url;
	}

	/**
	 * Receives string events posted on EventBus and runs on the main thread. Share results matter
	 * only when sharetype is "2"; play and pause events from the notification or the player update
	 * the page button; pay_success restarts the current player item and removes the overlay;
	 * playPre and playNext show the page as paused.
	 */
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Object obj) {
		super.onEventMainThread(obj);

		if (obj != null) {
			String msg = obj.toString();
			// A successful share from showShareDialog is reported through ShareCallbackTask with
			// the current user id and audioId.
			if (msg.equals("weixinfenxiangchenggonngle") && "2".equals(sharetype)) {
				sharetype = "1";

				new ShareCallbackTask().getShareCallbackTask(AudioPresentationActivity.this, CNApplication.getUserID(), audioId, handler);
			} else if (msg.equals("weixinfenxiangshibai") && "2".equals(sharetype)) {
				sharetype = "1";
				invateFriend = false;

			} else if (msg.equals("notificationzanting") || msg.equals("playerzanting")) {
				// The page is switched to paused unless the pause is the one it made of another item
				// before starting its own. The flag is cleared either way.
				if (!curPresentPlaying || MainNewActivity.player.list.get(MainNewActivity.player.currIndex).getAudioId().equals(audioId)) {
					setPlayState(false);
				}
				curPresentPlaying = false;
			} else if (msg.equals("notificationplay") || msg.equals("playerplay")) {
				setPlayState(true);

				curPresentPlaying = true;

			} else if (msg.equals("pay_success")) {
				// Replays the player's current index after payment and drops the overlay, since
				// the item can now be heard.
				curPresentPlaying = true;
				MainNewActivity.player.playAppointForIndex(-1, MainNewActivity.player.currIndex);

				setPlayState(true);
				setFreeRece(true);

			} else if (msg.equals("playPre") || msg.equals("playNext")) {
				// The player moves to another item, so the page button goes to paused.
				setPlayState(false);

			}
		}
	}

	// 点击分享按钮时
	public void setShareClick() {

		// Three paths: a free item shares its public link directly; a free paid item opens the
		// invite dialog; a not-free item sends a guest to login with request 11, or opens
		// showShareDialog when the user's getIsShare is "1", otherwise shows the once-a-month
		// toast.
		if (free) {
			if (isPay.equals("0")) {
				UmengEventConstant.UmengClickLog(AudioPresentationActivity.this, "AudioShare_Free");
				String openurl = "http://www.newsapp.example/m/h5/audio?audioId=" + audioId;
				// Does nothing before the detail is loaded; an item without a thumbnail is shared with no image.
				if (model == null)
					return;
				// The first thumbnail is used as the image when one exists; the title is both the
				// share title and the text.
				UtilShare.newshare(AudioPresentationActivity.this, model.getTitle(), model.getTitle(), openurl, model.getThumblist().size() > 0 ? model.getThumblist().get(0) : "",
						shareListener);

			} else {
				UmengEventConstant.UmengClickLog(AudioPresentationActivity.this, "AudioShare_Please");
				invateFriend = true;
				// 邀请好友
				shareWXdialog();
			}

		} else {

			if (CNApplication.userModel == null) {
				Intent intent = new Intent();
				intent.putExtra("mustLogin", true);
				intent.setClass(AudioPresentationActivity.this, LoginActivity.class);
				startActivityForResult(intent, 11);
			} else {
				UmengEventConstant.UmengClickLog(AudioPresentationActivity.this, "AudioShare_getChance");
				if (CNApplication.userModel != null && CNApplication.userModel.getIsShare().equals("1")) {
					showShareDialog();

				} else {
					Toast.makeText(AudioPresentationActivity.this, "免费听特权每月只有一次哦", Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	/**
	 * 微信好友分享类型
	 */
	private void shareWXdialog() {
		// Content and size are set on the window after show(); the dialog fills the width at the
		// bottom and each of its two entries dismisses it before sharing to WEIXIN or
		// WEIXIN_CIRCLE through shareNews.
		final AlertDialog localAlertDialog = new AlertDialog.Builder(AudioPresentationActivity.this).create();
		localAlertDialog.show();

		localAlertDialog.setCanceledOnTouchOutside(true);
		Window window = localAlertDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setContentView(LayoutInflater.from(AudioPresentationActivity.this).inflate(R.layout.new_share_dialog_two, null));
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);

		LinearLayout sharetoWX = (LinearLayout) window.findViewById(R.id.l1);
		LinearLayout sharetoWXcircle = (LinearLayout) window.findViewById(R.id.l2);

		sharetoWX.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				localAlertDialog.dismiss();
				shareNews(SHARE_MEDIA.WEIXIN);
			}
		});
		sharetoWXcircle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				localAlertDialog.dismiss();
				shareNews(SHARE_MEDIA.WEIXIN_CIRCLE);
			}
		});
	}

	/**
	 * Shares a signed link for this item to WEIXIN_CIRCLE. It reads the user's guid and the model,
	 * so it expects a logged-in user and a loaded item; setShareClick reaches it only when
	 * userModel is not null.
	 */
	private void showShareDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_audio, null);
		final Dialog dialog = new AlertDialog.Builder(AudioPresentationActivity.this).create();
		dialog.show();
		Window wdw = dialog.getWindow();
		wdw.setContentView(view);

		TextView textView = (TextView) view.findViewById(R.id.share_immediately);

		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// Uses the first thumbnail as the share image, or the bundled logo bitmap when the
				// item has no thumbnail.
				if (model.getThumblist().size() > 0) {
					imageurl = new UMImage(AudioPresentationActivity.this, model.getThumblist().get(0));
					imageurl.setThumb(new UMImage(AudioPresentationActivity.this, R.drawable.logo_bgwhite));
				} else {
					Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo_bgwhite);
					imageurl = new UMImage(AudioPresentationActivity.this, bmp);
					imageurl.setThumb(new UMImage(AudioPresentationActivity.this, R.drawable.logo_bgwhite));
				}

				// Must be set before the share starts so that the success or failure event
				// arriving later is handled by onEventMainThread.
				sharetype = "2";

				// 获取url
				String openurl = "http://www.newsapp.example/m/h5/audio?audioId=" + audioId;
				List<NameValuePair> prams = new ArrayList<>();
				prams.add(new BasicNameValuePair("audioId", audioId));
				prams.add(new BasicNameValuePair("shareGuid", CNApplication.userModel.getGuid()));
				// The cSign value is computed by UtilWarnSign.getSign over the same audioId and
				// shareGuid pairs that the link carries, so the two must stay in step.
				openurl = openurl + "&shareGuid=" + CNApplication.userModel.getGuid() + "&cSign=" + UtilWarnSign.getSign(prams);

				UMWeb web = new UMWeb(openurl);
				web.setTitle(model.getTitle());
				web.setThumb(imageurl);
				web.setDescription(model.getTitle());

				new ShareAction(AudioPresentationActivity.this).withText(model.getTitle()).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();
			}

		});
	}

	/**
	 * Re-posts itself every 800 ms while webView is not null; onDestroy also removes pending runs.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			if (webView != null) {
				setcurTimePercent();
				handler.postDelayed(this, 800);

			}
		}
	};

	/**
	 * Sends a percent only when the player is playing, its current entry has this audioId and
	 * newId, and its current index equals positon. curTime * 100 / totalTime uses integer
	 * division, so 92999 ms of 185000 ms gives 50.
	 */
	public void setcurTimePercent() {
		// 根据当前播放资源playSpecial和位置进行判断
		if (MainNewActivity.player.isPlaying() && MainNewActivity.player.list.get(MainNewActivity.player.currIndex).getAudioId().equals(audioId)
				&& MainNewActivity.player.currIndex == positon
				&& MainNewActivity.player.list.get(MainNewActivity.player.currIndex).getId().equals(newId)) {
			long totalTime = Player.mediaPlayer.getDuration();
			long curTime = Player.mediaPlayer.getCurrentPosition();
			long curPercent = 0;
			// If the media player does not report a duration yet, the current list entry's duration
			// in seconds is used instead. For example, "185" becomes 185000 ms, and a position of
			// 92500 ms then gives 50.
			if (totalTime <= 0) {
				totalTime = Integer.parseInt(MainNewActivity.player.list.get(MainNewActivity.player.currIndex).getDuration()) * 1000;
			}
			curPercent = curTime * 100 / totalTime;

			// A result of 0 is not sent, so the page keeps its earlier value until at least 1
			// percent has played.
			if (curPercent > 0)
				setHtmlPercent(String.valueOf(curPercent));

		}

	}

	/**
	 * Only defers to the platform, which ends in the overridden finish and its result code 123.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	/**
	 * setHtmlPercent(设置当前播放进程)
	 * 
	 * @param percent
	 *            void
	 */
	public void setHtmlPercent(String percent) {
		// Sends the percent string to the page's funInJsHtmlPercent handler without waiting for a
		// reply.
		webView.callHandler("funInJsHtmlPercent", percent, null);
	}

	/**
	 * Unlike setcurTimePercent, this checks that positon lies within the player's list instead of
	 * matching the current index. It sets both the page button and curPresentPlaying, so later
	 * pause events are judged against this state.
	 */
	public void setPlaying() {
		if (MainNewActivity.player.isPlaying() && MainNewActivity.player.list.get(MainNewActivity.player.currIndex).getAudioId().equals(audioId)
				&& positon > -1 && positon < MainNewActivity.player.list.size() && MainNewActivity.player.list.get(MainNewActivity.player.currIndex).getId().equals(newId)) {

			setPlayState(true);
			curPresentPlaying = true;
		} else {
			curPresentPlaying = false;
			setPlayState(false);
		}
	}

	/**
	 * setPlayState(设置播放状态)
	 * 
	 * @param falg true为播放 false为停止 void
	 */
	public void setPlayState(boolean falg) {
		// The page receives "1" for playing and "0" for stopped through funInJsPlayState.
		String s = "0";
		if (falg) {
			s = "1";
		}

		webView.callHandler("funInJsPlayState", s, null);
	}

	/**
	 * Results go to the share SDK first, and to the Weibo SSO handler when one exists and data is
	 * present. Request 11 (login or receive-free) and request 12 with a true hasLogin extra redraw
	 * the overlay by the same rule as onCreate; request 1 (comment list) refreshes the comment
	 * count.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		if (mSsoHandler != null && (null != data)) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if (requestCode == 11) {

			// Only the overlay changes here; the free field keeps its earlier value until
			// setShareState or setData runs again.
			if (isPay.equals("0")) {
				setFreeRece(true);
			} else if (CNApplication.userModel != null && CNApplication.userModel.getIsService().equals("1")) {
				setFreeRece(true);
			} else {
				setFreeRece(false);
			}
		} else if (requestCode == 12) {
			if (data != null) {
				if (data.hasExtra("hasLogin") && data.getBooleanExtra("hasLogin", false)) {
					if (isPay.equals("0")) {
						setFreeRece(true);
					} else if (CNApplication.userModel != null && CNApplication.userModel.getIsService().equals("1")) {
						setFreeRece(true);
					} else {
						setFreeRece(false);
					}
				}

			}
		} else if (requestCode == 1) {
			getAudioStatus();
		}

	}

	/**
	 * When free, the overlay is hidden and the listeners return false, so the WebView and tool bar
	 * still get their touches while the down position is recorded. When not free, the overlay is
	 * shown and both listeners return true, consuming every touch so the page cannot be scrolled
	 * or tapped. The null check for webView applies only to the free branch.
	 */
	public void setFreeRece(boolean isFree) {
		if (isFree) {
			layoutReceiveFree.setVisibility(View.GONE);
			if (null == webView) {
				return;
			}
			webView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// The last down position is kept so that a comment tap from the page can
						// open its popup near the finger.
						touchx = event.getX();
						touchy = event.getY();
						touchxtime = System.currentTimeMillis();
						break;
					case MotionEvent.ACTION_UP:
						break;
					}

					return false;
				}
			});
			lintool.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					return false;
				}
			});
		} else {
			layoutReceiveFree.setVisibility(View.VISIBLE);
			// 禁止页面滑动事件
			webView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					return true;
				}

			});
			lintool.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					return true;
				}
			});
		}
	}

	/**
	 * JavaScript, DOM storage and file access are enabled for the local asset page, and
	 * LOAD_CACHE_ELSE_NETWORK makes the WebView use cached copies whenever they exist. The app
	 * cache limit is 1024 * 1024 * 8 = 8388608 bytes.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initview() {
		wb_pro = (ProgressBar) findViewById(R.id.wb_pro);
		webView = (BridgeWebView) findViewById(R.id.wbvv);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.setDefaultHandler(new DefaultHandler());

		webView.setWebViewClient(new MyWebViewClient(webView));
		webView.setWebChromeClient(chromeClient);

		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);

		webSettings.setDomStorageEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setUseWideViewPort(true);

		webSettings.setAppCacheEnabled(true);

		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);

		webSettings.setAllowFileAccess(true);

		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		top_left_btn = (LinearLayout) findViewById(R.id.top_left_btn);
		top_right_btn = (ImageView) findViewById(R.id.top_right_btn);
		// The top right button is hidden here; its click is still wired to showsharedialog through
		// the shared listener.
		top_right_btn.setVisibility(View.GONE);
		top_right_btn.setImageResource(R.drawable.icon_live_share);
		lleditcomment = (LinearLayout) findViewById(R.id.lleditcomment);
		rlshare = (RelativeLayout) findViewById(R.id.rlshare);
		rlcomment = (RelativeLayout) findViewById(R.id.rlcomment);
		txtcomment = (Button) findViewById(R.id.txtcomment);
		img_loading = (ImageView) findViewById(R.id.img_loading);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.img_animation);
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		img_loading.startAnimation(animation);

		lin_loading = (LinearLayout) findViewById(R.id.lin_loading);
		// The spinner stays visible until setData runs or the detail request comes back empty.
		lin_loading.setVisibility(View.VISIBLE);

		lin_null = (LinearLayout) findViewById(R.id.lin_null);
		lin_null.setVisibility(View.GONE);
		lintool = (LinearLayout) findViewById(R.id.lintool);
		// The tool bar stays hidden until setData has filled the page.
		lintool.setVisibility(View.GONE);
		imgFree = (ImageView) findViewById(R.id.imgFree);
		// Stays disabled until setShareState's handler has the server result.
		imgFree.setEnabled(false); // button 点击不可用状态
		layoutReceiveFree = (BlurBehindView) findViewById(R.id.layoutReceiveFree);
		layoutReceiveFree.updateMode(2).blurRadius(2).sizeDivider(10);
		top_left_btn2 = (ImageView) findViewById(R.id.top_left_btn2);
		txtprice = (TextView) findViewById(R.id.txtprice);
		txtOriginalPrice = (TextView) findViewById(R.id.txtOriginalPrice);
		txtOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

		btnReceiveFree = (Button) findViewById(R.id.btnReceiveFree);
		txt_pay = (TextView) findViewById(R.id.txt_pay);

		// Same free rule as onCreate, with an extra null check on getIsService.
		if (isPay.equals("0")) {
			setFreeRece(true);
		} else {
			if (isPay.equals("1") && CNApplication.userModel != null && CNApplication.userModel.getIsService() != null && CNApplication.userModel.getIsService().equals("1")) {
				setFreeRece(true);

			} else {
				setFreeRece(false);
			}
		}

	}

	/**
	 * Every view here uses the single listener, which tells them apart by view id.
	 */
	public void setClickListener() {
		lleditcomment.setOnClickListener(listener);
		rlshare.setOnClickListener(listener);
		rlcomment.setOnClickListener(listener);
		top_left_btn.setOnClickListener(listener);
		top_right_btn.setOnClickListener(listener);
		top_left_btn2.setOnClickListener(listener);
		btnReceiveFree.setOnClickListener(listener);

		txt_pay.setOnClickListener(listener);

	}

	/**
	 * Each override only calls the default behaviour.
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
	};

	/**
	 * Sets the flag only; callers hide the progress bar themselves.
	 */
	private void stopPro() {
		isshow = true;
	}

	/**
	 * Resets the progress values and shows the bar before a navigation inside the page.
	 */
	private void startPro() {
		isshow = false;
		currentprogress = 0;
		maxprogress = 100;
		wb_pro.setMax(100);
		wb_pro.setVisibility(View.VISIBLE);
	}

	/**
	 * Extends the bridge client so that bridge traffic is still handled by super in each callback.
	 */
	class MyWebViewClient extends BridgeWebViewClient {

		public MyWebViewClient(BridgeWebView webView) {
			super(webView);
		}

		/**
		 * Shows the progress bar for each navigation and leaves the return value to the bridge
		 * client.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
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

			// The detail is requested only after the local page has loaded, so its JavaScript
			// handlers exist when setData calls them.
			if (url.equals(htmlURL)) {
				getAudioPresentation();

			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			// Hides the progress bar when loading fails.
			wb_pro.setVisibility(View.GONE);
			stopPro();
		}

	}

	// 获取原声详情信息
	public void getAudioPresentation() {

		// The thread posts a list of items for audioId to this handler, and the first entry is
		// copied field by field into a new NewDetailModel before setData runs. An empty list hides
		// the spinner, shows the expired-item toast and leaves model null.
		new GetAudioDetailThread().GetAudioDetail(this, new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				List<NewModel> _newsList = (List<NewModel>) msg.obj;
				if (_newsList.size() > 0) {
					NewModel _news = _newsList.get(0);
					model = new NewDetailModel();
					model.setContent(_news.getContent());
					model.setTitle(_news.getTitle());
					model.setChannel(_news.getChannel());
					model.setSendtime(_news.getSendtime());
					model.setChannelId(_news.getChannelId());
					model.setId(_news.getId());
					model.setUrl(_news.getUrl());
					model.setOid(_news.getOid());
					model.setTypeCode(_news.getTypeCode());
					model.setShare_url(_news.getShare_url());
					model.getThumblist().addAll(_news.getThumblist());
					model.setAuthorlist(_news.getAuthorlist());
					model.getAuthors().addAll(_news.getAuthors());
					model.setAuthor(_news.getAuthor());
					model.setRecommend_title(_news.getRecommend_title());

					model.getImglist().addAll(_news.getImage());
					// The duration string is parsed as whole seconds; a null or empty value leaves
					// the model's duration as it was.
					if (_news.getDuration() != null && !_news.getDuration().equals(""))
						model.setDuration(Long.parseLong(_news.getDuration()));
					model.setIsPay(_news.getIsPay());

					setData();// 赋值展示

				} else {
					img_loading.clearAnimation();
					lin_loading.setVisibility(View.GONE);
					Toast.makeText(AudioPresentationActivity.this, "文稿数据过期，看看其他新闻吧", Toast.LENGTH_LONG).show();
					return;
				}
			}
		}, audioId);

	}

	/**
	 * These three views are looked up in initview and txt_pay also gets the shared click listener.
	 */
	private TextView txtprice;
	private TextView txtOriginalPrice;
	private TextView txt_pay;

	/**
	 * 填充数据
	 */
	@SuppressLint("DefaultLocale")
	public void setData() {
		// Fills the page from model. Each body marker <!--IMG#i--> is replaced, removed or turned
		// into a tap-to-load block; then title, send time, body, font size, author, atlas and
		// latest comments are pushed to the page, play state and duration set, free recomputed and
		// the play handler registered.
		lin_loading.setVisibility(View.GONE);
		img_loading.clearAnimation();
		wb_pro.setVisibility(View.GONE);

		String content = model.getContent();

		stopPro();
		lintool.setVisibility(View.VISIBLE);

		String netmode = CacheSetImgMode.getData(this);
		int lastindex = 0;
		// Display width is the view width converted to dip minus 30. If that gives 360, showwidth
		// is 330, and a pixel value "640*480" gives 330 * 480 / 640 = 247.
		for (int i = 0; i < model.getImglist().size(); i++) {
			int widths = 3, heigths = 2;
			int windwidth = DisplayUtil.px2dip(this, webView.getWidth());
			int showwidth = windwidth - 30;
			int showheight;
			try {
				// The pixel string is split on "*"; when parsing fails, widths falls back to 3
				// while heigths keeps whatever value it already had, 2 if the first part failed.
				widths = Integer.valueOf(model.getImglist().get(i).getPixel().replace("*", "##").split("##")[0]);
				heigths = Integer.valueOf(model.getImglist().get(i).getPixel().replace("*", "##").split("##")[1]);
			} catch (Exception e) {
				widths = 3;
			}
			showheight = showwidth * heigths / widths;

			String repalementtag = "<!--IMG#" + i + "-->";

			// Images with either side below 4 are removed from the body, so the 3 by 2 fallback
			// never yields an image.
			if (widths >= 4 && heigths >= 4) {

				// In image mode "1", on a network type other than 1, an image whose URL is not
				// cached becomes a tap-to-load block with the default picture and a height of
				// showwidth * 1.6 / 3, e.g. 330 gives 176. It is stored as not shown, so showimg
				// loads it on tap.
				if (netmode.equals("1") && CNApplication.currentnettype != 1 && !CacheNewImageUrl.isexist(this, model.getImglist().get(i).getSrc())) {
					String replacement = "<div class=\"ck-main\"><span id=\"spanid" + lastindex + "\">[点击加载]</span><div class=\"ck-cell\">" + "<img id=\"imgdetail" + lastindex
							+ "\"" + "onclick=\"showimg(&apos;" + lastindex + "&apos;)\" src=\"" + "plugin_default.png" + "\" alt=\"\" style=\"width: " + showwidth
							+ "px;  height: " + (int) (showwidth * 1.6F / 3) + "px;\" />" + "</div></div>";
					lastindex++;
					content = content.replace(repalementtag, replacement);
					model.getImglist().get(i).setIsshowed(false);
					imglist.add(model.getImglist().get(i));
				} else {
					// Any other kept image is inserted with its real source and its URL saved, so
					// later visits show it directly. lastindex counts only kept images, so ids
					// imgdetail0, imgdetail1 and so on match imglist indexes.
					CacheNewImageUrl.saveurl(this, model.getImglist().get(i).getSrc());
					String replacement = "<img id=\"imgdetail" + lastindex + "\" " + "onclick=\"showimg(&apos;" + lastindex + "&apos;)\" src=\"" + model.getImglist().get(i).getSrc()
							+ "\" alt=\"\" style=\"width: " + showwidth + "px;  height: " + showheight + "px;\" />";

					content = content.replace(repalementtag, replacement);
					lastindex++;
					model.getImglist().get(i).setIsshowed(true);
					imglist.add(model.getImglist().get(i));

				}
			} else {
				content = content.replace(repalementtag, "");
			}

		}

		// The showImg bridge handler is registered only when the item has images.
		if (model.getImglist().size() > 0) {
			webView.registerHandler("showImg", new BridgeHandler() {
				@Override
				public void handler(String data, CallBackFunction function) {
					showimg(data);
				}
			});

		}

		if (model != null && model.getTitle() != null) {
			webView.callHandler("funInJssetTitle", model.getTitle(), callJsFinish);
		}

		// The send time is skipped when null, empty or "0"; otherwise it is parsed as a long and
		// formatted by DateOpt.LongToStr.
		if (model.getSendtime() != null && !model.getSendtime().equals("") && !model.getSendtime().equals("0")) {
			webView.callHandler("funInJssetFBTime", DateOpt.LongToStr(Long.valueOf(model.getSendtime())), callJsFinish);
		}

		// Tabs and line breaks are removed and single quotes escaped before the body goes to the
		// page.
		content = html(content);

		webView.callHandler("functionInJs", content, callJsFinish);

		String textSize = CacheSetFontsize.getData(this);
		setFontSize(textSize);
		getAudioStatus();

		model.getAuthorlist().clear();

		if (model.getAuthor() != null && !model.getAuthor().equals("")) {
			String str_Author = UtilNewDetailHtml.getAuthorHtml(model.getAuthor());
			str_Author = html(str_Author);
			webView.callHandler("funInJsSetAuthor", str_Author, callJsFinish);
		}
		String html = "";

		// 相关图集
		if (model.getAtlaslist().size() > 0) {
			// For each related atlas entry the template's imgurl1, imgurl2, imgurl3 and clickindex
			// are filled and the entry's ref marker in content is replaced; each entry needs at
			// least three content images.
			for (int i = 0; i < model.getAtlaslist().size(); i++) {

				html = getATLASHtml();
				html = html.replace("imgurl1", model.getAtlaslist().get(i).getContentlist().get(0).getSrc())
						.replace("imgurl2", model.getAtlaslist().get(i).getContentlist().get(1).getSrc())
						.replace("imgurl3", model.getAtlaslist().get(i).getContentlist().get(2).getSrc()).replace("clickindex", String.valueOf(i));

				content = content.replace(model.getAtlaslist().get(i).getRef(), html);

			}

		}

		getLastComment();

		setPlaying();

		// The model duration is in seconds; setDuration turns it into milliseconds and a time
		// string.
		duration = model.getDuration();// 秒
		setDuration();

		// The fetched item's isPay replaces the Intent value in this decision; a null isPay counts
		// as not free.
		if (model.getIsPay() != null && model.getIsPay().equals("1") && CNApplication.userModel != null && CNApplication.userModel.getIsService().equals("1")) {
			free = true;
		} else {
			if (model.getIsPay() != null && model.getIsPay().equals("0")) {
				free = true;
			} else {
				free = false;
			}
		}
		setFreeRece(free);
		setShareState();

		// "1" from the page means play: the player is paused, its list replaced when the category
		// differs or is 100, then resumed if it is already on positon and curOK is set, else asked
		// to play positon. Any other value pauses the player.
		webView.registerHandler("htmlToPlay", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				if (data.equals("1")) {
					curPresentPlaying = true;
					if (MainNewActivity.player.isPlaying()) {
						MainNewActivity.player.pause();
					}
					if (MainNewActivity.player.playSpecial != playSpecial || MainNewActivity.player.playSpecial == 100) {
						setMediaPlayerList();
					}

					if (MainNewActivity.player.currIndex == positon&&MainNewActivity.player.curOK) {
						MainNewActivity.player.play();
					} else {
						if (positon > -1 && positon < MainNewActivity.player.list.size()) {
							MainNewActivity.player.playAppointForIndex(-1, positon);
						} else {
							// A positon outside the player's list cannot be played, so only a
							// toast is shown.
							Toast.makeText(AudioPresentationActivity.this, "数据出错了!", Toast.LENGTH_SHORT).show();
						}
					}

				} else {
					curPresentPlaying = false;
					if (MainNewActivity.player.isPlaying()) {
						MainNewActivity.player.pause();
					}

				}
			}
		});

	}

	/**
	 * The index comes from the page as a string. A shown image opens the pager with all sources in
	 * imglist and that index; an image not yet shown is loaded in place and marked shown, so the
	 * next tap opens the pager.
	 */
	public void showimg(String data) {
		int index = Integer.valueOf(data);
		// 判断是显示 还是 加载.
		if (imglist.get(index).isIsshowed()) {
			List<String> list_Img = new ArrayList<String>();
			for (ModelNewDetailImage img : imglist) {
				list_Img.add(img.getSrc());
			}

			Intent intent = new Intent();
			intent.putExtra("imglist", (Serializable) list_Img);
			intent.putExtra("index", Integer.valueOf(data));
			intent.setClass(AudioPresentationActivity.this, NewsDetailPagerImagesActivity.class);
			AudioPresentationActivity.this.startActivity(intent);
		} else {

			clickShowimg(imglist.get(index), data);
			imglist.get(index).setIsshowed(true);

		}
	}

	/**
	 * Sizes the image with the same width and pixel rule as setData, first swaps in a loading
	 * picture and then the real source, both keyed by imgdetail and spanid with the given
	 * position.
	 */
	public void clickShowimg(ModelNewDetailImage modelimg, String pos) {

		int windwidth = DisplayUtil.px2dip(this, webView.getWidth());
		int showwidth = windwidth - 30;

		int showheight;
		int widths = 3, heigths = 2;
		try {
			widths = Integer.valueOf(modelimg.getPixel().replace("*", "##").split("##")[0]);
			heigths = Integer.valueOf(modelimg.getPixel().replace("*", "##").split("##")[1]);
		} catch (Exception e) {
			widths = 3;
		}
		showheight = showwidth * heigths / widths;

		String json1 = "{\"id\":\"imgdetail" + pos + "\",\"src\":\"loading.png\",\"sid\":\"spanid" + pos + "\"}";
		webView.callHandler("setimgloadpngsrc", json1, callJsFinish);

		// Saving the URL means setData inserts this image directly the next time the item is
		// opened.
		CacheNewImageUrl.saveurl(this, modelimg.getSrc());
		String json2 = "{\"id\":\"imgdetail" + pos + "\",\"width\":\"" + showwidth + "px\",\"height\":\"" + showheight + "px\",\"src\":\"" + modelimg.getSrc() + "\",\"sid\":\"spanid" + pos
				+ "\"}";
		webView.callHandler("setimgsrc", json2, callJsFinish);

	}

	/**
	 * Shared no-op reply for calls that need a callback argument.
	 */
	CallBackFunction callJsFinish = new CallBackFunction() {
		@Override
		public void onCallBack(String data) {
		}
	};

	/**
	 * setDuration(显示音频总时长)
	 */
	private void setDuration() {
		// Converts the seconds field to milliseconds in place before formatting; 185 seconds
		// becomes 185000 ms and the page shows "03:05".
		duration = duration * 1000;// 秒转毫秒
		String durationTime = getTime(duration);
		webView.callHandler("funInJssetTime", durationTime, null);
	}

	/**
	 * setMediaPlayer(根据专题分类和当前的资源列表 初始化调整数据和内容)
	 * 
	 * 
	 * void
	 */
	public void setMediaPlayerList() {
		// Brings the player's list in line with this page's category. A different category other
		// than 100 resets the player with the cached audio list; category 100 swaps in listspare
		// unless it already matches by first audioId; the same category resets with category 0
		// when the first ids differ.
		List<NewModel> lists = new ArrayList<NewModel>();
		lists.addAll(CacheAudioNewList.getList(this));

		if (MainNewActivity.player != null && MainNewActivity.player.playSpecial != playSpecial && playSpecial != 100) {
			MainNewActivity.player.pause();
			MainNewActivity.player.resetData(lists, playSpecial);

		} else {
			if (MainNewActivity.player != null && playSpecial == 100) {
				// When the player's first entry already has listspare's first audioId, the list is
				// taken to be in place and nothing changes.
				if (MainNewActivity.player.list.size() > 0 && MainNewActivity.player.list.get(0).getAudioId().equals(MainNewActivity.player.listspare.get(0).getAudioId())) {
					return;
				}
				MainNewActivity.player.pause();
				MainNewActivity.player.resetData(MainNewActivity.player.listspare, playSpecial);
				// listspare is emptied after it has been handed to resetData.
				MainNewActivity.player.listspare.clear();
			} else if (MainNewActivity.player != null && !lists.get(0).getId().equals(MainNewActivity.player.list.get(0).getId())) {

				MainNewActivity.player.resetData(lists, 0);
			}

		}

	}

	/**
	 * setZisize stores and sends "1", "2" or "3" here.
	 */
	public void setFontSize(String type) {
		webView.callHandler("funInJsSetFont", type, null);
	}

	/**
	 * Opens ScrollviewTabActivity for each author in the model whose uid equals the given id.
	 */
	public void clickauthor(String authorid) {
		if (model != null) {
			if (model.getAuthorlist().size() > 0) {
				for (int i = 0; i < model.getAuthorlist().size(); i++) {
					if (model.getAuthorlist().get(i).getUid().equals(authorid)) {
						Intent intent = new Intent();
						intent.setClass(AudioPresentationActivity.this, ScrollviewTabActivity.class);
						intent.putExtra("model", (Serializable) model.getAuthorlist().get(i));
						startActivity(intent);

					}
				}
			}
		}
	}

	/**
	 * Requests five comments in descending create_time order. On success the result is stored for
	 * the reply popup; if the page still exists and comments were returned, their HTML is built,
	 * single quotes removed, line breaks stripped and sent, and the like handler registered;
	 * otherwise the section is hidden. Failures are ignored.
	 */
	private void getLastComment() {

		NewsCommentListTask newsCommentListTask = new NewsCommentListTask(this, "5", "desc", model.getId(), model.getTypeCode(), "create_time", "", "",
				new ThreadBackListener<CommentListModel>() {

					@Override
					public void success(CommentListModel t) {
						commentmodel = t;
						if (null == webView) {
							return;
						}
						if (commentmodel != null && commentmodel.getList().size() > 0) {
							String CommentHtml = UtilNewDetailHtml.getLastCommentHtml(commentmodel.getList(), AudioPresentationActivity.this);
							setLastCommentListVis("1");
							CommentHtml = CommentHtml.replace("'", "");
							CommentHtml = html(CommentHtml);
							setlastCommentList(CommentHtml);

							webView.registerHandler("commentzan", new BridgeHandler() {

								@Override
								public void handler(String data, CallBackFunction function) {

									// The comment id is saved locally as liked before the request
									// is sent.
									CacheCommentPraise.savecommentid(AudioPresentationActivity.this, data);
									getDataFromNetWork_Support(data);

								}
							});

						} else {
							setLastCommentListVis("0");
						}

					}

					@Override
					public void failure(int code, String message) {

					}
				});

	}

	private void getDataFromNetWork_Support(String commentId) {
		// Sends a support request for the comment; success and failure results are both ignored.
		new CommnetSupportTask(AudioPresentationActivity.this, commentId, CNApplication.getUserID(), "1", "", model.getTypeCode(), new ThreadBackListener<CodeMsg>() {

			@Override
			public void success(CodeMsg t) {

			}

			@Override
			public void failure(int code, String message) {

			}
		});

	}

	/**
	 * 显示最新评论数据
	 * 
	 * 
	 */
	public void setLastCommentListVis(String falg) {

		// Also registers the reply and more-comments handlers on each call, whether the section is
		// shown or hidden.
		webView.callHandler("setHotCommentListVis", falg, null);

		webView.registerHandler("commentReply", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {

				// Data is "index,childIndex". "2,-1" opens the popup for the third comment, and
				// "2,0" for the first reply under it.
				String[] strs = data.split(",");
				String childIndex = strs[1];
				data = strs[0];
				if (childIndex.equals("-1")) {
					int i = Integer.valueOf(data);

					showWindow(webView, (int) touchx, (int) touchy, commentmodel.getList().get(i));
				} else {
					int i = Integer.valueOf(data);
					int j = Integer.valueOf(childIndex);
					showWindow(webView, (int) touchx, (int) touchy, commentmodel.getList().get(i).getList().get(j));
				}

			}
		});

		webView.registerHandler("scanMoreComment", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {

				// Opens the full comment list for this item with its id, type, oid, share link,
				// title and thumbnails.
				Intent intent = NewsCommentListActivity.getIntent(AudioPresentationActivity.this, model.getId(), model.getTypeCode(), model.getOid(), model.getShare_url(), model
						.getTitle(), model.getThumblist(), "");
				startActivity(intent);
			}

		});

	}

	/**
	 * view and popupWindow are created on the first showWindow and reused; popComment is the
	 * comment the popup's buttons act on.
	 */
	private View view;
	private PopupWindow popupWindow;
	private CommentModel popComment;// 弹出框当前操作的评论
	private SsoHandler mSsoHandler;

	/**
	 * 弹出回复，复制，分享 选择框
	 * 
	 * @param parent
	 * @param x
	 * @param y
	 */
	private void showWindow(View parent, int x, int y, final CommentModel comment) {
		// The popup and its button listeners are built once; because the listeners read
		// popComment, updating it here makes them act on the comment just tapped.
		popComment = comment;
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.pop_comment, null);

			Button btn_reply = (Button) view.findViewById(R.id.btn_reply);
			Button btn_copy = (Button) view.findViewById(R.id.btn_copy);
			Button btn_report = (Button) view.findViewById(R.id.btn_report);
			btn_report.setText("分享");

			btn_reply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					CommentDialog.InterfaceComment commentint = new CommentDialog.InterfaceComment() {
						@Override
						public void addcomment(String comment, String type) {

						}

					};

					// The reply dialog gets the tapped comment as its target; its add callback
					// does nothing here.
					new CommentDialog(AudioPresentationActivity.this, model.getId(), popComment, model.getOid(), "", model.getChannelId(), "15", commentint, "NewsCommentListActivity", false)
							.show();
					popupWindow.dismiss();
				}
			});


			btn_copy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// API levels above HONEYCOMB use the content ClipboardManager, others the
					// older text one; both copy the comment text.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
						ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						clip.setText(popComment.getContent()); // 复制
						Toast.makeText(AudioPresentationActivity.this, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
					} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
						android.text.ClipboardManager c = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						c.setText(popComment.getContent()); // 复制
						Toast.makeText(AudioPresentationActivity.this, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
					}
					popupWindow.dismiss();

				}
			});

			btn_report.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The share uses the item title and the comment text, with the first thumbnail
					// when there is one.
					if (model.getThumblist().size() > 0 && popComment != null)
						UtilShare.newshare(AudioPresentationActivity.this, model.getTitle(), popComment.getContent(), model.getShare_url(), model.getThumblist().get(0), shareListener);
					else
						UtilShare.newshare(AudioPresentationActivity.this, model.getTitle(), popComment.getContent(), model.getShare_url(), "", shareListener);

					popupWindow.dismiss();
				}
			});

			// Width 550 and height 150 in pixels.
			popupWindow = new PopupWindow(view, 550, 150);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager manager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
		// Centres the popup horizontally: on a 1080 px wide display xPos is 540 - 275 = 265.
		int xPos = manager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
		// The vertical offset is the touch y minus the screen height, plus 50 dip in pixels and 50
		// more.
		popupWindow.showAsDropDown(parent, xPos, y - CNApplication.mScreenHeight + DisplayUtil.dip2px(this, 50) + 50);
	}

	/**
	 * setlastCommentList(最新评论)
	 * 
	 * @param html
	 *            void
	 */
	public void setlastCommentList(String html) {
		webView.callHandler("setHotCommentList", html, null);

	}

	/**
	 * getATLASHtml(获取相关图集模版html)
	 * 
	 * @return String
	 */
	private String getATLASHtml() {
		// Reads the atlas template from assets line by line, adding "\n" after each line; returns
		// an empty string when the file cannot be opened or read.
		String result = "";
		InputStream inputStream = null;
		try {
			inputStream = getAssets().open("audiopresentation/ATLASHtml.txt");
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		if (null != inputStream)
			try {

				InputStreamReader isr = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(isr);
				String line = "";
				StringBuffer buffer = new StringBuffer("");
				while ((line = bufferedReader.readLine()) != null) {
					buffer.append(line);
					buffer.append("\n");

				}
				result = buffer.toString();
			} catch (Exception e1) {

			}

		return result;
	}

	/**
	 * Holds only the context it was created with.
	 */
	public class JavaScriptObject {
		private Context mContext;

		public JavaScriptObject(Context context) {
			this.mContext = context;
		}

	}

	// 去掉制表与换行并转义单引号,便于传给js
	public static String html(String content) {
		// Returns "" for null; otherwise removes tabs, newlines and carriage returns and escapes
		// single quotes. For example "a'b\n" becomes a\'b.
		if (content == null)
			return "";
		String html = content;
		html = html.replaceAll("[\\t\\n\\r]", "");
		html = html.replace("'", "\\'");
		return html;
	}

	/**
	 * Formats milliseconds as mm:ss, adding an unpadded hour prefix from one hour up, with minutes
	 * taken modulo 60. 185000 gives "03:05"; 3725000 gives s = 3725, seconds 5, minutes 62 % 60 =
	 * 2, hours 1, so "1:02:05".
	 */
	public String getTime(long time) {
		long s = time / 1000;
		long seconds = s % 60;
		String format = ":" + seconds;
		if (seconds > 9) {
			format = ":" + seconds;
		} else {
			format = ":" + 0 + seconds;
		}

		long minutes = s / 60;
		minutes = minutes % 60;
		if (minutes > 9) {
			format = minutes + format;
		} else {
			format = "0" + minutes + format;
		}
		long h = s / 60 / 60;
		if (h > 0) {
			format = h + ":" + format;
		}
		return format;
	}

	/**
	 * getDataFromNetWork_Collect收藏请求 根据isCollect的值 void
	 */
	private void getDataFromNetWork_Collect() {
		// Sends "0" when the item is collected and "1" when not. On success isCollect is re-read
		// from the cached list, prefixed with "_" so the first id also matches: a cache of
		// "12_34_" becomes "_12_34_", which contains "_34_" for item 34.
		NewsCollectTask newsCollectTask = new NewsCollectTask(AudioPresentationActivity.this, model.getId(), model.getTypeCode(), CNApplication.getUserID(),
				isCollect ? "0" : "1", "", new ThreadBackListener<CodeMsg>() {

					@Override
					public void success(CodeMsg t) {
						// 根据本地缓存判断当前文章是否被收藏
						isCollect = ("_" + CacheCollect.getData(AudioPresentationActivity.this)).contains("_" + model.getId() + "_");
						if (null == t)
							return;
						// Code "20000" sends the user to login with the expired-session toast; any
						// other code goes to CodeToast.
						if (t.getCode().equals("20000")) { // messagetoken已过期。
							Intent intent = new Intent();
							intent.setClass(AudioPresentationActivity.this, LoginActivity.class);
							AudioPresentationActivity.this.startActivity(intent);
							Toast.makeText(AudioPresentationActivity.this, "登录信息已过期，请重新登录", Toast.LENGTH_SHORT).show();
						} else {
							CodeToast.showToast(AudioPresentationActivity.this, t.getCode());
						}
					}

					@Override
					public void failure(int code, String message) {
					}
				});

	}

	/**
	 * Each button posts "loaddata_success" on EventBus, saves its level ("1" small, "2" medium,
	 * "3" big), sends it to the page and redraws the highlight.
	 */
	private void setZisize() {
		final AlertDialog localAlertDialog = new AlertDialog.Builder(AudioPresentationActivity.this).create();
		localAlertDialog.show();
		localAlertDialog.setCanceledOnTouchOutside(true);

		Window window = localAlertDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setContentView(LayoutInflater.from(AudioPresentationActivity.this).inflate(R.layout.dialog_setzisize, null));

		android.view.WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		Button btnbig = (Button) window.findViewById(R.id.btnbig);
		Button btnmedium = (Button) window.findViewById(R.id.btnmedium);
		Button btnsmall = (Button) window.findViewById(R.id.btnsmall);
		setfontstate(btnsmall, btnmedium, btnbig);
		btnsmall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				EventBus.getDefault().post("loaddata_success");

				CacheSetFontsize.saveData(AudioPresentationActivity.this, "1");
				setFontSize("1");

				setfontstate(btnsmall, btnmedium, btnbig);
			}
		});
		btnmedium.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EventBus.getDefault().post("loaddata_success");
				CacheSetFontsize.saveData(AudioPresentationActivity.this, "2");
				setFontSize("2");
				setfontstate(btnsmall, btnmedium, btnbig);
			}
		});
		btnbig.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				EventBus.getDefault().post("loaddata_success");
				CacheSetFontsize.saveData(AudioPresentationActivity.this, "3");
				setFontSize("3");
				setfontstate(btnsmall, btnmedium, btnbig);
			}
		});

	}

	/**
	 * Resets all three buttons to unselected, then highlights the one matching the saved level; a
	 * value other than 1, 2 or 3 leaves none highlighted.
	 */
	public void setfontstate(Button small, Button medium, Button big) {
		small.setBackgroundResource(R.drawable.fontset_small_select);
		medium.setBackgroundResource(R.drawable.fontset_medium_select);
		big.setBackgroundResource(R.drawable.fontset_big_select);
		small.setTextColor(Color.parseColor("#000000"));
		medium.setTextColor(Color.parseColor("#000000"));
		big.setTextColor(Color.parseColor("#000000"));
		// Integer.valueOf throws if the saved font size is not numeric.
		int fontsize = Integer.valueOf(CacheSetFontsize.getData(AudioPresentationActivity.this));
		switch (fontsize) {
			case 1:
				small.setBackgroundResource(R.drawable.fontset_small_selected);
				small.setTextColor(Color.parseColor("#ffffff"));
				break;
			case 2:
				medium.setBackgroundResource(R.drawable.fontset_medium_selected);
				medium.setTextColor(Color.parseColor("#ffffff"));
				break;
			case 3:
				big.setBackgroundResource(R.drawable.fontset_big_selected);
				big.setTextColor(Color.parseColor("#ffffff"));
				break;
		}

	}

	/**
	 * These wrappers map each share entry to its platform through shareNews; only Weibo uses its
	 * own path.
	 */
	public void shareToWX() {
		shareNews(SHARE_MEDIA.WEIXIN);
	}

	public void shareToWXcircle() {
		shareNews(SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	public void shareToQQ() {
		shareNews(SHARE_MEDIA.QQ);
	}

	public void shareToQQCirele() {
		shareNews(SHARE_MEDIA.QZONE);
	}

	private Bitmap bitmap;

	/**
	 * Keeps the SSO handler in a field so onActivityResult can pass the login result back to it.
	 */
	public void shareToweibo() {
		String appKey = "YOUR_WEIBO_APP_KEY";
		String redirectURL = "http://sns.whalecloud.com/sina2/callback";
		String scope = "email,direct_messages_read,direct_messages_write,"
				+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
				+ "follow_app_official_microblog," + "invitation_write";
		// 1. 初始化微博的分享SDK
		AuthInfo mAuthInfo = new AuthInfo(this, appKey, redirectURL, scope);
		// 1.1 创建微博 SsoHandler
		mSsoHandler = new SsoHandler(this, mAuthInfo);
		// Image order is the first thumbnail, then the first body image, then the bundled logo;
		// loadImageSync blocks the calling thread until the image is loaded.
		if (model != null && model.getThumblist().size() > 0) {
			bitmap = ImageLoader.getInstance().loadImageSync(model.getThumblist().get(0));
		} else if (model.getImglist().size() > 0) {
			bitmap = ImageLoader.getInstance().loadImageSync(model.getImglist().get(0).getSrc());
		} else {
			bitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.mipmap.logo_bgwhite));
		}
		UmengCustomShareView umengCustomShare = new UmengCustomShareView(this, true, model.getTitle(), model.getRecommend_title(), model.getShare_url(), bitmap, mAuthInfo, mSsoHandler, shareListener);
		umengCustomShare.shareToWeibo();

	}

	public void shareToSMS() {
		shareNews(SHARE_MEDIA.SMS);
	}

	public void shareToEmail() {
		shareNews(SHARE_MEDIA.EMAIL);
	}

	/**
	 * Shared share image, set by showShareDialog and shareNews just before each share.
	 */
	private UMImage imageurl;
	/**
	 * Shows a toast for result, error with its message, and cancel; start does nothing.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(AudioPresentationActivity.this, "成功了", Toast.LENGTH_LONG).show();

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(AudioPresentationActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(AudioPresentationActivity.this, "取消了", Toast.LENGTH_LONG).show();

		}

		@Override
		public void onStart(SHARE_MEDIA arg0) {

		}

	};

	/**
	 * Returns without sharing before the item is loaded. The image is the first thumbnail, else
	 * the first body image, else the bundled logo; the link is the item's share URL and the title
	 * also serves as description.
	 */
	public void shareNews(SHARE_MEDIA type) {
		if (model == null)
			return;
		if (model.getThumblist().size() > 0) {
			imageurl = new UMImage(AudioPresentationActivity.this, model.getThumblist().get(0));
			imageurl.setThumb(new UMImage(AudioPresentationActivity.this, R.drawable.logo_bgwhite));
		} else {

			if (model.getImglist().size() > 0) {
				imageurl = new UMImage(AudioPresentationActivity.this, model.getImglist().get(0).getSrc());
				imageurl.setThumb(new UMImage(AudioPresentationActivity.this, R.mipmap.logo_bgwhite));
			} else {
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_bgwhite);
				imageurl = new UMImage(AudioPresentationActivity.this, bmp);
				imageurl.setThumb(new UMImage(AudioPresentationActivity.this, R.mipmap.logo_bgwhite));
			}
		}

		UMWeb web = new UMWeb(model.getShare_url());
		web.setTitle(model.getTitle());
		web.setThumb(imageurl);
		web.setDescription(model.getTitle());

		new ShareAction(AudioPresentationActivity.this).withMedia(web).setPlatform(type).setCallback(shareListener).share();
	}

	/**
	 * Shows a cancellable wait dialog, lets GetCacheSizeTask measure the cache, then deletes the
	 * internal and external cache directories. The dialog is dismissed in finally, and the success
	 * toast with the measured size appears only when both deletions report true.
	 */
	public void Clean() {
		m_Dialog1 = new LoadingDialog(AudioPresentationActivity.this);
		m_Dialog1.setCancelable(true);// 可以用“返回键”取消
		m_Dialog1.setCanceledOnTouchOutside(false);
		m_Dialog1.setMessage("请稍候");
		m_Dialog1.show();

		new GetCacheSizeTask(AudioPresentationActivity.this, new AsyncTaskBackListener<String>() {

			@Override
			public void onAsyncTaskCallBack(String cacheSize) {
				bite = cacheSize;
				boolean flag = false;
				boolean ext = false;
				// 获取File
				try {

					File file = getCacheDir();
					File extcache = getExternalCacheDir();
					flag = FileCacheUtil.deleteDirectory(file);// 这个根目录下的文件全部删除
					ext = FileCacheUtil.deleteDirectory(extcache);// 这个根目录下的文件全部删除
				} catch (Exception e) {
				} finally {

					m_Dialog1.dismiss();

					if (flag && ext) {

						Toast.makeText(AudioPresentationActivity.this, "成功清理了" + bite, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(AudioPresentationActivity.this, "清理失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}).execute();

	}

	/**
	 * Last cache size reported by GetCacheSizeTask, shown in the success toast.
	 */
	String bite = "0";

	/**
	 * One listener for all bottom and top bar views, chosen by view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lleditcomment://
				final String newid = model.getId();
				final String channelId = model.getChannelId();
				CommentDialog.InterfaceComment commentinter = new CommentDialog.InterfaceComment() {

					@Override
					public void addcomment(String comment, String type) {
						// After a comment is added the shown count goes up by one, e.g. "12"
						// becomes "13"; an empty count becomes "1".
						if (txtcomment.getText() != null && !txtcomment.getText().toString().equals("")) {
							int value = Integer.parseInt(txtcomment.getText().toString());
							value++;
							txtcomment.setText(String.valueOf(value));

						} else {
							txtcomment.setText("1");
						}
						txtcomment.setVisibility(View.VISIBLE);

					}

				};
				CommentDialog comment = new CommentDialog(AudioPresentationActivity.this, newid, null, null, null, channelId, "AudioPresentationActivity.this", commentinter,
						"AudioPresentationActivity.this", true);
				comment.show();
				break;
			// Both paths use request 11, so onActivityResult redraws the overlay when the user
			// comes back.
			case R.id.btnReceiveFree:
				if (CNApplication.userModel != null) {
					Intent intent2 = new Intent(AudioPresentationActivity.this, ReceivefreeActivity.class);
					startActivityForResult(intent2, 11);
				} else {
					Toast.makeText(AudioPresentationActivity.this, "登录后才能领取哦！", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setClass(AudioPresentationActivity.this, LoginActivity.class);
					startActivityForResult(intent, 11);
				}

				break;
			case R.id.rlshare:
				setShareClick();
				break;
			case R.id.rlcomment:
				Intent intent = AudioCommentListActivity.getIntent(AudioPresentationActivity.this, model.getId(), model.getTypeCode(), model.getOid(), model.getShare_url(), model
						.getTitle(), model.getThumblist(), "");
				startActivityForResult(intent, 1);// 返回后刷新评论数,requestCode为1
				break;
			case R.id.top_left_btn:
				finish();
				break;
			case R.id.top_right_btn:
				showsharedialog(AudioPresentationActivity.this);

				break;
			case R.id.top_left_btn2:
				finish();
				break;

			// A guest goes to login. A logged-in user without a stored successful order goes to
			// payment; with one, the order is checked again and a dialog offers to close the page
			// so it can be reopened.
			case R.id.txt_pay:
				if (CNApplication.userModel == null) {
					Intent intent5 = new Intent();
					intent5.setClass(AudioPresentationActivity.this, LoginActivity.class);
					AudioPresentationActivity.this.startActivity(intent5);

				} else {
					if (!AudioUtil.isExistSuccessOrder(AudioPresentationActivity.this)) {
						Intent intent6 = new Intent();
						intent6.setClass(AudioPresentationActivity.this, SelectPayTypeActivity.class);
						AudioPresentationActivity.this.startActivity(intent6);
					} else {
						AudioUtil.isExistPaySuccessOrder(AudioPresentationActivity.this);
						Toast.makeText(AudioPresentationActivity.this, "您已经购买成功，请稍后再试", Toast.LENGTH_LONG).show();

						CKMsgDialog dialog = new CKMsgDialog(AudioPresentationActivity.this);
						dialog.setCancelButtonVisible(View.GONE);
						dialog.setMessageGravity(Gravity.CENTER);

						dialog.show("取消", "确定", "您已经购买成功，返回重新进入试试", "提示", new CKMsgDialog.CKOnCancelListener() {

							@Override
							public void onCancel() {

							}
						}, new CKMsgDialog.CKOnOKListener() {

							@Override
							public void onOk() {

								AudioPresentationActivity.this.finish();
							}
						});

					}

				}

				break;

			}
		}
	};

	@Override
	protected void onPause() {

		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches and destroys the WebView, then sets the field to null so the polling Runnable
		// stops re-posting.
		if (webView != null) {
			webView.removeAllViews();
			((LinearLayout) findViewById(R.id.container)).removeView(webView);
			webView.destroy();
			webView = null;
		}
		// Removes any pending polling run still queued on the handler.
		handler.removeCallbacks(runnable);

	}

	/**
	 * Reads collect and praise from the last status result, where "1" means true; does nothing
	 * before a status has been stored.
	 */
	private void setbottomdata() {
		if (null == newstatusmodel)
			return;
		isCollect = newstatusmodel.getIscollect().equals("1") ? true : false;
		isPraise = newstatusmodel.getIsraisep().equals("1") ? true : false;
	}

	// 获取评论数及收藏状态
	public void getAudioStatus() {
		// Skipped for guests. A non-empty count other than "0" is shown and the status stored,
		// which also updates the collect and praise flags; otherwise the count is hidden and the
		// flags keep their earlier values.
		if (null == CNApplication.userModel) {
			return;
		}
		final String uid = CNApplication.userModel.getId();

		NewsStatusTask newsStatusTask = new NewsStatusTask(this, uid, model.getId(), new ThreadBackListener<NewStatusModel>() {

			@Override
			public void success(NewStatusModel t) {

				if (t != null && t.getComment_count() != null && !t.getComment_count().equals("") && !t.getComment_count().equals("0")) {
					newstatusmodel = t;
					txtcomment.setText(t.getComment_count());
					setbottomdata();
					txtcomment.setVisibility(View.VISIBLE);
				} else {

					txtcomment.setVisibility(View.GONE);
				}
			}

			@Override
			public void failure(int code, String message) {
			}
		});
	}

	/**
	 * ----------------------------------底部弹出分享界面 分享或者复制到剪切板
	 * ------------------------------------------------------------------------
	 */

	public void showsharedialog(Context context) {
		// Opens the bottom share sheet with twelve entries: seven share targets, copy link,
		// collect, clear cache, image mode and font size; each entry dismisses the sheet first.
		final AlertDialog localAlertDialog = new AlertDialog.Builder(context).create();
		localAlertDialog.show();
		localAlertDialog.setCanceledOnTouchOutside(true);

		Window window = localAlertDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setContentView(LayoutInflater.from(context).inflate(R.layout.new_share_dialog, null));

		android.view.WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);

		LinearLayout sharetoWX = (LinearLayout) window.findViewById(R.id.l1);
		LinearLayout sharetoWXcircle = (LinearLayout) window.findViewById(R.id.l2);
		LinearLayout sharetoQQ = (LinearLayout) window.findViewById(R.id.l3);
		LinearLayout sharetoQQcircle = (LinearLayout) window.findViewById(R.id.l4);
		LinearLayout sharetoweibo = (LinearLayout) window.findViewById(R.id.l5);
		LinearLayout sharetoSMS = (LinearLayout) window.findViewById(R.id.l6);
		LinearLayout sharetoEmail = (LinearLayout) window.findViewById(R.id.l7);
		LinearLayout l8 = (LinearLayout) window.findViewById(R.id.l8);
		LinearLayout l9 = (LinearLayout) window.findViewById(R.id.ll1);
		LinearLayout l10 = (LinearLayout) window.findViewById(R.id.ll2);
		LinearLayout l11 = (LinearLayout) window.findViewById(R.id.ll3);
		LinearLayout l12 = (LinearLayout) window.findViewById(R.id.ll4);
		

		LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each entry's width is screen width * 9 / 39.5, e.g. 1080 gives 246 after truncation.
		lay.width = (int) ((CNApplication.mScreenWidth*9)/39.5); // 设置分享按钮宽度

		lay.height = LinearLayout.LayoutParams.MATCH_PARENT;

		sharetoWX.setLayoutParams(lay);
		sharetoWXcircle.setLayoutParams(lay);
		sharetoQQ.setLayoutParams(lay);
		sharetoQQcircle.setLayoutParams(lay);
		sharetoweibo.setLayoutParams(lay);
		sharetoSMS.setLayoutParams(lay);
		sharetoEmail.setLayoutParams(lay);
		l8.setLayoutParams(lay);
		l9.setLayoutParams(lay);
		l10.setLayoutParams(lay);
		l11.setLayoutParams(lay);
		l12.setLayoutParams(lay);

		final ImageView shoucangImg = (ImageView) window.findViewById(R.id.shoucang_img);

		final TextView scTxt = (TextView) window.findViewById(R.id.sc_txt);
		final ImageView img_wtms = (ImageView) window.findViewById(R.id.img_wtms);

		// Icon and label show the collect state known when the sheet opens.
		shoucangImg.setImageResource(isCollect ? R.drawable.share_yisc : R.drawable.share_sc);
		scTxt.setText(isCollect ? "已收藏" : "收藏");
		final TextView wtmsTv = (TextView) window.findViewById(R.id.wtms_tv);

		// Image mode "1" is shown as the no-image mode.
		String netmode = CacheSetImgMode.getData(AudioPresentationActivity.this);
		if ("1".equals(netmode)) {
			img_wtms.setImageResource(R.drawable.share_wt_seleted);
			wtmsTv.setText("无图模式");
		} else {
			img_wtms.setImageResource(R.drawable.share_wt);
			wtmsTv.setText("有图模式");
		}

		sharetoWX.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				localAlertDialog.dismiss();
				shareToWX();
			}
		});
		sharetoWXcircle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				localAlertDialog.dismiss();
				shareToWXcircle();
			}
		});
		sharetoQQ.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				localAlertDialog.dismiss();
				shareToQQ();
			}
		});

		sharetoQQcircle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				localAlertDialog.dismiss();
				shareToQQCirele();
			}
		});

		sharetoweibo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				localAlertDialog.dismiss();
				shareToweibo();
			}
		});

		sharetoSMS.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				localAlertDialog.dismiss();
				shareToSMS();
			}
		});
		sharetoEmail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				localAlertDialog.dismiss();
				shareToEmail();
			}
		});

		// Copies the item title and share link, followed by the app suffix, to the clipboard.
		l8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				localAlertDialog.dismiss();
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(model.getTitle() + " " + model.getShare_url() + " 来自示例资讯"); // 复制
				Toast.makeText(AudioPresentationActivity.this, "已复制", Toast.LENGTH_SHORT).show();
			}
		});

		// Guests are sent to login; a logged-in user toggles the collect state.
		l9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				localAlertDialog.dismiss();
				if (CNApplication.userModel == null) {
					Intent intent = new Intent();
					intent.setClass(AudioPresentationActivity.this, LoginActivity.class);
					AudioPresentationActivity.this.startActivity(intent);
				} else {
					getDataFromNetWork_Collect();
				}

			}
		});
		l10.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				localAlertDialog.dismiss();
				Clean();

			}
		});
		// Flips the saved image mode between "1" and "0"; setData reads it, so the body changes
		// only the next time the page is filled.
		l11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				localAlertDialog.dismiss();
				String modes = CacheSetImgMode.getData(AudioPresentationActivity.this);
				if ("1".equals(modes)) {
					CacheSetImgMode.saveData(context, "0");
					img_wtms.setImageResource(R.drawable.share_wt);
				} else {
					CacheSetImgMode.saveData(context, "1");
					img_wtms.setImageResource(R.drawable.share_wt_seleted);
				}

			}
		});
		
		l12.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				localAlertDialog.dismiss();

				setZisize();

			}
		});
		
	}
}
