/*
 * Base for plain activities that configures the shared ImageLoader with one thread and a weak
 * memory cache, and records online state and the current activity. It also runs the
 * background-return ad logic. It has no EventBus registration and no swipe handling, so finish
 * only delegates to the framework. onStop arms a ten-minute timer once the app is out of the
 * foreground, and the next onResume opens AdActivity if that timer has fired.
 */
package com.fenlalio.news.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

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

public class BaseImageActivity extends Activity {
	public boolean is_showimg = false;
	public boolean isActive = true;
	private Timer t;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	@Override
	protected void onCreate(Bundle arg0) {

		// Only the first init of the singleton in the process applies; later calls leave the
		// existing configuration in place.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPoolSize(1).writeDebugLogs()
				.memoryCache(new WeakMemoryCache()).build();
		imageLoader.init(config);
		super.onCreate(arg0);
		HttpTool httptool = new HttpTool(this);
		// This is a static field, so it reflects the most recently created activity's check.
		CNApplication.isOnline = httptool.GetState(this);
		CNApplication.currentactivity = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		CNApplication.currentactivity = this;
		CNApplication.currentnettype = CommonNet.getNetWorkStatus(this);

		// isActive is false only after a background stop, so ordinary resumes skip the timer and
		// ad handling.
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

		super.finish();
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (!isAppOnForeground()) {
			// 创建定时器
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
		String packageName = getApplicationContext().getPackageName();

		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A null process list is treated as background.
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
		// The delay of 1000*60*10 ms is ten minutes; the task sets the flag on the Timer thread
		// and does nothing else.
		t.schedule(new TimerTask() {

			@Override
			public void run() {

				is_showimg = true;
			}
		}, 1000 * 60 * 10);
	}

	@Override
	protected void onDestroy() {
		// Stops a pending timer so it does not outlive the activity.
		if (t != null) {
			t.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The SD card directory is created only when both storage permissions are held, whatever
		// request produced this result.
		if(PermissionUtil.hasPermission(BaseImageActivity.this,PERMISSIONS_STORAGE)){
			CNApplication.createSDCardDir();
		}
	}
}
