/*
 * Shows a paged, pull-to-load list of flight entries for the search string, activity type and
 * channel passed in the Intent. Each entry expands to show its package rows, with a masked name
 * and id and a button whose action depends on the package state. GetMemberInfoTask fetches one
 * page and TurnDataToList flattens and orders its flights, which are appended to datalist;
 * ABInfoTipBycode then either draws them through setdata and setScrollView or reacts to the result
 * code by toasting or opening another screen. Package buttons record which flight and package they
 * belong to in currentflight, currentpackage and currentpackageview, so that the check-in callback
 * and onActivityResult can update the right model and restyle the right button.
 */
package com.fenlalio.news.activity.warn;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.BaseActivity;
import com.fenlalio.news.activity.LoginActivity;
import com.fenlalio.news.activity.blurdialog.CKBlurDialog;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.CircleImageView;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelABFlight;
import com.fenlalio.news.model.ModelABPackage;
import com.fenlalio.news.model.ModelWarnInfo;
import com.fenlalio.news.threadtask.ABWarn_GetInfoThread;
import com.fenlalio.news.threadtask.AB_CheckInThread;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarnInfoMoreActicity extends BaseActivity {

    private ImageView top_left_btn,top_right_btn;
    private TextView top_text,txt_null;
    private LoadingDialog m_Dialog;
    private PullToRefreshScrollView sv;
    private LinearLayout lin;
    /**
     * Position in datalist of the flight whose package button was last used, copied from that
     * flight's indexinlist; stays -1 until a sign or input button is tapped.
     */
    private int currentflight=-1;
    /**
     * Index of the touched package inside that flight's own package list.
     */
    private int currentpackage=-1;
    /**
     * Row view of the touched package; refreashBtn finds its button here, so this must be set
     * before any call to refreashBtn.
     */
    private View currentpackageview=null;
    /**
     * Holds the model from the Intent at first, then each page response; setdata checks it before
     * drawing.
     */
    private ModelWarnInfo warninfo;
    /**
     * Request code used when WarnInputActivity opens in input mode; its OK result updates the
     * recorded package.
     */
    private static final int requestCode_input=10;
    /**
     * Request code used when WarnPwdLockActivity is opened from ABInfoTipBycode; its OK result
     * triggers a reload.
     */
    private static final int requestCode_vailpas=1;
    private String activitytype="",channel="";
    /**
     * Page number sent with the next request, starting at 1 and advanced after each page that has
     * flights; -1 means an empty page came back, and that stops further loads and redraws.
     */
    private int pagenum=1;
    private String searchStr="";
    /**
     * linlist, imglist and txtlist are parallel lists: setScrollView appends to all three once per
     * drawn flight, so one index selects the same flight's package container, arrow icon and badge
     * text.
     */
    private List<LinearLayout> linlist=new ArrayList<>();
    private List<ImageView> imglist=new ArrayList<>();
    private List<TextView> txtlist=new ArrayList<>();
    /**
     * Every flight fetched so far, across all pages, appended in the same order that setScrollView
     * numbers them; clickflightitem, CheckIn and refreashBtn index it by indexinlist.
     */
    private List<ModelABFlight> datalist=new ArrayList<>();
    /**
     * Flights of the most recent non-empty page only; it is kept when an empty page arrives, but
     * it is not redrawn then because pagenum is -1.
     */
    private List<ModelABFlight> relist=new ArrayList<>();
    /**
     * Running counter that gives each drawn flight its indexinlist; it is not reset between pages,
     * so numbering continues where the previous page ended.
     */
    private int indexflight=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warninfo);
        // Each extra is optional, and a missing one leaves the default: warninfo null, the strings
        // empty.
        Intent intent = this.getIntent();
        if(intent.hasExtra("model")){
            warninfo=(ModelWarnInfo)intent.getSerializableExtra("model");
        }
        if(intent.hasExtra("activitytype")){
            activitytype=intent.getStringExtra("activitytype");
        }
        if(intent.hasExtra("searchStr")){
            searchStr=intent.getStringExtra("searchStr");
        }
        if(intent.hasExtra("channel")){
            channel=intent.getStringExtra("channel");
        }
        // init must run first, because the fetch callbacks use sv and txt_null.
        init();
        GetMemberInfoTask();
    }
    private void init(){
        top_text= (TextView) this.findViewById(R.id.top_text);
        top_left_btn= (ImageView) this.findViewById(R.id.top_left_btn);
        top_right_btn= (ImageView) this.findViewById(R.id.top_right_btn);
        top_right_btn.setVisibility(View.GONE);
        // The header shows the channel passed in, not a fixed title.
        top_text.setText(channel);
        top_left_btn.setImageResource(R.drawable.arrow_left);
        top_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WarnInfoMoreActicity.this.finish();
            }
        });
        sv=(PullToRefreshScrollView)this.findViewById(R.id.sv);
        lin=(LinearLayout)this.findViewById(R.id.lin);
        txt_null=(TextView)this.findViewById(R.id.txt_null);
        txt_null.setVisibility(View.GONE);
        // Only the pull-from-end gesture loads more. setdata switches the view into that mode
        // after a page with flights, so a fresh screen has no load-more gesture until data
        // arrives.
        sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if(sv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
                    // Once pagenum is -1, the pull is closed at once and a toast is shown instead
                    // of sending another request.
                    if(pagenum==-1){
                        sv.onRefreshComplete();
                        Toast.makeText(WarnInfoMoreActicity.this,"无数据",Toast.LENGTH_LONG).show();
                    }else{
                        GetMemberInfoTask();
                    }
                }
            }
        });
    }
    /**
     * Shows the list when the latest response has at least one group; otherwise it shows the
     * empty-text view, but only when a search string is present. Without a search string the views
     * are left as they were.
     */
    private void setdata(List<ModelABFlight> relist){

        if(warninfo!=null){
            if(warninfo.getList().size()>0){
                sv.setVisibility(View.VISIBLE);
                txt_null.setVisibility(View.GONE);
                LayoutInflater lf=LayoutInflater.from(WarnInfoMoreActicity.this);
                // Enables pull-to-load-more now that at least one page has been shown.
                sv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                setScrollView(relist);
            }else{
                if(searchStr.length()>0){
                    sv.setVisibility(View.GONE);
                    txt_null.setVisibility(View.VISIBLE);
                }
            }
        }else{
            if(searchStr.length()>0){
                sv.setVisibility(View.GONE);
                txt_null.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Inflates one expandable row per flight and a child row per package, wires their handlers,
     * and appends them below any rows from earlier pages. Every flight also gets an entry in
     * linlist, imglist and txtlist at the same index.
     */
    public void setScrollView(List<ModelABFlight> relist){

        LayoutInflater lf=LayoutInflater.from(WarnInfoMoreActicity.this);
        for (int i = 0; i < relist.size(); i++) {
            final View flightview = lf.inflate( R.layout.activity_warninfo_item, null );
            // Numbering happens before the click handlers are built, so each handler reads the
            // flight's global position rather than its position within this page.
            relist.get(i).setIndexinlist(indexflight++);
            final ModelABFlight flightmodel=relist.get(i);
            final CircleImageView flightimg=(CircleImageView)flightview.findViewById(R.id.imgflight);
            final TextView txtflightname=(TextView)flightview.findViewById(R.id.txtflight);
            final TextView txtflightdate=(TextView)flightview.findViewById(R.id.txtflightdate);
            final TextView txtflightnum=(TextView)flightview.findViewById(R.id.txtnum);
            final TextView txtdeptime=(TextView)flightview.findViewById(R.id.txtdeptime);
            final TextView txtdepcity=(TextView)flightview.findViewById(R.id.txtdepcity);
            final TextView txtdepairport=(TextView)flightview.findViewById(R.id.txtdepairport);
            final TextView txtarrtime=(TextView)flightview.findViewById(R.id.txtarrtime);
            final TextView txtarrcity=(TextView)flightview.findViewById(R.id.txtarrcity);
            final TextView txtarrairport=(TextView)flightview.findViewById(R.id.txtarrairport);
            final TextView txt_msgtype=(TextView)flightview.findViewById(R.id.txt_msgtype);
            final LinearLayout linuser=(LinearLayout)flightview.findViewById(R.id.lin);
            final ImageView img=(ImageView)flightview.findViewById(R.id.img);

            // Position within this page's list; the button handler below uses it to reach the same
            // flight model and read its indexinlist.
            final int itemIndex=i;
            ImageLoader.getInstance().displayImage(flightmodel.getLogo(),flightimg, CNApplication.options);
            txtflightname.setText(flightmodel.getFlight_num());
            txtflightdate.setText(flightmodel.getFlight_sdate());
            txtflightnum.setText(flightmodel.getNum());
            txtdeptime.setText(flightmodel.getFlight_stime());
            txtdepcity.setText(flightmodel.getFlight_scity());
            txtdepairport.setText(flightmodel.getFlight_sport());
            txtarrtime.setText(flightmodel.getFlight_etime());
            txtarrcity.setText(flightmodel.getFlight_ecity());
            txtarrairport.setText(flightmodel.getFlight_eport());
            // The channel label is filled in only for search results, where entries can come from
            // different channels.
            if(searchStr.length()>0){
                txt_msgtype.setText(flightmodel.getChannel());
            }else{
                txt_msgtype.setText("");
            }
            getflightBg(flightmodel,txtflightnum);

            flightview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this row's own container and arrow, plus the flight's datalist
                    // position so clickflightitem can read and set its expanded flag.
                    clickflightitem(flightmodel.getIndexinlist(),linuser,img);
                }
            });
            for(int j=0;j<flightmodel.getList().size();j++){
                final ModelABPackage packagemodel=flightmodel.getList().get(j);
                final int packageIndex=j;
                final View packageview = lf.inflate( R.layout.activity_warninfo_iten_user, null );
                final TextView txtpassengername=(TextView)packageview.findViewById(R.id.txtname);
                final TextView txtpassengerid=(TextView)packageview.findViewById(R.id.txtid);
                final Button btn=(Button)packageview.findViewById(R.id.btnleft);

                txtpassengername.setText("");
                txtpassengerid.setText("");
                // The row shows masked values; a tap opens the full value in a CKBlurDialog and a
                // long press copies the full value.
                txtpassengername.setText(changename(packagemodel.getPackage_name()));
                txtpassengerid.setText(changeid(packagemodel.getPackage_id()));
                // A value that fails to parse (null or non-numeric) leaves jg at -1, which
                // satisfies jg<=24. For example "12.5" gives 12.5 and turns red, "30" keeps the
                // default colour, and an unparseable value also turns red. The red colour applies
                // only when the flight's msgType is "2".
                double jg=-1;
                try {
                    jg=Double.valueOf(packagemodel.getFlight_dpjg());
                }catch (Exception exc){}
                if(jg<=24 && flightmodel.getMsgType().equals("2")){
                    txtpassengername.setTextColor(Color.parseColor("#ff0000"));
                    txtpassengerid.setTextColor(Color.parseColor("#ff0000"));
                }

                // Button state is chosen in priority order: is_sign "0" first, then is_write "0",
                // otherwise view only. refreashBtn repeats this same mapping, so the two places
                // must change together.
                if(packagemodel.getIs_sign().equals("0")){
                    btn.setText("签收");
                    btn.setTextColor(Color.parseColor("#F8A348"));
                    btn.setBackgroundResource(R.drawable.lin_onepx_corner_to_gray_bg_orange);
                }else if(packagemodel.getIs_write().equals("0")){
                    btn.setText("录入");
                    btn.setTextColor(Color.parseColor("#4B97E3"));
                    btn.setBackgroundResource(R.drawable.lin_onepx_corner_to_gray_bg_blue);
                }else{
                    btn.setText("查看");
                    btn.setTextColor(Color.parseColor("#525252"));
                    btn.setBackgroundResource(R.drawable.lin_onepx_corner_to_gray_bg_gray);
                }
                txtpassengername.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CKBlurDialog blurDialog = new CKBlurDialog(packagemodel.getPackage_name());
                        blurDialog.show(getFragmentManager(), "");
                    }
                });
                txtpassengerid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CKBlurDialog blurDialog = new CKBlurDialog(packagemodel.getPackage_id());
                        blurDialog.show(getFragmentManager(), "");
                    }
                });
                txtpassengername.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // 得到剪贴板管理器
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(packagemodel.getPackage_name());
                        Toast.makeText(WarnInfoMoreActicity.this,"已复制",Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });
                txtpassengerid.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // 得到剪贴板管理器
                        ClipboardManager cmb = (ClipboardManager) getSystemService(
                                Context.CLIPBOARD_SERVICE);
                        cmb.setText(packagemodel.getPackage_id());
                        Toast.makeText(WarnInfoMoreActicity.this,"已复制",Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });
                // The state is read from the model at click time, so changes made by CheckIn or
                // onActivityResult are reflected in what the next click does.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(packagemodel.getIs_sign().equals("0")){
                            // Records which flight, package and row are affected before the
                            // confirm dialog, because the CheckIn callback uses these fields.
                            currentflight=relist.get(itemIndex).getIndexinlist();
                            currentpackage=packageIndex;
                            currentpackageview=packageview;
                            check(packagemodel);
                        }else if(packagemodel.getIs_write().equals("0")){
                            Intent intent=new Intent();
                            intent.setClass(WarnInfoMoreActicity.this,WarnInputActivity.class);
                            intent.putExtra("model",packagemodel);
                            intent.putExtra("type","1");
                            // The indices are recorded right after starting the activity. The
                            // result is delivered later on the main thread, so they are set before
                            // onActivityResult reads them.
                            startActivityForResult(intent, requestCode_input);
                            currentflight=relist.get(itemIndex).getIndexinlist();
                            currentpackage=packageIndex;
                            currentpackageview=packageview;
                        }else{
                            // View mode uses plain startActivity and records no indices, since no
                            // result is handled for it.
                            Intent intent=new Intent();
                            intent.setClass(WarnInfoMoreActicity.this,WarnInputActivity.class);
                            intent.putExtra("model",packagemodel);
                            intent.putExtra("type","2");
                            startActivity(intent);
                        }

                    }
                });

                linuser.addView(packageview);
            }

            lin.setVisibility(View.VISIBLE);
            // The flight row goes into lin and its three views go into the parallel lists in the
            // same step, which keeps their indices equal to indexinlist.
            lin.addView(flightview);
            linlist.add(linuser);
            imglist.add(img);
            txtlist.add(txtflightnum);
        }
    }
    /**
     * Uses the blue badge when any package of the flight still has is_sign "0", and the gray badge
     * otherwise, including when the flight has no packages.
     */
    private void getflightBg(ModelABFlight flightmodel,TextView txtflightnum){
        boolean isSign=false;
        for(int i=0;i<flightmodel.getList().size();i++){
            if(flightmodel.getList().get(i).getIs_sign().equals("0")){
                isSign=true;
                break;
            }
        }
        txtflightnum.setBackgroundResource(isSign?R.drawable.icon_warn_blue:R.drawable.icon_warn_gray);
    }
    /**
     * Works as an accordion: tapping an open flight closes it; tapping a closed one first closes
     * every row and resets every expanded flag, then opens and animates this one. So at most one
     * flight is open at a time. i must be a valid datalist index.
     */
    public void clickflightitem(int i,LinearLayout linuser,ImageView img){
        if(datalist.get(i).getIsvis()){
            linuser.setVisibility(View.GONE);
            datalist.get(i).setIsvis(false);
            img.setImageResource(R.drawable.icon_channel_down);
        }else{
            for(LinearLayout lin:linlist){
                lin.setVisibility(View.GONE);
            }
            for(ImageView iv:imglist){
                iv.setImageResource(R.drawable.icon_channel_down);
            }
            for(int j=0;j<datalist.size();j++){
                datalist.get(j).setIsvis(false);
            }
            img.setImageResource(R.drawable.icon_channel_up);
            linuser.setVisibility(View.VISIBLE);
            linuser.startAnimation(Common.getTranslateAnimationUptoDown());
            datalist.get(i).setIsvis(true);
        }
    }
    /**
     * Asks for confirmation before signing; cancelling does nothing, and confirming calls CheckIn
     * with the same package.
     */
    public void check(final ModelABPackage mabp){
        CKMsgDialog dialog = new CKMsgDialog(WarnInfoMoreActicity.this);
        dialog.setCancelButtonVisible(View.VISIBLE);
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.show("取消", "确定", "确认签收此条信息吗？", "提示",
                new CKMsgDialog.CKOnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                }, new CKMsgDialog.CKOnOKListener() {
                    @Override
                    public void onOk() {
                        CheckIn(mabp);
                    }
                });
    }
    /**
     * Keeps only the first character and always adds two stars, whatever the length: "Zhang"
     * becomes "Z**". A null name or one shorter than two characters gets the placeholder text.
     */
    public String changename(String name){
        if(name==null || name.length()<2){
            return "（无姓名）";
        }else{
            return name.substring(0,1)+"**";
        }
    }
    /**
     * Keeps only the last four characters behind four stars: "123456789" becomes "****6789".
     * Values of four characters or fewer, and null, are returned unchanged.
     */
    public String changeid(String id){
        if(id!=null && id.length()>4){
            return "****"+id.substring(id.length()-4,id.length());
        }
        return id;
    }
    /**
     * Sends the check-in for one package, using the msgType of the flight at currentflight and the
     * package hash; currentflight and currentpackage must already point at this package.
     */
    public void CheckIn(final ModelABPackage mabp){
        m_Dialog = new LoadingDialog(WarnInfoMoreActicity.this);
        m_Dialog.setCancelable(true);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.setMessage("请稍候");
        m_Dialog.show();
        // Without a logged-in user model no request is sent; the loading dialog is closed and a
        // failure toast is shown.
        if(CNApplication.userModel!=null){
            AB_CheckInThread mThread = new AB_CheckInThread();
            mThread.CheckIn(WarnInfoMoreActicity.this, CNApplication.getUserID(), CacheSessionId.getData(WarnInfoMoreActicity.this),datalist.get(currentflight).getMsgType(),mabp.getPackage_hash(),new ThreadBackListener<CodeMsg>() {
                @Override
                public void success(CodeMsg model) {
                    if(m_Dialog != null && m_Dialog.isShowing()){
                        m_Dialog.dismiss();
                    }
                    String tip="失败";
                    if(model!=null){
                        // On "10000" the package is marked signed locally, and the button moves to
                        // input or view state without reloading the page.
                        if(model.getCode().equals("10000")){
                            datalist.get(currentflight).getList().get(currentpackage).setIs_sign("1");
                            refreashBtn(datalist.get(currentflight).getList().get(currentpackage));
                        }else if(model.getCode().equals("20005")){
                            Intent intent=new Intent();
                            intent.setClass(WarnInfoMoreActicity.this,WarnPwdLockActivity.class);
                            intent.putExtra("type","2");
                            startActivity(intent);
                            WarnInfoMoreActicity.this.finish();
                        }
                        // For any non-null response the server message is shown, whether or not
                        // the code was handled above.
                        tip=model.getMsg();
                        Toast.makeText(WarnInfoMoreActicity.this,tip, Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(WarnInfoMoreActicity.this,tip, Toast.LENGTH_LONG).show();
                    }
                }
                @Override
                public void failure(int errorNo, String strMsg) {
                    if(m_Dialog != null && m_Dialog.isShowing()){
                        m_Dialog.dismiss();
                    }
                }
            });
        }else{
            m_Dialog.dismiss();
            Toast.makeText(WarnInfoMoreActicity.this,"失败", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The package is updated only when both "statusname" and "info"
        // are present; "statusid" is read but not checked.
        if(requestCode==requestCode_input && resultCode == RESULT_OK) {
            String statusName = "";
            String statusId = "";
            String txt = "";
            if(data.hasExtra("statusname") && data.hasExtra("info")){
                statusId=data.getStringExtra("statusid");
                statusName=data.getStringExtra("statusname");
                txt=data.getStringExtra("info");
                // The package is found through the indices recorded when its input button was
                // tapped. Setting is_write to "1" makes refreashBtn show the view state.
                ModelABPackage mabp=datalist.get(currentflight).getList().get(currentpackage);
                mabp.setNote(txt);
                mabp.setResult(statusName);
                mabp.setIs_write("1");
                refreashBtn(mabp);
            }
        }else if(requestCode==requestCode_vailpas && resultCode == RESULT_OK){
            // A confirmed lock screen reloads with the current pagenum.
            GetMemberInfoTask();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Restyles the button in currentpackageview and then recomputes the flight badge. This relies
     * on txtlist and datalist sharing the index held in currentflight.
     */
    private void refreashBtn(ModelABPackage mabp){
        final Button btn=(Button)currentpackageview.findViewById(R.id.btnleft);
        if(mabp.getIs_sign().equals("0")){
            btn.setText("签收");
            btn.setTextColor(Color.parseColor("#F8A348"));
            btn.setBackgroundResource(R.drawable.lin_onepx_corner_to_gray_bg_orange);
        }else if(mabp.getIs_write().equals("0")){
            btn.setText("录入");
            btn.setTextColor(Color.parseColor("#4B97E3"));
            btn.setBackgroundResource(R.drawable.lin_onepx_corner_to_gray_bg_blue);
        }else{
            btn.setText("查看");
            btn.setTextColor(Color.parseColor("#525252"));
            btn.setBackgroundResource(R.drawable.lin_onepx_corner_to_gray_bg_gray);
        }
        //修改状态
        getflightBg(datalist.get(currentflight),txtlist.get(currentflight));
    }
    /**
     * Does nothing when no user model is present: no dialog and no request. Otherwise it requests
     * page pagenum, filtered by searchStr and activitytype.
     */
    private void GetMemberInfoTask() {
        if(CNApplication.userModel!=null){
            m_Dialog = new LoadingDialog(this);
            m_Dialog.setCancelable(true);
            m_Dialog.setCanceledOnTouchOutside(false);
            m_Dialog.setMessage("请稍候");
            m_Dialog.show();
            ABWarn_GetInfoThread mThread=new ABWarn_GetInfoThread();
            mThread.GetInfo(WarnInfoMoreActicity.this,CNApplication.getUserID(), CacheSessionId.getData(this),searchStr,String.valueOf(pagenum),activitytype,new ThreadBackListener<ModelWarnInfo>() {
                @Override
                public void success(ModelWarnInfo model) {
                    // The pull indicator is closed first in both callbacks, so a load-more gesture
                    // never stays spinning after a reply.
                    sv.onRefreshComplete();
                    if(m_Dialog != null && m_Dialog.isShowing()){
                        m_Dialog.dismiss();
                    }
                    warninfo=model;
                    // A page counts as non-empty only if some group holds a flight. The new
                    // flights are appended to datalist before ABInfoTipBycode draws them, so the
                    // indices assigned during drawing line up with datalist.
                    if(isHasValue(model)){
                        relist=TurnDataToList(model);
                        datalist.addAll(relist);
                        pagenum++;
                    }else{
                        // An empty first page swaps in the empty-text view, and an empty later
                        // page only toasts; either way pagenum becomes -1, which blocks further
                        // loads.
                        if(pagenum>1){
                            Toast.makeText(WarnInfoMoreActicity.this,"无数据",Toast.LENGTH_LONG).show();

                        }else if(pagenum==1){
                            sv.setVisibility(View.GONE);
                            txt_null.setVisibility(View.VISIBLE);
                        }
                        pagenum=-1;
                    }
                    // Result codes are handled only for a non-null response; a null one only
                    // toasts a failure.
                    if(model!=null){
                        ABInfoTipBycode(model);
                    }else{
                        try{
                            Toast.makeText(WarnInfoMoreActicity.this,"失败",Toast.LENGTH_LONG).show();
                        }catch (Exception exc){}
                    }
                }
                @Override
                public void failure(int errorNo, String strMsg) {
                    sv.onRefreshComplete();
                    if(m_Dialog != null && m_Dialog.isShowing()){
                        m_Dialog.dismiss();
                    }
                    Toast.makeText(WarnInfoMoreActicity.this,"失败",Toast.LENGTH_LONG).show();
                }
            });
        }
    }
    /**
     * Returns true as soon as one group has at least one flight. For example, groups [[], [f]]
     * give true, while [] or [[], []] give false. It returns false for null.
     */
    private boolean isHasValue(ModelWarnInfo wi){
        if(wi == null){
            return false;
        }
        if(wi.getList().size()>0){
            for(int i=0;i<wi.getList().size();i++){
                if(wi.getList().get(i).getList().size()>0){
                    return true;
                }
            }
        }
        return false;
    }
    private List<ModelABFlight> TurnDataToList(ModelWarnInfo wi){
        Map<String,ModelABFlight> map = new HashMap<String,ModelABFlight>();
        List<ModelABFlight> mlList = new ArrayList<ModelABFlight>();
        // count is the number of flights in all groups, which sets the size of the key array.
        int count=0;
        for(int i=0;i<wi.getList().size();i++){
            for (int j = 0; j < wi.getList().get(i).getList().size(); j++) {
                count++;
            }
        }
        String[] sortArray = new String[count];
        String key="";
        int index=0;
        for(int i=0;i<wi.getList().size();i++){
            for(int j=0;j<wi.getList().get(i).getList().size();j++){
                ModelABFlight temp=wi.getList().get(i).getList().get(j);
                // The key is the timestamp text joined with the flight number. Flights with the
                // same key collapse into one entry, and the map keeps the one put last.
                key=temp.getTimeStamp()+temp.getFlight_num();
                sortArray[index++]=key;
                map.put(key,temp);
            }
        }
        // The sort is by string, so keys compare character by character rather than numerically.
        Arrays.sort(sortArray);
        // Walking the sorted keys from the end gives descending order. Example: keys "17A1",
        // "16B2", "17A1" sort to ["16B2", "17A1", "17A1"]; i=2 adds 17A1, i=1 is skipped as equal
        // to i+1, and i=0 adds 16B2.
        for (int i = sortArray.length - 1; i >= 0; i --) {
            if(i < sortArray.length - 1 && sortArray[i].equals(sortArray[i + 1])) continue;
            mlList.add(map.get(sortArray[i]));
        }
        return mlList;
    }
    //调用的api回来后
    public void ABInfoTipBycode(ModelWarnInfo wi) {
        // code and msg are used without null checks, so the response must carry both.
        String code=wi.getCode();
        String msg=wi.getMsg();
        warninfo=wi;
        // The page is drawn only for "10000" with isChecked set, and not when pagenum is -1, so an
        // empty page never redraws the previous relist.
        if(code.equals("10000") && CNApplication.isChecked){
            if(pagenum!=-1){
                setdata(relist);
            }
        }else if(code.equals("10000") && !CNApplication.isChecked){
            Intent intent=new Intent();
            intent.setClass(WarnInfoMoreActicity.this,WarnPwdLockActivity.class);
            intent.putExtra("type","2");
            startActivityForResult(intent, requestCode_vailpas);
            this.finish();
        }else if(code.equals("20001")){
            if(msg.length()>0){
                Toast.makeText(WarnInfoMoreActicity.this, msg, Toast.LENGTH_LONG).show();
            }
        }else if(code.equals("20002")){
            Toast.makeText(WarnInfoMoreActicity.this,"需要重新登录验证",Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setClass(WarnInfoMoreActicity.this, LoginActivity.class);
            startActivity(intent);
        }else if(code.equals("20003")){
            if(msg.length()>0){
                Toast.makeText(WarnInfoMoreActicity.this,msg,Toast.LENGTH_LONG).show();
            }
        }else if(code.equals("20004")){
            if(msg.length()>0){
                Toast.makeText(WarnInfoMoreActicity.this,msg,Toast.LENGTH_LONG).show();
            }
        }else if(code.equals("20005")){
            // "20005" and "20009" both open WarnAuthActivity and close this screen.
            Intent intent=new Intent();
            intent.setClass(WarnInfoMoreActicity.this,WarnAuthActivity.class);
            startActivity(intent);
            this.finish();
        }else if(code.equals("20006")){
            Intent intent=new Intent();
            // "20006" and "20010" open WarnPwdLockActivity with types "1" and "2" respectively and
            // close this screen.
            intent.setClass(WarnInfoMoreActicity.this,WarnPwdLockActivity.class);
            intent.putExtra("type","1");
            startActivity(intent);
            this.finish();
        }else if(code.equals("20007")){
            if(msg.length()>0){
                Toast.makeText(WarnInfoMoreActicity.this, msg, Toast.LENGTH_LONG).show();
            }
        }else if(code.equals("20008")){
            if(msg.length()>0){
                Toast.makeText(WarnInfoMoreActicity.this,msg,Toast.LENGTH_LONG).show();
            }
        }else if(code.equals("20009")){
            Intent intent=new Intent();
            intent.setClass(WarnInfoMoreActicity.this,WarnAuthActivity.class);
            startActivity(intent);
            this.finish();
        }else if(code.equals("20010")){
            Intent intent=new Intent();
            intent.setClass(WarnInfoMoreActicity.this,WarnPwdLockActivity.class);
            intent.putExtra("type","2");
            startActivity(intent);
            this.finish();
        }else if(code.equals("20011")){
            // "20011" ignores the server message and shows a fixed text.
            Toast.makeText(WarnInfoMoreActicity.this, "您的账号已在其他设备提交认证，更换设备请联系管理人员", Toast.LENGTH_LONG).show();
        }else if(code.equals("20012")){
            if(msg.length()>0){
                Toast.makeText(WarnInfoMoreActicity.this, msg, Toast.LENGTH_LONG).show();
            }
        }else if(code.equals("20013")){
            if(msg.length()>0){
                Toast.makeText(WarnInfoMoreActicity.this, msg, Toast.LENGTH_LONG).show();
            }
        }else{
            if(msg.length()>0){
                Toast.makeText(WarnInfoMoreActicity.this, msg, Toast.LENGTH_LONG).show();
            }
        }
    }
}
