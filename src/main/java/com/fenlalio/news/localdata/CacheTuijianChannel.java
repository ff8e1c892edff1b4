package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.model.ModelChannel;

import java.util.ArrayList;
import java.util.List;

/** 推荐频道 sharepf
 * */
public class CacheTuijianChannel {

    private final static String TAG = "CacheTuijianChannel";
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    /** 清空 */
    public static void clear(Context context) {
        getSharedPreferences(context).edit().clear().commit();
    }
    private static String getData(Context context) {
        return getSharedPreferences(context).getString(TAG, "");
    }
    /**
     * Joins the entries with "_" and drops the trailing separator, e.g. ["18,A","19,B"] gives
     * "18,A_19,B". Entries must not contain "_" themselves, or they are split apart on reading.
     */
    public static void savelist(Context context,List<String> list){
        String issuedalllist="";
        for(int i=0;i<list.size();i++){
            issuedalllist+=list.get(i)+"_";
        }
        if(issuedalllist.length()>0){
            issuedalllist=issuedalllist.substring(0, issuedalllist.length()-1);
        }
        getSharedPreferences(context).edit()
                .putString(TAG, issuedalllist).commit();
    }
    public static List<String> getTuijianList(Context context){
        List<String> issuedlist=new ArrayList<String>();
        String strissued= getData(context);
        // An empty store gives an empty list; a single entry has no separator.
        if(strissued.contains("_")){
            String[] st=strissued.split("_");
            for(String strr:st){
                issuedlist.add(strr);
            }
        }else{
            if(strissued.length()>0){
                issuedlist.add(strissued);
            }
        }
        return issuedlist;
    }

    //本地数据保存为 18,论安论政_19,社会民生 这样
    public static List<ModelChannel> getTuiijanChannel(Context context){
        List<String> issuedalllist= CacheTuijianChannel.getTuijianList(context);
        // When nothing is stored, the list is seeded from the app config list and saved, so later
        // reads use the stored copy.
        if(issuedalllist.size()==0){
            List<String> netlist=CNApplication.getAppConfigShowList("a32");
            if(netlist!=null&&netlist.size()>0){
                CacheTuijianChannel.savelist(context, netlist);
                issuedalllist= CacheTuijianChannel.getTuijianList(context);
            }
        }
        List<ModelChannel> issuedlist=new ArrayList<ModelChannel>();
        for(String strr:issuedalllist){
            // Each entry must be "id,name". An entry without a comma throws
            // ArrayIndexOutOfBoundsException at sttt[1].
            String[] sttt=strr.split(",");
            ModelChannel chantemp=new ModelChannel();
            chantemp.setId(sttt[0]);
            chantemp.setChannel(sttt[1]);
            issuedlist.add(chantemp);
        }
        //没有该版本标识时 推荐中没有视频频道就加上视频
        if(! CacheRecordVersionTag.isNewVersionTag(context, "myTuijianChannel")){
            boolean exist=false;
            for(int j=0;j<issuedlist.size();j++){
                if(issuedlist.get(j).getId().equals("161")){
                    exist=true;
                    break;
                }
            }
            if(!exist){
                ModelChannel chantemp=new ModelChannel();
                chantemp.setId("161");
                chantemp.setChannel("视频");
                issuedlist.add(0,chantemp);
                savechannelList(context,issuedlist);
            }
        }
        return  issuedlist;
    }
    public static void savechannelList(Context context,List<ModelChannel> issuedlist){
        List<String> issuedalllist=new ArrayList<String>();
        for(ModelChannel sss:issuedlist){
            issuedalllist.add(sss.getId()+","+sss.getChannel());
        }
        CacheTuijianChannel.savelist(context, issuedalllist);
    }
}
