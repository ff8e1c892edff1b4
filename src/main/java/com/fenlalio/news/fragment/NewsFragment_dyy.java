/*
 * Shows one tab of a pull-to-refresh news list, where the tab is chosen by index into
 * NewsTabAdapter.titles. onCreateView loads the tab's cached NewModel list, converts it with
 * UtilNewsListData.getListDYY2 into row items that each hold one or two models, computes the
 * paging cursor minid, and attaches Adapter_tuijian. Pulling down runs getdata, which fetches a
 * fresh list and replaces both lists; pulling up runs getHistory, which sends minid and appends
 * the returned page. The adapter, the two network callbacks and refreshData all share listnews,
 * listnewitem, minid and etag, so those fields must be rebuilt together. onCreateView must have
 * run before any refresh, because it assigns lv and adapter.
 */
package com.fenlalio.news.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlalio.news.MainActivity;
import com.fenlalio.news.NewsDetailActivity;
import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.customwidget.MyGallery;
import com.fenlalio.news.localdata.CacheNew;
import com.fenlalio.news.localdata.CacheScanHis;
import com.fenlalio.news.model.ModelNewItem;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.TaskGetNewsList;
import com.fenlalio.news.util.UtilNewsListData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NewsFragment_dyy extends BaseNewsFragment {

	private LinearLayout linhead;
	private View myViewpager = null;
	/**
	 * Rebuilt by setlisttopview from UtilNewsListData.getTop(listnews); reassigned rather than
	 * filled, so the clear() before it only empties the old list object.
	 */
	private List<NewModel> toplist = new ArrayList<NewModel>();// 轮播图片
	/**
	 * Position of this tab in NewsTabAdapter.titles. Tabs 0 and 1 read the cache under fixed keys;
	 * every later tab reads it under its own oid.
	 */
	private int index = 0;

	/**
	 * Set to 1 after a fresh load and incremented once per appended history page.
	 */
	private int currentpage = 0;
	/**
	 * Adapter position of the last clicked row, or -1 before any click. onActivityResult writes
	 * into listnews at this index.
	 */
	private int currentItem=-1;
	/**
	 * Records which half of the clicked row was opened: true for getModel(), false for
	 * getModel2().
	 */
	private boolean isModel1=false;
	/**
	 * The only request code onActivityResult accepts.
	 */
	private final int requestCode_detail = 1;
	private TextView comment_txt;
	/**
	 * The value given here is overwritten in onCreate by the "index" argument.
	 */
	@SuppressLint("ValidFragment")
	public NewsFragment_dyy(int x) {
		this.index = x;
	}
	/**
	 * No-argument constructor, which the framework uses when it recreates the fragment.
	 */
	public NewsFragment_dyy() {
		super();
	}

	/**
	 * Scrolls the inner ListView, not the pull-to-refresh wrapper, back to its first row.
	 */
	@Override
	public void Returntop() {
		lv.getRefreshableView().smoothScrollToPosition(0);
	}

	/**
	 * Raw models for this tab. listnewitem is derived from it and is what the adapter counts and
	 * renders, so the two must be reassigned together.
	 */
	private List<NewModel> listnews = new ArrayList<NewModel>();
	private List<ModelNewItem> listnewitem = new ArrayList<ModelNewItem>();
	/**
	 * Sent with every TaskGetNewsList request and replaced by the etag of each non-empty response.
	 */
	private String etag = "";
	/**
	 * Shared loader singleton, passed to the scroll listener and to the carousel gallery.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Seconds since the epoch, in the same unit as nowtime in getDataFromNetWork.
	 */
	public long hispulltime = 0;
	private Adapter_tuijian adapter;
	private PullToRefreshListView lv;
	private boolean isCanShare = true;
	/**
	 * Paging cursor from UtilNewsListData.getminId. The history request sends it; the fresh
	 * request sends an empty string in the same argument slot.
	 */
	private String minid = "";
	
	/* 微博 */
	private SsoHandler mSsoHandler;
	private AuthInfo mAuthInfo;

	public long l1 = 0;

	/**
	 * Any message posted here ends the pull-to-refresh animation; the content of the message is
	 * ignored.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			lv.onRefreshComplete();
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments to be set on the fragment. Bundle.getInt returns 0 when "index" is
		// absent, which selects the first tab.
		index = getArguments().getInt("index");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Header container for the carousel. It is added as a list header in onCreateView and
		// refilled by setlisttopview.
		linhead = new LinearLayout(getActivity());
		LayoutParams p = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		linhead.setOrientation(LinearLayout.VERTICAL);
		linhead.setLayoutParams(p);

		LayoutInflater layoutInflater = (LayoutInflater) LayoutInflater
				.from(getActivity());
		View view = (LinearLayout) layoutInflater.inflate(
				R.layout.activity_news, container, false);
		lv = (PullToRefreshListView) view.findViewById(R.id.listview);
		// BOTH lets the user pull from either end; onRefresh tells the two gestures apart by
		// getCurrentMode.
		lv.setMode(Mode.BOTH);

		lv.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Builds an abbreviated date-and-time label for the moment of the pull and shows
				// it as the last-updated text.
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Do work to refresh the list here.
				if (lv.getCurrentMode() == Mode.PULL_FROM_START) {
					getdata();
				} else if (lv.getCurrentMode() == Mode.PULL_FROM_END) {
					getHistory();
				}
			}
		});

		// Intentionally empty: older items load only when the user pulls from the end.
		lv.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});

		// The two false flags keep images loading while the list scrolls or flings.
		lv.getRefreshableView().setOnScrollListener(
				new PauseOnScrollListener(imageLoader, false, false));

		// With no tab titles loaded, titles.get(index) would throw, so MainActivity is restarted
		// instead. The list is then returned without an adapter.
		if(NewsTabAdapter.titles.size()==0){
			Intent intent=new Intent();
			intent.setClass(getActivity(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else{
			listnews.clear();
			// Builds the Weibo single sign-on handler from an app key, a redirect URL and a
			// comma-separated permission scope.
			mAuthInfo = new AuthInfo(getActivity(), "YOUR_WEIBO_APP_KEY",
					"http://sns.whalecloud.com/sina2/callback",
					"email,direct_messages_read,direct_messages_write,"
							+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
							+ "follow_app_official_microblog," + "invitation_write");
			mSsoHandler = new SsoHandler(getActivity(), mAuthInfo);
			imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
			
			// Example: index 2 reads the cache under NewsTabAdapter.titles.get(2).getOid().
			if(index==0){
				listnews = CacheNew.getList(getActivity(), "9900100");
			}else if(index==1){
				listnews = CacheNew.getList(getActivity(), "1100100");
			}else{
				listnews = CacheNew.getList(getActivity(), NewsTabAdapter.titles.get(index).getOid());
			}

			// The fresh build passes true; history pages are converted with false.
			listnewitem = UtilNewsListData.getListDYY2(listnews, true);
			minid = UtilNewsListData.getminId(listnews,listnewitem); 

			adapter = new Adapter_tuijian(getActivity());
			lv.setAdapter(adapter);
			// Enters the refreshing state without scrolling. This library then calls the refresh
			// listener, so a network load starts right after the cached rows appear.
			lv.setRefreshing(false);
			lv.getRefreshableView().addHeaderView(linhead);

		}
		

		return view;
	}

	/**
	 * The adapter reads the listnewitem field directly on each call, so reassigning the field and
	 * then notifying is enough to redraw.
	 */
	private void setdata() {
		
		adapter.notifyDataSetChanged();
	}

	/*
	 * 设置顶部轮播图片
	 */
	private void setlisttopview() {
		// Carousel items are removed from listnews so they do not appear again in the list. The
		// header is emptied first, so repeated calls never stack galleries.
		toplist.clear();

		toplist = UtilNewsListData.getTop(listnews);
		linhead.removeAllViews();
		if (toplist.size() > 0) {
			listnews.removeAll(toplist);
			myViewpager = LayoutInflater.from(getActivity()).inflate(
					R.layout.view_news_list_top_viewpager, null);
			MyGallery gallery = (MyGallery) myViewpager.findViewById(R.id.adgallery);
			LinearLayout ovalLayout = (LinearLayout) myViewpager.findViewById(R.id.ovalLayout);
			// Starts the gallery with the carousel models, the shared loader, 3000, the dot
			// container and the focused and normal dot drawables.
			gallery.start(getActivity(), toplist, imageLoader, 3000, ovalLayout, R.drawable.dot_focused, R.drawable.dot_normal);
			linhead.addView(myViewpager);
		}
	}

	/**
	 * Renders one ModelNewItem per row. getItem and getItemId both return the position, so callers
	 * reach the models through listnewitem rather than through the adapter.
	 */
	public class Adapter_tuijian extends BaseAdapter {

		private Context mContext;

		private LayoutInflater myInflater = null;
		private Typeface face;
		public Adapter_tuijian() {

		}

		public Adapter_tuijian(Context context) {

			mContext = context;
			// The asset font is loaded once per adapter and applied to each row when it is first
			// inflated.
			face=Typeface.createFromAsset(context.getAssets(), "fonts/fonts_fz.ttf");
		}

		@Override
		public int getCount() {

			return listnewitem.size();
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
			ViewHolder holder;
			// A holder is built only when a row is inflated; recycled rows reuse the holder stored
			// in the view's tag.
			if (convertView == null) {
				myInflater = LayoutInflater.from(mContext);
				convertView = myInflater.inflate(
						R.layout.activity_news_type_info_v3, null);
				holder = new ViewHolder();
				holder.txt_title1 = (TextView) convertView
						.findViewById(R.id.txt_title1);
				holder.txt_title2 = (TextView) convertView
						.findViewById(R.id.txt_title2);

				holder.txt_title11 = (TextView) convertView
						.findViewById(R.id.txt_title11);
				holder.txt_title22 = (TextView) convertView
						.findViewById(R.id.txt_title22);

				holder.txt_title4 = (TextView) convertView
						.findViewById(R.id.txt_title4);
				holder.txt_bigitemfirst = (TextView) convertView
						.findViewById(R.id.txt_bigitemfirst);
				holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
				holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
				holder.img_bigitemfirst = (ImageView) convertView
						.findViewById(R.id.img_bigitemfirst);
				holder.lin_smallitem = (LinearLayout) convertView
						.findViewById(R.id.lin_smallitem);

				holder.lin_smallitem1 = (LinearLayout) convertView
						.findViewById(R.id.lin_smallitem1);
				holder.lin_smallitem2 = (LinearLayout) convertView
						.findViewById(R.id.lin_smallitem2);

				holder.lin_smalltitleitem = (LinearLayout) convertView
						.findViewById(R.id.lin_smalltitleitem);

				holder.lin_smalltitleitem1 = (LinearLayout) convertView
						.findViewById(R.id.lin_smalltitleitem1);
				holder.lin_smalltitleitem2 = (LinearLayout) convertView
						.findViewById(R.id.lin_smalltitleitem2);

				holder.lin_bigtitleitem = (LinearLayout) convertView
						.findViewById(R.id.lin_bigtitleitem);
				holder.lin_bigitemfirst = (RelativeLayout) convertView
						.findViewById(R.id.lin_bigitemfirst);
				
				holder.txt_title1.setTypeface(face);
				holder.txt_title2.setTypeface(face);
				holder.txt_title11.setTypeface(face);
				holder.txt_title22.setTypeface(face);
				holder.txt_title4.setTypeface(face);
				holder.txt_bigitemfirst.setTypeface(face);
				
				// Tabs whose oid starts with "12" get taller titles. This is set only at
				// inflation, which works because every row of this adapter belongs to the same
				// tab.
				if(NewsTabAdapter.titles.get(index).getOid().startsWith("12")){
					holder.txt_bigitemfirst.setMaxLines(3);
					holder.txt_title4.setMaxLines(3);
					holder.txt_title1.setMaxLines(4);
					holder.txt_title2.setMaxLines(4);
					
					holder.txt_title11.setMaxLines(4);
					holder.txt_title22.setMaxLines(4);
					
				}

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			
			// Recycled rows may still show the big-image block, so it is hidden first. Only the
			// alone, non-big-title branch shows it again.
			holder.lin_bigitemfirst.setVisibility(View.GONE);
			// Picks one of four layouts. A single item is shown as a title-only row or as an image
			// row with an overlaid title. A paired item is shown as two image cells or two
			// title-only cells. Each branch hides the other containers.
			if (listnewitem.get(position).isAlone()) {
				if (listnewitem.get(position).isBigtitle()) {
					// Titles of items whose id is in the read history are drawn grey (#5a5a5a);
					// unread titles are black.
					if(CacheScanHis.isexist(getActivity(),listnewitem.get(position).getModel().getId())){
						holder.txt_title4.setTextColor(Color.parseColor("#5a5a5a"));
					}else{
						holder.txt_title4.setTextColor(Color.parseColor("#000000"));
					}
					holder.lin_bigtitleitem.setVisibility(View.VISIBLE);
					holder.lin_smallitem.setVisibility(View.GONE);
					holder.lin_smalltitleitem.setVisibility(View.GONE);
					holder.txt_title4.setText(listnewitem.get(position)
							.getModel().getTitle());
					// Final copy of the holder so the click listener can recolour this row's title
					// right after it is opened.
					final ViewHolder holder1=holder;
					holder.lin_bigtitleitem
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Saves the id to the read history, remembers the position and
									// half, then opens NewsDetailActivity with the model, its id,
									// the tab oid and the type code. The listener is replaced on
									// every bind, so it always uses the current position.
									CacheScanHis.saveid(getActivity(), listnewitem.get(position).getModel().getId());
									currentItem=position;
									isModel1 = true;
									Intent intent = new Intent();
									intent.setClass(getActivity(),
											NewsDetailActivity.class);
									intent.putExtra("model", listnewitem
											.get(position).getModel());
									intent.putExtra("id", listnewitem.get(position).getModel().getId());

									intent.putExtra("oid",NewsTabAdapter.titles.get(index).getOid());
									intent.putExtra("typecode", listnewitem.get(position).getModel().getTypeCode());
									startActivity(intent);
									holder1.txt_title4.setTextColor(Color.parseColor("#5a5a5a"));
								}
							});
				} else {
					holder.lin_bigitemfirst.setVisibility(View.VISIBLE);
					holder.lin_bigtitleitem.setVisibility(View.GONE);
					holder.lin_smallitem.setVisibility(View.GONE);
					holder.lin_smalltitleitem.setVisibility(View.GONE);
					// Uses the first thumbnail only; the image view is hidden when the model has
					// no thumbnails.
					if(listnewitem.get(position).getModel().getThumblist().size()>0){
						ImageLoader.getInstance().displayImage(listnewitem.get(position).getModel().getThumblist().get(0), holder.img_bigitemfirst,CNApplication.options);
						holder.img_bigitemfirst.setVisibility(View.VISIBLE);
					}else{
						holder.img_bigitemfirst.setVisibility(View.GONE);
					}
					holder.txt_bigitemfirst.setText(listnewitem.get(position)
							.getModel().getTitle());
					// The overlay title uses light colours, #eeeeee when read and #ffffff when
					// unread, so it stays readable over the image.
					if(CacheScanHis.isexist(getActivity(),listnewitem.get(position).getModel().getId())){
						holder.txt_bigitemfirst.setTextColor(Color.parseColor("#eeeeee"));
					}else{
						holder.txt_bigitemfirst.setTextColor(Color.parseColor("#ffffff"));
					}
					
					final ViewHolder holder1=holder;
					holder.lin_bigitemfirst
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									CacheScanHis.saveid(getActivity(), listnewitem.get(position).getModel().getId());
									holder1.txt_bigitemfirst.setTextColor(Color.parseColor("#eeeeee"));
									currentItem=position;
									isModel1 = true;
									Intent intent = new Intent();
									intent.setClass(getActivity(),
											NewsDetailActivity.class);
									intent.putExtra("model", listnewitem
											.get(position).getModel());
									intent.putExtra("id", listnewitem.get(position).getModel().getId());

									intent.putExtra("oid",NewsTabAdapter.titles.get(index).getOid());
									intent.putExtra("typecode", listnewitem.get(position).getModel().getTypeCode());
									startActivity(intent);
									
								}
							});
				}

			} else {
				holder.lin_bigtitleitem.setVisibility(View.GONE);
				// For paired rows, isHasImg chooses between the two-image-cell layout and the
				// two-title layout.
				if (listnewitem.get(position).isHasImg()) {
					holder.lin_smallitem.setVisibility(View.VISIBLE);
					holder.lin_smalltitleitem.setVisibility(View.GONE);
					
					if(listnewitem.get(position).getModel().getThumblist().size()>0){
						ImageLoader.getInstance().displayImage(listnewitem.get(position).getModel().getThumblist().get(0), holder.img1,CNApplication.options);
						holder.img1.setVisibility(View.VISIBLE);
					}else{
						holder.img1.setVisibility(View.GONE);
					}
					// The second cell reads getModel2(), so every paired item must carry both
					// models.
					if(listnewitem.get(position).getModel2().getThumblist().size()>0){
						ImageLoader.getInstance().displayImage(listnewitem.get(position).getModel2().getThumblist().get(0), holder.img2,CNApplication.options);
						holder.img2.setVisibility(View.VISIBLE);
					}else{
						holder.img2.setVisibility(View.GONE);
					}
					
					holder.txt_title1.setText(listnewitem.get(position)
							.getModel().getTitle());
					holder.txt_title2.setText(listnewitem.get(position)
							.getModel2().getTitle());
					
					if(CacheScanHis.isexist(getActivity(),listnewitem.get(position).getModel().getId())){
						holder.txt_title1.setTextColor(Color.parseColor("#5a5a5a"));
					}else{
						holder.txt_title1.setTextColor(Color.parseColor("#000000"));
					}
					if(CacheScanHis.isexist(getActivity(),listnewitem.get(position).getModel2().getId())){
						holder.txt_title2.setTextColor(Color.parseColor("#5a5a5a"));
					}else{
						holder.txt_title2.setTextColor(Color.parseColor("#000000"));
					}
					
					final ViewHolder holder1=holder;
					holder.lin_smallitem1
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									CacheScanHis.saveid(getActivity(), listnewitem
											.get(position).getModel().getId());
									holder1.txt_title1.setTextColor(Color.parseColor("#5a5a5a"));
									currentItem=position;
									isModel1 = true;
									Intent intent = new Intent();
									intent.setClass(getActivity(),
											NewsDetailActivity.class);
									intent.putExtra("model", listnewitem
											.get(position).getModel());
									intent.putExtra("id", listnewitem.get(position).getModel().getId());

									intent.putExtra("oid",NewsTabAdapter.titles.get(index).getOid());
									intent.putExtra("typecode", listnewitem.get(position).getModel().getTypeCode());
									startActivity(intent);
								}
							});
					// Same flow as the first cell, but for getModel2(), with isModel1 set to
					// false.
					holder.lin_smallitem2
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							CacheScanHis.saveid(getActivity(), listnewitem.get(position).getModel2().getId());
							holder1.txt_title2.setTextColor(Color.parseColor("#5a5a5a"));
							currentItem=position;
							isModel1 = false;
							Intent intent = new Intent();
							intent.setClass(getActivity(),
									NewsDetailActivity.class);
							intent.putExtra("model", listnewitem
									.get(position).getModel2());
							intent.putExtra("id", listnewitem.get(position).getModel2().getId());

							intent.putExtra("oid",NewsTabAdapter.titles.get(index).getOid());
							intent.putExtra("typecode", listnewitem.get(position).getModel2().getTypeCode());
							startActivity(intent);
						}
					});

				} else {
					
					// Read-state colours are applied before the texts are set; both only affect
					// this branch's two title views.
					if(CacheScanHis.isexist(getActivity(),listnewitem.get(position).getModel().getId())){
						holder.txt_title11.setTextColor(Color.parseColor("#5a5a5a"));
					}else{
						holder.txt_title11.setTextColor(Color.parseColor("#000000"));
					}
					if(CacheScanHis.isexist(getActivity(),listnewitem.get(position).getModel2().getId())){
						holder.txt_title22.setTextColor(Color.parseColor("#5a5a5a"));
					}else{
						holder.txt_title22.setTextColor(Color.parseColor("#000000"));
					}
					
					holder.lin_smallitem.setVisibility(View.GONE);

					holder.lin_smalltitleitem.setVisibility(View.VISIBLE);
					holder.txt_title11.setText(listnewitem.get(position)
							.getModel().getTitle());
					holder.txt_title22.setText(listnewitem.get(position)
							.getModel2().getTitle());
					final ViewHolder holder1=holder;
					holder.lin_smalltitleitem1
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									
									CacheScanHis.saveid(getActivity(), listnewitem.get(position).getModel().getId());
									holder1.txt_title11.setTextColor(Color.parseColor("#5a5a5a"));
									currentItem=position;
									isModel1 = true;
									Intent intent = new Intent();
									intent.setClass(getActivity(),
											NewsDetailActivity.class);
									intent.putExtra("model", listnewitem
											.get(position).getModel());
									intent.putExtra("id", listnewitem.get(position).getModel().getId());

									intent.putExtra("oid",NewsTabAdapter.titles.get(index).getOid());
									intent.putExtra("typecode", listnewitem.get(position).getModel().getTypeCode());
									startActivity(intent);
								}
							});
					// Second title cell; it opens getModel2() and clears isModel1, the same way as
					// lin_smallitem2.
					holder.lin_smalltitleitem2
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							CacheScanHis.saveid(getActivity(), listnewitem.get(position).getModel2().getId());
							holder1.txt_title22.setTextColor(Color.parseColor("#5a5a5a"));
							currentItem=position;
							isModel1 = false;
							Intent intent = new Intent();
							intent.setClass(getActivity(),
									NewsDetailActivity.class);
							intent.putExtra("model", listnewitem
									.get(position).getModel2());
							intent.putExtra("id", listnewitem.get(position).getModel2().getId());

							intent.putExtra("oid",NewsTabAdapter.titles.get(index).getOid());
							intent.putExtra("typecode", listnewitem.get(position).getModel2().getTypeCode());
							startActivity(intent);
						}
					});
					
				}
			}

			return convertView;
		}

		/**
		 * Holds one row's views. The groups belong to the big-title layout, the big-image layout,
		 * the two-image-cell layout and the two-title layout.
		 */
		class ViewHolder {

			TextView txt_title1;
			TextView txt_title2;

			TextView txt_title11;
			TextView txt_title22;

			TextView txt_title4;
			TextView txt_bigitemfirst;
			ImageView img1;
			ImageView img2;
			ImageView img_bigitemfirst;
			LinearLayout lin_smallitem;
			LinearLayout lin_smallitem1;
			LinearLayout lin_smallitem2;

			LinearLayout lin_smalltitleitem;

			LinearLayout lin_smalltitleitem1;
			LinearLayout lin_smalltitleitem2;
			LinearLayout lin_bigtitleitem;

			RelativeLayout lin_bigitemfirst;

		}
	}

	/**
	 * Fades in an image the first time its URI finishes loading and crops it to fill its view.
	 * Later loads of the same URI appear without animation.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so it is shared by all instances and loader threads. onDestroy
		 * clears it.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				imageView.setScaleType(ScaleType.CENTER_CROP);
				// contains is a linear scan, so its cost grows with every distinct URI shown.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("list", ":ddddddddddddddddddddd");
		// Acts only on the detail request code with RESULT_OK, and then reads "comment_num" from
		// the returned intent.
		if (requestCode == requestCode_detail && resultCode == Activity.RESULT_OK) {
			String comment_num = data.getStringExtra("comment_num");
			
			listnews.get(currentItem).setComment_count(comment_num);
			
		
			Log.e("list",  comment_num);
			
			comment_txt.setText(comment_num);
			// "0" or an empty count is drawn grey (#9f9f9f); any other count is blue (#34A9DA).
			if (comment_num.equals("0")||comment_num.equals("")) {
				comment_txt.setTextColor(Color.parseColor("#9f9f9f"));
			} else {
				comment_txt.setTextColor(Color.parseColor("#34A9DA"));
			}

		}
	}

	/**
	 * Every broadcast it receives, whatever its action, reloads the list through refreshData.
	 */
	private class MyReceiver extends BroadcastReceiver// 内部类
	{
		@Override
		public void onReceive(Context context, Intent intent) {

			refreshData();

		}

	}

	@Override
	public void refreshData() {
		// Only tabs after the first two reload from the cache, keyed by their oid. Tabs 0 and 1
		// keep their current data. The rows the adapter renders and the paging cursor are rebuilt
		// from the reloaded list.
		if(index>1){
			listnews = CacheNew.getList(getActivity(), NewsTabAdapter.titles.get(index).getOid());
			listnewitem = UtilNewsListData.getListDYY2(listnews, true);
			minid = UtilNewsListData.getminId(listnews,listnewitem);
			// The adapter is notified only after both fields have been replaced, so getCount and
			// getView read matching lists.
			adapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onDestroy() {
		// Clearing the shared list makes images fade in again when a new fragment shows them.
		AnimateFirstDisplayListener.displayedImages.clear();
		super.onDestroy();
	}

	/**
	 * Pull-from-start entry point.
	 */
	public void getdata() {
		getDataFromNetWork();
	}
	/**
	 * Pull-from-end entry point.
	 */
	public void getHistory() {
		getDataFromNetWork_gethistory();
	}

	/*
	 * 获取最新
	 */
	private void getDataFromNetWork() {
		// Skips the request when there are no tab titles, because titles.get(index) would throw.
		if(NewsTabAdapter.titles.size()!=0){
			// Sends the tab oid, the same fixed "20", "id" and "desc" arguments as the history
			// request, an empty cursor, the current etag, the user id and the current list.
			TaskGetNewsList task = new TaskGetNewsList(getActivity(), new AsyncTaskBackListener<NewFragmentModel>() {
				@Override
				public void onAsyncTaskCallBack(NewFragmentModel m) {
					// The spinner stops before the result is examined, so an empty response still
					// ends the refresh.
					lv.onRefreshComplete();

					if (m.getList().size() > 0) {
						// Whole seconds since the epoch. Example with flag 30: if hispulltime is
						// 1000, nowtime 1020 leaves it unchanged and 1031 sets it to 1031.
						// Starting from 0, the first successful load always sets it.
						int nowtime = (int) (System.currentTimeMillis() / 1000);

						// Reads app config key "a17" with a default of 30.
						int flag = CNApplication.getValueFromAppConfig("a17", 30);
						// 距上次记录超过配置的秒数时更新记录时间
						if (nowtime - hispulltime > flag) {
							hispulltime = nowtime;
						}
						listnews.clear();
						listnewitem.clear();
						// The list is replaced rather than merged; minid is then recomputed from
						// the whole new list.
						listnews = m.getList();
						listnewitem = UtilNewsListData.getListDYY2(m.getList(), true);
						minid = UtilNewsListData.getminId(listnews,listnewitem); 
						etag = m.getEtag();
						// Restarts page counting after a full reload.
						currentpage = 1;
						setdata();
					}
					
					if (m != null) {
						// Shows the toast for the response code after every callback.
						CodeToast.showToast(getActivity(), m.getCode());
					}
				}
			}, NewsTabAdapter.titles.get(index).getOid(), "20", "id", "desc", "", etag, CNApplication.getUserID(), listnews);
			task.execute();
		}
		
	}

	/*
	 * 获取分页数据
	 */
	private void getDataFromNetWork_gethistory() {
		// With no items there is no cursor to page from, so the spinner is stopped and no request
		// is made.
		if (listnews.size() == 0) {
			lv.onRefreshComplete();
			return;
		}
		TaskGetNewsList task = new TaskGetNewsList(getActivity(), new AsyncTaskBackListener<NewFragmentModel>() {
			@Override
			public void onAsyncTaskCallBack(NewFragmentModel m) {
				// Appends the page to both lists. minid is recomputed from the new page only, so
				// the next history request continues after it.
				if (m.getList().size() > 0) {
					listnews.addAll(m.getList());
					List<ModelNewItem> l=UtilNewsListData.getListDYY2(m.getList(), false);
					listnewitem.addAll(l);
					minid=UtilNewsListData.getminId(m.getList(),l);
				
					etag = m.getEtag();
					currentpage++;
					setdata();
				}
				// Unlike the fresh load, the spinner stops only after the data update.
				lv.onRefreshComplete();
				if (m != null) {
					CodeToast.showToast(getActivity(), m.getCode());
				}
			}
		}, NewsTabAdapter.titles.get(index).getOid(), "20", "id", "desc", minid, etag, CNApplication.getUserID(), listnews);
		task.execute();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Triggers the same refresh path as a pull from the start; it does nothing before onCreateView
	 * has assigned lv.
	 */
	@Override
	public void refreshData_fromNetWork() {
		if(lv!=null){
			lv.setRefreshing(false);
		}
		
	}
	
	
}
