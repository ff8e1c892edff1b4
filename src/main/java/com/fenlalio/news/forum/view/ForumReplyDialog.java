/*
 * Shows a bottom-anchored, content-height reply dialog for ForumDetailActivity. It opens with the
 * soft keyboard requested and the activity's saved draft loaded into a text box limited to 300
 * characters. Edits are mirrored into the activity's lastForumReplyContent, and show(String)
 * resets the hint and reloads that draft each time. Send delegates to the activity's
 * postForumReply and cancel dismisses. The image button opens the Matisse picker for up to 8 PNG
 * or JPEG images, requesting storage permission first if it is missing. The private
 * showContainImgView lays out held images and an add tile in one or two rows.
 */
package com.fenlalio.news.forum.view;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlalio.news.R;
import com.fenlalio.news.forum.Utils;
import com.fenlalio.news.forum.model.Constant;
import com.fenlalio.news.util.DisplayUtil;
import com.fenlalio.news.util.GifSizeFilter;
import com.fenlalio.news.util.PermissionUtil;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;
import com.zhihu.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.List;

public class ForumReplyDialog extends Dialog {
    @BindView(R.id.et_forum_reply)
    EditText et_forum_reply;

    @BindView(R.id.iv_forum_reply)
    ImageView iv_forum_reply;

    @BindView(R.id.tv_forum_reply_send)
    TextView tv_forum_reply_send;

    @BindView(R.id.tv_forum_reply_cancel)
    TextView tv_forum_reply_cancel;

    @BindView(R.id.tv_forum_reply_cancel_top)
    TextView tv_forum_reply_cancel_top;

    @BindView(R.id.tv_forum_reply_send_top)
    TextView tv_forum_reply_send_top;

    @BindView(R.id.tv_forum_reply_tip)
    TextView tv_forum_reply_tip;

    @BindView(R.id.rl_reply_title)
    RelativeLayout rl_reply_title;

    @BindView(R.id.rl_forum_reply)
    RelativeLayout rl_forum_reply;

    @BindView(R.id.ll_forum_img_container)
    LinearLayout ll_forum_img_container;

    @BindView(R.id.ll_forum_dialog_root)
    LinearLayout ll_forum_dialog_root;


    public int count;

    private WindowManager.LayoutParams layoutParams;
    private ForumDetailActivity mActivity;
    private Window window;
    private int STORAGE_CODE = 1003;
    private List<Uri> mUris = new ArrayList<>();

