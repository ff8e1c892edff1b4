/*
 * Lists report PDFs recorded in the TbDownLoad table, both downloaded and pending. The user can
 * pause or resume the download queue, open finished files, and delete one report or all of them.
 * refreshData refills the shared data list from the table, and MyAdapter renders that list.
 * DownLoadFileEventBus events update the progress text of matching rows in place, and a finish
 * event also reloads everything. DOWNLOADSTATE drives the toggle label in setStateTxt and decides
 * whether tapping a pending row may start downloads; getDownloadState recomputes it.
 */
package com.fenlalio.news.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tedcoder.wkvideoplayer.dlna.util.LogUtil;
import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.FileOpt;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.eventbus.DownLoadFileEventBus;
import com.fenlalio.news.model.DownloadData;
import com.fenlalio.news.util.FileCacheUtil;
import com.fenlalio.news.util.NewsTypeOperateStaticsUtil;
import com.fenlalio.news.util.UtilLogger;
import com.fenlalio.news.util.download.FileDownLoadOpt;
import com.fenlalio.news.util.download.db.TbDownLoad;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportDownloadListActivity extends BaseActivity {
	private PullToRefreshListView mListView;
	private LinearLayout mLinNull;
	private ImageView mTopLeftImg;
	private TextView  txtDelete,txtState;
	private LayoutInflater mInflater = null;
	private Context mContext;
	/**
	 * Backing list for MyAdapter. It is cleared and refilled in place rather than replaced, so the
	 * adapter's getCount and getView always see the current contents.
	 */
	private ArrayList<DownloadData> data = new ArrayList<>();
	private MyAdapter mAdapter;
    private LinearLayout footView,layoutLeft,layoutRight;
    private CKMsgDialog dialog;
    /**
     * 1 means a download is running, 0 means paused with at least one record at status 0, and -1
     * means nothing is pending. It is only meaningful after getDownloadState has run.
     */
    private int DOWNLOADSTATE=-1;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_download_list);
		mContext = this;
		mInflater = LayoutInflater.from(this);
		findView();
		setClick();
		// The state must be computed before setStateTxt labels the toggle; with the initial -1 it
		// would only grey the text.
		getDownloadState();
		setStateTxt();
		// Hidden first; refreshData shows it again if the table has no rows.
		mLinNull.setVisibility(View.GONE);
		refreshData();

		footView = (LinearLayout) mInflater.inflate(R.layout.footview_report_download, null);
		// Pull gestures are disabled, so the listener below only dispatches by pull direction and
		// does not run from a normal drag.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.getRefreshableView().addFooterView(footView);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					refreshData();
				} else if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					getMoreData();
				}
			}
		});

		// The adapter is attached after refreshData has already filled data, so the first layout
		// shows the stored rows.
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);
		UmengEventConstant.UmengClickLog(this, "report_downloaded_click");
		// This dialog is kept as a field and reused by both non-Wi-Fi prompts; the delete
		// confirmations build their own dialogs.
		dialog = new CKMsgDialog(ReportDownloadListActivity.this);
		dialog.setCancelButtonVisible(View.VISIBLE);
		dialog.setMessageGravity(Gravity.CENTER);
	}
	

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DownLoadFileEventBus event){
		if (event.getMsg().equals("onFinish")) {
			int[] positionarr=url2position(event.getModel().getUrl());
			for(int i=0;i<positionarr.length;i++) {
				mAdapter.updateReportItem(positionarr[i], event.getModel(), event.getCurrentBytes(), event.getTotalBytes());
			}
			UtilLogger.e("onFinish");
			getDownloadState();
			refreshData();
			mAdapter.notifyDataSetChanged();
			refreshView();
			setStateTxt();
		} else if(event.getMsg().equals("onProgress")){
			int[] positionarr=url2position(event.getModel().getUrl());
			for(int i=0;i<positionarr.length;i++) {
				mAdapter.updateReportItem(positionarr[i], event.getModel(), event.getCurrentBytes(), event.getTotalBytes());
			}
			// For example, 512 of 2048 bytes gives 512*100/2048 = 25, so "25%". A total of 0 or
			// less yields "0%" instead of dividing by zero.
			String jindu = event.getTotalBytes() > 0 ? String.valueOf(event.getCurrentBytes() * 100L / event.getTotalBytes()) + "%" : "0%";
			UtilLogger.e("onProgress-----"+jindu);
			getDownloadState();
			setStateTxt();
		}
	}
	
	
	/**
	 * Returns every index in data whose URL equals url, growing the array by one slot per match.
	 * For URLs [a, b, a] and url a the result is [0, 2]. An empty list or no match gives an empty
	 * array, so callers' loops do nothing.
	 */
	public int[] url2position(String url){
		int[] positons=new int[0];
		if(data != null &&data.size()>0){
			for(int i=0;i<data.size();i++){
				if(data.get(i).getUrl()!=null&&data.get(i).getUrl().equals(url)){
					positons=Arrays.copyOf(positons, positons.length + 1);
					positons[positons.length-1]=i;
				}
			}
		}
		return positons;
	}
	

	public void getDownloadState(){
		// The global downloading flag takes priority over the table contents.
		if(FileDownLoadOpt.currentDowning){
			DOWNLOADSTATE=1;
			LogUtil.d("csdownload", "下载中");
		}else{
			List<DownloadData> Alllist= TbDownLoad.getInstance(this).getAllData();
			// The first record with status 0 marks the queue as paused. An empty table, or one
			// with no status-0 record, falls through to -1.
			for(int i=0;i<Alllist.size();i++){
				if(Alllist.get(i).getStatus()==0){
					DOWNLOADSTATE=0;
					LogUtil.d("csdownload", "暂停中");
					return;
				}
			}
			DOWNLOADSTATE=-1;
            LogUtil.d("csdownload", "无下载任务");
		}
	}

	/**
	 * Reloads all rows from the table, shows the empty view when there are none, and ends any
	 * refresh animation. It does not notify the adapter, so callers call notifyDataSetChanged
	 * themselves.
	 */
	public void refreshData() {
		if(data != null){
			data.clear();
            data.addAll(TbDownLoad.getInstance(this).getAllData());
		}
		if (data == null || data.size() == 0) {
			mLinNull.setVisibility(View.VISIBLE);
		} else {
			mLinNull.setVisibility(View.GONE);
		}
		mListView.onRefreshComplete();
	}


	/**
	 * No paging is done; it only ends the refresh animation.
	 */
	public void getMoreData() {
		mListView.onRefreshComplete();
	}

	public void findView() {
		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		mLinNull = (LinearLayout) findViewById(R.id.linnull);
		mTopLeftImg = (ImageView) findViewById(R.id.top_left_btn);
		txtDelete=(TextView)findViewById(R.id.txtDelete);
		txtState=(TextView)findViewById(R.id.txtState);
		layoutLeft=(LinearLayout)findViewById(R.id.layoutLeft);
		layoutRight=(LinearLayout)findViewById(R.id.layoutRight);
	}

	/**
	 * Updates only the empty-view visibility from the current list, without reloading from the
	 * table.
	 */
	public void refreshView(){
        if (data == null || data.size() == 0) {
            mLinNull.setVisibility(View.VISIBLE);
        } else {
            mLinNull.setVisibility(View.GONE);
        }
    }


    public void deleteLocalDocument() {
        // Removes the whole PDF save directory, not single files.
        File file = new File(CNApplication.SaveFilePdf_File);
        if (file.exists()) {
            FileCacheUtil.deleteDirectory(file);
        }
    }

	public void setClick() {
		mTopLeftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReportDownloadListActivity.this.finish();
			}
		});
		layoutRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                CKMsgDialog dialog=new CKMsgDialog(ReportDownloadListActivity.this);
                dialog.setCancelButtonVisible(View.VISIBLE);
			    dialog.setMessageGravity(Gravity.CENTER);
                // Confirm text: "Delete all reports? This cannot be undone."
                dialog.show("取消", "确定", "您确定删除所有报告？删除后无法恢复", "提示", new CKMsgDialog.CKOnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                }, new CKMsgDialog.CKOnOKListener() {
                    @Override
                    public void onOk() {
                        // Clears the screen first, then stops downloading before the table rows
                        // and the save directory are deleted.
                        data.clear();
                        mAdapter.notifyDataSetChanged();
                        FileDownLoadOpt.stopDownload(ReportDownloadListActivity.this);
                        TbDownLoad.getInstance(ReportDownloadListActivity.this).deleteAllData();
                        deleteLocalDocument();
                        refreshView();
                    }
                });
			}
		});
		
		layoutLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is re-read on every tap, so the label follows the downloader even if
				// events were missed.
				getDownloadState();
				// Running: stop, mark as paused, and reload rows so their statuses are current.
				if(DOWNLOADSTATE==1){
                    FileDownLoadOpt.stopDownload(ReportDownloadListActivity.this);
                    DOWNLOADSTATE=0;
                    setStateTxt();
                    refreshData();
                    mAdapter.notifyDataSetChanged();
				}else if(DOWNLOADSTATE==0){
                     // Any network type other than 1 is treated as non-Wi-Fi, as the prompt text
                     // says. Downloads resume only after the user confirms.
                     if( CNApplication.currentnettype!=1){
                        dialog.show("取消", "确定", "非wifi状态下,下载PDF将消耗您运营商流量，是否继续？", "提示", new CKMsgDialog.CKOnCancelListener() {
                            @Override
                            public void onCancel() {
                            }
                        }, new CKMsgDialog.CKOnOKListener() {
                            @Override
                            public void onOk() {
                                FileDownLoadOpt.startAllDownload(ReportDownloadListActivity.this);
                                DOWNLOADSTATE=1;
                                setStateTxt();
                            }
                        });
                    }else{
                         FileDownLoadOpt.startAllDownload(ReportDownloadListActivity.this);
                         DOWNLOADSTATE=1;
                         setStateTxt();
                     }
				}
				// In state -1 nothing is started; this only refreshes the label.
				setStateTxt();
			}
		});
	}
	
	
	/**
	 * Sets the label to "pause all" while downloading or "start download" while paused. For -1 it
	 * only greys the existing text.
	 */
	public void setStateTxt(){
		if(DOWNLOADSTATE==1){
			txtState.setTextColor(Color.parseColor("#666666"));
			txtState.setText("全部暂停");
		}else if(DOWNLOADSTATE==0){
			txtState.setTextColor(Color.parseColor("#666666"));
			txtState.setText("开始下载");
		}else{
		   txtState.setTextColor(Color.parseColor("#999999"));
		}
	}


    public void deleteThisPositon(int position){
        // Fetches the stored record by URL so the decision uses its current status rather than the
        // possibly stale row in data.
        DownloadData model=FileDownLoadOpt.getDataByUrl(this, data.get(position).getUrl());
        if(model!=null&&data.size()>0&&position<data.size()&&data.get(position).getUrl()!=null){
            // A status of 0 or less means not finished. If this URL is the one downloading, the
            // downloader is stopped, the row is deleted, and the remaining queue is restarted.
            if(model.getStatus()<=0){
                if(FileDownLoadOpt.currentDowning){
                    if(FileDownLoadOpt.curUrl.equals(data.get(position).getUrl())){
                        FileDownLoadOpt.stopDownload(ReportDownloadListActivity.this);
                        TbDownLoad.getInstance(ReportDownloadListActivity.this).deleteData(data.get(position).getUrl());
                        data.remove(position);
                        mAdapter.notifyDataSetChanged();
                        FileDownLoadOpt.startAllDownload(ReportDownloadListActivity.this);
                    }else{
                        TbDownLoad.getInstance(ReportDownloadListActivity.this).deleteData(data.get(position).getUrl());
                        data.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }
                }else{
                    TbDownLoad.getInstance(ReportDownloadListActivity.this).deleteData(data.get(position).getUrl());
                    data.remove(position);
                    mAdapter.notifyDataSetChanged();
                }
            }else{
                // A finished report also has its downloaded file removed from disk.
                TbDownLoad.getInstance(ReportDownloadListActivity.this).deleteData(data.get(position).getUrl());
                data.remove(position);
                mAdapter.notifyDataSetChanged();
                File file=new File(model.getPath());
                if(file.exists()){
                    file.delete();
                }
            }
        }
    }


	public class MyAdapter extends BaseAdapter {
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
			return position;
		}

		/**
		 * Rows are inflated once and reused through the ViewHolder tag. The label reads "to
		 * download" for a status of 0 or less and "view" otherwise.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				mInflater = LayoutInflater.from(mContext);
				convertView = mInflater.inflate(R.layout.item_report_download_listview, null);
				holder = new ViewHolder();
				holder.mTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			    holder.mProgress = (TextView) convertView.findViewById(R.id.txtProgress);
			    holder.mCover=(ImageView) convertView.findViewById(R.id.imgCover);
			    holder.layoutProgress = (LinearLayout) convertView.findViewById(R.id.layoutProgress);
			    holder.layoutTitle=(LinearLayout)convertView.findViewById(R.id.layoutTitle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mTitle.setText(data.get(position).getName());
			if(data.get(position).getStatus()<=0){
				holder.mProgress.setText("待下载");
			}else{
				holder.mProgress.setText("查看");
			}
			// Status 1 opens the PDF in another app and logs event "5". Status 0 acts only while
			// the queue is paused (DOWNLOADSTATE 0): it requires a logged-in user, otherwise
			// LoginActivity opens with mustLogin, and then it resumes the whole queue and logs
			// "4".
			holder.layoutProgress.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					 final DownloadData model=FileDownLoadOpt.getDataByUrl(ReportDownloadListActivity.this, data.get(position).getUrl());
					 if(model!=null&&model.getStatus()==1){
						 FileOpt.openPDFWithOtherApp(ReportDownloadListActivity.this,model.getPath());
						 NewsTypeOperateStaticsUtil.insertStaticsData(model.getFileid(),"5");
					 }else if(model!=null&&model.getStatus()==0){
						 if(DOWNLOADSTATE==0){
							 if(CNApplication.userModel!=null){
                                  if( CNApplication.currentnettype!=1){
		                              dialog.show("取消", "确定", "非wifi状态下,下载PDF将消耗您运营商流量，是否继续？", "提示", new CKMsgDialog.CKOnCancelListener() {
		                                 @Override
		                                 public void onCancel() {
		                                 }
		                              }, new CKMsgDialog.CKOnOKListener() {
		                                 @Override
		                                 public void onOk() {
			                                 FileDownLoadOpt.startAllDownload(ReportDownloadListActivity.this);
											 NewsTypeOperateStaticsUtil.insertStaticsData(model.getFileid(),"4");
		                                 }
		                              });
	                               }else{
		                              FileDownLoadOpt.startAllDownload(ReportDownloadListActivity.this);
									  NewsTypeOperateStaticsUtil.insertStaticsData(model.getFileid(),"4");
	                               }
							 }else{
								 Intent intent= new Intent();
								 intent.putExtra("mustLogin",true);
								 intent.setClass(ReportDownloadListActivity.this, LoginActivity.class);
								 startActivity(intent);
							 }
						 }
					 }
				}
			});	
			// Long press asks for confirmation, then deletes this position. Returning false leaves
			// the long press unconsumed.
			holder.layoutTitle.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					CKMsgDialog dialog=new CKMsgDialog(ReportDownloadListActivity.this);
                    dialog.setCancelButtonVisible(View.VISIBLE);
                    dialog.setMessageGravity(Gravity.CENTER);
                    dialog.show("取消", "确定", "您确定删除该条报告？删除后无法恢复", "提示", new CKMsgDialog.CKOnCancelListener() {
                     @Override
                     public void onCancel() {
                     }
                    }, new CKMsgDialog.CKOnOKListener() {
                    @Override
                    public void onOk() {
                        deleteThisPositon(position);
                    }
                     });
					return false;
				}
			});
			return convertView;
		}
		
		

		class ViewHolder {
			TextView mTitle;
			ImageView mCover;
			TextView  mProgress;
			LinearLayout layoutProgress,layoutTitle;
		}
		
		
		/**
		 * Patches a row's progress text directly, without rebinding the list. The adapter position
		 * is turned into a child index relative to the first visible row, shifted by one. For
		 * example, position 5 with first visible 3 looks up child 3. Rows that are not on screen
		 * give null and are skipped.
		 */
		public void updateReportItem(int position, DownloadData report, long currentBytes, long totalBytes) {
			if (mListView != null && position >= 0 && position <= data.size()) {
				int visiblePosition = mListView.getRefreshableView().getFirstVisiblePosition();
				View view2Update = mListView.getRefreshableView().getChildAt(position - visiblePosition + 1);
				if (view2Update != null) {
					TextView mProgress = (TextView) view2Update.findViewById(R.id.txtProgress);
					if (mProgress == null) {
						return;
					}
					if(report.getStatus()==1){
						mProgress.setText("查看");
						mProgress.setVisibility(View.VISIBLE);
					}else if(report.getStatus()==0){
						if(currentBytes>0&&totalBytes>0){
							// For example, 300 of 1200 bytes gives "25%". Status 0 with no byte
							// counts shows "to download".
							String jindu = String.valueOf((int)(currentBytes * 100 / totalBytes));
							 mProgress.setText(jindu+"%");
						}else{
							mProgress.setText("待下载");
						}
					}else{
						mProgress.setText("待下载");
					}
				}
			}
		}
		
		
	}

}
