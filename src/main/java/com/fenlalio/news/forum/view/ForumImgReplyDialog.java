/*
 * Presents a full-screen, bottom-gravity reply dialog for ForumDetailActivity, with a text box
 * limited to 300 characters and a grid of up to eight chosen images. Each accepted edit is copied
 * into the activity's lastForumReplyContent, and show(String) reloads it, so a draft outlives
 * dismiss. The image button and the add tile call showImgChoice. That method either requests
 * storage permission or opens the Matisse picker, whose result goes to the activity.
 * showContainImgView takes a Uri list, holds it as mUris and rebuilds the grid from it. Send goes
 * to the activity's postForumReply, and cancel or dismiss clears mUris.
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

public class ForumImgReplyDialog extends Dialog  {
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


    /**
     * Set only when showImgChoice finds storage permission missing. It keeps the limit that call
     * asked for, because that call returns without opening the picker.
     */
    public int count;

    private WindowManager.LayoutParams layoutParams;
    private ForumDetailActivity mActivity;
    private Window window;
    /**
     * Request code given to Matisse.forResult, so the picked images come back to the activity
     * under 1003.
     */
    private int STORAGE_CODE = 1003;
    /**
     * Uris behind the grid. showContainImgView replaces this with the caller's list by reference,
     * and each tile's tag is a position in it.
     */
    private List<Uri> mUris = new ArrayList<>();

    public ForumImgReplyDialog(Context context) {
        super(context, R.style.CKBaseDialogTheme_AlertMenuDialog);
        mActivity = (ForumDetailActivity) context;
        setContentView(R.layout.dialog_forum_img_reply);
        // Must follow setContentView, because the @BindView fields and the @OnClick handler are
        // looked up in the inflated layout.
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        layoutParams = window.getAttributes();
        // The window is sized to the whole screen and the root to MATCH_PARENT, so the dialog
        // fills the screen even with bottom gravity.
        layoutParams.width = Utils.getScreenWidth();
        layoutParams.height = Utils.getScreenHeight();
        ll_forum_dialog_root.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        et_forum_reply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                forumReplyBefore = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Over the limit, the whole edit is undone rather than trimmed. Pasting 20
                // characters into 290 gives 310, so a toast shows and the 290-character text
                // returns with the cursor at its end. That setText call re-enters this watcher
                // with the restored text.
                if(charSequence.length()>300){
                    Toast.makeText(mActivity,"最多输入300个字符",Toast.LENGTH_SHORT).show();
                    et_forum_reply.setText(forumReplyBefore);
                    et_forum_reply.setSelection(et_forum_reply.getText().toString().length());
                }else {
                    // The draft is saved to the activity on every accepted change, not only on
                    // send or dismiss.
                    mActivity.lastForumReplyContent = et_forum_reply.getText().toString();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private String forumReplyBefore;

    /**
     * Sets the hint, naming authorName unless it is empty, and refills the box from the activity's
     * draft or empties it. Only then does it show the dialog, so text from an earlier opening is
     * replaced.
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
        // Clears the list after closing. showContainImgView keeps the caller's list itself, so the
        // caller's list is emptied too. The tiles already in the grid stay in place.
        super.dismiss();
        if(mUris!=null)
            mUris.clear();
    }



    /**
     * The image button always asks for up to 8 images, whatever the grid already holds. The add
     * tile asks only for the free slots.
     */
    @OnClick({R.id.iv_forum_reply, R.id.tv_forum_reply_send, R.id.tv_forum_reply_cancel,R.id.tv_forum_reply_cancel_top,R.id.tv_forum_reply_send_top})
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
     * With storage permission, opens Matisse for PNG and JPEG only, with numbered selection of at
     * most count images, portrait orientation and Picasso thumbnails at 0.8 scale. Without
     * permission, it only stores count and requests the permission.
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
     * Adds one tile to row ll and sets it up by position i. A position below mUris.size() shows
     * that image with a close button, and the position equal to the size becomes the add tile.
     */
    private void updateImgAddeed(LinearLayout ll, List<Uri> mUris, final View childView, int i) {
        childView.setTag(Integer.valueOf(i));
        ll.addView(childView);
        // The tile side is a quarter of the screen width less 45dp. With a 1080 px screen and 135
        // px for 45dp, that is (1080 - 135) / 4 = 236 px.
        int w = Utils.getScreenWidth() - DisplayUtil.dip2px(mActivity, 45);
        // The tile was inflated with no parent, so it gets layout params only from the addView
        // above. Those LinearLayout params extend MarginLayoutParams, which makes this cast and
        // the margin work.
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
                // With 3 images held, the picker allows 5.
                showImgChoice(8 - mUris.size());
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag unboxes to a primitive int, so remove(int) drops the Uri at that
                // position rather than matching by value. The full rebuild then re-tags every
                // tile, keeping tags in step with list positions.
                int index = (int) childView.getTag();
                mUris.remove(index);
                showContainImgView(mUris);
                Logger.e("index:" +index);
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
     * Holds the given list and rebuilds the grid from scratch. Under 4 images, one horizontal row
     * holds the images plus the add tile. From 4 to 8, there are two rows of four, with the add
     * tile only while fewer than 8. Example: 5 images give 6 tiles, with positions 0-3 in row one
     * and image 4 plus the add tile in row two. More than 8 leaves the container empty. Exceptions
     * are printed and swallowed.
     */
    public void showContainImgView(List<Uri> mUris) {
        try {
            this.mUris = mUris;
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
                // ll2 must be added before its params are read, since addView supplies the
                // LinearLayout params whose 10dp top margin spaces the rows.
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
