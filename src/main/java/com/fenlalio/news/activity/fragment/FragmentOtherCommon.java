/*
 * Shows one user's comments in a pull-to-refresh list loaded by GetSBCommentedTask, and opens the
 * related item's screen when a row is tapped. A pull from the top replaces the list with the
 * newest 20 entries, but only once a configured number of seconds has passed since the last
 * accepted pull. A pull from the bottom appends 20 older entries, using the id of the last loaded
 * entry as the cursor. Both task callbacks write listnews, which MyAdapter reads on every row
 * bind, and setdata switches between the list and an empty-state layout. An empty userid falls
 * back to the application's current user id.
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlalio.news.R;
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

/**
 * 其他评论
 */
public class FragmentOtherCommon extends Fragment {

	private int index = 0;
	public PullToRefreshListView lv;
	private MyAdapter adapter;
	private int mscrollState;
	private LinearLayout lin_null;
	/**
	 * The adapter reads this list by position on every bind; a top refresh replaces the reference,
	 * and a bottom refresh appends to it.
	 */
	private List<MyCommentModel> listnews = new ArrayList<MyCommentModel>();
	private int currentpage = 0;

	private Handler HD;
	/**
	 * Progress layout that each task callback hides once a response arrives.
	 */
	private LinearLayout linpro;
	private PageModel page;

	/**
	 * An empty value means the request uses CNApplication.getUserID() instead.
	 */
	private String userid = "";

	/**
	 * The system re-creates the fragment with this constructor; userid comes back from the
	 * arguments.
	 */
	public FragmentOtherCommon() {
	}

	/**
	 * Only userid goes into the arguments. index and the handler live in plain fields and are not
	 * restored when the system re-creates the fragment.
	 */
	public FragmentOtherCommon(int index, Handler hd, String userid) {
		this.index = index;
		this.HD = hd;
		Bundle args = new Bundle();
		args.putString("userid", userid);
		setArguments(args);
	}

