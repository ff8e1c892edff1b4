/*
 * Builds a ModelSearchNews from a search response whose list object holds up to five result
 * sections keyed "1" to "5", along with each section's num count. Section 1 yields subscription
 * sources, each flagged through NewsTabAdapter.isExistSub. Sections 2, 3, 5 and 4 yield
 * ModelSearch_new items in the recommend, all, yp and sina lists. Sections are read in the order
 * 1, 2, 3, 5, 4, and that order matters because a parse error stops the remaining ones. Besides
 * filling the model, a non-empty currentTime is pushed into CNApplication as the current server
 * time.
 */
package com.fenlalio.news.task.json;

import com.fenlalio.news.activity.fragment.NewsTabAdapter;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.model.ModelSearchNews;
import com.fenlalio.news.model.ModelSearch_new;
import com.fenlalio.news.model.ModelSearch_subscriber;
import com.fenlalio.news.model.Retweeted;
import com.fenlalio.news.model.UserInfoModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonSeaarchNews {
	/**
	 * Always returns a model, never null. On JSONException the stack trace is printed and whatever
	 * sections and items were added before the error are returned, so a caller can get a partly
	 * filled result with no error signal.
	 */
	public static ModelSearchNews json(String string) {
		ModelSearchNews modelSearchNews = new ModelSearchNews();
		try {
			JSONObject object = new JSONObject(string);
			if (object.has("msg"))
				modelSearchNews.setMsg(object.getString("msg"));
			if (object.has("code"))
				modelSearchNews.setCode(object.getString("code"));
			if (object.has("currentTime")) {
				modelSearchNews.setCurrentTime(object.getString("currentTime"));
				// An empty currentTime is stored on the model but not forwarded, so the
				// application's server time only changes for a non-empty value.
				if(modelSearchNews.getCurrentTime().length()>0){
					CNApplication.setCurrentServiceTime(modelSearchNews.getCurrentTime());
				}
			}
			if (object.has("list")) {
				JSONObject jlist = object.getJSONObject("list");
				// A section present as JSON null is skipped by this check; without it
				// getJSONObject would throw and end the parse for this and every later section.
				if (jlist.has("1") && jlist.get("1") != JSONObject.NULL) {
					JSONObject j1 = jlist.getJSONObject("1");
					if (j1.has("num"))
						modelSearchNews.setNumsub(j1.getString("num"));
					if (j1.has("sublist")) {
						JSONArray subscriberlist = j1.getJSONArray("sublist");
						for (int i1 = 0; i1 < subscriberlist.length(); i1++) {
							JSONObject jsscriber = subscriberlist
									.getJSONObject(i1);
							ModelSearch_subscriber sscriber = new ModelSearch_subscriber();
							sscriber.setId(jsscriber.getString("id"));
							sscriber.setOid(jsscriber.getString("oid"));
							sscriber.setName(jsscriber.getString("name"));
							sscriber.setIcon(jsscriber.getString("icon"));
							// The subscribed flag is computed locally from the oid at parse time,
							// not read from the response.
							sscriber.setSubed(NewsTabAdapter
									.isExistSub(sscriber.getOid()));
							modelSearchNews.getListsub().add(sscriber);
						}
					}
				}
				if (jlist.has("2") && jlist.get("2") != JSONObject.NULL) {
					JSONObject j2 = jlist.getJSONObject("2");
					if (j2.has("num"))
						modelSearchNews.setNumrecommend(j2.getString("num"));
					if (j2.has("sublist")) {
						JSONArray recomendnewslist = j2.getJSONArray("sublist");
						for (int i2 = 0; i2 < recomendnewslist.length(); i2++) {
							JSONObject sub = recomendnewslist.getJSONObject(i2);
							ModelSearch_new snew = new ModelSearch_new();
							// id, title, recommend_title, origin, author, sendtime, url, scale,
							// comment_count, link_signal, oid, is_show_recommend_title, pub_type,
							// share_url and isVideo are required. A missing one throws out of the
							// loop, so this item and all later ones are lost.
							snew.setId(sub.getString("id"));
							snew.setTitle(sub.getString("title"));
							snew.setRecommend_title(sub
									.getString("recommend_title"));
							// Thumbs are read before the required fields below, but they land on
							// an item that is only added at the end, so a later failure still
							// drops it. A missing or non-array thumb is caught here and leaves the
							// thumb list empty.
							try {
								JSONArray thumblist = sub
										.getJSONArray("thumb");
								for (int i3 = 0; i3 < thumblist.length(); i3++) {
									snew.getThumblist().add(
											thumblist.opt(i3).toString());
								}
							} catch (Exception e) {
							}
							snew.setOrigin(sub.getString("origin"));
							snew.setAuthor(sub.getString("author"));
							snew.setSendtime(sub.getString("sendtime"));
							snew.setUrl(sub.getString("url"));
							snew.setScale(sub.getString("scale"));
							snew.setComment_count(sub
									.getString("comment_count"));
							snew.setLink_signal(sub.getString("link_signal"));
							snew.setOid(sub.getString("oid"));
							snew.setIs_show_recommend_title(sub
									.getString("is_show_recommend_title"));
							snew.setPub_type(sub.getString("pub_type"));
							snew.setShare_url(sub.getString("share_url"));
							snew.setIsVideo(sub.getString("isVideo"));
							
							//是否免费-播放
							if(sub.has("audioId")){
								// Like isPay and duration, the audio id is optional and left unset
								// when absent; only sections 2 and 5 read these fields.
								snew.setAudioId(sub.getString("audioId"));//电台的id
							}
							if(sub.has("isPay")){
								snew.setIsPay(sub.getString("isPay"));//电台是否付费
							}
							if(sub.has("duration")){
								snew.setDuration(sub.getString("duration"));//电台播放时长
							}
							
							modelSearchNews.getListrecommend().add(snew);
						}
					}
				}
				if (jlist.has("3") && jlist.get("3") != JSONObject.NULL) {
					JSONObject j3 = jlist.getJSONObject("3");
					if (j3.has("num"))
						modelSearchNews.setNumall(j3.getString("num"));
					if (j3.has("sublist")) {
						JSONArray all = j3.getJSONArray("sublist");
						for (int i4 = 0; i4 < all.length(); i4++) {
							JSONObject sub = all.getJSONObject(i4);
							ModelSearch_new snew = new ModelSearch_new();
							snew.setId(sub.getString("id"));
							snew.setTitle(sub.getString("title"));
							snew.setRecommend_title(sub
									.getString("recommend_title"));
							snew.setOrigin(sub.getString("origin"));
							snew.setAuthor(sub.getString("author"));
							snew.setSendtime(sub.getString("sendtime"));
							snew.setUrl(sub.getString("url"));
							snew.setScale(sub.getString("scale"));
							snew.setComment_count(sub
									.getString("comment_count"));
							snew.setLink_signal(sub.getString("link_signal"));
							snew.setOid(sub.getString("oid"));
							snew.setIs_show_recommend_title(sub
									.getString("is_show_recommend_title"));
							snew.setPub_type(sub.getString("pub_type"));
							snew.setShare_url(sub.getString("share_url"));
							snew.setIsVideo(sub.getString("isVideo"));
							// Unlike section 2, thumbs are read after the required fields here;
							// the catch still lets an item with no thumb array through.
							try {
								JSONArray thumblistall = sub
										.getJSONArray("thumb");
								for (int i3 = 0; i3 < thumblistall.length(); i3++) {
									snew.getThumblist().add(
											thumblistall.opt(i3).toString());
								}
							} catch (Exception e) {
							}
							modelSearchNews.getListall().add(snew);
						}
					}
				}
				// Section 5 needs the same fields as section 3 and adds optional audio, content
				// and channel values.
				if (jlist.has("5") && jlist.get("5") != JSONObject.NULL) {
					JSONObject j5 = jlist.getJSONObject("5");
					if (j5.has("num"))
						modelSearchNews.setNumyp(j5.getString("num"));
					if (j5.has("sublist")) {
						JSONArray video = j5.getJSONArray("sublist");
						for (int i4 = 0; i4 < video.length(); i4++) {
							JSONObject sub = video.getJSONObject(i4);
							ModelSearch_new snew = new ModelSearch_new();
							snew.setId(sub.getString("id"));
							snew.setTitle(sub.getString("title"));
							snew.setRecommend_title(sub
									.getString("recommend_title"));
							snew.setOrigin(sub.getString("origin"));
							snew.setAuthor(sub.getString("author"));
							snew.setSendtime(sub.getString("sendtime"));
							snew.setUrl(sub.getString("url"));
							snew.setScale(sub.getString("scale"));
							snew.setComment_count(sub
									.getString("comment_count"));
							snew.setLink_signal(sub.getString("link_signal"));
							snew.setOid(sub.getString("oid"));
							snew.setIs_show_recommend_title(sub
									.getString("is_show_recommend_title"));
							snew.setPub_type(sub.getString("pub_type"));
							snew.setShare_url(sub.getString("share_url"));
							snew.setIsVideo(sub.getString("isVideo"));
							//是否免费-播放
							if(sub.has("audioId")){
								snew.setAudioId(sub.getString("audioId"));//电台的id
							}
							if(sub.has("isPay")){
								snew.setIsPay(sub.getString("isPay"));//电台是否付费
							}
							if(sub.has("duration")){
								snew.setDuration(sub.getString("duration"));//电台播放时长
							}
							
							//电台内容
							if(sub.has("hasContent")){
								snew.setHasContent(sub.getString("hasContent"));//是否有正文
							}
							if (sub.has("share_url"))
								snew.setShare_url(sub.getString("share_url"));//分享url
							
							//判断电台的频道
							if(sub.has("channelId")){//频道id
								snew.setChannelId(sub.getString("channelId"));
							}
							if(sub.has("channel")){//频道名称
								snew.setChannel(sub.getString("channel"));
							}
							
							try {
								JSONArray thumblistall = sub
										.getJSONArray("thumb");
								for (int i3 = 0; i3 < thumblistall.length(); i3++) {
									snew.getThumblist().add(
											thumblistall.opt(i3).toString());
								}
							} catch (Exception e) {
							}
							modelSearchNews.getListyp().add(snew);
						}
					}
				}
				// Section 4 differs from the others in that pub_type is optional and each item may
				// carry a retweeted object.
				if (jlist.has("4") && jlist.get("4") != JSONObject.NULL) {
					JSONObject js = jlist.getJSONObject("4");
					if (js.has("num"))
						modelSearchNews.setNumsina(js.getString("num"));
					if (js.has("sublist")) {
						JSONArray sina = js.getJSONArray("sublist");
						for (int i5 = 0; i5 < sina.length(); i5++) {
							JSONObject ss = sina.getJSONObject(i5);
							ModelSearch_new sinanew = new ModelSearch_new();
							sinanew.setId(ss.getString("id"));
							sinanew.setTitle(ss.getString("title"));
							sinanew.setRecommend_title(ss
									.getString("recommend_title"));
							sinanew.setOrigin(ss.getString("origin"));
							sinanew.setAuthor(ss.getString("author"));
							sinanew.setSendtime(ss.getString("sendtime"));
							sinanew.setUrl(ss.getString("url"));
							sinanew.setScale(ss.getString("scale"));
							sinanew.setComment_count(ss
									.getString("comment_count"));
							sinanew.setLink_signal(ss.getString("link_signal"));
							sinanew.setOid(ss.getString("oid"));
							sinanew.setIs_show_recommend_title(ss
									.getString("is_show_recommend_title"));
							if (ss.has("pub_type"))
								sinanew.setPub_type(ss.getString("pub_type"));
							sinanew.setShare_url(ss.getString("share_url"));
							sinanew.setIsVideo(ss.getString("isVideo"));
							// Retweet parsing has its own catches, so a malformed retweeted value
							// never stops the item from being added. It only leaves the retweet
							// unset.
							if (ss.has("retweeted")) {
								JSONObject retweeted;
								try {
									retweeted = ss.getJSONObject("retweeted");
									// An empty retweeted object, for example {}, attaches no
									// Retweeted at all.
									if (retweeted.length() > 0) {
										Retweeted retweet = new Retweeted();
										if (retweeted.has("sendtime"))
											retweet.setSendtime(retweeted
													.getString("sendtime"));
										if (retweeted.has("wid"))
											retweet.setWid(retweeted
													.getString("wid"));
										if (retweeted.has("text"))
											retweet.setText(retweeted
													.getString("text"));
										// A missing or malformed pic_urls leaves the picture list
										// empty without affecting the rest of the retweet.
										try {
											JSONArray piclist = retweeted
													.getJSONArray("pic_urls");
											for (int i6 = 0; i6 < piclist
													.length(); i6++) {
												retweet.getPiclist().add(
														piclist.opt(i6)
																.toString());
											}
										} catch (Exception e) {
										}
										// setRetweeted comes last in this try block. So a user
										// field of the wrong type, such as a non-numeric followers
										// value for getInt, discards the whole retweet rather than
										// just the user.
										try {
											if (retweeted.has("user")) {
												JSONObject user = retweeted
														.getJSONObject("user");
												UserInfoModel userInfo = new UserInfoModel();
												if (user.has("uid"))
													userInfo.setUid(user
															.getString("uid"));
												if (user.has("nickname"))
													userInfo.setNickname(user
															.getString("nickname"));
												if (user.has("head"))
													userInfo.setHead(user
															.getString("head"));
												if (user.has("description"))
													userInfo.setDescription(user
															.getString("description"));
												// followers, friends and verified_type are read as
												// ints and verified as a boolean, unlike the string
												// fields elsewhere; each of them is optional.
												if (user.has("followers"))
													userInfo.setFollowers(user
															.getInt("followers"));
												if (user.has("friends"))
													userInfo.setFriends(user
															.getInt("friends"));
												if (user.has("verified"))
													userInfo.setVerified(user
															.getBoolean("verified"));
												if (user.has("verified_type"))
													userInfo.setVerified_type(user
															.getInt("verified_type"));
												retweet.setUser(userInfo);
											}
											sinanew.setRetweeted(retweet);
										} catch (Exception e) {
										}
									}
								} catch (Exception e) {
								}

							}
							try {
								JSONArray thumblistall = ss
										.getJSONArray("thumb");
								for (int i3 = 0; i3 < thumblistall.length(); i3++) {
									sinanew.getThumblist().add(
											thumblistall.opt(i3).toString());
								}
							} catch (Exception e) {
							}

							// Items are appended in array order, so the sina list follows the
							// order of the response.
							modelSearchNews.getListsina().add(sinanew);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return modelSearchNews;
	}
}
