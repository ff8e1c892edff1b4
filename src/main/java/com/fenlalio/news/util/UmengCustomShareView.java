/*
 * Shows a share dialog anchored to the bottom of the screen, with one button per target. The
 * constructor stores the share content and inflates the board; each button click dismisses the
 * dialog and sends the content to one target. Most targets go through performShare, which builds
 * either a bare image or a web link for Umeng's ShareAction. The Weibo button goes through
 * shareToWeibo instead, which uses a stored token or runs SSO authorization before shareSina sends
 * a text-plus-image message. The type field, set only by the string constructor, selects
 * image-only sharing when it is "1".
 */
package com.fenlalio.news.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.common.UmengEventConstant;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class UmengCustomShareView extends Dialog implements View.OnClickListener {

	private Activity activity;
	private boolean isShowSmSButton;
	private String title;// 标题
	private String recommend_title;
	private String urlnew;
	private Bitmap mbitmap;
	private String imagePathOrUrl;
	private boolean isForum;
	private UMImage shareImage;
	private int flag = 1;
	private static final int COMMON = 1;
	private static final int URL = 2;
	private static final int APP = 3;
	/**
	 * Receives results only for ShareAction shares; Weibo results are shown as toasts instead.
	 */
	UMShareListener shareListener;

	private static final int REQUEST_EXTERNAL_STORAGE = 101;
	private static String[] PERMISSIONS_STORAGE = {
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE" };

	/**
	 * Bitmap form: mbitmap is used only as the Weibo image, and imagePathOrUrl stays null.
	 * mSsoHandler must be non-null if the user taps Weibo without a valid stored token.
	 */
	public UmengCustomShareView(Activity activity, boolean isShowSmSButton,
			String title, String recommend_title, String urlnew,
			Bitmap mbitmap, AuthInfo mAuthInfo, SsoHandler mSsoHandler,
			UMShareListener shareListener) {
		super(activity, R.style.VZBaseDialogTheme);
		this.activity = activity;
		this.isShowSmSButton = isShowSmSButton;
		this.title = title;
		this.recommend_title = recommend_title;
		this.mbitmap = mbitmap;
		this.shareListener = shareListener;
		this.urlnew = urlnew;
		// The Weibo API is created here with the UmengSetting app key; registerApp is called on it
		// later, in shareSina.
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, UmengSetting.APP_KEY);
		this.mAuthInfo = mAuthInfo;
		this.mSsoHandler = mSsoHandler;
		flag = 3;
		initView(activity);
	}

	/**
	 * Unlike the Bitmap constructor, this one sets type. With type "1", imagePathOrUrl is a local image
	 * file path. Otherwise it is passed to UMImage as an image reference.
	 */
	public UmengCustomShareView(Activity activity, boolean isShowSmSButton,
			String title, String recommend_title, String urlnew,
			String imagePathOrUrl, AuthInfo mAuthInfo, SsoHandler mSsoHandler,
			UMShareListener shareListener, String type) {
		super(activity, R.style.VZBaseDialogTheme);
		this.activity = activity;
		this.isShowSmSButton = isShowSmSButton;
		this.title = title;
		this.recommend_title = recommend_title;
		this.imagePathOrUrl = imagePathOrUrl;
		this.shareListener = shareListener;
		this.urlnew = urlnew;
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, UmengSetting.APP_KEY);
		this.mAuthInfo = mAuthInfo;
		this.mSsoHandler = mSsoHandler;
		flag = 3;
		this.type = type;
		initView(activity);
	}

	/**
	 * Inflates the board without a parent, registers this dialog as the click handler for every
	 * target, and anchors the window to the bottom edge.
	 */
	private void initView(Activity activity) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.share_custom_board, null);

		view.findViewById(R.id.wechat).setOnClickListener(this);
		view.findViewById(R.id.wechat_circle).setOnClickListener(this);
		view.findViewById(R.id.qq).setOnClickListener(this);
		view.findViewById(R.id.qzone).setOnClickListener(this);
		view.findViewById(R.id.sina).setOnClickListener(this);
		view.findViewById(R.id.email).setOnClickListener(this);
		view.findViewById(R.id.qzone).setOnClickListener(this);
		view.findViewById(R.id.copy).setOnClickListener(this);
		view.findViewById(R.id.tv_share_cancel).setOnClickListener(this);
		RelativeLayout rlSMS = (RelativeLayout) view.findViewById(R.id.sms);
		rlSMS.setOnClickListener(this);

		// INVISIBLE rather than GONE, so the SMS cell keeps its space in the layout.
		if (isShowSmSButton) {
			rlSMS.setVisibility(View.VISIBLE);
		} else {
			rlSMS.setVisibility(View.INVISIBLE);
		}

		setContentView(view);

		getWindow().getAttributes().gravity = Gravity.BOTTOM;
	}

	@Override
	public void onClick(View v) {
		// Every branch dismisses the dialog before acting, so the sheet is already gone when the
		// platform's share or authorization screen opens. Copy and cancel do no sharing.
		switch (v.getId()) {
		case R.id.wechat:
			UmengEventConstant.UmengClickLog(activity, "share_rightdown_wx");
			dismiss();
			performShare(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.wechat_circle:
			UmengEventConstant.UmengClickLog(activity, "share_rightdown_wxpyq");
			dismiss();
			performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.qq:
			// Only the QQ targets request storage permissions, using request code 101. The share
			// call follows in the same click, without waiting for the user's answer.
			PermissionUtil.verifyPermission(activity, PERMISSIONS_STORAGE,
					REQUEST_EXTERNAL_STORAGE);
			UmengEventConstant.UmengClickLog(activity, "share_rightdown_qq");
			dismiss();
			performShare(SHARE_MEDIA.QQ);
			break;
		case R.id.qzone:
			PermissionUtil.verifyPermission(activity, PERMISSIONS_STORAGE,
					REQUEST_EXTERNAL_STORAGE);
			UmengEventConstant
					.UmengClickLog(activity, "share_rightdown_qqzone");
			dismiss();
			performShare(SHARE_MEDIA.QZONE);
			break;
		case R.id.sina:
			dismiss();
			shareToWeibo();
			break;
		case R.id.email:
			dismiss();
			// With setForum(true), email goes through the system chooser, with the title as
			// subject and the link as body. Otherwise Umeng builds the email the same way it does
			// for the other targets.
			if (isForum) {
				activity.startActivity(sendEmail(title, urlnew));
			} else {
				performShare(SHARE_MEDIA.EMAIL);
			}
			break;
		case R.id.sms:
			dismiss();
			performShare(SHARE_MEDIA.SMS);
			break;
		case R.id.tv_share_cancel:
			dismiss();
			break;
		case R.id.copy:
			dismiss();
			ClipboardManager cmb = (ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// The clipboard text is the title, a space, the link and a fixed suffix. For example,
			// title "A" and link "u" give "A u" followed by the suffix.
			cmb.setText(title + " " + urlnew + " 来自民航事");
			Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show();
			break;
		}

	}

	/**
	 * "0" by default. Only "1" switches sharing to the local image file in imagePathOrUrl.
	 */
	private String type = "0";

	/**
	 * First builds shareImage. It is the bundled logo bitmap when IntentUtil.isEmpty reports
	 * imagePathOrUrl empty, and otherwise a UMImage made from that string; the logo is always the
	 * thumbnail. The web branch uses this image as the link thumbnail, while the type "1" branch
	 * replaces it.
	 */
	private void performShare(SHARE_MEDIA platform) {

		if (IntentUtil.isEmpty(imagePathOrUrl)) {
			Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.logo_bgwhite);
			shareImage = new UMImage(activity, bmp);
			shareImage.setThumb(new UMImage(activity, R.drawable.logo_bgwhite));
		} else {
			shareImage = new UMImage(activity, imagePathOrUrl);
			shareImage.setThumb(new UMImage(activity, R.drawable.logo_bgwhite));
		}

		if ("1".equals(type)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 2 halves each dimension. A 1080x1920 file therefore decodes to 540x960,
			// a quarter of the pixels, which keeps the bitmap handed to the SDK smaller.
			options.inSampleSize = 2;
			Bitmap bmp = BitmapFactory.decodeFile(imagePathOrUrl, options);
			shareImage = new UMImage(activity, bmp);
			shareImage.setThumb(new UMImage(activity, R.drawable.logo_bgwhite));
			new ShareAction(activity).withMedia(shareImage)
					.setPlatform(platform).setCallback(shareListener).share();
		} else {
			// The default branch shares a link card: urlnew is the target, title and
			// recommend_title form the caption, and shareImage is the thumbnail.
			UMWeb web = new UMWeb(urlnew);
			web.setTitle(title);// 标题
			web.setThumb(shareImage);// 缩率图
			web.setDescription(recommend_title);// 描述
			new ShareAction(activity).withMedia(web).setPlatform(platform)
					.setCallback(shareListener).share();
		}

	}

	private Oauth2AccessToken mAccessToken;
	/**
	 * Field initializers run before any constructor body, so this "= null" runs first and the
	 * assignment made in the constructors stands.
	 */
	private IWeiboShareAPI mWeiboShareAPI = null;
	private int indexs = 0;
	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;

	/**
	 * Returns a chooser Intent without starting it; the caller passes it to startActivity.
	 */
	public Intent sendEmail(String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		return Intent.createChooser(intent, "请选择邮件发送内容");
	}

	// 分享微博
	public void shareSina() {
		// 1. 初始化微博的分享SDK
		mWeiboShareAPI.registerApp();
		// 2. 初始化微博对象
		WeiboMultiMessage multMessage = new WeiboMultiMessage();
		// 3. 初始化微博文件
		TextObject textObject = new TextObject();
		String text = "";
		// When the description equals the title, it is left out so the post does not repeat it.
		// For example, title "T", description "T" and link "u" give the bracketed T, then u, then
		// the suffix. A different description goes after the title, followed by two spaces. title
		// must be non-null here.
		if (title.equals(recommend_title)) {
			text = "【" + title + "】" + urlnew
					+ "【来自@民航事】";
		} else {
			text = "【" + title + "】" + recommend_title + "  " + urlnew
					+ "【来自@民航事】";
		}
		textObject.text = text;
		multMessage.textObject = textObject;
		// 4. 初始化图片资源
		// type=1 时按本地图片文件分享
		if ("1".equals(type) && imagePathOrUrl != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			Bitmap bitmap = BitmapFactory.decodeFile(imagePathOrUrl, options);
			multMessage.imageObject = getImageObj(bitmap);
		} else {
			if (mbitmap != null) {
				multMessage.imageObject = getImageObj(mbitmap);
			}
		}

		// 5. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = multMessage;

		// The request carries an AuthInfo built from the UmengSetting constants, plus the stored
		// token text, or an empty string when no token was read.
		AuthInfo info = new AuthInfo(activity, UmengSetting.APP_KEY,
				UmengSetting.REDIRECT_URL, UmengSetting.SCOPE);
		Oauth2AccessToken token = UmengSetting.readAccessToken(activity);
		String tokenText = "";
		if (token != null) {
			tokenText = token.getToken();
		}
		mWeiboShareAPI.sendRequest(activity, request, info, tokenText,
				new WeiboAuthListener() {

					@Override
					public void onWeiboException(WeiboException arg0) {
						Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(Bundle bundle) {
						// The returned bundle is parsed as a token and saved, replacing the stored
						// credentials.
						Oauth2AccessToken newToken = Oauth2AccessToken
								.parseAccessToken(bundle);
						UmengSetting.writeAccessToken(activity, newToken);
						Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onCancel() {
					}
				});
	}

	// 创建图片消息对象.
	public static ImageObject getImageObj(Bitmap bitmap) {
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bitmap);
		return imageObject;
	}

	/**
	 * Shares at once when the stored token has a valid session. Otherwise it authorizes through
	 * mSsoHandler and shares only after a valid token has come back and been saved.
	 */
	public void shareToWeibo() {
		mAccessToken = UmengSetting.readAccessToken(activity);

		if (null != mAccessToken && mAccessToken.isSessionValid()) {
			shareSina();
		} else {
			mSsoHandler.authorize(new WeiboAuthListener() {

				@Override
				public void onCancel() {
					Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onComplete(Bundle values) {
					Log.i("ShareView",
							"---------新浪微博授权返回数据------------------------------>");
					mAccessToken = Oauth2AccessToken.parseAccessToken(values);
					if (mAccessToken.isSessionValid()) {
						// 保存 Token 到 SharedPreferences
						UmengSetting.writeAccessToken(activity, mAccessToken);
						shareSina();
						Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT)
								.show();
					} else {
						// Wipes the whole Weibo preferences file, the saved nickname and its flag
						// included.
						UmengSetting.clear(activity);
						TextUtils.isEmpty(values.getString("code"));

						Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT)
								.show();
					}
				}

				@Override
				public void onWeiboException(WeiboException e) {
					Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
				}
			});

		}

	}

	/**
	 * Builds a web page object whose only field set is an empty actionUrl.
	 */
	public WebpageObject getWebpageObj() {
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.actionUrl = "";
		return mediaObject;
	}

	public boolean isForum() {
		return isForum;
	}

	/**
	 * Must be set before the email button is tapped, because onClick reads it at that moment.
	 */
	public void setForum(boolean isForum) {
		this.isForum = isForum;
	}

}
