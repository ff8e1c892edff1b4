package com.fenlalio.news.fragment;

import android.support.v4.app.Fragment;

/**
 * 新闻列表基类
 */
public abstract class BaseNewsFragment extends Fragment  {

	/**
	 * listview刷新
	 */
	public abstract void refreshData();
	
	/**
	 * 从网络刷新listview
	 */
	public abstract void refreshData_fromNetWork();
	
	/**
	 * listview回滚到第一条
	 */
	public abstract void Returntop();

}
