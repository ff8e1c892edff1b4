package com.fenlalio.news.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CommonNet;
import com.fenlalio.news.util.PermissionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * Base for the start pages (splash and guide). Unlike BaseActivity it neither registers with
 * EventBus nor runs the background timer, so no re-entry ad is shown over these pages.
 */
public class BaseOpenActivity extends Activity {
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		CNApplication.currentactivity = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		CNApplication.currentactivity = this;
		CNApplication.currentnettype = CommonNet.getNetWorkStatus(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The directory is created once both storage permissions are held.
		if(PermissionUtil.hasPermission(BaseOpenActivity.this,PERMISSIONS_STORAGE)){
			CNApplication.createSDCardDir();
		}
	}
}
