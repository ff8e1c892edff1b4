/*
 * Main screen of the app: it hosts the bottom-tab navigation between the news, audio, forum and
 * user-center fragments, plus a center button that opens audio playback, and it runs the startup
 * work. onCreate builds the views and registers with EventBus and a broadcast receiver. It then
 * selects the first tab, routes any push or web-launch intent, and binds the Player service. The
 * static player reference is set in onServiceConnected and cleared on disconnect. The mini-player
 * icon, the shake listener and the center button all read it. Audio state is filled into
 * player.list from the cached last-play data or the cached audio list, and it is written back to
 * the cache in onDestroy. Other screens post string events that arrive in onEventMainThread, where
 * they switch tabs or refresh views. Red-dot badges come from caches that the push-record and
 * follow-list tasks update in initViews.
 */
package com.fenlalio.news.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tedcoder.wkvideoplayer.dlna.util.LogUtil;
import com.fenlalio.news.R;
import com.fenlalio.news.activity.fragment.Fragment_audio;
import com.fenlalio.news.activity.fragment.Fragment_news;
import com.fenlalio.news.activity.fragment.Fragment_usercenter;
import com.fenlalio.news.activity.fragment.NewsTabAdapter;
import com.fenlalio.news.activity.hotspecialnew.HotSpecialNewActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.AppConfig;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.customwidget.PrivacyDialog;
import com.fenlalio.news.customwidget.QYNScrollDailog;
import com.fenlalio.news.database.DBAudioList;
import com.fenlalio.news.forum.view.ForumFragment;
import com.fenlalio.news.localdata.CacheAudioDuration;
import com.fenlalio.news.localdata.CacheAudioLastPlayData;
import com.fenlalio.news.localdata.CacheAudioNewList;
import com.fenlalio.news.localdata.CacheClientId;
import com.fenlalio.news.localdata.CacheIfHasNewMessage;
import com.fenlalio.news.localdata.CacheIfWDRed;
import com.fenlalio.news.localdata.CacheJIaoxue;
import com.fenlalio.news.localdata.CacheLastFollowWD;
import com.fenlalio.news.localdata.CacheMyFollowRed;
import com.fenlalio.news.localdata.CachePushDataId;
import com.fenlalio.news.localdata.CachePushDataWD;
import com.fenlalio.news.localdata.CachePushRed;
import com.fenlalio.news.localdata.CacheReportFirstLook;
import com.fenlalio.news.localdata.CacheSetPushSwitch;
import com.fenlalio.news.localdata.CacheUINightMode;
import com.fenlalio.news.localdata.CacheUserAgrament;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelAduioListSpecial;
import com.fenlalio.news.model.ModelAtlasContent;
import com.fenlalio.news.model.MyFollowModel;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.model.PushDataModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.AudioDataTask;
import com.fenlalio.news.task.GetPushRecordTask;
import com.fenlalio.news.task.GetVerifiedAgreementTask;
import com.fenlalio.news.task.PostApiFollowListTask;
import com.fenlalio.news.task.SaveClientIdTask;
import com.fenlalio.news.threadtask.GetNewsFlashDetailThread;
import com.fenlalio.news.threadtask.GetNewsList_TuijianThread;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.threadtask.pushStatisticsThread;
import com.fenlalio.news.util.IntentUtil;
import com.fenlalio.news.util.NewStartActivityUtil;
import com.fenlalio.news.util.OAworkUtil;
import com.fenlalio.news.util.Player;
import com.fenlalio.news.util.ShakeUtils;
import com.fenlalio.news.util.SharedPreferencesUtil;
import com.fenlalio.news.util.UtilLogger;
import com.fenlalio.news.util.UtilPushCommon;
import com.fenlalio.news.util.UtilStartApp;
import com.fenlalio.news.util.UtilTuiSongTag;
import com.fenlalio.news.util.UtilUpdateApp;
import com.fenlalio.news.util.download.FileDownLoadOpt;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab host activity. It also serves as the click listener for the five bottom-bar layouts
 * registered in initViews.
 */
