/*
 * Shows one tab of a news list: it loads cached items, refreshes from the network on pull-down and
 * appends older items on pull-up, rendering them through one of two adapters. Both load paths go
 * through TaskGetNewsList, and their callbacks replace or extend the shared listnews, update etag
 * and minid, and then call setdata to redraw. Rows open a detail screen for a result, which later
 * updates the tapped row's comment count via currentItem and comment_txt. Rows also link to a
 * comment list and a share flow that first loads a thumbnail.
 */
package com.fenlalio.news.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlalio.news.MainActivity;
import com.fenlalio.news.NewsCommentListActivity;
import com.fenlalio.news.NewsDetailActivity;
import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.customwidget.MyGallery;
import com.fenlalio.news.fragment.adapter.Adapter_tuijian;
import com.fenlalio.news.localdata.CacheNew;
import com.fenlalio.news.localdata.CacheScanHis;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.TaskGetNewsList;
import com.fenlalio.news.util.UmengShareUtil;
import com.fenlalio.news.util.UtilNewsListData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Fragment for one news tab; index selects the tab in NewsTabAdapter.titles and drives the cache
 * key, adapter choice and request oid.
 */
@SuppressLint("ValidFragment")
public class NewsFragment extends BaseNewsFragment {

	/**
	 * Pull-to-refresh list set up in onCreateView; most methods dereference it, so they assume the
	 * view has been created.
	 */
	private PullToRefreshListView lv;

	// 资讯镜头viewpager
	private View myViewpager = null;
	/**
	 * Items UtilNewsListData.getTop picks from the latest refresh; they are shown in the header
	 * gallery and removed from listnews.
	 */
	private List<NewModel> toplist = new ArrayList<NewModel>();

	/**
	 * Tab position; 0 uses Adapter_tuijian, any other value uses MyAdapter, and values above 1
	 * also allow refreshData to reload from cache.
	 */
	private int index = 0;
	/**
	 * Set to 1 on a fresh load and incremented on each appended history page.
	 */
	private int currentpage = 0;
	/**
	 * Either an Adapter_tuijian holding a list derived from listnews, or a MyAdapter that reads
	 * listnews directly.
	 */
	private BaseAdapter adapter;

	// 编辑分享到新浪参数
	private AuthInfo mAuthInfo;
	/**
	 * Built together with mAuthInfo in onCreateView and passed to every share call from the list
	 * rows.
	 */
	private SsoHandler mSsoHandler;

	// **********单项选修下标***********
	/**
	 * 当前选择的资讯位置
	 */
	private int currentItem = -1;
	/**
	 * 当前操作更新评论数文本控件
	 */
	private TextView comment_txt;
	/**
	 * Request code that onActivityResult matches to handle the detail screen's returned comment
	 * count.
	 */
	private final int requestCode_detail = 1;
	/**
	 * 资讯列表数据
	 */
	private List<NewModel> listnews = new ArrayList<NewModel>();
	/**
	 * 数据tag
	 */
	private String etag = "";
	/**
	 * 图片加载工具
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * 历史数据加载时间
	 */
	public long hispulltime = 0;

	/**
	 * 是否可以分享
	 */
	private boolean isCanShare = true;

	/**
	 * 历史数据加载新闻id（上一拉取最后一条新闻id）
	 */
	private String minid = "";

	public long l1 = 0;

	/**
	 * Smoothly scrolls the inner ListView back to its first position.
	 */
	@Override
	public void Returntop() {
		lv.getRefreshableView().smoothScrollToPosition(0);
	}

	/**
	 * No-argument constructor the framework uses when it recreates the fragment; index then comes
	 * from the arguments in onCreate.
	 */
	public NewsFragment() {
		super();
	}

	/**
	 * Sets index directly, but onCreate overwrites it from getArguments, so callers must still
	 * supply an "index" argument.
	 */
	@SuppressLint("ValidFragment")
	public NewsFragment(int index) {
		super();
		this.index = index;
	}

