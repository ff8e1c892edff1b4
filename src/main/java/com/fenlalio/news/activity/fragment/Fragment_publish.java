/*
 * Shows a pull-to-refresh feed of posts that first fills from a local cache and then from the
 * network. Pulling from the top replaces the list with the newest page, and pulling from the
 * bottom appends older posts, found from the last item's id. Every load passes through
 * removeTopFiveList, and MyAdapter renders the shared listnews list into rows. The rows handle
 * likes, sharing, image viewing, profile and detail navigation. The fields thisPosi, REQUEST_CODE
 * and onActivityResult carry edits made on the detail screen back into the list, and the scroll
 * listener shows or hides a bottom tab bar through tabinterface.
 */
package com.fenlalio.news.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.ImagesScanActivity;
import com.fenlalio.news.activity.LiveActivity;
import com.fenlalio.news.activity.LoginActivity;
import com.fenlalio.news.activity.NewDetailActivity;
import com.fenlalio.news.activity.PublishInfoAndImgActivity;
import com.fenlalio.news.activity.TopicActivity;
import com.fenlalio.news.activity.UserCenter_MyPublishDetailActivity;
import com.fenlalio.news.activity.UserCenter_OtherPublishActivity;
import com.fenlalio.news.activity.VideoDetailActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.common.DisplayUtil;
import com.fenlalio.news.common.FileOpt;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.CKAlertMenuDialog;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheFlashTabHeight;
import com.fenlalio.news.localdata.CacheNew;
import com.fenlalio.news.localdata.CachePublishMaxId;
import com.fenlalio.news.localdata.CachePublishPraiseHis;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.localdata.CacheUserHeadImg;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.model.UpDownModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.DoUpDownTask;
import com.fenlalio.news.task.NewsComplaintTask;
import com.fenlalio.news.threadtask.GetNewsListThread;
import com.fenlalio.news.util.IntentUtil;
import com.fenlalio.news.util.UtilShare;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页航班发帖Fragment
 */
public class Fragment_publish extends BaseNewsFragment  {
	/**
	 * Request code for detail screens opened from a row; onActivityResult only merges returned
	 * data when the result carries this code.
	 */
	private static int REQUEST_CODE = 291;
	private Activity ac;
	private TextView top_text;
	private ImageView top_left_btn;
	private TextView top_right_btn;

	private PullToRefreshListView lv;
	/**
	 * Default value only: onCreate always overwrites it with the "index" argument.
	 */
	private int index = 2;
	private View myViewpager = null;
	private LoadingDialog m_Dialog;
	private int currentpage = 0;

	/**
	 * Time of the last counted refresh, in seconds; getDataFromNetWork moves it forward only after
	 * the configured interval has passed.
	 */
	public long hispulltime = 0;

	/**
	 * Sent with every list request and replaced by the etag of each non-empty response, so later
	 * requests carry the newest value.
	 */
	private String etag = "";

	/**
	 * Holds the first visible row position from the previous scroll callback; -1 means nothing has
	 * been recorded yet, and the first deep scroll stores a baseline.
	 */
	private int currentItem = -1;
	private int currentvisfirstline = -1;
	private FragmentChannelAdapter.TabViewInterface tabinterface;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Backing list for MyAdapter. Loads reassign or append to it and then call
	 * notifyDataSetChanged, so it must only be changed on the main thread.
	 */
	private List<NewModel> listnews = new ArrayList<NewModel>();
	private SsoHandler mSsoHandler;
	
	/**
	 * Position of the row whose detail screen was last opened for a result; -1 means none, and
	 * onActivityResult then skips merging.
	 */
	private int thisPosi = -1;

	/**
	 * The tab interface is optional; every call through it is null-checked, so the other
	 * constructors leave tab hiding turned off.
	 */
	public Fragment_publish(FragmentChannelAdapter.TabViewInterface tabinterface) {
		this.tabinterface = tabinterface;
	}

	public Fragment_publish() {

	}

	/**
	 * The index given here does not survive onCreate, which reads "index" from the arguments
	 * bundle instead.
	 */
	public Fragment_publish(int index) {
		this.index = index;
	}
	
    /**
     * Refreshes the header avatar and the badge on every resume, so a login or logout done on
     * another screen shows up. A missing user falls back to the cached avatar URL and leaves the
     * badge as it was.
     */
    public void onResume() {
    	
    	if (CNApplication.userModel != null) {
			ImageLoader.getInstance().displayImage(CNApplication.userModel.getHead_ico(), imgUserHead,CNApplication.options_publish_list);
			if("1".equals(CNApplication.userModel.getIsService())){
				is_vip_img.setVisibility(View.VISIBLE);
			}else{
				is_vip_img.setVisibility(View.GONE);
			}
		}else{
			ImageLoader.getInstance().displayImage(CacheUserHeadImg.getData(getActivity()), imgUserHead,CNApplication.options_publish_list);
		}
		super.onResume();
	}
    
