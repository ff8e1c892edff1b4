/*
 * Keeps the user's subscribed items as a Java-serialized List of SubscriberClassModel, stored as
 * an uppercase hex string in a private SharedPreferences file. objtostr and bytesToHexString
 * encode a list, and StringToBytes plus ObjectInputStream decode it. SaveSubscriber appends one
 * item, and savenetData replaces the stored list with one that matches a server list. An item's
 * identity everywhere is the pair of id and typeCode, used by savenetData, isexist and
 * getcheckstr. Every write rewrites the whole list, so it is a read, modify and save cycle.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.model.SubscriberClassModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**缓存，我的订阅列表
 * */
public class CacheSubscriberMy {

    private final static String TAG = "CacheSubscriberMy";
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    /** 清空 */
    public static void clear(Context context) {
        // Clearing the file leaves getData returning an empty string, which the readers treat as
        // an empty list.
        getSharedPreferences(context).edit().clear().commit();
    }
    public static void saveData(Context context, String data) {
        getSharedPreferences(context).edit()
                .putString(TAG, data).commit();
    }
    public static String getData(Context context) {
        return getSharedPreferences(context).getString(TAG,"");
    }

    //把对象 转成string
    public static String objtostr(List<SubscriberClassModel> classmodel){
        // If serialization throws IOException, such as NotSerializableException for an element
        // that is not Serializable, the empty string is returned and later stored as-is.
        String result = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(classmodel);
            result = new String(bytesToHexString(baos.toByteArray()));
        }
        catch (IOException e) {
        }
        return result;
    }

    //把byte数组 转成十六进制字符串
    private static String bytesToHexString(byte[] src) {
        // A null array gives null, and an empty array gives an empty string.
        if (src == null) {
            return null;
        }

        if (src.length == 0) {
            return "";
        }

        // The buffer starts at src.length characters and grows as needed, since the output is two
        // characters per byte.
        StringBuffer buffer = new StringBuffer(src.length);
        String temp;
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xff turns the signed byte into 0 to 255. For example, byte -1 gives
            // 255, then "ff", then "FF", and byte 10 gives "a", which is padded to "0A".
            temp = Integer.toHexString(src[i] & 0xff);
            if (temp.length() < 2) {
                buffer.append(0);
            }

            buffer.append(temp.toUpperCase());
        }

        return buffer.toString();
    }

    //保存 已经订阅的列表
    public static void SaveSubscriber(Context context,SubscriberClassModel  TopicModel){
        // Any exception is swallowed, and the stored list is then left as it was before the call.
        try{
            String  stored= CacheSubscriberMy.getData(context);
            // With nothing stored, it starts from a freshly serialized empty list so the decode
            // below has valid data.
            if(stored.length()==0){
                stored=CacheSubscriberMy.objtostr(new ArrayList<SubscriberClassModel>());
            }
            byte[] mByte = StringToBytes(stored);
            ByteArrayInputStream baip = new ByteArrayInputStream(mByte);
            ObjectInputStream itois = new ObjectInputStream(baip);
            @SuppressWarnings("unchecked")
            List<SubscriberClassModel> list = (List<SubscriberClassModel>) itois.readObject();
            if(list==null){
                list=new ArrayList<SubscriberClassModel>();
            }
            // The item is appended with no check for an existing id and typeCode pair, so repeated
            // calls store duplicates.
            list.add(TopicModel);
            CacheSubscriberMy.saveData(context, CacheSubscriberMy.objtostr(list));
        }catch (Exception e){
        }
    }
    //获取 我的订阅列表
    public static List<SubscriberClassModel> getAllList(Context context){
            try {
                // An empty stored string decodes to an empty byte array. ObjectInputStream then
                // throws EOFException on the empty stream, and the catch returns an empty list.
                String  stored= CacheSubscriberMy.getData(context);
                byte[] mByte = StringToBytes(stored);
                ByteArrayInputStream baip = new ByteArrayInputStream(mByte);
                ObjectInputStream itois = new ObjectInputStream(baip);
                @SuppressWarnings("unchecked")
                List<SubscriberClassModel> list = (List<SubscriberClassModel>) itois.readObject();
                if(list==null){
                    list=new ArrayList<SubscriberClassModel>();
                }
                return list;
            } catch (Exception e) {
                e.printStackTrace();
            }
        return new ArrayList<SubscriberClassModel>();
    }

    //把传入的字符串 转成订阅列表
    public static List<SubscriberClassModel> getList(Context context,String hex){
        try {
            CacheSubscriberMy.getData(context);
            // Invalid hex makes StringToBytes return null. The stream constructor then throws, and
            // the catch returns an empty list.
            byte[] mByte = StringToBytes(hex);
            ByteArrayInputStream baip = new ByteArrayInputStream(mByte);
            ObjectInputStream itois = new ObjectInputStream(baip);
            @SuppressWarnings("unchecked")
            List<SubscriberClassModel> list = (List<SubscriberClassModel>) itois.readObject();
            if(list==null){
                list=new ArrayList<SubscriberClassModel>();
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<SubscriberClassModel>();
    }
    public static String getcheckstr(List<SubscriberClassModel> classmodel){
        // Each item becomes "id&typeCode_" after a leading "_", so every pair is bounded by
        // underscores. For example, items (5, a) and (7, b) give "_5&a_7&b_". An empty list gives
        // "_".
        String checkStr="_";
        for(int i=0;i<classmodel.size();i++){
            checkStr+=classmodel.get(i).getId()+"&"+classmodel.get(i).getTypeCode()+"_";
        }
        return checkStr;
    }


    //把十六进制string转成 byte
    private static byte[] StringToBytes(String src) {
        // Lowercase input is accepted because it is uppercased first. Surrounding whitespace is
        // trimmed before the length check.
        src = src.toUpperCase().trim();
        if (src.length() % 2 != 0) {
            return null;
        }

        byte[] reval = new byte[src.length() / 2];
        int high, low;
        for (int i = 0; i < src.length(); i++) {
            // i advances twice per pass, once here and once in the loop update, so each pass reads
            // one pair of characters.
            high = src.charAt(i++);
            if (high >= '0' && high <= '9') {
                high -= '0';
            } else if (high >= 'A' && high <= 'F') {
                high = high - 'A' + 10;
            } else {
                return null;
            }
            high *= 16;
            low = src.charAt(i);
            if (low >= '0' && low <= '9') {
                low -= '0';
            } else if (low >= 'A' && low <= 'F') {
                low = low - 'A' + 10;
            } else {
                return null;
            }

            // After the second read, i is the odd index of the low digit, so i/2 is the pair's
            // index. For example, "0AFF": pass one gives 0*16+10 = 10 into slot 0, and pass two
            // gives 15*16+15 = 255, cast to -1, into slot 1.
            reval[i / 2] = (byte) (high + low);
        }
        return reval;
    }



    //把服务器的订阅列表 同步到本地
    public static void savenetData(Context context,List<SubscriberClassModel> netlist){
        // Matching uses id and typeCode together. Items present only on the server are appended,
        // items present only locally are removed, and matched local objects are kept as they are
        // rather than replaced by the server copies.
        List<SubscriberClassModel> addlist=new ArrayList<SubscriberClassModel>();
        List<SubscriberClassModel> deletelist=new ArrayList<SubscriberClassModel>();
        // If the stored data cannot be decoded, this starts from an empty list, so the result is
        // just the server list.
        List<SubscriberClassModel> locallist= CacheSubscriberMy.getList(context, CacheSubscriberMy.getData(context));

        //服务器有 本地没有的 需要添加
        for(int i=0;i< netlist.size();i++) {
            boolean contains=false;
            for (int j = 0; j < locallist.size(); j++) {
                if(locallist.get(j).getId().equals(netlist.get(i).getId())){
                    if(locallist.get(j).getTypeCode().equals(netlist.get(i).getTypeCode())){
                           contains=true;
                           break;
                      }
                }
            }
            if(!contains){
                addlist.add(netlist.get(i));
            }
        }
        //本地有 服务器集合中没有的 需要删除
        for(int i=0;i< locallist.size();i++) {
            boolean contains=false;
            for (int j = 0; j < netlist.size(); j++) {
                if(locallist.get(i).getId().equals(netlist.get(j).getId())){
                    if(locallist.get(i).getTypeCode().equals(netlist.get(j).getTypeCode())){
                         contains=true;
                         break;
                    }
                }
            }
            if(!contains){
                deletelist.add(locallist.get(i));
            }
        }

        // Additions go after existing items, so local order is kept. For example, local [A, B] and
        // server [B, C] give add [C] and delete [A], and the stored list becomes [B, C].
        for(int i=0;i<addlist.size();i++){
            locallist.add(addlist.get(i));
        }
        // Each removed object was taken from locallist itself, so the remove call finds that same
        // entry.
        for(int i=0;i<deletelist.size();i++){
            locallist.remove(deletelist.get(i));
        }
        CacheSubscriberMy.saveData(context, CacheSubscriberMy.objtostr(locallist));
    }
    public static boolean isexist(Context context,String typecode,String id){
        boolean isexit=false;
        // Missing or undecodable data reads as an empty list, so the result is then false.
        List<SubscriberClassModel> locallist= CacheSubscriberMy.getAllList(context);
        for (int j = 0; j < locallist.size(); j++) {
            if(locallist.get(j).getId().equals(id)){
                if(locallist.get(j).getTypeCode().equals(typecode)){
                    isexit=true;
                    break;
                }
            }
        }
        return isexit;
    }
}
