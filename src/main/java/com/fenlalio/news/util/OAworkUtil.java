/*
 * Builds the OA home page link that carries the session id and the user id, each encoded with
 * Base64Str.encodeString.
 */
package com.fenlalio.news.util;

import android.content.Context;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.coding.Base64Str;
import com.fenlalio.news.localdata.CacheSessionId;

/**
 * Descrip:OA办公URL的拼接
 */
public class OAworkUtil {

    private static String url="https://oa.example/oa_office/oa_homePage.html";

    //拼接地址进行跳转
    public static String getOAurl(Context context){
        String sid = CacheSessionId.getData(context);
        String sidBase64 = Base64Str.encodeString(sid);

        // The user id sits between two fixed digit strings before encoding; an id of 5 encodes
        // "18665687".
        String newUrl=url+"?sid="+ sidBase64 +"&userid=" + Base64Str.encodeString("1866" + CNApplication.getUserID() + "687");
        return newUrl;
    }
}
