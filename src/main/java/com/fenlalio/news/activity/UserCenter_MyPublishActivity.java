/*
 * Shows one user's published posts in a pull-to-refresh list that loads in both directions.
 * Pulling from the top reloads the newest items, limited by a configurable minimum interval, and
 * pulling from the bottom appends older items keyed by the id of the last loaded post. Both paths
 * fill the shared listnews list and the user model and then call setdata, which refreshes the
 * inner MyAdapter and switches between the list and an empty placeholder. MyAdapter binds each
 * post's author, review status, counters, quoted source and images, and wires taps to detail
 * screens, an image viewer, sharing and a one-time upvote kept in local praise history.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CachePublishPraiseHis;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.MyPublishListModel;
import com.fenlalio.news.model.MyPublishModel;
import com.fenlalio.news.model.UserInfoModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.DoUpDownTask;
import com.fenlalio.news.task.GetMyPublishTask;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.IntentUtil;
import com.fenlalio.news.util.UtilShare;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Overrides the EventBus-annotated onEventMainThread of BaseActivity and forwards activity results
 * to the share and single sign-on SDKs.
 */
public class UserCenter_MyPublishActivity extends BaseActivity {

    private Button btninfo, btnpublish;
    private TextView top_text, top_right_btn;
    private ImageView top_left_btn;

    /**
     * Loading dialog shown once during setup; only the success and failure callbacks of the two
     * fetch methods dismiss it.
     */
    private LoadingDialog m_Dialog;
    private PullToRefreshListView lv;
    private LinearLayout lin_null;
    private MyAdapter adapter;
    /**
     * Time of the last top-pull request, in seconds since the epoch. It starts at 0, so the first
     * top pull always passes the interval check in getDataFromNetWork.
     */
    public long hispulltime = 0;
    /**
     * Backing list shared by the fetch callbacks, the adapter and every row click listener. A top
     * refresh with items replaces it, and a bottom load appends to it.
     */
    private List<MyPublishModel> listnews = new ArrayList<MyPublishModel>();

    /**
     * When empty, requests use CNApplication.getUserID() instead.
     */
    private String userid = "";

    /**
     * Author shown on every row. After each fetch that returns items it is replaced with
     * CNApplication.userModel.
     */
    private UserInfoModel user = new UserInfoModel();

    /**
     * Set to 1 after a successful top refresh.
     */
    private int currentpage = 0;


    private Bitmap bitmap;

    private SsoHandler mSsoHandler;


