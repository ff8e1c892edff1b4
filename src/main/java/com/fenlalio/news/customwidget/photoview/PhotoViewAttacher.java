/*
 * Adds pinch zoom, panning, fling, double-tap zoom and single-tap callbacks to an ImageView by
 * driving its image matrix. The drawn matrix is mBaseMatrix (the drawable fitted and centred in
 * the view) followed by mSuppMatrix (the user's zoom and pan). Every change to mSuppMatrix goes
 * through checkAndDisplayMatrix, which centres or clamps the image, sets the result on the view
 * and records in mScrollEdge which horizontal edges are reached. onTouch feeds each event to
 * ScaleDragDetector for drag, fling and pinch and to the framework GestureDetector for taps, and
 * onDrag uses mScrollEdge to let the parent intercept again at an edge.
 */
package com.fenlalio.news.customwidget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.fenlalio.news.customwidget.photoview.gestures.GestureDetector;
import com.fenlalio.news.customwidget.photoview.gestures.OnGestureListener;

/**
 * 给 ImageView 加上缩放、拖动、惯性滑动、双击缩放和单击回调；
 * 图片已在边缘时把拖动交还给父控件（翻页）
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {

	public interface OnPhotoTapListener {
		/**
		 * @param x 点击位置在图片宽度上的比例（0~1）
		 * @param y 点击位置在图片高度上的比例（0~1）
		 */
		void onPhotoTap(View view, float x, float y);
	}

	/**
	 * Scale levels relative to the fitted image; double tap cycles 1 to 2 to 3 and back to 1.
	 */
	private static final float MIN_SCALE = 1f;
	private static final float MID_SCALE = 2f;
	private static final float MAX_SCALE = 3f;

	/**
	 * Horizontal edges the image touches after the last clamp.
	 */
	private static final int EDGE_NONE = -1;
	private static final int EDGE_LEFT = 0;
	private static final int EDGE_RIGHT = 1;
	private static final int EDGE_BOTH = 2;

	private final ImageView mImageView;
	private final Matrix mBaseMatrix = new Matrix();
	/**
	 * User zoom and pan applied on top of the base fit; update resets it.
	 */
	private final Matrix mSuppMatrix = new Matrix();
	/**
	 * Reused for the product of the base and user matrices; getDrawMatrix returns this same object
	 * each time.
	 */
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mDisplayRect = new RectF();
	/**
	 * Scratch array for getValues.
	 */
	private final float[] mValues = new float[9];
	private final GestureDetector mScaleDragDetector;
	private final android.view.GestureDetector mTapDetector;
	private OnPhotoTapListener mPhotoTapListener;
	private FlingRunnable mCurrentFling;
	/**
	 * Starts at EDGE_BOTH, so drags release the parent until the first clamp sets a real value.
	 */
	private int mScrollEdge = EDGE_BOTH;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		mImageView.setOnTouchListener(this);
		// The MATRIX scale type is needed for setImageMatrix to take effect.
		mImageView.setScaleType(ImageView.ScaleType.MATRIX);
		mScaleDragDetector = new ScaleDragDetector(imageView);
		mScaleDragDetector.setOnGestureListener(this);
		mTapDetector = new android.view.GestureDetector(imageView.getContext(),
				new android.view.GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						if (mPhotoTapListener != null) {
							RectF rect = getDisplayRect();
							// Taps outside the image, such as in letterbox bars, are ignored.
							// Example: rect left 0, width 1000 and tap x 250 give 0.25.
							if (rect != null && rect.contains(e.getX(), e.getY())) {
								float x = (e.getX() - rect.left) / rect.width();
								float y = (e.getY() - rect.top) / rect.height();
								mPhotoTapListener.onPhotoTap(mImageView, x, y);
							}
						}
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						float scale = getScale();
						// Example: scale 1.5 goes to 2, scale 2 to 3, scale 3 back to 1. Zoom is
						// centred on the tap point, and checkAndDisplayMatrix then re-centres or
						// clamps.
						float target = scale < MID_SCALE ? MID_SCALE : (scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE);
						mSuppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
						checkAndDisplayMatrix();
						return true;
					}
				});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	/** 图片或控件大小改变后重新居中 */
	public void update() {
		// Discards the user's zoom and pan before refitting.
		mSuppMatrix.reset();
		updateBaseMatrix();
	}

	public float getScale() {
		mSuppMatrix.getValues(mValues);
		// Reads the scale from the X scale and Y skew entries of mSuppMatrix only, so the base fit
		// is not included; without rotation this equals MSCALE_X.
		return (float) Math.sqrt(mValues[Matrix.MSCALE_X] * mValues[Matrix.MSCALE_X]
				+ mValues[Matrix.MSKEW_Y] * mValues[Matrix.MSKEW_Y]);
	}

	private void updateBaseMatrix() {
		Drawable d = mImageView.getDrawable();
		mBaseMatrix.reset();
		float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
		float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
		// With zero view or drawable sizes the base matrix stays identity; onSizeChanged calls
		// update again once a size exists.
		if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			// Example: a 2000 by 1000 drawable in a 1000 by 1000 view is scaled by 0.5 to 1000 by
			// 500 and shifted down 250 to centre it.
			mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		}
		checkAndDisplayMatrix();
	}

	private Matrix getDrawMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	/**
	 * Returns the shared mDisplayRect, or null when there is no drawable.
	 */
	private RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		if (d == null) {
			return null;
		}
		mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(mDisplayRect);
		return mDisplayRect;
	}

	/** 限制图片不离开控件，再设置到控件上 */
	private void checkAndDisplayMatrix() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			float height = rect.height();
			float width = rect.width();
			int viewHeight = mImageView.getHeight();
			int viewWidth = mImageView.getWidth();
			float deltaX = 0;
			float deltaY = 0;
			// Smaller than the view means centred; larger means any gap at an edge is closed.
			// Example: view height 1000, image height 500 at top 100 gives deltaY = 250 - 100 =
			// 150.
			if (height <= viewHeight) {
				deltaY = (viewHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = viewHeight - rect.bottom;
			}
			if (width <= viewWidth) {
				deltaX = (viewWidth - width) / 2 - rect.left;
				// The whole width fits, so a drag in either direction goes to the parent.
				mScrollEdge = EDGE_BOTH;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
				mScrollEdge = EDGE_LEFT;
			} else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
				mScrollEdge = EDGE_RIGHT;
			} else {
				mScrollEdge = EDGE_NONE;
			}
			// The correction goes into mSuppMatrix, so the next gesture starts from the clamped
			// state.
			mSuppMatrix.postTranslate(deltaX, deltaY);
		}
		mImageView.setImageMatrix(getDrawMatrix());
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		ViewParent parent = v.getParent();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (parent != null) {
				// Claims the gesture at DOWN; onDrag gives it back at an edge.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			// A new touch stops any fling that is still running.
			cancelFling();
		}
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// 缩小到最小比例以下时弹回
			float scale = getScale();
			// onScale allows pinching down to 0.5, so a scale below 1 springs back to the fit on
			// release.
			if (scale < MIN_SCALE) {
				mSuppMatrix.reset();
				checkAndDisplayMatrix();
			}
		}
		mScaleDragDetector.onTouchEvent(ev);
		mTapDetector.onTouchEvent(ev);
		// Returning true keeps the rest of the gesture coming to this listener.
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		// Moves are ignored while pinching, so a shifting focus point does not also pan.
		if (mScaleDragDetector.isScaling()) {
			return;
		}
		mSuppMatrix.postTranslate(dx, dy);
		checkAndDisplayMatrix();
		// 已在边缘且继续向外拖时交给父控件翻页
		ViewParent parent = mImageView.getParent();
		// EDGE_LEFT means the left edge is already reached, so dragging further right (dx >= 1)
		// goes to the parent; EDGE_RIGHT is the mirror case. The 1px threshold ignores jitter, and
		// EDGE_BOTH releases on any drag.
		if (parent != null && (mScrollEdge == EDGE_BOTH || (mScrollEdge == EDGE_LEFT && dx >= 1f)
				|| (mScrollEdge == EDGE_RIGHT && dx <= -1f))) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		// Builds the scroller range from the current display rect, then runs the first step on the
		// next message loop pass.
		mCurrentFling = new FlingRunnable();
		mCurrentFling.fling(mImageView.getWidth(), mImageView.getHeight(), (int) velocityX, (int) velocityY);
		mImageView.post(mCurrentFling);
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		// Zooming in is allowed only below MAX_SCALE, and zooming out only above half of
		// MIN_SCALE; a single step can pass a limit, e.g. 2.9 * 1.2 = 3.48.
		if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE / 2 || scaleFactor > 1f)) {
			mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			checkAndDisplayMatrix();
		}
	}

	private void cancelFling() {
		if (mCurrentFling != null) {
			mCurrentFling.cancel();
			mCurrentFling = null;
		}
	}

	private class FlingRunnable implements Runnable {
		/**
		 * The scroller works with the view's offset into the image, which is -rect.left and
		 * -rect.top.
		 */
		private final OverScroller mScroller = new OverScroller(mImageView.getContext());
		private int mCurrentX;
		private int mCurrentY;

		void cancel() {
			mScroller.forceFinished(true);
		}

		void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
			RectF rect = getDisplayRect();
			if (rect == null) {
				return;
			}
			// Example: image width 2000, view width 1000 and rect.left -300 give startX 300 with a
			// range of 0 to 1000.
			int startX = Math.round(-rect.left);
			int startY = Math.round(-rect.top);
			int minX = 0;
			int maxX = 0;
			int minY = 0;
			int maxY = 0;
			if (viewWidth < rect.width()) {
				maxX = Math.round(rect.width() - viewWidth);
			} else {
				// If the image is not wider than the view, the range is pinned at the start, so
				// there is no horizontal motion.
				minX = maxX = startX;
			}
			if (viewHeight < rect.height()) {
				maxY = Math.round(rect.height() - viewHeight);
			} else {
				minY = maxY = startY;
			}
			mCurrentX = startX;
			mCurrentY = startY;
			// No fling is started when the start already equals the maximum on both axes.
			if (startX != maxX || startY != maxY) {
				mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
			}
		}

		@Override
		public void run() {
			if (mScroller.isFinished()) {
				return;
			}
			if (mScroller.computeScrollOffset()) {
				int newX = mScroller.getCurrX();
				int newY = mScroller.getCurrY();
				// The offset grows as the image moves left, so the translation is old minus new.
				// Example: offset 300 to 320 translates by -20.
				mSuppMatrix.postTranslate(mCurrentX - newX, mCurrentY - newY);
				checkAndDisplayMatrix();
				mCurrentX = newX;
				mCurrentY = newY;
				// Reposts every animation frame until computeScrollOffset returns false.
				mImageView.postOnAnimation(this);
			}
		}
	}

	/**
	 * 把原始触摸事件转成拖动、惯性滑动和缩放
	 */
	private static class ScaleDragDetector implements GestureDetector {
		private final ScaleGestureDetector mDetector;
		private final float mTouchSlop;
		private final float mMinimumVelocity;
		private OnGestureListener mListener;
		private android.view.VelocityTracker mVelocityTracker;
		private boolean mIsDragging;
		private float mLastTouchX;
		private float mLastTouchY;

		ScaleDragDetector(View view) {
			android.view.ViewConfiguration configuration = android.view.ViewConfiguration.get(view.getContext());
			// Minimum movement before a touch counts as a drag.
			mTouchSlop = configuration.getScaledTouchSlop();
			mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
			mDetector = new ScaleGestureDetector(view.getContext(),
					new ScaleGestureDetector.SimpleOnScaleGestureListener() {
						@Override
						public boolean onScale(ScaleGestureDetector detector) {
							float factor = detector.getScaleFactor();
							// NaN or infinite factors are dropped.
							if (Float.isNaN(factor) || Float.isInfinite(factor)) {
								return false;
							}
							mListener.onScale(factor, detector.getFocusX(), detector.getFocusY());
							return true;
						}
					});
		}

		@Override
		public void setOnGestureListener(OnGestureListener listener) {
			mListener = listener;
		}

		@Override
		public boolean isScaling() {
			return mDetector.isInProgress();
		}

		private float getActiveX(MotionEvent ev) {
			// The highest pointer index in the event is treated as the active pointer.
			return ev.getX(ev.getPointerCount() - 1);
		}

		private float getActiveY(MotionEvent ev) {
			return ev.getY(ev.getPointerCount() - 1);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			mDetector.onTouchEvent(ev);
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mVelocityTracker = android.view.VelocityTracker.obtain();
				mVelocityTracker.addMovement(ev);
				mLastTouchX = getActiveX(ev);
				mLastTouchY = getActiveY(ev);
				mIsDragging = false;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				mLastTouchX = getActiveX(ev);
				mLastTouchY = getActiveY(ev);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				int lastIndex = ev.getPointerCount() - 1;
				// If the lifted pointer is the last index, the one before it becomes active;
				// otherwise the last index stays. The reference point is reset so the next MOVE
				// does not jump. Example: with two pointers, lifting index 1 keeps index 0.
				int keptIndex = ev.getActionIndex() == lastIndex ? lastIndex - 1 : lastIndex;
				mLastTouchX = ev.getX(keptIndex);
				mLastTouchY = ev.getY(keptIndex);
				break;
			case MotionEvent.ACTION_MOVE:
				float x = getActiveX(ev);
				float y = getActiveY(ev);
				float dx = x - mLastTouchX;
				float dy = y - mLastTouchY;
				if (!mIsDragging) {
					// Once past the slop, the gesture stays a drag until the next DOWN, and the
					// first delta includes everything moved during the slop.
					mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
				}
				if (mIsDragging) {
					// mLastTouch is updated only while dragging, so the slop is measured from the
					// DOWN point.
					mListener.onDrag(dx, dy);
					mLastTouchX = x;
					mLastTouchY = y;
					if (mVelocityTracker != null) {
						mVelocityTracker.addMovement(ev);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mIsDragging && mVelocityTracker != null) {
					mLastTouchX = getActiveX(ev);
					mLastTouchY = getActiveY(ev);
					mVelocityTracker.addMovement(ev);
					// Velocity in pixels per second.
					mVelocityTracker.computeCurrentVelocity(1000);
					float vX = mVelocityTracker.getXVelocity();
					float vY = mVelocityTracker.getYVelocity();
					if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity) {
						// Velocities are negated because the scroller offset moves opposite to the
						// finger.
						mListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
					}
				}
				// fall through
			case MotionEvent.ACTION_CANCEL:
				// UP falls through to here, so the tracker is recycled for both UP and CANCEL.
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				break;
			}
			return true;
		}
	}
}
