/*
 * Pull-to-refresh scroll view that passes both constructors through to PullToRefreshScrollView and
 * adds no behaviour of its own.
 */
package com.fenlalio.news.customwidget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 可下拉刷新的 ScrollView（我的通知）
 */
public class SpecialScrollView extends PullToRefreshScrollView {

	public SpecialScrollView(Context context) {
		super(context);
	}

	public SpecialScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
