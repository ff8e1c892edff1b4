/*
 * Shows a paged list of search results for one category, picked by the "type" extra, for the query
 * in the "key" extra. Pulling up from the bottom starts a SearchNewsTask and passes the id of the
 * last loaded item as the boundary. The callback appends the category's sublist to the shared list
 * and refreshes the adapter. The adapter renders every row as either an audio row (type "5") or a
 * news row. Tapping a news row opens it through NewStartActivityUtil. Tapping an audio row
 * replaces the shared player queue with that single item and opens the playback screen.
 */
package com.fenlalio.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.model.ModelSearchNews;
import com.fenlalio.news.model.ModelSearch_new;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.task.SearchNewsTask;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.CenterAlignImageSpan;
import com.fenlalio.news.util.NewStartActivityUtil;
import com.fenlalio.news.util.Player;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchListActivity extends BaseActivity {

	private TextView top_text;
	private ImageView top_left_btn;
	private TextView top_right_btn;

	private PullToRefreshListView lv;

	private MyAdapter adapter;

	/**
	 * Rows shared by the refresh callback and the adapter; it only grows by appending, and the
	 * adapter reads it directly.
	 */
	private List<ModelSearch_new> list = new ArrayList<ModelSearch_new>();

	/**
	 * Both values come from the intent and may be null. The type values "2" to "5" choose the
	 * title, the result sublist and the row layout.
	 */
	private String searchKey = "";
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_newlist);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		searchKey = intent.getStringExtra("key");
		init();

		if (type != null && searchKey != null) {
			setdata();
		}
	}

	/**
	 * Puts the extras under the same keys that onCreate reads back; the caller still has to start
	 * the returned intent.
	 */
	public static Intent getIntent(Activity activity, String type, String key) {
		Intent intent = new Intent();
		intent.setClass(activity, SearchListActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("key", key);
		return intent;
	}

	/**
	 * 初始化
	 */
	private void init() {

		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);

		// Type "5" gets the audio title and "2" the recommendation title; any other value,
		// including null, falls through to the third title.
		if ("5".equals(type)) {
			top_text.setText("更多相关音频");
		} else {
			top_text.setText("2".equals(type) ? "更多相关推荐" : "更多全网新闻");
		}
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);

		top_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lv = (PullToRefreshListView) findViewById(R.id.listview);
		// Only pulling up from the bottom is enabled, so the mode check in the listener matches
		// every refresh the user starts.
		lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 设置上拉
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					if (type != null && searchKey != null) {
						if (list.size() == 0) {// 未有缓存数据
							getSearchDataFromNetWork("");
						} else {// 已有缓存数据，取最后一个数据进行上拉加载
							getSearchDataFromNetWork(list.get(list.size() - 1).getId());
						}
					}
				}
			}
		});

		// Left empty because getView attaches a click listener to each row itself.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		// Starts a refresh without scrolling, so the listener above runs once at startup. With the
		// list still empty, the first page is requested with an empty boundary.
		lv.setRefreshing(false);
	}

	/**
	 * The first call creates the adapter and attaches it. Later calls only notify it, because the
	 * adapter reads the same list that the callback appends to.
	 */
	public void setdata() {
		if (adapter == null) {
			adapter = new MyAdapter();
			lv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * An empty boundary asks for the first page; otherwise it is the id of the last row already
	 * shown.
	 */
	private void getSearchDataFromNetWork(String boundaryId) {

		new SearchNewsTask(SearchListActivity.this, searchKey, type, boundaryId, new ThreadBackListener<ModelSearchNews>() {

			@Override
			public void success(ModelSearchNews result) {
				// Ends the refresh before any other check, so the spinner stops even when the
				// result is null or on failure.
				lv.onRefreshComplete();
				// A null result leaves the list and the adapter untouched. A type outside "2" to
				// "5" appends nothing but still refreshes the adapter.
				if (result != null) {
					if (type.equals("2")) {
						if(result.getListrecommend().size()>0){
							list.addAll(result.getListrecommend());
						}else{
							// An empty sublist is treated as the end of the results: nothing is
							// appended and a toast is shown instead.
							Toast.makeText(SearchListActivity.this, "到底了", Toast.LENGTH_LONG).show();
						}
					} else if (type.equals("3")) {
						if(result.getListall().size()>0){
							list.addAll(result.getListall());
						}else{
							Toast.makeText(SearchListActivity.this, "到底了", Toast.LENGTH_LONG).show();
						}
					} else if (type.equals("4")) {
						if(result.getListsina().size()>0){
							list.addAll(result.getListsina());
						}else{
							Toast.makeText(SearchListActivity.this, "到底了", Toast.LENGTH_LONG).show();
						}
					} else if (type.equals("5")) {
						if(result.getListyp().size()>0){
							list.addAll(result.getListyp());
						}else{
							Toast.makeText(SearchListActivity.this, "到底了", Toast.LENGTH_LONG).show();
						}
					}
					setdata();
				}
			}

			@Override
			public void failure(int errorCode, String reason) {
				lv.onRefreshComplete();
			}
		});
	}

	public class MyAdapter extends BaseAdapter {

		private LayoutInflater myInflater = null;

		@Override
		public int getCount() {
			// The row count follows the shared list, so appended items appear after
			// notifyDataSetChanged.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not a row object; getView reads the row straight from the
			// list.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			// The view type depends on the activity's type, not on the row, so every row in one
			// screen has the same layout. A recycled view therefore always carries the holder
			// class that matches.
			if ("5".equals(type)) {// 音频
				return 2;
			} else {
				return 1;
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// This local shadows the activity's type field and holds the view type 1 or 2, not the
			// search category.
			int type = getItemViewType(position);

			ViewHolder holder = null;
			ViewHolder2 holder2 = null;

			if (convertView == null) {
				if (type == 1) {
					myInflater = LayoutInflater.from(SearchListActivity.this);
					convertView = myInflater.inflate(R.layout.item_search_new, null);
					holder = new ViewHolder();
					holder.img = (ImageView) convertView.findViewById(R.id.img);
					holder.txt_type = (TextView) convertView.findViewById(R.id.txt_type);
					holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
					holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
					holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
					holder.txt_from = (TextView) convertView.findViewById(R.id.txt_from);
					holder.imgstate = (ImageView) convertView.findViewById(R.id.imgstate);
					holder.rlimg = (RelativeLayout) convertView.findViewById(R.id.rlimg);
					convertView.setTag(holder); // 绑定ViewHolder对象
				} else {
					myInflater = LayoutInflater.from(SearchListActivity.this);
					convertView = myInflater.inflate(R.layout.item_search_yp, null);
					holder2 = new ViewHolder2();
					holder2.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
					holder2.txt_tag = (TextView) convertView.findViewById(R.id.txt_tag);
					holder2.txttitle = (TextView) convertView.findViewById(R.id.txttitle);
					convertView.setTag(holder2); // 绑定ViewHolder对象
				}
			} else {
				if (type == 1) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					holder2 = (ViewHolder2) convertView.getTag();
				}
			}

			if (type == 1) {

				holder.imgstate.setVisibility(View.GONE);

				// Only the first thumbnail URL is loaded; with no thumbnails the whole image
				// container is hidden.
				if (list.get(position).getThumblist().size() > 0) {
					holder.rlimg.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(list.get(position).getThumblist().get(0), holder.img, CNApplication.options);
				} else {
					holder.rlimg.setVisibility(View.GONE);
				}

				holder.txt_type.setVisibility(View.VISIBLE);

				// Three pub_type codes map to a label. Any other code hides the label, which is
				// first made visible again because the view may be recycled.
				if ("7".equals(list.get(position).getPub_type())) {
					holder.txt_type.setText("直播");
				} else if ("8".equals(list.get(position).getPub_type())) {
					holder.txt_type.setText("专题");
				} else if ("13".equals(list.get(position).getPub_type())) {
					holder.txt_type.setText("话题");
				} else {
					holder.txt_type.setVisibility(View.GONE);
				}

				holder.txt_title.setText(Html.fromHtml(list.get(position).getTitle()));
				holder.txt_subtitle.setText(Html.fromHtml(list.get(position).getRecommend_title()));
				// Appending "000" to the send-time string multiplies its value by 1000, so "17"
				// becomes "17000" before formatting.
				holder.txt_time.setText(DateOpt.friendly_time(list.get(position).getSendtime() + "000"));
				holder.txt_from.setText(list.get(position).getOrigin());

				// The listener is set again on every bind, so a recycled view opens the row now at
				// this position and not the earlier one.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NewStartActivityUtil.turnActivity(SearchListActivity.this, list.get(position)
								.getPub_type(), list.get(position).getId());
					}
				});
			} else {
				if("1".equals(list.get(position).getIsPay())){
					// Two leading spaces are added so the first character can be covered by the
					// icon span set below.
					SpannableString spanString = new SpannableString("  "+Html.fromHtml(list.get(position).getTitle()));
			        Drawable drawable = getResources().getDrawable(R.drawable.video_zhuanxiang_icon);
			        // Sets the drawable's bounds to its minimum size so the span has a size to
			        // measure and draw with.
			        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			        CenterAlignImageSpan span = new CenterAlignImageSpan(drawable);
			        spanString.setSpan(span, 0, 1, 1);
			        holder2.txttitle.setText(spanString);
				} else {
					holder2.txttitle.setText(Html.fromHtml(list.get(position).getTitle()));
				}
				holder2.txt_time.setText(DateOpt.friendly_time(list.get(position).getSendtime() + "000"));
				holder2.txt_tag.setText(list.get(position).getChannel());
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Copies the search row's fields into the model type that the shared
						// player queue holds.
						NewModel bean = new NewModel();
						bean.setId(list.get(position).getId());
						bean.setContent(list.get(position).getRecommend_title());
						bean.setCurtime(list.get(position).getSendtime());

						bean.setTypeCode(list.get(position).getPub_type());
						bean.setRecommend_title(list.get(position).getRecommend_title());
						bean.setLink_signal(list.get(position).getLink_signal());
						bean.setShare_url(list.get(position).getShare_url());
						bean.setPub_type(list.get(position).getPub_type());
						bean.setTitle(list.get(position).getTitle());
						bean.setAuthor(list.get(position).getAuthor());
						bean.setUrl(list.get(position).getUrl());
						bean.setAudioId(list.get(position).getAudioId());
						bean.setThumblist(list.get(position).getThumblist());
						bean.setIsPay(list.get(position).getIsPay());
						bean.setDuration(list.get(position).getDuration());
						bean.setHasContent(list.get(position).getHasContent());
						List<NewModel> beans = new ArrayList<NewModel>();
						beans.add(bean);

						if (beans.size() > 0) {
							// Nothing happens on tap unless the player's static media player
							// exists.
							if (Player.mediaPlayer != null) {
								if (MainNewActivity.player.isPlaying()) {
									MainNewActivity.player.pause();
								}
								// Playback is paused first, then the queue is cleared and refilled
								// with only this item. This happens before playAppointForIndex is
								// called, so that call works on the new one-item list.
								MainNewActivity.player.playSpecial = -1;
								MainNewActivity.player.list.clear();
								MainNewActivity.player.list.addAll(beans);
								Intent intent = new Intent(SearchListActivity.this, AudioPlaybackDetails.class);
								MainNewActivity.player.playAppointForIndex(-1, 0);
								SearchListActivity.this.startActivity(intent);
							}
						}
					}

				});
			}

			return convertView;

		}

		/**
		 * Holds the news-row views looked up once, when the row is inflated, so recycled rows skip
		 * findViewById.
		 */
		class ViewHolder {
			TextView txt_type;
			TextView txt_title;
			TextView txt_subtitle;
			TextView txt_time;
			TextView txt_from;
			ImageView img;
			ImageView imgstate;
			RelativeLayout rlimg;
		}
		
		/**
		 * Holds the audio-row views in the same way for the other layout.
		 */
		class ViewHolder2 {
			TextView txt_tag;
			TextView txt_time;
			TextView txttitle;
		}
	}

}
