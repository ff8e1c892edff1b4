/*
 * Shows a full-screen startup ad taken from cached JSON, then closes itself after a countdown.
 * onCreate parses the cache into AdModel entries whose time window contains the cached
 * currentTime. It then picks one entry, preferring one whose id CacheAdid has not recorded yet,
 * and shows its third start-page image. A 100 ms Timer advances a round progress bar until the
 * countdown runs out and then calls finish. Tapping the image opens a web page for type "1" or
 * routes the ad's embedded news data to a detail screen for type "2". The finish override cancels
 * the timers, so no tick runs after the screen closes.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.localdata.CacheAddata;
import com.fenlalio.news.localdata.CacheAdid;
import com.fenlalio.news.model.AdModel;
import com.fenlalio.news.model.PushDataModel;
import com.fenlalio.news.util.RoundProgressBar;
import com.fenlalio.news.util.UtilDownLoadImg;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdActivity extends BaseActivity {
    private ImageView imgbottom;
    private ImageView img;
    private TextView tiaoguo;
    /**
     * Overwritten by the cached "etag" field when the cache contains one.
     */
    private String etag = "13474e64ab98ddde470b5c2edb39f123";

    private boolean isCanShare = true;
    private boolean isclickimgsuccess = false;

    private Timer timer_yuan;
    private Timer timerdaojishi;
    /**
     * Countdown length in milliseconds; the default 2000 applies when there is no ad or the ad's
     * countdown is empty or not a number.
     */
    long sleeptime = 2000;
    private RoundProgressBar mRoundProgressBar5;

    private List<AdModel> admodels;
    /**
     * Elapsed time in milliseconds, advanced by 100 on each timer tick.
     */
    private int progress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        admodels = new ArrayList<>();

        // Must run before setnewpicdata, which reads the admodels list filled here; initview must
        // also come first because setnewpicdata uses the views it finds.
        jiexiaddata();
        initview();
        setnewpicdata();
    }

    @Override
    @Subscribe
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
    }

    private void initview() {
        img = (ImageView) findViewById(R.id.img);
        imgbottom = (ImageView) findViewById(R.id.imgbottom);
        tiaoguo = (TextView) findViewById(R.id.tiaoguo);
        mRoundProgressBar5 = (RoundProgressBar) findViewById(R.id.roundProgressBar5);
        tiaoguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the back key is swallowed while the ad is showing
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Cancelling here stops a timer tick from calling finish again after the activity has
        // already started closing.
        if (timerdaojishi != null) {
            timerdaojishi.cancel();
        }
        if (timer_yuan != null) {
            timer_yuan.cancel();
        }
        super.finish();
    }

    private void jiexiaddata() {
        // An empty or missing cache leaves admodels empty, so the screen just runs the default
        // countdown.
        String json = CacheAddata.getData(this);
        if (!isEmpty(json)) {
            JSONObject josn;
            try {
                josn = new JSONObject(json);
                String systemtime = "";

                // If currentTime is absent, systemtime stays "" and the first entry with all three
                // keys makes Long.parseLong throw NumberFormatException. That is caught below and
                // ends the parse, keeping only the models added before it.
                if (josn.has("currentTime")) {
                    systemtime = josn.getString("currentTime");
                }

                if (josn.has("etag")) {
                    etag = josn.getString("etag");
                }
                if (josn.has("list")) {
                    JSONObject listobj = josn.getJSONObject("list");
                    if (listobj.has("startup")) {
                        JSONArray startupArr = listobj.getJSONArray("startup");
                        for (int j = 0; j < startupArr.length(); j++) {
                            AdModel model = new AdModel();
                            JSONObject obj = startupArr.getJSONObject(j);

                            // An entry is kept only when it has startdate, enddate and countdown,
                            // and the cached currentTime lies strictly between the start and end as
                            // longs. An entry that starts exactly at currentTime is skipped.
                            if (obj.has("startdate") && obj.has("enddate") && obj.has("countdown") && (Long.parseLong(systemtime) > Long.parseLong(obj.getString("startdate"))) && (Long.parseLong(systemtime) < Long.parseLong(obj.getString("enddate")))) {
                                if (obj.has("addurl")) {
                                    model.setAddurl(obj.getString("addurl"));
                                }
                                if (obj.has("type")) {
                                    model.setType(obj.getString("type"));
                                }
                                if (obj.has("adtitle")) {
                                    model.setAdtitle(obj.getString("adtitle"));
                                }
                                if (obj.has("adid")) {
                                    model.setAdid(obj.getString("adid"));
                                }
                                if (obj.has("countdown")) {
                                    model.setCountdown(obj.getString("countdown"));
                                }
                                if (obj.has("data")) {
                                    model.setData(obj.getString("data"));
                                }
                                if (obj.has("imgstartpage")) {
                                    JSONArray pics = obj.getJSONArray("imgstartpage");
                                    List<String> listpic = new ArrayList<>();
                                    for (int i = 0; i < pics.length(); i++) {
                                        listpic.add(pics.getString(i));
                                    }
                                    model.setImgstartpage(listpic);
                                }
                                // Start and end dates are copied for every kept entry, because the
                                // filter above has already required both.
                                model.setTimeend(obj.getString("enddate"));
                                model.setTimestart(obj.getString("startdate"));

                                admodels.add(model);
                            }
                        }
                    }
                }

            } catch (JSONException | NumberFormatException e) {
                // Any malformed entry stops the loop, but models added earlier remain in admodels
                // and are still shown.
                e.printStackTrace();
            }

        }
    }

    /**
     * Only null and "" count as empty; a string of spaces does not.
     */
    public static boolean isEmpty(String str) {
        if (str == null || "".equals(str)) {
            return true;
        }
        return false;

    }

    private void setnewpicdata() {
        if (admodels.size() > 0) {

            final List<AdModel> adm = new ArrayList<>();
            for (int i = 0; i < admodels.size(); i++) {
                // Ids are stored wrapped in parentheses. For example, with ads A, B and C where
                // only "(A)" is recorded, B is chosen and "(B)" is saved, so the next launch shows
                // C.
                if (!CacheAdid.isadid(this, "(" + admodels.get(i).getAdid() + ")")) {
                    adm.add(admodels.get(i));
                    CacheAdid.saveAdid(this, "(" + admodels.get(i).getAdid() + ")");
                    break;
                }
            }

            // Once every ad has been seen, the first ad is shown again and its wrapped id is
            // passed to CacheAdid.saveData.
            if (adm.size() == 0) {
                adm.add(admodels.get(0));
                CacheAdid.saveData(this, "(" + admodels.get(0).getAdid() + ")");
            }
            // Uses the third entry of the chosen ad's imgstartpage list.
            UtilDownLoadImg.setOpenActivityImg(adm.get(0).getImgstartpage().get(2), imageLoader, img, imgbottom);

            // The countdown ring and skip text are made visible only for type "1" ads.
            if ("1".equals(adm.get(0).getType())) {
                mRoundProgressBar5.setVisibility(View.VISIBLE);
                tiaoguo.setVisibility(View.VISIBLE);
            }
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!isEmpty(adm.get(0).getType())) {
                        // Type "2" ads carry a JSON string in data; any missing key stays "" in
                        // the PushDataModel, so routing falls through to the pub_type checks with
                        // an empty value.
                        if ("2".equals(adm.get(0).getType())) {

                            if (!isEmpty(adm.get(0).getData())) {

                                JSONObject josn;
                                try {
                                    josn = new JSONObject(adm.get(0).getData());
                                    String title = "";
                                    String newsid = "";
                                    String typeCode = "";
                                    String type = "";
                                    String pub_type = "";

                                    if (josn.has("title")) {
                                        title = josn.getString("title");
                                    }
                                    if (josn.has("newsid")) {
                                        newsid = josn.getString("newsid");
                                    }

                                    if (josn.has("typeCode")) {
                                        typeCode = josn.getString("typeCode");
                                    }
                                    if (josn.has("type")) {
                                        type = josn.getString("type");
                                    }
                                    if (josn.has("pub_type")) {
                                        pub_type = josn.getString("pub_type");
                                    }
                                    PushDataModel pushModel = new PushDataModel();
                                    pushModel.setId(newsid);
                                    pushModel.setType(type);
                                    pushModel.setPub_type(pub_type);
                                    pushModel.setTypeCode(typeCode);
                                    pushModel.setTitle(title);

                                    startActivtiyToDetail(pushModel);
                                    isclickimgsuccess = true;
                                    // The ad screen closes only when the JSON parses; on a parse
                                    // error it stays open and the countdown continues.
                                    finish();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            if ("1".equals(adm.get(0).getType())) {

                                // The third start-page image is passed along with the ad URL and
                                // title, with a fixed "0" as the last argument.
                                Intent intent2 = MyWebView.getIntent(AdActivity.this, adm.get(0).getAddurl(), adm.get(0).getAdtitle(), adm.get(0).getImgstartpage().get(2), "0");
                                startActivity(intent2);
                                isclickimgsuccess = true;
                                finish();
                            }
                        }
                    }
                }
            });


            if (!isEmpty(adm.get(0).getCountdown())) {
                try {
                    // The countdown is read in seconds and may be fractional; for example, "3.5"
                    // gives 3500 ms. An unparsable value keeps the current sleeptime.
                    sleeptime = (long) (Double.parseDouble(adm.get(0).getCountdown()) * 1000);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            timer_yuan();
        } else {
            // With no ads, the same timer still closes the screen after the default 2000 ms.
            timer_yuan();
        }
    }


    /**
     * Runs at once and then every 100 ms. With sleeptime 2000, tick n sets progress to n * 100 and
     * the bar to n * 100 * 100 / 2000 = 5n, so tick 20 shows 100. finish runs on the first tick
     * after progress has passed 2000, about 2.2 s in. A sleeptime of 0 or less finishes on the
     * first tick.
     */
    public void timer_yuan() {

        timer_yuan = new Timer();
        timer_yuan.schedule(new TimerTask() {
            @Override
            public void run() {
                if (progress <= sleeptime && sleeptime > 0) {
                    progress += 100;
                    mRoundProgressBar5.setProgress((int) ((progress * 100) / sleeptime));
                } else {
                    finish();
                }
            }
        }, 0, 100);
    }

    private void startActivtiyToDetail(PushDataModel model) {
        Intent intent = new Intent();
        // Types "2" and "3" open a user-comment or push-list screen with the whole model as an
        // extra. Types "4" and "5" only show a toast and return without starting anything.
        if (model.getType() != null && model.getType().equals("2")) {
            intent.setClass(this, UserCenter_MyCommentActivity.class);
            intent.putExtra("model", model);
        } else if (model.getType() != null && model.getType().equals("3")) {
            intent.setClass(this, PushNewsListActivity.class);
            intent.putExtra("model", model);
        } else if (model.getType() != null && model.getType().equals("4")) {
            Toast.makeText(this, model.getId() + "=====>赞", Toast.LENGTH_LONG).show();
            return;
        } else if (model.getType() != null && model.getType().equals("5")) {
            Toast.makeText(this, model.getId() + "=====>赞", Toast.LENGTH_LONG).show();
            return;
        } else {

            // Other types are routed by pub_type: "7" opens live, "8" special, "13" topic, and
            // anything else opens the news detail screen. The caller in this file always sets
            // pub_type, at least to "", before calling.
            if (model.getPub_type().equals("7")) {
                intent.setClass(this, LiveActivity.class);
            } else if (model.getPub_type().equals("8")) {
                intent.setClass(this, SpecialActivity.class);
            } else if (model.getPub_type().equals("13")) {
                intent.setClass(this, TopicActivity.class);

            } else {
                intent.setClass(this, NewDetailActivity.class);
            }
        }
        // Every branch that reaches this point also passes the news id as the "id" extra.
        intent.putExtra("id", model.getId());
        startActivity(intent);
    }

}
