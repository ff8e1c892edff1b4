/*
 * Screen for verifying or changing the user's phone number by requesting an SMS code and
 * submitting it for checking. A Timer created in onCreate drives a countdown held in flagnum. A
 * successful code request sets flagnum to 60, and each tick decrements it and locks the phone
 * field and request button until it falls to 1, after which the controls unlock. Both the code
 * request and the code check run as async tasks whose callbacks dismiss the shared loading dialog.
 * On check code "10305" the cached user gets the new mobile and the screen returns RESULT_OK with
 * the number.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.DialogInfo;
import com.fenlalio.news.common.Timer;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.localdata.CacheUser;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.CheckValidateCodeTask;
import com.fenlalio.news.task.GetVerificationCodeTask;

/**
 * 验证手机号 / 修改手机号界面
 */
public class LoginForgetPwdNewActivity extends BaseActivity {
    private TextView top_text, top_right_btn;
    private LoadingDialog m_Dialog;

    // 返回按钮
    private ImageView top_left_btn;

    private EditText edit_phone, edit_yzm;
    private TextView txt_info, txt_countrycode;
    private Button btn_getyzm, btn_next;
    /**
     * Seconds left in the resend countdown; the timer treats 0 or 1 as idle, so the controls stay
     * unlocked until a request succeeds.
     */
    private int flagnum = 0;
    private String phoneNum;
    private Timer tmrBlink;
    private int type;// 0 验证手机 1 修改手机号
    /**
     * Request code that onActivityResult matches to recognise the country picker's result.
     */
    public static final int requestCode_countrycode = 10;
    /**
     * Dialling prefix shown as "+86" by default and sent with both the request and the check task.
     */
    public String CountryCode="86";
    /**
     * Pattern for the default prefix: 11 digits starting with 1 and a second digit from
     * 3,4,5,7,8,9, so "13812345678" passes and "12812345678" fails; a picked country replaces it.
     */
    public String Preg="^1[345789]\\d{9}$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_forgetpwd_first);
        Intent intent = getIntent();
        // Extras are read with defaults, so a missing number becomes "" and a missing type becomes
        // verify mode (0).
        phoneNum = intent.getExtras().getString("phoneNum", "");
        type = intent.getExtras().getInt("type", 0);

