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
	 * isForce: the user asked for the check (progress dialog, "up to date" toast); otherwise it runs
	 * in the background. A newer version is offered either way: the callers' fallbacks for old
	 * devices pass the same choice to AppConfig as (!isForce, true).
	 */
	public void setconfig(Boolean isForce, Boolean isShowDialog) {
		appConfig.setconfig(!isForce, true);
	}
}
