/*
 * Runs a two-page pager, with the live view on page 0 and the discussion view on page 1, building
 * each page's fragment in getItem and recording it in the static fragmentlist. The page count and
 * titles come from the shared static titles list. The static broadcast methods reach the recorded
 * fragments without an adapter instance, so they act only on pages the pager has already created.
 */
package com.fenlalio.news.activity.fragment_live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.fenlalio.news.activity.fragment.BaseNewsFragment;
import com.fenlalio.news.model.ModelLiveList;
import com.fenlalio.news.model.NewModel;

import java.util.ArrayList;
import java.util.List;

public class LiveTabAdapter extends FragmentStatePagerAdapter {
public static List<String> titles = new ArrayList<String>();

	/**
	 * Fills the list only while it is empty, so building more adapters never takes it past two
	 * titles, and getCount stays at 2.
	 */
	public static List<String> getTitles() {
		if (LiveTabAdapter.titles.size() == 0) {
			LiveTabAdapter.titles.add("实况直播");
			LiveTabAdapter.titles.add("大家都在说");
		}
		return LiveTabAdapter.titles;
	}

	/**
	 * getItem stores every fragment it creates at its position, replacing the earlier one. Index 1
	 * is the discussion fragment once position 1 has been created.
	 */
	public static List<BaseNewsFragment> fragmentlist = new ArrayList<BaseNewsFragment>();

	public interface UpdateViewInterface {
		public void upodateview(ModelLiveList model);

		public void updateNum(String str);
	}

	private NewModel newmodel;
	private String id; // 直播id
	private String typecode;
	private String oid;
	public UpdateViewInterface updateviewinterface;

	public LiveTabAdapter(FragmentManager fm, UpdateViewInterface updateviewinterface, String id, String typecode,
			String oid) {
		super(fm);
		getTitles();
		this.updateviewinterface = updateviewinterface;
		this.id = id;
		this.typecode = typecode;
		this.oid = oid;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// Any position other than 0 gets a discussion fragment; getCount limits positions to 0 and
		// 1.
		if (position == 0) {
			fragment = new LiveliveFragment(updateviewinterface, id, oid);
			putFragment(position, (BaseNewsFragment) fragment);
		} else {
			fragment = new LivediscussFragment(id, typecode, oid);
			putFragment(position, (BaseNewsFragment) fragment);
		}
		// The Bundle constructor argument is only an initial capacity; the page index itself
		// travels under the "index" key.
		Bundle args = new Bundle(position);
		args.putInt("index", position);
		fragment.setArguments(args);
		return fragment;
	}

	private static void putFragment(int position, BaseNewsFragment fragment) {
		// Pads with nulls so set() can reach the position even when a higher page is created
		// first: creating position 1 on an empty list adds two nulls, then replaces index 1.
		while (fragmentlist.size() <= position) {
			fragmentlist.add(null);
		}
		fragmentlist.set(position, fragment);
	}

	public void setdiscussFragment(ModelLiveList model) {
		// Page 1 must already have been created, or get(1) throws, because nothing here catches
		// it.
		LivediscussFragment discussFragment = (LivediscussFragment) fragmentlist.get(1);
		discussFragment.setdiscussFragment(model);

	}

	@Override
	public CharSequence getPageTitle(int position) {
		return LiveTabAdapter.titles.get(position);
	}

	@Override
	public int getCount() {
		return LiveTabAdapter.titles.size();
	}

	public static void refreshData() {
		// Null padding entries and failing fragments land in the empty catch, so one page's
		// exception does not stop the loop.
		for (int i = 0; i < fragmentlist.size(); i++) {
			try {
				fragmentlist.get(i).refreshData();
			} catch (Exception e) {
			}
		}
	}

	public static void addComment(String info, String cid, String image) {
		try {
			fragmentlist.get(1).addComment(info, cid, image);
		} catch (Exception e) {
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
		// Entries in fragmentlist are not cleared here, so the broadcasts still reach a fragment
		// after its page is destroyed.
		super.destroyItem(container, position, object);
	}
}
