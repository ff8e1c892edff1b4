/*
 * Builds one pager page per entry in the static titles list, picking the page class by channel id
 * or position, and records each live page in the static fragmentlist so static helpers can refresh
 * them or scroll them to the top. titles, fragmentlist and tabinterface are static, so every
 * adapter instance shares them. titles must be filled before the pager asks for pages, because
 * getCount returns its size. notifyDataSetChanged and getItemPosition work together so that a data
 * change rebuilds the pages.
 */
package com.fenlalio.news.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.fenlalio.news.model.ModelChannel;

import java.util.ArrayList;
import java.util.List;

public class FragmentChannelAdapter extends FragmentStatePagerAdapter {

    /**
     * getCount, getItem and getPageTitle all index into this list, so it must not shrink while the
     * pager still holds higher positions.
     */
    public static List<ModelChannel> titles = new ArrayList<>();
    public static String checkstr = "";
    public static List<BaseNewsFragment> fragmentlist = new ArrayList<>();
    public static TabViewInterface tabinterface;
    /**
     * Number of getItemPosition calls still due to answer POSITION_NONE.
     */
    private int count;

    public interface TabViewInterface {
        void hidetab();

        void showtab();
    }

    /**
     * Returns the shared list itself, so changes made by callers are seen by the adapter.
     */
    public static List<ModelChannel> getTitles() {
        int size = titles.size();
        return titles;
    }

    public FragmentChannelAdapter(FragmentManager fm, TabViewInterface tabViewInterface) {
        // Replaces the shared tabinterface, which getItem passes to later Fragment_newsPingdao
        // pages; pages created earlier keep the one they were given.
        super(fm);
        tabinterface = tabViewInterface;
    }

    public static TabViewInterface getTabViewInterface() {
        if (tabinterface != null) {
            return tabinterface;
        }
        return null;
    }

    @Override
    public Fragment getItem(int i) {


        // The id test comes first, so a channel with id "161" at position 0, 1 or 2 still gets
        // Fragment_video.
        if ("161".equals(titles.get(i).getId())) {
            Fragment_video f = new Fragment_video();
            // Each created page is appended and removed when destroyed, so fragmentlist follows
            // creation order, not position.
            fragmentlist.add(f);
            // The int passed to Bundle is only its initial capacity; the index itself is stored by
            // putInt.
            Bundle args = new Bundle(i);
            // 将索引i值作为参数传递给Fragment
            args.putInt("index", i);
            args.putString("titles",titles.get(i).getId());
            f.setArguments(args);
            return f;
        } else if (i == 0) {
        	TuiJianNewFragment f = new TuiJianNewFragment();
        	fragmentlist.add(f);
				Bundle args = new Bundle(i);
				// 将索引i值作为参数传递给Fragment
				args.putInt("index", i);
				f.setArguments(args);
				return f;

        }
        else if ( i ==  1) {
        	Fragment_flash f = new Fragment_flash();
        	fragmentlist.add(f);
				Bundle args = new Bundle(i);
				// 将索引i值作为参数传递给Fragment
				args.putInt("index", i);
				f.setArguments(args);
				return f;

        }
        else if (i == 2) {
            ReportFragment f = new ReportFragment();
            fragmentlist.add(f);
            Bundle args = new Bundle(i);
            // 将索引i值作为参数传递给Fragment
            args.putInt("index", i);
            args.putString("id", titles.get(i).getId());
            f.setArguments(args);
            return f;

        }
        else {
            // Reached for positions 3 and up whose id is not "161"; the channel id goes through
            // the constructor, not the arguments.
            Fragment_newsPingdao f = new Fragment_newsPingdao(tabinterface, titles.get(i).getId());
            fragmentlist.add(f);
            Bundle args = new Bundle(i);
            // 将索引i值作为参数传递给Fragment
            args.putInt("index", i);
            f.setArguments(args);
            return f;

        }
    }


    @Override
    public CharSequence getPageTitle(int position) {

        if (position == 0) {
            return "" + titles.get(position % titles.size()).getChannel();
        }
        // For any position below getCount the modulo returns the position unchanged, e.g. 3 % 8 is
        // 3; an empty titles list would make it throw ArithmeticException.
        return titles.get(position % titles.size()).getChannel();
    }

    @Override
    public int getItemPosition(Object object) {
        // after notifyDataSetChanged, force every page to be recreated once
        if (count > 0) {
            count--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Set before super runs, so the position checks that super triggers see it; with 8 titles
        // the next 8 calls return POSITION_NONE, and later calls fall back to the default answer.
        count = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    /**
     * 刷新数据
     */
    public static void refreshData() {
        // Each page gets its own try, so one page that throws does not stop the others; the
        // exception is discarded.
        for (int i = 0; i < fragmentlist.size(); i++) {
            try {
                fragmentlist.get(i).refreshData();
            } catch (Exception e) {

            }
        }
    }


    /**
     * 刷新数据
     *
     *
     */
    public static void refreshSub() {

        // One try wraps the whole loop, so a flash page that throws ends the loop, unlike
        // refreshData.
        try {
            // Every live flash page is refreshed, wherever it sits in fragmentlist.
            for (BaseNewsFragment f : fragmentlist) {
                if (f instanceof Fragment_flash) {
                    f.refreshData();
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * 发布页刷新
     *
     */
    public static void refreshPublish() {

        try {
            // Index 2 is the third page created, not necessarily position
            // 2.
            fragmentlist.get(2).refreshData();
        } catch (Exception e) {

        }

    }

    //刷新首页数据
    public static void refreshData_fromNetWork(){
        for (int i = 0; i < fragmentlist.size(); i++) {
            try {
                // Same per-page error handling as refreshData, so every live page is attempted.
                fragmentlist.get(i).refreshData_fromNetWork();
            } catch (Exception e) {

            }
        }
    }
    //子页面回到顶部
    public static void ReturnTop(){


        for (int i = 0; i < fragmentlist.size(); i++) {
            try {

                    // Every live page is scrolled, not just the one on screen.
                    fragmentlist.get(i).Returntop();


            } catch (Exception e) {

            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // object is the fragment that getItem returned for this position, so its entry is removed;
        // if it is absent, the list is left unchanged.
        fragmentlist.remove(object);
    }
}
