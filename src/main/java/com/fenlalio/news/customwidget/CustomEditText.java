/*
 * Only the two standard constructors are defined, so its behaviour is exactly that of EditText.
 */
package com.fenlalio.news.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 搜索输入框；所在页面据此类型判断点击是否落在输入框外以收起键盘
 */
public class CustomEditText extends EditText {

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
