/*
 * Shows a publish menu with a back arrow and two entries, one leading to URL publishing and one to
 * image publishing. Each entry checks the shared user model on click and sends a user without one
 * to the login screen instead. onCreate also builds Weibo auth info and an SsoHandler bound to
 * this activity.
 */
package com.fenlalio.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlalio.news.application.CNApplication;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class PublishActivity extends BaseActivity {
	private TextView top_text, top_right_btn;
	private ImageView top_left_btn;
	private LinearLayout lin_url, lin_img;
	private boolean isCanShare = true;
	private AuthInfo mAuthInfo;

	/** 微博 Web 授权接口，提供登陆等功能 */
	private SsoHandler mSsoHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);
		initview();
		setdata();
		// The auth info bundles the app key, redirect address and permission scope; it must exist
		// before the SsoHandler below is built from it.
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(PublishActivity.this, mAuthInfo);
	}

	private void initview() {
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		top_text.setText("个人发布");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		// The right-hand header button is hidden, as this screen gives it no action.
		top_right_btn.setVisibility(View.GONE);
		top_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back arrow closes this activity, returning to whatever started it.
				PublishActivity.this.finish();
			}
		});
		lin_url = (LinearLayout) findViewById(R.id.lin_url);
		lin_img = (LinearLayout) findViewById(R.id.lin_img);
		lin_url.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The login check runs on every tap, so a user model set after returning here is
				// seen on the next tap.
				if (CNApplication.userModel == null) {
					Intent intent = new Intent();
					intent.setClass(PublishActivity.this, LoginActivity.class);
					PublishActivity.this.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(PublishActivity.this, PublishUrlActivity.class);
					PublishActivity.this.startActivity(intent);
				}
			}
		});
		lin_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same login gate as the URL entry, leading to the image publishing screen.
				if (CNApplication.userModel == null) {
					Intent intent = new Intent();
					intent.setClass(PublishActivity.this, LoginActivity.class);
					PublishActivity.this.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(PublishActivity.this, PublishImgActivity.class);
					PublishActivity.this.startActivity(intent);
				}
			}
		});
	}

	private void setdata() {

	}
}
