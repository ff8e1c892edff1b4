/*
 * Saves a goods response JSON string in the private preferences file "CacheGoods" and can rebuild
 * a ModelGood from it. getModel returns null when nothing is saved; otherwise json fills the model
 * from the saved text.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.model.ModelGood;

import org.json.JSONObject;

public class CacheGoods {
	private static final String TAG = "CacheGoods";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}

	public static void saveData(Context context, String data) {
		getSharedPreferences(context).edit().putString(TAG, data).commit();
	}

	public static String getData(Context context) {
		return getSharedPreferences(context).getString(TAG, "");
	}
	public static ModelGood getModel(Context context) {
		String temg=getData(context);
		ModelGood goods=null;
		// An empty string skips parsing and returns null straight away.
		if (temg.length()>0) {
			 goods= json(temg);
			 return	goods;
		}
		
		return null;
	}
	private static ModelGood json(String str) {
		try {
			ModelGood publicModel = new ModelGood();
			JSONObject jsonObject = new JSONObject(str);
			// code is copied whenever it is present. The goods fields are read only when code
			// equals "10000" and a "list" object exists, and each goods field is optional.
			if (jsonObject.has("code")) {
				publicModel.setCode(jsonObject.getString("code"));
				if (jsonObject.getString("code").equals("10000")) {
					if (jsonObject.has("list")) {
						JSONObject jsonObject_goods=jsonObject.getJSONObject("list");
						if (jsonObject_goods.has("goodsId")) {
							publicModel.setGoodsId(jsonObject_goods.getString("goodsId"));
						}
						if (jsonObject_goods.has("name")) {
							publicModel.setName(jsonObject_goods.getString("name"));
						}
						if (jsonObject_goods.has("sellPrice")) {
							publicModel.setSellPrice(jsonObject_goods.getString("sellPrice"));
						}
						if (jsonObject_goods.has("unit")) {
							publicModel.setUnit(jsonObject_goods.getString("unit"));
						}
					}
				}
			
			
			}
			// etag is read regardless of code, so {"code":"20000","etag":"x"} gives a model with
			// code "20000", etag "x" and no goods fields.
			if (jsonObject.has("etag")) {
				publicModel.setEtag(jsonObject.getString("etag"));
			}
			
			return publicModel;
		} catch (Exception e) {
		}
		// Reached only when parsing throws, for example on malformed text or a "list" that is not
		// an object. The caller then gets null instead of a partly filled model.
		return null;
	}
}
