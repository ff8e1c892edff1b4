/*
 * Requests one page of reports for an entity code and a set of years as soon as it is constructed,
 * passing sendtime as min_id, and delivers the parsed ReportModel list to the listener. The years
 * are joined into one comma-separated parameter with the "年" character removed. json returns null
 * for two reply codes, an empty list when the code does not start with "1", and otherwise one
 * model per element of "list". A static helper divides two doubles with half-up rounding.
 */
package com.fenlalio.news.task;

import android.content.Context;
import android.widget.Toast;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.model.ReportModel;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取报告数据
 */

public class GetReportSearchTask {

    /**
     * Needed by json to show a toast for one reply code.
     */
    private Context mContext;
    private String mCode; //航司编号
    /**
     * Sent unchanged as the min_id request parameter.
     */
    private String sendtime; //获取数据的开始编号
    /**
     * Own copy of the caller's list, filled in the constructor, so later changes to the caller's
     * list do not change this object's copy.
     */
    private List<String> mListYear = new ArrayList<>(); //年份

    /**
     * Set from the latest reply; code chooses the branch taken in json.
     */
    private String code;
    private String msg;

    /**
     * The fields must be set before the parameter map is built, because getYearStr reads
     * mListYear.
     */
    public GetReportSearchTask(Context context, String code, String sendtime, List<String> listyear, final ThreadBackListener<List<ReportModel>> listener) {
        mContext = context;

        mListYear.clear();

        mCode = code;

        mListYear.addAll(listyear);

        this.sendtime = sendtime;

        MyOkHttp mMyOkHttp = new MyOkHttp();

        Map<String, Object> map = new HashMap<>();
        map.put("s", "/home/report/search");
        map.put("code", mCode);
        map.put("year", getYearStr());

        map.put("min_id", sendtime);

        mMyOkHttp.get()
        .headers(HttpCommon.getHeaders())
                .url(HttpUrl.getReportKindUrl())
                .params(map)
                .tag(this).enqueue(new RawResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                if (response != null && listener != null) {
                    listener.success(json(response));
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (error_msg != null && listener != null) {
                    listener.failure(statusCode, error_msg);
                }
            }
        });
    }

    /**
     * Joins the years with commas and no trailing comma, then strips the character. For example
     * ["A年", "B年"] gives "A,B"; an empty list gives "".
     */
    public String getYearStr() {
        String str = "";
        if (mListYear != null) {
            for (int i = 0; i < mListYear.size(); i++) {
                str += mListYear.get(i);

                if (i < mListYear.size() - 1) {
                    str += ",";
                }
            }
        }

        // replaceAll takes a regular expression, but this character has no special meaning, so
        // every occurrence is removed, including ones inside an element.
        return str.replaceAll("年", "");
    }

    /**
     * Maps the reply to report models; callers receive null, an empty list or the parsed entries
     * depending on the code.
     */
    public List<ReportModel> json(String response) {
        List<ReportModel> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(response);
            if (object.has("code")) {
                code = object.getString("code");
            }

            if (object.has("msg")) {
                msg = object.getString("msg");
            }

            // Comparing with the constant on the left means a reply without a code does not throw
            // here.
            if ("3003006".equals(code)) {
                return null;
            } else if ("3003102".equals(code)) {

                // Shown for code 3003102 just before returning null, using the Context passed to
                // the constructor.
                Toast.makeText(mContext, "我是有底线的", Toast.LENGTH_SHORT).show();
                return null;
            } else if (code != null && code.startsWith("1")) {

                if (object.has("list")) {
                    JSONArray listarray = object.getJSONArray("list");
                    for (int i = 0; i < listarray.length(); i++) {
                        JSONObject listobj = listarray.getJSONObject(i);
                        ReportModel model = new ReportModel();
                        if (listobj.has("news_id")) {
                            model.setNews_id(listobj.getString("news_id"));
                        }
                        if (listobj.has("url")) {
                            model.setUrl(listobj.getString("url"));
                        }
                        if (listobj.has("title")) {
                            model.setTitle(listobj.getString("title"));
                        }
                        if (listobj.has("recommend_title")) {
                            model.setRecommend_title(listobj.getString("recommend_title"));
                        }
                        if (listobj.has("thumb")) {
                            model.setThumb(listobj.getString("thumb"));
                        }
                        if (listobj.has("sendtime")) {
                            model.setSendtime(listobj.getString("sendtime"));
                        }
                        if (listobj.has("area")) {
                            model.setArea(listobj.getString("area"));
                        }
                        if (listobj.has("cycle")) {
                            model.setCycle(listobj.getString("cycle"));
                        }
                        // An empty size string leaves the size unset.
                        if (listobj.has("size")) {
                            if (!listobj.getString("size").equals("")) {
                                model.setSize(listobj.getString("size"));
                            }

                        }
                        // Only the first cae_info element supplies corpname_short and code;
                        // getString throws if either key is missing, which stops parsing of the
                        // whole reply.
                        if (listobj.has("cae_info")) {
                            JSONArray cae_infoarray = listobj.getJSONArray("cae_info");
                            if (cae_infoarray.length() > 0) {
                                model.setCorpname_short(cae_infoarray.getJSONObject(0).getString("corpname_short"));
                                model.setCode(cae_infoarray.getJSONObject(0).getString("code"));
                            }

                        }
                        list.add(model);
                    }
                }
            }
        } catch (JSONException e) {
            // The list is returned after the catch, so models parsed before the error are still
            // delivered.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double div(double v1, double v2, int scale) {
        // A negative scale returns 0 instead of throwing.
        if (scale < 0) {
            return 0;
        }
        // Going through Double.toString makes 0.1 exactly 0.1 instead of its binary expansion. For
        // example div(2, 3, 2) gives 0.67, and a zero divisor makes divide throw
        // ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

}
