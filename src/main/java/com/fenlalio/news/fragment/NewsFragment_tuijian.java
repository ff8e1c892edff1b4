/*
 * Shows one news tab as a pull-to-refresh list whose rows come from a cached list when the view is
 * built and from TaskGetNewsList afterwards. Pulling from the top replaces the whole list, and
 * pulling from the bottom appends an older page keyed by minid. Items chosen by
 * UtilNewsListData.getTop go into a gallery header. The remaining rows are bound by
 * Adapter_tuijian as either a single article or a pair. Opening a row calls
 * startActivityForResult. The detail screen's returned comment count is then written back through
 * currentItem, isModel1, comment_txt and comment_img, which the click handlers set.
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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NewsFragment_tuijian extends BaseNewsFragment {
	/**
	 * Pull-to-refresh wrapper. It is null until onCreateView runs, and every list operation here
	 * goes through it.
	 */
	private PullToRefreshListView lv;

	/**
	 * Any broadcast it receives reloads rows from the cache through refreshData. Nothing is
	 * fetched from the network.
	 */
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshData();
		}
	}


	@Override
	public void Returntop() {
		// Position 0 of the inner ListView is the gallery header added in onCreateView, so this
		// scrolls above the first article row.
		lv.getRefreshableView().smoothScrollToPosition(0);
	}

	private View myViewpager = null;
	/**
	 * Gallery items for the header. setlisttopview replaces this list with the result of
	 * UtilNewsListData.getTop, and the gallery click handler indexes into it.
	 */
	private List<NewModel> toplist = new ArrayList<NewModel>();
	/**
	 * Tab position. It picks the cache key in onCreateView and the oid sent to the network task
	 * and the detail screen.
	 */
	private int index = 0;
	/**
	 * Set to 1 after a full refresh and incremented by 1 for each appended history page.
	 */
	private int currentpage = 0;
	@SuppressLint("ValidFragment")
	public NewsFragment_tuijian(int index) {
		// The stored index is overwritten in onCreate from the arguments bundle, so that bundle
		// decides the tab in the end.
		super();
		this.index = index;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must not be null here. If the "index" key is absent, getInt yields 0 and
		// the fragment behaves as the first tab.
		index = getArguments().getInt("index");
	}

	private Adapter_tuijian adapter;
	public NewsFragment_tuijian() {

	}

	/**
	 * Row position last opened. It stays -1 until a row is clicked.
	 */
	private int currentItem = -1;
	/**
	 * True when the opened article is getModel() of its row, false when it is getModel2() of a
	 * pair row.
	 */
	private boolean isModel1 = false;
	private final int requestCode_detail=1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("list", ":ddddddddddddddddddddd");
		try {
			// Results from any other request, or results not marked RESULT_OK, are ignored. Any
			// exception in the block is also swallowed and leaves the row unchanged, for example
			// null data, or currentItem still at -1 so that get(-1) throws.
			if (requestCode == requestCode_detail && resultCode == Activity.RESULT_OK) {
				String comment_num = data.getStringExtra("comment_num");
				// Writes the new count into the same model the adapter reads, so later rebinds of
				// this row show it too.
				if (isModel1)
					listnewitem.get(currentItem).getModel()
							.setComment_count(comment_num);
				else
					listnewitem.get(currentItem).getModel2()
							.setComment_count(comment_num);
				Log.e("list", comment_num);
				comment_txt.setText(comment_num);
				// A returned "0" or "" hides both the count and its icon. Any other value such as
				// "12" shows both, matching how getView treats counts.
				if (comment_num.equals("0") || comment_num.equals("")) {
					comment_txt.setVisibility(View.GONE);
					comment_img.setVisibility(View.GONE);
				} else {
					comment_txt.setVisibility(View.VISIBLE);
					comment_img.setVisibility(View.VISIBLE);
				}

			}
		} catch (Exception ex) {

		}
	}
	private LinearLayout linhead;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Vertical container used as the list header. Because it sits inside a ListView it needs
		// AbsListView.LayoutParams. setlisttopview empties and refills it, so the header is added
		// only once per view.
		linhead = new LinearLayout(getActivity());
		AbsListView.LayoutParams param2 = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		linhead.setOrientation(LinearLayout.VERTICAL);
		linhead.setLayoutParams(param2);
		LinearLayout convertView=(LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.activity_news, container, false);
		lv = (PullToRefreshListView) convertView.findViewById(R.id.listview);
		// BOTH enables pulls from both ends. onRefresh tells them apart by getCurrentMode.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the loading layout with the current date and time in abbreviated form
				// before any load starts.
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// 在显示时更新 “上拉刷新” 的标签
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// A pull from the top reloads the newest page. A pull from the bottom fetches
				// older items after minid.
				if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					getdata();
				} else if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {

					getHistory();

				}

			}

		});

		lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {

			}
		});

		// The two false flags mean image loading keeps going while the list scrolls and while it
		// flings.
		lv.getRefreshableView().setOnScrollListener(
				new PauseOnScrollListener(imageLoader, false, false));

		// With no tab titles the oid lookups below cannot work, so MainActivity is restarted with
		// CLEAR_TOP. The view is returned without data or header.
		if (NewsTabAdapter.titles.size() == 0) {
			Intent i = new Intent();
			i.setClass(getActivity(), MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); // 结束其他页面的activity
			startActivity(i);
		} else {
			listnews.clear();
			// Initialises the shared ImageLoader with the default configuration for this activity
			// before any row asks it for images.
			imageLoader.init(ImageLoaderConfiguration.createDefault(NewsFragment_tuijian.this.getActivity()));
			// Tabs 0 and 1 read fixed cache keys. Every other tab uses its title's oid, the same
			// key that refreshData reads.
			if (index == 0) {
				listnews = CacheNew.getList(getActivity(), "9900100");
			}else if (index==1) {
				listnews = CacheNew.getList(getActivity(), "1100100");
			}
			else {
				listnews = CacheNew.getList(getActivity(),
						NewsTabAdapter.titles.get(index).getOid());
			}

			// Cursor for the first bottom pull, taken from the cached list before the gallery
			// items are split off.
			minid = UtilNewsListData.getminId(listnews);
			listnewitem = UtilNewsListData.getlist(listnews);
			// With an empty cache no adapter is set here. setdata creates it once the first load
			// has rows.
			if (listnewitem.size() != 0) {
				adapter = new Adapter_tuijian(getActivity());
				lv.setAdapter(adapter);
			}
			// Puts the list into its refreshing state without scrolling. onRefreshComplete in the
			// task callbacks, or a message to handler, ends it.
			lv.setRefreshing(false);

			lv.getRefreshableView().addHeaderView(linhead);
			setlisttopview();
		}
		return convertView;
	}

	/**
	 * Raw articles for this tab. setlisttopview removes the gallery items from it, and a history
	 * load appends to it.
	 */
	private List<NewModel> listnews = new ArrayList<NewModel>();
	/**
	 * Rows the adapter renders. Each holds one article, or two articles for a pair row.
	 */
	private List<ModelNewItem> listnewitem = new ArrayList<ModelNewItem>();
	/**
	 * Tag returned with the last response and passed back with the next request of either kind.
	 */
	private String etag = "";

	public ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Seconds since the epoch, updated by the top refresh callback.
	 */
	public long hispulltime = 0;
	/**
	 * Creates the adapter on first use and only notifies it afterwards. This works because the
	 * adapter reads the listnewitem field directly, even after that field has been reassigned.
	 */
	private void setdata() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new Adapter_tuijian(getActivity());
			lv.setAdapter(adapter);
		}
	}
	private LayoutInflater myInflater;
	/**
	 * 设置轮播图
	 */
	private void setlisttopview() {
		// getTop returns a new list, so the clear only drops the old list's contents before the
		// field is replaced.
		toplist.clear();
		toplist = UtilNewsListData.getTop(listnews);
		// The header is emptied first, so a refresh that yields no gallery items leaves the header
		// with nothing in it.
		linhead.removeAllViews();
		if (toplist.size() > 0) {
			// Removes the gallery items from listnews only. listnewitem was built before this call
			// and is not touched here.
			listnews.removeAll(toplist);
			if (myInflater == null) {
				myInflater = LayoutInflater.from(getActivity());
			}
			myViewpager = myInflater.inflate(
					R.layout.view_news_list_top_viewpager, null);
			MyGallery mygallery = (MyGallery) myViewpager
					.findViewById(R.id.adgallery);

			LinearLayout ovalLayout = (LinearLayout) myViewpager
					.findViewById(R.id.ovalLayout);
			
			// Hands MyGallery the items, the loader, the value 3000, the dot container and the
			// focused and normal dot drawables.
			mygallery.start(getActivity(), toplist, imageLoader, 3000,
					ovalLayout, R.drawable.dot_focused, R.drawable.dot_normal);

			// curIndex indexes toplist. The detail is opened with startActivity, so no comment
			// count comes back for gallery items.
			mygallery.setMyOnItemClickListener(new MyGallery.MyOnItemClickListener() {
				@Override
				public void onItemClick(int curIndex) {
					Intent i = new Intent();
					i.setClass(getActivity(), NewsDetailActivity.class);
					
					i.putExtra("model", toplist.get(curIndex));
					i.putExtra("id", toplist.get(curIndex).getId());
					// The oid always comes from the tab title, including tabs 0 and 1, whose items
					// were loaded under fixed cache keys.
					i.putExtra("oid", NewsTabAdapter.titles.get(index).getOid());
					i.putExtra("typecode", toplist.get(curIndex)
							.getTypeCode());

					startActivity(i);
				}
			});

			linhead.addView(myViewpager);
		}
		
	}
	/**
	 * 刷新数据，但不从网络获取
	 */
	public void refreshData(){
		// Only tabs past index 1 reload here. The adapter renders listnewitem, which this reload
		// rebuilds from the cached list.
		if(index>1){
			listnews = CacheNew.getList(getActivity(), NewsTabAdapter.titles.get(index).getOid());
			listnewitem = UtilNewsListData.getlist(listnews);
			setdata();
		}
	}

	/**
	 * Holds no data of its own. Count and binding read the fragment's listnewitem, so reassigning
	 * that field and then calling setdata shows the new rows.
	 */
	public class Adapter_tuijian extends BaseAdapter {
		private LayoutInflater myInflater = null;
		private Context mContext;
		private Typeface face;
	
		/**
		 * Leaves mContext and face null, while getView needs mContext to inflate rows.
		 */
		public Adapter_tuijian() {

		}

		public Adapter_tuijian(Context mContext) {
			this.mContext = mContext;
			// The typeface is loaded from assets once per adapter and reused for every row it
			// creates.
			face = Typeface.createFromAsset(this.mContext.getAssets(),
					"fonts/fonts_fz.ttf");
		}

		@Override
		public int getCount() {
			return listnewitem.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the row object, and getItemId does the same.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// Each inflated row holds all three layouts: the pair row, the image-and-text single
			// row and the overlay-title single row. Binding only switches their visibility, so
			// every branch must set all three visibilities.
			if (convertView == null) {
				myInflater = LayoutInflater.from(mContext);
				convertView = myInflater.inflate(
						R.layout.activity_news_type_info_v2, null);

				holder = new ViewHolder();
				holder.txt_title1 = (TextView) convertView
						.findViewById(R.id.txt_title1);
				holder.txt_title2 = (TextView) convertView
						.findViewById(R.id.txt_title2);
				holder.txt_title3 = (TextView) convertView
						.findViewById(R.id.txt_title3);
				holder.txt_title33 = (TextView) convertView
						.findViewById(R.id.txt_title33);

				holder.txt_commentnum1 = (TextView) convertView
						.findViewById(R.id.txt_commentnum1);
				holder.txt_commentnum2 = (TextView) convertView
						.findViewById(R.id.txt_commentnum2);
				holder.txt_commentnum3 = (TextView) convertView
						.findViewById(R.id.txt_commentnum3);
				holder.img1 = (ImageView) convertView
						.findViewById(R.id.img1);
				holder.img2 = (ImageView) convertView
						.findViewById(R.id.img2);
				holder.img3 = (ImageView) convertView
						.findViewById(R.id.img3);

				holder.imgcommon1 = (ImageView) convertView
						.findViewById(R.id.imgcommon1);
				holder.imgcommon2 = (ImageView) convertView
						.findViewById(R.id.imgcommon2);
				holder.imgcommon3 = (ImageView) convertView
						.findViewById(R.id.imgcommon3);

				holder.img_video1 = (ImageView) convertView
						.findViewById(R.id.img_video1);
				holder.img_video2 = (ImageView) convertView
						.findViewById(R.id.img_video2);
				holder.img_video3 = (ImageView) convertView
						.findViewById(R.id.img_video3); 
				
				holder.lin1 = (LinearLayout) convertView.findViewById(R.id.lin1);
				holder.lin2 = (LinearLayout) convertView.findViewById(R.id.lin2);

				

				holder.lin_smallitem = (LinearLayout) convertView
						.findViewById(R.id.lin_smallitem);
				holder.lin_bigitem = (LinearLayout) convertView
						.findViewById(R.id.lin_bigitem); 

				
				holder.lin_bigitemtitle = (RelativeLayout) convertView
						.findViewById(R.id.lin_bigitemtitle);


				holder.txt_bigitemtitle = (TextView) convertView
						.findViewById(R.id.txt_bigitemtitle);

				holder.img_bigitemtitle = (ImageView) convertView
						.findViewById(R.id.img_bigitemtitle);
				
				
				
				holder.img_videotitle=(ImageView) convertView
						.findViewById(R.id.img_videotitle);
				
				holder.imgcommontitle=(ImageView) convertView
						.findViewById(R.id.imgcommontitle);
				 holder.txt_commentnumtitle=(TextView) convertView
						.findViewById(R.id.txt_commentnumtitle);

				
				// The font is applied only to the pair and single-row texts. The overlay title and
				// its count keep the default face.
				holder.txt_title1.setTypeface(face);
				holder.txt_title2.setTypeface(face);
				holder.txt_title3.setTypeface(face);
				holder.txt_title33.setTypeface(face);
				holder.txt_commentnum1.setTypeface(face);
				holder.txt_commentnum2.setTypeface(face);
				holder.txt_commentnum3.setTypeface(face);

				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A single row uses one of two layouts depending on is_show_recommend_title: "1"
			// selects lin_bigitem, and any other value selects lin_bigitemtitle.
			if (listnewitem.get(position).isAlone()) {
				// 如果是单行文章
				if(listnewitem.get(position).getModel().getIs_show_recommend_title().equals("1")){
					holder.lin_bigitem.setVisibility(View.VISIBLE);
					holder.lin_smallitem.setVisibility(View.GONE);
					holder.lin_bigitemtitle.setVisibility(View.GONE);

					holder.lin_bigitem.setVisibility(View.VISIBLE);
					holder.lin_smallitem.setVisibility(View.GONE);

					// getInstance is static, so this is the same shared loader. An article with no
					// thumbnails passes "" as the URI.
					imageLoader.getInstance().displayImage(
							listnewitem.get(position).getModel().getThumblist()
									.size() > 0 ? listnewitem.get(position)
									.getModel().getThumblist().get(0) : "",
							holder.img3, CNApplication.options);
					holder.txt_commentnum3.setText(listnewitem.get(position)
							.getModel().getComment_count());

					holder.txt_title3
							.setText(listnewitem.get(position).getModel()
									.getTitle());

					// Ids stored by CacheScanHis.saveid are shown as already read, in #5a5a5a
					// instead of black.
					if (CacheScanHis.isexist(getActivity(), listnewitem
							.get(position).getModel().getId()))
						holder.txt_title3.setTextColor(Color
								.parseColor("#5a5a5a"));
					else
						holder.txt_title3
								.setTextColor(Color.parseColor("#000000"));

					// Inside this branch the flag is already "1", so the recommend title is always
					// shown here.
					if (listnewitem.get(position).getModel()
							.getIs_show_recommend_title().equals("1")) {
						holder.txt_title33.setText(listnewitem.get(position)
								.getModel().getRecommend_title());
						holder.txt_title33.setVisibility(View.VISIBLE);
					} else
						holder.txt_title33.setVisibility(View.GONE);

					// The count text was set above and is blanked again here when it is "0" or "".
					// Any other value keeps its text and shows the icon.
					if (listnewitem.get(position).getModel()
							.getComment_count().equals("0")
							|| listnewitem.get(position).getModel()
									.getComment_count().equals(""))
					{
						holder.txt_commentnum3.setText("");
						holder.imgcommon3.setVisibility(View.GONE);
					}
						
					else
						holder.imgcommon3.setVisibility(View.VISIBLE);
					
					if (!listnewitem.get(position).getModel().getIsVideo()
							.equals("1")) {
						holder.img_video3.setVisibility(View.GONE);
					} else {
						holder.img_video3.setVisibility(View.VISIBLE);
					}
					// Listeners are set again on every bind because rows are recycled. Each one
					// captures the position and holder of this bind.
					holder.lin_bigitem.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CacheScanHis.saveid(getActivity(), listnewitem
									.get(position).getModel().getId());
							// These two fields, plus the views set below, tell onActivityResult
							// which model and which views to update.
							currentItem = position;
							isModel1 = true;
							Intent i = new Intent();
							i.setClass(getActivity(), NewsDetailActivity.class);
							NewModel m=listnewitem.get(position).getModel();
							i.putExtra("model", m);
							i.putExtra("id", listnewitem.get(position).getModel().getId());
							i.putExtra("oid", NewsTabAdapter.titles.get(index).getOid());
							i.putExtra("typecode", listnewitem.get(position).getModel().getTypeCode());
							startActivityForResult(i, requestCode_detail);
							// The result arrives only after this handler returns, so setting the
							// target views after the launch is still in time.
							comment_txt = holder.txt_commentnum3;
							comment_img = holder.imgcommon3;
							// Marks the title as read at once, without waiting for the list to
							// rebind.
							holder.txt_title3.setTextColor(Color.parseColor("#5a5a5a"));
						}
					});

				}
				else{
					holder.lin_bigitem.setVisibility(View.GONE);
					holder.lin_smallitem.setVisibility(View.GONE);
					holder.lin_bigitemtitle.setVisibility(View.VISIBLE);

					imageLoader.getInstance().displayImage(
							listnewitem.get(position).getModel().getThumblist()
									.size() > 0 ? listnewitem.get(position)
									.getModel().getThumblist().get(0) : "",
					holder.img_bigitemtitle, CNApplication.options);
					 
				

					holder.txt_bigitemtitle.setText(listnewitem
							.get(position).getModel().getTitle());

					
					// The overlay title uses #eeeeee for read articles and #ffffff for unread
					// ones, unlike the darker colours used in the other layouts.
					if(CacheScanHis.isexist(getActivity(), listnewitem.get(position).getModel().getId()))
						holder.txt_bigitemtitle.setTextColor(Color.parseColor("#eeeeee"));
					else
						holder.txt_bigitemtitle.setTextColor(Color.parseColor("#ffffff"));
					
					// Unlike the other layouts, the count text is set only in the non-zero branch.
					if (listnewitem.get(position).getModel()
							.getComment_count().equals("0")
							|| listnewitem.get(position).getModel()
									.getComment_count().equals(""))
					{
						holder.txt_commentnumtitle.setText("");
						holder.imgcommontitle.setVisibility(View.GONE);
					}
						
					else
					{
						holder.txt_commentnumtitle.setText(listnewitem
								.get(position).getModel().getComment_count());
						holder.imgcommontitle.setVisibility(View.VISIBLE);
					}
					if (!listnewitem.get(position).getModel().getIsVideo()
							.equals("1")) {
						holder.img_videotitle.setVisibility(View.GONE);
					} else {
						holder.img_videotitle.setVisibility(View.VISIBLE);
					}
					// This layout reuses the single-article handling. isModel1 is true because
					// only getModel() is filled.
					holder.lin_bigitemtitle
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									CacheScanHis.saveid(getActivity(), listnewitem
											.get(position).getModel().getId());
									currentItem = position;
									isModel1 = true;
									Intent i = new Intent();
									i.setClass(getActivity(),
											NewsDetailActivity.class);
									i.putExtra("model", listnewitem.get(position).getModel());
									i.putExtra("id", listnewitem.get(position).getModel().getId());
									i.putExtra("oid", NewsTabAdapter.titles.get(index).getOid());
									i.putExtra("typecode", listnewitem.get(position).getModel().getTypeCode());
									startActivityForResult(i, requestCode_detail);

									comment_txt = holder.txt_commentnumtitle;
									comment_img = holder.imgcommontitle;

									holder.txt_bigitemtitle
											.setTextColor(Color
													.parseColor("#eeeeee"));
								}
							});

				}
				
			} else {
				// 如果是双行文章

				holder.lin_bigitem.setVisibility(View.GONE);
				// Pair row: getModel() fills the left column (img1, lin1) and getModel2() the
				// right column (img2, lin2).
				holder.lin_smallitem.setVisibility(View.VISIBLE);
				holder.lin_bigitemtitle.setVisibility(View.GONE);

				imageLoader.getInstance().displayImage(
						listnewitem.get(position).getModel().getThumblist()
								.size() > 0 ? listnewitem.get(position)
								.getModel().getThumblist().get(0) : "",
						holder.img1, CNApplication.options);
				
				imageLoader.getInstance().displayImage(
						listnewitem.get(position).getModel2().getThumblist()
								.size() > 0 ? listnewitem.get(position)
								.getModel2().getThumblist().get(0) : "",
								holder.img2, CNApplication.options);
				
				// Both counts are set first and then blanked below when they are "0" or "".
				holder.txt_commentnum1.setText(listnewitem.get(position).getModel().getComment_count());
				holder.txt_commentnum2.setText(listnewitem.get(position).getModel2().getComment_count());
				
				if (listnewitem.get(position).getModel().getComment_count()
						.equals("0")
						|| listnewitem.get(position).getModel()
								.getComment_count().equals(""))
				{
					holder.txt_commentnum1.setText("");
					holder.imgcommon1.setVisibility(View.GONE);
				}
				
					
				else
					holder.imgcommon1.setVisibility(View.VISIBLE);
				if (listnewitem.get(position).getModel2()
						.getComment_count().equals("0")
						|| listnewitem.get(position).getModel2()
								.getComment_count().equals(""))
				{
					holder.txt_commentnum2.setText("");
					holder.imgcommon2.setVisibility(View.GONE);
				}
					
				else
					holder.imgcommon2.setVisibility(View.VISIBLE);
				
				holder.txt_title1.setText(listnewitem.get(position).getModel()
						.getTitle());
				holder.txt_title2.setText(listnewitem.get(position).getModel2()
						.getTitle());
				
				// Read state is checked separately for each half, so one title can be grey while
				// the other stays black.
				if(CacheScanHis.isexist(getActivity(), listnewitem.get(position).getModel().getId()))
					holder.txt_title1.setTextColor(Color.parseColor("#5a5a5a"));
				else
					holder.txt_title1.setTextColor(Color.parseColor("#000000"));
				
				if(CacheScanHis.isexist(getActivity(), listnewitem.get(position).getModel2().getId()))
					holder.txt_title2.setTextColor(Color.parseColor("#5a5a5a"));
				else
					holder.txt_title2.setTextColor(Color.parseColor("#000000"));
				
				if (!listnewitem.get(position).getModel().getIsVideo().equals("1"))
				{
					holder.img_video1.setVisibility(View.GONE);
				} else {
					holder.img_video1.setVisibility(View.VISIBLE);
				}
				if (!listnewitem.get(position).getModel2().getIsVideo().equals("1"))
				{
					holder.img_video2.setVisibility(View.GONE);
				} else {
					holder.img_video2.setVisibility(View.VISIBLE);
				}
					
				// The left half opens getModel() with isModel1 true, so the returned count lands
				// on txt_commentnum1.
				holder.lin1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CacheScanHis.saveid(getActivity(), listnewitem
								.get(position).getModel().getId());
						currentItem = position;
						isModel1 = true;
						Intent i = new Intent();
						i.setClass(getActivity(), NewsDetailActivity.class);
						i.putExtra("model",
								listnewitem.get(position).getModel());
						i.putExtra("id", listnewitem.get(position).getModel().getId());
						i.putExtra("oid", NewsTabAdapter.titles.get(index).getOid());
						i.putExtra("typecode", listnewitem.get(position).getModel().getTypeCode());
						startActivityForResult(i, requestCode_detail);
						comment_txt = holder.txt_commentnum1;
						comment_img = holder.imgcommon1;
						holder.txt_title1.setTextColor(Color.parseColor("#5a5a5a"));
					}
				});
				// The right half sets isModel1 to false, so onActivityResult writes to getModel2()
				// and txt_commentnum2.
				holder.lin2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CacheScanHis.saveid(getActivity(), listnewitem
								.get(position).getModel2().getId());
						currentItem = position;
						isModel1 = false;
						Intent i = new Intent();
						i.setClass(getActivity(), NewsDetailActivity.class);
						
						i.putExtra("model",listnewitem.get(position).getModel2());
						i.putExtra("id",listnewitem.get(position).getModel2().getId());
						i.putExtra("oid", NewsTabAdapter.titles.get(index).getOid());
						i.putExtra("typecode", listnewitem.get(position).getModel2().getTypeCode());
						startActivityForResult(i, requestCode_detail);

						comment_txt = holder.txt_commentnum2;
						comment_img = holder.imgcommon2;
						holder.txt_title2
								.setTextColor(Color.parseColor("#5a5a5a"));

					}
				});
			}

			return convertView;
		}

		/**
		 * Caches the findViewById results for one inflated row and is stored as the row view's
		 * tag.
		 */
		class ViewHolder {
			TextView txt_title1;
			TextView txt_title2;
			TextView txt_title3;
			TextView txt_title33;
			
			TextView txt_commentnum1;
			TextView txt_commentnum2;
			TextView txt_commentnum3;
			
			ImageView img1;
			ImageView img2;
			ImageView img3;

			ImageView imgcommon1;
			ImageView imgcommon2;
			ImageView imgcommon3;

			ImageView img_video1;
			ImageView img_video2;
			ImageView img_video3;
			
			LinearLayout lin_smallitem;
			LinearLayout lin_bigitem;
			
			RelativeLayout lin_bigitemtitle;
			
			LinearLayout lin1;
			LinearLayout lin2;
			
			TextView txt_bigitemtitle;
			ImageView img_bigitemtitle;
			
			TextView txt_commentnumtitle;
			ImageView imgcommontitle;
			ImageView img_videotitle;
		}
	}

	/**
	 * Views of the last opened row. onActivityResult writes the returned count into them.
	 */
	private TextView comment_txt;
	private ImageView comment_img;

	public void getdata() {
		getDataFromNetWork();
	}

	public void getHistory() {
		getDataFromNetWork_gethistory();
	}

	/**
	 * Cursor sent with a history request. It is recomputed from each new page with
	 * UtilNewsListData.getminId.
	 */
	private String minid = "";

	private void getDataFromNetWork() {
		// Without tab titles there is no oid to request, so no task starts.
		if (NewsTabAdapter.titles.size() == 0)
			return;
		TaskGetNewsList task = new TaskGetNewsList(getActivity(),
				new AsyncTaskBackListener<NewFragmentModel>() {
					@Override
					public void onAsyncTaskCallBack(NewFragmentModel fragmentModel) {
						// The pull indicator is ended before the response is checked, so it stops
						// even when the page is empty.
						lv.onRefreshComplete();
						if (fragmentModel.getList().size() > 0) {
							// Values are in seconds. With hispulltime 0 and the "a17" config value
							// defaulting to 30, the first refresh always stores the current time.
							int nowtime = (int) (System.currentTimeMillis() / 1000L);

							int flag = CNApplication
									.getValueFromAppConfig("a17", 30);

							if (nowtime - hispulltime > flag) {
								hispulltime = nowtime;
							}
							// A non-empty response replaces everything. Rows, cursor and header
							// are rebuilt from the new list, and the page counter goes back to 1.
							listnews.clear();
							listnewitem.clear();

							listnews = fragmentModel.getList();
							listnewitem = UtilNewsListData.getlist(fragmentModel.getList());
							minid = UtilNewsListData.getminId(listnews);
							setlisttopview();
							etag = fragmentModel.getEtag();
							currentpage=1;
							setdata();
						}
						// A toast is shown for the response code whether or not rows arrived.
						if (fragmentModel != null) {
							CodeToast.showToast(getActivity(),
									fragmentModel.getCode());
						}
					}
				}, NewsTabAdapter.titles.get(index).getOid(), "20", "id",
				"desc", "", etag, CNApplication.getUserID(), listnews);
		task.execute();
	}

	private void getDataFromNetWork_gethistory() {
		// Without loaded items there is no cursor to page from, so the pull indicator is ended at
		// once.
		if (listnews.size() == 0) {
			lv.onRefreshComplete();
			return;
		}
		TaskGetNewsList task = new TaskGetNewsList(getActivity(),
				new AsyncTaskBackListener<NewFragmentModel>() {
					@Override
					public void onAsyncTaskCallBack(NewFragmentModel fragmentModel) {

						if (fragmentModel.getList().size() > 0) {
							// Items are appended to both lists. The cursor moves to the smallest
							// id of the new page, ready for the next bottom pull.
							minid = UtilNewsListData.getminId(fragmentModel.getList());
							listnews.addAll(fragmentModel.getList());
							listnewitem.addAll(UtilNewsListData.getlist(fragmentModel.getList()));

							etag = fragmentModel.getEtag();
							currentpage+=1;
							setdata();
						}
						// Ends the pull indicator whether or not the page had rows.
						lv.onRefreshComplete();
						if (fragmentModel != null) {
							CodeToast.showToast(getActivity(),
									fragmentModel.getCode());
						}
					}
				}, NewsTabAdapter.titles.get(index).getOid(), "20", "id",
				"desc", minid, etag, CNApplication.getUserID(), listnews);
		task.execute();
	}

	public void onDestroyView() {
		super.onDestroyView();

	}


	public void onDetach() {
		super.onDetach();
	}



	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading, and records URIs in a
	 * static list shared by all instances.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		final static List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// contains scans the linked list linearly, so each check costs time in proportion
				// to the number of URIs seen.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}


	public void onDestroy() {
		// Empties the shared URI list, so images fade in again the next time they appear.
		AnimateFirstDisplayListener.displayedImages.clear();

		super.onDestroy();
	}

	public long l1=0;
	public void refreshData_fromNetWork() {
		// lv is null before onCreateView, so calls made earlier do nothing.
		if(lv!=null){
			lv.setRefreshing(false);
		}

	}
	
	/**
	 * Created on the looper of the thread that builds the fragment. Any message ends the
	 * pull-to-refresh state, so lv must exist by the time one arrives.
	 */
	public Handler handler=new Handler(){

		public void handleMessage(Message msg) {
			lv.onRefreshComplete();
			super.handleMessage(msg);
		}
		
	};
}
