/*
 * Shows a full-screen, swipeable guide of five images with a dot indicator, followed by the main
 * screen. initData reads the upgrade flag and builds the pages, or opens MainNewActivity and
 * finishes when the flag is set. It then inflates the pager layout, creates one dot per page and
 * installs GuideAdapter. BindListener keeps the selected dot in step with the current page.
 * Reaching the last page, or tapping its start button, stores CNApplication.GuidePagesVersion
 * through CacheGuideShowed.
 */
package com.fenlalio.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.localdata.CacheGuideShowed;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 * 
 */
public class GuidePagesActivity extends BaseOpenActivity {

	private ViewGroup main, group;// 加载viewpager及point的布局;
	private ImageView imageView;// 用来创建point的imageview;
	private ImageView[] imageViews;// 当有多个pages时用来显示point;
	private ViewPager viewPager;
	/**
	 * Intent extra key for the upgrade flag; initData reads it with a default of false.
	 */
	public static String IS_UPGRADE = "key_isUpgrade";
	private boolean isUpgrade;

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set, so these calls come before
		// initData, which calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		initData();
		BindListener();
		UmengEventConstant.UmengClickLog(GuidePagesActivity.this, "GuidePagesActivity");
	}

	/**
	 * Callers use this to build the launching Intent with the upgrade flag set.
	 */
	public static Intent getIntent(Context context, boolean isUpgrade) {
		Intent intent = new Intent(context, GuidePagesActivity.class);
		intent.putExtra(IS_UPGRADE, isUpgrade);
		return intent;
	}

	/**
	 * Filled by initViews and read by initPoints and GuideAdapter. It stays empty on the upgrade
	 * path, which gives zero pages and zero dots.
	 */
	private List<View> views;
	private List<Integer> ids;

	public void initData() {
		Intent intent = getIntent();
		isUpgrade = intent.getBooleanExtra(IS_UPGRADE, false);

		views = new ArrayList<View>();
		ids = new ArrayList<Integer>();
		// When opened as an upgrade no pages are built, so the main screen opens in their place.
		if (!isUpgrade) {
			initViews();
		} else {
			startActivity(new Intent(this, MainNewActivity.class));
			finish();
		}

		LayoutInflater inflater = getLayoutInflater();
		main = (ViewGroup) inflater.inflate(R.layout.activity_guide_pages, null);
		viewPager = (ViewPager) main.findViewById(R.id.viewpager);
		group = (ViewGroup) main.findViewById(R.id.lin_point);
		lin_point = (LinearLayout) main.findViewById(R.id.lin_point);
		initPoints();
		setContentView(main);
		adapter = new GuideAdapter();
		viewPager.setAdapter(adapter);
	}

	public void initViews() {
		ids.add(R.drawable.bg_guide_pager1);
		ids.add(R.drawable.bg_guide_pager2);
		ids.add(R.drawable.bg_guide_pager3);
		ids.add(R.drawable.bg_guide_pager4);
		ids.add(R.drawable.bg_guide_pager5);

		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < ids.size(); i++) {
			View view = inflater.inflate(R.layout.list_item_guide, null);
			ImageView guidePic = (ImageView) view.findViewById(R.id.guide_pic);
			Integer id = ids.get(i);
			imageLoader.getInstance().displayImage(
					"drawable://" + String.valueOf(id), guidePic);
			Button btn = (Button) view.findViewById(R.id.iv_start_fenlalio);
			// Only the last of the five pages shows the start button.
			if (i == ids.size() - 1) {
				btn.setVisibility(View.VISIBLE);
			} else {
				btn.setVisibility(View.GONE);
			}
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(GuidePagesActivity.this,
							MainNewActivity.class);
					startActivity(intent);// 跳转到首页
					finish();
					// This runs after finish(), which does not stop the rest of the method, so the
					// guide version is still saved.
					CacheGuideShowed.saveData(GuidePagesActivity.this,
							CNApplication.GuidePagesVersion);
				}
			});
			views.add(view);
		}
	}

	private GuideAdapter adapter;
	private LinearLayout lin_point;

	public void initPoints() {
		// One dot per page, each with 5dp of horizontal margin; the first dot starts selected.
		imageViews = new ImageView[views.size()];
		int left_right = Common.dip2px(GuidePagesActivity.this, 5);
		for (int i = 0; i < views.size(); i++) {
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.setMargins(left_right, 0, left_right, 0);
			imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			// 这里设置指示图片的大小
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i]
						.setBackgroundResource(R.drawable.ic_guide_pages_dot_select);
			} else {
				imageViews[i]
						.setBackgroundResource(R.drawable.ic_guide_pages_dot_norm);
			}

			group.addView(imageViews[i], lp);
		}
	}

	public void BindListener() {

		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Marks exactly one dot as selected (the one at position) and resets all the
				// others.
				for (int i = 0; i < imageViews.length; i++) {
					if (position == i) {
						imageViews[position]
								.setBackgroundResource(R.drawable.ic_guide_pages_dot_select);
					} else {
						imageViews[i]
								.setBackgroundResource(R.drawable.ic_guide_pages_dot_norm);
					}
				}
				// 设置用户已经引导过，引导页不再显示
				if (position == imageViews.length - 1) {
					// Swiping to the last page saves the version even if the start button is never
					// tapped.
					CacheGuideShowed.saveData(GuidePagesActivity.this,
							CNApplication.GuidePagesVersion);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	public class GuideAdapter extends PagerAdapter {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {

			return views.size();
		}

		/**
		 * Pages are reused from the views list. A page still attached to an old parent is detached
		 * by clearing that parent before it is added to the container.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			ViewParent parent = view.getParent();
			if (parent != null) {
				ViewGroup group = (ViewGroup) parent;
				group.removeAllViews();
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// Clears the image drawable's callback before the page is removed, so the drawable no
			// longer refers back to the detached view.
			View view = views.get(position);
			ImageView guidePic = (ImageView) view.findViewById(R.id.guide_pic);
			if (guidePic != null) {
				if (guidePic.getDrawable() != null) {
					guidePic.getDrawable().setCallback(null);
				}
			}
			((ViewPager) container).removeView(view);
		}
	}
}
