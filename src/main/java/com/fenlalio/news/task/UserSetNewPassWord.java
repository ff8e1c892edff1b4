/*
 * Sends a password-reset request for a mobile number and turns the reply into a CodeMsg for the
 * caller. The constructor fixes the request time and its MD5 sign once. doInBackground then posts
 * them with the form fields off the UI thread, and json parses the reply. When the reply code
 * begins with "1", json also builds a UserInfoModel from the "list" object, stores it through
 * CacheUser and sets CNApplication.userModel. onPostExecute hands the result, which may be null,
 * to the listener on the UI thread.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CacheUser;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户修改密码
 */
public class UserSetNewPassWord extends AsyncTask<String, String, CodeMsg> {
    /**
     * Serves as the Context for HttpTool, the token helper and CacheUser.
     */
    private Activity activity;
    private AsyncTaskBackListener<CodeMsg> listener;
    /**
     * timeStamp and sign are fixed in the constructor, so a task executed some time after creation
     * still sends its creation time.
     */
    private String mobile, pwd, validateCode, areacode, timeStamp, sessionID,
            sign;
    /**
     * Mixed into the string hashed for sign, between two slices of timeStamp.
     */
    private String key = "YOUR_SIGN_KEY";
    private String sessionId;

    public UserSetNewPassWord(Activity activity, AsyncTaskBackListener<CodeMsg> listener,
                              String pwd, String mobile, String validateCode, String areacode, String sessionID) {
        // Whole seconds since the epoch; current values have 10 digits, and the slicing below
        // needs at least 8.
        timeStamp = String.valueOf(System.currentTimeMillis() / 1000);// 请求时间
        // Example: timeStamp "1234567890" gives "12345678" + key + "4567890"; at length 10 the two
        // slices share the middle digits "45678".
        String str = timeStamp.substring(0, 8) + key
                + timeStamp.substring(timeStamp.length() - 7, timeStamp.length());
        this.activity = activity;
        this.listener = listener;
        this.pwd = pwd;
        this.mobile = mobile;
        this.validateCode = validateCode;
        this.areacode = areacode;
        this.sessionID = sessionID;
        // sign goes out next to timeStamp, so both come from the same moment.
        sign = MD5.md5(str);
    }

    @Override
    protected CodeMsg doInBackground(String... params) {
        // The new password is sent under the name repassword; sessionID is passed through from the
        // caller.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("repassword", pwd));
        list.add(new BasicNameValuePair("mobile", mobile));
        list.add(new BasicNameValuePair("validateCode", validateCode));
        // A null or empty areacode is left out of the form rather than sent blank.
        if (areacode != null && areacode.length() > 0) {
            list.add(new BasicNameValuePair("areacode", areacode));
        }
        list.add(new BasicNameValuePair("timeStamp", timeStamp));
        list.add(new BasicNameValuePair("sign", sign));
        list.add(new BasicNameValuePair("sessionID", sessionID));
        // The list is replaced by what CommonTask.getPostToken returns, so this step must follow
        // every add for its output to cover all fields.
        list = CommonTask.getPostToken(list, activity);

        HttpTool httpTool = new HttpTool(activity);
        try {
            String json = httpTool.httpPost(HttpUrl.userRewritePWD_url(), list);
            // A null body and any exception, network or parsing, both give null, which the
            // listener must treat as failure.
            if (json == null) {
                return null;
            } else {
                return json(json);
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(CodeMsg result) {
        // Runs on the UI thread; the listener gets null for transport failures and a CodeMsg
        // otherwise.
        if (listener != null) {
            listener.onAsyncTaskCallBack(result);
        }
    }

    /**
     * Returns null only when the body is not a JSON object; a missing "code" or "msg" key leaves
     * that field unset.
     */
    private CodeMsg json(String json) {
        CodeMsg model = new CodeMsg();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            if (jsonObject.has("code")) {
                model.setCode(jsonObject.getString("code"));
            }
            if (jsonObject.has("msg")) {
                model.setMsg(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        // Any code whose first character is "1", for example "1" or "100", takes this branch and
        // loads the user data.
        if (model.getCode().startsWith("1")) {
            UserInfoModel infoModel = null;
            try {
                // id, nickname, mobile, career, signature and head_ico are read with getString, so
                // if any is absent the read throws and saving is skipped; the has-checked keys are
                // optional.
                JSONObject object = jsonObject.getJSONObject("list");
                infoModel = new UserInfoModel();
                infoModel.setId(object.getString("id"));
                infoModel.setNickname(object.getString("nickname"));
                if (object.has("areacode")) {
                    infoModel.setAreacode(object.getString("areacode"));
                }
                infoModel.setMobile(object.getString("mobile"));
                infoModel.setCareer(object.getString("career"));
                infoModel.setSignature(object.getString("signature"));
                infoModel.setHead_ico(object.getString("head_ico"));
                if (object.has("flagcn")) {
                    infoModel.setFlagcn(object.getString("flagcn"));
                }
                if (object.has("src")) {
                    infoModel.setSrc(object.getString("src"));
                }
                if (object.has("flag_audi")) {
                    infoModel.setFlag_audi(object.getString("flag_audi"));
                }
                if (object.has("publishNum")) {
                    infoModel.setPublishNum(object.getString("publishNum"));
                }
                if (object.has("collectNum")) {
                    infoModel.setCollectNum(object.getString("collectNum"));
                }
                if (object.has("commentNum")) {
                    infoModel.setCommentNum(object.getString("commentNum"));
                }
                if (object.has("isAcc")) {
                    infoModel.setIsAcc(object.getString("isAcc"));
                }
                if (object.has("careerId")) {
                    infoModel.setCareerId(object.getString("careerId"));
                }
                if (object.has("isGa")) {
                    infoModel.setIsGa(object.getString("isGa"));
                }
                if (object.has("jwt")) {
                    infoModel.setJwt(object.getString("jwt"));
                }
                if (object.has("email")) {
                    infoModel.setEmail(object.getString("email"));
                }
                // Reached only after every field has been read, so a half-built user is never
                // cached or set; it runs on the background thread.
                CacheUser.saveData(activity, CacheUser.objtostr(infoModel));
                CNApplication.userModel = infoModel;
            } catch (JSONException e) {
                // 解析失败时不保存用户数据
                e.printStackTrace();
            }
        }
        // The CodeMsg is returned even when reading the user data failed, so the caller still sees
        // the server code.
        return model;
    }
}
