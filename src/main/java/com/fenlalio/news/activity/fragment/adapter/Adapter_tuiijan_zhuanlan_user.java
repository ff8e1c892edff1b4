/*
 * Shows ModelNewSpec entries as rows with a title, the first thumbnail, and the first author's
 * name and avatar. Binding resets the title to its layout colours instead of consulting
 * CacheScanHis, so the grey set by a tap does not survive a rebind. Thumbnails load through
 * GlideUtil, while avatars load through Universal Image Loader with the options_wdl settings. A
 * tap logs the "special_new_view" event, saves the id, greys the title and opens the entry through
 * NewStartActivityUtil.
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
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.localdata.CacheScanHis;
import com.fenlalio.news.model.ModelNewSpec;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.util.GlideUtil;
import com.fenlalio.news.util.NewStartActivityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Adapter_tuiijan_zhuanlan_user extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private List<ModelNewSpec> mDatas;
    private Activity activity;
    private NewModel newmodel;

    public Adapter_tuiijan_zhuanlan_user(Activity activity, List<ModelNewSpec> mDatas, NewModel newmodel) {
        this.mDatas = mDatas;
        this.activity = activity;
        this.newmodel = newmodel;
        mLayoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new Item1ViewHolder(mLayoutInflater.inflate(R.layout.tuijian_zhuanti_item2_content_user, parent, false));


    }


    @Override
    public int getItemViewType(int position) {

        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final Item1ViewHolder holder1 = (Item1ViewHolder) holder;
        ((Item1ViewHolder) holder).txttitle.setText(mDatas.get(position).getTitle());
        // Without this reset, a holder whose title was greyed by a tap would keep grey after being
        // recycled for another entry.
        holder1.txttitle.setTextColor(holder1.titleColors);

        // An empty thumblist sends an empty string to GlideUtil.
        GlideUtil.loadImage(activity, holder1.img,
                (mDatas.get(position).getThumblist().size() > 0) ? mDatas.get(position).getThumblist().get(0)
                        : "",
                CNApplication.glideOptions);


        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                UmengEventConstant.UmengClickLog(activity,
                        "special_new_view");

                // The lookup uses R.id.txt_title, the same view the holder binds as txttitle.
                TextView txt_title = (TextView) v.findViewById(R.id.txt_title);

                CacheScanHis.saveid(activity, mDatas.get(position).getNews_id());
                if (txt_title != null) {
                    txt_title.setTextColor(Color.parseColor("#888888"));
                }
                NewStartActivityUtil.turnActivity(activity, mDatas.get(position).getPub_type(), mDatas.get(position).getNews_id());
            }
        });

        // Only the first author is shown. getAuthorlist must not be null.
        if (mDatas.get(position).getAuthorlist().size() > 0) {
            // Only index 0 is read, so any further authors in the list are never shown.
            holder1.txtname.setText(mDatas.get(position).getAuthorlist().get(0).getRealname());
            ImageLoader.getInstance().displayImage(mDatas.get(position).getAuthorlist().get(0).getHeadIco(), holder1.imgface, CNApplication.options_wdl);
        } else {
            // The placeholder name and the empty avatar URL overwrite what a recycled holder
            // showed for its previous entry.
            holder1.txtname.setText("--");
            ImageLoader.getInstance().displayImage("", holder1.imgface, CNApplication.options_wdl);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        if (mDatas == null) {
            return 0;
        }
        return mDatas.size();
    }

    public class Item1ViewHolder extends RecyclerView.ViewHolder {

        TextView txttitle;
        TextView txtname;
        ImageView img;
        CircularImage imgface;
        ColorStateList titleColors;

        public Item1ViewHolder(View arg0) {
            super(arg0);
            txttitle = (TextView) arg0.findViewById(R.id.txt_title);
            // The colours are captured at inflation, before any bind or tap changes them, so they
            // serve as the reset value.
            titleColors = txttitle.getTextColors();
            txtname = (TextView) arg0.findViewById(R.id.txt_name);
            img = (ImageView) arg0.findViewById(R.id.img);
            // The cast requires the layout's imgface view to be a CircularImage, or the holder
            // throws ClassCastException.
            imgface = (CircularImage) arg0.findViewById(R.id.imgface);
        }
    }
}
