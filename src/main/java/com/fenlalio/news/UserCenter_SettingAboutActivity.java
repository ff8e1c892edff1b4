/*
 * Shows the about screen, which sets the title, hides the right-hand button and shows the app
 * version. A back arrow finishes the screen. The rating row opens this package's page in an app
 * market and shows a toast when that fails. setdata also reads the config value for key c1 into
 * servicephone.
 */
package com.fenlalio.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.DialogInfo;

public class UserCenter_SettingAboutActivity extends BaseActivity {


	private TextView txt_version;
	private LinearLayout lin_grade;
	private LinearLayout lin_customer;

	private TextView top_text;
	private ImageView top_left_btn;
	private TextView top_right_btn;

	private TextView  txt_phone;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_setting_about);
		
		initview();
		setdata();
	}
	
	private void initview() {
		
		
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		top_text.setText("关于民航事");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		// This screen has no right-hand action, so that button is hidden.
		top_right_btn.setVisibility(View.GONE);
		
		top_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lin_grade = (LinearLayout) findViewById(R.id.lin_grade);
		lin_customer = (LinearLayout) findViewById(R.id.lin_customer);
		txt_version = (TextView) findViewById(R.id.txt_version);
		txt_phone = (TextView) findViewById(R.id.txt_phone);

		lin_grade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// The market: URI uses this app's own package name, so the store opens on its
					// listing.
					intent.setData(Uri.parse("market://details?id=" + getPackageName()));
					startActivity(intent);
				} catch (Exception e) {
					DialogInfo.toastInfo( UserCenter_SettingAboutActivity.this, "未发现任何应用市场，无法打分");
				}
			}
		});


	}
	
	private String servicephone = "";
	
	private void setdata() {
		txt_version.setText(Common.getVersion(this));
		// Reads the app config entry keyed "c1" into servicephone.
		servicephone = CNApplication.getAppConfigShow("c1");
	}

}