	public ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments to be set; a fragment created without setArguments would make
		// getArguments() return null here.
		userid = getArguments().getString("userid");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_othercommentxml, null);
		lv = (PullToRefreshListView) v.findViewById(R.id.listview);
		lin_null = (LinearLayout) v.findViewById(R.id.lin_null);
		linpro = (LinearLayout) v.findViewById(R.id.linpro);
		// BOTH enables pulling at either end; onRefresh picks the loader from the direction of the
		// current gesture.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The label shows when this pull happened, as abbreviated date and time.
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					getDataFromNetWork();
				} else if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					getDataFromNetWork_gethistory();
				}
			}

		});
		// Enters the refreshing state without scrolling, which calls the listener set above, so
		// the first load goes through onRefresh. The listener must already be registered for this
		// to load anything.
		lv.setRefreshing(false);
		adapter = new MyAdapter();
		lv.setAdapter(adapter);
		return v;
	}

	/**
	 * Binds each MyCommentModel in listnews to one row of activity_usercenter_mycomment_item and
	 * attaches a click handler that opens the matching detail screen.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater myInflater = null;

		@Override
		public int getCount() {
			return listnews.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * One listener per adapter, but the set of images already faded in is static, so it is
		 * shared across all adapters.
		 */
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Inflates and looks up views only when no recycled row is offered; recycled rows
			// reuse the ViewHolder stored in the tag.
			if (convertView == null) {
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

			// Rows are recycled, so views that an earlier item made visible are hidden again
			// before this item decides what to show.
			holder.txt_original.setVisibility(View.GONE);
			holder.lin_original.setVisibility(View.GONE);
			holder.img_original.setVisibility(View.GONE);
			holder.img_original1.setVisibility(View.GONE);

			// 说明是我回复的对方的信息
			if (listnews.get(position).getTo_comment_uid() != null
					&& listnews.get(position).getTo_comment_uid().length() != 0) {
				// A non-empty to_comment_uid selects the reply layout (lin_obj), which shows the
				// replied-to nickname and content. Otherwise lin_new shows the original item.
				holder.lin_obj.setVisibility(View.VISIBLE);
				holder.lin_new.setVisibility(View.GONE);
				holder.img_original1.setVisibility(View.GONE);
				holder.txt_myname.setVisibility(View.GONE);

				// The nickname is wrapped in a font tag so Html.fromHtml draws it in blue,
				// followed by the content.
				String str_name = "<font color='#0472cc'>"
						+ listnews.get(position).getTo_comment_nickname()
						+ ":  </font>";
				holder.txt_reply.setText(Html.fromHtml(str_name + listnews.get(position).getTo_comment_content()));

			}

			// 对方回复的我的信息
			else {
				holder.lin_obj.setVisibility(View.GONE);
				holder.lin_new.setVisibility(View.VISIBLE);

				// With a title, the author is prefixed in blue when present. Without a title, a
				// fixed notice text is shown instead.
				if (listnews.get(position).getNewstitle() != null
						&& !listnews.get(position).getNewstitle().equals("")) {
					if (listnews.get(position).getOriginauthor() != null
							&& !listnews.get(position).getOriginauthor()
									.equals("")) {
						String str_name = "<font color='#0472cc'>"
								+ listnews.get(position).getOriginauthor()
								+ ":  </font>";
						holder.txt_new.setText(Html.fromHtml(str_name
								+ listnews.get(position).getNewstitle()));
					} else {
						holder.txt_new
								.setText(listnews.get(position).getNewstitle());
					}
				} else {
					holder.txt_new.setText("原内容审核未通过！");

				}

				// 原内容图片
				if (listnews.get(position).getNews_thumbList() != null
						&& listnews.get(position).getNews_thumbList().size() > 0) {
					// Only the first thumbnail is shown.
					holder.img_original1.setVisibility(View.VISIBLE);
					imageLoader
							.getInstance()
							.displayImage(
									listnews.get(position).getNews_thumbList()
											.get(0), holder.img_original1,
									CNApplication.options);
				} else {
					holder.img_original1.setVisibility(View.GONE);
				}
			}
			// 原文图片
			if (listnews.get(position).getNews_thumbList() != null
					&& listnews.get(position).getNews_thumbList().size() > 0) {
				holder.img_original.setVisibility(View.VISIBLE);
				imageLoader.getInstance().displayImage(
						listnews.get(position).getNews_thumbList().get(0),
						holder.img_original, CNApplication.options);
			} else {
				holder.img_original.setVisibility(View.GONE);

			}
			// 原文
			if (listnews.get(position).getNewstitle() != null
					&& listnews.get(position).getNewstitle().length() > 0) {
				holder.lin_original.setVisibility(View.VISIBLE);
				holder.txt_original.setText(listnews.get(position)
						.getNewstitle());
				holder.txt_original.setVisibility(View.VISIBLE);
			}
			// 头像
			imageLoader
					.getInstance()
					.displayImage(listnews.get(position).getHead_ico(),
							holder.imgface, CNApplication.options_comment,
							animateFirstListener);
			// 昵称
			holder.txt_name.setText(listnews.get(position).getNickname());

			// 时间
			holder.txt_time.setText(DateOpt.LongToStr(Long.valueOf(
					listnews.get(position).getCreate_time()).longValue()));
			// The comment text is shown only when pub_type is non-null; otherwise the field is
			// cleared so a recycled row keeps no stale text.
			if (listnews.get(position).getPub_type() != null) {
				holder.txt_info.setText(listnews.get(position).getContent());
			} else {
				holder.txt_info.setText("");
			}
			// A new listener is set on every bind and captures this position, so a recycled row
			// always opens its current item.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The checks run in order and the first match wins. Non-null newsid with
					// news_oid "9900200" opens the publish detail with typecode "2". news_oid
					// "2000000" opens the video screen. pub_type "7" opens the live screen, and
					// "13" opens the topic screen. Anything else opens the news detail with the
					// item's own typecode.
					if (listnews.get(position).getNewsid() != null
							&& "9900200".equals(listnews.get(position)
									.getNews_oid())) {
						Intent intent_sb = new Intent();
						intent_sb.setClass(getActivity(),
								UserCenter_MyPublishDetailActivity.class);
						intent_sb.putExtra("id", listnews.get(position)
								.getNewsid());
						intent_sb.putExtra("typecode", "2");
						startActivity(intent_sb);

					} else if (listnews.get(position).getNews_oid() != null
							&& listnews.get(position).getNews_oid()
									.equals("2000000")) {
						Intent intent_video = new Intent();
						intent_video.setClass(getActivity(),
								VideoDetailActivity.class);
						intent_video.putExtra("src", listnews.get(position)
								.getNews_url());
						intent_video.putExtra("oid", listnews.get(position)
								.getNewsid());
						intent_video.putExtra("shareUrl", listnews.get(position)
								.getShare_url());

						intent_video.putExtra("shareTitle", listnews.get(position).getNewstitle());
						intent_video.putExtra("newid", listnews.get(position).getNewsid());
						intent_video.putExtra("channelId", "");
						// The cast compiles for any List, but it fails with ClassCastException if
						// the runtime list is not Serializable.
						intent_video.putExtra("thumblist", (Serializable)listnews.get(position).getNews_thumbList());
						intent_video.putExtra("sendtime", listnews.get(position).getCreate_time());
						intent_video.putExtra("channel", "");
						intent_video.putExtra("title", listnews.get(position).getNewstitle());
						startActivity(intent_video);

					} else if (listnews.get(position).getPub_type() != null
							&& listnews.get(position).getPub_type().equals("7")) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), LiveActivity.class);
						intent.putExtra("id", listnews.get(position)
								.getNewsid());
						startActivity(intent);
					} else if (listnews.get(position).getPub_type() != null
							&& listnews.get(position).getPub_type().equals("13")) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), TopicActivity.class);
						intent.putExtra("id", listnews.get(position)
								.getNewsid());
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(getActivity(), NewDetailActivity.class);
						intent.putExtra("id", listnews.get(position)
								.getNewsid());
						intent.putExtra("typecode", listnews.get(position)
								.getTypeCode());
						getActivity().startActivity(intent);
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			CircularImage imgface;
			TextView txt_name, txt_time, txt_new, txt_info, txt_myname,
					txt_reply, txt_original;
			LinearLayout lin_new, lin_obj, lin_original;
			ImageView img_original, img_original1;

		}

	}

	/**
	 * Fades in an image over 500 ms the first time its URI finishes loading; later loads of the
	 * same URI appear without animation.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so the record of shown URIs spans all instances and
		 * image-loader threads. Entries are never removed.
		 */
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
	 * Must run on the main thread. It notifies the adapter, then shows lin_null instead of the
	 * list when listnews is empty.
	 */
	private void setdata() {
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
	 * Epoch seconds of the last accepted top refresh. Starting at 0 lets the first pull always
	 * pass the interval check.
	 */
	public long hispulltime = 0;

	private void getDataFromNetWork() {
		long currenttime = System.currentTimeMillis() / 1000;
		// The interval in seconds comes from config key a17. If that is empty, c4 is used with a
		// default of 15. A non-numeric a17 value makes Integer.valueOf throw.
		String interval = CNApplication.getAppConfigShow("a17");
		int appConfigInterval = 0;

		if (interval.length() == 0) {
			appConfigInterval = CNApplication.getValueFromAppConfig("c4", 15);
		} else {
			appConfigInterval = Integer.valueOf(interval);
		}
		// Example: with hispulltime 100 and an interval of 15, a pull at 110 gives 10, which is
		// skipped, while a pull at 116 gives 16 and loads.
		if (currenttime - hispulltime > appConfigInterval) {
			// The time is recorded before the request, so a failed request still blocks another
			// top refresh until the interval passes.
			hispulltime = System.currentTimeMillis() / 1000;
			// Requests 20 entries sorted by create_time descending with an empty cursor, which
			// gives the newest page.
			GetSBCommentedTask asnc = new GetSBCommentedTask(getActivity(),
					new AsyncTaskBackListener<MyCommentListModel>() {
						@Override
						public void onAsyncTaskCallBack(MyCommentListModel obj) {
							lv.onRefreshComplete();
							linpro.setVisibility(View.GONE);
							// A null or empty result keeps the current list on screen. Any
							// non-null result still shows the toast for its code.
							if (obj != null && obj.getList().size() > 0) {
								listnews = obj.getList();
								setdata();
							}
							if (obj != null) {
								CodeToast.showToast(getActivity(),
										obj.getCode());
							}
						}
					}, 20 + "", "create_time", "desc", "", "",
					userid.length() == 0 ? CNApplication.getUserID() : userid,
					CacheSessionId.getData(getActivity()));
			asnc.execute();
		} else {
			// pulled again too soon: just end the refresh animation
			new Thread() {
				public void run() {
					try {
						// Ends the refresh animation 200 ms later from a worker thread, passing
						// through handler so that onRefreshComplete runs on the thread that
						// created handler.
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						Message msg = new Message();
						handler.sendMessage(msg);
					}
				}
			}.start();
		}
	}

	/**
	 * Created during fragment construction, so it is bound to that thread's looper. Every message
	 * it receives just ends the refresh.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			lv.onRefreshComplete();
			super.handleMessage(msg);
		}

	};

	private void getDataFromNetWork_gethistory() {
		
		// Paging needs the id of the last loaded entry as the cursor, so with an empty list the
		// pull just ends.
		if(listnews.size() > 0){
		GetSBCommentedTask asnc = new GetSBCommentedTask(getActivity(),	new AsyncTaskBackListener<MyCommentListModel>() {
					@Override
					public void onAsyncTaskCallBack(MyCommentListModel obj) {
						linpro.setVisibility(View.GONE);
						if (obj != null) {
							// Appends without removing duplicates and assumes getList() is
							// non-null whenever obj is non-null.
							listnews.addAll(obj.getList());
							page = obj.getPage();
						}
						// Runs even when obj is null, so the empty-state check always reflects the
						// current list.
						setdata();
						lv.onRefreshComplete();
						if (obj != null) {
							CodeToast.showToast(getActivity(),obj.getCode());
						}
					}
				}, 
				20 + "",
				"create_time",
				"desc",
				"",				
				listnews.get(listnews.size()-1).getId(),
				userid.length() == 0 ? CNApplication.getUserID() : userid,
				CacheSessionId.getData(getActivity()));
		asnc.execute();
		}
		else{
			lv.onRefreshComplete();
		}
	}

}
