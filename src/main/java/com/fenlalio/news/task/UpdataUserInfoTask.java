/*
 * Sends a profile edit (nickname, career, signature and an optional image file) as a multipart
 * upload and reports the result through a Handler. The request is signed with an MD5 over a source
 * built from the current seconds timestamp and a constant. The request is built and enqueued
 * inside the constructor, so creating the object starts the call. On success, json turns the body
 * into a CodeMsg; for a code starting with "1" it also rebuilds the user model from "list", writes
 * it to the user cache and replaces the application-wide userModel. On a transport failure the
 * Handler gets a fixed failure code instead.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheUser;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.UserInfoModel;
import com.fenlalio.news.util.UtilLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.StringResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人资料
 */
public class UpdataUserInfoTask {
    private Activity activity;
    /**
     * Constant placed between the two timestamp slices of the sign source; UploadPictureTask uses
     * the same literal.
     */
    private String key = "X:<E&18#=|6N\"4M/+O3*G&E;P%9*\\P#4";
    private String sessionID;

    /**
     * filepath must not be null because its length is read; an empty string sends no file part.
     * mHandler may be null, and then every result is dropped. The sessionID argument goes into the
     * request but is never stored in the field of the same name.
     */
    public UpdataUserInfoTask(Activity activity, String uid, String nickname, String career, String signature, String filepath, String sessionID, final Handler mHandler) {
        /**
         * 时间戳
         */
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        /**
         * 生成sign
         */
        String source = timeStamp.substring(0, 8) + key + timeStamp.substring(timeStamp.length() - 7, timeStamp.length());

        // A null career is sent as an empty string.
        if (career == null) {
            career = "";
        }
        this.activity = activity;
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        params.put("id", uid);
        params.put("nickname", nickname);
        params.put("career", career);
        params.put("signature", signature);
        params.put("sessionID", sessionID);
        params.put("timeStamp", timeStamp);
        // The sign source is the first 8 and last 7 characters of the seconds timestamp around the
        // key. For "1700000123" that is "17000001" + key + "0000123"; the two slices overlap
        // because the timestamp has 10 digits. The raw timestamp is sent alongside so the receiver
        // can rebuild the same source.
        params.put("sign", MD5.md5(source));
        params.put("devicetype","android");
        params.put("appversion", Common.getVersion(activity));

        Map<String, File> fileMap = new HashMap<>();
        // Only one file part, named "filename", is ever attached here.
        if (filepath.length() > 0) {
            File file = new File(filepath);
            fileMap.put("filename", file);
        }

        myOkHttp.upload()
                .url(HttpUrl.updateUserInfo_url())
                .headers(HttpCommon.getHeaders())
                .params(params)
                .files(fileMap)
                .tag(this)
                .enqueue(new StringResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        UtilLogger.e("UploadPictureTask:" + statusCode + "__" + error_msg);
                        Message msg = new Message();
                        CodeMsg codeMsg = new CodeMsg();
                        // This code does not start with "1", so it falls on the same side as the
                        // non-success codes that json returns early.
                        codeMsg.setCode("3000000");
                        codeMsg.setMsg("修改失败");
                        msg.obj = codeMsg;
                        if (mHandler != null) {
                            mHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // A null body posts nothing at all. A body json cannot use still posts a
                        // message, with a null obj.
                        if (response != null) {
                            CodeMsg msgObj = json(response);
                            if (mHandler != null) {
                                Message msg = new Message();
                                msg.obj = msgObj;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                });
    }

    /**
     * Returns null when the body is not JSON or has no "code". Returns code and msg alone when the
     * code does not start with "1". Otherwise it also caches the user model from "list" before
     * returning.
     */
    private CodeMsg json(String content) {
        CodeMsg msg = new CodeMsg();
        try {
            JSONObject obj = new JSONObject(content);
            if (obj.has("code")) {
                msg.setCode(obj.getString("code"));
            } else {
                return null;
            }
            if (obj.has("msg")) {
                msg.setMsg(obj.getString("msg"));
            }
            // For example, "10000" goes on to read "list", while "3000000" returns here with the
            // user cache untouched.
            if (msg.getCode().startsWith("1") == false) {
                return msg;
            }
            UserInfoModel info = null;
            // A missing "list" leaves info null, and then nothing is cached or published; a failure
            // while reading fields keeps those read so far.
            try {
                JSONObject obj2 = obj.getJSONObject("list");
                info = new UserInfoModel();
                if (obj2.has("id")) {
                    info.setId(obj2.getString("id"));
                }
                if (obj2.has("nickname")) {
                    info.setNickname(obj2.getString("nickname"));
                }
                if (obj2.has("areacode")) {
                    info.setAreacode(obj2.getString("areacode"));
                }
                if (obj2.has("mobile")) {
                    info.setMobile(obj2.getString("mobile"));
                }
                if (obj2.has("career")) {
                    info.setCareer(obj2.getString("career"));
                }
                if (obj2.has("signature")) {
                    info.setSignature(obj2.getString("signature"));
                }
                if (obj2.has("head_ico")) {
                    info.setHead_ico(obj2.getString("head_ico"));
                }
                if (obj2.has("flagcn")) {
                    info.setFlagcn(obj2.getString("flagcn"));
                }
                if (obj2.has("src")) {
                    info.setSrc(obj2.getString("src"));
                }
                if (obj2.has("flag_audi")) {
                    info.setFlag_audi(obj2.getString("flag_audi"));
                }
                if (obj2.has("publishNum")) {
                    info.setPublishNum(obj2.getString("publishNum"));
                }
                if (obj2.has("collectNum")) {
                    info.setCollectNum(obj2.getString("collectNum"));
                }
                if (obj2.has("commentNum")) {
                    info.setCommentNum(obj2.getString("commentNum"));
                }
                if (obj2.has("isAcc")) {
                    info.setIsAcc(obj2.getString("isAcc"));
                }
                if (obj2.has("careerId")) {
                    info.setCareerId(obj2.getString("careerId"));
                }
                if (obj2.has("isGa")) {
                    info.setIsGa(obj2.getString("isGa"));
                }

                if (obj2.has("jwt")) {
                    info.setJwt(obj2.getString("jwt"));
                }
                if (obj2.has("email")) {
                    info.setEmail(obj2.getString("email"));
                }
            } catch (JSONException e) {
            }

            // Both steps run in the response callback before the Handler message is sent, so the
            // receiver already sees the new cached and global model.
            if (info != null) {
                CacheUser.saveData(activity, CacheUser.objtostr(info));
                CNApplication.userModel = info;
            }
            return msg;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
