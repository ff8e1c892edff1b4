/*
 * Shows one column's article list under a collapsing header, and keeps every list row and header
 * value inside a J2V8 JavaScript runtime rather than in Java fields. onCreate reads the intent
 * extras, builds the views, creates the runtime and loads j2v8_infomation_column.js in the
 * background. Only when that script arrives are the Java callbacks registered, the script run,
 * initHotOneViewModel seeded and initData called. Network tasks pass their JSON straight to script
 * functions (setHotOneListResult, doFollow), and the header and adapter read everything back
 * through J2V8Util. Async callbacks check isReleased because onDestroy releases the runtime while
 * requests may still be running.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.hotspecialnew.HotSpecialNewActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.j2v8.J2V8ReadJavaScript;
import com.fenlalio.news.localdata.CacheScanHis;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetColumnJ2V8Test;
import com.fenlalio.news.task.PostFollowJ2V8Task;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.AudioUtil;
import com.fenlalio.news.util.J2V8Util;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HotColumnListActivity extends AppCompatActivity {
	private LayoutInflater myInflater;
	private ListView listView;
	private ImageView top_left_btn;//顶部左侧按钮,关闭页面
	private TextView top_text;
	private ImageLoader loader;
	private ImageView  headImgBg,imgAttention;
	private MaterialRefreshLayout mRefreshLayout;
	private RelativeLayout laytop,background;

	private final int mColumnType = 0;
	/**
	 * Hex colour without the leading '#', because the code adds '#' before Color.parseColor; only
	 * a non-empty intent extra replaces it.
	 */
	private String defaultColorStr = "333333";
	private MyAdapter adapter;
	private boolean isLoadMore = true;
	private String cat_id = "";
	private String title = "";
	private String headImgBgUrl = "";
	private String etag = "";

	private boolean followState = false;// 是否关注

	/**
	 * Created in onCreate and released in onDestroy; all row data lives in this runtime, so
	 * nothing can be read from it once it is released.
	 */
	private V8 v8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_column_list);
		Intent intent = getIntent();
		if(intent.hasExtra("defaultColorStr")){
			if(!intent.getStringExtra("defaultColorStr").equals("")){
				defaultColorStr = intent.getStringExtra("defaultColorStr");
			}
		}
		if(intent.hasExtra("cat_id")){
			cat_id = intent.getStringExtra("cat_id");
		}
		if(intent.hasExtra("title")){
			title = intent.getStringExtra("title");
		}
		if(intent.hasExtra("headImgBgUrl")){
			headImgBgUrl = intent.getStringExtra("headImgBgUrl");
		}
		if(intent.hasExtra("followState")){
			followState = intent.getBooleanExtra("followState",false);
		}

		findView();

		v8 = V8.createV8Runtime();//创建v8引擎

		new J2V8ReadJavaScript(this, new AsyncTaskBackListener<String>() {//读取js
			@Override
			public void onAsyncTaskCallBack(String jsData) {
				// The script is read asynchronously; if the screen was destroyed first, the
				// runtime is already released and any call on it would throw.
				if(v8.isReleased()){
					return;
				}
				//1、注册java方法
				registerJavaMethod();
				// Callbacks are registered before the script runs, so they already exist if its
				// top-level code calls them.
				v8.executeScript(jsData);
				//2、初始化 数据 和默认参数
				V8Array param = new V8Array(v8);//对象
				// Arguments are positional: column id, header image URL, colour string, follow
				// flag as 1 or 0, then two fixed values, in the order initHotOneViewModel receives
				// them.
				param.push(cat_id);
				param.push(headImgBgUrl);
				param.push(defaultColorStr);
				if(followState){
					param.push(1);
				}else{
					param.push(0);
				}
				param.push(0);
				param.push(2);
				v8.executeVoidFunction("initHotOneViewModel",param);
				// The argument array holds a native handle and is released straight after the
				// call; initData runs only from here, so listeners and the adapter are set up only
				// after the view model exists.
				param.release();//释放
				initData();//加载初始化视图
			}
		}, "JsonHandleJS/j2v8_infomation_column.js").execute();

		UmengEventConstant.UmengClickLog(HotColumnListActivity.this,
				"column_browsing_count");
	};

	/**
	 * 注册java方法
	 */
	public void registerJavaMethod(){
		// Binds Java methods to JavaScript names taking one String: the script's
		// isReadedFromNative runs getReadedState and getTitleHeightFromNative runs androidUnDo.
		if(v8 != null){

			//1、android原生返回是否已读
			v8.registerJavaMethod(this,
					"getReadedState",
					"isReadedFromNative", new Class<?>[] { String.class });


			//2、标题高度，原生端不做处理
			v8.registerJavaMethod(this,
					"androidUnDo",
					"getTitleHeightFromNative", new Class<?>[] { String.class });

		}
	}


	/** 获取是否已读状态 */
	public int getReadedState(String newsID){
		// Returns 1 when the id is in the scan history that a row click fills through
		// CacheScanHis.saveid, otherwise 0, so the script can mark opened articles as read.
		if (CacheScanHis.isexist(this, newsID)) {
			return 1;
		} else {
			return 0;
		}
	}
	/** 标题高度，固定返回0 */
	public int androidUnDo(String newsID){
		return 0;
	}


	// 初始化控件
	public void findView() {
		myInflater = LayoutInflater.from(this);
		mRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
		listView = (ListView) findViewById(R.id.listview);
		
		RelativeLayout viewHead = (RelativeLayout) myInflater.inflate(
				R.layout.item_headview_hotcolumn, null);
		// The header takes list position 0, so onScroll's firstVisibleItem reaches 1 only once the
		// header has scrolled off.
		listView.addHeaderView(viewHead);
		headImgBg = (ImageView) viewHead.findViewById(R.id.img_head_bg);
		imgAttention = (ImageView) viewHead.findViewById(R.id.img_attention);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_text = (TextView) findViewById(R.id.top_text);
		laytop=(RelativeLayout) findViewById(R.id.laytop);
		background = (RelativeLayout) findViewById(R.id.background);
		loader = ImageLoader.getInstance();
		//1.设置是否选中
		if (followState == true) {
			// Initial icon comes from the intent's followState; setTopData later replaces it with
			// the script's getIsFollow value.
			imgAttention.setImageResource(R.drawable.icon_hot_column_attened);
		}else {
			imgAttention.setImageResource(R.drawable.icon_hot_column_atten);
		}
	}

	/**
	 * 设置顶部数据
	 * */
	public void setTopData(){

		//1.设置顶部ImageView
		headImgBgUrl = J2V8Util.v8String(v8,"getBackgroundImage");
		// The header URL now comes from the script and overwrites the intent value; the callback
		// ignores a null bitmap, so a failed load keeps the current image.
		AudioUtil.setImageView(headImgBg, this, headImgBgUrl,
				new AudioUtil.InterfaceAudioImg() {
					@Override
					public void getBitmapByUrl(Bitmap bitmap) {
						if (bitmap != null) {
							headImgBg.setImageBitmap(bitmap);
						}
					}
				});
		//2.设置背景
		if(!J2V8Util.v8String(v8,"getBackgroundColor").equals("")){
			// Applied only for a non-empty script value, since Color.parseColor throws on a bare
			// '#'.
			background
					.setBackgroundColor(Color.parseColor("#"+J2V8Util.v8String(v8,"getBackgroundColor")));
		}

		top_text.setText(title);
		//3.设置是否关注
		if (J2V8Util.v8Int(v8,"getIsFollow") == 1) {
			// A getIsFollow value of 1 means followed; any other value shows the unfollowed icon.
			imgAttention.setImageResource(R.drawable.icon_hot_column_attened);
		}else {
			imgAttention.setImageResource(R.drawable.icon_hot_column_atten);
		}

	}

	protected void onDestroy() {
		super.onDestroy();
		// Pending task callbacks then see isReleased and return, and getCount falls back to 0
		// through its catch.
		v8.release();
	};

	// 初始化数据
	public void initData() {
		if(title != null && !title.equals("")){
			top_text.setText(title);
		}
		// The first fetch starts here; the scroll, refresh and click listeners and the adapter are
		// set up after it.
		refreshNewData();

		background
				.setBackgroundColor(Color.parseColor("#"+J2V8Util.v8String(v8,"getBackgroundColor")));
		listView.setOnScrollListener(new  AbsListView.OnScrollListener(){

			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// Once the header has scrolled past, the top bar is fully opaque and shows the
				// title.
				if(firstVisibleItem>=1){
					top_text.setTextColor(getResources().getColor(R.color.color_top_text));
					top_text.setVisibility(View.VISIBLE);
					if(!J2V8Util.v8String(v8,"getBackgroundColor").equals("")){
						laytop
								.setBackgroundColor(Color.parseColor("#"+J2V8Util.v8String(v8,"getBackgroundColor")));
					}
					laytop.setAlpha(1);				
				}else{
					if(!J2V8Util.v8String(v8,"getBackgroundColor").equals("")){
						laytop
						.setBackgroundColor(Color.parseColor("#"+J2V8Util.v8String(v8,"getBackgroundColor")));
					}

					View itemView = view.getChildAt(0);
					if(itemView!=null){
						int top=itemView.getTop();
						// Opacity grows as the header slides up: a header top of -175 gives
						// -(-175)/350 = 0.5, and a top of 0 gives 0.
						float rate=-(float)top/350;				
						laytop.setAlpha(rate);
					}
					top_left_btn.setVisibility(View.VISIBLE);
				}
			}

		});
		mRefreshLayout.setLoadMore(isLoadMore);
		mRefreshLayout.finishRefreshLoadMore();
		mRefreshLayout
				.setMaterialRefreshListener(new MaterialRefreshListener() {

					@Override
					public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
						// Pull-down and pull-up each stop the other gesture's indicator before
						// fetching.
						mRefreshLayout.finishRefreshLoadMore();
						refreshNewData();
					}

					@Override
					public void onRefreshLoadMore(
							MaterialRefreshLayout materialRefreshLayout) {
						isLoadMore = false;
						mRefreshLayout.finishRefresh();
						loadMoreData();
					}

					@Override
					public void onfinish() {
					}
				});
		top_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		imgAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Following needs a signed-in user; without one the login screen opens with
				// mustLogin and no request is sent.
				if (CNApplication.userModel == null) {
					Intent intent = new Intent();
					intent.setClass(HotColumnListActivity.this, LoginActivity.class);
					intent.putExtra("mustLogin", true);
					startActivity(intent);
					return ;
				}

				String type;
				// The icon flips before the request: a followed column (getIsFollow 1) sends type
				// "0" to unfollow, otherwise type "1" to follow.
				if (J2V8Util.v8Int(v8,"getIsFollow") == 1) {
					type = "0";
					imgAttention.setImageResource(R.drawable.icon_hot_column_atten);
					UmengEventConstant.UmengClickLog(HotColumnListActivity.this,
							"column_cancel_atten");
				}else {
					type = "1";
					imgAttention.setImageResource(R.drawable.icon_hot_column_attened);
					UmengEventConstant.UmengClickLog(HotColumnListActivity.this,
							"column_atten_click");
				}
				new PostFollowJ2V8Task(
						HotColumnListActivity.this, CacheSessionId
						.getData(HotColumnListActivity.this),
						CNApplication.getUserID(), cat_id, "3", type,
						"1",new ThreadBackListener<String>() {
					@Override
					public void success(String jsonStr) {
						// On success the reply goes to the script's doFollow and both native
						// arrays are released; the icon already shows the new state.
						if(v8.isReleased()){
							return;
						}
						V8Array param = new V8Array(v8);//对象
						param.push(jsonStr);
						V8Array followArray = v8.executeArrayFunction("doFollow", param);
						param.release();//释放
						followArray.release();
					}

					@Override
					public void failure(int errorCode, String msg) {
						if(v8.isReleased()){
							return;
						}
						// On failure the icon is reset from the script's follow state, undoing the
						// early flip.
						if (J2V8Util.v8Int(v8,"getIsFollow") == 1) {
							imgAttention.setImageResource(R.drawable.icon_hot_column_attened);
						}else {
							imgAttention.setImageResource(R.drawable.icon_hot_column_atten);
						}
					}
				});
			}
		});
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}

	//刷新最新数据
	public void refreshNewData() {
		// When offline, the spinner is stopped and a toast shown without touching the runtime.
		if (!CNApplication.isOnline) {
			mRefreshLayout.finishRefresh();
			Toast.makeText(HotColumnListActivity.this, "您的网络好像出现了问题", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		if (CNApplication.userModel != null) {
			CNApplication.getUserID();
		}
		// Refresh resets the script's minimum id and sends its etag with cursor arguments "" and
		// "0"; loadMoreData sends no etag and uses the last row's id instead.
		final LoadingDialog dialog = new LoadingDialog(HotColumnListActivity.this);
		// The blocking dialog shows only for an empty list; with rows already visible, the pull
		// spinner is enough.
		if(J2V8Util.v8Int(v8,"numberOfRows") <= 0){
			dialog.show();
		}
		//设置最小最大id为空串
		J2V8Util.v8Void(v8,"resetMinID");
		//获取数据
		new GetColumnJ2V8Test(CNApplication.getUserID(),J2V8Util.v8String(v8,"getEtag"),HotColumnListActivity.this,
				cat_id, "", "0",
				new ThreadBackListener<String>() {
					@Override
					public void success(String jsonString)
					{
						// The reply may arrive after onDestroy; parsing is then skipped, but the
						// dialog and spinner are still closed below.
						if(!v8.isReleased()){
							//解析数据通知内部处理
							V8Array parameters= new V8Array(v8);//对象
							V8Array result = null;
							try
							{
								parameters.push(jsonString);
								// setHotOneListResult parses the JSON inside the script and
								// returns [status, message]; status 1 or 2 re-reads the header and
								// redraws the rows, 3 or 4 change nothing on screen, and any other
								// status toasts the message.
								result = v8.executeArrayFunction("setHotOneListResult", parameters);
								int status= (Integer) result.get(0);
								String errorMsg=(String) result.get(1);
								parameters.release();//释放
								result.release();
								if(status == 1 || status == 2){
									setTopData();
									adapter.notifyDataSetChanged();
								} else if(status == 2){//如果到底了！
									Toast.makeText(HotColumnListActivity.this, "已经到底了！", Toast.LENGTH_SHORT).show();
								}else if(status == 3 || status==4){
									//不予处理
								}else{
									Toast.makeText(HotColumnListActivity.this,errorMsg,Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								// Cast or script errors land here; the arrays are released and the
								// error is only logged.
								parameters.release();//释放
								if(result != null){
									result.release();
								}
								e.printStackTrace();
							}
						}

						if (dialog != null) {
							dialog.dismiss();
						}
						mRefreshLayout.finishRefresh();
					}
					@Override
					public void failure(int errorCode, String msg) {
						// Failure only closes the dialog and spinner; the existing rows stay.
						if (dialog != null) {
							dialog.dismiss();
						}
						mRefreshLayout.finishRefresh();
					}
				});
	}

	//加载更多数据
	public void loadMoreData() {
		if (!CNApplication.isOnline) {
			mRefreshLayout.finishRefreshLoadMore();
			Toast.makeText(HotColumnListActivity.this, "您的网络好像出现了问题", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		if (CNApplication.userModel != null) {
			CNApplication.getUserID();
		}
		String strId = "";
		// The cursor is the last row's news id, read at index numberOfRows - 1: with 3 rows it is
		// row 2's id, and with no rows it stays empty.
		if(v8.executeIntegerFunction("numberOfRows",null) >0){
			int position = v8.executeIntegerFunction("numberOfRows",null)-1;
			strId = J2V8Util.v8String(v8,"getNewsID",position);
		}

		//获取数据
		new GetColumnJ2V8Test(CNApplication.getUserID(),"",HotColumnListActivity.this,
				cat_id, "0", strId,
				new ThreadBackListener<String>() {
					@Override
					public void success(String jsonString)
					{

						if(!v8.isReleased()){
							//解析数据通知内部处理
							V8Array parameters= new V8Array(v8);//对象
							V8Array result = null;
							try
							{
								parameters.push(jsonString);
								// Same parser as refresh, but here 1 or 2 only redraw the rows and
								// leave the header alone, 3 toasts that the end is reached, and
								// other statuses show the script's message.
								result = v8.executeArrayFunction("setHotOneListResult", parameters);
								int status= (Integer) result.get(0);
								String errorMsg=(String) result.get(1);
								parameters.release();//释放
								result.release();
								if(status == 1 || status == 2){
									adapter.notifyDataSetChanged();
								} else if(status == 3){//如果到底了！
									Toast.makeText(HotColumnListActivity.this, "到底了！", Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(HotColumnListActivity.this,errorMsg,Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								parameters.release();//释放
								if(result != null){
									result.release();
								}
								e.printStackTrace();
							}
						}
						// The load-more spinner is stopped whether or not the reply could be
						// parsed.
						mRefreshLayout.finishRefreshLoadMore();
					}
					@Override
					public void failure(int errorCode, String msg) {
						mRefreshLayout.finishRefreshLoadMore();
					}
				});
	}

	/**
	 * Holds no data in Java: count, colour, author, title, icon and news id are fetched from the
	 * script by row index on each call.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Any exception from the script call yields 0 rows, so the list shows empty instead of
			// crashing.
			try{
				return J2V8Util.v8Int(v8,"numberOfRows");
			}   catch(Exception e){
				return 0;
			}

		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Positions here exclude the header, because ListView wraps this adapter once a header
		 * view is added.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder vh = new ViewHolder();
			if (convertView == null) {
				convertView = myInflater.inflate(R.layout.item_hot_column_layout, null);
				vh.imgHotThumb = (ImageView) convertView.findViewById(R.id.img_hot_thumb);
				vh.layoutBg = (RelativeLayout) convertView.findViewById(R.id.layout_bg);
				vh.txtAuthor = (TextView) convertView.findViewById(R.id.txt_author);
				vh.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.layoutBg.setBackgroundColor(Color.parseColor("#"+J2V8Util.v8String(v8,"getBackgroundColor")));

			// The author line is hidden, not blanked, when the script returns an empty author.
			if (!J2V8Util.v8String(v8,"getAuthor",position).equals("")) {
				vh.txtAuthor.setText(J2V8Util.v8String(v8,"getAuthor",position));
				vh.txtAuthor.setVisibility(View.VISIBLE);
			}else {
				vh.txtAuthor.setVisibility(View.GONE);
			}
			vh.txtTitle.setText(J2V8Util.v8String(v8,"getTitle",position));
			loader.displayImage(J2V8Util.v8String(v8,"getIcon",position), vh.imgHotThumb,CNApplication.options);
			// The listener is replaced on every bind so it captures this row's current position.
			vh.imgHotThumb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("id", J2V8Util.v8String(v8,"getNewsID",position));
					// Pub type 19 opens HotSpecialNewActivity and any other type opens
					// NewDetailActivity, both with the news id as "id".
					if (J2V8Util.v8Int(v8,"getPubType",position) == 19) {
						intent.setClass(HotColumnListActivity.this, HotSpecialNewActivity.class);
					}else {
						intent.setClass(HotColumnListActivity.this, NewDetailActivity.class);
					}
					// Saving the id before leaving is what lets getReadedState later report this
					// article to the script as read.
					CacheScanHis.saveid(HotColumnListActivity.this, J2V8Util.v8String(v8,"getNewsID",position));
					startActivity(intent);
				}
			});

			return convertView;
		}

		class ViewHolder {
			ImageView imgHotThumb;
			RelativeLayout layoutBg;
			TextView txtAuthor;
			TextView txtTitle;
		}
	}

}
