// Stand-in for Zhihu's Matisse picker (not served): one picked media item, as filters see it.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

import com.zhihu.matisse.MimeType;

public class Item {

	public final Uri uri;
	public final String mimeType;
	/** Size in bytes, or -1 when the provider doesn't tell. */
	public final long size;

	public Item(Uri uri, String mimeType, long size) {
		this.uri = uri;
		this.mimeType = mimeType;
		this.size = size;
	}

	public Uri getContentUri() {
		return uri;
	}

	public boolean isGif() {
		return MimeType.GIF.toString().equals(mimeType);
	}
}
