/*
 * Records user actions on news and newspapers as rows in a local DaoSession table and uploads them
 * in batches. insertStaticsData adds one row per action. submiteDataTask loads every row, asks
 * canSubmitData whether the batch is large or old enough, and sends the rows as the JSON array
 * built by getJSonArray. On an accepted reply it deletes the sent rows and saves the upload time
 * in CacheStaticsPostDate, which canSubmitData reads on later calls.
 */
package com.fenlalio.news.util;

import android.app.Activity;

import com.android.tedcoder.wkvideoplayer.dlna.util.LogUtil;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.greendao.DaoSession;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheStaticsPostDate;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModeNewsTypeOpreateStatistics;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Descrip:分享，新闻原文，看报，下载报，统计utils
 */
public class NewsTypeOperateStaticsUtil {

    /**
     * Action codes stored in each row; insertStaticsData accepts only these six values.
     */
    public static class Type {

        public static final String NewsShare = "1";//分享
        public static final String FlashOriginal = "2";//快讯原文
        public static final String FlashShare = "3";//快讯分享
        public static final String ReportDownload = "4";//下载报纸
        public static final String ReportView = "5";//查看报纸
        public static final String ReportShare = "6";//分享报纸


    }

    /**
     * 插入数据库数据
     * @param newId
     * @param type
     */
    public static void insertStaticsData(String newId, String type) {
        // Any other code, such as "7", is dropped without notice; type must be non-null because
        // equals is called on it.
        if ((type.equals(Type.NewsShare)) || (type.equals(Type.FlashOriginal)) || (type.equals(Type.FlashShare))
                || (type.equals(Type.ReportDownload)) || (type.equals(Type.ReportView)) || (type.equals(Type.ReportShare))) {
            ModeNewsTypeOpreateStatistics model = new ModeNewsTypeOpreateStatistics();
            model.setNewsId(newId);
            model.setNewsType(type);
            // Seconds as a string: the millisecond clock divided by 1000, so 1234567 ms is stored
            // as "1234".
            model.setTimeStamp(String.valueOf(System.currentTimeMillis() / 1000));

            // Without a signed-in user, the row keeps no user id.
            if (CNApplication.userModel != null) {
                model.setUserId(CNApplication.userModel.getId());
            }

            // Insert failures are logged and swallowed, so a lost record never reaches the caller.
            try {
                CNApplication.getDaoSession().insert(model);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d("qyn", "数据库插入失败");
            }
        }
    }

    /**
     * Row count at which an upload is due whatever the time; see canSubmitData.
     */
    private static int MaxCount = 20;

