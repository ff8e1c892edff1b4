/*
 * Full-screen gallery that pages through image URLs passed in the starting intent and lets the
 * user save the current one. onCreate rewrites each URL to its large-size path, then init wires a
 * ViewPager whose adapter loads each page with Universal Image Loader and keeps a position/total
 * counter current. The download button runs DownAsy, which fetches the bitmap over HTTP in the
 * background and reaches the UI thread through the handler: message 0 shows a progress dialog,
 * message 1 dismisses it and writes the bitmap as a JPEG.
 */
package com.fenlalio.news.activity;

import com.fenlalio.news.R;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.customwidget.MatrixImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class NewsDetailPagerImagesActivity extends BaseActivity{
	private ViewPager pager;
	private ImageView top_left_btn,top_right_btn;
	/**
	 * Replaced in onCreate by the list from the intent; the adapter, counter and download button
	 * all index into it.
	 */
	private List<String> imglist=new ArrayList<String>();
	private TextView txt_num;
	private int currentindex;
	@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_news_detail_viewpager_images);
			Intent in=getIntent();
			// Expects a serializable list of URL strings under "imglist"; that same list is then
			// edited in place.
			imglist=(List<String>)in.getSerializableExtra("imglist");
			//将所有img链接换成大图的链接
			for(int i=0;i<imglist.size();i++){
				imglist.set(i, imglist.get(i).replace("/mhs/cadata/profile/", "/mhs/cadata/large_profile/"));
			}			
			// Starting page, defaulting to the first image when no "index" extra is given.
			currentindex=in.getIntExtra("index", 0);
			init();
		}
		private void init(){
			top_left_btn=(ImageView)findViewById(R.id.top_left_btn);
			top_right_btn=(ImageView)findViewById(R.id.top_right_btn);
			txt_num=(TextView)findViewById(R.id.txt_num);
			pager=(ViewPager)findViewById(R.id.pager);
			pager.setAdapter(new ImageAdapter());
			pager.setCurrentItem(currentindex);
			// Set by hand because the page listener is attached only after setCurrentItem; e.g.
			// index 2 of 5 images shows "3/5".
			txt_num.setText(String.valueOf(currentindex+1)+"/"+String.valueOf(imglist.size()));
			top_left_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			top_right_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DownAsy downAsy=new DownAsy();
					// Downloads the page currently shown, not the one the activity started on.
					downAsy.execute(imglist.get(pager.getCurrentItem()));
				}
			});
			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int arg0) {
					txt_num.setText(String.valueOf(arg0+1)+"/"+String.valueOf(imglist.size()));
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
		}
		/**
		 * Each page is keyed by its own inflated layout, which isViewFromObject matches and
		 * destroyItem removes.
		 */
		private class ImageAdapter extends PagerAdapter {

			private LayoutInflater inflater;

			ImageAdapter() {
				inflater = LayoutInflater.from(NewsDetailPagerImagesActivity.this);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getCount() {
				return imglist.size();
			}

			@Override
			public Object instantiateItem(ViewGroup view, int position) {
				View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
				assert imageLayout != null;
				
				final MatrixImageView imageView = ((MatrixImageView) imageLayout.findViewById(R.id.image));
				final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
				// The spinner is shown when loading starts and hidden on both completion and
				// failure.
				ImageLoader.getInstance().displayImage(imglist.get(position), imageView,CNApplication.options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								spinner.setVisibility(View.VISIBLE);
							}
							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								String message = null;
								// Maps the loader's failure type to a short toast message; a type
								// not listed leaves it null.
								switch (failReason.getType()) {
									case IO_ERROR:
										message = "Input/Output error";
										break;
									case DECODING_ERROR:
										message = "Image can't be decoded";
										break;
									case NETWORK_DENIED:
										message = "Downloads are denied";
										break;
									case OUT_OF_MEMORY:
										message = "Out Of Memory error";
										break;
									case UNKNOWN:
										message = "Unknown error";
										break;
								}
								Toast.makeText(NewsDetailPagerImagesActivity.this, message, Toast.LENGTH_SHORT).show();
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
				return view.equals(object);
			}

			@Override
			public void restoreState(Parcelable state, ClassLoader loader) {
			}

			/**
			 * No adapter state is saved, so restoreState has nothing to read.
			 */
			@Override
			public Parcelable saveState() {
				return null;
			}
		}
		private ProgressDialog m_pDialog;	
		/**
		 * Created on the main thread as an activity field, so both messages are handled there,
		 * where dialogs and toasts may be shown.
		 */
		Handler handler = new Handler() {
		        public void handleMessage(Message msg) {  
		            switch (msg.what) {  
		            case 0:  
		            	m_pDialog = new ProgressDialog(NewsDetailPagerImagesActivity.this);
						m_pDialog.setCancelable(true);
						m_pDialog.setCanceledOnTouchOutside(false);
						m_pDialog.setMessage("");
						m_pDialog.show();
		                break;  
		            case 1:  
		            	if(m_pDialog!=null&&m_pDialog.isShowing()){
							m_pDialog.dismiss();
						}
		            	// Saving runs here on the main thread once the dialog is dismissed.
		            	Bitmap bitmap=(Bitmap)msg.obj;
		            	saveImage(bitmap);
		                break;
		            }  
		        }  
		    };  
		public void saveImage(Bitmap bmp){
			// The current time in milliseconds names the file, e.g. 123456 gives 123456.jpg, so
			// saves in different milliseconds get different names.
			String fileName=String.valueOf(System.currentTimeMillis())+".jpg";
			File file=new File(CNApplication.SaveFilePath_Download_IMG, fileName); 
			  try {
		          FileOutputStream fos = new FileOutputStream(file);
		          // Quality 100 keeps the most JPEG detail; errors are only printed, so a failed
		          // save skips the toast.
		          bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		          fos.flush();
		          fos.close();
		          Toast.makeText(NewsDetailPagerImagesActivity.this, "已保存在：/sd/fenlalioAPP/DownloadImg/", Toast.LENGTH_LONG).show();
		      } catch (FileNotFoundException e) {
		          e.printStackTrace();
		      } catch (IOException e) {
		          e.printStackTrace();
		      }
		  }
		 /**
		  * Blocking HTTP fetch meant for a background thread; returns null when the connection
		  * fails or the stream cannot be decoded as an image.
		  */
		 public static Bitmap returnBitMap(String url) {   
			    URL myFileUrl = null;   
			    Bitmap bitmap = null;   
			  
			    try {   
			        myFileUrl = new URL(url);   
			    } catch (MalformedURLException e) {   
			        e.printStackTrace();   
			    }   
			    try {   
			        HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();   
			        conn.setDoInput(true);   
			        conn.connect();   
			        InputStream is = conn.getInputStream();   
			        bitmap = BitmapFactory.decodeStream(is);   
			        is.close();   
			    } catch (IOException e) {   
			        e.printStackTrace();   
			    }   
			  
			    return bitmap;   
			}   
		 class DownAsy extends AsyncTask<String, String, Boolean>{
				/**
				 * Holds the fetched image between doInBackground and onPostExecute, which run on
				 * different threads.
				 */
				Bitmap bitmap;
				@Override
				protected Boolean doInBackground(String... params) {
					String url=params[0];
					bitmap=returnBitMap(url);
					if(bitmap!=null){
						return true;
					}else{
						return false;
					}
				}
				
				@Override
				protected void onPostExecute(Boolean result) {
					// Success hands the bitmap to the handler as message 1; failure dismisses the
					// dialog directly and toasts that the download failed.
					if(result){
						Message message =new Message();
						message.what=1;
						message.obj=bitmap;
						handler.sendMessage(message);
					}else{
						if(m_pDialog!=null&&m_pDialog.isShowing()){
							m_pDialog.dismiss();
						}
						Toast.makeText(NewsDetailPagerImagesActivity.this, "图片下载失败", Toast.LENGTH_SHORT).show();
					}
					super.onPostExecute(result);
				}
				
				
				@Override
				protected void onPreExecute() {
					// Shows the dialog through message 0 rather than directly; both messages pass
					// through the same handler queue, so message 1 from onPostExecute is handled
					// after it.
					Message message =new Message();
					message.what=0;
					handler.sendMessage(message);
					super.onPreExecute();
				}
		 	}
}
