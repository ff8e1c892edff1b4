/*
 * Shows a pull-to-refresh expandable list of news flash items whose data lives in a V8 script
 * runtime. onCreateView loads a bundled script asynchronously, binds native callbacks, initialises
 * the script's view model and then runs initData. JSON from the cache or from
 * GetNewsFlashListThread goes into the script through sendJsonToJS. MyExpandAdapter then asks the
 * script, by row index, for every count, type, text and flag it renders. Each group is one item
 * with a single child holding its translation, and a persisted preference decides whether
 * translated rows open expanded. Pulling down reloads the first page and pulling up fetches older
 * items.
 */
package com.fenlalio.news.activity.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.NewAtlasActivity;
import com.fenlalio.news.activity.NewFlashDetialActivity;
import com.fenlalio.news.activity.NewsFlashTranslationActivity;
import com.fenlalio.news.activity.VideoDetailActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.j2v8.J2V8ReadJavaScript;
import com.fenlalio.news.localdata.CacheLoadTranslations;
import com.fenlalio.news.localdata.CacheNewflashData;
import com.fenlalio.news.localdata.CacheSetImgMode;
import com.fenlalio.news.model.ModelAtlasContent;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.threadtask.GetNewsFlashListThread;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.CenterAlignImageSpan;
import com.fenlalio.news.util.DisplayUtil;
import com.fenlalio.news.util.IntentUtil;
import com.fenlalio.news.util.J2V8Util;
import com.fenlalio.news.util.NewsTypeOperateStaticsUtil;
import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新闻快讯
 *
 */
public class Fragment_flash extends BaseNewsFragment{

	/**
	 * Pull-to-refresh wrapper. Its refreshable view is the ExpandableListView that holds the
	 * adapter, and its current mode tells onRefresh whether to reload or load more.
	 */
	private PullToRefreshExpandableListView lv;
	private Context mContext;
	private Activity mActivity;
	private MyExpandAdapter adapter;
	/**
	 * Spinner image and its container. The translate and close buttons show them while rows expand
	 * or collapse, and a delayed task hides them again 500 ms later.
	 */
	private ImageView img_loading;
	private LinearLayout lin_loading,lin_null;
	private Animation animation;
	/**
	 * Reassigned from the context each time getGroupView inflates a new row.
	 */
	private LayoutInflater myInflater = null;
	
	/**
	 * Script runtime created in onCreateView and released in onDestroyView. The adapter reads
	 * every row value through it, so callbacks check isReleased before touching it.
	 */
	private V8 v8;
	/**
	 * Replaced in onCreate by the "index" argument, which is 0 when the bundle lacks that key.
	 */
	private int index = 0; // 导航中的index
	public com.nostra13.universalimageloader.core.ImageLoader imageLoader = ImageLoader
			.getInstance();

	/**
	 * Persisted through CacheLoadTranslations and reloaded in onCreateView. When true,
	 * getGroupView expands every row that has a translation and the child's toggle shows its close
	 * icon.
	 */
	private boolean loadTranslations = true;
	private com.sina.weibo.sdk.auth.sso.SsoHandler mSsoHandler;//分享

	/**
	 * The framework uses this no-argument constructor when it recreates the fragment, and the
	 * index then comes only from the arguments bundle.
	 */
	public Fragment_flash(){

	}

	public Fragment_flash(int index) {

		this.index = index;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// getArguments() returns null if no bundle was set, so the fragment must be created with
		// arguments.
		index = getArguments().getInt("index");

		// Captured once here; the adapter, toasts, caches and inflaters use this context for the
		// rest of the fragment's life.
		mContext = getActivity();
		mActivity = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fresh runtime for each created view. The script loaded below fills it with the list
		// state that the adapter reads.
		v8 = V8.createV8Runtime();
		// Read before any row is bound, since getGroupView and getChildView both branch on it.
		loadTranslations = CacheLoadTranslations.getData(mContext);
		// Paired with the unregister in onDestroyView, so each created view is registered exactly
		// once.
		EventBus.getDefault().register(this);
		View v = (RelativeLayout) LayoutInflater.from(mContext).inflate(
				R.layout.fragment_newsflash, container, false);
		lv = (PullToRefreshExpandableListView) v.findViewById(R.id.listview);
		lin_null = (LinearLayout) v.findViewById(R.id.lin_null);
		lin_null.setVisibility(View.GONE);
		img_loading = (ImageView) v.findViewById(R.id.img_loading);
		lin_loading = (LinearLayout)v.findViewById(R.id.lin_loading);
		img_loading.setVisibility(View.GONE);
		lin_loading.setVisibility(View.GONE);
		// The linear interpolator keeps the loading animation turning at a constant rate.
		animation = AnimationUtils.loadAnimation(mContext, R.anim.img_animation);
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		AsyncTaskBackListener<String> callback = new AsyncTaskBackListener<String>() {
			@Override
			public void onAsyncTaskCallBack(String result) {
				// The script file is read asynchronously, so the view may already be destroyed and
				// the runtime released when this runs. Returning here avoids calling into a
				// released runtime.
				if (Fragment_flash.this.v8 == null || Fragment_flash.this.v8.isReleased()) {
					return;
				}
				// Native methods are bound before the script executes, so the script can reach
				// them from the start. Next initViewModel is called with the single argument 2,
				// and only after that does initData feed data and attach the adapter.
				registerJavaMethod();
				v8.executeScript(result);

				V8Array params = new V8Array(v8);
				params.push(2);
				v8.executeVoidFunction("initViewModel", params);
				params.release();

				initData();

			}
		};
		J2V8ReadJavaScript v8ReadJavaScript = new J2V8ReadJavaScript(
				mActivity, callback, "JsonHandleJS/quick_news.js");

		// Returns the view at once; the list stays empty until the callback above has set up the
		// runtime.
		v8ReadJavaScript.execute();
		return v;
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		// Guards against a second release. The runtime was created in onCreateView, so it is
		// non-null here.
		if(!v8.isReleased()){
			v8.release();
		}
		super.onDestroyView();
	}

