// Stand-in for Zhihu's Matisse picker (not served): builds one selection and starts it. The
// picking itself is done by the system's content picker (ACTION_GET_CONTENT), which draws its own
// grid: the look settings (countable, grid size, orientation, thumbnail scale, engine) are taken
// and have nothing to change there. Types, the most items and the filters are kept for
// Matisse.obtainResult, which applies them to what comes back.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {

	/** The selection started last; the result that comes back belongs to it. */
	static SelectionCreator sCurrent;

	private final Activity mActivity;
	final Context mAppContext;
	final Set<MimeType> mMimeTypes;
	final List<Filter> mFilters = new ArrayList<Filter>();
	int mMaxSelectable = 1;

	SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
		mActivity = activity;
		mAppContext = activity.getApplicationContext();
		mMimeTypes = mimeTypes;
	}

	public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
		return this;
	}

	public SelectionCreator countable(boolean countable) {
		return this;
	}

	public SelectionCreator maxSelectable(int maxSelectable) {
		mMaxSelectable = maxSelectable;
		return this;
	}

	public SelectionCreator addFilter(Filter filter) {
		mFilters.add(filter);
		return this;
	}

	public SelectionCreator gridExpectedSize(int size) {
		return this;
	}

	public SelectionCreator restrictOrientation(int orientation) {
		return this;
	}

	public SelectionCreator thumbnailScale(float scale) {
		return this;
	}

	public SelectionCreator imageEngine(ImageEngine imageEngine) {
		return this;
	}

	/** Opens the picker; its result reaches the activity's onActivityResult with requestCode. */
	public void forResult(int requestCode) {
		String[] mimeTypes = new String[mMimeTypes.size()];
		int i = 0;
		for (MimeType type : mMimeTypes) {
			mimeTypes[i++] = type.toString();
		}
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "image/*");
		intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
		if (mMaxSelectable > 1) {
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		}
		sCurrent = this;
		mActivity.startActivityForResult(intent, requestCode);
	}
}
