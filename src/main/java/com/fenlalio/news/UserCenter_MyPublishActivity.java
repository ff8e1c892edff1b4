/*
 * Shows a user's profile page: a collapsible header with avatar, nickname and signature above two
 * tabs from MyPublishTabAdapter. Callers build the launch intent with getIntent. Any field whose
 * extra is missing falls back to the logged-in user's model. An upward swipe on the main layout
 * toggles the header with an animation. The avatar comes from a PNG saved on disk under an MD5 of
 * its URL, or is downloaded and then saved under that name for next time.
 */
package com.fenlalio.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.BitmapOpt;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.FileOpt;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.fragment.MyPublishTabAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.viewpagerindicator.TabPageIndicator;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class UserCenter_MyPublishActivity extends FragmentActivity {
	public ImageLoader imageLoader = ImageLoader.getInstance();

	private CircularImage img;
	/**
	 * Header container holding avatar, name and signature. It is reassigned in init and shared by
	 * every instance because it is static.
	 */
	public static View topview;
	public TextView txt_name;
	public TextView txt_info;
	/**
	 * Coordinates from ACTION_DOWN are kept in these fields until ACTION_UP, when the two points
	 * are compared.
	 */
	float x1 = 0;
	float x2 = 0;
	float y1 = 0;
	float y2 = 0;

	private LinearLayout linmain;

	public ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	private TabPageIndicator mIndicator;
	private static final String[] CONTENT = new String[] { "我的发布", "我的评论" ,  };

	/**
	 * Stays empty when no userid extra is given; it is passed to the tab adapter as is.
	 */
	private String userid = "";
	/**
	 * Static field. A second instance overwrites the value
	 * for all.
	 */
	public static String head_icon = "";
	public  String signatrue = "";
	public  String nickname = "";
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_mypublish);

		Intent in = getIntent();
		// Each extra is checked on its own, so an intent can override some fields and leave the
		// rest to the logged-in user.
		if(in.hasExtra("userid")){
			userid = in.getStringExtra("userid");
		}
		if(in.hasExtra("head_icon")){
			head_icon = in.getStringExtra("head_icon");
		}else{
			head_icon = CNApplication.userModel.getHead_ico();
		}
		if(in.hasExtra("signature")){
			signatrue = in.getStringExtra("signature");
		}else{
			signatrue = CNApplication.userModel.getSignature();
		}
		if(in.hasExtra("name")){
			nickname = in.getStringExtra("name");
		}else{
			nickname = CNApplication.userModel.getNickname();
		}



		init();
		
		setdata();

	}
	/**
	 * Builds the launch intent. The extra keys here must match the ones onCreate reads, or the
	 * screen falls back to the logged-in user's data.
	 */
	public static Intent getIntent(Activity act,String userid, String head_icon,String signature, String name){
		Intent intent = new Intent();
		intent.setClass(act, UserCenter_MyPublishActivity.class);
		intent.putExtra("userid", userid);
		intent.putExtra("head_icon", head_icon);
		intent.putExtra("signature", signature);
		intent.putExtra("name", name);
		return intent;
	}

	private ImageView top_left_btn;
	private void init() {

		linmain = (LinearLayout) findViewById(R.id.linmain);
		topview = (View) findViewById(R.id.top);

		txt_name = (TextView) topview.findViewById(R.id.txt_name);
		txt_info = (TextView) topview.findViewById(R.id.txt_info);
		img = (CircularImage) topview.findViewById(R.id.img);

		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		mIndicator = (TabPageIndicator)findViewById(R.id.indicator);
		mViewPager = (ViewPager)findViewById(R.id.pager);
		// The adapter gets the target userid and the handler.
		mAdapter = new MyPublishTabAdapter(getSupportFragmentManager(),this,myHandlerVis,userid);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOffscreenPageLimit(-1);
		mIndicator.setViewPager(mViewPager,0);

		linmain.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x1 = event.getX();
					y1 = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					x2 = event.getX();
					y2 = event.getY();

					// Only a vertical move of more than 50 pixels upward acts. For example, down
					// at y=400 and up at y=300 gives 100 and toggles the header; the other
					// directions do nothing.
					if (y1 - y2 > 50) {
						setvis();// 上滑
					} else if (y2 - y1 > 50) {

					} else if (x1 - x2 > 50) {

					} else if (x2 - x1 > 50) {

					} else {
						// 点击事件
					}
				}
				// Returning true consumes every touch event on linmain, including the ones that
				// trigger nothing.
				return true;
			}
		});

	}

	/**
	 * Toggles between VISIBLE and GONE, each with its own slide animation; INVISIBLE is left
	 * unchanged.
	 */
	private void setvis(){
		if(topview.getVisibility() == View.GONE){
			topview.startAnimation(Common.getTranslateAnimationUptoDown());
			topview.setVisibility(View.VISIBLE);
		}else if(topview.getVisibility() == View.VISIBLE){
			topview.startAnimation(Common.getTranslateAnimationDownToUp());
			topview.setVisibility(View.GONE);
		}
	}



	private void setdata(){
		// The cache file name is the MD5 of the avatar URL plus ".png", the same name the image
		// listener saves under.
		String filepath = CNApplication.SaveFilePath_IMG +  MD5.md5(head_icon)+".png";
		if(FileOpt.FileIsexit(filepath)){
			Bitmap bitmap= BitmapFactory.decodeFile(filepath);
			// The decoded file is shrunk with BitmapOpt.small before it is shown.
			Bitmap bitmap_small= BitmapOpt.small(bitmap);
			img.setImageBitmap(bitmap_small);
		}else{
			ImageLoader.getInstance().displayImage(head_icon, img, CNApplication.options_comment, animateFirstListener);
		}

		txt_name.setText(nickname);
		txt_info.setText(signatrue);
	}

	/**
	 * Handed to the tab adapter; handleMessage only defers to the base Handler.
	 */
	Handler myHandlerVis = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		final static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				imageView.setImageBitmap(loadedImage);
				// The file name comes from imageUri, the head_icon URL passed to displayImage, so
				// it matches the lookup in setdata.
				FileOpt.saveImage(loadedImage, CNApplication.SaveFilePath_IMG, MD5.md5(imageUri)+".png");
			}
		}
	}
}
