/*
 * Shows a list of audio items, either the home recommendation feed (specialType 0) or one audio
 * special, under a banner header, with pull-to-refresh and load-more. initdata fills audioList
 * from local caches; refreshData and loadMoreData then fetch pages through
 * GetNewsList_TuijianThread, update audioList, write it back to the caches and redraw the adapter.
 * Playback state lives in the static MainNewActivity.player: a row counts as playing only when the
 * player's playSpecial, currIndex and item id all match this screen. Row clicks either play or
 * pause in place or hand off to AudioPlaybackDetails, and playback progress is kept in each item's
 * curtime and stored through DBAudioList. onCreate must call findView before initdata and
 * setViewData before any fetch result arrives, because those steps create the views, the adapter
 * and the refresh layout the handlers use.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.database.DBAudioList;
import com.fenlalio.news.localdata.CacheAudioListSpecial;
import com.fenlalio.news.localdata.CacheAudioNewList;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelAduioListSpecial;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.threadtask.GetNewsList_TuijianThread;
import com.fenlalio.news.util.AudioUtil;
import com.fenlalio.news.util.CenterAlignImageSpan;
import com.fenlalio.news.util.Player;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音频专题列表界面
 */
public class AudioSpecialListActivity extends BaseActivity {

	private ImageView top_left_btn;
	private ListView listView;
	private TextView top_text;
	private MyAdapter adapter;
	/**
	 * The same value is also the channel id sent to the server and the value compared with
	 * player.playSpecial to decide whether the player is playing this list.
	 */
	private int specialType = 0; // specialType为0时为主页推荐
	/**
	 * Backs the adapter; initdata may swap in a new list object, so MyAdapter reads this field on
	 * every call instead of keeping its own reference.
	 */
	private List<NewModel> audioList = new ArrayList<NewModel>();

