/*
 * Shows the articles delivered by one push notification as a list under a header naming the editor
 * who sent it. onCreate reads the PushDataModel passed as the "model" extra, takes the push id,
 * type and title from it, and logs a "show" statistic. initview then binds the views and calls
 * getDataNewsList, which runs GetPushNewsListTask with the push id, type and cached session id.
 * The task's callback replaces the shared `lists` model and refreshes MyAdapter. In MyAdapter the
 * first row uses a large-image layout and later rows use a thumbnail layout; a tap opens audio
 * playback or a detail screen, chosen by the item's pub_type.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.model.PushDataModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetPushNewsListTask;
import com.fenlalio.news.threadtask.pushStatisticsThread;
import com.fenlalio.news.util.Player;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PushNewsListActivity extends BaseActivity implements View.OnClickListener {

    private ListView listview;
    private TextView top_text, top_right_btn;
    private ImageView top_left_btn;
    private MyAdapter adapter;
    /**
     * Starts as an empty model so the adapter has an object to read before the task callback
     * assigns the downloaded one.
     */
    private NewFragmentModel lists = new NewFragmentModel();
    /**
     * Stays empty when no "model" extra was passed, and is then sent to the task as it is.
     */
    private String pushId = "";
    private CircularImage imgface;
    private TextView txt_name, txt_time;
    private LinearLayout lin_all;
    private LoadingDialog m_Dialog;
    /**
     * Set only for push type "3"; the first list row shows it as its header, so for other types
     * that header text stays null.
     */
    private String duowen_titleString;
    private String type = "";
    private String title = "";
    private PushDataModel pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushnewslist);

        pd = (PushDataModel) getIntent().getSerializableExtra("model");

        if (pd != null) {
            pushId = pd.getId();
            type = pd.getType();
            // For type "3" the top bar shows fixed text and the push's own title moves to the
            // first row's header; any other type uses the push title in the bar.
            if (type != null && type.equals("3")) {
                title = "推送消息";
                duowen_titleString = pd.getTitle();
            } else {
                title = pd.getTitle();
            }
            // 推送统计
            new pushStatisticsThread().SendStatistics(PushNewsListActivity.this, pd.getId(), "", "show");
        }

        initview();
    }

    private void initview() {
        top_text = (TextView) findViewById(R.id.top_text);
        top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
        top_right_btn = (TextView) findViewById(R.id.top_right_btn);

        top_text.setText(title);
        // A limit of six ems plus END ellipsizing keeps a long push title to one short, truncated
        // label.
        top_text.setMaxEms(6);
        top_text.setEllipsize(TextUtils.TruncateAt.END);
        top_left_btn.setImageResource(R.drawable.arrow_left);

        top_right_btn.setVisibility(View.GONE);

        top_left_btn.setOnClickListener(this);

        listview = (ListView) findViewById(R.id.listview);
        imgface = (CircularImage) findViewById(R.id.imgface);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_time = (TextView) findViewById(R.id.txt_time);
        lin_all = (LinearLayout) findViewById(R.id.lin_all);

        // The lin_all block is hidden here, and nothing later in this class makes it visible
        // again.
        lin_all.setVisibility(View.GONE);
        adapter = new MyAdapter();
        listview.setAdapter(adapter);

        // The request is started only after the adapter is attached, so notifyDataSetChanged in
        // the callback reaches the ListView.
        getDataNewsList();
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view registered with this listener, so it is the only case
        // handled.
        switch (v.getId()) {
            case R.id.top_left_btn:
                finish();
                break;
        }
    }

    /**
     * Every method reads the outer `lists` field on each call, so assigning a new model and
     * calling notifyDataSetChanged is enough to show new data.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater myInflater = null;

        @Override
        public int getCount() {
            return lists.getList().size();
        }

        @Override
        public Object getItem(int position) {
            return lists.getList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Position 0 gets type 1 and every other row gets type 2; because ListView recycles
            // views per type, a recycled view's tag always holds the matching holder class.
            int type = getItemViewType(position);

            ViewHolder holder = null;
            ViewHolder2 holder2 = null;

            if (convertView == null) {

                // Type 1 inflates the large-image layout, which also carries the push title
                // header; other types inflate the layout with a right-hand thumbnail and a bottom
                // divider.
                if (type == 1) {
                    myInflater = LayoutInflater.from(PushNewsListActivity.this);
                    convertView = myInflater.inflate(R.layout.item_pushgroup_two, null);
                    holder = new ViewHolder();
                    holder.imgbig = (ImageView) convertView.findViewById(R.id.imgbig);
                    holder.txttitle = (TextView) convertView.findViewById(R.id.txttitle);
                    holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
                    holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                    convertView.setTag(holder);

                } else {
                    myInflater = LayoutInflater.from(PushNewsListActivity.this);
                    convertView = myInflater.inflate(R.layout.item_pushgroup_one, null);
                    holder2 = new ViewHolder2();
                    holder2.view_bottom_line = convertView.findViewById(R.id.view_bottom_line);
                    holder2.txttitle = (TextView) convertView.findViewById(R.id.txttitle);
                    holder2.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
                    holder2.imgright = (ImageView) convertView.findViewById(R.id.imgright);
                    convertView.setTag(holder2);
                }
            } else {
                if (type == 1) {
                    holder = (ViewHolder) convertView.getTag();
                } else {
                    holder2 = (ViewHolder2) convertView.getTag();
                }
            }

            if (type == 1) {
                holder.txt_title.setText(duowen_titleString);
                holder.txttitle.setText(lists.getList().get(position).getTitle());
                // Send times are in seconds, so appending "000" turns them into the millisecond
                // string that DateOpt.friendly_time takes; for example "5" becomes "5000". An
                // empty send time clears the label, so a recycled view does not keep an old time.
                if (lists.getList().get(position).getSendtime().length() > 0) {
                    holder.txt_time.setText("发布时间：" + DateOpt.friendly_time(lists.getList().get(position).getSendtime() + "000"));
                } else {
                    holder.txt_time.setText("");
                }
                // Only the first thumbnail is shown, and nothing is loaded when the list is empty.
                if (lists.getList().get(position).getThumblist().size() > 0) {
                    imageLoader.getInstance().displayImage(lists.getList().get(position).getThumblist().get(0), holder.imgbig, CNApplication.options);
                }
            } else {
                holder2.txttitle.setText(lists.getList().get(position).getTitle());
                if (lists.getList().get(position).getSendtime().length() > 0) {
                    holder2.txt_time.setText("发布时间：" + DateOpt.friendly_time(lists.getList().get(position).getSendtime() + "000"));
                } else {
                    holder2.txt_time.setText("");
                }
                if (lists.getList().get(position).getThumblist().size() > 0) {
                    imageLoader.getInstance().displayImage(lists.getList().get(position).getThumblist().get(0), holder2.imgright, CNApplication.options);
                }

                // Only the last row hides its divider; INVISIBLE keeps the row height the same as
                // the others.
                if (position == lists.getList().size() - 1) {
                    holder2.view_bottom_line.setVisibility(View.INVISIBLE);
                } else {
                    holder2.view_bottom_line.setVisibility(View.VISIBLE);
                }
            }

            // A new listener is set on each bind and captures the current position, so a recycled
            // view opens the item it now shows and not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ("16".equals(lists.getList().get(position).getPub_type())) {//音频
                        List<NewModel> newList = new ArrayList<NewModel>();
                        newList.add(lists.getList().get(position));

                        // Audio items play only when a shared media player already exists;
                        // otherwise the tap does nothing.
                        if (newList.size() > 0 && Player.mediaPlayer != null) {
                            if (Player.mediaPlayer.isPlaying()) {
                                MainNewActivity.player.pause();
                            }
                            // The current track is paused, then the shared playlist is replaced by
                            // this single item and index 0 is started before the playback details
                            // screen opens.
                            MainNewActivity.player.playSpecial = -1;
                            MainNewActivity.player.list.clear();
                            MainNewActivity.player.list.addAll(newList);
                            Intent intent = new Intent(PushNewsListActivity.this, AudioPlaybackDetails.class);
                            MainNewActivity.player.playAppointForIndex(-1, 0);
                            startActivity(intent);
                        }

                    } else {
                        Intent intent = new Intent();
                        // Pub type "7" opens LiveActivity, "8" opens SpecialActivity and any other
                        // value opens NewDetailActivity; each gets the item id as the "id" extra,
                        // and a "click" statistic is sent with the push id and item id.
                        if (lists.getList().get(position).getPub_type().equals("7")) {
                            intent.setClass(PushNewsListActivity.this, LiveActivity.class);
                        } else if (lists.getList().get(position).getPub_type().equals("8")) {
                            intent.setClass(PushNewsListActivity.this, SpecialActivity.class);
                        } else {
                            intent.setClass(PushNewsListActivity.this, NewDetailActivity.class);
                        }
                        intent.putExtra("id", lists.getList().get(position).getId());
                        startActivity(intent);

                        // 推送统计
                        new pushStatisticsThread().SendStatistics(PushNewsListActivity.this, pd.getId(),
                                lists.getList().get(position).getId(), "click");
                    }
                }
            });

            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the first row is styled as the lead item, so a list of three rows gives types
            // 1, 2, 2.
            if (position == 0) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public int getViewTypeCount() {
            // View types 1 and 2 are used, so the count must cover indices up to 2.
            return 3;
        }

        /**
         * Holds the views of the type-1 lead row, including the header that shows
         * duowen_titleString.
         */
        class ViewHolder {
            TextView txt_title, txt_time, txttitle;
            ImageView imgbig;
        }

        /**
         * Holds the views of the type-2 thumbnail rows, including the divider that bind hides on
         * the last row.
         */
        class ViewHolder2 {
            TextView txttitle, txt_time;
            ImageView imgright;
            View view_bottom_line;
        }

    }

    /**
     * Shows a loading dialog that cannot be cancelled by touching outside it, then runs the task
     * asynchronously; the callback is the only place `lists` and the editor header are filled.
     */
    private void getDataNewsList() {
        m_Dialog = new LoadingDialog(this, true, false);
        m_Dialog.show();

        new GetPushNewsListTask(this, new AsyncTaskBackListener<NewFragmentModel>() {

            @Override
            public void onAsyncTaskCallBack(NewFragmentModel vo) {
                // The dialog is dismissed first and only if it is still showing, so the callback
                // is safe to run after the user has already closed it.
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }

                if (vo != null) {
                    // An empty result keeps the previous list, so the adapter is not refreshed to
                    // show nothing.
                    if (vo.getList().size() > 0) {
                        lists = vo;
                        adapter.notifyDataSetChanged();
                    }

                    // When editor info is present, its avatar and user name are shown; without it,
                    // a default avatar and a fixed anonymous name are used. In both cases the push
                    // time is formatted the same way, seconds with "000" appended, or left blank
                    // when it is missing.
                    if (vo.getEditinfo() != null) {

                        imageLoader.getInstance().displayImage(vo.getEditinfo().getHead_ico(), imgface, CNApplication.options_publish_list);
                        txt_name.setText(vo.getEditinfo().getUsername());

                        if (vo.getPushTime() != null && vo.getPushTime().length() != 0) {
                            txt_time.setText(DateOpt.friendly_time(vo.getPushTime() + "000"));
                        } else {
                            txt_time.setText("");
                        }
                    } else {

                        imgface.setImageResource(R.drawable.anonymous);
                        txt_name.setText("匿名小编");

                        if (vo.getPushTime() != null && vo.getPushTime().length() != 0) {
                            txt_time.setText(DateOpt.friendly_time(vo.getPushTime() + "000"));
                        } else {
                            txt_time.setText("");
                        }
                    }
                }
            }
        }, pushId, type, CacheSessionId.getData(this)).execute();

    }

}
