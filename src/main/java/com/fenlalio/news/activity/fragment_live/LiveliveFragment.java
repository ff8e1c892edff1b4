/*
 * Shows a live feed of posts in a pull-to-refresh list and lets the user open images, video, voice
 * clips, comments and a detail screen from each row. A pull from the top sends the first row's id
 * to GetLiveNewsThread and puts the returned rows in front. A pull from the bottom sends the last
 * row's id to GetLiveNewsTask and appends what comes back. Both loaders keep the latest
 * ModelLiveList and pass it to updateviewinterface. The rows, the adapter and the row index in
 * posi are static, so the static rushnum can raise the comment count of the row last opened for
 * commenting. currentVoice records which row's clip was started, so scrolling that row off screen
 * stops playback.
 */
package com.fenlalio.news.activity.fragment_live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.CommentDetailActivity;
import com.fenlalio.news.activity.ImagesScanActivity;
import com.fenlalio.news.activity.LiveActivity;
import com.fenlalio.news.activity.NewVideoActivity;
import com.fenlalio.news.activity.NewsCommentActivity;
import com.fenlalio.news.activity.fragment.BaseNewsFragment;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.localdata.CacheCommentPraise;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelLiveList;
import com.fenlalio.news.model.ModelLiveNew;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.CommnetSupportTask;
import com.fenlalio.news.task.GetLiveNewsTask;
import com.fenlalio.news.threadtask.GetLiveNewsThread;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.IntentUtil;
import com.fenlalio.news.util.MediaPlayerUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Feed fragment; rows come only from the two pull loaders, and the adapter renders them from the
 * shared static list.
 */
public class LiveliveFragment extends BaseNewsFragment {

    /**
     * Static so the static rushnum can refresh the rows; it is replaced each time onCreateView
     * runs.
     */
    private static MyAdapter adapter;
    /**
     * Rows stay in the order they arrive from both loaders. Newer rows go to the start and older
     * rows to the end.
     */
    private static List<ModelLiveNew> list = new ArrayList<ModelLiveNew>();

    /**
     * Pull-to-refresh wrapper; its inner ListView holds one extra header row, which is why scroll
     * positions are shifted by one below.
     */
    private PullToRefreshListView listview;
    /**
     * Last successful result from either loader; the share button reads its thumbnail list.
     */
    private ModelLiveList modellivelist;
    private int index = 0;
    private TextView txt;

    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Adapter position of the row whose voice clip was last started, or -1 before any clip is
     * started.
     */
    private int currentVoice = -1;
    private int currentVideo = -1;

    private int firstitem = -1;
    private int lastitem = -1;

    /**
     * Request code passed when the comment screen is opened from a row.
     */
    private final int requestCode_comment = 10;

    /**
     * Receives every successful loader result; null when the no-argument constructor was used.
     */
    public LiveTabAdapter.UpdateViewInterface updateviewinterface;
    /**
     * Live item id and the second id, passed to both loaders and to the comment and detail
     * screens.
     */
    private String newid, oid;

    /**
     * Used when the framework re-creates the fragment; then updateviewinterface, newid and oid
     * stay null.
     */
    public LiveliveFragment() {
    }

