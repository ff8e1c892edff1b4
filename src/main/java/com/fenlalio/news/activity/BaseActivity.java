/*
 * Base for plain activities. On creation it registers with EventBus, configures the shared
 * ImageLoader, records online state and sets itself as CNApplication.currentactivity. Any instance
 * finishes when the bus posts "NewsDetail2AudioDay". When the app leaves the foreground, onStop
 * starts a ten-minute timer; if the timer fires before the next onResume, that resume opens
 * AdActivity. A fast rightward swipe closes the page unless iscantouchfinish or canTouchFinish is
 * turned off.
 */
package com.fenlalio.news.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CommonNet;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.util.PermissionUtil;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends Activity {
	/**
	 * Checked only after a swipe is recognised; unlike iscantouchfinish, turning it off leaves
	 * touch tracking running.
	 */
	public boolean canTouchFinish = true;// 是否能够触屏
	public boolean is_showimg = false;
	/**
	 * False while the app is in the background after onStop; onResume uses it to detect a return.
	 */
	public boolean isActive = true;
	private Timer t;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	@Override
	protected void onCreate(Bundle arg0) {
		// Registration needs at least one @Subscribe method. The one in this class guarantees that
		// for every subclass. finish() or onDestroy() undoes the registration.
		EventBus.getDefault().register(this);
		// Only the first init of the ImageLoader singleton takes effect, so whichever base
		// activity is created first in the process fixes the configuration.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPoolSize(1).writeDebugLogs()
				.memoryCache(new WeakMemoryCache()).build();
		imageLoader.init(config);
		super.onCreate(arg0);
		HttpTool httptool = new HttpTool(this);
		// Stored in a static CNApplication field, so the last created activity decides isOnline.
		CNApplication.isOnline = httptool.GetState(this);
		CNApplication.currentactivity = this;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Object obj) {
		if (obj != null) {
			String action = obj.toString();
			if (action.equals("NewsDetail2AudioDay")) {
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		CNApplication.currentactivity = this;
		CNApplication.currentnettype = CommonNet.getNetWorkStatus(this);

		// Runs only on the first resume after a background stop. The pending timer is cancelled
		// and, if it had already fired, the ad screen is shown once.
		if (!isActive) {
			isActive = true;
			if (t != null) {
				t.cancel();
			}
			if (is_showimg) {
				is_showimg = false;
				startActivity(new Intent(this, AdActivity.class));
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void finish() {
		// Unregistering before super.finish stops further events from reaching a closing activity,
		// and onDestroy then skips its own unregister through isRegistered.
		EventBus.getDefault().unregister(this);
		super.finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// onStop also runs when another activity of this app covers this one; the foreground check
		// keeps the timer from starting in that case.
		if (!isAppOnForeground()) {
			if (t != null) {
				t.cancel();
			}
			timer();
			isActive = false;
		}

	}

	/**
	 * 程序是否在前台运行
	 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Processes are matched by package name, and a null process list counts as background.
		String packageName = getApplicationContext().getPackageName();

		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

		for (RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}

		return false;
	}

	public void timer() {

		t = new Timer();
		// The delay of 1000*60*10 ms is 600000 ms, or ten minutes. The task runs on the Timer's
		// own thread and only sets the flag, leaving the ad launch to onResume.
		t.schedule(new TimerTask() {

			@Override
			public void run() {

				is_showimg = true;
			}
		}, 1000 * 60 * 10);
	}

	@Override
	protected void onDestroy() {
		if (t != null) {
			t.cancel();
		}
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	private float touchx = 0;
	private float touchy = 0;
	private long touchxtime = 0;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// When iscantouchfinish is false, touches pass straight through with no gesture tracking.
		if (!iscantouchfinish) {
			return super.dispatchTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			touchx = event.getX();
			touchy = event.getY();
			touchxtime = System.currentTimeMillis();
			break;
		}
		case MotionEvent.ACTION_UP: {
			// a quick swipe to the right closes the page
			if (event.getX() - touchx > 200
					&& System.currentTimeMillis() - touchxtime < 300
					&& Math.abs(event.getY() - touchy) < 200) {
				if (canTouchFinish) {
					finish();
					return false;
				}
			} else if (touchx - event.getX() > 200
					&& System.currentTimeMillis() - touchxtime < 300) {
				float width = Math.abs(event.getY() - touchy);

			}

			break;
		}
		case MotionEvent.ACTION_MOVE:

			break;
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Set by setCanTouchFinish; this is a separate flag from canTouchFinish.
	 */
	private boolean iscantouchfinish = true;

	public void setCanTouchFinish(boolean iscantouch) {
		iscantouchfinish = iscantouch;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Runs for any request code; the SD card directory is created only once both storage
		// permissions are held.
		if(PermissionUtil.hasPermission(BaseActivity.this,PERMISSIONS_STORAGE)){
			CNApplication.createSDCardDir();
		}
	}
}
