package com.fenlalio.news.util;

import android.content.Context;

import com.fenlalio.news.activity.fragment.NewsTabAdapter;
import com.fenlalio.news.database.DBSubscription_all;
import com.fenlalio.news.database.DBSubscription_my;
import com.fenlalio.news.localdata.CacheTuijianSub;
import com.fenlalio.news.localdata.CacheTuijianSub_Del;
import com.fenlalio.news.model.ModelSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅：我的订阅 = 未删除的推荐订阅（CacheTuijianSub 减 CacheTuijianSub_Del，名称图标取自全部订阅表）
 * + 本地我的订阅表。NewsTabAdapter.titles / checkstr 由此生成，checkstr 为每个 oid 后加 "_"。
 */
public class UtilSubscription {

	/**
	 * Recommended subscriptions not deleted by the user and not already in the local table,
	 * followed by the local table's rows.
	 */
	public static List<ModelSubscriber> getMainActivitySubscrib(Context context) {
		List<ModelSubscriber> mylist = new DBSubscription_my(context).getlist();
		List<ModelSubscriber> result = new ArrayList<ModelSubscriber>();
		List<String> hotlist = getHotList(context);
		if (hotlist.size() > 0) {
			List<ModelSubscriber> alllist = new DBSubscription_all(context).getlist();
			for (String oid : hotlist) {
				if (isSub(mylist, oid) || isSub(result, oid)) {
					continue;
				}
				for (ModelSubscriber all : alllist) {
					if (oid.equals(all.getOid())) {
						result.add(new ModelSubscriber(all.getOid(), all.getName(), all.getIcon(), true));
						break;
					}
				}
			}
		}
		result.addAll(mylist);
		return result;
	}

	// 我的订阅列表
	public static List<ModelSubscriber> getSubscriberMyFragmentList(Context context) {
		return getMainActivitySubscrib(context);
	}

	public static void setNewsTabAdapterTitlesAndCheckStr(Context context) {
		NewsTabAdapter.titles = getMainActivitySubscrib(context);
		NewsTabAdapter.checkstr = getCheckStr(NewsTabAdapter.titles);
	}

	public static void setNewsTabAdapterCheckStr(Context context) {
		NewsTabAdapter.checkstr = getCheckStr(getMainActivitySubscrib(context));
	}

	// 是否已订阅（在给定列表中）
	public static boolean isSub(List<ModelSubscriber> list, String oid) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getOid().equals(oid)) {
				return true;
			}
		}
		return false;
	}

	// 是否已订阅（我的订阅）
	public static boolean isSub(String oid, Context context) {
		return isSub(getMainActivitySubscrib(context), oid);
	}

	/**
	 * True for a recommended subscription the user has not deleted; such an entry is removed
	 * locally (CacheTuijianSub_Del) instead of through the server.
	 */
	public static boolean isexsitHot(Context context, String oid) {
		return getHotList(context).contains(oid);
	}

	/**
	 * Subscribers of all categories whose name, pinyin or short pinyin contains key (letters
	 * compared without case), each oid once.
	 */
	public static List<ModelSubscriber> getListBySearch(List<ModelSubscriber> list, String key) {
		List<ModelSubscriber> result = new ArrayList<ModelSubscriber>();
		String k = key.toLowerCase();
		for (ModelSubscriber category : list) {
			for (ModelSubscriber sub : category.getList()) {
				if (isSub(result, sub.getOid())) {
					continue;
				}
				if (sub.getName().toLowerCase().contains(k)
						|| sub.getPinyin().toLowerCase().contains(k)
						|| sub.getPinyin_short().toLowerCase().contains(k)) {
					result.add(sub);
				}
			}
		}
		return result;
	}

	private static List<String> getHotList(Context context) {
		List<String> hotlist = CacheTuijianSub.getTuijianList(context);
		List<String> dellist = CacheTuijianSub_Del.getTuijianList(context);
		List<String> result = new ArrayList<String>();
		for (String oid : hotlist) {
			if (!dellist.contains(oid)) {
				result.add(oid);
			}
		}
		return result;
	}

	private static String getCheckStr(List<ModelSubscriber> list) {
		StringBuilder sb = new StringBuilder();
		for (ModelSubscriber model : list) {
			sb.append(model.getOid()).append("_");
		}
		return sb.toString();
	}
}
