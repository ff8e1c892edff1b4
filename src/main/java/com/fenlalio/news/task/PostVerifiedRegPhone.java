/*
 * Posts a mobile number, area code and validation code to the phone registration endpoint as soon
 * as an instance is built, then parses the reply. The constructor assembles a parameter map signed
 * with an MD5 of a timestamp-and-key string and enqueues it through MyOkHttp. On success the raw
 * body goes through json(), which caches the session id and expiry, and for a success code builds
 * the user model, persists it, sets it as the application-wide user and starts a
 * PostCheckShareForAudio task. The resulting CodeMsg, or the failure status and message, goes to
 * the listener.
 */
package com.fenlalio.news.task;

import android.app.Activity;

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
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 描述： 验证码注册
 */
public class PostVerifiedRegPhone {


    private String areacode;
    private Activity mActivity;
    /**
     * Mixed into the string that is hashed for the sign parameter; it is never put into the map as
     * a parameter of its own.
     */
    private String key = "SIGN_KEY_PLACEHOLDER";
    private String mUid;
    private String mValidateCode;
    private String mobile;

    /**
     * Constructing the object is what sends the request; there is no separate start call, so each
     * new instance sends exactly one registration request.
     */
    public PostVerifiedRegPhone(String areacode, String mobile, String mValidateCode, String mUid, final Activity activity, final ThreadBackListener<CodeMsg> listener) {
        this.mActivity = activity;
        this.mUid = mUid;
        this.mValidateCode = mValidateCode;
        this.mobile = mobile;
        this.areacode = areacode;
        // Whole seconds since the epoch, so the string below is currently ten digits long.
        long date = System.currentTimeMillis() / 1000;

        // For a timestamp of 1234567890 the hashed input is "12345678" + key + "4567890", so the
        // two slices overlap by five digits; a string shorter than eight characters would make
        // substring throw.
        String timeStamp = String.valueOf(date);

        // sign = first 8 digits of the timestamp + key + last 7 digits
        String beforSign = timeStamp.substring(0, 8) + key +
                timeStamp.substring(timeStamp.length() - 7, timeStamp.length());

        MyOkHttp myOkHttp = new MyOkHttp();

        Map map = new HashMap();

        map.put("uid", mUid);
        map.put("from", CNApplication.devicetype);
        map.put("deviceid", CacheClientId.getData(activity));
        map.put("hardwareDeviceId", Common.getUUID(activity));
        map.put("timeStamp", timeStamp);
        map.put("areacode", areacode);
        // The sign and the timeStamp entry come from the same value, so if one changes the other
        // must be rebuilt from it.
        map.put("sign", MD5.md5(beforSign));
        map.put("resumeon_off", "1");
        map.put("validateCode", mValidateCode);
        map.put("mobile", mobile);
        // Added last, so any default parameter whose key matches one of the entries above replaces
        // that entry in the HashMap.
        map.putAll(HttpCommon.putDefaultParams(mActivity));


        // The call is enqueued asynchronously; the constructor returns before any reply, and the
        // callbacks below deliver the outcome later.
        myOkHttp.post()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.regPhone())
                .params(map)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // json() only runs when a listener is present, so with a null listener the
                        // session, expiry and user are never cached either.
                        if (response != null && listener != null) {
                            listener.success(json(response, activity));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A null error message also suppresses the callback, so in that case the
                        // listener hears nothing at all.
                        if (error_msg != null && listener != null) {
                            listener.failure(statusCode, error_msg);
                        }
                    }
                });

    }


    /**
     * Returns a CodeMsg even when parsing breaks partway; whatever fields were set before the
     * failure are kept, and caching happens as a side effect.
     */
    private CodeMsg json(String data, Activity activity) {
        CodeMsg codeMsg = new CodeMsg();

        try {
            JSONObject object = new JSONObject(data);


            if (object.has("code"))
                codeMsg.setCode(object.getString("code"));

            if (object.has("msg"))
                codeMsg.setMsg(object.getString("msg"));

            if (object.has("sessionID")) {
                codeMsg.setSession_id(object.getString("sessionID"));

                // An empty session id is not written, so a previously cached session stays in
                // place.
                if (codeMsg.getSession_id() != null
                        && codeMsg.getSession_id().length() > 0) {
                    CacheSessionId.saveData(activity,
                            codeMsg.getSession_id());
                }
            }

            // Expiry is cached only when the key is present and its text is neither empty nor the
            // literal "null".
            if (object.has("expire")&&!object.getString("expire").equals("")&&!object.getString("expire").equals("null")) {
                CacheExpire.saveData(activity,
                        object.getString("expire"));
            }

            // Any code beginning with "1", such as "1" or "10000", counts as success and triggers
            // the user handling below.
            if (codeMsg.getCode().startsWith("1")) {

                UserInfoModel usm = null;

                // If "list" is absent or not an object, getJSONObject throws before the model is
                // created, usm stays null and no user is saved.
                try {
                    JSONObject objectU = object.getJSONObject("list");
                    usm = new UserInfoModel();
                    if (objectU.has("id"))
                        usm.setId(objectU.getString("id"));
                    if (objectU.has("nickname"))
                        usm.setNickname(objectU.getString("nickname"));
                    if (objectU.has("areacode"))
                        usm.setAreacode(objectU.getString("areacode"));
                    if (objectU.has("mobile"))
                        usm.setMobile(objectU.getString("mobile"));
                    if (objectU.has("career"))
                        usm.setCareer(objectU.getString("career"));
                    if (objectU.has("signature"))
                        usm.setSignature(objectU.getString("signature"));
                    if (objectU.has("head_ico"))
                        usm.setHead_ico(objectU.getString("head_ico"));
                    if (objectU.has("flagcn"))
                        usm.setFlagcn(objectU.getString("flagcn"));
                    if (objectU.has("guid"))
                        usm.setGuid(objectU.getString("guid"));
                    if (objectU.has("src"))
                        usm.setSrc(objectU.getString("src"));

                    if (objectU.has("flag_audi"))
                        usm.setFlag_audi(objectU.getString("flag_audi"));
                    if (objectU.has("publishNum"))
                        usm.setPublishNum(objectU.getString("publishNum"));
                    if (objectU.has("collectNum"))
                        usm.setCollectNum(objectU.getString("collectNum"));
                    if (objectU.has("commentNum"))
                        usm.setCommentNum(objectU.getString("commentNum"));
                    if (objectU.has("isAcc"))
                        usm.setIsAcc(objectU.getString("isAcc"));

                    if (objectU.has("careerId"))
                        usm.setCareerId(objectU.getString("careerId"));
                    if (objectU.has("isGa"))
                        usm.setIsGa(objectU.getString("isGa"));
                    if (objectU.has("isComment"))
                        usm.setIsComment(objectU.getString("isComment"));
                    if (objectU.has("isAuthor"))
                        usm.setIsAuthor(objectU.getString("isAuthor"));
                    if (objectU.has("matchNum"))
                        usm.setMatchNum(objectU.getString("matchNum"));
                    if (objectU.has("isService"))
                        usm.setIsService(objectU.getString("isService"));
                    if (objectU.has("end_date"))
                        usm.setEnd_date(objectU.getString("end_date"));
                    if (objectU.has("jwt"))
                        usm.setJwt(objectU.getString("jwt"));
                    if (objectU.has("email"))
                        usm.setEmail(objectU.getString("email"));
                } catch (JSONException e) {
                }

                if (usm == null)
                    return codeMsg;

                // Login type "2" is set before serializing so the cached copy carries it too.
                usm.setLoginType("2");
                CacheUser.saveData(activity,
                        CacheUser.objtostr(usm));
                // Must be set before the call below, which reads the user id from this static
                // field.
                CNApplication.userModel = usm;
                // Uses the session id just cached above, or the older cached one if this reply had
                // none; the result of this task is ignored by the empty callback.
                new PostCheckShareForAudio(activity, new AsyncTaskBackListener<CodeMsg>() {
                    @Override
                    public void onAsyncTaskCallBack(CodeMsg model) {

                    }
                }, CNApplication.userModel.getId(), CacheSessionId.getData(activity))
                        .execute();
            }

        } catch (JSONException e) {

            // Malformed JSON is only logged; the method still returns the partly filled CodeMsg
            // rather than null.
            e.printStackTrace();
        }
        return codeMsg;
    }

}
