/*
 * Shows ModelNewSpec entries with a title and the first thumbnail, using the same row layout as
 * the plain adapter. Unlike that adapter, binding never checks CacheScanHis; it resets the title
 * to the colours the layout gave it. A tap still logs the "special_new_view" event, saves the id,
 * greys the title and opens the entry through NewStartActivityUtil, so grey only lasts until the
 * row is rebound.
 */
package com.fenlalio.news.activity.fragment.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.localdata.CacheScanHis;
import com.fenlalio.news.model.ModelNewSpec;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.util.GlideUtil;
import com.fenlalio.news.util.NewStartActivityUtil;

import java.util.List;

public class Adapter_tuiijan_zhuanlan_new extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private List<ModelNewSpec> mDatas;
    private Activity activity;
    private NewModel newmodel;

    public Adapter_tuiijan_zhuanlan_new(Activity activity, List<ModelNewSpec> mDatas, NewModel newmodel) {
        this.mDatas = mDatas;
        this.activity = activity;
        this.newmodel = newmodel;
        mLayoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new Item1ViewHolder(mLayoutInflater.inflate(R.layout.tuijian_zhuanti_item_content, parent, false));


    }


    @Override
    public int getItemViewType(int position) {

        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final Item1ViewHolder holder1 = (Item1ViewHolder) holder;
        ((Item1ViewHolder) holder).mTextView.setText(mDatas.get(position).getTitle());
        // The reset is needed because a tap greys this TextView directly; without it, a recycled
        // holder would carry grey into an unrelated row.
        holder1.mTextView.setTextColor(holder1.defaultTitleColors);


        // If thumblist is empty, GlideUtil gets an empty string; the list must not be null.
        GlideUtil.loadImage(activity, holder1.id_index_gallery_item_image,
                (mDatas.get(position).getThumblist().size() > 0) ? mDatas.get(position).getThumblist().get(0)
                        : "",
                CNApplication.glideOptions);

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                UmengEventConstant.UmengClickLog(activity,
                        "special_new_view");

                // The title is looked up again in the tapped view rather than taken from holder1.
                TextView txt_title = (TextView) v.findViewById(R.id.id_index_gallery_item_text);

                CacheScanHis.saveid(activity, mDatas.get(position).getNews_id());
                if (txt_title != null) {
                    txt_title.setTextColor(Color.parseColor("#888888"));
                }
                NewStartActivityUtil.turnActivity(activity, mDatas.get(position).getPub_type(), mDatas.get(position).getNews_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        // With a null list the adapter reports no rows.
        if (mDatas == null) {
            return 0;
        }
        return mDatas.size();
    }

    public class Item1ViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;
        ImageView id_index_gallery_item_image;
        ColorStateList defaultTitleColors;

        public Item1ViewHolder(View arg0) {
            super(arg0);
            mTextView = (TextView) arg0.findViewById(R.id.id_index_gallery_item_text);
            // This is read before any setTextColor call, so it holds the layout's original colour
            // state list, including its state variants.
            defaultTitleColors = mTextView.getTextColors();
            id_index_gallery_item_image = (ImageView) arg0.findViewById(R.id.id_index_gallery_item_image);
        }
    }
}
