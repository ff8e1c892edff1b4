/*
 * Caches a list of SystemMessageType objects in a private SharedPreferences file as an uppercase
 * hex string of their Java serialization. saveList encodes with objtostr and bytesToHexString and
 * overwrites the stored string. getList reads it back through StringToBytes and an
 * ObjectInputStream. Each save replaces the whole list, and reads fall back to an empty list
 * whenever decoding fails.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.model.SystemMessageType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**缓存消息列表，系统消息实体类的obj
 * */
public class CacheSystemMessage {

    private final static String TAG = "CacheSystemMessage";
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

    private static String objtostr(List<SystemMessageType> classmodel){
        // An IOException, such as NotSerializableException when an element is not Serializable,
        // leaves the result empty. Saving that empty string makes the next getList return an empty
        // list.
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


    public static void saveList(Context context,List<SystemMessageType> msglist){
        // The previous list is replaced, not merged.
        CacheSystemMessage.saveData(context, CacheSystemMessage.objtostr(msglist));
    }
    public static List<SystemMessageType> getList(Context context){
        // Nothing stored means an empty string, which decodes to zero bytes. The object stream
        // then throws EOFException and strtoobj returns an empty list.
        return CacheSystemMessage.strtoobj(getData(context));
    }


    private static String bytesToHexString(byte[] src) {
        if (src == null) {
            return null;
        }

        if (src.length == 0) {
            return "";
        }

        StringBuffer buffer = new StringBuffer(src.length);
        String temp;
        for (int i = 0; i < src.length; i++) {
            // The 0xff mask yields 0 to 255, and single-digit results get a leading zero. For
            // example, byte 5 gives "05", and byte -16 gives 240, which gives "F0".
            temp = Integer.toHexString(src[i] & 0xff);
            if (temp.length() < 2) {
                buffer.append(0);
            }

            buffer.append(temp.toUpperCase());
        }

        return buffer.toString();
    }
    private static List<SystemMessageType> strtoobj(String str){
        try {
            // Odd-length or non-hex text makes this null. The stream constructor then throws, and
            // the catch below returns an empty list.
            byte[] mByte = StringToBytes(str);
            ByteArrayInputStream baip = new ByteArrayInputStream(mByte);
            ObjectInputStream itois = new ObjectInputStream(baip);
            @SuppressWarnings("unchecked")
            List<SystemMessageType> list = (List<SystemMessageType>) itois.readObject();
            if(list==null){
                list=new ArrayList<SystemMessageType>();
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<SystemMessageType>();
    }
    private static  byte[] StringToBytes(String src) {
        // Uppercasing lets lowercase hex decode too. Trimming drops surrounding whitespace before
        // the even-length check.
        src = src.toUpperCase().trim();
        if (src.length() % 2 != 0) {
            return null;
        }

        byte[] reval = new byte[src.length() / 2];
        int high, low;
        for (int i = 0; i < src.length(); i++) {
            // The post-increment here plus the loop's own increment consume two characters per
            // pass.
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

            // i now points at the low digit, an odd index, so i/2 is the byte slot. For example,
            // "7F" gives 7*16+15 = 127 in slot 0.
            reval[i / 2] = (byte) (high + low);
        }
        return reval;
    }
}