        initview();
        setdata();
        // The timer starts at creation and keeps running while idle, which is why onDestroy has to
        // stop it.
        starttime();
    }


    private void starttime() {
        if (tmrBlink == null) {
            tmrBlink = new Timer(1000,
                    new Runnable() {
                        @Override
                        public void run() {
                            // 倒计时期间禁止重复获取验证码
                            if (flagnum > 1) {
                                // Decrementing before display means a fresh value of 60 first
                                // shows as "剩余59秒".
                                flagnum--;
                                btn_getyzm.setText("剩余"
                                        + Integer.toString(flagnum) + "秒");
                                txt_info.setText("验证码已发送到您的+"+CountryCode+" "+edit_phone.getText().toString()+"手机");
                                btn_getyzm.setClickable(false);
                                btn_next.setClickable(true);
                                edit_phone.setEnabled(false);
                            } else {
                                // Reached whenever flagnum is 0 or 1, which resets the hint and
                                // label and re-enables the phone field.
                                txt_info.setText("");
                                btn_getyzm.setText("获取验证码");
                                btn_getyzm.setClickable(true);
                                btn_next.setBackgroundResource(R.drawable.btn_to_blue);
                                btn_next.setClickable(true);
                                edit_phone.setEnabled(true);
                            }

                        }
                    }
            );

            tmrBlink.start();

        }


    }

    @Override
    protected void onDestroy() {
        // Stopping and clearing the timer keeps its runnable from touching views after the
        // activity is gone.
        if (tmrBlink != null) {
            tmrBlink.stop();
            tmrBlink = null;
        }
        super.onDestroy();
    }

    private void initview() {
        top_text = findViewById(R.id.top_text);
        top_left_btn = findViewById(R.id.top_left_btn);
        top_right_btn = findViewById(R.id.top_right_btn);
        if (type == 0) {
            top_text.setText("验证手机号");
        } else {
            top_text.setText("修改手机号");
        }
        top_left_btn.setImageResource(R.drawable.arrow_left);
        top_right_btn.setVisibility(View.GONE);

        top_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        edit_phone = findViewById(R.id.edit_phone);
        // Only verify mode prefills the passed number; change mode starts with an empty field for
        // a new number.
        if (type == 0) {
            edit_phone.setText(phoneNum);
        }
        edit_yzm = findViewById(R.id.edit_yzm);
        txt_info = findViewById(R.id.txt_info);
        txt_countrycode = findViewById(R.id.txt_countrycode);
        txt_countrycode.setText("+"+CountryCode);
        txt_countrycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked prefix and pattern come back through onActivityResult under
                // requestCode_countrycode.
                startActivityForResult(CountryCodeActivity.getIntent(LoginForgetPwdNewActivity.this), requestCode_countrycode);
            }
        });
        btn_getyzm = findViewById(R.id.btn_getyzm);
        btn_next = findViewById(R.id.btn_next);

        btn_getyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation uses the current Preg, so it follows whichever country was last
                // picked; phoneNum is captured only when the number passes.
                if (Common.CheckPhone(edit_phone.getText().toString(), Preg)) {
                    phoneNum = edit_phone.getText().toString();
                    getDataFromNetWork();

                } else {
                    DialogInfo.toastInfo(LoginForgetPwdNewActivity.this,
                            "请输入正确的手机号");
                }
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The empty branch means a valid number simply falls through to the code check
                // below.
                if (Common.CheckPhone(edit_phone.getText().toString(), Preg)) {

                } else {
                    DialogInfo.showInfoDialog(LoginForgetPwdNewActivity.this,
                            "请输入正确的手机号");
                    return;
                }

                // Locally only an empty code is rejected; whether the code is correct is left to
                // the server check.
                if (edit_yzm.getText().toString().length() == 0) {
                    DialogInfo.toastInfo(LoginForgetPwdNewActivity.this,
                            "请输入验证码");
                    return;
                } else {
                    phoneNum = edit_phone.getText().toString();
                    getDataFromNetWorkYZYZM();
                }
            }
        });
    }

    private void setdata() {
    }


    // 调接口数据之后执行方法
    private void getDataFromNetWork() {

        // A new dialog is stored in m_Dialog so the callback can dismiss it; back can cancel it
        // but a touch outside cannot.
        m_Dialog=new LoadingDialog(LoginForgetPwdNewActivity.this);
        m_Dialog.setCancelable(true);
        m_Dialog.setCanceledOnTouchOutside(false);//设置点击屏幕Dialog不消失
        m_Dialog.setMessage("请稍候");
        m_Dialog.show();

        // Sends the captured number, a fixed "0" argument and the current country prefix.
        new GetVerificationCodeTask(LoginForgetPwdNewActivity.this,
                new AsyncTaskBackListener<CodeMsg>() {

                    @Override
                    public void onAsyncTaskCallBack(CodeMsg result) {

                        if (m_Dialog != null && m_Dialog.isShowing()) {
                            m_Dialog.dismiss();
                        }

                        // A null result only dismisses the dialog, so no toast or countdown
                        // follows.
                        if (result == null) {
                            return;
                        }


                        if (result != null) {
                            // Only a result code starting with "1" starts the 60-second countdown;
                            // other codes leave flagnum as it was.
                            if(result.getCode().startsWith("1")){
                                flagnum = 60;
                            }

                        }
                        if (result != null) {
                            // Every non-null result code is also passed to CodeToast, whatever the
                            // outcome.
                            CodeToast.showToast(LoginForgetPwdNewActivity.this, result.getCode());
                        }

                    }
                }, phoneNum, "0",CountryCode).execute();

    }



    // 调接口数据之后执行方法
    private void getDataFromNetWorkYZYZM() {

        m_Dialog=new LoadingDialog(LoginForgetPwdNewActivity.this);
        m_Dialog.setCancelable(true);
        m_Dialog.setCanceledOnTouchOutside(false);//设置点击屏幕Dialog不消失
        m_Dialog.setMessage("请稍候");
        m_Dialog.show();

        // The check sends the number, the typed code, the prefix and the cached session id.
        new CheckValidateCodeTask(LoginForgetPwdNewActivity.this,
                new AsyncTaskBackListener<CodeMsg>() {

                    @Override
                    public void onAsyncTaskCallBack(CodeMsg result) {

                        if (m_Dialog != null && m_Dialog.isShowing()) {
                            m_Dialog.dismiss();
                        }

                        if (result == null) {
                            return;
                        }

                        // Code "10305" is the success case that leads to updating and persisting
                        // the user.
                        if (result != null
                                && result.getCode().equals("10305")) {

                            Intent intent = new Intent();
                            intent.putExtra("phoneNum", phoneNum);

                            // The global user model is updated first and then saved in serialized
                            // form, so the cache matches memory before the screen closes.
                            CNApplication.userModel.setMobile(phoneNum);
                            CNApplication.userModel.setFlag_audi("1");
                            CacheUser.saveData(LoginForgetPwdNewActivity.this, CacheUser
                                    .objtostr(CNApplication.userModel));

                            // The caller receives the confirmed number in the "phoneNum" extra
                            // along with RESULT_OK.
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        // Any other code shows the server message as a toast, and CodeToast below
                        // still runs in both cases.
                        if (result != null
                                && !result.getCode().equals("10305")) {
                            Toast.makeText(
                                    LoginForgetPwdNewActivity.this.getApplicationContext(),
                                    result.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                        if (result != null) {
                            CodeToast.showToast(LoginForgetPwdNewActivity.this, result.getCode());
                        }

                    }
                }, phoneNum, edit_yzm.getText().toString(),CountryCode, CacheSessionId.getData(getApplicationContext())).execute();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the country picker's successful result is handled; other requests just reach the
        // superclass.
        if (requestCode == requestCode_countrycode && resultCode == RESULT_OK) {
            String countrycode=data.getStringExtra("countrycode");
            String countryname=data.getStringExtra("countryname");
            String preg=data.getStringExtra("preg");
            // The prefix and pattern are replaced only when both code and name are non-empty, and
            // the label is refreshed to match.
            if(countrycode.length()>0&&countryname.length()>0){
                CountryCode=countrycode;
                Preg=preg;
                txt_countrycode.setText("+"+CountryCode);
            }
        }
    }
}
