/*
 * Shows one news special: it loads the special by the "id" extra, lists its items in a
 * pull-to-refresh list under a header with cover, title, abstract and section tabs, and mirrors
 * those tabs in a bar that appears once the header scrolls away. Scrolling fades in the title bar,
 * highlights the section in view and closes inline videos the user has left behind. Tapping a
 * video cover plays it inline, asking first when the network type is not 1; links to web player
 * pages are turned into a direct stream by a hidden WebView. A share sheet offers share targets,
 * link copying and a collect toggle whose state comes from a status request made at start. While
 * an inline video plays, the main screen's shared player is paused, and sendpausebroadcast resumes
 * it only after this screen paused it.
 */
package com.fenlalio.news.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.localdata.CacheCollect;
import com.fenlalio.news.localdata.CacheScanHis;
import com.fenlalio.news.localdata.CacheSetImgMode;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelSpecialList;
import com.fenlalio.news.model.ModelSpecialNew;
import com.fenlalio.news.model.NewStatusModel;
import com.fenlalio.news.task.NewsCollectTask;
import com.fenlalio.news.task.NewsStatusTask;
import com.fenlalio.news.threadtask.GetSpecialNewsThread;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.PermissionUtil;
import com.fenlalio.news.util.UmengCustomShareView;
import com.fenlalio.news.util.UtilShare;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * imageLoader and setCanTouchFinish are not declared here and come from BaseActivity.
 */
public class SpecialActivity extends BaseActivity {

    /**
     * Request code handed to PermissionUtil together with the storage permissions each time the
     * share sheet opens.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 101;
    /**
     * The two storage permissions checked before the share sheet is shown; the same array is
     * reused on every open.
     */
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private PullToRefreshListView lv;
    private ImageView top_left_btn, top_right_btn, imgtitle;
    private TextView top_text;
    private RelativeLayout layoutTop;
    /**
     * newid is the special's id from the "id" extra; it stays null when the extra is absent and is
     * sent as is with the status, list and collect requests. vp records whether this screen paused
     * the main player: "1" means it did not, "2" means sendpausebroadcast("1") paused it, so a
     * later sendpausebroadcast("0") may resume it.
     */
    private String newid, vp = "1";
    private Bitmap bitmap;
    private UMImage shareImage;
    private LinearLayout lintab, linnavi;
    private TextView txtTitleWhite, txtabstract, txtkey;
    private ImageView whiteLeft, whiteRight;
    /**
     * Player of the row whose playback updateItemView last started; handler case 2 loads URLs
     * resolved from web pages into it, and the scroll listener closes it.
     */
    private SuperVideoPlayer bofang_SuperVideoPlayer;

    /**
     * Section starts built by getKey, one entry per item with a non-empty type, added in list
     * order so their indexes ascend; the scroll listener's range test and the tab clicks rely on
     * that order.
     */
    private List<indexkey> listkey = new ArrayList<>();
    /**
     * Tabs of the header row; listnavi2 below holds the floating bar's tabs. Both are filled in
     * pairs, so one index names the same section in both lists and in listkey.
     */
    private List<View> listnavi = new ArrayList<>();
    private List<View> listnavi2 = new ArrayList<>();
    private ModelSpecialList modelspeciallist;
    private HorizontalScrollView hs2;
    /**
     * Adapter position of the item whose video was last started; the scroll listener compares it
     * with the first visible item to decide when to stop playback.
     */
    private int current_position = 0;
    private boolean isclickNavi = false;
    /**
     * Inflated once by addHeadView; being non-null keeps later loads from adding a second header.
     */
    private View headview;

    /**
     * Set by updateItemView when it starts showing a player, and cleared by the scroll listener
     * when it closes that player after the user scrolls away.
     */
    private boolean is_show = false;

    /**
     * Last state from onScrollStateChanged; onScroll reads it to tell drags and flings apart from
     * list moves made by tab clicks.
     */
    int scrollState = 0;// 滑动状态

