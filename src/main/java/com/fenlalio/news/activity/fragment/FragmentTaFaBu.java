/*
 * Shows one given user's published posts in a pull-to-refresh list filled by GeOtherPublishTask.
 * onCreateView starts a load with an empty cursor; pulling down repeats that load and replaces
 * listnews, while pulling up asks for older posts using the last row's id and appends them.
 * listnews is the shared state: both reply callbacks change it, and MyAdapter reads it on every
 * bind, heading each row with the one user built in onCreate from the fragment arguments. Row taps
 * open detail, image-viewer, share and vote actions; a like goes through
 * getDataFromNetWork_DoUpDown, which records it in the local praise caches on success.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.ImagesScanActivity;
import com.fenlalio.news.activity.LiveActivity;
import com.fenlalio.news.activity.NewDetailActivity;
import com.fenlalio.news.activity.TopicActivity;
import com.fenlalio.news.activity.UserCenter_MyPublishDetailActivity;
import com.fenlalio.news.activity.VideoDetailActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheCommentPraise;
import com.fenlalio.news.localdata.CachePublishPraiseHis;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.MyPublishListModel;
import com.fenlalio.news.model.MyPublishModel;
import com.fenlalio.news.model.UserInfoModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.DoUpDownTask;
import com.fenlalio.news.task.GeOtherPublishTask;
import com.fenlalio.news.util.IntentUtil;
import com.fenlalio.news.util.UtilShare;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Needs its arguments (userid, nickname, icon) in place before onCreate runs, because onCreate
 * reads them without checking.
 */
public class FragmentTaFaBu extends Fragment {
	private Handler HD;
	/**
	 * This instance's own list; the callbacks and the handler below act on it.
	 */
	public PullToRefreshListView lv;
	private TextView txtnull;
	private MyAdapter adapter;
	private int index = 0; // 栏目的下标
	private int mscrollState = 0; // listview是否处于滑动状态
	/**
	 * Rows bound by MyAdapter. A first-load reply may replace this reference and a history reply
	 * appends to it, which works because the adapter reads the field on every call instead of
	 * keeping its own copy.
	 */
	private List<MyPublishModel> listnews = new ArrayList<MyPublishModel>();

	/**
	 * Shown in place of the list by setdata whenever listnews is empty.
	 */
	private LinearLayout lin_null;
	/**
	 * Progress area; only the first-load reply hides it, so a throttled first load leaves it
	 * visible.
	 */
	private LinearLayout linpro;
	private Bitmap bitmap;

	/**
	 * Id of the user whose posts are listed; sent as the last argument of both GeOtherPublishTask
	 * calls and copied into user.
	 */
	private String userid = "";
	/**
	 * Replaced on every vote request; the reply callback dismisses whichever dialog the field
	 * holds when it runs.
	 */
	private LoadingDialog m_Dialog;

	/**
	 * The system re-creates the fragment with this constructor; userid, nickname and icon come
	 * back from the arguments.
	 */
	public FragmentTaFaBu() {
	}

