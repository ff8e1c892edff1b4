/*
 * Uploads listening durations cached in CacheAudioDuration. doInBackground builds a JSON array
 * from the cache, signs it with UtilWarnSign, and posts it. It then parses the reply, and clears
 * the cache when the reply code starts with "1". onPostExecute hands the parsed CodeMsg, or null,
 * to the listener.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CacheABToken;
import com.fenlalio.news.localdata.CacheAudioDuration;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.util.UtilWarnSign;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 听读记录提交数据
 */
public class AudioDataTask extends AsyncTask<String, String, CodeMsg>{
    private Activity activity;
    private AsyncTaskBackListener<CodeMsg> listener;
    private String hardwareDeviceId;
    public AudioDataTask(Activity activity,AsyncTaskBackListener<CodeMsg> listener,String hardwareDeviceId){
        this.activity = activity;
        this.listener = listener;
        this.hardwareDeviceId = hardwareDeviceId;
    }
    @Override
    protected CodeMsg doInBackground(String... args) {
        // Null when the cache is empty. An array whose entries were all skipped is not null, so
        // "[]" is still posted.
        JSONArray jsonArray = getJSonArray();
        if(jsonArray == null || jsonArray.equals("")){
            return null;
        }
        List<NameValuePair> signParams = new ArrayList<NameValuePair>();
        // Seconds since the epoch as a decimal string. It is sent both as a signed field and as a
        // plain field, so the two always match.
        String time = System.currentTimeMillis() / 1000 + "";
        String stamp = time.substring(0, 8);
        String modify = time.substring(time.length() - 7, time.length());
        String abToken = CacheABToken.getData(activity);
        // 参与签名的参数
        signParams.add(new BasicNameValuePair("timeStamp", time));
        // Only timeStamp and data take part in the signature. cSign itself is added to the
        // submitted list afterwards.
        signParams.add(new BasicNameValuePair("data", jsonArray.toString()));
        // 实际提交的参数
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("data", jsonArray.toString()));
        params.add(new BasicNameValuePair("cSign", UtilWarnSign.getSign(signParams)));
        params.add(new BasicNameValuePair("timeStamp", time));
        HttpTool tool = new HttpTool(activity);
        try {
            String urls = HttpUrl.useraudioplayStatistic_url();
            String result = tool.httpPost(urls, params);
            // A null body and any exception from the post or the parse both end as a null result.
            if(result == null){
                return null;
            }
            return json(result);
        }catch (Exception e){
            return null;
        }
    }

    @Override
    protected void onPostExecute(CodeMsg codeMsg) {
        if(listener != null){
            listener.onAsyncTaskCallBack(codeMsg);
        }
    }
    /**
     * getString throws when code or msg is missing, and the method then returns null rather than a
     * partial CodeMsg.
     */
    private CodeMsg json(String response) {
        CodeMsg codeMsg = new CodeMsg();
        try {
            codeMsg.setCode(new JSONObject(response).getString("code"));
            codeMsg.setMsg(new JSONObject(response).getString("msg"));
            // Clearing the cache only after a reply code starting with "1" keeps the durations for
            // the next upload when the server rejects them.
            if(codeMsg.getCode().startsWith("1")){
                CacheAudioDuration.clear(activity);
            }
            return codeMsg;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Entries with a null or empty curtime are skipped. Every other entry is tagged with the same
     * uid and hardwareDeviceId.
     */
    public JSONArray getJSonArray(){
        List<NewModel> datas = CacheAudioDuration.getList(activity);
        if(datas != null && datas.size()>0){
            JSONArray jsonArray = new JSONArray();
            for (int i = 0;i<datas.size();i++){
                if(datas.get(i).getCurtime() == null || datas.get(i).getCurtime().equals("")){
                    continue;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("uid",getUserId());
                    jsonObject.put("hardwareDeviceId",hardwareDeviceId);
                    jsonObject.put("playDuration",getCurtime(datas.get(i).getCurtime()));
                    jsonObject.put("audioId",datas.get(i).getAudioId());
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return jsonArray;
        }
        return null;
    }
    /** 获取用户ID */
    public static int getUserId() {
        // Returns 0 when no user is logged in. Otherwise the id string is parsed with
        // Integer.parseInt, which throws if the id is not numeric.
        return CNApplication.userModel != null ? Integer.parseInt(CNApplication.userModel.getId()) : 0;
    }
    /** 获取时长 */
    public int getCurtime(String str_time) {
        // Milliseconds to whole seconds, truncated: "90500" gives 90.
        int int_time = Integer.parseInt(str_time);
        return int_time/1000;
    }
}
