/*
 * Builds the settings "About" screen: a fixed title, a back arrow that finishes, the app version,
 * a row that opens the app-store page for this package, and a row that opens
 * UserRegisterAgreement. initview must run before setdata, because setdata writes into
 * txt_version, which initview looks up. setdata also reads the app config value under key "c1"
 * into servicephone.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.DialogInfo;

/**
 * 我的--设置--关于民航事
 */
public class UserCenter_SettingAboutActivity extends BaseActivity {

	private TextView top_text, top_right_btn,txt_version,txt_phone;
	private ImageView top_left_btn;
	private LinearLayout lin_grade,lin_agreement,lin_customer;
	//应用配置中的服务电话号码
	private String servicephone = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_setting_about);
		initview();
		// Runs after initview so that txt_version is already bound.
		setdata();
	}
	
	private void initview() {
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		
		top_text.setText("关于民航事");
		
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);
		
		top_left_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lin_grade = (LinearLayout) findViewById(R.id.lin_grade);
		lin_agreement = (LinearLayout) findViewById(R.id.lin_agreement);
		lin_customer = (LinearLayout) findViewById(R.id.lin_customer);
		txt_version = (TextView) findViewById(R.id.txt_version);
		txt_phone = (TextView) findViewById(R.id.txt_phone);
		
		lin_grade.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转到应用市场app详情界面，
				try{
					Intent intent=new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id="+UserCenter_SettingAboutActivity.this.getPackageName()));
					UserCenter_SettingAboutActivity.this.startActivity(intent);
				}catch(Exception e){
					DialogInfo.toastInfo(UserCenter_SettingAboutActivity.this, "未发现任何应用市场，无法打分");
				}
				
			}
		});
		
		lin_agreement.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserCenter_SettingAboutActivity.this, UserRegisterAgreement.class);
				startActivity(intent);
			}
		});
	}
	
	private void setdata() {
		txt_version.setText(Common.getVersion(this));
		// Reads config key "c1" into the field but sets no text on txt_phone.
		servicephone=CNApplication.getAppConfigShow("c1");
	}
}
