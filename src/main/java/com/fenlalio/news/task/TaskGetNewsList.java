/*
 * Fetches one page of news items with an HTTP GET, turns the JSON reply into a NewFragmentModel
 * and passes it to the listener on the UI thread. doInBackground builds the query from the
 * constructor's fields, lets CommonTask.getGetToken rewrite it, and hands the body to json().
 * json() builds one NewModel per entry of "list", with nested reaction users, thumbnails, images,
 * source, author and retweet data. It also pushes the server time into CNApplication and, under
 * the conditions checked near its end, caches the item list per oid through CacheNew. Failures
 * inside nested blocks are swallowed so the rest of the item still loads.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CacheNew;
import com.fenlalio.news.model.ModelUserInfo;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.model.Retweeted;
import com.fenlalio.news.model.SourceInfo;
import com.fenlalio.news.model.UpDownModel;
import com.fenlalio.news.model.UserInfoModel;
import com.fenlalio.news.util.UtilCheckProblem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskGetNewsList extends AsyncTask<String, String, NewFragmentModel> {
	private Activity activity;
	private AsyncTaskBackListener<NewFragmentModel> listener;
	private String oid;
	private String pageSize;
	private String orderBy;
	private String orderType;
	/**
	 * An empty minid is one of the conditions for json() to write the parsed list to the cache;
	 * json() reads its length, so it is expected to be non-null.
	 */
	private String minid;
	private String userid;
	private String etag;

	/**
	 * Only stores the values; they are read later on the background thread once execute() runs.
	 */
	public TaskGetNewsList(Activity activity,
			AsyncTaskBackListener<NewFragmentModel> listener, String oid,
			String pageSize, String orderBy, String orderType, String minid,String etag,String userid) {
		this.activity = activity;
		this.listener = listener;
		this.oid = oid;
		this.pageSize = pageSize;
		this.orderBy = orderBy;
		this.orderType = orderType;
		this.minid = minid;
		this.userid=userid;
		this.etag=etag;
	}

	@Override
	protected void onPostExecute(NewFragmentModel result) {
		// A null result (network or parse failure) reaches the listener as an empty model, so it
		// can end its refresh.
		if (listener != null) {
			listener.onAsyncTaskCallBack(result != null ? result : new NewFragmentModel());
		}
	}

	@Override
	protected NewFragmentModel doInBackground(String... params) {
		HttpTool httpTool = new HttpTool(activity);
		// The base gets '?' here and every parameter but the last, version, ends with '&'; oid is
		// left out entirely when null or empty, e.g. oid "" and pageSize "20" give
		// base?pageSize=20&orderBy=...&version=202.
		String url = HttpUrl.getNewsList_url()+"?";
		if (oid!=null&&oid.length()>0) {
		url = url + "oid="+oid+"&";
		}
		url=url+"pageSize="+pageSize+"&";
		url=url+"orderBy="+orderBy+"&";
		url=url+"orderType="+orderType+"&";
		url=url+"minid="+minid+"&";
		url=url+"userid="+userid+"&";
		url=url+"version=202";
		// The token helper gets the finished query and its return value is the URL actually
		// requested, so any new parameter must be appended before this call.
		url=CommonTask.getGetToken(url, activity);
		// A null body and any exception escaping json(), including runtime errors other than
		// JSONException, both end as null, which onPostExecute turns into an empty model.
		try {
			String json = httpTool.httpget(url);
			if (json == null) {
				return null;
			} else {
				return json(json);
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Never returns null: JSONException is caught below, so the caller gets the model built up to
	 * the point of failure.
	 */
	public NewFragmentModel json(String json) {
		NewFragmentModel model = new NewFragmentModel();
		try {
			List<NewModel> list = model.getList();
			JSONObject jsonObject = new JSONObject(json);
			// "list" is required; without it getJSONArray throws JSONException before any item,
			// code or cache step runs.
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			JSONObject temp = null;
			NewModel inmodel = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				temp = (JSONObject) jsonArray.opt(i);
				inmodel = new NewModel();
				// Each scalar is copied only when its key exists, so absent keys leave the
				// NewModel's own defaults; getString also turns numbers and booleans into text.
				if (temp.has("id")) {
					inmodel.setId(temp.getString("id"));
				}
				if (temp.has("oid")) {
					inmodel.setOid(temp.getString("oid"));
				}
				if (temp.has("title")) {
					inmodel.setTitle(temp.getString("title"));
				}
				if (temp.has("recommend_title")) {
					inmodel.setRecommend_title(temp.getString("recommend_title"));
				}
				if (temp.has("position")) {
					inmodel.setPosition(temp.getString("position"));
				}
				// A malformed upDownList is dropped silently and the item still loads; entries
				// added before the failure are not removed.
				if (temp.has("upDownList")) {
					try {
						JSONArray upDownArray = temp.getJSONArray("upDownList");
						JSONObject upDownObj = null;
						UpDownModel upDownModel = null;
						for (int j = 0; j < upDownArray.length(); j++) {
							upDownObj = upDownArray.getJSONObject(j);
							 upDownModel=new UpDownModel();
							if (upDownObj.has("uid")) {
								upDownModel.setUid(upDownObj.getString("uid"));
							}
							if (upDownObj.has("head_ico")) {
								upDownModel.setHead_ico(upDownObj.getString("head_ico"));
							}
							inmodel.getUpDownModelList().add(upDownModel);
						}
					} catch (Exception e) {
					}
				}

				// thumb has no has() check: a missing or non-array value throws JSONException,
				// which is caught here and only skips the thumbnails.
				try {
					JSONArray array = temp.getJSONArray("thumb");
					for (int j = 0; j < array.length(); j++) {
						inmodel.getThumblist().add(
								array.opt(j).toString());
					}
				} catch (Exception e) {
				}
				if (temp.has("news_id")) {
					inmodel.setNewid(temp.getString("news_id"));
				}
				if (temp.has("news_title")) {
					inmodel.setNews_title(temp.getString("news_title"));
				}
				if (temp.has("partakeNum")) {
					inmodel.setPartakeNum(temp.getString("partakeNum"));
				}
				if (temp.has("content")) {
					inmodel.setContent(temp.getString("content"));
				}
				if (temp.has("origin")) {
					inmodel.setOrigin(temp.getString("origin"));
				}
				if (temp.has("author")) {
					inmodel.setAuthor(temp.getString("author"));
				}
				if (temp.has("sendtime")) {
					inmodel.setSendtime(temp.getString("sendtime"));
				}
				if (temp.has("url")) {
					inmodel.setUrl(temp.getString("url"));
				}
				if (temp.has("scale")) {
					inmodel.setScale(temp.getString("scale"));
				}
				if (temp.has("comment_count")) {
					inmodel.setComment_count(temp.getString("comment_count"));
				}
				if (temp.has("raisepNum")) {
					inmodel.setRaisepNum(temp.getString("raisepNum"));
				}
				if (temp.has("share_url")) {
					inmodel.setShare_url(temp.getString("share_url"));
				}
				if (temp.has("vedio")) {
					inmodel.setVedio(temp.getString("vedio"));
				}
				if (temp.has("vediointr")) {
					inmodel.setVediointr(temp.getString("vediointr"));
				}
				if (temp.has("type")) {
					inmodel.setType(temp.getString("type"));
				}
				if (temp.has("typeCode")) {
					inmodel.setTypeCode(temp.getString("typeCode"));
				}
				if (temp.has("top")) {
					inmodel.setTop(temp.getString("top"));
				}
				if (temp.has("is_show_recommend_title")) {
					inmodel.setIs_show_recommend_title(temp.getString("is_show_recommend_title"));
				}
				if (temp.has("isVideo")) {
					inmodel.setIsVideo(temp.getString("isVideo"));
				}
				if (temp.has("pub_type")) {
					inmodel.setPub_type(temp.getString("pub_type"));
				}
				if (temp.has("upNum")) {
					inmodel.setUpNum(temp.getString("upNum"));
				}
				if (temp.has("downNum")) {
					inmodel.setDownNum(temp.getString("downNum"));
				}
				if (temp.has("isAnonymous")) {
					inmodel.setIsAnonymous(temp.getString("isAnonymous"));
				}

				if (temp.has("image")) {
					try {
						JSONArray array = temp.getJSONArray("image");
						for (int j = 0; j < array.length(); j++) {
							inmodel.getImglist().add(
									array.opt(j).toString());
						}
					} catch (Exception e) {
					}
				}
				// articleCount, icon, id, name, short, subscriberCount, tid, type and typeCode are
				// read unconditionally, so missing any one drops the whole SourceInfo; childIds,
				// is_show and username are optional, and an empty object leaves the source unset.
				if (temp.has("sourceInfo")) {
					try {
						JSONObject sourceInfoObj = temp.getJSONObject("sourceInfo");
						if (sourceInfoObj.length() > 0) {
							SourceInfo sourceInfo = new SourceInfo();
							sourceInfo.setAricleCount(sourceInfoObj.getString("articleCount"));
							if (sourceInfoObj.has("childIds")) {
								sourceInfo.setChildIds(sourceInfoObj.getString("childIds"));
							}
							sourceInfo.setIcon(sourceInfoObj.getString("icon"));
							sourceInfo.setId(sourceInfoObj.getString("id"));
							if (sourceInfoObj.has("is_show")) {
								sourceInfo.setIs_show(sourceInfoObj.getString("is_show"));
							}
							sourceInfo.setName(sourceInfoObj.getString("name"));
							sourceInfo.setShortname(sourceInfoObj.getString("short"));
							sourceInfo.setSubscriberCount(sourceInfoObj.getString("subscriberCount"));
							sourceInfo.setTid(sourceInfoObj.getString("tid"));
							sourceInfo.setType(sourceInfoObj.getString("type"));
							sourceInfo.setTypeCode(sourceInfoObj.getString("typeCode"));
							if (sourceInfoObj.has("username")) {
								sourceInfo.setUsername(sourceInfoObj.getString("username"));
							}
							inmodel.setSourceinfo(sourceInfo);
						}
					} catch (Exception e) {
					}
				}
				// Every userInfo field is optional; a ModelUserInfo is set whenever userInfo is an
				// object, even an empty one.
				if (temp.has("userInfo")) {
					try {
						JSONObject userInfoObj = temp.getJSONObject("userInfo");
						  ModelUserInfo userInfo= new ModelUserInfo();
						if (userInfoObj.has("uid")) {
							userInfo.setUid(userInfoObj.getString("uid"));
						}
						if (userInfoObj.has("nickname")) {
							userInfo.setNickname(userInfoObj.getString("nickname"));
						}
						if (userInfoObj.has("career")) {
							userInfo.setCareer(userInfoObj.getString("career"));
						}
						if (userInfoObj.has("signature")) {
							userInfo.setSignature(userInfoObj.getString("signature"));
						}
						if (userInfoObj.has("head_ico")) {
							userInfo.setHead_ico(userInfoObj.getString("head_ico"));
						}
						if (userInfoObj.has("workyears")) {
							userInfo.setWorkyears(userInfoObj.getString("workyears"));
						}
						inmodel.setUser(userInfo);
					} catch (Exception e) {
					}
				}
				// Only a non-empty retweeted object is built; sendtime, wid and text are optional
				// and a missing or bad pic_urls only skips the pictures.
				if (temp.has("retweeted")) {
					JSONObject retweetedObj = null;
					try {
						retweetedObj = temp.getJSONObject("retweeted");
						
						if (retweetedObj.length() > 0) {
							 Retweeted retweeted =new Retweeted();

								if (retweetedObj.has("sendtime")) {
									retweeted.setSendtime(retweetedObj.getString("sendtime"));
								}
								if (retweetedObj.has("wid")) {
									retweeted.setWid(retweetedObj.getString("wid"));
								}
								if (retweetedObj.has("text")) {
									retweeted.setText(retweetedObj.getString("text"));
								}
								
								try {
									JSONArray array = retweetedObj.getJSONArray("pic_urls");
									for (int j = 0; j < array.length(); j++) {
										retweeted.getPiclist().add(array.opt(j).toString());
									}
								} catch (Exception e) {
								}
								// the retweet is only attached when its user block parses
								try {
									// followers, friends and verified_type use getInt and verified
									// uses getBoolean, so a value of the wrong type throws and
									// skips setRetweetend; a retweet with no user key is still
									// attached, without a user.
									if (retweetedObj.has("user")) {
										JSONObject object = retweetedObj.getJSONObject("user");
										 UserInfoModel jsonModel=new UserInfoModel();
											if (object.has("uid")) {
												jsonModel.setUid(object.getString("uid"));
											}
											if (object.has("nickname")) {
												jsonModel.setNickname(object.getString("nickname"));
											}
											if (object.has("head")) {
												jsonModel.setHead(object.getString("head"));
											}
											if (object.has("description")) {
												jsonModel.setDescription(object.getString("description"));
											}
											if (object.has("followers")) {
												jsonModel.setFollowers(object.getInt("followers"));
											}
											if (object.has("friends")) {
												jsonModel.setFriends(object.getInt("friends"));
											}
											if (object.has("verified")) {
												jsonModel.setVerified(object.getBoolean("verified"));
											}
											if (object.has("verified_type")) {
												jsonModel.setVerified_type(object.getInt("verified_type"));
											}
											retweeted.setUser(jsonModel);
									}
									inmodel.setRetweetend(retweeted);
								} catch (Exception e) {
								}
						}
					} catch (Exception e) {
						
					}
				}
				// Every array entry adds one NewModel, even when none of its keys matched.
				list.add(inmodel);
			}
			// code is required: if it is missing, the JSONException skips msg, etag, the server
			// time and caching.
			model.setCode(jsonObject.getString("code"));
			if (jsonObject.has("msg")) {
				model.setMsg(jsonObject.getString("msg"));
			}
			if (jsonObject.has("etag")) {
				model.setEtag(jsonObject.getString("etag"));
			}
			// The server time is also stored application-wide through CNApplication, beyond this
			// model.
			if (jsonObject.has("currentTime")) {
				model.setCurrentTime(jsonObject.getString("currentTime"));
				CNApplication.setCurrentServiceTime(model.getCurrentTime());
			}
			// Caching needs a code starting with "1", an empty minid and at least one item; the
			// list is serialised by CacheNew.objtostr and saved under the same oid that was sent,
			// or omitted.
			if (model.getCode().startsWith("1")&&minid.length()==0) {
			if (list.size()>0) {
				CacheNew.saveData(activity, CacheNew.objtostr(list),oid);
			}
			}
		} catch (JSONException e) {
			// In debug mode the request and raw body go to UtilCheckProblem, with parameters
			// joined by '/': oid 7, pageSize 20, orderBy time, orderType desc, minid "" and userid
			// 3 give "oid/7/pageSize/20/orderBy/time/orderType/desc/minid//userid/3/".
			if (CNApplication.isdebug) {
				String param="";
				if (oid!=null&&oid.length()>0) {
					param=param+"oid"+"/"+oid+"/";
				}
				param=param+"pageSize"+"/"+pageSize+"/";
				param=param+"orderBy"+"/"+orderBy+"/";
				param=param+"orderType"+"/"+orderType+"/";
				param=param+"minid"+"/"+minid+"/";
				param=param+"userid"+"/"+userid+"/";
				UtilCheckProblem.work(HttpUrl.getNewsList_url(), param, json, activity);
			}
		}
		return model;
	}

}
