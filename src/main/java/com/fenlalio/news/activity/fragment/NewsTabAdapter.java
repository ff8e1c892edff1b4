/*
 * Holds static state for the news tabs: subscribed channels, a check string and the registered
 * fragments. The two refresh methods call the same method on each registered fragment in order.
 * Each call's exception is swallowed, so one failing fragment does not stop the rest.
 */
package com.fenlalio.news.activity.fragment;

import com.fenlalio.news.model.ModelSubscriber;

import java.util.ArrayList;
import java.util.List;

public class NewsTabAdapter {
	public static List<ModelSubscriber> titles = new ArrayList<ModelSubscriber>();
	public static String  checkstr="";
	public static List<BaseNewsFragment> fragmentlist = new ArrayList<BaseNewsFragment>();

	public static List<ModelSubscriber> getTitles() {
		int size=titles.size();
		return titles;
	}
	//判断订阅内容是否已存在
	public static boolean isExistSub(String oid){

		// Matches on oid equality; an empty list gives false.
		for(int i=0;i<titles.size();i++){
			if(titles.get(i).getOid().equals(oid)){
				return true;
			}
		}
		return false;
	}
	public static void refreshData() {
		for (int i=0;i<fragmentlist.size();i++){
			try {
				fragmentlist.get(i).refreshData();
			}catch (Exception ex){

			}
		}
	}
	public static void refreshData_fromNetWork() {
		for (int i=0;i<fragmentlist.size();i++){
			try {
				fragmentlist.get(i).refreshData_fromNetWork();
			}catch (Exception ex){

			}
		}
	}
}
