// Stand-in for android-cjj MaterialRefreshLayout (not served): a FrameLayout around its content.
// Dragging down while the content is at its top starts a refresh; dragging up while it is at its
// bottom starts a load-more when setLoadMore(true) allows it.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {

    private static final int PULL_THRESHOLD_DP = 48;

    private final int mTouchSlop;
    private final int mPullThreshold;

    private MaterialRefreshListener mRefreshListener;
    private boolean mLoadMore;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mBeingDragged;
    private boolean mPullingDown;
    private float mInitialY;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullThreshold = (int) (PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setMaterialRefreshListener(MaterialRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setLoadMore(boolean loadMore) {
        mLoadMore = loadMore;
    }

    public void finishRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            if (mRefreshListener != null) {
                mRefreshListener.onfinish();
            }
        }
    }

    public void finishRefreshLoadMore() {
        if (mLoadingMore) {
            mLoadingMore = false;
            if (mRefreshListener != null) {
                mRefreshListener.onfinish();
            }
        }
    }

    private boolean canContentScroll(int direction) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        return content != null && content.canScrollVertically(direction);
    }

    private boolean startsDrag(float dy) {
        if (dy > mTouchSlop && !mRefreshing && !canContentScroll(-1)) {
            mPullingDown = true;
            return true;
        }
        if (dy < -mTouchSlop && mLoadMore && !mLoadingMore && !canContentScroll(1)) {
            mPullingDown = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    mBeingDragged = startsDrag(event.getY() - mInitialY);
                }
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    /**
     * This stub draws no header, wave or progress indicator, and it leaves the content in place
     * while the user pulls. The library's layout shows a material progress header during a
     * refresh. Here a pull only reaches the listener on release, and only if it went past the
     * threshold.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - mInitialY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    mBeingDragged = startsDrag(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mBeingDragged && Math.abs(dy) >= mPullThreshold && mRefreshListener != null) {
                    if (mPullingDown) {
                        mRefreshing = true;
                        mRefreshListener.onRefresh(this);
                    } else {
                        mLoadingMore = true;
                        mRefreshListener.onRefreshLoadMore(this);
                    }
                }
                mBeingDragged = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                return true;
            default:
                return true;
        }
    }
}
