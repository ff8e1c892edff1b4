/*
 * Posts a signed vote for an option and parses the reply into a ModelVoteResult. The caller's
 * option list travels from VoteResult into json. json uses each option's id as a key into the
 * reply's data object, so only options the caller passed in can appear in the result map.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.ModelVoteMsgOptions;
import com.fenlalio.news.model.ModelVoteResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONObject;

public class VoteResultTask {
    public void VoteResult(final Activity activity, String vote_id, String opt, String device,
                           final List<ModelVoteMsgOptions> options,
                           final ThreadBackListener<ModelVoteResult> listener) {
        String timeStamp = System.currentTimeMillis() / 1000 + "";
        String firstStamp = timeStamp.substring(0, 8);
        String lastStamp = timeStamp.substring(timeStamp.length() - 7, timeStamp.length());

        String fingerprint = firstStamp + "YOUR_SIGN_KEY" + lastStamp;

        MyOkHttp myOkHttp = new MyOkHttp();

        Map<String, String> params1 = new HashMap<>();
        params1.put("voteId", vote_id);
        params1.put("optId", opt);
        params1.put("device", device);
        params1.put("timeStamp", timeStamp);
        params1.put("sign", MD5.md5(fingerprint));
        // Read from CacheSessionId at call time, alongside the same timestamp-slice sign used by
        // the other request classes.
        params1.put("sessionID", CacheSessionId.getData(activity));

        myOkHttp.post()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.voteResult_url())
                .params(params1)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        if (response != null && listener != null) {
                            // options is read only when the reply arrives, not when the request is
                            // sent. json never returns null.
                            listener.success(json(response, activity, options));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        if (error_msg != null && listener != null) {
                            listener.failure(statusCode, error_msg);
                        }
                    }
                });
    }


    /**
     * Fills code and msg, then copies the data value of each option whose id appears in data. For
     * example, options with ids "7" and "8" and data {"7":"12"} give a map holding only "7" ->
     * "12".
     */
    public ModelVoteResult json(String result, Activity activity, List<ModelVoteMsgOptions> options) {
        ModelVoteResult modelVote = new ModelVoteResult();
        try {
            JSONObject object = new JSONObject(result);
            if (object.has("code")) {
                modelVote.setCode(object.getString("code"));
            }
            if (object.has("msg")) {
                modelVote.setMsg(object.getString("msg"));
            }
            if (object.has("data")) {
                JSONObject dataObj = object.getJSONObject("data");
                // Keys in data that match no option are ignored, and options absent from data get
                // no entry.
                for (int i = 0; i < options.size(); i++) {
                    if (dataObj.has(options.get(i).getOpid())) {
                        modelVote.getMap().put(options.get(i).getOpid(), dataObj.getString(options.get(i).getOpid()));
                    }
                }
            }

        } catch (Exception e) {
        }
        // Every exception is swallowed, including one from a null options list, so the result may
        // be partly filled but is never null.
        return modelVote;
    }
}
