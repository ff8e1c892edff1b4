/*
 * Builds a list of ModelArea groups from a JSON document. The JSON is saved in a private
 * SharedPreferences file, or read from the asset config/unitlist.txt when nothing is saved.
 * getCompanyList parses data.area_unit into areas with provinces and units, tagged type "3". It
 * parses aircorp_unit and fly_unit into areas with units only, tagged "2". It parses
 * recommend_unit into single-unit entries tagged "1", appended in that order. saveData replaces
 * the JSON and clear reverts to the asset.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;

import com.fenlalio.news.model.ModelArea;
import com.fenlalio.news.model.ModelProvince;
import com.fenlalio.news.model.ModelUnit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单位 列表 缓存
 * 
 * 
 */
public class CacheWarnUnit{
	private static final String TAG = "CacheWarnUnit";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	// 清空
	public static void clear(Context context) {
		Editor editor = getSharedPreferences(context).edit();
		editor.clear().commit();
	}
	
	
	// 保存 数据
	public static void saveData(Context context, String data) {
		SharedPreferences settings = getSharedPreferences(context);
		settings.edit().putString(TAG, data).commit();
	}

	// 取出 数据
	private static String getData(Context context) {
		SharedPreferences settings = getSharedPreferences(context);
		// Java evaluates the default argument first, so the asset is opened and read on every
		// call, even when a saved value exists.
		return settings.getString(TAG, getcompany(context));
	}
	
	//取单位 列表
	private static String getcompany(Context context){
		// If the asset cannot be opened, is stays null. readTextFromSDcard then fails inside its
		// try and returns "", which parses to an empty list.
		InputStream is = null;  
		try {  
		    AssetManager assets = context.getAssets();//获得assets资源管理器  
		    is = assets.open("config/unitlist.txt");//使用IO流读取json文件内容  
		} catch (IOException e) {  
		    e.printStackTrace();  
		}  
		String  unitdata = readTextFromSDcard(is); 
		// Closes the stream here, because readTextFromSDcard never closes it.
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return unitdata;
	}
	private static String readTextFromSDcard(InputStream is)  
    {  

        InputStreamReader reader;  
        String str="";  
        try  
        {  
            // Decodes with the platform default charset.
            reader = new InputStreamReader(is);  
            BufferedReader bufReader = new BufferedReader(reader);  
            StringBuffer buffer = new StringBuffer("");  
            
            while ((str = bufReader.readLine()) != null)  
            {  
                buffer.append(str);  
                // Appends a newline to every line, including the last, so the result ends in "\n".
                // JSON parsing ignores this.
                buffer.append("\n");  
            }  
            str = buffer.toString();  
  
        } catch (Exception e)  
        {  
            // Any read failure, including a null stream, returns "" and drops any partial text.
            str = "";  
        } 
        return str;  
    }


	
	
	
	
	// 取出 单位 列表
	public static List<ModelArea> getCompanyList(Context context) {
		List<ModelArea> companylist = new ArrayList<ModelArea>();
		String str = getData(context);
		try {
			// A JSONException stops parsing, and groups already added are still returned. For
			// example, if aircorp_unit is missing, only the area_unit entries come back.
			JSONObject contentobj = new JSONObject(str);
			JSONObject obj  = contentobj.getJSONObject("data");
			JSONArray area_unitlist = obj.getJSONArray("area_unit");
			
			for (int i = 0; i < area_unitlist.length(); i++) {
				JSONObject area_unitobj = (JSONObject)area_unitlist.opt(i);
				ModelArea modelarea = new ModelArea();
				modelarea.setArea_id(area_unitobj.getString("area_id"));
				modelarea.setArea(area_unitobj.getString("area"));
				//省份
				JSONArray provincelist = area_unitobj.getJSONArray("province");
				for (int j = 0; j < provincelist.length(); j++) {
					JSONObject provinceobj = (JSONObject)provincelist.opt(j);
					ModelProvince modelprovince = new ModelProvince();
					modelprovince.setProvince(provinceobj.getString("province"));
					modelprovince.setProvince_id(provinceobj.getString("province_id"));
					// The province is attached before its units are filled in. The units still
					// appear on it, because the same object is then filled.
					modelarea.getList().add(modelprovince);
					//单位
					JSONArray unitlist = provinceobj.getJSONArray("units");
					for (int k = 0; k < unitlist.length(); k++) {
						JSONObject unitobj = (JSONObject)unitlist.opt(k);
						ModelUnit model = new ModelUnit();
						model.setUnit_id(unitobj.getString("unit_id"));
						model.setUnit_name(unitobj.getString("unit_name"));
						modelprovince.getList().add(model);
						// Each unit is placed both under its province and in the area's flat unit
						// list, so the area list holds every unit of all its provinces.
						modelarea.getUnitlist().add(model);
					}
				}
				modelarea.setType("3");
				companylist.add(modelarea);
			}
			
			JSONArray aircorp_unitlist = obj.getJSONArray("aircorp_unit");
			for (int i = 0; i < aircorp_unitlist.length(); i++) {
				JSONObject aircorp_unitobj = (JSONObject)aircorp_unitlist.opt(i);
				ModelArea modelarea = new ModelArea();
				modelarea.setArea_id(aircorp_unitobj.getString("area_id"));
				modelarea.setArea(aircorp_unitobj.getString("area"));
				//单位
				JSONArray unitlist = aircorp_unitobj.getJSONArray("units");
				for (int k = 0; k < unitlist.length(); k++) {
					JSONObject unitobj = (JSONObject)unitlist.opt(k);
					ModelUnit model = new ModelUnit();
					model.setUnit_id(unitobj.getString("unit_id"));
					model.setUnit_name(unitobj.getString("unit_name"));
					modelarea.getUnitlist().add(model);
				}
				// Aircorp groups have no province level. Their units go straight into the area's
				// unit list.
				modelarea.setType("2");
				companylist.add(modelarea);
			}
			
			JSONArray fly_unitlist = obj.getJSONArray("fly_unit");
			for (int i = 0; i < fly_unitlist.length(); i++) {
				JSONObject fly_unitobj = (JSONObject)fly_unitlist.opt(i);
				ModelArea modelarea = new ModelArea();
				modelarea.setArea_id(fly_unitobj.getString("area_id"));
				modelarea.setArea(fly_unitobj.getString("area"));
				//单位
				JSONArray unitlist = fly_unitobj.getJSONArray("units");
				for (int k = 0; k < unitlist.length(); k++) {
					JSONObject unitobj = (JSONObject)unitlist.opt(k);
					ModelUnit model = new ModelUnit();
					model.setUnit_id(unitobj.getString("unit_id"));
					model.setUnit_name(unitobj.getString("unit_name"));
					modelarea.getUnitlist().add(model);
				}
				modelarea.setType("2");
				companylist.add(modelarea);
			}
			
			JSONArray recommend_unitlist = obj.getJSONArray("recommend_unit");
			for (int i = 0; i < recommend_unitlist.length(); i++) {
				JSONObject recommend_unitobj = (JSONObject)recommend_unitlist.opt(i);
				ModelArea modelarea = new ModelArea();
				// Recommended entries reuse the area fields: unit_id becomes the area id and
				// unit_name becomes the area name. They get no unit list.
				modelarea.setArea_id(recommend_unitobj.getString("unit_id"));
				modelarea.setArea(recommend_unitobj.getString("unit_name"));
				modelarea.setType("1");
				companylist.add(modelarea);
			}
			
		} catch (JSONException e) {
		}
		return companylist;
	}


}
