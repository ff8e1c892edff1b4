/*
 * Draws an ImageView's content clipped to the largest circle centered in the view, then optionally
 * strokes a ring on top. Each setter for border width or color triggers a redraw, so onDraw picks
 * up the new values.
 */
package com.fenlalio.news.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像，可带描边
 */
public class CircleImageView extends ImageView {

	private final Path mClipPath = new Path();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mBorderWidth = 0;
	private int mBorderColor = Color.WHITE;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// CENTER_CROP fills the square around the circle, so the clip shows no empty corners.
		setScaleType(ScaleType.CENTER_CROP);
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	public void setBorderWidth(int borderWidth) {
		mBorderWidth = borderWidth;
		invalidate();
	}

	public void setBorderColor(int borderColor) {
		mBorderColor = borderColor;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius is half the smaller side, so a 200x100 view gets a circle of radius 50
		// centered in it.
		float radius = Math.min(cx, cy);
		mClipPath.reset();
		mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		// Restoring the canvas before drawing the border keeps the stroke outside the clip.
		canvas.restore();
		if (mBorderWidth > 0) {
			mBorderPaint.setStrokeWidth(mBorderWidth);
			mBorderPaint.setColor(mBorderColor);
			// A stroke is centered on its path, so the radius is pulled in by half the border
			// width. Radius 50 with border 4 draws the ring from 46 to 50, inside the view.
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
