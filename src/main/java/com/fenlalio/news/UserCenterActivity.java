/*
 * Shows the user center: initview binds the header, name, signature and menu rows and their click
 * handlers once, while setdata, run from each onResume, refreshes the content from the shared
 * CNApplication.userModel. The collection, post and notice rows open LoginActivity when userModel
 * is null and their own screens otherwise; the settings, suggestion and recommendation rows open
 * without that check. The avatar is read from a disk file named by the MD5 of its URL when that
 * file exists. Otherwise ImageLoader fetches it, and its listener writes that same file so later
 * visits read it from disk.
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

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.AppConfig;
import com.fenlalio.news.common.BitmapOpt;
import com.fenlalio.news.common.FileOpt;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.localdata.CacheNoticeHaveNew;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 个人中心
 * 
 * 
 */
public class UserCenterActivity extends BaseActivity {

	private TextView top_text, top_right_btn;

	private ImageView top_left_btn;

	private CircularImage imghead;
	private TextView txt_name, txt_signature,txt_collect, txt_publish, txt_notice,
			txt_setting,  txt_suggest;
	private LinearLayout lin_collect, lin_publish, lin_notice, lin_setting,
			lin_suggest,lin_tuijian;
	private ImageView imgnotice,imgset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter);
		// Data is not filled here; onResume runs setdata after onCreate and again on each return,
		// for example after logging in from LoginActivity.
		initview();
	}

	private void initview() {
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);

		top_text.setText("个人中心");
		top_left_btn.setImageResource(R.drawable.arrow_left);

		top_right_btn.setVisibility(View.GONE);

		top_left_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		imghead = (CircularImage) findViewById(R.id.imghead);
		// Tapping the avatar only acts when logged out; when a user is present it does nothing.
		imghead.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (CNApplication.userModel == null) {
					Intent intent = new Intent();
					intent.setClass(UserCenterActivity.this,
							LoginActivity.class);
					startActivity(intent);
				}

			}
		});
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_signature = (TextView) findViewById(R.id.txt_signature);
		imgnotice = (ImageView) findViewById(R.id.imgnotice);
		imgset = (ImageView) findViewById(R.id.imgset);
		lin_collect = (LinearLayout) findViewById(R.id.lin_collect);
		lin_publish = (LinearLayout) findViewById(R.id.lin_publish);
		lin_notice = (LinearLayout) findViewById(R.id.lin_notice);
		lin_setting = (LinearLayout) findViewById(R.id.lin_setting);
		lin_suggest = (LinearLayout) findViewById(R.id.lin_suggest);
		lin_tuijian = (LinearLayout) findViewById(R.id.lin_tuijian);
		txt_collect = (TextView) findViewById(R.id.txt_collect);
		txt_publish = (TextView) findViewById(R.id.txt_publish);
		txt_notice = (TextView) findViewById(R.id.txt_notice);
		txt_setting = (TextView) findViewById(R.id.txt_setting);
		txt_suggest = (TextView) findViewById(R.id.txt_suggest);

		// This is the same login shortcut as the avatar, on the name text, which reads 立即登录 while
		// logged out.
		txt_name.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (CNApplication.userModel == null) {
					Intent intent = new Intent();
					intent.setClass(UserCenterActivity.this,
							LoginActivity.class);
					startActivity(intent);
				}

			}
		});
		// This row and the next two share one rule: a null userModel opens the login screen, and
		// anything else opens the row's own screen.
		lin_collect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (CNApplication.userModel == null) {
					Intent intent = new Intent();
					intent.setClass(UserCenterActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(UserCenterActivity.this,
							UserCenter_MyCollectActivity.class);
					startActivity(intent);
				}

			}
		});
		lin_publish.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (CNApplication.userModel == null) {
					Intent intent = new Intent();
					intent.setClass(UserCenterActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(UserCenterActivity.this,
							UserCenter_MyPublishActivity.class);
					startActivity(intent);
				}

			}
		});
		lin_notice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (CNApplication.userModel == null) {
					Intent intent = new Intent();
					intent.setClass(UserCenterActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(UserCenterActivity.this,
							UserCenter_MyNoticeActivity.class);
					startActivity(intent);
				}

			}
		});
		// The settings, suggestion and recommendation rows open without any login check.
		lin_setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserCenterActivity.this,
						UserCenter_SettingActivity.class);
				startActivity(intent);

			}
		});
		lin_suggest.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserCenterActivity.this,
						UserCenter_SettingSuggestActivity.class);
				startActivity(intent);

			}
		});
		lin_tuijian.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserCenterActivity.this,
						TuijianActivity.class);
				startActivity(intent);

			}
		});
	}

	/**
	 * Relies on initview having bound every view; it is called only from onResume, which follows
	 * onCreate.
	 */
	private void setdata() {

		if (CNApplication.userModel != null) {
			txt_name.setText(CNApplication.userModel.getNickname());
			txt_signature.setText(CNApplication.userModel.getSignature());

			// Cache name example: a head_ico URL maps to SaveFilePath_IMG, plus MD5.md5 of that
			// URL, plus .png, which is the same name AnimateFirstDisplayListener saves under.
			String filepath = CNApplication.SaveFilePath_IMG
					+ MD5.md5(CNApplication.userModel.getHead_ico()) + ".png";
			if (FileOpt.FileIsexit(filepath)) {
				// The cached file is decoded in full and then shrunk with BitmapOpt.small before
				// display.
				Bitmap bitmap = BitmapOpt.small(BitmapFactory
						.decodeFile(filepath));
				imghead.setImageBitmap(bitmap);
			} else {
				// userModel is non-null in this branch, so the ternary always passes
				// options_comment.
				ImageLoader.getInstance().displayImage(
						CNApplication.userModel.getHead_ico(), imghead,
						CNApplication.userModel == null ? CNApplication.options_wdl
								: CNApplication.options_comment,
						animateFirstListener);
			}
		} else {
			txt_name.setText("立即登录");
			txt_signature.setText("");

			// When logged out, the URI is empty and userModel is null, so options_wdl decides what
			// the header shows.
			ImageLoader.getInstance().displayImage(
					"",
					imghead,
					CNApplication.userModel == null ? CNApplication.options_wdl
							: CNApplication.options_comment,
					animateFirstListener);
		}

		// The notice dot needs both the cached new-notice flag and a logged-in user.
		imgnotice
				.setVisibility(CacheNoticeHaveNew.getData(this) && CNApplication.userModel!=null ? View.VISIBLE
						: View.GONE);
		// The settings dot follows AppConfig.isnewApp.
		imgset.setVisibility(AppConfig.isnewApp(this) ? View.VISIBLE
				: View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setdata();
	}

	/**
	 * One listener instance per activity is passed to every displayImage call in setdata.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * The list is static, so one synchronized list is shared by every listener instance.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Only a non-null bitmap is shown and written to disk; a null result changes nothing
			// here.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				imageView.setImageBitmap(loadedImage);
				// The file name uses the requested URI, which is head_ico as it was when the
				// request was made.
				String imgname = MD5.md5(imageUri);
				// Saving under the MD5 name lets the next setdata find the file and skip the
				// loader.
				FileOpt.saveImage(loadedImage, CNApplication.SaveFilePath_IMG,
						imgname + ".png");
			}
		}
	}
}
