/*
 * Shows report entries in a pull-to-refresh list whose header holds a horizontal strip of report
 * categories, and lets the user open, resume or start a PDF download for each entry. Rows come
 * first from the cached JSON in CacheReportDataAll, then from GetReportTask. Pulling down reloads
 * from the start, and pulling up pages on from the last row's send time. Each bind looks up the
 * row's download record through FileDownLoadOpt and stores its status on the row model, and
 * download events arriving on EventBus are mapped back to row positions by URL to update visible
 * rows in place. The data list is shared by the adapters, the task callbacks and the event
 * handler, and the header view must be inflated before findView runs.
 */
package com.fenlalio.news.activity.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tedcoder.wkvideoplayer.dlna.util.LogUtil;
import com.fenlalio.news.R;
import com.fenlalio.news.activity.LoginActivity;
import com.fenlalio.news.activity.ReportDownloadListActivity;
import com.fenlalio.news.activity.ReportKindActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.common.FileOpt;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.DispatchRecyclerView;
import com.fenlalio.news.eventbus.DownLoadFileEventBus;
import com.fenlalio.news.localdata.CacheReportDataAll;
import com.fenlalio.news.localdata.CacheReportEntity;
import com.fenlalio.news.model.DownloadData;
import com.fenlalio.news.model.ReportKindModel;
import com.fenlalio.news.model.ReportModel;
import com.fenlalio.news.task.GetReportEntityTask;
import com.fenlalio.news.task.GetReportKindTask;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment state lives in plain fields set up in onCreate and onCreateView, so most methods assume
 * onCreateView has already run.
 */
public class ReportFragment extends BaseNewsFragment {
    /**
     * Argument key read in onCreate into pingdiaoid.
     */
    private static final String ARG_ID = "id";
    private static final String ARG_TABINT = "tabinterface";
    /**
     * View type ids returned by getItemViewType; ListView requires them to lie in 0 ..
     * getViewTypeCount() - 1, so these must stay 0 and 1 while that count returns 2.
     */
    private static final int NOIMG = 0;
    private static final int HASIMG = 1;
    /**
     * Storage permissions checked after a download starts; the download list screen opens only
     * when all of them are already granted.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Context mContext;

    /**
     * Taken from the ARG_ID argument when arguments exist, otherwise stays "".
     */
    private String pingdiaoid = "";
    private FragmentChannelAdapter.TabViewInterface tabinterface;
    /**
     * Read from the "index" argument; Bundle.getInt yields 0 when the key is absent.
     */
    private int index = 0;
    private MyAdapter mAdapter;

    /**
     * Category models for the header strip, filled from the cached JSON in onCreateView or from
     * GetReportKindTask, and passed by reference to RecycleAdapter.
     */
    private List<ReportKindModel> list;
    private LayoutInflater mInflater = null;
    /**
     * Rows behind MyAdapter and the list; setData and refreshNewData replace its contents in
     * place, getMoreData appends, url2position searches it, and getView overwrites each item's
     * status.
     */
    private ArrayList<ReportModel> data = new ArrayList<ReportModel>();
    /**
     * Header added above the list rows; it holds the category RecyclerView and is hidden while
     * there are no rows or no categories.
     */
    private LinearLayout headView;
    /**
     * One dialog reused by every off-wifi download confirmation in MyAdapter.
     */
    private CKMsgDialog dialog;
    /**
     * Queue state recomputed by getDownloadState just before it is read: 1 while a download runs,
     * 0 when a stored record has status 0, -1 otherwise.
     */
    private int DOWNLOADSTATE = -1;
    private Activity mActivity;

    /**
     * Empty-state view; shown when a load leaves no rows, and tapping it starts a reload.
     */
    private LinearLayout mLinNull;
    private PullToRefreshListView mListView;
    private DispatchRecyclerView mRecyclerView;
    private OnFragmentInteractionListener mListener;

