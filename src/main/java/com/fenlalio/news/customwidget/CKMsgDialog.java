/*
 * Shows a message dialog with a title and an OK button. It also has a cancel button that stays
 * hidden until setCancelButtonVisible makes it visible. The show overloads chain down to the
 * six-argument version, filling in the defaults "提示" for the title, "确定" for OK and "取消" for
 * cancel. That version sets the texts, attaches click handlers that dismiss first and then call
 * the optional listener, and shows the dialog.
 */
package com.fenlalio.news.customwidget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.fenlalio.news.R;

/**
 * Msg 提示框
 */
public class CKMsgDialog extends Dialog {

	private TextView mMsgView;
	private TextView mOkButton;
	private View mButtonDivider;
	private TextView mCancelButton;
	private TextView dialog_title;


	public CKMsgDialog(Context context) {
		super(context, R.style.CKBaseDialogTheme);
		// The back key and outside taps are disabled, so the dialog closes only through the button
		// handlers set in show or by a direct dismiss call.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		setContentView(R.layout.dialog_msg);
		mMsgView = (TextView) findViewById(R.id.dialog_msg);
		mOkButton = (TextView) findViewById(R.id.dialog_confirm);
		mButtonDivider = findViewById(R.id.dialog_button_divider);
		mCancelButton = (TextView) findViewById(R.id.dialog_cancel);
		dialog_title = (TextView) findViewById(R.id.dialog_title);
		initDialog();
	}
	
	
	/**
	 * 单独设置标题和提示信息的颜色
	 * @param tipTitleColor 提示语标题
	 * @param tipContentColor 提示语内容
	 */
	public void setTitleandMsgColor(int tipTitleColor, int tipContentColor) {
		mMsgView.setTextColor(tipContentColor);	
		dialog_title.setTextColor(tipTitleColor);
	}

	private void initDialog() {
		// A new dialog starts with one button: cancel and its divider stay gone until they are
		// made visible.
		mCancelButton.setVisibility(View.GONE);
		mButtonDivider.setVisibility(View.GONE);
	}

	/**
	 * 设置是否显示取消键
	 *
	 * @param visible
	 */
	public void setCancelButtonVisible(int visible) {
		// Any value other than View.VISIBLE, including View.INVISIBLE, hides both the cancel
		// button and its divider.
		if (visible == View.VISIBLE) {
			mCancelButton.setVisibility(View.VISIBLE);
			mButtonDivider.setVisibility(View.VISIBLE);
		}
		else {
			mCancelButton.setVisibility(View.GONE);
			mButtonDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置取消键文字
	 *
	 * @param text
	 */
	public void setCancelButtonText(String text) {
		mCancelButton.setText(text);
	}

	/**
	 * 设置确定键文字
	 *
	 * @param text
	 */
	public void setOKButtonText(String text) {
		mOkButton.setText(text);
	}

	/**
	 * 设置提示信息
	 *
	 * @param msg
	 */
	public void setMessage(String msg) {
		mMsgView.setText(msg);
	}
	
	
	/**
	 * 设置标题颜色
	 *
	 * @param color eg.“#ffffff”
	 */
	public void setTitleColor(String color) {
		dialog_title.setTextColor(Color.parseColor(color));
	}

	/**
	 * 设置提示信息颜色
	 *
	 * @param color eg.“#ffffff”
	 */
	public void setMessageColor(String color) {
		mMsgView.setTextColor(Color.parseColor(color));
	}

	/**
	 * 设置提示信息
	 *
	 * @param msg
	 */
	public void setMessage(SpannableString msg) {
		mMsgView.setText(msg);
	}

	/**
	 * 设置标题的位置
	 *
	 * @param gravity
	 */
	public void setTitleGravity(int gravity) {
		dialog_title.setGravity(gravity);
	}

	/**
	 * 隐藏标题
	 */
	public void hideTitle(){
		dialog_title.setVisibility(View.GONE);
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
	 * @param cancelText 取消键文字
	 * @param okText 确定键文字
	 * @param message 提示信息
	 * @param title 标题
	 */
	public void show(String cancelText, String okText, String message, String title, final CKOnCancelListener cancelListener, final CKOnOKListener okListener) {
		setCancelButtonText(cancelText);
		setOKButtonText(okText);
		mMsgView.setText(message);
		dialog_title.setText(title);
		// Listeners are replaced on every show call. Each handler dismisses before calling its
		// listener, and a null listener just dismisses.
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (cancelListener != null) {
					cancelListener.onCancel();
				}
			}
		});
		mOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (okListener != null) {
					okListener.onOk();
				}
			}
		});
		// Cancel visibility is not touched here, so cancelText is seen only if
		// setCancelButtonVisible(View.VISIBLE) was called earlier.
		show();
	}

	public void show(String message, String okText, String title, final CKOnOKListener okListener) {
		show("取消", okText, message, title, null, okListener);
	}

	public void show(String message, String title, final CKOnOKListener okListener) {
		show(message, "确定", title, okListener);
	}

	public void show(String message, String title) {
		show(message, title, null);
	}

	public void show(String message) {
		// For example, show("Saved") ends up as show("取消", "确定", "Saved", "提示", null, null): a
		// single OK button that only dismisses.
		show(message, "提示");
	}




	public interface CKOnCancelListener {
		void onCancel();
	}

	public interface CKOnOKListener {
		void onOk();
	}

}
