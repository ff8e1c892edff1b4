/*
 * Shows the user's push history. onCreate wires the title bar and list adapter, then fetches
 * records with GetPushRecordTask. A non-empty result replaces the list field, is cached through
 * CachePushDataId and is redrawn by setdata. MyAdapter reads that same field, so rows follow each
 * reassignment once notifyDataSetChanged runs. Tapping a row logs a Umeng event, and
 * startActivtiyToDetail picks a destination from the record's type and pub_type. Atlas entries are
 * loaded first by gotoAtlasActivity, which parses a JSON reply before opening NewAtlasActivity.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CachePushDataId;
import com.fenlalio.news.model.ModelAtlasContent;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.model.PushDataModel;
import com.fenlalio.news.task.GetPushRecordTask;
import com.fenlalio.news.threadtask.GetNewsFlashDetailThread;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.IntentUtil;
import com.fenlalio.news.util.Player;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenter_HistoricalPushActivity extends BaseActivity {

	private ImageView top_left_btn;
	private TextView top_text;
	private TextView top_right_btn;

	private ListView lv;
	private LinearLayout lin_null;
	/**
	 * A successful fetch replaces this list as a whole and never appends to it. The adapter reads
	 * this field directly on every call.
	 */
	private List<PushDataModel> list = new ArrayList<PushDataModel>();
	private LoadingDialog m_Dialog;
	private MyAdapter adapter;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_usercenter_historicalpush);
		initView();
		getDataFromNetWork();
	}

	/**
	 * Hands every event to the base class handler on the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Object mess) {
		super.onEventMainThread(mess);
	}

	public void initView() {
		lin_null = (LinearLayout) findViewById(R.id.lin_null);
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		top_text.setText("推送历史");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);
		top_right_btn.setText("清空");
		top_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lv = (ListView) findViewById(R.id.listview);
		adapter = new MyAdapter();
		lv.setAdapter(adapter);

	}

	/**
	 * Chooses between the list and the empty placeholder by size: zero items hides the ListView
	 * and shows lin_null. It must run after list is reassigned so the adapter redraws the new
	 * contents.
	 */
	private void setdata() {
		if (list.size() > 0) {
			lv.setVisibility(View.VISIBLE);
			lin_null.setVisibility(View.GONE);
		} else {
			lv.setVisibility(View.GONE);
			lin_null.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	private void startActivtiyToDetail(PushDataModel model) {
		// The audio branch needs a non-null type but matches on pub_type "16". It builds a single
		// NewModel in the same shape as a playlist item.
		if (model.getType() != null && "16".equals(model.getPub_type())) {
			// 跳转到播放界面 并播放音频 跟播放列表里面点击的数据格式要保持一致
			NewModel temp = new NewModel();
			temp.setId(model.getId());
			// uid is filled with the record id as well.
			temp.setUid(model.getId());
			temp.setCurtime(model.getSendtime());

			temp.setTypeCode(model.getTypeCode());
			temp.setPub_type(model.getPub_type());
			temp.setTitle(model.getTitle());
			temp.setAudioId(model.getAudioId());
			temp.setIsPay(model.getIsPay());
			List<String> thumb = new ArrayList<String>();
			thumb.add(model.getThumb());
			temp.setThumblist(thumb);
			temp.setDuration(model.getDuration());
			temp.setShare_url(model.getShare_url());
			temp.setHasContent(model.getHasContent());
			List<NewModel> list = new ArrayList<NewModel>();
			list.add(temp);
			// Playback starts only when Player.mediaPlayer exists; otherwise the tap opens
			// nothing.
			if (list.size() > 0 && Player.mediaPlayer != null) {
				if (Player.mediaPlayer.isPlaying()) {
					// 先暂停
					MainNewActivity.player.pause();
				}
				// Order matters here: pause any current audio, reset playSpecial to -1, replace
				// the shared playlist with the one item, then play index 0 before opening the
				// playback screen.
				MainNewActivity.player.playSpecial = -1;
				MainNewActivity.player.list.clear();
				MainNewActivity.player.list.addAll(list);
				Intent intent = new Intent(UserCenter_HistoricalPushActivity.this, AudioPlaybackDetails.class);
				MainNewActivity.player.playAppointForIndex(-1, 0);
				startActivity(intent);
			}
		} else if (model.getType() != null && model.getType().equals("12")) {
			// 快讯==12
			if (!IntentUtil.isEmpty(model.getIs_h5())
					&& "0".equals(model.getIs_h5())) {
				if (!IntentUtil.isEmpty(model.getIs_atlas()) && "1".equals(model.getIs_atlas())) {
					gotoAtlasActivity(model.getId(), model.getTitle());
				} else {
					Intent intent = new Intent();
					intent.setClass(UserCenter_HistoricalPushActivity.this, NewFlashDetialActivity.class);
					intent.putExtra("id", model.getId());
					startActivity(intent);
				}
			} else {

				Intent intent = new Intent();
				intent.setClass(UserCenter_HistoricalPushActivity.this,
						NewsFlashDetailTwoActivity.class);
				intent.putExtra("id", model.getId());
				startActivity(intent);

			}
		} else if (model.getType() != null && model.getType().equals("3")) {
			// 多文==3

			Intent intent = new Intent();
			intent.setClass(UserCenter_HistoricalPushActivity.this,
					PushNewsListActivity.class);

			// Multi-article records pass the whole model, and their "id" extra is the pushlogid
			// rather than the record id.
			intent.putExtra("model", model);
			intent.putExtra("id", model.getPushlogid());
			startActivity(intent);
		} else {

			Intent intent = new Intent();

			// Type "2" opens the comment screen with the model attached. Other records are routed
			// by pub_type: 7 to live, 8 to special, 13 to topic, and anything else to
			// NewDetailActivity. Every case then receives the record id as "id".
			if (model.getType() != null && model.getType().equals("2")) {
				intent.setClass(UserCenter_HistoricalPushActivity.this,
						UserCenter_MyCommentActivity.class);
				intent.putExtra("model", model);
			} else {
				if ("7".equals(model.getPub_type())) {
					intent.setClass(UserCenter_HistoricalPushActivity.this,
							LiveActivity.class);
				} else if ("8".equals(model.getPub_type())) {
					intent.setClass(UserCenter_HistoricalPushActivity.this,
							SpecialActivity.class);
				}
				else if ("13".equals(model.getPub_type())) {
					intent.setClass(UserCenter_HistoricalPushActivity.this,
							TopicActivity.class);
				}
				else {
					intent.setClass(UserCenter_HistoricalPushActivity.this,
							NewDetailActivity.class);
				}
			}
			intent.putExtra("id", model.getId());
			startActivity(intent);

		}
	}

	/**
	 * 从网络获取数据
	 */
	private void getDataFromNetWork() {
		m_Dialog = new LoadingDialog(this, true, false);
		m_Dialog.show();
		new GetPushRecordTask(UserCenter_HistoricalPushActivity.this,
				new ThreadBackListener<List<PushDataModel>>() {
					@Override
					public void success(final List<PushDataModel> list_) {
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}

						// A null or empty result leaves list, views and cache unchanged.
						if (list_ != null && list_.size() > 0) {
							list = list_;
							CachePushDataId.savelist(
									UserCenter_HistoricalPushActivity.this,
									list);
							setdata();
						}

					}

					@Override
					public void failure(final int errorCode,
							final String errorMessage) {

						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}

						// On failure list keeps its previous contents, which are empty on first
						// start, so setdata shows the placeholder.
						setdata();
					}
				});
	}

	public class MyAdapter extends BaseAdapter {

		private LayoutInflater myInflater = null;

		/**
		 * Returns the number of items in the Adapter
		 * 
		 * @return number of items
		 */
		@Override
		public int getCount() {
			// Counts whatever list the outer field points to at call time.
			return list.size();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Object getItem(final int position) {
			return list.get(position);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public long getItemId(final int position) {
			return position;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public View getView(final int position, View convertView,
							final ViewGroup parent) {
			ViewHolder holder;
			// Inflates and looks up the row views only for a new row. A recycled row gets its
			// holder back from the tag.
			if (convertView == null) {
				myInflater = LayoutInflater
						.from(UserCenter_HistoricalPushActivity.this);
				convertView = myInflater.inflate(
						R.layout.item_activity_usercenter_historicalpush, null);
				holder = new ViewHolder();
				holder.txt_title = (TextView) convertView
						.findViewById(R.id.txt_title);
				holder.txt_time = (TextView) convertView
						.findViewById(R.id.txt_time);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.txt_pubtype = (TextView) convertView
						.findViewById(R.id.txt_pubtype);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txt_title.setText(list.get(position).getTitle());
			// Appending "000" to the numeric string multiplies it by 1000 before friendly_time
			// reads it, so "1500000000" becomes "1500000000000".
			holder.txt_time.setText(DateOpt.friendly_time(list.get(position)
					.getSendtime() + "000"));
			imageLoader.getInstance().displayImage(list.get(position).getThumb(),
					holder.img, CNApplication.options);
			// Type "2" and "3" rows are labelled by type and all others by pub_type.
			// setPubTypeState has no label for "2", so those rows hide the label.
			if ("2".equals(list.get(position).getType())) {
				setPubTypeState(list.get(position).getType(), holder.txt_pubtype);
			} else if ("3".equals(list.get(position).getType())) {
				setPubTypeState(list.get(position).getType(), holder.txt_pubtype);
			} else {
				setPubTypeState(list.get(position).getPub_type(), holder.txt_pubtype);
			}

			// Each bind sets a new listener that captures the current position, so a recycled row
			// opens the record it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					UmengEventConstant.UmengClickLog(
							UserCenter_HistoricalPushActivity.this,
							"pushhistorynew_scan");

					startActivtiyToDetail(list.get(position));
				}
			});

			return convertView;
		}

		/**
		 * Only 7, 8, 3 and 13 show a label. Null or any other value sets the view to GONE, which
		 * also clears a label left on a recycled row.
		 */
		public void setPubTypeState(final String type, final TextView tv_pub_type) {
			if (type != null && type.equals("7")) {
				tv_pub_type.setVisibility(View.VISIBLE);
				tv_pub_type.setText("直播");
			} else if (type != null && type.equals("8")) {
				tv_pub_type.setVisibility(View.VISIBLE);
				tv_pub_type.setText("专题");
			} else if (type != null && type.equals("3")) {
				tv_pub_type.setVisibility(View.VISIBLE);
				tv_pub_type.setText("多文");
			} else if (type != null && type.equals("13")) {
				tv_pub_type.setVisibility(View.VISIBLE);
				tv_pub_type.setText("话题");
			} else {
				tv_pub_type.setVisibility(View.GONE);
			}
		}

		class ViewHolder {
			ImageView img;
			TextView txt_time;
			TextView txt_title;
			TextView txt_pubtype;
		}
	}

	/**
	 * des becomes the description of every image in the atlas.
	 */
	public void gotoAtlasActivity(String id, final String des) {

		new GetNewsFlashDetailThread().GetNewsFlashDetail(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String temp = (String) msg.obj;

				if (temp != null) {
					try {
						JSONObject json_ = new JSONObject(temp);

						if (json_.has("code")) {
							String code = json_.getString("code");
							// Only code "1000000" goes on to navigation. Any other code, a missing
							// "code" key, a null reply or a JSONException (caught and ignored)
							// leaves the screen unchanged.
							if ("1000000".equals(code)) {

								JSONArray jsonArrays = json_
										.getJSONArray("list");

								if (jsonArrays.length() > 0) {

									// Each pass reads element 0, and the break ends the loop after
									// the first pass, so only the first list entry is used.
									for (int i = 0; i < jsonArrays.length(); i++) {

										JSONObject js = jsonArrays
												.getJSONObject(0);

										List<ModelAtlasContent> modelAtlasList = new ArrayList<ModelAtlasContent>();
										// Without an "image" key nothing opens. With three images,
										// three ModelAtlasContent objects sharing des are passed
										// as one Serializable list.
										if (js.has("image")) {
											List<String> imageList = new ArrayList<String>();

											for (int j = 0; j < js.getJSONArray(
													"image").length(); j++) {
												imageList.add(js.getJSONArray(
														"image").getString(j));

												ModelAtlasContent modelAtlasContent = new ModelAtlasContent();

												modelAtlasContent
														.setDes(des);
												modelAtlasContent
														.setSrc(js
																.getJSONArray(
																		"image")
																.getString(j));
												modelAtlasList
														.add(modelAtlasContent);

											}
											Intent intent = new Intent();

											intent.putExtra("modelAtlasList",
													(Serializable) modelAtlasList);
											intent.setClass(
													UserCenter_HistoricalPushActivity.this,
													NewAtlasActivity.class);
											startActivity(intent);
										}
										break;
									}
								}

							}

						}
					} catch (JSONException e) {
					}
				}
				super.handleMessage(msg);
			}
		}, id);

	}

}
