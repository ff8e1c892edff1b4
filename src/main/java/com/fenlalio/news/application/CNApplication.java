/*
 * Holds app-wide state in public static fields: the logged-in user, screen size, network state,
 * image loader options, storage paths and the cached config map. onCreate fills these from local
 * caches and the device, so until it runs most of them hold their defaults; the storage paths are
 * already set by the static initializer. Static helpers read config entries and keep a server
 * clock that advances with elapsed boot time. Others open the greenDAO session lazily and check
 * lock-screen, background and manifest state.
 */
package com.fenlalio.news.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v7.app.AppCompatDelegate;
import android.util.DisplayMetrics;

import com.bumptech.glide.request.RequestOptions;
import com.fenlalio.news.R;
import com.fenlalio.news.activity.MainNewActivity;
import com.fenlalio.news.common.CommonNet;
import com.fenlalio.news.greendao.DaoMaster;
import com.fenlalio.news.greendao.DaoSession;
import com.fenlalio.news.http.NetworkConnectDetecter;
import com.fenlalio.news.localdata.CacheAppConfig;
import com.fenlalio.news.localdata.CacheAppDay;
import com.fenlalio.news.localdata.CacheSetFontsize;
import com.fenlalio.news.localdata.CacheUINightMode;
import com.fenlalio.news.localdata.CacheUser;
import com.fenlalio.news.model.ConfigModel;
import com.fenlalio.news.model.PushDataModel;
import com.fenlalio.news.model.UserInfoModel;
import com.fenlalio.news.task.json.JsonAppConfing;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The real application object (the hot-fix stub hands it its base context). onCreate restores the
 * logged-in user and the reading settings from the local caches, reads the app config and sets up
 * the image loader, the storage paths, the screen size and the network state.
 */
public class CNApplication extends Application {

	/** 当前登录用户，null 表示未登录 */
	public static UserInfoModel userModel = null;

	/**
	 * Set in onCreate. getAppConfigMap and getAppDayShow skip their cache reads while it is still
	 * null.
	 */
	public static Context context;
	/** 当前显示的页面 */
	public static Activity currentactivity;

	public static boolean isdebug = false;
	/** 报警签到的手势密码是否已验证 */
	public static boolean isChecked = false;
	public static boolean isOnline = true;
	/** 当前网络类型 (ConnectivityManager.TYPE_*)，-1 表示无网络 */
	public static int currentnettype = -1;

	/**
	 * Screen size in pixels, set from display metrics in onCreate and again by setScreenSize.
	 */
	public static int mScreenWidth = 0;
	public static int mScreenHeight = 0;

	/** 新闻列表标题字号 (sp) */
	public static int View_newsListItemFontSize = 18;

	public static String devicetype = "android";
	/** 引导页版本，与 CacheGuideShowed 不同时显示引导页 */
	public static String GuidePagesVersion = "1";
	/** 缓存时间与内容之间的分隔符 */
	public static String spitstr = "@@cachespit@@";
	public static String resumeHeadImgurl = "";

	/**
	 * Replaced wholesale from the cached config in onCreate. getAppConfigMap reloads it when it is
	 * null or empty.
	 */
	public static Map<String, ConfigModel> AppConfigMap = new HashMap<String, ConfigModel>();

	public static String SaveFilePath_IMG;
	public static String SaveFilePath_CACHE;
	public static String SaveFilePath_File;
	public static String SaveFilePath_Download_IMG;
	public static String SaveFilePdf_File;

	public static DisplayImageOptions options;
	public static DisplayImageOptions options_wdl;
	public static DisplayImageOptions options_comment;
	public static DisplayImageOptions options_publish_list;
	public static DisplayImageOptions options_icon;
	public static RequestOptions glideOptions;

	/** 服务器时间 (毫秒)，0 表示尚未取得 */
	private static long currentServiceTime = 0;
	/** 取得服务器时间时的开机时长 (毫秒) */
	private static long serviceTimeSetAt = 0;

	/**
	 * Opened on the first getDaoSession call; onCreate clears it.
	 */
	private static DaoSession daoSession;

