/*
 * Downloads one image on a worker thread from the url given at construction, using
 * HttpTool.getImageByUrl. The resulting Bitmap goes to the listener on the UI thread.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.fenlalio.news.http.HttpTool;

public class DownLoadImgTask extends AsyncTask<String, String, Bitmap> {

	private AsyncTaskBackListener<Bitmap> listener = null;
	private Activity activity;
	
	private String url;

	public DownLoadImgTask(Activity activity,
			AsyncTaskBackListener<Bitmap> listener,
			String url) {
		this.activity = activity;
		this.listener = listener;
		this.url = url;
	}
	
	

	// 必须实现此方法
	@Override
	protected Bitmap doInBackground(String... params) {
		HttpTool httpTool = new HttpTool(activity);
		
		Bitmap bitmap = null;
		try {
			bitmap = httpTool.getImageByUrl(url);
			// A null bitmap or any exception gives the listener null, so callers must check before
			// using it.
			if (bitmap == null) {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}
	
	
	
}
