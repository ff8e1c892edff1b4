/*
 * Fetches an audio channel's header details on an AsyncTask. doInBackground appends the id to the
 * detail URL, passes it through CommonTask.getGetToken, downloads it with HttpTool and parses it
 * with json. onPostExecute then gives the model to the listener.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.AudioDetailIntroduceModel;
import com.fenlalio.news.model.CodeMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
* @Description: TODO(电台列表头部介绍)
*/
public class GetAudioListIntroduceTask extends AsyncTask<String, String, AudioDetailIntroduceModel> {

	private Activity  activity;
	private AsyncTaskBackListener<AudioDetailIntroduceModel> listener;
	private String id;
	
	public GetAudioListIntroduceTask(Activity activity, AsyncTaskBackListener<AudioDetailIntroduceModel> listener, String id){
		this.activity = activity;
		this.listener = listener;
		this.id = id;
	}
	
	@Override
	protected AudioDetailIntroduceModel doInBackground(String... params) {
		HttpTool http = new HttpTool(activity);
		String url = HttpUrl.getAudio_detail_url();
		url += "id=" +id;
		url = CommonTask.getGetToken(url, activity);
		try {
			String resultString = http.httpget(url);
			// A null reply or any exception gives the listener null instead of a model.
			if (resultString == null) {
				return null;
			}
			return json(resultString);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	protected void onPostExecute(AudioDetailIntroduceModel result) {
		
		if(listener != null){
			listener.onAsyncTaskCallBack(result);
		}
	}
	
	/**
	 * Reads top-level keys only, each set only when present.
	 */
	private AudioDetailIntroduceModel json(String resultString) {

		AudioDetailIntroduceModel model = new AudioDetailIntroduceModel();
		try {
			JSONObject object = new JSONObject(resultString);
			// A CodeMsg is attached whenever the body parses as a JSON object, even if code and
			// msg are both absent. If the body does not parse, the model is returned before this
			// is set.
			CodeMsg msg = new CodeMsg();
			if(object.has("code")){
				msg.setCode(object.getString("code"));
			}
			if(object.has("msg")){
				msg.setMsg(object.getString("msg"));
			}
			model.setMsg(msg);
			
			if(object.has("id")){
				model.setId(object.getString("id"));
			}
			if(object.has("channel")){
				model.setChannel(object.getString("channel"));
			}
			if(object.has("pid")){
				model.setPid(object.getString("pid"));
			}
			if(object.has("updateRate")){
				model.setUpdateRate(object.getString("updateRate"));
			}
			if(object.has("slogan")){
				model.setSlogan(object.getString("slogan"));
			}
			if(object.has("desc")){
				model.setDesc(object.getString("desc"));
			}
			if(object.has("speaker")){
				model.setSpeaker(object.getString("speaker"));
			}
			if(object.has("fitPerson")){
				model.setFitPerson(object.getString("fitPerson"));
			}
			if(object.has("banner")){
				model.setBanner(object.getString("banner"));
			}
			
			
		} catch (JSONException e) {
			// A JSONException is printed and the model is returned with the fields read before it.
			e.printStackTrace();
		}

		return model;
	}

}
