/*
 * Shows the signed-in user's own articles in a pull-to-refresh list, with a placeholder panel when
 * there are none. initview wires the header and list and starts the first load; loadData runs
 * GetMyArticleTask for the current user and, in its callback, replaces or extends myArticleList
 * before setdata picks between list and placeholder. Pulling from the end fetches more, using the
 * last article's id as the lower bound. MyAdapter reads myArticleList straight from the activity,
 * so swapping that field is enough for the list to see new data, and each row opens the article's
 * detail screen.
 */
package com.fenlalio.news.activity;

import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.http.NetworkConnectDetecter;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetMyArticleTask;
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

public class UserCenter_MyArticleActivity extends Activity {

    /**
     * Fades in an image only the first time its URI finishes loading; the URI list is static, so
     * every adapter instance shares it and a URI shown once is never animated again while the
     * process lives.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // For example, the first load of a given thumbnail URI fades in over 500 ms and
                // records the URI, while a later rebind of that same URI appears without
                // animation.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
    /**
     * 文章列表
     */
    private PullToRefreshListView lv;
    private int currentindex = -1;
    private MyAdapter adapter;
    /**
     * Backing data for MyAdapter; a first load replaces this reference rather than copying into
     * it, so code must always read the field, never a saved copy.
     */
    private List<NewModel> myArticleList = new ArrayList<NewModel>();

    private TextView top_text;
    private ImageView top_left_btn;
    private TextView top_right_btn;
    /**
     * Created only for a first load; it stays assigned afterwards, so later callbacks dismiss it
     * again.
     */
    LoadingDialog dialog;

