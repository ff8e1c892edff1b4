/*
 * Runs a bound background service that plays a playlist of NewModel audio items through one static
 * MediaPlayer and keeps the attached views, the database and an ongoing notification in step. To
 * play an item, playAppointForIndex, playnextUrl or playRadioForIndex set currIndex and
 * curAudioId, then handAudioFromNextWork or autoAudioFromNextWork builds a request with
 * getRadioUrl and passes a Handler to AudioUtil. That Handler receives a CodeMsg; on code "10000"
 * its msg becomes the data source, prepareAsync runs, and onPrepared either starts playback or
 * seeks to the saved position, with onSeekComplete starting it. A 500 ms timer posts to the
 * main-thread handler, which refreshes the seek bar and times and marks when onCompletion may
 * advance. onCreate must run first to create the player and start the timer, and an activity must
 * be set before pausing or switching, since Toasts and database writes use it.
 */
package com.fenlalio.news.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.AudioPlaybackDetails;
import com.fenlalio.news.activity.MainNewActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.database.DBAudioList;
import com.fenlalio.news.localdata.CacheAudioLastPlayData;
import com.fenlalio.news.localdata.CacheAudioNewList;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelAduioListSpecial;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.task.CommonTask;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as the completion, prepared and buffering listener for every player it creates,
 * in setListenerForNewMediaplay.
 */
public class Player extends Service implements MediaPlayer.OnBufferingUpdateListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener {

	/**
	 * Shared by every caller through the static field; stop() releases it and sets it to null, and
	 * the URL handlers or setUid create a fresh one when needed.
	 */
	public static MediaPlayer mediaPlayer;

	public SeekBar seekBar;
	public TextView txtcurtime, txtendtime;

	private NotificationManager notificationManager;// 通知显示器

	public Activity activity;

	private static final double COLOR_THRESHOLD = 180.0;
	/**
	 * Passed as the auto parameter of getRadioUrl: autoAudioFromNextWork sends PLAYAUTO and
	 * handAudioFromNextWork sends PLAYMANU.
	 */
	private static String PLAYAUTO = "1";// 自动播放下一条
	private static String PLAYMANU = "0";// 手动播放

	/**
	 * Runs timerTask every 500 ms once setUid has scheduled it; onDestroy cancels it.
	 */
	public Timer mTimer = new Timer();

	/**
	 * Formatted by getTime in the progress handler and cleared by resetData.
	 */
	public String curtime = "", endtime = "";

	/**
	 * The playlist that currIndex points into; many methods call list.get(currIndex) without a
	 * bounds check, so currIndex must be inside the list when they run.
	 */
	public List<NewModel> list = new ArrayList<NewModel>();

	/**
	 * ifnext becomes 1 only in the progress handler, when playback is within 600 ms of the end and
	 * the item is not the last; onCompletion acts only while it is 1 and then sets it back to 0.
	 */
	public int currIndex = 0, ifnext = 0;

	public String uid = "";

	/**
	 * curOK is true once a data source has been set and prepareAsync started, and false after a
	 * failed response or resetData; play() uses it to choose between resuming and fetching.
	 * firstOK tracks the same for index 0. While ifhasFinish is true, the recommendation callback
	 * and the completion callBack are skipped.
	 */
	public boolean ifPlay = true, firstOK = false, curOK = false,
			ifhasFinish = false;

	private TextView topText;
	private ImageView imgprogress, imgPlay;
	private int type;

	/**
	 * Built by startNotification; setRemoteViews assumes both are already non-null.
	 */
	private Notification notification;
	private RemoteViews remoteViews;

	// 广播接收器
	private MyBroadCastReceiver receiver;

	// 播放状态事件
	private final String notifiZanting = "notificationzanting";
	/**
	 * Posted on EventBus by pause() and onCompletion; pauseForNoti posts notifiZanting instead, so
	 * subscribers can tell an in-app pause from a notification pause.
	 */
	private final String playerZanting = "playerzanting";
	private final String shakeZanting = "notificationzanting";

	/**
	 * Posted by playForNoti; play() posts playerPlay.
	 */
	private final String notifiPlay = "notificationplay";
	private final String playerPlay = "playerplay";

	/**
	 * 构造函数
	 */
	public Player() {

	}

	/**
	 * 设置player及一些相关对象
	 * 
	 * @param seekBar
	 * @param txtcurtime
	 * @param txtendtime
	 * @param activity
	 * @param list
	 * @param type
	 */
	public void setPlayer(SeekBar seekBar, TextView txtcurtime,
			TextView txtendtime, Activity activity, List<NewModel> list,
			int type, ICallBack callBack, String uid, boolean ifPlay) {
		// Keeps the caller's list object itself, so later changes on either side are seen by both;
		// resetData and setNewData copy into the existing list instead.
		this.seekBar = seekBar;
		this.txtcurtime = txtcurtime;
		this.txtendtime = txtendtime;
		this.list = list;
		this.activity = activity;
		this.type = type;
		this.callBack = callBack;
		this.uid = uid;
		this.ifPlay = ifPlay;
	}

