/*
 * Shows the user's posted comments in a pull-to-refresh list, laying out reply comments
 * differently from plain ones. Pulling from the top asks GetMyCommentTask for the newest entries,
 * throttled by a configured interval and the timestamp in hispulltime. Pulling from the bottom
 * asks for entries anchored on the last loaded id and appends them. Both callbacks replace or
 * extend listnews, and setdata then refreshes MyAdapter and swaps between the list and an
 * empty-state panel. Scrolling hides or slides back the activity's shared topview, and a tap on a
 * row opens NewsDetailActivity for that comment's news item.
 */
package com.fenlalio.news.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlalio.news.NewsDetailActivity;
import com.fenlalio.news.R;
import com.fenlalio.news.UserCenter_MyPublishActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.model.MyCommentListModel;
import com.fenlalio.news.model.MyCommentModel;
import com.fenlalio.news.model.PageModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetMyCommentTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MyPublishCommon extends Fragment {

    /**
     * Static, so it holds the list from the most recently created view; handler and both task
     * callbacks reach the list through this field.
     */
    public static PullToRefreshListView lv;
    private MyAdapter adapter;
    private LinearLayout lin_null;
    private TextView txtnull;
    private PageModel page;
    private LinearLayout linpro;
    private int index = 0;
    private int mscrollState = 0;
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;
    /**
     * Backing data for MyAdapter. A refresh swaps it for a new list and load-more appends to it,
     * so getView reads whichever list is current.
     */
    private List<MyCommentModel> listnews = new ArrayList<MyCommentModel>();
    private Handler HD;
    private int currentpage = 0;
    /**
     * Empty means the list belongs to the signed-in user; each request then falls back to
     * CNApplication.getUserID().
     */
    private String userid = "";

    @SuppressLint("ValidFragment")
    public MyPublishCommon(int index, Handler hd, String userid) {
        this.index = index;
        this.HD = hd;
        this.userid = userid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates with a null parent, so the container's layout params are not applied to the
        // root view.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.activity_usercenter_mypublish_publishxml, null);
        lv = (PullToRefreshListView) view.findViewById(R.id.listview);
        lin_null = (LinearLayout) view.findViewById(R.id.lin_null);
        txtnull = (TextView) view.findViewById(R.id.txtnull);
        linpro = (LinearLayout) view.findViewById(R.id.linpro);
        // BOTH lets the user pull from either end; the listener below tells the two apart with
        // getCurrentMode.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A top pull reloads the newest entries; a bottom pull pages on from the last
                // loaded comment.
                if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    getDataFromNetWork();
                } else if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    getDataFromNetWork_gethistory();
                }
            }

        });

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mscrollState = scrollState;// 记录当前滚动的状态
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // 首个可见的item大于0时隐藏顶部视图，快速滑回顶部时再显示出来
                if (firstVisibleItem >= 1) {
                    // Once the first row scrolls out, the activity's static topview is hidden; the
                    // visibility check avoids resetting it on every scroll callback.
                    if (UserCenter_MyPublishActivity.topview.getVisibility() == View.VISIBLE) {
                        UserCenter_MyPublishActivity.topview
                                .setVisibility(View.GONE);
                    }
                } else {
                    // Only a fling (scroll state 2) that reaches the top shows the bar again,
                    // sliding it from one full height above into place over 1000 ms; a slow drag
                    // to the top leaves it hidden.
                    if (firstVisibleItem < 1 && mscrollState == 2) {
                        if (UserCenter_MyPublishActivity.topview.getVisibility() == View.GONE) {
                            UserCenter_MyPublishActivity.topview
                                    .setVisibility(View.VISIBLE);
                            TranslateAnimation ta = new TranslateAnimation(
                                    Animation.RELATIVE_TO_SELF,
                                    (float) 0.0,
                                    Animation.RELATIVE_TO_SELF,
                                    (float) 0.0,
                                    Animation.RELATIVE_TO_SELF, -1.0f,
                                    Animation.RELATIVE_TO_SELF, 0.0f);
                            ta.setDuration(1000);
                            UserCenter_MyPublishActivity.topview
                                    .setAnimation(ta);
                        }
                    }
                }
            }
        });

        // Starts the refreshing state, which runs the refresh listener above; that is the only
        // path here that fetches the first entries.
        lv.setRefreshing(false);
        adapter = new MyAdapter();
        lv.setAdapter(adapter);
        return view;
    }

    /**
     * Called after each data change: it notifies the adapter, then with zero comments hides the
     * list and shows lin_null with its prompt, and otherwise shows the list again.
     */
    private void setdata() {
        adapter.notifyDataSetChanged();
        if (listnews.size() == 0) {
            lin_null.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
            txtnull.setText("快去写个评论吧");
            return;
        }
        lin_null.setVisibility(View.GONE);
        lv.setVisibility(View.VISIBLE);
    }

    // 下拉刷新
    private void getDataFromNetWork() {
        // The throttle works in whole seconds. The interval comes from config a17 when it is set,
        // otherwise from getValueFromAppConfig for c4 with 15. With an interval of 15, a last pull
        // at 1000 and a new one at 1010 gives 10, which is not above 15, so no request is sent.
        // a17 must hold an integer, since Integer.valueOf throws on anything else.
        long nowtime = System.currentTimeMillis() / 1000;
        String flagstr = CNApplication.getAppConfigShow("a17");
        int flag = 0;
        if (flagstr.length() == 0) {
            flag = CNApplication.getValueFromAppConfig("c4", 15);
        } else {
            flag = Integer.valueOf(flagstr);
        }
        if (nowtime - hispulltime > flag) {
            // hispulltime starts at 0, so the first top pull passes the check. It is stamped
            // before the request, so a failed request still blocks retries for the interval.
            hispulltime = System.currentTimeMillis() / 1000;

            GetMyCommentTask task = new GetMyCommentTask(getActivity(),
                    new AsyncTaskBackListener<MyCommentListModel>() {

                        @Override
                        public void onAsyncTaskCallBack(MyCommentListModel m) {
                            lv.onRefreshComplete();

                            // 把进度框取消
                            linpro.setVisibility(View.GONE);
                            // An empty or failed result keeps the old rows on screen: only a
                            // non-empty list replaces listnews. The code toast shows whenever a
                            // model came back.
                            if (m != null && m.getList().size() > 0) {
                                listnews = m.getList();
                                setdata();
                            }
                            if (m != null) {
                                CodeToast.showToast(getActivity(), m.getCode());
                            }
                        }
                    }, "20", "create_time", "desc", "", "", userid.length() == 0 ? CNApplication.getUserID() : userid);
            task.execute();
        } else {
            // 刷新间隔未到，稍后直接结束刷新
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(200);
                        Log.e("sleep", "go");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        // Nothing was fetched, but the pull spinner must still stop. The message
                        // is sent in finally, so it goes out even if the sleep is interrupted, and
                        // handler ends the refresh on its own thread rather than this worker.
                        Message msg = new Message();
                        handler.sendMessage(msg);
                    }
                }
            }.start();
        }
    }

    // 上拉加载更多
    private void getDataFromNetWork_gethistory() {
        // The last loaded comment's id goes to the task as the paging anchor; with nothing loaded
        // yet the pull just ends.
        if (listnews.size() > 0) {
            GetMyCommentTask task = new GetMyCommentTask(getActivity(),
                    new AsyncTaskBackListener<MyCommentListModel>() {

                        @Override
                        public void onAsyncTaskCallBack(MyCommentListModel m) {
                            linpro.setVisibility(View.GONE);
                            if (m != null) {
                                // Results are appended to the current rows; setdata runs even when
                                // m is null, so the view stays in step with listnews.
                                listnews.addAll(m.getList());
                                page = m.getPage();
                            }
                            setdata();
                            lv.onRefreshComplete();
                            if (m != null) {
                                CodeToast.showToast(getActivity(), m.getCode());
                            }

                        }
                    }, "20", "create_time", "desc", "", listnews.get(listnews.size() - 1).getId(), userid.length() == 0 ? CNApplication.getUserID() : userid);
            task.execute();
        } else {
            lv.onRefreshComplete();
        }

    }

    /**
     * Fades an image in over 500 ms only the first time its URI finishes loading. The static
     * synchronized list is shared by every adapter in the process and grows by one entry per
     * distinct URI.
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

    public class MyAdapter extends BaseAdapter {
        private LayoutInflater myInflater = null;
        /**
         * adapter中复用的view
         *
         */
        class ViewHolder {
            CircularImage imgface;
            TextView txt_name;
            TextView txt_time;
            TextView txt_new;
            TextView txt_info;
            TextView txt_myname;
            TextView txt_reply;
            TextView txt_new2;
            LinearLayout lin_new;
            LinearLayout lin_obj;
        }

        @Override
        public int getCount() {
            return listnews.size();
        }

        /**
         * Returns the position itself, not the comment; code that needs the data reads listnews
         * directly.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A new view is inflated and its children cached in a ViewHolder
            // tag only when convertView is null; otherwise the cached holder is reused, so every
            // field below must be set on each call.
            ViewHolder holder = null;
            if (convertView == null) {
                myInflater = LayoutInflater.from(getActivity());
                convertView = myInflater.inflate(R.layout.activity_usercenter_mycomment_item, null);

                holder = new ViewHolder();
                holder.imgface = (CircularImage) convertView.findViewById(R.id.imgface);
                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
                holder.txt_new = (TextView) convertView.findViewById(R.id.txt_new);
                holder.txt_info = (TextView) convertView.findViewById(R.id.txt_info);
                holder.txt_myname = (TextView) convertView.findViewById(R.id.txt_myname);
                holder.txt_reply = (TextView) convertView.findViewById(R.id.txt_reply);
                holder.txt_new2 = (TextView) convertView.findViewById(R.id.txt_new2);
                holder.lin_new = (LinearLayout) convertView.findViewById(R.id.lin_new);
                holder.lin_obj = (LinearLayout) convertView.findViewById(R.id.lin_obj);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //判断是否有reply comment
            if (
                    listnews.get(position).getTo_comment_uid() != null
                            &&
                            listnews.get(position).getTo_comment_uid().length() != 0) {//有
                // A non-empty to_comment_uid marks a reply: lin_obj shows the replied-to nickname
                // with a full-width colon, that comment's text and the news title, and lin_new is
                // hidden. Plain comments show only the title in lin_new.
                holder.lin_obj.setVisibility(View.VISIBLE);
                holder.lin_new.setVisibility(View.GONE);
                holder.txt_myname.setText(listnews.get(position).getTo_comment_nickname() + "：");
                holder.txt_reply.setText(listnews.get(position).getTo_comment_content());
                holder.txt_new2.setText(listnews.get(position).getNews_title());
            } else {//没有
                holder.lin_obj.setVisibility(View.GONE);
                holder.lin_new.setVisibility(View.VISIBLE);
                holder.txt_new.setText(listnews.get(position).getNews_title());
            }

            // The head image goes through the shared ImageLoader with the app's comment options
            // and the first-display fade.
            ImageLoader.getInstance().displayImage(listnews.get(position).getHead_ico(), holder.imgface, CNApplication.options_comment, animateFirstListener);
            holder.txt_name.setText(listnews.get(position).getNickname());
            // create_time must be a numeric string, as Long.valueOf throws otherwise; DateOpt
            // turns it into the displayed text.
            holder.txt_time.setText(DateOpt.LongToStr(Long.valueOf(listnews.get(position).getCreate_time())));
            holder.txt_info.setText(listnews.get(position).getContent());

            // A new listener is set on each bind, replacing the one from the row's previous
            // position. It reads listnews at click time and passes the news id and type code to
            // NewsDetailActivity.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), NewsDetailActivity.class);
                    intent.putExtra("id", listnews.get(position).getNew_id());
                    intent.putExtra("typecode", listnews.get(position).getTypeCode());
                    getActivity().startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Time of the last top pull in epoch seconds, compared in getDataFromNetWork.
     */
    public long hispulltime = 0;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment. It
     * lets the worker thread above end the refresh without touching views itself.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            lv.onRefreshComplete();
            super.handleMessage(msg);
        }
    };
}
