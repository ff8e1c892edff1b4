/*
 * Shows the feed of one subscribed source, passed in the intent as "model": a header row with the
 * source's icon and name, then a pull-to-refresh list that loads the newest items on pull-down and
 * older ones on pull-up. The list starts from the local cache for the source id, then a network
 * fetch replaces it; the stored etag drives refreshes and the last item's id drives paging. The
 * adapter draws each row in one of three shapes: a retweet block, an original post with up to
 * three thumbnails, or a plain news item whose image size depends on its scale. The top-right
 * button subscribes to the source, or sends a logged-out user to login, and onResume hides it once
 * the source is subscribed. Tapping a row marks it read and opens the detail page; the thumbs icon
 * starts a share.
 */
package com.fenlalio.news;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.BitmapOpt;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.common.FileOpt;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.db.DBSubscription_my;
import com.fenlalio.news.fragment.NewsTabAdapter;
import com.fenlalio.news.localdata.CacheNew;
import com.fenlalio.news.localdata.CacheScanHis;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelSubscriber;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.TaskGetNewsList;
import com.fenlalio.news.task.TaskOperateSubscription;
import com.fenlalio.news.util.UmengShareUtil;
import com.fenlalio.news.util.UtilSubscription;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 微博单个媒体
 */
public class Subscriber_MediaWbActivity extends BaseActivity {
	/**
	 * Top bar that onScroll shows only once the list is scrolled past its first two rows.
	 */
	private RelativeLayout rltop;
	private TextView top_text;
	private ImageView top_left_btn;
	private ImageView top_right_btn;
	private PullToRefreshListView lv;
	private MyAdapter adapter;
	private ProgressDialog m_pDialog;
	private ModelSubscriber model;
	/**
	 * Backing list the adapter reads directly: a refresh replaces it, paging appends to it, and
	 * each change is followed by setdata so the list redraws.
	 */
	private List<NewModel> listnews = new ArrayList<NewModel>();
	/**
	 * Sent with each refresh request and replaced by the etag of every non-empty response; starts
	 * empty.
	 */
	private String etag = "";
	/**
	 * Set to 1 by a refresh and incremented by each history page that returns items.
	 */
	private int currentpage = 0;
	/**
	 * Recomputed in onResume from the subscribed tab titles.
	 */
	private boolean ischeck = false;
	private TextView txt_name;// 订阅人名称
	private ImageView imgicon;// 订阅人图标