    /**
     * The Bundle stays empty, so onCreate still finds arguments but reads null for ARG_ID and 0
     * for index; param1 and param2 are not stored.
     */
    public static ReportFragment newInstance(String param1, String param2) {
        ReportFragment fragment = new ReportFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets DOWNLOADSTATE from FileDownLoadOpt's running flag and the stored download records, and
     * is called right before the resume-queue checks in MyAdapter.
     */
    public void getDownloadState() {
        if (FileDownLoadOpt.currentDowning) {
            //下载中
            DOWNLOADSTATE = 1;
            LogUtil.d("csdownload", "下载中");
        } else {
            //暂停中
            List<DownloadData> list = TbDownLoad.getInstance(mContext).getAllData();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getStatus() == 0) {
                    LogUtil.d("csdownload", "暂停中");
                    DOWNLOADSTATE = 0;
                    return;
                }
            }
            // Reached only when no download runs and no record has status 0, including when the
            // table is empty.
            DOWNLOADSTATE = -1;
            LogUtil.d("csdownload", "无下载任务");
        }
    }


    @Override
    public void refreshData_fromNetWork() {

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void onInVisiable() {
        super.onInVisiable();
    }

    @Override
    protected void onVisiable() {
        super.onVisiable();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields point at the host activity, so they are null if onCreate runs while the
        // fragment is detached.
        mContext = getActivity();
        mActivity = getActivity();

        if (getArguments() != null) {
            pingdiaoid = getArguments().getString(ARG_ID);
            tabinterface = FragmentChannelAdapter.getTabViewInterface();
            index = getArguments().getInt("index");

        }
        mContext = mContext;
        // Both tasks are created without keeping a reference and without a result callback, so
        // nothing in this fragment reads what they produce.
        new GetReportSearchYearTask(mContext, null);
        new GetReportEntityTask(mContext);
        // The cancel button is shown so the user can decline a mobile-data download.
        dialog = new CKMsgDialog(mContext);
        dialog.setCancelButtonVisible(View.VISIBLE);
        dialog.setMessageGravity(Gravity.CENTER);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because MyAdapter inflates its row layouts with it.
        mInflater = LayoutInflater.from(mContext);
        // Paired with the unregister in onDestroyView, so onEventMainThread gets download events
        // only while the view exists.
        EventBus.getDefault().register(this);//EventBus
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        // Inflated before findView, which looks up mRecyclerView inside headView; swapping the two
        // calls would leave headView null there.
        headView = (LinearLayout) mInflater.inflate(R.layout.headview_report_kinds, null);
        findView(view);
        // Cached rows are loaded before the adapter is set, so the list shows them before the
        // network answers.
        setData();
        if (headView != null) {
            // The header is added before setAdapter, which older ListView versions require.
            mListView.getRefreshableView().addHeaderView(headView);
            LinearLayoutManager linearlayoutManager = new LinearLayoutManager(mContext);
            linearlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(linearlayoutManager);
            // TypeToken keeps the generic element type so Gson builds ReportModel-free
            // ReportKindModel objects rather than maps.
            Type type = new TypeToken<ArrayList<ReportKindModel>>() {
            }.getType();
            list = null;
            // Gson returns null for a null or empty cache string, which leaves list null and makes
            // refreshNewData fetch categories from the network.
            list = new Gson().fromJson(CacheReportEntity.getData(mContext), type);
        }
        mLinNull.setVisibility(View.GONE);
        // Tapping the empty view hides it and starts a visible pull-down refresh.
        mLinNull.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mLinNull.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                // Setting PULL_FROM_START first makes the current mode the start side, so the
                // refresh listener routes to refreshNewData; BOTH is restored afterwards so
                // pulling up still pages.
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mListView.setRefreshing();
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        });
        // BOTH enables both pull directions; onRefresh tells them apart through getCurrentMode.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Label of the current date and time in abbreviated form, shown as the last update
                // time in the pull header.
                String label = DateUtils.formatDateTime(mContext, System
                                .currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // Pulling down reloads from the newest entries; pulling up appends the next page.
                if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    refreshNewData();// 刷新最新数据
                } else if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    getMoreData();
                }
            }
        });
        // Created after setData so the first getCount already sees the cached rows.
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
        // First network load on every view creation, which also fills the category strip.
        refreshNewData();
        return view;
    }

    /**
     * Replaces rows with the cached report list only when that list is non-empty; a missing or
     * empty cache keeps the current rows.
     */
    public void setData() {

        Type type = new TypeToken<ArrayList<ReportModel>>() {
        }.getType();
        List<ReportModel> list_report;
        // Gson returns null for a null or empty cache string, which the size check below handles.
        list_report = new Gson().fromJson(CacheReportDataAll.getData(mContext), type);
        if (data == null) {
            data = new ArrayList<ReportModel>();
        }

        if (list_report != null && list_report.size() > 0) {
            data.clear();
            data.addAll(list_report);
        }
    }

    /**
     * Opens the download list screen; used after a new download starts and by the category entry
     * whose id equals "1".
     */
    public void goDownloadList() {
        Intent intent = new Intent();
        intent.setClass(mContext, ReportDownloadListActivity.class);
        startActivity(intent);
    }

    /**
     * Requests the newest rows with an empty start value and, separately, fills the category strip
     * from the cached list or from GetReportKindTask.
     */
    public void refreshNewData() {
        new GetReportTask(mContext, "", null,
                true, new ThreadBackListener<List<ReportModel>>() {

            @Override
            public void success(List<ReportModel> model) {
                // A non-empty response replaces all rows; an empty or null one falls back to the
                // cached JSON.
                if (model != null && model.size() > 0) {
                    if (data == null) {
                        data = new ArrayList<ReportModel>();
                    }
                    data.clear();
                    data.addAll(model);

                } else {
                    Type mType = new TypeToken<ArrayList<ReportModel>>() {
                    }.getType();
                    if (mType != null) { // 从缓存中读取数据
                        // The cached JSON is parsed only when it is a non-empty string; otherwise
                        // the current rows stay.
                        String content = CacheReportDataAll.getData(mContext);
                        if (content != null && !content.equals("")) {
                            List<ReportModel> datas = new Gson()
                                    .fromJson(CacheReportDataAll.getData(mContext), mType);
                            if (data == null) {
                                data = new ArrayList<ReportModel>();
                            }
                            data.clear();
                            data.addAll(datas);
                        }
                    }
                }
                // Ends the refresh animation before the list is redrawn.
                mListView.onRefreshComplete();
                mAdapter.notifyDataSetChanged();
                // With no rows the empty view replaces the header so the category strip does not
                // show above an empty list; otherwise the empty view is hidden and the header
                // shown.
                if (data == null || data.size() == 0) {
                    mLinNull.setVisibility(View.VISIBLE);
                    if (headView != null) {
                        headView.setVisibility(View.GONE);
                    }
                } else {
                    mLinNull.setVisibility(View.GONE);
                    if (headView != null) {
                        headView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failure(int status, String error) {
                mListView.onRefreshComplete();
                // A failed reload keeps the current rows and only shows the empty view when there
                // are none.
                if (data == null || data.size() == 0) {
                    mLinNull.setVisibility(View.VISIBLE);
                    if (headView != null) {
                        headView.setVisibility(View.GONE);
                    }
                } else {
                    mLinNull.setVisibility(View.GONE);
                    if (headView != null) {
                        headView.setVisibility(View.VISIBLE);
                    }
                }
                // The context is checked because the callback may arrive after the host activity
                // is gone.
                if (mContext != null) {
                    Toast.makeText(mContext, "刷新失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Cached categories are bound at once; otherwise the header stays hidden until the
        // category request succeeds.
        if (list != null && list.size() != 0) {
            RecycleAdapter myAdapter = new RecycleAdapter(mContext, list);
            mRecyclerView.setAdapter(myAdapter);
        } else {
            headView.setVisibility(View.GONE);
            new GetReportKindTask(new ThreadBackListener<List<ReportKindModel>>() {
                @Override
                public void success(List<ReportKindModel> models) {
                    // Created lazily because the cache parse in onCreateView may have left list
                    // null.
                    if (list == null) {
                        list = new ArrayList<ReportKindModel>();
                    }
                    // A null result leaves the header hidden; a list, even an empty one, replaces
                    // the contents and shows it.
                    if (models != null) {
                        list.clear();
                        list.addAll(models);
                        headView.setVisibility(View.VISIBLE);
                        RecycleAdapter myAdapter = new RecycleAdapter(mContext, list);
                        mRecyclerView.setAdapter(myAdapter);
                    }

                }

                @Override
                public void failure(int status, String error) {

                }
            });
        }

    }


    /**
     * Pages by send time: the last row's getSendtime is the start value, e.g. a last row sent at
     * time T asks for entries from T on; with no rows the start is "" as in refreshNewData.
     */
    public void getMoreData() {
        String start = "";
        if (data != null && data.size() > 0) {
            start = data.get(data.size() - 1).getSendtime();
        }

        new GetReportTask(mContext, start, null,
                true, new ThreadBackListener<List<ReportModel>>() {

            @Override
            public void success(List<ReportModel> model) {
                // An empty page leaves rows unchanged; the refresh animation still ends either
                // way.
                if (model != null && model.size() > 0) {
                    data.addAll(model);
                }
                mListView.onRefreshComplete();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(int status, String error) {
                // Failure keeps the rows already loaded and only shows a toast.
                mListView.onRefreshComplete();
                if (mContext != null) {
                    Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void Returntop() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroyView() {
        // Unregistered here to match registration in onCreateView, so events stop reaching a
        // fragment without a view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // getView re-reads each row's download record, so notifying redraws visible rows with
        // states changed while the fragment was paused.
        super.onResume();
        // 刷新下载状态
        mAdapter.notifyDataSetChanged();

    }


    /**
     * Forwards the uri to mListener only when one is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * mListView and mLinNull come from the fragment layout, but mRecyclerView lives inside
     * headView.
     */
    public void findView(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        mLinNull = (LinearLayout) view.findViewById(R.id.lin_null);
        mRecyclerView = (DispatchRecyclerView) headView.findViewById(R.id.id_recyclerview_horizontal);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void addComment(String newsid, String comment, String userid) {

    }


    /**
     * Binds report rows in two layouts, with and without a cover image, and wires each row's
     * download, share, source and open-PDF clicks.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * A null or empty thumb selects the layout without a cover, e.g. thumb "" gives NOIMG and
         * item_report_list_noimg.
         */
        @Override
        public int getItemViewType(int position) {
            if (data.get(position).getThumb() == null || data.get(position).getThumb().equals("")) {
                return NOIMG;
            } else {
                return HASIMG;
            }
        }

        /**
         * Holder for the cover layout; the other holder has the same fields minus mImgCover.
         */
        class ViewHolder {
            TextView mTitle, mContent, mFrom, mProgress, mDate;
            ImageView mImgCover, imgDownloadState, mLinShare;
            LinearLayout layoutProgress;
        }

        class ViewHolderNoImg {
            TextView mTitle, mContent, mFrom, mProgress, mDate;
            ImageView imgDownloadState, mLinShare;
            LinearLayout layoutProgress;
        }

        /*
        * 更新Item中的进度条
        * */
        public void updateReportItem(int index, DownloadData data, long currentBytes, long totalBytes) {
            // Returns early when the list is not built or the index is negative or past the row
            // count.
            if (mListView == null || index < 0 || index > ReportFragment.this.data.size()) {
                return;
            }
            // Child views are indexed from the first visible row, so the row index is shifted by
            // that position plus two header rows; e.g. index 5 with first visible position 3 gives
            // child 5 - 3 + 2 = 4.
            int visibleFirst = mListView
                    .getRefreshableView().getFirstVisiblePosition();
            /**
             * 注意getChildAt 中的index为position减去visibleFirst 得到</br>
             * 所以中间有两个headview,所以+2
             */
            View select = mListView
                    .getRefreshableView().getChildAt(index
                    - visibleFirst+2);
            // A missing child means the row is off screen; getView redraws it from the stored
            // record when it scrolls back in.
            if (select == null) {
                return;
            }
            // Both row layouts hold txtProgress and imgDownloadState, so the lookup works for
            // either view type.
            TextView txtProgress = (TextView) select
                    .findViewById(R.id.txtProgress);
            ImageView imgDownloadState = (ImageView) select.findViewById(R.id.imgDownloadState);
            if (txtProgress == null || imgDownloadState == null) {
                return;
            }
            // Status 1 shows the view text; status 0 shows a percentage or the waiting text; any
            // other status shows the download text with its icon.
            if (data.getStatus() == 1) {
                txtProgress.setText("查看");
                txtProgress.setVisibility(View.VISIBLE);
                imgDownloadState.setVisibility(View.GONE);
            } else if (data.getStatus() == 0) {
                // Percentage uses long arithmetic before the cast, e.g. 3,000,000 of 12,000,000
                // bytes gives 300,000,000 / 12,000,000 = 25%; zero byte counts show the waiting
                // text instead of dividing by zero.
                if(currentBytes >0 && totalBytes>0){
                    txtProgress.setText(String.valueOf((int) (currentBytes * 100 / totalBytes)) + "%");
                    imgDownloadState.setVisibility(View.GONE);
                }else {
                    txtProgress.setText("待下载");
                    imgDownloadState.setVisibility(View.GONE);
                }

            } else {
                txtProgress.setText("下载");
                imgDownloadState.setVisibility(View.VISIBLE);
            }


        }

        @Override
        public int getCount() {
            // Reads data directly, which is never set to null once initialised.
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
         * Inflates or reuses a row for the item's type, syncs the item's status from its download
         * record, then binds text, visibility and click handlers.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final View current;
            // Both holders are created on every call; only the one for this row's type is filled
            // or read.
            ViewHolder holder = new ViewHolder();
            ViewHolderNoImg holder2 = new ViewHolderNoImg();
            int type = getItemViewType(position);
            // ListView passes back only views of the same type, so the tag cast below matches the
            // layout inflated here.
            if (convertView == null) {
                if (type == NOIMG) {
                    convertView = mInflater.inflate(
                            R.layout.item_report_list_noimg, null);
                    holder2.mTitle = (TextView) convertView
                            .findViewById(R.id.txtTitle);
                    holder2.mContent = (TextView) convertView
                            .findViewById(R.id.txtContent);
                    holder2.mFrom = (TextView) convertView
                            .findViewById(R.id.txtFrom);
                    holder2.mProgress = (TextView) convertView
                            .findViewById(R.id.txtProgress);
                    holder2.imgDownloadState = (ImageView) convertView
                            .findViewById(R.id.imgDownloadState);
                    holder2.mLinShare = (ImageView) convertView
                            .findViewById(R.id.imgShare);
                    holder2.mDate = (TextView) convertView
                            .findViewById(R.id.txtDate);
                    holder2.layoutProgress = (LinearLayout) convertView.findViewById(R.id.layoutProgress);
                    convertView.setTag(holder2);
                    current = convertView;
                } else if (type == HASIMG) {
                    convertView = mInflater.inflate(R.layout.item_report_list,
                            null);
                    holder.mTitle = (TextView) convertView
                            .findViewById(R.id.txtTitle);
                    holder.mContent = (TextView) convertView
                            .findViewById(R.id.txtContent);
                    holder.mFrom = (TextView) convertView
                            .findViewById(R.id.txtFrom);
                    holder.mImgCover = (ImageView) convertView
                            .findViewById(R.id.imgCover);
                    holder.mProgress = (TextView) convertView
                            .findViewById(R.id.txtProgress);
                    holder.imgDownloadState = (ImageView) convertView
                            .findViewById(R.id.imgDownloadState);
                    holder.mLinShare = (ImageView) convertView
                            .findViewById(R.id.imgShare);
                    holder.mDate = (TextView) convertView
                            .findViewById(R.id.txtDate);
                    holder.layoutProgress = (LinearLayout) convertView.findViewById(R.id.layoutProgress);

                    convertView.setTag(holder);
                    current = convertView;
                } else {
                    current = convertView;
                }
            } else {
                // A reused view keeps its holder in the tag, so no lookups run again.
                current = convertView;
                if (type == NOIMG) {
                    holder2 = (ViewHolderNoImg) current.getTag();
                } else if (type == HASIMG) {
                    holder = (ViewHolder) current.getTag();
                }

            }

            // Looked up once per bind and captured by the row click handler below, which repeats
            // the lookup when this value is not usable.
            final DownloadData dd = FileDownLoadOpt.getDataByUrl(mActivity, data.get(position).getUrl());
            switch (type) {
                case NOIMG:
                    // Empty titles hide the view rather than show blank space.
                    if (data.get(position).getTitle() != null && !data.get(position).getTitle().equals("")) {
                        holder2.mTitle.setText(data.get(position).getTitle());
                        holder2.mTitle.setVisibility(View.VISIBLE);
                    } else {
                        holder2.mTitle.setVisibility(View.GONE);
                    }
                    // Recommend title fills the content line; without it the line is INVISIBLE
                    // when a thumb exists, keeping its space, and GONE otherwise.
                    if (data.get(position).getRecommend_title() != null && !data.get(position).getRecommend_title().equals("")) {
                        holder2.mContent.setText(data.get(position).getRecommend_title());
                        holder2.mContent.setVisibility(View.VISIBLE);
                    } else {
                        if (data.get(position).getThumb() != null && !data.get(position).getThumb().equals("")) {
                            holder2.mContent.setText("");
                            holder2.mContent.setVisibility(View.INVISIBLE);
                        } else {
                            holder2.mContent.setVisibility(View.GONE);
                        }
                    }

                    // The row's status mirrors its record: -1 when none exists, otherwise the
                    // record's status; the progress text below depends on this.
                    if (dd == null) {
                        data.get(position).setStatus(-1);
                    } else {
                        data.get(position).setStatus(dd.getStatus());
                    }
                    // Handles the progress area with a fresh lookup: open a finished PDF, resume a
                    // queued one, or start a new download.
                    holder2.layoutProgress.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Re-queried on click so a download that finished after the bind is
                            // seen.
                            DownloadData bean = FileDownLoadOpt.getDataByUrl(mActivity, data.get(position).getUrl());
                            // Status 1 opens the stored file in another app and logs statistic
                            // code "5" for the row.
                            if (bean != null && bean.getStatus() == 1) {
                                FileOpt.openPDFWithOtherApp(mActivity, bean.getPath());
                                //阅读PDF 打点
                                NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(), "5");

                            } else if (bean != null && bean.getStatus() == 0) {
                                // Status 0 needs a logged-in user; on wifi the queue is resumed
                                // only when getDownloadState reports 0, so nothing starts while a
                                // download already runs.
                                if (CNApplication.userModel != null) {
                                    //查看是否为wifi环境
                                    if (CNApplication.currentnettype == ConnectivityManager.TYPE_WIFI) {
                                        getDownloadState();
                                        if (DOWNLOADSTATE == 0) {
                                            FileDownLoadOpt.startAllDownload(mActivity);
                                        }
                                        NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(), "4");
                                    } else {
                                        // Off wifi the same resume steps run only after the user
                                        // confirms the mobile-data warning.
                                        dialog.show("取消", "确定", "非wifi状态下,下载PDF将消耗您运营商流量，是否继续？", "提示", new CKMsgDialog.CKOnCancelListener() {
                                            @Override
                                            public void onCancel() { }
                                        }, new CKMsgDialog.CKOnOKListener() {
                                            @Override
                                            public void onOk() {
                                                getDownloadState();
                                                if (DOWNLOADSTATE == 0) {
                                                    FileDownLoadOpt.startAllDownload(mActivity);
                                                }
                                                NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(), "4");
                                            }
                                        });
                                    }
                                } else {
                                    // Without a user the login screen opens with mustLogin set.
                                    Intent intent1 = new Intent();
                                    intent1.putExtra("mustLogin", true);
                                    intent1.setClass(mContext, LoginActivity.class);
                                    startActivity(intent1);
                                }

                            } else {
                                // No record, or a status other than 0 and 1, starts a new download
                                // after logging the click.
                                UmengEventConstant.UmengClickLog(mContext, "report_download_click");
                                if (CNApplication.userModel != null) {
                                    if (CNApplication.currentnettype == ConnectivityManager.TYPE_WIFI) {
                                        // The new record's path is SaveFilePdf_File plus the MD5
                                        // of the URL plus ".pdf", so one URL always maps to one
                                        // file name; status starts at 0 with the current time.
                                        DownloadData newBean = new DownloadData();
                                        newBean.setFileid(data.get(position)
                                                .getNews_id());
                                        newBean.setUrl(data.get(position).getUrl());
                                        newBean.setPath(CNApplication.SaveFilePdf_File
                                                + MD5.md5(data.get(position)
                                                .getUrl()) + ".pdf");
                                        newBean.setName(data.get(position).getTitle());
                                        newBean.setStatus(0);
                                        newBean.setDate(System.currentTimeMillis());
                                        // While another URL is downloading, the row is shown as
                                        // waiting at once, since updateReportItem with status 0
                                        // and zero bytes shows the waiting text.
                                        if (FileDownLoadOpt.currentDowning
                                                && !FileDownLoadOpt.curUrl.equals(data.get(position).getUrl())) {
                                            updateReportItem(position, newBean, 0, 0);
                                        }
                                        // Download starts first; the download list opens only if
                                        // storage permission is already granted, otherwise the
                                        // user stays on this screen.
                                        FileDownLoadOpt.startDownLoad(mActivity, newBean);
                                        //判断是否已近授权
                                        boolean havePermission = PermissionUtil.hasPermission(mActivity, PERMISSIONS_STORAGE);
                                        if (havePermission) {
                                            goDownloadList();
                                        }
                                        NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(), "4");
                                    } else {
                                        // Off wifi the record is built and the download started
                                        // only after the user confirms.
                                        dialog.show("取消", "确定", "非wifi状态下,下载PDF将消耗您运营商流量，是否继续？", "提示", new CKMsgDialog.CKOnCancelListener() {
                                            @Override
                                            public void onCancel() {
                                            }
                                        }, new CKMsgDialog.CKOnOKListener() {
                                            @Override
                                            public void onOk() {
                                                DownloadData bean = new DownloadData();
                                                bean.setFileid(data.get(position)
                                                        .getNews_id());
                                                bean.setUrl(data.get(position).getUrl());
                                                bean.setPath(CNApplication.SaveFilePdf_File
                                                        + MD5.md5(data.get(position)
                                                        .getUrl()) + ".pdf");
                                                bean.setName(data.get(position).getTitle());
                                                bean.setStatus(0);
                                                bean.setDate(System.currentTimeMillis());

                                                if (FileDownLoadOpt.currentDowning
                                                        && !FileDownLoadOpt.curUrl.equals(data.get(position).getUrl())) {
                                                    updateReportItem(position, bean, 0, 0);
                                                }
                                                FileDownLoadOpt.startDownLoad(mActivity, bean);
                                                //判断是否已近授权
                                                boolean havePermission = PermissionUtil.hasPermission(mActivity, PERMISSIONS_STORAGE);
                                                if (havePermission) {
                                                    goDownloadList();
                                                }
                                                NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(), "4");
                                            }
                                        });
                                    }

                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("mustLogin", true);
                                    intent.setClass(mContext, LoginActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                    // Status -1 shows the file size via Common.getSizeMOrK with the download icon,
                    // 0 the waiting text, any other value the view text.
                    if (data.get(position).getStatus() == -1) {
                        holder2.mProgress.setText(Common.getSizeMOrK(data.get(position).getSize()));
                        holder2.imgDownloadState.setVisibility(View.VISIBLE);
                    } else if (data.get(position).getStatus() == 0) {
                        holder2.mProgress.setText("待下载");
                        holder2.imgDownloadState.setVisibility(View.GONE);
                    } else {
                        holder2.mProgress.setText("查看");
                        holder2.imgDownloadState.setVisibility(View.GONE);
                    }
                    // Send time is formatted through DateOpt.Str2YYYYNN; an empty value hides the
                    // date.
                    if (data.get(position).getSendtime() != null && !data.get(position).getSendtime().equals("")) {
                        String mData = DateOpt.Str2YYYYNN(data.get(position).getSendtime());
                        holder2.mDate.setText(mData);
                        holder2.mDate.setVisibility(View.VISIBLE);
                    } else {
                        holder2.mDate.setVisibility(View.GONE);
                    }
                    // Share logs the click and statistic code "6", then hands title, recommend
                    // title, URL and thumb to UtilShare, with shareListener reporting the result.
                    holder2.mLinShare.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            //分享打点
                            UmengEventConstant.UmengClickLog(mContext, "report_share_click");
                            NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(), "6");

                            if (data.get(position) != null) {
                                UtilShare.newshare(mActivity, data.get(position).getTitle(), data.get(position).getRecommend_title(),
                                        data.get(position).getUrl(), data.get(position).getThumb(), shareListener);
                            } else {
                                UtilShare.newshare(mActivity, data.get(position).getTitle(), data.get(position).getRecommend_title(),
                                        data.get(position).getUrl(), "", shareListener);
                            }
                        }
                    });

                    // The short company name is the source label; empty values hide it.
                    if (data.get(position).getCorpname_short() != null && !data.get(position).getCorpname_short().equals("")) {
                        holder2.mFrom.setText(data.get(position).getCorpname_short());
                        holder2.mFrom.setVisibility(View.VISIBLE);
                    } else {
                        holder2.mFrom.setVisibility(View.GONE);
                    }
                    // Tapping the source opens ReportKindActivity with a fixed report id and name
                    // plus this row's code as EntityCode.
                    holder2.mFrom.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent();
                            intent.putExtra("ReportId", "20010000");
                            intent.putExtra("ReportName", "财报");
                            intent.putExtra("EntityCode", data.get(position)
                                    .getCode());
                            intent.setClass(mContext, ReportKindActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                // Same binding as the NOIMG branch plus the cover image; changes to one branch's
                // handlers have to be made in the other as well.
                case HASIMG:
                    if (data.get(position).getTitle() != null && !data.get(position).getTitle().equals("")) {
                        holder.mTitle.setText(data.get(position).getTitle());
                        holder.mTitle.setVisibility(View.VISIBLE);
                    } else {
                        holder.mTitle.setVisibility(View.GONE);
                    }
                    if (data.get(position).getRecommend_title() != null && !data.get(position).getRecommend_title().equals("")) {
                        holder.mContent.setText(data.get(position).getRecommend_title());
                        holder.mContent.setVisibility(View.VISIBLE);
                    } else {
                        if (data.get(position).getThumb() != null && !data.get(position).getThumb().equals("")) {
                            holder.mContent.setText("");
                            holder.mContent.setVisibility(View.INVISIBLE);
                        } else {
                            holder.mContent.setVisibility(View.GONE);
                        }
                    }
                    // Cover loads through ImageLoader with the shared display options from
                    // CNApplication.
                    ImageLoader.getInstance().displayImage(
                            data.get(position).getThumb(), holder.mImgCover,
                            CNApplication.options);
                    if (dd == null) {
                        data.get(position).setStatus(-1);
                    } else {
                        data.get(position).setStatus(dd.getStatus());
                    }
                    // Same open, resume or start logic as the NOIMG progress handler.
                    holder.layoutProgress.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            DownloadData bean = FileDownLoadOpt.getDataByUrl(mActivity, data.get(position).getUrl());
                            if (bean != null && bean.getStatus() == 1) {

                                FileOpt.openPDFWithOtherApp(mActivity, bean.getPath());
                                //阅读PDF 打点
                                NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(), "5");

                            } else if (bean != null && bean.getStatus() == 0) {
                                if (CNApplication.userModel != null) {
                                    //查看是否为wifi环境
                                    if (CNApplication.currentnettype == ConnectivityManager.TYPE_WIFI) {
                                        getDownloadState();
                                        if (DOWNLOADSTATE == 0) {
                                            FileDownLoadOpt.startAllDownload(mActivity);
                                        }
                                        NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(), "4");
                                    } else {
                                        dialog.show("取消", "确定", "非wifi状态下,下载PDF将消耗您运营商流量，是否继续？", "提示", new CKMsgDialog.CKOnCancelListener() {
                                            @Override
                                            public void onCancel() { }
                                        }, new CKMsgDialog.CKOnOKListener() {
                                            @Override
                                            public void onOk() {
                                                getDownloadState();
                                                if (DOWNLOADSTATE == 0) {
                                                    FileDownLoadOpt.startAllDownload(mActivity);
                                                }
                                                NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(), "4");
                                            }
                                        });
                                    }
                                } else {
                                    Intent intent1 = new Intent();
                                    intent1.putExtra("mustLogin", true);
                                    intent1.setClass(mContext, LoginActivity.class);
                                    startActivity(intent1);
                                }

                            } else {
                                UmengEventConstant.UmengClickLog(mContext, "report_download_click");
                                if (CNApplication.userModel != null) {
                                    if (CNApplication.currentnettype == ConnectivityManager.TYPE_WIFI) {
                                        DownloadData newBean = new DownloadData();
                                        newBean.setFileid(data.get(position)
                                                .getNews_id());
                                        newBean.setUrl(data.get(position).getUrl());
                                        newBean.setPath(CNApplication.SaveFilePdf_File
                                                + MD5.md5(data.get(position)
                                                .getUrl()) + ".pdf");
                                        newBean.setName(data.get(position).getTitle());
                                        newBean.setStatus(0);
                                        newBean.setDate(System.currentTimeMillis());
                                        if (FileDownLoadOpt.currentDowning
                                                && !FileDownLoadOpt.curUrl.equals(data.get(position).getUrl())) {
                                            updateReportItem(position, newBean, 0, 0);
                                        }
                                        FileDownLoadOpt.startDownLoad(mActivity, newBean);
                                        //判断是否已近授权
                                        boolean havePermission = PermissionUtil.hasPermission(mActivity, PERMISSIONS_STORAGE);
                                        if (havePermission) {
                                            goDownloadList();
                                        }
                                        NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(), "4");
                                    } else {
                                        dialog.show("取消", "确定", "非wifi状态下,下载PDF将消耗您运营商流量，是否继续？", "提示", new CKMsgDialog.CKOnCancelListener() {
                                            @Override
                                            public void onCancel() {
                                            }
                                        }, new CKMsgDialog.CKOnOKListener() {
                                            @Override
                                            public void onOk() {
                                                DownloadData bean = new DownloadData();
                                                bean.setFileid(data.get(position)
                                                        .getNews_id());
                                                bean.setUrl(data.get(position).getUrl());
                                                bean.setPath(CNApplication.SaveFilePdf_File
                                                        + MD5.md5(data.get(position)
                                                        .getUrl()) + ".pdf");
                                                bean.setName(data.get(position).getTitle());
                                                bean.setStatus(0);
                                                bean.setDate(System.currentTimeMillis());
                                                if (FileDownLoadOpt.currentDowning
                                                        && !FileDownLoadOpt.curUrl.equals(data.get(position).getUrl())) {
                                                    updateReportItem(position, bean, 0, 0);
                                                }
                                                FileDownLoadOpt.startDownLoad(mActivity, bean);

                                                boolean havePermission = PermissionUtil.hasPermission(mActivity, PERMISSIONS_STORAGE);
                                                if (havePermission) {
                                                    goDownloadList();
                                                }
                                                NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(), "4");
                                            }
                                        });
                                    }

                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("mustLogin", true);
                                    intent.setClass(mContext, LoginActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                    // Same status-to-text mapping as the NOIMG branch, with the icon shown only
                    // for status -1.
                    if (data.get(position).getStatus() == -1) {
                        holder.mProgress.setText(Common.getSizeMOrK(data.get(position).getSize()));
                        holder.imgDownloadState.setVisibility(View.VISIBLE);
                    } else if (data.get(position).getStatus() == 0) {
                        holder.imgDownloadState.setVisibility(View.GONE);
                        holder.mProgress.setText("待下载");
                    } else {
                        holder.mProgress.setText("查看");
                        holder.imgDownloadState.setVisibility(View.GONE);
                    }
                    if (data.get(position).getSendtime() != null && !data.get(position).getSendtime().equals("")) {
                        String mData = DateOpt.Str2YYYYNN(data.get(position).getSendtime());
                        holder.mDate.setText(mData);
                        holder.mDate.setVisibility(View.VISIBLE);
                    } else {
                        holder.mDate.setVisibility(View.GONE);
                    }
                    holder.mLinShare.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            //分享打点
                            UmengEventConstant.UmengClickLog(mContext, "report_share_click");
                            NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(), "6");
                            // A null thumb is sent to UtilShare as "".
                            if (data.get(position).getThumb() != null) {
                                UtilShare.newshare(mActivity, data.get(position).getTitle(), data.get(position).getRecommend_title(), data.get(position).getUrl(), data.get(position).getThumb(), shareListener);
                            } else {
                                UtilShare.newshare(mActivity, data.get(position).getTitle(), data.get(position).getRecommend_title(), data.get(position).getUrl(), "", shareListener);
                            }
                        }
                    });

                    if (data.get(position).getCorpname_short() != null && !data.get(position).getCorpname_short().equals("")) {
                        holder.mFrom.setText(data.get(position).getCorpname_short());
                        holder.mFrom.setVisibility(View.VISIBLE);
                    } else {
                        holder.mFrom.setVisibility(View.GONE);
                    }
                    // Opens ReportKindActivity filtered by this row's code, as in the NOIMG
                    // branch.
                    holder.mFrom.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent();
                            intent.putExtra("ReportId", "20010000");
                            intent.putExtra("ReportName", "财报");
                            intent.putExtra("EntityCode", data.get(position)
                                    .getCode());

                            intent.setClass(mContext, ReportKindActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
            }
            // Tapping the row opens the PDF only when the download finished with a non-empty path;
            // in every other case the tap does nothing.
            current.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    if (dd != null && dd.getStatus() == 1 && dd.getPath() != null && !dd.getPath().equals("")) {
                        FileOpt.openPDFWithOtherApp(mActivity, dd.getPath());
                        //阅读PDF 打点
                        NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(), "5");

                    } else {
                        // A fresh lookup covers downloads that finished after this row was bound.
                        DownloadData dd = FileDownLoadOpt.getDataByUrl(mActivity, data.get(position).getUrl());
                        if (dd != null && dd.getStatus() == 1 && dd.getPath() != null && !dd.getPath().equals("")) {
                            FileOpt.openPDFWithOtherApp(mActivity, dd.getPath());
                            //阅读PDF 打点
                            NewsTypeOperateStaticsUtil.insertStaticsData(data.get(position).getNews_id(), "5");

                        }
                    }

                }
            });

            // convertView holds the same view as current in every branch, whether it was inflated
            // or reused.
            return convertView;
        }
    }


    /**
     * Binds category buttons in the horizontal header strip; each tap opens the download list or a
     * category screen.
     */
    public class RecycleAdapter extends
            RecyclerView.Adapter<RecycleAdapter.ViewHolder> {
        private List<ReportKindModel> mDatas;
        private LayoutInflater mInflater;

        /**
         * Keeps the caller's list reference, so later changes to list are seen by this adapter.
         */
        public RecycleAdapter(Context context, List<ReportKindModel> datats) {
            mInflater = LayoutInflater.from(context);
            mDatas = datats;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = mInflater.inflate(
                    R.layout.item_report_kind_recyclerview, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            holder.mButton = (Button) view.findViewById(R.id.btnReportKind);
            LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) holder.mButton.getLayoutParams();
            // Float.parseFloat(String.valueOf(68)) is just 68f.
            lp.width = dip2px(mContext, Float.parseFloat(String.valueOf(68)));// 你要设置的宽度
            lp.leftMargin = dip2px(mContext, Float.parseFloat(String.valueOf(getLeft())));
            holder.mButton.setLayoutParams(lp);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.mButton.setText(mDatas.get(position).getName());
            holder.mButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The entry whose id equals "1" opens the download list; every other entry
                    // opens ReportKindActivity with its oid and name.
                    if (mDatas.get(position).getId().equals("1")) {
                        goDownloadList();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("ReportId", mDatas.get(position).getOid());
                        intent.putExtra("ReportName", mDatas.get(position).getName());
                        intent.setClass(mContext, ReportKindActivity.class);
                        startActivity(intent);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // Callers pass a non-null list, so the size call has a list to read.
            return mDatas.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            Button mButton;

            public ViewHolder(android.view.View arg0) {
                super(arg0);
            }

        }

        /**
         * Rounds to the nearest pixel, e.g. 68 dp at density 2.75 gives 187 + 0.5 = 187.5, cast to
         * 187.
         */
        public int dip2px(Context context, float dipValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dipValue * scale + 0.5f);
        }

        /**
         * Inverse of dip2px with the same half-up rounding, e.g. 1080 px at density 3 gives 360
         * dp.
         */
        public int px2dip(Context context, float pxValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (pxValue / scale + 0.5f);
        }

        /**
         * 适配手机获取左边余留
         */
        public int getLeft() {
            // Picks a left margin in dp from the screen width left over after whole 110 dp slots,
            // 68 for the button and 42 more per slot.
            int left = 0;
            int mNum = 68 + 42;
            int mWidth = px2dip(mContext, Float.parseFloat(String.valueOf(CNApplication.mScreenWidth)));
            // e.g. a 360 dp wide screen gives 360 % 110 = 30 dp left over.
            int mYulEdt = mWidth % mNum;
            int mLeft = 10;
            int a = 100;
            // A remainder over 100 dp picks 13; otherwise 10, so 30 dp keeps 10.
            if (mYulEdt > a) {
                mLeft = 13;
                left = mLeft;
            } else {
                left = mLeft;
            }
            // A small remainder widens the margin: 336 dp gives 336 % 110 = 6, and 6 <= 15 returns
            // 17; this check can only pass when the base is 10, since a remainder over 100 never
            // meets 18.
            if (mYulEdt <= mLeft + 5) {
                left = mLeft + 7;
            }
            return left;
        }
    }

    /**
     * Callback for host activities, called through onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Runs on the main thread so it can touch list views; onStart events are ignored, while
     * onFinish and onProgress update every row whose URL matches the event's model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownLoadFileEventBus event) {
        if (!event.getMsg().equals("onStart")) {
            if (event.getMsg().equals("onFinish")) {
                // One URL can appear in several rows, so each matching position is updated.
                int[] index = url2position(event.getModel().getUrl());
                for (int i = 0; i < index.length; i++) {
                    mAdapter.updateReportItem(index[i], event.getModel(), event.getCurrentBytes(), event.getTotalBytes());
                }
                UtilLogger.e("onFinish");
            } else if (event.getMsg().equals("onProgress")) {
                int[] index = url2position(event.getModel().getUrl());
                for (int i = 0; i < index.length; i++) {
                    mAdapter.updateReportItem(index[i], event.getModel(), event.getCurrentBytes(), event.getTotalBytes());
                }
                // Percentage for the log, e.g. 512 of 2048 bytes gives 25%; a zero total logs 0%
                // instead of dividing by zero.
                String rate = event.getTotalBytes() > 0 ? String.valueOf((event.getCurrentBytes() * 100 / event.getTotalBytes())) + "%" : "0%";
                UtilLogger.e("onProgress-----" + rate);
            }
        }
    }

    /**
     * 根据下载Url获取item的下标
     *
     * @param url
     * @return
     */
    public int[] url2position(String url) {
        // Grows the array by one per match, e.g. rows 2 and 7 sharing the URL give [2, 7]; with no
        // rows, no match or a null url the result is an empty array.
        int[] pos = new int[]{};
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getUrl() != null && data.get(i).getUrl().equals(url)) {
                    pos = Arrays.copyOf(pos, pos.length + 1);
                    pos[pos.length - 1] = i;
                }
            }
        }
        return pos;
    }

    /**
     * Reports the share result as a toast, each callback checking for a context first.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {

            if (null != mContext) {
                Toast.makeText(mContext, "分享成功", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (null != mContext) {
                Toast.makeText(mContext, "分享失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (null != mContext) {
                Toast.makeText(mContext, "已取消分享", Toast.LENGTH_LONG).show();
            }
        }

        // No action is taken when sharing starts.
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

}
