// Stand-in for Zhihu's Matisse picker (not served): a rule that picked items must pass.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {

	public static final int MIN = 0;
	public static final int MAX = Integer.MAX_VALUE;
	public static final int K = 1024;

	/** The media types this filter judges; items of other types pass untouched. */
	protected abstract Set<MimeType> constraintTypes();

	/** Null when item passes, else the reason it is turned down. */
	public abstract IncapableCause filter(Context context, Item item);

	protected boolean needFiltering(Context context, Item item) {
		for (MimeType type : constraintTypes()) {
			if (type.toString().equals(item.mimeType)) {
				return true;
			}
		}
		return false;
	}
}
