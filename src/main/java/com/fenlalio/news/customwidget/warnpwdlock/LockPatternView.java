/*
 * Draws a 3x3 grid of circles and records, in order, which ones a single touch stroke passes over.
 * On release the visited indices 0 to 8 are joined into a digit string for the listener, or null
 * is sent if fewer than MIN_POINTS were visited. onSizeChanged builds the points and the circle
 * radius from the view size. onTouchEvent updates the selection and the finger position, and
 * onDraw reads both, doing nothing until the points exist.
 */
package com.fenlalio.news.customwidget.warnpwdlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 手势密码：依次连过的点（编号 0~8）组成密码，松手时回调
 */
public class LockPatternView extends View {

	public interface OnPatternChangeListener {
		/** 开始绘制 */
		void onPatternStarted(boolean isStarted);

		/** 绘制完成；连的点少于 MIN_POINTS 时为 null */
		void onPatternChange(String password);
	}

	/** 最少连接的点数 */
	private static final int MIN_POINTS = 6;

	/**
	 * Filled by onSizeChanged; elements stay null until the first layout, which is why onDraw
	 * tests points[0] and hitPoint skips nulls.
	 */
	private final PointView[] points = new PointView[9];
	/**
	 * Visit order of the current stroke; selectPoint keeps each point in it at most once.
	 */
	private final List<PointView> selected = new ArrayList<PointView>();
	private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternChangeListener listener;
	private float radius;
	/**
	 * Latest touch position, used as the loose end of the line that follows the finger while
	 * drawing is true.
	 */
	private float moveX;
	private float moveY;
	private boolean drawing = false;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		normalPaint.setStyle(Paint.Style.STROKE);
		normalPaint.setStrokeWidth(2 * density);
		normalPaint.setColor(Color.parseColor("#cccccc"));
		selectedPaint.setStyle(Paint.Style.FILL);
		selectedPaint.setColor(Color.parseColor("#1b82d2"));
		linePaint.setStrokeWidth(3 * density);
		linePaint.setColor(Color.parseColor("#1b82d2"));
	}

	public void setOnPatternChangeListener(OnPatternChangeListener listener) {
		this.listener = listener;
	}

	/** 清除已绘制的图案 */
	public void clear() {
		selected.clear();
		drawing = false;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// With no width limit the view asks for 300dp; a height that is not exact is made square
		// and capped by the AT_MOST limit, e.g. width 1080 with at most 600 gives 600.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = (int) (300 * getResources().getDisplayMetrics().density);
		}
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(width, height) : width;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The grid is a centred square: for 900x1200, size is 900, offsetY 150, cell 300, radius
		// 75, and point 4 sits at (450, 600).
		int size = Math.min(w, h);
		int offsetX = (w - size) / 2;
		int offsetY = (h - size) / 2;
		int cell = size / 3;
		radius = cell / 4f;
		for (int i = 0; i < 9; i++) {
			PointView point = new PointView(offsetX + cell * (i % 3) + cell / 2, offsetY + cell * (i / 3) + cell / 2);
			point.setIndex(i);
			points[i] = point;
		}
		// The old selection holds points from the previous grid, so it is dropped.
		selected.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (points[0] == null) {
			return;
		}
		for (int i = 1; i < selected.size(); i++) {
			PointView a = selected.get(i - 1);
			PointView b = selected.get(i);
			canvas.drawLine(a.x, a.y, b.x, b.y, linePaint);
		}
		if (drawing && selected.size() > 0) {
			PointView last = selected.get(selected.size() - 1);
			canvas.drawLine(last.x, last.y, moveX, moveY, linePaint);
		}
		for (PointView point : points) {
			canvas.drawCircle(point.x, point.y, radius, normalPaint);
			if (selected.contains(point)) {
				canvas.drawCircle(point.x, point.y, radius / 2, selectedPaint);
			}
		}
	}

	private PointView hitPoint(float x, float y) {
		for (PointView point : points) {
			if (point != null) {
				float dx = x - point.x;
				float dy = y - point.y;
				// Comparing squared distances avoids a square root; circles of radius cell/4
				// cannot overlap, so at most one point matches.
				if (dx * dx + dy * dy <= radius * radius) {
					return point;
				}
			}
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		moveX = event.getX();
		moveY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each stroke starts from an empty selection, so a new touch discards the previous
			// pattern.
			selected.clear();
			drawing = true;
			selectPoint(hitPoint(moveX, moveY));
			break;
		case MotionEvent.ACTION_MOVE:
			selectPoint(hitPoint(moveX, moveY));
			break;
		case MotionEvent.ACTION_UP:
			drawing = false;
			// A stroke that hit no point reports nothing; e.g. visiting 0,1,2,5,8,7 yields
			// "012587", while five points yield null.
			if (selected.size() > 0 && listener != null) {
				if (selected.size() < MIN_POINTS) {
					listener.onPatternChange(null);
				} else {
					StringBuilder password = new StringBuilder();
					for (PointView point : selected) {
						password.append(point.getIndex());
					}
					listener.onPatternChange(password.toString());
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			clear();
			break;
		}
		invalidate();
		return true;
	}

	private void selectPoint(PointView point) {
		// Revisits are ignored, so no digit repeats in the password.
		if (point == null || selected.contains(point)) {
			return;
		}
		// onPatternStarted fires once per stroke, when its first point is hit, not on ACTION_DOWN
		// itself.
		if (selected.isEmpty() && listener != null) {
			listener.onPatternStarted(true);
		}
		selected.add(point);
	}
}
