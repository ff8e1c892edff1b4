/*
 * Handles sign-in by account and password, and also accepts third-party OAuth sign-in results that
 * arrive as an "oauthLogin" broadcast. Both sign-in paths end the same way: they clear the local
 * subscription table, then start a subscription fetch and a notice fetch. The shared flag counts
 * those two callbacks, so the activity finishes only when the second one comes back. A successful
 * password login also stores the encoded phone, password and country code in local caches. On
 * first launch a guide layout covers the form until its image is tapped.
 */
package com.fenlalio.news;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.CyptoUtils;
import com.fenlalio.news.common.DialogInfo;
import com.fenlalio.news.db.DBSubscription_my;
import com.fenlalio.news.localdata.CacheLOGC;
import com.fenlalio.news.localdata.CacheLOGN;
import com.fenlalio.news.localdata.CacheLOGP;
import com.fenlalio.news.localdata.CacheLoginDemo;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.NoticeListModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetMyNoticeTask;
import com.fenlalio.news.task.LoginTask;
import com.fenlalio.news.task.OauthLoginTask;
import com.fenlalio.news.task.TaskGetMySubscription;
import com.fenlalio.news.util.UtilOauthLSinaLogin;
import com.fenlalio.news.util.UtilOauthWxLogin;
import com.fenlalio.news.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 登录界面
 * 
 */

public class LoginActivity extends BaseActivity {
	// flag
	public boolean flag = false;
	// loading
	private ProgressDialog m_pDialog;
	// top
	private TextView top_text;
	private ImageView top_left_btn;
	private TextView top_right_btn;
	// content
	private EditText edit_phone;
	private EditText edit_pwd;
	private TextView txt_forgetpwd;
	private Button btn_login;

	private LinearLayout btn_sina;
	private LinearLayout btn_wx;
	private LinearLayout btn_abroad;

	/**
	 * 新浪微博授权--相关
	 */
	// AuthInfo对象
	private AuthInfo mAuthInfo;
	// SSO 授权
	private SsoHandler mSsoHandler;

	/**
	 * The broadcast receiver is registered and the SSO handler is built before super.onCreate, so
	 * both exist before the layout does; onDestroy undoes the registration.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 登录广播初始化
		registerBoradcastReceiver();
		// 新浪微博授权
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"http://sns.whalecloud.com/sina2/callback",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// This one handler is passed to UtilOauthLSinaLogin both by the btn_sina click and by
		// onActivityResult, so the authorization started in one finishes in the other.
		mSsoHandler = new SsoHandler(LoginActivity.this, mAuthInfo);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initview();
		setdata();
		// 首次登录显示引导页
		String ifdemo = CacheLoginDemo.getData(this);
		// An empty or "0" cache value means the guide has not been shown yet. It is set to "1"
		// right away, so the guide shows only once, even if the user leaves without tapping it.
		if (ifdemo.equals("") || ifdemo.equals("0")) {
			lin_demo.setVisibility(View.VISIBLE);
			lin_main.setVisibility(View.GONE);
			CacheLoginDemo.saveData(this, "1");
		}
	}

	/**
	 * Finds the views and attaches all click handlers. It must run before the first-run check in
	 * onCreate, because that check uses lin_demo and lin_main, which are assigned here.
	 */
	private void initview() {

		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);

		top_text.setText("登录");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setText("注册");

