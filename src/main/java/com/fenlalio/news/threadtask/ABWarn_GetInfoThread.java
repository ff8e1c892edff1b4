/*
 * Fetches a paged list of warnings for a search and message type, signs the request, and rebuilds
 * the nested JSON reply as model objects. GetInfo builds a time-based sign and reads the cached
 * token. It then posts the parameters with an accKey derived from them and answers asynchronously
 * through the listener. json walks three levels: warning types, their flights, and each flight's
 * packages. On a 10000 code it writes the returned token back to CacheABToken, so the next request
 * sends the new token. Any JSONException discards the whole result, and the listener then receives
 * null.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;

import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheABToken;
import com.fenlalio.news.model.ModelABFlight;
import com.fenlalio.news.model.ModelABPackage;
import com.fenlalio.news.model.ModelWarnInfo;
import com.fenlalio.news.model.ModelWarnType;
import com.fenlalio.news.util.UtilWarnSign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取预警数据信息
 */
public class ABWarn_GetInfoThread {

    /**
     * 获取预警
     * @param activity
     * @param uid
     * @param sessionID
     * @param search 查询内容 航班号
     * @param page 页码
     * @param msgType 消息类型
     * @param listener 返回回调
     */
    public void GetInfo(final Activity activity, String uid, String sessionID, String search, String page, String msgType, final ThreadBackListener<ModelWarnInfo> listener){
        // This constant is placed in the sign string between the two timestamp slices.
        String JIEKOU_MII_KEY = "YOUR_API_SIGN_KEY";
        // Seconds since the epoch, currently a 10-digit string. It is posted as timeStamp and also
        // feeds the sign, so both come from this one value.
        String timeStamp = String.valueOf(System.currentTimeMillis()/1000);
        // For a timestamp of 1234567890 the first slice is 12345678 and the last seven characters
        // are 4567890, so five digits appear in both. The substring calls need a string of at
        // least 8 characters.
        String timeStamp_s1 = timeStamp.substring(0,8);
        // 签名串：时间戳前8位 + 密钥 + 时间戳后7位
        String sign_str = timeStamp_s1  + JIEKOU_MII_KEY + timeStamp.substring(timeStamp.length()-7,timeStamp.length());

        // This is the token saved from an earlier successful reply. It is read once, and the same
        // value goes into both the pair list and the map.
        String _token = CacheABToken.getData(activity);


        MyOkHttp okHttp = new MyOkHttp();
        // The pair list mirrors the map below except for accKey. accKey is derived from this list
        // alone, so a field added to the map but not here is left out of that derivation.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("uid", uid));
        nameValuePairs.add(new BasicNameValuePair("timeStamp", timeStamp));
        // MD5.md5 is applied to the same sign string here and again for the map, so both entries
        // get the same input.
        nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5(sign_str)));
        nameValuePairs.add(new BasicNameValuePair("sessionID", sessionID));
        nameValuePairs.add(new BasicNameValuePair("device", Common.getUUID(activity)));
        nameValuePairs.add(new BasicNameValuePair("token",_token));
        nameValuePairs.add(new BasicNameValuePair("search",search));
        nameValuePairs.add(new BasicNameValuePair("page",page));
        nameValuePairs.add(new BasicNameValuePair("msgType",msgType));

        Map<String, String> params = new HashMap<>();
        params.put("uid",uid);
        params.put("timeStamp",timeStamp);
        params.put("sign", MD5.md5(sign_str));
        params.put("sessionID",sessionID);
        params.put("device",Common.getUUID(activity));
        params.put("token",_token);
        params.put("search",search);
        params.put("page",page);
        params.put("msgType",msgType);
        // This is computed last, after every other pair is in the list, and accKey itself never
        // enters the list.
        params.put("accKey", UtilWarnSign.getSign(nameValuePairs));


        // The post is asynchronous: GetInfo returns before either callback runs, and tag(this)
        // attaches this instance to the call.
        okHttp.post()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.AB_getInfo_url())
                .params(params)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // A null body skips the listener entirely, so the caller hears neither
                        // success nor failure.
                        if (response!=null)
                        {
                            // json runs only when a listener exists, so with no listener the new
                            // token is not cached. When a JSONException occurs, json returns null
                            // and that null is passed to success unchanged.
                            if (listener!=null)
                                listener.success(json(response,activity));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A failure with a null message is dropped without notifying the listener.
                        if (error_msg!=null)
                        {
                            if (listener!=null)
                                listener.failure(statusCode,error_msg);
                        }
                    }
                });

    }

    //解析数据
    private ModelWarnInfo json(final String response, Activity activity)
    {
        // The model is filled in place. When the code is not 10000 it is still returned, carrying
        // only code, msg and systime.
        ModelWarnInfo warnInfo = new ModelWarnInfo();
        try {
            JSONObject JObject = new JSONObject(response);
            // The header fields are optional; missing keys leave the matching model fields unset.
            if (JObject.has("code"))
                warnInfo.setCode(JObject.getString("code"));

            if (JObject.has("msg"))
                warnInfo.setMsg(JObject.getString("msg"));

            if (JObject.has("systime"))
                warnInfo.setSystime(JObject.getString("systime"));

            // Only the exact code string 10000 leads into the payload; any other value returns the
            // header fields alone.
            if (warnInfo.getCode().equals("10000"))
            {
                // Under a 10000 code, data and its token, total_num, unsign_num, note_num and
                // is_multi are all required. getJSONObject and getString throw JSONException when
                // a key is missing, which turns the whole result into null.
                JSONObject jdata = JObject.getJSONObject("data");
                warnInfo.setToken(jdata.getString("token"));
                // The token is cached before the rest is parsed, so it stays saved even if a later
                // field fails and null is returned.
                CacheABToken.saveData(activity,warnInfo.getToken());

                warnInfo.setTotal_num(jdata.getString("total_num"));
                warnInfo.setUnsign_num(jdata.getString("unsign_num"));
                warnInfo.setNote_num(jdata.getString("note_num"));
                warnInfo.setIs_multi(jdata.getString("is_multi"));

                // The list of types is optional; without it, warnInfo's list stays as created.
                if (jdata.has("data"))
                {
                    JSONArray jws = jdata.getJSONArray("data");
                    for(int jw = 0;jw<jws.length();jw++)
                    {
                        JSONObject JW = (JSONObject)jws.opt(jw);
                        ModelWarnType mwt = new ModelWarnType();
                        // Each type requires msgType, channel, total_num, unsign_num and note_num.
                        // Its own data list of flights is optional.
                        mwt.setMsgType(JW.getString("msgType"));
                        mwt.setChannel(JW.getString("channel"));
                        mwt.setTotal_num(JW.getString("total_num"));
                        mwt.setUnsign_num(JW.getString("unsign_num"));
                        mwt.setNote_num(JW.getString("note_num"));

                        if (JW.has("data"))
                        {
                            JSONArray jdatas = JW.getJSONArray("data");
                            for (int jd = 0;jd<jdatas.length();jd++)
                            {
                                JSONObject JD = (JSONObject)jdatas.opt(jd);
                                ModelABFlight maf = new ModelABFlight();
                                // Each flight takes channel and msgType from its enclosing type,
                                // not from its own JSON.
                                maf.setChannel(mwt.getChannel());
                                maf.setMsgType(mwt.getMsgType());

                                // Every flight field is optional and is copied only when its key
                                // is present.
                                if (JD.has("flight_num"))
                                    maf.setFlight_num(JD.getString("flight_num"));

                                if (JD.has("flight_syear"))
                                    maf.setFlight_syear(JD.getString("flight_syear"));

                                if (JD.has("flight_sdate"))
                                    maf.setFlight_sdate(JD.getString("flight_sdate"));

                                if (JD.has("flight_stime"))
                                    maf.setFlight_stime(JD.getString("flight_stime"));

                                if (JD.has("flight_edate"))
                                    maf.setFlight_edate(JD.getString("flight_edate"));

                                if (JD.has("flight_etime"))
                                    maf.setFlight_etime(JD.getString("flight_etime"));

                                if (JD.has("flight_scity"))
                                    maf.setFlight_scity(JD.getString("flight_scity"));

                                if (JD.has("flight_ecity"))
                                    maf.setFlight_ecity(JD.getString("flight_ecity"));

                                if (JD.has("flight_sport"))
                                    maf.setFlight_sport(JD.getString("flight_sport"));

                                if (JD.has("flight_eport"))
                                    maf.setFlight_eport(JD.getString("flight_eport"));

                                if (JD.has("num"))
                                    maf.setNum(JD.getString("num"));

                                // logo is the last field set before the timestamp below. The
                                // timestamp reads syear, sdate and stime, so those setters must
                                // stay above it.
                                if (JD.has("logo"))
                                    maf.setLogo(JD.getString("logo"));

                                //直接把Timestamp弄进去
                                maf.setTimeStamp(DateOpt.StringToTimeStamp(getTimestr(maf)));

                                // The package list is optional, and so is each package field. Each
                                // ModelABPackage is appended to its flight once it is filled.
                                if (JD.has("package"))
                                {
                                    JSONArray JPs = JD.getJSONArray("package");
                                    for (int p = 0;p<JPs.length();p++)
                                    {
                                        JSONObject JP = (JSONObject)JPs.opt(p);
                                        ModelABPackage mabp = new ModelABPackage();

                                        if (JP.has("package_name"))
                                            mabp.setPackage_name(JP.getString("package_name"));

                                        if (JP.has("package_id"))
                                            mabp.setPackage_id(JP.getString("package_id"));

                                        if (JP.has("package_hash"))
                                            mabp.setPackage_hash(JP.getString("package_hash"));

                                        if (JP.has("is_sign"))
                                            mabp.setIs_sign(JP.getString("is_sign"));

                                        if (JP.has("note"))
                                            mabp.setNote(JP.getString("note"));

                                        if (JP.has("is_write"))
                                            mabp.setIs_write(JP.getString("is_write"));

                                        if (JP.has("result"))
                                            mabp.setResult(JP.getString("result"));

                                        if (JP.has("flight_dpjg"))
                                            mabp.setFlight_dpjg(JP.getString("flight_dpjg"));

                                        maf.getList().add(mabp);
                                    }
                                }

                                mwt.getList().add(maf);
                            }
                        }

                        // A type is added only after all its flights, and each flight only after
                        // its packages, so every list holds fully built items.
                        warnInfo.getList().add(mwt);

                    }
                }
            }

        } catch (JSONException e) {
            // A JSONException at any depth throws away the partly built warnInfo.
            e.printStackTrace();
            return null;
        }
        return warnInfo;
    }

    //生成时间
    private String getTimestr(ModelABFlight maf)
    {
        // This joins the parts as year-date time: syear Y, sdate D and stime T give "Y-D T", the
        // string handed to DateOpt.StringToTimeStamp.
        StringBuilder sb = new StringBuilder();
        sb.append(maf.getFlight_syear());
        sb.append("-");
        sb.append(maf.getFlight_sdate());
        sb.append(" ");
        sb.append(maf.getFlight_stime());
        return sb.toString();
    }

}
