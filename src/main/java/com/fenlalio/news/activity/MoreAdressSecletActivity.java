/*
 * Shows a screen where the user picks up to five entries from a two-level expandable list and
 * returns them to the calling screen. The "type" extra picks the asset file to load and the title
 * to show. getdata fills the group titles and one of three child lists, and the adapter reads
 * whichever list matches the type. Tapping a child row toggles its isIschoose flag and adds or
 * removes it in xuanzes. The confirm button joins the chosen entries into comma-separated text,
 * sets it as the result and finishes.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.model.SeleteMsgMore;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 多选（最多5个）：地址、职位或证书
 */

public class MoreAdressSecletActivity extends BaseActivity implements
		View.OnClickListener {

	private ExpandableListView adress_seclet_listview;
	/**
	 * Group titles, index-aligned with the child list for the current type, so group i's children
	 * are at the same index there.
	 */
	private List<String> father;
	/**
	 * Only one of sons (type 1), sons1 (type 2) or sons2 (types 3 to 5) is filled, and every
	 * adapter method picks among them with the same type test.
	 */
	private List<List<SeleteMsgMore>> sons;
	private List<List<SeleteMsgMore>> sons1;
	private List<List<SeleteMsgMore>> sons2;
	private TextView top_right_btn;
	private ImageView top_left_btn;
	private TextView top_text;
	private String type = "";// 1为地址，2为职位，3为执照证书，4为其他证书，5为外语水平
	/**
	 * Selected child objects in tap order. They are the same instances held in the child lists,
	 * which is what lets remove drop them on deselect.
	 */
	private List<SeleteMsgMore> xuanzes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adress_seclet);
		// Read before intitview because getdata and the adapter branch on this value. getExtras()
		// must not be null.
		type = getIntent().getExtras().getString("type");
		intitview();
	}

	/**
	 * top_text must be found before getdata runs, because getdata sets the title.
	 */
	private void intitview() {
		adress_seclet_listview = (ExpandableListView) findViewById(R.id.adress_seclet_listview);
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);

		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.VISIBLE);

		top_right_btn.setText("确定");
		top_left_btn.setOnClickListener(this);
		top_right_btn.setOnClickListener(this);

		// Must run before setAdapter, since the adapter reads father and the child lists as soon
		// as it is attached.
		getdata();
		adress_seclet_listview.setAdapter(new AdressAdapter());
		adress_seclet_listview.setGroupIndicator(null);
		// Every group starts expanded, so all entries are visible without tapping a header.
		for (int i = 0; i < father.size(); i++) {
			adress_seclet_listview.expandGroup(i);
		}
		xuanzes = new ArrayList<SeleteMsgMore>();
	}

	/**
	 * Types 3, 4 and 5 share certificate.txt and differ only in which inner array they read. Any
	 * other type still loads that file.
	 */
	private void getdata() {
		String json = null;
		father = new ArrayList<String>();
		sons = new ArrayList<List<SeleteMsgMore>>();
		sons1 = new ArrayList<List<SeleteMsgMore>>();
		sons2 = new ArrayList<List<SeleteMsgMore>>();
		if ("1".equals(type)) {
			top_text.setText("选择地点");
			json = readAssetsFileString("adress.txt");
		} else {
			if ("2".equals(type)) {
				top_text.setText("选择职位");
				json = readAssetsFileString("job.txt");
			} else {
				if ("3".equals(type)) {
					top_text.setText("执照证书");
				} else if ("4".equals(type)) {
					top_text.setText("其他证书");
				} else if ("5".equals(type)) {
					top_text.setText("外语水平");
				}
				json = readAssetsFileString("certificate.txt");
			}
		}
		try {
			// This local shadows the field, so this.father is used below for the group-title list.
			JSONArray father;

			if ("1".equals(type)) {
				father = new JSONObject(json).getJSONArray("list");
				for (int i = 0; i < father.length(); i++) {
					String father_name = father.getJSONObject(i).getString(
							"area_name");
					JSONArray son = father.getJSONObject(i).getJSONArray(
							"sub_list");

					// Expected shape for type 1: {"list":[{"area_name":...,
					// "sub_list":[{"area_name":...}]}]}.
					List<SeleteMsgMore> sons_temp = new ArrayList<SeleteMsgMore>();
					for (int j = 0; j < son.length(); j++) {
						SeleteMsgMore zhiwei_msg = new SeleteMsgMore();
						// The display text goes into the salary field, which both the row and the
						// confirm result read. Address entries get no id.
						zhiwei_msg.setSalary(son.getJSONObject(j).getString(
								"area_name"));

						zhiwei_msg.setIschoose(false);
						sons_temp.add(zhiwei_msg);
					}
					// The title and its children are added together after the inner loop. If a
					// child fails to parse, the whole group is dropped from both lists and they
					// stay aligned.
					this.father.add(father_name);
					sons.add(sons_temp);
				}
			} else {
				if ("2".equals(type)) {
					father = new JSONObject(json).getJSONArray("list");
					for (int i = 0; i < father.length(); i++) {
						String father_name = father.getJSONObject(i)
								.getString("title");
						JSONArray son = father.getJSONObject(i).getJSONArray(
								"sub_list");

						List<SeleteMsgMore> sons_temp = new ArrayList<SeleteMsgMore>();
						for (int j = 0; j < son.length(); j++) {
							SeleteMsgMore zhiwei_msg = new SeleteMsgMore();
							zhiwei_msg
									.setSalary(son.getJSONObject(j).getString(
											"title"));
							// Job entries also carry an "id", which is returned alongside the
							// names on confirm.
							zhiwei_msg.setId(son.getJSONObject(j).getString(
									"id"));
							zhiwei_msg.setIschoose(false);
							sons_temp.add(zhiwei_msg);
						}
						this.father.add(father_name);
						sons1.add(sons_temp);
					}
				} else {
					// 证书文件的list按类型分为三组
					JSONArray list = new JSONObject(json).getJSONArray("list");
					father = null;
					if ("3".equals(type)) {
						// In the certificate file "list" is an array of arrays: index 0 is for
						// type 3, 1 for type 4 and 2 for type 5. Each group inside has "title" and
						// "sub_list" like the job file.
						father = list.getJSONArray(0);
					} else if ("4".equals(type)) {
						father = list.getJSONArray(1);
					} else if ("5".equals(type)) {
						father = list.getJSONArray(2);
					}

					for (int i = 0; i < father.length(); i++) {
						String father_name = father.getJSONObject(i)
								.getString("title");
						JSONArray son = father.getJSONObject(i).getJSONArray(
								"sub_list");

						List<SeleteMsgMore> sons_temp = new ArrayList<SeleteMsgMore>();
						for (int j = 0; j < son.length(); j++) {
							SeleteMsgMore zhiwei_msg = new SeleteMsgMore();
							zhiwei_msg.setId(son.getJSONObject(j).getString(
									"id"));
							zhiwei_msg.setIschoose(false);
							zhiwei_msg
									.setSalary(son.getJSONObject(j).getString(
											"title"));
							sons_temp.add(zhiwei_msg);
						}
						this.father.add(father_name);
						sons2.add(sons_temp);
					}
				}
			}

		} catch (JSONException e) {
			// On a parse error, the groups finished before the error stay and the rest are
			// missing. No error is shown on screen.
			e.printStackTrace();
		}
	}

	// 读取assets目录下的文件
	public String readAssetsFileString(String name) {
		// Sizes the buffer from available(), reads once, and decodes with the platform default
		// charset. Returns null if the asset cannot be opened or read.
		String json = null;
		try {
			InputStream is = getAssets().open(name);
			int size = is.available();

			// Read the entire asset into a local byte buffer.
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			// Convert the buffer into a string.
			json = new String(buffer);

		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn:
			finish();
			break;
		case R.id.top_right_btn:
			// 返回选择消息
			if (xuanzes.size() < 1) {
				// With nothing chosen the screen stays open and no result is set.
				Toast.makeText(this, "请选择", 1000).show();
			} else {
				// Names are joined in tap order. For example, choosing "A" then "B" gives "A,B,"
				// and substring drops the final comma to give "A,B". The size check above
				// guarantees at least one comma to drop.
				Intent data = new Intent();

				String temp = "";
				if ("1".equals(type)) {
					for (int i = 0; i < xuanzes.size(); i++) {
						temp += xuanzes.get(i).getSalary() + ",";
					}
					// Type 1 returns only a plain string extra, with no ids.
					data.putExtra("address_content",
							temp.substring(0, temp.length() - 1));
				} else {
					if ("2".equals(type)) {
						// Types 2 to 5 return a SeleteMsgMore that carries the joined names in
						// salary and the joined ids in id, with ids in the same order as names.
						SeleteMsgMore zhiwei_msg = new SeleteMsgMore();
						String temp_id = "";
						for (int i = 0; i < xuanzes.size(); i++) {
							temp += xuanzes.get(i).getSalary() + ",";
							temp_id += xuanzes.get(i).getId() + ",";
						}
						zhiwei_msg.setSalary(temp.substring(0,
								temp.length() - 1));
						zhiwei_msg.setId(temp_id
								.substring(0, temp_id.length() - 1));

						Bundle bundle = new Bundle();
						bundle.putSerializable("zhiwei_content", zhiwei_msg);
						data.putExtras(bundle);
					} else {
						SeleteMsgMore zhiwei_msg = new SeleteMsgMore();
						String temp_id = "";
						for (int i = 0; i < xuanzes.size(); i++) {
							temp += xuanzes.get(i).getSalary() + ",";
							temp_id += xuanzes.get(i).getId() + ",";
						}
						zhiwei_msg.setSalary(temp.substring(0,
								temp.length() - 1));
						zhiwei_msg.setId(temp_id
								.substring(0, temp_id.length() - 1));

						Bundle bundle = new Bundle();
						// Certificate types differ from the job type only in the extra key.
						bundle.putSerializable("zhengshu_content", zhiwei_msg);
						data.putExtras(bundle);
					}
				}

				// The caller reads the result from the extras under the key for the current type.
				setResult(RESULT_OK, data);
				finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Backs the list with father for group rows and the type's child list for child rows.
	 */
	class AdressAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			if ("1".equals(type)) {
				return sons.get(groupPosition).get(childPosition);
			} else if ("2".equals(type)) {
				return sons1.get(groupPosition).get(childPosition);
			} else {
				return sons2.get(groupPosition).get(childPosition);
			}

		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Child ids are positions within a group, so children of different groups share ids.
			return childPosition;
		}

		public class HoldViewSon {
			TextView text;
			ImageView img_adreess;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			// Reuses the holder kept in the recycled view's tag so findViewById runs only when a
			// row is first inflated.
			final HoldViewSon holdViewSon;
			if (convertView == null) {
				holdViewSon = new HoldViewSon();
				convertView = LayoutInflater.from(
						MoreAdressSecletActivity.this).inflate(
						R.layout.activity_usercenter_job_check_more_item_child,
						null);
				holdViewSon.text = (TextView) convertView
						.findViewById(R.id.txt);
				holdViewSon.img_adreess = (ImageView) convertView
						.findViewById(R.id.img_adreess);
				convertView.setTag(holdViewSon);
			} else {
				holdViewSon = (HoldViewSon) convertView.getTag();
			}
			// The icon is reset from the model on every bind because a recycled view may still
			// show another row's checked state.
			if ("1".equals(type)) {
				holdViewSon.text.setText(sons.get(groupPosition).get(
						childPosition).getSalary());
				if (sons.get(groupPosition).get(childPosition).isIschoose()) {
					holdViewSon.img_adreess
							.setImageResource(R.drawable.icon_choosed);
				} else {
					holdViewSon.img_adreess
							.setImageResource(R.drawable.icon_choose);
				}
			} else {
				if ("2".equals(type)) {
					holdViewSon.text.setText(sons1.get(groupPosition).get(
							childPosition).getSalary());
					if (sons1.get(groupPosition).get(childPosition)
							.isIschoose()) {
						holdViewSon.img_adreess
								.setImageResource(R.drawable.icon_choosed);
					} else {
						holdViewSon.img_adreess
								.setImageResource(R.drawable.icon_choose);
					}
				} else {
					holdViewSon.text.setText(sons2.get(groupPosition).get(
							childPosition).getSalary());
					if (sons2.get(groupPosition).get(childPosition)
							.isIschoose()) {
						holdViewSon.img_adreess
								.setImageResource(R.drawable.icon_choosed);
					} else {
						holdViewSon.img_adreess
								.setImageResource(R.drawable.icon_choose);
					}
				}
			}

			// A new listener is attached on each bind so it captures this row's current group and
			// child positions and its holder.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if ("1".equals(type)) {
						if (!sons.get(groupPosition).get(childPosition)
								.isIschoose()) {
							// The limit counts selections across all groups. With five already
							// chosen, a sixth tap only shows a toast, while tapping a chosen row
							// still deselects it, leaving four.
							if (xuanzes.size() < 5) {
								// In this branch the flag was false, so the toggle always sets it
								// to true.
								sons.get(groupPosition)
										.get(childPosition)
										.setIschoose(
												!sons.get(groupPosition)
														.get(childPosition)
														.isIschoose());
								holdViewSon.img_adreess
										.setImageResource(sons
												.get(groupPosition)
												.get(childPosition)
												.isIschoose() ? R.drawable.icon_choosed
												: R.drawable.icon_choose);
								xuanzes.add(sons.get(groupPosition).get(
										childPosition));
							} else {
								Toast.makeText(MoreAdressSecletActivity.this,
										"最多5个", 1000).show();
							}
						} else {
							// Deselect clears the flag, restores the unchecked icon and removes
							// the object from xuanzes, freeing a slot.
							sons.get(groupPosition)
									.get(childPosition)
									.setIschoose(
											!sons.get(groupPosition)
													.get(childPosition)
													.isIschoose());
							holdViewSon.img_adreess
									.setImageResource(sons.get(groupPosition)
											.get(childPosition).isIschoose() ? R.drawable.icon_choosed
											: R.drawable.icon_choose);
							xuanzes.remove(sons.get(groupPosition).get(
									childPosition));
						}
					} else {
						if ("2".equals(type)) {

							// Same toggle and five-item limit as type 1, applied to sons1.
							if (!sons1.get(groupPosition).get(childPosition)
									.isIschoose()) {
								if (xuanzes.size() < 5) {
									sons1.get(groupPosition)
											.get(childPosition)
											.setIschoose(
													!sons1.get(groupPosition)
															.get(childPosition)
															.isIschoose());
									holdViewSon.img_adreess
											.setImageResource(sons1
													.get(groupPosition)
													.get(childPosition)
													.isIschoose() ? R.drawable.icon_choosed
													: R.drawable.icon_choose);
									xuanzes.add(sons1.get(groupPosition).get(
											childPosition));
								} else {
									Toast.makeText(
											MoreAdressSecletActivity.this,
											"最多5个", 1000).show();
								}
							} else {
								sons1.get(groupPosition)
										.get(childPosition)
										.setIschoose(
												!sons1.get(groupPosition)
														.get(childPosition)
														.isIschoose());
								holdViewSon.img_adreess
										.setImageResource(sons1
												.get(groupPosition)
												.get(childPosition)
												.isIschoose() ? R.drawable.icon_choosed
												: R.drawable.icon_choose);
								xuanzes.remove(sons1.get(groupPosition).get(
										childPosition));
							}
						} else {

							// Same toggle and five-item limit, applied to sons2 for the
							// certificate types.
							if (!sons2.get(groupPosition).get(childPosition)
									.isIschoose()) {
								if (xuanzes.size() < 5) {
									sons2.get(groupPosition)
											.get(childPosition)
											.setIschoose(
													!sons2.get(groupPosition)
															.get(childPosition)
															.isIschoose());
									holdViewSon.img_adreess
											.setImageResource(sons2
													.get(groupPosition)
													.get(childPosition)
													.isIschoose() ? R.drawable.icon_choosed
													: R.drawable.icon_choose);
									xuanzes.add(sons2.get(groupPosition).get(
											childPosition));
								} else {
									Toast.makeText(
											MoreAdressSecletActivity.this,
											"最多5个", 1000).show();
								}
							} else {
								sons2.get(groupPosition)
										.get(childPosition)
										.setIschoose(
												!sons2.get(groupPosition)
														.get(childPosition)
														.isIschoose());
								holdViewSon.img_adreess
										.setImageResource(sons2
												.get(groupPosition)
												.get(childPosition)
												.isIschoose() ? R.drawable.icon_choosed
												: R.drawable.icon_choose);
								xuanzes.remove(sons2.get(groupPosition).get(
										childPosition));
							}
						}
					}
				}
			});

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			if ("1".equals(type)) {
				// Group positions come from father, which is index-aligned with the chosen child
				// list.
				return sons.get(groupPosition).size();
			} else {
				if ("2".equals(type)) {
					return sons1.get(groupPosition).size();
				} else {
					return sons2.get(groupPosition).size();
				}
			}

		}

		@Override
		public Object getGroup(int groupPosition) {
			return father.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return father.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public class HoldViewfather {
			TextView father;
		}

		@Override
		public View getGroupView(int groupPosition, final boolean isExpanded,
				View convertView, final ViewGroup parent) {
			final HoldViewfather holdViewfather;
			if (convertView == null) {
				holdViewfather = new HoldViewfather();
				convertView = LayoutInflater.from(
						MoreAdressSecletActivity.this).inflate(
						R.layout.activity_usercenter_job_check_item, null);
				holdViewfather.father = (TextView) convertView
						.findViewById(R.id.txt);
				convertView.setTag(holdViewfather);
			} else {
				holdViewfather = (HoldViewfather) convertView.getTag();
			}
			// The outer father field supplies the text here; the holder's own father field is only
			// the TextView.
			holdViewfather.father.setText(father.get(groupPosition));

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

}
