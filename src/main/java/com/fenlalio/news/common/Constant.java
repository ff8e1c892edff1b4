/*
 * Holds shared string constants: a signing key, the string codes for news types, and the
 * tutorial-mode state values for two screens.
 */
package com.fenlalio.news.common;

/**
 * 常量表
 * 
 */
public class Constant {
	/*** 私钥 **/
	public final static String key = "YOUR_SIGN_KEY";

	public static final String NEWS_TYPE_SPECIAL = "8"; //专题
	public static final String NEWS_TYPE_VRImg = "9"; // VR 图片
	public static final String NEWS_TYPE_VRVideo = "10"; // VR 视频
	public static final String NEWS_TYPE_Topic = "13"; // 话题
	public static final String NEWS_TYPE_LIVE = "7"; // 直播
	/**
	 * 教学模式
	 */
	public static final String MainNewActivity_jiaoxue_statue = "1";
	public static final String NewDetailActivity_jiaoxue_statue = "1";
}
