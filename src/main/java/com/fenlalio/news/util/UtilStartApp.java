package com.fenlalio.news.util;

import android.app.Activity;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.threadtask.App_configThread;
import com.fenlalio.news.threadtask.App_dayThread;
import com.fenlalio.news.threadtask.IsLoginThread;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.Map;

/**
 * 启动时的准备工作：刷新 app 配置缓存，检查登录状态，以及检查新版本。
 */
public class UtilStartApp {

	/**
	 * MainNewActivity re-runs the version check when this request (code 107) is granted.
	 */
	private static final int REQUEST_STORAGE_UPDATE = 107;
	private static String[] PERMISSIONS_STORAGE = {
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE" };

	/**
	 * Fetches app.json and app_day.json into CacheAppConfig / CacheAppDay, then reports the start
	 * status once: for a logged-in user the isLogin reply code (e.g. "3003012" when the account
	 * still has to be verified), otherwise "0". A failed or unreadable reply reports "".
	 */
	public static void start(final Activity activity, final InterfaceStart listener) {
		new App_configThread().GetApp_config(activity, new ThreadBackListener<Map>() {
			@Override
			public void success(Map map) {
			}

			@Override
			public void failure(int statusCode, String error_msg) {
			}
		});
		new App_dayThread().GetApp_day(activity, new ThreadBackListener<Map>() {
			@Override
			public void success(Map map) {
			}

			@Override
			public void failure(int statusCode, String error_msg) {
			}
		});

		if (CNApplication.userModel == null) {
			listener.status("0");
			return;
		}
		new IsLoginThread().IsLogin(activity, CNApplication.getUserID(), new ThreadBackListener<CodeMsg>() {
			@Override
			public void success(CodeMsg codeMsg) {
				if (codeMsg != null && codeMsg.getCode() != null) {
					listener.status(codeMsg.getCode());
				} else {
					listener.status("");
				}
			}

			@Override
			public void failure(int statusCode, String error_msg) {
				listener.status("");
			}
		});
	}

	/**
	 * Version check at start. The download needs storage, so without the permission it is asked
	 * for first (request code 107; the activity checks again once granted). Runs only online and
	 * only while no newer version is known yet; it refreshes the cached version without a dialog.
	 */
	public static void checkNewVersion(Activity activity) {
		if (!PermissionUtil.hasPermission(activity, PERMISSIONS_STORAGE)) {
			PermissionUtil.verifyPermission(activity, PERMISSIONS_STORAGE, REQUEST_STORAGE_UPDATE);
			return;
		}
		if (CNApplication.isOnline(activity, true)) {
			if (!UtilUpdateApp.isnewApp(activity)) {
				new UtilUpdateApp(activity).setconfig(false, false);
			}
		}
	}

	public interface InterfaceStart {
		void status(String key);
	}
}
