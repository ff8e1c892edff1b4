/*
 * Shows one author's profile page: a header with name, intro, article and fan counts and avatar,
 * above three fragment pages in a ViewPager inside a ScrollableLayout. onCreate reads the author
 * model and an "isFollow" extra from the intent and wires the tabs, scroll effects and buttons. It
 * then starts GetIsAttentionTask and fills the header through setdata. Follow state lives in
 * isFollow, push_show, the push row's visibility, the header's maximum scroll and the follow icon;
 * setdata, setisauthor_attentiondata and setguanzhudata each rewrite all of these together so they
 * stay in step. The follow button calls guanzhu, which updates the locally cached id list and then
 * the UI, and the push switch calls GetPush.
 */
package com.fenlalio.news.activity.autuor;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.LoginActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.CircleImageView;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.customwidget.SwitchView;
import com.fenlalio.news.localdata.CacheMyConcernAuthor;
import com.fenlalio.news.model.ModelAuthor;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.threadtask.GetAttentionTask;
import com.fenlalio.news.threadtask.GetIsAttentionTask;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.IntentUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

public class ScrollviewTabActivity extends FragmentActivity {

    /**
     * Bundle key under which onSaveInstanceState stores the outer layout's scroll offset, read
     * back in onCreate after recreation.
     */
    private static final String ARG_LAST_SCROLL_Y = "arg.LastScrollY";
    private ViewPagerAdapter adapter;
    private TabPageIndicator mIndicator;
    private ScrollableLayout mScrollableLayout;
    private TextView txttab1,txttab2,txttab3;
    private View viewtab1,viewtab2,viewtab3;
    private ViewPager viewPager;
    private LinearLayout  lintab1,lintab2,lintab3;
    private TextView toptxt;
    private SwitchView slipBtntuisong;
    private CircleImageView imghead;
	private ImageView top_left_btn, top_right_btn;
    private LinearLayout lin_pushinfo;
    private LoadingDialog m_Dialog;
    private ModelAuthor modelAuthor;
    /**
     * Author id used for every request and fragment; it keeps this default only when the intent
     * carries no "model" extra.
     */
    private String userid = "277393";
    private String anchor_name = "";
    private String wenzhang_num = "";
    private String guanzhu_num = "";
    private String icon = "";
    private String content = "";
    public TextView txt_content,txt_name,txt_wz;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Follow and push flags are held as the strings "1" and "0" and compared with "1".equals, so a
     * null value counts as "not set".
     */
    private String push_show = "0";
    private String isFollow = "0";
    private String isReceivePush = "1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrollable_layout);
        Intent intent = getIntent();
        ModelAuthor model_tmp = (ModelAuthor) intent.getSerializableExtra("model");
        // The extra may be null. If there is no extra, userid keeps its field default and the text
        // fields stay empty.
        modelAuthor = model_tmp;

        if(model_tmp != null){
            userid = modelAuthor.getUid();
            wenzhang_num = modelAuthor.getMatchNum();
            guanzhu_num = modelAuthor.getFansNum();
            icon = modelAuthor.getHeadIco();
            content = modelAuthor.getIntr();
            anchor_name = modelAuthor.getRealname();
        }
        if(intent.hasExtra("isFollow")){
            isFollow = intent.getStringExtra("isFollow");
        }
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_content = (TextView) findViewById(R.id.txtcontent);
        txt_wz = (TextView) findViewById(R.id.txt_wz);
        final View headerView = findViewById(R.id.header);
        imghead = (CircleImageView) findViewById(R.id.imghead);
        mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        lin_pushinfo = (LinearLayout) findViewById(R.id.lin_pushinfo);
        slipBtntuisong = (SwitchView) findViewById(R.id.slipBtn);

        mScrollableLayout = (ScrollableLayout) findViewById(R.id.scrollable_layout);
        // The tab indicator is given to the layout as its draggable view, so drags that start on
        // the tab strip also move the outer layout.
        mScrollableLayout.setDraggableView(mIndicator);

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // getFragments passes userid, anchor_name and icon into the fragments, so it must run
        // after the intent extras have been copied into those fields above.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), getResources(), getFragments());

