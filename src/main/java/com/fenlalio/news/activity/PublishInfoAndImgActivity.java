/*
 * Lets the user write a text post and attach up to three photos, then sends both with
 * SendInfoTask. Picked file paths are stored in ShowImagesActivity.imglist. refreashImgData
 * rebuilds the three thumbnail slots and the add button from that list after each new pick and on
 * every onResume. Tapping a thumbnail opens the viewer at its index. The send button checks the
 * text, shows a loading dialog and starts the task. Its callback closes the screen when the
 * returned code starts with "1".
 */
package com.fenlalio.news.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DialogInfo;
import com.fenlalio.news.customwidget.CKAlertMenuDialog;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.SendInfoTask;
import com.fenlalio.news.util.PermissionUtil;
import com.fenlalio.news.util.imagechooser.CNImageChooser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 发布图文：文字加最多三张图片
 */
public class PublishInfoAndImgActivity extends BaseActivity {

	private TextView top_text, top_right_btn;
	private ImageView top_left_btn;
	private EditText edit;
	private TextView txt_strnum;
	private ImageView imgadd, img1, img2, img3;
	private Button btn;

	private LoadingDialog m_Dialog;
	private CNImageChooser imageChooser;
	/**
	 * Holds 150 until initview reads the configured limit. The counter and the input filter both
	 * use it.
	 */
	private int maxlenght = 150;