    public ForumReplyDialog(Context context) {
        super(context, R.style.CKBaseDialogTheme_AlertMenuDialog);
        // The context must be a ForumDetailActivity; any other Context throws ClassCastException
        // here.
        mActivity = (ForumDetailActivity) context;
        setContentView(R.layout.dialog_forum_reply);
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        layoutParams = window.getAttributes();
        layoutParams.width = Utils.getScreenWidth();
        // WRAP_CONTENT is a flag, not a measured size. Copying it into the window height lets the
        // window wrap the root instead of taking the full screen.
        ll_forum_dialog_root.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ll_forum_dialog_root.getLayoutParams().height;
        window.setAttributes(layoutParams);

        //设置弹出软键盘的模式：SOFT_INPUT_STATE_VISIBLE显示软键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        //弹出软键盘
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both calls run in the constructor, before the dialog is shown. toggleSoftInput flips the
        // keyboard's current state rather than forcing it on.
        imm.showSoftInput(et_forum_reply, 0);
        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        et_forum_reply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Saves the pre-edit text for the 300-character rollback.
                forumReplyBefore = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An edit that goes past 300 is reverted whole. Typing one character at 300 gives
                // 301, so the toast shows and the 300-character text returns with the cursor at
                // its end.
                if (charSequence.length() > 300) {
                    Toast.makeText(mActivity, "最多输入300个字符", Toast.LENGTH_SHORT).show();
                    et_forum_reply.setText(forumReplyBefore);
                    et_forum_reply.setSelection(et_forum_reply.getText().toString().length());
                } else {
                    mActivity.lastForumReplyContent = et_forum_reply.getText().toString();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The draft is also loaded at construction, so a dialog opened with plain show() starts
        // from it.
        if (!TextUtils.isEmpty(mActivity.lastForumReplyContent)) {
            et_forum_reply.setText(mActivity.lastForumReplyContent);
            et_forum_reply.setSelection(et_forum_reply.getText().toString().length());
        } else {
            et_forum_reply.setText("");
        }
    }

    private String forumReplyBefore;

    /**
     * Sets the hint, naming authorName unless it is empty, and reloads the draft before showing,
     * so text from an earlier opening is replaced.
     */
    public void show(String authorName) {
        if (!"".equals(authorName)) {
            et_forum_reply.setHint("回复" + authorName + ":");
        } else {
            et_forum_reply.setHint("说点什么吧...");
        }
        if (!TextUtils.isEmpty(mActivity.lastForumReplyContent)) {
            et_forum_reply.setText(mActivity.lastForumReplyContent);
            et_forum_reply.setSelection(et_forum_reply.getText().toString().length());
        } else {
            et_forum_reply.setText("");
        }

        show();
    }

    @Override
    public void dismiss() {
        // Only closes the dialog. mUris is kept, so held images stay across reopenings of this
        // instance.
        super.dismiss();
    }


    /**
     * The two send buttons share one branch and the two cancel buttons another. The image button
     * asks for up to 8 images.
     */
    @OnClick({R.id.iv_forum_reply, R.id.tv_forum_reply_send, R.id.tv_forum_reply_cancel, R.id.tv_forum_reply_cancel_top, R.id.tv_forum_reply_send_top})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_forum_reply:
                showImgChoice(8);
                break;
            case R.id.tv_forum_reply_send:
            case R.id.tv_forum_reply_send_top:
                mActivity.postForumReply();
                break;
            case R.id.tv_forum_reply_cancel:
            case R.id.tv_forum_reply_cancel_top:
                dismiss();
                break;
        }
    }

    /**
     * Opens the Matisse picker for at most count PNG or JPEG images, with the result going to the
     * activity under STORAGE_CODE. Without storage permission, it only records count and requests
     * the permission.
     */
    public void showImgChoice(int count) {

        if (!PermissionUtil.hasPermission(mActivity, Constant.PERMISSIONS_STORAGE)) {
            this.count = count;
            PermissionUtil.verifyPermission(mActivity, Constant.PERMISSIONS_STORAGE, Constant.PERMISSIONS_STORAGE_CODE);
        } else {
            Matisse.from(mActivity)
                    .choose(MimeType.of(MimeType.PNG, MimeType.JPEG))
                    .showSingleMediaType(true)
                    .countable(true)
                    .maxSelectable(count)
                    .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                    .gridExpectedSize(mActivity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.8f)
                    .imageEngine(new PicassoEngine())
                    .forResult(STORAGE_CODE);
        }

    }

    /**
     * Adds tile i to row ll. Positions below mUris.size() show that image and a close button, and
     * the next position becomes the add tile. The position is saved as the tag used for removal.
     */
    private void updateImgAddeed(LinearLayout ll, List<Uri> mUris, final View childView, int i) {
        childView.setTag(Integer.valueOf(i));
        ll.addView(childView);
        // Four tiles share the screen width less 45dp. With a 1080 px screen and 135 px for 45dp,
        // each side is 236 px.
        int w = Utils.getScreenWidth() - DisplayUtil.dip2px(mActivity, 45);
        // Works only because addView above gave the parentless tile LinearLayout params, which
        // carry margins.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
        int width = w / 4;
        lp.width = width;
        lp.height = width;
        lp.leftMargin = DisplayUtil.dip2px(mActivity, 5);
        final ImageView iv_added_img = childView.findViewById(R.id.iv_added_img);
        final ImageView iv_close = childView.findViewById(R.id.iv_close);

        final ImageView iv_added = childView.findViewById(R.id.iv_added);
        iv_added.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImgChoice(8 - mUris.size());
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unboxing to int selects remove(int), so the Uri at the tile's position is
                // dropped before the grid is rebuilt.
                int index = (int) childView.getTag();
                mUris.remove(index);
                showContainImgView(mUris);
                Logger.e("index:" + index);
            }
        });

        if (i < mUris.size()) {
            Picasso.with(mActivity).load(mUris.get(i)).resize(width, width).centerCrop().into(iv_added_img);
            iv_close.setVisibility(View.VISIBLE);
            iv_added.setVisibility(View.GONE);
            iv_added_img.setVisibility(View.VISIBLE);

        } else {
            Picasso.with(mActivity).load(R.drawable.icon_addpic).resize(width, width).centerCrop().into(iv_added);
            iv_close.setVisibility(View.GONE);
            iv_added_img.setVisibility(View.GONE);
            iv_added.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Appends the given Uris to mUris, then rebuilds the grid from the argument list. Fewer than 4
     * give one row of images plus the add tile. From 4 to 8 give two rows of four, with the add
     * tile only below 8. For 6 images, tiles 0-3 fill row one and tiles 4-6, two images and the
     * add tile, fill row two. Exceptions are printed and swallowed.
     */
    private void showContainImgView(List<Uri> mUris) {
        try {
            this.mUris.addAll(mUris);
            ll_forum_img_container.removeAllViews();

            if (mUris.size() < 4) {
                for (int i = 0; i < mUris.size() + 1; i++) {
                    View childView = View.inflate(mActivity, R.layout.forum_added_img, null);
                    ll_forum_img_container.setOrientation(LinearLayout.HORIZONTAL);
                    updateImgAddeed(ll_forum_img_container, mUris, childView, i);
                }
            } else if (mUris.size() <= 8) {
                LinearLayout ll1 = new LinearLayout(mActivity);
                LinearLayout ll2 = new LinearLayout(mActivity);
                ll1.setOrientation(LinearLayout.HORIZONTAL);
                ll2.setOrientation(LinearLayout.HORIZONTAL);
                ll_forum_img_container.addView(ll1);
                ll_forum_img_container.addView(ll2);
                ll_forum_img_container.setOrientation(LinearLayout.VERTICAL);
                // Read after addView, which supplies the params. The 10dp top margin separates the
                // two rows.
                ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) ll2.getLayoutParams();
                lp2.topMargin = DisplayUtil.dip2px(mActivity, 10);
                int imgCount = mUris.size();
                if (imgCount < 8) {
                    imgCount += 1;
                }
                for (int i = 0; i < imgCount; i++) {
                    View childView = View.inflate(mActivity, R.layout.forum_added_img, null);
                    if (i < 4) {
                        updateImgAddeed(ll1, mUris, childView, i);
                    } else {
                        updateImgAddeed(ll2, mUris, childView, i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
