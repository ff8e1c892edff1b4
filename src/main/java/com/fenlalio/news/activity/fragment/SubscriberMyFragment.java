/*
 * Shows the user's own subscriptions as a list in which each row can be unsubscribed or opened in
 * a detail screen. The list is reloaded from UtilSubscription in onCreate, in RefreashData and
 * after every successful change. Each change also rebuilds the news tab titles, calls
 * notifyDataSetChanged and posts an empty message to the handler given to the two-argument
 * constructor, so the sibling page can refresh. listindex records the row last touched: the
 * unsubscribe button and the row click set it before any request starts, because the network
 * callback and onActivityResult read list.get(listindex).
 */
package com.fenlalio.news.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.Subscriber_MediaActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.BitmapOpt;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.FileOpt;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.database.DBSubscription_my;
import com.fenlalio.news.localdata.CacheTuijianSub_Del;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelSubscriber;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.TaskOperateSubscription;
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

public class SubscriberMyFragment extends Fragment {
	/**
	 * Page position; the value read from the arguments in onCreate replaces the one passed to the
	 * constructor.
	 */
	private int index;
	private ListView lv;
	private List<ModelSubscriber> list = new ArrayList<ModelSubscriber>();
	/**
	 * Null when the no-argument constructor is used, which is why notiHD checks it before sending.
	 */
	private Handler HD;
	private MyAdapter adapter;
	private LoadingDialog m_Dialog;

	public SubscriberMyFragment() {
	}

	public SubscriberMyFragment(int index, Handler hdset) {
		this.index = index;
		this.HD = hdset;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null unless setArguments was called before the fragment was attached,
		// so callers must supply a Bundle holding "index", as SubscriberTabAdapter.getItem does.
		index = getArguments().getInt("index");
		list = UtilSubscription.getSubscriberMyFragmentList(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_subscribe_my, null);
		lv = (ListView) rootView.findViewById(R.id.listview);
		adapter = new MyAdapter();
		lv.setAdapter(adapter);

		return rootView;
	}

	/**
	 * Called by SubscriberTabAdapter when the add page reports a change. The list is replaced
	 * before notifyDataSetChanged so that getCount reads the new size. adapter must already exist,
	 * so onCreateView must have run.
	 */
	public void RefreashData() {
		list = UtilSubscription.getSubscriberMyFragmentList(getActivity());
		UtilSubscription.setNewsTabAdapterTitlesAndCheckStr(getActivity());
		adapter.notifyDataSetChanged();
	}

	/**
	 * In SubscriberTabAdapter this reaches myHandlermy, which refreshes the add page; the message
	 * carries no data.
	 */
	public void notiHD() {
		Message msg = new Message();
		msg.obj = "";
		if (HD != null) {
			HD.sendMessage(msg);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the detail screen started at the row click counts. If the
		// row's oid is now found in NewsTabAdapter.titles, the request uses status "0", which on
		// success deletes it from DBSubscription_my; otherwise it uses "1", which inserts it.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == requestCode_detail) {
			boolean isexsit = UtilSubscription.isSub(NewsTabAdapter.titles,
					list.get(listindex).getOid());
			if (isexsit) {
				getDataFromNetWork(list.get(listindex).getOid(), "0");
			} else {
				getDataFromNetWork(list.get(listindex).getOid(), "1");
			}
		}

	}

	/**
	 * Reads the outer list field directly, so assigning a new list and calling
	 * notifyDataSetChanged is enough to change what is shown.
	 */
	public class MyAdapter extends BaseAdapter { // ListViewAdapter
		private LayoutInflater myInflater = null;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the model; callers needing the row's data index into list.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {

			ViewHolder holder = null;
			// A new row is inflated and its views cached in a ViewHolder tag; a recycled row
			// reuses that tag, so every view must be reset below.
			if (convertView == null) {
				myInflater = LayoutInflater.from(getActivity());
				convertView = myInflater.inflate(
						R.layout.activity_subscribe_add_item, null);

				holder = new ViewHolder();
				holder.txt_name = (TextView) convertView
						.findViewById(R.id.txt_name);
				holder.imgcheck = (Button) convertView
						.findViewById(R.id.imgcheck);
				holder.imgicon = (ImageView) convertView
						.findViewById(R.id.imgicon);

				holder.imgcheck.setClickable(true);
				holder.imglx = (ImageView) convertView.findViewById(R.id.imglx);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.txt_name.setText(list.get(position).getName());
			// The cache name is the MD5 of the icon URL plus ".cnc" in the image folder, the same
			// name saveImage writes in the listener below, so an icon downloaded once is later
			// read from disk.
			String img_path = CNApplication.SaveFilePath_IMG
					+ MD5.md5(list.get(position).getIcon()) + ".cnc";
			// The final branch clears the badge, because a recycled row would otherwise keep the
			// badge of the row it last showed.
			if (list.get(position).getOid().startsWith("15"))// 15 表示新浪微博
			{
				holder.imglx.setImageResource(R.drawable.umeng_socialize_sina_on);
			} else if (list.get(position).getOid().startsWith("16"))// 16
																	// 表示微信公众号
			{
				holder.imglx.setImageResource(R.drawable.umeng_socialize_wechat);
			} else {
				holder.imglx.setImageBitmap(null);
			}
			if (FileOpt.FileIsexit(img_path)) {
				Bitmap img = BitmapFactory.decodeFile(img_path);
				// Decoded file bitmaps are passed through BitmapOpt.small before display.
				img = BitmapOpt.small(img);
				holder.imgicon.setImageBitmap(img);
			} else {
				// On a cache miss the loader fetches the URL and, once loading completes, sets the
				// bitmap and saves it under the cache name, so the next bind of this row takes the
				// file branch.
				ImageLoader.getInstance().displayImage(
						list.get(position).getIcon(), holder.imgicon,
						CNApplication.options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								if (loadedImage != null) {
									ImageView imageView = (ImageView) view;
									imageView.setImageBitmap(loadedImage);
									FileOpt.saveImage(loadedImage,
											CNApplication.SaveFilePath_IMG,
											MD5.md5(imageUri) + ".cnc");
								}
							}
						});
			}

