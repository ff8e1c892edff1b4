/*
 * Runs the first step of password recovery: the user picks a country code, enters a phone number,
 * requests a verification code and submits it. If the server accepts the code, the phone number
 * and code are passed to LoginForgetPwdSecondActivity and this screen closes. A repeating Timer
 * started in onCreate runs until onDestroy and drives the button countdown from flagnum. A
 * successful code request sets flagnum to 60, and each tick counts it down. The country picker's
 * result replaces both CountryCode and the Preg pattern that phone input is checked against.
 */
package com.fenlalio.news;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalio.news.activity.BaseActivity;
import com.fenlalio.news.activity.CountryCodeActivity;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.DialogInfo;
import com.fenlalio.news.common.Timer;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.CheckYZMCodeTask;
import com.fenlalio.news.task.GetYZM_RegistTask;

/**
 * 登录界面-验证码-忘记密码
 * 
 */

public class LoginForgetPwdActivity extends BaseActivity {
	// loading
	private ProgressDialog m_pDialog;
	// top
	private TextView top_text;
	private ImageView top_left_btn;
	private TextView top_right_btn;
	// content
	private EditText edit_phone;
	private EditText edit_yzm;
	private Button btn_getyzm;
	private Button btn_next;

	// country
	private TextView txt_countrycode;
	/**
	 * The request code sent to the country picker and checked in onActivityResult.
	 */
	public static final int requestCode_countrycode = 10;
	/**
	 * Shown as "+86" at start and sent with both the code request and the code check.
	 */
	public String CountryCode = "86";
	/**
	 * The default pattern needs 11 digits: "1", then one of 3, 4, 5, 7 or 8, then nine more
	 * digits. For example, 15912345678 matches and 12912345678 does not.
	 */
	public String Preg = "^1[34578]\\d{9}$";

	// flag
	private int flagnum = 0;

