/*
 * Shows one forum thread. A WebViewHolder loads the thread and its replies, and a bottom bar
 * offers sharing, jumping to comments, liking and writing a reply. The thread id, a share picture,
 * the author id and the title come from the starting Intent. Replies go through a text dialog, or
 * an image dialog once pictures are picked with Matisse. If the user is not logged in, pending
 * image uploads are cancelled and LoginActivity opens, and a successful login reloads the detail.
 * The presenter and holder report back through loadSuccess, showError and the post callbacks.
 */
package com.fenlalio.news.forum.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.LoginActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.forum.model.Constant;
import com.fenlalio.news.forum.model.adapter.WebViewHolder;
import com.fenlalio.news.forum.model.bean.ForumDetailBean;
import com.fenlalio.news.forum.model.bean.PostImgBean;
import com.fenlalio.news.forum.presenter.ForumDetailPresenter;
import com.fenlalio.news.util.PermissionUtil;
import com.fenlalio.news.util.UtilShare;
import com.jcodecraeer.xrecyclerview.AppBarStateChangeListener;
import com.orhanobut.logger.Logger;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ForumDetailActivity extends AppCompatActivity implements IBaseView {
    private String tid;
    private String pic;
    private String authorId;
    /**
     * The "" default is overwritten by the Intent extra, which may be null; the title checks use
     * TextUtils.isEmpty, which treats null as empty.
     */
    private String title = "";
    private ForumDetailPresenter mPresenter;
    @BindView(R.id.iv_top_right)
    ImageView iv_top_right;
    @BindView(R.id.iv_top_left)
    ImageView iv_top_left;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.lin_loading)
    LinearLayout lin_loading;
    @BindView(R.id.img_loading)
    ImageView img_loading;
    @BindView(R.id.lin_null)
    LinearLayout lin_null;
    @BindView(R.id.xr_forum_reply)
    MySimpleRecyclerView xr_forum_reply;
    @BindView(R.id.forum_appbar_layout)
    AppBarLayout appbar_layout;
    @BindView(R.id.txtcomment)
    Button txtcomment;
    @BindView(R.id.imgzan)
    ImageView imgzan;
    @BindView(R.id.txtzannum)
    Button txtzannum;
    @BindView(R.id.tv_no_more_tip)
    TextView tv_no_more_tip;

    private ForumDetailBean mForumDetailBean;
    private SsoHandler mSsoHandler;
    /**
     * Request code for the Matisse image picker result.
     */
    private int STORAGE_CODE = 1003;
    /**
     * Request code for the login result; it triggers a reload of the detail.
     */
    private int LOGIN_CODE = 1004;
    /**
     * Picked images are appended on each pick, and postForumReply sends them with the reply text.
     */
    public List<Uri> uriList = new ArrayList<>();
    /**
     * Reply text that postForumReply sends; postReplySuccess resets it to "".
     */
    public String lastForumReplyContent = "";
    private String pid;//回复的id
    private String authorName = "";//被回复人姓名
    private ForumReplyDialog replyDialog;
    private ForumImgReplyDialog replyImgDialog;
    /**
     * Upload calls that startLoginActivity cancels before opening the login screen.
     */
    public List<Call<PostImgBean>> callList = new ArrayList<>();
    private WebViewHolder webViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_detail);
        ButterKnife.bind(this);
        tid = getIntent().getStringExtra("tid");
        pic = getIntent().getStringExtra("pic");
        authorId = getIntent().getStringExtra("authorId");
        title = getIntent().getStringExtra("title");
        mPresenter = new ForumDetailPresenter(this);
        initView();
    }

    /**
     * The loading view stays up until dismissDialog runs, which happens on success (loadSuccess)
     * or failure (showError).
     */
    private void initView() {
        View  bodyView = findViewById(R.id.forum_detail_container);
        webViewHolder = new WebViewHolder(this, bodyView, authorId, tid);
        showLoadingView();
        webViewHolder.loadReply();
        webViewHolder.loadForumDetai();
        appbar_layout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // When collapsed, the toolbar shows the thread title and falls back to the forum
                // name when there is no title; otherwise it always shows the forum name.
                if (state == State.COLLAPSED) {
                    //折叠状态
                    if (TextUtils.isEmpty(title)) {
                        toolbar_title.setText("民航论坛");
                    } else {
                        toolbar_title.setText(title);
                    }
                } else {
                    //展开或中间状态
                    toolbar_title.setText("民航论坛");
                }
                Logger.e("state:" + state);
            }
        });
    }

    @OnClick({R.id.iv_top_left, R.id.iv_top_right, R.id.rlshare, R.id.rlcomment,
            R.id.rlzan, R.id.lleditcomment, R.id.lin_null,R.id.toolbar_title})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_left:
                finish();
                break;
            case R.id.iv_top_right:
            case R.id.rlshare:
                shareForum();
                break;
            case R.id.rlcomment:
                // Jumps to the first reply and collapses the app bar so the replies fill the
                // screen; a tap on the toolbar title instead expands the bar.
                webViewHolder.replyScrollToPosition(0);
                appbar_layout.setExpanded(false);
                break;
            case R.id.toolbar_title:
                webViewHolder.replyScrollToPosition(0);
                appbar_layout.setExpanded(true);
                break;
            case R.id.rlzan:
                // The "1" tag is set by postRecommendSuccess or updateBottomInfo, so a thread
                // already liked sends no second request.
                if ("1".equals(imgzan.getTag())) {//已点赞过
                    Toast.makeText(this, "您已赞过该帖", Toast.LENGTH_SHORT).show();
                } else {
                    mPresenter.postForumReommend(tid);
                }
                break;
            case R.id.lleditcomment:
                // An empty pid and name mean a comment on the thread itself rather than a reply to
                // someone.
                showReplyDialog("", "");//评论
                break;
            case R.id.lin_null:
                // Retry from the empty view: it shows the loader again and reloads both the detail
                // and the replies.
                showLoadingView();
                lin_null.setVisibility(View.GONE);
                webViewHolder.loadForumDetai();
                webViewHolder.loadReply();
                break;

        }
    }

    /**
     * Login is judged by a non-empty JWT on the user model. The dialog is created once and reused
     * until a successful post or an image pick discards it.
     */
    public void showReplyDialog(String pid, String authorName) {
        if (CNApplication.userModel == null || TextUtils.isEmpty(CNApplication.userModel.getJwt())) { //未登录
            startLoginActivity();
        } else {
            // pid is kept so that postForumReply knows which post the reply targets.
            this.pid = pid;
            this.authorName = authorName;
            if (replyDialog == null) {
                replyDialog = new ForumReplyDialog(this);
            }
            replyDialog.show(this.authorName);
        }
    }

    public void postForumReply() {
        // Text that is only whitespace counts as empty, and the trimmed text is what gets posted.
        if (TextUtils.isEmpty(lastForumReplyContent.trim())) {
            Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
        } else {//发表回复
            webViewHolder.postForumReply(lastForumReplyContent.trim(), pid, uriList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After images are picked, the text dialog is dropped and the image dialog shows the whole
        // accumulated list.
        if (requestCode == STORAGE_CODE && resultCode == RESULT_OK) {
            uriList.addAll(Matisse.obtainResult(data));
            if (uriList != null && uriList.size() > 0) {
                if (replyDialog != null) {
                    replyDialog.dismiss();
                    replyDialog = null;
                }
                if (replyImgDialog == null) {
                    replyImgDialog = new ForumImgReplyDialog(this);
                }
                replyImgDialog.showContainImgView(uriList);
                replyImgDialog.show(authorName);
            }
            Logger.e("uris:" + uriList);
        } else if (requestCode == LOGIN_CODE && resultCode == RESULT_OK) { //重新登录了
            webViewHolder.showDialog();
            webViewHolder.loadForumDetai();
        }else {
            // Any other result goes to the share SDK, and to Weibo single sign-on when a share has
            // created a handler.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            if (mSsoHandler != null && data != null) {
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }

        }


    }

    //点赞成功
    public void postRecommendSuccess() {
        imgzan.setBackgroundResource(R.drawable.new_detail_icon_zand);
        imgzan.setTag("1");
        // The shown count is the base for the increment: empty text becomes "1" and "12" becomes
        // "13". Text that is not a number makes Integer.valueOf throw NumberFormatException.
        String zancount = txtzannum.getText().toString();
        txtzannum.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(zancount)) {
            txtzannum.setText("1");
        } else {
            txtzannum.setText(String.valueOf(Integer.valueOf(zancount) + 1));
        }
        showToast("点赞成功");
    }

    //点赞失败
    public void postRecommendError(String msg) {
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(this, "点赞失败", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Both dialogs are discarded, so the next reply starts with fresh dialogs. The comment count
     * then goes up by one the same way the like count does.
     */
    public void postReplySuccess(String msg) {
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(this, "回复成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        if (replyDialog != null) {
            replyDialog.dismiss();
            replyDialog = null;
        }
        if (replyImgDialog != null) {
            replyImgDialog.dismiss();
            replyImgDialog = null;
        }
        lastForumReplyContent = "";
        String commentcount = txtcomment.getText().toString();
        txtcomment.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(commentcount)) {
            txtcomment.setText("1");
        } else {
            txtcomment.setText(String.valueOf(Integer.valueOf(commentcount) + 1));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showDialog() {

    }

    @Override
    public void dismissDialog() {
        // The animation is cleared as well as the container hidden, so the animation does not keep
        // running out of sight.
        img_loading.clearAnimation();
        lin_loading.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError() {
        lin_null.setVisibility(View.VISIBLE);
        dismissDialog();
    }

    /**
     * The detail is stored first because updateBottomInfo and shareForum read it.
     */
    public void loadSuccess(ForumDetailBean forumDetailBean) {
        mForumDetailBean = forumDetailBean;
        updateBottomInfo();
        lin_null.setVisibility(View.GONE);
        dismissDialog();
    }

    /**
     * The like count comes as a string, and "0" hides it; a reply count of 0 hides the comment
     * count; a recommend value of 1 marks the thread as liked.
     */
    private void updateBottomInfo() {
        ForumDetailBean.ListBean.ThreadBean threadBean = mForumDetailBean.getList().getThread();
        if ("0".equals(threadBean.getRecommend_add())) {
            txtzannum.setVisibility(View.GONE);
        } else {
            txtzannum.setVisibility(View.VISIBLE);
            txtzannum.setText(threadBean.getRecommend_add());
        }
        if(threadBean.getReplies()==0){
            txtcomment.setVisibility(View.GONE);
        }else{
            txtcomment.setVisibility(View.VISIBLE);
            txtcomment.setText(String.valueOf(threadBean.getReplies()));
        }
        if (threadBean.getRecommend() == 1) {
            imgzan.setBackgroundResource(R.drawable.new_detail_icon_zand);
            imgzan.setTag("1");
        } else {
            imgzan.setBackgroundResource(R.drawable.new_detail_icon_zan);
            imgzan.setTag("0");
        }

    }


    /**
     * Pending uploads are cancelled first so they do not finish without a valid login. The result
     * comes back with LOGIN_CODE.
     */
    public void startLoginActivity() {
        for (Call<PostImgBean> call : callList) {
            call.cancel();
            Logger.e("取消请求");
        }
        Toast.makeText(this, "登录信息已过期，请重新登录", Toast.LENGTH_SHORT).show();
        startActivityForResult(new Intent(this, LoginActivity.class), LOGIN_CODE);//去登录
    }

    private void showLoadingView() {
       lin_loading.setVisibility(View.VISIBLE);
        //显示动画
        Animation animtion = AnimationUtils.loadAnimation(this, R.anim.img_animation);
        // A linear interpolator keeps the loading animation moving at a constant rate.
        LinearInterpolator lin = new LinearInterpolator();
        animtion.setInterpolator(lin);
        img_loading.startAnimation(animtion);
    }
    /**
     * A new SsoHandler is stored each time so that onActivityResult can pass Weibo results to it.
     * Nothing is shared until the detail has loaded. The share picture is the "pic" extra if
     * present, otherwise the first content attachment, otherwise none.
     */
    private void shareForum() {
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(this, authInfo);
        if (mForumDetailBean != null) {
            ForumDetailBean.ListBean.ThreadBean threadBean = mForumDetailBean.getList().getThread();
            String url = threadBean.getH5_url();//服务器提供的分享地址
            if (!TextUtils.isEmpty(pic)) {//用本来的默认的就行，不用显示图片列表的第一张
                UtilShare.shareForum(this, threadBean.getSubject(), threadBean.getSubject(), url, pic, shareListener, mSsoHandler, authInfo);
            } else {
                if (threadBean.getContent_att().size() > 0) {
                    UtilShare.shareForum(this, threadBean.getSubject(), threadBean.getSubject(), url, threadBean.getContent_att().get(0).getUrl(), shareListener, mSsoHandler, authInfo);
                } else {
                    UtilShare.shareForum(this, threadBean.getSubject(), threadBean.getSubject(), url, "", shareListener, mSsoHandler, authInfo); // 不带图片
                }
            }

        }

    }
    /**
     * Reports the share outcome with a long toast; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ForumDetailActivity.this, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ForumDetailActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ForumDetailActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If storage access is granted, the image chooser opens again from the reply dialog with
        // that dialog's count; if not, a toast explains that images cannot be picked.
        if (requestCode == Constant.PERMISSIONS_STORAGE_CODE) {//存储权限
            if (PermissionUtil.hasPermission(this, Constant.PERMISSIONS_STORAGE)) {
                CNApplication.createSDCardDir();
                if (replyDialog != null) {//从这里选择图片
                    replyDialog.showImgChoice(replyDialog.count);
                }
            } else {
                Toast.makeText(this,
                        "没有存储读写权限，无法选择图片", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