			// Every row here is a current subscription, so the button is always styled and
			// labelled as an unsubscribe action.
			holder.imgcheck
					.setBackgroundResource(R.drawable.lin_onepx_corner_to_gray_bg_white);
			holder.imgcheck.setTextColor(Color.parseColor("#cccccc"));
			holder.imgcheck.setText("取消订阅");
			holder.imgcheck.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Set first so that the later network callback acts on this row.
					listindex = position;
					// For an oid that isexsitHot reports, unsubscribing is local only: the oid
					// goes to CacheTuijianSub_Del, the tab titles and list are rebuilt and the
					// sibling is notified, with no request. Any other oid goes through
					// getDataFromNetWork with status "0".
					if (UtilSubscription.isexsitHot(getActivity(), list.get(
							position).getOid())) {
						CacheTuijianSub_Del.savemodel(getActivity(), list
								.get(position).getOid());
						UtilSubscription
								.setNewsTabAdapterTitlesAndCheckStr(getActivity());
						list = UtilSubscription
								.getSubscriberMyFragmentList(getActivity());
						adapter.notifyDataSetChanged();
						notiHD();
					} else {
						getDataFromNetWork(list.get(position).getOid(), "0");
					}
				}
			});

			// Opens Subscriber_MediaActivity with the row's model (cast to Serializable) and
			// ischeck true; its result returns to onActivityResult under requestCode_detail.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listindex = position;
					Intent it = new Intent();
					it.setClass(getActivity(), Subscriber_MediaActivity.class);
					it.putExtra("model", (Serializable) list.get(position));
					it.putExtra("ischeck", true);
					startActivityForResult(it, requestCode_detail);
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView txt_name;
			Button imgcheck;
			ImageView imgicon;
			ImageView imglx;
		}

	}

	/**
	 * Lets onActivityResult tell this fragment's detail result apart from others.
	 */
	private final int requestCode_detail = 10001;
	/**
	 * -1 until a row is tapped; every path that reads it runs after a tap has set it.
	 */
	private int listindex = -1;

	/**
	 * Fades an image in only the first time its URI is shown. The static synchronized list is
	 * shared by every instance, so a URI is animated once per process.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Shows a non-cancellable dialog and runs TaskOperateSubscription with the user id, the oid
	 * and status ("1" subscribe, "0" unsubscribe). The callback below dismisses the dialog and
	 * applies the change locally only on success.
	 */
	private void getDataFromNetWork(String authorid, String status) {
		m_Dialog = new LoadingDialog(getActivity());
		m_Dialog.setCancelable(false);
		m_Dialog.show();
		new TaskOperateSubscription(getActivity(),
				new AsyncTaskBackListener<CodeMsg>() {

					@Override
					public void onAsyncTaskCallBack(CodeMsg model) {
						// Dismissed on every callback, including a null result, so the screen is
						// never left blocked.
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
						// A code beginning with "1" counts as success; any other code, or a null
						// model, changes nothing locally.
						if (model != null
								&& model.getCode().startsWith("1")) {
							if (status.equals("1")) {
								DBSubscription_my db = new DBSubscription_my(
										getActivity());
								// list still holds the rows as they were when the request started,
								// so listindex points at the intended model; the list is reloaded
								// only after the database write.
								db.insertData(list.get(listindex));
							} else if (status.equals("0")) {
								DBSubscription_my db = new DBSubscription_my(
										getActivity());
								db.deletebyoid(list.get(listindex).getOid());
								CacheTuijianSub_Del.savemodel(getActivity(),
										list.get(listindex).getOid());
							}
							UtilSubscription
									.setNewsTabAdapterTitlesAndCheckStr(getActivity());
							list = UtilSubscription
									.getSubscriberMyFragmentList(getActivity());
							adapter.notifyDataSetChanged();
							notiHD();
						}
						// The code is shown for any non-null result, so failures are reported as
						// well.
						if (model != null) {
							CodeToast.showToast(getActivity(), model.getCode());
						}
					}
				}, CNApplication.getUserID(), authorid, status).execute();
	}
}
