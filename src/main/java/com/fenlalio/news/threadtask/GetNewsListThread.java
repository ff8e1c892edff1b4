/*
 * Fetches the news list and an update flag over HTTP on background threads and hands each result
 * to the caller's Handler. GetNewsList builds a query URL, passes it through
 * CommonTask.getGetToken, downloads it with HttpTool and parses the JSON with json into a
 * NewFragmentModel of NewModel items. GetIfUpdatePublish builds a similar URL that also carries
 * the cached etag and max id, and reads only the isHaveUpdate field through
 * GetIfUpdatePublishJson. When the request or parse step throws, the posted Message carries a
 * fallback instead: a null model, or the string "0". json also writes shared state: the server
 * time into CNApplication and, for some first responses, the items and etag into the CacheNew and
 * CacheEtag stores keyed by oid.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CacheEtag;
import com.fenlalio.news.localdata.CacheNew;
import com.fenlalio.news.localdata.CachePublishMaxId;
import com.fenlalio.news.model.ModelUserInfo;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.model.Retweeted;
import com.fenlalio.news.model.SourceInfo;
import com.fenlalio.news.model.UpDownModel;
import com.fenlalio.news.model.UserInfoModel;
import com.fenlalio.news.util.UtilCheckProblem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 文件描述：获取新闻列表
 */
public class GetNewsListThread {


