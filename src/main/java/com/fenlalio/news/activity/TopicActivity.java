/*
 * Shows one discussion topic: a header with its title, summary, cover image and participant count,
 * above a pull-to-refresh list of posts split into a hot section and a latest section, each
 * introduced by a label row. Loading runs as a chain. The topic detail request fills the header,
 * then a list request with type "raisepNum" and a list request with type "id" append their posts
 * to the shared lists field, which TopicAdapter renders. Pulling up appends older posts, using the
 * last row's id as the cursor. Praise, collect and share actions call network tasks and write
 * local caches (CacheCommentPraise, CacheCollect, CacheTopicNum), which the UI reads back to
 * choose icon states. A bottom share dialog routes to the share SDK, Weibo, the clipboard or the
 * collect action, and a popup on each post row opens the reply screen.
 */
package com.fenlalio.news.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheCollect;
import com.fenlalio.news.localdata.CacheCommentPraise;
import com.fenlalio.news.localdata.CacheTopicNum;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.CommentModel;
import com.fenlalio.news.model.NewStatusModel;
import com.fenlalio.news.model.TopicModel;
import com.fenlalio.news.task.CommnetSupportTask;
import com.fenlalio.news.task.GetTopicDetailTask;
import com.fenlalio.news.task.GetTopicListTask;
import com.fenlalio.news.task.GetTopicNumTask;
import com.fenlalio.news.task.NewsCollectTask;
import com.fenlalio.news.task.NewsStatusTask;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.IntentUtil;
import com.fenlalio.news.util.PermissionUtil;
import com.fenlalio.news.util.UmengCustomShareView;
import com.fenlalio.news.util.UtilShare;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads an optional "id" string extra from its intent. All topic, list, praise, status and collect
 * requests use that id, and all list data lives in the lists field rendered by TopicAdapter.
 */
public class TopicActivity extends BaseActivity implements OnClickListener {
    //弹话题时的状态
    private static final  int SHRINK_UP_STATE = 1;
    //显现出话题时的状态
    private static final  int SPREAD_STATE  = 2;
    private static int mState = SHRINK_UP_STATE;
    private static final int REQUEST_EXTERNAL_STORAGE = 101;
    /**
     * Storage permissions that showsharedialog asks for under REQUEST_EXTERNAL_STORAGE each time
     * the share dialog opens.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };

    private PullToRefreshListView lv;
    private RelativeLayout top_bg,bottom_layout;
    /**
     * Created once in onCreate; every data change ends in a call to its notifyDataSetChanged,
     * either directly or through handler message 1.
     */
    TopicAdapter adapter ;
    private TextView top_text,topic_title;
    private ImageView top_left_btn,top_right_btn,topic_share,top_img_bg;
    private LoadingDialog m_Dialog;
    private TextView wyfy,txtabstract,canyu_num;
    /**
     * linhead wraps the inflated header layout so that it can be added to the ListView as a single
     * header view.
     */
    private LinearLayout linhead,num_rl;
    /**
     * Set by setheaddata from the topic detail. title, content and share_url feed every share
     * channel and the clipboard text. thumb also decides whether the share image is the remote
     * cover or the bundled logo.
     */
    private String title,content,share_url,thumb;

    private SsoHandler mSsoHandler;
    /**
     * Share image built lazily by setsharebitmap, kept for later shares, and recycled in finish.
     */
    private Bitmap bitmap;
    private View top,view;
    private PopupWindow popupWindow;

    /**
     * Rows in display order. Each label row (its id is "热门发言" or "最新发言") is followed by the posts
     * of its section, and pull-up pages append plain post rows at the end. A full reload clears
     * this list only after the hot list request returns data.
     */
    private List<TopicModel> lists = new ArrayList<>();
    private LayoutInflater myInflater = null;

    // 提交评论reCode
    private int requestcode = 1;
    final int  VIEW_TYPE=3;
    /**
     * View types returned by getItemViewType: TYPE_1 for label rows, TYPE_2 for posts. Their
     * values 0 and 1 stay below getViewTypeCount() of 2, as BaseAdapter requires.
     */
    final int  TYPE_1=0;
    final int  TYPE_2=1;
    /**
     * Default topic id, used only when the intent carries no "id" extra.
     */
    private String id = "13061";
    /**
     * Post whose praise request is in flight. The row's click handler assigns lists.get(position),
     * the same object that the list holds, so changes to it show up directly in that row.
     */
    private TopicModel comment = new TopicModel();
    /**
     * Index in lists of the praised row. The count update skips this index because comment already
     * is that row.
     */
    private int position_click = 0;
    //判断是否可以分享
    private boolean isCanShare = true;
    //判断是否收藏过
    private boolean isCollect = false;
    /**
     * Request code for the reply screen opened from the row popup; a RESULT_OK result reloads the
     * lists.
     */
    private final  int requestCode_comment = 10;
    /**
     * Reply target for the row popup. A row click fills its id and uid just before showWindow, and
     * the reply button passes it to NewsCommentActivity.
     */
    private CommentModel commentmodel = new CommentModel();

