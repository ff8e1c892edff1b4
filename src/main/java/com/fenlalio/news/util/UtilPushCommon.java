/*
 * Registers a single push tag by wrapping the string in a one-element Tag array for the igexin
 * PushManager, passing the current millisecond time as text.
 */
package com.fenlalio.news.util;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

public class UtilPushCommon {

	public static void setPushTag(Context context,String tagAlias){

		Tag[] tagParam = new Tag[1];
		String[] sTagItems ={tagAlias};
		for (int i = 0; i < sTagItems.length; i++) {
			Tag t = new Tag();
			t.setName(sTagItems[i]);
			tagParam[i] = t;
		}


		PushManager.getInstance().setTag(context, tagParam, System.currentTimeMillis()+"");
	}

}
