/*
 * Shows a bottom-anchored menu dialog with an optional title, message and cancel button above a
 * ListView of text items. Callers add items with addMenuItem and style them before calling show.
 * show refreshes the adapter and caps the list height at five rows. The inner adapter reads the
 * shared mMenuList and style fields on every getView, so changes take effect at the next show.
 * Tapping a row dismisses the dialog, then reports the row position and item to the registered
 * listener.
 */
package com.fenlalio.news.customwidget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.util.CKPixelUtil;

import java.util.ArrayList;
import java.util.List;

public class CKAlertMenuDialog extends Dialog implements AdapterView.OnItemClickListener {

	private TextView mTitleView;
	private TextView mMessageView;
	private ListView mListView;
	private Button mCancelButton;
	private View mDividerView;
	/**
	 * This is the backing list for the adapter. Adding to it does not notify the list, which is
	 * why show calls notifyDataSetChanged.
	 */
	private List<CKAlertMenuItem> mMenuList = new ArrayList<CKAlertMenuItem>();
	private CKOnAlertMenuItemClickListener mListener;
	private CKAlertMenuDialogAdapter mAdapter;
	private String mMenuItemTextColor;
	/**
	 * Zero means no text appearance override; getView applies the style only for a nonzero id.
	 */
	private int mMenuItemTextApearence = 0;

	public CKAlertMenuDialog(Context context) {
		super(context, R.style.CKBaseDialogTheme_AlertMenuDialog);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_alert_menu);
		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// The dialog takes 90% of the screen width, truncated to an int; on a 1080-pixel-wide
		// screen that is 972 pixels.
		p.width = (int) (CKPixelUtil.getScreenWidth(getContext()) * 0.9);

		getWindow().setAttributes(p);

		mTitleView = (TextView) findViewById(R.id.dialog_title);
		mMessageView = (TextView) findViewById(R.id.dialog_msg);
		mListView = (ListView) findViewById(R.id.dialog_listview);
		mCancelButton = (Button) findViewById(R.id.dialog_cancel);
		mDividerView = findViewById(R.id.dialog_divider);

		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mListView.setOnItemClickListener(this);
		mAdapter = new CKAlertMenuDialogAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setHeaderDividersEnabled(true);
	}

	/**
	 * 添加菜单项
	 *
	 * @param id
	 * @param text
	 */
	public void addMenuItem(int id, String text) {
		mMenuList.add(new CKAlertMenuItem(id, text));
	}

	public void setOnAlertMenuItemClickListener(CKOnAlertMenuItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public void setTitle(int titleId) {
		// Resolves the string resource and routes it through the String overload, so both
		// overloads set the same title view.
		setTitle(getContext().getResources().getString(titleId));
	}

	public void setTitle(String title) {
		mTitleView.setText(title);
	}

	public void setMessage(int msgId) {
		setMessage(getContext().getResources().getString(msgId));
	}

	public void setMessage(CharSequence msg) {
		mMessageView.setText(msg);
	}

	public void setTitleEnable(boolean enable) {
		if (enable) {
			mTitleView.setVisibility(View.VISIBLE);
		}
		else {
			mTitleView.setVisibility(View.GONE);
		}
	}

	public void setMessageEnable(boolean enable) {
		if (enable) {
			// The divider is shown and hidden together with the message, so no stray line remains
			// when the message is turned off.
			mMessageView.setVisibility(View.VISIBLE);
			mDividerView.setVisibility(View.VISIBLE);
		}
		else {
			mMessageView.setVisibility(View.GONE);
			mDividerView.setVisibility(View.GONE);
		}
	}

	public void setCancelButtonEnable(boolean enable) {
		if (enable) {
			mCancelButton.setVisibility(View.VISIBLE);
		}
		else {
			mCancelButton.setVisibility(View.GONE);
		}
	}

	public void setMenuItemTextColor(String color) {
		mMenuItemTextColor = color;
	}

	/**
	 * 設置菜单项字体
	 *
	 * @param resId
	 */
	public void setMenuItemTextApearence(int resId) {
		mMenuItemTextApearence = resId;
	}

	public void setCancelButtonTextColor(String color) {
		// Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
		// a string it cannot parse.
		mCancelButton.setTextColor(Color.parseColor(color));
	}

	public void setMessageTextColor(String color) {
		mMessageView.setTextColor(Color.parseColor(color));
	}

	public void setMessageTextSize(float textSize) {
		mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The listener runs with the dialog already dismissed. The item it receives is fetched
		// through the adapter at the clicked position.
		dismiss();
		if (mListener != null) {
			mListener.onAlertMenuItemClick(position, (CKAlertMenuItem) parent.getItemAtPosition(position));
		}
	}


	@Override
	public void show() {
		mAdapter.notifyDataSetChanged();
		resetListViewHeight();
		super.show();
	}

	private void resetListViewHeight() {
		final int maxShowList = 5;
		// Only lists longer than five rows get a fixed height; shorter lists keep the height set
		// by the layout.
		if (mAdapter.getCount() > maxShowList) {
			int listItemHeight = 0;
			ViewGroup.LayoutParams params = mListView.getLayoutParams();
			for (int i = 0; i < maxShowList; i++) {
				View view = mAdapter.getView(i, null, mListView);
				// measure(0, 0) passes unspecified specs, so each row reports its natural height
				// without any parent limit.
				view.measure(0, 0);
				listItemHeight += view.getMeasuredHeight();
			}
			// The height is five row heights plus the four dividers between them. Rows of 48 px
			// with a 2 px divider give 5 × 48 + 4 × 2 = 248 px, and any further rows scroll.
			params.height = listItemHeight + mListView.getDividerHeight() * (maxShowList - 1);
			mListView.setLayoutParams(params);
		}
	}

	public interface CKOnAlertMenuItemClickListener {
		void onAlertMenuItemClick(int position, CKAlertMenuItem menuItem);
	}

	private class CKAlertMenuDialogAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mMenuList.size();
		}

		@Override
		public Object getItem(int position) {
			return mMenuList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position is returned as the id, not the CKAlertMenuItem id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_alert_menu, parent, false);
				viewHolder.text = (TextView) convertView.findViewById(R.id.item_text);
				convertView.setTag(viewHolder);
			}
			else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (mMenuItemTextColor != null) {
				viewHolder.text.setTextColor(Color.parseColor(mMenuItemTextColor));
			}
			// The appearance is applied after the color, so a text color defined in this
			// appearance style replaces the one set from mMenuItemTextColor.
			if (mMenuItemTextApearence != 0) {
				viewHolder.text.setTextAppearance(getContext(),mMenuItemTextApearence);
			}
			viewHolder.text.setText(mMenuList.get(position).getText());
			return convertView;
		}

		class ViewHolder {
			public TextView text;
		}
	}

	public static class CKAlertMenuItem {
		private int id;
		private String text;

		public CKAlertMenuItem() {
		}

		public CKAlertMenuItem(int id, String text) {
			this.id = id;
			this.text = text;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
