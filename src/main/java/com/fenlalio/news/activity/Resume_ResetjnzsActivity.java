/*
 * Edits three skill categories of a resume: certificates, foreign-language level and other
 * certificates. Each is picked on a separate selection screen. onCreate fills the labels from
 * names and ids passed by the caller. Each row launches MoreAdressSecletActivity with its own type
 * and request code, and onActivityResult stores the returned name and id. Saving sends only the
 * three ids through ResetJnzsTask. On a "10000" reply the names and ids go back to the caller
 * under the same extra keys they arrived with, and the activity finishes.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.SeleteMsgMore;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.ResetJnzsTask;

public class Resume_ResetjnzsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Display names are kept beside the ids so they can be handed back to the caller after a
     * successful save.
     */
    String  zszz_name ="";
	String  wysp_name ="";
	String  qtzs_name ="";
	
	private String zzzs_id = "";
	private String wysp_id = "";
	private String qt_id = "";
	
	private  TextView top_text;
	private ImageView top_left_btn;
	private TextView top_right_btn;
	private LoadingDialog m_pDialog;
	
	private LinearLayout zzzs_li,wysp_li,qt_li;
	
	private final int requestCode_zzzs = 1006;
	private final int requestCode_wysp = 1007;
	private final int requestCode_qt = 1008;
	
	private TextView zzzs_tv,wysp_tv,qt_tv;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(  R.layout.activity_resume_jnzs);
		
		// Views must be bound before the extras are applied, since the setText calls below use
		// them.
		initview();
		Intent intent = getIntent();
		zszz_name = intent.getStringExtra("zszz_name");
		wysp_name = intent.getStringExtra("wysp_name");
		qtzs_name = intent.getStringExtra("qtzs_name");		
		qt_id = intent.getStringExtra("qtzs_id");
		// Extra keys mix the "zszz" and "zzzs" spellings: zzzs_id is read from "zszz_id" and
		// written back under the same key, so callers must use these exact keys.
		zzzs_id = intent.getStringExtra("zszz_id");
		wysp_id = intent.getStringExtra("wysp_id");
		zzzs_tv.setText(zszz_name);
		wysp_tv.setText(wysp_name);
		qt_tv.setText(qtzs_name);
	}
	private void initview() {
		top_text = (TextView)findViewById(R.id.top_text);
		top_left_btn = (ImageView)findViewById(R.id.top_left_btn);
		top_right_btn = (TextView)findViewById(R.id.top_right_btn);
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.VISIBLE);
		top_left_btn.setOnClickListener(this);
		top_text.setText("修改技能证书");
		top_right_btn.setText("保存");
		top_right_btn.setOnClickListener(this);
		qt_li=(LinearLayout) findViewById(R.id.qt_li);
		qt_li.setOnClickListener(this);
		wysp_li=(LinearLayout) findViewById(R.id.wysp_li);
		wysp_li.setOnClickListener(this);
		zzzs_li=(LinearLayout) findViewById(R.id.zzzs_li);
		zzzs_li.setOnClickListener(this);
		
		zzzs_tv = (TextView) findViewById(R.id.zzzs_tv);
		wysp_tv = (TextView) findViewById(R.id.wysp_tv);
		qt_tv = (TextView) findViewById(R.id.qt_tv);
		
		
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.top_left_btn:
			finish();
			break;
		// Save has no validation: the three ids are sent as they stand, including empty or null
		// ones when nothing was passed in or picked.
		case R.id.top_right_btn:
			//提交修改并保存
			ResetJnzs();	
			break;
		// All three rows open the same picker; the type extra ("3", "4" or "5") and the request
		// code are the only differences between the launches.
		case R.id.qt_li:
			intent = new Intent();
			intent.setClass(this,MoreAdressSecletActivity.class);
			intent.putExtra("type", "4");
			startActivityForResult(intent, requestCode_qt);
			break;
		case R.id.wysp_li:
			intent = new Intent();
			intent.setClass(this, MoreAdressSecletActivity.class);
			intent.putExtra("type", "5");
			startActivityForResult(intent, requestCode_wysp);
			break;
		case R.id.zzzs_li:
			intent = new Intent();
			intent.setClass(this, MoreAdressSecletActivity.class);
			intent.putExtra("type", "3");
			startActivityForResult(intent, requestCode_zzzs);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// All three pickers return a SeleteMsgMore under the same "zhengshu_content" key, so only
		// the request code decides which category is updated; a non-OK result leaves it unchanged.
		if(requestCode==requestCode_zzzs){
			//证照证书
			if(resultCode==RESULT_OK){
				SeleteMsgMore selectmsg = (SeleteMsgMore) data.getSerializableExtra("zhengshu_content");
				// getSalary() holds the display name here, while getId() gives the value that is
				// sent on save.
				zzzs_tv.setText(selectmsg.getSalary());
				zzzs_id = selectmsg.getId();
				zszz_name = selectmsg.getSalary();
			}
		}else if(requestCode==requestCode_wysp){
			//外语水平
			if(resultCode==RESULT_OK){
				SeleteMsgMore selectmsg = (SeleteMsgMore) data.getSerializableExtra("zhengshu_content");
				wysp_tv.setText(selectmsg.getSalary());
				wysp_id = selectmsg.getId();
				wysp_name = selectmsg.getSalary();
			}
			
		}else if(requestCode==requestCode_qt){
			//其他证书
			if(resultCode==RESULT_OK){
				SeleteMsgMore selectmsg = (SeleteMsgMore) data.getSerializableExtra("zhengshu_content");
				qt_tv.setText(selectmsg.getSalary());
				qt_id = selectmsg.getId();
				qtzs_name = selectmsg.getSalary();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Ids are read when the task is built; the names are never sent and matter only for the result
	 * intent.
	 */
	private void ResetJnzs()
	{
		m_pDialog = new LoadingDialog(this, false, false);
		m_pDialog.show();
		ResetJnzsTask ResetJnzsTask = new ResetJnzsTask(this, new AsyncTaskBackListener<CodeMsg>() {
			
			@Override
			public void onAsyncTaskCallBack(CodeMsg data) {
				if (m_pDialog != null && m_pDialog.isShowing()) {
					m_pDialog.dismiss();
				}
				if (data != null) {
					Toast.makeText(Resume_ResetjnzsActivity.this, data.getMsg(),Toast.LENGTH_SHORT).show();
					// On any other code, or a null reply, the activity stays open and sets no
					// result.
					if(("10000").equals(data.getCode())){
						Intent	intent = new Intent();
						intent.putExtra("zszz_name", zszz_name);//证照证书
						intent.putExtra("wysp_name", wysp_name);//外语水平
						intent.putExtra("qtzs_name", qtzs_name);//其他证书
						intent.putExtra("qtzs_id", qt_id);//其他证书id
						intent.putExtra("zszz_id", zzzs_id);//证照证书id
						intent.putExtra("wysp_id", wysp_id);//外语水平id
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		}, 
				CNApplication.getUserID(), CacheSessionId.getData(this),
				zzzs_id,wysp_id,qt_id
				);
		
		ResetJnzsTask.execute();
	}

}
