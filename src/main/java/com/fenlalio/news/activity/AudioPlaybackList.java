/*
 * Shows the audio player's queue as a list, highlights the track that is playing, and marks tracks
 * that have been heard to the end. Tapping a row switches playback to that track and closes the
 * screen. Rows come from MainNewActivity.player.list, which setData copies into playList on
 * creation and again whenever the player's prepare callback fires. Repaints come from bus events,
 * delivered through the base class registration, and from that callback. Taps use the row position
 * as an index straight into the player's list, so playList must keep the same order as that list.
 */
package com.fenlalio.news.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.database.DBAudioList;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.util.CenterAlignImageSpan;
import com.fenlalio.news.util.Player;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioPlaybackList extends BaseActivity {

    private ImageView top_left_btn;
    /**
     * Snapshot of the player's list that only setData rebuilds, so it can lag behind the player
     * until the next prepare callback.
     */
    private List<NewModel> playList = new ArrayList<NewModel>();
    private ListView listview;
    private MyAdapter adapter;
    /**
     * Reassigned on every getView call rather than once.
     */
    private LayoutInflater myInflater = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_playback_list);
        // findView must run before setClickView, which attaches a listener to top_left_btn.
        findView();
        setData();
        // setClickView dereferences MainNewActivity.player without a null check, so the player
        // must exist when this screen opens. The callback it registers reads adapter, which is
        // only assigned on the next line.
        setClickView();
        adapter = new MyAdapter();
        listview.setAdapter(adapter);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object obj) {
        // Keeps the base class behaviour of finishing on "NewsDetail2AudioDay" before handling
        // playback events.
        super.onEventMainThread(obj);
        if (obj != null) {
            String action = obj.toString();
            // Each matched string, including "playPre" and "playNext", only triggers a repaint.
            // Row colours are recomputed from the player's live state in getView, and playList is
            // not reloaded here.
            if (action.equals("notificationzanting")
                    || action.equals("playerzanting")
                    || action.equals("playerplay")
                    || action.equals("notificationplay")) {
                adapter.notifyDataSetChanged();
            } else if (action.equals("notificationplay")
                    || action.equals("playerplay")) {
                adapter.notifyDataSetChanged();
            } else if (action.equals("playPre") || action.equals("playNext")) {
                adapter.notifyDataSetChanged();
            }

        }
    }

    public void setData() {
        // Clearing first means a null or empty player leaves the list empty rather than stale.
        playList.clear();
        if (MainNewActivity.player != null
                && MainNewActivity.player.list.size() > 0) {
            playList.addAll(MainNewActivity.player.list);
        }
    }

    public void findView() {
        listview = (ListView) findViewById(R.id.listview);
        top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
    }

    public void setClickView() {
        top_left_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Fires each time the player finishes preparing, so the queue and its highlight follow
        // track changes made elsewhere.
        MainNewActivity.player.setIcallBackMethodPreparesForPlayList(new Player.IcallBackMethodPreparesForPlayList() {

            @Override
            public void callBackMethodPreparesForPlayList(CodeMsg codemsg) {
                setData();
                adapter.notifyDataSetChanged();
            }
        });

    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return playList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the NewModel; code that needs the item reads
            // playList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A fresh holder is built on every call but is replaced by the tagged one when
            // convertView is recycled, so only newly inflated views keep it.
            ViewHolder holder = new ViewHolder();
            final NewModel titlemodel = playList.get(position);

            myInflater = LayoutInflater.from(AudioPlaybackList.this);
            if (convertView == null) {
                convertView = myInflater.inflate(
                        R.layout.item_audio_playback_list, null);

                holder.txttitle = (TextView) convertView
                        .findViewById(R.id.txttitle);
                holder.imgstate = (ImageView) convertView
                        .findViewById(R.id.imgstate);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Expects getIsPay() to be non-null. A paid item gets five leading spaces and an icon
            // span over the first one, so the other four act as a gap. For example, the title
            // "News" becomes "     News" with the icon covering index 0 to 1.
            if (titlemodel.getIsPay().equals("1")) {
                SpannableString ss = new SpannableString("     "
                        + titlemodel.getTitle());

                Drawable d = getResources().getDrawable(
                        R.drawable.video_zhuanxiang_icon);
                // The span can only draw the drawable once its bounds are set, and the minimum
                // size is used for them.
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                CenterAlignImageSpan span = new CenterAlignImageSpan(d);
                ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.txttitle.setText(ss);
            } else {
                if (titlemodel.getTitle() != null
                        && !titlemodel.getTitle().equals("")) {
                    holder.txttitle.setText(titlemodel.getTitle());
                } else {
                    holder.txttitle.setText("无标题");
                }
            }

            // The row is highlighted only while the player is actually playing this position; a
            // paused current track looks like any other row.
            if (MainNewActivity.player != null
                    && MainNewActivity.player.isPlaying()
                    && MainNewActivity.player.currIndex == position) {

                holder.txttitle.setTextColor(Color.parseColor("#1a83d1"));
                holder.imgstate.setImageResource(R.drawable.audio_playlist_playing);

            } else {
                holder.txttitle.setTextColor(Color.parseColor("#333333"));
                holder.imgstate.setImageResource(R.drawable.audio_playlist_play);
            }

            // This runs after the playing check, so a finished track shows the played style even
            // when it is the current one.
            if (getPercent(titlemodel.getCurtime(), titlemodel.getDuration()) >= 100) {
                holder.txttitle.setTextColor(Color.parseColor("#999999"));
                holder.imgstate.setImageResource(R.drawable.audio_playlist_played);
            }

            holder.txttitle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    UmengEventConstant.UmengClickLog(AudioPlaybackList.this,
                            "AudioListTitleClick");
                    // With no player or an empty queue, the tap does nothing and the screen stays
                    // open.
                    if (!(MainNewActivity.player != null && MainNewActivity.player.list
                            .size() > 0)) {
                        return;
                    }
                    // Progress is saved only while something is playing. It updates both the
                    // in-memory model, whose curtime getPercent reads for the played mark, and the
                    // DBAudioList row.
                    if (MainNewActivity.player != null
                            && MainNewActivity.player.isPlaying()) {
                        // remember the position of the track being left before switching
                        MainNewActivity.player.list.get(
                                MainNewActivity.player.currIndex).setCurtime(
                                String.valueOf(MainNewActivity.player.mediaPlayer
                                        .getCurrentPosition()));
                        DBAudioList dbCenter = new DBAudioList(
                                AudioPlaybackList.this, 1);
                        dbCenter.editOneData(
                                AudioPlaybackList.this,
                                MainNewActivity.player.list
                                        .get(MainNewActivity.player.currIndex));

                    }
                    // Tapping the current track resumes it if stopped and only closes the screen
                    // if it is playing. Any other row starts that track by index, and every path
                    // ends with finish().
                    if (MainNewActivity.player.currIndex == position) {
                        if (MainNewActivity.player == null
                                || MainNewActivity.player.mediaPlayer == null
                                || !MainNewActivity.player.mediaPlayer
                                .isPlaying()) {
                            // A paid track resumes in place with play() only when
                            // CNApplication.userModel is set and the player's curOK flag is true.
                            // Otherwise the track is started through playAppointForIndex with the
                            // same position.
                            if (titlemodel.getIsPay().equals("1")
                                    && CNApplication.userModel != null
                                    && MainNewActivity.player.curOK) {
                                MainNewActivity.player.play();
                                finish();
                            } else {
                                MainNewActivity.player.playAppointForIndex(-1,
                                        position);
                                finish();
                            }
                        } else {
                            finish();
                        }
                    } else {
                        MainNewActivity.player.playAppointForIndex(-1, position);
                        finish();
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {

            TextView txttitle;
            ImageView imgstate;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (MainNewActivity.player != null) {
            // Clearing the callback drops the player's reference to this activity and its adapter.
            MainNewActivity.player.setIcallBackMethodPreparesForPlayList(null);
        }
        super.onDestroy();

    }

    /**
     * Returns a completion value from 0 to 100. Missing or empty values, or a duration of "0",
     * give 0, and identical strings give 100 without parsing. Otherwise curTime goes through
     * getSecond and is scaled by the parsed duration. For example, curTime "90500" and duration
     * "180" give ceil(90.5) = 91, and 100*91/180 = 50.5, which truncates to 50. Non-numeric input
     * throws NumberFormatException from Long.parseLong.
     */
    public int getPercent(String curTime, String duration) {
        if (curTime == null || curTime.equals("") || duration == null
                || duration.equals("") || duration.equals("0")) {
            return 0;
        } else if (curTime.equals(duration)) {
            return 100;
        }
        int percent = (int) (100 * getSecond(curTime) / Long
                .parseLong(duration));
        // Caps any overshoot. For example, curTime "200000" with duration "180" gives 100*200/180
        // = 111, which is returned as 100.
        if (percent < 100) {
            return percent;
        } else {
            return 100;
        }
    }

    public double getSecond(String num) {

        // Divides by 1000 and rounds up, so "1000" gives 1.0 and "1001" gives 2.0. Curtime is
        // filled from MediaPlayer.getCurrentPosition, which is in milliseconds.
        double miao = Long.parseLong(num) / (double) 1000;
        return Math.ceil(miao);
    }

}
