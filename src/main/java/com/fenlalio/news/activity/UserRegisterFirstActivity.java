/*
 * Collects a phone number and country code as the first step of either account registration or
 * password recovery; the boolean intent extra "ifNewPWD" chooses the mode. onCreate prefills the
 * number and reads the mode, then initView wires every view and hides or shows the agreement row
 * and header items by mode. The next button checks the number against Preg and calls one of two
 * request methods, each of which opens UserRegisterSecondActivity when the returned code starts
 * with "1". The country picker's result replaces CountryCode, CountryName and Preg together.
 * Leaving the screen asks for confirmation, and two event-bus messages close it.
 */
package com.fenlalio.news.activity;

import android.app.Activity;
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

import com.fenlalio.news.R;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.DialogInfo;
import com.fenlalio.news.common.InputHide;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.eventbus.RegisterLoginFinishEventBus;
import com.fenlalio.news.localdata.CacheRememberNum;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetYZM_RegistTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserRegisterFirstActivity extends BaseActivity {
    /**
     * Request code passed to startActivityForResult for the country picker; onActivityResult only
     * acts on results carrying this code.
     */
    public static final int requestCode_countrycode = 10;

    private EditText edit_phonenum;// 输入框
    private TextView text_region;
    private View select_region;
    private TextView txtxieyi;
    private LinearLayout layoutXY;
    private ImageView imgswicth;
    private Button btn_next;// 下一步
    private LinearLayout layout_top;// 标题头
    private ImageView top_left_btn;// 返回
    private TextView top_right_btn;// 右按钮
    private TextView top_text;
    /**
     * Recreated on each request, so it always refers to the dialog of the latest request.
     */
    private LoadingDialog m_Dialog = null;
    /**
     * Country code sent with the request and forwarded to the next screen; the picker result can
     * replace it.
     */
    public String CountryCode = "86";
    public String CountryName ="中国";
    /**
     * Default number pattern, 11 digits starting with 1 and a second digit from 3, 4, 5, 7, 8 or
     * 9. For example, "13812345678" matches and "12812345678" does not. A picker result replaces
     * it together with the country code.
     */
    public String Preg="^1[345789]\\d{9}$";

    /**
     * Agreement checkbox state: "1" means checked, "0" means unchecked. It starts checked, and the
     * next button can only be enabled while it is "1".
     */
    private String btn_off = "1";
    /**
     * True in password-recovery mode. It is read once from the intent and decides the dialogs, the
     * request and the header layout.
     */
    private boolean ifNewPWD = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register_first);


        edit_phonenum = (EditText) findViewById(R.id.edit_phonenum);
        Intent intent = getIntent();
        // A number passed in by the caller is shown with the keyboard already open so it can be
        // edited at once.
        if (intent.hasExtra("PhoneNum")) {
            edit_phonenum.setText(intent.getStringExtra("PhoneNum"));
            edit_phonenum.requestFocus();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edit_phonenum, 0);
        }
        // Read before initView, because initView branches on this flag.
        ifNewPWD = intent.getBooleanExtra("ifNewPWD", false);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the default EventBus before the activity is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegisterLoginFinishEventBus event) {
        super.onEventMainThread(event);
        // Both messages close this screen. Any other message is left to the superclass handler
        // alone.
        if (event.getMsg().equals("registerLoginFinishEventBus")) {
            finish();
        } else if (event.getMsg().equals("registerFirstFinish")) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. It shows a confirmation whose wording depends on
        // the mode, and only the OK button calls finish.
        if (ifNewPWD) {
            CKMsgDialog buildDialog = new CKMsgDialog(UserRegisterFirstActivity.this);
            buildDialog.setCancelButtonVisible(View.VISIBLE);
            buildDialog.setMessageGravity(Gravity.CENTER);
            buildDialog.show("取消", "确定", "你确认放弃找回密码吗？", "提示", new CKMsgDialog.CKOnCancelListener() {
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
            CKMsgDialog buildDialog = new CKMsgDialog(UserRegisterFirstActivity.this);
            buildDialog.setCancelButtonVisible(View.VISIBLE);
            buildDialog.setMessageGravity(Gravity.CENTER);
            buildDialog.show("取消", "确定", "您确认放弃注册吗？", "提示", new CKMsgDialog.CKOnCancelListener() {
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

    /**
     * Toggles the agreement checkbox. When it is checked again, the next button is enabled only if
     * the number field is non-empty; when it is unchecked, the button is always disabled.
     */
    private void setdata() {
        if (btn_off.equals("0")) {
            btn_off = "1";
            if (edit_phonenum.getText() != null
                    && edit_phonenum.getText().length() > 0) {
                btn_next.setEnabled(true);
            } else {
                btn_next.setEnabled(false);
            }
            imgswicth.setImageResource(R.drawable.icon_choosed);
        } else {
            btn_off = "0";
            btn_next.setEnabled(false);
            imgswicth.setImageResource(R.drawable.icon_choose);
        }
    }

    /**
     * Must run after edit_phonenum is bound in onCreate, because the listeners and the initial
     * button state set here read it.
     */
    public void initView() {
        txtxieyi = (TextView) findViewById(R.id.txtxieyi);
        layoutXY = (LinearLayout) findViewById(R.id.layoutXY);
        //设置下划线
        txtxieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        imgswicth = (ImageView) findViewById(R.id.imgswicth);
        imgswicth.setImageResource(R.drawable.icon_choosed);
        top_text = (TextView) findViewById(R.id.top_text);
        top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
        top_left_btn.setVisibility(View.VISIBLE);
        layout_top = (LinearLayout) findViewById(R.id.layout_top);
        // Tapping the header hides the soft keyboard for the number field.
        layout_top.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputHide.setInputHide(UserRegisterFirstActivity.this, edit_phonenum);
            }
        });

        // The agreement link only opens the agreement screen in registration mode; in recovery
        // mode the whole agreement row is hidden further down.
        if (!ifNewPWD) {
            txtxieyi.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(UserRegisterFirstActivity.this, UserRegisterAgreement.class);
                    startActivity(intent);
                }
            });
        }

        // Same confirmation flow as onBackPressed, so the on-screen back arrow and the system back
        // key behave alike.
        top_left_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (ifNewPWD) {
                    CKMsgDialog buildDialog = new CKMsgDialog(UserRegisterFirstActivity.this);
                    buildDialog.setCancelButtonVisible(View.VISIBLE);
                    buildDialog.setMessageGravity(Gravity.CENTER);
                    buildDialog.show("取消", "确定", "你确认放弃找回密码吗？", "提示", new CKMsgDialog.CKOnCancelListener() {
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
                    CKMsgDialog buildDialog = new CKMsgDialog(UserRegisterFirstActivity.this);
                    buildDialog.setCancelButtonVisible(View.VISIBLE);
                    buildDialog.setMessageGravity(Gravity.CENTER);
                    buildDialog.show("取消", "确定", "您确认放弃注册吗？", "提示", new CKMsgDialog.CKOnCancelListener() {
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

        text_region = (TextView) findViewById(R.id.text_region);
        select_region = findViewById(R.id.select_region);
        // The picker's answer arrives in onActivityResult under requestCode_countrycode.
        select_region.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResult(CountryCodeActivity.getIntent(UserRegisterFirstActivity.this), requestCode_countrycode);
            }
        });
        // Label format is name followed by "+" and code, for example "中国+86".
        text_region.setText(CountryName + "+" + CountryCode);

        btn_next = (Button) findViewById(R.id.btn_next);

        edit_phonenum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit. An empty field or an unchecked agreement disables the
                // button; otherwise it is enabled.
                if (s == null || s.length() <= 0 || btn_off != "1") {
                    btn_next.setEnabled(false);
                } else {
                    btn_next.setEnabled(true);
                }
            }
        });
        btn_next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The number is checked against the current Preg, so after the country changes,
                // the picker's pattern applies. Only a valid number starts a request, and the mode
                // decides which one.
                if (!Common.CheckPhone(edit_phonenum.getText().toString(), Preg)) {
                    DialogInfo.showInfoDialog(UserRegisterFirstActivity.this, "请输入正确的手机号");
                } else {
                    if (ifNewPWD) {
                        getNewPWDNetWork();
                    } else {
                        getDataFromNetWork();
                    }
                }
            }
        });
        // Sets the initial button state. A prefilled number does not trigger afterTextChanged here
        // because its setText runs before the watcher is attached, so the button is enabled
        // explicitly.
        if (btn_off.equals("1")) {
            if (edit_phonenum.getText() != null
                    && edit_phonenum.getText().length() > 0) {
                btn_next.setEnabled(true);
            }
        }
        // Recovery mode hides the agreement row and the login button and shows a title.
        // Registration mode wires the checkbox toggle and a login shortcut instead.
        if (ifNewPWD) {
            layoutXY.setVisibility(View.GONE);
            top_text.setText("找回密码");
            top_text.setVisibility(View.VISIBLE);
            top_right_btn.setVisibility(View.GONE);
        } else {
            imgswicth.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setdata();
                }
            });
            top_right_btn.setText("登录");
            top_right_btn.setVisibility(View.VISIBLE);
            top_right_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Stores the trimmed number through CacheRememberNum before closing, so the
                    // entered number is passed on.
                    CacheRememberNum.saveData(UserRegisterFirstActivity.this, edit_phonenum.getText().toString().trim());
                    finish();
                }
            });
        }
    }

    /**
     * Recovery request. It shows a cancelable loading dialog, then runs GetYZM_RegistTask with the
     * number, an empty string and the country code.
     */
    private void getNewPWDNetWork() {
        m_Dialog = new LoadingDialog(this);
        m_Dialog.setCancelable(true);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.setMessage("请稍候");
        m_Dialog.show();
        new GetYZM_RegistTask(UserRegisterFirstActivity.this,
                new AsyncTaskBackListener<CodeMsg>() {
                    @Override
                    public void onAsyncTaskCallBack(CodeMsg data) {
                        // The dialog may already be gone if the user cancelled it, hence the check
                        // before dismissing.
                        if (m_Dialog != null && m_Dialog.isShowing()) {
                            m_Dialog.dismiss();
                        }
                        // A code starting with "1" counts as success and opens the second step
                        // with the number, the country code and the recovery flag. A toast for the
                        // code is shown either way, so it also follows a success.
                        if (data != null && data.getCode().startsWith("1")) {
                            Intent intent = new Intent();
                            intent.setClass(UserRegisterFirstActivity.this,
                                    UserRegisterSecondActivity.class);
                            intent.putExtra("CountryCode", CountryCode);
                            intent.putExtra("PhoneNum", edit_phonenum.getText().toString());
                            intent.putExtra("ifNewPWD", true);
                            startActivity(intent);
                        }
                        if (data != null) {
                            CodeToast.showToast(UserRegisterFirstActivity.this, data.getCode());
                        }
                    }
                }, edit_phonenum.getText().toString(), "", CountryCode).execute();
    }

    /**
     * Registration request. It is the same as getNewPWDNetWork except that it passes "1" instead
     * of an empty string, omits the ifNewPWD extra, and treats code "20306" separately.
     */
    private void getDataFromNetWork() {
        m_Dialog = new LoadingDialog(this);
        m_Dialog.setCancelable(true);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.setMessage("请稍候");
        m_Dialog.show();
        new GetYZM_RegistTask(UserRegisterFirstActivity.this,
                new AsyncTaskBackListener<CodeMsg>() {
                    @Override
                    public void onAsyncTaskCallBack(CodeMsg data) {
                        if (m_Dialog != null && m_Dialog.isShowing()) {
                            m_Dialog.dismiss();
                        }
                        if (data != null && data.getCode().startsWith("1")) {
                            Intent intent = new Intent();
                            intent.setClass(UserRegisterFirstActivity.this,
                                    UserRegisterSecondActivity.class);
                            intent.putExtra("CountryCode", CountryCode);
                            intent.putExtra("PhoneNum", edit_phonenum.getText().toString());
                            startActivity(intent);
                        }
                        if (data != null) {
                            // Code "20306" replaces the toast with the already-registered prompt
                            // from toLoging; every other non-null result still gets a toast,
                            // including the success case above.
                            if ("20306".equals(data.getCode())) {
                                toLoging();
                            } else {
                                CodeToast.showToast(UserRegisterFirstActivity.this, data.getCode());
                            }
                        }
                    }
                }, edit_phonenum.getText().toString(), "1", CountryCode).execute();
    }

    /**
     * Offers to switch to login. OK stores the trimmed number the same way as the header login
     * button and closes this screen; Cancel leaves everything as it is.
     */
    private void toLoging() {
        CKMsgDialog buildDialog = new CKMsgDialog(UserRegisterFirstActivity.this);
        buildDialog.setCancelButtonVisible(View.VISIBLE);
        buildDialog.setMessageGravity(Gravity.CENTER);
        buildDialog.show("取消", "确定", "您的号码已注册，是否直接登录？", "提示", new CKMsgDialog.CKOnCancelListener() {
            @Override
            public void onCancel() {

            }
        }, new CKMsgDialog.CKOnOKListener() {
            @Override
            public void onOk() {
                CacheRememberNum.saveData(UserRegisterFirstActivity.this, edit_phonenum.getText().toString().trim());
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the country picker is handled. If the returned name or
        // code is empty, the current country, code and pattern are all kept.
        if (requestCode == requestCode_countrycode && resultCode == Activity.RESULT_OK) {
            String countrycode = data.getStringExtra("countrycode");
            String countryname = data.getStringExtra("countryname");
            String preg=data.getStringExtra("preg");
            // The three values are replaced together, so the label, the code sent with requests
            // and the validation pattern stay in step.
            if (countrycode.length() > 0 && countryname.length() > 0) {
                CountryName = countryname;
                CountryCode = countrycode;
                Preg=preg;
                text_region.setText(CountryName + "+" + CountryCode);
            }

        }
    }

}
