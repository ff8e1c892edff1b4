/*
 * Declares a touch-gesture detector that consumes MotionEvents, reports whether scaling is in
 * progress, and delivers results to an OnGestureListener.
 */
package com.fenlalio.news.customwidget.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);

}
