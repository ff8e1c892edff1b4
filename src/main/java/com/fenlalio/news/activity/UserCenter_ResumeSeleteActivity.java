/*
 * Shows a one-choice list for a resume field and hands the picked item back to the screen that
 * opened it. The int extra "type" picks the data set: initview loads one JSON asset into the
 * matching list field, and SeleteAdapter branches on the same type to count, show and return rows.
 * type must be set before initview runs, and the list must be loaded before the adapter is
 * attached. Tapping a row puts the item in the result Intent under a key chosen by type, then
 * finishes.
 */
package com.fenlalio.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.model.School;
import com.fenlalio.news.model.SeleteMsg;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenter_ResumeSeleteActivity extends BaseActivity implements View.OnClickListener {
	private ImageView top_left_btn;
	private TextView top_text,top_right_btn;
	private ListView listview;
	List<String> data;
	/**
	 * Both lists hold School items; for professionals the id comes from the JSON "code" key, not
	 * "id".
	 */
	List<School> schools, professionals;
	/**
	 * SeleteMsg is used for three kinds of value, and the shown text is always kept in its salary
	 * field.
	 */
	List<SeleteMsg> salarys, workyears, xuelis;
	//2：学校 3：专业 4：学历 5：薪资 6：工作年限
	private int type = 1;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_resumeselete);
		// The launching Intent must carry an int "type" extra, because initview and every adapter
		// method branch on it.
		type = this.getIntent().getExtras().getInt("type");
		initview();
	}
	private void initview() {
		top_left_btn=(ImageView) findViewById(R.id.top_left_btn);
		top_text=(TextView) findViewById(R.id.top_text);
		top_right_btn=(TextView) findViewById(R.id.top_right_btn);
		listview=(ListView) findViewById(R.id.resume_selete_listview);
		top_right_btn.setVisibility(View.GONE);
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_left_btn.setOnClickListener(this);
		
		// Only types 5 and 6 set the title here. Each loader's return value is ignored; the
		// adapter reads the fields the loaders fill.
		if (type == 1) {
			
		} else if (type == 2) {
			getschools();
		} else if (type == 3) {
			getprofessional();
		} else if (type == 4) {
			getxueli();
		} else if (type == 5) {
			top_text.setText("选择薪资");
			getxinzi();
		} else if (type == 6) {
			top_text.setText("工作年限");
			getgznx();
		}
		// Attached after loading, so getCount sees the filled list on its first layout pass.
		SeleteAdapter adapter=new SeleteAdapter();
		listview.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn:
			// Finishing without setResult returns RESULT_CANCELED to the caller, so nothing is
			// selected.
			finish();
			break;

		default:
			break;
		}
		
	}
	/**
	 * 读取assets下的txt文件，并返回字符串
	 * 
	 * @param url
	 * @return 读取的字符串
	 */
	public String readAssetsFileString(String url) {
		String body = null;
		try {
			InputStream mInputStream = null;

			mInputStream = getAssets().open(url);
			// available() is taken as the whole file length, and the buffer is filled by a single
			// read call.
			int lenght = mInputStream.available();
			byte[] buffer = new byte[lenght];
			mInputStream.read(buffer);
			mInputStream.close();
			// Decodes with the platform default charset. On IOException, body stays null and
			// callers treat it like an empty file.
			body = new String(buffer);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return body;
	}
	/**
	 * Expects text such as {"list":[{"title":"A","id":"7"}]}, which yields one School with title
	 * "A" and id "7". Returns null for a missing or empty asset. The schools field is still a new
	 * empty list then, so the adapter shows zero rows.
	 */
	private List<School> getschools() {

		// Assigned before reading, so a failed load leaves an empty list rather than an old or
		// null one.
		schools = new ArrayList<School>();
		String assetText = readAssetsFileString("school.txt");
		if (null != assetText && !"".equals(assetText)) {
			try {
				JSONObject json = new JSONObject(assetText);
				JSONArray jsonarry = json.getJSONArray("list");
				for (int j = 0; j < jsonarry.length(); j++) {

					School school = new School();
					school.setTitle(jsonarry.getJSONObject(j).getString(
							"title"));
					school.setId(jsonarry.getJSONObject(j).getString("id"));
					schools.add(school);

				}

			} catch (JSONException e) {
				// Items parsed before the bad element stay in the list, and that partial list is
				// returned.
				e.printStackTrace();
			}
		} else {
			return null;

		}
		return schools;
	}
	private List<School> getprofessional() {
		professionals = new ArrayList<School>();
		String assetText = readAssetsFileString("professional.txt");
		if (null != assetText && !"".equals(assetText)) {
			try {
				JSONObject json = new JSONObject(assetText);
				JSONArray jsonarry = json.getJSONArray("list");
				for (int j = 0; j < jsonarry.length(); j++) {

					School professional = new School();
					professional.setTitle(jsonarry.getJSONObject(j).getString(
							"title"));
					professional
							.setId(jsonarry.getJSONObject(j).getString("code"));
					professionals.add(professional);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			return null;

		}
		return professionals;
	}
	private List<SeleteMsg> getxinzi() {
		salarys = new ArrayList<SeleteMsg>();
		String assetText = readAssetsFileString("salary.txt");
		if (null != assetText && !"".equals(assetText)) {
			try {
				JSONObject json = new JSONObject(assetText);
				JSONArray jsonarry = json.getJSONArray("list");
				for (int j = 0; j < jsonarry.length(); j++) {

					SeleteMsg salary = new SeleteMsg();
					salary.setSalary(jsonarry.getJSONObject(j).getString(
							"salary"));
					salary.setId(jsonarry.getJSONObject(j).getString("id"));
					salarys.add(salary);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			return null;

		}
		return salarys;
	}
	private List<SeleteMsg> getgznx() {
		workyears = new ArrayList<SeleteMsg>();
		String assetText = readAssetsFileString("workyears.txt");
		if (null != assetText && !"".equals(assetText)) {
			try {
				JSONObject json = new JSONObject(assetText);
				JSONArray jsonarry = json.getJSONArray("list");
				for (int j = 0; j < jsonarry.length(); j++) {

					SeleteMsg workyear = new SeleteMsg();
					// The "workyears" text goes into the salary field, and getView reads it back
					// with getSalary.
					workyear.setSalary(jsonarry.getJSONObject(j).getString(
							"workyears"));
					workyear.setId(jsonarry.getJSONObject(j).getString("id"));
					workyears.add(workyear);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			return null;

		}
		return workyears;
	}
	private List<SeleteMsg> getxueli() {
		xuelis = new ArrayList<SeleteMsg>();
		String assetText = readAssetsFileString("xueli.txt");
		if (null != assetText && !"".equals(assetText)) {
			try {
				JSONObject json = new JSONObject(assetText);
				JSONArray jsonarry = json.getJSONArray("list");
				for (int j = 0; j < jsonarry.length(); j++) {

					SeleteMsg xueli = new SeleteMsg();
					xueli.setSalary(jsonarry.getJSONObject(j).getString(
							"education"));
					xueli.setId(jsonarry.getJSONObject(j).getString("id"));
					xuelis.add(xueli);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			return null;

		}
		return xuelis;
	}
	
	/**
	 * Every method repeats the same type branches. A new type needs a branch in getCount, getItem,
	 * getView and the click handler, plus a loader in initview.
	 */
	class SeleteAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Any type outside 1–6 gives a count of 0, so the list shows no rows.
			int count = 0;
			if (type == 1) {
				count = data.size();
			} else if (type == 2) {
				count = schools.size();
			} else if (type == 3) {
				count = professionals.size();
			} else if (type == 4) {
				count = xuelis.size();
			} else if (type == 5) {
				count = salarys.size();
			} else if (type == 6) {
				count = workyears.size();
			}
			return count;
		}
		@Override
		public Object getItem(int position) {
			Object content = null;
			if (type == 1) {
				content = data.get(position);
			} else if (type == 2) {
				content = schools.get(position);
			} else if (type == 3) {
				content = professionals.get(position);
			} else if (type == 4) {
				content = xuelis.get(position);
			} else if (type == 5) {
				content = salarys.get(position);
			} else if (type == 6) {
				content = workyears.get(position);
			}
			return content;
		}
		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}
		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			ViewHolder holder = null;
			
			// A new row is inflated only when there is no recycled view. Its TextView is cached in
			// a ViewHolder tag, so recycled rows skip findViewById.
			if (convertView==null) {
				convertView=LayoutInflater.from(UserCenter_ResumeSeleteActivity.this).inflate(
						R.layout.activity_usercenter_job_check_item_child,
						null);
				holder=new ViewHolder();
				holder.txt = (TextView) convertView
				.findViewById(R.id.txt);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			if (type == 1) {
				holder.txt.setText(data.get(position));
			} else if (type == 2) {
				holder.txt.setText(schools.get(position).getTitle());
			} else if (type == 3) {
				holder.txt.setText(professionals.get(position)
						.getTitle());
			} else if (type == 4) {
				holder.txt.setText(xuelis.get(position).getSalary());
			} else if (type == 5) {
				holder.txt.setText(salarys.get(position).getSalary());
			} else if (type == 6) {
				holder.txt.setText(workyears.get(position).getSalary());
			}
			// The listener is set again on each bind so it captures this call's position. A
			// recycled row therefore returns the item it now shows, not the one it was first made
			// for.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Each type uses its own result key. For example, type 2 tapped at row 3 puts
					// schools.get(3) under "school_content". putSerializable means the item
					// classes must be Serializable.
					if (type == 1) {
						intent.putExtra("xizi_content", data.get(position));
					} else if (type == 2) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("school_content", schools.get(position));
						intent.putExtras(bundle);
					} else if (type == 3) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("professionals_content", professionals.get(position));
						intent.putExtras(bundle);
					} else if (type == 4) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("xueli_content", xuelis.get(position));
						intent.putExtras(bundle);
					} else if (type == 5) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("salary_content", salarys.get(position));
						intent.putExtras(bundle);
					} else if (type == 6) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("workyears_content", workyears.get(position));
						intent.putExtras(bundle);
					}
					// RESULT_OK plus the extras reach the caller's onActivityResult once this
					// screen finishes.
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			});
			return convertView;
		}
		private class ViewHolder{
			TextView txt;
		}
	}
}
