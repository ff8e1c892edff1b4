/*
 * Backs a card stack with two lists: mSource, the entries of the column as given, and mDatas, the
 * cards now shown. remove drops one card and addAll appends the whole source again. Both notify
 * the adapter so the stack redraws. getView fills each card with the title, colored by read
 * history, and the first thumbnail.
 */
package com.fenlalio.news.activity.fragment.flingcard;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.localdata.CacheScanHis;
import com.fenlalio.news.model.ModelNewSpec;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards of one special column, stacked in a SwipeFlingAdapterView. A swiped-off card is removed
 * from the front; addAll appends the column's entries again so the stack never runs out.
 */
public class AdapterCard extends BaseAdapter {

	private Activity activity;
	private List<ModelNewSpec> mSource;
	/**
	 * A separate copy, so removing cards never changes the caller's list kept in mSource.
	 */
	private List<ModelNewSpec> mDatas = new ArrayList<ModelNewSpec>();
	private NewModel newmodel;
	private LayoutInflater mLayoutInflater;

	public AdapterCard(Activity activity, List<ModelNewSpec> mDatas, NewModel newmodel) {
		this.activity = activity;
		// A null list becomes empty, so the adapter starts with no cards and addAll adds none.
		this.mSource = mDatas == null ? new ArrayList<ModelNewSpec>() : mDatas;
		this.mDatas.addAll(this.mSource);
		this.newmodel = newmodel;
		mLayoutInflater = LayoutInflater.from(activity);
	}

	/** 移除一张卡片 */
	public void remove(int position) {
		// Positions out of range are ignored rather than throwing.
		if (position >= 0 && position < mDatas.size()) {
			mDatas.remove(position);
			notifyDataSetChanged();
		}
	}

	/** 把该专栏的全部卡片再接到末尾 */
	public void addAll() {
		// Example: with 5 source entries and 4 cards removed, 1 card remains; after this call
		// there are 6.
		mDatas.addAll(mSource);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it shifts as cards are removed from the front.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.tuijian_zhuanti_item_content, parent, false);
			// The white background is set only when a view is inflated; recycled views already
			// have it.
			convertView.setBackgroundColor(Color.WHITE);
		}
		TextView txt = (TextView) convertView.findViewById(R.id.id_index_gallery_item_text);
		ImageView img = (ImageView) convertView.findViewById(R.id.id_index_gallery_item_image);
		ModelNewSpec model = mDatas.get(position);
		txt.setText(model.getTitle());
		// Titles of items found in the read history are drawn grey, and the others dark.
		if (CacheScanHis.isexist(activity, model.getNews_id())) {
			txt.setTextColor(Color.parseColor("#888888"));
		} else {
			txt.setTextColor(Color.parseColor("#333333"));
		}
		// Uses the first thumbnail, or "" when the list is null or empty.
		GlideUtil.loadImage(activity, img,
				(model.getThumblist() != null && model.getThumblist().size() > 0) ? model.getThumblist().get(0) : "",
				CNApplication.glideOptions);
		return convertView;
	}
}