	/**
	 * One shared listener passed to every row image load so that images fade in the first time
	 * they appear.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;
	/**
	 * Cleared when a share starts or completes, and set back to true when it fails or is
	 * cancelled.
	 */
	private boolean isCanShare = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe_info_media_wb);
		// 新浪微博
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// The auth info and this handler are built once and handed to the share helper on every
		// share.
		mSsoHandler = new SsoHandler(this, mAuthInfo);

		// Precondition: the extra must be set, because initview dereferences the model at once for
		// the title.
		model = (ModelSubscriber) this.getIntent().getSerializableExtra("model");
		// initview builds the adapter before the cache is read; the adapter reads the listnews
		// field rather than a copy, so the reassignment below is what it shows on its next redraw.
		initview();
		listnews = CacheNew.getList(this, model.getOid());
		// First fetch; the etag is still empty here.
		getDataFromNetWork();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Passes every touch event on unchanged.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 初始化布局控件
	 */
	private void initview() {
		// Looks up the top bar views, wires its buttons, builds the list with its header and
		// adapter, and attaches the refresh and scroll listeners.
		rltop = (RelativeLayout) findViewById(R.id.rltop);
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (ImageView) findViewById(R.id.top_right_btn);
		top_text.setText(model.getName());
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Subscriber_MediaWbActivity.this.finish();
			}
		});
		top_right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-out user is sent to login instead of subscribing.
				if (CNApplication.userModel == null) {
					Intent intent = new Intent();
					intent.setClass(Subscriber_MediaWbActivity.this, LoginActivity.class);
					Subscriber_MediaWbActivity.this.startActivity(intent);
				} else {
					// Subscribes to this source; on success the callback hides this button.
					getDataFromNetWork(model.getOid(), "1");
				}
			}
		});
		lv = (PullToRefreshListView) findViewById(R.id.listview);
		// Adds the header before setAdapter below, since a ListView expects its header views to be
		// added before the adapter is set.
		sethead();
		// 设置PullRefreshListView支持下拉刷新和上拉加载
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new MyAdapter();
		lv.setAdapter(adapter);
		setdata();

		// 设置下拉刷新监听
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 更新显示上次更新的时间
				String label = DateUtils.formatDateTime(Subscriber_MediaWbActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// 下拉刷新
				if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					getDataFromNetWork();
				} else if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {// 上拉加载
					getDataFromNetWork_gethistory();
				}
			}
		});
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: when firstVisibleItem reaches 2 while the bar is GONE, it slides in
				// from the top; scrolling back to row 0 or 1 slides it out. The visibility checks
				// keep the animation from restarting on every scroll callback.
				if (firstVisibleItem >= 2) {
					if (rltop.getVisibility() == View.GONE) {
						rltop.setVisibility(View.VISIBLE);
						rltop.setAnimation(Common.getTranslateAnimationUptoDown());
					}
				} else {
					if (rltop.getVisibility() == View.VISIBLE) {
						rltop.setAnimation(Common.getTranslateAnimationDownToUp());
						rltop.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * 设置头部
	 */
	private void sethead() {
		// The icon is cached as a file named by the MD5 of the icon URL plus ".png"; a hit is
		// decoded and shrunk, a miss is loaded by ImageLoader and saved under the same name so the
		// next visit reads the file.
		ListView listview = lv.getRefreshableView();
		View convertView = LayoutInflater.from(this).inflate(R.layout.activity_subscribe_view_top_media, null);
		imgicon = (ImageView) convertView.findViewById(R.id.img);
		txt_name = (TextView) convertView.findViewById(R.id.txt_name);
		txt_name.setText(model.getName());
		String filepath = CNApplication.SaveFilePath_IMG + MD5.md5(model.getIcon()) + ".png";
		if (FileOpt.FileIsexit(filepath)) {
			Bitmap bitmap = BitmapFactory.decodeFile(filepath);
			bitmap = BitmapOpt.small(bitmap);
			imgicon.setImageBitmap(bitmap);
		} else {
			ImageLoader.getInstance().displayImage(model.getIcon(), imgicon, CNApplication.options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// 下载完成后显示并存到本地
					if (loadedImage != null) {
						ImageView imageView = (ImageView) view;
						imageView.setImageBitmap(loadedImage);
						// The file is named from the URI the loader reports, so it matches the
						// lookup above only when that URI equals model.getIcon().
						FileOpt.saveImage(loadedImage, CNApplication.SaveFilePath_IMG, MD5.md5(imageUri) + ".png");
					}
				}
			});
		}
		// Added to the inner ListView, so it sits above the feed rows.
		listview.addHeaderView(convertView);
	}

	/**
	 * 设置数据
	 */
	private void setdata() {
		// Only notifies the adapter; the data already lives in listnews.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 向服务器请求最新数据
	 */
	private void getDataFromNetWork() {
		// Asks for 20 items sorted by id descending with no start id and the current etag. A
		// response with an empty list leaves listnews and etag as they are, and the pull indicator
		// is stopped in either case.
		TaskGetNewsList task = new TaskGetNewsList(this, new AsyncTaskBackListener<NewFragmentModel>() {
			@Override
			public void onAsyncTaskCallBack(NewFragmentModel m) {
				if (m.getList().size() > 0) {
					listnews = m.getList();
					etag = m.getEtag();
					// A refresh starts paging over from the first page.
					currentpage = 1;
					setdata();
				}
				lv.onRefreshComplete();
			}
		}, model.getOid(), "20", "id", "desc", "", etag, CNApplication.getUserID(), listnews);
		task.execute();
	}

	/**
	 * 获取更多历史数据
	 */
	private void getDataFromNetWork_gethistory() {
		// Paging needs the last item's id as a cursor, so with an empty list there is nothing to
		// page from and only the indicator is stopped. Example: with 20 items loaded, the request
		// starts after item 20's id and its results are appended as items 21 and on.
		if (listnews.size() > 0) {
			TaskGetNewsList task = new TaskGetNewsList(this, new AsyncTaskBackListener<NewFragmentModel>() {
				@Override
				public void onAsyncTaskCallBack(NewFragmentModel m) {
					if (m.getList().size() > 0) {
						listnews.addAll(m.getList());
						etag = m.getEtag();
						currentpage++;
						setdata();
					}
					lv.onRefreshComplete();
				}
			}, model.getOid(), "20", "id", "desc", listnews.get(listnews.size() - 1).getId(), "", CNApplication.getUserID(), listnews);
			task.execute();
		} else {
			lv.onRefreshComplete();
		}
	}

	// ---------------------------------data----------------------------------------------
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater myInflater = null;
		/**
		 * The font is loaded from assets once for each adapter instance and applied to the text
		 * views of every newly inflated row.
		 */
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/fonts_fz.ttf");

		@Override
		public int getCount() {
			// Reads the field live, so a reassigned or appended listnews shows on the next notify.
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a new row only when there is no recycled view to reuse; otherwise the
			// holder comes from the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				myInflater = LayoutInflater.from(Subscriber_MediaWbActivity.this);
				convertView = myInflater.inflate(R.layout.activity_news_type_info, null);
				holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
				holder.txt_from = (TextView) convertView.findViewById(R.id.txt_from);
				holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
				holder.txt_commentnum = (TextView) convertView.findViewById(R.id.txt_commentnum);

				holder.txt_zannum = (TextView) convertView.findViewById(R.id.txt_goodnum);
				holder.imgbig = (ImageView) convertView.findViewById(R.id.imgbig);
				holder.imgsmall = (ImageView) convertView.findViewById(R.id.imgsmall);
				holder.imgcommentnum = (ImageView) convertView.findViewById(R.id.imgfeedback);
				holder.imgzan = (ImageView) convertView.findViewById(R.id.imgzan);

				// 微博转发等
				holder.lin_wb = (LinearLayout) convertView.findViewById(R.id.lin_wb);
				holder.txt_wb_from = (TextView) convertView.findViewById(R.id.txt_wb_form);
				holder.txt_wb_time = (TextView) convertView.findViewById(R.id.txt_wb_time);
				holder.txt_wb_title = (TextView) convertView.findViewById(R.id.txt_wb_title);
				// 原创微博九宫格
				holder.imgbasewb1 = (ImageView) convertView.findViewById(R.id.imgbasewb1);
				holder.imgbasewb2 = (ImageView) convertView.findViewById(R.id.imgbasewb2);
				holder.imgbasewb3 = (ImageView) convertView.findViewById(R.id.imgbasewb3);
				// 转发微博内部的九宫格图片
				holder.linbasewbimg = (LinearLayout) convertView.findViewById(R.id.linbasewbimg);
				holder.imgwb1 = (ImageView) convertView.findViewById(R.id.imgwb1);
				holder.imgwb2 = (ImageView) convertView.findViewById(R.id.imgwb2);
				holder.imgwb3 = (ImageView) convertView.findViewById(R.id.imgwb3);

				// Font size is read from the app setting only when a row is inflated, so recycled
				// rows keep the size they were built with.
				holder.txt_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, CNApplication.View_newsListItemFontSize);
				holder.txt_wb_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, CNApplication.View_newsListItemFontSize);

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
			// Source ids starting with "15" use the post layouts; every other id uses the news
			// layout.
			if (model.getOid().startsWith("15")) {
				// 微博转发
				if (listnews.get(position).getRetweetend() != null) {
					holder.imgbig.setVisibility(View.GONE);
					holder.imgsmall.setVisibility(View.GONE);
					holder.lin_wb.setVisibility(View.VISIBLE);
					holder.txt_wb_from.setText("@" + listnews.get(position).getRetweetend().getUser().getNickname());
					// sendtime is a string parsed as a long, so a non-numeric value throws
					// NumberFormatException.
					holder.txt_wb_time.setText(DateOpt.LongToStr(Long.valueOf(listnews.get(position).getRetweetend().getSendtime())));
					holder.txt_wb_title.setText(listnews.get(position).getRetweetend().getText());
					holder.linbasewbimg.setVisibility(View.GONE);
					holder.imgwb1.setVisibility(View.GONE);
					holder.imgwb2.setVisibility(View.GONE);
					holder.imgwb3.setVisibility(View.GONE);
					for (int i = 0; i < listnews.get(position).getRetweetend().getPiclist().size(); i++) {
						if (i == 0) {
							holder.imgwb1.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(listnews.get(position).getRetweetend().getPiclist().get(i), holder.imgwb1,
									CNApplication.options, animateFirstListener);
						} else if (i == 1) {
							holder.imgwb2.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(listnews.get(position).getRetweetend().getPiclist().get(i), holder.imgwb2,
									CNApplication.options, animateFirstListener);
						} else if (i == 2) {
							holder.imgwb3.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(listnews.get(position).getRetweetend().getPiclist().get(i), holder.imgwb3,
									CNApplication.options, animateFirstListener);
						}
					}
				} else {
					holder.imgbig.setVisibility(View.GONE);
					holder.imgsmall.setVisibility(View.GONE);
					holder.lin_wb.setVisibility(View.GONE);
					// Original post: the thumbnail strip is shown only when at least one thumbnail
					// exists, with the same limit of three slots.
					if (listnews.get(position).getThumblist().size() > 0) {
						// 微博原创
						holder.linbasewbimg.setVisibility(View.VISIBLE);
						holder.imgbasewb1.setVisibility(View.GONE);
						holder.imgbasewb2.setVisibility(View.GONE);
						holder.imgbasewb3.setVisibility(View.GONE);
						for (int i = 0; i < listnews.get(position).getThumblist().size(); i++) {
							if (i == 0) {
								ImageLoader.getInstance().displayImage(listnews.get(position).getThumblist().get(i), holder.imgbasewb1,
										CNApplication.options, animateFirstListener);
								holder.imgbasewb1.setVisibility(View.VISIBLE);
							} else if (i == 1) {
								ImageLoader.getInstance().displayImage(listnews.get(position).getThumblist().get(i), holder.imgbasewb2,
										CNApplication.options, animateFirstListener);
								holder.imgbasewb2.setVisibility(View.VISIBLE);
							} else if (i == 2) {
								ImageLoader.getInstance().displayImage(listnews.get(position).getThumblist().get(i), holder.imgbasewb3,
										CNApplication.options, animateFirstListener);
								holder.imgbasewb3.setVisibility(View.VISIBLE);
							}
						}
					} else {
						holder.linbasewbimg.setVisibility(View.GONE);
					}
				}
			} else {
				// 非微博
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
			// 话题特殊处理,标题改为 recommendTitle
			if (model.getOid().equals("9900100"))
				holder.txt_title.setText(listnews.get(position).getRecommend_title());
			else
				holder.txt_title.setText(listnews.get(position).getTitle());
			// Ids found in the scan history are drawn grey and others black; the row click greys
			// the title right away as well.
			holder.txt_title.setTextColor(CacheScanHis.isexist(Subscriber_MediaWbActivity.this, listnews.get(position).getId()) ? Color
					.parseColor("#acacac") : Color.parseColor("#000000"));
			// An empty origin hides the source label.
			if (listnews.get(position).getOrigin().length() == 0) {
				holder.txt_from.setVisibility(View.GONE);
			} else {
				holder.txt_from.setVisibility(View.VISIBLE);
				holder.txt_from.setText(listnews.get(position).getOrigin());
			}
			holder.txt_from.setText(listnews.get(position).getOrigin());
			holder.txt_time.setText(DateOpt.LongToStr(Long.valueOf(listnews.get(position).getSendtime())));
			holder.txt_commentnum.setText(listnews.get(position).getComment_count());
			// A count of "0" or an empty count is shown as blank grey text; any other count is
			// shown in blue.
			if (listnews.get(position).getComment_count().equals("0") || listnews.get(position).getComment_count().equals("")) {
				holder.txt_commentnum.setTextColor(Color.parseColor("#9f9f9f"));
				holder.txt_commentnum.setText("");
			} else {
				holder.txt_commentnum.setTextColor(Color.parseColor("#34A9DA"));
				holder.txt_commentnum.setVisibility(View.VISIBLE);
			}
			holder.txt_zannum.setText(listnews.get(position).getRaisepNum());
			// Listeners are rebuilt on every getView and capture the current position, so a
			// recycled row always acts on the item it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Records the id before opening the detail page, so the title stays grey after
					// returning.
					CacheScanHis.saveid(Subscriber_MediaWbActivity.this, listnews.get(position).getId());
					TextView txt = (TextView) v.findViewById(R.id.txt_title);
					txt.setTextColor(Color.parseColor("#acacac"));
					Intent intent = new Intent();
					intent.setClass(Subscriber_MediaWbActivity.this, NewsDetailActivity.class);
					// Sends the whole item along with its id, the source id and the type code.
					intent.putExtra("model", (Serializable) listnews.get(position));
					// 传入新闻id
					intent.putExtra("id", listnews.get(position).getId());
					intent.putExtra("oid", model.getOid());
					intent.putExtra("typecode", listnews.get(position).getTypeCode());
					Subscriber_MediaWbActivity.this.startActivity(intent);
				}
			});
			// The comment icon and the comment count both open the same comment list.
			holder.imgcommentnum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = NewsCommentListActivity.getIntent(Subscriber_MediaWbActivity.this, listnews.get(position).getId(),
							listnews.get(position).getTypeCode(), null, null, model.getOid());
					Subscriber_MediaWbActivity.this.startActivity(intent);
				}
			});
			holder.txt_commentnum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = NewsCommentListActivity.getIntent(Subscriber_MediaWbActivity.this, listnews.get(position).getId(),
							listnews.get(position).getTypeCode(), null, null, model.getOid());
					Subscriber_MediaWbActivity.this.startActivity(intent);
				}
			});
			// If the item has a thumbnail, the first one is loaded and the share opens only when
			// that load completes, with the bitmap attached; a failed or cancelled load opens no
			// share. Without a thumbnail the share opens at once with no image.
			holder.imgzan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cleared before the share starts; the share callbacks set it again.
					isCanShare = false;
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
									public void onLoadingComplete(String imageUri, View arg1, Bitmap arg2) {
										String shareurl = listnews.get(position).getShare_url();
										UmengShareUtil.shareCommon(Subscriber_MediaWbActivity.this, true, listnews.get(position).getTitle(),
												listnews.get(position).getRecommend_title(), shareurl, arg2, new UmengShareUtil.OnShareListener() {
													@Override
													public void onComplete() {
														isCanShare = false;
													}

													@Override
													public void OnStart() {
														isCanShare = false;
													}

													@Override
													public void OnFail() {
														isCanShare = true;
													}

													@Override
													public void onCancel() {
														isCanShare = true;
													}
												}, mAuthInfo, mSsoHandler);
									}

									@Override
									public void onLoadingCancelled(String arg0, View arg1) {
									}
								});
					} else {
						String shareurl = listnews.get(position).getShare_url();
						UmengShareUtil.shareCommon(Subscriber_MediaWbActivity.this, true, listnews.get(position).getTitle(), listnews.get(position)
								.getRecommend_title(), shareurl, null, new UmengShareUtil.OnShareListener() {
							@Override
							public void onComplete() {
								isCanShare = false;
							}

							@Override
							public void OnStart() {
								isCanShare = false;
							}

							@Override
							public void OnFail() {
								isCanShare = true;
							}

							@Override
							public void onCancel() {
								isCanShare = true;
							}
						}, mAuthInfo, mSsoHandler);
					}
				}
			});
			// An empty listener still makes the count clickable, so taps on it are taken by the
			// count and do not open the row.
			holder.txt_zannum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			return convertView;
		}

		/**
		 * Holds one row's views: the news parts, the retweet block with its three image slots, and
		 * the original post's thumbnail strip with its three slots.
		 */
		class ViewHolder {
			TextView txt_title;
			TextView txt_from;
			TextView txt_time;
			TextView txt_commentnum;
			TextView txt_zannum;
			ImageView imgbig;
			ImageView imgsmall;
			ImageView imgcommentnum;
			ImageView imgzan;
			// 关于微博
			LinearLayout lin_wb;
			TextView txt_wb_from;
			TextView txt_wb_time;
			TextView txt_wb_title;
			// 微博底部的九宫格
			LinearLayout linbasewbimg;
			ImageView imgbasewb1;
			ImageView imgbasewb2;
			ImageView imgbasewb3;
			// 转发微博内部的九宫格
			ImageView imgwb1;
			ImageView imgwb2;
			ImageView imgwb3;
		}
	}

	/**
	 * 实现ImageLoader监听器，动画显示图片 也可使用ImageLoader预置的图片显示监听器
	 * SimpleImageLoadingListener（displayImage(url, ivIcon,
	 * CNApplication.options, listener);）
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		// 用于存储已经显示过的图片
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		/**
		 * displayedImages is static, so it is shared by every listener instance for the life of
		 * the process; each URI fades in over 500 ms the first time it loads and is then recorded,
		 * and later loads of the same URI show without the fade.
		 */
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// 图片显示动画
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * 实现KeyEvent监听器(点击Back时关闭页面)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first Back press finishes the page; repeated key events from a held key and all other
		// keys go to the default handling.
		boolean bol = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			bol = true;
		} else {
			bol = super.onKeyDown(keyCode, event);
		}
		return bol;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rechecked on every resume, so a subscription made while away hides the button.
		ischeck = UtilSubscription.isSub(NewsTabAdapter.titles, model.getOid());
		// The button is hidden only for a logged-in user on a subscribed source or the "1100100"
		// id; a logged-out user always sees it, and tapping it leads to login.
		if ((ischeck || model.getOid().equals("1100100")) && CNApplication.userModel != null) {
			top_right_btn.setVisibility(View.GONE);
		} else {
			top_right_btn.setVisibility(View.VISIBLE);
			top_right_btn.setImageResource(R.drawable.icon_dy2);
		}
	}

	/**
	 * 订阅该媒体
	 */
	private void getDataFromNetWork(String oid, String type) {
		// A non-cancelable progress dialog blocks input until the task calls back.
		m_pDialog = new ProgressDialog(Subscriber_MediaWbActivity.this);
		m_pDialog.setCancelable(false);
		m_pDialog.setMessage("");
		m_pDialog.show();

		TaskOperateSubscription task = new TaskOperateSubscription(this, new AsyncTaskBackListener<CodeMsg>() {
			@Override
			public void onAsyncTaskCallBack(CodeMsg m) {
				if (m_pDialog != null && m_pDialog.isShowing()) {
					m_pDialog.dismiss();
				}
				// A code starting with "1" counts as success: the button is hidden and the model
				// is stored in the local subscription database. Any non-null response shows its
				// code as a toast.
				if (m != null && m.getCode().startsWith("1")) {
					// 刷新页面
					top_right_btn.setVisibility(View.GONE);
					DBSubscription_my db = new DBSubscription_my(Subscriber_MediaWbActivity.this);
					db.insertData(model);
				}
				if (m != null) {
					CodeToast.showToast(Subscriber_MediaWbActivity.this, m.getCode());
				}
			}
		}, CNApplication.getUserID(), oid, "1");
		task.execute();
	}
}
