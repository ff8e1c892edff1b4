/*
 * Reports whether the device has an active network that is connected, using ConnectivityManager.
 */
package com.fenlalio.news.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接检测
 */
public class NetworkConnectDetecter {

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no default network, and that case counts as
		// offline.
		return info != null && info.isConnected();
	}
}
