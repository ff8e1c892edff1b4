/*
 * Lets a signed-in user claim a free service period in two network steps. Tapping the claim button
 * with a user model present shows a loading dialog and requests a token through getCFToken. On
 * response code "10000", `listener` reads the "ctoken" value and passes it to ReceivefreeThread.
 * If that call also returns "10000", the start date goes to start_time, the end date and a service
 * flag of "1" go to the user model, and showDate displays the success dialog. With no user model,
 * the tap opens LoginActivity instead. finish reports resultcode to the calling activity.
 */
package com.fenlalio.news.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.threadtask.ReceivefreeThread;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.threadtask.getCFToken;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceivefreeActivity extends BaseActivity {

    private ImageView top_left_btn;
    private TextView top_right_btn;
    private TextView receive_free_btn;
    private String start_time = "";
    private LoadingDialog m_Dialog1;
    /**
     * The caller receives 1 if no claim response arrived, 10 if a response arrived but was not a
     * success, and 2 after a successful claim.
     */
    private int resultcode = 1;
    /**
     * First step: parses the token response and only goes on to the claim call when its code is
     * "10000".
     */
    private ThreadBackListener<String> listener = new ThreadBackListener<String>() {
        @Override
        public void success(String resultStr) {
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                String code = "";
                String msg = "";
                if (jsonObject.has("code")) {
                    code = jsonObject.getString("code");
                }
                if (jsonObject.has("msg")) {
                    msg = jsonObject.getString("msg");
                }
                // Codes other than "10000" only close the dialog; the server message is read but
                // not shown.
                if ("10000".equals(code)) {
                    String ctoken = "";
                    if (jsonObject.has("ctoken")) {
                        ctoken = jsonObject.getString("ctoken");
                    }
                    new ReceivefreeThread().getReceivefreeThread(ReceivefreeActivity.this, CNApplication.getUserID(), ctoken,
                            new ThreadBackListener<String>() {
                                @Override
                                public void success(String resultStr) {
                                    // Set as soon as any claim response arrives, before it is
                                    // parsed, and raised to 2 only on the success path below.
                                    resultcode = 10;
                                    m_Dialog1.dismiss();
                                    try {
                                        JSONObject jsonObject = new JSONObject(resultStr);
                                        String code = "";
                                        String msg = "";
                                        if (jsonObject.has("code")) {
                                            code = jsonObject.getString("code");
                                        }
                                        if (jsonObject.has("msg")) {
                                            msg = jsonObject.getString("msg");
                                        }
                                        if ("10000".equals(code)) {
                                            if (jsonObject.has("data")) {
                                                JSONObject obj = jsonObject.getJSONObject("data");
                                                if (obj.has("start_date")) {
                                                    start_time = obj.getString("start_date");
                                                }
                                                if (obj.has("end_date")) {
                                                    CNApplication.userModel.setEnd_date(obj.getString("end_date"));
                                                }


                                            }
                                            // Must run after start_time has been assigned above,
                                            // because the dialog formats that value.
                                            showDate();
                                            CNApplication.userModel.setIsService("1");
                                            resultcode = 2;
                                        } else {
                                            Toast.makeText(ReceivefreeActivity.this, msg, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void failure(int result, String msg) {
                                    m_Dialog1.dismiss();
                                    Toast.makeText(ReceivefreeActivity.this, msg, Toast.LENGTH_LONG).show();
                                }
                            });
                } else {
                    // Closes the dialog so the screen is not left blocked when no token was
                    // issued.
                    m_Dialog1.dismiss();
                }

            } catch (JSONException e) {
                m_Dialog1.dismiss();
            }
        }

        @Override
        public void failure(int resultCode, String msg) {
            m_Dialog1.dismiss();
            Toast.makeText(ReceivefreeActivity.this, msg, Toast.LENGTH_LONG).show();
        }
    };

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receivefree_layout);

        top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
        top_left_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        top_right_btn = (TextView) findViewById(R.id.top_right_btn);
        top_right_btn.setVisibility(View.GONE);

        receive_free_btn = (TextView) findViewById(R.id.receive_free_btn);
        receive_free_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UmengEventConstant.UmengClickLog(ReceivefreeActivity.this, "TimedFreePageBtn");
                // A null user model is treated as signed out, so the user is sent to log in
                // instead of claiming.
                if (CNApplication.userModel != null) {
                    // A new dialog is made for each tap and stored in the field, so both callbacks
                    // dismiss the one that is showing.
                    m_Dialog1 = new LoadingDialog(ReceivefreeActivity.this);
                    m_Dialog1.setCancelable(true);
                    m_Dialog1.setCanceledOnTouchOutside(false);
                    m_Dialog1.setMessage("请稍候");
                    m_Dialog1.show();
                    new getCFToken().getCFTokenThread(ReceivefreeActivity.this, CNApplication.getUserID(), listener);
                } else {
                    Intent intent = new Intent(ReceivefreeActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 领取成功弹框
     */

    private void showDate() {

        // The custom layout is put into the window after show(), replacing the builder's default
        // content.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.receivefree_dialog_success, null);
        dialog.getWindow().setContentView(view);



        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager manager = getWindowManager();
        Display defaultDisplay = manager.getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window is sized to the full display and given alpha 0.6, so the whole dialog window
        // is drawn semi-transparent; a tap anywhere on the layout closes it.
        params.height = defaultDisplay.getHeight();
        params.width = defaultDisplay.getWidth();
        params.alpha = 0.6f;
        window.setAttributes(params);


        //关闭弹框
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        TextView lingqu_time = (TextView) view.findViewById(R.id.lingqu_time);


        // start_date is in seconds, so "000" is appended to get milliseconds before formatting.
        lingqu_time.setText("领取时间" + getStrTime(start_time + "000"));


    }

    /**
     * Parses the string as milliseconds since the epoch and formats it as year, month and day with
     * the default locale and time zone; input that is not a number makes Long.valueOf throw
     * NumberFormatException.
     */
    public static String getStrTime(String cc_time) {
        String re_StrTime = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        long lcc_time = Long.valueOf(cc_time);
        re_StrTime = sdf.format(new Date(lcc_time));

        return re_StrTime;

    }

    @Override
    public void finish() {
        // The result is set here so that every way of closing the screen, including the back
        // arrow, passes the claim outcome to the caller.
        setResult(resultcode);
        super.finish();
    }
}
