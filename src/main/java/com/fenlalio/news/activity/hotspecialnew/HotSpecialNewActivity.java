/*
 * Shows a hot-topic special page for the id passed in the launching Intent. onCreate binds the
 * views and starts getDataByNetWork, whose success callback stores the ApiHotNewModel in model and
 * calls initdata. initdata fills the header, the progress news list, the vote block, the
 * multi-dimensional tabs and the comment list. Each section starts hidden and is shown only when
 * its data is present. setVoteData builds the vote block for four vote types and keeps the
 * per-option views in vsViewModel or voteViewModels. After doThread_vote succeeds, the result is
 * cached under the vote id and setVoteView redraws the bars from it. The follow, load-more,
 * comment and share handlers all read the shared model and id fields.
 */
package com.fenlalio.news.activity.hotspecialnew;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.BaseActivity;
import com.fenlalio.news.activity.LoginActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.CircleImageView;
import com.fenlalio.news.customwidget.CommentDialog;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.customwidget.MyScrollView;
import com.fenlalio.news.customwidget.RoundRectImageView;
import com.fenlalio.news.customwidget.ScrollViewListener;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.localdata.CacheVoteRecord;
import com.fenlalio.news.model.ApiCommentIndexModel;
import com.fenlalio.news.model.ApiHotNewModel;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.Comment;
import com.fenlalio.news.model.EditorComment;
import com.fenlalio.news.model.ModelVoteResult;
import com.fenlalio.news.model.News;
import com.fenlalio.news.model.Vote;
import com.fenlalio.news.model.Votes;
import com.fenlalio.news.task.GetApiCommentIndex;
import com.fenlalio.news.task.GetApiHotNewsTask;
import com.fenlalio.news.task.GetApiHotTask;
import com.fenlalio.news.task.PostApiFollowTask;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.threadtask.VoteSubmitHotSpecialTask;
import com.fenlalio.news.util.ButtonViewUtil;
import com.fenlalio.news.util.GlideUtil;
import com.fenlalio.news.util.NewsTypeOperateStaticsUtil;
import com.fenlalio.news.util.UtilShare;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen state lives in public view fields and in model. model stays null until the first fetch
 * succeeds, and handlers that dereference it without a null check expect it to be set by then.
 */
public class HotSpecialNewActivity extends BaseActivity {

    public LinearLayout top_left_btn;
    public LinearLayout lin_vote;
    public ImageView imgbg;
    public ImageView imgleft;
    public ImageView top_right_btn;
    //评论
    public ImageView img_writecomment;
    /**
     * Background of the top bar; it starts fully transparent and the scroll listener raises its
     * alpha.
     */
    public View lintop;
    /**
     * The outer scroll container; its scroll offset drives the top bar fade, and the RecyclerViews
     * inside it do not scroll on their own.
     */
    public MyScrollView slview;
    public RecyclerView recyclelistview_progress;//进展
    public RecyclerView recyclelistview_comment;//评论
    public RecyclerView recyclelistview_multidimensional;//多维
    /**
     * The three adapters are created in initdata only when the matching list is non-empty, and
     * stay null otherwise. The load-more callbacks append through adapter_progress and
     * adapter_comment.
     */
    public RecyclerAdapterProgress adapter_progress;
    public RecyclerAdapterMultidimensional adapter_multidimensional;
    public RecyclerAdapterComment adapter_comment;
    /**
     * Toolbar title, faded in together with lintop. It is a separate view from txttitle, which is
     * the title in the page header.
     */
    public TextView txtTitle;
    public LinearLayout lin_progress_more;
    public LinearLayout lin_comment_more;
    public LinearLayout lin_multidimensional_more;
    /**
     * Header thumbnail; it loads the same image url as imgbg.
     */
    public RoundRectImageView img;
    public TextView txttitle;
    /**
     * Follow toggle. Its label, text colour and background are set in initdata and again after
     * each successful follow request.
     */
    public Button btncare;
    public TextView txt_votetitle;
    //进展
    public RelativeLayout rl_progress;
    //投票
    public RelativeLayout rl_vote;
    //多维
    public RelativeLayout rl_multidimensional;
    //评论
    public RelativeLayout rl_comment;

    /**
     * Submit button for vote types other than "1". It is hidden once a cached vote result exists
     * or while a submit is in flight, and is shown again when a submit fails.
     */
    public Button btnvote;

    /**
     * Set only by the fetch success callback; every section is rendered from it.
     */
    public ApiHotNewModel model;
    /**
     * Topic id from the "id" extra; when it is null nothing is fetched.
     */
    private String id;

    /**
     * Comment composer; a new instance is created on every tap of the write-comment icon.
     */
    HotSpecialCommentDialog dialog;
    /**
     * Created anew on each share and consulted in onActivityResult to finish Weibo SSO.
     */
    private SsoHandler mSsoHandler;
    /**
     * One holder per option for vote types "2" to "4", appended in getVoteList order. setVoteView
     * walks this list and reads each option id back from the tag on txt_probar.
     */
    private List<VoteViewModel> voteViewModels = new ArrayList<>();

    /**
     * Replaced by each request. Every callback dismisses whichever instance is current at that
     * moment.
     */
    private LoadingDialog m_Dialog;
    private Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        setContentView(R.layout.activity_hotspecialnew);
        // The extra is optional. Without it, id stays null, no request is sent and all four
        // sections stay hidden.
        if (getIntent().hasExtra("id")) {
            id = getIntent().getStringExtra("id");
        }
        if (id != null) {
            // initdata, run from the success callback, uses the view fields that are bound below.
            getDataByNetWork();
        }

        top_left_btn = (LinearLayout) findViewById(R.id.top_left_btn);
        imgleft = (ImageView) findViewById(R.id.imgleft);

