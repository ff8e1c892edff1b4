/*
 * Shows the signed-in user's clock-in records. On create and on restart it checks connectivity,
 * then either fetches the records through GetCardRecordTask behind a loading dialog, or shows an
 * offline banner that opens the system settings. A response with code "10000" goes to setdate,
 * which fills up to five "today" rows and five recent-day rows; a null result or any other code
 * offers a re-login dialog instead. Time strings are split on spaces: getYMD takes the first token
 * as the date and getHHMM takes the second as the clock time. The avatar comes from a cached local
 * PNG named by the MD5 of the head icon URL, or is loaded over the network and then saved under
 * that same name by AnimateFirstDisplayListener.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.BitmapOpt;
import com.fenlalio.news.common.FileOpt;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.CKMsgDialog.CKOnCancelListener;
import com.fenlalio.news.customwidget.CKMsgDialog.CKOnOKListener;
import com.fenlalio.news.customwidget.CircleImageView;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.http.NetworkConnectDetecter;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.ModelCardRecord;
import com.fenlalio.news.task.GetCardRecordTask;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 打卡记录节目
 * 
 */
public class GetCardRecordActivity extends BaseActivity {
	
	private ImageView top_left_btn; 
	private TextView top_text;
	

	// 主界面
	private LinearLayout lltoday2,lltoday3,lltoday4,lltoday5,llfive2,llfive3,llfive4,llfive5;
	/**
	 * Date and clock-time labels for up to five "today" entries, one pair per row; rows 2 to 5 sit
	 * inside lltoday2 to lltoday5.
	 */
	private TextView txt_day1,txt_day2,txt_day3,txt_day4,txt_day5;
	private TextView txt_time1,txt_time2,txt_time3,txt_time4,txt_time5;

	/**
	 * Day, start-time and end-time labels for up to five recent days; rows 2 to 5 sit inside
	 * llfive2 to llfive5.
	 */
	private TextView txt_latelyday1,txt_latelyday2,txt_latelyday3,txt_latelyday4,txt_latelyday5;
	private TextView txt_toworktime1,txt_toworktime2,txt_toworktime3,txt_toworktime4,txt_toworktime5;
	private TextView txt_offworktime1,txt_offworktime2,txt_offworktime3,txt_offworktime4,txt_offworktime5;
	/**
	 * Offline banner. It is visible only when the last connectivity check failed, and tapping it
	 * opens the system settings.
	 */
	private RelativeLayout rloffline;
	
	/**
	 * Hidden at the start of every setdate call, and set to GONE when there are no today records.
	 */
	private TextView txt_day1null;
	
