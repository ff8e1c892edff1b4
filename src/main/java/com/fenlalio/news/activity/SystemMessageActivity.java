/*
 * Shows system notifications from a local cache in a pull-to-refresh list, fetches newer ones when
 * the list is pulled down, and lets the user subscribe to subscription accounts attached to a
 * message. The activity and its adapter share one list object, localSysMessageList, so adding to
 * or clearing it and then calling notifyDataSetChanged is how the screen is updated. Each fetch
 * saves the new max id and the whole merged list back to the cache together. Subscribing shows a
 * blocking dialog, runs a server task, and on success records the account in the local
 * subscription database so the row's subscribe button disappears on the next bind.
 */
package com.fenlalio.news.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.CustomProgressDialog;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.database.DBSubscription_my;
import com.fenlalio.news.localdata.CacheIfHasNewMessage;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.localdata.CacheSystemMessage;
import com.fenlalio.news.localdata.CacheSystemMessageMaxId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelSubscriber;
import com.fenlalio.news.model.SystemMessageSubscription;
import com.fenlalio.news.model.SystemMessageType;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetSystemMessageTask;
import com.fenlalio.news.task.TaskOperateSubscription;
import com.fenlalio.news.util.UtilSubscription;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends BaseActivity {
	private PullToRefreshListView listViewMessage;
	private TextView top_text, top_right_btn;
	private ImageView top_left_btn;
	private MyListViewAdapter adapter;
	private ImageLoader imageLoader;
	private LayoutInflater flater;
	private LoadingDialog m_Dialog;
	private CustomProgressDialog m_pDialog;
	private List<SystemMessageType> localSysMessageList;
	/**
	 * Overwritten in getView with the subscriptions of whichever row was bound last; it is not a
	 * list of all subscriptions.
	 */
	private List<SystemMessageSubscription> subscriptionList;// 订阅号列表
	private String maxId;
	private LinearLayout lin_null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initview looks up views by id, so it has to run after the layout is set.
		setContentView(R.layout.activity_sysmessage);
		initview();
	}

	private void getDataFromNetWork() {
		// The max id is reread from the cache on every refresh and passed to the task together
		// with the current time in whole seconds (for example 1700000000123 ms becomes
		// "1700000000") and the session id.
		maxId = CacheSystemMessageMaxId.getData(getApplicationContext());
		new GetSystemMessageTask(SystemMessageActivity.this,
				new AsyncTaskBackListener<List<SystemMessageType>>() {

					@Override
					public void onAsyncTaskCallBack(List<SystemMessageType> all) {
						// The first element's id becomes the next maxId, so the task must return
						// newest first. New items are inserted at the front of the shared list that
						// the adapter also holds, so notifyDataSetChanged is enough.
						if (null != all && all.size() > 0) {
							localSysMessageList.addAll(0, all);
							CacheSystemMessageMaxId.saveData(
									SystemMessageActivity.this, all.get(0)
											.getGsmId());
							CacheSystemMessage.saveList(
									SystemMessageActivity.this,
									localSysMessageList);
							adapter.notifyDataSetChanged();
							// 判断是否显示
							if (localSysMessageList.size() < 1) {
								lin_null.setVisibility(View.VISIBLE);
								listViewMessage.setVisibility(View.GONE);
							} else {
								lin_null.setVisibility(View.GONE);
								listViewMessage.setVisibility(View.VISIBLE);
							}
						}
						// Runs whether or not anything arrived, so the pull header is closed even
						// when the result is null or empty.
						listViewMessage.setRefreshing(true);
						listViewMessage.onRefreshComplete();
					}
				}, maxId, String.valueOf(System.currentTimeMillis() / 1000),
				CacheSessionId.getData(getApplicationContext())).execute();
	}

	private void initview() {
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		top_text.setText("系统通知");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.VISIBLE);
		top_right_btn.setText("清空");

		listViewMessage = (PullToRefreshListView) findViewById(R.id.lvsysmessage);

		localSysMessageList = new ArrayList<SystemMessageType>();
		subscriptionList = new ArrayList<SystemMessageSubscription>();
		flater = LayoutInflater.from(this);
		// Opening the screen counts as reading the notifications, so the new-message flag is reset
		// before anything is shown.
		CacheIfHasNewMessage.saveData(getApplicationContext(), false);// 清除有新消息标记
		localSysMessageList.clear();
		// The cached list replaces the empty list created above, and the adapter is given this
		// same object; later changes to localSysMessageList are therefore visible to the adapter.
		localSysMessageList = CacheSystemMessage.getList(getApplicationContext());
		adapter = new MyListViewAdapter(localSysMessageList);
		// 无数据时显示
		lin_null = (LinearLayout) findViewById(R.id.lin_null);
		// 判断是否显示
		if (localSysMessageList.size() < 1) {
			lin_null.setVisibility(View.VISIBLE);
			listViewMessage.setVisibility(View.GONE);
		} else {
			lin_null.setVisibility(View.GONE);
			listViewMessage.setVisibility(View.VISIBLE);
		}
		listViewMessage.setAdapter(adapter);
		// Only pulling from the top is enabled, and a top pull is what triggers a fetch in
		// onRefresh.
		listViewMessage.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listViewMessage.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The last-updated label shows the time of this pull as an abbreviated date and
				// time.
				String label = DateUtils.formatDateTime(
						SystemMessageActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (listViewMessage.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					getDataFromNetWork();// 下拉，获取新消息
				} else if (listViewMessage.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
				}
			}

		});
		// Puts the list into the refreshing state when the screen opens, without animating the
		// header into view.
		listViewMessage.setRefreshing(false);
		top_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SystemMessageActivity.this.finish();

			}
		});
		// 清空本地
		top_right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CKMsgDialog dialog = new CKMsgDialog(SystemMessageActivity.this);
				dialog.setCancelButtonVisible(View.VISIBLE);
				dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);
				// Cancel does nothing; confirming removes the cached messages and then empties the
				// shared in-memory list so that the adapter shows no rows.
				dialog.show("取消", "确定", "确定清空吗？", "提示", new CKMsgDialog.CKOnCancelListener() {
					@Override
					public void onCancel() {
					}
				}, new CKMsgDialog.CKOnOKListener() {
					@Override
					public void onOk() {
						CacheSystemMessage.clear(SystemMessageActivity.this);
						localSysMessageList.clear();
						adapter.notifyDataSetChanged();
						Toast.makeText(SystemMessageActivity.this, "清空成功!",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});

	}

	/**
	 * Binds each message to a recycled row and rebuilds that row's subscription strip on every
	 * bind.
	 */
	class MyListViewAdapter extends BaseAdapter {
		private List<SystemMessageType> list = new ArrayList<SystemMessageType>();

		public MyListViewAdapter(List<SystemMessageType> list) {
			// Keeps the caller's list rather than a copy; the default ArrayList from the field
			// initializer is discarded.
			this.list = list;
		}

		public View getView(final int position, View view, ViewGroup arg2) {
			ViewHolder holder = null;
			// A recycled row already carries its ViewHolder as its tag, so its child views are not
			// looked up again.
			if (view != null) {
				holder = (ViewHolder) view.getTag();
			} else {
				view = flater.inflate(R.layout.list_item_sysmessage, null);
				holder = new ViewHolder();
				holder.imgFace = (ImageView) view.findViewById(R.id.imgface);
				holder.layoutsubscribe = (LinearLayout) view
						.findViewById(R.id.layoutsubscribe);
				holder.subscribecontent = (TextView) view
						.findViewById(R.id.subscribecontent);
				holder.time = (TextView) view.findViewById(R.id.time);
				holder.typename = (TextView) view.findViewById(R.id.typename);
				view.setTag(holder);
			}
			holder.subscribecontent.setText(list.get(position).getContent());
			// Appending "000" to the creation time multiplies it by 1000 as text; for example
			// 1700000000 becomes "1700000000000" before it is formatted.
			holder.time.setText(DateOpt.LongToMMddHHMMStr((list.get(position)
					.getCreateTime() + "000")));
			holder.typename.setText("系统通知");
			// 设置订阅号
			holder.layoutsubscribe.removeAllViews();
			subscriptionList = list.get(position).getSubscriptionList();
			// 有订阅号
			if (subscriptionList != null && subscriptionList.size() > 0) {
				for (int i = 0; i < subscriptionList.size(); i++) {
					final int finalI = i;
					final SystemMessageSubscription sub = subscriptionList.get(i);
					final int finalposition = position;
					View viewItem = flater.inflate(R.layout.list_item_subscribe,
							null);
					LinearLayout itemClick = (LinearLayout) viewItem
							.findViewById(R.id.subscriptionitem);
					ImageView subscriptionimg = (ImageView) viewItem
							.findViewById(R.id.subscribeimg);
					TextView subscriptionname = (TextView) viewItem
							.findViewById(R.id.subscribename);
					TextView subscribe = (TextView) viewItem
							.findViewById(R.id.subscribe);
					imageLoader.getInstance().displayImage(
							subscriptionList.get(i).getIcon(), subscriptionimg,
							CNApplication.options);
					subscriptionname.setText(subscriptionList.get(i).getName());
					final String Oid = sub.getOid();
					// The subscribe button is shown only for accounts the local check reports as
					// not yet subscribed; after a successful subscribe, notifyDataSetChanged
					// reruns this check and hides it.
					if (UtilSubscription.isSub(Oid, SystemMessageActivity.this)) {// 已订阅
						subscribe.setVisibility(View.GONE);
					} else {// 未订阅
						subscribe.setVisibility(View.VISIBLE);
						subscribe.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The subscription is looked up again by row position and index
								// when the click happens, not taken from the captured sub.
								SystemMessageSubscription subs = list.get(finalposition)
										.getSubscriptionList().get(finalI);
								subscribe(Oid, subs.getName(),
										subs.getIcon());
							}
						});
					}
					holder.layoutsubscribe.addView(itemClick);
				}
				holder.layoutsubscribe.setVisibility(View.VISIBLE);
				// Rows that have subscriptions show the type label in grey.
				holder.typename.setTextColor(Color.parseColor("#9C9C9C"));
			} else {
				holder.layoutsubscribe.setVisibility(View.GONE);
			}
			return view;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the message object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}

	/**
	 * 订阅
	 * 
	 * @param oid
	 *            订阅源ID
	 */
	public void subscribe(String oid, String name, String iconurl) {
		// Type "1" is the value the callback treats as a subscribe request.
		getDataFromNetWork(oid, name, iconurl, "1");
	}

	private void getDataFromNetWork(final String oid, final String name,
			final String iconurl, final String type) {
		// The dialog cannot be cancelled, so the user waits until the callback dismisses it.
		m_Dialog = new LoadingDialog(SystemMessageActivity.this);
		m_Dialog.setCancelable(false);
		m_Dialog.setMessage("请稍候");
		m_Dialog.show();

		new TaskOperateSubscription(SystemMessageActivity.this,
				new AsyncTaskBackListener<CodeMsg>() {

					@Override
					public void onAsyncTaskCallBack(CodeMsg code) {
						if (m_Dialog != null && m_Dialog.isShowing())
							m_Dialog.dismiss();
						if (null != code) {
							// Any code that begins with "1" counts as success; for example "100"
							// passes and "200" does not.
							if (code.getCode().startsWith("1")) {
								if (type.equals("1")) {// 订阅
									// A local record of the account is written so that isSub
									// reports it as subscribed, and the news tab titles are
									// rebuilt to include it.
									DBSubscription_my db = new DBSubscription_my(
											SystemMessageActivity.this);
									ModelSubscriber model = new ModelSubscriber();
									model.setOid(oid);
									model.setName(name);
									model.setIcon(iconurl);
									db.insertData(model);
									UtilSubscription
											.setNewsTabAdapterTitlesAndCheckStr(SystemMessageActivity.this);
									adapter.notifyDataSetChanged();
								}
							}
						}
						// The toast is shown for every non-null code, on both success and failure.
						if (null != code) {
							CodeToast.showToast(SystemMessageActivity.this,
									code.getCode());
						}
					}
				}, CNApplication.getUserID(), oid, type).execute();
	}

	/**
	 * Holds a row's child views in the row's tag so that getView can reuse them.
	 */
	class ViewHolder {
		private ImageView imgFace;
		private LinearLayout layoutsubscribe;
		private TextView subscribecontent;
		private TextView time;
		private TextView typename;
	}
}
