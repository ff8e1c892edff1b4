/*
 * Composes and submits a forum topic with a required title of up to 50 characters, a body of up to
 * 500, and up to 8 PNG or JPEG pictures shown as thumbnails in one or two rows of four. Tapping
 * post with a stored login token either posts the topic at once or starts one upload thread per
 * picture through the presenter. postImgSuccess expects one call per picture, joins the returned
 * ids and posts the topic after the last one. postError and startLoginActivity cancel the upload
 * calls gathered in callList and close the loading dialog. Title and body are kept as a draft
 * through Utils storage on leaving and restored in initView.
 */
package com.fenlalio.news.forum.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.LoginActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.forum.Utils;
import com.fenlalio.news.forum.model.Constant;
import com.fenlalio.news.forum.model.bean.PostImgBean;
import com.fenlalio.news.forum.presenter.PostForumPresenter;
import com.fenlalio.news.util.DisplayUtil;
import com.fenlalio.news.util.GifSizeFilter;
import com.fenlalio.news.util.PermissionUtil;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

public class PostingForumActivity extends AppCompatActivity implements IBaseView {
    private static final String TAG = PostingForumActivity.class.getSimpleName();
    TextView tv_title_large;
    TextView tv_text_num;
    TextView tv_posting;
    LinearLayout ll_posting_title;
    EditText et_posting_title;
    EditText et_posting_text;
    LinearLayout ll_forum_img_container;
    ImageView iv_posting_add;
    private PostForumPresenter mPresenter;
    /**
     * Body text before the latest edit, put back when an edit goes over the length limit.
     */
    private String postingTextbefore;
    private String postingTitlebefore;
    private List<Uri> mUris = new ArrayList<>();
    /**
     * Request code of the picture picker; onActivityResult accepts results only when they carry
     * it.
     */
    private int STORAGE_CODE = 1003;
    /**
     * Side length in pixels of each thumbnail slot and of the add button, computed once in
     * initView.
     */
    int imgWidth;
    /**
     * Uploads finished in the current post attempt; reset on each post tap and compared with
     * mUris.size() in postImgSuccess.
     */
    private int count;
    /**
     * Comma-separated ids of uploaded pictures, in the order the uploads finished rather than the
     * order they were picked.
     */
    private StringBuilder aids = new StringBuilder();
    private Dialog loadingDialog;
    private boolean isPostSuccess = false;
    /**
     * These are cancelled in postError and startLoginActivity, and cleared on each post tap. Each
     * picture's upload thread adds its own, so the list is synchronized.
     */
    public List<Call<PostImgBean>> callList = Collections.synchronizedList(new ArrayList<Call<PostImgBean>>());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posting_forum);
        ButterKnife.bind(this);
        initView();
        mPresenter = new PostForumPresenter(this);
    }

    private void initView() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) iv_posting_add.getLayoutParams();
        // Four slots per row after 35dp of margins, with integer division: a 1080 px screen at
        // density 3 gives (1080 - 105) / 4 = 243 px.
        imgWidth = (Utils.getScreenWidth() - DisplayUtil.dip2px(this, 35)) / 4;
        params.width = imgWidth;
        params.height = imgWidth;
        // The white status bar with dark icons is applied only on versions after M;
        // LIGHT_STATUS_BAR itself needs M or later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.WHITE);
            Window window = getWindow();
            //由window绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置statusbar没有透明色
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //状态栏文字及图标为深色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        et_posting_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                postingTextbefore = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An edit that pushes the body past 500 characters is undone by restoring the
                // previous text and moving the cursor to its end. That setText fires this watcher
                // again with the shorter text.
                if (s.length() > 500) {
                    Toast.makeText(PostingForumActivity.this, "最多输入500个字符", Toast.LENGTH_SHORT).show();
                    et_posting_text.setText(postingTextbefore);
                    et_posting_text.setSelection(et_posting_text.getText().toString().length());
                }
                // Reads the field rather than s, so it sees the restored text. Any body text swaps
                // the large title for the small title row and shows the character count.
                if (et_posting_text.getText().length() > 0) {
                    ll_posting_title.setVisibility(View.VISIBLE);
                    tv_title_large.setVisibility(View.GONE);
                    tv_text_num.setText(String.valueOf(et_posting_text.getText().length()));
                } else {
                    ll_posting_title.setVisibility(View.GONE);
                    tv_title_large.setVisibility(View.VISIBLE);
                    tv_text_num.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_posting_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                postingTitlebefore = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same undo-on-overflow rule as the body, with a limit of 50 characters.
                if (s.length() > 50) {
                    Toast.makeText(PostingForumActivity.this, "最多输入50个字符", Toast.LENGTH_SHORT).show();
                    et_posting_title.setText(postingTitlebefore);
                    et_posting_title.setSelection(et_posting_title.getText().toString().length());
                }
                // The post button is enabled only while the title is non-empty.
                if (et_posting_title.getText().length() > 0) {
                    tv_posting.setTextColor(Color.parseColor("#4A96EE"));
                    tv_posting.setClickable(true);
                } else {
                    tv_posting.setTextColor(Color.parseColor("#B34A96EE"));
                    tv_posting.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // ButterKnife.bind already attached a click listener, which makes the view clickable, so
        // it is disabled here. The draft restore below runs afterwards, so a restored title
        // re-enables it through the title watcher.
        tv_posting.setClickable(false);

        // Restores a draft saved by savaTitleAndMessage; setting the text runs the watchers, so
        // the counter, title row and post button match the restored text.
        String message = Utils.getData("message");
        String title = Utils.getData("title");
        if (!TextUtils.isEmpty(message)) {
            et_posting_text.setText(message);
            et_posting_text.setSelection(message.length());
        }
        if (!TextUtils.isEmpty(title)) {
            et_posting_title.setText(title);
            et_posting_title.setSelection(title.length());
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                savaTitleAndMessage();
                break;
            case R.id.tv_posting:
                // Posting requires a user model with a non-empty token; otherwise the login screen
                // opens and nothing is sent.
                if (CNApplication.userModel != null && !TextUtils.isEmpty(CNApplication.userModel.getJwt())) {
                    loadingDialog = new LoadingDialog(this, false, false);
                    loadingDialog.show();
                    // Per-attempt upload state is reset, so a retry after a failure counts and
                    // joins ids from zero.
                    count = 0;
                    aids = new StringBuilder();
                    callList.clear();
                    if (mUris != null && mUris.size() > 0) {
                        if (CNApplication.userModel == null || TextUtils.isEmpty(CNApplication.userModel.getJwt())) {
                            startLoginActivity();
                            return;
                        }
                        // One thread per picture. The topic is posted only when postImgSuccess has
                        // been called as many times as there are pictures.
                        for (Uri uri : mUris) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    mPresenter.postPostImg2(uri);
                                }
                            }).start();
                        }
                    } else {
                        String title = et_posting_title.getText().toString();
                        String content = et_posting_text.getText().toString();
                        // With no pictures, the topic goes out straight away with an empty id
                        // list.
                        mPresenter.postForumTopic(title, content, "");
                    }
                } else {
                    startLoginActivity();
                }
                break;
            case R.id.iv_posting_add:
                // The first pick allows up to 8 images. Later picks allow only the remaining
                // slots, and with 8 images there are none.
                if (mUris.size() < 8) {
                    showImgChoice(8 - mUris.size());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == STORAGE_CODE && resultCode == RESULT_OK) {
            // Picks are appended, so repeated picks accumulate; each pick was limited to the slots
            // remaining below 8.
            mUris.addAll(Matisse.obtainResult(data));
            if (mUris != null && mUris.size() > 0) {
                showContainImgView();
            }
        }
    }

    private void showImgChoice(int maxSelectable) {
        // Without storage permission this only requests it; onRequestPermissionsResult reopens the
        // picker with the remaining slots once it is granted.
        if (!PermissionUtil.hasPermission(this, Constant.PERMISSIONS_STORAGE)) {
            PermissionUtil.verifyPermission(this, Constant.PERMISSIONS_STORAGE, Constant.PERMISSIONS_STORAGE_CODE);
        } else {
            // Picker shows only PNG and JPEG, numbers the selections, caps them at maxSelectable,
            // applies GifSizeFilter, loads thumbnails with Picasso and returns its result under
            // STORAGE_CODE.
            Matisse.from(this)
                    .choose(MimeType.of(MimeType.PNG, MimeType.JPEG))
                    .showSingleMediaType(true)
                    .countable(true)
                    .maxSelectable(maxSelectable)
                    .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.8f)
                    .imageEngine(new PicassoEngine())
                    .forResult(STORAGE_CODE);
        }
    }

    private void updateImgAddeed(LinearLayout ll_container, View view, int index) {
        // The tag holds the slot's position in mUris, read back by the close button.
        view.setTag(index);
        ll_container.addView(view);
        // Read after addView: a view inflated with a null root gets its layout params from the
        // parent when it is added, and LinearLayout supplies margin-capable params, so the cast
        // holds.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = imgWidth;
        params.height = imgWidth;
        params.leftMargin = DisplayUtil.dip2px(this, 5);
        ImageView iv_added_img = view.findViewById(R.id.iv_added_img);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        ImageView iv_added = view.findViewById(R.id.iv_added);
        // The add slot opens the picker for the slots still free below 8.
        iv_added.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImgChoice(8 - mUris.size());
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unboxed to int so that remove(int) drops by position rather than looking for an
                // equal object. The grid is then rebuilt from scratch, which renumbers the tags of
                // the remaining slots.
                int index = (int) view.getTag();
                mUris.remove(index);
                showContainImgView();
                Logger.e("index:" + index);
            }
        });
        // Slots below mUris.size() show a picture and its close button; the single slot past the
        // end is the add button.
        if (index < mUris.size()) {
            Picasso.with(this).load(mUris.get(index))
                    .resize(imgWidth, imgWidth)
                    .centerCrop()
                    .into(iv_added_img);
            iv_close.setVisibility(View.VISIBLE);
            iv_added.setVisibility(View.GONE);
            iv_added_img.setVisibility(View.VISIBLE);
        } else {
            Picasso.with(this).load(R.drawable.icon_addpic)
                    .resize(imgWidth, imgWidth)
                    .centerCrop()
                    .into(iv_added_img);
            iv_close.setVisibility(View.GONE);
            iv_added_img.setVisibility(View.GONE);
            iv_added.setVisibility(View.VISIBLE);
        }
    }

    public void showContainImgView() {
        try {
            ll_forum_img_container.setVisibility(View.VISIBLE);
            ll_forum_img_container.removeAllViews();
            // Up to 3 pictures fit in one row together with the add slot: 2 pictures give slots 0
            // and 1 as pictures and slot 2 as add.
            if (mUris.size() < 4) {
                for (int i = 0; i < mUris.size() + 1; i++) {
                    View view = View.inflate(this, R.layout.forum_added_img, null);
                    ll_forum_img_container.setOrientation(LinearLayout.HORIZONTAL);
                    updateImgAddeed(ll_forum_img_container, view, i);
                }
            } else if (mUris.size() <= 8) {
                // From 4 to 8 pictures, two horizontal rows are stacked inside the now vertical
                // container.
                LinearLayout ll_container = new LinearLayout(this);
                LinearLayout ll_container2 = new LinearLayout(this);
                ll_container.setOrientation(LinearLayout.HORIZONTAL);
                ll_container2.setOrientation(LinearLayout.HORIZONTAL);
                ll_forum_img_container.addView(ll_container);
                ll_forum_img_container.addView(ll_container2);
                ll_forum_img_container.setOrientation(LinearLayout.VERTICAL);
                // These params exist only because the row was added to the container just above.
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) ll_container2.getLayoutParams();
                margin.topMargin = DisplayUtil.dip2px(this, 10);
                // The add slot is dropped when full: 5 pictures give 6 slots, 0 to 3 in the first
                // row and 4 (picture) and 5 (add) in the second; 8 pictures give 8 slots and no
                // add slot.
                int size = mUris.size() < 8 ? (mUris.size() + 1) : mUris.size();
                for (int i = 0; i < size; i++) {
                    View view = View.inflate(this, R.layout.forum_added_img, null);
                    if (i < 4) {
                        updateImgAddeed(ll_container, view, i);
                    } else {
                        updateImgAddeed(ll_container2, view, i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void showDialog() {

    }

    @Override
    public void showError() {

    }

    private void hideLoadingDialog(){
        // loadingDialog is created only on a post tap, so it is null before the first one.
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }


    @Override
    public void showToast(String info) {
    }

    public void postImgSuccess(String aid) {
        // Uploads run on separate threads, so the counter and the id builder are updated under a
        // class-wide lock.
        synchronized (PostingForumActivity.class) {
            count++;
            // Every id but the last gets a trailing comma. With 3 pictures, aids goes "a1,", then
            // "a1,a2,", then "a1,a2,a3", and the third call posts the topic.
            if (count < mUris.size()) {
                aids.append(aid).append(",");
            } else {
                aids.append(aid);
                String title = et_posting_title.getText().toString();
                String content = et_posting_text.getText().toString();
                mPresenter.postForumTopic(title, content, aids.toString());
            }
            Logger.e("count:" + count + ",aid:" + aid);
        }
    }

    public void postTopicSuccess(String info) {
        // Set only on success.
        isPostSuccess = true;
        if (TextUtils.isEmpty(info)) {
            Toast.makeText(PostingForumActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(PostingForumActivity.this, info, Toast.LENGTH_SHORT).show();
        }
        hideLoadingDialog();
        // The Handler is bound to the calling thread's looper. After 200 ms both draft keys are
        // cleared, RESULT_OK is returned to the caller and the screen closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.savaData("title","");
                Utils.savaData("message","");
                setResult(RESULT_OK);
                finish();
            }
        },200);
    }

    public void postError(final String msg) {
        // Cancels every upload call recorded for this attempt before reporting the failure.
        for (Call<PostImgBean> call : callList) {
            call.cancel();
            Logger.e("取消请求");
        }
        // Toast and dialog work is posted to the main looper, so this method can be called from an
        // upload thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(msg)) {
                    Toast.makeText(PostingForumActivity.this, "发布失败，请稍后重试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PostingForumActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
                hideLoadingDialog();

            }
        });
    }

    /**
     * Used both when no token is stored and when the server reports an expired login; this
     * activity stays open under the login screen with its text and pictures intact.
     */
    public void startLoginActivity() {
        for (Call<PostImgBean> call : callList) {
            call.cancel();
            Logger.e("取消请求");
        }
        Toast.makeText(PostingForumActivity.this, "登录信息已过期，请重新登录", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(PostingForumActivity.this, LoginActivity.class));
        hideLoadingDialog();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; savaTitleAndMessage
        // decides when to finish.
        savaTitleAndMessage();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void savaTitleAndMessage() {
        final String title = et_posting_title.getText().toString();
        final String message = et_posting_text.getText().toString();
        // With nothing typed, the draft is cleared and the screen closes without asking.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
            Utils.savaData("title","");
            Utils.savaData("message","");
            finish();
            return;
        }
        CKMsgDialog dialog = new CKMsgDialog(this);
        dialog.hideTitle();
        dialog.setCancelButtonVisible(View.VISIBLE);
        // Declining clears both draft keys; keeping stores the title and body as read before the
        // dialog opened.
        dialog.show("不保留", "保留", "保留此次编辑？", "", new CKMsgDialog.CKOnCancelListener() {
            @Override
            public void onCancel() {
                Utils.savaData("title","");
                Utils.savaData("message","");
                PostingForumActivity.this.finish();
            }
        }, new CKMsgDialog.CKOnOKListener() {
            @Override
            public void onOk() {
                // Both fields are written as they are, so an emptied field clears its draft
                // value.
                Utils.savaData("title", title);
                Utils.savaData("message", message);
                PostingForumActivity.this.finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When storage access is granted, the app's storage directory is created and the picker
        // reopens with the remaining slots.
        if (requestCode == Constant.PERMISSIONS_STORAGE_CODE) {
            if (PermissionUtil.hasPermission(this, Constant.PERMISSIONS_STORAGE)) {
                //如果拥有读写存储权限
                CNApplication.createSDCardDir();
                showImgChoice(8 - mUris.size());
            } else {
                // 没有权限 提示用户
                Toast.makeText(this, "没有存储读写权限，无法选择图片", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
