/*
 * Base for fragment activities, with the same background timer, ad-on-return and storage
 * permission handling as the plain base activity. It also registers with EventBus and finishes on
 * "NewsDetail2AudioDay". Unlike the plain base, it initialises the ImageLoader with the default
 * configuration after super.onCreate, and it neither checks online state nor tracks swipes. onStop
 * starts the ten-minute timer when the app is no longer in the foreground, and onResume consumes
 * its flag.
 */
package com.fenlalio.news.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CommonNet;
import com.fenlalio.news.util.PermissionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragmentActivity extends FragmentActivity {

	public boolean is_showimg = false;
	public boolean isActive = true;
	private Timer t;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	@Override
	protected void onCreate(Bundle arg0) {
		// Registering here is safe because this class has its own @Subscribe method. finish() or
		// onDestroy() unregisters.
		EventBus.getDefault().register(this);
		super.onCreate(arg0);
		// Only the first init of the singleton applies; if another base class configured it
		// earlier, this default configuration is ignored.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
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
	public void finish() {
		// Unregistering before finishing keeps bus events away from the closing activity, and
		// onDestroy then skips its unregister through isRegistered.
		EventBus.getDefault().unregister(this);
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		CNApplication.currentactivity = this;
		// Network status is read with the application context rather than the activity.
		CNApplication.currentnettype = CommonNet
				.getNetWorkStatus(getApplicationContext());

		// Only a return from the background reaches this branch. The timer is stopped, and the ad
		// opens once if the ten minutes had passed.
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
	protected void onStop() {
		super.onStop();

		// The timer is skipped when another activity of this app takes over, since the process
		// stays in the foreground.
		if (!isAppOnForeground()) {
			if (t != null) {
				t.cancel();
			}
			timer();
			isActive = false;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 程序是否在前台运行
	 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A null process list counts as background, which arms the timer.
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
		// Fires once after 600000 ms (ten minutes) on the Timer's thread and only sets is_showimg.
		t.schedule(new TimerTask() {

			@Override
			public void run() {

				is_showimg = true;
			}
		}, 1000 * 60 * 10);
	}

	@Override
	protected void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		// Cancelling here keeps the flag from being set after this activity is gone.
		if (t != null) {
			t.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Any request code triggers the check; the directory is created only when both storage
		// permissions are granted.
		if(PermissionUtil.hasPermission(BaseFragmentActivity.this,PERMISSIONS_STORAGE)){
			CNApplication.createSDCardDir();
		}
	}
}
