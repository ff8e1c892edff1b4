package com.fenlalio.news.j2v8;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.task.AsyncTaskBackListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a script from the app's assets (UTF-8) off the main thread and hands its text to the
 * listener on the main thread; the caller runs it in its V8 runtime (v8.executeScript). When the
 * asset cannot be read the listener is not called.
 */
public class J2V8ReadJavaScript extends AsyncTask<String, String, String> {

	private Activity activity;
	private AsyncTaskBackListener<String> listener;
	private String assetPath;

	public J2V8ReadJavaScript(Activity activity, AsyncTaskBackListener<String> listener, String assetPath) {
		this.activity = activity;
		this.listener = listener;
		this.assetPath = assetPath;
	}

	@Override
	protected String doInBackground(String... params) {
		InputStream in = null;
		try {
			in = activity.getAssets().open(assetPath);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (listener != null && result != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}
}
