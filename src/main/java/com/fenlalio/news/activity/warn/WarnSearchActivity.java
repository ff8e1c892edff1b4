/*
 * Search screen for warning information. The search button or the keyboard search action sends the
 * trimmed text for the first page, with a loading dialog shown until the reply arrives. A success
 * code with at least one non-empty group opens WarnInfoListViewActivity and closes this screen.
 * Any other outcome shows a toast and leaves the user here.
 */
package com.fenlalio.news.activity.warn;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.BaseActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.ModelWarnInfo;
import com.fenlalio.news.threadtask.ABWarn_GetInfoThread;
import com.fenlalio.news.threadtask.ThreadBackListener;

/**
 * 预警信息搜索：输入航班号等，结果第一页连同搜索词交给 WarnInfoListViewActivity ("model",
 * "searchStr")，后续页由它按 searchStr 翻页。
 */
public class WarnSearchActivity extends BaseActivity {
	private ImageView top_left_btn;
	private TextView top_text;
	private EditText edit;
	private TextView txt_search;
	private LoadingDialog m_Dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warnsearch);
		init();
	}

	private void init() {
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		edit = (EditText) findViewById(R.id.edit);
		txt_search = (TextView) findViewById(R.id.txt_search);
		top_text.setText("预警信息搜索");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		txt_search.setText("搜索");
		txt_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
				}
				// Every editor action is reported as handled, including ones other than search, so
				// the keyboard's default action does not run.
				return true;
			}
		});
	}

	/**
	 * An empty box sends nothing.
	 */
	private void search() {
		// Because the text is trimmed, a box holding only spaces also counts as empty.
		final String searchStr = edit.getText().toString().trim();
		if (searchStr.length() == 0) {
			return;
		}
		// A new dialog is made for each search. Back can cancel it, but the request keeps running,
		// and its callback dismisses whichever dialog m_Dialog holds at that time.
		m_Dialog = new LoadingDialog(WarnSearchActivity.this);
		m_Dialog.setCancelable(true);
		m_Dialog.setCanceledOnTouchOutside(false);
		m_Dialog.setMessage("请稍候");
		m_Dialog.show();
		new ABWarn_GetInfoThread().GetInfo(WarnSearchActivity.this, CNApplication.getUserID(),
				CacheSessionId.getData(WarnSearchActivity.this), searchStr, "1", "",
				new ThreadBackListener<ModelWarnInfo>() {

					@Override
					public void success(ModelWarnInfo model) {
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
						// A null model gets the same toast as a failed request.
						if (model == null) {
							Toast.makeText(WarnSearchActivity.this, "失败", Toast.LENGTH_LONG).show();
						} else if ("10000".equals(model.getCode())) {
							// The list screen draws its header from the first group, so it is
							// opened only when some group holds a flight.
							if (hasFlight(model)) {
								Intent intent = new Intent();
								intent.setClass(WarnSearchActivity.this, WarnInfoListViewActivity.class);
								intent.putExtra("model", model);
								intent.putExtra("searchStr", searchStr);
								startActivity(intent);
								// Finishing here means pressing back on the results does not
								// return to this search screen.
								finish();
							} else {
								Toast.makeText(WarnSearchActivity.this, "无数据", Toast.LENGTH_LONG).show();
							}
						} else if (model.getMsg() != null && model.getMsg().length() > 0) {
							Toast.makeText(WarnSearchActivity.this, model.getMsg(), Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void failure(int type, String msg) {
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
						Toast.makeText(WarnSearchActivity.this, "失败", Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Returns true as soon as one group has at least one flight; an empty outer list gives false.
	 */
	private boolean hasFlight(ModelWarnInfo model) {
		for (int i = 0; i < model.getList().size(); i++) {
			if (model.getList().get(i).getList().size() > 0) {
				return true;
			}
		}
		return false;
	}
}
