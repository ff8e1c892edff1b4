/*
 * Feeds a list of ModelNewItem rows into a list view, where each row shows either one large news
 * item or two small items side by side. getView inflates the row layout only when no recycled view
 * is passed in. It then caches the child views in a ViewHolder stored as the view's tag and
 * applies the asset font to every text view once. For each position, isAlone picks which of the
 * two layout blocks is visible and fills it from getModel, plus getModel2 for the two-item row.
 * Thumbnails load through the ImageLoader singleton with the shared CNApplication options.
 */
package com.fenlalio.news.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.model.ModelNewItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Adapter_tuijian extends BaseAdapter {
	private LayoutInflater myInflater = null;
	public List<ModelNewItem> listnews;
	private Context mContext;
	public int index;
	public ImageLoader imageLoader;
	/**
	 * Font loaded once in the constructor and applied to each text view when a row is first
	 * inflated.
	 */
	private Typeface face;

	/**
	 * Leaves listnews and face null, so getCount and getView need an instance built with the other
	 * constructor.
	 */
	public  Adapter_tuijian(){}
	public Adapter_tuijian(Context context, List<ModelNewItem> listnews, int index, ImageLoader imageLoader) {
		this.mContext = context;
		this.listnews = listnews;
		this.index = index;
		this.imageLoader = imageLoader;
		face = Typeface.createFromAsset(context.getAssets(), "fonts/fonts_fz.ttf");
	}

	@Override
	public int getCount() {
		return listnews.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the ModelNewItem, so callers must read row
		// data from listnews themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {

		ViewHolder viewHolder;
		// No recycled row is available, so inflate one and look up its children a single time.
		if (convertView == null) {
			myInflater = LayoutInflater.from(mContext);
			convertView = myInflater.inflate(R.layout.activity_news_type_info_v2, null);

			viewHolder = new ViewHolder();

			viewHolder.txt_title1 = (TextView) convertView.findViewById(R.id.txt_title1);
			viewHolder.txt_title2 = (TextView) convertView.findViewById(R.id.txt_title2);
			viewHolder.txt_title3 = (TextView) convertView.findViewById(R.id.txt_title3);
			viewHolder.txt_title33 = (TextView) convertView.findViewById(R.id.txt_title33);
			viewHolder.txt_commentnum1 = (TextView) convertView.findViewById(R.id.txt_commentnum1);
			viewHolder.txt_commentnum2 = (TextView) convertView.findViewById(R.id.txt_commentnum2);
			viewHolder.txt_commentnum3 = (TextView) convertView.findViewById(R.id.txt_commentnum3);

			viewHolder.img1 = (ImageView) convertView.findViewById(R.id.img1);
			viewHolder.img2 = (ImageView) convertView.findViewById(R.id.img2);
			viewHolder.img3 = (ImageView) convertView.findViewById(R.id.img3);

			viewHolder.img_video1 = (ImageView) convertView.findViewById(R.id.img_video1);
			viewHolder.img_video2 = (ImageView) convertView.findViewById(R.id.img_video2);
			viewHolder.img_video3 = (ImageView) convertView.findViewById(R.id.img_video3);

			viewHolder.lin_smallitem = (LinearLayout) convertView.findViewById(R.id.lin_smallitem);
			viewHolder.lin_bigitem = (LinearLayout) convertView.findViewById(R.id.lin_bigitem);

			// The font is set only here; recycled rows keep it, so getView does not set it again.
			viewHolder.txt_title1.setTypeface(face);
			viewHolder.txt_title2.setTypeface(face);
			viewHolder.txt_title3.setTypeface(face);
			viewHolder.txt_title33.setTypeface(face);
			viewHolder.txt_commentnum1.setTypeface(face);
			viewHolder.txt_commentnum2.setTypeface(face);
			viewHolder.txt_commentnum3.setTypeface(face);

			// Storing the holder as the tag lets later calls with a recycled view skip every
			// findViewById.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// isAlone selects the large single-item block; otherwise the row shows two small items
		// taken from getModel and getModel2.
		if (listnews.get(position).isAlone()) {
			viewHolder.lin_bigitem.setVisibility(View.VISIBLE);
			viewHolder.lin_smallitem.setVisibility(View.GONE);
			// Only the first thumbnail is shown; an empty thumblist throws
			// IndexOutOfBoundsException here.
			ImageLoader.getInstance().displayImage(listnews.get(position).getModel().getThumblist().get(0), viewHolder.img3, CNApplication.options);
			viewHolder.txt_commentnum3.setText(listnews.get(position).getModel().getComment_count());
			viewHolder.txt_title3.setText(listnews.get(position).getModel().getTitle());
			// Shown only when the flag is exactly "1"; the else branch must hide it because a
			// recycled row may still have it visible.
			if (listnews.get(position).getModel().getIs_show_recommend_title().equals("1")) {
				viewHolder.txt_title33.setText(listnews.get(position).getModel().getRecommend_title());
				viewHolder.txt_title33.setVisibility(View.VISIBLE);
			} else {
				viewHolder.txt_title33.setVisibility(View.GONE);
			}
			// The count set above is overwritten for "0" or "": the text is cleared and greyed,
			// while a count such as "12" stays "12" in blue.
			if (listnews.get(position).getModel().getComment_count().equals("0") || listnews.get(position).getModel().getComment_count().equals("")){
				viewHolder.txt_commentnum3.setTextColor(Color.parseColor("#9f9f9f"));
				viewHolder.txt_commentnum3.setText("");
			}else {
				viewHolder.txt_commentnum3.setTextColor(Color.parseColor("#34A9DA"));
				viewHolder.txt_commentnum3.setVisibility(View.VISIBLE);
			}
		} else {
			// Both blocks are toggled on every call because a recycled view may come from a row of
			// the other kind.
			viewHolder.lin_bigitem.setVisibility(View.GONE);
			viewHolder.lin_smallitem.setVisibility(View.VISIBLE);

			ImageLoader.getInstance().displayImage(listnews.get(position).getModel().getThumblist().get(0), viewHolder.img1, CNApplication.options);
			// Two-item rows need getModel2 present with at least one thumbnail as well.
			ImageLoader.getInstance().displayImage(listnews.get(position).getModel2().getThumblist().get(0), viewHolder.img2, CNApplication.options);

			viewHolder.txt_commentnum1.setText(listnews.get(position).getModel().getComment_count());
			viewHolder.txt_commentnum2.setText(listnews.get(position).getModel2().getComment_count());
			viewHolder.txt_title1.setText(listnews.get(position).getModel().getTitle());
			viewHolder.txt_title2.setText(listnews.get(position).getModel2().getTitle());
		}


		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		return convertView;
	}

	/**
	 * Holds child views found once at inflation; the large and small blocks share one layout, so
	 * it holds both sets.
	 */
	class ViewHolder {
		TextView txt_title1, txt_title2, txt_title3, txt_title33, txt_commentnum1, txt_commentnum2, txt_commentnum3;
		ImageView img1, img2, img3, img_video1, img_video2, img_video3;

		LinearLayout lin_smallitem, lin_bigitem;

	}

}