	// info
	private TextView txt_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_forgetpwd_first);
		initview();
		setdata();
		// 启动倒计时
		starttime();
	}

	private Timer tmrBlink;

	// timer
	private void starttime() {
		// The null check keeps this to a single timer; onDestroy stops it and clears the field.
		if (tmrBlink == null) {
			tmrBlink = new Timer(1000, new Runnable() {

				@Override
				public void run() {
					// While flagnum is above 1, each tick counts down by one and shows it; for
					// example, 60 becomes 59 and shows "剩余59秒". At 2 the tick shows 1, and the
					// next tick resets the button, because 1 is not above 1. The info line is
					// rebuilt on each tick from the current CountryCode and phone text.
					if (flagnum > 1) {
						flagnum--;
						btn_getyzm.setText("剩余" + Integer.toString(flagnum)
								+ "秒");
						txt_info.setText("验证码已发送到您的" + "+" + CountryCode + " "
								+ edit_phone.getText().toString() + "手机");
						btn_getyzm.setClickable(false);
						btn_next.setClickable(true);
					}
					else {
						txt_info.setText("");
						btn_getyzm.setText("获取验证码");
						btn_getyzm.setClickable(true);
						btn_next.setBackgroundResource(R.drawable.btn_to_blue);
						btn_next.setClickable(true);
					}
				}
			});
			tmrBlink.start();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so its runnable no longer touches views after the activity is destroyed.
		if (tmrBlink != null) {
			tmrBlink.stop();
			tmrBlink = null;
		}
		super.onDestroy();
	}

	private void initview() {

		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);

		top_text.setText("忘记密码");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);

		top_left_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginForgetPwdActivity.this.finish();
			}
		});

		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_yzm = (EditText) findViewById(R.id.edit_yzm);
		txt_info = (TextView) findViewById(R.id.txt_info);
		// country
		txt_countrycode = (TextView) findViewById(R.id.txt_countrycode);
		txt_countrycode.setText("+" + CountryCode);
		txt_countrycode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the country list; its result is handled in onActivityResult under
				// requestCode_countrycode.
				startActivityForResult(
						CountryCodeActivity.getIntent(LoginForgetPwdActivity.this),
						requestCode_countrycode);
			}
		});

		btn_getyzm = (Button) findViewById(R.id.btn_getyzm);
		btn_next = (Button) findViewById(R.id.btn_next);

		btn_getyzm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The phone number is checked against the current Preg, which may come from the
				// selected country.
				if (Common.CheckPhone(edit_phone.getText().toString(), Preg)) {
					getDataFromNetWork();
				}
				else {
					DialogInfo.toastInfo(LoginForgetPwdActivity.this,
							"请输入正确的手机号");
				}
			}
		});
		btn_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The phone number is checked first, then that a code was entered; both must pass
				// before verification starts.
				if (!Common.CheckPhone(edit_phone.getText().toString(), Preg)) {
					DialogInfo.showInfoDialog(LoginForgetPwdActivity.this, "请输入正确的手机号");
				}
				else if (edit_yzm.getText().toString().length() == 0) {
					DialogInfo.toastInfo(LoginForgetPwdActivity.this, "请输入验证码");
				}
				else {
					getDataFromNetWorkYZYZM();
				}
			}
		});

	}

	private void setdata() {

	}

	// 点击获取验证码--忘记密码
	private void getDataFromNetWork() {
		// Sends the phone number, an empty second argument and CountryCode. A code starting with
		// "1" sets flagnum to 60, and the next timer tick begins the countdown. Every non-null
		// code, success included, is shown as a toast.
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setCancelable(true);
		m_pDialog.setCanceledOnTouchOutside(false);
		m_pDialog.setMessage("");
		m_pDialog.show();
		GetYZM_RegistTask task = new GetYZM_RegistTask(
				LoginForgetPwdActivity.this,
				new AsyncTaskBackListener<CodeMsg>() {

					@Override
					public void onAsyncTaskCallBack(CodeMsg m) {
						if (m_pDialog != null && m_pDialog.isShowing()) {
							m_pDialog.dismiss();
						}
						if (m != null && m.getCode().startsWith("1")) {
							flagnum = 60;
						}
						if (m != null) {
							CodeToast.showToast(LoginForgetPwdActivity.this,
									m.getCode());
						}
					}
				}, edit_phone.getText().toString(), "", CountryCode);
		task.execute();
	}

	// 点击下一步--验证验证码
	private void getDataFromNetWorkYZYZM() {
		// Sends the phone number, the typed code and CountryCode to be checked.
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setCancelable(true);
		m_pDialog.setCanceledOnTouchOutside(false);
		m_pDialog.setMessage("");
		m_pDialog.show();
		CheckYZMCodeTask task = new CheckYZMCodeTask(
				LoginForgetPwdActivity.this,
				new AsyncTaskBackListener<CodeMsg>() {

					@Override
					public void onAsyncTaskCallBack(CodeMsg m) {
						if (m_pDialog != null && m_pDialog.isShowing()) {
							m_pDialog.dismiss();
						}
						// On success, the phone number and code move to the second step as
						// "mobile" and "yzm", and this screen finishes; the code's toast still
						// shows afterwards.
						if (m != null && m.getCode().startsWith("1")) {
							Intent intent = new Intent();
							intent.setClass(LoginForgetPwdActivity.this,
									LoginForgetPwdSecondActivity.class);
							intent.putExtra("mobile", edit_phone.getText()
									.toString());
							intent.putExtra("yzm", edit_yzm.getText()
									.toString());
							startActivity(intent);
							LoginForgetPwdActivity.this.finish();
						}
						if (m != null) {
							CodeToast.showToast(LoginForgetPwdActivity.this,
									m.getCode());
						}
					}
				}, edit_phone.getText().toString(), edit_yzm.getText()
						.toString(), CountryCode);
		task.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Applies only to the country picker returning RESULT_OK. The new code and pattern are
		// taken only when both the code and the country name are non-empty.
		if (requestCode == requestCode_countrycode && resultCode == RESULT_OK) {
			String countrycode = data.getStringExtra("countrycode"); // 接收区号
			String countryname = data.getStringExtra("countryname"); // 接收国家
			String preg = data.getStringExtra("preg"); // 接收正则
			if (countrycode.length() > 0 && countryname.length() > 0) {
				CountryCode = countrycode;
				Preg = preg;
				txt_countrycode.setText("+" + CountryCode);// 显示
			}
		}
	}

}
