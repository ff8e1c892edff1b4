/*
 * Binds ForumImgReplyDialog's view fields to the views of its layout and sends clicks on five of
 * them to the dialog's onClick. The one-argument constructor searches the dialog's window decor
 * view, and the two-argument constructor does the work. Each lookup throws, quoting the field
 * description, if the id is missing or the view has another type. The five clickable views are
 * also kept here, so unbind can detach their listeners after clearing the dialog's fields.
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

public class ForumImgReplyDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. It becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private ForumImgReplyDialog target;

  private View ivForumReplyClickView;
  private View tvForumReplySendClickView;
  private View tvForumReplyCancelClickView;
  private View tvForumReplyCancelTopClickView;
  private View tvForumReplySendTopClickView;

  public ForumImgReplyDialog_ViewBinding(ForumImgReplyDialog target) {
    // Needs setContentView to have run first, as the dialog's constructor does before
    // ButterKnife.bind, so the ids exist under the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ForumImgReplyDialog_ViewBinding(final ForumImgReplyDialog target, View source) {
    this.target = target;

    target.et_forum_reply = Utils.findRequiredViewAsType(source, R.id.et_forum_reply, "field 'et_forum_reply'", EditText.class);
    View view;
    // Clickable views are fetched untyped and then cast, so the same View can be both stored for
    // unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.iv_forum_reply, "field 'iv_forum_reply' and method 'onClick'");
    target.iv_forum_reply = Utils.castView(view, R.id.iv_forum_reply, "field 'iv_forum_reply'", ImageView.class);
    ivForumReplyClickView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forum_reply_send, "field 'tv_forum_reply_send' and method 'onClick'");
    target.tv_forum_reply_send = Utils.castView(view, R.id.tv_forum_reply_send, "field 'tv_forum_reply_send'", TextView.class);
    tvForumReplySendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forum_reply_cancel, "field 'tv_forum_reply_cancel' and method 'onClick'");
    target.tv_forum_reply_cancel = Utils.castView(view, R.id.tv_forum_reply_cancel, "field 'tv_forum_reply_cancel'", TextView.class);
    tvForumReplyCancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forum_reply_cancel_top, "field 'tv_forum_reply_cancel_top' and method 'onClick'");
    target.tv_forum_reply_cancel_top = Utils.castView(view, R.id.tv_forum_reply_cancel_top, "field 'tv_forum_reply_cancel_top'", TextView.class);
    tvForumReplyCancelTopClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forum_reply_send_top, "field 'tv_forum_reply_send_top' and method 'onClick'");
    target.tv_forum_reply_send_top = Utils.castView(view, R.id.tv_forum_reply_send_top, "field 'tv_forum_reply_send_top'", TextView.class);
    tvForumReplySendTopClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are only looked up and cast.
    target.tv_forum_reply_tip = Utils.findRequiredViewAsType(source, R.id.tv_forum_reply_tip, "field 'tv_forum_reply_tip'", TextView.class);
    target.rl_reply_title = Utils.findRequiredViewAsType(source, R.id.rl_reply_title, "field 'rl_reply_title'", RelativeLayout.class);
    target.rl_forum_reply = Utils.findRequiredViewAsType(source, R.id.rl_forum_reply, "field 'rl_forum_reply'", RelativeLayout.class);
    target.ll_forum_img_container = Utils.findRequiredViewAsType(source, R.id.ll_forum_img_container, "field 'll_forum_img_container'", LinearLayout.class);
    target.ll_forum_dialog_root = Utils.findRequiredViewAsType(source, R.id.ll_forum_dialog_root, "field 'll_forum_dialog_root'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ForumImgReplyDialog target = this.target;
    // Clearing target first makes unbind work once; a second call throws.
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

    // Listeners are detached through the stored views, because the dialog's own fields were nulled
    // above.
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
