/*
 * Shows a job-position list that loads more rows on pull-up, plus a search panel of category chips
 * and a keyword field. Plain listing pages come from GetPositionLookTask, keyword searches from
 * SearchPositionTaskTwo, chip titles from the asset job_type.txt, and the cancel path restores
 * rows from the CachePositionList cache. All paths write into the shared list that MyAdapter
 * renders; type, key, pagenum and searchRequestFlag decide what the next pull-up loads. handler
 * rebuilds the chips, and handler1 switches the empty view or refreshes the adapter after each
 * load.
 */
package com.fenlalio.news.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.customwidget.CustomEditText;
import com.fenlalio.news.customwidget.MultipleTextViewGroup;
import com.fenlalio.news.localdata.CachePositionList;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.Position;
import com.fenlalio.news.model.PositionList;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetPositionLookTask;
import com.fenlalio.news.threadtask.SearchPositionTaskTwo;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.IntentUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecruitmentCenterActivity extends BaseActivity implements View.OnClickListener,
		MultipleTextViewGroup.OnMultipleTVItemClickListener {

	private TextView top_text;
	private ImageView top_left_btn, top_right_btn;

	private LinearLayout linpro;

	private CustomEditText edittext;
	private TextView quxiao;
	private PullToRefreshListView lv;

	private LinearLayout linnull;

	private LinearLayout top_layout;

	private MyAdapter adapter;
	/**
	 * Rows shown by MyAdapter; loads append here, and the cancel path swaps the reference to
	 * listlocal.
	 */
	private List<Position> list = new ArrayList<Position>();
	private List<Position> collections;
	/**
	 * Rows parsed from the cached JSON by getlocallist, used only when search is cancelled.
	 */
	private List<Position> listlocal;
	/**
	 * Page number sent with the next listing request; it grows only when a page returns rows.
	 */
	private int pagenum = 1;
	/**
	 * 1 means listing mode and 2 means search mode; pull-up reads it to pick which request to
	 * send.
	 */
	private int type = 1;
	/**
	 * Current search keyword; pull-up runs the listing request only while type is 1 and this is
	 * empty.
	 */
	private String key = "";
	private List<String> dataList = new ArrayList<>();
	private MultipleTextViewGroup txtgroup;
	/**
	 * "1" makes GetSearchPositionNetWork clear the list even for an unchanged keyword; pull-up
	 * sets it to "2" so the next request with the same keyword appends.
	 */
	private String searchRequestFlag="1";
	private LinearLayout ti_layout;
	// "1" while the search panel is open, "2" after it was cancelled
	private String searchState="1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recruitmentcenter);
		key = getIntent().getStringExtra("key");
		listlocal = new ArrayList<Position>();
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (ImageView) findViewById(R.id.top_right_btn);

		top_text.setText("招聘中心");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setImageResource(R.drawable.zhiweichakan_icon);
		top_left_btn.setOnClickListener(this);
		top_right_btn.setOnClickListener(this);

		edittext = (CustomEditText) findViewById(R.id.edit);
		linpro = (LinearLayout) findViewById(R.id.linpro);

		txtgroup = (MultipleTextViewGroup) findViewById(R.id.txtgroup);
		quxiao = (TextView) findViewById(R.id.quxiao);
		quxiao.setTextColor(Color.parseColor("#1b82d2"));
		txtgroup.setOnMultipleTVItemClickListener(this);

		top_layout = (LinearLayout) findViewById(R.id.top_layout);

		linnull = (LinearLayout) findViewById(R.id.linnull);
		ti_layout = (LinearLayout) findViewById(R.id.ti_layout);

		collections = new ArrayList<Position>();

		// The search key starts a fresh search only when text was entered, and the action is
		// consumed either way.
		edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (edittext.getText().toString().length() > 0) {
						list.clear();
						collections.clear();
						hintKbTwo();
						txtgroup.setVisibility(View.GONE);
						lv.setVisibility(View.VISIBLE);
						GetSearchPositionNetWork(edittext.getText().toString(),searchRequestFlag);
					}
				}
				return true;
			}
		});
		edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the text while the panel is open brings the chips back; after cancel
				// (searchState "2") the list stays visible.
				if (s.length() <= 0) {
					if ("1".equals(searchState)){
						txtgroup.setVisibility(View.VISIBLE);
						lv.setVisibility(View.GONE);
						linnull.setVisibility(View.GONE);
					}
				}
			}
		});
		// Opening the panel sends an empty message so handler reloads the chips from the asset,
		// then hides the list and header.
		edittext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message msg = new Message();
				handler.sendMessage(msg);
				txtgroup.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
				quxiao.setVisibility(View.VISIBLE);
				linnull.setVisibility(View.GONE);

				top_layout.setVisibility(View.GONE);
				ti_layout.setBackgroundColor(getResources().getColor(R.color.activitybg_line_color));
				searchState="1";
			}
		});

		// Cancel leaves search mode and, when the cache holds rows, shows the cached rows in
		// listing mode.
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				searchState="2";
				key = "";
				hintKbTwo();
				txtgroup.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);

				quxiao.setVisibility(View.GONE);

				top_layout.setVisibility(View.VISIBLE);

				ti_layout.setBackgroundColor(getResources().getColor(R.color.activitybgcolor));

				String localstr = CachePositionList.getData(RecruitmentCenterActivity.this);
				getlocallist(localstr);
				type = 1;
				// The next listing request asks for page 2, and later successful pages count up
				// from there.
				pagenum = 2;
				if (listlocal.size() > 0) {
					// list and listlocal now share one object, so later appends also reach
					// listlocal and the next getlocallist clears the rows on screen.
					list = listlocal;
					handler1.sendEmptyMessage(1);
					handler1.sendEmptyMessage(2);
					edittext.setText("");
				}

			}
		});

		lv = (PullToRefreshListView) findViewById(R.id.zwss_listview);
		// Only pull-from-end is enabled, so the empty PULL_FROM_START branch is not reached.
		lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(RecruitmentCenterActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				} else if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					// Listing mode asks for the next page; any keyword or type 2 continues the
					// search and reopens the search header.
					if (type == 1 && IntentUtil.isEmpty(key)) {
						getDataFromNetWorkMore();
						searchRequestFlag="2";
					} else {
						quxiao.setVisibility(View.VISIBLE);
						top_layout.setVisibility(View.GONE);
						ti_layout.setBackgroundColor(getResources().getColor(R.color.activitybg_line_color));
						GetSearchPositionNetWork(key,searchRequestFlag);
						searchRequestFlag="2";
					}
				}
			}
		});
		lv.setRefreshing(false);

		adapter = new MyAdapter();
		lv.setAdapter(adapter);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			getresou();
			if (dataList.size() > 0) {

				txtgroup.removeAllViews();
				txtgroup.setTextViews(dataList);
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Parses the asset as {"list":[{"title":...}]} into dataList; a parse error keeps the titles
	 * read before it, and a missing or empty asset returns null with dataList cleared.
	 */
	private List<String> getresou() {
		dataList.clear();
		String str = readAssetsFileString("job_type.txt");
		if (str != null && !"".equals(str)) {
			try {
				JSONObject json = new JSONObject(str);
				JSONArray arr = json.getJSONArray("list");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					String name = obj.getString("title");
					dataList.add(name);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return dataList;
		}
		return null;
	}

	/**
	 * Sizes the buffer from available() and reads once, decoding with the platform default
	 * charset; returns null when the asset can't be opened.
	 */
	public String readAssetsFileString(String fName) {
		String result = null;
		try {
			InputStream is = getAssets().open(fName);
			int lenght = is.available();
			byte[] buffer = new byte[lenght];
			is.read(buffer);
			is.close();
			result = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn:
			finish();
			break;
		case R.id.top_right_btn:
			Intent intent = new Intent();
			// The resume screen gets the "mustLogin" extra set to true.
			intent.putExtra("mustLogin", true);
			intent.setClass(RecruitmentCenterActivity.this, UserCenter_ResumeCenterActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Renders list rows; getItem returns the position itself, not a Position.
	 */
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (null == convertView) {
				myInflater = LayoutInflater.from(RecruitmentCenterActivity.this);
				convertView = myInflater.inflate(R.layout.item_searchposition, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.img.setVisibility(View.GONE);
				holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
				holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
				holder.txt_complay = (TextView) convertView.findViewById(R.id.txt_complay);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.txt_name.setText(list.get(position).getJobname());
			holder.txt_complay.setText(list.get(position).getCorpname());
			// A post time longer than ten characters keeps only its first ten, trimmed; for
			// example, a twelve-character value shows characters 0 to 9.
			if (list.get(position).getPosttime().length() > 10) {
				holder.txt_time.setText(list.get(position).getPosttime().substring(0, 10).trim());
			} else {
				holder.txt_time.setText(list.get(position).getPosttime());
			}

			// A new listener is set on every bind, so a recycled row opens the job at its current
			// position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(JobDetailActivity.getIntent(RecruitmentCenterActivity.this, list.get(position).getJobid()));
				}
			});

			return convertView;
		}

		class ViewHolder {
			ImageView img;
			TextView txt_name, txt_complay, txt_time;
		}
	}

	/**
	 * Starts a keyword search. The same keyword with a flag other than "1" appends a page using
	 * the last row's jobid as the cursor; otherwise the list is cleared, the cursor is "", and the
	 * progress bar is shown.
	 */
	private void GetSearchPositionNetWork(String key, String searchRequestFlag) {
		// Writing the keyword into the field also runs the TextWatcher above.
		edittext.setText(key);

		if (key.equals(this.key) && !"1".equals(searchRequestFlag)) {
			linpro.setVisibility(View.GONE);
		} else {
			list.clear();
			linpro.setVisibility(View.VISIBLE);
		}

		this.key = key;

		type = 2;
		String jobid = "";
		if (list.size() > 0) {
			jobid = list.get(list.size() - 1).getJobid();
		}

		ThreadBackListener<PositionList> listener = new ThreadBackListener<PositionList>() {

			@Override
			public void failure(int errorCode, String msg) {
				linpro.setVisibility(View.GONE);
				lv.onRefreshComplete();
				handler1.sendEmptyMessage(1);
			}

			@Override
			public void success(PositionList bean) {
				linpro.setVisibility(View.GONE);
				lv.onRefreshComplete();
				// "1000000" means success, and "30000" sends the user to login and closes this
				// screen. Whatever the code, handler1 updates the empty view afterwards.
				if ("1000000".equals(bean.getCode())) {
					if (bean.getList().size() > 0) {
						list.addAll(bean.getList());
					}
					adapter.notifyDataSetChanged();
				} else if ("30000".equals(bean.getCode())) {
					IntentUtil.startLogin(RecruitmentCenterActivity.this);
					finish();
				}
				handler1.sendEmptyMessage(1);
			}
		};

		// The search request is started by the task's constructor, with no separate execute call.
		new SearchPositionTaskTwo(jobid, key, listener);
	}

	/**
	 * Loads listing page pagenum with the user id and cached session id, and accepts codes "10000"
	 * or "10002" as success. Example: pagenum 2 returning rows moves to 3, while an empty page
	 * leaves 2 so the next pull asks for it again.
	 */
	private void getDataFromNetWorkMore() {
		GetPositionLookTask task = new GetPositionLookTask(RecruitmentCenterActivity.this, new AsyncTaskBackListener<PositionList>() {
			@Override
			public void onAsyncTaskCallBack(PositionList bean) {
				linpro.setVisibility(View.GONE);
				lv.onRefreshComplete();
				if ("10000".equals(bean.getCode()) || "10002".equals(bean.getCode())) {
					if (bean.getList().size() > 0) {
						list.addAll(bean.getList());
						pagenum = pagenum + 1;
					}
					adapter.notifyDataSetChanged();
				} else if ("30000".equals(bean.getCode())) {
					IntentUtil.startLogin(RecruitmentCenterActivity.this);
					finish();
				}
				handler1.sendEmptyMessage(1);
			}
		}, CNApplication.getUserID(), CacheSessionId.getData(RecruitmentCenterActivity.this), String.valueOf(pagenum));
		task.execute(new String[0]);
	}

	@Override
	public void onMultipleTVItemClick(View view, int position) {
		hintKbTwo();
		txtgroup.setVisibility(View.GONE);
		lv.setVisibility(View.VISIBLE);

		GetSearchPositionNetWork(dataList.get(position),searchRequestFlag);
	}

	/**
	 * what 1 toggles the empty view from the list size, and what 2 refreshes the adapter after
	 * list was replaced.
	 */
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (list.size() > 0) {
					linnull.setVisibility(View.GONE);
				} else {
					// An empty result also makes ti_layout visible again.
					ti_layout.setVisibility(View.VISIBLE);
					linnull.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				adapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Hides the soft keyboard only when the IME is active and a focused view has a window token.
	 */
	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Parses {"data":[...]} into listlocal, skipping any field an entry lacks. listlocal is
	 * cleared only after the array is found, so a string without it keeps the previous entries,
	 * and a bad entry stops parsing with the rows read before it kept.
	 */
	private void getlocallist(String str) {
		try {
			JSONObject obj = new JSONObject(str);
			JSONArray arr = obj.getJSONArray("data");
			listlocal.clear();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject posit = (JSONObject) arr.opt(i);
				Position pos = new Position();
				if (posit.has("posttime")) {
					pos.setPosttime(posit.getString("posttime"));
				}
				if (posit.has("jobid")) {
					pos.setJobid(posit.getString("jobid"));
				}
				if (posit.has("jobname")) {
					pos.setJobname(posit.getString("jobname"));
				}
				if (posit.has("corpname")) {
					pos.setCorpname(posit.getString("corpname"));
				}
				if (posit.has("projectid")) {
					pos.setProjectid(posit.getString("projectid"));
				}
				if (posit.has("corpid")) {
					pos.setCorpid(posit.getString("corpid"));
				}
				listlocal.add(pos);

			}
		} catch (JSONException e) {
		}
	}
}
