/*
 * Loads a job's HTML through GetJobDetailTask into a WebView, and when a link in it carries a
 * corpid, loads that company's HTML into the same WebView with GetCorpDetailTask, keeping the job
 * HTML so back can redraw it. The showcorp flag decides whether back (button or key) returns to
 * the job page or closes the screen. Collect and apply send the user id, cached session id and job
 * id, and their JSON answers go through one handler. Every request shows a loading dialog first
 * and dismisses it in its callback.
 */
package com.fenlalio.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.ModelCorpDetail;
import com.fenlalio.news.model.ModelJobDetail;
import com.fenlalio.news.task.ApplyPositionTask;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.CollectPositionTask;
import com.fenlalio.news.task.GetCorpDetailTask;
import com.fenlalio.news.task.GetJobDetailTask;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.IntentUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one job whose id comes from the "jobid" extra: the job page (HTML) and, from a link in it
 * that carries a corpid, the company page. The job can be collected or applied for.
 */
public class JobDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView top_text;
	private ImageView top_left_btn;
	private WebView webview;
	private LinearLayout sczw_li;
	private LinearLayout sqzw_li;
	/**
	 * showDialog creates a new dialog each time and stores it here; dismissDialog closes only the
	 * one this field holds.
	 */
	private LoadingDialog m_Dialog;
	private String jobid;
	/**
	 * Comes with the job detail and is sent with an application.
	 */
	private String projectid = "";
	/**
	 * Job page HTML kept so back() can redraw it after the company page without a new request.
	 */
	private String jobhtml = "";
	/**
	 * True while the company page is shown; back then returns to the job page.
	 */
	private boolean showcorp = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobdetail);
		initview();
		jobid = getIntent().getStringExtra("jobid");
		// Without a job id no request is made and the page stays blank.
		if (jobid != null && jobid.length() > 0) {
			getJobDetail();
		}
	}

	/**
	 * The extra key must match the one onCreate reads.
	 */
	public static Intent getIntent(Activity context, String jobid) {
		// This static two-argument method does not hide Activity.getIntent(); onCreate's call with
		// no arguments still reads the launching intent.
		Intent intent = new Intent();
		intent.setClass(context, JobDetailActivity.class);
		intent.putExtra("jobid", jobid);
		return intent;
	}

	private void initview() {
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		webview = (WebView) findViewById(R.id.webview);
		sczw_li = (LinearLayout) findViewById(R.id.sczw_li);
		sqzw_li = (LinearLayout) findViewById(R.id.sqzw_li);
		top_text.setText("职位详情");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_left_btn.setOnClickListener(this);
		sczw_li.setOnClickListener(this);
		sqzw_li.setOnClickListener(this);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A link that carries a corpid opens the company page here.
				Uri uri = Uri.parse(url);
				// getQueryParameter throws for opaque URIs such as mailto:, so the hierarchical
				// check comes first; returning true keeps the WebView from loading the link
				// itself.
				if (uri.isHierarchical() && uri.getQueryParameter("corpid") != null) {
					getCorpDetail(uri.getQueryParameter("corpid"));
					return true;
				}
				// Any other link is loaded by the WebView as usual.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn:
			back();
			break;
		case R.id.sczw_li:
			CollectPosition();
			break;
		case R.id.sqzw_li:
			// A flag of "0" sends the user to resume creation instead of applying.
			if (CNApplication.userModel != null && "0".equals(CNApplication.userModel.getFlagcn())) {
				IntentUtil.NoResumeCreate(JobDetailActivity.this, "您还没有简历哦");
			} else {
				// A user with no model loaded also lands here; a 30000 reply then opens login
				// through jsonCollect.
				ApplyPosition();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is taken over only while the company page shows; otherwise the default closes the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && showcorp) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		if (showcorp) {
			showcorp = false;
			top_text.setText("职位详情");
			showHtml(jobhtml);
		} else {
			finish();
		}
	}

	private void showHtml(String html) {
		// Both pages share this one WebView, so each call replaces what was shown.
		webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	private void showDialog() {
		m_Dialog = new LoadingDialog(this);
		// Back cancels the dialog, but a touch outside it does not.
		m_Dialog.setCancelable(true);
		m_Dialog.setCanceledOnTouchOutside(false);
		m_Dialog.setMessage("加载中，请稍候");
		m_Dialog.show();
	}

	private void dismissDialog() {
		if (m_Dialog != null && m_Dialog.isShowing()) {
			m_Dialog.dismiss();
		}
	}

	private void getJobDetail() {
		showDialog();
		new GetJobDetailTask(this, new AsyncTaskBackListener<ModelJobDetail>() {

			@Override
			public void onAsyncTaskCallBack(ModelJobDetail bean) {
				dismissDialog();
				// A null bean means no answer; the dialog is closed and nothing else changes.
				if (bean != null) {
					// "10000" shows the job, "30000" sends the user to login and closes this
					// screen, and any other code shows the server message.
					if ("10000".equals(bean.getCode())) {
						if (bean.getProjectid() != null) {
							projectid = bean.getProjectid();
						}
						jobhtml = bean.getContent() == null ? "" : bean.getContent();
						// A job answer arriving while the company page is shown only updates
						// jobhtml, so it does not replace that page.
						if (!showcorp) {
							showHtml(jobhtml);
						}
					} else if ("30000".equals(bean.getCode())) {
						IntentUtil.startLogin(JobDetailActivity.this);
						finish();
					} else {
						Toast.makeText(JobDetailActivity.this, bean.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, CNApplication.getUserID(), CacheSessionId.getData(this), jobid).execute();
	}

	private void getCorpDetail(String corpid) {
		showDialog();
		new GetCorpDetailTask(this, new AsyncTaskBackListener<ModelCorpDetail>() {

			@Override
			public void onAsyncTaskCallBack(ModelCorpDetail bean) {
				dismissDialog();
				if (bean != null) {
					if ("10000".equals(bean.getCode())) {
						// Set before drawing so the next back returns to the job page.
						showcorp = true;
						top_text.setText("公司介绍");
						showHtml(bean.getContent() == null ? "" : bean.getContent());
					} else if ("30000".equals(bean.getCode())) {
						IntentUtil.startLogin(JobDetailActivity.this);
						finish();
					} else {
						Toast.makeText(JobDetailActivity.this, bean.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, CNApplication.getUserID(), CacheSessionId.getData(this), corpid).execute();
	}

	private void CollectPosition() {
		showDialog();
		new CollectPositionTask(this, new AsyncTaskBackListener<String>() {

			@Override
			public void onAsyncTaskCallBack(String result) {
				dismissDialog();
				// A null result is treated as a failed request and gets the generic error toast.
				if (result != null) {
					jsonCollect(result);
				} else {
					Toast.makeText(JobDetailActivity.this, "接口异常", Toast.LENGTH_SHORT).show();
				}
			}
		}, CNApplication.getUserID(), CacheSessionId.getData(this), jobid).execute();
	}

	private void ApplyPosition() {
		showDialog();
		// projectid is still "" if the job detail has not supplied one yet.
		new ApplyPositionTask(this, CNApplication.getUserID(), CacheSessionId.getData(this),
				jobid, projectid, "1", new ThreadBackListener<String>() {
					@Override
					public void success(String result) {
						dismissDialog();
						// The apply answer is parsed by the same code-and-msg handler as collect.
						jsonCollect(result);
					}

					@Override
					public void failure(int errCode, String msg) {
						dismissDialog();
						Toast.makeText(JobDetailActivity.this, "接口异常", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Shared by collect and apply: 30000 opens login and closes this screen, any other code shows
	 * the server's msg.
	 */
	private void jsonCollect(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// getInt also accepts a numeric string such as "30000"; a missing code or msg throws
			// and is only printed, so no toast appears.
			int code = json.getInt("code");
			String msg = json.getString("msg");
			if (code == 30000) {
				IntentUtil.startLogin(JobDetailActivity.this);
				finish();
			} else {
				Toast.makeText(JobDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
