/*
 * Shows a signed-in user's resume and sends each section to its edit screen. onCreate hides the
 * scroll view and starts one network load. Its callback hands the reply to json, which copies
 * basic details, job intention, certificate ids, and work and education entries into fields and
 * views, then shows the scroll view. Those fields are shared state: the click handlers pass them
 * to the edit screens, and onActivityResult either overwrites them from the returned intent or,
 * for work and education changes, reloads everything from the server. Certificate ids become
 * display names by matching them against a list read from an asset file.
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
import com.fenlalio.news.adapter.EducationExperienceAdapter;
import com.fenlalio.news.adapter.WorkExperienceAdapter;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.EducationExperience;
import com.fenlalio.news.model.SeleteMsgMore;
import com.fenlalio.news.model.WorkExperience;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetResumeManagerTask;
import com.fenlalio.news.util.IntentUtil;
import com.fenlalio.news.util.NoScrollListview;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenter_ResumeManageActivityTwo extends BaseActivity implements
		View.OnClickListener {

	private ImageView top_left_btn;
	private TextView top_text;
	private TextView top_right_btn;

	private LinearLayout basic_info_li;
	private TextView grjj_tv;
	private LinearLayout xs_qw;
	private TextView qw_tv;
	private ImageView qw_arrow;
	private TextView resume_phonenumber;
	private LinearLayout qzyx_father_li;
	private TextView yx_zw;
	private TextView yx_dd;
	private TextView yx_xz;
	private NoScrollListview gzjl_listview;
	private NoScrollListview jyjl_listview;
	private CircularImage user_icon;
	private ImageView sex_img;
	private TextView user_name;
	private TextView resume_age;
	private TextView basic_bianji_btn;
	private TextView qzyx_bianji_btn;
	private ScrollView scrollview;
	private TextView add_gzjl_tv;
	private TextView add_jyjl_tv;
	/**
	 * Replaced on each call to getDataFromNetWork. The callback dismisses whichever dialog this
	 * field holds when the reply arrives, and only if that dialog is still showing.
	 */
	private LoadingDialog m_pDialog;
	// 个人基本信息
	private String headimgurl;
	/**
	 * The basic and job-intention values below stay null until the first successful load. json
	 * fills them, onActivityResult overwrites some of them, and the four edit branches of onClick
	 * forward them as extras.
	 */
	private String username;
	private String sex;
	private String age;
	private String city;
	private String workyears;
	private String handtele;
	private String jobtype;
	private String jobtypename;
	private String salarysection;
	private String jobcity;
	private String jobsalary;

	/**
	 * The two values of mState. The toggle in onClick flips between them, and any other value
	 * would fall into its empty default branch.
	 */
	private static final int SHRINK_UP_STATE = 1;
	private static final int SPREAD_STATE = 2;
	/**
	 * Per instance, so a newly opened screen starts in the collapsed state, while the text
	 * starts collapsed only if the layout sets it that way.
	 */
	private int mState = SHRINK_UP_STATE;
	/**
	 * birthyear must hold digits when the basic-info editor returns, because onActivityResult
	 * parses the returned value with Integer.parseInt. Only json sets birthmonth, and it is sent
	 * to the editor unchanged.
	 */
	private String birthyear;
	private String birthmonth;
	private String email;
	private String introduce;

	/**
	 * The layout must be inflated before initview looks up views, and the views must exist before
	 * the load starts, since the callback writes into them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_resumemanagertwo);
		initview();
		getDataFromNetWork();
	}

	/**
	 * Looks up each view once, wires the click targets to onClick and hides the scroll view. json
	 * shows the scroll view again only after a reply with code 10000, so any other reply leaves
	 * the resume hidden.
	 */
	private void initview() {
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_text = (TextView) findViewById(R.id.top_text);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);

		grjj_tv = (TextView) findViewById(R.id.grjj_tv);
		xs_qw = (LinearLayout) findViewById(R.id.xs_qw);
		qw_tv = (TextView) findViewById(R.id.qw_tv);
		qw_arrow = (ImageView) findViewById(R.id.qw_arrow);
		resume_phonenumber = (TextView) findViewById(R.id.resume_phonenumber);

		qzyx_father_li = (LinearLayout) findViewById(R.id.qzyx_father_li);
		yx_zw = (TextView) findViewById(R.id.yx_zw);
		yx_dd = (TextView) findViewById(R.id.yx_dd);
		yx_xz = (TextView) findViewById(R.id.yx_xz);

		gzjl_listview = (NoScrollListview) findViewById(R.id.gzjl_listview);
		jyjl_listview = (NoScrollListview) findViewById(R.id.jyjl_listview);

		user_icon = (CircularImage) findViewById(R.id.user_icon);
		sex_img = (ImageView) findViewById(R.id.sex_img);
		qzyx_bianji_btn = (TextView) findViewById(R.id.qzyx_bianji_btn);

		top_text.setText("简历管理");
		top_right_btn.setVisibility(View.GONE);
		top_left_btn.setImageResource(R.drawable.arrow_left);

		top_left_btn.setOnClickListener(this);
		xs_qw.setOnClickListener(this);
		qzyx_bianji_btn.setOnClickListener(this);

		user_name = (TextView) findViewById(R.id.user_name);
		resume_age = (TextView) findViewById(R.id.age);
		scrollview = (ScrollView) findViewById(R.id.scrollview);

		add_gzjl_tv = (TextView) findViewById(R.id.add_gzjl_tv);
		add_jyjl_tv = (TextView) findViewById(R.id.add_jyjl_tv);

		basic_info_li = (LinearLayout) findViewById(R.id.basic_info_li);

		basic_bianji_btn = (TextView) findViewById(R.id.basic_bianji_btn);

		add_gzjl_tv.setOnClickListener(this);
		add_jyjl_tv.setOnClickListener(this);
		qzyx_father_li.setOnClickListener(this);
		basic_info_li.setOnClickListener(this);
		basic_bianji_btn.setOnClickListener(this);
		scrollview.setVisibility(View.GONE);

		// 技能证书
		reset_jnzs_li = (LinearLayout) findViewById(R.id.reset_jnzs_li);
		tv_qtzs = (TextView) findViewById(R.id.tv_qtzs);
		tv_wysp = (TextView) findViewById(R.id.tv_wysp);
		tv_zszz = (TextView) findViewById(R.id.tv_zszz);

		jnzs_bianji = (TextView) findViewById(R.id.jnzs_bianji);
		reset_jnzs_li.setOnClickListener(this);
		jnzs_bianji.setOnClickListener(this);

	}

	/**
	 * Does nothing beyond the superclass, so returning from an editor refreshes the screen only
	 * through onActivityResult.
	 */
	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Each branch that opens an editor uses startActivityForResult with one of the request codes
	 * declared below. onActivityResult dispatches on that code, so each code must stay tied to the
	 * screen it opens.
	 */
	@Override
	public void onClick(View v) {

		Intent intent;
		switch (v.getId()) {
		case R.id.top_left_btn:
			finish();
			break;
		case R.id.add_gzjl_tv:
			intent = new Intent(this, Resume_ResetgzjlActivity.class);
			intent.putExtra("type", "2");
			startActivityForResult(intent, requestCode_resetgzjl);
			break;
		case R.id.add_jyjl_tv:
			intent = new Intent(this, Resume_ResetjyjlActivity.class);
			intent.putExtra("type", "2");
			startActivityForResult(intent, requestCode_resetjyjl);
			break;
		// This branch and the three below open the same fill screen with the full basic and
		// job-intention state. Only type_down differs: the basic-info row and its edit button send
		// "2", and the job-intention row and its edit button send "1".
		case R.id.basic_info_li:
			intent = new Intent(this, UserCenter_ResumeFillActivity.class);
			intent.putExtra("type", "2");
			intent.putExtra("headimgurl", headimgurl);
			intent.putExtra("username", username);
			intent.putExtra("sex", sex);
			intent.putExtra("handtele", handtele);
			intent.putExtra("city", city + "");
			intent.putExtra("age", age + "");
			intent.putExtra("introduce", introduce);

			intent.putExtra("jobtypename", jobtypename);
			intent.putExtra("jobcity", jobcity);
			intent.putExtra("jobsalary", jobsalary);
			intent.putExtra("jobtype", jobtype);
			intent.putExtra("email", email);
			intent.putExtra("workyears", workyears + "");
			intent.putExtra("salarysection", salarysection);

			intent.putExtra("birthyear", birthyear);
			intent.putExtra("birthmonth", birthmonth);

			intent.putExtra("type_down", "2");
			startActivityForResult(intent, requestCode_resetbasicinfo);
			break;
		case R.id.basic_bianji_btn:
			intent = new Intent(this, UserCenter_ResumeFillActivity.class);
			intent.putExtra("type", "2");
			intent.putExtra("headimgurl", headimgurl);
			intent.putExtra("username", username);
			intent.putExtra("sex", sex);
			intent.putExtra("handtele", handtele);
			intent.putExtra("city", city + "");
			intent.putExtra("age", age + "");
			intent.putExtra("introduce", introduce);

			intent.putExtra("jobtypename", jobtypename);
			intent.putExtra("jobcity", jobcity);
			intent.putExtra("jobsalary", jobsalary);
			intent.putExtra("jobtype", jobtype);
			intent.putExtra("email", email);
			intent.putExtra("workyears", workyears + "");
			intent.putExtra("salarysection", salarysection);
			intent.putExtra("birthyear", birthyear);
			intent.putExtra("birthmonth", birthmonth);

			intent.putExtra("type_down", "2");
			startActivityForResult(intent, requestCode_resetbasicinfo);
			break;
		case R.id.qzyx_bianji_btn:
			intent = new Intent(this, UserCenter_ResumeFillActivity.class);
			intent.putExtra("type", "2");
			intent.putExtra("headimgurl", headimgurl);
			intent.putExtra("username", username);
			intent.putExtra("sex", sex);
			intent.putExtra("handtele", handtele);
			intent.putExtra("city", city + "");
			intent.putExtra("age", age + "");
			intent.putExtra("introduce", introduce);

			intent.putExtra("jobtypename", jobtypename);
			intent.putExtra("jobcity", jobcity);
			intent.putExtra("jobsalary", jobsalary);
			intent.putExtra("jobtype", jobtype);
			intent.putExtra("email", email);
			intent.putExtra("workyears", workyears + "");
			intent.putExtra("salarysection", salarysection);

			intent.putExtra("birthyear", birthyear);
			intent.putExtra("birthmonth", birthmonth);
			intent.putExtra("type_down", "1");
			startActivityForResult(intent, requestCode_resetbasicinfo);
			break;
		case R.id.qzyx_father_li:
			intent = new Intent(this, UserCenter_ResumeFillActivity.class);
			intent.putExtra("type", "2");
			intent.putExtra("headimgurl", headimgurl);
			intent.putExtra("username", username);
			intent.putExtra("sex", sex);
			intent.putExtra("handtele", handtele);
			intent.putExtra("city", city + "");
			intent.putExtra("age", age + "");
			intent.putExtra("introduce", introduce);

			intent.putExtra("jobtypename", jobtypename);
			intent.putExtra("jobcity", jobcity);
			intent.putExtra("jobsalary", jobsalary);
			intent.putExtra("jobtype", jobtype);
			intent.putExtra("email", email);
			intent.putExtra("workyears", workyears + "");
			intent.putExtra("salarysection", salarysection);

			intent.putExtra("birthyear", birthyear);
			intent.putExtra("birthmonth", birthmonth);
			intent.putExtra("type_down", "1");
			startActivityForResult(intent, requestCode_resetbasicinfo);
			break;
		// The names are what the rows show, and the ids are the raw comma-separated strings from
		// the server, so the editor receives both forms.
		case R.id.reset_jnzs_li:
			intent = new Intent(this, Resume_ResetjnzsActivity.class);
			intent.putExtra("zszz_name", zszz_name);
			intent.putExtra("wysp_name", wysp_name);
			intent.putExtra("qtzs_name", qtzs_name);
			intent.putExtra("qtzs_id", qtzs_id);
			intent.putExtra("zszz_id", zszz_id);
			intent.putExtra("wysp_id", wysp_id);
			startActivityForResult(intent, requestCode_resetjnzs);
			break;
		case R.id.jnzs_bianji:
			intent = new Intent(this, Resume_ResetjnzsActivity.class);
			intent.putExtra("zszz_name", zszz_name);
			intent.putExtra("wysp_name", wysp_name);
			intent.putExtra("qtzs_name", qtzs_name);
			intent.putExtra("qtzs_id", qtzs_id);
			intent.putExtra("zszz_id", zszz_id);
			intent.putExtra("wysp_id", wysp_id);
			startActivityForResult(intent, requestCode_resetjnzs);
			break;
		// mState starts as SHRINK_UP_STATE, so the first tap lifts the line limit and the next tap
		// sets it back to three lines. Each tap also swaps the label and the arrow image.
		case R.id.xs_qw:
			switch (mState) {
			case SPREAD_STATE:
				grjj_tv.setMaxLines(3);// 设置为三行显示
				grjj_tv.requestLayout();

				qw_tv.setText("全文");
				qw_arrow.setImageResource(R.drawable.icon_spcial_open);
				mState = SHRINK_UP_STATE;
				break;
			case SHRINK_UP_STATE:
				grjj_tv.setMaxLines(Integer.MAX_VALUE);// 表示没有行数限制
				grjj_tv.requestLayout();
				qw_tv.setText("收起");
				qw_arrow.setImageResource(R.drawable.icon_special_close);
				mState = SPREAD_STATE;
				break;
			default:
				break;

			}
			break;
		}
	}

	/**
	 * Request codes matched in onActivityResult. The four values are distinct, so each result
	 * reaches exactly one branch.
	 */
	private final int requestCode_resetgzjl = 1002;
	private final int requestCode_resetjyjl = 1003;
	private final int requestCode_resetbasicinfo = 10004;
	private final int requestCode_resetjnzs = 10005;

	/**
	 * Results other than RESULT_OK change nothing. Basic info and certificates are updated from
	 * the returned intent without a network call, while work or education changes trigger a full
	 * reload.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == requestCode_resetbasicinfo) {
			if (resultCode == RESULT_OK) {
				headimgurl = data.getStringExtra("headimgurl");
				username = data.getStringExtra("username");
				sex = data.getStringExtra("sex");
				birthyear = data.getStringExtra("birthyear");
				workyears = data.getStringExtra("workyears");
				handtele = data.getStringExtra("handtele");
				introduce = data.getStringExtra("introduce");

				// The age is recomputed from the year alone. A birth year ten years before the
				// current year gives 10, whatever the birth month.
				Calendar calendar = Calendar.getInstance();
				int yearNow = calendar.get(Calendar.YEAR);
				int ageYears = yearNow - Integer.parseInt(birthyear);
				// The age field is updated, so the next edit screen receives the new value.
				age = "" + ageYears;
				// The city last loaded from the server is kept in the summary line.
				setbasicinfo(headimgurl, username, sex, age, city, workyears,
						handtele, introduce);

				// The job-intention values come back in the same intent as the basic details, so
				// one result updates both sections.
				jobtype = data.getStringExtra("jobtype");
				jobtypename = data.getStringExtra("job_typename");
				salarysection = data.getStringExtra("salarysection");
				jobcity = data.getStringExtra("jobcity");
				jobsalary = data.getStringExtra("jobsalary");

				setqiuzhiyixiang(jobtypename, jobcity, salarysection);
			}
		} else if (requestCode == requestCode_resetgzjl) {
			if (resultCode == RESULT_OK) {
				// Edited work or education entries are not carried in the result intent, so the
				// whole resume is fetched again and both lists are rebuilt.
				getDataFromNetWork();
			}

		} else if (requestCode == requestCode_resetjyjl) {
			if (resultCode == RESULT_OK) {
				getDataFromNetWork();
			}
		} else if (requestCode == requestCode_resetjnzs
				&& resultCode == RESULT_OK) {
			// The certificate result carries both names and ids, so the rows are set directly and
			// the asset lookup in setCert is not repeated.
			qtzs_name = data.getStringExtra("qtzs_name");
			zszz_name = data.getStringExtra("zszz_name");
			wysp_name = data.getStringExtra("wysp_name");
			qtzs_id = data.getStringExtra("qtzs_id");
			zszz_id = data.getStringExtra("zszz_id");
			wysp_id = data.getStringExtra("wysp_id");

			setcertback(zszz_name, wysp_name, qtzs_name);

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Writes the three certificate names returned by the editor into their rows, matched by
	 * position: zszz first, then wysp, then qtzs.
	 */
	private void setcertback(String zszz_name2, String wysp_name2,
			String qtzs_name2) {

		tv_qtzs.setText(qtzs_name2);
		tv_zszz.setText(zszz_name2);
		tv_wysp.setText(wysp_name2);

	}

	/**
	 * Each call creates and shows a new loading dialog, then runs GetResumeManagerTask with the
	 * user id from CNApplication and the cached session id. The callback closes the dialog before
	 * parsing, so any reply clears it.
	 */
	private void getDataFromNetWork() {
		m_pDialog = new LoadingDialog(UserCenter_ResumeManageActivityTwo.this,
				false, false);
		m_pDialog.show();
		GetResumeManagerTask mAsyncTask = new GetResumeManagerTask(
				UserCenter_ResumeManageActivityTwo.this,
				new AsyncTaskBackListener<String>() {

					@Override
					public void onAsyncTaskCallBack(String result) {
						if (m_pDialog != null && m_pDialog.isShowing()) {
							m_pDialog.dismiss();
						}
						json(result);
					}

				}, CNApplication.getUserID(),
				CacheSessionId.getData(UserCenter_ResumeManageActivityTwo.this));
		mAsyncTask.execute();
	}

	/**
	 * Code 10000 fills every section, 30000 opens the login screen and closes this one, and any
	 * other code shows the server's msg as a toast. A missing key makes getString or getJSONObject
	 * throw JSONException, which is only printed. Sections written before that key stay on screen,
	 * and later sections keep their old values.
	 */
	private void json(String result) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			int code = jsonObject.getInt("code");
			String msg = jsonObject.getString("msg");
			if (code == 10000) {
				// The data object is only read once the success code is known.
				JSONObject jsonObject2 = jsonObject.getJSONObject("data");
				scrollview.setVisibility(View.VISIBLE);
				JSONObject basicinfo = jsonObject2.getJSONObject("basicinfo");
				headimgurl = basicinfo.getString("headimg");
				username = basicinfo.getString("username");
				sex = basicinfo.getString("sex");
				email = basicinfo.getString("email");
				city = basicinfo.getString("city");
				workyears = basicinfo.getString("workyears");
				age = basicinfo.getString("age");
				handtele = basicinfo.getString("mobile");
				introduce = basicinfo.getString("introduce");

				birthyear = basicinfo.getString("birthyear");
				birthmonth = basicinfo.getString("birthmonth");
				setbasicinfo(headimgurl, username, sex, age, city, workyears,
						handtele, introduce);

				JSONObject jobintension = jsonObject2
						.getJSONObject("jobintension");

				jobtypename = jobintension.getString("jobtypename");
				jobcity = jobintension.getString("jobcity");
				jobtype = jobintension.getString("jobtype");
				jobsalary = jobintension.getString("jobsalary");
				salarysection = jobintension.getString("salarysection");

				setqiuzhiyixiang(jobtypename, jobcity, salarysection);

				// 证书
				JSONObject cert = jsonObject2.getJSONObject("cert");
				// The three cert values are id lists, not names, and setCert resolves them against
				// the asset file.
				setCert(cert.getString("cert1"), cert.getString("cert2"),
						cert.getString("cert3"));

				JSONArray workexperience = jsonObject2
						.getJSONArray("workexperience");

				// Each array element becomes one model object, kept in server order. Every listed
				// key must be present, and an empty array yields an empty work list.
				List<WorkExperience> workexperiencelist = new ArrayList<WorkExperience>();
				for (int i = 0; i < workexperience.length(); i++) {
					WorkExperience workExperience = new WorkExperience();
					workExperience.setCorpname(workexperience.getJSONObject(i)
							.getString("corpname"));
					workExperience.setEndyear(workexperience.getJSONObject(i)
							.getString("endyear"));
					workExperience.setIntr(workexperience.getJSONObject(i)
							.getString("intr"));
					workExperience.setPosition(workexperience.getJSONObject(i)
							.getString("position"));
					workExperience.setSalary(workexperience.getJSONObject(i)
							.getString("salary"));
					workExperience.setStartyear(workexperience.getJSONObject(i)
							.getString("startyear"));
					workExperience.setWorkid(workexperience.getJSONObject(i)
							.getString("workid"));
					workexperiencelist.add(workExperience);
				}
				setworkexperience(workexperiencelist);

				JSONArray eduexperience = jsonObject2
						.getJSONArray("eduexperience");

				// Same shape as the work loop: one object per element, in server order, with each
				// listed key required.
				List<EducationExperience> educationexperiencelist = new ArrayList<EducationExperience>();
				for (int i = 0; i < eduexperience.length(); i++) {
					EducationExperience educationExperience = new EducationExperience();
					educationExperience.setEdu(eduexperience.getJSONObject(i)
							.getString("edu"));
					educationExperience.setEduid(eduexperience.getJSONObject(i)
							.getString("eduid"));
					educationExperience.setEndyear(eduexperience
							.getJSONObject(i).getString("endyear"));
					educationExperience.setProf(eduexperience.getJSONObject(i)
							.getString("prof"));
					educationExperience.setProfcode(eduexperience
							.getJSONObject(i).getString("profcode"));
					educationExperience.setSchoolname(eduexperience
							.getJSONObject(i).getString("schoolname"));
					educationExperience.setStartyear(eduexperience
							.getJSONObject(i).getString("startyear"));
					educationExperience.setUnid(eduexperience.getJSONObject(i)
							.getString("unid"));
					educationexperiencelist.add(educationExperience);

				}
				seteducationexperience(educationexperiencelist);

			} else if (code == 30000) {
				IntentUtil.startLogin(this);
				this.finish();
			} else {
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 技能证书改变
	private void setCert(String cert1, String cert2, String cert3) {
		String filecontent = IntentUtil.readAssetsFileString(
				"certificate.txt", this);

		JSONObject jsonobject;
		try {
			jsonobject = new JSONObject(filecontent);
			JSONArray jsonarray = jsonobject.getJSONArray("list");
			JSONArray jsondata_zszz = jsonarray.getJSONArray(0);

			JSONArray jsondata_wysp = jsonarray.getJSONArray(2);
			JSONArray jsondata_qtzs = jsonarray.getJSONArray(1);
			List<SeleteMsgMore> list_zszz = new ArrayList<SeleteMsgMore>();
			List<SeleteMsgMore> list_wysp = new ArrayList<SeleteMsgMore>();
			List<SeleteMsgMore> list_qtzs = new ArrayList<SeleteMsgMore>();

			for (int i = 0; i < jsondata_zszz.length(); i++) {
				JSONArray sub_list = jsondata_zszz.getJSONObject(i)
						.getJSONArray("sub_list");
				String title = jsondata_zszz.getJSONObject(i).getString("title");
				String id = jsondata_zszz.getJSONObject(i).getString("id");
				SeleteMsgMore seleteMsgMore0 = new SeleteMsgMore();
				seleteMsgMore0.setSalary(title);
				seleteMsgMore0.setId(id);
				// The group entry is added before its children, so a lookup can match a group id
				// as well as a child id.
				List<SeleteMsgMore> list = new ArrayList<SeleteMsgMore>();

				for (int j = 0; j < sub_list.length(); j++) {
					SeleteMsgMore seleteMsgMore = new SeleteMsgMore();
					seleteMsgMore.setId(sub_list.getJSONObject(j).getString(
							"id"));
					seleteMsgMore.setIschoose(false);
					seleteMsgMore.setSalary(sub_list.getJSONObject(j)
							.getString("title"));
					list.add(seleteMsgMore);
				}
				list_zszz.add(seleteMsgMore0);
				list_zszz.addAll(list);

			}
			for (int i = 0; i < jsondata_wysp.length(); i++) {
				JSONArray sub_list = jsondata_wysp.getJSONObject(i)
						.getJSONArray("sub_list");
				String title = jsondata_wysp.getJSONObject(i).getString("title");
				String id = jsondata_wysp.getJSONObject(i).getString("id");

				SeleteMsgMore seleteMsgMore0 = new SeleteMsgMore();
				seleteMsgMore0.setSalary(title);
				seleteMsgMore0.setId(id);
				List<SeleteMsgMore> list = new ArrayList<SeleteMsgMore>();
				for (int j = 0; j < sub_list.length(); j++) {

					SeleteMsgMore seleteMsgMore = new SeleteMsgMore();
					seleteMsgMore.setId(sub_list.getJSONObject(j).getString(
							"id"));
					seleteMsgMore.setIschoose(false);
					seleteMsgMore.setSalary(sub_list.getJSONObject(j)
							.getString("title"));
					list.add(seleteMsgMore);
				}
				list_wysp.add(seleteMsgMore0);
				list_wysp.addAll(list);

			}
			for (int i = 0; i < jsondata_qtzs.length(); i++) {
				JSONArray sub_list = jsondata_qtzs.getJSONObject(i)
						.getJSONArray("sub_list");
				List<SeleteMsgMore> list = new ArrayList<SeleteMsgMore>();

				String title = jsondata_qtzs.getJSONObject(i).getString("title");
				String id = jsondata_qtzs.getJSONObject(i).getString("id");

				SeleteMsgMore seleteMsgMore0 = new SeleteMsgMore();
				seleteMsgMore0.setSalary(title);
				seleteMsgMore0.setId(id);

				for (int j = 0; j < sub_list.length(); j++) {

					SeleteMsgMore seleteMsgMore = new SeleteMsgMore();
					seleteMsgMore.setId(sub_list.getJSONObject(j).getString(
							"id"));
					seleteMsgMore.setIschoose(false);
					seleteMsgMore.setSalary(sub_list.getJSONObject(j)
							.getString("title"));
					list.add(seleteMsgMore);
				}
				list_qtzs.add(seleteMsgMore0);
				list_qtzs.addAll(list);

			}

			// Ids are taken in cert1 order, and the whole flattened list is scanned for each one.
			// An id listed twice, or shared by two entries, adds a title more than once. Example:
			// cert1 "5,7" with entries 5 titled A and 7 titled B builds "A,B,", and the trim below
			// gives "A,B". An id with no entry adds nothing.
			String[] split_zszz = cert1.split(",");
			String zszz_name = "";
			for (int i = 0; i < split_zszz.length; i++) {

				for (int j = 0; j < list_zszz.size(); j++) {

					if (split_zszz[i].equals(list_zszz.get(j).getId())) {
						zszz_name += list_zszz.get(j).getSalary() + ",";
					}
				}

			}
			// Drops the trailing comma left by the loop. When nothing matched, the string stays
			// empty.
			if (zszz_name.length() > 0 && zszz_name != null) {

				zszz_name = zszz_name.substring(0, zszz_name.length() - 1);
			}

			// Same matching as above, against the flattened wysp list.
			String[] split_wysp = cert2.split(",");
			String wysp_name = "";
			for (int i = 0; i < split_wysp.length; i++) {

				for (int j = 0; j < list_wysp.size(); j++) {

					if (split_wysp[i].equals(list_wysp.get(j).getId())) {
						wysp_name += list_wysp.get(j).getSalary() + ",";
					}
				}

			}
			if (wysp_name.length() > 0 && wysp_name != null) {

				wysp_name = wysp_name.substring(0, wysp_name.length() - 1);
			}

			// Same matching against the flattened qtzs list.
			String[] split_qtzs = cert3.split(",");
			String qtzs_name = "";
			for (int i = 0; i < split_qtzs.length; i++) {

				for (int j = 0; j < list_qtzs.size(); j++) {

					if (split_qtzs[i].equals(list_qtzs.get(j).getId())) {
						qtzs_name += list_qtzs.get(j).getSalary() + ",";
					}
				}

			}
			if (qtzs_name.length() > 0 && qtzs_name != null) {

				qtzs_name = qtzs_name.substring(0, qtzs_name.length() - 1);
			}

			tv_zszz.setText(zszz_name);
			tv_wysp.setText(wysp_name);
			tv_qtzs.setText(qtzs_name);
			// The names feed the certificate editor through onClick. The ids are kept as the raw
			// cert strings, so the editor receives exactly what the server sent.
			this.zszz_name = zszz_name;
			this.wysp_name = wysp_name;
			this.qtzs_name = qtzs_name;
			this.qtzs_id = cert3;
			this.zszz_id = cert1;
			this.wysp_id = cert2;

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Certificate views and values. setCert sets the names and ids after a load, and
	 * onActivityResult sets them after the certificate editor returns. They stay null until one of
	 * these runs.
	 */
	private TextView tv_zszz;

	private TextView tv_wysp;

	private TextView tv_qtzs;
	private String zszz_name;
	private String wysp_name;
	private String qtzs_name;
	private String qtzs_id;
	private String zszz_id;
	private String wysp_id;
	private LinearLayout reset_jnzs_li;
	private TextView jnzs_bianji;

	/**
	 * Builds a fresh adapter on every load instead of updating an old one, so a reload replaces
	 * the whole list. The third argument "1" is the same value the work list gets.
	 */
	private void seteducationexperience(
			List<EducationExperience> educationexperiencelist) {
		EducationExperienceAdapter educationExperienceAdapter = new EducationExperienceAdapter(
				educationexperiencelist,
				UserCenter_ResumeManageActivityTwo.this, "1");
		jyjl_listview.setAdapter(educationExperienceAdapter);
	}

	/**
	 * Same pattern as the education list: a new WorkExperienceAdapter for each load, set on
	 * gzjl_listview.
	 */
	private void setworkexperience(List<WorkExperience> workexperiencelist_format) {
		WorkExperienceAdapter workExperienceAdapter = new WorkExperienceAdapter(
				workexperiencelist_format,
				UserCenter_ResumeManageActivityTwo.this, "1");
		gzjl_listview.setAdapter(workExperienceAdapter);

	}

	/**
	 * Fills the top summary. The avatar is loaded only for a non-empty URL, so an empty one keeps
	 * the current image. Sex "0" picks the first label and the sex_nan drawable, and any other
	 * value, including null, picks the second. Example: age "25" and city "X" give "25 岁 ,  X  ,
	 * ", followed by the text IntentUtil.getsalaryname returns for workyears with 3 as its last
	 * argument.
	 */
	private void setbasicinfo(String headimgurl, String username, String sex,
			String age, String city, String workyears, String handtele,
			String introduce) {
		if (headimgurl != null && headimgurl.length() > 0) {
			ImageLoader.getInstance().displayImage(headimgurl, user_icon,
					CNApplication.options);
		}
		if ("0".equals(sex)) {
			user_name.setText(username + "        " + "男");
			sex_img.setImageResource(R.drawable.sex_nan);
		} else {
			user_name.setText(username + "        " + "女");
			sex_img.setImageResource(R.drawable.sex_nv);
		}

		String age_city = "";
		if (!"".equals((age + "").trim())) {
			age_city = age + " 岁 ,  ";
		}
		// city is compared without trimming, unlike age and workyears, so a city made only of
		// spaces still adds a part.
		if (!"".equals(city)) {
			age_city += city + "  ,  ";
		}
		if (!"".equals((workyears).trim())) {
			age_city += IntentUtil.getsalaryname(workyears,
					UserCenter_ResumeManageActivityTwo.this, 3);
		}

		resume_age.setText(age_city);

		resume_phonenumber.setText(handtele);
		grjj_tv.setText(introduce);

		// getLineCount is only meaningful after layout, so the check is posted to run once the new
		// text has been laid out.
		grjj_tv.post(new Runnable() {

			@Override
			public void run() {

				int lineCount = grjj_tv.getLineCount();

				// Introductions of two lines or fewer hide the expand toggle, and longer ones
				// show it again.
				if (lineCount <= 2) {
					xs_qw.setVisibility(View.GONE);
				} else {
					xs_qw.setVisibility(View.VISIBLE);
				}
			}

		});
	}

	/**
	 * Writes the job type name, city and salary section. jobtype and jobsalary are kept in fields
	 * for the editor but are not shown here.
	 */
	private void setqiuzhiyixiang(String jobTypename_format, String jobCity_,
			String salarySection_format) {

		yx_zw.setText(jobTypename_format);
		yx_dd.setText(jobCity_);
		yx_xz.setText(salarySection_format);

	}

}
