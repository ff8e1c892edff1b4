/*
 * Drives the header of a forum thread screen: it binds the header views, loads the thread body
 * into a bridged WebView from a bundled HTML page, fills in the author and poll widgets, and pages
 * the reply list below. Requests go through ForumReplyPresenter, and results come back through
 * public methods such as both loadSuccess overloads, the error methods and the post callbacks.
 * Reply queries read their sort order and author filter from the tags of two text views, so
 * onClick and setReplyAllSelect change state that loadReply reads later. Posting a reply with
 * pictures uploads each picture on its own thread and sends the reply once every upload has
 * reported an attachment id.
 */
package com.fenlalio.news.forum.model.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.LoginActivity;
import com.fenlalio.news.activity.NewsDetailPagerImagesActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.forum.Utils;
import com.fenlalio.news.forum.model.bean.ForumDetailBean;
import com.fenlalio.news.forum.model.bean.ForumReplyBean;
import com.fenlalio.news.forum.model.bean.PostImgBean;
import com.fenlalio.news.forum.presenter.ForumReplyPresenter;
import com.fenlalio.news.forum.view.ForumDetailActivity;
import com.fenlalio.news.forum.view.IBaseView;
import com.fenlalio.news.forum.view.MySimpleRecyclerView;
import com.fenlalio.news.util.DisplayUtil;
import com.fenlalio.news.jsbridge.BridgeHandler;
import com.fenlalio.news.jsbridge.BridgeWebView;
import com.fenlalio.news.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements IBaseView because the constructor hands this object to ForumReplyPresenter as its
 * view.
 */
public class WebViewHolder implements IBaseView {

    /**
     * Public so code holding this object can reach the web view directly; it is bound by
     * ButterKnife from the header view passed to the constructor.
     */
    @Bind(R.id.sw_forum_content)
    public BridgeWebView sw_forum_content;
    @Bind(R.id.iv_user_head)
    ImageView iv_user_head;
    @Bind(R.id.iv_author_grade)
    ImageView iv_author_grade;
    @Bind(R.id.tv_forum_detail_title)
    TextView tv_forum_detail_title;
    @Bind(R.id.tv_forum_author)
    TextView tv_forum_author;
    @Bind(R.id.tv_forum_dateline)
    TextView tv_forum_dateline;
    @Bind(R.id.tv_forum_vote_tip)
    TextView tv_forum_vote_tip;
    @Bind(R.id.tv_forum_vote_num)
    TextView tv_forum_vote_num;
    @Bind(R.id.tv_forum_vote_ing)
    TextView tv_forum_vote_ing;
    @Bind(R.id.rg_forum_vote)
    RadioGroup rg_forum_vote;
    @Bind(R.id.ll_forum_vote_num)
    LinearLayout ll_forum_vote_num;
    @Bind(R.id.ll_forum_vote_checkbox)
    LinearLayout ll_forum_vote_checkbox;
    @Bind(R.id.bt_forum_vote)
    Button bt_forum_vote;
    @Bind(R.id.ll_forum_vote_result)
    LinearLayout ll_forum_vote_result;
    @Bind(R.id.ll_forum_vote_container)
    LinearLayout ll_forum_vote_container;
    @Bind(R.id.tv_forum_reply_sort)
    TextView tv_forum_reply_sort;
    @Bind(R.id.tv_forum_reply_all)
    TextView tv_forum_reply_all;
    @Bind(R.id.tv_forum_reply_author)
    TextView tv_forum_reply_author;
    @Bind(R.id.xr_forum_reply)
    MySimpleRecyclerView xr_forum_reply;
    @Bind(R.id.appbar_layout)
    AppBarLayout appbar_layout;
    @Bind(R.id.rl_forum_reply)
    RelativeLayout rl_forum_reply;
    RadioButton mRadioButton;