        top_right_btn = (ImageView) findViewById(R.id.top_right_btn);
        //评论
        img_writecomment = (ImageView) findViewById(R.id.img_writecomment);
        lintop = findViewById(R.id.lintop);
        // The top bar starts invisible over the header image and only appears as the page scrolls.
        lintop.setAlpha(0f);
        slview = (MyScrollView) findViewById(R.id.slview);
        recyclelistview_progress = (RecyclerView) findViewById(R.id.recyclelistview_progress);
        recyclelistview_multidimensional = (RecyclerView) findViewById(R.id.recyclelistview_multidimensional);
        recyclelistview_comment = (RecyclerView) findViewById(R.id.recyclelistview_comment);
        rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
        rl_vote = (RelativeLayout) findViewById(R.id.rl_vote);
        rl_multidimensional = (RelativeLayout) findViewById(R.id.rl_multidimensional);
        rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);

        // All sections are hidden until initdata decides from the data which ones to show.
        rl_progress.setVisibility(View.GONE);
        rl_vote.setVisibility(View.GONE);
        rl_multidimensional.setVisibility(View.GONE);
        rl_comment.setVisibility(View.GONE);

        lin_progress_more = (LinearLayout) findViewById(R.id.lin_progress_more);
        lin_comment_more = (LinearLayout) findViewById(R.id.lin_comment_more);
        lin_multidimensional_more = (LinearLayout) findViewById(R.id.lin_multidimensional_more);

        lin_vote = (LinearLayout) findViewById(R.id.lin_vote);
        imgbg = (ImageView) findViewById(R.id.imgbg);
        img = (RoundRectImageView) findViewById(R.id.img);
        btncare = (Button) findViewById(R.id.btncare);
        btnvote = (Button) findViewById(R.id.btnvote);
        txttitle = (TextView) findViewById(R.id.txttitle);
        txt_votetitle = (TextView) findViewById(R.id.txt_votetitle);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        // model is assigned only in the fetch callback, so this only applies if that callback has
        // already run; initdata sets the same text again.
        if (model != null && model.getTitle() != null) {
            txtTitle.setText(model.getTitle());
        }
        txtTitle.setAlpha(0f);
        // The header title and the follow label stay blank until initdata fills them.
        txttitle.setText("");
        btncare.setText("");


        img_writecomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the comment composer; a posted comment is inserted locally at the top of
                // the list.
                CommentDialog();
            }
        });

        top_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        top_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the share first, then logs the share click event.
                setshareBitmap();
                UmengEventConstant.UmengClickLog(HotSpecialNewActivity.this, "hotspecail_share");
            }
        });

        lin_progress_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetches the next page of progress news, continuing after the last item already
                // loaded.
                getNewsMoreDataByNetWork();
            }
        });

        lin_comment_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetches the next page of comments, continuing after the oldest comment shown.
                getCommentMoreThread();
            }
        });

        lin_multidimensional_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the first editor-comment group, the same as tapping the first tab built in
                // setNavTextView. It expects getEditorComments to be non-empty, which is the case
                // whenever rl_multidimensional has been made visible.
                Intent intent = new Intent();
                intent.setClass(HotSpecialNewActivity.this, MultidimensionalActivity.class);
                intent.putExtra("newid", model.getEditorComments().get(0).getId());
                intent.putExtra("name", model.getEditorComments().get(0).getName());
                startActivity(intent);
            }
        });

        slview.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The fade is linear over the first 200 units of scroll offset. For example, y 0
                // gives alpha 0, y 100 gives 0.5 and y 200 gives full opacity.
                float f = y / 200.0f;
                lintop.setAlpha(f);
                txtTitle.setAlpha(f);
                if (f == 0) {
                    imgleft.setImageResource(R.drawable.arrow_left_white);
                    top_right_btn.setImageResource(R.drawable.icon_live_share_white);
                } else {
                    imgleft.setImageResource(R.drawable.arrow_left_white);
                    top_right_btn.setImageResource(R.drawable.icon_live_share_white);
                }
            }


        });
        btncare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null userModel means no one is logged in, so the tap opens the login screen
                // instead of sending a request.
                if (CNApplication.userModel != null) {
                    // Before the fetch succeeds there is no follow state to toggle, so the tap is
                    // ignored.
                    if (model == null) return;
                    if(model.isFollow()){
                        UmengEventConstant.UmengClickLog(HotSpecialNewActivity.this, "hotspecail_cancel_atten");
                    }else {
                        UmengEventConstant.UmengClickLog(HotSpecialNewActivity.this, "hotspecial_atten_click");
                    }
                    final String sessionid = CacheSessionId.getData(HotSpecialNewActivity.this);
                    final String userid = CNApplication.getUserID();
                    final String newid = id;
                    //当前状态
                    final String type = (model.isFollow() ? "0" : "1");
                    ThreadBackListener listener = new ThreadBackListener<CodeMsg>() {
                        @Override
                        public void success(CodeMsg data) {
                            // Any code starting with "1", such as "10000", counts as success. Only
                            // then is the local flag flipped, so the button never changes ahead of
                            // the server.
                            if (data != null && data.getCode().startsWith("1")) {
                                model.setFollow(!model.isFollow());
                                // The styling mirrors initdata: ButtonViewUtil style 1 marks the
                                // followed state and style 0 the unfollowed one.
                                if (id != null && model.isFollow()) {
                                    btncare.setText("已关注");
                                    GradientDrawable gradientDrawable = ButtonViewUtil.getGradientDrawable(1);
                                    btncare.setTextColor(ButtonViewUtil.getTypeColor(1));
                                    btncare.setBackground(gradientDrawable);
                                    Toast.makeText(HotSpecialNewActivity.this, "关注成功！", Toast.LENGTH_SHORT).show();
                                } else {
                                    GradientDrawable gradientDrawable = ButtonViewUtil.getGradientDrawable(0);
                                    btncare.setTextColor(ButtonViewUtil.getTypeColor(0));
                                    btncare.setBackground(gradientDrawable);
                                    btncare.setText("+关注");
                                    Toast.makeText(HotSpecialNewActivity.this, "取消成功！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void failure(int code, String error) {
                        }

                    };
                    // Sends the change for this topic id with the current session and user id. A
                    // failure leaves both the button and model.isFollow unchanged.
                    new PostApiFollowTask(HotSpecialNewActivity.this, sessionid, userid, newid, "2", type, "1", listener);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(HotSpecialNewActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Logs one browse event each time the screen is created, whether or not the fetch later
        // succeeds.
        UmengEventConstant.UmengClickLog(this, "hotspecial_browsing_count");
    }

    /**
     * Renders model into every section and returns early while model is null. Each list section is
     * shown only when its list is non-empty, and the vote section only when getVote is non-null.
     * Each visible RecyclerView gets a fresh adapter over the model's own list. The calls to
     * getThumb, getNewsList, getEditorComments and getCommentList assume the model carries
     * non-null values for them.
     */
    public void initdata() {
        if (model == null) {
            return;
        }
        // Followed styling also requires a non-null id; otherwise the unfollowed style is used.
        if (id != null && model.isFollow()) {
            btncare.setText("已关注");
            GradientDrawable gradientDrawable = ButtonViewUtil.getGradientDrawable(1);
            btncare.setTextColor(ButtonViewUtil.getTypeColor(1));
            btncare.setBackground(gradientDrawable);
        } else {
            GradientDrawable gradientDrawable = ButtonViewUtil.getGradientDrawable(0);
            btncare.setTextColor(ButtonViewUtil.getTypeColor(0));
            btncare.setBackground(gradientDrawable);
            btncare.setText("+关注");
        }
        txttitle.setText(model.getTitle());

        if (model != null && model.getTitle() != null) {
            txtTitle.setText(model.getTitle());
        }
        txtTitle.setAlpha(0f);

        // Only a non-empty thumb replaces the initial value. The same url is then loaded into both
        // the background image and the round header image.
        String thumb = "";
        if (model.getThumb().length() > 0)
            thumb = model.getThumb();
        GlideUtil.loadImage(this, imgbg,
                thumb, CNApplication.glideOptions);
        if (model.getThumb().length() > 0)
            thumb = model.getThumb();
        GlideUtil.loadImage(this, img,
                thumb, CNApplication.glideOptions);

        //进展
        if (model.getNewsList().size() == 0) {
            rl_progress.setVisibility(View.GONE);
        } else {
            rl_progress.setVisibility(View.VISIBLE);
            // Nested scrolling is turned off so that the outer MyScrollView does all the scrolling
            // for this list.
            recyclelistview_progress.setNestedScrollingEnabled(false);
            recyclelistview_progress.setLayoutManager(new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            adapter_progress = new RecyclerAdapterProgress(this, model.getNewsList());
            recyclelistview_progress.setAdapter(adapter_progress);
        }

        //投票
        if (model.getVote() == null) {
            rl_vote.setVisibility(View.GONE);
        } else {
            rl_vote.setVisibility(View.VISIBLE);
            // The vote block is rebuilt from model.getVote. What it shows depends on the cached
            // vote record and on the vote end time.
            setVoteData(model.getVote());
        }

        //多维
        if (model.getEditorComments().size() == 0) {
            rl_multidimensional.setVisibility(View.GONE);
        } else {
            rl_multidimensional.setVisibility(View.VISIBLE);
            // The tabs are built first; the list below shows only the first group's items, and the
            // other groups open in their own screen.
            setNavTextView();
            recyclelistview_multidimensional.setNestedScrollingEnabled(false);
            recyclelistview_multidimensional.setLayoutManager(new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // Only the first editor-comment group's list is shown inline.
            adapter_multidimensional = new RecyclerAdapterMultidimensional(this, model.getEditorComments().get(0).getList());
            recyclelistview_multidimensional.setAdapter(adapter_multidimensional);
        }

        //评论
        if (model.getCommentList().size() == 0) {
            rl_comment.setVisibility(View.GONE);
        } else {
            rl_comment.setVisibility(View.VISIBLE);
            recyclelistview_comment.setNestedScrollingEnabled(false);
            recyclelistview_comment.setLayoutManager(new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // The adapter wraps model.getCommentList itself, so the composer callback can update
            // that list and rebuild from it.
            adapter_comment = new RecyclerAdapterComment(this, model.getCommentList());
            recyclelistview_comment.setAdapter(adapter_comment);
        }

    }

    /**
     * Appends one TextView tab per editor-comment group to type_nav, copying the layout params of
     * a template TextView. A divider copied from a template view is added between tabs but not
     * after the last, so three groups give tab, divider, tab, divider, tab. type_nav is not
     * cleared first, so this expects to run once per load. Each tab opens MultidimensionalActivity
     * with its group's id and name.
     */
    public void setNavTextView() {
        if (model != null) {
            LinearLayout lin_type_nav = (LinearLayout) findViewById(R.id.type_nav);
            TextView txt_nav = (TextView) findViewById(R.id.txt_nav_demo);
            View demo = findViewById(R.id.view_nav_demo);
            for (int i = 0; i < model.getEditorComments().size(); i++) {
                TextView txt = new TextView(this);
                txt.setLayoutParams(txt_nav.getLayoutParams());
                // The first tab is drawn in the highlight colour and every other tab in black.
                txt.setTextColor(Color.parseColor(i == 0 ? "#168FFF" : "#000000"));
                txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                txt.setText(model.getEditorComments().get(i).getName());
                lin_type_nav.addView(txt);

                if (i < model.getEditorComments().size() - 1) {
                    View view = new View(this);
                    view.setLayoutParams(demo.getLayoutParams());
                    view.setBackground(demo.getBackground());
                    lin_type_nav.addView(view);
                }
                // A final copy of the loop index, so each click listener opens its own group.
                final int index = i;
                txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(HotSpecialNewActivity.this, MultidimensionalActivity.class);
                        intent.putExtra("newid", model.getEditorComments().get(index).getId());
                        intent.putExtra("name", model.getEditorComments().get(index).getName());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Returns nums as a rounded whole percentage of the sum of every option's getOpt_num. For
     * example, nums "3" with option counts 3, 5 and 2 gives 3 * 100 / 10 = "30", and 2 out of 3
     * gives 66.67, which rounds to "67". A null or empty nums counts as 0, and a zero total or an
     * empty option list returns "0". Non-numeric text makes parseInt or parseFloat throw.
     */
    public String getiIntPercent(String nums, Votes vote) {
        float num = 0;
        float totalnum = 0;
        if (nums != null && !nums.equals("")) {
            num = Integer.parseInt(nums);
        }

        if (vote != null && vote.getVoteList() != null && vote.getVoteList().size() > 0) {
            for (int i = 0; i < vote.getVoteList().size(); i++) {
                totalnum += Float.parseFloat(vote.getVoteList().get(i).getOpt_num());
            }
        }
        if (totalnum > 0) {
            float f = (100 * num) / totalnum;
            long a = Math.round(f);
            return String.valueOf(a);
        }
        return "0";
    }

    /**
     * Builds the vote block. A cached ModelVoteResult for this vote id means this device has
     * already voted, so percentages are shown instead of choices. The vote counts as expired when
     * server time in milliseconds reaches the end time, and then neither choices nor results are
     * shown. Vote type "1" is a two-sided layout that submits on tap. Type "2" is single choice,
     * type "3" allows at most two checked options, and type "4" allows any number. Types "2" to
     * "4" submit through btnvote.
     */
    public void setVoteData(final Votes votes) {

        ModelVoteResult result = CacheVoteRecord.getModel(this, model.getVote().getVote_id());
        if (result != null) btnvote.setVisibility(View.GONE);
        boolean expired = false;
        // end_time is held in seconds; appending "000" turns it into milliseconds before the
        // comparison. For example, "1234" becomes 1234000.
        if (CNApplication.getCurrentServiceTime() >= Long.valueOf(model.getVote().getEnd_time() + "000")) {
            expired = true;
        }
        if (expired) {
            // No click listener is attached in the expired case, so the grey button only shows the
            // expired label.
            btnvote.setBackgroundResource(R.drawable.lin_onepx_corner_to_gray_bg_gray);
            btnvote.setText("投票已过期");
        } else {
            // The button hides itself at once so it cannot send a second submit. doThread_vote
            // shows it again on failure for non-VS votes.
            btnvote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (model != null && model.getVote() != null) {
                        doThread_vote();
                        btnvote.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(HotSpecialNewActivity.this, "投票失败", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
        // A final copy of the expiry flag for use inside the option branches.
        final boolean voteExpired = expired;
        // Clearing first means a rebuild replaces the old option views instead of stacking new
        // ones under them.
        lin_vote.removeAllViews();
        txt_votetitle.setText(votes.getVote_title());
        LayoutInflater inflater = LayoutInflater.from(this);
        // The two-sided layout has its own left and right buttons that submit immediately, so the
        // shared submit button is hidden. This branch reads options 0 and 1, so it needs at least
        // two options.
        if (votes.getVote_type().equals("1")) {
            btnvote.setVisibility(View.GONE);
            View view_type1 = inflater.inflate(R.layout.activity_hotspecial_item_vote_vs, null);
            CircleImageView imgvoteleft = (CircleImageView) view_type1.findViewById(R.id.imgvoteleft);
            CircleImageView imgvoteright = (CircleImageView) view_type1.findViewById(R.id.imgvoteright);

            final LinearLayout lin_progressbar = (LinearLayout) view_type1.findViewById(R.id.lin_progressbar);

            final ProgressBar probar = (ProgressBar) view_type1.findViewById(R.id.probar);
            TextView txt_probarleft = (TextView) view_type1.findViewById(R.id.txt_probarleft);
            TextView txt_probarright = (TextView) view_type1.findViewById(R.id.txt_probarright);
            Button btnvoteleft = (Button) view_type1.findViewById(R.id.btnvoteleft);
            Button btnvoteright = (Button) view_type1.findViewById(R.id.btnvoteright);
            final LinearLayout lin_vsbtn = (LinearLayout) view_type1.findViewById(R.id.lin_vsbtn);
            lin_vsbtn.setVisibility(View.GONE);
            // The tags hold the option ids; setVoteView reads them back to look up each side's
            // percentage in the result map.
            txt_probarleft.setTag(model.getVote().getVoteList().get(0).getOpid());
            txt_probarright.setTag(model.getVote().getVoteList().get(1).getOpid());

            lin_progressbar.setVisibility(View.GONE);


            // vsViewModel is the single holder for the two-sided layout, and setVoteView reads it
            // when the vote type is "1".
            vsViewModel = new VoteViewModel();
            vsViewModel.lin_progressbar = lin_progressbar;
            vsViewModel.probar = probar;
            vsViewModel.txt_probar = txt_probarleft;
            vsViewModel.txt_probarright = txt_probarright;
            vsViewModel.btnvoteleft = btnvoteleft;
            vsViewModel.btnvoteright = btnvoteright;
            vsViewModel.lin_vsbtn = lin_vsbtn;

            if (votes.getVoteList().size() > 0 && votes.getVoteList().get(0).getImage() != null && !votes.getVoteList().get(0).getImage().equals("")) {
                GlideUtil.loadImage(HotSpecialNewActivity.this, imgvoteleft, votes.getVoteList().get(0).getImage(), CNApplication.glideOptions);
                imgvoteleft.setVisibility(View.VISIBLE);
            } else {
                imgvoteleft.setVisibility(View.GONE);
            }
            if (votes.getVoteList().size() > 1 && votes.getVoteList().get(1).getImage() != null && !votes.getVoteList().get(1).getImage().equals("")) {
                GlideUtil.loadImage(HotSpecialNewActivity.this, imgvoteright, votes.getVoteList().get(1).getImage(), CNApplication.glideOptions);
                imgvoteright.setVisibility(View.VISIBLE);
            } else {
                imgvoteright.setVisibility(View.GONE);
            }

            // Once expired, neither the vote buttons nor the result bar are shown; only the title
            // and images remain.
            if (voteExpired) {
                lin_vsbtn.setVisibility(View.GONE);
                lin_progressbar.setVisibility(View.GONE);
            } else {
                // Already voted: the labels show each side's getOpt_per from the loaded model. The
                // single bar fills to the left side's percentage, so "60" and "40" give a bar at
                // 60.
                if (result != null) {
                    String itemleft = "0", itemright = "0";
                    if (votes.getVoteList().size() > 1) {
                        itemleft = votes.getVoteList().get(0).getOpt_per();
                        itemright = votes.getVoteList().get(1).getOpt_per();
                    }
                    vsViewModel.txt_probar.setText(itemleft + "%");
                    vsViewModel.txt_probarright.setText(itemright + "%");

                    final Drawable drawable_blue = resources.getDrawable(R.drawable.progress_vote_blue);
                    final Drawable drawable_purple = resources.getDrawable(R.drawable.progress_vote_purple);
                    // The bar turns purple when the cached record contains either side's option
                    // id.
                    if (hasVote(votes.getVoteList().get(0).getOpid()) || hasVote(votes.getVoteList().get(1).getOpid())) {
                        vsViewModel.probar.setProgressDrawable(drawable_purple);
                    } else {
                        vsViewModel.probar.setProgressDrawable(drawable_blue);
                    }
                    vsViewModel.lin_vsbtn.setVisibility(View.GONE);
                    vsViewModel.lin_progressbar.setVisibility(View.VISIBLE);
                    // getOpt_per must be an integer string here; "0" is used only when the list
                    // has fewer than two options.
                    vsViewModel.probar.setProgress(Integer.parseInt(itemleft));
                } else {
                    // Not yet voted: each button checks its own side and unchecks the other before
                    // submitting, so exactly one option id is sent.
                    lin_vsbtn.setVisibility(View.VISIBLE);
                    lin_progressbar.setVisibility(View.GONE);
                    btnvoteleft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            votes.getVoteList().get(0).setIscheck(true);
                            votes.getVoteList().get(1).setIscheck(false);
                            doThread_vote();
                        }
                    });
                    btnvoteright.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            votes.getVoteList().get(1).setIscheck(true);
                            votes.getVoteList().get(0).setIscheck(false);
                            doThread_vote();
                        }
                    });
                }
            }
            lin_vote.addView(view_type1);
        } else if (votes.getVote_type().equals("2")) {
            // Collects the radio icons of the clickable rows so that a tap can reset all of them
            // before marking its own.
            final List<ImageView> imglist = new ArrayList<>();
            for (int i = 0; i < votes.getVoteList().size(); i++) {
                View view_type2 = inflater.inflate(R.layout.activity_hotspecial_item_vote_radio, null);
                final ImageView imgradio = (ImageView) view_type2.findViewById(R.id.imgradio);
                final ImageView img = (ImageView) view_type2.findViewById(R.id.img);
                final TextView txt = (TextView) view_type2.findViewById(R.id.txt);
                final LinearLayout lin_progressbar = (LinearLayout) view_type2.findViewById(R.id.lin_progressbar);

                final ProgressBar probar = (ProgressBar) view_type2.findViewById(R.id.probar);
                final TextView txt_probar = (TextView) view_type2.findViewById(R.id.txt_probar);
                // The option id is stored on the percentage label so that setVoteView can match
                // this row to the result map.
                txt_probar.setTag(model.getVote().getVoteList().get(i).getOpid());
                lin_progressbar.setVisibility(View.GONE);
                VoteViewModel vsViewModel = new VoteViewModel();
                vsViewModel.lin_progressbar = lin_progressbar;
                vsViewModel.probar = probar;
                vsViewModel.txt_probar = txt_probar;
                vsViewModel.imgradio = imgradio;
                // Rows are appended in option order; setVoteView relies on the tag, not on the
                // index, to find each percentage.
                voteViewModels.add(vsViewModel);

                final View viewline = view_type2.findViewById(R.id.viewline);
                // A divider is shown under every row except the last.
                if (i < votes.getVoteList().size() - 1) {
                    viewline.setVisibility(View.VISIBLE);
                } else {
                    viewline.setVisibility(View.GONE);
                }
                final Drawable drawable_blue = resources.getDrawable(R.drawable.progress_vote_blue);
                final Drawable drawable_purple = resources.getDrawable(R.drawable.progress_vote_purple);
                txt.setText(votes.getVoteList().get(i).getOption());
                if (votes.getVoteList().get(i).getImage() != null && !votes.getVoteList().get(i).getImage().equals("")) {
                    GlideUtil.loadImage(HotSpecialNewActivity.this, img, votes.getVoteList().get(i).getImage(), CNApplication.glideOptions);
                    img.setVisibility(View.VISIBLE);
                } else {
                    img.setVisibility(View.GONE);
                }
                // An expired vote shows the option text and image with an empty radio icon and no
                // click handler.
                if (voteExpired) {
                    lin_progressbar.setVisibility(View.GONE);
                    txt.setText(votes.getVoteList().get(i).getOption());
                    GlideUtil.loadImage(HotSpecialNewActivity.this, img, votes.getVoteList().get(i).getImage(), CNApplication.glideOptions);
                    imgradio.setImageResource(R.drawable.radio_0);
                } else {
                    // Already voted: each row shows getOpt_per, or "0" when it is missing, as a
                    // bar. The radio icon and divider are hidden, and the rows recorded in the
                    // cache are drawn purple.
                    if (result != null) {
                        String item = "0";
                        if (votes.getVoteList().get(i).getOpt_per() != null && !votes.getVoteList().get(i).getOpt_per().equals("")) {
                            item = votes.getVoteList().get(i).getOpt_per();
                        }
                        txt_probar.setText(item + "%");
                        if (hasVote(votes.getVoteList().get(i).getOpid()))
                            probar.setProgressDrawable(drawable_purple);
                        else
                            probar.setProgressDrawable(drawable_blue);
                        // The percentage text must parse as an integer.
                        probar.setProgress(Integer.parseInt(item));
                        lin_progressbar.setVisibility(View.VISIBLE);
                        imgradio.setVisibility(View.GONE);
                        viewline.setVisibility(View.GONE);
                    } else {
                        // Not yet voted: the radio icon reflects the option's current isIscheck
                        // flag, so a rebuild keeps an earlier selection.
                        probar.setProgressDrawable(drawable_blue);
                        imglist.add(imgradio);
                        viewline.setVisibility(View.VISIBLE);
                        imgradio.setImageResource(votes.getVoteList().get(i).isIscheck() ? R.drawable.radio_1 : R.drawable.radio_0);
                        final int finalI = i;
                        view_type2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Single choice: every icon and every isIscheck flag is cleared
                                // before the tapped option is marked, so at most one option is
                                // submitted.
                                for (int j = 0; j < imglist.size(); j++) {
                                    imglist.get(j).setImageResource(R.drawable.radio_0);
                                }
                                for (int j = 0; j < votes.getVoteList().size(); j++) {
                                    votes.getVoteList().get(j).setIscheck(false);
                                }
                                votes.getVoteList().get(finalI).setIscheck(true);
                                imgradio.setImageResource(R.drawable.radio_1);
                            }
                        });
                    }
                }
                lin_vote.addView(view_type2);
            }
        } else if (votes.getVote_type().equals("3")) {
            // Checkbox rows; their layout and result display match type "4", but a tap is refused
            // once two options are checked.
            for (int i = 0; i < votes.getVoteList().size(); i++) {
                View view_type3 = inflater.inflate(R.layout.activity_hotspecial_item_vote_checkbox, null);
                final ImageView imgradio = (ImageView) view_type3.findViewById(R.id.imgcheckbox);
                final ImageView img = (ImageView) view_type3.findViewById(R.id.img);
                final TextView txt = (TextView) view_type3.findViewById(R.id.txt);
                final LinearLayout lin_progressbar = (LinearLayout) view_type3.findViewById(R.id.lin_progressbar);

                final ProgressBar probar = (ProgressBar) view_type3.findViewById(R.id.probar);
                final TextView txt_probar = (TextView) view_type3.findViewById(R.id.txt_probar);
                txt_probar.setTag(model.getVote().getVoteList().get(i).getOpid());
                lin_progressbar.setVisibility(View.GONE);
                VoteViewModel vsViewModel = new VoteViewModel();
                vsViewModel.lin_progressbar = lin_progressbar;
                vsViewModel.probar = probar;
                vsViewModel.txt_probar = txt_probar;
                vsViewModel.imgradio = imgradio;
                voteViewModels.add(vsViewModel);

                final View viewline = view_type3.findViewById(R.id.viewline);
                txt.setText(votes.getVoteList().get(i).getOption());
                if (votes.getVoteList().get(i).getImage() != null && !votes.getVoteList().get(i).getImage().equals("")) {
                    GlideUtil.loadImage(HotSpecialNewActivity.this, img, votes.getVoteList().get(i).getImage(), CNApplication.glideOptions);
                    img.setVisibility(View.VISIBLE);
                } else {
                    img.setVisibility(View.GONE);
                }
                if (i < votes.getVoteList().size() - 1) {
                    viewline.setVisibility(View.VISIBLE);
                } else {
                    viewline.setVisibility(View.GONE);
                }
                final Drawable drawable_blue = resources.getDrawable(R.drawable.progress_vote_blue);
                final Drawable drawable_purple = resources.getDrawable(R.drawable.progress_vote_purple);
                if (voteExpired) {
                    lin_progressbar.setVisibility(View.GONE);
                    txt.setText(votes.getVoteList().get(i).getOption());
                    GlideUtil.loadImage(HotSpecialNewActivity.this, img, votes.getVoteList().get(i).getImage(), CNApplication.glideOptions);
                    imgradio.setImageResource(R.drawable.checkbox_0);
                } else {
                    if (result != null) {
                        String item = "0";
                        if (votes.getVoteList().get(i).getOpt_per() != null && !votes.getVoteList().get(i).getOpt_per().equals("")) {
                            item = votes.getVoteList().get(i).getOpt_per();
                        }
                        txt_probar.setText(item + "%");
                        probar.setProgress(Integer.parseInt(item));
                        lin_progressbar.setVisibility(View.VISIBLE);
                        imgradio.setVisibility(View.GONE);
                        if (hasVote(votes.getVoteList().get(i).getOpid())) {
                            probar.setProgressDrawable(drawable_purple);
                        } else {
                            probar.setProgressDrawable(drawable_blue);
                        }
                        viewline.setVisibility(View.GONE);
                    } else {
                        viewline.setVisibility(View.VISIBLE);
                        probar.setProgressDrawable(drawable_blue);
                        imgradio.setImageResource(votes.getVoteList().get(i).isIscheck() ? R.drawable.checkbox_1 : R.drawable.checkbox_0);
                        final int finalI = i;
                        view_type3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The limit is checked only when an option is being turned on. For
                                // example, with A and B checked, tapping C counts 2 and shows the
                                // toast, while tapping A still unchecks it.
                                if (!votes.getVoteList().get(finalI).isIscheck()) {
                                    int intnum = 0;
                                    for (Vote vote : votes.getVoteList()) {
                                        if (vote.isIscheck()) {
                                            intnum += 1;
                                        }
                                    }
                                    if (intnum >= 2) {
                                        Toast.makeText(HotSpecialNewActivity.this, "最多选择两个", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                                // The flag is toggled and the icon redrawn from the new flag, so
                                // the model and the icon stay in step.
                                votes.getVoteList().get(finalI).setIscheck(!votes.getVoteList().get(finalI).isIscheck());
                                imgradio.setImageResource(votes.getVoteList().get(finalI).isIscheck() ? R.drawable.checkbox_1 : R.drawable.checkbox_0);
                            }
                        });
                    }
                }
                lin_vote.addView(view_type3);
            }
        } else if (votes.getVote_type().equals("4")) {
            // Checkbox rows with no limit on how many options can be checked.
            for (int i = 0; i < votes.getVoteList().size(); i++) {
                View view_type4 = inflater.inflate(R.layout.activity_hotspecial_item_vote_checkbox, null);
                final ImageView imgcheckbox = (ImageView) view_type4.findViewById(R.id.imgcheckbox);
                final ImageView img = (ImageView) view_type4.findViewById(R.id.img);
                final TextView txt = (TextView) view_type4.findViewById(R.id.txt);
                final LinearLayout lin_progressbar = (LinearLayout) view_type4.findViewById(R.id.lin_progressbar);

                final ProgressBar probar = (ProgressBar) view_type4.findViewById(R.id.probar);
                final TextView txt_probar = (TextView) view_type4.findViewById(R.id.txt_probar);
                txt_probar.setTag(model.getVote().getVoteList().get(i).getOpid());
                lin_progressbar.setVisibility(View.GONE);
                VoteViewModel vsViewModel = new VoteViewModel();
                vsViewModel.lin_progressbar = lin_progressbar;
                vsViewModel.probar = probar;
                vsViewModel.txt_probar = txt_probar;
                vsViewModel.imgradio = imgcheckbox;
                voteViewModels.add(vsViewModel);

                final View viewline = view_type4.findViewById(R.id.viewline);
                txt.setText(votes.getVoteList().get(i).getOption());
                if (votes.getVoteList().get(i).getImage() != null && !votes.getVoteList().get(i).getImage().equals("")) {
                    GlideUtil.loadImage(HotSpecialNewActivity.this, img, votes.getVoteList().get(i).getImage(), CNApplication.glideOptions);
                    img.setVisibility(View.VISIBLE);
                } else {
                    img.setVisibility(View.GONE);
                }

                if (i < votes.getVoteList().size() - 1) {
                    viewline.setVisibility(View.VISIBLE);
                } else {
                    viewline.setVisibility(View.GONE);
                }

                final Drawable drawable_blue = resources.getDrawable(R.drawable.progress_vote_blue);
                final Drawable drawable_purple = resources.getDrawable(R.drawable.progress_vote_purple);
                if (voteExpired) {
                    lin_progressbar.setVisibility(View.GONE);
                    txt.setText(votes.getVoteList().get(i).getOption());
                    GlideUtil.loadImage(HotSpecialNewActivity.this, img, votes.getVoteList().get(i).getImage(), CNApplication.glideOptions);
                    imgcheckbox.setImageResource(R.drawable.checkbox_0);
                } else {
                    if (result != null) {
                        String item = "0";
                        if (votes.getVoteList().get(i).getOpt_per() != null && !votes.getVoteList().get(i).getOpt_per().equals("")) {
                            item = votes.getVoteList().get(i).getOpt_per();
                        }
                        txt_probar.setText(item + "%");
                        probar.setProgress(Integer.parseInt(item));
                        lin_progressbar.setVisibility(View.VISIBLE);
                        imgcheckbox.setVisibility(View.GONE);
                        if (hasVote(votes.getVoteList().get(i).getOpid())) {
                            probar.setProgressDrawable(drawable_purple);
                        } else {
                            probar.setProgressDrawable(drawable_blue);
                        }
                        viewline.setVisibility(View.GONE);
                    } else {
                        viewline.setVisibility(View.VISIBLE);
                        probar.setProgressDrawable(drawable_blue);
                        imgcheckbox.setImageResource(votes.getVoteList().get(i).isIscheck() ? R.drawable.checkbox_1 : R.drawable.checkbox_0);
                        final int finalI = i;
                        view_type4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each tap toggles this option's flag and icon; the other options
                                // are not affected.
                                votes.getVoteList().get(finalI).setIscheck(!votes.getVoteList().get(finalI).isIscheck());
                                imgcheckbox.setImageResource(votes.getVoteList().get(finalI).isIscheck() ? R.drawable.checkbox_1 : R.drawable.checkbox_0);
                            }
                        });
                    }
                }
                lin_vote.addView(view_type4);
            }

        }

    }

    /**
     * Re-reads the cached record for the current vote on every call. It returns true only when
     * that record's option-id map contains opid as a key, and false for a null opid or when no
     * record exists.
     */
    public Boolean hasVote(String opid) {
        ModelVoteResult result_check = CacheVoteRecord.getModel(this, model.getVote().getVote_id());
        if (result_check != null && opid != null && result_check.getOpt_IdList() != null && result_check.getOpt_IdList().size() > 0) {
            if (result_check.getOpt_IdList().containsKey(opid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Redraws the vote block from a fresh submit result, taking each percentage from result.getMap
     * keyed by the option id stored in the label tags. For type "1" the map text is shown as is
     * and then parsed for the bar. For types "2" to "4", a missing entry becomes "0%" and a bare
     * "0" becomes "0%"; any other text must already end in "%".
     */
    private void setVoteView(ModelVoteResult result) {
        if (model.getVote().getVote_type().equals("1")) {
            //设置投票view
            String id1 = (String) vsViewModel.txt_probar.getTag();
            String id2 = (String) vsViewModel.txt_probarright.getTag();
            String itemsvoteleft = result.getMap().get(id1);
            String itemsvoteright = result.getMap().get(id2);
            vsViewModel.txt_probar.setText(itemsvoteleft);
            vsViewModel.txt_probarright.setText(itemsvoteright);
            vsViewModel.lin_vsbtn.setVisibility(View.GONE);
            vsViewModel.lin_progressbar.setVisibility(View.VISIBLE);

            final Drawable drawable_blue = resources.getDrawable(R.drawable.progress_vote_blue);
            final Drawable drawable_purple = resources.getDrawable(R.drawable.progress_vote_purple);
            // The bar is purple when the cached record, saved just before this call, contains
            // either side's id.
            if (hasVote(id1) || hasVote(id2)) {
                vsViewModel.probar.setProgressDrawable(drawable_purple);
            } else {
                vsViewModel.probar.setProgressDrawable(drawable_blue);
            }
            // changePercentToInt turns text such as "55%" into 55 for the left side's share of the
            // bar.
            vsViewModel.probar.setProgress(changePercentToInt(itemsvoteleft));

        } else if (model.getVote().getVote_type().equals("2")) {
            for (int index = 0; index < voteViewModels.size(); index++) {
                String id = (String) voteViewModels.get(index).txt_probar.getTag();
                String itemstext = result.getMap().get(id);
                // For example, a missing entry shows "0%", "0" shows "0%", and "45%" is kept as it
                // is.
                if (itemstext == null)
                    itemstext = "0%";
                else if (itemstext.equals("0"))
                    itemstext = itemstext + "%";
                voteViewModels.get(index).txt_probar.setText(itemstext);
                int intitemstext = changePercentToInt(itemstext);
                voteViewModels.get(index).lin_progressbar.setVisibility(View.VISIBLE);
                voteViewModels.get(index).imgradio.setVisibility(View.GONE);

                final Drawable drawable_blue = resources.getDrawable(R.drawable.progress_vote_blue);
                final Drawable drawable_purple = resources.getDrawable(R.drawable.progress_vote_purple);
                if (hasVote(id))
                    voteViewModels.get(index).probar.setProgressDrawable(drawable_purple);
                else
                    voteViewModels.get(index).probar.setProgressDrawable(drawable_blue);
                // The maximum is fixed at 100 so that the parsed percentage maps directly onto the
                // bar; progress is set to 0 and then to the new value.
                voteViewModels.get(index).probar.setMax(100);
                voteViewModels.get(index).probar.setProgress(0);
                voteViewModels.get(index).probar.setProgress(intitemstext);

            }
        } else if (model.getVote().getVote_type().equals("3")) {
            for (int index = 0; index < voteViewModels.size(); index++) {
                String id = (String) voteViewModels.get(index).txt_probar.getTag();
                String itemstext = result.getMap().get(id);
                if (itemstext == null)
                    itemstext = "0%";
                else if (itemstext.equals("0"))
                    itemstext = itemstext + "%";
                voteViewModels.get(index).txt_probar.setText(itemstext);
                int intitemstext = changePercentToInt(itemstext);
                voteViewModels.get(index).lin_progressbar.setVisibility(View.VISIBLE);
                voteViewModels.get(index).imgradio.setVisibility(View.GONE);
                final Drawable drawable_blue = resources.getDrawable(R.drawable.progress_vote_blue);
                final Drawable drawable_purple = resources.getDrawable(R.drawable.progress_vote_purple);
                if (hasVote(id))
                    voteViewModels.get(index).probar.setProgressDrawable(drawable_purple);
                else
                    voteViewModels.get(index).probar.setProgressDrawable(drawable_blue);
                voteViewModels.get(index).probar.setMax(100);
                voteViewModels.get(index).probar.setProgress(0);
                voteViewModels.get(index).probar.setProgress(intitemstext);



            }
        } else if (model.getVote().getVote_type().equals("4")) {
            for (int index = 0; index < voteViewModels.size(); index++) {
                String id = (String) voteViewModels.get(index).txt_probar.getTag();
                String itemstext = result.getMap().get(id);
                if (itemstext == null)
                    itemstext = "0%";
                else if (itemstext.equals("0"))
                    itemstext = itemstext + "%";
                voteViewModels.get(index).txt_probar.setText(itemstext);
                Log.d("qyntest" + index, itemstext);
                int intitemstext = changePercentToInt(itemstext);
                voteViewModels.get(index).lin_progressbar.setVisibility(View.VISIBLE);
                voteViewModels.get(index).imgradio.setVisibility(View.GONE);
                final Drawable drawable_blue = resources.getDrawable(R.drawable.progress_vote_blue);
                final Drawable drawable_purple = resources.getDrawable(R.drawable.progress_vote_purple);
                if (hasVote(id))
                    voteViewModels.get(index).probar.setProgressDrawable(drawable_purple);
                else
                    voteViewModels.get(index).probar.setProgressDrawable(drawable_blue);
                voteViewModels.get(index).probar.setMax(100);
                voteViewModels.get(index).probar.setProgress(0);
                voteViewModels.get(index).probar.setProgress(intitemstext);

            }
        }
    }

    /**
     * Parses the number before the first "%". For example, "45%" gives 45, while null and "0" give
     * 0. Text without "%" makes substring fail, and a non-integer such as "12.5%" makes Integer
     * parsing throw.
     */
    private int changePercentToInt(String chars) {
        int vote = 0;
        if (chars != null && !chars.equals("0")) {
            int index = chars.indexOf("%");
            vote = new Integer(chars.substring(0, index));
        }
        return vote;
    }


    //获取数据
    public void getDataByNetWork() {

        // A non-cancelable loading dialog blocks the screen until one of the callbacks dismisses
        // it.
        m_Dialog = new LoadingDialog(HotSpecialNewActivity.this);
        m_Dialog.setCancelable(false);
        m_Dialog.setMessage("请稍候");
        m_Dialog.show();

        // On success, model is replaced and initdata renders everything. On failure, only a toast
        // is shown, so every section stays hidden.
        GetApiHotTask hottask = new GetApiHotTask(id, CNApplication.getUserID(), "", this, new ThreadBackListener<ApiHotNewModel>() {
            @Override
            public void failure(int code, String error) {
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
                Toast.makeText(HotSpecialNewActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(ApiHotNewModel apiNews) {
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
                model = apiNews;
                initdata();
            }

        });
    }

    /**
     * Loads the next page of progress news after the msg id of the last loaded item. It needs a
     * non-empty news list and a non-null adapter_progress, and both hold whenever the progress
     * section is visible. Results are appended through adddata, and an empty page shows a "no more
     * data" toast.
     */
    public void getNewsMoreDataByNetWork() {

        m_Dialog = new LoadingDialog(HotSpecialNewActivity.this);
        m_Dialog.setCancelable(false);
        m_Dialog.setMessage("请稍候");
        m_Dialog.show();

        GetApiHotNewsTask hottask = new GetApiHotNewsTask(id, model.getNewsList().get(model.getNewsList().size() - 1).getMsg_id(), "", this, new ThreadBackListener<List<News>>() {
            @Override
            public void failure(int code, String error) {
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
                Toast.makeText(HotSpecialNewActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(List<News> list) {
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
                if (list.size() > 0) {
                    adapter_progress.adddata(list);
                } else {
                    Toast.makeText(HotSpecialNewActivity.this, "无更多数据", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Set only when a type "1" vote is built, and read by setVoteView for that type.
     */
    VoteViewModel vsViewModel;

    /**
     * Holds the views of one vote option. In the two-sided layout, txt_probar is the left label
     * and txt_probarright the right one. In types "2" to "4", imgradio holds the radio or checkbox
     * icon that is hidden once results are shown.
     */
    class VoteViewModel {
        public LinearLayout lin_progressbar;
        public ProgressBar probar;
        public TextView txt_probar;
        public TextView txt_probarright;
        public Button btnvoteleft;
        public Button btnvoteright;
        public ImageView imgradio;
        public LinearLayout lin_vsbtn;
    }


    /**
     * Collects the ids of every option whose isIscheck is true, in list order, and submits them
     * with the vote id, a device UUID and the full option list. Codes "10000" and "20004" both
     * count as accepted: the result is cached and the bars are redrawn. Any other code shows the
     * server message and, for non-VS votes, brings back btnvote. A null result only dismisses the
     * dialog.
     */
    public void doThread_vote() {
        m_Dialog = new LoadingDialog(HotSpecialNewActivity.this);
        m_Dialog.setCancelable(false);
        m_Dialog.setMessage("请稍候");
        m_Dialog.show();
        List<String> optid = new ArrayList<>();
        for (int i = 0; i < model.getVote().getVoteList().size(); i++) {
            if (model.getVote().getVoteList().get(i).isIscheck()) {
                optid.add(model.getVote().getVoteList().get(i).getOpid());
            }
        }

        VoteSubmitHotSpecialTask task = new VoteSubmitHotSpecialTask();
        task.VoteResult(HotSpecialNewActivity.this, model.getVote().getVote_id(), optid,
                Common.getUUID(this),
                model.getVote().getVoteList(), new ThreadBackListener<ModelVoteResult>() {
                    public void success(ModelVoteResult result) {
                        if (m_Dialog != null && m_Dialog.isShowing()) {
                            m_Dialog.dismiss();
                        }
                        if (result != null) {
                            if (result.getCode().equals("10000") || result.getCode().equals("20004")) {
                                // The record must be saved before setVoteView, because hasVote
                                // reads it from the cache to decide which bars turn purple.
                                CacheVoteRecord.saveModel(HotSpecialNewActivity.this, model.getVote().getVote_id(), result);
                                setVoteView(result);
                            } else {
                                Toast.makeText(HotSpecialNewActivity.this, result.getMsg(), Toast.LENGTH_LONG).show();
                                if (!model.getVote().getVote_type().equals("1"))
                                    btnvote.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    public void failure(int code, String error) {
                        if (m_Dialog != null && m_Dialog.isShowing()) {
                            m_Dialog.dismiss();
                        }
                        Toast.makeText(HotSpecialNewActivity.this, "投票异常！", Toast.LENGTH_SHORT).show();
                        if (!model.getVote().getVote_type().equals("1"))
                            btnvote.setVisibility(View.VISIBLE);
                    }
                });

    }


    /**
     * Requests the next 10 comments older than the created value of the last comment in the list.
     * It needs a non-empty comment list and a non-null adapter_comment. New comments are appended
     * through adddata, and an empty result shows a "no more data" toast.
     */
    private void getCommentMoreThread() {

        m_Dialog = new LoadingDialog(HotSpecialNewActivity.this);
        m_Dialog.setCancelable(false);
        m_Dialog.setMessage("请稍候");
        m_Dialog.show();

        // Comments added locally are placed at the front of the list, so they never change the
        // cursor taken from its last entry.
        new GetApiCommentIndex(id, model.getCommentList().get(model.getCommentList().size() - 1).getCreated(), "10",
                "",
                HotSpecialNewActivity.this, new ThreadBackListener<ApiCommentIndexModel>() {

            @Override
            public void failure(int code, String error) {
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
                Toast.makeText(HotSpecialNewActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(ApiCommentIndexModel commentlistmodel) {
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
                if (commentlistmodel != null && commentlistmodel.getCommentList().size() > 0) {
                    adapter_comment.adddata(commentlistmodel.getCommentList());
                } else {
                    Toast.makeText(HotSpecialNewActivity.this, "无更多数据", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Opens the comment composer for this topic. When a comment is posted while a user is logged
     * in and model is loaded, a local Comment built from the user's name, avatar and the text is
     * put at the top. The section is then shown with a fresh adapter, even if it was empty before.
     */
    private void CommentDialog() {
        dialog = new HotSpecialCommentDialog(HotSpecialNewActivity.this, id, new CommentDialog.InterfaceComment() {
            @Override
            public void addcomment(String contentData, String commentId) {
                if (CNApplication.userModel != null && model != null) {
                    List<Comment> listcomment = new ArrayList<Comment>();
                    Comment c = new Comment();
                    c.setHead_ico(CNApplication.userModel.getHead_ico());
                    c.setName(CNApplication.userModel.getNickname());
                    c.setContent(contentData);
                    // created is the current time in whole seconds as a string; for example,
                    // 1234567890 milliseconds gives "1234567".
                    c.setCreated(System.currentTimeMillis() / 1000 + "");
                    listcomment.add(c);
                    // The new list holds the new comment followed by the old ones. It is copied
                    // back into the model's own list so that later paging and the adapter both use
                    // it.
                    listcomment.addAll(model.getCommentList());
                    model.getCommentList().clear();
                    model.getCommentList().addAll(listcomment);

                    rl_comment.setVisibility(View.VISIBLE);
                    recyclelistview_comment.setNestedScrollingEnabled(false);
                    recyclelistview_comment.setLayoutManager(new FullyLinearLayoutManager(HotSpecialNewActivity.this, LinearLayoutManager.VERTICAL, false));
                    adapter_comment = new RecyclerAdapterComment(HotSpecialNewActivity.this, model.getCommentList());
                    recyclelistview_comment.setAdapter(adapter_comment);
                    Toast.makeText(HotSpecialNewActivity.this, "评论成功！", Toast.LENGTH_SHORT).show();
                }
            }
        }, true);
        dialog.show();
    }

/*
分享
 */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the share SDK, and also to Weibo SSO when a share has created
        // mSsoHandler and data is present.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (mSsoHandler != null && data != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Records a share statistic for this topic and builds fresh Weibo auth info and an SsoHandler
     * for onActivityResult. The share sheet opens only when model has a non-empty thumb, using the
     * title as both title and text, plus the share url and the thumb.
     */
    public void setshareBitmap() {
        NewsTypeOperateStaticsUtil.insertStaticsData(id, "1");
        AuthInfo mAuthInfo = new AuthInfo(HotSpecialNewActivity.this, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(HotSpecialNewActivity.this, mAuthInfo);
        if (model != null && model.getThumb() != null && model.getThumb().length() > 0) {
            UtilShare.SharePlus(HotSpecialNewActivity.this, model.getTitle(), model.getTitle(), model.getShare_url(), model.getThumb(), shareListener, mSsoHandler, mAuthInfo);
        }
    }

    /**
     * Reports the share outcome in a toast; the error toast appends the throwable's message, and
     * onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(HotSpecialNewActivity.this, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(HotSpecialNewActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(HotSpecialNewActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };

}
