/*
 * Fetches the detail of one news article from the server and turns the JSON reply into a
 * NewDetailModel. GetNewDetail sends an asynchronous GET. Its callback first caches the raw body,
 * then hands it to the static json parser, records the article in the recently-read cache when it
 * has an id, and finally passes the model, which may be null, to the listener. json reads a single
 * article entry and keeps most sections in their own try blocks, so a bad section is dropped while
 * the rest survives. The vote result sections depend on the vote messages parsed earlier in the
 * same call, matched by position.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;
import android.util.Log;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheClientId;
import com.fenlalio.news.localdata.CacheLatelyNews;
import com.fenlalio.news.localdata.CacheNewDetail;
import com.fenlalio.news.model.ModelAtlas;
import com.fenlalio.news.model.ModelAtlasContent;
import com.fenlalio.news.model.ModelAuthor;
import com.fenlalio.news.model.ModelJobType;
import com.fenlalio.news.model.ModelNewDetailImage;
import com.fenlalio.news.model.ModelNewdetailAudio;
import com.fenlalio.news.model.ModelVideo;
import com.fenlalio.news.model.ModelVoteMsg;
import com.fenlalio.news.model.ModelVoteMsgOptions;
import com.fenlalio.news.model.ModelVoteResult;
import com.fenlalio.news.model.ModelVoteResultNum;
import com.fenlalio.news.model.ModelrelativeNews;
import com.fenlalio.news.model.NewDetailModel;
import com.fenlalio.news.model.Retweeted;
import com.fenlalio.news.model.SourceInfo;
import com.fenlalio.news.model.UserInfoModel;
import com.fenlalio.news.util.UtilCheckProblem;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetnewsDetailThread {
    private String userid;
    private String id;
    private Activity activity;

    /**
     * Builds the request from the news id, a fixed moreVote flag and the cached client token, and
     * reports the outcome through listener. The request is tagged with this instance. The caller's
     * activity is captured by the callback for caching and for parsing.
     */
    public void GetNewDetail(final Activity activity, final String userid, final String id, final ThreadBackListener<NewDetailModel> listener) {
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        params.put("s", "/home/App/newsDetail214");
        params.put("newsId", id);
        params.put("moreVote", 1 + "");
        params.put("token", CacheClientId.getData(activity));
        // The map returned by getPostToken, not necessarily the one built above, is the one that
        // is sent, so every entry must be put before this call.
        params = CommonTask.getPostToken(params, activity);
        myOkHttp.get()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.getnewsDetail214())
                .params(params)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // When the listener is null nothing happens, not even caching. An empty
                        // body skips the cache but is still parsed, which yields null.
                        if (response != null && listener != null) {
                            if (response.length() > 0) {
                                // The cache entry is the current epoch milliseconds, the
                                // CNApplication.spitstr separator, then the raw body, stored under
                                // the article id. For example, time 1000 and body B give "1000"
                                // followed by the separator and then B. It is written before
                                // parsing, so a body that later fails to parse is cached as well.
                                CacheNewDetail.saveData(activity, System.currentTimeMillis() + CNApplication.spitstr + response, id);
                            }

                            // Parsing runs inside the callback. id and userid are passed only so
                            // that a parse failure can be reported in debug builds.
                            NewDetailModel model = json(activity, id, userid, response);

                            // Only a parsed model with a non-empty id goes into the recent-news
                            // cache. The first thumbnail is used as its picture, or an empty
                            // string when the article has none.
                            if (null != model && null != model.getId() && model.getId().length() > 0) {
                                CacheLatelyNews.saveModelByInfo(activity, model.getId(), model.getTitle(), model.getPub_type(), model.getThumblist().size() > 0 ? model.getThumblist().get(0) : "", model.getSendtime());
                            }
                            // This is reached even when parsing failed, so listeners must handle a
                            // null model.
                            listener.success(model);    //外部调用类 重写返回方法
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A failure with a null message is not forwarded, so in that case the
                        // listener gets no callback at all.
                        if (error_msg != null && listener != null) {
                            listener.failure(statusCode, error_msg);
                        }
                    }
                });
    }

    //返回NewDetailModel的Json
    public static NewDetailModel json(Activity activity, String id, String userid, String res) {
        // Any JSONException thrown outside the nested try blocks abandons the whole parse and
        // lands in the final catch, which returns null. Besides the list check below, this happens
        // for a missing top-level code and a non-object recommend. An exception inside a nested
        // try only loses that section.
        try {
            // Only the first element of "list" is read. A body without a non-empty "list" array
            // makes the whole parse return null.
            JSONArray contentJson = new JSONObject(res).getJSONArray("list");
            JSONObject object = contentJson.getJSONObject(0);
            NewDetailModel model = new NewDetailModel();

            // The body is parsed again for the top-level fields. code is mandatory; msg is copied
            // only when present.
            JSONObject rootobject = new JSONObject(res);
            model.setCode(rootobject.getString("code"));
            if ((new JSONObject(res)).has("msg"))
                model.setMsg(rootobject.getString("msg"));
            // Plain fields are copied only when their key is present, so absent keys leave
            // whatever the model already holds.
            if (object.has("id"))
                model.setId(object.getString("id"));

            if (object.has("oid"))
                model.setOid(object.getString("oid"));

            if (object.has("url"))
                model.setUrl(object.getString("url"));

            if (object.has("title"))
                model.setTitle(object.getString("title"));

            if (object.has("recommend_title"))
                model.setRecommend_title(object.getString("recommend_title"));

            if (object.has("content"))
                model.setContent(object.getString("content"));

            if (object.has("sendtime"))
                model.setSendtime(object.getString("sendtime"));

            if (object.has("comment_count"))
                model.setComment_count(object.getString("comment_count"));

            if (object.has("raisepNum"))
                model.setRaisepNum(object.getString("raisepNum"));

            if (object.has("author"))
                model.setAuthor(object.getString("author"));

            if (object.has("origin"))
                model.setOrigin(object.getString("origin"));

            if (object.has("channelId"))
                model.setChannelId(object.getString("channelId"));

            if (object.has("channel"))
                model.setChannel(object.getString("channel"));

            if (object.has("isDianPing"))
                model.setIsDianPing(object.getString("isDianPing"));

            // Every retweeted field except pic_urls is required, including the nested user object
            // and each of its fields. If any is missing or cannot be read as its type, the retweet
            // is set to null. A missing pic_urls only leaves the picture list empty.
            if (object.has("retweeted")) {
                try {
                    JSONObject re_object = object.getJSONObject("retweeted");
                    Retweeted re = new Retweeted();
                    re.setSendtime(re_object.getString("sendtime"));
                    re.setText(re_object.getString("text"));
                    re.setWid(re_object.getString("wid"));
                    try {
                        JSONArray contentarray = re_object.getJSONArray("pic_urls");

                        if (contentarray.length() > 0) {
                            for (int i = 0; i < contentarray.length(); i++) {
                                // Each picture entry is stored as its text form.
                                re.getPiclist().add(contentarray.opt(i).toString());
                            }
                        }
                    } catch (Exception ex) {

                    }

                    JSONObject userobject = re_object.getJSONObject("user");
                    UserInfoModel uinfo = new UserInfoModel();
                    uinfo.setUid(userobject.getString("uid"));
                    uinfo.setNickname(userobject.getString("nickname"));
                    uinfo.setHead(userobject.getString("head"));
                    uinfo.setDescription(userobject.getString("description"));
                    // followers, friends and verified_type are read as ints and verified as a
                    // boolean. A value that cannot be read that way discards the whole retweet.
                    uinfo.setFollowers(userobject.getInt("followers"));
                    uinfo.setFriends(userobject.getInt("friends"));
                    uinfo.setVerified(userobject.getBoolean("verified"));
                    uinfo.setVerified_type(userobject.getInt("verified_type"));
                    re.setUser(uinfo);

                    model.setRetweeted(re);
                } catch (Exception ex) {
                    model.setRetweeted(null);
                }
            }
            // Each image needs ref, pixel and src. The first element lacking one, or not being an
            // object, ends the loop and keeps the images added before it. For example, if the
            // third of five images lacks src, imglist holds two.
            if (object.has("image")) {
                try {
                    JSONArray array = object.getJSONArray("image");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = (JSONObject) array.opt(i);
                        ModelNewDetailImage image = new ModelNewDetailImage();
                        image.setRef(obj.getString("ref"));
                        image.setPixel(obj.getString("pixel"));
                        image.setSrc(obj.getString("src"));

                        model.getImglist().add(image);
                    }
                } catch (Exception ex) {

                }
            }
            if (object.has("link_signal"))
                model.setLink_signal(object.getString("link_signal"));

            // thumb is read without a has check. A missing or non-array value is swallowed and
            // leaves thumblist empty, which is why GetNewDetail checks its size before taking the
            // first entry.
            try {
                JSONArray array = object.getJSONArray("thumb");
                for (int i = 0; i < array.length(); i++) {
                    model.getThumblist().add(array.opt(i).toString());
                }
            } catch (Exception ex) {

            }

            if (object.has("keywords"))
                model.setKeywords(object.getString("keywords"));

            if (object.has("pub_type"))
                model.setPub_type(object.getString("pub_type"));

            if (object.has("description"))
                model.setDescription(object.getString("description"));

            if (object.has("isShowOriginal"))
                model.setIsShowOriginal(object.getString("isShowOriginal"));

            if (object.has("share_url"))
                model.setShare_url(object.getString("share_url"));

            // Each author entry is stored as its text form; an error stops the loop and keeps the
            // entries added before it.
            if (object.has("authorList")) {
                try {
                    JSONArray array = object.getJSONArray("authorList");
                    for (int i = 0; i < array.length(); i++) {
                        String array_value = array.opt(i).toString();
                        model.getAuthors().add(array_value);
                    }
                } catch (Exception ex) {

                }
            }

            if (object.has("recommend")) {
                // This read sits outside any inner try, so a recommend value that is not an object
                // makes the whole parse return null.
                JSONObject recommend_object = object.getJSONObject("recommend");

                if (recommend_object.has("jobtype")) {
                    try {
                        JSONArray rec = recommend_object.getJSONArray("jobtype");

                        // setJobtypemodel is called once per element, so the last fully parsed
                        // entry wins. With two entries the second is kept. If the second lacks
                        // title_en, the exception comes before its setter runs, so the first
                        // stays.
                        for (int i = 0; i < rec.length(); i++) {
                            JSONObject jobtype_object = (JSONObject) rec.opt(i);
                            ModelJobType jmodel = new ModelJobType();
                            jmodel.setDesc(jobtype_object.getString("desc"));
                            jmodel.setId(jobtype_object.getString("id"));
                            jmodel.setTitle(jobtype_object.getString("title"));
                            jmodel.setTitle_en(jobtype_object.getString("title_en"));
                            model.setJobtypemodel(jmodel);
                        }
                    } catch (Exception ex) {

                    }
                }
                if (recommend_object.has("audio")) {
                    try {
                        JSONArray amodel = recommend_object.getJSONArray("audio");
                        // As with jobtype, only one audio model is kept: the last entry whose
                        // thumb and title were both read.
                        for (int i = 0; i < amodel.length(); i++) {
                            JSONObject auobject = (JSONObject) amodel.opt(i);
                            ModelNewdetailAudio audio = new ModelNewdetailAudio();
                            audio.setThumb(auobject.getString("thumb"));
                            audio.setTitle(auobject.getString("title"));
                            model.setAudiomodel(audio);
                        }
                    } catch (Exception ex) {
                    }
                }
            }

            // Every author field is optional, so an entry is added even with none of them. An
            // element that is not an object ends the loop, keeping earlier authors.
            if (object.has("matchAuthor")) {
                try {
                    JSONArray array = object.getJSONArray("matchAuthor");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject array_object = (JSONObject) array.opt(i);
                        ModelAuthor auth = new ModelAuthor();

                        if (array_object.has("uid"))
                            auth.setUid(array_object.getString("uid"));
                        if (array_object.has("realname"))
                            auth.setRealname(array_object.getString("realname"));
                        if (array_object.has("blogintr"))
                            auth.setIntr(array_object.getString("blogintr"));
                        if (array_object.has("matchNum"))
                            auth.setMatchNum(array_object.getString("matchNum"));
                        if (array_object.has("fansNum"))
                            auth.setFansNum(array_object.getString("fansNum"));
                        if (array_object.has("headIco"))
                            auth.setHeadIco(array_object.getString("headIco"));

                        model.getAuthorlist().add(auth);
                    }
                } catch (Exception ex) {

                }
            }


            // All sourceInfo keys are optional. The object is attached only when sourceInfo is
            // itself a JSON object.
            if (object.has("sourceInfo")) {
                try {
                    JSONObject sourcejobject = object.getJSONObject("sourceInfo");
                    SourceInfo sourceinfo = new SourceInfo();

                    if (sourcejobject.has("oid"))
                        sourceinfo.setOid(sourcejobject.getString("oid"));
                    if (sourcejobject.has("articleCount"))
                        sourceinfo.setAricleCount(sourcejobject.getString("articleCount"));
                    if (sourcejobject.has("childIds"))
                        sourceinfo.setChildIds(sourcejobject.getString("childIds"));
                    if (sourcejobject.has("icon"))
                        sourceinfo.setIcon(sourcejobject.getString("icon"));
                    if (sourcejobject.has("id"))
                        sourceinfo.setId(sourcejobject.getString("id"));
                    if (sourcejobject.has("is_show"))
                        sourceinfo.setIs_show(sourcejobject.getString("is_show"));
                    if (sourcejobject.has("name"))
                        sourceinfo.setName(sourcejobject.getString("name"));
                    if (sourcejobject.has("short"))
                        sourceinfo.setShortname(sourcejobject.getString("short"));
                    if (sourcejobject.has("subscriberCount"))
                        sourceinfo.setSubscriberCount(sourcejobject.getString("subscriberCount"));
                    if (sourcejobject.has("tid"))
                        sourceinfo.setTid(sourcejobject.getString("tid"));
                    if (sourcejobject.has("type"))
                        sourceinfo.setType(sourcejobject.getString("type"));
                    if (sourcejobject.has("typeCode"))
                        sourceinfo.setTypeCode(sourcejobject.getString("typeCode"));
                    if (sourcejobject.has("username"))
                        sourceinfo.setUsername(sourcejobject.getString("username"));

                    model.setSourceinfo(sourceinfo);
                } catch (Exception ex) {

                }
            }

            // Each video needs ref, poster and src. The first incomplete or non-object element
            // ends the loop, keeping the videos already added.
            if (object.has("video")) {
                try {
                    JSONArray array = object.getJSONArray("video");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = (JSONObject) array.opt(i);
                        ModelVideo video = new ModelVideo();
                        video.setRef(obj.getString("ref"));
                        video.setPoster(obj.getString("poster"));
                        video.setSrc(obj.getString("src"));

                        model.getVideolist().add(video);
                    }
                } catch (Exception ex) {

                }
            }

            // Every field of a related article is optional. Its thumb array has its own try, so a
            // missing thumb only empties that entry's thumbnails and does not drop the entry.
            if (object.has("relativeNews")) {
                try {
                    JSONArray array = object.getJSONArray("relativeNews");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject array_object = (JSONObject) array.opt(i);
                        ModelrelativeNews relative = new ModelrelativeNews();
                        if (array_object.has("id"))
                            relative.setId(array_object.getString("id"));
                        if (array_object.has("title"))
                            relative.setTitle(array_object.getString("title"));
                        if (array_object.has("recommend_title"))
                            relative.setRecommend_title(array_object.getString("recommend_title"));
                        try {
                            JSONArray array_image = array_object.getJSONArray("thumb");
                            for (int j = 0; j < array_image.length(); j++) {
                                relative.getThumblist().add(array_image.opt(j).toString());
                            }
                        } catch (Exception ex) {

                        }
                        if (array_object.has("origin"))
                            relative.setOrigin(array_object.getString("origin"));
                        if (array_object.has("author"))
                            relative.setAuthor(array_object.getString("author"));
                        if (array_object.has("sendtime"))
                            relative.setSendtime(array_object.getString("sendtime"));
                        if (array_object.has("url"))
                            relative.setUrl(array_object.getString("url"));
                        if (array_object.has("scale"))
                            relative.setScale(array_object.getString("scale"));
                        if (array_object.has("comment_count"))
                            relative.setComment_count(array_object.getString("comment_count"));
                        if (array_object.has("link_signal"))
                            relative.setLink_signal(array_object.getString("link_signal"));
                        if (array_object.has("oid"))
                            relative.setOid(array_object.getString("oid"));
                        if (array_object.has("is_show_recommend_title"))
                            relative.setIs_show_recommend_title(array_object.getString("is_show_recommend_title"));
                        if (array_object.has("pub_type"))
                            relative.setPub_type(array_object.getString("pub_type"));

                        if (array_object.has("share_url"))
                            relative.setShare_url(array_object.getString("share_url"));

                        if (array_object.has("isVideo"))
                            relative.setIsVideo(array_object.getString("isVideo"));
                        if (array_object.has("channelId"))
                            relative.setChannelId(array_object.getString("channelId"));
                        if (array_object.has("channel"))
                            relative.setChannel(array_object.getString("channel"));

                        model.getRelativeNewsList().add(relative);
                    }
                } catch (Exception ex) {

                }
            }

            // thumb and content are guarded separately for each atlas. A content item lacking des
            // or src stops that atlas's content list at that point, but the atlas itself is still
            // added.
            if (object.has("atlasList")) {
                try {
                    JSONArray array = object.getJSONArray("atlasList");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject array_object = (JSONObject) array.opt(i);
                        ModelAtlas atlas = new ModelAtlas();
                        if (array_object.has("id"))
                            atlas.setId(array_object.getString("id"));

                        if (array_object.has("title"))
                            atlas.setTitle(array_object.getString("title"));

                        try {
                            JSONArray array_content = array_object.getJSONArray("thumb");
                            for (int j = 0; j < array_content.length(); j++) {
                                atlas.getThumblist().add(array_content.opt(j).toString());
                            }
                        } catch (Exception e) {

                        }

                        try {
                            JSONArray content_array = array_object.getJSONArray("content");
                            for (int m = 0; m < content_array.length(); m++) {
                                JSONObject content_object = (JSONObject) content_array.opt(m);
                                ModelAtlasContent content = new ModelAtlasContent();
                                content.setDes(content_object.getString("des"));
                                content.setSrc(content_object.getString("src"));
                                atlas.getContentlist().add(content);
                            }
                        } catch (Exception e) {

                        }

                        if (array_object.has("ref"))
                            atlas.setRef(array_object.getString("ref"));

                        model.getAtlaslist().add(atlas);
                    }
                } catch (Exception ex) {

                }
            }

            // Each vote needs vote_id, vote_title, vote_desc, vote_type, end_time, ref and an
            // options array. The first vote missing one stops the loop, keeping earlier votes,
            // while option fields are optional. The order of the vote list sets the index that the
            // result sections below match against.
            if (object.has("voteMsg")) {
                try {
                    JSONArray voteMsgarray = object.getJSONArray("voteMsg");
                    Log.e("voteMsg", voteMsgarray.toString());
                    if (voteMsgarray.length() > 0) {
                        for (int i = 0; i < voteMsgarray.length(); i++) {
                            JSONObject msgobject = (JSONObject) voteMsgarray.opt(i);
                            ModelVoteMsg mvote = new ModelVoteMsg();
                            mvote.setVote_id(msgobject.getString("vote_id"));
                            mvote.setVote_title(msgobject.getString("vote_title"));
                            mvote.setVote_desc(msgobject.getString("vote_desc"));
                            mvote.setVote_type(msgobject.getString("vote_type"));
                            mvote.setEnd_time(msgobject.getString("end_time"));
                            mvote.setRef(msgobject.getString("ref"));

                            JSONArray optionsarray = msgobject.getJSONArray("options");

                            for (int j = 0; j < optionsarray.length(); j++) {
                                JSONObject optionsobject = (JSONObject) optionsarray.opt(j);
                                ModelVoteMsgOptions mvmodel = new ModelVoteMsgOptions();
                                if (optionsobject.has("opid"))
                                    mvmodel.setOpid(optionsobject.getString("opid"));

                                if (optionsobject.has("option"))
                                    mvmodel.setOption(optionsobject.getString("option"));

                                if (optionsobject.has("image"))
                                    mvmodel.setImage(optionsobject.getString("image"));

                                mvote.getList().add(mvmodel);
                            }

                            model.getVote().add(mvote);
                        }
                    }
                    JSONObject voteMsgobj = object.getJSONObject("voteMsg");
                } catch (Exception ex) {

                }
            }

            // Entry i of voteResult is matched to vote i parsed above. For each option of that
            // vote, the result object's value under the option's opid goes into the map, keyed by
            // that opid. For example, if vote 0 has opids a and b and result 0 is {"a":"3"}, the
            // map holds only a → "3".
            if (object.has("voteResult")) {
                try {
                    JSONArray voteResultarray = object.getJSONArray("voteResult");
                    Log.e("voteResultarray", voteResultarray.toString());
                    if (voteResultarray.length() > 0) {
                        for (int i = 0; i < voteResultarray.length(); i++) {
                            // Each entry has its own try, so one bad entry does not stop the rest.
                            try {
                                JSONObject resultobject = (JSONObject) voteResultarray.opt(i);
                                ModelVoteResult mvresult = new ModelVoteResult();
                                if (resultobject.has("vote_type"))
                                    mvresult.setVote_type(resultobject.getString("vote_type"));

                                if (resultobject.has("end_time"))
                                    mvresult.setEnd_time(resultobject.getString("end_time"));

                                //添加map属性
                                if (model.getVote() != null) {
                                    for (int j = 0; j < model.getVote().get(i).getList().size(); j++) {
                                        if (resultobject.has(model.getVote().get(i).getList().get(j).getOpid())) {
                                            String opid = model.getVote().get(i).getList().get(j).getOpid();
                                            mvresult.getMap().put(opid, resultobject.getString(opid));
                                        }
                                    }
                                }

                                model.getVoteresult().add(mvresult);
                            } catch (Exception ex) {
                                // A failing entry adds null so that voteresult keeps one slot per
                                // array element. This includes an entry with no matching vote
                                // because fewer votes were parsed. Two results with only one
                                // parsed vote give [result, null].
                                model.getVoteresult().add(null);
                            }

                        }
                    }
                } catch (Exception ex) {

                }
            }

            // The same positional matching as voteResult, filling getVoteNumresult and putting a
            // null placeholder for each entry that fails.
            if (object.has("voteResultNum")) {
                try {
                    JSONArray resultNumarray = object.getJSONArray("voteResultNum");
                    Log.e("voteResultNumarray", resultNumarray.toString());
                    if (resultNumarray.length() > 0) {
                        for (int i = 0; i < resultNumarray.length(); i++) {
                            try {
                                JSONObject resultobject = (JSONObject) resultNumarray.opt(i);
                                ModelVoteResultNum mvresult = new ModelVoteResultNum();

                                if (resultobject.has("vote_type"))
                                    mvresult.setVote_type(resultobject.getString("vote_type"));

                                if (resultobject.has("end_time"))
                                    mvresult.setEnd_time(resultobject.getString("end_time"));

                                //添加map属性
                                if (model.getVote() != null) {
                                    for (int j = 0; j < model.getVote().get(i).getList().size(); j++) {
                                        if (resultobject.has(model.getVote().get(i).getList().get(j).getOpid())) {
                                            String opid = model.getVote().get(i).getList().get(j).getOpid();
                                            mvresult.getMap().put(opid, resultobject.getString(opid));
                                        }
                                    }
                                }

                                model.getVoteNumresult().add(mvresult);
                            } catch (Exception ex) {
                                model.getVoteNumresult().add(null);
                            }

                        }
                    }
                } catch (Exception ex) {

                }
            }

            // Sections that failed are simply absent from the model. It is returned whenever no
            // JSONException reached this outer level.
            return model;

        } catch (JSONException ex) {
            // In debug builds the URL, a slash-separated summary such as "userid/7/id/42/token/"
            // followed by the cached token, and the raw body go to UtilCheckProblem.work.
            // Otherwise the failure is silent apart from the null result.
            if (CNApplication.isdebug) {
                String post_params = "userid/" + userid + "/";
                post_params += "id/" + id + "/";
                post_params += "token/" + CacheClientId.getData(activity);

                UtilCheckProblem.work(HttpUrl.getnewsDetail214(), post_params, res, activity);
            }

            return null;
        }
    }

}
