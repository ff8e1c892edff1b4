/*
 * Runs a feedback screen with two tabs: a form where the user writes a suggestion, adds a contact
 * and attaches up to three images, and a pull-to-refresh list of earlier suggestions with their
 * replies. Picked image paths are held both in the path1..path3 slots and in the static
 * ShowImagesActivity.imglist, which is cleared when the screen is created and again in finish().
 * onResume rebuilds the slots from that list, so changes made in the image viewer appear on
 * return. Sending hands the text, contact, device details and image list to SuggestTask, and the
 * history list pages through TaskgetSuggestHistory using the last entry's id as a cursor.
 */
package com.fenlalio.news.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.common.DialogInfo;
import com.fenlalio.news.common.InputHide;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.CKAlertMenuDialog;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheClientId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelSuggestHis;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.SuggestTask;
import com.fenlalio.news.task.TaskgetSuggestHistory;
import com.fenlalio.news.util.PermissionUtil;
import com.fenlalio.news.util.imagechooser.CNImageChooser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class UserCenter_SettingSuggestActivity extends BaseActivity {

    /**
     * Image paths for the three preview slots, null when a slot is empty; refreashImgData rebuilds
     * them from ShowImagesActivity.imglist, so they follow that list's order after each resume.
     */
    private String path1, path2, path3;
    /**
     * Compared with the size of the shared image list in setImgAddVis; once the list holds 3 paths
     * the add button is hidden.
     */
    private final int MAX_PICTURE = 3;

    private TextView edit_num;
    private EditText edit_contact;
    /**
     * Only getDataFromNetWork creates this dialog; the history callback also dismisses it if it is
     * still showing.
     */
    private LoadingDialog m_Dialog;
    private Button btn_send;
    private TextView txt_tableft, txt_tabright;
    private LinearLayout data_null;
    private LinearLayout lintab;
    private LinearLayout lin_question;
    private ScrollView slview;
    private PullToRefreshListView listview;
    /**
     * History rows in display order; the adapter reads this list directly, and paging uses its
     * last entry's id as the cursor.
     */
    private List<ModelSuggestHis> hislist = new ArrayList<>();
    private MyAdapter adapter;
    private ImageView top_left_btn, imgadd, img1, img2, img3;
    private EditText edit;

    /**
     * Launches the camera or album and later reports each picked path through onActivityResult.
     */
    private CNImageChooser imageChooser;

    /**
     * Both storage permissions must be held before the album is opened.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};

    /**
     * Request code passed when asking for camera permission.
     */
    private int CAMERA_CODE = 1002;
    private int STORAGE_CODE = 1003;

    /**
     * 当前添加的图片位置
     */
    private int currentSlot = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_setting_suggest);
        imageChooser = new CNImageChooser(this, false);
        // Drops images left in the shared static list by an earlier visit, so a new form starts
        // with no attachments.
        ShowImagesActivity.imglist.clear();

        // Must run before the flag check, because that branch uses views that initview looks up.
        initview();

        // Any "flag" extra, whatever its value, opens on the history tab with the same styling the
        // right tab applies, overriding the form-first state that initview set.
        if (getIntent().hasExtra("flag")) {
            lintab.setBackgroundResource(R.drawable.tab_fillet_bg2);
            txt_tableft.setTextColor(Color.parseColor("#168eff"));
            txt_tabright.setTextColor(Color.parseColor("#ffffff"));
            slview.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);

            InputHide.setInputHide(this, edit);
        }
    }

    private void initview() {
        data_null = findViewById(R.id.data_null);
        slview = findViewById(R.id.slview);
        edit_num = findViewById(R.id.edit_num);
        listview = findViewById(R.id.listview);
        // BOTH lets a pull from the top reload the list and a pull from the bottom load the next
        // page.
        listview.setMode(Mode.BOTH);
        listview.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Builds the last-updated label from the current date and time in abbreviated
                // form.
                String label = DateUtils.formatDateTime(
                        UserCenter_SettingSuggestActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        label);

                // Pulling from the top passes an empty id, which getListFromNetWork treats as a
                // full reload that replaces hislist.
                if (listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    //加载更新数据

                    getListFromNetWork("");
                } else if (listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // Paging needs the last row's id as a cursor. With no rows there is nothing to
                    // page from, so the indicator is simply stopped.
                    if (hislist.size() > 0) {
                        getListFromNetWork(hislist.get(hislist.size() - 1).getId());
                    } else {
                        listview.onRefreshComplete();
                    }
                }
            }
        });
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        // Puts the list into its refreshing state without scrolling to the header.
        listview.setRefreshing(false);

        // The form tab is shown by default, with the history list and the empty view hidden.
        slview.setVisibility(View.VISIBLE);
        listview.setVisibility(View.GONE);
        data_null.setVisibility(View.GONE);

        imgadd = findViewById(R.id.imgadd);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        // The add button picks the target slot before opening the chooser, because setFilepathData
        // later writes into whichever slot currentSlot names.
        imgadd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the first empty slot: path1, then path2, then path3. If all three are
                // set, currentSlot keeps its old value; at three images setImgAddVis hides
                // this button.
                if (path1 == null) {
                    currentSlot = 1;
                } else {
                    if (path2 == null) {
                        currentSlot = 2;
                    } else if (path3 == null) {
                        currentSlot = 3;
                    }
                }

                dochooseimg();

            }
        });
        // Each preview opens ShowImagesActivity at a zero-based index: img1 passes 1, which
        // ShowImage turns into index 0.
        img1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowImage(1);
            }
        });
        img2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowImage(2);
            }
        });
        img3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowImage(3);
            }
        });

        txt_tableft = findViewById(R.id.txt_tableft);
        txt_tabright = findViewById(R.id.txt_tabright);

        top_left_btn = findViewById(R.id.top_left_btn);
        /**设置导航图标*/
        top_left_btn.setImageResource(R.drawable.arrow_left);

        top_left_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        edit = findViewById(R.id.edit);
        // Keeps the character counter and the send button state in step with every edit.
        edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 15 characters show "15/200". The 200 is only displayed; this
                // watcher does not cut the text.
                edit_num.setText(s.length() + "/200");
                // Any character, a space included, enables sending; text made only of spaces is
                // caught in the click handler.
                if (s.length() > 0) {
                    btn_send.setEnabled(true);
                    btn_send.setBackgroundResource(R.drawable.btn_corner_to_blue2);
                } else {
                    btn_send.setEnabled(false);
                    btn_send.setBackgroundResource(R.drawable.btn_corner_to_blue1);
                }
            }
        });
        edit_contact = findViewById(R.id.edit_contact);
        btn_send = findViewById(R.id.btn_send);
        btn_send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventConstant.UmengClickLog(UserCenter_SettingSuggestActivity.this, "my_speak_send");

                // Only plain spaces are removed before checking, so "   " shows the reminder
                // dialog instead of sending, while text made of newlines still counts as content.
                if (edit.getText().toString().replace(" ", "").length() == 0) {
                    DialogInfo.showInfoDialog(UserCenter_SettingSuggestActivity.this, "您还没有写意见噢");
                } else {

                    getDataFromNetWork();
                }

            }
        });

        lintab = findViewById(R.id.lintab);
        lin_question = findViewById(R.id.lin_question);
        lin_question.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the help page in CommonProblemActivity.
                Intent intent = CommonProblemActivity.getIntent(UserCenter_SettingSuggestActivity.this, "http://www.newsapp.example/client/help/");
                startActivity(intent);

            }
        });

        // The left tab shows the form and hides the list and the empty view.
        txt_tableft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lintab.setBackgroundResource(R.drawable.tab_fillet_bg);
                txt_tableft.setTextColor(Color.parseColor("#ffffff"));
                txt_tabright.setTextColor(Color.parseColor("#168eff"));
                slview.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
                data_null.setVisibility(View.GONE);
            }
        });

        // The right tab only switches visibility and does not reload; the list keeps whatever
        // hislist already holds.
        txt_tabright.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lintab.setBackgroundResource(R.drawable.tab_fillet_bg2);
                txt_tableft.setTextColor(Color.parseColor("#168eff"));
                txt_tabright.setTextColor(Color.parseColor("#ffffff"));
                slview.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);

                InputHide.setInputHide(UserCenter_SettingSuggestActivity.this, edit);
            }
        });

        InputHide.setInputHide(this, edit);
    }

    /**
     * tag is the 1-based slot number, and the viewer receives it as a 0-based "index" extra.
     */
    public void ShowImage(int tag) {
        Intent intent = new Intent();
        int index = tag - 1;
        intent.putExtra("index", index);
        intent.setClass(this, ShowImagesActivity.class);
        startActivity(intent);
    }

    /**
     * 提交建议
     */
    private void getDataFromNetWork() {
        // The dialog can be dismissed with back but not by touching outside it.
        m_Dialog = new LoadingDialog(UserCenter_SettingSuggestActivity.this);
        m_Dialog.setCancelable(true);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.setMessage("请稍候");
        m_Dialog.show();

        // The callback first dismisses the dialog. A code starting with "1" finishes the screen,
        // which also clears the shared image list. Any non-null result then shows a toast for its
        // code, even after finish. A null result only dismisses the dialog. The arguments are the
        // user id, feedback text, contact, client id, OS release, device model, screen, client
        // version, network type and the current image list.
        SuggestTask task = new SuggestTask(this, new AsyncTaskBackListener<CodeMsg>() {
            @Override
            public void onAsyncTaskCallBack(CodeMsg entity) {
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
                if (entity != null && entity.getCode().startsWith("1")) {
                    finish();
                }
                if (entity != null) {
                    CodeToast.showToast(UserCenter_SettingSuggestActivity.this, entity.getCode());
                }
            }
        }, CNApplication.getUserID(), edit.getText().toString(), edit_contact.getText().toString(),
                CacheClientId.getData(this), Build.VERSION.RELEASE, Build.MODEL, Common.getScreen(UserCenter_SettingSuggestActivity.this),
                Common.getClientVersion(UserCenter_SettingSuggestActivity.this), Common.getNetWorkType(UserCenter_SettingSuggestActivity.this),
                ShowImagesActivity.getImgList());

        // The task runs asynchronously, and its callback runs later with the result.
        task.execute();

    }

    private void dochooseimg() {
        // Menu ids 0 and 1 match the positions checked in the click listener: 0 is camera, 1 is
        // album.
        CKAlertMenuDialog alertMenuDialog = new CKAlertMenuDialog(this);
        alertMenuDialog.addMenuItem(0, "拍照");
        alertMenuDialog.addMenuItem(1, "相册");
        alertMenuDialog.setCancelButtonTextColor("#30a1ff");
        alertMenuDialog.setMenuItemTextColor("#30a1ff");
        alertMenuDialog.setOnAlertMenuItemClickListener(new CKAlertMenuDialog.CKOnAlertMenuItemClickListener() {
            @Override
            public void onAlertMenuItemClick(int position, CKAlertMenuDialog.CKAlertMenuItem item) {
                if (position == 0) {
                    // Without the permission this branch only asks for it; the chooser is not
                    // launched here, so the user taps the option again once the permission is
                    // granted.
                    if (PermissionUtil.hasPermission(UserCenter_SettingSuggestActivity.this, PERMISSIONS_CAMERA)) {
                        imageChooser.doWork(CNImageChooser.Choose_Type.REQUEST_CAMERA);
                    } else {
                        PermissionUtil.verifyPermission(UserCenter_SettingSuggestActivity.this, PERMISSIONS_CAMERA, CAMERA_CODE);
                    }
                } else if (position == 1) {
                    // The album is opened only when both storage permissions are already held.
                    if (PermissionUtil.hasPermission(UserCenter_SettingSuggestActivity.this, PERMISSIONS_STORAGE)) {
                        imageChooser.doWork(CNImageChooser.Choose_Type.REQUEST_ALBUM);
                    } else {
                        PermissionUtil.verifyPermission(UserCenter_SettingSuggestActivity.this, PERMISSIONS_STORAGE, 150);
                    }
                }
            }
        });
        alertMenuDialog.show();

    }

    /**
     * currentSlot must be 1 to 3; any other value stores nothing.
     */
    public void setFilepathData(String filepath) {
        // Writes the picked path into the slot that the add button selected; for example, with
        // path1 set and path2 null, currentSlot is 2, so the path goes to path2.
        if (currentSlot == 1) {
            path1 = filepath;
        } else if (currentSlot == 2) {
            path2 = filepath;
        } else if (currentSlot == 3) {
            path3 = filepath;
        }
    }

    /**
     * 根据当前图片位置，设置图片
     */
    public void setImageViewDataByCurrentNum() {
        // Shows only the slot that was just filled. The null check skips a slot whose path was
        // never set.
        if (currentSlot == 1 && path1 != null) {
            setimageviewData(img1, path1);
        } else if (currentSlot == 2 && path2 != null) {
            setimageviewData(img2, path2);
        } else if (currentSlot == 3 && path3 != null) {
            setimageviewData(img3, path3);
        }
    }

    public void setImgAddVis() {
        // For example, two images keep the add button visible and a third hides it.
        if (ShowImagesActivity.imglist.size() < MAX_PICTURE) {
            imgadd.setVisibility(View.VISIBLE);
        } else {
            imgadd.setVisibility(View.GONE);
        }
    }

    /**
     * List index 0 maps to path1, 1 to path2 and 2 to path3. If the first of two images was
     * removed in the viewer, the former second moves to path1 and slot 2 is hidden.
     */
    public void refreashImgData() {
        path1 = ShowImagesActivity.imglist.size() >= 1 ? ShowImagesActivity.imglist.get(0) : null;
        path2 = ShowImagesActivity.imglist.size() >= 2 ? ShowImagesActivity.imglist.get(1) : null;
        path3 = ShowImagesActivity.imglist.size() >= 3 ? ShowImagesActivity.imglist.get(2) : null;
        loadImagedata(img1, path1);
        loadImagedata(img2, path2);
        loadImagedata(img3, path3);

        setImgAddVis();

    }

    /**
     * A null path clears the bitmap and hides the view, so a recycled slot does not keep showing
     * an old image.
     */
    public void loadImagedata(ImageView imgview, String data) {
        if (data != null) {
            setimageviewData(imgview, data);
        } else {
            imgview.setImageBitmap(null);
            imgview.setVisibility(View.GONE);
        }
    }

    public void setimageviewData(ImageView imgview, String data) {

        // Rewrites the emulated external storage prefix into a file URI for the image loader;
        // paths without that prefix are passed unchanged.
        ImageLoader.getInstance().displayImage(data.replace("/storage/emulated/0", "file:///mnt/sdcard"), imgview, CNApplication.options);
        imgview.setVisibility(View.VISIBLE);
        setImgAddVis();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For each picked path the chooser reports, the slot is filled and shown, then the path is
        // appended to the shared list. setImgAddVis runs before that append and so counts one
        // image short; the add button's visibility is brought up to date by refreashImgData in
        // onResume, which Android calls after onActivityResult.
        imageChooser.onActivityResult(requestCode, resultCode, data, new CNImageChooser.InterfaceImageData() {
            @Override
            public void ImagePath(String path) {
                setFilepathData(path);
                setImageViewDataByCurrentNum();
                ShowImagesActivity.imglist.add(path);
            }
        });
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Clears the shared static list on every exit, including the finish after a successful
        // submit, so attachments do not carry over to the next visit.
        ShowImagesActivity.imglist.clear();
        super.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the previews and the add button with the shared list, which ShowImagesActivity
        // may have changed.
        refreashImgData();
    }


    /**
     * Renders each hislist entry as a row with its text, time, an optional reply block and up to
     * three thumbnails.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater myInflater = null;

        @Override
        public int getCount() {
            return hislist.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the views stored in their tag, so findViewById runs only when a
            // row is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                myInflater = LayoutInflater.from(UserCenter_SettingSuggestActivity.this);
                convertView = myInflater.inflate(
                        R.layout.item_activity_suggest, null);

                holder = new ViewHolder();
                holder.imgsmall1 = convertView.findViewById(R.id.imgsmall1);
                holder.imgsmall2 = convertView.findViewById(R.id.imgsmall2);
                holder.imgsmall3 = convertView.findViewById(R.id.imgsmall3);

                holder.txtcontent = convertView.findViewById(R.id.txtcontent);
                holder.txttime = convertView.findViewById(R.id.txttime);
                holder.txtreply = convertView.findViewById(R.id.txtreply);
                holder.txtreplytime = convertView.findViewById(R.id.txtreplytime);
                holder.linsmallimg = convertView.findViewById(R.id.linsmallimg);
                holder.linreply = convertView.findViewById(R.id.linreply);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Listeners are set again on every bind, because a recycled row now shows a different
            // position and the final position is captured here.
            holder.imgsmall1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImage(hislist.get(position).getImages().get(0), hislist.get(position).getImages());
                }
            });
            holder.imgsmall2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImage(hislist.get(position).getImages().get(1), hislist.get(position).getImages());
                }
            });
            holder.imgsmall3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImage(hislist.get(position).getImages().get(2), hislist.get(position).getImages());
                }
            });

            holder.txtcontent.setText(hislist.get(position).getSuggest());
            // The stored time string is parsed as a long, so a non-numeric value throws
            // NumberFormatException.
            holder.txttime.setText(DateOpt.LongToStr(Long.valueOf(hislist.get(position).getTime())));
            // An empty reply hides the reply block; getReContent must not return null here.
            if (hislist.get(position).getReContent().length() == 0) {
                holder.linreply.setVisibility(View.GONE);
                holder.txtreply.setTag("");
                holder.txtreplytime.setText("");
            } else {
                holder.linreply.setVisibility(View.VISIBLE);
                holder.txtreply.setText(hislist.get(position).getReContent());
                holder.txtreplytime.setText(DateOpt.LongToStr(Long.valueOf(hislist.get(position).getReTime())));
            }


            // All three thumbnails are hidden first and then shown by count, so a recycled row
            // drops the extras; for example, 2 images show the first two and hide the third.
            if (hislist.get(position).getImages().size() > 0) {
                holder.linsmallimg.setVisibility(View.VISIBLE);

                holder.imgsmall1.setVisibility(View.GONE);
                holder.imgsmall2.setVisibility(View.GONE);
                holder.imgsmall3.setVisibility(View.GONE);
                if (hislist.get(position).getImages().size() > 0) {
                    holder.imgsmall1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(hislist.get(position).getImages().get(0), holder.imgsmall1, CNApplication.options);
                }
                if (hislist.get(position).getImages().size() > 1) {
                    holder.imgsmall2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(hislist.get(position).getImages().get(1), holder.imgsmall2, CNApplication.options);
                }
                if (hislist.get(position).getImages().size() > 2) {
                    holder.imgsmall3.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(hislist.get(position).getImages().get(2), holder.imgsmall3, CNApplication.options);
                }

            } else {
                // Clears the bitmaps so a recycled row shows no stale thumbnails behind the hidden
                // container.
                holder.linsmallimg.setVisibility(View.GONE);
                holder.imgsmall1.setImageBitmap(null);
                holder.imgsmall2.setImageBitmap(null);
                holder.imgsmall3.setImageBitmap(null);
            }

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView imgsmall1, imgsmall2, imgsmall3;
            TextView txtcontent;
            TextView txttime;
            TextView txtreply;
            TextView txtreplytime;
            LinearLayout linsmallimg;
            LinearLayout linreply;
        }
    }

    /**
     * 点击查看
     */
    public void openImage(String str, List<String> list) {
        // Finds each position where str appears in the list and opens ImagesScanActivity with the
        // whole list at that position.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(str)) {
                Intent intent = new Intent();
                intent.putExtra("imglist", (Serializable) list);
                intent.putExtra("index", i);
                intent.setClass(UserCenter_SettingSuggestActivity.this, ImagesScanActivity.class);
                startActivity(intent);
            }
        }
    }

    private void getListFromNetWork(final String msgid) {
        // msgid is empty for a reload and the last row's id when paging. The task also receives
        // the user id, the client id and an empty string.
        TaskgetSuggestHistory task = new TaskgetSuggestHistory(UserCenter_SettingSuggestActivity.this, new AsyncTaskBackListener<List<ModelSuggestHis>>() {
            @Override
            public void onAsyncTaskCallBack(List<ModelSuggestHis> entity) {
                // The refresh indicator is stopped for every result, null included.
                listview.onRefreshComplete();
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
                // A null or empty result leaves hislist and the adapter unchanged, for example
                // when no further page exists.
                if (entity != null && entity.size() > 0) {
                    // A non-empty msgid means paging, so rows are appended; an empty one replaces
                    // the list.
                    if (msgid.length() > 0) {
                        hislist.addAll(entity);
                    } else {
                        hislist.clear();
                        hislist.addAll(entity);
                    }
                    if (hislist.size() == 0) {
                        data_null.setVisibility(View.VISIBLE);
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        }, CNApplication.getUserID(), CacheClientId.getData(UserCenter_SettingSuggestActivity.this), "", msgid);

        // The task runs asynchronously; the list updates only in the callback above.
        task.execute();

    }

}
