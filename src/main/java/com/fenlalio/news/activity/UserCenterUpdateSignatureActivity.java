/*
 * Lets a signed-in user edit their signature. onCreate builds the title bar and fills the text
 * field from the global user model. The save button sends the text through UpdataUserInfoTask
 * while a non-cancelable loading dialog is shown. The task's Handler reply closes the dialog. On a
 * success code it copies the new signature into CNApplication.userModel, writes that model to
 * CacheUser and finishes; otherwise it toasts the server's message.
 */
package com.fenlalio.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.localdata.CacheUser;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.task.UpdataUserInfoTask;

public class UserCenterUpdateSignatureActivity extends BaseActivity {

	private LoadingDialog m_Dialog;
	public TextView top_text;
	public ImageView top_left_btn;
	public TextView top_right_btn;
	/**
	 * Written by getIntent instead of being carried as an intent extra, so it holds the value from
	 * the most recent caller and every instance sees the same value.
	 */
	public static String jobcode = "";
	public EditText edit_ms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_usercenter_update_signature);
		initview();
		setdata();
	}

	private void setdata() {
		// With no logged-in model the field stays empty, and getDataFromNetWork refuses to save.
		if (CNApplication.userModel != null) {
			edit_ms.setText(CNApplication.userModel.getSignature());
		}

	}

	public static Intent getIntent(final Activity context,
			final String jobcode_) {
		Intent intent = new Intent();
		jobcode = jobcode_;
		intent.setClass(context, UserCenterUpdateSignatureActivity.class);
		return intent;
	}

	private void initview() {
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		top_text.setText("修改签名");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.VISIBLE);
		top_right_btn.setText("保存");
		top_right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				getDataFromNetWork();
			}
		});

		top_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				finish();
			}
		});

		edit_ms = (EditText) findViewById(R.id.edit_ms);
	}

	private void getDataFromNetWork() {
		if (CNApplication.userModel == null) {
			Toast.makeText(UserCenterUpdateSignatureActivity.this, "请先登录",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog is created before the task starts because the reply Handler dismisses it.
		// setCancelable(false) keeps the user on this screen while the request runs.
		m_Dialog = new LoadingDialog(UserCenterUpdateSignatureActivity.this);
		m_Dialog.setCancelable(false);
		m_Dialog.setMessage("请稍候");
		m_Dialog.show();
		// Nickname and career id are resent unchanged from the model, together with the new
		// signature, an empty string for the next argument and the cached session id.
		new UpdataUserInfoTask(UserCenterUpdateSignatureActivity.this,
				CNApplication.userModel.getId(),
				CNApplication.userModel.getNickname(),
				CNApplication.userModel.getCareerId(), edit_ms.getText()
						.toString(), "",CacheSessionId.getData(getApplicationContext()),
				new Handler() {
					@Override
					public void handleMessage(final Message msg) {
						super.handleMessage(msg);
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
						CodeMsg msg_ = (CodeMsg) msg.obj;
						// A null reply only closes the dialog and shows no toast.
						if (msg_ != null) {
							// Any code that begins with "1" counts as success, for example
							// "1000000". The in-memory model is updated before it is serialized,
							// so the saved copy holds the new signature.
							if (msg_.getCode().startsWith("1")) {

								CNApplication.userModel.setSignature(edit_ms
										.getText().toString());
								CacheUser.saveData(
										UserCenterUpdateSignatureActivity.this,
										CacheUser
												.objtostr(CNApplication.userModel));
								Toast.makeText(
										UserCenterUpdateSignatureActivity.this,
										"修改成功", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(
										UserCenterUpdateSignatureActivity.this,
										msg_.getMsg(), Toast.LENGTH_SHORT)
										.show();
							}
						}
					}
				});
	}
}
