/*
 * Logs in with a phone number, password and country code; the code, its display name and a
 * phone-number regex can be changed through CountryCodeActivity. Tapping the login button checks
 * in order: phone empty, password empty, phone fails the regex, device offline. Only then does it
 * run LoginTask. When the returned code starts with "1", the local subscription table is cleared
 * and two tasks start at once: one fetches subscriptions and one fetches notices. The shared flag
 * lets whichever callback arrives second finish the activity.
 */
package com.fenlalio.news;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.DialogInfo;
import com.fenlalio.news.db.DBSubscription_my;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.NoticeListModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetMyNoticeTask;
import com.fenlalio.news.task.LoginTask;
import com.fenlalio.news.task.TaskGetMySubscription;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 海外使用手机注册登陆
 */
public class LoginAbroadActivity extends BaseActivity {

	private EditText edit_phone;
	private EditText edit_pwd;
	private Button btn_login;
	private TextView txt_forgetpwd;
	private TextView top_text, top_right_btn;
	private ImageView top_left_btn;
	private ProgressDialog m_pDialog;
	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;

	private TextView txt_countrycode;

	/**
	 * Set by the first of the two post-login callbacks; the second sees it true and finishes. It
	 * is never reset.
	 */
	public boolean flag = false;
	public String CountryCode = "86";
	public String CountryName = "中国";
	/**
	 * The default pattern accepts 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more
	 * digits. It is passed to Common.CheckPhone and replaced when a country is picked.
	 */
	public String Preg = "^1[34578]\\d{9}$";
	public final static int requestCode_countrycode = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_abroad);
		initview();

	}

	/**
	 * Builds an explicit intent that other screens can use to open this one.
	 */
	public static Intent getIntent(Context con) {
		Intent in = new Intent();
		in.setClass(con, LoginAbroadActivity.class);
		return in;
	}

	private void initview() {

		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		top_text.setText("登录");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setText("注册");
		top_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				LoginAbroadActivity.this.finish();
			}
		});
		top_right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginAbroadActivity.this,
						LoginRegistActivity.class);

				LoginAbroadActivity.this.startActivity(intent);
				// Registering and password recovery both finish this screen after starting the
				// next one, so the back button does not return here.
				LoginAbroadActivity.this.finish();
			}
		});

		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_pwd = (EditText) findViewById(R.id.edit_pwd);
		txt_countrycode = (TextView) findViewById(R.id.txt_countrycode);
		txt_forgetpwd = (TextView) findViewById(R.id.txt_forgetpwd);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (edit_phone.getText().toString().length() == 0) {
					DialogInfo.toastInfo(LoginAbroadActivity.this, "请输入手机号");
				} else if (edit_pwd.getText().toString().length() == 0) {
					DialogInfo.toastInfo(LoginAbroadActivity.this, "请输入密码");
				} else if (!Common.CheckPhone(edit_phone.getText().toString(),
						Preg)) {
					DialogInfo.toastInfo(LoginAbroadActivity.this, "请输入正确的手机号");
				} else if (CNApplication.isOnline(LoginAbroadActivity.this, true)) {
					getDataFromNetWork();
				}
			}
		});

		txt_forgetpwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginAbroadActivity.this,
						LoginForgetPwdActivity.class);

				LoginAbroadActivity.this.startActivity(intent);
				LoginAbroadActivity.this.finish();
			}
		});

		txt_countrycode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginAbroadActivity.this.startActivityForResult(
						CountryCodeActivity.getIntent(LoginAbroadActivity.this),
						requestCode_countrycode);
			}
		});
		txt_countrycode.setText(CountryName + "+" + CountryCode);
	}

	private void getDataFromNetWork() {
		// Back can cancel the dialog, but a touch outside it does not.
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setCancelable(true);
		m_pDialog.setCanceledOnTouchOutside(false);
		m_pDialog.setMessage("");
		m_pDialog.show();

		LoginTask task = new LoginTask(this,
				new AsyncTaskBackListener<CodeMsg>() {

					@Override
					public void onAsyncTaskCallBack(CodeMsg m) {
						if (m_pDialog != null && m_pDialog.isShowing())
							m_pDialog.dismiss();

						// A code starting with "1" counts as a successful login; any other
						// non-null code is only shown as a toast.
						if (m != null && m.getCode().startsWith("1")) {
							DBSubscription_my db = new DBSubscription_my(
									LoginAbroadActivity.this);
							db.deleteall();

							// 创建http获取任务，获取我的订阅
							TaskGetMySubscription task_mySubScribe = new TaskGetMySubscription(
									LoginAbroadActivity.this,
									new AsyncTaskBackListener<CodeMsg>() {

										@Override
										public void onAsyncTaskCallBack(
												CodeMsg m) {

											// The subscription callback dismisses the dialog and
											// finishes only when it arrives second; when it
											// arrives first it just sets flag.
											if (flag != true) {

												flag = true;
											} else {
												if (m_pDialog != null
														&& m_pDialog
																.isShowing()) {
													m_pDialog.dismiss();
												}
												LoginAbroadActivity.this
														.finish();

											}

											if (m != null)
												CodeToast.showToast(
														LoginAbroadActivity.this,
														m.getCode());
										}

									}, CNApplication.getUserID());
							task_mySubScribe.execute();

							// 获取我的推送
							m_pDialog = new ProgressDialog(
									LoginAbroadActivity.this);
							m_pDialog.setCancelable(true);
							m_pDialog.setCanceledOnTouchOutside(false);
							m_pDialog.setMessage("");
							m_pDialog.show();

							GetMyNoticeTask task3 = new GetMyNoticeTask(
									LoginAbroadActivity.this,
									new AsyncTaskBackListener<NoticeListModel>() {
										@Override
										public void onAsyncTaskCallBack(
												NoticeListModel m) {
											// Unlike the subscription callback, this one dismisses
											// the dialog whether it arrives first or second.
											if (m_pDialog != null
													&& m_pDialog.isShowing())
												m_pDialog.dismiss();

											if (flag != true) {
												flag = true;
											} else {
												LoginAbroadActivity.this
														.finish();
											}

											if (m != null)
												CodeToast.showToast(
														LoginAbroadActivity.this,
														m.getCode());
										}

									}, CNApplication.getUserID());
							task3.execute();
						} else {
							if (m != null)
								CodeToast.showToast(LoginAbroadActivity.this,
										m.getCode());
						}
					}

				}, edit_phone.getText().toString(), Common.getPWD(edit_pwd
						.getText().toString()), CountryCode);
		task.execute();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case requestCode_countrycode:

			if (resultCode == RESULT_OK) {
				String countrycode = data.getStringExtra("countrycode");
				String countryname = data.getStringExtra("countryname");
				String preg = data.getStringExtra("preg");
				// The change is applied only when both code and name are non-empty; preg is taken
				// as returned, with no check.
				if (countrycode.length() > 0 && countryname.length() > 0) {
					CountryName = countryname;
					CountryCode = countrycode;
					Preg = preg;
					txt_countrycode.setText(CountryName + "+" + CountryCode);
				}
			}
			break;
		default:
			break;
		}
	}
}
