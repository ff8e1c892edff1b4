/*
 * Adapter for a reorderable grid of channels, each drawn as a rounded text cell. exchange moves an
 * item inside the list. holdPosition marks the cell being dragged, so getView draws it INVISIBLE
 * while DragGrid paints a floating copy; setting it back to -1 shows every cell again.
 */
package com.fenlalio.news.customwidget.draggridview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlalio.news.model.ModelSubscriber;

import java.util.List;

/**
 * 我的频道（可拖动排序的网格）
 */
public class DragAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's own list, which exchange changes in place.
	 */
	private List<ModelSubscriber> channelList;
	/** 拖动中的位置，该项暂时不显示 */
	private int holdPosition = -1;

	public DragAdapter(Context context, List<ModelSubscriber> channelList) {
		this.context = context;
		this.channelList = channelList;
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged, so the caller has to notify.
	 */
	public void setdata(List<ModelSubscriber> channelList) {
		this.channelList = channelList;
	}

	@Override
	public int getCount() {
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public ModelSubscriber getItem(int position) {
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 拖动时把 dragPosition 的频道移到 dropPosition */
	public void exchange(int dragPosition, int dropPosition) {
		// Removing and then inserting shifts the items in between. Example: [A,B,C,D] with
		// exchange(0, 2) gives [B,C,D] after the remove, then [B,C,A,D].
		ModelSubscriber item = channelList.remove(dragPosition);
		channelList.add(dropPosition, item);
		// The hidden slot follows the dragged item to its new index.
		holdPosition = dropPosition;
		notifyDataSetChanged();
	}

	void setHoldPosition(int holdPosition) {
		this.holdPosition = holdPosition;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView item;
		if (convertView == null) {
			float density = context.getResources().getDisplayMetrics().density;
			item = new TextView(context);
			item.setGravity(Gravity.CENTER);
			item.setTextSize(14);
			item.setSingleLine(true);
			item.setTextColor(Color.parseColor("#333333"));
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.parseColor("#f2f2f2"));
			bg.setCornerRadius(4 * density);
			item.setBackgroundDrawable(bg);
			item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					(int) (36 * density)));
		} else {
			item = (TextView) convertView;
		}
		item.setText(channelList.get(position).getName());
		// INVISIBLE keeps the cell's space so the grid does not close the gap. Recycled views need
		// VISIBLE set explicitly.
		item.setVisibility(position == holdPosition ? View.INVISIBLE : View.VISIBLE);
		return item;
	}
}