    /**
     * Drives the page's look from the list position on every scroll callback: header icons, title
     * bar opacity, floating tab bar, highlighted section and shutdown of inline video.
     */
    private AbsListView.OnScrollListener listenter = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            SpecialActivity.this.scrollState = scrollState;
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {

            // 验证view是否被释放，防止滑动时崩溃闪退

            if (firstVisibleItem >= 1 && whiteLeft != null && whiteRight != null) {
                // 设置左右图标不可见
                whiteLeft.setVisibility(View.GONE);
                whiteRight.setVisibility(View.GONE);
            } else if (whiteLeft != null && whiteRight != null) {
                // 设置左右图标可见
                whiteLeft.setVisibility(View.VISIBLE);
                whiteRight.setVisibility(View.VISIBLE);
            }
            // From the third list row on, the floating tabs and the bar title are shown and the
            // bar becomes an opaque gray; above that the floating tabs are hidden again and the
            // bar fades with the first row.
            if (firstVisibleItem >= 2) {

                // Visibility is tested first so the two views change only on a switch, not on
                // every scroll callback.
                if (linnavi.getVisibility() == View.GONE) {
                    hs2.setVisibility(View.VISIBLE);
                    linnavi.setVisibility(View.VISIBLE);
                }

                top_text.setVisibility(View.VISIBLE);

                layoutTop.setBackgroundColor(getResources().getColor(
                        R.color.little_gray_bg));
                layoutTop.setAlpha(1.0f);

            } else {

                if (linnavi.getVisibility() == View.VISIBLE) {
                    hs2.setVisibility(View.GONE);
                    linnavi.setVisibility(View.GONE);
                }
                // Alpha is minus the first visible child's top divided by 350. Example: top -175
                // gives 175 / 350 = 0.5, and top 0 gives 0, a clear bar. The int is divided by a
                // float, so the fraction is kept.
                View view = absListView.getChildAt(0);
                if (view != null) {
                    float headerHeight = 350;
                    float v = -1 * view.getTop() / headerHeight;
                    layoutTop.setAlpha(v);
                }
                top_left_btn.setVisibility(View.VISIBLE);

            }

            for (int k = 0; k < listkey.size(); k++) {
                // List rows are offset by two from adapter positions, so row n shows item n - 2.
                // Section k is current when that item lies at or after its start and before the
                // next section's start.
                int index = firstVisibleItem - 2;
                // Example: sections start at items 0, 4 and 9; first visible row 8 gives index 6,
                // which passes k = 1 (6 is at least 4 and below 9) and fails k = 2, so the second
                // tab is highlighted. Rows 0 and 1 give a negative index and match no section.
                if (index >= listkey.get(k).getIndex()) {

                    if (k + 1 == listkey.size() || index < listkey.get(k + 1).getIndex()) {
                        // Tabs follow the list only while the user drags or flings. A tab click
                        // moves the list with setSelection and sets the highlight itself.
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {

                            setCurrentNavi2(k);
                            setCurrentNavi(k);
                        }
                    }

                }

            }

            // Once the item in the first visible row (item 0 while a header row is on top) is more
            // than one row away from the item last started, every playing inline player is closed.
            // All items then drop back to "0" (not playing), so their covers show again.
            if (Math.abs(current_position - Math.max(firstVisibleItem - 2, 0)) > 1) {
                // An empty list skips the shutdown; the test runs on every scroll callback while
                // the distance rule holds.
                if (modelspeciallist.getList().size() > 0) {

                    for (int j = 0; j < modelspeciallist.getList().size(); j++) {
                        // Items with no bound player, such as non-video items or video rows never
                        // shown, have nothing to close here.
                        if (modelspeciallist.getList().get(j).getPlayer() == null) {

                        } else {
                            // Any player still playing is closed, every item is reset to "0" and
                            // the list is rebound so the covers return; this can happen more than
                            // once in one pass if several players play.
                            if (modelspeciallist.getList().get(j).getPlayer().isPlaying()) {
                                modelspeciallist.getList().get(j).getPlayer().close();
                                // 恢复成正常状态
                                for (int k = 0; k < modelspeciallist.getList()
                                        .size(); k++) {
                                    modelspeciallist.getList().get(k)
                                            .setIs_playing("0");
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }

                        // is_show comes from updateItemView. The first item reached in the loop
                        // while it is set closes its own player and the remembered one, resumes
                        // the main player through sendpausebroadcast("0"), resets all items and
                        // clears the flag, so later items skip this block.
                        if (is_show) {
                            is_show = false;
                            //关闭播放器
                            if (modelspeciallist.getList().get(j).getPlayer() != null) {
                                modelspeciallist.getList().get(j).getPlayer().close();
                            }

                            // The remembered player may belong to a different row than item j, so
                            // it is closed on its own.
                            if (bofang_SuperVideoPlayer != null) {
                                sendpausebroadcast("0");
                                bofang_SuperVideoPlayer.close();
                            }
                            // 恢复成正常状态
                            for (int k = 0; k < modelspeciallist.getList()
                                    .size(); k++) {
                                modelspeciallist.getList().get(k)
                                        .setIs_playing("0");
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

        }
    };

    /**
     * Reports the outcome of shares started through shareNew, setsharebitmap and the Weibo share
     * view with long toasts; the start of a share shows nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(SpecialActivity.this,
                    "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // The message is joined as a string, so an error without a message shows the word null
            // after the prefix.
            Toast.makeText(SpecialActivity.this,
                    "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(SpecialActivity.this,
                    "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Highlights the tab whose index arrives in msg.arg1, in the header row and the floating bar
     * alike.
     */
    Handler hd = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int index = msg.arg1;
            setCurrentNavi(index);
            setCurrentNavi2(index);

        }

    };


    /**
     * Created in initview before the first request starts, so the network reply always has an
     * adapter to notify.
     */
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The usage event is logged before super.onCreate, and the layout must be set before
        // initview looks up its views.
        UmengEventConstant.UmengClickLog(this, "scan_special");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialnew);

        // Turns off BaseActivity's touch gesture for closing the screen.
        setCanTouchFinish(false);

        Intent intent = getIntent();
        if (intent.hasExtra("id")) {
            newid = intent.getStringExtra("id");
        }

        initview(); // 初始化界面
        getDataFromNetWork_NewStatus();
    }

    /**
     * Receives every EventBus post on the main thread and passes it to the base class unchanged.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object o) {
        super.onEventMainThread(o);
    }

    /**
     * Forwards activity results to the share SDK so it can complete shares that went through
     * another app and report them to shareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取新闻的状态（是否被收藏或点赞等）
     */
    private NewStatusModel newstatusmodel;
    /**
     * Collect state shown in the share sheet and sent, inverted, with the collect request; false
     * until the status request succeeds.
     */
    private boolean isCollect ;

    /**
     * Asks for this special's state for the current user. A failure, a null result or a code not
     * starting with "1" leaves isCollect unchanged, false at start.
     */
    private void getDataFromNetWork_NewStatus() {
        new NewsStatusTask(this, CNApplication.getUserID(), newid, new ThreadBackListener<NewStatusModel>() {
            @Override
            public void failure(int errorCode, String errorMsg) {
            }

            @Override
            public void success(NewStatusModel status) {
                if (status != null) {
                    // isCollect becomes true only when iscollect is exactly "1"; any other value
                    // gives false.
                    if (status.getCode().startsWith("1")) {
                        newstatusmodel = status;
                        isCollect = status.getIscollect().equals("1") ? true : false;
                    }
                }
            }
        });
    }

    /**
     * Finds the bar views, wires the back and share buttons, sets up the list with its scroll
     * listener and adapter, then starts the list request. The bar starts fully transparent and the
     * scroll listener fades it in.
     */
    private void initview() {
        hs2 = (HorizontalScrollView) findViewById(R.id.hs2);
        linnavi = (LinearLayout) findViewById(R.id.linnavi);
        top_text = (TextView) findViewById(R.id.top_text);
        top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
        top_right_btn = (ImageView) findViewById(R.id.top_right_btn);
        top_right_btn.setImageResource(R.drawable.icon_live_share);
        layoutTop = (RelativeLayout) findViewById(R.id.layoutTop);

        layoutTop.setAlpha(0.0f); // 设置标题栏透明

        top_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share sheet opens only after a special has loaded with a non-empty share
                // URL; before that the button does nothing.
                if (modelspeciallist != null) {
                    if (modelspeciallist.getShare_url().length() > 0) {
                        showsharedialog(SpecialActivity.this);
                    }
                }
            }

        });

