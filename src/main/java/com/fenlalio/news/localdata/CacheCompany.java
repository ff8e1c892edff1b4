/*
 * Gives a list of company entries grouped by area. The entries are built from a JSON string saved
 * in the private preferences file "CacheCompany", or from the bundled asset config/companylist.txt
 * when nothing is saved. saveData replaces the saved JSON, and clear removes it, so the next read
 * falls back to the asset again. getCompanyList gets its text through getData. It turns each
 * "data.second" element into an area group of type "2" that holds its units, then adds each
 * "data.top" element as a single unit of type "1".
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.model.ModelCompany;
import com.fenlalio.news.model.ModelCompanyList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheCompany {
	private static final String TAG = "CacheCompany";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context
				.getSharedPreferences(CacheCompany.TAG, Context.MODE_PRIVATE);
	}

	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}

	public static void saveData(Context context, String data) {
		getSharedPreferences(context).edit().putString(CacheCompany.TAG, data)
				.commit();
	}

	private static String getData(Context context) {
		// The default argument is evaluated before the lookup. So the asset is opened and read on
		// every call, even when a saved string exists and is returned instead.
		return getSharedPreferences(context).getString(CacheCompany.TAG,
				getcompany(context));
	}

	private static String getcompany(Context context) {
		InputStream in = null;
		try {
			in = context.getAssets().open("config/" + "companylist.txt");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// When opening fails, in stays null. readTextFromSDcard then fails inside its try and
		// returns "", which getCompanyList turns into an empty list.
		String result = readTextFromSDcard(in);
		// The stream is closed here because readTextFromSDcard reads it but never closes it.
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Reads the stream line by line and appends "\n" after every line, the last one included, so
	 * "a\nb" comes back as "a\nb\n". Any exception leaves result at "" because the buffer is only
	 * copied after the loop ends.
	 */
	private static String readTextFromSDcard(InputStream in) {
		String result = "";
		try {
			InputStreamReader is = new InputStreamReader(in);
			BufferedReader bufferedReader = new BufferedReader(is);
			StringBuffer buffer = new StringBuffer("");
			String str;
			while ((str = bufferedReader.readLine()) != null) {
				buffer.append(str);
				buffer.append("\n");
			}
			result = buffer.toString();
		} catch (Exception e) {
		}

		return result;
	}

	public static List<ModelCompanyList> getCompanyList(Context context) {
		List<ModelCompanyList> lists = new ArrayList<ModelCompanyList>();
		String data = getData(context);
		try {
			// An empty or malformed string throws here, and the catch returns the list while it is
			// still empty.
			JSONObject jsonObject = new JSONObject(data);
			JSONObject object_data = jsonObject.getJSONObject("data");

			JSONArray jsonArray_second = object_data.getJSONArray("second");
			// Each "second" element needs "area" and a "unit" array whose elements each need
			// "unit_id" and "unit_name". A missing key throws JSONException, which stops all
			// parsing. Groups already added are kept, but the group in progress is lost.
			for (int i = 0; i < jsonArray_second.length(); i++) {
				JSONObject object_second = (JSONObject) jsonArray_second.opt(i);
				ModelCompanyList modelCompanyList = new ModelCompanyList();
				modelCompanyList.setArea(object_second.getString("area"));
				modelCompanyList.setType("2");

				JSONArray jsonArray_unit = object_second.getJSONArray("unit");
				for (int j = 0; j < jsonArray_unit.length(); j++) {
					JSONObject object_unit = (JSONObject) jsonArray_unit.opt(j);
					ModelCompany modelCompany = new ModelCompany();
					modelCompany.setUnit_id(object_unit.getString("unit_id"));
					modelCompany
							.setUnit_name(object_unit.getString("unit_name"));
					modelCompanyList.getList().add(modelCompany);
				}

				lists.add(modelCompanyList);
			}

			// "top" is read only after every "second" entry has parsed, so a failure in "second"
			// also drops all top entries. In the result, top entries always come after the area
			// groups.
			JSONArray jsonArray_top = object_data.getJSONArray("top");
			for (int i = 0; i < jsonArray_top.length(); i++) {
				JSONObject object_tope = (JSONObject) jsonArray_top.opt(i);

				ModelCompanyList modelCompanyList = new ModelCompanyList();
				// A top entry carries its unit id and name on the entry itself, with an empty area
				// and no nested units; type "1" versus "2" tells the two shapes apart.
				modelCompanyList.setArea("");
				modelCompanyList.setType("1");
				modelCompanyList.setUnit_id(object_tope.getString("unit_id"));
				modelCompanyList
						.setUnit_name(object_tope.getString("unit_name"));
				lists.add(modelCompanyList);

			}
		} catch (JSONException e) {
		}

		// The list may be empty or partial, but it is never null.
		return lists;
	}
}