	static {
		// Runs when the class loads, so the paths are usable even by code that runs before
		// onCreate.
		initPath();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Falls back to this when no application context is available yet. Clearing daoSession
		// makes the next getDaoSession open it with this context.
		context = getApplicationContext() != null ? getApplicationContext() : this;
		daoSession = null;

		initPath();
		initImageLoader();

		// 恢复登录用户
		userModel = CacheUser.getUser(this);

		// 字号、夜间模式
		setFontSize(CacheSetFontsize.getData(this));
		// The cached flag sets the app-wide night mode before any activity is created.
		AppCompatDelegate.setDefaultNightMode(CacheUINightMode.getData(this)
				? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);

		// 配置
		AppConfigMap = JsonAppConfing.json(CacheAppConfig.getData(this));

		DisplayMetrics dm = getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;

		currentnettype = CommonNet.getNetWorkStatus(this);
		isOnline = NetworkConnectDetecter.isOnline(this);
	}

	private static void initPath() {
		String root = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "fenlalio" + File.separator;
		SaveFilePath_IMG = root + "img" + File.separator;
		SaveFilePath_CACHE = root + "cache" + File.separator;
		SaveFilePath_File = root + "file" + File.separator;
		SaveFilePath_Download_IMG = root + "download" + File.separator;
		SaveFilePdf_File = root + "pdf" + File.separator;
	}

	private void initImageLoader() {
		// The loader uses three threads and a weak-reference memory cache, so cached bitmaps can
		// be reclaimed under memory pressure.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(3)
				.memoryCache(new WeakMemoryCache())
				.build();
		ImageLoader.getInstance().init(config);

		options = buildOptions(R.drawable.logo_bgwhite);
		options_wdl = buildOptions(R.drawable.icon_wdl);
		options_comment = buildOptions(R.drawable.icon_usercenter_headimg);
		options_publish_list = buildOptions(R.drawable.icon_wdl);
		options_icon = buildOptions(R.drawable.icon_usercenter_headimg);
		glideOptions = new RequestOptions()
				.placeholder(R.drawable.logo_bgwhite)
				.error(R.drawable.logo_bgwhite);
	}

