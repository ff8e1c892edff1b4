/*
 * Shows the feed of one media account in a pull-to-refresh list, under a header with the account's
 * icon and name, and lets a logged-in user subscribe to or unsubscribe from it. The account
 * arrives as the serializable "model" extra. onCreate shows the cached list for its oid, then
 * requests the newest 20 items, and pulling up appends more items anchored on the last item's id.
 * listnews, etag and currentpage are shared by both loaders and by the adapter, which reads
 * listnews directly on each bind. onResume sets the subscribe button label, and the button's
 * request callback updates ischeck and the local subscription table.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.fragment.NewsTabAdapter;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.BitmapOpt;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.common.FileOpt;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.database.DBSubscription_my;
import com.fenlalio.news.localdata.CacheNew;
import com.fenlalio.news.localdata.CacheScanHis;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelSubscriber;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.TaskGetNewsList;
import com.fenlalio.news.task.TaskOperateSubscription;
import com.fenlalio.news.util.UtilShare;
import com.fenlalio.news.util.UtilSubscription;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

//媒体号 微博
public class Subscriber_MediaWbActivity extends BaseActivity {
	/**
	 * A new dialog is created for each subscription toggle and is dismissed in that request's
	 * callback.
	 */
	private LoadingDialog m_Dialog;

	/**
	 * The scroll listener toggles this bar: it slides in once the list scrolls past the header and
	 * hides again near the top.
	 */
	private RelativeLayout rltop;
	private TextView top_text;
	private ImageView top_left_btn;
	private TextView top_right_btn;

	/**
	 * The oid of this account keys the cache, both news requests, the row style and the
	 * subscription call, so the activity needs this extra to be present.
	 */
	private ModelSubscriber model;
	private PullToRefreshListView lv;
	private MyAdapter adapter;

	private ImageView imgicon;
	private TextView txt_name;

	/**
	 * This list backs the adapter. A refresh replaces it, a history load extends it, and onCreate
	 * first fills it from the cache.
	 */
	private List<NewModel> listnews = new ArrayList<NewModel>();

	/**
	 * The etag from the last non-empty newest-first response is sent with the next refresh.
	 * History requests send "" but still overwrite it with their response's etag.
	 */
	private String etag = "";
	/**
	 * It is reset to 1 by each non-empty refresh and incremented by each non-empty history page.
	 */
	private int currentpage = 0;

	/**
	 * This flag says whether the current user is subscribed. onResume sets it from the tab titles,
	 * and a successful toggle updates it. It decides whether the button sends "0" or "1".
	 */
	private boolean ischeck = false;

	private SsoHandler mSsoHandler;
	private AuthInfo mAuthInfo;



	/**
	 * A single shared instance fades in images that are displayed for the first time.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe_info_media_wb);
		// Builds the auth configuration (app key, redirect URL and requested scopes) that the SSO
		// handler on the next line takes.
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback", "email,direct_messages_read,direct_messages_write," +
				"friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(Subscriber_MediaWbActivity.this, mAuthInfo);
		// The extra must hold a ModelSubscriber, because later steps dereference it directly.
		model = (ModelSubscriber) getIntent().getSerializableExtra("model");

		// initview must run first: it wires the adapter and builds the header from model. The
		// cached list assigned next is what the adapter counts until the network result arrives.
		initview();
		listnews = CacheNew.getList(this, model.getOid());
		// This no-argument overload loads the newest items. The two-argument overload with the
		// same name toggles the subscription instead.
		getDataFromNetWork();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The share SDK only learns the outcome of platform screens started by UtilShare.newshare
		// through this forwarding, so shareListener's callbacks depend on it.
		super.onActivityResult(requestCode, resultCode, data);

		// 将结果转交给分享 SDK 处理

		UMShareAPI.get(Subscriber_MediaWbActivity.this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	private void initview() {
		rltop = (RelativeLayout) findViewById(R.id.rltop);
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		// The title is left at its layout default when the model or its name is null.
		if (null != model && null != model.getName()) {
			top_text.setText(model.getName());
		}
		top_left_btn.setImageResource(R.drawable.arrow_left2);
		top_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		top_right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no logged-in user, the button opens the login screen. Otherwise it sends
				// "0" (cancel) when ischeck is set and "1" when it is not, through the
				// two-argument overload.
				if (CNApplication.userModel == null) {
					Intent intent = new Intent();
					intent.setClass(Subscriber_MediaWbActivity.this,LoginActivity.class);
					startActivity(intent);
				} else {
					if (ischeck) {
						getDataFromNetWork(model.getOid(), "0");
					} else {
						getDataFromNetWork(model.getOid(), "1");
					}
				}
			}
		});

		// The header is added before setAdapter, because older ListView versions reject
		// addHeaderView once an adapter is set.
		lv = (PullToRefreshListView)findViewById(R.id.listview);
		sethead();

		// BOTH enables pull-down and pull-up. The refresh listener tells them apart by the current
		// mode.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new MyAdapter();
		lv.setAdapter(adapter);
		setdata();

		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// The "last updated" label shows the current date and time in abbreviated form.
				String label = DateUtils.formatDateTime(
						Subscriber_MediaWbActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Pulling from the start replaces the list with the newest items. Pulling from the
				// end appends more items after the last one shown.
				if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					getDataFromNetWork();
				} else {
					if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
						getDataFromNetWork_gethistory();
					}
				}
			}
		});

		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {
				// Header views count in firstVisibleItem, so the bar appears only once index 2 or
				// later is at the top. The visibility checks keep the animation from restarting on
				// every scroll callback.
				if (firstVisibleItem >= 2) {
					if (rltop.getVisibility() == View.GONE) {
						rltop.setVisibility(View.VISIBLE);
						rltop.setAnimation(Common.getTranslateAnimationUptoDown());
					}
				} else {
					if (rltop.getVisibility() == View.VISIBLE) {
						// The animation is attached while the bar is still visible, before it is
						// set to GONE.
						rltop.setAnimation(Common.getTranslateAnimationDownToUp());
						rltop.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	private void sethead() {
		ListView rlv = lv.getRefreshableView();
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.activity_subscribe_view_top_media,null);
		imgicon = (ImageView) view.findViewById(R.id.img);
		txt_name = (TextView) view.findViewById(R.id.txt_name);
		txt_name.setText(model.getName());
		String imgbaseUrl = model.getIcon();
		// The icon is cached on disk as the MD5 of its URL plus ".png". The download branch writes
		// that same name, so the next open finds the local file.
		String imgName = MD5.md5(imgbaseUrl);
		String savePath = CNApplication.SaveFilePath_IMG + imgName + ".png";//本地缓存的图标文件
		if (FileOpt.FileIsexit(savePath)) {
			Bitmap bmp = BitmapFactory.decodeFile(savePath);
			bmp = BitmapOpt.small(bmp);
			imgicon.setImageBitmap(bmp);
		} else {
			// On a cache miss the icon is downloaded, shown, and saved under the name checked
			// above.
			ImageLoader.getInstance().displayImage(model.getIcon(), imgicon, CNApplication.options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (loadedImage != null) {
						((ImageView) view).setImageBitmap(loadedImage);
						FileOpt.saveImage(loadedImage, CNApplication.SaveFilePath_IMG, MD5.md5(imageUri) + ".png");
					}
				}
			});
		}
		rlv.addHeaderView(view);
	}

	/**
	 * Only a notify is needed, because the adapter reads the listnews field live, including after
	 * it is reassigned.
	 */
	private void setdata() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Requests 20 items ordered by id descending, with an empty last-id argument and the stored
	 * etag, for this oid and the current user.
	 */
	private void getDataFromNetWork() {
		TaskGetNewsList task = new TaskGetNewsList(Subscriber_MediaWbActivity.this, new AsyncTaskBackListener<NewFragmentModel>() {
			@Override
			public void onAsyncTaskCallBack(NewFragmentModel nfmodel) {
				// An empty response keeps the current list (possibly the cached one) and the etag.
				// The refresh indicator is stopped in both cases.
				if (nfmodel.getList().size() > 0) {
					listnews = nfmodel.getList();
					etag = nfmodel.getEtag();
					currentpage = 1;
					setdata();
				}
				lv.onRefreshComplete();
			}
		}, model.getOid(), "20", "id", "desc", "", etag, CNApplication.getUserID());
		task.execute();
	}

	/**
	 * A history load needs the last item's id as its anchor. With an empty list there is nothing
	 * to anchor on, so the code only stops the indicator.
	 */
	private void getDataFromNetWork_gethistory() {
		if (listnews.size() > 0) {
			TaskGetNewsList task = new TaskGetNewsList(Subscriber_MediaWbActivity.this,
					new AsyncTaskBackListener<NewFragmentModel>() {
						@Override
						public void onAsyncTaskCallBack(NewFragmentModel nfmodel) {
							if (nfmodel.getList().size() > 0) {
								// New items go after the existing ones. For example, 20 shown plus
								// 20 returned gives 40, and currentpage goes from 1 to 2.
								listnews.addAll(nfmodel.getList());
								etag = nfmodel.getEtag();
								currentpage++;
								setdata();
							}
							lv.onRefreshComplete();
						}
					}, model.getOid(), "20", "id", "desc", listnews.get(listnews.size() - 1).getId(), "", CNApplication.getUserID());
			task.execute();
		} else {
			lv.onRefreshComplete();
		}
	}

	/**
	 * The adapter binds each NewModel in listnews to a row. The row style depends on the account's
	 * oid and on the item's retweet and scale fields.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater myInflater = null;

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder viewHolder;
			// Child views are looked up once per inflated row and kept in the ViewHolder. The font
			// size is applied only at inflation, so recycled rows keep the size they were created
			// with.
			if (convertView == null) {
				viewHolder = new ViewHolder();

				myInflater = LayoutInflater.from(Subscriber_MediaWbActivity.this);
				convertView = myInflater.inflate(R.layout.activity_news_type_info,null);

				viewHolder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
				viewHolder.txt_from = (TextView) convertView.findViewById(R.id.txt_from);
				viewHolder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
				viewHolder.txt_commentnum = (TextView) convertView.findViewById(R.id.txt_commentnum);
				viewHolder.txt_zannum = (TextView) convertView.findViewById(R.id.txt_goodnum);
				viewHolder.imgbig = (ImageView) convertView.findViewById(R.id.imgbig);
				viewHolder.imgsmall = (ImageView) convertView.findViewById(R.id.imgsmall);
				viewHolder.imgcommentnum = (ImageView) convertView.findViewById(R.id.imgfeedback);
				viewHolder.imgzan = (ImageView) convertView.findViewById(R.id.imgzan);

				viewHolder.lin_wb = (LinearLayout) convertView.findViewById(R.id.lin_wb);
				viewHolder.txt_wb_from = (TextView) convertView.findViewById(R.id.txt_wb_form);
				viewHolder.txt_wb_time = (TextView) convertView.findViewById(R.id.txt_wb_time);
				viewHolder.txt_wb_title = (TextView) convertView.findViewById(R.id.txt_wb_title);
				viewHolder.imgbasewb1 = (ImageView) convertView.findViewById(R.id.imgbasewb1);
				viewHolder.imgbasewb2 = (ImageView) convertView.findViewById(R.id.imgbasewb2);
				viewHolder.imgbasewb3 = (ImageView) convertView.findViewById(R.id.imgbasewb3);
				viewHolder.linbasewbimg = (LinearLayout) convertView.findViewById(R.id.linbasewbimg);
				viewHolder.imgwb1 = (ImageView) convertView.findViewById(R.id.imgwb1);
				viewHolder.imgwb2 = (ImageView) convertView.findViewById(R.id.imgwb2);
				viewHolder.imgwb3 = (ImageView) convertView.findViewById(R.id.imgwb3);

				viewHolder.txt_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, CNApplication.View_newsListItemFontSize);
				viewHolder.txt_wb_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, CNApplication.View_newsListItemFontSize);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			//oid 以 15 开头的媒体号按微博样式显示
			if (model.getOid().startsWith("15")) {
				//转发的微博
				if (listnews.get(position).getRetweetend() != null) {

					// A retweeted post hides the thumbnails and shows the nested block with
					// "@nickname", time and text. All three picture slots are reset to GONE first,
					// because a recycled row may still show an earlier row's pictures.
					viewHolder.imgbig.setVisibility(View.GONE);
					viewHolder.imgsmall.setVisibility(View.GONE);
					viewHolder.lin_wb.setVisibility(View.VISIBLE);
					viewHolder.txt_wb_from.setText("@" + listnews.get(position).getRetweetend().getUser().getNickname());
					// sendtime must be a numeric string for Long.valueOf. DateOpt.LongToStr
					// formats the parsed value.
					viewHolder.txt_wb_time.setText(DateOpt.LongToStr(Long.valueOf(listnews.get(position).getRetweetend().getSendtime())));
					viewHolder.txt_wb_title.setText(listnews.get(position).getRetweetend().getText());

					viewHolder.linbasewbimg.setVisibility(View.GONE);
					viewHolder.imgwb1.setVisibility(View.GONE);
					viewHolder.imgwb2.setVisibility(View.GONE);
					viewHolder.imgwb3.setVisibility(View.GONE);

					// Only the first three pictures are shown. For example, 2 pictures show imgwb1
					// and imgwb2 with imgwb3 left gone, and 5 pictures show the first three.
					for (int i = 0; i < listnews.get(position).getRetweetend().getPiclist().size(); i++) {
						if (i == 0) {
							viewHolder.imgwb1.setVisibility(View.VISIBLE);
							imageLoader.getInstance().displayImage(listnews.get(position).getRetweetend().getPiclist().get(i), viewHolder.imgwb1, CNApplication.options, animateFirstListener);
						} else if (i == 1) {
							viewHolder.imgwb2.setVisibility(View.VISIBLE);
							imageLoader.getInstance().displayImage(listnews.get(position).getRetweetend().getPiclist().get(i), viewHolder.imgwb2, CNApplication.options, animateFirstListener);
						} else if (i == 2) {
							viewHolder.imgwb3.setVisibility(View.VISIBLE);
							imageLoader.getInstance().displayImage(listnews.get(position).getRetweetend().getPiclist().get(i), viewHolder.imgwb3, CNApplication.options, animateFirstListener);
						}
					}
				} else {
					//非转发的微博
					viewHolder.imgbig.setVisibility(View.GONE);
					viewHolder.imgsmall.setVisibility(View.GONE);
					viewHolder.lin_wb.setVisibility(View.GONE);

					// An original post shows its own thumbnails in the base image row, capped at
					// three in the same way. With no thumbnails the whole row is hidden.
					if (listnews.get(position).getThumblist().size() > 0) {
						viewHolder.linbasewbimg.setVisibility(View.VISIBLE);

						viewHolder.imgbasewb1.setVisibility(View.GONE);
						viewHolder.imgbasewb2.setVisibility(View.GONE);
						viewHolder.imgbasewb3.setVisibility(View.GONE);

						for (int i = 0; i < listnews.get(position).getThumblist().size(); i++) {
							if (i == 0) {
								imageLoader.getInstance().displayImage(listnews.get(position).getThumblist().get(i), viewHolder.imgbasewb1, CNApplication.options, animateFirstListener);
								viewHolder.imgbasewb1.setVisibility(View.VISIBLE);
							} else if (i == 1) {
								imageLoader.getInstance().displayImage(listnews.get(position).getThumblist().get(i), viewHolder.imgbasewb2, CNApplication.options, animateFirstListener);
								viewHolder.imgbasewb2.setVisibility(View.VISIBLE);
							} else if (i == 2) {
								imageLoader.getInstance().displayImage(listnews.get(position).getThumblist().get(i), viewHolder.imgbasewb3, CNApplication.options, animateFirstListener);
								viewHolder.imgbasewb3.setVisibility(View.VISIBLE);
							}
						}
					} else {
						viewHolder.linbasewbimg.setVisibility(View.GONE);
					}
				}
			}
			//其他媒体号情况的缩略图
			else {
				//初始化缩略图显示
				viewHolder.imgbig.setVisibility(View.VISIBLE);
				// The weibo views are cleared and hidden so that only the thumbnail layout chosen
				// below applies to this row.
				viewHolder.imgsmall.setVisibility(View.VISIBLE);
				viewHolder.lin_wb.setVisibility(View.GONE);
				viewHolder.txt_wb_from.setText("");
				viewHolder.txt_wb_time.setText("");
				viewHolder.txt_wb_title.setText("");

				viewHolder.linbasewbimg.setVisibility(View.GONE);
				viewHolder.imgwb1.setVisibility(View.GONE);
				viewHolder.imgwb2.setVisibility(View.GONE);
				viewHolder.imgwb3.setVisibility(View.GONE);

				// Scale "1" uses the big image and scale "2" the small one, each showing the first
				// thumbnail. Any other value shows neither, and a chosen view is hidden again when
				// there are no thumbnails.
				if (listnews.get(position).getScale().equals("1")) {
					viewHolder.imgbig.setVisibility(View.VISIBLE);
					viewHolder.imgsmall.setVisibility(View.GONE);

					if (listnews.get(position).getThumblist().size() > 0) {
						imageLoader.getInstance().displayImage(listnews.get(position).getThumblist().get(0), viewHolder.imgbig, CNApplication.options, animateFirstListener);
					} else {
						viewHolder.imgbig.setVisibility(View.GONE);
					}
				} else {
					if (listnews.get(position).getScale().equals("2")) {
						viewHolder.imgbig.setVisibility(View.GONE);
						viewHolder.imgsmall.setVisibility(View.VISIBLE);

						if (listnews.get(position).getThumblist().size() > 0) {
							imageLoader.getInstance().displayImage(listnews.get(position).getThumblist().get(0), viewHolder.imgsmall, CNApplication.options, animateFirstListener);
						} else {
							viewHolder.imgsmall.setVisibility(View.GONE);
						}
					} else {
						viewHolder.imgbig.setVisibility(View.GONE);
						viewHolder.imgsmall.setVisibility(View.GONE);
					}
				}
			}

			// For this oid the row title comes from recommend_title instead of title.
			if (model.getOid().equals("9900100")) {
				viewHolder.txt_title.setText(listnews.get(position).getRecommend_title());
			} else {
				viewHolder.txt_title.setText(listnews.get(position).getTitle());
			}
			// Titles of items whose id is stored in CacheScanHis are drawn grey. The click handler
			// below stores the id.
			if (CacheScanHis.isexist(Subscriber_MediaWbActivity.this, listnews.get(position).getId())) {
				viewHolder.txt_title.setTextColor(Color.parseColor("#acacac"));
			} else {
				viewHolder.txt_title.setTextColor(Color.parseColor("#000000"));
			}

			// An empty origin hides the source text.
			if (listnews.get(position).getOrigin().length() == 0) {
				viewHolder.txt_from.setVisibility(View.GONE);
			} else {
				viewHolder.txt_from.setVisibility(View.VISIBLE);
				viewHolder.txt_from.setText(listnews.get(position).getOrigin());
			}
			viewHolder.txt_from.setText(listnews.get(position).getOrigin());
			viewHolder.txt_time.setText(DateOpt.LongToStr(Long.valueOf(listnews.get(position).getSendtime())));
			viewHolder.txt_commentnum.setText(listnews.get(position).getComment_count());

			// A count of "0" or "" is cleared and drawn grey, and any other count is drawn blue.
			if (listnews.get(position).getComment_count().equals("0") || listnews.get(position).getComment_count().equals("")) {
				viewHolder.txt_commentnum.setTextColor(Color.parseColor("#9f9f9f"));
				viewHolder.txt_commentnum.setText("");
			} else {
				viewHolder.txt_commentnum.setTextColor(Color.parseColor("#34A9DA"));
				viewHolder.txt_commentnum.setVisibility(View.VISIBLE);
			}

			viewHolder.txt_zannum.setText(listnews.get(position).getRaisepNum());

			// Each bind attaches a new listener that captures this position. The title is greyed
			// directly on the clicked view, with no adapter notify. The detail screen receives the
			// item, its id, the account oid and the type code.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CacheScanHis.saveid(Subscriber_MediaWbActivity.this, listnews.get(position).getId());
					((TextView)view.findViewById(R.id.txt_title)).setTextColor(Color.parseColor("#acacac"));

					Intent tonews = new Intent();
					tonews.setClass(Subscriber_MediaWbActivity.this, NewDetailActivity.class);
					tonews.putExtra("model", (Serializable) listnews.get(position));
					tonews.putExtra("id", listnews.get(position).getId());
					tonews.putExtra("oid", model.getOid());
					tonews.putExtra("typecode", listnews.get(position).getTypeCode());
					startActivity(tonews);
				}
			});

			// Tapping this icon shares the item's title, recommend title and share URL, together
			// with its first thumbnail or "" when there is none. The outcome reaches shareListener
			// through onActivityResult.
			viewHolder.imgzan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					isCanShare = false;
					//有缩略图时分享第一张缩略图
					if (listnews.get(position).getThumblist().size() > 0) {
						UtilShare.newshare(Subscriber_MediaWbActivity.this, listnews.get(position).getTitle(), listnews.get(position).getRecommend_title(), listnews.get(position).getShare_url(), listnews.get(position).getThumblist().get(0), shareListener);
					} else {
						UtilShare.newshare(Subscriber_MediaWbActivity.this, listnews.get(position).getTitle(), listnews.get(position).getRecommend_title(), listnews.get(position).getShare_url(), "", shareListener);
					}
				}
			});

			viewHolder.txt_zannum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public int getCount() {
			return listnews.size();
		}

		@Override
		public Object getItem(int position) {
			// This returns the position itself, boxed as an Integer, and not the NewModel at that
			// position.
			return position;
		}

		/**
		 * The ViewHolder groups the plain news views with the weibo block (lin_wb, retweet
		 * pictures imgwb1 to imgwb3) and the base picture row (linbasewbimg, imgbasewb1 to
		 * imgbasewb3).
		 */
		class ViewHolder{
			TextView txt_title;
			TextView txt_from;
			TextView txt_time;
			TextView txt_commentnum;
			TextView txt_zannum;

			ImageView imgbig;
			ImageView imgsmall;
			ImageView imgcommentnum;
			ImageView imgzan;
			//wb part
			LinearLayout lin_wb;
			TextView txt_wb_from;
			TextView txt_wb_time;
			TextView txt_wb_title;

			ImageView imgbasewb1;
			ImageView imgbasewb2;
			ImageView imgbasewb3;

			LinearLayout linbasewbimg;

			ImageView imgwb1;
			ImageView imgwb2;
			ImageView imgwb3;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event finishes the activity. Repeated events from holding the
		// key go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * The list is static, so every listener instance shares it for the life of the process. It
		 * is synchronized because load callbacks may arrive from several image loads, and it grows
		 * by one entry per distinct URI.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URI fades in over 500 ms only on its first completed load. A second row
				// showing the same URI appears without the fade.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs after onCreate and on every return, for example back from LoginActivity, so
		// the label follows the current login and subscription state.
		ischeck = UtilSubscription.isSub(NewsTabAdapter.titles, model.getOid());
		// The label reads "订阅" when no user is logged in, or when the account is not subscribed
		// and its oid is not "1100100". Otherwise it reads "取消订阅". For example, a logged-in user
		// viewing oid "1100100" sees "取消订阅".
		if ((!ischeck && !model.getOid().equals("1100100")) || CNApplication.userModel == null) {
			top_right_btn.setVisibility(View.VISIBLE);
			top_right_btn.setText("订阅");
		} else {
			top_right_btn.setVisibility(View.VISIBLE);
			top_right_btn.setText("取消订阅");
		}
	}

	/**
	 * The non-cancelable loading dialog blocks further taps until the callback dismisses it. type
	 * "1" subscribes and "0" unsubscribes this oid for the current user.
	 */
	private void getDataFromNetWork(String oid, final String type) {
		m_Dialog = new LoadingDialog(this);
		m_Dialog.setCancelable(false);
		m_Dialog.setMessage("请稍候");
		m_Dialog.show();

		TaskOperateSubscription task = new TaskOperateSubscription(Subscriber_MediaWbActivity.this
				, new AsyncTaskBackListener<CodeMsg>() {
			@Override
			public void onAsyncTaskCallBack(CodeMsg data) {
				if(m_Dialog != null && m_Dialog.isShowing()){
					m_Dialog.dismiss();
				}
				if (data != null) {
					// A code starting with "1" counts as success. The label, ischeck and the local
					// table (insert of the model, or delete by oid) then change to match type.
					if (data.getCode().startsWith("1")) {
						if (type.equals("1")) {
							top_right_btn.setText("取消订阅");
						} else {
							top_right_btn.setText("订阅");
						}

						if (type.equals("1")) {
							ischeck = true;
							DBSubscription_my subscription = new DBSubscription_my(Subscriber_MediaWbActivity.this);
							subscription.insertData(model);
						} else {
							ischeck = false;
							DBSubscription_my subscription = new DBSubscription_my(Subscriber_MediaWbActivity.this);
							subscription.deletebyoid(model.getOid());
						}
					}
				}
				// Any non-null result, success or not, is reported through CodeToast with its
				// code. A null result only dismisses the dialog.
				if (data != null) {
					CodeToast.showToast(Subscriber_MediaWbActivity.this, data.getCode());
				}
			}
		}, CNApplication.getUserID(), oid, type);
		task.execute();
	}

	private boolean isCanShare = true;

	/**
	 * shareListener reports the share outcome in a long toast: success, failure with the exception
	 * message, or cancel. The start callback does nothing.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		/**
		 * @param share_media 平台名称
		 * @descrption 分享开始的回调
		 */
		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}

		/**
		 * @param platform 平台类型
		 * @descrption 分享成功的回调
		 */
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(Subscriber_MediaWbActivity.this, "成功了", Toast.LENGTH_LONG).show();
		}

		/**
		 * @param platform 平台类型
		 * @param t          错误原因
		 * @descrption 分享失败的回调
		 */
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(Subscriber_MediaWbActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
		}

		/**
		 * @param platform 平台类型
		 * @descrption 分享取消的回调
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(Subscriber_MediaWbActivity.this, "取消了", Toast.LENGTH_LONG).show();
		}
	};
}