    /**
     * Wires the title bar, the bottom input bar and the header view into the pull-to-refresh list,
     * then starts three independent requests: the topic content (with a loading dialog), the
     * participation report and the collect status. The "id" extra, when present, replaces the
     * default id before any of these runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Analytics event logged on every opening of this screen.
        UmengEventConstant.UmengClickLog(this, "scan_topic");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        Intent intent = getIntent();
        if(intent.hasExtra("id"))
        {
            id = intent.getStringExtra("id");
        }
        top_text =(TextView)findViewById(R.id.top_text);
        top_left_btn = (ImageView)findViewById(R.id.top_left_btn);
        top_right_btn = (ImageView)findViewById(R.id.top_right_btn);
        top_left_btn.setImageResource(R.drawable.arrow_left);
        top_right_btn.setImageResource(R.drawable.icon_live_share);
        bottom_layout = (RelativeLayout)findViewById(R.id.bottom_layout);
        topic_share = (ImageView)findViewById(R.id.topic_share);
        bottom_layout.setOnClickListener(this);
        top_right_btn.setVisibility(View.VISIBLE);
        top_right_btn.setOnClickListener(this);
        top_left_btn.setOnClickListener(this);
        topic_share.setOnClickListener(this);
        top_text.setText("话题");
        linhead= new LinearLayout(this);
        // ListView children must carry AbsListView.LayoutParams, so the header is wrapped in
        // linhead, which carries full width and wrapped height.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
        linhead.setOrientation(LinearLayout.VERTICAL);
        linhead.setLayoutParams(params);
        View include_headb = LayoutInflater.from(this).inflate(R.layout.activity_topic_header, null);
        wyfy = (TextView) include_headb.findViewById(R.id.wyfy);
        txtabstract = (TextView) include_headb.findViewById(R.id.txtabstract);
        top_img_bg = (ImageView) include_headb.findViewById(R.id.top_img_bg);
        canyu_num = (TextView) include_headb.findViewById(R.id.canyu_num);
        num_rl = (LinearLayout) include_headb.findViewById(R.id.num_rl);
        // The participant count stays hidden until setheaddata has parsed partakeNum.
        num_rl.setVisibility(View.GONE);
        topic_title = (TextView) include_headb.findViewById(R.id.topic_title);
        top_bg = (RelativeLayout) include_headb.findViewById(R.id.top_bg);
        wyfy.setOnClickListener(this);
        lv = (PullToRefreshListView)findViewById(R.id.listview);
        linhead.addView(include_headb);
        // The header is added before setAdapter, so it sits above all rows. Adapter positions
        // count only the entries of lists, not this header.
        lv.getRefreshableView().addHeaderView(linhead);
        // BOTH enables pull down (full reload) and pull up (next page). getCurrentMode in the
        // listener tells the two apart.
        lv.setMode(Mode.BOTH);
        adapter = new TopicAdapter();
        lv.setAdapter(adapter);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The last-updated label shows the current date and time in abbreviated form on
                // each pull.
                String label = DateUtils.formatDateTime(TopicActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull down reloads everything with type 2: no loading dialog, and lists is
                // cleared once the hot list arrives.
                if (lv.getCurrentMode() == Mode.PULL_FROM_START) {
                    getDataFromNetWork(2);
                } else if (lv.getCurrentMode() == Mode.PULL_FROM_END)// pull
                // up
                {
                    // Pull up pages from the id of the last row. With an empty list there is no
                    // cursor, so the indicator is stopped at once and no request is made.
                    if(lists.size() > 0){
                        String lastId = (lists.size() == 0 ? "" : lists.get(lists.size() - 1).getId());
                        GetTopicListMoreData("id",lastId);
                    }else{
                        lv.onRefreshComplete();
                    }
                }
            }
        });
        // Type 1 marks the first load, which shows the blocking loading dialog.
        getDataFromNetWork(1);
        // CacheTopicNum holds the topic ids whose participation request has succeeded, so the
        // report is repeated on later opens only until one request succeeds.
        if(!CacheTopicNum.iscommentPaise(this,id))
        {
            CanyuTopic();
        }
        // The collect status is fetched in parallel with the content chain; its result only
        // updates CacheCollect and isCollect.
        getDataFromNetWork_NewStatus();
    }

    /**
     * EventBus subscription on the main thread; all handling is left to BaseActivity.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
    }

    /**
     * Both share buttons share the topic content. The speak button and the bottom bar both open
     * the composer under requestcode, whose RESULT_OK result reloads the lists.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_btn:
                finish();
                break;
            case R.id.top_right_btn:
                showsharedialog(this,content);
                break;
            case R.id.topic_share:
                showsharedialog(this,content);
                break;
            case R.id.wyfy:
                UmengEventConstant.UmengClickLog(this, "tsl_speak_click");
                // The composer gets the topic id as its "id" extra.
                Intent intent_wyfy = NewsTopicCommentActivity.getIntent(this);
                intent_wyfy.putExtra("id", id);
                startActivityForResult(intent_wyfy, requestcode);
                break;
            case R.id.bottom_layout:
                UmengEventConstant.UmengClickLog(this, "topic_inputbox_click");
                Intent intent_input = NewsTopicCommentActivity.getIntent(this);
                intent_input.putExtra("id", id);
                startActivityForResult(intent_input, requestcode);
                break;
            default:
                break;
        }
    }

    /**
     * 打开图片
     */
    public void openImage(String imgUri, List<String> showimages) {
        // Finds imgUri in showimages and opens the image viewer with the whole list and that
        // index. For example, list [a, b] with imgUri b starts the viewer at index 1. No match
        // opens nothing, and each equal entry starts its own viewer.
        for (int i = 0; i < showimages.size(); i++) {
            if (showimages.get(i).equals(imgUri)) {
                Intent intent = new Intent();
                // The extra needs a Serializable. Callers in this class pass lists built as
                // ArrayList instances.
                intent.putExtra("imglist", (Serializable) showimages);
                intent.putExtra("index", i);
                intent.setClass(this, ImagesScanActivity.class);
                this.startActivity(intent);
            }
        }
    }

    /**
     * Every result is forwarded to the share SDK so that its callbacks reach shareListener. After
     * that, a RESULT_OK from the composer (requestcode) or the reply screen (requestCode_comment)
     * reloads both lists with type 2; other results go only to the SDK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if(requestCode == requestcode && resultCode == Activity.RESULT_OK)
        {
            getDataFromNetWork(2);
        }else if(requestCode == requestCode_comment  && resultCode == Activity.RESULT_OK)
        {
            getDataFromNetWork(2);
        }
    }
    /**
     * Handler bound to the main thread when the activity is constructed. Message 1 asks the
     * adapter to redraw. setlist1 and setlistMore post one message per appended post, so a page of
     * 20 posts queues 20 redraws.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Starts the load chain. Type 1 (first open) shows a cancelable loading dialog; type 2 (pull
     * down or return from commenting) does not. A non-empty detail response fills the header and
     * requests the hot list with the same type. An empty response or a failure ends the refresh
     * and dismisses the dialog.
     */
    private void getDataFromNetWork(final int type) {
        if(type ==1)
        {
            // A new dialog replaces the field on each type 1 call; endLoading and the later steps
            // dismiss whatever m_Dialog refers to at that time.
            m_Dialog=new LoadingDialog(TopicActivity.this);
            // Back can cancel the dialog, but touches outside it do nothing.
            m_Dialog.setCancelable(true);
            m_Dialog.setCanceledOnTouchOutside(false);
            m_Dialog.setMessage("请稍候");
            m_Dialog.show();
        }
        new GetTopicDetailTask(TopicActivity.this,id,new ThreadBackListener<String>() {

            @Override
            public void success(String data) {
                if(data != null && !"".equals(data))
                {
                    setheaddata(data);
                    // The type is passed on so that the hot list step knows whether to clear lists
                    // first.
                    GetTopicListData("raisepNum", type);

                }else
                {
                    endLoading();
                }
            }

            @Override
            public void failure(int code, String msg) {
                endLoading();
            }
        });
    }

    /**
     * Stops the pull indicator and dismisses the dialog when one is showing. The null check covers
     * type 2 loads that never created a dialog.
     */
    private void endLoading() {
        lv.onRefreshComplete();
        if(m_Dialog !=null && m_Dialog.isShowing())
        {
            m_Dialog.dismiss();
        }
    }

    /**
     * 参与
     */
    private void CanyuTopic() {
        // Reports that the user joined the topic. A non-empty response stores the id in
        // CacheTopicNum, which onCreate checks to skip later reports; failures are ignored and
        // leave nothing cached.
        new GetTopicNumTask(TopicActivity.this,id,new ThreadBackListener<String>() {

            @Override
            public void success(String data) {
                if(data != null && !"".equals(data))
                {
                    CacheTopicNum.savecommentid(TopicActivity.this, id);

                }
            }

            @Override
            public void failure(int code, String msg) {

            }
        });
    }

