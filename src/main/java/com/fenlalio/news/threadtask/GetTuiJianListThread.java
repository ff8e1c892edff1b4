/*
 * Requests the recommended news feed with an HTTP GET and turns the JSON reply into a
 * NewFragmentModel, which it passes to a ThreadBackListener. GetNewsList builds the query
 * parameters and sends the request asynchronously through MyOkHttp. On a non-null reply it calls
 * json from the success callback. json treats each list element either as a topic entry (the
 * element has category_id and holds nested ModelNewSpec items) or as an ordinary news entry, and
 * copies only the fields that are present. After the list it reads code, msg, etag and
 * currentTime, passes the server time to CNApplication, and caches first-page results per oid
 * through CacheNew and CacheEtag.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;
import android.util.Log;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheEtag;
import com.fenlalio.news.localdata.CacheNew;
import com.fenlalio.news.model.ModelAuthor;
import com.fenlalio.news.model.ModelNewSpec;
import com.fenlalio.news.model.ModelUserInfo;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.model.Retweeted;
import com.fenlalio.news.model.SourceInfo;
import com.fenlalio.news.model.SpecialList;
import com.fenlalio.news.model.UpDownModel;
import com.fenlalio.news.model.UserInfoModel;
import com.fenlalio.news.util.UtilCheckProblem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.builder.GetBuilder;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取推荐列表
 * 
 */
public class GetTuiJianListThread {

	public GetTuiJianListThread() {
		super();
	}

