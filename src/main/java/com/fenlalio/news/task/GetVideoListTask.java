/*
 * Fetches one page of a channel's video list over HTTP, turns the JSON reply into Video objects
 * for a listener, and can separately load a page in a hidden WebView to read the src of its first
 * video element. The constructor starts the request at once. Its callback calls json, which stores
 * the reply's etag through CacheVideoEtag before building the list. Parsed items are collected in
 * the shared video_ss field, so a list handed to the listener is the same object a later reply
 * clears and refills. getiFrameOriganUrl relies on the activity field set by the constructor and
 * keeps one WebView at a time.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheVideoEtag;
import com.fenlalio.news.model.Video;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 资讯视频列表Task
 * 
 */

public class GetVideoListTask{
	public String code;
	public String msg;
	WebView wb;
	/**
	 * Reused across replies: json clears and refills this list rather than allocating a new one,
	 * and returns it.
	 */
	List<Video> video_ss = new ArrayList<Video>();
	private Activity activity;
	
	/**
	 * The tid, etag and last values pass through CommonTask.getPostToken, and the map it returns
	 * is what is sent as the GET parameters; the request is tagged with this task instance.
	 */
	public GetVideoListTask(final Activity activity,String tid,String etag,String last,final ThreadBackListener<List<Video>> listener) {
		this.activity=activity;
		MyOkHttp myOkHttp = new MyOkHttp();
		Map<String, String> params = new HashMap<String, String>();
		params.put("tid", tid);
		params.put("etag", etag);
		params.put("last", last);
		Map<String,String> postParams= CommonTask.getPostToken(params, activity);
		myOkHttp.get()
		.headers(HttpCommon.getHeaders())
		.url(HttpUrl.getChannelVideo_url())
		.params(postParams)
		.tag(this)
		.enqueue(new RawResponseHandler() {
			
			// A null body is dropped without calling the listener, while a body that parses to
			// nothing still reaches success with a null list.
			@Override
			public void onSuccess(int statusCode, String response) {
				if(response!=null){
					if(listener!=null){
						listener.success(json(response));
					}
				}
			}
			// A failure with a null message is dropped, so in that case the listener hears nothing
			// at all.
			@Override
			public void onFailure(int statusCode, String error_msg) {
				if(error_msg!=null){
					if(listener!=null){
						listener.failure(statusCode, error_msg);
					}
				}
			}
		});
	}

