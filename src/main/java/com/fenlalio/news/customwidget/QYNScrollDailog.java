/*
 * A modal dialog with a title and a scrollable message that can't be closed by back or an outside
 * touch. The constructor inflates the layout and keeps its views. show(msg, title, ...) fills the
 * text, rebinds both buttons and then displays the dialog. Each button closes the dialog before
 * calling its listener, if one was given.
 */
package com.fenlalio.news.customwidget;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.fenlalio.news.R;

public class QYNScrollDailog extends Dialog {
    private TextView mTxtMsg;
    private TextView mTxtTitle;
    private TextView mCancel;
    private TextView mConfirm;

    public QYNScrollDailog(Context context) {
        super(context,R.style.CKBaseDialogTheme);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.setContentView(R.layout.dialog_scroll_msg);
        mTxtMsg = (TextView) findViewById(R.id.dialog_msg);
        mTxtTitle = (TextView) findViewById(R.id.dialog_title);
        mConfirm = (TextView) findViewById(R.id.dialog_confirm);
        mCancel = (TextView) findViewById(R.id.dialog_cancel);
        // Lets a long message scroll inside the TextView itself, with no ScrollView around it.
        mTxtMsg.setMovementMethod(new ScrollingMovementMethod());
    }

    /**
     * The listeners are rebound on every call, so a reused instance always calls the listeners
     * from its latest show.
     */
    public void show(final String msg, final String title, final OnCancelListener cancelListener, final OnConfirmListener okListener) {
        mTxtMsg.setText(msg);
        mTxtTitle.setText(title);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A null listener is allowed and just closes the dialog.
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (okListener != null) {
                    okListener.onOk();
                }
            }
        });
        // Calls the no-argument Dialog.show, not this method again.
        show();
    }

    public interface OnConfirmListener {
        void onOk();
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
