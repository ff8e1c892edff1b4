/*
 * A filter for the Matisse picker. constraintTypes limits it to GIFs. filter decodes only the
 * image bounds and compares them, plus the item's byte size, against the limits set in the
 * constructor. It returns an IncapableCause carrying a message to reject the item, or null to
 * accept it.
 */
package com.fenlalio.news.util;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Picker filter for GIFs: each must be at least minWidth x minHeight pixels and at most
 * maxSize bytes. Other types pass.
 */
public class GifSizeFilter extends Filter {

	private int mMinWidth;
	private int mMinHeight;
	private int mMaxSize;

	public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
		mMinWidth = minWidth;
		mMinHeight = minHeight;
		mMaxSize = maxSizeInBytes;
	}

	@Override
	public Set<MimeType> constraintTypes() {
		Set<MimeType> types = new HashSet<MimeType>();
		types.add(MimeType.GIF);
		return types;
	}

	@Override
	public IncapableCause filter(Context context, Item item) {
		if (!needFiltering(context, item)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the header is decoded, so no bitmap memory is allocated. If decoding fails,
		// outWidth and outHeight are -1, and the item is rejected whenever the minimums are zero
		// or more.
		options.inJustDecodeBounds = true;
		try {
			InputStream in = context.getContentResolver().openInputStream(item.getContentUri());
			BitmapFactory.decodeStream(in, null, options);
			if (in != null) {
				in.close();
			}
		} catch (Exception e) {
		}
		if (options.outWidth < mMinWidth || options.outHeight < mMinHeight || item.size > mMaxSize) {
			return new IncapableCause("GIF图片不能小于" + mMinWidth + "x" + mMinHeight
					+ "像素，且不能超过" + (mMaxSize / Filter.K / Filter.K) + "M");
		}
		return null;
	}
}
