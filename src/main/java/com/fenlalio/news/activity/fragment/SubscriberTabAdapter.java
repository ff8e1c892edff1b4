/*
 * Pages between an "add subscription" fragment at position 0 and a "my subscription" fragment at
 * position 1, and links them so a change in one refreshes the other. Each fragment gets a handler
 * whose message calls RefreashData on the opposite fragment. The host reaches the pages through
 * interfacesearch, which forwards only to the add fragment, and interfacerefresh, which refreshes
 * both.
 */
package com.fenlalio.news.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SubscriberTabAdapter extends FragmentPagerAdapter {
	public Activity activity;
	public List<String> titles = new ArrayList<String>();
	public SubscriberAddFragment fragmentadd;
	public SubscriberMyFragment fragmentmy;
	/**
	 * Receives messages from the add page; fragmentmy must already have been created by getItem
	 * when one arrives.
	 */
	Handler myHandleradd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 通知另一个Fragment刷新数据
			fragmentmy.RefreashData();
			super.handleMessage(msg);
		}
	};

	Handler myHandlermy = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			fragmentadd.RefreashData();
			super.handleMessage(msg);
		}
	};

	public SubscriberTabAdapter(FragmentManager fm, Activity mActivity) {
		super(fm);
		// The two titles fix getCount at 2, so getItem is only asked for positions 0 and 1.
		titles.add("添加订阅");
		titles.add("我的订阅");
		this.activity = mActivity;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0)
		{
			fragmentadd = new SubscriberAddFragment(position, myHandleradd);
			// The Bundle constructor argument is only an initial capacity; the fragments read the
			// position from the "index" key.
			Bundle data = new Bundle(position);
			data.putInt("index", position);
			fragmentadd.setArguments(data);
			return fragmentadd;
		} else if (position == 1)
		{
			fragmentmy = new SubscriberMyFragment(position, myHandlermy);
			Bundle data = new Bundle(position);
			data.putInt("index", position);
			fragmentmy.setArguments(data);
			return fragmentmy;
		}

		else {
			return null;
		}
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside the two titles.
		return titles.get(position % titles.size());
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	public SearchInterFace interfacesearch = new SearchInterFace() {

		@Override
		public void search(final String Key) {
			if (fragmentadd != null) {
				fragmentadd.setsearch(Key);
			}
		}
	};
	
	public RefreshInterFace interfacerefresh = new RefreshInterFace() {

		@Override
		public void refreshData() {
			RefreshData();
		}
	};
	
	/**
	 * 刷新数据
	 */
	public void RefreshData(){
		// Each page may not have been created by getItem yet, so each is checked separately.
		if(fragmentmy!=null){
			fragmentmy.RefreashData();
		}
		if(fragmentadd!=null){
			fragmentadd.RefreashData();
		}
	}

	public interface SearchInterFace {
		public void search(final String Key);
	}
	
	public interface RefreshInterFace {
		public void refreshData();
	}
}
