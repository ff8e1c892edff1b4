/*
 * Shows job careers grouped under collapsible headings and returns the picked career to the
 * caller. Groups are read from CacheJob; when the cache is empty, a GetJobDataTask fills it and
 * the list is read again. Typing in the search box swaps the grouped ListView for a flat list of
 * careers whose names contain the text, and clearing the box swaps back. Each JobModel keeps its
 * own open or closed state in isvis, so recycled rows redraw correctly, and opening one group
 * closes all the others.
 */
package com.fenlalio.news.activity;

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

import com.fenlalio.news.R;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.localdata.CacheJob;
import com.fenlalio.news.model.CareerModel;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.JobModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetJobDataTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists job groups from CacheJob; picking a career finishes with "jobcode" and "jobname" extras.
 * The grouped list returns RESULT_OK, the search list returns 10 and the back arrow returns
 * RESULT_CANCELED.
 */
public class JobCheckActivity extends BaseActivity {

	private TextView top_text, top_right_btn;
	private ImageView top_left_btn;

	/**
	 * Career groups read from CacheJob; each JobModel holds its CareerModel list and its isvis
	 * flag. The background fetch replaces this field, and the adapters still see the new list
	 * because they read the field on every call rather than keeping a copy.
	 */
	private List<JobModel> list;
	/**
	 * Flat search results, rebuilt in place by setlvfilterdata; the filter adapter reads this list
	 * directly, so every change to it must be followed by notifyDataSetChanged.
	 */
	private List<CareerModel> listfilter = new ArrayList<CareerModel>();
	private ListView lv;
	private LVAdapter adapter;
	private LinearLayout lin;
	private ListView lvfilter;
	private int lvIndext;
	private LVFilterAdapter filteradapter;
	private EditText edit;
	private Drawable mIconSearchClear;

	private Button btncancel;

	private float mStartY = 0;
	private float mLastY = 0;

