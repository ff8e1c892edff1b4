/*
 * Backs a country or region list. Each row shows the name and the code prefixed with "+", and the
 * first row of each initial-letter group carries a header with that letter. setdata rebuilds a map
 * from letter to first position, which callers read through getCityMap. Rows are built in code and
 * reused through a ViewHolder.
 */
package com.fenlalio.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlalio.news.model.ModelCountry;

import java.util.HashMap;
import java.util.List;

/**
 * 国家和地区列表：按拼音首字母分组，每组第一行带字母标题，右侧显示区号
 */
public class Adapter_Country extends BaseAdapter {

	private Context mContext;
	private List<ModelCountry> list;
	/** 首字母 -> 该字母第一行的位置 */
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();

	public Adapter_Country(Context context, List<ModelCountry> list) {
		this.mContext = context;
		setdata(list);
	}

	public void setdata(List<ModelCountry> list) {
		this.list = list;
		// A new map is built on every call, so a map obtained earlier from getCityMap keeps the
		// old positions.
		alphaIndexer = new HashMap<String, Integer>();
		for (int i = 0; i < list.size(); i++) {
			String letter = getAlpha(list.get(i));
			// Only the first row of each letter is stored, so letters A, A, B give {A:0, B:2}.
			// Both this map and the headers assume the rows arrive grouped by letter.
			if (!alphaIndexer.containsKey(letter)) {
				alphaIndexer.put(letter, i);
			}
		}
	}

	public HashMap<String, Integer> getCityMap() {
		return alphaIndexer;
	}

	/**
	 * Blank pinyin, or pinyin starting with anything other than a Latin letter, goes to the "#"
	 * group. Lower case is folded, so "b..." gives B.
	 */
	private static String getAlpha(ModelCountry model) {
		String pinyin = model.getPinyin();
		if (pinyin == null || pinyin.trim().length() == 0) {
			return "#";
		}
		char c = Character.toUpperCase(pinyin.trim().charAt(0));
		if (c >= 'A' && c <= 'Z') {
			return String.valueOf(c);
		}
		return "#";
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
			LinearLayout item = new LinearLayout(mContext);
			item.setOrientation(LinearLayout.VERTICAL);
			holder = new ViewHolder();
			holder.alpha = new TextView(mContext);
			holder.alpha.setTextColor(Color.parseColor("#999999"));
			holder.alpha.setBackgroundColor(Color.parseColor("#f2f2f2"));
			holder.alpha.setPadding(pad, pad / 3, pad, pad / 3);
			item.addView(holder.alpha, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			LinearLayout row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad, pad * 2, pad);
			holder.name = new TextView(mContext);
			holder.name.setTextSize(16);
			holder.name.setTextColor(Color.parseColor("#333333"));
			// Weight 1 with zero width lets the name take the remaining space, which pushes the
			// code to the right edge.
			row.addView(holder.name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			holder.code = new TextView(mContext);
			holder.code.setTextSize(16);
			holder.code.setTextColor(Color.parseColor("#999999"));
			row.addView(holder.code, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			item.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			convertView = item;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ModelCountry model = list.get(position);
		holder.name.setText(model.getName());
		holder.code.setText("+" + model.getCode());
		String letter = getAlpha(model);
		// Row 0 has no previous row, so it always gets a header.
		String previous = position > 0 ? getAlpha(list.get(position - 1)) : "";
		if (letter.equals(previous)) {
			// Both branches set visibility because a recycled row may still carry the other state.
			holder.alpha.setVisibility(View.GONE);
		} else {
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(letter);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView alpha;
		TextView name;
		TextView code;
	}
}
