/*
 * Wires ForumFragment's content container and four tab labels to its fields, and sends clicks on
 * the tabs and on the posting button to the fragment's onClick. The constructor stores each
 * clickable view in a field of its own. unbind later detaches their listeners and nulls the
 * fragment's fields, and it throws if it runs twice.
 */
package com.fenlalio.news.forum.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlalio.news.R;

public class ForumFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a repeated call.
   */
  private ForumFragment target;

  /**
   * Clickable views kept only so unbind can remove their listeners.
   */
  private View view2131297377;
  private View view2131297383;
  private View view2131297382;
  private View view2131297381;
  private View view2131297035;

  /**
   * source is the inflated fragment view handed to ButterKnife.bind, which locates this class by
   * name; each id must exist under it or the lookup throws.
   */
  public ForumFragment_ViewBinding(final ForumFragment target, View source) {
    this.target = target;

    View view;
    // The container needs no click handling, so only the field is set.
    target.forumContent = Utils.findRequiredViewAsType(source, R.id.fl_forum_content, "field 'forumContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_forum_all, "field 'tvTabForumAll' and method 'onClick'");
    target.tvTabForumAll = Utils.castView(view, R.id.tv_forum_all, "field 'tvTabForumAll'", TextView.class);
    view2131297377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forum_new, "field 'tvTabForumNew' and method 'onClick'");
    target.tvTabForumNew = Utils.castView(view, R.id.tv_forum_new, "field 'tvTabForumNew'", TextView.class);
    view2131297383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forum_hot, "field 'tvTabForumHot' and method 'onClick'");
    target.tvTabForumHot = Utils.castView(view, R.id.tv_forum_hot, "field 'tvTabForumHot'", TextView.class);
    view2131297382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forum_essence, "field 'tvTabForumEssence' and method 'onClick'");
    target.tvTabForumEssence = Utils.castView(view, R.id.tv_forum_essence, "field 'tvTabForumEssence'", TextView.class);
    view2131297381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_posting has no field in ForumFragment; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.ll_posting, "method 'onClick'");
    view2131297035 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForumFragment target = this.target;
    // Clearing target first makes any later unbind fail here instead of dereferencing nulled
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forumContent = null;
    target.tvTabForumAll = null;
    target.tvTabForumNew = null;
    target.tvTabForumHot = null;
    target.tvTabForumEssence = null;

    // Detaching the listeners drops their reference to the fragment through target.
    view2131297377.setOnClickListener(null);
    view2131297377 = null;
    view2131297383.setOnClickListener(null);
    view2131297383 = null;
    view2131297382.setOnClickListener(null);
    view2131297382 = null;
    view2131297381.setOnClickListener(null);
    view2131297381 = null;
    view2131297035.setOnClickListener(null);
    view2131297035 = null;
  }
}
