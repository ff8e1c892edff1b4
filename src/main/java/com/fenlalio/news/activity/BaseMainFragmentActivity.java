package com.fenlalio.news.activity;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * Base for the main page: BaseFragmentActivity (ten-minute background timer, AdActivity on return),
 * for a page that registers itself with EventBus before its onCreate reaches here.
 */
public class BaseMainFragmentActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		// BaseFragmentActivity registers again, and EventBus refuses a second registration.
		EventBus.getDefault().unregister(this);
		super.onCreate(arg0);
	}
}