    /**
     * Fetches the page after minId with type "id" and appends it through setlistMore. The
     * indicator stops first, whatever the outcome, and an empty response adds nothing.
     */
    private void GetTopicListMoreData(final String type, final String minId )
    {
        // The empty string and minId take the place of the empty cursors used by the first-page
        // requests.
        new GetTopicListTask(TopicActivity.this,id,type,"",minId, CNApplication.getUserID(),new ThreadBackListener<String>() {

            @Override
            public void success(String data) {
                lv.onRefreshComplete();
                if(data != null && !"".equals(data))
                {
                    setlistMore(data);
                }
            }

            @Override
            public void failure(int code, String msg) {
                lv.onRefreshComplete();
            }
        });
    }
    /**
     * Second step of the chain: the hot posts. For type 2 the old rows are cleared only here,
     * after a non-empty reply, so a failed refresh keeps them on screen. An empty reply or a
     * failure ends loading, and the latest list is then not requested.
     */
    private void GetTopicListData(final String type, final int requestType) {

        new GetTopicListTask(TopicActivity.this,id,type,"","", CNApplication.getUserID(),new ThreadBackListener<String>() {

            @Override
            public void success(String data) {
                if(data != null && !"".equals(data))
                {

                    // Type 1 starts from the empty list created with the activity, so only type 2
                    // needs the clear.
                    if (requestType == 2) {
                        lists.clear();
                    }
                    setlist(data);
                    // The latest list is requested only after the hot rows are in lists, which
                    // keeps the hot section above the latest one.
                    GetTopicListData1("id");
                }else
                {
                    endLoading();
                }
            }

            @Override
            public void failure(int code, String msg) {
                endLoading();
            }
        });
    }

    /**
     * Last step of the chain: the latest posts, type "id" with no cursor. On success it stops the
     * indicator and dismisses the dialog before parsing; on failure it stops only the indicator.
     */
    private void GetTopicListData1(final String type) {
        new GetTopicListTask(TopicActivity.this,id,type,"","",CNApplication.getUserID(),new ThreadBackListener<String>() {

            @Override
            public void success(String data) {
                lv.onRefreshComplete();
                if(m_Dialog !=null && m_Dialog.isShowing())
                {
                    m_Dialog.dismiss();
                }
                if(data != null && !"".equals(data))
                {
                    setlist1(data);
                }
            }

            @Override
            public void failure(int code, String msg) {
                lv.onRefreshComplete();
            }
        });
    }

