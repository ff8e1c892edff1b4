/*
 * LinearLayout that logs ACTION_DOWN at each of its three touch stages, never intercepts events
 * bound for its children, and consumes every event that reaches its own onTouchEvent.
 */
package com.fenlalio.news.a_test.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout{
	private final String TAG="MyLinearLayout";
	/**
	 * Only the XML-inflation constructor exists, so this view can be created from a layout but not
	 * from code with a single Context.
	 */
	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.d(TAG, "MyLinearLayout");
	} 
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int act=ev.getAction();
		switch (act) {
		case MotionEvent.ACTION_DOWN:
			Log.d(TAG, "dispatchTouchEvent action:ACTION_DOWN");
			break;

		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int act=ev.getAction();
		switch (act) {
		case MotionEvent.ACTION_DOWN:
			Log.d(TAG, "onInterceptTouchEvent action:ACTION_DOWN");
			break;

		default:
			break;
		}
		// Returning false lets every event continue to the children, so this layout never takes
		// over a gesture from them.
		return false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int act=ev.getAction();
		switch (act) {
		case MotionEvent.ACTION_DOWN:
			Log.d(TAG, "---onTouchEvent action:ACTION_DOWN");
			break;

		default:
			break;
		}
		// Returning true consumes even ACTION_DOWN, so the rest of that gesture comes here and
		// never bubbles up to parents or the activity.
		return true;
	}
}