	/**
	 * Sends one feed request and reports the result through listener. oid and etag are never sent
	 * to the server; they are only handed on to json, where oid keys the local cache. An empty
	 * minid marks a first-page request, which is the only case json caches. With a null listener
	 * the request still goes out, but no result or error is delivered.
	 */
	public void GetNewsList(final Activity activity,
			final ThreadBackListener<NewFragmentModel> listener,
			final String oid, final String pageSize, final String orderBy,
			final String orderType, final String minid, final String etag,
			final String userid) {

		MyOkHttp client = new MyOkHttp();
		Map<String, String> params_post = new HashMap<>();
		// The route travels as the "s" query parameter, next to the paging and sorting values.
		params_post.put("s", "/home/ApiRecommendNews/index1");
		params_post.put("pageSize", pageSize);
		params_post.put("orderBy", orderBy);
		params_post.put("orderType", orderType);
		params_post.put("minid", minid);

		params_post.put("userid", userid);
		params_post.put("version", "202");
		// The map returned by CommonTask.getPostToken replaces the local one, so whatever entries
		// it adds or changes are what the request actually sends.
		params_post = CommonTask.getPostToken(params_post, activity);
		GetBuilder getBuilder=client.get()
				.headers(HttpCommon.getHeaders())
				.url(HttpUrl.gettuijianlist_url())
				.params(params_post);
		// The request is tagged with this instance and enqueued, so GetNewsList returns at once
		// and the result arrives later through the handler.
		getBuilder.tag(this).enqueue(new RawResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String response) {
				// Parsing happens inside this success callback. json catches JSONException itself,
				// but a runtime exception from it, such as the ClassCastException noted there,
				// escapes the callback and success is not called.
				if (response != null && listener != null) {
					listener.success(json(response, activity, oid, pageSize,
							orderBy, orderType, minid, etag, userid));
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				// Only the status code and message are passed on, and a null message suppresses
				// the failure callback entirely.
				if (error_msg != null && listener != null) {
					listener.failure(statusCode, error_msg);
				}
			}
		});

	}

	/**
	 * Builds the model from the raw reply and never returns null. On a JSONException it returns
	 * the partly filled entity: items parsed before the failure stay in its list, while code, msg
	 * and etag stay unset if the failure came before them. A missing "list" or "code" key, or a
	 * malformed sub_news array, ends parsing this way. Nested blocks such as thumbs, authors,
	 * sourceInfo and retweeted catch their own exceptions, so a bad nested value drops only that
	 * part.
	 */
	public NewFragmentModel json(String response, Activity activity,
			String oid, String pageSize, String orderBy, String orderType,
			String minid, String etag, String userid) {
		NewFragmentModel entity = new NewFragmentModel();
		Log.i("lvjian", "新推荐列表返回数据--------------->" + response);
		try {
			JSONObject jsonObject = new JSONObject(response);
			// list is required: without it getJSONArray throws, and the method goes straight to
			// the debug path with an empty entity.
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				// List elements must be objects. A non-object element, a JSON null included, causes
				// a ClassCastException here. It is not caught by the JSONException handler, so it
				// leaves this method.
				JSONObject isANewsObj = (JSONObject) jsonArray.opt(i);
				// The presence of category_id alone decides the branch. Such elements become topic
				// entries whose items come from their own nested list, and every other element is
				// parsed as a single news item.
				if (isANewsObj.has("category_id")) {//专题
					NewModel zhuantiModel = new NewModel();
					if (isANewsObj.has("category_id")) {
						zhuantiModel.setCategory_id(isANewsObj
								.getString("category_id"));
					}
					if (isANewsObj.has("id")) {
						zhuantiModel.setId(isANewsObj.getString("id"));
					}
					if (isANewsObj.has("name")) {
						zhuantiModel.setName(isANewsObj.getString("name"));
					}
					if (isANewsObj.has("sort")) {
						zhuantiModel.setSort(isANewsObj.getString("sort"));
					}

					if (isANewsObj.has("desc")) {
						zhuantiModel.setDec(isANewsObj.getString("desc"));
					}

					if (isANewsObj.has("banner")) {
						zhuantiModel.setBanner(isANewsObj.getString("banner"));
					}
					if (isANewsObj.has("background_image")) {
						zhuantiModel.setBackground_image(isANewsObj
								.getString("background_image"));
					}
					if (isANewsObj.has("color_value")) {
						zhuantiModel.setColor_value(isANewsObj
								.getString("color_value"));
					}
					if (isANewsObj.has("style")) {
						zhuantiModel.setStyle(isANewsObj.getString("style"));
					}
					if (isANewsObj.has("desc_style")) {
						zhuantiModel.setDesc_style(isANewsObj
								.getString("desc_style"));
					}
					
					// One try covers the whole nested list, so a non-object item or any other
					// failure stops the loop at that point. Items already added to the topic's
					// ztlist stay, and the topic itself is still added to the entity below.
					if (isANewsObj.has("list")) {
						try{
						JSONArray topicNewsArray = isANewsObj.getJSONArray("list");
						for(int j=0;j<topicNewsArray.length();j++){
							JSONObject topicNewsObj = topicNewsArray.getJSONObject(j);
							ModelNewSpec newsObj = new ModelNewSpec();
							if (topicNewsObj.has("news_id")) {
								newsObj.setNews_id(topicNewsObj.getString("news_id"));
							}
							if (topicNewsObj.has("title")) {
								newsObj.setTitle(topicNewsObj.getString("title"));
							}
							if (topicNewsObj.has("recommend_title")) {
								newsObj.setRecommend_title(topicNewsObj.getString("recommend_title"));
							}
							// A missing thumb key makes getJSONArray throw, and this catch
							// swallows it, leaving the thumb list empty. Each element is stored
							// through toString, so a non-string entry is kept as its JSON text.
							try {
								JSONArray thumblistDetail = topicNewsObj
										.getJSONArray("thumb");
								for (int k = 0; k < thumblistDetail.length(); k++) {
									newsObj.getThumblist().add(thumblistDetail.opt(k)
											.toString());
								}
							} catch (Exception e) {
							}
							if (topicNewsObj.has("sendtime")) {
								newsObj.setSendtime(topicNewsObj.getString("sendtime"));
							}
							if (topicNewsObj.has("comment_count")) {
								newsObj.setComment_count(topicNewsObj.getString("comment_count"));
							}
							if (topicNewsObj.has("origin")) {
								newsObj.setOrigin(topicNewsObj.getString("origin"));
							}
							if (topicNewsObj.has("pub_type")) {
								newsObj.setPub_type(topicNewsObj.getString("pub_type"));
							}
							if (topicNewsObj.has("siweita_type")) {
								newsObj.setSiweita_type(topicNewsObj.getString("siweita_type"));
							}
							// Authors are appended one at a time, so a failure partway through
							// keeps the authors parsed before it on this item.
							if (topicNewsObj.has("matchAuthor")) {
								try {
								JSONArray matchAuthorArr = topicNewsObj.getJSONArray("matchAuthor");
								for (int m = 0; m < matchAuthorArr.length(); m++) {
									JSONObject matchA = matchAuthorArr.getJSONObject(m);
									ModelAuthor newauthor=new ModelAuthor();
									if (matchA.has("uid")) {
										newauthor.setUid(matchA.getString("uid"));
									}
									if (matchA.has("realname")) {
										newauthor.setRealname(matchA.getString("realname"));
									}
									if (matchA.has("blogintr")) {
										newauthor.setBlogintr(matchA.getString("blogintr"));
									}
									if (matchA.has("fansNum")) {
										newauthor.setFansNum(matchA.getString("fansNum"));
									}
									if (matchA.has("matchNum")) {
										newauthor.setMatchNum(matchA.getString("matchNum"));
									}
									if (matchA.has("headIco")) {
										newauthor.setHeadIco(matchA.getString("headIco"));
									}
									newsObj.getAuthorlist().add(newauthor);
								}
								}catch (Exception e) {}
								}
							zhuantiModel.getZtlist().add(newsObj);
						  }
						}catch (Exception e) {}
					}
					entity.getList().add(zhuantiModel);
				} else {
					NewModel newsModel = new NewModel();

					if (isANewsObj.has("id")) {
						newsModel.setId(isANewsObj.getString("id"));
					}

					if (isANewsObj.has("oid")) {
						newsModel.setOid(isANewsObj.getString("oid"));
					}
					if (isANewsObj.has("title")) {
						newsModel.setTitle(isANewsObj.getString("title"));
					}
					if (isANewsObj.has("recommend_title")) {
						newsModel.setRecommend_title(isANewsObj
								.getString("recommend_title"));
					}
					if (isANewsObj.has("position")) {
						newsModel.setPosition(isANewsObj
								.getString("position"));
					}
					// As with authors, a failing element stops the loop, but earlier entries
					// remain in upDownModelList.
					if(isANewsObj.has("upDownList")){
						try{
						JSONArray upDownArray= isANewsObj.getJSONArray("upDownList");
						for (int g = 0; g < upDownArray.length(); g++) {
							JSONObject forobjupdown= upDownArray.getJSONObject(g);
							UpDownModel updownmodel=new UpDownModel();
							if(forobjupdown.has("uid")){
								updownmodel.setUid(forobjupdown.getString("uid"));
							}
							if(forobjupdown.has("head_ico")){
								updownmodel.setHead_ico(forobjupdown.getString("head_ico"));
							}
							newsModel.getUpDownModelList().add(updownmodel);
						}
						}catch (Exception e) {
						}
					}
					// thumb is read without a has check. A missing or non-array value is swallowed
					// and the item simply has no thumbnails.
					try {
						JSONArray thumblist = isANewsObj.getJSONArray("thumb");
						for (int j = 0; j < thumblist.length(); j++) {
							newsModel.getThumblist().add(thumblist.opt(j).toString());
						}
					} catch (Exception e) {
					}
					if (isANewsObj.has("news_id")) {
						newsModel.setNewid(isANewsObj.getString("news_id"));
					}
					if (isANewsObj.has("news_title")) {
						newsModel.setNews_title(isANewsObj
								.getString("news_title"));
					}
					if (isANewsObj.has("partakeNum")) {
						newsModel.setPartakeNum(isANewsObj
								.getString("partakeNum"));
					}
					if (isANewsObj.has("content")) {
						newsModel
								.setContent(isANewsObj.getString("content"));
					}
					if (isANewsObj.has("origin")) {
						newsModel.setOrigin(isANewsObj.getString("origin"));
					}
					if (isANewsObj.has("author")) {
						newsModel.setAuthor(isANewsObj.getString("author"));
					}
					if (isANewsObj.has("sendtime")) {
						newsModel.setSendtime(isANewsObj
								.getString("sendtime"));
					}
					if (isANewsObj.has("url")) {
						newsModel.setUrl(isANewsObj.getString("url"));
					}
					if (isANewsObj.has("scale")) {
						newsModel.setScale(isANewsObj.getString("scale"));
					}
					if (isANewsObj.has("comment_count")) {
						newsModel.setComment_count(isANewsObj
								.getString("comment_count"));
					}
					if (isANewsObj.has("raisepNum")) {
						newsModel.setRaisepNum(isANewsObj
								.getString("raisepNum"));
					}
					if (isANewsObj.has("isMoreThumb")) {
						newsModel.setIsMoreThumb(isANewsObj
								.getString("isMoreThumb"));
					}
					if (isANewsObj.has("share_url")) {
						newsModel.setShare_url(isANewsObj
								.getString("share_url"));
					}
					if (isANewsObj.has("vedio")) {
						newsModel.setVedio(isANewsObj.getString("vedio"));
					}
					if (isANewsObj.has("vediointr")) {
						newsModel.setVediointr(isANewsObj
								.getString("vediointr"));
					}
					if (isANewsObj.has("channelId")) {
						newsModel.setChannelId(isANewsObj
								.getString("channelId"));
					}
					if (isANewsObj.has("channel")) {
						newsModel.setChannel(isANewsObj.getString("channel"));
					}
					if (isANewsObj.has("type")) {
						newsModel.setType(isANewsObj.getString("type"));
					}
					if (isANewsObj.has("typeCode")) {
						newsModel.setTypeCode(isANewsObj
								.getString("typeCode"));
					}
					if (isANewsObj.has("top")) {
						newsModel.setTop(isANewsObj.getString("top"));
					}
					if (isANewsObj.has("is_show_recommend_title")) {
						newsModel.setIs_show_recommend_title(isANewsObj
								.getString("is_show_recommend_title"));
					}
					if (isANewsObj.has("isVideo")) {
						newsModel.setIsVideo(isANewsObj
								.getString("isVideo"));
					}
					if (isANewsObj.has("pub_type")) {
						newsModel.setPub_type(isANewsObj
								.getString("pub_type"));
					}
					if (isANewsObj.has("upNum")) {
						newsModel.setUpNum(isANewsObj
								.getString("upNum"));
					}
					if (isANewsObj.has("downNum")) {
						newsModel.setDownNum(isANewsObj
								.getString("downNum"));
					}
					if (isANewsObj.has("isAnonymous")) {
						newsModel.setIsAnonymous(isANewsObj
								.getString("isAnonymous"));
					}
					if (isANewsObj.has("mark")) {
						newsModel.setMark(isANewsObj
								.getString("mark"));
					}
					if (isANewsObj.has("image")) {
						try {
							JSONArray imglist = isANewsObj.getJSONArray("image");
							for (int j = 0; j < imglist.length(); j++) {
								newsModel.getImglist().add(imglist.opt(j).toString());
							}
						} catch (Exception e) {
						}
					}
					// An empty sourceInfo object is skipped. Apart from childIds, is_show and
					// username, every key is read with getString and no has check. If
					// articleCount, icon, id, name, short, subscriberCount, tid, type or typeCode
					// is missing, the catch discards the whole SourceInfo, because setSourceinfo
					// runs only after every read succeeds.
					if (isANewsObj.has("sourceInfo")) {
						try {
							JSONObject sourceinfoObj = isANewsObj
									.getJSONObject("sourceInfo");
							if (sourceinfoObj.length() > 0) {
								SourceInfo source = new SourceInfo();
								source.setAricleCount(sourceinfoObj
										.getString("articleCount"));
								if (sourceinfoObj.has("childIds")) {
									source.setChildIds(sourceinfoObj
											.getString("childIds"));
								}
								source.setIcon(sourceinfoObj.getString("icon"));
								source.setId(sourceinfoObj.getString("id"));
								if (sourceinfoObj.has("is_show")) {
									source.setIs_show(sourceinfoObj.getString("is_show"));
								}
								source.setName(sourceinfoObj.getString("name"));
								source.setShortname(sourceinfoObj.getString("short"));
								source.setSubscriberCount(sourceinfoObj.getString("subscriberCount"));
								source.setTid(sourceinfoObj.getString("tid"));
								source.setType(sourceinfoObj.getString("type"));
								source.setTypeCode(sourceinfoObj.getString("typeCode"));
								if (sourceinfoObj.has("username")) {
									source.setUsername(sourceinfoObj.getString("username"));
								}
								newsModel.setSourceinfo(source);
							}
						} catch (Exception e) {
						}
					}
					// Each user field is optional. The ModelUserInfo is set even when the object
					// has none of them; only a userInfo that is not an object leaves the user
					// unset.
					if(isANewsObj.has("userInfo")){
						try{
							JSONObject userInfoJosn= isANewsObj.getJSONObject("userInfo");
							ModelUserInfo modelUserInfo=new ModelUserInfo();
							if (userInfoJosn.has("uid")) {
								modelUserInfo.setUid(userInfoJosn.getString("uid"));
							}
							if (userInfoJosn.has("nickname")) {
								modelUserInfo.setNickname(userInfoJosn.getString("nickname"));
							}
							if (userInfoJosn.has("career")) {
								modelUserInfo.setCareer(userInfoJosn.getString("career"));
							}
							if (userInfoJosn.has("signature")) {
								modelUserInfo.setSignature(userInfoJosn.getString("signature"));
							}
							if (userInfoJosn.has("head_ico")) {
								modelUserInfo.setHead_ico(userInfoJosn.getString("head_ico"));
							}
							if (userInfoJosn.has("workyears")) {
								modelUserInfo.setWorkyears(userInfoJosn.getString("workyears"));
							}
							newsModel.setUser(modelUserInfo);
						}catch (Exception e) {
						}
					}
					// pic_urls has its own catch, but the user block shares a try with
					// setRetweetend. If a user field fails to convert, for example followers that
					// is not numeric, the whole retweet is dropped rather than stored without a
					// user. A retweet with no user key is still stored.
					if (isANewsObj.has("retweeted")) {
						try {
							JSONObject retweetObj = isANewsObj.getJSONObject("retweeted");
							if (retweetObj.length() > 0) {
								Retweeted retweet = new Retweeted();
								if (retweetObj.has("sendtime")) {
									retweet.setSendtime(retweetObj.getString("sendtime"));
								}
								if (retweetObj.has("wid")) {
									retweet.setWid(retweetObj.getString("wid"));
								}
								if (retweetObj.has("text")) {
									retweet.setText(retweetObj.getString("text"));
								}
								try {
									JSONArray piclist = retweetObj.getJSONArray("pic_urls");
									for (int j = 0; j < piclist.length(); j++) {
										retweet.getPiclist().add(piclist.opt(j).toString());
									}
								} catch (Exception e) {
								}
								try {
									if (retweetObj.has("user")) {
										JSONObject userObj = retweetObj.getJSONObject("user");
										UserInfoModel userinfo = new UserInfoModel();
										if (userObj.has("uid")) {
											userinfo.setUid(userObj.getString("uid"));
										}
										if (userObj.has("nickname")) {
											userinfo.setNickname(userObj.getString("nickname"));
										}
										if (userObj.has("head")) {
											userinfo.setHead(userObj.getString("head"));
										}
										if (userObj.has("description")) {
											userinfo.setDescription(userObj.getString("description"));
										}
										if (userObj.has("followers")) {
											userinfo.setFollowers(userObj.getInt("followers"));
										}
										if (userObj.has("friends")) {
											userinfo.setFriends((userObj.getInt("friends")));
										}
										if (userObj.has("verified")) {
											userinfo.setVerified(userObj.getBoolean("verified"));
										}
										if (userObj.has("verified_type")) {
											userinfo.setVerified_type((userObj.getInt("verified_type")));
										}
										retweet.setUser(userinfo);
									}
									newsModel.setRetweetend(retweet);
								} catch (Exception e) {
								}
							}
						} catch (Exception e) {
						}
					}
					// 子新闻最多取前5条，取满后停止解析
					if (isANewsObj.has("sub_news")) {
						// Unlike the other nested blocks, this one has no local try. A sub_news
						// value that is not an array, or an element that is not an object, throws
						// into the outer JSONException handler and abandons the rest of the whole
						// reply.
						JSONArray sub_newsarr=isANewsObj.getJSONArray("sub_news");
						int num=0;
						List<SpecialList> list=new ArrayList<SpecialList>();
						while (num<sub_newsarr.length()) {
							SpecialList sub_news=new SpecialList();
							if (sub_newsarr.getJSONObject(num).has("order")) {
								sub_news.setOrder(sub_newsarr.getJSONObject(num).getString("order"));
							}
							if (sub_newsarr.getJSONObject(num).has("isVideo")) {
								sub_news.setIsVideo(sub_newsarr.getJSONObject(num).getString("isVideo"));
							}
							if (sub_newsarr.getJSONObject(num).has("newsid")) {
								sub_news.setNewsid(sub_newsarr.getJSONObject(num).getString("newsid"));
							}
							if (sub_newsarr.getJSONObject(num).has("pub_type")) {
								sub_news.setPub_type(sub_newsarr.getJSONObject(num).getString("pub_type"));
							}
							if (sub_newsarr.getJSONObject(num).has("recommend_title")) {
								sub_news.setRecommend_title(sub_newsarr.getJSONObject(num).getString("recommend_title"));
							}
							if (sub_newsarr.getJSONObject(num).has("sendtime")) {
								sub_news.setSendtime(sub_newsarr.getJSONObject(num).getString("sendtime"));
							}
							if (sub_newsarr.getJSONObject(num).has("share_url")) {
								sub_news.setShare_url(sub_newsarr.getJSONObject(num).getString("share_url"));
							}
							if (sub_newsarr.getJSONObject(num).has("thumb")) {
								try {
									JSONArray thumblist_sub = sub_newsarr.getJSONObject(num).getJSONArray("thumb");
									for (int t = 0; t < thumblist_sub.length(); t++) {
										sub_news.getThumb().add(thumblist_sub.opt(t).toString());
									}
								} catch (Exception e) {
								}
							}
							if (sub_newsarr.getJSONObject(num).has("title")) {
								sub_news.setTitle(sub_newsarr.getJSONObject(num).getString("title"));
							}
							if (sub_newsarr.getJSONObject(num).has("type")) {
								sub_news.setType(sub_newsarr.getJSONObject(num).getString("type"));
							}
							// Each element is fully parsed before the size check. With seven
							// elements, indices 0 to 4 are kept; index 5 is parsed, found with the
							// list already holding 5, and discarded; then the loop breaks and
							// index 6 is never read.
							num++;
							if (list.size()<5) {
								list.add(sub_news);
							} else {
								break;
							}
						}
						newsModel.setSpecialLists(list);
					}

					// 广告参数
					if (isANewsObj.has("adid")) {
						// For ad items, newsid, addurl and addtitle overwrite the id, url and
						// title already copied from id, url and title above. isAd is read only
						// when adid is present.
						newsModel.setAdId(isANewsObj
								.getString("adid"));
						if (isANewsObj.has("isAd")) {
							newsModel.setIsAd(isANewsObj
									.getString("isAd"));
						}
						if (isANewsObj.has("newsid")) {
							newsModel.setId(isANewsObj
									.getString("newsid"));
						}
						if (isANewsObj.has("addurl")) {
							newsModel.setUrl(isANewsObj
									.getString("addurl"));
						}
						if (isANewsObj.has("addtitle")) {
							newsModel.setTitle(isANewsObj
									.getString("addtitle"));
						}
					}
					// is_ad is read whether or not adid is present, and it is stored through
					// setIsAdtrue, apart from the isAd value above.
					if(isANewsObj.has("is_ad")){
						newsModel.setIsAdtrue(isANewsObj
								.getString("is_ad"));
					}
					// 语音参数
					if (isANewsObj.has("audioId")) {
						newsModel.setAudioId(isANewsObj
								.getString("audioId"));
					}
					if (isANewsObj.has("duration")) {
						newsModel.setDuration(isANewsObj
								.getString("duration"));
					}
					if (isANewsObj.has("isPay")) {
						newsModel.setIsPay(isANewsObj
								.getString("isPay"));
					}
					if (isANewsObj.has("hasContent")) {
						newsModel.setHasContent(isANewsObj
								.getString("hasContent"));
					}
					entity.getList().add(newsModel);
				}

			}
			// code is required and read after the list. If it is missing, the parsed list is kept,
			// but the method falls through to the debug path with code unset.
			entity.setCode(jsonObject.getString("code"));
			if (jsonObject.has("msg")) {
				entity.setMsg(jsonObject.getString("msg"));
			}
			if (jsonObject.has("etag")) {
				entity.setEtag(jsonObject.getString("etag"));
			}
			if (jsonObject.has("currentTime")) { // 服务器时间
				entity.setCurrentTime(jsonObject.getString("currentTime"));
				// The server time is pushed into CNApplication as a side effect of parsing, before
				// the code is checked, so any reply carrying currentTime updates it even when the
				// code does not start with "1".
				CNApplication.setCurrentServiceTime(entity
						.getCurrentTime());
			}
			// 成功之后，保存到本地
			if (entity.getCode().startsWith("1") && minid.length() == 0) {
				if (entity.getList().size() > 0) {
					// The serialized list and the etag are both stored under the same oid key.
					CacheNew.saveData(activity, CacheNew.objtostr(entity.getList()), oid);
					CacheEtag.saveData(activity, oid, entity.getEtag());
				}
			}
			// Success returns here, so the debug block below runs only after a JSONException.
			return entity;
		} catch (JSONException e) {

		}
		// In debug builds the request parameters are rebuilt as a slash path and handed to
		// UtilCheckProblem along with the URL and raw reply. The oid segment is left out when oid
		// is null or empty. For example, oid "5", pageSize "20", orderBy "id", orderType "desc",
		// minid "" and userid "9" give
		// "oid/5/pageSize/20/orderBy/id/orderType/desc/minid//userid/9/".
		if (CNApplication.isdebug) {
			String param = "";
			if (oid != null && oid.length() > 0) {
				param = param + "oid/" + oid + "/";
			}
			param = param + "pageSize/" + pageSize + "/";
			param = param + "orderBy/" + orderBy + "/";
			param = param + "orderType/" + orderType + "/";
			param = param + "minid/" + minid + "/";
			param = param + "userid/" + userid + "/";

			UtilCheckProblem.work(HttpUrl.gettuijianlist_url(), param, response,
					activity);
		}
		return entity;
	}
}