    /**
     * getArguments() must be non-null here, because getInt is called on it directly; the fragment
     * has to be created with a bundle that holds "index".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        index = this.getArguments().getInt("index");
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Object obj) {
		if (obj != null && obj.toString().equals("main_select_publish")) {
		}

	}

	private CircularImage imgUserHead;
	private ImageView is_vip_img;
	private LinearLayout linwrite;
	private LinearLayout linhead;
	private LayoutInflater myInflater;

	/**
	 * Builds the list with two header rows: an empty vertical container first, then the compose
	 * row. It registers with EventBus, loads cached posts, and puts the list into its refreshing
	 * state. The cached page shows at once, and the refresh listener decides by the current mode
	 * what to fetch.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Empty header row added ahead of the compose row; the scroll listener's threshold of 2
		// counts list positions that include these headers.
		linhead = new LinearLayout(this.getActivity());
		AbsListView.LayoutParams headparam = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		linhead.setOrientation(LinearLayout.VERTICAL);
		linhead.setLayoutParams(headparam);
		inflater = LayoutInflater.from(getActivity());
		RelativeLayout view = (RelativeLayout) inflater.inflate(
				R.layout.activity_news_publish, container, false);
		top_text = (TextView) view.findViewById(R.id.top_text);
		top_left_btn = (ImageView) view.findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) view.findViewById(R.id.top_right_btn);
		top_text.setText("航话");
		top_left_btn.setVisibility(View.GONE);
		top_right_btn.setVisibility(View.GONE);
		ac = getActivity();
		lv = (PullToRefreshListView) view.findViewById(R.id.listview);

		ListView slv = lv.getRefreshableView();
		slv.addHeaderView(linhead);

		if (inflater == null) {
			inflater = LayoutInflater.from(this.getActivity());
		}
		// Registration happens on each onCreateView, so the matching unregister has to balance it
		// or the fragment keeps receiving events.
		EventBus.getDefault().register(this);

		linwrite = ((LinearLayout) inflater.inflate(R.layout.item_publish_headview_write, null));

		imgUserHead = (CircularImage) linwrite.findViewById(R.id.imgUserHead);
		is_vip_img = (ImageView) linwrite.findViewById(R.id.is_vip_img);
		is_vip_img.setVisibility(View.GONE);
		if (CNApplication.userModel != null) {
			ImageLoader.getInstance().displayImage(CNApplication.userModel.getHead_ico(), imgUserHead,CNApplication.options_publish_list);
			if("1".equals(CNApplication.userModel.getIsService())){
				is_vip_img.setVisibility(View.VISIBLE);
			}else{
				is_vip_img.setVisibility(View.GONE);
			}
		}else{
			ImageLoader.getInstance().displayImage(CacheUserHeadImg.getData(getActivity()), imgUserHead,CNApplication.options_publish_list);
		}
	 

		linwrite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UmengEventConstant.UmengClickLog(getActivity(),
						"publishlist_publish");
				if (CNApplication.userModel == null) {
					Intent intent = new Intent();
					intent.putExtra("mustLogin", true);
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(Fragment_publish.this.getActivity(),
							PublishInfoAndImgActivity.class);
					startActivity(intent);
				}
			}
		});
		// 设置listview的header

		slv.addHeaderView(linwrite);

		// BOTH lets the user pull down for new posts and up for older ones; onRefresh tells the
		// two apart by getCurrentMode.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		// Stamps the last-updated label with the current time, then picks a loader: pulling from
		// the start replaces the list with the newest page, and pulling from the end appends
		// history.
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					UmengEventConstant.UmengClickLog(
							Fragment_publish.this.getActivity(),
							"main_publish_pullrefresh");
					getDataFromNetWork();
				} else if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					getDataFromNetWork_gethistory();
				}

			}
		});

		animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.dianzang);

		// Hides the bottom tab bar while the list moves down past the headers and shows it when
		// the list moves back up or nears the top. It is wrapped by PauseOnScrollListener, so
		// image loading also pauses during scroll and fling.
		final AbsListView.OnScrollListener tabScrollListener = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Below position 2 the tab bar is always shown and the baseline follows the list.
				// Example: the first visible row goes 5 to 7, hide the tab; 7 to 6, show the tab;
				// then 1, show the tab and the baseline becomes 1.
				if (firstVisibleItem >= 2) {
					if (currentvisfirstline == -1) {
						currentvisfirstline = firstVisibleItem;
					}

					// Only a change in the first visible position counts; an equal value leaves
					// both the baseline and the tab as they are.
					if (currentvisfirstline > firstVisibleItem) {
						currentvisfirstline = firstVisibleItem;
						// 显示底部栏
						if (tabinterface != null) {
							tabinterface.showtab();
						}

					} else if (currentvisfirstline < firstVisibleItem) {
						currentvisfirstline = firstVisibleItem;
						// 隐藏底部栏
						if (tabinterface != null) {
							tabinterface.hidetab();
						}
					}
				} else {
					currentvisfirstline = firstVisibleItem;
					if (tabinterface != null) {
						tabinterface.showtab();
					}
				}

			}
		};
		// The clear comes before the cache load below, which reassigns listnews, so the adapter
		// created next binds to the cached list.
		listnews.clear();

		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

		// 第一次使用缓存
		listnews = CacheNew.getList(getActivity(), "9900200");

		// Cached data gets the same recommended-item filtering as network data, so both sources
		// display the same way.
		listnews = removeTopFiveList(listnews);
		adapter = new MyAdapter();

		lv.setAdapter(adapter);

		// Puts the pull-to-refresh into its refreshing state without scrolling, so a network load
		// can follow the cached list right after the view is built.
		lv.setRefreshing(false);
		if (getActivity() != null) {
			ac = getActivity();
			// Integer.parseInt throws on a cached value that is not a whole number, so the cache
			// must hold a numeric string.
			topH = Integer.parseInt(CacheFlashTabHeight.getData(ac));
		}

		// The two true flags pause image loading both while the user drags and while the list
		// flings; tabScrollListener still receives every callback.
		lv.setOnScrollListener(new PauseOnScrollListener(imageLoader,
				true, true, tabScrollListener));
		return view;
	}

	@Override
	public void addComment(String newid, String value, String commentId) {
	}

	protected void loadData() {
	}

	/**
	 * Scrolls to the top before refreshing, so the pull-from-start header is visible when the
	 * refresh begins.
	 */
	public void refreshData() {
		if (lv != null) {
			IntentUtil.scrollToListviewTop(lv);
	        lv.setRefreshing();
		}
	}
	
	/**
	 * Same refreshing state without the scroll to top. onActivityResult uses this for request code
	 * 10.
	 */
	public void refreshData_fromNetWork() {
		if (lv != null) {
	        lv.setRefreshing(false);
		}
	}
	
	public void Returntop() {
		lv.getRefreshableView().smoothScrollToPosition(0);
	}

