/*
 * Pages between the user's own comments (position 0) and comments on the user (position 1). Both
 * fragments are built from their position alone. Both handlers relay only the what value to the
 * host's HDvis in a new Message.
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

public class TabAdapterUserCenterMyComment extends FragmentPagerAdapter {
	public Activity activity;
	public List<String> titles = new ArrayList<String>();
	public FragmentMyComment fragmentpublish;
	public FragmentMyCommented fragmentcommon;
	private Handler HDvis;
	private String userid="";

	/**
	 * HDvis must be non-null, since the message is sent to it without a check.
	 */
	Handler myHandlerpublish = new Handler() {
		@Override
		public void handleMessage(Message msg_fromsub) {
			// A new Message is built because the received one is still being dispatched and cannot
			// be sent again.
			Message msg = new Message();
			msg.what = msg_fromsub.what;
			HDvis.sendMessage(msg);
			super.handleMessage(msg_fromsub);
		}
	};

	Handler myHandlercommon = new Handler() {
		@Override
		public void handleMessage(Message msg_fromsub) {
			Message msg = new Message();
			msg.what = msg_fromsub.what;
			HDvis.sendMessage(msg);
			super.handleMessage(msg_fromsub);
		}
	};

	public TabAdapterUserCenterMyComment(FragmentManager fm, Activity mActivity,
			Handler hDset,String userid) {
		super(fm);
		titles.add("我的评论");
		titles.add("评论我的 ");
		this.activity = mActivity;
		this.HDvis = hDset;
		this.userid=userid;
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than 0 or 1 returns null; getCount limits requests to those two.
		if (position == 0) {
			fragmentpublish = new FragmentMyComment(position);
			return fragmentpublish;
		} else if (position == 1) {
			fragmentcommon = new FragmentMyCommented(position);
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
