/*
 * Shows a read-only resume preview built entirely from string extras in the starting intent.
 * onCreate binds the views, reads the extras, wraps the single work entry and the single education
 * entry into one-element lists, and then calls setdata, which writes the views and attaches the
 * list adapters. The age shown is the current calendar year minus birthyear. Tapping xs_qw
 * switches the personal introduction between three lines and unlimited lines, with mState tracking
 * the current mode.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.adapter.EducationExperienceAdapter;
import com.fenlalio.news.adapter.WorkExperienceAdapter;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.model.EducationExperience;
import com.fenlalio.news.model.WorkExperience;
import com.fenlalio.news.util.IntentUtil;
import com.fenlalio.news.util.NoScrollListview;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 简历管理
 */
public class UserCenter_ResumeManageActivity extends BaseActivity implements View.OnClickListener{

	private  TextView top_text;     //标题
	private  ImageView top_left_btn;  //返回
	private  TextView top_right_btn; //更多
	
	private  TextView resume_phonenumber;  //手机号码
	private  TextView user_name;  //用户名
	private  TextView resume_age;  //年龄
	private  CircularImage user_icon;  //头像
	private  ImageView sex_img;  //性别
	private  TextView yx_zw;   //职位
	private  TextView yx_dd;		//地点
	private  TextView yx_xz;  //薪资
	private  NoScrollListview gzjl_listview;   //工作经历
	private  NoScrollListview jyjl_listview;   //教育经历
	private  TextView tv_qtzs;   //其他证书
	private  TextView tv_zszz;   //专家特长
	private  TextView tv_wysp;   //外语水平
	private  TextView grjj_tv;   //个人简介
	private LinearLayout xs_qw;  //全文
	private TextView qw_tv;  //全文
	private ImageView qw_arrow;  //全文说明
	private static final int SHRINK_UP_STATE = 1;   //收起
	private static final int SPREAD_STATE = 2;   //展开
	/**
	 * Per instance, so each new activity starts shrunk, matching grjj_tv's layout default.
	 */
	private int mState = SHRINK_UP_STATE;
	
