/*
 * Binds the reply dialog's views to its fields and sends clicks on five of them to the dialog's
 * onClick, and unbind undoes both. The constructor looks up each view by id under a root view and
 * assigns it to the matching field on the dialog. For each clickable view it also keeps the view
 * in a private field, so unbind can detach that view's listener later. Construction must finish
 * before unbind, and unbind may run only once, because a second call throws.
 */
package com.fenlalio.news.forum.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlalio.news.R;

public class ForumReplyDialog_ViewBinding implements Unbinder {
    /**
     * The dialog being bound; unbind sets it to null, which is how a repeated unbind is detected.
     */
    private ForumReplyDialog target;

    /**
     * These five are kept only so unbind can remove the click listeners, because the dialog's own
     * fields are nulled before that step.
     */
    private View ivForumReplyClickView;
    private View tvForumReplySendClickView;
    private View tvForumReplyCancelClickView;
    private View tvForumReplyCancelTopClickView;
    private View tvForumReplySendTopClickView;

    public ForumReplyDialog_ViewBinding(ForumReplyDialog target) {
        // Searches under the dialog window's decor view, so the dialog's content must already be
        // set or the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    public ForumReplyDialog_ViewBinding(final ForumReplyDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if no view with that id exists under source, and castView
        // throws if the view has the wrong type; the quoted string names the field in that error
        // message.
        target.et_forum_reply = Utils.findRequiredViewAsType(source, R.id.et_forum_reply, "field 'et_forum_reply'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_forum_reply, "field 'iv_forum_reply' and method 'onClick'");
        target.iv_forum_reply = Utils.castView(view, R.id.iv_forum_reply, "field 'iv_forum_reply'", ImageView.class);
        ivForumReplyClickView = view;
        // The debouncing listener ignores clicks that arrive right after an accepted one, so a
        // fast double tap reaches onClick once; all five clickable views share one onClick, which
        // must tell them apart by the id of v.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forum_reply_send, "field 'tv_forum_reply_send' and method 'onClick'");
        target.tv_forum_reply_send = Utils.castView(view, R.id.tv_forum_reply_send, "field 'tv_forum_reply_send'", TextView.class);
        tvForumReplySendClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forum_reply_cancel, "field 'tv_forum_reply_cancel' and method 'onClick'");
        target.tv_forum_reply_cancel = Utils.castView(view, R.id.tv_forum_reply_cancel, "field 'tv_forum_reply_cancel'", TextView.class);
        tvForumReplyCancelClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forum_reply_cancel_top, "field 'tv_forum_reply_cancel_top' and method 'onClick'");
        target.tv_forum_reply_cancel_top = Utils.castView(view, R.id.tv_forum_reply_cancel_top, "field 'tv_forum_reply_cancel_top'", TextView.class);
        tvForumReplyCancelTopClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forum_reply_send_top, "field 'tv_forum_reply_send_top' and method 'onClick'");
        target.tv_forum_reply_send_top = Utils.castView(view, R.id.tv_forum_reply_send_top, "field 'tv_forum_reply_send_top'", TextView.class);
        tvForumReplySendTopClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These views get no click handling, so unbind only clears their fields.
        target.tv_forum_reply_tip = Utils.findRequiredViewAsType(source, R.id.tv_forum_reply_tip, "field 'tv_forum_reply_tip'", TextView.class);
        target.rl_reply_title = Utils.findRequiredViewAsType(source, R.id.rl_reply_title, "field 'rl_reply_title'", RelativeLayout.class);
        target.rl_forum_reply = Utils.findRequiredViewAsType(source, R.id.rl_forum_reply, "field 'rl_forum_reply'", RelativeLayout.class);
        target.ll_forum_img_container = Utils.findRequiredViewAsType(source, R.id.ll_forum_img_container, "field 'll_forum_img_container'", LinearLayout.class);
        target.ll_forum_dialog_root = Utils.findRequiredViewAsType(source, R.id.ll_forum_dialog_root, "field 'll_forum_dialog_root'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ForumReplyDialog target = this.target;
        // Clearing target first makes a second unbind fail here, before it can reach the click
        // views that were already set to null below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_forum_reply = null;
        target.iv_forum_reply = null;
        target.tv_forum_reply_send = null;
        target.tv_forum_reply_cancel = null;
        target.tv_forum_reply_cancel_top = null;
        target.tv_forum_reply_send_top = null;
        target.tv_forum_reply_tip = null;
        target.rl_reply_title = null;
        target.rl_forum_reply = null;
        target.ll_forum_img_container = null;
        target.ll_forum_dialog_root = null;

        // Removing each listener drops the anonymous listener object, which holds the dialog
        // through the captured target.
        ivForumReplyClickView.setOnClickListener(null);
        ivForumReplyClickView = null;
        tvForumReplySendClickView.setOnClickListener(null);
        tvForumReplySendClickView = null;
        tvForumReplyCancelClickView.setOnClickListener(null);
        tvForumReplyCancelClickView = null;
        tvForumReplyCancelTopClickView.setOnClickListener(null);
        tvForumReplyCancelTopClickView = null;
        tvForumReplySendTopClickView.setOnClickListener(null);
        tvForumReplySendTopClickView = null;
    }
}
