// Stand-in for Zhihu's Matisse picker (not served): starts an image selection (see
// SelectionCreator) and reads the picked items back from the result.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

	private final Activity mActivity;

	private Matisse(Activity activity) {
		mActivity = activity;
	}

	public static Matisse from(Activity activity) {
		return new Matisse(activity);
	}

	public SelectionCreator choose(Set<MimeType> mimeTypes) {
		return new SelectionCreator(mActivity, mimeTypes);
	}

	/**
	 * The Uris picked, in order. Items of a type the selection didn't choose or turned down by one
	 * of its filters (the user is told why) are left out, and no more than its maxSelectable are
	 * kept.
	 */
	public static List<Uri> obtainResult(Intent data) {
		List<Uri> picked = new ArrayList<Uri>();
		if (data == null) {
			return picked;
		}
		ClipData clipData = data.getClipData();
		if (clipData != null) {
			for (int i = 0; i < clipData.getItemCount(); i++) {
				Uri uri = clipData.getItemAt(i).getUri();
				if (uri != null && !picked.contains(uri)) {
					picked.add(uri);
				}
			}
		} else if (data.getData() != null) {
			picked.add(data.getData());
		}
		// The type check, the filters and the limit run here on what the system picker returned.
		// Matisse runs them in its own picker screen as items are tapped, and only reads its
		// result list back from the intent.
		SelectionCreator spec = SelectionCreator.sCurrent;
		if (spec == null) {
			return picked;
		}
		ContentResolver resolver = spec.mAppContext.getContentResolver();
		List<Uri> result = new ArrayList<Uri>();
		for (Uri uri : picked) {
			if (result.size() >= spec.mMaxSelectable) {
				break;
			}
			Item item = new Item(uri, typeOf(resolver, uri), sizeOf(resolver, uri));
			// An item whose type can't be found is kept in this stub, while Matisse's own grid
			// lists only items of the chosen types.
			if (item.mimeType != null && !chosen(spec.mMimeTypes, item.mimeType)) {
				continue;
			}
			IncapableCause cause = null;
			for (Filter filter : spec.mFilters) {
				cause = filter.filter(spec.mAppContext, item);
				if (cause != null) {
					break;
				}
			}
			if (cause != null) {
				IncapableCause.handleCause(spec.mAppContext, cause);
				continue;
			}
			result.add(uri);
		}
		return result;
	}

	private static boolean chosen(Set<MimeType> types, String mimeType) {
		for (MimeType type : types) {
			if (type.toString().equals(mimeType)) {
				return true;
			}
		}
		return false;
	}

	private static String typeOf(ContentResolver resolver, Uri uri) {
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			return resolver.getType(uri);
		}
		String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
		if (extension == null || extension.isEmpty()) {
			return null;
		}
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
	}

	private static long sizeOf(ContentResolver resolver, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return new File(uri.getPath()).length();
		}
		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, new String[] { OpenableColumns.SIZE }, null, null, null);
			if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
				return cursor.getLong(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return -1;
	}
}