    /**
     * Keeps the callback and the two ids that later network calls and screens use.
     */
    public LiveliveFragment(LiveTabAdapter.UpdateViewInterface updateViewInterface, String newid, String oid) {
        this.updateviewinterface = updateViewInterface;
        this.newid = newid;
        this.oid = oid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle: without one getArguments returns null and this call
        // throws.
        index = this.getArguments().getInt("index");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The row list is static and outlives a view, so each new view starts empty before the
        // first load.
        list.clear();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        //创建并返回主界面视图
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_live_live, container, false);
        txt = (TextView) linearLayout.findViewById(R.id.txt);
        txt.setVisibility(View.GONE);
        listview = (PullToRefreshListView) linearLayout.findViewById(R.id.listview);
        // BOTH enables pulling from the top and from the bottom; onRefresh tells them apart by the
        // current mode.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The label shows when the list was last pulled, as an abbreviated date and time.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A pull from the top fetches newer rows and a pull from the bottom fetches older
                // ones. No other mode starts a load.
                if (listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    getDataFromNetWork();
                } else if (listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    getHistory();
                }
            }
        });
        listview.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                txt.setText(String.valueOf(scrollState));
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (listview.getRefreshableView().getFirstVisiblePosition() - 1 > currentVoice || listview.getRefreshableView().getLastVisiblePosition() - 1 < currentVoice) {
                    MediaPlayerUtil.stop();
                }

            }
        });
        // The adapter reads the static list directly, so it must be set before any loader calls
        // notifyDataSetChanged.
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        // This listener is the one that stays in effect, because setOnScrollListener keeps only
        // the last listener set.
        listview.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Inner ListView positions count the header row, so subtracting one gives adapter
                // positions. Example: a clip plays at row 3 and positions 2 to 6 are visible, so
                // adapter rows 1 to 5 include 3 and play goes on. Once position 5 is first, 4 > 3
                // and playback stops.
                if (listview.getRefreshableView().getFirstVisiblePosition() - 1 > currentVoice || listview.getRefreshableView().getLastVisiblePosition() - 1 < currentVoice) {
                    MediaPlayerUtil.stop();
                }
                // Tells LiveActivity whether the list sits at its very top, where item 0 is
                // visible.
                if (firstVisibleItem == 0)
                    LiveActivity.is_dingbu = true;
                else
                    LiveActivity.is_dingbu = false;
            }
        });
        // Starts a refresh at once without scrolling; the refresh listener then runs the loader
        // that matches the current mode.
        listview.setRefreshing(false);

        return linearLayout;
    }

    /**
     * Loads the page older than the current last row and appends it to the end of the list.
     */
    private void getHistory() {
        new GetLiveNewsTask(getActivity(), new AsyncTaskBackListener<ModelLiveList>() {
            @Override
            public void onAsyncTaskCallBack(ModelLiveList result) {
                // Stops the spinner before the result is checked, so a null or failed result still
                // ends the pull.
                listview.onRefreshComplete();
                if (result != null) {
                    // A code starting with "1" counts as success; any other code leaves the list
                    // unchanged.
                    if (result != null && result.getCode().startsWith("1")) {
                        modellivelist = result;
                        list.addAll(result.getList());
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        if (updateviewinterface != null)
                            updateviewinterface.upodateview(result);
                    }
                }
            }
        }, newid, "", list.size() > 0 ? list.get(list.size() - 1).getId() : "").execute();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listview.onRefreshComplete();
        }
    };

    private void getdata() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Adds one to the comment count of the row stored in posi, which a comment-button click sets;
     * 100001 means no row has been picked. The adapter must already exist.
     */
    public static void rushnum() {
        if (posi != 100001) {
            // The placeholder "评论", "0" or an empty count all mean zero, so the count becomes "1".
            // Otherwise the text is parsed and raised, for example "4" becomes "5".
            if ("评论".equals(list.get(posi).getComment_count()) || "0".equals(list.get(posi).getComment_count()) || list.get(posi).getComment_count().length() == 0) {
                list.get(posi).setComment_count("1");
            } else {
                list.get(posi).setComment_count(String.valueOf(Integer.valueOf(list.get(posi).getComment_count()) + 1));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds one row per list entry from a recycled layout; each call rebinds every click
     * listener, so the listeners always act on the row now shown.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater myInflater = null;

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row model; callers read rows from the list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Looks up views only when a new row layout is inflated; recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                myInflater = LayoutInflater.from(getActivity());
                convertView = myInflater.inflate(R.layout.item_fragment_live_live_new_two, null);
                holder = new ViewHolder();
                holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
                holder.txt_title = (TextView) convertView.findViewById(R.id.txtcontent);
                holder.txtvoicetime = (TextView) convertView.findViewById(R.id.txtvoicetime);

                holder.linbigimg = (LinearLayout) convertView.findViewById(R.id.linbigimg);
                holder.linsmallimg = (LinearLayout) convertView.findViewById(R.id.linsmallimg);
                holder.linvideo = (LinearLayout) convertView.findViewById(R.id.linvideo);
                holder.linvoice = (LinearLayout) convertView.findViewById(R.id.linvoice);

                holder.animationIV = (ImageView) convertView.findViewById(R.id.animationIV);
                holder.imgbig = (ImageView) convertView.findViewById(R.id.imgbig);
                holder.imgsmall1 = (ImageView) convertView.findViewById(R.id.imgsmall1);
                holder.imgsmall2 = (ImageView) convertView.findViewById(R.id.imgsmall2);
                holder.imgsmall3 = (ImageView) convertView.findViewById(R.id.imgsmall3);
                holder.btnvoice = (LinearLayout) convertView.findViewById(R.id.btnvoice);
                holder.imgvideo = (ImageView) convertView.findViewById(R.id.imgvideo);

                holder.imgface = (CircularImage) convertView.findViewById(R.id.imgface);
                holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
                holder.career = (TextView) convertView.findViewById(R.id.career);
                holder.txtgoodnum = (TextView) convertView.findViewById(R.id.txtgoodnum);
                holder.txtcommentnum = (TextView) convertView.findViewById(R.id.txtcommentnum);

                holder.comment_layout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
                holder.lingood = (LinearLayout) convertView.findViewById(R.id.lingood);

                holder.imggood = (ImageView) convertView.findViewById(R.id.imggood);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rows without a career show the fallback label "直播员".
            if (list.get(position).getCareer() == null || "".equals(list.get(position).getCareer())) {
                holder.career.setText("直播员");
            } else {
                holder.career.setText(list.get(position).getCareer());
            }
            // A missing or "0" praise count shows the label 赞 instead of a number.
            if (!IntentUtil.isEmpty(list.get(position).getRaisepNum())) {
                if ("0".equals(list.get(position).getRaisepNum())) {
                    holder.txtgoodnum.setText("赞");
                } else {
                    holder.txtgoodnum.setText(list.get(position).getRaisepNum());
                }
            } else {
                holder.txtgoodnum.setText("赞");
            }
            // A missing or "0" comment count shows the label 评论, which rushnum later treats as
            // zero.
            if (!IntentUtil.isEmpty(list.get(position).getComment_count())) {
                if ("0".equals(list.get(position).getComment_count())) {
                    holder.txtcommentnum.setText("评论");
                } else {
                    holder.txtcommentnum.setText(list.get(position).getComment_count());
                }
            } else {
                holder.txtcommentnum.setText("评论");
            }
            // Rows without a nickname or head icon get the app's default name and the logo image.
            if (list.get(position).getNickname() == null || "".equals(list.get(position).getNickname())) {
                holder.nickname.setText("民航事");
            } else {
                holder.nickname.setText(list.get(position).getNickname());
            }

            if (list.get(position).getHead_ico() == null || "".equals(list.get(position).getHead_ico())) {
                holder.imgface.setImageResource(R.drawable.logo);
            } else {
                imageLoader.getInstance().displayImage(list.get(position).getHead_ico(), holder.imgface, CNApplication.options_wdl);
            }
            // The praise icon follows the device's local cache of praised ids, not a server flag.
            if (!CacheCommentPraise.iscommentPaise(getActivity(), list.get(position).getId())) {
                holder.imggood.setImageResource(R.drawable.icon_publish_good);
            } else {
                holder.imggood.setImageResource(R.drawable.icon_publish_good_click);
            }
            holder.txtvoicetime.setText(list.get(position).getVoiceMsgPlayTime() + "''");
            // Appending "000" turns the send time from seconds into milliseconds as text, for
            // example "1234" becomes "1234000".
            holder.txt_time.setText(DateOpt.friendly_time(list.get(position).getSendtime() + "000"));
            if (list.get(position).getMsg() != null && list.get(position).getMsg().length() > 0) {
                holder.txt_title.setText(list.get(position).getMsg());
                holder.txt_title.setVisibility(View.VISIBLE);
            } else {
                holder.txt_title.setVisibility(View.GONE);
            }
            //大图点击事件
            holder.imgbig.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each image click opens the viewer at the tapped image. The second and third
                    // listeners are reached only when those views are visible, so the list then
                    // holds enough entries.
                    openImage(list.get(position).getImgMsg().get(0), list.get(position).getImgMsg());
                }
            });
            //小图点击事件
            holder.imgsmall1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImage(list.get(position).getImgMsg().get(0), list.get(position).getImgMsg());
                }
            });
            //小图点击事件
            holder.imgsmall2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImage(list.get(position).getImgMsg().get(1), list.get(position).getImgMsg());
                }
            });
            //小图点击事件
            holder.imgsmall3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImage(list.get(position).getImgMsg().get(2), list.get(position).getImgMsg());
                }
            });
            // Clears every image and hides the panels first, so a recycled row never shows the
            // previous row's pictures while new ones load. Requires getImgMsg to be non-null.
            if (list.get(position).getImgMsg().size() > 0) {
                holder.imgsmall1.setImageBitmap(null);
                holder.imgsmall2.setImageBitmap(null);
                holder.imgsmall3.setImageBitmap(null);
                holder.imgbig.setImageBitmap(null);
                holder.linvideo.setVisibility(View.GONE);
                holder.linvoice.setVisibility(View.GONE);
                holder.imgsmall1.setVisibility(View.GONE);
                holder.imgsmall2.setVisibility(View.GONE);
                holder.imgsmall3.setVisibility(View.GONE);
                holder.imgbig.setVisibility(View.GONE);
                // One image uses the large panel. Two or more use the small strip, which shows at
                // most the first three.
                if (list.get(position).getImgMsg().size() == 1) {
                    holder.linbigimg.setVisibility(View.VISIBLE);
                    holder.linsmallimg.setVisibility(View.GONE);
                    holder.imgbig.setVisibility(View.VISIBLE);
                    imageLoader.getInstance().displayImage(list.get(position).getImgMsg().get(0), holder.imgbig, CNApplication.options);
                } else {
                    holder.linbigimg.setVisibility(View.GONE);
                    holder.linsmallimg.setVisibility(View.VISIBLE);
                    if (list.get(position).getImgMsg().size() > 0) {
                        holder.imgsmall1.setVisibility(View.VISIBLE);
                        imageLoader.getInstance().displayImage(list.get(position).getImgMsg().get(0), holder.imgsmall1, CNApplication.options);
                    }
                    if (list.get(position).getImgMsg().size() > 1) {
                        holder.imgsmall2.setVisibility(View.VISIBLE);
                        imageLoader.getInstance().displayImage(list.get(position).getImgMsg().get(1), holder.imgsmall2, CNApplication.options);
                    }
                    if (list.get(position).getImgMsg().size() > 2) {
                        holder.imgsmall3.setVisibility(View.VISIBLE);
                        imageLoader.getInstance().displayImage(list.get(position).getImgMsg().get(2), holder.imgsmall3, CNApplication.options);
                    }
                }
            } else {
                holder.imgsmall1.setImageBitmap(null);
                holder.imgsmall2.setImageBitmap(null);
                holder.imgsmall3.setImageBitmap(null);
                holder.imgbig.setImageBitmap(null);
                holder.imgsmall1.setVisibility(View.GONE);
                holder.imgsmall2.setVisibility(View.GONE);
                holder.imgsmall3.setVisibility(View.GONE);
                holder.imgbig.setVisibility(View.GONE);
                holder.linbigimg.setVisibility(View.GONE);
                holder.linsmallimg.setVisibility(View.GONE);
            }

            // Video takes precedence over images: when a source is present, all image panels are
            // hidden. Requires getVideoMsg to be non-null.
            if (list.get(position).getVideoMsg().getSrc() != null && list.get(position).getVideoMsg().getSrc().length() > 0) {
                holder.imgsmall1.setImageBitmap(null);
                holder.imgsmall2.setImageBitmap(null);
                holder.imgsmall3.setImageBitmap(null);
                holder.imgbig.setImageBitmap(null);
                holder.imgsmall1.setVisibility(View.GONE);
                holder.imgsmall2.setVisibility(View.GONE);
                holder.imgsmall3.setVisibility(View.GONE);
                holder.imgbig.setVisibility(View.GONE);
                holder.linbigimg.setVisibility(View.GONE);
                holder.linsmallimg.setVisibility(View.GONE);
                holder.linvoice.setVisibility(View.GONE);
                holder.linvideo.setVisibility(View.VISIBLE);
                if (list.get(position).getVideoMsg().getSrc() != null && list.get(position).getVideoMsg().getSrc().length() > 0) {
                    imageLoader.getInstance().displayImage(list.get(position).getVideoMsg().getPoster(), holder.imgvideo, CNApplication.options);
                    holder.imgvideo.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checks the source again at click time because the row at this
                            // position may have changed since the bind.
                            if (list.get(position).getVideoMsg().getSrc() != null && list.get(position).getVideoMsg().getSrc().length() > 0) {
                                Intent intent = new Intent(getActivity(),
                                        NewVideoActivity.class);
                                intent.putExtra("src", list.get(position).getVideoMsg()
                                        .getSrc());
                                getActivity().startActivity(intent);
                            }
                        }
                    });
                }
            } else {
                holder.linvideo.setVisibility(View.GONE);
            }
            // Voice runs last, so a voice clip hides any images or video set above; the order of
            // these three blocks sets the precedence.
            if (list.get(position).getVoiceMsg() != null && list.get(position).getVoiceMsg().length() > 0) {
                holder.imgsmall1.setImageBitmap(null);
                holder.imgsmall2.setImageBitmap(null);
                holder.imgsmall3.setImageBitmap(null);
                holder.imgbig.setImageBitmap(null);
                holder.imgsmall1.setVisibility(View.GONE);
                holder.imgsmall2.setVisibility(View.GONE);
                holder.imgsmall3.setVisibility(View.GONE);
                holder.imgbig.setVisibility(View.GONE);
                holder.linbigimg.setVisibility(View.GONE);
                holder.linsmallimg.setVisibility(View.GONE);
                holder.linvideo.setVisibility(View.GONE);
                holder.linvoice.setVisibility(View.VISIBLE);
                // Captures this row's holder, so the playback animation runs in the row that was
                // tapped.
                final ViewHolder tempholder = holder;
                holder.btnvoice.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row that is already playing acts as a stop toggle.
                        if (currentVoice == position && MediaPlayerUtil.isPlay()) {
                            MediaPlayerUtil.stop();
                            return;
                        }
                        // Stops any earlier clip before starting this one, so only one clip plays
                        // at a time.
                        if (currentVoice != -1)
                            MediaPlayerUtil.stop();
                        if (list.get(position).getVoiceMsg() != null && list.get(position).getVoiceMsg().length() > 0) {
                            MediaPlayerUtil.start(list.get(position).getVoiceMsg(),
                                    getActivity(), tempholder.animationIV);
                            currentVoice = position;
                            txt.setText(firstitem + "      " + String.valueOf(lastitem) + "      " + String.valueOf(currentVoice));
                        }
                    }
                });
            } else {
                holder.linvoice.setVisibility(View.GONE);
            }
            holder.comment_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventConstant.UmengClickLog(getActivity(), "live_live_comment");
                    Intent intent = NewsCommentActivity.getIntent(getActivity(), newid, null, oid, list.get(position).getId(), "", "LiveliveFragment");
                    // Remembers the row, so a later rushnum call raises this row's comment count.
                    posi = position;
                    // Started through the host activity, so the result goes to that activity's
                    // onActivityResult.
                    getActivity().startActivityForResult(intent, requestCode_comment);
                }
            });
            final ViewHolder tempholder = holder;
            holder.lingood.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventConstant.UmengClickLog(getActivity(), "live_live_praise");
                    // The local praise cache blocks a second praise from this device; instead a
                    // toast says the row was already praised.
                    if (!CacheCommentPraise.iscommentPaise(getActivity(), list.get(position).getId())) {
                        getDataFromNetWork_Support(tempholder.imggood, position);
                    } else {
                        Toast.makeText(getActivity(), "赞过啦", Toast.LENGTH_LONG).show();
                    }
                }
            });
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CommentDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("newid", newid);
                    bundle.putString("oid", oid);
                    // Passes the whole row model to the detail screen as a Serializable extra.
                    bundle.putSerializable("model", list.get(position));
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views, so recycled rows avoid repeated findViewById lookups.
         */
        class ViewHolder {
            LinearLayout linbigimg;
            LinearLayout linsmallimg;
            LinearLayout linvideo;
            LinearLayout linvoice;

            TextView txt_time;
            TextView txt_title;
            TextView txtvoicetime;

            ImageView animationIV;
            ImageView imgbig;
            ImageView imgsmall1;
            ImageView imgsmall2;
            ImageView imgsmall3;
            LinearLayout btnvoice;
            ImageView imgvideo;

            CircularImage imgface;//头像
            TextView nickname;//昵称
            TextView career;//身份
            TextView txtgoodnum;//点赞数
            TextView txtcommentnum;//评论数

            ImageView imggood;
            LinearLayout comment_layout;//评论
            LinearLayout lingood;//赞

        }
    }

    @Override
    public void refreshData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void refreshData_fromNetWork() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the Weibo SSO handler when one exists and data was returned.
        if (mSsoHandler != null && data != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (requestCode == requestCode_comment && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("info")) {
            }
        }
    }

    /**
     * 打开大图
     */
    public void openImage(String path, List<String> list) {
        // Scans for the tapped path and opens the viewer with the full list and the index found.
        // Nothing opens when the path is absent, and a path listed twice starts the viewer once
        // for each match.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(path)) {//找到当前点击的图片，开始跳转
                Intent intent = new Intent();
                intent.putExtra("imglist", (Serializable) list);
                intent.putExtra("index", i);
                intent.setClass(getActivity(), ImagesScanActivity.class);
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * 获取最新评论
     */
    private void getDataFromNetWork() {
        // The Handler is created here on the main thread, so the result handling and list changes
        // run on the UI thread.
        new GetLiveNewsThread().getLiveNewsData(getActivity(),
                new Handler() {
                    public void handleMessage(android.os.Message msg) {
                        ModelLiveList result = (ModelLiveList) msg.obj;
                        // The spinner is stopped only when a result arrives; a null result leaves
                        // the pull running.
                        if (result != null) {
                            listview.onRefreshComplete();
                            if (result != null && result.getCode().startsWith("1")) {
                                modellivelist = result;
                                // Puts the new batch at the front in its own order. Example: [c,
                                // d] with result [a, b] becomes [a, b, c, d].
                                list.addAll(0, result.getList());
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                                if (updateviewinterface != null)
                                    updateviewinterface.upodateview(result);
                            }
                        }
                        super.handleMessage(msg);
                    }
                }, //handler
                newid, list.size() > 0 ? list.get(0).getId() : "", "");

    }

    private Bitmap bitmap;
    private PopupWindow popupWindow;
    Button btn_reply;// 回复；
    Button btn_copy;// 复制；
    Button btn_share;// 分享；
    private View view;
    private SsoHandler mSsoHandler;
    private ModelLiveNew comment;

    /**
     * Index of the row last opened for commenting; the value 100001 tells rushnum that no row is
     * set.
     */
    private static int posi = 100001;

    /**
     * Builds the action popup once and reuses it on later calls; each call only updates the copy
     * button and the position.
     */
    private void showWindow(View parent) {
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.pop_livecomment, null);
            btn_reply = (Button) view.findViewById(R.id.btn_reply);// 回复
            btn_copy = (Button) view.findViewById(R.id.btn_copy);// 复制
            btn_share = (Button) view.findViewById(R.id.btn_share);
            //回复
            btn_reply.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = NewsCommentActivity.getIntent(getActivity(), newid, null, oid, comment.getId(), "", "LiveliveFragment");
                    startActivity(intent);
                    popupWindow.dismiss();
                }
            });
            //复制
            btn_copy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Above API 11 the content ClipboardManager is used, otherwise the older text
                    // one. Both copy the row's text.
                    if (android.os.Build.VERSION.SDK_INT > 11) {
                        android.content.ClipboardManager c = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        c.setText(comment.getMsg());
                        Toast.makeText(getActivity(), "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                    } else if (android.os.Build.VERSION.SDK_INT <= 11) {
                        android.text.ClipboardManager c = (android.text.ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                        c.setText(comment.getMsg());
                        Toast.makeText(getActivity(), "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                    }
                    popupWindow.dismiss();
                }
            });
            //分享
            btn_share.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 如果新闻带有图片，获取新闻图片；
                    if (modellivelist != null && modellivelist.getThumblist().size() > 0) {
                        bitmap = ImageLoader.getInstance().loadImageSync(modellivelist.getThumblist().get(0));
                    } else {
                        InputStream is = getActivity().getResources().openRawResource(R.drawable.logo_bgwhite);
                        bitmap = BitmapFactory.decodeStream(is);
                    }
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(view, 550, 150);
        }

        // Hides the copy button when the row has no text to copy, and shows it again for rows that
        // do.
        if (btn_copy != null && comment != null && (comment.getMsg() == null || comment.getMsg().length() == 0)) {
            btn_copy.setVisibility(View.GONE);
        } else {
            if (btn_copy != null) {
                btn_copy.setVisibility(View.VISIBLE);
            }
        }
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
        // Centers the popup horizontally, for example (1080 / 2) - (550 / 2) = 265 on a
        // 1080-pixel-wide screen.
        int xpos = windowManager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
        //xpos为pop窗口的弹出位置，即为屏幕宽的1/2减去pop窗口宽的1/2
        popupWindow.showAsDropDown(parent, xpos, -parent.getHeight() - 80);
    }

    /**
     * Sends a praise for the row. On a success code the icon is set, the id cached and the count
     * raised.
     */
    private void getDataFromNetWork_Support(final ImageView img, final int position) {
        new CommnetSupportTask(getActivity(), list.get(position).getId(), CNApplication.getUserID(), "1", "", "2", new ThreadBackListener<CodeMsg>() {
            @Override
            public void success(CodeMsg result) {
                if (result != null && result.getCode().startsWith("1")) {
                    img.setImageResource(R.drawable.icon_publish_good_click);
                    CacheCommentPraise.savecommentid(getActivity(), list.get(position).getId());
                    // An empty or "0" count becomes "1", otherwise it is raised by one, for
                    // example "7" becomes "8".
                    if (!list.get(position).getRaisepNum().equals("") && !list.get(position).getRaisepNum().equals("0")) {
                        list.get(position).setRaisepNum(String.valueOf(Integer.valueOf(list.get(position).getRaisepNum()) + 1));
                    } else {
                        list.get(position).setRaisepNum("1");
                    }
                    adapter.notifyDataSetChanged();
                }
                if (result != null) {
                    // Any non-null result shows a toast for its code, whether or not it succeeded.
                    CodeToast.showToast(getActivity(), result.getCode());
                }
                // Both success and failure end the pull, so a praise sent during a refresh does
                // not leave the spinner running.
                listview.onRefreshComplete();
            }

            @Override
            public void failure(int errorId, String errorInfo) {
                listview.onRefreshComplete();
            }
        });
    }

    @Override
    public void addComment(String owncommentid, String txt, String token) {

    }

    @Override
    public void Returntop() {

    }
}
