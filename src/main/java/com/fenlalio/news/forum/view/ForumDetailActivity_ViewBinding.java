/*
 * Wires ForumDetailActivity's views to its fields and sends clicks on eight of those views to the
 * activity's single onClick method, in the Unbinder form that ButterKnife uses. The constructor
 * finds each view by id under a root view and casts it when the activity holds a field for it. It
 * gives each clickable view a DebouncingOnClickListener and keeps that view in a field of its own.
 * unbind later uses these fields to detach the listeners and to null the activity's fields, and it
 * may run only once per binding.
 */
package com.fenlalio.news.forum.view;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlalio.news.R;

public class ForumDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value is how unbind tells that the
     * bindings were already released.
     */
    private ForumDetailActivity target;

    /**
     * These fields hold only the views that got a click listener, so unbind can remove each
     * listener; they stay non-null from construction until unbind.
     */
    private View view2131296803;
    private View view2131296804;
    private View view2131296913;
    private View view2131297341;
    private View view2131297038;
    private View view2131297206;
    private View view2131297204;
    private View view2131297199;

    public ForumDetailActivity_ViewBinding(ForumDetailActivity target) {
        // Searches the whole window from the decor view, so the activity's content view must
        // already be set; a required id missing from it makes the lookup throw.
        this(target, target.getWindow().getDecorView());
    }

    public ForumDetailActivity_ViewBinding(final ForumDetailActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used in the exception message if the id is missing or castView
        // finds the wrong widget type.
        view = Utils.findRequiredView(source, R.id.iv_top_left, "field 'iv_top_left' and method 'onClick'");
        target.iv_top_left = Utils.castView(view, R.id.iv_top_left, "field 'iv_top_left'", ImageView.class);
        view2131296803 = view;
        // The debouncing listener drops a click that comes while an earlier click is still being
        // debounced, so a fast double tap reaches onClick once; p0 is the clicked view, which
        // onClick tells apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_top_right, "field 'iv_top_right' and method 'onClick'");
        target.iv_top_right = Utils.castView(view, R.id.iv_top_right, "field 'iv_top_right'", ImageView.class);
        view2131296804 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These views get no listener, so only the activity field is set and no separate reference
        // is kept for unbind.
        target.img_loading = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'img_loading'", ImageView.class);
        target.lin_loading = Utils.findRequiredViewAsType(source, R.id.lin_loading, "field 'lin_loading'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.lin_null, "field 'lin_null' and method 'onClick'");
        target.lin_null = Utils.castView(view, R.id.lin_null, "field 'lin_null'", LinearLayout.class);
        view2131296913 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.txtcomment = Utils.findRequiredViewAsType(source, R.id.txtcomment, "field 'txtcomment'", Button.class);
        target.txtzannum = Utils.findRequiredViewAsType(source, R.id.txtzannum, "field 'txtzannum'", Button.class);
        target.imgzan = Utils.findRequiredViewAsType(source, R.id.imgzan, "field 'imgzan'", ImageView.class);
        target.xr_forum_reply = Utils.findRequiredViewAsType(source, R.id.xr_forum_reply, "field 'xr_forum_reply'", MySimpleRecyclerView.class);
        target.appbar_layout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbar_layout'", AppBarLayout.class);
        view = Utils.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title' and method 'onClick'");
        target.toolbar_title = Utils.castView(view, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        view2131297341 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // lleditcomment, rlzan, rlshare and rlcomment have no activity field; they are bound only
        // to forward clicks, and only this binding's own fields keep a reference to them.
        view = Utils.findRequiredView(source, R.id.lleditcomment, "method 'onClick'");
        view2131297038 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlzan, "method 'onClick'");
        view2131297206 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlshare, "method 'onClick'");
        view2131297204 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlcomment, "method 'onClick'");
        view2131297199 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ForumDetailActivity target = this.target;
        // A second unbind, or unbind after a failed clear, throws here before it touches any
        // field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the activity fields are nulled, so the guard above holds
        // even if a later step throws.
        this.target = null;

        target.iv_top_left = null;
        target.iv_top_right = null;
        target.img_loading = null;
        target.lin_loading = null;
        target.lin_null = null;
        target.txtcomment = null;
        target.txtzannum = null;
        target.imgzan = null;
        target.xr_forum_reply = null;
        target.appbar_layout = null;
        target.toolbar_title = null;

        // Removing each listener stops the views from holding the anonymous listeners, which refer
        // to the activity through target.
        view2131296803.setOnClickListener(null);
        view2131296803 = null;
        view2131296804.setOnClickListener(null);
        view2131296804 = null;
        view2131296913.setOnClickListener(null);
        view2131296913 = null;
        view2131297341.setOnClickListener(null);
        view2131297341 = null;
        view2131297038.setOnClickListener(null);
        view2131297038 = null;
        view2131297206.setOnClickListener(null);
        view2131297206 = null;
        view2131297204.setOnClickListener(null);
        view2131297204 = null;
        view2131297199.setOnClickListener(null);
        view2131297199 = null;
    }
}