    /**
     * 设置Heard数据
     * @param data
     */
    private void setheaddata(String data) {
        // Parses the detail response, whose "list" object holds partakeNum, title, content,
        // share_url and thumb. Views and share fields are set in that order. A missing key throws
        // JSONException, which is logged and leaves every later field as it was.
        try {
            JSONObject job = new JSONObject(data);
            JSONObject jsondata = job.getJSONObject("list");
            // A partakeNum of "120" shows as "120+"; num_rl becomes visible only after this
            // succeeds.
            canyu_num.setText(jsondata.getString("partakeNum")+"+");
            num_rl.setVisibility(View.VISIBLE);
            topic_title.setText(jsondata.getString("title"));
            txtabstract.setText(jsondata.getString("content"));
            title = jsondata.getString("title");
            content = jsondata.getString("content");
            share_url = jsondata.getString("share_url");
            // thumb arrives as JSON array text, and only its first entry is kept. For example,
            // ["u1","u2"] gives u1, while an empty array leaves thumb unchanged.
            String img = jsondata.getString("thumb");
            JSONArray jsonimg = new JSONArray(img);
            if(jsonimg.length()>0)
            {
                thumb = jsonimg.getString(0);
            }
            imageLoader.getInstance().displayImage(thumb, top_img_bg, CNApplication.options);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析热门发言数据
     *
     * @param data
     */
    private void setlist(String data) {
        // Parses the hot posts; only code "10000" counts as success. A non-empty list first gets a
        // label row "热门发言", then one TopicModel per entry, with each optional field copied only
        // when its key is present. No redraw is requested here; the handler messages from
        // setlist1, which runs next, redraw the whole list.
        try {
            JSONObject job = new JSONObject(data);
            if("10000".equals(job.getString("code")))
            {
                JSONArray jsondata = job.getJSONArray("list");
                // A label row is a TopicModel whose id holds the label text. The adapter tells
                // label rows from posts by that id alone.
                if(jsondata.length() > 0){
                    TopicModel tmodel = new TopicModel();
                    tmodel.setId("热门发言");
                    lists.add(tmodel);
                }
                for (int i = 0; i < jsondata.length(); i++) {
                    TopicModel model = new TopicModel();
                    if(jsondata.getJSONObject(i).has("id"))
                    {
                        model.setId(jsondata.getJSONObject(i).getString("id"));
                    }
                    if(jsondata.getJSONObject(i).has("uid"))
                    {
                        model.setUid(jsondata.getJSONObject(i).getString("uid"));
                    }
                    if(jsondata.getJSONObject(i).has("liveMsgId"))
                    {
                        model.setLiveMsgId(jsondata.getJSONObject(i).getString("liveMsgId"));
                    }
                    if(jsondata.getJSONObject(i).has("content"))
                    {
                        model.setContent(jsondata.getJSONObject(i).getString("content"));
                    }
                    if(jsondata.getJSONObject(i).has("create_time"))
                    {
                        model.setCreate_time(jsondata.getJSONObject(i).getString("create_time"));
                    }
                    if(jsondata.getJSONObject(i).has("raisepNum"))
                    {
                        model.setRaisepNum(jsondata.getJSONObject(i).getString("raisepNum"));
                    }
                    if(jsondata.getJSONObject(i).has("nickname"))
                    {
                        model.setNickname(jsondata.getJSONObject(i).getString("nickname"));
                    }
                    if(jsondata.getJSONObject(i).has("head_ico"))
                    {
                        model.setHead_ico(jsondata.getJSONObject(i).getString("head_ico"));
                    }
                    if(jsondata.getJSONObject(i).has("add"))
                    {
                        model.setAdd(jsondata.getJSONObject(i).getString("add"));
                    }
                    if(jsondata.getJSONObject(i).has("isAnonymous"))
                    {
                        model.setIsAnonymous(jsondata.getJSONObject(i).getString("isAnonymous"));
                    }
                    // Every entry must carry "image". A missing key throws JSONException, which
                    // stops parsing at that entry, while the rows already added stay in lists.
                    List<String> img = new ArrayList<String>();
                    String image = jsondata.getJSONObject(i).getString("image");
                    // The "image" value is JSON array text. Only its first URL is kept, and an
                    // empty string or an empty array leaves the list empty.
                    if(!"".equals(image) && image != null)
                    {
                        JSONArray jsonimg = new JSONArray(image);
                        if(jsonimg.length() > 0)
                        {
                            img.add(jsonimg.getString(0));
                        }
                    }
                    model.setImage(img);
                    if(jsondata.getJSONObject(i).has("signature"))
                    {
                        model.setSignature(jsondata.getJSONObject(i).getString("signature"));
                    }
                    if(jsondata.getJSONObject(i).has("career"))
                    {
                        model.setCareer(jsondata.getJSONObject(i).getString("career"));
                    }
                    if(jsondata.getJSONObject(i).has("workyears"))
                    {
                        model.setWorkyears(jsondata.getJSONObject(i).getString("workyears"));
                    }
                    if(jsondata.getJSONObject(i).has("israisep"))
                    {
                        model.setIsraisep(jsondata.getJSONObject(i).getString("israisep"));
                    }
                    // plist holds the replies to this post. Each reply becomes a CommentModel in
                    // the post's own list.
                    if(jsondata.getJSONObject(i).has("plist"))
                    {
                        JSONArray jcom = jsondata.getJSONObject(i).getJSONArray("plist");
                        for(int j=0;j<jcom.length();j++)
                        {
                            JSONObject co = jcom.getJSONObject(j);
                            CommentModel comments = new CommentModel();
                            if(co.has("id"))
                            {
                                comments.setId(co.getString("id"));
                            }
                            if(co.has("uid"))
                            {
                                comments.setUid(co.getString("uid"));
                            }
                            if(co.has("new_id"))
                            {
                                comments.setNew_id(co.getString("new_id"));
                            }
                            if(co.has("content"))
                            {
                                comments.setContent(co.getString("content"));
                            }
                            if(co.has("create_time"))
                            {
                                comments.setCreate_time(co.getString("create_time"));
                            }
                            if(co.has("status"))
                            {
                                comments.setStatus(co.getString("status"));
                            }
                            if(co.has("to_comment_id"))
                            {
                                comments.setTo_comment_id(co.getString("to_comment_id"));
                            }
                            if(co.has("path"))
                            {
                                comments.setPath(co.getString("path"));
                            }
                            if(co.has("typeCode"))
                            {
                                comments.setTypeCode(co.getString("typeCode"));
                            }
                            if(co.has("nickname"))
                            {
                                comments.setNickname(co.getString("nickname"));
                            }
                            if(co.has("isAnonymous"))
                            {
                                comments.setIsAnonymous(co.getString("isAnonymous"));
                            }
                            if(co.has("signature"))
                            {
                                comments.setSignature(co.getString("signature"));
                            }
                            if(co.has("image"))
                            {
                                // A reply image needs a non-empty value that parses as an array;
                                // only its first URL is stored, as a single string.
                                if(!IntentUtil.isEmpty(co.getString("image"))&&co.getJSONArray("image").length()>0){
                                    comments.setImages(co.getJSONArray("image").getString(0));
                                }
                            }
                            // Replies without an id are dropped. The adapter later shows only the
                            // first reply kept here.
                            if(comments.getId() !=null && comments.getId().length() >0)
                            {
                                model.getList().add(comments);
                            }
                        }
                    }
                    lists.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析最新数据
     *
     * @param data
     */
    private void setlist1(String data) {
        // Parses the latest posts in the same entry format as setlist, under the label "最新发言",
        // after the hot rows. A response without "list" adds nothing. Each appended post sends
        // handler message 1.
        try {
            JSONObject job = new JSONObject(data);
            if("10000".equals(job.getString("code")))
            {
                if(job.has("list"))
                {
                    JSONArray jsondata = job.getJSONArray("list");
                    // The label row is added only when the section has posts, so an empty section
                    // shows no label.
                    if(jsondata.length() > 0){
                        TopicModel tmodel = new TopicModel();
                        tmodel.setId("最新发言");
                        lists.add(tmodel);
                    }
                    for (int i = 0; i < jsondata.length(); i++) {
                        TopicModel model = new TopicModel();
                        if(jsondata.getJSONObject(i).has("id"))
                        {
                            model.setId(jsondata.getJSONObject(i).getString("id"));
                        }
                        if(jsondata.getJSONObject(i).has("uid"))
                        {
                            model.setUid(jsondata.getJSONObject(i).getString("uid"));
                        }
                        if(jsondata.getJSONObject(i).has("liveMsgId"))
                        {
                            model.setLiveMsgId(jsondata.getJSONObject(i).getString("liveMsgId"));
                        }
                        if(jsondata.getJSONObject(i).has("content"))
                        {
                            model.setContent(jsondata.getJSONObject(i).getString("content"));
                        }
                        if(jsondata.getJSONObject(i).has("create_time"))
                        {
                            model.setCreate_time(jsondata.getJSONObject(i).getString("create_time"));
                        }
                        if(jsondata.getJSONObject(i).has("raisepNum"))
                        {
                            model.setRaisepNum(jsondata.getJSONObject(i).getString("raisepNum"));
                        }
                        if(jsondata.getJSONObject(i).has("nickname"))
                        {
                            model.setNickname(jsondata.getJSONObject(i).getString("nickname"));
                        }
                        if(jsondata.getJSONObject(i).has("head_ico"))
                        {
                            model.setHead_ico(jsondata.getJSONObject(i).getString("head_ico"));
                        }
                        if(jsondata.getJSONObject(i).has("add"))
                        {
                            model.setAdd(jsondata.getJSONObject(i).getString("add"));
                        }
                        if(jsondata.getJSONObject(i).has("isAnonymous"))
                        {
                            model.setIsAnonymous(jsondata.getJSONObject(i).getString("isAnonymous"));
                        }
                        List<String> img = new ArrayList<String>();
                        String image = jsondata.getJSONObject(i).getString("image");
                        // Only the first URL of the image array is kept, as in setlist.
                        if(!"".equals(image) && image != null)
                        {
                            JSONArray jsonimg = new JSONArray(image);
                            img.add(jsonimg.getString(0));
                        }
                        model.setImage(img);
                        if(jsondata.getJSONObject(i).has("signature"))
                        {
                            model.setSignature(jsondata.getJSONObject(i).getString("signature"));
                        }
                        if(jsondata.getJSONObject(i).has("career"))
                        {
                            model.setCareer(jsondata.getJSONObject(i).getString("career"));
                        }
                        if(jsondata.getJSONObject(i).has("workyears"))
                        {
                            model.setWorkyears(jsondata.getJSONObject(i).getString("workyears"));
                        }
                        if(jsondata.getJSONObject(i).has("israisep"))
                        {
                            model.setIsraisep(jsondata.getJSONObject(i).getString("israisep"));
                        }
                        if(jsondata.getJSONObject(i).has("plist"))
                        {


                            JSONArray jcom = jsondata.getJSONObject(i).getJSONArray("plist");
                            for(int j=0;j<jcom.length();j++)
                            {

                                JSONObject co = jcom.getJSONObject(j);
                                CommentModel comments = new CommentModel();
                                if(co.has("id"))
                                {
                                    comments.setId(co.getString("id"));
                                }
                                if(co.has("uid"))
                                {
                                    comments.setUid(co.getString("uid"));
                                }
                                if(co.has("new_id"))
                                {
                                    comments.setNew_id(co.getString("new_id"));
                                }
                                if(co.has("content"))
                                {
                                    comments.setContent(co.getString("content"));
                                }
                                if(co.has("create_time"))
                                {
                                    comments.setCreate_time(co.getString("create_time"));
                                }
                                if(co.has("status"))
                                {
                                    comments.setStatus(co.getString("status"));
                                }
                                if(co.has("to_comment_id"))
                                {
                                    comments.setTo_comment_id(co.getString("to_comment_id"));
                                }
                                if(co.has("path"))
                                {
                                    comments.setPath(co.getString("path"));
                                }
                                if(co.has("typeCode"))
                                {
                                    comments.setTypeCode(co.getString("typeCode"));
                                }
                                if(co.has("nickname"))
                                {
                                    comments.setNickname(co.getString("nickname"));
                                }
                                if(co.has("isAnonymous"))
                                {
                                    comments.setIsAnonymous(co.getString("isAnonymous"));
                                }
                                if(co.has("signature"))
                                {
                                    comments.setSignature(co.getString("signature"));
                                }
                                if(co.has("image"))
                                {
                                    if(!IntentUtil.isEmpty(co.getString("image"))&&co.getJSONArray("image").length()>0){
                                        comments.setImages(co.getJSONArray("image").getString(0));
                                    }
                                }
                                if(comments.getId() !=null && comments.getId().length() >0)
                                {
                                    model.getList().add(comments);
                                }
                            }
                        }
                        lists.add(model);
                        // One redraw request per appended post; the adapter reads lists directly,
                        // so each redraw shows every row appended so far.
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a pull-up page. Posts are appended after the existing rows, with no label row, and
     * their replies (plist) are not read.
     */
    private void setlistMore(String data) {
        try {
            JSONObject job = new JSONObject(data);
            if ("10000".equals(job.getString("code"))) {
                JSONArray jsondata = job.getJSONArray("list");
                for (int i = 0; i < jsondata.length(); i++) {
                    TopicModel model = new TopicModel();
                    if (jsondata.getJSONObject(i).has("id")) {
                        model.setId(jsondata.getJSONObject(i).getString("id"));
                    }
                    if (jsondata.getJSONObject(i).has("uid")) {
                        model.setUid(jsondata.getJSONObject(i).getString("uid"));
                    }
                    if (jsondata.getJSONObject(i).has("liveMsgId")) {
                        model.setLiveMsgId(jsondata.getJSONObject(i).getString("liveMsgId"));
                    }
                    if (jsondata.getJSONObject(i).has("content")) {
                        model.setContent(jsondata.getJSONObject(i).getString("content"));
                    }
                    if (jsondata.getJSONObject(i).has("create_time")) {
                        model.setCreate_time(jsondata.getJSONObject(i).getString("create_time"));
                    }
                    if (jsondata.getJSONObject(i).has("raisepNum")) {
                        model.setRaisepNum(jsondata.getJSONObject(i).getString("raisepNum"));
                    }
                    if (jsondata.getJSONObject(i).has("nickname")) {
                        model.setNickname(jsondata.getJSONObject(i).getString("nickname"));
                    }
                    if (jsondata.getJSONObject(i).has("head_ico")) {
                        model.setHead_ico(jsondata.getJSONObject(i).getString("head_ico"));
                    }
                    if (jsondata.getJSONObject(i).has("add")) {
                        model.setAdd(jsondata.getJSONObject(i).getString("add"));
                    }
                    if (jsondata.getJSONObject(i).has("isAnonymous")) {
                        model.setIsAnonymous(jsondata.getJSONObject(i).getString("isAnonymous"));
                    }
                    List<String> img = new ArrayList<String>();
                    String image = jsondata.getJSONObject(i).getString("image");
                    if (!"".equals(image) && image != null) {
                        JSONArray jsonimg = new JSONArray(image);
                        img.add(jsonimg.getString(0));
                    }
                    model.setImage(img);
                    if (jsondata.getJSONObject(i).has("signature")) {
                        model.setSignature(jsondata.getJSONObject(i).getString("signature"));
                    }
                    if (jsondata.getJSONObject(i).has("career")) {
                        model.setCareer(jsondata.getJSONObject(i).getString("career"));
                    }
                    if (jsondata.getJSONObject(i).has("workyears")) {
                        model.setWorkyears(jsondata.getJSONObject(i).getString("workyears"));
                    }
                    if (jsondata.getJSONObject(i).has("israisep")) {
                        model.setIsraisep(jsondata.getJSONObject(i).getString("israisep"));
                    }
                    lists.add(model);
                    // Each appended post sends one redraw message, as in setlist1.
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Views of one post row, cached as the row's tag so that recycled rows skip findViewById.
     * include_floor_one and the floor_* views show the first reply.
     */
    class ViewHolder{
        CircularImage head_icon;
        TextView user_name;
        TextView work_years;
        TextView topic_num;
        TextView fabu_time,content,floor_txt_name,floor_txt_time,floor_txt_info;
        ImageView imgwb1,imgwb2,imgwb3,zanimg,topic_share,floor_big_pic_pinglun;
        View include_floor_one;
    }
    /**
     * Sends a praise for comment, with a blocking dialog; the row's click handler sets comment and
     * position_click first. A code starting with "1" switches the row's icon, caches the id in
     * CacheCommentPraise so later taps only toast, and raises raisepNum on comment and on every
     * other row with the same id, because a post can appear in both sections. Any returned code is
     * shown through CodeToast.
     */
    private void getDataFromNetWork_Support(final ImageView zanimg, final TextView topic_num) {

        m_Dialog=new LoadingDialog(TopicActivity.this);
        m_Dialog.setCancelable(true);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.show();
        new CommnetSupportTask(TopicActivity.this,comment.getId(), CNApplication.getUserID(),"1","","1",new ThreadBackListener<CodeMsg>() {

            @Override
            public void success(CodeMsg data) {
                if(m_Dialog !=null && m_Dialog.isShowing())
                {
                    m_Dialog.dismiss();
                }
                if( data != null && data.getCode().startsWith("1")){
                    zanimg.setImageResource(R.drawable.icon_publish_good_click);
                    comment.setIsraisep("1");
                    CacheCommentPraise.savecommentid(TopicActivity.this, comment.getId());
                    // An empty or "0" count becomes "1" directly, with no parsing. For example, ""
                    // becomes "1".
                    if(comment.getRaisepNum().equals("") || comment.getRaisepNum().equals("0"))
                    {
                        comment.setRaisepNum("1");
                        for(int i=0;i<lists.size();i++)
                        {
                            // Rows with an empty id are skipped before the id comparison. Label
                            // rows never match, since their id is label text.
                            if(!IntentUtil.isEmpty(lists.get(i).getId()))
                            {
                                // position_click is skipped because that row is the comment object
                                // already updated above.
                                if(lists.get(i).getId().equals(comment.getId()) && i !=position_click)
                                {
                                    lists.get(i).setRaisepNum("1");
                                }
                            }
                        }
                    }else
                    {
                        // A count of "4" becomes "5" on comment. Any copy of the same post in the
                        // other section goes from its own count "4" to "5" in the loop below.
                        int num = Integer.valueOf(comment.getRaisepNum()) + 1;
                        comment.setRaisepNum(String.valueOf(num));
                        for(int i=0;i<lists.size();i++)
                        {
                            if(!IntentUtil.isEmpty(lists.get(i).getId()))
                            {
                                if(lists.get(i).getId().equals(comment.getId()) && i !=position_click)
                                {
                                    int num_i = Integer.valueOf(lists.get(i).getRaisepNum())+1;
                                    lists.get(i).setRaisepNum(String.valueOf(num_i));
                                }
                            }
                        }
                    }
                    // The redraw shows the new counts. The icon was already set on the tapped
                    // row's view.
                    adapter.notifyDataSetChanged();
                }
                if(data != null )
                {
                    CodeToast.showToast(TopicActivity.this, data.getCode());
                }

                lv.onRefreshComplete();
            }

            @Override
            public void failure(int code, String msg) {
                if(m_Dialog !=null && m_Dialog.isShowing())
                {
                    m_Dialog.dismiss();
                }
                lv.onRefreshComplete();
            }
        });
    }

    /**
     * Renders lists with two view types. Label rows show a colored section button, and post rows
     * show the author, time, text, praise count, first image and first reply. Listeners are
     * attached again on every getView, because rows are recycled and each listener captures its
     * position.
     */
    public class TopicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Label rows are recognised by their id text alone. Every other row is a post.
         */
        @Override
        public int getItemViewType(int position) {
            if ("热门发言".equals(lists.get(position).getId()) || "最新发言".equals(lists.get(position).getId())) {
                return TYPE_1;
            } else {
                return TYPE_2;
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            final ViewHolder1 holder1;
            final int type =getItemViewType(position);
            if(type ==TYPE_1)
            {
                if(convertView == null)
            {
                // The inflater is stored in myInflater, and the post branch inflates with that
                // same field.
                myInflater = LayoutInflater.from(TopicActivity.this);
                convertView = myInflater.inflate(R.layout.topic_item_2,null);
                holder1 = new ViewHolder1();
                holder1.rmfy_btn = (TextView) convertView.findViewById(R.id.rmfy_btn);
                convertView.setTag(holder1);
            }else
            {
                holder1 = (ViewHolder1) convertView.getTag();
            }
            if(type == TYPE_1)
            {
                // Red background for the hot label, blue for the latest label. The button text is
                // the label itself.
                if("热门发言".equals(lists.get(position).getId())){
                    holder1.rmfy_btn.setBackgroundResource(R.drawable.topic_btnbg_red);
                }else{
                    holder1.rmfy_btn.setBackgroundResource(R.drawable.topic_btnbg_blue);
                }
                holder1.rmfy_btn.setText(lists.get(position).getId());
            }
        }else
            {
                if(convertView == null)
            {
                holder = new ViewHolder();
                convertView = myInflater.inflate(R.layout.topic_item, null);
                holder.head_icon = (CircularImage) convertView.findViewById(R.id.head_icon);
                holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
                holder.work_years = (TextView) convertView.findViewById(R.id.work_years);
                holder.topic_num = (TextView) convertView.findViewById(R.id.topic_num);
                holder.fabu_time = (TextView) convertView.findViewById(R.id.fabu_time);
                holder.content  = (TextView) convertView.findViewById(R.id.content);
                holder.imgwb1 = (ImageView) convertView.findViewById(R.id.imgwb1);
                holder.imgwb2 = (ImageView) convertView.findViewById(R.id.imgwb2);
                holder.imgwb3 = (ImageView) convertView.findViewById(R.id.imgwb3);
                holder.zanimg = (ImageView) convertView.findViewById(R.id.zanimg);
                holder.topic_share = (ImageView) convertView.findViewById(R.id.topic_share);
                holder.include_floor_one = convertView.findViewById(R.id.include_floor_one);
                holder.floor_txt_name = (TextView) convertView.findViewById(R.id.floor_txt_name);
                holder.floor_txt_time = (TextView) convertView.findViewById(R.id.floor_txt_time);
                holder.floor_big_pic_pinglun = (ImageView) convertView.findViewById(R.id.floor_big_pic_pinglun);
                holder.floor_txt_info = (TextView) convertView.findViewById(R.id.floor_txt_info);
                convertView.setTag(holder);
            }else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // isAnonymous "1" shows a placeholder name in place of the nickname; the same rule
            // applies to the reply block and blocks the profile link.
            if ("1".equals(lists.get(position).getIsAnonymous())) {

                holder.user_name.setText("匿名用户");
            } else {
                holder.user_name.setText(lists.get(position).getNickname());
            }
            // create_time is a numeric string parsed to long and formatted by DateOpt.LongToStr.
            holder.fabu_time.setText(DateOpt.LongToStr(Long.valueOf(lists.get(position).getCreate_time())));
            holder.content.setText(lists.get(position).getContent());
            holder.topic_num.setText(lists.get(position).getRaisepNum());
            imageLoader.getInstance().displayImage(lists.get(position).getHead_ico(), holder.head_icon, CNApplication.options_icon);
            // The job line is hidden when getJobStr returns its empty result, that is, when
            // neither years nor career is present.
            if(getJobStr(lists.get(position).getWorkyears(),lists.get(position).getCareer()) != "")
            {
                holder.work_years.setText(getJobStr(lists.get(position).getWorkyears(),lists.get(position).getCareer()));
                holder.work_years.setVisibility(View.VISIBLE);
            }else
            {
                holder.work_years.setVisibility(View.GONE);

            }
            // The praised icon comes from the local CacheCommentPraise, not from the server's
            // israisep field.
            if(CacheCommentPraise.iscommentPaise(TopicActivity.this, lists.get(position).getId()))
            {
                holder.zanimg.setImageResource(R.drawable.icon_publish_good_click);
            }else {
                holder.zanimg.setImageResource(R.drawable.icon_publish_good);
            }
            // Only the first reply is shown, with its name, time, optional picture and text. Posts
            // without replies hide the whole block.
            if(lists.get(position).getList().size() >0)
            {
                holder.include_floor_one.setVisibility(View.VISIBLE);
                if("1".equals(lists.get(position).getList().get(0).getIsAnonymous()))
                {
                    holder.floor_txt_name.setText("匿名用户");
                }else
                {
                    holder.floor_txt_name.setText(lists.get(position).getList().get(0).getNickname());
                }
                holder.floor_txt_time.setText(DateOpt.LongToStr(Long.valueOf(lists.get(position).getList().get(0).getCreate_time())));

                if(IntentUtil.isEmpty(lists.get(position).getList().get(0).getImages())){
                    holder.floor_big_pic_pinglun.setVisibility(View.GONE);
                }  else{
                    holder.floor_big_pic_pinglun.setVisibility(View.VISIBLE);
                    imageLoader.getInstance().displayImage(lists.get(position).getList().get(0).getImages(), holder.floor_big_pic_pinglun, CNApplication.options);
                }

                holder.floor_txt_info.setText(lists.get(position).getList().get(0).getContent());
            }else
            {
                holder.include_floor_one.setVisibility(View.GONE);
            }
            // Tapping the reply picture opens the viewer with that single image.
            holder.floor_big_pic_pinglun.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    List<String> img = new ArrayList<String>();
                    img.add(lists.get(position).getList().get(0).getImages());
                    openImage(lists.get(position).getList().get(0).getImages(), img);
                }
            });
            // Sharing a post uses the post text as content, together with the topic's title, URL
            // and cover.
            holder.topic_share.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showsharedialog(TopicActivity.this,lists.get(position).getContent());
                }
            });
            // The author's publish page opens only for posts that are not anonymous.
            holder.head_icon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(!"1".equals(lists.get(position).getIsAnonymous()))
                    {
                        Intent intent = UserCenter_OtherPublishActivity.getIntent(TopicActivity.this, lists.get(position).getUid(), lists.get(position).getNickname());
                        startActivity(intent);
                    }
                }
            });
            // All three image slots are reset for recycled rows. Parsing keeps at most one URL, so
            // only imgwb1 is ever shown.
            holder.imgwb1.setVisibility(View.GONE);
            holder.imgwb2.setVisibility(View.GONE);
            holder.imgwb3.setVisibility(View.GONE);
            if(lists.get(position).getImage().size()>0)
            {
                imageLoader.getInstance().displayImage(lists.get(position).getImage().get(0), holder.imgwb1, CNApplication.options);
                holder.imgwb1.setVisibility(View.VISIBLE);
            }
            holder.imgwb1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    openImage(lists.get(position).getImage().get(0), lists.get(position).getImage());
                }
            });
            holder.imgwb2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    openImage(lists.get(position).getImage().get(1), lists.get(position).getImage());
                }
            });
            holder.imgwb3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    openImage(lists.get(position).getImage().get(2), lists.get(position).getImage());
                }
            });
            // A first tap records the row in comment and position_click and sends the praise. Once
            // the id is cached, taps only show a toast.
            holder.zanimg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(!CacheCommentPraise.iscommentPaise(TopicActivity.this, lists.get(position).getId()))
                    {
                        comment = lists.get(position);
                        position_click = position;
                        getDataFromNetWork_Support(holder.zanimg, holder.topic_num);
                    }else
                    {
                        Toast.makeText(TopicActivity.this, "赞过啦", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
            // Post rows fill commentmodel with the post's id and uid and open the reply popup.
            // Taps on label rows do nothing.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (type != TYPE_1)
                    {
                        commentmodel.setId(lists.get(position).getId());
                        commentmodel.setUid(lists.get(position).getUid());
                        showWindow(v);
                    }
                }
            });
            return convertView;
        }
        /**
         * Holder for label rows, which contain only the section button.
         */
        class ViewHolder1{
            TextView rmfy_btn;
        }
    }
    /**
     * The share bitmap is recycled as the activity finishes, and the field is cleared so that
     * setsharebitmap would build it again.
     */
    @Override
    public void finish() {
        super.finish();
        if(this.bitmap != null){
            this.bitmap.recycle();
        }
        this.bitmap = null;
    }

    /**
     * 分享图片
     */
    public void setsharebitmap(){
        // Builds the share image only once; later calls return the cached bitmap. With no thumb it
        // decodes the bundled logo from raw resources. Otherwise loadImageSync fetches the cover
        // synchronously on the calling thread, which for the share handlers here is the UI thread.
        if(bitmap != null){
            return ;
        }
        if("".equals(thumb) || thumb == null)
        {
            InputStream in = this.getResources().openRawResource(R.drawable.logo_bgwhite);
            bitmap =  BitmapFactory.decodeStream(in) ;
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else
        {

            bitmap = ImageLoader.getInstance().loadImageSync(thumb);
        }
    }

    /**
     * Builds the job line from work years and career. For example, ("5", "pilot") gives
     * "5年-pilot", ("5", "") gives "5年", ("", "pilot") gives "pilot", and two empty or null values
     * give "".
     */
    public String getJobStr(String workyears, String career) {

        if (workyears != null && workyears.length() > 0 && (career == null || career.length() == 0)) {
            return workyears + "年";
        } else if (career != null && career.length() > 0 && (workyears == null || workyears.length() == 0)) {
            return career;
        } else if (career != null && career.length() > 0 && workyears != null && workyears.length() > 0) {
            return workyears + "年-" + career;
        } else {
            return "";
        }
    }
    /**
     * Opens a bottom share sheet for the given text. It requests storage permission first, sizes
     * every cell to the same width, shows the current collect state, and hides three unused cells.
     * Each channel click closes the dialog before acting.
     */
    public void showsharedialog(Context thiscontext,final String share)
    {
        PermissionUtil.verifyPermission(this,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
        // The dialog is shown first so that its window exists. Its content is then replaced with
        // the custom layout and stretched to full width.
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(thiscontext).create();
        dialog.show();
        final android.view.Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        final View contentView = LayoutInflater.from(thiscontext).inflate(R.layout.new_share_dialog, null);
        window.setContentView(contentView);
        final WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout l1=(LinearLayout)window.findViewById(R.id.l1);
        LinearLayout l2=(LinearLayout)window.findViewById(R.id.l2);
        LinearLayout l3=(LinearLayout)window.findViewById(R.id.l3);
        LinearLayout l4=(LinearLayout)window.findViewById(R.id.l4);
        LinearLayout l5=(LinearLayout)window.findViewById(R.id.l5);
        LinearLayout l6=(LinearLayout)window.findViewById(R.id.l6);
        LinearLayout l7=(LinearLayout)window.findViewById(R.id.l7);
        LinearLayout l8=(LinearLayout)window.findViewById(R.id.l8);
        LinearLayout ll1=(LinearLayout)window.findViewById(R.id.ll1);
        LinearLayout ll2=(LinearLayout)window.findViewById(R.id.ll2);
        LinearLayout ll3=(LinearLayout)window.findViewById(R.id.ll3);
        LinearLayout ll4=(LinearLayout)window.findViewById(R.id.ll4);

        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int screenWidth=CNApplication.mScreenWidth;

        // The integer product is divided by a double. On a 1080-pixel screen this gives 9720 /
        // 39.5 ≈ 246.08, cast to 246 pixels per cell.
        param.width =(int) (screenWidth*9/39.5);
        param.height =LinearLayout.LayoutParams.MATCH_PARENT;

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

        ImageView shoucang_img = (ImageView) window.findViewById(R.id.shoucang_img);
        TextView sc_txt = (TextView) window.findViewById(R.id.sc_txt);
        ImageView img_wtms = (ImageView) window.findViewById(R.id.img_wtms);
        // The initial icon and text reflect isCollect as read from the cache in onResume or by the
        // status fetch.
        shoucang_img.setImageResource(isCollect ? R.drawable.share_yisc : R.drawable.share_sc);
        sc_txt.setText(isCollect ? "已收藏" : "收藏");
        TextView wtms_tv = (TextView) window.findViewById(R.id.wtms_tv);
        l1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                shareToWX(share);
            }
        });
        l2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                shareToWXcircle(share);
            }
        });

        l3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                shareToQQ(share);
            }
        });
        l4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                shareToQQCirele(share);
            }
        });
        l5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                shareToweibo(share);
            }
        });
        l6.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                shareToSMS(share);
            }
        });
        l7.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                shareToEmail(share);
            }
        });
        l8.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // The clipboard gets the topic title, share_url and a fixed suffix, separated by
                // spaces, whatever text was passed in.
                ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(title + " " + share_url + " 来自民航事");
                Toast.makeText(TopicActivity.this, "已复制", Toast.LENGTH_SHORT).show();

            }
        });
        ll1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // Collecting needs a logged-in user. Without one, a toast is shown and the login
                // screen opens; the dialog is already dismissed.
                if (CNApplication.userModel == null) {
                    Toast.makeText(TopicActivity.this, "登录后才能使用次功能哦", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.setClass(TopicActivity.this, LoginActivity.class);
                    startActivity(intent);

                } else {
                    setDataFromNetWork_Collect(shoucang_img, sc_txt);
                }
            }
        });

        // Only the first cell of the second row (collect) stays visible.
        ll2.setVisibility(View.GONE);
        ll3.setVisibility(View.GONE);
        ll4.setVisibility(View.GONE);


    }

    /**
     * 微信好友
     *
     * @param content
     */

    public void shareToWX(String content)
    {
        shareNew(SHARE_MEDIA.WEIXIN, content);
    }

    /**
     * 微信朋友圈
     *
     * @param content
     */

    public void shareToWXcircle(String content)
    {
        shareNew(SHARE_MEDIA.WEIXIN_CIRCLE, content);
    }

    /**
     * QQ好友
     *
     * @param content
     */

    public void shareToQQ(String content)
    {
        shareNew(SHARE_MEDIA.QQ, content);
    }

    /**
     * QQ空间
     *
     * @param content
     */

    public void shareToQQCirele(String content)
    {
        shareNew(SHARE_MEDIA.QZONE, content);
    }

    /**
     * 新浪微博
     *
     * @param content
     */


    public void shareToweibo(String content)
    {
        // Weibo uses its own SSO path. The auth info and SsoHandler are built on each share, and
        // the handler is kept in mSsoHandler. The share image is then prepared, and
        // UmengCustomShareView posts the title, content, share_url and bitmap, reporting through
        // shareListener.
        AuthInfo
                mAuthInfo = new AuthInfo(this, "YOUR_SINA_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                        "follow_app_official_microblog" + "," + "invitation_write");
        mSsoHandler = new SsoHandler(this, mAuthInfo);
        setsharebitmap();
        UmengCustomShareView cus = new UmengCustomShareView(this, true, title, content, share_url,bitmap, mAuthInfo, mSsoHandler,shareListener );
        cus.shareToWeibo();
    }

    /**
     * 短信
     *
     * @param content
     */
    public void shareToSMS(String content)
    {
        shareNew(SHARE_MEDIA.SMS, content);
    }

    /**
     * 邮件
     *
     * @param content
     */
    public void shareToEmail(String content)
    {
        shareNew(SHARE_MEDIA.EMAIL, content);
    }
    /**
     * Prepares the share image, then hands the title, content, share_url and cover URL to
     * UtilShare.newshare with shareListener. A null or empty thumb is passed as "".
     */
    public void shareNew(SHARE_MEDIA type,String content)
    {
        setsharebitmap();
        if("".equals(thumb) || thumb == null)
        {
            UtilShare.newshare(this, title,content,share_url, "",shareListener) ;
        }else
        {
            UtilShare.newshare(this, title,content,share_url, thumb, shareListener);
        }
    }
    /**
     * The collect state is read again each time the screen returns to the front, for example after
     * login or after a collect change elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (id != null) {
            isCollect = isCollected();
        }
    }

    /**
     * The "_" prefix lets the first stored id match, and the trailing "_" stops partial matches.
     * For example, with the cache "13061_", id "1306" is not found, because "_13061_" does not
     * contain "_1306_".
     */
    private boolean isCollected() {
        return ("_" + CacheCollect.getData(this)).contains("_" + id + "_");
    }

    /**
     * Callbacks from the share SDK. The result, error and cancel outcomes each show a toast; start
     * does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(TopicActivity.this,"成功了",Toast.LENGTH_LONG).show();

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The error toast appends the throwable's message to the failure text.
            Toast.makeText(TopicActivity.this,"失败"+t.getMessage(),Toast.LENGTH_LONG).show();

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(TopicActivity.this,"取消了",Toast.LENGTH_LONG).show();

        }
    };

    // 获取话题收藏状态
    private void getDataFromNetWork_NewStatus() {
        // When the server reports the topic as collected, its id is appended to the cache, so
        // isCollected sees it from then on. A not-collected answer leaves the cache untouched, so
        // an id already stored still reads as collected. Repeated appends of the same id still
        // match through contains().
        new NewsStatusTask(this, CNApplication.getUserID(), id, new ThreadBackListener<NewStatusModel>() {

            @Override
            public void success(NewStatusModel data) {
                if (data != null && data.getCode().startsWith("1")) {
                    if ("1".equals(data.getIscollect())) {
                        String cacheId = CacheCollect.getData(TopicActivity.this);
                        // Collected ids are kept as one string, each followed by "_", e.g.
                        // "13061_". isCollected() looks for "_" + id + "_" in "_" + that string.
                        cacheId += id + "_";
                        CacheCollect.saveData(TopicActivity.this, cacheId);
                    }
                    isCollect = isCollected();

                }

                if (data != null) {
                    CodeToast.showToast(TopicActivity.this, data.getCode());
                }

            }

            @Override
            public void failure(int code, String msg) {
            }
        });
    }
    /**
     * Toggles the collection on the server, then reads isCollect back from CacheCollect instead of
     * flipping it, and updates the dialog's icon and text to match.
     */
    private void setDataFromNetWork_Collect(final ImageView img, final TextView sc_txt) {

        // isCollect chooses the flag: "0" when the topic is already collected, "1" when it is not.
        new NewsCollectTask(this, id, "13", CNApplication.getUserID(), isCollect ? "0" : "1", "",
                new ThreadBackListener<CodeMsg>() {

                    @Override
                    public void success(CodeMsg data) {
                        if (m_Dialog != null && m_Dialog.isShowing()) {
                            m_Dialog.dismiss();
                        }
                        // The new state comes only from the local cache string, so the icon
                        // follows whatever that cache holds after the task.
                        isCollect = isCollected();
                        img.setImageResource(isCollect ? R.drawable.icon_tool_collected : R.drawable.icon_tool_collect);
                        sc_txt.setText(isCollect ? "已收藏" : "收藏");
                        if (data != null) {
                            CodeToast.showToast(TopicActivity.this, data.getCode());
                        }
                    }

                    @Override
                    public void failure(int code, String msg) {
                        if (m_Dialog != null && m_Dialog.isShowing()) {
                            m_Dialog.dismiss();
                        }
                    }

                });
    }
    /**
     * Shows the action popup for a post row. The popup is inflated and built only once, on first
     * use, and later calls reuse it. Only the reply button gets a listener here, and it opens
     * NewsCommentActivity with the topic id and commentmodel under requestCode_comment.
     */
    private void showWindow(View parent ){

        if(popupWindow==null){
            LayoutInflater layoutInflater
                    =(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.pop_comment, null);

            Button btnReply = (Button)view.findViewById(R.id.btn_reply);
            Button btnCopy = (Button)view.findViewById(R.id.btn_copy);
            Button btnReport = (Button)view.findViewById(R.id.btn_report);
            // The third button is relabeled to the share text.
            btnReport.setText("分享");
            btnReply.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = NewsCommentActivity.getIntent(TopicActivity.this, id, commentmodel,"","","","LivediscussFragment");
                    startActivityForResult(intent,requestCode_comment);
                    // The popup is dismissed after the reply screen has been started.
                    popupWindow.dismiss();
                }
            });

            // Fixed size in pixels, 550 by 150, whatever the screen density.
            popupWindow = new PopupWindow(view, 550, 150);
        }

        // Focusable and outside-touchable with a background drawable, so a tap outside the popup
        // closes it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // 弹窗水平居中，显示在条目上方
        int xPos=screenWidth / 2 - popupWindow.getWidth() / 2;
        // A negative row height moves the popup up from below the row to the row's own top edge.
        int yPos = -parent.getHeight();

        popupWindow.showAsDropDown(parent, xPos, yPos);

    }
}
