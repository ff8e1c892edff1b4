package com.fenlalio.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.autuor.ScrollviewTabActivity;
import com.fenlalio.news.activity.hotspecialnew.HotSpecialNewActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.greendao.GDMyFollowScanListDao;
import com.fenlalio.news.localdata.CacheLastFollowNew;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.GDMyFollowScanList;
import com.fenlalio.news.model.ModelAuthor;
import com.fenlalio.news.model.MyFollowModel;
import com.fenlalio.news.task.PostApiFollowListTask;
import com.fenlalio.news.task.PostApiFollowTask;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Shows the signed-in user's follows (columns, topics and authors) in a pull-to-refresh list.
 * Tapping a row opens it and marks it read; a long press offers removal.
 */
public class UserCenter_MyConcernActivity extends Activity {
	private TextView top_text;
	private ImageView top_left_btn;
	private TextView top_right_btn;

	private List<MyFollowModel> list = new ArrayList<MyFollowModel>();
	private PullToRefreshListView lv;
	private MyAdapter adapter;

	private LinearLayout lin_null;
	private TextView txt_null;
	private int currentId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_concern);
		// Obtained before initview because the adapter's getView queries this DAO for every row.
		gdMyFollowScanListDao = CNApplication.getDaoSession()
				.getGDMyFollowScanListDao();
		initview();
		setdata();
	}

	/**
	 * Switches between the list and the empty-state layout. It is called after every load, so an
	 * empty result on the first load shows the empty view.
	 */
	private void setdata() {
		if (list.size() > 0) {
			adapter.notifyDataSetChanged();
			lv.setVisibility(View.VISIBLE);
			lin_null.setVisibility(View.GONE);
		} else {
			lv.setVisibility(View.GONE);
			lin_null.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获得最后发送时间
	 *
	 * @param model
	 * @return
	 */
	public String getLastSendTime(MyFollowModel model) {
		// Paging cursor for loading more: the send time of the given item, or "0" when the item or
		// its time is missing or blank.
		if (model != null && model.getSendtime() != null
				&& !model.getSendtime().equals("")) {
			return model.getSendtime();
		} else {
			return "0";
		}
	}

	/**
	 * 加载关注列表
	 *
	 * @param type
	 * @param num
	 * @param isUpdata
	 */

	private void loadData(String type, String num, final boolean isUpdata) {
		final LoadingDialog dialog = new LoadingDialog(this);
		// The blocking dialog appears only for a refresh while nothing is shown yet. Later
		// refreshes and load-more rely on the pull indicator alone.
		if (isUpdata && (list == null || list.size() <= 0)) {
			dialog.show();
		}
		new PostApiFollowListTask(this,
				CNApplication.getUserID(), type, num,
				new ThreadBackListener<List<MyFollowModel>>() {

					@Override
					public void success(List<MyFollowModel> result) {
						if (dialog != null) {
							dialog.dismiss();
						}
						lv.onRefreshComplete();
						// Only a refresh that returns at least one item replaces the list and
						// overwrites the cache. An empty or null refresh keeps the rows already
						// shown, and load-more always appends.
						if (isUpdata && result != null && result.size() > 0) {
							list.clear();
							if (result != null && result.size() > 0) {// 写入缓存
								String saveStr = new Gson().toJson(result);
								CacheLastFollowNew.saveData(
										UserCenter_MyConcernActivity.this,
										saveStr);
							}
						}
						// 追加数据
						if (result != null && result.size() > 0) {
							list.addAll(result);
						}
						setdata();
						adapter.notifyDataSetChanged();
					}

					@Override
					public void failure(int statusCode, String error) {
						if (dialog != null) {
							dialog.dismiss();
						}
						// On failure the current list and cache are left as they were; only the
						// pull indicator is stopped.
						lv.onRefreshComplete();
					}
				});
	}

	private void initview() {
		top_text = (TextView) findViewById(R.id.top_text);

		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		top_text.setText("我的关注");
		txt_null = (TextView) findViewById(R.id.txt_null);

		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);
		top_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lin_null = (LinearLayout) findViewById(R.id.lin_null);

		lv = (PullToRefreshListView) findViewById(R.id.listview);

		// BOTH lets pull-from-start refresh the list and pull-from-end load the next page.
		lv.setMode(PullToRefreshBase.Mode.BOTH);// 设置拉动模式
		// 设置下拉刷新监听
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						UserCenter_MyConcernActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				// getCurrentMode tells which edge was pulled, because the overall mode is BOTH.
				if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					loadData(null, null, true);
				} else if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END
						&& list.size() > 0) {
					// The last loaded item's send time is the cursor for the next page. With an
					// empty list nothing is requested.
					loadData(null, getLastSendTime(list.get(list.size() - 1)),
							false);
				}
			}
		});
		lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {

			}
		});
		// Starts the first load through the refresh listener set above, without the scroll
		// animation. The listener must already be attached; the adapter is set right after because
		// results arrive asynchronously.
		lv.setRefreshing(false);
		adapter = new MyAdapter();

		lv.setAdapter(adapter);
	}

	private GDMyFollowScanListDao gdMyFollowScanListDao;

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void notifyData(int currentid) {
		// currentId is -1 when no row is selected. An index outside the current list is ignored.
		if (currentid < 0 || currentid >= list.size()) {
			return;
		}
		if (list.get(currentid) != null && list.get(currentid).getFol_uuid() != null
				&& list.get(currentid).getType() != null
				) {
			new PostApiFollowTask(this,
					CacheSessionId.getData(this), CNApplication.getUserID(),
					list.get(currentid).getFol_uuid(), list.get(currentid).getType(),
					"0", "1", new ThreadBackListener<CodeMsg>() {

						@Override
						public void success(CodeMsg result) {
							if (result != null
									&& result.getCode().startsWith("1")) {
								if (result.getValue().equals("0")) {
									Toast.makeText(
											UserCenter_MyConcernActivity.this,
											"取消成功！", Toast.LENGTH_SHORT)
											.show();
								} else {
									Toast.makeText(
											UserCenter_MyConcernActivity.this,
											"关注成功！", Toast.LENGTH_SHORT)
											.show();
								}
							} else if (result != null) {
								Toast.makeText(
										UserCenter_MyConcernActivity.this,
										result.getMsg(), Toast.LENGTH_SHORT)
										.show();
							}
						}

						@Override
						public void failure(int statusCode, String error) {
							Toast.makeText(UserCenter_MyConcernActivity.this,
									"失败！", Toast.LENGTH_SHORT).show();
						}
					});
			// The row is removed as soon as the request is started, without waiting for the
			// server's reply. The toasts only report the outcome.
			list.remove(currentid);
			adapter.notifyDataSetChanged();
			setdata();
		}
	}

	// 显示删除
	protected void showWindow(View parent) {

		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate((long) 40);// 震动
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.pop_delete, null);

			Button btn_delete = (Button) view.findViewById(R.id.btn_delete);
			btn_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					notifyData(currentId);
					// Reset so a later tap on the reused popup cannot act on a stale index.
					currentId = -1;
					popupWindow.dismiss();

				}
			});

			// The popup is built once and reused. Its delete button reads currentId at tap time,
			// so the long press must set currentId before showing it.
			popupWindow = new PopupWindow(view, 550, 150);
		}

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Centres the 550-px popup on a screen that is 1080 px wide: 540 - 275 = 265. The offset
		// is measured from the anchor's left edge.
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2
				- popupWindow.getWidth() / 2;

		// A negative y offset equal to the row height places the popup over the pressed row
		// instead of below it.
		popupWindow.showAsDropDown(parent, xPos, -parent.getHeight());
	}

	private PopupWindow popupWindow;

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater myInflater = null;

		@Override
		public int getCount() {
			return list.size();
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
			ViewHolder holder;
			if (convertView == null) {

				myInflater = LayoutInflater
						.from(UserCenter_MyConcernActivity.this);
				convertView = myInflater.inflate(
						R.layout.item_activity_concern, null);
				holder = new ViewHolder();

				holder.txt_name = (TextView) convertView
						.findViewById(R.id.txt_name);
				holder.txt_updatetime = (TextView) convertView
						.findViewById(R.id.txt_updatetime);
				holder.txt_updatetitle = (TextView) convertView
						.findViewById(R.id.txt_updatetitle);
				holder.img_face = (ImageView) convertView
						.findViewById(R.id.img_face);
				holder.imgred = (ImageView) convertView
						.findViewById(R.id.imgred);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (list.get(position).getType() != null
					&& list.get(position).getType().equals("3")
					) {// 专栏
				holder.txt_name.setText(list.get(position).getCategory_name());
				ImageLoader.getInstance().displayImage(
						list.get(position).getCategory_banner(),
						holder.img_face, CNApplication.options);
			} else if (list.get(position).getType() != null
					&& list.get(position).getType().equals("2")
					&& list.get(position).getTitle() != null) {// 专题
				holder.txt_name.setText(list.get(position).getTitle());
				ImageLoader.getInstance().displayImage(
						list.get(position).getThumb(), holder.img_face, CNApplication.options);
			} else {//方家
				if (list.get(position).getUsername() != null) {
					holder.txt_name.setText(list.get(position).getUsername());
					ImageLoader.getInstance().displayImage(
							list.get(position).getHead_ico(), holder.img_face, CNApplication.options);
				} else {
					holder.txt_name.setText("");
					ImageLoader.getInstance().displayImage(
							null, holder.img_face, CNApplication.options);
				}
			}

			if (list.get(position).getSendtime() != null) {
				// Send times are in seconds. Appending "000" turns them into milliseconds for
				// friendly_time, so "1500000000" becomes "1500000000000".
				holder.txt_updatetime.setText(DateOpt.friendly_time(list
						.get(position).getSendtime() + "000"));
			} else {
				holder.txt_updatetime.setText("");
			}
			if (list.get(position).getNewLastTitle() != null) {
				holder.txt_updatetitle.setText(list.get(position)
						.getNewLastTitle());
			} else {
				holder.txt_updatetitle.setText("");
			}

			// 已浏览记录中的最新id
			String newestid = "";
			// Local read state is stored per follow id, so rows without one never match a stored
			// record.
			if (list.get(position).getFol_uuid() != null
					&& !list.get(position).getFol_uuid().equals("")) {
				List<GDMyFollowScanList> ids = gdMyFollowScanListDao
						.queryBuilder()
						.where(GDMyFollowScanListDao.Properties.Follow_id.eq(list.get(position).getFol_uuid()))
						.build().list();
				if (ids != null && ids.size() > 0) {
					// Only the first stored record for a follow id is used.
					newestid = ids.get(0).getNewestid();
				}
			}
			// A row counts as read only when the server's newest id equals the stored newest id. A
			// missing or blank newest id always shows the red dot.
			if (list.get(position).getNewLastId() != null
					&& !list.get(position).getNewLastId().equals("")) {
				if (list.get(position).getNewLastId().equals(newestid)) {// 已读，隐藏红点
					holder.imgred.setVisibility(View.GONE);
					holder.txt_updatetitle.setTextColor(
							Color.parseColor("#888888"));
				} else {// 显示红点
					holder.imgred.setVisibility(View.VISIBLE);
					holder.txt_updatetitle.setTextColor(
							Color.parseColor("#2a2a2a"));
				}
			} else {// 显示红点
				holder.imgred.setVisibility(View.VISIBLE);
				holder.txt_updatetitle.setTextColor(
						Color.parseColor("#2a2a2a"));
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UmengEventConstant.UmengClickLog(UserCenter_MyConcernActivity.this, "myArticleList_Click");
					if (list.get(position).getFol_uuid() != null
							&& !list.get(position).getFol_uuid().equals("")) {
						// This is the same lookup as getView, so a record written here is what
						// hides the red dot on the next bind.
						List<GDMyFollowScanList> ids = gdMyFollowScanListDao
								.queryBuilder()
								.where(GDMyFollowScanListDao.Properties.Follow_id.eq(list.get(position).getFol_uuid()))
								.build().list();
						// The first visit inserts a record; later visits update the first existing
						// one with the current newest id.
						if (ids == null || ids.size() == 0) {
							GDMyFollowScanList scanRecord = new GDMyFollowScanList();
							if (UserCenter_MyConcernActivity.this.list.get(position).getFol_uuid() != null) {
								scanRecord.setFollow_id(UserCenter_MyConcernActivity.this.list.get(position).getFol_uuid());
							}
							if (UserCenter_MyConcernActivity.this.list.get(position).getNewLastId() != null) {
								scanRecord.setNewestid(UserCenter_MyConcernActivity.this.list.get(position).getNewLastId());
							}
							if (UserCenter_MyConcernActivity.this.list.get(position).getType() != null) {
								scanRecord.setType(UserCenter_MyConcernActivity.this.list.get(position).getType());
							}
							scanRecord.setUid(CNApplication.getUserID());
							scanRecord.setViewedstate(true);
							gdMyFollowScanListDao.insert(scanRecord);
						} else {
							if (ids.size() > 0) {
								GDMyFollowScanList scanRecord = ids.get(0);
								if (UserCenter_MyConcernActivity.this.list.get(position).getNewLastId() != null) {
									scanRecord.setNewestid(UserCenter_MyConcernActivity.this.list.get(position).getNewLastId());
								}
								scanRecord.setViewedstate(true);
								gdMyFollowScanListDao.update(scanRecord);
							}
						}
					} else {
						// Without a follow id, a new record is inserted on every tap because there
						// is no key to look one up by.
						GDMyFollowScanList scanRecord = new GDMyFollowScanList();
						if (UserCenter_MyConcernActivity.this.list.get(position).getFol_uuid() != null) {
							scanRecord.setFollow_id(UserCenter_MyConcernActivity.this.list.get(position).getFol_uuid());
						}
						if (UserCenter_MyConcernActivity.this.list.get(position).getNewLastId() != null) {
							scanRecord.setNewestid(UserCenter_MyConcernActivity.this.list.get(position).getNewLastId());
						}
						if (UserCenter_MyConcernActivity.this.list.get(position).getType() != null) {
							scanRecord.setType(UserCenter_MyConcernActivity.this.list.get(position).getType());
						}
						scanRecord.setUid(CNApplication.getUserID());
						scanRecord.setViewedstate(true);
						gdMyFollowScanListDao.insert(scanRecord);
					}

					// The tapped row's views are updated directly instead of rebinding the whole
					// list.
					ImageView firstImgred = (ImageView) v.findViewById(R.id.imgred);
					if (firstImgred != null) {
						firstImgred.setVisibility(View.GONE);
					}
					TextView firstTitle = (TextView) v.findViewById(R.id.txt_updatetitle);
					if (firstTitle != null) {
						firstTitle.setTextColor(
								Color.parseColor("#888888"));
					}
					Intent intent = new Intent();

					// Follow type "3" opens a column (descstyle "1" chooses the J2V8 screen), type
					// "2" opens a topic, and anything else opens an author page.
					if (list.get(position).getType() != null
							&& list.get(position).getType().equals("3")
							) {// 专栏
						if (list.get(position).getCategory_descstyle() != null
								&& list.get(position).getCategory_descstyle().equals("1")) {
							intent.setClass(UserCenter_MyConcernActivity.this, InformationColuJ2V8Activity.class);
						}else{
							intent.setClass(UserCenter_MyConcernActivity.this, HotColumnListActivity.class);
						}
						intent.putExtra("title", list.get(position).getCategory_name());//专栏
						intent.putExtra("cat_id", list.get(position).getCategory_id());//专栏
						intent.putExtra("followState", true);//关注，取消关注
					} else if (list.get(position).getType() != null
							&& list.get(position).getType().equals("2")) {// 专题
						intent.setClass(UserCenter_MyConcernActivity.this, HotSpecialNewActivity.class);
						intent.putExtra("id", list.get(position).getId());//专题
					} else {// 方家
						intent.setClass(UserCenter_MyConcernActivity.this,ScrollviewTabActivity.class);
						ModelAuthor author = new ModelAuthor();
						author.setHeadIco(list.get(position).getHead_ico());
						author.setUid(list.get(position).getUserid());
						author.setMatchNum(list.get(position).getUser_matchNum());
						author.setBlogintr(list.get(position).getUser_blogintr());
						author.setFansNum(list.get(position).getUser_fansNum());
						author.setIntr(list.get(position).getUser_blogintr());
						author.setRealname(list.get(position).getUser_realname());
						intent.putExtra("model", author);
						intent.putExtra("isFollow", "1");
					}
					UserCenter_MyConcernActivity.this.startActivity(intent);
				}
			});
			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					// This is the position this view was last bound to, and it is read later by
					// the popup's delete button.
					currentId = position;
					showWindow(arg0);
					return true;
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView txt_name;
			TextView txt_updatetime;
			TextView txt_updatetitle;
			ImageView img_face;
			ImageView imgred;
		}

		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	}

	/**
	 * Fades an image in only the first time its URI is shown. The URI list is static and
	 * synchronized, so it is shared by all instances and threads for the life of the process.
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
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
