/*
 * Checks a server for a newer app version and supplies the update details to its base update
 * service. updating posts an empty parameter list to the version-check URL. handleUpdateData
 * parses the reply into versionmodel, saves the raw reply to the cache, and compares the reply's
 * id with the installed versionCode. The getUpdateApp* methods read the versionmodel field that
 * handleUpdateData sets, so they return empty strings before it runs or after parsing fails.
 * isnewApp repeats the comparison offline against the cached reply.
 */
package com.fenlalio.news.common;

import android.app.Activity;

import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CacheAPPVersion;
import com.fenlalio.news.model.VersionModel;
import com.lib.service.IupdateAppService;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig extends IupdateAppService {
	/**
	 * 页面上下文
	 */
	private Activity activity;

	/**
	 * 最新app版本
	 */
	private VersionModel versionmodel;

	/**
	 * 初始化
	 * 
	 * @param activity
	 */
	public AppConfig(Activity activity) {
		// The activity supplies the package manager, the HTTP tool and the cache context for every
		// other method.
		this.activity = activity;
	}

	/**
	 * 是否有新版本 true：有版本 false：无版本
	 * 
	 * @return
	 */
	public static boolean isnewApp(Activity activity) {
		try {
			int versionCode = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0).versionCode;// 获取版本号(内部识别号)

			VersionModel versionmodel = CacheAPPVersion.getmodel(activity);
			if (versionmodel == null) {
				return false;
			} else {
				// A non-numeric id makes parseInt throw; the empty catch then leads to the final
				// false.
				if (Integer.parseInt(versionmodel.getId()) > versionCode) {
					return true;
				}
			}

		} catch (Exception e) {
		}
		return false;
	}

	public void setconfig(Boolean isForce) {
		this.work(activity, isForce);
	}

	public void setconfig(Boolean isForce, Boolean isDelete) {
		this.work(activity, isForce, isDelete);
	}

	@Override
	public String updating() {
		ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
		HttpTool httptool = new HttpTool(activity);
		return httptool.httpPost(HttpUrl.checkVersion_url(), param);
	}

	@Override
	public boolean handleUpdateData(String updataStr) {
		try {
			versionmodel = json(updataStr);
			if (versionmodel != null) {
				// The reply is cached before the comparison, so the cache is refreshed even when
				// the version is not newer, and isnewApp later reads this copy.
				CacheAPPVersion.saveData(activity, updataStr);
				int versionCode = activity.getPackageManager()
						.getPackageInfo(activity.getPackageName(), 0).versionCode;// 获取版本号(内部识别号)
				if (Integer.parseInt(versionmodel.getId()) > versionCode) {
					return true;
				}
			} else {
				return false;
			}

		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public String getUpdateAppUrl(String updataStr) {
		if (versionmodel == null) {
			return "";
		} else {
			// The version is appended as a query string, giving "<downloadurl>?<version>".
			return versionmodel.getDownloadurl() + "?" + versionmodel.getVersion();
		}
	}

	@Override
	public String getUpdateAppExplain(String updataStr) {
		if (versionmodel == null) {
			return "";
		} else {
			// An empty description is replaced with a default "new version detected" message.
			if (versionmodel.getDescription().length() == 0) {
				return "检测到有新版本";
			} else {
				return versionmodel.getDescription();
			}
		}
	}

	@Override
	public String getUpdateAppVersion(String updataStr) {
		if (versionmodel == null) {
			return "";
		} else {
			return versionmodel.getVersion();
		}
	}

	private VersionModel json(String json) {
		VersionModel model = new VersionModel();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			// Each list entry overwrites the same model, so the last entry wins; an empty list
			// leaves those fields unset.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject opt = (JSONObject) jsonArray.opt(i);
				model.setId(opt.getString("id"));
				model.setVersion(opt.getString("version"));
				model.setDownloadurl(opt.getString("downloadurl"));
				model.setDescription(opt.getString("description"));
			}
			// A missing "code" (or any missing entry field above) throws JSONException, so json
			// returns null and handleUpdateData returns false.
			model.setCode(new JSONObject(json).getString("code"));
			if (new JSONObject(json).has("msg")) {
				model.setMsg(new JSONObject(json).getString("msg"));
			}
			return model;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
