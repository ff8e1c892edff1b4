/*
 * Second step of a password reset: it takes the mobile number and verification code from the
 * launching Intent, asks for the new password twice, and sends it with ForgetPassWordTask. On a
 * code starting with "1" it starts two loads at once, subscriptions and notices, both for
 * CNApplication.getUserID(). The shared flag field lets whichever callback arrives second close
 * the screen. m_pDialog is reassigned between steps, so each callback dismisses whichever dialog
 * the field holds at that moment.
 */
package com.fenlalio.news;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalio.news.activity.BaseActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.DialogInfo;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.NoticeListModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.ForgetPassWordTask;
import com.fenlalio.news.task.GetMyNoticeTask;
import com.fenlalio.news.task.GetMySubScriberTask;

public class LoginForgetPwdSecondActivity extends BaseActivity {

	private ImageView top_left_btn;
	private TextView top_text;
	private TextView top_right_btn;

	private EditText edit_pwd1;
	private EditText edit_pwd2;
	private Button btn;

	private String mobile;
	private String yzm;

	private ProgressDialog m_pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_forgetpwd_second);
		Intent in=getIntent();
		// Both extras are read once here and forwarded unchanged to ForgetPassWordTask.
		mobile=in.getStringExtra("mobile");
		yzm=in.getStringExtra("yzm");
		initview();
		setdata();

	}

	private void initview() {
		top_text=(TextView) findViewById(R.id.top_text);
		top_left_btn=(ImageView) findViewById(R.id.top_left_btn);
		top_right_btn=(TextView) findViewById(R.id.top_right_btn);
		top_text.setText("设置密码");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);
		top_left_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		edit_pwd1=(EditText) findViewById(R.id.edit_pwd1);
		edit_pwd2=(EditText) findViewById(R.id.edit_pwd2);
		btn=(Button) findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure: empty first field, empty
				// second field, then mismatch. Only when all three pass is the request sent, and
				// the comparison is an exact string match.
				if(edit_pwd1.getText().toString().length()==0){
					DialogInfo.toastInfo(LoginForgetPwdSecondActivity.this, "请输入密码");
				}else if(edit_pwd2.getText().toString().length()==0){
					DialogInfo.toastInfo(LoginForgetPwdSecondActivity.this, "请输入密码");
				}else if(!edit_pwd1.getText().toString().equals(edit_pwd2.getText().toString())){
					DialogInfo.toastInfo(LoginForgetPwdSecondActivity.this, "两次密码不一样");
				}else{
					getDataFromNetWork();
				}
			}
		});
		
	}

	private void setdata() {
		
	}
	private void getDataFromNetWork() {
		// A new dialog is created for each submit, and setCancelable(true) lets the back key close
		// it while the task keeps running.
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setCancelable(true);
		m_pDialog.setCanceledOnTouchOutside(false);
		m_pDialog.setMessage("");
		m_pDialog.show();
		
		// Arguments go in the order password passed through Common.getPWD, mobile, code.
		ForgetPassWordTask task = new ForgetPassWordTask(this,
				new AsyncTaskBackListener<CodeMsg>() {

					@Override
					public void onAsyncTaskCallBack(final CodeMsg m) {
						if(m_pDialog != null && m_pDialog.isShowing()){
							m_pDialog.dismiss();
						}
						// Success is judged only by the code's first character, so "1…" passes and
						// any other code skips both follow-up loads.
						if (m != null && m.getCode().startsWith("1")) {
							//修改密码成功
							// flag marks the first of the two follow-up tasks; the second one finishes the activity
							GetMySubScriberTask task_mySubScribe = new GetMySubScriberTask(LoginForgetPwdSecondActivity.this,
									new AsyncTaskBackListener<CodeMsg>() {

										@Override
										public void onAsyncTaskCallBack(
												CodeMsg m) {
											if(!flag){
												flag=true;
											}else{
												if(m_pDialog != null && m_pDialog.isShowing()){
													m_pDialog.dismiss();
												}
												finish();
											}
											
											if (m != null) {
												CodeToast.showToast(LoginForgetPwdSecondActivity.this, m.getCode());
											}
										}
									
									}, CNApplication.getUserID());
							task_mySubScribe.execute();
							
							//获取消息
							
							m_pDialog = new ProgressDialog(LoginForgetPwdSecondActivity.this);
							m_pDialog.setCancelable(true);
							m_pDialog.setCanceledOnTouchOutside(false);
							m_pDialog.setMessage("");
							m_pDialog.show();
							
							GetMyNoticeTask task3=new GetMyNoticeTask(LoginForgetPwdSecondActivity.this, new AsyncTaskBackListener<NoticeListModel>() {
								
								@Override
								public void onAsyncTaskCallBack(NoticeListModel m) {
									// This dismisses the shared dialog even if the subscriber load
									// has not returned yet.
									if(m_pDialog != null && m_pDialog.isShowing()){
										m_pDialog.dismiss();
									}
									if(!flag){
										flag=true;
									}else{
										finish();
									}
									if ( m != null) {
										CodeToast.showToast(LoginForgetPwdSecondActivity.this, m.getCode());
									}
								}
								
							}, CNApplication.getUserID());
							task3.execute();
						}

						// This runs on both success and failure, so a successful reset shows this
						// toast as well as those from the follow-up callbacks.
						if (m != null) {
							CodeToast.showToast(LoginForgetPwdSecondActivity.this, m.getCode());
						}
					}

				}, Common.getPWD(edit_pwd1.getText().toString()), mobile, yzm);

		task.execute();
	}

	/**
	 * Starts false and is only set to true in this class, by whichever follow-up callback runs
	 * first.
	 */
	public boolean flag=false;
}
