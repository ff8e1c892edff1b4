/*
 * Lets the user write a comment on a news item, optionally attach one picture, and post it.
 * Picture paths live in a static list kept by ShowImagesActivity. onResume redraws the thumbnails
 * from that list, onActivityResult adds newly picked images to it, and finish clears it. On
 * posting, the text and login are checked first. If pictures exist, UploadPictureTask uploads them
 * and its handler stores the returned addresses in imglists, then LivebroadcastTask sends the
 * comment. The two switches only set the string flags isAutoPublish and isAnonymous, which are
 * read when the comment is sent.
 */
package com.fenlalio.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.DialogInfo;
import com.fenlalio.news.customwidget.CKAlertMenuDialog;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.customwidget.SwitchView;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelUploadPicture;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.LivebroadcastTask;
import com.fenlalio.news.task.UploadPictureTask;
import com.fenlalio.news.util.imagechooser.CNImageChooser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsTopicCommentActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Switch bound to the is_gengxinfabu view; its listener in onCreate writes "1" or "0" into
	 * isAutoPublish.
	 */
	private SwitchView is_wodefabu;
	/**
	 * Anonymous switch; turning it on only sets isAnonymous to "1" after the user confirms the
	 * dialog.
	 */
	private SwitchView is_niming;
	
	private LinearLayout lin;
	private TextView imgback;
	private TextView imgok;
	private EditText edit;
	
	private ImageView imgadd;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	
	/**
	 * Paths shown in the three thumbnail slots; null means the slot is hidden.
	 */
	private String bm1;
	private String bm2;
	private String bm3;
	
	private LoadingDialog m_Dialog;
	
	private CNImageChooser imageChooser;
	
	/**
	 * Slot that setFilepathData and setImageViewDataByCurrentNum use; it is only assigned here, so
	 * a new pick always goes to slot 1.
	 */
	private int currentbmnum=1;
	private final int MAX_PICTURE = 1;
	
	/**
	 * Default news ID, replaced in onCreate when the launching Intent carries an "oid" extra.
	 */
	private String oid="9900100";//资讯ID
	private String id="";//资讯子id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newstopic_feedback);
		
		imageChooser=new CNImageChooser(NewsTopicCommentActivity.this, false);
		Intent intent=getIntent();
		// Extras override the defaults only when present, so an Intent from getIntent(Activity),
		// which adds none, keeps both defaults.
		if(intent.hasExtra("oid")) oid=intent.getStringExtra("oid");
		if(intent.hasExtra("id")) id=intent.getStringExtra("id");
		initview();
		

		// Registered after initview because is_wodefabu is only assigned there; until the switch
		// is toggled, isAutoPublish keeps its initial "1".
		is_wodefabu.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
			public void onCheckedChanged(boolean isChecked) {
				if (isChecked) {
					isAutoPublish="1";
				}else{
					isAutoPublish="0";
				}
			}
		});
	}
	/**
	 * 启动这个Activity的Intent
	 * @param activity
	 * @return
	 */
	public static Intent getIntent(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, NewsTopicCommentActivity.class);
		return intent;
	}
	
	private void initview() {
		imgback=(TextView) this.findViewById(R.id.imgback);
		imgok=(TextView) this.findViewById(R.id.imgok);
		edit=(EditText) this.findViewById(R.id.edit);
		lin=(LinearLayout) this.findViewById(R.id.lin);
		
		is_wodefabu=(SwitchView) this.findViewById(R.id.is_gengxinfabu);
		is_niming=(SwitchView)this.findViewById(R.id.is_nimingfb);
		imgadd=(ImageView)this.findViewById(R.id.imgadd);
		img1=(ImageView)this.findViewById(R.id.img1);
		img2=(ImageView)this.findViewById(R.id.img2);
		img3=(ImageView)this.findViewById(R.id.img3);
		imgadd.setOnClickListener(this);
		// Only img1 and the add button get this class as click listener, so taps on img2 and img3
		// do nothing.
		img1.setOnClickListener(this);

		is_niming.setChecked(false);
		is_niming.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
			public void onCheckedChanged(boolean isChecked) {
				if (isChecked) {
					CKMsgDialog confirmDialog = new CKMsgDialog(NewsTopicCommentActivity.this);
					confirmDialog.setCancelButtonVisible(View.VISIBLE);
					confirmDialog.setMessageGravity(Gravity.CENTER);
					// FLAG_ALT_FOCUSABLE_IM on a focusable window makes it act as if it needs no
					// soft keyboard, so the dialog is placed above the input method.
					confirmDialog.getWindow().setFlags(LayoutParams.FLAG_ALT_FOCUSABLE_IM,LayoutParams.FLAG_ALT_FOCUSABLE_IM);  
					confirmDialog.show("取消","确定", "匿名发布将隐藏您的昵称和职业等信息，其他用户无法通过本次发布的内容联系到您，确定匿名发布吗？", "提示",
							new CKMsgDialog.CKOnCancelListener() {
								@Override
								public void onCancel() {
									is_niming.setChecked(false);
									isAnonymous = "0";
								} 
							},new CKMsgDialog.CKOnOKListener() {
								@Override
								public void onOk() {
									isAnonymous = "1";
									is_niming.setChecked(true);
								}
							});
				}else{
					isAnonymous = "0";
					is_niming.setChecked(false);
				}
			}
		});
		
		// 发表按钮根据字数变化
		edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only recolours the button; the post handler checks the trimmed text again, so
				// whitespace-only input turns the button black but is still rejected.
				if( s.length() == 0 ) imgok.setTextColor(Color.parseColor("#aaaaaa"));
				else imgok.setTextColor(Color.parseColor("#000000"));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		

		lin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		

		imgback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		imgok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Trimmed text must be non-empty, otherwise a toast is shown and nothing is sent.
				if(edit.getText().toString().trim().length()==0){
					DialogInfo.toastInfo(NewsTopicCommentActivity.this, "请输入评论");
					return;
				}
				
				// With no logged-in user the login screen opens and nothing is posted; the user
				// has to tap post again afterwards.
				if(CNApplication.userModel == null) {
					Intent intent = new Intent();
					intent.setClass(NewsTopicCommentActivity.this, LoginActivity.class);
					startActivity(intent);
					return;
				}
				
				// With pictures, posting continues from the upload callback so the returned image
				// addresses can go into the comment; otherwise the comment is sent at once.
				if(ShowImagesActivity.getImgList().size()>0){
					updataimg();
				}else{
					getDataFromNetWork();
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgadd:
			dochooseimg();
			break;
		case R.id.img1:
			ShowImage(1);
			break;
		default:
			break;
		}
	}
	/**
	 * The slot number is one-based and the viewer index is zero-based, so slot 1 opens index 0.
	 */
	public void ShowImage(final int currentnum ) {
		Intent intent = new Intent();
		intent.putExtra("index", currentnum-1);
		intent.setClass(this, ShowImagesActivity.class);
		this.startActivity(intent);
	}
	
	private void dochooseimg(){
		//选择弹出菜单
		CKAlertMenuDialog menuDialog = new CKAlertMenuDialog(NewsTopicCommentActivity.this);
		menuDialog.addMenuItem(0, "拍照");
		menuDialog.addMenuItem(1, "相册");
		menuDialog.setCancelButtonTextColor("#30a1ff");
		menuDialog.setMenuItemTextColor("#30a1ff");
		menuDialog.setOnAlertMenuItemClickListener(new CKAlertMenuDialog.CKOnAlertMenuItemClickListener() {
			public void onAlertMenuItemClick(int position, CKAlertMenuDialog.CKAlertMenuItem item) {
				switch (position) {
				case 0:
					imageChooser.doWork(CNImageChooser.Choose_Type.REQUEST_CAMERA);
					break;
				case 1:
					imageChooser.doWork(CNImageChooser.Choose_Type.REQUEST_ALBUM);
					break;
				default:
					break;
				}
			}
		});
		menuDialog.show();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		refreashImgData();
	}

	public void openImage(String filepath,List<String> _imglist){
		// Starts ImagesScanActivity once for every list entry equal to filepath, passing the whole
		// list and that entry's position.
		for( int i=0;i < _imglist.size();i++ ){
			if( _imglist.get(i).equals(filepath) ) {
				Intent intent = new Intent();
				intent.putExtra("imglist", (Serializable) _imglist);
				intent.putExtra("index", i);
				intent.setClass(NewsTopicCommentActivity.this, ImagesScanActivity.class);
				NewsTopicCommentActivity.this.startActivity(intent);
			}
		}
	}
	
	@Override
	public void finish(){
		// Clears the shared static list before finishing, so the next instance of this screen
		// starts with no pictures; this happens on every exit, including after a successful post.
		ShowImagesActivity.imglist.clear();
		super.finish();
	}
	
	
	/**
	 * 设置添加按钮显示
	 */
	public void setImgAddVis(){
		// The add button is visible only while the list is empty, which limits the comment to one
		// picture.
		if( ShowImagesActivity.imglist.size() < 1 ){
			imgadd.setVisibility(View.VISIBLE);
		}else{
			imgadd.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 刷新显示图片数据
	 */
	public void refreashImgData(){
		// Slots are filled in list order; e.g. a list of one path sets bm1 and leaves bm2 and bm3
		// null, so img2 and img3 are hidden.
		bm1 = ShowImagesActivity.imglist.size() >= 1 ? ShowImagesActivity.imglist.get(0) : null;
		bm2 = ShowImagesActivity.imglist.size() >= 2 ? ShowImagesActivity.imglist.get(1) : null;
		bm3 = ShowImagesActivity.imglist.size() >= 3 ? ShowImagesActivity.imglist.get(2) : null;
		
		loadImagedata(img1, bm1);
		loadImagedata(img2, bm2);
		loadImagedata(img3, bm3);
		
		setImgAddVis();
	}
	
	public void loadImagedata(ImageView imgview, String path){
		if(  path != null  ){
			setimageviewData(imgview, path);
		}else{
			imgview.setImageBitmap(null);
			imgview.setVisibility(View.GONE);
		}
	}
	
	public void setimageviewData(ImageView imgview, String path){
		ImageLoader.getInstance().displayImage(path.replace("/storage/emulated/0", "file:///mnt/sdcard"), imgview, CNApplication.options);
		imgview.setVisibility(View.VISIBLE);	
		// When called from onActivityResult, this runs before the path is added to the list, so
		// the add button still shows; onResume, which Android runs after onActivityResult, hides
		// it.
		setImgAddVis();
	}

	public void setFilepathData( String path ){
		if( currentbmnum == 1 ){
			this.bm1 = path;
		}else if( currentbmnum == 2 ){
			bm2 = path;
		}else if( currentbmnum == 3 ){
			bm3 = path;
		}
	}
	
	public void setImageViewDataByCurrentNum(){
		if( currentbmnum == 1 ){
			if( bm1 != null ) setimageviewData(img1, bm1);
		}else if( currentbmnum == 2 ){
			if( bm2 != null ) setimageviewData(img2, bm2);
		}else if( currentbmnum == 3 ){
			if( bm3 != null ) setimageviewData(img3, bm3);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// CNImageChooser turns the camera or album result into a file path and calls ImagePath
		// with it; the path is first drawn into the current slot, then appended to the shared
		// list.
		imageChooser.onActivityResult(requestCode, resultCode, data, new CNImageChooser.InterfaceImageData() {
			
			@Override
			public void ImagePath(String filepath) {
				setFilepathData(filepath);
				setImageViewDataByCurrentNum();
				ShowImagesActivity.imglist.add(filepath);
			}
		});
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private String isAutoPublish = "1";// 是否更新发布
	private String isAnonymous = "0";// 是否匿名发布
	
	/*
	 * 发表评论
	 */
	private void getDataFromNetWork() {
		// The dialog can be dismissed with back but not by touching outside; the task callback
		// dismisses it when it is still showing.
		m_Dialog = new LoadingDialog(this);
		m_Dialog.setCancelable(true);
		m_Dialog.setCanceledOnTouchOutside(false);
		m_Dialog.setMessage("请稍候");
		m_Dialog.show();
		
		
		LivebroadcastTask task=new LivebroadcastTask(this, new AsyncTaskBackListener<CodeMsg>() {

			@Override
			public void onAsyncTaskCallBack(CodeMsg cmodel) {
				if(m_Dialog!=null&&m_Dialog.isShowing()) m_Dialog.dismiss();
				// Any result code starting with "1" counts as success: RESULT_OK is returned to
				// the caller and finish clears the picture list. On failure the server message is
				// toasted; a null result only dismisses the dialog.
				if(cmodel!=null&&cmodel.getCode().startsWith("1")) {
					Intent intent=new Intent();
					setResult(Activity.RESULT_OK, intent);
					finish();
				}else{
					if(cmodel!=null) Toast.makeText(NewsTopicCommentActivity.this, cmodel.getMsg(), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
		}, (id),// 资讯子ID
				CNApplication.getUserID(),// 会员ID
				edit.getText().toString().trim(), "",
				oid, // 资讯ID
				"",
				"",
				"".trim(), // 评论ID（空为一级评论，有值为2级评论）
				isAutoPublish,// 是否更新发布
				isAnonymous, // 是否匿名发布 0 1
				imglists, // 图片上传地址
				"12",
				CacheSessionId.getData(this),
				"1");

		// imglists is read when the task is built, so after an upload it already holds the
		// returned addresses, and without pictures it is the initial empty list.
		task.execute();
		
		
	}
	
	
	/**
	 * Image addresses returned by UploadPictureTask, sent with the comment; replaced by the upload
	 * result.
	 */
	public List<String> imglists=new ArrayList<String>();
	
	/*
	 * 上传图片
	 */
	private void updataimg(){
		 new   UploadPictureTask(this,CNApplication.getUserID(),CacheSessionId.getData(this),
				"1",ShowImagesActivity.getImgList(),
				new Handler(){public void handleMessage(Message msg) {
					if(m_Dialog!=null&&m_Dialog.isShowing()) m_Dialog.dismiss();
					if (msg!=null) {
						ModelUploadPicture model=(ModelUploadPicture) msg.obj;
						// The comment is sent only when the upload returns at least one address;
						// otherwise nothing is posted and no message is shown.
						if (model!=null&&model.getImglist().size()>0) {
							imglists=model.getImglist();
							getDataFromNetWork();
						}
					}
				}});
	}
	

	/*
	 * 返回
	 */
	@Override
	public void onBackPressed() {
		// With no trimmed text and no pictures the screen closes at once; otherwise the user must
		// confirm leaving, since leaving discards the draft and clears the picture list.
		if(edit.getText().toString().trim().length() <= 0 && ShowImagesActivity.getImgList().size()<=0 ){
			finish();
		}else{
			CKMsgDialog confirmDialog = new CKMsgDialog(this);
			confirmDialog.setCancelButtonVisible(View.VISIBLE);
			confirmDialog.setMessageGravity(Gravity.CENTER);
			confirmDialog.show("取消","确定","确定退出吗？", "提示", new CKMsgDialog.CKOnCancelListener() {
				@Override
				public void onCancel() {
				}
			},new CKMsgDialog.CKOnOKListener() {
				@Override
				public void onOk() {
					finish();
				}
			});
		}
		
	}
}
