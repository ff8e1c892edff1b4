/*
 * Lets the user pick a job title from the job groups that CacheJob.strtolist returns, shown as an
 * expandable list where only one group is open at a time. Typing in the search box swaps that list
 * for a flat list of careers from every group whose name contains the typed text, and clearing the
 * text swaps it back. Two text watchers share the search box: one tracks whether it is empty and
 * shows or hides the clear icon, the other switches between the two lists. Tapping a career
 * finishes the activity with "jobcode" and "jobname" extras, and the back arrow finishes with
 * RESULT_CANCELED.
 */
package com.fenlalio.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlalio.news.common.Common;
import com.fenlalio.news.localdata.CacheJob;
import com.fenlalio.news.model.CareerModel;
import com.fenlalio.news.model.JobModel;

import java.util.ArrayList;
import java.util.List;

public class JobCheckActivity extends BaseActivity {

	private List<JobModel> list;
	private Button btncancel;
	private ImageView top_left_btn;
	private TextView top_text, top_right_btn;
	private LVAdapter adapter;
	private LVFilterAdapter filteradapter;
	private LinearLayout lin;
	private ListView lv, lvfilter;

	private EditText edit;
	/**
	 * Careers matching the current search text; setlvfilterdata rebuilds it and LVFilterAdapter
	 * reads it.
	 */
	private List<CareerModel> listfilter = new ArrayList<CareerModel>();
	/**
	 * 移动距离
	 */
	private float mStartY = 0;
	private float mLastY = 0;

