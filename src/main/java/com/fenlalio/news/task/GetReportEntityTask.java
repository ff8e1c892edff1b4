/*
 * Downloads the airline, airport and OTA entity list as soon as an instance is constructed,
 * sending the etag cached by the last import, then parses the reply on a new background thread. A
 * reply with a non-empty "list" replaces the whole ReportEntityModel table inside one database
 * transaction and saves the reply's etag for the next request. All three arrays are mapped the
 * same way, and the code sets no field recording which array a row came from. Results go only to
 * the database: nothing is passed back to the caller, and network failures are ignored.
 */
package com.fenlalio.news.task;

import android.content.Context;

import com.android.tedcoder.wkvideoplayer.dlna.util.LogUtil;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.greendao.DaoSession;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheReportSearchEtag;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ReportEntityModel;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取报告实体（航司、机场、OTA）列表并写入本地数据库
 */

public class GetReportEntityTask {

    /**
     * Filled from the top-level code and msg of the reply; only the code is read, to decide
     * whether the update is skipped.
     */
    private CodeMsg codeMsg = new CodeMsg();
    /**
     * Used to read the cached etag before the request and to store the new etag after the rows are
     * inserted.
     */
    private Context mContext;

    /**
     * The constructor builds and fires the request itself, so creating the object is what starts
     * the update; the work finishes later, first in the network callback and then on a separate
     * thread.
     */
    public GetReportEntityTask(Context context) {
        mContext = context;

        MyOkHttp mMyOkHttp = new MyOkHttp();
        Map<String, Object> map = new HashMap<>();
        map.put("s", "/home/airways/codes");
        // Sends the etag stored by the previous successful import; it is replaced further down
        // only when a reply with a list is processed.
        map.put("etag", CacheReportSearchEtag.getData(mContext));

        mMyOkHttp.get()
        .headers(HttpCommon.getHeaders())
                .url(HttpUrl.getReportEntityUrl())
                .params(map)
                .tag(this).enqueue(new RawResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                // A null body is dropped silently; the status code is not checked, so any non-null
                // body goes to json.
                if (response != null) {
                    LogUtil.d("systemtime",String.valueOf(System.currentTimeMillis()));
                    json(response);
                }

            }

            // On failure nothing happens: the stored table and etag stay as they were.
            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        });


    }

    /**
     * Returns at once and does all parsing and database work on a fresh thread, so the network
     * callback is not held up; JSON errors are only printed and never reach the caller.
     */
    public void json(final String response) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(response);
                    // Empty placeholders, replaced only when the matching key is present under
                    // "list"; an absent key contributes no rows.
                    JSONArray aircorp_array = new JSONArray();
                    JSONArray airport_array = new JSONArray();
                    JSONArray ota_array = new JSONArray();

                    if (object.has("msg")) {
                        codeMsg.setMsg(object.getString("msg"));
                    }

                    if (object.has("code")) {
                        codeMsg.setCode(object.getString("code"));
                    }
                    // A reply with code 3003006 ends the thread before any deletion, leaving the
                    // stored entities and etag unchanged.
                    if (codeMsg.getCode().equals("3003006")) {
                        return;
                    }
                    // The table is touched only when "list" exists and its string form is not
                    // empty; otherwise the old rows and old etag are kept.
                    if (object.has("list") && !object.getString("list").equals("")) {

                        //清空表
                        DaoSession daoSession =  CNApplication.getDaoSession();
                        daoSession.getDatabase().beginTransaction();
                        try {
                        // The table is emptied before the list is parsed, inside a transaction. If a
                        // JSONException happens after this, the deletion and inserts are rolled back.
                        daoSession.getReportEntityModelDao().deleteAll();  //删除
                        //列表： 获取缓存etag标识
                        JSONObject listobj = object.getJSONObject("list");

                        if (listobj.has("aircorp")) {
                            aircorp_array = listobj.getJSONArray("aircorp");
                            for (int i = 0; i < aircorp_array.length(); i++) {
                                JSONObject obj = aircorp_array.getJSONObject(i);
                                ReportEntityModel entityModel = new ReportEntityModel();
                                if (obj.has("code")) {
                                    entityModel.setCode(obj.getString("code"));
                                }
                                if (obj.has("corpname")) {
                                    entityModel.setCorpname(obj.getString("corpname"));
                                }
                                if (obj.has("corpname_short")) {
                                    entityModel.setCorpname_short(obj.getString("corpname_short"));
                                }
                                if (obj.has("corpnameen")) {
                                    entityModel.setCorpnameen(obj.getString("corpnameen"));
                                }
                                // cnname_code is set only when all three source keys exist,
                                // joining them with single spaces; for example corpname "A", code
                                // "B" and corpname_short "C" give "A B C". Otherwise the field
                                // stays unset.
                                if (obj.has("corpname") && obj.has("code") && obj.has("corpname_short")) {
                                    entityModel.setCnname_code(entityModel.getCorpname() + " " + entityModel.getCode() + " " + entityModel.getCorpname_short());
                                }
                                // enname_code joins the English name and the code with one space,
                                // for example "Alpha Air" and "AA" give "Alpha Air AA".
                                if (obj.has("corpnameen")) {
                                    entityModel.setEnname_code(entityModel.getCorpnameen() + " " + entityModel.getCode());
                                }
                                // One insert per array element, and rows from all three arrays go
                                // into the same table.
                                daoSession.insert(entityModel);
                            }

                        }
                        // Airport entries use the same keys and produce the same derived fields as
                        // the airline entries.
                        if (listobj.has("airport")) {
                            airport_array = listobj.getJSONArray("airport");

                            for (int i = 0; i < airport_array.length(); i++) {
                                JSONObject obj = airport_array.getJSONObject(i);
                                ReportEntityModel entityModel = new ReportEntityModel();
                                if (obj.has("code")) {
                                    entityModel.setCode(obj.getString("code"));
                                }
                                if (obj.has("corpname")) {
                                    entityModel.setCorpname(obj.getString("corpname"));
                                }
                                if (obj.has("corpname_short")) {
                                    entityModel.setCorpname_short(obj.getString("corpname_short"));
                                }
                                if (obj.has("corpnameen")) {
                                    entityModel.setCorpnameen(obj.getString("corpnameen"));
                                }
                                if (obj.has("corpname") && obj.has("code") && obj.has("corpname_short")) {
                                    entityModel.setCnname_code(entityModel.getCorpname() + " " + entityModel.getCode() + " " + entityModel.getCorpname_short());
                                }
                                if (obj.has("corpnameen")) {
                                    entityModel.setEnname_code(entityModel.getCorpnameen() + " " + entityModel.getCode());
                                }
                                daoSession.insert(entityModel);
                            }
                        }

                        // OTA entries are mapped in the same way again, into the same table.
                        if (listobj.has("ota")) {
                            ota_array = listobj.getJSONArray("ota");
                            for (int i = 0; i < ota_array.length(); i++) {
                                JSONObject obj = ota_array.getJSONObject(i);
                                ReportEntityModel entityModel = new ReportEntityModel();
                                if (obj.has("code")) {
                                    entityModel.setCode(obj.getString("code"));
                                }
                                if (obj.has("corpname")) {
                                    entityModel.setCorpname(obj.getString("corpname"));
                                }
                                if (obj.has("corpname_short")) {
                                    entityModel.setCorpname_short(obj.getString("corpname_short"));
                                }
                                if (obj.has("corpnameen")) {
                                    entityModel.setCorpnameen(obj.getString("corpnameen"));
                                }
                                if (obj.has("corpname") && obj.has("code") && obj.has("corpname_short")) {
                                    entityModel.setCnname_code(entityModel.getCorpname() + " " + entityModel.getCode() + " " + entityModel.getCorpname_short());
                                }
                                if (obj.has("corpnameen")) {
                                    entityModel.setEnname_code(entityModel.getCorpnameen() + " " + entityModel.getCode());
                                }
                                daoSession.insert(entityModel);
                            }
                        }

                        if (object.has("etag")) {
                            // The new etag is saved only after every entry has been inserted.
                            CacheReportSearchEtag.saveData(mContext, object.getString("etag")); //更新缓存
                        }
                        // Only reaching this line marks the transaction to commit; if any step
                        // above throws, the flag is never set.
                        daoSession.getDatabase().setTransactionSuccessful();
                        } finally {
                            // Runs on every exit path, including exceptions, so the transaction is
                            // never left open on this thread.
                            daoSession.getDatabase().endTransaction();
                        }
                    }

                } catch (JSONException e) {
                    // The thread then ends; no callback or status reports the error.
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
