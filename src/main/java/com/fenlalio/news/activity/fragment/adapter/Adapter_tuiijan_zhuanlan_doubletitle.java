/*
 * Shows ModelNewSpec entries as rows with a main title, a recommendation title and the first
 * thumbnail. When an entry has a non-empty siweita type, that text is prefixed to the title and
 * styled as a small rounded badge by RoundBackgroundColorSpan. Only the main title follows the
 * read state kept in CacheScanHis. A tap logs the "special_new_view" event, records the id, greys
 * the main title and opens the entry through NewStartActivityUtil.
 */
package com.fenlalio.news.activity.fragment.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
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

public class Adapter_tuiijan_zhuanlan_doubletitle extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private List<ModelNewSpec> mDatas;
    private Activity activity;
    private NewModel newmodel;

    public Adapter_tuiijan_zhuanlan_doubletitle(Activity activity, List<ModelNewSpec> mDatas, NewModel newmodel) {
        this.mDatas = mDatas;
        this.activity = activity;
        this.newmodel = newmodel;
        mLayoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new Item1ViewHolder(mLayoutInflater.inflate(R.layout.tuijian_zhuanti_item2_content_doubletitle, parent, false));


    }


    @Override
    public int getItemViewType(int position) {

        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final Item1ViewHolder holder1 = (Item1ViewHolder) holder;
        ((Item1ViewHolder) holder).txttitle2.setText(mDatas.get(position).getRecommend_title());


        // Setting a colour in both branches keeps recycled holders from showing a stale grey or
        // dark title.
        if (CacheScanHis.isexist(activity,
                mDatas.get(position).getNews_id())) {

            ((Item1ViewHolder) holder).txttitle.setTextColor(Color.parseColor("#888888"));
        } else {

            ((Item1ViewHolder) holder).txttitle.setTextColor(Color.parseColor("#333333"));
        }

        // getSiweita_type must not be null. When it is empty, the plain title is shown without any
        // spans.
        if (mDatas.get(position).getSiweita_type().length() > 0) {
            // For a type "AB" and title "News", the text becomes "ABNews", and both spans below
            // cover indices 0 to 2, which is "AB".
            SpannableString spanString = new SpannableString(mDatas.get(position).getSiweita_type() + mDatas.get(position).getTitle());
            // The span range is fixed at two characters whatever the prefix length, so the badge
            // covers exactly the first two characters of the combined string.
            spanString.setSpan(new RoundBackgroundColorSpan(Color.parseColor("#168EFE"), Color.parseColor("#FFFFFF")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The true flag makes 13 a size in dip, so the badge text scales with screen density.
            spanString.setSpan(new AbsoluteSizeSpan(13, true), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((Item1ViewHolder) holder).txttitle.setText(spanString);
        } else {
            ((Item1ViewHolder) holder).txttitle.setText(mDatas.get(position).getTitle());
        }


        // When thumblist is empty, an empty string URL is handed to GlideUtil.
        GlideUtil.loadImage(activity, holder1.img,
                (mDatas.get(position).getThumblist().size() > 0) ? mDatas.get(position).getThumblist().get(0)
                        : "",
                CNApplication.glideOptions);


        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                UmengEventConstant.UmengClickLog(activity,
                        "special_new_view");

                // This looks up the main title (R.id.txttitle), so only that title turns grey on a
                // tap.
                TextView txt_title = (TextView) v.findViewById(R.id.txttitle);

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
        // A null list is treated as zero rows.
        if (mDatas == null) {
            return 0;
        }
        return mDatas.size();
    }

    /**
     * Caches the three views once per inflated row so binding does no findViewById calls.
     */
    public class Item1ViewHolder extends RecyclerView.ViewHolder {

        TextView txttitle;
        TextView txttitle2;
        ImageView img;

        public Item1ViewHolder(View arg0) {
            super(arg0);

            txttitle = (TextView) arg0.findViewById(R.id.txttitle);
            txttitle2 = (TextView) arg0.findViewById(R.id.txttitle2);
            img = (ImageView) arg0.findViewById(R.id.img);
        }
    }
}
