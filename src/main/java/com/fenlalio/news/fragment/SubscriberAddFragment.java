/*
 * Shows subscribable sources grouped into categories, read from a cached JSON string, and lets the
 * user subscribe, unsubscribe, search and open a source. onCreate fills list with the categories
 * and listlv with the first category's items. onCreateView then builds one clickable text tab per
 * category; a tab click swaps listlv to that category and refreshes MyAdapter. Each row decides
 * its checked icon by looking up the shared string NewsTabAdapter.checkstr, which UtilSubscription
 * rebuilds after every change. Changes go through getDataFromNetWork or the local hot-item cache,
 * and notiHD then posts a message to the Handler given to the constructor.
 */
package com.fenlalio.news.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenlalio.news.LoginActivity;
import com.fenlalio.news.R;
import com.fenlalio.news.Subscriber_MediaActivity;
import com.fenlalio.news.Subscriber_MediaWbActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.BitmapOpt;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.FileOpt;
import com.fenlalio.news.common.InputHide;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.db.DBSubscription_my;
import com.fenlalio.news.localdata.CacheSubscribeAll;
import com.fenlalio.news.localdata.CacheTuijianSub_Del;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelSubscriber;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.TaskOperateSubscription;
import com.fenlalio.news.task.json.JsonSubscribeAll;
import com.fenlalio.news.util.UtilSubscription;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SubscriberAddFragment extends Fragment {


	/**
	 * Categories; each holds its own item list, returned by getList.
	 */
	private List<ModelSubscriber> list = new ArrayList<ModelSubscriber>();
	/**
	 * Tabs kept in the same order as list, so a tab's index is also its category index.
	 */
	private List<TextView> listtxt = new ArrayList<TextView>();
	/**
	 * Rows currently shown: either one category's items or a search result across all categories.
	 */
	private List<ModelSubscriber> listlv = new ArrayList<ModelSubscriber>();
	private MyAdapter adapter;
	private List<ModelSubscriber> listmy = new ArrayList<ModelSubscriber>();
	private ProgressDialog m_pDialog;
	private Handler HD;
	private int index;
	/**
	 * Selected tab, used to restore that category's items when the search key is cleared.
	 */
	private int currentcheckindex = 0;
	/**
	 * Current search key; while it is non-empty, rows get a type badge.
	 */
	private String filder = "";
	/**
	 * Equals 10001, the request code used when opening a source's detail screen.
	 */
	private final int requestCode_detail = 10 * 1000 + 1;
	/**
	 * Row last tapped; the network callback reads listlv at this index, so it must still point at
	 * the row that started the request.
	 */
	private int listindex = -1;
	private ListView lv;
	private ScrollView slview;
	private ImageView img;

	public SubscriberAddFragment() {
	}

	@SuppressLint("ValidFragment")
	public SubscriberAddFragment(int index, Handler HD) {
		this.index = index;
		this.HD = HD;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments must be set before onCreate, and the "index" value replaces the one passed to
		// the two-argument constructor.
		index = this.getArguments().getInt("index");
		super.onCreate(savedInstanceState);
		list = JsonSubscribeAll.json(CacheSubscribeAll.getData(getActivity())); 
		UtilSubscription.setNewsTabAdapterCheckStr(getActivity());
		// With an empty cache there are no categories, and listlv stays an empty list, so the
		// adapter shows nothing.
		if (list.size() > 0) {
			listlv = list.get(0).getList();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_subscribe_add, null);

		LinearLayout lin = (LinearLayout) view.findViewById(R.id.lin);
		TextView txt = (TextView) view.findViewById(R.id.txt);
		listtxt.clear();
		for (int i = 0; i < list.size(); i++) {
			final int position = i;
			TextView t = new TextView(getActivity());
			// Layout params and gravity are copied from the template view txt so that every
			// generated tab is laid out like it.
			t.setLayoutParams(txt.getLayoutParams());
			t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			t.setTextColor(Color.parseColor("#acacac"));
			t.setText(list.get(i).getLbname());
			t.setGravity(txt.getGravity());
			t.setVisibility(View.VISIBLE);
			// The first tab starts highlighted because listlv starts as category 0's items.
			if (i == 0) {
				t.setTextColor(Color.parseColor("#34A9DA"));
				t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			}
			t.setClickable(true);

			t.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Every tab is reset to the normal grey 18sp style before the clicked one gets
					// the blue 20sp style, so only one tab looks selected.
					for (int k = 0; k < listtxt.size(); k++) {
						listtxt.get(k).setTextColor(Color.parseColor("#acacac"));
						listtxt.get(k).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					}
					listtxt.get(position).setTextColor(Color.parseColor("#34A9DA"));
					listtxt.get(position).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					currentcheckindex = position;
					listlv = list.get(position).getList();
					adapter.notifyDataSetChanged();
				}
			});
			lin.addView(t);
			listtxt.add(t);
		}
		lv = (ListView) view.findViewById(R.id.listview);
		lv.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// State 1 is AbsListView's touch-scroll state, so the keyboard is hidden as soon
				// as the user starts dragging the list.
				if (scrollState == 1) {
					InputHide.setInputHide(getActivity(), view);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		slview = (ScrollView) view.findViewById(R.id.slview);
		img = (ImageView) view.findViewById(R.id.img);
		adapter = new MyAdapter();
		lv.setAdapter(adapter);
		return view;
	}
	public void RefreashData() {
		if (CNApplication.userModel != null) {
			UtilSubscription.setNewsTabAdapterTitlesAndCheckStr(getActivity());
			// A logged-in user gets checkstr rebuilt from stored subscriptions; after logout it is
			// cleared, so every row shows the unsubscribed icon.
			adapter.notifyDataSetChanged();
		} else {
			NewsTabAdapter.checkstr = "";
			adapter.notifyDataSetChanged();
		}
	}
	public void notiHD() {
		Message message = new Message();
		message.obj = "";
		// With no Handler set, the notification is dropped.
		if (HD != null) {
			HD.sendMessage(message);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Subscribes ("1") or unsubscribes ("0") the item at listindex on the server,
	 * then updates the local subscription data.
	 */
	private void getDataFromNetWork(String oid, final String type) {
		// The dialog cannot be cancelled, which blocks further taps until the callback dismisses
		// it.
		m_pDialog = new ProgressDialog(getActivity());
		m_pDialog.setCancelable(false);
		m_pDialog.setMessage("");
		m_pDialog.show();
		TaskOperateSubscription task = new TaskOperateSubscription(getActivity(), new AsyncTaskBackListener<CodeMsg>() {

			@Override
			public void onAsyncTaskCallBack(CodeMsg codeMsg) {
				if (m_pDialog != null && m_pDialog.isShowing()) {
					m_pDialog.dismiss();
				}
				// A result code starting with "1" counts as success; only then is the local
				// database changed, for example "1" inserts the row at listindex and "0" deletes
				// it by oid and records the oid in the removal cache.
				if (codeMsg != null && codeMsg.getCode().startsWith("1")) {
					if (type.equals("1")) {
						DBSubscription_my db = new DBSubscription_my(getActivity());
						db.insertData(listlv.get(listindex));
					} else if (type.equals("0")) {
						DBSubscription_my db = new DBSubscription_my(getActivity());
						db.deletebyoid(listlv.get(listindex).getOid());
						CacheTuijianSub_Del.savemodel(getActivity(), listlv.get(listindex).getOid());
					}
					// checkstr is rebuilt after the database change so the adapter redraw shows
					// the new subscribed state.
					UtilSubscription.setNewsTabAdapterTitlesAndCheckStr(getActivity());
					adapter.notifyDataSetChanged();
					notiHD();
				}
				// The toast is shown for any non-null result, whether it succeeded or not.
				if (codeMsg != null) {
					CodeToast.showToast(getActivity(), codeMsg.getCode());
				}
			}
		}, CNApplication.getUserID(), oid, type);
		task.execute();
	}
	public void setsearch(String key) {
		filder = key;
		// A non-empty key searches every category and hides the tab strip; an empty key restores
		// the selected category, which needs list to have at least one entry.
		if (key.length() > 0) {
			listlv = UtilSubscription.getListBySearch(list, key);

			// With no matches the list is hidden and img is shown in its place.
			if (listlv.size() == 0) {
				img.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
			} else {
				lv.setVisibility(View.VISIBLE);
				img.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
			slview.setVisibility(View.GONE);
		} else {
			InputHide.setInputHide(getActivity(), lv);
			lv.setVisibility(View.VISIBLE);
			img.setVisibility(View.GONE);
			slview.setVisibility(View.VISIBLE);
			listlv = list.get(currentcheckindex).getList();
			adapter.notifyDataSetChanged();
		}

	}
	/**
	 * Fades an image in only the first time it is displayed.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so the set of already-faded URIs is shared by every adapter and kept for the
		 * life of the process.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The fade runs only on a URI's first successful load; later loads of the same URI
				// show without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater myInflater = null;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		@Override
		public int getCount() {
			// The row count follows whatever listlv currently points to, so every swap of listlv
			// must be followed by notifyDataSetChanged.
			return listlv.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder viewHolder;
			// Recycled rows reuse the ViewHolder stored in the tag instead of looking up the child
			// views again.
			if (convertView == null) {
				myInflater = LayoutInflater.from(getActivity());
				convertView = myInflater.inflate(R.layout.activity_subscribe_add_item, null);
				viewHolder = new ViewHolder();
				viewHolder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
				viewHolder.imgcheck = (ImageView) convertView.findViewById(R.id.imgcheck);
				viewHolder.imgicon = (ImageView) convertView.findViewById(R.id.imgicon);
				viewHolder.imgcheck.setClickable(true);
				viewHolder.imglx = (ImageView) convertView.findViewById(R.id.imglx);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.txt_name.setText(listlv.get(position).getName());
			// Icons are cached on disk under the MD5 of the icon URL plus ".png"; a cached file is
			// decoded and shrunk with BitmapOpt.small instead of being downloaded.
			String filepath = CNApplication.SaveFilePath_IMG + MD5.md5(listlv.get(position).getIcon()) + ".png";
			if (FileOpt.FileIsexit(filepath)) {
				Bitmap bitmap = BitmapFactory.decodeFile(filepath);
				bitmap = BitmapOpt.small(bitmap);
				viewHolder.imgicon.setImageBitmap(bitmap);
			} else {
				ImageLoader.getInstance().displayImage(listlv.get(position).getIcon(), viewHolder.imgicon, CNApplication.options, new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage != null) {
							ImageView imageView = (ImageView) view;
							imageView.setImageBitmap(loadedImage);
							// The file name uses the MD5 of imageUri, which is the icon URL passed
							// to displayImage, so the next bind finds the file at the path built
							// above.
							FileOpt.saveImage(loadedImage, CNApplication.SaveFilePath_IMG, MD5.md5(imageUri) + ".png");
						}
					}
				});
			}

			// The trailing "_" keeps a shorter oid from matching a longer one: with checkstr
			// "123_456_", oid "12" looks for "12_" and is not found.
			if (NewsTabAdapter.checkstr.contains(listlv.get(position).getOid() + "_")) {
				viewHolder.imgcheck.setImageResource(R.drawable.icon_ydy);
			} else {
				viewHolder.imgcheck.setImageResource(R.drawable.icon_dy);
			}

			// Oids starting with "15" or "16" each get their own badge, but only during a search;
			// other rows have their badge cleared so a recycled view shows none.
			if (listlv.get(position).getOid().startsWith("15") && filder.length() > 0) {
				viewHolder.imglx.setImageResource(R.drawable.umeng_socialize_sina_on);
			} else if (listlv.get(position).getOid().startsWith("16") && filder.length() > 0) {
				viewHolder.imglx.setImageResource(R.drawable.umeng_socialize_wechat);
			} else {
				viewHolder.imglx.setImageBitmap(null);
			}

			// Listeners are set again on every bind so the captured position matches the row this
			// recycled view now shows.
			viewHolder.imgcheck.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CNApplication.userModel == null) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), LoginActivity.class);
						startActivity(intent);
					} else {
						listindex = position;
						// A hot item is toggled only in the local removal cache, with no server
						// request.
						if (UtilSubscription.isexsitHot(getActivity(), listlv.get(position).getOid())) {
							CacheTuijianSub_Del.savemodel(getActivity(), listlv.get(position).getOid());
							UtilSubscription.setNewsTabAdapterTitlesAndCheckStr(getActivity());
							adapter.notifyDataSetChanged();
							notiHD();
						} else {
							// The request type follows the current state: an oid already in
							// checkstr sends "0" to unsubscribe, otherwise "1" to subscribe.
							getDataFromNetWork(listlv.get(position).getOid(), NewsTabAdapter.checkstr.contains(listlv.get(position).getOid() + "_") ? "0" : "1");
						}
					}

				}
			});

			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listindex = position;
					InputHide.setInputHide(getActivity(), v);
					Intent intent = new Intent();
					// Oids starting with "15" open Subscriber_MediaWbActivity and all others open
					// Subscriber_MediaActivity; both receive the model and whether it is
					// subscribed according to NewsTabAdapter.titles.
					if (listlv.get(position).getOid().startsWith("15")) {
						intent.setClass(getActivity(), Subscriber_MediaWbActivity.class);
					} else {
						intent.setClass(getActivity(), Subscriber_MediaActivity.class);
					}
					intent.putExtra("model", (Serializable) listlv.get(position));
					intent.putExtra("ischeck", UtilSubscription.isSub(NewsTabAdapter.titles, listlv.get(position).getOid()));
					startActivityForResult(intent, requestCode_detail);
				}
			});

			return convertView;
		}
		class ViewHolder {
			TextView txt_name;
			ImageView imgcheck;
			ImageView imgicon;
			ImageView imglx;
		}
	}
}
