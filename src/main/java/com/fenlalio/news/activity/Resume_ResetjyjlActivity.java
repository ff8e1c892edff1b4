/*
 * Edits, adds or deletes one education-history entry of a résumé. onCreate reads the "type" extra:
 * with "1" it copies a passed EducationExperience into the views and into the string fields,
 * otherwise it hides the delete row. The school, major and degree rows open
 * UserCenter_ResumeSeleteActivity, and onActivityResult writes the chosen id and title back. The
 * date rows keep only the picked year. Save and delete send those string fields through
 * ResetJyjlTask or DeleteJyjlTask, and a reply code of "10000" returns RESULT_OK and closes the
 * screen; so every picker must update both its view and its field.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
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
import com.fenlalio.news.model.EducationExperience;
import com.fenlalio.news.model.School;
import com.fenlalio.news.model.SeleteMsg;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.DeleteJyjlTask;
import com.fenlalio.news.task.ResetJyjlTask;
import com.fenlalio.news.util.DatePickerDialog;
import com.fenlalio.news.util.IntentUtil;

import java.util.Calendar;

public class Resume_ResetjyjlActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView top_text;// 头部文字标题
	private ImageView top_left_btn;// 头部左侧按钮
	private TextView top_right_btn;// 头部右侧按钮

	private LinearLayout school_name_li;
	private TextView school_name_tv;
	private LinearLayout professional_name_li;
	private TextView professional_name_tv;
	private LinearLayout xueli_li;
	private TextView xueli_tv;
	private LinearLayout xl_start_time_li;
	private TextView xl_start_time_tv;
	private LinearLayout xl_end_time_li;
	private TextView xl_end_time_tv;
	private TextView delete_tv;
	private LoadingDialog m_pDialog;
	/**
	 * Each request code routes one selector reply to its branch in onActivityResult; the three
	 * values must stay distinct.
	 */
	private final int requestCode_school = 1003;
	private final int requestCode_professional = 1004;
	private final int requestCode_xueli = 1005;
	private EducationExperience educationExperience = new EducationExperience();

	/**
	 * Overwritten in onCreate by the "type" extra; a missing extra gives null, which "1".equals
	 * treats as add mode.
	 */
	private String type = "1"; // 1：修改 其他：添加
	/**
	 * These strings are exactly what the tasks send; an empty string means "not chosen yet". eduid
	 * is only filled in edit mode and stays empty when adding.
	 */
	private String eduid = "";
	private String unid = "";
	private String unname = "";
	private String prof = "";
	private String edustartyear = "";
	private String eduendyear = "";
	private String edu = "";
	private String profcode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_jyjl);
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
		initview();
		Intent intent = getIntent();
		// Any value other than "1", including null, takes the add branch below.
		type = intent.getStringExtra("type");
		if ("1".equals(type) ) {
			educationExperience = (EducationExperience) intent
					.getSerializableExtra("educationexperience");
			// If the entry extra is missing in edit mode, the fields stay empty, the default title
			// from initview remains and the delete row stays visible.
			if (educationExperience != null) {
				setEduMsg();
				top_text.setText("修改教育经历");
			}
		} else {
			delete_tv.setVisibility(View.GONE);
			top_text.setText("添加教育经历");
		}
	}

	// 给控件赋值
	private void setEduMsg() {
		// 学校名称
		school_name_tv.setText(educationExperience.getSchoolname());
		// 专业
		professional_name_tv.setText(educationExperience.getProf());
		// 学历
		xueli_tv.setText(IntentUtil.getsalaryname(educationExperience.getEdu(),
				Resume_ResetjyjlActivity.this, 2));
		// 学习开始时间
		xl_start_time_tv.setText(educationExperience.getStartyear());
		// 学习结束时间
		xl_end_time_tv.setText(educationExperience.getEndyear());
		// eduid identifies the record for both update and delete. unid and profcode are ids sent
		// alongside the display titles unname and prof; edu keeps the raw degree code while the
		// view shows the text from IntentUtil.getsalaryname.
		eduid = educationExperience.getEduid();
		unid = educationExperience.getUnid();
		// 学校名称
		unname = educationExperience.getSchoolname();
		// 专业
		prof = educationExperience.getProf();
		// 学习开始时间
		edustartyear = educationExperience.getStartyear();
		// 学习结束时间
		eduendyear = educationExperience.getEndyear();
		// 学历
		edu = educationExperience.getEdu();
		// 专业
		profcode = educationExperience.getProfcode();
	}

	private void initview() {
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.VISIBLE);
		top_left_btn.setOnClickListener(this);
		// Placeholder title; onCreate sets the final one for each mode.
		top_text.setText("修改教育经历");
		top_right_btn.setText("保存");

		school_name_li = (LinearLayout) findViewById(R.id.school_name_li);
		school_name_tv = (TextView) findViewById(R.id.school_name_tv);
		professional_name_li = (LinearLayout) findViewById(R.id.professional_name_li);
		professional_name_tv = (TextView) findViewById(R.id.professional_name_tv);
		xueli_li = (LinearLayout) findViewById(R.id.xueli_li);
		xueli_tv = (TextView) findViewById(R.id.xueli_tv);
		xl_start_time_li = (LinearLayout) findViewById(R.id.xl_start_time_li);
		xl_start_time_tv = (TextView) findViewById(R.id.xl_start_time_tv);
		xl_end_time_li = (LinearLayout) findViewById(R.id.xl_end_time_li);
		xl_end_time_tv = (TextView) findViewById(R.id.xl_end_time_tv);
		delete_tv = (TextView) findViewById(R.id.delete_tv);
		school_name_li.setOnClickListener(this);
		professional_name_li.setOnClickListener(this);
		xueli_li.setOnClickListener(this);
		xl_start_time_li.setOnClickListener(this);
		xl_end_time_li.setOnClickListener(this);
		delete_tv.setOnClickListener(this);
		top_right_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn:// 返回
			finish();
			break;
		case R.id.top_right_btn:// 保存按钮
		{
			// Edit mode sends the current fields without checking them. Add mode checks school,
			// major, degree, start year and end year in that order and shows only the first
			// missing one.
			if ("1".equals(type)) {
				ResetJyjl();
			} else {
				// Example: a school is picked but no major, so the toast "请选择专业" appears and no
				// request is sent.
				if (unid == null || "".equals(unid)) {
					Toast.makeText(this, "请选择学校", Toast.LENGTH_SHORT).show();
				} else if (profcode == null || "".equals(profcode)) {
					Toast.makeText(this, "请选择专业", Toast.LENGTH_SHORT).show();
				} else if (edu == null || "".equals(edu)) {
					Toast.makeText(this, "请选择学历", Toast.LENGTH_SHORT).show();
				} else if (edustartyear == null || "".equals(edustartyear)) {
					Toast.makeText(this, "请选择学习开始时间", Toast.LENGTH_SHORT).show();
				} else if (eduendyear == null || "".equals(eduendyear)) {
					Toast.makeText(this, "请选择学习结束时间", Toast.LENGTH_SHORT).show();
				} else {
					ResetJyjl();
				}
			}
		}
			break;
		case R.id.school_name_li: {
			Intent intent = new Intent();
			intent.setClass(Resume_ResetjyjlActivity.this,
					UserCenter_ResumeSeleteActivity.class);
			Bundle bundle = new Bundle();
			// The selector is opened with type 2 and requestCode_school; its reply is read as a
			// School from "school_content".
			bundle.putInt("type", 2);
			intent.putExtras(bundle);
			startActivityForResult(intent, requestCode_school);
		}
			break;
		case R.id.professional_name_li: {
			Intent intent = new Intent();
			intent.setClass(Resume_ResetjyjlActivity.this,
					UserCenter_ResumeSeleteActivity.class);
			Bundle bundle = new Bundle();
			// Type 3 is paired with requestCode_professional, whose reply is read from
			// "professionals_content".
			bundle.putInt("type", 3);
			intent.putExtras(bundle);
			startActivityForResult(intent, requestCode_professional);
		}
			break;
		case R.id.xueli_li: {
			Intent intent = new Intent();
			intent.setClass(Resume_ResetjyjlActivity.this,
					UserCenter_ResumeSeleteActivity.class);
			Bundle bundle = new Bundle();
			// Type 4 is paired with requestCode_xueli, whose reply is read as a SeleteMsg from
			// "xueli_content".
			bundle.putInt("type", 4);
			intent.putExtras(bundle);
			startActivityForResult(intent, requestCode_xueli);
		}
			break;
		case R.id.xl_start_time_li: {
			Calendar c = Calendar.getInstance();
			// The dialog opens on today's date, but only the year is kept: picking 15 March 2018
			// shows "2018" and stores "2018" in edustartyear.
			DatePickerDialog dlg = new DatePickerDialog(this, 0,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							String strTime = String.format("%d", year);
							xl_start_time_tv.setText(strTime);
							edustartyear = "" + year;
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH), true);
			dlg.show();
		}
			break;
		case R.id.xl_end_time_li: {
			Calendar c = Calendar.getInstance();
			// Same as the start picker, except the year goes to xl_end_time_tv and eduendyear.
			DatePickerDialog dlg = new DatePickerDialog(this, 0,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							String strTime = String.format("%d", year);
							xl_end_time_tv.setText(strTime);
							eduendyear = "" + year;
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH), true);

			dlg.show();
		}
			break;
		case R.id.delete_tv: {
			// Asks for confirmation first; cancel does nothing, and only OK calls deleteJyjl.
			final CKMsgDialog ckMsgDialog = new CKMsgDialog(this);
			ckMsgDialog.setCancelButtonVisible(View.VISIBLE);
			ckMsgDialog
					.setMessageGravity(android.view.Gravity.CENTER_HORIZONTAL
							| android.view.Gravity.CENTER_VERTICAL);

			ckMsgDialog.show("取消", "确定 ", "是否删除该教育经历", "提示",
					new CKMsgDialog.CKOnCancelListener() {
						@Override
						public void onCancel() {
						}
					}, new CKMsgDialog.CKOnOKListener() {
						@Override
						public void onOk() {
							deleteJyjl();
						}
					});
		}
			break;
		default:
			break;
		}
	}

	// 修改教育经历请求
	private void ResetJyjl() {
		// 显示加载框
		m_pDialog = new LoadingDialog(this, false, false);
		// Each request creates a new LoadingDialog in m_pDialog, and the callback dismisses
		// whichever dialog the field holds when it runs.
		m_pDialog.show();

		// One task serves both modes. The arguments are the user id, the cached session id, then
		// eduid (empty when adding) followed by the chosen fields in this fixed order.
		new ResetJyjlTask(this,
				new AsyncTaskBackListener<CodeMsg>() {
					@Override
					public void onAsyncTaskCallBack(CodeMsg codeMsg) {
						if (m_pDialog != null && m_pDialog.isShowing()) {
							m_pDialog.dismiss();
						}
						// A null reply only dismisses the dialog. Any code other than "10000"
						// shows the message and leaves the screen open for another try; "10000"
						// returns RESULT_OK with an empty intent and finishes.
						if (codeMsg != null) {
							Toast.makeText(Resume_ResetjyjlActivity.this,
									codeMsg.getMsg(), Toast.LENGTH_SHORT)
									.show();
							if ("10000".equals(codeMsg
									.getCode())) {
								Intent intent = new Intent();
								setResult(RESULT_OK, intent);
								finish();
							}
						}
					}
				}, CNApplication.getUserID(), CacheSessionId.getData(this),
				eduid, unid, unname, prof, edustartyear, eduendyear, edu,
				profcode).execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK replies change state, so backing out of a selector keeps the earlier
		// choice. The school's title goes to unname and its id to unid.
		if (requestCode == requestCode_school) {
			if (resultCode == RESULT_OK) {
				School schoolmsg = (School) data
						.getSerializableExtra("school_content");
				// 学校名字
				school_name_tv.setText(schoolmsg.getTitle());
				// 学校名字
				unname = schoolmsg.getTitle();
				// 学校id
				unid = schoolmsg.getId();
			}
		} else if (requestCode == requestCode_professional) {
			if (resultCode == RESULT_OK) {
				// The major selector also returns a School object: its title fills prof and its id
				// fills profcode.
				School professionals = (School) data
						.getSerializableExtra("professionals_content");
				// 专业
				professional_name_tv.setText(professionals.getTitle());
				// 专业
				prof = professionals.getTitle();
				// 专业
				profcode = professionals.getId();
			}
		} else if (requestCode == requestCode_xueli) {
			if (resultCode == RESULT_OK) {
				// The degree's text is shown from getSalary, while its id is what gets stored and
				// sent as edu.
				SeleteMsg xueli = (SeleteMsg) data
						.getSerializableExtra("xueli_content");
				// 学历
				xueli_tv.setText(xueli.getSalary());
				// 学历
				edu = xueli.getId();
			}
		}
		// The base class is called after the fields are updated, for every request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 删除教育经历请求
	private void deleteJyjl() {
		// 显示加载框
		m_pDialog = new LoadingDialog(this, false, false);
		m_pDialog.show();

		// Deleting sends only the user id, session id and eduid. The reply is handled the same way
		// as a save: dismiss the dialog, show any message, and finish with RESULT_OK on "10000".
		new DeleteJyjlTask(this,
				new AsyncTaskBackListener<CodeMsg>() {
					@Override
					public void onAsyncTaskCallBack(CodeMsg codeMsg) {
						if (m_pDialog != null && m_pDialog.isShowing()) {
							m_pDialog.dismiss();
						}
						if (codeMsg != null) {
							Toast.makeText(Resume_ResetjyjlActivity.this,
									codeMsg.getMsg(), Toast.LENGTH_SHORT)
									.show();
							if ("10000".equals(codeMsg
									.getCode())) {
								Intent intent = new Intent();
								setResult(RESULT_OK, intent);
								finish();
							}
						}
					}
				}, CNApplication.getUserID(), CacheSessionId.getData(this),
				eduid).execute();
	}
}
