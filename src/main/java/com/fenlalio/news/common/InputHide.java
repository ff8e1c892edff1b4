/*
 * Hides or shows the soft keyboard for a given view. A null view or a missing input service does
 * nothing.
 */
package com.fenlalio.news.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘显示与隐藏
 */
public class InputHide {

	public static void setInputHide(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			// Hiding goes through the view's window token, which is null until the view is
			// attached to a window.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void setInputShow(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			// SHOW_IMPLICIT marks the request as not explicitly made by the user, so the system
			// may decline it.
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
