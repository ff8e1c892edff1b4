/*
 * Replaces RecyclerView's auto-measure with a pass that creates and measures every adapter item,
 * so the list's size covers all items instead of only those that fit. Item sizes, with their
 * margins and decoration insets, are summed along the orientation and maxed across it. Padding is
 * added once, and the result is capped by the parent's spec.
 */
package com.fenlalio.news.activity.hotspecialnew;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * LinearLayoutManager that measures every item, so a RecyclerView inside a ScrollView is as tall
 * (or, horizontally, as wide) as all its items and shows them all.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    private final Rect mDecorInsets = new Rect();

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Returning false makes RecyclerView call the onMeasure below instead of measuring through its
     * own layout pass.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
            calculateItemDecorationsForChild(child, mDecorInsets);
            int horizontal = getPaddingLeft() + getPaddingRight() + p.leftMargin + p.rightMargin
                    + mDecorInsets.left + mDecorInsets.right;
            int vertical = getPaddingTop() + getPaddingBottom() + p.topMargin + p.bottomMargin
                    + mDecorInsets.top + mDecorInsets.bottom;
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            if (getOrientation() == VERTICAL) {
                child.measure(ViewGroup.getChildMeasureSpec(widthSpec, horizontal, p.width),
                        ViewGroup.getChildMeasureSpec(unspecified, vertical, p.height));
                width = Math.max(width, child.getMeasuredWidth() + horizontal);
                // Padding is removed from each item's share and added once after the loop. With
                // 10px top and bottom padding and three 50px items, the height is 3*50 + 20 = 170.
                height += child.getMeasuredHeight() + vertical - getPaddingTop() - getPaddingBottom();
            } else {
                child.measure(ViewGroup.getChildMeasureSpec(unspecified, horizontal, p.width),
                        ViewGroup.getChildMeasureSpec(heightSpec, vertical, p.height));
                width += child.getMeasuredWidth() + horizontal - getPaddingLeft() - getPaddingRight();
                height = Math.max(height, child.getMeasuredHeight() + vertical);
            }
            // Each measured view goes back to the recycler so the layout pass can reuse it.
            recycler.recycleView(child);
        }
        if (getOrientation() == VERTICAL) {
            height += getPaddingTop() + getPaddingBottom();
        } else {
            width += getPaddingLeft() + getPaddingRight();
        }
        setMeasuredDimension(View.resolveSize(width, widthSpec), View.resolveSize(height, heightSpec));
    }
}
