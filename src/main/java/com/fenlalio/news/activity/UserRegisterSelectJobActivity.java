/*
 * Shows a grid of job titles parsed from a locally cached JSON string and lets the user pick one.
 * What a tap does depends on the "fromRegister" extra. With "0", the chosen job's id and title go
 * back to the caller as an activity result. With any other value, the id is sent to the server
 * through UpdataUserInfoTask, and on success the title is written into CNApplication.userModel and
 * the user cache. The skip/cancel button closes the screen, asking for confirmation first only
 * when the flag is "1". jobList is filled once, before the adapter is attached, and the adapter
 * reads it directly.
 */
package com.fenlalio.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheJobJsonStr;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.localdata.CacheUser;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelJob;
import com.fenlalio.news.task.UpdataUserInfoTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterSelectJobActivity extends Activity {
	private LoadingDialog m_Dialog;
	private Button btnSkip;
	private GridView gridviewJob;
	private LayoutInflater flater;
	private String iobDataJoson = "";
	private List<ModelJob> jobList = new ArrayList<ModelJob>();
	/**
	 * Defaults to "0" when the intent carries no extra. Only "1" selects the confirm-on-skip path
	 * and the skip label. Only "0" selects the return-a-result tap path, so any other value
	 * behaves like the register flow on tap.
	 */
	private String fromRegister = "0";
	private LinearLayout layouttop;
	private int topHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_selectjob);

		Intent intent = getIntent();
		if (intent.hasExtra("fromRegister")) {
			fromRegister = intent.getStringExtra("fromRegister");
		}

		initView();

	}

	private void initView() {
		// Parsing runs synchronously here, before the adapter is created, so the first getCount
		// already sees the full list.
		iobDataJoson = CacheJobJsonStr.getData(this);
		getJobList(iobDataJoson);

		gridviewJob = (GridView) findViewById(R.id.gridviewJob);
		btnSkip = (Button) findViewById(R.id.btnSkip);
		layouttop = (LinearLayout) findViewById(R.id.layouttop);

		if (fromRegister.equals("1")) {
			btnSkip.setText("跳过");
		} else {
			btnSkip.setText("取消");
		}

		flater = LayoutInflater.from(this);
		GridViewAdapter gridAdapter = new GridViewAdapter();
		gridviewJob.setAdapter(gridAdapter);
		// 去掉点击后默认效果
		gridviewJob.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// 添加gridview显示动画
		Animation ainm = AnimationUtils
				.loadAnimation(this, R.anim.anim_scale);
		// Children animate in normal order, each starting 0.06 of the animation's duration after
		// the previous one.
		LayoutAnimationController lac = new LayoutAnimationController(ainm);
		lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
		lac.setDelay(0.06f);
		gridviewJob.setLayoutAnimation(lac);
		gridviewJob.startLayoutAnimation();

		btnSkip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In the register flow, confirming shows the welcome toast and finishes without
				// saving any career. Cancelling does nothing further, so the grid stays open.
				if (fromRegister.equals("1")) {
					CKMsgDialog dialog = new CKMsgDialog(UserRegisterSelectJobActivity.this);
					dialog.setCancelButtonVisible(View.VISIBLE);
					dialog.setMessageGravity(Gravity.CENTER);
					dialog.show("取消", "确定",
							"知道您的职业，才能为您挑选你感兴趣的内容哦，你确认跳过吗？", "提示",
							new CKMsgDialog.CKOnCancelListener() {

								@Override
								public void onCancel() {

								}

							}, new CKMsgDialog.CKOnOKListener() {

								@Override
								public void onOk() {
									Toast.makeText(
											UserRegisterSelectJobActivity.this,
											"恭喜注册成功，欢迎加入民航事",
											Toast.LENGTH_SHORT).show();
									finish();

								}

							});

				} else {
					finish();
				}
			}
		});

	}

	/** 初始化列表数据 **/
	public void getJobList(String jobjosnstr) {
		try {
			// A malformed or empty cached string throws JSONException, which is caught and
			// printed, leaving jobList empty and the grid blank.
			JSONObject jsonObject = new JSONObject(jobjosnstr);
			if (jsonObject.has("list")) {
				if (jsonObject.getString("list") != null
						&& jsonObject.getString("list") != "null"
						&& jsonObject.getString("list") != ""
						&& jsonObject.getString("list").length() > 0) {
					// If "list" is not an array, or a later element is not an object, the
					// exception stops the loop. Jobs added before that point are kept.
					JSONArray listArray = jsonObject.getJSONArray("list");

					for (int i = 0; i < listArray.length(); i++) {
						ModelJob modelJobJob = new ModelJob();
						JSONObject object = listArray.getJSONObject(i);

						// A missing "id" or "title" leaves that field of ModelJob at whatever its
						// default is, and the item is still added.
						if (object.has("id")) {
							modelJobJob.setId(object.getString("id"));
						}
						if (object.has("title")) {
							modelJobJob.setTitle((object.getString("title")));
						}
						jobList.add(modelJobJob);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 工作职位选择
	private void getDataFromNetWork(String jobcareer, final String jobname) {
		m_Dialog = new LoadingDialog(this, false, false);
		m_Dialog.setMessage("正在为您提交");
		m_Dialog.show();

		@SuppressWarnings({ "unused", "deprecation" })
		UpdataUserInfoTask task = new UpdataUserInfoTask(
				UserRegisterSelectJobActivity.this,
				CNApplication.userModel.getId(), CNApplication.userModel
						.getNickname().toString(), jobcareer, "", "",
				CacheSessionId.getData(getApplicationContext()), new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
						CodeMsg result = (CodeMsg) msg.obj;

						if (result != null) {
							// Any code starting with "1" counts as success, e.g. "1" or "100". A
							// code such as "200" shows the retry toast and keeps the grid open for
							// another pick.
							if (result != null
									&& result.getCode().startsWith("1")) {

								// The server receives the job id, while the local model stores the
								// job title.
								CNApplication.userModel.setCareer(jobname);
								// Persisting the whole serialized user model keeps the new career
								// after the in-memory model is gone.
								CacheUser
										.saveData(
												UserRegisterSelectJobActivity.this,
												CacheUser
														.objtostr(CNApplication.userModel));

								Toast.makeText(
										UserRegisterSelectJobActivity.this,
										"恭喜提交成功，欢迎加入民航事", Toast.LENGTH_SHORT)
										.show();
								finish();
							} else {
								Toast.makeText(
										UserRegisterSelectJobActivity.this,
										"职位提交不成功，请重试", Toast.LENGTH_SHORT)
										.show();
							}
						}
					}
				});
	}

	/**
	 * Items come straight from jobList by position, and getItemId is simply the position.
	 */
	class GridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return jobList.size();
		}

		@Override
		public Object getItem(int position) {
			return jobList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = flater.inflate(
						R.layout.item_register_selectjob_job, null);
				holder = new ViewHolder();

				holder.txtjob = (TextView) convertView
						.findViewById(R.id.txtjob);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.txtjob.setText(jobList.get(position).getTitle());

			// Backgrounds cycle through seven drawables by position, e.g. position 9 gives 9 % 7 =
			// 2, the green one. All residues 0–6 are handled, so a recycled view always gets its
			// background replaced.
			int colornum = position % 7;

			if (colornum == 0) {
				holder.txtjob
						.setBackgroundResource(R.drawable.txt_oval_corner_red_job);
			}
			if (colornum == 1) {
				holder.txtjob
						.setBackgroundResource(R.drawable.txt_oval_corner_deepblue_job);
			}
			if (colornum == 2) {
				holder.txtjob
						.setBackgroundResource(R.drawable.txt_oval_corner_green_job);
			}
			if (colornum == 3) {
				holder.txtjob
						.setBackgroundResource(R.drawable.txt_oval_corner_lightblue);
			}
			if (colornum == 4) {
				holder.txtjob
						.setBackgroundResource(R.drawable.txt_oval_corner_yellow_job);
			}
			if (colornum == 5) {
				holder.txtjob
						.setBackgroundResource(R.drawable.txt_oval_corner_yellowgreen);
			}
			if (colornum == 6) {
				holder.txtjob
						.setBackgroundResource(R.drawable.txt_oval_corner_violet_job);
			}

			// The listener is set again on every bind, so a recycled view acts on its current
			// position, not the one it was created for.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The caller receives "jobcode" (the id) and "jobname" (the title) with
					// RESULT_OK.
					if (fromRegister.equals("0")) {
						Intent intent = new Intent();
						intent.putExtra("jobcode", jobList.get(position)
								.getId());
						intent.putExtra("jobname", jobList.get(position)
								.getTitle());
						setResult(RESULT_OK, intent);
						finish();
					} else {
						getDataFromNetWork(jobList.get(position).getId(),
								jobList.get(position).getTitle());
					}

				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView txtjob;
		}

	}


}
