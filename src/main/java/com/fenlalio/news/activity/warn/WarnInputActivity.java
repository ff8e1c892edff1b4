/*
 * Records a processing status and note for one package record, or shows a saved one read-only.
 * onCreate reads the serialized model and the type string from the intent, then init wires the
 * views and setdata picks the mode: type "1" is editable with a save button, and any other type
 * hides it and fills the fields from the model. Saving needs a status from the two-entry menu and
 * a confirmation dialog. result() then sends it through AB_ResultThread, and on code "10000" hands
 * the choice back to the caller with RESULT_OK.
 */
package com.fenlalio.news.activity.warn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.customwidget.CKAlertMenuDialog;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelABPackage;
import com.fenlalio.news.threadtask.AB_ResultThread;
import com.fenlalio.news.threadtask.ThreadBackListener;

@SuppressWarnings("static-access")
public class WarnInputActivity extends Activity {
	
	private LinearLayout top_left_btn;
	private TextView top_right_btn;
	private TextView txt_status;
	private EditText edit;
	private LinearLayout linchoose;
	
	/**
	 * Null when the intent carries no "model" extra; read only for the read-only display and for
	 * the package hash in result().
	 */
	private ModelABPackage model;
	/**
	 * Only type_edit enables editing; type_scan or any other value gives the read-only mode.
	 */
	private String type;
	/**
	 * Empty until a menu entry is picked, and the save button refuses to proceed while it is
	 * empty. It holds the menu position as text, so picking the second entry gives "1".
	 */
	private String statusid="";
	/**
	 * The menu entry's text; this, not statusid, is what result() sends to the server.
	 */
	private String statusname="";
	
	public static final String type_edit = "1";
	public static final String type_scan = "2";
	
	private LoadingDialog m_Dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warninput);
		Intent in = getIntent();
		if(in.hasExtra("model")){
			model = (ModelABPackage) in.getSerializableExtra("model");
		}
		if(in.hasExtra("type")){
			type = in.getStringExtra("type");
		}
		init();
		setdata();
	}
	
	public void init(){
		txt_status = (TextView) findViewById(R.id.txt_status);
		edit = (EditText) findViewById(R.id.edit);
		
		linchoose = (LinearLayout) findViewById(R.id.linchoose);
		linchoose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CKAlertMenuDialog dialog = new CKAlertMenuDialog(WarnInputActivity.this);
		        dialog.addMenuItem(0, "已处理");
		        dialog.addMenuItem(1, "未处理");
		        dialog.setCancelButtonTextColor("#30a1ff");
		        dialog.setMenuItemTextColor("#30a1ff");
		        dialog.setOnAlertMenuItemClickListener(new CKAlertMenuDialog.CKOnAlertMenuItemClickListener() {
		            @Override
		            public void onAlertMenuItemClick(int itemPosition, CKAlertMenuDialog.CKAlertMenuItem itemData) {
		            	// Both fields are set before the switch, so the switch cases only update
		            	// the visible label.
		            	statusid = String.valueOf(itemPosition);
		            	statusname = itemData.getText();
		            	switch(itemPosition){
		            	case 0:
		            		txt_status.setText(itemData.getText());
		            		break;
		            	case 1:
		            		txt_status.setText(itemData.getText());
		            		break;
		            	}
		            	
		            }
		         });
		         dialog.show();
			}
		});
		
		top_left_btn = (LinearLayout) findViewById(R.id.top_left_btn);
		top_left_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		top_right_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checking statusid length is how "nothing picked yet" is detected, since it
				// starts as an empty string.
				if (statusid.length()==0) {
					Toast.makeText(WarnInputActivity.this, "请选择一个状态！", Toast.LENGTH_LONG).show();
				}else {
					CKMsgDialog dialog = new CKMsgDialog(WarnInputActivity.this);
	                dialog.setCancelButtonVisible(View.VISIBLE);
	                dialog.setMessageGravity(Gravity.CENTER);
	                dialog.show("取消", "确定", "保存后无法编辑，确认保存吗？", "提示",
	                        new CKMsgDialog.CKOnCancelListener() {

	                            @Override
	                            public void onCancel() {
	                            }
	                        }, new CKMsgDialog.CKOnOKListener() {

	                            @Override
	                            public void onOk() {
	                            	// The save request starts only from the OK callback; the
	                            	// cancel callback does nothing and the screen stays editable.
	                            	result();
	                            }
	                        });
				}
			}
		});
	}
	
	/**
	 * Must run after init. setOnClickListener in init makes linchoose clickable, and
	 * setClickable(false) here undoes that for the read-only mode.
	 */
	private void setdata(){
		if(type.equals(type_edit)){
			top_right_btn.setVisibility(View.VISIBLE);
			edit.setEnabled(true);
		}else{
			top_right_btn.setVisibility(View.GONE);
			edit.setEnabled(false);
			linchoose.setClickable(false);
			if(model!=null){
				txt_status.setText(model.getResult());
				// A missing or empty note shows a hint in the disabled field instead of empty
				// text.
				if(model.getNote()==null||model.getNote().length()==0){
					edit.setHint("无备注信息");
				}else{
					edit.setText(model.getNote());
				}
			}
		}
	}
	
	/**
	 * The loading dialog is shown before the user check. Only the success and failure callbacks
	 * dismiss it.
	 */
	public void result(){
		m_Dialog = new LoadingDialog(this);
		m_Dialog.setCancelable(true);
		m_Dialog.setCanceledOnTouchOutside(false);
		m_Dialog.setMessage("请稍候");
		m_Dialog.show();
		if (CNApplication.userModel != null) {
			AB_ResultThread astask = new AB_ResultThread();
			astask.Result(this,
					CNApplication.getUserID(),
					CacheSessionId.getData(this),model.getPackage_hash(),statusname,edit.getText().toString(),new ThreadBackListener<CodeMsg>() {
						@Override
						public void success(CodeMsg codemsg) {
							if (m_Dialog != null && m_Dialog.isShowing()) {
								m_Dialog.dismiss();
							}
							if(codemsg!=null){
								// On "10000" the status id, status name and note go back to the
								// caller as extras before finish(). The server message is toasted
								// for every non-null response, success included.
								if (codemsg.getCode().equals("10000")) {
									Intent in = new Intent();
									in.putExtra("statusid", statusid);
									in.putExtra("statusname", statusname);
									in.putExtra("info", edit.getText().toString());
									WarnInputActivity.this.setResult(RESULT_OK, in);
									finish();
								}
								Toast.makeText(WarnInputActivity.this, codemsg.getMsg(), Toast.LENGTH_LONG).show();
							}else{
								Toast.makeText(WarnInputActivity.this, "失败",Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void failure(int statusCode, String error_msg) {
							if (m_Dialog != null && m_Dialog.isShowing()) {
								m_Dialog.dismiss();
							}
							// Transport failures show only a generic toast; the screen stays open
							// so the user can save again.
							Toast.makeText(WarnInputActivity.this, "失败",Toast.LENGTH_LONG).show();
						}
					});
		}
	}
	
}
