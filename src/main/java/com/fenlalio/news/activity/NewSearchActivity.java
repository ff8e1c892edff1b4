/*
 * Runs the news search screen, which first shows hot keywords and then, once a keyword is
 * submitted, shows up to four result sections that it builds row by row in code. The hot list is
 * filled from a local cache after a short delay and then refreshed from the network. A search can
 * start from the "key" intent extra, the keyboard's search action or a tap on a hot keyword, and
 * each path goes through getSearchDataFromNetWork, which stores the keyword in searchKey and the
 * response in model. Subscriber rows share currentSub and currentbtncheck with onActivityResult
 * and the subscription callback, which update the row most recently acted on. A root layout
 * listener and a touch-dispatch override show the bantouming overlay while the soft keyboard is up
 * and hide the keyboard on touches outside the edit box.
 */
package com.fenlalio.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.fragment.NewsTabAdapter;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.common.InputHide;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.customwidget.CustomEditText;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.database.DBSubscription_my;
import com.fenlalio.news.localdata.CacheSearchHot;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelSearchNews;
import com.fenlalio.news.model.ModelSearch_new;
import com.fenlalio.news.model.ModelSearch_subscriber;
import com.fenlalio.news.model.ModelSubscriber;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetHotSearchTask;
import com.fenlalio.news.task.SearchNewsTask;
import com.fenlalio.news.task.TaskOperateSubscription;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.UtilSubscription;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnLayoutChangeListener itself so that onResume can register the activity on the root
 * layout and detect the keyboard from changes in height.
 */
