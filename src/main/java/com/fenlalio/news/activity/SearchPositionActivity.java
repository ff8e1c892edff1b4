/*
 * Shows job positions in a pull-to-refresh list that grows one page at a time, either from a
 * default listing or from a keyword search typed in the edit box. Each fetched page is appended to
 * the shared list that MyAdapter renders. Pulling past the last row asks for the next page of
 * whichever mode `type` selects. Tapping a row's image toggles that position in `collections`. The
 * two action buttons join the selected ids with commas and send them to a collect task or an apply
 * task. A server code of 30000 opens login and closes this screen.
 */
package com.fenlalio.news.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.customwidget.CustomEditText;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.Position;
import com.fenlalio.news.model.PositionList;
import com.fenlalio.news.task.ApplyPositionTask;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.CollectPositionTask;
import com.fenlalio.news.task.GetPositionLookTask;
import com.fenlalio.news.task.GetSearchPositionTask;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.IntentUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchPositionActivity extends BaseActivity implements View.OnClickListener{
	private ImageView top_left_btn;
	private ImageView top_right_btn;
	private TextView top_text;
	private CustomEditText edittext;
	private LinearLayout linpro;
	private  PullToRefreshListView lv;
	private MyAdapter adapter;
	/**
	 * Rows shown by MyAdapter; pages are appended here, and it is emptied only when a new search
	 * starts.
	 */
	private List<Position> list=new ArrayList<Position>();
	/**
	 * Next page of the default listing to request; it advances only after a non-empty page
	 * arrives.
	 */
	private int pagenum=1;
	private int type=1;//1最新附近  2搜索
	/**
	 * Next page of the current search; reset to 1 by each new search.
	 */
	private int searchpagenum=1;
	private LinearLayout sczw_li;
	private LinearLayout sqzw_li;
	/**
	 * Shared by the collect and apply calls; each call replaces it with a new dialog.
	 */
	private LoadingDialog m_Dialog;
	/**
	 * Positions whose selection icon is on, in the order they were ticked; kept in step by the row
	 * image click handler.
	 */
	private List<Position> collections;
	private String flagcn="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchposition);
		flagcn=getIntent().getStringExtra("flagcn");
		initview();
	}
	
	private void initview() {
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (ImageView) findViewById(R.id.top_right_btn);
		edittext=(CustomEditText) findViewById(R.id.edit);
		linpro=(LinearLayout) findViewById(R.id.linpro);
		top_left_btn.setImageResource(R.drawable.arrow_left);
		sczw_li=(LinearLayout) findViewById(R.id.sczw_li);
		sqzw_li=(LinearLayout) findViewById(R.id.sqzw_li);
		top_right_btn.setVisibility(View.GONE);
		top_text.setText("职位查看");
		top_left_btn.setOnClickListener(this);
		sczw_li.setOnClickListener(this);
		sqzw_li.setOnClickListener(this);
		collections=new ArrayList<Position>();
		//回车键监听
				edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						// Only the search key triggers a query, and empty text is ignored;
						// returning true consumes every editor action, search or not.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							if(edittext.getText().toString().length()>0)
							{
								// Switch to search mode and restart at page 1. Old rows and
								// selections belong to the previous query, so both lists are
								// dropped and the list is redrawn empty before the fetch.
								type=2;
								searchpagenum=1;
								list.clear();
								collections.clear();
								adapter.notifyDataSetChanged();
								GetSearchPositionNetWork(edittext.getText().toString());
							}
						}
						return true;
					}
				});
				 //拉动刷新
			    lv = (PullToRefreshListView)findViewById(R.id.zwss_listview);
			    // Only pulling from the end is enabled, so a refresh here means "load the next
			    // page".
			    lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			    lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				    	@Override
						public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				    	    String label = DateUtils.formatDateTime(SearchPositionActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				    	    // Update the LastUpdatedLabel
				    	    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				    	    // Load the next page when pulled from the end
				    	    if(lv.getCurrentMode()==PullToRefreshBase.Mode.PULL_FROM_START)
				    	    {
				    	    	
				    	    	
				    	    }
				    	    else if(lv.getCurrentMode()==PullToRefreshBase.Mode.PULL_FROM_END)
				    	    {
				    	    	// `type` picks both the endpoint and the page counter. Type 1
				    	    	// pages the default listing with `pagenum`. Otherwise the current
				    	    	// edit text is searched again with `searchpagenum`.
				    	    	if(type==1)
				    	    	{
				    	    		getDataFromNetWorkMore();
				    	    	}
				    	    	else {
				    	    		GetSearchPositionNetWork(edittext.getText().toString());
								}
				    	    	
				    	    }
				    	}
				    	
				    });
			    //初始化更新状态
			    lv.setRefreshing(false);
			    
	            adapter = new MyAdapter();
	            lv.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn:
			finish();
			break;
		case R.id.sczw_li:
			// With nothing selected, only a prompt is shown and no request is sent.
			if (collections.size() == 0) {
				Toast.makeText(SearchPositionActivity.this, "请选择职位",
						Toast.LENGTH_SHORT).show();
			} else {
				// Builds "id,id,...," then drops the last character. For example, ids 12 and 34
				// give "12,34," and then "12,34". Because `collections` is non-empty here, the
				// string always ends in that trailing comma.
				String jobid = "";
				for (int i = 0; i < collections.size(); i++) {
					jobid = jobid + collections.get(i).getJobid() + ",";
				}
				CollectPosition(jobid.substring(0, jobid.length() - 1));

			}
			break;
		case R.id.sqzw_li:
			if (collections.size() == 0) {
				Toast.makeText(SearchPositionActivity.this, "请选择职位",
						Toast.LENGTH_SHORT).show();
			} else {

				// A user model whose flagcn is "0" (after trimming) gets the no-resume prompt
				// instead of an apply request.
				if ("0".equals(CNApplication.userModel.getFlagcn().trim())) {
					IntentUtil.NoResumeCreate(SearchPositionActivity.this, "您还没有简历哦");
				} else {
					// Job ids and project ids are appended in the same loop, so the i-th entries
					// of both strings belong to the same position.
					String jobid = "";
					String projectid = "";
					for (int i = 0; i < collections.size(); i++) {
						jobid = jobid + collections.get(i).getJobid() + ",";
						projectid = projectid
								+ collections.get(i).getProjectid() + ",";
					}
					ApplyPosition(jobid.substring(0, jobid.length() - 1),
							projectid.substring(0, projectid.length() - 1));
				}
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * Shows the progress bar and requests page `searchpagenum` of results for `search`, sending
	 * the user id and cached session id along with it.
	 */
	private void GetSearchPositionNetWork(String search) {
		linpro.setVisibility(View.VISIBLE);
		new GetSearchPositionTask(this, new AsyncTaskBackListener<PositionList>() {

			@Override
			public void onAsyncTaskCallBack(PositionList result) {
				linpro.setVisibility(View.GONE);
				// Ends the pull-to-refresh spinner whatever the outcome, so the list can be pulled
				// again.
				lv.onRefreshComplete();
				if (result == null) {
					Toast.makeText(SearchPositionActivity.this, "接口异常", Toast.LENGTH_SHORT).show();
				} else if ("10000".equals(result.getCode()) || "10002".equals(result.getCode())) {
					if (result.getList().size() > 0) {
						list.addAll(result.getList());
						searchpagenum++;
					} else {
						Toast.makeText(SearchPositionActivity.this, "没有了",
								Toast.LENGTH_SHORT).show();
					}
					adapter.notifyDataSetChanged();
				} else if ("30000".equals(result.getCode())) {
					IntentUtil.startLogin(SearchPositionActivity.this);
					finish();
				} else {
					Toast.makeText(SearchPositionActivity.this, result.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}, CNApplication.getUserID(), CacheSessionId.getData(this),
				String.valueOf(searchpagenum),search).execute();
	} 
	/**
	 * Collects the given comma-joined job ids behind a loading dialog. Back can cancel the dialog,
	 * but a touch outside it cannot.
	 */
	private void CollectPosition(String id) {
		m_Dialog = new LoadingDialog(this);
		m_Dialog.setCancelable(true);
		m_Dialog.setCanceledOnTouchOutside(false);
		m_Dialog.setMessage("请稍后");
		m_Dialog.show();
		new CollectPositionTask(this, new AsyncTaskBackListener<String>() {

			@Override
			public void onAsyncTaskCallBack(String result) {
				if (m_Dialog != null && m_Dialog.isShowing()) {
					m_Dialog.dismiss();
				}
				if (result != null) {
					jsonCollect(result);
					// After the result is handled, a user without a resume (flagcn "0") is also
					// told to create one before the collection list can be viewed.
					if ("0".equals(CNApplication.userModel.getFlagcn().trim())) {
						IntentUtil.NoResumeCreate(SearchPositionActivity.this,
								"您还没有简历哦，创建后即可查看收藏列表");
					}
				} else {
					Toast.makeText(SearchPositionActivity.this, "接口异常", Toast.LENGTH_SHORT).show();
				}
			}
		}, CNApplication.getUserID(), CacheSessionId.getData(this), id)
				.execute();
	}
	/**
	 * Handles the JSON replies of both collect and apply. Code 30000 goes to login and closes the
	 * screen. Every other code, success included, just shows the server's msg. Unparseable JSON or
	 * a missing key is only printed, with no toast.
	 */
	private void jsonCollect(String result) {
		try {
			JSONObject json = new JSONObject(result);
			int code = json.getInt("code");
			String msg = json.getString("msg");
			switch (code) {
			case 30000:
				IntentUtil.startLogin(SearchPositionActivity.this);
				finish();
				break;
			default:
				Toast.makeText(SearchPositionActivity.this, msg, Toast.LENGTH_SHORT)
						.show();
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sends the paired job and project id lists with a fixed "1" argument. Success is handled by
	 * jsonCollect; failure only closes the dialog and shows nothing.
	 */
	private void ApplyPosition(String jobidlist, String projectidlist) {
		m_Dialog = new LoadingDialog(this);
		m_Dialog.setCancelable(true);
		m_Dialog.setCanceledOnTouchOutside(false);
		m_Dialog.setMessage("请稍后");
		m_Dialog.show();
		new ApplyPositionTask(this, CNApplication.getUserID(),
				CacheSessionId.getData(this), jobidlist, projectidlist, "1",
				new ThreadBackListener<String>() {
					@Override
					public void success(String result) {
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
						if (result != null) {
							jsonCollect(result);
						} else {
							Toast.makeText(SearchPositionActivity.this, "接口异常",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void failure(int errCode, String msg) {
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}

					}
				});
	}
	/**
	 * Requests page `pagenum` of the default listing with the same success and error handling as
	 * the search. It hides `linpro` but never shows it.
	 */
	private void getDataFromNetWorkMore() {
		new GetPositionLookTask(this, new AsyncTaskBackListener<PositionList>() {

			@Override
			public void onAsyncTaskCallBack(PositionList result) {
				linpro.setVisibility(View.GONE);
				lv.onRefreshComplete();
				if (result == null) {
					Toast.makeText(SearchPositionActivity.this, "接口异常", Toast.LENGTH_SHORT).show();
				} else if ("10000".equals(result.getCode()) || "10002".equals(result.getCode())) {
					if (result.getList().size() > 0) {
						list.addAll(result.getList());
						pagenum++;
					} else {
						Toast.makeText(SearchPositionActivity.this, "没有了",
								Toast.LENGTH_SHORT).show();
					}
					adapter.notifyDataSetChanged();
				} else if ("30000".equals(result.getCode())) {
					IntentUtil.startLogin(SearchPositionActivity.this);
					finish();
				} else {
					Toast.makeText(SearchPositionActivity.this, result.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}, CNApplication.getUserID(), CacheSessionId.getData(this),
				String.valueOf(pagenum)).execute();
	} 
	/**
	 * Binds rows of `list` by index. getItem returns the index itself, not the Position.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater myInflater = null;


		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			
			final ViewHolder holder;
			// Views are inflated only when none is recycled. The ViewHolder in the tag saves
			// repeating the findViewById lookups.
			if (convertView == null)
			{
				myInflater = LayoutInflater.from(SearchPositionActivity.this);
				convertView = myInflater.inflate(
						R.layout.item_searchposition, null);
				holder = new ViewHolder();
				holder.img=(ImageView)convertView.findViewById(R.id.img);
				holder.txt_name=(TextView)convertView.findViewById(R.id.txt_name);
				holder.txt_time=(TextView)convertView.findViewById(R.id.txt_time);
				holder.txt_complay=(TextView)convertView.findViewById(R.id.txt_complay);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			 // Texts and icon are set on every bind because a recycled view still holds another
			 // row's data.
			 holder.txt_name.setText(list.get(position).getJobname());
			 holder.txt_complay.setText(list.get(position).getCorpname());
			 holder.txt_time.setText(list.get(position).getPosttime());
			// Selection is stored on the Position itself, so the icon stays correct when views are
			// recycled.
			if(list.get(position).isIschoose())
			{
				holder.img.setImageResource(R.drawable.icon_choosed);
			}
			else {
				holder.img.setImageResource(R.drawable.icon_choose);
			}
			// Listeners are attached on every bind so they capture this row's index rather than
			// the index the view was first built for.
			holder.img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Flips the stored flag, then redraws the icon. The Position is added to or
					// removed from `collections` to match, and removal relies on
					// List.remove(Object) equality.
					list.get(position).setIschoose(!list.get(position).isIschoose());
					holder.img.setImageResource(list.get(position).isIschoose()?R.drawable.icon_choosed:R.drawable.icon_choose);
					if(list.get(position).isIschoose())
					{
						collections.add(list.get(position));
					}
					else {
						collections.remove(list.get(position));
					}
				}
			});
			// Tapping elsewhere on the row opens the job detail screen for that job id.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					startActivity(JobDetailActivity.getIntent(
							SearchPositionActivity.this,
							list.get(position).getJobid()));
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView img;
			TextView txt_name;
			TextView txt_time;
			TextView txt_complay;
		}
	}
	

}
