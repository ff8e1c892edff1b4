/*
 * Second step of registration: it receives the mobile, code and country code from the launching
 * Intent, then collects the password twice, a nickname and a job picked in JobCheckActivity, and
 * submits them with LoginRegistTask. On a code starting with "1" it starts subscription and notice
 * loads at once for CNApplication.getUserID(), and the shared flag lets the later callback finish
 * the screen. m_pDialog is reassigned before these loads, so both follow-up callbacks dismiss that
 * second dialog.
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
import com.fenlalio.news.activity.JobCheckActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.DialogInfo;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.NoticeListModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetMyNoticeTask;
import com.fenlalio.news.task.GetMySubScriberTask;
import com.fenlalio.news.task.LoginRegistTask;

public class LoginRegistSecondActicity extends BaseActivity {

	private ImageView top_left_btn;
	private TextView top_text;
	private TextView top_right_btn;

	private EditText edit_pwd1;
	private EditText edit_pwd2;
	private EditText edit_name;
	private TextView txt_job;
	private Button btn;
	
	private String mobile;
	private String yzm;
	private String jobcode;
	private String jobname;
	private String CountryCode;

	private ProgressDialog m_pDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_regist_second);
		Intent in=getIntent();
		mobile=in.getStringExtra("mobile");
		yzm=in.getStringExtra("yzm");
		// Stored only to be forwarded to LoginRegistTask as its last argument.
		CountryCode=in.getStringExtra("CountryCode");
		initview();
		setdata();
		
	}

	private void initview() {
		top_text=(TextView) findViewById(R.id.top_text);
		top_left_btn=(ImageView) findViewById(R.id.top_left_btn);
		top_right_btn=(TextView) findViewById(R.id.top_right_btn);
		top_text.setText("注册");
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
		edit_name=(EditText) findViewById(R.id.edit_name);
		txt_job=(TextView) findViewById(R.id.txt_job);
		btn=(Button) findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Validation stops at the first failing check, in this order: both passwords
				// present, nickname present, job chosen, passwords equal. The job check covers
				// both null and empty because jobcode stays null until a job is picked.
				if(edit_pwd1.getText().toString().length()==0){
					DialogInfo.showInfoDialog(LoginRegistSecondActicity.this, "请输入密码");
				}else if(edit_pwd2.getText().toString().length()==0){
					DialogInfo.showInfoDialog(LoginRegistSecondActicity.this, "请输入密码");
				}else if(edit_name.getText().toString().length()==0){
					DialogInfo.showInfoDialog(LoginRegistSecondActicity.this, "请输入昵称");
				}else if(jobcode==null||jobcode.length()==0){
					DialogInfo.showInfoDialog(LoginRegistSecondActicity.this, "请选择职业");
				}else if(!edit_pwd1.getText().toString().equals(edit_pwd2.getText().toString())){
					DialogInfo.showInfoDialog(LoginRegistSecondActicity.this, "两次密码不一样");
				}else{
					getDataFromNetWork();
				}
			}
		});
		
		txt_job.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(LoginRegistSecondActicity.this, JobCheckActivity.class);
				startActivityForResult(intent, requestCode_job);
			}
		});
	}

	private void setdata() {
		
	}
	
	private final int requestCode_job=1001;
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling the picker leaves any earlier job choice unchanged.
		if(resultCode==RESULT_OK&&requestCode==requestCode_job){
			// jobcode is used only by the validation check, while jobname is displayed and sent to
			// LoginRegistTask.
			jobcode=data.getStringExtra("jobcode");
			jobname=data.getStringExtra("jobname");
			txt_job.setText(jobname);
		}
	}

	private void getDataFromNetWork() {
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setCancelable(true);
		m_pDialog.setCanceledOnTouchOutside(false);
		m_pDialog.setMessage("");
		m_pDialog.show();

		// Arguments go in the order nickname, password passed through Common.getPWD, mobile, code,
		// job name, country code.
		LoginRegistTask task = new LoginRegistTask(this,
				new AsyncTaskBackListener<CodeMsg>() {

					@Override
					public void onAsyncTaskCallBack(final CodeMsg m) {
						if(m_pDialog != null && m_pDialog.isShowing()){
							m_pDialog.dismiss();
						}
						
						// Success is judged only by the code's first character, so "1…" passes and
						// any other code falls to the else branch.
						if (m != null && m.getCode().startsWith("1")) {
							//注册成功
							// flag marks the first of the two follow-up tasks; the second one finishes the activity
							GetMySubScriberTask task_mySubScribe = new GetMySubScriberTask(LoginRegistSecondActicity.this,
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
												CodeToast.showToast(LoginRegistSecondActicity.this, m.getCode());
											}
										}
									
									}, CNApplication.getUserID());
							task_mySubScribe.execute();
							
							//获取消息
							
							m_pDialog = new ProgressDialog(LoginRegistSecondActicity.this);
							m_pDialog.setCancelable(true);
							m_pDialog.setCanceledOnTouchOutside(false);
							m_pDialog.setMessage("");
							m_pDialog.show();
							
							GetMyNoticeTask task3=new GetMyNoticeTask(LoginRegistSecondActicity.this, new AsyncTaskBackListener<NoticeListModel>() {
								
								@Override
								public void onAsyncTaskCallBack(NoticeListModel m) {
									// This dismisses the shared dialog even if the subscriber load
									// is still running.
									if(m_pDialog != null && m_pDialog.isShowing()){
										m_pDialog.dismiss();
									}
									if(!flag){
										flag=true;
									}else{
										finish();
									}
									if ( m != null) {
										CodeToast.showToast(LoginRegistSecondActicity.this, m.getCode());
									}
								}
								
							}, CNApplication.getUserID());
							task3.execute();
						} else if (m != null) {
							CodeToast.showToast(LoginRegistSecondActicity.this, m.getCode());
						}
					}

				}, edit_name.getText().toString(), Common.getPWD(edit_pwd1.getText().toString()),
				mobile, yzm, jobname,CountryCode);

		task.execute();
	}
	/**
	 * Starts false and is only set to true here, by whichever follow-up callback runs first.
	 */
	public boolean flag=false;
}
