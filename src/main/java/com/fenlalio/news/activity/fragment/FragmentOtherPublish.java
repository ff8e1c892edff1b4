/*
 * Shows one user's published posts in a pull-to-refresh list and lets the viewer open, share and
 * praise them. A pull from the top reloads the newest page through GeOtherPublishTask, at most
 * once per configured delay. A pull from the bottom asks for the page after the last loaded id and
 * appends it. Both callbacks write the shared listnews and user fields and then call setdata,
 * which refreshes MyAdapter and switches between the list and the empty view. userid must be read
 * from the arguments in onCreate before any request, and the first page's profile is posted to the
 * host through HD.
 */
package com.fenlalio.news.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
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
import com.fenlalio.news.activity.ImagesScanActivity;
import com.fenlalio.news.activity.LiveActivity;
import com.fenlalio.news.activity.NewDetailActivity;
import com.fenlalio.news.activity.TopicActivity;
import com.fenlalio.news.activity.UserCenter_MyPublishDetailActivity;
import com.fenlalio.news.activity.VideoDetailActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheCommentPraise;
import com.fenlalio.news.localdata.CachePublishPraiseHis;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.MyPublishListModel;
import com.fenlalio.news.model.MyPublishModel;
import com.fenlalio.news.model.UserInfoModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.DoUpDownTask;
import com.fenlalio.news.task.GeOtherPublishTask;
import com.fenlalio.news.util.IntentUtil;
import com.fenlalio.news.util.UtilShare;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The host builds it with the three-argument constructor. Only userid is kept in the arguments, so
 * index and HD are lost when the system re-creates the fragment.
 */
public class FragmentOtherPublish extends Fragment {

    /**
     * onActivityResult passes results to it only when it is non-null.
     */
    private SsoHandler mSsoHandler;
    /**
     * Progress dialog for a praise request. Each call of getDataFromNetWork_DoUpDown creates a new
     * one, and that call's callback dismisses it.
     */
    private LoadingDialog m_Dialog;

    /**
     * This instance's own list; the callbacks and the handler below act on it.
     */
    public PullToRefreshListView lv;
    /**
     * lin_null is shown in place of the list when listnews is empty. linpro is the first-load
     * indicator, which the first-page callback hides.
     */
    private LinearLayout lin_null, linpro;
    private TextView txtnull;
    private MyAdapter adapter;
    /**
     * Host handler. It receives the loaded UserInfoModel in msg.obj and is null after re-creation,
     * so each send is guarded.
     */
    private Handler HD;

    private int index = 0;
    private int mscrollState = 0;
    /**
     * Backs every adapter row. A first-page load replaces it, a history load appends to it, and
     * getView reads it by position.
     */
    private List<MyPublishModel> listnews = new ArrayList<MyPublishModel>();
    /**
     * Id of the user whose posts are listed. onCreate restores it from the arguments and it is
     * sent with every list request.
     */
    private String userid = "";
    /**
     * Seconds since the epoch of the last first-page request. Because it starts at 0, the first
     * load always passes the throttle in getDataFromNetWork.
     */
    public long hispulltime = 0; // 上次拉画时间

    /**
     * The system re-creates the fragment with this constructor; userid comes back from the
     * arguments, and there is no HD to tell.
     */
    public FragmentOtherPublish() {
    }

