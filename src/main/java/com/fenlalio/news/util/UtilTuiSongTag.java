/*
 * Turns Getui push on or off through PushManager, always with the application context. Opening
 * initializes the SDK before turning push on, then tags the device with the app's version.
 */
package com.fenlalio.news.util;

import android.content.Context;

import com.fenlalio.news.common.Common;
import com.igexin.sdk.PushManager;

/**
 * 推送开关（个推）。开启时按当前版本号设置推送标签。
 */
public class UtilTuiSongTag {

	public static void OpenTuisong(Context context) {
		PushManager.getInstance().initialize(context.getApplicationContext());
		PushManager.getInstance().turnOnPush(context.getApplicationContext());
		UtilPushCommon.setPushTag(context, Common.getVersion(context));
	}

	public static void CloseTuisong(Context context) {
		PushManager.getInstance().turnOffPush(context.getApplicationContext());
	}
}
