/*
 * Opens a "personal info" screen in which the header back arrow finishes the activity and the
 * right header button is hidden. After the views are set up, setdata is called, and its body is
 * empty.
 */
package com.fenlalio.news.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalio.news.R;

public class SettingUserInfoActivity extends BaseActivity{
	private ImageView top_left_btn;
	private TextView top_right_btn;
	private TextView top_text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_setting_userinfo);
		initview();
		setdata();
	}
	
	//初始化布局
	private void initview() {
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		// Here the right header view is looked up as a TextView.
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		top_text.setText("个人信息");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);
		top_left_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
	}
	private void setdata() {}

}
