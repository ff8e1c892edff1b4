/*
 * Draws itself entirely in onDraw from progress, kept within 0..max by setProgress. The same Paint
 * and RectF are reused on every draw, so drawing allocates nothing per frame.
 */
package com.fenlalio.news.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress ring for the splash countdown: a grey ring with an arc drawn clockwise from the
 * top for progress out of max (100). setProgress may be called from a timer thread.
 */
public class RoundProgressBar extends View {

	private Paint paint = new Paint();
	private RectF oval = new RectF();
	private int roundColor = Color.parseColor("#80cccccc");
	private int roundProgressColor = Color.parseColor("#168eff");
	private float roundWidth;
	private int max = 100;
	private int progress = 0;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The stroke width is 2dp converted to pixels once, at construction.
		roundWidth = DisplayUtil.dip2px(context, 2);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centre = getWidth() / 2;
		int centreY = getHeight() / 2;
		// Half the stroke is subtracted so the ring fits inside the view: a 100x80 px view with a
		// 6 px stroke gets radius 40 - 3 = 37.
		int radius = (int) (Math.min(centre, centreY) - roundWidth / 2);
		if (radius <= 0) {
			return;
		}
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(centre, centreY, radius, paint);

		paint.setColor(roundProgressColor);
		oval.set(centre - radius, centreY - radius, centre + radius, centreY + radius);
		// Start angle -90 is twelve o'clock. The sweep uses integer math, so progress 25 of 100
		// gives 90 degrees.
		canvas.drawArc(oval, -90, 360 * progress / max, false, paint);
	}

	public void setProgress(int progress) {
		if (progress < 0) {
			progress = 0;
		}
		if (progress > max) {
			progress = max;
		}
		this.progress = progress;
		// postInvalidate, unlike invalidate, may be called off the UI thread.
		postInvalidate();
	}
}
