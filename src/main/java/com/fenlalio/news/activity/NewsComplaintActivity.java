/*
 * Lets the user report an item by tapping one of six reason rows, each of which sends the report
 * at once. onCreate reads the item's extras from the launch intent, then initview binds the title
 * bar and rows. A row tap writes its label into the shared content field just before
 * getDataFromNetWork reads it, shows a progress dialog and runs NewsComplaintTask with the item
 * id, the user id, type and that content. The callback closes the dialog, finishes the page on a
 * success code and shows a code toast for any non-null reply.
 */
package com.fenlalio.news.activity;

import com.fenlalio.news.R;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.NewsComplaintTask;

/**
 * 举报页面
 * 
 * 
 */
public class NewsComplaintActivity extends BaseActivity {

	/**
	 * Filled from the launch intent in onCreate; id and type are passed to NewsComplaintTask with
	 * every report.
	 */
	private String id;
	private String typeCode;
	private String type;
	/**
	 * Holds the reason label of the last tapped row and is null until a row is tapped, which no
	 * send can precede.
	 */
	private String content;

	private TextView top_text;
	private ImageView top_left_btn;
	private TextView top_right_btn;

	private LinearLayout lin_harass;
	private LinearLayout lin_ad;
	private LinearLayout lin_reactionary;
	private LinearLayout lin_impractical;
	private LinearLayout lin_sensitive;
	private LinearLayout lin_other;

	/**
	 * Replaced by a new dialog on each send, so the callback dismisses whichever dialog was
	 * created last.
	 */
	private ProgressDialog m_pDialog;

	private ImageView img_harass;
	private ImageView img_ad;
	private ImageView img_reactionary;
	private ImageView img_impractical;
	private ImageView img_sensitive;
	private ImageView img_other;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_complaint);

		Intent in = getIntent();
		id = in.getStringExtra("id");
		// The key is "typeCode" with a capital C.
		typeCode = in.getStringExtra("typeCode");
		type = in.getStringExtra("type");

		// initview must run after setContentView, since every findViewById call depends on the
		// inflated layout.
		initview();
		setdata();
	}

	private void initview() {
		top_text = (TextView) this.findViewById(R.id.top_text);
		top_left_btn = (ImageView) this.findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) this.findViewById(R.id.top_right_btn);

		// The shared title bar is reused here with a fixed title and its right-hand button hidden.
		top_text.setText("举报");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);

		top_left_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		lin_harass = (LinearLayout) findViewById(R.id.lin_harass);
		lin_ad = (LinearLayout) findViewById(R.id.lin_ad);
		lin_reactionary = (LinearLayout) findViewById(R.id.lin_reactionary);
		lin_impractical = (LinearLayout) findViewById(R.id.lin_impractical);
		lin_sensitive = (LinearLayout) findViewById(R.id.lin_sensitive);
		lin_other = (LinearLayout) findViewById(R.id.lin_other);

		// Each row stores its reason label as the content sent, marks its own icon and submits at
		// once, with no confirmation. The mark stays even if the request fails. While the dialog
		// is showing, the rows cannot be tapped. If it is cancelled with back, another tap sends a
		// second report.
		lin_harass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				content = "骚扰";
				img_harass.setImageResource(R.drawable.icon_dh);
				getDataFromNetWork();
			}
		});
		lin_ad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				content = "广告";
				img_ad.setImageResource(R.drawable.icon_dh);
				getDataFromNetWork();
			}
		});
		lin_reactionary.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				content = "反动";
				img_reactionary.setImageResource(R.drawable.icon_dh);
				getDataFromNetWork();
			}
		});
		lin_impractical.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				content = "不实";
				img_impractical.setImageResource(R.drawable.icon_dh);
				getDataFromNetWork();
			}
		});
		lin_sensitive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				content = "敏感";
				img_sensitive.setImageResource(R.drawable.icon_dh);
				getDataFromNetWork();
			}
		});
		lin_other.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				content = "其他";
				img_other.setImageResource(R.drawable.icon_dh);
				getDataFromNetWork();
			}
		});

		// These image views are assigned after the listeners are registered. That order works
		// because the listeners run only on a click, after initview has returned.
		img_harass = (ImageView) findViewById(R.id.img_harass);
		img_ad = (ImageView) findViewById(R.id.img_ad);
		img_reactionary = (ImageView) findViewById(R.id.img_reactionary);
		img_impractical = (ImageView) findViewById(R.id.img_impractical);
		img_sensitive = (ImageView) findViewById(R.id.img_sensitive);
		img_other = (ImageView) findViewById(R.id.img_other);
	}

	private void setdata() {

	}

	/**
	 * Back cancels the dialog but not the task, so the callback can still arrive and finish the
	 * page after the user has dismissed it.
	 */
	private void getDataFromNetWork() {
		m_pDialog = new ProgressDialog(NewsComplaintActivity.this);
		m_pDialog.setCancelable(true);
		m_pDialog.setCanceledOnTouchOutside(false);
		m_pDialog.setMessage("");
		m_pDialog.show();

		// The arguments after the listener go in the order id, user id, type, content, as read
		// from the fields at the moment of the tap.
		NewsComplaintTask task = new NewsComplaintTask(
				NewsComplaintActivity.this,
				new AsyncTaskBackListener<CodeMsg>() {

					@Override
					public void onAsyncTaskCallBack(CodeMsg m) {
						if (m_pDialog != null && m_pDialog.isShowing()) {
							m_pDialog.dismiss();
						}
						// A code starting with "1" means success. The page closes after a long
						// success toast.
						if (m != null && m.getCode().startsWith("1")) {
							Toast.makeText(NewsComplaintActivity.this, "举报成功",
									Toast.LENGTH_LONG).show();
							finish();
						}
						// This runs after a success as well, so a successful report shows both the
						// success toast and the code toast. A null reply only closes the dialog
						// and leaves the page open.
						if (m != null)
							CodeToast.showToast(NewsComplaintActivity.this,
									m.getCode());
					}
				}, id, CNApplication.getUserID(), type, content);

		task.execute();
	}
}
