/*
 * Pages between two audio list fragments at positions 0 and 1. Both handlers relay a message to
 * the host's HDvis as a new Message carrying only its what value.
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

public class TabAdapterFragmentAudio extends FragmentPagerAdapter {
	public Activity activity;
	public List<String> titles = new ArrayList<String>();
	private Fragment_audio_list frament_audio_list;
	private Fragment_audio_everyday frgment_audio_everyday;

	/**
	 * Both handlers send to it without a null check, so the constructor must receive a non-null
	 * handler.
	 */
	private Handler HDvis;
	Handler myHandlerpublish = new Handler() {
		@Override
		public void handleMessage(Message msg_fromsub) {
			// A new Message is built because the one being handled is still in use during dispatch
			// and cannot be sent again; only what is copied.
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

	public TabAdapterFragmentAudio(FragmentManager fm, Activity mActivity,
			Handler HDset) {
		super(fm);
		titles.add("精品专栏");
		// The trailing space is part of the tab label.
		titles.add("每日必听 ");
		this.activity = mActivity;
		this.HDvis = HDset;
	}

	@Override
	public Fragment getItem(int position) {
		// The fields keep the most recent fragment made for each position; any position other than
		// 0 or 1 returns null.
		if (position == 0) {
			frament_audio_list = new Fragment_audio_list(position);
			return frament_audio_list;
		} else if (position == 1) {		
			frgment_audio_everyday = new Fragment_audio_everyday(position);
			return frgment_audio_everyday;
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
