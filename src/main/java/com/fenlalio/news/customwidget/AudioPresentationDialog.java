/*
 * Builds a non-cancelable price dialog that shows the current and original price strings. Its
 * close icon, pay text and free-claim button all run listeners supplied by the caller.
 */
package com.fenlalio.news.customwidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalio.news.R;

/**
 * 显示价格、购买和免费领取入口的对话框
 *
 */
public class AudioPresentationDialog extends Dialog {
    private Context ct;

    private ImageView top_left_btn2;
    private TextView txtprice;
    private TextView txtOriginalPrice;
    private TextView txt_pay;
    private Button btnReceiveFree;

    public AudioPresentationDialog(Context context,
                                   View.OnClickListener clickClose,
                                   String price,
                                   String origPrice,
                                   View.OnClickListener clickPay,
                                   View.OnClickListener clickReceive) {
        super(context, R.style.selectorDialog);
        // The back key and outside taps cannot close it, so the dialog closes only if one of the
        // caller's listeners calls dismiss; none of the handlers set here dismiss it on their own.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        ct = context;
        setContentView(R.layout.dialog_audio_presentation);

        // These lookups must come after setContentView, because findViewById searches the layout
        // set above.
        top_left_btn2 = (ImageView) findViewById(R.id.top_left_btn2);
        txtprice = (TextView) findViewById(R.id.txtprice);
        txtOriginalPrice = (TextView) findViewById(R.id.txtOriginalPrice);
        txt_pay = (TextView) findViewById(R.id.txt_pay);
        btnReceiveFree = (Button) findViewById(R.id.btnReceiveFree);

        top_left_btn2.setOnClickListener(clickClose);
        txtprice.setText(price);
        txtOriginalPrice.setText(origPrice);
        txt_pay.setOnClickListener(clickPay);
        btnReceiveFree.setOnClickListener(clickReceive);

    }

}
