/*
 * Keeps up to 60 news ratings as one string in a private SharedPreferences file. Each entry is
 * "id&&score", entries are joined by "_", and the newest comes first. savenewid either prepends a
 * new entry or rewrites the score of an existing one, getScoreBynewid looks a score up, and
 * isnewidRank tests presence through the same containsId match. Ids and scores must not contain
 * "_" or "&&", or entries would split wrongly.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.model.NewModel;

import java.util.List;

/**
 * 保存用户评价列表
 */
public class CacheCommentRank {
	private static final String TAG = "CacheCommentRank";
	private static final int datalength = 60;

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}

	public static void saveData(Context context, String obj) {
		getSharedPreferences(context).edit().putString(TAG, obj).commit();
	}

	public static String getData(Context context) {
		return getSharedPreferences(context).getString(TAG, "");
	}

	public static void savelist(Context context,List<NewModel> list) {
		String newid = "";
		for(int i=0;i<list.size();i++){
			newid = newid + list.get(i).getId() + "_";
		}
		getSharedPreferences(context).edit().putString(TAG, newid).commit();
	}
	public static void savenewid(Context context,String newid,String score){
		//存放新闻的id和打分
		String sourceStr = getData(context);
		// Presence is checked by exact id match, as in isnewidRank.
		if(!containsId(sourceStr, newid)){
			String commentScore = "";
			if (sourceStr.length() == 0) {
				commentScore = newid + "&&" + score;
			}else{
				// New entries go in front, so "9&&4" with stored "5&&3" becomes "9&&4_5&&3".
				commentScore = newid + "&&" + score + "_" + sourceStr;
			}
			//删除多余数据
			if (commentScore.contains("_")) {
				String[] entries = commentScore.split("_");
				// Past 60 entries, the oldest ones at the end are dropped.
				if (entries.length > datalength) {
					for (int i = 0; i < datalength; i++) {
						if (i == 0) {
							commentScore = entries[0];
						} else {
							commentScore = commentScore + "_" + entries[i];
						}
					}
				}
			}
			CacheCommentRank.saveData(context, commentScore);
		}else{
			//将之前的替换成新的打分
			if (sourceStr.contains("_")) {
				String[] entries = sourceStr.split("_");
				String newSource = "";
				// Rebuilds at most 60 entries and replaces the score of the entry with this id.
				// For stored "5&&3_9&&4", savenewid("9", "5") writes "5&&3_9&&5".
				for (int i = 0; i < entries.length && i < datalength; i++) {
					String idscore = entries[i];
					String entryId = idscore.split("&&")[0];
					if(entryId.equals(newid)){
						idscore = newid + "&&" + score;
					}
					if(i == 0){
						newSource = idscore;
					}else{
						newSource += "_" + idscore;
					}
				}
				sourceStr = newSource;
			}else{
				// With no "_", the single stored entry must be this id, because containsId matched
				// it, so it is simply overwritten.
				sourceStr = newid + "&&" + score;
			}
			CacheCommentRank.saveData(context, sourceStr);
		}
	}

	/**
	 * 通过新闻的ID获取新闻打分
	 * @param context
	 * @param newid
	 * @return
     */
	public static String getScoreBynewid(Context context,String newid){
		String sourceStr = getData(context);
		if (sourceStr.contains("_")) {
			String[] entries = sourceStr.split("_");
			for(int i=0;i<entries.length;i++){
				String entry = entries[i];
				String entryId = entry.split("&&")[0];
				if(entryId.equals(newid)){
					return entry.split("&&")[1];
				}
			}
		}else if (sourceStr.contains("&&") && sourceStr.split("&&")[0].equals(newid)) {
			return sourceStr.split("&&")[1];
		}
		return "";

	}

	public static boolean isnewidRank(Context context,String newid){
		String sourceStr = getData(context);
		if(sourceStr==null || newid==null){
			return false;
		}
		return containsId(sourceStr, newid);
	}

	private static boolean containsId(String sourceStr, String newid) {
		for (String entry : sourceStr.split("_")) {
			if (entry.split("&&")[0].equals(newid)) {
				return true;
			}
		}
		return false;
	}
}