	/**
	 * 设置activity
	 * 
	 * @param activity
	 */
	public void setActivity(Activity activity) {
		// The activity is the Context used for Toasts, database writes, the last-play cache and
		// the token in getRadioUrl.
		this.activity = activity;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only a plain list (playSpecial 0) is restored from the cached list when the playlist is
		// empty; a special list is not reloaded here.
		if (list.size() == 0) {

			if (playSpecial == 0) {
				list = CacheAudioNewList.getList(getApplicationContext());
			
			}

		}

		// A null player means stop() released it; uid, type and db are reloaded, and the player
		// itself is recreated later by a URL handler.
		if (mediaPlayer == null) {
			if (CNApplication.userModel != null) {
				uid = CNApplication.userModel.getId();
			}
			type = 2;

			db = new DBAudioList(getApplicationContext(), 1);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {

		// Cancelling the Timer first means no further ticks are scheduled while stop() releases
		// the player.
		mTimer.cancel();
		stop();
		super.onDestroy();
	}

	/**
	 * Saves a snapshot of currIndex, the playSpecial id and every list item as JSON; activity must
	 * be non-null because it is the Context for the save.
	 */
	public void saveLastPlayData() {
		ModelAduioListSpecial data = new ModelAduioListSpecial();
		data.setCurPosition(String.valueOf(currIndex));
		data.setId(String.valueOf(playSpecial));
		data.getAudioList().addAll(list);
		String strJson = CacheAudioLastPlayData.objtostr(data);
		CacheAudioLastPlayData
				.saveData(activity, strJson);
	}

	@Override
	public void onCreate() {
		// Starts every service instance with an empty plain playlist before setUid creates the
		// player and starts the timer.
		list.clear();
		if (CNApplication.userModel != null) {
			uid = CNApplication.userModel.getId();
		}
		type = 2;

		playSpecial = 0;
		db = new DBAudioList(getApplicationContext(), 1);

		// Timer.schedule throws IllegalStateException if the same TimerTask is scheduled twice, so
		// setUid may run only once per service instance.
		setUid();

		super.onCreate();
	}

	/**
	 * 开始推送
	 */
	@SuppressWarnings("deprecation")
	private void startNotification() {

		// Tapping the notification body opens the playback details screen.
		Intent notificationIntent = new Intent(this, AudioPlaybackDetails.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		// 实例化通知栏布局文件
		remoteViews = new RemoteViews(getPackageName(),
				R.layout.play_notification);

		// 实例化通知栏
		notification = new Notification(R.drawable.icon_notification_logo,
				"民航事正在为你播放音频", System.currentTimeMillis());
		notification.contentIntent = contentIntent;
		notification.contentView = remoteViews;
		// 将notification设置为正在运行的通知状态
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		// One Intent is reused for all four buttons; each getBroadcast call stores the extra value
		// current at that moment, and the distinct request codes 1 to 4 keep four separate
		// PendingIntents, so FLAG_UPDATE_CURRENT does not overwrite one button's extra with
		// another's. Values: 1 previous, 2 play or pause, 3 next, 4 exit.
		Intent intent = new Intent(Player.class.getSimpleName());
		intent.putExtra("BUTTON_NOTI", 1);
		PendingIntent priIntent = PendingIntent.getBroadcast(this, 1, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		remoteViews.setOnClickPendingIntent(R.id.music_play_pre, priIntent);
		// 点击“播放、暂停”按钮

		intent.putExtra("BUTTON_NOTI", 2);
		PendingIntent playIntent = PendingIntent.getBroadcast(this, 2, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		remoteViews.setOnClickPendingIntent(R.id.music_play_pause, playIntent);
		// 点击“下一条”按钮

		intent.putExtra("BUTTON_NOTI", 3);
		PendingIntent nextIntent = PendingIntent.getBroadcast(this, 3, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		remoteViews.setOnClickPendingIntent(R.id.music_play_next, nextIntent);

		intent.putExtra("BUTTON_NOTI", 4);
		PendingIntent iExit = PendingIntent.getBroadcast(this, 4, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		remoteViews.setOnClickPendingIntent(R.id.music_play_notifi_exit, iExit);

		// 获得通知管理器
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// 在Notification的audioView中设置要显示的内容

		setRemoteViews();

		// 注册通知按钮的广播接收器
		IntentFilter filter = new IntentFilter(Player.class.getSimpleName());
		// startNotification runs on every play, so the receiver is registered only the first time.
		if (receiver == null) {

			receiver = new MyBroadCastReceiver();
			registerReceiver(receiver, filter);
		}

	}

	/**
	 * Shows the title of list[currIndex] and a pause icon while playing or a play icon otherwise;
	 * startNotification must have run first or remoteViews is null.
	 */
	public void setRemoteViews() {
		// 在Notification的audioView中设置要显示的内容
		remoteViews.setTextViewText(R.id.music_name, list.get(currIndex)
				.getTitle());
		if (isPlaying()) {
			remoteViews.setImageViewResource(R.id.music_play_pause,
					R.drawable.icon_notification_pause);
		} else {
			remoteViews.setImageViewResource(R.id.music_play_pause,
					R.drawable.icon_notification_play);
		}
		// Id 5 is the same id the exit button cancels; notifying again with it replaces the shown
		// notification rather than adding another.
		notificationManager.notify(5, notification);
	}

	/**
	 * 重新载入数据，重置播放器
	 * 
	 * @param list
	 */
	public void resetData(List<NewModel> list, int id) {
		// Copies the new items into the existing list, resets position and flags, and records id
		// as playSpecial; reset() returns the player to the idle state so a new data source can be
		// set.
		this.list.clear();
		this.list.addAll(list);
		curAudioId = MainNewActivity.player.list.get(0).getId();
		currIndex = 0;
		curOK = false;
		curtime = "";
		endtime = "";
		firstOK = false;
		ifhasFinish = false;
		playSpecial = id;
		if (mediaPlayer != null) {

			mediaPlayer.reset();
		}
	}

	/**
	 * 播放器是否在播放
	 * 
	 * @return
	 */
	public boolean isPlaying() {
		// Returns false when the player has been released.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			return true;
		}
		return false;
	}

	/**
	 * 播放
	 */
	public void play() {
		// When nothing is prepared yet, the current item is fetched instead; with currIndex below
		// zero, playAppointForIndex ignores the call and nothing plays.
		if (currIndex < 0 || mediaPlayer == null || !curOK) {
			playAppointForIndex(-1, currIndex);
		} else {
			mediaPlayer.start();
			startNotification();
			EventBus.getDefault().post(playerPlay);
		}
	}

	/**
	 * 播放
	 */
	public void playForNoti() {
		// Same as play() but posts notifiPlay, so listeners know the notification started
		// playback.
		if (currIndex < 0 || mediaPlayer == null || !curOK) {
			playAppointForIndex(-1, currIndex);
		} else {
			mediaPlayer.start();
			startNotification();
			EventBus.getDefault().post(notifiPlay);
		}
	}

	/**
	 * The loaded animation is what startProgress plays on imgprogress; the progress handler hides
	 * it through finishProgress on each tick.
	 */
	public void setView(TextView topText, SeekBar seekBar,
			TextView txtcurtime, TextView txtendtime, Activity activity,
			int type, ImageView imgprogress, ImageView imgPlay) {
		this.seekBar = seekBar;
		this.txtcurtime = txtcurtime;
		this.txtendtime = txtendtime;
		this.activity = activity;
		this.type = type;
		this.topText = topText;
		this.imgprogress = imgprogress;
		operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.audio_detail_tip);
		operatingAnim.setInterpolator(lin);
		this.imgPlay = imgPlay;

	}

	/**
	 * @func 标记变化，目标解析（那一条标题）
	 */
	public void playAppointForIndex(int type, int pos) {

		// A position outside the list is ignored without any message.
		if (pos < 0 || pos >= list.size()) {

		} else {
			// Saves the position of the item being left to the database so it can resume there
			// later.
			if (currIndex >= 0 && isPlaying()) {

				list.get(currIndex).setCurtime(
						String.valueOf(mediaPlayer.getCurrentPosition()));
				db.editOneData(activity, list.get(currIndex));
				// 停止播放
				pause();

			}
			// currIndex and curAudioId are set before the request so the response handler can drop
			// answers for any other item.
			currIndex = pos;

			curAudioId = list.get(pos).getAudioId();

			if (topText != null) {
				// For example pos 2 in a list of 5 shows 3/5.
				topText.setText("正在播放" + (pos + 1) + "/" + list.size());
			}
			if (isPlaying() && type >= 0 && type <= list.size()) {
				// 停止播放
				pause();
			}

			if (isPlaying()) {
				pause();
			}

			// Requests the URL as a manual play, so a failure is reported to the pages instead of
			// skipping ahead.
			handAudioFromNextWork();

		}
	}

	public void playnextUrl() {
		// Called from onCompletion only when a next item exists; a direct call at the last item
		// only shows a Toast.
		if (currIndex >= list.size() - 1) {
			Toast.makeText(activity, "已经是最后一条了！", Toast.LENGTH_SHORT).show();
		} else {
			if (currIndex >= 0 && isPlaying()) {
				list.get(currIndex).setCurtime(
						String.valueOf(mediaPlayer.getCurrentPosition()));
				db.editOneData(activity, list.get(currIndex));
				// 停止播放
				pause();

			}
			++currIndex;
			curAudioId = list.get(currIndex).getAudioId();

			if (topText != null) {
				topText.setText("正在播放" + (currIndex + 1) + "/" + list.size());
			}

			// Requests the next item as an automatic play, so failing items are skipped forward.
			autoAudioFromNextWork();

		}
	}

	/**
	 * 音频播放
	 * 
	 * @param type
	 *            1，下一条；其他，上一条
	 */
	public void playRadioForIndex(int type) {

		if (currIndex >= 0 && isPlaying()) {
			list.get(currIndex).setCurtime(
					String.valueOf(mediaPlayer.getCurrentPosition()));
			db.editOneData(activity, list.get(currIndex));
			// 停止播放
			pause();
		}

		// 1 means next, any other value previous; the notification receiver passes 2 for previous.
		if (type == 1) {// 下一条
			if (MainNewActivity.player.currIndex >= this.list.size() - 1) {
				Toast.makeText(activity, "播放的是最后一条了", Toast.LENGTH_SHORT).show();
			} else {
				++currIndex;
				curAudioId = list.get(currIndex).getAudioId();
				// Posts "playNext" or "playPre" so listeners can follow the index change.
				EventBus.getDefault().post("playNext");
				playAppointForIndex(-1, MainNewActivity.player.currIndex);
				// Refreshes the notification title right away; the new item is not prepared yet,
				// so the button shows the play icon until the next refresh.
				setRemoteViews();
			}
		} else {// 前一条
			if (MainNewActivity.player.currIndex <= 0) {
				Toast.makeText(activity, "这是第一条哦", Toast.LENGTH_SHORT).show();
			} else {
				--currIndex;
				curAudioId = list.get(currIndex).getAudioId();
				EventBus.getDefault().post("playPre");
				playAppointForIndex(-1, MainNewActivity.player.currIndex);
				setRemoteViews();
			}
		}
	}

	/**
	 * 暂停
	 */
	public void pause() {
		// Does nothing, not even a notification refresh, unless something is playing. The position
		// in milliseconds is stored on the item and in the database before pausing.
		if (currIndex >= 0 && isPlaying()) {
			// 保存到本地
			list.get(currIndex).setCurtime(
					String.valueOf(mediaPlayer.getCurrentPosition()));
			db.editOneData(activity, list.get(currIndex));
			mediaPlayer.pause();
			EventBus.getDefault().post(playerZanting);
			setRemoteViews();
		}
	}

	/**
	 * 暂停
	 */
	public void pauseForNoti() {
		// Same as pause() but posts notifiZanting for notification-driven pauses.
		if (currIndex >= 0 && isPlaying()) {
			// 保存到本地
			list.get(currIndex).setCurtime(
					String.valueOf(mediaPlayer.getCurrentPosition()));
			db.editOneData(activity, list.get(currIndex));
			mediaPlayer.pause();
			EventBus.getDefault().post(notifiZanting);
			setRemoteViews();
		}
	}

	/**
	 * 停止
	 */
	public void stop() {
		// Clears curAudioId, which the URL handlers compare against each response's audio id, then
		// pauses so the current position is saved before the player is stopped.
		if (mediaPlayer != null) {
			curAudioId = "";
			pause();
			mediaPlayer.stop();
			mediaPlayer.reset();
			// Under the timer task's lock, so its thread never checks a released or nulled player.
			synchronized (timerTask) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Every binding gets a new binder, but each one's getService returns this same service.
		return new PlayBinder();
	}

	/**
	 * @Description 刷新播放进度的定时器
	 */
	TimerTask timerTask = new TimerTask() {

		// Runs on the Timer's thread and touches no views; it only sends message 0 to the handler,
		// and it skips ticks while the user is pressing the seek bar so the drag is not
		// overwritten.
		@Override
		public synchronized void run() {
			if (mediaPlayer == null) {
				return;
			}

			if (seekBar == null) {
				return;
			}

			if (isPlaying() && seekBar != null
					&& !seekBar.isPressed()) {
				handler.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * @Description 定时器刷新播放音频播放位置
	 */
	Handler handler = new Handler() {
		// Created with no Looper during service construction, which happens on the main thread, so
		// the view updates below run there.
		@Override
		public void handleMessage(Message msg) {
			if (isPlaying()) {
				long currentPostion = mediaPlayer.getCurrentPosition();
				long duration = mediaPlayer.getDuration();// 总时间

				// 实时保存到本地
				list.get(currIndex).setCurtime(String.valueOf(currentPostion));
				finishProgress();
				if (duration > 0
						&& duration - currentPostion < 600
						&& currIndex < list.size() - 1) {
					// Example: duration 120000 and position 119500 leave 500 ms, under 600, so
					// ifnext becomes 1 and the coming completion will move to the next item.
					ifnext = 1;
				}
				// 时长无效时使用列表中的时长（秒）
				if (duration <= 0 || duration > 10000000L) {
					duration = Integer.parseInt(list.get(currIndex)
							.getDuration()) * 1000;
				}

				if (duration > 0 && seekBar != null) {// 音频时间
					// The product is computed as a long, so large positions do not overflow; with
					// max 100, position 30000 and duration 120000 the bar is set to 25 and the
					// times read 00:30 and 02:00.
					long pos = seekBar.getMax() * currentPostion / duration;

					curtime = getTime(currentPostion);

					endtime = getTime(duration);
					if (txtcurtime != null) {

						txtcurtime.setText(curtime);

					}

					if (txtendtime != null) {

						txtendtime.setText(endtime);

					}
					if (txtPercent != null) {

						txtPercent.setText("已播放"
								+ getPercent(String.valueOf(currentPostion),
										String.valueOf(duration)));
					}

					UtilLogger.d("1position:" + currentPostion + "duration:"
							+ duration + "pos:" + pos + "curtime:" + curtime);
					seekBar.setProgress((int) pos);
				} else {
					UtilLogger.d("2position:" + currentPostion + "duration:"
							+ duration);
				}

			}
		}
	};

	/**
	 * Invoked by onCompletion after an automatic advance, unless ifhasFinish is set.
	 */
	private ICallBack callBack;// 完成时回调

	public interface ICallBack {
		void callBackMethod();
	}

	private IcallBackMethodPreparesForMain callBackMethodPreparesForMain;

	/**
	 * Each prepared-callback interface below receives the CodeMsg passed to callback on success
	 * (code "10000") or to sethandOverCallback on failure.
	 */
	public interface IcallBackMethodPreparesForMain {
		public void callBackMethodPreparesForMain(CodeMsg msg);
	}

	public IcallBackMethodPreparesForList callPreparesForList;

	public interface IcallBackMethodPreparesForList {
		public void callBackMethodPreparesForList(CodeMsg msg);
	}

	private ICallBackPreparedFortuijian preparedTuijian;

	public interface ICallBackPreparedFortuijian {
		public void callBackMethodPreparedFortuijian(CodeMsg msg);
	}

	public IcallBackMethodPreparesForSpecail callPreparesForSpecail;

	public interface IcallBackMethodPreparesForSpecail {
		public void callBackMethodPreparesForSpecail(CodeMsg msg);
	}

	public IcallBackMethodPreparesForEveryDay callBackMethodPreparesForEveryDay;

	public interface IcallBackMethodPreparesForEveryDay {
		public void callBackMethodPreparesForEveryDay(CodeMsg msg);
	}

	public IcallBackMethodPreparesForDetail callPreparesForDetail;

	public interface IcallBackMethodPreparesForDetail {
		public void callBackMethodPreparesForDetail(CodeMsg msg);
	}

	public interface ICallBackForSpecail {
		public void callBackMethodForSpecail();
	}

	public interface ICallBackForAudioList {
		public void callBackMethodInList();
	}

	private ICallBackForAudioDetail callForDetail;

	public interface ICallBackForAudioDetail {
		public void callBackMethodInDetail();
	}

	public void setIcallBackMethodPreparesForMain(
			IcallBackMethodPreparesForMain callBackMethodPreparesForMain) {
		this.callBackMethodPreparesForMain = callBackMethodPreparesForMain;
	}

	public void setIcallBackMethodPreparesForEveryDay(
			IcallBackMethodPreparesForEveryDay callBackMethodPreparesForEveryDay) {
		this.callBackMethodPreparesForEveryDay = callBackMethodPreparesForEveryDay;
	}

	public void setcallBackMethodPreparesForDetail(
			IcallBackMethodPreparesForDetail callPreparesForDetail) {
		// Passing null unregisters the detail page.
		this.callPreparesForDetail = null;
		if (callPreparesForDetail != null) {
			this.callPreparesForDetail = callPreparesForDetail;
		}
	}

	public void setIcallBackMethodPreparesForList(
			IcallBackMethodPreparesForList callPreparesForList) {
		this.callPreparesForList = callPreparesForList;
	}

	public void setICallBackPreparedFortuijian(
			ICallBackPreparedFortuijian preparedTuijian) {
		this.preparedTuijian = preparedTuijian;
	}

	public void setICallBackForAudioDetail(
			ICallBackForAudioDetail callForDetail) {
		this.callForDetail = callForDetail;
	}

	public IcallBackMethodPreparesForPlayList callBackMethodPreparesForPlayList;

	public interface IcallBackMethodPreparesForPlayList {
		public void callBackMethodPreparesForPlayList(CodeMsg msg);
	}

	public void setIcallBackMethodPreparesForPlayList(
			IcallBackMethodPreparesForPlayList callBackMethodPreparesForPlayList) {
		this.callBackMethodPreparesForPlayList = callBackMethodPreparesForPlayList;
	}

	/**
	 * 设置回调函数
	 * 
	 * @param callPreparesForSpecail
	 */
	public void setIcallBackMethodPreparesForSpecail(
			IcallBackMethodPreparesForSpecail callPreparesForSpecail) {
		this.callPreparesForSpecail = callPreparesForSpecail;
	}

	/**
	 * 解析播放成功后，回调到各个页面
	 */
	public void callback(CodeMsg msg) {
		// Notifies, in order, the list, detail, recommendation (skipped while ifhasFinish),
		// special, play-list, every-day and main pages; it is called from onPrepared and
		// onSeekComplete.
		if (callPreparesForList != null) {
			callPreparesForList.callBackMethodPreparesForList(msg);
		}

		if (callPreparesForDetail != null) {
			callPreparesForDetail.callBackMethodPreparesForDetail(msg);
		} else {
			// Without a detail page, the play button image on the attached view is switched to the
			// stop icon.
			if (imgPlay != null) {
				imgPlay.setImageResource(R.drawable.icon_stop);
			}
		}

		if (preparedTuijian != null && !ifhasFinish) {
			preparedTuijian.callBackMethodPreparedFortuijian(msg);
		}

		if (callPreparesForSpecail != null) {
			callPreparesForSpecail.callBackMethodPreparesForSpecail(msg);
		}

		if (callBackMethodPreparesForPlayList != null) {
			callBackMethodPreparesForPlayList
					.callBackMethodPreparesForPlayList(msg);
		}

		if (callBackMethodPreparesForEveryDay != null) {
			callBackMethodPreparesForEveryDay
					.callBackMethodPreparesForEveryDay(msg);
		}

		if (callBackMethodPreparesForMain != null) {
			callBackMethodPreparesForMain.callBackMethodPreparesForMain(msg);
		}
	}

	// 加载动画
	private Animation operatingAnim;
	private LinearInterpolator lin = new LinearInterpolator();

	/**
	 * Shows imgprogress and runs the animation loaded by setView, if there is one.
	 */
	public void startProgress() {
		if (imgprogress == null) {
			return;
		} else {
			imgprogress.setVisibility(View.VISIBLE);
			if (operatingAnim != null) {
				imgprogress.startAnimation(operatingAnim);
			}
		}
	}

	public void finishProgress() {
		if (imgprogress == null) {
			return;
		} else {
			imgprogress.setVisibility(View.GONE);
			imgprogress.clearAnimation();
		}
	}

	/**
	 * Converts milliseconds to m:ss-style text with two-digit minutes, adding hours only when
	 * non-zero: 65000 gives 01:05 and 3725000 gives 1:02:05.
	 */
	public String getTime(long miao) {
		long miao1 = miao / 1000;
		long gewei = miao1 % 60;
		String time = "";
		String ms = "";
		if (gewei > 9) {
			ms += ":" + gewei;
		} else {
			ms += ":0" + gewei;
		}
		long fen = miao1 / 60;
		if (fen % 60 > 9) {
			time += (fen % 60) + ms;
		} else {
			time += "0" + (fen % 60) + ms;
		}
		if (fen / 60 > 0) {
			time = fen / 60 + ":" + time;
		}
		return time;
	}

	public boolean ifcurEquDur(String curtime, String duration) {
		// Returns false when either string is null or empty; curtime must be numeric milliseconds.
		if (curtime != null && !curtime.equals("")) {
			if (duration != null && !duration.equals("")) {
				String time = "";
				long miao1 = Long.parseLong(curtime) / 1000;
				long gewei = miao1 % 60;
				String ms = "";
				if (gewei > 9) {
					ms += ":" + gewei;
				} else {
					ms += ":0" + gewei;
				}

				long fen = miao1 / 60;
				if (fen % 60 > 9) {
					time += (fen % 60) + ms;
				} else {
					time += "0" + (fen % 60) + ms;
				}
				time = fen / 60 * 60 + time;

				if (String.valueOf(time).equals(duration)) {
					return true;
				}

			}
		}
		return false;
	}

	/**
	 * Copies the items into the existing list; currIndex is left as it is.
	 */
	public void setNewData(List<NewModel> list) {
		this.list.clear();
		this.list.addAll(list);
		ifPlay = true;
	}

	/**
	 * Lets bound clients reach this service instance directly.
	 */
	public class PlayBinder extends Binder {

		public Player getService() {
			return Player.this;
		}
	}

	public TextView txtPercent;

	public void setPercent(TextView txtPercent) {
		this.txtPercent = txtPercent;
	}

	/**
	 * Example: "30000" of "120000" gives 30 s of 120 s, which is "25%". Equal strings give "100%",
	 * a value that rounds to 100% shows the finished text instead, and null, empty or "0" give
	 * "0%".
	 */
	public String getPercent(String curPos, String totalTime) {
		if (curPos != null && !curPos.equals("") && !curPos.equals("0")) {
			if (curPos.equals(totalTime)) {
				return "100%";
			}
			String percent = "0";
			NumberFormat numberFormat = NumberFormat.getInstance();
			// 不保留小数
			numberFormat.setMaximumFractionDigits(0);
			percent = numberFormat.format((float) getSecond(curPos)
					/ getSecond(totalTime) * 100)
					+ "%";
			if (percent.equals("100%")) {
				percent = "已播完";
			}
			return percent;
		}
		return "0%";
	}

	/**
	 * Rounds milliseconds up to whole seconds: 1500 gives 2.0 and 30001 gives 31.0.
	 */
	public double getSecond(String time) {
		long num = Long.parseLong(time);
		return Math.ceil(num / (double) 1000);
	}

	/**
	 * True when under 200 ms remain or the duration is not positive: duration 180000 with curpos
	 * "179900" gives true, with "45000" false.
	 */
	public boolean ifOverForRadio(String curpos, long durtion) {
		if (durtion <= 0) {
			// 没有保存时间
			Integer.parseInt(list.get(currIndex).getDuration());
		} else {
			return durtion - Integer.parseInt(curpos) < 200;
		}
		return true;
	}

	/**
	 * Free items (isPay "0") are always allowed, paid ones only when the user's isService is "1",
	 * and an out-of-range position is refused.
	 */
	public boolean getNextAuthorized(int pos) {
		if (pos < 0 || pos >= list.size()) {

		} else if (list.get(pos).getIsPay().equals("0")) {
			return true;
		} else if (CNApplication.userModel != null
				&& CNApplication.userModel.getIsService() != null
				&& CNApplication.userModel.getIsService().equals("1")) {
			return true;
		}
		return false;
	}

	/**
	 * 请求URL地址
	 * 
	 * @param auto
	 * @return
	 */
	public String getRadioUrl(String auto) {
		// The user id is re-read on every call, so logging in or out takes effect on the next
		// request.
		if (CNApplication.userModel != null) {
			uid = CNApplication.userModel.getId();
		} else {
			uid = "";
		}

		String radioUrl = "";
		// A negative currIndex falls back to the first item. The query ends with a trailing '&'
		// before CommonTask.getGetToken produces the final URL, and curAudioId is updated as a
		// side effect.
		if (currIndex >= 0) {
			radioUrl = "" + HttpUrl.getAudioUrl(); // 拼接URL地址
			radioUrl += "uid=" + uid + "&"; // 用户登陆时传用户id，否则为空
			radioUrl += "auto=" + auto + "&"; // 是否自动下一条标志，0手动播放，1自动播放下一条
			radioUrl += "audioId=" + list.get(currIndex).getAudioId() + "&";
			radioUrl += "token=" + Common.getUUID(activity) + "&";
			radioUrl = CommonTask.getGetToken(radioUrl, activity);
			curAudioId = list.get(currIndex).getAudioId();
		} else {
			radioUrl = "" + HttpUrl.getAudioUrl(); // 拼接URL地址
			radioUrl += "uid=" + uid + "&"; // 用户登陆时传用户id，否则为空
			radioUrl += "auto=" + auto + "&"; // 是否自动下一条标志，0手动播放，1自动播放下一条
			radioUrl += "audioId=" + list.get(0).getAudioId() + "&";
			radioUrl += "token=" + Common.getUUID(activity) + "&";
			radioUrl = CommonTask.getGetToken(radioUrl, activity);
			curAudioId = list.get(0).getAudioId();
		}
		return radioUrl;
	}

	/**
	 * @description 保存播放音频
	 */
	private DBAudioList db;
	/**
	 * Audio id of the item last requested or prepared; the URL handlers ignore responses that do
	 * not match it.
	 */
	public String curAudioId = "";
	public List<NewModel> listspare = new ArrayList<NewModel>();
	/**
	 * 0 marks a plain list, which onStartCommand restores from cache; resetData stores the given
	 * id here, and saveLastPlayData saves it.
	 */
	public int playSpecial = 0;// 是否专题

	/**
	 * Resets the player if it is playing, otherwise creates a new one with listeners, then starts
	 * the 500 ms progress timer with no delay.
	 */
	public void setUid() {
		if (isPlaying()) {
			mediaPlayer.reset();
		} else {
			mediaPlayer = new MediaPlayer();

			setListenerForNewMediaplay(mediaPlayer);
		}

		mTimer.schedule(timerTask, 0, 500); // 立即启动，每500ms执行一次

	}

	/**
	 * setAudioStreamType must be called before preparing, and every player made here is prepared
	 * only later, by the URL handlers.
	 */
	public void setListenerForNewMediaplay(MediaPlayer mediaPlayer2) {
		mediaPlayer2.setOnCompletionListener(this);

		// 设置音频流的类型
		mediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer2.setOnCompletionListener(this);
		mediaPlayer2.setOnPreparedListener(this);
		mediaPlayer2.setOnBufferingUpdateListener(this);
		mediaPlayer2
				.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
					@Override
					public void onSeekComplete(MediaPlayer player) {

						// A seek to a saved position ends here, so playback start, the
						// notification and the success callback happen here instead of in
						// onPrepared.
						if (!player.isPlaying()) {
							player.start();

						}

						startNotification();

						CodeMsg msg = new CodeMsg();

						msg.setCode("10000");
						msg.setMsg("视频已经准备好");
						callback(msg);
					}
				});

	}

	/**
	 * @func 解析音频播放地址（自动播放下一条）
	 */
	public void autoAudioFromNextWork() {
		// On failure it stores the response in msgAudio, moves to the next item and requests
		// again, so a run of failing items is skipped until one works or the list ends. Example:
		// with 5 items, if index 3 fails then 4 is requested, and if 4 fails too nothing more is
		// tried and curOK stays false.
		try {
			AudioUtil audio = new AudioUtil();
			audio.getAudioUrl(new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					CodeMsg m = (CodeMsg) msg.obj;
					// The player goes back to idle before any new data source, since setDataSource
					// is only accepted in that state.
					if (mediaPlayer != null) {
						if (isPlaying()) {
							mediaPlayer.stop();
						}
						mediaPlayer.reset();
					}

					// Responses for an index or audio id other than the current ones are dropped,
					// so a late answer cannot start the wrong item.
					if (currIndex != m.getIndex()) {
						return;
					}

					if (curAudioId != m.getAudioId()) {

						return;
					}

					// Recreates the player when stop() has released it.
					if (mediaPlayer == null) {
						mediaPlayer = new MediaPlayer();
						setListenerForNewMediaplay(mediaPlayer);

					}
					if (m != null) {
						if (m != null && (m.getCode().equals("10000"))) {
							// 设置数据、容错
							try {
								mediaPlayer.setDataSource(m.getMsg());
								msgAudio = null;
								mediaPlayer.setLooping(false);
								// prepareAsync returns at once; playback continues in onPrepared.
								mediaPlayer.prepareAsync();// 异步准备
								if (currIndex == 0) {
									firstOK = true;

								}
								curOK = true;
							} catch (IllegalArgumentException
									| SecurityException | IllegalStateException
									| IOException e) {
								Toast.makeText(activity, "抱歉，该音频不存在", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						} else {

							if (m != null) {
								msgAudio = m;

								// 解析失败时跳到下一条
								if (currIndex < list.size() - 1) {
									currIndex++;
									autoAudioFromNextWork();
								}
								if (currIndex == 0) {
									firstOK = false;
								}
								curOK = false;
							}
						}
					}
				}
			}, activity, list.get(currIndex).getIsPay().equals("0"),
					getRadioUrl(PLAYAUTO), currIndex,
					list.get(currIndex).getAudioId());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * @func 解析音频播放地址（手动点击）
	 */
	public void handAudioFromNextWork() {
		// Unlike the automatic version, a failure does not skip ahead: the pages are told through
		// sethandOverCallback and the index stays put.
		try {
			AudioUtil audio = new AudioUtil();
			audio.getAudioUrl(new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					CodeMsg m = (CodeMsg) msg.obj;
					if (mediaPlayer != null) {
						if (isPlaying()) {
							mediaPlayer.stop();
						}
						mediaPlayer.reset();
					}

					if (currIndex != m.getIndex()) {
						return;
					}

					if (curAudioId != m.getAudioId()) {
						String logerror = curAudioId + m.getAudioId();
						return;
					}
					if (mediaPlayer == null) {
						mediaPlayer = new MediaPlayer();
						setListenerForNewMediaplay(mediaPlayer);

					}
					if (m != null) {
						if (m.getCode().equals("10000")) {
							// 设置数据、容错
							try {
								mediaPlayer.setDataSource(m.getMsg());
								msgAudio = null;
								mediaPlayer.setLooping(false);
								mediaPlayer.prepareAsync();// 异步准备
								if (currIndex == 0) {
									firstOK = true;

								}
								curOK = true;
							} catch (IllegalArgumentException
									| SecurityException | IllegalStateException
									| IOException e) {
								Toast.makeText(activity, "抱歉，该音频不存在", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						} else {

							if (m != null) {
								// Code "20320" gets a failure Toast.
								if ("20320".equals(m.getCode())) {
									Toast.makeText(activity, "播放失败", Toast.LENGTH_SHORT).show();
								}
								// An empty code while the device is offline is turned into "20320"
								// with a message, so pages always receive a code they can check.
								if (m.getCode().equals("")
										&& !CNApplication.isOnline(activity,
												true)) {// 网络无法连接的时候
									Toast.makeText(activity,
											"网络连接出错，请切换网络试试!", Toast.LENGTH_SHORT).show();
									m.setCode("20320");
									m.setMsg("没有返回model");

								}
								msgAudio = m;
								if (currIndex == 0) {
									firstOK = false;
								}
								curOK = false;
								sethandOverCallback(m);
							}
						}
					}
				}
			}, activity, list.get(currIndex).getIsPay().equals("0"),
					getRadioUrl(PLAYMANU), currIndex,
					list.get(currIndex).getAudioId());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 解析播放失败后，回调到各个页面
	 */
	public void sethandOverCallback(CodeMsg msg) {
		// Same order as callback, except that when no detail page is registered the play button
		// image is left as it is.
		if (callPreparesForList != null) {
			callPreparesForList.callBackMethodPreparesForList(msg);
		}

		if (callPreparesForDetail != null) {
			callPreparesForDetail.callBackMethodPreparesForDetail(msg);
		}

		if (preparedTuijian != null && !ifhasFinish) {
			preparedTuijian.callBackMethodPreparedFortuijian(msg);
		}

		if (callPreparesForSpecail != null) {
			callPreparesForSpecail.callBackMethodPreparesForSpecail(msg);
		}

		if (callBackMethodPreparesForPlayList != null) {
			callBackMethodPreparesForPlayList
					.callBackMethodPreparesForPlayList(msg);
		}

		if (callBackMethodPreparesForEveryDay != null) {
			callBackMethodPreparesForEveryDay
					.callBackMethodPreparesForEveryDay(msg);
		}

		if (callBackMethodPreparesForMain != null) {
			callBackMethodPreparesForMain.callBackMethodPreparesForMain(msg);
		}
	}

	/**
	 * Holds the last failed response and is cleared once a data source is set.
	 */
	public CodeMsg msgAudio;

	/**
	 * 音频准备完成，开始播放或跳到保存的位置
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mediaPlayer != null) {
			CodeMsg msg = new CodeMsg();
			msg.setCode("10000");
			msg.setMsg("视频已经准备好");
			// A saved position far enough from the end is sought to, e.g. "45000" of 180000; one
			// within 200 ms of the end, or no saved position, starts from the beginning instead.
			if (list.get(currIndex).getCurtime() != null
					&& !list.get(currIndex).getCurtime().equals("")) {// 有保存时间
				if (!ifOverForRadio(list.get(currIndex).getCurtime(),
						mediaPlayer.getDuration())) {
					int curtime = Integer.parseInt(list.get(currIndex)
							.getCurtime());
					mediaPlayer.seekTo(curtime);
				} else {
					mediaPlayer.start();
					startNotification();
					callback(msg);
				}
			} else {
				mediaPlayer.start();
				startNotification();
				callback(msg);
			}

			// Records the id of the item that was actually prepared.
			curAudioId = list.get(currIndex).getAudioId();

			if (topText != null) {

				topText.setText("正在播放" + (currIndex + 1) + "/" + list.size());
			}
		}
	}

	/**
	 * mediaPlayer进度回调的接口实现
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (seekBar == null) {
			return;
		}
		// The raw buffering percent is used directly, which fits the bar only when its max is 100.
		seekBar.setSecondaryProgress(percent);
		if (mediaPlayer != null && isPlaying() && mediaPlayer.getDuration() != 0) {// 当前总数时间
			int pos1 = seekBar.getMax() * mediaPlayer.getCurrentPosition()
					/ mediaPlayer.getDuration();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		// Runs only when the progress handler set ifnext, so finishing the last item triggers none
		// of this. Saving the full duration as curtime makes ifOverForRadio treat the item as
		// finished, so a later replay starts from zero.
		if (ifnext == 1) {
			list.get(currIndex).setCurtime(
					String.valueOf(mediaPlayer.getDuration()));
			db.editOneData(activity, list.get(currIndex));

			if (currIndex < list.size() - 1) {

				playnextUrl();

			}
			ifnext = 0;

			if (callBack != null && !ifhasFinish) {
				callBack.callBackMethod();
			}

			if (callForDetail != null) {
				callForDetail.callBackMethodInDetail();
			}
			EventBus.getDefault().post(playerZanting);
		}

	}

	/**
	 * @Description 音频播放的广播接收器
	 * @Fields MyBroadCastReceiver
	 */
	private class MyBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only broadcasts with this class's simple name as action are handled; a missing extra
			// gives 0 and is ignored.
			if (intent.getAction().equals(Player.class.getSimpleName())) {
				int buttonId = intent.getIntExtra("BUTTON_NOTI", 0);
				switch (buttonId) {
				// 2 is the value playRadioForIndex treats as previous.
				case 1:
					// 上一条音频
					playRadioForIndex(2);

					break;
				case 2:
					// 音频播放
					if (isPlaying()) {
						pauseForNoti();
					} else {
						playForNoti();
					}

					break;
				case 3:
					// 下一条音频
					playRadioForIndex(1);
					break;
				// Exit pauses and removes notification 5; the service itself keeps running.
				case 4:
					if (isPlaying())
						pauseForNoti();
					notificationManager.cancel(5);
					break;
				default:
					break;
				}
			}
		}

	}

}
