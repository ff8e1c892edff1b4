/*
 * Shows one image from the intent's url, scaled to a width of 480 pixels, with a back button and a
 * delete button. ImageLoader fetches the bitmap asynchronously, and the callback scales it with
 * small before putting it on screen. Delete finishes with RESULT_OK and an empty intent, so the
 * caller decides what to remove.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageShowActivity extends BaseImageActivity {

	private ImageView top_left_btn;
	private TextView top_text;
	private TextView top_right_btn;
	private ImageView img;
	private Bitmap bitmap;
	/**
	 * True when small handed back the loader's own bitmap instead of a new one, so onDestroy must
	 * not recycle it.
	 */
	private boolean bitmapShared;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imageshow);
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		initview();
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// If small fails, bitmap is null and bitmapShared is false, so the view shows
				// nothing and nothing is recycled.
				bitmap = small(loadedImage);
				bitmapShared = bitmap == loadedImage;
				setdata();
			}
		});
	}

	private void initview() {
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		top_text.setText("");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setText("删除");

		top_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageShowActivity.this.finish();
			}
		});
		top_right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				ImageShowActivity.this.setResult(RESULT_OK, intent);
				ImageShowActivity.this.finish();
			}
		});
		img = (ImageView) findViewById(R.id.img);
	}
	
	
	private void setdata(){
		img.setImageBitmap(bitmap);
	}
	
	private Bitmap small(Bitmap map) {
		try {
			Matrix matrix = new Matrix();
			// Both axes use the width ratio, which keeps the aspect: a 960x600 image scales by 0.5
			// to 480x300, and a 240-wide one doubles.
			matrix.postScale(480f / map.getWidth(),
					480f / map.getWidth()); // 长和宽放大缩小的比例
			// At a width of exactly 480 the matrix is identity, and createBitmap can then return
			// the source bitmap itself; bitmapShared records that case.
			return Bitmap.createBitmap(map, 0, 0,
					map.getWidth(), map.getHeight(), matrix, true);
		} catch (Exception e) {
			// Any exception, such as from a null map, is logged and null is returned instead of a
			// bitmap.
			e.printStackTrace();
			return null;
		}

	}

	@Override
	protected void onDestroy() {
		// Recycled only once the screen is destroyed and no longer draws it.
		img.setImageBitmap(null);
		// Skips the loader-owned bitmap and a null left by a failed scale; only a copy this screen
		// created is recycled.
		if (bitmap != null && !bitmapShared) {
			bitmap.recycle();
		}
		bitmap = null;
		super.onDestroy();
	}
}
