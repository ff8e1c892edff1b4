/*
 * Shows a long toast with one message picked at random from the show list stored under a key in
 * CNApplication.AppConfigMap, and does nothing when no message is configured.
 */
package com.fenlalio.news.common;

import android.content.Context;
import android.widget.Toast;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.model.ConfigModel;

import java.util.Random;

/**
 * 按后台配置随机显示的toast
 * 
 */
public class CodeToast {
	/**
	 * 提示
	 * 
	 * @param context
	 * @param key
	 *            配置类型
	 */
	public static void showToast(Context context, String key) {
		// These guards ensure nextInt below never gets a zero bound.
		if (null == CNApplication.AppConfigMap || CNApplication.AppConfigMap.size() <= 0 || !CNApplication.AppConfigMap
				.containsKey(key) || CNApplication.AppConfigMap.get(key).getShowlist().size() <= 0) {
			return;
		}
		int size = CNApplication.AppConfigMap.get(key).getShowlist().size();
		int randomKey = new Random().nextInt(size);
		String strToast = CNApplication.AppConfigMap.get(key).getShowlist().get(randomKey);
		// An empty string picked at random shows nothing.
		if (strToast.length() > 0) {
			Toast.makeText(context, strToast, Toast.LENGTH_LONG).show();
		}
	}

}
