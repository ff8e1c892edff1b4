/*
 * Shows a pull-to-refresh list of comments written by one user, drawn with that user's avatar and
 * nickname taken from the fragment arguments. Pulling from the top reloads the newest comments
 * through GetSBCommentedTask, throttled by a configurable number of seconds. Pulling from the
 * bottom appends older ones after the last loaded item's id. Both callbacks write into listnews,
 * which MyAdapter reads directly, and then call setdata to refresh the adapter and switch between
 * the list and the empty placeholder. Tapping a row opens a detail activity chosen from the
 * comment's news_oid and pub_type.
 */
package com.fenlalio.news.activity.autuor;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.LiveActivity;
import com.fenlalio.news.activity.NewDetailActivity;
import com.fenlalio.news.activity.TopicActivity;
import com.fenlalio.news.activity.UserCenter_MyPublishDetailActivity;
import com.fenlalio.news.activity.VideoDetailActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.MyCommentListModel;
import com.fenlalio.news.model.MyCommentModel;
import com.fenlalio.news.model.PageModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetSBCommentedTask;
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

public class FragmentThree extends BaseFragment{

    private MyAdapter adapter;
    private int index = 0;//用来表示哪个子界面
    private int mscrollState = 0;
    /**
     * Placeholder that setdata shows in place of the list whenever listnews is empty.
     */
    private LinearLayout lin_null;


    /**
     * Backing data for MyAdapter, which reads it by position. A top refresh replaces the whole
     * list with the response list; a bottom refresh appends to it.
     */
    private List<MyCommentModel> listnews = new ArrayList<MyCommentModel>();
    /**
     * Static and reachable as FragmentThree.lv; each instance's onCreateView overwrites it, so the
     * last view created wins. It is cleared when that view is destroyed.
     */
    public static PullToRefreshListView lv;
    /**
     * This instance's own list view. The refresh callbacks use it, and onDestroyView compares it
     * with the static lv.
     */
    private PullToRefreshListView listView;
    private PageModel page;
    /**
     * Progress view, hidden as soon as either request returns.
     */
    private LinearLayout linpro;
    private int currentpage = 0;
    /**
     * When null or empty at request time, the request uses CNApplication.getUserID() instead.
     */
    private String userid = "";
    static final String TAG = "tapinglunFragment";
    private Handler hostHandler;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Together with icon, drawn on every row, since all rows belong to the same user.
     */
    String nikename = "";
    String icon = "";
    /**
     * The system re-creates the fragment with this constructor; userid, nikename and icon come
     * back from the arguments.
     */
    public FragmentThree() {
    }
    /**
     * The three strings go into the arguments so that onCreate can read them again after the
     * system re-creates the fragment. index and handler live only in fields, so a re-created
     * instance has index 0 and a null hostHandler.
     */
    public FragmentThree(int index, Handler handler,String userid,String nikename,String icon) {
        this.index = index;
        this.hostHandler = handler;
        Bundle args = new Bundle();
        args.putString("userid", userid);
        args.putString("nikename", nikename);
        args.putString("icon", icon);
        setArguments(args);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so userid is set before any request can be built.
        userid = getArguments().getString("userid");
        nikename = getArguments().getString("nikename");
        icon = getArguments().getString("icon");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_othercommentxml, null);

        // Sets both the shared static reference and this instance's field to the same view.
        lv = listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        lin_null = (LinearLayout) view.findViewById(R.id.lin_null);
        linpro = (LinearLayout) view.findViewById(R.id.linpro);
        // BOTH allows pulling from either end. getCurrentMode in the listener then tells which end
        // triggered the refresh.
        lv.setMode(PullToRefreshBase.Mode.BOTH);

