/*
 * Reports the active, connected network as a ConnectivityManager type constant.
 */
package com.fenlalio.news.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class CommonNet {

	/**
	 * 当前网络类型 (ConnectivityManager.TYPE_WIFI、TYPE_MOBILE ...)，无网络为 -1
	 */
	public static int getNetWorkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// -1 covers both a missing connectivity service and no connected network, so callers
		// cannot tell these two cases apart.
		if (cm == null) {
			return -1;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType();
	}
}
