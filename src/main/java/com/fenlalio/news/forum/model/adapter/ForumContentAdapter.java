/*
 * Binds a list of forum thread entries to list rows, choosing one of three row layouts per entry
 * from whether it has a picture and message text. getItemViewType picks the layout, and getView
 * either inflates a new row with a holder stored in its tag or reuses a recycled row and its
 * holder. getView then fills in images, a title with trailing badge icons, author, relative time
 * and reply count, and greys out threads already opened. The opened state is kept through Utils,
 * keyed by thread id: the click handler writes it before starting ForumDetailActivity, and each
 * later bind reads it back to pick the text colour.
 */
package com.fenlalio.news.forum.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.customwidget.CircleImageView;
import com.fenlalio.news.forum.Utils;
import com.fenlalio.news.forum.model.bean.ForumContentBean;
import com.fenlalio.news.forum.view.ForumDetailActivity;
import com.fenlalio.news.util.CenterAlignImageSpan;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Keeps only the context and the entry list; all per-row view references live in the holders
 * attached to each row's tag.
 */
public class ForumContentAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, read drawables, give Picasso its context and start the detail
     * activity.
     */
    private Context mContext;
    /**
     * The caller's list is stored by reference, so getCount, getItem and getView read whatever the
     * caller has put in it at the time of each call.
     */
    private  List<ForumContentBean.ListBean.ThreadlistBean> mThreadlistBeans;

    public ForumContentAdapter(Context context, List<ForumContentBean.ListBean.ThreadlistBean> threadlistBeans) {

        mContext=context;
        mThreadlistBeans=threadlistBeans;

    }

    @Override
    public int getCount() {
        return mThreadlistBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw bean; callers must cast it to ThreadlistBean.
        return mThreadlistBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever entries are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must be at least one more than the largest value getItemViewType returns (0, 1 or 2),
        // because the list view keeps a separate pool of recycled rows for each type.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        // The type decides which layout is inflated, which holder is used, and which binding
        // branch runs below.
        final int viewType = getItemViewType(position);
        final ForumContentBean.ListBean.ThreadlistBean threadlistBean = mThreadlistBeans.get(position);
        // Only the holder matching viewType is set by the switches that follow; the binding branch
        // for that type reads only that holder.
        TitleTextImgViewHolder titleTextImgViewHolder = null;
        TitleImgViewHolder titleImgViewHolder = null;
        TitleTextViewHolder titleTextViewHolder = null;
        // No recycled row is available, so one is inflated for this type and its child views are
        // looked up once and cached in a new holder.
        if (convertView == null) {
            switch (viewType) {
                case 0:
                    // Inflated with a null parent, so the row gets default layout params when the
                    // list view attaches it.
                    view = View.inflate(mContext, R.layout.forum_title_text_img_item, null);
                    titleTextImgViewHolder = new TitleTextImgViewHolder();
                    titleTextImgViewHolder.ivImage = (ImageView) view.findViewById(R.id.iv_img);
                    titleTextImgViewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
                    titleTextImgViewHolder.tvText = (TextView) view.findViewById(R.id.tv_text);

                    titleTextImgViewHolder.ivUserHead = (CircleImageView) view.findViewById(R.id.iv_user_head);
                    titleTextImgViewHolder.tvUsername = (TextView) view.findViewById(R.id.tv_username);
                    titleTextImgViewHolder.tvCommentTime = (TextView) view.findViewById(R.id.tv_comment_time);
                    titleTextImgViewHolder.tvCommentNum = (TextView) view.findViewById(R.id.tv_comment_num);
                    // Storing the holder in the tag lets a reused row skip the findViewById
                    // lookups on later binds.
                    view.setTag(titleTextImgViewHolder);
                    break;
                case 1:
                    view = View.inflate(mContext, R.layout.forum_title_text_item, null);
                    titleTextViewHolder = new TitleTextViewHolder();
                    titleTextViewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
                    titleTextViewHolder.tvText = (TextView) view.findViewById(R.id.tv_text);
                    titleTextViewHolder.ivUserHead = (CircleImageView) view.findViewById(R.id.iv_user_head);
                    titleTextViewHolder.tvUsername = (TextView) view.findViewById(R.id.tv_username);
                    titleTextViewHolder.tvCommentTime = (TextView) view.findViewById(R.id.tv_comment_time);
                    titleTextViewHolder.tvCommentNum = (TextView) view.findViewById(R.id.tv_comment_num);
                    view.setTag(titleTextViewHolder);
                    break;
                case 2:
                    view = View.inflate(mContext, R.layout.forum_title_img_item, null);
                    titleImgViewHolder = new TitleImgViewHolder();
                    titleImgViewHolder.ivImage = (ImageView) view.findViewById(R.id.iv_img);
                    titleImgViewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);

                    titleImgViewHolder.ivUserHead = (CircleImageView) view.findViewById(R.id.iv_user_head);
                    titleImgViewHolder.tvUsername = (TextView) view.findViewById(R.id.tv_username);
                    titleImgViewHolder.tvCommentTime = (TextView) view.findViewById(R.id.tv_comment_time);
                    titleImgViewHolder.tvCommentNum = (TextView) view.findViewById(R.id.tv_comment_num);
                    view.setTag(titleImgViewHolder);
                    break;
                default:
                    view = convertView;
                    break;
            }
        } else {
            // A recycled row handed back by the list view was built for the same view type, so its
            // tag holds the matching holder class, and the casts depend on that.
            switch (viewType) {
                case 0:
                    view = convertView;
                    titleTextImgViewHolder= (TitleTextImgViewHolder) view.getTag();
                    break;
                case 1:
                    view = convertView;
                    titleTextViewHolder = (TitleTextViewHolder) view.getTag();
                    break;
                case 2:
                    view = convertView;
                    titleImgViewHolder = (TitleImgViewHolder) view.getTag();
                default:
                    view = convertView;
                    break;
            }
        }
        if (viewType == 0) {
            // The placeholder shows while the thread picture loads, so a recycled row does not
            // keep showing the previous entry's picture.
            Picasso.with(mContext)
                    .load(threadlistBean.getPic())
                    .placeholder(R.drawable.ic_stub_maxfont)
                    .into(titleTextImgViewHolder.ivImage);
            Picasso.with(mContext)
                    .load(threadlistBean.getAuthor_avatar())
                    .placeholder(R.drawable.icon_usercenter_headimg)
                    .into(titleTextImgViewHolder.ivUserHead);
            // Six spaces are appended as slots for up to three badge icons. With a title of length
            // t, the string length is L = t + 6, and spans land on L-5, L-3 and L-1, which are the
            // 2nd, 4th and 6th spaces. The 1st, 3rd and 5th spaces keep the icons apart. For
            // example, "Hi" gives L = 8, so the slots are indices 3, 5 and 7.
            String title = mThreadlistBeans.get(position).getSubject();
            SpannableString ss = new SpannableString(title + "      ");
            // The "new" badge, when present, always takes the first slot (index L-5).
            if (threadlistBean.getIstoday() == 1) {
                Drawable d = mContext.getResources().getDrawable(R.drawable.ic_forum_new);
                // The span sizes itself from the drawable's bounds, so the bounds are set to the
                // intrinsic size; without this the icon would not take up its slot.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                ss.setSpan(new CenterAlignImageSpan(d), ss.length() - 5, ss.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The "essence" badge moves to the second slot when the new badge holds the first;
            // otherwise it takes the first slot. Icons therefore pack from the left with no empty
            // gap.
            if ("1".equals(threadlistBean.getDigest())) {
                Drawable d = mContext.getResources().getDrawable(R.drawable.ic_forum_essence);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                ImageSpan span = new CenterAlignImageSpan(d);
                if (threadlistBean.getIstoday() == 1) {
                    ss.setSpan(span, ss.length() - 3, ss.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ss.setSpan(span, ss.length() - 5, ss.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // The vote badge goes in the third slot when both earlier badges are present, the
            // first slot when neither is, and the second slot when exactly one is.
            if ("1".equals(mThreadlistBeans.get(position).getSpecial())) {
                Drawable d = mContext.getResources().getDrawable(R.drawable.ic_forum_vote);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                ImageSpan span = new CenterAlignImageSpan(d);
                if (threadlistBean.getIstoday() == 1 && "1".equals(threadlistBean.getDigest())) {
                    ss.setSpan(span, ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (threadlistBean.getIstoday() != 1 && !"1".equals(threadlistBean.getDigest())) {
                    ss.setSpan(span, ss.length() - 5, ss.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else
                    ss.setSpan(span, ss.length() - 3, ss.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            titleTextImgViewHolder.tvTitle.setText(ss);
            // Reply counts arrive as strings. Any count with four or more characters, such as
            // "1234", is capped as "999+回复"; shorter ones, such as "57", become "57回复".
            titleTextImgViewHolder.tvText.setText(threadlistBean.getMessage());
            titleTextImgViewHolder.tvUsername.setText(threadlistBean.getAuthor());
            titleTextImgViewHolder.tvCommentTime.setText(Utils.getTimeAgo(threadlistBean.getDbdateline(), mContext));
            if (threadlistBean.getReplies().length() >= 4) {
                titleTextImgViewHolder.tvCommentNum.setText("999+回复");
            } else {
                titleTextImgViewHolder.tvCommentNum.setText(String.format("%s回复", threadlistBean.getReplies()));
            }


            // The colour is set in both branches because rows are recycled: a row that was greyed
            // for an opened thread would otherwise stay grey when rebound to an unopened one.
            if (Utils.getData(threadlistBean.getTid()).equals("1")) {
                titleTextImgViewHolder.tvTitle.setTextColor(Color.parseColor("#888888"));
                titleTextImgViewHolder.tvText.setTextColor(Color.parseColor("#888888"));
            }else {
                titleTextImgViewHolder.tvTitle.setTextColor(Color.parseColor("#333333"));
                titleTextImgViewHolder.tvText.setTextColor(Color.parseColor("#333333"));
            }
        } else if (viewType == 1) {


            // Type 1 entries have an empty picture string, so only the author avatar is loaded and
            // the holder has no thread image view.
            Picasso.with(mContext)
                    .load(threadlistBean.getAuthor_avatar())
                    .placeholder(R.drawable.icon_usercenter_headimg)
                    .into(titleTextViewHolder.ivUserHead);
            // The badge layout in the trailing spaces follows the same slot rules as the type 0
            // branch.
            String title = threadlistBean.getSubject();
            SpannableString ss = new SpannableString(title + "      ");
            if (threadlistBean.getIstoday() == 1) {
                Drawable d = mContext.getResources().getDrawable(R.drawable.ic_forum_new);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                ss.setSpan(new CenterAlignImageSpan(d), ss.length() - 5, ss.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if ("1".equals(threadlistBean.getDigest())) {
                Drawable d = mContext.getResources().getDrawable(R.drawable.ic_forum_essence);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                ImageSpan span = new CenterAlignImageSpan(d);
                if (threadlistBean.getIstoday() == 1) {
                    ss.setSpan(span, ss.length() - 3, ss.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ss.setSpan(span, ss.length() - 5, ss.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if ("1".equals(mThreadlistBeans.get(position).getSpecial())) {
                Drawable d = mContext.getResources().getDrawable(R.drawable.ic_forum_vote);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                ImageSpan span = new CenterAlignImageSpan(d);
                if (threadlistBean.getIstoday() == 1 && "1".equals(threadlistBean.getDigest())) {
                    ss.setSpan(span, ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (threadlistBean.getIstoday() != 1 && !"1".equals(threadlistBean.getDigest())) {
                    ss.setSpan(span, ss.length() - 5, ss.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else
                    ss.setSpan(span, ss.length() - 3, ss.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            titleTextViewHolder.tvTitle.setText(ss);
            titleTextViewHolder.tvText.setText(threadlistBean.getMessage());
            titleTextViewHolder.tvUsername.setText(threadlistBean.getAuthor());
            titleTextViewHolder.tvCommentTime.setText(Utils.getTimeAgo(threadlistBean.getDbdateline(), mContext));
            // Same reply-count cap as in the type 0 branch: four or more characters show "999+回复".
            if (threadlistBean.getReplies().length() >= 4) {
                titleTextViewHolder.tvCommentNum.setText("999+回复");
            } else {
                titleTextViewHolder.tvCommentNum.setText(String.format("%s回复", threadlistBean.getReplies()));
            }


            if (Utils.getData(threadlistBean.getTid()).equals("1")) {
                titleTextViewHolder.tvTitle.setTextColor(Color.parseColor("#888888"));
                titleTextViewHolder.tvText.setTextColor(Color.parseColor("#888888"));
            }else {
                titleTextViewHolder.tvTitle.setTextColor(Color.parseColor("#333333"));
                titleTextViewHolder.tvText.setTextColor(Color.parseColor("#333333"));
            }
        }else if(viewType == 2){

            // Type 2 entries have a picture but an empty message, so this branch loads both images
            // but sets no body text.
            Picasso.with(mContext)
                    .load(threadlistBean.getPic())
                    .placeholder(R.drawable.ic_stub_maxfont)
                    .into(titleImgViewHolder.ivImage);
            Picasso.with(mContext)
                    .load(threadlistBean.getAuthor_avatar())
                    .placeholder(R.drawable.icon_usercenter_headimg)
                    .into(titleImgViewHolder.ivUserHead);
            // The title and badge slots are built exactly as in the other two branches.
            String title = mThreadlistBeans.get(position).getSubject();
            SpannableString ss = new SpannableString(title + "      ");
            if (threadlistBean.getIstoday() == 1) {
                Drawable d = mContext.getResources().getDrawable(R.drawable.ic_forum_new);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                ss.setSpan(new CenterAlignImageSpan(d), ss.length() - 5, ss.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if ("1".equals(threadlistBean.getDigest())) {
                Drawable d = mContext.getResources().getDrawable(R.drawable.ic_forum_essence);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                ImageSpan span = new CenterAlignImageSpan(d);
                if (threadlistBean.getIstoday() == 1) {
                    ss.setSpan(span, ss.length() - 3, ss.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ss.setSpan(span, ss.length() - 5, ss.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if ("1".equals(mThreadlistBeans.get(position).getSpecial())) {
                Drawable d = mContext.getResources().getDrawable(R.drawable.ic_forum_vote);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                ImageSpan span = new CenterAlignImageSpan(d);
                if (threadlistBean.getIstoday() == 1 && "1".equals(threadlistBean.getDigest())) {
                    ss.setSpan(span, ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (threadlistBean.getIstoday() != 1 && !"1".equals(threadlistBean.getDigest())) {
                    ss.setSpan(span, ss.length() - 5, ss.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else
                    ss.setSpan(span, ss.length() - 3, ss.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // This holder has no text view, so only the title, author, time and reply count are
            // filled in.
            titleImgViewHolder.tvTitle.setText(ss);
            titleImgViewHolder.tvUsername.setText(threadlistBean.getAuthor());
            titleImgViewHolder.tvCommentTime.setText(Utils.getTimeAgo(threadlistBean.getDbdateline(), mContext));
            if (threadlistBean.getReplies().length() >= 4) {
                titleImgViewHolder.tvCommentNum.setText("999+回复");
            } else {
                titleImgViewHolder.tvCommentNum.setText(String.format("%s回复", threadlistBean.getReplies()));
            }

            // Only the title is greyed or restored here, since this layout's holder binds no body
            // text.
            if (Utils.getData(threadlistBean.getTid()).equals("1")) {
                titleImgViewHolder.tvTitle.setTextColor(Color.parseColor("#888888"));
            }else {
                titleImgViewHolder.tvTitle.setTextColor(Color.parseColor("#333333"));
            }
        }
        // The anonymous listener needs an effectively final reference, and view is reassigned
        // above, so it is copied here.
        final View finalConvertView = view;
        // A new listener is attached on every bind and replaces the one from the row's previous
        // entry. The listener therefore always opens the entry currently shown in the row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row is greyed at once on click instead of waiting for the next bind to read
                // the saved state.
                TextView tvTitle = (TextView) finalConvertView.findViewById(R.id.tv_title);
                tvTitle.setTextColor(Color.parseColor("#888888"));
                // Only types 0 and 1 bind a body text view, so only their text is greyed here.
                if (viewType == 0||viewType == 1){
                    TextView tvText = (TextView) finalConvertView.findViewById(R.id.tv_text);
                    tvText.setTextColor(Color.parseColor("#888888"));
                }
                // Saving "1" for this thread id is what makes the getData checks above grey the
                // row on later binds.
                Utils.savaData(threadlistBean.getTid(),"1");

                // The detail screen receives the thread's id, author id, type flag, picture,
                // message and subject as string extras under these keys.
                Intent intent = new Intent(mContext, ForumDetailActivity.class);
                intent.putExtra("tid", threadlistBean.getTid());
                intent.putExtra("authorId", threadlistBean.getAuthorid());
                intent.putExtra("special", threadlistBean.getSpecial());
                intent.putExtra("pic", threadlistBean.getPic());
                intent.putExtra("message", threadlistBean.getMessage());
                intent.putExtra("title",threadlistBean.getSubject());
                mContext.startActivity(intent);
                Logger.e("点了第几条数据：" + position);
            }
        });
        return view;
    }

    /**
     * Holds the author avatar, name, time and reply-count views that all three row layouts share.
     */
    static class BaseViewHolder {
        public CircleImageView ivUserHead;
        public TextView tvCommentNum;
        public TextView tvCommentTime;
        public TextView tvUsername;
    }

    /**
     * Holder for type 0 rows, which show a picture, a title and body text.
     */
    static class TitleTextImgViewHolder extends BaseViewHolder {
        public ImageView ivImage;
        public TextView tvText;
        public TextView tvTitle;
    }

    /**
     * Holder for type 1 rows, which show a title and body text but no picture.
     */
    static class TitleTextViewHolder extends BaseViewHolder {

        public TextView tvText;
        public TextView tvTitle;
    }

    /**
     * Holder for type 2 rows, which show a picture and a title but no body text.
     */
    static class TitleImgViewHolder extends BaseViewHolder {
        public ImageView ivImage;
        public TextView tvTitle;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty picture string selects type 1 whatever the message is. Otherwise an empty
        // message selects type 2, and anything else selects type 0. For example, pic "" gives 1,
        // pic "x.jpg" with message "" gives 2, and pic "x.jpg" with message "hello" gives 0.
        String message = mThreadlistBeans.get(position).getMessage();
        // The comparison is written with the empty literal first, so a null picture does not match
        // and falls through to the message check instead of selecting type 1.
        if (("").equals(mThreadlistBeans.get(position).getPic())) {
            return 1;
        } else
            return ("").equals(message) ? 2 :0;
    }
}
