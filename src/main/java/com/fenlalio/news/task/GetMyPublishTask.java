/*
 * Requests the user's published items with an MD5-signed GET and parses the JSON reply into a
 * MyPublishListModel. All work happens in the constructor: it builds the signature from the
 * current clock and the key field, fills the query parameters, and enqueues the request. On a
 * non-null body the response handler sends json()'s result to listener.success. On a non-null
 * error message it calls listener.failure. json() reads only the text it is given and touches no
 * fields.
 */
package com.fenlalio.news.task;

import android.app.Activity;

import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.model.MyPublishListModel;
import com.fenlalio.news.model.MyPublishModel;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的发布
 * 
 */
public class GetMyPublishTask {
    /**
     * Secret part of the signature. The constructor declares a local variable also named key that
     * shadows this field, which is why this.key is needed there.
     */
    private String key = "YOUR_SIGN_KEY";

    public GetMyPublishTask(Activity activity, final String maxid, final String minid, final String userid, final String timeStamp, final String sessionID, final String um_device_token, final ThreadBackListener<MyPublishListModel> listener) {
        // 签名：时间戳前8位 + 密钥 + 时间戳后7位
        String preKey = String.valueOf(System.currentTimeMillis() / 1000);
        // The clock value is epoch seconds as decimal text, currently 10 digits. For digits
        // d1…d10, the hashed string is d1…d8 + key + d4…d10, so the two slices share five digits.
        // This clock reading is taken independently of the timeStamp argument.
        String key = preKey.substring(0, 8) + this.key + preKey.substring(preKey.length() - 7, preKey.length());
        MyOkHttp myOkHttp = new MyOkHttp();

        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("maxid", maxid);
        params.put("minid", minid);
        params.put("devicetype", "android");
        params.put("appversion", Common.getVersion(activity));
        // timeStamp is sent exactly as the caller passed it and does not enter the hashed string.
        params.put("timeStamp", timeStamp);
        // Only the MD5 digest of the assembled string is sent.
        params.put("sign", MD5.md5(key));
        params.put("sessionID", sessionID);
        myOkHttp.get()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.getMypublish_url())
                .params(params)
                .tag(this)
                .enqueue(new RawResponseHandler() {


                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // A null body or a null listener drops the response without any callback.
                        if (response != null && listener != null) {
                            listener.success(json(response));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Failures with a null message are also not reported, so the caller then
                        // gets neither success nor failure.
                        if (error_msg != null && listener != null) {
                            listener.failure(statusCode, error_msg);
                        }
                    }
                });

    }

    /**
     * Missing item fields are left unset rather than causing an error. A missing or non-array
     * "list" throws, and the catch returns the model with its code set but no msg, because msg is
     * read only after the loop.
     */
    public MyPublishListModel json(String json) {
        MyPublishListModel myPublishListModel = new MyPublishListModel();
        try {
            JSONObject object = new JSONObject(json);
            // Unlike the subscription parser, an absent "code" is tolerated here.
            if (object.has("code")) {
                String stateCode = new JSONObject(json)
                        .getString("code");
                myPublishListModel.setCode(stateCode);
            }
            JSONArray listArray = object.getJSONArray("list");
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject itemObj = (JSONObject) listArray.opt(i);
                MyPublishModel publishModel = new MyPublishModel();
                if (itemObj.has("id")) {
                    String id = itemObj.getString("id");
                    publishModel.setId(id);
                }
                if (itemObj.has("oid")) {
                    String oid = itemObj.getString("oid");
                    publishModel.setOid(oid);
                }
                // Keys and setter names differ in places, for example news_id goes to setNewsid.
                // Match on the JSON key string, not the setter name.
                if (itemObj.has("news_id")) {
                    String newsid = itemObj.getString("news_id");
                    publishModel.setNewsid(newsid);
                }
                if (itemObj.has("news_oid")) {
                    String news_oid = itemObj.getString("news_oid");
                    publishModel.setNews_oid(news_oid);
                }
                if (itemObj.has("news_url")) {
                    String newsurl = itemObj.getString("news_url");
                    publishModel.setNewsurl(newsurl);
                }
                if (itemObj.has("news_title")) {
                    String newstitle = itemObj.getString("news_title");
                    publishModel.setNewstitle(newstitle);
                }
                // news_nickname fills the original-author field, not a nickname field.
                if (itemObj.has("news_nickname")) {
                    String news_nickname = itemObj.getString("news_nickname");
                    publishModel.setOriginauthor(news_nickname);
                }
                if (itemObj.has("news_thumb")) {
                    // getString returns an array's JSON text, so this test skips only a value that
                    // is literally "". An array such as ["a.jpg","b.jpg"] is then read again with
                    // getJSONArray and adds two entries.
                    String thumb = itemObj.getString("news_thumb");
                    if (!thumb.equals("")) {
                        try {
                            JSONArray array = itemObj.getJSONArray("news_thumb");
                            for (int j = 0; j < array.length(); j++) {
                                // Each element is turned into text with toString, so a number
                                // becomes its decimal text and a JSON null becomes "null".
                                String s = array.opt(j).toString();
                                publishModel.getNews_thumbList().add(s);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (itemObj.has("recommend_title")) {
                    String news_recommend_title = itemObj.getString("recommend_title");
                    publishModel.setRecommend_title(news_recommend_title);
                }
                // thumb and image repeat the news_thumb pattern, each filling its own list on the
                // model.
                if (itemObj.has("thumb")) {
                    String thumb = itemObj.getString("thumb");
                    if (!thumb.equals("")) {
                        try {
                            JSONArray array = itemObj.getJSONArray("thumb");
                            for (int j = 0; j < array.length(); j++) {
                                String s = array.opt(j).toString();
                                publishModel.getThumblist().add(s);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (itemObj.has("image")) {
                    String image = itemObj.getString("image");
                    if (!image.equals("")) {
                        try {
                            JSONArray array = itemObj.getJSONArray("image");
                            for (int j = 0; j < array.length(); j++) {
                                String s = array.opt(j).toString();
                                publishModel.getImglist().add(s);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (itemObj.has("origin")) {
                    String origin = itemObj.getString("origin");
                    publishModel.setOrigin(origin);
                }
                if (itemObj.has("author")) {
                    String author = itemObj.getString("author");
                    publishModel.setAuthor(author);
                }
                if (itemObj.has("sendtime")) {
                    String sendtime = itemObj.getString("sendtime");
                    publishModel.setSendtime(sendtime);
                }
                if (itemObj.has("url")) {
                    String url = itemObj.getString("url");
                    publishModel.setUrl(url);
                }
                if (itemObj.has("scale")) {
                    String scale = itemObj.getString("scale");
                    publishModel.setScale(scale);
                }
                if (itemObj.has("comment_count")) {
                    String comment_count = itemObj.getString("comment_count");
                    publishModel.setComment_count(comment_count);
                }
                if (itemObj.has("raisepNum")) {
                    String raisepNum = itemObj.getString("raisepNum");
                    publishModel.setRaisepNum(raisepNum);
                }
                if (itemObj.has("vedio")) {
                    String vedio = itemObj.getString("vedio");
                    publishModel.setVedio(vedio);
                }
                if (itemObj.has("vediointr")) {
                    String vediointr = itemObj.getString("vediointr");
                    publishModel.setVediointr(vediointr);
                }
                if (itemObj.has("type")) {
                    String type = itemObj.getString("type");
                    publishModel.setType(type);
                }
                if (itemObj.has("fromCode")) {
                    String fromCode = itemObj.getString("fromCode");
                    publishModel.setFromCode(fromCode);
                }
                if (itemObj.has("share_url")) {
                    String share_url = itemObj.getString("share_url");
                    publishModel.setShare_url(share_url);
                }
                if (itemObj.has("link_signal")) {
                    String link_signal = itemObj.getString("link_signal");
                    publishModel.setLink_signal(link_signal);
                }
                if (itemObj.has("typeCode")) {
                    String typeCode = itemObj.getString("typeCode");
                    publishModel.setTypeCode(typeCode);
                }
                if (itemObj.has("israisep")) {
                    String israisep = itemObj.getString("israisep");
                    publishModel.setIsraisep(israisep);
                }
                if (itemObj.has("iscollect")) {
                    String iscollect = itemObj.getString("iscollect");
                    publishModel.setIscollect(iscollect);
                }
                if (itemObj.has("status")) {
                    String status = itemObj.getString("status");
                    publishModel.setStatus(status);
                }
                if (itemObj.has("upNum")) {
                    String upNum = itemObj.getString("upNum");
                    publishModel.setUpNum(upNum);
                }
                if (itemObj.has("downNum")) {
                    String downNum = itemObj.getString("downNum");
                    publishModel.setDownNum(downNum);
                }
                if (itemObj.has("pv")) {
                    String pv = itemObj.getString("pv");
                    publishModel.setPv(pv);
                }
                if (itemObj.has("pub_type")) {
                    String pub_type = itemObj.getString("pub_type");
                    publishModel.setPub_type(pub_type);
                }
                if (itemObj.has("content")) {
                    String content = itemObj.getString("content");
                    publishModel.setContent(content);
                }
                // Each element that gets this far is added, even one with none of the keys above,
                // so on a full parse the list size equals the array length.
                myPublishListModel.getList().add(publishModel);
            }

            // The text is parsed a third time here. This step runs only if the whole list was
            // parsed without an exception.
            if (new JSONObject(json).has("msg")) {
                String state_msg = new JSONObject(json)
                        .getString("msg");
                myPublishListModel.setMsg(state_msg);
            }
        } catch (JSONException e) {
            // Only JSONException is caught, and the partly filled model is still returned below.
            e.printStackTrace();
        }
        return myPublishListModel;
    }


}
