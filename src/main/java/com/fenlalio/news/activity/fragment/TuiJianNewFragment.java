/*
 * Shows the recommended news channel as a pull-to-refresh ListView. Rows cached under key
 * "9900100" are drawn first, a network load replaces them when it returns rows, and pulling from
 * the end appends older rows after minid. listnews keeps everything loaded; setlisttopview moves
 * its top items into a carousel header, and listnews2 holds the rows MyAdapter draws by position,
 * with one flash-news row optionally put at position 0 from kuaixuns. A background thread ticks
 * handler1 every 5 seconds to rotate that row's title. Inline video rows register their players in
 * superVideoPlayers so scrolling, pausing or hiding the fragment can close them, and some video
 * URLs are first opened in an off-screen WebView whose script bridge posts the real source to
 * handler2.
 */
package com.fenlalio.news.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.fenlalio.news.R;
import com.fenlalio.news.activity.AudioPlaybackDetails;
import com.fenlalio.news.activity.AudioPresentationActivity;
import com.fenlalio.news.activity.HotColumnListActivity;
import com.fenlalio.news.activity.InformationColuJ2V8Activity;
import com.fenlalio.news.activity.LoginActivity;
import com.fenlalio.news.activity.MainNewActivity;
import com.fenlalio.news.activity.MyWebView;
import com.fenlalio.news.activity.NewDetailActivity;
import com.fenlalio.news.activity.SearchActivity;
import com.fenlalio.news.activity.VideoDetailActivity;
import com.fenlalio.news.activity.fragment.adapter.Adapter_tuiijan_zhuanlan;
import com.fenlalio.news.activity.fragment.adapter.Adapter_tuiijan_zhuanlan_doubletitle;
import com.fenlalio.news.activity.fragment.adapter.Adapter_tuiijan_zhuanlan_user;
import com.fenlalio.news.activity.fragment.flingcard.AdapterCard;
import com.fenlalio.news.activity.fragment.flingcard.SwipeFlingAdapterView;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.MyGallery;
import com.fenlalio.news.localdata.CacheChannelRefreashTime;
import com.fenlalio.news.localdata.CacheCollect;
import com.fenlalio.news.localdata.CacheNew;
import com.fenlalio.news.localdata.CacheNewflashData;
import com.fenlalio.news.localdata.CacheRefreshTime;
import com.fenlalio.news.localdata.CacheScanHis;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.localdata.CacheSetImgMode;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelNewSpec;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.model.SpecialList;
import com.fenlalio.news.task.NewsCollectTask;
import com.fenlalio.news.task.PostApiFollowTask;
import com.fenlalio.news.task.PostApiIsFollowTask;
import com.fenlalio.news.threadtask.GetTuiJianListThread;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.threadtask.newClickAdNumThread;
import com.fenlalio.news.util.AutoVerticalScrollTextView;
import com.fenlalio.news.util.ButtonViewUtil;
import com.fenlalio.news.util.CenterAlignImageSpan;
import com.fenlalio.news.util.GlideUtil;
import com.fenlalio.news.util.IntentUtil;
import com.fenlalio.news.util.NewStartActivityUtil;
import com.fenlalio.news.util.Player;
import com.fenlalio.news.util.UtilNewsListData;
import com.fenlalio.news.util.UtilShare;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TuiJianNewFragment extends BaseNewsFragment {

    // 列表item类型
    private static final int TUJIANTYPE = 1;
    /**
     * View type ids returned by MyAdapter.getItemViewType. They run from 1 to 9 while
     * getViewTypeCount returns 11, and ListView recycling only works when every id returned stays
     * below that count, so a new type needs a value under 11 or a larger count.
     */
    private static final int SUPERVIDEOTYPE = 2;
    private static final int LVJIANS = 3;
    private static final int YINPINTYPE = 4;
    private static final int TUJIANZHUANTITYPE = 5;
    private static final int TUJIANGZHUANLANTYPE = 6;
    private static final int TUJIANGZHUANLANTWOTYPE = 7;
    private static final int TUJIANGUSERTYPE = 8;
    private static final int TUJIANGZHUANLANCARDTYPE = 9;

    /**
     * Position of this channel in FragmentChannelAdapter.titles. onCreate overwrites it from the
     * "index" argument, so the argument Bundle must be set even when the int constructor is used,
     * and every network call reads the channel id through it.
     */
    private int index = 0;
    private MyAdapter adapter;
    /**
     * Everything loaded so far, from cache or network. setlisttopview removes the top items from
     * it after they go into the carousel. getHistory refuses to request when it is empty, and
     * handler and the first-page callback use its emptiness to pick between the list and lin_null.
     */
    private List<NewModel> listnews = new ArrayList<>();
    /**
     * Rows the adapter actually draws: getCount, getItemViewType and every click handler index
     * into it by position. It is listnews without the top items, plus the flash placeholder at
     * index 0 when one was inserted.
     */
    private List<NewModel> listnews2 = new ArrayList<>();
    /**
     * Tag from the last first-page reply, sent with the next first-page request. History requests
     * send an empty string in its place but still overwrite it with their reply's tag.
     */
    private String etag = "";
    //定义LayoutInflater
    private LayoutInflater myInflater;
    private Context mContext;
    private Activity mActivity;
    /**
     * Root view kept across onCreateView calls. When it already exists it is detached from its old
     * parent and returned unchanged, so the list, adapter and header survive the fragment being
     * re-attached.
     */
    private View view;
    private PullToRefreshListView lv;
    private AuthInfo mAuthInfo;
    private SsoHandler mSsoHandler;
    private SuperVideoPlayer bofang_SuperVideoPlayer;

    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Last pull time in seconds. The first-page callback moves it forward only when more than the
     * app config value "a17" seconds (default 30) have passed since the stored value.
     */
    public long hispulltime = 0;

    /**
     * Id of the last shown row, used as the cursor of the next history request. It is set from the
     * cache in onCreateView and from the last row of listnews2 after each load.
     */
    private String minid = "";
    /**
     * Every player inflated for a video row is appended here and the shown code never removes one,
     * so the list grows with each new video row view. Scroll, pause, visibility changes and
     * updateItemView walk it to close players.
     */
    private List<SuperVideoPlayer> superVideoPlayers = new ArrayList<>();

    /**
     * True while the flash row may still be put at index 0 of listnews2. A first-page network load
     * sets it back to true after replacing listnews2, and history loads set it to false, so the
     * row goes in once per fresh list and never lands mid-list.
     */
    private boolean canInsertFlashRow = true;

    private boolean isCanShare = true;

    private Bitmap bitmap = null;

    /**
     * Adapter position of the video row started last. The scroll listener adds 2 to it to compare
     * with ListView positions, which count the header views ahead of the rows.
     */
    private int current_position = 0;
    private boolean isCollect = false;

    /**
     * Holds at most one placeholder NewModel, tagged "lvjianlalvjian" so getItemViewType maps it
     * to LVJIANS. The same instance is what every insertion puts into listnews2.
     */
    private List<NewModel> localList = new ArrayList<>();
    /**
     * Flash entries, at most five per parse because jsonkuaixun keeps only items 0 to 4. The
     * rotating title and the flash row both read it.
     */
    private List<NewModel> kuaixuns = new ArrayList<>();
    /**
     * Loop flag of the rotation thread and guard in handler1. onDestroy clears it so the thread
     * stops and late ticks are ignored.
     */
    private boolean rotating = true;
    private Thread rotationThread;
    /**
     * Rotation counter. The flash title shown is kuaixuns[number % kuaixuns.size()], so it grows
     * without bound and only its remainder matters.
     */
    private int number = 0;
    /**
     * Position of the audio row last acted on. onActivityResult uses it to decide which row shows
     * the pause icon when an audio screen returns.
     */
    private int current_yp_bofang = 0;
    private int followedColor = Color.parseColor("#666666");
    public long l1 = 0L;
    /**
     * Header container added once to the ListView. setlisttopview empties it and adds a fresh
     * carousel whenever the top items change.
     */
    private LinearLayout linhead;
    /**
     * Inner footer view, hidden at start and shown by setFootView when a load replies with code
     * "3003102" and no items. A click anywhere on mFooterParent opens SearchActivity.
     */
    private View mFooter;
    private View mFooterParent;
    /**
     * Empty or offline placeholder that replaces the list. Clicking it starts a first-page
     * refresh.
     */
    private LinearLayout lin_null;

    /**
     * Public no-argument constructor so the system can re-create the fragment. index then comes
     * only from the arguments read in onCreate.
     */
    public TuiJianNewFragment() {
    }

    /**
     * Sets index, but onCreate replaces it from the arguments, so callers must still pass "index"
     * in the Bundle.
     */
    public TuiJianNewFragment(int index) {
        super();
        this.index = index;
    }

    @Override
    public void Returntop() {
        // Scrolls the inner ListView, whose position 0 is the header holding the carousel.
        lv.getRefreshableView().smoothScrollToPosition(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns true only when the shared player exists and is playing and the listnews2 row at
     * current_yp_bofang has the audio id the player reports as current. onActivityResult uses it
     * to decide whether that row keeps its pause icon.
     */
    public boolean playingThisAudio() {
        if (MainNewActivity.player != null && MainNewActivity.player.isPlaying()) {
            if (listnews2 != null && listnews2.size() > 0) {
                if (current_yp_bofang > 0 && current_yp_bofang < listnews2.size()) {
                    if (listnews2.get(current_yp_bofang).getAudioId().equals(MainNewActivity.player.curAudioId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads index from the arguments and keeps the activity as both context fields.
     * getKuaixunListdata runs here so localList already holds the flash placeholder when
     * onCreateView first fills listnews2.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments(); // 获得保存的数据
        index = arg.getInt("index");
        mContext = getActivity();
        mActivity = getActivity();
        getKuaixunListdata();
    }

    /**
     * Parses the cached flash JSON and appends models to kuaixuns. Only a reply whose "code"
     * equals "1000000" is read, and each field is copied only if present, so a missing key leaves
     * that model field unset. A parse error stops the loop at the failing item while earlier items
     * stay added.
     */
    private void jsonkuaixun(String json) {
        try {
            if (!IntentUtil.isEmpty(json)) {
                JSONObject jsonObj = new JSONObject(json);
                if (jsonObj.has("code") && "1000000".equals(jsonObj.getString("code"))) {
                    if (jsonObj.has("list")) {
                        JSONArray arr = jsonObj.getJSONArray("list");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject item = arr.getJSONObject(i);
                            NewModel model = new NewModel();
                            if (item.has("id")) {
                                model.setId(item.getString("id"));
                            }
                            if (item.has("title")) {
                                model.setTitle(item.getString("title"));
                            }
                            if (item.has("description")) {
                                // The item's description becomes the model's recommend_title.
                                model.setRecommend_title(item.getString("description"));
                            }
                            if (item.has("sendTime")) {
                                model.setSendtime(item.getString("sendTime"));
                            }
                            if (item.has("author")) {
                                model.setAuthor(item.getString("author"));
                            }
                            if (item.has("origin")) {
                                model.setOrigin(item.getString("origin"));
                            }
                            if (item.has("url")) {
                                model.setUrl(item.getString("url"));
                            }
                            // Only items 0 to 4 are kept although every item is parsed; a list of
                            // 8 adds 5 models.
                            if (i < 5) {
                                kuaixuns.add(model);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 获取快讯链表数据
    private void getKuaixunListdata() {
        // 从本地获取到的
        String channelnewsflashStr = CacheNewflashData.getData(mContext);
        // Parsing appends, so the old entries are dropped after new ones arrived. With 5 old and 5
        // new entries, size goes 5 to 10 and subList(0, 5).clear() leaves the 5 new ones. When the
        // cache yields nothing new, the old entries stay.
        int before = kuaixuns.size();
        jsonkuaixun(channelnewsflashStr);
        if (kuaixuns.size() > before) {
            kuaixuns.subList(0, before).clear();
        }
        // The placeholder is made only while localList is empty, so later calls never add a second
        // one and the same object keeps being re-inserted.
        if (kuaixuns.size() > 0 && localList.isEmpty()) {
            NewModel model = new NewModel();
            localList.add(model);
            if (localList.size() > 0) {
                {
                    // Marks the placeholder with the tag getItemViewType looks for, which turns it
                    // into the flash row type.
                    localList.get(0).setIs_show_recommend_title("lvjianlalvjian");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run several times for one fragment, so the check keeps a single
        // registration. onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        linhead = new LinearLayout(mContext);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        linhead.setOrientation(LinearLayout.VERTICAL);
        linhead.setLayoutParams(params);
        // A view already built is returned after detaching it from its old parent; a view cannot
        // have two parents, so adding it again without the removeView would throw.
        if (view != null) {
            final ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
            return view;
        }
        LayoutInflater lif = LayoutInflater.from(mContext);
        view = (LinearLayout) lif.inflate(R.layout.fragment_tui_jian_new, container, false);
        mFooterParent = lif.inflate(R.layout.item_footview_tuijian, null);
        lin_null = (LinearLayout) view.findViewById(R.id.lin_null);
        mFooter = mFooterParent.findViewById(R.id.mFooter);
        // The whole footer row, not only the inner mFooter, opens the search screen.
        mFooterParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入搜索界面
                if (mContext != null) {
                    UmengEventConstant.UmengClickLog(mContext, "main_search_entrance");
                    Intent it = new Intent();
                    it.setClass(mContext, SearchActivity.class);
                    startActivity(it);
                }
            }
        });
        lin_null.setVisibility(View.GONE);
        // Retry from the empty state. The mode is switched to PULL_FROM_START just for
        // setRefreshing so the refresh listener sees the start mode and reloads the first page,
        // then BOTH is restored so both pull directions work again.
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
        mFooter.setVisibility(View.GONE);
        lv = (PullToRefreshListView) view.findViewById(R.id.listview);
        // Header and footer are added before any setAdapter call; older ListView versions reject
        // addHeaderView and addFooterView once an adapter is set.
        lv.getRefreshableView().addHeaderView(linhead);
        lv.getRefreshableView().addFooterView(mFooterParent);
        // 新浪分享qq分享用到
        mAuthInfo = new AuthInfo(mContext, "YOUR_SINA_APP_KEY",
                "http://sns.whalecloud.com/sina2/callback",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(mActivity, mAuthInfo);
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        // Pull from start reloads the flash entries and the first page; pull from end reloads the
        // flash entries and requests older rows. Both paths end the spinner in their callbacks or
        // early returns.
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 刷新时间
                String label = "";
                if (mContext != null) {
                    label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                }
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    getKuaixunListdata();
                    UmengEventConstant.UmengClickLog(mContext, "main_new_pullrefresh");
                    getdata();
                } else if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    getKuaixunListdata();
                    getHistory();
                }
            }
        });
        // 最后一项是否显示出来
        lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        //如果app被加载的时候被异常退出了，那么重新回到主界面
        if (FragmentChannelAdapter.titles.size() == 0) {
            Intent intent = new Intent();
            intent.setClass(mContext, MainNewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            //从本地获取到的
            listnews.clear();
            imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
            // Cached list for the fixed key "9900100", the same key the first-page callback writes
            // its refresh time under.
            listnews = CacheNew.getList(mContext, "9900100");
            // minid comes from the whole cached list here, while later loads take it from the last
            // shown row.
            minid = UtilNewsListData.getminId(listnews);
            listnews2 = UtilNewsListData.getlistByRemoveTop(listnews);
            // The adapter is created here only when the cache had rows to show; otherwise setdata
            // creates it after the first load that has rows.
            if (listnews2.size() != 0) {
                if (listnews2.size() > 0) {
                    if (canInsertFlashRow) {
                        if (localList.size() > 0) {
                            listnews2.add(0, localList.get(0));
                            canInsertFlashRow = false;
                        }
                    }
                }
                adapter = new MyAdapter(mContext);
                lv.setAdapter(adapter);
            }
            // When the stored refresh time is older than Common.refreshtime milliseconds, a
            // refresh starts without the pull animation, which runs the refresh listener in its
            // current mode.
            if (!IntentUtil.isEmpty(CacheRefreshTime.getData(mContext, "9900100"))) {
                // 如果上次刷新时间距本次刷新的时间超过刷新间隔则自动刷新数据
                if (System.currentTimeMillis() - Long.parseLong(CacheRefreshTime.getData(mContext, "9900100")) > Common.refreshtime) {
                    lv.setRefreshing(false);
                }
            }
            // Builds the carousel from the cached list and removes the top items from listnews.
            setlisttopview();
        }
        // Stops inline playback once the playing row leaves the screen. With current_position 3
        // the row is ListView position 5; if the first visible position is 6 or the last is 4,
        // every playing player is closed, all is_playing flags go to "0", and the list redraws.
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滑动页面结束视频自动播放
                if ((current_position + 2 < lv.getRefreshableView().getFirstVisiblePosition() || current_position + 2 > lv.getRefreshableView().getLastVisiblePosition())) {
                    if (superVideoPlayers.size() > 0) {
                        for (int i = 0; i < superVideoPlayers.size(); i++) {
                            if (superVideoPlayers.get(i).isPlaying()) {
                                superVideoPlayers.get(i).close();
                                for (int k = 0; k < listnews2.size(); k++) {
                                    listnews2.get(k).setIs_playing("0");
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
        // Order: start the rotation thread, ask the server for follow states of the column rows
        // already shown, then request the first page. Each runs even when the cache was empty.
        startscrolltext();
        setFollowState();
        getdata();
        return view;
    }

    // 处理EventBus消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object model) {
        if (model != null) {
            String order = model.toString();
            if (order.equals("Setting_FontSize")) {
                // 收到字号调整通知后刷新列表
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (order.equals("fragment_main_news_onclick")) {
                // Only the fragment currently shown reacts, and not while a refresh is running. It
                // scrolls up and forces a first-page reload with the same mode switch as the
                // empty-view click.
                if (isVisable) {
                    // 点击底部菜单栏新闻菜单按钮刷新
                    if (lv != null && !lv.isRefreshing()) {
                        IntentUtil.scrollToListviewTop(lv);
                        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        lv.setRefreshing();
                        lv.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
            } else if (order.equals("specialActivity_finish")) {
                // 专题页关闭后刷新列表
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Shows the list when listnews2 has rows, otherwise lin_null. The flash row is inserted at
     * position 0 at most once per canInsertFlashRow cycle, and then follow states are requested.
     */
    private void setdata() {
        if (listnews2.size() > 0) {
            lv.setVisibility(View.VISIBLE);
            lin_null.setVisibility(View.GONE);
            if (adapter != null) {
                if (listnews2.size() > 0) {
                    if (canInsertFlashRow) {
                        if (localList.size() > 0) {
                            listnews2.add(0, localList.get(0));
                            canInsertFlashRow = false;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                if (listnews2.size() > 0) {
                    if (canInsertFlashRow) {
                        if (localList.size() > 0) {
                            listnews2.add(0, localList.get(0));
                            canInsertFlashRow = false;
                        }
                    }
                }
                adapter = new MyAdapter(mContext);
                lv.setAdapter(adapter);
            }
            // Asks again for follow states so column rows just loaded get their follow buttons
            // drawn correctly.
            setFollowState();
        } else {
            lv.setVisibility(View.GONE);
            lin_null.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used only by the throttled path of getDataFromNetWork. It ends the spinner and shows
     * lin_null when nothing is loaded and the app is offline, else the list. It was created on the
     * main thread, so handleMessage runs there even though the message comes from a worker thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            lv.onRefreshComplete();
            super.handleMessage(msg);
            if (listnews.size() == 0 && !CNApplication.isOnline) {
                lv.setVisibility(View.GONE);
                lin_null.setVisibility(View.VISIBLE);
            } else {
                lv.setVisibility(View.VISIBLE);
                lin_null.setVisibility(View.GONE);
            }
        }
    };

    private View myViewpager = null;
    private List<NewModel> toplist = new ArrayList<>();

    // 设置顶部切换的view
    private void setlisttopview() {
        // Takes the top items from listnews and reports their ids in one comma-joined string with
        // type "1", e.g. ids 12 and 15 give "12,15". One log event is sent per non-empty id. Any
        // exception is swallowed, which can leave the header empty or only partly built.
        try {
            toplist.clear();
            toplist = UtilNewsListData.getTop(listnews);
            String ids = "";
            for (int i = 0; i < toplist.size(); i++) {
                if (!IntentUtil.isEmpty(toplist.get(i).getId())) {
                    if (IntentUtil.isEmpty(ids)) {
                        ids = toplist.get(i).getId();
                    } else {
                        ids += "," + toplist.get(i).getId();
                    }
                    UmengEventConstant.UmengClickLog(mContext, "ADView_recommed");
                }
            }
            if (!IntentUtil.isEmpty(ids)) {
                newClickAdNumThread numthread = new newClickAdNumThread();
                numthread.GetClickAd(mActivity, ids, "1");
            }
            // The old carousel goes away first, so an empty toplist leaves no header content.
            linhead.removeAllViews();
            if (toplist.size() > 0) {
                // Top items leave listnews so they appear only in the carousel; listnews2 was
                // built separately without them.
                listnews.removeAll(toplist);
                if (myInflater == null) {
                    myInflater = LayoutInflater.from(mContext);
                }
                myViewpager = myInflater.inflate(R.layout.view_news_list_top_viewpager, null);
                MyGallery myGallery = (MyGallery) myViewpager.findViewById(R.id.adgallery);
                // 防止出现加载图片时候图片过大全屏的情况发生
                RelativeLayout mgl = (RelativeLayout) myViewpager.findViewById(R.id.llayout);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                // Carousel height is a fixed 35:75 share of the screen width; a 1080 px wide
                // screen gives 1080 * 35 / 75 = 504 px.
                params.height = CNApplication.mScreenWidth * 35 / 75;
                mgl.setLayoutParams(params);
                LinearLayout layout = (LinearLayout) myViewpager.findViewById(R.id.ovalLayout);
                myGallery.start(mContext, toplist, imageLoader, 5000, layout, R.drawable.dot_focused,
                        R.drawable.dot_normal, "1");
                myGallery.setMyOnItemClickListener(new MyGallery.MyOnItemClickListener() {
                    @Override
                    public void onItemClick(int old_index) {
                        UmengEventConstant.UmengClickLog(mContext, "ChannelNew_scan");
                        UmengEventConstant.UmengClickLog(mContext, "main_tuijian_topCarousel");
                        // Ads report a click with type "2" for the item id and open a web view
                        // built from the item's url, title and first thumbnail; other items open
                        // the screen chosen by their pub_type.
                        if (!IntentUtil.isEmpty(toplist.get(old_index).getIsAd())) {
                            newClickAdNumThread numthread = new newClickAdNumThread();
                            numthread.GetClickAd(mActivity, toplist.get(old_index).getId(), "2");
                            UmengEventConstant.UmengClickLog(mContext, "ADClick_recommend");
                            Intent content_url = MyWebView.getIntent(mActivity, toplist.get(old_index).getUrl(),
                                    toplist.get(old_index).getTitle(), toplist.get(old_index).getThumblist().get(0),
                                    "1");
                            startActivity(content_url);
                        } else {
                            // 跳转到activity
                            NewStartActivityUtil.turnActivity(mActivity, toplist.get(old_index).getPub_type(),
                                    toplist.get(old_index).getId());
                        }
                    }
                });
                linhead.addView(myViewpager);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 113 comes from the audio screens opened by the audio row. On result 123 the
        // play icons are synced with the shared player: if the player still plays the audio of
        // current_yp_bofang, only that row gets isp "1", otherwise that row alone is reset to "0".
        switch (requestCode) {
            case 113:
                if (resultCode == 123) {
                    if (playingThisAudio()) {
                        for (int i = 0; i < listnews2.size(); i++) {
                            if (current_yp_bofang != i) {
                                listnews2.get(i).setIsp("0");
                            } else {
                                listnews2.get(i).setIsp("1");
                            }
                        }
                    } else {
                        listnews2.get(current_yp_bofang).setIsp("0");
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refreshData() {
        // Acts only when index is above 1. It reloads listnews from the cache by the channel id at
        // index, may re-insert the flash row into listnews2, and redraws; listnews2 is not rebuilt
        // from the reloaded list.
        if (index > 1) {
            listnews = CacheNew.getList(mContext, FragmentChannelAdapter.titles.get(index).getId());
            if (listnews2.size() > 0) {
                if (canInsertFlashRow) {
                    if (localList.size() > 0) {
                        listnews2.add(0, localList.get(0));
                        canInsertFlashRow = false;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    //关注专栏
    public void followColumn(String followId, final boolean isFollow, final int position) {
        // A guest is sent to LoginActivity with mustLogin set and nothing is requested.
        if (CNApplication.userModel == null) {
            Intent it = new Intent();
            it.setClass(mContext, LoginActivity.class);
            it.putExtra("mustLogin", true);
            startActivity(it);
            return;
        }
        // status "0" asks to unfollow a followed column and "1" asks to follow; "3" is passed the
        // same way setFollowState does.
        String status = isFollow ? "0" : "1";
        // The click handlers flip the button and the row's flag right after this call, before the
        // reply. On a code starting with "1" the reply's value sets the flag; on failure the flag
        // is put back to isFollow, the value from before the click, and the list redraws. A reply
        // without that code only shows its message and leaves the flipped flag.
        new PostApiFollowTask(mActivity, CacheSessionId.getData(mContext),
                CNApplication.getUserID(),
                followId, "3", status, "1", new ThreadBackListener<CodeMsg>() {
            @Override
            public void success(CodeMsg r) {
                if (r != null && r.getCode().startsWith("1")) {
                    if (r.getValue().equals("0")) {
                        Toast.makeText(mContext, "取消成功！", Toast.LENGTH_SHORT).show();
                        listnews2.get(position).setFollow(false);
                    } else {
                        Toast.makeText(mContext, "关注成功！", Toast.LENGTH_SHORT).show();
                        listnews2.get(position).setFollow(true);
                    }
                } else {
                    if (r != null) {
                        Toast.makeText(mContext, r.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void failure(int errCode, String errMsg) {
                listnews2.get(position).setFollow(isFollow);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setFollowState() {
        if (CNApplication.userModel == null) {
            return;
        }
        // Only rows with a non-empty category_id are column rows, the same test getItemViewType
        // uses. Their ids are sent in one request with type "3".
        List<String> list = new ArrayList<>();
        for (int i = 0; i < listnews2.size(); i++) {
            if (listnews2.get(i).getCategory_id() != null && listnews2.get(i).getCategory_id().length() > 0) {
                list.add(listnews2.get(i).getId());
            }
        }
        // No request is made when no column row is shown.
        if (list.size() > 0) {
            new PostApiIsFollowTask(mActivity, CNApplication.getUserID(), list, "3", new ThreadBackListener<Map<String, Boolean>>() {
                @Override
                public void success(final Map<String, Boolean> r) {
                    if (r != null && r.size() > 0) {
                        for (int i = 0; i < listnews2.size(); i++) {
                            if (listnews2.get(i).getCategory_id() != null && listnews2.get(i).getCategory_id().length() > 0) {
                                // Each column row's id is looked up in the reply; an id missing
                                // from it leaves that row's flag as it was.
                                Boolean state = r.get(listnews2.get(i).getId());
                                if (state != null) {
                                    listnews2.get(i).setFollow(state);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void failure(int errCode, String errMsg) {
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the shared set makes images fade in again next time. Clearing rotating ends the
        // rotation thread after its current sleep.
        AnimateFirstDisplayListener.displayedImages.clear();
        if (rotating) {
            rotating = false;
        }
        EventBus.getDefault().unregister(this);
        if (wb != null) {
            wb.destroy();
        }
        super.onDestroy();
    }

    public void getdata() {
        // Every first-page load goes through getDataFromNetWork, which throttles it per channel.
        getDataFromNetWork();
    }

    public void setFootView() {
        // Shows the inner footer; the shown code never hides it again.
        if (mFooter != null) {
            mFooter.setVisibility(View.VISIBLE);
        }
    }

    public void getHistory() {
        // Older rows are always appended through getDataFromNetWork_gethistory.
        getDataFromNetWork_gethistory();
    }

    private void getDataFromNetWork() {
        // 距上次刷新超过10秒才从网络加载数据
        long lastRefreshTime = 0;
        try {
            lastRefreshTime = CacheChannelRefreashTime.getData(mContext,
                    "PD_" + FragmentChannelAdapter.titles.get(index).getId());
        } catch (Exception e) {
        }

        // The throttle key is "PD_" plus the channel id, written by the success callback. A pull 4
        // s after the last load sends nothing; a worker thread waits 1 s and posts to handler,
        // which ends the spinner.
        if (System.currentTimeMillis() - lastRefreshTime > 10 * 1000) {
            if (FragmentChannelAdapter.titles.size() == 0) {
                return;
            }
            // First-page request for the channel at index, with empty cursor and the stored etag.
            // Callbacks touch views and lists, so they are expected on the main thread.
            new GetTuiJianListThread().GetNewsList(mActivity, new ThreadBackListener<NewFragmentModel>() {
                @Override
                public void success(NewFragmentModel r) {
                    // The list or lin_null is chosen before the reply is examined, from what was
                    // loaded before plus the online flag.
                    if (listnews.size() == 0 && !CNApplication.isOnline) {
                        lv.setVisibility(View.GONE);
                        lin_null.setVisibility(View.VISIBLE);
                    } else {
                        lv.setVisibility(View.VISIBLE);
                        lin_null.setVisibility(View.GONE);
                    }
                    try {
                        // 保存: 开始刷新的时间
                        CacheRefreshTime.saveData(mContext, String.valueOf(System.currentTimeMillis()), "9900100");
                    } catch (Exception e1) {
                    }
                    lv.onRefreshComplete();
                    // 更新当前API服务器的时间
                    if (r != null && r.getCurrentTime() != null && r.getCurrentTime().length() > 0) {
                        if (r.getList().size() > 0) {
                            // Server time is only taken from a reply that also carries rows.
                            CNApplication.setCurrentServiceTime(r.getCurrentTime());
                        }
                    }
                    // Written even when the reply has no rows, so any answered request starts the
                    // 10 s throttle.
                    CacheChannelRefreashTime.saveData(mContext, System.currentTimeMillis(),
                            "PD_" + FragmentChannelAdapter.titles.get(index).getId());
                    // A non-empty reply replaces both lists. listnews2 loses the top items, minid
                    // becomes the id of its last row, setlisttopview moves the top items from
                    // listnews into the carousel, and canInsertFlashRow is reset so setdata below
                    // puts the flash row back at index 0.
                    if (r.getList().size() > 0) {
                        // Whole seconds fit in an int and are compared with hispulltime and the
                        // "a17" config value, default 30.
                        int nowTime = (int) (System.currentTimeMillis() / 1000);
                        int pulltime = CNApplication.getValueFromAppConfig("a17", 30);
                        if (nowTime - hispulltime > pulltime) {
                            hispulltime = nowTime;
                        }
                        listnews.clear();
                        listnews = r.getList();
                        listnews2 = UtilNewsListData.getlistByRemoveTop(r.getList());
                        if (listnews2.size() > 0) {
                            minid = listnews2.get(listnews2.size() - 1).getId();
                        }
                        setlisttopview();
                        etag = r.getEtag();
                        canInsertFlashRow = true;
                        EventBus.getDefault().post("tuijianData_success");
                    } else {
                        // An empty reply leaves the lists as they were; "3003102" shows the footer
                        // and any other code shows the reply's message.
                        if (r.getCode() != null && r.getCode().equals("3003102")) {
                            setFootView();
                        } else {
                            if (r != null) {
                                CodeToast.showToast(mContext, r.getMsg());
                            }
                        }
                    }
                    // Runs for empty replies too, so the old rows are redrawn and lin_null appears
                    // only when listnews2 holds nothing.
                    setdata();
                }

                @Override
                public void failure(int errCode, String errMsg) {
                    // A failed request only stops the spinner; lists, etag and throttle time stay
                    // unchanged.
                    lv.onRefreshComplete();
                }
            }, FragmentChannelAdapter.titles.get(index).getId(), "40", "id", "desc", "", etag,
                    CNApplication.getUserID());
        } else {
            // No request in the throttle window, but the spinner started by the pull still has to
            // stop; the 1 s sleep runs off the main thread and the handler ends it there.
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(1000);// 线程暂停1秒，单位毫秒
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
        // History needs a cursor from loaded rows, so an empty listnews ends the spinner at once
        // without a request.
        if (listnews.size() == 0) {
            lv.onRefreshComplete(); // 上拉刷新数据量为0时，不用再次访问返回空数据
            return;
        }
        // History request: cursor minid, empty etag, and no throttle, unlike the first page.
        new GetTuiJianListThread().GetNewsList(mActivity, new ThreadBackListener<NewFragmentModel>() {
            @Override
            public void success(NewFragmentModel r) {
                lv.onRefreshComplete();
                // 更新当前API服务器的时间
                if (r != null && r.getCurrentTime() != null && r.getCurrentTime().length() > 0) {
                    // Server time is taken even from a reply without rows.
                    CNApplication.setCurrentServiceTime(r.getCurrentTime());
                }
                if (r.getList().size() > 0) {
                    // Rows equal to returned ones, as NewModel.equals decides, are removed first
                    // so a repeated item moves to the end instead of showing twice. With 40 rows
                    // shown and 20 new ones returned, the list grows to 60 and minid becomes the
                    // id of row 60.
                    listnews2.removeAll(r.getList());
                    listnews2.addAll(UtilNewsListData.getlistByRemoveTop(r.getList()));
                    minid = listnews2.get(listnews2.size() - 1).getId();
                    listnews.addAll(r.getList());
                    etag = r.getEtag();
                    // Appended pages must not get the flash row, which belongs only at index 0 of
                    // a fresh list.
                    canInsertFlashRow = false;
                    setdata();
                } else {
                    // No rows: "3003102" shows the footer, other codes show the reply's message.
                    if (r.getCode() != null && r.getCode().equals("3003102")) {
                        setFootView();
                    } else {
                        if (r != null) {
                            CodeToast.showToast(mContext, r.getMsg());
                        }
                    }
                }
            }

            @Override
            public void failure(int errCode, String errMsg) {
                lv.onRefreshComplete();
            }
        }, FragmentChannelAdapter.titles.get(index).getId(), "20", "id", "desc", minid, "",
                CNApplication.getUserID());
    }

    /**
     * Draws listnews2 as ten possible row layouts chosen by getItemViewType, with one holder class
     * per layout kept in the row view's tag. Click handlers capture the position and read
     * listnews2 at click time.
     */
    public class MyAdapter extends BaseAdapter {
        /**
         * Overwritten at the start of every getView call.
         */
        private LayoutInflater myInflater = null;
        private Context mContext;

        // 快讯数据更新
        public void updataView(int index, PullToRefreshListView lv) {
            // 得到第一个可显示控件的位置，
            int visiblePosition = lv.getRefreshableView().getFirstVisiblePosition();
            // Redraws the flash row only when index is on screen. The child at index - first
            // visible + 2 is expected to be that row's view; its text view advances and shows the
            // next title. With number at 6 and 5 entries, number becomes 7 and kuaixuns[7 % 5] =
            // kuaixuns[2] is shown.
            int lastVisiblePosition = lv.getRefreshableView().getLastVisiblePosition();
            // 只有在可看见的项中才更新
            if (index >= visiblePosition && index <= lastVisiblePosition) {
                // 得到要更新的item的view
                View view = lv.getRefreshableView().getChildAt(index - visiblePosition + 2);
                // 从view中取得holder
                ViewHolder3 viewHolder3 = (ViewHolder3) view.getTag();
                if (viewHolder3.vertical_scroll_txt != null) {
                    viewHolder3.vertical_scroll_txt.next();
                    number++;
                    viewHolder3.vertical_scroll_txt.setText(
                            kuaixuns.get(number % kuaixuns.size()).getTitle());
                }
            }

        }

        /**
         * Leaves mContext null; getView then inflates from a null context, so only the Context
         * constructor is used by the fragment.
         */
        public MyAdapter() {
            super();
        }

        public MyAdapter(Context context) {
            super();
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // The flash placeholder, when inserted, counts as a row.
            return listnews2.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the model; callers read listnews2 directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // 设置listview不同的item类型
        @Override
        public int getViewTypeCount() {
            // Must stay above the largest id returned by getItemViewType, which is 9.
            return 11;
        }

        @Override
        public int getItemViewType(int position) {
            // Tests run in order and the first match wins. A row with vediointr "1" and pub_type
            // "16" is a video row; a column row with style "2" is TUJIANGZHUANLANTWOTYPE; a column
            // row with any style other than 1 to 4 falls back to TUJIANTYPE like plain news.
            if ("1".equals(listnews2.get(position).getVediointr())) {
                return SUPERVIDEOTYPE;
            } else if ("lvjianlalvjian".equals(listnews2.get(position).getIs_show_recommend_title())) {
                return LVJIANS;
            } else if ("16".equals(listnews2.get(position).getPub_type())) {
                return YINPINTYPE;
            } else if (listnews2.get(position).getSpecialLists() != null && listnews2.get(position).getSpecialLists().size() > 0) {
                return TUJIANZHUANTITYPE;
            } else if (listnews2.get(position).getCategory_id() != null && listnews2.get(position).getCategory_id().length() > 0) {
                if (listnews2.get(position).getStyle().equals("1")) {
                    return TUJIANGZHUANLANTYPE;
                } else if (listnews2.get(position).getStyle().equals("2")) {
                    return TUJIANGZHUANLANTWOTYPE;
                } else if (listnews2.get(position).getStyle().equals("3")) {
                    return TUJIANGUSERTYPE;
                } else if (listnews2.get(position).getStyle().equals("4")) {//卡片式专栏
                    return TUJIANGZHUANLANCARDTYPE;
                } else {
                    return TUJIANTYPE;
                }
            } else {
                return TUJIANTYPE;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            myInflater = LayoutInflater.from(mContext);
            ViewHolder holder = null;
            ViewHolder4 holder4 = null;
            ViewHolder3 holder3 = null;
            ViewHolder5 holder5 = null;
            ViewHolder6 holder6 = null;
            ViewHolder2 holder2 = null;
            ViewHolder7 holder7 = null;
            ViewHolder8 holder8 = null;
            ViewHolder9 holder9 = null;
            int type = getItemViewType(position);
            if (convertView == null) {
                if (type == TUJIANTYPE) {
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
                    holder.linsmallimg = (LinearLayout) convertView.findViewById(R.id.linsmallimg);
                    holder.guanggao_biao = (LinearLayout) convertView.findViewById(R.id.guanggao_biao);
                    holder.gg_txt = (TextView) convertView.findViewById(R.id.gg_txt);
                    convertView.setTag(holder);
                } else if (type == LVJIANS) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.newsflash_item, null);
                    holder3 = new ViewHolder3();
                    holder3.vertical_scroll_txt = (AutoVerticalScrollTextView) convertView.findViewById(R.id.vertical_scroll_txt);
                    convertView.setTag(holder3);
                } else if (type == TUJIANZHUANTITYPE) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.tuijian_zhuanti_item, null);
                    holder5 = new ViewHolder5();
                    holder5.recyclerView = (RecyclerView) convertView.findViewById(R.id.id_recyclerview_horizontal);
                    holder5.zhuanti_title = (TextView) convertView.findViewById(R.id.zhuanti_title);
                    convertView.setTag(holder5);
                } else if (type == TUJIANGZHUANLANTYPE) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.tuijian_zhuanti_item2, null);
                    holder6 = new ViewHolder6();
                    holder6.recyclerView = (RecyclerView) convertView.findViewById(R.id.id_recyclerview_horizontal);
                    holder6.zhuanti_title = (TextView) convertView.findViewById(R.id.zhuanti_title);
                    holder6.btn_care = (Button) convertView.findViewById(R.id.btn_care);
                    holder6.layoutTitle = (LinearLayout) convertView.findViewById(R.id.layoutTitle);
                    convertView.setTag(holder6);
                } else if (type == TUJIANGZHUANLANTWOTYPE) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.tuijian_zhuanti_item2, null);
                    holder7 = new ViewHolder7();
                    holder7.recyclerView = (RecyclerView) convertView.findViewById(R.id.id_recyclerview_horizontal);
                    holder7.zhuanti_title = (TextView) convertView.findViewById(R.id.zhuanti_title);
                    holder7.btn_care = (Button) convertView.findViewById(R.id.btn_care);
                    holder7.layoutTitle = (LinearLayout) convertView.findViewById(R.id.layoutTitle);
                    convertView.setTag(holder7);
                } else if (type == TUJIANGUSERTYPE) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.tuijian_zhuanti_item2, null);
                    holder8 = new ViewHolder8();
                    holder8.recyclerView = (RecyclerView) convertView.findViewById(R.id.id_recyclerview_horizontal);
                    holder8.zhuanti_title = (TextView) convertView.findViewById(R.id.zhuanti_title);
                    holder8.btn_care = (Button) convertView.findViewById(R.id.btn_care);
                    holder8.layoutTitle = (LinearLayout) convertView.findViewById(R.id.layoutTitle);
                    convertView.setTag(holder8);
                } else if (type == TUJIANGZHUANLANCARDTYPE) {//填充卡片式专栏
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.tuijian_zhuanti_item2_card, null);
                    holder9 = new ViewHolder9();
                    holder9.swipeView = (SwipeFlingAdapterView) convertView.findViewById(R.id.swipe_view);
                    holder9.zhuanti_title = (TextView) convertView.findViewById(R.id.zhuanti_title);
                    holder9.btn_care = (Button) convertView.findViewById(R.id.btn_care);
                    holder9.layoutTitle = (LinearLayout) convertView.findViewById(R.id.layoutTitle);
                    convertView.setTag(holder9);
                } else if (type == YINPINTYPE) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.yinpingad_item, null);
                    holder4 = new ViewHolder4();
                    holder4.txttitle = (TextView) convertView.findViewById(R.id.txttitle);
                    holder4.txtdec = (TextView) convertView.findViewById(R.id.txtdec);
                    holder4.btnpresentation = (ImageView) convertView.findViewById(R.id.btnpresentation);
                    holder4.txt_tag = (TextView) convertView.findViewById(R.id.txt_tag);
                    holder4.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
                    holder4.layplay = (LinearLayout) convertView.findViewById(R.id.layplay);
                    holder4.btnplay = (ImageView) convertView.findViewById(R.id.btnplay);
                    convertView.setTag(holder4);
                } else {
                    // Video layout, the branch for SUPERVIDEOTYPE. Each inflated player is added
                    // to superVideoPlayers so it can be closed later from outside the adapter.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.video_item_layout, null);
                    holder2 = new ViewHolder2();
                    holder2.video_bg_pic = (ImageView) convertView.findViewById(R.id.video_bg_pic);
                    holder2.video_layout = (RelativeLayout) convertView.findViewById(R.id.video_layout);
                    holder2.framevideo = (FrameLayout) convertView.findViewById(R.id.framevideo);
                    holder2.bofang = (ImageView) convertView.findViewById(R.id.bofang);
                    holder2.mSuperVideoPlayer = (SuperVideoPlayer) convertView.findViewById(R.id.video_player_item);
                    superVideoPlayers.add(holder2.mSuperVideoPlayer);
                    holder2.play_btn = (ImageView) convertView.findViewById(R.id.play_btn);
                    holder2.video_title = (TextView) convertView.findViewById(R.id.video_title);
                    holder2.video_rl = (RelativeLayout) convertView.findViewById(R.id.video_rl);
                    holder2.fabushijian = (TextView) convertView.findViewById(R.id.send_time);
                    holder2.video_leibie = (TextView) convertView.findViewById(R.id.video_leibie);
                    holder2.video_shoucan = (ImageView) convertView.findViewById(R.id.video_shoucan);
                    holder2.video_share = (ImageView) convertView.findViewById(R.id.video_share);
                    convertView.setTag(holder2);
                }
            } else {
                if (type == TUJIANTYPE) {
                    holder = (ViewHolder) convertView.getTag();
                } else if (type == YINPINTYPE) {
                    holder4 = (ViewHolder4) convertView.getTag();
                } else if (type == LVJIANS) {
                    holder3 = (ViewHolder3) convertView.getTag();
                } else if (type == TUJIANZHUANTITYPE) {
                    holder5 = (ViewHolder5) convertView.getTag();
                } else if (type == TUJIANGZHUANLANTYPE) {
                    holder6 = (ViewHolder6) convertView.getTag();
                } else if (type == TUJIANGZHUANLANTWOTYPE) {
                    holder7 = (ViewHolder7) convertView.getTag();
                } else if (type == TUJIANGUSERTYPE) {
                    holder8 = (ViewHolder8) convertView.getTag();
                } else if (type == TUJIANGZHUANLANCARDTYPE) {
                    holder9 = (ViewHolder9) convertView.getTag();
                } else {
                    holder2 = (ViewHolder2) convertView.getTag();
                }
            }
            // 绑定数据
            if (type == TUJIANTYPE) {
                // Recycled row views still show the previous row's images, so every image is
                // hidden and cleared before the branches below show the right one.
                holder.imgbig.setVisibility(View.GONE);
                holder.linsmallimg.setVisibility(View.GONE);
                holder.imgright.setVisibility(View.GONE);
                holder.imgbig.setImageBitmap(null);
                holder.imgright.setImageBitmap(null);
                holder.imgsmall1.setImageBitmap(null);
                holder.imgsmall2.setImageBitmap(null);
                holder.imgsmall3.setImageBitmap(null);
                // Rows recorded in the read history get a grey title, others black.
                if (CacheScanHis.isexist(mContext, listnews2.get(position).getId())) {
                    holder.txttitle.setTextColor(Color.parseColor("#888888"));
                } else {
                    holder.txttitle.setTextColor(Color.parseColor("#000000"));
                }
                if (listnews2.get(position).getIsVideo() != null && listnews2.get(position).getIsVideo().equals("1")) {
                    holder.imgvideostate.setVisibility(View.VISIBLE);
                } else {
                    holder.imgvideostate.setVisibility(View.GONE);
                }
                holder.txttitle.setText(listnews2.get(position).getTitle());
                holder.guanggao_biao.setVisibility(View.GONE);
                String imgMode = CacheSetImgMode.getData(mContext);
                // isMoreThumb "0" with an ad flag shows one big image, "0" without it one
                // right-hand image, and "1" three small images. Each image falls back to an empty
                // URL when the thumb list is short; with 2 thumbs, the third small image gets "".
                if (listnews2.get(position).getIsMoreThumb().equals("0") && !IntentUtil.isEmpty(listnews2.get(position).getIsAd())) {
                    imageLoader.getInstance().displayImage(
                            Common.getimgurlByimgmode(listnews2.get(position).getThumblist().size() > 0 ? listnews2.get(position).getThumblist().get(0) : "", imgMode),
                            holder.imgbig, CNApplication.options);
                    holder.imgbig.setVisibility(View.VISIBLE);
                    // The ad mark shows only when isAdtrue is "1", and then the time is hidden;
                    // otherwise mark text, if any, goes into gg_txt, the mark stays hidden and the
                    // time shows.
                    if (!IntentUtil.isEmpty(listnews2.get(position).getIsAd()) && !IntentUtil.isEmpty(listnews2.get(position).getIsAdtrue()) && "1".equals(listnews2.get(position).getIsAdtrue())) {
                        holder.guanggao_biao.setVisibility(View.VISIBLE);
                        holder.txt_time.setVisibility(View.GONE);
                    } else {
                        if (!IntentUtil.isEmpty(listnews2.get(position).getMark())) {
                            holder.gg_txt.setText(listnews2.get(position).getMark());
                        }
                        holder.guanggao_biao.setVisibility(View.GONE);
                        holder.txt_time.setVisibility(View.VISIBLE);
                    }

                } else if (listnews2.get(position).getIsMoreThumb().equals("0")) {
                    imageLoader.getInstance().displayImage(
                            Common.getimgurlByimgmode(listnews2.get(position).getThumblist().size() > 0 ? listnews2.get(position).getThumblist().get(0) : "", imgMode),
                            holder.imgright, CNApplication.options);
                    holder.imgright.setVisibility(View.VISIBLE);
                    holder.txt_time.setVisibility(View.VISIBLE);
                } else if (listnews2.get(position).getIsMoreThumb().equals("1")) {
                    imageLoader.getInstance().displayImage(
                            Common.getimgurlByimgmode(listnews2.get(position).getThumblist().size() > 0 ? listnews2.get(position).getThumblist().get(0) : "", imgMode),
                            holder.imgsmall1, CNApplication.options);
                    imageLoader.getInstance().displayImage(
                            Common.getimgurlByimgmode(listnews2.get(position).getThumblist().size() > 1 ? listnews2.get(position).getThumblist().get(1) : "", imgMode),
                            holder.imgsmall2, CNApplication.options);
                    imageLoader.getInstance().displayImage(
                            Common.getimgurlByimgmode(listnews2.get(position).getThumblist().size() > 2 ? listnews2.get(position).getThumblist().get(2) : "", imgMode),
                            holder.imgsmall3, CNApplication.options);
                    holder.linsmallimg.setVisibility(View.VISIBLE);
                    holder.txt_time.setVisibility(View.VISIBLE);
                }
                // sendtime is in seconds and three zeros turn it into milliseconds as text, e.g.
                // "123" becomes "123000".
                String sendtime = listnews2.get(position).getSendtime() + "000";
                holder.txt_time.setText(DateOpt.friendly_time2(sendtime));

                if (listnews2.get(position).getChannel() != null && listnews2.get(position).getChannel().length() > 0) {
                    holder.txt_tag.setText(listnews2.get(position).getChannel());
                    holder.txt_tag.setVisibility(View.VISIBLE);
                } else {
                    holder.txt_tag.setText("");
                    holder.txt_tag.setVisibility(View.GONE);
                }
                setPubTypeState(listnews2.get(position), holder.txt_pubtype);
                // A count of "0" or an empty count hides the label; otherwise it shows the count
                // followed by the comment suffix.
                if (listnews2.get(position).getComment_count().equals("0") || listnews2.get(position).getComment_count().length() == 0) {
                    holder.txt_commentnum.setText("");
                    holder.txt_commentnum.setVisibility(View.GONE);
                } else {
                    holder.txt_commentnum.setText(listnews2.get(position).getComment_count() + "评");
                    holder.txt_commentnum.setVisibility(View.VISIBLE);
                }
                // The title turns grey at once; startActivtiyToDetail records the id so later
                // redraws keep it grey.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengEventConstant.UmengClickLog(mContext, "ChannelNew_scan");
                        startActivtiyToDetail(listnews2.get(position));
                        TextView txttitle = (TextView) v.findViewById(R.id.txttitle);
                        if (txttitle != null) {
                            txttitle.setTextColor(Color.parseColor("#888888"));
                        }
                    }
                });
            } else if (type == LVJIANS) {
                // kuaixuns.size() is the divisor here. The flash row only exists when
                // getKuaixunListdata found at least one entry, and kuaixuns is never emptied, so it
                // stays non-zero.
                holder3.vertical_scroll_txt.setText(kuaixuns.get(number % kuaixuns.size()).getTitle());
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        EventBus.getDefault().post("tiaozhuangdaokuaixun");
                        UmengEventConstant.UmengClickLog(mContext, "flashNewsCarouselclick");
                    }
                });
            } else if (type == YINPINTYPE) {
                // Paid audio gets two leading spaces and the image span covers index 0 to 1, so
                // the icon replaces the first space and the second separates it from the title.
                if ("1".equals(listnews2.get(position).getIsPay())) {
                    SpannableString span = new SpannableString("  " + listnews2.get(position).getTitle());
                    Drawable d = getResources().getDrawable(R.drawable.video_zhuanxiang_icon);
                    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                    CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(d);
                    span.setSpan(imageSpan, 0, 1, 1);
                    holder4.txttitle.setText(span);
                } else {
                    holder4.txttitle.setText(listnews2.get(position).getTitle());
                }
                if (CacheScanHis.isexist(mContext, listnews2.get(position).getId())) {
                    holder4.txttitle.setTextColor(Color.parseColor("#888888"));
                } else {
                    holder4.txttitle.setTextColor(Color.parseColor("#000000"));
                }
                if ("1".equals(listnews2.get(position).getHasContent())) {
                    holder4.btnpresentation.setVisibility(View.VISIBLE);
                } else {
                    holder4.btnpresentation.setVisibility(View.GONE);
                }

                holder4.txtdec.setText(listnews2.get(position).getRecommend_title());
                String sendtime = listnews2.get(position).getSendtime() + "000";
                holder4.txt_time.setText(DateOpt.friendly_time2(sendtime));
                if (listnews2.get(position).getChannel() != null && listnews2.get(position).getChannel().length() > 0) {
                    holder4.txt_tag.setText(listnews2.get(position).getChannel());
                    holder4.txt_tag.setVisibility(View.VISIBLE);
                } else {
                    holder4.txt_tag.setText("");
                    holder4.txt_tag.setVisibility(View.GONE);
                }
                // The play icon follows the row's isp flag, set by the play clicks and
                // onActivityResult.
                if ("1".equals(listnews2.get(position).getIsp())) {
                    holder4.btnplay.setImageResource(R.drawable.icon_presen_pause);
                } else {
                    holder4.btnplay.setImageResource(R.drawable.icon_presen_play);
                }
                holder4.btnpresentation.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View arg0) {
                        // The audio detail screen needs the shared player; without it the click
                        // does nothing.
                        if (MainNewActivity.player == null) {
                            return;
                        }
                        Intent it = new Intent();
                        // current_yp_bofang and listspare are set before the screen opens, so
                        // onActivityResult with code 113 knows which row to update.
                        current_yp_bofang = position;
                        MainNewActivity.player.listspare.clear();
                        MainNewActivity.player.listspare.add(listnews2.get(position));
                        it.setClass(mContext, AudioPresentationActivity.class);
                        it.putExtra("newId", listnews2.get(position).getId());
                        it.putExtra("audioId", listnews2.get(position).getAudioId());
                        it.putExtra("position", 0);
                        it.putExtra("playSpecial", 100);
                        it.putExtra("duration", listnews2.get(position).getDuration());
                        it.putExtra("isPay", listnews2.get(position).getIsPay());
                        startActivityForResult(it, 113);
                    }
                });
                holder4.layplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Toggle playback for this row. If the player is playing and this row was
                        // the last one acted on, it pauses and the icon returns to play. Otherwise
                        // this row alone gets isp "1", the player list becomes just this item and
                        // playback starts; paid audio for a user whose isService is not "1" also
                        // opens AudioPlaybackDetails for result 113 after starting.
                        List<NewModel> alist = new ArrayList<>();
                        alist.add(listnews2.get(position));
                        if (alist.size() > 0 && Player.mediaPlayer != null) {
                            if (Player.mediaPlayer.isPlaying() && current_yp_bofang == position) {
                                MainNewActivity.player.pause();
                                adapter.updataplayiconView(position, lv, "0");
                                listnews2.get(position).setIsp("0");
                            } else {
                                for (int i = 0; i < listnews2.size(); i++) {
                                    if (i == position) {
                                        listnews2.get(position).setIsp("1");
                                    } else {
                                        listnews2.get(i).setIsp("0");
                                    }
                                }
                                adapter.updataplayiconView(position, lv, "1");
                                if ("1".equals(alist.get(0).getIsPay())) {
                                    if (CNApplication.userModel != null && "1".equals(CNApplication.userModel.getIsService())) {
                                        MainNewActivity.player.playSpecial = 100;
                                        MainNewActivity.player.list.clear();
                                        MainNewActivity.player.list.addAll(alist);
                                        MainNewActivity.player.playAppointForIndex(-1, 0);
                                    } else {
                                        MainNewActivity.player.playSpecial = 100;
                                        MainNewActivity.player.list.clear();
                                        MainNewActivity.player.list.addAll(alist);
                                        MainNewActivity.player.playAppointForIndex(-1, 0);
                                        Intent it = new Intent();
                                        it.putExtra("wantPosition", "0");
                                        it.setClass(mContext, AudioPlaybackDetails.class);
                                        startActivityForResult(it, 113);
                                    }

                                } else {
                                    MainNewActivity.player.playSpecial = 100;
                                    MainNewActivity.player.list.clear();
                                    MainNewActivity.player.list.addAll(alist);
                                    MainNewActivity.player.playAppointForIndex(-1, 0);
                                }
                            }
                        }
                        // Set even when no media player exists, so the next click still compares
                        // against this row.
                        current_yp_bofang = position;
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Row click loads only this item into the player list without playing it,
                        // opens AudioPlaybackDetails for result 113, and records the row as read.
                        List<NewModel> alist = new ArrayList<>();
                        alist.add(listnews2.get(position));
                        if (alist.size() > 0 && Player.mediaPlayer != null) {
                            MainNewActivity.player.playSpecial = 100;
                            MainNewActivity.player.list.clear();
                            MainNewActivity.player.list.addAll(alist);
                        }
                        Intent it = new Intent();
                        it.putExtra("wantPosition", "0");
                        it.setClass(mContext, AudioPlaybackDetails.class);
                        startActivityForResult(it, 113);
                        current_yp_bofang = position;
                        TextView txttitle = (TextView) v.findViewById(R.id.txttitle);
                        if (txttitle != null) {
                            txttitle.setTextColor(Color.parseColor("#888888"));
                        }
                        CacheScanHis.saveid(mContext, listnews2.get(position).getId());
                    }
                });
            } else if (type == TUJIANZHUANTITYPE) {
                holder5.zhuanti_title.setText(listnews2.get(position).getTitle());
                if (CacheScanHis.isexist(mContext, listnews2.get(position).getId())) {
                    holder5.zhuanti_title.setTextColor(Color.parseColor("#888888"));
                } else {
                    holder5.zhuanti_title.setTextColor(Color.parseColor("#000000"));
                }
                // A new layout manager and adapter are built on each bind, since a recycled row
                // view may have shown another topic.
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder5.recyclerView.setLayoutManager(layoutManager);
                GalleryAdapter mAdapter = new GalleryAdapter(mContext, listnews2.get(position).getSpecialLists(),
                        listnews2.get(position));
                holder5.recyclerView.setAdapter(mAdapter);
                // Clearing first matters: a recycled RecyclerView would otherwise keep the
                // listener of the row it showed before and write scroll data into that model too.
                holder5.recyclerView.clearOnScrollListeners();
                holder5.recyclerView.addOnScrollListener(new MyOnScrollListener(listnews2.get(position), layoutManager));
                // Only the title opens the topic; items inside the horizontal list open their own
                // news through GalleryAdapter.
                holder5.zhuanti_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        UmengEventConstant.UmengClickLog(mContext, "special_view");
                        startActivtiyToDetail(listnews2.get(position));
                        TextView txtgallery_item_text = (TextView) arg0.findViewById(R.id.zhuanti_title);
                        CacheScanHis.saveid(mContext, listnews2.get(position).getId());
                        if (txtgallery_item_text != null) {
                            txtgallery_item_text.setTextColor(Color.parseColor("#888888"));
                        }
                    }
                });
            } else if (type == TUJIANGZHUANLANTYPE) {
                // Column rows show the column name, not the title, and scroll horizontally through
                // the column's ztlist.
                holder6.zhuanti_title.setText(listnews2.get(position).getName());

                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder6.recyclerView.setLayoutManager(layoutManager);
                Adapter_tuiijan_zhuanlan mAdapter = new Adapter_tuiijan_zhuanlan(mActivity, listnews2.get(position)
                        .getZtlist(), listnews2.get(position));
                holder6.recyclerView.setAdapter(mAdapter);
                holder6.recyclerView.clearOnScrollListeners();
                holder6.recyclerView.addOnScrollListener(new MyOnScrollListener(listnews2.get(position), layoutManager));
                // The follow button is styled from the row's flag on every bind, so redraws after
                // a failed follow request show the restored state.
                if (listnews2.get(position).isFollow()) {
                    holder6.btn_care.setText("已关注");
                    GradientDrawable gradientDrawable = ButtonViewUtil.getGradientDrawable(1);
                    holder6.btn_care.setTextColor(ButtonViewUtil.getTypeColor(1));
                    holder6.btn_care.setBackground(gradientDrawable);
                } else {
                    GradientDrawable gradientDrawable = ButtonViewUtil.getGradientDrawable(0);
                    holder6.btn_care.setText("关注");
                    holder6.btn_care.setTextColor(ButtonViewUtil.getTypeColor(0));
                    holder6.btn_care.setBackground(gradientDrawable);
                }
                // followColumn reads the flag before the flip below, so the request carries the
                // state from before the click. With isFollow true the request sends status "0" and
                // the button turns to the unfollowed style right away; a failed request puts the
                // flag back to true and the redraw restores the button.
                holder6.btn_care.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //关注专栏
                        followColumn(listnews2.get(position).getId(), listnews2.get(position).isFollow(), position);
                        if (CNApplication.userModel != null) {
                            Button btn = (Button) v;
                            GradientDrawable gradientDrawable;
                            if (listnews2.get(position).isFollow()) {
                                gradientDrawable = ButtonViewUtil.getGradientDrawable(0);
                                btn.setText("关注");
                                btn.setTextColor(ButtonViewUtil.getTypeColor(0));
                                btn.setBackground(gradientDrawable);
                                listnews2.get(position).setFollow(false);
                            } else {
                                gradientDrawable = ButtonViewUtil.getGradientDrawable(1);
                                btn.setTextColor(ButtonViewUtil.getTypeColor(1));
                                btn.setBackground(gradientDrawable);
                                btn.setText("已关注");
                                listnews2.get(position).setFollow(true);
                            }
                        }
                    }
                });
                // desc_style "1" opens InformationColuJ2V8Activity; any other value opens
                // HotColumnListActivity with the column's color. Both get id, name and follow
                // state.
                holder6.layoutTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("cat_id", listnews2.get(position).getId());
                        intent.putExtra("title", listnews2.get(position).getName());
                        intent.putExtra("followState", listnews2.get(position).isFollow());
                        if (listnews2.get(position).getDesc_style() != null
                                && listnews2.get(position).getDesc_style().equals("1")) {
                            intent.setClass(mContext, InformationColuJ2V8Activity.class);
                        } else {
                            intent.putExtra("defaultColorStr", listnews2.get(position).getColor_value());
                            intent.setClass(mContext, HotColumnListActivity.class);
                        }
                        startActivity(intent);
                    }
                });
            } else if (type == TUJIANGZHUANLANTWOTYPE) {
                // Same column row as style 1, but its items are drawn by the double-title adapter.
                holder7.zhuanti_title.setText(listnews2.get(position).getName());
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder7.recyclerView.setLayoutManager(layoutManager);
                Adapter_tuiijan_zhuanlan_doubletitle mAdapter = new Adapter_tuiijan_zhuanlan_doubletitle(mActivity, listnews2.get(position)
                        .getZtlist(), listnews2.get(position));
                holder7.recyclerView.setAdapter(mAdapter);
                holder7.recyclerView.clearOnScrollListeners();
                holder7.recyclerView.addOnScrollListener(new MyOnScrollListener(listnews2.get(position), layoutManager));
                if (listnews2.get(position).isFollow()) {
                    holder7.btn_care.setText("已关注");
                    GradientDrawable gradientDrawable = ButtonViewUtil.getGradientDrawable(1);
                    holder7.btn_care.setTextColor(ButtonViewUtil.getTypeColor(1));
                    holder7.btn_care.setBackground(gradientDrawable);
                } else {
                    GradientDrawable gradientDrawable = ButtonViewUtil.getGradientDrawable(0);
                    holder7.btn_care.setText("关注");
                    holder7.btn_care.setTextColor(ButtonViewUtil.getTypeColor(0));
                    holder7.btn_care.setBackground(gradientDrawable);
                }
                // Same follow toggle as the style 1 column row.
                holder7.btn_care.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //关注专栏
                        followColumn(listnews2.get(position).getId(), listnews2.get(position).isFollow(), position);
                        if (CNApplication.userModel != null) {
                            Button btn = (Button) v;
                            GradientDrawable gradientDrawable;
                            if (listnews2.get(position).isFollow()) {
                                gradientDrawable = ButtonViewUtil.getGradientDrawable(0);
                                btn.setText("关注");
                                btn.setTextColor(ButtonViewUtil.getTypeColor(0));
                                btn.setBackground(gradientDrawable);
                                listnews2.get(position).setFollow(false);
                            } else {
                                gradientDrawable = ButtonViewUtil.getGradientDrawable(1);
                                btn.setTextColor(ButtonViewUtil.getTypeColor(1));
                                btn.setBackground(gradientDrawable);
                                btn.setText("已关注");
                                listnews2.get(position).setFollow(true);
                            }
                        }
                    }
                });
                // Same title navigation as the style 1 column row.
                holder7.layoutTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("cat_id", listnews2.get(position).getId());
                        intent.putExtra("title", listnews2.get(position).getName());
                        intent.putExtra("followState", listnews2.get(position).isFollow());
                        if (listnews2.get(position).getDesc_style() != null
                                && listnews2.get(position).getDesc_style().equals("1")) {
                            intent.setClass(mContext, InformationColuJ2V8Activity.class);
                        } else {
                            intent.putExtra("defaultColorStr", listnews2.get(position).getColor_value());
                            intent.setClass(mContext, HotColumnListActivity.class);
                        }
                        startActivity(intent);
                    }
                });
            } else if (type == TUJIANGUSERTYPE) {
                // Same column row again, with items drawn by the user adapter.
                holder8.zhuanti_title.setText(listnews2.get(position).getName());
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder8.recyclerView.setLayoutManager(layoutManager);
                Adapter_tuiijan_zhuanlan_user mAdapter = new Adapter_tuiijan_zhuanlan_user(mActivity, listnews2.get(position)
                        .getZtlist(), listnews2.get(position));
                holder8.recyclerView.setAdapter(mAdapter);
                holder8.recyclerView.clearOnScrollListeners();
                holder8.recyclerView.addOnScrollListener(new MyOnScrollListener(listnews2.get(position), layoutManager));
                if (listnews2.get(position).isFollow()) {
                    holder8.btn_care.setText("已关注");
                    GradientDrawable gradientDrawable = ButtonViewUtil.getGradientDrawable(1);
                    holder8.btn_care.setTextColor(ButtonViewUtil.getTypeColor(1));
                    holder8.btn_care.setBackground(gradientDrawable);
                } else {
                    GradientDrawable gradientDrawable = ButtonViewUtil.getGradientDrawable(0);
                    holder8.btn_care.setText("关注");
                    holder8.btn_care.setTextColor(ButtonViewUtil.getTypeColor(0));
                    holder8.btn_care.setBackground(gradientDrawable);
                }
                // Same follow toggle as the other column rows.
                holder8.btn_care.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //关注专栏,这个请求值关注的专栏的请求
                        followColumn(listnews2.get(position).getId(), listnews2.get(position).isFollow(), position);
                        if (CNApplication.userModel != null) {
                            Button btn = (Button) v;
                            GradientDrawable gradientDrawable;
                            if (listnews2.get(position).isFollow()) {
                                gradientDrawable = ButtonViewUtil.getGradientDrawable(0);
                                btn.setText("关注");
                                btn.setTextColor(ButtonViewUtil.getTypeColor(0));
                                btn.setBackground(gradientDrawable);
                                listnews2.get(position).setFollow(false);
                            } else {
                                gradientDrawable = ButtonViewUtil.getGradientDrawable(1);
                                btn.setTextColor(ButtonViewUtil.getTypeColor(1));
                                btn.setBackground(gradientDrawable);
                                btn.setText("已关注");
                                listnews2.get(position).setFollow(true);
                            }
                        }
                    }
                });
                // Same title navigation as the other column rows.
                holder8.layoutTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("cat_id", listnews2.get(position).getId());
                        intent.putExtra("title", listnews2.get(position).getName());
                        intent.putExtra("followState", listnews2.get(position).isFollow());
                        if (listnews2.get(position).getDesc_style() != null
                                && listnews2.get(position).getDesc_style().equals("1")) {
                            intent.setClass(mContext, InformationColuJ2V8Activity.class);
                        } else {
                            intent.putExtra("defaultColorStr", listnews2.get(position).getColor_value());
                            intent.setClass(mContext, HotColumnListActivity.class);
                        }
                        startActivity(intent);
                    }
                });
            } else if (type == TUJIANGZHUANLANCARDTYPE) {
                // Card column row: a swipe stack replaces the horizontal list, and title and
                // follow button behave as in the other column rows.
                holder9.zhuanti_title.setText(listnews2.get(position).getName());
                holder9.layoutTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("cat_id", listnews2.get(position).getId());
                        intent.putExtra("title", listnews2.get(position).getName());
                        intent.putExtra("followState", listnews2.get(position).isFollow());
                        if (listnews2.get(position).getDesc_style() != null
                                && listnews2.get(position).getDesc_style().equals("1")) {
                            intent.setClass(mContext, InformationColuJ2V8Activity.class);
                        } else {
                            intent.putExtra("defaultColorStr", listnews2.get(position).getColor_value());
                            intent.setClass(mContext, HotColumnListActivity.class);
                        }
                        startActivity(intent);
                    }
                });
                holder9.btn_care.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //关注专栏,这个请求值关注的专栏的请求
                        followColumn(listnews2.get(position).getId(), listnews2.get(position).isFollow(), position);
                        if (CNApplication.userModel != null) {
                            Button btn = (Button) v;
                            GradientDrawable gradientDrawable;
                            if (listnews2.get(position).isFollow()) {
                                gradientDrawable = ButtonViewUtil.getGradientDrawable(0);
                                btn.setText("关注");
                                btn.setTextColor(ButtonViewUtil.getTypeColor(0));
                                btn.setBackground(gradientDrawable);
                                listnews2.get(position).setFollow(false);
                            } else {
                                gradientDrawable = ButtonViewUtil.getGradientDrawable(1);
                                btn.setTextColor(ButtonViewUtil.getTypeColor(1));
                                btn.setBackground(gradientDrawable);
                                btn.setText("已关注");
                                listnews2.get(position).setFollow(true);
                            }
                        }
                    }
                });
                // A new card adapter is built on each bind from the column's ztlist.
                final AdapterCard adapterCard = new AdapterCard(mActivity, listnews2.get(position)
                        .getZtlist(), listnews2.get(position));
                holder9.swipeView.setIsNeedSwipe(true);
                if (listnews2.get(position).isFollow()) {
                    holder9.btn_care.setText("已关注");
                    GradientDrawable gradientDrawable = ButtonViewUtil.getGradientDrawable(1);
                    holder9.btn_care.setTextColor(ButtonViewUtil.getTypeColor(1));
                    holder9.btn_care.setBackground(gradientDrawable);
                } else {
                    GradientDrawable gradientDrawable = ButtonViewUtil.getGradientDrawable(0);
                    holder9.btn_care.setText("关注");
                    holder9.btn_care.setTextColor(ButtonViewUtil.getTypeColor(0));
                    holder9.btn_care.setBackground(gradientDrawable);
                }
                // A swiped card is taken off the front of the adapter. When exactly 3 cards
                // remain, addAll refills it, so the stack keeps going as long as that refill adds
                // cards.
                holder9.swipeView.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
                    @Override
                    public void removeFirstObjectInAdapter() {
                        // this is the simplest way to delete an object from the Adapter (/AdapterView)
                        adapterCard.remove(0);
                    }

                    @Override
                    public void onLeftCardExit(Object dataObject) {

                    }

                    @Override
                    public void onRightCardExit(Object dataObject) {

                    }

                    @Override
                    public void onAdapterAboutToEmpty(int itemsInAdapter) {
                        if (itemsInAdapter == 3) {
                            adapterCard.addAll();
                        }
                    }

                    @Override
                    public void onScroll(float v, float v1) {
                    }
                });

                // Card clicks record the news id as read, grey the card title at once, and open
                // the screen for the card's pub_type.
                holder9.swipeView.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClicked(MotionEvent e, View v, Object dataObject) {
                        UmengEventConstant.UmengClickLog(mActivity, "special_new_view");
                        TextView txtgallery_item_text = (TextView) v.findViewById(R.id.id_index_gallery_item_text);
                        ModelNewSpec modelNewSpec = (ModelNewSpec) dataObject;
                        CacheScanHis.saveid(mActivity, modelNewSpec.getNews_id());
                        if (txtgallery_item_text != null) {
                            txtgallery_item_text.setTextColor(Color.parseColor("#888888"));
                        }
                        NewStartActivityUtil.turnActivity(mActivity, modelNewSpec.getPub_type(), modelNewSpec.getNews_id());
                    }
                });
                holder9.swipeView.setAdapter(adapterCard);
            } else {
                // 绑定数据
                if ("1".equals(listnews2.get(position).getIs_shoucang())) {
                    holder2.video_shoucan.setImageResource(R.drawable.icon_video_sc_on);
                } else {
                    holder2.video_shoucan.setImageResource(R.drawable.icon_video_sc);
                }
                // Only is_playing "1" hides the poster, play icon and title; "0" and any other
                // value show them.
                if ("0".equals(listnews2.get(position).getIs_playing())) {
                    holder2.video_bg_pic.setVisibility(View.VISIBLE);
                    holder2.bofang.setVisibility(View.VISIBLE);
                    holder2.video_title.setVisibility(View.VISIBLE);
                } else if ("1".equals(listnews2.get(position).getIs_playing())) {
                    holder2.video_bg_pic.setVisibility(View.GONE);
                    holder2.bofang.setVisibility(View.GONE);
                    holder2.video_title.setVisibility(View.GONE);
                } else {
                    holder2.video_bg_pic.setVisibility(View.VISIBLE);
                    holder2.bofang.setVisibility(View.VISIBLE);
                    holder2.video_title.setVisibility(View.VISIBLE);
                }
                holder2.video_title.setText(listnews2.get(position).getTitle());
                holder2.video_leibie.setText(listnews2.get(position).getChannel());
                holder2.fabushijian.setText(DateOpt.friendly_time2(listnews2.get(position).getSendtime() + "000"));
                String imgMode = CacheSetImgMode.getData(mContext);
                // The poster uses the first thumb, or an empty URL when there is none.
                imageLoader.getInstance().displayImage(
                        Common.getimgurlByimgmode(listnews2.get(position).getThumblist().size() > 0 ? listnews2.get(position).getThumblist().get(0) : "", imgMode),
                        holder2.video_bg_pic, CNApplication.options);
                // Marks only this row as playing and redraws, then after 100 ms stores
                // current_position and starts playback. The delay lets the redraw from
                // notifyDataSetChanged run before updateItemView looks up the row's child view.
                holder2.video_bg_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < listnews2.size(); i++) {
                            if (i == position) {
                                listnews2.get(i).setIs_playing("1");
                            } else {
                                listnews2.get(i).setIs_playing("0");
                            }
                        }
                        adapter.notifyDataSetChanged();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                current_position = position;
                                updateItemView(position);
                            }
                        }, 100);
                    }
                });
                // The area around the video opens the full video screen with the row's source,
                // share data and thumbs.
                holder2.video_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, VideoDetailActivity.class);
                        intent.putExtra("src", listnews2.get(position).getVedio());
                        intent.putExtra("typecode", "");
                        intent.putExtra("oid", listnews2.get(position).getId());
                        intent.putExtra("shareUrl", listnews2.get(position).getShare_url());
                        intent.putExtra("shareTitle", listnews2.get(position).getTitle());
                        intent.putExtra("newid", listnews2.get(position).getId());
                        intent.putExtra("channelId", listnews2.get(position).getChannelId());
                        intent.putExtra("thumblist", (Serializable) listnews2.get(position).getThumblist());
                        intent.putExtra("sendtime", listnews2.get(position).getSendtime());
                        intent.putExtra("channel", listnews2.get(position).getChannel());
                        intent.putExtra("title", listnews2.get(position).getTitle());
                        startActivity(intent);
                    }
                });
                // Guests go to LoginActivity; logged-in users toggle the collected state.
                holder2.video_shoucan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CNApplication.userModel == null) {
                            Intent it = new Intent();
                            it.setClass(mContext, LoginActivity.class);
                            startActivity(it);
                        } else {
                            getDataFromNetWork_Collect(listnews2.get(position).getId(), "", position);
                        }

                    }
                });
                holder2.video_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shares with the row title and its share URL.
                        sharefenxiang(listnews2.get(position).getTitle(), listnews2.get(position).getShare_url());
                    }
                });
            }

            return convertView;
        }

        // 更新音频播放图标
        public void updataplayiconView(int index, PullToRefreshListView lv, String state) {
            // Uses the same position-to-child offset as updataView and expects the audio row to be
            // on screen. The icon is set directly for immediate feedback, then the whole list
            // redraws from the isp flags.
            int visiblePosition = lv.getRefreshableView().getFirstVisiblePosition();
            View view = lv.getRefreshableView().getChildAt(index - visiblePosition + 2);
            ViewHolder4 viewHolder4 = (ViewHolder4) view.getTag();
            if ("0".equals(state)) {
                viewHolder4.btnplay.setImageResource(R.drawable.icon_presen_play);
            } else {
                viewHolder4.btnplay.setImageResource(R.drawable.icon_presen_pause);
            }
            adapter.notifyDataSetChanged();
        }

        private void startActivtiyToDetail(NewModel model) {
            // Ads first report a click with the ad id and type "2". An ad without a news id opens
            // its url in a web view, while an ad with an id and any non-ad row are recorded as
            // read and opened by pub_type. An ad whose id and ad flag are both empty falls through
            // both branches and opens nothing.
            if (!IntentUtil.isEmpty(model.getIsAd())) {
                newClickAdNumThread numthread = new newClickAdNumThread();
                numthread.GetClickAd(mActivity, model.getAdId(), "2");
                UmengEventConstant.UmengClickLog(mContext, "main_tuijian_list_bigimg_click");
                if (model.getIsAd().length() > 0 && model.getId().length() == 0) {
                    Intent content_url = MyWebView.getIntent(mActivity, model.getUrl(), model.getTitle(),
                            model.getShare_url(), "1");
                    startActivity(content_url);
                } else if (model.getId().length() > 0){
                    CacheScanHis.saveid(mContext, model.getId());
                    // 跳转到activity
                    NewStartActivityUtil.turnActivity(mActivity, model.getPub_type(), model.getId());
                }
            } else {
                CacheScanHis.saveid(mContext, model.getId());
                // 跳转到activity
                NewStartActivityUtil.turnActivity(mActivity, model.getPub_type(), model.getId());
            }
        }

        public void setPubTypeState(final NewModel newModel,
                                    TextView txt_tag) {
            // pub_type "7", "8" and "13" each get a fixed label, checked in that order before the
            // video flag; a row matching none is hidden.
            if (newModel.getPub_type() != null && newModel.getPub_type().equals("7")) { // 直播
                txt_tag.setVisibility(View.VISIBLE);
                txt_tag.setText("直播");
            } else if (newModel.getPub_type() != null && newModel.getPub_type().equals("8")) // 专题
            {
                txt_tag.setVisibility(View.VISIBLE);
                txt_tag.setText("专题");
            } else if (newModel.getPub_type() != null && newModel.getPub_type().equals("13")) // 话题
            {
                txt_tag.setVisibility(View.VISIBLE);
                txt_tag.setText("话题");
            } else if (newModel.getIsVideo().equals("1")) {
                txt_tag.setVisibility(View.VISIBLE);
                txt_tag.setText("视频");
            } else {
                txt_tag.setVisibility(View.GONE);
            }
        }

        /**
         * Holder for plain news rows, covering the three image layouts and the ad mark.
         */
        class ViewHolder {
            // 声明对象
            TextView txttitle, txt_time, txt_commentnum, txt_tag, txt_pubtype;
            ImageView imgvideostate, imgbig, imgsmall1, imgsmall2, imgsmall3,
                    imgright;
            LinearLayout linsmallimg, guanggao_biao;
            TextView gg_txt;
        }

        /**
         * Holder for video rows; mSuperVideoPlayer is the player also listed in superVideoPlayers.
         */
        class ViewHolder2 {
            ImageView video_bg_pic, play_btn, video_share, bofang,
                    video_shoucan;
            RelativeLayout video_layout, video_rl;
            TextView video_title, fabushijian, video_leibie;
            FrameLayout framevideo;
            SuperVideoPlayer mSuperVideoPlayer;
        }

        class ViewHolder3 {
            // 快讯滑动的view
            AutoVerticalScrollTextView vertical_scroll_txt;
        }

        /**
         * Holder for audio rows; btnplay shows play or pause from isp.
         */
        class ViewHolder4 {
            // 声明对象
            TextView txttitle, txt_time, txt_tag;
            TextView txtdec;
            ImageView btnpresentation;
            LinearLayout layplay;
            // 音频播放图标
            ImageView btnplay;
        }

        class ViewHolder5 {
            TextView zhuanti_title;
            RecyclerView recyclerView;
        }

        /**
         * Holders 6, 7 and 8 have the same fields but are separate classes, so each column style
         * casts its tag to its own type.
         */
        class ViewHolder6 {
            TextView zhuanti_title;
            LinearLayout layoutTitle;
            RecyclerView recyclerView;
            Button btn_care;
        }
        class ViewHolder7 {
            TextView zhuanti_title;
            LinearLayout layoutTitle;
            RecyclerView recyclerView;
            Button btn_care;
        }
        class ViewHolder8 {
            TextView zhuanti_title;
            LinearLayout layoutTitle;
            RecyclerView recyclerView;
            Button btn_care;
        }
        /**
         * Holder for the card column row, which uses a swipe stack instead of a RecyclerView.
         */
        class ViewHolder9 {
            TextView zhuanti_title;
            LinearLayout layoutTitle;
            SwipeFlingAdapterView swipeView;
            Button btn_care;
        }

    }

    /**
     * Records where a horizontal row list stopped scrolling into its NewModel, in scrollPosition
     * and scrollOffset. One listener is made per bind and bound to that row's model and layout
     * manager.
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {

        private NewModel mEntity;
        private LinearLayoutManager mLayoutManager;

        private int mItemWidth;
        private int mItemMargin;

        public MyOnScrollListener(NewModel entity, LinearLayoutManager layoutManager) {
            super();
            mLayoutManager = layoutManager;
            mEntity = entity;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Work is done only when scrolling stops, not on every frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {// 滚动完毕了
                int offset = recyclerView.computeHorizontalScrollOffset();
                // findFirstVisibleItemPosition returns a negative value when nothing is visible,
                // and then the old value is kept. Otherwise the stored position is the first
                // visible item plus one.
                mEntity.scrollPosition = mLayoutManager.findFirstVisibleItemPosition() < 0 ? mEntity.scrollPosition : mLayoutManager.findFirstVisibleItemPosition()+1;
                // Item width and right margin are measured once per listener, from the view at the
                // stored position, if it is laid out.
                if (mItemWidth <= 0) {
                    View view = mLayoutManager.findViewByPosition(mEntity.scrollPosition);
                    if (view != null) {
                        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) view.getLayoutParams();
                        mItemWidth = view.getWidth();
                        mItemMargin = param.rightMargin;
                    }
                }
                // With width 300, margin 10, offset 450 and first visible item 1, scrollPosition
                // is 2 and scrollOffset = (300 - 450 % 300) + 2 * 10 = 170. An offset of 0 leaves
                // scrollOffset unchanged.
                if (offset > 0 && mItemWidth > 0) {
                    mEntity.scrollOffset = (mItemWidth - offset % mItemWidth) + mEntity.scrollPosition * (mItemMargin);
                }
            }
        }
    }

    /**
     * Horizontal list inside a special-topic row: one item per SpecialList entry, with its title,
     * read state and first thumb. newmodel is the whole topic row.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<SpecialList> mDatas;
        private LayoutInflater mLayoutInflater;
        private NewModel newmodel;

        public GalleryAdapter(Context context, List<SpecialList> datats, NewModel newmodel) {
            mDatas = datats;
            this.context = context;
            this.newmodel = newmodel;
            mLayoutInflater = LayoutInflater.from(context);
        }

        //查看专题内容的布局
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // 实例化展示的view
            if (viewType == 1) {
                Item1ViewHolder item1ViewHolder = new Item1ViewHolder(mLayoutInflater.inflate(R.layout.tuijian_zhuanti_item_content, viewGroup, false));
                // 实例化viewholder
                return item1ViewHolder;
            } else {
                Item2ViewHolder item2ViewHolder = new Item2ViewHolder(mLayoutInflater.inflate(R.layout.tuijian_zhuanti_item_content_two, viewGroup, false));
                // 实例化viewholder
                return item2ViewHolder;
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == mDatas.size()) {
                return 2;
            } else {
                return 1;
            }
        }

        /**
         * Item clicks record the entry's news id as read, grey the title at once and open
         * NewDetailActivity with that id. Item2ViewHolder clicks open the whole topic through
         * MyAdapter.startActivtiyToDetail.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // 绑定数据
            if (viewHolder instanceof Item1ViewHolder) {
                Item1ViewHolder item1ViewHolder = (Item1ViewHolder) viewHolder;
                item1ViewHolder.mTextView.setText(mDatas.get(position).getTitle());
                if (CacheScanHis.isexist(mContext, mDatas.get(position).getNewsid())) {
                    item1ViewHolder.mTextView.setTextColor(Color.parseColor("#888888"));
                } else {
                    item1ViewHolder.mTextView.setTextColor(Color.parseColor("#000000"));
                }
                // The first thumb, or an empty URL when the entry has none, is loaded with Glide.
                String thumb = mDatas.get(position).getThumb().size() > 0 ? mDatas.get(position).getThumb().get(0) : "";
                GlideUtil.loadImage(mActivity, item1ViewHolder.id_index_gallery_item_image,
                        thumb, CNApplication.glideOptions);
                item1ViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengEventConstant.UmengClickLog(mContext, "special_new_view");
                        TextView txtgallery_item_text = (TextView) v.findViewById(R.id.id_index_gallery_item_text);
                        CacheScanHis.saveid(mContext, mDatas.get(position).getNewsid());
                        if (txtgallery_item_text != null) {
                            txtgallery_item_text.setTextColor(Color.parseColor("#888888"));
                        }
                        Intent it = new Intent();
                        it.setClass(mContext, NewDetailActivity.class);
                        it.putExtra("id", mDatas.get(position).getNewsid());
                        startActivity(it);
                    }
                });
            } else if (viewHolder instanceof Item2ViewHolder) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.startActivtiyToDetail(newmodel);
                        UmengEventConstant.UmengClickLog(mContext, "special_view");
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as no items.
            return mDatas == null ? 0 : mDatas.size();
        }

        public class Item1ViewHolder extends RecyclerView.ViewHolder {
            TextView mTextView;
            ImageView id_index_gallery_item_image;

            public Item1ViewHolder(View itemView) {
                super(itemView);
                mTextView = (TextView) itemView.findViewById(R.id.id_index_gallery_item_text);
                id_index_gallery_item_image = (ImageView) itemView.findViewById(R.id.id_index_gallery_item_image);
            }
        }

        public class Item2ViewHolder extends RecyclerView.ViewHolder {
            TextView mTextView;

            public Item2ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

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

    /**
     * Reports the share result with a toast. The error toast adds the throwable's message; the
     * start callback does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
        }
    };
    // 播放列表中的视频
    public void updateItemView(int position){
        // Starts inline playback for the row at position. The child index is position - first
        // visible + 2, and a negative value means the row is above the screen, so nothing happens.
        // Every playing player is closed first so only one plays.
        MyAdapter.ViewHolder2 viewHolder2;
        int visiblePosition = lv.getRefreshableView().getFirstVisiblePosition();
        int id = position - visiblePosition + 2;
        if (id >= 0) {
            View view = lv.getRefreshableView().getChildAt(id);
            viewHolder2 = (MyAdapter.ViewHolder2) view.getTag();
            for (int i = 0; i < superVideoPlayers.size(); i++) {
                if (superVideoPlayers.get(i) != null && superVideoPlayers.get(i).isPlaying()) {
                    superVideoPlayers.get(i).close();
                }
            }
            viewHolder2.video_bg_pic.setVisibility(View.GONE);
            viewHolder2.bofang.setVisibility(View.GONE);
            viewHolder2.video_title.setVisibility(View.GONE);
            // Closing from the player's controls restores the poster and resets every is_playing
            // flag to "0" without a redraw, so the flags catch up on the next redraw.
            viewHolder2.mSuperVideoPlayer.setVideoPlayCallback(new SuperVideoPlayer.VideoPlayCallbackImpl() {
                @Override
                public void onCloseVideo() {
                    viewHolder2.mSuperVideoPlayer.close();
                    viewHolder2.play_btn.setVisibility(View.VISIBLE);
                    viewHolder2.video_bg_pic.setVisibility(View.VISIBLE);
                    viewHolder2.video_title.setVisibility(View.VISIBLE);
                    viewHolder2.bofang.setVisibility(View.VISIBLE);
                    viewHolder2.mSuperVideoPlayer.setVisibility(View.GONE);
                    for (int i = 0; i < listnews2.size(); i++) {
                        listnews2.get(i).setIs_playing("0");
                    }
                }

                @Override
                public void onSwitchPageType() {
                }

                @Override
                public void onPlayFinish() {
                }
            });
            // A player already playing is left alone after the poster was hidden.
            if (viewHolder2.mSuperVideoPlayer.isPlaying()) {
                return;
            }
            viewHolder2.play_btn.setVisibility(View.GONE);
            viewHolder2.mSuperVideoPlayer.setVisibility(View.VISIBLE);
            viewHolder2.mSuperVideoPlayer.setAutoHideController(true);
            // 网络切换
            final String video_url = listnews2.get(position).getVedio();
            // Kept so handler2 knows which player gets a URL resolved by the WebView.
            bofang_SuperVideoPlayer = viewHolder2.mSuperVideoPlayer;
            // Any network type other than 1 asks the user to confirm before playing. Cancel
            // restores the poster; confirm runs the same URL choice as the direct path.
            if (CNApplication.currentnettype != 1) {
                CKMsgDialog mCKMsgDialog = new CKMsgDialog(mContext);
                mCKMsgDialog.setCancelButtonVisible(View.VISIBLE);
                mCKMsgDialog.setMessageGravity(Gravity.CENTER);
                mCKMsgDialog.show("取消", "确定", "当前非wifi环境,是否继续播放？", "提示",
                        new CKMsgDialog.CKOnCancelListener() {

                            @Override
                            public void onCancel() {
                                viewHolder2.mSuperVideoPlayer.close();
                                viewHolder2.play_btn.setVisibility(View.VISIBLE);
                                viewHolder2.video_bg_pic.setVisibility(View.VISIBLE);
                                viewHolder2.video_title.setVisibility(View.VISIBLE);
                                viewHolder2.bofang.setVisibility(View.VISIBLE);
                                viewHolder2.mSuperVideoPlayer.setVisibility(View.GONE);
                            }
                        }, new CKMsgDialog.CKOnOKListener() {

                            @Override
                            public void onOk() {
                                // URLs starting with the first two listed prefixes are resolved
                                // with type "1", those with the next two with type "2", and any
                                // other URL is played directly in landscape.
                                if (video_url.startsWith("https://v.qq.com") || video_url.startsWith("http://v.qq.com")) {
                                    getiFrameOriganUrl(video_url, "1");
                                } else if (video_url.startsWith("http://player.youku") || video_url.startsWith("https://player.youku")) {
                                    getiFrameOriganUrl(video_url, "2");
                                } else {
                                    viewHolder2.mSuperVideoPlayer.loadLocalVideo(video_url);
                                    viewHolder2.mSuperVideoPlayer.forceLandscapeMode();
                                }
                            }
                        });
            } else {
                if (video_url.startsWith("https://v.qq.com") || video_url.startsWith("http://v.qq.com")) {
                    getiFrameOriganUrl(video_url, "1");
                } else if (video_url.startsWith("http://player.youku") || video_url.startsWith("https://player.youku")) {
                    getiFrameOriganUrl(video_url, "2");
                } else {
                    viewHolder2.mSuperVideoPlayer.loadLocalVideo(video_url);
                    viewHolder2.mSuperVideoPlayer.forceLandscapeMode();
                }
            }
        }
    }


    public Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 2 carries the video source found by the page script and plays it in the
            // player stored by updateItemView, in landscape.
            if (msg.what == 2) {
                String url = (String) msg.obj;
                // 取到链接地址了
                bofang_SuperVideoPlayer.loadLocalVideo(url);
                bofang_SuperVideoPlayer.forceLandscapeMode();
            }
            super.handleMessage(msg);
        }

    };

    /**
     * At most one resolver WebView lives at a time; a new request and onDestroy destroy the
     * previous one.
     */
    WebView wb;

    /**
     * Loads the page at html in an off-screen WebView with scripts on. When the page finishes, a
     * script reads the src of the page's first video element and passes it to myObj.showSource.
     * Type "2" runs the same script again 2000 ms later, so that page type can post a source
     * twice. A page without a video element makes the script throw, and no message is posted.
     */
    public void getiFrameOriganUrl(String html, final String type) {
        if (wb != null) {
            wb.destroy();
        }
        wb = new WebView(mContext);
        wb.getSettings().setLoadsImagesAutomatically(true);
        // Exposes InJavaScriptLocalObj to page scripts as window.myObj, the name the injected
        // script calls.
        wb.addJavascriptInterface(new InJavaScriptLocalObj(), "myObj");
        wb.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                //页面完全加载后执行js代码
                wb.loadUrl("javascript:" +
                        "(function getNewsVideo(){" +
                        "var video=document.getElementsByTagName('video')[0];" +
                        "window.myObj.showSource(video.src);})()");
                if ("2".equals(type)) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            wb.loadUrl("javascript:" +
                                    "(function getNewsVideo(){" +
                                    "var video=document.getElementsByTagName('video')[0];" +
                                    "window.myObj.showSource(video.src);})()");
                        }
                    }, 2000);

                }
            }
        });
        WebSettings settings = wb.getSettings();
        // The page is requested with a fixed mobile browser user agent string.
        settings.setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 9_3 like Mac OS X) AppleWebKit/601.1 (KHTML, like Gecko) CriOS/49.0.2623.109 Mobile/13E234 Safari/601.1.46");
        settings.setSupportZoom(true);
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true); // 支持Dom storage api

        // 默认的编码格式.
        settings.setDefaultTextEncodingName("UTF-8");

        // The point is to expand the WebView to fit its content.
        settings.setUseWideViewPort(true);
        //设置应用程序缓存API功能，默认false
        settings.setAppCacheEnabled(true);
        //设置应用程序缓存API的大小，默认值为0
        settings.setAppCacheMaxSize(8 * 1024 * 1024);//8M
        settings.setAllowFileAccess(true);
        // Pages are always fetched from the network rather than from the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        wb.loadUrl(html);
    }


    /**
     * Bridge object called by page scripts. The call arrives on a WebView thread, not the main
     * thread, so it only wraps the source in message 2 and hands it to handler2.
     */
    public class InJavaScriptLocalObj {

        /**
         * Without this annotation the method is not reachable from page scripts on newer Android
         * versions.
         */
        @JavascriptInterface
        public void showSource(String lianjiedizhi) {
            Message ms = new Message();
            ms.what = 2;
            ms.obj = lianjiedizhi;
            handler2.sendMessage(ms);
        }
    }


    // 与收藏的操作
    private void getDataFromNetWork_Collect(String first_id,
                                            String second_id, final int position) {

        // The row's own flag decides the request: "0" when it is collected, "1" otherwise.
        // After success, isCollect is recomputed from CacheCollect by a whole-id match on the
        // cached string, and the row's flag follows it.
        new NewsCollectTask(mActivity, first_id, second_id, CNApplication.getUserID(),
                "1".equals(listnews2.get(position).getIs_shoucang()) ? "0" : "1", "", new ThreadBackListener<CodeMsg>() {
            @Override
            public void success(CodeMsg r) {
                String channel_array = CacheCollect.getData(mContext);
                // For a cached value "12_34_", id "34" matches because "_12_34_" contains "_34_",
                // while id "3" does not match.
                isCollect = ("_" + channel_array).contains("_" + first_id + "_");
                if (isCollect) {
                    listnews2.get(position).setIs_shoucang("1");
                } else {
                    listnews2.get(position).setIs_shoucang("0");
                }
                adapter.notifyDataSetChanged();
                // The toast is chosen from the reply's code, not its message.
                if (r != null) {
                    // 弹出层提示
                    CodeToast.showToast(mActivity, r.getCode());
                }
            }

            @Override
            public void failure(int errCode, String errMsg) {
            }
        });
    }

    private void sharefenxiang(String title, String url) {
        // The title serves as both share title and text, with an empty image argument.
        UtilShare.newshare(mActivity, title, title, url, "", shareListener);
    }

    @Override
    public void onPause() {
        // Leaving the screen closes every registered player, not only the playing ones, and clears
        // all is_playing flags so the posters come back.
        if (superVideoPlayers.size() > 0) {
            for (int i = 0; i < superVideoPlayers.size(); i++) {
                superVideoPlayers.get(i).close();
                for (int k = 0; k < listnews2.size(); k++) {
                    listnews2.get(k).setIs_playing("0");
                }
                adapter.notifyDataSetChanged();
            }
        }
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // getUserVisibleHint still returns the previous value here because super runs afterwards,
        // so players are closed when the fragment was visible before this change, for example when
        // the user swipes to another channel.
        if (getUserVisibleHint()) {
            for (int i = 0; i < superVideoPlayers.size(); i++) {
                superVideoPlayers.get(i).close();
                for (int k = 0; k < listnews2.size(); k++) {
                    listnews2.get(k).setIs_playing("0");
                }
                adapter.notifyDataSetChanged();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 模糊图片
     */
    public Bitmap blurBitmap(Bitmap bitmap) {
        // Blurs with the RenderScript intrinsic blur at radius 25 into a new ARGB_8888 bitmap of
        // the same size. The input bitmap is not changed, and any exception returns null.
        try {
            //用需要创建高斯模糊bitmap创建一个空的bitmap
            Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

            RenderScript rs = RenderScript.create(mContext);
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
            Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

            //设定模糊度(注：Radius最大只能设置25.f)
            blurScript.setRadius(25.f);
            blurScript.setInput(allIn);
            blurScript.forEach(allOut);
            allOut.copyTo(outBitmap);
            rs.destroy();
            return outBitmap;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void refreshData_fromNetWork() {
        // Starts a refresh without the pull animation; the refresh listener then picks first page
        // or history by lv's current mode.
        if (lv != null) {
            lv.setRefreshing(false);
        }
    }

    @Override
    public void addComment(String id, String content, String parent_id) {

    }

    /**
     * Rotation thread: every 5 s it posts 199 to handler1. The condition is checked before each
     * sleep, so if kuaixuns is empty when this starts, the thread ends at once and no rotation
     * happens later. After onDestroy clears rotating, it still finishes its current sleep and posts
     * once more.
     */
    private void startscrolltext() {
        // SystemClock.sleep ignores interrupts, so only the rotating flag or an empty kuaixuns
        // stops this loop.
        rotationThread = new Thread() {
            public void run() {
                while (rotating && kuaixuns.size() > 0) {
                    SystemClock.sleep(5000);
                    handler1.sendEmptyMessage(199);
                }
            }
        };
        rotationThread.start();
    }

    private Handler handler1 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 199) {
                // 快讯滑动
                // The thread posts once more after onDestroy cleared rotating; the list is gone then.
                if (adapter != null && rotating) {
                    // Index 0 is where the flash row sits whenever it was inserted, since
                    // insertion always uses index 0 of listnews2.
                    adapter.updataView(0, lv);
                }
            }
        }
    };

    @Override
    protected void loadData() {

    }
}
