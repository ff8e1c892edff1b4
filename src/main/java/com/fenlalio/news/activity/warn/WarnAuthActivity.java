/*
 * Shows a member-info form with a photo, a name, a number field, an ID number and a unit chosen on
 * another screen, prefilled from the local auth cache. Tapping the photo or the info text checks
 * storage and camera permissions, then offers camera or album through the image chooser. A picked
 * image is shown and uploaded at once, and the returned remote URL is kept for submission. The
 * submit button validates the fields, writes them to the cache and sends them with that URL to the
 * submit thread. The result code then picks the toast and decides whether the screen closes.
 */
package com.fenlalio.news.activity.warn;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.BaseActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.customwidget.CKAlertMenuDialog;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheABAuthInfo;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelUploadPicture;
import com.fenlalio.news.task.UploadPictureTask;
import com.fenlalio.news.threadtask.AB_SubmitMemberInfoThread;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.PermissionUtil;
import com.fenlalio.news.util.imagechooser.CNImageChooser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WarnAuthActivity extends BaseActivity {

    private LinearLayout top_left_btn;
    private ImageView imghead;
    private TextView txt_info;
    private TextView txt_complay;
    private EditText edit_name;
    private EditText edit_polinum;
    private EditText edit_id;
    private Button btn_ok;
    private LinearLayout lincompany;
    private LoadingDialog m_Dialog;//载入条
    /**
     * onActivityResult matches this code before it reads the picked unit's id and name extras.
     */
    private static final int requestCode_company = 11;
    private CNImageChooser imageChooser;
    /**
     * Stays empty until an upload returns at least one URL, and submit is refused while it is
     * empty.
     */
    private String imgback_url = "";//返回的图片地址
    /**
     * Local path of the last picked image. It is written to the cache with the remote URL on
     * submit but is not sent to the server.
     */
    private String img_file = "";
    /**
     * unitid and unitname come from the cache or from the unit picker and are always submitted
     * together.
     */
    private String unitid = "";
    private String unitname = "";
    /**
     * All three must be granted before the chooser opens; request code 102 links the permission
     * result back to chooseImg.
     */
    private String[] peimissionHead = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warnauth);
        //图片选择
        imageChooser = new CNImageChooser(this, true);
        // init must run before setdata, because setdata writes into views that init looks up.
        init();
        setdata();
    }

    public void setdata() {
        // If any cache read throws, the remaining fields stay unfilled and the screen still opens.
        try {
            edit_name.setText(CacheABAuthInfo.getName(this));
            edit_polinum.setText(CacheABAuthInfo.getPnum(this));
            edit_id.setText(CacheABAuthInfo.getIdnum(this));
            unitid = CacheABAuthInfo.getUnitid(this);
            unitname = CacheABAuthInfo.getUnitname(this);
            txt_complay.setText(CacheABAuthInfo.getUnitname(this));
        } catch (Exception ex) {

        }
    }

    public void init() {
        top_left_btn = (LinearLayout) findViewById(R.id.top_left_btn);
        top_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: uploaded photo, name, unit,
                // ID number. The number field is never required, and the unit check reads the
                // label text rather than unitid.
                if (imgback_url.length() == 0) {
                    Toast.makeText(WarnAuthActivity.this, "请选择证件照", Toast.LENGTH_LONG).show();
                } else if (edit_name.getText().toString().length() == 0) {
                    Toast.makeText(WarnAuthActivity.this, "请输入姓名", Toast.LENGTH_LONG).show();
                } else if (txt_complay.getText().toString().length() == 0) {
                    Toast.makeText(WarnAuthActivity.this, "请选择单位", Toast.LENGTH_LONG).show();
                } else if (edit_id.getText().toString().length() == 0) {
                    Toast.makeText(WarnAuthActivity.this, "请输入身份证号", Toast.LENGTH_LONG).show();
                } else if (!edit_name.getText().toString().contains(" ") && !edit_id.getText().toString().contains(" ")) {
                    //保存
                    CacheABAuthInfo.saveData(WarnAuthActivity.this, edit_name.getText().toString(), edit_polinum.getText().toString(), unitid, unitname, edit_id.getText().toString(), img_file, imgback_url);
                    // The cache is saved before the request, so the entered values survive even if
                    // submission fails or no user is logged in.
                    SubmitMemberInfo(imgback_url, edit_name.getText().toString(), edit_polinum.getText().toString(), unitid, unitname, edit_id.getText().toString());
                } else {
                    // Reached only when the name or the ID contains a space. The name is checked
                    // first, so when both contain spaces only the name message shows.
                    String error_str = "";
                    if (edit_name.getText().toString().contains(" ")) {
                        error_str = "姓名中含有空格";
                    } else if (edit_id.getText().toString().contains(" ")) {
                        error_str = "身份证号中含有空格";
                    }
                    if (error_str.length() > 0) {
                        Toast.makeText(WarnAuthActivity.this, error_str, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // These lookups come after the submit listener is set; that works because the listener
        // reads the fields only when clicked.
        imghead = (ImageView) findViewById(R.id.imghead);
        txt_info = (TextView) findViewById(R.id.txt_info);
        txt_complay = (TextView) findViewById(R.id.txt_complay);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_polinum = (EditText) findViewById(R.id.edit_polinum);
        edit_id = (EditText) findViewById(R.id.edit_id);

        imghead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With every permission present the chooser opens at once; otherwise the request
                // with code 102 resumes in onRequestPermissionsResult.
                if (PermissionUtil.hasPermission(WarnAuthActivity.this, peimissionHead)) {
                    chooseImg();
                } else {
                    PermissionUtil.verifyPermission(WarnAuthActivity.this, peimissionHead, 102);
                }
            }
        });
        // The info text opens the same picker as the photo, with the same permission gate.
        txt_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionUtil.hasPermission(WarnAuthActivity.this, peimissionHead)) {
                    chooseImg();
                } else {
                    PermissionUtil.verifyPermission(WarnAuthActivity.this, peimissionHead, 102);
                }
            }
        });
        lincompany = (LinearLayout) findViewById(R.id.lincompany);
        lincompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker answers with request code 11, and on RESULT_OK its id and name extras
                // fill the unit.
                Intent intent = new Intent();
                intent.setClass(WarnAuthActivity.this, WarnCompanyActivity.class);
                startActivityForResult(intent, requestCode_company);
            }
        });
    }

    public void chooseImg() {
        // Menu index 0 starts the camera and 1 the album; any other index does nothing. The chosen
        // image comes back later through onActivityResult.
        CKAlertMenuDialog dlg = new CKAlertMenuDialog(this);
        dlg.addMenuItem(0, "拍照");
        dlg.addMenuItem(1, "相册");
        dlg.setCancelButtonTextColor("#30a1ff");
        dlg.setMenuItemTextColor("#30a1ff");
        dlg.setOnAlertMenuItemClickListener(new CKAlertMenuDialog.CKOnAlertMenuItemClickListener() {
            @Override
            public void onAlertMenuItemClick(int index, CKAlertMenuDialog.CKAlertMenuItem item) {
                switch (index) {
                    case 0:
                        //拍照
                        imageChooser.doWork(CNImageChooser.Choose_Type.REQUEST_CAMERA);
                        break;
                    case 1:
                        //相册
                        imageChooser.doWork(CNImageChooser.Choose_Type.REQUEST_ALBUM);
                        break;
                    default:
                        break;
                }
            }
        });
        dlg.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permissions are checked again instead of reading grantResults, so a partial grant does
        // not open the chooser.
        if (requestCode == 102 && PermissionUtil.hasPermission(this, peimissionHead)) {
            chooseImg();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This branch reads extras from data, so it relies on the
        // company picker returning an intent.
        if (requestCode == requestCode_company && resultCode == RESULT_OK) {
            unitid = data.getStringExtra("id");
            unitname = data.getStringExtra("name");
            txt_complay.setText(unitname);
        }

        // Every result, the unit picker's included, is also handed to the image chooser. When it
        // produces a local image path, the callback shows that file and starts its upload.
        imageChooser.onActivityResult(requestCode, resultCode, data, new CNImageChooser.InterfaceImageData() {
            @Override
            public void ImagePath(String localImg) {
                //显示证件照并上传
                img_file = localImg;
                imghead.setImageURI(Uri.fromFile(new File(img_file)));
                imghead.setVisibility(View.VISIBLE);
                // Each new pick starts another upload, and imgback_url changes to the new URL only
                // once that upload returns.
                UpDateImg();
            }
        });
        super.onActivityResult(requestCode, resultCode, data);
    }

    //上传图片
    private void UpDateImg() {
        // The dialog cannot be cancelled, so the user waits until the upload handler below
        // dismisses it.
        m_Dialog = new LoadingDialog(WarnAuthActivity.this);
        m_Dialog.setCancelable(false);
        m_Dialog.setMessage("请稍候");
        m_Dialog.show();

        List<String> getpathlst = new ArrayList<>();
        getpathlst.add(img_file);
        // The Handler is created on the thread running onActivityResult, so handleMessage runs
        // there. msg.obj is cast to ModelUploadPicture, and the upload type argument is passed as
        // "1".
        new UploadPictureTask(WarnAuthActivity.this, CNApplication.getUserID(), CacheSessionId.getData(WarnAuthActivity.this), "1", getpathlst, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
                if (msg != null) {
                    ModelUploadPicture picUrls = (ModelUploadPicture) msg.obj;
                    // Only the first URL in the list is kept. A null object or an empty list
                    // leaves imgback_url as it was, so the submit check still blocks when no
                    // earlier upload succeeded.
                    if (picUrls != null && picUrls.getImglist().size() > 0) {
                        imgback_url = picUrls.getImglist().get(0);
                        Toast.makeText(WarnAuthActivity.this, "upload success", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    //提交用户审核
    private void SubmitMemberInfo(String imgurl, String username, String spnum, String unitId, String unitName, String usernum) {
        //用户登录
        if (CNApplication.userModel != null) {
            // With no user model the request is skipped without any message, after the form has
            // already been cached. This dialog can be closed with back but not by touching outside
            // it.
            m_Dialog = new LoadingDialog(WarnAuthActivity.this);
            m_Dialog.setCancelable(true);
            m_Dialog.setCanceledOnTouchOutside(false);
            m_Dialog.setMessage("请稍候");
            m_Dialog.show();

            AB_SubmitMemberInfoThread thread = new AB_SubmitMemberInfoThread();
            // Both callbacks dismiss the dialog first. A null result and a failure show the same
            // failure toast, while a non-null result goes to ABSubmitByCode.
            thread.SubmitMemberInfo(WarnAuthActivity.this, CNApplication.getUserID(), CacheSessionId.getData(this), imgurl, username, spnum, unitId, unitName, usernum, new ThreadBackListener<CodeMsg>() {
                @Override
                public void success(CodeMsg result) {
                    if (m_Dialog != null && m_Dialog.isShowing()) {
                        m_Dialog.dismiss();
                    }
                    if (result != null) {
                        ABSubmitByCode(result);
                    } else {
                        Toast.makeText(WarnAuthActivity.this, "失败", Toast.LENGTH_LONG).show();

                    }
                }

                @Override
                public void failure(int Error, String strMsg) {
                    if (m_Dialog != null && m_Dialog.isShowing()) {
                        m_Dialog.dismiss();
                    }
                    Toast.makeText(WarnAuthActivity.this, "失败", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Code 10000 shows the server message and closes the screen. Codes 20000 through 20011 only
     * show the message and leave the form open for correction. Any other code shows nothing.
     * equals is called on strCode, so the result must carry a non-null code.
     */
    public void ABSubmitByCode(CodeMsg result) {
        String strCode = result.getCode();
        String stringMsg = result.getMsg();
        if (strCode.equals("10000")) {
            Toast.makeText(WarnAuthActivity.this, stringMsg, Toast.LENGTH_LONG).show();
            finish();
        } else if (strCode.equals("20000")) {
            Toast.makeText(WarnAuthActivity.this, stringMsg, Toast.LENGTH_LONG).show();
        } else if (strCode.equals("20001")) {
            Toast.makeText(WarnAuthActivity.this, stringMsg, Toast.LENGTH_LONG).show();
        } else if (strCode.equals("20002")) {
            Toast.makeText(WarnAuthActivity.this, stringMsg, Toast.LENGTH_LONG).show();
        } else if (strCode.equals("20003")) {
            Toast.makeText(WarnAuthActivity.this, stringMsg, Toast.LENGTH_LONG).show();
        } else if (strCode.equals("20004")) {
            Toast.makeText(WarnAuthActivity.this, stringMsg, Toast.LENGTH_LONG).show();
        } else if (strCode.equals("20005")) {
            Toast.makeText(WarnAuthActivity.this, stringMsg, Toast.LENGTH_LONG).show();
        } else if (strCode.equals("20006")) {
            Toast.makeText(WarnAuthActivity.this, stringMsg, Toast.LENGTH_LONG).show();
        } else if (strCode.equals("20007")) {
            Toast.makeText(WarnAuthActivity.this, stringMsg, Toast.LENGTH_LONG).show();
        } else if (strCode.equals("20008")) {
            Toast.makeText(WarnAuthActivity.this, stringMsg, Toast.LENGTH_LONG).show();
        } else if (strCode.equals("20009")) {
            Toast.makeText(WarnAuthActivity.this, stringMsg, Toast.LENGTH_LONG).show();
        } else if (strCode.equals("20010")) {
            Toast.makeText(WarnAuthActivity.this, stringMsg, Toast.LENGTH_LONG).show();
        } else if (strCode.equals("20011")) {
            Toast.makeText(WarnAuthActivity.this, stringMsg, Toast.LENGTH_LONG).show();
        }
    }
}
