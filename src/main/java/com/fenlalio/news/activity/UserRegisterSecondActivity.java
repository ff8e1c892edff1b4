/*
 * Runs the second step of phone sign-up and of password recovery, where the user enters the SMS
 * code and a password for the number passed in the Intent. The boolean extra ifNewPWD picks the
 * mode once, in onCreate, and it decides the labels, whether the agreement row shows, which resend
 * request the countdown label sends, and whether submitting posts a registration or a password
 * reset. A repeating Timer counts flagnum down, and at the end it turns the countdown label into a
 * resend link; a successful resend puts flagnum back to 120. Two text watchers and the agreement
 * toggle share hasText and btn_off to decide when the submit button is enabled. Successful submits
 * save the number, post a RegisterLoginFinishEventBus and close the screen.
 */
package com.fenlalio.news.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.InputHide;
import com.fenlalio.news.common.Timer;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.eventbus.RegisterLoginFinishEventBus;
import com.fenlalio.news.localdata.CacheRememberNum;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetYZM_RegistTask;
import com.fenlalio.news.task.UserRegisterTask;
import com.fenlalio.news.task.UserSetNewPassWord;
import com.fenlalio.news.threadtask.ThreadBackListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserRegisterSecondActivity extends BaseActivity {

    /**
     * Country code and number of the phone, read from the Intent in onCreate. They fill the labels
     * and are sent with every network request made here.
     */
    public String CountryCode = "";
    public String PhoneNum = "";

    private LinearLayout layout_top;

    private TextView text_time;
    private EditText edit_yzm;

    private EditText edit_password;

    private TextView txt_phonenum;
    private Button btn_next;

    /**
     * Repeating countdown, created once by starttime. finish stops and clears it, and onDestroy
     * does the same; the null check makes the second stop a no-op.
     */
    private Timer tmrBlink;

    /**
     * Countdown shown in text_time. It starts at 120 and drops by one per tick until it reaches 1,
     * then stays there until a resend reply whose code starts with "1" sets it back to 120.
     */
    private int flagnum = 120;

    private ImageView top_left_btn;
    private TextView top_right_btn;

    /**
     * Password rule checked by Common.CheckPhone. The three lookaheads reject a value made only of
     * digits, only of ASCII letters, or only of other characters, and .{6,12} limits the length to
     * 6 to 12. For example "abc123" passes, "123456" fails (all digits) and "ab1" fails (too
     * short).
     */
    private String pregpassword = "^(?![\\d]+$)(?![a-zA-Z]+$)(?![^\\da-zA-Z]+$).{6,12}$";

    private LoadingDialog m_Dialog;
    private LinearLayout layoutXY;
    private TextView txtxieyi;
    private ImageView imgswicth;
    /**
     * "1" means the agreement is ticked, which is the initial icon_choosed state, and "0" means
     * unticked. setdata flips it, and the watchers enable the button only while it is "1".
     */
    private String btn_off = "1";// 控制按键是否可用
    /**
     * Either watcher sets this true only when both the code field and the password field are
     * non-empty. setdata reads it when the agreement is ticked again.
     */
    private boolean hasText = false; // 是否有输入信息

    /**
     * True for password recovery and false, the Intent default, for registration. Labels, dialogs
     * and network calls all branch on it.
     */
    private boolean ifNewPWD = false;
    private TextView top_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register_second);

        Intent intent = getIntent();
        CountryCode = intent.getStringExtra("CountryCode");
        PhoneNum = intent.getStringExtra("PhoneNum");
        ifNewPWD = intent.getBooleanExtra("ifNewPWD", false);

        // initView must run before starttime, because the timer task writes to text_time,
        // txt_phonenum and btn_next, which initView looks up.
        initView();

        starttime();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown if the activity is destroyed without going through finish. When
        // finish already ran, tmrBlink is null and this step is skipped.
        EventBus.getDefault().unregister(this);
        if (null != tmrBlink) {
            tmrBlink.stop();
            tmrBlink = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegisterLoginFinishEventBus registerLoginFinishEventBus) {
        super.onEventMainThread(registerLoginFinishEventBus);
        // Only this exact message closes the screen. The "registerFirstFinish" message posted
        // after a password reset does not match here.
        if (registerLoginFinishEventBus.getMsg().equals("registerLoginFinishEventBus")) {
            finish();
        }
    }

    /**
     * Toggles the agreement tick. Ticking again ("0" to "1") re-enables the button only if hasText
     * says both fields are filled; unticking disables it whatever the fields hold.
     */
    private void setdata() {
        if (btn_off.equals("0")) {
            btn_off = "1";
            if (hasText) {
                btn_next.setEnabled(true);
            } else {
                btn_next.setEnabled(false);//按钮变灰，无法点击
            }
            imgswicth.setImageResource(R.drawable.icon_choosed);
        } else {
            btn_off = "0";
            btn_next.setEnabled(false);//按钮变灰，无法点击
            imgswicth.setImageResource(R.drawable.icon_choose);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly. It asks for confirmation, worded for recovery
        // or for registration, and only OK calls finish; Cancel leaves everything as it is.
        if (ifNewPWD) {
            CKMsgDialog ckMsgDialog = new CKMsgDialog(this);
            ckMsgDialog.setCancelButtonVisible(View.VISIBLE);
            ckMsgDialog.setMessageGravity(Gravity.CENTER);
            ckMsgDialog.show(
                    "取消", "确定",
                    "你确认放弃找回密码吗？",
                    "提示", new CKMsgDialog.CKOnCancelListener() {
                        @Override
                        public void onCancel() {
                        }
                    }, new CKMsgDialog.CKOnOKListener() {
                        @Override
                        public void onOk() {
                            finish();
                        }
                    });
        } else {
            CKMsgDialog ckMsgDialog = new CKMsgDialog(this);
            ckMsgDialog.setCancelButtonVisible(View.VISIBLE);
            ckMsgDialog.setMessageGravity(Gravity.CENTER);
            ckMsgDialog.show(
                    "取消", "确定",
                    "您确认放弃注册吗？",
                    "提示", new CKMsgDialog.CKOnCancelListener() {
                        @Override
                        public void onCancel() {
                        }
                    }, new CKMsgDialog.CKOnOKListener() {
                        @Override
                        public void onOk() {
                            finish();
                        }
                    });
        }
    }

    private void initView() {
        //设置协议下划线
        txtxieyi = (TextView) findViewById(R.id.txtxieyi);
        txtxieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        layoutXY = (LinearLayout) findViewById(R.id.layoutXY);
        imgswicth = (ImageView) findViewById(R.id.imgswicth);
        // The agreement starts ticked, which matches the initial btn_off value of "1".
        imgswicth.setImageResource(R.drawable.icon_choosed);

        layout_top = (LinearLayout) findViewById(R.id.layout_top);
        layout_top.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the top area calls InputHide with edit_yzm to hide the keyboard.
                InputHide.setInputHide(UserRegisterSecondActivity.this, edit_yzm);
            }
        });

        // The agreement text opens UserRegisterAgreement only in registration mode. In recovery
        // mode its row is hidden further down.
        if (!ifNewPWD) {
            txtxieyi.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(UserRegisterSecondActivity.this, UserRegisterAgreement.class);
                    startActivity(intent);
                }
            });
        }

        top_text = (TextView) findViewById(R.id.top_text);
        top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
        top_left_btn.setVisibility(View.VISIBLE);
        // The back arrow repeats the onBackPressed confirmation, so both ways out ask before
        // finishing.
        top_left_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ifNewPWD) {
                    CKMsgDialog ckMsgDialog = new CKMsgDialog(UserRegisterSecondActivity.this);
                    ckMsgDialog.setCancelButtonVisible(View.VISIBLE);
                    ckMsgDialog.setMessageGravity(Gravity.CENTER);
                    ckMsgDialog.show(
                            "取消", "确定",
                            "你确认放弃找回密码吗？",
                            "提示", new CKMsgDialog.CKOnCancelListener() {
                                @Override
                                public void onCancel() {
                                }
                            }, new CKMsgDialog.CKOnOKListener() {
                                @Override
                                public void onOk() {
                                    finish();
                                }
                            });
                } else {
                    CKMsgDialog ckMsgDialog = new CKMsgDialog(UserRegisterSecondActivity.this);
                    ckMsgDialog.setCancelButtonVisible(View.VISIBLE);
                    ckMsgDialog.setMessageGravity(Gravity.CENTER);
                    ckMsgDialog.show(
                            "取消", "确定",
                            "您确认放弃注册吗？",
                            "提示", new CKMsgDialog.CKOnCancelListener() {
                                @Override
                                public void onCancel() {
                                }
                            }, new CKMsgDialog.CKOnOKListener() {
                                @Override
                                public void onOk() {
                                    finish();
                                }
                            });
                }
            }
        });
        top_left_btn.setImageResource(R.drawable.icon_back_gray);
        top_right_btn = (TextView) findViewById(R.id.top_right_btn);
        top_right_btn.setText("登录");

        txt_phonenum = (TextView) findViewById(R.id.txt_phonenum);
        txt_phonenum.setText("+" + CountryCode + " " + PhoneNum);

        text_time = (TextView) findViewById(R.id.text_time);
        text_time.setText(Integer.toString(flagnum) + "s");

        edit_yzm = (EditText) findViewById(R.id.edit_yzm);
        // Focuses the code field and requests the soft keyboard so the user can type the SMS code
        // at once.
        edit_yzm.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.showSoftInput(edit_yzm, 0);
        // This watcher reads edit_password and btn_next, which are assigned only further down. It
        // still works because afterTextChanged runs on later edits, after initView has finished.
        edit_yzm.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Both fields must be non-empty. If either is empty, hasText is cleared and the
                // button is disabled even when the agreement is ticked.
                if (arg0 == null || arg0.length() <= 0 || edit_password.getText() == null || edit_password.getText().length() <= 0) {
                    btn_next.setEnabled(false);
                    hasText = false;
                } else {
                    hasText = true;
                    if (btn_off == "1") {
                        //设置按钮可用
                        btn_next.setEnabled(true);
                    }
                }
            }
        });

        edit_password = (EditText) findViewById(R.id.edit_password);
        edit_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Same rule as the code field. When the agreement is unticked, the button stays
                // disabled here.
                if (arg0 == null || arg0.length() <= 0 || edit_yzm.getText() == null || edit_yzm.getText().length() <= 0) {
                    hasText = false;
                    btn_next.setEnabled(false);
                } else {
                    hasText = true;
                    if (btn_off == "1") {
                        //设置按钮可用
                        btn_next.setEnabled(true);
                    } else {
                        btn_next.setEnabled(false);
                    }
                }
            }
        });

        btn_next = (Button) findViewById(R.id.btn_next);
        // The button starts not clickable, and each timer tick sets it clickable again.
        btn_next.setClickable(false);

        // Replaces the plain number set above with the sent-code message. The timer rewrites this
        // same text on each counting tick and clears it when the countdown ends.
        txt_phonenum.setText("验证码已经发送到您 +" + CountryCode + " " + PhoneNum + "手机");

        // The countdown label also serves as the resend link. The timer keeps it not clickable
        // while flagnum is above 1, and the request it sends follows the mode.
        text_time.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ifNewPWD) {
                    getNewYZM();
                } else {
                    getDataFromNetWork();
                }
            }
        });

        btn_next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure with a toast: code
                // present, then password present, then pregpassword. Only after all three pass is
                // the request for the current mode sent.
                if (edit_yzm.getText() == null || edit_yzm.getText().toString().isEmpty()) {
                    Toast.makeText(UserRegisterSecondActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (edit_password.getText() == null || edit_password.getText().toString().isEmpty()) {
                    Toast.makeText(UserRegisterSecondActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!Common.CheckPhone(edit_password.getText().toString(), pregpassword)) {
                    Toast.makeText(UserRegisterSecondActivity.this, "密码不符合要求，请重新尝试！", Toast.LENGTH_SHORT).show();
                    return;
                }


                if (ifNewPWD) {
                    getNewPWDNetWork();
                } else {
                    postRegisterData();
                }

            }
        });

        // Recovery mode hides the agreement row and the login shortcut, shows the title and
        // relabels the button. Registration mode wires the agreement toggle and a login shortcut
        // that replaces this screen with LoginActivity.
        if (ifNewPWD) {
            layoutXY.setVisibility(View.GONE);
            top_text.setVisibility(View.VISIBLE);
            top_text.setText("找回密码");
            top_right_btn.setVisibility(View.GONE);
            btn_next.setText("确认");
        } else {
            btn_next.setText("注册");
            imgswicth.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    setdata();
                }
            });
            top_right_btn.setVisibility(View.VISIBLE);
            top_right_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent myintent = new Intent();
                    myintent.setClass(UserRegisterSecondActivity.this, LoginActivity.class);
                    startActivity(myintent);
                    finish();
                }
            });
        }
    }

    /**
     * Requests a new code in recovery mode, passing "" where the registration resend passes "1".
     * The loading dialog can be dismissed with Back but not by touching outside it.
     */
    private void getNewYZM() {
        m_Dialog = new LoadingDialog(this);
        m_Dialog.setCancelable(true);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.setMessage("请稍候");
        m_Dialog.show();
        GetYZM_RegistTask mGetYZM_RegistTask = new GetYZM_RegistTask(UserRegisterSecondActivity.this, new AsyncTaskBackListener<CodeMsg>() {

            @Override
            public void onAsyncTaskCallBack(CodeMsg CodeMsg) {
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
                // A reply code starting with "1" counts as sent. flagnum goes back to 120, so the
                // next tick shows 119s and blocks the resend link again. Any non-null reply is
                // then shown through CodeToast, and a null reply only dismisses the dialog.
                if (CodeMsg != null && CodeMsg.getCode().startsWith("1")) {
                    flagnum = 120;
                }
                if (CodeMsg != null) {
                    CodeToast.showToast(UserRegisterSecondActivity.this, CodeMsg.getCode());
                }
            }
        }, PhoneNum, "", CountryCode);
        mGetYZM_RegistTask.execute();
    }

    /**
     * Sends the password reset. The dialog cannot be cancelled, so the screen stays blocked until
     * the callback runs. The password goes through Common.getEncryptedPWD and is sent with the
     * number, code, country code and the session id from CacheSessionId; the field values are read
     * once, when this method builds the task.
     */
    private void getNewPWDNetWork() {
        m_Dialog = new LoadingDialog(this);
        m_Dialog.setCancelable(false);
        m_Dialog.setMessage("请稍候");
        m_Dialog.show();

        UserSetNewPassWord userSetNewPassWord = new UserSetNewPassWord(this,
                new AsyncTaskBackListener<CodeMsg>() {
                    @Override
                    public void onAsyncTaskCallBack(CodeMsg codeMsg) {
                        if (m_Dialog != null && m_Dialog.isShowing()) {
                            m_Dialog.dismiss();
                        }
                        // On success (a code starting with "1") this saves the number with
                        // CacheRememberNum, posts "registerFirstFinish" for other subscribers and
                        // closes. Other replies with a code show the server message, and a null
                        // reply or null code only dismisses the dialog.
                        if (codeMsg != null && codeMsg.getCode() != null && codeMsg.getCode().startsWith("1")) {
                            Toast.makeText(UserRegisterSecondActivity.this, "密码重置成功,请重新登录！", Toast.LENGTH_LONG).show();
                            CacheRememberNum.saveData(UserRegisterSecondActivity.this, PhoneNum);
                            EventBus.getDefault().post(new RegisterLoginFinishEventBus("registerFirstFinish"));
                            finish();
                        } else if (codeMsg != null && codeMsg.getCode() != null) {
                            Toast.makeText(UserRegisterSecondActivity.this, codeMsg.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                Common.getEncryptedPWD(edit_password.getText().toString()),
                PhoneNum, edit_yzm.getText().toString(), CountryCode, CacheSessionId.getData(this));
        userSetNewPassWord.execute();
    }

    /**
     * Submits the registration through UserRegisterTask, using the same Common.getEncryptedPWD
     * step as the reset. Results come back through ThreadBackListener, which has separate success
     * and failure callbacks.
     */
    public void postRegisterData() {
        m_Dialog = new LoadingDialog(this);
        m_Dialog.setCancelable(false);
        m_Dialog.setMessage("请稍候");
        m_Dialog.show();
        new UserRegisterTask().UserRegisterTask(this,
                Common.getEncryptedPWD(edit_password.getText().toString()),
                PhoneNum, edit_yzm.getText().toString(), CountryCode, new ThreadBackListener<CodeMsg>() {

                    @Override
                    public void success(CodeMsg codeMsg) {
                        if (m_Dialog != null && m_Dialog.isShowing()) {
                            m_Dialog.dismiss();
                        }
                        if (codeMsg != null) {
                            // A code starting with "1" saves the number and opens
                            // UserRegisterSelectJobActivity with fromRegister set to "1". It then
                            // posts "registerLoginFinishEventBus" so subscribers matching that
                            // message close, and it finishes this screen directly.
                            if (codeMsg.getCode().startsWith("1")) {
                                CacheRememberNum.saveData(UserRegisterSecondActivity.this, PhoneNum);
                                Intent intent = new Intent();
                                intent.putExtra("fromRegister", "1");
                                intent.setClass(UserRegisterSecondActivity.this, UserRegisterSelectJobActivity.class);
                                startActivity(intent);
                                EventBus.getDefault().post(new RegisterLoginFinishEventBus("registerLoginFinishEventBus"));
                                finish();
                            } else {
                                Toast.makeText(UserRegisterSecondActivity.this, codeMsg.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                    @Override
                    public void failure(int requestID, String msg) {
                        if (m_Dialog != null && m_Dialog.isShowing()) {
                            m_Dialog.dismiss();
                        }
                    }
                });


    }

    /**
     * Creates and starts the countdown only once, because the null check stops a second call from
     * adding another timer.
     */
    private void starttime() {
        if (tmrBlink == null) {
            tmrBlink = new Timer(1000, new Runnable() {
                public void run() {
                    // Trace from 120: ticks show 119s, 118s and so on down to 1s. Each of these
                    // ticks also blocks the resend link and makes btn_next clickable. The next
                    // tick finds flagnum at 1 and switches to the resend state, which then repeats
                    // on every tick until a successful resend resets flagnum.
                    if (flagnum > 1) {
                        flagnum--;
                        text_time.setText(Integer.toString(flagnum) + "s");

                        txt_phonenum.setText("验证码已经发送到您 +" + CountryCode + " " + PhoneNum + "手机");
                        text_time.setClickable(false);
                        btn_next.setClickable(true);
                    } else {
                        // End state: this clears the phone message, turns the label into a
                        // clickable resend link and gives the button the btn_to_blue background.
                        txt_phonenum.setText("");
                        text_time.setText("获取验证码");
                        text_time.setClickable(true);
                        btn_next.setBackgroundResource(R.drawable.btn_to_blue);
                        btn_next.setClickable(true);
                    }
                }
            });
            tmrBlink.start();
        }
    }

    @Override
    public void finish() {
        // Stops the timer before finishing so that no more ticks write to the views of a closing
        // screen.
        if (null != tmrBlink) {
            tmrBlink.stop();
            tmrBlink = null;
        }
        super.finish();
    }

    /**
     * Resend for registration mode. It uses the same dialog and countdown reset as getNewYZM, but
     * it passes "1" and handles the code "20306" by opening the toLoging prompt instead of a
     * toast.
     */
    private void getDataFromNetWork() {
        m_Dialog = new LoadingDialog(this);
        m_Dialog.setCancelable(true);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.setMessage("请稍候");
        m_Dialog.show();

        GetYZM_RegistTask mGetYZM_RegistTask = new GetYZM_RegistTask(UserRegisterSecondActivity.this, new AsyncTaskBackListener<CodeMsg>() {

            @Override
            public void onAsyncTaskCallBack(CodeMsg CodeMsg) {
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
                if (CodeMsg != null && CodeMsg.getCode().startsWith("1")) {
                    flagnum = 120;
                }
                if (CodeMsg != null) {
                    if ("20306".equals(CodeMsg.getCode())) {
                        toLoging();
                    } else {
                        CodeToast.showToast(UserRegisterSecondActivity.this, CodeMsg.getCode());
                    }
                }
            }
        }, PhoneNum, "1", CountryCode);
        mGetYZM_RegistTask.execute();
    }

    /**
     * Offers to switch to login for this number. OK saves the number, opens LoginActivity, posts
     * "registerLoginFinishEventBus" and finishes; Cancel keeps the user on this screen.
     */
    private void toLoging() {
        CKMsgDialog ckMsgDialog = new CKMsgDialog(this);
        ckMsgDialog.setCancelButtonVisible(View.VISIBLE);
        ckMsgDialog.setMessageGravity(Gravity.CENTER);
        ckMsgDialog.show(
                "取消", "确定",
                "您的手机号码已注册，是否直接登录？",
                "提示", new CKMsgDialog.CKOnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                }, new CKMsgDialog.CKOnOKListener() {
                    @Override
                    public void onOk() {
                        CacheRememberNum.saveData(UserRegisterSecondActivity.this, PhoneNum);
                        Intent myintent = new Intent();
                        myintent.setClass(UserRegisterSecondActivity.this, LoginActivity.class);
                        startActivity(myintent);
                        EventBus.getDefault().post(new RegisterLoginFinishEventBus("registerLoginFinishEventBus"));
                        finish();
                    }
                });
    }

}