	/**
	 * Loader listener that, after a bitmap loads, puts it on the view and writes it to the image
	 * directory. The file name is the MD5 of the logged-in user's head icon URL, whatever URI was
	 * actually loaded, so CNApplication.userModel must be non-null when it fires.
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
				imageView.setImageBitmap(loadedImage);
				// The saved file name is built from the current user's avatar URL rather than
				// imageUri.
				FileOpt.saveImage(loadedImage, CNApplication.SaveFilePath_IMG,
						MD5.md5(CNApplication.userModel.getHead_ico()) + ".png");

			}
		}
	}

	/**
	 * Loads the newest page and replaces listnews with it. Compared with the history request, it
	 * passes an empty string where the history request passes the last item's id. The handler runs
	 * on the thread that created it, so the list and adapter are updated on the main thread.
	 */
	private void getDataFromNetWork() {
		new GetNewsListThread().GetNewsList(getActivity(), new Handler() {
			@Override
			public void handleMessage(Message msg) {
				NewFragmentModel model = (NewFragmentModel) msg.obj;
				// 主动通知刷新完毕，其实在客户端加载完就进入此代码
				lv.onRefreshComplete();

				// An empty response leaves the current list, etag and refresh time untouched; only
				// a toast for the response code is shown.
				if (model.getList().size() > 0) {
					// Compares seconds with seconds. The interval comes from app config key "a17"
					// and defaults to 30. Example: t=1000, hispulltime=960, interval 30 gives 40 >
					// 30, so hispulltime becomes 1000; at t=1020 the difference is 20 and it
					// stays.
					int t = (int) (System.currentTimeMillis() / 1000); 
					int interval = CNApplication.getValueFromAppConfig("a17", 30);
					if (t-hispulltime>interval){
						hispulltime = t;
					}
					// The etag is stored only from non-empty responses, so an empty reply keeps
					// the previous value for the next request.
					etag = model.getEtag();
					listnews = model.getList();
					// get(0) below is in range: the list is non-empty here, and the filter only
					// removes entries at index 5 and beyond.
					listnews = removeTopFiveList(listnews);
					adapter.notifyDataSetChanged();

					// 缓存最大的publishid
					if (getActivity() != null)
						CachePublishMaxId.saveData(getActivity(), listnews
								.get(0).getId());
				}
				if (model != null)

					CodeToast.showToast(getActivity(), model.getCode());
				super.handleMessage(msg);
			}
		}, "9900200", "20", "id", "desc", "", etag,
				CNApplication.getUserID());
	}

	// 获取历史新闻
	private void getDataFromNetWork_gethistory() {
		// With no items there is no last id to page from, so the refresh spinner is closed and no
		// request is sent.
		if (listnews.size() == 0) {
			lv.onRefreshComplete();
			return;
		}

		// Requests the page that follows the last item's id and appends it, so order and paging
		// depend on the server returning older posts after that id.
		new GetNewsListThread().GetNewsList(getActivity(), new Handler() {
			@Override
			public void handleMessage(Message msg) {
				NewFragmentModel model = (NewFragmentModel) msg.obj;
				// The refresh spinner is closed after the list update on every response, including
				// empty ones.
				if (model.getList().size() > 0) {
					etag = model.getEtag();
					// 添加历史数据到后面

					listnews.addAll(model.getList());
					// The whole merged list is filtered again, so recommended items from the new
					// page are dropped beyond the first five positions.
					listnews = removeTopFiveList(listnews);
					adapter.notifyDataSetChanged();

				}

				lv.onRefreshComplete();
				if (model != null)

					CodeToast.showToast(getActivity(), model.getCode());
				super.handleMessage(msg);
			}
		}, "9900200", "20", "id", "desc",
				listnews.size() > 0 ? listnews.get(listnews.size() - 1)
						.getId() : "", etag, CNApplication.getUserID());
	}

	// 去掉前五条之后的推荐项
	public List<NewModel> removeTopFiveList(List<NewModel> publishlist){
		// Removes recommended entries (isRecommend "1") at index 5 and beyond, in place, and
		// returns the same list; null is returned unchanged. After a removal, i-- checks the item
		// that moved into the gap. Example: 8 items with index 6 and 7 recommended leaves 6 items,
		// because index 6 is checked twice.
		if (publishlist != null)
		for(int i=0;i<publishlist.size();i++){
			if(i>4){
				if(publishlist.get(i).getIsRecommend()!=null && publishlist.get(i).getIsRecommend().equals("1")){
					publishlist.remove(i);
					i--;
				}
			}
		}
		return publishlist;
	}
	
	private MyAdapter adapter;

	/**
	 * Renders listnews one row per post. Row views are reused through ViewHolder tags, and click
	 * listeners are attached again on every bind, so each listener uses the current position.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater myInflater = null;

		/**
		 * The count reads listnews directly, so changing the list without notifyDataSetChanged
		 * leaves the ListView out of step.
		 */
		public int getCount() {
			return listnews.size();
		}

		/**
		 * Returns the position itself rather than the model; callers that need data read listnews.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * 视图缓存对象，所有元素都放进去
		 */
		class ViewHolder {
			TextView addone;
			CircularImage imgface;
			TextView txt_name, txt_time, txt_job, txt_title, txt_info,
					txtprofession;
			TextView txt_original;
			View viewbig;
			ImageView imgbig, img1, img2, img3, imggood;
			LinearLayout lin_allup, lin_upheadico, linimg, lingood, linshare,
					lincomment, layoutposition,lin_original;
			TextView txtgoodnum, txtcommentnum, txt_position;
			ImageView is_vip_img;
			ImageView imgRecommend, img_original;
		}

