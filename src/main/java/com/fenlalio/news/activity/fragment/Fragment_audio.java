/*
 * Hosts a two-page ViewPager from TabAdapterFragmentAudio with a TabPageIndicator and two text
 * tabs drawn over one shared background. curIndex is the selected page, and settabview() styles
 * the tabs for it. On each selection settabview() also posts a String on the default EventBus
 * ("fragmentlist" or "fragmentday") and logs a click event. The inflated view is kept and reused
 * across onCreateView calls, so init() runs only once.
 */
package com.fenlalio.news.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.TabPageIndicator;

import org.greenrobot.eventbus.EventBus;

public class Fragment_audio extends BaseNewsFragment {

	private View view;
	private LinearLayout linmain;

	private TabPageIndicator mIndicator;
	private FragmentPagerAdapter mAdapter;
	public ViewPager mViewPager;
	private CircularImage img;
	public TextView txt_name;
	public TextView txt_info;

	public ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Static view slot, never assigned here.
	 */
	public static View topview;

	private TextView txt_tableft, txt_tabright;
	private LinearLayout lintab;

	/**
	 * Selected page (0 or 1), kept while the fragment lives so onResume can restore it.
	 */
	private int curIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the cached view; it is detached from its old parent first, since a view can't be
		// added to a second parent.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		} else {
			view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_audio, container, false);
			init();
			settabview(curIndex);

		}

		return view;
	}

	/**
	 * Only records the index; it takes effect at the next onResume.
	 */
	public void settabviewForNews(int index) {
		curIndex = index;
	}

	@Override
	public void onResume() {
		// Reapplies the tab style and page on each resume, which also posts the EventBus event and
		// logs the click again.
		settabview(curIndex);
		mIndicator.setCurrentItem(curIndex);
		super.onResume();
	}

	@SuppressWarnings("deprecation")
	private void settabview(int index) {
		if (index == 0) {
			lintab.setBackgroundResource(R.drawable.icon_audio_fragment);
			txt_tableft.setTextColor(Color.parseColor("#1b82d2"));
			txt_tabright.setTextColor(Color.parseColor("#ffffff"));
			EventBus.getDefault().post("fragmentlist");
			UmengEventConstant.UmengClickLog(getActivity(),
					"boutiqueSpecialviews");
		} else if (index == 1) {
			lintab.setBackgroundResource(R.drawable.icon_audio_fragment2);
			txt_tableft.setTextColor(Color.parseColor("#ffffff"));
			txt_tabright.setTextColor(Color.parseColor("#1b82d2"));
			EventBus.getDefault().post("fragmentday");
			UmengEventConstant.UmengClickLog(getActivity(),
					"everydayListenviews");
		}
	}

	private void init() {

		linmain = (LinearLayout) view.findViewById(R.id.linmain);
		mIndicator = (TabPageIndicator) view.findViewById(R.id.indicator);

		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		mAdapter = new TabAdapterFragmentAudio(
				this.getChildFragmentManager(), getActivity(), myHandlerVis);


		mViewPager.setAdapter(mAdapter);
		// ViewPager treats a limit below 1 as 1, keeping one page on each side.
		mViewPager.setOffscreenPageLimit(-1);
		mIndicator.setViewPager(mViewPager, curIndex);

		// Swipes and setCurrentItem both restyle the tabs and update curIndex here.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				settabview(position);
				curIndex = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});

		txt_tableft = (TextView)view.findViewById(R.id.txt_tableft);
		txt_tabright = (TextView)view.findViewById(R.id.txt_tabright);
		lintab = (LinearLayout)view.findViewById(R.id.lintab);

		txt_tableft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting the page that is already current fires no onPageSelected, so the tab is
				// restyled directly in that case; otherwise the listener does it.
				if (mViewPager.getCurrentItem() == 0)
					settabview(0);
				mIndicator.setCurrentItem(0);
				curIndex = 0;
			}
		});

		txt_tabright.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mViewPager.getCurrentItem() == 1)
					settabview(1);
				mIndicator.setCurrentItem(1);
				curIndex = 1;
			}
		});
	}

	/**
	 * Passed to the tab adapter; messages reach only the base Handler and have no effect here.
	 */
	Handler myHandlerVis = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};

	/**
	 * These BaseNewsFragment hooks do nothing in this container.
	 */
	@Override
	public void refreshData() {
	}

	@Override
	public void Returntop() {
	}

	@Override
	public void addComment(String content, String replyCommentId,
			String replyCommentName) {
		
	}

	@Override
	protected void loadData() {
		
	}

	@Override
	public void refreshData_fromNetWork() {
		
	}
}
