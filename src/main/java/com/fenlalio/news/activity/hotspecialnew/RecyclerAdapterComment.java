/*
 * Binds comments into a RecyclerView, one row per Comment showing avatar, name, content and
 * created time. The list passed to the constructor is kept by reference and replaces the field's
 * initial ArrayList, so adddata grows the caller's own list. The avatar is loaded through
 * GlideUtil with the application-wide options.
 */
package com.fenlalio.news.activity.hotspecialnew;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.model.Comment;
import com.fenlalio.news.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterComment extends RecyclerView.Adapter<RecyclerAdapterComment
        .MyViewHolder> {

    public Activity mActivity;
    private List<Comment> commentList = new ArrayList<Comment>();


    public RecyclerAdapterComment(Activity activity, List<Comment> list) {
        this.mActivity = activity;
        this.commentList = list;
    }

    /**
     * Appends a page and announces only the new range. With 5 items and 3 added, positions 5 to 7
     * are inserted and the existing rows are not rebound. A null list makes addAll throw a
     * NullPointerException.
     */
    public void adddata(List<Comment> list) {

        int startIndex = commentList.size();
        commentList.addAll(list);
        notifyItemRangeInserted(startIndex, list.size());
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        CircularImage img;
        TextView txt_name;
        TextView txt_info;
        TextView txt_time;

        public MyViewHolder(View itemView) {
            super(itemView);

            img = (CircularImage) itemView.findViewById(R.id.imgface);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_info = (TextView) itemView.findViewById(R.id.txt_info);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mActivity).inflate(R.layout
                .activity_hotspecial_item_comment, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        holder.txt_name.setText(commentList.get(position).getName());
        holder.txt_info.setText(commentList.get(position).getContent());
        // Uses getCreated for the time, where the multidimensional rows use getSendtime. Appending
        // "000" scales the numeric text by 1000 before friendly_time2 reads it, so "7" becomes
        // "7000".
        holder.txt_time.setText(DateOpt.friendly_time2(commentList.get(position).getCreated() + "000"));
        GlideUtil.loadImage(mActivity, holder.img, commentList.get(position).getHead_ico(), CNApplication.glideOptions);
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }
}
