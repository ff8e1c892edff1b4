/*
 * Requests a user's card records and parses the reply into one ModelCardRecord. The record holds
 * the worker's details, a list of earlier days' start and end times, and today's entries with
 * device names. The constructor passes the userid and sid through CommonTask.getPostToken, logs
 * the userid and enqueues a GET; its success handler passes the body through json to the listener.
 * The response code is stored but not checked, so deciding whether the call succeeded is left to
 * the listener.
 */
package com.fenlalio.news.task;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.model.ModelCardRecord;
import com.fenlalio.news.model.UserInfoModel;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.UtilLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCardRecordTask {
    /**
     * With a null listener the request still goes out, but both outcomes are dropped.
     */
    public GetCardRecordTask(final Activity activity, String userid, String sid, final ThreadBackListener<ModelCardRecord> listener) {
        MyOkHttp okHttp = new MyOkHttp();
        Map map = new HashMap();
        map.put("userid", userid);
        map.put("sid", sid);
        Map<String, String> paramsmap = CommonTask.getPostToken(map, activity);
        UtilLogger.e("GetCardRecordTask==========>" + userid);
        okHttp.get().headers(HttpCommon.getHeaders()).url(HttpUrl.getCardRecord_url()).params(paramsmap).tag(this).enqueue(new RawResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (error_msg != null && listener != null) {
                    listener.failure(statusCode, error_msg);
                }
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                if (response != null && listener != null) {
                    // json never returns null, so the listener always receives a model, possibly
                    // with only some fields set.
                    listener.success(GetCardRecordTask.this.json(response));
                }
            }
        });
    }

    /**
     * Fills the model step by step. A JSONException stops parsing, but the model is still returned
     * with whatever was set before it; for example, code and worker survive when "list" is not an
     * object.
     */
    private ModelCardRecord json(String jsonData) {
        ModelCardRecord model = new ModelCardRecord();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.has("code")) {
                model.setCode(jsonObject.getString("code"));
            }
            if (jsonObject.has("worker")) {
                // Re-parsing the text from getString accepts "worker" either as a nested object or
                // as a string holding JSON. Its userid maps to the id and its name to the
                // username.
                JSONObject work = new JSONObject(jsonObject.getString("worker"));
                UserInfoModel userModel = new UserInfoModel();
                if (work.has("mobile")) {
                    userModel.setMobile(work.getString("mobile"));
                }
                if (work.has("userid")) {
                    userModel.setId(work.getString("userid"));
                }
                if (work.has("name")) {
                    userModel.setUsername(work.getString("name"));
                }
                model.setUserModel(userModel);
            }
            if (jsonObject.has("list")) {
                JSONObject recordjobj = jsonObject.getJSONObject("list");
                // "five" is the string "false" when there are no records
                if (recordjobj.has("five") && !"false".equals(recordjobj.getString("five"))) {
                    // Each entry must be an object, and each yields one Five with optional day,
                    // stime and etime strings, kept in server order.
                    JSONArray fiveArray = recordjobj.getJSONArray("five");
                    List<ModelCardRecord.Five> fiveList = new ArrayList<>();
                    for (int i = 0; i < fiveArray.length(); i++) {
                        ModelCardRecord.Five five = new ModelCardRecord.Five();
                        JSONObject dayjobj = fiveArray.getJSONObject(i);
                        if (dayjobj.has("day")) {
                            five.setDay(dayjobj.getString("day"));
                        }
                        if (dayjobj.has("stime")) {
                            five.setStime(dayjobj.getString("stime"));
                        }
                        if (dayjobj.has("etime")) {
                            five.setEtime(dayjobj.getString("etime"));
                        }
                        fiveList.add(five);
                    }
                    model.setFiveList(fiveList);
                }
                if (recordjobj.has("today")) {
                    // "today" gets no "false" check, so a non-array value throws. The today list
                    // is then left unset while the earlier fields stay.
                    JSONArray todayArray = recordjobj.getJSONArray("today");
                    List<ModelCardRecord.Today> todayList = new ArrayList<>();
                    for (int i = 0; i < todayArray.length(); i++) {
                        ModelCardRecord.Today today = new ModelCardRecord.Today();
                        JSONObject todayjobj = todayArray.getJSONObject(i);
                        if (todayjobj.has("time")) {
                            today.setTime(todayjobj.getString("time"));
                        }
                        if (todayjobj.has("device_name")) {
                            today.setDevice_name(todayjobj.getString("device_name"));
                        }
                        todayList.add(today);
                    }
                    model.setTodayList(todayList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }
}
