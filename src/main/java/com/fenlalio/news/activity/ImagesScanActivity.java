/*
 * Reads a list of image paths and a start index from the intent, builds one pager page per path,
 * and loads each page's image asynchronously with a spinner that shows until the load ends.
 * getImageUri turns local paths into file URIs before loading, and a page-change listener keeps
 * the "n/total" counter in step with the visible page.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.customwidget.MatrixImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the images in the "imglist" extra (web URLs or local file paths),
 * opening at the "index" extra. Nothing is returned to the caller.
 */
public class ImagesScanActivity extends BaseImageActivity {
	private ViewPager pager;
	private ImageView top_left_btn;
	private TextView txt_num;
	private List<String> imglist = new ArrayList<String>();
	private int currentindex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_images_scan);
		Intent in = getIntent();
		// The extra replaces the empty default list; the caller must supply a List of strings
		// here, as the adapter and the counter read its size.
		imglist = (List<String>) in.getSerializableExtra("imglist");
		currentindex = in.getIntExtra("index", 0);
		init();
	}

	private void init() {
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		txt_num = (TextView) findViewById(R.id.txt_num);
		pager = (ViewPager) findViewById(R.id.pager);
		// The adapter is set first, because setCurrentItem needs a page count to move to.
		pager.setAdapter(new ImageAdapter());
		pager.setCurrentItem(currentindex);
		// 1-based counter: index 2 of 5 images shows "3/5".
		txt_num.setText(String.valueOf(currentindex + 1) + "/" + String.valueOf(imglist.size()));
		top_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// arg0 is the newly selected 0-based page, so swiping to the last of 5 shows
				// "5/5".
				txt_num.setText(String.valueOf(arg0 + 1) + "/" + String.valueOf(imglist.size()));
			}
		});
	}

	/**
	 * A local path such as "/storage/emulated/0/a.jpg" gets the file scheme the image loader needs.
	 */
	private String getImageUri(String path) {
		if (path.startsWith("/")) {
			return "file://" + path;
		}
		return path;
	}

	private class ImageAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		ImageAdapter() {
			inflater = LayoutInflater.from(ImagesScanActivity.this);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object here is the layout instantiateItem returned, so removing it drops exactly
			// that page.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imglist.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			MatrixImageView imageView = (MatrixImageView) imageLayout.findViewById(R.id.image);
			// Final so the loading listener below can hide it once its image arrives.
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
			// Each page shows the spinner when loading starts and hides it on failure as well as
			// on success, so a broken image never leaves it spinning.
			ImageLoader.getInstance().displayImage(getImageUri(imglist.get(position)), imageView, CNApplication.options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by their own view, so identity of view and key is the whole test.
			return view.equals(object);
		}
	}
}
