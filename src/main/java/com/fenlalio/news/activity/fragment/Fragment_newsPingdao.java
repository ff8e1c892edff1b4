/*
 * Shows one news channel as a pull-to-refresh list, with a swiping image gallery as the list
 * header. On view creation it loads the cached channel list and splits it in two.
 * UtilNewsListData.getPingDaoTop picks the gallery items, and getPingdaolistByRemoveTop builds
 * listnews2, which MyAdapter renders row by row. Pulling down calls getDataFromNetWork, which
 * skips the request when this channel was fetched within the last 10 seconds; otherwise it
 * replaces both lists from the server or from the cache. Pulling up calls
 * getDataFromNetWork_gethistory, which appends older items using minid as the cursor and etag from
 * the last response. EventBus registration in onCreateView is paired with unregistration in
 * onDestroyView.
 */
package com.fenlalio.news.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.MainNewActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.MyGallery;
import com.fenlalio.news.localdata.CacheChannelRefreashTime;
import com.fenlalio.news.localdata.CacheNewsPingDao;
import com.fenlalio.news.localdata.CacheRefreshTime;
import com.fenlalio.news.localdata.CacheScanHis;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.threadtask.GetNewsList_TuijianThread;
import com.fenlalio.news.util.IntentUtil;
import com.fenlalio.news.util.NewStartActivityUtil;
import com.fenlalio.news.util.UtilNewsListData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_newsPingdao extends BaseNewsFragment {
    private PullToRefreshListView lv;
    /**
     * lin_null is the placeholder shown instead of the list when there is nothing to show and the
     * app is offline; linhead is the list header that holds the gallery.
     */
    private LinearLayout lin_null,linhead;
    private Context mContext;
    private Activity mActivity;
    /**
     * Stays null until data arrives or setdata creates it; every use checks for null.
     */
    private MyAdapter adapter;
    private final int requestCode_detail = 1;
    /**
     * Full list as loaded from cache or server; setlisttopview removes the gallery items from it
     * after they are extracted.
     */
    private List<NewModel> listnews = new ArrayList<NewModel>();
    //处理过的list，去除了顶部固定新闻
    private List<NewModel> listnews2 = new ArrayList<NewModel>();
    private LayoutInflater myInflater;
    /**
     * Inflated anew each time setlisttopview finds gallery items.
     */
    private View myViewpager = null;
    /**
     * Items shown in the header gallery; reassigned on every header rebuild, and gallery clicks
     * index into it.
     */
    private List<NewModel> toplist = new ArrayList<NewModel>();
    /**
     * Position in FragmentChannelAdapter.titles, used to build the "PD_" throttle key; onCreate
     * overwrites it from the "index" argument.
     */
    private int index = 0;
    /**
     * Value returned by the server on each response and sent back with the next request.
     */
    private String etag = "";
    /**
     * Null when either of the first two constructors is used, so each call on it is guarded.
     */
    private FragmentChannelAdapter.TabViewInterface tabinterface;

    public Fragment_newsPingdao() {
    }

    /**
     * The stored position is replaced in onCreate by the "index" argument.
     */
    public Fragment_newsPingdao(int position) {
        index = position;
    }
    /**
     * classid becomes the channel id used for cache reads and requests.
     */
    public Fragment_newsPingdao(FragmentChannelAdapter.TabViewInterface mtabinterface,String classid) {
        tabinterface =  mtabinterface;
        this.pingdiaoid = classid;
    }
    /**
     * Shared singleton; onCreateView initializes it with a default configuration.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Seconds since the epoch; it only advances when more seconds have passed than the "a17"
     * config value allows.
     */
    public long hispulltime = 0l;
    /**
     * Id of the last list row, sent as the paging cursor when loading older items; empty when the
     * list is empty.
     */
    private String minid = "";
    /**
     * The field initializer runs before the constructor body, so a classid passed to the
     * two-argument constructor replaces this default.
     */
    private String pingdiaoid = "99";
    public long l1 = 0L;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
    }
    /**
     * First visible list position at the last scroll callback; -1 until one is recorded.
     */
    private int currentvisfirstline = -1;

    @Override
    public void Returntop() {
        lv.getRefreshableView().smoothScrollToPosition(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments Bundle.
        index = getArguments().getInt("index");

        mContext = getActivity();
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView, so each created view registers exactly once.
        EventBus.getDefault().register(this);
        // The header container is added before any adapter is set, and it stays in place while
        // setlisttopview swaps its contents.
        linhead = new LinearLayout(mContext);
        AbsListView.LayoutParams mLayoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        linhead.setOrientation(LinearLayout.VERTICAL);
        linhead.setLayoutParams(mLayoutParams);
        LinearLayout lin = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_news, container, false);
        lv = (PullToRefreshListView) lin.findViewById(R.id.listview);
        lv.getRefreshableView().addHeaderView(linhead);
        lin_null = (LinearLayout)lin.findViewById(R.id.lin_null);
        lin_null.setVisibility(View.GONE);
        // Tapping the placeholder restores the list and starts a refresh. The mode is set to
        // PULL_FROM_START first so onRefresh sees that mode and calls getdata; BOTH is then
        // restored.
        lin_null.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lin_null.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
                lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                lv.setRefreshing();
                lv.setMode(PullToRefreshBase.Mode.BOTH);
            }
        });
        // BOTH enables pull-down for newest items and pull-up for older ones.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                String label = DateUtils.formatDateTime(mContext,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The current mode tells which edge triggered the refresh; in any other mode
                // nothing is fetched.
                if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    getdata();
                } else if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    getHistory();
                }
            }
        });
        //滚动时显示或隐藏顶部tab
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {
                // At positions 0 and 1 the tab is always shown. Further down, a higher first
                // position hides the tab and a lower one shows it: moving from 5 to 6 hides it, 6
                // to 4 shows it, and staying at 6 does nothing.
                if(firstVisibleItem >= 2) {
                    // On first passing the threshold the position is only recorded, so the tab
                    // does not change on that callback.
                    if (currentvisfirstline == -1) {
                        currentvisfirstline = firstVisibleItem;
                    }

                    if (currentvisfirstline > firstVisibleItem) {
                        currentvisfirstline = firstVisibleItem;
                        if(tabinterface!=null){
                            tabinterface.showtab();
                        }
                    } else if (currentvisfirstline < firstVisibleItem) {
                        currentvisfirstline = firstVisibleItem;
                        if(tabinterface!=null){
                            tabinterface.hidetab();
                        }
                    }
                }else {
                    currentvisfirstline =firstVisibleItem;
                    if(tabinterface!=null) {
                        tabinterface.showtab();
                    }
                }
            }
        });

        // With no channel titles loaded, the main activity is restarted with CLEAR_TOP instead of
        // building the list; getdata below still runs.
        if (FragmentChannelAdapter.titles.size() == 0) {
            Intent mIntent = new Intent();
            mIntent.setClass(mContext, MainNewActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
        } else {
            listnews.clear();
            imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
            // Loads the cached rows for this channel so the list has content before the network
            // answers.
            listnews = CacheNewsPingDao.getList(mContext, pingdiaoid);
            if (listnews.size() > 0) {
                // Here minid comes from the last item of listnews; the network paths take it from
                // listnews2 instead.
                minid = listnews.get((listnews.size() - 1)).getId();
                // The first item's top field is set before getPingdaolistByRemoveTop runs, so the
                // helper sees it.
                listnews.get(0).setTop("555");
            }
            listnews2 = UtilNewsListData.getPingdaolistByRemoveTop(listnews);
            if (listnews2.size() != 0) {
                // The adapter is only created here when rows exist; setdata below creates it
                // anyway if it is still null.
                adapter = new MyAdapter(mContext);
                lv.setAdapter(adapter);
            }
            // This must run after listnews is loaded, because it pulls the gallery items out of
            // that list.
            setlisttopview();
            setdata();
        }
        // A fetch is attempted on every view creation, subject to the 10-second throttle in
        // getDataFromNetWork.
        getdata();
        if(getUserVisibleHint()){
            lv.setRefreshing();
        }
        return lin;
    }

    @Override
    public void addComment(String newsID, String addnum, String commentnum) {

    }
    /**
     * Events are matched on their toString value. "Setting_FontSize" redraws the rows.
     * "fragment_main_news_onclick" scrolls to the top and refreshes, but only while the fragment
     * is visible and not already refreshing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object obj) {
        // UI updates must run on MainThread
        if(obj == null){
            return;
        }
        String type = obj.toString();
        if(type.equals("Setting_FontSize")){
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }else if(type.equals("fragment_main_news_onclick")){
            if(isVisable){
                if(lv!=null&&!lv.isRefreshing()) {
                    IntentUtil.scrollToListviewTop(lv);
                    // Same mode switch as the placeholder click, so the refresh counts as a pull
                    // from the start.
                    lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    lv.setRefreshing();
                    lv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        }
    }


    /**
     * MyAdapter reads listnews2 directly, so callers must assign listnews2 before calling this;
     * the first call creates and attaches the adapter.
     */
    private void setdata() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new MyAdapter(mContext);
            lv.setAdapter(adapter);
        }
    }

    /***
     * 设置listview顶部的广告轮播图
     */
    private void setlisttopview() {
        // Rebuilds the header gallery from listnews; an exception leaves the header as it was at
        // that point.
        try{
            toplist.clear();//清除原有的
            toplist = UtilNewsListData.getPingDaoTop(listnews);
            // The header is emptied first, so a list with no gallery items ends up with no
            // gallery.
            linhead.removeAllViews();
            if (toplist.size() > 0) {
                listnews.removeAll(toplist);//集合移除顶部滚动的数据
                if (myInflater == null) {
                    myInflater = LayoutInflater.from(mContext);
                }
                myViewpager = myInflater.inflate(R.layout.view_news_list_top_viewpager, null);
                MyGallery adgallery = (MyGallery) myViewpager.findViewById(R.id.adgallery);
                RelativeLayout mrelativeLayout = (RelativeLayout) myViewpager.findViewById(R.id.llayout);
                RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                mLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                // Height is 35/75 of the screen width; for example, a 1080 px wide screen gives
                // 1080 * 35 / 75 = 504 px.
                mLayoutParams.height = CNApplication.mScreenWidth * 35 / 75;
                mrelativeLayout.setLayoutParams(mLayoutParams);
                LinearLayout ovalLayout = (LinearLayout) myViewpager
                        .findViewById(R.id.ovalLayout);
                // The gallery cycles through toplist every 5000 ms and draws its page dots into
                // ovalLayout using the focused and normal dot drawables.
                adgallery.start(mContext, toplist, imageLoader, 5000, ovalLayout, R.drawable.dot_focused, R.drawable.dot_normal, "1");
                adgallery.setMyOnItemClickListener(new MyGallery.MyOnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // position indexes the toplist field at click time, which is the list from
                        // the latest rebuild.
                        NewStartActivityUtil.turnActivity(mActivity, toplist.get(position).getPub_type(), toplist.get(position).getId());
                    }
                });
                linhead.addView(myViewpager);
            }
        }catch (Exception ex){
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 从缓存重新读取列表并刷新
     */
    @Override
    public void refreshData() {
        // Only channels at index above 1 reload from cache; for 0 and 1 this does nothing. minid
        // and the gallery are not updated here.
        if (index > 1) {

            listnews = CacheNewsPingDao.getList(mContext, pingdiaoid);
            if (listnews.size() > 0) {
                listnews.get(0).setTop("555");
            }
            listnews2 = UtilNewsListData.getPingdaolistByRemoveTop(listnews);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fades an image in over 500 ms the first time its URI finishes loading; later loads of the
     * same URI show it without the fade.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so it is shared by every instance of this fragment; onDestroy clears it.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        AnimateFirstDisplayListener.displayedImages.clear();
        super.onDestroy();
    }

    public void getdata() {
        getDataFromNetWork();
    }

    public void getHistory() {
        getDataFromNetWork_gethistory();
    }

    /**
     * Get data from server
     */
    private void getDataFromNetWork() {
        // Stays 0 when the lookup throws, which always passes the throttle check below.
        long serverupdatetime = 0l;
        try {
            serverupdatetime = CacheChannelRefreashTime.getData(mContext,
                    "PD_" + FragmentChannelAdapter.titles.get(index).getId());
        } catch (Exception ex) {
        }
        long now = System.currentTimeMillis();
        // Requests at most once per 10 s per channel; for example, a fetch saved 4 s ago skips the
        // network and only ends the refresh.
        if(now - serverupdatetime > 10000) {
            if(FragmentChannelAdapter.titles.size()!=0){
                GetNewsList_TuijianThread mThread = new GetNewsList_TuijianThread();
                // An empty last argument asks for the newest page; the current channel id and etag
                // are sent with it.
                mThread.GetNewsList_Tuijian(false, mActivity, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // The placeholder replaces the list only when there are no rows and the
                        // app is offline.
                        if(listnews.size() == 0 && !CNApplication.isOnline){
                            lv.setVisibility(View.GONE);
                            lin_null.setVisibility(View.VISIBLE);
                        }else{
                            lv.setVisibility(View.VISIBLE);
                            lin_null.setVisibility(View.GONE);
                        }
                        if (msg != null) {
                            try {
                                // Saves the refresh time in milliseconds as a string; loadData
                                // parses it to decide whether the data is stale.
                                CacheRefreshTime.saveData(
                                        mContext,
                                        String.valueOf(System
                                                .currentTimeMillis()), pingdiaoid);
                            } catch (Exception ex) {
                            }
                        }
                        NewFragmentModel model = (NewFragmentModel) msg.obj;
                        lv.onRefreshComplete();
                        // The server time is only taken from a response that carries both a time
                        // and at least one item.
                        if (model != null && model.getCurrentTime() != null && model.getCurrentTime().length() > 0 && model.getList().size()>0) {
                            CNApplication.setCurrentServiceTime(model.getCurrentTime());
                        }
                        // The throttle timestamp is saved after every response, including empty or
                        // failed ones.
                        CacheChannelRefreashTime.saveData(mContext,
                                System.currentTimeMillis(), "PD_"+FragmentChannelAdapter.titles.get(index).getId());
                        "10001".equals(model != null ? model.getCode() : null);
                        if (model != null && model.getList().size() > 0) {
                            // The time is in seconds. For example, with now 1000, hispulltime 950
                            // and a config value of 30, the difference of 50 exceeds 30, so
                            // hispulltime becomes 1000.
                            int now_time = (int) (System.currentTimeMillis() / 1000);
                            int custom_show_recommend_time = CNApplication.getValueFromAppConfig("a17", 30); // 单位秒
                            if (now_time - hispulltime > custom_show_recommend_time) {
                                hispulltime = now_time;
                            }
                            listnews.clear();
                            // listnews and listnews2 are both built from the server page,
                            // replacing the previous rows entirely.
                            listnews = model.getList();
                            if(listnews.size()>0){
                                listnews.get(0).setTop("555");
                            }
                            listnews2 = UtilNewsListData.getPingdaolistByRemoveTop(model.getList());
                            if(listnews2.size()==0){
                                minid = "";
                            }else{
                                minid = listnews2.get((listnews2.size()-1)).getId();
                            }
                            // Runs after listnews2 is built, so removing the gallery items from
                            // listnews does not change the rows shown.
                            setlisttopview();
                            etag = model.getEtag();

                            setdata();
                        }else {
                            int now_time = (int) (System.currentTimeMillis() / 1000);
                            int custom_show_recommend_time = CNApplication.getValueFromAppConfig("a17", 30); // 单位秒
                            if (now_time - hispulltime > custom_show_recommend_time) {
                                hispulltime = now_time;
                            }

                            listnews.clear();
                            listnews = CacheNewsPingDao.getList(mContext, pingdiaoid);
                            if(listnews.size()>0){
                                listnews.get(0).setTop("555");
                            }
                            listnews2 = UtilNewsListData.getPingdaolistByRemoveTop(listnews);
                            if(listnews2.size()==0){
                                minid = "";
                            }else{
                                minid = listnews2.get((listnews2.size()-1)).getId();
                            }
                            setlisttopview();
                            if (model != null) {
                                etag = model.getEtag();
                            }

                            setdata();
                        }
                        if(model!=null) {
                            // The toast shown depends on the response code returned by the server.
                            CodeToast.showToast(mContext, model.getCode());
                        }
                        super.handleMessage(msg);
                    }
                },pingdiaoid,etag,"");
            }
        } else {
            // Inside the throttle window, a background thread waits about one second and then
            // posts to handler, which ends the refresh indicator without making a request.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.sendMessage(new Message());
                    super.run();
                }
            }.start();
        }
    }

    private void getDataFromNetWork_gethistory() {
        // With no rows there is no cursor to page from, so the pull-up ends immediately.
        if (listnews.size() == 0) {
            lv.onRefreshComplete();
            return;
        }

        GetNewsList_TuijianThread mThread = new GetNewsList_TuijianThread();
        // minid is passed as the cursor so the server returns items older than the last row.
        mThread.GetNewsList_Tuijian(false, mActivity, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NewFragmentModel model = (NewFragmentModel) msg.obj;
                lv.onRefreshComplete();
                if (model != null && model.getCurrentTime() != null && model.getCurrentTime().length() > 0) {
                    CNApplication.setCurrentServiceTime(model.getCurrentTime());
                }
                // removeAll uses NewModel equality, so rows already shown are dropped before the
                // page is appended and appear only once.
                if (model != null && model.getList().size() > 0) {
                    //去除重复项
                    listnews2.removeAll(model.getList());
                    //添加去除置顶后的新数据
                    listnews2.addAll(UtilNewsListData.getPingdaolistByRemoveTop(model.getList()));
                    //最后一条数据的Id
                    minid = listnews2.get((listnews2.size()-1)).getId();
                    // listnews receives the raw page, including any top items; the gallery is not
                    // rebuilt on paging.
                    listnews.addAll(model.getList());
                    etag = model.getEtag();
                    setdata();
                }
                if(model!=null) {
                    CodeToast.showToast(mContext, model.getCode());
                }
                super.handleMessage(msg);
            }
        },pingdiaoid, etag, minid);
    }

    /**
     * Receives the throttled no-request message: it ends the refresh indicator and toggles the
     * placeholder by the same rule as a network response.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            lv.onRefreshComplete();
            super.handleMessage(msg);
            if(listnews.size() == 0 && !CNApplication.isOnline){
                lv.setVisibility(View.GONE);
                lin_null.setVisibility(View.VISIBLE);
            }else {
                lv.setVisibility(View.VISIBLE);
                lin_null.setVisibility(View.GONE);
            }
        }
    };


    @Override
    public void onDestroyView() {
        // Pairs with the register call in onCreateView, so a recreated view does not register
        // twice.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void refreshData_fromNetWork() {
        if(lv!=null){
            lv.setRefreshing(false);
        }
    }

    @Override
    protected void loadData() {
        // isPrepared makes this run once per fragment. With no saved refresh time it returns
        // before the placeholder check.
        if(!isPrepared) {
            isPrepared = true;
            if(IntentUtil.isEmpty(CacheRefreshTime.getData(mContext, pingdiaoid))){
                return;
            }
            // The saved string is epoch milliseconds; data older than Common.refreshtime triggers
            // a refresh.
            if((System.currentTimeMillis()- Long.parseLong(CacheRefreshTime.getData(mContext, pingdiaoid))) > Common.refreshtime){
                if(lv!=null){
                    lv.setRefreshing();
                }
            }
            if(listnews!=null&&lv!=null&&lin_null!=null){
                if(listnews.size() == 0 && !CNApplication.isOnline){
                    lv.setVisibility(View.GONE);
                    lin_null.setVisibility(View.VISIBLE);
                }else{
                    lv.setVisibility(View.VISIBLE);
                    lin_null.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Draws rows straight from the enclosing fragment's listnews2; getItem and getItemId both
     * return the position itself.
     */
    public class MyAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater myInflater = null;

        public MyAdapter() {
        }

        public MyAdapter(Context context) {
            mContext = context;
        }

        public int getCount() {
            return listnews2.size();
        }

        //实现adapter的方法
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // The row is inflated without a parent, and the holder caches its child views in
                // the view's tag.
                myInflater = LayoutInflater.from(mContext);
                convertView = myInflater.inflate(R.layout.fragment_news_channel_item, null);
                holder = new ViewHolder();
                holder.txttitle = (TextView) convertView.findViewById(R.id.txttitle);
                holder.txt_tag = (TextView) convertView.findViewById(R.id.txt_tag);
                holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
                holder.txt_pubtype = (TextView) convertView.findViewById(R.id.txt_pubtype);
                holder.imgvideostate = (ImageView) convertView.findViewById(R.id.imgvideostate);
                holder.txt_commentnum = (TextView) convertView.findViewById(R.id.txt_commentnum);
                holder.imgsmall1 = (ImageView) convertView.findViewById(R.id.imgsmall1);
                holder.imgsmall2 = (ImageView) convertView.findViewById(R.id.imgsmall2);
                holder.imgsmall3 = (ImageView) convertView.findViewById(R.id.imgsmall3);
                holder.imgbig = (ImageView) convertView.findViewById(R.id.imgbig);
                holder.imgbig = (ImageView) convertView.findViewById(R.id.imgbig);
                holder.imgright = (ImageView) convertView.findViewById(R.id.imgright);
                holder.linsmallimg = (LinearLayout) convertView
                        .findViewById(R.id.linsmallimg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Recycled rows keep the previous row's images and visibility, so all image slots are
            // reset before binding.
            holder.imgbig.setVisibility(View.GONE);
            holder.linsmallimg.setVisibility(View.GONE);
            holder.imgright.setVisibility(View.GONE);
            holder.imgbig.setImageBitmap(null);
            holder.imgright.setImageBitmap(null);
            holder.imgsmall1.setImageBitmap(null);
            holder.imgsmall2.setImageBitmap(null);
            holder.imgsmall3.setImageBitmap(null);
            // Rows whose id is in the read history get a gray title; all other rows get a black
            // one.
            if (CacheScanHis.isexist(mContext, listnews2.get(position).getId())) {
                holder.txttitle.setTextColor(Color.parseColor("#888888"));
            } else {
                holder.txttitle.setTextColor(Color.parseColor("#000000"));
            }
            holder.txttitle.setText(listnews2.get(position).getTitle());
            // "0" shows one thumbnail on the right, "1" shows up to three small ones, and any
            // other value shows no image. A missing thumbnail passes an empty URI to the loader.
            if (listnews2.get(position).getIsMoreThumb().equals("0")) {
                ImageLoader.getInstance().displayImage(listnews2.get(position).getThumblist().size() > 0 ? listnews2.get(position).getThumblist().get(0) : "",
                        holder.imgright, CNApplication.options);
                holder.imgright.setVisibility(View.VISIBLE);
            } else if (listnews2.get(position).getIsMoreThumb().equals("1")) {
                ImageLoader.getInstance().displayImage(listnews2.get(position).getThumblist().size() > 0 ? listnews2.get(position).getThumblist().get(0) : "",
                        holder.imgsmall1, CNApplication.options);
                ImageLoader.getInstance().displayImage(listnews2.get(position).getThumblist().size() > 1 ? listnews2.get(position).getThumblist().get(1) : "",
                        holder.imgsmall2, CNApplication.options);
                ImageLoader.getInstance().displayImage(listnews2.get(position).getThumblist().size() > 2 ? listnews2.get(position).getThumblist().get(2) : "",
                        holder.imgsmall3, CNApplication.options);
                holder.linsmallimg.setVisibility(View.VISIBLE);
            }
            // sendtime is in seconds, and appending "000" turns it into milliseconds; for example,
            // "123" becomes "123000".
            holder.txt_time.setText(DateOpt.friendly_time2(listnews2.get(position)
                    .getSendtime() + "000"));
            if (listnews2.get(position).getChannel() != null
                    && listnews2.get(position).getChannel().length() > 0) {
                holder.txt_tag.setText(listnews2.get(position).getChannel());
                holder.txt_tag.setVisibility(View.VISIBLE);
            } else {
                holder.txt_tag.setText("");
                holder.txt_tag.setVisibility(View.GONE);
            }
            setPubTypeState(listnews2.get(position),holder.txt_pubtype);
            // A count of "0" or an empty string hides the label; any other count is shown with a
            // suffix.
            if(listnews2.get(position).getComment_count().equals("0")||listnews2.get(position).getComment_count().length()==0){
                holder.txt_commentnum.setText("");
                holder.txt_commentnum.setVisibility(View.GONE);
            }else {
                holder.txt_commentnum.setText(listnews2.get(position).getComment_count() + "评");
                holder.txt_commentnum.setVisibility(View.VISIBLE);
            }
            // The listener is rebound on every bind so it refers to this row's current position
            // and holder.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    startActivtiyToDetail(listnews2.get(position), holder.txttitle);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView txttitle;
            TextView txt_time;
            TextView txt_tag;
            TextView txt_pubtype;
            ImageView imgvideostate;
            TextView txt_commentnum;
            ImageView imgbig;
            LinearLayout linsmallimg;
            ImageView imgsmall1, imgsmall2, imgsmall3;
            ImageView imgright;
        }

        /**
         * Logs the click event, records the id as read and opens the detail screen chosen by
         * pub_type. The title turns gray at once, without waiting for a redraw.
         */
        private void startActivtiyToDetail(NewModel model, TextView txttitle) {
            UmengEventConstant.UmengClickLog(mContext, "ChannelNew_scan");
            CacheScanHis.saveid(mContext, model.getId());
            NewStartActivityUtil.turnActivity(mActivity, model.getPub_type(), model.getId());
            if (txttitle != null) {
                txttitle.setTextColor(Color.parseColor("#888888"));
            }
        }

        /**
         * 根据标志显示或隐藏视频图标
         */
        public void setVideoVis(String state, ImageView imgVideo){
            // Only the value "1" shows the icon; any other non-null value hides it.
            if(state.equals("1")){
                imgVideo.setVisibility(View.VISIBLE);
            }else{
                imgVideo.setVisibility(View.GONE);
            }
        }
        /**
         * 根据pub_type设置类型
         * @param newModel
         * @param pub_type_text
         */
        public void setPubTypeState(NewModel newModel,TextView pub_type_text){
            // pub_type "7", "8" and "13" each get a fixed label. Any other value, including null,
            // falls back to the isVideo flag: "1" shows the video label and anything else hides
            // the label.
            if(newModel.getPub_type() != null && newModel.getPub_type().equals("7")){
                pub_type_text.setVisibility(View.VISIBLE);
                pub_type_text.setText("直播");
            }else if(newModel.getPub_type() != null && newModel.getPub_type().equals("8")){
                pub_type_text.setVisibility(View.VISIBLE);
                pub_type_text.setText("专题");
            }else if(newModel.getPub_type() != null && newModel.getPub_type().equals("13")){
                pub_type_text.setVisibility(View.VISIBLE);
                pub_type_text.setText("话题");
            }else{
                if(newModel.getIsVideo().equals("1")){
                    pub_type_text.setVisibility(View.VISIBLE);
                    pub_type_text.setText("视频");
                }else{
                    pub_type_text.setVisibility(View.GONE);
                }
            }

        }
    }

}
