// Stand-in for the tedcoder wkvideoplayer library (not served): its debug log helper.
package com.android.tedcoder.wkvideoplayer.dlna.util;

import android.util.Log;

public class LogUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, msg == null ? "null" : msg);
	}
}
