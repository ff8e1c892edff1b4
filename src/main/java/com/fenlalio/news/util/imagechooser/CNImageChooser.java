/*
 * Gets a photo from either the camera or the gallery, optionally crops it to a square, then
 * compresses it and hands the resulting path to an InterfaceImageData callback. doWork launches
 * the camera or album activity, and onActivityResult, which the caller's activity must forward to
 * this same instance, handles each request code in turn. mImageFile is shared across these steps:
 * createImageFile makes it, the camera or crop writes into it, and saveFile reads it.
 */
package com.fenlalio.news.util.imagechooser;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.fenlalio.news.application.CNApplication;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CNImageChooser {
	public static final int REQUEST_CAMERA = 1;// 表示拍照
	public static final int REQUEST_ALBUM = 2;// 表示相册
	public static final int REQUEST_CROP = 3;// 表示裁剪

	public static final String IMAGE_UNSPECIFIED = "image/*";

	public Activity activity = null;
	/**
	 * Cache file that the camera or crop writes into; it must survive until onActivityResult runs.
	 */
	private File mImageFile;
	
	public Choose_Type chooseType;
		
	/**
	 * When true, camera and album results go through cropImage instead of straight to saveFile.
	 */
	private Boolean isNeedCut=false;
	
    public interface InterfaceImageData {
		public void ImagePath(String sourceimagepath);
	}	

    public CNImageChooser(Activity activity,Boolean isneedcut) {
        this.activity = activity;
        this.isNeedCut=isneedcut;
    }	
	
	public static enum Choose_Type {
		REQUEST_CAMERA, REQUEST_ALBUM;
	}

	// 判断照片选取的结果，即是选择照片还是拍照
	public void doWork(Choose_Type choice) {
		chooseType = choice;
		if (chooseType == Choose_Type.REQUEST_CAMERA) {
			selectCamera();
		} else if (chooseType == Choose_Type.REQUEST_ALBUM) {
			selectAlbum();
		}
	}

	// 拍照
	private void selectCamera() {
		// 创建接收拍摄图片的文件
		createImageFile();
		// Returns quietly if createImageFile failed, so no camera activity starts.
		if (!mImageFile.exists()) {
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes into mImageFile through this content URI, with read access granted.
		Uri imageUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".my.package.name.provider", mImageFile);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	// 从相册选择图片
	private void selectAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}

	// 裁剪图片
	private void cropImage(Uri uri) {
		// Asks for a 1:1 crop and writes the result over mImageFile, which the REQUEST_CROP branch
		// reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	// 创建一个以当前时间为名称的文件
	private void createImageFile() {
		// Names have one-second resolution; a second call in the same second reuses the existing
		// file because createNewFile is skipped.
		String name = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(
				new Date())
				+ ".jpg";
		File filec = new File(CNApplication.SaveFilePath_CACHE);
		if (!filec.exists()) {
			filec.mkdirs();
		}
		mImageFile = new File(CNApplication.SaveFilePath_CACHE, name);
		try {
			if (!mImageFile.exists())
				mImageFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(activity, "出错啦", Toast.LENGTH_SHORT).show();
		}
	}

	// 接收从拍照或选取的照片所返回的Uri
	public void onActivityResult(int requestCode, int resultCode, Intent data,InterfaceImageData img) {
		// Cancelled or failed results return without calling img.
		if (Activity.RESULT_OK != resultCode)
			return;

		switch (requestCode) {
		case REQUEST_CAMERA: {
			if(isNeedCut){
				Uri imageUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".my.package.name.provider", mImageFile);
				cropImage(imageUri); // 裁剪图片
			}else{
				if(img!=null)
				   img.ImagePath( saveFile(Uri.fromFile(mImageFile)) );
			}
			break;
		}
		case REQUEST_ALBUM: {
			// Makes a fresh cache file to act as the crop destination for the picked image.
			createImageFile();
			if (!mImageFile.exists())
				return;
			Uri ImageUri = data.getData();
			if (ImageUri != null){
				if(isNeedCut){
					cropImage(ImageUri); // 裁剪图片
				}else{
					if(img!=null){
						img.ImagePath( saveFile(ImageUri) );
					}
				}
			}
			break;
		}
		case REQUEST_CROP:
			if (img!=null) {                      
				img.ImagePath( saveFile(Uri.fromFile(mImageFile)) );
				//处理裁剪之后的图片
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Passes the URI string and fixed size arguments to CNCompressImage and returns the String it
	 * produces, which callers use as the image path.
	 */
	public String saveFile(Uri uri){
		 CNCompressImage resizeImage = new CNCompressImage(activity);  
		 return resizeImage.compressImage(uri.toString(),720,1080,1024);
	}	

    /**
     * 将图片Uri转换为绝对路径
     *
     * @param urlpath
     * @return
     */		
	private String getFilePathFromUri(String urlpath) {
		Uri mUri = Uri.parse(urlpath);
		Cursor mCursor = activity.getContentResolver().query(mUri, null, null,
				null, null);
		if (mCursor == null) {
			return mUri.getPath();
		}
		mCursor.moveToFirst();
		int idx = mCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
		String path = mCursor.getString(idx);
		mCursor.close();
		return path;
	}

}
