/*
 * Shows the publish menu: a back arrow plus two entries that open the link or image publishing
 * screen for a logged-in user and the login screen otherwise, and it sets up Weibo single-sign-on
 * authorization when created.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class PublishActivity extends BaseActivity {
	private TextView top_text,top_right_btn;
	private ImageView top_left_btn;
	private LinearLayout lin_url,lin_img;
	private boolean isCanShare = true;
	/** 微博认证授权类 */
    private AuthInfo mAuthInfo; 
    
    /** 授权认证 */
    private SsoHandler mSsoHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_publish);
    	initview();
    	setdata();
    	// 注册授权
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// The handler is bound to this activity and takes mAuthInfo, so it must be created after
		// mAuthInfo.
		mSsoHandler = new SsoHandler(this, mAuthInfo);
    }
    
    private void initview() {
    	top_text=(TextView)findViewById(R.id.top_text);
    	top_left_btn=(ImageView)findViewById(R.id.top_left_btn);
    	top_right_btn=(TextView)findViewById(R.id.top_right_btn);
    	top_text.setText("我要发布");
    	top_left_btn.setImageResource(R.drawable.arrow_left);
    	top_right_btn.setVisibility(View.GONE);
    	
    	top_left_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				PublishActivity.this.finish();
			}
		});
    	lin_url=(LinearLayout)findViewById(R.id.lin_url);
    	lin_img=(LinearLayout)findViewById(R.id.lin_img);
    	lin_url.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A null CNApplication.userModel means no user is logged in; after logging in the
				// user has to tap the entry again, since nothing here resumes the publish step.
				if(CNApplication.userModel==null){
					Intent intent = new Intent();
					intent.setClass(PublishActivity.this, LoginActivity.class);
					startActivity(intent);
				}else {
					Intent intent = new Intent();
					intent.setClass(PublishActivity.this, PublishUrlActivity.class);
					startActivity(intent);
				}
			}
		});
    	lin_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The same login check as the link entry, but it leads to PublishImgActivity.
				if(CNApplication.userModel==null){
					Intent intent = new Intent();
					intent.setClass(PublishActivity.this, LoginActivity.class);
					startActivity(intent);
				}else {
					Intent intent = new Intent();
					intent.setClass(PublishActivity.this, PublishImgActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	
	private void setdata() {
	}

}
