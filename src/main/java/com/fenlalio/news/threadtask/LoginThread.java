/*
 * Sends a login request and turns the server's JSON reply into a CodeMsg for the caller's
 * listener. getLogin builds the POST parameters and enqueues the request. The parameters include a
 * sign derived from the current time and the key. The success callback runs json, which caches the
 * session id and expiry. For qualifying codes json also parses the user record, stores it in
 * CacheUser and CNApplication.userModel, and starts a PostCheckShareForAudio task that reads back
 * the session id cached earlier in the same method.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;
import android.util.Log;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheClientId;
import com.fenlalio.news.localdata.CacheExpire;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.localdata.CacheUser;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.UserInfoModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.PostCheckShareForAudio;
import com.fenlalio.news.util.UtilLogger;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginThread {

    /**
     * Key placed between the two timestamp slices before MD5 hashing, so changing it changes every
     * sign this class sends.
     */
    private String key="YOUR_SIGN_KEY";
    public void getLogin(final Activity activity, final String username, final String password, String areacode, String resumeon_off, final ThreadBackListener<CodeMsg> listener) {
        // Epoch seconds as a decimal string, sent as timeStamp and also sliced for the sign, so
        // the two always match. Both slices need at least eight characters, which today's
        // ten-digit epoch seconds give.
        String timeStamp = System.currentTimeMillis() / 1000 + "";
        String firstStamp = timeStamp.substring(0, 8);
        // With timeStamp "1712345678", firstStamp is "17123456" and lastStamp is "2345678". The
        // slices overlap in the middle digits, and fingerprint is firstStamp + key + lastStamp.
        String lastStamp = timeStamp.substring(timeStamp.length() - 7, timeStamp.length());

        String fingerprint = firstStamp + key + lastStamp;

        MyOkHttp myOkHttp = new MyOkHttp();

        Map<String, String> postParams = new HashMap<>();
        postParams.put("mobile", username);
        postParams.put("password", password);
        // An identifier containing '@' is sent as type 2 and never with areacode. Any other
        // identifier gets type 3, plus areacode only when it is non-null and non-empty.
        if (username.contains("@")) {
            postParams.put("type", "2");
        } else {
            postParams.put("type", "3");
            if (areacode != null && areacode.length() > 0) {
                postParams.put("areacode", areacode);
            }
        }

        postParams.put("from", CNApplication.devicetype);
        postParams.put("deviceid", CacheClientId.getData(activity));
        postParams.put("hardwareDeviceId", Common.getUUID(activity));
        postParams.put("timeStamp", timeStamp);
        postParams.put("sign", MD5.md5(fingerprint));

        postParams.put("resumeon_off", resumeon_off);
        // Added last, so any key also returned by putDefaultParams replaces the value set above.
        postParams.putAll(HttpCommon.putDefaultParams(activity));

        myOkHttp.post()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.login_url())
                .params(postParams)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // json returns null when the reply is not valid JSON or a required user
                        // field is missing, and the listener then receives that null. A null
                        // response or null listener means no callback at all.
                        if (response != null && listener != null) {
                            listener.success(json(response, activity));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A failure with a null error message is neither logged nor reported, so
                        // the listener gets no call.
                        if (error_msg != null && listener != null) {
                            UtilLogger.e("LoginThread:" + statusCode + "__" + error_msg);
                            listener.failure(statusCode, error_msg);
                        }
                    }
                });
    }

    /**
     * Fills a CodeMsg from the reply and, as side effects, writes the session id, the expiry and
     * possibly the user record to local caches and global state. Returns null on any
     * JSONException.
     */
    private CodeMsg json(String result, Activity activity) {
        CodeMsg codeMsg = new CodeMsg();
        try {
            JSONObject object = new JSONObject(result);

            if (object.has("code")) {
                codeMsg.setCode(object.getString("code"));
            }
            if (object.has("msg")) {
                codeMsg.setMsg(object.getString("msg"));
            }

            // Cached only when non-empty, so an empty sessionID leaves the previously cached id in
            // place while codeMsg still carries the empty value.
            if (object.has("sessionID")) {
                codeMsg.setSession_id(object.getString("sessionID"));
                if (codeMsg.getSession_id() != null && codeMsg.getSession_id().length() > 0) {
                    CacheSessionId.saveData(activity, codeMsg.getSession_id());
                }
            }

            // Expiry is stored as the raw string from the reply, without parsing.
            if (object.has("expire")) {
                CacheExpire.saveData(activity, object.getString("expire"));
            }

            // User data is parsed only for code "3003012" or any code starting with "1", e.g.
            // "1000". Other codes return just code, msg and session id.
            if (codeMsg.getCode().equals("3003012") || codeMsg.getCode().startsWith("1")) {
                UserInfoModel lm = null;
                try {
                    JSONObject listobject = object.getJSONObject("list");
                    lm = new UserInfoModel();

                    // id, nickname, mobile, career, signature and head_ico are required, because
                    // getString throws if any of them is missing. The fields guarded by has() are
                    // optional.
                    lm.setId(listobject.getString("id"));
                    lm.setNickname(listobject.getString("nickname"));
                    if (listobject.has("areacode")) {
                        lm.setAreacode(listobject.getString("areacode"));
                    }
                    lm.setMobile(listobject.getString("mobile"));
                    lm.setCareer(listobject.getString("career"));
                    lm.setSignature(listobject.getString("signature"));
                    lm.setHead_ico(listobject.getString("head_ico"));
                    if(listobject.has("flagcn")) {
                        lm.setFlagcn(listobject.getString("flagcn"));
                    }
                    if(listobject.has("guid")) {
                        lm.setGuid(listobject.getString("guid"));
                    }
                    if(listobject.has("src")){
                        lm.setSrc(listobject.getString("src"));
                    }
                    if(listobject.has("flag_audi")){
                        lm.setFlag_audi(listobject.getString("flag_audi"));
                    }

                    if (listobject.has("publishNum")) {
                        lm.setPublishNum(listobject.getString("publishNum"));
                    }

                    if (listobject.has("collectNum")) {
                        lm.setCollectNum(listobject.getString("collectNum"));
                    }
                    if (listobject.has("commentNum")) {
                        lm.setCommentNum(listobject.getString("commentNum"));
                    }

                    if (listobject.has("isAcc")) {
                        lm.setIsAcc(listobject.getString("isAcc"));
                    }

                    if (listobject.has("careerId")) {
                        lm.setCareerId(listobject.getString("careerId"));
                    }

                    if (listobject.has("isGa")) {
                        lm.setIsGa(listobject.getString("isGa"));
                    }

                    if (listobject.has("isComment")) {
                        lm.setIsComment((listobject.getString("isComment")));
                    }
                    if (listobject.has("isAuthor")) {
                        lm.setIsAuthor((listobject.getString("isAuthor")));
                    }
                    if (listobject.has("matchNum")) {
                        lm.setMatchNum((listobject.getString("matchNum")));
                    }
                    if (listobject.has("isService")) {
                        lm.setIsService((listobject.getString("isService")));
                    }
                    if (listobject.has("end_date")) {
                        lm.setEnd_date((listobject.getString("end_date")));
                    }
                    if (listobject.has("jwt")) {
                        lm.setJwt((listobject.getString("jwt")));
                    }
                    if (listobject.has("email")) {
                        lm.setEmail((listobject.getString("email")));
                    }
                    lm.setLoginType("1");
                } catch (JSONException e) {
                    // Rethrowing hands the failure to the outer catch, so json returns null, but
                    // the session id and expiry cached above stay written.
                    throw e;
                }
                // Reached only after every required field parsed, so a partly built user is never
                // persisted or published.
                CacheUser.saveData(activity, CacheUser.objtostr(lm));
                CNApplication.userModel = lm;
                Log.d("PostVerifiedLogin", CNApplication.userModel.getId());
                // The callback does nothing, so this task's result is ignored. It is given the
                // session id that may have just been cached above.
                PostCheckShareForAudio postCheckShareForAudio = new PostCheckShareForAudio(activity, new AsyncTaskBackListener<CodeMsg>() {
                    @Override
                    public void onAsyncTaskCallBack(CodeMsg obj) {
                    }
                }, CNApplication.userModel.getId(),CacheSessionId.getData(activity));
                postCheckShareForAudio.execute();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return codeMsg;
    }

}
