/*
 * Shows a pull-to-refresh list of audio specials (rows of type ModelAduioListSpecial, optionally
 * led by plain NewModel tracks) and drives the app-wide player held in MainNewActivity.player from
 * it. onCreateView builds the view once: findView sets up the list, setData shows cached rows,
 * adds two header views, creates the adapter and starts the first network fetch, and setCallBack
 * hooks the player's prepare callback. Fetch results replace or extend the data list through
 * setDataFor3Audio and are written back to the local cache. Row taps load a special's track list
 * into the player with setPlayerData, then start playback or open AudioPlaybackDetails, and only
 * the affected visible rows are repainted through updateView. String events posted on EventBus by
 * the notification, the player and other fragments trigger repaints or attach and detach the
 * player callback, which onPause and onDestroy also clear.
 */
package com.fenlalio.news.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.AudioPlaybackDetails;
import com.fenlalio.news.activity.AudioSpecialListActivity;
import com.fenlalio.news.activity.MainNewActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.database.DBAudioList;
import com.fenlalio.news.localdata.CacheAudioListSpecial;
import com.fenlalio.news.localdata.CacheAudioNewList;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelAduioListSpecial;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.task.GetAudioListSpecial;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.AudioUtil;
import com.fenlalio.news.util.CenterAlignImageSpan;
import com.fenlalio.news.util.IntentUtil;
import com.fenlalio.news.util.Player.IcallBackMethodPreparesForList;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_audio_list extends BaseNewsFragment {

    /**
     * Set true by gotoDetail. While true, the prepare callback in setCallBack does not jump to the
     * detail screen again. The list icon click resets it to false before starting a new track, so
     * the next non-success prepare code may open the detail screen once more.
     */
    private boolean hasInDetail = false;
    private LoadingDialog dialog;
    /**
     * Backing list of the adapter, indexed by adapter position. It mixes NewModel rows and
     * ModelAduioListSpecial rows; setDataFor3Audio keeps any NewModel rows at the front. Position
     * 0 is always drawn as the top gallery row and cast to ModelAduioListSpecial.
     */
    private List<Object> data = new ArrayList<Object>();
    /**
     * Staging list for the cached specials read in setData before they are copied into data.
     */
    private List<ModelAduioListSpecial> specialList = new ArrayList<ModelAduioListSpecial>();
    private PullToRefreshListView listView;
    private MyAdapter adapter;
    /**
     * Next page number for load-more. It starts at 2 because getAudioSpecialData always asks for
     * page 1; a non-empty refresh resets it to 2 and each non-empty load-more raises it by one.
     */
    private int page = 2;
    /**
     * Id of the special the user last acted on, or 0 for the plain track list. setPlayerData
     * compares it with player.playSpecial to decide whether the player's track list must be
     * replaced.
     */
    private int specialType = 0;
    /**
     * Adapter position of the row last painted as playing, used to un-highlight that row when
     * another one starts.
     */
    private int curPosition;
    /**
     * Root view kept across onCreateView calls so the list, its adapter and the loaded rows
     * survive a view rebuild.
     */
    private View view;
    private int index = 0;
    // 通知栏点击暂停
    private String notificationzanting = "notificationzanting";
    // 播放器点击暂停
    private String playerzanting = "playerzanting";
    // 通知栏点击播放
    private String notificationplay = "notificationplay";
    // 播放器点击播放
    private String playerplay = "playerplay";

    /**
     * Event strings compared with event.toString() in onEventMainThread; each one selects a single
     * reaction there.
     */
    private String playPre = "playPre";
    private String playNext = "playNext";
    private String fragmentlist = "fragmentlist";
    private String fragmentday = "fragmentday";
    private String main_select_other_fragment = "main_select_other_fragment";
    private String fragment_main_audio_onclick = "fragment_main_audio_onclick";

    /**
     * A public no-argument constructor lets the system re-create the fragment after a
     * configuration change or process restart.
     */
    public Fragment_audio_list() {
        super();
    }

    public Fragment_audio_list(int index) {
        super();
        this.index = index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs an analytics click event each time the fragment is created.
        UmengEventConstant.UmengClickLog(getActivity(), "audioSpecialcolumn");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view already exists it is detached from its old parent, because a View can have
        // only one parent and adding it again would throw. It is returned as is, so the setup
        // below, including the EventBus registration and the first fetch, runs only once per built
        // view.
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
            return view;
        } else {
            view = (LinearLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.activity_audioplayback_list, container, false);
            // Order matters: findView assigns listView, which setData needs for headers and the
            // adapter, and setData creates the adapter that the callbacks installed by setCallBack
            // and the fetch results call notifyDataSetChanged on.
            findView();
            setData();
            setCallBack();
            setClickListener();
            return view;
        }
    }

    /**
     * Reloads page 1 of the specials and replaces all special rows with it. Either outcome
     * dismisses the loading dialog shown in setData and ends the pull animation.
     */
    public void getAudioSpecialData() {
        // The literal arguments are passed unchanged on every request; only the fourth, the page
        // number, differs between this call and getAudioSpecialDataMore.
        new GetAudioListSpecial(getActivity(), "20", "5", String.valueOf(1), new ThreadBackListener<List<ModelAduioListSpecial>>() {


            @Override
            public void success(List<ModelAduioListSpecial> result) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                listView.onRefreshComplete();
                // getActivity() is null once the fragment is detached; skipping the update then
                // avoids writing the cache with a null context.
                if (result != null && getActivity() != null) {
                    // A null first argument keeps the leading NewModel rows and swaps everything
                    // after them for the fresh specials.
                    setDataFor3Audio(null, result);
                    // The cache is overwritten with page 1 alone; later pages are appended to this
                    // stored list by getAudioSpecialDataMore.
                    CacheAudioListSpecial.saveData(getActivity(), CacheAudioListSpecial.objtostr(result));
                    // An empty page 1 leaves page unchanged, so load-more keeps asking for the
                    // page it had reached.
                    if (result.size() > 0) {
                        page = 2;
                    }
                    // When the player holds no tracks yet, the "setListOfPlayer" event is posted
                    // for whichever subscriber handles it.
                    if (MainNewActivity.player != null) {
                        if (MainNewActivity.player.list.size() <= 0) {
                            EventBus.getDefault().post("setListOfPlayer");
                        }
                    }
                }
                // Runs even when the result is null, so the list is redrawn after every completed
                // request.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(int code, String msg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                listView.onRefreshComplete();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Requests the page held in page. A non-empty result is appended to the rows and to the cache;
     * an empty result shows a toast that the end of the list was reached.
     */
    public void getAudioSpecialDataMore() {
        new GetAudioListSpecial(getActivity(), "20", "5",
                String.valueOf(page), new ThreadBackListener<List<ModelAduioListSpecial>>() {

            @Override
            public void success(List<ModelAduioListSpecial> result) {
                // The pull indicator is stopped before the detach check, so it stops even when the
                // fragment has already left its activity.
                listView.onRefreshComplete();
                if (getActivity() == null) {
                    return;
                }
                if (result != null && result.size() > 0) {
                    // page only advances on a non-empty page, so a failure or an empty reply
                    // retries the same page number next time.
                    page++;
                    data.addAll(result);
                    adapter.notifyDataSetChanged();
                    // Appends the new page to what is already cached so the stored list follows
                    // data: with [A, B] cached and [C] returned, [A, B, C] is saved.
                    List<ModelAduioListSpecial> cacheList = new ArrayList<ModelAduioListSpecial>();
                    cacheList.addAll(CacheAudioListSpecial.getList(getActivity()));
                    cacheList.addAll(result);
                    CacheAudioListSpecial.saveData(getActivity(), CacheAudioListSpecial.objtostr(cacheList));
                } else if (result != null && result.size() == 0) {
                    Toast.makeText(getActivity(), "我是有底线的！",
                            Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void failure(int code, String msg) {
                listView.onRefreshComplete();
            }
        });
    }

    /**
     * Installs on the shared player the listener it calls after preparing a track for this list.
     * Returns at once when there is no player. It runs again on the "fragmentlist" event because
     * onPause, onDestroy and some events remove it.
     */
    public void setCallBack() {
        if (MainNewActivity.player == null) {
            return;
        }
        MainNewActivity.player.setIcallBackMethodPreparesForList(new IcallBackMethodPreparesForList() {

            @Override
            public void callBackMethodPreparesForList(CodeMsg codeMsg) {
                // Codes starting with "1" start playback and record the player's index as the
                // highlighted row. Any other code except "20320" opens the detail screen, but only
                // while hasInDetail is still false.
                if (codeMsg.getCode().startsWith("1")) {
                    MainNewActivity.player.play();
                    curPosition = MainNewActivity.player.currIndex;
                } else {
                    if (codeMsg.getCode().equals("20320") || hasInDetail) {

                    } else {
                        gotoDetail(null);
                        hasInDetail = true;
                    }
                }
                // Repaints after either branch so the highlight follows the player's new state.
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void findView() {
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // 设置模式（上拉刷新和下拉加载模式）
        listView.setMode(Mode.BOTH);
        // The false argument asks the pull-to-refresh view not to scroll its header into view
        // while it enters the refreshing state.
        listView.setRefreshing(false);
    }

    /**
     * Path taken when the list is pulled from the top; it reloads only the specials.
     */
    private void getAudioData() {
        getAudioSpecialData();

    }

    /**
     * Rebuilds data from an optional list of plain tracks and an optional list of specials. With
     * tracks, at most the first three become the leading rows. With specials, every row after the
     * leading run of NewModel rows is replaced by them. Both null leaves data unchanged.
     */
    public void setDataFor3Audio(List<NewModel> audioNewList, List<ModelAduioListSpecial> audioSpecialList) {
        List<Object> special3Audio = new ArrayList<>();
        // Collects the current non-track rows, then rebuilds data from up to three tracks. The
        // collected rows go back only when no specials were passed, because the next block
        // supplies them otherwise.
        if (audioNewList != null) {
            special3Audio.clear();
            for (int i = 0; i < data.size(); i++) {
                if (!(data.get(i) instanceof NewModel)) {
                    special3Audio.add(data.get(i));
                }
            }
            data.clear();
            for (int i = 0; i < audioNewList.size(); i++) {
                // Caps the leading tracks at three: a list of five tracks yields rows for indexes
                // 0, 1 and 2 only.
                if (i < 3) {
                    data.add(audioNewList.get(i));
                }
            }
            if (audioSpecialList == null) {
                if (special3Audio.size() > 0) {
                    data.addAll(special3Audio);
                }
            }
        }

        // Keeps only the leading run of track rows, then appends the new specials after it.
        if (audioSpecialList != null) {
            special3Audio.clear();
            for (int i = 0; i < data.size(); i++) {
                // The loop stops at the first non-track row or at the last row, and the inner
                // check decides whether the last row belongs to the run. Traces: [N, N, S] stops
                // at i = 2 and keeps [N, N]; [N, N] stops at i = 1 and keeps both; [S, S] keeps
                // nothing; an empty list skips the loop and keeps nothing.
                if (!(data.get(i) instanceof NewModel) || i >= data.size() - 1) {
                    if (i == data.size() - 1 && data.get(i) instanceof NewModel) {
                        special3Audio.addAll(data.subList(0, i + 1));
                    } else {
                        special3Audio.addAll(data.subList(0, i));
                    }
                    break;
                }
            }
            // special3Audio already holds its own references copied from the sublist, so clearing
            // data here does not empty it.
            data.clear();
            data.addAll(special3Audio);
            data.addAll(audioSpecialList);
        }
    }

    public void setClickListener() {

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
            }
        });
    }

    /**
     * Runs on the UI thread, so it may touch the adapter and views directly. Any posted object
     * reaches this method and is matched by its toString(). The subscription lasts from setData to
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        if (event != null) {
            String result = event.toString();
            // Play and pause from the notification or player controls only need a full repaint,
            // since getView reads the player's state on each bind.
            if (result.equals(notificationzanting) || result.equals(playerzanting) || result.equals(notificationplay) || result.equals(playerplay)) {
                adapter.notifyDataSetChanged();
            } else if (result.equals(playPre) || result.equals(playNext)) {
                if (MainNewActivity.player != null && MainNewActivity.player.playSpecial != 0) {
                    for (int i = 0; i < data.size(); i++) {
                        ModelAduioListSpecial model = (ModelAduioListSpecial) data.get(i);
                        if (Integer.parseInt(model.getId()) == MainNewActivity.player.playSpecial) {
                            adapter.updateView(i, true);
                            break;
                        }
                    }
                }
            } else if (result.equals(fragmentlist)) {
                // The list is shown again: the player callback is attached afresh and every row
                // repainted.
                setCallBack();
                adapter.notifyDataSetChanged();
            } else if ((result.equals(fragmentday)) || (result.equals(main_select_other_fragment))) {
                if (MainNewActivity.player != null) {
                    MainNewActivity.player.setIcallBackMethodPreparesForList(null);
                }
            } else if ((result.equals(fragment_main_audio_onclick))) {
                // A tap on the audio tab scrolls to the top and starts a refresh.
                this.refreshData();
            }
        }
    }

    /**
     * Runs once per built view, after findView. It shows cached specials at once, adds the two
     * header views, seeds the player from the cache when it is empty, attaches the adapter and the
     * refresh listener, and finally starts the page 1 fetch.
     */
    public void setData() {
        // Paired with the unregister in onDestroy. EventBus throws when an already registered
        // subscriber registers again, and the cached-view check in onCreateView keeps this line
        // from running twice for the same view.
        EventBus.getDefault().register(this);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Headers are added before setAdapter below, which ListView required on Android versions
        // before 4.4.
        RelativeLayout rltop = (RelativeLayout) inflater.inflate(R.layout.item_audio_special_topview, null);
        if (MainNewActivity.player != null) {
            curPosition = MainNewActivity.player.currIndex;
        }

        listView.getRefreshableView().addHeaderView(rltop);

        LinearLayout rltop2 = (LinearLayout) inflater.inflate(R.layout.item_audiolist_topbanner, null);
        // A tap on the second header opens AudioSpecialListActivity for the special in row 0, or
        // shows a "no more data" toast when there are no rows.
        rltop2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (data.size() > 0) {
                    UmengEventConstant.UmengClickLog(getActivity(), "audiospecial_more");
                    // Relies on row 0 being a special, the same assumption getItemViewType makes
                    // by drawing position 0 as the gallery.
                    ModelAduioListSpecial model = (ModelAduioListSpecial) data.get(0);
                    UmengEventConstant.UmengClickLog(getActivity(), "audioSpecialcolumn_icon");
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AudioSpecialListActivity.class);
                    intent.putExtra("specialType", Integer.parseInt(model.getId()));
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                }
            }
        });
        listView.getRefreshableView().addHeaderView(rltop2);

        specialList.clear();
        specialList.addAll(CacheAudioListSpecial.getList(getActivity()));

        // Cached specials are shown immediately; the loading dialog appears only when the cache is
        // empty, and the callbacks of getAudioSpecialData dismiss it.
        if (specialList != null && specialList.size() > 0) {
            data.addAll(specialList);
        } else {
            // 加载dialog
            dialog = new LoadingDialog(getActivity(), true, true);
            dialog.show();
        }

        // When the player has no tracks yet it is filled from the cached track list; the clear()
        // is a no-op on a list that is already empty.
        if (MainNewActivity.player != null && MainNewActivity.player.list.size() == 0) {
            MainNewActivity.player.list.clear();
            MainNewActivity.player.list.addAll(CacheAudioNewList.getList(getActivity()));
        }

        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Every pull stamps the header's last-updated label with the current date and time
                // in abbreviated form.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pulling from the top reloads page 1; pulling from the bottom loads the next
                // page.
                if (listView.getCurrentMode() == Mode.PULL_FROM_START) {
                    getAudioData();
                } else if (listView.getCurrentMode() == Mode.PULL_FROM_END) {
                    getAudioSpecialDataMore();
                }
            }
        });

        // Always fetches page 1 after the cached rows are shown, so the cached rows are replaced
        // by the fresh ones.
        getAudioSpecialData();
    }

    /**
     * Fades an image in over 500 ms only the first time its URI finishes loading. displayedImages
     * is static and synchronized, so every instance shares one record of shown URIs across threads
     * for the life of the process.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Binds three row kinds over data: row 0 as the top gallery of up to five titles, special rows
     * with three titles and a thumbnail, and plain track rows. getView rebuilds each row from data
     * and the player's state, while updateView and the two updateViewForPause methods repaint rows
     * already on screen without a full notify.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater myInflater = null;
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        private static final int TYPE_LIST = 0;
        private static final int TYPE_TYPE = 1;
        private static final int TYPE_FENLEI = 2;

        /**
         * Scratch list filled with the gallery special's tracks in getView and read by
         * setTopTitleColor and setTopTitleDo during that same bind.
         */
        private List<NewModel> modelList = new ArrayList<NewModel>();

        @Override
        public int getViewTypeCount() {
            // Three types make ListView recycle a convertView only into rows of the same type, so
            // the getTag casts in getView get the holder class they expect.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the gallery whatever its element is; other rows are typed by the class
            // of their element.
            if (position == 0) {
                return TYPE_FENLEI;
            } else {
                if (data.get(position) instanceof NewModel) {
                    return TYPE_LIST;
                } else {
                    return TYPE_TYPE;
                }
            }
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself as a boxed Integer, not the element from data.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // New holders are made on every call; only the one matching the row type is filled, or
            // replaced by the tagged holder when a view is recycled.
            ViewHolder holder = new ViewHolder();
            ViewHolder2 holder2 = new ViewHolder2();
            ViewHolder3 holder3 = new ViewHolder3();
            final int type = getItemViewType(position);
            myInflater = LayoutInflater.from(getActivity());
            if (convertView == null) {
                switch (type) {
                    case TYPE_LIST:
                        convertView = myInflater.inflate(R.layout.item_audioplayback_list, null);
                        holder.layImg = (RelativeLayout) convertView.findViewById(R.id.layImg);
                        holder.imgstate = (ImageView) convertView.findViewById(R.id.imgstate);
                        holder.txttitle = (TextView) convertView
                                .findViewById(R.id.txttitle);
                        holder.txtname = (TextView) convertView
                                .findViewById(R.id.txtname);
                        holder.txtendtime = (TextView) convertView
                                .findViewById(R.id.txtendtime);
                        holder.txtcurtime = (TextView) convertView
                                .findViewById(R.id.txtcurtime);
                        holder.layouttitle = (RelativeLayout) convertView
                                .findViewById(R.id.layouttitle);
                        convertView.setTag(holder);
                        break;
                    case TYPE_TYPE:
                        convertView = myInflater.inflate(R.layout.item_playbackaudiolist_special, null);
                        holder2.imgthumb = (ImageView) convertView.findViewById(R.id.imgthumb);
                        holder2.txttitle1 = (TextView) convertView.findViewById(R.id.txtTitle1);
                        holder2.txttitle2 = (TextView) convertView.findViewById(R.id.txtTitle2);
                        holder2.txttitle3 = (TextView) convertView.findViewById(R.id.txtTitle3);
                        holder2.viewtop = convertView.findViewById(R.id.viewtopline);
                        convertView.setTag(holder2);
                        break;
                    case TYPE_FENLEI:
                        convertView = myInflater.inflate(R.layout.audio_gallery_item, null);
                        holder3.txttitle1 = (TextView) convertView.findViewById(R.id.txttitle1);
                        holder3.txttitle2 = (TextView) convertView.findViewById(R.id.txttitle2);
                        holder3.txttitle3 = (TextView) convertView.findViewById(R.id.txttitle3);
                        holder3.txttitle4 = (TextView) convertView.findViewById(R.id.txttitle4);
                        holder3.txttitle5 = (TextView) convertView.findViewById(R.id.txttitle5);
                        holder3.btnPlay = (ImageButton) convertView.findViewById(R.id.btnPlay);
                        convertView.setTag(holder3);
                        break;
                }
            } else {
                switch (type) {
                    case TYPE_LIST:
                        holder = (ViewHolder) convertView.getTag();
                        break;
                    case TYPE_TYPE:
                        holder2 = (ViewHolder2) convertView.getTag();
                        break;
                    case TYPE_FENLEI:
                        holder3 = (ViewHolder3) convertView.getTag();
                        break;
                }
            }

            Object obj = data.get(position);
            switch (type) {
                case TYPE_FENLEI:
                    final ModelAduioListSpecial modelAduioSpecial = (ModelAduioListSpecial) obj;
                    // modelList must hold this special's tracks before setTopTitleColor reads it
                    // on the next line.
                    modelList.clear();
                    modelList.addAll(modelAduioSpecial.getAudioList());
                    setTopTitleColor(holder3, Integer.parseInt(modelAduioSpecial.getId()));
                    holder3.btnPlay.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengEventConstant.UmengClickLog(getActivity(), "audiospecial_play");
                            // A tap does nothing when the player is already playing track 0 of
                            // this special.
                            if (MainNewActivity.player != null && MainNewActivity.player.mediaPlayer != null && MainNewActivity.player.mediaPlayer.isPlaying() && MainNewActivity.player.playSpecial == Integer.parseInt(modelAduioSpecial.getId()) && MainNewActivity.player.currIndex == 0) {
                                return;
                            }
                            if (MainNewActivity.player != null) {
                                // Clears the previous highlight, loads this special's tracks into
                                // the player through setPlayerData(0) (position 0 is this row),
                                // starts track 0 and paints row 0 as playing.
                                updateViewForPause();
                                specialType = Integer.parseInt(modelAduioSpecial.getId());
                                setPlayerData(0);
                                MainNewActivity.player.playAppointForIndex(-1, 0);
                                updateView(0, true);
                            }
                        }
                    });
                    // Each of the five gallery titles passes adapter position 0, so setPlayerData
                    // loads this special, and its own track index 0 to 4.
                    holder3.txttitle1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengEventConstant.UmengClickLog(getActivity(), "audiospecial_titleclick");
                            specialType = Integer.parseInt(modelAduioSpecial.getId());
                            curPosition = 0;
                            setClickForTitle2Detail(modelAduioSpecial, null, 0, 0);
                        }
                    });
                    holder3.txttitle2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengEventConstant.UmengClickLog(getActivity(), "audiospecial_titleclick");
                            specialType = Integer.parseInt(modelAduioSpecial.getId());
                            curPosition = 0;
                            setClickForTitle2Detail(modelAduioSpecial, null, 0, 1);
                        }
                    });
                    holder3.txttitle3.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengEventConstant.UmengClickLog(getActivity(), "audiospecial_titleclick");
                            specialType = Integer.parseInt(modelAduioSpecial.getId());
                            curPosition = 0;
                            setClickForTitle2Detail(modelAduioSpecial, null, 0, 2);
                        }
                    });
                    holder3.txttitle4.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengEventConstant.UmengClickLog(getActivity(), "audiospecial_titleclick");
                            specialType = Integer.parseInt(modelAduioSpecial.getId());
                            curPosition = 0;
                            setClickForTitle2Detail(modelAduioSpecial, null, 0, 3);
                        }
                    });
                    holder3.txttitle5.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengEventConstant.UmengClickLog(getActivity(), "audiospecial_titleclick");
                            specialType = Integer.parseInt(modelAduioSpecial.getId());
                            curPosition = 0;
                            setClickForTitle2Detail(modelAduioSpecial, null, 0, 4);
                        }
                    });
                    break;
                case TYPE_TYPE:
                    final ModelAduioListSpecial modelAduio = (ModelAduioListSpecial) obj;
                    final ImageView thumb = holder2.imgthumb;
                    // The thumbnail arrives through a callback that sets it on the ImageView
                    // captured here; a null bitmap leaves the previous image in place.
                    AudioUtil.setImageView(thumb, getActivity(), modelAduio.getThumb(), new AudioUtil.InterfaceAudioImg() {

                        @Override
                        public void getBitmapByUrl(Bitmap bm) {
                            if (bm != null) {
                                thumb.setImageBitmap(bm);
                            }
                        }
                    });

                    // A tap on the thumbnail opens the full track list of this special.
                    holder2.imgthumb.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengEventConstant.UmengClickLog(getActivity(), "audioSpecialcolumn_icon");
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), AudioSpecialListActivity.class);
                            intent.putExtra("specialType", Integer.parseInt(modelAduio.getId()));
                            startActivity(intent);

                        }
                    });
                    // The three title taps pass this row's position, so setPlayerData loads this
                    // row's special, and their track index 0 to 2.
                    holder2.txttitle1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengEventConstant.UmengClickLog(getActivity(), "audiospecial_titleclick");
                            UmengEventConstant.UmengClickLog(getActivity(), "audioSpecialcolumn_title");
                            specialType = Integer.parseInt(modelAduio.getId());
                            curPosition = position;
                            setClickForTitle2Detail(modelAduio, null, position, 0);
                        }
                    });
                    holder2.txttitle2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengEventConstant.UmengClickLog(getActivity(), "audiospecial_titleclick");
                            UmengEventConstant.UmengClickLog(getActivity(), "audioSpecialcolumn_title");
                            specialType = Integer.parseInt(modelAduio.getId());
                            curPosition = position;
                            setClickForTitle2Detail(modelAduio, null, position, 1);
                        }
                    });
                    holder2.txttitle3.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengEventConstant.UmengClickLog(getActivity(), "audiospecial_titleclick");
                            UmengEventConstant.UmengClickLog(getActivity(), "audioSpecialcolumn_title");
                            specialType = Integer.parseInt(modelAduio.getId());
                            curPosition = position;
                            setClickForTitle2Detail(modelAduio, null, position, 2);
                        }
                    });

                    // The top divider is shown only for positions 0 and 1.
                    if (position <= 1) {
                        holder2.viewtop.setVisibility(View.VISIBLE);
                    } else {
                        holder2.viewtop.setVisibility(View.GONE);
                    }

                    // Colors are reset first because a recycled row may still carry another
                    // special's highlight.
                    holder2.txttitle1.setTextColor(Color.parseColor("#333333"));
                    holder2.txttitle2.setTextColor(Color.parseColor("#333333"));
                    holder2.txttitle3.setTextColor(Color.parseColor("#333333"));

                    // Title slot i is shown only when track i exists and its title is non-empty,
                    // otherwise hidden. It is highlighted when the player is playing this special
                    // at index i and the player's track i has the same id as this special's track
                    // i.
                    for (int i = 0; i < 3; i++) {
                        if (modelAduio.getAudioList().size() > i && modelAduio.getAudioList().get(i).getTitle() != null) {
                            if (!modelAduio.getAudioList().get(i).getTitle().equals("")) {
                                if (i == 0) {
                                    holder2.txttitle1.setVisibility(View.VISIBLE);
                                    setTitle(modelAduio.getAudioList().get(i), holder2.txttitle1);
                                    if (MainNewActivity.player != null && MainNewActivity.player.playSpecial == Integer.parseInt(modelAduio.getId()) && MainNewActivity.player != null) {
                                        if (MainNewActivity.player.mediaPlayer.isPlaying()) {
                                            if (MainNewActivity.player.currIndex == 0 && MainNewActivity.player.list.get(0).getId().equals(modelAduio.getAudioList().get(0).getId())) {
                                                holder2.txttitle1.setTextColor(Color.parseColor("#1a83d2"));
                                            }
                                        }
                                    }
                                }
                                if (i == 1) {
                                    holder2.txttitle2.setVisibility(View.VISIBLE);
                                    setTitle(modelAduio.getAudioList().get(i), holder2.txttitle2);
                                    if (MainNewActivity.player != null && MainNewActivity.player.playSpecial == Integer.parseInt(modelAduio.getId())) {
                                        if (MainNewActivity.player.mediaPlayer.isPlaying()) {
                                            if (MainNewActivity.player.currIndex == 1 && MainNewActivity.player.list.get(1).getId().equals(modelAduio.getAudioList().get(1).getId())) {
                                                holder2.txttitle2.setTextColor(Color.parseColor("#1a83d2"));
                                            }
                                        }
                                    }
                                }
                                if (i == 2) {
                                    holder2.txttitle3.setVisibility(View.VISIBLE);
                                    setTitle(modelAduio.getAudioList().get(i), holder2.txttitle3);
                                    if (MainNewActivity.player != null && MainNewActivity.player.playSpecial == Integer.parseInt(modelAduio.getId())) {
                                        if (MainNewActivity.player.mediaPlayer.isPlaying()) {
                                            if (MainNewActivity.player.currIndex == 2 && MainNewActivity.player.list.get(2).getId().equals(modelAduio.getAudioList().get(2).getId())) {
                                                holder2.txttitle3.setTextColor(Color.parseColor("#1a83d2"));
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (i == 0) {
                                    holder2.txttitle1.setVisibility(View.GONE);
                                }
                                if (i == 1) {
                                    holder2.txttitle2.setVisibility(View.GONE);
                                }
                                if (i == 2) {
                                    holder2.txttitle3.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (i == 0) {
                                holder2.txttitle1.setVisibility(View.GONE);
                            }
                            if (i == 1) {
                                holder2.txttitle2.setVisibility(View.GONE);
                            }
                            if (i == 2) {
                                holder2.txttitle3.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case TYPE_LIST:
                    final NewModel newsModel = (NewModel) obj;

                    // The duration is a count of seconds stored as a string and shown as whole
                    // minutes by getTimeFromsecond.
                    if (newsModel.getDuration() != null && !newsModel.getDuration().equals("")) {
                        holder.txtendtime.setText(getTimeFromsecond(newsModel.getDuration()));
                        holder.txtendtime.setVisibility(View.VISIBLE);
                    } else {
                        holder.txtendtime.setVisibility(View.GONE);
                    }

                    if (newsModel.getAuthor() != null && !newsModel.getAuthor().equals("")) {
                        holder.txtname.setText(newsModel.getAuthor());
                        holder.txtname.setVisibility(View.VISIBLE);
                    } else {
                        holder.txtname.setVisibility(View.GONE);
                    }
                    setTitle(newsModel, holder.txttitle);

                    // The playing look needs all of these: the player is on the plain list
                    // (playSpecial 0), its index equals this row's position, it is playing, and
                    // its current track has this row's id.
                    if (MainNewActivity.player != null && MainNewActivity.player.playSpecial == 0 && position == MainNewActivity.player.currIndex && MainNewActivity.player.isPlaying() && newsModel.getId().equals(MainNewActivity.player.list.get(MainNewActivity.player.currIndex).getId())) {
                        holder.imgstate.setImageResource(R.drawable.icon_audio_pause_list);
                        holder.txttitle.setTextColor(Color.parseColor("#1a83d2"));
                        holder.txtcurtime.setTextColor(Color.parseColor("#1a83d2"));
                    } else {
                        holder.imgstate.setImageResource(R.drawable.icon_audio_play_list);
                        holder.txttitle.setTextColor(Color.parseColor("#333333"));
                        holder.txtcurtime.setTextColor(Color.parseColor("#888888"));
                    }

                    // 0 hides the progress text, 100 or more shows the "played" text and greys the
                    // title, anything else shows the percentage. With curtime "90500" and duration
                    // "300", getPercent returns 30 and "已播放30%" is shown.
                    int per = getPercent(newsModel.getCurtime(), newsModel.getDuration());
                    if (per == 0) {
                        holder.txtcurtime.setVisibility(View.GONE);
                    } else if (per >= 100) {
                        holder.txtcurtime.setText("已播完");
                        holder.txttitle.setTextColor(Color.parseColor("#999999"));
                        holder.txtcurtime.setTextColor(Color.parseColor("#888888"));
                        holder.txtcurtime.setVisibility(View.VISIBLE);
                    } else {
                        holder.txtcurtime.setText("已播放" + per + "%");
                        holder.txtcurtime.setVisibility(View.VISIBLE);
                    }
                    // Title tap on a plain track: specialType becomes 0 and the row's position
                    // serves as both the data position and the track index.
                    holder.layouttitle.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengEventConstant.UmengClickLog(getActivity(), "AudioListTitleClick");
                            specialType = 0;
                            setClickForTitle2Detail(null, newsModel, position, position);
                        }
                    });
                    final ImageView imgstate = holder.imgstate;
                    holder.layImg.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengEventConstant.UmengClickLog(getActivity(), "AudioListIconClick");
                            // Leaving a special for the plain list first clears the special row
                            // that was highlighted.
                            if (specialType != 0) {
                                updateView(curPosition, false);
                            }
                            specialType = 0;
                            setPlayerData(position);
                            // Three cases: the tapped track is current and playing, so it pauses;
                            // it is current but paused, so it resumes when prepared (curOK) or is
                            // prepared again at this index; otherwise the previous row is cleared
                            // and the tapped track starts.
                            if (MainNewActivity.player != null && MainNewActivity.player.currIndex == position && MainNewActivity.player != null && MainNewActivity.player.isPlaying()) {
                                setListDataforUI();
                                MainNewActivity.player.pause();
                                imgstate.setImageResource(R.drawable.icon_audio_play_list);
                                updateViewForPause(position);
                            } else if (MainNewActivity.player != null && MainNewActivity.player.currIndex == position && MainNewActivity.player != null && !MainNewActivity.player.isPlaying()) {
                                updateView(position, true);
                                // curOK false means the current track is not ready to resume, so
                                // playback is requested for this index again and hasInDetail is
                                // reset so a failed prepare may open the detail screen.
                                if (MainNewActivity.player.curOK) {
                                    MainNewActivity.player.play();
                                } else {
                                    hasInDetail = false;
                                    MainNewActivity.player.playAppointForIndex(-1, position);
                                    curPosition = position;
                                }
                            } else {
                                setListDataforUI();
                                hasInDetail = false;
                                if (MainNewActivity.player != null && MainNewActivity.player.playSpecial == 0) {
                                    updateView(curPosition, false);
                                }
                                if (MainNewActivity.player != null) {
                                    MainNewActivity.player.playAppointForIndex(-1, position);
                                }
                                updateView(position, true);
                                curPosition = position;
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
            return convertView;
        }

        public void setTitle(NewModel newsModel, TextView textView) {
            if (newsModel.getIsPay().equals("1")) {
                // Two leading spaces give the span a character to cover; the span replaces only
                // index 0, so one space remains between the paid icon and the title.
                SpannableString ss = new SpannableString("  " + newsModel.getTitle());
                Drawable d = getResources().getDrawable(R.drawable.video_zhuanxiang_icon);
                // The drawable needs bounds because the image span sizes and draws it from them;
                // with empty bounds it would not show.
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                CenterAlignImageSpan span = new CenterAlignImageSpan(d);
                ss.setSpan(span, 0, 1, 1);
                textView.setText(ss);
            } else {
                textView.setText(newsModel.getTitle());
            }
        }


        /**
         * Hides all five gallery titles, then shows and fills the first min(5, modelList.size())
         * of them. With three tracks, slots 1 to 3 are visible and slots 4 and 5 stay hidden.
         */
        public void setTopTitleColor(ViewHolder3 holder3, int specail) {
            holder3.txttitle1.setVisibility(View.GONE);
            holder3.txttitle2.setVisibility(View.GONE);
            holder3.txttitle3.setVisibility(View.GONE);
            holder3.txttitle4.setVisibility(View.GONE);
            holder3.txttitle5.setVisibility(View.GONE);
            for (int i = 0; i < modelList.size(); i++) {
                if (i < 5) {
                    switch (i) {
                        case 0:
                            setTopTitleDo(holder3.txttitle1, i, specail);
                            break;
                        case 1:
                            setTopTitleDo(holder3.txttitle2, i, specail);
                            break;
                        case 2:
                            setTopTitleDo(holder3.txttitle3, i, specail);
                            break;
                        case 3:
                            setTopTitleDo(holder3.txttitle4, i, specail);
                            break;
                        case 4:
                            setTopTitleDo(holder3.txttitle5, i, specail);
                            break;
                    }
                } else {
                    break;
                }
            }

        }

        /**
         * Shows one gallery title and colors it as playing only when the player is playing, its
         * special id equals specail, its index equals i and its track i has the same id as
         * modelList's track i. Any other state gets the plain color.
         */
        public void setTopTitleDo(TextView txtTitle, int i, int specail) {
            txtTitle.setVisibility(View.VISIBLE);
            if (modelList.get(i).getTitle() != null) {
                setTitle(modelList.get(i), txtTitle);
            }
            if (MainNewActivity.player != null && MainNewActivity.player.mediaPlayer != null && MainNewActivity.player.mediaPlayer.isPlaying()) {
                if (MainNewActivity.player.playSpecial == specail && MainNewActivity.player.currIndex == i && modelList.get(i).getId().equals(MainNewActivity.player.list.get(i).getId())) {
                    txtTitle.setTextColor(Color.parseColor("#1b82d2"));
                } else {
                    txtTitle.setTextColor(Color.parseColor("#666666"));
                }
            } else {
                txtTitle.setTextColor(Color.parseColor("#666666"));
            }
        }

        /**
         * Repaints plain track row i in its paused look, with progress read from player.list at i.
         * Only positions 0 to 2 are handled, and rows that are not on screen are left alone.
         */
        public void updateViewForPause(int i) {
            if (listView != null && i >= 0 && i <= 2 && MainNewActivity.player != null) {
                int visiblePosition = listView.getRefreshableView().getFirstVisiblePosition();
                // The +3 converts an adapter position into a child index of the visible ListView
                // rows, which count the rows ahead of the adapter data, including the two headers
                // added in setData.
                View view = listView.getRefreshableView().getChildAt(i - visiblePosition + 3);
                if (view != null) {
                    TextView txttitle = (TextView) view
                            .findViewById(R.id.txttitle);
                    TextView txtcurtime = (TextView) view
                            .findViewById(R.id.txtcurtime);
                    ImageView imgstate = (ImageView) view
                            .findViewById(R.id.imgstate);
                    imgstate.setImageResource(R.drawable.icon_audio_play_list);
                    txttitle.setTextColor(Color.parseColor("#333333"));
                    txtcurtime.setTextColor(Color.parseColor("#888888"));
                    int per = getPercent(
                            MainNewActivity.player.list.get(i).getCurtime(),
                            MainNewActivity.player.list.get(i).getDuration());
                    if (per == 0) {
                        txtcurtime.setVisibility(View.GONE);
                    } else if (per >= 100) {
                        txtcurtime.setText("已播完");
                        txttitle.setTextColor(Color.parseColor("#999999"));
                        txtcurtime.setTextColor(Color.parseColor("#888888"));
                        txtcurtime.setVisibility(View.VISIBLE);
                    } else {
                        txtcurtime.setText("已播放" + per + "%");
                        txtcurtime.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * Clears the playing color of the special that the player holds. It looks for the row
         * whose id equals playSpecial and stops at the first match whose view is on screen.
         */
        public void updateViewForPause() {
            if (MainNewActivity.player != null && MainNewActivity.player.mediaPlayer != null) {
                for (int i = 0; i < data.size(); i++) {
                    if (Integer.parseInt(((ModelAduioListSpecial) data.get(i)).getId()) == MainNewActivity.player.playSpecial) {
                        int visiblePosition = listView.getRefreshableView()
                                .getFirstVisiblePosition();
                        View view = listView.getRefreshableView().getChildAt(
                                i - visiblePosition + 3);
                        if (view != null) {
                            // Row 0 is the gallery, with lowercase txttitle ids and five slots
                            // reset to #666666; other special rows have three txtTitle slots reset
                            // to #333333, matching the defaults getView paints.
                            if (i == 0) {
                                if (MainNewActivity.player.currIndex < 5) {
                                    TextView txt05 = null;
                                    if (MainNewActivity.player.currIndex == 0) {
                                        txt05 = (TextView) view
                                                .findViewById(R.id.txttitle1);
                                    }
                                    if (MainNewActivity.player.currIndex == 1) {
                                        txt05 = (TextView) view
                                                .findViewById(R.id.txttitle2);
                                    }
                                    if (MainNewActivity.player.currIndex == 2) {
                                        txt05 = (TextView) view
                                                .findViewById(R.id.txttitle3);
                                    }
                                    if (MainNewActivity.player.currIndex == 3) {
                                        txt05 = (TextView) view
                                                .findViewById(R.id.txttitle4);
                                    }
                                    if (MainNewActivity.player.currIndex == 4) {
                                        txt05 = (TextView) view
                                                .findViewById(R.id.txttitle5);
                                    }
                                    if (txt05 != null) {
                                        txt05.setTextColor(Color.parseColor("#666666"));
                                    }
                                }
                            } else {
                                TextView txttitlelist = null;
                                if (MainNewActivity.player.currIndex == 0) {
                                    txttitlelist = (TextView) view
                                            .findViewById(R.id.txtTitle1);
                                }
                                if (MainNewActivity.player.currIndex == 1) {
                                    txttitlelist = (TextView) view
                                            .findViewById(R.id.txtTitle2);
                                }
                                if (MainNewActivity.player.currIndex == 2) {
                                    txttitlelist = (TextView) view
                                            .findViewById(R.id.txtTitle3);
                                }
                                if (txttitlelist != null) {
                                    txttitlelist.setTextColor(Color.parseColor("#333333"));
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }

        /**
         * Repaints one visible row as playing or not without rebuilding the list. Out-of-range
         * positions, a missing player or a row scrolled off screen do nothing; getView paints such
         * rows when they next come into view.
         */
        public void updateView(int position, boolean isplay) {
            if (listView != null && position >= 0 && position < data.size() && MainNewActivity.player != null) {
                int visiblePosition = listView.getRefreshableView().getFirstVisiblePosition();
                View view = listView.getRefreshableView().getChildAt(position - visiblePosition + 3);
                int type = getItemViewType(position);
                switch (type) {
                    case TYPE_LIST:
                        if (view != null) {
                            TextView txttitle = (TextView) view.findViewById(R.id.txttitle);
                            TextView txtcurtime = (TextView) view.findViewById(R.id.txtcurtime);
                            ImageView imgstate = (ImageView) view.findViewById(R.id.imgstate);
                            if (isplay) {
                                txttitle.setTextColor(Color.parseColor("#1b82d2"));
                                txtcurtime.setTextColor(Color.parseColor("#1b82d2"));
                                imgstate.setImageResource(R.drawable.icon_audio_pause_list);
                            } else {
                                txttitle.setTextColor(Color.parseColor("#333333"));
                                txtcurtime.setTextColor(Color.parseColor("#888888"));
                                imgstate.setImageResource(R.drawable.icon_audio_play_list);
                            }
                            // Progress is read from player.list at this same index rather than
                            // from data.
                            int per = getPercent(MainNewActivity.player.list.get(position).getCurtime(), MainNewActivity.player.list.get(position).getDuration());
                            if (per == 0) {
                                // A zero progress hides the time text only when the row is being
                                // shown as not playing.
                                if (!isplay) {
                                    txtcurtime.setVisibility(View.GONE);
                                }
                            } else if (per >= 100) {
                                txtcurtime.setText("已播完");
                                txttitle.setTextColor(Color.parseColor("#999999"));
                                txtcurtime.setTextColor(Color.parseColor("#888888"));
                                txtcurtime.setVisibility(View.VISIBLE);
                            } else {
                                txtcurtime.setText("已播放" + per + "%");
                                txtcurtime.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case TYPE_TYPE:

                        if (view != null) {
                            TextView txttitle1 = (TextView) view.findViewById(R.id.txtTitle1);
                            TextView txttitle2 = (TextView) view.findViewById(R.id.txtTitle2);
                            TextView txttitle3 = (TextView) view.findViewById(R.id.txtTitle3);
                            final ModelAduioListSpecial modelAduio = (ModelAduioListSpecial) data.get(position);
                            for (int i = 0; i < 3; i++) {
                                if (modelAduio.getAudioList().size() > i && modelAduio.getAudioList().get(i).getTitle() != null) {
                                    if (!modelAduio.getAudioList().get(i).getTitle().equals("")) {
                                        if (i == 0) {
                                            txttitle1.setVisibility(View.VISIBLE);
                                            txttitle1.setText(modelAduio.getAudioList().get(i).getTitle());
                                        }
                                        if (i == 1) {
                                            txttitle2.setVisibility(View.VISIBLE);
                                            txttitle2.setText(modelAduio.getAudioList().get(i).getTitle());
                                        }
                                        if (i == 2) {
                                            txttitle3.setVisibility(View.VISIBLE);
                                            txttitle3.setText(modelAduio.getAudioList().get(i).getTitle());
                                        }
                                    } else {
                                        if (i == 0) {
                                            txttitle1.setVisibility(View.GONE);
                                        }
                                        if (i == 1) {
                                            txttitle2.setVisibility(View.GONE);
                                        }
                                        if (i == 2) {
                                            txttitle3.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    if (i == 0) {
                                        txttitle1.setVisibility(View.GONE);
                                    }
                                    if (i == 1) {
                                        txttitle2.setVisibility(View.GONE);
                                    }
                                    if (i == 2) {
                                        txttitle3.setVisibility(View.GONE);
                                    }
                                }
                            }
                            txttitle1.setTextColor(Color.parseColor("#333333"));
                            txttitle2.setTextColor(Color.parseColor("#333333"));
                            txttitle3.setTextColor(Color.parseColor("#333333"));

                            // A special row is highlighted only when the player is playing this
                            // special, and only in the slot of the player's current index when
                            // that index is 0 to 2.
                            if (MainNewActivity.player.playSpecial == Integer.parseInt(modelAduio.getId())) {
                                if (isplay) {
                                    if (MainNewActivity.player.currIndex == 0) {
                                        txttitle1.setTextColor(Color.parseColor("#1b82d2"));
                                    }
                                    if (MainNewActivity.player.currIndex == 1) {
                                        txttitle2.setTextColor(Color.parseColor("#1b82d2"));
                                    }
                                    if (MainNewActivity.player.currIndex == 2) {
                                        txttitle3.setTextColor(Color.parseColor("#1b82d2"));
                                    }
                                }
                            }
                        }
                        break;
                    case TYPE_FENLEI:
                        // The gallery row resets all five titles, then highlights the slot of the
                        // player's current index when isplay is true; its special id is not
                        // compared here.
                        if (view != null) {
                            TextView txttitle1 = (TextView) view.findViewById(R.id.txttitle1);
                            TextView txttitle2 = (TextView) view.findViewById(R.id.txttitle2);
                            TextView txttitle3 = (TextView) view.findViewById(R.id.txttitle3);
                            TextView txttitle4 = (TextView) view.findViewById(R.id.txttitle4);
                            TextView txttitle5 = (TextView) view.findViewById(R.id.txttitle5);
                            if (txttitle1 != null) {
                                txttitle1.setTextColor(Color.parseColor("#666666"));
                            }
                            if (txttitle2 != null) {

                                txttitle2.setTextColor(Color.parseColor("#666666"));
                            }
                            if (txttitle3 != null) {

                                txttitle3.setTextColor(Color.parseColor("#666666"));
                            }
                            if (txttitle4 != null) {

                                txttitle4.setTextColor(Color.parseColor("#666666"));
                            }
                            if (txttitle5 != null) {

                                txttitle5.setTextColor(Color.parseColor("#666666"));
                            }

                            if (MainNewActivity.player.currIndex == 0 && isplay) {
                                if (txttitle1 != null) {
                                    txttitle1.setTextColor(Color.parseColor("#1b82d2"));
                                }
                            } else if (MainNewActivity.player.currIndex == 1 && isplay) {
                                if (txttitle2 != null) {
                                    txttitle2.setTextColor(Color.parseColor("#1b82d2"));
                                }
                            } else if (MainNewActivity.player.currIndex == 2 && isplay) {
                                if (txttitle3 != null) {
                                    txttitle3.setTextColor(Color.parseColor("#1b82d2"));
                                }
                            } else if (MainNewActivity.player.currIndex == 3 && isplay) {
                                if (txttitle4 != null) {
                                    txttitle4.setTextColor(Color.parseColor("#1b82d2"));
                                }
                            } else if (MainNewActivity.player.currIndex == 4 && isplay) {
                                if (txttitle5 != null) {
                                    txttitle5.setTextColor(Color.parseColor("#1b82d2"));
                                }
                            }
                        }
                        break;
                }
            }
        }

        /**
         * Views of a plain track row: the play-state icon area, title, author, duration and
         * progress text.
         */
        class ViewHolder {
            private RelativeLayout layImg;
            ImageView imgstate;
            TextView txtendtime;
            RelativeLayout layouttitle;
            TextView txttitle;
            TextView txtname;
            TextView txtcurtime;

        }

        /**
         * Views of a special row: thumbnail, top divider and three title slots.
         */
        class ViewHolder2 {
            private View viewtop;
            private ImageView imgthumb;
            private TextView txttitle1;
            private TextView txttitle2;
            private TextView txttitle3;
        }

        /**
         * Views of the gallery row: five title slots and the play button.
         */
        class ViewHolder3 {
            TextView txttitle1;
            TextView txttitle2;
            TextView txttitle3;
            TextView txttitle4;
            TextView txttitle5;
            ImageButton btnPlay;
        }
    }

    /**
     * Converts a count of seconds into whole minutes rounded to nearest: "150" gives 2.5, rounded
     * to 3, so "3分钟". A string that is not a number throws NumberFormatException.
     */
    public String getTimeFromsecond(String second) {
        double minutes = Double.parseDouble(second) / 60;
        return Math.round(minutes) + "分钟";
    }

    /**
     * Returns how far playback got, 0 to 100. curtime is in milliseconds (converted by getSecond)
     * and duration in whole seconds. Missing values or a duration of "0" give 0, and identical
     * strings give 100.
     */
    public int getPercent(String curtime, String duration) {
        if (curtime == null || curtime.equals("") || duration == null
                || duration.equals("") || duration.equals("0")) {
            return 0;
        }
        if (curtime.equals(duration)) {
            return 100;
        }
        NumberFormat nf = NumberFormat.getInstance();
        // Example: curtime "90500" gives ceil(90.5) = 91 seconds, and 91 * 100 / 300 = 30.33,
        // truncated to 30. Values past the end are capped at 100.
        double per = (getSecond(curtime) * 100) / Long.valueOf(duration);
        if (per >= 100) {
            return 100;
        }

        return (int) per;
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and removes the player callback so the shared player no longer
        // calls into this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        if (MainNewActivity.player != null) {
            MainNewActivity.player.setIcallBackMethodPreparesForList(null);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The callback is removed while paused; onResume does not restore it, only the
        // "fragmentlist" event does, through setCallBack.
        if (MainNewActivity.player != null) {
            MainNewActivity.player.setIcallBackMethodPreparesForList(null);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Repaints on return so rows show changes the player made while the fragment was paused;
        // the adapter exists because onCreateView runs before onResume.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void refreshData() {
        // Scrolls the list to the top, then puts it into its refreshing state.
        if (listView != null) {
            IntentUtil.scrollToListviewTop(listView);
            listView.setRefreshing();
        }
    }

    @Override
    public void refreshData_fromNetWork() {
        if (listView != null) {
            listView.setRefreshing(false);
        }
    }

    @Override
    public void Returntop() {
        // Scrolls the inner ListView smoothly to its first row.
        listView.getRefreshableView().smoothScrollToPosition(0);
    }

    public double getSecond(String curtime) {
        // Milliseconds in a string to seconds, rounded up: "1500" gives 2.0 and "0" gives 0.0.
        // Non-numeric input throws NumberFormatException.
        return Math.ceil((double) Long.parseLong(curtime) / 1000);
    }

    @Override
    public void addComment(String commentType, String favourableCount,
                           String commentCount) {
    }

    @Override
    protected void loadData() {
    }

    public void setListDataforUI() {
    }

    /**
     * Opens AudioPlaybackDetails, passing wantPosition as an extra only when it is non-null, and
     * marks hasInDetail so the prepare callback will not open it again.
     */
    public void gotoDetail(String wantPosition) {
        Intent intent = new Intent();
        hasInDetail = true;
        if (wantPosition != null) {
            intent.putExtra("wantPosition", wantPosition);
        }
        intent.setClass(getActivity(), AudioPlaybackDetails.class);
        startActivity(intent);
    }

    /**
     * Makes sure the player holds the track list of the special being acted on. When specialType
     * differs from the player's special, the special at data position replaces the player's list
     * (a negative position does nothing). Otherwise every row whose id equals playSpecial is
     * checked, and the player's list is replaced when its first track id differs from that row's
     * first track id.
     */
    public void setPlayerData(int position) {
        if (MainNewActivity.player == null) {
            return;
        }
        if (specialType != MainNewActivity.player.playSpecial) {
            if (position > -1) {
                ModelAduioListSpecial modelaasp = (ModelAduioListSpecial) data.get(position);
                MainNewActivity.player.resetData(
                        modelaasp.getAudioList(),
                        Integer.parseInt(modelaasp.getId()));
            }
        } else {
            for (int i = 0; i < data.size(); i++) {
                ModelAduioListSpecial modelaasp = (ModelAduioListSpecial) data.get(i);
                if (MainNewActivity.player.playSpecial == Integer.parseInt(modelaasp.getId())) {
                    // 判断是否是正确的播放器数据
                    if (!modelaasp.getAudioList().get(0).getId().equals(MainNewActivity.player.list.get(0).getId())) {
                        MainNewActivity.player.resetData(
                                modelaasp.getAudioList(),
                                Integer.parseInt(modelaasp.getId()));
                    }
                }
            }
        }
    }

    public void setClickForTitle2Detail(ModelAduioListSpecial modelAduio, NewModel newsModel, int position, int index) {
        if (MainNewActivity.player == null) {
            return;
        }
        if (position > -1) {
            setPlayerData(position);
        }
        // An empty NewModel stays in place when neither a special nor a track is given.
        NewModel newModel = new NewModel();
        if (modelAduio != null) {
            newModel = modelAduio.getAudioList().get(index);
        } else {
            if (newsModel != null) {
                newModel = newsModel;
            }
        }
        // Three cases by the player's index: the tapped index is playing, so the detail screen
        // opens with no position; it is current but stopped, so a position is passed unless the
        // item is paid, a user is logged in and the player is prepared (curOK); any other index
        // opens the detail screen at the tapped index.
        if (MainNewActivity.player.currIndex == index && MainNewActivity.player != null && MainNewActivity.player.isPlaying()) {
            gotoDetail(null);
        } else {
            if (MainNewActivity.player.currIndex == index
                    && (MainNewActivity.player != null && !MainNewActivity.player.mediaPlayer.isPlaying())) {
                if (newModel.getIsPay().equals("1")) {
                    if (CNApplication.userModel != null) {
                        if (MainNewActivity.player.curOK) {
                            gotoDetail(null);
                        } else {
                            gotoDetail(String.valueOf(index));
                        }
                    } else {
                        gotoDetail(String.valueOf(index));
                    }
                } else {
                    gotoDetail(String.valueOf(index));
                    // 直接跳转
                }
            } else {
                // When a different track is playing, the player's full track length in
                // milliseconds (the unit getSecond reads from curtime) is stored as the current
                // track's curtime, and the player's list is saved through DBAudioList before the
                // detail screen opens.
                if (MainNewActivity.player.isPlaying()) {
                    NewModel model = MainNewActivity.player.list.get(MainNewActivity.player.currIndex);
                    model.setCurtime(String.valueOf(MainNewActivity.player.mediaPlayer.getDuration()));
                    DBAudioList dbAudioList = new DBAudioList(getActivity(), 1);
                    dbAudioList.editAudioList(MainNewActivity.player.list, getActivity());
                }
                gotoDetail(String.valueOf(index));
                // 直接跳转
            }
        }
    }

}
