/*
 * Static helpers for device identity, app version, screen and network info, dp conversion, regex
 * checks, password hashing, size formatting, image-mode URL choice, logout cleanup and slide
 * animations. The methods share no state of their own. The only outside state they touch is
 * reading CNApplication.currentnettype and clearing CNApplication.userModel.
 */
package com.fenlalio.news.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.fenlalio.news.BuildConfig;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.localdata.CacheCollect;
import com.fenlalio.news.localdata.CachePraise;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.localdata.CacheSubscriberMy;
import com.fenlalio.news.localdata.CacheUser;

import java.text.DecimalFormat;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 公共方法
 */
public class Common {

	/** 列表自动刷新的间隔 (毫秒) */
	public static long refreshtime = 1000 * 60 * 10;

	/**
	 * 设备标识，同一设备不变
	 */
	public static String getUUID(Context context) {
		String androidId = null;
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		// Falls back to build fields when ANDROID_ID is missing or empty. A name-based UUID from
		// the same bytes always gives the same string. getBytes() uses the platform default
		// charset.
		if (androidId == null || androidId.length() == 0) {
			androidId = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MODEL + Build.PRODUCT;
		}
		return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
	}

	/**
	 * 随机字符串 (无 "-")
	 */
	public static String getRandomUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 版本名，如 3.8.4
	 */
	public static String getVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (info.versionName != null) {
				return info.versionName;
			}
		} catch (Exception e) {
		}
		// Used when the package lookup throws or reports no versionName.
		return BuildConfig.VERSION_NAME;
	}

	/**
	 * 客户端版本
	 */
	public static String getClientVersion(Context context) {
		return getVersion(context);
	}

	/**
	 * 屏幕分辨率 宽*高
	 */
	public static String getScreen(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// For example "1080*1920", in pixels.
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/**
	 * 网络类型名称 (wifi / mobile)，无网络为 ""
	 */
	public static String getNetWorkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		// The type name is lowercased, so a Wi-Fi connection gives "wifi".
		return info.getTypeName().toLowerCase();
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5, which is 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 是否符合正则 (手机号、密码等)
	 */
	public static boolean CheckPhone(String str, String preg) {
		if (str == null || preg == null) {
			return false;
		}
		// matches() requires the whole string to fit the pattern. The pattern is compiled on every
		// call.
		return Pattern.compile(preg).matcher(str).matches();
	}

	/**
	 * 提交给服务器的密码
	 */
	public static String getEncryptedPWD(String pwd) {
		// Returns the 32-character lowercase MD5 hex of the password. MD5.md5 hashes null as the
		// empty string.
		return MD5.md5(pwd);
	}

	/**
	 * 提交给服务器的密码 (旧页面)
	 */
	public static String getPWD(String pwd) {
		// Gives the same result as getEncryptedPWD.
		return MD5.md5(pwd);
	}

	/**
	 * 字节数转成 M 或 K
	 */
	public static String getSizeMOrK(String size) {
		try {
			double bytes = Double.parseDouble(size);
			DecimalFormat df = new DecimalFormat("0.00");
			// 1 MiB or more shows as M, anything less as K, both with two decimals. For example,
			// "1536" gives "1.50K" and "2097152" gives "2.00M".
			if (bytes >= 1024 * 1024) {
				return df.format(bytes / 1024 / 1024) + "M";
			}
			return df.format(bytes / 1024) + "K";
		} catch (Exception e) {
			// Non-numeric input comes back unchanged. A null size makes parseDouble throw, so null
			// is returned.
			return size;
		}
	}

	/**
	 * 无图模式 ("1") 且不是 wifi 时不加载图片
	 */
	public static String getimgurlByimgmode(String url, String imgmode) {
		// Image mode "1" blanks the URL whenever CNApplication.currentnettype is anything other
		// than TYPE_WIFI.
		if ("1".equals(imgmode) && CNApplication.currentnettype != ConnectivityManager.TYPE_WIFI) {
			return "";
		}
		return url;
	}

	/**
	 * 退出登录，清除用户数据
	 */
	public static void clearUserData(Context context) {
		CacheUser.clear(context);
		CacheSessionId.clear(context);
		CacheCollect.clear(context);
		CacheSubscriberMy.clear(context);
		CachePraise.clear(context);
		// Nulling the in-memory user makes code that tests CNApplication.userModel, such as
		// CommentDialog, treat the user as logged out.
		CNApplication.userModel = null;
	}

	/**
	 * 从上方滑入
	 */
	public static Animation getTranslateAnimationUptoDown() {
		// Y goes from -1 to 0 times the view's own height. The view starts one height above its
		// place and slides down in 300 ms.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(300);
		return animation;
	}

	/**
	 * 向上方滑出
	 */
	public static Animation getTranslateAnimationDownToUp() {
		// The reverse move: from the view's place to one own height above it, in 300 ms.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
		animation.setDuration(300);
		return animation;
	}
}
