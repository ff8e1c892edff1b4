/*
 * Turns an Article passed in the intent into one tall bitmap and shares it. onCreate reads the url
 * and the Article, builds the Weibo single sign-on handler, then runs initview, createImage and
 * saveImage in that order and shows the bitmap. filepath holds the saved file path, and the share
 * button passes it to UmengShareUtil along with the auth objects and shareListener. Each onCreate
 * writes a new file. onActivityResult hands results to both the Umeng API and the SSO handler so
 * their flows can finish.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.util.UmengSetting;
import com.fenlalio.news.util.UmengShareUtil;
import com.mrzk.generatepicturelibrary.Article;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Long share image of a flash item. NewFlashShareUtil passes the share link ("url") and the text
 * ("data", an Article). The text is drawn into one image, saved as a JPEG file and shown; the
 * share button opens the share sheet with that file as the image (type "1").
 */
public class ShareImageActivity extends BaseActivity {

	/**
	 * Widths are in bitmap pixels. With 40 px padding on each side, the text column is 750 − 80 =
	 * 670 px.
	 */
	private static final int IMAGE_WIDTH = 750;
	private static final int PADDING = 40;

	private ImageView top_left_btn, top_right_btn, img;

	private String url = "";
	private Article article;
	private Bitmap bitmap;
	private String filepath = "";

	/**
	 * Both are created once in onCreate. The handler is passed to the share call and also gets
	 * activity results.
	 */
	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_image);
		Intent intent = getIntent();
		if (intent.hasExtra("url")) {
			url = intent.getStringExtra("url");
		}
		article = (Article) intent.getSerializableExtra("data");

		mAuthInfo = new AuthInfo(this, UmengSetting.APP_KEY,
				UmengSetting.REDIRECT_URL, UmengSetting.SCOPE);
		mSsoHandler = new SsoHandler(this, mAuthInfo);

		initview();
		// The image is saved before it is shown. filepath is "" if the write failed.
		bitmap = createImage(article);
		filepath = saveImage(bitmap);
		img.setImageBitmap(bitmap);
	}

	private void initview() {
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (ImageView) findViewById(R.id.top_right_btn);
		img = (ImageView) findViewById(R.id.img);
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setImageResource(R.drawable.icon_live_share);

		top_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		top_right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// NewFlashShareUtil builds the Article as (recommend_title, title, time), so the
				// share title is the article content and the description its title.
				UmengShareUtil.newshareCommon(ShareImageActivity.this, false,
						article.getContent(), article.getTitle(), url, filepath,
						mAuthInfo, mSsoHandler, shareListener, "1");
			}
		});
	}

	/**
	 * Draws, top to bottom: the time, the title in bold, the content, then the bundled logo and the
	 * link. The height follows the wrapped text.
	 */
	private Bitmap createImage(Article article) {
		int textWidth = IMAGE_WIDTH - PADDING * 2;

		TextPaint timePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		timePaint.setColor(Color.GRAY);
		timePaint.setTextSize(26);
		TextPaint titlePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		titlePaint.setColor(Color.BLACK);
		titlePaint.setTextSize(40);
		titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
		TextPaint contentPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		contentPaint.setColor(Color.DKGRAY);
		contentPaint.setTextSize(32);

		// StaticLayout wraps each text to the 670 px column. The multipliers 1.0, 1.2 and 1.4 open
		// up line spacing more for the title and content.
		StaticLayout timeLayout = new StaticLayout(text(article.getTime()), timePaint, textWidth,
				Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
		StaticLayout titleLayout = new StaticLayout(text(article.getTitle()), titlePaint, textWidth,
				Layout.Alignment.ALIGN_NORMAL, 1.2f, 0f, false);
		StaticLayout contentLayout = new StaticLayout(text(article.getContent()), contentPaint, textWidth,
				Layout.Alignment.ALIGN_NORMAL, 1.4f, 0f, false);
		// The link uses the small grey time paint, so it looks like the time line.
		StaticLayout urlLayout = new StaticLayout(text(url), timePaint, textWidth,
				Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);

		Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.logo_bgwhite);
		// A logo that fails to decode counts as zero height; its surrounding gaps are still kept.
		int logoHeight = logo == null ? 0 : logo.getHeight();

		// Besides the text and logo heights, the gaps add 40 + 20 + 20 + 40 + 20 + 40 = 180 px.
		// This sum must match the y steps below.
		int height = PADDING + timeLayout.getHeight() + PADDING / 2 + titleLayout.getHeight()
				+ PADDING / 2 + contentLayout.getHeight() + PADDING + logoHeight
				+ PADDING / 2 + urlLayout.getHeight() + PADDING;

		Bitmap result = Bitmap.createBitmap(IMAGE_WIDTH, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(Color.WHITE);

		// Each step starts at the previous block's bottom plus the same gap used in the height
		// sum, so the last block ends exactly PADDING above the bottom edge.
		int y = PADDING;
		y = drawLayout(canvas, timeLayout, y) + PADDING / 2;
		y = drawLayout(canvas, titleLayout, y) + PADDING / 2;
		y = drawLayout(canvas, contentLayout, y) + PADDING;
		if (logo != null) {
			// Centers the logo: a 300 px wide logo lands at x = (750 − 300) / 2 = 225.
			canvas.drawBitmap(logo, (IMAGE_WIDTH - logo.getWidth()) / 2, y, null);
		}
		// y advances whether or not the logo exists, keeping it in step with the height formula.
		y += logoHeight + PADDING / 2;
		drawLayout(canvas, urlLayout, y);
		return result;
	}

	private int drawLayout(Canvas canvas, StaticLayout layout, int y) {
		// StaticLayout draws at the origin, so the canvas is moved to (PADDING, y) and restored
		// afterward, leaving later draws unshifted.
		canvas.save();
		canvas.translate(PADDING, y);
		layout.draw(canvas);
		canvas.restore();
		return y + layout.getHeight();
	}

	private String text(String s) {
		// Missing Article fields become empty text, which gives an empty layout instead of a null
		// text passed to StaticLayout.
		return s == null ? "" : s;
	}

	/**
	 * Saves the image in the app's picture folder; the name is the current time in milliseconds.
	 * Returns the file path, or "" when it could not be written.
	 */
	private String saveImage(Bitmap bmp) {
		CNApplication.createSDCardDir();
		File file = new File(CNApplication.SaveFilePath_IMG, "share_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// JPEG has no alpha; the white background painted first keeps the image unchanged
			// apart from compression.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the empty path is still what the share button passes along.
			return "";
		}
	}

	private UMShareListener shareListener = new UMShareListener() {

		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(ShareImageActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(ShareImageActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(ShareImageActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Umeng gets every result. The SSO handler gets a result only when there is result data.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		if (mSsoHandler != null && data != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
