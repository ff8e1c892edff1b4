/*
 * Lets the user pick one of four body text sizes, stored through CacheSetFontsize as the labels
 * "小号", "中号", "大号" or "特大号". After initview finds the views, setdata marks the saved choice with a
 * tick image. A row click clears all ticks, ticks its own row, saves that row's label and closes
 * the screen.
 */
package com.fenlalio.news.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.localdata.CacheSetFontsize;

public class UserCenter_SettingFontSizeActivity extends BaseActivity {

	private ImageView top_left_btn,img_small,img_normal,img_big,img_bigger;
	private TextView top_text,top_right_btn;
	private LinearLayout lin_small,lin_normal,lin_big,lin_bigger;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_usercenter_setting_fontsize);
			this.initview();
			this.setdata();
	}
	
	private void initview(){
		this.top_text = (TextView) findViewById(R.id.top_text);
		this.top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		this.top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		this.top_text.setText("正文字号");
		this.top_left_btn.setImageResource(R.drawable.arrow_left);
		this.top_right_btn.setVisibility(View.GONE);

		this.top_left_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UserCenter_SettingFontSizeActivity.this.finish();
			}
		});	

		img_small = (ImageView)findViewById(R.id.img_small);
		img_normal = (ImageView)findViewById(R.id.img_normal);
		img_big = (ImageView)findViewById(R.id.img_big);
		img_bigger = (ImageView)findViewById(R.id.img_bigger);

		lin_small = (LinearLayout)findViewById(R.id.lin_small);
		lin_normal = (LinearLayout)findViewById(R.id.lin_normal);
		lin_big = (LinearLayout)findViewById(R.id.lin_big);
		lin_bigger = (LinearLayout)findViewById(R.id.lin_bigger);

		lin_small.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearimg();
				// The tick shows only briefly before finish(); the stored label is what lasts, and
				// the next opening rebuilds the ticks from storage in setdata.
				img_small.setImageResource(R.drawable.icon_dh);
				CacheSetFontsize.saveData(UserCenter_SettingFontSizeActivity.this, "小号");
				finish();
			}
		});
		
		lin_normal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearimg();
				img_normal.setImageResource(R.drawable.icon_dh);
				CacheSetFontsize.saveData(UserCenter_SettingFontSizeActivity.this, "中号");
				finish();
			}
		});
		
		lin_big.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearimg();
				img_big.setImageResource(R.drawable.icon_dh);
				CacheSetFontsize.saveData(UserCenter_SettingFontSizeActivity.this, "大号");
				finish();
			}
		});
		
		lin_bigger.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearimg();
				img_bigger.setImageResource(R.drawable.icon_dh);
				CacheSetFontsize.saveData(UserCenter_SettingFontSizeActivity.this, "特大号");
				finish();
			}
		});
	}
	
	/**
	 * Clears all four tick images first, so that at most one row shows a tick afterwards.
	 */
	private void clearimg(){
		img_small.setImageBitmap(null);
		img_normal.setImageBitmap(null);
		img_big.setImageBitmap(null);
		img_bigger.setImageBitmap(null);
	}
	
	/**
	 * A stored value that matches none of the four labels leaves every row unticked.
	 */
	private void setdata(){
		this.clearimg();
		String fontzize = CacheSetFontsize.getData(UserCenter_SettingFontSizeActivity.this);
		if(fontzize.equals("小号")){
			img_small.setImageResource(R.drawable.icon_dh);
		}else if(fontzize.equals("中号")){
			img_normal.setImageResource(R.drawable.icon_dh);
		}else if(fontzize.equals("大号")){
			img_big.setImageResource(R.drawable.icon_dh);
		}else if(fontzize.equals("特大号")){
			img_bigger.setImageResource(R.drawable.icon_dh);
		}
	}
}