    private ForumDetailActivity mContext;
    /**
     * Bundled page loaded into the web view; the Java side calls its "getDataFunc" handler and
     * answers its "showImg" calls.
     */
    private static final String htmlUrl = "file:///android_asset/detail/index.html";
    private ForumReplyPresenter mPresenter;
    private ForumDetailBean mForumDetailBean;
    private String mTid;
    /**
     * Ids of the poll options currently ticked. showVoteOption recreates it on every call, and
     * calculateVoteResult sends it to the server.
     */
    private List<String> mSelectVote;
    private View mForumVoteResult;
    private TextView mTvForumTitle;
    private TextView mTvForumPercent;
    private View mForumVoteResultAll;
    private View mForumVoteResultPer;
    private ForumDetailBean.ListBean.ThreadBean threadBean;
    private ForumDetailBean.ListBean.SpecialPollBean specialPollBean;
    private CheckBox mCheckBox;
    /**
     * Every checkbox built by the latest showVoteOption, used to switch clickability once the
     * choice limit is reached.
     */
    private List<CheckBox> mCheckBoxListAll;
    /**
     * Checkboxes currently ticked; its size is compared with maxchoices.
     */
    private List<CheckBox> mCheckBoxListChecked;
    /**
     * Pixel sizes applied with COMPLEX_UNIT_PX, so they are read with getDimensionPixelSize rather
     * than as sp or dp values.
     */
    private int dimenSelect;
    private int dimenNomal;
    /**
     * Next reply page to request. loadSuccess sets it to the loaded page plus one, and onLoadMore
     * requests it.
     */
    public int currentPage = 1;
    private String mAuthorId;
    private ForumReplyAdapter replyAdapter;
    /**
     * Owned by this class and handed once to ForumReplyAdapter. It is always cleared and refilled
     * in place, never replaced, so the adapter keeps seeing the current rows.
     */
    private List<ForumReplyBean.ListBean.PostlistBean> replyBeans = new ArrayList<>();
    private Dialog replyLoading;
    /**
     * Reply text and parent post id kept so postImgSuccess can send the reply after the last
     * picture upload finishes.
     */
    private String mReplyContent;
    private String mPid;
    // Each picture's upload thread adds its own call, so the list is synchronized.
    public List<Call<PostImgBean>> callList = Collections.synchronizedList(new ArrayList<Call<PostImgBean>>());
    /**
     * Pictures of the reply being posted; postImgSuccess compares its size with the count of
     * finished uploads.
     */
    public List<Uri> mUriList = new ArrayList<>();
    /**
     * Number of picture uploads that have reported success for the current reply; postForumReply
     * resets it.
     */
    private int count;
    /**
     * Comma-joined attachment ids collected from the uploads, sent with the reply.
     */
    private StringBuilder aids;
    private Drawable drawable;
    /**
     * Request code used when the login screen is started for a result from startLoginActivity.
     */
    private int LOGIN_CODE = 1004;

    public WebViewHolder(ForumDetailActivity context, View mHeadView, String authorId, String tid) {
        // Binding must come first, because initWebView and every later method use the bound views.
        ButterKnife.bind(this, mHeadView);
        this.mContext = context;
        this.mAuthorId = authorId;
        mTid = tid;
        mPresenter = new ForumReplyPresenter(this);

        initWebView();
    }

