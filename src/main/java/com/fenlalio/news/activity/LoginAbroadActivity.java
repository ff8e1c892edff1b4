/*
 * Runs a phone-and-password sign-in screen with a selectable country code, plus Weibo SSO and
 * Umeng WeChat authorization entry points. Password login checks the fields, then
 * getDataFromNetWork runs LoginTask. Third-party login arrives as an "oauthLogin" broadcast, which
 * mBroadcastReceiver turns into a getDataFromNetWork_oauthLogin call that runs OauthLoginTask.
 * Both callbacks dismiss the shared m_Dialog, refresh channels through GetMyChannelThread on
 * success, set RESULT_OK and finish. CountryCode, CountryName and Preg are shared state:
 * onActivityResult replaces them when the country picker returns, and the login button's check and
 * LoginTask read them.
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.CyptoUtils;
import com.fenlalio.news.common.DialogInfo;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.eventbus.RegisterLoginFinishEventBus;
import com.fenlalio.news.localdata.CacheLOGC;
import com.fenlalio.news.localdata.CacheLOGN;
import com.fenlalio.news.localdata.CacheLOGP;
import com.fenlalio.news.localdata.CacheOauthLoginInfo;
import com.fenlalio.news.localdata.CacheRememberNum;
import com.fenlalio.news.localdata.CacheResumeon_off;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.login.RegistActivity;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.OauthLoginInfoModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.LoginTask;
import com.fenlalio.news.task.OauthLoginTask;
import com.fenlalio.news.threadtask.GetMyChannelThread;
import com.fenlalio.news.util.UtilOauthLSinaLogin;
import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 海外登录
 */

public class LoginAbroadActivity extends BaseActivity {

    private ImageView top_left_btn;// 标题左按钮:返回
    private TextView top_right_btn;// 标题右按钮：注册
    private RelativeLayout select_region;
    private LinearLayout btn_sina;// 新浪登录
    private LinearLayout btn_wx;// 微信登录
    private LinearLayout btn_email;// 邮箱登录
    private EditText edit_phone;//手机号
    private EditText edit_pwd;// 密码
    private TextView txt_countrycode;// 国家代码
    private TextView txt_forgetpwd;// 忘记密码
    private Button btn_login;// 登录
    private TextView top_text;

    public boolean flag = false;

    private LoadingDialog m_Dialog; // 进度条
    private SsoHandler mSsoHandler; // 微博
    private AuthInfo mAuthInfo;// 微博
    /**
     * Request code for the country picker; onActivityResult matches on it, and any other request
     * code with non-null data is handed to the Weibo SSO handler instead.
     */
    public static final int requestCode_countrycode = 10;// 国家代码返回值
    /**
     * Default dialing code until the picker returns; it is sent to LoginTask and, after a
     * successful login, cached through CacheLOGC.
     */
    public String CountryCode = "86";// 国家编号
    public String CountryName = "中国";// 国家名称

