/*
 * Shows an image the user can pinch-zoom between fitted size and 4x, double-tap to toggle 2x, and
 * drag while zoomed. Three matrices combine: mBaseMatrix fits the image centered in the view,
 * mSuppMatrix holds the user's zoom and pan, and mDrawMatrix is their product, passed to
 * setImageMatrix. Every change goes through applyMatrix, which corrects the pan so no edge of the
 * view shows a gap the image could cover.
 */
package com.fenlalio.news.customwidget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放、拖动的图片（大图浏览）：双指缩放，双击放大/还原，放大后可拖动
 */
public class MatrixImageView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mRect = new RectF();
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public MatrixImageView(Context context) {
		this(context, null);
	}

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The image matrix takes effect only with ScaleType MATRIX.
		super.setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float scale = getScale();
				// Clamps the zoom to the range 1 to 4. At scale 3, a factor of 1.5 would give 4.5,
				// so the factor becomes 4/3 and the scale ends at 4.
				if (scale * factor > MAX_SCALE) {
					factor = MAX_SCALE / scale;
				} else if (scale * factor < 1f) {
					factor = 1f / scale;
				}
				mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Dragging works only when zoomed. At fitted size, applyMatrix would center the
				// image again anyway.
				if (getScale() > 1f) {
					mSuppMatrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Any zoom above 1 resets to fitted size; otherwise the image zooms 2x around the
				// tap point.
				if (getScale() > 1f) {
					mSuppMatrix.reset();
				} else {
					mSuppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				applyMatrix();
				return true;
			}
		});
	}

	private float getScale() {
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		// mSuppMatrix only scales and translates, so MSCALE_X is the zoom relative to the fitted
		// size; 1 means not zoomed.
		return values[Matrix.MSCALE_X];
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (mSuppMatrix == null) {
			// 父类构造期间调用时字段尚未初始化
			return;
		}
		// A new image starts unzoomed and is fitted to the view again.
		mSuppMatrix.reset();
		updateBaseMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBaseMatrix();
	}

	/** 图片居中并适应控件大小 */
	private void updateBaseMatrix() {
		Drawable d = getDrawable();
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		mBaseMatrix.reset();
		if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			// CENTER scales uniformly to fit inside the view and centers the image. With no
			// drawable or a zero size, the base matrix stays identity.
			mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	/** 限制拖动范围后设置到控件 */
	private void applyMatrix() {
		Drawable d = getDrawable();
		if (d != null) {
			mDrawMatrix.set(mBaseMatrix);
			mDrawMatrix.postConcat(mSuppMatrix);
			mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			// mRect becomes the image's bounds on screen after both the base and user transforms.
			mDrawMatrix.mapRect(mRect);
			int viewWidth = getWidth();
			int viewHeight = getHeight();
			float dx = 0;
			float dy = 0;
			if (mRect.width() <= viewWidth) {
				// A side smaller than the view is centered. Example: with a view 1000 wide and an
				// image 800 wide at left 50, dx is 100 - 50 = 50.
				dx = (viewWidth - mRect.width()) / 2 - mRect.left;
			} else if (mRect.left > 0) {
				dx = -mRect.left;
			} else if (mRect.right < viewWidth) {
				dx = viewWidth - mRect.right;
			}
			if (mRect.height() <= viewHeight) {
				dy = (viewHeight - mRect.height()) / 2 - mRect.top;
			} else if (mRect.top > 0) {
				dy = -mRect.top;
			} else if (mRect.bottom < viewHeight) {
				dy = viewHeight - mRect.bottom;
			}
			// The correction goes into mSuppMatrix too, so it carries over into the next gesture.
			mSuppMatrix.postTranslate(dx, dy);
			mDrawMatrix.postTranslate(dx, dy);
		} else {
			mDrawMatrix.reset();
		}
		setImageMatrix(mDrawMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 放大时不让翻页控件拦截拖动
		if (getParent() != null) {
			// The parent may intercept only at fitted size with one finger down, so a pager can
			// still swipe.
			getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
		}
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Returning true keeps every event of the gesture coming to this view.
		return true;
	}
}
