// Stand-in for the Umeng share SDK (not served): the WeChat callback screen base. The app's
// wxapi.WXEntryActivity handles the WeChat SDK itself, so this is a plain Activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
