/*
 * Shows the purchase-success screen and holds it open for a short countdown. onCreate records the
 * paid state locally, marks the cached user's service flag and writes the user back, then starts a
 * Handler loop that relabels the button once a second. When the count reaches zero the loop posts
 * pay_success on EventBus, which SelectPayTypeActivity listens for to close itself, and only then
 * lets finish() close this screen.
 */
package com.fenlalio.news.pay.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.localdata.CacheUser;
import com.fenlalio.news.localdata.CahcePayState;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付结束页
 */
public class PayOverActivity extends Activity {

    private TextView top_text;
    private ImageView top_left_btn;
    private TextView top_right_btn;
    private TextView txt_ms;
    private Button btn_ok;
    private boolean finishable = false;
    /**
     * The runnable decrements this from 5, so the labels run from 4秒 down to 0秒 and the sixth run,
     * about six seconds after onCreate, unlocks the page.
     */
    private int recLen =5;
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String lable = "pay_success";
            if (recLen>0){
                finishable = false;
                recLen--;
                btn_ok.setText(recLen+"秒");
                handler.postDelayed(this, 1000);
                btn_ok.setClickable(false);
            }else{
                // This branch does not repost the runnable, so the event is posted once and the
                // loop ends.
                EventBus.getDefault().post(lable);
                finishable = true;
                btn_ok.setText("知道了");
                btn_ok.setClickable(true);
                btn_ok.setBackgroundResource(R.drawable.btn_corner_to_blue1);
                top_left_btn.setVisibility(View.VISIBLE);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_over);
        initView();
        initData();
        handler.postDelayed(runnable, 1000);
        // The string 1 is stored both as the pay state and as the user's service flag, then the
        // updated user object is serialised and saved through CacheUser.
        CahcePayState.saveData(this,"1");
        CNApplication.userModel.setIsService("1");
        CacheUser.saveData(this, CacheUser.objtostr(CNApplication.userModel));
    }

    private void initView() {
        top_text = (TextView) this.findViewById(R.id.top_text);
        top_left_btn = (ImageView) this.findViewById(R.id.top_left_btn);
        top_right_btn = (TextView) this.findViewById(R.id.top_right_btn);
        top_text.setText("订购成功");
        top_left_btn.setVisibility(View.GONE);
        top_left_btn.setImageResource(R.drawable.arrow_left);
        top_right_btn.setVisibility(View.GONE);
        top_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_ms = (TextView)this.findViewById(R.id.txt_ms);
        btn_ok = (Button)this.findViewById(R.id.btn_ok);
        btn_ok.setText("处理中...");
        btn_ok.setBackgroundResource(R.drawable.btn_corner_to_gray);
        btn_ok.setClickable(false);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    private void initData(){
        //订购成功，有效期一年
        long stamp = System.currentTimeMillis()/1000+365*24*60*60;
        String enddate = DateOpt.LongToyyyMMddStr(stamp);
        txt_ms.setText("恭喜订购成功，会员资格5分钟内生效！\n生效后，截止到"+enddate+"所有专享音频，任你听！");

    }


    @Override
    public void finish() {
        // 倒计时结束前不允许关闭
        if(finishable){
            super.finish();
        }

    }
}
