/*
 * Shows one news tab as a pull-to-refresh list. The list is first filled from the local cache for
 * the tab, then from TaskGetNewsList. Pulling from the top replaces the list with a fresh page and
 * moves any top items into a gallery header. Pulling from the bottom appends an older page, using
 * the minid and etag kept from the previous response. Rows open the detail screen, the comment
 * list or a share sheet, and the detail screen's result writes the new comment count back into the
 * clicked row.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
import com.fenlalio.news.util.UmengShareUtil.OnShareListener;
import com.fenlalio.news.util.UtilNewsListData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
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

public class NewsFragment_wb extends BaseNewsFragment {
	/**
	 * Gallery header currently attached to the list, or null; kept so a fresh load can remove it
	 * before adding a new one.
	 */
	private View myViewpager = null;
	/**
	 * Items that UtilNewsListData.getTop picks from the latest fresh page; they are removed from
	 * listnews and shown only in the header gallery.
	 */
	private List<NewModel> toplist = new ArrayList<NewModel>();// 焦点图
	/**
	 * Position of this tab in NewsTabAdapter.titles; tabs 0 and 1 read fixed cache keys, and tab 0
	 * is drawn by Adapter_tuijian instead of MyAdapter.
	 */
	private int index = 0;
	private BaseAdapter adapter;
	private PullToRefreshListView lv;
    /**
     * Set to 1 by each successful fresh load and incremented by each appended history page, so
     * after one fresh load and two history pages it is 3.
     */
    private int currentpage = 0;
	/**
	 * Row position last clicked, read by onActivityResult to update that model's comment count; -1
	 * until a row is clicked.
	 */
	private int currentItem = -1;
	private final int requestCode_detail = 1;
	/**
	 * Comment-count view of the clicked row, saved so the count returned from the detail screen
	 * can be shown without rebinding the row.
	 */
	private TextView comment_txt;
	private List<NewModel> listnews = new ArrayList<NewModel>();
	/**
	 * Etag of the last non-empty response, passed back to TaskGetNewsList on the next request of
	 * either kind.
	 */
	private String etag = "";
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Seconds since the epoch, updated by a fresh load only when more than the configured interval
	 * has passed since the value last recorded here.
	 */
	public long hispulltime = 0;
	private boolean isCanShare = true;
	// -----------------分享所需----------------
	private AuthInfo mAuthInfo;
	/**
	 * Built in onCreateView together with mAuthInfo and handed to every share call made from the
	 * row buttons.
	 */
	private SsoHandler mSsoHandler;
	/**
	 * The index given here is overwritten in onCreate from the arguments Bundle, so callers must
	 * also set an "index" argument.
	 */
	@SuppressLint("ValidFragment")
	public NewsFragment_wb(int index) {
		this.index = index;
	}

	/**
	 * 返回顶部
	 */
	@Override
	public void Returntop(){
		// Scrolls the inner ListView, not the pull-to-refresh wrapper, so the first row comes back
		// into view with animation.
		lv.getRefreshableView().smoothScrollToPosition(0);
	}
	

	
	/**
	 * Lets the framework recreate the fragment; the tab index then comes only from the arguments
	 * Bundle.
	 */
	public NewsFragment_wb() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 新闻中心选项卡
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here; a Bundle without "index" yields 0, which selects
		// the first tab.
		index = getArguments().getInt("index");

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_news, container, false);

		lv = (PullToRefreshListView) view.findViewById(R.id.listview);
		// 设置刷新模式
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		// With mode BOTH set above, the listener tells the two gestures apart by the current mode:
		// pulling from the top reloads the newest page through getdata, pulling from the bottom
		// appends older items through getHistory.
		lv.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Label shows the abbreviated date and time of this pull in the pull header.
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (lv.getCurrentMode() == Mode.PULL_FROM_START) {
					getdata();
				} else if (lv.getCurrentMode() == Mode.PULL_FROM_END) {
					getHistory();
				}

			}
		});
		// Handler is empty; paging happens only through the pull-from-end gesture.
		lv.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});
		// Both pause flags are false, so image loading keeps running while the list scrolls or
		// flings.
		lv.getRefreshableView().setOnScrollListener(new PauseOnScrollListener(imageLoader,false,false));
		// Without tab titles the fragment cannot resolve its oid, so it restarts MainActivity on a
		// cleared task and leaves the list without an adapter.
		if (NewsTabAdapter.titles.size() == 0) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			// The list is cleared and then replaced by the cached list below; the sharing
			// credentials that follow are created once per view.
			listnews.clear();
			mAuthInfo = new AuthInfo(getActivity(), "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			mSsoHandler = new SsoHandler(getActivity(), mAuthInfo);
			imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
			// Tabs 0 and 1 read cached lists under fixed keys; later tabs use their own oid as the
			// cache key, the same key refreshData uses.
			if(index == 0){
				listnews = CacheNew.getList(getActivity(), "9900100");
			}else if(index == 1){
				listnews = CacheNew.getList(getActivity(), "1100100");
			}else{
				listnews = CacheNew.getList(getActivity(), NewsTabAdapter.titles.get(index).getOid());
			}
			//------------------增加推荐页特殊样式 -------------------
			if (index == 0) {
				// Tab 0 gets Adapter_tuijian, which receives a list prepared by
				// UtilNewsListData.getlist; every other tab uses MyAdapter, which reads the
				// listnews field directly.
				adapter = new Adapter_tuijian(getActivity(),UtilNewsListData.getlist(listnews),index,imageLoader);
			}else{
				adapter = new MyAdapter();
			}
			lv.setAdapter(adapter);
			// Puts the list into its refreshing state without scrolling the pull header into view.
			lv.setRefreshing(false);

		}

		return view;
	}
	/**
	 * MyAdapter reads the listnews field on every call, so notifying is enough after the field is
	 * replaced or appended to.
	 */
	private void setdata(){
		adapter.notifyDataSetChanged();
	}

	/**
	 * Binds each listnews entry to a recycled row layout holding both the plain news views and the
	 * post views, showing one set and hiding the other according to the tab's oid.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater myInflater = null;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		/**
		 * Loaded from assets once per adapter instance and applied to the text views only when a
		 * row is first inflated.
		 */
		Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/fonts_fz.ttf");
		@Override
		public int getCount() {
			return listnews.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; click handlers fetch the model from listnews by
			// position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// New rows are inflated, their views looked up once and stored in a ViewHolder tag;
			// recycled rows reuse that holder, so every bind below must reset what a previous item
			// may have changed.
			if (convertView == null) {

				myInflater = LayoutInflater.from(getActivity());
				convertView = myInflater.inflate(R.layout.activity_news_type_info, null);
				holder = new ViewHolder();
				holder.txt_title = (TextView) convertView
						.findViewById(R.id.txt_title);
				
				holder.txt_from = (TextView) convertView
						.findViewById(R.id.txt_from);
				holder.txt_time = (TextView) convertView
						.findViewById(R.id.txt_time);
				holder.txt_commentnum = (TextView) convertView
						.findViewById(R.id.txt_commentnum);
				holder.txt_zannum = (TextView) convertView
						.findViewById(R.id.txt_goodnum);
				holder.imgbig = (ImageView) convertView
						.findViewById(R.id.imgbig);
				holder.imgsmall = (ImageView) convertView
						.findViewById(R.id.imgsmall);
				holder.imgcommentnum = (ImageView) convertView
						.findViewById(R.id.imgfeedback);
				holder.imgzan = (ImageView) convertView
						.findViewById(R.id.imgzan);
				//-------微博---------------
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
				
				
				// Font size from CNApplication is applied only at inflation, so recycled rows keep
				// the size they were inflated with.
				holder.txt_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, CNApplication.View_newsListItemFontSize);
				holder.txt_wb_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,CNApplication.View_newsListItemFontSize);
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

			// ---------------15开头的栏目为微博----------------
			if (NewsTabAdapter.titles.get(index).getOid().startsWith("15")) {
				// In tabs whose oid starts with "15", a retweeted post hides the news images and
				// fills the quoted block with the retweeted author, time, text and pictures.
				if (listnews.get(position).getRetweetend() != null) {
					holder.imgbig.setVisibility(View.GONE);
					holder.imgsmall.setVisibility(View.GONE);
					holder.lin_wb.setVisibility(View.VISIBLE);
					holder.txt_wb_from.setText("@"+ listnews.get(position).getRetweetend().getUser().getNickname());
					// sendtime must be a numeric string; Long.valueOf throws NumberFormatException
					// otherwise.
					holder.txt_wb_time.setText(DateOpt.LongToStr(Long.valueOf(listnews.get(position).getRetweetend().getSendtime())));
					holder.txt_wb_title.setText(listnews.get(position).getRetweetend().getText());
					
					//------------设置被转发图片信息----------------
					holder.linbasewbimg.setVisibility(View.GONE);
					// Every picture slot is hidden first and only slots with a picture are shown
					// again; with two pictures imgwb1 and imgwb2 show and imgwb3 stays hidden, and
					// pictures past the third are skipped.
					holder.imgwb1.setVisibility(View.GONE);
					holder.imgwb2.setVisibility(View.GONE);
					holder.imgwb3.setVisibility(View.GONE);
				
					for (int i = 0; i < listnews.get(position).getRetweetend().getPiclist().size(); i++) {
						if (i == 0) {
							holder.imgwb1.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(listnews.get(position).getRetweetend().getPiclist().get(i), holder.imgwb1,CNApplication.options, animateFirstListener);
						} else if (i == 1) {
							holder.imgwb2.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(listnews.get(position).getRetweetend().getPiclist().get(i), holder.imgwb2,CNApplication.options, animateFirstListener);
						}else if(i == 2) {
							holder.imgwb3.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(listnews.get(position).getRetweetend().getPiclist().get(i), holder.imgwb3,CNApplication.options, animateFirstListener);
						}
					}
				} else {
					// A post without a retweet hides the quoted block and shows its own thumbnails
					// in up to three slots, or hides the whole thumbnail row when it has none.
					holder.imgbig.setVisibility(View.GONE);
					holder.imgsmall.setVisibility(View.GONE);
					holder.lin_wb.setVisibility(View.GONE);
					
					if (listnews.get(position).getThumblist().size()>0) {
						holder.linbasewbimg.setVisibility(View.VISIBLE);
						holder.imgbasewb1.setVisibility(View.GONE);
						holder.imgbasewb2.setVisibility(View.GONE);
						holder.imgbasewb3.setVisibility(View.GONE);
						for (int i = 0; i < listnews.get(position).getThumblist().size(); i++) {
							if(i == 0){
								ImageLoader.getInstance().displayImage(	listnews.get(position).getThumblist().get(i),
										holder.imgbasewb1, CNApplication.options,animateFirstListener);
								holder.imgbasewb1.setVisibility(View.VISIBLE);
							}else if(i==1){
								ImageLoader.getInstance().displayImage(	listnews.get(position).getThumblist().get(i),
										holder.imgbasewb2, CNApplication.options,animateFirstListener);
								holder.imgbasewb2.setVisibility(View.VISIBLE);
							}else if(i==2){
								ImageLoader.getInstance().displayImage(	listnews.get(position).getThumblist().get(i),
										holder.imgbasewb3, CNApplication.options,animateFirstListener);
								holder.imgbasewb3.setVisibility(View.VISIBLE);
							}
						}
					}else{
						holder.linbasewbimg.setVisibility(View.GONE);
					}
				}
			} else {
				// Other tabs hide and clear every post view left from a recycled row, then choose
				// by scale: "1" shows the first thumbnail large, "2" shows it small, any other
				// value shows neither; an empty thumbnail list hides the chosen view as well.
				holder.imgbig.setVisibility(View.VISIBLE);
				holder.imgsmall.setVisibility(View.VISIBLE);
				holder.lin_wb.setVisibility(View.GONE);
				holder.txt_wb_from.setText("");
				holder.txt_wb_time.setText("");
				holder.txt_wb_title.setText("");
				holder.linbasewbimg.setVisibility(View.GONE);
				holder.imgwb1.setVisibility(View.GONE);
				holder.imgwb2.setVisibility(View.GONE);
				holder.imgwb3.setVisibility(View.GONE);
				if (listnews.get(position).getScale().equals("1")) {
					holder.imgbig.setVisibility(View.VISIBLE);
					holder.imgsmall.setVisibility(View.GONE);
					if (listnews.get(position).getThumblist().size() > 0) {
						ImageLoader.getInstance().displayImage(listnews.get(position).getThumblist().get(0),holder.imgbig,CNApplication.options,animateFirstListener);
					} else {
						holder.imgbig.setVisibility(View.GONE);
					}

				} else if (listnews.get(position).getScale().equals("2")) {
					holder.imgbig.setVisibility(View.GONE);
					holder.imgsmall.setVisibility(View.VISIBLE);

					if (listnews.get(position).getThumblist().size() > 0) {
						ImageLoader.getInstance().displayImage(listnews.get(position).getThumblist().get(0),holder.imgsmall,CNApplication.options,animateFirstListener);
					} else {
						holder.imgsmall.setVisibility(View.GONE);
					}
				} else {
					holder.imgbig.setVisibility(View.GONE);
					holder.imgsmall.setVisibility(View.GONE);
				}
			}

			//------------------推荐栏目特殊标题样式-------------------
			if(NewsTabAdapter.titles.get(index).getOid().equals("9900100")){
				// In the tab with oid "9900100" the recommend title is shown, prefixed with an
				// inline img tag when getTop is non-empty; other tabs show the plain title.
				holder.txt_title.setText(listnews.get(position).getRecommend_title());
				// 置顶新闻在标题前加置顶图标
				holder.txt_title.setText(Html.fromHtml(
						(listnews.get(position).getTop().length()>0?"<img src=\"2130837558\" style='top:10px; height:32'/>":"")+listnews.get(position).getRecommend_title(),
					    new Html.ImageGetter() {
					              @Override
					              public Drawable getDrawable(String source) {
					                  // The img src is parsed as an int resource id, so any src
					                  // passed here must be numeric; bounds are set to the
					                  // intrinsic size because a Drawable without bounds draws at
					                  // zero size.
					                  int rId = Integer.parseInt(source);
					                  final Drawable drawable = getResources().getDrawable(rId);
					                  drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					                          drawable.getIntrinsicHeight());
					                  return drawable;
					              }
					          }, null));
				
			}else {
				holder.txt_title.setText(listnews.get(position).getTitle());
			}
			// Ids saved in CacheScanHis by a row click render grey, all others black; set on every
			// bind because rows are recycled.
			holder.txt_title.setTextColor(CacheScanHis.isexist(getActivity(), listnews.get(position).getId())?Color.parseColor("#acacac"):Color.parseColor("#000000"));
			
			// An empty origin hides the source label; a non-empty one shows it again on a recycled
			// row.
			if(listnews.get(position).getOrigin().length()==0){
				holder.txt_from.setVisibility(View.GONE);
			}else{
				holder.txt_from.setVisibility(View.VISIBLE);
				holder.txt_from.setText(listnews.get(position).getOrigin());
			}
			
			// Same numeric-string requirement on sendtime as in the post branch.
			holder.txt_time.setText(DateOpt.LongToStr(Long.valueOf(listnews.get(position).getSendtime())));
			
			
			holder.txt_commentnum.setText(listnews.get(position).getComment_count());
			// A count other than "0" or empty shows in blue; otherwise the text is cleared and
			// greyed, so zero comments show nothing.
			if(!listnews.get(position).getComment_count().equals("0")&&!listnews.get(position).getComment_count().equals("")){
				holder.txt_commentnum.setTextColor(Color.parseColor("#34A9DA"));
				holder.txt_commentnum.setVisibility(View.VISIBLE);
			}else{
				holder.txt_commentnum.setTextColor(Color.parseColor("#9f9f9f"));
				holder.txt_commentnum.setText("");
			}
			holder.txt_zannum.setText(listnews.get(position).getRaisepNum());
			// Final copy of the holder so the click listener can hand this row's comment view to
			// onActivityResult.
			final ViewHolder holder1 = holder;
			convertView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					//缓存已阅读历史记录
					CacheScanHis.saveid(getActivity(), listnews.get(position).getId());
					// Position and the row's comment view are kept so onActivityResult can update
					// this row when the detail screen returns with requestCode_detail.
					currentItem = position;
					// 重置阅读过的新闻 颜色
					TextView temp = (TextView) v.findViewById(R.id.txt_title);
					// Greys the title at once, matching the colour getView will use now that the
					// id is in CacheScanHis.
					temp.setTextColor(Color.parseColor("#acacac"));
					Intent intent = new Intent();
					intent.setClass(getActivity(), NewsDetailActivity.class);
					intent.putExtra("model", (Serializable) listnews.get(position));
					intent.putExtra("id", listnews.get(position).getId());
					intent.putExtra("oid", NewsTabAdapter.titles.get(index)
							.getOid());
					intent.putExtra("typecode", listnews.get(position)
							.getTypeCode());
					startActivityForResult(intent, requestCode_detail);
					comment_txt = holder1.txt_commentnum;
				}
			});

			// The comment icon and the comment count open the same comment list for this item and
			// tab.
			holder.imgcommentnum.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = NewsCommentListActivity.getIntent(
							getActivity(), listnews.get(position).getId(),
							listnews.get(position).getTypeCode(), null, null,
							NewsTabAdapter.titles.get(index).getOid());
					getActivity().startActivity(intent);
				}
			});
			holder.txt_commentnum.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = NewsCommentListActivity.getIntent(
							getActivity(), listnews.get(position).getId(),
							listnews.get(position).getTypeCode(), null, null,
							NewsTabAdapter.titles.get(index).getOid());
					getActivity().startActivity(intent);
				}
			});
			holder.imgzan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// -----------------分享模块代码
					isCanShare = false;
					// With a thumbnail, the share waits for its bitmap to load, and a failed or
					// cancelled load starts no share; without a thumbnail the bundled logo_bgwhite
					// bitmap is shared.
					if (listnews.get(position).getThumblist().size() > 0) {
						ImageLoader.getInstance().loadImage(listnews.get(position).getThumblist().get(0), CNApplication.options,
								new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(String arg0, View arg1) {
									}
									
									@Override
									public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
									}
									
									@Override
									public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
										// Shares the title, the recommend title as second text,
										// the share URL and the loaded bitmap, with the sharing
										// credentials built in onCreateView.
										String shareurl = listnews.get(position).getShare_url();
										UmengShareUtil.shareCommon(getActivity(), true,
																listnews.get(position).getTitle(),
																listnews.get(position).getRecommend_title(),
																shareurl,bitmap,
																new OnShareListener() {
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
																},mAuthInfo,mSsoHandler);
									}
									@Override
									public void onLoadingCancelled(String arg0, View arg1) {
									}
								});

					} else {
						String shareurl = listnews.get(position).getShare_url();
						UmengShareUtil.shareCommon(getActivity(), true, listnews.get(position).getTitle(),
								listnews.get(position).getRecommend_title(), shareurl, 
								BitmapFactory.decodeResource(getResources(), R.drawable.logo_bgwhite), new OnShareListener() {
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
								}, mAuthInfo, mSsoHandler);
					}
				}
			});
			// Clicking the count next to the share button does nothing.
			holder.txt_zannum.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			return convertView;
		}

		/**
		 * Views of one row, looked up once at inflation and kept in the row's tag.
		 */
		class ViewHolder {
			TextView txt_title, txt_from, txt_time, txt_commentnum, txt_zannum;
			ImageView imgbig, imgsmall, imgcommentnum, imgzan;
			ImageView imgbasewb1,imgbasewb2,imgbasewb3;
			LinearLayout linbasewbimg;
			LinearLayout lin_wb;//包含微博的linearlayout
			TextView txt_wb_from,txt_wb_time,txt_wb_title;
			ImageView imgwb1,imgwb2,imgwb3;
			
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("list", ":ddddddddddddddddddddd");
		// Request code 1 is requestCode_detail; the result must carry a "comment_num" extra, and
		// currentItem and comment_txt must have been set by a row click.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			String comment_num = data.getStringExtra("comment_num");
			// Updates both the model and the saved TextView; unlike getView, a "0" is kept as text
			// here, shown in grey.
			listnews.get(currentItem).setComment_count(comment_num);
			Log.e("list", comment_num);
			comment_txt.setText(comment_num);
			if(!comment_num.equals("0")&&!comment_num.equals("")){
				comment_txt.setTextColor(Color.parseColor("#34A9DA"));
			}else{
				comment_txt.setTextColor(Color.parseColor("#9f9f9f"));
			}
		}
	}

	// ---------------------从缓存重新加载列表----------------------
	@Override
	public void refreshData() {
		// Only tabs past index 1 reload, replacing listnews from the cache stored under the tab's
		// oid.
		if (index > 1) {
			int temp = index;
			listnews = CacheNew.getList(getActivity(), NewsTabAdapter.titles
					.get(temp).getOid());
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onDestroy() {
		// Clearing the shared URI list makes images fade in again the next time this screen is
		// created.
		AnimateFirstDisplayListener.displayedImages.clear();
		super.onDestroy();
	}

	/**
	 * Fresh load of the newest page; its result replaces the list.
	 */
	public void getdata() {
		getDataFromNetWork();
	}

	/**
	 * Load of older items after minid; its result is appended.
	 */
	public void getHistory() {
		getDataFromNetWork_gethistory();

	}

	private void getDataFromNetWork() {
		// Without tab titles there is no oid to request.
		if(NewsTabAdapter.titles.size()==0){
			return;
		}
		// Fresh load passes the tab oid, an empty minid and the last etag together with the
		// current list; the callback below handles the result.
		TaskGetNewsList task = new TaskGetNewsList(getActivity(),new AsyncTaskBackListener<NewFragmentModel>() {

					@Override
					public void onAsyncTaskCallBack(NewFragmentModel m) {
						// Stopped first so the pull header closes even when the page is empty.
						lv.onRefreshComplete();
						// An empty page leaves the list, header, etag and page counter unchanged.
						if (m.getList().size() > 0) {
							// Interval comes from config key "a17", default 30 seconds: with
							// hispulltime 1000, a load at 1040 gives 40 > 30 and records 1040,
							// while a load at 1020 keeps 1000.
							int nowtime = (int) (System.currentTimeMillis() / 1000);
							int flag = CNApplication.getValueFromAppConfig("a17", 30 * 1);
							// 判断距上次记录是否超过配置的间隔
							if (nowtime - hispulltime > flag) {
								hispulltime = nowtime;
							}
							// Replaces the list reference; MyAdapter sees the new list once
							// setdata notifies it.
							listnews = m.getList();// 返回的列表值 新闻列表
							// Paging cursor for the next history load, computed from the new page.
							minid = UtilNewsListData.getminId(listnews);
							toplist.clear();
							toplist = UtilNewsListData.getTop(listnews);
							// The old header is always removed first, so the list never holds more
							// than one gallery header.
							if (myViewpager != null) {
								((ListView) lv.getRefreshableView()).removeHeaderView(myViewpager);
								myViewpager = null;
							}
							if (toplist.size() > 0) {
								// Top items are matched by NewModel.equals and removed, so they
								// appear only in the gallery header.
								listnews.removeAll(toplist);
								LayoutInflater myInflater = LayoutInflater.from(getActivity());
								myViewpager = myInflater.inflate(R.layout.view_news_list_top_viewpager, null);
								MyGallery gallery = (MyGallery) myViewpager.findViewById(R.id.adgallery);
								LinearLayout ovalLayout = (LinearLayout) myViewpager.findViewById(R.id.ovalLayout);
								gallery.start(getActivity(), toplist,imageLoader, 3000, ovalLayout, R.drawable.dot_focused,R.drawable.dot_normal);
								((ListView) lv.getRefreshableView()).addHeaderView(myViewpager);
							}
							// Etag and page counter are saved before setdata redraws the list.
							etag = m.getEtag();
							currentpage = 1;
							setdata();

						}
						// The response code is toasted whether or not items came back.
						if (m != null) {
							CodeToast.showToast(getActivity(), m.getCode());
						}
					}
				}, NewsTabAdapter.titles.get(index).getOid(), "20", "id","desc", "", etag, CNApplication.getUserID(), listnews);

		task.execute();
	}

	private void getDataFromNetWork_gethistory() {
		
		// Paging needs a minid from earlier items, so with an empty list the pull is ended at once
		// and no request is sent.
		if(listnews.size()==0){
			lv.onRefreshComplete();
			return;
		}
		TaskGetNewsList task = new TaskGetNewsList(getActivity(),
				new AsyncTaskBackListener<NewFragmentModel>() {

					@Override
					public void onAsyncTaskCallBack(NewFragmentModel m) {
						if (m.getList().size() > 0) {
							// minid comes from the new page only, so the next history request
							// continues after it; currentpage then goes, for example, from 1 to 2.
							minid = UtilNewsListData.getminId(m.getList());
							listnews.addAll(m.getList());
							etag = m.getEtag();
							currentpage ++;
							setdata();
						}
						// Stopped after the append so the footer closes on the updated list.
						lv.onRefreshComplete();
						if (m != null) {
							CodeToast.showToast(getActivity(), m.getCode());
						}
					}
				}, NewsTabAdapter.titles.get(index).getOid(), "20", "id",
				"desc", minid, etag, CNApplication.getUserID(), listnews);
		task.execute();

	}

	/**
	 * Cursor for history loads, set from the last page received and sent with the next pull from
	 * the bottom.
	 */
	private String minid = "";

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	

	public long lastRefreshTime = 0;
	/**
	 * Any message delivered to this handler closes the pull-to-refresh header or footer.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			lv.onRefreshComplete();
			super.handleMessage(msg);
		}

	};

	/**
	 * 刷新页面之需要数据
	 */
	@Override
	public void refreshData_fromNetWork() {
		// lv is null until onCreateView runs; the refreshing state is entered only once the view
		// exists.
		if(lv!=null){
			lv.setRefreshing(false);
		}
		
	}

	/**
	 * Fades an image in the first time its URI loads and crops every loaded image to fill its
	 * view.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so it is shared by all instances, and wrapped to synchronize access.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				imageView.setScaleType(ScaleType.CENTER_CROP);
				// The first successful load of a URI fades in over 500 ms and is recorded; later
				// loads of the same URI appear without animation until onDestroy clears the list.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}

	}
	
	/**
	 * Any broadcast it receives reloads the list from the cache through refreshData.
	 */
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshData();
		}

	}
	
}