	private ModelAduioListSpecial specialModel;
	private RelativeLayout laytop;
	/**
	 * Set by gotoDetail and cleared before playback starts from a row icon; the player callback
	 * checks it so it opens the detail screen at most once.
	 */
	private boolean hasInDetail = false;// 是否打开了音频详情页
	private MaterialRefreshLayout mRefreshLayout;
	/**
	 * Read only in setViewData, where it turns on load-more for the refresh layout.
	 */
	private boolean isLoadMore = true;
	/**
	 * Holds "1" or "0" and decides whether the back key and the top-left button reopen
	 * AudioPlaybackDetails.
	 */
	private String fromdetail;
	/**
	 * Row index last started from this list; it is passed as the previous index to
	 * playAppointForIndex and used to remove the highlight from that row.
	 */
	private int curPosition; //记录当前正在播放

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audiospcial_list);
		Intent intent = getIntent();
		// The default of 0 keeps the screen in home-feed mode when the extra is missing.
		if (intent.hasExtra("specialType")) {
			specialType = intent.getIntExtra("specialType", 0);
		}
		// Only the key's presence counts; its value is ignored.
		if (intent.hasExtra("fromdetail")) {
			fromdetail = "1";
		} else {
			fromdetail = "0";
		}
		// Views are looked up first because initdata writes to top_text, and setViewData creates
		// the adapter and mRefreshLayout that the fetch handlers use.
		findView();
		initdata();
		setClickListener();
		setViewData();
		refreshData();
	}

	public void loadMoreData() {

		// The home feed is fetched as channel "165"; a special uses its own type number as the
		// channel.
		String channel_id = specialType != 0 ? String.valueOf(specialType)
				: "165";

		// This handler acts only on message 279; for any other code the load-more indicator is
		// left running.
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

				case 279:
					List<NewModel> list = ((NewFragmentModel) msg.obj).getList();
					List<NewModel> colidlist = new ArrayList<NewModel>();
					mRefreshLayout.finishRefreshLoadMore();
					if (list.size() > 0) {
						audioList
								.addAll(AudioUtil
										.getDBdataForAudioId(
												AudioSpecialListActivity.this,
												list));
						adapter.notifyDataSetChanged();

						// 判断是推荐还是专题 保存数据
						if (specialType == 0) {
							// The whole list built so far is cached, not just the new page, so the
							// next initdata restores every loaded page.
							CacheAudioNewList
									.saveData(
											AudioSpecialListActivity.this,
											CacheAudioNewList.objtostr(audioList));// 保存数据
						} else {
							CacheAudioListSpecial.refreshData(specialType,
									audioList,
									AudioSpecialListActivity.this);
						}

						// 将新加载出来的list增加到player里
						if (MainNewActivity.player != null
								&& MainNewActivity.player.playSpecial == specialType
								&& MainNewActivity.player.list.size() > 0) {
							// The raw page is appended to the player's list only when the player
							// is already on this list, so row positions past the old end also
							// exist in the player's list.
							MainNewActivity.player.list.addAll(list);
						}

					} else {
						Toast.makeText(AudioSpecialListActivity.this,
								"我是有底线的！", Toast.LENGTH_SHORT).show();
					}
					break;

				}

			}
		};
		// Paging cursor: the id of the last loaded item, e.g. with 20 rows the id of row 19; with
		// no rows it stays empty and the request fetches the first page.
		String _id = "";
		if (audioList != null && audioList.size() > 0) {
			_id = audioList.get(audioList.size() - 1).getId();
		}
		new GetNewsList_TuijianThread().GetNewsList_Tuijian(true, this,
				handler, channel_id, "", _id);
	}

	public boolean ifThisPosition(int position) {
		// Short-circuit order matters: the id comparison runs only after the player, special and
		// index checks pass. For example, currIndex 3 with playSpecial 0 marks row 3 of the home
		// list but not row 3 of any special.
		return (MainNewActivity.player != null
				&& MainNewActivity.player.playSpecial == specialType
				&& MainNewActivity.player.currIndex == position && MainNewActivity.player.list
					.get(MainNewActivity.player.currIndex).getId()
					.equals(audioList.get(position).getId()));
	}

	public void refreshData() {

		String channel_id = specialType != 0 ? String.valueOf(specialType)
				: "165";

		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

				case 279:

					List<NewModel> list = ((NewFragmentModel) msg.obj).getList();
					List<NewModel> colidlist = new ArrayList<NewModel>();
					// 赋值
					DBAudioList ds = new DBAudioList(
							AudioSpecialListActivity.this, 1);
					// When a player exists, its current list is written to the database first, so
					// the rows read back below include its latest positions.
					if (MainNewActivity.player != null)
						ds.editAudioList(MainNewActivity.player.list,
								AudioSpecialListActivity.this);
					// Because the player's list was written just before, this read includes the
					// latest progress.
					List<NewModel> olddatalist = ds.getlist(); // 先从数据库取出之前的数据
					mRefreshLayout.finishRefresh();
					// 为原始数据绑定curtime
					for (int i = 0; i < list.size(); i++) {
						for (int j = 0; j < olddatalist.size(); j++) {
							if (list.get(i).getAudioId()
									.equals(olddatalist.get(j).getAudioId())
									&& olddatalist.get(j).getCurtime() != null
									&& !olddatalist.get(j).getCurtime()
											.equals("")
									&& !olddatalist.get(j).getCurtime()
											.equals("0")) {
								list.get(i).setCurtime(
										olddatalist.get(j).getCurtime());
								break;
							}
						}
					}
					// An empty response keeps the current rows and the cache unchanged and only
					// shows a toast.
					if (list.size() > 0) {

						// 先保存数据
						audioList.clear();
						audioList.addAll(list);

						// 判断是推荐还是专题 保存数据
						if (specialType == 0) {
							CacheAudioNewList
									.saveData(
											AudioSpecialListActivity.this,
											CacheAudioNewList.objtostr(audioList));// 保存数据
						} else {
							CacheAudioListSpecial.refreshData(specialType,
									audioList,
									AudioSpecialListActivity.this);
						}
						adapter.notifyDataSetChanged();

					} else {
						Toast.makeText(AudioSpecialListActivity.this,
								"没有获取到数据！", Toast.LENGTH_SHORT).show();
					}
					break;
				}

			}
		};
		new GetNewsList_TuijianThread().GetNewsList_Tuijian(true, this,
				handler, channel_id, "", "");
	}

	public void setViewData() {
		// The header becomes list child 0 whenever it is on screen, which is why updateView and
		// updateViewForPause add 1 to the child index.
		RelativeLayout headLayout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.item_audioplay_list_topview, null);
		final ImageView imgtop = (ImageView) headLayout
				.findViewById(R.id.imgtop);// 图片控件
		// 推荐页使用默认图片
		if (specialType == 0) {
			imgtop.setImageResource(R.drawable.icon_audio_list_top);
		} else {
			// The banner is loaded only when initdata found this special in the cache; otherwise
			// the header keeps the image from its layout.
			if (specialModel != null && specialModel.getBanner() != null) {
				AudioUtil.setImageView(imgtop,
						AudioSpecialListActivity.this, specialModel.getBanner(),
						new AudioUtil.InterfaceAudioImg() {
							@Override
							public void getBitmapByUrl(Bitmap bitmap) {
								imgtop.setImageBitmap(bitmap);
							}
						});
			}
		}

		// 点击事件
		headLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A special opens its introduction; the home feed opens the free-claim screen for
				// a logged-in user, or the login screen with mustLogin set. A special without a
				// cached model ignores the click.
				if (specialType != 0 && specialModel != null) {
					UmengEventConstant.UmengClickLog(AudioSpecialListActivity.this, "audiointroduce");
					Intent intent = new Intent();
					intent.setClass(AudioSpecialListActivity.this,
							AudioListIntroduceActivity.class);
					intent.putExtra("id", specialModel.getId());
					intent.putExtra("specialModel", specialModel);
					startActivity(intent);
				} else if (specialType == 0) // 主页"免费领"
				{
					UmengEventConstant.UmengClickLog(AudioSpecialListActivity.this, "TimedFreeBanner");
					if (CNApplication.userModel != null) {
						Intent intent = new Intent(
								AudioSpecialListActivity.this,
								ReceivefreeActivity.class);
						startActivityForResult(intent, 11);
					} else {
						Intent intent = new Intent();
						intent.putExtra("mustLogin", true);
						intent.setClass(AudioSpecialListActivity.this,
								LoginActivity.class);
						intent.setClass(AudioSpecialListActivity.this,
								LoginActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		// The header is added before setAdapter, which older Android versions require.
		listView.addHeaderView(headLayout);

		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		// Assigned here, after refreshData may already have been started by initdata, so a fetch
		// handler must not run before this method has finished.
		mRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
		mRefreshLayout.setLoadMore(isLoadMore);
		mRefreshLayout.finishRefreshLoadMore();
		mRefreshLayout
				.setMaterialRefreshListener(new MaterialRefreshListener() {
					@Override
					public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
						// Each listener stops the other indicator before starting its own request,
						// so a pull-refresh and a load-more never show at the same time.
						mRefreshLayout.finishRefreshLoadMore();
						refreshData();
					}

					@Override
					public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
						isLoadMore = false;
						mRefreshLayout.finishRefresh();
						loadMoreData();
					}

					@Override
					public void onfinish() {

					}

				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Coming from the detail screen, back reopens that screen and drops the list callback on
		// the player before this activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 若表示从音频详情页过来的
			if (fromdetail != null && fromdetail.equals("1")) {
				Intent intent = new Intent();
				intent.setClass(this, AudioPlaybackDetails.class);
				startActivity(intent);
				if (MainNewActivity.player != null)
					MainNewActivity.player.setIcallBackMethodPreparesForList(null);
				finish();
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setClickListener() {
		// Matches the back-key handling, except that it does not clear the player's list callback.
		top_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 若表示从音频详情页过来的
				if (fromdetail != null && fromdetail.equals("1")) {
					Intent intent = new Intent();
					intent.setClass(AudioSpecialListActivity.this,
							AudioPlaybackDetails.class);
					startActivity(intent);
					finish();
				} else {
					finish();
				}

			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Index 0 is the header, so firstVisibleItem >= 1 means the header
				// has scrolled out and the bar is made fully opaque.
				if (firstVisibleItem >= 1) { // 滑动到内容视图
					top_text.setTextColor(getResources().getColor(
							R.color.color_top_text));
					top_text.setVisibility(View.VISIBLE);
					laytop.setBackgroundColor(getResources().getColor(
							R.color.primary));
					laytop.setAlpha(1);
				} else {

					// While the header is partly visible, the bar's alpha follows the scrolled
					// distance over 350 pixels; e.g. a header top at -175 gives alpha 0.5, and an
					// unscrolled header gives 0.
					View fristView = view.getChildAt(0);

					if (fristView != null) {
						final int Y = -fristView.getTop();
						float alph = ((float) Y) / ((float) 350);
						laytop.setAlpha(alph);
					}
					top_left_btn.setVisibility(View.VISIBLE);
				}
			}
		});
		// A callback is set only when none exists, so one that is already registered is not
		// replaced.
		if (MainNewActivity.player != null
				&& MainNewActivity.player.callPreparesForSpecail == null) {
			setCallBack();
		}
	}

	public void findView() {
		listView = (ListView) findViewById(R.id.listview);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_text = (TextView) findViewById(R.id.top_text);
		laytop = (RelativeLayout) findViewById(R.id.laytop);
	}

	/**
	 * For a special, the cached special whose id string equals specialType supplies the list and
	 * title, and the method returns early. With no match, audioList stays cleared, and refreshData
	 * fetches the first page.
	 */
	public void initdata() {
		// The home branch points the field at the list that CacheAudioNewList returns, which the
		// adapter picks up on the next notifyDataSetChanged.
		audioList.clear();

		if (specialType == 0) {
			audioList = CacheAudioNewList.getList(this);
			top_text.setText("音频内容");
		} else {
			List<ModelAduioListSpecial> list = CacheAudioListSpecial.getList(this);

			for (int i = 0; i < list.size(); i++) {
				// The loop stops at the first special whose id equals the decimal form of
				// specialType; e.g. type 12 matches id "12".
				if (String.valueOf(specialType).equals(list.get(i).getId())) {
					specialModel = list.get(i);
					audioList = AudioUtil.getDBdataForAudioId(this,
							specialModel.getAudioList());
					top_text.setText(specialModel.getChannel());
					return;
				}
			}

			// 如果缓存中无 则手动取一次数据
			refreshData();
		}
	}

	public void setPlayerData() {
		// Nothing happens when the player is already on this list, so its list and index are kept.
		// Otherwise the player's list is replaced with audioList; e.g. viewing special 12 while
		// the player is on 0 sets playSpecial to 12. A special needs a non-null specialModel here.
		if (MainNewActivity.player != null
				&& specialType != MainNewActivity.player.playSpecial) {

			// 如果是从主页进来
			if (specialType == 0) {
				MainNewActivity.player.playSpecial = 0;
				MainNewActivity.player.resetData(audioList, 0);
			} else {
				MainNewActivity.player.resetData(audioList,
						Integer.parseInt(specialModel.getId()));
				MainNewActivity.player.playSpecial = Integer
						.parseInt(specialModel.getId());
			}
		}
	}

	public String getTimeFromsecond(String second) {
		// 因为second为String型，且second为秒
		int minute;
		// The duration is in seconds and is rounded to the nearest minute: "150" gives 2.5, which
		// rounds to "3分钟", and "29" gives "0分钟". Non-numeric text throws NumberFormatException.
		minute = (int) Math.round(Double.parseDouble(second) / 60);

		return String.valueOf(minute) + "分钟";
	}

	/**
	 * curtime is in milliseconds and endtime in seconds. For example, curtime "90000" and endtime
	 * "300" give 90 seconds, then 9000 / 300 = 30%. A missing or zero endtime returns 0 before any
	 * division.
	 */
	public int getPercent(String curtime, String endtime) {
		// 因为获取到的时间时long型，所以改成double型，并且最后结果变成了0.0,所以进行转换 声明成int
		if (curtime == null || curtime.equals("") || endtime == null
				|| endtime.equals("") || endtime.equals("0")) {
			return 0;
		}
		// Identical strings count as finished without any parsing.
		if (curtime.equals(endtime)) {
			return 100;
		}
		int percent = (int) ((getSecond(curtime) * 100) / (Long
				.parseLong(endtime)));
		if (percent >= 100) {
			percent = 100;
		}

		return percent;
	}

	// 返回秒
	public double getSecond(String curtime) {
		// 因为获取到的时间时long型，必须将double强制转化为Long型，否者精度丢失
		double duration = Long.parseLong(curtime);
		// Rounds up to whole seconds, e.g. "1500" ms gives 2.0.
		return Math.ceil(duration / 1000);
	}

	public void gotoDetail(String position) {
		Intent intent = new Intent();
		hasInDetail = true;
		// A null position opens the detail screen without picking a track; otherwise the row index
		// is sent as a string in "wantPosition".
		if (position != null) {
			intent.putExtra("wantPosition", position);

		}
		if (fromdetail == null || !fromdetail.equals("1"))
			intent.putExtra("fromActivity", "3");
		intent.setClass(AudioSpecialListActivity.this, AudioPlaybackDetails.class);
		AudioSpecialListActivity.this.startActivity(intent);
		if (MainNewActivity.player != null) {
			// When this list was opened from the detail screen, it clears its special callback and
			// finishes, so the newly started detail screen replaces it.
			if (fromdetail != null && fromdetail.equals("1")) {
				MainNewActivity.player.setIcallBackMethodPreparesForSpecail(null);
				finish();
			}
		}
	}

	// 音频控件时间通知
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Object obj) {
		super.onEventMainThread(obj);
		if (obj != null) {
			String eventValue = obj.toString();
			// Play or pause from the notification only changes row states, so a full redraw is
			// enough.
			if (eventValue.equals("notificationzanting")
					|| eventValue.equals("notificationplay")) // 当点击通知栏
			{
				// 刷新所有并且更新当前音频状态
				adapter.notifyDataSetChanged();
			} else if (eventValue.equals("playPre")
					|| eventValue.equals("playNext")) {
				// 重新初始化数据并刷新适配器
				initdata();
				// 将之前的音频无效
				if (MainNewActivity.player != null
						&& eventValue.equals("playPre")) {
					// After playPre the row that was playing is the one after currIndex, and after
					// playNext the one before it; e.g. playNext moving from 4 to 5 resets row 4
					// and highlights row 5.
					adapter.updateViewForPause(MainNewActivity.player.currIndex + 1);
				} else {
					adapter.updateViewForPause(MainNewActivity.player.currIndex - 1);
				}
				// 将当前音频有效
				if (MainNewActivity.player != null) {
					adapter.updateView(MainNewActivity.player.currIndex, true);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		if (MainNewActivity.player != null) {
			// The player stops calling into this screen while it is hidden; onResume registers the
			// callback again through setCallBack.
			MainNewActivity.player.setIcallBackMethodPreparesForSpecail(null);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Reloading from the caches on each return shows progress saved while another screen was
		// open.
		initdata();
		// Rows are redrawn here only when the player is on this list, because only then can a
		// row's playing state have changed.
		if (adapter != null && MainNewActivity.player != null
				&& MainNewActivity.player.playSpecial == specialType) {
			adapter.notifyDataSetChanged();
		}
		if (MainNewActivity.player != null
				&& MainNewActivity.player.callPreparesForSpecail == null)
			setCallBack();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (MainNewActivity.player != null) {
			MainNewActivity.player.setIcallBackMethodPreparesForSpecail(null);
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void setCallBack() {
		if (MainNewActivity.player != null) {
			MainNewActivity.player
					.setIcallBackMethodPreparesForSpecail(new Player.IcallBackMethodPreparesForSpecail() {
						@Override
						public void callBackMethodPreparesForSpecail(CodeMsg info) {
							// A code starting with "1" means the track is ready: data is reloaded
							// and the player's index becomes curPosition. Any other code except
							// "20320" opens the detail screen once, guarded by hasInDetail. Both
							// paths redraw every row.
							if (info.getCode().startsWith("1"))
							{
								initdata();
								curPosition = MainNewActivity.player.currIndex;
							} else // 说明需要去详情页再操作了
							{
								if (!"20320".equals(info.getCode()) && !hasInDetail) {
									gotoDetail(null);
									hasInDetail = true;
								}
							}
							adapter.notifyDataSetChanged();
						}
					});
		}
	}

	/**
	 * Binds audioList rows by position; getItem returns the position itself, not the model.
	 */
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater myInflater = null;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		class ViewHolder {
			ImageView imgcover; // 封面
			ImageView imgstate; // 播放图示
			TextView txttitle, txtname, txtendtime, txtcurtime, txttime;// 播放标题、名字、总时间、当前时间
			LinearLayout layouttitle;
			private RelativeLayout layImg;
		}

		@Override
		public int getCount() {
			return audioList.size();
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
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A fresh holder is built on every call but is replaced by the tag when a view is
			// reused.
			ViewHolder holder = new ViewHolder();

			myInflater = LayoutInflater.from(AudioSpecialListActivity.this);

			if (convertView == null) {

				convertView = myInflater.inflate(
						R.layout.item_audiospecial_list, null);

				holder.imgcover = (ImageView) convertView
						.findViewById(R.id.imgcover);

				holder.layImg = (RelativeLayout) convertView
						.findViewById(R.id.layImg);
				holder.imgstate = (ImageView) convertView
						.findViewById(R.id.imgstate);
				holder.txttitle = (TextView) convertView
						.findViewById(R.id.txttitle);
				holder.txtname = (TextView) convertView
						.findViewById(R.id.txtname);
				holder.txtendtime = (TextView) convertView
						.findViewById(R.id.txtendtime);
				holder.txtcurtime = (TextView) convertView
						.findViewById(R.id.txtcurtime);
				holder.layouttitle = (LinearLayout) convertView
						.findViewById(R.id.layouttitle);
				holder.txttime = (TextView) convertView
						.findViewById(R.id.txttime);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final NewModel data = audioList.get(position);

			if (null == data.getSendtime() || data.getSendtime().equals("")) {
				holder.txttime.setVisibility(View.GONE);
			} else {
				// Appending three zeros multiplies the numeric string by 1000 before
				// DateOpt.friendly_time formats it.
				holder.txttime.setText(DateOpt.friendly_time(data.getSendtime()
						+ "000"));
				holder.txttime.setVisibility(View.VISIBLE);
			}

			if (null == data.getDuration() || data.getDuration().equals("")) {
				holder.txtendtime.setVisibility(View.GONE);
			} else {
				holder.txtendtime.setText(getTimeFromsecond(data.getDuration()));
				holder.txtendtime.setVisibility(View.VISIBLE);
			}

			if (null == data.getAuthor() || data.getAuthor().equals("")) {
				holder.txtname.setVisibility(View.GONE);
			} else {
				holder.txtname.setText(data.getAuthor());
				holder.txtname.setVisibility(View.VISIBLE);
			}

			// Every item must have at least one thumbnail, since index 0 is read without a check.
			ImageLoader.getInstance().displayImage(
					data.getThumblist().get(0), holder.imgcover,
					CNApplication.options);

			if (data.getIsPay().equals("1")) { // 收费添加专享图标
				// The two leading spaces leave room for the icon span, which covers the first
				// character, while the second keeps a gap before the title.
				SpannableString msp = new SpannableString("  " + data.getTitle());

				Drawable dr = getResources().getDrawable(
						R.drawable.video_zhuanxiang_icon);

				dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());

				CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(dr);

				msp.setSpan(imageSpan, 0, 1, 1);
				holder.txttitle.setText(msp);
			} else {
				holder.txttitle.setText(data.getTitle());
			}

			// The pause icon and playing color appear only when this row is the player's current
			// item and the media player is actually playing.
			if (ifThisPosition(position) && MainNewActivity.player != null
					&& Player.mediaPlayer.isPlaying()) {
				holder.imgstate.setImageResource(R.drawable.icon_audio_pause_list);
				holder.txttitle.setTextColor(getResources().getColor(
						R.color.color_playing_title));
				holder.txtcurtime.setTextColor(getResources().getColor(
						R.color.color_playing_title));
			} else {
				holder.imgstate
						.setImageResource(R.drawable.icon_audio_play_list);
				holder.txttitle.setTextColor(getResources().getColor(
						R.color.color_normal_title));
				holder.txtcurtime.setTextColor(getResources().getColor(
						R.color.color_playing_title));
			}

			// 判断显示已播放多少
			int percentNumer = getPercent(data.getCurtime(), data.getDuration());
			// 0% hides the progress text; 100% or more shows "已播完" and uses the played color for
			// both title and progress, overriding the playing color set above.
			if (percentNumer == 0) {
				holder.txtcurtime.setVisibility(View.GONE);
			} else if (percentNumer >= 100) {
				holder.txtcurtime.setText("已播完");
				holder.txttitle.setTextColor(getResources().getColor(
						R.color.color_played_title));
				holder.txtcurtime.setTextColor(getResources().getColor(
						R.color.color_played_title));
				holder.txtcurtime.setVisibility(View.VISIBLE);
			} else {
				holder.txtcurtime.setText("已播放" + percentNumer + "%");
				holder.txtcurtime.setVisibility(View.VISIBLE);
				holder.txtcurtime.setTextColor(getResources().getColor(
						R.color.color_playing_title));
			}

			holder.layouttitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UmengEventConstant.UmengClickLog(AudioSpecialListActivity.this, "AudioListTitleClick");
					// With no player, title clicks do nothing.
					if (MainNewActivity.player == null)
						return;
					// A row that is playing opens the detail screen as it is. Otherwise the
					// current track's progress is saved first, the player is switched to this
					// list, and the detail screen opens at this row; a paid, paused current row
					// with a logged-in user and curOK opens the detail screen without a position.
					if (ifThisPosition(position)
							&& MainNewActivity.player.isPlaying()) {
						gotoDetail(null);
					} else {
						// 标题点击事件
						if (!ifThisPosition(position)
								|| MainNewActivity.player == null
								|| Player.mediaPlayer == null
								|| Player.mediaPlayer.isPlaying()) {
							if (MainNewActivity.player != null
									&& MainNewActivity.player.isPlaying()) {
								// Before switching tracks, the playing item's position is written
								// into the player's list and the database, so the progress
								// survives.
								MainNewActivity.player.list
										.get(MainNewActivity.player.currIndex)
										.setCurtime(
												String.valueOf(Player.mediaPlayer
														.getCurrentPosition()));
								DBAudioList ds = new DBAudioList(
										AudioSpecialListActivity.this, 1);
								ds.editOneData(AudioSpecialListActivity.this,
										MainNewActivity.player.list
												.get(MainNewActivity.player.currIndex));
							}
							setPlayerData();
							gotoDetail(String.valueOf(position));
						} else {
							if (data.getIsPay().equals("1")
									&& CNApplication.userModel != null
									&& MainNewActivity.player.curOK) { // 付费音频需要登陆并获取下载地址状态
								gotoDetail(null);
								return;
							}
							if (MainNewActivity.player.isPlaying()) {
								MainNewActivity.player.list
										.get(MainNewActivity.player.currIndex)
										.setCurtime(
												String.valueOf(Player.mediaPlayer
														.getCurrentPosition()));
								DBAudioList ds = new DBAudioList(
										AudioSpecialListActivity.this, 1);
								ds.editOneData(AudioSpecialListActivity.this,
										audioList.get(position));
							}
							gotoDetail(String.valueOf(position));
						}
					}
				}
			});
			// A final copy lets the click listener reach the icon, since holder itself is
			// reassigned and cannot be captured.
			final ImageView imgstate = holder.imgstate;
			holder.layImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UmengEventConstant.UmengClickLog(AudioSpecialListActivity.this, "AudioListIconClick");
					if (MainNewActivity.player == null)
						return;
					// Clicking the icon of the playing row pauses it and saves its progress into
					// the row, so the redraw shows the new percentage.
					if (ifThisPosition(position)
							&& MainNewActivity.player.isPlaying()) {
						audioList
								.get(position)
								.setCurtime(
										String.valueOf(Player.mediaPlayer
												.getCurrentPosition()));
						MainNewActivity.player.pause();
						imgstate.setImageResource(R.drawable.icon_audio_play_list);
						updateViewForPause(position);
					} else {
						// The current but paused row resumes when the track is ready (curOK);
						// otherwise it is started again by index, with curPosition as the previous
						// index.
						if (ifThisPosition(position)
								&& MainNewActivity.player != null && Player.mediaPlayer != null
								&& !Player.mediaPlayer.isPlaying()) {
							updateView(position, true);
							if (MainNewActivity.player.curOK) {
								MainNewActivity.player.play();
							} else {
								hasInDetail = false;
								MainNewActivity.player.playAppointForIndex(
										curPosition, position);
								curPosition = position;
							}
						} else {
							// Starting a different row first saves the playing track's progress,
							// in this list only when the player is on it, since currIndex indexes
							// the player's list.
							if (MainNewActivity.player.isPlaying()) {
								if (MainNewActivity.player.playSpecial == specialType) {
									audioList
											.get(MainNewActivity.player.currIndex)
											.setCurtime(
													String.valueOf(Player.mediaPlayer
															.getCurrentPosition()));
								}
								MainNewActivity.player.list.get(MainNewActivity.player.currIndex)
										.setCurtime(
												String.valueOf(Player.mediaPlayer.getCurrentPosition()));
								DBAudioList ds = new DBAudioList(
										AudioSpecialListActivity.this, 1);
								ds.editOneData(AudioSpecialListActivity.this,
										MainNewActivity.player.list
												.get(MainNewActivity.player.currIndex));
							}
							// The old highlight is cleared only when curPosition belongs to this
							// list; then the player is switched here and the row starts with -1 as
							// the previous index.
							if (MainNewActivity.player.playSpecial == specialType)
								updateView(curPosition, false);
							setPlayerData();
							hasInDetail = false;
							MainNewActivity.player.playAppointForIndex(-1,
									position);
							updateView(position, true);
							curPosition = position;
						}
					}
				}
			});
			return convertView;
		}

		// 播放暂停时刷新
		public void updateViewForPause(int position) {

			// Bounds and progress come from the player's list, not audioList, so the row shows
			// what the player last saved.
			if (listView == null || position < 0
					|| MainNewActivity.player == null
					|| position >= MainNewActivity.player.list.size())
				return;

			int visiblePosition = listView.getFirstVisiblePosition();

			// The child index is the data position minus the first visible list position plus 1
			// for the header; e.g. first visible 5 and position 6 give child 2. A row off screen
			// gives null and is skipped.
			View view = listView.getChildAt(position - visiblePosition + 1);

			if (view == null)
				return;
			TextView txttitle = (TextView) view.findViewById(R.id.txttitle);

			TextView txtcurtime = (TextView) view.findViewById(R.id.txtcurtime);

			ImageView imgstate = (ImageView) view.findViewById(R.id.imgstate);
			imgstate.setImageResource(R.drawable.icon_audio_play_list);
			txttitle.setTextColor(getResources().getColor(
					R.color.color_normal_title));
			txtcurtime.setTextColor(getResources().getColor(
					R.color.color_playing_title));

			int percentNumer = getPercent(
					MainNewActivity.player.list.get(position).getCurtime(),
					MainNewActivity.player.list.get(position).getDuration());
			if (percentNumer == 0) {
				txtcurtime.setVisibility(View.GONE);
			} else if (percentNumer >= 100) {
				txtcurtime.setText("已播完");
				txttitle.setTextColor(getResources().getColor(
						R.color.color_played_title));
				txtcurtime.setTextColor(getResources().getColor(
						R.color.color_played_title));
				txtcurtime.setVisibility(View.VISIBLE);
			} else {
				txtcurtime.setText("已播放" + percentNumer + "%");
				txtcurtime.setVisibility(View.VISIBLE);
				txtcurtime.setTextColor(getResources().getColor(
						R.color.color_playing_title));
			}

		}

		// 根据是否正在播放，改变指定位置的标题颜色、状态图标
		public void updateView(int position, boolean isPlaying) {

			// Checks bounds against audioList and reads progress from it.
			if (listView == null || position < 0
					|| position >= audioList.size())
				return;

			// 索引的调整（因为listview head占1）
			int visiblePosition = listView.getFirstVisiblePosition();

			View view = listView.getChildAt(position - visiblePosition + 1);

			if (view == null)
				return;
			TextView txttitle = (TextView) view.findViewById(R.id.txttitle);

			TextView txtcurtime = (TextView) view.findViewById(R.id.txtcurtime);

			ImageView imgstate = (ImageView) view.findViewById(R.id.imgstate);

			if (isPlaying) {
				txttitle.setTextColor(getResources().getColor(
						R.color.color_playing_title));
				txtcurtime.setTextColor(getResources().getColor(
						R.color.color_playing_title));
				imgstate.setImageResource(R.drawable.icon_audio_pause_list);
			} else {
				txttitle.setTextColor(getResources().getColor(
						R.color.color_normal_title));
				txtcurtime.setTextColor(getResources().getColor(
						R.color.color_normal_title));
				imgstate.setImageResource(R.drawable.icon_audio_play_list);
			}
			int percentNumer = getPercent(
					audioList.get(position).getCurtime(),
					audioList.get(position).getDuration());
			if (percentNumer == 0) {
				// At 0% a playing row keeps its progress text as it is, while a stopped row hides
				// it.
				if (!isPlaying) {
					txtcurtime.setVisibility(View.GONE);
				}
			} else if (percentNumer >= 100) {
				txtcurtime.setText("已播完");
				txttitle.setTextColor(getResources().getColor(
						R.color.color_played_title));
				txtcurtime.setTextColor(getResources().getColor(
						R.color.color_played_title));
				txtcurtime.setVisibility(View.VISIBLE);
			} else {
				txtcurtime.setText("已播放" + percentNumer + "%");
				txtcurtime.setVisibility(View.VISIBLE);
				txtcurtime.setTextColor(getResources().getColor(
						R.color.color_playing_title));
			}

		}

	}

	/**
	 * Fades in each image URI only on its first display; the static list is shared by all
	 * instances for the life of the process.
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
