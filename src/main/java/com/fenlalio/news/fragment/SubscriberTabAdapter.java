/*
 * Pager adapter with two pages: the add page at position 0 and the my page at position 1. It keeps
 * a reference to each page so the two can refresh each other. Each fragment gets a Handler that
 * refreshes the other page when messaged. The search and refresh interfaces let outside code reach
 * the add page, or both pages.
 */
package com.fenlalio.news.fragment;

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

public class SubscriberTabAdapter extends FragmentPagerAdapter{

	public  List<String> titles=new ArrayList<String>();
	/** 订阅的fragment**/
	public SubscriberAddFragment fragmentadd;
	public SubscriberMyFragment fragmentmy;
	public Activity activity;
	public SubscriberTabAdapter(FragmentManager fm,Activity act) {
		super(fm);
		titles.add("添加订阅");
		titles.add("我的订阅");
		this.activity=act;
	}
	/**
	 * Given to the add page. A message from it reloads the my page, so getItem(1) must have run
	 * first.
	 */
	Handler myHandleradd =new Handler(){

		@Override
		public void handleMessage(Message msg) {
			fragmentmy.RefreashData();
			super.handleMessage(msg);
		}
		
	};
	/**
	 * Given to the my page. A message from it reloads the add page, so getItem(0) must have run
	 * first.
	 */
	Handler myHandlermy =new Handler(){

		@Override
		public void handleMessage(Message msg) {
			fragmentadd.RefreashData();
			super.handleMessage(msg);
		}
		
	};
	
	@Override
	public Fragment getItem(int position) {
		Fragment f=null;
		if(0==position){
			fragmentadd=new SubscriberAddFragment(position, myHandleradd);
			// The int passed to the Bundle constructor is an initial capacity, not content. The
			// position itself goes under "index", which the fragment's onCreate reads.
			Bundle bdl = new Bundle(position);
			bdl.putInt("index", position);
			fragmentadd.setArguments(bdl);
			f=fragmentadd;
		}else if(1==position){
			fragmentmy=new SubscriberMyFragment(position, myHandlermy);
			Bundle bdl = new Bundle(position);
			bdl.putInt("index", position);
			fragmentmy.setArguments(bdl);
			f=fragmentmy;
		}
		return f;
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
		// The modulo keeps any position inside the two titles; for example, 3 % 2 gives 1.
		return titles.get(position % titles.size());
	}
 
	@Override
	public int getCount() {
		return titles.size();
	}

	public SearchInterFace interfacesearch=new SearchInterFace() {
		
		@Override
		public void search(String filder) {
			if(fragmentadd!=null){
				fragmentadd.setsearch(filder);
			}
		}
	};
	public interface SearchInterFace{
		void search(String filder);
	}
	
	public RefreshInterFace interfacerefresh = new RefreshInterFace(){

		@Override
		public void refreshData() {
			RefreshData();
		}
		
	};
	public interface RefreshInterFace{
		void refreshData();
	}

	
	
	
	/**
	 * The null checks let this run before either page has been created.
	 */
	public void RefreshData() {
		if(fragmentmy!=null){
			fragmentmy.RefreashData();
		}
		if (fragmentadd != null) {
			fragmentadd.RefreashData();
		}
	}
	
}
