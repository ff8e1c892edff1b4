/*
 * Shows a two-level pick list loaded from a JSON file in the app's assets and returns the tapped
 * entry to the calling screen. The intent extra "type" picks the mode: "1" loads adress.txt, and
 * any other value loads job.txt. getdata parses the file into father (group labels) and either
 * sons or sons1 (the child rows for each group). AdressAdapter reads the same lists, choosing
 * between them with the same type check. Tapping a child row puts the chosen SeleteMsg in the
 * result intent and finishes.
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

import com.fenlalio.news.R;
import com.fenlalio.news.model.SeleteMsg;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地点选择
 *
 */
public class AdressSecletActivity extends BaseActivity implements View.OnClickListener {
	private ExpandableListView adress_seclet_listview;
	private TextView top_text, top_right_btn;
	private ImageView top_left_btn;
	/**
	 * Holds "1" for address mode; any other value, including a missing one, gives job mode.
	 */
	private String type = "";
	/**
	 * Only address mode fills sons, and only job mode fills sons1. Each inner list sits at the
	 * same index as its label in father.
	 */
	private List<List<SeleteMsg>> sons,sons1;
	private List<String> father;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adress_seclet);
		// The caller must send extras, because getExtras() is dereferenced directly here.
		type = getIntent().getExtras().getString("type");
		intitview();
	}

	private void intitview() {
		adress_seclet_listview = (ExpandableListView) findViewById(R.id.adress_seclet_listview);
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);
		top_left_btn.setOnClickListener(this);
		// getdata has to run before the adapter is set, since the adapter's count and view methods
		// read father and the child lists as soon as it is attached.
		getdata();
		AdressAdapter mmAdresseAdapter = new AdressAdapter();
		adress_seclet_listview.setAdapter(mmAdresseAdapter);
		adress_seclet_listview.setGroupIndicator(null); // 去掉箭头
	}

	// 子列表适配器，用来填充子列表
	class AdressAdapter extends BaseExpandableListAdapter {
		/**
		 * Picks sons or sons1 with the same type test that getdata used to decide which of the two
		 * to fill.
		 */
		public Object getChild(int groupPosition, int childPosition) {
			if("1".equals(type)){
				return sons.get(groupPosition).get(childPosition);
			}else{
				return sons1.get(groupPosition).get(childPosition);
			}
		}

		/**
		 * Child ids are unique only within their group, yet hasStableIds below reports them as
		 * stable.
		 */
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// 二级列表就选一个文本
			HoldViewSon hold_view = null;
			if (convertView == null) {
				hold_view = new HoldViewSon();
				convertView = LayoutInflater.from(AdressSecletActivity.this).inflate(R.layout.activity_usercenter_job_check_item_child, null);
				hold_view.text = (TextView) convertView.findViewById(R.id.txt);
				convertView.setTag(hold_view);
			} else {
				hold_view = (HoldViewSon) convertView.getTag();
			}
			if("1".equals(type)){
				// The row text is the salary field, which getdata fills with the area name or the
				// job title.
				hold_view.text.setText((sons.get(groupPosition)).get(childPosition).getSalary());
			}else{
				hold_view.text.setText((sons1.get(groupPosition)).get(childPosition).getSalary());
			}
			// The listener is attached again on every bind, so a recycled row captures the
			// positions it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent mmIntent = new Intent();
					if("1".equals(type)){
					// Address mode puts the object straight in as an extra, while job mode wraps
					// it in a Bundle. The caller must read "address_content" or "zhiwei_content"
					// to match the mode.
					mmIntent.putExtra("address_content", sons.get(groupPosition).get(childPosition));
					}else{
						Bundle mmBundle = new Bundle();
						mmBundle.putSerializable("zhiwei_content", sons1.get(groupPosition).get(childPosition));
						mmIntent.putExtras(mmBundle);
					}
					setResult(RESULT_OK, mmIntent);
					finish();
				}
			});
			return convertView;

		}

		public int getChildrenCount(int groupPosition) {	
			if("1".equals(type)){
				return sons.get(groupPosition).size();
			}else{
				return sons1.get(groupPosition).size();
			}
		}

		public Object getGroup(int groupPosition) {
			return father.get(groupPosition);
		}

		public int getGroupCount() {
			// Group count comes from father in both modes.
			return father.size();
		}

		// 得到父View
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			HoldViewfather hold_father = null;
			if (convertView == null) {
				hold_father = new HoldViewfather();
				convertView = LayoutInflater.from(AdressSecletActivity.this).inflate( R.layout.activity_usercenter_job_check_item, null);
				hold_father.father = (TextView) convertView.findViewById(R.id.txt);
				convertView.setTag(hold_father);
			} else {
				hold_father = (HoldViewfather) convertView.getTag();
			}
			hold_father.father.setText(father.get(groupPosition));
			return convertView;
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		// 子列表缓存
		public class HoldViewSon {
			TextView text;
		}

		// 父列表缓存
		public class HoldViewfather {
			TextView father;
		}

		public boolean hasStableIds() {
			return true;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	// 数据的填充
	private void getdata() {
		father = new ArrayList<String>();
		sons = new ArrayList<List<SeleteMsg>>();
		sons1 = new ArrayList<List<SeleteMsg>>();
		String s = "";
		if("1".equals(type)){
			top_text.setText("选择地点");
			s = readAssetsFileString("adress.txt");  
		}else{
			top_text.setText("选择职位");
			s = readAssetsFileString("job.txt");  
		}
		
		try {
			// The expected shape is a root object with a "list" array. Each entry has a label
			// ("area_name" or "title") and a "sub_list" array of children.
			JSONObject root = new JSONObject(s);
			JSONArray list = root.getJSONArray("list");			
			if("1".equals(type)){
				for (int x = 0; x < list.length(); x++) {
					String father_text = list.getJSONObject(x).getString("area_name");
					JSONArray sons_array = list.getJSONObject(x).getJSONArray("sub_list");
					List<SeleteMsg> list_son = new ArrayList<SeleteMsg>();
					for (int y = 0; y < sons_array.length(); y++) {
						SeleteMsg mmAdress = new SeleteMsg();
						mmAdress.setSalary(sons_array.getJSONObject(y).getString("area_name"));
						// In address mode each child's id comes from "area_id". Job mode uses "id"
						// instead.
						mmAdress.setId(sons_array.getJSONObject(y).getString("area_id"));
						list_son.add(mmAdress);
					}
					// The label and its children are added in the same pass, which keeps father
					// and sons aligned by index.
					father.add(father_text);
					sons.add(list_son);
				}
			}else{
				for (int x = 0; x < list.length(); x++) {
					String father_text = list.getJSONObject(x).getString("title");
					JSONArray sons_array = list.getJSONObject(x).getJSONArray("sub_list");
					List<SeleteMsg> list_son = new ArrayList<SeleteMsg>();
					for (int y = 0; y < sons_array.length(); y++) {
						SeleteMsg mmAdress = new SeleteMsg();
						mmAdress.setSalary(sons_array.getJSONObject(y).getString("title"));
						mmAdress.setId(sons_array.getJSONObject(y).getString("id"));
						list_son.add(mmAdress);
					}
					father.add(father_text);
					sons1.add(list_son);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	
    /**
     * 辅助函数
     *
     */
    public String readAssetsFileString(String name) {
        String result;
        try{
          InputStream is = getAssets().open(name);
          // The buffer is sized from available() and filled with one read, then decoded with the
          // platform default charset.
          int length= is.available();
          byte [] buffer = new byte [length];
          is.read(buffer);
          is.close();
          result = new String(buffer);
                        
        } catch (IOException e) {
          e.printStackTrace();
          // On an I/O error the method returns null instead of text.
          result= null;
        }
        return result;
    }

	@Override
	public void onClick(View v) {
		// Only the left top button is handled; it closes the screen without setting a result.
		switch (v.getId()) {
		case R.id.top_left_btn:
			finish();
			break;

		default:
			break;
		}

	}

}
