/*
 * Supplies three pager tabs for one user's articles, posts and comments, all built with the user
 * id; the last two also get the nickname and icon. The posts and comments fragments get a handler
 * owned by this adapter, which copies each message they send and passes it on to the HDvis handler
 * supplied by the caller. The latest fragment made for each tab is kept in a public field.
 */
package com.fenlalio.news.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.fenlalio.news.activity.fragment.FragmentTaFaBu;
import com.fenlalio.news.activity.fragment.FragmentTaPinLun;
import com.fenlalio.news.activity.fragment.FragmentTaWenZhang;

import java.util.ArrayList;
import java.util.List;

/**
 * Ta的文章/发布/评论 标签页的适配器
 */
public class TabAdapterAnchorCenter extends FragmentPagerAdapter {

    private String userid = "";
    private String nikename = "";
    private String icon = "";

    /**
     * The order here matches the positions in getItem (0 articles, 1 posts, 2 comments), and the
     * list's size is also the page count.
     */
    public List<String> titles = new ArrayList<String>();
    public Activity activity;
    public FragmentTaFaBu fragmentpublish;
    public FragmentTaPinLun fragmentcommon;
    public FragmentTaWenZhang fragmenttawenzhang;
    Handler myHandlerpublish = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A new Message is built because the one being handled is still in use and cannot be
            // queued again; both what and obj are copied across.
            Message msg5 = new Message();
            msg5.what = msg.what;
            msg5.obj = msg.obj;
            HDvis.sendMessage(msg5);
            super.handleMessage(msg);
        }
    };
    Handler myHandlercommon = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only what is carried over here; obj is dropped, unlike in the posts handler.
            Message msg5 = new Message();
            msg5.what = msg.what;
            HDvis.sendMessage(msg5);
            super.handleMessage(msg);
        }
    };
    /**
     * Read only when a message arrives, and set in the constructor before getItem creates the
     * fragments that send messages.
     */
    private Handler HDvis;

    /**
     * 构造函数
     */
    public TabAdapterAnchorCenter(FragmentManager fm, Activity activityTab,
                                  Handler HDvis, String userid, String nikename, String icon) {
        super(fm);
        // 添加标题到集合
        titles.add("Ta的文章 ");
        titles.add("Ta的发布");
        titles.add("Ta的评论 ");
        this.activity = activityTab;
        this.HDvis = HDvis;
        this.userid = userid;
        this.nikename = nikename;
        this.icon = icon;
    }

    /**
     * 得到每个页面对应的Fragment
     */
    @Override
    public Fragment getItem(int position) {

        // The pager calls this only for fragments the FragmentManager does not already hold, and
        // each call replaces the stored field with the new instance.
        if (position == 0) {//文章
            return fragmenttawenzhang = new FragmentTaWenZhang(userid);
        } else if (position == 1) {//发布
            return fragmentpublish = new FragmentTaFaBu(position, myHandlerpublish, userid, nikename, icon);
        } else if (position == 2) {//评论
            return fragmentcommon = new FragmentTaPinLun(position, myHandlercommon, userid, nikename, icon);
        }
        // Positions past 2 return null, but getCount keeps the pager between 0 and 2.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    /**
     * 获取每个页面的标题
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps any position in range; for example, position 4 maps to title 1.
        return titles.get(position % titles.size());
    }

    /**
     * 页面数量
     */
    @Override
    public int getCount() {
        return titles.size();
    }
}
