/*
 * Binds the views of the forum thread detail header into WebViewHolder: the web content view, the
 * reply filter and sort controls, the vote area, the title and author fields, the reply list and
 * the app bar. Four of these views also get click listeners that forward to the holder's onClick.
 * The class keeps those four views so that unbind can detach their listeners after nulling the
 * holder's fields. Unbind may run once per instance.
 */
package com.fenlalio.news.forum.model.adapter;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlalio.news.R;
import com.fenlalio.news.forum.view.MySimpleRecyclerView;
import com.fenlalio.news.jsbridge.BridgeWebView;

public class WebViewHolder_ViewBinding implements Unbinder {
  private WebViewHolder target;

  /**
   * Kept so unbind can remove the listeners set on these views, because the holder's typed fields
   * are already nulled by the time the listeners are detached.
   */
  private View replyAllClickView;
  private View replyAuthorClickView;
  private View replySortClickView;
  private View voteButtonClickView;

  /**
   * target is final because each anonymous listener captures it and calls its onClick.
   */
  public WebViewHolder_ViewBinding(final WebViewHolder target, View source) {
    this.target = target;

    target.sw_forum_content = Utils.findRequiredViewAsType(source, R.id.sw_forum_content, "field 'sw_forum_content'", BridgeWebView.class);
    target.rl_forum_reply = Utils.findRequiredViewAsType(source, R.id.rl_forum_reply, "field 'rl_forum_reply'", RelativeLayout.class);
    View view;
    // Clickable views are first looked up as plain Views, with a description naming both the field
    // and the method for the error raised when the id is missing. They are then cast to the
    // field's type, which fails if the view is of another class.
    view = Utils.findRequiredView(source, R.id.tv_forum_reply_all, "field 'tv_forum_reply_all' and method 'onClick'");
    target.tv_forum_reply_all = Utils.castView(view, R.id.tv_forum_reply_all, "field 'tv_forum_reply_all'", TextView.class);
    replyAllClickView = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forum_reply_author, "field 'tv_forum_reply_author' and method 'onClick'");
    target.tv_forum_reply_author = Utils.castView(view, R.id.tv_forum_reply_author, "field 'tv_forum_reply_author'", TextView.class);
    replyAuthorClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forum_reply_sort, "field 'tv_forum_reply_sort' and method 'onClick'");
    target.tv_forum_reply_sort = Utils.castView(view, R.id.tv_forum_reply_sort, "field 'tv_forum_reply_sort'", TextView.class);
    replySortClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_forum_vote_container = Utils.findRequiredViewAsType(source, R.id.ll_forum_vote_container, "field 'll_forum_vote_container'", LinearLayout.class);
    target.ll_forum_vote_result = Utils.findRequiredViewAsType(source, R.id.ll_forum_vote_result, "field 'll_forum_vote_result'", LinearLayout.class);
    target.ll_forum_vote_checkbox = Utils.findRequiredViewAsType(source, R.id.ll_forum_vote_checkbox, "field 'll_forum_vote_checkbox'", LinearLayout.class);
    target.rg_forum_vote = Utils.findRequiredViewAsType(source, R.id.rg_forum_vote, "field 'rg_forum_vote'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.bt_forum_vote, "field 'bt_forum_vote' and method 'onClick'");
    target.bt_forum_vote = Utils.castView(view, R.id.bt_forum_vote, "field 'bt_forum_vote'", Button.class);
    voteButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_forum_vote_tip = Utils.findRequiredViewAsType(source, R.id.tv_forum_vote_tip, "field 'tv_forum_vote_tip'", TextView.class);
    target.tv_forum_detail_title = Utils.findRequiredViewAsType(source, R.id.tv_forum_detail_title, "field 'tv_forum_detail_title'", TextView.class);
    target.tv_forum_author = Utils.findRequiredViewAsType(source, R.id.tv_forum_author, "field 'tv_forum_author'", TextView.class);
    target.tv_forum_vote_ing = Utils.findRequiredViewAsType(source, R.id.tv_forum_vote_ing, "field 'tv_forum_vote_ing'", TextView.class);
    target.tv_forum_dateline = Utils.findRequiredViewAsType(source, R.id.tv_forum_dateline, "field 'tv_forum_dateline'", TextView.class);
    target.tv_forum_vote_num = Utils.findRequiredViewAsType(source, R.id.tv_forum_vote_num, "field 'tv_forum_vote_num'", TextView.class);
    target.ll_forum_vote_num = Utils.findRequiredViewAsType(source, R.id.ll_forum_vote_num, "field 'll_forum_vote_num'", LinearLayout.class);
    target.iv_user_head = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'iv_user_head'", ImageView.class);
    target.iv_author_grade = Utils.findRequiredViewAsType(source, R.id.iv_author_grade, "field 'iv_author_grade'", ImageView.class);
    // The reply list is bound as the custom MySimpleRecyclerView type, so the layout must use that
    // class for this id.
    target.xr_forum_reply = Utils.findRequiredViewAsType(source, R.id.xr_forum_reply, "field 'xr_forum_reply'", MySimpleRecyclerView.class);
    target.appbar_layout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbar_layout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    WebViewHolder target = this.target;
    // A second unbind finds target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sw_forum_content = null;
    target.rl_forum_reply = null;
    target.tv_forum_reply_all = null;
    target.tv_forum_reply_author = null;
    target.tv_forum_reply_sort = null;
    target.ll_forum_vote_container = null;
    target.ll_forum_vote_result = null;
    target.ll_forum_vote_checkbox = null;
    target.rg_forum_vote = null;
    target.bt_forum_vote = null;
    target.tv_forum_vote_tip = null;
    target.tv_forum_detail_title = null;
    target.tv_forum_author = null;
    target.tv_forum_vote_ing = null;
    target.tv_forum_dateline = null;
    target.tv_forum_vote_num = null;
    target.ll_forum_vote_num = null;
    target.iv_user_head = null;
    target.iv_author_grade = null;
    target.xr_forum_reply = null;
    target.appbar_layout = null;

    // Detaching the listeners breaks the path from these views back to the holder through the
    // captured target.
    replyAllClickView.setOnClickListener(null);
    replyAllClickView = null;
    replyAuthorClickView.setOnClickListener(null);
    replyAuthorClickView = null;
    replySortClickView.setOnClickListener(null);
    replySortClickView = null;
    voteButtonClickView.setOnClickListener(null);
    voteButtonClickView = null;
  }
}
