/*
 * Requests the recommended news index over HTTP and turns the JSON reply into a NewFragmentModel
 * for the caller. GetNewsList sends an asynchronous GET and, when a non-null body arrives, hands
 * it to json inside the success callback, so the listener receives the parsed model rather than
 * raw text. json copies each list entry field by field into NewModel objects, skipping missing or
 * malformed nested blocks, then reads the envelope fields. On a success code for a load without
 * minid it stores the list and etag in local caches keyed by oid; on a parse error in debug builds
 * it reports the request parameters and raw body.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;
import android.util.Log;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheEtag;
import com.fenlalio.news.localdata.CacheNew;
import com.fenlalio.news.model.ModelUserInfo;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.model.Retweeted;
import com.fenlalio.news.model.SourceInfo;
import com.fenlalio.news.model.UpDownModel;
import com.fenlalio.news.model.UserInfoModel;
import com.fenlalio.news.util.UtilCheckProblem;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; each GetNewsList call creates its own client and request form.
 */
public class GetRecIndexThread {

	/**
	 * Starts the request and returns at once; results reach the listener only through the
	 * callbacks below. The oid, minid and userid arguments are also captured for json, where oid
	 * becomes the cache key and an empty minid allows caching.
	 */
	public void GetNewsList(final Activity activity, final ThreadBackListener<NewFragmentModel> listener,
                            final String oid, final String pageSize, final String orderBy, final String orderType,
                            final String minid, final String etag,final String userid) {

		MyOkHttp myOkHttp = new MyOkHttp();

		Map<String, String> postForm = new HashMap();
		// The request always sends an empty oid; the oid argument is used only later, in json, for
		// caching and the debug report.
		postForm.put("oid","");
		postForm.put("pageSize",pageSize);
		postForm.put("orderBy",orderBy);
		postForm.put("orderType",orderType);
		postForm.put("minid",minid);
		postForm.put("userid",userid);
		postForm.put("version","202");
		// The map returned by getPostToken replaces postForm and is the one attached to the
		// request.
		postForm = CommonTask.getPostToken(postForm,activity);

		myOkHttp.get()
				.headers(HttpCommon.getHeaders())
				.url(HttpUrl.getrecIndex_url())
				.params(postForm)
				.tag(this)
				.enqueue(new RawResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String response) {
						// With a null body or a null listener nothing is reported, so the caller
						// gets neither success nor failure.
						if(response!=null){
							if(listener!=null){
								// Parsing runs here, so json's cache writes and debug report
								// happen before listener.success receives the model.
								listener.success(json(response,activity,oid,pageSize,orderBy,orderType,minid,etag,userid));
							}
						}


					}
					@Override
					public void onFailure(int statusCode, String error_msg) {
						// A failure with a null message is dropped without calling the listener.
						if(error_msg!=null){
							if(listener!=null){
								listener.failure(statusCode, error_msg);
							}
						}
					}
				});




	}

	/**
	 * Parses one response body and returns the model even when a JSONException cuts parsing short.
	 * The top-level list array and code string are required: if either is missing or of the wrong
	 * type, parsing stops, caching is skipped and debug builds send the problem report. Per-entry
	 * fields are optional and read with getString, so numeric JSON values arrive as text, e.g. 12
	 * becomes "12".
	 */
	public NewFragmentModel json(String json, Activity activity, String oid, String pageSize, String orderBy, String orderType, String minid, String etag,String userid) {
		Log.i("lvjian", "老接口返回数据--------->" + json);
		NewFragmentModel fragmentModel = new NewFragmentModel();
		try {
			JSONObject object = new JSONObject(json);
			JSONArray array = object.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = (JSONObject) array.opt(i);
				NewModel newModel = new NewModel();
				if (jsonObject.has("id")) {
					newModel.setId(jsonObject.getString("id"));
				}

				if (jsonObject.has("oid")) {
					newModel.setOid(jsonObject.getString("oid"));
				}

				if (jsonObject.has("title")) {
					newModel.setTitle(jsonObject.getString("title"));
				}
				if (jsonObject.has("recommend_title")) {
					newModel.setRecommend_title(jsonObject
							.getString("recommend_title"));
				}

				if (jsonObject.has("position")) {
					newModel.setPosition(jsonObject.getString("position"));
				}

				if (jsonObject.has("upDownList")) {
					// A non-array upDownList is absorbed by the outer catch and leaves the list
					// empty. Each avatar entry is built in its own try; an entry that throws ends
					// the loop, keeping the entries already added and dropping the rest.
					try {
						JSONArray upDownArray = jsonObject
								.getJSONArray("upDownList");
						for (int j = 0; j < upDownArray.length(); j++) {
							JSONObject upDownObject = upDownArray
									.getJSONObject(j);
							try {
								UpDownModel model = new UpDownModel();
								if (upDownObject.has("uid")) {
									model.setUid(upDownObject.getString("uid"));
								}

								if (upDownObject.has("head_ico")) {
									model.setHead_ico(upDownObject
											.getString("head_ico"));
								}

								newModel.getUpDownModelList().add(model);
							} catch (Exception e) {
								break;
							}

						}
					} catch (Exception e) {
					}

				}

				// There is no has check here: a missing or non-array thumb throws inside this try
				// and simply leaves the thumbnail list empty.
				try {
					JSONArray tumbArray = jsonObject.getJSONArray("thumb");
					for (int j = 0; j < tumbArray.length(); j++) {
						newModel.getThumblist().add(tumbArray.opt(j).toString());
					}
				} catch (Exception e) {

				}

				if (jsonObject.has("news_id")) {
					newModel.setNewid(jsonObject.getString("news_id"));
				}

				if (jsonObject.has("news_title")) {
					newModel.setNews_title(jsonObject.getString("news_title"));
				}

				if (jsonObject.has("partakeNum")) {
					newModel.setPartakeNum(jsonObject.getString("partakeNum"));
				}

				if (jsonObject.has("content")) {
					newModel.setContent(jsonObject.getString("content"));
				}

				if (jsonObject.has("origin")) {
					newModel.setOrigin(jsonObject.getString("origin"));
				}

				if (jsonObject.has("author")) {
					newModel.setAuthor(jsonObject.getString("author"));
				}

				if (jsonObject.has("sendtime")) {
					newModel.setSendtime(jsonObject.getString("sendtime"));
				}

				if (jsonObject.has("url")) {
					newModel.setUrl(jsonObject.getString("url"));
				}

				if (jsonObject.has("scale")) {
					newModel.setScale(jsonObject.getString("scale"));
				}

				if (jsonObject.has("comment_count")) {
					newModel.setComment_count(jsonObject
							.getString("comment_count"));
				}

				if (jsonObject.has("raisepNum")) {
					newModel.setRaisepNum(jsonObject.getString("raisepNum"));
				}

				if (jsonObject.has("isMoreThumb")) {
					newModel.setIsMoreThumb(jsonObject.getString("isMoreThumb"));
				}

				if (jsonObject.has("share_url")) {
					newModel.setShare_url(jsonObject.getString("share_url"));
				}

				if (jsonObject.has("vedio")) {
					newModel.setVedio(jsonObject.getString("vedio"));
				}

				if (jsonObject.has("vediointr")) {
					newModel.setVediointr(jsonObject.getString("vediointr"));
				}

				if (jsonObject.has("channelId")) {
					newModel.setChannelId(jsonObject.getString("channelId"));
				}

				if (jsonObject.has("channel")) {
					newModel.setChannel(jsonObject.getString("channel"));
				}
				if (jsonObject.has("type")) {
					newModel.setType(jsonObject.getString("type"));
				}
				if (jsonObject.has("typeCode")) {
					newModel.setTypeCode(jsonObject.getString("typeCode"));
				}

				if (jsonObject.has("top")) {
					newModel.setTop(jsonObject.getString("top"));
				}

				if (jsonObject.has("is_show_recommend_title")) {
					newModel.setIs_show_recommend_title(jsonObject
							.getString("is_show_recommend_title"));
				}

				if (jsonObject.has("isVideo")) {
					newModel.setIsVideo(jsonObject.getString("isVideo"));
				}

				if (jsonObject.has("pub_type")) {
					newModel.setPub_type(jsonObject.getString("pub_type"));
				}

				if (jsonObject.has("upNum")) {
					newModel.setUpNum(jsonObject.getString("upNum"));
				}

				if (jsonObject.has("downNum")) {
					newModel.setDownNum(jsonObject.getString("downNum"));
				}

				if (jsonObject.has("isAd")) {
					newModel.setIsAd(jsonObject.getString("isAd"));
				}

				if (jsonObject.has("isAnonymous")) {
					newModel.setIsAnonymous(jsonObject
							.getString("isAnonymous"));
				}

				if (jsonObject.has("mark")) {
					newModel.setMark(jsonObject.getString("mark"));
				}

				if (jsonObject.has("image")) {
					try {
						JSONArray imgArray = jsonObject.getJSONArray("image");
						for (int j = 0; j < imgArray.length(); j++) {
							newModel.getImglist().add(imgArray.opt(j).toString());
						}
					} catch (Exception e) {

					}

				}

				if (jsonObject.has("sourceInfo")) {
					try {
						JSONObject soureObject = jsonObject
								.getJSONObject("sourceInfo");
						// An empty sourceInfo object is skipped. The keys read without has checks
						// (articleCount, icon, id, name, short, subscriberCount, tid, type,
						// typeCode) are required: if any is absent the exception discards the
						// whole SourceInfo, because setSourceinfo is only reached after all of
						// them.
						if (soureObject.length() > 0) {
							SourceInfo s = new SourceInfo();
							s.setAricleCount(soureObject.getString("articleCount"));
							if (soureObject.has("childIds")) {
								s.setChildIds(soureObject.getString("childIds"));
							}

							s.setIcon(soureObject.getString("icon"));
							s.setId(soureObject.getString("id"));

							if (soureObject.has("is_show")) {
								s.setIs_show(soureObject.getString("is_show"));
							}

							s.setName(soureObject.getString("name"));
							s.setShortname(soureObject.getString("short"));
							s.setSubscriberCount(soureObject.getString("subscriberCount"));
							s.setTid(soureObject.getString("tid"));
							s.setType(soureObject.getString("type"));
							s.setTypeCode(soureObject.getString("typeCode"));
							if (soureObject.has("username")) {
								s.setUsername(soureObject.getString("username"));
							}

							newModel.setSourceinfo(s);
						}
					} catch (Exception e) {
					}
				}

				// Every userInfo key is optional, so an empty object still yields a ModelUserInfo
				// with nothing set; only a value that is not an object is skipped by the catch.
				if (jsonObject.has("userInfo")) {
					try {
						JSONObject userObject = jsonObject
								.getJSONObject("userInfo");
						ModelUserInfo userInfo = new ModelUserInfo();
						if (userObject.has("uid")) {
							userInfo.setUid(userObject.getString("uid"));
						}

						if (userObject.has("nickname")) {
							userInfo.setNickname(userObject
									.getString("nickname"));
						}

						if (userObject.has("career")) {
							userInfo.setCareer(userObject.getString("career"));
						}

						if (userObject.has("signature")) {
							userInfo.setSignature(userObject
									.getString("signature"));
						}

						if (userObject.has("head_ico")) {
							userInfo.setHead_ico(userObject
									.getString("head_ico"));
						}

						if (userObject.has("workyears")) {
							userInfo.setWorkyears(userObject
									.getString("workyears"));
						}

						newModel.setUser(userInfo);
					} catch (Exception e) {
					}

				}

				if (jsonObject.has("retweeted")) {
					try {
						JSONObject retweetedjson = jsonObject
								.getJSONObject("retweeted");
						// An empty retweeted object is ignored, so setRetweetend is only reached
						// when the object has at least one key.
						if (retweetedjson.length() > 0) {
							Retweeted r = new Retweeted();
							if (retweetedjson.has("sendtime")) {
								r.setSendtime(retweetedjson.getString("sendtime"));
							}


							if (retweetedjson.has("wid")) {
								r.setWid(retweetedjson.getString("wid"));
							}

							if (retweetedjson.has("text")) {
								r.setText(retweetedjson.getString("text"));
							}

							// A missing or malformed pic_urls only leaves the picture list empty
							// and does not stop the retweet.
							try {
								JSONArray picurlsarray = retweetedjson
										.getJSONArray("pic_urls");
								for (int j = 0; j < picurlsarray.length(); j++) {
									r.getPiclist().add(picurlsarray.opt(j).toString());
								}
							} catch (Exception e) {
							}

							// The user block and setRetweetend share this try: if followers,
							// friends or verified_type cannot be read as an int, or verified as a
							// boolean, e.g. followers "many", the exception drops the whole
							// retweet, not just its user.
							try {
								if (retweetedjson.has("user")) {
									JSONObject useobj = retweetedjson
											.getJSONObject("user");
									UserInfoModel userInfoModel = new UserInfoModel();

									if (useobj.has("uid")) {
										userInfoModel.setUid(useobj.getString("uid"));
									}

									if (useobj.has("nickname")) {
										userInfoModel.setNickname(useobj
												.getString("nickname"));
									}
									if (useobj.has("head")) {
										userInfoModel.setHead(useobj.getString("head"));
									}

									if (useobj.has("description")) {
										userInfoModel.setDescription(useobj
												.getString("description"));
									}

									if (useobj.has("followers")) {
										userInfoModel.setFollowers(useobj
												.getInt("followers"));
									}

									if (useobj.has("friends")) {
										userInfoModel.setFriends(useobj
												.getInt("friends"));
									}

									if (useobj.has("verified")) {
										userInfoModel.setVerified(useobj
												.getBoolean("verified"));
									}

									if (useobj.has("verified_type")) {
										userInfoModel.setVerified_type(useobj
												.getInt("verified_type"));
									}

									r.setUser(userInfoModel);
								}

								newModel.setRetweetend(r);
							} catch (Exception e) {
							}
						}
					} catch (Exception e) {
					}
				}

				fragmentModel.getList().add(newModel);

			}
			// code is read without a has check, so a response lacking it throws here, after the
			// list is filled but before msg, etag and currentTime are read.
			fragmentModel.setCode(object.getString("code"));
			if (object.has("msg")) {
				fragmentModel.setMsg(object.getString("msg"));
			}

			if (object.has("etag")) {
				fragmentModel.setEtag(object.getString("etag"));
			}

			if (object.has("currentTime")) {
				fragmentModel.setCurrentTime(object.getString("currentTime"));
				// The server time is also written to application-wide state whenever a response
				// carries currentTime.
				CNApplication.setCurrentServiceTime(fragmentModel
						.getCurrentTime());
			}

			// Caching needs three things: a code starting with "1", e.g. "1" or "100", an empty
			// minid, and a non-empty list. A load with a minid or an empty list leaves the
			// existing cache as it was.
			if (fragmentModel.getCode().startsWith("1")) {
				if (minid.length() == 0 && fragmentModel.getList().size() > 0) {
					// Both the serialized list and the etag are keyed by the oid argument, not by
					// the empty oid sent in the request.
					CacheNew.saveData(activity,
							CacheNew.objtostr(fragmentModel.getList()), oid);
					CacheEtag.saveData(activity, oid, fragmentModel.getEtag());
				}

			}

		} catch (JSONException e) {
			// json解析异常
			if (CNApplication.isdebug) {
				// Rebuilds the parameters as a path-like string, leaving oid out when null or
				// empty. For pageSize "20", orderBy "time", orderType "desc", minid "", userid "7"
				// and no oid it gives pageSize/20/orderBy/time/orderType/desc/minid//userid/7/.
				String param = "";
				if (oid != null && oid.length() > 0) {
					param += "oid/" + oid + "/";
				}

				param += "pageSize/" + pageSize + "/";
				param += "orderBy/" + orderBy + "/";
				param += "orderType/" + orderType + "/";
				param += "minid/" + minid + "/";
				param += "userid/"+userid+"/";

				// The report receives the endpoint, these parameters and the raw body that failed
				// to parse.
				UtilCheckProblem.work(HttpUrl.getrecIndex_url(), param, json, activity);
			}

		}
		// A failed parse still returns a non-null model holding whatever was read, so callers must
		// check the code and list themselves.
		return fragmentModel;

	}


}
