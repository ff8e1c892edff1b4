/*
 * Builds a small dialog in code: a spinner and a title side by side on a white rounded card, with
 * sizes in dp converted through the display density.
 */
package com.fenlalio.news.customwidget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlalio.news.R;

/**
 * 带标题的进度框
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, String title) {
		super(context, R.style.CKBaseDialogTheme);
		float density = context.getResources().getDisplayMetrics().density;
		// 16 dp of padding; at density 2 this is 32 px, truncated to an int.
		int pad = (int) (16 * density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setGravity(Gravity.CENTER_VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(6 * density);
		// setBackgroundDrawable is the older name of setBackground and applies the white rounded
		// card.
		root.setBackgroundDrawable(bg);

		ProgressBar progressBar = new ProgressBar(context);
		root.addView(progressBar, new LinearLayout.LayoutParams((int) (36 * density), (int) (36 * density)));

		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextSize(15);
		titleView.setTextColor(Color.parseColor("#333333"));
		titleView.setPadding(pad, 0, 0, 0);
		root.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The title is set once, here; there is no method to change it later.
		setContentView(root);
	}
}