	/**
	 * Reads index from the arguments; getArguments() must be non-null or this throws.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		index = getArguments().getInt("index");
	}

	/**
	 * Inflates the list, wires refresh handling, fills it from cache with the right adapter and
	 * then starts a network refresh.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.activity_news, container, false);

		lv = (PullToRefreshListView) layout.findViewById(R.id.listview);

		// 设置拉动刷新后执行哪一个加载模式（前拉/后拉/双向）
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置listView的下拉刷新监听器
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// 设置下拉刷新文本标签顶部需要显示的更新时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// The current mode tells which end was pulled: start reloads the newest page, end
				// appends older items.
				if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					// 如果是前拉，加载从网络上获取最新的资讯列表
					getdata();

				} else if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					// 加载历史的资讯列表
					getHistory();
				}
			}
		});

		lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {

			}
		});
		// 滑动listview时不暂停图片加载
		lv.getRefreshableView().setOnScrollListener(
				new PauseOnScrollListener(imageLoader, false, false));

		// With no tab data there is no oid to look up, so the main activity is reopened and this
		// view is returned without an adapter.
		if (NewsTabAdapter.titles.size() == 0) {
			// 没有栏目数据时重新打开主界面
			Intent intent = new Intent();
			intent.setClass(getActivity(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {

			// Cleared before the cache read below replaces the list reference.
			listnews.clear();

			// 新浪微博分享授权参数
			String appID = "YOUR_WEIBO_APP_KEY";
			String redirectUrl = "http://sns.whalecloud.com/sina2/callback";
			String scope = "email,direct_messages_read,direct_messages_write,"
					+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
					+ "follow_app_official_microblog," + "invitation_write";
			mAuthInfo = new AuthInfo(getActivity(), appID, redirectUrl, scope);
			mSsoHandler = new SsoHandler(getActivity(), mAuthInfo);

			// Initialises the image loader singleton with default configuration before any adapter
			// displays images.
			imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

			// 读数据缓存
			if (index == 0) {
				// Tabs 0 and 1 read the cache under fixed keys; any other tab uses its own oid as
				// the key.
				listnews = CacheNew.getList(getActivity(), "9900100");
			} else if (index == 1) {
				listnews = CacheNew.getList(getActivity(), "1100100");
			} else {
				listnews = CacheNew.getList(getActivity(), NewsTabAdapter.titles.get(index).getOid());
			}

			// 绑定列表
			if (index == 0) {
				// Tab 0 gets an adapter built from a list that UtilNewsListData.getlist derives
				// from listnews, so later changes to listnews need a new adapter.
				adapter = new Adapter_tuijian(getActivity(), UtilNewsListData.getlist(listnews), index, imageLoader);
			} else {
				adapter = new MyAdapter();
			}
			// Puts the list into its refreshing state without a scroll, which fires onRefresh and
			// loads fresh data.
			lv.setAdapter(adapter);
			
			// 手动触发刷新
			lv.setRefreshing(false);
		}
		return layout;
	}

	/**
	 * 更新列表
	 */
	private void setdata() {
		// For tab 0 the adapter holds a derived list, so it is rebuilt and the first visible
		// position restored; e.g. if row 12 was at the top it stays there after the swap.
		if (index == 0) {
			int pos = lv.getRefreshableView().getFirstVisiblePosition();
			adapter = new Adapter_tuijian(getActivity(), UtilNewsListData.getlist(listnews), index, imageLoader);
			lv.setAdapter(adapter);
			lv.getRefreshableView().setSelection(pos);
		}
		// MyAdapter reads listnews on every call, so a notify is enough for it.
		adapter.notifyDataSetChanged();
	}

	// 点击事件的回调函数
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 重写此函数接收回传数据
		super.onActivityResult(requestCode, resultCode, data);

		Log.e("list", ":ddddddddddddddddddddd");


