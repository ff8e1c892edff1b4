/*
 * Fetches audio specials from the server and turns the JSON reply into a list of
 * ModelAduioListSpecial, each carrying its NewModel audios. The constructor builds the query,
 * passes it through CommonTask.getPostToken and enqueues a GET request. The success handler hands
 * the raw body to json, and json's result goes straight to the listener. json keeps a special only
 * when AudioUtil.getDBdataForAudioId, given the activity and that special's parsed audios, returns
 * a non-empty list, so the listener may receive fewer specials than the server sent.
 */
package com.fenlalio.news.task;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.model.ModelAduioListSpecial;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.AudioUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAudioListSpecial {
    /**
     * The size and page values are sent exactly as given, as strings. With a null listener the
     * request is still sent, but both outcomes are dropped.
     */
    public GetAudioListSpecial(final Activity activity, String specialSize, String audiosSize, String page, final ThreadBackListener<List<ModelAduioListSpecial>> listener) {
        MyOkHttp okHttp = new MyOkHttp();
        Map map = new HashMap();
        map.put("specialSize", specialSize);
        map.put("page", page);
        map.put("audiosSize", audiosSize);
        // The raw map goes through CommonTask.getPostToken together with the activity, and only
        // the map it returns is sent as query parameters.
        Map<String, String> paramsmap = CommonTask.getPostToken(map, activity);
        okHttp.get().headers(HttpCommon.getHeaders()).url(HttpUrl.getAudioSpecial_url()).params(paramsmap).tag(this).enqueue(new RawResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A failure reaches the listener only when both an error message and a listener
                // exist; otherwise it is ignored.
                if (error_msg != null && listener != null) {
                    listener.failure(statusCode, error_msg);
                }
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                // Any non-null body is passed on even when json returns null for a bad code or
                // malformed JSON, so the listener's success handler has to cope with null.
                if (response != null && listener != null) {
                    listener.success(GetAudioListSpecial.this.json(response, activity));
                }
            }
        });
    }

    /**
     * Returns null when the code is missing or does not start with "1", or when any JSONException
     * occurs. Returns an empty list when there is no "list" key, and otherwise the specials that
     * kept at least one audio.
     */
    private List<ModelAduioListSpecial> json(String jsonData, Activity activity) {
        List<ModelAduioListSpecial> speciallist = new ArrayList<>();
        try {
            JSONObject rootObject = new JSONObject(jsonData);
            // Only the first character is checked: a code of "1000" or "100" passes, while "2001"
            // or a missing code returns null before anything is parsed.
            if (!rootObject.has("code") || !rootObject.getString("code").startsWith("1")) {
                return null;
            }
            if (rootObject.has("list")) {
                // getJSONArray throws if "list" is not an array, which lands in the catch and
                // makes the whole result null rather than partial.
                JSONArray specialArray = rootObject.getJSONArray("list");
                for (int i = 0; i < specialArray.length(); i++) {
                    JSONObject specialObject = specialArray.getJSONObject(i);
                    ModelAduioListSpecial special = new ModelAduioListSpecial();
                    // Each special gets its own audio list, built in server order, before that
                    // list is handed to the lookup below.
                    List<NewModel> audiolist = new ArrayList<>();
                    // Every field is optional and read with getString; an absent key leaves the
                    // model's default value in place.
                    if (specialObject.has("id")) {
                        special.setId(specialObject.getString("id"));
                    }
                    if (specialObject.has("title")) {
                        special.setTitle(specialObject.getString("title"));
                    }
                    if (specialObject.has("thumb")) {
                        special.setThumb(specialObject.getString("thumb"));
                    }
                    if (specialObject.has("pid")) {
                        special.setPid(specialObject.getString("pid"));
                    }
                    if (specialObject.has("channel")) {
                        special.setChannel(specialObject.getString("channel"));
                    }
                    if (specialObject.has("banner")) {
                        special.setBanner(specialObject.getString("banner"));
                    }
                    if (specialObject.has("updateRate")) {
                        special.setUpdateRate(specialObject.getString("updateRate"));
                    }
                    if (specialObject.has("slogan")) {
                        special.setSlogan(specialObject.getString("slogan"));
                    }
                    if (specialObject.has("desc")) {
                        special.setDesc(specialObject.getString("desc"));
                    }
                    if (specialObject.has("speaker")) {
                        special.setSpeaker(specialObject.getString("speaker"));
                    }
                    if (specialObject.has("fitPerson")) {
                        special.setFitPerson(specialObject.getString("fitPerson"));
                    }
                    if (specialObject.has("audios")) {
                        JSONArray audios = specialObject.getJSONArray("audios");
                        int j = 0;
                        while (j < audios.length()) {
                            JSONObject audio = audios.getJSONObject(j);
                            NewModel newModel = new NewModel();
                            if (audio.has("id")) {
                                newModel.setId(audio.getString("id"));
                            }
                            if (audio.has("audioId")) {
                                newModel.setAudioId(audio.getString("audioId"));
                            }
                            if (audio.has("title")) {
                                newModel.setTitle(audio.getString("title"));
                            }
                            if (audio.has("recommend_title")) {
                                newModel.setRecommend_title(audio.getString("recommend_title"));
                            }
                            if (audio.has("duration")) {
                                newModel.setDuration(audio.getString("duration"));
                            }
                            if (audio.has("sendtime")) {
                                newModel.setSendtime(audio.getString("sendtime"));
                            }
                            if (audio.has("author")) {
                                newModel.setAuthor(audio.getString("author"));
                            }
                            if (audio.has("isPay")) {
                                newModel.setIsPay(audio.getString("isPay"));
                            }
                            if (audio.has("hasContent")) {
                                newModel.setHasContent(audio.getString("hasContent"));
                            }
                            if (audio.has("thumb")) {
                                // Each thumb element is turned into text with toString and
                                // appended to the model's own thumb list, so a three-element array
                                // adds three strings.
                                JSONArray thumbarray = audio.getJSONArray("thumb");
                                int t = 0;
                                while (t < thumbarray.length()) {
                                    newModel.getThumblist().add(thumbarray.opt(t).toString());
                                    t++;
                                }
                            }
                            audiolist.add(newModel);
                            j++;
                        }
                    }
                    // only specials that still have audios after the lookup are kept
                    special.setAudioList(AudioUtil.getDBdataForAudioId(activity, audiolist));
                    if (special.getAudioList() != null && special.getAudioList().size() > 0) {
                        speciallist.add(special);
                    }
                }
            }
            return speciallist;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
