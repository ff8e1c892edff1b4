/*
 * Shows one channel's videos in a pull-to-refresh list. The list starts from a cached JSON copy,
 * is replaced by a pull from the top, and grows by a pull from the bottom that pages from the last
 * item's id. Each row holds a player. When a row starts, playForQQYouKu binds that row's player
 * and, for two hosted page prefixes, loads the page in an off-screen WebView. Script in the page
 * reports the video element's source through a JavaScript interface to a main-thread Handler,
 * which pauses the player in MainNewActivity and starts the bound row. datas, mSuperVideoPlayer
 * and curPosition are shared by these steps.
 */
package com.fenlalio.news.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.LoginActivity;
import com.fenlalio.news.activity.MainNewActivity;
import com.fenlalio.news.activity.VideoDetailActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.customwidget.MyJZPlayer;
import com.fenlalio.news.localdata.CacheCollect;
import com.fenlalio.news.localdata.CacheVideoEtag;
import com.fenlalio.news.localdata.CacheVideoListData;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.Video;
import com.fenlalio.news.task.GetVideoListTask;
import com.fenlalio.news.task.NewsCollectTask;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.UtilLogger;
import com.fenlalio.news.util.UtilShare;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表页面
 */
public class Fragment_video extends BaseNewsFragment{

	/**
	 * Player of the row last chosen in playForQQYouKu; the handler starts playback on it once the
	 * WebView reports a source. Cleared where the videos are released (pause, top refresh), so a
	 * later report starts nothing.
	 */
	private MyJZPlayer mSuperVideoPlayer;
  	/**
  	 * Mode BOTH: a pull from the start reloads the list and a pull from the end loads older items.
  	 */
  	private PullToRefreshListView lv;
  	/**
  	 * Placeholder shown when no cached list exists; tapping it starts a top refresh.
  	 */
  	private LinearLayout lin_null;
	/**
	 * Channel id sent with every list request; onCreate replaces it with the titles argument.
	 */
	private String pingdiaoid="99";
	/**
	 * Never reassigned here, so the top refresh always sends it empty as its paging argument.
	 */
	private String minid="";
	private FragVideoListAdapter adapter;
	private Context mContext;
	private Activity mActivity;
	
	private AuthInfo mAuthInfo;
	/** 微博认证授权回调类。 */
	private SsoHandler mSsoHandler;
	