	private Boolean isHis = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_usercenter_job_check);
		// Must be assigned before setlvdata and the isEmpty check below, because both read it.
		list = CacheJob.strtolist(JobCheckActivity.this);

		initview();
		setlvdata();
		// Nothing has filled the cache yet: fetch the career groups into it, then list them.
		if (list.isEmpty()) {
			new GetJobDataTask(this, new AsyncTaskBackListener<CodeMsg>() {
				@Override
				public void onAsyncTaskCallBack(CodeMsg result) {
					list = CacheJob.strtolist(JobCheckActivity.this);
					adapter.notifyDataSetChanged();
				}
			}).execute();
		}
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
				// The empty intent carries no extras.
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});

		lin = (LinearLayout) findViewById(R.id.lin);
		lv = (ListView) findViewById(R.id.lv);
		lvfilter = (ListView) findViewById(R.id.lvfilter);
		lvfilter.setVisibility(View.GONE);

		edit = (EditText) findViewById(R.id.edit);

		// Two watchers are registered on the same box: the first only toggles the clear icon and
		// isHis, and the second switches between the grouped and filtered lists.
		edit.addTextChangedListener(tbxSearch_TextChanged);
		edit.setOnTouchListener(txtSearch_OnTouch);
		edit.addTextChangedListener(watcher);

		btncancel = (Button) findViewById(R.id.btncancel);

		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the text fires the watcher with length 0, which brings back the grouped
				// list.
				edit.setText("");
			}
		});

		adapter = new LVAdapter();
		lv.setAdapter(adapter);

		filteradapter = new LVFilterAdapter();
		lvfilter.setAdapter(filteradapter);
	}

	/**
	 * Shows the grouped list and hides the search results; this runs at start and whenever the
	 * search text becomes empty.
	 */
	private void setlvdata() {
		lv.setVisibility(View.VISIBLE);
		lvfilter.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Scans every career of every group in list order and keeps those whose name contains keyword
	 * as a case-sensitive substring; for keyword "an", careers "Analyst", "Planner" and "Manager"
	 * give only Planner and Manager. Callers never pass an empty keyword, because zero-length text
	 * goes to setlvdata instead.
	 */
	private void setlvfilterdata(String keyword) {
		lv.setVisibility(View.GONE);
		lvfilter.setVisibility(View.VISIBLE);

		// Cleared first so that each keystroke rebuilds the results from the full list instead of
		// narrowing the previous results.
		listfilter.clear();
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).getList().size(); j++) {
				if (list.get(i).getList().get(j).getCareername().contains(keyword)) {
					listfilter.add(list.get(i).getList().get(j));
				}
			}
		}

		filteradapter.notifyDataSetChanged();
	}



	/**
	 * isnull records whether the clear icon is currently off, so the drawable changes only when
	 * the text goes from empty to non-empty or back, not on every keystroke.
	 */
	private TextWatcher tbxSearch_TextChanged = new TextWatcher() {
		private boolean isnull = true;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			if (s.length() == 0) {
				isHis = true;
			} else
				isHis = false;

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

			} else {

				if (isnull) {
					edit.setCompoundDrawablesWithIntrinsicBounds(null, null,
							mIconSearchClear, null);
					isnull = false;
				}
			}

		}
	};

	/**
	 * On ACTION_DOWN this shows the cancel button and focuses the box. On ACTION_UP, a tap in the
	 * rightmost 38 pixels clears the text when the box is non-empty and a right drawable is set;
	 * with a 400-pixel-wide box, left is 362, so a tap at x 370 clears the text and a tap at x 300
	 * does not.
	 */
	private View.OnTouchListener txtSearch_OnTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					int x = (int) event.getX();

					// 判断点击位置是在左边还是右边(右面ICON的部分).
					int left = v.getWidth() - 38;

					// 如果点击的位置在ICON的部分且输入框不为空, 清空输入框.
					if (x > left && !TextUtils.isEmpty(edit.getText())
							&& edit.getCompoundDrawables()[2] != null) {
						edit.setText("");
						// The up event is still passed to the EditText, but with the input type
						// set to TYPE_NULL for that call and then restored; returning true ends
						// handling of this event here.
						int inputType = edit.getInputType();
						edit.setInputType(InputType.TYPE_NULL);
						edit.onTouchEvent(event);
						edit.setInputType(inputType);
						return true;
					}
					break;

				case MotionEvent.ACTION_DOWN:
					btncancel.setVisibility(View.VISIBLE);
					edit.requestFocus();
					break;

				default:
					break;
			}
			// Returning false lets the EditText handle the touch normally, so the cursor and
			// keyboard still respond.
			return false;
		}

	};

	/**
	 * Routes each text change: empty text restores the grouped list, and any other text refilters
	 * on the whole current text.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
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
	 * Flat adapter over listfilter, shown while a search is active.
	 */
	public class LVFilterAdapter extends BaseAdapter {
		private LayoutInflater myInflater = null;

		class ViewHolder2 {
			TextView txt;
		}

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
		public View getView(final int position, View convertView, ViewGroup view) {

			final ViewHolder2 holder;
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

			// The listener is set on every bind so that a recycled row reports its current
			// position, not the one it was first inflated for.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("jobcode", listfilter.get(position)
							.getId());// 职位名称code

					intent.putExtra("jobname", listfilter.get(position)
							.getCareername());// 职位名称

					setResult(10, intent);
					finish();

				}
			});

			return convertView;
		}

	}

		/**
		 * Grouped adapter: each row is a group header plus a container that holds one child view
		 * per career in that group.
		 */
		public class LVAdapter extends BaseAdapter {

			LayoutInflater myInflater = null;
			/**
			 * listlin and listimg each gain one entry per newly inflated row, in step, so index i
			 * in both belongs to the same row; this lets the expand click reach every row view
			 * that exists, including recycled ones that are off screen.
			 */
			List<LinearLayout> listlin = new ArrayList<LinearLayout>();
			List<ImageView> listimg = new ArrayList<ImageView>();
			List<Boolean> listboolean = new ArrayList<Boolean>();

			LayoutInflater myInflaterchild = LayoutInflater
					.from(JobCheckActivity.this);

			class ViewHolder2 {
				ImageView img;
				TextView txt;
				LinearLayout lin;

			}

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
								ViewGroup view) {

				final ViewHolder2 holder;
				if (convertView == null) {
					myInflater = LayoutInflater.from(JobCheckActivity.this);
					convertView = myInflater.inflate(
							R.layout.activity_usercenter_job_check_item, null);
					holder = new ViewHolder2();

					holder.txt = (TextView) convertView.findViewById(R.id.txt);
					holder.img = (ImageView) convertView.findViewById(R.id.img);
					holder.lin = (LinearLayout) convertView
							.findViewById(R.id.lin);
					listimg.add(holder.img);
					listlin.add(holder.lin);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder2) convertView.getTag();
				}

				// Children are rebuilt on every bind because a recycled row may have held another
				// group's careers.
				holder.lin.removeAllViews();
				if (holder.lin.getChildCount() == 0) {

					for (int i = 0; i < list.get(position).getList().size(); i++) {
						View v = myInflater.inflate(
								R.layout.activity_usercenter_job_check_item_child,
								null);
						TextView txt = (TextView) v.findViewById(R.id.txt);
						txt.setText(list.get(position).getList().get(i)
								.getCareername());

						// Copied to a final local so that each click listener captures its own
						// iteration's index.
						final int index = i;
						v.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.putExtra("jobcode", list.get(position)
										.getList().get(index).getId());// 职位名称code

								intent.putExtra("jobname", list.get(position)
										.getList().get(index).getCareername());// 职位名称

								setResult(RESULT_OK, intent);
								finish();

							}
						});

						holder.lin.addView(v);
					}
				}

				holder.txt.setText(list.get(position).getCareergroup());
				// Visibility and the arrow come from the model's isvis rather than from the
				// recycled view, so a row always shows the state of the group it now displays.
				holder.lin
						.setVisibility(list.get(position).getIsvis() ? View.VISIBLE
								: View.GONE);
				holder.img.setImageResource(list.get(position).getIsvis() ? R.drawable.arrow_down
						: R.drawable.arrow_right);

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opening collapses every known row view, clears isvis on every group and
						// then opens this one, so at most one group is marked open. Closing
						// affects only this row.
						if (holder.lin.getVisibility() == View.GONE) {

							// 只展开当前分组, 其余分组全部收起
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

		}
	}
