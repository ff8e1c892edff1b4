/*
 * Runs the sign-in screen. The login button is enabled only while both the account field and the
 * password field hold text. Credentials go through LoginThread, and on success the screen saves
 * the account and encoded credentials, starts a channel refresh, then closes. Third-party sign-ins
 * arrive as an "oauthLogin" broadcast, which is cached as JSON and sent through OauthLoginTask
 * with similar result handling. The receiver is registered in onCreate and unregistered in
 * finish(), and the fields m_Dialog, intentResult and errocount are shared by the asynchronous
 * callbacks. Reply codes drive the branches: a "1" prefix means success, "20302" means not
 * registered, "20303" means wrong password, and "3003012" leads on to LoginVerifiedActivity.
 */
package com.fenlalio.news.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.CyptoUtils;
import com.fenlalio.news.common.DialogInfo;
import com.fenlalio.news.common.InputHide;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.eventbus.RegisterLoginFinishEventBus;
import com.fenlalio.news.localdata.CacheLOGC;
import com.fenlalio.news.localdata.CacheLOGN;
import com.fenlalio.news.localdata.CacheLOGP;
import com.fenlalio.news.localdata.CacheOauthLoginInfo;
import com.fenlalio.news.localdata.CacheRememberNum;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.login.RegistActivity;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.OauthLoginInfoModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.OauthLoginTask;
import com.fenlalio.news.threadtask.GetMyChannelThread;
import com.fenlalio.news.threadtask.LoginThread;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.UtilOauthLSinaLogin;
import com.fenlalio.news.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {
    private ImageView top_left_btn;
    private TextView top_right_btn;
    private TextView txt_forgetpwd;

    private LinearLayout btn_sina;
    private LinearLayout btn_wx;
    private LinearLayout btn_abroad;

    private LinearLayout lin_demo;
    private ImageView img_login_demo;
    private LinearLayout lin_main;

    private EditText edit_phone;
    private EditText edit_pwd;
    /**
     * Receives the "hasLogin" extra set to true by every successful branch of both login paths.
     */
    private Intent intentResult = new Intent();
    public boolean flag = false;
    private LoadingDialog m_Dialog; //等待读取画面
    private Button btn_login;     //完成

    private ImageView imgswicth;
    private TextView txtswicth;
    /**
     * Holds "0" or "1" for the checkbox shown by imgswicth; initview sets "0" and setdata then
     * flips it, so the screen opens with the checked icon.
     */
    private String resumeon_off = "1";

    private AuthInfo mAuthInfo;
    /**
     * 用于新浪 SSO 授权登录
     */
    private SsoHandler mSsoHandler;
    //记录登录输入错误次数
    private int errocount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receiver registered here is removed again in finish(), so a broadcast can only start
        // a third-party login while this screen is open.
        registerBoradcastReceiver();//注册封装第三方账号信息广播

        //新浪登录
        // 创建微博实例
        mAuthInfo = new AuthInfo(this, "YOUR_SINA_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // Shared by the Weibo button, which starts authorization with it, and by onActivityResult,
        // which passes the returned result back to it, so it must exist before either runs.
        mSsoHandler = new SsoHandler(this, mAuthInfo);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initview();

        // Callers that send mustLogin=true get an extra toast explaining why the login screen
        // appeared; nothing else depends on the flag.
        if(getIntent().getBooleanExtra("mustLogin",false)){
            Toast.makeText(this,"登录后才能使用该功能哦!",Toast.LENGTH_SHORT).show();
        }

        // Must run after initview, because it toggles the value initview set and uses imgswicth,
        // which initview looks up.
        setdata();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegisterLoginFinishEventBus event) {
        super.onEventMainThread(event);
        // Only this exact message closes the screen; any other RegisterLoginFinishEventBus message
        // is handled by the superclass alone.
        if (event.getMsg().equals("registerLoginFinishEventBus")) {
            finish();
        }
    }

    //显示手机号
    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the remembered account is written back into the
        // field each time and focus moves to the password with the keyboard requested.
        if (!"".equals(CacheRememberNum.getData(this)) && CacheRememberNum.getData(this) != null) {
            edit_phone.setText(CacheRememberNum.getData(this));
            edit_pwd.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(edit_pwd, 0);
        }
        super.onResume();
    }


    private void initview() {

        imgswicth = (ImageView) findViewById(R.id.imgswicth);
        txtswicth = (TextView) findViewById(R.id.txtswicth);
        resumeon_off = "0";
        imgswicth.setImageResource(R.drawable.icon_choose);

        top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
        top_right_btn = (TextView) findViewById(R.id.top_right_btn);
        top_left_btn.setImageResource((R.drawable.icon_back_gray));
        top_right_btn.setText("注册");
        btn_login = (Button) findViewById(R.id.btn_login);
        // Starts disabled because both fields are empty; the two TextWatchers below are the only
        // place it is enabled again.
        btn_login.setEnabled(false);

        top_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Leaving by the back arrow clears the stored user data first, the same as the
                // system back key in onBackPressed.
                Common.clearUserData(LoginActivity.this);
                finish();
            }
        });
        top_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                UmengEventConstant.UmengClickLog(LoginActivity.this, "my_regist");
                Intent it = new Intent(LoginActivity.this, RegistActivity.class);
                it.putExtra("type", "register");
                startActivity(it);

            }
        });
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks its own text plus the other field. For example, account "138" with an
                // empty password keeps the button disabled until one password character is typed.
                if (s != null && s.length() > 0 && edit_pwd.getText() != null
                        && edit_pwd.getText().length() > 0) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                }
            }
        });
        edit_pwd = (EditText) findViewById(R.id.edit_pwd);
        edit_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the account watcher, so typing or deleting in either field updates the
                // button.
                if (s != null && s.length() > 0 && edit_phone.getText() != null
                        && edit_phone.getText().length() > 0) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                }
            }
        });
        edit_pwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // The keyboard's send action reuses the button's click handler; returning false
                // leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    btn_login.performClick();
                }
                return false;
            }
        });
        // Same prefill as onResume, done once at setup; this path uses setFocusable rather than
        // requestFocus.
        if (!"".equals(CacheRememberNum.getData(this)) && CacheRememberNum.getData(this) != null) {
            edit_phone.setText(CacheRememberNum.getData(this));
            edit_pwd.setFocusable(true);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(edit_pwd, 0);
        }
        txt_forgetpwd = (TextView) findViewById(R.id.txt_forgetpwd);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The analytics event is chosen by whether the account contains "@" (mail versus
                // phone). It is logged before validation, so empty submissions are counted too.
                if (edit_phone.getText().toString().contains("@")) {
                    UmengEventConstant.UmengClickLog(LoginActivity.this, "my_login_mail");
                } else {
                    UmengEventConstant.UmengClickLog(LoginActivity.this, "my_login");
                }
                // Empty fields are rejected with a toast before any network call is made.
                if (edit_phone.getText().toString().length() == 0) {
                    DialogInfo.toastInfo(LoginActivity.this,
                            "请输入账号");
                } else if (edit_pwd.getText().toString().length() == 0) {
                    DialogInfo.toastInfo(LoginActivity.this,
                            "请输入密码");
                } else {
                    getDataFromNetWork();
                }
            }
        });
        txt_forgetpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventConstant.UmengClickLog(LoginActivity.this, "my_forgotpwd");
                Intent it = new Intent(LoginActivity.this, RegistActivity.class);
                // RegistActivity is shared by registration and password retrieval; the "type"
                // extra ("register" or "retrieve") selects the mode.
                it.putExtra("type", "retrieve");
                startActivity(it);

            }
        });
        btn_sina = (LinearLayout) findViewById(R.id.btn_sina);
        btn_wx = (LinearLayout) findViewById(R.id.btn_wx);
        btn_abroad = (LinearLayout) findViewById(R.id.btn_abroad);
        btn_sina.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 调用新浪登录
                UmengEventConstant.UmengClickLog(LoginActivity.this, "my_login_sina");
                // Starts Weibo SSO with the shared handler; its result comes back through
                // onActivityResult.
                new UtilOauthLSinaLogin().authlogin(LoginActivity.this, mSsoHandler);
            }
        });
        btn_wx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 调用微信登录
                UmengEventConstant.UmengClickLog(LoginActivity.this, "my_login_weixin");
                // The static flag on WXEntryActivity is set before authorization starts;
                // authListener only shows toasts for the outcome.
                WXEntryActivity.isoauth_login = true;
                UMShareAPI.get(getApplicationContext()).doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
            }
        });
        btn_abroad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Request code 1000 is matched in onActivityResult, where RESULT_OK closes this
                // screen as well.
                startActivityForResult(LoginAbroadActivity.getIntent(LoginActivity.this), 1000);
            }
        });

        lin_main = (LinearLayout) findViewById(R.id.lin_main);
        lin_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background hides the keyboard opened for the password field.
                InputHide.setInputHide(LoginActivity.this, edit_pwd);
            }
        });
        lin_demo = (LinearLayout) findViewById(R.id.lin_demo);
        img_login_demo = (ImageView) findViewById(R.id.img_login_demo);
        img_login_demo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing the demo overlay reveals the main login layout.
                lin_demo.setVisibility(View.GONE);
                lin_main.setVisibility(View.VISIBLE);
            }
        });

        imgswicth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The image and the text toggle the same state with identical code, so a change to
                // one must be repeated in the other.
                if (resumeon_off.equals("0")) {
                    resumeon_off = "1";
                    imgswicth.setImageResource(R.drawable.icon_choosed);
                } else {
                    resumeon_off = "0";
                    imgswicth.setImageResource(R.drawable.icon_choose);
                }
            }
        });
        txtswicth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (resumeon_off.equals("0")) {
                    resumeon_off = "1";
                    imgswicth.setImageResource(R.drawable.icon_choosed);
                } else {
                    resumeon_off = "0";
                    imgswicth.setImageResource(R.drawable.icon_choose);
                }
            }
        });
    }

    /**
     * Flips resumeon_off once and shows the matching icon. Called after initview has set "0", so
     * the result is "1" with the checked icon.
     */
    private void setdata() {
        if (resumeon_off.equals("0")) {
            resumeon_off = "1";
            imgswicth.setImageResource(R.drawable.icon_choosed);
        } else {
            resumeon_off = "0";
            imgswicth.setImageResource(R.drawable.icon_choose);
        }
    }

    private void getDataFromNetWork() {
        // A new dialog replaces m_Dialog on each attempt; the callbacks dismiss whichever dialog
        // the field holds when they run.
        m_Dialog = new LoadingDialog(LoginActivity.this, false, false);
        m_Dialog.show();

        // Only the output of Common.getEncryptedPWD is sent, never the raw password; the account
        // text goes untrimmed, while the remembered number saved below is trimmed.
        new LoginThread().getLogin(this, edit_phone.getText().toString(),Common.getEncryptedPWD(edit_pwd.getText().toString()), "","1",
                new ThreadBackListener<CodeMsg>() {

                    @Override
                    public void success(CodeMsg result) {
                        if (m_Dialog != null && m_Dialog.isShowing()) {
                            m_Dialog.dismiss();
                        }
                        // Any code starting with "1" counts as success, for example "100" or
                        // "1000", before the specific codes are checked.
                        if (result != null && result.getCode().startsWith("1")) {
                            intentResult.putExtra("hasLogin", true);
                            // The trimmed account is kept in plain form for prefilling. The
                            // account, the already-encrypted password and the country code "86"
                            // are each passed through CyptoUtils.encode with the same fixed key
                            // before being cached.
                            CacheRememberNum.saveData(LoginActivity.this, edit_phone.getText().toString().trim());
                            CacheLOGN.saveData(LoginActivity.this,
                                    CyptoUtils.encode("kl&@L&^!llrlu!(&k", edit_phone.getText().toString()));
                            CacheLOGP.saveData(LoginActivity.this,
                                    CyptoUtils.encode("kl&@L&^!llrlu!(&k", Common.getEncryptedPWD(edit_pwd.getText().toString())));
                            CacheLOGC.saveData(LoginActivity.this, CyptoUtils.encode("kl&@L&^!llrlu!(&k", "86"));
                            // The channel fetch is started but not awaited; whatever message its
                            // Handler receives posts the "Fragment_news_channelUpdate" string
                            // event, while finish() runs right away.
                            new GetMyChannelThread().GetMyChannels(LoginActivity.this, new Handler(){
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    EventBus.getDefault().post("Fragment_news_channelUpdate");
                                }
                            }, CNApplication.getUserID(), CacheSessionId.getData(LoginActivity.this));

                            // finish() unregisters the receiver and sets RESULT_OK when
                            // CNApplication.userModel is present.
                            finish();
                        } else if (result != null && result.getCode().equals("20302")) {
                            // 提示用户注册
                            toRegister();
                        } else if (result != null) {
                            // A wrong-password reply first shows the server message. On the third
                            // one, when errocount goes from 2 to 3 and passes the >2 test, the
                            // retrieve-password dialog is shown instead.
                            if(result.getCode().equals("20303")){
                                errocount=errocount+1;
                                if(errocount>2){
                                    //提示用户找回密码
                                    toLogin();
                                }else{
                                    Toast.makeText(LoginActivity.this, result.getMsg(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }else if(result.getCode().equals("3003012")) {
                                intentResult.putExtra("hasLogin", true);
                                CacheRememberNum.saveData(LoginActivity.this, edit_phone.getText().toString().trim());
                                CacheLOGN.saveData(LoginActivity.this,
                                        CyptoUtils.encode("kl&@L&^!llrlu!(&k", edit_phone.getText().toString()));
                                CacheLOGP.saveData(LoginActivity.this,
                                        CyptoUtils.encode("kl&@L&^!llrlu!(&k", Common.getEncryptedPWD(edit_pwd.getText().toString())));
                                CacheLOGC.saveData(LoginActivity.this, CyptoUtils.encode("kl&@L&^!llrlu!(&k", "86"));
                                new GetMyChannelThread().GetMyChannels(LoginActivity.this, new Handler(){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        EventBus.getDefault().post("Fragment_news_channelUpdate");
                                    }
                                }, CNApplication.getUserID(), CacheSessionId.getData(LoginActivity.this));

                                Intent it = new Intent();
                                it.setClass(LoginActivity.this, LoginVerifiedActivity.class);
                                startActivity(it);
                                finish();
                            }else{
                                // Any other code shows the server's message unchanged and keeps
                                // the screen open for another try.
                                Toast.makeText(LoginActivity.this, result.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A null result is treated as a plain failure, because there is no
                            // server message to show.
                            Toast.makeText(LoginActivity.this, "登录失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(int code, String message) {
                        if (m_Dialog != null && m_Dialog.isShowing()) {
                            m_Dialog.dismiss();
                        }
                        Toast.makeText(LoginActivity.this, "登录失败",
                                Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Offered after a "20302" reply; cancel does nothing, and OK opens RegistActivity in register
     * mode while this screen stays open.
     */
    private void toRegister() {
        CKMsgDialog dlg = new CKMsgDialog(this);
        dlg.setCancelButtonVisible(View.VISIBLE);
        dlg.setMessageGravity(Gravity.CENTER);
        dlg.show("取消", "确定", "您的账号尚未注册，是否现在注册？", "提示", new CKMsgDialog.CKOnCancelListener() {

            @Override
            public void onCancel() {

            }
        }, new CKMsgDialog.CKOnOKListener() {

            @Override
            public void onOk() {
                Intent it = new Intent(LoginActivity.this, RegistActivity.class);
                it.putExtra("type", "register");
                startActivity(it);

            }
        });
    }

    /**
     * Offered after repeated "20303" replies; OK opens RegistActivity in retrieve mode.
     */
    private void toLogin() {
        CKMsgDialog dlg = new CKMsgDialog(this);
        dlg.setCancelButtonVisible(View.VISIBLE);
        dlg.setMessageGravity(Gravity.CENTER);
        dlg.show("取消", "确定", "您输入的秘密不正确，您要找回密码吗？", "提示", new CKMsgDialog.CKOnCancelListener() {

            @Override
            public void onCancel() {

            }
        }, new CKMsgDialog.CKOnOKListener() {

            @Override
            public void onOk() {
                Intent it = new Intent(LoginActivity.this, RegistActivity.class);
                it.putExtra("type", "retrieve");
                startActivity(it);

            }
        });
    }

    /**
     * 第三方登录
     *
     * @param access_token
     * @param iconurl
     * @param channel      登录平台名称
     * @param userName
     * @param openID
     */
    public void getDataFromNetWork_oauthLogin(final String access_token, final String iconurl, final String channel, final String userName, final String openID) {
        // Uses the same m_Dialog field as password login, so the dismiss in the callback applies
        // to whichever dialog is current.
        m_Dialog = new LoadingDialog(LoginActivity.this, false, false);
        m_Dialog.show();

        new OauthLoginTask(this, new AsyncTaskBackListener<CodeMsg>() {

            @Override
            public void onAsyncTaskCallBack(CodeMsg result) {
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
                // Unlike password login, this path stores no credentials; the profile was already
                // cached as JSON by the receiver before this call.
                if (result != null && result.getCode().startsWith("1")) {
                    intentResult.putExtra("hasLogin", true);
                    new GetMyChannelThread().GetMyChannels(LoginActivity.this, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            EventBus.getDefault().post("Fragment_news_channelUpdate");
                        }
                    }, CNApplication.getUserID(), CacheSessionId.getData(LoginActivity.this));
                    finish();
                } else if (result != null && result.getCode().equals("3003012")) {
                    intentResult.putExtra("hasLogin", true);
                    new GetMyChannelThread().GetMyChannels(LoginActivity.this, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            EventBus.getDefault().post("Fragment_news_channelUpdate");
                        }
                    }, CNApplication.getUserID(), CacheSessionId.getData(LoginActivity.this));
                    Intent it = new Intent();
                    it.setClass(LoginActivity.this, LoginVerifiedActivity.class);
                    startActivity(it);
                    finish();
                } else if (result != null) {
                    // Other codes are turned into a message by CodeToast; a null result closes the
                    // dialog with no message at all.
                    CodeToast.showToast(LoginActivity.this, result.getCode());
                }
            }
        }, access_token, iconurl, channel, userName, openID).execute();
    }

    /**
     * Each callback only shows a toast; onComplete ignores the returned data map, and sign-in
     * proceeds only when an "oauthLogin" broadcast reaches mBroadcastReceiver.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(LoginActivity.this, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(LoginActivity.this, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(LoginActivity.this, "取消了", Toast.LENGTH_LONG).show();

        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SSO callback gets every result that carries data, whatever its request code, and the
        // code-1000 check runs afterward, so both can act on the same result.
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        if (mSsoHandler != null && data != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        if (requestCode == 1000 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * 注册广播接收登录用户信息
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Extras are read by these exact keys; a missing extra becomes null and is passed
            // through to the model and the network task unchanged.
            if (intent.getAction().equals("oauthLogin")) {
                // 获取账号信息

                String access_token = intent.getStringExtra("access_token");
                String iconUrl = intent.getStringExtra("iconUrl");
                String platformName = intent.getStringExtra("platformName");
                String userName = intent.getStringExtra("userName");
                String platformUid = intent.getStringExtra("platformUid");

                // 封装支持gson解析的model实例并存入本地
                OauthLoginInfoModel oauthLoginInfoModel = new OauthLoginInfoModel();
                oauthLoginInfoModel.setAccessToken(access_token);
                oauthLoginInfoModel.setIconUrl(iconUrl);
                oauthLoginInfoModel.setPlatformName(platformName);
                oauthLoginInfoModel.setUserName(userName);
                oauthLoginInfoModel.setPlatformUid(platformUid);

                Gson gson = new Gson();
                // The profile is cached before the server replies, so the cache holds the last
                // attempted third-party account even if that login fails.
                CacheOauthLoginInfo.saveData(LoginActivity.this, gson.toJson(oauthLoginInfoModel));

                // 验证账号并登录或跳转
                getDataFromNetWork_oauthLogin(access_token, iconUrl, platformName, userName, platformUid);

            }

        }
    };

    /**
     * 注册广播 将第三方授权登录用户信息封装并注册
     */
    public void registerBoradcastReceiver() {
        // The filter matches only the custom "oauthLogin" action; priority 10 affects ordering
        // only for ordered broadcasts.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("oauthLogin");
        // 注册广播
        myIntentFilter.setPriority(10);
        // From API 33 the flag form is used, and RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, myIntentFilter);
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the stored user data before the default back handling, matching the back arrow.
        Common.clearUserData(LoginActivity.this);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // unregisterReceiver throws if the receiver is no longer registered, for example on a
        // second finish() call; the catch ensures super.finish() is still reached.
        try {
            if (mBroadcastReceiver != null) {
                this.unregisterReceiver(mBroadcastReceiver);
            }
            // RESULT_OK is set only when the static CNApplication.userModel is non-null, so the
            // caller sees success only if a user model was loaded.
            if (CNApplication.userModel != null) {
                Logger.e("不为空");
                setResult(RESULT_OK);
            } else {
                Logger.e("为空");
            }
        } catch (Exception e) {
            // 广播接收者没有注册就会报错
        }

        super.finish();
    }

    @Override
    public void onEventMainThread(Object event) {
        // The string event "LoginFinish" closes this screen; the check runs before the superclass
        // handles the event.
        if(event!=null && event.equals("LoginFinish")){
            finish();
        }
        super.onEventMainThread(event);
    }
}
