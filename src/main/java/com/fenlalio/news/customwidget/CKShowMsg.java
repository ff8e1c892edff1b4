/*
 * Shows a cancelable dialog with a single message. Long-pressing the message copies its text to
 * the clipboard and shows a short toast.
 */
package com.fenlalio.news.customwidget;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;

/**
 * Toast 提示框，长按复制提示信息
 */
public class CKShowMsg extends Dialog {

	private TextView mMsgView;


	public CKShowMsg(Context context) {
		super(context, R.style.CKBaseDialogTheme);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		setContentView(R.layout.toast_msg);
		mMsgView = (TextView) findViewById(R.id.dialog_msg);
		mMsgView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view) {
		      // The copy takes the text displayed at the moment of the press, so it matches
		      // whatever the last show call set.
		      ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
		      cmb.setText(mMsgView.getText().toString());
		      Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
				// Returning true consumes the long press, so no further long-click handling runs.
				return true;
			}
		});

	}

	/**
	 * 设置提示信息的位置
	 *
	 * @param gravity
	 */
	public void setMessageGravity(int gravity) {
		mMsgView.setGravity(gravity);
	}


	/**
	 * 显示弹框的方法
	 *
	 * @param message
	 */
	public void show(String message) {
		mMsgView.setText(message);
		show();
	}
}
