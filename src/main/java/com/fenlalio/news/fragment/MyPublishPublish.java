/*
 * Shows the current user's (or a given user's) published news in a pull-to-refresh list. Pulling
 * down reloads the newest items through GetMyPublishTask, but only once a configured number of
 * seconds has passed since the last fetch. Pulling up asks for items after the last loaded id and
 * appends them. Both callbacks write into listnews, which MyAdapter reads by position, and then
 * call setdata to redraw the list or show the empty panel. Scrolling the list hides or re-shows a
 * static header view owned by UserCenter_MyPublishActivity.
 */
package com.fenlalio.news.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlalio.news.NewsCommentListActivity;
import com.fenlalio.news.NewsDetailActivity;
import com.fenlalio.news.R;
import com.fenlalio.news.UserCenter_MyPublishActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.model.MyPublishListModel;
import com.fenlalio.news.model.MyPublishModel;
import com.fenlalio.news.model.PageModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetMyPublishTask;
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

@SuppressLint("ValidFragment")
public class MyPublishPublish extends Fragment {
	private int index = 0;
	/**
	 * Static, so every instance of this fragment shares it and the most recent onCreateView
	 * overwrites it; the handler and both task callbacks end the refresh through it.
	 */
	public static PullToRefreshListView lv;
	private LinearLayout lin_null;
	private TextView txtnull;
	private LinearLayout linpro;
	/**
	 * Last state reported by onScrollStateChanged; onScroll compares it with 2, which is
	 * AbsListView.SCROLL_STATE_FLING.
	 */
	private int mscrollState = 0;
	float x1 = 0;
	float x2 = 0;
	float y1 = 0;
	float y2 = 0;

	private MyAdapter adapter;
	/**
	 * Replaced wholesale by a pull-down refresh and appended to by a pull-up load; the adapter
	 * reads rows straight from it, so it must change only on the main thread before
	 * notifyDataSetChanged.
	 */
	private List<MyPublishModel> listnews = new ArrayList<MyPublishModel>();

	private PageModel page;
	private int currentpage = 0;

	private Handler HD;
	private String userid = "";
	/**
	 * Seconds since the epoch of the last pull-down fetch; starting at 0 makes the first call
	 * fetch whenever the configured interval is below the current time in seconds.
	 */
	public long hispulltime = 0;

	/**
	 * Closes the pull-to-refresh indicator on the main thread when the throttled branch of
	 * getDataFromNetWork posts its empty message.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			lv.onRefreshComplete();

			super.handleMessage(msg);
		}
	};

	@SuppressLint("ValidFragment")
	public MyPublishPublish(int i, Handler hd, String tid) {
		index = i;
		HD = hd;
		userid = tid;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_usercenter_mypublish_publishxml,  null);

		lv = (PullToRefreshListView) view.findViewById(R.id.listview);
		lin_null = (LinearLayout) view.findViewById(R.id.lin_null);
		txtnull = (TextView) view.findViewById(R.id.txtnull);
		linpro = (LinearLayout) view.findViewById(R.id.linpro);

		// 为下拉刷新控件设置模式
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置下拉刷新事件监听器
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 更新上一次刷新时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// 判断是下拉刷新还是上拉刷新
				if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					// 下拉刷新
					getDataFromNetWork();
				} else if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					// 上拉加载
					getDataFromNetWork_gethistory();
				}
			}
		});

		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mscrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Leaving the first row hides the header; returning to row 0 shows it again only
				// during a fling, sliding it down from one full height above its place over 1000
				// ms.
				if (firstVisibleItem >= 1) {

					if (UserCenter_MyPublishActivity.topview.getVisibility() == View.VISIBLE) {
						UserCenter_MyPublishActivity.topview.setVisibility(View.GONE);
					}

				} else if (firstVisibleItem < 1 && mscrollState == 2) {
					if (UserCenter_MyPublishActivity.topview.getVisibility() == View.GONE) {
						UserCenter_MyPublishActivity.topview.setVisibility(View.VISIBLE);
						TranslateAnimation ta = new TranslateAnimation(
								Animation.RELATIVE_TO_SELF, 0,
								Animation.RELATIVE_TO_SELF, 0,
								Animation.RELATIVE_TO_SELF, -1,
								Animation.RELATIVE_TO_SELF, 0);
						ta.setDuration(1000);
						UserCenter_MyPublishActivity.topview.setAnimation(ta);
					}
				}

			}
		});

		
		// The callback's setdata uses adapter, which is assigned just below, so the task's result
		// must be delivered after this method returns.
		getDataFromNetWork();

		adapter = new MyAdapter();
		lv.setAdapter(adapter);
		// Puts the list into its refreshing state without scrolling the header into view.
		lv.setRefreshing(false);

		return view;
	}

	/**
	 * Always notifies the adapter first, then swaps between the empty-state panel with its prompt
	 * and the list, depending on whether listnews has any rows.
	 */
	private void setdata() {
		adapter.notifyDataSetChanged();

		if (listnews.size() == 0) {
			lin_null.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
			txtnull.setText("快去发布个新闻吧");
		} else {
			lin_null.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
		}
	}

