/*
 * Shows the article feed of one subscription source and lets a signed-in user subscribe to it or
 * unsubscribe from it. onCreate first fills the list from the local cache for the source's oid,
 * then asks the server for the newest page. Pulling down replaces the list with that page, and
 * pulling up appends older pages by using minid as a cursor. Network results land in listnews and
 * are flattened into the listnewitem rows that Adapter_tuijian draws, one or two articles per row.
 * The subscription toggle keeps ischeck, the button label and the local subscription table in
 * step, and finish() reports ischeck back to the caller.
 */
package com.fenlalio.news.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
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
import com.fenlalio.news.model.ModelNewItem;
import com.fenlalio.news.model.ModelSubscriber;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.TaskGetNewsList;
import com.fenlalio.news.task.TaskOperateSubscription;
import com.fenlalio.news.util.UtilNewsListData;
import com.fenlalio.news.util.UtilSubscription;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Subscriber_MediaActivity extends BaseActivity {

	/**
	 * Subscriber passed in through the "model" intent extra; its oid keys the cache lookup, every
	 * feed request, the subscription rows and the extras sent to the detail screen.
	 */
	private ModelSubscriber model;

	private TextView top_text, txt_name;

	private ImageView top_left_btn, imgicon;


	private TextView top_right_btn;

	private PullToRefreshListView lv;

	/**
	 * Raw articles as returned by the server or cache; listnewitem below is derived from them and
	 * is always replaced or appended together with this list.
	 */
	private List<NewModel> listnews = new ArrayList<NewModel>();
	private List<ModelNewItem> listnewitem = new ArrayList<ModelNewItem>();

	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;

	/**
	 * A new dialog is created for each subscription request and dismissed in that request's
	 * callback.
	 */
	private LoadingDialog m_Dialog;

	/**
	 * Floating top bar that the scroll listener shows once the header has scrolled away and hides
	 * again near the top.
	 */
	private RelativeLayout rltop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe_info_media);

		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"http://sns.whalecloud.com/sina2/callback",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(this, mAuthInfo);
		// Read before initview because sethead and the adapter dereference model while building
		// the views.
		model = (ModelSubscriber) getIntent().getSerializableExtra("model");

		initview();

		// Cached articles are shown at once, so the screen has content before the network answers.
		listnews = CacheNew.getList(this, model.getOid());
		listnewitem = UtilNewsListData.getListDYY2(listnews, true);

		// minid is the paging cursor that getDataFromNetWork_gethistory sends to fetch items older
		// than those already loaded.
		minid = UtilNewsListData.getminId(listnews, listnewitem);
		
		
		getDataFromNetWork();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	private void initview() {
		rltop = (RelativeLayout) findViewById(R.id.rltop);
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);

		// Only this title is null-checked; sethead reads the name and icon of model without a
		// check.
		if (model != null && model.getName() != null)
			top_text.setText(model.getName());
		
		top_left_btn.setImageResource(R.drawable.arrow_left2);
		top_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Signed-out users are sent to the login screen; otherwise the request flips the current
		// state, so type "0" is sent while subscribed and "1" while not.
		top_right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CNApplication.userModel == null) {
					Intent intent = new Intent();
					intent.setClass(Subscriber_MediaActivity.this,
							LoginActivity.class);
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

		lv = (PullToRefreshListView) findViewById(R.id.listview);
		// The header is added before setAdapter, which older ListView versions require for header
		// views to appear.
		sethead();
		// BOTH enables pull-down to refresh the newest page and pull-up to load older pages;
		// onRefresh tells them apart by the current mode.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setAdapter(adapter = new Adapter_tuijian());

		// Draws whatever onCreate has loaded so far; the adapter reads the lists directly, so only
		// a notify is needed.
		setdata();

		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						Subscriber_MediaActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull from the start reloads the first page; pull from the end pages backwards
				// from minid.
				if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					getDataFromNetWork();
				} else if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					getDataFromNetWork_gethistory();
				}
			}
		});
		

		
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int position, int count,
					int total) {

				// position is the first visible index, which counts the header rows, so 2 or more
				// means the subscriber header has scrolled out of view and the top bar is shown.
				if (position >= 2) {

					if (rltop.getVisibility() == View.GONE) {
						rltop.setVisibility(View.VISIBLE);
						// Visibility is checked first so the slide animation runs only on a real
						// change, not on every scroll callback.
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

	private void sethead() {
		ListView actualListView = lv.getRefreshableView();
		// inflate the headview
		View headView = LayoutInflater.from(this).inflate(
				R.layout.activity_subscribe_view_top_media, null);
		
		imgicon = (ImageView)headView.findViewById(R.id.img);
		txt_name = (TextView)headView.findViewById(R.id.txt_name);
		
		txt_name.setText(model.getName());
		
		// Icons are cached on disk under the MD5 of their URL plus ".cnc", so a second visit
		// decodes the file instead of downloading.
		String imgpath = CNApplication.SaveFilePath_IMG
				+ MD5.md5(model.getIcon()) + ".cnc";
		if (FileOpt.FileIsexit(imgpath)) {
			Bitmap bitmap = BitmapFactory.decodeFile(imgpath);
			// The decoded file is passed through BitmapOpt.small before display; a network-loaded
			// icon is shown as loaded.
			bitmap = BitmapOpt.small(bitmap);
			imgicon.setImageBitmap(bitmap);
		} else {
			// On a cache miss the image loader fetches the icon, and the listener also writes it
			// to disk.
			ImageLoader.getInstance().displayImage(model.getIcon(), imgicon, CNApplication.options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					if (loadedImage != null) {
						ImageView imageView = (ImageView) view;
						imageView.setImageBitmap(loadedImage);
						// imageUri equals model.getIcon() here, so the saved name matches the path
						// checked above on the next visit.
						FileOpt.saveImage(loadedImage,
									  CNApplication.SaveFilePath_IMG , MD5.md5(imageUri)+ ".cnc");
					}
				}
			});
		}
		
		actualListView.addHeaderView(headView);
	}

	private Adapter_tuijian adapter;

	/**
	 * Refreshes the list from listnewitem; callers must update the lists before calling.
	 */
	private void setdata() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Tag from the last response; it is sent only with first-page requests, and both first-page
	 * and older-page responses replace it.
	 */
	private String etag = "";

	/**
	 * Cursor for older pages, recomputed from the loaded lists after cache load and refresh, and
	 * from the new page alone after an append.
	 */
	private String minid = "";

	/**
	 * Counts loaded pages: reset to 1 by a refresh and raised by one for each non-empty older
	 * page.
	 */
	private int currentpage = 0;

	/**
	 * Requests 20 items for this oid ordered by id descending, with no cursor and the current
	 * etag. A non-empty result replaces both lists and resets minid, etag and the page count; an
	 * empty result leaves the shown list as it was.
	 */
	private void getDataFromNetWork() {
		TaskGetNewsList task = new TaskGetNewsList(this,
				new AsyncTaskBackListener<NewFragmentModel>() {
					@Override
					public void onAsyncTaskCallBack(NewFragmentModel model) {
						if (model.getList().size() > 0) {
							listnews = model.getList();
							listnewitem = UtilNewsListData.getListDYY2(
									model.getList(), true);
							minid = UtilNewsListData.getminId(listnews,
									listnewitem);
							etag = model.getEtag();
							currentpage = 1;
							setdata();
						}

						// Called on every callback, whether or not data arrived, so the pull
						// indicator never stays spinning after a response.
						lv.onRefreshComplete();

					}
				}, model.getOid(), "20", "id", "desc", "", etag,
				CNApplication.getUserID());
		task.execute();

	}

	/** *********************************************************** **/
	/** Data Load Methods **/

	private void getDataFromNetWork_gethistory() {
		// Without loaded articles there is no cursor to page from, so the pull is just ended.
		if (listnews.size() > 0) {
			// Same request as the refresh, but minid is the cursor and the etag is left empty, so
			// older items are fetched.
			TaskGetNewsList task = new TaskGetNewsList(this,
					new AsyncTaskBackListener<NewFragmentModel>() {
						@Override
						public void onAsyncTaskCallBack(NewFragmentModel model) {
							if (model.getList().size() > 0) {
								listnews.addAll(model.getList());
								List<ModelNewItem> listitem = UtilNewsListData
										.getListDYY2(model.getList(),false);
								listnewitem.addAll(listitem);
								// Uses only the new page, so for 20 loaded items plus 20 older
								// ones the cursor moves to the end of the second batch.
								minid = UtilNewsListData.getminId(
										model.getList(), listitem);
								etag = model.getEtag();
								currentpage = currentpage + 1;
								setdata();
							}
							lv.onRefreshComplete();

						}
					}, model.getOid(), "20", "id", "desc", minid, "",
					CNApplication.getUserID());
			task.execute();
		} else {
			// Ends the pull gesture so the list does not stay in its loading state.
			lv.onRefreshComplete();
		}
	}

	@Override
	public void finish() {
		// The caller receives RESULT_OK only while subscribed; otherwise the platform default
		// result, RESULT_CANCELED, is returned.
		if (ischeck) {
			// 标记订阅
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	/**
	 * Draws listnewitem rows. Each row holds either one article, as a text-only big title or a big
	 * image item, or two articles side by side, with or without thumbnails. A recycled view can
	 * show any layout, so getView sets the visibility of every container on each bind.
	 */
	public class Adapter_tuijian extends BaseAdapter {
		private Context mContext;

		/** 布局配置 **/
		private LayoutInflater myInflater = null;

		public Adapter_tuijian() {

		}

		public Adapter_tuijian(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			// Counts rows, not articles; a two-article row counts once.
			return listnewitem.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; callers of getItem get an Integer, not the article.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// 自定义视图
			ViewHolder holder = null;

			// Views are inflated and looked up only for a new row; recycled rows reuse the
			// ViewHolder stored in the tag.
			if (convertView == null) {
				myInflater = LayoutInflater.from(Subscriber_MediaActivity.this);

				// 获取list_item布局文件的视图
				convertView = myInflater.inflate(
						R.layout.activity_news_type_info_v3, null);

				// 获取控件对象
				holder = new ViewHolder();
				holder.txt_title1 = (TextView) convertView
						.findViewById(R.id.txt_title1);
				holder.txt_title2 = (TextView) convertView
						.findViewById(R.id.txt_title2);
				holder.txt_title11 = (TextView) convertView
						.findViewById(R.id.txt_title11);
				holder.txt_title22 = (TextView) convertView
						.findViewById(R.id.txt_title22);
				holder.txt_title4 = (TextView) convertView
						.findViewById(R.id.txt_title4);
				holder.txt_time1 = (TextView) convertView
						.findViewById(R.id.txt_time1);
				holder.txt_time2 = (TextView) convertView
						.findViewById(R.id.txt_time2);
				holder.txt_time11 = (TextView) convertView
						.findViewById(R.id.txt_time11);
				holder.txt_time22 = (TextView) convertView
						.findViewById(R.id.txt_time22);
				holder.txt_bigitemfirst = (TextView) convertView
						.findViewById(R.id.txt_bigitemfirst);

				holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
				holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
				holder.img_bigitemfirst = (ImageView) convertView
						.findViewById(R.id.img_bigitemfirst);

				holder.lin_smallitem = (LinearLayout) convertView
						.findViewById(R.id.lin_smallitem);
				holder.lin_smallitem1 = (LinearLayout) convertView
						.findViewById(R.id.lin_smallitem1);
				holder.lin_smallitem2 = (LinearLayout) convertView
						.findViewById(R.id.lin_smallitem2);
				holder.lin_smalltitleitem = (LinearLayout) convertView
						.findViewById(R.id.lin_smalltitleitem);
				holder.lin_smalltitleitem1 = (LinearLayout) convertView
						.findViewById(R.id.lin_smalltitleitem1);
				holder.lin_smalltitleitem2 = (LinearLayout) convertView
						.findViewById(R.id.lin_smalltitleitem2);
				holder.lin_bigtitleitem = (LinearLayout) convertView
						.findViewById(R.id.lin_bigtitleitem);
				holder.lin_bigitemfirst = (RelativeLayout) convertView
						.findViewById(R.id.lin_bigitemfirst);

				// Applied only at inflation, which is enough because oid is fixed for the life of
				// the activity, so every row gets the same limits.
				if(model.getOid().startsWith("12")){
					holder.txt_bigitemfirst.setMaxLines(3);
					holder.txt_title4.setMaxLines(3);
					holder.txt_title1.setMaxLines(4);
					holder.txt_title2.setMaxLines(4);
					holder.txt_title11.setMaxLines(4);
					holder.txt_title22.setMaxLines(4);
				}

				// 设置遍历的ID时候携带的标识
				convertView.setTag(holder);
			} else {
				// 存在，则直接获得其视图对象
				holder = (ViewHolder) convertView.getTag();
			}

			// 判断是否是单图
			holder.lin_bigitemfirst.setVisibility(View.GONE);

			// Single-article rows use getModel() only; paired rows also read getModel2(), which
			// must then be present.
			if (listnewitem.get(position).isAlone()) {

				// 判断是否是大标题
				if (listnewitem.get(position).isBigtitle()) {

					// Articles recorded in CacheScanHis are drawn grey (#5a5a5a) and unread ones
					// black, and the same rule is applied to every title below.
					if (CacheScanHis.isexist(Subscriber_MediaActivity.this,
							listnewitem.get(position).getModel().getId())) {
						holder.txt_title4.setTextColor(Color
								.parseColor("#5a5a5a"));
					} else {
						holder.txt_title4.setTextColor(Color
								.parseColor("#000000"));
					}

					holder.lin_bigtitleitem.setVisibility(View.VISIBLE);
					holder.lin_smallitem.setVisibility(View.GONE);
					holder.lin_smalltitleitem.setVisibility(View.GONE);

					holder.txt_title4.setText(listnewitem.get(position)
							.getModel().getTitle());

					// Final copy so the click listener can grey the title it belongs to at once,
					// without waiting for a rebind.
					final ViewHolder h = holder;

					// Listeners are set again on every bind, so a recycled row opens the article
					// at its current position and not the one it showed before.
					holder.lin_bigtitleitem
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									CacheScanHis.saveid(
											Subscriber_MediaActivity.this,
											listnewitem.get(position).getModel()
													.getId());
									// 保存数据
									currentItem = position;
									isModel1 = true;

									Intent i = new Intent();
									i.setClass(Subscriber_MediaActivity.this,
											NewDetailActivity.class);
									i.putExtra("model", listnewitem
											.get(position).getModel());
									i.putExtra("id", listnewitem.get(position)
											.getModel().getId());
									i.putExtra("oid", model.getOid());
									i.putExtra("typecode", listnewitem
											.get(position).getModel()
											.getTypeCode());
									startActivity(i);

									h.txt_title4
											.setTextColor(Color
													.parseColor("#5a5a5a"));
								}
							});
				} else {

					// Image variant of a single article: the first thumbnail is shown when one
					// exists, and the image view is hidden for an empty thumbnail list.
					holder.lin_bigitemfirst.setVisibility(View.VISIBLE);
					holder.lin_bigtitleitem.setVisibility(View.GONE);
					holder.lin_smallitem.setVisibility(View.GONE);
					holder.lin_smalltitleitem.setVisibility(View.GONE);

					if (listnewitem.get(position).getModel().getThumblist()
							.size() > 0) {
						ImageLoader.getInstance().displayImage(listnewitem.get(position)
								.getModel().getThumblist().get(0),
								holder.img_bigitemfirst,
								CNApplication.options);
						holder.img_bigitemfirst.setVisibility(View.VISIBLE);
					} else {
						holder.img_bigitemfirst.setVisibility(View.GONE);
					}
					holder.txt_bigitemfirst.setText(listnewitem.get(position)
							.getModel().getTitle());

					holder.lin_bigitemfirst
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									CacheScanHis.saveid(
											Subscriber_MediaActivity.this,
											listnewitem.get(position).getModel()
													.getId());
									currentItem = position;
									isModel1 = true;

									Intent i = new Intent();
									i.setClass(Subscriber_MediaActivity.this,
											NewDetailActivity.class);
									i.putExtra("model", listnewitem
											.get(position).getModel());
									i.putExtra("id", listnewitem.get(position)
											.getModel().getId());
									i.putExtra("oid", model.getOid());
									i.putExtra("typecode", listnewitem
											.get(position).getModel()
											.getTypeCode());
									startActivity(i);
								}

							});
				}
			} else {

				holder.lin_bigtitleitem.setVisibility(View.GONE);

				// Two articles with thumbnails; each side hides its own image view when that
				// article has no thumbnail.
				if (listnewitem.get(position).isHasImg()) {

					// Appending "000" to the decimal send time multiplies it by 1000 as text, so
					// 1500000000 becomes "1500000000000" before friendly_time formats it.
					holder.txt_time1.setText(DateOpt
							.friendly_time((listnewitem.get(position)
									.getModel().getSendtime())+"000"));

					holder.txt_time2.setText(DateOpt
							.friendly_time((listnewitem.get(position)
									.getModel2().getSendtime())+"000"));

					holder.lin_smallitem.setVisibility(View.VISIBLE);
					holder.lin_smalltitleitem.setVisibility(View.GONE);
					// 显示缩略图
					if (listnewitem.get(position).getModel().getThumblist()
							.size() > 0) {
						ImageLoader.getInstance().displayImage(listnewitem.get(position)
								.getModel().getThumblist().get(0),
								holder.img1, CNApplication.options);
						holder.img1.setVisibility(View.VISIBLE);
					} else {
						holder.img1.setVisibility(View.GONE);
					}

					// 显示缩略图
					if (listnewitem.get(position).getModel2().getThumblist()
							.size() > 0) {
						ImageLoader.getInstance().displayImage(listnewitem.get(position)
								.getModel2().getThumblist().get(0),
								holder.img2, CNApplication.options);
						holder.img2.setVisibility(View.VISIBLE);
					} else {
						holder.img2.setVisibility(View.GONE);
					}
					// 标题的内容
					holder.txt_title1.setText(listnewitem.get(position)
							.getModel().getTitle());
					holder.txt_title2.setText(listnewitem.get(position)
							.getModel2().getTitle());

					if (CacheScanHis.isexist(Subscriber_MediaActivity.this,
							listnewitem.get(position).getModel().getId())) {
						holder.txt_title1.setTextColor(Color
								.parseColor("#5a5a5a"));
					} else {
						holder.txt_title1.setTextColor(Color
								.parseColor("#000000"));
					}

					if (CacheScanHis.isexist(Subscriber_MediaActivity.this,
							listnewitem.get(position).getModel2().getId())) {
						holder.txt_title2.setTextColor(Color
								.parseColor("#5a5a5a"));
					} else {
						holder.txt_title2.setTextColor(Color
								.parseColor("#000000"));
					}

					// Captured for the listeners below, which grey the tapped title as soon as the
					// tap is recorded.
					final ViewHolder h = holder;

					// 设置监听
					holder.lin_smallitem1
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									CacheScanHis.saveid(
											Subscriber_MediaActivity.this,
											listnewitem.get(position).getModel()
													.getId());
									h.txt_title1
											.setTextColor(Color
													.parseColor("#5a5a5a"));

									currentItem = position;
									isModel1 = true;

									Intent i = new Intent();
									i.setClass(Subscriber_MediaActivity.this,
											NewDetailActivity.class);
									i.putExtra("model", listnewitem
											.get(position).getModel());
									i.putExtra("id", listnewitem.get(position)
											.getModel().getId());
									i.putExtra("oid", model.getOid());
									i.putExtra("typecode", listnewitem
											.get(position).getModel()
											.getTypeCode());
									startActivity(i);

								}
							});
					// 设置监听
					holder.lin_smallitem2
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									CacheScanHis.saveid(
											Subscriber_MediaActivity.this,
											listnewitem.get(position).getModel2()
													.getId());
									// The right-hand article is model2, so its id, model and
									// typecode are the ones passed to the detail screen.
									h.txt_title2
											.setTextColor(Color
													.parseColor("#5a5a5a"));

									currentItem = position;
									isModel1 = false;

									Intent i = new Intent();
									i.setClass(Subscriber_MediaActivity.this,
											NewDetailActivity.class);
									i.putExtra("model", listnewitem
											.get(position).getModel2());
									i.putExtra("id", listnewitem.get(position)
											.getModel2().getId());
									i.putExtra("oid", model.getOid());
									i.putExtra("typecode", listnewitem
											.get(position).getModel2()
											.getTypeCode());
									startActivity(i);
								}
							});

				} else {

					// Titles-only variant of the pair; times and read colours follow the same
					// rules as the image variant.
					holder.txt_time11.setText(DateOpt
							.friendly_time((listnewitem.get(position)
									.getModel().getSendtime())+"000"));
					holder.txt_time22.setText(DateOpt
							.friendly_time((listnewitem.get(position)
									.getModel2().getSendtime())+"000"));

					// 判断文章是否读过
					if (CacheScanHis.isexist(Subscriber_MediaActivity.this,
							listnewitem.get(position).getModel().getId())) {
						holder.txt_title11.setTextColor(Color
								.parseColor("#5a5a5a"));
					} else {
						holder.txt_title11.setTextColor(Color
								.parseColor("#000000"));
					}
					if (CacheScanHis.isexist(Subscriber_MediaActivity.this,
							listnewitem.get(position).getModel2().getId())) {
						holder.txt_title22.setTextColor(Color
								.parseColor("#5a5a5a"));
					} else {
						holder.txt_title22.setTextColor(Color
								.parseColor("#000000"));
					}

					// 标题文章模式
					holder.lin_smallitem.setVisibility(View.GONE);
					holder.lin_smalltitleitem.setVisibility(View.VISIBLE);

					holder.txt_title11.setText(listnewitem.get(position)
							.getModel().getTitle());
					holder.txt_title22.setText(listnewitem.get(position)
							.getModel2().getTitle());

					// Each half of the pair gets its own listener, so a tap opens and marks only
					// the article that was touched.
					final ViewHolder h = holder;

					// 设置监听
					holder.lin_smalltitleitem1
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									CacheScanHis.saveid(
											Subscriber_MediaActivity.this,
											listnewitem.get(position).getModel()
													.getId());
									h.txt_title11
											.setTextColor(Color
													.parseColor("#5a5a5a"));

									currentItem = position;
									isModel1 = true;

									Intent i = new Intent();
									i.setClass(Subscriber_MediaActivity.this,
											NewDetailActivity.class);
									i.putExtra("model", listnewitem
											.get(position).getModel());
									i.putExtra("id", listnewitem.get(position)
											.getModel().getId());
									i.putExtra("oid", model.getOid());
									i.putExtra("typecode", listnewitem
											.get(position).getModel()
											.getTypeCode());
									startActivity(i);
								}
							});
					// 设置监听
					holder.lin_smalltitleitem2
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									CacheScanHis.saveid(
											Subscriber_MediaActivity.this,
											listnewitem.get(position).getModel2()
													.getId());
									h.txt_title22
											.setTextColor(Color
													.parseColor("#5a5a5a"));

									currentItem = position;
									isModel1 = false;

									Intent i = new Intent();
									i.setClass(Subscriber_MediaActivity.this,
											NewDetailActivity.class);
									i.putExtra("model", listnewitem
											.get(position).getModel2());
									i.putExtra("id", listnewitem.get(position)
											.getModel2().getId());
									i.putExtra("oid", model.getOid());
									i.putExtra("typecode", listnewitem
											.get(position).getModel2()
											.getTypeCode());
									startActivity(i);
								}
							});
				}
			}

			return convertView;
		}

		/**
		 * Caches the child views of one inflated row so each bind skips findViewById; the three
		 * row layouts share one holder.
		 */
		class ViewHolder {
			TextView txt_title1, txt_title2, txt_time1, txt_time2, txt_title11,
					txt_title22, txt_time11, txt_time22, txt_title4,
					txt_bigitemfirst;

			ImageView img1, img2, img_bigitemfirst;

			LinearLayout lin_smallitem, lin_smalltitleitem, lin_smallitem1,
					lin_smallitem2, lin_smalltitleitem1, lin_smalltitleitem2,
					lin_bigtitleitem;

			RelativeLayout lin_bigitemfirst;
		}
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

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

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	private int currentItem = -1;
	private boolean isModel1 = false;
	private boolean ischeck=false;
	
	@Override	
	protected void onResume() {
		super.onResume();

		// Recomputed on every resume, so a change made on another screen is picked up before the
		// label is set.
		ischeck = UtilSubscription.isSub(NewsTabAdapter.titles, model.getOid());
		// Label rule: signed out, or not subscribed with an oid other than "1100100", shows the
		// subscribe label; any other case shows the unsubscribe label. The button is made visible
		// in both cases.
		if((!ischeck && !model.getOid().equals("1100100")) || CNApplication.userModel==null){
			top_right_btn.setVisibility(View.VISIBLE);
			top_right_btn.setText("订阅");
		}else{
			top_right_btn.setVisibility(View.VISIBLE);
			top_right_btn.setText("取消订阅");
		}
		
	}

	private boolean isCanShare = true;

	/**
	 * Sends a subscribe ("1") or unsubscribe ("0") request for oid under a modal dialog. On a
	 * success code it updates the label, ischeck and the local subscription table.
	 */
	private void getDataFromNetWork(final String oid, final String type) {

		m_Dialog = new LoadingDialog(this);
		// Non-cancelable, so the button cannot be tapped again while a request is pending.
		m_Dialog.setCancelable(false);
		m_Dialog.setMessage("请稍候");
		m_Dialog.show();

		TaskOperateSubscription tos = new TaskOperateSubscription(this,
				new AsyncTaskBackListener<CodeMsg>() {
					@Override
					public void onAsyncTaskCallBack(CodeMsg codeMsg) {

						// The dialog is closed before the result is handled, whatever the outcome.
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}

						if (codeMsg != null) {
							// Only codes starting with "1" count as success; any other code leaves
							// the label, ischeck and the database unchanged.
							if (codeMsg.getCode().startsWith("1")) {
								if(type.equals("1")){
									top_right_btn.setText("取消订阅");
								}else{
									top_right_btn.setText("订阅");
								}
								// Subscribing inserts the whole subscriber model into
								// DBSubscription_my, and unsubscribing deletes its row by oid.
								if (type.equals("1")) {
									ischeck = true;
									new DBSubscription_my(
											Subscriber_MediaActivity.this).insertData(
											Subscriber_MediaActivity.this.model);
								} else {
									ischeck = false;
									new DBSubscription_my(
											Subscriber_MediaActivity.this)
											.deletebyoid(Subscriber_MediaActivity.this.model.getOid());
								}
							}
						}

						// A toast is shown for any non-null code, success or not, with CodeToast
						// choosing the text from the code.
						if (codeMsg != null) {
							CodeToast.showToast(Subscriber_MediaActivity.this, codeMsg.getCode());
						}

					}

				}, CNApplication.getUserID(), oid, type);
		tos.execute();

	}
}
