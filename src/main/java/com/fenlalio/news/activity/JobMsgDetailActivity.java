/*
 * Shows one company letter: the message id passed in the launching intent is sent with the current
 * user id and cached session id to GetJonMsgDetailTask, and its callback fills the company,
 * content and time fields. A loading dialog covers the request and is dismissed when the callback
 * runs. A "30000" code opens the login screen and closes this one, and any other code except
 * "10000" shows the server message as a toast.
 */
package com.fenlalio.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.ModelJobMsg;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetJonMsgDetailTask;
import com.fenlalio.news.util.IntentUtil;

public class JobMsgDetailActivity extends BaseActivity{

	private TextView top_text;
	private ImageView top_left_btn;
	private TextView top_right_btn;
	private TextView txt_complay;
	private TextView txt_info;
	private TextView txt_time;
	private String msgid;
	 /**
	  * Created anew for each request in getDataFromNetWork and null before then, which is why the
	  * callback checks for null.
	  */
	 private LoadingDialog m_Dialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobmsgdetail);
		initview();
		msgid = getIntent().getStringExtra("msgid");
		// With a missing or empty id no request is made, and the three text fields stay blank as
		// initview left them.
		if(msgid!=null&&msgid.length()>0){
			getDataFromNetWork();
		}
	}

	/**
	 * Builds the launch intent; the extra key must match the one onCreate reads back.
	 */
	public static Intent getIntent(Activity context,String msgid) {
		Intent intent = new Intent();
		intent.setClass(context, JobMsgDetailActivity.class);
		intent.putExtra("msgid", msgid);
		return intent;
	}

	private void initview() {
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		top_text.setText("企业来信");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setText("删除");
		// The delete button gets a label but stays hidden, and its click handler does nothing.
		top_right_btn.setVisibility(View.GONE);
		top_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		
		txt_complay = (TextView) findViewById(R.id.txt_complay);
		txt_info = (TextView) findViewById(R.id.txt_info);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_complay.setText("");
		txt_info.setText("");
		txt_time.setText("");
	}

	private void getDataFromNetWork() {
		  m_Dialog = new LoadingDialog(this);
      // Back can cancel the dialog but a touch outside cannot, so the callback checks isShowing
      // because the dialog may already be gone.
      m_Dialog.setCancelable(true);
      m_Dialog.setCanceledOnTouchOutside(false);
      m_Dialog.setMessage("加载中，请稍候");
      m_Dialog.show();
		new GetJonMsgDetailTask(this, new AsyncTaskBackListener<ModelJobMsg>() {

			@Override
			public void onAsyncTaskCallBack(ModelJobMsg bean) {
				if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
				 // A null result only dismisses the dialog and leaves the screen blank.
				 if(bean!=null){
				  if ("10000"
                  		.equals(bean.getCode())) {
                      txt_complay.setText(bean.getCorpname());
                      // The content is parsed as HTML so that its markup shows as styled text.
                      txt_info.setText(Html.fromHtml(bean.getContent()));
                      txt_time.setText(bean.getPosttime());
                  } else if ("30000"
                  		.equals(bean.getCode())) {
                      IntentUtil.startLogin(JobMsgDetailActivity.this);
                      finish();
                  } else {
                      Toast.makeText(JobMsgDetailActivity.this, bean.getMsg(),
                              Toast.LENGTH_SHORT).show();
                  }
				 }
			}
		}, CNApplication.getUserID(), CacheSessionId.getData(this), msgid)
				.execute();

	}

}
