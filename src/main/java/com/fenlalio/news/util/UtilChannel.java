/*
 * Builds two channel lists. The first is the cached recommended channels with three fixed channels
 * put in front. The second is what remains of the CacheChannels list after removing the entries
 * found in that first list.
 */
package com.fenlalio.news.util;

import android.content.Context;

import com.fenlalio.news.localdata.CacheChannels;
import com.fenlalio.news.localdata.CacheTuijianChannel;
import com.fenlalio.news.model.ModelChannel;

import java.util.List;

public class UtilChannel {

	/**
	 * 推荐
	 */
	public static final String sub_tuijian_oid = "9900100";
	public static final String sub_tuijian_name = "推荐";

	/**
	 * 快讯
	 */
	public static final String sub_kuaixun_oid = "1111111";
	public static final String sub_kuaixun_name = "鲜知";

	/**
	 * 
	 * 报告
	 */
	public static final String sub_presentation_oid = "2222222";
	public static final String sub_presentation_name = "报告";

	/**
	 * 获取全部频道
	 */
	public static List<ModelChannel> getChannel(Context context) {
		List<ModelChannel> realChannels = CacheTuijianChannel
				.getTuiijanChannel(context);

		// 加入推荐频道
		ModelChannel channelTuijian = new ModelChannel();
		channelTuijian.setId(sub_tuijian_oid);
		channelTuijian.setChannel(sub_tuijian_name);
		// Inserting at 0, 1 and 2 puts the fixed channels ahead of the cached ones: cached [A, B]
		// becomes [tuijian, kuaixun, presentation, A, B]. The cached list must allow inserts.
		realChannels.add(0, channelTuijian);

		// 添加快讯频道
		ModelChannel channelKuaixun = new ModelChannel();
		channelKuaixun.setId(sub_kuaixun_oid);
		channelKuaixun.setChannel(sub_kuaixun_name);
		realChannels.add(1, channelKuaixun);

		// 添加报告
		ModelChannel channelPresentation = new ModelChannel();
		channelPresentation.setId(sub_presentation_oid);
		channelPresentation.setChannel(sub_presentation_name);
		realChannels.add(2, channelPresentation);

		return realChannels;
	}

	/**
	 * 获取没订阅的频道
	 */
	public static List<ModelChannel> getChannelOutOfMyChannel(Context context) {

		// 所有频道
		List<ModelChannel> allModelChannels = getChannel(context);

		// 我的订阅频道
		List<ModelChannel> modelChannels = CacheChannels.json(context);

		UtilLogger.e(modelChannels.toString());

		// For each entry of the full list, at most one CacheChannels entry with the same id is
		// removed. Breaking right after remove stops the inner for-each before it continues over
		// the changed list, which avoids ConcurrentModificationException. For example, full ids
		// [9900100, A] and cached [A, X] leave [X].
		for (ModelChannel allModelChannel : allModelChannels) {
			for (ModelChannel modelChannel : modelChannels) {
				if (modelChannel.getId().equals(allModelChannel.getId())) {
					modelChannels.remove(modelChannel);
					break;
				}
			}
		}
		return modelChannels;

	}
}