	/**
	 * Returns null when the reply has no list key, has an empty list, or is not valid JSON.
	 * Otherwise each array element becomes a Video, with a field set only when its key is present
	 * and left unset when it is missing.
	 */
	private List<Video> json(String josnstring) {
		try {
			JSONObject jsonobj = new JSONObject(josnstring);
			// The etag is saved before the list checks, so it is cached even when the reply
			// carries no items.
			if(jsonobj.has("etag")){
				CacheVideoEtag.saveData(activity, jsonobj.getString("etag"));
			}
			if(!jsonobj.has("list")){
				return null;
			}
			JSONArray jsonarray = jsonobj.getJSONArray("list");
			if(jsonarray.length() == 0){
				return null;
			}
			// Clearing only here means an early null return leaves the previous page's items in
			// video_ss.
			video_ss.clear();
			for (int i = 0; i < jsonarray.length(); i++) {
				Video video_s = new Video();
				if(jsonarray.getJSONObject(i).has("link_signal")){
					video_s.setLink_signal(jsonarray.getJSONObject(i).getString("link_signal"));
				}
				if(jsonarray.getJSONObject(i).has("title")){
					video_s.setTitle(jsonarray.getJSONObject(i).getString("title"));
				}
				if(jsonarray.getJSONObject(i).has("comment_count")){
					video_s.setComment_count(jsonarray.getJSONObject(i).getString("comment_count"));
				}
				if(jsonarray.getJSONObject(i).has("origin")){
					video_s.setOrigin(jsonarray.getJSONObject(i).getString("origin"));
				}
				if(jsonarray.getJSONObject(i).has("sendtime")){
					video_s.setSendtime(jsonarray.getJSONObject(i).getString("sendtime"));
				}
				if(jsonarray.getJSONObject(i).has("is_show_recommend_title")){
					video_s.setIs_show_recommend_title(jsonarray.getJSONObject(i).getString("is_show_recommend_title"));
				}
				if(jsonarray.getJSONObject(i).has("pub_type")){
					video_s.setPub_type(jsonarray.getJSONObject(i).getString("pub_type"));
				}
				if(jsonarray.getJSONObject(i).has("url")){
					video_s.setUrl(jsonarray.getJSONObject(i).getString("url"));
				}
				if(jsonarray.getJSONObject(i).has("recommend_title")){
					video_s.setRecommend_title(jsonarray.getJSONObject(i).getString("recommend_title"));
				}
				if(jsonarray.getJSONObject(i).has("id")){
					video_s.setId(jsonarray.getJSONObject(i).getString("id"));
				}
				if(jsonarray.getJSONObject(i).has("channel")){
					video_s.setChannel(jsonarray.getJSONObject(i).getString("channel"));;
				}
				if(jsonarray.getJSONObject(i).has("isVideo")){
					video_s.setIsVideo(jsonarray.getJSONObject(i).getString("isVideo"));
				}
				if(jsonarray.getJSONObject(i).has("position")){
					video_s.setPosition(jsonarray.getJSONObject(i).getString("position"));
				}
				if(jsonarray.getJSONObject(i).has("author")){
					video_s.setAuthor(jsonarray.getJSONObject(i).getString("author"));
				}
				if(jsonarray.getJSONObject(i).has("tid")){
					video_s.setTid(jsonarray.getJSONObject(i).getString("tid"));
				}
				if(jsonarray.getJSONObject(i).has("scale")){
					video_s.setScale(jsonarray.getJSONObject(i).getString("scale"));
				}
				if(jsonarray.getJSONObject(i).has("share_url")){
					video_s.setShare_url(jsonarray.getJSONObject(i).getString("share_url"));
				}
				if(jsonarray.getJSONObject(i).has("isMoreThumb")){
					video_s.setIsMoreThumb(jsonarray.getJSONObject(i).getString("isMoreThumb"));
				}
				
				// A thumb key holding an empty array still sets an empty list, while a missing key
				// leaves thumb unset.
				if(jsonarray.getJSONObject(i).has("thumb")){
					 JSONArray jsona = jsonarray.getJSONObject(i).getJSONArray("thumb");
					 List<String> list = new ArrayList<String>();
					 if(jsona.length()>0){
						 for (int j = 0; j < jsona.length(); j++) {
							 list.add(jsona.getString(j));
						 }
					 }
					 video_s.setThumb(list);
				}
				// Each parsed item starts as not playing and not collected, marked with the string
				// "0".
				video_s.setIs_playing("0");
				video_s.setIs_collect("0");
				video_ss.add(video_s);
			}

		} catch (JSONException e) {
			// A bad element anywhere makes the whole page null, though items added earlier in this
			// pass stay in video_ss.
			e.printStackTrace();
			return null;
		}
		return video_ss;
	}
	/**
	 *  得到视频真实url
	 * @param iframeOriganUrl
	 */
	public void getiFrameOriganUrl(String iframeOriganUrl,final String is4ad){
			// The previous WebView is destroyed before a new one replaces it, so one is kept per
			// task.
			if(wb!=null){
				wb.destroy();
			}
			wb = new WebView(activity);
			wb.getSettings().setLoadsImagesAutomatically(true); //支持加载图片
			// Exposes InJavaScriptLocalObj to page scripts as window.myObj, the object the
			// injected script calls.
			wb.addJavascriptInterface(
					new InJavaScriptLocalObj(), "myObj");  
			wb.setWebViewClient(new WebViewClient(){
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// After each page finish, a javascript: URL reads the src of the first video
					// element and passes it to myObj.showSource.
					wb.loadUrl("javascript:(function getNewsVideo(){"
							+ "var video=document.getElementsByTagName('video')[0];"
							+ "window.myObj.showSource(video.src);"
							+ "})()");

					// When is4ad is "2", the same script is run a second time 2000 ms later
					// through a Handler created in this callback.
					if("2".equals(is4ad)){
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								
								wb.loadUrl("javascript:(function getNewsVideo(){"
										+ "var video=document.getElementsByTagName('video')[0];"
										+ "window.myObj.showSource(video.src);"
										+ "})()");
							}
						}, 2000);
					}
				}
			});
			WebSettings settings = wb.getSettings();
			// The WebView presents an iPhone browser user agent string instead of its default one.
			settings.setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 9_3 like Mac OS X) AppleWebKit/601.1 (KHTML, like Gecko) CriOS/49.0.2623.109 Mobile/13E234 Safari/601.1.46");
			settings.setSupportZoom(true); //支持缩放
			// JavaScript must be enabled for the injected javascript: URLs and the myObj bridge to
			// work.
			settings.setJavaScriptEnabled(true); //支持js
			settings.setDomStorageEnabled(true);
			settings.setDefaultTextEncodingName("UTF-8"); //设置编码格式

			settings.setUseWideViewPort(true);  
			settings.setAppCacheEnabled(true);
			// The app cache is capped at 1024 * 1024 * 8 = 8,388,608 bytes, while LOAD_NO_CACHE
			// below still sends page loads to the network.
			settings.setAppCacheMaxSize(1024 * 1024 * 8);
			settings.setAllowFileAccess(true);
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			// Loading starts only after the client and settings are in place, so onPageFinished is
			// already wired for this load.
			wb.loadUrl(iframeOriganUrl);
	}

	public class InJavaScriptLocalObj {  

		public InJavaScriptLocalObj() {  
		}  

		@JavascriptInterface
		public void showSource(String html) {  
			
		}  
	}  
	
}
