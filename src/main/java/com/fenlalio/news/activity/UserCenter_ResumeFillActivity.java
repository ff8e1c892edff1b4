/*
 * Shows a resume form for a job seeker, in create mode when the "type" extra is "1" and in edit
 * mode otherwise, where onCreate pre-fills every field from intent extras. Picker rows open other
 * activities for a result, and onActivityResult stores both the visible text and the id fields
 * that are later submitted. Saving checks the fields in a fixed order and then submits directly.
 * When a new avatar file was picked, it goes through getDataFromNetWork instead, whose upload
 * callback stores the avatar url in headimgurl before calling FillResumeBasicInfo. On a success
 * code, create mode marks the cached user and opens the next resume page, while edit mode hands
 * the saved values back to the caller with setResult.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.DialogInfo;
import com.fenlalio.news.customwidget.CKAlertMenuDialog;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.localdata.CacheUser;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelUploadPicture;
import com.fenlalio.news.model.SeleteMsg;
import com.fenlalio.news.model.SeleteMsgMore;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.FillResumeBasicinfoTask;
import com.fenlalio.news.task.UploadPictureTask;
import com.fenlalio.news.util.DatePickerDialog;
import com.fenlalio.news.util.IntentUtil;
import com.fenlalio.news.util.imagechooser.CNImageChooser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UserCenter_ResumeFillActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView top_left_btn;
	private ScrollView slview;
	private TextView top_text, top_right_btn, save_resume_btn, cancel_resume_btn,
			resume_fill_bir_btn, yx_zhiwei_tv, qw_gongzi_tv, resume_fill_gznx_btn,
			yx_adree_tv,mobile_btn;
	private RadioGroup sex_radiogroup;
	private RadioButton sex_nan, sex_nv;
	private EditText resume_user_name, email_adress, phone_number, zwpj_et;
	private LinearLayout yx_zhiwei_li, qw_gongzi_li, yx_adress, gz_nianxian_li,
			resume_fill_bir_btn_li ,shoujiyanzheng_li;
	private CircularImage user_resume_icon;
	private String jobcode;
	private String jobname;
	private String xizi_content;
	/**
	 * Request codes for the picker and verification screens; onActivityResult matches on them to
	 * decide which extra to read, so they must stay distinct from each other.
	 */
	private final int requestCode_job = 1001;
	private final int requestCode_xz = 1002;
	private final int requestCode_dz = 1003;
	private final int requestCode_gznx = 1004;
	private final int requestCode_yzsj = 1005;
	private Uri photoUri = null;
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	private static final int PHOTO_REQUEST_DEL = 4;// 删除
	
	private String facefilepath = "";   //头像路径
	/**
	 * Pattern passed to Common.CheckPhone on save: eleven digits, the first being 1 and the second
	 * one of 3, 4, 5, 7, 8 or 9, so a number starting 13 followed by nine digits fits while one
	 * starting 12 does not.
	 */
	public String Preg = "^1[345789]\\d{9}$";
	/**
	 * Kept in step with the radio group by the listener set in initview; the sex_nan button maps
	 * to "0" and sex_nv to "1".
	 */
	private String fill_sex = "0";		//填写简历性别
	
	/**
	 * These ids and names are filled by onActivityResult or, in edit mode, by onCreate, and they
	 * are what FillResumeBasicInfo sends, not the visible texts.
	 */
	private String jobtype = "";		//意向职位id
	private String jobcity = "";		//意向地点
	private String jobsalary = "";		//期望工资id
	private String birthyear = "";		//生日
	private String birthmonth = "";		//生日
	private String workyears = "";		//工作年限id
	/**
	 * Overwritten in onCreate by the "type" extra, so a missing extra leaves it null, and every
	 * check here then takes the edit-mode branch.
	 */
	private String type = "1";			//填写和修改 1：填写简历 2：修改简历
	
	
	private String job_typename = "";   //工作类型名字
	private String salarysection = "";   //工资区间名字
	private CNImageChooser imageChooser;
	/**
	 * Local path of a newly chosen avatar; while it is empty, saving skips the upload and submits
	 * directly.
	 */
	private String filename = "";
	/**
	 * Avatar url sent with the resume; in the shown code it is assigned only by the upload
	 * callback in getDataFromNetWork.
	 */
	private String headimgurl="";
	
	private LoadingDialog m_Dialog;
	private String type_down;
	
	// 滚动到页面底部
	Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			slview.fullScroll(ScrollView.FOCUS_DOWN);
			
		}
	};
	private LoadingDialog m_pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_resumefill);
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
		// Views must be bound before setdata or onResume touch them, and initview's default male
		// check runs first so edit mode can override it below.
		initview();
		Intent intent=getIntent();
		type=intent.getStringExtra("type");
		type_down = intent.getStringExtra("type_down");
		imageChooser=new CNImageChooser(UserCenter_ResumeFillActivity.this, true);
		 // Create mode only sets the title; every other value of type loads the existing resume
		 // from the extras.
		 if("1".equals(type))
		 {
			 top_text.setText("简历填写");
		 }else
		 {
			 top_text.setText("简历修改");
			 String headimgurl=intent.getStringExtra("headimgurl");
			 String username=intent.getStringExtra("username");
			 String sex=intent.getStringExtra("sex");
			 String handtele=intent.getStringExtra("handtele");
			 String city=intent.getStringExtra("city");
			 String age=intent.getStringExtra("age");
			 String introduce=intent.getStringExtra("introduce");
			 String jobtypename=intent.getStringExtra("jobtypename");
			 String jobcity=intent.getStringExtra("jobcity");
			 String jobsalary=intent.getStringExtra("jobsalary");
			 String jobtype=intent.getStringExtra("jobtype");
			 String workyears=intent.getStringExtra("workyears");
			 String email=intent.getStringExtra("email");
			 String salarysection=intent.getStringExtra("salarysection");
			 String birthyear=intent.getStringExtra("birthyear");
			 String birthmonth=intent.getStringExtra("birthmonth");
			 setdata(headimgurl, username, sex, handtele, city, age, introduce, jobtypename, jobcity, jobsalary, jobtype, workyears,email,salarysection,birthyear,birthmonth);
			 // Copies the incoming values into the fields so a save without touching any picker
			 // resubmits the original ids and names.
			 this.fill_sex=sex;
			 this.birthyear=birthyear;
			 this.birthmonth=birthmonth;
			 this.workyears=workyears;
			 this.jobtype=jobtype;
			 this.jobsalary=jobsalary;
			 this.jobcity=jobcity;
			 this.job_typename=jobtypename;
			 this.salarysection=salarysection;
		 }
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
			//进入填写和修改简历页面,判断手机认证
			if("0".equals(CNApplication.userModel.getFlag_audi()))
			{
				if(CNApplication.userModel.getMobile()==null||CNApplication.userModel.getMobile().length()==0)
				{
					mobile_btn.setText("(未认证)");
				}else
				{
					phone_number.setText(CNApplication.userModel.getMobile());
					mobile_btn.setText("(未认证)");
				}
				
			}else if("1".equals(CNApplication.userModel.getFlag_audi()))
			{
				phone_number.setText(CNApplication.userModel.getMobile());
				mobile_btn.setText("(已认证)");
				phone_number.setEnabled(false);
				mobile_btn.setClickable(false);
			}
		
	}
	
	/***
	 * 填写简历数据
	 * @param headimgurl
	 * @param username
	 * @param sex
	 * @param handtele
	 * @param city
	 * @param age
	 * @param introduce
	 * @param jobtypename
	 * @param jobcity
	 * @param jobsalary
	 * @param jobtype
	 * @param workyears
	 * @param email
	 * @param salarysection
	 * @param year
	 * @param month
	 */
	private void setdata(String headimgurl, String username, String sex,
			String handtele, String city, String age, String introduce,
			String jobtypename, String jobcity, String jobsalary,
			String jobtype, String workyears,String email,String salarysection,String year,String month)
	{
		resume_user_name.setText(username);
		// Only "0" or "1" changes the radio; any other value keeps the male default set in
		// initview.
		if("0".equals(sex))
		{
			sex_nan.setChecked(true);
		}else if("1".equals(sex))
		{
			sex_nv.setChecked(true);
		}
		if(headimgurl!=null&&headimgurl.length() > 0)
		{
			imageLoader.getInstance().displayImage(headimgurl, user_resume_icon, CNApplication.options);
		}
		// The work-years label is derived from the workyears id through IntentUtil.getsalaryname
		// with argument 3.
		resume_fill_gznx_btn.setText(IntentUtil.getsalaryname(workyears, UserCenter_ResumeFillActivity.this, 3));
		email_adress.setText(email);
		phone_number.setText(handtele);
		zwpj_et.setText(introduce);
		yx_zhiwei_tv.setText(jobtypename);
		yx_adree_tv.setText(jobcity);
		qw_gongzi_tv.setText(salarysection);
		// Same year-month form the date picker writes, e.g. "1995-5".
		resume_fill_bir_btn.setText(year+"-"+month);
		// When type_down is "1", an empty message is queued for the handler, so the scroll to the
		// bottom happens on the main thread after onCreate returns.
		if(type_down!=null&&type_down.equals("1")){
		new Thread()
		{
			public void run() 
			{
				
				handler.sendMessage(new Message());
			}

			
		}.start();
		}
	}

	/**
	 * Binds every view and routes its clicks to onClick; onCreate calls this right after
	 * setContentView because later code reads these fields.
	 */
	private void initview() {
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		slview = (ScrollView) findViewById(R.id.slview);
		top_text=(TextView)findViewById(R.id.top_text);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		save_resume_btn = (TextView) findViewById(R.id.save_resume_btn);
		cancel_resume_btn = (TextView) findViewById(R.id.cancel_resume_btn);
		user_resume_icon = (CircularImage) findViewById(R.id.user_resume_icon);
		resume_fill_bir_btn = (TextView) findViewById(R.id.resume_fill_bir_btn);
		yx_zhiwei_li = (LinearLayout) findViewById(R.id.yx_zhiwei_li);
		yx_zhiwei_tv = (TextView) findViewById(R.id.yx_zhiwei_tv);
		qw_gongzi_li = (LinearLayout) findViewById(R.id.qw_gongzi_li);
		qw_gongzi_tv = (TextView) findViewById(R.id.qw_gongzi_tv);
		sex_radiogroup = (RadioGroup) findViewById(R.id.sex_radiogroup);
		sex_nan = (RadioButton) findViewById(R.id.sex_nan);
		sex_nv = (RadioButton) findViewById(R.id.sex_nv);
		resume_user_name = (EditText) findViewById(R.id.resume_user_name);
		email_adress = (EditText) findViewById(R.id.email_adress);
		phone_number = (EditText) findViewById(R.id.phone_number);
		zwpj_et = (EditText) findViewById(R.id.zwpj_et);
		yx_adree_tv = (TextView) findViewById(R.id.yx_adree_tv);
		yx_adress = (LinearLayout) findViewById(R.id.yx_adress);
		gz_nianxian_li = (LinearLayout) findViewById(R.id.gz_nianxian_li);
		resume_fill_gznx_btn = (TextView) findViewById(R.id.resume_fill_gznx_btn);
		mobile_btn=(TextView) findViewById(R.id.mobile_btn);
		resume_fill_bir_btn_li=(LinearLayout)findViewById(R.id.resume_fill_bir_btn_li);
		top_right_btn.setVisibility(View.GONE);
		top_left_btn.setImageResource(R.drawable.arrow_left);
		shoujiyanzheng_li=(LinearLayout)findViewById(R.id.shoujiyanzheng_li);

		save_resume_btn.setOnClickListener(this);
		cancel_resume_btn.setOnClickListener(this);
		user_resume_icon.setOnClickListener(this);
		top_left_btn.setOnClickListener(this);
		yx_zhiwei_li.setOnClickListener(this);
		qw_gongzi_li.setOnClickListener(this);
		yx_adress.setOnClickListener(this);
		gz_nianxian_li.setOnClickListener(this);
		mobile_btn.setOnClickListener(this);
		resume_fill_bir_btn_li.setOnClickListener(this);
		shoujiyanzheng_li.setOnClickListener(this);

		// 填写简历的性别：默认男
		sex_radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == sex_nan.getId()) {
							fill_sex = "0";
						} else if (checkedId == sex_nv.getId()) {
							fill_sex = "1";
						}
					}
				});
		// Set after the listener is attached so the listener fires and fill_sex starts as "0".
		sex_nan.setChecked(true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.save_resume_btn:
			// Create and edit run the same checks in the same order, and the first failing one
			// shows its message and stops. A picker row counts as unset while its text is empty or
			// still the placeholder "点击选择".
			if("1".equals(type))
			{
				if (resume_user_name.getText().toString().trim().length() == 0) {
					DialogInfo.showInfoDialog(UserCenter_ResumeFillActivity.this,
							"请输入姓名");
					return;
				}
				if ("0".equals(fill_sex) || "1".equals(fill_sex)) {
				} else {
					DialogInfo.showInfoDialog(UserCenter_ResumeFillActivity.this,
							"请选择性别");
					return;
				}
				if (resume_fill_bir_btn.getText().toString().trim().length() == 0 
						||"点击选择".equals(resume_fill_bir_btn.getText().toString().trim())) {
					DialogInfo.showInfoDialog(UserCenter_ResumeFillActivity.this, "请选择出生日期");
					return;
				}
				// Work years are checked through the id field rather than the label, so a label
				// filled in by setdata counts only if an id came with it.
				if ("".equals(workyears)||null==workyears) {
					DialogInfo.showInfoDialog(UserCenter_ResumeFillActivity.this,
							"请选择工作年限");
					return;
				}
				if (email_adress.getText().toString().trim().length() == 0) {
					DialogInfo.showInfoDialog(UserCenter_ResumeFillActivity.this,
							"请输入正确的邮箱");
					return;
				}
				if (zwpj_et.getText().toString().trim().length() == 0) {
					DialogInfo.showInfoDialog(UserCenter_ResumeFillActivity.this,
							"请输入自我评价内容");
					return;
				}
				// Rejects an empty phone or one that does not match Preg.
				if (phone_number.getText().toString().trim().length() == 0
						|| !Common.CheckPhone(phone_number.getText().toString()
								.trim(), Preg)) {
					DialogInfo.showInfoDialog(UserCenter_ResumeFillActivity.this,
							"请输入正确的手机号");
					return;
				}
				if (yx_zhiwei_tv.getText().toString().trim().length() == 0  
						||"点击选择".equals(yx_zhiwei_tv.getText().toString().trim())) {
					DialogInfo.showInfoDialog(UserCenter_ResumeFillActivity.this,
							"请选择意向职位");
					return;
				}
				if (yx_adree_tv.getText().toString().trim().length() == 0
						||"点击选择".equals(yx_adree_tv.getText().toString().trim())) {
					DialogInfo.showInfoDialog(UserCenter_ResumeFillActivity.this,
							"请选择意向地点");
					return;
				}
				if (qw_gongzi_tv.getText().toString().trim().length() == 0
						||"点击选择".equals(qw_gongzi_tv.getText().toString().trim())) {
					DialogInfo.showInfoDialog(UserCenter_ResumeFillActivity.this,
							"请选择期望工资");
					return;
				}
				// With no new avatar the resume is submitted at once; otherwise the upload runs
				// first and its callback submits.
				if(filename.length()==0)
				{
					FillResumeBasicInfo();
				}else
				{
					getDataFromNetWork();
				}
				
			}else
			{
				if (resume_user_name.getText().toString().trim().length() == 0) {
					DialogInfo.showInfoDialog(UserCenter_ResumeFillActivity.this,
							"请输入姓名");
					return;
				}
				if ("0".equals(fill_sex) || "1".equals(fill_sex)) {
				} else {
					DialogInfo.showInfoDialog(UserCenter_ResumeFillActivity.this,
							"请选择性别");
					return;
				}
				
				if (resume_fill_bir_btn.getText().toString().trim().length() == 0
						||"点击选择".equals(resume_fill_bir_btn.getText().toString().trim())
						) {
					DialogInfo.showInfoDialog(UserCenter_ResumeFillActivity.this, "请选择出生日期");
					return;
				}
				if ("".equals(workyears)||null==workyears) {
					DialogInfo.showInfoDialog(UserCenter_ResumeFillActivity.this,
							"请选择工作年限");
					return;
				}
				
				if (email_adress.getText().toString().trim().length() == 0) {
					DialogInfo.showInfoDialog(UserCenter_ResumeFillActivity.this,
							"请输入正确的邮箱");
					return;
				}
				if (zwpj_et.getText().toString().trim().length() == 0) {
					DialogInfo.showInfoDialog(UserCenter_ResumeFillActivity.this,
							"请输入自我评价内容");
					return;
				}
				if (phone_number.getText().toString().trim().length() == 0
						|| !Common.CheckPhone(phone_number.getText().toString()
								.trim(), Preg)) {
					DialogInfo.showInfoDialog(UserCenter_ResumeFillActivity.this,
							"请输入正确的手机号");
					return;
				}
				if (yx_zhiwei_tv.getText().toString().trim().length() == 0
						|| "点击选择".equals(yx_zhiwei_tv.getText().toString().trim())) {
					DialogInfo.showInfoDialog(UserCenter_ResumeFillActivity.this,
							"请选择意向职位");
					return;
				}
				if (yx_adree_tv.getText().toString().trim().length() == 0
						|| "点击选择".equals(yx_adree_tv.getText().toString().trim())) {
					DialogInfo.showInfoDialog(UserCenter_ResumeFillActivity.this,
							"请选择意向地点");
					return;
				}
				if (qw_gongzi_tv.getText().toString().trim().length() == 0
						|| "点击选择".equals(qw_gongzi_tv.getText().toString().trim())) {
					DialogInfo.showInfoDialog(UserCenter_ResumeFillActivity.this,
							"请选择期望工资");
					return;
				}
				if(filename.length()==0)
				{
					FillResumeBasicInfo();
				}else
				{
					getDataFromNetWork();
				}
			}
			break;
		case R.id.cancel_resume_btn:
			this.finish();
			break;
		case R.id.top_left_btn:
			this.finish();
			break;
			//手机验证
		case R.id.mobile_btn:
			// Opens the verification screen with type 0 or 1 according to flag_audi and passes the
			// current phone; when this activity comes back, onResume shows the new state.
			Intent intent2 = new Intent(UserCenter_ResumeFillActivity.this,LoginForgetPwdNewActivity.class);
			
			if("0".equals(CNApplication.userModel.getFlag_audi()))
			{
				intent2.putExtra("type", 0);//0是登陆的验证
			}else if("1".equals(CNApplication.userModel.getFlag_audi()))
			{
				intent2.putExtra("type", 1);//1是更换手机号的验证
			}
			intent2.putExtra("phoneNum", phone_number.getText().toString().trim());
			startActivityForResult(intent2, requestCode_yzsj);
			break;
			//手机验证
		case R.id.shoujiyanzheng_li:
			// Same as the mobile_btn case, so tapping either the row or the label starts the same
			// verification.
			Intent intent3 = new Intent(UserCenter_ResumeFillActivity.this,LoginForgetPwdNewActivity.class);
			
			if("0".equals(CNApplication.userModel.getFlag_audi()))
			{
				intent3.putExtra("type", 0);//0是登陆的验证
			}else if("1".equals(CNApplication.userModel.getFlag_audi()))
			{
				intent3.putExtra("type", 1);//1是更换手机号的验证
			}
			intent3.putExtra("phoneNum", phone_number.getText().toString().trim());
			startActivityForResult(intent3, requestCode_yzsj);
			break;
		case R.id.resume_fill_bir_btn_li://出生日期
			
			 Calendar cLender = Calendar.getInstance();
		        // The picker opens 23 years before the current date.
		        cLender.add(Calendar.YEAR, -23);
		        DatePickerDialog dateDialog = new DatePickerDialog(this, 0,
		                new DatePickerDialog.OnDateSetListener() {
		                    public void onDateSet(DatePicker view, int year, int monthOfYear,
		                                          int dayOfMonth) {
		                        // monthOfYear is zero-based, hence the +1: year 1995 and
		                        // monthOfYear 4 give the text "1995-5", birthyear "1995" and
		                        // birthmonth "5".
		                        String date = String.format("%d-%d", year,
		                                monthOfYear + 1);
		                        resume_fill_bir_btn.setText(date);
		                        birthyear=""+year;
		                        birthmonth=""+(monthOfYear + 1);
		                    }
		                }, cLender.get(Calendar.YEAR), cLender.get(Calendar.MONTH),
		                cLender.get(Calendar.DATE), true);
		        dateDialog.show();
		        break;
		case R.id.yx_zhiwei_li:// 意向职位
			// Position picker with type "2"; the result comes back under requestCode_job as a
			// SeleteMsgMore in "zhiwei_content".
			Intent intent = new Intent();
			intent.setClass(this, MoreAdressSecletActivity.class);
			intent.putExtra("type", "2");
			startActivityForResult(intent, requestCode_job);
			break;
		case R.id.qw_gongzi_li:// 期望工资
			// Salary picker with an int type 5 in the bundle; the result is a SeleteMsg in
			// "salary_content".
			Intent intent5 = new Intent();
			Bundle bundle2 = new Bundle();
			bundle2.putInt("type", 5);
			intent5.putExtras(bundle2);
			intent5.setClass(this, UserCenter_ResumeSeleteActivity.class);
			startActivityForResult(intent5, requestCode_xz);
			break;
		
		case R.id.yx_adress:// 意向地址

			// Place picker with type "1"; the result is a plain string in "address_content".
			Intent intent6 = new Intent(
					UserCenter_ResumeFillActivity.this,
					MoreAdressSecletActivity.class);
			intent6.putExtra("type", "1");
			startActivityForResult(intent6, requestCode_dz);
			break;
		case R.id.gz_nianxian_li:// 工作年限
			// Work-years picker with an int type 6; the result is a SeleteMsg in
			// "workyears_content".
			Intent intent4 = new Intent();
			Bundle bundle4 = new Bundle();
			bundle4.putInt("type", 6);
			intent4.putExtras(bundle4);
			intent4.setClass(this, UserCenter_ResumeSeleteActivity.class);
			startActivityForResult(intent4, requestCode_gznx);
			break;
		case R.id.user_resume_icon:// 头像
			getHeadimg();
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result passes through imageChooser first; its callback stores the picked file in
		// filename and previews it, which later sends the save through the upload path.
		imageChooser.onActivityResult(requestCode, resultCode, data, new CNImageChooser.InterfaceImageData() {


			@Override
			public void ImagePath(String real_file) {
				filename = real_file;
				user_resume_icon.setImageURI(Uri.fromFile(new File(filename)));
			}
		});
		 // For each picker the display name goes to the text view and to the name field, and the
		 // id goes to the field that FillResumeBasicInfo submits.
		 if(requestCode== requestCode_job&&resultCode==RESULT_OK){//意向职位
	        	SeleteMsgMore msg=(SeleteMsgMore) data.getSerializableExtra("zhiwei_content");
	        	yx_zhiwei_tv.setText(msg.getSalary());
	        	jobtype=msg.getId();
	        	job_typename=msg.getSalary();
	        	
	    }
		if(requestCode== requestCode_xz&&resultCode==RESULT_OK){//期望工资
        	SeleteMsg msg=(SeleteMsg) data.getSerializableExtra("salary_content");
        	qw_gongzi_tv.setText(msg.getSalary());
        	jobsalary=msg.getId();
        	salarysection=msg.getSalary();
        }
		if(requestCode== requestCode_gznx&&resultCode==RESULT_OK){//工作年限
        	SeleteMsg msg=(SeleteMsg) data.getSerializableExtra("workyears_content");
        	resume_fill_gznx_btn.setText(msg.getSalary());
        	workyears=msg.getId();
        }
		if(requestCode== requestCode_dz&&resultCode==RESULT_OK){//期望地址
        	// The address string serves both as the visible text and as the submitted jobcity.
        	String result=data.getStringExtra("address_content");
        	yx_adree_tv.setText(result);
        	jobcity=result;
        }
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	/***
	 * 填写简历
	 */
	private void FillResumeBasicInfo() 
	{
		 // The dialog is dismissed first thing in the callback, whatever the result.
		 m_pDialog = new LoadingDialog(UserCenter_ResumeFillActivity.this, false,false);
         m_pDialog.show();
		FillResumeBasicinfoTask fillResumeBasicinfoTask = new FillResumeBasicinfoTask(
				UserCenter_ResumeFillActivity.this,
				new AsyncTaskBackListener<CodeMsg>() {
					@Override
					public void onAsyncTaskCallBack(CodeMsg result) {
						 if (m_pDialog != null && m_pDialog.isShowing()) 
						 {
						 m_pDialog.dismiss();
						 }
						 // A null result only closes the dialog; otherwise the server message is
						 // toasted, and only code "10000" counts as success.
						 if(result!=null)
						 {
							 Toast.makeText(UserCenter_ResumeFillActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
							 if("10000".equals(result.getCode()))
							 {
								 if("1".equals(type))
								 {
									 // Sets flagcn to "1" and saves the user model through
									 // CacheUser so the change outlives the process, then opens
									 // the next page with display names rather than ids.
									 CNApplication.resumeHeadImgurl=headimgurl;
									 CNApplication.userModel.setFlagcn("1");
									 CacheUser.saveData(
												UserCenter_ResumeFillActivity.this,
												CacheUser.objtostr(CNApplication.userModel));
									 Intent intent=new Intent(UserCenter_ResumeFillActivity.this, UesrCenter_ImproveResumeActivity.class);
									 intent.putExtra("username",resume_user_name.getText().toString());
									 intent.putExtra("sex",fill_sex);
									 intent.putExtra("birthyear",birthyear);
									 intent.putExtra("workyears",workyears);
									 intent.putExtra("handtele",phone_number.getText().toString().trim());
									 intent.putExtra("introduce",zwpj_et.getText().toString().trim());
									 intent.putExtra("jobtype",job_typename);
									 intent.putExtra("jobcity",jobcity);
									 intent.putExtra("jobsalary",salarysection);
									 intent.putExtra("introduce",zwpj_et.getText().toString().trim());
									 startActivity(intent);
									 finish();
								 }else
								 {
									 // Edit mode hands back both ids and display names so the
									 // caller can update what it shows and what it stores.
									 Intent intent=new Intent();
									 intent.putExtra("headimgurl", headimgurl);
									 intent.putExtra("username",resume_user_name.getText().toString());
									 intent.putExtra("sex",fill_sex);
									 intent.putExtra("birthyear",birthyear);
									 intent.putExtra("workyears",workyears);
									 intent.putExtra("handtele",phone_number.getText().toString().trim());
									 intent.putExtra("introduce",zwpj_et.getText().toString().trim());
									 intent.putExtra("jobtype",jobtype);
									 intent.putExtra("jobcity",jobcity);
									 intent.putExtra("jobsalary",jobsalary);
									 intent.putExtra("job_typename",job_typename);
									 intent.putExtra("salarysection",salarysection);
									 intent.putExtra("introduce",zwpj_et.getText().toString().trim());
									 setResult(RESULT_OK,intent);
									 finish();
								 }
								 
							 }
						 }
					}
				}, CNApplication.getUserID(),
				CacheSessionId.getData(UserCenter_ResumeFillActivity.this), resume_user_name.getText()
						.toString().trim(), fill_sex, birthyear,
				birthmonth, workyears, email_adress.getText().toString().trim(), zwpj_et.getText()
						.toString().trim(), jobtype, jobcity, jobsalary, phone_number.getText().toString().trim(),headimgurl);
		fillResumeBasicinfoTask.execute();
	}
	
	
	
//获取头像
	private void getHeadimg() {
		// Item 0 starts the camera and item 1 the album; the chosen file arrives later through
		// onActivityResult and imageChooser.
		CKAlertMenuDialog alertMenu = new CKAlertMenuDialog(this);
		alertMenu.addMenuItem(0, "拍照");
		alertMenu.addMenuItem(1, "相册");
		alertMenu.setCancelButtonTextColor("#30a1ff");
		alertMenu.setMenuItemTextColor("#30a1ff");
		alertMenu
				.setOnAlertMenuItemClickListener(new CKAlertMenuDialog.CKOnAlertMenuItemClickListener() {
					@Override
					public void onAlertMenuItemClick(int id,
							CKAlertMenuDialog.CKAlertMenuItem item) {
						switch (id) {
						case 0:
							imageChooser.doWork(CNImageChooser.Choose_Type.REQUEST_CAMERA);
							break;
						case 1:
							imageChooser.doWork(CNImageChooser.Choose_Type.REQUEST_ALBUM);
							break;
						}
					}
				});
		alertMenu.show();

	}
	

	public void setfaceData(ImageView faceview, String userHeadImageUrl) {
		String path = CNApplication.SaveFilePath_IMG + userHeadImageUrl;
		path = path.replace("/storage/emulated/0", "file:///mnt/sdcard");
		imageLoader.getInstance().displayImage(path,
				faceview, CNApplication.options);
		faceview.setVisibility(View.VISIBLE);
	}
	
	private void getDataFromNetWork() {
		m_Dialog = new LoadingDialog(UserCenter_ResumeFillActivity.this);
		// The back key can close the wait dialog, but a touch outside it cannot.
		m_Dialog.setCancelable(true);
		m_Dialog.setCanceledOnTouchOutside(false);
		m_Dialog.setMessage("请稍候");
		m_Dialog.show();

		// A single-item list holding the path of the newly chosen avatar.
		List<String> filepath = new ArrayList<String>();
		filepath.add(filename);

		// The callback closes the dialog and, only when the returned model lists at least one url,
		// stores the first one as headimgurl and submits the resume; otherwise nothing is
		// submitted and the form stays open.
		UploadPictureTask uploadPictureTask = new UploadPictureTask(
				UserCenter_ResumeFillActivity.this, CNApplication.getUserID(),
				CacheSessionId.getData(UserCenter_ResumeFillActivity.this), "1",
				filepath, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
						if (msg != null) {
							ModelUploadPicture modelUpload = (ModelUploadPicture) msg.obj;
							if (modelUpload != null
									&& modelUpload.getImglist().size() > 0) {
								if (modelUpload != null
										&& modelUpload.getImglist().size() > 0) {
									headimgurl = modelUpload.getImglist()
											.get(0);
								}
								 FillResumeBasicInfo();
							}
						}
					}
				});
	}
}