    /**
     * 是否将数据库全部数据重传上传服务器
     *
     * @param mActivity
     * @param listener
     */
    public static boolean submiteDataTask(final Activity mActivity, final ThreadBackListener<CodeMsg> listener) {
        // Returns false on every path; the outcome arrives only through listener. Its success gets
        // the parsed code and msg, and its failure gets the HTTP status and error text. Nothing is
        // sent when the session, DAO or row list is missing, or when canSubmitData refuses.
        final DaoSession mDaoSession = CNApplication.getDaoSession();
        if (mDaoSession != null) {
            if (mDaoSession.getModeNewsTypeOpreateStatisticsDao() != null) {
                final List<ModeNewsTypeOpreateStatistics> mList = mDaoSession.getModeNewsTypeOpreateStatisticsDao().loadAll();
                if (mList != null && mDaoSession != null) {
                    //判断收否能提交数据
                    if (canSubmitData(mActivity, mList.size())) {
                        //定义异步请求
                        MyOkHttp mMyOkHttp = new MyOkHttp();

                        Map<String, String> map = new HashMap<>();
                        // getJSonArray returns null for an empty list, which becomes an empty data
                        // value. This happens when the time condition passes with no rows.
                        if (getJSonArray(mList) != null) {
                            map.put("data", getJSonArray(mList).toString());
                        } else {
                            map.put("data", "");
                        }
                        LogUtil.d("qyndata", map.get("data"));
                        // The request is tagged with mActivity and runs asynchronously, so this
                        // method returns before any row is deleted.
                        mMyOkHttp.post()
                                .headers(HttpCommon.getHeaders())
                                .url(HttpUrl.statics_url())
                                .params(map)
                                .tag(mActivity)
                                .enqueue(new RawResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, String response) {
                                        //获取errcode 重置list
                                        CodeMsg model = new CodeMsg();
                                        if (response != null) {
                                            // Response parsing and the row deletion run only when
                                            // a listener is given.
                                            if (listener != null) {
                                                LogUtil.d("qyndata", response);
                                                try {
                                                    JSONObject jsonObject = new JSONObject(response);
                                                    if (jsonObject.has("code")) {
                                                        model.setCode(jsonObject.getString("code"));
                                                        // Only a code starting with "1" counts as accepted.
                                                        // For any other code the deletion and the new upload
                                                        // time are skipped, so the same rows are sent again
                                                        // next time.
                                                        if (model.getCode().startsWith("1")) {
                                                            // The table has no key: the rows sent are its oldest mList.size() rows, so only
                                                            // those go and a record added while the request ran stays for the next upload.
                                                            String table = mDaoSession.getModeNewsTypeOpreateStatisticsDao().getTablename();
                                                            mDaoSession.getDatabase().execSQL("DELETE FROM " + table + " WHERE rowid IN (SELECT rowid FROM " + table + " ORDER BY rowid LIMIT ?)", new Object[]{mList.size()});
                                                            CacheStaticsPostDate.saveData(mActivity, String.valueOf(System.currentTimeMillis()));
                                                        }
                                                    }
                                                    if (jsonObject.has("msg")) {
                                                        model.setMsg(jsonObject.getString("msg"));
                                                    }

                                                } catch (Exception e) {
                                                    // For a malformed response the error is logged, and
                                                    // the listener still gets a model holding whatever
                                                    // fields were read, possibly none.
                                                    e.printStackTrace();
                                                }
                                                listener.success(model);
                                            }
                                        }

                                    }

                                    @Override
                                    public void onFailure(int statusCode, String error_msg) {
                                        // Failures with a null message are not reported to the
                                        // listener.
                                        if (error_msg != null) {
                                            if (listener != null) {
                                                listener.failure(statusCode, error_msg);
                                            }

                                        }

                                    }
                                });
                    }
                }
            }
        }


        return false;
    }


    //遍历封装数组

    /**
     * 传入数据生成新的集合
     *
     * @param list
     */
    public static JSONArray getJSonArray(List<ModeNewsTypeOpreateStatistics> list) {
        // Builds one object per row with uid, news_id, type and create_time. A null or empty list
        // gives null, not an empty array. A row whose put throws JSONException is left out and the
        // loop goes on.
        if ((list != null) && (list.size() > 0)) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("uid", list.get(i).getUserId());
                    jsonObject.put("news_id", list.get(i).getNewsId());
                    jsonObject.put("type", list.get(i).getNewsType());
                    jsonObject.put("create_time", list.get(i).getTimeStamp());
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            return jsonArray;
        }

        return null;

    }

    /**
     * 判断上传条件，是否达到20  或者大于一天、
     *
     * @param count
     * @return
     */
    private static boolean canSubmitData(Activity mActivity, int count) {
        // An upload is due when there are at least MaxCount rows, for example 20 of 20, or when
        // more than one day has passed since the last accepted upload.
        boolean isCanSubmit = false;
        if (count >= MaxCount) {
            //是否提交数据
            isCanSubmit = true;
        } else {
            //是否达到时间累计条件
            String lastSubmiteTime = CacheStaticsPostDate.getData(mActivity);
            // An empty saved time, as before the first accepted upload, skips the time test, so
            // only the row count can start an upload.
            if (!lastSubmiteTime.equals("")) {
                try {
                    Date lastDate = new Date(Long.parseLong(lastSubmiteTime));
                    final Date currentDate = new Date(System.currentTimeMillis());
                    Long elapsedMs = currentDate.getTime() - lastDate.getTime();
                    // 86400000 ms is 24 x 60 x 60 x 1000, one day, and exactly one day does not
                    // count. A saved 1000 with now 86401000 gives 86400000, which is false; now
                    // 86401001 gives true.
                    if (Long.valueOf(elapsedMs) > 86400000) {
                        isCanSubmit = true;
                    }
                } catch (Exception e) {
                    // An unparseable saved time is logged and counts as not due.
                    e.printStackTrace();
                }
            }

        }
        return isCanSubmit;
    }


}
