/*
 * A TextView that logs each ACTION_DOWN reaching dispatchTouchEvent and onTouchEvent, then passes
 * the event on to TextView, so its lines interleave with a parent's in touch order.
 */
package com.fenlalio.news.a_test.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

public class MyTextView extends TextView{
	private final String TAG="MyTextView";
	public MyTextView(Context context) {
		super(context);
	}
	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the constructor used by inflation logs.
		Log.d(TAG, "MyTextView");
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
	/**
	 * There is no onInterceptTouchEvent here, since only ViewGroups have that stage.
	 */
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
