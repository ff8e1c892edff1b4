/*
 * Fetches the translation of one flash news item by id and parses it into a FlashTranslationModel.
 * The constructor merges the id with HttpCommon's default parameters and enqueues an asynchronous
 * GET. The response handler sends json()'s result for a non-null body to listener.success, and a
 * non-null error message to listener.failure. json() always fills code and msg first, and reads
 * the article fields only for code "1000000".
 */
package com.fenlalio.news.task;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.model.FlashTranslationModel;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

// 获取快讯翻译
public class GetNewFlashTranslationTask {
    public GetNewFlashTranslationTask(Activity activity, String id, final ThreadBackListener<FlashTranslationModel> listener) {
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> defaultParams = HttpCommon.putDefaultParams(activity);
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        // putAll runs after the id is set, so a default entry keyed "id" would replace the
        // caller's id.
        params.putAll(defaultParams);
        myOkHttp.get()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.getflashTranslate_url())
                .params(params)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // Nothing is reported when either the body or the listener is null.
                        if (response != null && listener != null){
                            listener.success(json(response));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        if (error_msg != null && listener != null){
                            listener.failure(statusCode,error_msg);
                        }
                    }
                });
    }

    /**
     * Never returns null, and no exception escapes because every Exception, not just JSON errors,
     * is caught silently. The model keeps whatever was filled before a failure.
     */
    public FlashTranslationModel json(String json) {
        FlashTranslationModel model = new FlashTranslationModel();
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("code")){
                model.setCode(object.getString("code"));
            }
            if(object.has("msg")){
                model.setMsg(object.getString("msg"));
            }
            // Only the exact code "1000000" continues. A missing code, or for example "1000001",
            // returns a model holding just code and msg.
            if(!(object.has("code")&&object.getString("code").equals("1000000"))){
                return model;
            }

            if(object.has("list")){
                // Here "list" is a single object, not an array. If it is an array or any other
                // non-object, getJSONObject throws and the model keeps only code and msg.
                JSONObject objList=object.getJSONObject("list");
                if(objList.has("id")){
                    model.setId(objList.getString("id"));
                }
                if(objList.has("title")){
                    model.setTitle(objList.getString("title"));
                }
                if(objList.has("title_cn")){
                    model.setTitle_cn(objList.getString("title_cn"));
                }
                if(objList.has("description")){
                    model.setDescription(objList.getString("description"));
                }
                if(objList.has("description_cn")){
                    model.setDescription_cn(objList.getString("description_cn"));
                }
                if(objList.has("type")){
                    model.setType(objList.getString("type"));
                }
                if(objList.has("send_time")){
                    model.setSend_time(objList.getString("send_time"));
                }
                if(objList.has("author")){
                    model.setAuthor(objList.getString("author"));
                }
                if(objList.has("origin")){
                    model.setOrigin(objList.getString("origin"));
                }
                if(objList.has("url")){
                    model.setUrl(objList.getString("url"));
                }
                if(objList.has("hash")){
                    model.setHash(objList.getString("hash"));
                }
                if(objList.has("thumb")){
                    model.setThumb(objList.getString("thumb"));
                }
                if(objList.has("share_url")){
                    model.setShare_url(objList.getString("share_url"));
                }
                if(objList.has("url_md5")){
                    model.setUrl_md5(objList.getString("url_md5"));
                }
                if(objList.has("is_video")){
                    model.setIs_video(objList.getString("is_video"));
                }
                if(objList.has("is_atlas")){
                    model.setIs_atlas(objList.getString("is_atlas"));
                }
                if(objList.has("is_h5")){
                    model.setIs_h5(objList.getString("is_h5"));
                }
                // Each element of "content" adds one ContentBean carrying its source and
                // translation text, kept in array order.
                if (objList.has("content")){
                    JSONArray jsonArray=objList.getJSONArray("content");
                    for (int i=0;i<jsonArray.length();i++){
                        // A non-object element throws and stops parsing at that point. Earlier
                        // entries stay, while later entries and all images are lost.
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        FlashTranslationModel.ContentBean contentModel=new FlashTranslationModel.ContentBean();
                        if(jsonObject.has("source")){
                            contentModel.setSource(jsonObject.getString("source"));
                        }
                        if(jsonObject.has("translation")){
                            contentModel.setTranslation(jsonObject.getString("translation"));
                        }
                        model.getContent().add(contentModel);
                    }
                }
                // images is parsed after content, so a failure inside content leaves the image
                // list empty.
                if(objList.has("images")){
                    JSONArray jsonArray=objList.getJSONArray("images");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        FlashTranslationModel.ImagesBean imagesModel=new FlashTranslationModel.ImagesBean();
                        if(jsonObject.has("id"))
                            imagesModel.setId(jsonObject.getString("id"));
                        if(jsonObject.has("url"))
                            imagesModel.setUrl(jsonObject.getString("url"));
                        if(jsonObject.has("title"))
                            imagesModel.setTitle(jsonObject.getString("title"));
                        // width and height are stored as strings, with no numeric conversion here.
                        if(jsonObject.has("width"))
                            imagesModel.setWidth(jsonObject.getString("width"));
                        if(jsonObject.has("height"))
                            imagesModel.setHeight(jsonObject.getString("height"));
                        if(jsonObject.has("old_url"))
                            imagesModel.setOld_url(jsonObject.getString("old_url"));
                        model.getImages().add(imagesModel);
                    }
                }
            }
        } catch (Exception e) {

        }
        return model;
    }
}
