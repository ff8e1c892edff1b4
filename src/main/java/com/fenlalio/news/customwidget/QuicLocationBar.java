/*
 * Vertical A to Z index bar. onMeasure picks a default width of 24dp, and a height of 1.5 text
 * heights per letter when the height is unconstrained. onDraw splits the height into 26 equal
 * slots and highlights the chosen letter. onTouchEvent maps the touch y to a slot and notifies the
 * listener each time the slot changes; releasing the finger clears the highlight.
 */
package com.fenlalio.news.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母快速定位条：按住或滑过某个字母时回调该字母
 */
public class QuicLocationBar extends View {

	public interface OnTouchLetterChangedListener {
		void touchLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchLetterChangedListener mOnTouchLetterChangedListener;
	/**
	 * Index of the highlighted letter, or -1 for none; it also stops repeated callbacks while the
	 * finger stays inside one slot.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public QuicLocationBar(Context context) {
		this(context, null);
	}

	public QuicLocationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// scaledDensity makes the letters follow the user's font scale.
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchLitterChangedListener(OnTouchLetterChangedListener listener) {
		mOnTouchLetterChangedListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(widthMeasureSpec)
				: (int) (24 * getResources().getDisplayMetrics().density);
		// Example: a text size of 24px gives 26 * 24 * 1.5 = 936px. For AT_MOST and EXACTLY the
		// given height is used as is.
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? (int) (LETTERS.length * paint.getTextSize() * 1.5f)
				: MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		float singleHeight = height / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#1b82d2") : Color.parseColor("#666666"));
			// Centres each letter in its slot, with a third of the text size added as an
			// approximate baseline offset. Example: height 520 gives 20px slots, so letter 0 is
			// drawn at 10 + size / 3.
			float y = singleHeight * i + singleHeight / 2 + paint.getTextSize() / 3;
			canvas.drawText(LETTERS[i], width / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Example: height 520 and y 45 give 45 / 520 * 26 = 2.25, which truncates to 2, i.e. "C".
		// Touches past the bottom edge give 26 or more and are ignored below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (mOnTouchLetterChangedListener != null) {
					mOnTouchLetterChangedListener.touchLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			break;
		}
		// Consumes every event so MOVE and UP keep arriving after DOWN.
		return true;
	}
}
