/*
 * Shows the full comment list for one item, identified by the newid extra, with pull-down refresh,
 * pull-up paging, praise, reply, copy, collect and share actions. onCreate reads the extras that
 * getIntent packs, wires the views in initview and asks for the item's collect status. The list
 * itself is loaded through the pull-to-refresh listener, and every change to the shared list field
 * ends in setCommentView, which rebuilds all rows. The comment, insideindex and outsideindex
 * fields record which comment or reply was tapped last, and AddComment reads them to build the
 * reply it inserts locally. finish hands back the number of comments added, plus the text and id
 * of the last comment written from the input box.
 */
package com.fenlalio.news.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.CommentDialog;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheCollect;
import com.fenlalio.news.localdata.CacheCommentPraise;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.CommentListModel;
import com.fenlalio.news.model.CommentModel;
import com.fenlalio.news.model.NewStatusModel;
import com.fenlalio.news.task.CommnetSupportTask;
import com.fenlalio.news.task.NewsCollectTask;
import com.fenlalio.news.task.NewsCommentListTask;
import com.fenlalio.news.task.NewsStatusTask;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.UtilShare;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AudioCommentListActivity extends BaseActivity {
    private TextView edit;
    private TextView top_text;
    private ImageView top_left_btn;
    private TextView top_right_btn;
    private Button imgback;
    private ImageView imgcollect;
    private RelativeLayout rlback;
    private RelativeLayout rlcollect;
    private RelativeLayout rlshare;
    /**
     * Item id. It is sent with the status, list, collect and comment requests, and it is the key
     * looked up in the collect cache.
     */
    private String newid;
    /**
     * Whether the item is collected. It is set from the server status in setbottomdata and from
     * the local collect cache after a toggle, and it decides whether the next toggle sends "0" or
     * "1".
     */
    private boolean isCollect = false;// 默认没有
    private LoadingDialog m_Dialog;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Latest successful status response. It is only assigned when the code starts with "1", so
     * setbottomdata never sees a failed status.
     */
    private NewStatusModel modelstatue;
    private PullToRefreshScrollView mPullRefreshScrollView;
    /**
     * Top-level comments in display order. Both refresh and paging fill it, AddComment inserts at
     * index 0, and setCommentView renders exactly this list.
     */
    private List<CommentModel> list = new ArrayList<CommentModel>();
    /**
     * Index of the tapped reply inside its parent's reply list, or -1 when a top-level row was
     * tapped. AddComment uses it to choose between the two kinds of reply.
     */
    private int insideindex = -1;
    /**
     * Index in list of the comment whose reply was tapped. It is also set by the praise clicks, so
     * it only means something while insideindex is 0 or more.
     */
    private int outsideindex = -1;
    private PopupWindow popupWindow;
    private View view;
    /**
     * Comment the next reply, copy or praise applies to. The input box sets it to null so
     * AddComment adds a plain top-level comment.
     */
    private CommentModel comment;
    private LinearLayout lin_null;
    private LinearLayout layout;
    private LinearLayout lin;
    private final int requestCode_comment = 10;
    private boolean isCanShare = true;
    private String typeCode;
    private String oid;
    private String shareUrl;
    private String shareTitle;
    private String channelId;
    private Bitmap bitmap;
    /**
     * Position and time of the last ACTION_DOWN. The swipe-to-close check in the touch listener
     * compares the ACTION_UP event against them.
     */
    private float touchx = 0;
    private float touchy = 0;
    private long touchxtime = 0;
    private TextView sqzzb_txt;
    /**
     * Result sent back in finish. The input-box callback adds the last comment's text and id, and
     * finish adds the count.
     */
    private Intent intentForResult = new Intent();
    /**
     * Counts every AddComment call in this screen's lifetime and is returned as the comment_num
     * extra, so the caller can adjust its own comment total.
     */
    private int addnum = 0;
    /**
     * Image URLs for sharing. Only the first entry is used, and its presence decides whether the
     * share gets an image URL or an empty one.
     */
    private List<String> thumblist = new ArrayList<String>();// 图片
    /**
     * Cleared on the first setCommentView call.
     */
    boolean isopenfirst = true;
    private AuthInfo mAuthInfo;
    private SsoHandler mSsoHandler;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audiocommentlist);
        layout = (LinearLayout) findViewById(R.id.layout_out);
        // The Weibo auth info and SSO handler are built before the views, using the fixed key,
        // redirect and scope list given here.
        mAuthInfo=new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
                "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog," + "invitation_write");
        mSsoHandler = new SsoHandler(AudioCommentListActivity.this, mAuthInfo);
        Intent intent = getIntent();
        // Reads the extras under the same keys that the static getIntent writes. An activity
        // started some other way gets null for any missing key.
        typeCode = intent.getStringExtra("typecode");
        oid = intent.getStringExtra("oid");
        shareUrl = intent.getStringExtra("shareUrl");
        shareTitle = intent.getStringExtra("shareTitle");
        newid = intent.getStringExtra("newid");
        channelId = intent.getStringExtra("channelId");
        // The list is read back through Serializable because getIntent stores it that way. A
        // missing extra leaves thumblist null, and share and setdata call size() on it.
        thumblist = (List<String>) intent.getSerializableExtra("thumblist");
        // Views must exist before the status request, because its callback updates imgcollect.
        initview();
        getDataFromNetWork_NewStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so it can finish a share or login flow that went
        // through another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reports share outcomes as long toasts. The error case adds the throwable's message to its
     * toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA arg0) {

        }

        @Override
        public void onResult(SHARE_MEDIA arg0) {
            Toast.makeText(AudioCommentListActivity.this, "成功了", Toast.LENGTH_LONG)
                    .show();
        }

        @Override
        public void onError(SHARE_MEDIA arg0, Throwable arg1) {
            Toast.makeText(AudioCommentListActivity.this, "失败" + arg1.getMessage(),
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA arg0) {
            Toast.makeText(AudioCommentListActivity.this, "取消了", Toast.LENGTH_LONG)
                    .show();
        }
    };

    /**
     * Builds the launch intent, storing each argument under the key onCreate reads. The thumbnail
     * list is cast to Serializable, so the list passed in must really be serializable, as
     * ArrayList is.
     */
    public static Intent getIntent(Activity mContext, String newid,
                                   String typecode, String oid, String shareUrl, String shareTitle,
                                   List<String> thumblist, String channelId) {
        Intent intent = new Intent();
        intent.setClass(mContext, AudioCommentListActivity.class);
        intent.putExtra("newid", newid);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("thumblist", (Serializable) thumblist);
        intent.putExtra("typecode", typecode);
        intent.putExtra("oid", oid);
        intent.putExtra("channelId", channelId);
        return intent;
    }

    /**
     * Binds the header, the pull-to-refresh list, the input box and the bottom bar, and attaches
     * their listeners. It ends by starting a refresh, which loads the first page.
     */
    private void initview() {
        top_text = (TextView) findViewById(R.id.top_text);
        top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
        top_right_btn = (TextView) findViewById(R.id.top_right_btn);
        top_text.setText("全部评论");
        top_left_btn.setImageResource(R.drawable.arrow_left);
        top_right_btn.setVisibility(View.GONE);
        top_left_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        lin_null = (LinearLayout) findViewById(R.id.lin_null_wu);
        lin_null.setVisibility(View.GONE);
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview_one);
        // 刷新事件
        mPullRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    // The view's current mode tells the two gestures apart: pulling from the start
                    // reloads the newest page with a loading dialog, and pulling from the end
                    // fetches older comments after the last one held.
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // 下拉事件
                        if (mPullRefreshScrollView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                            getDataFromNetWork(true);
                        }
                        // 上拉 事件
                        else if (mPullRefreshScrollView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                            getDataFromNetWork_gethistory();
                        }
                    }
                });
        mPullRefreshScrollView.setOnTouchListener(new OnTouchListener() {

            // Detects a quick right swipe to close the page. Returning false leaves the event to
            // the scroll view, so scrolling and pull-to-refresh still work.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchx = event.getX();
                        touchy = event.getY();
                        touchxtime = System.currentTimeMillis();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    // The swipe needs more than 200 px to the right within 300 ms and less than
                    // 200 px of vertical drift. For example, down at (100,500), then up at
                    // (350,560) after 250 ms, gives dx 250 and dy 60, which closes the page.
                    case MotionEvent.ACTION_UP:
                        // 快速向右滑动时关闭页面
                        if (event.getX() - touchx > 200
                                && System.currentTimeMillis() - touchxtime < 300
                                && Math.abs(event.getY() - touchy) < 200) {
                            finish();
                        }
                        break;
                    default:
                        break;
                }

                return false;
            }
        });
        lin = (LinearLayout) findViewById(R.id.lin);
        edit = (TextView) findViewById(R.id.edit);
        edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input box always writes a new top-level comment. Clearing comment makes
                // AddComment take its top-level branch instead of quoting the last tapped comment.
                UmengEventConstant.UmengClickLog(AudioCommentListActivity.this, "audiocomment_inputbox");
                comment = null;
                CommentDialog dialog = new CommentDialog(AudioCommentListActivity.this, newid, null, oid, "", channelId
                        , "15", new CommentDialog.InterfaceComment() {
                    @Override
                    public void addcomment(String str, String comment_id) {
                        AddComment(str,
                                comment_id);
                        // Only comments written from this box are put into the result intent. A
                        // later one overwrites the earlier text and cid.
                        intentForResult.putExtra("info",
                                str);
                        intentForResult.putExtra("cid",
                                comment_id);
                    }
                }, "NewsCommentListActivity", true);
                dialog.show();
            }
        });
        imgback = (Button) findViewById(R.id.imgback);
        imgcollect = (ImageView) findViewById(R.id.imgcollect);
        rlback = (RelativeLayout) findViewById(R.id.rlback);
        // The back row is hidden, but it still gets a listener below, so showing it in the layout
        // later would work without more code.
        rlback.setVisibility(View.GONE);
        rlcollect = (RelativeLayout) findViewById(R.id.rlcollect);
        rlshare = (RelativeLayout) findViewById(R.id.rlshare);
        imgback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlcollect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromNetWork_Collect();
            }
        });
        rlshare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        sqzzb_txt = (TextView) findViewById(R.id.sqzzb_txt);
        sqzzb_txt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UmengEventConstant.UmengClickLog(AudioCommentListActivity.this,
                        "Applyanchor");
                Intent intent = new Intent(AudioCommentListActivity.this,
                        ApplyDoAnchorActivity.class);
                startActivity(intent);
            }
        });
        // With the pull-to-refresh library this enters the refreshing state without scrolling and
        // calls the refresh listener for the current mode. That runs the pull-from-start branch,
        // which issues the first list request and shows the loading dialog.
        mPullRefreshScrollView.setRefreshing(false);
    }

    /**
     * Shares the item link, using shareTitle as both title and text, and attaches the first
     * thumbnail URL when there is one.
     */
    private void share() {


        if (thumblist.size() > 0) {
            UtilShare.newshare(AudioCommentListActivity.this, shareTitle,shareTitle, shareUrl, thumblist.get(0), shareListener);
        } else {
            UtilShare.newshare(AudioCommentListActivity.this, shareTitle,shareTitle, shareUrl, "", shareListener);

        }
    }



    /**
     * Toggles collect by sending "0" when the item is collected and "1" when it is not. The icon
     * is then set from the local collect cache, not from the response.
     */
    private void getDataFromNetWork_Collect() {
        NewsCollectTask mTask = new NewsCollectTask(
                AudioCommentListActivity.this, newid, typeCode,
                CNApplication.getUserID(), isCollect ? "0" : "1", "",
                new ThreadBackListener<CodeMsg>() {
                    @Override
                    public void success(CodeMsg val) {
                        if (m_Dialog != null && m_Dialog.isShowing()) {
                            m_Dialog.dismiss();
                        }
                        // The cache is read as ids joined by underscores. A leading underscore is
                        // added so the first id can match as a whole word. With cache "12_34_" and
                        // newid "34", the test string "_12_34_" contains "_34_", so the item
                        // counts as collected, while a cache of "134_" would not match.
                        isCollect = ("_" + CacheCollect.getData(
                                AudioCommentListActivity.this)).contains("_" + newid + "_");
                        imgcollect
                                .setImageResource(isCollect ? R.drawable.icon_tool_collected
                                        : R.drawable.icon_tool_collect);
                        if (val != null) {
                            CodeToast.showToast(AudioCommentListActivity.this,
                                    val.getCode());
                        }
                    }

                    @Override
                    public void failure(int errorType, String errorString) {
                        if (m_Dialog != null && m_Dialog.isShowing()) {
                            m_Dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Picks the share bitmap. The first thumbnail is loaded synchronously through ImageLoader,
     * which blocks the calling thread until the image arrives. With no thumbnails the bundled logo
     * resource is decoded instead.
     */
    private void setdata() {
        if(thumblist.size()>0){
            bitmap = ImageLoader.getInstance()
                    .loadImageSync(thumblist.get(0));
        }else{
            bitmap = BitmapFactory
                    .decodeStream(getResources().openRawResource(
                            R.mipmap.logo_bgwhite));
        }

    }



    // 请求数据

    private void getDataFromNetWork(Boolean isfirst) {
        // Only the first-page load creates the loading dialog. The other callbacks just dismiss
        // m_Dialog if it is still showing, so whichever response arrives first closes it.
        if (isfirst) {
            m_Dialog = new LoadingDialog(this);
            m_Dialog.setCancelable(true);
            m_Dialog.setCanceledOnTouchOutside(true);
            m_Dialog.setMessage("请稍候");
            m_Dialog.show();
        }

        // These are the same arguments as the history request, except that the last one is empty,
        // so this always fetches the newest page.
        NewsCommentListTask mTask = new NewsCommentListTask(
                AudioCommentListActivity.this, "20", "desc", newid, typeCode,
                "create_time", "", "",
                new ThreadBackListener<CommentListModel>() {
                    @Override
                    public void success(CommentListModel val) {
                        if (val != null) {
                            // A code starting with "1" replaces the whole list, so a refresh
                            // throws away every page loaded by scrolling and every comment added
                            // locally. Other codes keep the old list.
                            if (val.getCode().startsWith("1")) {
                                list.clear();
                                list.addAll(val.getList());
                            }
                        }
                        if (val != null) {
                            CodeToast.showToast(AudioCommentListActivity.this, val
                                    .getCode());
                        }
                        // The rows are rebuilt even when the code is not a success, so the
                        // empty-state view matches whatever list now holds.
                        setCommentView();
                        if (m_Dialog != null && m_Dialog.isShowing()) {
                            m_Dialog.dismiss();
                        }
                        // Resets the pull header or footer. This is needed on both success and
                        // failure, or the view would stay in the refreshing state.
                        mPullRefreshScrollView.onRefreshComplete();
                    }

                    @Override
                    public void failure(int errorType, String errorString) {
                        if (m_Dialog != null && m_Dialog.isShowing()) {
                            m_Dialog.dismiss();
                        }
                        mPullRefreshScrollView.onRefreshComplete();
                    }
                });
    }

    /**
     * Fetches the current user's status for the item. A success code stores the model and updates
     * the collect icon, and any non-null response shows its code toast.
     */
    private void getDataFromNetWork_NewStatus() {
        NewsStatusTask mTask = new NewsStatusTask(AudioCommentListActivity.this,
                CNApplication.getUserID(), newid,
                new ThreadBackListener<NewStatusModel>() {
                    @Override
                    public void success(NewStatusModel val) {
                        if (m_Dialog != null && m_Dialog.isShowing()) {
                            m_Dialog.dismiss();
                        }
                        if (val != null) {
                            if (val.getCode().startsWith("1")) {
                                modelstatue = val;
                                setbottomdata();
                            }
                        }
                        if (val != null) {
                            CodeToast.showToast(AudioCommentListActivity.this, val
                                    .getCode());
                        }
                    }

                    @Override
                    public void failure(int errorType, String errorString) {
                        if (m_Dialog != null && m_Dialog.isShowing()) {
                            m_Dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * The server flag "1" means collected. Any other value, including an empty one, shows the
     * uncollected icon and sets isCollect false.
     */
    private void setbottomdata() {
        // 设置收藏
        if (modelstatue.getIscollect().equals("1")) {
            imgcollect.setImageResource(R.drawable.icon_tool_collected);
        } else {
            imgcollect.setImageResource(R.drawable.icon_tool_collect);
        }
        isCollect = modelstatue.getIscollect().equals("1");

    }

    // 上拉
    private void getDataFromNetWork_gethistory() {
        // Paging cursor: the id of the oldest comment held. With an empty list an empty cursor is
        // sent, the same as the first-page request.
        String tempstr = "";
        if (list.size() == 0) {

        } else {
            tempstr = list.get(list.size() - 1).getId();
        }
        ThreadBackListener<CommentListModel> callback = new ThreadBackListener<CommentListModel>() {

            @Override
            public void failure(int errorType, String errorString) {
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
                mPullRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void success(CommentListModel t) {
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
                mPullRefreshScrollView.onRefreshComplete();
                if (t != null) {
                    // Only the exact code "10000" appends the page, while the other requests
                    // accept any code starting with "1". Appended comments are not checked against
                    // ones already held, so an overlapping page would show duplicates.
                    if (t.getCode().equals("10000")) {
                        list.addAll(t.getList());
                        setCommentView();
                    }
                }
                if (t != null) {
                    CodeToast.showToast(AudioCommentListActivity.this, t.getCode());
                }

            }

        };
        new NewsCommentListTask(AudioCommentListActivity.this, "20", "desc", newid,
                typeCode, "create_time", "", tempstr, callback);
    }

    // 支持评论
    private void getDataFromNetWork_Support(final ImageView img,
                                            final TextView txt) {
        // Reads the comment field, so callers must set it first. The callback marks the comment
        // the field pointed to when the request was sent.
        final CommentModel praised = comment;
        // The fixed "1" arguments are sent exactly as shown. The comment id comes from the
        // captured model, so a later tap that changes the comment field does not change which
        // comment this request marks.
        CommnetSupportTask mTask = new CommnetSupportTask(
                AudioCommentListActivity.this, praised.getId(),
                CNApplication.getUserID(), "1", "", "1",
                new ThreadBackListener<CodeMsg>() {

                    @Override
                    public void failure(int errorType, String errorString) {
                        mPullRefreshScrollView.onRefreshComplete();
                    }

                    @Override
                    public void success(CodeMsg t) {
                        if (t != null) {
                            // On success the count view is made visible, the model is flagged, and
                            // the id is saved to the praise cache. The cache is what the row
                            // listeners check to refuse a second praise, and it survives rebuilds.
                            if (t.getCode().startsWith("1")) {
                                txt.setVisibility(View.VISIBLE);
                                praised.setIsraisep("1");
                                //保存支持评论
                                CacheCommentPraise.savecommentid(
                                        AudioCommentListActivity.this, praised.getId());
                            }
                        }
                        if (t != null) {
                            CodeToast.showToast(AudioCommentListActivity.this, t.getCode());
                        }
                        mPullRefreshScrollView.onRefreshComplete();
                    }
                });
    }

    // 设置文章评论列表
    private void setCommentView() {
        if (isopenfirst) {
            isopenfirst = false;
        }
        // All old rows are dropped first. Without this, every refresh or append would add the
        // whole list on top of the rows already shown.
        lin.removeAllViews();
        final LayoutInflater inflater = LayoutInflater
                .from(AudioCommentListActivity.this);
        if (list != null && list.size() > 0) {
            lin_null.setVisibility(View.GONE);
        } else {
            lin_null.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < list.size(); i++) {
            final int indexi = i;
            LinearLayout layout = (LinearLayout) inflater.inflate(
                    R.layout.activity_news_feedbacklist_item, null);
            ImageView imgface = (ImageView) layout.findViewById(R.id.imgface);
            final ImageView imagtype = (ImageView) layout
                    .findViewById(R.id.imgtype);
            TextView txt_name = (TextView) layout.findViewById(R.id.txt_name);
            TextView txt_time = (TextView) layout.findViewById(R.id.txt_time);
            LinearLayout lingood = (LinearLayout) layout
                    .findViewById(R.id.lingood);

            final ImageView img_good = (ImageView) layout
                    .findViewById(R.id.img_good);
            final TextView txt_num = (TextView) layout
                    .findViewById(R.id.txt_num);
            final TextView txt_info = (TextView) layout
                    .findViewById(R.id.txt_info);

            LinearLayout linview = (LinearLayout) layout
                    .findViewById(R.id.lin);
            LinearLayout linpx = (LinearLayout) layout
                    .findViewById(R.id.linpx);

            // The avatar is loaded asynchronously through the fade-in listener, so it fades only
            // the first time its URL is shown.
            ImageLoader.getInstance().displayImage(
                    list.get(i).getHead_icon(), imgface,
                    CNApplication.options_comment, animateFirstListener);
            txt_name.setText(list.get(i).getNickname());
            // create_time holds seconds, and adding "000" turns it into a millisecond string, for
            // example "1500000000" becomes "1500000000000", before friendly_time formats it.
            txt_time.setText(DateOpt.friendly_time(list.get(i).getCreate_time()
                    + "000"));
            txt_info.setText(list.get(i).getContent());
            // An add value of "2" or "4" shows one of the two social-platform badges. Null or any
            // other value hides the badge.
            if(list.get(i).getAdd() != null && list.get(i).getAdd().equals("2")){
                imagtype.setImageResource(R.drawable.umeng_socialize_sina_on);
                imagtype.setVisibility(View.VISIBLE);
            }else if(list.get(i).getAdd() != null && list.get(i).getAdd().equals("4")){
                imagtype.setImageResource(R.drawable.umeng_socialize_wechat);
                imagtype.setVisibility(View.VISIBLE);
            }else {
                imagtype.setVisibility(View.GONE);
            }

            // 赞评论
            if(CacheCommentPraise.iscommentPaise(this,list.get(i).getId())){
                // 如果赞过了，显示已赞图标
                img_good.setImageResource(R.drawable.icon_publish_good_click);
            }
            else {
                img_good.setImageResource(R.drawable.icon_publish_good);
            }
            // An empty count or "0" hides the number. Otherwise the server's count text is shown
            // as it is.
            if (list.get(i)
                    .getRaisepNum().equals("")
                    || list.get(i)
                    .getRaisepNum().equals("0")) {
                txt_num.setVisibility(View.GONE);
            } else {
                txt_num.setText(list.get(i)
                        .getRaisepNum());
                txt_num.setVisibility(View.VISIBLE);
            }
            // 跳转个人中心
            imgface.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When add is "2", tapping the avatar does nothing. Otherwise it opens the
                    // author's user center with uid and nickname.
                    if(list.get(indexi).getAdd() != null && list.get(indexi).getAdd().equals("2")){
                    }else {
                        Intent intent1 = UserCenter_OtherPublishActivity.getIntent(AudioCommentListActivity.this,
                                list.get(indexi).getUid(),
                                list.get(indexi).getNickname());
                        startActivity(intent1);
                    }
                }
            });
            // 跳转个人中心
            txt_name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(list.get(indexi).getAdd() != null && list.get(indexi).getAdd().equals("2")){
                    }else {
                        Intent intent1 = UserCenter_OtherPublishActivity.getIntent(AudioCommentListActivity.this,
                                list.get(indexi).getUid(),
                                list.get(indexi).getNickname());
                        startActivity(intent1);
                    }
                }
            });

            // 点赞评论数字
            txt_num.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CacheCommentPraise.iscommentPaise(
                            AudioCommentListActivity.this,
                            list.get(indexi).getId())) {
                        Toast.makeText(AudioCommentListActivity.this, "您已赞过",
                                Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        outsideindex = indexi;
                        comment = list.get(indexi);
                        // The request is sent before the display is updated. The icon and count
                        // change at once, without waiting for the server reply.
                        getDataFromNetWork_Support(img_good, txt_num);
                        img_good.setImageResource(R.drawable.icon_publish_good_click);
                        // Optimistic count bump on the model itself: "" or "0" becomes "1", and
                        // for example "7" becomes "8". The change is kept in list, so it survives
                        // later rebuilds.
                        if (comment.getRaisepNum()
                                .equals("")
                                || comment.getRaisepNum()
                                .equals("0")) {
                            comment.setRaisepNum("1");
                            txt_num.setText(comment.getRaisepNum());
                        } else {
                            int tempvalue = Integer.valueOf(comment
                                    .getRaisepNum()) + 1;
                            comment.setRaisepNum(String.valueOf(tempvalue));
                            txt_num.setText(comment.getRaisepNum());
                        }
                    }

                }
            });

            // 点赞评论
            lingood.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CacheCommentPraise.iscommentPaise(
                            AudioCommentListActivity.this,
                            list.get(indexi).getId())) {
                        Toast.makeText(AudioCommentListActivity.this, "您已赞过",
                                Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        outsideindex = indexi;
                        comment = list.get(indexi);
                        getDataFromNetWork_Support(img_good, txt_num);
                        img_good.setImageResource(R.drawable.icon_publish_good_click);
                        if (comment.getRaisepNum()
                                .equals("")
                                || comment.getRaisepNum()
                                .equals("0")) {
                            comment.setRaisepNum("1");
                            txt_num.setText(comment.getRaisepNum());
                        } else {
                            int tempvalue = Integer.valueOf(comment
                                    .getRaisepNum()) + 1;
                            comment.setRaisepNum(String.valueOf(tempvalue));
                            txt_num.setText(comment.getRaisepNum());
                        }
                    }

                }
            });
            // Tapping a top-level row opens the action popup and targets that comment. insideindex
            // is set to -1 so a reply quotes the comment instead of cutting a reply chain.
            layout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    showWindow(view);
                    comment = list.get(indexi);
                    insideindex = -1;
                }
            });
            if (list != null && list.size() > 0) {
                lin_null.setVisibility(View.GONE);
            } else {
                lin_null.setVisibility(View.VISIBLE);
            }
            // Reply rendering: three or fewer replies are all shown. Longer chains show floors 1
            // and 2, then a "more" row, then the last floor.
            if (list.get(i).getList().size() > 0) {
                linview.removeAllViews();
                if (list.get(i).getList().size() <= 3) {
                    for (int j = 0; j < list.get(i).getList().size(); j++) {
                        LinearLayout layout2 = (LinearLayout) inflater.inflate(
                                R.layout.activity_news_feedbacklist_item2, null);
                        TextView name = (TextView) layout2
                                .findViewById(R.id.txt_name);
                        TextView info = (TextView) layout2
                                .findViewById(R.id.txt_info);
                        TextView lnum = (TextView) layout2
                                .findViewById(R.id.txt_lnum);
                        TextView time = (TextView) layout2
                                .findViewById(R.id.txt_time);
                        // Any exception while filling one reply skips that reply, because addView
                        // sits inside the try. The other replies are still shown.
                        try {
                            name.setText(list.get(i).getList().get(j)
                                    .getNickname());
                            info.setText(list.get(i).getList().get(j)
                                    .getContent());
                            time.setText(DateOpt
                                    .friendly_time((list.get(i).getList().get(j)
                                            .getCreate_time()) + "000"));
                            // Floors are numbered from 1 in list order, so reply j is labelled
                            // j+1.
                            lnum.setText(String.valueOf(j + 1) + "楼");

                            final int indexj = j;
                            final int outerIndex = i;

                            layout2.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    showWindow(view);
                                    comment = list.get(outerIndex).getList()
                                            .get(indexj);
                                    insideindex = indexj;
                                    outsideindex = outerIndex;
                                }
                            });
                            linview.addView(layout2);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // 楼层过多时只显示第1、2楼和最后一楼，中间放“更多”
                    for (int j = 0; j < list.get(i).getList().size(); j++) {
                        // Only loop passes 0, 1 and 3 make a reply view, and pass 3 shows the last
                        // reply. With 6 replies the rows are floor 1, floor 2, the "more" row,
                        // then floor 6. Passes from 4 onward add nothing.
                        if (j == 0 || j == 1 || j == 3) {
                            int tempint = j;
                            if (j == 3) {
                                tempint = list.get(i).getList().size() - 1;

                            }
                            LinearLayout layout2 = (LinearLayout) inflater
                                    .inflate(
                                            R.layout.activity_news_feedbacklist_item2,
                                            null);
                            TextView name = (TextView) layout2
                                    .findViewById(R.id.txt_name);
                            TextView info = (TextView) layout2
                                    .findViewById(R.id.txt_info);
                            TextView lnum = (TextView) layout2
                                    .findViewById(R.id.txt_lnum);
                            TextView time = (TextView) layout2
                                    .findViewById(R.id.txt_time);

                            name.setText(list.get(i).getList().get(tempint)
                                    .getNickname());
                            info.setText(list.get(i).getList().get(tempint)
                                    .getContent());
                            time.setText(DateOpt
                                    .friendly_time((list.get(i).getList()
                                            .get(tempint).getCreate_time()) + "000"));
                            // Floor label: j+1 for the first two, and the reply count for the last
                            // one, which matches its real position, size-1 plus 1.
                            lnum.setText((j != 3 ? String.valueOf(j + 1)
                                    : list.get(i).getList().size())
                                    + "楼");

                            // The click target is the real index in the reply list, so tapping the
                            // last floor of 6 replies sets insideindex to 5, not 3.
                            final int indexj = tempint;
                            final int outerIdx = i;
                            layout2.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    showWindow(view);
                                    comment = list.get(outerIdx).getList()
                                            .get(indexj);
                                    insideindex = indexj;
                                    outsideindex = outerIdx;
                                }
                            });
                            linview.addView(layout2);
                        }
                        // Pass 2 inserts the expand row between floors 2 and the last floor.
                        // Tapping it replaces this row's reply block with every reply.
                        if (j == 2) {
                            LinearLayout layoutmore = (LinearLayout) inflater
                                    .inflate(R.layout.view_live_comment_more,
                                            null);
                            final int indexmore = i;
                            TextView txt = (TextView) layoutmore
                                    .findViewById(R.id.txtmore);
                            txt.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    setCommentViewMore(indexmore, linview);

                                }
                            });
                            linview.addView(layoutmore);
                        }
                    }
                }
            } else {
                // A comment without replies only has its reply container made visible, and nothing
                // is added to it.
                linview.setVisibility(View.VISIBLE);
            }
            lin.addView(layout);
        }
        if (list.size() > 0) {
            lin.setVisibility(View.VISIBLE);
        } else {
            lin.setVisibility(View.GONE);
        }
    }

    // 跟多评论
    public void setCommentViewMore(final int position, LinearLayout linview) {
        linview.removeAllViews();
        LayoutInflater inflater = LayoutInflater
                .from(AudioCommentListActivity.this);
        for (int j = 0; j < list.get(position).getList().size(); j++) {

            LinearLayout layout2 = (LinearLayout) inflater.inflate(
                    R.layout.activity_news_feedbacklist_item2, null);
            TextView name = (TextView) layout2.findViewById(R.id.txt_name);
            TextView info = (TextView) layout2.findViewById(R.id.txt_info);
            TextView lnum = (TextView) layout2.findViewById(R.id.txt_lnum);
            TextView time = (TextView) layout2.findViewById(R.id.txt_time);

            name.setText(list.get(position).getList().get(j).getNickname());
            info.setText(list.get(position).getList().get(j).getContent());
            time.setText(DateOpt.friendly_time((list.get(position).getList()
                    .get(j).getCreate_time()) + "000"));
            lnum.setText(String.valueOf(j + 1) + "楼");

            final int indexj = j;
            layout2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Same targeting as in the short form: the reply's index and its parent's
                    // index, so AddComment can copy replies 0 to indexj as the quote chain.
                    showWindow(view);
                    comment = list.get(position).getList().get(indexj);
                    insideindex = indexj;
                    outsideindex = position;
                }
            });
            linview.addView(layout2);
        }

    }

    // 显示评论POP菜单
    private void showWindow(View parent) {
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.pop_comment, null);
            Button btn_reply = (Button) view.findViewById(R.id.btn_reply);
            Button btn_copy = (Button) view.findViewById(R.id.btn_copy);
            Button btn_report = (Button) view.findViewById(R.id.btn_report);
            btn_report.setText("分享");
            btn_report.setVisibility(View.GONE);
            btn_reply.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventConstant.UmengClickLog(AudioCommentListActivity.this,
                            "newdetail_comment_reply");
                    // A reply passes the tapped comment as the target. Unlike the input box, it
                    // does not write the result intent, so only comment_num reflects it.
                    CommentDialog dialog = new CommentDialog(AudioCommentListActivity.this, newid, comment, oid, "", channelId
                            , "15", new CommentDialog.InterfaceComment() {
                        @Override
                        public void addcomment(String str, String comment_id) {
                            AddComment(str,
                                    comment_id);
                        }
                    }, "AudioCommentListActivity", false);
                    dialog.show();
                    popupWindow.dismiss();
                }
            });
            btn_copy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Newer API levels use android.content.ClipboardManager, and older ones use
                    // the android.text class. Both get the same clipboard service and copy the
                    // target comment's text.
                    int version = Build.VERSION.SDK_INT;
                    if (version > Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager c = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        c.setText(comment.getContent());
                        Toast.makeText(AudioCommentListActivity.this, "已复制到粘贴板",
                                Toast.LENGTH_SHORT).show();
                    } else if (version <= Build.VERSION_CODES.HONEYCOMB) {
                        android.text.ClipboardManager c = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        c.setText(comment.getContent());
                        Toast.makeText(AudioCommentListActivity.this, "已复制到粘贴板",
                                Toast.LENGTH_SHORT).show();
                    }
                    popupWindow.dismiss();
                }
            });
            btn_report.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (thumblist.size() > 0) {
                        UtilShare.newshare(AudioCommentListActivity.this, shareTitle,comment.getContent(), shareUrl, thumblist.get(0), shareListener);
                    } else {
                        UtilShare.newshare(AudioCommentListActivity.this, shareTitle,comment.getContent(), shareUrl, "", shareListener);

                    }
                    popupWindow.dismiss();
                }
            });
            // Fixed size of 550 by 150 px. It is only set on the first build, and getWidth below
            // reads it back.
            popupWindow = new PopupWindow(view, 550, 150);
        }
        popupWindow.setFocusable(true);// 获取焦点 键盘事件有效
        popupWindow.setOutsideTouchable(true); // 触摸到范围外，退出
        // A non-null background is set so outside touches and the back key can dismiss the popup,
        // as the two flags above ask.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Centres the popup on the screen. With a 1080 px wide display the offset is 540 - 275 =
        // 265 px from the anchor's left edge, which lines up with the screen centre only when the
        // row starts at the left edge.
        int xoffer = width / 2 - popupWindow.getWidth() / 2; // x轴向的偏移量
        // A negative y offset of the row's height moves the popup from below the row up to its top
        // edge, so it covers the tapped row.
        popupWindow.showAsDropDown(parent, xoffer, -parent.getHeight());
    }

    /**
     * Inserts a comment the user just posted at the top of list, without reloading, and rebuilds
     * the view. The quote chain depends on the comment field and insideindex, which the row, reply
     * and input-box clicks set before the dialog opened.
     */
    public void AddComment(String info, String cid) {
        // Counted before any branch, so each call adds one to comment_num, whatever kind of
        // comment was added.
        addnum++;
        if (list.size() > 0) {
            if (comment != null) {
                List<CommentModel> flist = new ArrayList<CommentModel>();
                // Reply to a top-level comment: the new entry quotes all of that comment's replies
                // followed by a copy of the comment itself, with its nickname, content and the
                // current time.
                if (insideindex < 0) {
                    // 二级回复

                    CommentModel comment1 = new CommentModel();
                    comment1.setNickname(comment.getNickname());
                    comment1.setContent(comment.getContent());
                    comment1.setCreate_time((System.currentTimeMillis() / 1000) + "");
                    flist.addAll(comment.getList());
                    flist.add(comment1);

                } else {
                    // 三级回复
                    for (int i = 0; i < insideindex + 1; i++) {
                        flist.add(list.get(outsideindex).getList().get(i));
                    }
                }
                // The new comment gets the server-returned cid and the logged-in user's nickname
                // and avatar. Its time is the current time in seconds, so setCommentView's "000"
                // suffix turns it into milliseconds like server data.
                CommentModel commentmodel = new CommentModel();
                commentmodel.setId(cid);
                commentmodel.setNickname(CNApplication.userModel.getNickname());
                commentmodel.setCreate_time((System.currentTimeMillis() / 1000) + "");
                commentmodel.setContent(info);
                commentmodel.setHead_icon(CNApplication.userModel.getHead_ico());
                commentmodel.setList(flist);
                list.add(0, commentmodel);
            } else {
                // 一级回复
                CommentModel commentmodel = new CommentModel();
                commentmodel.setId(cid);
                commentmodel.setNickname(CNApplication.userModel.getNickname());
                commentmodel.setCreate_time((System.currentTimeMillis() / 1000) + "");
                commentmodel.setContent(info);
                commentmodel.setHead_icon(CNApplication.userModel.getHead_ico());
                list.add(0, commentmodel);
            }
        } else {
            CommentModel commentmodel = new CommentModel();
            commentmodel.setId(cid);
            commentmodel.setNickname(CNApplication.userModel.getNickname());
            commentmodel.setCreate_time((System.currentTimeMillis() / 1000) + "");
            commentmodel.setContent(info);
            commentmodel.setHead_icon(CNApplication.userModel.getHead_ico());
            list.add(0, commentmodel);
        }
        // Rebuilding after the insert shifts every existing row down by one, and the new row's
        // listeners use the updated indices.
        setCommentView();
    }

    // 头像首次显示时淡入
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // A null bitmap means the load failed, so nothing is recorded, and a later
                // successful load of the same URL still fades in.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    @Override
    public void finish() {
        intentForResult.putExtra("comment_num", String.valueOf(addnum));
        setResult(RESULT_OK, intentForResult);
        super.finish();
    }
}