		/**
		 * Binds one post into a row. A fresh row is inflated and its holder cached; a reused row
		 * is cleared first. Then it sets the badges, liker avatars, name, job, time, text, quoted
		 * source, images and like state, and attaches every click handler with the row's position.
		 */
		public View getView(final int position, View convertView, ViewGroup par) {
			final ViewHolder holder;
			// A new row gets its holder stored in the view tag, and reused rows read it back. This
			// saves repeated findViewById calls for the same inflated layout.
			if (convertView == null) {
				myInflater = LayoutInflater.from(getActivity());
				convertView = myInflater.inflate(
						R.layout.item_activity_news_publish, null);
				holder = new ViewHolder();// 初始化缓冲类
				
				holder.imgface = ((CircularImage) convertView
						.findViewById(R.id.imgface));
				
				holder.is_vip_img = ((ImageView) convertView
						.findViewById(R.id.is_vip_img));
				
				holder.txt_name = ((TextView) convertView
						.findViewById(R.id.txt_name));
				holder.txt_time = ((TextView) convertView
						.findViewById(R.id.txt_time));
				holder.txt_job = ((TextView) convertView
						.findViewById(R.id.txt_job));
				holder.txt_title = ((TextView) convertView
						.findViewById(R.id.txt_title));
				
				holder.txt_info = ((TextView) convertView
						.findViewById(R.id.txt_info));
				
				holder.txt_original = ((TextView) convertView
						.findViewById(R.id.txt_original));
				
				
				holder.imgbig = ((ImageView) convertView
						.findViewById(R.id.imgbig));
				
				holder.lin_allup = ((LinearLayout) convertView
						.findViewById(R.id.lin_allup));
				
				holder.lin_upheadico = ((LinearLayout) convertView
						.findViewById(R.id.lin_upheadico));
				
				holder.viewbig = convertView.findViewById(R.id.viewbig);
				
				holder.img1 = ((ImageView) convertView.findViewById(R.id.img1));
				holder.img2 = ((ImageView) convertView.findViewById(R.id.img2));
				holder.img3 = ((ImageView) convertView.findViewById(R.id.img3));
				
				holder.imggood = ((ImageView) convertView
						.findViewById(R.id.imggood));
				
				holder.addone = ((TextView) convertView
						.findViewById(R.id.addone));
				
				holder.linimg = ((LinearLayout) convertView
						.findViewById(R.id.linimg));
				
				holder.lingood = ((LinearLayout) convertView
						.findViewById(R.id.lingood));
				holder.lincomment = ((LinearLayout) convertView
						.findViewById(R.id.lincomment));
				holder.txtgoodnum = ((TextView) convertView
						.findViewById(R.id.txtgoodnum));
				holder.txtcommentnum = ((TextView) convertView
						.findViewById(R.id.txtcommentnum));
				holder.linshare = ((LinearLayout) convertView
						.findViewById(R.id.linshare));
				holder.txt_job = ((TextView) convertView
						.findViewById(R.id.txt_job));
				holder.imgRecommend = (ImageView) convertView
						.findViewById(R.id.imgRecommend);
				holder.txt_position = (TextView) convertView
						.findViewById(R.id.txt_position);
				holder.layoutposition = (LinearLayout) convertView
						.findViewById(R.id.layoutposition);
				holder.img_original = (ImageView) convertView
						.findViewById(R.id.img_original);
				holder.lin_original = (LinearLayout) convertView
						.findViewById(R.id.lin_original);
				// 把元素都放到缓存类里面去，然后可以通过tag再拿出来重复使用
				convertView.setTag(holder);
			} else {
				// Reused rows carry the previous post's images, texts and avatar strip, so these
				// are cleared before the new post is bound.
				holder = (ViewHolder) convertView.getTag();
				
				holder.imgbig.setImageDrawable(null);
				holder.img1.setImageDrawable(null);
				
				holder.txt_info.setText(null);
				holder.txt_job.setText(null);
				holder.txt_time.setText(null);
				
				holder.img2.setImageDrawable(null);
				holder.img3.setImageDrawable(null);
				
				// Without this, liker avatars from every earlier post bound to this view would
				// pile up, because the loop below only adds views.
				holder.lin_upheadico.removeAllViews();
				
				holder.imgface.setImageDrawable(null);
				holder.img_original.setImageDrawable(null);
			}
			// Resets defaults that later branches only switch on for some posts: image grid,
			// recommended badge and big image start hidden.
			convertView.setVisibility(View.VISIBLE);
			holder.linimg.setVisibility(View.GONE);
			holder.imgRecommend.setVisibility(View.GONE);
			holder.imgbig.setVisibility(View.GONE);
			
			if(listnews.get(position).getUser()!=null && listnews.get(position).getUser().getIsService()!=null && "1".equals(listnews.get(position).getUser().getIsService())){
				holder.is_vip_img.setVisibility(View.VISIBLE);
			}else{
				holder.is_vip_img.setVisibility(View.GONE);
			}
			
			if(listnews.get(position).getUpDownModelList()!=null && listnews.get(position).getUpDownModelList().size()>0){
				holder.lin_allup.setVisibility(View.VISIBLE);
				// At most 8 liker avatars are drawn; for example, 12 likers draw 8. Each is a 24dp
				// circle with an 8px left margin.
				int avatarCount=listnews.get(position).getUpDownModelList().size()>8?8:listnews.get(position).getUpDownModelList().size();
	            for (int i = 0; i < avatarCount; i++) {
	            	CircularImage upheadico=new CircularImage(getActivity());
	            	LinearLayout.LayoutParams lpcircle=new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 24), DisplayUtil.dip2px(getActivity(), 24));
	            	lpcircle.setMargins(8, 0, 0, 0);
	            	upheadico.setLayoutParams(lpcircle);
	            	imageLoader.getInstance().displayImage(listnews.get(position).getUpDownModelList().get(i).getHead_ico(),upheadico, CNApplication.options_publish_list);
	            	holder.lin_upheadico.addView(upheadico);
				}
			}else{
				holder.lin_allup.setVisibility(View.GONE);
			}
			

			// 加载头像
			if (listnews.get(position).getIsAnonymous().equals("1")) {
				// Anonymous posts (isAnonymous "1") load an empty URL, so the display options
				// decide what the avatar shows; the user's icon is never requested.
				imageLoader.getInstance().displayImage("", holder.imgface, CNApplication.options_publish_list);

			} else {
				imageLoader.getInstance().displayImage(listnews.get(position).getUser()
						.getHead_ico(), holder.imgface, CNApplication.options_publish_list);

			}

			// 加载用户名称
			String username = "";
			if (listnews.get(position).getIsAnonymous().equals("1")) {
				username = "匿名用户";
			} else {
				username = listnews.get(position).getUser().getNickname();
			}
			holder.txt_name.setText(username);
			if(listnews.get(position).getPosition() != null && !listnews.get(position).getPosition().equals("")){
				holder.layoutposition.setVisibility(View.VISIBLE);
				holder.txt_position.setText(listnews.get(position).getPosition());
			}else{
				holder.layoutposition.setVisibility(View.GONE);
			}

			// Both branches start the job line hidden; it is shown only for named users when
			// getJobStr returns text other than "0".
			if (listnews.get(position).getIsAnonymous().equals("1")) {
				holder.txt_job.setVisibility(View.GONE);
			} else {
				holder.txt_job.setVisibility(View.GONE);
				// Builds the text from work years and career; see getJobStr for the combinations.
				String careerandyears = getJobStr(listnews.get(position)
						.getUser().getWorkyears(),
						listnews.get(position).getUser().getCareer());
				// An empty string and "0" both keep the line hidden; any other value is shown as
				// is.
				if (careerandyears.length() > 0) {
					if (careerandyears.equals("0")) {
						holder.txt_job.setVisibility(View.GONE);
					} else {
						holder.txt_job.setText(careerandyears);
						holder.txt_job.setVisibility(View.VISIBLE);
					}

				} else {
					holder.txt_job.setVisibility(View.GONE);
				}
			}

			// 2分钟前
			holder.txt_time.setText(DateOpt.friendly_time(listnews
					.get(position).getSendtime() + "000"));
			// Just above, "000" is appended to the send time as a string, which multiplies its
			// number by 1000 before formatting; for example "1700" becomes "1700000".
			holder.txt_info.setVisibility(View.VISIBLE);

			// Types "11", "12" and "15" get a colored tag in front of the content through
			// Html.fromHtml, so the content itself is also read as HTML. Other types show plain
			// content, or hide the text when the content is empty.
			if (listnews.get(position).getPub_type().equals("11")) {
				holder.txt_info.setText(Html
						.fromHtml("<font color=\"#34A9DA\">#我在现场#</font>"
								+ listnews.get(position).getContent()));

			} else if (listnews.get(position).getPub_type().equals("12")) {
				holder.txt_info.setText(Html
						.fromHtml("<font color=\"#34A9DA\">#话题参与#</font>"
								+ listnews.get(position).getContent()));
			} else if (listnews.get(position).getPub_type().equals("15")) {
				// Within type "15", a news_oid of "9900200", the same code this feed requests,
				// picks the first tag; any other or null oid picks the second.
				if (listnews.get(position).getNews_oid()!=null && listnews.get(position).getNews_oid().equals("9900200")) {
					holder.txt_info
							.setText(Html
									.fromHtml("<font color=\"#34A9DA\">#航话评论#</font>"
											+ listnews.get(position)
													.getContent()));
 
				}else {
					holder.txt_info
							.setText(Html
									.fromHtml("<font color=\"#34A9DA\">#新闻评论#</font>"
											+ listnews.get(position)
													.getContent()));

				}

			} else { 
				if (listnews.get(position).getContent() != null
						&& listnews.get(position).getContent().length() > 0) {
					holder.txt_info.setText(listnews.get(position).getContent());
					holder.txt_info.setVisibility(View.VISIBLE);
				} else {
					holder.txt_info.setVisibility(View.GONE);
				}
			}

			// 评论数量
			holder.txtcommentnum.setText(getNumByValue(listnews.get(position)
					.getComment_count(), "评论"));
			holder.txtgoodnum.setText(getNumByValue(listnews.get(position)
					.getUpNum(), "赞"));
			
			// Recommended posts show a badge. The filter keeps them only in the first five
			// positions, so the badge only appears there.
			if (listnews.get(position).getIsRecommend()!=null && listnews.get(position).getIsRecommend().equals("1")) {
				holder.imgRecommend.setVisibility(View.VISIBLE);
			}else {				
				holder.imgRecommend.setVisibility(View.GONE);
			}
			
			//小图
			if(listnews.get(position).getNews_thumbList()!=null && listnews.get(position).getNews_thumbList().size()>0){
				// Only the first entry of the thumbnail list is shown next to the quoted source.
				holder.img_original.setVisibility(View.VISIBLE);
				imageLoader.displayImage(listnews.get(position).getNews_thumbList().get(0), holder.img_original, CNApplication.options);
			}else{
				holder.img_original.setVisibility(View.GONE);
			}
			
			//转载 本地 、其他来源
			if(listnews.get(position).getNews_title()!=null && listnews.get(position).getNews_title().length()>0){
				// A quoted post whose oid matches this feed's code and that has an original author
				// gets the author's name in color before the title; every other quoted title is
				// plain text.
				if(listnews.get(position).getNews_oid()!=null && listnews.get(position).getNews_oid().equals("9900200")){
					if(listnews.get(position).getOringin_author()!=null && !listnews.get(position).getOringin_author().equals("")){
						String namePrefix="<font color='#0472cc'>"+listnews.get(position).getOringin_author()+":  </font>";
						holder.txt_original.setText(Html.fromHtml(namePrefix+listnews.get(position).getNews_title()));
					}else{
						holder.txt_original.setText(listnews.get(position).getNews_title());
					}
				}else{
					holder.txt_original.setText(listnews.get(position).getNews_title());	
				}
				holder.txt_original.setVisibility(View.VISIBLE);
				holder.lin_original.setVisibility(View.VISIBLE);
			}else{
				holder.txt_original.setVisibility(View.GONE);
				holder.txt_original.setText("");
				holder.lin_original.setVisibility(View.GONE);
				holder.img_original.setVisibility(View.GONE);
			}
				
			// 获取图片
			if (listnews.get(position).getImglist().size() == 1) {

				// A single image fills the big view. After it loads, viewbig shows only for a
				// portrait bitmap (height > width); a square or landscape image hides it.
				holder.imgbig.setVisibility(View.VISIBLE);
				holder.linimg.setVisibility(View.GONE);
				final ViewHolder holder1 = holder;
				imageLoader.getInstance().displayImage(
						listnews.get(position).getImglist().get(0),
						holder.imgbig, CNApplication.options, new ImageLoadingListener() {
					
									@Override
									public void onLoadingStarted(String arg0, View arg1) {
								
									}
								
									@Override
									public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
										
									}
									
									@Override
									public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
										// arg2 is the loaded bitmap; the holder copy captured
										// above is the row bound when the load started.
										if (arg2.getWidth() >= arg2.getHeight()) {
											holder1.viewbig.setVisibility(View.GONE);
										} else {
											holder1.viewbig.setVisibility(View.VISIBLE);
										}
									}
									
									@Override
									public void onLoadingCancelled(String arg0, View arg1) {
									}
								});

			} else {
				// Two or more images use the grid. Zero images leave both imgbig and linimg hidden
				// from the reset above.
				if (listnews.get(position).getImglist().size() > 1) {
					holder.imgbig.setVisibility(View.GONE);
					holder.linimg.setVisibility(View.VISIBLE);
					// Each cell height is the screen width minus 24px, divided by 3. Example:
					// width 1080 gives 1056 / 3 = 352 pixels.
					int tempheight = (CNApplication.mScreenWidth - 24) / 3;

					if (listnews.get(position).getImglist().size() > 0) {
						imageLoader.getInstance().displayImage(listnews.get(position).getImglist().get(0), holder.img1, CNApplication.options);
						holder.img1.setVisibility(View.VISIBLE);
						ViewGroup.LayoutParams params = holder.img1.getLayoutParams();
						params.height = tempheight;
						holder.img1.setLayoutParams(params);
					}
					if (listnews.get(position).getImglist().size() > 1) {
						
						imageLoader.getInstance().displayImage(listnews.get(position).getImglist().get(1), holder.img2, CNApplication.options);
						holder.img2.setVisibility(View.VISIBLE);
						ViewGroup.LayoutParams params2 = holder.img2.getLayoutParams();
						params2.height = tempheight;
						holder.img2.setLayoutParams(params2);
					}
					if (listnews.get(position).getImglist().size() > 2) {
						imageLoader.getInstance().displayImage(listnews.get(position).getImglist().get(2), holder.img3, CNApplication.options);
						holder.img3.setVisibility(View.VISIBLE);
						ViewGroup.LayoutParams params3 = holder.img3.getLayoutParams();
						params3.height = tempheight;
						holder.img3.setLayoutParams(params3);
					} else {
						// With exactly two images the third cell is INVISIBLE rather than GONE, so
						// it keeps its space and the first two keep their widths.
						holder.img3.setVisibility(View.INVISIBLE);
					}
				}

			}

			// The like state comes from three sources, checked in order: the local praise cache,
			// the server flag israisep, and whether the current user's id appears in the liker
			// list. Any match shows the filled icon.
			String mycomment = CachePublishPraiseHis.getPraiseHis(
					getActivity(), listnews.get(position).getId());
			// getPraiseHis must return a non-null string here, because equals is called on it
			// directly.
			if (mycomment.equals("1")||listnews.get(position).getIsraisep().equals("1")) {
				// 已点赞
				holder.imggood.setImageResource(R.drawable.icon_publish_good_click);
			} else if(ifHasUp(listnews.get(position).getUpDownModelList())){
				// 已点赞
				holder.imggood.setImageResource(R.drawable.icon_publish_good_click);
			}else{
				// 未点赞
				if (mycomment.equals("0")) {
					holder.imggood.setImageResource(R.drawable.icon_publish_good);
				} else {
					holder.imggood.setImageResource(R.drawable.icon_publish_good);
				}
			}

			// Only posts marked isAnonymous "0" that have a user and uid open the author's
			// profile; anonymous or incomplete posts ignore the tap.
			holder.imgface.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UmengEventConstant.UmengClickLog(getActivity(),
							"publishlist_head");
					if (listnews.get(position).getIsAnonymous()!=null && listnews.get(position).getIsAnonymous().equals(
							"0")) {
						if(listnews.get(position).getUser()!=null && listnews.get(position).getUser().getUid()!=null){
							Intent intent = UserCenter_OtherPublishActivity
									.getIntent(getActivity(), listnews.get(position)
											.getUser().getUid(), listnews.get(position).getUser().getNickname());
							startActivity(intent);
						}
					}

				}

			});
			holder.txt_name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UmengEventConstant.UmengClickLog(getActivity(),
							"publishlist_head");
					if (listnews.get(position).getIsAnonymous()!=null && listnews.get(position).getIsAnonymous().equals(
							"0")) {
						if(listnews.get(position).getUser()!=null && listnews.get(position).getUser().getUid()!=null){
							Intent intent = UserCenter_OtherPublishActivity
									.getIntent(getActivity(), listnews.get(position)
											.getUser().getUid(), listnews.get(position).getUser().getNickname());
							startActivity(intent);
						}
					}

				}

			});
			
			holder.txt_original.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A missing, empty or "0" news id shows a toast with empty text instead of
					// navigating.
					if(listnews.get(position).getNewid()==null || listnews.get(position).getNewid().length()==0 || listnews.get(position).getNewid().equals("0")){
						Toast.makeText(getActivity(), "", Toast.LENGTH_LONG).show();
							
					}else{
						// The target screen depends on pub_type, and for type "15" also on
						// news_oid: the feed's own code goes to the post detail, "2000000" goes to
						// the video screen with its share and thumbnail data, and anything else
						// goes to the news detail. Other pub_types do nothing.
						if(listnews.get(position).getPub_type().equals("11")){
							Intent intent = new Intent();
							intent.setClass(getActivity(),LiveActivity.class);
							intent.putExtra("id", listnews.get(position).getNewid());
							startActivity(intent);	
						}else if(listnews.get(position).getPub_type().equals("12")){
							Intent intent = new Intent(); 
				            intent.setClass(getActivity(), TopicActivity.class);
				            intent.putExtra("id",listnews.get(position).getNewid());
							startActivity(intent);
						}else if(listnews.get(position).getPub_type().equals("15")){ 
							if(listnews.get(position).getNews_oid()!=null && listnews.get(position).getNews_oid().equals("9900200")){
								Intent intent2 = new Intent();
								intent2.setClass(getActivity(), UserCenter_MyPublishDetailActivity.class);
								intent2.putExtra("id", listnews.get(position).getNewid());
								intent2.putExtra("typecode", "2");
								startActivity(intent2);	
							}else if(listnews.get(position).getNews_oid()!=null && listnews.get(position).getNews_oid().equals("2000000")){
								Intent intent = new Intent();
								intent.setClass(getActivity(), VideoDetailActivity.class);
								intent.putExtra("src",listnews.get(position).getNews_url());
								intent.putExtra("oid",listnews.get(position).getId());
								intent.putExtra("shareUrl",listnews.get(position).getShare_url());
								intent.putExtra("shareTitle",listnews.get(position).getNews_title());
								intent.putExtra("newid", listnews.get(position).getId());
								// channelId
								intent.putExtra("channelId","");
								intent.putExtra("thumblist", (Serializable) listnews.get(position).getThumblist());
								intent.putExtra("sendtime",listnews.get(position).getSendtime());
								intent.putExtra("channel","");  
							    intent.putExtra("title",listnews.get(position).getNews_title());
							    intent.putExtra("id",listnews.get(position).getNewid());
								startActivity(intent);
							} else {
								Intent intent = new Intent();
								intent.setClass(getActivity(), NewDetailActivity.class);
								intent.putExtra("id", listnews.get(position).getNewid());
								startActivity(intent);
							} 
							}
					} 
				}

			});
			
			// The comment button opens the same detail screen as a row tap, passing the whole post
			// so the result can be merged back.
			holder.lincomment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UmengEventConstant.UmengClickLog(getActivity(),
							"publishlist_share");
					Intent intent = new Intent();
					intent.setClass(Fragment_publish.this.getActivity(),
							UserCenter_MyPublishDetailActivity.class);
					// Recorded before launch, so onActivityResult knows which list entry to
					// replace.
					thisPosi = position;
					intent.putExtra("publishModel",
							(Serializable) listnews.get(position));
					intent.putExtra("typecode", "2");
					startActivityForResult(intent, REQUEST_CODE);
				}

			});

			// 点击查看大图
			holder.img1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Grid and big-image taps open the viewer at that image within the post's full
					// image list.
					openImage(listnews.get(position).getImglist().get(0),
							listnews.get(position).getImglist());
				}

			});

			holder.img2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openImage(listnews.get(position).getImglist().get(1),
							listnews.get(position).getImglist());
				}

			});

			holder.img3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openImage(listnews.get(position).getImglist().get(2),
							listnews.get(position).getImglist());
				}

			});
			holder.imgbig.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openImage(listnews.get(position).getImglist().get(0),
							listnews.get(position).getImglist());
				}

			});

			holder.linshare.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UmengEventConstant.UmengClickLog(getActivity(),
							"publishlist_share");
					// Shares the post title, content and share URL, with the first image as
					// thumbnail when there is one and an empty string otherwise; shareListener
					// shows the outcome.
					if (listnews.get(position).getImglist().size() > 0) {
						UtilShare.newshare(getActivity(), listnews
								.get(position).getTitle(), listnews
								.get(position).getContent(), listnews.get(
								position).getShare_url(), listnews.get(position)
								.getImglist().get(0),shareListener);
					} else {
						UtilShare.newshare(getActivity(), listnews
								.get(position).getTitle(), listnews
								.get(position).getContent(), listnews.get(
								position).getShare_url(), "",shareListener);
					}
				}

			});

			// Final copy of the holder for use inside the delayed runnable and the click handler.
			final ViewHolder holder2 = holder;
			holder.lingood.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UmengEventConstant
							.UmengClickLog(getActivity(), "publishlist_praise");
					String mycomment = CachePublishPraiseHis.getPraiseHis(
							getActivity(), listnews.get(position).getId());

					// 未点过赞时才点赞
					if (!mycomment.equals("1") && !mycomment.equals("0") && !"1".equals(listnews.get(position).getIsraisep())) {
							holder.addone.setVisibility(View.VISIBLE);
							holder.addone.startAnimation(animation);
							// Shows the "+1" view with the like animation and hides it after 1000
							// ms.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									holder2.addone.setVisibility(View.GONE);
								}
							}, 1000);
							holder.imggood.setImageResource(R.drawable.icon_publish_good_click);
							try {
								// The visible count can be the label returned by getNumByValue
								// instead of a number; parsing then fails and the count is set to
								// 1.
								int temp =Integer.valueOf(holder.txtgoodnum
										.getText().toString());
								holder.txtgoodnum.setText(String.valueOf(temp+1));
							} catch (Exception e) {
								// Covers both a label and an empty count text: the first like
								// shows as 1.
								holder.txtgoodnum.setText(String.valueOf(1));
							}
							// 这里执行点赞缓存
							CachePublishPraiseHis.savecommentid(getActivity(),
									listnews.get(position).getId(), "1");
							// Logged-in users are added to the post's liker list. This lets
							// ifHasUp and later binds see the like before any server reply.
							if (CNApplication.userModel != null) {
								UpDownModel model=new UpDownModel();
								model.setHead_ico(CNApplication.userModel.getHead_ico());
								model.setUid(CNApplication.userModel.getId());
								// getUpDownModelList must be non-null here, because add is called
								// on it directly.
								listnews.get(position).getUpDownModelList().add(model);
								int likeCount=listnews.get(position).getUpDownModelList().size();
								// Adds the new avatar straight away only while the list size is
								// below 8. Example: 7 likers grow to 8 and nothing is added live;
								// the next bind shows it, since that bind draws up to 8.
								if (likeCount<8) {
					            	CircularImage upheadico=new CircularImage(getActivity());
					            	LinearLayout.LayoutParams lpcircle=new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 24), DisplayUtil.dip2px(getActivity(), 24));
					            	lpcircle.setMargins(8, 0, 0, 0);
					            	upheadico.setLayoutParams(lpcircle);
					            	imageLoader.getInstance().displayImage(CNApplication.userModel.getHead_ico(), upheadico, CNApplication.options);
					            	holder2.lin_upheadico.addView(upheadico);
					            	holder2.lin_allup.setVisibility(View.VISIBLE);
								}
								
							}
							// The request is sent after the row has been updated, and its reply
							// does not change the UI.
							getDataFromNetWork_DoUpDown( listnews.get(position).getId(), "1");
							String nums = listnews.get(position).getUpNum();
							// Keeps the model's count in step with the display so a rebind shows
							// the new number; a missing count becomes "1". Integer.valueOf throws
							// on a non-numeric count.
							if (nums != null && !nums.equals("")) {
								int upNum = Integer.valueOf(nums).intValue() + 1;
								listnews.get(position).setUpNum(String.valueOf(upNum));
							}else{
								listnews.get(position).setUpNum("1");
							}
							
							// Marks the post as liked in the model, so the guard above blocks a
							// second like even before the cache is read again.
							listnews.get(position).setIsraisep("1");
						}
				}
				});
			// A tap anywhere else on the row opens the detail screen for a result, just like the
			// comment button.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(Fragment_publish.this.getActivity(),
							UserCenter_MyPublishDetailActivity.class);
					thisPosi = position;
					intent.putExtra("publishModel",
							(Serializable) listnews.get(position));
					intent.putExtra("typecode", "2");
					startActivityForResult(intent, REQUEST_CODE);
				}

			});

			return convertView;
		}

	}
	
	/**
	 * Combines work years and career into one line. Example: ("3", "X") gives "3年-X", ("3", null)
	 * gives "3年", (null, "X") gives "X", and empty or null for both gives "".
	 */
	public String getJobStr(String years1, String career1){
		String str = "";
		if(years1 != null && years1.length() > 0 && (career1 == null || career1.length() == 0)){
			str = years1 + "年";
		} else if(career1 != null && career1.length() > 0 && (years1 == null || years1.length() == 0)){
			str = career1;
		} else if(career1 != null && career1.length() > 0 && years1 != null && years1.length() > 0){
			str = years1 + "年-" + career1;
		} 
		return str;
	}

	// 查看大图
	public void openImage(String imgsrc, List<String> src) {
		// Starts the image viewer with the whole list and the index i of an entry equal to imgsrc.
		// The loop checks every entry, so each match starts its own viewer. src must contain no
		// null entries, because equals is called on each one.
		for (int i = 0; i < src.size(); i++) {
			if (src.get(i).equals(imgsrc)) {
				Intent intent = new Intent();

				intent.putExtra("imglist", (Serializable) src);
				intent.putExtra("index", i);
				intent.setClass(getActivity(), ImagesScanActivity.class);
				startActivity(intent);

			}
		}

	}
	
	/**
	 * Sends a like ("1") or its opposite for a post, with the user id and cached session id. The
	 * callback only inspects the result code and changes nothing.
	 */
	private void getDataFromNetWork_DoUpDown(String sNewId, String sUpOrDown ) {
		new DoUpDownTask(getActivity(), new AsyncTaskBackListener<CodeMsg>() {
			public void onAsyncTaskCallBack(CodeMsg msg1) {
				// A code starting with "10000" or "10001" is told apart here, but neither branch
				// does anything.
				if (msg1 != null&&msg1.getCode().startsWith("10000")) {
                }else if (msg1 != null&&msg1.getCode().startsWith("10001")) {
                	
                }
			}
		}, sNewId, CNApplication.getUserID(), sUpOrDown, CacheSessionId.getData(getActivity())).execute();

	}
	/**
	 * Shows a cancelable loading dialog, then sends a report for the post with the chosen type and
	 * memo. The dialog is dismissed in the callback whatever the outcome.
	 */
	private void getDataFromNetWork_Complaint(String sNewId, String sType, String sMemo ) {
		m_Dialog = new LoadingDialog(getActivity());
		m_Dialog.setCancelable(true);
		m_Dialog.setCanceledOnTouchOutside(false);
		m_Dialog.setMessage("请稍候");
		m_Dialog .show();

		// Any code that starts with "1" counts as success and shows a toast; other codes and a
		// null result close the dialog silently.
		new NewsComplaintTask(getActivity(), new AsyncTaskBackListener<CodeMsg>() {
			public void onAsyncTaskCallBack(CodeMsg msg1) {
				if (m_Dialog != null && m_Dialog.isShowing()) {
					m_Dialog.dismiss();
				}
				// msg1.getCode() must be non-null when msg1 is present, because startsWith is
				// called on it.
				if (msg1 != null&&msg1.getCode().startsWith("1")) {
					Toast.makeText(getActivity(), "举报成功", Toast.LENGTH_LONG).show();
				}
			}
		}, sNewId, CNApplication.getUserID(), sType, sMemo).execute();

	}
	
	/**
	 * Offers six report reasons in a menu. The chosen item's text becomes the memo, always with
	 * type "2".
	 */
	private void Complaint(final String newid) { // 举报
		final CKAlertMenuDialog acmd = new CKAlertMenuDialog(getActivity()); // 初始化
		acmd.addMenuItem(0, "色情");
		acmd.addMenuItem(1, "广告");
		acmd.addMenuItem(2, "政治");
		acmd.addMenuItem(3, "抄袭");
		acmd.addMenuItem(4, "虚假");
		acmd.addMenuItem(5, "其他");
		acmd.setCancelButtonTextColor("#30a1ff");
		acmd.setMenuItemTextColor("#30a1ff");
		acmd.setOnAlertMenuItemClickListener(new CKAlertMenuDialog.CKOnAlertMenuItemClickListener() {

			@Override
			public void onAlertMenuItemClick(int itemPosition, CKAlertMenuDialog.CKAlertMenuItem item) {
				// The reason is sent as its display text, not its menu position.
				getDataFromNetWork_Complaint(newid,"2", item.getText());
			}
		}); // 设置监听
		acmd.show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Passes results on to the Weibo SSO handler when one is set and data is present, so login
		// callbacks finish.
		if (mSsoHandler != null && data != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		
		// Request code 10 puts the list back into its refreshing state without scrolling.
		if (requestCode == 10) {
			refreshData_fromNetWork();
		}
		// Merges an edited post back only for this fragment's request code, an OK result and a
		// recorded position; data must carry "publishModel".
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK
				&& thisPosi != -1) {
			NewModel bean = (NewModel) data
					.getSerializableExtra("publishModel");

			// The returned post replaces the entry when the like count, liker list size or comment
			// count differs. Each check is separate, so one change can trigger more than one
			// replacement and redraw.
			if (!(bean.getUpNum().equals(listnews.get(thisPosi).getUpNum()))) {
				listnews.set(thisPosi, bean);
				adapter.notifyDataSetChanged();
			}

			if (bean.getUpDownModelList().size() != listnews.get(thisPosi)
					.getUpDownModelList().size()) {
				listnews.set(thisPosi, bean);
				adapter.notifyDataSetChanged();
			}

			
			if (!(bean.getComment_count().equals(listnews.get(thisPosi).getComment_count()))) {
				listnews.set(thisPosi, bean);
				adapter.notifyDataSetChanged();
			}

		}
	}
	
	/** 点赞动画 */
	private Animation animation;

	/**
	 * Returns the count text, or the label itself when the value is null, empty, not a number, or
	 * 0. Example: ("12", "赞") gives "12"; ("0", "赞") and ("abc", "赞") give "赞".
	 */
	public String getNumByValue(String value, String label) {

		if (value == null || value.length() == 0) {
			return label;
		}

		int number = 0;
		try {
			number = Integer.valueOf(value);
		} catch (Exception e) {
			return label;
		}
		// A zero count shows the label, so the like handler later reads non-numeric text and
		// starts at 1.
		if (number == 0) {
			return label;
		}
		return value;

	}

	private Bitmap bitmap;
	public Timer mTimer = new Timer();
	private int topH = 0;

	/**
	 * Closes the pull-to-refresh spinner on any message it receives; it is created on the thread
	 * that builds the fragment.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			lv.onRefreshComplete();
			super.handleMessage(msg);
		}

	};
	
	 /**
	  * Returns true when any liker's uid equals the logged-in user's id; a null list or no
	  * logged-in user gives false. Each liker's uid must be non-null.
	  */
	 protected boolean ifHasUp(List<UpDownModel> upDownModelList) {
			if (upDownModelList != null && CNApplication.userModel != null) {
				for (int i = 0; i < upDownModelList.size(); i++) {
					if (upDownModelList.get(i).getUid()
							.equals(CNApplication.userModel.getId())) {
						return true;
					} 
				}
			} 
			return false;
		}
	 
	 /**
	  * Reports the share result with a toast: success, failure with the error message, or cancel.
	  * Start does nothing.
	  */
	 private UMShareListener shareListener = new UMShareListener() {

			@Override
			public void onResult(SHARE_MEDIA platform) {
				Toast.makeText(getActivity(), "成功了", Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {

				Toast.makeText(getActivity(), "失败" + t.getMessage(),
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(getActivity(), "取消了", Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void onStart(SHARE_MEDIA arg0) {
				
			}
		};
}