        // 设置上拉刷新文本
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the loading header with the current date and time in abbreviated form.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Do work to refresh the list here.
                if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    getDataFromNetWork();
                } else if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    getDataFromNetWork_gethistory();
                }
            }
        });
        // Puts the list into its refreshing state without scrolling the header into view. The
        // listener registered above is the only place that loads data.
        lv.setRefreshing(false);
        adapter = new MyAdapter();
        lv.setAdapter(adapter);
        return view;
    }
    /**
     * Called from the task callbacks after listnews changes. It notifies the adapter first, then
     * shows lin_null or the list depending on whether listnews is empty.
     */
    private void setdata() {
        adapter.notifyDataSetChanged();
        if (listnews.size() == 0) {
            lin_null.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            lin_null.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Epoch seconds of the last top refresh that actually sent a request. Starting at 0 lets the
     * first pull through for any bound below the current time in seconds.
     */
    public long hispulltime = 0;
    /**
     * 下拉刷新
     */
    private void getDataFromNetWork() {
        // Seconds, matching the unit of hispulltime and bound.
        long endtime = System.currentTimeMillis()/1000;
        // A non-empty config value overrides the fallback of 15 from getValueFromAppConfig. A
        // non-numeric value makes Integer.valueOf throw NumberFormatException.
        String boundstr = CNApplication.getAppConfigShow("a17");
        int bound = 0;
        if(boundstr.length() == 0) {
            bound = CNApplication.getValueFromAppConfig("c4", 15);
        } else {
            bound = Integer.valueOf(boundstr);
        }
        // Example: bound 15, last request at 1000 s. A pull at 1010 s gives 10 > 15, which is
        // false, so no request is sent; a pull at 1016 s gives 16 > 15 and sends one. The
        // timestamp is updated before the request, so a failed request still starts a new wait.
        if((endtime - hispulltime )> bound) {
            hispulltime = System.currentTimeMillis()/1000;
                // Passes an empty string where the history request passes the last item's id, so
                // it fetches from the newest end.
                GetSBCommentedTask task = new GetSBCommentedTask(getActivity(), new AsyncTaskBackListener<MyCommentListModel>() {

                    @Override
                    public void onAsyncTaskCallBack(MyCommentListModel model) {

                        listView.onRefreshComplete();
                        linpro.setVisibility(View.GONE);

                        // A null or empty response keeps the rows already shown instead of
                        // clearing them.
                        if (model != null && model.getList().size() > 0) {
                            listnews = model.getList();
                        }
                        setdata();// 设置页面数据

                        // Any non-null model has its code passed to CodeToast, whether or not it
                        // carried rows.
                        if (null != model) {
                            CodeToast.showToast(getActivity(), model.getCode());
                        }
                    }
                }, "20", "create_time", "desc", "", "",
                        (userid == null || userid.length() == 0) ? CNApplication.getUserID() : userid,
                        CacheSessionId.getData(getActivity()));
                task.execute();
        } else {
            // Throttled case: no request is sent, but the pull indicator still has to be stopped.
            // A background thread waits 200 ms, then posts to handler so that onRefreshComplete
            // runs on the UI thread.
            new Thread(){//用Thread子线程发送延迟消息
                public void run() {
                    try{
                        Thread.sleep(200);
                    }catch(InterruptedException  e){
                        e.printStackTrace();
                    }finally{
                        Message msg = new Message();
                        handler.sendMessage(msg);
                    }
                };
            }.start();
        }
    }
    /**
     * Created when the fragment is constructed, so on the main thread, and handleMessage runs
     * there. The message content is ignored; any message ends the refresh animation.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            listView.onRefreshComplete();
            super.handleMessage(msg);
        }
    };

    /**
     * 加载历史记录
     */
    private void getDataFromNetWork_gethistory() {
        // The last loaded item's id is the cursor for the next page, so with an empty list there
        // is nothing to page from and only the pull indicator is stopped.
        if (listnews.size() > 0) {
            GetSBCommentedTask task = new GetSBCommentedTask(getActivity(), new AsyncTaskBackListener<MyCommentListModel>() {

                @Override
                public void onAsyncTaskCallBack(MyCommentListModel model) {
                    linpro.setVisibility(View.GONE);
                    if (null != model) {
                        // Rows are appended in response order after the existing ones. A null
                        // model leaves the list unchanged but still refreshes the view.
                        listnews.addAll(model.getList());
                        page = model.getPage();
                    }
                    setdata();
                    listView.onRefreshComplete();

                    if (null != model) {
                        CodeToast.showToast(getActivity(), model.getCode());
                    }
                }
            }, "20", "create_time", "desc", "", listnews.get(listnews.size() - 1).getId(),
                    (userid == null || userid.length() == 0) ? CNApplication.getUserID() : userid, CacheSessionId.getData(getActivity()));
            task.execute();
        } else {
            listView.onRefreshComplete();
        }
    }

    @Override
    public boolean canScrollVertically(int i) {
        // Lets the scrollable container ask the inner ListView whether it can scroll in direction
        // i. It answers false when there is no inner view.
        return listView.getRefreshableView() != null && listView.getRefreshableView().canScrollVertically(i);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static reference only when it still points at this instance's view. A view
        // created later by another instance then keeps its reference.
        if (lv == listView) {
            lv = null;
        }
    }

    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public CharSequence getTitle(Resources res) {
        // The title is a fixed string; res is not used.
        return "他的评论";
    }
    /**
     * Fades an avatar in over 500 ms only the first time its URI finishes loading in the process.
     * The URI set is static and synchronized, so it is shared by all adapters and image-loader
     * threads. It only grows.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
     * Binds each MyCommentModel in listnews to a recycled row. Every visibility is set on each
     * bind, because a reused row still carries the previous item's state.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater myInflater = null;
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        @Override
        public int getCount() {
            return listnews.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the model, so callers must index listnews
            // themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        class ViewHolder{
            CircularImage imgface;
            TextView txt_name;
            TextView txt_time;
            TextView txt_new;
            TextView txt_info;
            TextView txt_myname;
            TextView txt_reply;
            TextView txt_original;
            LinearLayout lin_new;
            LinearLayout lin_obj;
            LinearLayout lin_original;
            ImageView img_original;
            ImageView img_original1;
        }
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            // Inflates and looks up the child views only for a new row. Reused rows get their
            // holder back from the tag.
            if (convertView == null) {
                myInflater = LayoutInflater.from(getActivity());
                convertView = myInflater.inflate(R.layout.activity_usercenter_mycomment_item, null);
                holder=new ViewHolder();
                holder.imgface = (CircularImage) convertView.findViewById(R.id.imgface);
                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
                holder.txt_new = (TextView) convertView.findViewById(R.id.txt_new);
                holder.txt_info = (TextView) convertView.findViewById(R.id.txt_info);
                holder.txt_myname = (TextView) convertView.findViewById(R.id.txt_myname);
                holder.txt_reply = (TextView) convertView.findViewById(R.id.txt_reply);
                holder.txt_original = (TextView) convertView.findViewById(R.id.txt_original);
                holder.lin_new = (LinearLayout) convertView.findViewById(R.id.lin_new);
                holder.lin_obj = (LinearLayout) convertView.findViewById(R.id.lin_obj);
                holder.txt_original = (TextView) convertView.findViewById(R.id.txt_original);
                holder.img_original = (ImageView) convertView.findViewById(R.id.img_original);
                holder.lin_original = (LinearLayout) convertView.findViewById(R.id.lin_original);
                holder.img_original1 = (ImageView) convertView.findViewById(R.id.img_original1);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Hides the optional views first; later steps show only what this item needs.
            holder.txt_original.setVisibility(View.GONE);
            holder.lin_original.setVisibility(View.GONE);
            holder.img_original.setVisibility(View.GONE);
            holder.img_original1.setVisibility(View.GONE);
            // A non-empty to_comment_uid marks a reply to another comment. That row shows the
            // replied-to nickname in blue followed by that comment's text. Otherwise it shows the
            // news item the comment belongs to.
            if (listnews.get(position).getTo_comment_uid() != null && listnews.get(position).getTo_comment_uid().length() != 0) {
                holder.lin_obj.setVisibility(View.VISIBLE);
                holder.lin_new.setVisibility(View.GONE);
                holder.img_original1.setVisibility(View.GONE);
                holder.txt_myname.setVisibility(View.GONE);
                // Html.fromHtml renders the font tag, so the nickname and the text after it are
                // parsed as HTML, not as plain text.
                String namePrefix = "<font color='#0472cc'>" + listnews.get(position).getTo_comment_nickname() + ":  </font>";
                String str = namePrefix + listnews.get(position).getTo_comment_content();
                holder.txt_reply.setText(Html.fromHtml(str));

            } else {
                holder.lin_obj.setVisibility(View.GONE);
                holder.lin_new.setVisibility(View.VISIBLE);
                // Title present with an author gives "author:" in blue before the title. Title
                // present without one gives the title alone. An empty or null title shows the
                // fixed notice instead.
                if (listnews.get(position).getNewstitle() != null && !listnews.get(position).getNewstitle().equals("")) {
                    if (listnews.get(position).getOriginauthor() != null && !listnews.get(position).getOriginauthor().equals("")) {
                        String namePrefix = "<font color='#0472cc'>" + listnews.get(position).getOriginauthor() + ":  </font>";
                        String str = namePrefix + listnews.get(position).getNewstitle();
                        holder.txt_new.setText(Html.fromHtml(str));
                    } else {
                        holder.txt_new.setText(listnews.get(position).getNewstitle());
                    }
                } else {
                    holder.txt_new.setText("原内容审核未通过！");
                }

                // Only the first thumbnail URL is used.
                if (null != listnews.get(position).getNews_thumbList() && listnews.get(position).getNews_thumbList().size() > 0) {
                    holder.img_original1.setVisibility(View.VISIBLE);
                    imageLoader.getInstance().displayImage(listnews.get(position).getNews_thumbList().get(0),
                            holder.img_original1, CNApplication.options);
                } else {
                    holder.img_original1.setVisibility(View.GONE);
                }
            }

            // Runs for both branches, so img_original shows the first thumbnail whenever the list
            // has one.
            if (null != listnews.get(position).getNews_thumbList() && listnews.get(position).getNews_thumbList().size() > 0) {
                holder.img_original.setVisibility(View.VISIBLE);
                imageLoader.getInstance().displayImage(listnews.get(position).getNews_thumbList().get(0),
                        holder.img_original, CNApplication.options);
            } else {
                holder.img_original.setVisibility(View.GONE);
            }

            // Both views were hidden above, so rows without a title keep them hidden.
            if ((listnews.get(position).getNewstitle() != null &&  listnews.get(position).getNewstitle().length() > 0)){
                holder.lin_original.setVisibility(View.VISIBLE);
                holder.txt_original.setText(listnews.get(position).getNewstitle());
                holder.txt_original.setVisibility(View.VISIBLE);
            }

            // Every row shows the same avatar and nickname from the arguments. The listener fades
            // the avatar in only on its first load.
            imageLoader.getInstance().displayImage(icon, holder.imgface, CNApplication.options_comment, animateFirstListener);
            holder.txt_name.setText(nikename);
            // create_time must be a numeric string; Long.valueOf throws on null or non-numeric
            // text.
            String str_times = DateOpt.LongToStr(Long.valueOf(listnews.get(position).getCreate_time()));
            holder.txt_time.setText(str_times);

            // The comment text appears only when pub_type is non-null; otherwise the field is
            // cleared so recycled rows do not keep old text.
            if (listnews.get(position).getPub_type() != null) {
                holder.txt_info.setText(listnews.get(position).getContent());
            } else {
                holder.txt_info.setText("");
            }

            // A new listener is attached on every bind, replacing any earlier one, and it captures
            // this position. The checks below run in order and the first match wins. Example:
            // news_oid "2000000" with pub_type "7" opens VideoDetailActivity, not LiveActivity.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Matches only when newsid is non-null and news_oid is exactly "9900200". It
                    // opens the publish detail screen with typecode "2".
                    if (listnews.get(position).getNewsid() != null &&  "9900200".equals(listnews.get(position).getNews_oid())) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), UserCenter_MyPublishDetailActivity.class);
                        intent.putExtra("id", listnews.get(position).getNewsid());
                        intent.putExtra("typecode", "2");
                        startActivity(intent);
                    }
                    else if (listnews.get(position).getNews_oid() != null &&  listnews.get(position).getNews_oid().equals("2000000")) {// 短视频
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), VideoDetailActivity.class);
                        intent.putExtra("src", listnews.get(position).getNews_url());
                        intent.putExtra("oid", listnews.get(position).getNewsid());
                        intent.putExtra("shareUrl", listnews.get(position).getShare_url());
                        intent.putExtra("shareTitle", listnews.get(position).getNewstitle());
                        intent.putExtra("newid", listnews.get(position).getNewsid());
                        intent.putExtra("channelId", "");
                        intent.putExtra("thumblist", (Serializable)listnews.get(position).getNews_thumbList());
                        intent.putExtra("sendtime", listnews.get(position).getCreate_time());
                        intent.putExtra("channel", "");
                        intent.putExtra("title", listnews.get(position).getNewstitle());
                        startActivity(intent);
                    }
                    else if (listnews.get(position).getPub_type() != null &&  listnews.get(position).getPub_type().equals("7")) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LiveActivity.class);
                        intent.putExtra("id", listnews.get(position).getNewsid());
                        startActivity(intent);
                    }
                    else if (listnews.get(position).getPub_type() != null &&  listnews.get(position).getPub_type().equals("13")) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), TopicActivity.class);
                        intent.putExtra("id", listnews.get(position).getNewsid());
                        startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), NewDetailActivity.class);
                        intent.putExtra("id", listnews.get(position).getNewsid());
                        intent.putExtra("typecode", listnews.get(position).getTypeCode());
                        getActivity().startActivity(intent);
                    }
                }
            });
            return convertView;
        }
    }

}