        // Shown until addHeadView sets the special's own title.
        top_text.setText("民航事专题");
        top_left_btn.setImageResource(R.drawable.arrow_left);
        top_right_btn.setVisibility(View.VISIBLE);
        top_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpecialActivity.this.finish();
            }
        });
        lv = (PullToRefreshListView) findViewById(R.id.listview);
        // Pull gestures are turned off; the refresh listener stays wired and reloads the special
        // only when the current mode is a pull from the start.
        lv.setMode(PullToRefreshBase.Mode.DISABLED);// 设置刷新模式
        // 设置监听器
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 设置更新时间
                String label = DateUtils.formatDateTime(
                        SpecialActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Stamps the loading header with the current date and time in abbreviated form
                // before reloading.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 判断上拉下拉动作
                if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // 下拉
                    getDataFromNetWork(); // 执行网络请求


                }

            }

        });
        lv.setOnScrollListener(listenter); // ListView的滑动事件监听
        lv.setRefreshing(false);

        adapter = new MyAdapter(); // 适配器
        lv.setAdapter(adapter);

        getDataFromNetWork(); // 获取网络数据

    }

    private void share() {
        setsharebitmap();
    }

    //获取分享的代码
    public void setsharebitmap() {
        // Returns at once before the special loads. Otherwise shares title, content and share URL
        // through UtilShare, with the first thumbnail or an empty string when there is none.
        if (modelspeciallist == null) {
            return;
        }
        if (modelspeciallist.getThumblist().size() > 0) {
            UtilShare.newshare(SpecialActivity.this, modelspeciallist.getTitle(), modelspeciallist.getContent(), modelspeciallist.getShare_url(), modelspeciallist.getThumblist().get(0), shareListener);
        } else {
            UtilShare.newshare(SpecialActivity.this, modelspeciallist.getTitle(), modelspeciallist.getContent(), modelspeciallist.getShare_url(), "",
                    shareListener);
        }

    }


    /**
     * Loads the special in the background; the reply arrives as msg.obj on this Handler, created
     * on the main thread, so the list is touched only there.
     */
    private void getDataFromNetWork() {// 网络请求
        new GetSpecialNewsThread().GetSpecialNews(SpecialActivity.this,
                newid, new Handler() {
                    @Override
                    public void handleMessage(Message msg2) {
                        super.handleMessage(msg2);
                        // 结束刷新状态
                        lv.onRefreshComplete();

                        // The reply is stored before it is checked, so a null reply drops the
                        // adapter count to 0; only a code starting with "1" rebinds the list and
                        // builds sections and header.
                        modelspeciallist = (ModelSpecialList) msg2.obj;
                        if (modelspeciallist != null) {
                            if (modelspeciallist.getCode().startsWith("1")) {

                                // Order matters: getKey must fill listkey before addHeadView
                                // builds one tab per section.
                                adapter.notifyDataSetChanged();

                                getKey();

                                addHeadView();

                            }
                        }

                    }
                });

    }

    /**
     * Rebuilds the sections from scratch: each item with a non-empty type starts one, keyed by
     * that type at its adapter position. Example: types "A", "", "", "B" give A at 0 and B at 3.
     */
    private void getKey() {
        listkey.clear();
        for (int i1 = 0; i1 < modelspeciallist.getList().size(); i1++) {
            if (modelspeciallist.getList().get(i1).getType().length() > 0) {
                indexkey key = new indexkey();
                key.setIndex(i1);
                key.setKey(modelspeciallist.getList().get(i1).getType());
                listkey.add(key);
            }
        }
    }

    /**
     * Builds the header only once: cover, titles, abstract, two matching tab rows and the header's
     * own back and share icons. Later loads skip it because headview is set, so the tabs keep the
     * first load's sections while listkey is rebuilt.
     */
    private void addHeadView() {
        LayoutInflater inflater = LayoutInflater.from(SpecialActivity.this);
        if (lv != null && headview == null) {

            headview = (LinearLayout) inflater.inflate(
                    R.layout.activity_specialnew_headview, null);
            imgtitle = (ImageView) headview.findViewById(R.id.imgtitle);


            // The cover's height is 28/75 of the screen width in integer math: a 1080-pixel screen
            // gives 1080 * 28 / 75 = 403.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = CNApplication.mScreenWidth * 28 / 75;
            imgtitle.setLayoutParams(layoutParams);
            // The header carries its own back and share icons; the scroll listener hides them once
            // the first visible row is 1 or more.
            whiteLeft = (ImageView) headview.findViewById(R.id.top_left_btn);
            whiteRight = (ImageView) headview.findViewById(R.id.top_right_btn);
            txtTitleWhite = (TextView) headview.findViewById(R.id.txtTitle);
            txtabstract = (TextView) headview.findViewById(R.id.txtabstract);

            lintab = (LinearLayout) headview.findViewById(R.id.lintab);
            txtkey = (TextView) headview.findViewById(R.id.txt);

            // Adding a list header shifts list rows against adapter positions; the scroll
            // listener, tab clicks and updateItemView all take that shift as two rows.
            lv.getRefreshableView().addHeaderView(headview);

            // An empty string is passed when the special has no thumbnail.
            imageLoader.getInstance().displayImage(modelspeciallist.getThumblist().size() == 0 ? "" : modelspeciallist.getThumblist().get(0), imgtitle, CNApplication.options);

            top_text.setText(modelspeciallist.getTitle());
            txtTitleWhite.setText(modelspeciallist.getTitle());
            txtabstract.setText(modelspeciallist.getContent());
            // For each section one tab goes into the header row and one into the floating bar;
            // both scroll to the same section and highlight both rows.
            for (int i = 0; i < listkey.size(); i++) {
                // 设置导航栏的标签
                View kv = inflater.inflate(
                        R.layout.activity_specialnew_navi, null);
                TextView txt = (TextView) kv.findViewById(R.id.txt);
                View view = kv.findViewById(R.id.view_bottom);
                View view1 = kv.findViewById(R.id.view_right);
                // The last tab drops its right divider, in both rows.
                if (i == listkey.size() - 1) {
                    view1.setVisibility(View.GONE);
                }
                txt.setText(listkey.get(i).getKey());
                final int index = i;
                kv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UmengEventConstant.UmengClickLog(SpecialActivity.this, "special_label_click");
                        // setSelection counts list rows, so the section's first item plus two: a
                        // section starting at item 3 is shown from row 5. Both rows are
                        // highlighted here because the scroll listener follows only drags and
                        // flings.
                        lv.getRefreshableView().setSelection(listkey.get(index).getIndex() + 2);
                        setCurrentNavi(index);
                        setCurrentNavi2(index);
                    }
                });

                lintab.addView(kv);
                listnavi.add(kv);

                // 设置导航栏标签（顶部悬浮）
                View kv2 = inflater.inflate(
                        R.layout.activity_specialnew_navi, null);
                TextView txt2 = (TextView) kv2.findViewById(R.id.txt);
                View view2 = kv2.findViewById(R.id.view_bottom);
                View view3 = kv2.findViewById(R.id.view_right);
                if (i == listkey.size() - 1) {
                    view3.setVisibility(View.GONE);
                }

                txt2.setText(listkey.get(i).getKey());
                final int index2 = i;
                kv2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UmengEventConstant.UmengClickLog(SpecialActivity.this, "special_label_click");
                        lv.getRefreshableView().setSelection(listkey.get(index2).getIndex() + 2);
                        setCurrentNavi(index2);
                        setCurrentNavi2(index2);
                    }
                });
                listnavi2.add(kv2);

                linnavi.addView(kv2);
            }

            // Starts with the first section highlighted; skipped when there are no sections, since
            // the highlight methods need a valid index.
            if (listnavi.size() > 0) {
                setCurrentNavi2(0); // 设置当前的
                setCurrentNavi(0);
            }

            whiteLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SpecialActivity.this.finish();
                }
            });

            whiteRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same rule as the bar's share button: only after load and with a non-empty
                    // share URL.
                    if (modelspeciallist != null) {
                        if (modelspeciallist.getShare_url().length() > 0) {
                            showsharedialog(SpecialActivity.this);
                        }
                    }

                }

            });
        }
    }

    /**
     * 设置导航栏的
     *
     * @param index 当前的索引
     */
    private void setCurrentNavi(int index) {

        // Resets every header tab to gray text with a transparent underline, then colors the
        // chosen tab's text and underline blue; index must lie within listnavi or the lookup
        // throws.
        for (int i = 0; i < listnavi.size(); i++) {
            View kv = listnavi.get(i);

            TextView txt = (TextView) kv.findViewById(R.id.txt);
            txt.setTextColor(Color.parseColor("#666666"));
            View view = kv.findViewById(R.id.view_bottom);
            view.setBackgroundColor(Color.parseColor("#00000000"));
        }

        View kv1 = listnavi.get(index);
        TextView txt1 = (TextView) kv1.findViewById(R.id.txt);
        txt1.setTextColor(Color.parseColor("#1B82D1"));
        View view1 = kv1.findViewById(R.id.view_bottom);
        view1.setBackgroundColor(Color.parseColor("#1B82D1"));
    }

    /**
     * Same highlighting for the floating bar's tabs in listnavi2; every caller in this class calls
     * both methods with one index, so the rows stay in step.
     */
    private void setCurrentNavi2(int index) {
        for (int i = 0; i < listnavi2.size(); i++) {
            View kv = listnavi2.get(i);

            TextView txt = (TextView) kv.findViewById(R.id.txt);
            txt.setTextColor(Color.parseColor("#666666"));
            View view = kv.findViewById(R.id.view_bottom);
            view.setBackgroundColor(Color.parseColor("#00000000"));
        }

        View kv1 = listnavi2.get(index);
        TextView txt1 = (TextView) kv1.findViewById(R.id.txt);
        txt1.setTextColor(Color.parseColor("#1B82D1"));
        View view1 = kv1.findViewById(R.id.view_bottom);
        view1.setBackgroundColor(Color.parseColor("#1B82D1"));
    }

    /**
     * Binds each item of the special to one row layout that holds a section label, a video block
     * and an article block; getView shows only the parts the item needs.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater myInflater = null;

        /**
         * Cached view lookups for one row, stored as its tag so recycled rows skip findViewById.
         */
        class ViewHolder {

            LinearLayout linmyorder;
            TextView txtorder;

            RelativeLayout video_layout;
            FrameLayout framevideo;
            ImageView play_btn;
            SuperVideoPlayer mSuperVideoPlayer;
            ImageView video_bg_pic, bofang;
            TextView video_title;

            LinearLayout linnew;
            TextView txttitle, txt_pubtype, txt_time, txt_tag,
                    txt_commentnum;
            ImageView imgbig, imgvideostate, imgright;

        }

        // 获取列表项的个数
        @Override
        public int getCount() {
            // No rows until a special has loaded; a null reply later drops the count back to 0.
            if (modelspeciallist == null) {
                return 0;
            } else {
                return modelspeciallist.getList().size();
            }
        }

        // 获取列表项目
        @Override
        public Object getItem(int position) {
            // Returns the position, not the item; code here reads items from modelspeciallist
            // directly.
            return position;
        }

        // 获取列表项目ID
        @Override
        public long getItemId(int position) {
            return position;
        }

        // 适配器里最核心的一个方法,可以根据参数position列出当前的列表项
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                myInflater = LayoutInflater.from(SpecialActivity.this);
                convertView = myInflater.inflate(
                        R.layout.activity_specialnew_videoitem, null);
                holder = new ViewHolder();

                holder.linmyorder = (LinearLayout) convertView.findViewById(R.id.linmyorder);
                holder.txtorder = (TextView) convertView.findViewById(R.id.txtorder);

                holder.video_layout = (RelativeLayout) convertView
                        .findViewById(R.id.video_layout);
                holder.framevideo = (FrameLayout) convertView.findViewById(R.id.framevideo);
                holder.play_btn = (ImageView) convertView
                        .findViewById(R.id.play_btn);
                holder.mSuperVideoPlayer = (SuperVideoPlayer) convertView.findViewById(R.id.video_player_item);
                holder.video_bg_pic = (ImageView) convertView
                        .findViewById(R.id.video_bg_pic);
                holder.bofang = (ImageView) convertView.findViewById(R.id.bofang);
                holder.video_title = (TextView) convertView
                        .findViewById(R.id.video_title);

                holder.linnew = (LinearLayout) convertView
                        .findViewById(R.id.linnew);
                holder.txttitle = (TextView) convertView
                        .findViewById(R.id.txttitle);
                holder.imgbig = (ImageView) convertView
                        .findViewById(R.id.imgbig);
                holder.txt_pubtype = (TextView) convertView
                        .findViewById(R.id.txt_pubtype);
                holder.txt_tag = (TextView) convertView
                        .findViewById(R.id.txt_tag);
                holder.txt_time = (TextView) convertView
                        .findViewById(R.id.txt_time);
                holder.imgvideostate = (ImageView) convertView
                        .findViewById(R.id.imgvideostate);
                holder.txt_commentnum = (TextView) convertView
                        .findViewById(R.id.txt_commentnum);
                holder.imgright = (ImageView) convertView
                        .findViewById(R.id.imgright);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only "0" shows the cover, play icon and video title; any other value, null included,
            // hides them so the player can show. Set on every bind because rows are recycled.
            if ("0".equals(modelspeciallist.getList().get(position).getIs_playing())) {
                holder.video_bg_pic.setVisibility(View.VISIBLE);
                holder.bofang.setVisibility(View.VISIBLE);
                holder.video_title.setVisibility(View.VISIBLE);
            } else {
                holder.video_bg_pic.setVisibility(View.GONE);
                holder.bofang.setVisibility(View.GONE);
                holder.video_title.setVisibility(View.GONE);
            }

            // Every block starts hidden on each bind, since a recycled row may still show parts of
            // another item.
            holder.txt_pubtype.setVisibility(View.GONE);
            holder.txt_pubtype.setText("");

            holder.linmyorder.setVisibility(View.GONE);
            holder.video_layout.setVisibility(View.GONE);
            holder.linnew.setVisibility(View.GONE);

            final ModelSpecialNew msn = modelspeciallist.getList().get(
                    position);
            // The prefix of new_oid picks the row kind: "20" inline video, "21" photo set,
            // anything else an article.
            final String new_oid = msn.getNew_oid();

            // An item that starts a section shows its type as a label above the row, matching the
            // sections from getKey.
            if (msn.getType().length() > 0) {
                holder.linmyorder.setVisibility(View.VISIBLE);
                holder.txtorder.setText(msn.getType());
            } else {
                holder.linmyorder.setVisibility(View.GONE);
            }

            if (new_oid.startsWith("20")) {

                // 视频
                holder.video_layout.setVisibility(View.VISIBLE);

                holder.video_title.setText(msn.getTitle());
                // The cover shows the first thumbnail, or an empty address when there is none.
                imageLoader.getInstance().displayImage(msn.getThumblist().size() == 0 ? "" : msn.getThumblist().get(0), holder.video_bg_pic, CNApplication.options);

                // 判断视频播放器是否为空
                if (msn.getPlayer() == null) {
                    // The first row that shows this item binds its player to the item, and later
                    // binds keep it even if that row was recycled. The scroll listener and
                    // updateItemView find playing players through this binding.
                    modelspeciallist.getList().get(position).setPlayer(holder.mSuperVideoPlayer);
                    msn.setPlayer(holder.mSuperVideoPlayer);
                }

                // Tapping the cover marks only this item as playing and rebinds, which hides its
                // cover. The player starts 100 ms later in updateItemView, after the rebind has
                // had time to run, and current_position is set at that point.
                holder.video_bg_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (new_oid.startsWith("20")) {

                            for (int i = 0; i < modelspeciallist.getList().size(); i++) {
                                if (i == position) {

                                    modelspeciallist.getList().get(i).setIs_playing("1");
                                } else {
                                    modelspeciallist.getList().get(i).setIs_playing("0");
                                }
                            }

                            adapter.notifyDataSetChanged();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    current_position = position;
                                    updateItemView(position);
                                }
                            }, 100);

                        }
                    }
                });

                final ViewHolder finalHolder = holder;
                // Close callback for this row: resumes the main player if this screen paused it,
                // closes the player, restores the cover views and resets every item to "0" without
                // rebinding. updateItemView later replaces it for the row it starts.
                holder.mSuperVideoPlayer.setVideoPlayCallback(new SuperVideoPlayer.VideoPlayCallbackImpl() {
                    @Override
                    public void onCloseVideo() {
                        if (new_oid.startsWith("20")) {

                            sendpausebroadcast("0"); // 发送暂停播放信息

                            // 视频关闭
                            finalHolder.mSuperVideoPlayer.close();
                            finalHolder.play_btn.setVisibility(View.VISIBLE);
                            finalHolder.video_bg_pic.setVisibility(View.VISIBLE);
                            finalHolder.video_title.setVisibility(View.VISIBLE);
                            finalHolder.bofang.setVisibility(View.VISIBLE);
                            finalHolder.mSuperVideoPlayer.setVisibility(View.GONE);

                            // 恢复成正常状态
                            for (int i = 0; i < modelspeciallist.getList()
                                    .size(); i++) {
                                modelspeciallist.getList().get(i)
                                        .setIs_playing("0");
                            }


                        }
                    }

                    @Override
                    public void onSwitchPageType() {
                    }

                    @Override
                    public void onPlayFinish() {

                    }
                });

            } else if (new_oid.startsWith("21")) {

                // Photo-set rows always show the 图集 label and open NewAtlasActivity when tapped.
                holder.linnew.setVisibility(View.VISIBLE);
                holder.txttitle.setText(msn.getTitle());
                // Titles found in the reading history show gray, others black; tapped articles are
                // saved there.
                if (CacheScanHis.isexist(SpecialActivity.this, msn.getNewsid())) {
                    holder.txttitle.setTextColor(Color
                            .parseColor("#888888"));
                } else {
                    holder.txttitle.setTextColor(Color
                            .parseColor("#000000"));
                }
                // sendtime holds seconds; appending "000" makes a millisecond string. Example:
                // "1500000000" becomes "1500000000000".
                holder.txt_time.setText(DateOpt.friendly_time2(msn.getSendtime() + "000"));
                imageLoader.getInstance().displayImage(msn.getThumblist().size() == 0 ? "" : msn.getThumblist().get(0), holder.imgright, CNApplication.options);

                // 频道区分
                if (msn.getChannel() != null) {
                    // The channel tag shows only for a non-null, non-empty channel; otherwise it
                    // is cleared and hidden.
                    if (msn.getChannel().length() > 0) {
                        holder.txt_tag.setText(msn.getChannel());
                        holder.txt_tag.setVisibility(View.VISIBLE);
                    } else {
                        holder.txt_tag.setText("");
                        holder.txt_tag.setVisibility(View.GONE);
                    }
                } else {
                    holder.txt_tag.setText("");
                    holder.txt_tag.setVisibility(View.GONE);
                }

                // 图集

                holder.txt_pubtype.setVisibility(View.VISIBLE);
                holder.txt_pubtype.setText("图集");

                // 评价数量显示
                if (msn.getComment_count().equals("0") || msn.getComment_count().length() == 0) {
                    // A count of "0" or an empty count is hidden; any other count reads like
                    // "12评".
                    holder.txt_commentnum.setText("");
                    holder.txt_commentnum.setVisibility(View.GONE);
                } else {
                    holder.txt_commentnum.setText(msn.getComment_count() + "评");
                    holder.txt_commentnum.setVisibility(View.VISIBLE);
                }

                holder.linnew.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (new_oid.startsWith("21")) {
                            Intent intent = new Intent();
                            // The id goes under "newid" here, while other targets get it under
                            // "id".
                            intent.putExtra("newid", (Serializable) msn.getNewsid());
                            intent.setClass(SpecialActivity.this,
                                    NewAtlasActivity.class);
                            startActivity(intent);
                        }
                    }
                });

            } else {

                // 普通文章

                holder.linnew.setVisibility(View.VISIBLE);
                // Article rows share the title, time, image, channel and comment handling of photo
                // sets, but their type label comes from setPubTypeState.
                holder.txttitle.setText(msn.getTitle());

                if (CacheScanHis.isexist(SpecialActivity.this, msn.getNewsid())) {
                    holder.txttitle.setTextColor(Color
                            .parseColor("#888888"));
                } else {
                    holder.txttitle.setTextColor(Color
                            .parseColor("#000000"));
                }

                holder.txt_time.setText(DateOpt.friendly_time2(msn.getSendtime() + "000"));

                imageLoader.getInstance().displayImage(msn.getThumblist().size() == 0 ? "" : msn.getThumblist().get(0), holder.imgright, CNApplication.options);

                // 频道区分
                if (msn.getChannel() != null) {
                    if (msn.getChannel().length() > 0) {
                        holder.txt_tag.setText(msn.getChannel());
                        holder.txt_tag.setVisibility(View.VISIBLE);
                    } else {
                        holder.txt_tag.setText("");
                        holder.txt_tag.setVisibility(View.GONE);
                    }
                } else {
                    holder.txt_tag.setText("");
                    holder.txt_tag.setVisibility(View.GONE);
                }

                // 类型区分
                setPubTypeState(msn, holder.txt_pubtype);

                // 评价数量显示
                if (msn.getComment_count().equals("0") || msn.getComment_count().length() == 0) {
                    holder.txt_commentnum.setText("");
                    holder.txt_commentnum.setVisibility(View.GONE);
                } else {
                    holder.txt_commentnum.setText(msn.getComment_count() + "评");
                    holder.txt_commentnum.setVisibility(View.VISIBLE);
                }

                holder.linnew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (new_oid.startsWith("21") || new_oid.startsWith("20")) {
                        } else {
                            // The title turns gray at once, the same color a later rebind gives
                            // after saveid.
                            TextView txt = (TextView) v.findViewById(R.id.txttitle);
                            if (txt != null)
                                txt.setTextColor(Color.parseColor("#888888"));

                            startActivtiyToDetail(msn);
                        }

                    }

                    // Saves the item to the reading history, then opens the screen for its
                    // pub_type: "7" live, "8" another special in this activity, "13" topic,
                    // anything else the article detail. Each target gets the id under "id".
                    private void startActivtiyToDetail(ModelSpecialNew msn) {
                        CacheScanHis.saveid(SpecialActivity.this, msn.getNewsid());
                        Intent intent = new Intent();
                        if (msn.getPub_type().equals("7")) {
                            intent.setClass(SpecialActivity.this, LiveActivity.class);
                        } else if (msn.getPub_type().equals("8")) {
                            intent.setClass(SpecialActivity.this, SpecialActivity.class);
                        } else if (msn.getPub_type().equals("13")) {
                            intent.setClass(SpecialActivity.this, TopicActivity.class);
                        } else {
                            intent.setClass(SpecialActivity.this, NewDetailActivity.class);
                        }
                        intent.putExtra("id", msn.getNewsid());
                        startActivity(intent);
                    }
                });

            }

            return convertView;
        }


        /**
         * Labels an article by pub_type: "7" live, "8" special, "13" topic; otherwise a video
         * label when isVideo is "1", else hidden. A null pub_type falls through to the isVideo
         * check.
         */
        public void setPubTypeState(ModelSpecialNew msn, TextView textView) {
            if (msn.getPub_type() != null && msn.getPub_type().equals("7")) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("直播");
            } else if (msn.getPub_type() != null && msn.getPub_type().equals("8")) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("专题");
            } else if (msn.getPub_type() != null && msn.getPub_type().equals("13")) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("话题");
            } else {
                if (msn.getIsVideo().equals("1")) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("视频");
                } else {
                    textView.setVisibility(View.GONE);
                }

            }

        }


        public void updateItemView(int itemIndex) {

            // Turns an adapter position into a child index among visible rows: itemIndex + 2 minus
            // the first visible row. Example: item 5 with row 4 first on screen is child 3. A
            // negative index or an absent child ends the call with nothing changed.
            int i = itemIndex - lv.getRefreshableView().getFirstVisiblePosition()
                    + 2;
            if (i >= 0) {
                View convertView = lv.getRefreshableView().getChildAt(i);
                if (convertView == null) {
                    return;
                }
                final ViewHolder holder = (ViewHolder) convertView.getTag();

                // Closes every player that is playing, so only the one started below plays.
                for (int j = 0; j < modelspeciallist.getList().size(); j++) {
                    if (modelspeciallist.getList().get(j) != null) {
                        if (modelspeciallist.getList().get(j).getPlayer() != null) {
                            if (modelspeciallist.getList().get(j).getPlayer().isPlaying()) {
                                modelspeciallist.getList().get(j).getPlayer().close();
                            }
                        }
                    }
                }

                // Tells the scroll listener inline playback has begun, so scrolling away stops it.
                is_show = true;
                holder.video_bg_pic.setVisibility(View.GONE);
                holder.bofang.setVisibility(View.GONE);
                holder.video_title.setVisibility(View.GONE);

                // Replaces the row's close callback with one bound to this holder, with the same
                // reset as in getView.
                holder.mSuperVideoPlayer.setVideoPlayCallback(new SuperVideoPlayer.VideoPlayCallbackImpl() {
                    @Override
                    public void onCloseVideo() {

                        sendpausebroadcast("0"); // 发送暂停播放信息

                        // 视频关闭
                        holder.mSuperVideoPlayer.close();
                        holder.play_btn.setVisibility(View.VISIBLE);
                        holder.video_bg_pic.setVisibility(View.VISIBLE);
                        holder.video_title.setVisibility(View.VISIBLE);
                        holder.bofang.setVisibility(View.VISIBLE);
                        holder.mSuperVideoPlayer.setVisibility(View.GONE);

                        // 恢复成正常状态
                        for (int i = 0; i < modelspeciallist.getList()
                                .size(); i++) {
                            modelspeciallist.getList().get(i)
                                    .setIs_playing("0");
                        }
                    }

                    @Override
                    public void onSwitchPageType() {
                    }

                    @Override
                    public void onPlayFinish() {

                    }
                });

                // 判断是否播放中
                if (holder.mSuperVideoPlayer.isPlaying()) {
                    // An already playing player is left alone; covers stay hidden and no new load
                    // starts.
                    return;
                }

                holder.play_btn.setVisibility(View.GONE);
                holder.mSuperVideoPlayer.setVisibility(View.VISIBLE);

                holder.mSuperVideoPlayer.setAutoHideController(true); // 设置是否自动隐藏控制台

                // Read by adapter position, the same index the cover click used.
                final String video_url = modelspeciallist.getList().get(itemIndex).getUrl();

                // Kept so handler case 2 can load a URL resolved from a web page into this player.
                bofang_SuperVideoPlayer = holder.mSuperVideoPlayer;

                // 非wifi网络时先询问是否继续播放
                if (CNApplication.currentnettype != 1) {

                    // When the network type is not 1, a dialog asks first. Cancel restores the row
                    // and resets every item to "0"; OK routes the URL as below but does not force
                    // landscape.
                    final CKMsgDialog ckd = new CKMsgDialog(
                            SpecialActivity.this);
                    ckd.setCancelButtonVisible(View.VISIBLE);
                    ckd.setMessageGravity(Gravity.CENTER);
                    ckd.show("取消", "确定", "当前非wifi环境,是否继续播放？", "提示",
                            new CKMsgDialog.CKOnCancelListener() {

                                @Override
                                public void onCancel() {

                                    sendpausebroadcast("0"); // 发送暂停播放信息

                                    // 视频关闭
                                    holder.mSuperVideoPlayer.close();
                                    holder.play_btn.setVisibility(View.VISIBLE);
                                    holder.video_bg_pic.setVisibility(View.VISIBLE);
                                    holder.video_title.setVisibility(View.VISIBLE);
                                    holder.bofang.setVisibility(View.VISIBLE);
                                    holder.mSuperVideoPlayer.setVisibility(View.GONE);

                                    // 恢复成正常状态
                                    for (int k = 0; k < modelspeciallist.getList()
                                            .size(); k++) {
                                        modelspeciallist.getList().get(k)
                                                .setIs_playing("0");
                                    }
                                }
                            }, new CKMsgDialog.CKOnOKListener() {
                                @Override
                                public void onOk() {

                                    // URLs on the two web player hosts are pages, not streams:
                                    // they go to getiFrameOriganUrl with type "1" or "2", and
                                    // playback starts later from handler case 2. Any other URL is
                                    // played directly after pausing the main player.
                                    if (video_url.startsWith("https://v.qq.com") || video_url.startsWith("http://v.qq.com")) {
                                        getiFrameOriganUrl(video_url, "1");
                                    } else if (video_url.startsWith("http://player.youku") || video_url.startsWith("https://player.youku")) {
                                        getiFrameOriganUrl(video_url, "2");
                                    } else {
                                        sendpausebroadcast("1");
                                        holder.mSuperVideoPlayer.loadLocalVideo(video_url);
                                    }


                                }
                            });


                } else {

                    // Same routing without a prompt; here a direct URL also forces landscape.
                    if (video_url.startsWith("https://v.qq.com") || video_url.startsWith("http://v.qq.com")) {
                        getiFrameOriganUrl(video_url, "1");
                    } else if (video_url.startsWith("http://player.youku") || video_url.startsWith("https://player.youku")) {
                        getiFrameOriganUrl(video_url, "2");
                    } else {
                        sendpausebroadcast("1");
                        holder.mSuperVideoPlayer.loadLocalVideo(video_url);
                        holder.mSuperVideoPlayer.forceLandscapeMode();
                    }

                }
            }

        }
    }

    /**
     * Main-thread handler: what 1 rebinds the list; what 2 carries a video address read from a web
     * page, pauses the main player and plays it in landscape on the last started player.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
                case 2: { // 网页中解析出的视频地址
                    String url = (String) msg.obj;
                    sendpausebroadcast("1");
                    // bofang_SuperVideoPlayer is set by updateItemView before any page request
                    // starts, so it is non-null when a resolved address arrives.
                    bofang_SuperVideoPlayer.loadLocalVideo(url);
                    bofang_SuperVideoPlayer.forceLandscapeMode();

                }
                default:
                    break;
            }

        }

    };
    /**
     * WebView used only to read a video address from a page; it is never attached to a layout, is
     * replaced on each request and is freed in onDestroy.
     */
    WebView wb;


    /**
     * Exposed to page script as myObj. The WebView calls showSource on a thread other than the
     * main one, so the address is passed to handler as what 2 rather than touching views here.
     */
    public class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String url) {
            Message msg = new Message();
            msg.what = 2;
            msg.obj = url;
            handler.sendMessage(msg);
        }
    }

    /**
     * Loads the page with script enabled and, when it finishes, runs script that passes the first
     * video element's src to showSource. For type "2" the script runs again 2000 ms later, so the
     * address can arrive twice. Without a video element, reading src throws inside the script and
     * nothing is sent.
     */
    public void getiFrameOriganUrl(final String input_url, final String type) {
        if (wb != null) {
            wb.destroy();
        }
        wb = new WebView(SpecialActivity.this);
        wb.getSettings().setLoadsImagesAutomatically(true);
        // The name must match window.myObj in the injected script.
        wb.addJavascriptInterface(new InJavaScriptLocalObj(), "myObj");
        wb.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // 从页面中取出video标签的地址
                wb.loadUrl("javascript:(function getNewsVideo(){"
                        + "var video=document.getElementsByTagName('video')[0];"
                        + "window.myObj.showSource(video.src);"
                        + "})()");

                // The second run gives the page more time to add a video element after it reports
                // loaded.
                if ("2".equals(type)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            wb.loadUrl("javascript:(function getNewsVideo(){"
                                    + "var video=document.getElementsByTagName('video')[0];"
                                    + "window.myObj.showSource(video.src);"
                                    + "})()");
                        }
                    }, 2000);

                }

            }

        });

        // Applied before loadUrl: a mobile browser user agent, script and DOM storage on, UTF-8
        // default text encoding and no cached responses.
        WebSettings ws = wb.getSettings();
        ws.setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 9_3 like Mac OS X) AppleWebKit/601.1 (KHTML, like Gecko) CriOS/49.0.2623.109 Mobile/13E234 Safari/601.1.46");
        ws.setSupportZoom(true);
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setDefaultTextEncodingName("UTF-8");
        ws.setUseWideViewPort(true);
        ws.setAppCacheEnabled(true);
        ws.setAppCacheMaxSize(1024 * 1024 * 8);
        ws.setAllowFileAccess(true);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

        wb.loadUrl(input_url);
    }

    /**
     * Holds the sign-in handler of the last Weibo share.
     */
    private SsoHandler mSsoHandler;
    /**
     * 分享Dialog
     *
     * @param context
     */
    public void showsharedialog(Context context) {

        // Checks storage permissions each time, then shows a full-width sheet at the bottom of the
        // screen; its content is set on the dialog's window after show().
        PermissionUtil.verifyPermission(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                context).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        window.setContentView(LayoutInflater.from(context).inflate(
                R.layout.new_share_dialog, null));

        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // Eight target cells: seven share targets and copy; ll1 below is the collect cell.
        LinearLayout l1 = (LinearLayout) window.findViewById(R.id.l1);// 微信
        LinearLayout l2 = (LinearLayout) window.findViewById(R.id.l2);// 朋友圈
        LinearLayout l3 = (LinearLayout) window.findViewById(R.id.l3);// QQ
        LinearLayout l4 = (LinearLayout) window.findViewById(R.id.l4);// QQ空间
        LinearLayout l5 = (LinearLayout) window.findViewById(R.id.l5);// 微博
        LinearLayout l6 = (LinearLayout) window.findViewById(R.id.l6);// 短信
        LinearLayout l7 = (LinearLayout) window.findViewById(R.id.l7);// 邮件
        LinearLayout l8 = (LinearLayout) window.findViewById(R.id.l8);// 复制

        // Only ll1 stays visible in this row; ll2 to ll4 are hidden and their click handlers do
        // nothing.
        LinearLayout ll1 = (LinearLayout) window.findViewById(R.id.ll1);// 收藏
        LinearLayout ll2 = (LinearLayout) window.findViewById(R.id.ll2);
        LinearLayout ll3 = (LinearLayout) window.findViewById(R.id.ll3);
        LinearLayout ll4 = (LinearLayout) window.findViewById(R.id.ll4);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Each cell is 9/39.5 of the screen width: 1080 * 9 = 9720, divided by 39.5 gives 246.08,
        // cut to 246 pixels. One params object is shared by all twelve cells.
        param.width = (int) (CNApplication.mScreenWidth * 9 / 39.5);
        param.height = LinearLayout.LayoutParams.MATCH_PARENT;
        l1.setLayoutParams(param);
        l2.setLayoutParams(param);
        l3.setLayoutParams(param);
        l4.setLayoutParams(param);
        l5.setLayoutParams(param);
        l6.setLayoutParams(param);
        l7.setLayoutParams(param);
        l8.setLayoutParams(param);

        ll1.setLayoutParams(param);
        ll2.setLayoutParams(param);
        ll3.setLayoutParams(param);
        ll4.setLayoutParams(param);

        ll2.setVisibility(View.GONE);
        ll3.setVisibility(View.GONE);
        ll4.setVisibility(View.GONE);

        ImageView img_sc = (ImageView) window.findViewById(R.id.shoucang_img);
        TextView txt_sc = (TextView) window.findViewById(R.id.sc_txt);
        ImageView img_wtms = (ImageView) window.findViewById(R.id.img_wtms);

        // Icon and label follow isCollect as known when the sheet opens; a change made later shows
        // on the next open.
        img_sc.setImageResource(isCollect ? R.drawable.share_yisc : R.drawable.share_sc);
        txt_sc.setText(isCollect ? "已收藏" : "收藏");

        TextView wtms = (TextView) window.findViewById(R.id.wtms_tv);
        // A stored "1" shows the no-image state; any other value, including none, shows the image
        // state.
        if ("1".equals(CacheSetImgMode.getData(this))) {
            img_wtms.setImageResource(R.drawable.share_wt_seleted);
            wtms.setText("无图模式");
        } else {
            img_wtms.setImageResource(R.drawable.share_wt);
            wtms.setText("有图模式");
        }

        // Each share cell dismisses the sheet before starting its share.
        l1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
                shareToWX();
            }
        });
        l2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
                shareToWXcircle();
            }
        });
        l3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
                shareToQQ();
            }
        });
        l4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
                shareToQQCirele();
            }
        });

        l5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
                shareToweibo();
            }
        });

        l6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
                shareToSMS();
            }
        });

        l7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
                shareToEmail();
            }
        });

        l8.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // 复制
                alertDialog.dismiss();

                // Copies the title, the share URL and a fixed sign-off, separated by spaces.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(modelspeciallist.getTitle() + " "
                        + modelspeciallist.getShare_url() + " " + "来自民航事");
                Toast.makeText(SpecialActivity.this, "已复制",
                        Toast.LENGTH_SHORT).show();
            }
        });

        ll1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UmengEventConstant.UmengClickLog(SpecialActivity.this, "special_collect");
                alertDialog.dismiss();
                // Collecting needs a logged-in user; without one it toasts and opens the login
                // screen instead.
                if (CNApplication.userModel == null) {
                    Toast.makeText(SpecialActivity.this,
                            "登录后才能使用此功能哦", Toast.LENGTH_LONG)
                            .show();
                    Intent intent = new Intent();
                    intent.setClass(SpecialActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    getDataFromNetWork_Collect();
                }
            }
        });

        ll2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        ll3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        ll4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }



    // 分享到微信
    public void shareToWX() {
        shareNew(SHARE_MEDIA.WEIXIN);
    }

    // 分享到微信圈
    public void shareToWXcircle() {
        shareNew(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    // 分享到QQ
    public void shareToQQ() {
        shareNew(SHARE_MEDIA.QQ);
    }

    // 分享到QQ空间
    public void shareToQQCirele() {

        shareNew(SHARE_MEDIA.QZONE);
    }

    // 分享到微博
    public void shareToweibo() {
        // Weibo goes through its SDK sign-in and a custom share view instead of shareNew; the
        // handler is kept in mSsoHandler.
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler =new SsoHandler(this, authInfo);

        new UmengCustomShareView(this,true,modelspeciallist.getTitle(),modelspeciallist.getContent(),modelspeciallist.getShare_url(),bitmap, authInfo ,mSsoHandler, shareListener).shareToWeibo();
    }



    // 分享到短信
    public void shareToSMS() {
        shareNew(SHARE_MEDIA.SMS);
    }

    // 分享到Email
    public void shareToEmail() {
        shareNew(SHARE_MEDIA.EMAIL);
    }



    /**
     * Logs a share event, then sends a web card with the share URL, title and content as
     * description to the chosen target. Nothing is shared before the special loads.
     */
    public void shareNew(SHARE_MEDIA share_type) {

        UmengEventConstant.UmengClickLog(this, "special_share");

        if (modelspeciallist == null) {
            return;
        }

        // The card image is the first thumbnail, or the bundled logo bitmap when there is none;
        // either way its thumb is the logo.
        if (modelspeciallist.getThumblist().size() > 0) {
            shareImage = new UMImage(this, modelspeciallist.getThumblist().get(0));
            shareImage.setThumb(new UMImage(this,
                    R.drawable.logo_bgwhite));
        } else {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo_bgwhite);
            shareImage = new UMImage(this, bmp);
            shareImage.setThumb(new UMImage(this,
                    R.drawable.logo_bgwhite));
        }

        UMWeb web = new UMWeb(modelspeciallist.getShare_url());
        web.setTitle(modelspeciallist.getTitle());
        web.setThumb(shareImage);
        web.setDescription(modelspeciallist.getContent());

        new ShareAction(SpecialActivity.this)
                .withMedia(web)
                .setPlatform(share_type)
                .setCallback(shareListener)
                .share();

    }


    /**
     * 收藏或取消收藏
     */
    private void getDataFromNetWork_Collect() {
        // Sends "1" to collect or "0" to uncollect, chosen from isCollect. Failures are ignored.
        NewsCollectTask ctask = new NewsCollectTask(this, newid, "",
                CNApplication.getUserID(),
                isCollect ? "0" : "1", "", new ThreadBackListener<CodeMsg>() {
            @Override
            public void success(CodeMsg m) {
                // On any reply, even null, isCollect is read back as whether the local collect
                // cache contains newid.
                String collectCache = CacheCollect
                        .getData(SpecialActivity.this);
                isCollect = collectCache.contains(newid);
                if (m != null) {
                    // Code "20000" opens login with an expired-login toast; other codes go to
                    // CodeToast.
                    if (m.getCode().equals("20000")) {
                        Intent intent = new Intent();
                        intent.setClass(SpecialActivity.this,
                                LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(SpecialActivity.this,
                                "登录信息已过期，请重新登录", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        CodeToast.showToast(SpecialActivity.this,
                                m.getCode());
                    }
                }

            }

            @Override
            public void failure(int code, String message) {
            }
        });

    }

    /**
     * Pauses or resumes the main screen's shared player. "1" pauses it only while it plays and
     * sets vp to "2"; "0" resumes it only when it is stopped and vp is "2", then sets vp back to
     * "1". Example: "1" while playing pauses it; a later "0" resumes it; a second "0" does
     * nothing.
     */
    private void sendpausebroadcast(String mode) {
        if (MainNewActivity.player != null && MainNewActivity.player.isPlaying()) {
            if ("1".equals(mode)) {
                vp = "2";
                MainNewActivity.player.pause();
            }
        } else {
            if ("0".equals(mode)) {
                if ("2".equals(vp)) {
                    vp = "1";
                    MainNewActivity.player.play();
                }
            }
        }
    }


    /**
     * 当前Activity退出时调用
     */
    @Override
    protected void onDestroy() {
        // Resumes the main player if this screen paused it and frees the page WebView.
        super.onDestroy();
        sendpausebroadcast("0");
        if (wb != null) {
            wb.destroy();
        }
    }

    /**
     * 当前页返回时传递到主页面状态信息
     */
    @Override
    public void finish() {
        // After finishing, posts "specialActivity_finish" on EventBus for subscribers on other
        // screens.
        super.finish();
        EventBus.getDefault().post("specialActivity_finish");
    }

    // ----------内部类-------------
    private class indexkey {
        /**
         * One section of the list: key is the item type shown on its tab, index the adapter
         * position of its first item.
         */
        private String key;
        private int index;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