		// Only the detail request is handled; it relies on currentItem and comment_txt having been
		// set by the row click that started it.
		switch (requestCode) {
			case requestCode_detail :
				if (resultCode == Activity.RESULT_OK) {
					// Stores the returned count in the model as well as the view, so the row shows
					// it again after recycling.
					String comment_num = data.getStringExtra("comment_num");
					listnews.get(currentItem).setComment_count(comment_num);
					Log.e("list", comment_num);
					comment_txt.setText(comment_num);
					// An empty or "0" count is shown grey, any other count blue, matching the
					// colouring in getView.
					if (comment_num.equals("0") || comment_num.equals("")) {
						comment_txt.setTextColor(Color.parseColor("#9f9f9f"));
					} else {
						comment_txt.setTextColor(Color.parseColor("#34A9DA"));
					}
				}
				break;
		}
	}

	@Override
	public void refreshData() {

		// Tabs 0 and 1 are skipped; other tabs reload listnews from their oid's cache and redraw.
		if (index > 1) {
			// 从缓存中获取资讯列表
			listnews = CacheNew.getList(getActivity(), NewsTabAdapter.titles.get(index).getOid());

			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		// Empties the static set of already-faded image URIs, so images fade in again the next
		// time this screen is built.
		AnimateFirstDisplayListener.displayedImages.clear();
		super.onDestroy();
	}

	/**
	 * Row adapter for tabs other than 0, reading the fragment's listnews directly; the typeface is
	 * loaded once per adapter from assets.
	 */
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater myInflater = null;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		/** 字体 */
		Typeface face = null;

		public MyAdapter() {
			face = Typeface.createFromAsset(
					NewsFragment.this.getActivity().getAssets(),
					"fonts/fonts_fz.ttf");
		}

		@Override
		public int getCount() {
			return listnews.size();
		}

		/**
		 * Returns the position rather than the model; callers needing data index listnews
		 * themselves.
		 */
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
			final ViewHolder holder;

			// New rows are inflated once and their child views cached in a ViewHolder tag;
			// recycled rows reuse the holder, so every branch below must reset visibility it may
			// have changed before.
			if (convertView == null) {

				myInflater = LayoutInflater.from(NewsFragment.this.getActivity());
				convertView = myInflater.inflate(R.layout.activity_news_type_info, null);

				holder = new ViewHolder();

				holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
				holder.txt_from = (TextView) convertView.findViewById(R.id.txt_from);
				holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);

				holder.txt_commentnum = (TextView) convertView.findViewById(R.id.txt_commentnum);
				holder.txt_zannum = (TextView) convertView.findViewById(R.id.txt_goodnum);

				holder.imgbig = (ImageView) convertView.findViewById(R.id.imgbig);
				holder.imgsmall = (ImageView) convertView.findViewById(R.id.imgsmall);

				holder.imgcommentnum = (ImageView) convertView.findViewById(R.id.imgfeedback);
				holder.imgzan = (ImageView) convertView.findViewById(R.id.imgzan);

				holder.lin_wb = (LinearLayout) convertView.findViewById(R.id.lin_wb);
				holder.txt_wb_from = (TextView) convertView.findViewById(R.id.txt_wb_form);
				holder.txt_wb_time = (TextView) convertView.findViewById(R.id.txt_wb_time);
				holder.txt_wb_title = (TextView) convertView.findViewById(R.id.txt_wb_title);

				holder.imgbasewb1 = (ImageView) convertView.findViewById(R.id.imgbasewb1);
				holder.imgbasewb2 = (ImageView) convertView.findViewById(R.id.imgbasewb2);
				holder.imgbasewb3 = (ImageView) convertView.findViewById(R.id.imgbasewb3);
				holder.linbasewbimg = (LinearLayout) convertView.findViewById(R.id.linbasewbimg);

				holder.imgwb1 = (ImageView) convertView.findViewById(R.id.imgwb1);
				holder.imgwb2 = (ImageView) convertView.findViewById(R.id.imgwb2);
				holder.imgwb3 = (ImageView) convertView.findViewById(R.id.imgwb3);

				// TextView设置自定义字体
				holder.txt_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, CNApplication.View_newsListItemFontSize);						//动态字体
				// Title sizes come from the application-wide font setting at inflation time, so
				// recycled rows keep the size they were created with.
				holder.txt_wb_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, CNApplication.View_newsListItemFontSize);					//动态字体

				holder.txt_title.setTypeface(face);
				holder.txt_from.setTypeface(face);
				holder.txt_time.setTypeface(face);
				holder.txt_commentnum.setTypeface(face);
				holder.txt_zannum.setTypeface(face);
				holder.txt_wb_from.setTypeface(face);
				holder.txt_wb_time.setTypeface(face);
				holder.txt_wb_title.setTypeface(face);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Tabs whose oid starts with "15" use the weibo layout, with a retweet box or a row of
			// up to three images.
			if (NewsTabAdapter.titles.get(index).getOid().startsWith("15")) {
				// 微博
				// 转发
				if (listnews.get(position).getRetweetend() != null) {
					// A retweet hides the article images and fills the nested box with the
					// retweeted author, time and text.
					holder.imgbig.setVisibility(View.GONE);
					holder.imgsmall.setVisibility(View.GONE);
					holder.lin_wb.setVisibility(View.VISIBLE);
					holder.txt_wb_from.setText("@"
							+ listnews.get(position).getRetweetend().getUser()
									.getNickname());
					// getSendtime must be a numeric string; Long.valueOf throws
					// NumberFormatException otherwise.
					holder.txt_wb_time.setText(DateOpt.LongToStr(Long.valueOf(listnews
							.get(position).getRetweetend().getSendtime()).longValue()));
					holder.txt_wb_title.setText(listnews.get(position)
							.getRetweetend().getText());

					holder.linbasewbimg.setVisibility(View.GONE);
					holder.imgwb1.setVisibility(View.GONE);
					holder.imgwb2.setVisibility(View.GONE);
					holder.imgwb3.setVisibility(View.GONE);

					// 处理微博图片
					for (int i = 0; i < listnews.get(position).getRetweetend()
							.getPiclist().size(); i++) {
						// Only the first three pictures get an image view; for a list of five,
						// pictures 0 to 2 are shown and 3 and 4 are skipped.
						if (i == 0) {
							holder.imgwb1.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(listnews
									.get(position).getRetweetend().getPiclist()
									.get(i), holder.imgwb1, CNApplication.options,
									animateFirstListener);

						} else if (i == 1) {
							holder.imgwb2.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(listnews
									.get(position).getRetweetend().getPiclist()
									.get(i), holder.imgwb2, CNApplication.options,
									animateFirstListener);
						} else if (i == 2) {
							holder.imgwb3.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(listnews
									.get(position).getRetweetend().getPiclist()
									.get(i), holder.imgwb3, CNApplication.options,
									animateFirstListener);
						}
					}
				} else {
					// 非转发
					holder.imgbig.setVisibility(View.GONE);
					holder.imgsmall.setVisibility(View.GONE);
					holder.lin_wb.setVisibility(View.GONE);

					// 处理非转发的微博
					if (listnews.get(position).getThumblist().size() > 0) {
						// All three thumbnail slots are hidden first, then one is shown per
						// thumbnail; with two thumbnails, imgbasewb1 and imgbasewb2 are visible
						// and imgbasewb3 stays hidden.
						holder.linbasewbimg.setVisibility(View.VISIBLE);
						holder.imgbasewb1.setVisibility(View.GONE);
						holder.imgbasewb2.setVisibility(View.GONE);
						holder.imgbasewb3.setVisibility(View.GONE);

						// 处理微博图片
						for (int i = 0; i < listnews.get(position)
								.getThumblist().size(); i++) {
							if (i == 0) {
								ImageLoader.getInstance().displayImage(listnews
										.get(position).getThumblist().get(i),
										holder.imgbasewb1, CNApplication.options,
										animateFirstListener);
								holder.imgbasewb1.setVisibility(View.VISIBLE);

							} else if (i == 1) {
								ImageLoader.getInstance().displayImage(listnews
										.get(position).getThumblist().get(i),
										holder.imgbasewb2, CNApplication.options,
										animateFirstListener);
								holder.imgbasewb2.setVisibility(View.VISIBLE);
							} else if (i == 2) {
								ImageLoader.getInstance().displayImage(listnews
										.get(position).getThumblist().get(i),
										holder.imgbasewb3, CNApplication.options,
										animateFirstListener);
								holder.imgbasewb3.setVisibility(View.VISIBLE);
							}
						}
					} else {
						holder.linbasewbimg.setVisibility(View.GONE);
					}
				}
			} else {
				// Ordinary articles clear the weibo text and hide every weibo image view, since a
				// recycled row may have used that layout.
				holder.imgbig.setVisibility(View.VISIBLE);
				holder.imgsmall.setVisibility(View.VISIBLE);
				holder.lin_wb.setVisibility(View.GONE);

				// Scale "1" shows the first thumbnail large, "2" shows it small, and any other
				// value shows no image; either image view is hidden when there are no thumbnails.
				holder.txt_wb_from.setText("");
				holder.txt_wb_time.setText("");
				holder.txt_wb_title.setText("");

				holder.linbasewbimg.setVisibility(View.GONE);
				holder.imgwb1.setVisibility(View.GONE);
				holder.imgwb2.setVisibility(View.GONE);
				holder.imgwb3.setVisibility(View.GONE);

				// 根据图片大小，改变展示方式
				if (listnews.get(position).getScale().equals("1")) {
					holder.imgbig.setVisibility(View.VISIBLE);
					holder.imgsmall.setVisibility(View.GONE);
					if (listnews.get(position).getThumblist().size() > 0) {
						ImageLoader.getInstance().displayImage(listnews.get(position).getThumblist().get(0), holder.imgbig, CNApplication.options,
								animateFirstListener);
					} else {
						holder.imgbig.setVisibility(View.GONE);
					}
				} else if (listnews.get(position).getScale().equals("2")) {
					holder.imgbig.setVisibility(View.GONE);
					holder.imgsmall.setVisibility(View.VISIBLE);
					if (listnews.get(position).getThumblist().size() > 0) {
						ImageLoader.getInstance().displayImage(listnews.get(position).getThumblist().get(0), holder.imgsmall, CNApplication.options,
								animateFirstListener);
					} else {
						holder.imgsmall.setVisibility(View.GONE);
					}
				} else {
					holder.imgbig.setVisibility(View.GONE);
					holder.imgsmall.setVisibility(View.GONE);
				}
			}

			// For the "9900100" tab the title is the recommend title, built as HTML so a pin
			// drawable can precede it when getTop() is non-empty.
			if (NewsTabAdapter.titles.get(index).getOid().equals("9900100")) {
				holder.txt_title.setText(listnews.get(position)
						.getRecommend_title());
				holder.txt_title.setText(Html.fromHtml((listnews.get(position)
						.getTop().length() > 0 ? "<img src=\""
						+ R.drawable.shape_ding_red * 1 + "\" "
						+ "style='top:10px; height:32'/>" : "")
						+ listnews.get(position).getRecommend_title(),

				new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(String source) {

						// The img source is a drawable resource id written into the HTML, so it is
						// parsed back to an int and its bounds are set to the drawable's intrinsic
						// size so it renders.
						int rId = Integer.parseInt(source);
						/* 根据id从资源文件中获取图片对象 */
						Drawable d = getResources().getDrawable(rId);
						d.setBounds(0, 0, d.getIntrinsicWidth(),
								d.getIntrinsicHeight());

						return d;
					}
				}, null));
			} else {
				holder.txt_title.setText(listnews.get(position).getTitle());
			}

			// 阅读是否修改颜色
			holder.txt_title.setTextColor(CacheScanHis.isexist(getActivity(), listnews.get(position).getId())
					? Color.parseColor("#acacac")
					: Color.parseColor("#000000"));
			// An empty origin hides the source label instead of leaving a blank gap.
			if (listnews.get(position).getOrigin().length() == 0) {
				holder.txt_from.setVisibility(View.GONE);
			} else {
				holder.txt_from.setVisibility(View.VISIBLE);
				holder.txt_from.setText(listnews.get(position).getOrigin());
			}
			// Formats the numeric send time through DateOpt; a non-numeric value throws as above.
			holder.txt_time.setText(DateOpt.LongToStr(Long.valueOf(listnews.get(position).getSendtime()).longValue()));
			holder.txt_commentnum.setText(listnews.get(position).getComment_count());
			// 评论数为0时不显示
			if (listnews.get(position).getComment_count().equals("0")
					|| listnews.get(position).getComment_count().equals("")) {
				// A count of "0" or "" is greyed and blanked, so no number appears.
				holder.txt_commentnum.setTextColor(Color.parseColor("#9f9f9f"));
				holder.txt_commentnum.setText("");
			} else {
				holder.txt_commentnum.setTextColor(Color.parseColor("#34A9DA"));
				holder.txt_commentnum.setVisibility(TextView.VISIBLE);
			}
			holder.txt_zannum.setText(listnews.get(position).getRaisepNum());

			// Clicking a row marks it read, greys its title at once and opens the detail screen
			// for a result.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Stores the id in the scan history so getView greys this title on later
					// redraws.
					CacheScanHis.saveid(getActivity(), listnews.get(position).getId());
					currentItem = position;
					((TextView) v.findViewById(R.id.txt_title))
							.setTextColor(Color.parseColor("#acacac"));

					Intent intent = new Intent();
					intent.setClass(getActivity(), NewsDetailActivity.class);
					intent.putExtra("model", (Serializable) listnews.get(position));
					intent.putExtra("id", listnews.get(position).getId());
					intent.putExtra("oid",
							NewsTabAdapter.titles.get(index).getOid());
					intent.putExtra("typecode", listnews.get(position).getTypeCode());

					startActivityForResult(intent, requestCode_detail);

					// Keeps the clicked row's count view so onActivityResult can update it when
					// the detail screen returns.
					comment_txt = holder.txt_commentnum;

				}

			});

			// 点评论
			holder.imgcommentnum.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the comment icon or the count text opens the comment list for this
					// item and tab oid.
					Intent intent = NewsCommentListActivity.getIntent(getActivity(),
							listnews.get(position).getId(), listnews.get(position).getTypeCode(),
							null, null, NewsTabAdapter.titles.get(index).getOid());
					getActivity().startActivity(intent);
				}
			});

			holder.txt_commentnum.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = NewsCommentListActivity.getIntent(getActivity(),
							listnews.get(position).getId(), listnews.get(position).getTypeCode(),
							null, null, NewsTabAdapter.titles.get(index).getOid());
					getActivity().startActivity(intent);
				}
			});

			// 分享赞
			holder.imgzan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// isCanShare is cleared here and reset by the share callbacks: fail and cancel
					// set it true, start and complete leave it false.
					isCanShare = false;

					// 有缩略图时先加载图片再分享
					if (listnews.get(position).getThumblist().size() > 0) {
						// With a thumbnail, the share image is loaded first and the share starts
						// only in the loader callback.
						ImageLoader.getInstance().loadImage(
								listnews.get(position).getThumblist().get(0),
								CNApplication.options,
								new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(String imageUri,
											View view) {

									}

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
										// A failed load falls back to sharing the bundled logo
										// bitmap by reusing the completion path.
										onLoadingComplete(imageUri, view, BitmapFactory.decodeResource(getResources(), R.drawable.logo_bgwhite));
									}

									@Override
									public void onLoadingComplete(String imageUri,
											View view, Bitmap loadedImage) {
										// Shares the title, recommend title, share URL and the
										// loaded bitmap, passing the Weibo auth objects built in
										// onCreateView.
										String shareurl = listnews.get(position).getShare_url();
										UmengShareUtil.shareCommon(getActivity(), true, listnews.get(position).getTitle(),
												listnews.get(position).getRecommend_title(), shareurl,
												loadedImage, new UmengShareUtil.OnShareListener() {

													@Override
													public void OnStart() {
														isCanShare = false;
													}

													@Override
													public void OnFail() {
														isCanShare = true;
													}

													@Override
													public void onComplete() {
														isCanShare = false;
													}

													@Override
													public void onCancel() {
														isCanShare = true;
													}

												}, mAuthInfo,
												mSsoHandler);
									}

									@Override
									public void onLoadingCancelled(String imageUri,
											View view) {

									}
								});
					} else {
						// Without thumbnails the logo bitmap is used and the share starts at once.
						String shareurl = listnews.get(position).getShare_url();
						UmengShareUtil.shareCommon(getActivity(), true, listnews.get(position).getTitle(), listnews.get(position)
								.getRecommend_title(), shareurl,
								BitmapFactory.decodeResource(getResources(), R.drawable.logo_bgwhite), new UmengShareUtil.OnShareListener() {

											@Override
											public void OnStart() {
												isCanShare = false;
											}

											@Override
											public void OnFail() {
												isCanShare = true;
											}

											@Override
											public void onComplete() {
												isCanShare = false;
											}

											@Override
											public void onCancel() {
												isCanShare = true;
											}

										}, mAuthInfo,
								mSsoHandler);
					}

				}

			});

			// 赞数
			holder.txt_zannum.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

			return convertView;
		}

		/**
		 * Caches every child view of a row so getView avoids repeated findViewById calls on
		 * recycled rows.
		 */
		class ViewHolder {		// 对应不同的元素 定义不同的对象
			ImageView imgbig;
			ImageView imgsmall;
			ImageView imgcommentnum;
			ImageView imgzan;

			ImageView imgbasewb1;
			ImageView imgbasewb2;
			ImageView imgbasewb3;
			LinearLayout linbasewbimg;

			ImageView imgwb1;
			ImageView imgwb2;
			ImageView imgwb3;

			TextView txt_title;
			TextView txt_from;
			TextView txt_time;

			TextView txt_commentnum;
			TextView txt_zannum;

			LinearLayout lin_wb;
			TextView txt_wb_from;
			TextView txt_wb_time;
			TextView txt_wb_title;
		}

	}

	/**
	 * Image listener that fades each URI in only the first time it is shown in this process, until
	 * onDestroy clears the record.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized because it is shared by every adapter and may be updated from
		 * the loader's callback threads.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Null bitmaps are skipped, so a failed load is neither animated nor recorded.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// A URI already in the list is shown without the 500 ms fade; e.g. scrolling back
				// to a seen image shows it at once.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * 获取历史的资讯列表
	 */
	public void getHistory() {
		// Loads the page of items older than minid and appends it.
		getDataFromNetWork_gethistory();
	}

	/**
	 * 获取最新资讯列表
	 */
	public void getdata() {
		// Reloads the newest page and replaces the current list.
		getDataFromNetWork();
	}

	/**
	 * 从网络上获取最新的资讯列表
	 */
	private void getDataFromNetWork() {

		// With no tab data there is no oid to request, so nothing is started and the refresh
		// indicator is not closed.
		if (NewsTabAdapter.titles.size() != 0) {
			TaskGetNewsList task = new TaskGetNewsList(
					getActivity(),
					new AsyncTaskBackListener<NewFragmentModel>() {

						@Override
						public void onAsyncTaskCallBack(NewFragmentModel m) {

							// Closes the refresh indicator before processing, so it ends even when
							// the result is empty.
							lv.onRefreshComplete();

							if (m.getList().size() > 0) {

								// 更新历史数据加载时间
								int nowtime = (int) (System.currentTimeMillis() / 1000);
								// hispulltime advances only when more seconds than the "a17"
								// config value (default 30) have passed; e.g. last 1000, now 1040,
								// limit 30 gives 40 > 30, so it becomes 1040.
								int flag = CNApplication.getValueFromAppConfig("a17", 30);
								if (nowtime - hispulltime > flag) {
									hispulltime = nowtime;
								}

								// A non-empty fresh result replaces listnews entirely, and its
								// smallest id becomes minid for the next history request.
								listnews = m.getList();
								minid = UtilNewsListData.getminId(listnews);
								// 有顶部图片展示处理
								toplist.clear();
								// Top items are separated before display so they appear only in
								// the header gallery.
								toplist = UtilNewsListData.getTop(listnews);
								// 移除上次添加的头部，避免重复叠加
								if (myViewpager != null) {
									// The previous header is removed first; without this, every
									// refresh would stack another gallery on the list.
									lv.getRefreshableView().removeHeaderView(myViewpager);
									myViewpager = null;
								}
								if (toplist.size() > 0) {
									// Top items are removed from listnews so they are not also
									// shown as rows.
									listnews.removeAll(toplist);
									LayoutInflater myInflater = LayoutInflater
											.from(getActivity());
									myViewpager = myInflater
											.inflate(R.layout.view_news_list_top_viewpager,
													null);
									// 设置头部
									final MyGallery gallery = (MyGallery) myViewpager
											.findViewById(R.id.adgallery);
									final LinearLayout ovalLayout = (LinearLayout) myViewpager
											.findViewById(R.id.ovalLayout);
									// Starts the header gallery over toplist with a 3000 ms
									// interval and focused and normal dot drawables in ovalLayout.
									gallery.start(getActivity(), toplist, imageLoader, 3000, ovalLayout, 
											R.drawable.dot_focused, R.drawable.dot_normal);
									((ListView) lv.getRefreshableView())
											.addHeaderView(myViewpager);
								}
								etag = m.getEtag();
								// A fresh load resets paging to the first page.
								currentpage = 1;
								setdata();
							}

							// Shows a toast chosen by the response code after every callback.
							if (m != null) {
								CodeToast.showToast(
										getActivity(),
										m.getCode());
							}
						}
					}, NewsTabAdapter.titles.get(index).getOid(), "20", "id",
					"desc", "", etag, CNApplication.getUserID(), listnews);

			task.execute();
		}
	}

	/**
	 * 从网络上获取历史的资讯列表
	 */
	private void getDataFromNetWork_gethistory() {

		// With an empty list there is no minid to page from, so the indicator is simply closed.
		if (listnews.size() == 0) {
			lv.onRefreshComplete();
		} else {
			TaskGetNewsList task = new TaskGetNewsList(
					getActivity(),
					new AsyncTaskBackListener<NewFragmentModel>() {

						@Override
						public void onAsyncTaskCallBack(NewFragmentModel m) {

							if (m.getList().size() > 0) {
								// minid moves to the smallest id of the new page so the next
								// pull-up continues below it.
								minid = UtilNewsListData.getminId(m.getList());

								// Appends to the existing list, unlike the fresh load, which
								// replaces it.
								listnews.addAll(m.getList());
								etag = m.getEtag();
								// Counts appended pages; the next fresh load resets it to 1.
								currentpage = currentpage + 1;
								setdata();
							}

							lv.onRefreshComplete();

							if (m != null) {
								CodeToast.showToast(
										getActivity(),
										m.getCode());
							}
						}
					}, NewsTabAdapter.titles.get(index).getOid(), "20", "id",
					"desc", minid, etag, CNApplication.getUserID(), listnews);

			task.execute();
		}
	}

	/**
	 * Any message it receives only ends the list's refresh state.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			lv.onRefreshComplete();
			super.handleMessage(msg);
		}

	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void refreshData_fromNetWork() {
		// Skipped when the view has not been created yet; otherwise it triggers a refresh, which
		// the listener routes to a network reload.
		if (lv != null) {
			lv.setRefreshing(false);
		}
	}

	/**
	 * Receiver that reloads the list from cache through refreshData when its broadcast arrives.
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshData();
		}
	}
}