	/**初始化控件**/
	public void initData(){
		// Tapping the empty-state placeholder hides it, shows the list again and starts a
		// pull-down refresh.
		lin_null.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lin_null.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				// The mode is forced to PULL_FROM_START so that onRefresh sees that mode and calls
				// getdata. Restoring BOTH afterwards re-enables both pull directions.
				lv.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
				lv.setRefreshing();
				lv.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
			}
		});
		lv.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				// Stamps the header with the current date and time as the last-update label before
				// either request starts.
				String label = DateUtils.formatDateTime(mContext,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The active pull direction picks the request: from the start reloads the first
				// page, from the end fetches older items.
				if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					getdata();// 下拉刷新
				} else if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					getdataMore();// 上拉加载更多
				}
			}
		});
		// 新闻快讯
		String CACHE_NEWSFLASH = CacheNewflashData.getData(mContext);
		// Cached JSON from the last full reload is pushed into the script first. The script then
		// already holds rows before the adapter is attached and before the network reply arrives.
		if (!IntentUtil.isEmpty(CACHE_NEWSFLASH)) {
			// 有缓存，显示缓存数据
			sendJsonToJS(CACHE_NEWSFLASH);
		}
		// The adapter keeps no data of its own; each call reads the script's current state, so the
		// first layout after attaching sees whatever rows the cache supplied.
		adapter = new MyExpandAdapter();
		lv.getRefreshableView().setAdapter(adapter);
		// Starts a first-page request immediately. Its reply replaces the cached rows and is saved
		// as the new cache.
		getdata();
		// Removing the group indicator hides the default expand arrow; rows use their own
		// translate button instead.
		lv.getRefreshableView().setGroupIndicator(null);
	}

	/**注册方法**/
	public void registerJavaMethod(){
		// The script-read callback already checks this before calling in; returning here keeps any
		// other caller from using a released runtime.
		if(this.v8 == null || this.v8.isReleased()){
			return;
		}
		// Each entry binds a script-side global to the method of the same name on mContext, with
		// the listed parameter types. The activity must declare these methods with matching
		// signatures. A name bound twice keeps the later binding, so the two-argument
		// getTranslateTitleHeightFromNative comes last.
		this.v8.registerJavaMethod(mContext,
				"getTitleHeightFromNative", "getTitleHeightFromNative",
				new Class[] { String.class });
		this.v8.registerJavaMethod(mContext,
				"getContentHeightFromNative", "getContentHeightFromNative",
				new Class[] { String.class, Integer.class });
		this.v8.registerJavaMethod(mContext,
				"getTranslateTitleHeightFromNative", "getTranslateTitleHeightFromNative",
				new Class[] { String.class });
		this.v8.registerJavaMethod(mContext,
				"getHeightFromNative", "getHeightFromNative",
				new Class[] { String.class, String.class, Integer.class });
		this.v8.registerJavaMethod(mContext,
				"getTranslateTitleHeightFromNative", "getTranslateTitleHeightFromNative",
				new Class[] { String.class, String.class });
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Object object) {
		// Events arrive on the main thread. The object's string form selects the action, and any
		// other value is ignored.
		if (object != null) {
			String str = object.toString();
			// A font-size change only needs rows rebound, because getGroupView rebuilds each row's
			// text from the script.
			if (str.equals("Setting_FontSize")) {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} else if (str.equals("fragment_main_news_onclick")) {
				// Only the visible fragment reacts, and only when no refresh is running. It
				// scrolls to the top, then starts a pull-down refresh with the same mode switch as
				// the empty-state tap.
				if (isVisable) {
					if (lv != null && !lv.isRefreshing()) {
						IntentUtil.scrollToListviewTop(lv);
						lv.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
						lv.setRefreshing();
						lv.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
					}
				}
			}
		}
	}

	@Override
	public void addComment(String title, String shareText, String addPraiseUrl) {

	}

	@Override
	public void Returntop() {
		lv.getRefreshableView().smoothScrollToPosition(0);
	}

	@Override
	public void refreshData() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void refreshData_fromNetWork() {
		if (lv != null) {
			// Puts the wrapper into its refreshing state without scrolling the header into view;
			// the refresh listener picks the request from the current mode.
			lv.setRefreshing(false);
		}
	}

	/**
	 * 首次可见时加载数据
	 */
	@Override
	protected void loadData() {
		// isPrepared limits this to the first call from the base class; later calls do nothing.
		if (!isPrepared) {
			isPrepared = true;
			if (lv != null) {
				lv.setRefreshing();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	//加载更多
	private void getdataMore() {
		// Asks for items older than the script's current minimum id and hands the reply to the
		// script, whose status picks a rebind or the end-of-list toast. The refresh state is
		// closed on both success and failure.
		new GetNewsFlashListThread().GetNewsFlashList(mActivity, J2V8Util.v8String(v8,"getMinID"), "", new ThreadBackListener<String>() {
			@Override
			public void success(String result) {
				// The runtime may have been released while the request ran, and the reply is then
				// dropped. onRefreshComplete still runs in that case.
				if(result != null && !v8.isReleased()){
					sendJsonToJS(result);
				}
				lv.onRefreshComplete();
			}

			@Override
			public void failure(int reason_id, String err_hint) {
				lv.onRefreshComplete();
			}
		});
	}

	/**发送数据到JS**/
	public void sendJsonToJS(String json){
		// The script returns a two-element array of status and message. Status 1 or 2 rebinds the
		// list, 3 means load-more found nothing, and any other value shows the message as a toast.
		// Both V8 arrays are native handles and are released on the normal path and in the catch
		// block.
		V8Array params = new V8Array(v8);
		V8Array result = null;
		try{
			params.push(json);
			// 返回数据
			result = v8.executeArrayFunction("setQuickListResult", params);
			// The int cast expects a number in slot 0. A missing or non-numeric value throws and
			// lands in the catch block, which releases the handles and prints the trace.
			int status = (int) result.get(0);
			String message = (String) result.get(1);
			// Released before branching, so the handles are freed even when a toast is the only
			// outcome.
			params.release();
			result.release();
			if (status == 1) {
				adapter.notifyDataSetChanged();

			} else if (status == 2) {
				adapter.notifyDataSetChanged();

			} else if (status == 3) {
				// 加载更多，没有内容返回
				Toast.makeText(mContext, "到底了！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e){
			params.release();
			if(result != null) {
				result.release();
			}
			e.printStackTrace();
		}
	}
	
	//下拉刷新
	private void getdata() {
		// Resets the script's cursor, which getdataMore later reads through getMinID. This request
		// passes empty strings for both parameters.
		J2V8Util.v8Void(v8,"resetMinID");
		new GetNewsFlashListThread().GetNewsFlashList(mActivity, "", "", new ThreadBackListener<String>() {
			@Override
			public void success(String result) {
				// The refresh spinner stops before the reply is handled, so it closes even if
				// processing fails.
				lv.onRefreshComplete();
				if (result != null) {
					try {
						// The raw reply is cached before the script sees it, so it is stored even
						// if the script rejects it; initData reloads this cache on the next start.
						CacheNewflashData.saveData(mContext, result);
						if(!v8.isReleased()){
							sendJsonToJS(result);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Rebinds the list once more after the script has taken the reply.
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void failure(int reason_id, String err_hint) {
				lv.onRefreshComplete();
			}
		});
	}

	/**
	 * Groups are flash items counted by the script's numberOfRows, and each has exactly one child
	 * row for its translation. Group rows use one of two layouts chosen by getCellType. Clicks on
	 * either kind of row open an activity chosen by the item's type.
	 */
	public class MyExpandAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return J2V8Util.v8Int(v8, "numberOfRows");
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Every existing group has exactly one child; an index at or beyond the script's row
			// count gets none.
			if(groupPosition >= J2V8Util.v8Int(v8, "numberOfRows")){
				return 0;
			}else{
				return 1;
			}
		}

		@Override
		public Object getGroup(int groupPosition) {
			// Rows are bound straight from the script by index, so no group or child object is
			// exposed.
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are the positions themselves. With hasStableIds true, the list treats whatever
			// sits at the same index as the same item across refreshes.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * The list keeps one recycle pool per type, so getGroupType must return values from 0 to
		 * 2.
		 */
		public int getGroupTypeCount() {
			// 返回group type总类型数目
			return 3;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		public int getGroupType(int groupposition) {
			// Asks the script for the row's cell type. 1 selects the layout with thumbnail and
			// badge, and every other value selects the text-only layout.
			return J2V8Util.v8Int(v8,"getCellType",groupposition);
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
								 View convertView, ViewGroup parent) {
			// A recycled view always comes from the pool of the same type, so casting its tag to
			// ViewHolder or ViewHolder2 matches the layout that was inflated for that type.
			int type = getGroupType(groupPosition);
			ViewHolder viewholder =null;
			ViewHolder2 viewholder2 =null;
			View view = null;
			if (convertView == null) {
				if(type == 1){
					myInflater = LayoutInflater.from(mContext);
					view = myInflater.inflate(R.layout.news_flash_detail_item,
							null);
					viewholder = new ViewHolder();
					viewholder.newsflash_transla_btn = (ImageView) view
							.findViewById(R.id.newsflash_transla_btn);
					viewholder.fs_time = (TextView) view
							.findViewById(R.id.fs_time);
					viewholder.fs_title = (TextView) view
							.findViewById(R.id.fs_title);
					viewholder.fs_rtitle = (TextView) view
							.findViewById(R.id.fs_rtitle);
					viewholder.newflash_thumb = (ImageView) view
							.findViewById(R.id.newflash_thumb);
					viewholder.img_tuji = (ImageView) view
							.findViewById(R.id.img_tuji);
					viewholder.newsflash_transla_layout = (RelativeLayout) view
							.findViewById(R.id.newsflash_transla_layout);
					viewholder.viewline = view.findViewById(R.id.viewline);
					view.setTag(viewholder);
				}else  {
					myInflater = LayoutInflater.from(mContext);
					view = myInflater.inflate(R.layout.news_flash_detail_item_two,
							null);
					viewholder2 = new ViewHolder2();
					viewholder2.newsflash_transla_btn = (ImageView) view
							.findViewById(R.id.newsflash_transla_btn);
					viewholder2.fs_time = (TextView) view
							.findViewById(R.id.fs_time);
					viewholder2.fs_title = (TextView) view
							.findViewById(R.id.fs_title);
					viewholder2.fs_rtitle = (TextView) view
							.findViewById(R.id.fs_rtitle);
					viewholder2.newsflash_transla_layout = (RelativeLayout) view
							.findViewById(R.id.newsflash_transla_layout);
					viewholder2.viewline = view.findViewById(R.id.viewline);
					view.setTag(viewholder2);
				}

			} else {
				if(type == 1){
					viewholder = (ViewHolder) convertView.getTag();
				}else {
					viewholder2 = (ViewHolder2) convertView.getTag();
				}
				view = convertView;
			}

			if(type == 1){
				// The thumbnail URL is adjusted for the stored image mode before loading;
				// getInstance() returns the shared loader.
				String imgmode = CacheSetImgMode.getData(mContext);
				imageLoader.getInstance().displayImage(
						Common.getimgurlByimgmode(J2V8Util.v8String(v8,"getThumb",groupPosition), imgmode),
						viewholder.newflash_thumb, CNApplication.options);

				// The video check runs first, so an item flagged as both video and atlas shows the
				// video badge.
				if(J2V8Util.v8Int(v8,"getIsVideo",groupPosition) == 1) {
					viewholder.img_tuji.setVisibility(View.VISIBLE);
					viewholder.img_tuji
							.setImageResource(R.drawable.newflash_icon_shiping);
				}else if(J2V8Util.v8Int(v8,"getIsAtlas",groupPosition) == 1){
					viewholder.img_tuji.setVisibility(View.VISIBLE);
					viewholder.img_tuji
							.setImageResource(R.drawable.newflash_icon_tuji);
				}else{
					viewholder.img_tuji.setVisibility(View.GONE);
				}
				viewholder.fs_time.setText(J2V8Util.v8String(v8,"getTime",groupPosition));
				// Title and content are joined into one string with a trailing space. For example,
				// title "Fed" and content "cuts" give "Fedcuts ", length 8.
				String content = J2V8Util.v8String(v8,"getTitle",groupPosition)+J2V8Util.v8String(v8,"getContent",groupPosition)+" ";
				// For H5 items a "/" is appended and replaced by the source icon through an image
				// span. With the example above the string becomes 9 characters, and the icon span
				// covers index 8 to 9, after the space.
				if(J2V8Util.v8Int(v8,"getIsH5",groupPosition) == 1){
					Drawable d = getResources().getDrawable(R.drawable.look_yuanwen_icon);
					d.setBounds(0,0,d.getIntrinsicWidth(),d.getIntrinsicHeight());
					SpannableString str = new SpannableString(content+"/");
					CenterAlignImageSpan span = new CenterAlignImageSpan(d);
					// The colour and size spans run from index 1 to the title length plus 1. With
					// the 3-character title "Fed" that is [1, 4).
					str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.resume_title)), 1, J2V8Util.v8String(v8, "getTitle", groupPosition).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					str.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(mContext,16)), 1, J2V8Util.v8String(v8, "getTitle", groupPosition).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					str.setSpan(span, content.length(), content.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					viewholder.fs_rtitle.setText(str);
				}else{
					SpannableString str = new SpannableString(content);
					str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.resume_title)), 1, J2V8Util.v8String(v8, "getTitle", groupPosition).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					str.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(mContext,16)), 1, J2V8Util.v8String(v8, "getTitle", groupPosition).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewholder.fs_rtitle.setText(str);
				}

				// Translate button: saves the auto-expand preference as true and expands every
				// unexpanded row that has a translation. It then restores the tapped row's screen
				// position.
				viewholder.newsflash_transla_btn
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								img_loading.startAnimation(animation);
								img_loading.setVisibility(View.VISIBLE);
								lin_loading.setVisibility(View.VISIBLE);
								loadTranslations = true;
								CacheLoadTranslations.saveData(mContext,loadTranslations);
								MyExpandAdapter.this.updateState(groupPosition);
								// The row's top offset is measured before anything expands.
								// setSelectedGroup later moves the row to the top, and the delayed
								// scrollListBy(-top) moves it back down; for example, a top of 240
								// px puts it 240 px from the top again.
								final int top = MyExpandAdapter.this.getCurItemTop(groupPosition);
								// The count is fixed before the loop, so child rows added by
								// expanding are not visited. Each flat index is mapped to its
								// group, and the loop's local groupPosition hides the tapped row's
								// value only inside the loop.
								int count = lv.getRefreshableView().getCount();
								for (int i=0; i<count; i++) {
									long packedPositionPosition = lv.getRefreshableView().getExpandableListPosition(i);
									int groupPosition = lv.getRefreshableView().getPackedPositionGroup(packedPositionPosition);
									if(J2V8Util.v8Int(v8,"getIsTranslate",groupPosition) == 1 && !lv.getRefreshableView().isGroupExpanded(groupPosition)) {
										lv.getRefreshableView().expandGroup(groupPosition,false);
										MyExpandAdapter.this.updateState(groupPosition);
									}
								}
								lv.getRefreshableView().setSelectedGroup(groupPosition);
								// After 500 ms the list scrolls back by the saved offset, hides
								// the spinner and shows a centred confirmation toast.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										lv.getRefreshableView().scrollListBy(-top);
										if(img_loading != null) {
											img_loading.clearAnimation();
											img_loading.setVisibility(View.GONE);
											lin_loading.setVisibility(View.GONE);
										}

										Toast toast = Toast.makeText(mContext,"已为你设置英文快讯翻译中文",Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER,0,0);
										toast.show();
									}
								}, 500);
								UmengEventConstant.UmengClickLog(mContext,"quick_lock_click");
							}
						});
			}else{
				// The text-only layout shows title and content in separate views.
				viewholder2.fs_title.setText(J2V8Util.v8String(v8,"getTitle",groupPosition));
				viewholder2.fs_time.setText(J2V8Util.v8String(v8,"getTime",groupPosition));
				if(J2V8Util.v8Int(v8,"getIsH5",groupPosition) == 1){
					// Empty content is shown as is, with no source icon. Otherwise " /" is
					// appended and the slash becomes the icon; for example, content "abc" gives
					// "abc /" with the span over index 4 to 5.
					if(IntentUtil.isEmpty(J2V8Util.v8String(v8,"getContent",groupPosition))){
						viewholder2.fs_rtitle
								.setText(J2V8Util.v8String(v8,"getContent",groupPosition));
					}else{
						Drawable d = getResources().getDrawable(R.drawable.look_yuanwen_icon);
						SpannableString str = new SpannableString(J2V8Util.v8String(v8,"getContent",groupPosition)+" /");
						d.setBounds(0,0,d.getIntrinsicWidth(),d.getIntrinsicHeight());
						CenterAlignImageSpan span = new CenterAlignImageSpan(d);
						str.setSpan(span, (J2V8Util.v8String(v8,"getContent",groupPosition)+" ").length(), (J2V8Util.v8String(v8,"getContent",groupPosition)+" ").length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						viewholder2.fs_rtitle
								.setText(str);
					}

				}else{
					viewholder2.fs_rtitle
							.setText(J2V8Util.v8String(v8,"getContent",groupPosition));
				}
				// Same translate handler as in the thumbnail layout, bound to this layout's
				// button.
				viewholder2.newsflash_transla_btn
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								img_loading.startAnimation(animation);
								img_loading.setVisibility(View.VISIBLE);
								lin_loading.setVisibility(View.VISIBLE);
								loadTranslations = true;
								CacheLoadTranslations.saveData(mContext,loadTranslations);
								MyExpandAdapter.this.updateState(groupPosition);
								final int top = MyExpandAdapter.this.getCurItemTop(groupPosition);
								int count = lv.getRefreshableView().getCount();
								for (int i=0; i<count; i++) {
									long packedPositionPosition = lv.getRefreshableView().getExpandableListPosition(i);
									int groupPosition = lv.getRefreshableView().getPackedPositionGroup(packedPositionPosition);
									if(J2V8Util.v8Int(v8,"getIsTranslate",groupPosition) == 1 && !lv.getRefreshableView().isGroupExpanded(groupPosition)) {
										lv.getRefreshableView().expandGroup(groupPosition,false);
										MyExpandAdapter.this.updateState(groupPosition);
									}
								}
								lv.getRefreshableView().setSelectedGroup(groupPosition);
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										lv.getRefreshableView().scrollListBy(-top);
										if(img_loading != null) {
											img_loading.clearAnimation();
											img_loading.setVisibility(View.GONE);
											lin_loading.setVisibility(View.GONE);
										}
										Toast toast = Toast.makeText(mContext,"已为你设置英文快讯翻译中文",Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER,0,0);
										toast.show();
									}
								}, 500);
								UmengEventConstant.UmengClickLog(mContext,"quick_lock_click");
							}
						});
			}

			// A row click logs a statistics entry with category "2", then opens a screen by type.
			// Atlas opens the gallery with every image from getImages, and video opens the player.
			// An English item with a translation opens the translation screen, and anything else
			// opens the flash detail by id.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NewsTypeOperateStaticsUtil.insertStaticsData(J2V8Util.v8String(v8,"getNewsID",groupPosition), "2");
					//如果是图集
					if(J2V8Util.v8String(v8,"getType",groupPosition).equals("atlas")){
						// getImages returns a native array; it and the argument array are released
						// once their contents are copied into the list. Every entry shares the
						// item's content as its description.
						V8Array params = new V8Array(v8);
						params.push(groupPosition);
						V8Array images = v8.executeArrayFunction("getImages", params);
						List<ModelAtlasContent> listAtlas = new ArrayList<ModelAtlasContent>();
						for (int i = 0; i < images.length(); i++) {
							ModelAtlasContent moAtlasContent = new ModelAtlasContent();
							moAtlasContent.setDes(J2V8Util.v8String(v8,"getContent",groupPosition));
							moAtlasContent.setSrc(images.getString(i));
							listAtlas.add(moAtlasContent);
						}
						images.release();
						params.release();
						Intent goDetail = new Intent();
						goDetail.putExtra("modelAtlasList", (Serializable) listAtlas);
						goDetail.setClass(mContext, NewAtlasActivity.class);
						startActivity(goDetail);
					}else if(J2V8Util.v8String(v8,"getType",groupPosition).equals("video")){//是视频
						Intent intent = new Intent();
						intent.setClass(mContext,VideoDetailActivity.class);
						intent.putExtra("src",J2V8Util.v8String(v8,"getUrl",groupPosition));
						intent.putExtra("typecode","");
						intent.putExtra("oid",J2V8Util.v8String(v8,"getNewsID",groupPosition));
						intent.putExtra("shareUrl",J2V8Util.v8String(v8,"getShareUrl",groupPosition));
						intent.putExtra("shareTitle",J2V8Util.v8String(v8,"getTitle",groupPosition));
						intent.putExtra("newid",J2V8Util.v8String(v8,"getNewsID",groupPosition));
						intent.putExtra("channelId","");
						List<String> list = new ArrayList<String>();
						list.add(J2V8Util.v8String(v8,"getThumb",groupPosition));
						intent.putExtra("thumblist", (Serializable) list);
						intent.putExtra("sendtime",J2V8Util.v8String(v8,"getTimestamp",groupPosition));
						intent.putExtra("channel","");
						intent.putExtra("title",J2V8Util.v8String(v8,"getTitle",groupPosition));
						startActivity(intent);
					}else if(J2V8Util.v8String(v8,"getType",groupPosition).equals("text_en") //如果是新闻快讯英文翻译
							&& J2V8Util.v8Int(v8,"getIsTranslate",groupPosition) == 1){
						Intent intent = new Intent();
						intent.setClass(mContext,NewsFlashTranslationActivity.class);
						intent.putExtra("hash",J2V8Util.v8String(v8,"getHash",groupPosition));
						intent.putExtra("id",J2V8Util.v8String(v8,"getNewsID",groupPosition));
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(mContext,NewFlashDetialActivity.class);
						intent.putExtra("id",J2V8Util.v8String(v8,"getNewsID",groupPosition));
						startActivity(intent);
					}
				}
			});

			// When the preference is on, a translated row is expanded as it is bound, so rows that
			// scroll into view open without a tap.
			if (J2V8Util.v8Int(v8,"getIsTranslate",groupPosition) == 1) {
				// 开启翻译时自动展开翻译内容
				if (loadTranslations == true ){
					if(!lv.getRefreshableView().isGroupExpanded(groupPosition)){
						lv.getRefreshableView().expandGroup(groupPosition);
					}
				}
			}


			// Visibility follows the same rules as updateState. An expanded row hides the button,
			// label and divider, since the child shows the translation. A collapsed row shows all
			// three when a translation exists, and otherwise hides the button and label but keeps
			// the divider. For the text-only layout this runs only when the type is 2.
			if(type != 1){
				if(type == 2){
					if(lv.getRefreshableView().isGroupExpanded(groupPosition)){
						viewholder2.newsflash_transla_layout.setVisibility(View.GONE);
						viewholder2.newsflash_transla_btn.setVisibility(View.GONE);
						viewholder2.viewline.setVisibility(View.GONE);
					}else{
						if(J2V8Util.v8Int(v8, "getIsTranslate", groupPosition) == 1){
							viewholder2.newsflash_transla_layout.setVisibility(View.VISIBLE);
							viewholder2.newsflash_transla_btn.setVisibility(View.VISIBLE);
							viewholder2.viewline.setVisibility(View.VISIBLE);
						}else if(J2V8Util.v8Int(v8,"getIsTranslate",groupPosition) == 0){
							viewholder2.newsflash_transla_layout.setVisibility(View.GONE);
							viewholder2.newsflash_transla_btn.setVisibility(View.GONE);
							viewholder2.viewline.setVisibility(View.VISIBLE);
						}
						else {
							viewholder2.newsflash_transla_layout.setVisibility(View.GONE);
							viewholder2.newsflash_transla_btn.setVisibility(View.GONE);
							viewholder2.viewline.setVisibility(View.VISIBLE);
						}
					}
				}
			}else{
				if(lv.getRefreshableView().isGroupExpanded(groupPosition)){
					viewholder.newsflash_transla_layout.setVisibility(View.GONE);
					viewholder.newsflash_transla_btn.setVisibility(View.GONE);
					viewholder.viewline.setVisibility(View.GONE);
				}else{
					if(J2V8Util.v8Int(v8, "getIsTranslate", groupPosition) == 1){
						viewholder.newsflash_transla_layout.setVisibility(View.VISIBLE);
						viewholder.newsflash_transla_btn.setVisibility(View.VISIBLE);
						viewholder.viewline.setVisibility(View.VISIBLE);
					}else if(J2V8Util.v8Int(v8,"getIsTranslate",groupPosition) == 0){
						viewholder.newsflash_transla_layout.setVisibility(View.GONE);
						viewholder.newsflash_transla_btn.setVisibility(View.GONE);
						viewholder.viewline.setVisibility(View.VISIBLE);
					}
					else {
						viewholder.newsflash_transla_layout.setVisibility(View.GONE);
						viewholder.newsflash_transla_btn.setVisibility(View.GONE);
						viewholder.viewline.setVisibility(View.VISIBLE);
					}
				}
			}

			return view;
		}

		public void show(final View v, int height){
			v.setVisibility(View.VISIBLE);
			ValueAnimator valueAnimator = ValueAnimator.ofInt(0, height);
			valueAnimator.setDuration(500);
			valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int i = (int) animation.getAnimatedValue();
					ViewGroup.LayoutParams layout = v.getLayoutParams();
					layout.height = i;
					v.setLayoutParams(v.getLayoutParams());
				}
			});
			valueAnimator.start();

		}


		/**
		 * 获取某一子项对应的界面
		 * groupPosition
		 */
		public void updateChildView(int groupPosition, int Position) {

			// 分组列表可见的第一个位置
			int firstVisiblePosition = lv.getRefreshableView()
					.getFirstVisiblePosition();
			// 获得这个分组项所对应的结合位置的Long对应值
			long packedPosition = lv.getRefreshableView()
					.getPackedPositionForChild(groupPosition, Position);
			// 获得这个分组项所对应集合位置
			int flattenedPosition = lv.getRefreshableView()
					.getFlatListPosition(packedPosition);
			// 计算出当前分组项集合的位置
			int itemIndex = flattenedPosition - firstVisiblePosition;
			// 获得这个分组指定位置的界面
			View targetView = lv.getRefreshableView().getChildAt(itemIndex);
		}

		/**
		 * Returns the pixel top of the group's row among the views on screen, or 0 when that row
		 * is not laid out. The row's title text is logged along the way.
		 */
		public int getCurItemTop(int groupPosition) {
			int height = 0;
			// 获取listView中第一条可见信息的位置
			int firstVisiblePosition = lv.getRefreshableView().
					getFirstVisiblePosition();
			// 获得这个分组项所对应的结合位置的Long对应值
			long packedPosition = lv.getRefreshableView()
					.getPackedPositionForGroup(groupPosition);
			// 获得这个分组项所对应集合位置
			int flattenedPosition = lv.getRefreshableView()
					.getFlatListPosition(packedPosition);

			// 一个ListView中能看到很多行每一行都是一个item，这些item对应的view被重用
			// 获取所有可视行中指定行的View,position要去掉第一行所代表的position
			// 例：点击ListView中第5行，对应的position为5，放入getChildAt中就是想要的结果
			// 但当第一行某个条目不可视时，例如第一行为顶部某个条目，已经滑动出了可视容器，
			// 则取点击的view就是入参就应该为4，因为第4行是在所有可视行的第一个
			View view = lv.getRefreshableView().
					getChildAt(flattenedPosition - firstVisiblePosition);

			if (view != null) {
				// 取view的顶部位置
				TextView textView = (TextView) view.findViewById(R.id.fs_title);
				String text = textView.getText().toString();
				Log.d("textView:", text);
				height = view.getTop();
			}
			return height;
		}

		/**刷新某一项数据**/
		public void updateState(int groupPosition){
			// 分组列表可见的第一个位置
			int firstVisiblePosition = lv.getRefreshableView().
					getFirstVisiblePosition();
			// 获得这个分组项所对应的结合位置的Long对应值
			long packedPosition = lv.getRefreshableView()
					.getPackedPositionForGroup(groupPosition);
			// 获得这个分组项所对应集合位置
			int flattenedPosition = lv.getRefreshableView()
					.getFlatListPosition(packedPosition);

			// 一个ListView中能看到很多行每一行都是一个item，这些item对应的view被重用
			// 获取所有可视行中指定行的View,position要去掉第一行所代表的position
			// 例：点击ListView中第5行，对应的position为5，放入getChildAt中就是想要的结果
			// 但当第一行某个条目不可视时，例如第一行为顶部某个条目，已经滑动出了可视容器，
			// 则取点击的view就是入参就应该为4，因为第4行是在所有可视行的第一个
			View view = lv.getRefreshableView().
					getChildAt(flattenedPosition - firstVisiblePosition);
			// Only a row on screen can be updated here; rows off screen get the same rules from
			// getGroupView when bound. The lookups are null-checked because the view at that index
			// may lack these ids.
			if(view != null){
				ImageView state = (ImageView)view.findViewById(R.id.newsflash_transla_btn);
				RelativeLayout newsflash_transla_layout = (RelativeLayout)view
						.findViewById(R.id.newsflash_transla_layout);
				TextView txtTranContent = (TextView)view.findViewById(R.id.fs_rtitle);
				View viewline = view.findViewById(R.id.viewline);

				if(lv.getRefreshableView().isGroupExpanded(groupPosition)){
					if(state != null) {
						state.setVisibility(View.GONE);
					}
					if(newsflash_transla_layout != null ) {
						newsflash_transla_layout.setVisibility(View.GONE);
					}
					if(viewline != null) {
						viewline.setVisibility(View.GONE);
					}
				}else{
					// A collapsed row with a translation shows its button and label. Any other
					// collapsed row hides them but keeps the divider.
					if(J2V8Util.v8Int(v8, "getIsTranslate", groupPosition) == 1){
						if(state != null) {
							state.setVisibility(View.VISIBLE);
						}
						if(newsflash_transla_layout != null ) {
							newsflash_transla_layout.setVisibility(View.VISIBLE);
						}
						if(viewline != null) {
							viewline.setVisibility(View.VISIBLE);
						}
					}else{
						if(state != null) {
							state.setVisibility(View.GONE);
						}
						if(newsflash_transla_layout != null ) {
							newsflash_transla_layout.setVisibility(View.GONE);
						}
						if(viewline != null) {
							viewline.setVisibility(View.VISIBLE);
						}
					}
				}
			}

		}

		/**
		 * The child row shows the translated title and content, each only when the script returns
		 * non-empty text. Both start hidden because the view may be recycled from another group.
		 */
		@Override
		public View getChildView(final int groupPosition, final int childPosition,
								 boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolderChild holder;
			if (convertView == null) {
				LayoutInflater layoutInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				//布局view
				convertView = layoutInflater.inflate(R.layout.item_expand_newsflash, null);
				holder = new ViewHolderChild();
				holder.imgState = (ImageView) convertView.findViewById(R.id.imgState);
				holder.txtTranContent = (TextView) convertView.findViewById(R.id.txtTranContent);
				holder.txtTranTitle = (TextView) convertView.findViewById(R.id.txtTranTitle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderChild) convertView.getTag();
			}

			// The icon mirrors the preference: the close icon while translations auto-expand, the
			// open icon otherwise.
			if(loadTranslations == true ) {
				holder.imgState.setImageResource(R.drawable.icon_flash_close);
			}else{
				holder.imgState.setImageResource(R.drawable.icon_flash_open);
			}
			holder.txtTranTitle.setVisibility(View.GONE);
			holder.txtTranContent.setVisibility(View.GONE);
			//如果存在中文翻译
			if(J2V8Util.v8Int(v8,"getIsTranslate",groupPosition) == 1) {
				if(!J2V8Util.v8String(v8,"getTranslateTitle",groupPosition).equals("")) {
					holder.txtTranTitle.setVisibility(View.VISIBLE);
					holder.txtTranTitle.setText(J2V8Util.v8String(v8,"getTranslateTitle",groupPosition));
				}
				if(!J2V8Util.v8String(v8,"getTranslateContent",groupPosition).equals("")) {
					holder.txtTranContent.setVisibility(View.VISIBLE);
					holder.txtTranContent.setText(J2V8Util.v8String(v8,"getTranslateContent",groupPosition));
				}
			}

			// Close handler: saves the preference as false and collapses the tapped group and
			// every other expanded one. After 500 ms it restores the tapped row's offset, as the
			// translate button does.
			holder.imgState.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageView state = (ImageView)v;
					img_loading.startAnimation(animation);
					img_loading.setVisibility(View.VISIBLE);
					lin_loading.setVisibility(View.VISIBLE);
					loadTranslations = false;
					CacheLoadTranslations.saveData(mContext,loadTranslations);
					// The tapped group collapses before its top is measured, so the saved offset
					// reflects the collapsed layout.
					lv.getRefreshableView().collapseGroup(groupPosition);
					MyExpandAdapter.this.updateState(groupPosition); //刷新状态
					final int top = MyExpandAdapter.this.getCurItemTop(groupPosition);
					Log.d("getCount", "位置：" + String.valueOf(groupPosition) + "高度为：" + top);
					int count = lv.getRefreshableView().getCount();
					// Flat positions shrink as groups collapse, but the count is fixed at the
					// start; each index is mapped to its group before it is checked.
					for (int i=0; i<count; i++) {
						long packedPositionPosition = lv.getRefreshableView().getExpandableListPosition(i);
						int groupPosition = lv.getRefreshableView().getPackedPositionGroup(packedPositionPosition);
						if(lv.getRefreshableView().isGroupExpanded(groupPosition)) {
							lv.getRefreshableView().collapseGroup(groupPosition);
							MyExpandAdapter.this.updateState(groupPosition);
						}
					}
					lv.getRefreshableView().setSelectedGroup(groupPosition);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							lv.getRefreshableView().scrollListBy(-top);
							if(img_loading != null) {
								img_loading.clearAnimation();
								img_loading.setVisibility(View.GONE);
								lin_loading.setVisibility(View.GONE);
							}
						}
					}, 500);
					UmengEventConstant.UmengClickLog(mContext,"quick_unlock_click");
				}
			});
			// Tapping the translation opens the same screens as tapping the item row, chosen by
			// type.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NewsTypeOperateStaticsUtil.insertStaticsData(J2V8Util.v8String(v8, "getNewsID", groupPosition), "2");
					//如果是图集
					if (J2V8Util.v8String(v8, "getType", groupPosition).equals("atlas")) {
						V8Array params = new V8Array(v8);
						params.push(groupPosition);
						V8Array result = v8.executeArrayFunction("getImages", params);
						List<ModelAtlasContent> listAtlas = new ArrayList<ModelAtlasContent>();
						for (int i = 0; i < result.length(); i++) {
							ModelAtlasContent moAtlasContent = new ModelAtlasContent();
							moAtlasContent.setDes(J2V8Util.v8String(v8, "getContent", groupPosition));
							moAtlasContent.setSrc(result.getString(i));
							listAtlas.add(moAtlasContent);
						}
						result.release();
						params.release();
						Intent goDetail = new Intent();
						goDetail.putExtra("modelAtlasList", (Serializable) listAtlas);
						goDetail.setClass(mContext, NewAtlasActivity.class);
						startActivity(goDetail);
					} else if (J2V8Util.v8String(v8, "getType", groupPosition).equals("video")) {//是视频
						Intent intent = new Intent();
						intent.setClass(mContext, VideoDetailActivity.class);
						intent.putExtra("src", J2V8Util.v8String(v8, "getUrl", groupPosition));
						intent.putExtra("typecode", "");
						intent.putExtra("oid", J2V8Util.v8String(v8, "getNewsID", groupPosition));
						intent.putExtra("shareUrl", J2V8Util.v8String(v8, "getShareUrl", groupPosition));
						intent.putExtra("shareTitle", J2V8Util.v8String(v8, "getTitle", groupPosition));
						intent.putExtra("newid", J2V8Util.v8String(v8, "getNewsID", groupPosition));
						intent.putExtra("channelId", "");
						List<String> list = new ArrayList<String>();
						list.add(J2V8Util.v8String(v8, "getThumb", groupPosition));
						intent.putExtra("thumblist", (Serializable) list);
						intent.putExtra("sendtime", J2V8Util.v8String(v8, "getTimestamp", groupPosition));
						intent.putExtra("channel", "");
						intent.putExtra("title", J2V8Util.v8String(v8, "getTitle", groupPosition));
						startActivity(intent);
					} else if (J2V8Util.v8String(v8,"getType",groupPosition).equals("text_en") //如果是新闻快讯英文翻译
							&& J2V8Util.v8Int(v8,"getIsTranslate",groupPosition) == 1) {
						Intent intent = new Intent();
						intent.setClass(mContext, NewsFlashTranslationActivity.class);
						intent.putExtra("hash", J2V8Util.v8String(v8, "getHash", groupPosition));
						intent.putExtra("id", J2V8Util.v8String(v8, "getNewsID", groupPosition));
						startActivity(intent);
					}else {
						Intent intent = new Intent();
						intent.setClass(mContext, NewFlashDetialActivity.class);
						intent.putExtra("id", J2V8Util.v8String(v8, "getNewsID", groupPosition));
						startActivity(intent);
					}
				}
			});

			return convertView;
		}

		/**
		 * Holds the child layout's views, so a recycled row skips the lookups.
		 */
		class ViewHolderChild {
			private TextView txtTranContent,txtTranTitle;
			ImageView imgState;

		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Returning true lets child rows take clicks.
			return true;
		}

		class ViewHolder {
			ImageView newflash_thumb, newsflash_transla_btn,img_tuji;
			TextView fs_time, fs_title, fs_rtitle;
			RelativeLayout newsflash_transla_layout;
			View viewline;

		}

		/**
		 * Views of the text-only layout, which has no thumbnail or badge. Here fs_title is bound
		 * with the title, unlike in ViewHolder.
		 */
		class ViewHolder2 {
			ImageView newsflash_transla_btn;
			TextView fs_time, fs_title, fs_rtitle;
			RelativeLayout newsflash_transla_layout;
			View viewline;

		}

	}

	//分享
	private UMShareListener shareListener = new UMShareListener() {
		/**
		 * @descrition 分享开始的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		/**
		 * @descrition 分享成功的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(mContext, "成功了", Toast.LENGTH_LONG).show();
		}

		/**
		 * @descrition 分享失败的回调
		 * @param platform 平台类型
		 * @param t 错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(mContext, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
		}

		/**
		 * @descrition 分享取消的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
		}
	};

}
