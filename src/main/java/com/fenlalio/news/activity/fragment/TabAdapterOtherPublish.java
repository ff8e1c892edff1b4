/*
 * Pages between another user's posts (position 0) and comments (position 1), giving each fragment
 * the userid and its own handler. Messages from the posts page are relayed to HDvis with what and
 * obj; messages from the comments page keep only what.
 */
package com.fenlalio.news.activity.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TabAdapterOtherPublish extends FragmentPagerAdapter {
	public Activity activity;
	public List<String> titles = new ArrayList<String>();
	public FragmentOtherPublish fragmentpublish;
	public FragmentOtherCommon fragmentcommon;
	private Handler HDvis;
	/**
	 * Defaults to an empty string and is passed to both fragments unchanged.
	 */
	private String userid="";

	Handler myHandlerpublish = new Handler() {
		@Override
		public void handleMessage(Message msg_fromsub) {
			// A fresh Message is needed because the received one is still being dispatched; obj is
			// copied here so the host gets the posts page's payload.
			Message msg = new Message();
			msg.what = msg_fromsub.what;
			msg.obj = msg_fromsub.obj;
			HDvis.sendMessage(msg);
			super.handleMessage(msg_fromsub);
		}
	};

	Handler myHandlercommon = new Handler() {
		@Override
		public void handleMessage(Message msg_fromsub) {
			// Only what is copied, so any obj sent by the comments page is dropped.
			Message msg = new Message();
			msg.what = msg_fromsub.what;
			HDvis.sendMessage(msg);
			super.handleMessage(msg_fromsub);
		}
	};

	public TabAdapterOtherPublish(FragmentManager fm, Activity mActivity,
			Handler hDset,String userid) {
		super(fm);
		titles.add("Ta的发布");
		titles.add("Ta的评论 ");
		this.activity = mActivity;
		this.HDvis = hDset;
		this.userid=userid;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			// Each fragment gets the handler that matches its relay rules above.
			fragmentpublish = new FragmentOtherPublish(position, myHandlerpublish,userid);
			return fragmentpublish;
		} else if (position == 1) {
			fragmentcommon = new FragmentOtherCommon(position, myHandlercommon,userid);
			return fragmentcommon;
		}

		else {
			return null;
		}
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
}
