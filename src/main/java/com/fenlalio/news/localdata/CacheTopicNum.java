/*
 * Keeps a capped history of ids as one underscore-joined string in a private SharedPreferences
 * file. savecommentid adds an id unless it is already present, and iscommentPaise checks whether
 * an id is present. Both go through containsId, which compares whole tokens rather than
 * substrings.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

/**点赞的 id 集合，最多保留30个
 * */
public class CacheTopicNum {

    private final static String TAG = "CacheTopicNum";
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    /** 清空 */
    public static void clear(Context context) {
        getSharedPreferences(context).edit().clear().commit();
    }
    public static void saveData(Context context, String data) {
        getSharedPreferences(context).edit()
                .putString(TAG, data).commit();
    }
    public static String getData(Context context) {
        return getSharedPreferences(context).getString(TAG, "");
    }
    private static boolean containsId(String str, String id) {
        // Whole-token comparison means id "1" does not match a stored "12" in "12_30".
        for (String s : str.split("_")) {
            if (s.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ids are stored newest first and joined by "_". An id already among the stored ids
     * is not saved again.
     */
    public static void savecommentid(Context context,String id){
        String str=CacheTopicNum.getData(context);
        if(!containsId(str, id)){
            if(str.length()!=0){
                // The new id goes first. For example, stored "b_c" plus "a" gives "a_b_c".
                id=id+"_"+str;
            }
            if(id.contains("_")){
                String[] strs=id.split("_");
                // When there are more than 30 tokens, only the first 30 are rebuilt into id,
                // dropping the oldest at the end. For example, with 30 stored ids, adding one
                // gives 31, and the last is cut.
                if(strs.length>30){
                    for(int i=0;i<30;i++){
                        if(i==0){
                            id=strs[i];
                        }else{
                            id=id+"_"+strs[i];
                        }
                    }
                }
            }
            CacheTopicNum.saveData(context, id);
        }
    }
    public static boolean iscommentPaise(Context context,String id){

        String str=CacheTopicNum.getData(context);
        // With no data stored, getData gives an empty string, and the containsId check below
        // decides the result.
        if(str==null||id==null){
            return false;
        }else {
            if(containsId(str, id)){
                return true;
            }else{
                return  false;
            }
        }
    }
}
