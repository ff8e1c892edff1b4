/*
 * Lets the user recommend the app by sharing a fixed text and download link to WeChat friends,
 * WeChat moments or QQ through the Umeng ShareAction, or to Sina Weibo through UtilShareSina. The
 * Weibo AuthInfo and SsoHandler and the logo bitmap are created in onCreate after initview and are
 * used later when a share button is clicked. onActivityResult forwards returning results to both
 * UMShareAPI and the SsoHandler so that their callbacks can complete. A separate panel holding a
 * QR code starts hidden and is shown or hidden by tapping.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import com.fenlalio.news.R;
import com.fenlalio.news.util.UtilShareSina;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 推荐给好友
 * 
 */
public class TuijianActivity extends BaseActivity {
	private TextView top_text, top_right_btn;
	private ImageView top_left_btn;

	private LinearLayout lin_wx, lin_wxp, lin_qq, lin_sina, lin_num,
			lin_erweima;
	private ImageView img;
	/**
	 * Built again on every share call from the logo bitmap.
	 */
	private UMImage shareImage;// 分享图片
	/**
	 * Used as the web link's title for Umeng shares and as the text passed to UtilShareSina.
	 */
	private String shareContent =
			"我正在用民航事客户端（Flyfeed）。民航事客户端是国内首个提供资讯、互动分享和个性化定制的移动民航资讯类APP，打造“民航实时资讯+订阅平台”。它不仅可以阅读新闻、微博、微信、视频、图片各种资讯。还拥有强大的社群化互动分享功能，可以和朋友们一起分享讨论。下载试试吧！ http://share.example/app";

	/**
	 * 分享结果回调
	 */
	private UMShareListener shareListener = new UMShareListener() {
		// Umeng reports the outcome of each share through these callbacks, and each outcome shows
		// a long toast; onStart does nothing.
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(TuijianActivity.this, "成功了", Toast.LENGTH_LONG)
					.show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(TuijianActivity.this,
					"失败" + t.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(TuijianActivity.this, "取消了", Toast.LENGTH_LONG)
					.show();
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {

		}
	};

	/**
	 * Created from mAuthInfo in onCreate, passed to UtilShareSina, and given activity results in
	 * onActivityResult.
	 */
	private SsoHandler mSsoHandler;
	private Bitmap bitmap;

	private AuthInfo mAuthInfo;// 认证信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuijian);
		initview();

		// Holds the app key, redirect address and comma-separated permission scopes that the Weibo
		// SSO handler uses for authorization.
		mAuthInfo = new AuthInfo(TuijianActivity.this,
				"YOUR_SINA_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(TuijianActivity.this, mAuthInfo);
		// The logo is decoded once and reused by every share; the finally block closes the stream
		// even if decoding throws, and any close error is ignored.
		InputStream is = this.getResources().openRawResource(R.drawable.logo);
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	private void initview() {
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		top_text.setText("推荐给好友");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);

		top_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				TuijianActivity.this.finish();
			}
		});

		lin_wx = (LinearLayout) findViewById(R.id.lin_wx);
		lin_wxp = (LinearLayout) findViewById(R.id.lin_wxq);
		lin_qq = (LinearLayout) findViewById(R.id.lin_qq);
		lin_sina = (LinearLayout) findViewById(R.id.lin_sina);
		lin_num = (LinearLayout) findViewById(R.id.lin_num);
		lin_erweima = (LinearLayout) findViewById(R.id.lin_erweima);
		// The QR panel starts hidden; tapping lin_num shows it and tapping the panel hides it
		// again.
		lin_erweima.setVisibility(View.GONE);
		img = (ImageView) findViewById(R.id.img);

		// 微信好友
		lin_wx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareByplatform(SHARE_MEDIA.WEIXIN);
			}
		});
		// 微信朋友圈
		lin_wxp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareByplatform(SHARE_MEDIA.WEIXIN_CIRCLE);
			}
		});

		// qq分享
		lin_qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareByplatform(SHARE_MEDIA.QQ);
			}
		});

		// 新浪
		lin_sina.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new UtilShareSina(TuijianActivity.this, "民航事", shareContent,
						bitmap, mAuthInfo, mSsoHandler);
			}
		});

		lin_num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lin_erweima.setVisibility(View.VISIBLE);
			}
		});
		lin_erweima.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lin_erweima.setVisibility(View.GONE);
			}
		});

		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	public void shareByplatform(SHARE_MEDIA share) {
		// The large image comes from the decoded logo bitmap and carries its own thumbnail from a
		// second drawable.
		shareImage = new UMImage(this, bitmap);
		shareImage.setThumb(new UMImage(this, R.drawable.logo_bgwhite));
		UMWeb web = new UMWeb("http://share.example/app");
		web.setTitle(shareContent);// 标题
		web.setThumb(shareImage);// 缩略图
		web.setDescription("民航事");// 描述
		new ShareAction(this).withMedia(web).setPlatform(share)
				.setCallback(shareListener).share();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Umeng needs the returning result to finish the share flow; the SSO handler is fed only
		// when the result carries data.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		if (mSsoHandler != null && data != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
