/*
 * Shows a comment box pinned to the bottom at full screen width, posts the typed text as a comment
 * on the item given by id, and reports success through the caller's callback. The constructor
 * wires the views and listeners and asks for the keyboard. The send button logs an analytics
 * event, checks the text and the login state, then calls getDataFromNetWork, which wraps the post
 * in a blocking loading dialog. The box closes itself only on a successful post, the back label or
 * the back key.
 */
package com.fenlalio.news.activity.hotspecialnew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.LoginActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.DialogInfo;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.CommentDialog;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheSynchronisePublish;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.task.PostApiCommentAdd;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.CKPixelUtil;

public class HotSpecialCommentDialog extends Dialog {
	private LinearLayout layout_publish;
	private ImageView question_icon;
	private ImageView imgswicth;
	private TextView imgback;
	private TextView imgok;
	/**
	 * Saved to the cache on every send attempt that has text; no shown code sets it to anything
	 * but "0".
	 */
	private String synchronisePublish = "0";
	private String id;
	private boolean ifHidePublish = false;
	private LoadingDialog m_Dialog;

	private Activity context;

	public interface InterfaceComment {
		void addcomment(String commentstr, String commentid);
	}

	private CommentDialog.InterfaceComment interfacecomment;

	private String source_activity = "";
	private EditText edit;

	public HotSpecialCommentDialog(Activity context, String id, CommentDialog.InterfaceComment interfacecomment,
			boolean ifHidePublish) {
		super(context, R.style.CKBaseDialogTheme_AlertMenuDialog);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		this.setContentView(R.layout.dialog_hotspecialcomment);
		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Multiplying by 1 keeps the window exactly as wide as the screen.
		lp.width = CKPixelUtil.getScreenWidth(getContext()) * 1;
		getWindow().setAttributes(lp);
		this.interfacecomment = interfacecomment;
		this.context = context;
		this.id = id;
		this.source_activity = source_activity;
		this.ifHidePublish = ifHidePublish;
		// When hidden, the publish row is removed from the layout and the sync flag stays "0".
		if (ifHidePublish) {
			layout_publish = (LinearLayout) findViewById(R.id.layout_publish);
			layout_publish.setVisibility(View.GONE);
			synchronisePublish = "0";
		} 
		question_icon = (ImageView) findViewById(R.id.question_icon);
		imgswicth = (ImageView) findViewById(R.id.imgswicth);
		imgswicth.setImageResource(R.drawable.icon_publish_choose);
		imgback = (TextView) findViewById(R.id.imgback);
		imgok = (TextView) findViewById(R.id.imgok);
		edit = (EditText) findViewById(R.id.edit);
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Greys the send label while the box is empty and darkens it once there is text;
				// only the colour changes, and the label stays clickable.
				if (s.length() == 0) {
					imgok.setTextColor(Color.parseColor("#aaaaaa"));
				} else {
					imgok.setTextColor(Color.parseColor("#000000"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// 返回
		imgback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 发表评论
		imgok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs before the empty check, so empty sends are counted too.
				UmentEvent();// 统计评论数
				if (edit.getText().length() == 0) {
					DialogInfo.toastInfo(context, "请输入评论");
				} else {
					// Stored before the login check, so it is saved even when the user is sent to
					// log in instead.
					CacheSynchronisePublish.saveData(context, synchronisePublish);
					// With no logged-in user, the login screen opens with mustLogin set, nothing
					// is posted, and this dialog stays open with its text.
					if (CNApplication.userModel == null) {
						Intent intent = new Intent();
						intent.putExtra("mustLogin", true);
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					} else {
						getDataFromNetWork();
					}
				}
			}
		});

		// Asks for the keyboard through the window's soft input mode and also directly through
		// InputMethodManager for the edit box.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(edit, 0);// 显示键盘
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		question_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast toast = Toast.makeText(context, "为了提供更优质的航话内容，不再提供勾选进航话功能", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	private void UmentEvent() {
		// Maps the caller's screen name to an analytics key; three detail and list screens share
		// newdetail_send, and any other name logs nothing.
		if (source_activity.equals("UserCenter_MyPublishDetailActivity")) {
			UmengEventConstant.UmengClickLog(context, "publishdetail_send");
		} else if (source_activity.equals("NewDetailActivity")) {
			UmengEventConstant.UmengClickLog(context, "newdetail_send");
		} else if (source_activity.equals("VideoDetailActivity")) {
			UmengEventConstant.UmengClickLog(context, "newdetail_send");
		} else if (source_activity.equals("NewsCommentListActivity")) {
			UmengEventConstant.UmengClickLog(context, "newdetail_send");
		} else if (source_activity.equals("AudioCommentListActivity")) {
			UmengEventConstant.UmengClickLog(context, "audiocomment_sendbtn");
		}
	}

	private void getDataFromNetWork() {
		m_Dialog = new LoadingDialog(context);
		// Not cancelable, so the loading dialog cannot be dismissed while the post runs.
		m_Dialog.setCancelable(false);
		m_Dialog.setMessage("请稍候");
		m_Dialog.show();
		new PostApiCommentAdd(this.context, id, CNApplication.getUserID(), edit.getText().toString(),
				new ThreadBackListener<CodeMsg>() {
					@Override
					public void success(CodeMsg model) {
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
						// Only a code starting with "1" counts as success, e.g. "1" or "100"; the
						// callback, if set, gets the posted text and the server's comment id, then
						// the dialog closes. Any other code or a null model leaves it open with no
						// message.
						if (model != null && model.getCode().startsWith("1")) {
							if (interfacecomment != null) {
								interfacecomment.addcomment(edit.getText().toString(), model.getCommentid());
							}
							dismiss();
						}
					}

					@Override
					public void failure(int failureNum, String msg) {
						// On failure only the loading dialog closes, and the comment text stays in
						// place for another try.
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
					}
				});
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses the dialog directly and returns false instead of passing the key on to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
