/*
 * Lets the user pick an organisational unit from a tree of areas, provinces and units and returns
 * the chosen unit's "id" and "name" to the caller as an activity result. On start the layout is
 * wired up, a loading dialog is shown and AB_GetWarnUnitThread is asked for the units; on success
 * the area list is reloaded from CacheWarnUnit and shown in an expandable ListView. Expansion
 * state lives on the model objects, so recycled rows rebuild their nested child views from it in
 * getView. Typing in the search box swaps the tree for a flat filtered list of matching units.
 * Tapping any selectable entry at any level sets RESULT_OK and finishes; the back arrow sets
 * RESULT_CANCELED.
 */
package com.fenlalio.news.activity.warn;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.BaseActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.localdata.CacheWarnUnit;
import com.fenlalio.news.model.ModelArea;
import com.fenlalio.news.model.ModelProvince;
import com.fenlalio.news.model.ModelUnit;
import com.fenlalio.news.threadtask.AB_GetWarnUnitThread;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.ArrayList;
import java.util.List;

public class WarnCompanyActivity extends BaseActivity {

	private TextView top_text;
	private ImageView top_left_btn;
	private TextView top_right_btn;
	private LinearLayout lin;
	private ListView lv;
	private LVAdapter adapter;
	private int lvIndext;
	private float mStartY = 0;
	private float mLastY = 0;
	private EditText edit;
	private Button btncancel;
	private Drawable mIconSearchClear;
	private Boolean isHis = true;
	/**
	 * Top-level areas. getType() picks the row shape: "1" is itself selectable, "2" holds units
	 * directly in getUnitlist(), "3" holds provinces, each holding units. Replaced wholesale on a
	 * successful fetch.
	 */
	private List<ModelArea> list = new ArrayList<ModelArea>();
	private ListView lvfilter;
	private LVFilterAdapter filteradapter;
	/**
	 * Flat search results rebuilt by setlvfilterdata on each non-empty text change; read by
	 * LVFilterAdapter.
	 */
	private List<ModelUnit> listfilter = new ArrayList<ModelUnit>();
	private LoadingDialog m_Dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warncompany);
		initview();
		// Must run after initview, because the success callback calls setlvdata, which needs the
		// adapter and list views already created.
		getDataFromNetWork();
	}

	private void getDataFromNetWork() {
		m_Dialog = new LoadingDialog(this);
		m_Dialog.setCancelable(true);
		m_Dialog.setCanceledOnTouchOutside(false);
		m_Dialog.setMessage("获取单位中...");
		m_Dialog.show();
		AB_GetWarnUnitThread ab_thread = new AB_GetWarnUnitThread();
		ab_thread.GetUnits(this, CNApplication.getUserID(), CacheSessionId.getData(this),
				new ThreadBackListener<String>() {

					@Override
					public void success(String result) {
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
						// The result string is not read; the list is reloaded from CacheWarnUnit
						// instead. An empty list gets the same failure toast as a network failure,
						// and the tree stays empty.
						list = CacheWarnUnit.getCompanyList(WarnCompanyActivity.this);
						if (list.size() > 0) {
							setlvdata();
						} else {
							Toast.makeText(WarnCompanyActivity.this, "获取单位失败", Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void failure(int errorType, String msgError) {
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
						Toast.makeText(WarnCompanyActivity.this, "获取单位失败", Toast.LENGTH_LONG).show();
					}

				});
	}

	private void initview() {
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		top_text.setText("选择单位");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);
		top_left_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Finishing with RESULT_CANCELED and no extras tells the caller nothing was
				// chosen.
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});
		lin = (LinearLayout) findViewById(R.id.lin);
		lv = (ListView) findViewById(R.id.lv);
		lvfilter = (ListView) findViewById(R.id.lvfilter);
		lvfilter.setVisibility(View.GONE);
		edit = (EditText) findViewById(R.id.edit);
		// Two watchers share this field: this one toggles the clear icon, and watcher below swaps
		// between tree and filtered list. Both fire on every edit, including edit.setText("").
		edit.addTextChangedListener(tbxSearch_TextChanged);
		edit.setOnTouchListener(txtSearch_OnTouch);
		edit.addTextChangedListener(watcher);
		btncancel = (Button) findViewById(R.id.btncancel);
		btncancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing fires watcher with empty text, which restores the full tree.
				if (edit.getText().toString().length() != 0) {
					edit.setText("");
				}
			}
		});
		adapter = new LVAdapter();
		lv.setAdapter(adapter);
		filteradapter = new LVFilterAdapter();
		lvfilter.setAdapter(filteradapter);
	}

	/**
	 * Only switches visibility and refreshes the tree; it does not reload data, so expansion state
	 * on the models survives a search.
	 */
	private void setlvdata() {
		lv.setVisibility(View.VISIBLE);
		lvfilter.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 内容改变时文本监听
	 */
	private TextWatcher tbxSearch_TextChanged = new TextWatcher() {
		// Tracks whether the right-hand icon is currently removed. Drawables are therefore changed
		// only when the text moves between empty and non-empty, not on every keystroke.
		private boolean isnull = true;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.length() == 0) {
				isHis = true;
			} else {
				isHis = false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(s)) {
				if (!isnull) {
					edit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					isnull = true;
				}

			} else {
				if (isnull) {
					edit.setCompoundDrawablesWithIntrinsicBounds(null, null, mIconSearchClear, null);
					isnull = false;
				}
			}
		}
	};

	/**
	 * 输入框文本监听
	 */
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Filtering runs on every change. For example, typing "No" then "Nor" rebuilds
			// listfilter twice, and deleting back to "" shows the tree again.
			if (s.length() == 0) {
				setlvdata();
			} else {
				setlvfilterdata(s.toString());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Case-sensitive substring match over each area's getUnitlist() only; units nested under
	 * provinces are not searched. Example: units "North Depot" and "South Depot" with query
	 * "North" give one result, and with "north" give none. Results keep tree order.
	 */
	private void setlvfilterdata(String s) {
		lvfilter.setVisibility(View.VISIBLE);
		lv.setVisibility(View.GONE);
		listfilter.clear();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getUnitlist().size() > 0) {
				for (int j = 0; j < list.get(i).getUnitlist().size(); j++) {
					if (list.get(i).getUnitlist().get(j).getUnit_name().contains(s)) {
						listfilter.add(list.get(i).getUnitlist().get(j));
					}
				}
			}
		}
		filteradapter.notifyDataSetChanged();
	}

	/**
	 * 输入框右侧删除图标触发事件
	 */
	private OnTouchListener txtSearch_OnTouch = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			// Touching the box reveals the cancel button and focuses the field; the event is not
			// consumed, so the EditText still places the cursor.
			case MotionEvent.ACTION_DOWN:
				btncancel.setVisibility(View.VISIBLE);
				edit.requestFocus();
				break;
			case MotionEvent.ACTION_UP:
				// 判断是否点击右侧图标，如果点击，则清除文本内容
				int x = (int) event.getX();
				// The right 38 pixels of the view are treated as the clear icon. It counts only if
				// a right compound drawable is set, so taps there act as normal typing taps while
				// the box is empty.
				if (x > v.getWidth() - 38 && edit.getCompoundDrawables()[2] != null) {
					if (!TextUtils.isEmpty(edit.getText())) {
						edit.setText("");
						// 临时关闭输入类型，避免点击清除时弹出输入法
						int inputType = edit.getInputType();
						// Input type 0 is set only while the event is replayed, then the saved
						// type is restored so typing works again.
						edit.setInputType(0);
						edit.onTouchEvent(event);
						edit.setInputType(inputType);
						// Consuming the event stops the default handling from opening the keyboard
						// a second time.
						return true;
					}
				}
				break;
			}

			return false;
		}
	};

	/**
	 * Renders each area as a header row with a child container; nested province and unit rows are
	 * inflated into holder.lin by opensecond, opensecond_two and openthree. listimg and listlin
	 * only grow as new rows are inflated.
	 */
	public class LVAdapter extends BaseAdapter {
		LayoutInflater myInflater = null;
		List<LinearLayout> listlin = new ArrayList<LinearLayout>();
		List<ImageView> listimg = new ArrayList<ImageView>();
		List<Boolean> listboolean = new ArrayList<Boolean>();
		LayoutInflater myInflaterchild = LayoutInflater.from(WarnCompanyActivity.this);

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				myInflater = LayoutInflater.from(WarnCompanyActivity.this);
				convertView = myInflater.inflate(R.layout.activity_warnunit_item_first, null);
				holder = new ViewHolder();
				holder.txt = (TextView) convertView.findViewById(R.id.txt);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.lin = (LinearLayout) convertView.findViewById(R.id.lin);
				listimg.add(holder.img);
				listlin.add(holder.lin);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.img.setVisibility(View.VISIBLE);
			holder.img.setImageResource(R.drawable.icon_unit_down_big);
			// 当convertView是通过XML解析而来的之后，应该将他的子项视图集合清空，否则子项会重复创建
			holder.lin.removeAllViews();

			// After clearing, an area already marked open is expanded again from its model state.
			// Because of this, scrolling a row away and back keeps it open.
			if (list.get(position).isOpen() == true && list.get(position).getType().equals("3")) {
				opensecond(position, holder.lin, this.myInflater, holder.img);
			} else if (list.get(position).isOpen() == true && list.get(position).getType().equals("2")) {
				opensecond_two(position, holder.lin, this.myInflater, holder.img);
			} else if (list.get(position).getType().equals("1")) {
				// Type "1" areas have no children, so the arrow is hidden and the row itself is
				// the selection.
				holder.img.setVisibility(View.GONE);
			}
			holder.txt.setText(list.get(position).getArea());
			// Placed after the expand calls, so a closed area's container is hidden even though
			// removeAllViews left it empty.
			holder.lin.setVisibility(list.get(position).isOpen() ? View.VISIBLE : View.GONE);
			final ViewHolder h = holder;
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping toggles: closing clears the model flag, hides and empties the
					// container and resets the arrow; opening rebuilds the children from the
					// model.
					if (list.get(position).getType().equals("3")) {
						if (list.get(position).isOpen()) {
							list.get(position).setOpen(false);
							h.lin.setVisibility(View.GONE);
							h.lin.removeAllViews();
							setImageBig(list.get(position).isOpen(), h.img);
						} else {
							if (!list.get(position).isOpen()) {
								opensecond(position, h.lin, myInflater, h.img);
							}
						}
					} else if (list.get(position).getType().equals("2")) {

						if (list.get(position).isOpen()) {
							list.get(position).setOpen(false);
							h.lin.setVisibility(View.GONE);
							h.lin.removeAllViews();
							setImageBig(list.get(position).isOpen(), h.img);
						} else {
							if (!list.get(position).isOpen()) {
								opensecond_two(position, h.lin, myInflater, h.img);
							}
						}
					} else if (list.get(position).getType().equals("1")) {
						// A type "1" area returns its own area id and name as the selection.
						Intent intent = new Intent();
						intent.putExtra("id", list.get(position).getArea_id());
						intent.putExtra("name", list.get(position).getArea());
						setResult(RESULT_OK, intent);
						finish();
					}

				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView txt;
			ImageView img;
			LinearLayout lin;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the model; nothing here relies on getItem.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

	/**
	 * 根据展开状态设置大箭头图标
	 * 
	 * @param b
	 * @param img
	 */
	private void setImageBig(boolean b, ImageView img) {
		if (b == true) {
			img.setImageResource(R.drawable.icon_unit_up_big);
		} else {
			img.setImageResource(R.drawable.icon_unit_down_big);
		}
	}

	private void setImagesmall(boolean b, ImageView img) {
		if (b == true) {
			img.setImageResource(R.drawable.icon_unit_up_small);
		} else {
			img.setImageResource(R.drawable.icon_unit_down_small);
		}
	}

	/**
	 * Expands a type "3" area. It marks the area open, sets the large up arrow and adds one row
	 * per province. Provinces already marked open are expanded at once, so nested state survives
	 * rebuilds.
	 */
	private void opensecond(final int position, LinearLayout lin, final LayoutInflater myInflater, final ImageView img) {
		list.get(position).setOpen(true);
		setImageBig(list.get(position).isOpen(), img);
		for (int j = 0; j < list.get(position).getList().size(); j++) {
			View convertView2;
			convertView2 = myInflater.inflate(R.layout.activity_warnunit_item_second, null);
			final TextView txt = (TextView) convertView2.findViewById(R.id.txt);
			final ImageView imgsmall = (ImageView) convertView2.findViewById(R.id.img);
			// Each province row shows its own small arrow from its own open flag, independent of
			// the area's flag.
			setImagesmall(list.get(position).getList().get(j).isOpen(), imgsmall);
			txt.setText(list.get(position).getList().get(j).getProvince());
			final LinearLayout linprovince = (LinearLayout) convertView2.findViewById(R.id.lin);
			final int intprovince = j;
			convertView2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag must be set before openthree, because openthree derives the arrow
					// from it. Closing empties the province container but leaves it visible with
					// no children.
					if (!list.get(position).getList().get(intprovince).isOpen()) {
						list.get(position).getList().get(intprovince).setOpen(true);
						openthree(position, intprovince, linprovince, myInflater, imgsmall);
					} else {
						list.get(position).getList().get(intprovince).setOpen(false);
						setImagesmall(list.get(position).getList().get(intprovince).isOpen(), imgsmall);
						linprovince.removeAllViews();
					}
				}
			});
			if (list.get(position).getList().get(j).isOpen()) {
				openthree(position, j, linprovince, myInflater, imgsmall);
			}
			lin.addView(convertView2);
		}
		lin.setVisibility(View.VISIBLE);
		// Plays the shared top-to-bottom slide on each expansion, including when getView
		// re-expands an open area while scrolling.
		lin.startAnimation(Common.getTranslateAnimationUptoDown());
	}

	/**
	 * Expands a type "2" area. Its units sit directly under the area, so each row returns the
	 * unit's id and name when tapped, and there is no third level.
	 */
	private void opensecond_two(final int position, LinearLayout lin, final LayoutInflater myInflater,
			final ImageView img) {
		list.get(position).setOpen(true);
		setImageBig(list.get(position).isOpen(), img);
		for (int j = 0; j < list.get(position).getUnitlist().size(); j++) {
			View convertView2;
			convertView2 = myInflater.inflate(R.layout.activity_warnunit_item_three, null);
			final TextView txt = (TextView) convertView2.findViewById(R.id.txt);
			txt.setText(list.get(position).getUnitlist().get(j).getUnit_name());
			final int intunit = j;
			convertView2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("id", list.get(position).getUnitlist().get(intunit).getUnit_id());
					intent.putExtra("name", list.get(position).getUnitlist().get(intunit).getUnit_name());
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			lin.addView(convertView2);
		}
		lin.setVisibility(View.VISIBLE);
		lin.startAnimation(Common.getTranslateAnimationUptoDown());
	}

	/**
	 * Fills one province's container with its units. The caller must set the province's open flag
	 * first, since the small arrow is taken from it. The container is not cleared here, so callers
	 * pass an empty one.
	 */
	private void openthree(final int position, final int intprovince, LinearLayout linprovince,
			final LayoutInflater myInflater, ImageView imgsmall) {
		setImagesmall(list.get(position).getList().get(intprovince).isOpen(), imgsmall);
		for (int k = 0; k < list.get(position).getList().get(intprovince).getList().size(); k++) {
			View convertView3;
			convertView3 = myInflater.inflate(R.layout.activity_warnunit_item_three, null);
			TextView txt = (TextView) convertView3.findViewById(R.id.txt);
			txt.setText(list.get(position).getList().get(intprovince).getList().get(k).getUnit_name());
			linprovince.addView(convertView3);
			final int intunit = k;
			convertView3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("id",
							list.get(position).getList().get(intprovince).getList().get(intunit).getUnit_id());
					intent.putExtra("name",
							list.get(position).getList().get(intprovince).getList().get(intunit).getUnit_name());
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}
		linprovince.setVisibility(View.VISIBLE);
		linprovince.startAnimation(Common.getTranslateAnimationUptoDown());
	}

	/**
	 * Flat list of search matches backed by listfilter. Refreshed by setlvfilterdata after each
	 * rebuild.
	 */
	public class LVFilterAdapter extends BaseAdapter {
		private LayoutInflater myInflater = null;

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return listfilter.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				myInflater = LayoutInflater.from(WarnCompanyActivity.this);
				convertView = myInflater.inflate(R.layout.activity_usercenter_job_check_item_child, null);
				holder = new ViewHolder();
				holder.txt = (TextView) convertView.findViewById(R.id.txt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.txt.setText(listfilter.get(position).getUnit_name());
			// The listener is reattached on every bind so it reads the current position in
			// listfilter. A recycled row therefore returns the unit it now shows, not the one it
			// first displayed.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("id", listfilter.get(position).getUnit_id());
					intent.putExtra("name", listfilter.get(position).getUnit_name());
					setResult(RESULT_OK, intent);
					finish();
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView txt;
		}

	}
}
