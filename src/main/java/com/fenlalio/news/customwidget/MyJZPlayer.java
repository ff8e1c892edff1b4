/*
 * Video player for list items. When start is tapped while the player is in its normal state and a
 * callback is set, it sends the current URL inside a CodeMsg to the callback before the base
 * player handles the click. positionInList is a public field the owning list can set.
 */
package com.fenlalio.news.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenlalio.news.model.CodeMsg;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * 列表中的视频播放器：点开始播放时先通知列表（列表据此解析腾讯、优酷页面的真实地址）
 */
public class MyJZPlayer extends JZVideoPlayerStandard {

	public interface IcallBackStartVideo {
		void IcallBackStartVideo(CodeMsg msg);
	}

	/** 所在列表中的位置 */
	public int positionInList = -1;

	private IcallBackStartVideo icallBackStartVideo;

	public MyJZPlayer(Context context) {
		super(context);
	}

	public MyJZPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIcallBackStartVideo(IcallBackStartVideo icallBackStartVideo) {
		this.icallBackStartVideo = icallBackStartVideo;
	}

	@Override
	public void onClick(View v) {
		// Only a start tap from the normal state triggers the callback, and it runs before
		// super.onClick, so the list sees the request before playback begins.
		if (v.getId() == cn.jzvd.R.id.start && currentState == CURRENT_STATE_NORMAL
				&& icallBackStartVideo != null) {
			CodeMsg msg = new CodeMsg();
			Object url = getCurrentUrl();
			// A null URL is sent as an empty string.
			msg.setMsg(url == null ? "" : url.toString());
			icallBackStartVideo.IcallBackStartVideo(msg);
		}
		super.onClick(v);
	}
}
