/*
 * Submits a vote for one or more options and turns the server's reply into a ModelVoteResult.
 * VoteResult builds a time-based signature and joins the chosen option ids. It then posts them
 * asynchronously and, on success, runs json on the response before handing the result to the
 * listener. The fields are shared by the two methods: VoteResult refills optIds and hashOptIds,
 * and json later attaches hashOptIds to the result, so json reflects whichever VoteResult call
 * last ran on this instance.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.ModelVoteResult;
import com.fenlalio.news.model.Vote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONObject;

public class VoteSubmitHotSpecialTask {

    /**
     * Copy of the option ids from the latest VoteResult call, cleared and refilled on each call.
     */
    List<String> optIds=new ArrayList<>();
    /**
     * Chosen option ids, each mapped to true; replaced with a new map on every VoteResult call and
     * attached to the parsed result in json.
     */
    private HashMap<String, Boolean> hashOptIds = new  HashMap<String, Boolean>();
    String strIds="";

    public void VoteResult(final Activity activity, String voteId, List<String> optId, String device, final List<Vote> votes, final ThreadBackListener<ModelVoteResult> listener){

        // Seconds since the epoch as a decimal string; the substrings below need at least 8 digits
        // or substring throws.
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // First 8 and last 7 characters of the timestamp around a fixed string, later MD5-hashed;
        // for "1234567890" that is "12345678" + fixed + "4567890", so the two slices overlap for
        // 10-digit values.
        String expectedSign = timeStamp.substring(0, 8) + "SIGN_SALT_PLACEHOLDER" + timeStamp.substring(timeStamp.length() - 7, timeStamp.length());

        optIds.clear();
        optIds.addAll(optId);
        strIds="";
        hashOptIds = new HashMap<String, Boolean>();

        // Joins the ids with commas and no trailing comma, so ["a","b"] becomes "a,b". Each id is
        // also marked true in hashOptIds. An empty list leaves strIds empty.
        for(int i=0;i<optIds.size();i++){
            if(i<optIds.size()-1){
                strIds=strIds+optIds.get(i)+",";
            }else{
                strIds=strIds+optIds.get(i);
            }
            hashOptIds.put(optIds.get(i), true);
        }

        MyOkHttp myOkHttp=new MyOkHttp();


        Map<String,String> map = new HashMap<>();

        map.put("voteId", voteId);
        map.put("optId", strIds);
        map.put("device", device);
        map.put("timeStamp", timeStamp);
        map.put("sign", MD5.md5(expectedSign));
        map.put("sessionID", CacheSessionId.getData(activity));

        myOkHttp.post()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.voteResult_url())
                .params(map)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // A null body or a missing listener drops the reply without any call to
                        // the listener.
                        if(response!=null && listener!=null){
                            listener.success(json(response,activity,votes));
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        if(error_msg!=null && listener!=null){
                            listener.failure(statusCode, error_msg);
                        }
                    }
                });

    }

    /**
     * Reads code and msg. Only when code is "20004" or starts with "1" (e.g. "10000") does it go
     * on. For each vote whose opid is a key in data, it copies that key's value into the result
     * map; options absent from data are skipped. Any parse exception ends the work, and the partly
     * filled entity is returned.
     */
    public ModelVoteResult json(String response,Activity activity,List<Vote> votes){
        ModelVoteResult entity=new ModelVoteResult();
        try{
            JSONObject object=new JSONObject(response);
            if(object.has("code")){
                entity.setCode(object.getString("code"));
            }
            if(object.has("msg")){
                entity.setMsg(object.getString("msg"));
            }
            if(entity.getCode().equals("20004") || entity.getCode().startsWith("1")){
                if(object.has("data")){
                    JSONObject data=object.getJSONObject("data");
                    for(int i=0;i<votes.size();i++){
                        if(data.has(votes.get(i).getOpid())){
                            entity.getMap().put(votes.get(i).getOpid(), data.getString(votes.get(i).getOpid()));
                        }
                    }
                    // Attaches the option ids chosen in the most recent VoteResult call, read at
                    // the moment the response is parsed.
                    entity.setOpt_IdList(hashOptIds);

                }
            }

        }catch (Exception ex){
        }
        return entity;
    }
}
