/*
 * Lets the user compose a post of text plus pictures in three image slots and send it. Each slot
 * pairs a scaled Bitmap, which is shown and marks the slot as filled, with a Uri that is used for
 * upload. Tapping an empty slot opens a camera/gallery chooser and tapping a filled one opens a
 * preview that can delete it; results return through onActivityResult, routed by currentimg.
 * jugevisible then compacts the filled slots toward the first and places the add icon in the next
 * free slot. On submit the Uris are resolved to file paths and passed, with the text, url and
 * title, to SendInfoTask.
 */
package com.fenlalio.news.activity;

import com.fenlalio.news.R;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DialogInfo;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.SendInfoTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 发布图文
 **/
public class PublishImgActivity extends BaseActivity {
	private ImageView top_left_btn;
	private TextView top_right_btn;
	private TextView top_text;
	
	private TextView txt_imgnum;
	private ImageView img1,img2,img3;
	private EditText edit;
	public Button btn;
	
	// 用来标识请求照相功能的activity
	private static final int PHOTO_REQUEST_CAMERA = 1;
	// 用来标识请求gallery的activity
	private static final int PHOTO_REQUEST_GALLERY = 2;
	// 用来标识请求裁剪图片后的activity
	private static final int PHOTO_REQUEST_CUT = 3;
	// 用来标识请求图片删除后的activity
	private static final int PHOTO_REQUEST_DEL = 4;
	// 存储照片
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	
	/**
	 * A non-null bitmapN marks slot N as filled; this decides whether a tap opens the preview or
	 * the chooser, and which jugevisible branch runs.
	 */
	private Bitmap bitmap1=null,bitmap2=null,bitmap3=null;
	/**
	 * Stay empty when the launching Intent lacks the extra; a non-empty url selects the "d0"
	 * length key and keeps slot 2 hidden while only slot 1 is filled, and a non-empty title
	 * prefills the text.
	 */
	private String url="",title="";
	
	/**
	 * The source of each slot's picture: a MediaStore entry inserted before a camera shot, or the
	 * Uri the gallery returns; getfilepathList reads these, not the bitmaps, when sending.
	 */
	private Uri photoUri1,photoUri2,photoUri3;
	/**
	 * Slot (1–3) last tapped, or -1 before any tap; request codes don't carry the slot, so getimg
	 * and onActivityResult use this to know which slot a result belongs to.
	 */
	private int currentimg=-1;
	/**
	 * Character limit set by setdata; it is 0 until then.
	 */
	private int maxlenght = 0;
	private ProgressDialog m_pDialog;
	
	private TextView txt_strnum;

