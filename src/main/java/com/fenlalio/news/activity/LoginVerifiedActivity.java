/*
 * Lets a signed-in user bind a phone number. The user types the number and an SMS code and ticks
 * the agreement switch. Submit then posts the country code, number, code and user token, and
 * closes the page when the reply code starts with "1". Requesting a code runs GetYZM_RegistTask
 * and, on success, a one-second countdown from 120 that locks the "get code" label until it ends.
 * The shared flag mBtnOff, set by the switch and read by both field watchers, decides whether
 * submit is enabled. Leaving by the back key or the top-left button needs confirmation and clears
 * the stored user data. The country picker's result replaces the default country code, name and
 * phone pattern.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.BitmapOpt;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.DialogInfo;
import com.fenlalio.news.common.FileOpt;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.common.Timer;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.CKMsgDialog.CKOnCancelListener;
import com.fenlalio.news.customwidget.CKMsgDialog.CKOnOKListener;
import com.fenlalio.news.customwidget.CircleImageView;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheRememberNum;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetYZM_RegistTask;
import com.fenlalio.news.task.PostVerifiedRegPhone;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginVerifiedActivity extends BaseActivity {
	private CKMsgDialog dialog;
	private Button mBtnSubmit;
	private EditText mEditPhone;
	private EditText mEditVerCode;
	private TextView mTxtGetCode;
	private RelativeLayout layoutcountry;
	private CircleImageView imghead;
	private TextView txtxieyi;
	
	/**
	 * Default pattern: 11 digits, starting with 1 and then one of 3, 4, 5, 7, 8 or 9. The submit
	 * click checks the typed number against it through Common.CheckPhone, and onActivityResult
	 * swaps in the chosen country's pattern.
	 */
	public String mPreg = "^1[345789]\\d{9}$";//国内  手机正则验证  
	private LoadingDialog mDialog;
	private ImageView mTopLeft;
	private ImageView mImgswicth,mImghead;
	/**
	 * Agreement switch state: "0" is unticked and "1" is ticked. imgSwicth flips it, and both text
	 * watchers read it before enabling submit.
	 */
	private String mBtnOff = "0";
	/**
	 * Sent with both the code request and the verify request; only the country picker result
	 * changes it.
	 */
	public String mCountryCode = "86";
	public String mCountryName = "中国";
	/**
	 * Seconds left before a new code may be requested. It is reset to 120 on a successful code
	 * request and lowered by one on each timer tick.
	 */
	private int flagnum = 120;
	/**
	 * Holds a timer only while a countdown runs. starttime creates one only when this is null, so
	 * a second request during a countdown does not add a second timer; stoptime sets it back to
	 * null.
	 */
	private Timer tmrBlink;
	public static final int requestCode_countrycode = 10;
	private TextView mTxtCountryCode;
	/**
	 * Both values are copied from the inputs only after the submit checks pass, and verifiedPhone
	 * sends these copies rather than the live field text.
	 */
	private String mobile = "";                 // 手机号
	private String validateCode = "";        // 短信验证码
		
    /**
     * Shared listener that shows the loaded head image and also writes it to the image cache
     * folder.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_verified);
		initView();
	}

	/**
	 * Needs mobile and validateCode already set by the submit click. The token is empty when no
	 * user is loaded, and the loading dialog is closed in both callbacks.
	 */
	public void verifiedPhone(){//验证手机号，成功则关闭页面，失败则显示错误信息
		mDialog = new LoadingDialog(LoginVerifiedActivity.this);
    	mDialog.show();
		String token = (CNApplication.userModel == null)?"":CNApplication.userModel.getId();
		new PostVerifiedRegPhone(mCountryCode, mobile, validateCode, token, LoginVerifiedActivity.this, new ThreadBackListener<CodeMsg>(){

			@Override
			public void success(CodeMsg ret) {
				if (mDialog != null){
	    			mDialog.dismiss();
	    		}
				
				// Any non-empty server message is shown, whether or not the code means success.
				if(ret != null && ret.getMsg() != null && !ret.getMsg().equals("")){
	                Toast.makeText(LoginVerifiedActivity.this, ret.getMsg(),Toast.LENGTH_SHORT).show();
	            }
				// A code counts as success only when it starts with "1": "100" posts the event and
				// closes the page, while "20306" only shows its message. The "LoginFinish" event
				// goes out before finish so that subscribers elsewhere can react.
				if(ret != null && ret.getCode() != null && ret.getCode().startsWith("1")){//返回成功 
					EventBus.getDefault().post("LoginFinish");
					finish();
				}
			}

			@Override
			public void failure(int code, String msg) {
				if (mDialog != null){
	    			mDialog.dismiss();
	    		}
				Toast.makeText(LoginVerifiedActivity.this, "网络出小差了",Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	public void onBackPressed() {//返回键
		// The back key does nothing by itself. Only a confirmed dialog clears user data and
		// finishes, so leaving without binding a phone signs the user out. The top-left button
		// shows the same dialog.
		dialog.show("取消", "确定", "放弃绑定手机号将无法登录，你确认放弃吗？", "提示", new CKOnCancelListener(){

			@Override
			public void onCancel() {
				
			}}, new CKOnOKListener(){
				@Override
				public void onOk() {
					Common.clearUserData(LoginVerifiedActivity.this);
					finish();
				}
		});
		
	}
	
	public void initView() {
		
		// One dialog instance, configured once with a visible cancel button, is shared by the back
		// key and the top-left button.
		dialog = new CKMsgDialog(this);
		dialog.setCancelButtonVisible(View.VISIBLE);
		dialog.setMessageGravity(Gravity.CENTER);
		mTopLeft = (ImageView) findViewById(R.id.top_left_btn);
		mImgswicth = (ImageView) findViewById(R.id.imgswicth);
		mImghead = (ImageView) findViewById(R.id.imghead);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mEditPhone = (EditText) findViewById(R.id.edit_phone);
		mEditVerCode = (EditText) findViewById(R.id.edit_verification_code);
		mTxtGetCode = (TextView)findViewById(R.id.txt_getverified_code);
		mTxtCountryCode = (TextView)findViewById(R.id.txt_countrycode);
		layoutcountry = (RelativeLayout)findViewById(R.id.layoutcountry);
		imghead = (CircleImageView)findViewById(R.id.imghead);
		txtxieyi = (TextView)findViewById(R.id.txtxieyi);
		txtxieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		imghead.setBorderWidth(2);
		imghead.setBorderColor(Color.parseColor("#a8b6c3"));
		// The cached head image is named by the MD5 of the head icon URL plus ".png", the same
		// name AnimateFirstDisplayListener writes to. With no user the path is empty and the file
		// check is skipped.
		String url = (CNApplication.userModel == null) ? "" : CNApplication.SaveFilePath_IMG + MD5.md5(CNApplication.userModel.getHead_ico()) + ".png";
		if (CNApplication.userModel != null && FileOpt.FileIsexit(url)){
			Bitmap bmp = BitmapFactory.decodeFile(url);
			Bitmap newbm = BitmapOpt.small(bmp);
			imghead.setImageBitmap(newbm);
		}
		else{
			// When there is no cached file, the image loader fetches from the network. With no
			// user it gets a null URI and options_wdl instead of options_comment.
			ImageLoader.getInstance().displayImage(CNApplication.userModel == null ? null : CNApplication.userModel.getHead_ico(),imghead,CNApplication.userModel == null?CNApplication.options_wdl: CNApplication.options_comment,animateFirstListener);
		}
		// mBtnOff starts as "0", so this first call ticks the switch and sets submit from whatever
		// the fields hold.
		imgSwicth();
	
			
		
		mBtnSubmit.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The number is checked first, then the code is checked for being non-empty. Each
				// failure shows one info dialog and stops there.
				if(!Common.CheckPhone(mEditPhone.getText().toString(), mPreg)) {
					DialogInfo.showInfoDialog(LoginVerifiedActivity.this,"请输入正确的手机号");
				}
				else if (mEditVerCode.getText().toString() == null || mEditVerCode.getText().toString().equals("")){
					DialogInfo.showInfoDialog(LoginVerifiedActivity.this,"请输入验证码");
				}
				else {
					validateCode = mEditVerCode.getText().toString();
					mobile = mEditPhone.getText().toString();
					verifiedPhone();//验证手机号
				}
			}
		});
		
		mTopLeft.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.show("取消", "确定", "放弃绑定手机号将无法登录，你确认放弃吗？", "提示", new CKOnCancelListener(){

					@Override
					public void onCancel() {
						
					}}, new CKOnOKListener(){
						@Override
						public void onOk() {
							Common.clearUserData(LoginVerifiedActivity.this);
							finish();
						}
				});
			}
		});
		
		layoutcountry.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The picked country comes back through onActivityResult under
				// requestCode_countrycode.
				startActivityForResult(CountryCodeActivity.getIntent(LoginVerifiedActivity.this), requestCode_countrycode);
			}
		});
		
		mImgswicth.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				imgSwicth();
			}
		});
		
		mTxtGetCode.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				getMMS();
			}
		});
		
		mEditPhone.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Submit is enabled only when the phone field is non-empty, the switch is ticked
				// and the code field is non-empty. The code watcher below tests the same three
				// things from its own side, so an edit to either field recomputes the same
				// condition.
				if(editable != null && editable.length() > 0 && mBtnOff == "1" && mEditVerCode.getText() != null && !mEditVerCode.getText().toString().equals("")){
					mBtnSubmit.setEnabled(true);
				}else{
					mBtnSubmit.setEnabled(false);
				}
			}
			
		});
		
		mEditVerCode.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if(editable != null && editable.length() > 0 && mBtnOff == "1" && mEditPhone.getText() != null && !mEditPhone.getText().toString().equals("")){
					mBtnSubmit.setEnabled(true);
				}else{
					mBtnSubmit.setEnabled(false);
				}
			}
			
		});
		
		txtxieyi.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent oclickIntent = new Intent();
				oclickIntent.setClass(LoginVerifiedActivity.this,UserRegisterAgreement.class);
				startActivity(oclickIntent);
			}
			
		});
	}
	
	/**
	 * Requests an SMS code for the current phone field text, passing "1" and the current country
	 * code. A loading dialog covers the request.
	 */
	public void getMMS(){//获取验证码相关
		mDialog = new LoadingDialog(this);
		mDialog.show();
		new GetYZM_RegistTask(this, new AsyncTaskBackListener<CodeMsg>() {
			@Override
			public void onAsyncTaskCallBack(CodeMsg ret) {
				if (mDialog != null)
					mDialog.dismiss();
				
				// On success flagnum is reset to 120 before the label shows it. The timer
				// then counts down from there.
				if (ret != null && ret.getCode().startsWith("1")){
	                Toast.makeText(LoginVerifiedActivity.this, "验证码已经发送到您"+mEditPhone.getText().toString()+"手机",Toast.LENGTH_SHORT).show();
	                flagnum = 120;
	                mTxtGetCode.setText(Integer.toString(flagnum) + "s");
	                mTxtGetCode.setTextColor(Color.parseColor("#a8b6c3"));
	                starttime();
	            }
	            
	            // This runs after the success branch as well. A "20306" reply offers to go to
	            // login, and every other non-null reply, including success, is passed to
	            // CodeToast.
	            if (ret != null){
	                if ("20306".equals(ret.getCode())) {//你已注册，请直接登陆
	                    toLoging();

	                }else{
	                    CodeToast.showToast(LoginVerifiedActivity.this, ret.getCode());
	                }
	            }
		
			}
			}, mEditPhone.getText().toString(), "1", mCountryCode).execute();
	}
	
	/**
	 * Confirming posts "LoginFinish", stores the trimmed number with CacheRememberNum, opens
	 * LoginActivity and closes this page. Cancelling leaves the page as it is.
	 */
	private void toLoging() {
		CKMsgDialog dialog = new CKMsgDialog(this);
		dialog.setCancelButtonVisible(View.VISIBLE);
		dialog.setMessageGravity(Gravity.CENTER);
		dialog.show("取消", "确定", "您的号码已注册，是否直接登录？", "提示", new CKOnCancelListener() {
			@Override
			public void onCancel() {

			}
		}, new CKOnOKListener() {
			@Override
			public void onOk() {
				EventBus.getDefault().post("LoginFinish");
				CacheRememberNum.saveData(LoginVerifiedActivity.this,mEditPhone.getText().toString().trim());
				Intent loginIntent = new Intent();
				loginIntent.setClass(LoginVerifiedActivity.this ,LoginActivity.class);
				startActivity(loginIntent);
				finish();
			}
		});
	}
	
	/**
	 * Ticks every 1000 ms. While flagnum is above 1, each tick lowers it and shows it, e.g. 120
	 * becomes "119s", and keeps the label unclickable. The tick that finds 1 restores the "获取验证码"
	 * text, the blue colour and clickability, then stops the timer. Starting from 120, this reset
	 * comes on the 120th tick.
	 */
	private void starttime() {
        if (tmrBlink == null)
        {
            tmrBlink = new Timer(1000, new Runnable()
            {
                @Override
                public void run()
                {
                    if (flagnum > 1)
                    {
                        flagnum--;
                        mTxtGetCode.setText(Integer.toString(flagnum)+"s");
                        mTxtGetCode.setTextColor(Color.parseColor("#a8b6c3"));
                        mTxtGetCode.setClickable(false);
                    }
                    else
                    {
                    	mTxtGetCode.setText("获取验证码");
                        mTxtGetCode.setClickable(true);
                        mTxtGetCode.setTextColor(Color.parseColor("#0daae2"));
                        stoptime();
                    }

                }
            });
            tmrBlink.start();
        }
    }
	
	/**
	 * Safe to call repeatedly: it does nothing when no countdown runs, and otherwise stops the
	 * timer and clears the field so starttime can create a new one.
	 */
	public void stoptime(){
        if (tmrBlink != null)
        {
            tmrBlink.stop();
            tmrBlink = null;
        }
    }
	
	@Override
    public void finish()
    {
        // Every way this page closes passes here: submit success, confirmed leaving, and the
        // redirect to login. So the countdown timer is stopped and dropped first.
        stoptime();
        super.finish();
    }
	
	/**
	 * Toggles the agreement switch. Checking it enables submit when both fields are non-empty, and
	 * unchecking always disables submit.
	 */
	private void imgSwicth(){
		if (mBtnOff.equals("0")){
			mBtnOff = "1";
			if (mEditPhone.getText() != null && mEditPhone.getText().length() > 0 && mEditVerCode.getText() != null && mEditVerCode.getText().length() > 0){
				mBtnSubmit.setEnabled(true);
			}
			else{
				mBtnSubmit.setEnabled(false);
			}
			mImgswicth.setImageResource(R.drawable.icon_choosed);
		}
		else{
			mBtnOff = "0";
			mBtnSubmit.setEnabled(false);
			mImgswicth.setImageResource(R.drawable.icon_choose);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The result is applied only when both the country code and the name are non-empty. The
		// label then reads, e.g., "中国+86", and later checks and requests use the new pattern and
		// code.
		if(requestCode == requestCode_countrycode && resultCode==RESULT_OK){//国家电话代码
			String countrycode = data.getStringExtra("countrycode");
			String countryname = data.getStringExtra("countryname");
			String preg = data.getStringExtra("preg");
			if (countrycode.length() > 0 && countryname.length() > 0){
				mCountryName = countryname;
				mCountryCode = countrycode;
				mPreg = preg;
				mTxtCountryCode.setText(mCountryName+"+"+mCountryCode);
			}
			
		}
		
	}
	
	/**
	 * After a network load it shows the bitmap and saves it under the MD5-of-URL name that
	 * initView looks for, so the next visit reads the file instead.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	    @Override
	    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

	        if (loadedImage != null) {
	        	((ImageView) view).setImageBitmap(loadedImage);
	            FileOpt.saveImage(loadedImage, CNApplication.SaveFilePath_IMG, MD5.md5(CNApplication.userModel.getHead_ico()) + ".png");
	        }
	    }
	}

}
