/*
 * Maps UI actions to analytics events sent through MobclickAgent. UmengClickLog forwards an event
 * name unchanged. UmengClickLogByChannel turns a channel code string into one fixed event name
 * before sending it. Neither method keeps any state, so either can be called from any code that
 * holds a Context.
 */
package com.fenlalio.news.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UmengEventConstant {


	/**
	 * 友盟点击事件统计
	 */
	public static void UmengClickLog(Context ct, String eventName) {
		// The event name goes to the analytics library exactly as given; no checks or mapping
		// happen here.
		MobclickAgent.onEvent(ct, eventName);
	}
	
	/**
	 * 把频道编号转化成对应的统计事件
	 * @param ct
	 * @param channel
	 */
	public static void UmengClickLogByChannel(Context ct, String channel) {
		// Codes are compared as exact strings in this chain, so "013" or " 13" does not match
		// "13". The first match sends its event and the remaining branches are skipped. A null
		// channel throws NullPointerException at this first equals call, and a code absent from
		// the chain records no event at all.
		if (channel.equals("9900100")) {
			// For example, channel "9900100" stops here and sends "channel_tj"; no later branch is
			// tested.
			MobclickAgent.onEvent(ct, "channel_tj");
		}
		else if (channel.equals("1111111")) {
			MobclickAgent.onEvent(ct, "channel_kx");
		}
		else if (channel.equals("2222222")) {
			MobclickAgent.onEvent(ct, "channel_bg");
		}
		else if (channel.equals("161")) {
			MobclickAgent.onEvent(ct, "channel_sp");
		}
		else if (channel.equals("157")) {
			MobclickAgent.onEvent(ct, "channel_aq");
		}
		else if (channel.equals("13")) {
			MobclickAgent.onEvent(ct, "channel_yx");
		}
		else if (channel.equals("155")) {
			MobclickAgent.onEvent(ct, "channel_fw");
		}
		else if (channel.equals("19")) {
			MobclickAgent.onEvent(ct, "channel_yingxiao");
		}
		else if (channel.equals("25")) {
			MobclickAgent.onEvent(ct, "channel_sj");
		}
		else if (channel.equals("159")) {
			MobclickAgent.onEvent(ct, "channel_zz");
		}
		else if (channel.equals("27")) {
			MobclickAgent.onEvent(ct, "channel_jd");
		}
		else if (channel.equals("23")) {
			MobclickAgent.onEvent(ct, "channel_sz");
		}
		else if (channel.equals("143")) {
			MobclickAgent.onEvent(ct, "channel_ystj");
		}
		else if (channel.equals("103")) {
			MobclickAgent.onEvent(ct, "channel_hqtg");
		}
		else if (channel.equals("111")) {
			MobclickAgent.onEvent(ct, "channel_bwmlk");
		}
		else if (channel.equals("115")) {
			MobclickAgent.onEvent(ct, "channel_mhkp");
		}
		else if (channel.equals("117")) {
			MobclickAgent.onEvent(ct, "channel_hkgy");
		}
		else if (channel.equals("121")) {
			MobclickAgent.onEvent(ct, "channel_fjzz");
		}
		else if (channel.equals("125")) {
			MobclickAgent.onEvent(ct, "channel_jwwx");
		}
		else if (channel.equals("129")) {
			MobclickAgent.onEvent(ct, "channel_fjyj");
		}
		else if (channel.equals("133")) {
			MobclickAgent.onEvent(ct, "channel_tzch");
		}
		else if (channel.equals("135")) {
			MobclickAgent.onEvent(ct, "channel_zdl");
		}
		else if (channel.equals("99")) {
			MobclickAgent.onEvent(ct, "channel_mhbg");
		}
		else if (channel.equals("97")) {
			MobclickAgent.onEvent(ct, "channel_yxbz");
		}
		else if (channel.equals("93")) {
			MobclickAgent.onEvent(ct, "channel_kcsj");
		}
		else if (channel.equals("29")) {
			MobclickAgent.onEvent(ct, "channel_zcfg");
		}
		else if (channel.equals("33")) {
			MobclickAgent.onEvent(ct, "channel_mhgl");
		}
		else if (channel.equals("35")) {
			MobclickAgent.onEvent(ct, "channel_mhit");
		}
		else if (channel.equals("37")) {
			MobclickAgent.onEvent(ct, "channel_zxly");
		}
		else if (channel.equals("39")) {
			MobclickAgent.onEvent(ct, "channel_hxwl");
		}
		else if (channel.equals("67")) {
			MobclickAgent.onEvent(ct, "channel_cpfw");
		}
		else if (channel.equals("83")) {
			MobclickAgent.onEvent(ct, "channel_zqfw");
		}
		else if (channel.equals("91")) {
			MobclickAgent.onEvent(ct, "channel_fxnn");
		}
		else if (channel.equals("49")) {
			MobclickAgent.onEvent(ct, "channel_aqbw");
		}
		else if (channel.equals("15")) {
			MobclickAgent.onEvent(ct, "channel_aqsg");
		}
	}
}
