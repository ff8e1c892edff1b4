/*
 * Shows four font-size choices and marks the stored one with the icon_dh image. Tapping a row
 * clears all marks, marks that row, saves its text label through CacheSetFontsize and closes the
 * screen. The label saved here is the same string the settings screen shows in its font-size row.
 * setdata compares the stored label with the same four strings, so a value matching none of them
 * leaves every row unmarked.
 */
package com.fenlalio.news;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlalio.news.localdata.CacheSetFontsize;

/**
 * The four LinearLayout rows and ImageView marks are paired by name: small, normal, big, bigger.
 */
public class UserCenter_SettingFontSizeActivity extends BaseActivity {
	
	private LinearLayout lin_small;
	private LinearLayout lin_normal;
	private LinearLayout lin_big;
	private LinearLayout lin_bigger;
	
	private ImageView img_small;
	private ImageView img_normal;
	private ImageView img_big;
	private ImageView img_bigger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_setting_fontsize);
		initview();
		setdata();
	}

	private TextView top_text;
	private ImageView top_left_btn;
	private TextView top_right_btn;

	/**
	 * All four row handlers follow the same order: clear, mark, save, finish. The mark set just
	 * before finish is only visible briefly; saving the label is what persists the choice.
	 */
	private void initview() {
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);

		top_text.setText("正文字号");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);

		top_left_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UserCenter_SettingFontSizeActivity.this.finish();
			}
		});
		
		img_small = (ImageView) findViewById(R.id.img_small);
		img_normal = (ImageView) findViewById(R.id.img_normal);
		img_big = (ImageView) findViewById(R.id.img_big);
		img_bigger = (ImageView) findViewById(R.id.img_bigger);
		lin_small = (LinearLayout) findViewById(R.id.lin_small);
		lin_normal = (LinearLayout) findViewById(R.id.lin_normal);
		lin_big = (LinearLayout) findViewById(R.id.lin_big);
		lin_bigger = (LinearLayout) findViewById(R.id.lin_bigger);
		
		lin_small.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clearimg();
				img_small.setImageResource(R.drawable.icon_dh);
				// Saving the label text rather than an index means setdata and the settings screen
				// must compare against these exact strings.
				CacheSetFontsize.saveData(UserCenter_SettingFontSizeActivity.this, "小号");
				UserCenter_SettingFontSizeActivity.this.finish();
			}
		});
		
		lin_normal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clearimg();
				img_normal.setImageResource(R.drawable.icon_dh);
				CacheSetFontsize.saveData(UserCenter_SettingFontSizeActivity.this, "中号");
				UserCenter_SettingFontSizeActivity.this.finish();
			}
		});
		
		lin_big.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clearimg();
				img_big.setImageResource(R.drawable.icon_dh);
				CacheSetFontsize.saveData(UserCenter_SettingFontSizeActivity.this, "大号");
				UserCenter_SettingFontSizeActivity.this.finish();
			}
		});
		
		lin_bigger.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clearimg();
				img_bigger.setImageResource(R.drawable.icon_dh);
				CacheSetFontsize.saveData(UserCenter_SettingFontSizeActivity.this, "特大号");
				UserCenter_SettingFontSizeActivity.this.finish();
			}
		});
	}

	/**
	 * Setting a null bitmap empties each mark, so at most one row shows the icon after a selection
	 * or a reload.
	 */
	private void clearimg() {
		img_small.setImageBitmap(null);
		img_normal.setImageBitmap(null);
		img_big.setImageBitmap(null);
		img_bigger.setImageBitmap(null);
	}

	/**
	 * Called once from onCreate after initview. For example, a stored "大号" marks only img_big, and
	 * a stored value outside the four labels marks nothing.
	 */
	private void setdata() {
		clearimg();
		String fontsize = CacheSetFontsize.getData(UserCenter_SettingFontSizeActivity.this);
		if (fontsize.equals("小号")) {
			img_small.setImageResource(R.drawable.icon_dh);
		} else if (fontsize.equals("中号")) {
			img_normal.setImageResource(R.drawable.icon_dh);
		} else if (fontsize.equals("大号")) {
			img_big.setImageResource(R.drawable.icon_dh);
		}else if (fontsize.equals("特大号")) {
			img_bigger.setImageResource(R.drawable.icon_dh);
		}
	}
}
