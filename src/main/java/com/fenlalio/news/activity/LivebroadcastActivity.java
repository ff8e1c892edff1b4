/*
 * Lets a signed-in user write a short live-broadcast post of up to 150 characters, with optional
 * image, phone number, sync flag and anonymity flag, then publish it. Chosen images go into the
 * static list ShowImagesActivity.imglist, which this screen and ShowImagesActivity share. onResume
 * rebuilds the three thumbnail slots from that list, and finish() empties it. Publishing first
 * uploads any pending images with UploadPictureTask and passes the returned URLs to
 * LivebroadcastTask. On success the post text, comment id and first image URL go back to the
 * caller as a RESULT_OK intent.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.DialogInfo;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.CKAlertMenuDialog;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.customwidget.SwitchView;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.CommentModel;
import com.fenlalio.news.model.ModelUploadPicture;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.LivebroadcastTask;
import com.fenlalio.news.task.UploadPictureTask;
import com.fenlalio.news.util.imagechooser.CNImageChooser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen state lives in plain fields read by the publish task, so a switch or image change only
 * matters if it happens before the publish button is pressed.
 */
public class LivebroadcastActivity extends BaseActivity {
    private TextView top_text;
    private ImageView top_left_btn;
    private TextView top_right_btn;
    private EditText phone_edit;
    private SwitchView is_tongbu, is_niming;
    private ImageView imgadd, img1, img2, img3;// 添加图片按钮，图片1，图片2，图片3
    private EditText edit;
    /**
     * Character limit enforced by mTextWatcher and used for the remaining-count label.
     */
    private int maxlenght = 150;// 控制发布的字数
    private TextView txt_imgnum;
    private TextView txt_strnum;// 剩余输入字符长度
    private LoadingDialog m_Dialog;

