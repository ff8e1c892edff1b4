/*
 * Shows a pull-to-refresh list of comments made by one user, whose id, nickname and avatar URL
 * come from the fragment arguments; when the id is empty, the id from CNApplication is queried
 * instead. Pulling from the top reloads the list, but only if a configured number of seconds has
 * passed since the last reload. Pulling from the bottom appends older comments after the last
 * loaded id. Both paths write into the shared listnews field, and MyAdapter renders it. setdata
 * switches between the list and an empty view, and tapping a row opens a detail screen chosen from
 * the comment's fields.
 */
package com.fenlalio.news.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.format.DateUtils;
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
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.AnchorCenterActivity;
import com.fenlalio.news.activity.LiveActivity;
import com.fenlalio.news.activity.NewDetailActivity;
import com.fenlalio.news.activity.TopicActivity;
import com.fenlalio.news.activity.UserCenter_MyPublishDetailActivity;
import com.fenlalio.news.activity.VideoDetailActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.MyCommentListModel;
import com.fenlalio.news.model.MyCommentModel;
import com.fenlalio.news.model.PageModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetSBCommentedTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FragmentTaPinLun extends Fragment{
	private Handler HD;

	private LinearLayout linpro, lin_null;
	public PullToRefreshListView lv;

	private PageModel page;

	private int index = 0;
	private int mscrollState = 0;
	private MyAdapter adapter;
	private List<MyCommentModel> listnews = new ArrayList<MyCommentModel>();
	private int currentpage=0;
	private String userid="";
	
	public ImageLoader imageLoader = ImageLoader.getInstance();

	String nikename = "";
	String icon ="";

	/**
	 * The system re-creates the fragment with this constructor; userid, nikename and icon come
	 * back from the arguments.
	 */
	public FragmentTaPinLun() {
	}

	/**
	 * Stores the profile data as arguments rather than only in fields, so onCreate can read them
	 * back after the system re-creates the fragment.
	 */
	public FragmentTaPinLun(int i, Handler hd, String userid, String nikename, String icon) {
		index = i;
		this.HD = hd;
		Bundle args = new Bundle();
		args.putString("userid", userid);
		args.putString("nikename", nikename);
		args.putString("icon", icon);
		setArguments(args);
	}

	/**
	 * Reads the three strings back from the arguments. onCreateView and the adapter depend on
	 * these values being set first.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userid = getArguments().getString("userid");
		nikename = getArguments().getString("nikename");
		icon = getArguments().getString("icon");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_othercommentxml, null);
		lv = ((PullToRefreshListView) view.findViewById(R.id.listview));
		lin_null = (LinearLayout) view.findViewById(R.id.lin_null);
		linpro = (LinearLayout) view.findViewById(R.id.linpro);
		// BOTH enables the top and bottom pull gestures. onRefresh tells them apart through
		// getCurrentMode.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 更新显示的label
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A top pull reloads the newest page, and a bottom pull loads older entries. Any
				// other mode does nothing and leaves the animation running.
				if (lv.getCurrentMode() == Mode.PULL_FROM_START) {
					getDataFromNetWork();
				} else if (lv.getCurrentMode() == Mode.PULL_FROM_END) {
					getDataFromNetWork_gethistory();
				}
			}
		});
		// Runs after the refresh listener is registered, so the fragment enters its refreshing
		// state with a listener already in place; false means the header is not scrolled into
		// view.
		lv.setRefreshing(false);
		adapter = new MyAdapter();
		lv.setAdapter(adapter);

		
		lv.getRefreshableView().setOnScrollListener(new OnScrollListener() {
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Publishes through a static flag on AnchorCenterActivity whether the list's first
				// row is at the top, updated on every scroll callback.
				if(firstVisibleItem==0){
					AnchorCenterActivity.is_dingbu = true;
				}else{
					AnchorCenterActivity.is_dingbu = false;
				}
			}
			
		});

		return view;
	}

	
	
	/**
	 * Must run after every change to listnews. With zero items, the list itself is hidden and
	 * lin_null shown in its place.
	 */
	private void setdata(){
		adapter.notifyDataSetChanged();
		if (listnews.size() == 0) {
			lin_null.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		} else {
			lin_null.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Time of the last accepted top reload, in epoch seconds. Because it starts at 0, the first
	 * reload always passes the interval check.
	 */
	public long hispulltime = 0;
	private void getDataFromNetWork() {
		long currenttime = System.currentTimeMillis() / 1000;

		// The interval in seconds comes from config key a17 when non-empty, otherwise from c4 with
		// 15 as the fallback. For example, with a17 empty and c4 absent, a pull at second 1010
		// after one at 1000 gives 10, which is not greater than 15, so no request is sent.
		String timevalue = CNApplication.getAppConfigShow("a17");
		int havetime = 0;
		if (timevalue.length() == 0) {
			havetime = CNApplication.getValueFromAppConfig("c4", 15);
		} else {
			// Integer.valueOf throws NumberFormatException if the configured text is not a whole
			// number.
			havetime = Integer.valueOf(timevalue);
		}
		// Only reload when the minimum interval since the last pull has passed
		if (currenttime - hispulltime > havetime) {
			// Set before the task runs, so a second pull during an in-flight request counts from
			// this moment.
			hispulltime = System.currentTimeMillis() / 1000;
			GetSBCommentedTask task = new GetSBCommentedTask(getActivity(),
					new AsyncTaskBackListener<MyCommentListModel>() {

						@Override
						public void onAsyncTaskCallBack(MyCommentListModel model) {
							lv.onRefreshComplete();
							
							linpro.setVisibility(View.GONE);
							// Replaces the whole list only when the response has at least one
							// item. A null model or an empty list keeps the current rows on
							// screen.
							if(model != null && model.getList().size()>0){
								listnews = model.getList();
							}
							setdata();
							if(model != null){
								// Shows a toast for the response code only when a model arrived. A
								// null result just ends the refresh quietly.
								CodeToast.showToast(getActivity(), model.getCode());
							}
						}
					}, "20", "create_time", "desc", "", "",userid.length()==0?CNApplication.getUserID():userid,CacheSessionId.getData(getActivity()));
			task.execute();
		} else {
			// Too soon: just end the pull animation after a short delay
			new Thread() {
				public void run() {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						// Sent in finally, so the animation is ended even if the sleep is
						// interrupted.
						Message msg = new Message();
						handler.sendMessage(msg);
					}
				}
			}.start();

		}
	}

	private void getDataFromNetWork_gethistory() {
		// Older items are requested relative to the last loaded comment, so an empty list has no
		// anchor. In that case the pull is closed at once.
		if (listnews.size() > 0) {
			

			GetSBCommentedTask task = new GetSBCommentedTask(getActivity(),
					new AsyncTaskBackListener<MyCommentListModel>() {

						@Override
						public void onAsyncTaskCallBack(MyCommentListModel model) {
							linpro.setVisibility(View.GONE);
							if(model != null){
								// Appends rather than replaces. A non-null model with an empty
								// list leaves the rows unchanged but still replaces page.
								listnews.addAll(model.getList());
								page = model.getPage();
							}
							setdata();
							lv.onRefreshComplete();
							if(model != null){
								CodeToast.showToast(getActivity(), model.getCode());
							}
						}
					}, "20", "create_time", "desc", "",listnews.get(listnews.size() - 1).getId(),userid.length()==0?CNApplication.getUserID():userid,CacheSessionId.getData(getActivity()));
			task.execute();
			
		}else{
			lv.onRefreshComplete();
		}
	}
	/**
	 * Receives the empty message from the throttling thread. Ending the refresh here runs it on
	 * the handler's looper, not on the sleeping thread.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			lv.onRefreshComplete();
			super.handleMessage(msg);
		}

	};
	

	/**
	 * Caches the row's child views in the view tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		CircularImage imgface;
		TextView txt_name, txt_time, txt_new, txt_info ;
		TextView txt_myname, txt_reply, txt_original;
		LinearLayout lin_new, lin_obj, lin_original;
		ImageView img_original, img_original1;
	}


	public class MyAdapter extends BaseAdapter {
		private LayoutInflater myInflater = null;
		 private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		@Override
		public int getCount() {
			// Row count follows listnews directly, so notifyDataSetChanged after any replace or
			// append shows the new size.
			return listnews.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the model. The row code reads listnews itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// The inflater is created only when a new row must be built. Recycled rows go
				// straight to the tag lookup.
				myInflater = LayoutInflater.from(getActivity());
				convertView = myInflater.inflate(
						R.layout.activity_usercenter_mycomment_item, null);

				holder = new ViewHolder();
				holder.imgface = (CircularImage) convertView
						.findViewById(R.id.imgface);
				holder.txt_name = (TextView) convertView
						.findViewById(R.id.txt_name);
				holder.txt_time = (TextView) convertView
						.findViewById(R.id.txt_time);
				holder.txt_new = (TextView) convertView
						.findViewById(R.id.txt_new);
				holder.txt_info = (TextView) convertView
						.findViewById(R.id.txt_info);

				holder.txt_myname = (TextView) convertView
						.findViewById(R.id.txt_myname);
				holder.txt_reply = (TextView) convertView
						.findViewById(R.id.txt_reply);
				holder.txt_original = (TextView) convertView
						.findViewById(R.id.txt_original);

				holder.lin_new = (LinearLayout) convertView
						.findViewById(R.id.lin_new);
				holder.lin_obj = (LinearLayout) convertView
						.findViewById(R.id.lin_obj);
				holder.txt_original = (TextView) convertView
						.findViewById(R.id.txt_original);

				holder.img_original = (ImageView) convertView
						.findViewById(R.id.img_original);

				holder.lin_original = (LinearLayout) convertView
						.findViewById(R.id.lin_original);
				holder.img_original1 = (ImageView) convertView
						.findViewById(R.id.img_original1);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Recycled rows keep the visibility of the item they last showed, so every optional
			// view is hidden first and shown again below only if this item needs it.
			holder.txt_original.setVisibility(View.GONE);
			holder.lin_original.setVisibility(View.GONE);
			holder.img_original.setVisibility(View.GONE);
			holder.img_original1.setVisibility(View.GONE);
			// A non-empty to_comment_uid marks a reply. It shows the replied-to nickname in blue,
			// followed by that comment's text, in lin_obj instead of the article block.
			if (listnews.get(position).getTo_comment_uid() != null
					&& listnews.get(position).getTo_comment_uid().length() != 0) {

				holder.lin_obj.setVisibility(View.VISIBLE);
				holder.lin_new.setVisibility(View.GONE);
				holder.img_original1.setVisibility(View.GONE);
				holder.txt_myname.setVisibility(View.GONE);

				String str = "<font color='#0472cc'>"
						+ listnews.get(position).getTo_comment_nickname()
						+ ":  </font>";

				holder.txt_reply.setText(Html.fromHtml(str
						+ listnews.get(position).getTo_comment_content()));

			} else {
				holder.lin_obj.setVisibility(View.GONE);
				holder.lin_new.setVisibility(View.VISIBLE);

				// For a direct comment, the article title is shown, prefixed in blue by the origin
				// author when one is set. A missing or empty title shows the fixed notice text
				// instead.
				if (listnews.get(position).getNewstitle() != null
						&& !listnews.get(position).getNewstitle().equals("")) {
					// 文章标题
					if (listnews.get(position).getOriginauthor() != null
							&& !listnews.get(position).getOriginauthor()
									.equals("")) {

						String str = "<font color='#0472cc'>"
								+ listnews.get(position).getOriginauthor()
								+ ":  </font>";

						holder.txt_new.setText(Html.fromHtml(str
								+ listnews.get(position).getNewstitle()));
					} else {
						holder.txt_new.setText( listnews.get(position).getNewstitle());
					}
				} else {
					holder.txt_new.setText("原内容审核未通过！");
				}
				
				// Only the first thumbnail is used. The same URL also feeds img_original just
				// below.
				if (listnews.get(position).getNews_thumbList() != null
						&& listnews.get(position).getNews_thumbList().size() > 0) {
					holder.img_original1.setVisibility(View.VISIBLE);
					imageLoader.getInstance().displayImage(listnews.get(position).getNews_thumbList().get(0), holder.img_original1,
							CNApplication.options);
				} else {
					holder.img_original1.setVisibility(View.GONE);
				}
				
				
			}
			// Runs for both row kinds, so a reply with thumbnails still shows the first image in
			// img_original.
			if (listnews.get(position).getNews_thumbList() != null
					&& listnews.get(position).getNews_thumbList().size() > 0) {
				holder.img_original.setVisibility(View.VISIBLE);
				imageLoader.getInstance().displayImage(listnews.get(position).getNews_thumbList().get(0), holder.img_original,
						CNApplication.options);
			} else {
				 holder.img_original.setVisibility(View.GONE);
			}

			
			// lin_original and txt_original become visible only for a non-empty title. Otherwise
			// the reset above leaves them hidden.
			if (listnews.get(position).getNewstitle() != null
					&& listnews.get(position).getNewstitle().length() > 0) {
				holder.lin_original.setVisibility(View.VISIBLE);

				holder.txt_original.setText(listnews.get(position).getNewstitle());
				holder.txt_original.setVisibility(View.VISIBLE);
			}

			// Every row shows the same avatar and nickname from the arguments, those of the user
			// whose comments are listed. The listener fades each avatar URL in only the first time
			// it loads.
			imageLoader.getInstance().displayImage(icon, holder.imgface, CNApplication.options_comment,animateFirstListener);

			holder.txt_name.setText(nikename);
			// create_time must be a numeric string; Long.valueOf throws otherwise.
			holder.txt_time.setText(DateOpt.LongToStr(Long.valueOf(listnews
					.get(position).getCreate_time())));
			// The comment text is shown only when pub_type is set; otherwise the field is cleared
			// so a recycled row shows no old text.
			if (listnews.get(position).getPub_type() != null) {
				holder.txt_info.setText(listnews.get(position).getContent());
			} else {
				holder.txt_info.setText("");
			}

			// The listener captures the position but reads listnews when tapped, so it uses
			// whatever list is current at that time.
			convertView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Checks run in a fixed order: news_oid 9900200 with a non-null news id, then
					// news_oid 2000000, then pub_type 7, then 13, and anything else opens
					// NewDetailActivity. A row with news_oid 2000000 and pub_type 7 therefore
					// opens the video screen.
					if(listnews.get(position).getNewsid()!=null&&"9900200".equals(listnews.get(position).getNews_oid())){
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								UserCenter_MyPublishDetailActivity.class);
						intent.putExtra("id", listnews.get(position).getNewsid());
						intent.putExtra("typecode","2");
						startActivity(intent);
					}else if (listnews.get(position).getNews_oid() != null
							&& listnews.get(position).getNews_oid()
									.equals("2000000")) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), VideoDetailActivity.class);
						intent.putExtra("src", listnews.get(position).getNews_url());
						intent.putExtra("oid", listnews.get(position).getNewsid());
						intent.putExtra("shareUrl", listnews.get(position).getShare_url());
						intent.putExtra("shareTitle", listnews.get(position).getNewstitle());
						intent.putExtra("newid", listnews.get(position).getNewsid());
						intent.putExtra("channelId", "");
						// The thumbnail list is passed as a Serializable extra, so its runtime
						// type must implement Serializable or putExtra's result cannot be written.
						intent.putExtra("thumblist", (Serializable)listnews.get(position).getNews_thumbList());
						intent.putExtra("sendtime", listnews.get(position).getCreate_time());
						intent.putExtra("channel", "");
						intent.putExtra("title", listnews.get(position).getNewstitle());
						startActivity(intent);
					}else if(listnews.get(position).getPub_type()!=null&&listnews.get(position).getPub_type().equals("7")){
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								LiveActivity.class);
						intent.putExtra("id", listnews.get(position).getNewsid());
						startActivity(intent);
					}else if(listnews.get(position).getPub_type()!=null&&listnews.get(position).getPub_type().equals("13")){
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								TopicActivity.class);
						intent.putExtra("id", listnews.get(position).getNewsid());
						startActivity(intent);
					}else{
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							NewDetailActivity.class);
					intent.putExtra("id", listnews.get(position).getNewsid());
					intent.putExtra("typecode",listnews.get(position).getTypeCode());
					getActivity().startActivity(intent);
					}
				}
			});

			return convertView;
		}

	}
	/**
	 * The URI list is static, so every adapter instance shares it for the life of the process. It
	 * is wrapped as a synchronized list and only ever grows.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		 static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
			@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed or empty load gives a null bitmap and is skipped, so that URI can still
			// fade in on a later successful load.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades in over 500 ms only on the first completed display of each URI. Later
					// displays of the same URI appear without animation.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
