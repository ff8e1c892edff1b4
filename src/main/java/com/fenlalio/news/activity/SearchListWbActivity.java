/*
 * Shows paged search results for the key and type passed through getIntent, each row with a title,
 * send time, origin and up to three thumbnails. Pulling up at the list end calls
 * getSearchDataFromNetWork with the last row's id as a cursor. For type "4" the returned
 * getListsina page is appended to list, and setdata redraws it through MyAdapter. Tapping a row
 * opens NewDetailActivity for that item's id.
 */
package com.fenlalio.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.model.ModelSearchNews;
import com.fenlalio.news.model.ModelSearch_new;
import com.fenlalio.news.task.SearchNewsTask;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchListWbActivity extends BaseActivity {
	private TextView top_text, top_right_btn;
	private ImageView top_left_btn;
	private PullToRefreshListView lv;
	/**
	 * Grows only by appending pages; its last element's id is the cursor for the next request.
	 */
	private List<ModelSearch_new> list = new ArrayList<ModelSearch_new>();
	private String searchKey = "", type = "";
	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_newlist);
		Intent in = getIntent();
		type = in.getStringExtra("type");
		searchKey = in.getStringExtra("key");
		init();
		setdata();
	}

	/**
	 * onCreate reads the same "type" and "key" extras back, so these names must stay in step with
	 * it.
	 */
	public static Intent getIntent(Activity context, String type, String key) {
		Intent in = new Intent();
		in.setClass(context, SearchListWbActivity.class);
		in.putExtra("type", type);
		in.putExtra("key", key);
		return in;
	}

	private void init() {
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		top_text.setText("更多相关微博");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);
		top_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		lv = (PullToRefreshListView) findViewById(R.id.listview);
		// Only pulling up from the bottom triggers a load, so results arrive page by page.
		lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					// An empty cursor fetches the first page; after that, the last loaded row's id
					// is passed so the next page follows it.
					if (list.size() == 0) {
						getSearchDataFromNetWork("");
					} else {
						getSearchDataFromNetWork(list.get(list.size() - 1)
								.getId());
					}
				}
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		// Enters the refreshing state without a scroll animation, so the listener loads the first
		// page while list is still empty.
		lv.setRefreshing(false);
	}

	/**
	 * Attaches the adapter on the first call and afterwards only signals a data change, because
	 * the adapter reads list directly.
	 */
	public void setdata() {
		if (adapter == null) {
			adapter = new MyAdapter();
			lv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void getSearchDataFromNetWork(String id) {
		// Fetches one page for searchKey and type, starting after id; both callbacks end the
		// refresh state so the list can be pulled again.
		new SearchNewsTask(this, searchKey, type, id,
				new ThreadBackListener<ModelSearchNews>() {

					@Override
					public void success(ModelSearchNews data) {
						lv.onRefreshComplete();
						if (data != null) {
							// Only type "4" results are appended; for any other type list stays
							// unchanged, but the view is still redrawn.
							if (type.equals("4")) {
								if (data.getListsina().size()>0) {
									list.addAll(data.getListsina());
								} else {
									// An empty page means the results are exhausted.
									Toast.makeText(SearchListWbActivity.this, "到底了", Toast.LENGTH_LONG).show();
								}
							}
							setdata();
						}
					}

					@Override
					public void failure(int code, String msg) {
						lv.onRefreshComplete();
					}
				});
	}
	
	/**
	 * Binds list rows to item_search_sina views; getCount follows list, so setdata must run after
	 * list changes.
	 */
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater myInflater = null;

		public MyAdapter() {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				myInflater = LayoutInflater.from(SearchListWbActivity.this);
				convertView = myInflater.inflate(R.layout.item_search_sina,
						null);
				holder = new ViewHolder();
				holder.txt_title = (TextView) convertView
						.findViewById(R.id.txt_title);
				holder.txt_time = (TextView) convertView
						.findViewById(R.id.txt_time);
				holder.txt_from = (TextView) convertView
						.findViewById(R.id.txt_from);
				holder.linbasewbimg = (LinearLayout) convertView
						.findViewById(R.id.linbasewbimg);
				holder.imgbasewb1 = (ImageView) convertView
						.findViewById(R.id.imgbasewb1);
				holder.imgbasewb2 = (ImageView) convertView
						.findViewById(R.id.imgbasewb2);
				holder.imgbasewb3 = (ImageView) convertView
						.findViewById(R.id.imgbasewb3);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// All three thumbnails are hidden first because a recycled view may still show images
			// from another row, and each is shown again only if this row has that many. For
			// example, a row with two thumbnails shows imgbasewb1 and imgbasewb2 and leaves
			// imgbasewb3 hidden.
			holder.imgbasewb1.setVisibility(View.GONE);
			holder.imgbasewb2.setVisibility(View.GONE);
			holder.imgbasewb3.setVisibility(View.GONE);
			if (list.get(position).getThumblist().size() > 0) {
				holder.linbasewbimg.setVisibility(View.VISIBLE);
				if (list.get(position).getThumblist().size() > 0) {
					imageLoader.getInstance().displayImage(
							list.get(position).getThumblist().get(0),
							holder.imgbasewb1, CNApplication.options);
					holder.imgbasewb1.setVisibility(View.VISIBLE);
				}
				if (list.get(position).getThumblist().size() > 1) {
					imageLoader.getInstance().displayImage(
							list.get(position).getThumblist().get(1),
							holder.imgbasewb2, CNApplication.options);
					holder.imgbasewb2.setVisibility(View.VISIBLE);
				}
				if (list.get(position).getThumblist().size() > 2) {
					imageLoader.getInstance().displayImage(
							list.get(position).getThumblist().get(2),
							holder.imgbasewb3, CNApplication.options);
					holder.imgbasewb3.setVisibility(View.VISIBLE);
				}
			} else {
				// Rows with no thumbnails hide the whole image strip.
				holder.linbasewbimg.setVisibility(View.GONE);
			}
			// The title is parsed as HTML, so markup in it is rendered rather than shown as text.
			holder.txt_title.setText(Html.fromHtml(list
					.get(position).getTitle()));
			holder.txt_time.setText(list.get(position).getSendtime());
			holder.txt_from.setText(list.get(position).getOrigin());
			// Tapping a row opens the detail screen and passes only this item's id.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent in = new Intent();
					in.setClass(SearchListWbActivity.this,
							NewDetailActivity.class);

					in.putExtra("id", list.get(position)
							.getId());
					startActivity(in);
				}
			});
			return convertView;
		}

		/**
		 * Holds the row's child views in the view's tag so recycled rows skip the findViewById
		 * lookups.
		 */
		class ViewHolder {
			TextView txt_title, txt_time, txt_from ;
			LinearLayout linbasewbimg;
			ImageView imgbasewb1, imgbasewb2, imgbasewb3;// 图像

		}

	}

}
