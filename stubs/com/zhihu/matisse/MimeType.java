// Stand-in for Zhihu's Matisse picker (not served): the media types a selection may choose.
package com.zhihu.matisse;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public enum MimeType {

	JPEG("image/jpeg"),
	PNG("image/png"),
	GIF("image/gif");

	private final String mMimeTypeName;

	MimeType(String mimeTypeName) {
		mMimeTypeName = mimeTypeName;
	}

	public static Set<MimeType> of(MimeType type, MimeType... rest) {
		Set<MimeType> types = EnumSet.of(type);
		Collections.addAll(types, rest);
		return types;
	}

	@Override
	public String toString() {
		return mMimeTypeName;
	}
}
