/*
 * Binds the fragment's list and empty-view fields to views found by id in the inflated layout, and
 * clears them again in unbind.
 */
package com.fenlalio.news.forum.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlalio.news.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ForumContentFragment_ViewBinding implements Unbinder {
  private ForumContentFragment target;

  @UiThread
  public ForumContentFragment_ViewBinding(ForumContentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.pl_forum_content, "field 'listView'", PullToRefreshListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.lin_null, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumContentFragment target = this.target;
    // The target is nulled below, so calling unbind a second time throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.emptyView = null;
  }
}
