/*
 * Wraps a spinner-style DatePicker in an AlertDialog with OK and Cancel buttons. The dialog
 * handles both buttons itself: it reports the picked date to the callback only on OK and dismisses
 * in either case.
 */
package com.fenlalio.news.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.DatePicker;

/**
 * Date picker dialog. With hideDay the day column is hidden, so only year and month are picked.
 */
public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private DatePicker datePicker;
	private OnDateSetListener callBack;

	public DatePickerDialog(Context context, int theme, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth, boolean hideDay) {
		super(context, theme);
		this.callBack = callBack;
		// Holo theme: the picker shows spinners, whose day column can be hidden.
		datePicker = new DatePicker(new ContextThemeWrapper(context,
				android.R.style.Theme_Holo_Light_Dialog));
		// Keeps only the spinners; the calendar view beside them is hidden.
		datePicker.setCalendarViewShown(false);
		datePicker.init(year, monthOfYear, dayOfMonth, null);
		if (hideDay) {
			// The day spinner is looked up by the platform's internal id. When the id is 0 or no
			// such view exists, the day column stays visible.
			int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
			if (dayId != 0) {
				View day = datePicker.findViewById(dayId);
				if (day != null) {
					day.setVisibility(View.GONE);
				}
			}
		}
		setView(datePicker);
		setButton(BUTTON_POSITIVE, "确定", this);
		setButton(BUTTON_NEGATIVE, "取消", this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE && callBack != null) {
			// clearFocus commits any value still being typed into a spinner before it is read.
			datePicker.clearFocus();
			// getMonth is zero-based, so January arrives as 0.
			callBack.onDateSet(datePicker, datePicker.getYear(),
					datePicker.getMonth(), datePicker.getDayOfMonth());
		}
		dismiss();
	}

	public interface OnDateSetListener {
		void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
	}
}
