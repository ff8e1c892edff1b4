/*
 * Pill-shaped on/off switch drawn on a canvas. A click flips isChecked, redraws and notifies the
 * listener. setChecked changes the state and redraws without notifying, so setting an initial
 * state fires no callback. The default size is 50 by 30dp.
 */
package com.fenlalio.news.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换并回调；setChecked 只改状态不回调
 */
public class SwitchView extends View {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(boolean isChecked);
	}

	private boolean isChecked = false;
	private OnCheckedChangeListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SwitchView(Context context) {
		this(context, null);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The toggle is installed as this view's own click listener in the constructor.
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isChecked = !isChecked;
				invalidate();
				if (listener != null) {
					listener.onCheckedChanged(isChecked);
				}
			}
		});
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
		invalidate();
	}

	public boolean isChecked() {
		return isChecked;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = resolveSize((int) (50 * density), widthMeasureSpec);
		int height = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth();
		float h = getHeight();
		// A radius of half the height gives round ends. The knob sits at the left end when off and
		// at the right end when on, drawn 2px smaller to leave a rim. Example: 100 by 60 gives r =
		// 30, with the knob centre at x 30 or 70.
		float r = h / 2;
		rect.set(0, 0, w, h);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(isChecked ? Color.parseColor("#4cd864") : Color.parseColor("#e5e5e5"));
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		float cx = isChecked ? w - r : r;
		canvas.drawCircle(cx, r, r - 2, paint);
	}
}
