/*
 * The settings screen opens the login, user-info, font-size and about screens, clears the app's
 * internal and external cache directories, starts an update check, logs the user out and toggles
 * push. onCreate binds the views in initview, then setdata restores the push switch, starts an
 * async task that reports the cache size, and shows the update badge. onResume refreshes the
 * font-size label, the version and the login-dependent rows, because the screens opened from here
 * can change the stored font size and the global CNApplication.userModel. Logging out clears four
 * local caches and nulls userModel before finishing.
 */
package com.fenlalio.news;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.customwidget.SwitchView;
import com.fenlalio.news.localdata.CacheCollect;
import com.fenlalio.news.localdata.CachePraise;
import com.fenlalio.news.localdata.CacheSetFontsize;
import com.fenlalio.news.localdata.CacheSetPushSwitch;
import com.fenlalio.news.localdata.CacheSubscriberMy;
import com.fenlalio.news.localdata.CacheUser;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetCacheSizeTask;
import com.fenlalio.news.util.FileCacheUtil;
import com.fenlalio.news.util.UtilTuiSongTag;
import com.fenlalio.news.util.UtilUpdateApp;

/**
 * The activity's state is its bound views; login state comes from CNApplication.userModel.
 */
public class UserCenter_SettingActivity extends BaseActivity {

