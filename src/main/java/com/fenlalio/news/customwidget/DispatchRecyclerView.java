/*
 * Claims each touch gesture from its parent while the finger has moved at least as far sideways as
 * up or down, and hands it back otherwise or once the gesture ends.
 */
package com.fenlalio.news.customwidget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 横向列表（放在下拉列表的头部）：横向滑动时不让父控件拦截，纵向滑动时交还父控件
 */
public class DispatchRecyclerView extends RecyclerView {

	private float mDownX;
	private float mDownY;

	public DispatchRecyclerView(Context context) {
		super(context);
	}

	public DispatchRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			// Blocks interception from the first touch, before the direction is known.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			// Distances are measured from the down point, and ties stay here: dx 10, dy 10 keeps
			// the parent out, while dx 5, dy 12 lets it take over.
			getParent().requestDisallowInterceptTouchEvent(dx >= dy);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releases the parent so the next gesture starts unblocked.
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