	/**
	 * Keeps the given id, nickname and icon in the arguments; onCreate builds from them the user
	 * shown at the top of every row. Career is not set here.
	 */
	public FragmentTaFaBu(int index, Handler hd,String userid,String nickname, String icon) {
		// index and HD live only in fields, not in the arguments, so a fragment re-created through
		// the empty constructor has index 0 and a null HD.
		this.index = index;
		this.HD = hd;
		Bundle args = new Bundle();
		args.putString("userid", userid);
		args.putString("nickname", nickname);
		args.putString("icon", icon);
		setArguments(args);

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is read without a null check, so the fragment must carry arguments from the
		// five-argument constructor or from the system's restore.
		this.userid = getArguments().getString("userid");
		this.nikename = getArguments().getString("nickname");
		this.icon = getArguments().getString("icon");

		// Built once here; every row shows this same nickname and icon, whatever post it holds.
		user = new UserInfoModel();
		user.setId(userid);
		user.setNickname(nikename);
		user.setHead_ico(icon);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflates with the activity's inflater and a null root rather than the inflater and
		// container passed in.
		LayoutInflater msinflater = LayoutInflater.from(getActivity());
		View layout = msinflater.inflate(R.layout.fragment_othercommentxml,
				null);
		lv = (PullToRefreshListView) layout.findViewById(R.id.listview);
		lin_null = (LinearLayout) layout.findViewById(R.id.lin_null);
		linpro = (LinearLayout) layout.findViewById(R.id.linpro);
		// BOTH enables pull-down and pull-up; onRefresh tells them apart with getCurrentMode.
		lv.setMode(Mode.BOTH);
		lv.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Formats the current time as an abbreviated date and time for the header's
				// last-updated label.
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				if (lv.getCurrentMode() == Mode.PULL_FROM_START) {

					getDataFromNetWork();

				} else if (lv.getCurrentMode() == Mode.PULL_FROM_END) {
					getDataFromNetWork_gethistory();

				}

			}
		});

		// setdata, called from the reply, uses adapter, which is created just below.
		getDataFromNetWork();

		adapter = new MyAdapter();
		lv.setAdapter(adapter);

		// Puts the list into its refreshing state; the reply's onRefreshComplete, or the throttle
		// handler, ends it.
		lv.setRefreshing(false);

		return layout;
	}

	/**
	 * Called after every reply: notifies the adapter, then shows either the list or lin_null
	 * depending on whether listnews has rows.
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

	@Override
	public void onActivityResult(int reqeustCode, int resultCode, Intent data) {
		super.onActivityResult(reqeustCode, resultCode, data);
		// Forwards activity results to the Weibo SSO handler, but only when one exists and an
		// Intent came back.
		if (mSsoHandler != null && data != null) {
			mSsoHandler.authorizeCallBack(reqeustCode, resultCode, data);
		}
	}

	/**
	 * Time in seconds of the last first-load request that passed the throttle; it starts at 0, so
	 * the first call always goes through.
	 */
	public long hispulltime = 0;

	private void getDataFromNetWork() {

		// Seconds, matching hispulltime. Example: with a 15-second interval and a last pull at
		// 1000, a pull at 1010 gives 10, which is not above 15, so it is throttled.
		long now = System.currentTimeMillis() / 1000;

		int targetrate = 0;
		// Interval comes from config key a17 when that value is non-empty, otherwise from c4 with
		// 15 as the default.
		String ansrate = CNApplication.getAppConfigShow("a17");
		if (ansrate.length() == 0) {
			targetrate = CNApplication.getValueFromAppConfig("c4", 15);
		} else {
			targetrate = Integer.valueOf(ansrate);
		}
		// Strictly greater, so a pull exactly targetrate seconds later is still throttled.
		if (now - hispulltime > targetrate) {
			hispulltime = System.currentTimeMillis() / 1000;

			// Same call as the history load except for the second argument, which there carries
			// the last row's id; the current user id falls back to "" when not logged in, and the
			// time is sent as seconds.
			GeOtherPublishTask atask = new GeOtherPublishTask(getActivity(),
					new AsyncTaskBackListener<MyPublishListModel>() {
						@Override
						public void onAsyncTaskCallBack(
								MyPublishListModel result) {
							linpro.setVisibility(View.GONE);

							lv.onRefreshComplete();
							if (result.getList().size() > 0) {
								// A reply with an empty list leaves the old rows in place instead
								// of clearing them.
								listnews = result.getList();

							}

							if (result != null) {
								CodeToast
										.showToast(getActivity(),
												result.getCode());
							}
							setdata();

						}
					}, "", "", CNApplication.getUserID() != null
							&& CNApplication.getUserID().length() != 0 ? CNApplication
							.getUserID() : "", System.currentTimeMillis() / 1000
							+ "",CacheSessionId.getData(getActivity()),userid);
			atask.execute();

		} else {//频率太快
			// Throttled path: no request is sent, but the refresh header must still close, so a
			// background thread waits 200 ms and posts an empty message to handler.
			new Thread() {
				public void run() {
					try {
						Thread.sleep(200);

					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {

						Message m = new Message();
						handler.sendMessage(m);

					}
				}
			}.start();

		}

	}

	/**
	 * Created with the fragment on the thread that built it, so handleMessage runs
	 * onRefreshComplete on that thread's looper rather than on the sleeper thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			lv.onRefreshComplete();
			super.handleMessage(msg);
		}
	};

	/**
	 * Loads older items, using the id of the last row as the cursor. The returned page is added
	 * to listnews. With no rows there is no cursor, so only the footer
	 * is closed.
	 */
	private void getDataFromNetWork_gethistory() {

		if (listnews.size() != 0) {

			GeOtherPublishTask atask = new GeOtherPublishTask(getActivity(),
					new AsyncTaskBackListener<MyPublishListModel>() {
						@Override
						public void onAsyncTaskCallBack(
								MyPublishListModel result) {

							lv.onRefreshComplete();
							if (result.getList().size() > 0) {
								listnews.addAll(result.getList());

							}

							if (result != null) {
								CodeToast
										.showToast(getActivity(),
												result.getCode());
							}
							setdata();

						}
					}, "", listnews.get(listnews.size()-1).getId(), CNApplication.getUserID() != null
							&& CNApplication.getUserID().length() != 0 ? CNApplication
							.getUserID() : "", System.currentTimeMillis() / 1000
							+ "",CacheSessionId.getData(getActivity()),userid);
			atask.execute();

		} else {
			lv.onRefreshComplete();

		}
	}

	/**
	 * Returns count unchanged when it parses to a non-zero int, else "". Examples: "12" gives
	 * "12", "007" gives "007", "-3" gives "-3", while null, "", "0", "abc" and " 5"
	 * (Integer.valueOf does not trim) give "".
	 */
	public String getNumByValue(String count) {
		if (count != null && count.length() != 0) {

		} else {
			return "";
		}

		int c = 0;
		try {
			c = Integer.valueOf(count);
		} catch (Exception e) {
			return "";
		}
		if (c == 0) {
			return "";
		}

		return count;
	}

	/**
	 * Opens ImagesScanActivity with the whole list and the index of each entry equal to imgpath.
	 * Example: piclist [a, b, c] with imgpath b starts the viewer at index 1, so the user can page
	 * through all three.
	 */
	public void openImage(String imgpath, List<String> piclist) {

		for (int j = 0; j < piclist.size(); j++) {

			if (piclist.get(j).equals(imgpath)) {
				Intent intent = new Intent();
				intent.putExtra("imglist", (Serializable) piclist);
				intent.putExtra("index", j);
				intent.setClass(getActivity(), ImagesScanActivity.class);
				startActivity(intent);
			}

		}

	}

	public ImageLoader imageLoader = ImageLoader.getInstance();

	private SsoHandler mSsoHandler;

	/**
	 * Binds listnews rows with the ViewHolder pattern; every binding reads listnews and user from
	 * the fragment.
	 */
	public class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return listnews.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position itself, not the MyPublishModel, so callers must look the row up
			// in listnews.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// A new row is inflated only when there is no recycled view; otherwise the holder
			// stored as the tag is reused.
			if (convertView == null) {
				myInflater = LayoutInflater.from(getActivity());
				// 第一次的时候创建布局
				convertView = myInflater.inflate(
						R.layout.item_activity_usercenter_mypublish, null);
				// 然后创建一个ViewHolder对象，将这个布局中的每一个view对象全部保存起来。
				holder = new ViewHolder();
				/* 获得各控件的实例 */
				holder.imgface = (CircularImage) convertView.findViewById(R.id.imgface);
				holder.txt_name = (TextView) convertView
						.findViewById(R.id.txt_name);
				holder.txt_time = (TextView) convertView
						.findViewById(R.id.txt_time);
				holder.txt_info = (TextView) convertView
						.findViewById(R.id.txt_info);
				holder.txt_title = (TextView) convertView
						.findViewById(R.id.txt_title);
				holder.txt_job = (TextView) convertView
						.findViewById(R.id.txt_job);
				holder.txt_scannum = (TextView) convertView
						.findViewById(R.id.txt_scannum);
				holder.shenhe_tv = (TextView) convertView
						.findViewById(R.id.shenhe_tv);

				holder.imgbig = (ImageView) convertView
						.findViewById(R.id.imgbig);
				holder.viewbig = convertView.findViewById(R.id.viewbig);

				holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
				holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
				holder.img3 = (ImageView) convertView.findViewById(R.id.img3);

				holder.imggood = (ImageView) convertView
						.findViewById(R.id.imggood);
				holder.imgbad = (ImageView) convertView
						.findViewById(R.id.imgbad);
				holder.linimg = (LinearLayout) convertView
						.findViewById(R.id.linimg);
				holder.lingood = (LinearLayout) convertView
						.findViewById(R.id.lingood);
				holder.linbad = (LinearLayout) convertView
						.findViewById(R.id.linbad);
				holder.txtgoodnum = (TextView) convertView
						.findViewById(R.id.txtgoodnum);
				holder.txtbadnum = (TextView) convertView
						.findViewById(R.id.txtbadnum);
				holder.txtcommentnum = (TextView) convertView
						.findViewById(R.id.txtcommentnum);

				holder.linshare = (LinearLayout) convertView
						.findViewById(R.id.linshare);

				holder.txt_original = (TextView) convertView
						.findViewById(R.id.txt_original);
				holder.img_original = (ImageView) convertView
						.findViewById(R.id.img_original);
				holder.lin_original = (LinearLayout) convertView
						.findViewById(R.id.lin_original);

				// 将ViewHolder存储在View中（即将标签打在View上）
				convertView.setTag(holder);
			} else {
				// 若convertView不为空，则取出标签tag即可
				holder = (ViewHolder) convertView.getTag();
			}

			// Recycled rows keep the visibility of the post they showed before, so all image and
			// quoted-news views are hidden first and shown again only if this post needs them.
			holder.imgbig.setVisibility(View.GONE);
			holder.linimg.setVisibility(View.GONE);
			holder.img1.setVisibility(View.GONE);
			holder.img2.setVisibility(View.GONE);
			holder.img3.setVisibility(View.GONE);
			holder.txt_original.setVisibility(View.GONE);
			holder.lin_original.setVisibility(View.GONE);
			holder.img_original.setVisibility(View.GONE);

			// A null icon is passed as "" so the loader gets a string.
			imageLoader.getInstance().displayImage(user.getHead_ico()==null?"":user.getHead_ico(),
					holder.imgface, CNApplication.options);

			holder.txt_name.setText(user.getNickname());

			// Career is shown only when it is non-null, not empty and not "0".
			if (user.getCareer() != null
					&& !user.getCareer().equals("")
					&& !user.getCareer().equals("0")) {
				holder.txt_job.setText(user.getCareer());

			} else {
				holder.txt_job.setVisibility(View.GONE);
			}

			holder.txt_title.setText(listnews.get(position).getTitle());
			holder.txt_scannum.setText(getNumByValue(listnews.get(position)
					.getPv()));
			//如果审核状态不为空
			if (!IntentUtil.isEmpty(listnews.get(position).getStatus())) {
				if ("1".equals(listnews.get(position).getStatus())
						||"4".equals(listnews.get(position).getStatus())) {
					holder.shenhe_tv.setVisibility(View.GONE);

					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent mIntent = new Intent();
							mIntent.setClass(getActivity(),
									UserCenter_MyPublishDetailActivity.class);
							mIntent.putExtra("id", listnews.get(position)
									.getId());
							// typecode "2" is also what the quoted-news route sends for the
							// 9900200 case.
							mIntent.putExtra("typecode", "2");
							startActivity(mIntent);
						}
					});

				}else {

					holder.shenhe_tv.setVisibility(View.VISIBLE);
					holder.shenhe_tv.setText("审核未通过");

					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Toast.makeText(getActivity(),"审核未通过，无法查看详情哦！", Toast.LENGTH_SHORT).show();
						}
					});
				}
			} else {

				holder.shenhe_tv.setVisibility(View.VISIBLE);
				holder.shenhe_tv.setText("审核未通过");

				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(getActivity(),"审核未通过，无法查看详情哦！", Toast.LENGTH_SHORT).show();
					}
				});
			}

			holder.txt_scannum.setText(getNumByValue(listnews.get(position)
					.getPv()));
			// sendtime is parsed with Long.valueOf, so it must be numeric text before DateOpt
			// formats it.
			String _time = DateOpt.LongToStr(Long.valueOf(listnews.get(position)
					.getSendtime()));
			holder.txt_time.setText(_time);

			// The quoted item's first thumbnail goes in img_original; with no thumbnails it stays
			// hidden.
			if (listnews.get(position).getNews_thumbList() != null && listnews.get(position).getNews_thumbList().size() > 0) {
				holder.img_original.setVisibility(View.VISIBLE);
				imageLoader.getInstance().displayImage(
						listnews.get(position).getNews_thumbList().get(0), holder.img_original,
						CNApplication.options);

			} else {
				holder.img_original.setVisibility(View.GONE);
			}

			// The quoted-news block shows only when newstitle is non-empty; otherwise it stays
			// hidden from the reset above.
			if (listnews.get(position).getNewstitle() != null
					&& listnews.get(position).getNewstitle().length() > 0) {

				// Only for news_oid 9900200 with a non-empty originauthor is the author put in
				// front of the title as blue HTML.
				if (listnews.get(position).getNews_oid() != null
						&& listnews.get(position).getNews_oid()
								.equals("9900200")) {
					if (listnews.get(position).getOriginauthor() != null
							&& !listnews.get(position).getOriginauthor()
									.equals("")) {
						String namePrefix = "<font color='#0472cc'>"
								+ listnews.get(position).getOriginauthor()
								+ ":  " + "</font>";

						holder.txt_original.setText(Html.fromHtml(namePrefix
								+ listnews.get(position).getNewstitle()));
					} else {
						holder.txt_original.setText(listnews.get(position)
								.getNewstitle());

					}
				} else {
					holder.txt_original.setText(listnews.get(position)
							.getNewstitle());
				}

				holder.lin_original.setVisibility(View.VISIBLE);
				holder.txt_original.setVisibility(View.VISIBLE);
			}

			// pub_type 11, 12 and 15 each get a blue tag in front of the content, rendered with
			// Html.fromHtml; for 15 the tag depends on whether news_oid is 9900200.
			if (listnews.get(position).getPub_type().equals("11")) {
				String tag = "<font color=\"#34A9DA\">" + "#我在现场#</font>";
				String content = listnews.get(position).getContent();
				String html = tag + content;
				holder.txt_info.setText(Html.fromHtml(html));
			} else if (listnews.get(position).getPub_type().equals("12")) {

				String tag = "<font color=\"#34A9DA\">" + "#话题参与#</font>";
				String content = listnews.get(position).getContent();
				String html = tag + content;
				holder.txt_info.setText(Html.fromHtml(html));
			} else if (listnews.get(position).getPub_type().equals("15")) {

				if (listnews.get(position).getNews_oid() != null
						&& listnews.get(position).getNews_oid().equals("9900200")) {
					String tag = "<font color=\"#34A9DA\">" + "#航话评论#</font>";
					String content = listnews.get(position).getContent();
					String html = tag + content;
					holder.txt_info.setText(Html.fromHtml(html));
				}else {
					String tag = "<font color=\"#34A9DA\">" + "#新闻评论#</font>";
					String content = listnews.get(position).getContent();
					String html = tag + content;
					holder.txt_info.setText(Html.fromHtml(html));
				}

			} else {
				// Any other pub_type shows plain content, and hides txt_info when the content is
				// null or empty.
				if (listnews.get(position).getContent() != null
						&& listnews.get(position).getContent().length() > 0) {
					holder.txt_info.setText(listnews.get(position)
							.getContent());
					holder.txt_info.setVisibility(View.VISIBLE);

				} else {
					holder.txt_info.setVisibility(View.GONE);
				}
			}

			// Routes a tap on the quoted block by pub_type: 11 to LiveActivity, 12 to
			// TopicActivity, 15 by news_oid; other types do nothing.
			holder.txt_original.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// newsid must be non-null, non-empty and not "0"; anything else only shows a
					// toast.
					if (listnews.get(position).getNewsid() != null
							&& listnews.get(position).getNewsid().length() != 0
							&& !listnews.get(position).getNewsid().equals("0")) {
						if (listnews.get(position).getPub_type().equals("11")) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), LiveActivity.class);
							intent.putExtra("id", listnews.get(position)
									.getNewsid());
							startActivity(intent);
						} else if (listnews.get(position).getPub_type()
								.equals("12")) {

							Intent intent = new Intent();
							intent.setClass(getActivity(), TopicActivity.class);
							intent.putExtra("id", listnews.get(position)
									.getNewsid());
							startActivity(intent);

						} else if (listnews.get(position).getPub_type()
								.equals("15")) {

							// For 15, news_oid 9900200 opens the publish detail page, 2000000
							// opens VideoDetailActivity with its share and media extras, and any
							// other value opens NewDetailActivity.
							if (listnews.get(position).getNews_oid() != null
									&& listnews.get(position).getNews_oid().equals("9900200")) {

								Intent mIntent = new Intent();
								mIntent.setClass(getActivity(), UserCenter_MyPublishDetailActivity.class);
								mIntent.putExtra("id", listnews.get(position).getNewsid());
								mIntent.putExtra("typecode", "2");
								startActivity(mIntent);
							}
							else if (listnews.get(position).getNews_oid() != null
									&& listnews.get(position).getNews_oid().equals("2000000")) {

								Intent intent = new Intent();
								intent.setClass(getActivity(), VideoDetailActivity.class);
								intent.putExtra("src", listnews.get(position).getNewsurl());
								intent.putExtra("oid", listnews.get(position).getId());
								intent.putExtra("shareUrl", listnews.get(position).getShare_url());
								intent.putExtra("shareTitle", listnews.get(position).getNewstitle());
								intent.putExtra("newid", listnews.get(position).getId());
								intent.putExtra("channelId", "");
								intent.putExtra("thumblist", (Serializable) listnews.get(position).getThumblist());
								intent.putExtra("sendtime", listnews.get(position).getSendtime());
								intent.putExtra("channel", "");
								intent.putExtra("title", listnews.get(position).getNewstitle());
								intent.putExtra("id",listnews.get(position).getNewsid() );
								startActivity(intent);
							}else {
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										NewDetailActivity.class);
								intent.putExtra("id", listnews.get(position)
										.getNewsid());
								startActivity(intent);
							}
						}

					} else {
						Toast.makeText(getActivity(), "", Toast.LENGTH_LONG)
								.show();
					}

				}
			});

			// getNumByValue gives "" for a missing, non-numeric or zero count, and then the word
			// label is shown instead of a number.
			if (getNumByValue(listnews.get(position).getComment_count()) != "") {
				holder.txtcommentnum.setText(getNumByValue(listnews.get(
						position).getComment_count()));
			} else {
				holder.txtcommentnum.setText("评论");
			}

			if (getNumByValue(listnews.get(position).getUpNum()) != "") {
				holder.txtgoodnum.setText(getNumByValue(listnews.get(position)
						.getUpNum()));

			} else {
				holder.txtgoodnum.setText("赞");

			}

			// The down count has no word fallback, so it is blank when zero.
			holder.txtbadnum.setText(getNumByValue(listnews.get(position)
					.getDownNum()));

			// One image shows full width in imgbig; two or more use the tile row; none leaves both
			// hidden from the reset.
			if (listnews.get(position).getImglist().size() == 1) {
				holder.imgbig.setVisibility(View.VISIBLE);
				holder.linimg.setVisibility(View.GONE);

				imageLoader.getInstance().displayImage(
						listnews.get(position).getImglist().get(0),
						holder.imgbig, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {

								// Shows viewbig only for portrait images: 600x800 makes it
								// visible, while 800x600 or a square hides it.
								if (loadedImage.getWidth() >= loadedImage
										.getHeight()) {
									holder.viewbig.setVisibility(View.GONE);
								} else {
									holder.viewbig
											.setVisibility(View.VISIBLE);
								}

							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});

			} else if (listnews.get(position).getImglist().size() > 1) {
				holder.imgbig.setVisibility(View.GONE);
				holder.linimg.setVisibility(View.VISIBLE);

				// Three equal tiles across the screen minus 24. Example: a width of 1080 gives
				// (1080 - 24) / 3 = 352 with integer division.
				final int imgHeight = (CNApplication.mScreenWidth - 24) / 3;

				// At most three tiles are filled; any images past the third are reachable only
				// through the viewer, since openImage passes the whole list.
				if (listnews.get(position).getImglist().size() > 0) {
					imageLoader.getInstance().displayImage(
							listnews.get(position).getImglist().get(0),
							holder.img1, CNApplication.options);

					holder.img1.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams layoutParams = holder.img1
							.getLayoutParams();
					layoutParams.height = imgHeight;
					holder.img1.setLayoutParams(layoutParams);

				}

				if (listnews.get(position).getImglist().size() > 1) {
					imageLoader.getInstance().displayImage(
							listnews.get(position).getImglist().get(1),
							holder.img2, CNApplication.options);
					holder.img2.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams layoutParams = holder.img2
							.getLayoutParams();
					layoutParams.height = imgHeight;
					holder.img2.setLayoutParams(layoutParams);

				}
				if (listnews.get(position).getImglist().size() > 2) {
					imageLoader.getInstance().displayImage(
							listnews.get(position).getImglist().get(2),
							holder.img3, CNApplication.options);
					holder.img3.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams layoutParams = holder.img3
							.getLayoutParams();
					layoutParams.height = imgHeight;
					holder.img3.setLayoutParams(layoutParams);

				}

			}

			// Like icon is highlighted when the local praise history is "1" or the server's
			// israisep is "1"; a history of "0" highlights the dislike icon instead; anything else
			// leaves both plain.
			String ispraise = CachePublishPraiseHis.getPraiseHis(
					getActivity(), listnews.get(position).getId());
			if (ispraise.equals("1")
					|| listnews.get(position).getIsraisep().equals("1")) {
				holder.imggood.setImageResource(R.drawable.icon_publish_good_click);
				holder.imgbad.setImageResource(R.drawable.icon_publish_bad);

			} else if (ispraise.equals("0")) {
				holder.imggood.setImageResource(R.drawable.icon_publish_good);
				holder.imgbad.setImageResource(R.drawable.icon_publish_bad_click);

			} else {
				holder.imggood.setImageResource(R.drawable.icon_publish_good);
				holder.imgbad.setImageResource(R.drawable.icon_publish_bad);

			}

			// Each tile opens the viewer on its own image; openImage finds the index by matching
			// the URL.
			holder.img1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					openImage(listnews.get(position).getImglist().get(0),
							listnews.get(position).getImglist());

				}
			});
			holder.img2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					openImage(listnews.get(position).getImglist().get(1),
							listnews.get(position).getImglist());

				}
			});

			holder.img3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					openImage(listnews.get(position).getImglist().get(2),
							listnews.get(position).getImglist());

				}
			});

			holder.imgbig.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					openImage(listnews.get(position).getImglist().get(0),
							listnews.get(position).getImglist());

				}
			});

			// A null title is shared as ""; the first image is attached when there is one,
			// otherwise "" is passed.
			holder.linshare.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					String shareTitle = "";
					if (listnews.get(position).getImglist().size() > 0) {
						UtilShare
								.newshare(
										getActivity(),
										listnews.get(position).getTitle() != null ? listnews
												.get(position).getTitle()
												: shareTitle,
										listnews.get(position).getContent(),
										listnews.get(position).getShare_url(),
										listnews.get(position).getImglist()
												.get(0), shareListener);
					} else {
						UtilShare.newshare(getActivity(), listnews
								.get(position).getTitle() != null ? listnews
								.get(position).getTitle() : shareTitle,
								listnews.get(position).getContent(), listnews
										.get(position).getShare_url(), "",
								shareListener);
					}

				}
			});

			holder.lingood.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// A like is sent only when CacheCommentPraise has no record for this id and
					// the server does not mark it as already liked.
					if (!CacheCommentPraise.iscommentPaise(
							getActivity(), listnews.get(position).getId())
							&& !listnews.get(position).getIsraisep()
									.equals("1")) {
						holder.imggood
								.setImageResource(R.drawable.icon_publish_good_click);
						// Raises the shown count before the request. Example: "12" becomes "13";
						// the word label fails to parse, so it becomes "1".
						int num = 0;
						try {
							num = Integer.valueOf(holder.txtgoodnum.getText()
									.toString());
							holder.txtgoodnum.setText(String.valueOf(num + 1));
						} catch (Exception e) {
							holder.txtgoodnum.setText(String.valueOf(1));
						}

						getDataFromNetWork_DoUpDown(listnews.get(position),
								"1", holder.txtgoodnum, holder.imggood,
								holder.imgbad);

					} else {
						Toast.makeText(getActivity(), "您已赞过", Toast.LENGTH_SHORT)
								.show();
					}

				}
			});

			return convertView;
		}

		private LayoutInflater myInflater = null;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		// 设置设配器中的控件类
		class ViewHolder {

			/**
			 * Tiles for posts with more than one image.
			 */
			ImageView img1;
			ImageView img2;
			ImageView img3;

			TextView txt_title;
			TextView txt_info;
			TextView txt_time;

			CircularImage imgface;
			TextView txt_name;
			TextView txt_job;
			TextView txt_scannum;
			TextView shenhe_tv;

			ImageView imgbig;

			/**
			 * Shown under a single image only when that image is taller than wide.
			 */
			View viewbig;

			LinearLayout linimg;

			LinearLayout linshare;
			ImageView imggood;
			ImageView imgbad;
			LinearLayout lingood;
			LinearLayout linbad;
			TextView txtgoodnum;
			TextView txtbadnum;
			TextView txtcommentnum;

			/**
			 * Views of the quoted-news block, hidden on every bind unless the post has a newstitle
			 * or thumbnails.
			 */
			ImageView img_original;
			TextView txt_original;
			LinearLayout lin_original;

		}
	}

	/**
	 * 图片加载第一次显示监听器
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so it is shared by every listener and every loader thread; it
		 * remembers URIs that have already faded in.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Only a loaded bitmap is animated, and only the first time its URI appears; later
			// displays of the same URI show at once.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// 图片第一次加载就渐渐变的显示
					FadeInBitmapDisplayer.animate(imageView, 500);
					// 将图片的URI放入到displayedImages中
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Passed to UtilShare for every row; reports success, failure with the error message, or
	 * cancel in a long toast.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(getActivity(), "成功了", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(getActivity(), "失败" + t.getMessage(),
					Toast.LENGTH_LONG).show();

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(getActivity(), "取消了", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {

		}
	};

	/**
	 * Filled from the arguments in onCreate and copied into user.
	 */
	String nikename = "";
	String icon = "";
	/**
	 * Built once in onCreate; MyAdapter reads its nickname, icon and career for every row.
	 */
	private UserInfoModel user;

	/**
	 * Sends the vote (type "1" from the like button) and shows a cancelable dialog until the reply
	 * arrives. A code starting "10000" records the id in CacheCommentPraise, which blocks later
	 * taps locally, and in the praise history and the model's count, which a row shows when it is
	 * bound again; "10001" means the user already voted. In neither case is the count raised at
	 * tap time changed back.
	 */
	private void getDataFromNetWork_DoUpDown(final MyPublishModel model,
			String type, final TextView num, final ImageView good,
			final ImageView bad) {
		// Back can cancel the dialog but a touch outside cannot; cancelling does not stop the
		// request.
		m_Dialog = new LoadingDialog(getActivity());
		m_Dialog.setCancelable(true);
		m_Dialog.setCanceledOnTouchOutside(false);
		m_Dialog.setMessage("请稍候");
		m_Dialog.show();

		DoUpDownTask atask = new DoUpDownTask(getActivity(),
				new AsyncTaskBackListener<CodeMsg>() {

					@Override
					public void onAsyncTaskCallBack(CodeMsg result) {
						// The dialog may already be gone if the user cancelled it.
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}

						// Codes are matched by prefix, so any code beginning "10000" counts as
						// success.
						if (result != null && result.getCode().startsWith("10000")) {
							CacheCommentPraise.savecommentid(getActivity(),
									model.getId());
							CachePublishPraiseHis.savecommentid(getActivity(),
									model.getId(), "1");
							try {
								// A non-numeric upNum becomes "1" instead of failing.
								model.setUpNum(String.valueOf(Integer.valueOf(model.getUpNum()) + 1));
							} catch (Exception e) {
								model.setUpNum("1");
							}
						} else if (result != null && result.getCode().startsWith("10001")) {// 已经点赞
							Toast.makeText(getActivity(), "您已经支持过了",
									Toast.LENGTH_SHORT).show();
						}

					}
				}, model.getId(), CNApplication.getUserID(), type,CacheSessionId.getData(getActivity()));
		atask.execute();
	}

}