    /**
     * All arguments are sent as query text without encoding. The result arrives later on the
     * handler's thread, so callers must not expect it when this method returns.
     */
    public void GetNewsList(final Activity activity,final Handler handler,final String oid,final String pageSize,
                            final String orderBy,
                            final String orderType,final String minid,final String etag,final String userid){
        // The HTTP call and JSON parsing run on a new plain thread. The calling thread only starts
        // it and receives no reference to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NewModel> arraylist=new ArrayList<NewModel>();
                HttpTool httptool=new HttpTool(activity);
                String url=HttpUrl.getNewsList_url()+"?";
                // The oid pair is added only when oid is non-null and non-empty. The other values
                // are appended as they are, so a null becomes the text "null".
                url+= (oid!=null&&oid.length()>0)?"oid="+oid+"&":"";
                url+="pageSize="+pageSize+"&";
                url+="orderBy="+orderBy+"&";
                url+="orderType="+orderType+"&";
                url+="minid="+minid+"&";
                // The etag query value is always empty here, whatever etag argument is given.
                // Example URL tail: oid "12", pageSize "20", orderBy "id", orderType "desc", minid
                // "", userid "7" gives
                // "?oid=12&pageSize=20&orderBy=id&orderType=desc&minid=&etag=&userid=7&version=202".
                url+="etag="+""+"&";
                url+="userid="+userid+"&";
                url+="version=202";

                // The URL is replaced by the string CommonTask.getGetToken returns. This call sits
                // outside the try block, so an exception here ends the thread before any Message
                // is sent.
                url=CommonTask.getGetToken(url, activity);


                // Stays null if httpget throws or returns null, and the handler then receives a
                // null obj. Callers must check for that.
                NewFragmentModel model=null;
                try {

                    String jsonstr= httptool.httpget(url);
                    if (jsonstr!=null){
                        // The original request arguments are passed on so json can key the cache
                        // by oid, decide on caching from minid, and build a debug report.
                        model=json(jsonstr, activity, oid, pageSize, orderBy, orderType, minid, etag,userid);
                    }


                } catch (Exception e) {

                }

                // One Message is posted per request once the try block ends. Its obj holds a fully
                // or partly filled model, or null.
                Message message=new Message();
                message.obj=model;
                handler.sendMessage(message);

            }
        }).start();
    }
    /**
     * 获取是否有更新
     *
     */
    public void GetIfUpdatePublish(final Activity activity,final Handler handler,final String oid,final String pageSize,
                                   final String orderBy,
                                   final String orderType,final String minid,final String userid,final String haveUpdate){
        // Same thread-and-handler pattern as GetNewsList, but the Message obj here is a String
        // flag, not a model.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpTool httptool=new HttpTool(activity);
                // Default flag sent to the handler when the download fails, returns null, or the
                // reply lacks isHaveUpdate.
                String checkresult="0";
                String url=HttpUrl.getNewsList_url()+"?";
                url+= (oid!=null&&oid.length()>0)?"oid="+oid+"&":"";
                url+="pageSize="+pageSize+"&";
                url+="orderBy="+orderBy+"&";
                url+="orderType="+orderType+"&";
                url+="minid="+minid+"&";
                url+="userid="+userid+"&";
                // The etag comes from the cache entry stored under a fixed key, not under the oid
                // argument. So it matches what json saved only for requests made with that same
                // oid.
                String etag=CacheEtag.getData(activity,"9900200");
                url+="etag="+etag+"&";
                // Sends the max id kept in CachePublishMaxId, so the server can compare it against
                // its newest item.
                url+="maxid="+CachePublishMaxId.getData(activity)+"&";
                url+="haveUpdate="+haveUpdate+"&";
                url+="version=202";

                url=CommonTask.getGetToken(url, activity);

                try {

                    String jsonstr= httptool.httpget(url);
                    if (jsonstr!=null){
                        checkresult= GetIfUpdatePublishJson(jsonstr, activity, oid, pageSize, orderBy, orderType,minid,userid);
                    }


                } catch (Exception e) {

                }

                Message message=new Message();
                message.obj=checkresult;
                handler.sendMessage(message);

            }
        }).start();
    }
    /**
     * Reads only the top-level isHaveUpdate string and ignores the other arguments. On malformed
     * JSON or a missing field it returns "0".
     */
    public String GetIfUpdatePublishJson(String jsonstr,Activity activity,String oid,String pageSize,
                                         String orderBy,
                                         String orderType,String minid,String userid){

        String isHaveUpdate="0";
        try {
            JSONObject jsonobj=new JSONObject(jsonstr);
            if (jsonobj.has("isHaveUpdate")){
                isHaveUpdate=jsonobj.getString("isHaveUpdate");

            }

        } catch (JSONException e) {

        }

        return isHaveUpdate;
    }

    /**
     * Always returns a non-null model. If parsing fails partway, the model keeps the items added
     * so far and may have no code, msg or etag.
     */
    public NewFragmentModel json(String result,Activity activity,String oid,String pageSize,
                                 String orderBy,
                                 String orderType,String minid,String etag,String userid){
        NewFragmentModel model=new NewFragmentModel();
        try {

            JSONObject jsonobj=new JSONObject(result);

            // A missing or non-array "list" throws JSONException here. The model then stays empty
            // and skips caching, and only the debug report runs.
            JSONArray jsonarr=jsonobj.getJSONArray("list");
            for (int i = 0; i < jsonarr.length(); i++) {
                // opt returns null for a missing index, so the cast assumes every element of
                // "list" is a JSON object.
                JSONObject obj=(JSONObject)jsonarr.opt(i);
                NewModel newmodel=new NewModel();
                if (obj.has("id"))newmodel.setId(obj.getString("id"));
                if (obj.has("oid"))newmodel.setOid(obj.getString("oid"));
                if (obj.has("title"))newmodel.setTitle(obj.getString("title"));
                if (obj.has("recommend_title"))newmodel.setRecommend_title(obj.getString("recommend_title"));
                if (obj.has("position"))newmodel.setPosition(obj.getString("position"));


                // Each up/down entry is added as soon as it is built. If a later entry fails, the
                // earlier ones stay in the list.
                if (obj.has("upDownList")){
                    try {
                        JSONArray arrupdown=obj.getJSONArray("upDownList");

                        for (int j = 0; j < arrupdown.length(); j++) {
                            JSONObject updownobj=arrupdown.getJSONObject(j);
                            UpDownModel upDownModel=new UpDownModel();
                            if (updownobj.has("uid"))upDownModel.setUid(updownobj.getString("uid"));
                            if (updownobj.has("head_ico"))upDownModel.setHead_ico(updownobj.getString("head_ico"));
                            newmodel.getUpDownModelList().add(upDownModel);
                        }

                    } catch (Exception e) {

                    }
                }

                try {
                    // Unlike the other arrays, thumb is read without a has check. A missing key
                    // throws and is swallowed, leaving the thumb list unchanged.
                    JSONArray thumb=obj.getJSONArray("thumb");
                    for (int j = 0; j < thumb.length(); j++) {
                        newmodel.getThumblist().add(thumb.opt(j).toString());
                    }
                } catch (Exception e) {

                }
                if (obj.has("news_oid"))newmodel.setNews_oid(obj.getString("news_oid"));
                if (obj.has("news_id"))newmodel.setNewid(obj.getString("news_id"));
                if (obj.has("news_title"))newmodel.setNews_title(obj.getString("news_title"));



                // The strings are collected in a local list and set only after the loop ends. One
                // bad element therefore leaves news_thumbList unset rather than partly filled.
                if (obj.has("news_thumb")){
                    try {
                        JSONArray arr= obj.getJSONArray("news_thumb");
                        List<String> liststr=new ArrayList<String>();
                        for (int j = 0; j < arr.length(); j++) {
                            liststr.add(arr.opt(j).toString());
                        }
                        newmodel.setNews_thumbList(liststr);
                    } catch (Exception e) {

                    }

                }
                if (obj.has("isRecommend"))newmodel.setIsRecommend(obj.getString("isRecommend"));
                if (obj.has("partakeNum"))newmodel.setPartakeNum(obj.getString("partakeNum"));


                if (obj.has("content"))newmodel.setContent(obj.getString("content"));
                if (obj.has("origin"))newmodel.setOrigin(obj.getString("origin"));
                if (obj.has("author"))newmodel.setAuthor(obj.getString("author"));
                if (obj.has("sendtime"))newmodel.setSendtime(obj.getString("sendtime"));
                if (obj.has("url"))newmodel.setUrl(obj.getString("url"));
                if (obj.has("scale"))newmodel.setScale(obj.getString("scale"));
                if (obj.has("comment_count"))newmodel.setComment_count(obj.getString("comment_count"));
                if (obj.has("raisepNum"))newmodel.setRaisepNum(obj.getString("raisepNum"));

                if (obj.has("isMoreThumb"))newmodel.setIsMoreThumb(obj.getString("isMoreThumb"));
                if (obj.has("share_url"))newmodel.setShare_url(obj.getString("share_url"));
                if (obj.has("news_url"))newmodel.setNews_url(obj.getString("news_url"));
                // The news_nickname value is stored through setOringin_author, not under a
                // nickname field.
                if (obj.has("news_nickname"))newmodel.setOringin_author(obj.getString("news_nickname"));

                //视频
                if (obj.has("vedio"))newmodel.setVedio(obj.getString("vedio"));
                if (obj.has("vediointr"))newmodel.setVediointr(obj.getString("vediointr"));

                if (obj.has("channelId"))newmodel.setChannelId(obj.getString("channelId"));
                if (obj.has("channel"))newmodel.setChannel(obj.getString("channel"));
                if (obj.has("type"))newmodel.setType(obj.getString("type"));
                if (obj.has("typeCode"))newmodel.setTypeCode(obj.getString("typeCode"));
                if (obj.has("top"))newmodel.setTop(obj.getString("top"));
                if (obj.has("is_show_recommend_title"))newmodel.setIs_show_recommend_title(obj.getString("is_show_recommend_title"));
                if (obj.has("isVideo"))newmodel.setIsVideo(obj.getString("isVideo"));
                if (obj.has("pub_type"))newmodel.setPub_type(obj.getString("pub_type"));
                if (obj.has("upNum"))newmodel.setUpNum(obj.getString("upNum"));
                if (obj.has("downNum"))newmodel.setDownNum(obj.getString("downNum"));
                if (obj.has("isAd"))newmodel.setIsAd(obj.getString("isAd"));
                if (obj.has("isAnonymous"))newmodel.setIsAnonymous(obj.getString("isAnonymous"));


                // Images are appended one by one, so a failure partway keeps the images already
                // added.
                if (obj.has("image")){
                    try {
                        JSONArray image=obj.getJSONArray("image");
                        for (int j = 0; j < image.length(); j++) {
                            newmodel.getImglist().add(image.opt(j).toString());
                        }

                    } catch (Exception e) {

                    }
                }
                if (obj.has("sourceInfo")){
                    try {
                        JSONObject sourceInfo=obj.getJSONObject("sourceInfo");
                        // An empty sourceInfo object yields no SourceInfo at all. articleCount,
                        // icon, id, name, short, subscriberCount, tid, type and typeCode must all
                        // be present, because getString throws on a missing key and the whole
                        // SourceInfo is then dropped.
                        if (sourceInfo.length()>0){
                            SourceInfo info=new SourceInfo();
                            info.setAricleCount(sourceInfo.getString("articleCount"));
                            if (sourceInfo.has("childIds"))info.setChildIds(sourceInfo.getString("childIds"));
                            info.setIcon(sourceInfo.getString("icon"));
                            info.setId(sourceInfo.getString("id"));
                            if (sourceInfo.has("is_show"))info.setIs_show(sourceInfo.getString("is_show"));
                            info.setName(sourceInfo.getString("name"));

                            info.setShortname(sourceInfo.getString("short"));
                            info.setSubscriberCount(sourceInfo.getString("subscriberCount"));
                            info.setTid(sourceInfo.getString("tid"));
                            info.setType(sourceInfo.getString("type"));
                            info.setTypeCode(sourceInfo.getString("typeCode"));
                            if (sourceInfo.has("username"))info.setUsername(sourceInfo.getString("username"));

                            newmodel.setSourceinfo(info);
                        }

                    } catch (Exception e) {

                    }

                }
                //微博新闻的用户信息
                if (obj.has("userInfo")){
                    try {
                        JSONObject userInfo=obj.getJSONObject("userInfo");
                        // setUser runs only after every field is read. Any exception leaves the
                        // item with no user rather than a partial one.
                        ModelUserInfo info=new ModelUserInfo();
                        if(userInfo.has("uid"))info.setUid(userInfo.getString("uid"));
                        if (userInfo.has("nickname"))info.setNickname(userInfo.getString("nickname"));
                        if (userInfo.has("career"))info.setCareer(userInfo.getString("career"));
                        if (userInfo.has("signature"))info.setSignature(userInfo.getString("signature"));
                        if (userInfo.has("head_ico"))info.setHead_ico(userInfo.getString("head_ico"));
                        if (userInfo.has("workyears"))info.setWorkyears(userInfo.getString("workyears"));
                        if (userInfo.has("end_date"))info.setEnd_date(userInfo.getString("end_date"));
                        if (userInfo.has("isService"))info.setIsService(userInfo.getString("isService"));
                        newmodel.setUser(info);

                    } catch (Exception e) {

                    }

                }

                if (obj.has("retweeted")){
                    try {
                        JSONObject retweeted=obj.getJSONObject("retweeted");
                        if (retweeted.length()>0){
                            Retweeted tweeted=new Retweeted();
                            if (retweeted.has("sendtime"))tweeted.setSendtime(retweeted.getString("sendtime"));
                            if (retweeted.has("wid"))tweeted.setWid(retweeted.getString("wid"));
                            if (retweeted.has("text"))tweeted.setText(retweeted.getString("text"));
                            // pic_urls has its own try, so a missing or bad picture array does not
                            // stop the rest of the retweet from being parsed.
                            try {
                                JSONArray array=retweeted.getJSONArray("pic_urls");
                                for (int j = 0; j < array.length(); j++) {
                                    tweeted.getPiclist().add(array.opt(j).toString());
                                }

                            } catch (Exception e) {

                            }


                            // The user block is not separately guarded. A non-numeric followers,
                            // friends or verified_type, or a non-boolean verified, throws to the
                            // outer catch, and the whole retweet is then dropped because
                            // setRetweetend never runs.
                            if (retweeted.has("user")){
                                JSONObject user=retweeted.getJSONObject("user");
                                UserInfoModel userinfomodel=new UserInfoModel();
                                if (user.has("uid"))userinfomodel.setUid(user.getString("uid"));
                                if (user.has("nickname"))userinfomodel.setNickname(user.getString("nickname"));
                                if (user.has("head"))userinfomodel.setHead(user.getString("head"));
                                if (user.has("description"))userinfomodel.setDescription(user.getString("description"));
                                if (user.has("followers"))userinfomodel.setFollowers(user.getInt("followers"));
                                if (user.has("friends"))userinfomodel.setFriends(user.getInt("friends"));
                                if (user.has("verified"))userinfomodel.setVerified(user.getBoolean("verified"));
                                if (user.has("verified_type"))userinfomodel.setVerified_type(user.getInt("verified_type"));
                                if (user.has("end_date"))userinfomodel.setEnd_date(user.getString("end_date"));
                                if (user.has("isService"))userinfomodel.setIsService(user.getString("isService"));
                                tweeted.setUser(userinfomodel);
                            }
                            newmodel.setRetweetend(tweeted);
                        }




                    } catch (Exception e) {

                    }

                }


                // Items keep the server's order. An item is added even when its nested blocks
                // failed to parse.
                model.getList().add(newmodel);
            }

            // This runs only after every list item has been parsed. A missing "code" throws here
            // and skips the caching below, so the returned model can hold items but no code.
            model.setCode(jsonobj.getString("code"));
            if (jsonobj.has("msg"))model.setMsg(jsonobj.getString("msg"));
            if (jsonobj.has("etag"))model.setEtag(jsonobj.getString("etag"));
            // currentTime also updates the application-wide server time that other code reads
            // through CNApplication.
            if (jsonobj.has("currentTime")){
                model.setCurrentTime(jsonobj.getString("currentTime"));
                CNApplication.setCurrentServiceTime(model.getCurrentTime());
            }

            // Caching needs three things: a code starting with "1", an empty minid, and at least
            // one item. Example: code "100", minid "" and 3 items saves the list under oid. The
            // same reply with minid "55", or with code "200", saves nothing. minid must be
            // non-null, because a null minid throws NullPointerException, which this catch does
            // not handle.
            if (model.getCode().startsWith("1")&&(minid.length()==0)&&model.getList().size()>0){
                // The item list is serialized by CacheNew.objtostr and stored under the request's
                // oid, replacing what that store holds for the key.
                CacheNew.saveData(activity, CacheNew.objtostr(model.getList()),oid);
                //把缓存保存后的最新的一个-请求的oid，etag保存起来
                CacheEtag.saveData(activity,oid,model.getEtag());
            }

        } catch (JSONException e) {
            // The debug report runs only when CNApplication.isdebug is set and only for
            // JSONException. It rebuilds the arguments as slash-separated pairs and passes them to
            // UtilCheckProblem.work with the raw response.
            if (CNApplication.isdebug){
                String s="";
                s+=(oid!=null&&oid.length()>0)?"oid/"+oid+"/":"";
                s+="pageSize/"+pageSize+"/";
                s+="orderBy/"+orderBy+"/";
                s+="orderType/"+orderType+"/";
                s+="minid/"+minid+"/";
                s+="userid/"+userid+"/";
                UtilCheckProblem.work(HttpUrl.getNewsList_url(), s, result, activity);
            }
        }
        // The model is returned even after a JSONException. Callers should check getCode before
        // trusting the list as complete.
        return  model;
    }



}