		top_left_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginActivity.this.finish();
			}
		});

		// Opening registration finishes this screen, so pressing back from registration does not
		// return here.
		top_right_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, LoginRegistActivity.class);
				startActivity(intent);
				LoginActivity.this.finish();

			}
		});

		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_pwd = (EditText) findViewById(R.id.edit_pwd);
		txt_forgetpwd = (TextView) findViewById(R.id.txt_forgetpwd);
		btn_login = (Button) findViewById(R.id.btn_login);

		btn_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks in order: an empty account, then an empty password, then connectivity.
				// Only when all three pass does a network call start; when offline, the toast is
				// keyed by the code "a23".
				if (edit_phone.getText().toString().length() == 0) {
					DialogInfo.toastInfo(LoginActivity.this, "请输入账号");
				}
				else if (edit_pwd.getText().toString().length() == 0) {
					DialogInfo.toastInfo(LoginActivity.this, "请输入密码");
				}
				else {
					if (CNApplication.isOnline(LoginActivity.this, true)) {
						getDataFromNetWork();
					}
					else {
						CodeToast.showToast(LoginActivity.this, "a23");
					}
				}
			}
		});
		txt_forgetpwd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this,
						LoginForgetPwdActivity.class);
				startActivity(intent);
				LoginActivity.this.finish();
			}
		});

		btn_sina = (LinearLayout) findViewById(R.id.btn_sina);
		btn_wx = (LinearLayout) findViewById(R.id.btn_wx);
		btn_abroad = (LinearLayout) findViewById(R.id.btn_abroad);
		// Starts authorization through the shared SSO handler; the result comes back in
		// onActivityResult.
		btn_sina.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new UtilOauthLSinaLogin().authlogin(LoginActivity.this,
						mSsoHandler);
			}
		});
		// A static flag on WXEntryActivity is set before the request starts; the sign-in result
		// later returns through the "oauthLogin" broadcast that this activity listens for.
		btn_wx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WXEntryActivity.isoauth_login = true;
				new UtilOauthWxLogin(LoginActivity.this).oauthLogin();
			}
		});
		btn_abroad.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The alternative login screen replaces this one, as the register and
				// forgot-password links do.
				startActivity(LoginAbroadActivity.getIntent(LoginActivity.this));
				LoginActivity.this.finish();
			}
		});

		lin_main = (LinearLayout) findViewById(R.id.lin_main);
		lin_demo = (LinearLayout) findViewById(R.id.lin_demo);
		img_login_demo = (ImageView) findViewById(R.id.img_login_demo);
		// 开始使用
		img_login_demo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches from the guide back to the form; the cache was already marked in
				// onCreate, so nothing is saved here.
				lin_demo.setVisibility(View.GONE);
				lin_main.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * The form (lin_main) and the first-run guide (lin_demo) occupy the same screen, and each
	 * switch makes one visible and hides the other.
	 */
	private LinearLayout lin_main;
	private LinearLayout lin_demo;
	private ImageView img_login_demo;

	private void setdata() {

	}

	private void getDataFromNetWork() {
		// Shows a cancelable progress dialog, then runs LoginTask with the raw phone text, the
		// password passed through Common.getPWD, and an empty third argument. A non-null result
		// whose code starts with "1" counts as success; any other non-null code only shows its
		// toast, and a null result only closes the dialog.
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setCancelable(true);
		m_pDialog.setCanceledOnTouchOutside(false);
		m_pDialog.setMessage("加载中，请稍后");
		m_pDialog.show();
		LoginTask task = new LoginTask(LoginActivity.this,
				new AsyncTaskBackListener<CodeMsg>() {

					@Override
					public void onAsyncTaskCallBack(CodeMsg m) {
						if (m_pDialog != null && m_pDialog.isShowing()) {
							m_pDialog.dismiss();
						}
						// 成功
						if (m != null && m.getCode().startsWith("1")) {
							// The three cached values are encoded with the same CyptoUtils key.
							// The password stored is the getPWD output, not the typed text, and
							// the country code is always "86" on this path.
							CacheLOGN.saveData(
									LoginActivity.this,
									CyptoUtils.encode("YOUR_CRYPTO_KEY",
											edit_phone.getText().toString()));
							CacheLOGP.saveData(
									LoginActivity.this,
									CyptoUtils.encode("YOUR_CRYPTO_KEY",
											Common.getPWD(edit_pwd.getText().toString())));
							CacheLOGC.saveData(LoginActivity.this, CyptoUtils
									.encode("YOUR_CRYPTO_KEY", "86"));
							// 对数据库进行操作，清除已经订阅信息
							DBSubscription_my db = new DBSubscription_my(
									LoginActivity.this);
							// The local subscription table is emptied before the fetch below runs,
							// so the table is refilled from the server for this user.
							db.deleteall();
							// 获取订阅信息
							TaskGetMySubscription task_mySubScribe = new TaskGetMySubscription(
									LoginActivity.this,
									new AsyncTaskBackListener<CodeMsg>() {

										@Override
										public void onAsyncTaskCallBack(
												CodeMsg m) {
											// This callback and the notice callback share flag:
											// whichever returns first sets it to true, and the
											// second finishes the activity. Here the second also
											// closes m_pDialog, which by then points to the dialog
											// created below.
											if (flag == false) {
												flag = true;
											}
											else {
												if (m_pDialog != null
														&& m_pDialog
																.isShowing()) {
													m_pDialog.dismiss();
												}
												LoginActivity.this.finish();
											}
											if (m != null) {
												CodeToast.showToast(
														LoginActivity.this,
														m.getCode());
											}
										}

									}, CNApplication.getUserID());

							// Once the fetch is started, m_pDialog is assigned a new dialog, so
							// both later callbacks work on that new dialog and not on the login
							// one.
							task_mySubScribe.execute();
							// 获取通知信息
							// 显示加载提示框
							m_pDialog = new ProgressDialog(LoginActivity.this);
							m_pDialog.setCancelable(true);
							m_pDialog.setCanceledOnTouchOutside(false);
							m_pDialog.setMessage("加载中，请稍后");
							m_pDialog.show();
							GetMyNoticeTask task3 = new GetMyNoticeTask(
									LoginActivity.this,
									new AsyncTaskBackListener<NoticeListModel>() {

										@Override
										public void onAsyncTaskCallBack(
												NoticeListModel m) {
											if (m_pDialog != null
													&& m_pDialog.isShowing()) {
												m_pDialog.dismiss();
											}
											// The same flag handshake as the subscription
											// callback; this callback always closes the dialog
											// before checking the flag.
											if (flag == false) {
												flag = true;
											}
											else {
												LoginActivity.this.finish();
											}
											if (m != null) {
												CodeToast.showToast(
														LoginActivity.this,
														m.getCode());
											}
										}

									}, CNApplication.getUserID());

							task3.execute();
						}
						else if (m != null) {
							// A login failure code is shown as a toast, and the screen stays open
							// for another try.
							CodeToast.showToast(LoginActivity.this, m.getCode());
						}
					}
				}, edit_phone.getText().toString(),
				Common.getPWD(edit_pwd.getText().toString()), "");
		task.execute();
	}

	// oauth_login,wx
	public void getDataFromNetWork_oauthLogin(String access_token,
			String iconUrl, String platformName, String userName,
			String platformUid) {
		// Called by the broadcast receiver with the five extras from the third-party flow. It runs
		// OauthLoginTask and, on a code starting with "1", follows the same clear-and-fetch
		// sequence as the password login, but it writes no credentials to the caches.
		m_pDialog = new ProgressDialog(LoginActivity.this);
		m_pDialog.setCancelable(true);
		m_pDialog.setCanceledOnTouchOutside(false);
		m_pDialog.setMessage("加载中，请稍后");
		m_pDialog.show();
		OauthLoginTask task = new OauthLoginTask(LoginActivity.this,
				new AsyncTaskBackListener<CodeMsg>() {

					@Override
					public void onAsyncTaskCallBack(CodeMsg m) {
						if (m_pDialog != null && m_pDialog.isShowing()) {
							m_pDialog.dismiss();
						}
						// The success test is the same as for password login: a non-null result
						// whose code begins with "1".
						if (m != null && m.getCode().startsWith("1")) {
							DBSubscription_my db = new DBSubscription_my(
									LoginActivity.this);
							db.deleteall();
							// 获取订阅信息
							TaskGetMySubscription task_mySubScribe = new TaskGetMySubscription(
									LoginActivity.this,
									new AsyncTaskBackListener<CodeMsg>() {

										@Override
										public void onAsyncTaskCallBack(
												CodeMsg m) {
											// Same two-callback handshake on flag: the first
											// return sets it, the second finishes the activity.
											if (flag == false) {
												flag = true;
											}
											else {
												if (m_pDialog != null
														&& m_pDialog
																.isShowing()) {
													m_pDialog.dismiss();
												}
												LoginActivity.this.finish();
											}
											if (m != null) {
												CodeToast.showToast(
														LoginActivity.this,
														m.getCode());
											}

										}

									}, CNApplication.getUserID());
							// After this, m_pDialog is replaced by a new dialog, which both
							// callbacks below close.
							task_mySubScribe.execute();
							// 获取通知信息
							// 显示加载提示框
							m_pDialog = new ProgressDialog(LoginActivity.this);
							m_pDialog.setCancelable(true);
							m_pDialog.setCanceledOnTouchOutside(false);
							m_pDialog.setMessage("加载中，请稍后");
							m_pDialog.show();
							GetMyNoticeTask task3 = new GetMyNoticeTask(
									LoginActivity.this,
									new AsyncTaskBackListener<NoticeListModel>() {

										@Override
										public void onAsyncTaskCallBack(
												NoticeListModel m) {
											if (m_pDialog != null
													&& m_pDialog.isShowing()) {
												m_pDialog.dismiss();
											}
											// Whichever of the two fetches returns second finishes
											// the activity.
											if (flag == false) {
												flag = true;
											}
											else {
												LoginActivity.this.finish();
											}
											if (m != null) {
												CodeToast.showToast(
														LoginActivity.this,
														m.getCode());
											}
										}

									}, CNApplication.getUserID());
							task3.execute();
						}
						else if (m != null) {
							// On failure, only the code's toast is shown and the activity stays.
							CodeToast.showToast(LoginActivity.this, m.getCode());
						}
					}
				}, access_token, iconUrl, platformName, userName, platformUid);
		task.execute();

	}

	// 在使用SSO授权后， 需要在该Activity的onActivityResult()方法中调用SsoHandler.authorizeCallBack()
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is passed on only when the handler exists and data is non-null.
		// authorizeCallBack lets the SSO handler finish its exchange, and authlogin is then called
		// again with that same handler.
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		if (mSsoHandler != null && data != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			new UtilOauthLSinaLogin().authlogin(this, mSsoHandler);
		}
	}

	// oauthLogin
	public void registerBoradcastReceiver() {
		// Listens only for the "oauthLogin" action. From API 33 (TIRAMISU) the receiver is
		// registered as not exported, so broadcasts from other apps do not reach it; older
		// versions use the two-argument form.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("oauthLogin");
		// 注册广播
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		}
		else {
			registerReceiver(mBroadcastReceiver, myIntentFilter);
		}
	}

	@Override
	protected void onDestroy() {
		// Balances the registration made in onCreate; without it the receiver would outlive the
		// activity.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	// 广播接收器
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// Reads the five string extras; getStringExtra returns null for any extra that is
			// missing, and the values are forwarded to getDataFromNetWork_oauthLogin as they are.
			String action = intent.getAction();
			if (action.equals("oauthLogin")) // oauthLogin
			{
				String access_token = intent.getStringExtra("access_token");
				String iconUrl = intent.getStringExtra("iconUrl");
				String platformName = intent.getStringExtra("platformName");
				String userName = intent.getStringExtra("userName");
				String platformUid = intent.getStringExtra("platformUid");
				getDataFromNetWork_oauthLogin(access_token, iconUrl,
						platformName, userName, platformUid);

			}
		}
	};

}
