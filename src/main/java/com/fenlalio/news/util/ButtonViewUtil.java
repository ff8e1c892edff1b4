/*
 * Gives the text color and the outlined white background for a follow button from a status flag,
 * where 0 means not yet followed.
 */
package com.fenlalio.news.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * @Description:新闻里获取标签里button对象样式
 */

public class ButtonViewUtil {

    private static int followColor = Color.parseColor("#168eff");//关注
    private static int followedColor = Color.parseColor("#666666");//已关注


    /**
     * Only 0 gives the blue color; every other value, unknown ones included, gives grey.
     */
    public static int getTypeColor(int isStatus){
        if(isStatus==0){//0 关注
            return followColor;
        }
        else{
            return followedColor;
        }
    }

    public static GradientDrawable getGradientDrawable(int isStatus){
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        // Unlike getTypeColor, values other than 0 and 1 get no stroke at all, only the white fill
        // with rounded corners.
        if(isStatus==0){//0 关注
            gd.setStroke(1, followColor);
        }
        else if(isStatus==1){//1 已关注
            gd.setStroke(1, followedColor);
        }
        gd.setCornerRadius(10);
        gd.setColor(Color.parseColor("#ffffff"));
        return gd;

    }
}
