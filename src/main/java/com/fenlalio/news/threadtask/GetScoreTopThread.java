/*
 * Fetches a score-ranked news list on a background thread and turns the JSON reply into a
 * NewFragmentModel for the UI. GetScoreTop builds a token-bearing GET URL, downloads the reply
 * with HttpTool, passes it to json() and posts the outcome to the caller's Handler as Message.obj.
 * json() walks the "list" array and fills one NewModel per entry, copying each key that is present
 * and parsing nested author, image, source, user and retweet data in their own try blocks. Then it
 * reads the top-level code, msg, etag and currentTime, and pushes the server time into
 * CNApplication as a side effect.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.ModelAuthor;
import com.fenlalio.news.model.ModelUserInfo;
import com.fenlalio.news.model.NewFragmentModel;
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

public class GetScoreTopThread {

    /**
     * Returns at once; the request and parsing run on a new thread. The result always reaches the
     * caller through handler.sendMessage, so the Handler's own thread receives a NewFragmentModel
     * on success and null when the download fails, returns null or throws an exception that json()
     * does not catch.
     */
    public void GetScoreTop(final Activity activity, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                HttpTool httpTool = new HttpTool(activity);
                // The base URL gets a "?" plus an empty etag parameter, so this request never
                // sends a previous etag; the extended string is then handed to
                // CommonTask.getGetToken, whose return value replaces the URL.
                String url = HttpUrl.getScoreTop_url() + "?";
                url += "etag=&";
                url = CommonTask.getGetToken(url, activity);
                String result;
                NewFragmentModel newFragmentModel = null;
                try {
                    result = httpTool.httpget(url);
                    // A null reply skips parsing and leaves newFragmentModel null, which is what
                    // the handler then receives.
                    if (result != null) {
                        newFragmentModel = json(result, activity);
                    }
                } catch (Exception e) {
                }
                // Reached after both success and failure because the catch above is empty, so
                // exactly one message is sent per call.
                Message msg = new Message();
                msg.obj = newFragmentModel;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Never returns null. On a JSONException it returns the model as filled so far, so a caller
     * cannot tell a full parse from a partial one except by checking getCode() and the list. Other
     * exception types, such as a ClassCastException from a list entry that is not an object, leave
     * this method and are caught in run(), which then sends null.
     */
    public NewFragmentModel json(String result, Activity activity) {
        NewFragmentModel newFragmentModel = new NewFragmentModel();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // "list" is required: if it is missing or not an array, the JSONException skips every
            // later step, and an empty model with no code is returned.
            JSONArray temp = jsonObject.getJSONArray("list");

            JSONObject tempobj;
            for (int i = 0; i < temp.length(); i++) {
                // opt() plus a cast means a non-object element throws ClassCastException rather
                // than JSONException, which escapes this method.
                tempobj = (JSONObject) temp.opt(i);
                NewModel newModel = new NewModel();
                // Every plain field is copied only when its key exists, so absent keys leave the
                // NewModel default. getString also returns non-string JSON values as text, so a
                // number such as 12 is stored as "12".
                if (tempobj.has("id")) {
                    newModel.setId(tempobj.getString("id"));
                }
                if (tempobj.has("oid")) {
                    newModel.setOid(tempobj.getString("oid"));
                }
                if (tempobj.has("title")) {
                    newModel.setTitle(tempobj.getString("title"));
                }
                if (tempobj.has("recommend_title")) {
                    newModel.setRecommend_title(tempobj.getString("recommend_title"));
                }
                if (tempobj.has("position")) {
                    newModel.setPosition(tempobj.getString("position"));
                }
                // Each up/down entry is added only after its uid and head_ico are read; if entry j
                // fails, entries 0..j-1 stay in the list and the rest are dropped, while the outer
                // entry still gets parsed.
                if (tempobj.has("upDownList")) {
                    try {
                        JSONArray subtemp = tempobj.getJSONArray("upDownList");
                        for (int j = 0; j < subtemp.length(); j++) {
                            JSONObject subtempobj = subtemp.getJSONObject(j);
                            UpDownModel upDownModel = new UpDownModel();
                            if (subtempobj.has("uid")) {
                                upDownModel.setUid(subtempobj.getString("uid"));
                            }
                            if (subtempobj.has("head_ico")) {
                                upDownModel.setHead_ico(subtempobj.getString("head_ico"));
                            }
                            newModel.getUpDownModelList().add(upDownModel);
                        }

                    } catch (Exception e) {
                    }
                }
                // There is no has() check here; a missing or non-array "thumb" throws inside this
                // local try, so thumblist simply stays empty and parsing goes on.
                try {
                    JSONArray temp1 = tempobj.getJSONArray("thumb");
                    for (int j = 0; j < temp1.length(); j++) {
                        newModel.getThumblist().add(temp1.opt(j).toString());
                    }
                } catch (Exception e) {
                }

                // news_id is stored through setNewid, and further down news_nickname is stored
                // through setOringin_author; the JSON key and the setter names differ.
                if (tempobj.has("news_oid")) {
                    newModel.setNews_oid(tempobj.getString("news_oid"));
                }
                if (tempobj.has("news_id")) {
                    newModel.setNewid(tempobj.getString("news_id"));
                }
                if (tempobj.has("news_title")) {
                    newModel.setNews_title(tempobj.getString("news_title"));
                }

                // news_thumb replaces the model's list with a fresh one rather than appending; if
                // an element fails partway, setNews_thumbList is never called and nothing from
                // this key is kept.
                if (tempobj.has("news_thumb")) {
                    try {
                        JSONArray newslist = tempobj.getJSONArray("news_thumb");
                        List<String> thumbslist = new ArrayList<String>();
                        for (int j = 0; j < newslist.length(); j++) {
                            thumbslist.add(newslist.opt(j).toString());
                        }
                        newModel.setNews_thumbList(thumbslist);
                    } catch (Exception e) {
                    }
                }

                if (tempobj.has("isRecommend")) {
                    newModel.setIsRecommend(tempobj.getString("isRecommend"));
                }
                if (tempobj.has("partakeNum")) {
                    newModel.setPartakeNum(tempobj.getString("partakeNum"));
                }
                if (tempobj.has("content")) {
                    newModel.setContent(tempobj.getString("content"));
                }
                if (tempobj.has("origin")) {
                    newModel.setOrigin(tempobj.getString("origin"));
                }
                if (tempobj.has("author")) {
                    newModel.setAuthor(tempobj.getString("author"));
                }
                if (tempobj.has("sendtime")) {
                    newModel.setSendtime(tempobj.getString("sendtime"));
                }
                if (tempobj.has("url")) {
                    newModel.setUrl(tempobj.getString("url"));
                }
                if (tempobj.has("scale")) {
                    newModel.setScale(tempobj.getString("scale"));
                }
                if (tempobj.has("comment_count")) {
                    newModel.setComment_count(tempobj.getString("comment_count"));
                }
                if (tempobj.has("raisepNum")) {
                    newModel.setRaisepNum(tempobj.getString("raisepNum"));
                }
                if (tempobj.has("isMoreThumb")) {
                    newModel.setIsMoreThumb(tempobj.getString("isMoreThumb"));
                }
                if (tempobj.has("share_url")) {
                    newModel.setShare_url(tempobj.getString("share_url"));
                }
                if (tempobj.has("news_url")) {
                    newModel.setNews_url(tempobj.getString("news_url"));
                }
                if (tempobj.has("news_nickname")) {
                    newModel.setOringin_author(tempobj.getString("news_nickname"));
                }
                if (tempobj.has("vedio")) {
                    newModel.setVedio(tempobj.getString("vedio"));
                }
                if (tempobj.has("vediointr")) {
                    newModel.setVediointr(tempobj.getString("vediointr"));
                }
                if (tempobj.has("channelId")) {
                    newModel.setChannelId(tempobj.getString("channelId"));
                }
                if (tempobj.has("channel")) {
                    newModel.setChannel(tempobj.getString("channel"));
                }
                if (tempobj.has("type")) {
                    newModel.setType(tempobj.getString("type"));
                }
                if (tempobj.has("typeCode")) {
                    newModel.setTypeCode(tempobj.getString("typeCode"));
                }
                if (tempobj.has("top")) {
                    newModel.setTop(tempobj.getString("top"));
                }
                if (tempobj.has("is_show_recommend_title")) {
                    newModel.setIs_show_recommend_title(tempobj.getString("is_show_recommend_title"));
                }
                if (tempobj.has("isVideo")) {
                    newModel.setIsVideo(tempobj.getString("isVideo"));
                }
                if (tempobj.has("pub_type")) {
                    newModel.setPub_type(tempobj.getString("pub_type"));
                }
                if (tempobj.has("upNum")) {
                    newModel.setUpNum(tempobj.getString("upNum"));
                }
                if (tempobj.has("downNum")) {
                    newModel.setDownNum(tempobj.getString("downNum"));
                }
                if (tempobj.has("isAd")) {
                    newModel.setIsAd(tempobj.getString("isAd"));
                }
                if (tempobj.has("isAnonymous")) {
                    newModel.setIsAnonymous(tempobj.getString("isAnonymous"));
                }
                if (tempobj.has("score")) {
                    newModel.setScore(tempobj.getString("score"));
                }
                // authorList strings go into getAuthors(), which is a separate list from
                // getAuthorlist() filled by matchAuthor below.
                if (tempobj.has("authorList")) {
                    try {
                        JSONArray authorArray = tempobj.getJSONArray("authorList");
                        for (int j = 0; j < authorArray.length(); j++) {
                            newModel.getAuthors().add(authorArray.opt(j).toString());
                        }
                    } catch (Exception e) {
                    }
                }
                // All six keys of each match author are required: a missing one throws before the
                // add, so that author and every later one are skipped, while authors already added
                // stay.
                if (tempobj.has("matchAuthor")) {
                    try {
                        JSONArray array = tempobj.getJSONArray("matchAuthor");
                        ModelAuthor author;
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject authorObj = (JSONObject) array.opt(j);
                            author = new ModelAuthor();
                            author.setUid(authorObj.getString("uid"));
                            author.setRealname(authorObj.getString("realname"));
                            author.setIntr(authorObj.getString("blogintr"));
                            author.setMatchNum(authorObj.getString("matchNum"));
                            author.setFansNum(authorObj.getString("fansNum"));
                            author.setHeadIco(authorObj.getString("headIco"));

                            newModel.getAuthorlist().add(author);
                        }

                    } catch (Exception e) {
                    }
                }

                // Image URLs are appended in array order; a failure keeps the images added before
                // it.
                if (tempobj.has("image")) {
                    try {
                        JSONArray imageArray = tempobj.getJSONArray("image");
                        for (int j = 0; j < imageArray.length(); j++) {
                            newModel.getImglist().add(imageArray.opt(j).toString());
                        }
                    } catch (Exception e) {
                    }
                }

                // sourceInfo is attached only when every required key is present. articleCount,
                // icon, id, name, short, subscriberCount, tid, type and typeCode use getString
                // with no has() check, and setSourceinfo runs last, so one missing key leaves the
                // NewModel without a SourceInfo.
                if (tempobj.has("sourceInfo")) {
                    try {
                        JSONObject sourceInfotemp = tempobj
                                .getJSONObject("sourceInfo");
                        // An empty object such as {} is skipped and gets no SourceInfo at all.
                        if (sourceInfotemp.length() > 0) {
                            SourceInfo sourceInfo = new SourceInfo();
                            sourceInfo.setAricleCount(sourceInfotemp
                                    .getString("articleCount"));
                            if (sourceInfotemp.has("childIds")) {
                                sourceInfo.setChildIds(sourceInfotemp.getString("childIds"));
                            }
                            sourceInfo.setIcon(sourceInfotemp.getString("icon"));
                            sourceInfo.setId(sourceInfotemp.getString("id"));
                            if (sourceInfotemp.has("is_show")) {
                                sourceInfo.setIs_show(sourceInfotemp.getString("is_show"));
                            }
                            sourceInfo.setName(sourceInfotemp.getString("name"));
                            sourceInfo.setShortname(sourceInfotemp.getString("short"));
                            sourceInfo.setSubscriberCount(sourceInfotemp.getString("subscriberCount"));
                            sourceInfo.setTid(sourceInfotemp.getString("tid"));
                            sourceInfo.setType(sourceInfotemp.getString("type"));
                            sourceInfo.setTypeCode(sourceInfotemp.getString("typeCode"));
                            if (sourceInfotemp.has("username")) {
                                sourceInfo.setUsername(sourceInfotemp.getString("username"));
                            }
                            newModel.setSourceinfo(sourceInfo);
                        }
                    } catch (Exception e) {
                    }
                }

                // Unlike sourceInfo, every user key is optional, so even an empty userInfo object
                // yields a ModelUserInfo with default fields.
                if (tempobj.has("userInfo")) {
                    try {
                        JSONObject userInfotemp = tempobj
                                .getJSONObject("userInfo");
                        ModelUserInfo user = new ModelUserInfo();
                        if (userInfotemp.has("uid")) {
                            user.setUid(userInfotemp.getString("uid"));
                        }

                        if (userInfotemp.has("nickname")) {
                            user.setNickname(userInfotemp.getString("nickname"));
                        }
                        if (userInfotemp.has("career")) {
                            user.setCareer(userInfotemp.getString("career"));
                        }
                        if (userInfotemp.has("signature")) {
                            user.setSignature(userInfotemp.getString("signature"));
                        }
                        if (userInfotemp.has("head_ico")) {
                            user.setHead_ico(userInfotemp.getString("head_ico"));
                        }
                        if (userInfotemp.has("workyears")) {
                            user.setWorkyears(userInfotemp.getString("workyears"));
                        }
                        newModel.setUser(user);
                    } catch (Exception e) {
                    }
                }

                // A retweet needs a non-empty object; then sendtime, wid and text are optional,
                // and picture URLs are parsed in their own try.
                if (tempobj.has("retweeted")) {
                    try {
                        JSONObject retweetedObj = tempobj
                                .getJSONObject("retweeted");
                        if (retweetedObj.length() > 0) {
                            Retweeted retweeted = new Retweeted();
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
                                JSONArray temparr = retweetedObj.getJSONArray("pic_urls");
                                for (int j = 0; j < temparr.length(); j++) {
                                    retweeted.getPiclist().add(temparr.opt(j).toString());
                                }
                            } catch (Exception e) {
                            }
                            // setRetweetend sits inside the same try as the user parsing. If a
                            // user field has the wrong type, for example getInt on a non-numeric
                            // "followers", the whole Retweeted is dropped even though its text and
                            // pictures were already read.
                            try {
                                if (retweetedObj.has("user")) {
                                    JSONObject tempuser = retweetedObj.getJSONObject("user");
                                    UserInfoModel userInfoModel = new UserInfoModel();
                                    if (tempuser.has("uid")) {
                                        userInfoModel.setUid(tempuser.getString("uid"));
                                    }
                                    if (tempuser.has("nickname")) {
                                        userInfoModel.setNickname(tempuser.getString("nickname"));
                                    }
                                    if (tempuser.has("head")) {
                                        userInfoModel.setHead(tempuser.getString("head"));
                                    }
                                    if (tempuser.has("description")) {
                                        userInfoModel.setDescription(tempuser.getString("description"));
                                    }
                                    if (tempuser.has("followers")) {
                                        userInfoModel.setFollowers(tempuser.getInt("followers"));
                                    }
                                    if (tempuser.has("friends")) {
                                        userInfoModel.setFriends(tempuser.getInt("friends"));
                                    }
                                    if (tempuser.has("verified")) {
                                        userInfoModel.setVerified(tempuser.getBoolean("verified"));
                                    }
                                    if (tempuser.has("verified_type")) {
                                        userInfoModel.setVerified_type(tempuser.getInt("verified_type"));
                                    }
                                    retweeted.setUser(userInfoModel);
                                }
                                newModel.setRetweetend(retweeted);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Every entry that got this far is appended, even if all its optional parts
                // failed, so the output list keeps the server's order and count unless an uncaught
                // error ends the loop.
                newFragmentModel.getList().add(newModel);
            }

            // The top-level code is read only after all entries are parsed and is required. If it
            // is absent, the JSONException returns a model whose list is full but whose code, msg,
            // etag and currentTime are unset.
            newFragmentModel.setCode(jsonObject.getString("code"));
            if (jsonObject.has("msg"))
                newFragmentModel.setMsg(jsonObject.getString("msg"));
            if (jsonObject.has("etag"))
                newFragmentModel.setEtag(jsonObject.getString("etag"));
            if (jsonObject.has("currentTime")) {
                newFragmentModel.setCurrentTime(jsonObject
                        .getString("currentTime"));
                // Parsing a reply therefore also updates the application's server time through a
                // static CNApplication call; this happens only when currentTime is present.
                CNApplication.setCurrentServiceTime(newFragmentModel
                        .getCurrentTime());
            }

        } catch (JSONException e) {
            // Same result as the normal return: the partly filled model, not null.
            return newFragmentModel;
        }
        return newFragmentModel;
    }
}
