/*
 * Builds the settings screen: onCreate inflates the layout, then initview finds every view and
 * wires its listeners, then setdata loads the stored image and push switches and starts the
 * cache-size lookup, then setfontstate highlights the saved font size. initview must run first
 * because the other two use the views it assigns. Each switch or button saves its choice through a
 * Cache* helper as soon as it changes. Turning night mode on or off restarts this activity so the
 * new theme applies. Leaving by back or by the top-left arrow posts a "changedNightMode" event on
 * the default EventBus. Logout either confirms in a dialog and clears user data, or hands off to
 * LogoutActivity and clears data when that returns RESULT_OK.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.AppConfig;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.CKMsgDialog.CKOnCancelListener;
import com.fenlalio.news.customwidget.CKMsgDialog.CKOnOKListener;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.customwidget.SwitchView;
import com.fenlalio.news.localdata.CacheSetFontsize;
import com.fenlalio.news.localdata.CacheSetImgMode;
import com.fenlalio.news.localdata.CacheSetPushSwitch;
import com.fenlalio.news.localdata.CacheUINightMode;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetCacheSizeTask;
import com.fenlalio.news.util.FileCacheUtil;
import com.fenlalio.news.util.PermissionUtil;
import com.fenlalio.news.util.UtilTuiSongTag;
import com.fenlalio.news.util.UtilUpdateApp;

import org.greenrobot.eventbus.EventBus;

public class UserCenter_SettingActivity extends BaseActivity {

    private ImageView top_left_btn;
    private TextView top_text, top_right_btn;
    private Button btnbig, btnmedium, btnsmall, btn;
    private LinearLayout linmemory, lin_about, lin_version, lin_pushinfo, lin_logout;
    private TextView txtmemory, txt_version;
    private ImageView imgapp;
    private SwitchView slipBtnNight;
    /**
     * Set from the stored night-mode flag when the switch is first set up in initview.
     */
    private boolean isNightMode = false;
    private SwitchView slipBtnimg, slipBtntuisong;
    private LinearLayout lin_privacy, lin_agreement;
    private LoadingDialog m_Dialog;

    /**
     * Passed to startActivityForResult when opening LogoutActivity, so onActivityResult can tell
     * that a result comes from the logout flow.
     */
    private static final int REQUEST_LOGOUT_CODE = 1000;
    /**
     * Both permissions must be held before the update check runs; otherwise they are requested
     * with request code 105.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * The call order matters: setdata and setfontstate touch switches and buttons that initview
     * looks up, so calling either one earlier would use null fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_setting);
        this.initview();
        this.setdata();
        this.setfontstate();
    }

    /**
     * Back is sent through goBack so it posts the same event as the top-left arrow; returning true
     * keeps the default back handling from also running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts the plain string "changedNightMode" on the default EventBus before finishing, so
     * String subscribers elsewhere can react; it is posted whether or not the mode actually
     * changed.
     */
    private void goBack() {
        EventBus.getDefault().post("changedNightMode");
        this.finish();
    }

    private void initview() {
        this.top_text = (TextView) findViewById(R.id.top_text);
        this.top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
        this.top_right_btn = (TextView) findViewById(R.id.top_right_btn);
        this.top_text.setText("设置");
        this.top_left_btn.setImageResource(R.drawable.arrow_left);
        this.top_right_btn.setVisibility(View.GONE);

        this.top_left_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                goBack();
            }
        });

        linmemory = (LinearLayout) findViewById(R.id.linmemory);
        lin_about = (LinearLayout) findViewById(R.id.lin_about);
        lin_pushinfo = (LinearLayout) findViewById(R.id.lin_pushinfo);
        this.lin_version = (LinearLayout) findViewById(R.id.lin_version);
        this.lin_privacy = (LinearLayout) findViewById(R.id.lin_privacy);
        this.lin_logout = (LinearLayout) findViewById(R.id.lin_logout);
        this.lin_agreement = (LinearLayout) findViewById(R.id.lin_agreement);

        btnsmall = (Button) findViewById(R.id.btnsmall);
        btnmedium = (Button) findViewById(R.id.btnmedium);
        btnbig = (Button) findViewById(R.id.btnbig);
        this.btn = (Button) findViewById(R.id.btn);

        this.txtmemory = (TextView) findViewById(R.id.txtmemory);
        this.txt_version = (TextView) findViewById(R.id.txt_version);
        // Starts empty so the cache row counts as not ready until GetCacheSizeTask reports a size;
        // the clear-cache click ignores taps while the text is empty.
        this.txtmemory.setText("");
        this.imgapp = (ImageView) findViewById(R.id.imgapp);

        // 夜间模式
        slipBtnNight = (SwitchView) findViewById(R.id.slipBtnNight);
        // The switch is set from the stored flag before its listener is attached on the next
        // lines, so this initial setChecked cannot reach the restart logic.
        if (CacheUINightMode.getData(UserCenter_SettingActivity.this)) {
            slipBtnNight.setChecked(true);
            isNightMode = true;
        } else {
            slipBtnNight.setChecked(false);
            isNightMode = false;
        }
        slipBtnNight.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // Each branch acts only when the requested state differs from the stored flag, so
                // a callback that repeats the current state does nothing. On a real change the
                // app-wide default night mode is set, the flag is saved, and a new instance of
                // this activity is started with a fade while this one finishes, so the screen
                // redraws under the new theme. Example: stored false, switch turned on, giving
                // MODE_NIGHT_YES, stored true, then the restart.
                if (isChecked && !CacheUINightMode.getData(UserCenter_SettingActivity.this)) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    CacheUINightMode.saveData(UserCenter_SettingActivity.this, true);
                    startActivity(new Intent(UserCenter_SettingActivity.this, UserCenter_SettingActivity.class));
                    overridePendingTransition(R.anim.anim_animo_alph_open, R.anim.anim_animo_alph_close);
                    finish();
                } else if (CacheUINightMode.getData(UserCenter_SettingActivity.this) && !isChecked) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    CacheUINightMode.saveData(UserCenter_SettingActivity.this, false);
                    startActivity(new Intent(UserCenter_SettingActivity.this, UserCenter_SettingActivity.class));
                    overridePendingTransition(R.anim.anim_animo_alph_open, R.anim.anim_animo_alph_close);
                    finish();
                }
            }
        });

        // 字号设置
        btnsmall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Font size is stored as "1", "2" or "3" for small, medium and big, and
                // setfontstate reads it straight back to move the highlight.
                CacheSetFontsize.saveData(UserCenter_SettingActivity.this, "1");
                setfontstate();
            }
        });
        btnmedium.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CacheSetFontsize.saveData(UserCenter_SettingActivity.this, "2");
                setfontstate();
            }
        });
        btnbig.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CacheSetFontsize.saveData(UserCenter_SettingActivity.this, "3");
                setfontstate();
            }
        });

        // 清理缓存
        linmemory.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty label means the size has not arrived yet, so the tap is ignored.
                if (txtmemory.getText().toString().length() == 0) {
                    return;
                }
                try {
                    // Both the internal and the external cache directories are deleted, and
                    // success is reported only when both calls return true; one false result ends
                    // at the failure toast below. An Exception is swallowed and also ends at that
                    // toast; any other Throwable shows the toast and is rethrown.
                    boolean fCache = FileCacheUtil.deleteDirectory(getCacheDir());
                    boolean eCache = FileCacheUtil.deleteDirectory(getExternalCacheDir());
                    if (fCache && eCache) {
                        txtmemory.setText("0.0M");
                        Toast.makeText(UserCenter_SettingActivity.this, "清理成功", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {

                } catch (Throwable e) {
                    Toast.makeText(UserCenter_SettingActivity.this, "清理失败", Toast.LENGTH_SHORT).show();
                    throw e;
                }
                Toast.makeText(UserCenter_SettingActivity.this, "清理失败", Toast.LENGTH_SHORT).show();
            }
        });

        // 关于我们
        lin_about.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserCenter_SettingActivity.this, UserCenter_SettingAboutActivity.class);
                startActivity(intent);
            }
        });

        // 推送消息设置
        lin_pushinfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 检查更新
        lin_version.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The update check runs only when both storage permissions are held; otherwise the
                // permission request is the only thing this tap does.
                if (PermissionUtil.hasPermission(UserCenter_SettingActivity.this, PERMISSIONS_STORAGE)) {
                    // From Ice Cream Sandwich on, the check goes through UtilUpdateApp; older
                    // versions call setconfig on AppConfig instead, with false as the first
                    // argument.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        UtilUpdateApp util = new UtilUpdateApp(UserCenter_SettingActivity.this);
                        util.setconfig(true, true);
                    } else {
                        AppConfig util = new AppConfig(UserCenter_SettingActivity.this);
                        util.setconfig(false, true);
                    }
                } else {
                    PermissionUtil.verifyPermission(UserCenter_SettingActivity.this,
                            PERMISSIONS_STORAGE, 105);
                }

            }
        });
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                //友盟统计
                UmengEventConstant.UmengClickLog(UserCenter_SettingActivity.this, "my_logout");

                // The tap is logged before the dialog opens, so a logout that is then cancelled is
                // still counted. Confirming clears user data through Common.clearUserData and
                // closes settings; the cancel listener has no action.
                CKMsgDialog mDiaDialog = new CKMsgDialog(UserCenter_SettingActivity.this);
                mDiaDialog.setCancelButtonVisible(View.VISIBLE);
                mDiaDialog.setMessageGravity(Gravity.CENTER);
                mDiaDialog.show("取消", "确定", "确定退出吗？", "提示", new CKOnCancelListener() {

                    @Override
                    public void onCancel() {

                    }
                }, new CKOnOKListener() {

                    @Override
                    public void onOk() {
                        Common.clearUserData(UserCenter_SettingActivity.this);
                        finish();
                    }
                });
            }
        });

        // 是否显示图片
        slipBtnimg = (SwitchView) this.findViewById(R.id.slipBtnimg);
        // Image mode is stored as "1" when on and "0" when off; setdata treats only "1" as
        // checked.
        slipBtnimg.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    CacheSetImgMode.saveData(UserCenter_SettingActivity.this, "1");
                } else {
                    CacheSetImgMode.saveData(UserCenter_SettingActivity.this, "0");
                }
            }
        });
        slipBtntuisong = (SwitchView) this.findViewById(R.id.slipBtn);
        // Each change saves "1" or "0" and in the same step tells UtilTuiSongTag to open or close
        // push.
        slipBtntuisong.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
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
        //登录了才展示退出登录
        if (null != CNApplication.userModel && !TextUtils.isEmpty(CNApplication.userModel.getJwt())) {
            lin_logout.setVisibility(View.VISIBLE);
        } else {
            lin_logout.setVisibility(View.GONE);
        }
        // The row is shown only for a logged-in user with a non-empty JWT. Its visibility is
        // decided once in initview, so the same test is repeated at click time. A RESULT_OK from
        // LogoutActivity is handled in onActivityResult.
        lin_logout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != CNApplication.userModel && !TextUtils.isEmpty(CNApplication.userModel.getJwt())) {
                    Intent intent = new Intent();
                    intent.setClass(UserCenter_SettingActivity.this, LogoutActivity.class);
                    startActivityForResult(intent, REQUEST_LOGOUT_CODE);
                }
            }
        });

        // The privacy row and the agreement row open the same UserRegisterAgreement screen; only
        // the privacy row adds isPrivacy=true, and the agreement row sends no extra.
        lin_privacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("isPrivacy", true);
                intent.setClass(UserCenter_SettingActivity.this, UserRegisterAgreement.class);
                startActivity(intent);
            }
        });

        lin_agreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserCenter_SettingActivity.this, UserRegisterAgreement.class);
                startActivity(intent);
            }
        });

    }

    /**
     * 设置字号
     */
    public void setfontstate() {
        // Every button is first reset to its unselected background with black text, then the
        // stored value picks at most one button to highlight with white text. Example: stored "2"
        // highlights only btnmedium. A number outside 1 to 3 leaves all three unselected.
        btnsmall.setBackgroundResource(R.drawable.fontset_small_select);
        btnmedium.setBackgroundResource(R.drawable.fontset_medium_select);
        btnbig.setBackgroundResource(R.drawable.fontset_big_select);
        btnsmall.setTextColor(Color.parseColor("#000000"));
        btnmedium.setTextColor(Color.parseColor("#000000"));
        btnbig.setTextColor(Color.parseColor("#000000"));
        switch (Integer.valueOf(CacheSetFontsize.getData(UserCenter_SettingActivity.this))) {
            case 1:
                btnsmall.setBackgroundResource(R.drawable.fontset_small_selected);
                btnsmall.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 2:
                btnmedium.setBackgroundResource(R.drawable.fontset_medium_selected);
                btnmedium.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 3:
                btnbig.setBackgroundResource(R.drawable.fontset_big_selected);
                btnbig.setTextColor(Color.parseColor("#ffffff"));
                break;
        }

    }

    /**
     * For image mode any value other than "1" shows the switch off, while for push only "0" shows
     * it off, so any other stored push value appears as on.
     */
    private void setdata() {
        /**
         * 获取是否显示图片模式
         */
        boolean flag = CacheSetImgMode.getData(UserCenter_SettingActivity.this).equals("1");
        if (flag) {
            slipBtnimg.setChecked(true);
        } else {
            slipBtnimg.setChecked(false);
        }
        /**
         * 获取推送是否开启
         */
        String isopen = CacheSetPushSwitch.getData(UserCenter_SettingActivity.this);
        if (isopen.equals("0")) {
            slipBtntuisong.setChecked(false);
        } else {
            slipBtntuisong.setChecked(true);
        }

        /**
         * 获取缓存
         */
        new GetCacheSizeTask(UserCenter_SettingActivity.this, new AsyncTaskBackListener<String>() {

            // The task returns the size as a ready-made display string. Once it is set, the
            // clear-cache row stops ignoring taps.
            @Override
            public void onAsyncTaskCallBack(String cacheSize) {
                txtmemory.setText(cacheSize);
            }
        }).execute();

        /**
         * 判断版本更新图标是否显示
         */
        if (UtilUpdateApp.isnewApp(UserCenter_SettingActivity.this)) {
            this.imgapp.setVisibility(View.VISIBLE);
        } else {
            this.imgapp.setVisibility(View.GONE);
        }
    }

    /**
     * The version text and the logout button are refreshed on every resume, so a login or logout
     * done elsewhere shows on return. btn is tested only for a non-null userModel, unlike
     * lin_logout, which also needs a non-empty JWT.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.txt_version.setText(Common.getVersion(UserCenter_SettingActivity.this));
        //登录后才显示该按钮
        btn.setVisibility(CNApplication.userModel == null ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the logout request clears user data and closes settings; any other
        // result leaves the screen as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_LOGOUT_CODE) {
                Common.clearUserData(UserCenter_SettingActivity.this);
                finish();
            }
        }
    }

}
