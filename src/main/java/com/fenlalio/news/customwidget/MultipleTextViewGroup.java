/*
 * Lays text tags out left to right and wraps them onto new rows, like a flow layout. setTextViews
 * builds one rounded TextView per string and stores its index as the view's tag, so a click
 * reports that index to the listener. onMeasure and onLayout use the same wrapping test, with the
 * same spacing gap between tags and between rows, so the measured height matches where children
 * end up. GONE children are skipped in both passes.
 */
package com.fenlalio.news.customwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 自动换行排列的文字标签组（热词、热门职位）
 */
public class MultipleTextViewGroup extends ViewGroup {

	public interface OnMultipleTVItemClickListener {
		void onMultipleTVItemClick(View view, int position);
	}

	private OnMultipleTVItemClickListener listener;
	/**
	 * Gap in pixels between tags on a row and between rows: 10dp, so 20px at density 2.
	 */
	private int spacing;

	public MultipleTextViewGroup(Context context) {
		this(context, null);
	}

	public MultipleTextViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) (10 * context.getResources().getDisplayMetrics().density);
	}

	public void setOnMultipleTVItemClickListener(OnMultipleTVItemClickListener listener) {
		this.listener = listener;
	}

	/** 按顺序为每段文字加一个标签，点击回调其下标 */
	public void setTextViews(List<String> textList) {
		float density = getResources().getDisplayMetrics().density;
		int padH = (int) (12 * density);
		int padV = (int) (6 * density);
		// Appends one tag per string after any children already present; the index stored in each
		// tag counts from 0 within this call.
		for (int i = 0; i < textList.size(); i++) {
			TextView tv = new TextView(getContext());
			tv.setText(textList.get(i));
			tv.setTextSize(14);
			tv.setTextColor(Color.parseColor("#333333"));
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine(true);
			tv.setPadding(padH, padV, padH, padV);
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.parseColor("#f2f2f2"));
			bg.setCornerRadius(15 * density);
			tv.setBackgroundDrawable(bg);
			// The click handler casts this tag back to Integer, so the tag must stay an Integer
			// index.
			tv.setTag(i);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onMultipleTVItemClick(v, (Integer) v.getTag());
					}
				}
			});
			addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// An UNSPECIFIED width means there is no limit, so every tag stays on one row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int totalHeight = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// The lineWidth > 0 check puts a tag that is wider than maxWidth on a row of its own
			// instead of opening an empty row first. Example: maxWidth 300, spacing 20, row
			// already 200 wide, child 90 wide: 200 + 20 + 90 = 310 > 300, so the child starts a
			// new row.
			if (lineWidth > 0 && lineWidth + spacing + cw > maxWidth) {
				totalHeight += lineHeight + spacing;
				usedWidth = Math.max(usedWidth, lineWidth);
				lineWidth = cw;
				lineHeight = ch;
			} else {
				lineWidth += (lineWidth > 0 ? spacing : 0) + cw;
				lineHeight = Math.max(lineHeight, ch);
			}
		}
		// The loop only closes a row when the next tag wraps, so the last row is added here.
		totalHeight += lineHeight;
		usedWidth = Math.max(usedWidth, lineWidth);
		// EXACTLY takes the given width. AT_MOST shrinks to the widest row plus padding, capped at
		// the given size. UNSPECIFIED uses the content width.
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize
				: Math.min(usedWidth + getPaddingLeft() + getPaddingRight(),
						widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
		int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// This is the onMeasure wrap test rewritten in absolute coordinates: x already
			// includes the previous tag's trailing spacing, so x + cw > maxRight equals lineWidth
			// + spacing + cw > available width whenever the laid-out width equals the measured
			// one.
			if (x > getPaddingLeft() && x + cw > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + cw, y + ch);
			x += cw + spacing;
			lineHeight = Math.max(lineHeight, ch);
		}
	}
}
