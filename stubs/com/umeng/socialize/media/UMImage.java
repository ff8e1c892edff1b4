// Stand-in for the Umeng share SDK (not served): an image to share (url, bitmap or resource).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

	private Object source;
	private UMImage thumb;

	public UMImage(Context context, String url) {
		this.source = url;
	}

	public UMImage(Context context, Bitmap bitmap) {
		this.source = bitmap;
	}

	public UMImage(Context context, int resId) {
		this.source = resId;
	}

	public void setThumb(UMImage thumb) {
		this.thumb = thumb;
	}
}