	// 两次更新新闻的间隔时间
	private void getDataFromNetWork() {

		// The interval is in seconds, so both timestamps here are divided by 1000.
		long nowtime = System.currentTimeMillis() / 1000;
		// The interval comes from config key "a17" when it is non-empty, otherwise from "c4" with
		// 15 as its default; a non-numeric "a17" makes Integer.valueOf throw
		// NumberFormatException. Example: hispulltime 100, flag 15, now 110 gives 10, which is not
		// above 15, so no request is sent; at 116 the difference is 16 and a fetch starts.
		String flagstr = CNApplication.getAppConfigShow("a17");

		int flag = 0;
		if (flagstr.length() == 0)
			flag = CNApplication.getValueFromAppConfig("c4", 15);
		else
			flag = Integer.valueOf(flagstr);

		if (nowtime - hispulltime > flag) {
			// Stamped before the request runs, so a failed or empty response still blocks another
			// fetch until the interval passes.
			hispulltime = System.currentTimeMillis() / 1000;

			// The arguments match the history call except the fifth, which is empty here and the
			// last loaded item's id there.
			GetMyPublishTask task = new GetMyPublishTask(getActivity(),
					new AsyncTaskBackListener<MyPublishListModel>() {
						@Override
						public void onAsyncTaskCallBack(MyPublishListModel m) {
							linpro.setVisibility(View.GONE);
							lv.onRefreshComplete();

							// Only a non-empty result replaces the list; a null or empty response
							// keeps the rows already shown.
							if (m != null && m.getList().size() > 0) {
								listnews = m.getList();
								page = m.getPage();
								currentpage = 1;
							}

							if (m != null)
								CodeToast.showToast(getActivity(), m.getCode());
							setdata();
						}
					}, "20", "sendtime", "desc", "", "", userid.length() == 0 ? CNApplication
							.getUserID() : userid);
			task.execute();
		} else {

			// Throttled path: the indicator is already showing, so a background thread waits 200
			// ms and then messages the handler to close it; the finally block posts the message
			// even if the sleep is interrupted.
			new Thread() {

				@Override
				public void run() {
					try {

						Thread.sleep(200);
						Log.e("sleep", "go");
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

	// 获取历史记录
	private void getDataFromNetWork_gethistory() {

		// Loading more needs the last row's id as the cursor, so with no rows the indicator is
		// just closed.
		if (listnews.size() != 0) {
			GetMyPublishTask task = new GetMyPublishTask(getActivity(),
					new AsyncTaskBackListener<MyPublishListModel>() {
						@Override
						public void onAsyncTaskCallBack(MyPublishListModel m) {
							lv.onRefreshComplete();

							if (m != null && m.getList().size() > 0) {
								// New rows are added after the existing ones; currentpage stays 1
								// on this path as well.
								listnews.addAll(m.getList());
								page = m.getPage();
								currentpage = 1;
							}

							if (m != null)
								CodeToast.showToast(getActivity(), m.getCode());
							setdata();
						}
					}, "20", "sendtime", "desc", "",
					listnews.get(listnews.size() - 1).getId(),
					userid.length() == 0 ? CNApplication.getUserID() : userid);
			task.execute();
		} else {
			lv.onRefreshComplete();
		}

	}

	/**
	 * Fades each image in only the first time its URI finishes loading; the static synchronized
	 * list is shared by every adapter and keeps one entry per distinct URI for the life of the
	 * process.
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

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater myInflater = null;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	

		@Override
		public int getCount() {
			return listnews.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself as an Integer, not the row's model.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A new row is inflated and its views cached in a ViewHolder only when the list has no
			// recycled row to reuse.
			if (convertView == null) {
				myInflater = LayoutInflater.from(getActivity());
				convertView = myInflater.inflate(
						R.layout.activity_news_type_info, null);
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
				holder.lin_wb = (LinearLayout) convertView
						.findViewById(R.id.lin_wb);
				holder.txt_wb_from = (TextView) convertView
						.findViewById(R.id.txt_wb_form);
				holder.txt_wb_time = (TextView) convertView
						.findViewById(R.id.txt_wb_time);
				holder.txt_wb_title = (TextView) convertView
						.findViewById(R.id.txt_wb_title);

				holder.imgbasewb1 = (ImageView) convertView
						.findViewById(R.id.imgbasewb1);
				holder.imgbasewb2 = (ImageView) convertView
						.findViewById(R.id.imgbasewb2);
				holder.imgbasewb3 = (ImageView) convertView
						.findViewById(R.id.imgbasewb3);
				holder.linbasewbimg = (LinearLayout)convertView
						.findViewById(R.id.linbasewbimg);
				
				holder.imgwb1 = (ImageView) convertView
						.findViewById(R.id.imgwb1);
				holder.imgwb2 = (ImageView) convertView
						.findViewById(R.id.imgwb2);
				holder.imgwb3 = (ImageView) convertView
						.findViewById(R.id.imgwb3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Recycled rows keep whatever visibility and text the previous item left, so every
			// view is reset here; the lin_wb, linbasewbimg and imgwb views are hidden and cleared
			// on every bind and nothing below shows them again.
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

			// Scale "1" shows the first image in the large view, "2" in the small view, and any
			// other value shows no image; an empty image list hides the chosen view too.
			if (listnews.get(position).getScale().equals("1")) {
				holder.imgbig.setVisibility(View.VISIBLE);
				holder.imgsmall.setVisibility(View.GONE);
				if (listnews.get(position).getImglist().size() > 0) {
					ImageLoader.getInstance().displayImage(listnews.get(position).getImglist().get(0), 
							holder.imgbig, CNApplication.options, animateFirstListener);
				} else {
					holder.imgbig.setVisibility(View.GONE);
				}

			} else if (listnews.get(position).getScale().equals("2")) {
				holder.imgbig.setVisibility(View.GONE);

				holder.imgsmall.setVisibility(View.VISIBLE);
				if (listnews.get(position).getImglist().size() > 0) {
					ImageLoader.getInstance().displayImage(listnews.get(position).getImglist().get(0), 
							holder.imgsmall, CNApplication.options, animateFirstListener);
				} else {
					holder.imgsmall.setVisibility(View.GONE);
				}
			} else {
				holder.imgbig.setVisibility(View.GONE);
				holder.imgsmall.setVisibility(View.GONE);
			}
			holder.txt_title.setText(((MyPublishModel) listnews.get(position)).getTitle());
			holder.txt_from.setVisibility(View.GONE);
			// The send time is parsed from a string to a long before DateOpt.LongToStr formats it,
			// so a non-numeric value throws NumberFormatException.
			holder.txt_time.setText(DateOpt.LongToStr(Long.valueOf(listnews.get(position).getSendtime())));
			holder.txt_commentnum.setText(listnews.get(position).getComment_count());
			holder.txt_zannum.setText(listnews.get(position).getRaisepNum());

			// Listeners are set again on every bind so that each captures this row's position
			// rather than the position the recycled view had before.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), NewsDetailActivity.class);
					intent.putExtra("id", listnews.get(position).getId());
					intent.putExtra("typecode", "2");
					getActivity().startActivity(intent);

				}
			});

			holder.imgcommentnum.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							NewsCommentListActivity.class);
					// The whole row model is passed to the comment list as a Serializable extra.
					intent.putExtra("model", (Serializable) listnews.get(position));
					getActivity().startActivity(intent);
				}
			});
			
			// These listeners do nothing, but setting them makes the views clickable, so taps on
			// them are consumed and do not open the row's detail screen.
			holder.txt_commentnum.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			
			holder.imgzan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			holder.txt_zannum.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			return convertView;
		}

		/**
		 * Caches the row's child views so findViewById runs only when a row is first inflated.
		 */
		class ViewHolder {
			TextView txt_title, txt_from, txt_time;
			TextView txt_commentnum;
			TextView txt_zannum;

			ImageView imgbig, imgsmall;

			ImageView imgcommentnum, imgzan;
			LinearLayout lin_wb;
			TextView txt_wb_from, txt_wb_time, txt_wb_title;
			ImageView imgbasewb1, imgbasewb2,imgbasewb3;
			LinearLayout linbasewbimg;
			
			ImageView imgwb1,imgwb2,imgwb3;
		}
	}
}
