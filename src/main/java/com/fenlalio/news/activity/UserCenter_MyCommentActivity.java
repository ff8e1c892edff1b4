/*
 * Shows a user's comments in a two-page ViewPager with a custom two-button header that mirrors the
 * selected page. onCreate reads the target user id and name from the extras before init builds the
 * pager adapter with that id, and a "model" extra makes the screen open on the second page. Header
 * taps and page swipes both go through settabview to restyle the header, while the indicator keeps
 * pager and header in step.
 */
package com.fenlalio.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.fragment.TabAdapterUserCenterMyComment;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.model.PushDataModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.TabPageIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenter_MyCommentActivity extends BaseFragmentActivity {
    public static View topview;
    private ImageView top_left_btn;
    public ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private TabPageIndicator mIndicator;
    private LinearLayout linmain, lintab;

    private CircularImage img;
    public TextView txt_name, txt_info;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    float x1 = 0, x2 = 0, y1 = 0, y2 = 0;
    private String userid = "", name;
    private TextView txt_tableft, txt_tabright;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_mycomment);
        Intent intent = getIntent();
        PushDataModel tmpmodel = (PushDataModel) intent.getSerializableExtra("model");

        // Extras are read before init because init passes userid to the pager adapter; a missing
        // "userid" leaves it as "".
        if (intent.hasExtra("userid"))
            userid = intent.getStringExtra("userid");
        if (intent.hasExtra("name"))
            name = intent.getStringExtra("name");
        init();
        // The header is first styled for page 0; when a model extra came in, moving the indicator
        // to page 1 fires the page listener, which restyles it for the second page.
        settabview(0);
        if (tmpmodel != null) {
            mIndicator.setCurrentItem(1);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
    }

    /**
     * Builds an Intent for UserCenter_MyCommentActivity carrying the "userid" and "name"
     * extras, the same keys onCreate reads.
     */
    public static Intent getIntent(Activity activity, String _userid, String _name) {
        Intent intent = new Intent();
        intent.setClass(activity, UserCenter_MyCommentActivity.class);
        intent.putExtra("userid", _userid);
        intent.putExtra("name", _name);
        return intent;
    }


    private void init() {
        linmain = (LinearLayout) findViewById(R.id.linmain);
        top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
        top_left_btn.setImageResource(R.drawable.arrow_left);
        top_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mAdapter = new TabAdapterUserCenterMyComment(getSupportFragmentManager(), this, myHandlerVis,userid);

        mViewPager.setAdapter(mAdapter);
        // ViewPager raises any limit below 1 to its default of 1, so one page is kept on each side
        // of the current one.
        mViewPager.setOffscreenPageLimit(-1);
        mIndicator.setViewPager(mViewPager, 0);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                settabview(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        txt_tableft = (TextView) findViewById(R.id.txt_tableft);
        txt_tabright = (TextView) findViewById(R.id.txt_tabright);
        lintab = (LinearLayout) findViewById(R.id.lintab);
        // Each header button sets its own style directly and then moves the indicator, so the
        // header is right even before the page-change callback runs.
        txt_tableft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settabview(0);
                mIndicator.setCurrentItem(0);
            }
        });
        txt_tabright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settabview(1);
                mIndicator.setCurrentItem(1);
            }
        });
    }

    /**
     * Only 0 and 1 are handled; any other index leaves the header as it was. The selected button's
     * text turns white over its matching background and the other button's text turns blue.
     */
    private void settabview(int item) {
        if (item == 0) {
            lintab.setBackgroundResource(R.drawable.tab_fillet_bg);
            txt_tableft.setTextColor(Color.parseColor("#ffffff"));
            txt_tabright.setTextColor(Color.parseColor("#168eff"));
        } else if (item == 1) {
            lintab.setBackgroundResource(R.drawable.tab_fillet_bg2);
            txt_tableft.setTextColor(Color.parseColor("#168eff"));
            txt_tabright.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Created as a field initializer, so it already exists when init hands it to the tab adapter;
     * it handles messages only by calling the base method.
     */
    Handler myHandlerVis = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
}
