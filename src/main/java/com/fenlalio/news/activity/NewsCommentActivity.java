/*
 * Lets the user write a comment, or a reply to an existing one, and submit it. Callers pass the
 * target ids through getIntent; onCreate reads them and, when a "comm" extra is present, puts the
 * replied-to nickname in the hint. The send button checks for text and a logged-in user before
 * getDataFromNetWork posts the comment behind a progress dialog. A result code starting with "1"
 * hands the text back through setResult and closes the screen.
 */
package com.fenlalio.news.activity;

import com.fenlalio.news.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DialogInfo;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.CommentModel;
import com.fenlalio.news.task.NewsCommentTask;
import com.fenlalio.news.threadtask.ThreadBackListener;

/**
 * 写评论页面
 * 
 * 
 */
public class NewsCommentActivity extends BaseActivity {

	private EditText edit;
	private LinearLayout lin;
	private ImageView imgback;
	private ImageView imgok;

	private ProgressDialog m_pDialog;
	private String typecode;
	private String id;
	private String oid;

	/**
	 * Set only for a reply; when it is null, empty strings are sent for the parent comment id and
	 * uid.
	 */
	private CommentModel comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_feedback);
		initview();
		Intent in = getIntent();
		typecode = in.getStringExtra("typecode");
		id = in.getStringExtra("id");
		oid = in.getStringExtra("oid");
		// The first getIntent adds "comm" only when it is not null, which is why this checks for
		// it first.
		if (in.hasExtra("comm")) {
			comment = (CommentModel) in.getSerializableExtra("comm");
			edit.setHint("回复" + comment.getNickname() + ":");
		}
	}

	public static Intent getIntent(Activity act, String id, String typecode,
			CommentModel comm, String oid) {
		Intent intent = new Intent();
		intent.setClass(act, NewsCommentActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("typecode", typecode);
		intent.putExtra("oid", oid);
		if (comm != null)
			intent.putExtra("comm", comm);
		return intent;
	}

	/**
	 * Variant for live messages: typecode is left empty, and liveMsgId and channelId are added so
	 * getDataFromNetWork can read them back from the intent; callers of the other overload leave
	 * them absent.
	 */
	public static Intent getIntent(Activity act, String id, CommentModel comm,
			String oid, String liveMsgId, String channelId, String from) {
		Intent intent = getIntent(act, id, "", comm, oid);
		intent.putExtra("liveMsgId", liveMsgId);
		intent.putExtra("channelId", channelId);
		return intent;
	}

	private void initview() {

		imgback = (ImageView) findViewById(R.id.imgback);
		imgok = (ImageView) findViewById(R.id.imgok);
		edit = (EditText) findViewById(R.id.edit);
		lin = (LinearLayout) findViewById(R.id.lin);

		// Tapping the surrounding layout closes the screen, the same as the back image.
		lin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		imgback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		imgok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty box shows a toast and sends nothing.
				if (edit.getText().length() == 0) {
					DialogInfo.toastInfo(NewsCommentActivity.this, "请输入评论");
					return;
				}
				// Without a logged-in user the login screen opens and nothing is sent; the user
				// must tap send again after logging in.
				if (CNApplication.userModel == null) {
					Intent intent = new Intent();
					intent.setClass(NewsCommentActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					getDataFromNetWork();
				}
			}
		});
	}

	private void getDataFromNetWork() {
		// The dialog can be dismissed with back but not by touching outside it.
		m_pDialog = new ProgressDialog(NewsCommentActivity.this);
		m_pDialog.setCancelable(true);
		m_pDialog.setCanceledOnTouchOutside(false);
		m_pDialog.setMessage("");
		m_pDialog.show();

		// The argument order must follow NewsCommentTask's parameters: user id, oid, id, text,
		// parent comment id and uid, the two live ids, then the fixed values "0" and "".
		new NewsCommentTask().NewsCommentTask(NewsCommentActivity.this, CNApplication.getUserID(), oid, id, edit.getText()
				.toString(), comment == null ? "" : comment.getId(), comment == null ? "" : comment.getUid(),
				getIntent().getStringExtra("liveMsgId"), getIntent().getStringExtra("channelId"), "0", "",
				new ThreadBackListener<CodeMsg>() {

					@Override
					public void success(CodeMsg m) {
						if (m_pDialog != null && m_pDialog.isShowing()) {
							m_pDialog.dismiss();
						}
						// Only codes starting with "1" count as success, and the typed text goes
						// back to the caller under "info". The toast below runs for any non-null
						// code, success or not.
						if (m != null && m.getCode().startsWith("1")) {
							Intent intent = new Intent();
							intent.putExtra("info", edit.getText().toString());
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
						if (m != null)
							CodeToast.showToast(NewsCommentActivity.this,
									m.getCode());
					}

					@Override
					public void failure(int statusCode, String error_msg) {
						if (m_pDialog != null && m_pDialog.isShowing()) {
							m_pDialog.dismiss();
						}
					}
				});
	}

}
