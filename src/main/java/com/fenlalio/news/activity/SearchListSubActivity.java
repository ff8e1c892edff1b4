/*
 * Shows paged search results of subscription sources for the key and type passed through
 * getIntent, and lets the user subscribe from each row. Pulling up at the list end calls
 * getSearchDataFromNetWork with the last row's id as a cursor. For type "1" the returned page is
 * appended to list, and setdata redraws it through MyAdapter. A row's button checks login through
 * JugeLogin and stores the row in currentClickIndex and currentbtncheck. getDataFromNetWork then
 * sends the request, and on success it saves the subscriber locally and marks the row. On finish,
 * the subscribed rows are handed back to the caller.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.fragment.NewsTabAdapter;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.database.DBSubscription_my;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelSearchNews;
import com.fenlalio.news.model.ModelSearch_subscriber;
import com.fenlalio.news.model.ModelSubscriber;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.SearchNewsTask;
import com.fenlalio.news.task.TaskOperateSubscription;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.UtilSubscription;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchListSubActivity extends BaseActivity {
	private TextView top_text, top_right_btn;
	private ImageView top_left_btn;
	private PullToRefreshListView lv;
	private LoadingDialog m_Dialog;
	/**
	 * Rows read directly by MyAdapter; the list grows only by appending pages, so its last
	 * element's id is the paging cursor.
	 */
	private List<ModelSearch_subscriber> list = new ArrayList<ModelSearch_subscriber>();
	/**
	 * Both values come from the launching intent; type is also sent with each search, and only
	 * type "1" results are kept here.
	 */
	private String searchKey = "", type = "";
	private MyAdapter adapter;
	private static final int requestCode_sub = 1;
	/**
	 * Row last tapped, which the subscribe callback reads to know which entry to save; it stays -1
	 * until a row is tapped.
	 */
	private int currentClickIndex = -1;
	/**
	 * Button of the row being subscribed, restyled once the request succeeds.
	 */
	private Button currentbtncheck;
	private final int requestCode_login = 2;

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
	public static Intent getIntent(Activity context, String type,String key) {
		Intent in = new Intent();
		in.setClass(context, SearchListSubActivity.class);
		in.putExtra("type", type);
		in.putExtra("key", key);
		return in;
	}

	private void init() {
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		top_text.setText("更多相关订阅");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);
		top_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		lv = (PullToRefreshListView) findViewById(R.id.listview);
		// Only pulling up from the bottom triggers a load, so the list grows page by page.
		lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					// An empty cursor fetches the first page; after that, the id of the last row
					// loaded so far is passed so the next page follows it.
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
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
			}
		});
		// Enters the refreshing state without a scroll animation, so the listener above loads the
		// first page while list is still empty.
		lv.setRefreshing(false);
	}

	/**
	 * Creates and attaches the adapter on the first call, and afterwards only signals a data
	 * change; the adapter reads list itself, so nothing is copied.
	 */
	public void setdata() {
		if (adapter == null) {
			adapter = new MyAdapter();
			lv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void finish() {
		List<ModelSearch_subscriber> listback = new ArrayList<ModelSearch_subscriber>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isSubed()) {
				listback.add(list.get(i));
			}
		}
		if (listback.size() > 0) {
			Intent data = new Intent();
			data.putExtra("list", (Serializable) listback);
			setResult(RESULT_OK, data);
		}
		super.finish();
	}

	/**
	 * Blocks the screen with a non-cancelable dialog until the callback runs. Callers must set
	 * currentClickIndex and currentbtncheck first, because the success path reads both.
	 */
	private void getDataFromNetWork(String id, final String type) {
		m_Dialog = new LoadingDialog(this);
		m_Dialog.setCancelable(false);
		m_Dialog.setMessage("请稍候");
		m_Dialog.show();
		TaskOperateSubscription task = new TaskOperateSubscription(this,
				new AsyncTaskBackListener<CodeMsg>() {

					@Override
					public void onAsyncTaskCallBack(CodeMsg data) {
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
						// The local database and the row state change only when the response code
						// starts with "1" and the operation type is "1"; any other non-null
						// response only shows its code in a toast.
						if (data != null && data.getCode().startsWith("1")&&type.equals("1")) {
							// 订阅成功，保存数据库
							DBSubscription_my dbsub = new DBSubscription_my(SearchListSubActivity.this);
							ModelSubscriber model = new ModelSubscriber();
							model.setOid(list.get(currentClickIndex).getOid());
							model.setSid(list.get(currentClickIndex).getId());
							model.setName(Html.fromHtml(list.get(currentClickIndex).getName()).toString());
							model.setIcon(list.get(currentClickIndex).getIcon());
							dbsub.insertData(model);
							UtilSubscription.setNewsTabAdapterTitlesAndCheckStr(SearchListSubActivity.this);
							list.get(currentClickIndex).setSubed(true);
							currentbtncheck.setText(">>");
							currentbtncheck.setBackground(null);
						}
						if (data != null) {
							CodeToast.showToast(SearchListSubActivity.this, data.getCode());
						}
					}
				}, CNApplication.getUserID(), id,type);
		task.execute();

	}

	/**
	 * Returns true when a user is logged in; otherwise it opens the login screen for a result and
	 * returns false, so the caller does nothing for now.
	 */
	private boolean JugeLogin() {
		if (CNApplication.userModel != null) {
			return true;
		} else {
			Intent in = new Intent();
			in.setClass(this, LoginActivity.class);
			startActivityForResult(in, requestCode_login);
			return false;
		}
	}
	private void getSearchDataFromNetWork(String id) {
		// Fetches one page for searchKey and type, starting after id; both callbacks end the
		// pull-to-refresh state so the list can be pulled again.
		new SearchNewsTask(this, searchKey,type,id,
				new ThreadBackListener<ModelSearchNews>() {

					@Override
					public void success(ModelSearchNews data) {
						lv.onRefreshComplete();
						if (data != null) {
							if (type.equals("1")) {
								if (data.getListsub().size()>0) {
									list.addAll(data.getListsub());
								} else {
									// An empty page means there is nothing more to load.
									Toast.makeText(SearchListSubActivity.this, "到底了", Toast.LENGTH_LONG).show();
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
	 * Binds list rows to item_search_sub views; getCount follows list, so setdata must run after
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
				myInflater = LayoutInflater.from(SearchListSubActivity.this);
				convertView = myInflater.inflate(R.layout.item_search_sub,
						null);
				holder = new ViewHolder();
				holder.imgicon = (ImageView) convertView
						.findViewById(R.id.imgicon);
				holder.txt_name = (TextView) convertView
						.findViewById(R.id.txt_name);
				holder.btncheck = (Button) convertView
						.findViewById(R.id.btncheck);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			imageLoader.getInstance().displayImage(
					list.get(position).getIcon(), holder.imgicon,
					CNApplication.options);
			holder.txt_name.setText(Html.fromHtml(list
					.get(position).getName()));
			// A row shows as subscribed only while a user is logged in, which is why a successful
			// login redraws the list.
			if (list.get(position).isSubed()&& CNApplication.userModel != null) {// 是否已订阅
				holder.btncheck.setText(">>");
				holder.btncheck.setBackground(null);
			} else {
				// Recycled views may still carry another row's subscribed style, so the default
				// caption and border are restored here.
				holder.btncheck.setText("订阅");
				holder.btncheck
						.setBackgroundResource(R.drawable.lin_onepx_border_blue_white);
			}
			// Tapping the row opens the source screen with a ModelSubscriber built from the row;
			// oids starting with "15" go to Subscriber_MediaWbActivity and all others go to
			// Subscriber_MediaActivity.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ModelSubscriber model = new ModelSubscriber();
					model.setOid(list.get(position).getOid());
					model.setSid(list.get(position).getId());
					model.setName(Html.fromHtml(
							list.get(position).getName()).toString());
					model.setIcon(list.get(position).getIcon());

					Intent in = new Intent();
					if (list.get(position).getOid()
							.startsWith("15")) {
						in.setClass(SearchListSubActivity.this,
								Subscriber_MediaWbActivity.class);
					} else {
						in.setClass(SearchListSubActivity.this,
								Subscriber_MediaActivity.class);
					}
					in.putExtra("model", model);
					// Tells the opened screen whether this oid is already among
					// NewsTabAdapter.titles.
					in.putExtra("ischeck", UtilSubscription
							.isSub(NewsTabAdapter.titles, list.get(position).getOid()));
					startActivityForResult(in, requestCode_sub);
					currentClickIndex = position;
				}
			});
			// Subscribes only when a user is logged in and the row is not yet subscribed; the
			// index and button are stored before the request so that its callback can update them.
			holder.btncheck.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (JugeLogin()) {
						currentClickIndex = position;
						if (!list.get(position).isSubed()) {
							currentbtncheck = holder.btncheck;
							getDataFromNetWork(list.get(position).getOid(),"1");// 订阅
						}
					}
				}

			});
			return convertView;
		}

		class ViewHolder {
			TextView txt_name;// 标题
			ImageView imgicon;
			Button btncheck;
		}

	}
	/**
	 * Only the login result is handled: after a successful login the list is redrawn so subscribed
	 * rows switch to their subscribed look.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case requestCode_login:
			if (resultCode == Activity.RESULT_OK) {
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
