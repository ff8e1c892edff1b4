/*
 * Lists company letters in a pull-to-refresh list that is reloaded from the top and paged from the
 * bottom, and lets the user tick letters and delete them in one request. Loaded items live in
 * list, which the inner adapter reads on every bind. Ticking a row flips that item's choose flag
 * and adds it to or removes it from deletelists, which the delete button joins into one
 * comma-separated id string. Each network callback hides the progress view and ends the refresh,
 * and on code "30000" it opens the login screen and closes this one.
 */
package com.fenlalio.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelJobMsg;
import com.fenlalio.news.model.ModelJobMsgList;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.DeleteMsgRecordTask;
import com.fenlalio.news.task.GetJobMsgListTask;
import com.fenlalio.news.util.IntentUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class JobMsgListActivity extends BaseActivity {

	private TextView top_text;
	private ImageView top_left_btn;
	private TextView top_right_btn;
	 private LoadingDialog m_Dialog;
	 private LinearLayout lin_null;
	 private LinearLayout linpro;

	private PullToRefreshListView lv;

	/**
	 * Backing data for the adapter; a fresh load replaces this field with the returned list rather
	 * than refilling it, so keep no other reference to it.
	 */
	private List<ModelJobMsg> list = new ArrayList<ModelJobMsg>();
	/**
	 * Items the user has ticked, drawn from list; it is emptied on a successful reload and after a
	 * successful delete.
	 */
	private List<ModelJobMsg> deletelists = new ArrayList<ModelJobMsg>();

	private MyAdapter adapter;
	/**
	 * Next page for a bottom pull. A top refresh asks for page 1 and resets this to 2, and each
	 * non-empty page appended raises it by one. An empty page leaves it unchanged, so the next
	 * pull asks for the same page again.
	 */
	private int pagenum = 2;
	/**
	 * Overwritten in onCreate by the intent extra, which may be null; only "0" is tested, and it
	 * makes a top refresh show the empty view without a request.
	 */
	private String type="1";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobmsglist);
		type=getIntent().getStringExtra("type");
		initview();
	}

	public static Intent getIntent(Activity context) {
		Intent intent = new Intent();
		intent.setClass(context, JobMsgListActivity.class);
		return intent;
	}

	private void initview() {
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		top_text.setText("企业来信");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setText("删除");
		top_right_btn.setVisibility(View.VISIBLE);
		top_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With nothing ticked no delete request is sent.
				if(deletelists.size()==0){
					Toast.makeText(JobMsgListActivity.this, "请选择", Toast.LENGTH_SHORT).show();
				}else{
					String msgid="";
					for(int i=0;i<deletelists.size();i++){
						msgid+=deletelists.get(i).getId()+",";
					}
					// Drops the trailing comma: ids 5 and 8 give "5,8," and then "5,8". The
					// selection is non-empty here, so the string always ends in a comma.
					msgid=msgid.substring(0, msgid.length()-1);
					getDataFromNetWork_del(msgid, deletelists);
				}
			}
		});
		lin_null = (LinearLayout) findViewById(R.id.lin_null);
		linpro = (LinearLayout) findViewById(R.id.linpro);
		lv = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH lets the listener tell a top pull, which reloads page 1, from a bottom pull, which
		// loads the next page, by checking the current mode.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(JobMsgListActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					// For type "0" nothing is fetched: the empty view replaces the list and the
					// refresh is ended at once so the spinner does not keep running.
					if("0".equals(type)){
						lin_null.setVisibility(View.VISIBLE);
			    		linpro.setVisibility(View.GONE);
			    		lv.onRefreshComplete();
			    		lv.setVisibility(View.GONE);
					}else{
					getDataFromNetWork();
					}
				} else if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					getDataFromNetWork_history();
				}
			}
		});
		// Starts a refresh from code without scrolling to the header; the screen's first load
		// comes through the refresh listener above.
		lv.setRefreshing(false);
		adapter = new MyAdapter();
		lv.setAdapter(adapter);
	}

	/**
	 * Appends page pagenum to list. Both "10000" and "10002" count as success; an empty page shows
	 * a toast and leaves pagenum as it is.
	 */
	private void getDataFromNetWork_history() {
		new GetJobMsgListTask(JobMsgListActivity.this,
                new AsyncTaskBackListener<ModelJobMsgList>() {

                    @Override
                    public void onAsyncTaskCallBack(ModelJobMsgList bean) {
                    	linpro.setVisibility(View.GONE);
                    	lv.onRefreshComplete();
                    	// A null result ends the refresh but leaves list and pagenum untouched.
                    	if(bean==null){
                    		return;
                    	}
                		if("10000".equals(bean.getCode())
        						||"10002".equals(bean.getCode())){
        						if(bean.getList().size()>0){
        							list.addAll(bean.getList());
                        			pagenum++;
        						}else{
        							Toast.makeText(JobMsgListActivity.this, "没有了", Toast.LENGTH_SHORT).show();
        						}
        						adapter.notifyDataSetChanged();
                        		
        				}else if("30000".equals(bean.getCode())){
        					IntentUtil.startLogin(JobMsgListActivity.this);
        					finish();
        				}else{
        					Toast.makeText(JobMsgListActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                		}
                    }
                }, CNApplication.getUserID(),CacheSessionId.getData(this),String.valueOf(pagenum)).execute();
		
	}

	/**
	 * Reloads from page 1 and resets paging. Success with items swaps in the returned list;
	 * success with no items shows the empty view but keeps the old items in list.
	 */
	private void getDataFromNetWork() {
		pagenum = 2;
		new GetJobMsgListTask(JobMsgListActivity.this,
                new AsyncTaskBackListener<ModelJobMsgList>() {

                    @Override
                    public void onAsyncTaskCallBack(ModelJobMsgList bean) {
                    	linpro.setVisibility(View.GONE);
                		lv.onRefreshComplete();
                		if(bean==null){
                			return;
                		}
                		if("10000".equals(bean.getCode())
        						||"10002".equals(bean.getCode())){
        							if(bean.getList().size()>0){
	                        				lin_null.setVisibility(View.GONE);
	        		            			lv.setVisibility(View.VISIBLE);
	                        				// The selection is cleared because the ticked items
	                        				// belong to the list being replaced.
	                        				list.clear();
	                        				deletelists.clear();
	                        				list = bean.getList();
        							}else{
        								lin_null.setVisibility(View.VISIBLE);
                    					lv.setVisibility(View.GONE);
        							}
        							adapter.notifyDataSetChanged();
                        		
        				}else if("30000".equals(bean.getCode())){
        					IntentUtil.startLogin(JobMsgListActivity.this);
        					finish();
        				}else{
        					Toast.makeText(JobMsgListActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                		}
                    }
                }, CNApplication.getUserID(),CacheSessionId.getData(this),"1").execute();
	}

	
	/**
	 * When called from the delete button, the deletelists parameter is the same object as the
	 * field, so clearing it on success also clears the selection.
	 */
	private void getDataFromNetWork_del(String msgid,final List<ModelJobMsg> deletelists) {
		  m_Dialog = new LoadingDialog(this);
	      m_Dialog.setCancelable(true);
	      m_Dialog.setCanceledOnTouchOutside(false);
	      m_Dialog.setMessage("正在删除");
	      m_Dialog.show();
		new DeleteMsgRecordTask(JobMsgListActivity.this,
                new AsyncTaskBackListener<CodeMsg>() {

                    @Override
                    public void onAsyncTaskCallBack(CodeMsg bean) {
                    	if (m_Dialog != null && m_Dialog.isShowing()) {
		                    m_Dialog.dismiss();
		                }
                    	if(bean!=null){
                		if("10000".equals(bean.getCode())){
                			// removeAll drops each item equal to a ticked one; if nothing is left,
                			// the empty view is shown. On other codes the list and selection stay
                			// as they are.
                			list.removeAll(deletelists);
                    				adapter.notifyDataSetChanged();
                    				if(list.size()==0){
                    					lin_null.setVisibility(View.VISIBLE);
                    					lv.setVisibility(View.GONE);
                    				}
                    				deletelists.clear();
                    				Toast.makeText(JobMsgListActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    		
                				}else if("30000".equals(bean.getCode())){
                					IntentUtil.startLogin(JobMsgListActivity.this);
                					finish();
                				}else{
                					Toast.makeText(JobMsgListActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        		}	
                    	}
                	}
                }, CNApplication.getUserID(), CacheSessionId.getData(this), msgid).execute();

		
	}


	/**
	 * Reads the activity's list field on each call, so replacing that field and calling
	 * notifyDataSetChanged is enough to show new data. getItem returns the position, not the item.
	 */
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater myInflater = null;

		public int getCount() {
			return list.size();
		}

		public Object getItem(int pos) {
			return pos;
		}

		public long getItemId(int pos) {
			return pos;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				myInflater = LayoutInflater.from(JobMsgListActivity.this);
				convertView = myInflater.inflate(R.layout.item_activity_jobmsglist, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView
						.findViewById(R.id.img);
				holder.txt_name = (TextView) convertView
						.findViewById(R.id.txt_name);
				holder.txt_time = (TextView) convertView
						.findViewById(R.id.txt_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.txt_name.setText(list.get(position).getCorpname());
			holder.txt_time.setText(list.get(position).getPosttime());
			// The icon comes from the item's flag rather than from the recycled view, so a reused
			// row shows the state of its current item.
			if(list.get(position).isIschoose()){
				holder.img.setImageResource(R.drawable.icon_choosed);
			}else{
				holder.img.setImageResource(R.drawable.icon_choose);
			}
			// Listeners are set again on every bind so that they capture this row's position and
			// holder.
			holder.img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Toggles the flag and keeps deletelists in step: ticking adds the item and
					// unticking removes it.
					list.get(position).setIschoose(!list.get(position).isIschoose());
					if(list.get(position).isIschoose()){
						holder.img.setImageResource(R.drawable.icon_choosed);
					}else{
						holder.img.setImageResource(R.drawable.icon_choose);
					}
					if(list.get(position).isIschoose()){
						deletelists.add(list.get(position));
					}else{
						deletelists.remove(list.get(position));
					}
				}
			});
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					startActivity(JobMsgDetailActivity.getIntent(JobMsgListActivity.this, list.get(position).getId()));
				}
			});
		
			return convertView;
		}

		class ViewHolder {
			ImageView img;
			TextView txt_name;
			TextView txt_time;
		}
	}

}
