/*
 * Registers an account by posting mobile, password, verification code, an optional area code and
 * two device identifiers, after passing them through CommonTask.getPostToken. The result goes to a
 * ThreadBackListener. The method named UserRegisterTask is an ordinary void method, not a
 * constructor, so callers create the object and then call it. json caches any session id and
 * expiry. When the code starts with "1" or equals "3003012", it also builds the user model from
 * "list", caches it and sets it globally, then starts PostCheckShareForAudio for that user.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.util.Log;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheClientId;
import com.fenlalio.news.localdata.CacheExpire;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.localdata.CacheUser;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.UserInfoModel;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterTask {
    public void UserRegisterTask(final Activity activity, String password, String mobile, String yzm, String areaCode, final ThreadBackListener<CodeMsg> listener) {

        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        params.put("password", password);
        params.put("mobile", mobile);
        params.put("validateCode", yzm);
        // The area code is sent only when it is non-empty; otherwise the key is left out of the
        // request.
        if (areaCode!=null && areaCode.length()>0){
            params.put("areacode", areaCode);
        }
        params.put("from", "1");
        /**
         * 获取设备信息
         */
        params.put("deviceid", CacheClientId.getData(activity));
        params.put("hardwareDeviceId", Common.getUUID(activity));
        Map<String, String> tokenParams = CommonTask.getPostToken(params,activity);
        myOkHttp.post()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.userRegist_url())
                .params(tokenParams)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        if (response != null) {
                            if (listener != null) {
                                // json can return null for an unparsable body, and the listener
                                // then receives null through success.
                                listener.success(json(response, activity));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // When error_msg is null, the listener gets neither callback.
                        if (error_msg != null) {
                            if (listener != null) {
                                listener.failure(statusCode, error_msg);
                            }
                        }
                    }
                });
    }

    private CodeMsg json(String content, Activity activity) {
        CodeMsg msg = new CodeMsg();
        try {
            JSONObject obj = new JSONObject(content);
            if (obj.has("code")) {
                msg.setCode(obj.getString("code"));
            }
            if (obj.has("msg")) {
                msg.setMsg(obj.getString("msg"));
            }
            if (obj.has("sessionID")) {
                msg.setSession_id(obj.getString("sessionID"));
                // An empty sessionID is not written, so the previously cached session id stays in
                // use.
                if (msg.getSession_id() != null && msg.getSession_id().length() > 0) {
                    CacheSessionId.saveData(activity, msg.getSession_id());
                }
            }
            if (obj.has("expire")) {
                CacheExpire.saveData(activity, obj.getString("expire"));
            }
            if (msg.getCode().equals("3003012") || msg.getCode().startsWith("1")) {
                UserInfoModel info = null;
                // id, nickname, mobile, career, signature and head_ico are read without has
                // checks. If one is missing, the exception stops reading there, but info is
                // already set. For example, a missing "career" still caches a model holding id,
                // nickname, areacode and mobile.
                try {
                    JSONObject obj2 = obj.getJSONObject("list");
                    info = new UserInfoModel();
                    info.setId(obj2.getString("id"));
                    info.setNickname(obj2.getString("nickname"));
                    if (obj2.has("areacode"))
                        info.setAreacode(obj2.getString("areacode"));
                    info.setMobile(obj2.getString("mobile"));
                    info.setCareer(obj2.getString("career"));
                    info.setSignature(obj2.getString("signature"));
                    info.setHead_ico(obj2.getString("head_ico"));
                    if (obj2.has("flagcn"))
                        info.setFlagcn(obj2.getString("flagcn"));
                    if (obj2.has("guid"))
                        info.setGuid(obj2.getString("guid"));
                    if (obj2.has("src"))
                        info.setSrc(obj2.getString("src"));
                    if (obj2.has("flag_audi"))
                        info.setFlag_audi(obj2.getString("flag_audi"));
                    if (obj2.has("publishNum"))
                        info.setPublishNum(obj2.getString("publishNum"));
                    if (obj2.has("collectNum"))
                        info.setCollectNum(obj2.getString("collectNum"));
                    if (obj2.has("commentNum"))
                        info.setCommentNum(obj2.getString("commentNum"));
                    if (obj2.has("isAcc"))
                        info.setIsAcc(obj2.getString("isAcc"));
                    if (obj2.has("careerId"))
                        info.setCareerId(obj2.getString("careerId"));
                    if (obj2.has("isGa"))
                        info.setIsGa(obj2.getString("isGa"));
                    if (obj2.has("isComment"))
                        info.setIsComment(obj2.getString("isComment"));
                    if (obj2.has("isAuthor"))
                        info.setIsAuthor(obj2.getString("isAuthor"));
                    if (obj2.has("matchNum"))
                        info.setMatchNum(obj2.getString("matchNum"));
                    if (obj2.has("isService"))
                        info.setIsService(obj2.getString("isService"));
                    if (obj2.has("end_date"))
                        info.setEnd_date(obj2.getString("end_date"));

                    if (obj2.has("jwt"))
                        info.setJwt(obj2.getString("jwt"));
                    if (obj2.has("email"))
                        info.setEmail(obj2.getString("email"));
                } catch (JSONException e) {
                }

                if (info != null) {
                CacheUser.saveData(activity, CacheUser.objtostr(info));
                CNApplication.userModel = info;
                Log.d("PostVerifiedLogin", CNApplication.userModel.getId());
                // Uses the session id just cached, or the older cached one when the response had
                // none. The callback is empty, so the task's outcome does not affect the
                // registration result.
                new PostCheckShareForAudio(activity, new AsyncTaskBackListener<CodeMsg>() {
                    @Override
                    public void onAsyncTaskCallBack(CodeMsg result) {

                    }
                }, CNApplication.userModel.getId(), CacheSessionId.getData(activity)).execute();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return msg;
    }
}
