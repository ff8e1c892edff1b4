/*
 * Lets the user edit an existing work-experience entry or add a new one, then save or delete it
 * through background tasks. onCreate picks the mode from the "type" extra and, in edit mode, fills
 * the form from a serialized WorkExperience. onClick validates the form, opens pickers and year
 * dialogs, and onActivityResult copies the picked values into the id fields. ResetGzjl and
 * deleteGzjl send those fields with the user id and cached session id. zhiwei_id, salary_id,
 * work_starttime and work_endtime are the shared state: pickers write them and the save task reads
 * them, not the visible text. On a "10000" reply the activity returns RESULT_OK with an empty
 * intent and closes.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.SeleteMsg;
import com.fenlalio.news.model.WorkExperience;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.DeleteGzjlTask;
import com.fenlalio.news.task.ResetGzjlTask;
import com.fenlalio.news.util.DatePickerDialog;
import com.fenlalio.news.util.IntentUtil;

import java.util.Calendar;

/**
 * 修改或添加工作经历
 */
public class Resume_ResetgzjlActivity extends BaseActivity implements View.OnClickListener {
	
	private String type="1";//1是修改，其他是添加
	
	private  TextView top_text;
	private ImageView top_left_btn;
	private TextView top_right_btn;
	
	private LinearLayout zw_name_li,improve_re_xz_li;
	
    private  LinearLayout  start_time_li;
    private  LinearLayout  end_time_li;
    
    private EditText gs_name,gz_jj;
    
    private TextView start_time_tv,end_time_tv;
    private LoadingDialog m_pDialog;
    
	/**
	 * Hold only the year chosen in the dialogs, as text; they stay empty until a year is picked or
	 * loaded in edit mode.
	 */
	private String work_starttime="",work_endtime="";
	
	private final int requestCode_job = 1001;
	private final int requestCode_xz = 1002;
	
	private TextView zw_name_tv,improve_re_xz_tv;
	/**
	 * These are the values sent on save; add mode requires both to be non-empty, while edit mode
	 * uses whatever setWorkMsg loaded.
	 */
	private String zhiwei_id="",salary_id="";
	/**
	 * Set only from the loaded WorkExperience, so in add mode it stays empty when passed to the
	 * tasks.
	 */
	private String work_id ="";
	
