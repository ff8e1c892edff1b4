/*
 * Shows the personal-info screen: onCreate inflates the layout, then initview sets up the shared
 * title bar with its title, a back arrow that finishes the activity and a hidden right button, and
 * setdata fills nothing.
 */
package com.fenlalio.news;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 个人信息
 *
 */
	public class SettingUserInfoActivity extends BaseActivity {

	private TextView top_text, top_right_btn;

	private ImageView top_left_btn;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initview, since findViewById finds nothing until the
		// layout is inflated.
		setContentView(R.layout.activity_usercenter_setting_userinfo);
		initview();
		setdata();
	}

	private void initview() {
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);

		top_text.setText("个人信息");
		top_left_btn.setImageResource(R.drawable.arrow_left);

		top_right_btn.setVisibility(View.GONE);

		top_left_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
	
		
	}



	private void setdata() {

	
	}
	
	


}
