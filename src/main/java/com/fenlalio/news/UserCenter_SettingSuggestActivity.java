/*
 * A feedback form sends the typed text to the server through SuggestTask. Text made only of spaces
 * is rejected with an info dialog. Otherwise a progress dialog is shown and the task is started
 * with the user id, the text, a device UUID, the OS release and the device model. The callback
 * dismisses the dialog, closes the screen when the result code starts with "1", and shows a toast
 * for any code. A separate row opens CommonProblemActivity with a help URL.
 */
package com.fenlalio.news;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.fenlalio.news.common.DialogInfo;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.SuggestTask;

public class UserCenter_SettingSuggestActivity extends BaseActivity {

	private EditText edit;
	private Button btn_send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_setting_suggest);
		initview();
	}

	private TextView top_text;
	private ImageView top_left_btn;
	private TextView top_right_btn;

	private void initview() {
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);

		top_text.setText("意见建议");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);

		top_left_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UserCenter_SettingSuggestActivity.this.finish();
			}
		});

		edit = (EditText) findViewById(R.id.edit);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only plain spaces are stripped, so "   " counts as empty and shows the dialog,
				// but text made of tabs or line breaks counts as content and is sent.
				if (edit.getText().toString().replace(" ", "").length() == 0) {
                    DialogInfo.showInfoDialog(UserCenter_SettingSuggestActivity.this, "您还没有写意见噢");
                } else {
					getDataFromNetWork();
				}
			}
		});

		lin_question = (LinearLayout) findViewById(R.id.lin_question);
		
		lin_question.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "http://www.news-client.example/client/help/";
				Intent intent = CommonProblemActivity.getIntent(UserCenter_SettingSuggestActivity.this, url);
				startActivity(intent);
			}
		});
	}

	private LinearLayout lin_question;

	private ProgressDialog m_pDialog; // 进度条对话框

	/**
	 * 提交数据
	 */
	private void getDataFromNetWork() {
		// A new dialog is created for each submit. It can be dismissed with back but not by
		// touching outside, and dismissing it does not stop the task.
		m_pDialog = new ProgressDialog(this); // 进度条对话框,this代表的含义表示所引用的参数是该类的对象
		m_pDialog.setCancelable(true);
		m_pDialog.setCanceledOnTouchOutside(false);
		m_pDialog.setMessage("");
		m_pDialog.show();

		// The text is read once here, when the task is built, so edits made while it runs are not
		// sent. The argument order after the listener is user id, text, UUID, OS release, model.
		SuggestTask task = new SuggestTask(this, new AsyncTaskBackListener<CodeMsg>() {
			@Override
			public void onAsyncTaskCallBack(CodeMsg result) {
				// The dialog may already be gone if the user dismissed it with back, hence the
				// isShowing check.
				if (m_pDialog != null && m_pDialog.isShowing())
					m_pDialog.dismiss();

				// Any code beginning with "1" counts as success and closes the screen. The toast
				// below still uses this activity as its context after finish is called.
				if (result != null && result.getCode().startsWith("1")) {
					UserCenter_SettingSuggestActivity.this.finish();
				}
				// A null result dismisses the dialog and nothing else: no toast, and the screen
				// stays open.
				if (result != null) {
					CodeToast.showToast(UserCenter_SettingSuggestActivity.this, result.getCode());
				}
			}
		}, CNApplication.getUserID(), edit.getText().toString(), Common.getUUID(this), Build.VERSION.RELEASE, Build.MODEL);
		task.execute();
	}
}