	/**
	 * One drawable serves as the loading, empty-URI and failure image. RGB_565 uses two bytes per
	 * pixel instead of four and has no alpha.
	 */
	private static DisplayImageOptions buildOptions(int res) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(res)
				.showImageForEmptyUri(res)
				.showImageOnFail(res)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
	}

	/** 1 小 2 中 3 大 */
	private static void setFontSize(String size) {
		// Any value other than "1" or "3", null included, gives the medium size 18.
		if ("1".equals(size)) {
			View_newsListItemFontSize = 16;
		} else if ("3".equals(size)) {
			View_newsListItemFontSize = 20;
		} else {
			View_newsListItemFontSize = 18;
		}
	}

	/**
	 * 创建存储目录
	 */
	public static void createSDCardDir() {
		// Nothing is created unless external storage is mounted.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		String[] dirs = { SaveFilePath_IMG, SaveFilePath_CACHE, SaveFilePath_File,
				SaveFilePath_Download_IMG, SaveFilePdf_File };
		for (String dir : dirs) {
			File file = new File(dir);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
	}

	/**
	 * Returns "" rather than null when nobody is logged in or the user has no id.
	 */
	public static String getUserID() {
		if (userModel == null || userModel.getId() == null) {
			return "";
		}
		return userModel.getId();
	}

	public static void setScreenSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
	}

	/**
	 * 网络是否可用；update 为 true 时同时更新 isOnline
	 */
	public static boolean isOnline(Context ctx, boolean update) {
		boolean online = NetworkConnectDetecter.isOnline(ctx);
		if (update) {
			isOnline = online;
		}
		return online;
	}

	/**
	 * synchronized, so two concurrent first calls cannot both open the database.
	 */
	public static synchronized DaoSession getDaoSession() {
		if (daoSession == null) {
			DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "fenlalio_greendao.db");
			daoSession = new DaoMaster(helper.getWritableDb()).newSession();
		}
		return daoSession;
	}

	/**
	 * 服务器时间，秒或毫秒
	 */
	public static void setCurrentServiceTime(String time) {
		// Values of up to 10 characters are taken as seconds and scaled, so "60" becomes 60000;
		// longer values are taken as milliseconds. Null or unparsable input keeps the previous
		// time.
		if (time == null) {
			return;
		}
		try {
			String t = time.trim();
			long value = Long.parseLong(t);
			if (t.length() <= 10) {
				value = value * 1000;
			}
			// The boot clock is recorded together with the value so getCurrentServiceTime can
			// advance it.
			serviceTimeSetAt = SystemClock.elapsedRealtime();
			currentServiceTime = value;
		} catch (NumberFormatException e) {
		}
	}

	/**
	 * 服务器时间 (毫秒)，尚未取得时为本机时间
	 */
	public static long getCurrentServiceTime() {
		if (currentServiceTime <= 0) {
			return System.currentTimeMillis();
		}
		// Returns server time plus the time elapsed since it was set, measured on the boot clock
		// so changes to the device clock do not shift it. Set to 5,000,000 at boot time 1,000, it
		// reads 5,003,000 at boot time 4,000.
		return currentServiceTime + (SystemClock.elapsedRealtime() - serviceTimeSetAt);
	}

	private static Map<String, ConfigModel> getAppConfigMap() {
		// Reloads from the cache only when the map is missing or empty and a context exists.
		if ((AppConfigMap == null || AppConfigMap.size() == 0) && context != null) {
			AppConfigMap = JsonAppConfing.json(CacheAppConfig.getData(context));
		}
		return AppConfigMap;
	}

	/**
	 * 配置项的全部取值，没有时为空列表
	 */
	public static List<String> getAppConfigShowList(String key) {
		Map<String, ConfigModel> map = getAppConfigMap();
		if (map == null || !map.containsKey(key)) {
			return new ArrayList<String>();
		}
		return map.get(key).getShowlist();
	}

	/**
	 * 配置项的第一个取值，没有时为 ""
	 */
	public static String getAppConfigShow(String key) {
		List<String> list = getAppConfigShowList(key);
		if (list == null || list.size() == 0) {
			return "";
		}
		return list.get(0);
	}

	/**
	 * 配置项的整数值，没有或不是数字时为 defaultValue
	 */
	public static int getValueFromAppConfig(String key, int defaultValue) {
		try {
			// Any parse failure, including the result for a missing key, returns defaultValue.
			return Integer.parseInt(getAppConfigShow(key).trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * 每日配置 (CacheAppDay) 的第一个取值，没有时为 ""
	 */
	public static String getAppDayShow(String key) {
		if (context == null) {
			return "";
		}
		// The daily cache is parsed again on every call instead of being kept in memory.
		Map<String, ConfigModel> map = JsonAppConfing.json(CacheAppDay.getData(context));
		if (!map.containsKey(key) || map.get(key).getShowlist().size() == 0) {
			return "";
		}
		return map.get(key).getShowlist().get(0);
	}

	/**
	 * 应用在前台收到推送时弹出提示，查看时进入主界面的推送跳转
	 */
	public static void ShowPushInfo(final PushDataModel model) {
		// The dialog appears on whichever activity was last recorded as current. Nothing is shown
		// when there is none, it is finishing, or the model is null.
		final Activity activity = currentactivity;
		if (activity == null || activity.isFinishing() || model == null) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle("推送消息")
				.setMessage(model.getTitle())
				.setPositiveButton("查看", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(activity, MainNewActivity.class);
						intent.putExtra("model", model);
						// CLEAR_TOP finishes any activities above an existing main screen, so the
						// push is opened there.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						activity.startActivity(intent);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 屏幕是否锁定 (锁屏界面显示中或屏幕关闭)
	 */
	public static boolean isLockScreen(Context ctx) {
		KeyguardManager km = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
		PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
		// The screen counts as locked when the keyguard restricts input or the screen is off. A
		// missing PowerManager counts as screen on.
		boolean locked = km != null && km.inKeyguardRestrictedInputMode();
		boolean screenOn = pm == null || pm.isScreenOn();
		return locked || !screenOn;
	}

	/**
	 * 应用是否已退到后台 (最上层的页面不属于本应用)
	 */
	public static boolean isApplicationBroughtToBackground(Context ctx) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			// Returns true only when the top task's activity belongs to another package; no task
			// info gives false.
			if (topActivity != null && !topActivity.getPackageName().equals(ctx.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 读取 AndroidManifest 中 application 的 meta-data
	 */
	public static Object getAppMetaData(Context ctx, String key) {
		// Returns null when the key is absent, the app has no meta-data or the package lookup
		// fails.
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				return info.metaData.get(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}
}