	/**
	 * Enforces maxlenght on the text and refreshes the remaining-characters counter after every
	 * edit.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void afterTextChanged(Editable s) {
			editStart = edit.getSelectionStart();
			editEnd = edit.getSelectionEnd();
			if (temp.length() > maxlenght) {
				Toast.makeText(PublishImgActivity.this, "你输入的字数已经超过了限制！",
						Toast.LENGTH_SHORT).show();
				// Over the limit, removes the range from one before the cursor to the selection
				// end, i.e. the character just typed: typing a 151st character at the end with a
				// limit of 150 deletes the range 150–151.
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				// setText re-enters this watcher, but the text is then within the limit, so the
				// toast does not repeat.
				edit.setText(s);
				edit.setSelection(tempSelection);
			}
			
			// The counter is shown against maxlenght. For example, with a limit of 150, 30 characters gives "剩120字".
			txt_strnum.setText("剩"+String.valueOf(maxlenght-edit.length())+"字");

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_img);
		
		Intent in=getIntent();
		if(in.hasExtra("url")){
			url=in.getStringExtra("url");
		}
		if(in.hasExtra("title")){
			title=in.getStringExtra("title");
		}
		
		// initview must run first because setdata writes into edit and txt_imgnum, and both need
		// url and title read above.
		initview();
		setdata();
	}

	private void initview() {
		top_text=(TextView)findViewById(R.id.top_text);
		top_left_btn=(ImageView)findViewById(R.id.top_left_btn);
		top_right_btn=(TextView)findViewById(R.id.top_right_btn);
		top_text.setText("发布图文");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);
		top_left_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		
		txt_imgnum=(TextView)findViewById(R.id.txt_imgnum);
		txt_strnum=(TextView)findViewById(R.id.txt_strnum);
		img1=(ImageView)findViewById(R.id.img1);
		img2=(ImageView)findViewById(R.id.img2);
		// Only slot 1 is offered at first; jugevisible reveals slots 2 and 3 as pictures are
		// added.
		img2.setVisibility(View.GONE);
		img3=(ImageView)findViewById(R.id.img3);
		img3.setVisibility(View.GONE);
		img1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The slot is recorded before the chooser or preview opens so the result can be
				// routed back to it.
				currentimg=1;
				if(bitmap1!=null){
					Intent intent = new Intent();
					intent.setClass(PublishImgActivity.this, ImageShowActivity.class);
					// The preview gets this slot's Uri as a string; a RESULT_OK reply under
					// PHOTO_REQUEST_DEL empties the slot.
					intent.putExtra("url", photoUri1.toString());
					startActivityForResult(intent, PHOTO_REQUEST_DEL);
				}else{
					getimg();	
				}
					
			}
		});
		img2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				currentimg=2;
				if(bitmap2!=null){
					Intent intent = new Intent();
					intent.setClass(PublishImgActivity.this, ImageShowActivity.class);
					intent.putExtra("url", photoUri2.toString());
					startActivityForResult(intent, PHOTO_REQUEST_DEL);
				}else{
					getimg();	
				}
			}
		});
		img3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				currentimg=3;
				if(bitmap3!=null){
					Intent intent = new Intent();
					intent.setClass(PublishImgActivity.this, ImageShowActivity.class);
					intent.putExtra("url", photoUri3.toString());
					startActivityForResult(intent, PHOTO_REQUEST_DEL);	
				}else{
					getimg();	
				}
				
			}
		});
		
		edit=(EditText)findViewById(R.id.edit);
		edit.addTextChangedListener(mTextWatcher);
		
		btn=(Button)findViewById(R.id.btn);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only empty text is refused; pictures are optional, so the list sent may be
				// empty.
				if(edit.getText().toString().length()==0){
					DialogInfo.showInfoDialog(PublishImgActivity.this, "请输入文字 ");	
				}else{
					getDataFromNetWork();
				}
				
			}
		});
	}
	
	private void setdata(){
		if(url.length()>0){
			// Reads the limit from app config under "d0" when a url is present and "d1" otherwise,
			// passing 150 with each key; it is set before edit.setText below, so the watcher
			// triggered there compares against the real limit.
			maxlenght=CNApplication.getValueFromAppConfig("d0",150);
		}else{
			maxlenght=CNApplication.getValueFromAppConfig("d1",150);
		}
		if(title!=null&&title.length()>0){
			edit.setText(title);
			// The label says one picture when a title is given and three otherwise.
			txt_imgnum.setText("仅限一张");
		}else{
			txt_imgnum.setText("仅限三张");
		}
	}
	
	private void getimg(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择方式");
		builder.setPositiveButton("拍照",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						
						// Only with mounted storage is a MediaStore entry inserted and passed as
						// EXTRA_OUTPUT; without it the camera starts with no output Uri, and
						// onActivityResult shows a toast instead of loading a picture.
						if (hasSdcard()) {
							SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
							String filename = timeStampFormat.format(new Date());
								
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.TITLE, filename);
							
							// The new entry's Uri is kept in the current slot's field so the
							// full-size photo can be loaded from it once the camera has written
							// there.
							if(currentimg==1){
								photoUri1 = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri1);
							}else if(currentimg==2){
								photoUri2 = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri2);
							}else if(currentimg==3){
								photoUri3 = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri3);
							}
						
						}
						startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
					}
				});
		builder.setNeutralButton("相册",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setType("image/*");
						startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
					}
				});
		AlertDialog ad = builder.create();
		ad.show();
	}
	
	private boolean hasSdcard() {
		// Only the MEDIA_MOUNTED state counts; a read-only mount gives false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			// 从相册返回的数据
			if (data != null) {
				if(currentimg==1){
					photoUri1=data.getData();
					// loadImageSync blocks until the image is decoded; the copy from small, scaled
					// to 480 pixels wide, is what gets stored and shown.
					bitmap1=small(ImageLoader.getInstance().loadImageSync(photoUri1.toString()));
					img1.setImageBitmap(bitmap1);
				}else if(currentimg==2){
					photoUri2=data.getData();
					bitmap2=small(ImageLoader.getInstance().loadImageSync(photoUri2.toString()));
					img2.setImageBitmap(bitmap2);
				}else if(currentimg==3){
					photoUri3=data.getData();
					bitmap3=small(ImageLoader.getInstance().loadImageSync(photoUri3.toString()));
					img3.setImageBitmap(bitmap3);
				}
				// Repacks the slots and moves the add icon after the new picture.
				jugevisible();
			}

		} else if (requestCode == PHOTO_REQUEST_CAMERA) {
			if (hasSdcard()) {
				if(resultCode==RESULT_OK){
				// 从相机返回的数据
					if(currentimg==1){
						bitmap1=small(ImageLoader.getInstance().loadImageSync(photoUri1.toString()));
						img1.setImageBitmap(bitmap1);
					}else if(currentimg==2){
						bitmap2=small(ImageLoader.getInstance().loadImageSync(photoUri2.toString()));
						img2.setImageBitmap(bitmap2);
					}else if(currentimg==3){
						bitmap3=small(ImageLoader.getInstance().loadImageSync(photoUri3.toString()));
						img3.setImageBitmap(bitmap3);
					}
					jugevisible();
				}else{
					// On a cancelled shot, the MediaStore entry inserted in getimg for this slot
					// is deleted; any currentimg other than 1 or 2 selects photoUri3. The slot's
					// bitmap is still null, so jugevisible clears its now-stale Uri.
					Uri u = currentimg==1 ? photoUri1 : (currentimg==2 ? photoUri2 : photoUri3);
					if(u != null){
						getContentResolver().delete(u, null, null);
					}
					jugevisible();
				}
				
			} else {
				Toast.makeText(PublishImgActivity.this, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == PHOTO_REQUEST_CUT) {
			// 从剪切图片返回的数据
			try {
				
				if(currentimg==1){
					Uri u1=data.getData();
					bitmap1 = data.getParcelableExtra("data");
					img1.setImageBitmap(bitmap1);
					if(u1!=null){
						Toast.makeText(PublishImgActivity.this, u1.getPath(), Toast.LENGTH_LONG).show();
					}
				}else if(currentimg==2){
					bitmap2 =data.getParcelableExtra("data");
					img2.setImageBitmap(bitmap2);
				}else if(currentimg==3){
					bitmap3 = data.getParcelableExtra("data");
					img3.setImageBitmap(bitmap3);
				}
				jugevisible();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (requestCode == PHOTO_REQUEST_DEL) {
			// Only RESULT_OK from the preview deletes. The Uri is left alone here because
			// jugevisible either shifts a later slot's Uri over it or nulls it, e.g. deleting slot
			// 1 of two moves photoUri2 into photoUri1.
			if(resultCode==RESULT_OK){
				if(currentimg==1){
					bitmap1 =null;
					jugevisible();
				}else if(currentimg==2){
					bitmap2 =null;
					jugevisible();
				}else if(currentimg==3){
					bitmap3 = null;
					jugevisible();
				}
			}
			
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Scales both axes by 480 divided by the width, so the result is 480 wide with the aspect
	 * ratio kept: 1920×1080 gives a factor of 0.25 and a 480×270 bitmap, while a 240-wide image is
	 * doubled. Any exception, such as a null input bitmap, yields null, and the slot then counts
	 * as empty.
	 */
	private Bitmap small(Bitmap bitmap){
		Bitmap bt=null;
		try {
			// 缩放后的目标宽度（像素），宽高按同一比例缩放
			float maxSize =480.0F;
						
			Matrix matrix = new Matrix();
			matrix.postScale(maxSize/bitmap.getWidth(),maxSize/bitmap.getWidth()); 			
			bt=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} catch (Exception e) {
			e.printStackTrace();
			bt=null;
		}		
		return bt;		
	}
	
	
	/**
	 * Handles each of the eight filled/empty combinations. Filled slots are moved toward slot 1 by
	 * copying bitmaps and shifting their Uris along, Uris of empty trailing slots are nulled, the
	 * first empty slot shows the add icon and later ones are hidden. For example, with slots 1 and
	 * 3 filled, bitmap3 is copied into slot 2, photoUri2 takes photoUri3, and slot 3 shows the add
	 * icon.
	 */
	private void jugevisible(){
		if(bitmap1==null&bitmap2==null&&bitmap3==null){
			img1.setImageResource(R.drawable.icon_addpic);
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.GONE);
			img3.setVisibility(View.GONE);
			photoUri1=null;
			photoUri2=null;
			photoUri3=null;
		}else if(bitmap1!=null&bitmap2==null&&bitmap3==null){
			img1.setImageBitmap(bitmap1);
			img1.setVisibility(View.VISIBLE);
			img2.setImageResource(R.drawable.icon_addpic);
			if(url.length()==0){
				img2.setVisibility(View.VISIBLE);
			}else{
				img2.setVisibility(View.GONE);
			}
			img3.setVisibility(View.GONE);
			photoUri2=null;
			photoUri3=null;
		}else if(bitmap1==null&bitmap2!=null&&bitmap3==null){
			// copy gives a new mutable bitmap in RGB_565, which has no alpha channel.
			bitmap1=bitmap2.copy(Config.RGB_565, true);
			bitmap2=null;
			img1.setImageBitmap(bitmap1);
			img1.setVisibility(View.VISIBLE);
			img2.setImageResource(R.drawable.icon_addpic);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.GONE);
			photoUri1=photoUri2;
			photoUri2=null;
			photoUri3=null;
		}else if(bitmap1==null&bitmap2==null&&bitmap3!=null){
			bitmap1=bitmap3.copy(Config.RGB_565, true);
			bitmap3=null;
			img1.setImageBitmap(bitmap1);
			img1.setVisibility(View.VISIBLE);
			img2.setImageResource(R.drawable.icon_addpic);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.GONE);
			photoUri1=photoUri3;
			photoUri2=null;
			photoUri3=null;
		}else if(bitmap1!=null&bitmap2!=null&&bitmap3==null){
			img1.setImageBitmap(bitmap1);
			img1.setVisibility(View.VISIBLE);
			img2.setImageBitmap(bitmap2);
			img2.setVisibility(View.VISIBLE);
			img3.setImageResource(R.drawable.icon_addpic);
			img3.setVisibility(View.VISIBLE);
			photoUri3=null;
		}else if(bitmap1!=null&bitmap2==null&&bitmap3!=null){
			bitmap2=bitmap3.copy(Config.RGB_565, true);
			bitmap3=null;
			img1.setImageBitmap(bitmap1);
			img1.setVisibility(View.VISIBLE);
			img2.setImageBitmap(bitmap2);
			img2.setVisibility(View.VISIBLE);
			img3.setImageResource(R.drawable.icon_addpic);
			img3.setVisibility(View.VISIBLE);
			photoUri2=photoUri3;
			photoUri3=null;
		}else if(bitmap1==null&bitmap2!=null&&bitmap3!=null){
			bitmap1=bitmap2.copy(Config.RGB_565, true);
			bitmap2=bitmap3.copy(Config.RGB_565, true);
			bitmap3=null;			
			img1.setImageBitmap(bitmap1);
			img1.setVisibility(View.VISIBLE);
			img2.setImageBitmap(bitmap2);
			img2.setVisibility(View.VISIBLE);
			img3.setImageResource(R.drawable.icon_addpic);
			img3.setVisibility(View.VISIBLE);
			photoUri1=photoUri2;
			photoUri2=photoUri3;
			photoUri3=null;
		}else if(bitmap1!=null&bitmap2!=null&&bitmap3!=null){
			img1.setImageBitmap(bitmap1);
			img1.setVisibility(View.VISIBLE);
			img2.setImageBitmap(bitmap2);
			img2.setVisibility(View.VISIBLE);
			img3.setImageBitmap(bitmap3);
			img3.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 回收资源
	 */
	@Override
	public void finish() {
		// Bitmaps are recycled after super.finish(), and the views and fields are cleared so
		// nothing references the recycled bitmaps.
		super.finish();
		img1.setImageBitmap(null);
		img2.setImageBitmap(null);
		img3.setImageBitmap(null);
		if (bitmap1 != null) {
			bitmap1.recycle();
		}
		if(bitmap2 != null){
			bitmap2.recycle();
		}
		if(bitmap3 != null){
			bitmap3.recycle();
		}
		bitmap1=null;
		bitmap2=null;
		bitmap3=null;
	}

	/**
	 * Collects paths in slot order, skipping null Uris and Uris that resolve to no path, so the
	 * list holds zero to three entries.
	 */
	public List<String> getfilepathList(){
		List<String> filepathlist=new ArrayList<String>();
		if(photoUri1!=null){
			String filepath=UriToFilepath(photoUri1);
			if(filepath!=null&&filepath.length()>0){
				filepathlist.add(filepath);
			}		
		}
		if(photoUri2!=null){
			String filepath=UriToFilepath(photoUri2);
			if(filepath!=null&&filepath.length()>0){
				filepathlist.add(filepath);
			}		
		}
		if(photoUri3!=null){
			String filepath=UriToFilepath(photoUri3);
			if(filepath!=null&&filepath.length()>0){
				filepathlist.add(filepath);
			}		
		}
		return filepathlist;
	}
	
	
    /**
     * A null Uri gives null. With no scheme or the file scheme, the Uri's path is used. With the
     * content scheme, the DATA column of the first row is read. Any other scheme, an empty result
     * or a missing column gives null, and the cursor is closed whenever one was returned.
     */
    public String UriToFilepath(Uri uri) {

        String filePath = null;

        if (uri == null)
            return null;
        String scheme = uri.getScheme();
        if (scheme == null)
            filePath = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getContentResolver().query(
                    uri,
                    new String[] { MediaStore.Images.ImageColumns.DATA },
                    null, null, null);

            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        filePath = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return filePath;
    }
    

	/**
	 * The back key can dismiss the dialog but a touch outside cannot. The task's arguments,
	 * including getfilepathList() and the text, are taken at the moment of the tap.
	 */
	private void getDataFromNetWork() {
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setCancelable(true);
		m_pDialog.setCanceledOnTouchOutside(false);
		m_pDialog.setMessage("");
		m_pDialog.show();

		SendInfoTask task = new SendInfoTask(PublishImgActivity.this,
				new AsyncTaskBackListener<CodeMsg>() {

					@Override
					public void onAsyncTaskCallBack(CodeMsg m) {

						if (m_pDialog != null && m_pDialog.isShowing()) {
							m_pDialog.dismiss();
						}

						// Success is judged by the code's first character: "100" closes the
						// screen, "200" keeps it open.
						if (m != null && m.getCode().startsWith("1")) {
							finish();
						}

						if (m != null) {
							// The toast runs after finish() as well, so the code's message shows
							// in both outcomes.
							CodeToast.showToast(PublishImgActivity.this, m.getCode());
						}

					}
				}, CNApplication.getUserID(),url,title,getfilepathList(),edit.getText().toString(),"0","","","","","","");
		task.execute();

	}
	
	
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
