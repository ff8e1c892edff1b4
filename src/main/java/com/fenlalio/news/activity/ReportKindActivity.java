/*
 * Shows a pull-to-refresh list of reports for the report id passed in the launching Intent, plus a
 * search panel that filters by an entity code (picked from a local greenDAO table through a
 * suggestion list) and by years chosen in a tag layout. Paging sends the sendtime of the last
 * loaded row, and the non-empty or empty state of mEntityCode decides whether new and more data
 * come from the plain report feed or from the search feed. Each row looks up its PDF's download
 * record by URL through FileDownLoadOpt, and tapping it opens, resumes or starts a download after
 * login and network checks. Download events reach onEventMainThread, which redraws matching
 * visible rows in place. The shared data list backs the adapter, and every position used here
 * indexes into it.
 */
package com.fenlalio.news.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tedcoder.wkvideoplayer.dlna.util.LogUtil;
import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.common.FileOpt;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.eventbus.DownLoadFileEventBus;
import com.fenlalio.news.greendao.ReportEntityModelDao;
import com.fenlalio.news.localdata.CacheReportSearchYear;
import com.fenlalio.news.model.DownloadData;
import com.fenlalio.news.model.ReportEntityModel;
import com.fenlalio.news.model.ReportModel;
import com.fenlalio.news.model.ReportSearchYearModel;
import com.fenlalio.news.task.GetReportSearchTask;
import com.fenlalio.news.task.GetReportSearchYearTask;
import com.fenlalio.news.task.GetReportTask;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.NewsTypeOperateStaticsUtil;
import com.fenlalio.news.util.PermissionUtil;
import com.fenlalio.news.util.UtilLogger;
import com.fenlalio.news.util.UtilShare;
import com.fenlalio.news.util.download.FileDownLoadOpt;
import com.fenlalio.news.util.download.db.TbDownLoad;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The fields below are shared by the network callbacks, the search panel and both inner adapters:
 * mCode and mEntityCode pick the search feed, type gates search paging, and data backs the list,
 * so changing when any of them is set changes which request runs next.
 */
public class ReportKindActivity extends BaseActivity {
	private Context mContext;
	private ImageView mTopLeftImg,mTopRightImg;
	private Button mBtnSearch;
	private LinearLayout mLinNull,mLayoutSearch,mLayoutTime;
	private TextView mTxt,topText;
	private TagFlowLayout mFlowLayout;
	private MyAdapter mAdapter;
	private View mViewLine;
    private LayoutInflater mInflater = null;
    /**
     * Years shown as tags, filled from the JSON in CacheReportSearchYear; getSearchData turns
     * selected tag indexes back into strings through this list, so its order must match the
     * adapter built from it.
     */
    private List<String> mAllYears = new ArrayList<String>();
	private PullToRefreshListView mListView;
	/**
	 * Rows of the main list; MyAdapter, url2position and updateReportItem all use indexes into
	 * this list, and the paging calls read the sendtime of its last element.
	 */
	private ArrayList<ReportModel> data = new ArrayList<ReportModel>();
	private EditText mEditText;
	private RecyclerView mRecyclerView;
    private RecycleAdapter adapter;
    /**
     * Result of getLanguageType for the latest typed text; it picks the column queried in
     * afterTextChanged, and RecycleAdapter reads it to pick which name field each suggestion
     * shows, so rows match the column that was searched.
     */
    private int mLanguageType=0;
    /**
     * Suggestions from the local DAO query, cleared and refilled on every edit of the entity
     * field.
     */
    private List<ReportEntityModel> searchdata = new ArrayList<ReportEntityModel>();
	/**
	 * View type values returned by getItemViewType; BaseAdapter needs them to lie in 0 to
	 * getViewTypeCount() - 1, which is why they are 0 and 1 with a count of 2.
	 */
	private static final int NOIMG=0;
	private static final int HASIMG=1;
	private LoadingDialog mDialog;
	/**
	 * Overwritten in onCreate by the "ReportId" extra; findView calls equals on it, so the
	 * launching Intent has to carry that extra.
	 */
	private String mReportId="";
    /**
     * Years chosen at the last search; getSearchMore sends the same list so later pages keep the
     * same filter.
     */
    private List<String> mSelectYear=new ArrayList<String>();
    /**
     * Entity code sent to GetReportSearchTask; it is set together with mEntityCode from the
     * Intent, from a row's source tap or from a suggestion tap.
     */
    private String mCode;
    /**
     * Stays 0 until a search succeeds and then becomes 1; getSearchMore only sends a request while
     * it is 1.
     */
    private int type;
    private String mReportName="财报";
    /**
     * When non-empty, getAllNewData and getAllMoreData use the search feed instead of the plain
     * one.
     */
    private String mEntityCode="";
	private TagAdapter searchAdapter;
	private CKMsgDialog dialog;
	/**
	 * When mReportId equals this value, findView shows the search button and logs a click event.
	 */
	private static String REPORTID="20010000";
	/**
	 * Checked after a download starts; the download list is opened straight away only when both
	 * are held.
	 */
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	/**
	 * Written only by getDownloadState and read right after it in the click handlers, so it holds
	 * the result of the last check, not a live value.
	 */
	private int DOWNLOADSTATE=-1;//-1:没下载,0:暂停中,1:下载中

