/*
 * First step of registration: it checks a phone number against a per-country pattern, requests an
 * SMS code with GetYZM_RegistTask, then verifies the typed code with CheckYZMCodeTask. On success
 * it hands the mobile, code and country code to LoginRegistSecondActicity. CountryCode and Preg
 * are replaced together from CountryCodeActivity's result. The request callback only sets flagnum,
 * and ticks of a repeating timer started in onCreate turn it into button text and clickability.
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
import com.fenlalio.news.activity.CountryCodeActivity;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.DialogInfo;
import com.fenlalio.news.common.Timer;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.CheckYZMCodeTask;
import com.fenlalio.news.task.GetYZM_RegistTask;

public class LoginRegistActivity extends BaseActivity {
	
	private ImageView top_left_btn;
	private TextView top_text;
	private TextView top_right_btn;
	
	private EditText edit_phone;
	private EditText edit_yzm;
	private TextView txt_info;
	private TextView txt_countrycode;
	private Button btn_getyzm;
	private Button btn_next;
	
	private ProgressDialog m_pDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_regist_first);
		initview();
		setdata();
		
		// It starts before any request, so the first tick, with flagnum still 0, puts the buttons
		// into their idle state.
		starttime();
	}
	
	private Timer tmrBlink;
	/**
	 * A single timer ticks every 1000 ms from onCreate until finish() or onDestroy. While flagnum is 0 or 1,
	 * each tick resets the buttons to idle. Setting flagnum to 60 shows "剩余59秒" down to "剩余1秒",
	 * then idle again.
	 */
	private void starttime() {
		// The null check stops a repeated call from starting a second timer; finish() and
		// onDestroy set the field back to null after stopping it.
		if (tmrBlink == null) {
			tmrBlink = new Timer(1000, new Runnable() {
				public void run() {
					if(flagnum>1){
						flagnum = flagnum - 1;
						btn_getyzm.setText("剩余" + Integer.toString(flagnum) + "秒");
						// The info line reads edit_phone again on every tick, so editing the
						// number during the countdown changes the message.
						txt_info.setText("验证码已发送到您的+"+CountryCode+" "+edit_phone.getText().toString()+"手机");
						// btn_next stays clickable in both branches; only btn_getyzm is locked,
						// which blocks a new code request until flagnum drops to 1.
						btn_getyzm.setClickable(false);;
						btn_next.setClickable(true);
					}else{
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
		
		edit_phone=(EditText) findViewById(R.id.edit_phone);
		edit_yzm=(EditText) findViewById(R.id.edit_yzm);
		txt_info=(TextView) findViewById(R.id.txt_info);
		txt_countrycode=(TextView) findViewById(R.id.txt_countrycode);
		txt_countrycode.setText("+"+CountryCode);
		txt_countrycode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//国家代码
				startActivityForResult(CountryCodeActivity.getIntent(LoginRegistActivity.this), requestCode_countrycode);
			}
		});
		btn_getyzm=(Button) findViewById(R.id.btn_getyzm);
		btn_next=(Button) findViewById(R.id.btn_next);
		
		btn_getyzm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The number is matched against Preg, which the country picker may have replaced;
				// the default pattern accepts 11 digits that start with 1 followed by 3, 4, 5, 7
				// or 8.
				if(!Common.CheckPhone(edit_phone.getText().toString(), Preg)){
					DialogInfo.showInfoDialog(LoginRegistActivity.this, "请输入正确的手机号");
				}else{
					getDataFromNetWork();
				}
			}
		});
		
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(edit_yzm.getText().toString().length()>0){
					getDataFromNetWorkYZYZM();
				}else{
					DialogInfo.showInfoDialog(LoginRegistActivity.this, "请输入验证码");
				}
			}
		});
	}
	
	public  final static int requestCode_countrycode=10;
	
	@Override
	public void finish() {
		// Stopping the timer here as well as in onDestroy stops it as soon as the screen closes,
		// including after a successful code check; nulling the field makes the later stop a no-op.
		if(tmrBlink!=null){
			tmrBlink.stop();
			tmrBlink=null;
		}
		super.finish();
	}
	@Override
	protected void onDestroy() {
		if(tmrBlink!=null){
			tmrBlink.stop();
			tmrBlink=null;
		}
		super.onDestroy();
	}
	private void setdata() {
		
	}
	
	/**
	 * Countdown state read by the timer: any value above 1 means a countdown is running.
	 */
	private int flagnum=0;
	private void getDataFromNetWork() {
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setCancelable(true);
		m_pDialog.setCanceledOnTouchOutside(false);
		m_pDialog.setMessage("");
		m_pDialog.show();
		
		GetYZM_RegistTask task = new GetYZM_RegistTask(this,
				new AsyncTaskBackListener<CodeMsg>() {

					@Override
					public void onAsyncTaskCallBack(CodeMsg m) {
						if(m_pDialog != null && m_pDialog.isShowing()){
							m_pDialog.dismiss();
						}
						
						if (m != null && m.getCode().startsWith("1")) {
							// Only a success code starts the countdown. On failure or null the
							// next tick leaves the button idle, so the user can retry at once.
							flagnum=60;
						}
						
						if (m != null) {
							CodeToast.showToast(LoginRegistActivity.this, m.getCode());
						}
						
					}

				},edit_phone.getText().toString(), "1",CountryCode);

		task.execute();
	}
	
	private void getDataFromNetWorkYZYZM() {
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setCancelable(true);
		m_pDialog.setMessage("");
		m_pDialog.show();
		
		CheckYZMCodeTask task = new CheckYZMCodeTask(this,
				new AsyncTaskBackListener<CodeMsg>() {

					@Override
					public void onAsyncTaskCallBack(CodeMsg m) {
						if(m_pDialog != null && m_pDialog.isShowing()){
							m_pDialog.dismiss();
						}
						
						// The phone and code are read from the fields at callback time, so edits
						// made while waiting are what get forwarded.
						if (m != null && m.getCode().startsWith("1")) {
							Intent intent=new Intent();
							intent.setClass(LoginRegistActivity.this, LoginRegistSecondActicity.class);
							intent.putExtra("mobile", edit_phone.getText().toString());
							intent.putExtra("yzm", edit_yzm.getText().toString());
							intent.putExtra("CountryCode", CountryCode);
							startActivity(intent);
							// finish() stops the timer, and the toast below still runs after the
							// next screen has started.
							finish();
						}
						
						if (m != null) {
							CodeToast.showToast(LoginRegistActivity.this, m.getCode());
						}
					}
				},edit_phone.getText().toString(), edit_yzm.getText().toString(),CountryCode);

		task.execute();
	}
	
	public String CountryCode="86";
	public String Preg="^1[34578]\\d{9}$";
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==requestCode_countrycode&&resultCode==RESULT_OK){
			String countrycode=data.getStringExtra("countrycode");
			String preg=data.getStringExtra("preg");
			// If either value is empty, both previous values stay, so the code and its pattern
			// only change as a pair.
			if(countrycode.length()>0&&preg.length()>0){
				CountryCode=countrycode;
				Preg=preg;
				txt_countrycode.setText("+"+CountryCode);
			}
		}
	}
	
}
