package com.fenlalio.news.util;

import android.app.Activity;

import com.fenlalio.news.common.AppConfig;

/**
 * Version check and update for the callers; the work is done by common.AppConfig (the
 * IupdateAppService for this app).
 */
public class UtilUpdateApp {

	private AppConfig appConfig;

	public UtilUpdateApp(Activity activity) {
		appConfig = new AppConfig(activity);
	}

	/**
	 * 是否有新版本（依据缓存的版本信息）
	 */
	public static boolean isnewApp(Activity activity) {
		return AppConfig.isnewApp(activity);
	}

	/**
	 * isForce: check in the background (no progress dialog, no "up to date" toast);
	 * isShowDialog: offer the update when a newer version is found.
	 */
	public void setconfig(Boolean isForce, Boolean isShowDialog) {
		appConfig.setconfig(isForce, isShowDialog);
	}
}
