/*
 * Shows either a one-button message dialog or a short toast. Neither method keeps any state.
 */
package com.fenlalio.news.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * 提示框与提示
 */
public class DialogInfo {

	public static void showInfoDialog(Context context, String msg) {
		// The title and button text are fixed. AlertDialog needs a context that can host a window,
		// such as an Activity.
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	public static void toastInfo(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
