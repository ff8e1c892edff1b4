/*
 * Builds the news tab screen: a header with search and channel-edit entries, and a tab indicator
 * bound to a ViewPager whose pages come from FragmentChannelAdapter's static titles list. The view
 * is inflated once and reused on later onCreateView calls, but every call reloads the channel list
 * and registers with EventBus, which onDestroyView undoes. Page changes log analytics, stop video
 * playback and, on page 2, may post "showReport". Posted events reload the channels or jump to
 * page 1.
 */
package com.fenlalio.news.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jzvd.JZVideoPlayer;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.ChannelListActivity;
import com.fenlalio.news.activity.SearchActivity;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.localdata.CacheReportFirstLook;
import com.fenlalio.news.util.DisplayUtil;
import com.fenlalio.news.util.UtilChannel;
import com.fenlalio.news.util.UtilLogger;
import com.viewpagerindicator.TabPageIndicator;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_news extends BaseNewsFragment implements
		Serializable {
	private static final long serialVersionUID = 1L;

	private ViewPager mViewPager;

	private FragmentStatePagerAdapter mAdapter;

	private TabPageIndicator mIndicator;

	public View viewContent;

	private ImageView top_right_btn, imgdown;

	private LinearLayout lin_addchannel;
	/**
	 * Static, so it points at the most recently inflated view and can be reached without an
	 * instance; title_top below works the same way.
	 */
	public static LinearLayout lin_tabdown;

	private View view;

	/**
	 * Records the page that was showing when a channel update arrived.
	 */
	private int currentindex = 0;

    public static LinearLayout title_top;//头布局

    public LinearLayout linsearch;//搜索


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The themed inflater applies StyledIndicators to the views inflated below, including the
		// tab indicator.
		inflater = inflater.cloneInContext(new ContextThemeWrapper(
				getActivity(), R.style.StyledIndicators));

		// The view is kept across onCreateView calls. It must be detached from its old parent
		// before being returned, because a View with a parent cannot be added to another
		// container.
		if (view != null) {
			// 复用已创建的视图，先从旧父布局中移除
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
			return view;
		} else {
			view = inflater.inflate(R.layout.fragment_main_new, container,
					false);

			lin_tabdown = (LinearLayout) view.findViewById(R.id.lin_tabdown);

            title_top = (LinearLayout)view.findViewById(R.id.title_top);
            // The top padding equals the status bar height so the header clears it, and the bottom
            // padding is 5dp converted to pixels.
            title_top.setPadding(0, DisplayUtil.getStatusBarHeight(getActivity()), 0, DisplayUtil.dip2px(getContext(),5));

			lin_addchannel = (LinearLayout) view
					.findViewById(R.id.lin_addchannel);
			lin_addchannel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UmengEventConstant.UmengClickLog(getActivity(),"main_updatechannel_entrance");
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							ChannelListActivity.class);
					startActivity(intent);

				}
			});
            linsearch = (LinearLayout) view.findViewById(R.id.linsearch);
			mIndicator = (TabPageIndicator) view.findViewById(R.id.indicator);
			mViewPager = (ViewPager) view.findViewById(R.id.pager);
			// Both callbacks are empty, so the adapter's hide and show tab requests have no effect
			// here.
			mAdapter = new FragmentChannelAdapter(getChildFragmentManager(), new FragmentChannelAdapter.TabViewInterface() {
				@Override
				public void hidetab() {

				}

				@Override
				public void showtab() {

				}

			});
			FragmentChannelAdapter fragmentChannelAdapter = (FragmentChannelAdapter) mAdapter;
			mViewPager.setAdapter(fragmentChannelAdapter);
			// Keeps two pages on each side of the current one alive instead of recreating them.
			mViewPager.setOffscreenPageLimit(2);
			mIndicator.setViewPager(mViewPager, 0);
			mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int state) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					UmengEventConstant.UmengClickLog(getActivity(),"main_channel_click");
                    // Stops any video still playing on the previous channel page.
                    JZVideoPlayer.releaseAllVideos();
				}
			});
			mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					super.onPageSelected(position);

                        // Reads the static titles list, so position must be within its size. Both
                        // the log and the per-channel analytics use that entry's id.
                        UtilLogger.e("onPageSelected" + position + "-----id:" + FragmentChannelAdapter.titles.get(position).getId() + "--------name:" + FragmentChannelAdapter.titles.get(position).getChannel());
						UmengEventConstant.UmengClickLogByChannel(getActivity(), FragmentChannelAdapter.titles.get(position).getId());

					if(position == 1){//快讯
                    	UmengEventConstant.UmengClickLog(getActivity(),"flashNewsListviews");
                    }else if(position == 2){
                        //上报片段访问统计
                        UmengEventConstant.UmengClickLog(getActivity(),"reportfragment_view");
                        // Only a stored value of "0" posts "showReport" for the guide; any other
                        // value does nothing.
                        if (!CacheReportFirstLook.getData(getActivity()).equals("0")) {
                        }else{//显示引导
                            EventBus.getDefault().post("showReport");
                        }
                    }
				}
			});
            //搜索
            linsearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventConstant.UmengClickLog(getActivity(), "main_search_entrance");
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SearchActivity.class);
                    startActivity(intent);
                }
            });


		}
		// Runs on both the fresh and the reused path, so returning to the fragment always reloads
		// the channels.
		isPrepared = true;
		loadData();
		// The unregister in onDestroyView balances this, giving one registration per view
		// lifetime.
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
	
	@Override
	public void Returntop() {
		
	}
	  @Subscribe(threadMode = ThreadMode.MAIN)
	    public void onEventMainThread(Object event) { // 在ui线程执行

          if (event != null){
              String msg = event.toString();
              if(msg.equals("Fragment_news_channelUpdate")){
                  //重新获取列表
                  currentindex = mViewPager.getCurrentItem();
                  // Replaces the shared list, then notifies both the adapter and the indicator so
                  // the pages and tabs are rebuilt together.
                  FragmentChannelAdapter.titles = UtilChannel.getChannel(getActivity());
                  mAdapter.notifyDataSetChanged();
                  mIndicator.notifyDataSetChanged();

              }
              if("tiaozhuangdaokuaixun".equals(msg)){
                // Jumps to page 1, the flash-news page in the listener above.
                mViewPager.setCurrentItem(1);
              }
          }
	        }


	/**
	 * Besides reloading the channels, this always resets the pager to the first page.
	 */
	protected void loadData() {
		//新闻编辑列表
		FragmentChannelAdapter.titles = UtilChannel.getChannel(getActivity());
		mAdapter.notifyDataSetChanged();
		mIndicator.notifyDataSetChanged();
		mViewPager.setCurrentItem(0);
	}

	@Override
	public void refreshData() {
		
	}

	@Override
	public void addComment(String userId, String userName,
			String status) {
	}

	@Override
	public void refreshData_fromNetWork() {
	}


}
