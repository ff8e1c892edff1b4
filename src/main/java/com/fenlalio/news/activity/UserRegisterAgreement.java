/*
 * Shows the user agreement in a WebView, or the privacy page when the launching intent sets
 * isPrivacy to true, with JavaScript and zoom enabled. A top bar's back button closes the screen,
 * and a WebChromeClient subclass drives the progress bar, hiding it at full load.
 */
package com.fenlalio.news.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlalio.news.R;

public class UserRegisterAgreement extends Activity {
  private TextView top_text;
  private ImageView top_left_btn;
  private TextView top_right_btn;
  private WebView wbvv;
  private ProgressBar pb;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_userregister_agreement);
    initView();
  }
  
  private void initView() {
    wbvv = (WebView) findViewById(R.id.wbvv);
    // isPrivacy defaults to false, so an intent without the extra opens the agreement page.
    if(getIntent().getBooleanExtra("isPrivacy", false)) {
      wbvv.loadUrl("https://www.news-portal.example/m/conceal.html");
    } else {
      wbvv.loadUrl("https://www.news-portal.example/m/agreement.html");
    }
    // pb is assigned before the chrome client is attached, since the client's progress callback
    // writes to it.
    pb = (ProgressBar) findViewById(R.id.wb_pro);
    pb.setMax(100);
    wbvv.getSettings().setJavaScriptEnabled(true);
    wbvv.getSettings().setSupportZoom(true);
    wbvv.getSettings().setBuiltInZoomControls(true);
    wbvv.setWebChromeClient(new WebViewClient());
  
    /*-----------导航栏加载-------------*/
    top_text = (TextView) findViewById(R.id.top_text);
    top_text.setVisibility(View.VISIBLE);
    top_text.setText("民航事");
  
    top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
    top_left_btn.setVisibility(View.VISIBLE);
    top_left_btn.setImageResource(R.drawable.icon_back_gray);
  
    top_right_btn = (TextView) findViewById(R.id.top_right_btn);
    top_right_btn.setVisibility(View.GONE);
  
    top_left_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }
  
  public class WebViewClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      pb.setProgress(newProgress);
      // Progress runs from 0 to 100, matching setMax(100). The bar is hidden at 100 and is not
      // made visible again for a later load.
      if (newProgress == 100) {
        pb.setVisibility(View.GONE);
      }
      super.onProgressChanged(view, newProgress);
    }
  }
}
