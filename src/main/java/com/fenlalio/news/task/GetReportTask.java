/*
 * Fetches a list of reports over HTTP and turns the JSON reply into ReportModel objects for a
 * ThreadBackListener. The constructor stores its inputs and queues the request straight away, so
 * creating the object is the call. The reply reaches the listener through onSuccess, which runs
 * json(). The fields sendtime, allData and mContext are read again inside json(). There, a fetch
 * with an empty sendtime and allData set saves the reply's etag and the parsed list. This pairs
 * with the constructor, which sends the cached etag under the same condition.
 */
package com.fenlalio.news.task;

import android.content.Context;
import android.widget.Toast;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheReportDataAll;
import com.fenlalio.news.localdata.CacheReportEtag;
import com.fenlalio.news.model.ReportModel;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.google.gson.Gson;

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

public class GetReportTask {

    /**
     * Sent as min_id. An empty value marks the request that sends the cached etag and may later
     * save a new one.
     */
    private String sendtime="";
    private Context mContext;
    private String mReportId;
    /**
     * When false, the etag is neither sent nor saved, even if sendtime is empty.
     */
    private boolean allData = true;
    /**
     * Filled from the reply in json() and kept on the instance, so they hold the values of the
     * last parsed reply.
     */
    private String code,msg;
    /**
     * sendtime must not be null, because equals is called on it before any check. A null or empty
     * reportId just leaves new_oid out of the query.
     */
    public GetReportTask(Context context,String sendtime,String reportId,boolean allData,final ThreadBackListener<List<ReportModel>> listener) {
        this.sendtime=sendtime;
        this.mContext=context;
        this.mReportId=reportId;
        this.allData = allData;

        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String,String> params = new HashMap<>();
        if(mReportId!=null && !mReportId.equals(""))
            params.put("new_oid", mReportId);

        // Only a fetch with an empty sendtime and allData set sends the cached etag, which matches
        // the condition under which json() saves it.
        if(sendtime.equals("") && allData) {
            params.put("etag", CacheReportEtag.getData(mContext));
        }
        params.put("min_id", sendtime);
        params.put("s", "/home/report/reports");

        // The map returned by CommonTask.getPostToken replaces the local one, so whatever it adds
        // or changes is what gets sent.
        params = CommonTask.getPostToken(params, mContext);

        // The request is queued, so the constructor returns before any reply arrives.
        myOkHttp.get()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.getReportUrl())
                .params(params)
                .tag(this)
                .enqueue(new RawResponseHandler() {

                    @Override
                    public void onFailure(int statusCode,String error_msg) {
                        // A failure with a null message is dropped, so the listener then hears
                        // nothing about this request.
                        if(error_msg!=null){
                            if(listener!=null){
                                listener.failure(statusCode,error_msg);
                            }
                        }
                    }
                    @Override
                    public void onSuccess(int statusCode,String response) {

                        // A null response also leaves the listener uncalled. Otherwise the
                        // listener receives json's result, which is null for the two special codes
                        // below.
                        if(response!=null){
                            if(listener!=null){
                                listener.success(json(response));
                            }
                        }
                    }
                });

    }


    /**
     * 获取记者团数据
     */
    public List<ReportModel> json(String strJson) {

        // Result list. It is returned empty when the code does not start with 1, and partly filled
        // if a JSONException stops the loop: for example, a bad third entry leaves the first two.
        List<ReportModel> mModels = new ArrayList<ReportModel>();

        try {

            JSONObject jsonObject = new JSONObject(strJson);

            if (jsonObject.has("code")) {
                code = jsonObject.getString("code");
            }
            if (jsonObject.has("msg")) {
                msg = jsonObject.getString("msg");
            }
            // These two codes return null instead of a list, so the listener's success receives
            // null. For 3003102 a short toast is shown first.
            if ("3003006".equals(code)) {
                return null;
            }
            if ("3003102".equals(code)) {
                Toast.makeText(mContext, "我是有底线的", Toast.LENGTH_SHORT).show();
                return null;
            }
            // Only codes starting with 1 are parsed. A reply without code leaves the field null
            // and falls to the else branch.
            if (code != null && code.startsWith("1")) {
                // Without list, the result is the empty list and nothing is cached.
                if (jsonObject.has("list")) {

                    JSONArray array = jsonObject.getJSONArray("list");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);

                        ReportModel mModel = new ReportModel();

                        if (obj.has("news_id")) {
                            String news_id = obj.getString("news_id");
                            mModel.setNews_id(news_id);
                        }

                        if (obj.has("url")) {
                            String url = obj.getString("url");
                            mModel.setUrl(url);
                        }
                        if (obj.has("title")) {
                            String title = obj.getString("title");
                            mModel.setTitle(title);
                        }

                        if (obj.has("recommend_title")) {
                            String recommend_title = obj.getString("recommend_title");
                            mModel.setRecommend_title(recommend_title);
                        }
                        if (obj.has("thumb")) {
                            String thumb = obj.getString("thumb");
                            mModel.setThumb(thumb);
                        }
                        if (obj.has("sendtime")) {
                            // This local sendtime shadows the field only inside the loop. The
                            // check after the loop reads the field again.
                            String sendtime = obj.getString("sendtime");
                            mModel.setSendtime(sendtime);
                        }
                        if (obj.has("comment_count")) {
                            String comment_count = obj.getString("comment_count");
                            mModel.setComment_count(comment_count);
                        }
                        if (obj.has("raisepNum")) {
                            String raisepNum = obj.getString("raisepNum");
                            mModel.setRaisepNum(raisepNum);
                        }
                        if (obj.has("author")) {
                            String author = obj.getString("author");
                            mModel.setAuthor(author);
                        }
                        if (obj.has("origin")) {
                            String origin = obj.getString("origin");
                            mModel.setOrigin(origin);
                        }
                        if (obj.has("pub_type")) {
                            String pub_type = obj.getString("pub_type");
                            mModel.setPub_type(pub_type);
                        }
                        if (obj.has("new_oid")) {
                            String new_oid = obj.getString("new_oid");
                            mModel.setNew_oid(new_oid);
                        }
                        if(obj.has("attitude")){
                            String attitude = obj.getString("attitude");
                            mModel.setAttitude(attitude);
                        }
                        if(obj.has("blessTitle")){
                            String blessTitle = obj.getString("blessTitle");
                            mModel.setBlessTitle(blessTitle);
                        }
                        if(obj.has("blessCount")) {
                            String blessCount = obj.getString("blessCount");
                            mModel.setBlessCount(blessCount);
                        }
                        // The zbUser value is stored through setZbThumb.
                        if(obj.has("zbUser")){
                            String zbUser = obj.getString("zbUser");
                            mModel.setZbThumb(zbUser);
                        }
                        if(obj.has("area")){
                            String area = obj.getString("area");
                            mModel.setArea(area);
                        }
                        if(obj.has("cycle")){
                            String cycle = obj.getString("cycle");
                            mModel.setCycle(cycle);
                        }
                        if(obj.has("size")){
                            // An empty size string is skipped, leaving the model's size unset.
                            if(!obj.getString("size").equals("")) {
                                String size = obj.getString("size");
                                mModel.setSize(size);
                            }
                        }
                        // Only the first cae_info entry is read. If it lacks corpname_short or
                        // code, getString throws and parsing stops, returning the models added so
                        // far.
                        if(obj.has("cae_info")){
                            JSONArray array_cae_info=obj.getJSONArray("cae_info");
                            if(array_cae_info.length()>0) {
                                String corpname_short = array_cae_info.getJSONObject(0).getString("corpname_short");
                                // This local code shadows the field, so the reply's top-level code
                                // stays as read above.
                                String code = array_cae_info.getJSONObject(0).getString("code");
                                mModel.setCorpname_short(corpname_short);
                                mModel.setCode(code);
                            }
                        }
                        mModels.add(mModel);

                    }

                    // Caching needs all four conditions: an empty sendtime, an etag in the reply,
                    // allData, and at least one model. An empty list keeps the old cache.
                    if(sendtime.equals("")&&jsonObject.has("etag")&&allData&&mModels.size()>0){
                        CacheReportEtag.saveData(mContext, jsonObject.getString("etag"));

                        // The list is saved as Gson JSON right after the etag, so both cached
                        // values come from the same reply.
                        Gson gson = new Gson();
                        String string = gson.toJson(mModels);
                        CacheReportDataAll.saveData(mContext,string);
                    }


                }

            } else {
                // Codes not starting with 1 return the empty list, so the listener cannot tell
                // them apart from an empty result.
                return mModels;
            }

        } catch (JSONException e) {
            // Parse errors are only logged, and the method still returns mModels.
            e.printStackTrace();
        }

        return mModels;

    }
}
