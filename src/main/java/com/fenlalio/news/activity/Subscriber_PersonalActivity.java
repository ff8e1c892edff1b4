/*
 * Shows a static screen titled as a personal subscription account, with a back arrow that closes
 * it and the header's right button hidden.
 */
package com.fenlalio.news.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalio.news.R;

public class Subscriber_PersonalActivity extends BaseActivity {
	private ImageView top_left_btn;
	private TextView top_right_btn,top_text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe_info_personal);
		initview();
		setdata();
	}
	private void initview(){
		top_text= (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView)findViewById(R.id.top_left_btn);
		top_right_btn = (TextView)findViewById(R.id.top_right_btn);
		// The shared header's right button is hidden, leaving the back arrow as the only header
		// action here.
		top_right_btn.setVisibility(View.GONE);
		top_text.setText("个人订阅号");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Subscriber_PersonalActivity.this.finish();	
			}
		});
	}
	private void setdata(){
	}
}
