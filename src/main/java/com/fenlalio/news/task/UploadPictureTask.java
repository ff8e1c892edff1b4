/*
 * Uploads one or more local image files in a single multipart request and posts the parsed result
 * to a Handler. The constructor signs the request the same way as the profile update and passes
 * the parameters through CommonTask.getPostToken. It then enqueues the upload. json reads code and
 * msg and, only for code "10000", appends each string of the "data" array to the model's image
 * list.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.model.ModelUploadPicture;
import com.fenlalio.news.util.UtilLogger;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.StringResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadPictureTask {
    private Activity activity;
    private String uid = "";
    private String sign = "";
    private String timeStamp = "";
    private String sessionID = "";
    private String type = "";
    /**
     * 图片列表
     */
    private List<String> filepathList;
    private String key = "X:<E&18#=|6N\"4M/+O3*G&E;P%9*\\P#4";

    public UploadPictureTask(Activity activity, String uid, String sessionID, String type, List<String> filepathList,final Handler mHandler) {
        /**
         * 时间戳
         */
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        /**
         * 生成sign
         */
        String sign = timeStamp.substring(0, 8) + key + timeStamp.substring(timeStamp.length() - 7, timeStamp.length());
        this.activity = activity;
        this.uid = uid;
        this.timeStamp = timeStamp;
        // Same sign scheme as the profile update: 8 leading timestamp characters, the key, then 7
        // trailing characters, hashed with MD5.
        this.sign = MD5.md5(sign);
        this.sessionID = sessionID;
        this.type = type;
        this.filepathList = filepathList;

        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("timeStamp", timeStamp);
        params.put("sign", this.sign);
        params.put("sessionID", sessionID);
        params.put("type", type);

        // The map returned here, not params itself, is what gets sent.
        Map<String, String> tokenParams = CommonTask.getPostToken(params,activity);

        Map<String, File> fileMap = new HashMap<>();

        // Parts are numbered from 1: three paths become "filename1", "filename2" and "filename3".
        // An empty list sends no file, and a null list throws here before anything is enqueued.
        for (int i = 0; i < filepathList.size(); i++) {
            File file = new File(filepathList.get(i));
            fileMap.put("filename" + (i + 1), file);
        }
        myOkHttp.upload()
                .url(HttpUrl.uploadPicture_url())
                .headers(HttpCommon.getHeaders())
                .params(tokenParams)
                .files(fileMap)
                .tag(this)
                .enqueue(new StringResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        UtilLogger.e("UploadPictureTask:" + statusCode + "__" + error_msg);
                        // obj stays null, so receivers see a null result both for a transport
                        // failure and for a body json could not parse.
                        Message msg = new Message();
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(int statusCode, String response) {
                        if (response != null) {
                            ModelUploadPicture modelUploadPicture = json(response);
                            if (mHandler != null) {
                                Message msg = new Message();
                                msg.obj = modelUploadPicture;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                });
    }

    private ModelUploadPicture json(String content) {
        ModelUploadPicture modelUploadPicture = new ModelUploadPicture();
        try {
            JSONObject obj = new JSONObject(content);
            // getString throws when "code" or "msg" is absent, which makes the whole result null
            // rather than a partial model.
            modelUploadPicture.setCode(obj.getString("code"));
            modelUploadPicture.setMsg(obj.getString("msg"));
            // Only the exact code "10000" fills the image list; any other code returns just code
            // and msg.
            if (modelUploadPicture.getCode().equals("10000")) {
                JSONArray img_array = obj.getJSONArray("data");
                for (int i = 0; i < img_array.length(); i++) {
                    modelUploadPicture.getImglist().add(img_array.getString(i));
                }
            }
            return modelUploadPicture;
        } catch (JSONException e) {
            return null;
        }
    }
}