    /**
     * Puts uid into the arguments rather than only a field, so onCreate can restore it after the
     * system re-creates the fragment with the empty constructor.
     */
    public FragmentOtherPublish(int index, Handler hd, String uid) {
        super();
        this.index = index;
        HD = hd;
        Bundle args = new Bundle();
        args.putString("userid", uid);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userid comes from here on every creation path, so it is set before onCreateView starts
        // the first request.
        userid = getArguments().getString("userid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent; the caller of onCreateView attaches the returned view.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_othercommentxml, null);

        lv = (PullToRefreshListView) view.findViewById(R.id.listview);
        lin_null = (LinearLayout) view.findViewById(R.id.lin_null);
        linpro = (LinearLayout) view.findViewById(R.id.linpro);
        // BOTH enables pulling at either end. The listener below tells the two directions apart by
        // the mode that is current during the pull.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Date and time of this pull, abbreviated, shown as the indicator's last-updated
                // text.
                String label = DateUtils.formatDateTime(
                        getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);

                // A pull from the top reloads the newest page (subject to the throttle); a pull
                // from the bottom loads older posts.
                if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    getDataFromNetWork();
                } else if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    getDataFromNetWork_gethistory();
                }

            }
        });
        // Starts the first load as the view is built, using the userid restored in onCreate.
        getDataFromNetWork();

        adapter = new MyAdapter();
        lv.setAdapter(adapter);
        // Puts the list into its refreshing state for the first load. onRefreshComplete in the
        // request callback, or the throttle's delayed message, ends it.
        lv.setRefreshing(false);
        return view;
    }

    /**
     * Shared ending of both request callbacks. It redraws the rows from listnews, then shows
     * lin_null when the list is empty and the list otherwise.
     */
    private void setdata() {
        adapter.notifyDataSetChanged();
        if (listnews.size() == 0) {
            lin_null.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        } else {
            lin_null.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards a result only when the handler exists and the result carries an Intent.
        if (mSsoHandler != null && data != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    /**
     * 获取指定用户的 发布数据
     */
    private void getDataFromNetWork() {
        // Seconds, the same unit as hispulltime.
        long timenow = System.currentTimeMillis() / 1000;

        // A non-empty a17 value sets the throttle in seconds. When it is empty, c4 is used, which
        // falls back to 15.
        String delaystr = CNApplication.getAppConfigShow("a17");

        int delay = 15;
        if (delaystr.length() == 0)
            delay = CNApplication.getValueFromAppConfig("c4", 15);
        else
            delay = Integer.valueOf(delaystr);
        // Example with delay 15 and hispulltime 1000: at 1010 the gap is 10, so no request is made
        // and only the refresh indicator is closed; at 1016 the gap is 16 > 15 and a request is
        // made. The stamp is taken before the request, so a failed load also counts.
        if (timenow - hispulltime > delay) {
            hispulltime = System.currentTimeMillis() / 1000;
            // The second string argument is empty here, which is where the history request passes
            // the last loaded id. The viewer's id or an empty string, the current time in seconds,
            // the session id and the listed userid follow.
            GeOtherPublishTask ft = new GeOtherPublishTask(
                    getActivity(),
                    new AsyncTaskBackListener<MyPublishListModel>() {

                        @Override
                        public void onAsyncTaskCallBack(
                                MyPublishListModel result) {
                            // The first-load indicator is hidden on every callback, including null
                            // results.
                            linpro.setVisibility(View.GONE);
                            lv.onRefreshComplete();
                            // Only a non-empty page that carries a user replaces listnews. A null
                            // or empty result keeps the old rows, and setdata still runs to end
                            // the load.
                            if (result != null && result.getList().size() > 0
                                    && result.getUserModel() != null) {
                                listnews = result.getList();
                                user = result.getUserModel();
                                // The profile goes to the host before the uid check, so the host
                                // receives it even for a deleted user. A re-created fragment has
                                // no HD; the host then keeps the name it was started with.
                                Message msg = new Message();
                                msg.obj = user;
                                if (HD != null)
                                    HD.sendMessage(msg);

                                // When the profile has no uid the page is discarded after the
                                // toast, so setdata shows the empty view.
                                if (user == null || user.getUid() == null) {
                                    Toast.makeText(getActivity(),
                                            "此用户已被管理员删除！",
                                            Toast.LENGTH_SHORT).show();
                                    listnews.clear();
                                }
                            }

                            // Any non-null result has its code shown through CodeToast, whether or
                            // not rows changed.
                            if (result != null)
                                CodeToast.showToast(getActivity(),
                                        result.getCode());
                            setdata();

                        }
                    },
                    "",
                    "",
                    CNApplication.getUserID() == null
                            || CNApplication.getUserID().length() == 0 ?
                            ""
                            : CNApplication.getUserID(),
                    String.valueOf(System.currentTimeMillis() / 1000),
                    CacheSessionId.getData(getActivity()), userid);

            ft.execute();
        } else {
            // Throttled path. No request is made, but the pull indicator is already showing, so a
            // message posted after 200 ms makes handler call onRefreshComplete.
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        // Sent from finally, so an interrupted sleep still ends the refresh.
                        Message msg = new Message();

                        handler.sendMessage(msg);
                    }
                };
            }.start();

        }
    }

    /**
     * 获取指定用户的 发布数据 历史数据
     */
    private void getDataFromNetWork_gethistory() {
        // Paging needs the id of the last loaded post. With an empty list there is nothing to page
        // from, and the indicator is simply closed.
        if (listnews.size() != 0) {
            GeOtherPublishTask ft = new GeOtherPublishTask(
                    getActivity(),
                    new AsyncTaskBackListener<MyPublishListModel>() {

                        @Override
                        public void onAsyncTaskCallBack(
                                MyPublishListModel result) {

                            lv.onRefreshComplete();
                            // Empty or null pages add nothing. setdata still runs, so the
                            // indicator and the empty view stay consistent.
                            if (result != null && result.getList().size() > 0) {
                                // The older page is appended to listnews. user is replaced only
                                // when the page carries a user model.
                                listnews.addAll(result.getList());
                                if (result.getUserModel() != null)
                                    user = result.getUserModel();
                            }

                            if (result != null)
                                CodeToast.showToast(getActivity(),
                                        result.getCode());
                            setdata();

                        }
                    },
                    "",
                    listnews.get(listnews.size() - 1).getId(),
                    CNApplication.getUserID() == null
                            || CNApplication.getUserID().length() == 0 ?
                            ""
                            : CNApplication.getUserID(),
                    String.valueOf(System.currentTimeMillis() / 1000),
                    CacheSessionId.getData(getActivity()), userid);
            ft.execute();

        } else {
            lv.onRefreshComplete();
        }
    }


    /**
     * Ignores the message content. Any message ends the list's refreshing state; the throttled
     * path in getDataFromNetWork is the only sender here.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            lv.onRefreshComplete();
            super.handleMessage(msg);
        }
    };

    private Bitmap bitmap;
    public ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Binds rows from the outer listnews and user fields, so the rows follow whatever the
     * callbacks last wrote. getItem and getItemId both return the position, not the model.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater myInflater = null;
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

        @Override
        public int getCount() {

            return listnews.size();
        }

        @Override
        public Object getItem(int arg0) {

            return arg0;
        }

        @Override
        public long getItemId(int arg0) {

            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // New rows are inflated once and their views cached in a ViewHolder tag. Recycled rows
            // reuse that holder, so every bind must reset what an earlier position may have
            // changed.
            if (convertView == null) {
                myInflater = LayoutInflater.from(getActivity());
                convertView = myInflater.inflate(
                        R.layout.item_activity_usercenter_mypublish,
                        null);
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

                holder.img1 = (ImageView) convertView
                        .findViewById(R.id.img1);
                holder.img2 = (ImageView) convertView
                        .findViewById(R.id.img2);
                holder.img3 = (ImageView) convertView
                        .findViewById(R.id.img3);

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
                holder.img_original = (ImageView) convertView
                        .findViewById(R.id.img_original);
                holder.lin_original = (LinearLayout) convertView
                        .findViewById(R.id.lin_original);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Hides every image and original-post block first. A recycled row then shows only what
            // this post turns back on below.
            holder.imgbig.setVisibility(View.GONE);
            holder.linimg.setVisibility(View.GONE);
            holder.img1.setVisibility(View.GONE);
            holder.img2.setVisibility(View.GONE);
            holder.img3.setVisibility(View.GONE);
            holder.txt_original.setVisibility(View.GONE);
            holder.lin_original.setVisibility(View.GONE);
            holder.img_original.setVisibility(View.GONE);
            // Every row shows the same avatar and name, taken from user. Before the first page
            // arrives this is the empty model, whose missing avatar becomes an empty URL.
            ImageLoader.getInstance().displayImage(
                    user.getHead_ico() == null ? "" : user.getHead_ico(),
                    holder.imgface, CNApplication.options);
            holder.txt_name.setText(user.getNickname());
            // Career is shown only when it is non-null, not empty and not "0".
            if (user.getCareer() != null && !user.getCareer().equals("") && !user.getCareer().equals("0")) {
                holder.txt_job.setText(user.getCareer());
            } else {
                holder.txt_job.setVisibility(View.GONE);
            }
            holder.txt_title.setText(listnews.get(position)
                    .getTitle());
            holder.txt_scannum.setText(getNumByValue(listnews.get(
                    position).getPv()));

            // 状态为1或4的才可查看详情，其余视为审核未通过
            if (!IntentUtil.isEmpty(listnews.get(position).getStatus())) {
                if ("1".equals(listnews.get(position).getStatus()) || "4".equals(listnews.get(position).getStatus())) {
                    holder.shenhe_tv.setVisibility(View.GONE);
                    // The click listener is replaced on every bind, so a recycled row opens the
                    // post at its current position.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转到详情
                            Intent intent = new Intent();
                            intent.setClass(getActivity(),
                                    UserCenter_MyPublishDetailActivity.class);
                            intent.putExtra("id", listnews.get(position)
                                    .getId());
                            // Same typecode that the original-post link passes for its 9900200
                            // case.
                            intent.putExtra("typecode", "2");
                            startActivity(intent);
                        }
                    });
                } else {
                    holder.shenhe_tv.setVisibility(View.VISIBLE);
                    holder.shenhe_tv.setText("审核未通过");
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(getActivity(), "审核未通过，无法查看详情哦！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } else {
                holder.shenhe_tv.setVisibility(View.VISIBLE);
                holder.shenhe_tv.setText("审核未通过");
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getActivity(), "审核未通过，无法查看详情哦！", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            holder.txt_scannum.setText(getNumByValue(listnews.get(
                    position).getPv()));
            // sendtime is a numeric string turned into Long and then formatted by DateOpt.
            holder.txt_time.setText(DateOpt.LongToStr(Long
                    .valueOf(listnews.get(position)
                            .getSendtime())));

            // Only the first thumbnail of the referenced news is shown, beside the original title.
            if (listnews.get(position).getNews_thumbList() != null
                    && listnews.get(position).getNews_thumbList()
                    .size() > 0) {
                holder.img_original.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().displayImage(
                        listnews.get(position).getNews_thumbList()
                                .get(0), holder.img_original,
                        CNApplication.options);
            } else {
                holder.img_original.setVisibility(View.GONE);
            }
            // The original-post block appears only when the post references a titled item.
            // Otherwise it stays hidden from the reset above.
            if (listnews.get(position).getNewstitle() != null
                    && listnews.get(position).getNewstitle().length() > 0) {

                String sourceName;

                // When news_oid is 9900200 and an original author is set, the author is shown
                // first in blue through Html, followed by the title.
                if (listnews.get(position).getNews_oid() != null
                        && listnews.get(position).getNews_oid()
                        .equals("9900200")) {
                    if (listnews.get(position).getOriginauthor() != null
                            && !listnews.get(position).getOriginauthor().equals("")) {
                        sourceName = "<font color='#0472cc'>" + listnews.get(position).getOriginauthor() + ":  </font>";
                        holder.txt_original.setText(Html.fromHtml(sourceName + listnews.get(position).getNewstitle()));
                    } else {
                        holder.txt_original.setText(listnews.get(position).getNewstitle());
                    }

                } else {
                    holder.txt_original.setText(listnews.get(position).getNewstitle());
                }

                holder.lin_original.setVisibility(View.VISIBLE);
                holder.txt_original.setVisibility(View.VISIBLE);
            }
            holder.txt_info.setVisibility(View.VISIBLE);
            // pub_type 11, 12 and 15 get a blue hashtag prefix before the content, and 15 splits
            // again on news_oid 9900200. Any other type shows plain content when present and hides
            // the text when empty.
            if (listnews.get(position).getPub_type()
                    .equals("11")) {
                holder.txt_info
                        .setText(Html.fromHtml("<font color=\"#34A9DA\">#我在现场#</font>"
                                + listnews.get(position).getContent()));
            } else if (listnews.get(position).getPub_type()
                    .equals("12")) {
                holder.txt_info
                        .setText(Html.fromHtml("<font color=\"#34A9DA\">#话题参与#</font>"
                                + listnews.get(position).getContent()));
            } else if (listnews.get(position).getPub_type()
                    .equals("15")) {
                if (listnews.get(position).getNews_oid() != null
                        && listnews.get(position).getNews_oid()
                        .equals("9900200")) {
                    holder.txt_info
                            .setText(Html.fromHtml("<font color=\"#34A9DA\">#航话评论#</font>"
                                    + listnews.get(position).getContent()));
                } else {
                    holder.txt_info
                            .setText(Html.fromHtml("<font color=\"#34A9DA\">#新闻评论#</font>"
                                    + listnews.get(position).getContent()));
                }
            }
            else if (listnews.get(position).getContent() != null && listnews.get(position).getContent().length() > 0) {
                holder.txt_info.setText(listnews.get(position).getContent());
                holder.txt_info.setVisibility(View.VISIBLE);
            } else {
                holder.txt_info.setVisibility(View.GONE);
            }


            // Opens what the original block refers to, chosen by pub_type: 11 opens the live page,
            // 12 the topic page, and 15 one of three detail pages by news_oid. A missing, empty or
            // "0" newsid only shows a toast, and other types do nothing.
            holder.txt_original
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listnews.get(position).getNewsid() == null || listnews.get(position).getNewsid().length() == 0 || listnews.get(position).getNewsid().equals("0")) {
                                Toast.makeText(getActivity(), "", Toast.LENGTH_LONG).show();
                            } else {

                                if (listnews.get(position).getPub_type()
                                        .equals("11")) {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(),
                                            LiveActivity.class);
                                    intent.putExtra("id", listnews.get(position)
                                            .getNewsid());
                                    startActivity(intent);
                                } else if (listnews.get(position).getPub_type()
                                        .equals("12")) {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(),
                                            TopicActivity.class);
                                    intent.putExtra("id", listnews.get(position)
                                            .getNewsid());
                                    startActivity(intent);
                                } else if (listnews.get(position).getPub_type()
                                        .equals("15")) {
                                    if (listnews.get(position).getNews_oid() != null
                                            && listnews.get(position).getNews_oid()
                                            .equals("9900200")) {
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(),
                                                UserCenter_MyPublishDetailActivity.class);
                                        intent.putExtra("id", listnews.get(position)
                                                .getNewsid());
                                        intent.putExtra("typecode", "2");
                                        startActivity(intent);
                                    } else if (listnews.get(position).getNews_oid() != null
                                            && listnews.get(position).getNews_oid()
                                            .equals("2000000")) {
                                        // For news_oid 2000000 the video page gets the stream URL,
                                        // share data, thumbnails and send time. It also gets both
                                        // the post's own id (oid, newid) and the referenced newsid
                                        // (id).
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(),
                                                VideoDetailActivity.class);
                                        intent.putExtra("src", listnews.get(position)
                                                .getNewsurl());
                                        intent.putExtra("oid", listnews.get(position)
                                                .getId());
                                        intent.putExtra("shareUrl", listnews.get(position).getShare_url());
                                        intent.putExtra("shareTitle", listnews.get(position)
                                                .getNewstitle());
                                        intent.putExtra("newid", listnews.get(position)
                                                .getId());
                                        intent.putExtra("channelId", "");
                                        intent.putExtra("thumblist",
                                                (Serializable) listnews.get(position)
                                                        .getThumblist());
                                        intent.putExtra("sendtime", listnews
                                                .get(position)
                                                .getSendtime());
                                        intent.putExtra("channel", "");

                                        intent.putExtra("title", listnews.get(position)
                                                .getNewstitle());
                                        intent.putExtra("id", listnews.get(position)
                                                .getNewsid());
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(),
                                                NewDetailActivity.class);
                                        intent.putExtra("id", listnews.get(position)
                                                .getNewsid());
                                        startActivity(intent);
                                    }
                                }
                            }

                        }
                    });

            // getNumByValue returns "" for a missing, non-numeric or zero count. Example: "0"
            // gives "", so the label "评论" is shown instead of a number.
            if (getNumByValue(listnews.get(position)
                    .getComment_count()) != "") {
                holder.txtcommentnum.setText(getNumByValue(listnews
                        .get(position).getComment_count()));
            } else {

                holder.txtcommentnum.setText("评论");
            }
            // Same rule as comments: a zero or missing praise count falls back to the label "赞".
            if (getNumByValue(listnews.get(position).getUpNum()) != "") {
                holder.txtgoodnum
                        .setText(getNumByValue(listnews.get(
                                position).getUpNum()));
            } else {
                holder.txtgoodnum.setText("赞");
            }
            // No label fallback here, so a zero count leaves this text empty.
            holder.txtbadnum.setText(getNumByValue(listnews.get(
                    position).getDownNum()));

            // One image uses the large view; two or more fill up to three grid cells, and any
            // images past the third are not shown. With no images, both stay hidden from the reset
            // above.
            if (listnews.get(position).getImglist()
                    .size() == 1) {
                holder.imgbig.setVisibility(View.VISIBLE);
                holder.linimg.setVisibility(View.GONE);

                ImageLoader.getInstance().displayImage(
                        listnews.get(position).getImglist().get(0),
                        holder.imgbig, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // Toggles viewbig by the loaded image's shape. For example,
                                // 800×600 (width ≥ height) hides it, while 600×800 shows it.
                                if (loadedImage.getWidth() >= loadedImage.getHeight()) {

                                    holder.viewbig.setVisibility(View.GONE);
                                } else {

                                    holder.viewbig.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }

                        });

            } else if (listnews.get(position).getImglist().size() > 1) {
                holder.imgbig.setVisibility(View.GONE);
                holder.linimg.setVisibility(View.VISIBLE);
                // Grid cell height is a third of the screen width minus 24. For example, a screen
                // width of 1080 gives (1080 − 24) / 3 = 352, and each shown cell gets that height.
                int imgwidth = (CNApplication.mScreenWidth - 24) / 3;
                // 图片消息
                if (listnews.get(position).getImglist().size() > 0) {

                    ImageLoader.getInstance().displayImage(
                            listnews.get(position).getImglist()
                                    .get(0), holder.img1,
                            CNApplication.options);
                    holder.img1.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = holder.img1
                            .getLayoutParams();
                    params.height = imgwidth;
                    holder.img1.setLayoutParams(params);
                }

                if (listnews.get(position).getImglist().size() > 1) {

                    ImageLoader.getInstance().displayImage(
                            listnews.get(position).getImglist()
                                    .get(1), holder.img2,
                            CNApplication.options);
                    holder.img2.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = holder.img2
                            .getLayoutParams();
                    params.height = imgwidth;
                    holder.img2.setLayoutParams(params);
                }

                if (listnews.get(position).getImglist().size() > 2) {

                    ImageLoader.getInstance().displayImage(
                            listnews.get(position).getImglist()
                                    .get(2), holder.img3,
                            CNApplication.options);
                    holder.img3.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = holder.img3
                            .getLayoutParams();
                    params.height = imgwidth;
                    holder.img3.setLayoutParams(params);
                }
            }

            // 赞鄙视改变状态
            String hispraise = CachePublishPraiseHis.getPraiseHis(getActivity(),
                    listnews.get(position).getId());

            if (hispraise.equals("1") || listnews.get(position).getIsraisep().equals("1")) { // 这里还有服务端赞的数据
                holder.imggood
                        .setImageResource(R.drawable.icon_publish_good_click);
                holder.imgbad.setImageResource(R.drawable.icon_publish_bad);
            } else if (hispraise.equals("0")) {
                holder.imggood.setImageResource(R.drawable.icon_publish_good);
                holder.imgbad
                        .setImageResource(R.drawable.icon_publish_bad_click);
            } else {
                holder.imggood.setImageResource(R.drawable.icon_publish_good);
                holder.imgbad.setImageResource(R.drawable.icon_publish_bad);
            }

            // Each thumbnail opens the viewer on its own URL. openImage finds the index by
            // equality, so a repeated URL opens at its first occurrence.
            holder.img1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openImage(
                            listnews.get(position)
                                    .getImglist().get(0),
                            listnews.get(position)
                                    .getImglist());
                }
            });
            holder.img2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openImage(
                            listnews.get(position)
                                    .getImglist().get(1),
                            listnews.get(position)
                                    .getImglist());
                }
            });
            holder.img3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openImage(
                            listnews.get(position)
                                    .getImglist().get(2),
                            listnews.get(position)
                                    .getImglist());
                }
            });
            holder.imgbig.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openImage(
                            listnews.get(position)
                                    .getImglist().get(0),
                            listnews.get(position)
                                    .getImglist());
                }
            });

            // Shares the title (or empty), content and share URL, adding the first image when
            // there is one and an empty image otherwise.
            holder.linshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listnews.get(position)
                            .getImglist().size() > 0) {
                        UtilShare.newshare(getActivity(),
                                listnews.get(position).getTitle() != null ? listnews.get(position).getTitle() : "",
                                listnews.get(position).getContent(),
                                listnews.get(position).getShare_url(),
                                listnews.get(position)
                                        .getImglist().get(0), shareListener);

                    } else {
                        UtilShare.newshare(getActivity(), listnews.get(position).getTitle() != null ? listnews.get(position).getTitle() : "", listnews.get(position).getContent(), listnews
                                .get(position).getShare_url(), "", shareListener);
                    }
                }
            });
            // A tap is refused when CacheCommentPraise already holds the id or the server flag is
            // "1". Otherwise the icon and count change at once, and getDataFromNetWork_DoUpDown
            // sends vote "1".
            holder.lingood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CacheCommentPraise.iscommentPaise(getActivity(), listnews.get(position).getId()) || listnews.get(position).getIsraisep().equals("1")) {
                        Toast.makeText(getActivity(), "您已赞过", Toast.LENGTH_SHORT).show();
                    } else {
                        holder.imggood
                                .setImageResource(R.drawable.icon_publish_good_click);
                        try {
                            // The displayed count can be "" when zero (see getNumByValue), so
                            // parsing fails and the catch shows 1. Example: "4" becomes "5" and ""
                            // becomes "1".
                            int num = Integer.valueOf(holder.txtgoodnum
                                    .getText().toString());
                            holder.txtgoodnum
                                    .setText(String
                                            .valueOf(num + 1));
                        } catch (Exception e) {
                            holder.txtgoodnum.setText(String
                                    .valueOf(1));
                        }
                        getDataFromNetWork_DoUpDown(listnews.get(position), "1", holder.txtgoodnum, holder.imggood, holder.imgbad);
                    }
                }
            });
            return convertView;
        }

        /**
         * Views of one row, found once at inflation and reused while the row is recycled.
         */
        class ViewHolder {
            CircularImage imgface;// 头像
            TextView txt_name;// 姓名
            TextView txt_time, txt_title;// 日期、时间。
            TextView txt_info;// 内容
            TextView txt_job;// 职务
            TextView txt_scannum, shenhe_tv;// 浏览
            ImageView imgbig;// 可变大缩略图
            View viewbig;// 显示图片的view

            ImageView img1, img2, img3;// 图片
            LinearLayout linimg;// 装图片的layout
            ImageView imggood, imgbad;// 好差
            TextView txtgoodnum, txtbadnum, txtcommentnum;// 赞 踩 评论数量
            LinearLayout lingood, linbad;// 赞、差LINEARLAYOUT
            LinearLayout linshare;// 分享

            LinearLayout lin_original;// 原微博
            TextView txt_original;// 原微博文字

            ImageView img_original;// 图片
        }
    }


    /**
     * Reports the share outcome with a toast; the start of a share is ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), "失败" + t.getMessage(),
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "取消了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Returns the original string unchanged when it parses to a non-zero int, and "" for null,
     * empty, unparseable or zero. Examples: "12" → "12", "0" → "", "abc" → "". The callers use ""
     * to switch to a label or a blank.
     */
    public String getNumByValue(String str) {
        if (str == null || str.length() == 0) {
            return "";
        } else {
            int num = 0;
            try {
                num = Integer.valueOf(str);
            } catch (Exception e) {
                return "";
            }
            if (num == 0) {
                return "";
            } else {
                return str;
            }
        }
    }

    // 打开缩屏
    public void openImage(String url, List<String> urllist) {

        for (int i = 0; i < urllist.size(); i++) {
            if (urllist.get(i).equals(url)) {
                Intent intent = new Intent();
                intent.putExtra("imglist", (Serializable) urllist);
                intent.putExtra("index", i);

                intent.setClass(getActivity(), ImagesScanActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Profile shown on every row. It starts as an empty model, so getView has something to read
     * before the first page replaces it.
     */
    private UserInfoModel user = new UserInfoModel();

    /**
     * Fades an image in for 500 ms only the first time its URI finishes loading. The seen URIs sit
     * in one static synchronized list shared by every instance and image thread.
     */
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Sends a vote for model. A cancelable dialog is shown while it runs, and the callback
     * dismisses it before handling the returned code.
     */
    private void getDataFromNetWork_DoUpDown(final MyPublishModel model, String status, final TextView txtNumView, final ImageView imageView, final ImageView imageView2) {

        m_Dialog = new LoadingDialog(getActivity());
        m_Dialog.setCancelable(true);
        // Back dismisses the dialog, but a touch outside it does not.
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.setMessage("请稍候");
        m_Dialog.show();
        DoUpDownTask ft = new DoUpDownTask(getActivity(), new AsyncTaskBackListener<CodeMsg>() {

            @Override
            public void onAsyncTaskCallBack(CodeMsg result) {
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
                // A code starting with 10000 records the id in CacheCommentPraise, so later taps
                // show "您已赞过", and in the praise history and the model's count, which a row
                // shows when it is bound again. A code starting with 10001 shows that the user
                // already voted. Any other result leaves the optimistic icon and count as they are.
                if (result != null && result.getCode().startsWith("10000")) {

                    // Marks the id in both caches: CacheCommentPraise blocks another tap, and the
                    // history "1" keeps the good icon highlighted when the row is bound again.
                    CacheCommentPraise.savecommentid(getActivity(), model.getId());
                    CachePublishPraiseHis.savecommentid(getActivity(), model.getId(), "1");
                    try {
                        // Raises the model's own count so a rebind shows the new total. A missing
                        // or non-numeric count becomes "1"; for example, "4" becomes "5".
                        model.setUpNum(String.valueOf(Integer.valueOf(model.getUpNum()) + 1));
                    } catch (Exception e) {
                        model.setUpNum("1");
                    }
                } else if (result != null && result.getCode().startsWith("10001")) {
                    Toast.makeText(getActivity(), "您已经支持过了", Toast.LENGTH_SHORT).show();
                }
            }
        }, model.getId(), CNApplication.getUserID(), status, CacheSessionId.getData(getActivity()));
        ft.execute();

    }

}
