/*
 * Lets the signed-in user edit the nickname held in CNApplication.userModel, prefilling the field
 * from that model. Save builds an UpdataUserInfoTask whose Handler acts on the returned code. On a
 * code starting with "1", it writes the new nickname back to the model and to CacheUser, then
 * closes the screen.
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

public class UserCenterUpateNickNameActivity extends BaseActivity {
	public ImageView top_left_btn;
	public TextView top_right_btn;
	public TextView top_text;
	private EditText edit_name;
	private LoadingDialog m_Dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_update_nickname);
		initview();
		setdata();
	}

	private void setdata() {
		// Without a user model the field keeps its layout default.
		if (CNApplication.userModel != null) {
			edit_name.setText(CNApplication.userModel.getNickname());
		}
	}

	/**
	 * Builds the explicit Intent callers use to open this screen.
	 */
	public static Intent getIntent(Activity activity) {
		Intent i = new Intent();
		i.setClass(activity, UserCenterUpateNickNameActivity.class);
		return i;
	}

	private void initview() {
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		
		top_text.setText("修改昵称");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.VISIBLE);
		top_right_btn.setText("保存");
		top_right_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getDataFromNetWork();
			}
		});
		top_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		edit_name = (EditText) findViewById(R.id.edit_name);
	}

	private void getDataFromNetWork() {
		// Without a user model there is no id to send, so save does nothing and shows no dialog.
		if (CNApplication.userModel == null) {
			return;
		}
		m_Dialog = new LoadingDialog(this);
		m_Dialog.setCancelable(false);
		m_Dialog.setMessage("请稍候");
		m_Dialog.show();

		// The nickname is sent untrimmed, and the other profile values come from the current model
		// so that only the nickname changes. The Handler is created on the main thread in a click
		// callback, so handleMessage runs there and may touch views.
		UpdataUserInfoTask task = new UpdataUserInfoTask(this,
				CNApplication.userModel.getId(), edit_name.getText().toString(),
				CNApplication.userModel.getCareerId(), CNApplication.userModel
						.getSignature(), "", CacheSessionId.getData(getApplicationContext()),new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
						// msg.obj is expected to hold a CodeMsg; a null obj only dismisses the
						// dialog.
						CodeMsg codemsg = (CodeMsg) msg.obj;
						if (codemsg != null) {
							if (codemsg.getCode().startsWith("1")) {

								// The in-memory model is updated first, then serialized with
								// CacheUser.objtostr and saved, so the cached copy matches the new
								// nickname.
								CNApplication.userModel.setNickname(edit_name
										.getText().toString());
								CacheUser.saveData(
										UserCenterUpateNickNameActivity.this,
										CacheUser
												.objtostr(CNApplication.userModel));

								Toast.makeText(
										UserCenterUpateNickNameActivity.this,
										"修改成功", Toast.LENGTH_SHORT).show();

								finish();
							} else {
								Toast.makeText(
										UserCenterUpateNickNameActivity.this,
										codemsg.getMsg(), Toast.LENGTH_SHORT)
										.show();

							}
						}
					}
				});
	}
}
