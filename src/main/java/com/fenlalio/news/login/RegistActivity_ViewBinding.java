/*
 * Finds the activity's WebView and title TextView by id and assigns them into its fields, and
 * sends clicks on the top-left button to onClick. The findRequired calls throw if a view is
 * missing or has the wrong type, and the message names the field. unbind undoes all of this, and
 * it may run only once.
 */
package com.fenlalio.news.login;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlalio.news.R;

public class RegistActivity_ViewBinding implements Unbinder {
  private RegistActivity target;

  private View topLeftBtnView;

  public RegistActivity_ViewBinding(RegistActivity target) {
    // Searches from the decor view, so the lookup covers the whole layout set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public RegistActivity_ViewBinding(final RegistActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.wb_regist, "field 'webView'", WebView.class);
    target.top_text = Utils.findRequiredViewAsType(source, R.id.top_text, "field 'top_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_left_btn, "method 'onClick'");
    topLeftBtnView = view;
    // The debouncing listener drops a click that arrives too soon after a previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    RegistActivity target = this.target;
    // A second unbind throws instead of running again; target is cleared first, so every later
    // call throws too.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.top_text = null;

    topLeftBtnView.setOnClickListener(null);
    topLeftBtnView = null;
  }
}
