/*
 * Shows a piece of text in large type across a full-screen translucent dialog. The text comes from
 * the fragment arguments. onCreateDialog builds a single TextView that fills the window, so a tap
 * anywhere reaches its click listener and dismisses the dialog. The window background comes from
 * createBlurBackground, a snapshot of the host activity.
 */
package com.fenlalio.news.activity.blurdialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * 全屏放大显示一段文字（旅客姓名、证件号），背景为当前页面的模糊图，点击任意处关闭
 */
public class CKBlurDialog extends DialogFragment {

	private static final String KEY_TEXT = "text";

	public CKBlurDialog() {
	}

	public CKBlurDialog(String text) {
		Bundle args = new Bundle();
		// Stored in the arguments, since the system recreates fragments through the no-argument
		// constructor and then restores their arguments.
		args.putString(KEY_TEXT, text);
		setArguments(args);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		String text = getArguments() == null ? "" : getArguments().getString(KEY_TEXT);
		TextView textView = new TextView(getActivity());
		textView.setText(text);
		textView.setTextSize(40);
		textView.setTextColor(Color.parseColor("#333333"));
		textView.setGravity(Gravity.CENTER);
		// Converts 20 dp to pixels; at density 3.0 that is 60 px.
		int pad = (int) (20 * getResources().getDisplayMetrics().density);
		textView.setPadding(pad, pad, pad, pad);
		textView.setTextIsSelectable(false);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		dialog.setContentView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.getWindow().setBackgroundDrawable(createBlurBackground());
		return dialog;
	}

	/** 把当前页面缩小再放大得到模糊效果，上面再盖一层半透明白色 */
	private Drawable createBlurBackground() {
		// Alpha 0xcc is 204 of 255, an almost opaque white veil over the blurred snapshot.
		Drawable cover = new ColorDrawable(0xccffffff);
		View decor = getActivity().getWindow().getDecorView();
		int width = decor.getWidth();
		int height = decor.getHeight();
		// Before the window is laid out its size is zero, so only the veil is used.
		if (width <= 0 || height <= 0) {
			return cover;
		}
		Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		int scale = 8;
		// Example: 1080×1920 shrinks to 135×240 and is scaled back up with filtering, which smears
		// detail. Math.max keeps each side at least 1 px.
		Bitmap small = Bitmap.createScaledBitmap(screen, Math.max(1, width / scale), Math.max(1, height / scale), true);
		// Each intermediate bitmap is recycled right after its last use to free its memory.
		screen.recycle();
		Bitmap blurred = Bitmap.createScaledBitmap(small, width, height, true);
		small.recycle();
		return new LayerDrawable(new Drawable[] { new BitmapDrawable(getResources(), blurred), cover });
	}
}
