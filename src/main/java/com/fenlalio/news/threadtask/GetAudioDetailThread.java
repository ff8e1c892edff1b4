/*
 * Loads detail records for one audio item on a new background thread and delivers them through an
 * Android Handler. GetAudioDetail builds a GET URL with the id, and CommonTask appends the sign
 * and session fields. HttpTool fetches it, and json parses the reply into NewModel objects. The
 * list is posted as the obj of a Message. The Handler gets null when the fetch throws or returns
 * null, and otherwise a list, which may be empty.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.ModelNewDetailImage;
import com.fenlalio.news.model.NewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAudioDetailThread {

    public void GetAudioDetail(final Activity activity, final Handler handler, final String audioid) {
        // Network work runs off the caller's thread; the handler delivers the result on its own
        // looper.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                List<NewModel> lstContent = null;
                HttpTool httpTool = new HttpTool(activity);
                // Because this ends with "&", getGetToken adds no second separator: "url?id=5&" is
                // followed directly by the token pairs.
                String url = HttpUrl.getAudioDetail_url() + "?";
                url += "id=" + audioid + "&";
                String token_url = CommonTask.getGetToken(url, activity);
                try {

                    String resultext = httpTool.httpget(token_url);
                    if (resultext != null) {
                        lstContent = json(resultext, audioid);
                    }
                } catch (Exception e) {
                }
                // Sent on every path, so the handler always gets a message.
                Message msg = new Message();
                msg.obj = lstContent;
                handler.sendMessage(msg);
            }
        });
        thread.start();
    }


    /**
     * Each element of "list" becomes one NewModel. Each field is copied as a string only when its
     * key is present, so absent keys keep the model's defaults. A missing "list" returns an empty
     * list.
     */
    public List<NewModel> json(String str, String audioid) {
        List<NewModel> lstContent = new ArrayList<NewModel>();
        try {
            JSONObject jsonObject = new JSONObject(str);
            JSONArray jsonlist = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonlist.length(); i++) {
                // Only JSONException is caught below, so a non-object element throws a
                // ClassCastException out of this method.
                JSONObject jsonNewsdetail = (JSONObject) jsonlist.opt(i);
                NewModel model = new NewModel();
                if (jsonNewsdetail.has("id")) {
                    model.setId(jsonNewsdetail.getString("id"));
                }
                if (jsonNewsdetail.has("uid")) {
                    // The "uid" value is stored through setOid.
                    model.setOid(jsonNewsdetail.getString("uid"));
                }
                if (jsonNewsdetail.has("title")) {
                    model.setTitle(jsonNewsdetail.getString("title"));
                }
                if (jsonNewsdetail.has("recommend_title")) {
                    model.setRecommend_title(jsonNewsdetail
                            .getString("recommend_title"));
                }
                if (jsonNewsdetail.has("content")) {
                    model.setContent(jsonNewsdetail.getString("content"));
                }
                if (jsonNewsdetail.has("thumb")) {
                    // A failure inside thumb parsing keeps the entries added so far and the rest
                    // of the model.
                    try {
                        JSONArray jsonarray = jsonNewsdetail
                                .getJSONArray("thumb");
                        for (int j = 0; j < jsonarray.length(); j++) {
                            model.getThumblist().add(jsonarray.opt(j).toString());
                        }
                    } catch (Exception e) {
                    }

                }
                if (jsonNewsdetail.has("sendtime")) {
                    model.setSendtime(jsonNewsdetail.getString("sendtime"));
                }
                if (jsonNewsdetail.has("comment_count")) {
                    model.setComment_count(jsonNewsdetail
                            .getString("comment_count"));
                }
                if (jsonNewsdetail.has("raisepNum")) {
                    model.setRaisepNum(jsonNewsdetail.getString("raisepNum"));
                }
                if (jsonNewsdetail.has("status")) {
                    model.setStatus(jsonNewsdetail.getString("status"));
                }
                if (jsonNewsdetail.has("author")) {
                    model.setAuthor(jsonNewsdetail.getString("author"));
                }
                if (jsonNewsdetail.has("authorIds")) {
                    model.setAuthorIds(jsonNewsdetail.getString("authorIds"));
                }
                if (jsonNewsdetail.has("audio")) {
                    model.setAudio(jsonNewsdetail.getString("audio"));
                }
                if (jsonNewsdetail.has("audioId")) {
                    model.setAudioId(jsonNewsdetail.getString("audioId"));
                }
                if (jsonNewsdetail.has("duration")) {
                    model.setDuration(jsonNewsdetail.getString("duration"));
                }
                if (jsonNewsdetail.has("isPay")) {
                    model.setIsPay(jsonNewsdetail.getString("isPay"));
                }
                if (jsonNewsdetail.has("url")) {
                    model.setUrl(jsonNewsdetail.getString("url"));
                }
                if (jsonNewsdetail.has("origin")) {
                    model.setOrigin(jsonNewsdetail.getString("origin"));
                }
                if (jsonNewsdetail.has("is_show_recommend_title")) {
                    model.setIs_show_recommend_title(jsonNewsdetail
                            .getString("is_show_recommend_title"));
                }
                if (jsonNewsdetail.has("pub_type")) {
                    model.setPub_type(jsonNewsdetail.getString("pub_type"));
                }
                if (jsonNewsdetail.has("isVideo")) {
                    model.setIsVideo(jsonNewsdetail.getString("isVideo"));
                }
                if (jsonNewsdetail.has("position")) {
                    model.setPosition(jsonNewsdetail.getString("position"));
                }
                // The key is read as "link_singnal" and stored through setLink_signal.
                if (jsonNewsdetail.has("link_singnal")) {
                    model.setLink_signal(jsonNewsdetail
                            .getString("link_singnal"));
                }
                if (jsonNewsdetail.has("top")) {
                    model.setTop(jsonNewsdetail.getString("top"));
                }
                if (jsonNewsdetail.has("scale")) {
                    model.setScale(jsonNewsdetail.getString("scale"));
                }
                if (jsonNewsdetail.has("share_url")) {
                    model.setShare_url(jsonNewsdetail.getString("share_url"));
                }
                if (jsonNewsdetail.has("isMoreThumb")) {
                    model.setIsMoreThumb(jsonNewsdetail
                            .getString("isMoreThumb"));
                }
                if (jsonNewsdetail.has("hasContent")) {
                    model.setHasContent(jsonNewsdetail.getString("hasContent"));
                }
                if (jsonNewsdetail.has("image")) {
                    JSONArray jsonimage;
                    // Each image object needs ref, pixel and src. A missing one stops the
                    // remaining images but keeps the earlier images and the model.
                    try {
                        jsonimage = jsonNewsdetail.getJSONArray("image");
                        for (int j = 0; j < jsonimage.length(); j++) {
                            JSONObject jsondes = (JSONObject) jsonimage
                                    .opt(j);
                            ModelNewDetailImage modelnewdetailim = new ModelNewDetailImage();
                            modelnewdetailim.setRef(jsondes.getString("ref"));
                            modelnewdetailim.setPixel(jsondes
                                    .getString("pixel"));
                            modelnewdetailim.setSrc(jsondes.getString("src"));
                            model.getImage().add(modelnewdetailim);
                        }
                    } catch (Exception e) {
                    }

                }
                // Added even when some nested fields failed, so a partial model still reaches the
                // list.
                lstContent.add(model);
            }
        } catch (JSONException e) {
        }
        // After a JSONException partway through, the models parsed before it are still returned.
        return lstContent;
    }
}
