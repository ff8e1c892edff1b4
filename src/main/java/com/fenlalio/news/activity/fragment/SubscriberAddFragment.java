/*
 * Shows a screen for adding subscriptions: a row of category tabs built from cached subscription
 * data, and a list of the sources in the selected category or in the current search results.
 * onCreate parses the cache into list and points listlv at the first category's items.
 * onCreateView builds one tab per category and binds MyAdapter, which always reads listlv as it
 * currently is. A row's button either records a recommended item as removed or sends a subscribe
 * or unsubscribe request. On success it updates local storage, refreshes the shared NewsTabAdapter
 * state through UtilSubscription, redraws the list and signals HD.
 */
package com.fenlalio.news.activity.fragment;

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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.LoginActivity;
import com.fenlalio.news.activity.Subscriber_MediaActivity;
import com.fenlalio.news.activity.Subscriber_MediaWbActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.BitmapOpt;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.FileOpt;
import com.fenlalio.news.common.InputHide;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.database.DBSubscription_my;
import com.fenlalio.news.localdata.CacheSubscribeAll;
import com.fenlalio.news.localdata.CacheTuijianSub_Del;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelSubscriber;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.TaskOperateSubscription;
import com.fenlalio.news.task.json.JsonSubscribeAll;
import com.fenlalio.news.util.UtilSubscription;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SubscriberAddFragment extends Fragment {

	/**
	 * Every category parsed from the cache; each one carries its own item list, returned by
	 * getList.
	 */
	private List<ModelSubscriber> list = new ArrayList<ModelSubscriber>();
	/**
	 * Tab views in the same order as list, so a tab's position is also its index in list.
	 */
	private List<TextView> listtxt = new ArrayList<TextView>();
	/**
	 * Rows the adapter shows: either the selected category's own list object (not a copy) or the
	 * results of a search.
	 */
	private List<ModelSubscriber> listlv = new ArrayList<ModelSubscriber>();
	private List<ModelSubscriber> listmy = new ArrayList<ModelSubscriber>();
	/**
	 * Index in list of the highlighted tab; setsearch uses it to go back to that category when the
	 * search is cleared.
	 */
	private int currentcheckindex = 0;
	private int index;
	private ListView lv;
	private MyAdapter adapter;
	private Handler HD;
	/**
	 * Current search text; while it is non-empty, rows also show a platform badge.
	 */
	private String filder = "";

	private final int requestCode_detail = 10001;// 进入详情页

	/**
	 * Row last tapped; the network callback finds its item through this index in listlv rather
	 * than holding the item itself.
	 */
	private int listindex = -1;

	public SubscriberAddFragment() {

	}

	private ImageView img;
	private ScrollView slview;
	private LoadingDialog m_Dialog;

	public SubscriberAddFragment(int index, Handler HD) {
		this.index = index;
		this.HD = HD;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The arguments Bundle must be set before this runs; its "index" value replaces any value
		// given to the two-argument constructor, and a missing key gives 0.
		index = getArguments().getInt("index");
		super.onCreate(savedInstanceState);
		// If the cache holds no categories, listlv stays empty and the list shows no rows.
		list = JsonSubscribeAll.json(CacheSubscribeAll.getData(getActivity()));
		UtilSubscription.setNewsTabAdapterCheckStr(getActivity());
		if (list.size() > 0) {
			listlv = list.get(0).getList();
		}
	}
	public ImageLoader imageLoader = ImageLoader.getInstance();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		LayoutInflater layoutflater = LayoutInflater.from(getActivity());
		View view = layoutflater.inflate(R.layout.activity_subscribe_add, null);
		LinearLayout llout = (LinearLayout) view.findViewById(R.id.lin);
		TextView txt = (TextView) view.findViewById(R.id.txt);
		// Each tab copies its layout params and gravity from the template txt; only tab 0 starts
		// blue at 20sp, which matches currentcheckindex starting at 0.
		for (int i = 0; i < list.size(); i++) {
			TextView txt0 = new TextView(getActivity());
			txt0.setLayoutParams(txt.getLayoutParams());
			txt0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			txt0.setTextColor(Color.parseColor("#acacac"));
			txt0.setText(list.get(i).getLbname());
			txt0.setGravity(txt.getGravity());
			txt0.setVisibility(TextView.VISIBLE);
			if (i == 0) {
				txt0.setTextColor(Color.parseColor("#168eff"));
				txt0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			}
			txt0.setClickable(true);
			final int position = i;
			txt0.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Greys every tab and sets it to 18sp first, so exactly one tab stays
					// highlighted; then it makes the tapped category's list the data source.
					for (int ii = 0; ii < listtxt.size(); ii++) {
						listtxt.get(ii).setTextColor(Color.parseColor("#acacac"));
						listtxt.get(ii).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					}
					listtxt.get(position).setTextColor(Color.parseColor("#168eff"));
					listtxt.get(position).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					currentcheckindex = position;
					listlv = list.get(position).getList();
					adapter.notifyDataSetChanged();
				}
			});
			llout.addView(txt0);
			listtxt.add(txt0);
		}

		lv = (ListView) view.findViewById(R.id.listview);
		// Hides the keyboard as soon as the user starts dragging the list, for example while the
		// search box still has focus.
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当开始滑动时，隐藏输入键盘
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					InputHide.setInputHide(getActivity(), view);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		slview = (ScrollView) view.findViewById(R.id.slview);
		img = (ImageView) view.findViewById(R.id.img);
		adapter = new MyAdapter();
		lv.setAdapter(adapter);
		return view;
	}

	/**
	 * When logged out, checkstr is emptied, so every row shows the plain subscribe button;
	 * otherwise the subscribed state is worked out again before redrawing.
	 */
	public void RefreashData() {
		if (CNApplication.userModel==null) {
			NewsTabAdapter.checkstr="";
			adapter.notifyDataSetChanged();
		}else {
			UtilSubscription.setNewsTabAdapterTitlesAndCheckStr(getActivity());
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * getItem returns the position rather than the model; the click handlers read listlv directly.
	 */
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater myInflater = null;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public int getCount() {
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
			ViewHolder holder = null;
			// Inflates a row only when there is no view to reuse; reused rows bring their
			// ViewHolder through the tag.
			if (convertView == null) {
				// 获得容器
				myInflater = LayoutInflater.from(getActivity());
				convertView = myInflater.inflate(R.layout.activity_subscribe_add_item, null);
				holder = new ViewHolder();
				holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
				holder.imgcheck = (Button) convertView.findViewById(R.id.imgcheck);
				holder.imgicon = (ImageView) convertView.findViewById(R.id.imgicon);
				holder.imgcheck.setClickable(true);
				holder.imglx = (ImageView) convertView.findViewById(R.id.imglx);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txt_name.setText(listlv.get(position).getName());
			// The disk cache name is the MD5 of the icon URL plus ".cnc", the same name
			// onLoadingComplete saves under, so after one download later binds decode the image
			// from disk.
			String SavePath=CNApplication.SaveFilePath_IMG+ MD5.md5(listlv.get(position).getIcon()) + ".cnc";
			if (FileOpt.FileIsexit(SavePath)) {
				Bitmap bmp=BitmapFactory.decodeFile(SavePath);
				bmp=BitmapOpt.small(bmp);
				holder.imgicon.setImageBitmap(bmp);
			} else {
				imageLoader.getInstance().displayImage(listlv.get(position).getIcon(),holder.imgicon, CNApplication.options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage!=null) {
							ImageView imgView = (ImageView) view;
							imgView.setImageBitmap(loadedImage);
							FileOpt.saveImage(loadedImage, CNApplication.SaveFilePath_IMG, MD5.md5(imageUri) + ".cnc");
						}
					}
				});

			}
			
			
			// An oid counts as subscribed when the oid followed by "_" appears in checkstr; the
			// underscore keeps oid "15" from matching an entry "150_".
			if (NewsTabAdapter.checkstr.contains(listlv.get(position).getOid() + "_")) {
				holder.imgcheck.setBackgroundResource(R.drawable.lin_onepx_corner_to_gray_bg_white);
				holder.imgcheck.setTextColor(Color.parseColor("#cccccc"));
				holder.imgcheck.setText("取消订阅");
			} else {
				holder.imgcheck.setBackgroundResource(R.drawable.lin_onepx_border_blue_white);
				holder.imgcheck.setTextColor(Color.parseColor("#168eff"));
				holder.imgcheck.setText("订阅");
			}
			// Badges appear only during a search: oid prefix "15" shows the Sina icon and "16" the
			// WeChat icon; any other case clears the image so a reused row loses its old badge.
			if (listlv.get(position).getOid().startsWith("15") && filder.length() > 0) {
				holder.imglx.setImageResource(R.drawable.umeng_socialize_sina_on);
			}else if (listlv.get(position).getOid().startsWith("16") && filder.length() > 0) {// 微信
				holder.imglx.setImageResource(R.drawable.umeng_socialize_wechat);
			}else {
				holder.imglx.setImageBitmap(null);
			}
			// Without a logged-in user it opens login and does nothing else. A recommended item is
			// only marked as deleted locally, with no network call. Otherwise the request type is
			// "0" (unsubscribe) when checkstr already holds the oid, and "1" (subscribe) when it
			// does not.
			holder.imgcheck.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (CNApplication.userModel == null) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), LoginActivity.class);
						startActivity(intent);
						return;
					}
					listindex = position;
					boolean isexsit = UtilSubscription.isexsitHot(getActivity(), listlv.get(position).getOid());
					// 是否存在推荐
					if (isexsit) {
						// 删除推荐
						CacheTuijianSub_Del.savemodel(getActivity(), listlv.get(position).getOid());
						UtilSubscription.setNewsTabAdapterTitlesAndCheckStr(getActivity());
						adapter.notifyDataSetChanged();
						notiHD();
					} else {
						String type = "1";
						String oid = listlv.get(position).getOid();
						if (NewsTabAdapter.checkstr.contains(listlv.get(position).getOid() + "_")) {// 取消订阅
							type = "0";
						} else {
							type = "1";
						}
						getDataFromNetWork(oid, type);
					}

				}
			});
			// Opens the detail page: oid prefix "15" goes to the Wb activity and any other prefix
			// to the plain media activity, passing the model and whether NewsTabAdapter.titles
			// already holds the oid.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listindex = position;
					InputHide.setInputHide(getActivity(), v);
					Intent intent = new Intent();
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
			Button imgcheck;
			ImageView imgicon;
			ImageView imglx;
		}

	}

	/**
	 * HD is only assigned by the two-argument constructor; for other instances no message is
	 * sent.
	 */
	public void notiHD() {
		if (HD == null) {
			return;
		}
		// The obj is an empty string, so the receiver gets only the signal that subscriptions
		// changed.
		Message msg = new Message();
		msg.obj = "";
		HD.sendMessage(msg);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from the detail page, sent with requestCode_detail, get no handling here beyond
		// the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getDataFromNetWork(String oid, final String type) {
		// A dialog that cannot be cancelled blocks further taps until the task callback dismisses
		// it.
		m_Dialog = new LoadingDialog(getActivity());
		m_Dialog.setCancelable(false);
		m_Dialog.show();
		if (type.equals("0")) { // 取消订阅
			UmengEventConstant.UmengClickLog(getActivity(), "subscriber_opt_cancel");
		}else { // 订阅
			UmengEventConstant.UmengClickLog(getActivity(), "subscriber_opt_add");
		}
		TaskOperateSubscription task = new TaskOperateSubscription(getActivity(), new AsyncTaskBackListener<CodeMsg>() {

			@Override
			public void onAsyncTaskCallBack(CodeMsg obj) {
				if (m_Dialog != null) {
					if (m_Dialog.isShowing()) {
						m_Dialog.dismiss();
					}
				}
				// Only a code starting with "1" counts as success. Subscribing inserts the
				// listindex item into DBSubscription_my. Unsubscribing deletes that item by oid
				// and also records the oid in CacheTuijianSub_Del. A null result only dismisses
				// the dialog.
				if (obj != null) {
					if (obj.getCode().startsWith("1")) {
						if (type.equals("1")) { // 将订阅数据入库
							new DBSubscription_my(getActivity()).insertData(listlv.get(listindex));
						} else if (type.equals("0")) { // 删除本地数据库订阅
							new DBSubscription_my(getActivity()).deletebyoid(listlv.get(listindex).getOid());
							// 保存已删除的推荐
							CacheTuijianSub_Del.savemodel(getActivity(), listlv.get(listindex).getOid());
						}
						UtilSubscription.setNewsTabAdapterTitlesAndCheckStr(getActivity());
						adapter.notifyDataSetChanged();
						notiHD();
					}
				}
				// The toast shows for every non-null result, so failure codes are reported too.
				if (obj != null) {
					CodeToast.showToast(getActivity(), obj.getCode());
				}
			}
		}, CNApplication.getUserID(), oid, type);

		// The user id, oid and type go to the task through its constructor, and the result comes
		// back to the listener above.
		task.execute();
	}

	/**
	 * A non-empty query filters across every category in list, hides the tab scroller, and shows
	 * the img placeholder in place of the list when nothing matches. An empty query hides the
	 * keyboard and shows the tabs and the list again.
	 */
	public void setsearch(String filder) {
		this.filder = filder;

		if (filder.length() > 0) {
			listlv = UtilSubscription.getListBySearch(list, filder);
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
			// Clearing the search restores the last selected category when list has at least one
			// entry.
			if (list.size() > 0) {
				listlv = list.get(currentcheckindex).getList();
			}
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading. The static
	 * synchronized list remembers those URIs across all instances for the life of the process.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
}