    /**
     * Placeholder panel shown in place of the list whenever myArticleList is empty; txt_null is
     * its message text.
     */
    private LinearLayout lin_null;
    private TextView txt_null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_myarticle);
        initview();
    }

    /**
     * Called after every load attempt, including failed ones, so the screen always reflects the
     * list's current size; it dereferences adapter, which must already be assigned.
     */
    private void setdata(){
        if (myArticleList.size() > 0){
            adapter.notifyDataSetChanged();
            lv.setVisibility(View.VISIBLE);
            lin_null.setVisibility(View.GONE);
        } else {
            lv.setVisibility(View.GONE);
            lin_null.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both ids empty means a fresh first load (spinner shown, list replaced); a non-empty minId
     * means "load more", and the results are appended.
     */
    private void loadData(final String minId, final String maxId) {
        // 加载动画
        if (minId.equals("") && maxId.equals("")) {
            dialog = new LoadingDialog(this, true, true);
            dialog.show();
        }
        //asynctask
        AsyncTaskBackListener<NewFragmentModel> listener = new AsyncTaskBackListener<NewFragmentModel>() {
            @Override
            public void onAsyncTaskCallBack(NewFragmentModel model) {
                // Closes the spinner and the pull indicator first, so both end whatever result the
                // server returns.
                if (dialog != null) {
                    dialog.dismiss();
                }
                lv.onRefreshComplete();
                if (model != null) {
                    // Code "10000" is success; "20000" with a message sends the user to login; any
                    // other message is shown as a toast only when articles are already on screen,
                    // since an empty list shows the placeholder instead.
                    if (model.getCode() != null && model.getCode().equals("10000")) {

                        //首次加载时直接替换列表，加载更多时追加
                        if (minId.equals("") && maxId.equals("")) {
                            myArticleList = model.getList();
                        } else {
                            myArticleList.addAll(model.getList());
                        }

                    } else if (model != null && model.getMsg() != null && "20000".equals(model.getCode())) {
                        //需要登录时跳转登录页
                        Intent intent = new Intent();
                        intent.putExtra("mustLogin", true);
                        intent.setClass(UserCenter_MyArticleActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }else if (model != null && model.getMsg() != null) {
                        if (myArticleList.size() > 0) {
                            Toast.makeText(UserCenter_MyArticleActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A null message leaves no reason to show, so the placeholder text changes
                        // only when the device is offline.
                        if (!NetworkConnectDetecter.isOnline(UserCenter_MyArticleActivity.this))
                            txt_null.setText("网络出现了问题");
                    }
                }
                // Runs even when model is null, so the list or placeholder and the adapter are
                // refreshed on every callback.
                setdata();
            }
        };

        // Needs CNApplication.userModel to be set; the same user id fills two arguments, and the
        // task takes maxId before minId, the reverse of this method's order.
        new GetMyArticleTask(listener,UserCenter_MyArticleActivity.this, CNApplication.userModel.getId() , CNApplication.userModel.getId(), maxId, minId).execute();
    }

    private void initview() {
        top_text = (TextView) findViewById(R.id.top_text);
        top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
        top_right_btn = (TextView) findViewById(R.id.top_right_btn);
        top_text.setText("我的文章");
        txt_null=(TextView)findViewById(R.id.txt_null);
        top_left_btn.setImageResource(R.drawable.arrow_left);
        top_right_btn.setVisibility(View.GONE);
        top_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lin_null=(LinearLayout)findViewById(R.id.lin_null);

        lv = (PullToRefreshListView) findViewById(R.id.listview);
        // Only pulling from the bottom is enabled, so onRefresh takes its load-more branch unless
        // the mode is changed to allow PULL_FROM_START.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // Set a listener to be invoked when the list should be refreshed.
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(UserCenter_MyArticleActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    loadData("", "");
                } else if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // 以最后一条的id加载更多
                    if (myArticleList.size() > 0) {
                        // For example, with three articles loaded, the third article's id becomes
                        // minId and maxId stays empty; with none loaded, nothing is requested.
                        loadData(myArticleList.get(myArticleList.size() - 1).getId(), "");
                    }

                }
            }
        });
        lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

            }
        });

        // The task's callback calls setdata, which uses adapter; the adapter is assigned a few
        // lines below, so the callback must not run before that assignment.
        loadData("", "");
        lv.setRefreshing(false);
        adapter = new MyAdapter();
        lv.setAdapter(adapter);
    }

    /**
     * Row data comes from the outer myArticleList by position; getItem returns the position
     * itself, not the article.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater myInflater = null;
        /**
         * One holder field is reused across calls and is overwritten on each getView with the
         * row's own holder.
         */
        private ViewHolder holder;
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        @Override
        public int getCount() {
            return myArticleList.size();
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
        public View getView(final int position, View view, ViewGroup parent) {
            // Inflates and caches child views only for a new row; recycled rows get their holder
            // back from the tag, so every field below must be reset on each bind.
            if (view == null) {
                myInflater = LayoutInflater.from(UserCenter_MyArticleActivity.this);
                view =myInflater.inflate(R.layout.item_activity_usercenter_myarticle, null);
                holder = new ViewHolder();

                holder.txt_title = (TextView) view
                        .findViewById(R.id.txt_title);
                holder.txt_time = (TextView) view
                        .findViewById(R.id.txt_time);
                holder.txt_read = (TextView) view
                        .findViewById(R.id.txt_read);
                holder.txt_tuijian = (TextView) view
                        .findViewById(R.id.txt_tuijian);
                holder.imgright=(ImageView)view.findViewById(R.id.imgright);
                holder.viewpoint=view.findViewById(R.id.view_point);


                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.txt_title.setText(myArticleList.get(position)
                    .getTitle());
            // An article without thumbnails passes a null uri, so the image view is cleared.
            ImageLoader.getInstance().displayImage(myArticleList.get(position).getThumblist().isEmpty() ? null
                    : myArticleList.get(position).getThumblist().get(0), holder.imgright, CNApplication.options);
            // Score is shown with the "分" suffix only when non-empty; INVISIBLE keeps its space so
            // the other labels stay in place.
            if (myArticleList.get(position).getScore()!=null&&!myArticleList.get(position)
                    .getScore().equals("")) {

                holder.txt_time.setText(myArticleList.get(position)
                        .getScore() + "分");
                holder.txt_time.setVisibility(View.VISIBLE);
            } else {
                holder.txt_time.setVisibility(View.INVISIBLE);
            }
            // Read count is hidden when null, empty or "0", so a new article shows no "0阅读".
            if (myArticleList.get(position).getPvs()!=null&&!myArticleList.get(position)
                    .getPvs().equals("")&&!myArticleList.get(position)
                    .getPvs().equals("0")) {
                holder.txt_read.setText(myArticleList.get(position)
                        .getPvs() + "阅读");
                holder.txt_read.setVisibility(View.VISIBLE);
            } else {
                holder.txt_read.setVisibility(View.INVISIBLE);
            }
            // The separator view follows the recommend count and is hidden with it when the count
            // is null, empty or "0".
            if (myArticleList.get(position).getRaisepNum()!=null&&!myArticleList.get(position)
                    .getRaisepNum().equals("")&&!myArticleList.get(position)
                    .getRaisepNum().equals("0")) {
                holder.txt_tuijian.setText(myArticleList.get(position)
                        .getRaisepNum() + "推荐");
                holder.viewpoint.setVisibility(View.VISIBLE);
                holder.txt_tuijian.setVisibility(View.VISIBLE);
            } else {
                holder.txt_tuijian.setVisibility(View.INVISIBLE);
                holder.viewpoint.setVisibility(View.INVISIBLE);
            }
            // The listener is set again on each bind because recycled views would otherwise keep
            // an earlier row's position.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(UserCenter_MyArticleActivity.this, NewDetailActivity.class);
                    // The cast requires NewModel to implement Serializable; the detail screen also
                    // gets the id, oid and type code as separate extras.
                    intent.putExtra("model", (Serializable) myArticleList.get(position));
                    intent.putExtra("id", myArticleList.get(position).getId());
                    intent.putExtra("oid", myArticleList.get(position).getOid());
                    intent.putExtra("typecode", myArticleList.get(position).getTypeCode());
                    startActivity(intent);
                }
            });

            return view;
        }

        class ViewHolder {
            TextView txt_title;
            TextView txt_time;
            TextView txt_read;
            TextView txt_tuijian;
            ImageView imgright;
            View viewpoint;
        }

    }

}
