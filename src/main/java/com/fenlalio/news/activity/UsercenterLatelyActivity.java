/*
 * Shows the locally cached browsing history as a list, or a placeholder layout when it is empty.
 * The title-bar right button asks for confirmation, then empties both the cache and the in-memory
 * list and switches to the placeholder. Tapping a row logs an analytics event and opens the item
 * through NewStartActivityUtil, using its pubtype and id. The adapter, the clear action and
 * setdata all work on the same list field.
 */
package com.fenlalio.news.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.localdata.CacheLatelyNews;
import com.fenlalio.news.model.ModelLately;
import com.fenlalio.news.util.NewStartActivityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心---中的--最近浏览
 * 
 */
public class UsercenterLatelyActivity extends BaseActivity {

	// 頂部 標題欄 ++++++++++++++++++++++++++++++++++
	private TextView top_text, top_right_btn;
	private ImageView top_left_btn;
	// 頂部 標題欄 ------------------

	private ListView lv;
	private MyAdapter adapter;
	private List<ModelLately> list = new ArrayList<ModelLately>();
	private LinearLayout lin_null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_latelyvisit);
		// The list is loaded before initview builds the adapter, and setdata runs last because it
		// needs lv and lin_null to be found first.
		list = CacheLatelyNews.getList(this);
		initview();
		setdata();
	}

	// eventBus 消息接收
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Object event) {
		super.onEventMainThread(event);
	}

	private void initview() {
		lin_null = (LinearLayout) findViewById(R.id.lin_null);
		// /////////////////////// top label//////////////////////

		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		top_text.setText("浏览历史");
		top_left_btn.setImageResource(R.drawable.arrow_left);

		// 頂部 右邊按鈕
		top_right_btn.setVisibility(View.VISIBLE);
		top_right_btn.setText("清空");

		top_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		top_right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CKMsgDialog dialog = new CKMsgDialog(UsercenterLatelyActivity.this);
				dialog.setCancelButtonVisible(View.VISIBLE);
				dialog.setMessageGravity(Gravity.CENTER);
				dialog.show("取消", "确定", "确定清空吗？", "提示", new CKMsgDialog.CKOnCancelListener() {

					@Override
					public void onCancel() {

					}

				}, new CKMsgDialog.CKOnOKListener() {

					@Override
					public void onOk() {
						// The cache is cleared first, then the in-memory list, so the adapter
						// redraws with zero rows. setdata then hides the list and shows the
						// placeholder because the size is now 0.
						CacheLatelyNews.clear(UsercenterLatelyActivity.this);
						list.clear();
						adapter.notifyDataSetChanged();
						Toast.makeText(UsercenterLatelyActivity.this, "清空成功!",
								Toast.LENGTH_SHORT).show();
						setdata();
					}

				});

			}
		});

		// /////////////////////// top label//////////////////////

		lv = (ListView) findViewById(R.id.listview);
		adapter = new MyAdapter();
		lv.setAdapter(adapter);
	}

	private void setdata() {
		if (list.size() > 0) {
			lv.setVisibility(View.VISIBLE);
			lin_null.setVisibility(View.GONE);
		} else {
			lv.setVisibility(View.GONE);
			lin_null.setVisibility(View.VISIBLE);
		}

	}

	public class MyAdapter extends BaseAdapter {

		private LayoutInflater myInflater = null;

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// This returns the position as an Integer rather than the ModelLately at that
			// position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				myInflater = LayoutInflater.from(UsercenterLatelyActivity.this);
				convertView = myInflater.inflate(
						R.layout.item_activity_usercenter_lately, null);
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

			// Sendtime is a number stored as a string. An empty value shows a blank time, and a
			// non-empty value must parse as a long, or Long.valueOf throws NumberFormatException.
			if (list.get(position).getSendtime().length() > 0) {
				long mtime = Long.valueOf(list.get(position).getSendtime());
				holder.txt_time.setText(DateOpt.LongToStr(mtime));
			} else {
				holder.txt_time.setText("");
			}

			// 内容类型
			if (list.get(position).getPubtype().equals("7")) {
				holder.txt_pubtype.setText("直播");
				holder.txt_pubtype.setVisibility(View.VISIBLE);
			} else if (list.get(position).getPubtype().equals("8")) {
				holder.txt_pubtype.setText("专题");
				holder.txt_pubtype.setVisibility(View.VISIBLE);
			} else if (list.get(position).getPubtype().equals("13")) {
				holder.txt_pubtype.setText("话题");
				holder.txt_pubtype.setVisibility(View.VISIBLE);
			} else if (list.get(position).getPubtype().equals("19")) {
				holder.txt_pubtype.setText("热点事");
				holder.txt_pubtype.setVisibility(View.VISIBLE);
			} else {
				holder.txt_pubtype.setVisibility(View.GONE);
			}

			// The image is requested on every bind with the application-wide display options, so a
			// recycled row's image view is given the current item's path.
			ImageLoader.getInstance().displayImage(
					list.get(position).getImgpath(), holder.img,
					CNApplication.options);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The event is logged before navigation, and the target screen is chosen from
					// the row's pubtype and id.
					UmengEventConstant.UmengClickLog(
							UsercenterLatelyActivity.this,
							"readhistorynew_scan");
					NewStartActivityUtil.turnActivity(
							UsercenterLatelyActivity.this, list.get(position)
									.getPubtype(), list.get(position).getId());

				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView txt_time, txt_title, txt_pubtype;
			ImageView img;

		}

	}

}