    private LinearLayout lin_userinfo;
    private LinearLayout lin_fontsize;
    private LinearLayout lin_clearcache;
    private LinearLayout lin_about;
    private LinearLayout lin_pushinfo;
    private LinearLayout lin_version;
    private Button btn;
    private TextView txt_fontsize;
    private TextView txt_cache;
    private TextView txt_version;
    private ProgressDialog m_pDialog; // 进度条对话框
    private ImageView imgapp;
    private SwitchView scb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_setting);
        initview();
        setdata();
    }

    private TextView top_text;
    private ImageView top_left_btn;
    private TextView top_right_btn;

    /**
     * Looks up every view and attaches all click and switch listeners, so it must run before
     * setdata and onResume, which touch txt_cache, scb, imgapp, txt_fontsize, txt_version, btn and
     * lin_userinfo.
     */
    private void initview() {
        top_text = (TextView) findViewById(R.id.top_text);
        top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
        top_right_btn = (TextView) findViewById(R.id.top_right_btn);

        top_text.setText("设置");
        top_left_btn.setImageResource(R.drawable.arrow_left);
        top_right_btn.setVisibility(View.GONE);

        top_left_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCenter_SettingActivity.this.finish();
            }
        });

        lin_userinfo = (LinearLayout) findViewById(R.id.lin_userinfo);
        lin_fontsize = (LinearLayout) findViewById(R.id.lin_fontsize);
        lin_clearcache = (LinearLayout) findViewById(R.id.lin_clearcache);
        lin_about = (LinearLayout) findViewById(R.id.lin_about);
        lin_pushinfo = (LinearLayout) findViewById(R.id.lin_pushinfo);
        lin_version = (LinearLayout) findViewById(R.id.lin_version);
        btn = (Button) findViewById(R.id.btn);
        txt_fontsize = (TextView) findViewById(R.id.txt_fontsize);
        txt_cache = (TextView) findViewById(R.id.txt_cache);
        txt_version = (TextView) findViewById(R.id.txt_version);
        // The empty text doubles as a "size not known yet" flag: the clear-cache row ignores taps
        // until GetCacheSizeTask's callback writes a value here.
        txt_cache.setText("");
        imgapp = (ImageView) findViewById(R.id.imgapp);

        lin_userinfo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null userModel means nobody is logged in, so the tap goes to LoginActivity;
                // otherwise it opens the user-info editor.
                if (CNApplication.userModel == null) {
                    Intent intent = new Intent();
                    intent.setClass(UserCenter_SettingActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(UserCenter_SettingActivity.this,
                            UserCenter_SettingUserInfoActivity.class);
                    startActivity(intent);
                }
            }
        });
        lin_fontsize.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserCenter_SettingActivity.this,
                        UserCenter_SettingFontSizeActivity.class);
                startActivity(intent);
            }
        });
        lin_clearcache.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing happens while the label is still empty. After a successful clear it
                // reads "0.0M", which is not empty, so later taps run the deletion again.
                if (txt_cache.getText().toString().length() != 0) {
                    boolean b1 = false;
                    boolean b2 = false;
                    // Success needs both directories deleted. If the first call throws, the second
                    // never runs and the catch marks both as failed, so the failure toast is
                    // shown.
                    try {
                        b1 = FileCacheUtil.deleteDirectory(getCacheDir());
                        b2 = FileCacheUtil.deleteDirectory(getExternalCacheDir());
                    } catch (Exception ex) {
                        b1 = false;
                        b2 = false;
                    } finally {
                        // Only when both deletes return true is the label reset to "0.0M"; a
                        // partial success leaves the old size showing.
                        if (b1 && b2) {
                            txt_cache.setText("0.0M");
                            Toast.makeText(UserCenter_SettingActivity.this, "清理成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(UserCenter_SettingActivity.this, "清理失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        lin_about.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserCenter_SettingActivity.this,
                        UserCenter_SettingAboutActivity.class);
                startActivity(intent);
            }
        });
        lin_pushinfo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        lin_version.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UtilUpdateApp config = new UtilUpdateApp(UserCenter_SettingActivity.this);
                // Both flags are passed as true to UtilUpdateApp.setconfig for this manual "check
                // version" tap.
                config.setconfig(true, true);
            }
        });
        btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logout clears the user, collection, subscription and praise caches first. It
                // then drops the in-memory login by nulling userModel, which onResume and
                // lin_userinfo's handler read.
                CacheUser.clear(UserCenter_SettingActivity.this);
                CacheCollect.clear(UserCenter_SettingActivity.this);
                CacheSubscriberMy.clear(UserCenter_SettingActivity.this);
                CachePraise.clear(UserCenter_SettingActivity.this);
                CNApplication.userModel = null;
                UtilTuiSongTag.OpenTuisong(UserCenter_SettingActivity.this);
                UserCenter_SettingActivity.this.finish();
            }
        });
        scb = (SwitchView) findViewById(R.id.slipBtn);
        // Each toggle persists "1" or "0" through CacheSetPushSwitch, which setdata reads back on
        // the next visit, and opens or closes push tags to match.
        scb.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    CacheSetPushSwitch.saveData(UserCenter_SettingActivity.this, "1");
                    UtilTuiSongTag.OpenTuisong(UserCenter_SettingActivity.this);
                } else {
                    CacheSetPushSwitch.saveData(UserCenter_SettingActivity.this, "0");
                    UtilTuiSongTag.CloseTuisong(UserCenter_SettingActivity.this);
                }
            }
        });
    }

    /**
     * Runs once from onCreate after initview. The cache size arrives later through the async
     * callback, so txt_cache stays empty until the task finishes.
     */
    private void setdata() {
        // Only a stored value of exactly "0" shows the switch off; any other stored string shows
        // it on.
        scb.setChecked(!(CacheSetPushSwitch.getData(UserCenter_SettingActivity.this).equals("0")));
        // 实例化
        GetCacheSizeTask task = new GetCacheSizeTask(this,
                new AsyncTaskBackListener<String>() {
                    @Override
                    public void onAsyncTaskCallBack(String result) {
                        txt_cache.setText(result);
                    }
                });
        task.execute();

        // The update badge is visible only when UtilUpdateApp.isnewApp reports true.
        imgapp.setVisibility(UtilUpdateApp.isnewApp(this) ? View.VISIBLE : View.GONE);// 软件是否有更新
    }

    /**
     * This runs on every return to the screen, so choices made in the font-size, login or
     * user-info screens show up without recreating the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        txt_fontsize.setText(CacheSetFontsize.getData(UserCenter_SettingActivity.this));
        // 当前版本
        txt_version.setText(Common.getVersion(UserCenter_SettingActivity.this));

        // The logout button and the user-info row are shown only while userModel is non-null, and
        // both are hidden after returning logged out.
        btn.setVisibility(CNApplication.userModel == null ? View.GONE : View.VISIBLE);
        lin_userinfo.setVisibility(CNApplication.userModel != null ? View.VISIBLE : View.GONE);
    }
}