	/**
	 * Extras are read before findView because findView compares mReportId; the loading dialog
	 * stays up until the first feed callback dismisses it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_kind);
		// Starts out of search mode so a pull from the bottom does not page the search feed before
		// a search has returned.
		type=0;
		Intent intent = getIntent();
		mReportId = intent.getStringExtra("ReportId");
		mReportName = intent.getStringExtra("ReportName");
		// An "EntityCode" extra opens the screen in search mode; copying it into mCode also keeps
		// getSearchData from returning early when no year is selected.
		if(intent.hasExtra("EntityCode")){
			mEntityCode = intent.getStringExtra("EntityCode");
			mCode=mEntityCode;
		}
		mContext = this;
		mInflater = LayoutInflater.from(this);

        mDialog = new LoadingDialog(this);
        mDialog.show();

		// findView must run first, since setClick and setData use the views it looks up.
		findView();
		setClick();
		setData();

		mLinNull.setVisibility(View.GONE);
		// Tapping the empty state retries: forcing PULL_FROM_START before setRefreshing makes the
		// refresh count as a pull from the top, so the listener takes the refreshNewData branch,
		// and BOTH is restored so either pull works again.
		mLinNull.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mLinNull.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mListView.setMode(Mode.PULL_FROM_START);
				mListView.setRefreshing();
				mListView.setMode(Mode.BOTH);
			}
		});
		mListView.setMode(Mode.BOTH);
		mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
				// Current date and time, shown as the last-updated text of the pulled header or
				// footer.
				String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull from the top calls refreshNewData, which reloads the unfiltered feed for
				// mReportId; a pull from the bottom goes through getAllMoreData, which picks the
				// feed by mEntityCode.
				if(mListView.getCurrentMode() == Mode.PULL_FROM_START){
					refreshNewData();
				}else if(mListView.getCurrentMode() == Mode.PULL_FROM_END){
					getAllMoreData();
				}
			}
		});
		// The adapter is attached before the first load so the callbacks' notifyDataSetChanged has
		// a list to redraw.
		mListView.setAdapter(mAdapter = new MyAdapter());
		getAllNewData();
		// One dialog is reused for every mobile-data confirmation shown by the row handlers.
		dialog = new CKMsgDialog(this);
		dialog.setCancelButtonVisible(View.VISIBLE);
		dialog.setMessageGravity(Gravity.CENTER);
	}

	/**
	 * Only "onFinish" and "onProgress" change the list; "onStart" and any other message are
	 * ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DownLoadFileEventBus bus) {

		if(!bus.getMsg().equals("onStart")){
			if(bus.getMsg().equals("onFinish")){
				// The same URL can appear at several positions, so every matching row is redrawn.
				int pos [] = url2position(bus.getModel().getUrl());
				for(int i =0;i<pos.length;i++){
					mAdapter.updateReportItem(pos[i], bus.getModel(), bus.getCurrentBytes(), bus.getTotalBytes());
				}
				UtilLogger.e("onFinish");
			}else if(bus.getMsg().equals("onProgress")){
				int pos [] = url2position(bus.getModel().getUrl());
				for(int i =0;i<pos.length;i++){
					mAdapter.updateReportItem(pos[i], bus.getModel(), bus.getCurrentBytes(), bus.getTotalBytes());
				}


				// Integer percentage for the log, e.g. 512 of 2048 bytes gives 51200 / 2048 = 25,
				// logged as "25%".
				String progress = ((bus.getCurrentBytes()*100/bus.getTotalBytes()))+"%";
				UtilLogger.e("onProgress-----"+progress);
			}
		}
	}

	/**
	 * Collects every index in data whose URL equals url, growing the array by one slot per match;
	 * e.g. URLs [a, b, a] and url a give {0, 2}. Rows with a null URL are skipped, and an empty
	 * list or no match returns an empty array, so callers loop zero times.
	 */
	public int[] url2position(String url) {
		int[] positions = {};

		if(data != null && data.size() > 0) {
			for(int i=0; i<data.size(); i++) {
				if(data.get(i).getUrl() != null && data.get(i).getUrl().equals(url)) {
					positions = Arrays.copyOf(positions, positions.length + 1);
					positions[positions.length - 1] = i;
				}
			}
		}
		return positions;
	}

	/**
	 * Chooses the first page: a non-empty entity code runs a search without closing any panel,
	 * otherwise the plain feed is reloaded.
	 */
	public void getAllNewData(){
		if(mEntityCode!=null&&!mEntityCode.equals("")){
			getSearchData(false);
		}else{
			refreshNewData();
		}
	}
	/**
	 * Chooses the next page with the same test on mEntityCode as getAllNewData.
	 */
	public void getAllMoreData(){
		if(mEntityCode!=null&&!mEntityCode.equals("")){
			getSearchMore();
		}else{
			getMoreData();
		}
	}
	/**
	 * The years are not read from the model: on a success whose code starts with "1", mAllYears is
	 * reloaded from CacheReportSearchYear's JSON and a new TagAdapter is set. A failure leaves the
	 * tag layout as it was.
	 */
	public void getAllSearchYear(){
		new GetReportSearchYearTask(mContext, new ThreadBackListener<ReportSearchYearModel>(){

			@Override
			public void success(ReportSearchYearModel model) {
				if(model!=null&&model.getCode().startsWith("1")){
					mAllYears.clear();
					 // TypeToken keeps the generic element type so Gson builds a list of strings.
					 Type type = new TypeToken<ArrayList<String>>() {}.getType();
                     List<String> temp = new Gson().fromJson(CacheReportSearchYear.getData(mContext), type);
                     if(mAllYears==null){
                    	 mAllYears=new ArrayList<String>();
                     }
                     if(temp!=null){
                    	 mAllYears.addAll(temp);
                     }
                     
                     // Each tag is inflated with mFlowLayout as parent but not attached, so the
                     // flow layout adds and lays it out itself.
                     searchAdapter = new TagAdapter<String>(mAllYears)
             		{
             			@Override
             			public View getView(FlowLayout parent, int position, String s)
             			{
             		        TextView tv = (TextView) mInflater.inflate(R.layout.item_report_search_entity,
             		        		mFlowLayout, false);
             		        tv.setText(s);
             		        return tv;
             			}
             		};
             		
             		mFlowLayout.setAdapter(searchAdapter);
				}
			}

			@Override
			public void failure(int errorCode, String errorString) {
			}
			
		});
	}
	

	/**
	 * An empty sendtime asks for the first page. Rows are replaced only when results is non-null,
	 * so a null result keeps the old rows; both callbacks dismiss the loading dialog, close the
	 * pull indicator and show the empty state when data is empty.
	 */
	public void refreshNewData(){
		new GetReportTask(this, "", mReportId, false, new ThreadBackListener<List<ReportModel>>(){

			@Override
			public void success(List<ReportModel> results) {
				if(mDialog!=null&&mDialog.isShowing()){
					mDialog.dismiss();
				}
				if(results!=null){
					data.clear();
					data.addAll(results);
				}
				if(data!=null&&data.size()!=0){
					mLinNull.setVisibility(View.GONE);
				}else{
					mLinNull.setVisibility(View.VISIBLE);
					mTxt.setText("暂无相关内容");
				}
				mListView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				
			
				
			}

			// A failure keeps whatever rows are already loaded and only updates the empty state.
			@Override
			public void failure(int errorCode, String errorString) {
				if(mDialog!=null&&mDialog.isShowing()){
					mDialog.dismiss();
				}
				if(data!=null&&data.size()!=0){
					mLinNull.setVisibility(View.GONE);
				}else{
					mLinNull.setVisibility(View.VISIBLE);
					mTxt.setText("暂无相关内容");
				}
				mListView.onRefreshComplete();
			}
			
		});
	}
	public void getMoreData(){
		if(data!=null&&data.size()>0){
			// The next page is asked for using the sendtime of the last item. With an empty list
			// no request is made, and the pull is closed at once.
			new GetReportTask(this, data.get(data.size()-1).getSendtime(), mReportId, false, new ThreadBackListener<List<ReportModel>>(){

				@Override
				public void success(List<ReportModel> results) {
					// Rows are appended as returned, with no check for entries already in the
					// list.
					if(results!=null){
						data.addAll(results);
					}
					mListView.onRefreshComplete();
					mAdapter.notifyDataSetChanged();
				}

				@Override
				public void failure(int errorCode, String errorString) {
					mListView.onRefreshComplete();
				}
				
			});
		}else{
			mListView.onRefreshComplete();
		}
	}