    private void initWebView() {

        // Sizes for the selected and unselected reply filter labels, used by setReplyAllSelect.
        dimenSelect = mContext.getResources().getDimensionPixelSize(R.dimen.forum_reply_text_size_select);
        dimenNomal = mContext.getResources().getDimensionPixelSize(R.dimen.forum_reply_text_size_normal);

        WebSettings settings = sw_forum_content.getSettings();

        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);
        settings.setAppCacheEnabled(true);
        // App cache limited to 8 MiB (1024 * 1024 * 8 = 8388608 bytes).
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        settings.setAllowFileAccess(true);
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy even when it is stale, and goes to the
        // network only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        sw_forum_content.loadUrl(htmlUrl);
        // The page calls "showImg" with JSON holding a "param" value. That value is matched
        // against each attachment's aid to open the image pager at the tapped picture.
        sw_forum_content.registerHandler("showImg", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.e("handler = submitFromWeb, data from web = " + data);
                try {
                    // Taps that arrive before loadSuccess has stored the detail are ignored;
                    // threadBean is set in the same step as mForumDetailBean.
                    if (mForumDetailBean != null) {
                        JSONObject jsonObject = new JSONObject(data);
                        String param = String.valueOf(jsonObject.get("param"));

                        List<ForumDetailBean.ListBean.ThreadBean.ContentAttBean> contentAtt = threadBean.getContent_att();
                        List<String> imglist = new ArrayList<>();
                        Intent intent = new Intent();
                        // Every attachment URL goes into the pager list, whether or not it
                        // matches. If no aid matches, no "index" extra is added; if several match,
                        // the last one wins.
                        for (int i = 0; i < contentAtt.size(); i++) {
                            imglist.add(contentAtt.get(i).getUrl());
                            if (param.equals(contentAtt.get(i).getAid())) {
                                intent.putExtra("index", i);
                            }
                        }

                        intent.putExtra("imglist", (Serializable) imglist);
                        intent.setClass(mContext, NewsDetailPagerImagesActivity.class);
                        mContext.startActivity(intent);
                    }


                } catch (Exception e) {
                    // Malformed JSON or a missing "param" key lands here, and the tap is only
                    // logged.
                    e.printStackTrace();
                }
            }

        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xr_forum_reply.setLayoutManager(layoutManager);
        replyAdapter = new ForumReplyAdapter(mContext, mAuthorId, replyBeans);
        xr_forum_reply.setAdapter(replyAdapter);
        xr_forum_reply.setLoadingMoreEnabled(true);
        // Load-more asks for currentPage, which loadSuccess keeps one ahead of the last page
        // shown.
        xr_forum_reply.setLoadingListener(new MySimpleRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                loadReply(currentPage, false);
            }
        });

        xr_forum_reply.setRetryListener(new MySimpleRecyclerView.LoadErrorRetryListener() {
            @Override
            public void loadErrorRetry() {
                // After a load error the list restarts from the first page instead of retrying the
                // failed page.
                loadReply(1, false);
            }
        });

    }

    /**
     * Page 1 resets the list's paging state and shows the blocking dialog; later pages rely on the
     * list's own load-more footer. The sort tag and the author tag ("" for all replies, otherwise
     * the author id) are passed straight to the presenter.
     */
    public void loadReply(int page, boolean needScroll) {
        if (page == 1) xr_forum_reply.reset();
        if (page == 1) showDialog();

        String sortType = (String) tv_forum_reply_sort.getTag();
        String authorId = (String) tv_forum_reply_author.getTag();

        mPresenter.loadForumReply(mTid, sortType, authorId, page, needScroll);
    }

    /**
     * Reloads page 1 with the current sort and filter, but unlike loadReply(1, ...) it neither
     * resets the list nor shows the dialog.
     */
    public void loadReply() {
        String sortType = (String) tv_forum_reply_sort.getTag();
        String authorId = (String) tv_forum_reply_author.getTag();

        mPresenter.loadForumReply(mTid, sortType, authorId, 1, false);
    }

    /**
     * Only the author label's tag carries state: "" means all replies and mAuthorId means the
     * author only. The other label changes only its weight and size.
     */
    private void setReplyAllSelect(boolean isAll) {
        if (isAll) {
            tv_forum_reply_author.setTag("");
            tv_forum_reply_author.setTypeface(Typeface.DEFAULT);
            tv_forum_reply_author.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenNomal);

            tv_forum_reply_all.setTypeface(Typeface.DEFAULT_BOLD);
            tv_forum_reply_all.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenSelect);
        } else {
            tv_forum_reply_author.setTag(mAuthorId);
            tv_forum_reply_author.setTypeface(Typeface.DEFAULT_BOLD);
            tv_forum_reply_author.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenSelect);

            tv_forum_reply_all.setTypeface(Typeface.DEFAULT);
            tv_forum_reply_all.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenNomal);
        }
    }

    /**
     * Click entry point for the vote button, the sort toggle and the two filter labels. Every
     * branch except voting reloads page 1.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_forum_vote:
                // The button is marked selected once a vote has been sent or results are shown, so
                // later taps do nothing.
                if (bt_forum_vote.isSelected()) return;

                // A missing user model or an empty JWT counts as logged out, and the user is sent
                // to log in before any vote is sent.
                if (CNApplication.userModel == null || TextUtils.isEmpty(CNApplication.userModel.getJwt())) {
                    mContext.startLoginActivity();
                    return;
                }
                // Shows a toast asking for at least one choice when nothing is ticked.
                if (mSelectVote.size() < 1) {
                    Toast.makeText(mContext, "至少选择1项", Toast.LENGTH_SHORT).show();
                    return;
                }
                calculateVoteResult();
                showVoteResult();
                break;

            case R.id.tv_forum_reply_sort:
                String tag = (String) tv_forum_reply_sort.getTag();
                // The sort tag flips between "2" and "1", and the icon and label change with it.
                // loadSuccess later scrolls to the top for 2 and to the last item for 1.
                if ("2".equals(tag)) {
                    tv_forum_reply_sort.setTag("1");
                    drawable = mContext.getResources().getDrawable(R.drawable.ic_forum_reply_sort_reverse);
                    tv_forum_reply_sort.setText("倒序排列");
                } else {
                    tv_forum_reply_sort.setTag("2");
                    drawable = mContext.getResources().getDrawable(R.drawable.ic_forum_reply_sort_positive);
                    tv_forum_reply_sort.setText("正序排列");
                }
                tv_forum_reply_sort.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                loadReply(1, false);
                break;
            case R.id.tv_forum_reply_all:
                setReplyAllSelect(true);
                loadReply(1, false);
                break;
            case R.id.tv_forum_reply_author:
                setReplyAllSelect(false);
                loadReply(1, false);
                break;
        }
    }

    @Override
    public void showToast(String info) {

    }

    @Override
    public void showError() {

    }

    /**
     * Detail load failures are reported by the hosting activity, not by this header.
     */
    public void loadDetailError() {
        mContext.showError();
    }

    /**
     * Sends the thread to the page as Gson JSON. The activity is told about the loaded detail only
     * after the page replies and a further 100 ms delay, while the author and poll views are
     * filled at once.
     */
    public void loadSuccess(final ForumDetailBean bean) {

        mForumDetailBean = bean;
        threadBean = bean.getList().getThread();
        specialPollBean = mForumDetailBean.getList().getSpecial_poll();
        Gson gson = new Gson();
        String json = gson.toJson(threadBean);
        sw_forum_content.callHandler("getDataFunc", json, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Logger.e("Java response from js:" + data);
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mContext.loadSuccess(bean);
                    }
                }, 100);

            }
        });

        updateAuthorInfo();
        updateVoteInfo();

        dismissDialog();
    }

    /**
     * A grade value of 0 from Utils.getForumUserGrade is treated as no badge, and the badge view
     * is hidden.
     */
    public void updateAuthorInfo() {
        tv_forum_author.setText(threadBean.getAuthor());
        int forumUserGrade = Utils.getForumUserGrade(threadBean.getGroupid());
        if (forumUserGrade != 0) {
            iv_author_grade.setImageResource(forumUserGrade);
        } else {
            iv_author_grade.setVisibility(View.GONE);
        }

        Picasso.with(mContext).load(threadBean.getAuthor_avatar()).into(iv_user_head);
        tv_forum_detail_title.setText(threadBean.getSubject());
        // The dateline is shown as a relative time from Utils.getTimeAgo.
        tv_forum_dateline.setText(Utils.getTimeAgo(threadBean.getDateline(), mContext));
    }

    /**
     * Builds the poll only when the thread's special code is 1 and poll data is present; otherwise
     * the poll container is left as it is.
     */
    public void updateVoteInfo() {
        int specialCode = threadBean.getSpecial();
        boolean showVote = false;
        if (specialCode == 1 && specialPollBean != null) {
            showVote = true;
        }
        //如果是投票帖子
        if (showVote) {
            ll_forum_vote_container.setVisibility(View.VISIBLE);

            ll_forum_vote_num.setVisibility(View.VISIBLE);

            tv_forum_vote_num.setText(String.format("参与人数%s", specialPollBean.getVoterscount()));
            tv_forum_vote_tip.setText(String.format("最多可选择%s项", specialPollBean.getMaxchoices()));
            // Expirations is compared with the current time in whole seconds. For example, an
            // expiration of 1000 with a clock of 1000500 ms gives 1000 < 1000, so the poll is
            // still open.
            boolean isEnd = specialPollBean.getExpirations() < System.currentTimeMillis() / 1000;
            if (isEnd) {
                tv_forum_vote_ing.setText("已结束");
                tv_forum_vote_ing.setBackgroundColor(mContext.getResources().getColor(R.color.color_text_forum_tab_normal));
                tv_forum_vote_num.setBackgroundResource(R.drawable.bg_forum_vote_num_gray);
            }
            boolean isLogin = false;
            //未结束时：未登录显示投票选项，已登录按是否允许投票决定；已结束显示结果
            if (CNApplication.userModel == null || TextUtils.isEmpty(CNApplication.userModel.getJwt())) {
                isLogin = false;
            } else {
                isLogin = true;
            }
            // Open poll and logged out shows the options, and tapping vote then leads to login.
            // Open poll and logged in shows the options only when allowvote is 1. A closed poll
            // always shows the results.
            if (!isEnd) {
                if (!isLogin) {
                    allowVote(true);
                } else {
                    allowVote(specialPollBean.getAllowvote() == 1 ? true : false);
                }
            } else {
                allowVote(false);
            }
        }
    }

    /**
     * True builds the option checkboxes; false draws the result bars.
     */
    public void allowVote(boolean isallowvote) {
        if (isallowvote) {//是否可以投票
            showVoteOption();
        } else {
            showVoteResult();
        }
    }

    /**
     * Rebuilds the checkboxes from scratch and resets the selection lists, so each call discards
     * earlier choices. Each box's tag is its option id, which becomes the vote value.
     */
    private void showVoteOption() {
        final ForumDetailBean.ListBean.SpecialPollBean special_poll = specialPollBean;
        mSelectVote = new ArrayList<>();
        ll_forum_vote_checkbox.setVisibility(View.VISIBLE);
        ll_forum_vote_result.setVisibility(View.GONE);
        ll_forum_vote_checkbox.removeAllViews();
        mCheckBoxListAll = new ArrayList<>();
        mCheckBoxListChecked = new ArrayList<>();
        for (int i = 0; i < special_poll.getPolloptions().size(); i++) {
            mCheckBox = (CheckBox) View.inflate(mContext, R.layout.forum_detail_vote_checkbox, null);
            mCheckBox.setTag(special_poll.getPolloptions().get(i).getPolloptionid());
            mCheckBox.setText(special_poll.getPolloptions().get(i).getPolloption());
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // With more than one allowed choice, boxes toggle on their own. Once the
                    // ticked count reaches maxchoices, every unticked box is made unclickable. For
                    // example, with a limit of 2 and A and B ticked, C cannot be tapped until A or
                    // B is unticked.
                    int maxchoices = Integer.parseInt(special_poll.getMaxchoices());
                    if (maxchoices > 1) {
                        if (isChecked) {
                            mCheckBoxListChecked.add((CheckBox) buttonView);
                            mSelectVote.add((String) buttonView.getTag());
                        } else {
                            mCheckBoxListChecked.remove(buttonView);
                            mSelectVote.remove((String) buttonView.getTag());
                        }

                        if (mCheckBoxListChecked.size() >= Integer.parseInt(special_poll.getMaxchoices())) {
                            for (CheckBox checkBox : mCheckBoxListAll) {
                                if (mCheckBoxListChecked.contains(checkBox)) {
                                    checkBox.setClickable(true);
                                } else {
                                    checkBox.setClickable(false);
                                }
                            }

                        } else {
                            for (CheckBox checkBox : mCheckBoxListAll) {
                                checkBox.setClickable(true);
                            }
                        }
                    } else {
                        // Single choice: the lists are cleared and every box is unticked, then
                        // only the tapped box is recorded. setChecked(true) restores it after the
                        // loop unticked it, so at most one option stays selected.
                        mCheckBoxListChecked.clear();
                        mSelectVote.clear();
                        for (CheckBox checkBox : mCheckBoxListAll) {
                            checkBox.setChecked(false);
                        }
                        if (isChecked) {
                            mCheckBoxListChecked.add((CheckBox) buttonView);
                            mSelectVote.add((String) buttonView.getTag());
                            buttonView.setChecked(true);
                        } else {
                            mCheckBoxListChecked.remove(buttonView);
                            mSelectVote.remove((String) buttonView.getTag());
                        }
                    }
                    Logger.e("buttonVIew:" + buttonView.getTag() + ",isChecked:" + isChecked);

                }
            });

            ll_forum_vote_checkbox.addView(mCheckBox);
            mCheckBoxListAll.add(mCheckBox);
            // The box was inflated without a parent, so its layout params exist only after
            // addView; the top margin is set on those params.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mCheckBox.getLayoutParams();
            layoutParams.topMargin = DisplayUtil.dip2px(mContext, 15);
        }
    }

    /**
     * Joins the chosen ids with commas, for example ["3", "5"] gives "3,5", and posts the vote. It
     * then updates the poll data locally, without waiting for the server, so the results can be
     * drawn at once.
     */
    private void calculateVoteResult() {
        StringBuilder sbPolloptions = new StringBuilder();
        for (int i = 0; i < mSelectVote.size(); i++) {
            if (i != mSelectVote.size() - 1) {
                sbPolloptions.append(mSelectVote.get(i)).append(",");
            } else {
                sbPolloptions.append(mSelectVote.get(i));
            }
        }
        Logger.e("pollanswers:" + sbPolloptions);
        mPresenter.postForumVote(threadBean.getTid(), sbPolloptions.toString());
        Logger.e("投票给了：" + mSelectVote);
        // Marking the button selected blocks repeat votes through the check in onClick.
        bt_forum_vote.setSelected(true);

        //本地更新显示的数量
        ForumDetailBean.ListBean.SpecialPollBean specialPollBean = this.specialPollBean;
        //参与人数+1
        tv_forum_vote_num.setText(String.format("参与人数%s", Integer.valueOf(specialPollBean.getVoterscount()) + 1));
        // Each chosen option gains one vote and is marked voted, and total sums the votes of all
        // options after that change.
        int total = 0;
        //计算投票人数--获取总人数
        for (int i = 0; i < specialPollBean.getPolloptions().size(); i++) {
            ForumDetailBean.ListBean.SpecialPollBean.PolloptionsBean polloptionsBean = specialPollBean.getPolloptions().get(i);
            String polloptionid = polloptionsBean.getPolloptionid();
            if (mSelectVote.contains(polloptionid)) {
                polloptionsBean.setVotes(String.valueOf(Integer.parseInt(polloptionsBean.getVotes()) + 1));
                polloptionsBean.setVoted(1);
            }
            total += Integer.parseInt(polloptionsBean.getVotes());
        }
        int percentTotal = 0;
        // Every option except the last gets an integer percent, and the last takes what remains,
        // so the shown values add up to 100. For example, votes 1, 1 and 1 give 33, 33 and 100 -
        // 66 = 34.
        for (int i = 0; i < specialPollBean.getPolloptions().size() - 1; i++) {
            ForumDetailBean.ListBean.SpecialPollBean.PolloptionsBean polloptionsBean = specialPollBean.getPolloptions().get(i);
            int percent = Integer.parseInt(polloptionsBean.getVotes()) * 100 / total;
            polloptionsBean.setPercent(percent);
            percentTotal += percent;
        }
        specialPollBean.getPolloptions().get(specialPollBean.getPolloptions().size() - 1).setPercent(100 - percentTotal);
    }

    /**
     * Draws one bar per option from the percent stored in the bean, either as loaded or as
     * calculateVoteResult set it. Options the user voted for use a separate colour set.
     */
    private void showVoteResult() {
        ForumDetailBean.ListBean.SpecialPollBean specialPollBean = this.specialPollBean;
        ll_forum_vote_checkbox.setVisibility(View.GONE);
        ll_forum_vote_result.setVisibility(View.VISIBLE);
        ll_forum_vote_result.removeAllViews();
        bt_forum_vote.setSelected(true);
        for (int i = 0; i < specialPollBean.getPolloptions().size(); i++) {
            int percent = specialPollBean.getPolloptions().get(i).getPercent();
            mForumVoteResult = View.inflate(mContext, R.layout.forum_detail_vote_result, null);
            mTvForumTitle = (TextView) mForumVoteResult.findViewById(R.id.tv_forum_title);
            mForumVoteResultAll = mForumVoteResult.findViewById(R.id.forum_vote_result_all);
            mForumVoteResultPer = mForumVoteResult.findViewById(R.id.forum_vote_result_per);
            mTvForumPercent = (TextView) mForumVoteResult.findViewById(R.id.tv_forum_percent);

            mTvForumTitle.setText(specialPollBean.getPolloptions().get(i).getPolloption());
            mTvForumPercent.setText(percent + "%");

            int voted = specialPollBean.getPolloptions().get(i).getVoted();
            if (voted == 1) {//投票了
                mForumVoteResultAll.setBackgroundColor(Color.parseColor("#C8E4FF"));
                mForumVoteResultPer.setBackgroundColor(Color.parseColor("#49A7FF"));
                mTvForumPercent.setTextColor(Color.parseColor("#49A7FF"));
            } else {
                mForumVoteResultAll.setBackgroundColor(Color.parseColor("#E2E2E2"));
                mForumVoteResultPer.setBackgroundColor(Color.parseColor("#A2A2A2"));
                mTvForumPercent.setTextColor(Color.parseColor("#666666"));
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mForumVoteResultPer.getLayoutParams();
            // The bar width is the screen width minus 50 dp, scaled by percent. For example, 1080
            // px minus 150 px at density 3 gives 930, and 930 * 34 / 100 = 316 px.
            layoutParams.width = (Utils.getScreenWidth() - DisplayUtil.dip2px(mContext, 50)) * percent / 100;

            ll_forum_vote_result.addView(mForumVoteResult);
        }
    }


    /**
     * Requests the thread detail for mTid; the result is expected through
     * loadSuccess(ForumDetailBean).
     */
    public void loadForumDetai() {
        mPresenter.loadForumDetai(mTid);
    }

    /**
     * Page 1 replaces the rows. Later pages are appended and then passed through the presenter's
     * removeSameData, whose result is copied back into the same list the adapter holds.
     */
    public void loadSuccess(ForumReplyBean bean, int page, int sortType) {
        currentPage = page + 1;

        if (page == 1) {
            replyBeans.clear();
            replyBeans.addAll(bean.getList().getPostlist());
        } else {
            replyBeans.addAll(bean.getList().getPostlist());
            List<ForumReplyBean.ListBean.PostlistBean> beanList = mPresenter.removeSameData(replyBeans);
            replyBeans.clear();
            replyBeans.addAll(beanList);
        }

        refreshReplyView();
        // Sort type 2 scrolls to the first reply and 1 scrolls to the last; both collapse the app
        // bar so the replies come into view.
        if (sortType == 2) {
            xr_forum_reply.smoothScrollToPosition(0);
            appbar_layout.setExpanded(false);

        } else if (sortType == 1) {
            xr_forum_reply.smoothScrollToPosition(replyAdapter.getItemCount() - 1);
            appbar_layout.setExpanded(false);
        }
    }

    /**
     * The adapter is normally created in initWebView, so this usually only notifies it. It also
     * ends the load-more state and closes the dialog.
     */
    private void refreshReplyView() {
        if (replyAdapter != null) {
            replyAdapter.notifyDataSetChanged();
        } else {
            replyAdapter = new ForumReplyAdapter(mContext, mAuthorId, replyBeans);
            xr_forum_reply.setAdapter(replyAdapter);
        }
        xr_forum_reply.loadMoreComplete();
        dismissDialog();
    }

    /**
     * Empties the shared list and redraws, without changing currentPage.
     */
    public void clearReplyBean() {
        replyBeans.clear();
        if (replyAdapter != null) replyAdapter.notifyDataSetChanged();
    }

    public void showReplyNoMore() {
        // Stops further load-more requests and closes the dialog.
        xr_forum_reply.setNoMore(true, false);
        dismissDialog();
    }

    public void loadReplyError() {
        // Same as showReplyNoMore except that it passes true as the second flag.
        xr_forum_reply.setNoMore(true, true);
        dismissDialog();
    }

    /**
     * Resets the upload counter, the id buffer and the pending calls before starting. Each picture
     * is uploaded on its own new thread through postPostImg2, and a reply without pictures is
     * posted straight away with an empty id string.
     */
    public void postForumReply(String replyContent, String pid, List<Uri> uriList) {
        count = 0;
        aids = new StringBuilder();
        callList.clear();
        mPid = pid;
        mReplyContent = replyContent;
        mUriList = uriList;
        showDialog();
        if (uriList != null && uriList.size() > 0) {//有图
            for (final Uri uri : uriList) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.postPostImg2(uri);
                    }
                }).start();
            }
        } else {
            mPresenter.postForumReply(mTid, replyContent, pid, "");
        }
    }

    /**
     * Callbacks can come from several upload threads, so the counter and buffer are changed under
     * a lock on ForumDetailActivity.class. The ids join in the order the uploads finish, not the
     * order of the URIs. The last one, when count reaches the picture count, gets no comma and
     * triggers the reply, for example "a1,a2,a3".
     */
    public void postImgSuccess(String aid) {
        synchronized (ForumDetailActivity.class) {
            count++;
            if (count < mUriList.size()) {
                aids.append(aid).append(",");
            } else {
                aids.append(aid);
                mPresenter.postForumReply(mTid, mReplyContent, mPid, aids.toString());
            }
        }
    }

    /**
     * Closes the dialog and lets the activity react to the success message before the reply list
     * is refreshed.
     */
    public void postReplySuccess(String msg) {
        dismissDialog();
        mContext.postReplySuccess(msg);
        String tag = (String) tv_forum_reply_sort.getTag();
        // Only under sort tag "1": the filter switches to all replies and page 1 reloads with
        // needScroll set.
        if ("1".equals(tag)) {

            setReplyAllSelect(true);

            loadReply(1, true);
        }
    }

    /**
     * Cancels any uploads still pending for this reply. The toast and the dialog change are posted
     * to the main looper so this can be called from an upload thread; an empty message falls back
     * to a generic retry-later text.
     */
    public void postReplyError(final String msg) {
        for (Call<PostImgBean> call : callList) {
            call.cancel();
            Logger.e("取消请求");
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                if (TextUtils.isEmpty(msg)) {
                    Toast.makeText(mContext, "发布失败，请稍后重试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }

                dismissDialog();
            }
        });
    }

    /**
     * Smoothly scrolls the reply list to the given adapter position.
     */
    public void replyScrollToPosition(int currentPosition) {
        xr_forum_reply.smoothScrollToPosition(currentPosition);
    }

    /**
     * Each call builds a new non-cancelable dialog and overwrites replyLoading, so dismissDialog
     * acts only on the one from the latest call.
     */
    @Override
    public void showDialog() {
        replyLoading = new LoadingDialog(mContext, false, false);
        replyLoading.show();
    }

    @Override
    public void dismissDialog() {
        if (replyLoading != null) {
            replyLoading.dismiss();
        }
    }

    /**
     * Cancels pending picture uploads, tells the user the login has expired, and opens the login
     * screen with LOGIN_CODE so the activity gets the result.
     */
    public void startLoginActivity() {

        for (Call<PostImgBean> call : callList) {
            call.cancel();
            Logger.e("取消请求");
        }
        Toast.makeText(mContext, "登录信息已过期，请重新登录", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(mContext, LoginActivity.class);
        mContext.startActivityForResult(intent, LOGIN_CODE);
    }
}
