/*
 * Shows one image from the "url" extra, loaded asynchronously by Universal Image Loader and scaled
 * to 480 pixels wide. The "删除" button returns RESULT_OK with an empty intent, while the back
 * button just closes. The bitmap is recycled when the screen finishes.
 */
package com.fenlalio.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageShowActivity extends BaseActivity{

	private TextView top_text,top_right_btn;
	private ImageView top_left_btn;
	private ImageView img;
	private Bitmap bitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imageshow);
		String url = this.getIntent().getStringExtra("url");
		// The image is loaded asynchronously, after the views are set up.
		initview();
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// small returns null if scaling throws, and the image view then stays empty.
				bitmap = small(loadedImage);
				setdata();
			}});
	}
	
	private void initview(){
		top_text = (TextView)findViewById(R.id.top_text);
		top_left_btn = (ImageView)findViewById(R.id.top_left_btn);
		top_right_btn = (TextView)findViewById(R.id.top_right_btn);
		top_text.setText("");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setText("删除");
		top_left_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}});
		top_right_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
		}});
		img = (ImageView)findViewById(R.id.img);
	}
	private void setdata(){
		img.setImageBitmap(bitmap);
	}
	
	private Bitmap small(Bitmap bitmap) {        
          Matrix matrix = new Matrix();  
          Bitmap result = null;
          try{
        		  
          // Both factors come from the width, so scaling is uniform: a 960x640 image gives 0.5 and
          // becomes 480x320.
          float scale = 480/(float)bitmap.getWidth();
          float scale2 = 480/(float)bitmap.getWidth();
          matrix.postScale(scale,scale2); 
          
          result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);  
          } catch (Exception e) {  
          e.printStackTrace();  
          }  
          return result;  
	}
	
	@Override
	public void finish() {
		super.finish();
		if (bitmap != null) {
			// The view drops the bitmap before it is recycled, so the view never tries to draw a
			// recycled bitmap.
			img.setImageDrawable(null);
			bitmap.recycle();
		}
		bitmap = null;
	}
}
