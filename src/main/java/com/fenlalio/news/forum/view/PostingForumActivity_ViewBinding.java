/*
 * Connects the activity's view fields to the views with the matching ids and sends clicks on the
 * post, add-picture and back views to the activity's onClick. A required view that is missing
 * throws, with the field or method named in the message. unbind nulls those fields and detaches
 * the three listeners.
 */
package com.fenlalio.news.forum.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlalio.news.R;

public class PostingForumActivity_ViewBinding implements Unbinder {
  private PostingForumActivity target;

  private View tvPostingView;

  private View ivPostingAddView;

  private View ivBackView;

  public PostingForumActivity_ViewBinding(PostingForumActivity target) {
    // Searches the whole window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public PostingForumActivity_ViewBinding(final PostingForumActivity target, View source) {
    this.target = target;

    View view;
    // The large-title field is bound to the tv_title id, not to an id of its own name.
    target.tv_title_large = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title_large'", TextView.class);
    target.tv_text_num = Utils.findRequiredViewAsType(source, R.id.tv_text_num, "field 'tv_text_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_posting, "field 'tv_posting' and method 'onClick'");
    target.tv_posting = Utils.castView(view, R.id.tv_posting, "field 'tv_posting'", TextView.class);
    tvPostingView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ll_posting_title = Utils.findRequiredViewAsType(source, R.id.ll_posting_title, "field 'll_posting_title'", LinearLayout.class);
    target.et_posting_title = Utils.findRequiredViewAsType(source, R.id.et_posting_title, "field 'et_posting_title'", EditText.class);
    target.et_posting_text = Utils.findRequiredViewAsType(source, R.id.et_posting_text, "field 'et_posting_text'", EditText.class);
    target.ll_forum_img_container = Utils.findRequiredViewAsType(source, R.id.ll_forum_img_container, "field 'll_forum_img_container'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_posting_add, "field 'iv_posting_add' and method 'onClick'");
    target.iv_posting_add = Utils.castView(view, R.id.iv_posting_add, "field 'iv_posting_add'", ImageView.class);
    ivPostingAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The back view gets a listener only and is not stored in any activity field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PostingForumActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_large = null;
    target.tv_text_num = null;
    target.tv_posting = null;
    target.ll_posting_title = null;
    target.et_posting_title = null;
    target.et_posting_text = null;
    target.ll_forum_img_container = null;
    target.iv_posting_add = null;

    // Removing the listeners stops the views from keeping references back to the activity.
    tvPostingView.setOnClickListener(null);
    tvPostingView = null;
    ivPostingAddView.setOnClickListener(null);
    ivPostingAddView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