public class NewSearchActivity extends BaseActivity implements
		OnLayoutChangeListener {
	private ListView hot_listview;
	private ImageView top_left_btn;
	private TextView quxiao;
	private TextView top_right_btn;
	/**
	 * slhis holds the hot-keyword panel and slnow holds the result panel. Once results arrive only
	 * one of them is visible, and both are hidden while a search is loading.
	 */
	LinearLayout slhis;
	ScrollView slnow;
	private TextView top_text;
	private CustomEditText edit;
	/**
	 * Backing list for HotlistAdapter. The adapter reads this field on every call, so a
	 * reassignment in setHotSearchView takes effect at the next notifyDataSetChanged.
	 */
	private List<String> dataList = new ArrayList<String>();
	/**
	 * Last submitted keyword, empty at first. The four "more" buttons pass it on, and
	 * getSearchDataFromNetWork sets it.
	 */
	private String searchKey = "";
	private HotlistAdapter hot_adapter;
	private LinearLayout lin_sub;
	private LinearLayout lin_sub_lin;

	private TextView txt_subtitle;
	private TextView txt_recommendtitle;
	private TextView txt_alltitle;
	private TextView txt_sinatitle;
	private Button btnsub;
	private Button btnrecomm;
	private Button btnall;
	private Button btnsina;

	private LinearLayout lin_recommend;
	private LinearLayout lin_recommend_lin;
	private LinearLayout lin_all;
	private LinearLayout lin_all_lin;
	private LinearLayout lin_sina;
	private LinearLayout lin_sina_lin;

	private LinearLayout zuiwai_layout;
	private LinearLayout bantouming;

	/**
	 * Subscriber row most recently opened or subscribed from. onActivityResult and the
	 * subscription callback update it and currentbtncheck, so a row handler must set both before
	 * those run.
	 */
	private ModelSearch_subscriber currentSub;
	private Button currentbtncheck;

	private int keyHeight = 0;// 软件盘弹起后所占高度阀值
	// 获取屏幕的高度
	private int screenHeight = 0;

	/**
	 * Order matters here: init must bind the views before either network call, because
	 * getSearchDataFromNetWork writes to edit, slhis and slnow.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_new);

		zuiwai_layout = (LinearLayout) this.findViewById(R.id.zuiwai_layout);
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		// Example: a display 1920 pixels tall gives a threshold of 640, so the root must shrink or
		// grow by more than 640 pixels before onLayoutChange treats it as the keyboard.
		keyHeight = screenHeight / 3;// 阀值设置为屏幕高度的1/3

		Intent intent = getIntent();
		// Without the "key" extra the screen opens on the hot keyword list and waits for input.
		if (intent.hasExtra("key")) {
			searchKey = intent.getStringExtra("key");
		}

		init();
		// 稍后延迟显示缓存的热门搜索
		new Thread() {
			@Override
			public void run() {
				try {
					// An interrupt only shortens the wait; the message is still sent.
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				// The message carries no data. It only makes the handler run setHotSearchView on
				// the main thread, about 100 ms after creation.
				Message msg = new Message();
				handler.sendMessage(msg);
			}
		}.start();

		// Both requests start together. The search hides the hot-keyword panel as soon as it
		// begins, so the hot list can still update behind it.
		getHotSearchDataFromNetWork();
		if (searchKey != null && searchKey.length() > 0) {
			getSearchDataFromNetWork(searchKey);
		}
	}

	/**
	 * EditText竟然没有监听软键盘事件的默认实现，所以只能采用监听根布局的布局变化事件了
	 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Both bottoms must be non-zero to skip the first layout pass. A drop of more than
		// keyHeight means the keyboard opened, for example bottom going from 1920 to 1100 against
		// a threshold of 640; a rise of the same size means it closed. Smaller changes leave the
		// overlay as it is.
		if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
			// 显示软键盘时
			bantouming.setVisibility(LinearLayout.VISIBLE);
		} else if (oldBottom != 0 && bottom != 0
				&& (bottom - oldBottom) > keyHeight) {
			// 隐藏软键盘时
			bantouming.setVisibility(LinearLayout.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here ties keyboard detection to the resumed activity; the root view drives
		// both the threshold checks and the overlay.
		zuiwai_layout.addOnLayoutChangeListener(this);
	}

	private void init() {
		bantouming = (LinearLayout) findViewById(R.id.bantouming);
		// Alpha 100 on the 0 to 255 scale makes the overlay background partly transparent.
		bantouming.getBackground().setAlpha(100);

		top_text = (TextView) findViewById(R.id.top_text);
		top_text.setText("搜索");
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn); // 左上角返回按钮
		top_right_btn = ((TextView) findViewById(R.id.top_right_btn)); // 右上角按钮
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);
		top_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		hot_listview = (ListView) findViewById(R.id.hot_listview);
		slhis = (LinearLayout) findViewById(R.id.slhistory);
		// The screen starts on the hot keyword panel with the result panel hidden.
		slhis.setVisibility(View.VISIBLE);
		slnow = (ScrollView) findViewById(R.id.slnow);
		slnow.setVisibility(View.GONE);

		hot_adapter = new HotlistAdapter();
		hot_listview.setAdapter(hot_adapter);
		edit = (CustomEditText) findViewById(R.id.edit);
		edit.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent arg2) {
				// Every IME action returns true, so the editor never applies its default handling.
				// Only the search action with non-empty text starts a search.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (edit.getText().toString().length() > 0) {
						getSearchDataFromNetWork(edit.getText().toString());
					}
				}
				return true;
			}
		});

		quxiao = (TextView) findViewById(R.id.quxiao);

		lin_sub = (LinearLayout) findViewById(R.id.lin_sub);
		lin_sub_lin = (LinearLayout) findViewById(R.id.lin_sub_lin);
		lin_recommend = (LinearLayout) findViewById(R.id.lin_recommend);
		lin_recommend_lin = (LinearLayout) findViewById(R.id.lin_recommend_lin);
		lin_all = (LinearLayout) findViewById(R.id.lin_all);
		lin_all_lin = (LinearLayout) findViewById(R.id.lin_all_lin);
		lin_sina = (LinearLayout) findViewById(R.id.lin_sina);
		lin_sina_lin = (LinearLayout) findViewById(R.id.lin_sina_lin);

		txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
		txt_recommendtitle = (TextView) findViewById(R.id.txt_recommendtitle);
		txt_alltitle = (TextView) findViewById(R.id.txt_alltitle);
		txt_sinatitle = (TextView) findViewById(R.id.txt_sinatitle);

		btnsub = (Button) findViewById(R.id.btnsub);
		btnrecomm = (Button) findViewById(R.id.btnrecomm);
		btnall = (Button) findViewById(R.id.btnall);
		btnsina = (Button) findViewById(R.id.btnsina);

		// Each "more" button opens the full list for one section, passing a type string from "1"
		// to "4" and the current searchKey. Only the subscriber list is started for a result,
		// because onActivityResult merges the subscription states it returns.
		btnsub.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivityForResult(SearchListSubActivity.getIntent(
						NewSearchActivity.this, "1", searchKey),
						requestCode_submore);
			}
		});

		btnrecomm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(SearchListActivity.getIntent(
						NewSearchActivity.this, "2", searchKey));
			}
		});

		btnall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(SearchListActivity.getIntent(
						NewSearchActivity.this, "3", searchKey));
			}
		});

		btnsina.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(SearchListWbActivity.getIntent(
						NewSearchActivity.this, "4", searchKey));
			}
		});

		quxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Called by handler after the startup delay. It replaces dataList with the cached hot keywords
	 * and notifies the adapter only when the cache has entries.
	 */
	public void setHotSearchView() {
		dataList.clear();
		dataList = CacheSearchHot.getList(NewSearchActivity.this);
		if (dataList.size() > 0) {
			hot_adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Renders dataList as tappable keyword rows and recycles views through ViewHolder.
	 */
	class HotlistAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int i) {
			return dataList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * A new click listener is set on every bind because a recycled row can show a different
		 * position. The listener captures position and reads dataList at tap time.
		 */
		@Override
		public View getView(int position, View view, ViewGroup container) {
			ViewHolder holder = null;
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(NewSearchActivity.this).inflate(
						R.layout.search_hot_list, null);
				holder.search_hot_list_tab = (TextView) view
						.findViewById(R.id.search_hot_list_tab);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.search_hot_list_tab.setText(dataList.get(position));
			holder.search_hot_list_tab.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Logs the tap as an analytics event before searching the keyword.
					UmengEventConstant.UmengClickLog(NewSearchActivity.this,
							"main_search_hotword");
					getSearchDataFromNetWork(dataList.get(position));
				}
			});
			return view;
		}

		class ViewHolder {
			TextView search_hot_list_tab;
		}
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so messages from
	 * the startup thread are handled on the UI thread, where the adapter can be notified.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setHotSearchView();
			super.handleMessage(msg);
		}
	};

	/**
	 * Returns true when a user model exists. Otherwise it opens LoginActivity with
	 * requestCode_login and returns false, so the caller drops the tap; after a successful login
	 * onActivityResult rebuilds the subscriber rows.
	 */
	private boolean JugeLogin() {
		if (CNApplication.userModel == null) {
			Intent intent = new Intent();
			intent.setClass(NewSearchActivity.this, LoginActivity.class);
			startActivityForResult(intent, requestCode_login);
			return false;
		}
		return true;
	}

	/**
	 * 根据触摸的位置，给view设置相应的分发策略，只对EditText系外的区域才做分发处理。
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN can hide the keyboard. The touch is still dispatched normally
		// afterwards, so the tapped view still receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					// v is non-null here because isShouldHideInput returns true only for a
					// non-null CustomEditText.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}

		// Other actions go to the window first and fall back to onTouchEvent when nothing consumes
		// them.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Only a focused CustomEditText can trigger hiding; any other focused view, or none,
		// returns false.
		if (v != null && (v instanceof CustomEditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// Example: a box at left 20 and top 100, sized 300 by 50, gives right 320 and bottom
			// 150. A touch at (200, 120) is inside and keeps the keyboard; a touch at (200, 400)
			// is outside and hides it. The strict comparisons count the border as outside.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Rebuilds all four result sections from data. Every section's rows are removed first. Each
	 * section is then either filled with one inflated row per item under a title with the
	 * response's count, or hidden when its list is empty. Row listeners capture data and the row
	 * index, so a later click reads this same response.
	 */
	public void setSearchData(final ModelSearchNews data) {
		lin_sub_lin.removeAllViews();
		lin_all_lin.removeAllViews();
		lin_recommend_lin.removeAllViews();
		lin_sina_lin.removeAllViews();

		final LayoutInflater mInflater = LayoutInflater
				.from(NewSearchActivity.this);
		if (data.getListsub().size() > 0) {
			// The title shows getNumsub from the response, not the number of rows built below.
			txt_subtitle.setText(data.getNumsub() + "条搜索结果");
			lin_sub.setVisibility(View.VISIBLE);
			lin_sub_lin.setVisibility(View.VISIBLE);
			for (int i = 0; i < data.getListsub().size(); i++) {
				LinearLayout view = (LinearLayout) mInflater.inflate(
						R.layout.item_search_sub, null);
				final ImageView imgIcon = (ImageView) view
						.findViewById(R.id.imgicon);
				final TextView txtName = (TextView) view
						.findViewById(R.id.txt_name);
				final Button btncheck = (Button) view
						.findViewById(R.id.btncheck);

				// A final copy of i that the listeners below capture.
				final int index = i;

				// Tapping the row opens the subscriber page for a result with requestCode_sub. It
				// passes a ModelSubscriber whose name has its HTML stripped, plus an ischeck flag
				// that UtilSubscription.isSub computes from NewsTabAdapter.titles and the oid.
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ModelSubscriber m = new ModelSubscriber();
						m.setOid(data.getListsub().get(index).getOid());
						m.setSid(data.getListsub().get(index).getId());
						m.setName(Html.fromHtml(
								data.getListsub().get(index).getName())
								.toString());
						m.setIcon(data.getListsub().get(index).getIcon());
						Intent i = new Intent();
						// An oid beginning with "15" selects Subscriber_MediaWbActivity; every
						// other oid uses Subscriber_MediaActivity.
						if (data.getListsub().get(index).getOid()
								.startsWith("15")) {// 微博详情
							i.setClass(NewSearchActivity.this,
									Subscriber_MediaWbActivity.class);
						} else {
							i.setClass(NewSearchActivity.this,
									Subscriber_MediaActivity.class);
						}
						i.putExtra("model", m);
						i.putExtra(
								"ischeck",
								UtilSubscription.isSub(NewsTabAdapter.titles,
										data.getListsub().get(index).getOid()));

						// currentSub and currentbtncheck are set right after the launch. The
						// result is delivered later, so both are in place when onActivityResult
						// reads them.
						startActivityForResult(i, requestCode_sub);
						currentSub = data.getListsub().get(index);
						currentbtncheck = btncheck;
					}
				});

				// The button only subscribes, with type "1", and needs a logged-in user and an
				// unsubscribed item. A tap on an item already subscribed only updates currentSub.
				btncheck.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (JugeLogin()) {
							currentSub = data.getListsub().get(index);
							if (!currentSub.isSubed()) {
								// 未订阅
								currentbtncheck = btncheck;
								getDataFromNetWork(currentSub.getOid(), "1");
							}
						}
					}
				});

				// The subscribed look is shown only to a logged-in user. Otherwise the button
				// offers subscription even when isSubed is true.
				if (data.getListsub().get(i).isSubed()
						&& CNApplication.userModel != null) {
					btncheck.setText(">>");
					btncheck.setBackground(null);
				} else {
					btncheck.setText("订阅");
					btncheck.setBackgroundResource(R.drawable.lin_onepx_border_blue_white);
				}

				ImageLoader.getInstance().displayImage(
						data.getListsub().get(i).getIcon(), imgIcon,
						CNApplication.options);
				txtName.setText(Html.fromHtml(data.getListsub().get(i)
						.getName()));

				lin_sub_lin.addView(view);
			}
		} else {
			lin_sub.setVisibility(View.GONE);
			lin_sub_lin.setVisibility(View.GONE);
			lin_sub_lin.removeAllViews();
		}

		if (data.getListrecommend().size() > 0) {
			txt_recommendtitle.setText(data.getNumrecommend() + "条搜索结果");
			lin_recommend.setVisibility(View.VISIBLE);
			lin_recommend_lin.setVisibility(View.VISIBLE);
			for (int i = 0; i < data.getListrecommend().size(); i++) {
				LinearLayout view = (LinearLayout) mInflater.inflate(
						R.layout.item_search_new, null);
				ImageView img = (ImageView) view.findViewById(R.id.img);
				TextView txt_type = (TextView) view
						.findViewById(R.id.txt_type);
				TextView txt_title = (TextView) view
						.findViewById(R.id.txt_title);
				TextView txt_subtitle = (TextView) view
						.findViewById(R.id.txt_subtitle);
				TextView txt_time = (TextView) view.findViewById(R.id.txt_time);
				TextView txt_from = (TextView) view.findViewById(R.id.txt_from);
				ImageView imgstate = (ImageView) view
						.findViewById(R.id.imgstate);
				RelativeLayout rl = (RelativeLayout) view
						.findViewById(R.id.rlimg);
				// The state icon stays hidden in search rows.
				imgstate.setVisibility(View.GONE);

				// A row without thumbnails hides the whole image container, not just the image.
				if (data.getListrecommend().get(i).getThumblist().size() > 0) {
					ImageLoader.getInstance().displayImage(
							data.getListrecommend().get(i).getThumblist()
									.get(0), img, CNApplication.options);
				} else {
					rl.setVisibility(View.GONE);
				}
				// pub_type "7", "8" and "13" get a type label that matches the screen a tap opens.
				// Any other value hides the label, and a tap opens NewDetailActivity.
				if (data.getListrecommend().get(i).getPub_type().equals("7")) {
					txt_type.setText("直播");
				} else if (data.getListrecommend().get(i).getPub_type()
						.equals("8")) {
					txt_type.setText("专题");
				} else if (data.getListrecommend().get(i).getPub_type() != null
						&& data.getListrecommend().get(i).getPub_type()
								.equals("13")) {
					txt_type.setText("话题");
				} else {
					txt_type.setVisibility(View.GONE);
				}
				txt_title.setText(Html.fromHtml(data.getListrecommend().get(i)
						.getTitle()));
				txt_subtitle.setText(Html.fromHtml(data.getListrecommend()
						.get(i).getRecommend_title()));
				// Appending "000" multiplies the sendtime string by 1000 before
				// DateOpt.friendly_time; for example "12" becomes "12000".
				txt_time.setText(DateOpt.friendly_time(data.getListrecommend()
						.get(i).getSendtime() + "000"));
				txt_from.setText(data.getListrecommend().get(i).getOrigin());

				final int index = i;

				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						UmengEventConstant.UmengClickLog(
								NewSearchActivity.this,
								"main_search_scan");
						Intent intent = new Intent();
						if (data.getListrecommend().get(index).getPub_type()
								.equals("7")) {
							intent.setClass(NewSearchActivity.this,
									LiveActivity.class);
						} else if (data.getListrecommend().get(index)
								.getPub_type().equals("8")) {
							// 专题
							intent.setClass(NewSearchActivity.this,
									SpecialActivity.class);
						} else if (data.getListrecommend().get(index)
								.getPub_type().equals("13")) {
							// 话题
							intent.setClass(NewSearchActivity.this,
									TopicActivity.class);
						} else {
							intent.setClass(NewSearchActivity.this,
									NewDetailActivity.class);
						}
						// Only the item id is passed, whichever screen is chosen.
						intent.putExtra("id", data.getListrecommend().get(index)
								.getId());
						startActivity(intent);
					}
				});
				lin_recommend_lin.addView(view);
			}
		} else {
			lin_recommend.setVisibility(View.GONE);
			lin_recommend_lin.setVisibility(View.GONE);
			lin_recommend_lin.removeAllViews();
		}

		// Built the same way as the recommended section, but from getListall and getNumall.
		if (data.getListall().size() > 0) {
			txt_alltitle.setText(data.getNumall() + "条搜索结果");
			lin_all.setVisibility(View.VISIBLE);
			lin_all_lin.setVisibility(View.VISIBLE);
			for (int i = 0; i < data.getListall().size(); i++) {
				LinearLayout view = (LinearLayout) mInflater.inflate(
						R.layout.item_search_new, null);
				ImageView img = (ImageView) view.findViewById(R.id.img);
				TextView txt_type = (TextView) view
						.findViewById(R.id.txt_type);
				TextView txt_title = (TextView) view
						.findViewById(R.id.txt_title);
				TextView txt_subtitle = (TextView) view
						.findViewById(R.id.txt_subtitle);
				TextView txt_time = (TextView) view.findViewById(R.id.txt_time);
				TextView txt_from = (TextView) view.findViewById(R.id.txt_from);
				ImageView imgstate = (ImageView) view
						.findViewById(R.id.imgstate);
				RelativeLayout rl = (RelativeLayout) view
						.findViewById(R.id.rlimg);
				imgstate.setVisibility(View.GONE);

				if (data.getListall().get(i).getThumblist().size() > 0) {
					ImageLoader.getInstance().displayImage(
							data.getListall().get(i).getThumblist().get(0),
							img, CNApplication.options);
				} else {
					rl.setVisibility(View.GONE);
				}
				if (data.getListall().get(i).getPub_type().equals("7")) {
					txt_type.setText("直播");
				} else if (data.getListall().get(i).getPub_type().equals("8")) {
					txt_type.setText("专题");
				} else if (data.getListall().get(i).getPub_type().equals("13")) {
					txt_type.setText("话题");
				} else {
					txt_type.setVisibility(View.GONE);
				}
				txt_title.setText(Html
						.fromHtml(data.getListall().get(i).getTitle()));
				txt_subtitle.setText(Html.fromHtml(data.getListall().get(i)
						.getRecommend_title()));
				txt_time.setText(DateOpt.friendly_time(data.getListall().get(i)
						.getSendtime() + "000"));
				txt_from.setText(data.getListall().get(i).getOrigin());

				final int index = i;

				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						UmengEventConstant.UmengClickLog(
								NewSearchActivity.this,
								"main_search_scan");
						Intent intent = new Intent();
						if (data.getListall().get(index).getPub_type()
								.equals("7")) {
							intent.setClass(NewSearchActivity.this,
									LiveActivity.class);
						} else if (data.getListall().get(index).getPub_type()
								.equals("8")) {
							// 专题
							intent.setClass(NewSearchActivity.this,
									SpecialActivity.class);
						} else if (data.getListall().get(index).getPub_type()
								.equals("13")) {
							// 话题
							intent.setClass(NewSearchActivity.this,
									TopicActivity.class);
						} else {
							intent.setClass(NewSearchActivity.this,
									NewDetailActivity.class);
						}
						intent.putExtra("id", data.getListall().get(index)
								.getId());
						startActivity(intent);
					}
				});

				lin_all_lin.addView(view);
			}
		} else {
			lin_all.setVisibility(View.GONE);
			lin_all_lin.setVisibility(View.GONE);
			lin_all_lin.removeAllViews();
		}

		// Built from getListsina: each row has an optional author header and up to three
		// thumbnails, and every tap opens NewDetailActivity with the item id.
		if (data.getListsina().size() > 0) {
			txt_sinatitle.setText(data.getNumsina() + "条搜索结果");
			lin_sina.setVisibility(View.VISIBLE);
			lin_sina_lin.setVisibility(View.VISIBLE);
			for (int i = 0; i < data.getListsina().size(); i++) {
				LinearLayout view = (LinearLayout) mInflater.inflate(
						R.layout.item_search_sina, null);
				LinearLayout linuser = (LinearLayout) view
						.findViewById(R.id.linuser);
				CircularImage imgface = (CircularImage) view
						.findViewById(R.id.imgface);
				TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
				TextView txt_title = (TextView) view
						.findViewById(R.id.txt_title);
				TextView txt_time = (TextView) view.findViewById(R.id.txt_time);
				TextView txt_from = (TextView) view.findViewById(R.id.txt_from);
				LinearLayout rlbaseWbimg = (LinearLayout) view
						.findViewById(R.id.linbasewbimg);
				ImageView baseWbimg1 = (ImageView) view
						.findViewById(R.id.imgbasewb1);
				ImageView baseWbimg2 = (ImageView) view
						.findViewById(R.id.imgbasewb2);
				ImageView baseWbimg3 = (ImageView) view
						.findViewById(R.id.imgbasewb3);

				// All three images start hidden; each is shown only when a thumbnail exists for
				// it.
				baseWbimg1.setVisibility(View.GONE);
				baseWbimg2.setVisibility(View.GONE);
				baseWbimg3.setVisibility(View.GONE);

				// The header appears only when the item has a retweeted entry with a user, and its
				// avatar and nickname come from that user.
				if (data.getListsina().get(i).getRetweeted() != null
						&& data.getListsina().get(i).getRetweeted().getUser() != null) {
					ImageLoader.getInstance().displayImage(
							data.getListsina().get(i).getRetweeted().getUser()
									.getHead(), imgface, CNApplication.options);
					txt_name.setText(data.getListsina().get(i).getRetweeted()
							.getUser().getNickname());
					linuser.setVisibility(View.VISIBLE);
				} else {
					linuser.setVisibility(View.GONE);
				}

				baseWbimg1.setVisibility(View.VISIBLE);
				// With 5 thumbnails only the first three load. With 2, the third image stays
				// hidden. With none, the whole image row is hidden.
				if (data.getListsina().get(i).getThumblist().size() > 0) {// 最多显示前三张图
					if (data.getListsina().get(i).getThumblist().size() > 0) {
						ImageLoader.getInstance().displayImage(
								data.getListsina().get(i).getThumblist().get(0),
								baseWbimg1, CNApplication.options);
						baseWbimg1.setVisibility(View.VISIBLE);
					}
					if (data.getListsina().get(i).getThumblist().size() > 1) {
						ImageLoader.getInstance().displayImage(
								data.getListsina().get(i).getThumblist().get(1),
								baseWbimg2, CNApplication.options);
						baseWbimg2.setVisibility(View.VISIBLE);
					}
					if (data.getListsina().get(i).getThumblist().size() > 2) {
						ImageLoader.getInstance().displayImage(
								data.getListsina().get(i).getThumblist().get(2),
								baseWbimg3, CNApplication.options);
						baseWbimg3.setVisibility(View.VISIBLE);
					}
				} else {
					rlbaseWbimg.setVisibility(View.GONE);
				}

				txt_title.setText(Html
						.fromHtml(data.getListsina().get(i).getTitle()));

				txt_time.setText(DateOpt.friendly_time(data.getListsina()
						.get(i).getSendtime() + "000"));
				txt_from.setText(data.getListsina().get(i).getOrigin());

				final int index = i;
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						UmengEventConstant.UmengClickLog(
								NewSearchActivity.this,
								"main_search_scan");
						Intent intent = new Intent(NewSearchActivity.this,
								NewDetailActivity.class);
						intent.putExtra("id", data.getListsina().get(index)
								.getId());
						startActivity(intent);
					}
				});

				lin_sina_lin.addView(view);
			}
		} else {
			lin_sina.setVisibility(View.GONE);
			lin_sina_lin.setVisibility(View.GONE);
			lin_sina_lin.removeAllViews();
		}
	}

	/**
	 * Last non-null search response. onActivityResult rebuilds the subscriber rows from it, so a
	 * search must have completed before those results arrive.
	 */
	ModelSearchNews model;
	/**
	 * Request codes that onActivityResult matches to decide which update or rebuild to run.
	 */
	private final static int requestCode_login = 1;
	private final static int requestCode_sub = 10;
	private final static int requestCode_submore = 11;
	/**
	 * Loading dialog of the latest request. Each request creates a new one, and each callback
	 * dismisses whatever dialog this field then holds.
	 */
	private LoadingDialog m_Dialog;

	/**
	 * Fetches hot keywords. A non-empty result replaces dataList in place, refreshes the list and
	 * rewrites the cache for the next launch. A null or empty result, or a failure, keeps what is
	 * on screen and in the cache.
	 */
	private void getHotSearchDataFromNetWork() {
		new GetHotSearchTask(new ThreadBackListener<Object>() {

			@Override
			public void success(Object result) {
				if (result != null) {
					List<String> list = (List<String>) result;
					if (list.size() > 0) {
						NewSearchActivity.this.dataList.clear();
						NewSearchActivity.this.dataList.addAll(list);
						NewSearchActivity.this.hot_adapter
								.notifyDataSetChanged();
						// 清除缓存
						CacheSearchHot.clear(NewSearchActivity.this);
						CacheSearchHot.savelist(NewSearchActivity.this,
								dataList);
					}
				}
			}

			@Override
			public void failure(int errorCode, String msg) {
			}
		});
	}

	/**
	 * Runs a search for keyword. It hides both panels, writes the keyword to the box and to
	 * searchKey, hides the keyboard and shows a loading dialog. A non-null result shows the result
	 * panel and is stored in model before setSearchData builds the rows.
	 */
	private void getSearchDataFromNetWork(String keyword) {
		slhis.setVisibility(View.GONE);
		slnow.setVisibility(View.GONE);
		edit.setText(keyword);
		searchKey = keyword;
		// 点击进行搜索时,输入法隐藏
		InputHide.setInputHide(NewSearchActivity.this, edit);
		m_Dialog = new LoadingDialog(NewSearchActivity.this);
		// Back cancels the dialog but an outside touch does not. Cancelling only closes the
		// dialog, and the task's callback still runs afterwards.
		m_Dialog.setCancelable(true);
		m_Dialog.setCanceledOnTouchOutside(false);
		m_Dialog.show();
		new SearchNewsTask(NewSearchActivity.this, keyword, "", "",
				new ThreadBackListener<ModelSearchNews>() {

					@Override
					public void success(ModelSearchNews result) {
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
						if (result != null) {
							slnow.setVisibility(View.VISIBLE);
							slhis.setVisibility(View.GONE);
							model = result;

							// When all four lists are empty a toast reports that nothing was
							// found. setSearchData still runs, so every section is hidden.
							if (model.getListall().size() <= 0
									&& model.getListrecommend().size() <= 0
									&& model.getListsina().size() <= 0
									&& model.getListsub().size() <= 0) {
								Toast.makeText(NewSearchActivity.this,
										"未搜索到相关新闻", Toast.LENGTH_LONG).show();
							}
							setSearchData(model);
						}
					}

					@Override
					public void failure(int errorCode, String msg) {
						// On failure only the dialog closes, and the panels hidden at the start
						// stay hidden.
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
					}
				});
	}

	/**
	 * Sends a subscription operation for oid and type with the current user id; this class calls
	 * it only with type "1". The dialog cannot be cancelled, so the screen waits for the callback.
	 */
	private void getDataFromNetWork(String oid, final String type) {
		m_Dialog = new LoadingDialog(NewSearchActivity.this);
		m_Dialog.setCancelable(false);
		m_Dialog.show();
		new TaskOperateSubscription(this, new AsyncTaskBackListener<CodeMsg>() {

			@Override
			public void onAsyncTaskCallBack(CodeMsg object) {
				if (m_Dialog != null && m_Dialog.isShowing()) {
					m_Dialog.dismiss();
				}

				// A code beginning with "1" counts as success. The item is then saved to the local
				// subscription table, the tab titles are refreshed, and currentSub and
				// currentbtncheck switch to the subscribed look. Any other type changes nothing
				// locally.
				if (object != null && object.getCode().startsWith("1")) {
					if (type.equals("1")) {
						DBSubscription_my db = new DBSubscription_my(
								NewSearchActivity.this);
						ModelSubscriber m = new ModelSubscriber();
						m.setOid(currentSub.getOid());
						m.setSid(currentSub.getId());
						m.setName(Html.fromHtml(currentSub.getName())
								.toString());
						m.setIcon(currentSub.getIcon());
						db.insertData(m);
						UtilSubscription
								.setNewsTabAdapterTitlesAndCheckStr(NewSearchActivity.this);
						currentSub.setSubed(true);// true已订阅，false未订阅
						currentbtncheck.setText(">>");
						currentbtncheck.setBackground(null);
					}
				}

				// Any non-null response shows a toast chosen from its code, whether it succeeded
				// or not; a null response shows nothing.
				if (object != null) {
					CodeToast.showToast(NewSearchActivity.this,
							object.getCode());
				}
			}
		}, CNApplication.getUserID(), oid, type).execute();
	}

	/**
	 * Handles three request codes and ignores any result that is not RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The subscriber page reported a subscription, so the row tapped before it opened is
		// marked subscribed.
		if (requestCode == requestCode_sub && resultCode == RESULT_OK) {
			currentSub.setSubed(true);
			currentbtncheck.setText(">>");
			currentbtncheck.setBackground(null);
		} else if (requestCode == requestCode_submore && resultCode == RESULT_OK) {
			// Each item's subscribed state in model is replaced by the state for the same oid in
			// the returned list, or false when the oid is absent. The rows are then rebuilt with
			// the same listeners as in setSearchData.
			if (data.hasExtra("list")) {
				List<ModelSearch_subscriber> list = (List<ModelSearch_subscriber>) data
						.getSerializableExtra("list");
				// A null list stops here and leaves the existing rows untouched.
				if (list == null) {
					return;
				}

				lin_sub_lin.removeAllViews();

				final LayoutInflater mInflater = LayoutInflater
						.from(NewSearchActivity.this);
				if (model.getListsub().size() > 0) {
					txt_subtitle.setText(model.getNumsub() + "条搜索结果");
					lin_sub.setVisibility(View.VISIBLE);
					lin_sub_lin.setVisibility(View.VISIBLE);
					for (int i = 0; i < model.getListsub().size(); i++) {
						model.getListsub()
								.get(i)
								.setSubed(
										isSubed(model.getListsub().get(i)
												.getOid(), list));
						LinearLayout view = (LinearLayout) mInflater.inflate(
								R.layout.item_search_sub, null);
						final ImageView imgIcon = (ImageView) view
								.findViewById(R.id.imgicon);
						final TextView txtName = (TextView) view
								.findViewById(R.id.txt_name);
						final Button btncheck = (Button) view
								.findViewById(R.id.btncheck);

						final int index = i;

						view.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								ModelSubscriber m = new ModelSubscriber();
								m.setOid(model.getListsub().get(index).getOid());
								m.setSid(model.getListsub().get(index).getId());
								m.setName(Html.fromHtml(
										model.getListsub().get(index).getName())
										.toString());
								m.setIcon(model.getListsub().get(index)
										.getIcon());
								Intent i = new Intent();
								if (model.getListsub().get(index).getOid()
										.startsWith("15")) {// 微博详情
									i.setClass(NewSearchActivity.this,
											Subscriber_MediaWbActivity.class);
								} else {
									i.setClass(NewSearchActivity.this,
											Subscriber_MediaActivity.class);
								}
								i.putExtra("model", m);
								i.putExtra(
										"ischeck",
										UtilSubscription
												.isSub(NewsTabAdapter.titles,
														model.getListsub()
																.get(index)
																.getOid()));

								startActivityForResult(i, requestCode_sub);
								currentSub = model.getListsub().get(index);
								currentbtncheck = btncheck;
							}
						});

						btncheck.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (JugeLogin()) {
									currentSub = model.getListsub().get(index);
									if (!currentSub.isSubed()) {
										// 未订阅
										currentbtncheck = btncheck;
										getDataFromNetWork(
												currentSub.getOid(), "1");
									}
								}
							}
						});

						if (model.getListsub().get(i).isSubed()) {
							btncheck.setText(">>");
							btncheck.setBackground(null);
						} else {
							btncheck.setText("订阅");
							btncheck.setBackgroundResource(R.drawable.lin_onepx_border_blue_white);
						}

						ImageLoader.getInstance().displayImage(
								model.getListsub().get(i).getIcon(), imgIcon,
								CNApplication.options);
						txtName.setText(Html.fromHtml(model.getListsub().get(i)
								.getName()));

						lin_sub_lin.addView(view);
					}
				}
			}
		} else if (requestCode == requestCode_login && resultCode == RESULT_OK) {
			// After a login the rows are rebuilt, so the buttons can show the subscribed look now
			// that a user model exists.
			lin_sub_lin.removeAllViews();

			if (model.getListsub().size() > 0) {
				final LayoutInflater mInflater = LayoutInflater.from(this);
				txt_subtitle.setText(model.getNumsub() + "条搜索结果");
				lin_sub.setVisibility(View.VISIBLE);
				lin_sub_lin.setVisibility(View.VISIBLE);
				for (int i = 0; i < model.getListsub().size(); i++) {
					LinearLayout view = (LinearLayout) mInflater.inflate(
							R.layout.item_search_sub, null);
					final ImageView imgIcon = (ImageView) view
							.findViewById(R.id.imgicon);
					final TextView txtName = (TextView) view
							.findViewById(R.id.txt_name);
					final Button btncheck = (Button) view
							.findViewById(R.id.btncheck);

					final int index = i;

					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							ModelSubscriber m = new ModelSubscriber();
							m.setOid(model.getListsub().get(index).getOid());
							m.setSid(model.getListsub().get(index).getId());
							m.setName(Html.fromHtml(
									model.getListsub().get(index).getName())
									.toString());
							m.setIcon(model.getListsub().get(index).getIcon());
							Intent i = new Intent();
							if (model.getListsub().get(index).getOid()
									.startsWith("15")) {// 微博详情
								i.setClass(NewSearchActivity.this,
										Subscriber_MediaWbActivity.class);
							} else {
								i.setClass(NewSearchActivity.this,
										Subscriber_MediaActivity.class);
							}
							i.putExtra("model", m);
							i.putExtra(
									"ischeck",
									UtilSubscription.isSub(
											NewsTabAdapter.titles,
											model.getListsub().get(index)
													.getOid()));

							startActivityForResult(i, requestCode_sub);
							currentSub = model.getListsub().get(index);
							currentbtncheck = btncheck;
						}
					});

					btncheck.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (JugeLogin()) {
								currentSub = model.getListsub().get(index);
								if (!currentSub.isSubed()) {
									// 未订阅
									currentbtncheck = btncheck;
									getDataFromNetWork(currentSub.getOid(), "1");
								}
							}
						}
					});

					if (model.getListsub().get(i).isSubed()
							&& CNApplication.userModel != null) {
						btncheck.setText(">>");
						btncheck.setBackground(null);
					} else {
						btncheck.setText("订阅");
						btncheck.setBackgroundResource(R.drawable.lin_onepx_border_blue_white);
					}

					ImageLoader.getInstance().displayImage(
							model.getListsub().get(i).getIcon(), imgIcon,
							CNApplication.options);
					txtName.setText(Html.fromHtml(model.getListsub().get(i)
							.getName()));

					lin_sub_lin.addView(view);
				}
			} else {
				lin_sub.setVisibility(View.GONE);
				lin_sub_lin.setVisibility(View.GONE);
				lin_sub_lin.removeAllViews();
			}
		}
	}

	/**
	 * Searches the list for oid, and the first match decides the result; for example, with entries
	 * for oids a and b, oid b returns b's flag. An unknown oid or an empty list gives false.
	 */
	private boolean isSubed(String oid, List<ModelSearch_subscriber> list) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getOid().equals(oid)) {
				return list.get(i).isSubed();
			}
		}
		return false;
	}
}