	/**
	 * Looks up the views and sets the starting layout: search panel hidden, suggestion list and
	 * its divider hidden, year panel shown.
	 */
	public void findView(){
		mListView = (PullToRefreshListView)findViewById(R.id.listview);
		mLinNull = (LinearLayout)findViewById(R.id.lin_null);
		mTopLeftImg = (ImageView)findViewById(R.id.top_left_btn);
		mTopRightImg = (ImageView)findViewById(R.id.top_right_btn);
		mFlowLayout=(TagFlowLayout) findViewById(R.id.tagflowlayout);
		mLayoutSearch = (LinearLayout)findViewById(R.id.layout_search);
		mLayoutSearch.setVisibility(View.GONE);
		mBtnSearch = (Button)findViewById(R.id.btn_search);
		mEditText=(EditText) findViewById(R.id.editEntity);
		mRecyclerView=(RecyclerView) findViewById(R.id.recyclerViewEntity);
		mLayoutTime = (LinearLayout)findViewById(R.id.layoutTime);
		mViewLine = findViewById(R.id.viewLine);
		mRecyclerView.setVisibility(View.GONE);
		mViewLine.setVisibility(View.GONE);
		mLayoutTime.setVisibility(View.VISIBLE);
		mTxt = (TextView)findViewById(R.id.txt);
		topText = (TextView)findViewById(R.id.top_text);
		// mReportId must be non-null here; only the report id equal to REPORTID gets the search
		// button.
		if (mReportId.equals(REPORTID)) {
			mTopRightImg.setVisibility(View.VISIBLE);
			UmengEventConstant.UmengClickLog(this,"earnings_type_click");
		}else{
			mTopRightImg.setVisibility(View.GONE);
		}
	}
	/**
	 * Sets the title and fills mAllYears from the cache, asking the server through
	 * getAllSearchYear when the cache is empty; then sets up the suggestion RecyclerView with a
	 * vertical LinearLayoutManager.
	 */
	public void setData(){
		topText.setText(mReportName);

		mAllYears.clear();
		 Type type = new TypeToken<ArrayList<String>>() {}.getType();
         List<String> temp = new Gson().fromJson(CacheReportSearchYear.getData(mContext), type);
         if(mAllYears==null){
        	 mAllYears=new ArrayList<String>();
         }
         if(temp!=null){
        	 mAllYears.addAll(temp);
         }
		 // getAllSearchYear finishes later, so in this case the test below fails and the tag
		 // adapter is set only when that task succeeds.
		 if(mAllYears==null||mAllYears.size()<=0){
	         getAllSearchYear();
       }
         
         if(mAllYears!=null&&mAllYears.size()>0){
        	 searchAdapter = new TagAdapter<String>(mAllYears)
        		{
        			@Override
        			public View getView(FlowLayout parent, int position, String s)
        			{
        		        TextView tv = (TextView) mInflater.inflate(R.layout.item_report_search_entity,
        		        		mFlowLayout, false);
        		        tv.setText(s);
        		        return tv;
        			}
        		};
        		
             mFlowLayout.setAdapter(searchAdapter);
         }
         
         mRecyclerView.setHasFixedSize(true);
         LinearLayoutManager layoutManager = new LinearLayoutManager(ReportKindActivity.this);
         layoutManager.setOrientation(OrientationHelper.VERTICAL);
         mRecyclerView.setLayoutManager(layoutManager);
		// The null check keeps a single RecycleAdapter, the one the text watcher feeds.
		if(adapter==null){
			adapter = new RecycleAdapter(this);
	        mRecyclerView.setAdapter(adapter);
		}
	}
	/**
	 * Pages the search feed only after a search has succeeded and rows exist; otherwise it just
	 * closes the pull indicator. It reuses mCode and mSelectYear from the last search, with the
	 * last row's sendtime as the cursor.
	 */
	public void getSearchMore(){
		if(type!=1||data.size()==0){
			mListView.onRefreshComplete();
			return ;
		}
		new GetReportSearchTask(this, mCode, data.get(data.size()-1).getSendtime(), mSelectYear, new ThreadBackListener<List<ReportModel>>(){

			@Override
			public void success(List<ReportModel> results) {
				// The indicator is closed before the rows change, on success and failure alike.
				mListView.onRefreshComplete();
				if(results!=null){
					data.addAll(results);
				}
				if(data!=null&&data.size()!=0){
					mLinNull.setVisibility(View.GONE);
				}else{
					mLinNull.setVisibility(View.VISIBLE);
					mTxt.setText("没有搜索到任何相关报告");
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void failure(int errorCode, String errorString) {
				mListView.onRefreshComplete();
			}
			
		});
	}
    /**
     * Maps selected tag indexes to year strings, e.g. mAllYears ["2019", "2018", "2017"] with tags
     * 0 and 2 selected gives ["2019", "2017"]. With no year and no code it returns before the
     * dialog is shown or any request is sent.
     */
    public void getSearchData(final boolean btnSearch){
		List<Integer> list= new ArrayList<Integer>();
		list.addAll(mFlowLayout.getSelectedList());
		mSelectYear.clear();
		for(int i=0;i<list.size();i++){
			mSelectYear.add(mAllYears.get(list.get(i)));
		}
		if((mSelectYear==null||mSelectYear.size()<=0)&&(mCode==null||mCode.equals(""))){
			return ;
		}
		mDialog.show();
		new GetReportSearchTask(this, mCode, "", mSelectYear, new ThreadBackListener<List<ReportModel>>(){

			@Override
			public void success(List<ReportModel> results) {
				mDialog.dismiss();
				// A successful search replaces the rows, and an empty result shows the no-results
				// message.
				data.clear();
				if(results!=null){
					data.addAll(results);
				}
				if(data!=null&&data.size()!=0){
					mLinNull.setVisibility(View.GONE);
				}else{
					mLinNull.setVisibility(View.VISIBLE);
					mTxt.setText("没有搜索到任何相关报告");
				}

				mAdapter.notifyDataSetChanged();
				if(btnSearch){
					// btnSearch is true only from the search button inside the panel; with the
					// panel visible, onBackPressed closes it instead of finishing the activity.
					onBackPressed();
				}
				// Showing results disables pulling from the top, and type = 1 lets getSearchMore
				// page them; a failed search changes neither.
				mListView.setMode(Mode.PULL_FROM_END);
				type=1;
			}

			@Override
			public void failure(int errorCode, String errorString) {
				mDialog.dismiss();
			}
			
		});
    }
	/**
	 * Wires the header back arrow, the search button, the panel's search button and the entity
	 * text field.
	 */
	public void setClick(){
		setClickForBack(true);
		// Opening the search panel hides the search icon and switches the back arrow from
		// finishing the activity to closing the panel.
		mTopRightImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UmengEventConstant.UmengClickLog(ReportKindActivity.this,"earnings_search_click");
				mTopRightImg.setVisibility(View.GONE);
				mLayoutSearch.setVisibility(View.VISIBLE);
				setClickForBack(false);
				mRecyclerView.setVisibility(View.GONE);
                mViewLine.setVisibility(View.GONE);
                mLayoutTime.setVisibility(View.VISIBLE);
			}
		});
		mBtnSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getSearchData(true);
			}
		});
		// On each edit, beforeTextChanged shows the suggestion list in place of the year panel,
		// and afterTextChanged runs a LIKE query on the local ReportEntityModel table;
		// builder.list() completes inside the watcher before the list is updated.
		mEditText.addTextChangedListener(new TextWatcher() {  
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
          
                  
            }  
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
                mRecyclerView.setVisibility(View.VISIBLE);
                mViewLine.setVisibility(View.VISIBLE);
                mLayoutTime.setVisibility(View.GONE);
            }  
            @Override  
            public void afterTextChanged(Editable s) {  
                searchdata.clear();
                QueryBuilder<ReportEntityModel> builder = CNApplication.getDaoSession().getReportEntityModelDao().queryBuilder();
                if(s!=null&&!s.toString().equals("")){
                    // Only the first character decides the column: a digit or a Latin letter (type
                    // 0 or 1) searches Enname_code, anything else searches Cnname_code.
                    mLanguageType= getLanguageType(s.toString());
                    if(mLanguageType<=1){
                        // Wrapping the text in "%" matches it anywhere in the column value.
                        builder.where(ReportEntityModelDao.Properties.Enname_code.like("%"+s.toString()+"%"));//模糊查询
                    }else{
                        builder.where(ReportEntityModelDao.Properties.Cnname_code.like("%"+s.toString()+"%"));//模糊查询
                    }
                    searchdata.addAll(builder.list());
                    
                }else{
                    // Empty text hides the suggestions and brings back the year panel; searchdata
                    // is already cleared, so the adapter gets an empty list.
                    mRecyclerView.setVisibility(View.GONE);
                    mViewLine.setVisibility(View.GONE);
                    mLayoutTime.setVisibility(View.VISIBLE);
                }
                // setData copies the entries into the adapter's own list, so clearing searchdata
                // on the next edit does not empty the adapter until setData runs again.
                adapter.setData(searchdata);
                adapter.notifyDataSetChanged();
            }  
        });  
	}
	 
	/** 
      * 根据语言环境类型
      * 0：表示传入参数为数字
      * 1：表示传入参数为英文
      * 2:其他情况
     */
     public int getLanguageType(String pText){
         if (pText == null||pText.equals(""))
             return 2;
         
         // Only the first character is tested. "[0-9]*" would also match an empty string, but
         // empty input has already returned 2. E.g. "600519" gives 0, "Bank" gives 1, and text
         // starting with a Chinese character gives 2.
         String left=pText.substring(0, 1);
         String regEx2 ="[0-9]*";
         String regEx = "[a-zA-Z]";
         Pattern pTypeNumber = Pattern.compile(regEx2);
         Pattern pTypeWord = Pattern.compile(regEx);
                 
         Matcher m2=pTypeNumber.matcher(left);
         Matcher m=pTypeWord.matcher(left);
         if (m2.matches())
             return 0;
         else if(m.matches())
             return 1;
         else
             return 2;
     }
	@Override
	public void onBackPressed() {
		// The back key closes an open search panel first. Clearing the text fires the watcher,
		// which hides the suggestions and shows the year panel again.
		if(mLayoutSearch.getVisibility() == View.VISIBLE){
			mLayoutSearch.setVisibility(View.GONE);
			setClickForBack(true);
			mTopRightImg.setVisibility(View.VISIBLE);
			mEditText.setText(null);
		}else{
			super.onBackPressed();
		}
	}
	/**
	 * The old listener is removed before a new one is set. The panel-closing branch does the same
	 * steps as onBackPressed and calls this method again with true, so the next tap finishes the
	 * activity.
	 */
	public void setClickForBack(boolean finishOnBack){
		mTopLeftImg.setOnClickListener(null);
		if(finishOnBack){
			mTopLeftImg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
		}else{
			mTopLeftImg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mLayoutSearch.setVisibility(View.GONE);
					setClickForBack(true);
					mTopRightImg.setVisibility(View.VISIBLE);
					mEditText.setText(null);
				}
			});
		}
	}
	/**
	 * Binds data to two row layouts, chosen by whether a thumbnail exists. Each getView rebinds
	 * the text, download state and click listeners, since the listeners capture the row position.
	 */
	public class MyAdapter extends BaseAdapter  {

		/**
		 * Cached child views for the layout with a cover image; ViewHolderNoImg holds the same
		 * views without the cover.
		 */
		class ViewHolder{
			TextView mTitle,mContent,mFrom,mProgress,mDate;
			ImageView mImgCover,imgDownloadState,mLinShare;
			LinearLayout layoutProgress;
		}
		class ViewHolderNoImg{
			TextView mTitle,mContent,mFrom,mProgress,mDate;
			ImageView imgDownloadState,mLinShare;
			LinearLayout layoutProgress;
		}

		/**
		 * Redraws one visible row from a download event without rebinding the list. The child
		 * index is offset by the first visible position plus one, e.g. position 5 with first
		 * visible 3 reads child 3. Rows off screen give null and are skipped; getView later shows
		 * their state from FileDownLoadOpt.
		 */
		public void updateReportItem(int position, DownloadData dData, long currentBytes, long totalBytes) {

			if (mListView != null && position >= 0 && position <= data.size()) {
				int firstPos = mListView.getRefreshableView().getFirstVisiblePosition();

				View view = mListView.getRefreshableView().getChildAt(
						position - firstPos + 1);

				if (view != null) {
					TextView txtProgress = (TextView) view.findViewById(R.id.txtProgress);
					ImageView imgDownloadStatus = (ImageView) view.findViewById(R.id.imgDownloadState);
					if(txtProgress!=null&&imgDownloadStatus!=null){
						// Status 1 shows the open label; status 0 shows a percentage when both
						// byte counts are positive, e.g. 300 of 1200 gives 25%, and the waiting
						// label otherwise; any other status shows the download label and icon.
						if(dData.getStatus() == 1){
							txtProgress.setText("查看");
							txtProgress.setVisibility(View.VISIBLE);
							imgDownloadStatus.setVisibility(View.GONE);
						}else if(dData.getStatus() == 0){
							if(currentBytes>0&&totalBytes>0){
								String progress = (int) (((currentBytes)*100/totalBytes))+"%";
								txtProgress.setText(progress);
								imgDownloadStatus.setVisibility(View.GONE);
							}else{
								txtProgress.setText("待下载");
								imgDownloadStatus.setVisibility(View.GONE);
							}
						}else{
							txtProgress.setText("下载");
							imgDownloadStatus.setVisibility(View.VISIBLE);
						}
					}
					
				}
			}
		}
		@Override
		public int getItemViewType(int position) {
			// HASIMG is picked only for a non-empty thumbnail URL; null and "" both give NOIMG.
			if(data.get(position).getThumb()!=null&&!data.get(position).getThumb().equals("")){
				return HASIMG;
			}else{
				return NOIMG;
			}
		}
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the position, so ids change when rows are replaced or appended.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			ViewHolderNoImg viewHolderNoImg = null;
			int type = getItemViewType(position);
			// ListView hands back recycled views of the same view type, so the tag cast in the
			// else branch matches the layout chosen here.
			if (convertView == null) {
				
				switch (type) {
					case HASIMG:
						viewHolder = new ViewHolder();
						convertView = mInflater.inflate(R.layout.item_report_list, null);
						viewHolder.mTitle = (TextView)convertView.findViewById(R.id.txtTitle);
						viewHolder.mContent = (TextView)convertView.findViewById(R.id.txtContent);
						viewHolder.mFrom = (TextView)convertView.findViewById(R.id.txtFrom);
						viewHolder.mImgCover = (ImageView)convertView.findViewById(R.id.imgCover);
						viewHolder.mProgress = (TextView)convertView.findViewById(R.id.txtProgress);
						viewHolder.imgDownloadState = (ImageView)convertView.findViewById(R.id.imgDownloadState);
						viewHolder.mLinShare=(ImageView) convertView.findViewById(R.id.imgShare);
						viewHolder.mDate=(TextView) convertView.findViewById(R.id.txtDate);
						viewHolder.layoutProgress=(LinearLayout) convertView.findViewById(R.id.layoutProgress);
						convertView.setTag(viewHolder);
						break;
				
					case NOIMG:
						viewHolderNoImg = new ViewHolderNoImg();
						convertView = mInflater.inflate(R.layout.item_report_list_noimg, null);
						viewHolderNoImg.mTitle = (TextView)convertView.findViewById(R.id.txtTitle);
						viewHolderNoImg.mContent = (TextView)convertView.findViewById(R.id.txtContent);
						viewHolderNoImg.mFrom = (TextView)convertView.findViewById(R.id.txtFrom);
						viewHolderNoImg.mProgress = (TextView)convertView.findViewById(R.id.txtProgress);
						viewHolderNoImg.imgDownloadState = (ImageView)convertView.findViewById(R.id.imgDownloadState);
						viewHolderNoImg.mLinShare=(ImageView) convertView.findViewById(R.id.imgShare);
						viewHolderNoImg.mDate=(TextView) convertView.findViewById(R.id.txtDate);
						viewHolderNoImg.layoutProgress=(LinearLayout) convertView.findViewById(R.id.layoutProgress);
						convertView.setTag(viewHolderNoImg);
						break;
				
					default:
						break;
				}
				
			}else{
				switch (type) {
				case HASIMG:
					viewHolder = (ViewHolder) convertView.getTag();
					break;
					
				case NOIMG:
					viewHolderNoImg = (ViewHolderNoImg)convertView.getTag();
					break;
			
				default:
					break;
				}
			}
			// The download record is looked up once per bind and its status copied into the row
			// model, with -1 when no record exists for the URL.
			DownloadData dData = FileDownLoadOpt.getDataByUrl(ReportKindActivity.this,data.get(position).getUrl());
			switch (type) {
			case HASIMG:
				if(data.get(position).getTitle()!=null&&!data.get(position).getTitle().equals("")){
					viewHolder.mTitle.setText(data.get(position).getTitle());
					viewHolder.mTitle.setVisibility(View.VISIBLE);
				}else{
					viewHolder.mTitle.setVisibility(View.GONE);
				}
				
				if(data.get(position).getRecommend_title()!=null&&!data.get(position).getRecommend_title().equals("")){
					viewHolder.mContent.setText(data.get(position).getRecommend_title());
					viewHolder.mContent.setVisibility(View.VISIBLE);
				}else if(data.get(position).getThumb()!=null&&!data.get(position).getThumb().equals("")){
					viewHolder.mContent.setText("");
					viewHolder.mContent.setVisibility(View.INVISIBLE);
				}else{
					viewHolder.mContent.setVisibility(View.GONE);
				}
				
				ImageLoader.getInstance().displayImage(data.get(position).getThumb(), viewHolder.mImgCover,CNApplication.options);
			if(dData==null){
				data.get(position).setStatus(-1);
			}else{
				data.get(position).setStatus(dData.getStatus());
			}
					// Status -1 shows the file size via Common.getSizeMOrK, 0 shows the waiting
					// label, and anything else shows the open label.
					if(data.get(position).getStatus()==-1){//未下载
						viewHolder.mProgress.setText(Common.getSizeMOrK(data.get(position).getSize()));
						viewHolder.imgDownloadState.setVisibility(View.VISIBLE);
					}else if(data.get(position).getStatus()==0){//下载暂停
						viewHolder.imgDownloadState.setVisibility(View.GONE);
						viewHolder.mProgress.setText("待下载");
					}else{//1已下载
						viewHolder.mProgress.setText("查看");
						viewHolder.imgDownloadState.setVisibility(View.GONE);
					}
				
			
				// The record is read again at click time rather than reusing the bind-time dData,
				// since the download may have moved on. Status 1 opens the PDF, status 0 resumes
				// paused downloads, and no record starts a new download; the last two need a
				// logged-in user, otherwise LoginActivity opens with "mustLogin".
				viewHolder.layoutProgress.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {

						DownloadData dataByUrl = FileDownLoadOpt.getDataByUrl(ReportKindActivity.this,data.get(position).getUrl());

						if(dataByUrl!=null&&dataByUrl.getStatus()==1){
							FileOpt.openPDFWithOtherApp(ReportKindActivity.this,dataByUrl.getPath());//打开本地文件
							NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(),"5");
						}else if(dataByUrl!=null&&dataByUrl.getStatus()==0){
							if(CNApplication.userModel!=null){
								if(CNApplication.currentnettype==1){
									// startAllDownload runs only when nothing is downloading and a
									// paused record exists (state 0); while a download runs (state
									// 1) nothing is restarted.
									getDownloadState();
									if(DOWNLOADSTATE==0){
										FileDownLoadOpt.startAllDownload(ReportKindActivity.this);
									}
									NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(),"4");
								}else{
									// Off the network type 1, the user must confirm the use of
									// mobile data first; OK repeats the same steps, and cancel
									// does nothing.
									dialog.show("取消", "确定", "非wifi状态下,下载PDF将消耗您运营商流量，是否继续？", "提示", new CKMsgDialog.CKOnCancelListener() {
										@Override
										public void onCancel() {

										}
									}, new CKMsgDialog.CKOnOKListener() {
										@Override
										public void onOk() {
											getDownloadState();
											if(DOWNLOADSTATE==0){
												FileDownLoadOpt.startAllDownload(ReportKindActivity.this);
											}
											NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(),"4");
										}
									});
								}
							}else{
								Intent intent=new Intent();
								intent.putExtra("mustLogin",true);
								intent.setClass(ReportKindActivity.this,LoginActivity.class);
								startActivity(intent);
							}
						}else{//未下载
							UmengEventConstant.UmengClickLog(ReportKindActivity.this,"report_download_click");
							if(CNApplication.userModel!=null){
								if(CNApplication.currentnettype==1){
									// The local path is SaveFilePdf_File plus the MD5 of the URL
									// plus ".pdf", so one URL always maps to one file name; the
									// record starts at status 0 with the current time.
									DownloadData dData = new DownloadData();
									dData.setFileid(data.get(position).getNews_id());
									dData.setUrl(data.get(position).getUrl());
									dData.setPath(CNApplication.SaveFilePdf_File+MD5.md5(data.get(position).getUrl())+".pdf");
									dData.setName(data.get(position).getTitle());
									dData.setStatus(0);
									dData.setDate(System.currentTimeMillis());
									// While another URL is downloading, the row is redrawn with
									// zero bytes, which makes the status-0 branch of
									// updateReportItem show the waiting label.
									if(FileDownLoadOpt.currentDowning){
										if(!FileDownLoadOpt.curUrl.equals(data.get(position).getUrl())){
											updateReportItem(position, dData, 0, 0);
										}
									}
									FileDownLoadOpt.startDownLoad(ReportKindActivity.this,dData);

									// The download list opens only if storage permission is
									// already held; onRequestPermissionsResult handles request
									// code 104.
									if(PermissionUtil.hasPermission(ReportKindActivity.this, PERMISSIONS_STORAGE))
										goDownloadList();
									// Each handler records a statistics code with the row's news
									// id: "4" for download, "5" for open and "6" for share.
									NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(),"4");
								}else{
									dialog.show("取消", "确定", "非wifi状态下,下载PDF将消耗您运营商流量，是否继续？", "提示", new CKMsgDialog.CKOnCancelListener() {
										@Override
										public void onCancel() {

										}
									}, new CKMsgDialog.CKOnOKListener() {
										@Override
										public void onOk() {
											DownloadData dData = new DownloadData();
											dData.setFileid(data.get(position).getNews_id());
											dData.setUrl(data.get(position).getUrl());
											dData.setPath(CNApplication.SaveFilePdf_File+MD5.md5(data.get(position).getUrl())+".pdf");
											dData.setName(data.get(position).getTitle());
											dData.setStatus(0);
											dData.setDate(System.currentTimeMillis());
											if(FileDownLoadOpt.currentDowning){
												if(!FileDownLoadOpt.curUrl.equals(data.get(position).getUrl())){
													updateReportItem(position, dData, 0, 0);
												}
											}
											FileDownLoadOpt.startDownLoad(ReportKindActivity.this,dData);

											if(PermissionUtil.hasPermission(ReportKindActivity.this, PERMISSIONS_STORAGE))
												goDownloadList();
											NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(),"4");
										}
									});
								}
							}else{
								Intent intent=new Intent();
								intent.putExtra("mustLogin",true);
								intent.setClass(ReportKindActivity.this,LoginActivity.class);
								startActivity(intent);
							}
						}
					}
				});
				// The date appears only for a non-empty sendtime and is formatted by
				// DateOpt.Str2YYYYNN.
				if(data.get(position).getSendtime()!=null&&!data.get(position).getSendtime().equals("")){
					String sendtime=DateOpt.Str2YYYYNN(data.get(position).getSendtime());
					viewHolder.mDate.setText(sendtime);
					viewHolder.mDate.setVisibility(View.VISIBLE);
				}else{
					viewHolder.mDate.setVisibility(View.GONE);
				}
				
				// Tapping the source name searches by the row's code; setting mEntityCode too
				// makes later pulls from the bottom use the search feed. The current tag selection
				// is sent with it.
				viewHolder.mFrom.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						mCode=data.get(position).getCode();
						mEntityCode=data.get(position).getCode();
						getSearchData(false);
					}
				});
				// The row's thumbnail URL is passed as the share image.
				viewHolder.mLinShare.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						UmengEventConstant.UmengClickLog(ReportKindActivity.this,"report_share_click");
						NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(),"6");
						if(data.get(position)!=null){
							UtilShare.newshare(ReportKindActivity.this, data.get(position).getTitle(), data.get(position).getRecommend_title(), data.get(position).getUrl(), data.get(position).getThumb(), shareListener);
						}else{
							UtilShare.newshare(ReportKindActivity.this, data.get(position).getTitle(), data.get(position).getRecommend_title(), data.get(position).getUrl(), "", shareListener);
						}
					}
				});
				if(data.get(position).getCorpname_short()!=null&&!data.get(position).getCorpname_short().equals("")){
					viewHolder.mFrom.setText(data.get(position).getCorpname_short());
					viewHolder.mFrom.setVisibility(View.VISIBLE);
				}else{
					viewHolder.mFrom.setVisibility(View.GONE);
				}
				
				break;
		
			// Same binding as HASIMG but with no cover, and a missing recommend title hides the
			// content line completely.
			case NOIMG:
				if(data.get(position).getTitle()!=null&&!data.get(position).getTitle().equals("")){
					viewHolderNoImg.mTitle.setText(data.get(position).getTitle());
					viewHolderNoImg.mTitle.setVisibility(View.VISIBLE);
				}else{
					viewHolderNoImg.mTitle.setVisibility(View.GONE);
				}
				
				if(data.get(position).getRecommend_title()!=null&&!data.get(position).getRecommend_title().equals("")){
					viewHolderNoImg.mContent.setText(data.get(position).getRecommend_title());
					viewHolderNoImg.mContent.setVisibility(View.VISIBLE);
				}else{
					viewHolderNoImg.mContent.setText("");
					viewHolderNoImg.mContent.setVisibility(View.GONE);
				}
				
				if(dData==null){
					data.get(position).setStatus(-1);
				}else{
					data.get(position).setStatus(dData.getStatus());
				}
				if(data.get(position).getStatus()==-1){//未下载
					viewHolderNoImg.mProgress.setText(Common.getSizeMOrK(data.get(position).getSize()));
					viewHolderNoImg.imgDownloadState.setVisibility(View.VISIBLE);
				}else if(data.get(position).getStatus()==0){//下载暂停
					viewHolderNoImg.mProgress.setText("待下载");
					viewHolderNoImg.imgDownloadState.setVisibility(View.GONE);
				}else{//已下载
					viewHolderNoImg.mProgress.setText("查看");
					viewHolderNoImg.imgDownloadState.setVisibility(View.GONE);
				}
			
				viewHolderNoImg.layoutProgress.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {

						DownloadData dataByUrl = FileDownLoadOpt.getDataByUrl(ReportKindActivity.this,data.get(position).getUrl());
						if(dataByUrl!=null&&dataByUrl.getStatus()==1){
							FileOpt.openPDFWithOtherApp(ReportKindActivity.this,dataByUrl.getPath());//打开本地文件
							NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(),"5");
						}else if(dataByUrl!=null&&dataByUrl.getStatus()==0){
							if(CNApplication.userModel!=null){
								if(CNApplication.currentnettype==1){
									getDownloadState();
									if(DOWNLOADSTATE==0){
										FileDownLoadOpt.startAllDownload(ReportKindActivity.this);
									}
									NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(),"4");
								}else{
									dialog.show("取消", "确定", "非wifi状态下,下载PDF将消耗您运营商流量，是否继续？", "提示", new CKMsgDialog.CKOnCancelListener() {
										@Override
										public void onCancel() {

										}
									}, new CKMsgDialog.CKOnOKListener() {
										@Override
										public void onOk() {
											getDownloadState();
											if(DOWNLOADSTATE==0){
												FileDownLoadOpt.startAllDownload(ReportKindActivity.this);
											}
											NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(),"4");
										}
									});
								}
							}else{
								Intent intent=new Intent();
								intent.putExtra("mustLogin",true);
								intent.setClass(ReportKindActivity.this,LoginActivity.class);
								startActivity(intent);
							}
						}else{

							UmengEventConstant.UmengClickLog(ReportKindActivity.this,"report_download_click");
							if(CNApplication.userModel!=null){
								if(CNApplication.currentnettype==1){
									DownloadData dData = new DownloadData();
									dData.setFileid(data.get(position).getNews_id());
									dData.setUrl(data.get(position).getUrl());
									dData.setPath(CNApplication.SaveFilePdf_File+MD5.md5(data.get(position).getUrl())+".pdf");
									dData.setName(data.get(position).getTitle());
									dData.setStatus(0);
									dData.setDate(System.currentTimeMillis());
									// In this layout, while a download is running, the row is
									// redrawn once before startDownLoad and once more afterwards
									// if the running URL is another one.
									if(FileDownLoadOpt.currentDowning){
										updateReportItem(position, dData, 0, 0);
									}
									FileDownLoadOpt.startDownLoad(ReportKindActivity.this,dData);
									if(FileDownLoadOpt.currentDowning){
										if(!FileDownLoadOpt.curUrl.equals(data.get(position).getUrl())){
											updateReportItem(position, dData, 0, 0);
										}
									}
									if(PermissionUtil.hasPermission(ReportKindActivity.this, PERMISSIONS_STORAGE))
										goDownloadList();
									NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(),"4");
								}else{
									dialog.show("取消", "确定", "非wifi状态下,下载PDF将消耗您运营商流量，是否继续？", "提示", new CKMsgDialog.CKOnCancelListener() {
										@Override
										public void onCancel() {

										}
									}, new CKMsgDialog.CKOnOKListener() {
										@Override
										public void onOk() {
											DownloadData dData = new DownloadData();
											dData.setFileid(data.get(position).getNews_id());
											dData.setUrl(data.get(position).getUrl());
											dData.setPath(CNApplication.SaveFilePdf_File+MD5.md5(data.get(position).getUrl())+".pdf");
											dData.setName(data.get(position).getTitle());
											dData.setStatus(0);
											dData.setDate(System.currentTimeMillis());

											if(FileDownLoadOpt.currentDowning){
												updateReportItem(position, dData, 0, 0);
											}
											FileDownLoadOpt.startDownLoad(ReportKindActivity.this,dData);
											if(FileDownLoadOpt.currentDowning){
												if(!FileDownLoadOpt.curUrl.equals(data.get(position).getUrl())){
													updateReportItem(position, dData, 0, 0);
												}
											}
											if(PermissionUtil.hasPermission(ReportKindActivity.this, PERMISSIONS_STORAGE))
												goDownloadList();
											NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(),"4");
										}
									});
								}
							}else{
								Intent intent=new Intent();
								intent.putExtra("mustLogin",true);
								intent.setClass(ReportKindActivity.this,LoginActivity.class);
								startActivity(intent);
							}
						}
					}
				});
				if(data.get(position).getSendtime()!=null&&!data.get(position).getSendtime().equals("")){
					String sendtime=DateOpt.Str2YYYYNN(data.get(position).getSendtime());
					viewHolderNoImg.mDate.setText(sendtime);
					viewHolderNoImg.mDate.setVisibility(View.VISIBLE);
				}else{
					viewHolderNoImg.mDate.setVisibility(View.GONE);
				}
			
				if(data.get(position).getCorpname_short()!=null&&!data.get(position).getCorpname_short().equals("")){
					viewHolderNoImg.mFrom.setText(data.get(position).getCorpname_short());
					viewHolderNoImg.mFrom.setVisibility(View.VISIBLE);
				}else{
					viewHolderNoImg.mFrom.setVisibility(View.GONE);
				}
				
				viewHolderNoImg.mFrom.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						mCode=data.get(position).getCode();
						mEntityCode=data.get(position).getCode();
						getSearchData(false);
					}
				});
				
				viewHolderNoImg.mLinShare.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						UmengEventConstant.UmengClickLog(ReportKindActivity.this,"report_share_click");
						NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(),"6");
						if(data.get(position)!=null){
							UtilShare.newshare(ReportKindActivity.this, data.get(position).getTitle(), data.get(position).getRecommend_title(), data.get(position).getUrl(), data.get(position).getThumb(), shareListener);
						}else{
							UtilShare.newshare(ReportKindActivity.this, data.get(position).getTitle(), data.get(position).getRecommend_title(), data.get(position).getUrl(), "", shareListener);
						}
					}
				});
			
				break;
		
			default:
				break;
			}
		
			// A row tap opens the PDF only when it is fully downloaded. It tries the bind-time
			// dData first, then looks up the record again so a download finished after binding
			// still opens; otherwise it does nothing.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(dData!=null&&dData.getStatus()==1&&dData.getPath()!=null&&!dData.getPath().equals("")){
						FileOpt.openPDFWithOtherApp(ReportKindActivity.this,dData.getPath());//打开本地文件
						NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(),"5");
					}else{
						DownloadData mDData = FileDownLoadOpt.getDataByUrl(ReportKindActivity.this,data.get(position).getUrl());
						if(mDData!=null&&mDData.getStatus()==1&&mDData.getPath()!=null&&!mDData.getPath().equals("")){
							FileOpt.openPDFWithOtherApp(ReportKindActivity.this,mDData.getPath());//打开本地文件
							NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(),"5");
						}
					}
				}
			});

			return convertView;
		}
		/**
		 * Shows a toast for each share result; the error toast adds the throwable's message, and
		 * onStart does nothing.
		 */
		private UMShareListener shareListener = new UMShareListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
				}
			@Override
			public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(ReportKindActivity.this, "分享成功", Toast.LENGTH_LONG).show();
		}
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(ReportKindActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
			}
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(ReportKindActivity.this, "已取消分享", Toast.LENGTH_LONG).show();

			}
		};
	}
	/**
	 * Feeds the entity suggestion list from the rows the text watcher passes to setData.
	 */
	public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.ViewHolder> {
		private LayoutInflater mInflater;
		private List<ReportEntityModel> mData;
         /**
          * Copies the given rows into mData, creating the list on first use.
          */
         public void setData(List<ReportEntityModel> data){
             if(mData==null){
                  mData=new ArrayList<ReportEntityModel>();
             }
             mData.clear();
             mData.addAll(data);
             
         }
         
        public RecycleAdapter(Context context){
             mInflater = LayoutInflater.from(context);
        }

        @Override
        public RecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
          View view = mInflater.inflate(R.layout.item_report_entity_recyclerview,viewGroup, false);
          ViewHolder viewHolder = new ViewHolder(view);
          viewHolder.mTxtEntity=(TextView) view.findViewById(R.id.txtEntity);
          return viewHolder;
        }
         
        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        	 LogUtil.d("onBindViewHolder", ":"+i);
        	  // Type 2 input shows getCorpname, any other type shows getCorpnameen, each followed
        	  // by the code in parentheses, e.g. "Name(CODE)".
        	  if(mLanguageType==2){
                  viewHolder.mTxtEntity.setText(mData.get(i).getCorpname()+"("+mData.get(i).getCode()+")");
              }else{
                  viewHolder.mTxtEntity.setText(mData.get(i).getCorpnameen()+"("+mData.get(i).getCode()+")");
              }
              viewHolder.mTxtEntity.setOnClickListener(new OnClickListener() {
            
                @Override
                public void onClick(View v) {
                    // Picking a suggestion sets both codes, so the next search and later pages use
                    // this entity.
                    mCode=mData.get(i).getCode();
                    mEntityCode=mData.get(i).getCode();
                    // setText fires the text watcher again, which shows the list; the list is
                    // hidden after this call so the picked entry leaves the year panel showing.
                    mEditText.setText(viewHolder.mTxtEntity.getText());
                    mEditText.setSelection(mEditText.getText().length());
                    mRecyclerView.setVisibility(View.GONE);
                    mViewLine.setVisibility(View.GONE);
                    mLayoutTime.setVisibility(View.VISIBLE);
                    // The keyboard is closed using the window token of the activity's decor view.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
                    if(imm!=null){
                        imm.hideSoftInputFromWindow(ReportKindActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                    }
                    
                }
            });
        }
            
        @Override
        public int getItemCount() {
                return mData.size();
        }
           
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTxtEntity;
        	public ViewHolder(View itemView) {
        		super(itemView);
        	}
                
        }
	}

	/**
	 * Sets DOWNLOADSTATE to 1 when FileDownLoadOpt.currentDowning is set, else to 0 at the first
	 * TbDownLoad record with status 0, else to -1. E.g. record statuses [1, 0, 1] stop at the
	 * second record with 0.
	 */
	public void getDownloadState(){
		if(FileDownLoadOpt.currentDowning){
			DOWNLOADSTATE=1;
			LogUtil.d("csdownload","下载中");
		}else{

			List<DownloadData> tbDLData = TbDownLoad.getInstance(this).getAllData();
			for(int i=0;i<tbDLData.size();i++){
				if(tbDLData.get(i).getStatus() == 0){
					DOWNLOADSTATE=0;
					LogUtil.d("csdownload","暂停中");
					return;
				}
			}

			DOWNLOADSTATE=-1;
			LogUtil.d("csdownload","无下载任务");
		}
	}
	/**
	 * Opens ReportDownloadListActivity from this activity's context.
	 */
	public void goDownloadList() {
		Intent intent = new Intent();
		intent.setClass(mContext, ReportDownloadListActivity.class);
		startActivity(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// For request code 104, a grant starts all downloads and opens the download list, and a
		// denial shows a toast; an empty result array does neither.
		if(requestCode==104) {
			if (grantResults.length>0&&grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				FileDownLoadOpt.startAllDownload(this);
				goDownloadList();

			}else if(grantResults.length>0&&grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "没有获取到系统权限!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
