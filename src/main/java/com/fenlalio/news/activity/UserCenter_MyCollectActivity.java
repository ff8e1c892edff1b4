/*
 * Shows the signed-in user's collected news items in a pull-to-refresh list and keeps a local
 * "_"-separated string of collected ids in step with it. initview fetches the first page through
 * GetMyCollectThread, whose listener replaces listnews; pulling from the end requests more, using
 * the last item's news_oid as cursor, and appends to the same list. MyAdapter reads listnews on
 * every call, so each change must be followed by notifyDataSetChanged, and setdata then chooses
 * between list and empty placeholder. Tapping a row hands it to the shared audio player or opens a
 * detail screen.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheCollect;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.model.PageModel;
import com.fenlalio.news.task.GetMyCollectThread;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.Player;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenter_MyCollectActivity extends BaseActivity {
    private ImageView top_left_btn;
    private TextView top_text, top_right_btn;
    private PullToRefreshListView lv;
    private MyAdapter adapter;
    private LoadingDialog m_Dialog;
    private PageModel page;
    private LinearLayout lin_null;
    /**
     * currentindex holds the list position of the last non-audio item opened, with -1 meaning
     * none; currentpage is set to 1 after a successful first-page load.
     */
    private int currentindex = -1, currentpage = 0;
    /**
     * Backing list for MyAdapter; the first-page load replaces this reference outright while the
     * load-more path appends to it, and the adapter always reads whatever the field currently
     * holds.
     */
    private List<NewModel> listnews = new ArrayList<NewModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_collect);
        initview();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
    }

    private void initview() {
        top_text = (TextView) findViewById(R.id.top_text);
        top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
        top_right_btn = (TextView) findViewById(R.id.top_right_btn);
        top_text.setText("我的收藏");
        top_left_btn.setImageResource(R.drawable.arrow_left);
        top_right_btn.setVisibility(View.GONE);
        top_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lin_null = (LinearLayout) findViewById(R.id.lin_null);
        lv = (PullToRefreshListView) findViewById(R.id.listview);
        // Only pulling from the bottom is enabled, so a user gesture leads to the load-more branch
        // in onRefresh.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(UserCenter_MyCollectActivity.this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The current mode tells which end was pulled: the top reloads the first page, the
                // bottom asks for more. Load-more is only requested when at least one item is
                // already shown.
                if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    getDataFromNetWork(false);
                } else if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    if (listnews.size() > 0) {
                        getDataFromNetWork_his();
                    }
                }
            }
        });
        lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        // The first request starts before the dialog and adapter exist; its callbacks dismiss the
        // dialog and call setdata, which notifies the adapter, so both must be in place by the
        // time a response arrives.
        getDataFromNetWork(true);
        lv.setRefreshing(false);

        m_Dialog = new LoadingDialog(this, true, false);
        m_Dialog.show();

        adapter = new MyAdapter();
        lv.setAdapter(adapter);

    }


    /**
     * Called after each load: with items it refreshes the adapter and shows the list, with an
     * empty list it hides the list and shows lin_null instead.
     */
    private void setdata() {
        if (listnews.size() > 0) {
            adapter.notifyDataSetChanged();
            lv.setVisibility(View.VISIBLE);
            lin_null.setVisibility(View.GONE);
        } else {
            lv.setVisibility(View.GONE);
            lin_null.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // currentindex is only above -1 right after a non-audio item was opened. If that item's
        // newid is no longer in the cache string, it was un-collected on the detail screen, so it
        // is removed here. The check matches a whole "_"-delimited entry in the stored string.
        if (listnews.size() > 0 && currentindex > -1) {
            if (!("_" + CacheCollect.getData(this)).contains("_" + listnews.get(currentindex).getNewid() + "_")) {
                listnews.remove(currentindex);
                adapter.notifyDataSetChanged();
                setdata();
            }
        }
        currentindex = -1;
    }

    /**
     * Adds to CacheCollect every id from l that it does not yet hold, each followed by "_".
     * Prefixing the stored string with "_" lets the first entry match too: with cache "12_34_",
     * the test string "_12_34_" contains "_34_" but not "_3_", so id 3 is appended, giving
     * "12_34_3_". The cache is re-read for each item, so an id repeated in l is stored once; a
     * null or empty l changes nothing.
     */
    public void refreshCacheCollect(List<NewModel> l) {
        if (l != null && l.size() > 0) {
            for (int i = 0; i < l.size(); i++) {
                if (!("_" + CacheCollect.getData(this)).contains("_" + l.get(i).getNewid() + "_")) {
                    CacheCollect.saveData(this, CacheCollect.getData(this) + l.get(i).getNewid() + "_");
                }
            }
        }
    }

    //获取新闻数据;
    private void getDataFromNetWork(final boolean isreset) {
        // str is the news_oid of the last item shown, or "" when nothing is loaded yet, as on the
        // first call from initview; it is passed to GetMyCollectThread as the paging cursor.
        String uid = CNApplication.getUserID();
        String str = "";
        if (listnews.size() > 0) {
            str = listnews.get(listnews.size() - 1).getNews_oid();
        }
        ThreadBackListener listener = new ThreadBackListener<NewFragmentModel>() {
            @Override
            public void success(NewFragmentModel lp) {
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
                lv.onRefreshComplete();
                // Codes starting with "1" count as success: the returned list replaces the shown
                // one and its ids are merged into the local cache. Code "20000" opens
                // LoginActivity with an expired-login toast. Whatever the code, setdata runs
                // afterwards to pick list or placeholder.
                if (lp != null && lp.getCode().startsWith("1")) {
                    listnews = lp.getList();
                    currentpage = 1;
                    refreshCacheCollect(lp.getList());
                } else if (lp != null && lp.getCode().equals("20000")) {
                    Intent intent = new Intent();
                    intent.setClass(UserCenter_MyCollectActivity.this, LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(UserCenter_MyCollectActivity.this, "登录信息已过期，请重新登录", Toast.LENGTH_SHORT).show();
                }

                setdata();
            }

            @Override
            public void failure(int error, String msg) {
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
                setdata();
            }
        };

        new GetMyCollectThread(this, uid, str, "", "", listener);

    }

    //获取更多数据
    private void getDataFromNetWork_his() {
        // Uses the same cursor rule as getDataFromNetWork: the news_oid of the last item shown.
        String uid = CNApplication.getUserID();
        String str = "";
        if (listnews.size() > 0) {
            str = listnews.get(listnews.size() - 1).getNews_oid();
        }
        ThreadBackListener listener = new ThreadBackListener<NewFragmentModel>() {
            @Override
            public void success(NewFragmentModel lp) {
                lv.onRefreshComplete();
                // A non-empty list is appended and its ids merged into the cache whatever the code
                // is; only an empty or null list falls through to the code checks, where 10003 and
                // 10002 both report that there is no more data and any other code shows the
                // server's message through CodeToast.
                if (lp.getList() != null && lp.getList().size() > 0) {
                    listnews.addAll(lp.getList());
                    adapter.notifyDataSetChanged();
                    refreshCacheCollect(lp.getList());
                } else if (lp.getCode().equals("10003")) {
                    Toast.makeText(UserCenter_MyCollectActivity.this, "没有更多数据了！", Toast.LENGTH_SHORT).show();
                } else if (lp.getCode().equals("10002")) {
                    Toast.makeText(UserCenter_MyCollectActivity.this, "没有更多数据了！", Toast.LENGTH_SHORT).show();
                } else if (lp != null && lp.getCode().equals("20000")) {
                    CodeToast.showToast(UserCenter_MyCollectActivity.this, lp.getMsg());
                } else {
                    CodeToast.showToast(UserCenter_MyCollectActivity.this, lp.getMsg());
                }
            }

            @Override
            public void failure(int error, String msg) {
                // On failure the footer spinner is stopped and the list-or-placeholder view is
                // redrawn from the items already held.
                lv.onRefreshComplete();
                setdata();
            }
        };
        new GetMyCollectThread(this, uid, str, "", "", listener);
    }

    public class MyAdapter extends BaseAdapter {
        private LayoutInflater myInflater = null;
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

        @Override
        public int getCount() {
            // The count comes straight from listnews, so the adapter reflects whichever list
            // object the field holds at the time.
            return listnews.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position itself, not the NewModel; item data is always looked up
            // in listnews by position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Holder reuse: a fresh row is inflated and its child views cached in a ViewHolder
            // tag, while a recycled row reuses that tag, so every field set below, visibility
            // included, must be set on both paths.
            if (convertView == null) {
                myInflater = LayoutInflater.from(UserCenter_MyCollectActivity.this);
                convertView = myInflater.inflate(R.layout.item_activity_usercenter_mycollect, null);
                holder = new ViewHolder();
                holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
                holder.txt_pubtype = (TextView) convertView.findViewById(R.id.txt_pubtype);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.rlimg = (RelativeLayout) convertView.findViewById(R.id.rlimg);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txt_title.setText(listnews.get(position).getTitle());
            // sendtime is parsed as a long, so a non-numeric value makes Long.valueOf throw
            // NumberFormatException.
            holder.txt_time.setText(DateOpt.LongToStr(Long.valueOf(listnews.get(position).getSendtime())));

            // The pub_type checks come before the oid check, so an item matching both gets the
            // pub_type label; an item matching none hides the label so a recycled row does not
            // keep an old one.
            if (listnews.get(position).getPub_type().equals("7")) {
                holder.txt_pubtype.setText("直播");
                holder.txt_pubtype.setVisibility(View.VISIBLE);
            } else if (listnews.get(position).getPub_type().equals("8")) {
                holder.txt_pubtype.setText("专题");
                holder.txt_pubtype.setVisibility(View.VISIBLE);
            } else if (listnews.get(position).getPub_type().equals("13")) {
                holder.txt_pubtype.setText("话题");
                holder.txt_pubtype.setVisibility(View.VISIBLE);
            } else if(listnews.get(position).getOid().equals("2000000")){
                holder.txt_pubtype.setText("视频");
                holder.txt_pubtype.setVisibility(View.VISIBLE);
            }else {
                holder.txt_pubtype.setVisibility(View.GONE);
            }

            //设置图片
            if (listnews.get(position).getThumblist().size() > 0) {
                imageLoader.getInstance().displayImage(listnews.get(position).getThumblist().get(0), holder.img, CNApplication.options);
                holder.img.setVisibility(View.VISIBLE);
            } else {
                holder.img.setVisibility(View.GONE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items with pub_type "16" replace the queue of the shared player in
                    // MainNewActivity with this single item, pausing anything playing, then start
                    // playback at index 0 and open AudioPlaybackDetails. Nothing happens when
                    // Player.mediaPlayer is null. currentindex is not set on this path, so
                    // onResume leaves the list alone afterwards.
                    if ("16".equals(listnews.get(position).getPub_type())) {
                        final List<NewModel> tmplist = new ArrayList<>();
                        tmplist.add(listnews.get(position));
                        if (tmplist.size() > 0 && Player.mediaPlayer != null) {

                            if (MainNewActivity.player.isPlaying()) {
                                MainNewActivity.player.pause();
                            }
                            MainNewActivity.player.playSpecial = -1;
                            MainNewActivity.player.list.clear();
                            MainNewActivity.player.list.addAll(tmplist);
                            Intent intent = new Intent(UserCenter_MyCollectActivity.this,
                                    AudioPlaybackDetails.class);
                            MainNewActivity.player.playAppointForIndex(-1, 0);
                            startActivity(intent);
                        }
                    } else {
                        UmengEventConstant.UmengClickLog(UserCenter_MyCollectActivity.this, "collectionnew_scan");
                        // Recorded before launching so that onResume can check, on return, whether
                        // this item's id is still in the collect cache.
                        currentindex = position;
                        Intent intent = new Intent();
                        // The oid "9900200" check precedes all pub_type checks; pub_type "7" and
                        // "11" both open LiveActivity, and the oid "2000000" case is reached only
                        // when no earlier check matched.
                        if (listnews.get(position).getOid().equals("9900200")) {
                            intent.setClass(UserCenter_MyCollectActivity.this, UserCenter_MyPublishDetailActivity.class);
                        } else if (listnews.get(position).getPub_type().equals("7")) {
                            intent.setClass(UserCenter_MyCollectActivity.this, LiveActivity.class);
                        } else if (listnews.get(position).getPub_type().equals("8")) {
                            intent.setClass(UserCenter_MyCollectActivity.this, SpecialActivity.class);
                        } else if (listnews.get(position).getPub_type().equals("11")) {
                            intent.setClass(UserCenter_MyCollectActivity.this, LiveActivity.class);
                        } else if (listnews.get(position).getPub_type().equals("13")) {
                            intent.setClass(UserCenter_MyCollectActivity.this, TopicActivity.class);
                        } else if (listnews.get(position).getOid().equals("2000000")) {
                            intent.setClass(UserCenter_MyCollectActivity.this, VideoDetailActivity.class);
                            intent.putExtra("src",listnews.get(position).getUrl());
                            // The later putExtra("oid", ...) below uses the same key and replaces
                            // this value, so the video screen receives getOid() rather than
                            // getId().
                            intent.putExtra("oid",listnews.get(position).getId());
                            intent.putExtra("shareUrl",listnews.get(position).getShare_url());
                            intent.putExtra("shareTitle",listnews.get(position).getTitle());
                            intent.putExtra("newid",listnews.get(position).getId());
                            intent.putExtra("channelId", "");
                            intent.putExtra("thumblist", (Serializable)listnews.get(position).getThumblist());
                            intent.putExtra("sendtime", listnews.get(position).getSendtime());
                            intent.putExtra("channel", listnews.get(position).getChannel());
                            intent.putExtra("title", listnews.get(position).getTitle());
                        }  else {
                            intent.setClass(UserCenter_MyCollectActivity.this, NewDetailActivity.class);
                        }
                        // These four extras go to every non-audio destination, the video screen
                        // included.
                        intent.putExtra("model", (Serializable) listnews.get(position));
                        intent.putExtra("id", listnews.get(position).getNewid());
                        intent.putExtra("oid", listnews.get(position).getOid());
                        intent.putExtra("typecode", listnews.get(position).getTypeCode());
                        startActivity(intent);
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {
            public ImageView img;
            public TextView txt_title;
            public TextView txt_time;

            public TextView txt_pubtype;
            public RelativeLayout rlimg;
        }
    }

    /**
     * 图片首次显示时淡入，并记录已显示过的图片地址
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so the list of already-faded URIs is shared by all listener instances in the
         * process and outlives any one screen; it is only ever added to here. The synchronized
         * wrapper makes each contains and add call atomic.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // A 500 ms fade is applied only the first time a URI is shown; later loads of
                    // the same URI appear without animation.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
