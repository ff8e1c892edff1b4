/*
 * Binds comments into a RecyclerView showing name, content and send time, with no avatar. The
 * constructor's list is held by reference. setCommentList swaps in another list and rebinds
 * everything. adddata appends to whichever list is current and notifies only the inserted range.
 */
package com.fenlalio.news.activity.hotspecialnew;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.model.Comment;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterMultidimensional extends RecyclerView.Adapter<RecyclerAdapterMultidimensional
        .MyViewHolder> {

    public Activity mActivity;
    private List<Comment> commentList = new ArrayList<Comment>();


    public RecyclerAdapterMultidimensional(Activity activity, List<Comment> list) {
        this.mActivity = activity;
        this.commentList = list;
    }

    /**
     * After this call, adddata appends to the new list, not the one given to the constructor.
     * notifyDataSetChanged is used because both the item count and the contents may differ.
     */
    public void setCommentList(List<Comment> list) {
        this.commentList = list;
        this.notifyDataSetChanged();
    }

    /**
     * With 4 current items and 2 new ones, the insert is announced at positions 4 and 5, so rows 0
     * to 3 are not rebound.
     */
    public void adddata(List<Comment> list) {

        int startIndex = commentList.size();
        commentList.addAll(list);
        notifyItemRangeInserted(startIndex, list.size());
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_name;
        TextView txt_info;
        TextView txt_time;

        public MyViewHolder(View itemView) {
            super(itemView);


            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_info = (TextView) itemView.findViewById(R.id.txt_info);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mActivity).inflate(R.layout
                .activity_hotspecial_item_multidimensional, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        holder.txt_name.setText(commentList.get(position).getName());
        holder.txt_info.setText(commentList.get(position).getContent());
        // Same timestamp handling as the activity's rows: "000" is appended to the sendtime text,
        // multiplying it by 1000 before friendly_time2 formats it.
        holder.txt_time.setText(DateOpt.friendly_time2(commentList.get(position).getSendtime() + "000"));
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }
}
