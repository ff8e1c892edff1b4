/*
 * Renders a feed of News items in four row layouts, chosen for each item by getItemViewType from
 * the image and video fields of its content. getItemViewType returns a code, onCreateViewHolder
 * inflates the matching layout and holder class, and onBindViewHolder branches on the holder's
 * class to fill in the title, time and media. Every row's title goes through setTextRelativeNew,
 * which can turn it into a link to a related article. Image taps open
 * NewsDetailPagerImagesActivity with a list of URLs and a start index, and video taps open
 * NewVideoActivity with the video source. The constructor's list is held by reference, and adddata
 * appends to it.
 */
package com.fenlalio.news.activity.hotspecialnew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.NewDetailActivity;
import com.fenlalio.news.activity.NewVideoActivity;
import com.fenlalio.news.activity.NewsDetailPagerImagesActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.model.News;
import com.fenlalio.news.util.CenterAlignImageSpan;
import com.fenlalio.news.util.DisplayUtil;
import com.fenlalio.news.util.GlideUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterProgress extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity mActivity;
    private List<News> newsList = new ArrayList<News>();

    public RecyclerAdapterProgress(Activity activity, List<News> list) {
        this.mActivity = activity;
        this.newsList = list;
    }

    /**
     * Announces only the appended range; for example, 10 items plus 4 new ones inserts positions
     * 10 to 13. Existing rows keep their bound views, and a null list makes addAll throw.
     */
    public void adddata(List<News> list) {

        int startIndex = newsList.size();
        newsList.addAll(list);
        notifyItemRangeInserted(startIndex, list.size());
    }

    class MyViewHolderInfo extends RecyclerView.ViewHolder {

        TextView txttitle;
        TextView txttime;

        public MyViewHolderInfo(View itemView) {
            super(itemView);
            txttitle = (TextView) itemView.findViewById(R.id.txt);
            txttime = (TextView) itemView.findViewById(R.id.txttime);
        }
    }

    class MyViewHolderImg extends RecyclerView.ViewHolder {

        TextView txttitle;
        TextView txttime;
        ImageView img1;

        public MyViewHolderImg(View itemView) {
            super(itemView);
            txttitle = (TextView) itemView.findViewById(R.id.txt);
            txttime = (TextView) itemView.findViewById(R.id.txttime);
            img1 = (ImageView) itemView.findViewById(R.id.img1);
        }
    }

    /**
     * Holder for the multi-image row: up to three thumbnails, any of which onBindViewHolder may
     * leave hidden.
     */
    class MyViewHolderImgMore extends RecyclerView.ViewHolder {

        TextView txttitle;
        TextView txttime;
        ImageView img1;
        ImageView img2;
        ImageView img3;

        public MyViewHolderImgMore(View itemView) {
            super(itemView);
            txttitle = (TextView) itemView.findViewById(R.id.txt);
            txttime = (TextView) itemView.findViewById(R.id.txttime);
            img1 = (ImageView) itemView.findViewById(R.id.img1);
            img2 = (ImageView) itemView.findViewById(R.id.img2);
            img3 = (ImageView) itemView.findViewById(R.id.img3);
        }
    }

    class MyViewHolderImgVideo extends RecyclerView.ViewHolder {

        TextView txttitle;
        TextView txttime;
        ImageView img1;

        public MyViewHolderImgVideo(View itemView) {
            super(itemView);
            txttitle = (TextView) itemView.findViewById(R.id.txt);
            txttime = (TextView) itemView.findViewById(R.id.txttime);
            img1 = (ImageView) itemView.findViewById(R.id.img1);
        }
    }

    /**
     * Maps the code from getItemViewType to a layout: 1 is text, 2 is a single image, 3 is
     * multiple images, and every other value, 4 included, gets the video layout. onBindViewHolder
     * picks its branch by holder class, so adding a type needs a code here, a holder class and a
     * matching instanceof branch there.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == 1) {
            holder = new MyViewHolderInfo(LayoutInflater.from(mActivity).inflate(R.layout
                    .activity_hotspecial_item_progress_info, parent, false));
        } else if (viewType == 2) {
            holder = new MyViewHolderImg(LayoutInflater.from(mActivity).inflate(R.layout
                    .activity_hotspecial_item_progress_img, parent, false));
        } else if (viewType == 3) {
            holder = new MyViewHolderImgMore(LayoutInflater.from(mActivity).inflate(R.layout
                    .activity_hotspecial_item_progress_imgmore, parent, false));
        } else{//视频
            holder = new MyViewHolderImgVideo(LayoutInflater.from(mActivity).inflate(R.layout
                    .activity_hotspecial_item_progress_video, parent, false));
        }
        return holder;
    }

    /**
     * All four branches set the title through setTextRelativeNew. They also set the time from
     * sendtime with "000" appended, which scales the numeric text by 1000 before friendly_time2
     * reads it. Click listeners are set again on every bind, replacing whatever a recycled holder
     * kept from its previous item.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MyViewHolderInfo) {
            MyViewHolderInfo myViewHolderInfo = (MyViewHolderInfo) holder;
            setTextRelativeNew(myViewHolderInfo.txttitle, newsList.get(position));
            myViewHolderInfo.txttime.setText(DateOpt.friendly_time2(newsList.get(position).getSendtime() + "000"));

        } else if (holder instanceof MyViewHolderImg) {
            MyViewHolderImg myViewHolderImg = (MyViewHolderImg) holder;
            setTextRelativeNew(myViewHolderImg.txttitle, newsList.get(position));
            myViewHolderImg.txttime.setText(DateOpt.friendly_time2(newsList.get(position).getSendtime() + "000"));
            GlideUtil.loadImage(mActivity, myViewHolderImg.img1, newsList.get(position).getContent().getImg_msg(), CNApplication.glideOptions);

            // The single-image tap passes a one-element list, so the pager opens at index 0 with
            // only this image.
            myViewHolderImg.img1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    List<String> list = new ArrayList<String>();
                    list.add(newsList.get(position).getContent().getImg_msg());
                    Intent imageintent = new Intent();
                    imageintent.putExtra("imglist", (Serializable) list);
                    imageintent.putExtra("index", 0);
                    imageintent.setClass(mActivity, NewsDetailPagerImagesActivity.class);
                    mActivity.startActivity(imageintent);
                }
            });

        } else if (holder instanceof MyViewHolderImgMore) {
            MyViewHolderImgMore myViewHolderImgMore = (MyViewHolderImgMore) holder;
            // A recycled holder may still show images from an earlier item. All three are hidden
            // first, and only those backed by a URL are made visible again.
            myViewHolderImgMore.img1.setVisibility(View.GONE);
            myViewHolderImgMore.img2.setVisibility(View.GONE);
            myViewHolderImgMore.img3.setVisibility(View.GONE);

            setTextRelativeNew(myViewHolderImgMore.txttitle, newsList.get(position));
            myViewHolderImgMore.txttime.setText(DateOpt.friendly_time2(newsList.get(position).getSendtime() + "000"));

            // Java's split drops trailing empty strings, so "a,b," gives two URLs and shows img1
            // and img2. "a,b,c,d" gives four URLs: only three thumbnails show, but all four go to
            // the pager.
            final String[] url = newsList.get(position).getContent().getImg_msg().split(",");

            // imglists is final so the click listeners can capture it. Each thumbnail opens the
            // pager on the full list at its own index, 0, 1 or 2.
            final List<String> imglists = new ArrayList<>();
            for (String imgurl : url) {
                imglists.add(imgurl);
            }

            if (url.length > 0) {
                GlideUtil.loadImage(mActivity, myViewHolderImgMore.img1, url[0], CNApplication.glideOptions);
                myViewHolderImgMore.img1.setVisibility(View.VISIBLE);
                myViewHolderImgMore.img1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent imageintent = new Intent();
                        imageintent.putExtra("imglist", (Serializable) imglists);
                        imageintent.putExtra("index", 0);
                        imageintent.setClass(mActivity, NewsDetailPagerImagesActivity.class);
                        mActivity.startActivity(imageintent);
                    }
                });
            }
            if (url.length > 1) {
                GlideUtil.loadImage(mActivity, myViewHolderImgMore.img2, url[1], CNApplication.glideOptions);
                myViewHolderImgMore.img2.setVisibility(View.VISIBLE);
                myViewHolderImgMore.img2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent imageintent = new Intent();
                        imageintent.putExtra("imglist", (Serializable) imglists);
                        imageintent.putExtra("index", 1);
                        imageintent.setClass(mActivity, NewsDetailPagerImagesActivity.class);
                        mActivity.startActivity(imageintent);

                    }
                });
            }
            if (url.length > 2) {
                GlideUtil.loadImage(mActivity, myViewHolderImgMore.img3, url[2], CNApplication.glideOptions);
                myViewHolderImgMore.img3.setVisibility(View.VISIBLE);
                myViewHolderImgMore.img3.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent imageintent = new Intent();
                        imageintent.putExtra("imglist", (Serializable) imglists);
                        imageintent.putExtra("index", 2);
                        imageintent.setClass(mActivity, NewsDetailPagerImagesActivity.class);
                        mActivity.startActivity(imageintent);

                    }
                });
            }



        } else if (holder instanceof MyViewHolderImgVideo) {
            MyViewHolderImgVideo myViewHolderImgVideo = (MyViewHolderImgVideo) holder;
            setTextRelativeNew(myViewHolderImgVideo.txttitle, newsList.get(position));
            myViewHolderImgVideo.txttime.setText(DateOpt.friendly_time2(newsList.get(position).getSendtime() + "000"));
            // The thumbnail comes from getVideo_img, while a tap sends getVideo_msg as the "src"
            // extra.
            GlideUtil.loadImage(mActivity, myViewHolderImgVideo.img1, newsList.get(position).getContent().getVideo_img(), CNApplication.glideOptions);

            myViewHolderImgVideo.img1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mActivity, NewVideoActivity.class);
                    intent.putExtra("src", newsList.get(position).getContent().getVideo_msg());
                    mActivity.startActivity(intent);
                }
            });
        }
    }

    // 有关联新闻时：标题着色、末尾加图标，点击跳转到关联新闻
    private void setTextRelativeNew(TextView textView, final News model) {
        // A related id counts only when it is non-null and not the string "0". The "/" appended to
        // the title is a one-character slot that the CenterAlignImageSpan covers, set from
        // showTitle.length() to one past it.
        if (null != model.getRelate_news_id() && !model.getRelate_news_id().equals("0")) {
            // titleStr and showTitle hold the same message, so the colour, size and icon offsets
            // line up with the text that is shown.
            String titleStr = model.getContent().getMsg();// 原始字符串
            String showTitle = model.getContent().getMsg();// 显示的字符串
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.look_yuanwen_icon);
            // Drawables start with empty bounds, so the intrinsic size is set here before the span
            // uses the drawable.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            SpannableString spannable = new SpannableString(showTitle + "/");
            CenterAlignImageSpan span = new CenterAlignImageSpan(drawable);
            // Colour and size spans run from index 0 to length, which for "abc/" is 0 to 3 and
            // excludes the placeholder.
            spannable.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.resume_title)), 0,
                    titleStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // AbsoluteSizeSpan takes pixels, so 14sp is converted through DisplayUtil for the
            // current display.
            spannable.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(mActivity, 14.0F)), 0, titleStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(span, showTitle.length(), showTitle.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannable);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到详情
                    Intent intent = new Intent();
                    intent.setClass(mActivity, NewDetailActivity.class);
                    intent.putExtra("id", model.getRelate_news_id());
                    mActivity.startActivity(intent);
                }
            });
        } else {
            // Plain titles also clear the click listener, because a recycled TextView may still
            // carry the link to an earlier item's related article.
            textView.setText(model.getContent().getMsg());
            textView.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    /**
     * The checks run in order, and images win over video. Empty img_msg and video_msg give 1. A
     * non-empty img_msg gives 2 without a comma and 3 with one, whatever video_msg holds. Only an
     * empty img_msg with a non-empty video_msg reaches 4. For example, "x.jpg" gives 2,
     * "x.jpg,y.jpg" gives 3, and "" with video "v" gives 4. Both fields must be non-null, since
     * length() is called on them.
     */
    @Override
    public int getItemViewType(int position) {
        if (newsList.get(position).getContent().getImg_msg().length() == 0 && newsList.get(position).getContent().getVideo_msg().length() == 0) {//纯文字
            return 1;
        } else if (newsList.get(position).getContent().getImg_msg().length() > 0 && !newsList.get(position).getContent().getImg_msg().contains(",")) {//单图
            return 2;
        } else if (newsList.get(position).getContent().getImg_msg().length() > 0 && newsList.get(position).getContent().getImg_msg().contains(",")) {//多图
            return 3;
        } else if (newsList.get(position).getContent().getVideo_msg().length() > 0) {//视频
            return 4;
        }

        return 1;
    }
}
