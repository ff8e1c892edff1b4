/*
 * Stores recommended channels as one string of "id,name" entries joined by "_", in a private
 * SharedPreferences file. savelist and getTuijianList convert between that string and a list of
 * entries. getTuiijanChannel builds ModelChannel objects from the entries. It first seeds from the
 * app config when nothing is stored, and may insert channel "161" at the front and persist it.
 * savechannelList turns ModelChannel objects back into entries.
 */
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
    public static void savelist(Context context,List<String> list){
        String joined="";
        for(int i=0;i<list.size();i++){
            // Ids and names must not contain "_", which separates entries, or ",", which separates
            // id from name. Otherwise reading them back splits them wrongly.
            joined+=list.get(i)+"_";
        }
        if(joined.length()>0){
            // Only the trailing "_" is dropped. For example, ["18,A", "19,B"] gives "18,A_19,B".
            // An empty list stores an empty string.
            joined=joined.substring(0, joined.length()-1);
        }
        getSharedPreferences(context).edit()
                .putString(TAG, joined).commit();
    }
    public static List<String> getTuijianList(Context context){
        List<String> entries=new ArrayList<String>();
        String stored= getData(context);
        if(stored.contains("_")){
            String[] parts=stored.split("_");
            for(String part:parts){
                entries.add(part);
            }
        }else{
            // A single entry has no "_", so it is added whole. An empty string yields an empty
            // list.
            if(stored.length()>0){
                entries.add(stored);
            }
        }
        return entries;
    }

    //本地数据保存为 18,论安论政_19,社会民生 这样
    public static List<ModelChannel> getTuiijanChannel(Context context){
        List<String> entries= CacheTuijianChannel.getTuijianList(context);
        if(entries.size()==0){
            // The fallback only runs when nothing is stored. It is saved first, so later calls
            // read it back from storage instead.
            List<String> netlist=CNApplication.getAppConfigShowList("a32");
            if(netlist!=null&&netlist.size()>0){
                CacheTuijianChannel.savelist(context, netlist);
                entries= CacheTuijianChannel.getTuijianList(context);
            }
        }
        List<ModelChannel> channels=new ArrayList<ModelChannel>();
        for(String entry:entries){
            // Each entry must be "id,name". An entry without a comma throws
            // ArrayIndexOutOfBoundsException at idAndName[1].
            String[] idAndName=entry.split(",");
            ModelChannel chantemp=new ModelChannel();
            chantemp.setId(idAndName[0]);
            chantemp.setChannel(idAndName[1]);
            channels.add(chantemp);
        }
        //没有该版本标识时 推荐中没有视频频道就加上视频
        if(! CacheRecordVersionTag.isNewVersionTag(context, "myTuijianChannel")){
            boolean exist=false;
            for(int j=0;j<channels.size();j++){
                if(channels.get(j).getId().equals("161")){
                    exist=true;
                    break;
                }
            }
            if(!exist){
                ModelChannel chantemp=new ModelChannel();
                chantemp.setId("161");
                chantemp.setChannel("视频");
                // Inserting at index 0 and saving puts "161" first in storage. The existence check
                // then finds it on later calls, so it is not added twice.
                channels.add(0,chantemp);
                savechannelList(context,channels);
            }
        }
        return  channels;
    }
    public static void savechannelList(Context context,List<ModelChannel> channels){
        List<String> entries=new ArrayList<String>();
        for(ModelChannel channel:channels){
            // Each channel becomes "id,name", the same form getTuiijanChannel splits on.
            entries.add(channel.getId()+","+channel.getChannel());
        }
        CacheTuijianChannel.savelist(context, entries);
    }
}