    /**
     * Created on the main thread, so handleMessage ends the list's refresh state on the UI thread
     * even when the message comes from a worker thread, as in the throttled branch of
     * getDataFromNetWork.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            lv.onRefreshComplete();
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_mypublish);
        initview();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object object) {
        super.onEventMainThread(object);
        if (object != null && object.toString().equals("Setting_FontSize")) {
            if (adapter != null) {
                // notifyDataSetChanged makes the list call getView again for the visible rows, so
                // they are redrawn with current settings without refetching.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Binds the header and buttons, sets up the two-way pull listener, shows the loading dialog
     * and attaches the adapter. Both the "发布" header text and the publish button open the same
     * publish screen through WoYaoFaBu.
     */
    private void initview() {
        btninfo = (Button) findViewById(R.id.btninfo);
        btnpublish = (Button) findViewById(R.id.btnpublish);
        top_text = (TextView) findViewById(R.id.top_text);
        top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
        top_right_btn = (TextView) findViewById(R.id.top_right_btn);
        top_text.setText("我的发布");
        top_left_btn.setImageResource(R.drawable.arrow_left);
        top_right_btn.setText("发布");
        // Hidden at first; setdata shows it once the list has at least one item and never hides it
        // again.
        top_right_btn.setVisibility(View.GONE);
        top_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WoYaoFaBu();
            }
        });
        lin_null = (LinearLayout) findViewById(R.id.lin_null);
        lv = (PullToRefreshListView) findViewById(R.id.listview);
        // BOTH enables the pull from the top and the pull from the bottom; the listener below
        // tells them apart by getCurrentMode.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The label shows the date and time of this pull in abbreviated form and appears
                // as the last-updated text in the loading header.
                String label = DateUtils.formatDateTime(
                        UserCenter_MyPublishActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the
                // LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Top pull reloads the newest page; bottom pull loads older items after the last
                // one in listnews. Any other mode value does nothing and leaves the refresh state
                // open.
                if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    getDataFromNetWork();
                } else if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    getDataFromNetWork_gethistory();
                }
            }
        });
        btninfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CKMsgDialog dlg = new CKMsgDialog(
                        UserCenter_MyPublishActivity.this);
                // A tap only shows a fixed publishing guide in a dialog; its OK callback is empty,
                // so closing it changes nothing.
                dlg.show("欢迎使用民航事客户端“我要发布”，分享你身边的新鲜事，与数十万网友互动交流。发布范围包括但不限于突发事件、行业热点、资料分享和身边趣事，为了更好的分享交流，请尽量以“图+文”方式描述事情。被成功采纳的发布内容，将会进入民航事客户端的推荐页面，被客户端广大用户看到。而且，民航事还会定期从热门发布中，挑选经精彩内容予以礼品奖励。","确定","发布说明", new CKMsgDialog.CKOnOKListener(){
                    @Override
                    public void onOk() {
                    }
                });
            }
        });

        btnpublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WoYaoFaBu();
            }
        });

        // In this pull-to-refresh library, setRefreshing enters the refreshing state without
        // scrolling and calls the refresh listener, with the current mode at PULL_FROM_START, so
        // this starts the first load through getDataFromNetWork.
        lv.setRefreshing(false);
        m_Dialog = new LoadingDialog(UserCenter_MyPublishActivity.this, true,
                false);
        m_Dialog.show();
        // The adapter is attached after the refresh has started; setdata calls
        // adapter.notifyDataSetChanged, so the adapter must be set before any fetch callback runs
        // setdata.
        adapter = new MyAdapter();
        lv.setAdapter(adapter);
    }

    /**
     * Turns a count string into display text, where zero or invalid becomes blank. Examples: null
     * or "" gives ""; "abc" fails to parse and gives ""; "0" gives ""; "12" gives "12". The
     * original string is returned, not the parsed number, so "007" stays "007".
     */
    public String getNumByValue(String num) {
        int iNum = 0;
        if (num == null || num.length() == 0) {
            return "";
        } else {
            try {
                iNum = Integer.valueOf(num);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            if (iNum == 0) {
                return "";
            } else {
                return num;
            }
        }
    }

    // 打开图片查看器
    public void openImage(String selectImg, List<String> imgs) {
        // Starts the viewer at the index of the first entry equal to selectImg. If nothing
        // matches, no activity is started.
        for (int i = 0; i < imgs.size(); i++) {
            // equals finds the first match, so a URL that appears twice opens at its first index.
            // With imgs [a, b, a] and selectImg a, the viewer opens at index 0.
            if (imgs.get(i).equals(selectImg)) {
                Intent it = new Intent();
                // The cast only compiles the call to the Serializable overload; a List
                // implementation that is not Serializable would throw ClassCastException here.
                it.putExtra("imglist", (Serializable) imgs);
                it.putExtra("index", i);
                it.setClass(UserCenter_MyPublishActivity.this,
                        ImagesScanActivity.class);
                UserCenter_MyPublishActivity.this.startActivity(it);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the result so it can finish an authorisation or share flow and call
        // shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // The SSO callback runs only when a handler has been set and the result carries data.
        if (mSsoHandler != null && data != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Called after every fetch callback that succeeds. An empty list hides the ListView and shows
     * lin_null; a non-empty list does the opposite and also reveals the header publish button.
     */
    private void setdata() {
        adapter.notifyDataSetChanged();
        if (listnews.size() == 0) {
            lin_null.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        } else {
            lin_null.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
            top_right_btn.setVisibility(View.VISIBLE);
        }
    }

    // 下拉刷新
    private void getDataFromNetWork() {
        // Both this value and hispulltime are in whole seconds, so the interval check below
        // compares seconds.
        long currenttime = System.currentTimeMillis() / 1000;

        // The minimum refresh interval comes from the "a17" display setting. When that is empty it
        // falls back to the "c4" config value, whose default is 15.
        String str_refreshtime = CNApplication.getAppConfigShow("a17");
        int refreshtime = 15;

        if (str_refreshtime.length() == 0) {
            refreshtime = CNApplication.getValueFromAppConfig("c4", 15);
        } else {
            refreshtime = Integer.valueOf(str_refreshtime);
        }
        // The check is strictly greater than. With an interval of 15 and a last fetch at 1000: a
        // pull at 1010 gives 10, so no request and only the delayed spinner close; a pull at 1016
        // gives 16, so a request is sent and hispulltime becomes 1016.
        if (currenttime - hispulltime > refreshtime) {
            // The timestamp is stored before the request returns, so a failed request still starts
            // a new interval, and a retry within it gets only the spinner close.
            hispulltime = System.currentTimeMillis() / 1000;
            // The refresh passes an empty value in the argument where
            // getDataFromNetWork_gethistory passes the last loaded id, together with the user id,
            // the current time in seconds and the cached session id.
            new GetMyPublishTask(UserCenter_MyPublishActivity.this, "", "",
                    userid.length() == 0 ? CNApplication.getUserID() : userid,
                    String.valueOf(System.currentTimeMillis() / 1000),
                    CacheSessionId.getData(getApplicationContext()),"",
                    new ThreadBackListener<MyPublishListModel>() {
                        @Override
                        public void success(MyPublishListModel model) {
                            if (m_Dialog != null && m_Dialog.isShowing()) {
                                m_Dialog.dismiss();
                            }
                            lv.onRefreshComplete();
                            // Only a non-empty result replaces listnews. An empty result leaves
                            // the old items on screen and reports the response code instead.
                            if (model.getList().size() > 0) {
                                listnews = model.getList();
                                user = CNApplication.userModel;
                                currentpage = 1;
                            } else {
                                if (model != null && model.getCode() != null) {
                                    // This code sends the user to LoginActivity with a toast
                                    // asking them to log in again. Any other code is passed to
                                    // CodeToast.
                                    if(model.getCode().equals("20000")){
                                        Intent intent = new Intent();
                                        intent.setClass(UserCenter_MyPublishActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        Toast.makeText(UserCenter_MyPublishActivity.this,"登录信息已过期，请重新登录", Toast.LENGTH_SHORT).show();
                                    }else {
                                        CodeToast.showToast(
                                                UserCenter_MyPublishActivity.this,
                                                model.getCode());
                                    }
                                }
                            }
                            // Runs for both branches, so the placeholder and list visibility
                            // always match listnews after a reply.
                            setdata();
                        }

                        @Override
                        public void failure(int status, String message) {
                            if (m_Dialog != null && m_Dialog.isShowing()) {
                                m_Dialog.dismiss();
                            }
                            // Failure only closes the dialog and the spinner; listnews and the
                            // adapter stay unchanged.
                            lv.onRefreshComplete();
                        }
                    });
        } else {
            // Throttled pulls make no request. A short-lived thread waits 200 ms and posts to
            // handler, which ends the refresh state on the UI thread.
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        Message msg = new Message();
                        handler.sendMessage(msg);
                    }
                }
            }.start();
        }
    }

    /**
     * Loads older posts with the id of the last loaded post as the cursor and appends them to
     * listnews.
     */
    private void getDataFromNetWork_gethistory() {
        // 上拉加载更多
        if (listnews.size() == 0) {
            lv.onRefreshComplete();
            return;
        } else {
            new GetMyPublishTask(UserCenter_MyPublishActivity.this,
                    "",
                    listnews.get(listnews.size() - 1).getId(),
                    userid.length() == 0 ? CNApplication.getUserID() : userid,
                    String.valueOf(System.currentTimeMillis() / 1000),
                    CacheSessionId.getData(getApplicationContext()),"",
                    new ThreadBackListener<MyPublishListModel>() {
                        @Override
                        public void success(MyPublishListModel model) {
                            if (m_Dialog != null && m_Dialog.isShowing()) {
                                m_Dialog.dismiss();
                            }
                            lv.onRefreshComplete();
                            if (model.getList() != null
                                    && model.getList().size() > 0) {
                                // New items are appended in the order returned, so the list keeps
                                // growing downward.
                                listnews.addAll(model.getList());
                                user = CNApplication.userModel;
                            } else if (model.getCode() != null
                                    && model.getCode().startsWith("1")) {
                                Toast.makeText(UserCenter_MyPublishActivity.this,
                                        "没有更多数据了！", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                if (model != null && model.getMsg() != null
                                        && !model.getMsg().equals("")) {
                                    CodeToast.showToast(
                                            UserCenter_MyPublishActivity.this,
                                            model.getMsg());
                                }
                            }
                            // Runs even when nothing was added, so visibility stays consistent
                            // with listnews.
                            setdata();
                        }

                        @Override
                        public void failure(int status, String message) {
                            if (m_Dialog != null && m_Dialog.isShowing()) {
                                m_Dialog.dismiss();
                            }
                            lv.onRefreshComplete();
                        }
                    });
        }
    }

    // 发布赞过踩
    private void getDataFromNetWork_DoUpDown(final MyPublishModel model,
                                             String shtype) {
        DoUpDownTask task = new DoUpDownTask(UserCenter_MyPublishActivity.this,
                new AsyncTaskBackListener<CodeMsg>() {

                    @Override
                    public void onAsyncTaskCallBack(CodeMsg codeMsg) {
                        if (codeMsg != null && codeMsg.getCode().startsWith("10000")) {
                        } else if (codeMsg != null && codeMsg.getCode().startsWith("10001")) {
                        }
                    }
                }, model.getId(), CNApplication.getUserID(), shtype,
                CacheSessionId.getData(UserCenter_MyPublishActivity.this));
        task.execute();
    }

    /**
     * Holds each row's child views, so findViewById runs only when a row is first inflated and not
     * on every recycle.
     */
    class ViewHolder {
        CircularImage imgface;
        TextView txt_name, txt_job, txt_title, txt_scannum, txt_time, txt_info,
                txt_original,shenhe_tv;
        ImageView imgbig, img1, img2, img3, imggood, imgbad, img_original;
        LinearLayout linimg, lingood, linbad, linshare, lin_original;
        TextView txtcommentnum, txtgoodnum, txtbadnum;
        View viewbig;
    }

    /**
     * Adapter over listnews. Rows read listnews directly by position, so any change to the list
     * must be followed by notifyDataSetChanged, done in setdata.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater myInflater = null;

        @Override
        public int getCount() {
            return listnews.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the post; the row code indexes listnews instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final ViewHolder holder;
            // A new row is inflated only when the list has no recycled view; the holder is then
            // stored as the view's tag for later reuse.
            if (convertView == null) {
                myInflater = LayoutInflater
                        .from(UserCenter_MyPublishActivity.this);
                convertView = myInflater.inflate(
                        R.layout.item_activity_usercenter_mypublish, null);
                holder = new ViewHolder();
                holder.imgface = (CircularImage) convertView
                        .findViewById(R.id.imgface);
                holder.txt_name = (TextView) convertView
                        .findViewById(R.id.txt_name);
                holder.txt_time = (TextView) convertView
                        .findViewById(R.id.txt_time);
                holder.txt_info = (TextView) convertView
                        .findViewById(R.id.txt_info);
                holder.txt_title = (TextView) convertView
                        .findViewById(R.id.txt_title);
                holder.txt_job = (TextView) convertView
                        .findViewById(R.id.txt_job);
                holder.txt_scannum = (TextView) convertView
                        .findViewById(R.id.txt_scannum);
                holder.shenhe_tv = (TextView) convertView.findViewById(R.id.shenhe_tv);
                holder.imgbig = (ImageView) convertView
                        .findViewById(R.id.imgbig);
                holder.viewbig = convertView.findViewById(R.id.viewbig);
                holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
                holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
                holder.img3 = (ImageView) convertView.findViewById(R.id.img3);
                holder.imggood = (ImageView) convertView
                        .findViewById(R.id.imggood);
                holder.imgbad = (ImageView) convertView
                        .findViewById(R.id.imgbad);
                holder.linimg = (LinearLayout) convertView
                        .findViewById(R.id.linimg);
                holder.lingood = (LinearLayout) convertView
                        .findViewById(R.id.lingood);
                holder.linbad = (LinearLayout) convertView
                        .findViewById(R.id.linbad);
                holder.txtgoodnum = (TextView) convertView
                        .findViewById(R.id.txtgoodnum);
                holder.txtbadnum = (TextView) convertView
                        .findViewById(R.id.txtbadnum);
                holder.txtcommentnum = (TextView) convertView
                        .findViewById(R.id.txtcommentnum);
                holder.linshare = (LinearLayout) convertView
                        .findViewById(R.id.linshare);
                holder.txt_original = (TextView) convertView
                        .findViewById(R.id.txt_original);
                holder.img_original=(ImageView)convertView.findViewById(R.id.img_original);
                holder.lin_original=(LinearLayout)convertView.findViewById(R.id.lin_original);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A recycled row may still show another post's images or quoted block, so all optional
            // parts are hidden first and only the parts that apply are shown again below.
            holder.imgbig.setVisibility(View.GONE);
            holder.linimg.setVisibility(View.GONE);
            holder.img1.setVisibility(View.GONE);
            holder.img2.setVisibility(View.GONE);
            holder.img3.setVisibility(View.GONE);
            holder.txt_original.setVisibility(View.GONE);
            holder.lin_original.setVisibility(View.GONE);
            holder.img_original.setVisibility(View.GONE);

            // Avatar, nickname and career come from user for every row, not from the post.
            imageLoader.getInstance().displayImage(user.getHead_ico(), holder.imgface, CNApplication.options_publish_list);
            holder.txt_name.setText(user.getNickname());

            // A null, empty or "0" career hides the job label.
            if (user.getCareer() == null || user.getCareer().equals("")
                    || user.getCareer().equals("0")) {
                holder.txt_job.setVisibility(View.GONE);
            } else {
                holder.txt_job.setText(user.getCareer());
            }
            holder.txt_title.setText(listnews.get(position).getTitle());
            holder.txt_scannum.setText(getNumByValue(listnews.get(position).getPv()));

            // An empty status shows the failed-review label and a tap only shows a toast. Status
            // "1" or "4" hides the label and a tap opens the detail screen with typecode "2". Any
            // other status behaves like the empty case.
            if(IntentUtil.isEmpty(listnews.get(position).getStatus())){
                holder.shenhe_tv.setVisibility(View.VISIBLE);
                holder.shenhe_tv.setText("审核未通过");
                // Each bind sets a new click listener on the row, which replaces the one from a
                // previous bind, so a recycled row never opens a stale post.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(UserCenter_MyPublishActivity.this, "审核未通过，无法查看详情哦！", Toast.LENGTH_SHORT).show();
                    }
                });
            }else {
                if ("1".equals(listnews.get(position).getStatus()) || "4".equals(listnews.get(position).getStatus())) {
                    holder.shenhe_tv.setVisibility(View.GONE);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent();
                            intent.setClass(UserCenter_MyPublishActivity.this,UserCenter_MyPublishDetailActivity.class);
                            intent.putExtra("id",listnews.get(position).getId());
                            intent.putExtra("typecode","2");
                            startActivity(intent);
                        }
                    });
                } else {
                    holder.shenhe_tv.setVisibility(View.VISIBLE);
                    holder.shenhe_tv.setText("审核未通过");
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(UserCenter_MyPublishActivity.this, "审核未通过，无法查看详情哦！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            // Appending "000" multiplies the seconds value by 1000 as text, giving milliseconds;
            // for example "1500000000" becomes "1500000000000" before friendly_time formats it.
            holder.txt_time.setText(DateOpt.friendly_time((listnews.get(position).getSendtime()) + "000"));
            // Zero or invalid counts are shown as blank through getNumByValue.
            holder.txtcommentnum.setText(getNumByValue(listnews.get(position).getComment_count()));
            holder.txtgoodnum.setText(getNumByValue(listnews.get(position).getUpNum()));
            holder.txtbadnum.setText(getNumByValue(listnews.get(position).getDownNum()));
            // The quoted source block shows the first thumbnail of the source item when it has
            // any.
            if(listnews.get(position).getNews_thumbList()!=null&&listnews.get(position).getNews_thumbList().size()>0){
                holder.img_original.setVisibility(View.VISIBLE);
                imageLoader.getInstance().displayImage(listnews.get(position).getNews_thumbList().get(0),holder.img_original,CNApplication.options);
            }else {
                holder.img_original.setVisibility(View.GONE);
            }
            // The quoted block appears only when the source title is non-empty. A non-empty source
            // author is shown before the title in blue, through Html.fromHtml, so any tags in the
            // author or title text are interpreted too.
            if (listnews.get(position).getNewstitle() != null && listnews.get(position).getNewstitle().length() > 0) {
                if (listnews.get(position).getOriginauthor() != null && !listnews.get(position).getOriginauthor().equals("")) {
                    String origin = "<font color='#0472cc'>" + listnews.get(position).getOriginauthor() + ":  " + "</font>";
                    holder.txt_original.setText(Html.fromHtml(origin + listnews.get(position).getNewstitle()));
                } else {
                    holder.txt_original.setText(listnews.get(position).getNewstitle());
                }
                holder.lin_original.setVisibility(View.VISIBLE);
                holder.txt_original.setVisibility(View.VISIBLE);
            }
            holder.txt_info.setVisibility(View.VISIBLE);
            // Types "11", "12" and "15" get a blue hashtag label before the content, parsed as
            // HTML. Type "15" picks between two labels using news_oid "9900200". Any other type
            // shows the plain content, or hides the text when the content is empty.
            if(listnews.get(position).getPub_type().equals("11")){
                holder.txt_info.setText(Html.fromHtml("<font color=\"#34A9DA\">#我在现场#</font>" + listnews.get(position).getContent()));
            }else if(listnews.get(position).getPub_type().equals("12")){
                holder.txt_info.setText(Html.fromHtml("<font color=\"#34A9DA\">#话题参与#</font>" + listnews.get(position).getContent()));
            }else if(listnews.get(position).getPub_type().equals("15")){
                if (listnews.get(position).getNews_oid()!=null && listnews.get(position).getNews_oid().equals("9900200")){
                    holder.txt_info.setText(Html.fromHtml("<font color=\"#34A9DA\">#航话评论#</font>" + listnews.get(position).getContent()));
                }else {
                    holder.txt_info.setText(Html.fromHtml("<font color=\"#34A9DA\">#新闻评论#</font>" + listnews.get(position).getContent()));
                }
            }else{
                if (listnews.get(position).getContent() != null && listnews.get(position).getContent().length() > 0) {
                    holder.txt_info.setText(listnews.get(position).getContent());
                    holder.txt_info.setVisibility(View.VISIBLE);
                }else{
                    holder.txt_info.setVisibility(View.GONE);
                }
            }
            // Tapping the quoted block picks a screen by pub_type. "11" opens LiveActivity and
            // "12" opens TopicActivity. "15" opens the publish detail, the video screen or the
            // news detail, chosen by news_oid. A null, empty or "0" newsid only shows a toast, and
            // other types do nothing.
            holder.txt_original.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listnews.get(position).getNewsid()==null||listnews.get(position).getNewsid().length()==0||listnews.get(position).getNewsid().equals("0")){
                        Toast.makeText(UserCenter_MyPublishActivity.this,"",Toast.LENGTH_LONG).show();
                    }else {
                        if(listnews.get(position).getPub_type().equals("11")){
                            Intent intent=new Intent();
                            intent.setClass(UserCenter_MyPublishActivity.this,LiveActivity.class);
                            intent.putExtra("id",listnews.get(position).getNewsid());
                            startActivity(intent);
                        }else if(listnews.get(position).getPub_type().equals("12")){
                            Intent intent=new Intent();
                            intent.setClass(UserCenter_MyPublishActivity.this,TopicActivity.class);
                            intent.putExtra("id",listnews.get(position).getNewsid());
                            startActivity(intent);
                        }else if(listnews.get(position).getPub_type().equals("15")){
                            if (listnews.get(position).getNews_oid() != null && listnews.get(position).getNews_oid().equals("9900200")) {
                                Intent intent=new Intent();
                                intent.setClass(UserCenter_MyPublishActivity.this,UserCenter_MyPublishDetailActivity.class);
                                intent.putExtra("id",listnews.get(position).getNewsid());
                                intent.putExtra("typecode","2");
                                startActivity(intent);
                            } else if (listnews.get(position).getNews_oid() != null && listnews.get(position).getNews_oid().equals("2000000")) {
                                Intent intent=new Intent();
                                intent.setClass(UserCenter_MyPublishActivity.this,VideoDetailActivity.class);
                                // The video screen receives the source URL, share data, thumbnails
                                // and send time. The post's own id goes as both oid and newid, and
                                // the source newsid goes as id.
                                intent.putExtra("src",listnews.get(position).getNewsurl());
                                intent.putExtra("oid",listnews.get(position).getId());
                                intent.putExtra("shareUrl",listnews.get(position).getShare_url());
                                intent.putExtra("shareTitle",listnews.get(position).getNewstitle());
                                intent.putExtra("newid",listnews.get(position).getId());
                                intent.putExtra("channelId","");
                                intent.putExtra("thumblist",(Serializable) listnews.get(position).getThumblist());
                                intent.putExtra("sendtime",listnews.get(position).getSendtime());
                                intent.putExtra("channel","");
                                intent.putExtra("title",listnews.get(position).getNewstitle());
                                intent.putExtra("id",listnews.get(position).getNewsid());
                                startActivity(intent);
                            } else {
                                Intent intent=new Intent();
                                intent.setClass(UserCenter_MyPublishActivity.this,NewDetailActivity.class);
                                intent.putExtra("id",listnews.get(position).getNewsid());
                                startActivity(intent);
                            }
                        }
                    }
                }
            });
            // 设置图片
            if (listnews.get(position).getImglist().size() == 1) {
                holder.imgbig.setVisibility(View.VISIBLE);
                holder.linimg.setVisibility(View.GONE);
                imageLoader.getInstance().displayImage(listnews.get(position).getImglist().get(0), holder.imgbig, CNApplication.options, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1,
                                                FailReason arg2) {
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1,
                                                  Bitmap arg2) {
                        // The overlay view is shown only for portrait images, where height is
                        // greater than width; square images count as landscape.
                        if(arg2.getWidth()>=arg2.getHeight()) {
                            holder.viewbig.setVisibility(View.GONE);
                        }else {
                            holder.viewbig.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                    }
                });
            } else if (listnews.get(position).getImglist().size() > 1) {
                holder.imgbig.setVisibility(View.GONE);
                holder.linimg.setVisibility(View.VISIBLE);
                // Each grid cell's height equals one third of the screen width minus 24. For
                // example, 1080 gives (1080 − 24) / 3 = 352 with integer division, so each cell is
                // 352 px high.
                int imgwidth = (CNApplication.mScreenWidth - 24) / 3;

                if (listnews.get(position).getImglist().size() > 0) {
                    imageLoader.getInstance().displayImage(listnews.get(position).getImglist().get(0), holder.img1, CNApplication.options);
                    holder.img1.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = holder.img1.getLayoutParams();
                    params.height = imgwidth;
                    holder.img1.setLayoutParams(params);
                }
                if (listnews.get(position).getImglist().size() > 1) {
                    imageLoader.getInstance().displayImage(listnews.get(position).getImglist().get(1), holder.img2, CNApplication.options);
                    holder.img2.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = holder.img2.getLayoutParams();
                    params.height = imgwidth;
                    holder.img2.setLayoutParams(params);
                }
                if (listnews.get(position).getImglist().size() > 2) {
                    imageLoader.getInstance().displayImage(listnews.get(position).getImglist().get(2), holder.img3, CNApplication.options);
                    holder.img3.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = holder.img3.getLayoutParams();
                    params.height = imgwidth;
                    holder.img3.setLayoutParams(params);
                }
            }
            // The locally stored vote picks the icons: "1" highlights the up icon, "0" highlights
            // the down icon, and anything else shows both plain. Both icons are set on every bind
            // so recycled rows do not keep old states.
            String type = CachePublishPraiseHis
                    .getPraiseHis(UserCenter_MyPublishActivity.this, listnews
                            .get(position).getId());

            if (type.equals("1")) {
                holder.imggood.setImageResource(R.drawable.icon_publish_good_click);
                holder.imgbad.setImageResource(R.drawable.icon_publish_bad);
            } else if (type.equals("0")) {
                holder.imggood.setImageResource(R.drawable.icon_publish_good);
                holder.imgbad.setImageResource(R.drawable.icon_publish_bad_click);
            } else {
                holder.imggood.setImageResource(R.drawable.icon_publish_good);
                holder.imgbad.setImageResource(R.drawable.icon_publish_bad);
            }

            // Each image opens the viewer at that image's index, found by URL equality in
            // openImage.
            holder.img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImage(listnews.get(position).getImglist().get(0), listnews.get(position).getImglist());
                }
            });
            holder.img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImage(listnews.get(position).getImglist().get(1), listnews.get(position).getImglist());
                }
            });
            holder.img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImage(listnews.get(position).getImglist().get(2), listnews.get(position).getImglist());
                }
            });
            holder.imgbig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImage(listnews.get(position).getImglist().get(0), listnews.get(position).getImglist());
                }
            });

            // Shares title, content and share URL. The first image is used as the thumbnail, or an
            // empty string when the post has no images.
            holder.linshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listnews.get(position).getImglist().size() > 0) {
                        UtilShare.newshare(UserCenter_MyPublishActivity.this, listnews.get(position).getTitle(), listnews.get(position).getContent(), listnews.get(position).getShare_url(), listnews.get(position).getImglist().get(0), shareListener);
                    } else {
                        UtilShare.newshare(UserCenter_MyPublishActivity.this, listnews.get(position).getTitle(), listnews.get(position).getContent(), listnews.get(position).getShare_url(), "", shareListener);
                    }
                }
            });

            // The up vote counts only once per post on this device. Any stored vote, up or down,
            // makes a later tap do nothing. The vote is saved locally before the request is sent.
            holder.lingood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String type = CachePublishPraiseHis.getPraiseHis(UserCenter_MyPublishActivity.this, listnews.get(position).getId());
                    if (type.equals("1") || type.equals("0")) {
                    } else {
                        holder.imggood.setImageResource(R.drawable.icon_publish_good_click);
                        CachePublishPraiseHis.savecommentid(UserCenter_MyPublishActivity.this, listnews.get(position).getId(), "1");
                        try {
                            // The counter shows blank for zero (see getNumByValue), and parsing a
                            // blank string throws, so the catch sets it to 1. For example, blank
                            // becomes 1 and "7" becomes 8.
                            int number = Integer.valueOf(holder.txtgoodnum.getText().toString());
                            holder.txtgoodnum.setText(String.valueOf(number + 1));
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.txtgoodnum.setText(String.valueOf(1));
                        }
                        getDataFromNetWork_DoUpDown(listnews.get(position), "1");
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Gives the user toast feedback for share results: success, failure with the error message,
     * and cancel. Start needs no feedback.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(UserCenter_MyPublishActivity.this, "成功了",
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(UserCenter_MyPublishActivity.this,
                    "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(UserCenter_MyPublishActivity.this, "取消了",
                    Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Opens the publish screen. The header publish text and the publish button both call this.
     */
    private void WoYaoFaBu() {
        Intent i = new Intent();
        i.setClass(UserCenter_MyPublishActivity.this,PublishInfoAndImgActivity.class);
        startActivity(i);
    }
}