	private WorkExperience workexperience=new WorkExperience();
	private TextView delete_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(  R.layout.activity_resume_gzjl);
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
		Intent intent = getIntent();
		// Overwrites the default, and a missing extra gives null, which "1".equals rejects, so the
		// screen falls into add mode.
		type = intent.getStringExtra("type");
		initview();
		if("1".equals(type)){
			// Edit mode expects the entry under "workexperience"; if it is absent the form stays
			// blank and the title is not set.
			workexperience = (WorkExperience) intent.getSerializableExtra("workexperience");
			if(workexperience!=null){
				setWorkMsg();
				top_text.setText("修改工作经历");
			}
		}else{
			delete_tv.setVisibility(View.GONE);
			top_text.setText("添加工作经历");
		}
		
	}

	private void initview() {
		top_text = (TextView)findViewById(R.id.top_text);
		top_left_btn = (ImageView)findViewById(R.id.top_left_btn);
		top_right_btn = (TextView)findViewById(R.id.top_right_btn);
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.VISIBLE);
		top_left_btn.setOnClickListener(this);
		top_right_btn.setText("保存");
		top_right_btn.setOnClickListener(this);
		
		zw_name_li=(LinearLayout) findViewById(R.id.zw_name_li);
		improve_re_xz_li=(LinearLayout) findViewById(R.id.improve_re_xz_li);
		start_time_li=(LinearLayout) findViewById(R.id.start_time_li);
		end_time_li=(LinearLayout) findViewById(R.id.end_time_li);
		
		start_time_tv=(TextView) findViewById(R.id.start_time_tv);
		end_time_tv=(TextView) findViewById(R.id.end_time_tv);
		zw_name_tv=(TextView) findViewById(R.id.zw_name_tv);
		improve_re_xz_tv=(TextView) findViewById(R.id.improve_re_xz_tv);
		
		gs_name=(EditText) findViewById(R.id.gs_name);
		gz_jj=(EditText) findViewById(R.id.gz_jj);
		delete_tv= (TextView) findViewById(R.id.delete_tv);
		zw_name_li.setOnClickListener(this);
		improve_re_xz_li.setOnClickListener(this);
		start_time_li.setOnClickListener(this);
		end_time_li.setOnClickListener(this);
		delete_tv.setOnClickListener(this);
	}
	private void setWorkMsg() {
		gs_name.setText(workexperience.getCorpname());
		zw_name_tv.setText(workexperience.getPosition());
		// The label shows the name IntentUtil derives from the stored salary value, while
		// salary_id below keeps the raw value that the save task sends.
		improve_re_xz_tv.setText(IntentUtil.getsalaryname(workexperience.getSalary(), this, 1));
		start_time_tv.setText(workexperience.getStartyear());
		end_time_tv.setText(workexperience.getEndyear());
		gz_jj.setText(workexperience.getIntr());
		work_id = workexperience.getWorkid();
		// The position has no separate id: the same text shown in zw_name_tv is sent as zhiwei_id.
		zhiwei_id = workexperience.getPosition();
		work_starttime = workexperience.getStartyear();
		work_endtime = workexperience.getEndyear();
		salary_id=workexperience.getSalary();
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.top_left_btn:
			finish();
			break;
		case R.id.top_right_btn:
			// Edit mode checks only company name and description; add mode also requires position,
			// salary and both years. Input is trimmed, so whitespace alone counts as empty, and
			// only the first failing check is toasted.
			if("1".equals(type)){
				//提交修改并保存
				if(gs_name.getText().toString().trim().length()==0){
					Toast.makeText(this, "请输入公司名称", Toast.LENGTH_SHORT).show();
				}else if(gz_jj.getText().toString().trim().length()==0){
					Toast.makeText(this, "请输入工作简介", Toast.LENGTH_SHORT).show();
				}else{
					ResetGzjl();
				}
			}else{
				if(gs_name.getText().toString().trim().length()==0){
					Toast.makeText(this, "请输入公司名称", Toast.LENGTH_SHORT).show();
				}else if(gz_jj.getText().toString().trim().length()==0){
					Toast.makeText(this, "请输入工作简介", Toast.LENGTH_SHORT).show();
				}else if(zhiwei_id==null||"".equals(zhiwei_id)){
					Toast.makeText(this, "请选择职位", Toast.LENGTH_SHORT).show();
				}else if(salary_id==null||"".equals(salary_id)){
					Toast.makeText(this, "请选择薪水", Toast.LENGTH_SHORT).show();
				}else if(work_starttime==null||"".equals(work_starttime)){
					Toast.makeText(this, "请选择开始时间", Toast.LENGTH_SHORT).show();
				}else if(work_endtime==null||"".equals(work_endtime)){
					Toast.makeText(this, "请选择结束时间", Toast.LENGTH_SHORT).show();
				}else{
					ResetGzjl();
				}
			}
			
			break;
		case R.id.zw_name_li:
			intent = new Intent();
			intent.setClass(this, AdressSecletActivity.class);
			intent.putExtra("type", "2");
			startActivityForResult(intent, requestCode_job);
			break;
			
		case R.id.improve_re_xz_li:
			intent = new Intent();
			intent.setClass(this, UserCenter_ResumeSeleteActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 5);
			intent.putExtras(bundle);
			startActivityForResult(intent, requestCode_xz);
			break;
			
		case R.id.start_time_li:
			
			// The dialog opens on today's date, but onDateSet keeps only the year: whatever day is
			// picked, the label and work_starttime get just that year's number, with month and day
			// dropped.
			Calendar calendar_one = Calendar.getInstance();
			DatePickerDialog dialog1 = new DatePickerDialog(this, 0,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {

							String date = String.format("%d", year);
							start_time_tv.setText(date);
							work_starttime = year+"";

						}
					}, calendar_one.get(Calendar.YEAR),
					calendar_one.get(Calendar.MONTH),
					calendar_one.get(Calendar.DAY_OF_MONTH), true);
			dialog1.show();
			break;
			
		case R.id.end_time_li:
			Calendar calendar = Calendar.getInstance();
			DatePickerDialog dialog = new DatePickerDialog(this, 0,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {

							String date = String.format("%d", year);
							end_time_tv.setText(date);
							work_endtime = year+"";
						}
					}, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), true);
			dialog.show();
			break;
		// Deletion runs only after the user taps OK in the confirmation dialog; cancel does
		// nothing.
		case R.id.delete_tv:
			CKMsgDialog ckmDialog = new CKMsgDialog(this);
			ckmDialog.setCancelButtonVisible(View.VISIBLE);
			ckmDialog.setMessageGravity(Gravity.CENTER);
			ckmDialog.show("取消", "确定 ", "是否删除该工作经历", "提示", new CKMsgDialog.CKOnCancelListener() {

				@Override
				public void onCancel() {

				}
			}, new CKMsgDialog.CKOnOKListener() {

				@Override
				public void onOk() {
					deleteGzjl();
				}
			});
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are used, so backing out of a picker keeps the previously chosen
		// value.
		if(requestCode==requestCode_job){
			if(resultCode==RESULT_OK){
				SeleteMsg selectmsg = (SeleteMsg) data.getSerializableExtra("zhiwei_content");
				zw_name_tv.setText(selectmsg.getSalary());
				// The position picker's SeleteMsg carries the position text in getSalary(), and
				// that text serves as both label and id.
				zhiwei_id = selectmsg.getSalary();
			}
		}else if(requestCode==requestCode_xz){
			if(resultCode==RESULT_OK){
				SeleteMsg selectmsg = (SeleteMsg) data.getSerializableExtra("salary_content");
				improve_re_xz_tv.setText(selectmsg.getSalary());
				// For salary the label and the sent value differ: the name goes to the TextView
				// and getId() to salary_id.
				salary_id = selectmsg.getId();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * The loading dialog is kept in the shared m_pDialog field so the callback can dismiss it.
	 * Form values are read when the task is built, so edits made while it runs are not sent.
	 */
	private void ResetGzjl()
	{
		m_pDialog = new LoadingDialog(this, false, false);
		m_pDialog.show();
		ResetGzjlTask ResetGzjlTask = new ResetGzjlTask(this, new AsyncTaskBackListener<CodeMsg>() {
			
			@Override
			public void onAsyncTaskCallBack(CodeMsg data) {
				// The dialog is dismissed before data is checked, so a null reply just closes it
				// with no toast and the screen stays open.
				if (m_pDialog != null && m_pDialog.isShowing()) {
					m_pDialog.dismiss();
				}
				if (data != null) {
					Toast.makeText(Resume_ResetgzjlActivity.this, data.getMsg(),Toast.LENGTH_SHORT).show();
					// Only code "10000" counts as success; any other code shows the returned
					// message and leaves the form open for another try.
					if(("10000").equals(data.getCode())){
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		}, 
		CNApplication.getUserID(),CacheSessionId.getData(this),
		work_id,zhiwei_id,gz_jj.getText().toString().trim(),
		gs_name.getText().toString().trim(),work_starttime,work_endtime,
		salary_id);
		
		ResetGzjlTask.execute();
	}
	
	/**
	 * Uses the same dialog and reply handling as ResetGzjl but sends only user id, session id and
	 * work_id.
	 */
	private void deleteGzjl(){
		m_pDialog = new LoadingDialog(this, false, false);
		m_pDialog.show();
		DeleteGzjlTask deleteGzjlTask = new DeleteGzjlTask(this, new AsyncTaskBackListener<CodeMsg>() {
			
			@Override
			public void onAsyncTaskCallBack(CodeMsg data) {
				if (m_pDialog != null && m_pDialog.isShowing()) {
					m_pDialog.dismiss();
				}
				if (data != null) {
					Toast.makeText(Resume_ResetgzjlActivity.this, data.getMsg(),Toast.LENGTH_SHORT).show();
					if(("10000").equals(data.getCode())){
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		}, 
		CNApplication.getUserID(), CacheSessionId.getData(this),work_id);
		deleteGzjlTask.execute();
	}

}
