/*
 * Turns a news-detail JSON response into a NewDetailModel. The response must be an object with a
 * "code" string, an optional "msg" and a "list" array whose first element describes the article.
 * If any of these is missing, or the JSON is malformed, json returns null. Plain fields are copied
 * only when their key is present. Optional parts (a retweeted post, image and thumb lists, and
 * source information) are each parsed inside their own try, so a bad one is dropped without
 * failing the whole article.
 */
package com.fenlalio.news.util;

import com.fenlalio.news.model.NewDetailModel;
import com.fenlalio.news.model.Retweeted;
import com.fenlalio.news.model.SourceInfo;
import com.fenlalio.news.model.UserInfoModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻详情解析
 *
 */
public class UtilNewDetailJson {
    public static NewDetailModel json(String jsondata) {
        JSONObject jsonnews;
        try {
            // Throws JSONException, and so returns null at the end, when jsondata is not an
            // object, has no "list" array, or the array is empty.
            jsonnews = new JSONObject(jsondata).getJSONArray("list").getJSONObject(0);
            NewDetailModel model = new NewDetailModel();
            // code is required: getString throws when it is missing, giving null for the whole
            // parse even though the article was found.
            model.setCode(new JSONObject(jsondata).getString("code"));
            if (new JSONObject(jsondata).has("msg")){
                model.setMsg(new JSONObject(jsondata).getString("msg"));
            }
            // Each has() guard keeps an absent key from throwing, so a partial article still
            // parses; fields not sent stay at the model's defaults.
            if (jsonnews.has("id")){
                model.setId(jsonnews.getString("id"));
            }
            if (jsonnews.has("uid")){
                model.setUid(jsonnews.getString("uid"));
            }
            if (jsonnews.has("typeCode")){
                model.setTypeCode(jsonnews.getString("typeCode"));
            }
            if (jsonnews.has("oid")){
                model.setOid(jsonnews.getString("oid"));
            }
            if (jsonnews.has("fid")){
                model.setFid(jsonnews.getString("fid"));
            }
            if (jsonnews.has("url")){
                model.setUrl(jsonnews.getString("url"));
            }
            if (jsonnews.has("title")){
                model.setTitle(jsonnews.getString("title"));
            }
            if (jsonnews.has("recommend_title")){
                model.setRecommend_title(jsonnews.getString("recommend_title"));
            }
            if (jsonnews.has("content")){
                model.setContent(jsonnews.getString("content"));
            }
            if (jsonnews.has("thumb")){
                model.setThumb(jsonnews.getString("thumb"));
            }
            if (jsonnews.has("sendtime")){
                model.setSendtime(jsonnews.getString("sendtime"));
            }
            if (jsonnews.has("comment_count")){
                model.setComment_count(jsonnews.getString("comment_count"));
            }
            if (jsonnews.has("raisepNum")){
                model.setRaisepNum(jsonnews.getString("raisepNum"));
            }
            if (jsonnews.has("author")){
                model.setAuthor(jsonnews.getString("author"));
            }
            if (jsonnews.has("origin")){
                model.setOrigin(jsonnews.getString("origin"));
            }
            if (jsonnews.has("vedio")){
                model.setVedio(jsonnews.getString("vedio"));
            }
            if (jsonnews.has("vediointr")){
                model.setVediointr(jsonnews.getString("vediointr"));
            }

            // 转发微博
            if (jsonnews.has("retweeted")) {
                // The retweet is read only for articles with typeCode "5"; for other types a
                // "retweeted" key is ignored.
                if (model.getTypeCode().equals("5")) {
                    try {
                        // Every field below except pic_urls is required; one missing or of the
                        // wrong type lands in the catch, and the article gets no retweet at all.
                        JSONObject jsonobj = jsonnews.getJSONObject("retweeted");
                        Retweeted retweeted = new Retweeted();
                        retweeted.setSendtime(jsonobj.getString("sendtime"));
                        retweeted.setText(jsonobj.getString("text"));
                        retweeted.setWid(jsonobj.getString("wid"));
                        // pic_urls has its own try, so a missing or malformed picture list keeps
                        // the retweet with whatever pictures were added before the error.
                        try {
                            JSONArray imagelist = jsonobj.getJSONArray("pic_urls");
                            if (imagelist.length() > 0) {
                                for (int i = 0; i < imagelist.length(); i++) {
                                    // opt(i).toString() turns each element into text, so a number
                                    // or nested object is stored in its JSON string form.
                                    retweeted.getPiclist().add(imagelist.opt(i).toString());
                                }
                            }
                        } catch (Exception e) {}

                        JSONObject userinfo = jsonobj.getJSONObject("user");
                        UserInfoModel userinfomodel = new UserInfoModel();
                        userinfomodel.setUid(userinfo.getString("uid"));
                        userinfomodel.setNickname(userinfo.getString("nickname"));
                        userinfomodel.setHead(userinfo.getString("head"));
                        userinfomodel.setDescription(userinfo.getString("description"));
                        userinfomodel.setFollowers(userinfo.getInt("followers"));
                        userinfomodel.setFriends(userinfo.getInt("friends"));
                        userinfomodel.setVerified(userinfo.getBoolean("verified"));
                        userinfomodel.setVerified_type(userinfo
                                .getInt("verified_type"));
                        retweeted.setUser(userinfomodel);
                        model.setRetweeted(retweeted);
                    } catch (Exception e) {
                        model.setRetweeted(null);
                    }
                }
            }

            // "image" is read three ways, each in its own try: as an array filling the image list,
            // as a string, and as a boolean flag. A value that fails one reading is still kept by
            // the others; an array, for example, fills the list while the boolean reading throws
            // and is ignored.
            try {
                JSONArray imagelist = jsonnews.getJSONArray("image");
                for (int i = 0; i < imagelist.length(); i++) {
                    model.getImagelist().add(imagelist.opt(i).toString());
                }
            } catch (Exception e) {}
            try {
                if (jsonnews.has("image")){
                    model.setImage(jsonnews.getString("image"));
                }
            } catch (Exception e) {}
            try {
                //图片是否存在，  1 true存在  0 false不存在
                if (jsonnews.has("image")){
                    model.setImagebool(jsonnews.getBoolean("image"));
                }
            } catch (Exception e) {}
            if (jsonnews.has("imageintr")){
                model.setImageintr(jsonnews.getString("imageintr"));
            }
            if (jsonnews.has("fromCode")){
                model.setFromCode(jsonnews.getString("fromCode"));
            }
            if (jsonnews.has("link_signal")){
                model.setLink_signal(jsonnews.getString("link_signal"));
            }

            // "thumb" is also tried as an array here, after being stored as a string above; a
            // non-array value leaves the thumb list empty.
            try {
                JSONArray imagelist = jsonnews.getJSONArray("thumb");
                for (int i = 0; i < imagelist.length(); i++) {
                    model.getThumblist().add(imagelist.opt(i).toString());
                }
            } catch (Exception e) {}
            if (jsonnews.has("share_url")){
                model.setShare_url(jsonnews.getString("share_url"));
            }

            // 新闻来源信息
            if (jsonnews.has("sourceInfo")){
                try{
                    // If sourceInfo is not an object this throws, and the model keeps no source
                    // info; every key inside is optional.
                    JSONObject sourceinfo = jsonnews.getJSONObject("sourceInfo");
                    SourceInfo sourcemodel = new SourceInfo();
                    if (sourceinfo.has("oid")){
                        sourcemodel.setOid(sourceinfo.getString("oid"));
                    }
                    if (sourceinfo.has("articleCount")){
                        // The JSON key and setter names differ here: "articleCount" goes to
                        // setAricleCount, just as "short" below goes to setShortname.
                        sourcemodel.setAricleCount(sourceinfo.getString("articleCount"));
                    }
                    if (sourceinfo.has("childIds")){
                        sourcemodel.setChildIds(sourceinfo.getString("childIds"));
                    }
                    if (sourceinfo.has("icon")){
                        sourcemodel.setIcon(sourceinfo.getString("icon"));
                    }
                    if (sourceinfo.has("id")){
                        sourcemodel.setId(sourceinfo.getString("id"));
                    }
                    if (sourceinfo.has("is_show")){
                        sourcemodel.setIs_show(sourceinfo.getString("is_show"));
                    }
                    if (sourceinfo.has("name")){
                        sourcemodel.setName(sourceinfo.getString("name"));
                    }
                    if (sourceinfo.has("short")){
                        sourcemodel.setShortname(sourceinfo.getString("short"));
                    }
                    if (sourceinfo.has("subscriberCount")){
                        sourcemodel.setSubscriberCount(sourceinfo.getString("subscriberCount"));
                    }
                    if (sourceinfo.has("tid")){
                        sourcemodel.setTid(sourceinfo.getString("tid"));
                    }
                    if (sourceinfo.has("type")){
                        sourcemodel.setType(sourceinfo.getString("type"));
                    }
                    if (sourceinfo.has("typeCode")){
                        sourcemodel.setTypeCode(sourceinfo.getString("typeCode"));
                    }
                    if (sourceinfo.has("username")){
                        sourcemodel.setUsername(sourceinfo.getString("username"));
                    }
                    // Set only after every present key was read, so a failure partway leaves
                    // sourceinfo unset rather than half-filled.
                    model.setSourceinfo(sourcemodel);
                }catch (Exception e){
                }
            }

            return model;
        } catch (JSONException e) {
            return null;
        }
    }
}
