/*
 * Shows another user's content in a two-page ViewPager with a tab indicator. The user id and name
 * arrive as intent extras built by getIntent. onCreate reads the extras, init builds the pager
 * adapter with the user id and a handler, and setdata titles the top bar with the passed name. A
 * UserInfoModel message posted to myHandlerVis can later replace that title with a nickname. Page
 * changes recolor two underline views to mark the selected tab.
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
import com.fenlalio.news.activity.fragment.TabAdapterOtherPublish;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.model.UserInfoModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.TabPageIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户信息他人发布_评论
 * Shows another user's publishes and comments in two tabs, titled with that user's name.
 */
public class UserCenter_OtherPublishActivity extends BaseFragmentActivity {
    private ImageView top_left_btn;
    private TextView toptxt;
    public static View topview;
    public TextView txt_name,txt_info;
    private CircularImage img;
    private LinearLayout linmain;

    public ImageLoader imageLoader = ImageLoader.getInstance();

    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    private  FragmentPagerAdapter mAdapter;
    private TabPageIndicator mIndicator;
    public ViewPager mViewPager;

    /**
     * Defaults to an empty string, so the adapter gets "" rather than null when no "userid" extra
     * is passed.
     */
    private String userid="";
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_mypublishold);
        Intent intent = getIntent();
        if (intent.hasExtra("userid")){
            userid = intent.getStringExtra("userid");
        }
        if (intent.hasExtra("name")){
            name = intent.getStringExtra("name");
        }
        // init must run after the extras are read, because it hands `userid` to the adapter.
        init();
        setdata();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object obj) {
        super.onEventMainThread(obj);
    }

    /**
     * The extra keys written here match the ones read in onCreate.
     */
    public static Intent getIntent(Activity context, String userid, String name){
        Intent intent = new Intent();
        intent.setClass(context, UserCenter_OtherPublishActivity.class);
        intent.putExtra("userid",userid);
        intent.putExtra("name",name);
        return  intent;
    }
    private void init(){
        linmain = (LinearLayout) findViewById(R.id.linmain);
        top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
        toptxt = (TextView) findViewById(R.id.top_text);


        top_left_btn.setImageResource(R.drawable.arrow_left);
        top_left_btn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                finish();
            }
        });

        mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter receives the handler and the user id, so pages can fetch this user's data
        // and report back user info.
        mAdapter =new TabAdapterOtherPublish(getSupportFragmentManager(),this,myHandlerVis,userid);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(-1);
        mIndicator.setViewPager(mViewPager, 0);
        // These fields are declared further down but assigned here, before any page-change
        // callback can use them.
        viewpublish = findViewById(R.id.viewpublish);
        viewcomment = findViewById(R.id.viewcomment);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // The selected tab's underline gets "#168eff" and the other gets "#f3f3f3";
                // indices other than 0 and 1 are ignored.
                if (arg0 ==0){
                    viewpublish.setBackgroundColor(Color.parseColor("#168eff"));
                    viewcomment.setBackgroundColor(Color.parseColor("#f3f3f3"));
                }else if(arg0 ==1){
                    viewpublish.setBackgroundColor(Color.parseColor("#f3f3f3"));
                    viewcomment.setBackgroundColor(Color.parseColor("#168eff"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }
    private  View viewpublish,viewcomment;
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled on
     * that thread.
     */
    Handler myHandlerVis = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null obj leaves the title unchanged; an obj that is not a UserInfoModel would
            // throw ClassCastException.
            UserInfoModel model=(UserInfoModel) msg.obj;
            if (model != null) {
                toptxt.setText(model.getNickname());
            }
        }
    };
    /**
     * Clears the title when no name was passed. A nickname handled later by myHandlerVis runs
     * after onCreate returns, so it overwrites this title.
     */
    private void setdata(){
        if (name!= null && name.length()>0){
            toptxt.setText(name);
        }else {
            toptxt.setText("");
        }
    }



}
