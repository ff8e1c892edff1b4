/*
 * Shows the resume center: onResume reads flagcn from CNApplication.userModel and shows either the
 * no-resume panel or the stats panel. When a resume exists, it calls getDataFromNetWork, whose
 * task callback hands the JSON to json(), which fills the count labels through setdata. setdata
 * also stores the counts in the num_* fields, which onClick later sends to the record and
 * favourite screens as the "type" extra. The privacy flow goes setPrivacy, then SetYingSi, then
 * jsonsetyingsi, which rewrites the privacy label. A server code of 30000 in either response opens
 * login and finishes this activity.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.customwidget.CKAlertMenuDialog;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetResumeCenterDateTask;
import com.fenlalio.news.task.SetYingSiTask;
import com.fenlalio.news.util.IntentUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简历中心
 */
public class UserCenter_ResumeCenterActivity extends BaseActivity implements View.OnClickListener{
	private  TextView top_text;     //标题
	private  ImageView top_left_btn;  //返回
	private  TextView top_right_btn; //更多
	private  TextView resume_create_btn;  //马上创建
	private  TextView jlgl_nu;   //简历管理浏览人数
	private  TextView tdjl_nu;   //投递简历数量
	private  TextView zwsc_nu;   //职位收藏数量
	private  TextView qylx_nu;   //企业联系数量
	private  TextView jlys_nu;   //简历隐私
	private TextView resume_ckzw;   //查看职位
	private ScrollView resume_center_layout;
	private LinearLayout no_resume_li,jlgl_li,tdjl_li,zwsc_li,qylx_li,jlys_li;
	/**
	 * Starts as "0" and keeps its last value when userModel is null, so with no user model the
	 * no-resume panel shows and nothing is fetched.
	 */
	String flagcn = "0";
	private  LoadingDialog m_Dialog;
	/**
	 * Each of these holds "1" until setdata overwrites it with the server count; before any
	 * successful fetch, onClick sends "1".
	 */
	private String num_tdjl = "1";	//投递简历数量
	private String num_zwsc = "1"; //职位收藏数量
	private String num_qylx = "1";  //企业联系数量
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_resumecenter);
		
		
		// Must run before onResume, because onResume toggles views that initview looks up.
		initview();
	}
	/**
	 * 控件初始化
	 */
	private void initview(){
		top_text = (TextView)findViewById(R.id.top_text);
		top_left_btn = (ImageView)findViewById(R.id.top_left_btn);
		top_right_btn = (TextView)findViewById(R.id.top_right_btn);
		resume_create_btn = (TextView)findViewById(R.id.resume_create_btn);
		jlgl_nu = (TextView)findViewById(R.id.jlgl_nu);
		tdjl_nu = (TextView)findViewById(R.id.tdjl_nu);
		zwsc_nu = (TextView)findViewById(R.id.zwsc_nu);
		qylx_nu = (TextView)findViewById(R.id.qylx_nu);
		jlys_nu = (TextView)findViewById(R.id.jlys_nu);
		resume_ckzw = (TextView)findViewById(R.id.resume_ckzw);
		resume_center_layout = (ScrollView)findViewById(R.id.resume_center_layout);
		jlys_li = (LinearLayout)findViewById(R.id.jlys_li);
		tdjl_li = (LinearLayout)findViewById(R.id.tdjl_li);
		jlgl_li = (LinearLayout)findViewById(R.id.jlgl_li);
		zwsc_li = (LinearLayout)findViewById(R.id.zwsc_li);
		qylx_li = (LinearLayout)findViewById(R.id.qylx_li);
		no_resume_li = (LinearLayout)findViewById(R.id.no_resume_li);
		
		top_text.setText("简历中心");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);
		
		top_left_btn.setOnClickListener(this);
		resume_create_btn.setOnClickListener(this);
		resume_ckzw.setOnClickListener(this);
		// Both start hidden; onResume runs next and sets their real visibility from flagcn.
		resume_ckzw.setVisibility(View.GONE);
		resume_center_layout.setVisibility(View.GONE);
		jlgl_li.setOnClickListener(this);
		tdjl_li.setOnClickListener(this);
		zwsc_li.setOnClickListener(this);
		qylx_li.setOnClickListener(this);
		jlys_li.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.top_left_btn:
			finish();
			break;
		case R.id.resume_create_btn:
			intent = new Intent();
			intent.setClass(UserCenter_ResumeCenterActivity.this,
					UserCenter_ResumeFillActivity.class);
			// The new screen receives both extras as strings; their meaning is defined by
			// UserCenter_ResumeFillActivity.
			intent.putExtra("type_down", "2");
			intent.putExtra("type", "1");
			startActivity(intent);
			break;
		case R.id.resume_ckzw:
			finish();
			break;
		case R.id.jlgl_li:	//简历浏览 
			Toast.makeText(UserCenter_ResumeCenterActivity.this, "系统升级中，该功能暂停使用", Toast.LENGTH_SHORT).show();
			break;
		case R.id.tdjl_li:	//投递记录
			intent = new Intent(UserCenter_ResumeCenterActivity.this,
					ApplyRecordActivity.class);
			// The value is the last applycount from setdata, or "1" if no fetch has succeeded yet.
			intent.putExtra("type", num_tdjl);
			startActivity(intent);
			break;
		case R.id.zwsc_li:	//职位收藏 
			// Copies the intent built by JobCollectActivity.getIntent so the count can be added as
			// an extra on top of it.
			intent = new Intent(JobCollectActivity.getIntent(UserCenter_ResumeCenterActivity.this));
			intent.putExtra("type", num_zwsc);
			startActivity(intent);
			break;
		case R.id.qylx_li:	//企业联系
			Toast.makeText(UserCenter_ResumeCenterActivity.this, "系统升级中，该功能暂停使用", Toast.LENGTH_SHORT).show();
			
			break;
		case R.id.jlys_li:	//简历隐私 
			Toast.makeText(UserCenter_ResumeCenterActivity.this, "系统升级中，该功能暂停使用", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 获取简历中心信息
	 */
	private void getDataFromNetWork() {
		new GetResumeCenterDateTask(this, new AsyncTaskBackListener<String>() {
			@Override
			public void onAsyncTaskCallBack(String resultBody) {
				// A null body is dropped silently: no toast is shown and the labels keep their
				// previous text.
				if (null != resultBody) {
					json(resultBody);
				}
			}
		}, CNApplication.getUserID(),CacheSessionId.getData(this)).execute();
	}
		
	
	
	/**
	 * 解析JSON数据
	 * @param json
	 */
	private void json(String json){
		try {
			JSONObject obj = new JSONObject(json);
			// code is read as a string and compared with "10000" and "30000". A missing code, msg
			// or data field throws JSONException, which is only printed, so the screen stays
			// unchanged.
			String code = obj.getString("code");
			String  msg = obj.getString("msg");
			if("10000".equals(code)){
				JSONObject value = obj.getJSONObject("data");
				String viewcount = value.getString("viewcount");
				String tdcount = value.getString("applycount");
				String favcount = value.getString("favcount");
				int msgcount = value.getInt("msgcount");
				int secret = value.getInt("secret");
				// The argument order differs from the JSON read order: favcount is passed second
				// and applycount fourth, matching setdata's parameters.
				setdata(viewcount,favcount,msgcount,tdcount,secret);
			}else if("30000".equals(code)){
				IntentUtil.startLogin(UserCenter_ResumeCenterActivity.this);
				UserCenter_ResumeCenterActivity.this.finish();
			}else {
				Toast.makeText(UserCenter_ResumeCenterActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 加载参数
	 */
	private void setdata(String viewcount,String favcount,int msgcount,String tdcount,int secret){
		
		// For example, tdcount "3" shows "3条" and sets num_tdjl to "3", and msgcount 5 shows "5条"
		// and sets num_qylx to "5".
		jlgl_nu.setText(viewcount+"次被浏览");
		tdjl_nu.setText(tdcount + "条");
		num_tdjl = tdcount;
		zwsc_nu.setText(favcount + "条");
		num_zwsc = favcount;
		qylx_nu.setText(msgcount + "条");
		num_qylx = Integer.toString(msgcount);
		// Only 1 means "保密"; 0 and any other value show "完全开放".
		if(secret == 1){
			jlys_nu.setText("保密");
		}else {
			jlys_nu.setText("完全开放");
		}
	}
		
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen comes back, for example after returning from the resume fill
		// screen, so a newly created resume switches the panel and refreshes the counts.
		if (CNApplication.userModel != null) {
			flagcn = CNApplication.userModel.getFlagcn();
		}
		if ("0".equals(flagcn)) {
			no_resume_li.setVisibility(View.VISIBLE);
			resume_center_layout.setVisibility(View.GONE);
			// resume_ckzw is made visible in both branches.
			resume_ckzw.setVisibility(View.VISIBLE);
			
		}else {
			
			no_resume_li.setVisibility(View.GONE);
			resume_center_layout.setVisibility(View.VISIBLE);
			resume_ckzw.setVisibility(View.VISIBLE);
		}
		
		if(!"0".equals(flagcn)){
			getDataFromNetWork();
		}
		
		
	}

	/**
	 * 设置简历隐私
	 */
	private void setPrivacy() {
		CKAlertMenuDialog alertMenuDialog = new CKAlertMenuDialog(this);
		alertMenuDialog.addMenuItem(0, "完全开放");
		alertMenuDialog.addMenuItem(1, "保密");
		alertMenuDialog.setCancelButtonTextColor("#30a1ff");
		alertMenuDialog.setMenuItemTextColor("#30a1ff");
		alertMenuDialog
				.setOnAlertMenuItemClickListener(new CKAlertMenuDialog.CKOnAlertMenuItemClickListener() {
					@Override
					public void onAlertMenuItemClick(int id,
							CKAlertMenuDialog.CKAlertMenuItem menuItem) {
						switch (id) {
						case 0:
							// The menu item id is sent as the secret value: id 0 sends "0" for
							// fully open and id 1 sends "1" for private.
							SetYingSi("0");
							break;
						case 1:
							SetYingSi("1");
							break;
						default:
							break;
						}

					}
				});
		alertMenuDialog.show();
	}
	
	/**  
	 * 设置简历隐私
	 */
	private void SetYingSi(final String secret) {
		m_Dialog = new LoadingDialog(this);
		// The back key can close the dialog but a touch outside it cannot; the task still runs
		// after a cancel.
		m_Dialog.setCancelable(true);
		m_Dialog.setCanceledOnTouchOutside(false);
		m_Dialog.setMessage("正在设置...");
		m_Dialog.show();
		new SetYingSiTask(this, new AsyncTaskBackListener<String>() {
			public void onAsyncTaskCallBack(String resultBody) {
				// The dialog is dismissed before the body is checked, so it closes even when the
				// result is null.
				if (m_Dialog != null && m_Dialog.isShowing()) {
					m_Dialog.dismiss();
				}
				if (null != resultBody) {
					jsonsetyingsi(resultBody,secret);
				}
			}
		}, CNApplication.getUserID(),CacheSessionId.getData(this),secret)
				.execute();
	}
	/**
	 * 解析JSON数据
	 * @param json
	 */
	private void jsonsetyingsi(String json,String secret){
		try {
			JSONObject obj = new JSONObject(json);
			int code = obj.getInt("code");
			String  msg = obj.getString("msg");
			if(code == 10000){
				Toast.makeText(UserCenter_ResumeCenterActivity.this, msg, Toast.LENGTH_SHORT).show();
				// On success the label follows the secret value that was requested, not a value
				// from the response, and msg is shown as a toast.
				if("0".equals(secret)){
					jlys_nu.setText("完全开放");
				}else if("1".equals(secret)){
					jlys_nu.setText("保密");
				}
			}else if(code == 30000){
				IntentUtil.startLogin(UserCenter_ResumeCenterActivity.this);
				UserCenter_ResumeCenterActivity.this.finish();
			}else {
				Toast.makeText(UserCenter_ResumeCenterActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

}
