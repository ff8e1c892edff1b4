// Stand-in for Zhihu's Matisse picker (not served): why a filter turned an item down.
package com.zhihu.matisse.internal.entity;

import android.content.Context;
import android.widget.Toast;

public class IncapableCause {

	public static final int TOAST = 0x00;
	public static final int DIALOG = 0x01;
	public static final int NONE = 0x02;

	private final int mForm;
	private final String mTitle;
	private final String mMessage;

	public IncapableCause(String message) {
		this(TOAST, null, message);
	}

	public IncapableCause(int form, String message) {
		this(form, null, message);
	}

	public IncapableCause(int form, String title, String message) {
		mForm = form;
		mTitle = title;
		mMessage = message;
	}

	/** Tells the user, unless the form is NONE. */
	public static void handleCause(Context context, IncapableCause cause) {
		if (cause == null || cause.mForm == NONE) {
			return;
		}
		String text = cause.mTitle == null ? cause.mMessage : cause.mTitle + "\n" + cause.mMessage;
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
