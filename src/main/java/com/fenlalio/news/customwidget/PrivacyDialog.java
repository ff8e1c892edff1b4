/*
 * Shows a privacy prompt that can't be closed with back or by touching outside it, so only its two
 * buttons end it. Both buttons do the same work: close the dialog, call
 * UtilTuiSongTag.OpenTuisong, save "showed_privacy" as "1" in shared preferences, and run
 * UtilStartApp.checkNewVersion. The agreement and privacy links open UserRegisterAgreement over
 * the dialog without closing it. The context passed in must be an Activity, because the button
 * handlers cast it to one.
 */
package com.fenlalio.news.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.UserRegisterAgreement;
import com.fenlalio.news.util.SharedPreferencesUtil;
import com.fenlalio.news.util.UtilStartApp;
import com.fenlalio.news.util.UtilTuiSongTag;

public class PrivacyDialog extends Dialog {

    /**
     * Kept so the click handlers can start activities, save preferences and cast to Activity after
     * construction.
     */
    private Context context;
    private TextView tv_agreement,tv_privacy;
    private TextView dialog_cancel,dialog_confirm;

    public PrivacyDialog(Context context) {
        super(context, R.style.CKBaseDialogTheme);
        this.context = context;
        this.setCanceledOnTouchOutside(false);

        // Together with the line above, this blocks every way out except the two buttons.
        this.setCancelable(false);
        this.setContentView(R.layout.privacy_dialog_msg);

        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        tv_privacy = (TextView) findViewById(R.id.tv_privacy);
        dialog_cancel = (TextView) findViewById(R.id.dialog_cancel);
        dialog_confirm = (TextView) findViewById(R.id.dialog_confirm);

        // Cancel behaves exactly like confirm, so declining still saves the flag and goes on with
        // startup.
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                UtilTuiSongTag.OpenTuisong(context);
                // Saved as the string "1", so any check that reads this flag must compare against
                // that string.
                SharedPreferencesUtil.saveData(context,"showed_privacy","1");
                // This line throws ClassCastException if the dialog was built with a context that
                // isn't an Activity.
                UtilStartApp.checkNewVersion((Activity) context);
            }
        });

        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                UtilTuiSongTag.OpenTuisong(context);
                SharedPreferencesUtil.saveData(context,"showed_privacy","1");
                UtilStartApp.checkNewVersion((Activity) context);
            }
        });

        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, UserRegisterAgreement.class);
                context.startActivity(intent);
            }
        });

        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The same activity shows the privacy text when this extra is true and the
                // agreement text when it is absent.
                intent.putExtra("isPrivacy",true);
                intent.setClass(context, UserRegisterAgreement.class);
                context.startActivity(intent);
            }
        });
    }
}
