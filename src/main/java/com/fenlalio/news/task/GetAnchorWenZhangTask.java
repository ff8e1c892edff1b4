/*
 * Loads a list of articles for a pair of user ids on a background thread and passes the parsed
 * list to a listener. doInBackground builds a query URL with paging ids, passes it through
 * CommonTask.getGetToken, fetches it with HttpTool and converts the body with json().
 * onPostExecute then hands the result to the listener. json() maps each entry of the response's
 * list array to a NewModel, including its upDownList entries, thumbnails, images, source info, a
 * retweeted post and author info. Each of these nested parts is parsed in its own try block, so a
 * bad nested value loses at most that part.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.ModelUserInfo;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.model.Retweeted;
import com.fenlalio.news.model.SourceInfo;
import com.fenlalio.news.model.UpDownModel;
import com.fenlalio.news.model.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAnchorWenZhangTask extends AsyncTask<String, String, List<NewModel>> {

	private Activity activity;
	/**
	 * May be null, in which case the result is dropped.
	 */
	private AsyncTaskBackListener<List<NewModel>> listener;
	private String uid, toUid, maxId, minId;
	
	public GetAnchorWenZhangTask(Activity activity, AsyncTaskBackListener<List<NewModel>> listener, String uid, String toUid, String maxId, String minId) {
		this.activity = activity;
		this.listener = listener;
		this.uid = uid;
		this.toUid = toUid;
		this.maxId = maxId;
		this.minId = minId;
	}
	
	@Override
	protected List<NewModel> doInBackground(String... params) {
		// The ids are joined with no URL encoding, so a null id is sent as the text null.
		String url = "";
		url += HttpUrl.getwenzhanganchor_url();
		url += "uid=" + uid + "&";
		url += "toUid=" + toUid + "&";
		url += "maxId=" + maxId + "&";
		url += "minId=" + minId;
		// The string returned by getGetToken replaces the URL, so anything appended after this
		// line would not pass through it.
		url = CommonTask.getGetToken(url, activity);
		String jsonString;
		HttpTool httpTool = new HttpTool(activity);
		try {
			jsonString = httpTool.httpget(url);
			// A null body or any exception here yields null. An unparseable body parsed by json()
			// yields an empty list instead, so the listener must accept both null and empty lists.
			if (jsonString == null) {
				return null;
			}
			return json(jsonString);
		} catch (Exception e) {
			return null;
		}
		
	}

	@Override
	protected void onPostExecute(List<NewModel> result) {
		// The result is passed on even when it is null.
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}
	
	/**
	 * 解析json
	 * 
	 * @param jsonstr
	 * @return
	 */
	private List<NewModel> json(String jsonstr) {

		List<NewModel> newList = new ArrayList<NewModel>();
		try {
			
			// A missing list throws a JSONException that is caught at the end, and an empty list
			// is returned. A non-object entry fails the cast with a ClassCastException, which this
			// method does not catch, so doInBackground returns null instead.
			JSONArray jsonArray = new JSONObject(jsonstr).getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				NewModel newsModel = new NewModel();
				
				if (jsonObject.has("id")) {
					newsModel.setId(jsonObject.getString("id"));
				}
				if (jsonObject.has("oid")) {
					newsModel.setOid(jsonObject.getString("oid"));
				}
				if (jsonObject.has("title")) {
					newsModel.setTitle(jsonObject.getString("title"));
				}
				if (jsonObject.has("recommend_title")) {
					newsModel.setRecommend_title(jsonObject.getString("recommend_title"));
				}
				if (jsonObject.has("position")) {
					newsModel.setPosition(jsonObject.getString("position"));
				}
				
				if (jsonObject.has("upDownList")) {
					
					try {
						JSONArray jsonArray2 = jsonObject.getJSONArray("upDownList");
						for (int i2 = 0; i2 < jsonArray2.length(); i2++) {
							
							// getJSONObject throws for a non-object element, and the catch then
							// ends this loop while keeping the UpDownModels added before it.
							JSONObject object = jsonArray2.getJSONObject(i2);
							UpDownModel userInfoModel = new UpDownModel();
							if (object.has("uid")) {
								userInfoModel.setUid(object.getString("uid"));
							}
							if (object.has("head_ico")) {
								userInfoModel.setHead_ico(object.getString("head_ico"));
							}
							
							newsModel.getUpDownModelList().add(userInfoModel);
						}
					} catch (Exception e) {
					}
					
				}
				
				// thumb is read without a has() check, so a missing or non-array value is
				// swallowed and the thumb list keeps what it held.
				try {
					JSONArray jsonArray2 = jsonObject.getJSONArray("thumb");
					for (int i2 = 0; i2 < jsonArray2.length(); i2++) {
						newsModel.getThumblist().add(jsonArray2.opt(i2).toString());
					}
				} catch (Exception e) {
				}
				
				if (jsonObject.has("news_id")) {
					newsModel.setNewid(jsonObject.getString("news_id"));
				}
				if (jsonObject.has("news_title")) {
					newsModel.setNews_title(jsonObject.getString("news_title"));
				}
				if (jsonObject.has("partakeNum")) {
					newsModel.setPartakeNum(jsonObject.getString("partakeNum"));
				}
				if (jsonObject.has("content")) {
					newsModel.setContent(jsonObject.getString("content"));
				}
				if (jsonObject.has("origin")) {
					newsModel.setOrigin(jsonObject.getString("origin"));
				}
				if (jsonObject.has("author")) {
					newsModel.setAuthor(jsonObject.getString("author"));
				}
				if (jsonObject.has("sendtime")) {
					newsModel.setSendtime(jsonObject.getString("sendtime"));
				}
				if (jsonObject.has("url")) {
					newsModel.setUrl(jsonObject.getString("url"));
				}
				if (jsonObject.has("scale")) {
					newsModel.setScale(jsonObject.getString("scale"));
				}
				if (jsonObject.has("comment_count")) {
					newsModel.setComment_count(jsonObject.getString("comment_count"));
				}
				if (jsonObject.has("raisepNum")) {
					newsModel.setRaisepNum(jsonObject.getString("raisepNum"));
				}
				if (jsonObject.has("isMoreThumb")) {
					newsModel.setIsMoreThumb(jsonObject.getString("isMoreThumb"));
				}
				if (jsonObject.has("share_url")) {
					newsModel.setShare_url(jsonObject.getString("share_url"));
				}
				if (jsonObject.has("vedio")) {
					newsModel.setVedio(jsonObject.getString("vedio"));
				}
				if (jsonObject.has("vediointr")) {
					newsModel.setVediointr(jsonObject.getString("vediointr"));
				}
				if (jsonObject.has("channel")) {
					newsModel.setChannel(jsonObject.getString("channel"));
				}
				if (jsonObject.has("channelId")) {
					newsModel.setChannelId(jsonObject.getString("channelId"));
				}
				if (jsonObject.has("type")) {
					newsModel.setType(jsonObject.getString("type"));
				}
				if (jsonObject.has("typeCode")) {
					newsModel.setTypeCode(jsonObject.getString("typeCode"));
				}
				if (jsonObject.has("top")) {
					newsModel.setTop(jsonObject.getString("top"));
				}
				if (jsonObject.has("is_show_recommend_title")) {
					newsModel.setIs_show_recommend_title(jsonObject
							.getString("is_show_recommend_title"));
				}

				if (jsonObject.has("isVideo")) {
					newsModel.setIsVideo(jsonObject.getString("isVideo"));
				}
				if (jsonObject.has("pub_type")) {
					newsModel.setPub_type(jsonObject.getString("pub_type"));
				}

				if (jsonObject.has("upNum")) {
					newsModel.setUpNum(jsonObject.getString("upNum"));
				}
				if (jsonObject.has("downNum")) {
					newsModel.setDownNum(jsonObject.getString("downNum"));
				}
				if (jsonObject.has("isAnonymous")) {
					newsModel.setIsAnonymous(jsonObject.getString("isAnonymous"));
				}
				
				if (jsonObject.has("image")) {
					
					try {
						JSONArray jsonArray2 = jsonObject.getJSONArray("image");
						for (int i2 = 0; i2 < jsonArray2.length(); i2++) {
							newsModel.getImglist().add(jsonArray2.opt(i2).toString());
						}
					} catch (Exception e) {
					}
				}
				
				if (jsonObject.has("sourceInfo")) {
					
					try {
						JSONObject sourceInfoObject = jsonObject.getJSONObject("sourceInfo");
						
						// An empty sourceInfo object is skipped. Keys other than childIds, is_show
						// and username are read with getString without has(). If any of them is
						// absent, the exception is caught and no SourceInfo is set, since
						// setSourceinfo runs last.
						if (sourceInfoObject.length() > 0) {
							
							SourceInfo sourceinfo = new SourceInfo();
							sourceinfo.setAricleCount(sourceInfoObject.getString("articleCount"));
							if (sourceInfoObject.has("childIds")) {
								sourceinfo.setChildIds(sourceInfoObject.getString("childIds"));
							}
							sourceinfo.setIcon(sourceInfoObject.getString("icon"));
							sourceinfo.setId(sourceInfoObject.getString("id"));
							if (sourceInfoObject.has("is_show")) {
								sourceinfo.setIs_show(sourceInfoObject.getString("is_show"));
							}
							sourceinfo.setName(sourceInfoObject.getString("name"));
							sourceinfo.setShortname(sourceInfoObject.getString("short"));
							sourceinfo.setSubscriberCount(sourceInfoObject.getString("subscriberCount"));
							sourceinfo.setTid(sourceInfoObject.getString("tid"));
							sourceinfo.setType(sourceInfoObject.getString("type"));
							sourceinfo.setTypeCode(sourceInfoObject.getString("typeCode"));
							if (sourceInfoObject.has("username")) {
								sourceinfo.setUsername(sourceInfoObject.getString("username"));
							}
							
							newsModel.setSourceinfo(sourceinfo);
							
						}
						
					} catch (Exception e) {
					}
					
				}
				
				if (jsonObject.has("retweeted")) {
					
					try {
						JSONObject object = jsonObject.getJSONObject("retweeted");
						if (object.length() > 0) {
							Retweeted retweeted = new Retweeted();
							if (object.has("sendtime")) {
								retweeted.setSendtime(object.getString("sendtime"));
							}
							if (object.has("wid")) {
								retweeted.setWid(object.getString("wid"));
							}
							if (object.has("text")) {
								retweeted.setText(object.getString("text"));
							}
							// A missing or non-array pic_urls leaves the picture list as it was,
							// and the retweeted object is still set.
							try {
								JSONArray jsonArray2 = object.getJSONArray("pic_urls");
								for (int i2 = 0; i2 < jsonArray2.length(); i2++) {
									retweeted.getPiclist().add(jsonArray2.opt(i2).toString());
								}
							} catch (Exception e) {
							}
							// Counts and flags are read with getInt and getBoolean. A value that
							// cannot be read as that type, or a user that is not an object, throws
							// into the outer catch, so the whole retweeted object is dropped
							// because setRetweetend runs last.
							if (object.has("user")) {
								JSONObject object2 = object.getJSONObject("user");
								UserInfoModel user = new UserInfoModel();
								if (object2.has("uid")) {
									user.setUid(object2.getString("uid"));
								}
								if (object2.has("nickname")) {
									user.setNickname(object2.getString("nickname"));
								}
								if (object2.has("head")) {
									user.setHead(object2.getString("head"));
								}
								if (object2.has("description")) {
									user.setDescription(object2.getString("description"));
								}
								if (object2.has("followers")) {
									user.setFollowers(object2.getInt("followers"));
								}
								if (object2.has("friends")) {
									user.setFriends(object2.getInt("friends"));
								}
								if (object2.has("verified")) {
									user.setVerified(object2.getBoolean("verified"));
								}
								if (object2.has("verified_type")) {
									user.setVerified_type(object2.getInt("verified_type"));
								}
								retweeted.setUser(user);
							}
							newsModel.setRetweetend(retweeted);
						}
					} catch (Exception e) {
					}
					
				}
				
				// Every userInfo key is optional, so only a userInfo that is not an object drops
				// the author info.
				if (jsonObject.has("userInfo")) {
					
					try {
						JSONObject userinfoObject = jsonObject.getJSONObject("userInfo");
						ModelUserInfo info = new ModelUserInfo();
						if (userinfoObject.has("uid")) {
							info.setUid(userinfoObject.getString("uid"));
						}
						if (userinfoObject.has("nickname")) {
							info.setNickname(userinfoObject.getString("nickname"));
						}
						if (userinfoObject.has("career")) {
							info.setCareer(userinfoObject.getString("career"));
						}
						if (userinfoObject.has("signature")) {
							info.setSignature(userinfoObject.getString("signature"));
						}
						if (userinfoObject.has("head_ico")) {
							info.setHead_ico(userinfoObject.getString("head_ico"));
						}
						if (userinfoObject.has("workyears")) {
							info.setWorkyears(userinfoObject.getString("workyears"));
						}
						
						newsModel.setUser(info);
					} catch (Exception e) {
					}
				}
				// Entries added before a JSONException stay in the returned list.
				newList.add(newsModel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newList;
	}
	
}
