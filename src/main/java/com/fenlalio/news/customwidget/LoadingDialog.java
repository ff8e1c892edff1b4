/*
 * Builds a loading dialog in code: a 40 dp spinner over an optional white message, on a
 * translucent black rounded card. The message view starts hidden, and setMessage shows or hides
 * it.
 */
package com.fenlalio.news.customwidget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlalio.news.R;

/**
 * 加载中 进度框
 */
public class LoadingDialog extends Dialog {

	private TextView mMsgView;

	public LoadingDialog(Context context) {
		// By default the back key cancels the dialog and touches outside it do not.
		this(context, true, false);
	}

	/**
	 * @param cancelable 返回键可关闭
	 * @param canceledOnTouchOutside 点击外部可关闭
	 */
	public LoadingDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
		super(context, R.style.CKBaseDialogTheme);
		setCancelable(cancelable);
		setCanceledOnTouchOutside(canceledOnTouchOutside);
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (16 * density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		// An alpha of 0xcc is 204 out of 255, so the black background is about 80 percent opaque.
		bg.setColor(0xcc000000);
		bg.setCornerRadius(8 * density);
		root.setBackgroundDrawable(bg);

		ProgressBar progressBar = new ProgressBar(context);
		root.addView(progressBar, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));

		mMsgView = new TextView(context);
		mMsgView.setTextColor(Color.WHITE);
		mMsgView.setTextSize(14);
		mMsgView.setPadding(0, pad / 2, 0, 0);
		// The message stays hidden until setMessage gets non-empty text, so by default only the
		// spinner shows.
		mMsgView.setVisibility(View.GONE);
		root.addView(mMsgView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	/**
	 * 设置提示信息，为空时只显示进度圈
	 */
	public void setMessage(String msg) {
		mMsgView.setText(msg);
		// Both null and "" hide the view. GONE takes no layout room, so the card shrinks to the
		// spinner.
		mMsgView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
	}
}
