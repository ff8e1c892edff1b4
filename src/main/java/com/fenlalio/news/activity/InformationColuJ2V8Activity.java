/*
 * Shows one news column as a scrolling list whose data is held in an embedded V8 JavaScript
 * runtime. onCreate reads the intent extras, builds the views, creates the runtime and loads a
 * script asynchronously. When the script arrives, two Java methods are registered, the script
 * runs, initHotOneViewModel is called, and then initData wires the listeners and requests the
 * first page. Each network response goes to the script's setHotOneListResult, which returns a
 * [status, message] pair. The adapter then asks the script for every row's count, type and fields,
 * and follow clicks send their result to the script's doFollow.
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

public class InformationColuJ2V8Activity extends AppCompatActivity {

	private TextView top_text;
	private ImageView top_left_btn,imgAttention, headImgBg;
	private RelativeLayout laytop;
	
	/**
	 * Created in onCreate and released in onDestroy. Script, network and follow callbacks check
	 * isReleased() first, because they can finish after the activity is destroyed.
	 */
	private V8 v8;
    /**
     * Read once, when initData enables load-more on the refresh layout. The later assignment in
     * onRefreshLoadMore does not touch the layout again.
     */
    private boolean isLoadMore = true;
	private String title = "";//----栏目标题
	/**
	 * Follow flag from the intent, used for the first icon and passed to the script. After the
	 * first successful page, the icon follows the script's getIsFollow instead.
	 */
	private boolean followState = false;//---是否关注
	private LayoutInflater myInflater;//填充器
	private ListView listView;
	private MyAdapter adapter;//---listview适配器
	private MaterialRefreshLayout mRefreshLayout;
	private ImageLoader loader;
	private String cat_id = "";//---栏目id
	private final int mColumnType;
	/**
	 * View-type ids returned by getItemViewType. ListView needs them in the range 0 to
	 * getViewTypeCount()-1, so they must stay 0 and 1.
	 */
	private int TYPE_ONEIMG = 0;
	private int TYPE_MOREIMG = 1;
	private String headImgBgUrl = "";
	/**
	 * Starts empty. Refresh requests take their etag from the script's getEtag, not from this
	 * field.
	 */
	private String etag; // 用于http协议的Etag缓存
	 
	public InformationColuJ2V8Activity() {
         mColumnType = 0;
         etag = "";
     }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_column);
		
		// Each extra is optional; a missing one leaves the field default (empty string or false).
		Intent intent = this.getIntent();
		if (intent.hasExtra("cat_id"))
			cat_id = intent.getStringExtra("cat_id");
		if (intent.hasExtra("title"))
			title = intent.getStringExtra("title");
		if (intent.hasExtra("headImgBgUrl"))
			headImgBgUrl = intent.getStringExtra("headImgBgUrl");
		if (intent.hasExtra("followState"))
			followState = (Boolean) intent.getBooleanExtra("followState", false);
		
		findView();
		// Created before the script load starts so the callback can use it. J2V8 runtimes are tied
		// to the thread that created them.
		v8 = V8.createV8Runtime();

		UmengEventConstant.UmengClickLog(this, "column_browsing_count");//栏目浏览量
		
		new J2V8ReadJavaScript(this, new AsyncTaskBackListener<String>() {
			@Override
			public void onAsyncTaskCallBack(String result) {
				// The activity may already be destroyed, and the runtime released, by the time the
				// script text is read.
				if (v8.isReleased())
					return;
				// Registration comes before executeScript so that isReadedFromNative and
				// getTitleHeightFromNative already exist as globals when the script runs.
				registerJavaMethod();
				v8.executeScript(result);

				// Arguments are positional and must match initHotOneViewModel: column id, header
				// background URL, follow flag, then the fixed numbers 1 and 2.
				V8Array parameters = new V8Array(v8);
				parameters.push(cat_id);
				parameters.push(headImgBgUrl);
				parameters.push(followState);
				parameters.push(1);
				parameters.push(2);
				v8.executeVoidFunction("initHotOneViewModel", parameters);
				// V8Array wraps a native handle; an unreleased one keeps native memory and is
				// reported as a leak when the runtime is released.
				parameters.release();

				// Runs only after the model is initialised, because refreshNewData immediately
				// queries numberOfRows and getEtag from the script.
				initData();
			}
		}, "JsonHandleJS/j2v8_infomation_column.js").execute();		
	}

	/**
	 * 注册java方法给js
	 */
	public void registerJavaMethod() {
		if (v8 != null) {
			// Each Java method is exposed under a different JavaScript name and takes a single
			// String argument.
			v8.registerJavaMethod(this, "getReadedState", "isReadedFromNative", new Class<?>[] { String.class });//---此newsID的新闻是否被阅读过
			v8.registerJavaMethod(this, "androidUnDo", "getTitleHeightFromNative", new Class<?>[] { String.class });
		}
	}
	
	/**
	 * Returns an int instead of a boolean for the script: 1 when CacheScanHis already holds the
	 * id, which happens once the row has been clicked, and 0 otherwise.
	 */
	public int getReadedState(String newsid){//---判断该新闻是否被阅读过
		if (CacheScanHis.isexist(this, newsid))
			return 1;
		else
			return 0;
	}
	
	/**
	 * Backs the script's getTitleHeightFromNative and returns 0 whatever value is passed.
	 */
	public int androidUnDo(String value){
		return 0;
	}
 
	/**
	 * 初始化控件
	 */
	public void findView() {
		myInflater = LayoutInflater.from(this);
		
		mRefreshLayout = (MaterialRefreshLayout) this.findViewById(R.id.refresh);
		listView = (ListView) this.findViewById(R.id.listview);
		// The header is inflated without a parent and added as a list header, so it is list item
		// 0. The scroll listener relies on this, and adapter positions do not include it.
		RelativeLayout head = (RelativeLayout) myInflater.inflate(R.layout.item_headview_hotcolumn, null);//---栏目头部信息
		listView.addHeaderView(head);
		headImgBg = (ImageView) head.findViewById(R.id.img_head_bg);
		imgAttention = (ImageView) head.findViewById(R.id.img_attention);

		top_left_btn = (ImageView) this.findViewById(R.id.top_left_btn);
		top_text = (TextView) this.findViewById(R.id.top_text);
		laytop = (RelativeLayout) this.findViewById(R.id.laytop);
 
		// Shared image loader used for every list thumbnail.
		loader = ImageLoader.getInstance();
	}

	/**
	 * 设置顶部数据
	 */
	public void setTopData() {
		
		// Replaces the intent's background URL with the one the script parsed from the response.
		headImgBgUrl = J2V8Util.v8String(v8,"getBackgroundImage");
		// The bitmap is applied only when non-null, so a failed load keeps the current header
		// image.
		AudioUtil.setImageView(headImgBg, this, headImgBgUrl, new AudioUtil.InterfaceAudioImg() {
			@Override
			public void getBitmapByUrl(Bitmap bitmap) {
				if (bitmap != null) {
					headImgBg.setImageBitmap(bitmap);
				}
			}
		});

		top_text.setText(title);
		// A listener is attached only when the column is not yet followed, replacing the one set
		// in initData; when it is followed, initData's listener stays in place.
		if (J2V8Util.v8Int(v8,"getIsFollow")==1){
			imgAttention.setImageResource(R.drawable.icon_hot_column_attened);
		}else{
			imgAttention.setImageResource(R.drawable.icon_hot_column_atten);
			imgAttention.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A user who is not logged in is sent to login with mustLogin set, and no
					// follow request is made.
					if (CNApplication.userModel == null) {
						// 登录
						Intent intent = new Intent();
						intent.setClass(InformationColuJ2V8Activity.this, LoginActivity.class);
						intent.putExtra("mustLogin", true);
						startActivity(intent);
						return;
					} else {
						// The icon flips before the request is sent. isFollow is "1" to follow and
						// "0" to cancel, chosen from the script's current state.
						String isFollow = "0";
						if (J2V8Util.v8Int(v8,"getIsFollow")==1)
						{
							imgAttention.setImageResource(R.drawable.icon_hot_column_atten);
							UmengEventConstant.UmengClickLog(InformationColuJ2V8Activity.this, "column_cancel_atten");
							isFollow = "0";
						}else{
							imgAttention.setImageResource(R.drawable.icon_hot_column_attened);
							UmengEventConstant.UmengClickLog(InformationColuJ2V8Activity.this,"column_atten_click");
							isFollow = "1";
						}
						new PostFollowJ2V8Task(InformationColuJ2V8Activity.this, CacheSessionId.getData(InformationColuJ2V8Activity.this),
								CNApplication.getUserID(),cat_id, "3", isFollow, "1",
								new ThreadBackListener<String>() {
									@Override
									public void success(String result) {
										if (v8.isReleased())
											return;
                                       /*---call js---*/
										V8Array parameters = new V8Array(v8);
										parameters.push(result);
										// The server response goes to the script's doFollow. The
										// returned array is not read, only released.
										V8Array doFollow = v8.executeArrayFunction("doFollow",parameters);
										parameters.release();
										doFollow.release();
									}

									@Override
									public void failure(int errCode, String message) {
										if (v8.isReleased())
											return;
										// On failure the icon is rebuilt from the script's follow
										// state, which the click did not change, so the flip made
										// before the request is undone.
										imgAttention.setImageResource(J2V8Util.v8Int(v8,"getIsFollow")==1 ? R.drawable.icon_hot_column_attened : R.drawable.icon_hot_column_atten);

									}
							});
					}
				}
			});
		}
	};
	
	/**
	 * 刷新新数据
	 */
	public void refreshNewData() {
		// When offline, the pull spinner stops immediately and no request is made.
		if (CNApplication.isOnline == false) {
			mRefreshLayout.finishRefresh();
			Toast.makeText(InformationColuJ2V8Activity.this, "您的网络好像出现了问题", Toast.LENGTH_SHORT).show();
			return;
		}
        // The dialog is always created but shown only when the list is empty, as on the first
        // load. Both callbacks dismiss it.
        final LoadingDialog dialog = new LoadingDialog(InformationColuJ2V8Activity.this);
		if (J2V8Util.v8Int(v8,"numberOfRows") <= 0) {
			dialog.show();
		}
		// Called before the request is built. This request passes "0" in the last slot, where
		// loadMoreData passes the id of the last loaded row.
		J2V8Util.v8Void(v8,"resetMinID");//---call js
        new GetColumnJ2V8Test(CNApplication.getUserID(), J2V8Util.v8String(v8,"getEtag"),InformationColuJ2V8Activity.this, cat_id, "","0",new ThreadBackListener<String>() {
                    public void success(String result) {
                        if (!v8.isReleased()) {

							V8Array parameters = new V8Array(v8);
							V8Array mArray = null;
							try {
								parameters.push(result);
								// The script returns [status, message]. On refresh, 1 redraws the
								// header and list, 2 shows the end-of-list toast, 3 and 4 stay
								// silent, and any other status shows the script's message.
								mArray = v8.executeArrayFunction("setHotOneListResult",parameters);

								// A non-integer status throws ClassCastException, which the catch
								// below handles.
								int intStatus = (Integer) mArray.get(0);
								String msg = (String) mArray.get(1);
								parameters.release();
								mArray.release();

								if (intStatus == 1){
									setTopData();
									adapter.notifyDataSetChanged();
								}else if (intStatus == 2){
									Toast.makeText(InformationColuJ2V8Activity.this, "已经到底了！", Toast.LENGTH_SHORT).show();
								}else if (intStatus == 3 || intStatus == 4){
									//---不提示
								}else{
									Toast.makeText(InformationColuJ2V8Activity.this, msg,Toast.LENGTH_SHORT).show();
								}
		          	 		}catch (Exception e){
								parameters.release();
								if (mArray != null)
									mArray.release();
								e.printStackTrace();
							}
					 	}
                        // The dialog and spinner are closed even when the runtime was released, so
                        // the UI never stays busy.
                        if (dialog != null)
                            dialog.dismiss();
                        mRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void failure(int errCode, String message) {
                         if (dialog != null)
                            dialog.dismiss();
                        mRefreshLayout.finishRefresh();
                    }
                });
	}
 
	/**
	 * 加载更多数据
	 */
	public void loadMoreData() {
		if (CNApplication.isOnline == false) {
			mRefreshLayout.finishRefreshLoadMore();
			Toast.makeText(InformationColuJ2V8Activity.this, "您的网络好像出现了问题", Toast.LENGTH_SHORT).show();
			return;
		}

		String strLastNewsID = "";
		// The last row's index is numberOfRows - 1; for example, 20 rows gives index 19, and that
		// row's news id is sent. With no rows, the id stays "".
		if (v8.executeIntegerFunction("numberOfRows", null) > 0) {
			int count = v8.executeIntegerFunction("numberOfRows", null) - 1;
			strLastNewsID = J2V8Util.v8String(v8,"getNewsID", count);
		}
		String userid = "";
		if (CNApplication.userModel != null) {
			userid = CNApplication.getUserID();
		}
		// Sends an empty etag, "0" in the slot where refresh sends "", and the last news id in the
		// final slot.
		new GetColumnJ2V8Test(CNApplication.getUserID(),"",InformationColuJ2V8Activity.this, cat_id, "0" ,strLastNewsID,
				new ThreadBackListener<String>() {
					@Override
					public void success(String result) {
						if (!v8.isReleased()) {
							V8Array parameters = new V8Array(v8);
							V8Array mArray = null;
							try {
								parameters.push(result);
								mArray = v8.executeArrayFunction("setHotOneListResult",parameters);

								int intStatus = (Integer) mArray.get(0);
								String msg = (String) mArray.get(1);
								parameters.release();
								mArray.release();

								// Load-more statuses differ from refresh: 1 and 2 both redraw the
								// list, 3 shows the end-of-list toast, and anything else shows the
								// message.
								if (intStatus == 1 || intStatus == 2){
									adapter.notifyDataSetChanged();
								}else if (intStatus == 3){
									Toast.makeText(InformationColuJ2V8Activity.this, "到底了！", Toast.LENGTH_SHORT).show();
								}else {
									Toast.makeText(InformationColuJ2V8Activity.this, msg,Toast.LENGTH_SHORT).show();
								}
							}catch (Exception e){
								parameters.release();
								if (mArray != null)
									mArray.release();
								e.printStackTrace();
							}
						}
						// The load-more spinner is stopped whether or not the runtime was still
						// alive.
						mRefreshLayout.finishRefreshLoadMore();
					}
					@Override
					public void failure(int errCode, String message) {
						mRefreshLayout.finishRefreshLoadMore();
					}
				});
	}
 
	/**
	 * 初始化填充数据
	 */
	public void initData() {
		// Shows the intent's title and follow icon before any network data arrives.
		if (title != null && !title.equals(""))
			top_text.setText(title);
		if (followState)
			imgAttention.setImageResource(R.drawable.icon_hot_column_attened);
		else
			imgAttention.setImageResource(R.drawable.icon_hot_column_atten);

		//---下拉刷新数据
		refreshNewData();
		//---设置顶部标题跟着滚动响应变化
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
           public void onScrollStateChanged(AbsListView view, int scrollState) {
           }
           public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Once the header (item 0) has scrolled off, the top bar becomes fully opaque and
				// shows the title.
				if (firstVisibleItem >= 1) {
					top_text.setTextColor(getResources().getColor(R.color.color_top_text));
					top_text.setVisibility(View.VISIBLE);
					laytop.setAlpha(1);
				} else {
					View item0 = view.getChildAt(0);
					if (item0 != null) {
						// Alpha grows as the header scrolls up: a top of -175 px gives 0.5, 0
						// gives 0, and anything past -350 px gives more than 1.
						float a = (float) -item0.getTop() / 350;
						laytop.setAlpha(a);
					}
					top_left_btn.setVisibility(View.VISIBLE);
				}
		      }
          });
		//---下拉刷新设置
		mRefreshLayout.setLoadMore(isLoadMore);//---加载更多模态
		// Clears any load-more state before the listener is attached.
		mRefreshLayout.finishRefreshLoadMore();
		mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			// Pull-to-refresh stops load-more, and load-more stops refresh, so only one spinner
			// runs at a time.
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				mRefreshLayout.finishRefreshLoadMore();
				refreshNewData();
			}
			public void onfinish() {
			}
			public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isLoadMore = false;
				mRefreshLayout.finishRefresh();
				loadMoreData();
			}
		});
 
		top_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Set for both follow states. setTopData may later replace it when the column is not
		// followed.
		imgAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CNApplication.userModel == null) {
					Intent intent = new Intent();
					intent.setClass(InformationColuJ2V8Activity.this, LoginActivity.class);
					intent.putExtra("mustLogin", true);
					startActivity(intent);
					return;
				}
				String isFollow = "0";
				if (J2V8Util.v8Int(v8,"getIsFollow")==1){
					imgAttention.setImageResource(R.drawable.icon_hot_column_atten);
					isFollow = "0";
					UmengEventConstant.UmengClickLog(InformationColuJ2V8Activity.this, "column_cancel_atten");
				}
				else{
					imgAttention.setImageResource(R.drawable.icon_hot_column_attened);
					isFollow = "1";
					UmengEventConstant.UmengClickLog(InformationColuJ2V8Activity.this,"column_atten_click");
				}
				new PostFollowJ2V8Task(InformationColuJ2V8Activity.this, CacheSessionId.getData(InformationColuJ2V8Activity.this),CNApplication.getUserID(),
						cat_id, "3", isFollow, "1", new ThreadBackListener<String>() {
						@Override
						public void success(String result) {
							if (v8.isReleased())
								return;
                           /*---call js---*/
							V8Array parameters = new V8Array(v8);
							parameters.push(result);
							V8Array doFollow = v8.executeArrayFunction("doFollow",parameters);
							parameters.release();
							doFollow.release();
                        }
						@Override
						public void failure(int errCode, String message) {
							if (v8.isReleased())
								return;
							imgAttention.setImageResource(J2V8Util.v8Int(v8,"getIsFollow")==1 ? R.drawable.icon_hot_column_attened : R.drawable.icon_hot_column_atten);

						}
					});
			}
		});

		// refreshNewData above only starts the request. Its success handler calls
		// adapter.notifyDataSetChanged, so the adapter must be assigned before that handler runs.
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}
 
	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releasing here frees the native runtime. The async callbacks check isReleased(); the
		// adapter methods do not.
		v8.release();
	}
 

	/**
	 * listview适配器
	 *
	 */
	class MyAdapter extends BaseAdapter {
		class HolderSinglePic {
			TextView txtTitle, txtTag, txtCommentNum;
			ImageView imgRight;
		}

		class HolderMultiPic {
			TextView txtTitle, txtTag, txtCommentNum;
			ImageView imgSmall1, imgSmall2, imgSmall3;
		}
	  //---listview的条目数
		public int getCount() {
			// Row count comes straight from the script; the ListView adds the header row on its
			// own.
			return J2V8Util.v8Int(v8,"numberOfRows");
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

	   //---listview每条item的布局个数
		@Override
		public int getViewTypeCount() {
			// Must agree with the two type ids, 0 and 1.
			return 2;
		}
     //---根据每条item的位置判断该条item是什么类型
		@Override
		public int getItemViewType(int position) {
			V8Array parameters = new V8Array(v8);
			parameters.push(position);
			// Script cell type 0 means a single-image row; any other value means a multi-image
			// row.
			int cellType = v8.executeIntegerFunction("getCellType",parameters);
			parameters.release();

			if (cellType == 0) {
				return TYPE_ONEIMG;
			} else {
				return TYPE_MOREIMG;
			}
		}
  //---listview每条item布局
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Both holders are created on every call, but only the one matching rowType is filled
			// or read. Because ListView recycles views per type, a recycled view's tag matches
			// that type's holder.
			HolderSinglePic holdSingle = new HolderSinglePic();
            HolderMultiPic holdMuti = new HolderMultiPic();
			int rowType = getItemViewType(position);
             
			if (convertView == null) {
				//---区分item的类型
				if (rowType == TYPE_ONEIMG) {
					convertView = myInflater.inflate(R.layout.item_info_column_singlepic, null);
					holdSingle.imgRight = (ImageView) convertView.findViewById(R.id.imgright);
					holdSingle.txtCommentNum = (TextView) convertView.findViewById(R.id.txt_commentnum);
					holdSingle.txtTag = (TextView) convertView.findViewById(R.id.txt_tag);
					holdSingle.txtTitle = (TextView) convertView.findViewById(R.id.txttitle);
					convertView.setTag(holdSingle);
				} else if (rowType == TYPE_MOREIMG) {
					convertView = myInflater.inflate(R.layout.item_info_column_multipic, null);
                    holdMuti.imgSmall1 = (ImageView) convertView.findViewById(R.id.imgsmall1);
					holdMuti.imgSmall2 = (ImageView) convertView.findViewById(R.id.imgsmall2);
					holdMuti.imgSmall3 = (ImageView) convertView.findViewById(R.id.imgsmall3);
					holdMuti.txtCommentNum = (TextView) convertView.findViewById(R.id.txt_commentnum);
					holdMuti.txtTag = (TextView) convertView.findViewById(R.id.txt_tag);
					holdMuti.txtTitle = (TextView) convertView.findViewById(R.id.txttitle);
					convertView.setTag(holdMuti);
				}
			} else {
				if(rowType == TYPE_ONEIMG) {
					 holdSingle = (HolderSinglePic) convertView.getTag();
				}else if(rowType == TYPE_MOREIMG){
                     holdMuti = (HolderMultiPic) convertView.getTag();
				}
			}
			//---子条目数据赋值
			if(rowType == TYPE_ONEIMG) {
				holdSingle.txtTitle.setText(J2V8Util.v8String(v8,"getTitle",position));
				// State 1 marks a read row, shown in grey #888888; otherwise the title is dark
				// #333333. Clicking a row sets this state.
				if (J2V8Util.v8Int(v8,"getCellState",position)==1)
					holdSingle.txtTitle.setTextColor(Color.parseColor("#888888"));
				else
					holdSingle.txtTitle.setTextColor(Color.parseColor("#333333"));

	            holdSingle.txtTag.setText(J2V8Util.v8String(v8,"getChannel",position));
				String commentCount = J2V8Util.v8String(v8,"getCommentCount",position);
				// The count is shown with the suffix 评 unless it is null, empty or "0". INVISIBLE
				// keeps the row layout from shifting.
				if (commentCount != null && !commentCount.equals("") && !commentCount.equals("0")) {
					holdSingle.txtCommentNum.setText(commentCount + "评");
					holdSingle.txtCommentNum.setVisibility(View.VISIBLE);
				}else{
	                // INVISIBLE rather than GONE, matching the multi-image branch.
	                holdSingle.txtCommentNum.setVisibility(View.INVISIBLE);
				}
			    String rightSrcImg = J2V8Util.v8String(v8,"getIcon",position);
			    loader.displayImage(rightSrcImg, holdSingle.imgRight, CNApplication.options);
			}else if(rowType == TYPE_MOREIMG){
				holdMuti.txtTitle.setText(J2V8Util.v8String(v8,"getTitle",position));
				if (J2V8Util.v8Int(v8,"getCellState",position)==1)
					holdMuti.txtTitle.setTextColor(Color.parseColor("#888888"));
				else
					holdMuti.txtTitle.setTextColor(Color.parseColor("#333333"));

                holdMuti.txtTag.setText(J2V8Util.v8String(v8,"getChannel",position));
				String commentCount = J2V8Util.v8String(v8,"getCommentCount",position);
				if (commentCount != null && !commentCount.equals("") && !commentCount.equals("0")) {
					holdMuti.txtCommentNum.setText(commentCount + "评");
					holdMuti.txtCommentNum.setVisibility(View.VISIBLE);
				}else{
	                holdMuti.txtCommentNum.setVisibility(View.INVISIBLE);
				}
				// All three images are hidden first because a recycled view may still show an
				// earlier row's images. Each one is shown again only when its URL is non-empty;
				// for example, two URLs leave imgSmall3 hidden.
				holdMuti.imgSmall1.setVisibility(View.GONE);
				holdMuti.imgSmall2.setVisibility(View.GONE);
				holdMuti.imgSmall3.setVisibility(View.GONE);
				String url1 = J2V8Util.v8String(v8,"getIcon",position);//---第一张图url
				if (!url1.equals("")) {
					holdMuti.imgSmall1.setVisibility(View.VISIBLE);
					loader.displayImage(url1, holdMuti.imgSmall1, CNApplication.options);
				}
				String url2 = J2V8Util.v8String(v8,"getIconTwo",position);//---第二张图url
				if (!url2.equals("")) {
					holdMuti.imgSmall2.setVisibility(View.VISIBLE);
					loader.displayImage(url2, holdMuti.imgSmall2, CNApplication.options);
				}
				String url3 = J2V8Util.v8String(v8,"getIconThree",position);//---第三张图url
				if (!url3.equals("")) {
					holdMuti.imgSmall3.setVisibility(View.VISIBLE);
					loader.displayImage(url3, holdMuti.imgSmall3, CNApplication.options);
				}
			}

            //---每条item点击操作
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click greys the title right away and stores the id in CacheScanHis,
					// which getReadedState checks. It then marks the row read in the script so
					// later getView calls keep it grey, and opens the detail screen with that id.
					TextView title = (TextView) v.findViewById(R.id.txttitle);
					title.setTextColor(Color.parseColor("#888888"));
					String newId = J2V8Util.v8String(v8,"getNewsID",position);
					CacheScanHis.saveid(InformationColuJ2V8Activity.this, newId);//---阅读新闻,保存newsId
					J2V8Util.v8Void(v8,"setCellState",position);//---item阅读状态设为1

					Intent intent = new Intent();
					intent.setClass(InformationColuJ2V8Activity.this,NewDetailActivity.class);
					intent.putExtra("id", newId);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

}
