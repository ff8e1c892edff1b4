/*
 * Sends a user-typed link to the server and, when that succeeds, moves on to publishing images for
 * it. The send button checks the text and calls getDataFromNetWork, which shows a progress dialog
 * and runs PublishUrlTask with the link, spaces removed. The task's callback dismisses the dialog,
 * starts PublishImgActivity with the link and the returned title on success, and shows a toast for
 * any non-null result.
 */
package com.fenlalio.news.activity;

import com.fenlalio.news.R;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DialogInfo;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.PublishUrlTask;

/**
 * 发布链接
 **/
public class PublishUrlActivity extends BaseActivity {
	private ImageView top_left_btn;
	private TextView top_right_btn;
	private TextView top_text;
	private EditText edit;
	private Button btn;
	
	/**
	 * A new dialog is created on every send; the callback dismisses whichever one this field holds
	 * at that time.
	 */
	private ProgressDialog m_pDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_url);
		
		initview();
	}

	private void initview() {
		top_text=(TextView)findViewById(R.id.top_text);
		top_left_btn=(ImageView)findViewById(R.id.top_left_btn);
		top_right_btn=(TextView)findViewById(R.id.top_right_btn);
		top_text.setText("发布链接");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);
		top_left_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		edit=(EditText)findViewById(R.id.edit);
		btn=(Button)findViewById(R.id.btn);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {	
				// Only space characters are stripped, both for this emptiness check and for the
				// value that is sent.
				if(edit.getText().toString().replace(" ","").length()==0){
					DialogInfo.showInfoDialog(PublishUrlActivity.this, "请输入链接 ");	
				}else{			
					getDataFromNetWork();
				}					
			}
		});
	}

	private void getDataFromNetWork() {
		m_pDialog = new ProgressDialog(this);
		// The back key may close the dialog but touching outside may not; the request keeps
		// running either way.
		m_pDialog.setCancelable(true);
		m_pDialog.setCanceledOnTouchOutside(false);
		m_pDialog.setMessage("");
		m_pDialog.show();

		PublishUrlTask task = new PublishUrlTask(PublishUrlActivity.this,
				new AsyncTaskBackListener<CodeMsg>() {

					@Override
					public void onAsyncTaskCallBack(CodeMsg m) {

						if (m_pDialog != null && m_pDialog.isShowing()) {
							m_pDialog.dismiss();
						}

						// A code starting with "1" is treated as success. PublishImgActivity
						// receives the stripped link and the server title, which puts it into
						// one-image link mode. This screen then finishes so back does not return
						// to it.
						if (m != null && m.getCode().startsWith("1")) {
							Intent intent = new Intent();
							intent.setClass(PublishUrlActivity.this, PublishImgActivity.class);
							// The link is read from the field again here, not reused from the
							// request, so text changed while the task ran is what gets passed on.
							intent.putExtra("url",edit.getText().toString().replace(" ", ""));
							intent.putExtra("title",m.getTitle());
							startActivity(intent);
							finish();
						}

						// This runs after finish() on success too, so the code toast appears over
						// the next screen.
						if (m != null) {
							CodeToast.showToast(PublishUrlActivity.this, m.getCode());
						}

					}
				}, edit.getText().toString().replace(" ", ""));
		// The link argument was read when the button was pressed.
		task.execute();

	}
}
