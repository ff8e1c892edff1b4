/*
 * Fetches the history of pushes and hands the listener a list of PushDataModel, one for each entry
 * of the reply's list array. The constructor sends a GET through MyOkHttp carrying only the
 * parameters that CommonTask.getPostToken returns. A non-null body is parsed by json(), which
 * never returns null, and passed to success; a non-null error message goes to failure. A null body
 * or a null error message produces no callback.
 */
package com.fenlalio.news.task;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.model.PushDataModel;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 历史推送记录
 */
public class GetPushRecordTask {

    public GetPushRecordTask(final Activity activity, final ThreadBackListener<List<PushDataModel>> listener) {
        MyOkHttp myOkHttp = new MyOkHttp();

        Map<String, String> map = new HashMap<String, String>();
        // The map starts empty, so the query carries only what getPostToken puts into the map it
        // returns.
        map = CommonTask.getPostToken(map, activity);

        myOkHttp.get()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.getpushRecord_url())
                .params(map)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // success can receive an empty list, either because the server sent none
                        // or because the body did not parse; the list alone cannot tell these
                        // apart.
                        if (response != null && listener != null) {
                            listener.success(json(response));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // failure gets the status code and error text unchanged.
                        if (error_msg != null && listener != null) {
                            listener.failure(statusCode, error_msg);
                        }
                    }
                });
    }

    /**
     * Never returns null: a body that does not parse gives the records read so far.
     */
    private List<PushDataModel> json(String data) {
        List<PushDataModel> list = new ArrayList<PushDataModel>();
        try {
            JSONObject object = new JSONObject(data);
            // A missing list key, or a list that is not an array, throws and yields an empty list.
            JSONArray array = object.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject ob = array.getJSONObject(i);
                PushDataModel model = new PushDataModel();
                if (ob.has("pushlogid"))
                    model.setPushlogid(ob.getString("pushlogid"));
                if (ob.has("id"))
                    model.setId(ob.getString("id"));
                if (ob.has("type"))
                    model.setType(ob.getString("type"));
                if (ob.has("pub_type"))
                    model.setPub_type(ob.getString("pub_type"));
                if (ob.has("typeCode"))
                    model.setTypeCode(ob.getString("typeCode"));
                if (ob.has("title"))
                    model.setTitle(ob.getString("title"));
                if (ob.has("sendtime"))
                    model.setSendtime(ob.getString("sendtime"));
                // thumb is kept as one string here, while GetPushNewsListTask reads thumb as an
                // array of strings.
                if (ob.has("thumb"))
                    model.setThumb(ob.getString("thumb"));
                if (ob.has("sourceurl"))
                    model.setSourceurl(ob.getString("sourceurl"));
                if (ob.has("cat_id"))
                    model.setCat_id(ob.getString("cat_id"));
                if (ob.has("desc_style"))
                    model.setDesc_style(ob.getString("desc_style"));
                if (ob.has("color_value"))
                    model.setColor_value(ob.getString("color_value"));
                if (ob.has("audioId"))
                    model.setAudioId(ob.getString("audioId"));
                if (ob.has("isPay"))
                    model.setIsPay(ob.getString("isPay"));
                if (ob.has("duration"))
                    model.setDuration(ob.getString("duration"));
                if (ob.has("share_url"))
                    model.setShare_url(ob.getString("share_url"));
                if (ob.has("hasContent"))
                    model.setHasContent(ob.getString("hasContent"));
                if (ob.has("is_h5"))
                    model.setIs_h5(ob.getString("is_h5"));
                if (ob.has("is_atlas"))
                    model.setIs_atlas(ob.getString("is_atlas"));
                // Each model is added only after all its fields are read, so an entry that is not
                // an object stops the loop and keeps the earlier records.
                list.add(model);
            }
        } catch (Exception e) {
        }
        // The catch takes any Exception and prints nothing, so parse problems leave no trace in
        // the log.
        return list;
    }
}
