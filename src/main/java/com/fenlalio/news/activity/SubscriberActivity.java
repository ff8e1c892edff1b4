/*
 * Builds a subscription screen with two pager tabs and a slide-in search bar. SubscriberTabAdapter
 * supplies the pages and two callbacks: each change to the search text is forwarded through its
 * search interface, and each resume after the first calls its refresh interface. The top bar,
 * rltop, is toggled by the search icon and the cancel button; closing it through cancel or
 * switching to the second tab hides it, clears the text and sends an empty query. The label
 * colours and the search icon's visibility follow the selected page through the indicator's page
 * listener.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.fragment.SubscriberTabAdapter;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.InputHide;
import com.viewpagerindicator.TabPageIndicator;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscriberActivity extends BaseFragmentActivity {
    private TabPageIndicator mIndicator;
    private ViewPager mViewPager;
    private Button btncancel;
    private EditText mSearchInput;
    private LinearLayout rltop,lintab;
    private ImageView imgright,imgleft;
    private SubscriberTabAdapter mAdapter;
    private TextView txt_tableft,txt_tabright;
    private SubscriberTabAdapter.SearchInterFace searchinterface;
    private SubscriberTabAdapter.RefreshInterFace interfacerefresh;
    private static final String[] CONTENT = new String[]{
            "添加订阅", "我的订阅"
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        init();
        // The callbacks are taken from the adapter after init has attached the listeners; those
        // listeners read the fields only when they fire, so they see the adapter's objects.
        mAdapter = new SubscriberTabAdapter(getSupportFragmentManager(),this);
        searchinterface=mAdapter.interfacesearch;
        interfacerefresh=mAdapter.interfacerefresh;
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(-1);
        // The indicator starts on page 0.
        mIndicator.setViewPager(mViewPager, 0);
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object obj) {
        super.onEventMainThread(obj);
    }



    private void init() {
        mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        mViewPager = (ViewPager)findViewById(R.id.pager);
        btncancel = (Button)findViewById(R.id.btncancel);
        rltop = (LinearLayout) findViewById(R.id.rltop);
        imgleft = (ImageView) findViewById(R.id.imgleft);
        imgright = (ImageView) findViewById(R.id.imgright);
        txt_tableft = (TextView)findViewById(R.id.txt_tableft);
        txt_tabright = (TextView)findViewById(R.id.txt_tabright);
        lintab =(LinearLayout)findViewById(R.id.lintab);
        btncancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Whichever way the bar is toggled here, the search ends in the same state:
                // keyboard hidden, search reset with "" and field cleared; clearing the text fires
                // onTextChanged, which sends "" once more.
                if (rltop.getVisibility() == View.GONE) {
                    rltop.setVisibility(View.VISIBLE);
                    rltop.setAnimation(Common.getTranslateAnimationUptoDown());
                } else {
                    rltop.setAnimation(Common.getTranslateAnimationDownToUp());
                    rltop.setVisibility(View.GONE);
                }
                // Failures while hiding the keyboard are swallowed so the reset below still runs.
                try {
                    InputHide.setInputHide(SubscriberActivity.this, mSearchInput);
                } catch (Exception e) {
                }
                searchinterface.search("");
                mSearchInput.setText("");
            }
        });
        imgleft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SubscriberActivity.this.finish();
            }
        });
        imgright.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the bar focuses the field and raises the keyboard so typing can start at
                // once; closing it through this icon leaves the current query as it is.
                if (rltop.getVisibility() == View.GONE) {
                    rltop.setVisibility(View.VISIBLE);
                    rltop.setAnimation(Common.getTranslateAnimationUptoDown());
                    mSearchInput.requestFocus();
                    mSearchInput.setFocusableInTouchMode(true);
                    mSearchInput.setFocusable(true);
                    InputHide.setInputShow(SubscriberActivity.this,mSearchInput);
                } else {
                    rltop.setAnimation(Common.getTranslateAnimationDownToUp());
                    rltop.setVisibility(View.GONE);
                }
            }
        });

        mSearchInput = (EditText)findViewById(R.id.edit);
        mSearchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both branches forward the full current text, so an emptied field hands the page
                // an empty query.
                if (s.length() > 0) {
                    searchinterface.search(s.toString());
                } else if (s.length() == 0) {
                    searchinterface.search("");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        txt_tableft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the index to the indicator's onPageSelected rather than setting the pager
                // directly.
                mIndicator.onPageSelected(0);
            }
        });
        txt_tabright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIndicator.onPageSelected(2);
            }
        });
            mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {
                    // Page 0 shows the search icon and gives the left label white text; page 1
                    // hides the icon, swaps the background and swaps the label colours.
                    if(arg0==0){
                        imgright.setVisibility(View.VISIBLE);
                        lintab.setBackgroundResource(R.drawable.tab_fillet_bg);
                        txt_tableft.setTextColor(Color.parseColor("#ffffff"));
                        txt_tabright.setTextColor(Color.parseColor("#168eff"));
                    }else if(arg0==1){
                        imgright.setVisibility(View.GONE);
                        lintab.setBackgroundResource(R.drawable.tab_fillet_bg2);
                        txt_tableft.setTextColor(Color.parseColor("#168eff"));
                        txt_tabright.setTextColor(Color.parseColor("#ffffff"));
                        // Leaving for the second tab closes an open search bar and resets the
                        // query along with it.
                        if(rltop.getVisibility() == View.VISIBLE){
                            rltop.setAnimation(Common.getTranslateAnimationDownToUp());
                            rltop.setVisibility(View.GONE);
                            searchinterface.search("");
                            mSearchInput.setText("");
                        }
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });

    }


    /**
     * The refresh is skipped on the first resume, which follows onCreate, so only later returns to
     * this screen call refreshData.
     */
    boolean isfirst = false;
    @Override
    protected void onResume() {
        super.onResume();
        if(isfirst){
            interfacerefresh.refreshData();
        }else{
            isfirst = true;
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