public class MainNewActivity extends BaseMainFragmentActivity implements
View.OnClickListener {

	/**
	 * Dynamic receiver for the "clientid" and "httpmsg" broadcasts. It is registered in onCreate
	 * and unregistered in onBackPressed or onDestroy.
	 */
	private MyReceiver receiver;
	private Fragment_news fragment_main_news;
	private Fragment_usercenter fragment_center;
	private Fragment_audio frgment_audio;
	/**
	 * Forum tab fragment, created lazily on tab index 3 with an "index" argument of 2.
	 */
	private Fragment fragment_publish;
	private View layout_news, layout_publishlist, layout_publish,
			layout_topic, layout_center;
	private ImageView img_news, img_publishlist, img_publish, img_topic,
			img_center;
	private TextView txt_news, txt_publishlist,  txt_topic,
			txt_center;
	private FragmentManager fragmentManager;// 创建fragmentManager对象
	/**
	 * Index of the last fragment tab shown, as a string ("0", "1", "3" or "4"). setTabSelection
	 * compares it to detect a repeated tap on the same tab. Index 2 never changes it, because that
	 * button opens an activity instead of a fragment.
	 */
	private String selete = "0";
	/**
	 * Badge and overlay views: the forum "new" mark, the user-center red dot, the tutorial overlay
	 * and the report hint.
	 */
	private LinearLayout lin_mark_new,lin_property_dot,linjiaoxue,layout_report;// 新功能标示
	private RelativeLayout main_content;
	/**
	 * Shake detector. It is resumed in onResume and paused only in onDestroy.
	 */
	private ShakeUtils mShakeUtils = null;
	/**
	 * Cooldown flag. It is set when a shake is handled and cleared about 2 seconds later on
	 * hdShake, so repeated shakes in that window are ignored.
	 */
	private boolean isShake = false;
	/**
	 * Audio list read from CacheAudioNewList. It is the fallback playlist when no last-play record
	 * exists.
	 */
	List<NewModel> localList = new ArrayList<NewModel>();
	/**
	 * Static, so other screens can reach the service. onCreate resets it so a new instance picks
	 * it up again through its own binding.
	 */
	public static Player player;// 控制播放的service
	/**
	 * Static bottom bar, exposed for code outside this activity.
	 */
	public static LinearLayout button_layout;
	private Animation animation;
	private CircularImage audiolastnew;
	private ImageView playlast;
	/**
	 * Night-mode value captured in onCreate. A "changedNightMode" event restarts the activity only
	 * when the cached value differs from it.
	 */
	private boolean isNightMode = false;
	/** 新浪微博 SSO 授权 */
	private SsoHandler mSsoHandler;

	/**
	 * Returns true when a service whose class name equals serviceName appears among at most 40
	 * running services reported by ActivityManager. The match is exact, so a short or partial name
	 * returns false.
	 */
	public boolean isServiceWork(Context mContext, String serviceName) {
		boolean isWork = false;
		ActivityManager myAM = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> myList = myAM
				.getRunningServices(40);
		// Empty list means no candidates, so it returns false before logging.
		if (myList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < myList.size(); i++) {
			String mName = myList.get(i).service.getClassName().toString();
			if (mName.equals(serviceName)) {
				isWork = true;
				break;
			}
		}
		if (isWork) {
			LogUtil.d("ServiceConnection:", "服务已经启动");
		} else {
			LogUtil.d("ServiceConnection:", "服务没有启动");
		}
		return isWork;
	}

	/**
	 * 将已经下载的列表显示
	 */
	public void goDownloadList() {
			// Opens the screen listing downloaded reports. It is called after storage permission
			// is granted under request code 104.
			Intent intent_down = new Intent();
			intent_down.setClass(MainNewActivity.this,
					ReportDownloadListActivity.class);
			startActivity(intent_down);
	}

	/**
	 * Request code 104 resumes all downloads and opens the download list once permission is
	 * granted, or shows a toast if it is refused. Code 107 reruns the update check only on grant.
	 * An empty grantResults array, as on a cancelled request, does nothing for either code.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 104:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				FileDownLoadOpt.startAllDownload(this);
				goDownloadList();
			} else if(grantResults.length > 0
					&& grantResults[0] != PackageManager.PERMISSION_GRANTED){
				Toast.makeText(this, "没有获得系统权限",
						Toast.LENGTH_SHORT).show();
			}
			break;
			case 107:
				if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					newAppDialog();
				}
				break;
		}
	}

	/**
	 * Checks for an app update only when the device is online. API 14 and above uses UtilUpdateApp
	 * with (false, false); older devices use AppConfig with (true, true). In both cases setconfig
	 * runs only when isnewApp returns false.
	 */
	public void newAppDialog(){
		if (CNApplication.isOnline(MainNewActivity.this, true)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				UtilUpdateApp
						uui = new UtilUpdateApp(
						MainNewActivity.this);
				if (!UtilUpdateApp
						.isnewApp(MainNewActivity.this)) {
					uui.setconfig(false, false);
				}
			} else {
				AppConfig appconfig = new AppConfig(
						MainNewActivity.this);
				if (!AppConfig
						.isnewApp(MainNewActivity.this)) {
					appconfig.setconfig(true, true);

				}
			}
		}
	}
	/**
	 * Does not call super, so no view or fragment state goes into the bundle. A recreated activity
	 * builds its tabs afresh through setTabSelection and does not restore old fragment instances.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存界面状态
	}

	/**
	 * Fetches the verified user agreement text and shows it in a scrolling dialog. Cancelling
	 * clears user data. Confirming opens LoginVerifiedActivity only when code is "3003012"; for
	 * "110" confirm just returns.
	 */
	public void getUserAgrament(Activity activity, final String code) {
		new GetVerifiedAgreementTask(activity, new ThreadBackListener<CodeMsg>() {
			@Override
			public void success(CodeMsg codeMsg) {
				// The dialog is shown only for a non-null response with a non-empty message and a
				// code starting with "1". Any other response, or a failure, leaves the agreement
				// flag at "0" so the check can run again on a later start.
				if (codeMsg != null && codeMsg.getCode() != null
						&& codeMsg.getMsg() != null && !codeMsg.getMsg().equals("") && codeMsg.getCode().startsWith("1")) {
					// Marks the agreement as shown before the dialog opens. Neither cancelling nor
					// confirming causes it to show again on the next launch.
					CacheUserAgrament.saveData(MainNewActivity.this, "1");
					QYNScrollDailog dialog_scroll_msg = new QYNScrollDailog(activity);
					dialog_scroll_msg.show(codeMsg.getMsg(), "新版民航事用户协议",
							new QYNScrollDailog.OnCancelListener() {
								@Override
								public void onCancel() {
									dialog_scroll_msg.dismiss();
									//退出时需要退出登录
									Common.clearUserData(MainNewActivity.this);
								}
							},new QYNScrollDailog.OnConfirmListener() {
								@Override
								public void onOk() {
									if(code.equals("3003012")){
										Intent intent = new Intent();
										intent.setClass(MainNewActivity.this,LoginVerifiedActivity.class);
										startActivity(intent);
									}
								}
							});
				}
			}

			@Override
			public void failure(int i, String s) {

			}
		});
	}

	/*
	* 设置沉浸式状态栏
	* */
	protected void setStatusBarFullTransparent() {
		// On API 21 and above, content is laid out behind a transparent status bar with a stable
		// layout. On API 19 and 20 the translucent flag is used instead. Below 19 nothing changes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
			Window window = getWindow();
			//添加Flag把状态栏设为可绘制模式
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);//设置透明
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * Setup order matters. Views and fragmentManager must exist before setTabSelection, and player
	 * must be null before bindPlayerService so onServiceConnected takes its first-bind branch.
	 * setPlayLastView runs while player is still null, so it shows cached artwork until the
	 * service connects.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 重置播放服务引用，绑定后重新获取
		player = null;
		// Registered before any event can be posted during setup, so events such as
		// "main_select_other_fragment" from setTabSelection reach onEventMainThread.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the window throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_main_new);
		main_content = (RelativeLayout) findViewById(R.id.main_content);
		CNApplication.setScreenSize(MainNewActivity.this);
		button_layout = (LinearLayout) findViewById(R.id.button_layout);
		
		// 注册动态广播
		receiver = new MyReceiver();
		// Only these two custom actions reach MyReceiver through this registration.
		IntentFilter filter = new IntentFilter();
		filter.addAction("clientid");
		filter.addAction("httpmsg");
		registerReceiver(receiver, filter);
		// The SSO handler built from this AuthInfo is kept in mSsoHandler so onActivityResult can
		// forward the authorization result to it.
		AuthInfo mAuthInfo = new AuthInfo(this, "YOUR_SINA_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// 创建微博实例
		mSsoHandler = new SsoHandler(this, mAuthInfo);
		initViews();
		initShakeUtils();
		// Must be set before either setTabSelection call below, which begins a transaction on it.
		fragmentManager = getSupportFragmentManager();
		// A restart after a night-mode switch arrives with "changedNightMode" true and opens the
		// user-center tab (4). Every other launch opens news (0).
		if(getIntent().getBooleanExtra("changedNightMode",false)){// 切换夜间模式后回到个人中心
			setTabSelection(4);
		}else {
			setTabSelection(0);
		}
		// The status callback uploads audio playback data and may show the user agreement,
		// depending on the returned key.
		UtilStartApp.start(this, new UtilStartApp.InterfaceStart() {

			@Override
			public void status(String key) {
				// 上报音频数据，成功后清除本地时长缓存
				AsyncTaskBackListener callBack = new AsyncTaskBackListener<CodeMsg>() {
					@Override
					public void onAsyncTaskCallBack(CodeMsg codeMsg) {
						// A successful upload, meaning a code starting with "1", clears the
						// locally cached durations so the same data is not reported again. A
						// failure keeps them for a later upload.
						if(codeMsg!=null){
							if (codeMsg.getCode().startsWith("1")){
								CacheAudioDuration.clear(MainNewActivity.this);
							}

						}
					}
				};

				// The device UUID identifies this client in the audio data upload.
				String uuid = Common.getUUID(MainNewActivity.this);
				AudioDataTask dataTask = new AudioDataTask(MainNewActivity.this,callBack, uuid);
				dataTask.execute();

				/**
				 * 民航事用户协议页
				 */
				//获得用户协议0未展示1已展示
				if((key.equals("110") || key.equals("3003012"))
						&&CacheUserAgrament.getData(MainNewActivity.this).equals("0")
						&&CNApplication.userModel!=null){
					// Reached only when the key is "110" or "3003012", the agreement has not been
					// shown ("0") and a user is logged in.
					getUserAgrament(MainNewActivity.this,key);
				}

			}
		});
		//推送进入
		Intent intent = getIntent();
		// Push notifications start this activity with a serialized PushDataModel under "model".
		PushDataModel model = (PushDataModel) intent
				.getSerializableExtra("model");
		// The push target is opened only on a fresh start. Because onSaveInstanceState still
		// returns a bundle, a recreated activity gets a non-null savedInstanceState and does not
		// reopen it.
		if (model != null && savedInstanceState == null) {
			startActivtiyToDetail(model);
		}else if(intent.hasExtra("fromweb")){
			// Web launches carry "type" and "id". Both must be present before NewStartActivityUtil
			// routes them, and any exception here is swallowed so startup continues.
			try{
				String type = intent.getStringExtra("type");
				String id = intent.getStringExtra("id");
				if(type!=null&&id!=null){
					NewStartActivityUtil.turnActivity(MainNewActivity.this, type, id);
				}
			}catch(Exception ex){

			}
		}
		
		// 读取上次播放数据！
		getVideoListdata();
		// player is null at this point, so the artwork comes from the last-play cache or
		// localList.
		setPlayLastView();
		// 绑定
		bindPlayerService();
		// 从新闻详情跳转到音频
		if(intent.hasExtra("turnAudio")){
			// "turnAudio" opens the audio tab directly. This relies on setTabSelection(1) creating
			// frgment_audio first.
			newsDetail2AudioDay();
		}
		// Captures the night mode in force at creation, for the later comparison in
		// onEventMainThread.
		if (CacheUINightMode.getData(this)) {
			isNightMode = true;
		} else
			isNightMode = false;
		setStatusBarFullTransparent();
		// 判断隐私协议结果是否弹窗
		if(!SharedPreferencesUtil.getData(this,"showed_privacy").equals("1")){
			// Until the "showed_privacy" preference is "1", the privacy dialog is shown, and push
			// setup and the version check are skipped in this onCreate.
			PrivacyDialog privacyDialog = new PrivacyDialog(this);
			privacyDialog.show();
		} else {
			// 开启推送
			UtilTuiSongTag.OpenTuisong(this);
			UtilStartApp.checkNewVersion(this);
		}

	}

	/**
	 * Refreshes the mini-player artwork and spin animation. The source order is: the bound
	 * player's current item; otherwise the cached last-play record at its saved position;
	 * otherwise the first item of localList.
	 */
	public void setPlayLastView() {
		// Returns early if called before initViews has found the view.
		if(audiolastnew == null)return;
		// 在此设置上次播放！以及恢复player；
		if (player != null && player.list.size() > 0) {
			// Shows the first thumbnail of the item at player.currIndex, and spins the icon only
			// while playing.
			imageLoader.getInstance().displayImage(
					player.list.get(player.currIndex).getThumblist().get(0), audiolastnew,
					CNApplication.options);
			if(player.isPlaying()){
				setAnim(true);
			}else{
				setAnim(false);
			}
		} else {
			// Reached when the service is not bound yet or its list is empty.
			ModelAduioListSpecial dataSpecail = CacheAudioLastPlayData
					.getDataSpecail(this);
			if (dataSpecail !=null && dataSpecail.getCurPosition() != null
					&& !dataSpecail.getCurPosition().equals("")) {
				// The saved position string is parsed as an index. For example, curPosition "2"
				// shows the first thumbnail of the third cached audio.
				imageLoader.getInstance().displayImage(
						dataSpecail.getAudioList()
						.get(
								Integer.parseInt(dataSpecail
										.getCurPosition())).getThumblist()
						.get(0), audiolastnew,
						CNApplication.options);
				// If the player is bound but empty, it receives the cached list so the center
				// button has something to resume.
				if (player != null) {
					player.list.addAll(dataSpecail.getAudioList());
				}
			} else{
				// Reloads localList from cache before falling back to its first entry.
				getVideoListdata();
				// 所有都不符合，显示列表中的！
				if (localList.size() > 0) {
					imageLoader.getInstance().displayImage(
							localList.get(0).getThumblist().get(0),
							audiolastnew, CNApplication.options);
					if (player != null) {
						player.list.addAll(localList);
					}
				}
			}
			// With no bound player there is nothing playing, so the static play icon is shown.
			setAnim(false);
		}
	}

	// 解除绑定
	public void unbindPlayerService() {
		// Unbinds the same connection object that bindPlayerService used.
		unbindService(mPlayServiceConnection);
	}

	/**
	 * BIND_AUTO_CREATE starts the Player service if it is not already running.
	 */
	public void bindPlayerService() {
		Intent intent = new Intent(this, Player.class);
		bindService(intent, mPlayServiceConnection, Context.BIND_AUTO_CREATE);
	}



	/**
	 * Connects the static player to this activity and seeds its playlist.
	 */
	private ServiceConnection mPlayServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder localBinder) {
			// Only the first connection after onCreate, or after a disconnect, initializes the
			// playlist. A later callback with player already set just logs.
			if (player == null) {
				player = ((Player.PlayBinder) localBinder).getService();
				player.setActivity(MainNewActivity.this);
				ModelAduioListSpecial dataSpecail = CacheAudioLastPlayData
						.getDataSpecail(MainNewActivity.this);
				if (dataSpecail !=null && dataSpecail.getCurPosition() != null
						&& !dataSpecail.getCurPosition().equals("")) {
					// A saved last-play record replaces the list and restores both the special id
					// and the current index, each parsed from strings.
					player.list.clear();
					player.list.addAll(dataSpecail.getAudioList());

					player.playSpecial = Integer.parseInt(dataSpecail
							.getId());
					player.currIndex = Integer.parseInt(dataSpecail
							.getCurPosition());
				} else {
					// Without a record, the cached audio list becomes the playlist with special id
					// 0.
					player.list.clear();
					player.list.addAll(localList);
					player.playSpecial = 0;
				}
				// Refreshes the mini player right away only if audio is already playing. Otherwise
				// the prepare callback below refreshes it later.
				if (player != null && player.isPlaying()) {
					setPlayLastView();
				}
				// The player calls back here when it prepares a track, so the main screen artwork
				// follows the current item.
				player.setIcallBackMethodPreparesForMain(new Player.IcallBackMethodPreparesForMain() {
					@Override
					public void callBackMethodPreparesForMain(CodeMsg msg) {
						setPlayLastView();
					}
				});
			} else {
				if (player != null)
					LogUtil.d("ServiceConnection:", "onServiceConnected");

			}

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clears the static reference so callers that null-check player stop using a dead
			// service.
			player = null;

		}
	};

	/**
	 * Returns the static player, which is null until the service connects or after it disconnects.
	 */
	public Player getPlayService() {
		return player;
	}

	/**
	 * Reloads localList from CacheAudioNewList. The first item's recommend-title field is tagged
	 * with a fixed marker string.
	 */
	private void getVideoListdata() {
		localList = CacheAudioNewList.getList(this);
		if (localList.size() > 0) {
			localList.get(0).setIs_show_recommend_title("lvjianlalvjian");
		}
	}

	/**
	 * Receives every object posted on the default bus. Most cases are matched by the toString()
	 * value of a string event; a PushDataModel is matched by type.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Object whatOnEvent) {
		if (whatOnEvent == null) {
			return;
		} else {
			String getEventString = whatOnEvent.toString();
			// These events are recognized so they fall through without triggering later branches.
			if (getEventString.equals("tuijianData_success")) {//推荐文章列表加载，无需处理

			} else if (getEventString.equals("activity_to_usercenter")) {
				// 切换到个人中心
				if (ableclick()) {
					setTabSelection(4);// 导航到
				}
			} else if (getEventString.equals("tuisong_leave_application")) {
				// 跳转到OA办公
				if (CNApplication.userModel != null) {
					Intent intent = OAWebView.getIntent(MainNewActivity.this, OAworkUtil.getOAurl(this), "OA办公", "", "");
					startActivity(intent);
				}
			} else if (getEventString.equals("pay_success")) {
				// 支付成功，无需处理

			} else if (getEventString.startsWith("tuisong_audio_application")) {
				// 音频推送，无需处理
			} else if (getEventString.equals("notificationzanting")
					|| getEventString.equals("playerzanting")) {
				setAnim(false);
			} else if (getEventString.equals("notificationplay")
					|| getEventString.equals("playerplay")) {
				// A play event starts the spin only if the player reports it is really playing.
				if(player.isPlaying()){
					setAnim(true);
				}
			} else if (whatOnEvent instanceof PushDataModel) {
				PushDataModel mPushDataModel = (PushDataModel) whatOnEvent;
				if (mPushDataModel != null) {
					CNApplication.ShowPushInfo(mPushDataModel);
				}
			} else if (getEventString.equals("setListOfPlayer")) {// 刷新列表
				getAudioDataNew();
			}else if (getEventString.equals("NewsDetail2AudioDay")) {
				newsDetail2AudioDay();
			}else if (getEventString.equals("Publish2Newsflash")) {
				publish2Newsflash();
			}else if (getEventString.equals("showReport")) {
				setReportView();
			}else if(getEventString.equals("changedNightMode")&&CacheUINightMode.getData(this)!=isNightMode) {
				finish();
				Intent intent = new Intent(MainNewActivity.this, MainNewActivity.class);
				intent.putExtra("changedNightMode",true);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_animo_alph_open,
						R.anim.anim_animo_alph_close);
			}

		}

	}

	/**
	 * Fetches the recommended audio list, merges saved playback positions into it, caches it and
	 * refreshes the mini player.
	 */
	public void getAudioDataNew() {
		// Created on the calling thread's looper, which is the main thread when called from
		// onEventMainThread, so the view update in handleMessage runs there.
		class MyHandler extends Handler {

			public MyHandler() {
			}

			public MyHandler(Looper L) {
				super(L);
			}

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only messages with what equal to 279 carry the list. All others are ignored.
				if (msg.what == 279) {
					NewFragmentModel mewsFragmentModel = (NewFragmentModel) msg.obj;
					List<NewModel> list = mewsFragmentModel.getList();
					// First writes the current player list into the audio database so the progress
					// just played is part of the merge below.
					DBAudioList dBAudioList = new DBAudioList(MainNewActivity.this,
							1);
					if (player != null) {
						dBAudioList.editAudioList(player.list, MainNewActivity.this);
					}
					List<NewModel> oldlist = dBAudioList.getlist();
					// 恢复已保存的播放进度
					for (int i = 0; i < list.size(); i++) {
						for (int j = 0; j < oldlist.size(); j++) {
							if (list.get(i).getAudioId().equals(
									oldlist.get(j).getAudioId())) {
								if (oldlist.get(j).getCurtime() != null
										&& !oldlist.get(j).getCurtime().equals(
										"")
										&& !oldlist.get(j).getCurtime().equals(
										"0")) {
									list.get(i).setCurtime(
											oldlist.get(j).getCurtime());
									break;
								}

							}
						}

					}
					// An empty response leaves the previous cache and artwork unchanged.
					if (list.size() > 0) {
						CacheAudioNewList.saveData(MainNewActivity.this,
								CacheAudioNewList.objtostr(list));
						setPlayLastView();
					}
				}
			}
		}
		MyHandler handler = new MyHandler();
		GetNewsList_TuijianThread tuijianThread = new GetNewsList_TuijianThread();
		tuijianThread.GetNewsList_Tuijian(true, MainNewActivity.this, handler,
				"165", "", "");
	}

	/**
	 * Handles a shake by posting "mhs_Shake" and possibly pausing playback, then blocks further
	 * shakes for 2 seconds.
	 */
	private void initShakeUtils(){
		mShakeUtils  = new ShakeUtils(MainNewActivity.this);

		mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
			@Override
			public void onShake() {
				if(!isShake) {
					isShake = true;
					EventBus.getDefault().post("mhs_Shake");
					if(player != null && player.isPlaying()) {
						// 满足条件时摇一摇暂停播放
						if (!CNApplication.isApplicationBroughtToBackground(MainNewActivity.this)&&CNApplication.isLockScreen(MainNewActivity.this)) {
							// A shake pauses only if audio is playing and CNApplication reports
							// both that the app is not in the background and that the screen is
							// locked. It then posts "notificationzanting" so the mini player stops
							// spinning.
							UmengEventConstant.UmengClickLog(MainNewActivity.this,"Shake_stop");
							player.pause();
							EventBus.getDefault().post("notificationzanting");
						}
					}
					// 2秒后才允许再次响应摇一摇
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The 2-second wait runs on a separate thread, and the reset is posted
							// to hdShake, so isShake clears on that handler's thread.
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							hdShake.post(new Runnable() {
								@Override
								public void run() {
									isShake = false;
								}
							});
						}
					}).start();
				}
			}
		});
	}

	/**
	 * Routes a push notification by its type string to the matching screen. Types 6 and 7 switch
	 * to the user-center tab, type 10 does nothing, and an unmatched or null type starts nothing.
	 */
	private void startActivtiyToDetail(PushDataModel model) {
		String daimaString = model.getType();
		UmengEventConstant.UmengClickLog(MainNewActivity.this,
				"tuisong_scan");
		// 类型3不统计点击
		if(!daimaString.equals("3")){
			// Every type except "3" sends a click statistic for the push id.
			new pushStatisticsThread().SendStatistics(this, "",
					model.getId(), "click");
		}
		Intent intent = new Intent();
		if (model.getType() != null && model.getType().equals("2")) {
			intent.setClass(MainNewActivity.this, UserCenter_MyCommentActivity.class);
			intent.putExtra("model", model);
			intent.putExtra("id", model.getId());
			startActivity(intent);
		}  else if (model.getType() != null && model.getType().equals("3")) {
			// 切换到热门文章页
			intent.setClass(MainNewActivity.this, PushNewsListActivity.class);
			intent.putExtra("model", model);
			intent.putExtra("id", model.getId());
			startActivity(intent);
		} else if (model.getType() != null && model.getType().equals("4")) {
			// 切换到我的帖子
			intent.setClass(MainNewActivity.this,
					UserCenter_MyPublishDetailActivity.class);
			intent.putExtra("id", model.getId());
			startActivity(intent);
		} else if (model.getType() != null && model.getType().equals("5")) {
			intent.setClass(MainNewActivity.this, UserCenter_MyPublishDetailActivity.class);
			intent.putExtra("id", model.getId());
			startActivity(intent);
		} else if (model.getType() != null && model.getType().equals("6")) {
			// 切换到个人中心
			if (ableclick()) {
				setTabSelection(4);// 导航到
			}
		} else if (model.getType() != null && model.getType().equals("7")) {
			// 切换到个人中心
			if (ableclick()) {
				setTabSelection(4);// 导航到
			}
		} else if (model.getType() != null && model.getType().equals("8")) {
			// 建议反馈
			intent.setClass(MainNewActivity.this,
					UserCenter_SettingSuggestActivity.class);
			intent.putExtra("flag", "1");// 回复
			startActivity(intent);
		} else if (model.getType() != null && model.getType().equals("9")) {
			Intent intentTopic = MyWebView.getIntent(MainNewActivity.this,model.getSourceurl(),model.getTitle(),model.getThumb(),"0");
			startActivity(intentTopic);

		} else if (model.getType() != null && model.getType().equals("1")) {
			// Type 1 picks the screen by pub_type: "7" live, "8" special, "13" topic, and anything
			// else the regular news detail. The id goes to each of them.
			if(model.getPub_type().equals("7")){
				intent.setClass(MainNewActivity.this,LiveActivity.class);
			}else if(model.getPub_type().equals("8")){
				intent.setClass(MainNewActivity.this,SpecialActivity.class);
			}else if(model.getPub_type().equals("13")){
				intent.setClass(MainNewActivity.this,TopicActivity.class);
			}else {
				intent.setClass(MainNewActivity.this,NewDetailActivity.class);
			}
			intent.putExtra("id", model.getId());
			startActivity(intent);
		} else if (model.getType() != null && model.getType().equals("11")) {
			// 跳转到OA办公
			if (CNApplication.userModel != null) {
				Intent aowIntent = OAWebView.getIntent(MainNewActivity.this, OAworkUtil.getOAurl(MainNewActivity.this), "OA办公", "", "");
				startActivity(aowIntent);
			}
		} else if (model.getType() != null && model.getType().equals("12")) {
			// Type 12 with is_h5 "0" opens either the atlas (is_atlas "1") or the native flash
			// detail. An empty or other is_h5 value opens the H5 flash detail.
			if(!IntentUtil.isEmpty(model.getIs_h5())&&"0".equals(model.getIs_h5())){
				if(!IntentUtil.isEmpty(model.getIs_atlas())&&"1".equals(model.getIs_atlas())) {
					// 图集：检索图集信息
					gotoAtlasActivity(model.getId(),model.getTitle());
				}else{
				// 切换到民航快讯
				Intent new_intent = new Intent();
				new_intent.setClass(MainNewActivity.this,
						NewFlashDetialActivity.class);
				new_intent.putExtra("id", model.getId());
				startActivity(new_intent);}
			}else{
			// 切换到民航快讯（h5）
			Intent new_intent = new Intent();
			new_intent.setClass(MainNewActivity.this,
					NewsFlashDetailTwoActivity.class);
			new_intent.putExtra("id", model.getId());
			startActivity(new_intent);
			}

		} else if (model.getType() != null && model.getType().equals("14")) {
			Intent mIntent = new Intent();
			mIntent.putExtra("cat_id", model.getCat_id());
			mIntent.putExtra("title", model.getTitle());
			// Desc_style "1" opens the information column. Any other value opens the hot column
			// list, which also receives the color value.
			if (model.getDesc_style() != null && model.getDesc_style().equals("1")) {
					mIntent.setClass(MainNewActivity.this, InformationColuJ2V8Activity.class);//跳转到信息
			}else {
				mIntent.putExtra("defaultColorStr", model.getColor_value());
				mIntent.setClass(MainNewActivity.this, HotColumnListActivity.class);//跳转到热栏
			}
			startActivity(mIntent);
		}else if (model.getType() != null && model.getType().equals("10")){
			// 类型10不做跳转
		} else if (model.getType() != null && (model.getType().equals("15")||model.getType().equals("16"))){
			// Types 15 and 16 both open the hot special page.
			Intent topic_intent = new Intent(MainNewActivity.this,HotSpecialNewActivity.class);
			topic_intent.putExtra("id", model.getId());
			startActivity(topic_intent);
		}

	}

	/**
	 * Loads the flash detail for id and opens NewAtlasActivity with one entry per image, each
	 * using des as its description.
	 */
	public void gotoAtlasActivity(final String id,final String des){
		new GetNewsFlashDetailThread().GetNewsFlashDetail(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String dataString = (String) msg.obj;
				if (dataString != null ) {
					try {
						JSONObject jsonObject = new JSONObject(dataString);
						// Only a "1000000" code with a "list" array is processed. Malformed JSON
						// is caught and nothing opens.
						if(jsonObject.has("code")&& "1000000".equals(jsonObject.getString("code"))){
							JSONArray array = jsonObject.getJSONArray("list");
							if (array.length() > 0 ) {
								// The first list element that has an "image" array opens the
								// atlas, then the loop breaks. Elements without images are
								// skipped.
								for (int j = 0; j < array.length(); j++) {
									JSONObject objectin;
									objectin = array.getJSONObject(j);
									List<ModelAtlasContent> listimgae =new ArrayList<ModelAtlasContent>();
									if (objectin.has("image")) {
										List<String> imageArray = new ArrayList<String>();
										for (int k = 0; k < objectin.getJSONArray("image")
												.length(); k++) {
											imageArray.add(objectin.getJSONArray("image")
													.getString(k));
											ModelAtlasContent content = new ModelAtlasContent();
											content.setDes(des);
											content.setSrc(objectin.getJSONArray("image")
													.getString(k));
											listimgae.add(content);
										}
										//跳图集
										Intent intent = new Intent();
										intent.putExtra("modelAtlasList", (Serializable)listimgae);
										intent.setClass(MainNewActivity.this, NewAtlasActivity.class);
										startActivity(intent);
										break;

									}
								}
							}
						}

					} catch (JSONException e) {
					}

				}
				// Called after parsing so the base Handler still sees the message.
				super.handleMessage(msg);
			}
		}, id);
	}

	/**
	 * Shows the report hint until it has been dismissed once. A tap hides it and stores "1" so
	 * later calls keep it hidden.
	 */
	public void setReportView(){
		if (CacheReportFirstLook.getData(this).equals("1")) {
			layout_report.setVisibility(View.GONE);
		} else {
			layout_report.setVisibility(View.VISIBLE);
		}
		layout_report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layout_report.setVisibility(View.GONE);
				CacheReportFirstLook.saveData(MainNewActivity.this, "1");
			}
		});

	}

	// 正在播放布局
	public void setAnim(boolean isPlay){
		// Starts the spin only if no animation has already started, so repeated play events do not
		// restart the rotation. Stopping clears the animation and shows the play icon.
		if(isPlay){
			if(audiolastnew.getAnimation()!=null&&audiolastnew.getAnimation().hasStarted()){
			}else{
				audiolastnew.startAnimation(animation);//显示
				playlast.setVisibility(View.GONE);
			}
		}else{
			audiolastnew.clearAnimation();//不显示
			playlast.setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * Binds views and listeners, loads the linear rotation animation, and starts the background
	 * checks that decide the red-dot badges.
	 */
	private void initViews() {
		layout_news = findViewById(R.id.layout_news);
		layout_publishlist = findViewById(R.id.layout_publishlist);
		layout_publish = findViewById(R.id.layout_publish);
		layout_topic = findViewById(R.id.layout_topic);
		layout_center = findViewById(R.id.layout_center);
		img_news = (ImageView) findViewById(R.id.img_news);
		img_publishlist = (ImageView) findViewById(R.id.img_publishlist);
		img_publish = (ImageView) findViewById(R.id.img_publish);
		img_topic = (ImageView) findViewById(R.id.img_topic);
		img_center = (ImageView) findViewById(R.id.img_center);
		txt_news = (TextView) findViewById(R.id.txt_news);
		txt_publishlist = (TextView) findViewById(R.id.txt_publishlist);
		txt_topic = (TextView) findViewById(R.id.txt_topic);
		txt_center = (TextView) findViewById(R.id.txt_center);
		lin_property_dot = (LinearLayout) findViewById(R.id.lin_property_dot);
		linjiaoxue = (LinearLayout) findViewById(R.id.linjiaoxue);
		lin_mark_new = (LinearLayout) findViewById(R.id.lin_mark_new);
		// The forum "new" mark and report hint start hidden. setTabSelection(3) and setReportView
		// control them later.
		lin_mark_new.setVisibility(View.GONE);
		animation = AnimationUtils.loadAnimation(this,
				R.anim.audio_main_last_playing);
		LinearInterpolator interpolator = new LinearInterpolator();
		animation.setInterpolator(interpolator);
		audiolastnew = (CircularImage) findViewById(R.id.audiolastnew);
		layout_report = (LinearLayout)findViewById(R.id.layout_report);
		layout_report.setVisibility(View.GONE);
		playlast = (ImageView)findViewById(R.id.playlast);
		// Any touch on the tutorial overlay marks it seen for this activity and hides it.
		// Returning true consumes the touch.
		linjiaoxue.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				CacheJIaoxue.saveJiaoxueStatue(MainNewActivity.this, "MainNewActivity", "1");
				linjiaoxue.setVisibility(View.GONE);
				return true;
			}
		});
		layout_news.setOnClickListener(this);
		layout_publishlist.setOnClickListener(this);
		layout_publish.setOnClickListener(this);
		layout_topic.setOnClickListener(this);
		layout_center.setOnClickListener(this);

		// Badge flags are reset on each creation and then set again by the tasks below when they
		// find something new.
		CachePushRed.clear(this);
		CacheIfWDRed.clear(this);
		if(CNApplication.userModel!=null){
			CacheMyFollowRed.clear(this);
		}
		final Activity activity=this;
		new GetPushRecordTask(MainNewActivity.this, new ThreadBackListener<List<PushDataModel>>() {
			@Override
			public void success(List<PushDataModel> pushDataModel) {
				if(pushDataModel!=null){
					for (int i = 0; i < pushDataModel.size(); i++) {
						// Any push log id missing from either cache sets the corresponding red
						// flag. Duplicate ids only set the same flag again.
						if (!CachePushDataWD.isexist(activity, pushDataModel
								.get(i).getPushlogid())) {
							// 显示红点标识
							CacheIfWDRed.saveData(activity, "1");
						}
						if (!CachePushDataId.isexist(activity, pushDataModel.get(
								i).getPushlogid())) {
							CachePushRed.saveData(activity, "1");
						}
					}
				}
			}

			@Override
			public void failure(int code, String msg) {

			}
		});

		if(CNApplication.userModel!=null){
			// Runs only for a logged-in user, comparing the first followed item with the copy
			// stored in CacheLastFollowWD.
			new PostApiFollowListTask(MainNewActivity.this, CNApplication.getUserID(), "","",new ThreadBackListener<List<MyFollowModel>>() {
				@Override
				public void success(List<MyFollowModel> result) {
					if (result != null && result.size()>0) {
						Type type = new TypeToken<List<MyFollowModel>>() {
						}.getType();
						String followString = CacheLastFollowWD
								.getData(MainNewActivity.this);
						List<MyFollowModel> mList = null;
						if (!followString.equals("")) {
							Gson gson = new Gson();
							mList = gson.fromJson(followString, type);
						}
						// The badge stays off only when the stored first entry has the same
						// fol_uuid and newLastId as the fresh first entry. No stored list, null
						// fields or any difference turns it on.
						if (mList != null && mList.size() > 0 && mList.get(0).getFol_uuid()!=null && mList.get(0).getNewLastId()!=null && mList.get(0).getFol_uuid().equals(result.get(0).getFol_uuid())
								&& mList.get(0).getNewLastId().equals(
								result.get(0).getNewLastId())) {

						} else {
							CacheIfWDRed.saveData(MainNewActivity.this, "1");
							// 显示红点标识
							lin_property_dotVis();
						}

					}
				}

				@Override
				public void failure(int code, String msg) {
				}
			});
		}

	}

	/**
	 * Maps each bottom-bar layout to a tab index: news 0, topic/audio 1, center player 2, forum 3,
	 * user center 4.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_news:
			if (ableclick()) {
				setTabSelection(0);// 导航到
			}
			break;
		case R.id.layout_topic:
			if (ableclick()) {
				setTabSelection(1);// 导航到
			}
			break;
		case R.id.layout_publish:
			if (ableclick()) {
				setTabSelection(2);// 导航到
			}
			break;
		case R.id.layout_publishlist:
			if (ableclick()) {
				setTabSelection(3);// 导航到
			}
			break;
		case R.id.layout_center:
			if (ableclick()) {
				setTabSelection(4);// 导航到
			}
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shake detection is resumed here but not paused in onPause, so it keeps working while the
		// activity is stopped.
		mShakeUtils.onResume();
		// Badges and artwork are refreshed each time the screen returns, since other screens can
		// change the caches and the player.
		lin_property_dotVis();
		setPlayLastView();
	}

	/**
	 * Shows the tutorial overlay until its saved status for "MainNewActivity" is "1".
	 */
	public void setjiaoxue(){
		if(!CacheJIaoxue.getJiaoxueStatue(this, "MainNewActivity").equals("1")){
			linjiaoxue.setVisibility(View.VISIBLE);
		}else{
			linjiaoxue.setVisibility(View.GONE);
		}
	}
	/**
	 * The user-center dot shows if there is an update, the new-message flag is set, or the
	 * follow/push red flag equals "1".
	 */
	public void lin_property_dotVis(){
		boolean isExist = CacheIfHasNewMessage.getData(getApplicationContext());
		boolean wangdanred = CacheIfWDRed.getData(getApplicationContext()).equals("1");
		//如有新版本或有未读则显示红点
		if(UtilUpdateApp.isnewApp(MainNewActivity.this)||isExist||wangdanred){
			lin_property_dot.setVisibility(View.VISIBLE);
		}else{
			lin_property_dot.setVisibility(View.GONE);
		}

	}

	/**
	 * Request code 837 returning RESULT_OK from the image-publish screen switches to tab 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==837&&resultCode == RESULT_OK){
			if(data.getBooleanExtra("fromPublishImgActivity",false)){
				// 来自发表图集
				setTabSelection(1);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded to the share SDK so its login and share callbacks complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		//微博
		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
		if (mSsoHandler != null && data != null) {
			// The SSO handler gets the result only when data is present.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	// 切换到音频页
	public void newsDetail2AudioDay() {
		// Tab 1 must be selected first because it creates frgment_audio when that fragment is
		// null. Calling settabviewForNews before it could hit a null field.
		setTabSelection(1);
		frgment_audio.settabviewForNews(1);
		return;
	}


	// 切换到新闻页的快讯
	public void publish2Newsflash() {
		// Switches to news and then posts "tiaozhuangdaokuaixun", after the fragment has been
		// added or shown.
		setTabSelection(0);
		EventBus.getDefault().post("tiaozhuangdaokuaixun");
	}

	/**
	 * Switches the visible tab by hiding every existing fragment and adding or showing the chosen
	 * one in a single transaction. Tapping the current tab again posts a refresh event instead
	 * (news and audio).
	 */
	private void setTabSelection(int index) {
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (index) {
		case 0:
			clearSelection();
			hideFragments(transaction);
			img_news.setImageResource(R.drawable.icon_news_selected);
			txt_news.setTextColor(Color.parseColor("#006DC7"));
			// 如果fragment_news为空，则创建一个并添加
			if (fragment_main_news == null) {
				fragment_main_news = new Fragment_news();
				// The first selection adds the fragment. Later selections only show it, so each
				// fragment keeps its state across tab switches.
				transaction.add(R.id.content, fragment_main_news);
			} else {
				// 显示出来
				transaction.show(fragment_main_news);
				// A repeat tap on news (selete already "0") posts a refresh event and logs a
				// refresh click. A tap arriving from another tab logs a plain click.
				if("0".equals(selete)){
					EventBus.getDefault().post("fragment_main_news_onclick");
					UmengEventConstant.UmengClickLog(this,"main_bottom_new_refresh");
				}else{
					UmengEventConstant.UmengClickLog(this,"main_bottom_new_click");
				}
			}
			selete = "0";
			// Posted on every news selection, including the first one from onCreate.
			EventBus.getDefault().post("main_select_other_fragment");
			break;
		case 1:
			clearSelection();// 隐藏所有的图片显示
			hideFragments(transaction);// 隐藏所有的fragment

			img_topic.setImageResource(R.drawable.icon_sub_selected);
			txt_topic.setTextColor(Color.parseColor("#006DC7"));

			if (frgment_audio == null) {
				frgment_audio = new Fragment_audio();
				transaction.add(R.id.content, frgment_audio);
			} else {
				transaction.show(frgment_audio);
				if("1".equals(selete)){
					EventBus.getDefault().post("fragment_main_audio_onclick");
				}
			}

			selete = "1";
			break;
		case 2:
			UmengEventConstant.UmengClickLog(this,"bottomPlayerclick");
			// The center button does not change fragments or selete. It opens playback detail if
			// the player is playing or curOK is set, otherwise resumes at currIndex if the list is
			// non-empty, otherwise shows a toast. With no bound player it does nothing.
			if (player != null) {
				if(player.isPlaying()){//当前正在播放
					gotoDetail(null);
				}else if(player.curOK){//停止或暂停，交给player去判断
					gotoDetail(null);
				}else if(player.list.size()>0){//上次播放
					gotoDetail(String.valueOf(player.currIndex));
				}else {//没播过
					Toast.makeText(this, "暂无上次播放音频数据！抱歉！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 3:
			clearSelection();
			hideFragments(transaction);
			img_publishlist.setImageResource(R.drawable.icon_publishlist_selected);
			txt_publishlist.setTextColor(Color.parseColor("#006DC7"));
			lin_mark_new.setVisibility(View.GONE);
			// The forum fragment is created once, with an "index" argument of 2.
			if (fragment_publish == null) {
				fragment_publish = new ForumFragment();
				Bundle args = new Bundle(2);
				int beHomeInt = 2;
				args.putInt("index", beHomeInt);
				fragment_publish.setArguments(args);
				transaction.add(R.id.content, fragment_publish);
			} else {
				transaction.show(fragment_publish);
				if("3".equals(selete)){
				}
			}
			selete = "3";
			break;

		case 4:
			UmengEventConstant.UmengClickLog(this,"main_bottom_my_click");
			// Opening the user center clears the follow/push red flag, and the dot is recomputed
			// at once.
			CacheIfWDRed.clear(getApplicationContext());
			lin_property_dotVis();
			clearSelection();
			hideFragments(transaction);
			img_center.setImageResource(R.drawable.icon_center_selected);
			txt_center.setTextColor(Color.parseColor("#006DC7"));
			if (fragment_center == null) {
				fragment_center = new Fragment_usercenter();
				transaction.add(R.id.content, fragment_center);
			} else {
				transaction.show(fragment_center);
			}
			selete = "4";
			break;
		default:
			break;
		}

		// Allows the commit after state has been saved, for instance when a broadcast or event
		// switches tabs while the activity is stopped.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Opens playback detail. A non-null index is passed as "wantPosition" so the detail screen
	 * starts at that list position.
	 */
	public void gotoDetail(String index){
		Intent intent = new Intent();
		if(index!=null){
			intent.putExtra("wantPosition",index);
		}
		intent.setClass(MainNewActivity.this, AudioPlaybackDetails.class);
		startActivity(intent);
	}


	/**
	 * Resets all four fragment tabs to their unselected icon and grey text before the chosen one
	 * is highlighted.
	 */
	private void clearSelection() {
		img_news.setImageResource(R.drawable.icon_news_select);
		txt_news.setTextColor(Color.parseColor("#828282"));

		img_publishlist.setImageResource(R.drawable.icon_publishlist_select);
		txt_publishlist.setTextColor(Color.parseColor("#828282"));

		img_topic.setImageResource(R.drawable.icon_sub_select);
		txt_topic.setTextColor(Color.parseColor("#828282"));

		img_center.setImageResource(R.drawable.icon_center_select);
		txt_center.setTextColor(Color.parseColor("#828282"));
	}

	/**
	 * Hides only fragments that have been created, so the null checks allow tabs that were never
	 * opened.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (fragment_main_news != null) {
			transaction.hide(fragment_main_news);
		}
		if (frgment_audio != null) {
			transaction.hide(frgment_audio);
		}
		if (fragment_center != null) {
			transaction.hide(fragment_center);
		}
		if (fragment_publish != null) {
			transaction.hide(fragment_publish);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * The double-back exit state: the time of the last warning press and the 2000 ms window.
	 */
	private long touchTime=0;
	private long waitTime = 2000;
	@Override
	public void onBackPressed() {
		long currentTime = System.currentTimeMillis();
		// touchTime starts at 0, so the first press is always outside the window; it shows the
		// toast and stores the time. A second press 1500 ms later gives 1500 < 2000 and exits,
		// while one 2500 ms later shows the toast again.
		if ((currentTime - touchTime) >= waitTime) {
			Toast.makeText(this, "再点一次即可退出", Toast.LENGTH_SHORT)
					.show();
			touchTime = currentTime;
		} else {
			// The receiver is unregistered before exiting, and any exception from that is ignored.
			try {
				if (receiver != null) {
					unregisterReceiver(receiver);
				}
			} catch (Exception e) {
			}
			super.onBackPressed();// 退出
		}
	}


	@Override
	protected void onDestroy() {
		// If onBackPressed already unregistered the receiver, this second unregister throws
		// IllegalArgumentException, which is caught here.
		if(receiver!=null){
			try{
				unregisterReceiver(receiver);
				receiver = null;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		EventBus.getDefault().unregister(this);
		// 摇一摇在锁屏暂停时也要响应，所以到销毁时才注销
		mShakeUtils.onPause();
		// Unbinding comes before the save below. The static player reference is not cleared by the
		// unbind, so its list can still be read.
		unbindPlayerService();
		// Saves only when the player has items, so an empty playlist does not overwrite the
		// previous record.
		if(player!=null&&player.list.size()>0){
			saveLastPlayData();
		}
		super.onDestroy();
	}

	// 保存数据！
	public void saveLastPlayData(){
		// Returns early when the service never connected.
		if(player == null){
			return;
		}else{

		}
		// Stores currIndex and playSpecial as strings, together with the whole list, in the same
		// form onServiceConnected and setPlayLastView parse back.
		ModelAduioListSpecial model = new ModelAduioListSpecial();
		model.setCurPosition(String.valueOf(player.currIndex));
		model.setId(String.valueOf(player.playSpecial));
		model.getAudioList().addAll(player.list);
		CacheAudioLastPlayData.saveData(this,
				CacheAudioLastPlayData.objtostr(model));
	}
	/**
	 * 判断是否可以点击
	 *
	 * @return
	 */
	public boolean ableclick() {
		// Returns true for every call, so every tab guard passes.
		return true;
	}

	/**
	 * Handles the push client id and server messages broadcast to the app. A "clientid" broadcast
	 * is debounced, cached, tagged with the app version and uploaded.
	 */
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("clientid")) {
				try {
					// Ignores client-id broadcasts within 3000 ms of the last handled one. For
					// example, with clientidlong at 10000, a broadcast at 12000 is skipped and one
					// at 13500 is processed.
					if(System.currentTimeMillis()-clientidlong>3000){
						clientidlong = System.currentTimeMillis();
						String clientid = intent.getStringExtra("value");
						UtilLogger.e("MainNewActivity:clientid===>" + clientid);
						UtilLogger.e("MainNewActivity:Version===>" + Common.getVersion(MainNewActivity.this));
						UtilLogger.e("MainNewActivity:Version===>" + clientid);
						// 设置推送标签
						UtilPushCommon.setPushTag(MainNewActivity.this, Common.getVersion(MainNewActivity.this));
						// Caches the id before the upload task, so it is kept even if the upload
						// fails.
						CacheClientId.saveData(MainNewActivity.this, clientid);
						SaveClientIdTask mTask = new SaveClientIdTask(MainNewActivity.this, new AsyncTaskBackListener<CodeMsg>() {
							@Override
							public void onAsyncTaskCallBack(CodeMsg codeMsg) {
							}
						}, clientid,CNApplication.getUserID(),CacheSetPushSwitch.getData(MainNewActivity.this));
						mTask.execute();
					}
				} catch (Exception e) {
				}
			} else if (intent.getAction().equals("httpmsg")) {
				try {
					String msg = intent.getStringExtra("msg");
					// A non-empty "msg" extra is shown as a long toast. A null or empty one is
					// ignored.
					if (msg != null && !msg.equals("")) {
						Toast.makeText(MainNewActivity.this, msg,
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {

				}
			} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				// Requests a network refresh of the recommended article list.
				NewsTabAdapter.refreshData_fromNetWork();//更新推荐文章内容list以及重绘
			}else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			}else if ( Intent.ACTION_USER_PRESENT.equals( intent.getAction())) {
			}
		}
	}

	/**
	 * Time of the last handled client-id broadcast, in milliseconds. It starts at 0, so the first
	 * broadcast always passes the 3000 ms check.
	 */
	private long clientidlong=0;

	/**
	 * Returns 0 for any arguments.
	 */
	public int getContentHeightFromNative(String contentheight, Integer ewidth) {
		return 0;
	}

	/**
	 * Returns 0 for any arguments.
	 */
	public int getHeightFromNative(String originurl, String title, Integer width) {
		return 0;
	}

	/**
	 * Returns 0 for any title.
	 */
	public int getTitleHeightFromNative(String title) {
		return 0;
	}

	/**
	 * Returns 0 for any title.
	 */
	public int getTranslateTitleHeightFromNative(String title) {
		return 0;
	}

	/**
	 * Returns 0 for any arguments.
	 */
	public int getTranslateTitleHeightFromNative(String title, String showoneline) {
		return 0;
	}
	/**
	 * Created when the activity is constructed on the main thread, so it is bound to the main
	 * looper. The shake cooldown posts its reset runnable here.
	 */
	Handler hdShake = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			isShake = false;
			super.handleMessage(msg);
		}
	};

}
