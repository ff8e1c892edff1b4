/*
 * Shares a recommendation of the app. Taps on the WeChat, WeChat Moments and QQ rows go through
 * UmengShareUtil, the Weibo row goes through UtilShareSina, and another row reveals a QR-code
 * panel. onCreate builds the Weibo AuthInfo and SsoHandler and decodes the QR drawable into one
 * bitmap, which every share path sends along with shareContent. onActivityResult hands Weibo
 * single sign-on results back to that same SsoHandler, so both objects live in fields for the
 * whole activity.
 */
package com.fenlalio.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlalio.news.util.UmengShareUtil;
import com.fenlalio.news.util.UtilShareSina;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.io.InputStream;

/**
 * 推荐分享
 *
 */
public class TuijianActivity extends BaseActivity {

	private TextView top_text, top_right_btn;
	private ImageView top_left_btn;
	private LinearLayout lin_wxp, lin_wx, lin_qq, lin_sina, lin_num,
			lin_erweima;
	/**
	 * This text is shared to every platform, and the link at its end is also passed separately as
	 * the Umeng target URL.
	 */
	private String shareContent = "我正在用民航事客户端（Flyfeed）。民航事客户端是国内首个提供资讯、互动分享和个性化定制的移动民航资讯类APP，打造“民航实时资讯+订阅平台”。它不仅可以阅读新闻、微博、微信、视频、图片各种资讯。还拥有强大的社群化互动分享功能，可以和朋友们一起分享讨论。下载试试吧！ http://t.example/app";

	private ImageView img;
	// 新浪微博分享对象

	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;
	// 分享图片
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuijian);
		initview();
		// 新浪分享初始化
		mAuthInfo = new AuthInfo(
				this,
				"YOUR_SINA_APP_KEY",
				"http://sns.whalecloud.com/sina2/callback",
				"email,direct_messages_read,direct_messages_write,"
						+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
						+ "follow_app_official_microblog," + "invitation_write");
		// The handler keeps the AuthInfo and is later reused by onActivityResult, so it is stored
		// in a field rather than created per tap.
		mSsoHandler = new SsoHandler(this, mAuthInfo);
		// The stream is closed in finally even if decoding throws, and a failed close is ignored;
		// decodeStream returns null for undecodable data, which leaves bitmap null.
		InputStream is = getResources().openRawResource(R.drawable.icon_erweima);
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

		top_text.setText("设置");
		top_left_btn.setImageResource(R.drawable.arrow_left);

		top_right_btn.setVisibility(View.GONE);

		top_left_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		lin_wx = (LinearLayout) findViewById(R.id.lin_wx);
		// The Moments row is bound to the lin_wxq id.
		lin_wxp = (LinearLayout) findViewById(R.id.lin_wxq);
		lin_qq = (LinearLayout) findViewById(R.id.lin_qq);
		lin_sina = (LinearLayout) findViewById(R.id.lin_sina);
		lin_num = (LinearLayout) findViewById(R.id.lin_num);
		lin_erweima = (LinearLayout) findViewById(R.id.lin_erweima);
		// The QR panel starts hidden; the lin_num row shows it, and a tap on the panel hides it
		// again.
		lin_erweima.setVisibility(View.GONE);
		img = (ImageView) findViewById(R.id.img);

		lin_wx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareByplatform(SHARE_MEDIA.WEIXIN);
			}
		});
		lin_wxp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareByplatform(SHARE_MEDIA.WEIXIN_CIRCLE);

			}
		});
		lin_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareByplatform(SHARE_MEDIA.QQ);
			}
		});
		lin_sina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new UtilShareSina(TuijianActivity.this, "民航事",
						shareContent, bitmap, mAuthInfo, mSsoHandler);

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
		// Giving img a listener makes it clickable, so taps on the image are consumed there and do
		// not reach an enclosing view's listener.
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

	}

	/**
	 * Sends the fixed title, shareContent, link and QR bitmap to the given platform; the four
	 * listener callbacks are empty, so no result is reported to the user here.
	 */
	public void shareByplatform(SHARE_MEDIA platform) {
		UmengShareUtil.shareCommonByplatform(this, false, "民航事", shareContent,
				"http://t.example/app", bitmap,
				new UmengShareUtil.OnShareListener() {

					@Override
					public void onComplete() {
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void OnStart() {
					}

					@Override
					public void OnFail() {
					}
				}, platform);
	}

	/**
	 * 当 SSO 授权 Activity 退出时，该函数被调用。
	 * 
	 * @see {@link Activity#onActivityResult}
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
		if (mSsoHandler != null && data != null) {
			// The result is passed to the SsoHandler only when an Intent came back; a result with
			// null data is not forwarded.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
