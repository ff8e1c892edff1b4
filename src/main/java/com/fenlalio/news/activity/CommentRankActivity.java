/*
 * Shows a ranked list of news items fetched once from the network, and opens a detail screen for
 * the tapped item. onCreate wires the header and list, then GetScoreTopThread delivers a
 * NewFragmentModel through a Handler. Its list replaces listnews, and setdata attaches or
 * refreshes MyAdapter. The adapter reads listnews on every call, draws one row per item with a
 * rank badge for the first ten positions, and picks the target activity from each item's oid and
 * pub_type. getAuthorstr merges an item's two author lists into one display string.
 */
package com.fenlalio.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.model.ModelAuthor;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.threadtask.GetScoreTopThread;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentRankActivity extends BaseActivity {
    private TextView top_text;
    private TextView top_right_btn;
    private ImageView top_left_btn;
    /**
     * Each non-empty network result replaces this list. The adapter reads this field on every
     * call, so swapping the reference is enough as long as setdata runs afterwards.
     */
    private List<NewModel> listnews = new ArrayList<NewModel>();
    private MyAdapter adapter;
    private PullToRefreshListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commentrank);
        // The views must exist before the fetch starts, because the result handler calls
        // lv.onRefreshComplete.
        init();
        getSearchDataFromNetWork();
    }

    /**
     * Builds an explicit intent for callers to start this screen with. It carries no extras.
     */
    public static Intent getIntent(Activity act) {
        Intent i = new Intent();
        i.setClass(act, CommentRankActivity.class);
        return i;
    }

    private void init() {
        top_text = (TextView) findViewById(R.id.top_text);
        top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
        top_right_btn = (TextView) findViewById(R.id.top_right_btn);
        top_text.setText("资讯点评榜");
        top_left_btn.setImageResource(R.drawable.arrow_left);
        top_right_btn.setVisibility(View.GONE);
        top_left_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv = (PullToRefreshListView) findViewById(R.id.listview);
        // With the mode set to DISABLED, the list offers no pull-to-refresh gesture.
        lv.setMode(PullToRefreshBase.Mode.DISABLED);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {

                }
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });
        lv.setRefreshing(false);
    }

    /**
     * The first call creates the adapter and attaches it. Later calls only notify it, because it
     * already reads the current listnews.
     */
    public void setdata() {
        if (adapter == null) {
            adapter = new MyAdapter();
            lv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps a zero-based row position to a rank badge: 0 shows score_01 up to 9 showing score_10,
     * and any other position hides the view. For example, position 3 gets score_04 and position 12
     * gets none. Visibility is set to VISIBLE first because a recycled row may have been hidden
     * for a later position.
     */
    public void setRankTag(ImageView imgview, int i) {
        imgview.setVisibility(View.VISIBLE);
        if (i == 0) {
            imgview.setImageResource(R.drawable.score_01);
        } else if (i == 1) {
            imgview.setImageResource(R.drawable.score_02);
        } else if (i == 2) {
            imgview.setImageResource(R.drawable.score_03);
        } else if (i == 3) {
            imgview.setImageResource(R.drawable.score_04);
        } else if (i == 4) {
            imgview.setImageResource(R.drawable.score_05);
        } else if (i == 5) {
            imgview.setImageResource(R.drawable.score_06);
        } else if (i == 6) {
            imgview.setImageResource(R.drawable.score_07);
        } else if (i == 7) {
            imgview.setImageResource(R.drawable.score_08);
        } else if (i == 8) {
            imgview.setImageResource(R.drawable.score_09);
        } else if (i == 9) {
            imgview.setImageResource(R.drawable.score_10);
        } else {
            imgview.setVisibility(View.GONE);
        }
    }

    private void getSearchDataFromNetWork() {
        GetScoreTopThread thread = new GetScoreTopThread();
        // The Handler is created here on the main thread, so handleMessage runs there and may
        // touch the list views.
        thread.GetScoreTop(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Ends any refresh indicator before the result is checked, so it stops even when
                // nothing new is shown.
                lv.onRefreshComplete();
                super.handleMessage(msg);
                // msg.obj is expected to hold a NewFragmentModel. An empty list keeps the current
                // data, and on the first load it means no adapter is ever attached.
                NewFragmentModel model = (NewFragmentModel) msg.obj;
                if (model.getList().size() > 0) {
                    listnews = model.getList();
                    setdata();
                }
            }
        });
    }

    /**
     * Row adapter over the outer listnews. getItem returns the position itself rather than the
     * model, so data is always read from listnews by index.
     */
    public class MyAdapter extends BaseAdapter {
        /**
         * Caches a row's child views in the row's tag so that recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView txt_title;
            TextView txt_channel;
            TextView txt_author;
            TextView txt_score;
            ImageView img;
            ImageView imgscore;
        }

        private LayoutInflater myInflater = null;

        public MyAdapter() {
        }

        @Override
        public int getCount() {
            return listnews.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means there is no row to reuse, so a new row is inflated and its
            // holder built. Otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                myInflater = LayoutInflater.from(CommentRankActivity.this);
                convertView = myInflater.inflate(R.layout.activity_commentrank_item, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.txt_title = (TextView) convertView.findViewById(R.id.txttitle);
                holder.txt_author = (TextView) convertView.findViewById(R.id.txt_author);
                holder.txt_channel = (TextView) convertView.findViewById(R.id.txt_channel);
                holder.txt_score = (TextView) convertView.findViewById(R.id.txt_score);
                holder.imgscore = (ImageView) convertView.findViewById(R.id.imgscore);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Uses the first thumbnail. An item without thumbnails passes a null uri, which clears the image.
            imageLoader.getInstance().displayImage(listnews.get(position).getThumblist().isEmpty() ? null : listnews.get(position).getThumblist().get(0), holder.img, CNApplication.options);
            // Titles may carry HTML markup, which Html.fromHtml renders as styled text.
            holder.txt_title.setText(Html.fromHtml(listnews.get(position).getTitle()));
            // The author line shows when either list is non-empty. Note that getAuthorstr removes
            // matched names from the list returned by getAuthors.
            if (listnews.get(position).getAuthorlist().size() > 0 || listnews.get(position).getAuthors().size() > 0) {
                holder.txt_author.setText(getAuthorstr(listnews.get(position).getAuthorlist(), listnews.get(position).getAuthors()));
                holder.txt_author.setVisibility(View.VISIBLE);
            } else {
                holder.txt_author.setVisibility(View.GONE);
            }
            // An empty channel hides the label, so a recycled row does not keep an old channel
            // name.
            if (listnews.get(position).getChannel().length() > 0) {
                holder.txt_channel.setText(listnews.get(position).getChannel());
                holder.txt_channel.setVisibility(View.VISIBLE);
            } else {
                holder.txt_channel.setVisibility(View.GONE);
            }
            // The score is shown with 分 appended, so a score of 85 displays as 85分.
            holder.txt_score.setText(listnews.get(position).getScore() + "分");
            setRankTag(holder.imgscore, position);
            // A new listener is set on every bind. The final position makes the click read the
            // item this row was last bound to.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    // The checks run in order and the first match picks the target: oid 9900200,
                    // then pub_type 7, 8, 11 or 13, then oid 2000000, otherwise the news detail
                    // screen. An item with oid 9900200 and pub_type 7 therefore opens
                    // UserCenter_MyPublishDetailActivity.
                    if (listnews.get(position).getOid().equals("9900200")) {
                        i.setClass(CommentRankActivity.this,
                                UserCenter_MyPublishDetailActivity.class);
                    } else if (listnews.get(position).getPub_type().equals("7")) {
                        // 直播
                        i.setClass(CommentRankActivity.this, LiveActivity.class);
                    } else if (listnews.get(position).getPub_type().equals("8")) {
                        // 专题
                        i.setClass(CommentRankActivity.this,
                                SpecialActivity.class);

                    } else if (listnews.get(position).getPub_type().equals("11")) {
                        i.setClass(CommentRankActivity.this, LiveActivity.class);

                    } else if (listnews.get(position).getPub_type().equals("13")) {
                        // 话题
                        i.setClass(CommentRankActivity.this, TopicActivity.class);
                    } else if (listnews.get(position).getOid().equals("2000000")) {
                        i.setClass(CommentRankActivity.this,
                                VideoDetailActivity.class);
                        // Only this branch adds the video extras, and channelId is always an empty
                        // string here.
                        i.putExtra("src", listnews.get(position).getUrl());
                        i.putExtra("oid", listnews.get(position).getId());
                        i.putExtra("shareUrl", listnews.get(position).getShare_url());
                        i.putExtra("shareTitle", listnews.get(position).getTitle());
                        i.putExtra("newid", listnews.get(position).getId());
                        i.putExtra("channelId", "");
                        i.putExtra("thumblist", (Serializable) listnews.get(
                                position).getThumblist());
                        i.putExtra("sendtime", listnews.get(position).getSendtime());
                        i.putExtra("channel", listnews.get(position).getChannel());
                        i.putExtra("title", listnews.get(position).getTitle());
                    } else {
                        i.setClass(CommentRankActivity.this,
                                NewDetailActivity.class);
                    }
                    // These extras are added for every target. The "oid" put here replaces the
                    // value set in the video branch, so VideoDetailActivity receives getOid rather
                    // than getId.
                    i.putExtra("model", (Serializable) listnews.get(position));
                    i.putExtra("id", listnews.get(position).getId());
                    i.putExtra("oid", listnews.get(position).getOid());
                    i.putExtra("typecode", listnews.get(position).getTypeCode());
                    startActivity(i);
                }
            });
            return convertView;
        }
    }

    /**
     * Merges the two author lists into one string. Each ModelAuthor removes the first equal name
     * from author_What. Then the names left in author_What come first and every ModelAuthor real
     * name follows, each with a trailing space. With authors [A] and names [A, B], A is removed
     * and the result is "B A ".
     */
    public String getAuthorstr(List<ModelAuthor> author_News,
                               List<String> author_What) {
        for (int i = 0; i < author_News.size(); i++) {
            for (int j = 0; j < author_What.size(); j++) {
                if (author_News.get(i).getRealname()
                        .equals(author_What.get(j))) {
                    // Only the first match is removed and the inner loop then stops, so removing
                    // by index skips no element. Duplicate names survive: names [A, A] with author
                    // A leave one A, giving "A A ".
                    author_What.remove(j);
                    break;
                }
            }
        }
        String str = "";
        for (int i = 0; i < author_What.size(); i++) {
            str = str + author_What.get(i) + " ";
        }
        for (int i = 0; i < author_News.size(); i++) {
            str = str + author_News.get(i).getRealname() + " ";
        }
        return str;
    }
}
