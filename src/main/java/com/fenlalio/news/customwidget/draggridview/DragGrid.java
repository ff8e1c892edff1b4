/*
 * Four-column grid whose items can be reordered by a long-press drag. Both touch hooks record the
 * DOWN point. A long click snapshots the item into a bitmap, remembers where the finger sits
 * inside the cell, and marks that position as held in DragAdapter. While dragPosition is set, MOVE
 * moves the item into the cell under the finger, dispatchDraw paints the snapshot following the
 * finger, and UP ends the drag; if the finger is released over delView, the last position is
 * reported to onDelListeneing.
 */
package com.fenlalio.news.customwidget.draggridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * 可拖动排序的频道网格：长按拖起，拖到别的位置换位，拖到删除区域松手则删除
 */
public class DragGrid extends GridView {

	public interface OnDelListeneing {
		void DelListener(int position);
	}

	private LinearLayout delView;
	private OnDelListeneing onDelListeneing;
	/**
	 * INVALID_POSITION means no drag is in progress; onTouchEvent branches on it.
	 */
	private int dragPosition = INVALID_POSITION;
	private Bitmap dragBitmap;
	/**
	 * Last touch point in grid coordinates; its value at DOWN is used for the grab offset.
	 */
	private float dragX;
	private float dragY;
	private int offsetX;
	private int offsetY;
	private final Paint dragPaint = new Paint();

	public DragGrid(Context context) {
		this(context, null);
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(4);
		int spacing = (int) (10 * context.getResources().getDisplayMetrics().density);
		setHorizontalSpacing(spacing);
		setVerticalSpacing(spacing);
		// An alpha of 200 out of 255 makes the floating copy partly transparent.
		dragPaint.setAlpha(200);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				startDrag(view, position);
				return true;
			}
		});
	}

	/**
	 * @param delView 删除区域，拖到其上松手即删除该频道
	 */
	public void setDelView(Context context, LinearLayout delView, OnDelListeneing onDelListeneing) {
		this.delView = delView;
		this.onDelListeneing = onDelListeneing;
	}

	private void startDrag(View view, int position) {
		// A view with no size yet cannot be snapshotted, since createBitmap rejects zero
		// dimensions.
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return;
		}
		dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(dragBitmap));
		// The offset keeps the grab point under the finger, and dispatchDraw subtracts it.
		// Example: DOWN at (130, 90) on a cell at (100, 60) gives an offset of (30, 30).
		offsetX = (int) dragX - view.getLeft();
		offsetY = (int) dragY - view.getTop();
		dragPosition = position;
		if (getAdapter() instanceof DragAdapter) {
			((DragAdapter) getAdapter()).setHoldPosition(position);
		}
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Recorded here as well because a child may take the DOWN event, in which case
			// onTouchEvent would not see it.
			dragX = ev.getX();
			dragY = ev.getY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			dragX = ev.getX();
			dragY = ev.getY();
		}
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		dragX = ev.getX();
		dragY = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int target = pointToPosition((int) dragX, (int) dragY);
			// Moves the item one cell at a time as the finger crosses cells, with dragPosition
			// following it.
			if (target != INVALID_POSITION && target != dragPosition && getAdapter() instanceof DragAdapter) {
				((DragAdapter) getAdapter()).exchange(dragPosition, target);
				dragPosition = target;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Read before stopDrag resets it.
			int position = dragPosition;
			// Compares raw screen coordinates with delView's on-screen rectangle, so delView can
			// lie outside the grid.
			boolean onDel = isOnDelView(ev);
			stopDrag();
			if (onDel && onDelListeneing != null) {
				onDelListeneing.DelListener(position);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		}
		// Consumes every event during a drag, so the grid neither scrolls nor clicks.
		return true;
	}

	private boolean isOnDelView(MotionEvent ev) {
		if (delView == null || delView.getVisibility() != View.VISIBLE) {
			return false;
		}
		int[] location = new int[2];
		delView.getLocationOnScreen(location);
		Rect rect = new Rect(location[0], location[1], location[0] + delView.getWidth(),
				location[1] + delView.getHeight());
		return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
	}

	private void stopDrag() {
		dragPosition = INVALID_POSITION;
		dragBitmap = null;
		if (getAdapter() instanceof DragAdapter) {
			((DragAdapter) getAdapter()).setHoldPosition(INVALID_POSITION);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragBitmap != null) {
			// Drawn after the children, so the copy appears above them.
			canvas.drawBitmap(dragBitmap, dragX - offsetX, dragY - offsetY, dragPaint);
		}
	}
}
