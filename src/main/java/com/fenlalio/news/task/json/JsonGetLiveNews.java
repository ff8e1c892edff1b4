/*
 * Turns a live-broadcast response into a ModelLiveList. Top-level fields such as title, share URL,
 * counts and thumbnail URLs are copied when present. Each element of list then becomes a
 * ModelLiveNew holding its message, voice, video, image and author data. Any JSONException
 * abandons the whole result rather than skipping one entry, so invalid text or a missing required
 * entry field returns null.
 */
package com.fenlalio.news.task.json;

import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.model.ModelLiveList;
import com.fenlalio.news.model.ModelLiveNew;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取直播json解析
 */
public class JsonGetLiveNews {
	
	public static ModelLiveList Json(String json){
		ModelLiveList modelLiveList = null;
		try{
			JSONObject jsonObject = new JSONObject(json);
			modelLiveList = new ModelLiveList();
			//code 
			if(jsonObject.has("code")){
				modelLiveList.setCode(jsonObject.getString("code"));
			}
			//content
			if(jsonObject.has("content")){
				modelLiveList.setContent(jsonObject.getString("content"));
			}
			//sendtime
			if(jsonObject.has("sendtime")){
				modelLiveList.setSendtime(jsonObject.getString("sendtime"));
			} 
			//share_url
			if(jsonObject.has("share_url")){
				modelLiveList.setShare_url(jsonObject.getString("share_url"));
			}
			//thumb
			if(jsonObject.has("thumb")){
				JSONArray thumb = jsonObject.getJSONArray("thumb");
				for(int i=0;i<thumb.length();i++){
					modelLiveList.getThumblist().add(thumb.opt(i).toString());
				}
			} 
			//title
			if(jsonObject.has("title")){
				modelLiveList.setTitle(jsonObject.getString("title"));
			}
			//comment_count评论总数
			if(jsonObject.has("comment_count")){
				modelLiveList.setComment_count(jsonObject.getString("comment_count"));
			} 
			//attitude 点赞总数
			if(jsonObject.has("attitude")){
				modelLiveList.setAttitude(jsonObject.getString("attitude"));
			}
			//祝福
			if(jsonObject.has("blessTitle")){
				modelLiveList.setBlessTitle(jsonObject.getString("blessTitle"));
			}
			if(jsonObject.has("blessCount")){
				modelLiveList.setBlessCount(jsonObject.getString("blessCount"));
			}
			//list
			if(jsonObject.has("list")){
				JSONArray list = jsonObject.getJSONArray("list");
				for(int i=0;i<list.length();i++){
					// Entries are expected to be JSON objects; any other element type raises
					// ClassCastException, which reaches the caller.
					JSONObject tempsubJson = (JSONObject) list.opt(i);
					ModelLiveNew  modeldatar = new ModelLiveNew();
					//评论总数
					if(tempsubJson.has("comment_count")){
						modeldatar.setComment_count(tempsubJson.getString("comment_count"));
					}
					if(tempsubJson.has("raisepNum")){
						modeldatar.setRaisepNum(tempsubJson.getString("raisepNum"));
					}
					//直播子文章id
					modeldatar.setId(tempsubJson.getString("id"));
					//msg
					modeldatar.setMsg(tempsubJson.getString("msg"));
					//sendtime
					modeldatar.setSendtime(tempsubJson.getString("sendtime"));
					//VoiceMsg
					modeldatar.setVoiceMsg(tempsubJson.getString("voiceMsg"));
					// sendtime must hold a decimal long, which DateOpt turns into the display
					// string. A non-numeric value throws NumberFormatException, which this method
					// does not catch.
					modeldatar.setDatestr(DateOpt.LongToyyyMMddStr(Long.valueOf(modeldatar.getSendtime())));
					modeldatar.setVoiceMsgPlayTime(tempsubJson.getString("voiceMsgPlayTime"));
					// videoMsg is optional. When it is absent or not an object, the failure is
					// swallowed and the entry's video fields stay as they were created.
					try {
						JSONObject videoMsgjson = tempsubJson.getJSONObject("videoMsg");
						if(videoMsgjson.has("poster")){
							modeldatar.getVideoMsg().setPoster(videoMsgjson.getString("poster"));
						}
						if(videoMsgjson.has("src")){
							modeldatar.getVideoMsg().setSrc(videoMsgjson.getString("src"));
						}
					} catch (Exception e) {
					}
					//imgMsg
					JSONArray imgMsgList = tempsubJson.getJSONArray("imgMsg");
					for(int j=0;j<imgMsgList.length();j++){
						modeldatar.getImgMsg().add(imgMsgList.opt(j).toString());
					}
					//userInfo
					if(tempsubJson.has("userInfo")){
						JSONObject userInfo = tempsubJson.getJSONObject("userInfo");
						String nickname = userInfo.getString("nickname");
						String career = userInfo.getString("career");
						String head_ico = userInfo.getString("head_ico");
						modeldatar.setNickname(nickname);
						modeldatar.setCareer(career);
						modeldatar.setHead_ico(head_ico);
					}
					modelLiveList.getList().add(modeldatar);
				}
			} 			
			return modelLiveList;
		}catch(JSONException ex){
			ex.printStackTrace();
		}
		return null;
	}
	
	
}