    /**
     * Phone pattern applied before a password login: 11 digits, starting with 1, with the second
     * digit one of 3,4,5,7,8,9. For example "13812345678" passes and "12812345678" fails. The
     * country picker can replace it.
     */
    public String Preg = "^1[345789]\\d{9}$";// 表达式

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_abroad);

        String APP_KEY = "YOUR_SINA_APP_KEY"; // 应用的APP_KEY
        String REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";// 应用的回调页
        String SCOPE = "email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog," + "invitation_write";// 应用申请的高级权限
        // The SSO handler has to exist before initview wires btn_sina, and onActivityResult
        // forwards SSO results to it.
        mAuthInfo = new AuthInfo(this, APP_KEY, REDIRECT_URL, SCOPE);
        mSsoHandler = new SsoHandler(this, mAuthInfo);

        initview();
        // Registered here and unregistered in onDestroy, so "oauthLogin" broadcasts are handled
        // only while this activity exists.
        registerBoradcastReceiver();
    }

    /**
     * Static helper that builds an explicit intent for callers; because it takes a Context it is
     * an overload, separate from the instance getIntent() of Activity.
     */
    public static Intent getIntent(Context contex) {
        Intent intent = new Intent();
        intent.setClass(contex, LoginAbroadActivity.class);
        return intent;
    }

    @Override
    protected void onDestroy() {
        // Stops delivery to the @Subscribe method below once the activity is gone.
        EventBus.getDefault().unregister(this);
        // Null check keeps unregisterReceiver from being called with no receiver, which would
        // throw IllegalArgumentException.
        if (null != this.mBroadcastReceiver)
            unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Pre-fills the account number saved by the last successful password login, then moves
        // focus and the soft keyboard to the password field. A null cache value fails the second
        // test, because "".equals(null) is false. This runs on every resume, so coming back from
        // another screen resets the phone field to the cached number.
        if (!"".equals(CacheRememberNum.getData(this))
                && CacheRememberNum.getData(this) != null) {
            edit_phone.setText(CacheRememberNum.getData(this));
            edit_pwd.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(edit_pwd, 0);
        }
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegisterLoginFinishEventBus m) {
        super.onEventMainThread(m);
        // Closes this screen only on the exact message string; other RegisterLoginFinishEventBus
        // messages are left to the base class call above.
        if (m.getMsg().equals("registerLoginFinishEventBus")) {
            finish();
        }
    }

    /**
     * 控件定义
     **/
    private void initview() {

        top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
        top_right_btn = (TextView) findViewById(R.id.top_right_btn);
        select_region = (RelativeLayout) findViewById(R.id.select_region);

        top_left_btn.setImageResource(R.drawable.icon_back_gray);
        top_right_btn.setText("注册");
        btn_sina = (LinearLayout) findViewById(R.id.btn_sina);
        btn_wx = (LinearLayout) findViewById(R.id.btn_wx);
        btn_email = (LinearLayout) findViewById(R.id.btn_email);

        //新浪微博登录
        btn_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts Weibo authorization with the shared mSsoHandler; the SSO result comes
                // back through onActivityResult.
                UtilOauthLSinaLogin utilOauthLSinaLogin = new UtilOauthLSinaLogin();
                utilOauthLSinaLogin.authlogin(LoginAbroadActivity.this, mSsoHandler);
            }
        });

        // 微信登录
        btn_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat authorization through Umeng reports to authListener, whose callbacks only
                // show toasts.
                UMShareAPI.get(getApplicationContext()).doOauthVerify(LoginAbroadActivity.this, SHARE_MEDIA.WEIXIN, authListener);
            }
        });

        // 邮箱登录
        btn_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Just finishes this activity, returning to whichever screen opened it.
                finish();
            }
        });
        // 返回
        top_left_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 注册
        top_right_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginAbroadActivity.this, RegistActivity.class);
                // The "type" extra tells RegistActivity which mode to use: "register" here and
                // "retrieve" for the forgot-password link.
                intent.putExtra("type", "register");
                startActivity(intent);
            }
        });

        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_pwd = (EditText) findViewById(R.id.edit_pwd);
        txt_countrycode = (TextView) findViewById(R.id.txt_countrycode);
        txt_forgetpwd = (TextView) findViewById(R.id.txt_forgetpwd);
        btn_login = (Button) findViewById(R.id.btn_login);
        // Starts disabled. The two watchers below enable it only when both fields are non-empty,
        // so each watcher also has to check the other field.
        btn_login.setEnabled(false);

        edit_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: phone "138" with an empty password gives disabled, and typing one
                // password character makes the other watcher enable it.
                if (s != null && s.length() > 0) {
                    if (edit_pwd.getText() != null
                            && edit_pwd.getText().length() > 0) {
                        btn_login.setEnabled(true);
                    } else {
                        btn_login.setEnabled(false);
                    }
                } else {
                    btn_login.setEnabled(false);
                }
            }
        });
        edit_pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    if (edit_phone.getText() != null
                            && edit_phone.getText().length() > 0) {
                        btn_login.setEnabled(true);
                    } else {
                        btn_login.setEnabled(false);
                    }
                } else {
                    btn_login.setEnabled(false);
                }
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The checks run in a fixed order, so only the first failing one is reported:
                // empty phone, then empty password, then a phone that does not match the current
                // Preg.
                if (edit_phone.getText().toString().length() == 0) {
                    DialogInfo.toastInfo(LoginAbroadActivity.this, "请输入手机号");
                } else if (edit_pwd.getText().toString().length() == 0) {
                    DialogInfo.toastInfo(LoginAbroadActivity.this, "请输入密码");
                } else if (!Common.CheckPhone(edit_phone.getText().toString(), Preg)) {
                    DialogInfo.toastInfo(LoginAbroadActivity.this, "请输入正确的手机号");
                } else {
                    // The network request starts only when CNApplication.isOnline returns true;
                    // otherwise the click does nothing here.
                    if (CNApplication.isOnline(LoginAbroadActivity.this, true)) {
                        getDataFromNetWork();
                    }
                }
            }
        });

        txt_forgetpwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginAbroadActivity.this,
                        RegistActivity.class);
                intent.putExtra("type", "retrieve");
                startActivity(intent);
            }
        });

        select_region.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker's answer is read in onActivityResult under requestCode_countrycode.
                startActivityForResult(
                        CountryCodeActivity.getIntent(LoginAbroadActivity.this),
                        requestCode_countrycode);

            }
        });

        // Shows the region label, e.g. "中国+86" for the defaults.
        txt_countrycode.setText(CountryName + "+" + CountryCode);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    private void getDataFromNetWork() {
        m_Dialog = new LoadingDialog(LoginAbroadActivity.this); // 进度条
        // The dialog can be closed with Back but not by touching outside it.
        m_Dialog.setCancelable(true);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.setMessage("");
        m_Dialog.show();

        LoginTask logincommand = new LoginTask(LoginAbroadActivity.this,
                new AsyncTaskBackListener<CodeMsg>() {
                    @Override
                    public void onAsyncTaskCallBack(CodeMsg result) {
                        // Dismissed before the result is examined, so the dialog closes on
                        // success, on failure and on a null result alike.
                        if (m_Dialog != null) {
                            if (m_Dialog.isShowing()) {
                                m_Dialog.dismiss();
                            }
                        }

                        // Success means a code that starts with "1": "1000" takes this branch,
                        // while "3003012" goes to the toast below. A null result only dismisses
                        // the dialog.
                        if (result != null && result.getCode().startsWith("1")) {
                            // Sets the flag to "1"; later logins read it back and pass it as the
                            // last LoginTask argument.
                            CacheResumeon_off.saveData(LoginAbroadActivity.this,"1");
                            CacheRememberNum.saveData(LoginAbroadActivity.this, edit_phone.getText().toString().trim());// 保存账号

                            //保存登录名
                            String phone = edit_phone.getText().toString();
                            // The stored login name is the untrimmed text, while the remembered
                            // number above is trimmed.
                            CacheLOGN.saveData(LoginAbroadActivity.this, CyptoUtils.encode("YOUR_CRYPTO_KEY", phone));
                            //保存密码
                            String pwd = Common.getEncryptedPWD(edit_pwd.getText().toString());
                            // The password is stored in the same getEncryptedPWD form that was
                            // sent to LoginTask, then encoded again for the cache.
                            CacheLOGP.saveData(LoginAbroadActivity.this, CyptoUtils.encode("YOUR_CRYPTO_KEY", pwd));
                            //国家区号
                            CacheLOGC.saveData(LoginAbroadActivity.this, CyptoUtils.encode("YOUR_CRYPTO_KEY", CountryCode));


                            // 调用更新频道
                            GetMyChannelThread getMyChannelThread = new GetMyChannelThread();
                            // The Handler is created on the main thread, so handleMessage runs
                            // there. Any message it receives posts the channel-update string to
                            // EventBus, which subscribers can use to reload channels.
                            getMyChannelThread.GetMyChannels(LoginAbroadActivity.this, new Handler() {
                                public void handleMessage(android.os.Message msg1) {
                                    super.handleMessage(msg1);
                                    EventBus.getDefault().post("Fragment_news_channelUpdate");
                                }

                                ;
                            }, CNApplication.getUserID(), CacheSessionId.getData(LoginAbroadActivity.this));

                            // The result is set before finish so the opening activity receives
                            // RESULT_OK.
                            setResult(RESULT_OK);
                            finish();

                        } else if (result != null) {
                            CodeToast.showToast(LoginAbroadActivity.this, result.getCode());
                        }
                    }


                }, edit_phone.getText().toString(), Common.getEncryptedPWD(edit_pwd.getText().toString()),
                CountryCode,CacheResumeon_off.getData(LoginAbroadActivity.this));
        // The arguments are the raw phone text, the encrypted password, the current CountryCode
        // and the cached resume flag, all read at click time.
        logincommand.execute();
    }

    /**
     * 注册广播
     */
    public void registerBoradcastReceiver() {
        IntentFilter localIntentFilter = new IntentFilter();
        // The only action handled; the receiver also checks it before using the extras.
        localIntentFilter.addAction("oauthLogin");
        // Priority matters only for ordered broadcasts, where a higher-priority receiver gets the
        // intent first.
        localIntentFilter.setPriority(20);
        // From API 33 the flag overload is used; RECEIVER_NOT_EXPORTED stops broadcasts sent by
        // other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, localIntentFilter);
        }
    }

    /**
     * 接收第三方登录广播
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("oauthLogin")) {
                // Aborting an ordered broadcast keeps lower-priority receivers from also starting
                // a login with the same token.
                this.abortBroadcast();
                String accessToken = intent.getStringExtra("access_token");
                String iconUrl = intent.getStringExtra("iconUrl");
                String platformName = intent.getStringExtra("platformName");
                String userName = intent.getStringExtra("userName");
                String platformUid = intent.getStringExtra("platformUid");
                OauthLoginInfoModel oauthLoginInfoModel = new OauthLoginInfoModel();
                oauthLoginInfoModel.setAccessToken(accessToken);
                oauthLoginInfoModel.setIconUrl(iconUrl);
                oauthLoginInfoModel.setPlatformName(platformName);
                oauthLoginInfoModel.setUserName(userName);
                oauthLoginInfoModel.setPlatformUid(platformUid);

                Gson gson = new Gson();

                // The platform profile is cached as Gson JSON before the server login, so it is
                // stored even if that login fails.
                CacheOauthLoginInfo.saveData(LoginAbroadActivity.this,
                        gson.toJson(oauthLoginInfoModel));
                getDataFromNetWork_oauthLogin(accessToken, iconUrl, platformName, userName, platformUid);
            }
        }
    };

    /**
     * 第三方登录
     */
    public void getDataFromNetWork_oauthLogin(String accessToken, String iconUrl,
                                              String platformName, String userName,
                                              String platformUid) {
        // A new dialog replaces m_Dialog, which both login callbacks dismiss through the same
        // field.
        m_Dialog = new LoadingDialog(this, false, false); // 进度条
        m_Dialog.show();
        OauthLoginTask oauthLoginCommand = new OauthLoginTask(LoginAbroadActivity.this,
                new AsyncTaskBackListener<CodeMsg>() {
                    @Override
                    public void onAsyncTaskCallBack(CodeMsg result) {
                        if (m_Dialog != null) {
                            if (m_Dialog.isShowing()) {
                                m_Dialog.dismiss();
                            }
                        }

                        // The success rule is the same as for password login, but no credentials
                        // are cached on this path.
                        if (result != null
                                && result.getCode().startsWith("1")) {
                            // 成功

                            // 调用更新频道
                            GetMyChannelThread getMyChannelThread = new GetMyChannelThread();
                            getMyChannelThread.GetMyChannels(LoginAbroadActivity.this, new Handler() {
                                public void handleMessage(android.os.Message msg1) {
                                    super.handleMessage(msg1);
                                    EventBus.getDefault().post("Fragment_news_channelUpdate");
                                }
                            }, CNApplication.getUserID(), CacheSessionId.getData(LoginAbroadActivity.this));

                            setResult(RESULT_OK);
                            finish();

                        } else {
                            // For this code the channel refresh still runs, then
                            // LoginVerifiedActivity opens and this screen finishes with RESULT_OK,
                            // just like a success.
                            if (result != null && result.getCode().equals("3003012")) {//该用户还未验证

                                // 调用更新频道
                                GetMyChannelThread getMyChannelThread = new GetMyChannelThread();
                                getMyChannelThread.GetMyChannels(LoginAbroadActivity.this, new Handler() {
                                    public void handleMessage(android.os.Message msg1) {
                                        super.handleMessage(msg1);
                                        EventBus.getDefault().post("Fragment_news_channelUpdate");
                                    }
                                }, CNApplication.getUserID(), CacheSessionId.getData(LoginAbroadActivity.this));

                                Intent intent = new Intent();
                                intent.setClass(LoginAbroadActivity.this,
                                        LoginVerifiedActivity.class);
                                startActivity(intent);

                                setResult(RESULT_OK);
                                finish();
                            } else if (result != null) {
                                // Any other non-null code goes to CodeToast, and a null result
                                // shows nothing.
                                CodeToast.showToast(LoginAbroadActivity.this, result.getCode());
                            }

                        }
                    }
                }, accessToken, iconUrl, platformName, userName, platformUid);
        oauthLoginCommand.execute();
    }

    /**
     * Umeng authorization callbacks. None of them calls OauthLoginTask, so WeChat authorization
     * only reports its outcome in a toast.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(LoginAbroadActivity.this, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(LoginAbroadActivity.this, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(LoginAbroadActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed picker result changes the region; a cancelled picker keeps the current
        // values.
        if (requestCode == requestCode_countrycode && resultCode == RESULT_OK) {
            String countrycode = data.getStringExtra("countrycode");
            String countryname = data.getStringExtra("countryname");
            String preg = data.getStringExtra("preg");
            // Both code and name must be non-empty before any of the three fields change. The preg
            // extra is copied as it is, and becomes the pattern the login button checks against.
            if (countrycode.length() > 0 && countryname.length() > 0) {
                CountryName = countryname;
                CountryCode = countrycode;
                Preg = preg;
                txt_countrycode.setText(CountryName + "+" + CountryCode);
            }
        } else if (mSsoHandler != null && data != null) {
            // SSO 授权回调
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