    private String bm1, bm2, bm3;// 图片地址
    /**
     * Slot (1 to 3) that the next chosen image fills; imgadd's click handler sets it and
     * setFilepathData reads it.
     */
    private int currentbmnum = 1;// 当前添加图片是第几个1-2-3按顺序
    /**
     * With a limit of 1, setImgAddVis hides the add button once one image is in the shared list,
     * so slots 2 and 3 are not filled by this screen.
     */
    private final int MAX_PICTURE = 1;// 最大上传图片数量
    private CommentModel comment;// 点击评论中的参数，如果是点击评论则有，没有则为null
    private String oid = "9900100";
    private String id = "";// 资讯ID 评论ID
    /**
     * Both flags are sent to LivebroadcastTask as the strings "1" or "0", not as booleans.
     */
    private String isAutoPublish = "1";// 是否同步1是0否
    private String isAnonymous = "0";// 是否匿名1是0否
    /**
     * Starts empty and is replaced by the URLs returned from the upload, so it holds server URLs,
     * not local paths.
     */
    public List<String> imglists = new ArrayList<>();// 图片集合；
    private CNImageChooser imageChooser;
    private String livemsgid = "";// 直播间信息id；

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livebroadcast);
        imageChooser = new CNImageChooser(this, false);
        edit = (EditText) findViewById(R.id.edit);

        Intent intent = getIntent();
        // Each extra is optional; a missing one keeps the field's default shown above.
        if (intent.hasExtra("oid")) {
            oid = intent.getStringExtra("oid");
        }
        if (intent.hasExtra("id")) {
            id = intent.getStringExtra("id");
        }
        if (intent.hasExtra("livemsgid")) {
            livemsgid = intent.getStringExtra("livemsgid");
        }
        // A "comm" extra marks this post as a reply: the hint shows the nickname, and the
        // comment's id and uid are later passed to the publish task.
        if (intent.hasExtra("comm")) {
            comment = (CommentModel) intent.getSerializableExtra("comm");
            edit.setHint("回复" + comment.getNickname() + ":");
        }

        initView();

    }

    private void initView() {
        top_text = (TextView) findViewById(R.id.top_text);
        top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
        top_right_btn = (TextView) findViewById(R.id.top_right_btn);
        phone_edit = (EditText) findViewById(R.id.phone_edit);
        is_tongbu = (SwitchView) findViewById(R.id.is_tongbu);
        is_niming = (SwitchView) findViewById(R.id.is_niming);
        // Anonymity starts off on every open; the sync switch keeps whatever state the layout
        // gives it while isAutoPublish starts at "1".
        is_niming.setChecked(false);
        is_tongbu.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    isAutoPublish = "1";
                } else {
                    isAutoPublish = "0";
                }
            }
        });
        is_niming.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(boolean isChecked) {
                // Turning anonymity on only takes effect after the user confirms the dialog;
                // cancelling switches it back off and keeps isAnonymous at "0".
                if (isChecked) {
                    CKMsgDialog dialog = new CKMsgDialog(LivebroadcastActivity.this);
                    dialog.setCancelButtonVisible(View.VISIBLE);
                    dialog.setMessageGravity(Gravity.CENTER);
                    // FLAG_ALT_FOCUSABLE_IM on the dialog window changes how the dialog interacts
                    // with the soft keyboard while the edit field may still have focus.
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    dialog.show("取消", "确定", "匿名发布将隐藏您的昵称和职业等信息，其他用户无法通过本次发布的内容联系到您，确定匿名发布吗？", "提示",
                            new CKMsgDialog.CKOnCancelListener() {
                                @Override
                                public void onCancel() {
                                    is_niming.setChecked(false);
                                    isAnonymous = "0";
                                }
                            }, new CKMsgDialog.CKOnOKListener() {
                                @Override
                                public void onOk() {
                                    isAnonymous = "1";
                                    is_niming.setChecked(true);

                                }
                            });


                } else {
                    isAnonymous = "0";
                    is_niming.setChecked(false);

                }
            }
        });

        top_text.setText("");
        top_left_btn.setImageResource(R.drawable.arrow_left);
        top_right_btn.setText("发布");
        top_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        /**
         * 字数变化监听
         */
        txt_imgnum = (TextView) findViewById(R.id.txt_imgnum);
        txt_strnum = (TextView) findViewById(R.id.txt_strnum);
        edit.addTextChangedListener(mTextWatcher);

        // 发布
        top_right_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UmengEventConstant.UmengClickLog(LivebroadcastActivity.this, "live_publishbtn_click");
                // The check uses the untrimmed text, so whitespace-only input passes it even
                // though the trimmed text is what gets sent.
                if (edit.getText().toString().length() == 0) {
                    DialogInfo.showInfoDialog(LivebroadcastActivity.this, "请输入文字 ");
                } else {
                    // Without a logged-in user the screen opens LoginActivity and keeps the draft;
                    // the user must press publish again after logging in.
                    if (CNApplication.userModel == null) {
                        Intent intent = new Intent();
                        intent.setClass(LivebroadcastActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // If the shared list holds images they are uploaded first, and publishing
                        // continues from the upload callback; otherwise the post goes out with an
                        // empty imglists.
                        if (ShowImagesActivity.getImgList().size() > 0) {
                            updateImg();
                        } else {
                            getDataFromNetWork();
                        }

                    }

                }

            }
        });
        imgadd = (ImageView) findViewById(R.id.imgadd);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);

        imgadd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Picks the first empty slot; if all three are set, currentbmnum keeps its
                // previous value.
                if (bm1 == null) {
                    currentbmnum = 1;
                } else if (bm2 == null) {
                    currentbmnum = 2;
                } else if (bm3 == null) {
                    currentbmnum = 3;
                }
                doChooseImg();

            }
        });

        img1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShowImage(1);
            }
        });
        img2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShowImage(2);

            }
        });
        img3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShowImage(3);
            }
        });
    }

    public void ShowImage(int num) {
        Intent intent = new Intent();
        // Slots are 1-based and the viewer index is 0-based, so img2 opens index 1.
        intent.putExtra("index", num - 1);
        intent.setClass(this, ShowImagesActivity.class);
        startActivity(intent);
    }

    private void doChooseImg() {
        CKAlertMenuDialog dialog = new CKAlertMenuDialog(LivebroadcastActivity.this);
        dialog.addMenuItem(0, "拍照");
        dialog.addMenuItem(1, "相册");
        dialog.setCancelButtonTextColor("#30a1ff");
        dialog.setMenuItemTextColor("#30a1ff");
        dialog.setOnAlertMenuItemClickListener(new CKAlertMenuDialog.CKOnAlertMenuItemClickListener() {
            @Override
            public void onAlertMenuItemClick(int tag, CKAlertMenuDialog.CKAlertMenuItem menuItem) {
                switch (tag) {
                    case 0:
                        imageChooser.doWork(CNImageChooser.Choose_Type.REQUEST_CAMERA);
                        break;
                    case 1:
                        imageChooser.doWork(CNImageChooser.Choose_Type.REQUEST_ALBUM);
                        break;
                }
            }
        });
        dialog.show();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so deletions made in ShowImagesActivity show up in
        // the thumbnails and add button.
        this.refreashImgData();
    }

    public void openImage(String uri, List<String> lst) {
        for (int i = 0; i < lst.size(); i++) {
            // Starts the viewer once for each list entry equal to uri, with that entry's position
            // as the index; a path listed twice opens it twice.
            if (lst.get(i).equals(uri)) {
                Intent intent = new Intent();
                intent.putExtra("imglist", (Serializable) lst);
                intent.putExtra("index", i);
                intent.setClass(this, ImagesScanActivity.class);
                startActivity(intent);

            }
        }

    }

    @Override
    public void finish() {
        // Clears the shared static list on every exit, including after a successful publish, so
        // the next opening starts without images.
        ShowImagesActivity.imglist.clear();
        super.finish();
    }

    public void setImgAddVis() {
        // Example: with MAX_PICTURE 1, an empty list shows the add button and one image hides it.
        if (ShowImagesActivity.imglist.size() < MAX_PICTURE) {
            imgadd.setVisibility(View.VISIBLE);
        } else {
            imgadd.setVisibility(View.GONE);
        }

    }

    public void refreashImgData() {
        // List positions 0, 1 and 2 map to bm1, bm2 and bm3; a slot with no entry becomes null and
        // loadImagedata hides its view.
        bm1 = ShowImagesActivity.imglist.size() >= 1 ? ShowImagesActivity.imglist.get(0) : null;
        bm2 = ShowImagesActivity.imglist.size() >= 2 ? ShowImagesActivity.imglist.get(1) : null;
        bm3 = ShowImagesActivity.imglist.size() >= 3 ? ShowImagesActivity.imglist.get(2) : null;
        loadImagedata(img1, bm1);
        loadImagedata(img2, bm2);
        loadImagedata(img3, bm3);
        setImgAddVis();
    }

    // 回显图片
    public void loadImagedata(ImageView img, String bm) {
        if (null != bm) {
            setImageViewData(img, bm);
        } else {
            img.setImageBitmap(null);
            img.setVisibility(View.GONE);
        }
    }

    public void setImageViewData(ImageView img, String bm) {
        bm = bm.replace("/storage/emulated/0", "file:///mnt/sdcard");
        ImageLoader.getInstance().displayImage(bm, img, CNApplication.options);
        img.setVisibility(View.VISIBLE);
        setImgAddVis();
    }

    public void setFilepathData(String bm) {
        // A value outside 1 to 3 stores nothing.
        if (currentbmnum == 1) {
            this.bm1 = bm;
        } else if (currentbmnum == 2) {
            this.bm2 = bm;
        } else if (currentbmnum == 3) {
            this.bm3 = bm;
        }

    }

    /**
     * Shows only the slot named by currentbmnum, and only if setFilepathData just filled it.
     */
    public void setImageViewDataByCurrentNum() {
        if (currentbmnum == 1 && bm1 != null) {
            setImageViewData(img1, bm1);
            return;
        }
        if (currentbmnum == 2 && bm2 != null) {
            setImageViewData(img2, bm2);
            return;
        }
        if (currentbmnum == 3 && bm3 != null) {
            setImageViewData(img3, bm3);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The callback runs only when the chooser reports an image path.
        imageChooser.onActivityResult(requestCode, resultCode, data, new CNImageChooser.InterfaceImageData() {
            @Override
            public void ImagePath(String path) {
                setFilepathData(path);
                setImageViewDataByCurrentNum();
                // Adding to the shared list after drawing the slot keeps imglist as the source
                // that refreashImgData and the publish button rely on.
                ShowImagesActivity.imglist.add(path);
            }
        });
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 发布接口
     */
    private void getDataFromNetWork() {
        // m_Dialog is created only here, so during an image upload it is null or left over from an
        // earlier publish attempt.
        m_Dialog = new LoadingDialog(this);
        m_Dialog.setCancelable(true);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.setMessage("请稍候");
        m_Dialog.show();
        LivebroadcastTask livebroadcastTask = new LivebroadcastTask(this,
                new AsyncTaskBackListener<CodeMsg>() {
                    @Override
                    public void onAsyncTaskCallBack(CodeMsg codeMsg) {
                        if (m_Dialog != null && m_Dialog.isShowing()) { m_Dialog.dismiss(); }
                        // Success is any code beginning with "1"; a null result only closes the
                        // dialog, and other codes show the server message and keep the screen
                        // open.
                        if (codeMsg != null && codeMsg.getCode().startsWith("1")) {
                            Intent intent = new Intent();
                            intent.putExtra("info", edit.getText().toString());
                            intent.putExtra("cid", codeMsg.getCommentid());
                            // Only the first uploaded URL is returned, under the "bitmap" extra.
                            if (imglists != null && imglists.size() > 0) {
                                intent.putExtra("bitmap", imglists.get(0));
                            }
                            setResult(RESULT_OK, intent);
                            finish();
                        } else if (codeMsg != null) {
                            Toast.makeText(LivebroadcastActivity.this, codeMsg.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, id, CNApplication.getUserID(), edit.getText().toString().trim(), (comment == null ? "" : comment.getId()), oid,
                (comment != null ? comment.getUid() : ""),livemsgid,
                phone_edit.getText().toString().trim(), isAutoPublish,
                isAnonymous, imglists, "11",
                CacheSessionId.getData(LivebroadcastActivity.this),"5");
        // The same field values go to the task whether or not an upload ran first; after an upload
        // imglists holds the returned URLs.
        livebroadcastTask.execute();
    }

    private void updateImg() {
        // Uploads the shared list's local paths and reports back through the Handler, whose
        // handleMessage runs on the thread the Handler was created on.
        new UploadPictureTask(
                LivebroadcastActivity.this, CNApplication.getUserID(),
                CacheSessionId.getData(LivebroadcastActivity.this), "1",
                ShowImagesActivity.getImgList(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The dialog is dismissed before publishing; getDataFromNetWork then creates and
                // shows a new one.
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
                if (msg != null) {
                    ModelUploadPicture picture = (ModelUploadPicture) msg.obj;
                    // Publishing runs only when the upload returns at least one URL. Otherwise
                    // a failure message is shown.
                    if (picture != null && picture.getImglist().size() > 0) {
                        imglists = picture.getImglist();
                        getDataFromNetWork();
                    } else {
                        Toast.makeText(LivebroadcastActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Asks for confirmation only when there is trimmed text or a pending image; otherwise back
        // closes at once. The top-left arrow calls this method too.
        if (edit.getText().toString().trim().length() > 0
                || ShowImagesActivity.getImgList().size() > 0) {
            CKMsgDialog dialog = new CKMsgDialog(LivebroadcastActivity.this);
            dialog.setCancelButtonVisible(View.VISIBLE);
            dialog.setMessageGravity(Gravity.CENTER);
            dialog.show("取消", "确定", "确定退出吗？", "提示", new CKMsgDialog.CKOnCancelListener() {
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
            finish();
        }
    }

    /**
     * Enforces maxlenght by deleting the character before the cursor and keeps the
     * remaining-character label up to date.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the sequence from before the edit; afterTextChanged compares its length with
            // maxlenght.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = edit.getSelectionStart();
            editEnd = edit.getSelectionEnd();
            // Example: typing a 151st character at the end leaves the cursor at 151, so characters
            // 150 to 151 are deleted and the text goes back to 150.
            if (temp.length() > maxlenght) {
                Toast.makeText(LivebroadcastActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                // setText fires this watcher again on the trimmed text; that pass is within the
                // limit and only updates the label.
                edit.setText(s);
                edit.setSelection(tempSelection);
            }
            // Example: 40 characters with a limit of 150 gives "剩110字".
            txt_strnum.setText("剩" + String.valueOf(maxlenght - edit.length()) + "字");
        }
    };

}
