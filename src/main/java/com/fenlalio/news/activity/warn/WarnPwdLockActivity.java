/*
 * Draws a gesture pattern either to set a new one (type "1") or to check it (type "2"). The
 * pattern view reports each drawing to onPatternChange. In set mode the first drawing is held in
 * pwd and the second must match it before SetGesture sends it. Success there chains into
 * GetMemberInfoTask, and ABInfoTipBycode then opens the next screen by result code. In check mode
 * every drawing goes to vaild, and success sets CNApplication.isChecked and returns RESULT_OK. One
 * field, m_Dialog, holds the loading dialog shared by these requests.
 */
package com.fenlalio.news.activity.warn;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.BaseActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.BitmapOpt;
import com.fenlalio.news.common.FileOpt;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.CircleImageView;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.customwidget.warnpwdlock.LockPatternView;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelWarnInfo;
import com.fenlalio.news.threadtask.ABWarn_GetInfoThread;
import com.fenlalio.news.threadtask.AB_SetGestureThread;
import com.fenlalio.news.threadtask.AB_ValidateGestureThread;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WarnPwdLockActivity extends BaseActivity implements LockPatternView.OnPatternChangeListener {

	private LockPatternView mLockPatternView;
	private LinearLayout top_left_btn;
	private CircleImageView imghead;
	private TextView txt_name;
	private TextView txt_status;
	private TextView txt_forgot;
	private TextView top_text;
	
	/**
	 * Holds the first drawing while setting a pattern; an empty string means the next drawing
	 * counts as the first.
	 */
	private String pwd="";
	private String type="";
	
	public static final String type_set = "1";
	public static final String type_vail = "2";
	
	private LoadingDialog m_Dialog;
	
	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warnpwdlock);
		Intent in = getIntent();
		// Read without a hasExtra check, so type may be null; setdata and onPatternChange compare
		// it null-safely.
		type = in.getStringExtra("type");
		init();
		setdata();
	}

	public void init(){
		
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (LinearLayout) findViewById(R.id.top_left_btn);
		top_left_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mLockPatternView = (LockPatternView) findViewById(R.id.lock_pattern_view);
		mLockPatternView.setOnPatternChangeListener(this);
		
		imghead = (CircleImageView) findViewById(R.id.imghead);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_status = (TextView) findViewById(R.id.txt_status);
		txt_forgot = (TextView) findViewById(R.id.txt_forgot);
		txt_status.setText("");
		txt_forgot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CKMsgDialog dialog = new CKMsgDialog(WarnPwdLockActivity.this);
            	dialog.setCancelButtonVisible(View.GONE);
            	dialog.show("需要重置密码，请联系管理人员");
			}
		});
	}
	
	@SuppressWarnings("static-access")
	public void setdata(){
		if(CNApplication.userModel!=null){
			txt_name.setText(CNApplication.userModel.getNickname());
			// The cached avatar path is the image folder plus the MD5 of the avatar URL plus
			// ".png". If that file exists it is decoded and shrunk with BitmapOpt.small; otherwise
			// ImageLoader fetches the URL.
			String murl = CNApplication.SaveFilePath_IMG+MD5.md5(CNApplication.userModel.getHead_ico())+".png";
			if(FileOpt.FileIsexit(murl)){
				Bitmap bit = BitmapFactory.decodeFile(murl);
				bit = BitmapOpt.small(bit);
					imghead.setImageBitmap(bit);
			}else{
				// This branch runs only when userModel is non-null, so the conditional picks
				// options_comment.
				imageLoader.getInstance().displayImage(
						CNApplication.userModel.getHead_ico(), imghead,
						CNApplication.userModel == null ? CNApplication.options_wdl
								: CNApplication.options_comment);
			}
		}
		// A null or unknown type leaves both labels unset, but drawings are still validated by
		// onPatternChange.
		if(type!=null&&type.equals(type_set)){
			txt_status.setText("请绘制解锁图案");
			top_text.setText("设置手势");
		}else if(type!=null&&type.equals(type_vail)){
			txt_status.setText("请绘制图案解锁");
			top_text.setText("欢迎回来");
		}
	}
	
	@Override
	public void onPatternStarted(boolean isStarted) {
	}

	@Override
	public void onPatternChange(String password) {
		// Clearing first resets the view on every drawing, whatever branch follows.
		mLockPatternView.clear();
		// A null password means the view rejected the drawing; the toast asks for at least six
		// points.
		if(password==null){
			Toast.makeText(this, "至少6个点", Toast.LENGTH_LONG).show();
			mLockPatternView.clear();
		}else if(type!=null&&type.equals(type_set)){
			// Example: first drawing "01245" is stored and the prompt asks for a repeat. Repeating
			// "01245" calls SetGesture, while "01246" shows a mismatch toast and empties pwd, so
			// the next drawing starts over as a first one.
			if(pwd.length()==0){
				pwd = password;
				txt_status.setText("再次绘制解锁图案");
			}else{
				if(!pwd.equals(password)){
					Toast.makeText(this, "两次密码不一样，重新确认", Toast.LENGTH_LONG).show();
					pwd = "";
				}else{
					SetGesture(password);
				}
			}
			mLockPatternView.clear();
		}else {
			// Any type other than type_set, null included, sends the drawing for validation.
			vaild(password);
		}
	}

	@SuppressWarnings("static-access")
	public void SetGesture(String moshi) {
		m_Dialog = new LoadingDialog(this);
		m_Dialog.setCancelable(true);
		m_Dialog.setCanceledOnTouchOutside(false);
		m_Dialog.setMessage("请稍候");
		m_Dialog.show();
		if (CNApplication.userModel != null) {
			AB_SetGestureThread astask = new AB_SetGestureThread();
			astask.SetStatus(this,
					CNApplication.getUserID(),
					CacheSessionId.getData(this),moshi,new ThreadBackListener<CodeMsg>() {
						@Override
						public void success(CodeMsg codemsg) {
							mLockPatternView.clear();
							if(codemsg!=null){
								if (codemsg.getCode().equals("10000")) {
									GetMemberInfoTask();
									// Returning skips the dismissal below, which is why
									// GetMemberInfoTask finds the dialog still showing.
									return;
								}
								Toast.makeText(WarnPwdLockActivity.this, codemsg.getMsg(), Toast.LENGTH_LONG).show();
							}else{
								Toast.makeText(WarnPwdLockActivity.this, "失败",Toast.LENGTH_LONG).show();
							}
							if (m_Dialog != null && m_Dialog.isShowing()) {
								m_Dialog.dismiss();
							}
						}

						@Override
						public void failure(int statusCode, String error_msg) {
							if (m_Dialog != null && m_Dialog.isShowing()) {
								m_Dialog.dismiss();
							}
							Toast.makeText(WarnPwdLockActivity.this, "失败",Toast.LENGTH_LONG).show();
						}
					});
		}
	}
	
	@SuppressWarnings("static-access")
	public void vaild(String moshi) {
		m_Dialog = new LoadingDialog(this);
		m_Dialog.setCancelable(true);
		m_Dialog.setCanceledOnTouchOutside(false);
		m_Dialog.setMessage("请稍候");
		m_Dialog.show();
		if (CNApplication.userModel != null) {
			AB_ValidateGestureThread astask = new AB_ValidateGestureThread();
			astask.ValidateGesture(this,
					CNApplication.getUserID(),
					CacheSessionId.getData(this),moshi,new ThreadBackListener<CodeMsg>() {
						@SuppressWarnings("static-access")
						@Override
						public void success(CodeMsg codemsg) {
							mLockPatternView.clear();
							if(codemsg!=null){
								if (codemsg.getCode().equals("10000")) {
									// The static flag is set before finishing, and the result
									// intent carries no extras.
									CNApplication.isChecked = true;
									if (m_Dialog != null && m_Dialog.isShowing()) {
										m_Dialog.dismiss();
									}
									Intent in = new Intent();
									WarnPwdLockActivity.this.setResult(RESULT_OK, in);
									finish();
									return;
								}
								Toast.makeText(WarnPwdLockActivity.this, codemsg.getMsg(), Toast.LENGTH_LONG).show();
							}else{
								Toast.makeText(WarnPwdLockActivity.this, "失败",Toast.LENGTH_LONG).show();
							}
							if (m_Dialog != null && m_Dialog.isShowing()) {
								m_Dialog.dismiss();
							}
						}

						@Override
						public void failure(int statusCode, String error_msg) {
							if (m_Dialog != null && m_Dialog.isShowing()) {
								m_Dialog.dismiss();
							}
							Toast.makeText(WarnPwdLockActivity.this, "失败",Toast.LENGTH_LONG).show();
						}
					});
		}
	}
	
	@SuppressWarnings("static-access")
	private void GetMemberInfoTask() {
		if (CNApplication.userModel != null) {
			if(!m_Dialog.isShowing()){
				m_Dialog = new LoadingDialog(WarnPwdLockActivity.this);
				m_Dialog.setCancelable(true);
				m_Dialog.setCanceledOnTouchOutside(false);
				m_Dialog.setMessage("请稍候");
				m_Dialog.show();
			}
			ABWarn_GetInfoThread atask = new ABWarn_GetInfoThread();
			atask.GetInfo(WarnPwdLockActivity.this, 
					CNApplication.getUserID(),
					CacheSessionId.getData(WarnPwdLockActivity.this),"","","",new ThreadBackListener<ModelWarnInfo>() {
				@Override
				public void success(ModelWarnInfo model) {
					if (m_Dialog != null && m_Dialog.isShowing()) {
						m_Dialog.dismiss();
					}
					if(model!=null){
						// Routing is left to ABInfoTipBycode, which may finish this screen or open
						// another.
						ABInfoTipBycode(model);
						return;
					}else{
						Toast.makeText(WarnPwdLockActivity.this, "失败",Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void failure(int statusCode, String error_msg) {
					if (m_Dialog != null && m_Dialog.isShowing()) {
						m_Dialog.dismiss();
					}
					Toast.makeText(WarnPwdLockActivity.this, "失败",Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	
	/**
	 * Routes on the response code. "10000" opens the list screen when is_multi is "0" or the
	 * detail screen when it is "1", then finishes either way. "20006" and "20010" open this screen
	 * again in set or check mode, and "20009" opens the auth screen; those three leave this
	 * instance open. The other listed codes toast the server message, and unlisted codes do
	 * nothing.
	 */
	public void ABInfoTipBycode(ModelWarnInfo model){
		String code = model.getCode();
		String msg = model.getMsg();
		if(code.equals("10000")){
			if(model.getIs_multi().equals("0")){
				Intent in = new Intent();
				in.setClass(this, WarnInfoListViewActivity.class);
				in.putExtra("model", model);
				startActivity(in);
			}else if(model.getIs_multi().equals("1")){
				Intent in = new Intent();
				in.setClass(this, WarnInfoActivity.class);
				in.putExtra("model", model);
				startActivity(in);
			}
			// Runs for any is_multi value, so a value other than "0" or "1" closes the screen
			// without opening another.
			finish();
		}else if(code.equals("20001")){
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}else if(code.equals("20002")){
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}else if(code.equals("20003")){
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}else if(code.equals("20004")){
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}else if(code.equals("20005")){
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}else if(code.equals("20006")){
			//设置密码
			Intent in = new Intent();
			// A fresh instance is started on top, and this one stays in the back stack.
			in.setClass(this, WarnPwdLockActivity.class);
			in.putExtra("type", WarnPwdLockActivity.type_set);
			startActivity(in);
		}else if(code.equals("20007")){
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}else if(code.equals("20008")){
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}else if(code.equals("20009")){
			//身份认证
			Intent in = new Intent();
			in.setClass(this, WarnAuthActivity.class);
			startActivity(in);
		}else if(code.equals("20010")){
			//验证密码
			Intent in = new Intent();
			in.setClass(this, WarnPwdLockActivity.class);
			in.putExtra("type", WarnPwdLockActivity.type_vail);
			startActivity(in);
		}else if(code.equals("20011")){
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}else if(code.equals("20012")){
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}
	}

}
