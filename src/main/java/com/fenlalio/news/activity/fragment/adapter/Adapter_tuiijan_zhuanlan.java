/*
 * Shows a list of ModelNewSpec entries as identical rows, each with a title and the entry's first
 * thumbnail. Each bind colours the title grey or dark depending on whether CacheScanHis already
 * holds the entry's news id. A tap logs the "special_new_view" event, saves the id to
 * CacheScanHis, greys the tapped title at once, and opens the entry through NewStartActivityUtil
 * using its pub type and id.
 */
package com.fenlalio.news.activity.fragment.adapter;

import android.app.Activity;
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

public class Adapter_tuiijan_zhuanlan extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private List<ModelNewSpec> mDatas;
    private Activity activity;
    private NewModel newmodel;

    public Adapter_tuiijan_zhuanlan(Activity activity, List<ModelNewSpec> mDatas, NewModel newmodel) {
        this.mDatas = mDatas;
        this.activity = activity;
        this.newmodel = newmodel;
        mLayoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing false for attachToRoot lets the RecyclerView attach the row itself; the parent
        // is only used for layout params.
        return new Item1ViewHolder(mLayoutInflater.inflate(R.layout.tuijian_zhuanti_item_content, parent, false));


    }


    @Override
    public int getItemViewType(int position) {

        // There is only one row type, so onCreateViewHolder never reads viewType.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final Item1ViewHolder holder1 = (Item1ViewHolder) holder;
        ((Item1ViewHolder) holder).mTextView.setText(mDatas.get(position).getTitle());
        // Both branches set a colour because holders are reused; without the else branch, a row
        // that showed a read entry would stay grey for an unread one.
        if (CacheScanHis.isexist(activity, mDatas.get(position).getNews_id())) {
            ((Item1ViewHolder) holder).mTextView.setTextColor(Color.parseColor("#888888"));
        } else {
            ((Item1ViewHolder) holder).mTextView.setTextColor(Color.parseColor("#333333"));
        }


        // An empty thumblist passes an empty string to GlideUtil; getThumblist itself must not be
        // null.
        GlideUtil.loadImage(activity, holder1.id_index_gallery_item_image,
                (mDatas.get(position).getThumblist().size() > 0) ? mDatas.get(position).getThumblist().get(0)
                        : "",
                CNApplication.glideOptions);

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                UmengEventConstant.UmengClickLog(activity,
                        "special_new_view");

                TextView txt_title = (TextView) v.findViewById(R.id.id_index_gallery_item_text);

                // Saving the id before opening the entry means the next bind of this row takes the
                // grey branch above.
                CacheScanHis.saveid(activity, mDatas.get(position).getNews_id());
                if (txt_title != null) {
                    txt_title.setTextColor(Color.parseColor("#888888"));
                }
                // The listener uses the position captured when the row was bound, not the holder's
                // current position.
                NewStartActivityUtil.turnActivity(activity, mDatas.get(position).getPub_type(), mDatas.get(position).getNews_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty RecyclerView instead of a NullPointerException.
        if (mDatas == null) {
            return 0;
        }
        return mDatas.size();
    }

    public class Item1ViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;
        ImageView id_index_gallery_item_image;

        public Item1ViewHolder(View arg0) {
            super(arg0);
            mTextView = (TextView) arg0.findViewById(R.id.id_index_gallery_item_text);
            id_index_gallery_item_image = (ImageView) arg0.findViewById(R.id.id_index_gallery_item_image);
        }
    }
}
