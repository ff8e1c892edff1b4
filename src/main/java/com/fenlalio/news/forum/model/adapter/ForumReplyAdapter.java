/*
 * Feeds a RecyclerView with the replies of a forum thread, one row per post in the list passed in.
 * Each bind fills the row's header (avatar, name, relative time, floor number, grade icon, author
 * badge) and rebuilds its body from the post's message parts. Text parts become text views, image
 * parts become inline images and emot parts become small GIFs, all added to a container, while
 * block parts go to a separate text view. Image taps open a full-screen viewer activity, and taps
 * on the reply icon or the row hand the post id and author to the owning ForumDetailActivity. The
 * list is kept by reference, so items the caller adds show up in the count and in later binds.
 */
package com.fenlalio.news.forum.model.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenlalio.news.R;
import com.fenlalio.news.activity.NewsDetailPagerImagesActivity;
import com.fenlalio.news.forum.Utils;
import com.fenlalio.news.forum.model.bean.ForumReplyBean;
import com.fenlalio.news.forum.view.ForumDetailActivity;
import com.fenlalio.news.util.DisplayUtil;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ForumReplyAdapter extends RecyclerView.Adapter<ForumReplyAdapter.ViewHolder> {
    /**
     * Used both as the inflation context and as the receiver of reply-dialog requests, which is
     * why the type is the detail activity and not a plain Context.
     */
    private ForumDetailActivity mContext;
    private List<ForumReplyBean.ListBean.PostlistBean> postlistBeans;
    /**
     * Thread starter's id; rows whose post author id equals it show the author badge.
     */
    private String authorId;
    private static String htmlUrl = "file:///android_asset/detail/index.html";

    public ForumReplyAdapter(ForumDetailActivity mContext, String authorid, List<ForumReplyBean.ListBean.PostlistBean> postlistBeans) {
        this.mContext = mContext;
        this.postlistBeans = postlistBeans;
        this.authorId = authorid;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's width and height from the XML are not applied;
        // RecyclerView supplies default params when it adds the row.
        View view = View.inflate(mContext, R.layout.forum_reply_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ForumReplyBean.ListBean.PostlistBean bean = postlistBeans.get(position);

        Picasso.with(mContext).load(bean.getAuthor_avatar()).into(holder.iv_user_head);

        holder.tv_username.setText(bean.getAuthor());
        holder.tv_time.setText(Utils.getTimeAgo(bean.getDbdateline(), mContext));
        // Floor label is the post's position plus the 楼 suffix, e.g. position 3 shows 3楼.
        holder.tv_reply_floor.setText(bean.getPosition() + "楼");
        int gradeIcon = Utils.getForumUserGrade(bean.getGroupid());

        // A zero resource id means the group has no grade icon, so the view is hidden rather than
        // left showing a recycled row's icon.
        if (gradeIcon != 0) {
            holder.iv_author_grade.setImageResource(gradeIcon);
            holder.iv_author_grade.setVisibility(View.VISIBLE);
        } else holder.iv_author_grade.setVisibility(View.GONE);

        // Holders are recycled, so the body of a previously bound post must be removed before this
        // one's parts are added; without this, rows would accumulate content.
        holder.ll_forum_reply_container.removeAllViews();

        // Set when any part is a block; the loop uses it afterwards to decide the separate text
        // view's visibility.
        boolean hasOther = false;
        //加载回复内容
        for (int i = 0; i < bean.getMessage_array().size(); i++) {
            final ForumReplyBean.ListBean.PostlistBean.MessageArrayBean arrayBean = bean.getMessage_array().get(i);
            //如果是文字
            if (arrayBean.getType().equals("text")) {
                // Each text part gets its own inflated TextView, trimmed of surrounding
                // whitespace.
                TextView tv = (TextView) View.inflate(mContext, R.layout.forum_reply_content_textview, null);
                tv.setText(arrayBean.getContent().trim());
                holder.ll_forum_reply_container.addView(tv);
                //如果是图片
            } else if (arrayBean.getType().equals("img")) {
                View rootView = View.inflate(mContext, R.layout.forum_reply_content_imgview, null);

                final ImageView imageView1 = (ImageView) rootView.findViewById(R.id.iv_forum_reply);
                ImageView view_original_view = (ImageView) rootView.findViewById(R.id.iv_view_original_image);

                // Added before reading layout params: the inflated root has none until
                // LinearLayout.addView assigns default ones, so reading them earlier would give
                // null.
                holder.ll_forum_reply_container.addView(rootView);
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.ic_stub_maxfont)
                        .error(R.drawable.ic_stub_maxfont)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                Glide.with(mContext)
                        .load(arrayBean.getContent())
                        .apply(options)
                        .into(imageView1);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootView.getLayoutParams();
                // The image box spans the screen minus 55dp and keeps a 16:10 shape. If dip2px
                // turns 55dp into 165px on a 1080px screen, the box is 915px wide and 915 × 10 /
                // 16 = 571px high after integer division.
                params.width = Utils.getScreenWidth() - DisplayUtil.dip2px(mContext, 55);
                params.height = params.width * 10 / 16;
                view_original_view.setVisibility(View.VISIBLE);
                params.topMargin = (DisplayUtil.dip2px(mContext, 5));
                // Opens the pager viewer with a one-item list holding only this image, starting at
                // index 0; the list is passed as Serializable, which ArrayList satisfies.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> simpleImages = new ArrayList<>();
                        Intent intent = new Intent();
                        simpleImages.add(arrayBean.getContent().trim());
                        intent.putExtra("index", 0);
                        intent.putExtra("imglist", (Serializable) simpleImages);
                        intent.setClass(mContext, NewsDetailPagerImagesActivity.class);
                        mContext.startActivity(intent);
                    }
                });
            } else if (arrayBean.getType().equals("block")) {
                // Only one text view serves block parts, so when there are several blocks the last
                // one's content is what shows.
                holder.tv_forum_reply_other.setText(arrayBean.getContent().trim());
                hasOther = true;
            } else if (arrayBean.getType().equals("emot")) { //gif表情
                // Emoticons reuse the image layout but are loaded as GIFs, shown as a fixed 20dp
                // square, hide the original-image marker and get no tap handler.
                View rootView = View.inflate(mContext, R.layout.forum_reply_content_imgview, null);

                final ImageView imageView1 = (ImageView) rootView.findViewById(R.id.iv_forum_reply);
                ImageView view_original_view = (ImageView) rootView.findViewById(R.id.iv_view_original_image);

                holder.ll_forum_reply_container.addView(rootView);

                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.ic_stub_maxfont)
                        .error(R.drawable.ic_stub_maxfont)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);


                Glide.with(mContext)
                        .asGif()
                        .load(arrayBean.getContent())
                        .apply(options)
                        .into(imageView1);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootView.getLayoutParams();
                params.height = DisplayUtil.dip2px(mContext, 20);
                params.width = DisplayUtil.dip2px(mContext, 20);
                view_original_view.setVisibility(View.GONE);

            }
        }

        // When no block is present the view is hidden; its old text is not cleared and simply
        // stays invisible.
        if (hasOther)
            holder.tv_forum_reply_other.setVisibility(View.VISIBLE);
        else
            holder.tv_forum_reply_other.setVisibility(View.GONE);

        if (bean.getAuthorid().equals(authorId)) {
            holder.tv_author.setVisibility(View.VISIBLE);
        } else {
            holder.tv_author.setVisibility(View.GONE);
        }

        // Both the reply icon and the whole row ask the activity to open the reply dialog aimed at
        // this post's id and author.
        holder.iv_forum_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e("点击回复.....");
                mContext.showReplyDialog(bean.getPid(), bean.getAuthor());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.showReplyDialog(bean.getPid(), bean.getAuthor());
            }
        });
    }

    @Override
    public int getItemCount() {
        return postlistBeans.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever items shift.
        return position;
    }

    /**
     * Its fields are filled through ButterKnife.bind, which finds
     * ForumReplyAdapter$ViewHolder_ViewBinding from the holder's class name.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_user_head)
        ImageView iv_user_head;
        @BindView(R.id.iv_forum_reply)
        ImageView iv_forum_reply;
        @BindView(R.id.iv_author_grade)
        ImageView iv_author_grade;
        @BindView(R.id.iv_forum_reply_content)
        ImageView iv_forum_reply_content;
        @BindView(R.id.tv_username)
        TextView tv_username;
        @BindView(R.id.tv_author)
        TextView tv_author;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_reply_floor)
        TextView tv_reply_floor;
        @BindView(R.id.tv_forum_reply_other)
        TextView tv_forum_reply_other;
        @BindView(R.id.ll_forum_reply_container)
        LinearLayout ll_forum_reply_container;
        /**
         * Holds the same view as the inherited itemView field, which it hides.
         */
        View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
