/*
 * A ListView that measures itself tall enough for all its rows, so inside a scrolling parent it
 * shows every item instead of scrolling.
 */
package com.fenlalio.news.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Descrip:禁止ListView的滑动
 */
public class NoScrollListview extends ListView {


    public NoScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold beside its two mode
        // bits. With AT_MOST, the list takes its rows' total height.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
