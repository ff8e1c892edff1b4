/*
 * Supplies the pages of a news ViewPager, one for each entry in the static titles list. Page 0 is
 * always a NewsFragment_tuijian; every other page is a NewsFragment_wb when its title's oid starts
 * with "15", otherwise a NewsFragment_dyy, and each gets its position as the "index" argument.
 * Every created fragment is tracked in fragmentlist, so the static methods can run refresh or
 * scroll-to-top on all pages at once.
 */
package com.fenlalio.news.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.fenlalio.news.model.ModelSubscriber;

import java.util.ArrayList;
import java.util.List;

public class NewsTabAdapter extends FragmentStatePagerAdapter {

	/**
	 * getCount and getItem read this list directly, so it must be filled before a pager uses the
	 * adapter.
	 */
	public static List<ModelSubscriber> titles = new ArrayList<ModelSubscriber>();
	public static String checkstr = "";
	/**
	 * Every getItem call adds to this list and destroyItem removes the fragment again when the
	 * pager destroys it. The loops below swallow each fragment's exception so the
	 * rest are still reached.
	 */
	public static List<BaseNewsFragment> fragmentlist = new ArrayList<BaseNewsFragment>();

	public static List<ModelSubscriber> getTitles() {
		return titles;
	}

	public NewsTabAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		if (position == 0) {
			fragment = new NewsFragment_tuijian();
			fragmentlist.add((BaseNewsFragment) fragment);
			// The int passed to Bundle is only an initial capacity; the page position is stored
			// under "index".
			Bundle bdl = new Bundle(position);
			bdl.putInt("index", position);
			fragment.setArguments(bdl);
		} else {
			// oid 以 15 开头的用 NewsFragment_wb 显示
			if (titles.get(position).getOid().startsWith("15")) {
				fragment = new NewsFragment_wb();
				fragmentlist.add((BaseNewsFragment) fragment);
				Bundle bdl = new Bundle(position);
				bdl.putInt("index", position);
				fragment.setArguments(bdl);
			} else {
				fragment = new NewsFragment_dyy();
				fragmentlist.add((BaseNewsFragment) fragment);
				Bundle bdl = new Bundle(position);
				bdl.putInt("index", position);
				fragment.setArguments(bdl);
			}

		}

		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Since getCount is titles.size(), position is already below the size and the modulo
		// leaves it unchanged, for example 2 % 5 is 2.
		return titles.get(position % titles.size()).getName();
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	public static void refreshData() {
		for (int i = 0; i < fragmentlist.size(); i++) {
			try {
				fragmentlist.get(i).refreshData();
			} catch (Exception e) {
			}

		}

	}

	public static void refreshData_fromNetWork() {
		for (int i = 0; i < fragmentlist.size(); i++) {
			try {
				fragmentlist.get(i).refreshData_fromNetWork();
			} catch (Exception e) {
			}

		}

	}

	public static void ReturnTop() {
		for (int i = 0; i < fragmentlist.size(); i++) {
			try {
				fragmentlist.get(i).Returntop();
			} catch (Exception e) {
			}

		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		fragmentlist.remove(object);
	}
}
