/*
 * A full-width settings sheet anchored to the bottom of the screen; touching outside or pressing
 * back closes it. The constructor binds the views, highlights the stored font size, and starts
 * GetCacheSizeTask, which fills the cache-size label later. It also links the image switch to
 * CacheSetImgMode and sets the switch from the stored value. The font buttons pass "1", "2" or "3"
 * to the InterfaceSetting callback and then redraw from CacheSetFontsize. The cache row deletes
 * the internal and external cache directories and reports the result in a toast.
 */
package com.fenlalio.news.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.localdata.CacheSetFontsize;
import com.fenlalio.news.localdata.CacheSetImgMode;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetCacheSizeTask;
import com.fenlalio.news.util.CKPixelUtil;
import com.fenlalio.news.util.FileCacheUtil;

public class SettingDialog extends Dialog {
    private LinearLayout linimg;
    private LinearLayout linmemory;
    private TextView txtmemory;
    private SwitchView slipBtnimg;
    private InterfaceSetting settinginterface;
    private Button btnsmall;
    private Button btnmedium;
    private Button btnbig;

    public SettingDialog(final Activity context, InterfaceSetting settinginterface) {
        super(context, R.style.CKBaseDialogTheme_AlertMenuDialog);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.setContentView(R.layout.dialog_setting);
        this.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        // Multiplying by 1 makes the window exactly as wide as the screen.
        p.width = CKPixelUtil.getScreenWidth(getContext()) * 1;
        this.getWindow().setAttributes(p);
        this.settinginterface=settinginterface;
        slipBtnimg=(SwitchView) findViewById(R.id.slipBtnimg);
        linimg=(LinearLayout) findViewById(R.id.linimg);
        linmemory=(LinearLayout) findViewById(R.id.linmemory);
        txtmemory=(TextView) findViewById(R.id.txtmemory);
        btnsmall=(Button)findViewById(R.id.btnsmall);
        btnmedium=(Button)findViewById(R.id.btnmedium);
        btnbig=(Button)findViewById(R.id.btnbig);

        // Runs before any click, so the sheet opens with the stored size already highlighted.
        setfontstate();

        linimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image row only closes the sheet, while the switch inside it changes
                // the setting.
                dismiss();
            }
        });

        linmemory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The label stays empty until GetCacheSizeTask delivers, so clearing is ignored
                // until a size is shown.
                if(txtmemory.getText().toString().length() == 0)return;
                boolean iSSuccess;
                try{
                    // both the internal and the external cache must be cleared
                    boolean cacheDeleted = FileCacheUtil.deleteDirectory(context.getCacheDir());
                    boolean externalCacheDeleted = FileCacheUtil.deleteDirectory(context.getExternalCacheDir());
                    // Both deletions must succeed. If internal returns true and external false,
                    // the failure toast shows and the label keeps its old size.
                    iSSuccess = cacheDeleted && externalCacheDeleted;
                }
                catch(Exception e){
                    iSSuccess = false;
                }
                catch(Throwable e){
                    // Errors other than Exception still show the failure toast, then propagate
                    // unchanged.
                    Toast.makeText(context, "清理失败", Toast.LENGTH_SHORT).show();
                    throw e;
                }
                if(iSSuccess){
                    // The label is set directly rather than measured again.
                    txtmemory.setText("0.0M");
                    Toast.makeText(context, "清理成功", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context, "清理失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnsmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional. setfontstate then reads CacheSetFontsize again, so the
                // highlight shows the stored size rather than the button that was pressed.
                if(SettingDialog.this.settinginterface!=null) settinginterface.setfontsize("1");
                setfontstate();
            }
        });
        btnmedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SettingDialog.this.settinginterface!=null) settinginterface.setfontsize("2");
                setfontstate();
            }
        });
        btnbig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SettingDialog.this.settinginterface!=null) settinginterface.setfontsize("3");
                setfontstate();
            }
        });

        // Runs in the background; the callback fills txtmemory, which until then stays empty and
        // disables clearing.
        new GetCacheSizeTask(context, new AsyncTaskBackListener<String>() {
            @Override
            public void onAsyncTaskCallBack(String backValue) {
                txtmemory.setText(backValue);
            }
        }).execute();

        slipBtnimg.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isOn) {
                if (isOn) {
                    // The setting is stored as "1" for on and "0" for off.
                    CacheSetImgMode.saveData(getContext(), "1");
                }else{
                    CacheSetImgMode.saveData(getContext(), "0");
                }
            }
        });

        // Any stored value other than "1" shows the switch as off.
        if(CacheSetImgMode.getData(getContext()).equals("1")){
            slipBtnimg .setChecked(true);
        }else{
            slipBtnimg .setChecked(false);
        }
    }

    /**
     * Resets all three buttons to unselected with black text, then highlights the one whose number
     * matches the stored size. A stored 2, for example, turns btnmedium white on its selected
     * background; any number outside 1 to 3 leaves none highlighted. Integer.valueOf throws
     * NumberFormatException if the stored value isn't an integer.
     */
    public void setfontstate(){
        btnsmall.setBackgroundResource(R.drawable.fontset_small_select);
        btnmedium.setBackgroundResource(R.drawable.fontset_medium_select);
        btnbig.setBackgroundResource(R.drawable.fontset_big_select);
        btnsmall.setTextColor(Color.parseColor("#000000"));
        btnmedium.setTextColor(Color.parseColor("#000000"));
        btnbig.setTextColor(Color.parseColor("#000000"));
        int type=Integer.valueOf(CacheSetFontsize.getData(getContext()));
        switch(type){
            case 1:
                btnsmall.setBackgroundResource(R.drawable.fontset_small_selected);
                btnsmall.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 2:
                btnmedium.setBackgroundResource(R.drawable.fontset_medium_selected);
                btnmedium.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 3:
                btnbig.setBackgroundResource(R.drawable.fontset_big_selected);
                btnbig.setTextColor(Color.parseColor("#ffffff"));
                break;
            default:
                break;
        }

    }
    /**
     * Only delegates to Dialog.show, with no extra behavior.
     */
    @Override
    public void show() {
        super.show();
    }

    /**
     * Only setfontsize is called from this class; clearmemory and setImgtype are not.
     */
    public interface InterfaceSetting{
        void clearmemory();
        void setfontsize(String size);
        void setImgtype(String type);
    }
}
