/*
 * Collects the work, education and qualification parts of a resume and combines them with the
 * basic details passed in by the launching Intent. It then either opens a preview or submits the
 * whole form. Tapping a row opens a picker activity for a result or a date dialog.
 * onActivityResult and the date listeners then write both the shown label and the matching id or
 * name field, so the label and the stored value change together. Preview forwards the basic
 * details plus the current form state. Save first checks five education rows, then posts the form
 * through ImproveResumeBasicinfoTask and closes the screen only on one result code.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.DialogInfo;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.School;
import com.fenlalio.news.model.SeleteMsg;
import com.fenlalio.news.model.SeleteMsgMore;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.ImproveResumeBasicinfoTask;
import com.fenlalio.news.util.DatePickerDialog;

import java.util.Calendar;

/**
 * 完善简历
 */
public class UesrCenter_ImproveResumeActivity extends BaseActivity implements
        View.OnClickListener {

    /***
     * 返回按钮
     */
    private ImageView top_left_btn;

    /***
     * 标题
     */
    private TextView top_text;

    /***
     * 右上角按钮
     */
    private TextView top_right_btn;

    /***
     * 选择期望薪资--布局
     */
    private LinearLayout improve_re_xz_li;

    /***
     * 期望薪资
     */
    private TextView improve_re_xz_tv;

    /***
     * 开始时间--布局
     */
    private LinearLayout start_time_li;

    /***
     * 结束时间--布局
     */
    private LinearLayout end_time_li;

    /***
     * 开始时间--
     */
    private TextView start_time_tv;

    /***
     * 结束时间--
     */
    private TextView end_time_tv;

    /***
     * 学历开始时间布局
     */
    private LinearLayout xl_start_time_li;
    /***
     * 学历结束时间布局
     */
    private LinearLayout xl_end_time_li;

    /***
     * 学历开始时间
     */
    private TextView xl_start_time_tv;

    /***
     * 学历结束时间
     */
    private TextView xl_end_time_tv;

    /***
     * 学校名称布局
     */
    private LinearLayout school_name_li;

    /***
     * 学校名称
     */
    private TextView school_name_tv;

    /***
     * 专业名称（布局）
     */
    private LinearLayout professional_name_li;

    /***
     * 专业名称
     */
    private TextView professional_name_tv;

    /***
     * 职位名称（布局）
     */
    private LinearLayout zw_name_li;

    /***
     * 职位名称
     */
    private TextView zw_name_tv;

    /***
     * 学历（布局）
     */
    private LinearLayout xueli_li;

    /***
     * 学历
     */
    private TextView xueli_tv;

    /***
     * 保存简历
     */
    private TextView resume_save_jianli_btn;
    /***
     * 公司名称
     */
    private EditText gs_name;
    /***
     * 工作简介
     */
    private EditText gz_jj;
    /***
     * 专业证书布局
     */
    private LinearLayout zzzs_li;
    /***
     * 外语水平布局
     */
    private LinearLayout wysp_li;
    /***
     * 其他布局
     */
    private LinearLayout qt_li;

    /***
     * 专业证书
     */
    private TextView zzzs_tv;
    /***
     * 外语水平
     */
    private TextView wysp_tv;
    /***
     * 其他
     */
    private TextView qt_tv;
    /**
     * 期望薪资编号
     */
    private String salary_id;

    /**
     * 专业编号
     */
    private String zhuanye_id;

    /**
     * 学校编号
     */
    private String school_id;

    /***
     * 学历编号
     */
    private String xueli_id;
    /***
     * 专业证书编号
     */
    private String zzzs_id;
    /***
     * 外语水平编号
     */
    private String wysp_id;
    /***
     * 其他编号
     */
    private String qt_id;

    /***
     * 提交加载界面
     */
    private LoadingDialog m_pDialog;

    /**
     * Basic resume details read from the launching Intent in onCreate; this screen never edits
     * them and only passes them on to the preview screen. Any extra the caller left out stays
     * null.
     */
    private String username;
    private String sex;
    private String birthyear;
    private String workyears;
    private String handtele;
    private String introduce;
    private String jobtype;
    private String jobcity;
    private String jobsalary;

    /**
     * Request codes passed to startActivityForResult; each picker gets its own value so
     * onActivityResult can tell which row a returned Intent belongs to. They must stay distinct,
     * since two equal codes would send both results to the first matching branch.
     */
    private final int requestCode_job = 1001;
    private final int requestCode_xz = 1002;
    private final int requestCode_school = 1003;
    private final int requestCode_professional = 1004;
    private final int requestCode_xueli = 1005;
    private final int requestCode_zzzs = 1006;
    private final int requestCode_wysp = 1007;
    private final int requestCode_qt = 1008;
    /***
     * 职位编号
     */
    private String zhiwei_id = "";

    /***
     * 职位名称
     */
    private String zhiwei_name = "";

    /***
     * 开始上班时间
     */
    private String work_starttime = "";

    /***
     * 结束上班时间
     */
    private String work_endtime = "";

    /***
     * 期望薪资
     */
    private String salary_name = "";

    /***
     * 学校名称
     */
    private String school_name = "";

    /***
     * 学历名称
     */
    private String xueli_name = "";

    /***
     * 专业名称
     */
    private String zhuanye_name = "";

    /***
     * 学历开始时间
     */
    private String edustartyear = "";

    /***
     * 学历结束时间
     */
    private String eduendyear = "";

    /***
     * 专业证书名称
     */
    private String zzzs_name = "";

    /***
     * 外语水平名称
     */
    private String wysp_name = "";
    /***
     * 其他
     */
    private String qt_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before the content view is inflated, so it affects the views
        // created from the layout.
        setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        setContentView(R.layout.activity_usercenter_resumeimprove);
        // initview must run after setContentView, because every findViewById in it looks up views
        // in the layout just set.
        initview();

        Intent inIntent = getIntent();

        // These extras are not used by initview; they are held only so the preview button can
        // forward them.
        username = inIntent.getStringExtra("username");// 姓名/昵称
        sex = inIntent.getStringExtra("sex");// 性别
        birthyear = inIntent.getStringExtra("birthyear");// 出生年
        workyears = inIntent.getStringExtra("workyears");// 工作年限
        handtele = inIntent.getStringExtra("handtele");// 手机
        introduce = inIntent.getStringExtra("introduce");// 自我介绍
        jobtype = inIntent.getStringExtra("jobtype");// 意向职位
        jobcity = inIntent.getStringExtra("jobcity");// 期望工作地
        jobsalary = inIntent.getStringExtra("jobsalary");// 期望薪资

    }

    /***
     * 初始化控件
     *
     */
    private void initview() {
        // Looks up every view once and keeps it in a field for the click handler and
        // onActivityResult; an id missing from the layout would leave its field null.
        top_text = (TextView) findViewById(R.id.top_text);
        top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
        top_right_btn = (TextView) findViewById(R.id.top_right_btn);
        improve_re_xz_li = (LinearLayout) findViewById(R.id.improve_re_xz_li);
        improve_re_xz_tv = (TextView) findViewById(R.id.improve_re_xz_tv);
        start_time_li = (LinearLayout) findViewById(R.id.start_time_li);
        end_time_li = (LinearLayout) findViewById(R.id.end_time_li);
        start_time_tv = (TextView) findViewById(R.id.start_time_tv);
        end_time_tv = (TextView) findViewById(R.id.end_time_tv);
        xl_start_time_li = (LinearLayout) findViewById(R.id.xl_start_time_li);
        xl_end_time_li = (LinearLayout) findViewById(R.id.xl_end_time_li);
        xl_start_time_tv = (TextView) findViewById(R.id.xl_start_time_tv);
        xl_end_time_tv = (TextView) findViewById(R.id.xl_end_time_tv);
        school_name_li = (LinearLayout) findViewById(R.id.school_name_li);
        school_name_tv = (TextView) findViewById(R.id.school_name_tv);
        professional_name_li = (LinearLayout) findViewById(R.id.professional_name_li);
        professional_name_tv = (TextView) findViewById(R.id.professional_name_tv);
        zw_name_li = (LinearLayout) findViewById(R.id.zw_name_li);
        zw_name_tv = (TextView) findViewById(R.id.zw_name_tv);
        xueli_li = (LinearLayout) findViewById(R.id.xueli_li);
        xueli_tv = (TextView) findViewById(R.id.xueli_tv);
        resume_save_jianli_btn = (TextView) findViewById(R.id.resume_save_jianli_btn);
        gs_name = (EditText) findViewById(R.id.gs_name);
        gz_jj = (EditText) findViewById(R.id.gz_jj);
        zzzs_li = (LinearLayout) findViewById(R.id.zzzs_li);
        wysp_li = (LinearLayout) findViewById(R.id.wysp_li);
        qt_li = (LinearLayout) findViewById(R.id.qt_li);
        zzzs_tv = (TextView) findViewById(R.id.zzzs_tv);
        wysp_tv = (TextView) findViewById(R.id.wysp_tv);
        qt_tv = (TextView) findViewById(R.id.qt_tv);

        top_text.setText("完善简历");
        top_left_btn.setImageResource(R.drawable.arrow_left);
        // The header's right button is hidden here, so the header offers only the back arrow.
        top_right_btn.setVisibility(View.GONE);
        top_left_btn.setOnClickListener(this);

        // The preview button field is declared at the end of the class but is bound here like the
        // others.
        resume_preview_btn = (TextView) findViewById(R.id.resume_preview_btn);
        resume_preview_btn.setOnClickListener(this);

        // Every clickable row uses this activity as its listener, so all taps are dispatched by
        // view id in onClick.
        improve_re_xz_li.setOnClickListener(this);

        start_time_li.setOnClickListener(this);
        end_time_li.setOnClickListener(this);

        xl_start_time_li.setOnClickListener(this);
        xl_end_time_li.setOnClickListener(this);

        school_name_li.setOnClickListener(this);
        professional_name_li.setOnClickListener(this);

        zw_name_li.setOnClickListener(this);

        xueli_li.setOnClickListener(this);
        resume_save_jianli_btn.setOnClickListener(this);

        zzzs_li.setOnClickListener(this);
        wysp_li.setOnClickListener(this);
        qt_li.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        // Ids not listed below fall to default and do nothing.
        switch (v.getId()) {
            case R.id.top_left_btn:
                finish();
                break;

            // 选择期望薪资
            case R.id.improve_re_xz_li:
                // Salary picker: the int type 5 goes in a Bundle for
                // UserCenter_ResumeSeleteActivity, and the choice comes back under requestCode_xz
                // as a SeleteMsg in the salary_content extra.
                intent = new Intent();
                intent.setClass(this, UserCenter_ResumeSeleteActivity.class);

                Bundle bundle = new Bundle();
                bundle.putInt("type", 5);
                intent.putExtras(bundle);
                startActivityForResult(intent, requestCode_xz);
                break;
            // 开始日期
            case R.id.start_time_li:
                // A fresh Calendar supplies today's year, month and day as the dialog's initial
                // selection.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dpd = new DatePickerDialog(this,
                        0,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // monthOfYear from the DatePicker is zero-based, hence the +1 for
                                // display; %d adds no padding, so single-digit months show as one
                                // digit after the dash.
                                String time = String.format("%d-%d", year,
                                        monthOfYear + 1);

                                start_time_tv.setText(time);
                                // Only the year is kept for submission, although the label shows
                                // year and month; picking another month in the same year leaves
                                // work_starttime unchanged.
                                work_starttime = year + "";
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH), true);
                dpd.show();

                break;
            // 结束日期
            case R.id.end_time_li:
                // Same flow as the start date, but writes end_time_tv and work_endtime; the two
                // dates are never compared, so an end before the start is accepted.
                calendar = Calendar.getInstance();
                dpd = new DatePickerDialog(this,
                        0,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                String time = String.format("%d-%d", year,
                                        monthOfYear + 1);

                                end_time_tv.setText(time);
                                work_endtime = year + "";
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH), true);
                dpd.show();

                break;

            // 学历开始日期
            case R.id.xl_start_time_li:
                // Education dates follow the same pattern and feed edustartyear and eduendyear,
                // which are both submitted and passed to the preview.
                calendar = Calendar.getInstance();
                dpd = new DatePickerDialog(this,
                        0,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                String time = String.format("%d-%d", year,
                                        monthOfYear + 1);

                                xl_start_time_tv.setText(time);
                                edustartyear = year + "";
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH), true);
                dpd.show();
                break;

            // 学历结束时间
            case R.id.xl_end_time_li:
                calendar = Calendar.getInstance();
                dpd = new DatePickerDialog(this,
                        0,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                String time = String.format("%d-%d", year,
                                        monthOfYear + 1);

                                // Setting this label is what lets the save check for the education
                                // end time pass.
                                xl_end_time_tv.setText(time);
                                eduendyear = year + "";
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH), true);
                dpd.show();
                break;
            // 学校名称
            case R.id.school_name_li:
                // School and major both use UserCenter_ResumeSeleteActivity with different int
                // types (2 and 3) and each return a School object under its own extra key.
                intent = new Intent();
                intent.setClass(this, UserCenter_ResumeSeleteActivity.class);

                bundle = new Bundle();
                bundle.putInt("type", 2);
                intent.putExtras(bundle);
                startActivityForResult(intent, requestCode_school);
                break;
            // 专业名称
            case R.id.professional_name_li:
                intent = new Intent();
                intent.setClass(this, UserCenter_ResumeSeleteActivity.class);

                bundle = new Bundle();
                bundle.putInt("type", 3);
                intent.putExtras(bundle);
                startActivityForResult(intent, requestCode_professional);
                break;
            // 职位名称
            case R.id.zw_name_li:
                // The job picker is AdressSecletActivity, with type passed as the string "2"
                // directly on the Intent rather than an int in a Bundle; its choice returns as a
                // SeleteMsg under zhiwei_content.
                intent = new Intent();
                intent.setClass(this, AdressSecletActivity.class);
                intent.putExtra("type", "2");
                startActivityForResult(intent, requestCode_job);
                break;

            // 学历
            case R.id.xueli_li:
                intent = new Intent();
                intent.setClass(this, UserCenter_ResumeSeleteActivity.class);

                // Degree uses the same picker as salary, school and major, with int type 4, and
                // returns a SeleteMsg under xueli_content.
                bundle = new Bundle();
                bundle.putInt("type", 4);
                intent.putExtras(bundle);
                startActivityForResult(intent, requestCode_xueli);
                break;

            // The certificate, language and other rows all open MoreAdressSecletActivity with
            // string types "3", "5" and "4"; all three results return under the same
            // zhengshu_content key, so only the request code tells them apart.
            case R.id.zzzs_li:
                intent = new Intent();
                intent.setClass(this, MoreAdressSecletActivity.class);
                intent.putExtra("type", "3");
                startActivityForResult(intent, this.requestCode_zzzs);
                break;
            case R.id.wysp_li:
                intent = new Intent();
                intent.setClass(this, MoreAdressSecletActivity.class);
                intent.putExtra("type", "5");
                startActivityForResult(intent, this.requestCode_wysp);
                break;
            case R.id.qt_li:
                intent = new Intent();
                intent.setClass(this, MoreAdressSecletActivity.class);
                intent.putExtra("type", "4");
                startActivityForResult(intent, this.requestCode_qt);
                break;
            // 预览
            case R.id.resume_preview_btn:
                // Preview runs no validation: it passes whatever is filled in at the moment of the
                // click, so rows never picked arrive as empty strings or null.
                intent = new Intent(this, UserCenter_ResumeManageActivity.class);

                intent.putExtra("username", username);// 姓名/昵称
                intent.putExtra("sex", sex);// 性别
                intent.putExtra("birthyear", birthyear);// 出生年
                intent.putExtra("workyears", workyears);// 工作年限
                intent.putExtra("handtele", handtele);// 手机
                intent.putExtra("introduce", introduce);// 自我介绍
                intent.putExtra("jobtype", jobtype);// 意向职位
                intent.putExtra("jobcity", jobcity);// 期望工作地
                intent.putExtra("jobsalary", jobsalary);// 期望薪资

                // EditText contents are read and trimmed at click time rather than cached, so
                // edits made after an earlier preview are included.
                intent.putExtra("gs_name", gs_name.getText().toString()
                        .trim());// 公司名称
                intent.putExtra("zhiwei_name", zhiwei_name);// 职位名称
                intent.putExtra("salary_name", salary_id);// 期望薪资

                intent.putExtra("work_starttime", work_starttime);// 工作开始时间
                intent.putExtra("work_endtime", work_endtime);// 工作结束时间
                intent.putExtra("gz_jj", gz_jj.getText().toString().trim());// 工作简介

                intent.putExtra("zzzs_name", zzzs_name);// 专业证书
                intent.putExtra("wysp_name", wysp_name);// 外语水平
                intent.putExtra("qt_name", qt_name);// 其他

                intent.putExtra("school_name", school_name);// 学校名称
                intent.putExtra("xueli_name", xueli_name);// 学历
                intent.putExtra("zhuanye_name", zhuanye_name);// 专业名称
                intent.putExtra("edustartyear", edustartyear);// 学历开始时间
                intent.putExtra("eduendyear", eduendyear);// 学历结束时间

                startActivity(intent);
                break;

            // 保存简历
            case R.id.resume_save_jianli_btn:
                // Checks run in a fixed order and stop at the first failure: school, major,
                // degree, education start, education end. A row fails when its trimmed label is
                // empty or still equals the placeholder text. Salary, job, work dates and the
                // qualification rows are not checked.
                if (school_name_tv.getText().toString().trim().length() == 0
                        || "点击选择".equals(school_name_tv.getText().toString()
                        .trim())) {
                    DialogInfo.showInfoDialog(
                            UesrCenter_ImproveResumeActivity.this, "请选择学校名称");
                } else if (professional_name_tv.getText().toString().trim()
                        .length() == 0
                        || "点击选择".equals(professional_name_tv.getText()
                        .toString().trim())) {
                    DialogInfo.showInfoDialog(
                            UesrCenter_ImproveResumeActivity.this, "请选择专业名称");

                } else if (xueli_tv.getText().toString().trim().length() == 0
                        || "点击选择".equals(xueli_tv.getText().toString().trim())) {
                    DialogInfo.showInfoDialog(
                            UesrCenter_ImproveResumeActivity.this, "请选择学历学位");

                } else if (xl_start_time_tv.getText().toString().trim()
                        .length() == 0
                        || "点击选择".equals(xl_start_time_tv.getText().toString()
                        .trim())) {
                    DialogInfo.showInfoDialog(
                            UesrCenter_ImproveResumeActivity.this, "请选择学历开始时间");

                } else if (xl_end_time_tv.getText().toString().trim().length() == 0
                        || "点击选择".equals(xl_end_time_tv.getText().toString()
                        .trim())) {
                    DialogInfo.showInfoDialog(
                            UesrCenter_ImproveResumeActivity.this, "请选择学历结束时间");

                } else {
                    // Reached only when all five education rows show a chosen value.
                    ImproveResumeBasicInfo();

                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch updates its row only on RESULT_OK; a cancelled picker leaves the label and
        // the stored values as they were.
        if (requestCode == requestCode_xz) {
            if (resultCode == RESULT_OK) {
                // getSalary serves as the display name for every SeleteMsg and SeleteMsgMore
                // result, not only the salary one.
                SeleteMsg msg = (SeleteMsg) data
                        .getSerializableExtra("salary_content");
                improve_re_xz_tv.setText(msg.getSalary());

                salary_id = msg.getId();
                salary_name = msg.getSalary();
            }
        } else if (requestCode == requestCode_zzzs) {
            if (resultCode == RESULT_OK) {
                SeleteMsgMore msg = (SeleteMsgMore) data
                        .getSerializableExtra("zhengshu_content");
                zzzs_tv.setText(msg.getSalary());

                zzzs_id = msg.getId();
                zzzs_name = msg.getSalary();
            }
        } else if (requestCode == requestCode_wysp) {
            if (resultCode == RESULT_OK) {
                SeleteMsgMore msg = (SeleteMsgMore) data
                        .getSerializableExtra("zhengshu_content");
                wysp_tv.setText(msg.getSalary());

                wysp_id = msg.getId();
                wysp_name = msg.getSalary();
            }
        } else if (requestCode == requestCode_qt) {
            if (resultCode == RESULT_OK) {
                SeleteMsgMore msg = (SeleteMsgMore) data
                        .getSerializableExtra("zhengshu_content");
                qt_tv.setText(msg.getSalary());

                qt_id = msg.getId();
                qt_name = msg.getSalary();
            }
        } else if (requestCode == requestCode_job) {
            if (resultCode == RESULT_OK) {
                SeleteMsg msg = (SeleteMsg) data
                        .getSerializableExtra("zhiwei_content");
                zw_name_tv.setText(msg.getSalary());

                zhiwei_id = msg.getId();
                zhiwei_name = msg.getSalary();
            }
        } else if (requestCode == requestCode_xueli) {
            if (resultCode == RESULT_OK) {
                SeleteMsg msg = (SeleteMsg) data
                        .getSerializableExtra("xueli_content");
                xueli_tv.setText(msg.getSalary());
                xueli_name = msg.getSalary();
                xueli_id = msg.getId();
            }
        } else if (requestCode == requestCode_school) {
            if (resultCode == RESULT_OK) {
                // School and major results are School objects; the title is shown and kept as the
                // name, and the id is kept for submission.
                School school = (School) data
                        .getSerializableExtra("school_content");
                school_name_tv.setText(school.getTitle());

                school_name = school.getTitle();
                school_id = school.getId();
            }
        } else if (requestCode == requestCode_professional) {
            if (resultCode == RESULT_OK) {
                School professionals = (School) data
                        .getSerializableExtra("professionals_content");

                professional_name_tv.setText(professionals.getTitle());
                zhuanye_name = professionals.getTitle();
                zhuanye_id = professionals.getId();
            }
        }

        // The base class is called after this activity's own handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /***
     * 提交完善的简历信息
     *
     */
    private void ImproveResumeBasicInfo() {
        // 提交加载界面
        m_pDialog = new LoadingDialog(this, false, false);
        // The dialog is kept in a field so the task callback can dismiss it.
        m_pDialog.show();

        // Arguments are positional, so their order must match the task constructor. They are the
        // user id, session id, job label, job id, work description, company, work start and end
        // years, salary id, school id and name, major name and id, degree id, the education years,
        // then the three qualification ids. Ids of rows never picked are still null here, while
        // the job id starts as an empty string.
        ImproveResumeBasicinfoTask task = new ImproveResumeBasicinfoTask(this,
                new AsyncTaskBackListener<CodeMsg>() {

                    @Override
                    public void onAsyncTaskCallBack(CodeMsg result) {
                        // The dialog is dismissed before the result is inspected, so a null result
                        // also clears it and leaves the user on the form.
                        if (m_pDialog != null && m_pDialog.isShowing()) {
                            m_pDialog.dismiss();
                        }
                        if (result != null) {
                            Toast.makeText(UesrCenter_ImproveResumeActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            // The server message is always shown. Only the code "10000" also
                            // closes the screen; any other code keeps the form open for another
                            // try.
                            if ("10000".equals(result.getCode())) {
                                finish();
                            }
                        }
                    }

                }, CNApplication.getUserID(),
                CacheSessionId.getData(UesrCenter_ImproveResumeActivity.this),
                zw_name_tv.getText().toString().trim(), zhiwei_id, gz_jj
                .getText().toString().trim(), gs_name.getText()
                .toString().trim(), work_starttime, work_endtime,
                salary_id, school_id, school_name, zhuanye_name,
                zhuanye_id, xueli_id, edustartyear, eduendyear,
                zzzs_id, wysp_id, qt_id);
        task.execute();
    }

    /***
     * 预览按钮
     */
    private TextView resume_preview_btn;
}