	/**
	 * The one list behind the adapter: a top refresh replaces it, a bottom pull appends to it, and
	 * every row callback reads it by position.
	 */
	private List<Video> datas=new ArrayList<Video>();
	/**
	 * Read from the collect cache just before a collect request to pick the flag sent, and read
	 * again after success.
	 */
	private boolean isCollect=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fragment needs an arguments Bundle, because getString on a null Bundle throws; its
		// titles entry becomes the channel id.
		Bundle bundle=getArguments();
		pingdiaoid=bundle.getString("titles");
		mContext=getActivity();
		mActivity=getActivity();
		// 创建微博实例
		mAuthInfo = new AuthInfo(mContext, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(mActivity, mAuthInfo);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = LayoutInflater.from(mContext).inflate(R.layout.activity_videolist,container, false);
		
		lin_null= (LinearLayout) mView.findViewById(R.id.lin_null);
		// With an empty cache the placeholder shows and datas stays empty; otherwise the cached
		// JSON fills the rows before any network call.
		if(CacheVideoListData.getData(mContext).equals("")){ 
			lin_null.setVisibility(View.VISIBLE);
		}else{
			lin_null.setVisibility(View.GONE);
			
			// The TypeToken keeps the generic type, so Gson builds Video elements rather than
			// maps.
			Type listType = new TypeToken<ArrayList<Video>>() {}.getType();
			Gson gson = new Gson();
			List<Video> list = gson.fromJson(CacheVideoListData.getData(mContext), listType);
			datas.clear();
			datas.addAll(list);
		}
		
		lin_null.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {			
				lin_null.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);	
				
				// Setting PULL_FROM_START before setRefreshing makes the refresh listener take the
				// reload branch; BOTH is restored afterwards so both pulls work again.
				lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				lv.setRefreshing();
				lv.setMode(PullToRefreshBase.Mode.BOTH);
			}
		});
		lv = (PullToRefreshListView) mView.findViewById(R.id.videolist_listview);
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						mContext,System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME|
						DateUtils.FORMAT_SHOW_DATE | 
						DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A top pull first releases every player and clears the bound one, so a source
				// reported late by the WebView starts nothing. It then reloads the list.
				if(lv.getCurrentMode()==PullToRefreshBase.Mode.PULL_FROM_START) {
					JZVideoPlayer.releaseAllVideos();
					mSuperVideoPlayer = null;
					getDataFromNetWork();
				} else if(lv.getCurrentMode()==PullToRefreshBase.Mode.PULL_FROM_END) {
					getDataFromNetWork_gethistory();
				}
			}
		});
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
			}
			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {
				JZVideoPlayer.onScrollReleaseAllVideos(absListView, i, i1, i2) ;
			}
		});
		adapter = new FragVideoListAdapter();
		lv.setAdapter(adapter);
		lv.setRefreshing(false);
		return mView;
	}
	/**
	 * Left empty: this fragment loads only through its own refresh listener, so the bulk refresh
	 * calls in NewsTabAdapter do nothing here.
	 */
	@Override
	protected void loadData() {
		
	}
	
	@Override
	public void refreshData_fromNetWork() {
		
	}
	
	@Override
	public void refreshData() {
		
	}
	
	@Override
	public void addComment(String sematime,String newsid,String content) {
		
	}

	/**
	 * 网络请求数据
	 */
	private void getDataFromNetWork() {
		// Sends the channel, the stored ETag and minid; the result replaces the list rather than
		// adding to it.
		GetVideoListTask task=new GetVideoListTask(mActivity, pingdiaoid, CacheVideoEtag.getData(mContext), 
				minid, new ThreadBackListener<List<Video>>() {

					@Override
					public void success(List<Video> result) {
						// The header closes first, whatever the result.
						lv.onRefreshComplete();
						// A null or empty result keeps the current rows, the cache and the
						// placeholder as they are.
						if(null!=result&&result.size()>0){
							datas.clear();
							datas.addAll(result);
							adapter.notifyDataSetChanged();
							if(result!=null&&result.size()>0) {
								Gson gson = new Gson();
								String strJson = gson.toJson(result);
								// A failed cache write is ignored, so the rows on screen stay
								// correct.
								try {
									CacheVideoListData.saveData(mContext, strJson); 
								} catch (Exception e) { }
							}
							lin_null.setVisibility(View.GONE);
						}
					}

					@Override
					public void failure(int what, String msg) {
						// A failure only closes the header; the rows stay.
						lv.onRefreshComplete();
					}
		});
	}
	/**
	 * 网络请求数据
	 */
	public void getDataFromNetWork_gethistory() {
		// With no rows there is no last id to page from, so the header closes and nothing is sent.
		if(this.datas.isEmpty()){
			lv.onRefreshComplete();
			return;
		}
		// Pages with an empty ETag and the last row's id. For example, with 20 rows it sends the
		// id of datas.get(19). Results are appended as given, so a video returned again is listed
		// twice.
		GetVideoListTask task=new GetVideoListTask(mActivity, pingdiaoid, "",
				this.datas.get(this.datas.size()-1).getId(), new ThreadBackListener<List<Video>>() {

					@Override
					public void success(List<Video> result) {
						lv.onRefreshComplete();
						if(null!=result&&result.size()>0){
							datas.addAll(result);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void failure(int what, String msg) {
						lv.onRefreshComplete();
					}
		});
	}
	/**
	 * 外链视频控制播放页面控制 
	 * @param curpos 列表中的位置
	 */
	private int curPosition=0;
	/**
	 * URL of that row; the row start callback also writes the reported message here.
	 */
	private String src="";
	public void playForQQYouKu(int curpos){
		
		// Child index = adapter position − first visible position + 1, counting one list row ahead
		// of the adapter rows. For example, row 5 with first visible 3 gives child 3. A negative
		// index skips everything.
		int vis = lv.getRefreshableView().getFirstVisiblePosition();
		int visibleposition=curpos -vis+1;
		if(visibleposition>=0&&visibleposition<datas.size()){
			View v = lv.getRefreshableView().getChildAt(visibleposition);
		mSuperVideoPlayer = (MyJZPlayer)v.findViewById(R.id.video_player_item);
		src=datas.get(curpos).getUrl();
		curPosition=curpos;
		// Needs a player in the row and a non-empty URL. The raw URL is set up with mode 0 first.
		if(mSuperVideoPlayer != null  && curpos<datas.size() 
				&& datas.get(curpos).getUrl()!=null&&!datas.get(curpos).getUrl().equals("")) {
		  mSuperVideoPlayer.setUp(datas.get(curpos).getUrl()
		            , 0, datas.get(curpos).getTitle());
		  String srctemp=datas.get(curpos).getUrl();
		  // Only these two hosts get the WebView lookup, as type "1" and "2". Other URLs stay set
		  // up on the raw URL and are not started here.
		  if(srctemp.startsWith("https://v.qq.com")||srctemp.startsWith("http://v.qq.com")){
			  getiFrameOriganUrl(srctemp, "1");
		  }else if(srctemp.startsWith("http://player.youku")||srctemp.startsWith("https://player.youku")){
			  getiFrameOriganUrl(srctemp, "2");
		  }
		}
		} 
	}
	  /**
	   * The single off-screen page, replaced on each lookup and destroyed in onDestroy.
	   */
	  WebView wb ;
      /**
       * Set to "2" when this page pauses the main player, and back to "1" when a call with status
       * "0" resumes it.
       */
      private String vp="1";//主播放器状态  2 表示已被本页暂停
      /**
		 * 
		 * 获取网页iframe 原始链接
		 */
		public  void  getiFrameOriganUrl(final  String src,final String type){
		// A new off-screen WebView is built on each call and replaces the previous one in wb, which is
		// destroyed first so its page stops and reports no more sources.
		if (wb != null) {
			wb.destroy();
		}
		wb = new WebView(mContext);
		WebSettings  settings2 =  wb.getSettings();
		/**
		 * 是否自动加载图片
		 */
		settings2.setLoadsImagesAutomatically(true);
		// Exposes InJavaScriptLocalObj as myObj, so the injected script can call showSource.
		wb.addJavascriptInterface(new InJavaScriptLocalObj(), "myObj");
		wb.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					//调用JS
					wb.loadUrl("javascript:(function getNewsVideo(){var video=document.getElementsByTagName('video')[0];window.myObj.showSource(video.src);})()");
				// The retry reads the field wb, not view, so if a newer lookup has replaced wb
				// within 2000 ms, it queries the newer page.
				if("2".equals(type))	{//延迟多一次执行
					Handler  handler =new Handler();
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							wb.loadUrl("javascript:(function getNewsVideo(){var video=document.getElementsByTagName('video')[0];window.myObj.showSource(video.src);})()");
						}
					}, 2000);
				}
			
				}
			});
		WebSettings webSettings = wb.getSettings();
		// Requests carry an iPhone browser user agent, so the page served is the one for that
		// client.
		webSettings.setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 9_3 "
				+ "like Mac OS X) AppleWebKit/601.1 (KHTML, like Gecko) CriOS/49.0.2623.109 "
				+ "Mobile/13E234 Safari/601.1.46");
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setUseWideViewPort(true);
		//开启webview缓存
		webSettings.setAppCacheEnabled(true);
		webSettings.setAppCacheMaxSize(1024 * 1024 *8);
		webSettings.setAllowFileAccess(true);
		// Each load goes to the network instead of the cache configured above.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// src here is the parameter, which hides the field of the same name.
		wb.loadUrl(src);
	 }
		/**
		 *  JAVASCRIPT调用的方法
		 */
	  public class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(final String html) {
			Message  msg   = new  Message ();
			msg.what=1;
			msg.obj=html;
			handler.sendMessage(msg);
		}
	}
	  /**
	   * Bound to the thread that constructs the fragment, where the player calls below must run.
	   */
	  private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String data  =(String) msg.obj;
				// The report is dropped once pause or a top refresh has cleared the bound player.
				if (mSuperVideoPlayer == null) {
					break;
				}
				sendpausebroadcast("1");
				
				// Replaces the raw page URL with the reported source, keeping curPosition's title,
				// then starts playback.
				mSuperVideoPlayer.setUp(data
			            , 0, datas.get(curPosition).getTitle());
				mSuperVideoPlayer.startVideo();
				
				break;
			}
		}
	};
	  /**
		 * 暂停正在播放的视频
		 */
		private void sendpausebroadcast(String vpStatus) {

			// Status "1" with the main player playing pauses it and marks vp "2". Status "0"
			// resumes it only if it is not playing and this page paused it. Other combinations do
			// nothing.
			if (MainNewActivity.player!=null&&MainNewActivity.player.isPlaying()) {

				if ("1".equals(vpStatus)) {
					vp = "2";
					MainNewActivity.player.pause();
				}
			} else {
				if ("0".equals(vpStatus)&&"2".equals(vp)) {
					vp = "1";
					MainNewActivity.player.play();
				}
			}

		}
	/**
	 * getView binds fresh listeners on every call, each capturing that call's position in datas.
	 */
	class FragVideoListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return datas.size();
		}
		@Override
		public Object getItem(int i) {
			return datas.get(i);
		}
		@Override
		public long getItemId(int i) {
			return i;
		}
		@Override
		public View getView(final int position, View justForReuse, ViewGroup arg2) {
			View result = justForReuse; ViewHolder holder;
			// A new row's views are looked up once and kept in its tag; recycled rows reuse them.
			if(result == null) {
				holder=new ViewHolder();
				result = LayoutInflater.from(mContext).inflate(R.layout.item_videolist_layout, null);
				holder.video_layout=(RelativeLayout) result.findViewById(R.id.video_layout);
				holder.framevideo = (FrameLayout) result.findViewById(R.id.framevideo);
				holder.mSuperVideoPlayer = (MyJZPlayer) result.findViewById(R.id.video_player_item);
				holder.video_rl = (RelativeLayout) result.findViewById(R.id.video_rl);
				holder.fabushijian=(TextView) result.findViewById(R.id.send_time);
				holder.video_leibie=(TextView) result.findViewById(R.id.video_leibie);
				holder.video_shoucan=(ImageView) result.findViewById(R.id.video_shoucan);
				holder.video_share=(ImageView) result.findViewById(R.id.video_share);
			    result.setTag(holder);
			}else{
				holder = (ViewHolder) result.getTag();  
			}
			holder.video_leibie.setText(datas.get(position).getChannel());
			if(position == 0){
				UtilLogger.e(datas.get(position).getUrl());
			}
			// Prefixing "_" matches whole ids only. For example, cache "12_345_" becomes
			// "_12_345_", which contains "_345_" but not "_34_".
			if(("_"+CacheCollect.getData(mContext)).contains("_"+datas.get(position).getId()+"_")){//收藏
				holder.video_shoucan.setImageResource(R.drawable.icon_video_sc_on);
			}else{
				holder.video_shoucan.setImageResource(R.drawable.icon_video_sc);
			}
			// Appends three zeros to the text, multiplying the value by 1000; for example
			// 1500000000 becomes "1500000000000".
			holder.fabushijian.setText(DateOpt.friendly_time2(datas.get(position).getSendtime()+"000"));
			// When the row's player reports a start with a non-null message, that message goes
			// into src and this row's position goes to playForQQYouKu.
			holder.mSuperVideoPlayer.setIcallBackStartVideo(new MyJZPlayer.IcallBackStartVideo() {
				
				@Override
				public void IcallBackStartVideo(CodeMsg msg) {
					if(msg!=null){
						src=msg.getMsg();
						playForQQYouKu(position);
					}
				}
			});
			holder.mSuperVideoPlayer.setUp(datas.get(position).getUrl() 
		            , 1
		            , datas.get(position).getTitle());
			//设置图片IMG
			if(datas.get(position).getThumb().size()>0){
				Picasso.with(result.getContext()).load(datas.get(position).getThumb().get(0)).into(holder.mSuperVideoPlayer.thumbImageView);
				holder.mSuperVideoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			// Tells the player which adapter row it belongs to.
			holder.mSuperVideoPlayer.positionInList=position; //position是adapter中的位置
			
			holder.video_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(mContext,VideoDetailActivity.class);
					intent.putExtra("src", datas.get(position).getUrl());
					intent.putExtra("typecode", "");
					intent.putExtra("oid", datas.get(position).getId());
					intent.putExtra("shareUrl", datas.get(position).getShare_url());
					intent.putExtra("shareTitle", datas.get(position).getTitle());
					intent.putExtra("newid", datas.get(position).getId());
					intent.putExtra("channelId", datas.get(position).getTid());
					intent.putExtra("thumblist", (Serializable)datas.get(position).getThumb());
					intent.putExtra("sendtime", datas.get(position).getSendtime());
					intent.putExtra("channel", datas.get(position).getChannel());
					intent.putExtra("title", datas.get(position).getTitle());
					startActivity(intent);
				}
			});
			holder.video_shoucan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a logged-in user, the login screen opens and no request is sent.
					// Otherwise the cache decides isCollect before the request.
					if(CNApplication.userModel == null) {
						Intent intent = new Intent();
						intent.setClass(mContext, LoginActivity.class);
						startActivity(intent);
					} else {
						isCollect=("_"+CacheCollect.getData(mContext)).contains("_"+datas.get(position).getId()+"_");
						getDataFromNetWork_Collect(datas.get(position).getId(),"", position);
						
					}
				}
			});
			holder.video_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String thumb="";
					if(datas.get(position).getThumb()!=null&&datas.get(position).getThumb().size()>0){
						thumb=datas.get(position).getThumb().get(0);
					}
					share(datas.get(position).getTitle(),datas.get(position).getShare_url(),thumb);
				}
			});
			
			return result;
		}
		/**
		 * 分享结果回调
		 */
		private UMShareListener shareListener=new UMShareListener(){

			@Override
	        public void onResult(SHARE_MEDIA platform) {
				Toast.makeText(mContext, "成功了", Toast.LENGTH_LONG).show();
	        }

	        @Override
	        public void onError(SHARE_MEDIA platform, Throwable t) {
	        	Toast.makeText(mContext, "失败"+t.getMessage(), Toast.LENGTH_LONG).show();
	        }

	        @Override
	        public void onCancel(SHARE_MEDIA platform) {
	        	Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
	        }

			@Override
			public void onStart(SHARE_MEDIA share_media) {
			}
	    };
		/**
		 * Builds fresh auth info and replaces the fragment's mSsoHandler on each share.
		 */
		private void share(String title,String shareUrl, String thumb) {
			// 创建微博实例
			AuthInfo  mauthInfo = new AuthInfo(mContext, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			mSsoHandler = new SsoHandler(mActivity, mauthInfo);
			UtilShare.SharePlus(mActivity,title,title, shareUrl, thumb, shareListener, mSsoHandler, mauthInfo);
		}
	}
	/** 返回顶部 */
	@Override
	public void Returntop() {
		// Adapter position 0 is the first video.
		lv.getRefreshableView().smoothScrollToPosition(0);
	}
	
	@Override
	public void onPause() {
		// Clearing the bound player makes any later WebView report do nothing.
		JZVideoPlayer.releaseAllVideos();
		mSuperVideoPlayer = null;
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// The off-screen page of the last partner video holds the screen until it is destroyed.
		if (wb != null) {
			wb.destroy();
		}
		super.onDestroy();
	}

	/**
	 * 网络请求数据 点击收藏
	 */
	private void getDataFromNetWork_Collect(final String newid,String vid,final int position) {
			// An item already collected sends "0"; otherwise "1" is sent.
			NewsCollectTask task=new NewsCollectTask(mActivity, newid, vid, CNApplication.getUserID(),isCollect?"0":"1"
					, "", new ThreadBackListener<CodeMsg>() {
					@Override
					public void success(CodeMsg result) {
						// After success the state is read again from the cache, not flipped here,
						// so the icon follows whatever the cache holds. A failure changes nothing.
						isCollect=("_"+CacheCollect.getData(mContext)).contains("_"+newid+"_");
						if(isCollect){
							datas.get(position).setIs_collect("1");
						}else{
							datas.get(position).setIs_collect("0");
						}
						adapter.notifyDataSetChanged();
						// A result code of 20000 sends the user to the login screen.
						if(null!=result&&result.getCode().equals("20000")){
							Intent intent = new Intent();
							intent.setClass(mActivity, LoginActivity.class);
							startActivity(intent);
						}
					}

					@Override
					public void failure(int what, String msg) { }
					
		});
	}
	
	/**
	 * The views of one row, kept in the row's tag.
	 */
	private class ViewHolder {
		public RelativeLayout video_layout;
		public FrameLayout framevideo;
		public MyJZPlayer mSuperVideoPlayer;
		public RelativeLayout video_rl;
		public TextView fabushijian;
		public TextView video_leibie;
		public ImageView video_shoucan;
		public ImageView video_share;
		
		
	}

	
}
