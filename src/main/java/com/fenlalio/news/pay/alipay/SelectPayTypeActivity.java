/*
 * Runs the checkout for the cached goods item: it loads the goods, lets the user pick a payment
 * channel, then places the order in two server steps before handing it to the chosen payment app.
 * On submit, weChatPay runs for both channels. It first requests a pay token, then uses that token
 * to request an order, and paysubmit routes the returned ModelOrder by pay_type to AlipayUtil or
 * WXpayUtil once the app is found installed. pay_type is the shared state written by wxck, zfbck
 * and initData. The page closes when a pay_success event arrives or when onNewIntent delivers a
 * result of 0, -1 or -2.
 */
package com.fenlalio.news.pay.alipay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.BaseActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheGoods;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelGood;
import com.fenlalio.news.model.ModelOrder;
import com.fenlalio.news.threadtask.GetGoodsThread;
import com.fenlalio.news.threadtask.GetPayCTokenThread;
import com.fenlalio.news.threadtask.OrderThread;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectPayTypeActivity extends BaseActivity {

    private TextView top_text;
    private ImageView top_left_btn;
    private TextView top_right_btn;
    private TextView txt_loginname;
    private ImageView weixinCK;
    private ImageView zhifubaoCK;
    private LinearLayout paytype_of_weixin;
    private LinearLayout paytype_of_zhifubao;
    private Button btn_pay_submit;
    private TextView payCountTv;
    private String totalamount;
    private TextView txt_name;

    /**
     * Internal tags kept in pay_type; getPaytype maps them to the channel codes sent with the
     * order.
     */
    private final String Type_WX = "wx";
    private final String Type_ZFB = "zfb";

    /**
     * One field holds whichever loading dialog is current; weChatPay replaces it between the token
     * request and the order request, so each callback dismisses the dialog showing at that moment.
     */
    private LoadingDialog m_Dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pay_type);
        initView();
        // The goods are fetched first; the checkout shows them once they came, else the server's message.
        new GetGoodsThread() {
            @Override
            public void json(String str, android.app.Activity context) {
                super.json(str, context);
                CodeMsg answer = com.fenlalio.news.task.json.JsonDobless.json(str);
                // initData then reads the item from CacheGoods rather than from str.
                if ("10000".equals(answer.getCode())) {
                    initData();
                } else {
                    Toast.makeText(context, answer.getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }.getGoods(this, new ThreadBackListener<String>() {
            @Override
            public void success(String s) {
            }

            @Override
            public void failure(int statusCode, String error_msg) {
            }
        });
    }

    private void initView() {
        top_text = (TextView) this.findViewById(R.id.top_text);
        top_left_btn = (ImageView) this.findViewById(R.id.top_left_btn);
        top_right_btn = (TextView) this.findViewById(R.id.top_right_btn);
        top_text.setText("确认订购");
        top_left_btn.setImageResource(R.drawable.arrow_left);
        top_right_btn.setVisibility(View.GONE);
        top_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_loginname = (TextView) this.findViewById(R.id.txt_loginname);
        txt_name = (TextView) findViewById(R.id.txt_name);
        weixinCK = (ImageView) this.findViewById(R.id.paytype_of_weixin_ck);
        zhifubaoCK = (ImageView) this.findViewById(R.id.paytype_of_zhifubao_ck);
        paytype_of_weixin = (LinearLayout) this.findViewById(R.id.paytype_of_weixin);
        paytype_of_zhifubao = (LinearLayout) this.findViewById(R.id.paytype_of_zhifubao);
        payCountTv = (TextView) this.findViewById(R.id.last_pay_count_tv);
        btn_pay_submit = (Button) this.findViewById(R.id.btn_pay_submit);
        // OnTouchListener fires for every event of a touch (down, moves, up), so one tap can call
        // wxck and log its click several times; returning false leaves the event to the view's own
        // handling.
        weixinCK.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                wxck();
                return false;
            }
        });
        zhifubaoCK.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                zfbck();
                return false;
            }
        });

        paytype_of_weixin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                wxck();
                return false;
            }
        });
        paytype_of_zhifubao.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                zfbck();
                return false;
            }
        });

        // The submit button always goes through weChatPay, whatever channel is selected; the
        // channel only matters later, in getPaytype and paysubmit.
        btn_pay_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventConstant.UmengClickLog(SelectPayTypeActivity.this,"ConfirmBuyClick");
                weChatPay();
            }
        });

        //默认选择支付宝支付
        zfbck();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        // EventBus delivers on the main thread; PayOverActivity posts the string pay_success when
        // its countdown ends, and every other event is ignored here.
        super.onEventMainThread(event);

        if(event==null)
            return;

        String lable = event.toString();
        if(lable.equals("pay_success")){
            finish();
        }

    }

    private void initData() {
        ModelGood good = (ModelGood) CacheGoods.getModel(this);
        // pay_type is reset to zfb here, so a channel tapped before the goods finished loading is
        // overwritten.
        pay_type = Type_ZFB;
        totalamount = good.getSellPrice();
        txt_loginname.setText(CNApplication.userModel.getNickname());
        payCountTv.setText("￥"+totalamount);
        txt_name.setText(good.getName());
    }

    public void weChatPay() {
        // This first loading dialog covers the pay token request and is dismissed in that
        // request's handler.
        m_Dialog = new LoadingDialog(this);
        m_Dialog.setCancelable(true);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.setMessage("请稍候");
        m_Dialog.show();

        ModelGood modelgood = (ModelGood) CacheGoods.getModel(this);
        // With no cached goods nothing is sent, and the dialog shown above stays open until the
        // user cancels it.
        if (modelgood != null) {
            final Goods goods = new Goods();
            // Double.valueOf and Long.valueOf need the sell price and goods id to be numeric text;
            // otherwise NumberFormatException leaves weChatPay before any request starts.
            goods.costprice = Double.valueOf(modelgood.getSellPrice());
            goods.productid = Long.valueOf(modelgood.getGoodsId());
            goods.producttypeid = 1;
            goods.productname = modelgood.getName();
            goods.discountprice = Double.valueOf(modelgood.getSellPrice());
            goods.productdescription = modelgood.getName();

            GetPayCTokenThread thread = new GetPayCTokenThread();
            // The token result arrives as a Message whose obj is a CodeMsg; the Handler is created
            // during the click, so handleMessage runs on the main thread.
            thread.getPayCtoken(this, CNApplication.getUserID(), modelgood.getGoodsId(), new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (m_Dialog != null && m_Dialog.isShowing()) {
                        m_Dialog.dismiss();
                    }

                    CodeMsg rm = (CodeMsg) msg.obj;

                    // On code 10000 the token is used only when non-empty; an empty token leaves
                    // the dialog dismissed with no message and no order request.
                    if (rm.getCode().equals("10000")) {
                        if (rm.getCtoken().length() > 0) {
                            m_Dialog = new LoadingDialog(SelectPayTypeActivity.this);
                            m_Dialog.setCancelable(true);
                            m_Dialog.setCanceledOnTouchOutside(false);
                            m_Dialog.setMessage("请稍候");
                            m_Dialog.show();

                            // getPaytype supplies 1 for zfb or 2 for wx, and the token from the
                            // previous step goes along with the user id.
                            OrderThread thread = new OrderThread();
                            thread.getorder(SelectPayTypeActivity.this, modelgood.getGoodsId(), modelgood.getSellPrice(),
                                    modelgood.getSellPrice()
                                    , modelgood.getName(), "1",
                                    getPaytype(), "1", "1", "", rm.getCtoken(), CNApplication.getUserID(),
                                    new ThreadBackListener<ModelOrder>() {
                                        @Override
                                        public void success(ModelOrder model) {
                                            if (m_Dialog != null && m_Dialog.isShowing()) {
                                                m_Dialog.dismiss();
                                            }

                                            try {

                                                // Only code 10000 leads on to payment; any exception
                                                // raised in this block is caught without a message.
                                                if (model.getCode().equals("10000")) {
                                                    OrderInfo info = new OrderInfo();
                                                    info.userid = Integer.valueOf(CNApplication.getUserID());
                                                    info.producttypeid = goods.producttypeid;
                                                    info.productid = goods.productid;
                                                    info.amount = goods.discountprice;
                                                    info.account = 1;
                                                    info.totalamount = Arith.mul(goods.discountprice, 1);
                                                    info.score = 1 * goods.score;
                                                    info.status = 2;
                                                    info.type = 11;
                                                    info.productname = goods.productname;
                                                    info.desccontext = goods.productdescription;
                                                    // Joins the current time in milliseconds with the
                                                    // user id as text, e.g. time 1234 and user 42 give
                                                    // 123442.
                                                    info.outtradeno = "" + System.currentTimeMillis() + info.userid;
                                                    info.merchantid = goods.companyid;
                                                    info.model = model;

                                                    paysubmit(model);
                                                } else {
                                                    Toast.makeText(SelectPayTypeActivity.this, model.getMsg(),
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            } catch (Exception e) {

                                            }
                                        }

                                        @Override
                                        public void failure(int code, String msg) {

                                            if (m_Dialog != null && m_Dialog.isShowing()) {
                                                m_Dialog.dismiss();
                                            }
                                            Toast.makeText(SelectPayTypeActivity.this, msg, Toast.LENGTH_LONG).show();
                                        }
                                    });
                        }
                    } else {
                        Toast.makeText(SelectPayTypeActivity.this, rm.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            });

        }
    }


    private String pay_type = "";
    /**
     * wx gives 2, zfb gives 1, and any other value gives an empty string.
     */
    private String getPaytype() {
        if (pay_type.equals(Type_WX)) {
            return "2";
        } else if (pay_type.equals(Type_ZFB)) {
            return "1";
        }

        return "";
    }


    Handler handler = new Handler(){
        public void handleMessage(Message msg){
            //此方法在ui线程运行

            switch(msg.what){
                case 1:
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing result extra defaults to 1, which matches no case, so the page stays open; 0,
        // -1 and -2 each close it.
        int result = intent.getIntExtra("result", 1);

        // 收到支付结果后关闭页面
        switch (result) {
            case 0:
                finish();
                break;
            case -1:
                finish();
                break;
            case -2:
                finish();
                break;
        }
    }

    /**
     * Besides writing pay_type, wxck and zfbck each swap the two check images so only the selected
     * channel shows as chosen.
     */
    public void wxck() {
        UmengEventConstant.UmengClickLog(this,"pay_weixin");
        pay_type = Type_WX;
        weixinCK.setImageResource(R.drawable.pay_choosed);
        zhifubaoCK.setImageResource(R.drawable.pay_choose);
    }

    public void zfbck() {
        UmengEventConstant.UmengClickLog(this,"pay_zfb");
        pay_type = Type_ZFB;
        weixinCK.setImageResource(R.drawable.pay_choose);
        zhifubaoCK.setImageResource(R.drawable.pay_choosed);
    }

    public void paysubmit(ModelOrder order) {
        // Any pay_type other than wx, including an empty one, takes the zfb branch.
        if (pay_type.equals(Type_WX)) {
            if (!isWeixinAvilible(SelectPayTypeActivity.this)) {
                Toast.makeText(SelectPayTypeActivity.this, "请先安装微信或者选择其他支付方式", Toast.LENGTH_SHORT).show();
                return;
            }

            // Installation is checked before the payment helper is created; if the app is missing,
            // only a toast is shown and nothing else happens.
            payByWX(handler, order);
        } else {
            if (!isZfbAvilible(SelectPayTypeActivity.this)) {
                Toast.makeText(SelectPayTypeActivity.this, "请先安支付宝或者选择其他支付方式", Toast.LENGTH_SHORT).show();
                return;
            }
            payByzfb(handler, order);
        }
    }


    //支付宝支付
    private void payByzfb(Handler handler, ModelOrder model) {
        // Constructing AlipayUtil with this activity, the order and the handler is the whole call;
        // the new object is not kept.
        new AlipayUtil(this, model, handler);
    }


    //微信支付
    private void payByWX(Handler handler, ModelOrder order) {
        new WXpayUtil(this, order);
    }

    /**
     * Walks every installed package and returns true on an exact package-name match; a null list
     * or no match gives false. isZfbAvilible does the same for its own package name.
     */
    public boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isZfbAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.eg.android.AlipayGphone")) {
                    return true;
                }
            }
        }
        return false;
    }
}
