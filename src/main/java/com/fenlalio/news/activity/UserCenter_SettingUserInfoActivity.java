/*
 * Shows and edits the signed-in user's profile: avatar, nickname, signature, job and a news-alert
 * switch. Each resume refills the views from CNApplication.userModel and the alert flag from
 * CacheResumeon_off. With no user, every row sends the person to LoginActivity and closes this
 * screen. A picked avatar is stored in headFilePath and uploaded at once. A picked job is uploaded
 * with its code through the one-argument getDataFromNetWork. The save button uploads only when
 * something differs from userModel. On a server code starting with "1", the model is updated and
 * written back through CacheUser.
 */
package com.fenlalio.news.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.BitmapOpt;
import com.fenlalio.news.common.FileOpt;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.customwidget.CKAlertMenuDialog;
import com.fenlalio.news.customwidget.CircleImageView;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.customwidget.SwitchView;
import com.fenlalio.news.localdata.CacheResumeon_off;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.localdata.CacheUser;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.task.UpdataUserInfoTask;
import com.fenlalio.news.util.PermissionUtil;
import com.fenlalio.news.util.imagechooser.CNImageChooser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class UserCenter_SettingUserInfoActivity extends BaseActivity {
    private CircleImageView img;//头像
    private TextView edit_name;//昵称
    private TextView edit_ms;//描述
    /**
     * Shows the job name. Its text is compared with userModel's career to detect a change, and
     * after a full save it is written back into the model as the career.
     */
    private TextView txt_job;
    private Button btn;//保存
    private LinearLayout lin_face,lin_job,lin_signature,lin_nickname;
    /**
     * Request code for the job picker, matched in onActivityResult; the permission request uses
     * 102 instead.
     */
    private final int requestCode_job=1001;
    /**
     * Job code returned by the picker. It is null until a job is chosen in this activity, yet it
     * is still passed to the signature editor.
     */
    private String jobcode;
    /**
     * Job name from the picker, kept so the job-update callback can store and show it once the
     * server accepts the code.
     */
    private String jobname;
    private LoadingDialog m_Dialog;
    private SwitchView scb;
    private CNImageChooser imageChooser;
    private ImageView top_left_btn;
    private TextView top_right_btn;
    private TextView top_text;
    private String facefilepath="";
    /**
     * Local path of the newly chosen avatar. An empty value means no new avatar, and the save
     * check treats it as unchanged.
     */
    private String headFilePath="";
    /**
     * Loader settings that keep decoded images out of the memory cache but on disk, and use
     * RGB_565 with integer subsampling to cut bitmap size.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
      .showImageOnLoading(R.drawable.icon_wdl)
      .showImageForEmptyUri(R.drawable.icon_wdl)
      .showImageOnFail(R.drawable.icon_wdl)
      .cacheInMemory(false)
      .bitmapConfig(Bitmap.Config.RGB_565)//RGB_565更省内存的格式
      .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
      .cacheOnDisk(true)//实现本地缓存
      .build();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_setting_userinfo);
        // Views and listeners must exist before onResume calls setdata, which writes into them.
        initview();
        // Chooser results arrive through onActivityResult, which forwards them here.
        imageChooser = new CNImageChooser(this,true);
    }

    private void initview() {
        top_text = (TextView) findViewById(R.id.top_text);
        top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
        top_right_btn = (TextView) findViewById(R.id.top_right_btn);

        top_text.setText("个人资料");
        top_left_btn.setImageResource(R.drawable.arrow_left);
        top_right_btn.setVisibility(View.GONE);

        top_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lin_face=(LinearLayout)findViewById(R.id.lin_face);
        lin_job=(LinearLayout)findViewById(R.id.lin_job);
        lin_signature=(LinearLayout)findViewById(R.id.lin_signature);
        lin_nickname=(LinearLayout)findViewById(R.id.lin_nickname);
        img=(CircleImageView)findViewById(R.id.img);
        edit_name=(TextView)findViewById(R.id.edit_name);
        edit_ms=(TextView)findViewById(R.id.edit_ms);
        txt_job=(TextView)findViewById(R.id.txt_job);
        btn=(Button)findViewById(R.id.btn);

        lin_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CNApplication.userModel!=null){
                    // Camera and storage access are required before the chooser menu opens.
                    // Otherwise a request with code 102 is made, and onRequestPermissionsResult
                    // continues the flow.
                    if (PermissionUtil.hasPermission(UserCenter_SettingUserInfoActivity.this,peimissionHead)) {
                        getimg();
                    }else{
                        PermissionUtil.verifyPermission(UserCenter_SettingUserInfoActivity.this, peimissionHead, 102);
                    }
                }else {
                    // This login redirect, which also closes the profile screen, is shared by
                    // every row when no user is signed in.
                    Intent intent=new Intent();
                    intent.setClass(UserCenter_SettingUserInfoActivity.this, LoginActivity.class);
                    startActivity(intent);
                    UserCenter_SettingUserInfoActivity.this.finish();
                }

            }
        });

        lin_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CNApplication.userModel!=null){
                    startActivity(UserCenterUpdateSignatureActivity.getIntent(UserCenter_SettingUserInfoActivity.this,jobcode));
                }else {
                    Intent intent=new Intent();
                    intent.setClass(UserCenter_SettingUserInfoActivity.this, LoginActivity.class);
                    startActivity(intent);
                    UserCenter_SettingUserInfoActivity.this.finish();
                }
            }
        });
        lin_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CNApplication.userModel!=null){
                    startActivity(UserCenterUpateNickNameActivity.getIntent(UserCenter_SettingUserInfoActivity.this));
                }else {
                    Intent intent=new Intent();
                    intent.setClass(UserCenter_SettingUserInfoActivity.this, LoginActivity.class);
                    startActivity(intent);
                    UserCenter_SettingUserInfoActivity.this.finish();
                }
            }
        });
        lin_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CNApplication.userModel != null) {
                    Intent intent = new Intent();
                    intent.setClass(UserCenter_SettingUserInfoActivity.this, UserRegisterSelectJobActivity.class);
                    // The picked job comes back in onActivityResult under requestCode_job and is
                    // uploaded immediately, not on save.
                    startActivityForResult(intent, requestCode_job);
                }else {
                    Intent intent=new Intent();
                    intent.setClass(UserCenter_SettingUserInfoActivity.this, LoginActivity.class);
                    startActivity(intent);
                    UserCenter_SettingUserInfoActivity.this.finish();
                }
            }
        });
        // Save uploads only for a signed-in user when at least one change holds: a new avatar
        // path, or job, signature or nickname text that differs from userModel. For example,
        // unchanged texts with an empty headFilePath make the click do nothing.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否有改动
                if (CNApplication.userModel!=null&&!(headFilePath.length()==0&&txt_job.getText().toString().equals(CNApplication.userModel.getCareer())
                        &&edit_ms.getText().toString().equals(CNApplication.userModel.getSignature())
                        &&CNApplication.userModel.getNickname().equals(edit_name.getText().toString()))){
                    getDataFromNetWork();
                }

            }
        });
        //消息提示
        scb=(SwitchView) findViewById(R.id.slipBtn);
        scb.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // The flag is stored as the string "1" for on and "0" for off; setdata treats
                // anything but "1" as off.
                if (isChecked){
                    CacheResumeon_off.saveData(UserCenter_SettingUserInfoActivity.this,"1");
                }else {
                    CacheResumeon_off.saveData(UserCenter_SettingUserInfoActivity.this,"0");
                }
            }
        });
    }

    /**
     * Copies userModel and the alert flag into the views. It runs on every onResume, so it
     * re-reads the model after returning from the editor screens.
     */
    private void setdata() {
        // Any exception stops the remaining steps without a message, leaving later views as they
        // were.
        try{
            if(CNApplication.userModel!=null) {
                //头像显示
                if (CNApplication.userModel.getHead_ico()!=null&&CNApplication.userModel.getHead_ico().length()>0) {
                    // A cached copy is looked up under SaveFilePath_IMG, named by the MD5 of the
                    // avatar URL plus ".png". If present, it is decoded and shrunk by
                    // BitmapOpt.small; otherwise the URL itself is handed to the image loader.
                    String filepath=CNApplication.SaveFilePath_IMG + MD5.md5(CNApplication.userModel.getHead_ico())+".png";
                    if (FileOpt.FileIsexit(filepath)){
                        Bitmap bt= BitmapFactory.decodeFile(filepath);
                        //压缩处理
                        bt = BitmapOpt.small(bt);
                        img.setImageBitmap(bt);
                    }else {
                        imageLoader.getInstance().displayImage(CNApplication.userModel.getHead_ico(), img,CNApplication.options_comment);
                    }

                }
                //昵称显示
                edit_name.setText(CNApplication.userModel.getNickname());
                //行业显示
                if (CNApplication.userModel.getCareer()!=null&&CNApplication.userModel.getCareer().length()>0
                        &&!CNApplication.userModel.getCareer().equals("0")) {
                    // A career that is null, empty or "0" is shown as an empty job field.
                    txt_job.setText(CNApplication.userModel.getCareer());
                }else{
                    txt_job.setText("");
                }
                //描述显示
                edit_ms.setText(CNApplication.userModel.getSignature());
            }

            // This is read outside the user check, so the switch is set even when no user is
            // signed in.
            String s_flag = CacheResumeon_off.getData(this);
            if (s_flag.equals("1")){//开启新闻提示
                scb.setChecked(true);
            }else{
                scb.setChecked(false);
            }

        }catch (Exception e){}
    }

    /**
     * Repeats the avatar lookup of setdata: the cached MD5-named file first, else the remote URL.
     * It does nothing without a user or an avatar URL.
     */
    public void setHeadIconData(){
        if (CNApplication.userModel!=null) {
            //头像显示
            if (CNApplication.userModel.getHead_ico()!=null&&CNApplication.userModel.getHead_ico().length()>0) {
                String filepath=CNApplication.SaveFilePath_IMG + MD5.md5(CNApplication.userModel.getHead_ico())+".png";
                if (FileOpt.FileIsexit(filepath)){
                    Bitmap bt= BitmapFactory.decodeFile(filepath);
                    //压缩处理
                    bt = BitmapOpt.small(bt);
                    img.setImageBitmap(bt);
                }else {
                    imageLoader.getInstance().displayImage(CNApplication.userModel.getHead_ico(), img,CNApplication.options_comment);
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than only in onCreate picks up changes made while another screen
        // was in front.
        setdata();
    }
    /**
     * Uploads the profile with the model's stored nickname and career id, the signature text and
     * headFilePath. The dialog is not cancelable, so the screen waits until the handler runs.
     */
    private void getDataFromNetWork(){
        m_Dialog = new LoadingDialog(this);
        m_Dialog.setCancelable(false);
        m_Dialog.setMessage("请稍候");
        m_Dialog.show();
        new UpdataUserInfoTask(this, CNApplication.userModel.getId(), CNApplication.userModel.getNickname(),
                CNApplication.userModel.getCareerId(), edit_ms.getText().toString(), headFilePath, CacheSessionId.getData(getApplicationContext()),
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // The dialog is dismissed first so it closes whatever the result,
                        // including a null CodeMsg.
                        if (m_Dialog!=null&&m_Dialog.isShowing()){
                            m_Dialog.dismiss();
                        }
                        CodeMsg codeMsg= (CodeMsg) msg.obj;
                        if (codeMsg!=null){
                            // A code starting with "1" (e.g. "1" or "100") counts as success. The
                            // on-screen texts then become the model, the model is saved through
                            // CacheUser, and the screen closes. Any other code shows the server's
                            // message.
                            if (codeMsg!=null && codeMsg.getCode().startsWith("1")){
                                CNApplication.userModel.setNickname(edit_name.getText().toString());
                                CNApplication.userModel.setCareer(txt_job.getText().toString());
                                CNApplication.userModel.setSignature(edit_ms.getText().toString());
                                CacheUser.saveData(UserCenter_SettingUserInfoActivity.this,CacheUser.objtostr(CNApplication.userModel));
                                Toast.makeText(UserCenter_SettingUserInfoActivity.this,"修改成功！",Toast.LENGTH_SHORT).show();
                                UserCenter_SettingUserInfoActivity.this.finish();
                            }else {
                                if (codeMsg!=null)
                                    Toast.makeText(UserCenter_SettingUserInfoActivity.this,codeMsg.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
        );
    }
    /**
     * Offers camera (item 0) or album (item 1); both hand off to imageChooser, whose result
     * returns via onActivityResult. Other item indexes do nothing.
     */
    private void getimg() {
        CKAlertMenuDialog menuDialog=new CKAlertMenuDialog(this);
        menuDialog.addMenuItem(0,"拍照");
        menuDialog.addMenuItem(1,"相册");
        menuDialog.setCancelButtonTextColor("#30a1ff");
        menuDialog.setMenuItemTextColor("#30a1ff");
        menuDialog.setOnAlertMenuItemClickListener(new CKAlertMenuDialog.CKOnAlertMenuItemClickListener() {
            @Override
            public void onAlertMenuItemClick(int i, CKAlertMenuDialog.CKAlertMenuItem item) {
                switch (i){
                    case 0:
                        imageChooser.doWork(CNImageChooser.Choose_Type.REQUEST_CAMERA);
                        break;
                    case 1:
                        imageChooser.doWork(CNImageChooser.Choose_Type.REQUEST_ALBUM);
                        break;
                }
            }
        });
        menuDialog.show();
    }

    /**
     * All three permissions are checked together before the avatar chooser opens.
     */
    private String[] peimissionHead=new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the avatar request (102) is handled. If the check still fails after the prompt,
        // nothing happens until the row is tapped again.
        if (requestCode == 102) {
            if (PermissionUtil.hasPermission(UserCenter_SettingUserInfoActivity.this,peimissionHead)) {
                getimg();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request and result codes must match, so a cancelled picker leaves jobcode and
        // jobname unchanged.
        if (requestCode==requestCode_job&&resultCode==RESULT_OK){
            jobcode=data.getStringExtra("jobcode");//用于判断个性签名所需的代码接口
            jobname=data.getStringExtra("jobname");//显示所需的名称
            getDataFromNetWork(jobcode);
        }
        //获取选择的图片
        imageChooser.onActivityResult(requestCode, resultCode, data, new CNImageChooser.InterfaceImageData() {
            @Override
            public void ImagePath(String filepath) {
                // The chosen path is kept for the save check, then shown and uploaded at once by
                // setfaceData.
                headFilePath=filepath;
                setfaceData(UserCenter_SettingUserInfoActivity.this.img, headFilePath);
            }
        });
        super.onActivityResult(requestCode, resultCode, data);


    }
    /**
     * Shows the chosen picture in img and immediately starts the full upload, so an avatar change
     * needs no save tap.
     */
    public void setfaceData(ImageView img,String path){
        imageLoader.getInstance().displayImage(path.replace("/storage/emulated/0", "file:///mnt/sdcard"),img,CNApplication.options);
        img.setVisibility(View.VISIBLE);
        //执行保存头像
        getDataFromNetWork();
    }
    /**
     * 发送网络请求，更新行业
     */
    private void getDataFromNetWork(String jobcode) {
        m_Dialog = new LoadingDialog(this, true, true);
        m_Dialog.setMessage("请稍候");
        m_Dialog.show();
        // Unlike the full upload, this sends the new jobcode and an empty avatar path. On success,
        // the model's career becomes jobname, is saved and shown in txt_job, and the screen stays
        // open.
        new UpdataUserInfoTask(this,CNApplication.userModel.getId(), CNApplication.userModel.getNickname().toString(),jobcode,
                edit_ms.getText().toString(),"", CacheSessionId.getData(this.getApplicationContext()), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
                CodeMsg codeMsg = (CodeMsg) msg.obj;
                if (codeMsg != null) {
                    if (codeMsg != null && codeMsg.getCode().startsWith("1")) {
                        CNApplication.userModel.setCareer(jobname);
                        CacheUser.saveData(UserCenter_SettingUserInfoActivity.this, CacheUser.objtostr(CNApplication.userModel));
                        txt_job.setText(jobname);
                        Toast.makeText(UserCenter_SettingUserInfoActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                    } else {
                        if (codeMsg != null)
                            Toast.makeText(UserCenter_SettingUserInfoActivity.this, codeMsg.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
