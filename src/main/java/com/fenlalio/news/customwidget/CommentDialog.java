/*
 * Shows a full-width dialog at the bottom of the screen where the user writes a new comment or a
 * reply and sends it. Tapping send logs an analytics event, rejects blank text and stores the sync
 * flag. It then opens login when CNApplication.userModel is null, or posts through NewsCommentTask
 * behind a loading dialog. A result code starting with "1" passes the text and the new comment id
 * to the caller's InterfaceComment and closes the dialog. Any non-null result also shows CodeToast
 * for its code.
 */
package com.fenlalio.news.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.LoginActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DialogInfo;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.localdata.CacheSynchronisePublish;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.CommentModel;
import com.fenlalio.news.task.NewsCommentTask;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.CKPixelUtil;

/**
 * 评论输入框（发表评论 / 回复评论）
 */
public class CommentDialog extends Dialog {

	/**
	 * Callback after a successful post. It receives the text as sent and the comment id from the
	 * result.
	 */
	public interface InterfaceComment {
		void addcomment(String commentstr, String commentid);
	}

	/**
	 * Held as an Activity because this dialog starts LoginActivity and hosts the loading dialog.
	 */
	private Activity context;
	private String newsId;
	/** 被回复的评论，为空时为直接评论 */
	private CommentModel comment;
	private String oid;
	private String liveMsgId;
	private String channelId;
	private String pubType;
	private InterfaceComment interfacecomment;
	/**
	 * The caller's screen name. UmentEvent uses it only to pick an analytics event. A null value
	 * becomes "".
	 */
	private String source_activity = "";
	/**
	 * Sent with every post, and saved through CacheSynchronisePublish before each send.
	 */
	private String synchronisePublish = "0";

	private EditText edit;
	private TextView imgback;
	private TextView imgok;
	/**
	 * Created anew for each send in getDataFromNetWork.
	 */
	private LoadingDialog m_Dialog;

	public CommentDialog(Activity context, String newsId, CommentModel comment, String oid, String liveMsgId,
			String channelId, String pubType, InterfaceComment interfacecomment, String source_activity,
			boolean ifHidePublish) {
		super(context, R.style.CKBaseDialogTheme_AlertMenuDialog);
		this.context = context;
		this.newsId = newsId;
		this.comment = comment;
		this.oid = oid;
		this.liveMsgId = liveMsgId;
		this.channelId = channelId;
		this.pubType = pubType;
		this.interfacecomment = interfacecomment;
		this.source_activity = source_activity == null ? "" : source_activity;
		// With the publish row hidden, nothing is synchronised.
		if (ifHidePublish) {
			synchronisePublish = "0";
		}
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		// createView builds edit, imgback and imgok, so it must run before the code below that
		// uses them.
		setContentView(createView(context));
		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The width is set to the screen width so the dialog spans the display.
		lp.width = CKPixelUtil.getScreenWidth(getContext());
		getWindow().setAttributes(lp);

		if (comment != null && comment.getNickname() != null) {
			// Reply mode shows the target's nickname as the hint. Without a nickname the default
			// hint stays.
			edit.setHint("回复 " + comment.getNickname() + ":");
		}
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only the colour changes here: grey when empty, black otherwise. The send button
				// stays clickable either way.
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
				UmentEvent();
				// The check trims the text, so whitespace-only input is rejected even though the
				// button turns black for it.
				if (edit.getText().toString().trim().length() == 0) {
					DialogInfo.toastInfo(CommentDialog.this.context, "请输入评论");
				} else {
					// The flag is saved even when the user then has to log in.
					CacheSynchronisePublish.saveData(CommentDialog.this.context, synchronisePublish);
					// Without a logged-in user the dialog stays open with its text, and
					// LoginActivity is started with mustLogin set.
					if (CNApplication.userModel == null) {
						Intent intent = new Intent();
						intent.putExtra("mustLogin", true);
						intent.setClass(CommentDialog.this.context, LoginActivity.class);
						CommentDialog.this.context.startActivity(intent);
					} else {
						getDataFromNetWork();
					}
				}
			}
		});

		// Asks for the keyboard together with the window so the user can type right away.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(edit, 0);
	}

	private View createView(Context context) {
		// All views are built in code with 10 dp padding; no layout file is inflated.
		int pad = CKPixelUtil.dp2px(context, 10);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, pad);

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		imgback = new TextView(context);
		imgback.setText("取消");
		imgback.setTextSize(16);
		imgback.setTextColor(Color.parseColor("#666666"));
		// Weight 1 on the cancel text pushes the send text to the right edge.
		bar.addView(imgback, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		imgok = new TextView(context);
		imgok.setText("发送");
		imgok.setTextSize(16);
		imgok.setTextColor(Color.parseColor("#aaaaaa"));
		bar.addView(imgok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		edit = new EditText(context);
		edit.setHint("写评论...");
		edit.setGravity(Gravity.TOP | Gravity.LEFT);
		edit.setMinLines(4);
		// Caps input at 500 characters. Extra typed or pasted text is cut off.
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });
		LinearLayout.LayoutParams editLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		editLp.topMargin = pad;
		root.addView(edit, editLp);
		return root;
	}

	/**
	 * Only these source names log an event; any other value logs nothing.
	 */
	private void UmentEvent() {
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
		// The loading dialog is not cancelable, so the user cannot dismiss it while the request
		// runs. Only the callbacks close it.
		m_Dialog = new LoadingDialog(context);
		m_Dialog.setCancelable(false);
		m_Dialog.setMessage("请稍候");
		m_Dialog.show();
		// The text is captured once, untrimmed, so the callback passes exactly the text that was
		// sent.
		final String content = edit.getText().toString();
		// nvl turns every null field into "". For a direct comment, the reply id and uid are both
		// empty.
		new NewsCommentTask().NewsCommentTask(context, CNApplication.getUserID(), nvl(oid), nvl(newsId), content,
				comment == null ? "" : nvl(comment.getId()), comment == null ? "" : nvl(comment.getUid()),
				nvl(liveMsgId), nvl(channelId), synchronisePublish, nvl(pubType), new ThreadBackListener<CodeMsg>() {
					@Override
					public void success(CodeMsg model) {
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
						// A null result only closes the loading dialog.
						if (model == null) {
							return;
						}
						// A code starting with "1" means success; otherwise the text stays for a retry.
						if (model.getCode() != null && model.getCode().startsWith("1")) {
							if (interfacecomment != null) {
								interfacecomment.addcomment(content, model.getCommentid());
							}
							dismiss();
						}
						// Shown for every non-null result, success or not, so the user always sees
						// the outcome for the returned code.
						CodeToast.showToast(context, model.getCode());
					}

					@Override
					public void failure(int failureNum, String key) {
						// Failure only removes the loading dialog. The text stays, so the user can
						// send again.
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
					}
				});
	}

	/**
	 * Maps null to "" so the request never carries null fields.
	 */
	private static String nvl(String s) {
		return s == null ? "" : s;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses this dialog directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