	private int lvIndext;
	/**
	 * True while the search box is empty; tbxSearch_TextChanged updates it on every edit.
	 */
	private Boolean isHis = true;
	private Drawable mIconSearchClear;
	private TextWatcher tbxSearch_TextChanged = new TextWatcher() {

		// Records whether the clear icon is hidden, so the drawable is only changed when the text
		// goes from empty to non-empty or back, not on every keystroke.
		private boolean isnull = true;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			if (s.length() == 0) {
				isHis = true;
			} else {
				isHis = false;

			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(s)) {
				if (!isnull) {
					edit.setCompoundDrawablesWithIntrinsicBounds(null, null,
							null, null);
					isnull = true;
				}
			} else if (isnull) {
				edit.setCompoundDrawablesWithIntrinsicBounds(null, null,
						mIconSearchClear, null);
				isnull = false;
			}

		}
	};



	/**
	 * Shows the cancel button on press, and clears the text on release only when the tap lands on
	 * the clear icon at the right edge.
	 */
	private View.OnTouchListener txtSearch_OnTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 按下时显示取消按钮；抬起时只有触摸位置的X坐标位于 clearIcon 之上才进行清空操作
			boolean flag = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				btncancel.setVisibility(View.VISIBLE);
				edit.requestFocus();



				break;
			case MotionEvent.ACTION_UP: {
				/**
				 * 解决搜索框与清除按钮的冲突。 把drawableRight的可点击范围缩小，大约控制在图片范围
				 */
				int x = (int) event.getX();

				// Only a strip 38 pixels wide at the right edge counts as a tap on the clear icon;
				// with a 600-pixel-wide box, x must be above 562.
				if (x > v.getWidth() - 38) {
					if (!TextUtils.isEmpty(edit.getText())) {
						edit.setText("");
						// Input type is set to TYPE_NULL while the release is passed to the
						// EditText's own handler, so the handler does not bring up the soft
						// keyboard; then the saved type is restored.
						int inType = edit.getInputType(); // backup the input type
						edit.setInputType(InputType.TYPE_NULL); // disable soft input
						edit.onTouchEvent(event); // call native handler
						edit.setInputType(inType); // restore input type
						// Returning true consumes the release; in every other case false is
						// returned so the EditText handles the touch normally.
						flag = true;
					}
				}
				break;
			}
			}
			return flag;
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_job_check);

		// The cached groups must be loaded before initview and setlvdata, because both adapters
		// and the filter read list.
		list = CacheJob.strtolist(this);
		initview();
		setlvdata();

	}

	private void initview() {
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		top_text.setText("选择职位");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);
		top_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				JobCheckActivity.this.setResult(Activity.RESULT_CANCELED,
						intent);
				JobCheckActivity.this.finish();


			}
		});

		lin = (LinearLayout) findViewById(R.id.lin);
		lv = (ListView) findViewById(R.id.lv);
		lvfilter = (ListView) findViewById(R.id.lvfilter);
		lvfilter.setVisibility(View.GONE);
		edit = (EditText) findViewById(R.id.edit);
		edit.addTextChangedListener(tbxSearch_TextChanged);
		edit.setOnTouchListener(txtSearch_OnTouch);
		// A second watcher on the same box; it drives the list switching, while
		// tbxSearch_TextChanged only handles the icon and isHis.
		edit.addTextChangedListener(watcher);
		btncancel = (Button) findViewById(R.id.btncancel);
		btncancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					edit.setText("");
			}
		});

		adapter = new LVAdapter();
		lv.setAdapter(adapter);
		filteradapter = new LVFilterAdapter();
		lvfilter.setAdapter(filteradapter);

	}

	/**
	 * Shows the grouped list and hides the filtered list, then redraws the grouped rows.
	 */
	private void setlvdata() {
		lv.setVisibility(View.VISIBLE);
		lvfilter.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Case-sensitive substring match over every career in every group. For example, "dev" matches
	 * "Android developer" but not "Dev lead". A career object that appears in two groups is added
	 * twice.
	 */
	private void setlvfilterdata(String str) {
		lv.setVisibility(View.GONE);
		lvfilter.setVisibility(View.VISIBLE);
		listfilter.clear();
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).getList().size(); j++) {
				if (list.get(i).getList().get(j).getCareername().contains(str)) {
					listfilter.add(list.get(i).getList().get(j));
				}
			}
		}
		filteradapter.notifyDataSetChanged();
	}

	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Runs on every change, so the filtered list is rebuilt on each keystroke, and
			// deleting the last character brings the grouped list back.
			if (s.length() == 0) {
				setlvdata();
			} else {
				setlvfilterdata(s.toString());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * One row per job group; each row has a header and a container that holds a child row for
	 * every career in the group.
	 */
	public class LVAdapter extends BaseAdapter {
		LayoutInflater myInflater = null;
		/**
		 * Hold the container and arrow of every row ever inflated (only new rows are added), so a
		 * click can collapse all visible rows at once.
		 */
		List<LinearLayout> listlin = new ArrayList<LinearLayout>();
		List<ImageView> listimg = new ArrayList<ImageView>();
		List<Boolean> listboolean = new ArrayList<Boolean>();
		LayoutInflater myInflaterchild = LayoutInflater
				.from(JobCheckActivity.this);

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder2 holder;

			if (convertView == null) {
				myInflater = LayoutInflater.from(JobCheckActivity.this);
				convertView = myInflater.inflate(
						R.layout.activity_usercenter_job_check_item, null);
				holder = new ViewHolder2();

				holder.txt = (TextView) convertView.findViewById(R.id.txt);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.lin = (LinearLayout) convertView.findViewById(R.id.lin);
				listimg.add(holder.img);
				listlin.add(holder.lin);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}

			// Clearing first makes getChildCount zero, so the child rows are rebuilt on every
			// call; a recycled row therefore never shows the careers of its previous group.
			holder.lin.removeAllViews();
			if (holder.lin.getChildCount() == 0) {
				for (int i = 0; i < list.get(position).getList().size(); i++) {
					final int childIndex = i;
					// myInflater is always set here: a recycled view can only arrive after at
					// least one row was inflated above.
					View child = myInflater.inflate(
							R.layout.activity_usercenter_job_check_item_child,
							null);
					TextView txt = (TextView) child.findViewById(R.id.txt);
					txt.setText(list.get(position).getList().get(i)
							.getCareername());
					child.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("jobcode", list.get(position)
									.getList().get(childIndex).getId());
							intent.putExtra("jobname", list.get(position)
									.getList().get(childIndex).getCareername());
							JobCheckActivity.this.setResult(Activity.RESULT_OK,
									intent);
							JobCheckActivity.this.finish();

						}
					});
					holder.lin.addView(child);
				}
			}
			holder.txt.setText(list.get(position).getCareergroup());
			// Open or closed state is read from the model rather than the view, so recycled rows
			// show the right state.
			holder.lin
					.setVisibility(list.get(position).getIsvis() ? View.VISIBLE
							: View.GONE);
			holder.img.setImageResource(list.get(position).getIsvis()
					? R.drawable.arrow_down : R.drawable.arrow_right);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Expanding first closes every tracked row and clears isvis on every group,
					// which keeps at most one group open.
					if (holder.lin.getVisibility() == View.GONE) {

						for (int i = 0; i < listlin.size(); i++) {
							listlin.get(i).setVisibility(View.GONE);
							listimg.get(i).setImageResource(
									R.drawable.arrow_right);

						}
						for (int i = 0; i < list.size(); i++) {
							list.get(i).setIsvis(false);
						}

						holder.lin.setVisibility(View.VISIBLE);
						holder.lin.startAnimation(Common
								.getTranslateAnimationUptoDown());
						holder.img.setImageResource(R.drawable.arrow_down);
						list.get(position).setIsvis(true);
					} else {

						holder.lin.setVisibility(View.GONE);

						holder.img.setImageResource(R.drawable.arrow_right);
						list.get(position).setIsvis(false);
					}
				}
			});
			return convertView;
		}

		class ViewHolder2 {

			LinearLayout lin;
			TextView txt;
			ImageView img;
		}

	}


	/**
	 * Flat list of the matching careers in listfilter, with one career per row.
	 */
	public class LVFilterAdapter extends BaseAdapter {
		private LayoutInflater myInflater = null;

		@Override
		public int getCount() {
			return listfilter.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder2 holder;

			if (convertView == null) {
				myInflater = LayoutInflater.from(JobCheckActivity.this);
				convertView = myInflater.inflate(
						R.layout.activity_usercenter_job_check_item_child, null);
				holder = new ViewHolder2();
				holder.txt = (TextView) convertView.findViewById(R.id.txt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			holder.txt.setText(listfilter.get(position).getCareername());
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("jobcode", listfilter.get(position).getId());
					intent.putExtra("jobname",
							listfilter.get(position).getCareername());
					// Sends result code 10 (not RESULT_OK) with the same extras that the grouped
					// list sends.
					JobCheckActivity.this.setResult(10, intent);
					JobCheckActivity.this.finish();
				}
			});
			return convertView;
		}

		class ViewHolder2 {
			TextView txt;
		}
	}

}