	/**
	 * One listener instance is shared by every avatar load from this screen.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	//以下为我的打卡页面控件
	private TextView txt_name,txt_numphone;
	private CircleImageView headicon;
	/**
	 * Replaced by a new dialog on each fetch; both task callbacks dismiss whichever dialog is
	 * current.
	 */
	private LoadingDialog m_Dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getcardrecord);
		initview();
		 // initview has already run here, so rloffline is set and the fetch callbacks can fill the
		 // views.
		 if (NetworkConnectDetecter.isOnline(GetCardRecordActivity.this)) {
			 getCardRecordFromNet(); 
		     rloffline.setVisibility(View.GONE);
		 }
		 else {
			 	rloffline.setVisibility(View.VISIBLE);
			 	rloffline.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// 没网络连接时点击跳转至系统设置界面
						 Intent intent = new Intent(Settings.ACTION_SETTINGS);
						 startActivity(intent);
					}
				});
		 }
		
	}
	
	
	@Override
	protected void onRestart() {
		 // Repeats the onCreate check, so coming back from the settings screen after going online
		 // fetches the data and hides the banner.
		 if (NetworkConnectDetecter.isOnline(GetCardRecordActivity.this)) {
			 getCardRecordFromNet(); 
			 rloffline.setVisibility(View.GONE);
		 }
		 else {
			 	rloffline.setVisibility(View.VISIBLE);
			 	rloffline.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// 没网络连接时点击跳转至系统设置界面
						 Intent intent = new Intent(Settings.ACTION_SETTINGS);
						 startActivity(intent);
					}
				});
		 }
		super.onRestart();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void getCardRecordFromNet()
	{   
		// Shown before the task starts; the success and failure callbacks both dismiss it if it is
		// still showing.
		m_Dialog = new LoadingDialog(this, true, true);
		m_Dialog.show();
		// The request carries the application's user id and the session id cached in local
		// storage.
		new GetCardRecordTask(GetCardRecordActivity.this, CNApplication.getUserID(),  CacheSessionId.getData(getApplicationContext()),  new ThreadBackListener<ModelCardRecord>() {  
			
			@Override
			public void success(ModelCardRecord result) {
				if (null != m_Dialog && m_Dialog.isShowing()) {
					m_Dialog.dismiss();
				}
				// Only a non-null result whose code equals "10000" is displayed; anything else
				// leads to the re-login prompt.
				if (null != result && result.getCode().equals("10000")) {
					setdate(result);
				}
				else {
					//重新登录
					CKMsgDialog ck = new CKMsgDialog(GetCardRecordActivity.this);
					ck.setCancelButtonVisible(View.VISIBLE);  
					ck.setMessageGravity(Gravity.CENTER);
					// The "取消" button does nothing. The "重新登录" button opens LoginActivity and
					// finishes this screen.
					ck.show("取消", "重新登录", "是否重新登录?", "账号已过期", new CKOnCancelListener() {
						@Override
						public void onCancel() {
						}
					}, new CKOnOKListener() {
						@Override
						public void onOk() {
							Intent intent = new Intent();
							intent.setClass(GetCardRecordActivity.this, LoginActivity.class);
							startActivity(intent);
							finish();
						}
					});
				}
				
			}
			
			@Override
			public void failure(int error, String content) {
				// On failure the dialog is closed and the views keep whatever an earlier
				// successful fetch put there.
				if (null != m_Dialog && m_Dialog.isShowing()) {
					m_Dialog.dismiss();
				}
			}
		});
	}
	
	private void setdate(ModelCardRecord model)
	{  
		// setdate first hides rows 2 to 5 and the row-1 time views, then shows only the rows the
		// lists fill. This way a refresh with fewer records leaves no stale rows behind.
		txt_numphone.setText(model.getUserModel().getMobile());
		txt_name.setText(model.getUserModel().getUsername());
		lltoday2.setVisibility(View.GONE);
		lltoday3.setVisibility(View.GONE);
		lltoday4.setVisibility(View.GONE);
		lltoday5.setVisibility(View.GONE);
		
		llfive2.setVisibility(View.GONE);
		llfive3.setVisibility(View.GONE);
		llfive4.setVisibility(View.GONE);
		llfive5.setVisibility(View.GONE);
		
		txt_toworktime1.setVisibility(View.INVISIBLE);
		txt_offworktime1.setVisibility(View.INVISIBLE);
		txt_time1.setVisibility(View.INVISIBLE);
		txt_day1null.setVisibility(View.INVISIBLE);
		
		// A null or empty list puts the placeholder text in row 1 and hides both of its time
		// labels.
		if (model.getFiveList()==null||model.getFiveList().size()==0)
		{
			txt_latelyday1.setText("亲，您还没有打卡数据哦！");
			txt_toworktime1.setVisibility(View.GONE);
			txt_offworktime1.setVisibility(View.GONE);
		}
		
		if (model.getFiveList()!=null) {
			List<ModelCardRecord.Five> fiveLists=model.getFiveList();
			if (fiveLists.size()>0) 
			{
				// Each row is filled only if its index exists. For example, a three-item list
				// fills rows 1 to 3 and makes llfive2 and llfive3 visible, while rows 4 and 5 stay
				// GONE from the reset above.
				txt_latelyday1.setText(fiveLists.get(0).getDay());
				setTime(txt_toworktime1,fiveLists.get(0).getStime());
				setTime(txt_offworktime1,fiveLists.get(0).getEtime());
			}
			
			if (fiveLists.size()>1) 
			{
				txt_latelyday2.setText(fiveLists.get(1).getDay());	
				setTime(txt_toworktime2,fiveLists.get(1).getStime());
				setTime(txt_offworktime2,fiveLists.get(1).getEtime());
				llfive2.setVisibility(View.VISIBLE);
			}
			
			if (fiveLists.size()>2) 
			{
				txt_latelyday3.setText(fiveLists.get(2).getDay());
				setTime(txt_toworktime3,fiveLists.get(2).getStime());
				setTime(txt_offworktime3,fiveLists.get(2).getEtime());
				llfive3.setVisibility(View.VISIBLE);
			}
			
			if (fiveLists.size()>3) 
			{
				txt_latelyday4.setText(fiveLists.get(3).getDay());
				setTime(txt_toworktime4,fiveLists.get(3).getStime());
				setTime(txt_offworktime4,fiveLists.get(3).getEtime());
				llfive4.setVisibility(View.VISIBLE);
			}
			
			if (fiveLists.size()>4) 
			{
				txt_latelyday5.setText(fiveLists.get(4).getDay());
				setTime(txt_toworktime5,fiveLists.get(4).getStime());
				setTime(txt_offworktime5,fiveLists.get(4).getEtime());
				llfive5.setVisibility(View.VISIBLE);
			}
		}
		
		// The today list follows the same pattern as the five list: placeholder text when it is
		// null or empty, otherwise one row per entry up to five.
		if (model.getTodayList()==null || model.getTodayList().size() ==0)
		{
			txt_day1.setText("亲，您还没有打卡数据哦!");
			txt_time1.setVisibility(View.GONE);
			txt_day1null.setVisibility(View.GONE);
		}
		
		if (model.getTodayList()!=null) {
			List<ModelCardRecord.Today> todayLists=model.getTodayList();
			if (todayLists.size()>0) 
			{
				// A single time string supplies both labels: its first token becomes the date and
				// its second token becomes the clock time.
				txt_day1.setText(getYMD(todayLists.get(0).getTime()));
				setTime(txt_time1,todayLists.get(0).getTime());
				txt_time1.setVisibility(View.VISIBLE);
			}
			
			if (todayLists.size()>1) 
			{
				txt_day2.setText(getYMD(todayLists.get(1).getTime()));
				setTime(txt_time2,todayLists.get(1).getTime());
				lltoday2.setVisibility(View.VISIBLE);
			}
			
			if (todayLists.size()>2) 
			{
				txt_day3.setText(getYMD(todayLists.get(2).getTime()));
				setTime(txt_time3,todayLists.get(2).getTime());
				lltoday3.setVisibility(View.VISIBLE);
			}
			
			if (todayLists.size()>3) 
			{
				txt_day4.setText(getYMD(todayLists.get(3).getTime()));
				setTime(txt_time4,todayLists.get(3).getTime());
				lltoday4.setVisibility(View.VISIBLE);
			}

			if (todayLists.size()>4) 
			{
				txt_day5.setText(getYMD(todayLists.get(4).getTime()));
				setTime(txt_time5,todayLists.get(4).getTime());
				lltoday5.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	/**
	 * Returns the second space-separated token, for example "X 08:30:00" gives "08:30:00". Null
	 * input, or a string with no space, gives "".
	 */
	private String getHHMM(String str)
	{  
		String strhhmm = "";
		if (str != null && str != "" && str.split(" ").length>1) {
			String [] temp = str.split(" ");
			strhhmm=temp[1];
		}
		return strhhmm;
	}
	
	/**
	 * When getHHMM finds a clock part, the label shows it. Otherwise the label is made INVISIBLE,
	 * so it keeps its space in the row.
	 */
	private void setTime(TextView txt,String str)
	{
		String strhhmm = getHHMM(str);
		if (strhhmm!="") 
		{
			txt.setVisibility(View.VISIBLE);
			txt.setText(strhhmm);
		}
		else {
			txt.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Returns the first space-separated token, or the whole string when it has no space. Null or
	 * empty input gives five spaces.
	 */
	private String getYMD(String str)
	{
		String strymd = "";
		if (str != null && !str.equals("")) {
			String [] temp = str.split(" ");
			if (temp.length>=1) {
				strymd=temp[0];	
			}
		}
		else {
			strymd = "     ";
		}
		return strymd;
	}

	
	/**
	 * Must run before setdate or the offline handling, because they use the views looked up here.
	 * It also sets up the back button and the avatar.
	 */
	private void initview()
	{
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_left_btn.setImageResource(R.drawable.arrow_left2);
		top_left_btn.setVisibility(View.VISIBLE);
		top_left_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		
		// 主界面
		lltoday2=(LinearLayout) findViewById(R.id.lltoday2);
		lltoday3=(LinearLayout) findViewById(R.id.lltoday3);
		lltoday4=(LinearLayout) findViewById(R.id.lltoday4);
		lltoday5=(LinearLayout) findViewById(R.id.lltoday5);
		llfive2=(LinearLayout) findViewById(R.id.llfive2);
		llfive3=(LinearLayout) findViewById(R.id.llfive3);
		llfive4=(LinearLayout) findViewById(R.id.llfive4);
		llfive5=(LinearLayout) findViewById(R.id.llfive5);
		rloffline=(RelativeLayout) findViewById(R.id.rloffline);
		
		
		//我的打卡
		txt_name=(TextView) findViewById(R.id.txt_name);
		txt_numphone=(TextView) findViewById(R.id.txt_numphone);
		headicon=(CircleImageView) findViewById(R.id.imghead);
		headicon.setBorderWidth(3); 
		headicon.setBorderColor(Color.parseColor("#ffffff"));
		// This cache name is the same one AnimateFirstDisplayListener writes, so after one network
		// load the avatar is read from disk.
		String filepath = CNApplication.SaveFilePath_IMG + MD5.md5(CNApplication.userModel.getHead_ico()) + ".png";
		if (FileOpt.FileIsexit(filepath)) {
			Bitmap bm = BitmapFactory.decodeFile(filepath);
			// The decoded file is passed through BitmapOpt.small before it is shown.
			Bitmap bmnew  = BitmapOpt.small(bm);
			headicon.setImageBitmap(bmnew);
		}
		else {
			// The display options are chosen by whether CNApplication.userModel is null; the
			// loaded image then goes to animateFirstListener.
			ImageLoader.getInstance().displayImage(CNApplication.userModel.getHead_ico(),
					headicon, (CNApplication.userModel==null)?CNApplication.options_wdl:CNApplication.options_comment, animateFirstListener);
		}
		
		
		
		txt_day1=(TextView) findViewById(R.id.txt_day1);
		txt_time1=(TextView) findViewById(R.id.txt_time1);

		txt_day2=(TextView) findViewById(R.id.txt_day2);
		txt_time2=(TextView) findViewById(R.id.txt_time2);

		txt_day3=(TextView) findViewById(R.id.txt_day3);
		txt_time3=(TextView) findViewById(R.id.txt_time3);

		txt_day4=(TextView) findViewById(R.id.txt_day4);
		txt_time4=(TextView) findViewById(R.id.txt_time4);

		txt_day5=(TextView) findViewById(R.id.txt_day5);
		txt_time5=(TextView) findViewById(R.id.txt_time5);

		
		
		txt_latelyday1=(TextView) findViewById(R.id.txt_latelyday1);
		txt_toworktime1=(TextView) findViewById(R.id.txt_toworktime1);
		txt_offworktime1=(TextView) findViewById(R.id.txt_offworktime1);

		txt_latelyday2=(TextView) findViewById(R.id.txt_latelyday2);
		txt_toworktime2=(TextView) findViewById(R.id.txt_toworktime2);
		txt_offworktime2=(TextView) findViewById(R.id.txt_offworktime2);

		txt_latelyday3=(TextView) findViewById(R.id.txt_latelyday3);
		txt_toworktime3=(TextView) findViewById(R.id.txt_toworktime3);
		txt_offworktime3=(TextView) findViewById(R.id.txt_offworktime3);

		txt_latelyday4=(TextView) findViewById(R.id.txt_latelyday4);
		txt_toworktime4=(TextView) findViewById(R.id.txt_toworktime4);
		txt_offworktime4=(TextView) findViewById(R.id.txt_offworktime4);

		txt_latelyday5=(TextView) findViewById(R.id.txt_latelyday5);
		txt_toworktime5=(TextView) findViewById(R.id.txt_toworktime5);
		txt_offworktime5=(TextView) findViewById(R.id.txt_offworktime5);
		
		txt_day1null=(TextView) findViewById(R.id.txt_day1null);
		
	}
	/** 图片加载完成后显示并缓存头像 */ 
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		
		/**
		 * Sets the loaded bitmap on the view and saves it as a PNG under the path that initview
		 * checks. The view is cast to ImageView, since it is always headicon here.
		 */
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				imageView.setImageBitmap(loadedImage);
				FileOpt.saveImage(loadedImage, CNApplication.SaveFilePath_IMG, MD5.md5(CNApplication.userModel.getHead_ico()) + ".png");
			}
		}
	}
}
