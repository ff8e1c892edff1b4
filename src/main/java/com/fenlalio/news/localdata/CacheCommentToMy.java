/*
 * Converts a List<ModelCommentToMy> to and from a hex string. objtostr Java-serializes the list
 * and writes each byte as two uppercase hex digits, and strtoobj decodes such a string back into a
 * list. saveData and getData store and read one string in a private SharedPreferences file. The
 * format objtostr produces is the one strtoobj reads.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.model.ModelCommentToMy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CacheCommentToMy {
    private static final String TAG = "CacheCommentToMy";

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

    public static String objtostr(List<ModelCommentToMy> list) {
        String alist = "";
        try {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Only IOException is caught. A non-Serializable element raises
            // NotSerializableException, which is an IOException, so the method returns "".
            ObjectOutputStream out = new ObjectOutputStream(baos);
            // 列表元素必须实现Serializable接口（表明对象可被串行化）
            out.writeObject(list);

            byte[] buf = baos.toByteArray();

            alist = bytesToHexString(buf);

        } catch (IOException e) {
        }
        return alist;
    }

    private static String bytesToHexString(byte[] src) {
        if (src == null) {
            return null;
        }
        if (src.length == 0) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer(src.length);
        String hex;
        for (int i = 0; i < src.length; i++) {
            // The 0xFF mask and the zero padding give exactly two digits per byte, so 5 becomes
            // "05" and -2 becomes "FE".
            hex = Integer.toHexString(src[i] & 0xFF);
            if (hex.length() < 2) {
                stringBuffer.append(0);
            }

            stringBuffer.append(hex.toUpperCase());

        }
        return stringBuffer.toString();
    }

    public static List<ModelCommentToMy> strtoobj(Context context,String init) {
        try {

            getData(context);

            // The list is decoded from init, not from the stored value.
            final String mystr = init;

            ObjectInputStream ois = null;

            // A null init, an odd length or a non-hex character all cause an exception inside this
            // try, so the result is an empty list rather than a thrown error.
            final byte[] mybyte = StringToBytes(mystr);

            ByteArrayInputStream mArrayInputStream = new ByteArrayInputStream(mybyte);

            ois = new ObjectInputStream(mArrayInputStream);

            // 返回的必须转成匹配的类型
            List<ModelCommentToMy> list = (List<ModelCommentToMy>) ois.readObject();
            // The cast above checks only that the object is a List. A non-List object throws
            // ClassCastException into the catch, while element types are not checked here.
            if (list == null) {
                list = new ArrayList<ModelCommentToMy>();
            }
            return list;

        } catch (Exception e) {

            e.printStackTrace();

        }

        return new ArrayList<ModelCommentToMy>();

    }

    private static byte[] StringToBytes(String hexString) {
        hexString = hexString.toUpperCase().trim();

        // An odd count of digits cannot form whole bytes, so null is returned.
        if (hexString.length() % 2 != 0) {
            return null;
        }
        byte[] retData = new byte[hexString.length() / 2];
        // Two digits are read per pass because i is incremented again below. For example, "A0"
        // gives 10 * 16 + 0 = 160, stored as byte -96 at index 0.
        for (int i = 0; i < hexString.length(); i++) {
            int int_ch;  // 两位16进制数转化后的10进制数

            char hex_char1 = hexString.charAt(i); //两位16进数中的第一位(高位*16)
            int int_ch1;
            if (hex_char1 >= '0' && hex_char1 <= '9')
                int_ch1 = (hex_char1 - 48) * 16;   //// 0 的Ascll - 48
            else if (hex_char1 >= 'A' && hex_char1 <= 'F')
                int_ch1 = (hex_char1 - 55) * 16; //// A 的Ascll - 65
            else {
                return null;
            }
            i++;

            char hex_char2 = hexString.charAt(i); ///两位16进数中的第二位(低位)
            int int_ch2;
            if (hex_char2 >= '0' && hex_char2 <= '9')
                int_ch2 = (hex_char2 - 48); //// 0 的Ascll - 48
            else if (hex_char2 >= 'A' && hex_char2 <= 'F')
                int_ch2 = hex_char2 - 55; //// A 的Ascll - 65
            else {
                return null;
            }

            int_ch = int_ch1 + int_ch2;
            retData[i / 2] = (byte) int_ch;//将转化后的数放入Byte里
        }
        return retData;
    }
}
