// Stand-in for noties Scrollable (not served): a FrameLayout that scrolls itself between 0 and
// maxScrollY before its content scrolls. A drag up first scrolls the layout; a drag down scrolls it
// back once the content (asked through the delegate) cannot scroll up any more. A drag that
// starts on the draggable view always moves the layout. Flings use an OverScroller with the set
// friction.
package ru.noties.scrollable;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.OverScroller;

public class ScrollableLayout extends FrameLayout {

    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private final OverScroller mScroller;

    private int mMaxScrollY;
    private View mDraggableView;
    private CanScrollVerticallyDelegate mCanScrollVerticallyDelegate;
    private OnScrollChangedListener mOnScrollChangedListener;

    private VelocityTracker mVelocityTracker;
    private boolean mBeingDragged;
    private boolean mDownOnDraggableView;
    private float mInitialY;
    private float mLastY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    /**
     * This constructor passes attrs only to FrameLayout and reads none of the library's own
     * scrollable_ XML attributes, such as scrollable_maxScroll or scrollable_friction, which the
     * library's layout takes from the layout file; here the max scroll and the friction are set
     * only through setMaxScrollY and setFriction.
     */
    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mScroller = new OverScroller(context);
    }

    public void setMaxScrollY(int maxScrollY) {
        mMaxScrollY = maxScrollY;
        if (getScrollY() > maxScrollY) {
            scrollTo(0, maxScrollY);
        }
        requestLayout();
    }

    public void setDraggableView(View view) {
        mDraggableView = view;
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        mCanScrollVerticallyDelegate = delegate;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    public void setFriction(float friction) {
        mScroller.setFriction(friction);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, mMaxScrollY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(t, oldt, mMaxScrollY);
        }
    }

    /** Children are one maxScrollY taller than the layout, so scrolling up shows no gap. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mMaxScrollY <= 0) {
            return;
        }
        int height = getMeasuredHeight() + mMaxScrollY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    private boolean contentCanScroll(int direction) {
        return mCanScrollVerticallyDelegate != null && mCanScrollVerticallyDelegate.canScrollVertically(direction);
    }

    private boolean isOnDraggableView(MotionEvent event) {
        if (mDraggableView == null || mDraggableView.getVisibility() != VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        mDraggableView.getGlobalVisibleRect(rect);
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    /** Whether a drag of dy (down positive) moves the layout rather than its content. */
    private boolean takesDrag(float dy) {
        if (mDownOnDraggableView) {
            return true;
        }
        if (dy < 0) {
            return getScrollY() < mMaxScrollY;
        }
        return getScrollY() > 0 && !contentCanScroll(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mInitialY = mLastY = event.getY();
                mBeingDragged = false;
                mDownOnDraggableView = isOnDraggableView(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                if (!mBeingDragged && Math.abs(dy) > mTouchSlop && takesDrag(dy)) {
                    mBeingDragged = true;
                    mLastY = event.getY();
                }
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mInitialY = mLastY = event.getY();
                mDownOnDraggableView = isOnDraggableView(event);
                mBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    float dy = event.getY() - mInitialY;
                    if (Math.abs(dy) > mTouchSlop && takesDrag(dy)) {
                        mBeingDragged = true;
                        mLastY = event.getY();
                    }
                }
                if (mBeingDragged) {
                    scrollTo(0, getScrollY() + (int) (mLastY - event.getY()));
                    mLastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mBeingDragged) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocityY = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > mMinFlingVelocity) {
                        mScroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, mMaxScrollY);
                        postInvalidateOnAnimation();
                    }
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }

    private void endDrag() {
        mBeingDragged = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