	@SuppressWarnings("unused")
	private  ScrollView scrollview;
	
	
	String username,sex,birthyear,workyears,handtele,introduce,jobcity,jobsalary;  //职业信息
	String jobtype;
	String gs_name,zhiwei_name,salary_name,work_starttime,work_endtime,gz_jj;    //工作经历
	String zzzs_name,wysp_name,qt_name;   
	String school_name,xueli_name,zhuanye_name,edustartyear,eduendyear;  //教育经历
	/**
	 * Each list holds exactly one entry, built in onCreate from the intent extras, so each list
	 * view shows a single row.
	 */
	List<WorkExperience> workExperiences = new ArrayList<WorkExperience>();
	List<EducationExperience> educationExperiences = new ArrayList<EducationExperience>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_resumemanager);
		
		// Views must be bound before setdata writes to them; setdata runs last in onCreate.
		initview();
		Intent intent = getIntent();
		username = intent.getStringExtra("username");
		sex = intent.getStringExtra("sex");
		birthyear = intent.getStringExtra("birthyear");
		workyears = intent.getStringExtra("workyears");
		handtele = intent.getStringExtra("handtele");
		introduce = intent.getStringExtra("introduce");
		jobtype = intent.getStringExtra("jobtype");
		jobcity = intent.getStringExtra("jobcity");
		jobsalary = intent.getStringExtra("jobsalary");
		
		gs_name = intent.getStringExtra("gs_name");
		zhiwei_name = intent.getStringExtra("zhiwei_name");
		salary_name = intent.getStringExtra("salary_name");
		work_starttime = intent.getStringExtra("work_starttime");
		work_endtime = intent.getStringExtra("work_endtime");
		gz_jj = intent.getStringExtra("gz_jj");  //工作简介
		
		zzzs_name = intent.getStringExtra("zzzs_name");   
		wysp_name = intent.getStringExtra("wysp_name");
		qt_name = intent.getStringExtra("qt_name");
		
		school_name = intent.getStringExtra("school_name");
		xueli_name = intent.getStringExtra("xueli_name");  
		zhuanye_name = intent.getStringExtra("zhuanye_name"); 
		
		edustartyear = intent.getStringExtra("edustartyear");
		eduendyear = intent.getStringExtra("eduendyear");
		
		WorkExperience workExperience = new WorkExperience();
		workExperience.setCorpname(gs_name);
		workExperience.setEndyear(work_endtime);
		workExperience.setIntr(gz_jj);
		workExperience.setPosition(zhiwei_name);
		workExperience.setSalary(salary_name);
		workExperience.setStartyear(work_starttime);
		// The ids are filled with empty strings because the extras carry no ids.
		workExperience.setWorkid("");
		workExperiences.add(workExperience);
		
		EducationExperience educationExperience = new EducationExperience();
		educationExperience.setEdu("");
		educationExperience.setEduid("");
		educationExperience.setEndyear(eduendyear);
		educationExperience.setProf(zhuanye_name);
		educationExperience.setProfcode("");
		educationExperience.setSchoolname(school_name);
		educationExperience.setStartyear(edustartyear);
		educationExperience.setUnid("");
		educationExperiences.add(educationExperience);
		
		
		setdata();
	}
	
	/**
	 * 加载数据
	 */
	private void setdata(){
		// The avatar is loaded only for a non-empty URL; otherwise the layout's own image stays.
		if(CNApplication.resumeHeadImgurl!= null&&CNApplication.resumeHeadImgurl.length()>0){
			ImageLoader.getInstance().displayImage(
					CNApplication.resumeHeadImgurl, user_icon, CNApplication.options);
		}
		
		String sext = "";
		// sex "0" gives "男" and "1" gives "女"; any other value, including null, leaves the text
		// empty.
		if("0".equals(sex)){
			sext = "男";
		}else if("1".equals(sex)){
			sext = "女";
		}
		user_name.setText(username+ "       "+sext);          //用户名和性别
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		// parseInt needs birthyear to be a decimal integer string; a null or non-numeric extra
		// throws NumberFormatException inside onCreate. The result counts calendar years only,
		// ignoring month and day.
		int bornYear = Integer.parseInt(birthyear);
		// The text after the age is the label that IntentUtil.getsalaryname returns for workyears.
		resume_age.setText((thisYear-bornYear) + " 岁，  "+ IntentUtil.getsalaryname(workyears, this, 3));  //年龄和工作年限
		
		resume_phonenumber.setText(handtele);   //电话号码
		yx_zw.setText(jobtype);  //意向职位
		yx_dd.setText(jobcity);   //意向地点
		yx_xz.setText(jobsalary);   //意向薪资
		grjj_tv.setText(introduce);   //个人简介
		
		// Both adapters get the same "2" argument and the one-element lists built in onCreate.
		WorkExperienceAdapter adapter = new WorkExperienceAdapter(workExperiences, this, "2");
		gzjl_listview.setAdapter(adapter);
		EducationExperienceAdapter adapter1 = new EducationExperienceAdapter(educationExperiences, this, "2");
		jyjl_listview.setAdapter(adapter1);
		tv_qtzs.setText(qt_name);
		tv_zszz.setText(zzzs_name);
		tv_wysp.setText(wysp_name);
	}
	
	
	/**
	 * 控件初始化
	 */
	private void initview(){
		top_left_btn = (ImageView)findViewById(R.id.top_left_btn);
		top_text = (TextView)findViewById(R.id.top_text);
		top_right_btn = (TextView)findViewById(R.id.top_right_btn);
		grjj_tv = (TextView)findViewById(R.id.grjj_tv);
		xs_qw = (LinearLayout)findViewById(R.id.xs_qw);
		qw_tv = (TextView)findViewById(R.id.qw_tv);
		qw_arrow = (ImageView)findViewById(R.id.qw_arrow);
		resume_phonenumber = (TextView)findViewById(R.id.resume_phonenumber);
		yx_zw = (TextView)findViewById(R.id.yx_zw);
		yx_dd = (TextView)findViewById(R.id.yx_dd);
		yx_xz = (TextView)findViewById(R.id.yx_xz);
		gzjl_listview = (NoScrollListview)findViewById(R.id.gzjl_listview);
		jyjl_listview = (NoScrollListview)findViewById(R.id.jyjl_listview);
		user_icon = (CircularImage)findViewById(R.id.user_icon);
		sex_img  = (ImageView)findViewById(R.id.sex_img);
		
		
		top_text.setText("简历预览");
		top_right_btn.setVisibility(View.GONE);
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_left_btn.setOnClickListener(this);
		xs_qw.setOnClickListener(this);
		
		user_name = (TextView)findViewById(R.id.user_name);
		// resume_age is bound to the view with id age.
		resume_age = (TextView)findViewById(R.id.age);
		
		tv_wysp = (TextView)findViewById(R.id.tv_wysp);
		tv_zszz = (TextView)findViewById(R.id.tv_zszz);
		tv_qtzs = (TextView)findViewById(R.id.tv_qtzs);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn:
			finish();
			break;
		case R.id.xs_qw:   //个人简介展开与收起
			// Each tap alternates the mode. From shrunk, a tap removes the line limit, shows "收起"
			// with the close icon, and sets SPREAD_STATE; the next tap restores three lines, "全文"
			// and the open icon.
			if (mState == SPREAD_STATE) {
				grjj_tv.setMaxLines(3);
				// Requests a new measure pass so the parent resizes to the changed line count.
				grjj_tv.requestLayout();
				qw_tv.setText("全文");
				qw_arrow.setImageResource(R.drawable.icon_spcial_open);
				mState = SHRINK_UP_STATE;
			} else if (mState == SHRINK_UP_STATE) {
				grjj_tv.setMaxLines(Integer.MAX_VALUE);
				grjj_tv.requestLayout();
				qw_tv.setText("收起");
				qw_arrow.setImageResource(R.drawable.icon_special_close);
				mState = SPREAD_STATE;
			}
			break;

		default:
			break;
		}
	}
	
	

}
