/*
 * A ScrollView that writes a debug log line under its tag whenever an ACTION_DOWN passes through
 * dispatchTouchEvent, onInterceptTouchEvent or onTouchEvent, then hands every event to ScrollView
 * unchanged, so the log shows the order in which a press travels through these stages.
 */
package com.fenlalio.news.a_test.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView{
	private final String TAG="MyScrollView";
	public MyScrollView(Context context) {
		super(context);
	}
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Layout inflation uses this two-argument constructor, so this log line marks a view built
		// from XML.
		Log.d(TAG, "MyScrollView");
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
		// Returning super's result keeps ScrollView's own handling intact.
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * Logs, then keeps ScrollView's own decision, so a drag still scrolls.
	 */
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
		return super.onInterceptTouchEvent(ev);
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
		return super.onTouchEvent(ev);
	}
}
