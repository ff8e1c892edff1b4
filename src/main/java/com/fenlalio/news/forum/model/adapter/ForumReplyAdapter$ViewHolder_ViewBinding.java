/*
 * Binds the ten views of a forum reply row into the fields of ForumReplyAdapter.ViewHolder when
 * constructed, and clears them again on unbind. The constructor and unbind share the held target
 * reference, and unbind may run only once per instance.
 */
package com.fenlalio.news.forum.model.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlalio.news.R;

public class ForumReplyAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled. Unbind sets this to null, which marks the bindings as
   * cleared.
   */
  private ForumReplyAdapter.ViewHolder target;

  /**
   * Each lookup searches the row's view tree by id and fails with the quoted field name if the
   * view is absent or of another type, so a layout lacking any of these ids cannot be bound.
   */
  public ForumReplyAdapter$ViewHolder_ViewBinding(ForumReplyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_user_head = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'iv_user_head'", ImageView.class);
    target.iv_forum_reply = Utils.findRequiredViewAsType(source, R.id.iv_forum_reply, "field 'iv_forum_reply'", ImageView.class);
    target.iv_author_grade = Utils.findRequiredViewAsType(source, R.id.iv_author_grade, "field 'iv_author_grade'", ImageView.class);
    target.iv_forum_reply_content = Utils.findRequiredViewAsType(source, R.id.iv_forum_reply_content, "field 'iv_forum_reply_content'", ImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tv_author'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_reply_floor = Utils.findRequiredViewAsType(source, R.id.tv_reply_floor, "field 'tv_reply_floor'", TextView.class);
    target.tv_forum_reply_other = Utils.findRequiredViewAsType(source, R.id.tv_forum_reply_other, "field 'tv_forum_reply_other'", TextView.class);
    target.ll_forum_reply_container = Utils.findRequiredViewAsType(source, R.id.ll_forum_reply_container, "field 'll_forum_reply_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ForumReplyAdapter.ViewHolder target = this.target;
    // A second call finds the target already nulled and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the holder outlive its views without keeping them
    // reachable.
    target.iv_user_head = null;
    target.iv_forum_reply = null;
    target.iv_author_grade = null;
    target.iv_forum_reply_content = null;
    target.tv_username = null;
    target.tv_author = null;
    target.tv_time = null;
    target.tv_reply_floor = null;
    target.tv_forum_reply_other = null;
    target.ll_forum_reply_container = null;
  }
}
