/*
 * Loads one channel's news list on a background thread and passes the parsed result to a UI
 * Handler. GetNewsList_Tuijian builds a GET URL from tid, etag and last, signs it with
 * CommonTask.getGetToken, and fetches it with HttpTool. It then calls json and posts a Message
 * whose obj is the NewFragmentModel, or null if the request failed. json turns each element of the
 * response's "list" array into a NewModel, copying only the keys that are present. For a first
 * page (empty last) with a code starting with "1" and at least one entry, it also stores the list
 * and etag in the local cache under tid.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.android.tedcoder.wkvideoplayer.dlna.util.LogUtil;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CacheEtag;
import com.fenlalio.news.localdata.CacheNewsPingDao;
import com.fenlalio.news.model.ModelUserInfo;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.model.Retweeted;
import com.fenlalio.news.model.SourceInfo;
import com.fenlalio.news.model.UpDownModel;
import com.fenlalio.news.model.UserInfoModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNewsList_TuijianThread {
    private String tid = "";
    private boolean ifgetAudioList = false;

    /**
     * Returns at once and delivers its result later through handle. A message is always sent, so
     * the handler must accept a null obj. With tid "5", etag "e1" and last "" the query part built
     * below is "tid=5&etag=e1&last=".
     */
    public void GetNewsList_Tuijian(final boolean ifgetAudioList,
                                    final Activity activity, final Handler handle, final String tid,
                                    final String etag, final String last) {
        this.tid = tid;
        this.ifgetAudioList = ifgetAudioList;

        new Thread(new Runnable() {
            public void run() {

                String Url = HttpUrl.getChannelNews_url();
                Url = Url + "tid=" + tid + "&";
                Url = Url + "etag=" + etag + "&";
                Url = Url + "last=" + last;
                // The string returned by getGetToken is what gets logged and fetched, not Url
                // itself.
                String PostToken = CommonTask.getGetToken(Url, activity);

                HttpTool ht = new HttpTool(activity);
                String jsonTest = null;
                NewFragmentModel r = null;
                // Any exception from the request or from json is swallowed, so r stays null and
                // the handler still gets a message.
                try {
                    LogUtil.d("GetNewsList_Tuijianurl", PostToken);
                    jsonTest = ht.httpget(PostToken);
                    if (jsonTest != null) {
                        r = json(jsonTest, activity, tid, last);
                    }
                } catch (Exception e) {
                }
                // what is 279 only for the audio-list variant and otherwise keeps Message's
                // default of 0. The handler tells the two cases apart this way.
                Message msg = new Message();
                if (ifgetAudioList) {
                    msg.what = 279;
                }
                msg.obj = r;
                handle.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Runs synchronously on the calling thread and never returns null. If a JSONException is
     * thrown partway through, the model is returned with the entries parsed so far, and code, msg
     * and etag may be unset. Runtime exceptions are not caught here: a list element that is not an
     * object, or a null last, reaches the caller's catch instead.
     */
    public NewFragmentModel json(String jsonTest, Activity activity,
                                 String tid, String last) {

        NewFragmentModel r = new NewFragmentModel();
        try {
            JSONObject jsonObj = new JSONObject(jsonTest);

            // "list" is required. Without it the JSONException skips everything below and an empty
            // model is returned.
            JSONArray jsonlist = jsonObj.getJSONArray("list");
            for (int i = 0; i < jsonlist.length(); i++) {
                JSONObject data = (JSONObject) jsonlist.opt(i);
                NewModel mode = new NewModel();
                // Scalar fields are copied only when their key exists, so missing keys leave the
                // NewModel's own defaults.
                if (data.has("id"))
                    mode.setId(data.getString("id"));
                if (data.has("oid"))
                    mode.setOid(data.getString("oid"));
                if (data.has("title"))
                    mode.setTitle(data.getString("title"));
                if (data.has("tid"))
                    mode.setTid(data.getString("tid"));
                if (data.has("desc"))
                    mode.setDec(data.getString("desc"));
                if (data.has("recommend_title"))
                    mode.setRecommend_title(data.getString("recommend_title"));
                if (data.has("position"))
                    mode.setPosition(data.getString("position"));
                // The two try blocks have different scopes. The outer one catches a "upDownList"
                // value that is not an array. The inner one stops at the first bad entry but keeps
                // the entries already added.
                try {
                    if (data.has("upDownList")) {
                        JSONArray jsonupDownList = data
                                .getJSONArray("upDownList");
                        try {
                            for (int j = 0; j < jsonupDownList.length(); j++) {
                                JSONObject upDowndata = jsonupDownList
                                        .getJSONObject(j);
                                UpDownModel updownmode = new UpDownModel();
                                if (upDowndata.has("uid"))
                                    updownmode.setUid(upDowndata.getString("uid"));
                                if (upDowndata.has("head_ico"))
                                    updownmode.setHead_ico(upDowndata.getString("head_ico"));
                                mode.getUpDownModelList().add(updownmode);
                            }
                        } catch (Exception e) {

                        }
                    }
                } catch (Exception e) {

                }
                // "thumb" has no has() check, so a missing key throws and is caught, leaving the
                // thumb list untouched. Each element is stored through toString(), so a nested
                // object becomes its JSON text.
                try {
                    JSONArray jsoThumblist = data.getJSONArray("thumb");
                    for (int j = 0; j < jsoThumblist.length(); j++) {
                        mode.getThumblist().add(
                                jsoThumblist.opt(j).toString());
                    }
                } catch (Exception e) {
                }

                if (data.has("news_id"))
                    mode.setNewid(data.getString("news_id"));
                if (data.has("news_title"))
                    mode.setNews_title(data.getString("news_title"));
                if (data.has("partakeNum"))
                    mode.setPartakeNum(data.getString("partakeNum"));
                if (data.has("content"))
                    mode.setContent(data.getString("content"));
                if (data.has("origin"))
                    mode.setOrigin(data.getString("origin"));
                if (data.has("author"))
                    mode.setAuthor(data.getString("author"));
                if (data.has("sendtime"))
                    mode.setSendtime(data.getString("sendtime"));

                if (data.has("url"))
                    mode.setUrl(data.getString("url"));
                if (data.has("scale"))
                    mode.setScale(data.getString("scale"));
                if (data.has("comment_count"))
                    mode.setComment_count((data.getString("comment_count")));
                if (data.has("raisepNum"))
                    mode.setRaisepNum((data.getString("raisepNum")));

                if (data.has("isMoreThumb"))
                    mode.setIsMoreThumb((data.getString("isMoreThumb")));

                if (data.has("share_url"))
                    mode.setShare_url((data.getString("share_url")));

                if (data.has("vedio"))
                    mode.setVedio((data.getString("vedio")));

                if (data.has("vediointr"))
                    mode.setVediointr((data.getString("vediointr")));

                if (data.has("channel"))
                    mode.setChannel((data.getString("channel")));
                if (data.has("channelId"))
                    mode.setChannelId((data.getString("channelId")));

                if (data.has("hasContent"))
                    mode.setHasContent(data.getString("hasContent"));

                if (data.has("type"))
                    mode.setType(data.getString("type"));

                if (data.has("typeCode"))
                    mode.setTypeCode(data.getString("typeCode"));
                if (data.has("top"))
                    mode.setTop(data.getString("top"));
                if (data.has("is_show_recommend_title"))
                    mode.setIs_show_recommend_title(data
                            .getString("is_show_recommend_title"));
                if (data.has("isVideo"))
                    mode.setIsVideo((data.getString("isVideo")));
                if (data.has("pub_type"))
                    mode.setPub_type(data.getString("pub_type"));
                if (data.has("upNum"))
                    mode.setUpNum(data.getString("upNum"));
                if (data.has("downNum"))
                    mode.setDownNum(data.getString("downNum"));
                if (data.has("isAnonymous"))
                    mode.setIsAnonymous(data.getString("isAnonymous"));
                if (data.has("audioId"))
                    mode.setAudioId(data.getString("audioId"));
                if (data.has("duration"))
                    mode.setDuration(data.getString("duration"));
                if (data.has("isPay"))
                    mode.setIsPay(data.getString("isPay"));
                if (data.has("curtime")) {
                    mode.setCurtime(data.getString("curtime"));
                }

                // Images are collected the same way as thumbs. A failure partway keeps the earlier
                // images and moves on to the next block.
                if (data.has("image")) {
                    try {
                        JSONArray jsoImagelist = data.getJSONArray("image");
                        for (int j = 0; j < jsoImagelist.length(); j++) {
                            mode.getImglist()
                                    .add(jsoImagelist.opt(j).toString());
                        }
                    } catch (Exception e) {
                    }
                }
                // An empty sourceInfo object yields no SourceInfo. articleCount, icon, id, name,
                // short, subscriberCount, tid, type and typeCode are read without has(). If any of
                // them is missing, the exception skips setSourceinfo and the item has no source at
                // all. Only childIds, is_show and username are optional.
                if (data.has("sourceInfo")) {
                    try {
                        JSONObject jsoSource = data
                                .getJSONObject("sourceInfo");
                        if (jsoSource.length() > 0) {
                            SourceInfo source = new SourceInfo();
                            source.setAricleCount(jsoSource
                                    .getString("articleCount"));
                            if (jsoSource.has("childIds"))
                                source.setChildIds(jsoSource
                                        .getString("childIds"));
                            source.setIcon(jsoSource.getString("icon"));
                            source.setId(jsoSource.getString("id"));
                            if (jsoSource.has("is_show"))
                                source.setIs_show(jsoSource
                                        .getString("is_show"));
                            source.setName(jsoSource.getString("name"));
                            source.setShortname(jsoSource.getString("short"));
                            source.setSubscriberCount(jsoSource
                                    .getString("subscriberCount"));
                            source.setTid(jsoSource.getString("tid"));
                            source.setType(jsoSource.getString("type"));
                            source.setTypeCode(jsoSource.getString("typeCode"));
                            if (jsoSource.has("username")) {
                                source.setUsername(jsoSource
                                        .getString("username"));
                            }
                            mode.setSourceinfo(source);
                        }
                    } catch (Exception e) {
                    }
                }
                // Every userInfo key is optional, so a ModelUserInfo is attached whenever the
                // value is an object. A non-object value throws and leaves no user.
                if (data.has("userInfo")) {
                    try {
                        JSONObject jsouserInfo = data
                                .getJSONObject("userInfo");
                        ModelUserInfo user = new ModelUserInfo();
                        if (jsouserInfo.has("uid"))
                            user.setUid(jsouserInfo.getString("uid"));
                        if (jsouserInfo.has("nickname"))
                            user.setNickname(jsouserInfo.getString("nickname"));
                        if (jsouserInfo.has("career"))
                            user.setCareer(jsouserInfo.getString("career"));
                        if (jsouserInfo.has("signature"))
                            user.setSignature(jsouserInfo.getString("signature"));
                        if (jsouserInfo.has("head_ico"))
                            user.setHead_ico(jsouserInfo.getString("head_ico"));
                        if (jsouserInfo.has("workyears"))
                            user.setWorkyears(jsouserInfo.getString("workyears"));
                        mode.setUser(user);
                    } catch (Exception e) {
                    }
                }
                // An empty retweeted object is skipped. Otherwise sendtime, wid and text are read
                // first, and pic_urls failures are contained by their own try.
                if (data.has("retweeted")) {
                    try {
                        JSONObject datatweeted = data
                                .getJSONObject("retweeted");

                        if (datatweeted.length() > 0) {
                            Retweeted mRetweeted = new Retweeted();
                            if (datatweeted.has("sendtime"))
                                mRetweeted
                                        .setSendtime(datatweeted
                                                .getString("sendtime"));
                            if (datatweeted.has("wid"))
                                mRetweeted.setWid(datatweeted.getString("wid"));
                            if (datatweeted.has("text"))
                                mRetweeted
                                        .setText(datatweeted.getString("text"));
                            try {
                                JSONArray jsonImagelist = datatweeted
                                        .getJSONArray("pic_urls");
                                for (int j = 0; j < jsonImagelist.length(); j++) {
                                    mRetweeted.getPiclist().add(
                                            jsonImagelist.opt(j).toString());
                                }
                            } catch (Exception e1) {

                            }
                            // setRetweetend sits inside this try, so any failure while reading
                            // user, such as a non-integer followers value for getInt, drops the
                            // whole retweet even though its text was already parsed. With no
                            // "user" key the retweet is still attached, without a user.
                            try {
                                if (datatweeted.has("user")) {
                                    JSONObject jouser = datatweeted
                                            .getJSONObject("user");

                                    UserInfoModel userinfo = new UserInfoModel();
                                    if (jouser.has("uid"))
                                        userinfo.setUid(jouser.getString("uid"));
                                    if (jouser.has("nickname"))
                                        userinfo.setNickname(jouser
                                                .getString("nickname"));
                                    if (jouser.has("head"))
                                        userinfo.setHead(jouser
                                                .getString("head"));
                                    if (jouser.has("description"))
                                        userinfo.setDescription(jouser
                                                .getString("description"));
                                    if (jouser.has("followers"))
                                        userinfo.setFollowers(jouser
                                                .getInt("followers"));
                                    if (jouser.has("friends"))
                                        userinfo.setFriends(jouser
                                                .getInt("friends"));
                                    if (jouser.has("verified"))
                                        userinfo.setVerified(jouser
                                                .getBoolean("verified"));
                                    if (jouser.has("verified_type"))
                                        userinfo.setVerified_type(jouser
                                                .getInt("verified_type"));

                                    mRetweeted.setUser(userinfo);
                                }
                                mode.setRetweetend(mRetweeted);
                            } catch (Exception e) {

                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Each list element is added even when some of its nested blocks failed, so list
                // order and size follow the response.
                r.getList().add(mode);
            }
            // "code" is read only after the list. If it is missing, the filled list is returned
            // without code, msg, etag or currentTime, and nothing is cached.
            r.setCode(jsonObj.getString("code"));

            if (jsonObj.has("msg"))
                r.setMsg(jsonObj.getString("msg"));
            if (jsonObj.has("etag"))
                r.setEtag(jsonObj.getString("etag"));
            // The server's current time is also pushed into CNApplication, so it changes
            // application-wide state beyond this model.
            if (jsonObj.has("currentTime")) {
                r.setCurrentTime(jsonObj.getString("currentTime"));
                CNApplication.setCurrentServiceTime(r.getCurrentTime());
            }

            // Caching needs all three conditions. Take code "100" with 3 entries: last "" stores
            // the list, while last "42" stores nothing. A response with no entries never
            // overwrites an existing cache for tid.
            if (r.getCode().startsWith("1") && last.length() == 0
                    && r.getList().size() > 0) {
                // 缓存新闻列表
                CacheNewsPingDao.saveData(activity,
                        CacheNewsPingDao.objtostr(r.getList()), tid);
                // The etag is saved under the same tid as the cached list, right after it, so the
                // two stay paired for the next request.
                CacheEtag.saveData(activity, tid, r.getEtag());
            }
        } catch (JSONException e) {
        }
        // On a JSONException the partially built model from above is still returned.
        return r;
    }
}