	/**
	 * Storage access is requested with code 1003 and the camera with code 1002 in dochooseimg.
	 */
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private static String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_info_img);
		imageChooser = new CNImageChooser(this, false);
		// The picked paths live in ShowImagesActivity's static list, which also serves the viewer
		// that deletes them. It is emptied here and in finish so picks never carry over.
		ShowImagesActivity.imglist.clear();
		initview();
	}

	private void initview() {
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		top_text.setText("发布图文");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);
		top_left_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The text limit comes from config key "d1", as for a post without a link; 150 by default.
		maxlenght = CNApplication.getValueFromAppConfig("d1", 150);
		txt_strnum = (TextView) findViewById(R.id.txt_strnum);
		// With the default limit this first shows "剩150字".
		txt_strnum.setText("剩" + maxlenght + "字");
		edit = (EditText) findViewById(R.id.edit);
		// The filter stops input at the limit, so the remaining count shown below never drops
		// under zero.
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxlenght) });
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: with a limit of 150 and 140 characters typed, this shows "剩10字".
				txt_strnum.setText("剩" + (maxlenght - s.length()) + "字");
			}
		});

		imgadd = (ImageView) findViewById(R.id.imgadd);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		imgadd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dochooseimg();
			}
		});
		img1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showImage(0);
			}
		});
		img2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showImage(1);
			}
		});
		img3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showImage(2);
			}
		});

		btn = (Button) findViewById(R.id.btn);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the plain space character is stripped before the check, so text made only
				// of spaces counts as empty.
				if (edit.getText().toString().replace(" ", "").length() == 0) {
					DialogInfo.showInfoDialog(PublishInfoAndImgActivity.this, "请输入文字 ");
				} else {
					getDataFromNetWork();
				}
			}
		});
	}

	/**
	 * Opens the viewer on the picked image at index (0-based); it can delete the image.
	 */
	private void showImage(int index) {
		Intent intent = new Intent();
		// Sent under the key "index" with a value of 0, 1 or 2, one per thumbnail slot.
		intent.putExtra("index", index);
		intent.setClass(this, ShowImagesActivity.class);
		startActivity(intent);
	}

	private void dochooseimg() {
		CKAlertMenuDialog alertMenuDialog = new CKAlertMenuDialog(this);
		alertMenuDialog.addMenuItem(0, "拍照");
		alertMenuDialog.addMenuItem(1, "相册");
		alertMenuDialog.setCancelButtonTextColor("#30a1ff");
		alertMenuDialog.setMenuItemTextColor("#30a1ff");
		alertMenuDialog.setOnAlertMenuItemClickListener(new CKAlertMenuDialog.CKOnAlertMenuItemClickListener() {
			@Override
			public void onAlertMenuItemClick(int position, CKAlertMenuDialog.CKAlertMenuItem item) {
				// Without the permission this only asks for it; the user taps again afterwards.
				if (position == 0) {
					if (PermissionUtil.hasPermission(PublishInfoAndImgActivity.this, PERMISSIONS_CAMERA)) {
						imageChooser.doWork(CNImageChooser.Choose_Type.REQUEST_CAMERA);
					} else {
						// Request code 1002 marks the camera request; 1003 below marks the storage
						// request.
						PermissionUtil.verifyPermission(PublishInfoAndImgActivity.this, PERMISSIONS_CAMERA, 1002);
					}
				} else if (position == 1) {
					if (PermissionUtil.hasPermission(PublishInfoAndImgActivity.this, PERMISSIONS_STORAGE)) {
						imageChooser.doWork(CNImageChooser.Choose_Type.REQUEST_ALBUM);
					} else {
						PermissionUtil.verifyPermission(PublishInfoAndImgActivity.this, PERMISSIONS_STORAGE, 1003);
					}
				}
			}
		});
		alertMenuDialog.show();
	}

	/**
	 * Rebuilds the three slots from the shared list; the add button shows while fewer than three
	 * images are picked.
	 */
	private void refreashImgData() {
		loadImagedata(img1, 0);
		loadImagedata(img2, 1);
		loadImagedata(img3, 2);
		if (ShowImagesActivity.imglist.size() < 3) {
			imgadd.setVisibility(View.VISIBLE);
		} else {
			imgadd.setVisibility(View.GONE);
		}
	}

	private void loadImagedata(ImageView imgview, int index) {
		// A slot shows only when the list has an entry at its index. Example: with two paths, img1
		// and img2 show and img3 is cleared and hidden, so no stale thumbnail is left after a
		// delete.
		if (ShowImagesActivity.imglist.size() > index) {
			ImageLoader.getInstance().displayImage("file://" + ShowImagesActivity.imglist.get(index),
					imgview, CNApplication.options);
			imgview.setVisibility(View.VISIBLE);
		} else {
			imgview.setImageBitmap(null);
			imgview.setVisibility(View.GONE);
		}
	}

	private void getDataFromNetWork() {
		// A new dialog is made for each send. It can be closed with back but not by a touch
		// outside it.
		m_Dialog = new LoadingDialog(PublishInfoAndImgActivity.this);
		m_Dialog.setCancelable(true);
		m_Dialog.setCanceledOnTouchOutside(false);
		m_Dialog.setMessage("请稍候");
		m_Dialog.show();

		// pub_type follows from the arguments: no link, so "2" with images and "3" for text only.
		SendInfoTask task = new SendInfoTask(PublishInfoAndImgActivity.this,
				new AsyncTaskBackListener<CodeMsg>() {

					@Override
					public void onAsyncTaskCallBack(CodeMsg m) {
						// The dialog may already be closed if the user cancelled it with back
						// while the task ran.
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
						// Only a non-null result whose code starts with "1" closes the screen,
						// which also empties the shared list. A null result only closes the
						// dialog, so the user can try again.
						if (m != null && m.getCode().startsWith("1")) {
							finish();
						}
						if (m != null) {
							// The toast is shown for every non-null result, after finish on
							// success, and CodeToast turns the code into a message.
							CodeToast.showToast(PublishInfoAndImgActivity.this, m.getCode());
						}
					}
				}, CNApplication.getUserID(), "", "", new ArrayList<String>(ShowImagesActivity.imglist),
				edit.getText().toString(), "0", "", "", "", "", "",
				CacheSessionId.getData(PublishInfoAndImgActivity.this));
		// The task received a new ArrayList copy of the paths, so clearing the shared list in
		// finish does not empty what the task sends.
		task.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the chooser first; super runs afterward.
		imageChooser.onActivityResult(requestCode, resultCode, data, new CNImageChooser.InterfaceImageData() {
			@Override
			public void ImagePath(String path) {
				// An image that could not be read comes back as "" and is not added.
				if (path != null && path.length() > 0) {
					// No size check here; picks stop at three only because refreashImgData hides
					// the add button.
					ShowImagesActivity.imglist.add(path);
					refreashImgData();
				}
			}
		});
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The viewer may have deleted images while this screen was hidden.
		refreashImgData();
	}

	@Override
	public void finish() {
		// Clears before closing on every path that goes through finish(), including the back arrow
		// and a successful send.
		ShowImagesActivity.imglist.clear();
		super.finish();
	}
}
