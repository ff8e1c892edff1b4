/*
 * Opens the screen that matches a news type code and passes the news id as the "id" extra.
 */
package com.fenlalio.news.util;

import android.app.Activity;
import android.content.Intent;

import com.fenlalio.news.activity.LiveActivity;
import com.fenlalio.news.activity.NewDetailActivity;
import com.fenlalio.news.activity.SpecialActivity;
import com.fenlalio.news.activity.TopicActivity;
import com.fenlalio.news.activity.hotspecialnew.HotSpecialNewActivity;

/**
 * Descrip:界面跳转
 */
public class NewStartActivityUtil {

    /**
     * type must be non-null. "7", "8", "13" and "19" each pick a dedicated screen; any other code,
     * such as "1", falls back to NewDetailActivity. Every target gets the same "id" extra.
     */
    public static void turnActivity(Activity activity, String type, String newId){
        Intent intent = new Intent();

        if (type.equals("7")) {
            intent.setClass(activity, LiveActivity.class);
        } else if (type.equals("8")) {
            intent.setClass(activity, SpecialActivity.class);
        } else if (type.equals("13")) {//话题
            intent.setClass(activity, TopicActivity.class);
        }else if(type.equals("19")){//专题
            intent.setClass(activity,HotSpecialNewActivity.class);
        }else{
            intent.setClass(activity, NewDetailActivity.class);
        }
        intent.putExtra("id",newId);
        activity.startActivity(intent);
    }
}