        // The adapter has to be on the pager before mIndicator.setViewPager below, because the
        // indicator builds its tabs from the adapter's count and titles.
        viewPager.setAdapter(adapter);
        //预加载3个页面
        viewPager.setOffscreenPageLimit(3);

        mIndicator.setViewPager(viewPager);


        //选项卡标题
        txttab1 = (TextView) findViewById(R.id.txttab1);
        txttab2 = (TextView) findViewById(R.id.txttab2);
        txttab3 = (TextView) findViewById(R.id.txttab3);
        //下面的view
        viewtab1 = findViewById(R.id.viewtab1);
        viewtab2 = findViewById(R.id.viewtab2);
        viewtab3 = findViewById(R.id.viewtab3);
        lintab1 = (LinearLayout) findViewById(R.id.lintab1);
        lintab2 = (LinearLayout) findViewById(R.id.lintab2);
        lintab3 = (LinearLayout) findViewById(R.id.lintab3);

        top_left_btn = (ImageView)findViewById(R.id.top_left_btn);
        toptxt = (TextView) findViewById(R.id.top_text);
        top_left_btn.setImageResource(R.drawable.ic_left_arrow_white);
        top_right_btn = (ImageView)findViewById(R.id.top_right_btn);
        //点击下面tab内容
        lintab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIndicator.setCurrentItem(0);
            }
        });

        lintab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIndicator.setCurrentItem(1);
            }
        });

        lintab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIndicator.setCurrentItem(2);
            }
        });

        //滑动后改变下面三个字体和图片的颜色
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //改变下面tab点击
                changbotab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The outer layout asks the fragment on the current page whether it can still scroll in
        // the given direction, and uses the answer to decide whether to scroll itself or let the
        // inner content scroll.
        mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                return adapter.canScrollVertically(viewPager.getCurrentItem(), direction);
            }
        });

        mScrollableLayout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                // The tabs stay in place while y is below maxY and are moved down by any excess
                // past it. With maxY 300, y 250 gives 0 and y 310 gives 10.
                final float tabsTranslationY;

                if (y < maxY) {
                    tabsTranslationY = 0;
                } else {
                    tabsTranslationY = y - maxY;
                }

                // The author's name shows in the top bar only when the header is fully scrolled
                // away (y equals maxY); at every other offset the title is cleared.
                if(maxY == y){
                    toptxt.setText(anchor_name);//显示标题
                }else{
                    toptxt.setText("");
                }

                mIndicator.setTranslationY(tabsTranslationY);

                // The header moves at half the scroll speed as a parallax effect; integer division
                // rounds down, so y 101 gives 50.
                headerView.setTranslationY(y/2);

            }
        });

        if (savedInstanceState != null) {
            final int lastScrollY = savedInstanceState.getInt(ARG_LAST_SCROLL_Y);
            // The restore is posted so that it runs after layout, once the layout's maximum scroll
            // has been set by setdata, which the saved offset may depend on.
            mScrollableLayout.post(new Runnable() {
                @Override
                public void run() {
                    mScrollableLayout.scrollTo(0, lastScrollY);
                }
            });
        }

        mScrollableLayout.setFriction(0.25f);

        top_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              finish();
            }
        });

        slipBtntuisong.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // Turning the switch on sends push type "2" at once, while turning it off asks for
                // confirmation first. Cancel puts the switch back on and sends "2" again, and OK
                // sends "3" and leaves the switch off.
                if(isChecked){
                    GetPush("2");//开
                }else{
                    CKMsgDialog dlg = new CKMsgDialog(ScrollviewTabActivity.this);
                    dlg.setCancelButtonVisible(View.VISIBLE); // 显示取消按钮
                    dlg.setMessageGravity(Gravity.CENTER_HORIZONTAL
                            | Gravity.CENTER_VERTICAL);
                    dlg.show("取消", "确定", "确定关闭吗？", "提示", new CKMsgDialog.CKOnCancelListener() {// 取消
                        @Override
                        public void onCancel() {
                            slipBtntuisong.setChecked(true);
                            GetPush("2");//开
                        }
                    }, new CKMsgDialog.CKOnOKListener() {// 确定

                        @Override
                        public void onOk() {
                            GetPush("3");//关
                            slipBtntuisong.setChecked(false);
                        }
                    });
                }
            }
        });

        top_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // With no logged-in user, LoginActivity is opened with "mustLogin" set. Otherwise
                // the request flips the current state: when isFollow is "1" it sends "0" to
                // unfollow, and for any other value it sends "1" to follow.
                if (CNApplication.userModel == null) {
                    Intent intent = new Intent();
                    intent.putExtra("mustLogin", true);// 重新登录
                    intent.setClass(ScrollviewTabActivity.this, LoginActivity.class);
                    startActivity(intent);
                }else{
                    if("1".equals(isFollow)){//已关注，点击为取消
                        guanzhu("0");//取消
                    }else{
                        guanzhu("1");
                    }
                }
            }
        });
        // setdata paints the header from the intent's values right away. When the attention
        // response arrives, setisauthor_attentiondata repaints the same follow widgets from the
        // server's answer.
        getisattentiondata();//获得当前作者的状态，是否已经关注、是否接受推送
        setdata();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The saved offset is read back in onCreate and applied through a posted scrollTo.
        final int lastScrollY = mScrollableLayout.getScrollY();
        outState.putInt(ARG_LAST_SCROLL_Y, lastScrollY);
        super.onSaveInstanceState(outState);
    }

    //页面选项卡数据
    private List<BaseFragment> getFragments() {
        // After the activity is recreated, the FragmentManager may already hold these fragments
        // under their tags, so they are reused and new instances are built only when a lookup
        // returns null.
        FragmentManager fm = getSupportFragmentManager();
        final List<BaseFragment> fList = new ArrayList<>();
        Fragmentone firstFragment = (Fragmentone) fm.findFragmentByTag("tawenzhangFragment");
        if (firstFragment == null) {
            firstFragment = new Fragmentone(userid);
        }

        FragmentTwo secondFragment = (FragmentTwo) fm.findFragmentByTag("tafabuFragment");
        if (secondFragment == null) {//1发布、2评论
            secondFragment = new FragmentTwo(1,null,userid,anchor_name,icon);
        }


        FragmentThree thirdFragment = (FragmentThree) fm.findFragmentByTag("tapinglunFragment");
        if (thirdFragment == null) {
            thirdFragment = new FragmentThree(2,null,userid,anchor_name,icon);
        }
 

        // The list order sets the tab index (0, 1, 2) that changbotab, the tab rows' click
        // handlers and canScrollVertically rely on.
        Collections.addAll(fList, firstFragment, secondFragment, thirdFragment);

        return fList;
    }

    /**
     * A pager adapter over a fixed list of BaseFragment. Each position's fragment tag and page
     * title come from the fragment itself.
     */
    private static class ViewPagerAdapter extends FragmentPagerAdapterExt {

        private final Resources mResources;
        private final List<BaseFragment> mFragments;

        public ViewPagerAdapter(FragmentManager fm, Resources resources, List<BaseFragment> fragments) {
            super(fm);
            this.mResources = resources;
            this.mFragments = fragments;
        }

        @Override
        public BaseFragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of throwing.
            return mFragments != null ? mFragments.size() : 0;
        }

        @Override
        public String makeFragmentTag(int position) {
            return mFragments.get(position).getSelfTag();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragments.get(position).getTitle(mResources);
        }

        /**
         * Lets the activity's scroll delegate ask the fragment at the pager's current position
         * whether its content can scroll further in the given direction.
         */
        boolean canScrollVertically(int position, int direction) {
            return getItem(position).canScrollVertically(direction);
        }
    }

    /**
     * Fills the header from the intent-derived fields. An empty intro shows a placeholder, and
     * empty counts become "0" before display, so wenzhang_num "" and guanzhu_num "12" show as 文章
     * 0   |   粉丝   12. Because guanzhu_num is stored back as "0", the fan-count arithmetic in
     * setguanzhudata later starts from a number.
     */
    private void setdata(){
        if(!IntentUtil.isEmpty(anchor_name)){
            txt_name.setText(anchor_name);
        }
        if(!IntentUtil.isEmpty(content)){
            txt_content.setText(content);
        }else{
            txt_content.setText("还没有简介~");
        }
        if(IntentUtil.isEmpty(wenzhang_num)){
            wenzhang_num = "0";
        }
        if(IntentUtil.isEmpty(guanzhu_num)){
            guanzhu_num = "0";
        }
        txt_wz.setText("文章" + "   " + wenzhang_num + "   |   " +"粉丝" + "   " + guanzhu_num);
        if(!IntentUtil.isEmpty(icon)){
            imageLoader.displayImage(icon, imghead, CNApplication.options_comment);
        }
        // A followed author shows the push row and allows the taller header_height scroll range;
        // otherwise the row is hidden and the range shrinks to header_height_min.
        if("1".equals(isFollow)){//已关注
            push_show = "1";
            lin_pushinfo.setVisibility(View.VISIBLE);
            mScrollableLayout.setMaxScrollY(getResources().getDimensionPixelSize(
                    R.dimen.header_height));
            top_right_btn.setImageResource(R.drawable.attention_icon_on);//关注的图标
        }else{
            push_show = "0";
            lin_pushinfo.setVisibility(View.GONE);
            mScrollableLayout.setMaxScrollY(getResources().getDimensionPixelSize(
                    R.dimen.header_height_min));
            top_right_btn.setImageResource(R.drawable.attention_icon);//未关注的图标
        }
    }

    //切换选项卡,改变颜色
    private void changbotab(int position){
        if (position == 0) {
            txttab1.setTextColor(Color.parseColor("#1a84d5"));
            viewtab1.setBackgroundColor(Color.parseColor("#1a84d5"));
            viewtab1.setVisibility(View.VISIBLE);
            viewtab2.setVisibility(View.INVISIBLE);
            txttab2.setTextColor(Color.parseColor("#888888"));
            viewtab2.setBackgroundColor(Color.parseColor("#dbecfc"));
            viewtab3.setVisibility(View.INVISIBLE);
            txttab3.setTextColor(Color.parseColor("#888888"));
            viewtab3.setBackgroundColor(Color.parseColor("#dbecfc"));
        } else if (position == 1) {
            viewtab1.setVisibility(View.INVISIBLE);
            txttab1.setTextColor(Color.parseColor("#888888"));
            viewtab1.setBackgroundColor(Color.parseColor("#dbecfc"));
            txttab2.setTextColor(Color.parseColor("#1a84d5"));
            viewtab2.setBackgroundColor(Color.parseColor("#1a84d5"));
            viewtab2.setVisibility(View.VISIBLE);
            viewtab3.setVisibility(View.INVISIBLE);
            txttab3.setTextColor(Color.parseColor("#888888"));
            viewtab3.setBackgroundColor(Color.parseColor("#dbecfc"));
        } else if (position == 2) {
            viewtab1.setVisibility(View.INVISIBLE);
            txttab1.setTextColor(Color.parseColor("#888888"));
            viewtab1.setBackgroundColor(Color.parseColor("#dbecfc"));
            viewtab2.setVisibility(View.INVISIBLE);
            txttab2.setTextColor(Color.parseColor("#888888"));
            viewtab2.setBackgroundColor(Color.parseColor("#dbecfc"));

            txttab3.setTextColor(Color.parseColor("#1a84d5"));
            viewtab3.setBackgroundColor(Color.parseColor("#1a84d5"));
            viewtab3.setVisibility(View.VISIBLE);
        }
    }

    private void getisattentiondata() {
        // The request carries the logged-in user's id and the author's id, and its string response
        // goes to setisauthor_attentiondata.
        GetIsAttentionTask getIsAttentionTask = new GetIsAttentionTask(ScrollviewTabActivity.this, new AsyncTaskBackListener<String>() {
            @Override
            public void onAsyncTaskCallBack(String response) {
                setisauthor_attentiondata(response);
            }


        }, CNApplication.getUserID(), userid);
        getIsAttentionTask.execute();
    }
    /**
     * Acts only on a non-empty JSON response that contains "isFollow". If "isReceivePush" is
     * missing, getString throws after isFollow has already been stored, so the widget updates
     * below are skipped and the exception is only printed.
     */
    private void setisauthor_attentiondata(String response) {
        if(!IntentUtil.isEmpty(response)){
            JSONObject jsonobj = null;
            try {
                jsonobj = new JSONObject(response);
                if(jsonobj.has("isFollow")){
                    isFollow = jsonobj.getString("isFollow");
                    isReceivePush = jsonobj.getString("isReceivePush");
                    if("1".equals(isFollow)){//已关注，点击为取消
                        push_show = "1";
                        lin_pushinfo.setVisibility(View.VISIBLE);
                        mScrollableLayout.setMaxScrollY(getResources().getDimensionPixelSize(
                                R.dimen.header_height));
                        top_right_btn.setImageResource(R.drawable.attention_icon_on);//关注的图标
                    }else{
                        push_show = "0";
                        lin_pushinfo.setVisibility(View.GONE);
                        mScrollableLayout.setMaxScrollY(getResources().getDimensionPixelSize(
                                R.dimen.header_height_min));
                        top_right_btn.setImageResource(R.drawable.attention_icon);//未关注的图标
                    }
                    // The switch shows as on only when the server returns exactly "1".
                    if("1".equals(isReceivePush)){
                        slipBtntuisong.setChecked(true);
                    }else{
                        slipBtntuisong.setChecked(false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
/**
 * 功能：推送操作
 * @param pushType:关注/关闭推送 2关注推送  3关闭推送
 */
    public void GetPush(String pushType) {
        // m_Dialog is shared with guanzhu, so each call replaces the reference with a fresh
        // dialog; the null and isShowing checks in the callbacks dismiss whichever dialog is
        // current.
        m_Dialog = new LoadingDialog(this);
        m_Dialog.setCancelable(true);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.setMessage("请稍候");
        m_Dialog.show();
        // The task is built with the current user's id, the author's id, the push type ("2" for
        // on, "3" for off) and a listener that closes the loading dialog on both success and
        // failure.
        GetAttentionTask getAttentionTask = new GetAttentionTask(ScrollviewTabActivity.this,
                CNApplication.getUserID(), userid, pushType, new ThreadBackListener<String>() {
            @Override
            public void success(String json) {
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
                try {
                    JSONObject object = new JSONObject(json);
                    String code = object.getString("code");
                    if("10107".equals(code)){//关闭推送

                    }else if("10106".equals(code)){//开通推送

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(int failureCode, String msg) {
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
            }
        });
    }
    /**
     * 功能：关注作者
     * @param type:关注/取消关注 1关注 0那取消
     */
    public void guanzhu(String type) {
        // Both callbacks close the loading dialog. On success the locally cached list of followed
        // ids is updated first, and then setguanzhudata applies the server's answer to the UI.
        m_Dialog = new LoadingDialog(this);
        m_Dialog.setCancelable(true);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.setMessage("请稍候");
        m_Dialog.show();
        GetAttentionTask getAttentionTask = new GetAttentionTask(ScrollviewTabActivity.this,
                CNApplication.getUserID(), userid, type, new ThreadBackListener<String>() {
            @Override
            public void success(String json) {
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
                // For an unfollow, the id is removed from the cache whatever the server answered.
                // The cache holds ids each followed by "_", and the leading "_" makes the first id
                // match like the others. Example: "12_277393_5_" becomes "_12_277393_5_", then
                // "_12_5_", then "12_5_".
                if (type.equals("0")) {
                    String followsStrings = CacheMyConcernAuthor.getData(ScrollviewTabActivity.this);
                    // Ids are matched whole, between "_" separators, so other ids are left intact.
                    String padded = "_" + followsStrings;
                    // replace skips overlapping matches, so adjacent duplicates need another pass.
                    // "_7_7_" becomes "_7_" after one replace and "_" after a second.
                    while (padded.contains("_" + userid + "_")) {
                        padded = padded.replace("_" + userid + "_", "_");// 取消
                    }
                    followsStrings = padded.substring(1);
                    CacheMyConcernAuthor.saveData(ScrollviewTabActivity.this,
                            followsStrings);
                }
                // A follow is appended only when the response code is 10106, keeping the trailing
                // "_" form, so "12_" becomes "12_277393_".
                if (type.equals("1") && isFollowSuccess(json)) {
                    String followsStrings = CacheMyConcernAuthor
                            .getData(ScrollviewTabActivity.this)
                            + userid + "_";

                    CacheMyConcernAuthor.saveData(ScrollviewTabActivity.this,
                            followsStrings);
                }
                setguanzhudata(json);
            }

            @Override
            public void failure(int failureCode, String msg) {
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
            }
        });
    }

    /**
     * An empty response gives an "interface error" toast. Otherwise the server's "msg" is shown
     * and the "code" chooses the update. 10106 marks the author as followed and adds one fan,
     * 10108 only sets the followed icon, 10107 marks the author as unfollowed and removes one fan,
     * and 20000 sends the user to LoginActivity. If "code" or "msg" is missing, getString throws,
     * and nothing after it runs.
     */
    private void setguanzhudata(String json) {
        if (IntentUtil.isEmpty(json)) {
            Toast.makeText(ScrollviewTabActivity.this, "接口异常",
                    Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject object = new JSONObject(json);
                String code = object.getString("code");
                String msg = object.getString("msg");
                Toast.makeText(ScrollviewTabActivity.this,
                        msg, Toast.LENGTH_SHORT).show();
                if ("10106".equals(code)) {
                    top_right_btn.setImageResource(R.drawable.attention_icon_on);
                    lin_pushinfo.setVisibility(View.VISIBLE);
                    mScrollableLayout.setMaxScrollY(getResources().getDimensionPixelSize(
                            R.dimen.header_height));
                    push_show ="1";
                    isFollow  ="1";
                    // Fan count after a follow: "0" becomes "1", a number such as "12" becomes
                    // "13", and text that is not an integer is reset to "1". The field and the
                    // displayed text are updated together.
                    if(!IntentUtil.isEmpty(guanzhu_num)){
                        if("0".equals(guanzhu_num)){
                            guanzhu_num = "1";
                            txt_wz.setText("文章" + "   " + wenzhang_num + "   |   " +"粉丝" + "   " + 1);
                        }else if(isInteger(guanzhu_num)){
                            int guanzhu_num1 = Integer.parseInt(guanzhu_num);
                            guanzhu_num = String.valueOf(guanzhu_num1 + 1);
                            txt_wz.setText("文章" + "   " + wenzhang_num + "   |   " +"粉丝" + "   " + (guanzhu_num1 + 1));
                        }else {
                            guanzhu_num = "1";
                            txt_wz.setText("文章" + "   " + wenzhang_num + "   |   " +"粉丝" + "   " + 1);
                        }
                    }
                } else if ("10108".equals(code)) {
                    top_right_btn.setImageResource(R.drawable.attention_icon_on);
                } else if("10107".equals(code)){//取消关注
                    top_right_btn.setImageResource(R.drawable.attention_icon);
                    lin_pushinfo.setVisibility(View.GONE);
                    mScrollableLayout.setMaxScrollY(getResources().getDimensionPixelSize(
                            R.dimen.header_height_min));
                    push_show = "0";
                    isFollow  = "0";
                    // Fan count after an unfollow: "0" stays "0", a number such as "12" becomes
                    // "11", and text that is not an integer is reset to "0".
                    if(!IntentUtil.isEmpty(guanzhu_num)){
                        if("0".equals(guanzhu_num)){
                            guanzhu_num = "0";
                            txt_wz.setText("文章" + "   " + wenzhang_num + "   |   " +"粉丝" + "   " + 0);
                        }else if(isInteger(guanzhu_num)){
                            int guanzhu_num1 = Integer.parseInt(guanzhu_num);
                            guanzhu_num = String.valueOf(guanzhu_num1 - 1);
                            txt_wz.setText("文章" + "   " + wenzhang_num + "   |   " +"粉丝" + "   " + (guanzhu_num1 - 1));
                        }else {
                            guanzhu_num = "0";
                            txt_wz.setText("文章" + "   " + wenzhang_num + "   |   " +"粉丝" + "   " + 0);
                        }
                    }
                } else if (json != null && code != null
                        && code.equals("20000")) {
                    Intent intent = new Intent();
                    intent.putExtra("mustLogin", true);// 重新登录
                    intent.setClass(ScrollviewTabActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * True only when the response parses as JSON and its "code" is exactly "10106"; a null or
     * unparsable string, or a missing code, gives false.
     */
    private static boolean isFollowSuccess(String json) {
        try {
            return "10106".equals(new JSONObject(json).getString("code"));
        } catch (Exception e) {
            return false;
        }
    }

    //判断字符串能否转化成数字
    public static boolean isInteger(String str){
        try {
            Integer.parseInt(str);
        }catch (Exception e){
            return false;
        }
        return true;
    }
}
